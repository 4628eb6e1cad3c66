package com.briberia.adapter.vroom.proxy;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Plays the wall users' mouse and keyboard on a head, and captures its screen.
 */
public interface RobotI {

    void setAutoDelay(int ms);

    void setAutoWaitForIdle(boolean isOn);

    void mouseMove(int x, int y);

    void mousePress(int buttons);

    void mouseRelease(int buttons);

    /** Presses and releases the key with these modifiers (InputEvent's SHIFT, CTRL, META, ALT masks). */
    void keyboardEvent(int keyCode, byte modifiers);

    /** Types the character; false when no key types it. */
    boolean keyboardEvent(char typedChar);

    BufferedImage createScreenCapture(Rectangle screenRect);
}
