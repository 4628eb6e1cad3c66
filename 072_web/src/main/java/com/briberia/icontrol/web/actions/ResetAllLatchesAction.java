/*
 * Resets the latches on every alarm, guarded by a domain permission check and a yes/no
 * confirmation. actionPerformed handles the user-facing part, showing either a denial dialog or
 * the confirmation prompt. execute performs the reset and checks the permission again, so a direct
 * call to execute that skips the UI path is still guarded. Failures of the reset are only logged
 * and never shown to the user.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.runtime.ICWApplication;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ResetAllLatchesAction extends AbstractAction
{
    public final static boolean ENABLED = true;

    private static final Logger log = Logger.getLogger(ResetAllLatchesAction.class);
    
    private final Window parentWindow;
    
    public ResetAllLatchesAction(Window parentWindow)
    {
        super("Reset all latches");
        this.parentWindow = parentWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (isPermitted())
        {
            int opt = JOptionPane.showConfirmDialog(
                    parentWindow, "Reset latches on all alarms in iControl?", "Confirm", JOptionPane.YES_NO_OPTION);
            // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog (which returns -1)
            // leaves the latches untouched.
            if (opt == 0)
            {
                execute();
            }
        }
        else
        {
            JOptionPane.showMessageDialog(parentWindow, "Permission denied.", "Error", JOptionPane.ERROR_MESSAGE);
            log.warn("actionPerformed - operation not permitted");
        }

    }

    public void execute()
    {
        // Checked again because execute is public and can be reached without going through
        // actionPerformed.
        if (isPermitted())
        {
            try
            {
                log.debug( "execute - resetAllLatches");
                
                ICWApplication.resetAllLatches();
            }
            catch (Exception e)
            {
                log.error("execute - could not reset all latches", e);
            }
        }
        else
        {
            log.warn("execute - operation not permitted");
        }
    }

    /**
     * @return true if the user is allowed to reset all latches
     */
    private boolean isPermitted()
    {
        // The permission is looked up on every call rather than cached in the action.
        return PrivilegeManager.checkDomainPermissionBoolean("resetLatchAllAlarms");
    }
}
