/*
 * Lets the user open one or more pages of the current site in the editor. execute fetches the
 * site's page list off the event thread and shows it in a multi-select list dialog. For each
 * chosen name it builds a URL under the site's pages path, checks the open permission, loads the
 * drawing and passes any background figure to the current frame. The nested dialog adds a New page
 * button that hands over to the editor's new-page prompt. isExecutable enables the command only
 * while a site is open.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class OpenPageCommand extends AbstractCommand	implements Properties {
	private static final Logger	log	= Logger.getLogger(OpenPageCommand.class);

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of the command
	 * @param app
	 *            The PageCreator
	 */
	public OpenPageCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	/** Execution of command */
	public void execute() {
		// The constructor only accepts a MirandaPageMaker, so this cast matches the editor given
		// there.
		final MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
		try {
			// Fetch the page list through Foxtrot so the event thread keeps running;
			// exceptions from the task are rethrown here
			final Vector files = (Vector)Worker.post(new Task() {
				public Object run() throws Exception {
					return MirandaPageMaker.getSite().getAllPages();
				}
			});

			// A null result and an empty list both end here with a warning, and no dialog is
			// built.
			if (files == null || files.size() == 0) {
				JOptionPane.showMessageDialog(mpm, "No pages had been created in the current site", mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
			} else {
				MyGOFLDialog dialog = new MyGOFLDialog(files, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
														"Open pages",
														"Select the page to open",
														"Open",
														"Cancel",
														mpm);
				dialog.pack();
				dialog.setVisible(true);

				// Holds the selected entries, or null when nothing was validated; each entry is
				// cast to String below.
				Vector filenamesSelected = dialog.getValidatedObject();

				if (filenamesSelected != null) {
					String file;

					for (int i = 0; i < filenamesSelected.size(); i++) {
						file = (String)filenamesSelected.get(i);

						try {
							// Resolving against the pages path appends the name only when that URL
							// ends with '/'; otherwise its last segment is replaced.
							URL pagePath = new URL(MirandaPageMaker.getSite().getPagesPath(), file);
						
							// Check for permission
							WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
							// Without a privilege manager the page still loads; only the missing
							// check is logged.
							if (wpm != null)
								wpm.checkPermission("webpage", pagePath, "openWebpage");
							else
								log.error("Cannot get WebPrivilegeManager. No permission verification");
							mpm.loadDrawing(pagePath, file);

							// Reads the background from the drawing now in the editor's view,
							// after loading, and passes it on only when one exists.
							BackgroundFigure bg = CreatorUtils.getBackgroundFigure(mpm.view().drawing());

							if (bg != null) {
								MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(bg);
							}

						} catch (PrivilegeDeniedException e) {
							// A denied page is reported and skipped, and the loop goes on with the
							// next selection; any other exception leaves the loop for the outer
							// handler, which drops the remaining pages and skips dispose and
							// checkMenu.
							log.error("execute - Permission denied.", e);
                        	PrivilegeDeniedErrorDialog.showErrorDialog(mpm, "Permission denied.", "Insufficient permissions to access.", e);
						}
					}
				}
				dialog.dispose();
				// Menus are refreshed once, after all selected pages were handled.
				mpm.checkMenu();
			}
		} catch (Exception e) {
			log.error("execute - error while loading page ", e);
			ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not load page", e);
		}
	}
	
	public boolean isExecutable() {
		return MirandaPageMaker.getSite() != null;
	}

	/**
	 * List dialog that offers a New page button after its own options.
	 */
	private class MyGOFLDialog extends GetObjectFromListDialog {
		public MyGOFLDialog(final Vector allValues, final int selectionMode,
				final String title, final String question, final String validation,
				final String cancellation, final JDialog owner) {

			super(allValues, selectionMode, title, question, validation, cancellation, owner);
		}


		public MyGOFLDialog(final Vector allValues, final int selectionMode,
				final String title, final String question, final String validation,
				final String cancellation, final JFrame owner) {

			super(allValues, selectionMode, title, question, validation, cancellation, owner);
		}

		protected void initComponents()
		{
			super.initComponents();
			// Looks for the first JOptionPane in the content pane; if the parent built none, the
			// dialog stays as the parent made it.
			Component[] c = getContentPane().getComponents();
			JOptionPane optionPane = null;

			for (int i = 0; i < c.length; i++)
				if (c[i] instanceof JOptionPane)
				{
					optionPane = (JOptionPane) getContentPane().getComponent(i);
					break;
				}

			if (optionPane == null)
				return;

			Object[] buttons = optionPane.getOptions();

			JButton newPage = new JButton("New page");
			newPage.addActionListener(new ActionListener() {

				// Starts the editor's new-page prompt and then closes this list dialog.
				public void actionPerformed(ActionEvent e) {
					((MirandaPageMaker) getDrawingEditor()).promptNew();
					MyGOFLDialog.this.dispose();
				}
			});

			// The option array is copied into a Vector so the extra button can be appended after
			// the existing ones before the options are set back.
			Vector v = new Vector(Arrays.asList(buttons));
			v.add(newPage);

			optionPane.setOptions(v.toArray());
			// Repacks so the dialog grows to fit the added button.
			pack();
		}
	}
}
