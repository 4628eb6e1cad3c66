package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.dialogs.PagesControlInfoDialog;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.util.Properties;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Shows the per-page access permissions dialog. The drawing editor must be a WebSiteCreator, or
 * the cast in execute fails and the catch swallows it.
 */
public class AccessPagesInfoCommand extends AbstractCommand implements Properties{
	/**
	 * Kept in a field so the Runnable can reach it and the catch block can dispose a partly built
	 * dialog.
	 */
	private JDialog diag = null;  // reference to the dialog we are going to show 

	/*-*********************************************************************
	 *  Public Constructors
	 ***********************************************************************/

	/**
	 * Creates a new AccessPagesInfoCommand command. This command is used to instantiate
	 * the mx panel displaying the access permissions by Page.
	 *
	 * @param newName the name of the function
	 * @param newDrawingEditor the drawing editor
	 */
	public AccessPagesInfoCommand(String newName, DrawingEditor newDrawingEditor) {
		super(newName, newDrawingEditor); 
	}



	/*-*********************************************************************
	 * Public Methods
	 ***********************************************************************/

	/**
	 *
	 * @see CH.ifa.draw.framework.Command#execute()
	 */
	public void execute() {
		
		// let's run in try/catch so that we close 
		// everything if anything goes wrong!
		
		try {
			/*
			 * Get a reference to the creator and show the page user
			 * list panel
			 */
	        WebSiteCreator creator = (WebSiteCreator) this.getDrawingEditor();
        
	        // Any exception from here until the Runnable is queued lands in the catch below, which
	        // then hides and disposes the dialog.
	        diag = new PagesControlInfoDialog(creator,PrivilegeManager.getInstance());

	        //make this modal so that the others can't clicikng around breaking the data 
	        diag.setModal(true);
	        
	        //let's get it centered
	        diag.setLocationRelativeTo(null);
	        
	        //pack this to define sizes
	        diag.pack();
	        
	        //show the dialog later on the Swing event thread
	        SwingUtilities.invokeLater(new Runnable() {public void run() {
	        	 // Runs later on the event thread and reads the field at that moment, not when the
	        	 // Runnable was queued.
	        	 diag.setVisible(true);
	        	}
	        });
	        
		} catch(Exception e) {
			// this should close things up if anything goes wrong
			if (diag != null) {
				diag.setVisible(false);
				diag.dispose();
				// Cleared so that a later call does not start with a stale reference.
				diag=null;
			}
		}


	}

	/**
	 *
	 * @see CH.ifa.draw.framework.Command#isExecutable()
	 */
	public boolean  isExecutable() {
		//is enabled if security is enabled and also there is 
		//a site connection and the connection is not local
		return PrivilegeManager.isSecurityEnabled() && 
		MirandaPageMaker.getSite()!=null && 
		!MirandaPageMaker.getSite().isLocal();
	}

}
