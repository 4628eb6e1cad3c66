/*
 * Lets the user pick crosspoint set images stored by the site and import new ones. The constructor
 * loads the site's image names through foxtrot's Worker.post, which waits for the task to finish
 * while Swing keeps handling events. It then wraps the names in a file system view, so the chooser
 * lists only those images. importFiles assumes that view is an ImagesView and adds each accepted
 * import to it.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.filesystemviews.ImagesView;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class CPSetFileChooser extends GenericFileChooser {

	private static final Logger log = Logger.getLogger(CPSetFileChooser.class);

	public CPSetFileChooser(final MirandaPageMaker mpm) {
		super(mpm);
		Collection allImages = null;
		try {
			// On failure the constructor shows an error and returns early, so the view, the file
			// view and the preview are never set up.
			allImages = (Collection) Worker.post(new Task() {
				public Object run() throws Exception {
					return MirandaPageMaker.getSite().getAllCPSetImages();
				}
			});
		} catch (Exception e) {
			log.error("Could not get crosspoint set images from site", e);
			ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not get crosspoint set images from site", e);
			return;
		}
		Vector allImagesFiles = null;
		// When the site returns null, allImagesFiles stays null and is passed to the factory that
		// way.
		if (allImages != null) {
			allImagesFiles = new Vector(allImages.size());
			int count = 0;
			for (Iterator iterator = allImages.iterator(); iterator.hasNext(); count++) {
				allImagesFiles.add(new File((String) iterator.next()));
			}
		}
		fc.setFileSystemView(fileSystemViewFactory(allImagesFiles));
		fc.setFileView(new ImageFileView(MirandaPageMaker.getSite().getCPSetImagesPath()));
		fc.setApproveButtonText("Select");

		getContentPane().add(buildPreviewPanel(), BorderLayout.CENTER);
		setTitle("Cross point Image Properties");
	}

	public void importFiles(Collection allFiles) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		ImagesView imagesView = (ImagesView) fc.getFileSystemView();
		for (Iterator iterator = allFiles.iterator(); iterator.hasNext();) {
			final File file = new File(((File) iterator.next()).getAbsolutePath());
			// Names with a space are refused with a warning, and the loop moves on to the next
			// file.
			if (file.getName().indexOf(' ') == -1) {
				try {
					Worker.post(new Task() {
						public Object run() throws Exception {
							MirandaPageMaker.getSite().addCPSetImage(file);
							return null;
						}
					});
					// The view gets a file built from the bare name, for example "a.png" from
					// "/tmp/a.png", and only after the site call has succeeded.
					imagesView.addFile(new File(file.getName()));
				} catch (Exception e) {
					log.error("Could add background", e);
					ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not add background", e);
				}
			} else {
				JOptionPane.showMessageDialog(mpm, "Filename contains spaces.\n" +
						"Impossible to import as a new background.\n" + file.getName(), "iControlWeb",
						JOptionPane.WARNING_MESSAGE);
			}
		}
		// The refresh runs once, after the whole batch, so the list shows every image added.
		fc.updateUI();

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	protected JComponent buildPreviewPanel() {
		return new CPSetImagePreview(this, MirandaPageMaker.getSite().getCPSetImagesPath());
	}
}
