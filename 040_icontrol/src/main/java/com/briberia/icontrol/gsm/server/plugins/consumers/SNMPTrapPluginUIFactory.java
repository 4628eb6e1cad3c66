/*
 * Builds and wires the configuration dialog for the SNMP trap plug-in. Every public getJDialog
 * overload creates a JDialog with TITLE and the chosen modality, then hands it to the private
 * builder. The builder loads a Config from the GSMServer into the shared config field and shows
 * two lists of alarm states, a trap number, a destination host and port, and a trap version. OK
 * copies the widgets back into that same field, checks the trap number and saves it through
 * Worker.post. Cancel destroys the plug-in on the server unless the role object says it was
 * already saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * User interface factory for the SNMP trap plug-in.
 */
public class SNMPTrapPluginUIFactory implements JDialogFactory {
   private static final Logger log = Logger.getLogger(SNMPTrapPluginUIFactory.class);

   /**
    * Used as the title of every dialog this factory creates.
    */
   public static final String TITLE = "SNMP trap configuration";
   /**
    * V1 and V2C are the only two entries in the version combo box, and V2C is the Config default.
    */
   public static final String V1 = "v1";
   public static final String V2C = "v2c";

   /**
    * Identifies this plug-in on the server in the get, set and destroy calls.
    */
   PluginHandle pluginHandle = null;
   /**
    * Replaced on each getJDialog call and then changed in place by the OK handler of the dialog
    * built in that call.
    */
   Config config;


   SNMPTrapPluginUIFactory(PluginHandle pluginHandle) {
      this.pluginHandle = pluginHandle;
   }

