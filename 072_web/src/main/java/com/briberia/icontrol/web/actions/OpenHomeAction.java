package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action is responsible with loading the application's 'home' page.<br>
 */
public class OpenHomeAction extends AbstractAction {
	
	ICWFrame app = null;
	
	/**
	 * Constructor.
	 * 
	 * @param app
	 * 		The application frame.
	 */
	public OpenHomeAction(ICWFrame app) {
		// No name is passed to the superclass, so the action has no text of its own; unlike the
		// refresh and page actions it starts enabled.
		this.app = app;
	}
	
	/**
	 * Implements action method
	 * @param e the action argument.
	 */
	public void actionPerformed(ActionEvent e) {
		execute();
	}
	
	/**
	 * Method that takes care of the action's execution.
	 */
	public void execute() {
		app.loadHomePage();
	}
	
}
