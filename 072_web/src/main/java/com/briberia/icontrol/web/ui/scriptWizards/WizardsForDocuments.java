/*
 * Builds a titled panel of buttons that each open a script wizard and insert the script it
 * generates into an attached editor at the caret. Every button handler passes a wizard key and the
 * owning creator to doActionPerformed. That method gets the wizard from WizardFactory, seeds it
 * with the editor's current text and the parent scope, shows its dialog, then reads back the
 * result. Buttons do nothing until setTextArea has been called, and setParentScope supplies the
 * scope that every wizard receives.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.web.creator.WebSiteCreator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Populate a panel with script wizard buttons.
 *
 */


public class WizardsForDocuments  extends JPanel  {



    /**
     * Editor the wizards read from and write into; while it is null, every button click returns
     * without creating a wizard.
     */
    private JEditTextArea textArea;
    /**
     * Scope handed to each wizard; stays null if setParentScope is never called.
     */
    private String scope;


    public WizardsForDocuments(final WebSiteCreator owner) {
	super();

	setBorder(BorderFactory.createTitledBorder("Generate script"));

	// The string passed to doActionPerformed is the key WizardFactory uses to pick the wizard; the
	// buttons differ only in label, tooltip and key.
	JButton button = new JButton("Zone...");
	button.setToolTipText("Set a zone's content");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("zoneWizard", owner);
	}
	});
	add(button);

	//Connect crosspoint...
	button = new JButton("Connect crosspoint...");
	button.setToolTipText("Connect a crosspoint");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("connectCrosspointWizard", owner);
	}
	});
	add(button);

	//Add function...
	button = new JButton("Add function...");
	button.setToolTipText("Add a function");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("functionWizard", owner);
	}
	});
	add(button);


	//for loop
	button = new JButton("For");
	button.setToolTipText("Add a for loop");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("forWizard", owner);
	}
	});
	add(button);


	//Player...
	button = new JButton("Player...");
	button.setToolTipText("Change player assignments");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("playerWizard", owner);
	}
	});
	add(button);


	//Window...
	button = new JButton("Window...");
	button.setToolTipText("Perform Window level functions");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("windowWizard", owner);
	}
	});
	add(button);

	//Navigator...
	button = new JButton("Navigator...");
	button.setToolTipText("Perform Navigator functions");
	button.addActionListener(new java.awt.event.ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    doActionPerformed("navigatorWizard", owner);
	}
	});
	add(button);


    }

    private void doActionPerformed(String wizardType, WebSiteCreator owner) {

	if (textArea == null) {
	    return;
	}

	JDialog diag;
        final ScriptWizard sw =
	    WizardFactory.getInstance().getWizard(wizardType);
	sw.setScriptText(textArea.getText());
	sw.setParentScope(scope);
	// When getDialog returns null, nothing is shown, but the wizard's script text is still read
	// back and inserted.
	diag = sw.getDialog(owner);
	if (diag != null) {
	    diag.pack();
	    diag.setLocationRelativeTo(null);
	    diag.setVisible(true);
	}
	String text = sw.getScriptText();

	// A null or empty result leaves the editor untouched. Example: text "ab", caret 1, result "X"
	// gives "aXb" with the caret put back at 1, before the inserted text.
	if ((text != null) && (!text.equals(""))) {
	    // Insert the generated text at the current carret position
	    int carretPos = textArea.getCaretPosition();
	    StringBuffer sb = new StringBuffer(textArea.getText());
	    sb.insert(carretPos, text);
	    textArea.setText(sb.toString());
	    textArea.setCaretPosition(carretPos);
	    // Focus is requested later on the event queue, after the current event handling has
	    // finished.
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
