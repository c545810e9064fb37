/*
 * Immutable triple of a kind, a payload and a flag. AdvertisingIdLoader creates only kind 0, where
 * id is an ID string or null. toString gives a custom form only for kind 1, and then casts id to a
 * List, which throws ClassCastException if it is not one.
 */
package ads;

import java.util.List;

import util.StringBuilders;

public final class AdvertisingIdState {
    public final int kind;
    public final Object id;
    public final boolean limited;

    public AdvertisingIdState(int kind, Object id, boolean limited) {
        this.kind = kind;
        this.id = id;
        this.limited = limited;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("EncodingResult{tokens=");
                sb.append((List) this.id);
                sb.append(", truncated=");
                return StringBuilders.appendAndBuild(sb, this.limited, '}');
            default:
                return super.toString();
        }
    }
}
