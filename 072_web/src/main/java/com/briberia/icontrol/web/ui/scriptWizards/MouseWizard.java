/*
 * Generates JavaScript if-blocks that test event.button for a left (1) and a right (3) mouse
 * click, according to two checkboxes in a modal dialog. MWizard stores the result in the outer
 * generatedScript on OK, and getScriptText returns it.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MouseWizard implements ScriptWizard {

   private String generatedScript;

   
   public class MWizard extends WizardDialog implements Properties {

      private JCheckBox left;
      private JCheckBox right;
      private WebSiteCreator owner;
      
      public MWizard(WebSiteCreator owner) {
         super(owner, "Mouse script wizard", true);
         this.owner = owner;
         getContentPane().add(buildWizard(), BorderLayout.CENTER);
         getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
      }

      protected JPanel buildWizard() {
         left = new JCheckBox("Detect left mouse click");
         left.setSelected(true);
         right = new JCheckBox("Detect right mouse click");
         right.setSelected(true);

         JPanel panel = new JPanel();
         panel.setLayout(new GridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();
         gc.weighty = 1.0d;
         gc.insets = new Insets(2, 2, 2, 2);
         gc.anchor = GridBagConstraints.WEST;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.gridx = 0;
         gc.gridy = 0;
         gc.weightx = 1.0d;

         panel.add(left, gc);
         gc.gridy++;
         panel.add(right, gc);

         panel.setBorder(BorderFactory.createTitledBorder("Select mouse click to detect"));
         return panel;
      }

      protected void performOk() {
         // Left replaces the stored script and right is then appended, so with both ticked the
         // left block comes first; with neither ticked generatedScript is left as it was.
         if (left.isSelected()) {
            generatedScript = "if (event.button == 1) {\n" +
               "   // left button pressed\n" +
               "}\n";
         }
         
         if (right.isSelected()) {
            generatedScript = new StringBuffer().
               append(generatedScript == null ? "" : generatedScript).
               append("if (event.button == 3) {").
               append("\n").
               append("   // right button pressed").
               append("\n").
               append("}").
               append("\n").
               toString();
         }
         
         performCancel();
      }
   }

   /**
    * The owner must be a WebSiteCreator or the cast throws ClassCastException.
    */
   public JDialog getDialog(Window owner) {
      return new MWizard((WebSiteCreator) owner);
   }

   public String getScriptText() {
      return generatedScript;
   }

   /**
    * Scope and script text play no part in the generated blocks.
    */
   public void setParentScope(String scope) {
      
   }

   
   public void setScriptText(String scriptText) {
   }
}
