package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import javax.swing.JInternalFrame;

/**
 * Closes the current page frame through its default close action.
 */
public class CloseCommand extends AbstractCommand {
    
    /*-*********************************************************************
     *  Public Constructors
     ***********************************************************************/
    
    /**
     * Creates a new CloseCommand instance.
     * @param newName the name of the function
     * @param newDrawingEditor the drawing editor
     */
    public CloseCommand(String newName, DrawingEditor newDrawingEditor) {
        super(newName, newDrawingEditor);
    }

    /**
     * Creates a new CloseCommand instance.
     * @param newName the name of the function
     * @param newDrawingEditor the drawing editor
     * @param newIsViewRequired true if a view is required
     */
    public CloseCommand(String newName, DrawingEditor newDrawingEditor, boolean newIsViewRequired) {
        // newIsViewRequired is passed unchanged to AbstractCommand.
        super(newName, newDrawingEditor, newIsViewRequired);
    }
    
    
    /*-*********************************************************************
     * Public Methods
     ***********************************************************************/

    /**
     * @see CH.ifa.draw.framework.Command#execute()
     */
    public void execute() {

    	// This acts on the static current frame, not on this editor's desktop. isExecutable only
    	// checks that some frame exists, so getCurrentFrame must be non-null whenever any frame is
    	// open.
    	MirandaPageMaker.getCurrentFrame()
				.doDefaultCloseAction();

    }

    /**
     * @see CH.ifa.draw.framework.Command#isExecutable()
     */
    public boolean isExecutable() {
		// get a reference to the creator frame
		MirandaPageMaker mpm = (MirandaPageMaker) this
				.getDrawingEditor();
		JInternalFrame[] frames = mpm.getDesktop().getAllFrames();
		if (frames.length == 0)
			return false;
		else
			return true;

    }
    
    
}
