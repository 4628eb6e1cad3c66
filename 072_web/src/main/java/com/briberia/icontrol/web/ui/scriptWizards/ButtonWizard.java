/*
 * Offers a modal dialog for picking one macro button id from the current drawing, then choosing
 * between a click() call and reading its alarms, optionally narrowed to status or text. From those
 * choices it builds a one-line script. BWizard lays out the choices and, on OK, writes the result
 * into the outer generatedScript, which getScriptText then returns. Until a dialog from getDialog
 * has been confirmed with a button selected, getScriptText returns null.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.MacroButtonView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class ButtonWizard implements ScriptWizard {
   
   /**
    * Shared with the inner dialog: it stays null until performOk succeeds, and it is not reset
    * when a later dialog from the same wizard opens.
    */
   private String generatedScript;

   
   public class BWizard extends WizardDialog implements Properties {

      private JList cbButtons;

      private WebSiteCreator owner;
      
      /**
       * Picks the action; click and alarms exclude each other.
       */
      private ButtonGroup group;
      
      private JRadioButton click;
      
      private JRadioButton alarms;
      
      /**
       * Picks the alarms field and is only consulted when alarms is chosen; set means no field is
       * appended.
       */
      private ButtonGroup as;
      
      private JRadioButton status;
      private JRadioButton text;
      private JRadioButton none;
      
      public BWizard(WebSiteCreator owner) {
         super(owner, "Zone script wizard", true);
         this.owner = owner;
         getContentPane().add(buildWizard(), BorderLayout.CENTER);
         getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
      }

      protected JPanel buildWizard() {
         click = new JRadioButton("click()");
         alarms = new JRadioButton("alarms");
         status = new JRadioButton("status");
         text = new JRadioButton("text");
         none = new JRadioButton("set");

         // Both groups start with a choice, so group.getSelection() has a model from the start.
         click.setSelected(true);
         none.setSelected(true);
         
         group = new ButtonGroup();
         group.add(click);
         group.add(alarms);
         
         as = new ButtonGroup();
         as.add(status);
         as.add(text);
         as.add(none);
         
         JPanel center = new JPanel();
         center.setLayout(new GridBagLayout());
         
         GridBagConstraints cons = new GridBagConstraints();
         cons.gridx = 0;
         cons.gridy = 0;
         cons.weightx = 0d;
         
         center.add(click, cons);
         cons.gridy++;
         center.add(alarms, cons);
         
         // The alarm options continue the alarms row (gridy 1) in columns 1 to 3, so they sit
         // beside alarms as its sub-options.
         cons.gridx++;
         center.add(none, cons);
         cons.gridx++;
         center.add(status, cons);
         cons.gridx++;
         center.add(text, cons);
         center.setBorder(BorderFactory.createTitledBorder("Select contents to place in zone"));

         JPanel west = new JPanel(new BorderLayout());

         // Ids come from the owner's drawing, which must be a MyStandardDrawing or the cast throws
         // ClassCastException.
         Object[] buttonsIds = ((MyStandardDrawing) owner.view().drawing()).getAllIdsOfType(MacroButtonView.class);

         cbButtons = new JList(buttonsIds);
         JScrollPane zoneSP = new JScrollPane(cbButtons);
         west.add(zoneSP, BorderLayout.CENTER);
         west.setBorder(BorderFactory.createTitledBorder("Select zone"));
         
         FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(cbButtons.getFont());
         // Width is the pixel width of the title "Select zone" plus 20, and height is fixed at
         // 100, so the list panel is at least as wide as its border title.
         Dimension d = new Dimension(fm.stringWidth("Select zone")+20, 100);
         
         west.setPreferredSize(d);
         
         JPanel main = new JPanel();
         main.setLayout(new GridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.weightx = 1.0d;
         gc.weighty = 1.0d;
         gc.fill = GridBagConstraints.BOTH;
         
         main.add(west, gc);
         
         gc.fill = GridBagConstraints.BOTH;
         gc.gridx++;
         main.add(center, gc);
         
         return main;
      }
      

      protected void performOk() {
         // Without a selection generatePrefix would dereference null, so the dialog stays open and
         // warns instead.
         if (cbButtons.getSelectedValue() == null) {
            JOptionPane.showMessageDialog(owner, "No button selected.");
            return;
         }
         
         ButtonModel model = group.getSelection();
         
         // Models are compared by identity with the group's selected model; for example, id btn1
         // with click gives getElementById("btn1").click(); and a newline.
         if (click.getModel() == model) {
            generatedScript = generatePrefix().append("click()").append(";\n").toString();
         } else if (alarms.getModel() == model) {
            
            String alarm = null;
            
            // With id btn1, status gives getElementById("btn1").alarms.status; while set leaves
            // alarm null and gives getElementById("btn1").alarms; with no field.
            if (status.isSelected()) {
               alarm = ".status";
            } else if (text.isSelected()) {
               alarm = ".text";
            }
            
            generatedScript = generatePrefix().append("alarms").append( alarm != null ? alarm : "" ).append(";\n").toString();
         }
         
         // Reached only after generatedScript is stored; the early return above skips it.
         performCancel();
      }
      
      /**
       * Builds getElementById("<id>"). from the selected value's toString(), so callers must have
       * checked that the selection is not null.
       */
      private StringBuffer generatePrefix() {
         return new StringBuffer("getElementById").append("(").append("\"").append(cbButtons.getSelectedValue().toString()).append("\"").append(")")
            .append(".");
      }

   }

   /**
    * The owner must be a WebSiteCreator or the cast throws ClassCastException.
    */
   public JDialog getDialog(Window owner) {
      return new BWizard((WebSiteCreator) owner);
   }

   public String getScriptText() {
      return generatedScript;
   }

   /**
    * The output depends only on the dialog choices, so neither this setter nor setScriptText has
    * any effect.
    */
   public void setParentScope(String scope) {
   }
   
   
   public void setScriptText(String scriptText) {
   }
}
