// Stand-in for the UserX session-recording SDK, which no registry serves. Session recording is not rebuilt.
package pro.userx;

public enum EventType {
    TOUCH
}
