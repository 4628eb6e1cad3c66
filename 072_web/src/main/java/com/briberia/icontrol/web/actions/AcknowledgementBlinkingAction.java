/*
 * Holds the user's choice of blinking on unacknowledged items, loaded from the "icontrol"
 * preferences file at construction with ON as the default. Applying the state sets the static
 * MacroButtonUI flag, writes the value back to the file and revalidates the blinking status icons.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.mvcFigures.view.StatusIconUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action to turn blinking on and off when acknowledgement is required.
 */
public class AcknowledgementBlinkingAction extends AbstractAction {

    private boolean state;

    private static final long serialVersionUID = 1L;

    private static final String ACTION_NAME = "Blink when acknowledgement required";

    public static final boolean ON = true;

    public static final boolean OFF = false;

    public static final String MODULE_NAME = "icontrol";

    public static final String PATH = "miranda/icontrol/web";

    public static final String KEY = "blinkWhenUnacknowledged";

    public AcknowledgementBlinkingAction() {
        super(ACTION_NAME);
        
        // Only loads the stored value; it takes effect once execute runs through actionPerformed
        // or setState.
        state = loadPreferences();
    }

    /**
     * Reapplies and saves the current state without changing it; callers change the state through
     * setState.
     */
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    public void setState(boolean newState) {
        state = newState;
        execute();
    }
    
    public boolean getState() {
        return state;
    }

    /**
     * Save preferences.
     * @param value the value to persist.
     */
    private void savePreferences(boolean value) {
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        prefs.putBoolean(PATH, KEY, value);
        prefs.saveFile(PreferencesFacade.makePathName(MODULE_NAME));
    }

    /**
     * Load preferences.
     * @return the value to restore.
     */
    private boolean loadPreferences() {
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        prefs.loadFile(PreferencesFacade.makePathName(MODULE_NAME));
        boolean storedState = prefs.getBoolean(PATH, KEY, ON);
        return storedState;
    }
    
    private void execute() {
        // A static flag, so the setting applies to every MacroButtonUI at once.
        MacroButtonUI.blinkWhenUnacknowledged = state;
        savePreferences(state);
        StatusIconUI.revalidateBlinkingStatuses();
    }
}
