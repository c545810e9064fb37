/*
 * Value object describing one native view recorded with a touch event. It carries the view's tree
 * path, class name, title, whether it is unresponsive, whether it sits inside a dynamic list, its
 * bounds and its index. Every field except viewTitle is final, so only the title can change after
 * construction. empty() builds a placeholder instance with blank strings, a default Bounds and
 * index -1.
 */
package app.capture;

import pro.userx.Bounds;

public final class NativeViewInfo {

        public final String viewTreePath;
        public final String viewClassName;
        /**
         * The only mutable field, so the title can be filled in or replaced after the object is
         * built.
         */
        public String viewTitle;
        public final boolean unresponsive;
        public final boolean insideDynamicList;
        public final Bounds bounds;
        public final int viewIndex;

        public NativeViewInfo(final String viewTreePath, final String viewClassName,
                       final String viewTitle, final boolean unresponsive,
                       final boolean insideDynamicList, final Bounds bounds, final int index) {
            this.viewTreePath = viewTreePath;
            this.viewClassName = viewClassName;
            this.viewTitle = viewTitle;
            this.unresponsive = unresponsive;
            this.insideDynamicList = insideDynamicList;
            this.bounds = bounds;
            this.viewIndex = index;
        }

    public static NativeViewInfo empty() {
        // The placeholder is marked unresponsive and given index -1, which lies outside any valid
        // child position.
        return new NativeViewInfo("", "", "", true, false, new Bounds(), -1);
    }

    @Override
    public final String toString() {
        return "NativeViewInfo{"+
            "viewTreePath='"+viewTreePath+'\''+
            ", viewClassName='"+viewClassName+'\''+
            ", viewTitle='"+viewTitle+'\''+
            ", unresponsive="+unresponsive+
            ", insideDynamicList="+insideDynamicList+
            ", bounds="+bounds+
            ", viewIndex="+viewIndex+
            '}';
        }
    }
