package app.capture;

/**
 * Soft keyboard state of a capture: visible with its height and the screen size, or not visible.
 */
public final class KeyboardInfo {
    public final boolean visible;
    public final int keyboardHeight;
    public final int screenHeight;
    public final int screenWidth;

    public KeyboardInfo() {
        this.visible = false;
        this.keyboardHeight = 0;
        this.screenHeight = 0;
        this.screenWidth = 0;
    }

    public KeyboardInfo(int keyboardHeight, int screenHeight, int screenWidth) {
        this.visible = true;
        this.keyboardHeight = keyboardHeight;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }
}
