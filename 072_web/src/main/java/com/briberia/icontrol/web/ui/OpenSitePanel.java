/*
 * Lets the user open a site from a local folder or from a remote host inside the given dialog,
 * then hands the chosen site to the application. The local row's Browse button closes the dialog
 * and asks for a folder. It checks the folder name, creates the folder if needed and sets a site
 * built from its file URL. The remote row's combo box of recent hosts and the dialog's default
 * Open button both lead to openButtonPressed. That method records the host and lists its sites on
 * a pool thread, then back on the event thread lets the user pick one, checks permission and sets
 * it. Cancel only closes the dialog.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel with the site opening components of the Mirandapage application.
 */
public class OpenSitePanel extends JPanel implements Properties, SiteVariables {
  private static final Logger log = Logger.getLogger(OpenSitePanel.class);
  
  private MirandaPageMaker app = null;
  private JTextField localURL = null;
  private JComboBox tfIP = null;
  /**
   * Held so each action can close the dialog before doing its work.
   */
  private JDialog container = null;
  
  /**
   * Created with the panel, so the Enter action in the remote row and the wiring in
   * createButtonRow act on the same button.
   */
  private JButton buttonOpen = new JButton("Open");
  private JButton buttonCancel = new JButton("Cancel");

  public OpenSitePanel(JDialog container, MirandaPageMaker app) {
    this.app = app;
    // Must be set before createButtonRow runs, because that method installs Open as the dialog's
    // default button.
    this.container = container;
    container.setModal(false);

    JPanel mainPanel = new JPanel();
  mainPanel.setLayout(new VerticalFlowLayout(0));
  mainPanel.add(createLocalRow());
  mainPanel.add(createRemoteRow());

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.add(createButtonRow(), BorderLayout.SOUTH);

    setLayout(new BorderLayout());
    add(mainPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
  }

  public JPanel createLocalRow() {
    
    JLabel labelLocal = new JLabel("Open local site");
    localURL = new JTextField(15);
    localURL.setEditable(false);
    JButton button = new JButton("Browse ...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog is closed first, so the chooser appears on its own, owned by the application
        // window.
        container.dispose();

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Open site ...");
        fc.setApproveButtonText("Open site folder");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(app);
        
        if(returnVal == JFileChooser.APPROVE_OPTION && fc.getSelectedFile()!=null) {
          try {   
            // Only letters, digits, underscore and dot are allowed. A folder named site_1.v2
            // passes, while one named my site fails on the space, and nothing is opened.
            if(!fc.getSelectedFile().getName().matches("[a-zA-Z_0-9.]+")){              
              JOptionPane.showMessageDialog(app, "The name contains some illegal characters (spaces, ...)!");
              
            }else{
              // Creates the folder and any missing parents, so a name typed into the chooser that
              // does not exist yet still yields a site.
              fc.getSelectedFile().mkdirs();    
              app.setSite(SiteManager.getSiteFactory().getSite(fc.getSelectedFile().toURL()));
              app.checkMenu();
            }
          }
          catch(Exception ex) {
            // Any failure creating the folder or the site is logged and shown in an error dialog.
            log.error("createLocalRow.<ActionListener>.actionPerformed - button - Could not create site on " + fc.getSelectedFile(), ex);
            ErrorDialog.showErrorDialog(app, "iControlWeb", "Site creation faild\nCheck you have the correct permission to the file system.", ex);
          }
        }
      }
    });
     
    JPanel panel = new JPanel();
  panel.setLayout(new FlowLayout(FlowLayout.LEFT));
  panel.add(labelLocal);
  panel.add(localURL);
  panel.add(button);
     
