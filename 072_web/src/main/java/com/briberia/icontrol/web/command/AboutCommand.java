package com.briberia.icontrol.web.command;

import com.briberia.icontrol.common.gui.AboutDialog;
import com.briberia.icontrol.web.util.Properties;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This class is responsible for displaying the About dialog when the Help|About
 * menu option is selected
 * 
 */
public class AboutCommand extends AbstractAction implements Properties {

	// ----------------------- Data Members --------------------------------

	/**
	 * Holds a reference to the Web Creator object so that it may be referred to
	 */
	JFrame app = null;

	// ---------------------- Constructors ---------------------------------

	/**
	 * Creates the command object
	 * 
	 * @param name
	 *            the string that labels the command
	 * @param app
	 *            a reference to the creator frame
	 */
	public AboutCommand(String name, JFrame app) {
		super(name);
		// Used only as the owner frame of the About dialog.
		this.app = app;
	}

	// ---------------------- Public Methods -------------------------------

	/**
	 * Called when the Help|About menu option is selected. This method calls the
	 * execute method
	 */
	public void actionPerformed(ActionEvent e) {
		// The event is ignored, so execute() can also be called directly without one.
		execute();
	}

	/**
	 * This method displays the About dialog. The paramteres for the dialog are:
	 * image - the image to be displayed on the dialog the images should be
	 * available in the com/briberia/icontrol/web/images/logos directory location
	 * of the text (in the format rectangle(x,y,width,height)) version - the
	 * version of the iControl web being shown
	 * 
	 * 
	 */
	public void execute() {

		// show the About modal dialog
		AboutDialog dialog = new AboutDialog(
				app,
				"About iControlWeb",
				new ImageIcon(
						getClass()
								.getResource(
										"/com/briberia/icontrol/web/images/logos/icontrolweb-creator-splashscreen.gif")),
				new java.awt.Rectangle(15, 370, 150, 20), "Version 3.00");
		// A new dialog is built on every call and no reference to it is kept.
		dialog.setVisible(true);
	}

}
