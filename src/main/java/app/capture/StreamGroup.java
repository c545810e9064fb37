/*
 * A numbered group of touch points. Equality and hash use only the index, so groups with the same
 * index match in sets and maps whatever their items or closed flag.
 */
package app.capture;

import java.util.ArrayList;
import java.util.List;

public final class StreamGroup {
    public int index;
    public List<TouchPoint> items;
    public boolean closed = false;

    /**
     * Leaves index 0 and items null until they are assigned.
     */
    public StreamGroup() {

    }

    public StreamGroup(final int index_) {
        this.index = index_;
        this.items = new ArrayList<>();
    }

    public StreamGroup(final TouchPoint p) {
        this.index = 0;
        this.items = new ArrayList<>();
        this.items.add(p);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        StreamGroup that = (StreamGroup) obj;
        return index == that.index;
    }

    @Override
    public final int hashCode() {
        return index;
    }


}
