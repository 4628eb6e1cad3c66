/*
 * Switches the script debugger off and hands the enabled state back to the paired activation
 * action.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DebuggerDeactivationAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "Deactivate debugger";
    
    private DebuggerActivationAction activationAction;

    public DebuggerDeactivationAction(DebuggerActivationAction a) {
        super(NAME);
        // Starts disabled; in the shown code only DebuggerActivationAction.execute enables it.
        setEnabled(false);
        this.activationAction = a;
    }

    public void setActivationAction(DebuggerActivationAction a) {
        activationAction = a;
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    public void execute() {
        // The enabled states swap before the debugger is deactivated.
        activationAction.setEnabled(true);
        setEnabled(false);
        ICWDebugger.getInstance().deactivate();
    }
    
}
