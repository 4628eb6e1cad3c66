/*
 * Creates the new, open and save page buttons. New asks the application to prompt for a page, open
 * runs an OpenPageCommand, and save runs the save command the application holds. checkEnabled
 * disables all three while no site is loaded, and once one is, it allows saving only while a
 * current frame is visible.
 */
package com.briberia.icontrol.web.toolbars;

import com.briberia.icontrol.web.command.OpenPageCommand;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.util.Properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <code>FileGroupButton</code>,此类显示文件容器.
 *
 */

class FileGroupButton extends GroupButton implements Properties {
	private JButton mNewButton, mOpenButton, mSaveButton;

	private MirandaPageMaker app;

	/**
	 * Constructs the File Group Buttons
	 */
	public FileGroupButton(MirandaPageMaker app) {
		super();
		this.app = app;
		mNewButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/new", "New page");
		mNewButton.setToolTipText("New page");
		mNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				FileGroupButton.this.app.promptNew();

			}
		});
		mOpenButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/open", "Open page");
		mOpenButton.setToolTipText("Open page");
		mOpenButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				OpenPageCommand cmd = new OpenPageCommand("", FileGroupButton.this.app);
				cmd.execute();
			}
		});
		mSaveButton = createButton("/com/briberia/icontrol/web/images/toolbarIcons/save", "Save page");
		mSaveButton.setToolTipText("Save page");
		mSaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Uses the application's own save command object rather than building a new one
				// per click.
				FileGroupButton.this.app.getSavePageCMD().execute();
			}
		});
	}

	public void checkEnabled() {
		if (MirandaPageMaker.getSite() == null) {
			mNewButton.setEnabled(false);
			mOpenButton.setEnabled(false);
			mSaveButton.setEnabled(false);
		} else {
			mNewButton.setEnabled(true);
			mOpenButton.setEnabled(true);
			// Save needs an open, visible page frame; with a site but no such frame, only new and
			// open are available.
			if (MyMDI_DrawApplication.getCurrentFrame() != null && MyMDI_DrawApplication.getCurrentFrame().isVisible())
				mSaveButton.setEnabled(true);
			else
				mSaveButton.setEnabled(false);
		}
	}
}
