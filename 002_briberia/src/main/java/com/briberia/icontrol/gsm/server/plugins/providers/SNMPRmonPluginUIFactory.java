/*
 * Builds a Swing dialog for editing three text settings of one plug-in on a remote GSMServer:
 * device IP address, RMON alarm index and RMON alarm name. Each public getJDialog overload creates
 * a JDialog with the factory's title and the given owner and modality, then hands it to the
 * private builder. The builder reads the plug-in's current Config from the server, falls back to
 * an empty Config, and lays out labelled fields. OK sends a new Config back through a Foxtrot
 * Worker and closes the dialog. Cancel closes it and, for a plug-in never saved, asks the server
 * to destroy it.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class SNMPRmonPluginUIFactory implements JDialogFactory
{
  private static final Logger       log                // Log4J Logger
    = Logger.getLogger(SNMPRmonPluginUIFactory.class);

  private static final long         serialVersionUID   // Serial version ID as
                                                       // required by
                                                       // Serializable
    = -2811305485359089817L;

    /**  Lightweight class to hold plug-in configuration data
     */
  public static class Config implements Serializable
  {
      private static final long   serialVersionUID  
      = -4027742447390962528L;
      /**
       * All three default to the empty string, and the builder also maps a null value to "", so
       * the text fields never start from null.
       */
      public String               ipAddress             = "";
      public String               alarmIndex            = "";
      public String               alarmName             = "";
  }
                    
  private String                    title              // Title for this JDialog
    = "Please configure RMON parameters";

  /**
   * Stays null when the public constructor is used; it is passed unchanged to
   * getPluginConfiguration, setPluginConfiguration and destroyPlugin.
   */
  PluginHandle                      pluginHandle       = null;

  public SNMPRmonPluginUIFactory(String title)
  {
    super();
    // Replaces the default title, and every dialog built afterwards uses it.
    this.title = title;
  }

  SNMPRmonPluginUIFactory(PluginHandle ph, String title)
  {
    this(title);
    this.pluginHandle = ph;
  }

  /**
   * 
   * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
   */
  public JDialog getJDialog(Object roleObject)
  {
    // A null Frame owner gives an ownerless, non-modal dialog.
    return getJDialog(roleObject, new JDialog((Frame) null, title, false));
  }

  public JDialog getJDialog(Object roleObject, Dialog owner)
  {
    return getJDialog(roleObject, new JDialog(owner, title, false));
  }

  public JDialog getJDialog(Object roleObject, Frame owner)
  {
    return getJDialog(roleObject, new JDialog(owner, title, false));
  }

  public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal)
  {
    return getJDialog(roleObject, new JDialog(owner, title, modal));
  }

  public JDialog getJDialog(Object roleObject, Frame owner, boolean modal)
  {
    return getJDialog(roleObject, new JDialog(owner, title, modal));
  }

  /**
   * roleObject must be a PluginUIRoleObject whose serviceItem.service is a GSMServer, otherwise
   * the casts below throw ClassCastException before anything is built.
   */
  private JDialog getJDialog(Object roleObject, final JDialog dialogWindow)
  {

    final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
    final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
    
    SNMPRmonPluginUIFactory.Config
		config = null; 
    
    try {
		// Fetched directly on the calling thread, unlike the save; a RemoteException is only
		// logged and leaves config null, so the empty defaults below are shown.
		config = (SNMPRmonPluginUIFactory.Config) gsm.getPluginConfiguration( pluginHandle, null);
    }
    catch( RemoteException xcpt) {
		log.error( "getJDialog - getting plug-in configuration", xcpt);
    }
    
    if( config == null) {
		config = new SNMPRmonPluginUIFactory.Config();
    }
    	    
    Container dialog = dialogWindow.getContentPane();
    dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));

    JPanel editPanel = new JPanel();
    // Zero rows with two columns lets the grid grow one row per label and field pair, in the order
    // they are added.
    editPanel.setLayout(new GridLayout( 0, 2));
    editPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    JLabel addrLabel = new JLabel("Device IP address: ");
    addrLabel.setHorizontalAlignment(JLabel.RIGHT);
    editPanel.add(addrLabel);
    final JTextField ipAddrField = new JTextField( config.ipAddress != null ? config.ipAddress : "");
    editPanel.add(ipAddrField);
    JLabel alarmIndexLabel = new JLabel("RMON alarm index: ");
    alarmIndexLabel.setHorizontalAlignment(JLabel.RIGHT);
    editPanel.add(alarmIndexLabel);
    final JTextField alarmIndexField = new JTextField( config.alarmIndex != null ? config.alarmIndex : "");
    editPanel.add( alarmIndexField);
    JLabel alarmNameLabel = new JLabel("RMON alarm name: ");
    alarmNameLabel.setHorizontalAlignment(JLabel.RIGHT);
    editPanel.add(alarmNameLabel);
    final JTextField alarmNameField = new JTextField( config.alarmName != null ? config.alarmName : "");
    editPanel.add( alarmNameField);

    dialog.add(editPanel);

    JPanel cmdPanel = new JPanel();
    cmdPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    JButton okButton = new JButton("OK");

    okButton.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
    	    // Shadows the loaded config on purpose; a fresh object is built, so only the three
    	    // edited texts are sent to the server.
    	    SNMPRmonPluginUIFactory.Config
    			config = new SNMPRmonPluginUIFactory.Config();

    	    config.ipAddress = ipAddrField.getText();
    	    config.alarmIndex = alarmIndexField.getText();
    	    config.alarmName = alarmNameField.getText();

		try {
			// Foxtrot runs the remote save on a worker thread and returns only when it ends, so
			// dispose runs after the save. A failure is only logged, and the dialog still closes.
			Worker.post( new Task()
			{ 
	    		public Object run() throws RemoteException {
	    			gsm.setPluginConfiguration( pluginHandle, null, config);
	    			return null;
	    		}
			});
		}
		catch (Exception e1) {
		    log.error( "getJDialog.okButtonAction - applying configuration", e1);
		}
        dialogWindow.dispose();
      }
    });
    
    cmdPanel.add(okButton);
    
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
    	public void actionPerformed(ActionEvent e)
        {
          // The dialog is disposed first, and then an unsaved plug-in is destroyed with a direct
          // remote call on the event thread.
          dialogWindow.dispose();
          if( !uiObject.alreadySaved) {
              try {
                  gsm.destroyPlugin( pluginHandle);
              }
              catch( RemoteException xcpt) {
                  log.error( "getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
              }              	
          }
        }
      });
    
   	cmdPanel.add(cancelButton);
    
    dialog.add(cmdPanel);
    
    // Sizes the dialog to its preferred size; the caller still has to make it visible.
    dialogWindow.pack();
    
    return dialogWindow;
  }
}
