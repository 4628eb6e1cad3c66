/*
 * Generates window-level script statements from checkboxes in a modal dialog: load a document,
 * alert, confirm, prompt, close a service panel, and set fullscreen or totalFullscreen. Before the
 * dialog is shown, setScriptText scans the existing script for returnValueN names, so that confirm
 * and prompt results get a variable name not already used. On OK, performOk appends one statement
 * per checked action in a fixed order, each optionally prefixed by the parent scope. It then
 * stores the text in generatedScript and closes the dialog, and getScriptText hands that text
 * back.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PagesBrowserDialog;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This wizard should be used to perform Window level tasks.
 */
public class WindowWizard implements ScriptWizard {

  /**
   * Null until performOk passes its check that some action is selected.
   */
  private String generatedScript;
  private String parentScope;
  private String scriptText;
  /**
   * Prefix for the variables that hold confirm and prompt results; the regex in
   * buildVariablesTable searches for the same literal.
   */
  private static final String ASSIG = "returnValue";
  /**
   * Names of the form returnValueN, either found in the script or already handed out by nextVar.
   * Null until one of those two methods first creates it.
   */
  private HashSet variables;
  /**
   * Last name chosen by nextVar; performOk reads it right after each call.
   */
  private String nextVar;

  public JDialog getDialog(Window window) {
    return new WWizard( (WebSiteCreator) window);
  }

  public String getScriptText() {
    return generatedScript;
  }

  public void setScriptText(String scriptText) {
    this.scriptText = scriptText;
    // The scan must run before performOk, so that nextVar avoids names the script already uses.
    buildVariablesTable();
  }

  private void buildVariablesTable() {

    // Null or empty text leaves variables as it was, which is null on a fresh wizard; nextVar then
    // creates an empty set.
    if (scriptText == null || scriptText.equals("")) {
      return;
    }
    variables = new HashSet();
    // The leading \b keeps names such as myreturnValue1 out. A script containing var returnValue0
    // = ...; returnValue3 yields the set {returnValue0, returnValue3}.
    Pattern patt = Pattern.compile("\\breturnValue\\d+");
    Matcher matcher = patt.matcher(scriptText);
    while (matcher.find()) {
      String s = matcher.group();
      variables.add(s);
    }
  }

  public void setParentScope(String scope) {
    if (scope != null) {
      parentScope = "window";
    }
    else {
      parentScope = scope;
    }
  }

  /**
   * Picks the lowest free suffix: with {returnValue0, returnValue1} it tries 0 and 1 and settles
   * on returnValue2. Adding the name to the set makes a second call in the same performOk, for
   * confirm and then prompt, return returnValue3 rather than the same name.
   */
  public void nextVar() {
    int i = 0;
    String generic = ASSIG + i;
    if (variables != null) {
      while (variables.contains(generic)) {
        i++;
        generic = ASSIG + i;
      }
    }
    else {
      variables = new HashSet();
    }
    nextVar = generic;
    variables.add(nextVar);
  }

