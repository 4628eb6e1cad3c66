/*
 * Closes the application frame when triggered, handing the work entirely to its closeFrame method.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction {
	ICWFrame app = null;

	public ExitAction(ICWFrame app) {
		this.app = app;
	}

	public void actionPerformed(ActionEvent e) {
		execute();
	}

	public void execute() {
		app.closeFrame();
	}

}
