/*
 * Builds a Swing dialog that edits one GPI relay plugin's settings, an IP address and a relay
 * number, on the server that owns the plugin. Each public getJDialog only picks owner and modality
 * and hands a fresh JDialog to the private builder. The builder reads the stored Config, fills two
 * fields and wires OK and Cancel. OK writes a new Config back through the server, and Cancel
 * removes a plugin that was never saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class GPIVnodeRelayPluginUIFactory implements JDialogFactory {
  /**
   * Cached Class for the logger name, resolved once through class$ while it is still null.
   */
  static Class class$com$miranda$icontrol$gsm$server$plugins$consumers$GPIVnodeRelayPluginUIFactory;
  private static final Logger log = Logger.getLogger(class$com$miranda$icontrol$gsm$server$plugins$consumers$GPIVnodeRelayPluginUIFactory == null ? (class$com$miranda$icontrol$gsm$server$plugins$consumers$GPIVnodeRelayPluginUIFactory = GPIVnodeRelayPluginUIFactory.class$("com.briberia.icontrol.gsm.server.plugins.consumers.GPIVnodeRelayPluginUIFactory")) : class$com$miranda$icontrol$gsm$server$plugins$consumers$GPIVnodeRelayPluginUIFactory);
  private PluginHandle handle;
  public static final String TITLE = "GPI VNODE relay configurator";

  public GPIVnodeRelayPluginUIFactory(PluginHandle pluginHandle) {
    this.handle = pluginHandle;
  }

  public JDialog getJDialog(Object roleObject) {
    return this.getJDialog(roleObject, new JDialog((Frame)null, "GPI VNODE relay configurator", false));
  }

  public JDialog getJDialog(Object roleObject, Dialog owner) {
    return this.getJDialog(roleObject, new JDialog(owner, "GPI VNODE relay configurator", false));
  }

  public JDialog getJDialog(Object roleObject, Frame owner) {
    return this.getJDialog(roleObject, new JDialog(owner, "GPI VNODE relay configurator", false));
  }

  public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
    return this.getJDialog(roleObject, new JDialog(owner, "GPI VNODE relay configurator", modal));
  }

  public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
    return this.getJDialog(roleObject, new JDialog(owner, "GPI VNODE relay configurator", modal));
  }

  private JDialog getJDialog(final Object roleObject, final JDialog dialogWindow) {
    // roleObject must be a PluginUIRoleObject whose service item holds a GSMServer, or these casts
    // throw ClassCastException.
    final PluginUIRoleObject uiData = (PluginUIRoleObject)roleObject;
    final GSMServer gsm = (GSMServer)uiData.serviceItem.service;
    Config config = null;
    try {
      // A null key reads the plugin's main configuration; a RemoteException is only logged, and
      // the defaults below are used.
      config = (Config)gsm.getPluginConfiguration(this.handle, null);
    }
    catch (RemoteException xcpt) {
      log.error("getJDialog - getting configuration", xcpt);
    }
    // Both an empty store and a failed read end up here, and OK stays enabled, so saving writes
    // the default address and relay 1 plus any edits.
    if (config == null) {
      config = new Config();
      config.ipAddress = "192.168.1.76";
      config.relay = 1;
    }
    final Container dialog = dialogWindow.getContentPane();
    final JTextField hostField = new JTextField(config.ipAddress);
    final JTextField relayField = new JTextField(String.valueOf(config.relay));
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        final Config config = new Config();
        // Alarms are not edited in this dialog; they come from the role object each time OK is
        // pressed.
        config.alarms = uiData.alarms;
        config.ipAddress = hostField.getText();
        // Non-numeric relay text makes parseInt throw before the save, so nothing is sent and the
        // dialog is not disposed.
        config.relay = Integer.parseInt(relayField.getText());
        try {
          // Worker.post blocks this listener until run finishes on a worker thread while events
          // keep being dispatched; an exception thrown by run is rethrown here.
          Worker.post(new Task(){

            public Object run() throws RemoteException {
              gsm.setPluginConfiguration(GPIVnodeRelayPluginUIFactory.this.handle, null, config);
              return null;
            }
          });
        }
        catch (Exception xcpt) {
          log.error("getJDialog.okButtonAction", xcpt);
        }
        // The dialog is disposed even when the save threw, which is only logged.
        dialogWindow.dispose();
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        try {
          Worker.post(new Task(){

            public Object run() throws RemoteException {
              // Cancelling a plugin that was never saved removes it from the server.
              if (!uiData.alreadySaved) {
                gsm.destroyPlugin(GPIVnodeRelayPluginUIFactory.this.handle);
              }
              return null;
            }
          });
        }
        catch (Exception xcpt) {
          log.error("getJDialog.cancelButtonAction", xcpt);
        }
        dialogWindow.dispose();
      }
    });
    dialog.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets.left = 5;
    // In GridBagConstraints anchor 17 is WEST, 10 is CENTER and fill 2 is HORIZONTAL; labels sit
    // in column 0 and the fields stretch in column 1.
    gc.anchor = 17;
    dialog.add(new JLabel("VNODE IP address:"), gc);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = 2;
    gc.weightx = 0.1;
    gc.anchor = 10;
    gc.insets.left = 0;
    dialog.add(hostField, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.anchor = 17;
    gc.fill = 0;
    gc.insets.left = 5;
    gc.weightx = 0.0;
    dialog.add(new JLabel("Relay number:"), gc);
    gc.gridx = 1;
    gc.gridy = 1;
    gc.fill = 2;
    gc.anchor = 10;
    gc.insets.left = 0;
    gc.weightx = 0.1;
    dialog.add(relayField, gc);
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    buttons.add(cancelButton);
    gc.gridx = 0;
    gc.gridy = 2;
    // The button row spans both columns with fill reset to NONE, so the panel keeps its preferred
    // width and is centred.
    gc.gridwidth = 2;
    gc.fill = 0;
    dialog.add(buttons, gc);
    // The dialog is returned without pack, so sizing is left to the caller.
    return dialogWindow;
  }

  // resolves a class by name, turning a missing class into an error
  static Class class$(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnxe) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnxe);
    }
  }

  /**
   * Serialized value passed to setPluginConfiguration under the null key: the role object's
   * alarms, the address text as typed and the relay number.
   */
  public static class Config
  implements Serializable {
    public AlarmDescriptor[] alarms;
    public String ipAddress;
    public int relay;
  }

}
