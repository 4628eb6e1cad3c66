/*
 * Switches the script debugger on, refreshes the current page if one is loaded, and hands the
 * enabled state over to the paired deactivation action.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DebuggerActivationAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public static final String NAME = "Activate debugger";
    private RefreshFrameAction refreshAction;
    private ICWFrame frame;
    private DebuggerDeactivationAction deactivationAction;

    public DebuggerActivationAction(RefreshFrameAction refresh, ICWFrame frame) {
        super(NAME);
        this.refreshAction = refresh;
        setEnabled(true);
        this.frame = frame;
        // setDeactivationAction must be called before execute, which enables that action.
        this.deactivationAction = null;
    }

    public void setDeactivationAction(DebuggerDeactivationAction a) {
        deactivationAction = a;
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    public void execute() {
        ICWDebugger.getInstance().activate();
        if (frame.getPage() != null) {
            // Refreshes only when a page exists; with no page there is nothing to reload.
            refreshAction.execute();
        }
        deactivationAction.setEnabled(true);
        setEnabled(false);
    }
    
}
