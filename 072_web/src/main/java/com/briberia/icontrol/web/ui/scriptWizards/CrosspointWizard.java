/*
 * Builds a single navigator.connectCrosspoint call from a router service id and three numbers
 * chosen in a modal dialog. The router id is typed in, or filled in through a Browse button that
 * lists the owner's router services in a GenericServiceSelector. Level, source and destination
 * come from spinners. On OK, CWizard writes the call into the outer generatedScript, which
 * getScriptText returns; before a successful OK it returns null.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.ui.GenericServiceSelector;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class CrosspointWizard implements ScriptWizard {
   
   /**
    * Written only by CWizard.performOk.
    */
   private String generatedScript;

   
   private class CWizard extends WizardDialog {

      private JTextField tf;
      private JSpinner levelSpin;
      private JSpinner sourceSpin;
      private JSpinner destSpin;
      private WebSiteCreator owner;

      public CWizard(WebSiteCreator owner) {
         super(owner, "Connect crosspoint script wizard", true);
         this.owner = owner;
         getContentPane().add(buildWizard(), BorderLayout.CENTER);
         getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
      } 
      
      
      protected JPanel buildWizard() {
         JPanel main = new JPanel();

         JPanel routerPanel = new JPanel();
         tf = new JTextField(20);
         JButton browser = new JButton("Browse ...");
         browser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // The selector is built fresh from the owner's current router services on each
               // click, and the field changes only if the selector's ok flag is set once it is
               // closed.
               Map allRouterServices = owner.getAllRouterServices();
               GenericServiceSelector selector = new GenericServiceSelector(CWizard.this, allRouterServices, null, 0);
               selector.pack();
               selector.setLocationRelativeTo(null);
               selector.setVisible(true);

               if (selector.ok) {
                  tf.setText(selector.getServiceID().longId);
                  // Moving the caret to the start keeps the beginning of a long id visible in the
                  // 20-column field.
                  tf.setCaretPosition(0);
               }
            }
         });
         routerPanel.add(tf);
         routerPanel.add(browser);
            
         // Level ranges from 0 to 1024 starting at 0; source and destination range from 1 to 1024
         // starting at 1, all in steps of 1.
         levelSpin = new JSpinner(new SpinnerNumberModel(0, 0, 1024, 1));
         sourceSpin = new JSpinner(new SpinnerNumberModel(1, 1, 1024, 1));
         destSpin = new JSpinner(new SpinnerNumberModel(1, 1, 1024, 1));
         
         JLabel labelL = new JLabel("Level");
         JLabel labelS = new JLabel("Source");
         JLabel labelD = new JLabel("Destination");

         JPanel spinPanel = new JPanel();
         spinPanel.setLayout(new FlowLayout());
         
         spinPanel.add(labelL);
         spinPanel.add(levelSpin);
         spinPanel.add(labelS);
         spinPanel.add(sourceSpin);
         spinPanel.add(labelD);
         spinPanel.add(destSpin);

         main.setLayout(new VerticalFlowLayout(1));
         main.add(routerPanel);
         main.add(spinPanel);
         main.setBorder(BorderFactory.createTitledBorder("Select crosspoint to switch"));

         return main;
      }

      protected void performOk() {
         // A blank or whitespace-only router id keeps the dialog open; the id that passes is used
         // untrimmed below.
         if ((tf.getText() == null) || tf.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(owner, "No router selected.");
            return;
         }
         
         // The number models were built with int values, so the spinners return Integer and these
         // casts hold.
         Integer level = (Integer)levelSpin.getValue();
         Integer source = (Integer)sourceSpin.getValue();
         Integer dest = (Integer)destSpin.getValue();
         
         // Example: router R1, level 0, source 1 and destination 2 give
         // navigator.connectCrosspoint("R1", 0, 1, 2); followed by a newline.
         generatedScript = new StringBuffer().
            append("navigator.connectCrosspoint(\"").append(tf.getText()).append("\"").
            append(", ").append(level).
            append(", ").append(source).
            append(", ").append(dest).append(")").
            append(";\n").toString();
         
         performCancel();
      }
   }
   
   /**
    * The owner must be a WebSiteCreator or the cast throws ClassCastException.
    */
   public JDialog getDialog(Window owner) {
      return new CWizard((WebSiteCreator) owner);
   }

   public String getScriptText() {
      return generatedScript;
   }

   /**
    * The output depends only on the dialog inputs, so scope and script text are ignored.
    */
   public void setParentScope(String scope) {
      
   }
   
   
   public void setScriptText(String scriptText) {
   }
}
