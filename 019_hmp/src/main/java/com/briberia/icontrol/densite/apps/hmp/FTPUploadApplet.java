package com.briberia.icontrol.densite.apps.hmp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPMessageListener;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

///////////////////////////////////////////////////////////////////////
//                 FTP File Uploader Applet
//
// Inside the applet's APPLET tag, use the following parameters:
//
// USERNAME        FTP server account username
// PASSWORD        FTP server account password
// HOST            FTP server address
// POST_LABEL      Status message sent on successful file transfer
// PRE_LABEL       Welcome message before file transfer
// REDIRECT        [optional] URL to redirect to after transfer is finished
//
// The REDIRECT parameter allows you to send a user who has uploaded
// a file to another page. To disable this option,
// don't include the REDIRECT applet parameter.
//
///////////////////////////////////////////////////////////////////////

public class FTPUploadApplet extends JApplet {
	private static final long serialVersionUID = 320L;

	private String USERNAME = null;
	private String PASSWORD = null;
	private String ADDRESS = null;

	private JLabel label;
	private JButton browseButton, sendButton;
	private JProgressBar progress;
	private URL REDIRECT;

	protected File selectedFile;

	public void init() {
		try {
			// Read parameters and store them to class level constants
			ADDRESS = getParameter("HOST");
			USERNAME = getParameter("USERNAME");
			PASSWORD = getParameter("PASSWORD");
			try {
				REDIRECT = new URL(getParameter("REDIRECT"));
			} catch (Exception xcpt) {
				System.err.println("REDIRECT parameter (" +
						getParameter("REDIRECT") + "): " + xcpt);
			}

			// Run createGUI on EDT (event dispatch thread)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					createGUI();
				}
			});
		} catch (Exception xcpt) {
			System.err.println("createGUI didn't successfully complete");
			xcpt.printStackTrace();
		}
	}

	private void createGUI() {
		// Set Swing look-and-feel according to current platform standard
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception xcpt) {
			xcpt.printStackTrace();
		}

		// Create GUI components
		label = (getParameter("PRE_LABEL") == null) ? new JLabel()
				: new JLabel(getParameter("PRE_LABEL"));

				browseButton = new JButton("Browse...");
				browseButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						label.setForeground(Color.BLACK);
						label.setText( (selectedFile != null ? selectedFile.getPath()
								: ((getParameter("PRE_LABEL") != null) ? getParameter("PRE_LABEL")
										: ""))
						);

						// create the chooser dialog
						JFileChooser fc = new JFileChooser();
						fc.setMultiSelectionEnabled(false);
						fc.setAcceptAllFileFilterUsed((true));
						// if file extension is specified by the HTML applet code,
						// add a filter so only those extensions are shown to user
						if (getParameter("FILE_EXTENSION") != null) {
							System.out.println("File extension specified: "
									+ getParameter("FILE_EXTENSION"));
							fc.setFileFilter(new FileFilter() {
								public boolean accept(File file) {
									return file.getName().endsWith(
											getParameter("FILE_EXTENSION"))
											|| file.isDirectory();
								}

								public String getDescription() {
									return ((getParameter("FILE_DESCRIPTION") != null) ?
											getParameter("FILE_DESCRIPTION") :
												"Files with extension " + getParameter("FILE_EXTENSION"));
								}
							});
						}
						else {
							System.out.println("No file extension specified");
						}

						// show the chooser dialog and set selected file
						// to whatever file the user selected
						int returnVal = fc.showOpenDialog(FTPUploadApplet.this);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							selectedFile = fc.getSelectedFile();
							sendButton.setEnabled(true);
							progress.setValue(0);
							label.setText(selectedFile.getPath());
							progress.setMaximum((int)selectedFile.length());
						}
					}
				});

				sendButton = new JButton("Send file");
				sendButton.setEnabled(false);
				sendButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						browseButton.setEnabled(false);
						sendButton.setEnabled(false);
						// Start the upload operation in a separate thread
						new Thread(new Runnable() {
							public void run() {
								upload(selectedFile);
							}
						},
						"Upload"
						).start();
					}
				});

				progress = new JProgressBar();
				Dimension d = new Dimension(300, progress.getPreferredSize().height);
				progress.setMinimumSize(d);
				progress.setPreferredSize(d);

				// Place components inside the content pane of the applet
				Container contentPane = getContentPane();
				if (getParameter("BGCOLOR") != null) {
					contentPane.setBackground(Color.decode(getParameter("BGCOLOR")));
				}
				contentPane.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.insets = new Insets(5, 5, 5, 5);

				gbc.anchor = GridBagConstraints.WEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				contentPane.add(label, gbc);

				gbc.fill = GridBagConstraints.NONE;
				gbc.weightx = 0.0;
				contentPane.add(browseButton, gbc);
				contentPane.add(sendButton, gbc);

				gbc.anchor = GridBagConstraints.WEST;
				contentPane.add(progress, gbc);

				// Make content pane revalidate itself in order for Swing to
				// position the components correctly
				contentPane.validate();
	}

	protected void upload(File selectedFile) {
		FTPClient ftp = new FTPClient();
		ftp.setMessageListener(new FTPMessageListener() {
			public void logCommand(String command) {
				System.out.println("FTP >> " + command);
			}

			public void logReply(String reply) {
				System.out.println("FTP << " + reply);
			}
		});
		// Keep track of upload progress
		ftp.setProgressMonitor(new FTPProgressMonitor() {
			// Update GUI on event dispatch thread
			public void bytesTransferred(final long l) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.setValue((int)l);
					}
				});
			}
		});
		try {
			// Connect to FTP server
			ftp.setRemoteHost(ADDRESS);
			ftp.connect();
			ftp.login(USERNAME, PASSWORD);
			ftp.setType(FTPTransferType.BINARY);

			// Send the selected file to the FTP server
			ftp.put(new FileInputStream(selectedFile), selectedFile.getName());

			if (getParameter("POST_LABEL") != null) {
				label.setText(getParameter("POST_LABEL"));
			}
			progress.setValue(0);

			// Redirect user to the specified URL (if any)
			if (REDIRECT != null) {
				getAppletContext().showDocument(REDIRECT, "_self");
			}
		} catch (Exception xcpt) {
			// If an exception occurs, show some feedback for the user
			label.setForeground(Color.RED);
			label.setText(xcpt.getMessage());
			browseButton.setEnabled(true);
			sendButton.setEnabled(true);
			xcpt.printStackTrace();
		} finally {
			try {
				ftp.quit(); // And finally disconnect from the FTP server
			} catch (Exception xcpt) {
				xcpt.printStackTrace();
			}
		}
	}

	// Applet lifecycle methods, intentionally empty
	public void start() {}
	public void stop() {}
	public void destroy() {}
}
