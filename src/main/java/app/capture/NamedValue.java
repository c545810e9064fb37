/*
 * Immutable holder of a name, the element type of a recorder's frames list.
 */
package app.capture;

public final class NamedValue {
    public final String name;

    public NamedValue(final String n, final long value) {
        this.name = n;
    }
}