    return panel;
  }
  
  public JPanel createRemoteRow() {
    JLabel labelRemote = new JLabel("Open remote site  ");
    String ip = app.getDefaultServletIP();
    if (ip == null) {
      ip = System.getProperty("icontrol.client.multiunicastlist", "");
    }

    tfIP = Utils.getRecentIpComboBox();
    
    // listener on the combo box editor so that enter triggers the open button;
    // it removes itself once it has fired
    AbstractAction al = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // Commits the typed text as the selected item first, so openButtonPressed reads what was
        // typed rather than an earlier selection.
        tfIP.setSelectedItem(tfIP.getEditor().getItem());
        buttonOpen.doClick();
        tfIP.getEditor().removeActionListener(this);
      }
    } ;
    
    // add the enter trigger to the editor
    tfIP.getEditor().addActionListener(al);

    // label + combo
    JPanel northPanel = new JPanel();

    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    fl.setHgap(0);
    northPanel.setLayout(fl);

    northPanel.add(labelRemote);
    northPanel.add(tfIP);
    northPanel.add(new JLabel(" (IP address or host name)"));
      
    JPanel panel = new JPanel();
    panel.setLayout(new VerticalFlowLayout(0));
    panel.add(northPanel);

    return panel;
  }
  
  public JPanel createButtonRow() {
    buttonOpen.setDefaultCapable(true);
    // Makes Enter anywhere in the dialog press Open.
    container.getRootPane().setDefaultButton(buttonOpen);
    buttonOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openButtonPressed();
      }
    });
    
    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        container.dispose();
      }
    });

    JPanel panel = new JPanel();
    panel.setAlignmentX((float)0.5);
    panel.setLayout(new FlowLayout());
    panel.add(buttonOpen);
    panel.add(buttonCancel);
     
    return panel;
  }

  private void openButtonPressed() {
    container.dispose();

    // Surrounding spaces are trimmed from the entered host before use.
    final String ip=tfIP.getSelectedItem().toString().trim();
    // The host is stored in the recent list and as the default before the lookup, so it is kept
    // even if the lookup fails.
    Utils.saveRecentIpComboBox(tfIP);
    
    app.setDefaultServletIP(ip);

    // fetch the site list off the event thread, then let the user pick one
    ThreadPool.start( new Runnable() {
        // Resolving the host and listing its sites go over the network, so they run on a pool
        // thread named after the host, leaving the event thread free.
        public void run() {
          try {        
      final Vector allSites = SiteManager.getSiteFactory().getAllSites(InetAddress.getByName(ip));
      // The site chooser is built and shown on the event thread.
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          GetObjectFromListDialog siteDialog = 
            new GetObjectFromListDialog(new Vector(allSites), 0,
                      "Select site on " + ip, null, "Open", "Cancel", app);
          siteDialog.setVisible(true);
          Vector selectedSites = siteDialog.getValidatedObject();
    
          // The selection is read right after setVisible returns. Null or an empty list means
          // nothing was chosen, and nothing happens.
          if (selectedSites != null && selectedSites.size() > 0)
                    try {
                 // Only the first selected name is used. This URL, http on the resolved host
                 // address under /icw/sites/, serves only the permission check.
                 URL path = new URL("http", InetAddress.getByName(ip).getHostAddress(),
                    "/icw/sites/"+(String)selectedSites.get(0));
                       WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
                 if (wpm != null) {
                    wpm.checkPermission("website", path, "openWebsite");
                 } else {
                    // Without a privilege manager the site still opens with no check, after an
                    // error is logged.
                    log.error("Cannot get WebPrivilegeManager. No permission verification");
                 }
                
            Site site = SiteManager.getSiteFactory().getSite(InetAddress.getByName(ip), (String)selectedSites.get(0));
                    app.setSite(site);
            
            } catch (PrivilegeDeniedException e) {
          // Caught before the general case, so a refusal gets the permission dialog and the site
          // is not set.
          log.error("execute - Permission denied.", e);
          PrivilegeDeniedErrorDialog.showErrorDialog(
            app, 
            "Permission denied.", 
            "Insufficient permissions to access.", e);
            } catch (Exception ex) {
          log.error("openButtonPressed.<Runnable>.run.<Runnable>.run - Could not set site", ex);
                    ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not set site", ex);
                }
              
        }
      });
    } catch (Exception ex) {
      // Failures resolving the host or listing its sites are logged and reported, and the site
      // chooser never opens.
      log.error("openButtonPressed.<Runnable>.run - Could not retrieve sites", ex);
      ErrorDialog.showErrorDialog(app, "iControlWeb", 
                    "Could not retrieve sites for " + ip, ex);
      }
     }
    }, "Getting site list for " + ip);


  }
  
}
