package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * This action is responsible with refreshing the page loaded into the application frame i.e. reloading
 * page. <br>
 */
public class RefreshFrameAction extends AbstractAction {

    private static final Logger log = Logger.getLogger(RefreshFrameAction.class);
    
    /**
     * The 'owner' frame on which the action is executed.
     */
    private ICWFrame app = null;

    /**
     * Constructor.
     * 
     * @param app
     *            the frame on which the action is executed.
     */
    public RefreshFrameAction(ICWFrame app) {
        this.app = app;
        // Starts disabled; execute() itself does not check this flag.
        this.setEnabled(false);
    }

    /**
     * ActionListener implementation method.
     * 
     * @param e
     *            the action arguments.
     */
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    /**
     * Executes the action.
     */
    public void execute() {
        try {
            // Any failure, checked or unchecked, is logged and shown in a dialog rather than
            // passed on to the caller.
            app.refresh();
        } catch (Exception ex) {
            log.error("execute - Could not refresh", ex);
            ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not refresh page", ex);
        }
    }
}
