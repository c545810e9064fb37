// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
// One recorded event. The gesture, touch and view parts are the capture code's own types.
package pro.userx;

public final class UserEvent {
    public final EventType type;
    public final Object gesture;
    public final Object touch;
    public final Object view;

    public UserEvent(EventType type, Object gesture, Object touch, Object view) {
        this.type = type;
        this.gesture = gesture;
        this.touch = touch;
        this.view = view;
    }
}
