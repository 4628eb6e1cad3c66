package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.Properties;

import java.beans.PropertyVetoException;

import org.apache.log4j.Logger;

/**
 * This class is in charge of the "save" command that will actually under
 * the hood do some checkings and will delegate on the SaveAs command if
 * the user is trying to save for the first time.
 */
public class SavePageCommand extends AbstractCommand
	implements Properties, SiteVariables
{
    private static final Logger log = Logger.getLogger(SavePageCommand.class);
	private MirandaPageMaker mpm = (MirandaPageMaker)this.getDrawingEditor();

	/**
	 * Passed to whichever command the save is delegated to, so progress appears under this
	 * dialog's title.
	 */
	private TaskProgressDialog privateWaitDialog = new TaskProgressDialog(mpm,
			"Saving page ...", SAVE_TASKS);

	private SavePageAsCommand saveAsCMD;
	private SaveWidgetAsCommand saveWidgetCMD;

	public SavePageCommand (String name, MirandaPageMaker app,
			SavePageAsCommand saveAsCMD, SaveWidgetAsCommand saveWidgetCMD)
	{
		super(name, app);

		this.saveAsCMD = saveAsCMD;
		this.saveWidgetCMD = saveWidgetCMD;
	}

	/**
	 * Saves the current frame, delegating to the widget save command for
	 * widgets and to the SavePageAs command for pages.
	 */
	public void execute()
	{
		String newTitle;
		try
		{
			MyMDI_InternalFrame mmiif = ((MirandaPageMaker)getDrawingEditor()).
				getCurrentFrame();
			// The current title is the desired name, so a title like "Page3" with no ".mpf" still
			// brings up the name prompt in SavePageAsCommand.
			newTitle = doExecute( mmiif, privateWaitDialog,
					((MirandaPageMaker)getDrawingEditor()).getCurrentFrame().getTitle() );
			mpm.setFrameTitle( newTitle, mmiif.getDrawingView());
			mpm.checkMenu();
		} catch( Exception e )
		{
			// Nothing to do
		}
		// Hidden and disposed on every path, cancel included.
		privateWaitDialog.setVisible( false );
		privateWaitDialog.dispose();
	}




	protected String doExecute( MyMDI_InternalFrame page,
			TaskProgressDialog waitDialog, String desiredName )
		throws Exception
	{
		// if it is a Widget then we have to call different page maker command
		if( page.getDrawing() instanceof MyWidgetDrawing )
		{
			String title = "";
			// The edit-mode flag comes from the editor's current view, not from page.
			MyWidgetDrawing d = (MyWidgetDrawing)getDrawingEditor().view().
				drawing();
			// In edit mode nothing is saved here. The title stays empty, and that empty title is
			// passed to reloadWidget and returned.
			if( d.isEditMode() )
			{
				try {
					//in edit mode the current frame is only deselected
					MyMDI_InternalFrame frame =
						((MirandaPageMaker)getDrawingEditor()).
							getCurrentFrame();
					// A veto is only logged.
					frame.setSelected(false);
				} catch (PropertyVetoException xcpt) {
					log.warn( "doExecute", xcpt );
				}
			}
			else
			{
				//run the widget Save As scenario
				title = saveWidgetCMD.doExecute(page, waitDialog, desiredName);
			}
			mpm.reloadWidget(title);
			return title;
		}
		return saveAsCMD.doExecute(page, waitDialog, desiredName);
	}

	/**
	 * Requires a site and a current frame; unlike save-as, this does not check visibility.
	 */
	public boolean isExecutable() {
		return (MirandaPageMaker.getSite() != null && MirandaPageMaker.getCurrentFrame() != null);
	}
}
