package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.Properties;

import javax.swing.JInternalFrame;

/**
 * This class is an EditorCommand which saves all opened pages.
 * It waits until all pages are processed.
 */
public class SaveAllPagesCommand extends AbstractCommand implements SiteVariables, Properties {
	/**
	 * Field initializers run after super(name, app), so getDrawingEditor() already returns the app
	 * passed in. The progress dialog below relies on this.
	 */
	private MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
	private SavePageCommand saveCMD;
	
	final TaskProgressDialog privateWaitDialog = new TaskProgressDialog(mpm, "Saving all ...", SAVE_TASKS);

	public SaveAllPagesCommand(String name, MirandaPageMaker app, SavePageCommand saveCMD) {
		super(name, app);
		this.saveCMD = saveCMD;
	}

    /**
     * Saves all pages represented by an open JDesktopPane.
     */
	public void execute() {
        JInternalFrame[] allFrames = mpm.getDesktop().getAllFrames();
		// Every open frame is saved, not only the current one, and all share one progress dialog.
		for (int i=0; i<allFrames.length; i++){
            MyMDI_InternalFrame page = (MyMDI_InternalFrame)allFrames[i];
			try {
				String newTitle = saveCMD.doExecute(page, privateWaitDialog, page.getTitle());
				mpm.setFrameTitle(newTitle, page.getDrawingView());
			}
            catch (Exception e) {
            }
		}
        mpm.checkMenu();

        // The shared dialog is closed once, after all frames are processed.
        privateWaitDialog.setVisible(false);
        privateWaitDialog.dispose();
	}
    
    /**
     * Checks if a page is currently open and visible.
     *
     * @return true if the current frame exists and is visible
     */
	public boolean isExecutable() {
        JInternalFrame currentFrame = MyMDI_DrawApplication.getCurrentFrame();
		return ((currentFrame != null) && (currentFrame.isVisible()));
	}
}