   /**
    * Modeless, with a new parentless <code>JDialog</code>.
    * See {@link #getJDialog(Object,Dialog)}.
    */
   public JDialog getJDialog(Object roleObject) {
      return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false)); // this is a modeless dialog, always!
   }

   /**
    * Modeless, with a specified parent <code>Dialog</code> and a modality setting of <code>false</code>.
    * See {@link #getJDialog(Object,Dialog,boolean)}.
    */
   public JDialog getJDialog(Object roleObject, Dialog owner) {
      return getJDialog(roleObject, new JDialog(owner, TITLE, false)); // this is a modeless dialog, always!
   }

   /**
    * Modeless, with a specified parent <code>Frame</code> and a modality setting of <code>false</code>.
    * See {@link #getJDialog(Object,Frame,boolean)}.
    */
   public JDialog getJDialog(Object roleObject, Frame owner) {
      return getJDialog(roleObject, new JDialog(owner, TITLE, false)); // this is a modeless dialog, always!
   }

   /**
    * Returns a <code>JDialog</code> that uses the specified
    * modality when visible.
    */
   public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
      return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
   }

   /**
    * Returns a <code>JDialog</code> that uses the specified
    * modality when visible.
    */
   public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
      return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
   }


   /**
    * This gets called from one of the above methods to alway use the passed
    * in <code>JDialog</code> window object.
    */
   private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
      // The role object must be a PluginUIRoleObject whose service is a GSMServer; any other type
      // fails here with a ClassCastException.
      final PluginUIRoleObject  uiObject = (PluginUIRoleObject)roleObject;
      final GSMServer           gsm = (GSMServer)uiObject.serviceItem.service;
      final AlarmDescriptor[]   alarms = uiObject.alarms;

      try {
         // On a RemoteException the field keeps whatever it held before this call; only a null
         // value is replaced with defaults below.
         config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
      } catch(RemoteException xcpt) {
         log.error("getJDialog - getting plug-in configuration", xcpt);
      }
      if (config == null)  config = new Config();


      // alarm states offered in both the "from" and "to" lists
      Object[] alarmChoices = {
         new Integer(10),
         new Integer(20),
         new Integer(25),
         new Integer(30),
         new Integer(40),
         new Integer(-1),
         new Integer(-3)
      };

      Container dialog = dialogWindow.getContentPane();
      dialog.setLayout(new GridBagLayout());
      JList   previousStatusList = new JList(alarmChoices);
      previousStatusList.setVisibleRowCount(alarmChoices.length);
      // Both lists share the alarmChoices array and the AlarmRenderer instance, so they always
      // offer the same states in the same order.
      previousStatusList.setCellRenderer(AlarmRenderer.getInstance());
      // Vector.contains compares with equals, so a stored Integer with value 20 selects the entry
      // new Integer(20) at index 1.
      for (int i=0; i<alarmChoices.length; i++)
         if (config.previousState.contains(alarmChoices[i]))
            previousStatusList.addSelectionInterval(i, i);

      final JList  nextStatusList = new JList(alarmChoices);
      nextStatusList.setVisibleRowCount(alarmChoices.length);
      nextStatusList.setCellRenderer(AlarmRenderer.getInstance());
      for (int i=0; i<alarmChoices.length; i++)
         if (config.nextState.contains(alarmChoices[i]))
            nextStatusList.addSelectionInterval(i, i);

      // Declared final before it is assigned so the anonymous OK listener can capture it.
      final JTextField dest;

      // layout the *entire* dialog, including bottom buttons
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(4,4,4,4);

      gbc.gridx = 0;
      gbc.gridy = 0;
      dialog.add(new JLabel("When the alarm goes from "), gbc);
      gbc.gridx++;
      dialog.add(previousStatusList, gbc);
      gbc.gridx++;
      dialog.add(new JLabel(" to "), gbc);
      gbc.gridx++;
      dialog.add(nextStatusList, gbc);


      // fill-in SNMP trap number
      gbc.gridy++;
      gbc.gridx = 0;
      final JLabel tnumLabel = new JLabel("Trap number (1-99999): ");
      tnumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      dialog.add(tnumLabel, gbc);
      gbc.gridx++;
      // REMAINDER lets the field span the rest of the row; the next row resets gridwidth to 1 so
      // its label takes a single cell.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      JTextField tnum = new JTextField();
      // Needs trapNumber to be non-null; the Config default is 1.
      tnum.setText(config.trapNumber.toString());
      dialog.add(tnum, gbc);


      // fill in hostname or IP address, and optional port
      gbc.gridy++;
      gbc.gridx = 0;
      gbc.gridwidth = 1;
      final JLabel addrLabel = new JLabel("Destination address: ");
      addrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      dialog.add(addrLabel, gbc);
      gbc.gridx++;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      dest = new JTextField();
      dialog.add(dest, gbc);
      // A null host leaves the field empty instead of calling setText with null.
      if (config.host != null)  dest.setText(config.host);

      gbc.gridy++;
      gbc.gridx = 0;
      gbc.gridwidth = 1;
      final JLabel portLabel = new JLabel("port: ");
      portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      dialog.add(portLabel, gbc);
      gbc.gridx++;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      JTextField portField = new JTextField();
      dialog.add(portField, gbc);
      portField.setText(String.valueOf(config.port));

      // fill-in the SNMP version
      gbc.gridy++;
      gbc.gridx = 0;
      gbc.gridwidth = 1;
      final JLabel verLabel = new JLabel("SNMP trap version: ");
      verLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      dialog.add(verLabel, gbc);
      gbc.gridx++;
      final JComboBox versionSelector = new JComboBox( new String[] {V1, V2C} );
      dialog.add(versionSelector, gbc);
      // On a non-editable JComboBox an unknown value leaves the selection unchanged, so the first
      // item, V1, stays selected.
      if (config.version != null)  versionSelector.setSelectedItem(config.version);



      // OK and cancel
      JPanel  buttonPanel = new JPanel();

      JButton okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // All fields are written into config before the trap number is checked, so a rejected
            // number leaves config changed in memory but not saved.
            config.alarms = alarms;
            // getSelectedValues returns the selections in list order; with nothing selected the
            // Vector is empty.
            config.previousState = new Vector(Arrays.asList(previousStatusList.getSelectedValues()));
            config.nextState = new Vector(Arrays.asList(nextStatusList.getSelectedValues()));
            config.host = dest.getText();
            config.version = (String)versionSelector.getSelectedItem();
            try {
               // Text that does not parse, for example an empty field or "abc", makes the port
               // fall back to 162.
               config.port = Integer.parseInt(portField.getText());
            } catch(Exception xcpt) {
               config.port = 162;
            }
            try {
               // Non-numeric text such as "12a" or " 5" throws NumberFormatException, which the
               // outer catch reports with the NUMERIC message.
               config.trapNumber = new Integer(tnum.getText());
               // Both bounds are inclusive: 1 and 99999 are accepted, while 0 and 100000 are
               // rejected and the dialog stays open.
               if (config.trapNumber.intValue() < 1  ||  config.trapNumber.intValue() > 99999) {
                  JOptionPane.showMessageDialog(
                     dialogWindow,
                     "Please enter a value from 1 to 99999",
                     "Invalid SNMP trap number",
                     JOptionPane.ERROR_MESSAGE
                  );
                  return;
               }

               try {
                  // Worker.post runs the save on a worker thread while the event thread keeps
                  // dispatching events, and it rethrows any exception the task throws.
                  Worker.post(new Task() {
                     public Object run() throws RemoteException {
                        gsm.setPluginConfiguration(pluginHandle, null, config);
                        return null;
                     }
                  });
               } catch(Exception e1) {
                  // A failed save is logged and reported, and the dialog stays open.
                  log.error("okButtonAction", e1);
                  JOptionPane.showMessageDialog(
                     dialogWindow,
                     "The configuration could not be saved",
                     "Save failed",
                     JOptionPane.ERROR_MESSAGE
                  );
                  return;
               }

               // The dialog is disposed only after the save returns without an exception.
               dialogWindow.dispose();

            } catch (NumberFormatException ex) {
               JOptionPane.showMessageDialog(
                  dialogWindow,
                  "Please enter a NUMERIC value from 1 to 99999",
                  "Illegal SNMP trap number",
                  JOptionPane.ERROR_MESSAGE
               );
            }
         }
      });
      buttonPanel.add(okButton);

      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {

            // The destroy call also goes through Worker.post, so the event thread is not blocked
            // by the remote call.
            try {
              Worker.post(new Task() {
                public Object run() throws RemoteException {
                  if (!uiObject.alreadySaved)
                     gsm.destroyPlugin(pluginHandle);
                  return null;
                }
              });
            } catch(Exception xcpt) {
              log.error("getJDialog.cancelButtonAction", xcpt);
            }

            // The dialog closes whether or not the destroy call succeeded.
            dialogWindow.dispose();
         }
      });
      buttonPanel.add(cancelButton);

      gbc.gridy++;
      gbc.gridx = 0;
      // The separator and the button panel each get their own row across the full width.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      dialog.add(new JSeparator(), gbc);
      gbc.gridy++;
      dialog.add(buttonPanel, gbc);

      // pack sizes the window to the preferred sizes of its components; the caller decides when to
      // show it.
      dialogWindow.pack();
      return dialogWindow;
   }


   /**
    * Configuration for this plug-in.
    */
   public static class Config implements Serializable {
      /**
       * Set from the role object's alarms when OK is pressed.
       */
      public AlarmDescriptor[]   alarms;
      /**
       * previousState and nextState hold the selected Integer values from alarmChoices and start
       * empty.
       */
      public Vector              previousState = new Vector();
      public Vector              nextState = new Vector();
      public Integer             trapNumber = new Integer(1);
      public String              host = "";
      public String              version = SNMPTrapPluginUIFactory.V2C;
      /**
       * The port used when the field does not parse as well as the default for a new
       * configuration.
       */
      public int                 port = 162;
   }
}
