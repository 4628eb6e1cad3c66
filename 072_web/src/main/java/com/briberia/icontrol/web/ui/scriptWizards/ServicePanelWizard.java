/*
 * Builds a one-line script call that opens a service panel, from a small modal dialog in which the
 * user types or browses for a service ID. getDialog creates the inner dialog against the owning
 * WebSiteCreator. Pressing OK in that dialog writes the outer generatedScript field, and
 * getScriptText returns it to the caller once the dialog has closed. Until OK succeeds,
 * getScriptText returns null.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ServicePanelWizard implements ScriptWizard {

  private static final Logger log = Logger.getLogger(ServicePanelWizard.class);
  /**
   * Set only by SPWizard.performOk, and only once its blank-field check passes; otherwise it stays
   * null.
   */
  private String generatedScript;
  private String parentScope;

  public JDialog getDialog(Window window) {
    // The cast means window must be a WebSiteCreator, otherwise a ClassCastException is thrown;
    // the creator also supplies the list of services for the browser.
    return new SPWizard( (WebSiteCreator) window);
  }

  public String getScriptText() {
    return generatedScript;
  }

  public void setScriptText(String script) {
  }

  public void setParentScope(String parentScope) {
    this.parentScope = parentScope;
  }

  public class SPWizard
      extends WizardDialog implements Properties {

    private JTextField tfService;

    private WebSiteCreator owner;

    public SPWizard(WebSiteCreator owner) {
      super(owner, "Service panel wizard", true);
      this.owner = owner;
      getContentPane().add(buildWizard(), BorderLayout.CENTER);
      getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
    }

    protected JPanel buildWizard() {
      tfService = new JTextField(30);
      JButton serviceBrowse = new JButton("Browse...");
      serviceBrowse.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          GenericServiceSelector selector = new GenericServiceSelector(
              SPWizard.this, owner.getAllServices(),
              "", 0);
          selector.setLocationRelativeTo(SPWizard.this);
          selector.pack();
          selector.setLocation(Utils.getLocation(selector));
          selector.setVisible(true);

          // The selector's result is read only after setVisible returns. A null service ID clears
          // the field, and moving the caret to 0 keeps the start of a long ID in view.
          if (selector.ok) {
            tfService.setText(selector.getServiceID() == null ? "" :
                              selector.getServiceID().longId);
            tfService.setCaretPosition(0);
          }
        }
      });

      JPanel center = new JPanel(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weighty = 1.0;
      constraints.insets = new Insets(2, 2, 2, 2);
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 0.0;
      // This gridwidth of 2 is still in force when the text field is added below, so the field
      // spans columns 1 and 2 and the Browse button lands in column 3.
      constraints.gridwidth = 2;

      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 1.0;
      center.add(tfService, constraints);

      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = 1;
      constraints.gridx = 3;
      constraints.gridy = 0;
      constraints.weightx = 0.0;
      center.add(serviceBrowse, constraints);

      center.setBorder(BorderFactory.createTitledBorder("Select service to view panel"));

      return center;
    }

    protected void performOk() {
      String service = tfService.getText();
      // A blank or whitespace-only field is refused with a message, and the dialog stays open with
      // generatedScript untouched.
      if (service == null || service.trim().equals("")) {
        JOptionPane.showMessageDialog(owner,
                                      "No service selected.");
        return;
      }

      // The service text goes between quotes; for service abc the script is
      // openServicePanel("abc"); followed by a newline.
      generatedScript = new StringBuffer().
          append("openServicePanel(\"").
          append(service).append("\"").
          append(")").append(";\n").toString();

      // The dialog is closed through performCancel only after the script is stored, so the caller
      // can read it through getScriptText.
      performCancel();
    }
  }
}
