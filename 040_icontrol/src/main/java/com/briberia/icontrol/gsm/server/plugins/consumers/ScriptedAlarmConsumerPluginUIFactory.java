/*
 * Builds the configuration dialog for a plug-in that runs a JavaScript when an alarm changes
 * state. Every public getJDialog overload creates a JDialog with TITLE and a modality, then passes
 * it to the private builder. The builder fetches the stored Config and fills a syntax-highlighting
 * script editor and a name field. OK, which is enabled only while the name is not blank, sends a
 * new Config through Worker.post and keeps the dialog open on failure. Cancel closes the dialog
 * and destroys the plug-in if it was never saved.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.EvaluatorException;

/**
 * User interface for the scripted alarm consumer plug-in.
 * <p>
 * This is meant to configure a JavaScript to be executed when an alarm source alarm
 * has a certain status.  So, you'll have to set the script and the name.
 */
public class ScriptedAlarmConsumerPluginUIFactory implements JDialogFactory {
   private static final Logger log = Logger.getLogger(ScriptedAlarmConsumerPluginUIFactory.class);

   public static final long   serialVersionUID = 457345;
   public static final String TITLE = "Scripted action";

   /**
    * Stays null when the public no-argument constructor is used, and is then passed as null to
    * every server call.
    */
   PluginHandle pluginHandle = null;


   public ScriptedAlarmConsumerPluginUIFactory() {
   }
   
   ScriptedAlarmConsumerPluginUIFactory(PluginHandle pluginHandle) {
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
      final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
      final GSMServer  gsm = (GSMServer)uiObject.serviceItem.service;
      Config           config;

      try {
         // Unlike the SNMP factory, the config here is local to each call, and a remote failure
         // falls back to a default Config.
         config = (Config)gsm.getPluginConfiguration(pluginHandle, null);
      } catch(RemoteException xcpt) {
         log.error("getJDialog", xcpt);
         config = new Config();
      }

      // The cast relies on the content pane being a JPanel, which is the JDialog default.
      JPanel dialog = (JPanel)dialogWindow.getContentPane();
      dialog.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      // Both weights are 1.0 with fill BOTH, so the script editor takes all the extra space when
      // the dialog is resized.
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill = GridBagConstraints.BOTH;
      final JEditTextArea  script = new JEditTextArea();
      script.setTokenMarker(new JavaScriptTokenMarker());
      script.setText(config.script);
      dialog.add(new JEditTextAreaPanel(script), gc);

      // Weights and fill are reset so the rows below keep their preferred sizes.
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.gridy++;
      // Adds a fixed 15-pixel gap between the editor and the name row.
      dialog.add(Box.createVerticalStrut(15), gc);

      gc.gridwidth = 1;
      gc.gridy++;
      gc.anchor = GridBagConstraints.EAST;
      dialog.add(new JLabel("Name: "), gc);
      final JTextField nameField = new JTextField(config.name);
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridx++;
      gc.fill = GridBagConstraints.HORIZONTAL;
      dialog.add(nameField, gc);


      // if name is blank, then don't enable the OK button
      gc.fill = GridBagConstraints.NONE;
      final JButton okButton = new JButton("OK");
      // Insert and remove events both rerun the check, so a name of only spaces, such as "   ",
      // keeps OK disabled.
      nameField.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate   (DocumentEvent e) { changedUpdate(e); }
         public void removeUpdate   (DocumentEvent e) { changedUpdate(e); }
         public void changedUpdate (DocumentEvent e) {
            okButton.setEnabled(nameField.getText().trim().length() > 0);
         }
      });
      // Sets the starting state to match the loaded name, because the listener runs only after the
      // text changes.
      okButton.setEnabled(config.name != null && config.name.trim().length() > 0);
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // A new Config is built for each save, shadowing the loaded one; only name, script and
            // alarms are sent.
            final Config config = new Config();
            config.name = nameField.getText();
            config.script = script.getText();
            config.alarms = uiObject.alarms;
            try {
               // Worker.post runs the save off the event thread and rethrows the task's exception
               // here, so the catches below receive it.
               Worker.post(new Task() {
                  public Object run() throws Exception {
                     gsm.setPluginConfiguration(pluginHandle, null, config);
                     return null;
                  }
               });
               dialogWindow.dispose();
            } catch(EvaluatorException xcpt) {
               log.error("getJDialog.okButtonAction - applying configuration", xcpt);
               JOptionPane.showMessageDialog(dialogWindow, xcpt.details() + " on line "+xcpt.lineNumber()+", column "+xcpt.columnNumber()+":\n"+xcpt.lineSource());
            } catch(Exception xcpt) {
               log.error("getJDialog.okButtonAction - applying configuration", xcpt);
               JOptionPane.showMessageDialog(dialogWindow, xcpt.getMessage());
            }
         }
      });
      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Here the destroy call runs directly on the event thread, not through Worker, after
            // the dialog is already disposed.
            dialogWindow.dispose();
            if (!uiObject.alreadySaved) {
               try {
                  gsm.destroyPlugin(pluginHandle);
               } catch(RemoteException xcpt) {
                  log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
               }
            }
         }
      });

      final JPanel  buttonPanel = new JPanel();
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      final HelpLink  helpLink = new HelpLink("JavaScript help",dialogWindow,(ImageIcon)null,getClass().getResource("/com/briberia/icontrol/gsm/server/core/js/GSMScriptingManual.html"),"SNMP manager plugin");
      buttonPanel.add(helpLink);

      // The syntax-check button is added to the panel, and the class's static setter then points
      // it at this dialog's script area.
      buttonPanel.add(CheckJavaScriptSyntax.buildCheckJS());
      CheckJavaScriptSyntax.setTextArea(script);

      // Moves back from the name field's column to column 0, and gridwidth 2 spans the label and
      // field columns.
      gc.gridx--;
      gc.gridy++;
      gc.gridwidth = 2;
      dialog.add(buttonPanel, gc);

      dialogWindow.pack();
      return dialogWindow;
   }


   /**
    * Configuration for this plug-in.
    */
   public static class Config implements Serializable {
      /**
       * Filled from the role object's alarms when OK is pressed; name starts empty and script has
       * no default.
       */
      public AlarmDescriptor[]   alarms;
      public String              name = "";
      public String              script;
   }
}
