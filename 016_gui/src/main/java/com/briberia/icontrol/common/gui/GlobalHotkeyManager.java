package com.briberia.icontrol.common.gui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Hot keys of the whole application: a key stroke put in the input map runs the action of the
 * same key in the action map, whichever window has the focus. The key is used up by the action.
 */
public class GlobalHotkeyManager implements KeyEventDispatcher {

    private static GlobalHotkeyManager instance;

    private final InputMap inputMap = new InputMap();
    private final ActionMap actionMap = new ActionMap();

    public static synchronized GlobalHotkeyManager getInstance() {
        if (instance == null) {
            instance = new GlobalHotkeyManager();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(instance);
        }
        return instance;
    }

    protected GlobalHotkeyManager() {
    }

    public InputMap getInputMap() {
        return inputMap;
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        Object key = inputMap.get(KeyStroke.getKeyStrokeForEvent(e));
        if (key == null) {
            return false;
        }
        Action action = actionMap.get(key);
        if (action == null || !action.isEnabled()) {
            return false;
        }
        action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, key.toString(),
                e.getWhen(), e.getModifiers()));
        return true;
    }
}
