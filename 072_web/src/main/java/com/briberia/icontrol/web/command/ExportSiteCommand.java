package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.ui.WaitingDialog;
import com.briberia.icontrol.web.util.Properties;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Command to export a site to a local filesystem
 * 
 */

public class ExportSiteCommand extends AbstractCommand implements Properties {

        // ---------------------- static variables ------------------------------

        private static final Logger log = Logger.getLogger(ExportSiteCommand.class);

        // ---------------------- constructor ------------------------------

        /**
         * Creates a new ExportSiteCommand object using the passed name and drawing
         * editor
         * 
         * @param name
         *            name of the command
         * @param app
         *            drawing editor the current application
         */
        public ExportSiteCommand(String name, MirandaPageMaker app) {
                super(name, app);
        }

        // ------------------------ public methods ----------------------------------

        /**
         * Exports the actual site to the filesystem
         * 
         */
        public void execute() {
				// get a reference to the current Page Maker frame
				MirandaPageMaker mpm = (MirandaPageMaker) this.getDrawingEditor();

				// let's first get the file we need to export into
				JFileChooser fc = new JFileChooser();
                // the user must select a folder
                fc.setDialogTitle("Save site to file system");
                fc.setApproveButtonText("Save site");
				// The file chooser is in its default mode. The chosen name, which must not exist
				// yet, becomes the new site folder.
				int returnVal = fc.showOpenDialog(mpm);
				// Cancelling or a chooser error returns without changing anything.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
                        // proceed only if there is a folder
                        if (fc.getSelectedFile() != null) {
                                File selectedFile = fc.getSelectedFile();

                                // if the directory already exists we cannot proceed
                                if (selectedFile.exists()) {
                                        // For an existing name, a warning is shown and the whole
                                        // command runs again with a fresh chooser. This repeats
                                        // until the user cancels or picks a new name.
                                        JOptionPane.showMessageDialog(mpm,
                                                selectedFile.isDirectory() ? "A site folder with that name already exists in the " +
                                                "specified directory" : "A file with the same name already exists",
                                                mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
                                        // try again
                                        execute();
                                } else {

                                        // change the cursor
                                        mpm.view()
                                                .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                        // create the directory; we already know it
                                        // does not exist
                                        fc.getSelectedFile().mkdir();

                                        // export the site
                                        WaitingDialog dialog = null;
                                        try {
                                                dialog = new WaitingDialog((MirandaPageMaker) this.getDrawingEditor(),
                                                        "Transfering site...");
                                                // The waiting dialog is shown before Worker.post.
                                                // Worker.post blocks until the export ends, while
                                                // the event thread keeps dispatching events.
                                                dialog.pack();
                                                dialog.setVisible(true);
                                                // An exception thrown by export is rethrown by
                                                // Worker.post and handled in the catch below.
                                                Worker.post(new Task() {
                                                        public Object run() throws Exception {
                                                        		//export the site into the selected folder
                                                        		MirandaPageMaker.getSite().export(fc.getSelectedFile());
                                                                return null;
                                                        }
                                                }
                                                );
                                                // Reached only when the export completed without an
                                                // exception.
                                                log.info("execute - Site exported to " + fc.getSelectedFile());
                                        } catch (Exception e) {
                                                log.error("Could not export site", e);
                                                // The folder created above is left in place after a
                                                // failed export.
                                                ErrorDialog.showErrorDialog((JFrame) getDrawingEditor(),
                                                        "iControlWeb", "Could not export site", e);
                                        } finally {
                                        	//hide the waiting dialog
                                                dialog.setVisible(false);
                                        }

                                        // reset the cursor
                                        mpm.view()
                                                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                        }
				}
        }

        /**
         * Returns true if a site is open. False otherwise.
         * 
         */
        public boolean isExecutable() {
                // A site must be open, because execute uses the static site to export.
                return MirandaPageMaker.getSite() != null;
        }

}
