/*
 * Creates an empty JavaScript function declaration under a name the user picks, checked against
 * the functions already in the script. setScriptText scans the given script for declared names and
 * stores them in functions. FWizard's live name check and its Auto generate button consult that
 * set, so duplicates are only caught if setScriptText ran before the dialog is used. On OK the
 * declaration is stored in generatedScript and returned by getScriptText.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FunctionWizard implements ScriptWizard {
	
	private String scriptText;
	private final static String FUNCTION = "function ";
	/**
	 * Names declared in the last non-empty script given to setScriptText; while it is null the
	 * dialog treats no names as taken.
	 */
	private HashSet functions;
	private String generatedScript;
	
	
	public JDialog getDialog(Window owner) {
		return new FWizard((WebSiteCreator) owner);
	}

	public String getScriptText() {
		return generatedScript;
	}
	
	
	public void setScriptText(String scriptText) {
		this.scriptText = scriptText;
		buildFunctionTable();
	}
	
	private void buildFunctionTable() {
		if (scriptText == null || scriptText.equals("")) {
			return;
		}
		
		functions = new HashSet();
		// Each match takes the trimmed text between the keyword and the next '(' as a name, so
		// "function foo (a)" yields foo. The next search starts just past the keyword, so every
		// occurrence is visited.
		int index = scriptText.indexOf(FUNCTION);
		while (index > -1) {
			int i = scriptText.indexOf('(', index);
			if (i >= 0) {
				String func = scriptText.substring(index + FUNCTION.length(),i);
				functions.add(func.trim());
			}
			
			index = scriptText.indexOf(FUNCTION,index + FUNCTION.length());
		}
	}

	/**
	 * Scope plays no part in the declaration built here.
	 */
	public void setParentScope(String scope) {
	}


	public class FWizard extends WizardDialog implements Properties {

		private WebSiteCreator owner;
		
		private JTextField funcName;
		private JCheckBox thisScope;
		private JLabel errosLabel;
		public FWizard(WebSiteCreator owner) {
			super(owner, "Function script wizard", true);
			this.owner = owner;
			Container contentPane = getContentPane();
			contentPane.add(buildWizard(), BorderLayout.CENTER);
			contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);
		}
		
		protected JPanel buildWizard() {
			
			JPanel panel = new JPanel();
			
			panel.setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			int x = 0, y = 0;
			gc.gridx = x;
			gc.gridy = y;
			panel.add(new JLabel("Name: "), gc);
			
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			x++;
			gc.gridx = x;
			funcName = new JTextField();
			panel.add(funcName, gc);
			
			funcName.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					checkUpdates();
				}
				public void insertUpdate(DocumentEvent e) {
					checkUpdates();
				}
				public void removeUpdate(DocumentEvent e) {
					checkUpdates();
				}
				
				public void checkUpdates() {
					// Runs on every edit, and a duplicate name is reported ahead of a space. An
					// empty label means the name is valid, and performOk relies on that.
					if (functions != null && functions.contains(funcName.getText().trim())) {
						errosLabel.setText("Function name already exists!");
					} else if (funcName.getText().indexOf(" ") > -1) {
						errosLabel.setText("Function can not contain spaces!");
					} else {
						errosLabel.setText("");
					}
				}
			});
			
			JButton create = new JButton("Auto generate");
			create.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Tries function0, function1 and so on, taking the first unused name; with
					// function0 and function1 taken it sets function2. Setting the text fires the
					// document listener, so the error label is refreshed.
					int i = 0;
					String generic = "function" + i;
					if (functions != null) {
						while(functions.contains(generic)) {
							i++;
							generic = "function" + i;
						}
					}
					funcName.setText(generic);
				}
			});
			x++;
			gc.weightx = 0.0;
			gc.fill = GridBagConstraints.NONE;
			gc.gridx = x;
			gc.gridy = y;
			gc.anchor = GridBagConstraints.SOUTHEAST;
			panel.add(create, gc);
			gc.anchor = GridBagConstraints.CENTER; //return anchor to a default value
			
			
			x = 0;
			y++;
			gc.weightx = 0.0;
			gc.fill = GridBagConstraints.NONE;
			gc.gridx = x;
			gc.gridy = y;
			panel.add(new JLabel("Modifiers: "), gc);
			
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			x++;
			gc.gridx = x;
			thisScope = new JCheckBox("this scope");
			panel.add(thisScope, gc);
			
			x = 0;
			y++;
			// The error label spans both columns, and its 300 by 50 preferred size reserves room
			// for the messages set by the name check.
			gc.gridwidth = 2;
			gc.weightx = 1.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.gridx = x;
			gc.gridy = y;
			gc.anchor = GridBagConstraints.WEST;
			errosLabel = new JLabel();
			errosLabel.setPreferredSize(new Dimension(300,50));
			panel.add(errosLabel, gc);
			
			
			panel.setBorder(BorderFactory.createTitledBorder("Create new java script function"));
			return panel;
		}

		protected void performOk() {
			// Rejects an empty name and any name the live check has flagged.
			if (funcName.getText() == null || funcName.getText().equals("") || !errosLabel.getText().equals("")) {
				JOptionPane.showMessageDialog(owner, "Invalid function name.");
				return;
			}
			
			// Example: name init with this scope ticked gives this.init = function init() { then
			// the placeholder comment line and a closing brace, each on its own line.
			generatedScript = new StringBuffer().append(thisScope.isSelected() ? "this." + funcName.getText() + " = " : "")
			.append(FUNCTION + funcName.getText()).append("() {").append("\n").append("//add function code here")
			.append("\n").append("}").append("\n")
			.toString();
			performCancel();
		}
	}
}
