/*
 * Immutable category, action and label; AdEvent and ChatEvent extend it and reinterpret the
 * fields.
 */
package ads;

public class EventData {
    public final String action;
    public final String category;
    public final String label;

    public EventData(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }
}
