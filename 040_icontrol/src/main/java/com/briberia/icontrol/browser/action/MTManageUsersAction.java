/*
 * Opens the user-management window (SecurityGUI) over the parent frame, keeping at most one
 * instance in the sg field. The first call creates and shows it, later calls show it again and
 * restore it, and closing it clears the field. The work runs inside a foxtrot Task.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.gui.SecurityGUI;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class MTManageUsersAction extends AbstractAction {

  private static final Logger log = Logger.getLogger(MTManageUsersAction.class);
    
  private JFrame parentFrame = null;
  SecurityGUI sg = null;  

  public MTManageUsersAction(String txt, JFrame parent) {
    super(txt);
    parentFrame = parent;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // Worker.post returns once the task finishes; any exception it throws is dropped by the
      // empty catch below.
      Worker.post(new Task() {
        public Object run() throws Exception {
          try {
            if(sg == null) {
              sg = new SecurityGUI(parentFrame, PrivilegeManager.getInstance());

              sg.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                  // windowClosed fires after the window is disposed, so clearing sg here makes the
                  // next invocation build a new window.
                  sg = null;
                }
              });

              sg.setVisible(true);
            } else {
              sg.setVisible(true);
              // Setting NORMAL restores the window if it was minimized.
              sg.setExtendedState(JFrame.NORMAL);
            }
          } catch(PrivilegeDeniedException pde) {
            // A privilege denial raised while building or showing the window is reported to the
            // user; other exceptions are only logged.
            PrivilegeDeniedErrorDialog.showErrorDialog(parentFrame, "Error", "Cannot manage users. Permission denied.", pde);
          } catch(Exception ex) {
            log.error("Error reading directory", ex);
          }
          return null;
        }
      });
    } catch(Exception e2) {
    }
  }
}
