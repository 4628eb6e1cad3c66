/*
 * Shows a modal dialog where the user picks a remote server address and publishes the current site
 * to it. The Publish handler asks the server for its existing site names, asks before replacing a
 * same-named site, and checks the publish permission when a privilege manager is available. It
 * then saves all open work and transfers the site. Both server calls run through Foxtrot's Worker
 * so the UI keeps repainting, and a finally block always closes the waiting dialog and this dialog
 * and restores the cursor.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PublishSiteDialog extends JDialog implements Properties {
  private static final Logger log = Logger.getLogger(PublishSiteDialog.class);


  /**
   * Owner frame of this dialog; also the parent of the waiting dialog and the confirm dialog, and
   * the source of the save-all command.
   */
  private MirandaPageMaker app = null;
  /**
   * Set by createServerRow, which the constructor calls before createButtonRow, so the Publish
   * handler can read the chosen address.
   */
  private JComboBox serverIP = null;

  /**
   * Passing true to the superclass makes the dialog modal over the page maker window.
   */
  public PublishSiteDialog(String title, MirandaPageMaker app) {
    super(app,title,true);

    this.app = app;

    getContentPane().setLayout(new VerticalFlowLayout(0));
    getContentPane().add(createServerRow());
    getContentPane().add(createButtonRow());
  }
  public JPanel createServerRow() {

    JLabel labelServerIP = new JLabel("Remote IP address");

    // Filled from the recently used addresses; Utils.saveRecentIpComboBox writes them back after a
    // publish succeeds.
    serverIP    = Utils.getRecentIpComboBox();

    JPanel northPanel = new JPanel();
    northPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    northPanel.add(labelServerIP);
    northPanel.add(serverIP);

    JPanel panel = new JPanel();
    panel.setLayout(new VerticalFlowLayout(0));
    panel.add(northPanel);

    return panel;
  }
  public JPanel createButtonRow() {

    JButton buttonPublish = new JButton("Publish site");
    JButton buttonCancel = new JButton("Cancel");

    buttonPublish.setDefaultCapable(true);
    // Makes Enter trigger Publish anywhere in the dialog.
    getRootPane().setDefaultButton(buttonPublish);


    buttonPublish.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The wait cursor is reset in the finally block on every path, including the early return
        // when the user declines to replace.
        setCursor(Cursor.getPredefinedCursor(
              Cursor.WAIT_CURSOR));

        WaitingDialog dialog = null;

        try {

          dialog = new WaitingDialog(app, "Transfering site ...");
          dialog.pack();

          dialog.setVisible(true);

          // Fetch the names of the sites on the server without blocking the event thread
          Vector allFiles = new Vector();
          // Worker.post runs the task off the event thread and blocks until it ends, while still
          // pumping events; an exception thrown in run is rethrown here and handled by the catch
          // blocks below.
          Worker.post(new Task() {
              public Object run() throws Exception {
                  allFiles.addAll(SiteManager.getSiteFactory().getAllSites(InetAddress.getByName((String) serverIP.getSelectedItem())));
                  return null;
              }
          });

          String sitename = MirandaPageMaker.getSite().getName();

          // The confirm and permission steps apply only when the server already holds a site with
          // this name; a new name goes straight to saving and transfer.
          if (allFiles.contains(sitename)) {

            log.warn("A site with the same name already exists on the server");
            int answer = JOptionPane.showConfirmDialog(app,
              "A site with the same name already exists on the server.\n" +
              "Do you wish to replace the site on the server?",
              "iControlWeb", JOptionPane.YES_NO_OPTION);
              // After this return the finally block still runs and closes the dialogs again.
              if (answer != JOptionPane.YES_OPTION) {
                if (dialog != null) {
                  dialog.setVisible(false);
                  dialog.dispose();
                }

                setVisible(false);
                dispose();
                setCursor(Cursor.getPredefinedCursor(
                  Cursor.DEFAULT_CURSOR));
                return;
              }

            URL sitePath = null;
            try {
              sitePath = new URL(
                "http",
                InetAddress.getByName(serverIP.getSelectedItem().toString()).getHostAddress(),
                "/icw/sites/" + MirandaPageMaker.getSite().getName() + '/');
            } catch (MalformedURLException exc) {
              throw new PrivilegeManagerException("Malformed URL.", exc);
            }

            // Replacing an existing site requires the publish permission
            WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
            // With no privilege manager instance the check is skipped and the replace goes ahead.
            if (wpm != null) {
              wpm.checkPermission(
                "website",
                sitePath,
                "publishWebsite");
            }
          }

          // Saves all open work before the transfer, which runs after this step.
          app.getSaveAllCMD().execute();

          Worker.post(new Task() {
              public Object run() throws Exception {
          MirandaPageMaker.getSite().transfer((String) serverIP.getSelectedItem(), true);
          return null;
              }
          });

          log.info("createButtonRow.<buttonPublish>.actionPerformed - "
                     + MirandaPageMaker.getSite().getName() + " transfered to " +
                 (String) serverIP.getSelectedItem());

          // Reached only when the transfer did not throw, so only addresses that were published to
          // are added to the recent list.
          Utils.saveRecentIpComboBox(serverIP);

        } catch (PrivilegeDeniedException pde) {
          // Each handler logs, shows an error parented to the page maker, then returns; the
          // finally block still closes the dialogs.
          log.error("createButtonRow.<buttonPublish>.actionPerformed - Permission denied.", pde);

          PrivilegeDeniedErrorDialog.showErrorDialog(app,
                                                   "Permission denied.",
                    "Insufficient permissions to access.",
                    pde);
          return;
        } catch (PrivilegeManagerException pme) {
          log.error("createButtonRow.<buttonPublish>.actionPerformed - Could not check permission", pme);

          ErrorDialog.showErrorDialog(app,
                                  "iControlWeb",
                                  "Could not check permission",
                                  pme);
          return;
        } catch (DirectoryException de) {
          log.error("createButtonRow.<buttonPublish>.actionPerformed - Could not check permission", de);

          ErrorDialog.showErrorDialog(app,
                                  "iControlWeb",
                                  "Could not check permission",
                                  de);
          return;
        } catch (Exception ex) {
          log.error(
            "createButtonRow.<buttonPublish>.actionPerformed - An error occured while publishing the directory, there is a possibility that the publishing was not successful.",
            ex);
          // This handler is parented to this dialog, which is still visible here because finally
          // disposes it only afterwards.
          ErrorDialog.showErrorDialog(PublishSiteDialog.this,
                                  "iControlWeb",
                                  "An error occured during the publishing process.\n"+
                                  "Check that you have the right permission on the server\n",
                                  ex);
          return;
        } finally {

          if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
          }

          // Closes this dialog whatever the outcome, so a failed publish has to be started again
          // from the menu.
          PublishSiteDialog.this.setVisible(false);
          PublishSiteDialog.this.dispose();

          setCursor(Cursor.getPredefinedCursor(
              Cursor.DEFAULT_CURSOR));

        }

      }
    });

    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only disposes; no server call has been made at this point.
        dispose();
      }
    });

    JPanel panel = new JPanel();
    panel.setAlignmentX(0.5f);
    panel.setLayout(new FlowLayout());
    panel.add(buttonPublish);
    panel.add(buttonCancel);

    return panel;

  }
}
