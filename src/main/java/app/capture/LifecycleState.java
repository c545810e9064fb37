/*
 * Lifecycle phases whose names the tracker records as ACTIVITY events.
 */
package app.capture;

public enum LifecycleState {
    RESUME,
    PAUSE,
}
