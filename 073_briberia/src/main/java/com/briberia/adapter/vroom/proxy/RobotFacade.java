package com.briberia.adapter.vroom.proxy;

import java.awt.AWTException;
import java.awt.GraphicsDevice;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * An AWT robot on one screen, with the keyboard calls of RobotI.
 */
public class RobotFacade extends Robot implements RobotI {

    private static final int[][] MODIFIER_KEYS = {
        {InputEvent.SHIFT_MASK, KeyEvent.VK_SHIFT},
        {InputEvent.CTRL_MASK, KeyEvent.VK_CONTROL},
        {InputEvent.META_MASK, KeyEvent.VK_META},
        {InputEvent.ALT_MASK, KeyEvent.VK_ALT}};

    public RobotFacade(GraphicsDevice screen) throws AWTException {
        super(screen);
    }

    public void keyboardEvent(int keyCode, byte modifiers) {
        for (int[] modifier : MODIFIER_KEYS) {
            if ((modifiers & modifier[0]) != 0) {
                keyPress(modifier[1]);
            }
        }
        try {
            keyPress(keyCode);
            keyRelease(keyCode);
        } finally {
            for (int i = MODIFIER_KEYS.length - 1; i >= 0; i--) {
                if ((modifiers & MODIFIER_KEYS[i][0]) != 0) {
                    keyRelease(MODIFIER_KEYS[i][1]);
                }
            }
        }
    }

    public boolean keyboardEvent(char typedChar) {
        int keyCode = KeyEvent.getExtendedKeyCodeForChar(typedChar);
        if (keyCode == KeyEvent.VK_UNDEFINED) {
            return false;
        }
        boolean shift = Character.isUpperCase(typedChar);
        try {
            keyboardEvent(keyCode, (byte) (shift ? InputEvent.SHIFT_MASK : 0));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
