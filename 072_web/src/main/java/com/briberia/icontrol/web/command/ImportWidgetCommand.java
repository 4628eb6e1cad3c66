/*
 * Lets the user pick widgets from another site, either a local site folder chosen in a file
 * chooser or a site on a remote host, and copies them into a folder of the currently open site.
 * execute opens a dialog holding an ImportWidgetPanel. Each of its two rows ends by building a
 * Vector of widget URLs and passing it to performImport. performImport asks for the destination
 * folder through getFolder, checks each widget for an existing copy, and copies it while updating
 * the shared progress dialog in taskDiag. Slow site calls go through foxtrot Worker.post so the
 * Swing event thread keeps painting while it waits.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.AbstractCommand;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.ui.CreateSelectFolderDialog;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Imports widgets from a local or remote site into the current site.
 */
public class ImportWidgetCommand extends AbstractCommand implements Properties, SiteVariables {
	private static final Logger log = Logger.getLogger(ImportWidgetCommand.class);
	/**
	 * One progress dialog is kept for every import this command runs; performImport resets it
	 * before each widget and hides and disposes it at the end.
	 */
	private TaskProgressDialog taskDiag;

	/**
	 * Creates a new Import widget command.
	 * 
	 * @param name
	 * @param newDrawingEditor
	 */
	public ImportWidgetCommand(String name, DrawingEditor newDrawingEditor) {
		super(name, newDrawingEditor);
		// The editor must be a MirandaPageMaker, or this cast throws a ClassCastException;
		// IMPORT_TASKS comes from the implemented interfaces and sets the number of steps that
		// setNextTaskCompleted advances through.
		taskDiag = new TaskProgressDialog((MirandaPageMaker) getDrawingEditor(),
				"Performing import...", IMPORT_TASKS);
	}

