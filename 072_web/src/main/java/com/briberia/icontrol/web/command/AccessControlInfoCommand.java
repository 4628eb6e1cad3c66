package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.dialogs.AccessControlInfoDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

/**
 * Opens the access control information dialog. The drawing editor must be a MirandaPageMaker, or
 * the casts in execute and isExecutable1 fail.
 */
public class AccessControlInfoCommand extends AbstractCommand implements Properties {


	/*-*********************************************************************
	 *  Public Constructors
	 ***********************************************************************/

	/**
	 * Creates a new AccessControlInfoCommand instance.
	 * 
	 * @param newName
	 *            the name of the function
	 * @param newDrawingEditor
	 *            the drawing editor
	 */
	public AccessControlInfoCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor);		
	}

	/*-*********************************************************************
	 * Public Methods
	 ***********************************************************************/

	/**
	 * @see CH.ifa.draw.framework.Command#execute()
	 */
	public void execute() {
		//get a reference to the creator
		MirandaPageMaker mpm = (MirandaPageMaker) this
		.getDrawingEditor();
		
		//create a new dialog containing the information
		AccessControlInfoDialog vacd = new AccessControlInfoDialog(mpm);

		// Each call shows a fresh dialog, and no reference to it is kept.
		vacd.setVisible(true);
	}

	/**
	 * Tells whether the creator currently shows a sidebar.
	 */
	public boolean isExecutable1() {
		//is executable only if there is a sidebar
		MirandaPageMaker frame=(MirandaPageMaker)this.getDrawingEditor();
		// isSidebarHidden returns an int: 0 and -1 both mean there is no sidebar, and any other
		// value counts as a sidebar being shown.
		return (frame.isSidebarHidden()!=0 && frame.isSidebarHidden()!=-1);
	}

}
