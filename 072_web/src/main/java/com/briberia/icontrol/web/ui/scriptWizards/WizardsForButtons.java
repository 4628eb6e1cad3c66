/*
 * Shows a row of buttons that each launch one kind of script wizard and paste its output into a
 * script text area. setTextArea and setParentScope are meant to be called first: with no text area
 * the buttons do nothing, and the scope is handed on to each wizard. doActionPerformed carries the
 * flow. It creates the wizard through WizardFactory, gives it the current script and the scope,
 * shows its dialog, then inserts the generated text at the caret.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.web.creator.WebSiteCreator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WizardsForButtons
    extends JPanel {

  private JEditTextArea textArea;
  /**
   * Passed as it stands to each wizard's setParentScope; null unless setParentScope was called.
   */
  private String scope;

  public WizardsForButtons(final WebSiteCreator owner) {
    setBorder(BorderFactory.createTitledBorder("Generate script"));

    JButton button = new JButton("Zone...");
    button.setToolTipText("Set a zone's content");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Each button passes a type name that WizardFactory matches. A name it does not match
        // would throw IllegalArgumentException from inside the listener.
        doActionPerformed("zoneWizard", owner);
      }
    });
    add(button);

    button = new JButton("Case");
    button.setToolTipText("Add a case structure base upon status");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("caseWizard", owner);
      }
    });
    add(button);

    button = new JButton("Mouse...");
    button.setToolTipText("Detect which mouse button was clicked");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("mouseWizard", owner);
      }
    });
    add(button);

    button = new JButton("Connect crosspoint...");
    button.setToolTipText("Connect a crosspoint");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("connectCrosspointWizard", owner);
      }
    });
    add(button);

    button = new JButton("Add function...");
    button.setToolTipText("Add a function");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("functionWizard", owner);
      }
    });
    add(button);

    button = new JButton("Open service panel...");
    button.setToolTipText("Opens a service panel");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("servicePanelWizard", owner);
      }
    });
    add(button);

    button = new JButton("Player...");
    button.setToolTipText("Change player assignments");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("playerWizard", owner);
      }
    });
    add(button);

    button = new JButton("Window...");
    button.setToolTipText("Perform Window level functions");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("windowWizard", owner);
      }
    });
    add(button);

    button = new JButton("Navigator...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doActionPerformed("navigatorWizard", owner);
      }
    });
    add(button);

  }

  private void doActionPerformed(String wizardType, WebSiteCreator owner) {
    // Clicks are ignored until setTextArea has supplied a text area.
    if (textArea == null) {
      return;
    }
    ScriptWizard sw = WizardFactory.getInstance().getWizard(wizardType);
    // The whole current script is passed, so a wizard such as WindowWizard can pick variable names
    // not already in use.
    sw.setScriptText(textArea.getText());
    sw.setParentScope(scope);
    JDialog diag = sw.getDialog(owner);
    if (diag != null) {
      diag.pack();
      diag.setLocationRelativeTo(null);
      diag.setVisible(true);
    }

    // Read right after setVisible, so a result is there only if the dialog blocked until it was
    // closed. Null or empty means nothing was generated, and the text is left alone.
    String text = sw.getScriptText();

    if (text != null && !text.equals("")) {
      // Inserts at the caret and puts the caret back at the start of the insert. With abcd, caret
      // 2 and generated x(); plus a newline, the text becomes ab, the new line, then cd, and the
      // caret stays at 2.
      int carretPos = textArea.getCaretPosition();

      StringBuffer sb = new StringBuffer(textArea.getText());
      sb.insert(carretPos, text);
      textArea.setText(sb.toString());
      textArea.setCaretPosition(carretPos);

      // The focus request is queued with invokeLater, so it runs after the events already pending.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          textArea.requestFocusInWindow();
        }
      });
    }
  }

  public void setTextArea(JEditTextArea textArea) {
    this.textArea = textArea;
  }

  public void setParentScope(String scope) {
    this.scope = scope;
  }
}