	/** Shows the dialog to select the site to import widgets from. */
	@Override
	public void execute() {
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		JDialog dialog = new JDialog(mpm, "Select site to import widget from...");
		dialog.setLocationRelativeTo(null);
		dialog.setResizable(false);
		dialog.getContentPane().add(new ImportWidgetPanel(dialog, mpm));
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Is not enabled when there is no site opened
	 */
	@Override
	public boolean isExecutable() {
		// The open site is held statically on MirandaPageMaker, so enablement follows whichever
		// site is open in the application.
		return (MirandaPageMaker.getSite() != null);
	}

	/**
	 * Asks for the destination widgets folder of the current site and returns its name, or an
	 * empty string when listing fails, the dialog is cancelled or nothing is chosen; the result is
	 * read as soon as setVisible returns, and performImport treats the empty string as cancel.
	 */
	public String getFolder() {
		MirandaPageMaker mpm = (MirandaPageMaker) getDrawingEditor();
		CreateSelectFolderDialog dirDialog = null;

		try {
			// Worker.post runs the Task off the event thread while still dispatching events, then
			// returns its result or rethrows its exception into the catch below.
			Vector files = (Vector) Worker.post(new Task() {
				public Object run() throws Exception {
					return MirandaPageMaker.getSite().getAllWidgetsFolders();
				}
			});
			dirDialog = new CreateSelectFolderDialog(files,
					ListSelectionModel.SINGLE_SELECTION, "Open widgets",
					"Select the folder to import to", "Open", "Cancel", mpm);

			dirDialog.pack();
			dirDialog.setLocationRelativeTo(null);
			dirDialog.setVisible(true);
		} catch (Exception e) {
		}

		if (dirDialog != null && dirDialog.getValidatedObject() != null
				&& dirDialog.getValidatedObject().firstElement() != null) {
			return dirDialog.getValidatedObject().firstElement().toString();
		} else {
			return "";
		}

	}

	/**
	 * Inner class
	 * 
	 */
	private class JarFilter extends FileFilter {
		private JFileChooser fc;

		/** Only accepts mwf or directories */
		public JarFilter(JFileChooser aFc) {
			fc = aFc;
		}

		/** Accept all directories and mwf files. */
		public boolean accept(File f) {
			// Besides filtering, accept relabels the chooser's approve button, so the label
			// reflects the kind of the last file the filter checked.
			if (f.isDirectory()) {
				fc.setApproveButtonText("Open site folder");
				return true;
			}

			// The test has no dot, so any name ending in those three letters passes, for example
			// both a.mwf and amwf.
			if (f.getName().endsWith("mwf")) {
				fc.setApproveButtonText("Select file");
				return true;
			}

			return false;
		}

		/** The description of this filter. */
		public String getDescription() {
			return "Miranda Widget File (*.mwf)";
		}
	}

	// --------------------------------------------------------------
	// Inner Class defining Import Panel
	// --------------------------------------------------------------
	public class ImportWidgetPanel extends JPanel implements Properties, SiteVariables {
		private MirandaPageMaker mpm = null;
		private JTextField localURL = null;
		/**
		 * Editable combo box of recently used addresses; openButtonPressed reads its selected item
		 * as the host to contact.
		 */
		private JComboBox tfIP = null;
		private JDialog container = null;
		private JButton buttonOpen = new JButton("Open");
		private JButton buttonCancel = new JButton("Cancel");

		/**
		 * Creates a new ImportWidgetPanel object.
		 * 
		 * @param container
		 * @param app
		 */
		public ImportWidgetPanel(JDialog container, MirandaPageMaker app) {
			mpm = app;
			this.container = container;
			container.setModal(false);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));
			mainPanel.add(createLocalRow());
			mainPanel.add(createRemoteRow());

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.add(createButtonRow(), BorderLayout.SOUTH);

			this.setLayout(new BorderLayout());
			this.add(mainPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * Creates the row to import from a local site folder.
		 * 
		 * @return the row panel
		 */
		public JPanel createLocalRow() {
			JLabel labelLocal = new JLabel("Open local site");
			localURL = new JTextField(15);
			localURL.setEditable(false);

			JButton button = new JButton("Browse ...");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The import dialog is closed before the chooser opens, so nothing past this
					// point can return to it.
					container.dispose();
					Vector filesSelected = new Vector();

					// Get site folder
					JFileChooser fc = new JFileChooser();
					fc.setDialogTitle("Import widget...");
					fc.setApproveButtonText("Open site folder");
					// Files and folders are both selectable, but only a directory goes on;
					// choosing an .mwf file leaves filesSelected empty, and performImport then
					// does nothing.
					fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					fc.setFileFilter(new JarFilter(fc));
					fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());

					int returnVal = fc.showOpenDialog(mpm);

					if (returnVal == JFileChooser.APPROVE_OPTION) {
						if (fc.getSelectedFile() != null && fc.getSelectedFile().isDirectory()) {
							// The folder name may hold only letters, digits and underscores, for
							// example my_site2 passes and my site is rejected.
							if (!fc.getSelectedFile().getName().matches("[a-zA-Z_0-9]+")) {
								JOptionPane.showMessageDialog(mpm,
										"The name contains some illegal characters (spaces, ...)!");
							} else {
								// Get widgets of the selected site
								Vector files = null;
								try {
									// Any failure while loading the chosen site leaves files null,
									// which ends in the same no-widgets warning as an empty site.
									files = (Vector) SiteManager.getSiteFactory()
											.getSiteFromWidget(fc.getSelectedFile().toURL())
											.getOriginalWidgets();
								} catch (Exception exc) {
								}

								if (files == null || files.size() == 0) {
									JOptionPane.showMessageDialog(mpm,
											"No widgets have been created in the current site",
											mpm.getApplicationName(),
											JOptionPane.WARNING_MESSAGE);
								} else {
									GetObjectFromListDialog dialog = new GetObjectFromListDialog(files,
											ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
											"Open widgets", "Select the widget to import", "Open",
											"Cancel", mpm);
									dialog.pack();
									dialog.setVisible(true);

									Vector selected = dialog.getValidatedObject();

									if (selected != null) {
										Enumeration anEnum = selected.elements();

										while (anEnum.hasMoreElements()) {
											String name = anEnum.nextElement().toString();

											try {
												// Each chosen name is resolved under the folder's
												// Widgets subfolder, for example folder /data/mysite
												// and name a.mwf give
												// file:/data/mysite/Widgets/a.mwf; a name that fails
												// to convert is silently dropped.
												URL selectedFile = new File(fc.getSelectedFile(),
														"/Widgets/" + name).toURL();
												filesSelected.add(selectedFile);
											} catch (Exception exc) {
											}
										}
									}
								}
							} // end if directory
						} // end if selected
					} // end if return

					// This runs on every way out of the chooser, including cancel; an empty vector
					// makes performImport return without asking for a folder.
					performImport(filesSelected,
							MirandaPageMaker.getSite().getWidgetLocation().getFile());
				}
			});

			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.add(labelLocal);
			panel.add(localURL);
			panel.add(button);

			return panel;
		}

		/**
		 * Copies the selected widgets into a folder of the current site.
		 * 
		 * @param filesSelected URLs of the widgets to import
		 * @param location widget location of the current site
		 */
		private void performImport(Vector filesSelected, String location) {
			// With no widgets selected, nothing is shown and the destination folder is not asked
			// for.
			if (filesSelected != null && filesSelected.size() > 0) {
				// check that the file will not overwrite an existing file before importing
				final String destFolder = getFolder();

				if (destFolder == null || destFolder.equals("")) {
					return;
				}

				taskDiag.reset();
				taskDiag.pack();

				if (!taskDiag.isVisible()) {
					taskDiag.setLocationRelativeTo(null);
					taskDiag.setVisible(true);
				}

				for (int i = 0; i < filesSelected.size(); i++) {
					final URL sourceWidget = (URL) filesSelected.get(i);
					final File sourceFile = new File(sourceWidget.getFile());
					// For example, destination buttons and source .../a.mwf give buttons/a.mwf,
					// which is used both as the existence key and as the name shown in prompts.
					final String folderSlashName = destFolder + "/" + sourceFile.getName();

					// Resetting per widget makes the progress steps count the stages of the
					// current widget only.
					taskDiag.reset();
					taskDiag.setFileNameText(folderSlashName);
					taskDiag.setNextTaskCompleted();

					boolean fileExist = true;

					try {
						fileExist = ((Boolean) Worker.post(new Task() {
							public Object run() throws Exception {
								return new Boolean(MirandaPageMaker.getSite()
										.widgetExists(folderSlashName));
							}
						})).booleanValue();
					} catch (Exception e) {
						// A failed existence check stops the whole remaining batch, not just this
						// widget.
						log.error("performImport - import failed " + folderSlashName, e);
						ErrorDialog.showErrorDialog(mpm, "iControlWeb",
								"Could not get list of widgets from the server.", e);

						return;
					}

					if (fileExist) {
						int optionSelected = JOptionPane.showOptionDialog(this,
								"Overwrite existing file " + folderSlashName + "?",
								((MirandaPageMaker) getDrawingEditor()).getApplicationName(),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
								null, null);

						// -1 is the value returned when the prompt is closed without a choice; it
						// is treated like No and skips this widget only.
						if ((optionSelected == -1) || (optionSelected == JOptionPane.NO_OPTION)) {
							continue;
						}

						// Even after the user agrees, a widget that is open in an editor window is
						// not overwritten and is skipped.
						if (mpm.isPageOpened(folderSlashName)) {
							log.error("save - page " + folderSlashName
									+ "not saved, already opened");
							JOptionPane.showMessageDialog(this,
									"Cannot save with the name as a file that is opened in anoher window: "
											+ folderSlashName, "iControlWeb",
									JOptionPane.ERROR_MESSAGE, null);
							continue;
						}
					}

					taskDiag.setNextTaskCompleted();

					// The one-element array lets the anonymous Task read a destination that is
					// assigned in either branch below, since a local variable captured by an inner
					// class must be final.
					final File[] destination = new File[1];

					// For a local site the target is under the current site's widget location
					// path; otherwise it is placed under tmpDir/download/<site name>/Widgets/
					// followed by the folder and file name.
					if (MirandaPageMaker.getSite().isLocal()) {
						destination[0] = new File(location + "/" + folderSlashName);
					} else {
						destination[0] = new File(MirandaPageMaker.tmpDir, "download/"
								+ MirandaPageMaker.getSite().getName() + "/Widgets/"
								+ folderSlashName);
					}

					try {
						Worker.post(new Task() {
							public Object run() throws Exception {
								// Sources whose URL contains file:/ are handed to addWidgetFile as
								// a File, and all others as the URL itself; both paths then call
								// removeDropPath for the destination.
								if (sourceWidget.toString().indexOf("file:/") > -1) {
									MirandaPageMaker.getSite().addWidgetFile(sourceFile,
											destination[0]);
									WidgetFileManager.getInstance().removeDropPath(destination[0]);
								} else {
									MirandaPageMaker.getSite().addWidgetFile(sourceWidget,
											destination[0]);
									WidgetFileManager.getInstance().removeDropPath(destination[0]);
								}
								return null;
							}
						});
					} catch (Exception e) {
						// A failed copy is reported, but the loop goes on to the next widget.
						log.error("performImport - import failed " + folderSlashName, e);
						ErrorDialog.showErrorDialog(mpm, "iControlWeb",
								"Could not import file into site.", e);
					}

					taskDiag.setNextTaskCompleted();

					// give time to display
					Worker.post(new Job() {
						public Object run() {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
							}

							return null;
						}
					});
				}

				// close dialog
				taskDiag.setVisible(false);
				taskDiag.dispose();

				// After the batch, menus and the widget list are refreshed so imported widgets
				// appear.
				mpm.checkMenu();
				mpm.reloadWidgets();
			}
		}

		/**
		 * Creates the row to import from a remote site.
		 * 
		 * @return the row panel
		 */
		public JPanel createRemoteRow() {
			JLabel labelRemote = new JLabel("Open remote site  ");
			String ip = mpm.getDefaultServletIP();

			if (ip == null) {
				ip = System.getProperty("icontrol.client.multiunicastlist");
			}

			if (ip == null) {
				ip = "";
			}

			tfIP = Utils.getRecentIpComboBox();

			// create enter key listener on combo box
			final AbstractAction al = new AbstractAction() {
				// Pressing Enter in the combo editor commits the typed text, clicks Open, then
				// removes this listener so it fires only once.
				public void actionPerformed(ActionEvent e) {
					tfIP.setSelectedItem(tfIP.getEditor().getItem());
					buttonOpen.doClick();
					tfIP.getEditor().removeActionListener(this);
				}
			};

			// add it to current listeners
			tfIP.getEditor().addActionListener(al);

			JPanel northPanel = new JPanel();
			FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
			fl.setHgap(0);
			northPanel.setLayout(fl);
			northPanel.add(labelRemote);
			northPanel.add(tfIP);
			northPanel.add(new JLabel("(IP address or host name)"));

			JPanel panel = new JPanel();
			panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP));
			panel.add(northPanel);

			return panel;
		}

		/**
		 * Creates the row with the Open and Cancel buttons.
		 * 
		 * @return the row panel
		 */
		public JPanel createButtonRow() {
			buttonOpen.setDefaultCapable(true);
			// Open is the dialog's default button, so Enter anywhere in the dialog triggers it.
			container.getRootPane().setDefaultButton(buttonOpen);
			buttonOpen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openButtonPressed();
				}
			});

			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					container.dispose();
				}
			});

			JPanel panel = new JPanel();
			panel.setAlignmentX(CENTER_ALIGNMENT);
			panel.setLayout(new FlowLayout());
			panel.add(buttonOpen);
			panel.add(buttonCancel);

			return panel;
		}

		// --------------------------------------------------------------
		// Private methods
		// --------------------------------------------------------------
		private void openButtonPressed() {
			// The dialog is closed first, and the typed address is saved to the recent list and as
			// the default before any network call, so it is kept even if the host cannot be
			// reached.
			container.dispose();

			final String ip = tfIP.getSelectedItem().toString().trim();
			Utils.saveRecentIpComboBox(tfIP);

			mpm.setDefaultServletIP(ip);

			try {
				Vector allSites = (Vector) Worker.post(new Task() {
					public Object run() throws Exception {
						// The host name is resolved inside the Task, so the DNS lookup also runs
						// off the event thread.
						return SiteManager.getSiteFactory().getAllSites(InetAddress.getByName(ip));
					}
				});

				// Select site dialog
				GetObjectFromListDialog siteDialog = new GetObjectFromListDialog(allSites,
						ListSelectionModel.SINGLE_SELECTION, "Select site ...", null, "Open",
						"Cancel", mpm);
				siteDialog.setVisible(true);

				Vector sitesTab = siteDialog.getValidatedObject();

				// Only the first chosen site is used; the dialog allows a single selection.
				if (sitesTab != null && sitesTab.size() > 0) {
					final Site[] site = new Site[1];

					try {
						// Unlike the other site calls, getSite runs directly on the event thread
						// rather than through Worker.post.
						site[0] = SiteManager.getSiteFactory().getSite(InetAddress.getByName(ip),
								(String) sitesTab.get(0));
					} catch (Exception e) {
						log.error("ImportWidgetPanel.openButtonPressed - Could not set site", e);
						ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not set site", e);

						return;
					}

					Vector files = null;

					try {
						files = (Vector) Worker.post(new Task() {
							public Object run() throws Exception {
								return site[0].getOriginalWidgets(null, false);
							}
						});
					} catch (Exception e) {
						log.error("ImportWidgetPanel.openButtonPressed - Could not get widgets", e);
						// After this error, files stays null, so the no-widgets warning below is
						// also shown.
						ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not get widgets.", e);
					}

					if (files == null || files.size() == 0) {
						JOptionPane.showMessageDialog(mpm,
								"No widgets have been created in the current site",
								mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
					} else {
						GetObjectFromListDialog dialog = new GetObjectFromListDialog(files,
								ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
								"Open widgets", "Select the widget to import", "Open", "Cancel",
								mpm);
						dialog.pack();
						dialog.setVisible(true);

						Vector selected = dialog.getValidatedObject();

						if (selected != null) {
							Vector filesSelected = new Vector();
							Enumeration anEnum = selected.elements();

							while (anEnum.hasMoreElements()) {
								String name = anEnum.nextElement().toString();

								try {
									URL selectedFile = new URL(site[0].getWidgetLocation(), name);
									filesSelected.add(selectedFile);
								} catch (Exception exc) {
								}
							}

							performImport(filesSelected,
									MirandaPageMaker.getSite().getWidgetLocation().getFile());
						}
					}
				}
			} catch (Exception ex) {
				// This outer catch reports failures from listing sites, and any other exception
				// not caught by the inner handlers.
				log.error("ImportWidgetPanel.openButtonPressed - Could not retrieve sites", ex);
				ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not retrieve sites", ex);
			}
		}
	}
}