  public class WWizard
      extends WizardDialog implements Properties {

    private JCheckBox loadPage;
    private JCheckBox alert;
    private JCheckBox confirm;
    private JCheckBox prompt;
    private JCheckBox closeSp;
    private JCheckBox fullScreen;
    private JCheckBox totalFullScreen;
    private JTextField loadPageTF;
    private JTextField alertTF;
    private JTextField confirmTF;
    private JTextField promptTF;
    private JTextField closeSpTF;
    private JRadioButton trueFS;
    private JRadioButton falseFS;
    private JRadioButton trueTFS;
    private JRadioButton falseTFS;

    private WebSiteCreator owner;

    public WWizard(WebSiteCreator owner) {
      super(owner, "Window script wizard", true);
      this.owner = owner;
      getContentPane().add(buildWizard(), BorderLayout.CENTER);
      getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
    }

    protected JPanel buildWizard() {

      loadPage = new JCheckBox("Load document");
      alert = new JCheckBox("Alert message");
      confirm = new JCheckBox("Confirmation message");
      prompt = new JCheckBox("Prompt for input");
      closeSp = new JCheckBox("Close a service panel");
      fullScreen = new JCheckBox("Set to full screen");
      // The two fullscreen checkboxes exclude each other: checking one unchecks the other, while
      // both may be left unchecked.
      fullScreen.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (fullScreen.isSelected()) {
            totalFullScreen.setSelected(false);
          }
        }
      });
      totalFullScreen = new JCheckBox("Set to total full screen");
      totalFullScreen.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (totalFullScreen.isSelected()) {
            fullScreen.setSelected(false);
          }
        }
      });
      promptTF = new JTextField(20);
      loadPageTF = new JTextField(20);
      alertTF = new JTextField(20);
      closeSpTF = new JTextField(20);
      confirmTF = new JTextField(20);
      // Both true/false pairs start at true; the ButtonGroups below make each pair exclusive.
      trueFS = new JRadioButton("true", true);
      falseFS = new JRadioButton("false");
      trueTFS = new JRadioButton("true", true);
      falseTFS = new JRadioButton("false");

      JButton services = new JButton("Browse...");
      services.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The current closeSpTF text is passed to the selector. On OK the chosen ID replaces it
          // and closeSp is checked, so picking a service also selects the action.
          GenericServiceSelector selector = new GenericServiceSelector(
              WWizard.this, owner.getAllServices(),
              closeSpTF.getText(), 2);
          selector.setLocationRelativeTo(WWizard.this);
          selector.pack();
          selector.setLocation(Utils.getLocation(selector));
          selector.setVisible(true);

          if (selector.ok) {
            closeSpTF.setText(selector.getServiceID().longId);
            closeSpTF.setCaretPosition(0);
            closeSp.setSelected(true);
          }
        }
      });

      JButton pages = new JButton("Browse...");
      pages.addActionListener(new SiteResourceBrowseAction());

      ButtonGroup bgFS = new ButtonGroup();
      bgFS.add(trueFS);
      bgFS.add(falseFS);
      ButtonGroup bgTFS = new ButtonGroup();
      bgTFS.add(trueTFS);
      bgTFS.add(falseTFS);

      String message = "Select functions to perform at the window level";
      JPanel center = new JPanel(new GridBagLayout());
      center.setBorder(BorderFactory.createTitledBorder(message));

      // The grid has up to three columns: checkbox, text field and, where there is one, a Browse
      // button. The field has weightx 1.0, so it takes the extra width. Rows without a button use
      // REMAINDER, so their field runs to the end of the row.
      GridBagConstraints cons = new GridBagConstraints();
      cons.gridx = 0;
      cons.gridy = 0;
      cons.weightx = 0.0;
      cons.anchor = GridBagConstraints.WEST;
      cons.fill = GridBagConstraints.NONE;
      cons.gridwidth = 1;
      center.add(loadPage, cons);
      cons.gridx++;
      cons.weightx = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      center.add(loadPageTF, cons);
      cons.gridx++;
      cons.weightx = 0.01;
      cons.fill = GridBagConstraints.HORIZONTAL;
      center.add(pages, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.weightx = 0.0;
      cons.gridwidth = 1;
      cons.fill = GridBagConstraints.NONE;
      cons.anchor = GridBagConstraints.WEST;
      center.add(alert, cons);
      cons.gridx++;
      cons.weightx = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      center.add(alertTF, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      cons.gridwidth = 1;
      center.add(prompt, cons);
      cons.gridx++;
      cons.weightx = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      center.add(promptTF, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      cons.gridwidth = 1;
      center.add(confirm, cons);
      cons.gridx++;
      cons.weightx = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      center.add(confirmTF, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      cons.gridwidth = 1;
      center.add(closeSp, cons);
      cons.gridx++;
      cons.weightx = 1.0;
      cons.fill = GridBagConstraints.HORIZONTAL;
      center.add(closeSpTF, cons);
      cons.gridx++;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      center.add(services, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.weightx = 0.0;
      cons.fill = GridBagConstraints.NONE;
      cons.gridwidth = 1;
      center.add(fullScreen, cons);
      // One FlowLayout with zero gaps serves both radio panels, packing each true/false pair
      // tightly at the left of its cell.
      FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 0, 0);
      JPanel temp = new JPanel(fl);
      temp.add(trueFS);
      temp.add(falseFS);
      cons.gridx++;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      center.add(temp, cons);

      cons.gridx = 0;
      cons.gridy++;
      cons.gridwidth = 1;
      center.add(totalFullScreen, cons);
      temp = new JPanel(fl);
      temp.add(trueTFS);
      temp.add(falseTFS);
      cons.gridx++;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      center.add(temp, cons);

      return center;
    }

    protected void performOk() {
      // At least one checkbox must be checked; otherwise a message is shown and the dialog stays
      // open with generatedScript unchanged.
      if (alert.isSelected() || loadPage.isSelected() ||
          confirm.isSelected() || closeSp.isSelected() ||
          prompt.isSelected() || fullScreen.isSelected() ||
          totalFullScreen.isSelected()) {
        //OK
      }
      else {
        JOptionPane.showMessageDialog(owner,
                                      "No action selected.");
        return;
      }
      StringBuffer pre = new StringBuffer();

      // Statements come out in this fixed order whatever the on-screen order, which lists prompt
      // before confirm. Each gets the scope and a dot in front when parentScope is non-null.
      if (loadPage.isSelected()) {
        pre.append(parentScope == null ? "" : parentScope).
            append(parentScope == null ? "" : ".").
            append("loadDocument").
            append("(").
            append("\"").
            append(loadPageTF.getText()).
            append("\"").
            append(")").
            append(";\n");
      }
      // With scope window and alert text Hi, this appends window.alert("Hi"); and a newline.
      if (alert.isSelected()) {
        pre.append(parentScope == null ? "" : parentScope).
            append(parentScope == null ? "" : ".").
            append("alert").
            append("(").
            append("\"").
            append(alertTF.getText()).
            append("\"").
            append(")").
            append(";\n");

      }
      // The confirm result goes into a fresh variable, with a comment line before it. With no
      // earlier returnValue names and scope window, this yields //this value is a boolean and then
      // var returnValue0 = window.confirm("..."); on the next line.
      if (confirm.isSelected()) {
        nextVar();
        pre.append("//this value is a boolean").
            append("\n").
            append("var ").
            append(nextVar).
            append(" = ").
            append(parentScope == null ? "" : parentScope).
            append(parentScope == null ? "" : ".").
            append("confirm").
            append("(").
            append("\"").
            append(confirmTF.getText()).
            append("\"").
            append(")").
            append(";\n");
      }
      if (closeSp.isSelected()) {
        pre.append(parentScope == null ? "" : parentScope).
            append(parentScope == null ? "" : ".").
            append("closeServicePanel").
            append("(").
            append("\"").
            append(closeSpTF.getText()).
            append("\"").
            append(")").
            append(";\n");
      }
      // If confirm was also checked it has already taken returnValue0, so prompt gets
      // returnValue1.
      if (prompt.isSelected()) {
        nextVar();
        pre.append("//this value is a String").
            append("\n").
            append("var ").
            append(nextVar).
            append(" = ").
            append(parentScope == null ? "" : parentScope).
            append(parentScope == null ? "" : ".").
            append("prompt").
            append("(").
            append("\"").
            append(promptTF.getText()).
            append("\"").
            append(")").
            append(";\n");
      }
      // Only the radio button of the checked mode matters; for example, fullScreen checked with
      // false selected gives fullscreen = false; with the scope in front.
      if (fullScreen.isSelected()) {
        if (trueFS.isSelected()) {
          pre.append(parentScope == null ? "" : parentScope).
              append(parentScope == null ? "" : ".").
              append("fullscreen = true").
              append(";\n");
        }
        else {
          pre.append(parentScope == null ? "" : parentScope).
              append(parentScope == null ? "" : ".").
              append("fullscreen = false").
              append(";\n");
        }
      }
      if (totalFullScreen.isSelected()) {
        if (trueTFS.isSelected()) {
          pre.append(parentScope == null ? "" : parentScope).
              append(parentScope == null ? "" : ".").
              append("totalFullscreen = true").
              append(";\n");
        }
        else {
          pre.append(parentScope == null ? "" : parentScope).
              append(parentScope == null ? "" : ".").
              append("totalFullscreen = false").
              append(";\n");
        }
      }
      // Stored before closing, so getScriptText can return it after the dialog is gone.
      generatedScript = pre.toString();

      performCancel();
    }

    private class SiteResourceBrowseAction implements ActionListener {

      public SiteResourceBrowseAction() {
      }

      public void actionPerformed(ActionEvent e) {

        // PagesBrowserDialog is made modal and centred on screen, so getSelectedValue is read only
        // after the user closes it. A null value leaves the field and the checkbox as they were.
        PagesBrowserDialog ap = new PagesBrowserDialog(WWizard.this,
            false);
        ap.setModal(true);
        ap.pack();
        ap.setLocationRelativeTo(null);
        ap.setVisible(true);

        if (ap.getSelectedValue() != null) {
          JTextField textField = loadPageTF;
          textField.setText(ap.getSelectedValue());
          textField.setCaretPosition(0);
          // Choosing a page also checks Load document.
          loadPage.setSelected(true);
        }
      }
    }
  }
}
