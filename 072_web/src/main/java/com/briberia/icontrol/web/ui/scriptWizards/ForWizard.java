/*
 * Returns a fixed for-loop template whose bound is left as a placeholder comment; there is no
 * dialog, and scope and script text are ignored.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import java.awt.Window;

import javax.swing.JDialog;

public class ForWizard implements ScriptWizard {

	
	public JDialog getDialog(Window owner) {
		return null;
	}

	public String getScriptText() {
		return "for (var i = 0; i < /*add value*/; i++) {\n"
			+ "   //add loop code\n}\n";
	}

	public void setParentScope(String scope) {
		
	}
	
	
	public void setScriptText(String scriptText) {
	}
}
