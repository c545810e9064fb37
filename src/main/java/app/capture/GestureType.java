package app.capture;

/**
 * Kind of a recorded touch gesture.
 */
public enum GestureType {
    TAP,
    DOUBLE_TAP,
    LONG_PRESS,
    SWIPE,
}
