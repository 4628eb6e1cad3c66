package com.briberia.icontrol.common.gui.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;

import org.apache.log4j.Logger;

/**
 * This class is used to provide functionality to an FTPClient.
 * It allows the user to up- and download files.
 */
public class FTPPanel extends JPanel {
	
	private static final long serialVersionUID = -3431736267369934362L;
	
	/**
	 * The logger for this class.
	 */
	private static final Logger log = Logger.getLogger(FTPPanel.class);
    
	/**
	 * The local directory. The user can select a 
	 * file here and click download to download it from
	 * the remote folder.
	 */
	private JFileChooser local;

	/** The FTPClient use to communicate with the remote location. */
	private FTPClient client; 
	
	/** Use to synchronize FTP operations so that file manipulation does not cause inconsistencies. */
	private final Object MUTEX = new Object();
	
	/** The user name. */
	private String user;
	
	/** The user's password. */
	private String password;
	
	/** The remote location folder to logon to. */
	private String remoteLoc;
	
	/** The remote location IP address to connect to. */
	private String remoteIP;
	
	/** This text field displayes which remote folder we are currently in. Display only, no editing. */
	private JTextField remoteFolder;
	
	/** The remote list file display where all the files found on the remote folder will be listed. */
	private SimpleDirectoryDisplay remote;
	
	/** The text area that will be used to log error messages. */
	private JTextArea erroLog = new JTextArea();
	
	/** Used to notify the user of download feedback. */ 
	private ProgressMonitor downLoadPM;
	
	/** 
	 * Keeps a local copy of the data file. Note: this should not 
	 * be used with extremely large files to avoid out-of-memory
	 * errors. 
	 */
	byte[] file;

	/**
	 * Default constructor.
	 * 
	 * @param ip the remote IP to connect to
	 * @param loc the remote folder to go to
	 */
	public FTPPanel(String ip, String loc) {
		super();
		// Null or empty arguments leave the field null.
		if(ip != null && !ip.equals("")) {
			remoteIP = ip;
		}
		if(loc != null && !loc.equals("")) {
			remoteLoc = loc;
		}
		// remoteLoc must be set before this, because buildRemote passes it to the remote list.
		buildContents();
		
		user = "ftp-user";
		password = "<password>";
	}
	
	/**
	 * Logs the client into the remote location.
	 */
	public void performLogin() {
		try {
			doLogin();
			
		} catch (FTPException e) {
			log.error("performLogin - could not login", e);
			remoteFolder.setText("not connected");
			remote.clear();
			String mess = decodeFTPCode(e.getReplyCode());
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, "Could not log in.\nMaybe server is down or incorrect password.\n" + 
					mess, "Error", JOptionPane.ERROR_MESSAGE);
			
		} catch (Exception e) {
			log.error("performLogin - could not login", e);
			remoteFolder.setText("not connected");
			remote.clear();
			String mess = "Error communicating with remote server.";
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, mess, "Error", 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Ends the current session, if a client exists. Errors while
	 * quitting are only logged.
	 */
	private void doQuit() {
		synchronized(MUTEX) {
			if (client != null) {
				try {
					client.quit();
				} catch (Exception e) {
					log.error("doQuit - could not quit session", e);
				}
			}
		}
	}
		
	/**
	 * Logs the client into the remote IP address specified
	 * when the FTPPanel was created.
	 * 
	 * @throws Exception if any FTP operation goes wrong
	 */
	private void doLogin() throws Exception {
		// The previous session is ended first. Quit errors are only logged, so a dead connection
		// does not block a new login.
		doQuit();
		synchronized(MUTEX) {
			client = new MyFTPClient(remoteIP);
			client.login(user, password);
			client.setType(FTPTransferType.BINARY);
			
		}
		// remote.init asserts the event thread and doLogin may run on a worker, so the refresh is
		// posted to the event queue.
		EventQueue.invokeLater(new Runnable() {
		    public void run() {
		        remote.init();
		    }
		});
	}
	
	/**
	 * Go to the remote folder specified.
	 * 
	 * @throws Exception if any error occurs in FTP operations
	 */
	private void chdir() throws Exception {
		synchronized(MUTEX) {
			ensureConnection();
			client.chdir(remoteLoc);
		}
		// chdir runs inside worker tasks, so the text field is updated on the event thread.
		EventQueue.invokeLater(new Runnable() {
		    public void run() {
		    	String tip = remoteIP + remoteLoc;
		    	remoteFolder.setText(tip);
				remoteFolder.setToolTipText(tip);
		    }
		});
	}
	
	/**
	 * Builds up the interface and adds it to teh
	 * container.
	 */
	public void buildContents() {
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		//local
		gc.gridx = 0;
		gc.gridy = 0;
		// The remote column (0.5) takes most extra width. The local column (0.01) takes little,
		// and the button column gets none.
		gc.weightx = 0.01;
		gc.weighty = 0.01;
		gc.fill = GridBagConstraints.BOTH;
		add(buildLocal(), gc);
		
		//functional buttons - upload, download
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx++;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.insets.left = 5;
		gc.insets.right = 5;
		add(buildFunctionButtons(), gc);
		
		//remote
		gc.insets.left = 0;
		gc.insets.right = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx++;
		gc.gridy = 0;
		gc.weightx = 0.5;
		gc.weighty = 0.1;
		gc.fill = GridBagConstraints.BOTH;
		add(buildRemote(), gc);
		
		//error log
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		erroLog.setRows(4);
		erroLog.setEditable(false);
		erroLog.setAutoscrolls(true);
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.1;
		gc.weighty = 0.5;
		// The log and the login panel each span the full width of the grid.
		gc.gridwidth = GridBagConstraints.REMAINDER;  
		gc.fill = GridBagConstraints.BOTH;
		JScrollPane jsp = new JScrollPane(erroLog);
		jsp.setBorder(BorderFactory.createTitledBorder("Log"));
		add(jsp, gc);
		
		//relog
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = 1;
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0.1;
		gc.weighty = 0.5;
		gc.gridwidth = GridBagConstraints.REMAINDER;  
		gc.fill = GridBagConstraints.HORIZONTAL;
		JPanel relog = buildRelogInPanel();
		relog.setBorder(BorderFactory.createTitledBorder("Configure remote information"));
		add(relog, gc);
		
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = 1;	
	}
	
	/**
	 * Creates the local file chooser. Uses the user's
	 * default home directory as the first part of 
	 * viewable area.
	 * 
	 * @return the local file selector
	 */
	private JPanel buildLocal() {
		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.setBorder(BorderFactory.createTitledBorder("Local"));
		local = new JFileChooser();
		local.setControlButtonsAreShown(false);
		local.setMultiSelectionEnabled(false);
		local.setPreferredSize(new Dimension(375, 300));
		pan.add(local, BorderLayout.CENTER);
		return pan;
	}
	
	/**
	 * Builds the download and upload buttons, puts them into
	 * a panel and returns that panel.
	 * 
	 * @return the buttons used to upload/download
	 */
	private JPanel buildFunctionButtons() {
		JPanel pan = new JPanel();
		pan.setLayout(new GridBagLayout());
		JButton upload = new JButton(">>");
		upload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doUpload();
			}
		});
		JButton download = new JButton("<<");
		download.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doDownload();
			}
		});
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		pan.add(upload, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		pan.add(download, gc);
		return pan;
	}
	
	/**
	 * Creates the remote display panel and returns it.
	 * 
	 * @return the remote side file display
	 */
	private JPanel buildRemote() {
		JPanel pan = new JPanel();
		pan.setBorder(BorderFactory.createTitledBorder("Remote"));
		pan.setLayout(new GridBagLayout());
		remote = new SimpleDirectoryDisplay(remoteLoc);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		JLabel lab = new JLabel("Location: ");
		pan.add(lab, gc);
		
		remoteFolder = new JTextField();
		remoteFolder.setColumns(15);
		remoteFolder.setEditable(false);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		pan.add(remoteFolder, gc);
		
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		pan.add(new JScrollPane(remote), gc);
		
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = 1;
		return pan;
	}
	
	/**
	 * Creates the panel for the log in panel - buttons
	 * to change the password, re-logon and refresh the remote files.
	 * 
	 * @return the panel with the log in information
	 */
	private JPanel buildRelogInPanel() {
		JPanel pan = new JPanel();
		
		JButton butt = new JButton("Change password");
		butt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String s = JOptionPane.showInputDialog(FTPPanel.this, "Please enter new password", 
						"Please enter new password", JOptionPane.QUESTION_MESSAGE);
				// Null means the dialog was cancelled and the old password is kept. An empty entry
				// is accepted.
				if(s != null) {
					password = s;
				}
			}}
		);
		
		JButton relogin = new JButton("Re-login");
		relogin.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				performLogin();
			}}
		);	
		
		JButton refresh = new JButton("Refresh files");
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				 remote.init();
			}}
		);
		
		pan.add(butt);
		pan.add(relogin);
		pan.add(refresh);
		
		return pan;
	}
	
	/**
	 * Starts an upload from the local to the remote 
	 * (if a file is selected). Create a background
	 * thread to do this so that above actions so not
	 * block, freezing the GUI.
	 */
	private void doUpload() {
		assert EventQueue.isDispatchThread();
		
		final File curFile = local.getSelectedFile();
		if(curFile == null || curFile.isDirectory()) {
			JOptionPane.showMessageDialog(this, "Cannot upload: either nothing is " +
					"selected or a directory is selected.", "Error Uploading", 
					JOptionPane.ERROR_MESSAGE);
			return;
		}		
		// The overwrite check uses the displayed list, so it is only as current as the last
		// refresh.
		if(((MyALM)remote.getModel()).contains(curFile.getName())) {
			int i = JOptionPane.showConfirmDialog(this, "Overwirte existing file?");
		    // Only a Yes answer continues the upload.
		    if(i == JOptionPane.NO_OPTION || i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION) {
		    	return;
		    }
		}
		try {
			// Worker.post runs the task off the event thread and returns only when it ends,
			// pumping events meanwhile. The refresh below therefore follows the upload, and
			// exceptions thrown in the task arrive at the catch blocks here.
			Worker.post(new Task() {
				public Object run() throws Exception {
					int chuck = 1024;
					long len = curFile.length();
					ProgressMonitor monitor = makeProgressMonitor("Upload file...", 
							curFile.getName(), (int)(len / (long)chuck));
					String fName = curFile.getName();
					// Data goes to a temp name such as "a.bin_". The real name appears only
					// through the rename, so a cancelled or failed upload leaves any existing
					// remote file untouched.
					String fNameTemp = curFile.getName() + '_';
					byte[] file = new byte[chuck];
					int read;
					int currProg = 0;
					FileInputStream fi = new FileInputStream(curFile);
					BufferedInputStream br = new BufferedInputStream(fi);
					// The whole upload holds the mutex, so a list refresh or download cannot send
					// commands on the same connection mid-transfer.
					synchronized(MUTEX) {
						try {
							ensureConnection();
							client.chdir(remoteLoc);
							read = br.read(file);
							// only the bytes actually read are sent
							client.put(Arrays.copyOf(file, Math.max(read, 0)), fNameTemp);
							while(read != -1) {
								read = br.read(file);
								if(read > 0) {
									// Every later chunk is appended to the temp file. The loop
									// makes one more pass after end of file, and that pass sends
									// nothing.
									client.put(Arrays.copyOf(file, read), fNameTemp, true);
								}
								// A cancel closes the local stream and deletes the partial remote
								// temp file.
								if(monitor.isCanceled()) {
									monitor.close();
									br.close();
									client.delete(fNameTemp);
									return null;
								}
								currProg++;
								monitor.setProgress(currProg);
							}
							client.rename(fNameTemp, fName);
						} catch(Exception e) {
							br.close();
							monitor.close();
							client.cancelTransfer();
							// The mutex is reentrant, so calling performLogin while holding it
							// does not deadlock in doLogin. performLogin handles its own errors,
							// and the original exception is rethrown to doUpload.
							performLogin();
							throw e;
						}
					}
					br.close();
					monitor.close();
					writeToLog("Uploaded file: " + fName + '.');
					return null;
				}
			});
			// The remote list is reloaded so the uploaded name appears.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					remote.init();
				}
			});
		} catch (FTPException e) {
			log.error("doUpload - could not upload", e);
			String mess = decodeFTPCode(e.getReplyCode());
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, "Connection error, could not upload.\n" + mess, 
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch(Exception e) {
			log.error("doUpload - could not upload", e);
			String mess = "Error communicating with remote server, upload failed.";
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, mess, "Error", 
					JOptionPane.ERROR_MESSAGE);
		} 
	}
	
	/**
	 * Download from the remote to the local (if an item is selected).
	 * Creates a background thread to do this so that above actions 
	 * so not block, freezing the GUI.
	 */
	private void doDownload() {
		assert EventQueue.isDispatchThread();
		
		final File curDir = local.getCurrentDirectory();
		Object remoteSelected = remote.getSelectedValue();
		// Nothing selected, or an empty entry, means there is nothing to download.
		if(remoteSelected == null || remoteSelected.toString().equals("")) {
			return;
		}
		try {
			final String fName = remoteSelected.toString();
			final String fNameTemp = fName + "_";
			File des = new File(curDir.toString() + "/" + fName);
			File desTemp = new File(curDir.toString() + "/" + fNameTemp);
			// Remote names that resolve outside the current local folder, such as "../x", are
			// refused. Both the final and the temp file must stay inside it.
			if(!isInsideFolder(curDir, des) || !isInsideFolder(curDir, desTemp)) {
				String mess = "Cannot download: invalid file name " + fName + '.';
				writeToLog(mess);
				JOptionPane.showMessageDialog(this, mess, "Error", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(des.exists()) {
				int i = JOptionPane.showConfirmDialog(this, "Overwirte existing file?");
			    if(i == JOptionPane.NO_OPTION || i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION) {
			    	return;
			    }
			}
			Worker.post(new Task() {
				
				public Object run() throws Exception {
					// Reset because size accumulates across both phases of this download and would
					// otherwise still hold the total from the previous one.
					size = 0;
					downLoadPM = new ProgressMonitor(FTPPanel.this, "Download file...", 
							fName, 0, 0);
					downLoadPM.setMillisToDecideToPopup(0);
					downLoadPM.setMillisToDecideToPopup(0);
					synchronized (MUTEX) {
						ensureConnection();
						BufferedOutputStream out = null;
						ByteArrayInputStream in = null;
						try {
							// The maximum is twice the remote size because the shared size counter
							// advances twice per byte: once in readChunk while client.get receives
							// the data and again in the write loop below. For a 1000-byte file the
							// bar reaches 1000 after the transfer and 2000 once the file is
							// written.
							downLoadPM.setMaximum((int)(client.size(fName) * 2));
							// The whole remote file is held in memory before anything is written.
							file = client.get(fName);
							
							// A cancel during get aborts the transfer in readChunk. The session is
							// rebuilt by logging in again before returning, and nothing is written
							// locally.
							if(downLoadPM.isCanceled()) {
								performLogin();
								// Clearing the monitor stops readChunk from reporting into it
								// during later transfers, since readChunk only counts while
								// downLoadPM is non-null.
								downLoadPM = null;
								return null;
							}
							in = new ByteArrayInputStream(file);
							// Parent folders and the temp file are created if missing before the
							// stream opens.
							if (!desTemp.exists()) {
			        			desTemp.getParentFile().mkdirs();
			        			desTemp.createNewFile();
			        		}
							out = new BufferedOutputStream(new FileOutputStream(desTemp));
					        
					        byte[] data = new byte[4096];
					        int n;
					   
					        while (true) {
					            
					            if ((n = in.read(data)) > -1) {   
				        			out.write(data, 0, n);
				        			size = size + n;
				        			downLoadPM.setProgress(size);
					            } else {
					            	break;
					            }  
				        		// A cancel while writing removes the partial temp file and leaves
				        		// any existing target as it was.
				        		if(downLoadPM.isCanceled()) {
				        			out.flush();
				        			out.close();
				        			in.close();
				        			desTemp.delete();
				        			downLoadPM.close();
				        			downLoadPM = null;
				        			return null;
				        		}
					        }
					        
					        out.flush();
					        out.close();
					        in.close();
					        downLoadPM.close();
					        // The old file is removed only after the temp copy is complete. It is
					        // deleted before the rename because File.renameTo does not reliably
					        // replace an existing file.
					        des.delete();
					        desTemp.renameTo(des);
					        desTemp.delete();
						} catch(Exception e) {
							if(out != null) {
			        			out.flush();
			        			out.close();
			        		}
							if(in != null) {
								in.close();
							}			
							desTemp.delete();
		                    downLoadPM.close();
		                    downLoadPM = null;
		                    throw e;
		                }
					}
					writeToLog("Downloaded file: " + fName + ".");
					return null;
				}
			});
			// The local chooser is rescanned so the new file shows.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					local.rescanCurrentDirectory();
				}
			});
		} catch (FTPException e) {
			log.error("doUpload - could not download", e);
			String mess = decodeFTPCode(e.getReplyCode());
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, "Connection error, could not download.\n" + mess, 
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch(Exception e) {
			log.error("doUpload - could not download", e);
			String mess = "Error communicating with remote server, download failed.";
			writeToLog(mess);
			JOptionPane.showMessageDialog(this, mess, "Error", 
					JOptionPane.ERROR_MESSAGE);
		} 
	}
	
	/**
	 * Checks whether a file lies directly or indirectly inside a folder.
	 * 
	 * @param base the folder
	 * @param f the file to check
	 * @return true if the file is inside the folder
	 * @throws IOException if a canonical path cannot be determined
	 */
	private static boolean isInsideFolder(File base, File f) throws IOException {
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The trailing separator keeps a sibling with the same prefix from matching. With base
		// "/home/a", the file "/home/ab/x" fails because it does not start with "/home/a/". The
		// base folder itself also does not count as inside. Canonical paths resolve ".." and links
		// first.
		return f.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Creates a progress monitor for the client and returns it.
	 * 
	 * @param mess the progress message(window title/header)
	 * @param progMess the message for the current progress(item)
	 * @param max the maximum value of the download
	 * @return the progress monitor
	 */
	private ProgressMonitor makeProgressMonitor(String mess, String progMess, int max) {
		// The dialog appears at once and starts at 1, the minimum of its range.
		ProgressMonitor monitor = new ProgressMonitor(this, mess, "", 1, max);
		monitor.setMillisToPopup(0);
		monitor.setMillisToDecideToPopup(0);
        monitor.setNote(progMess);
        monitor.setProgress(1);
        return monitor;
	}

	/**
	 * Simple directory display.
	 * 
	 */
	private class SimpleDirectoryDisplay extends JList {
		
		private static final long serialVersionUID = -5270374997509884996L;
		
		/** Keeps track of all the files in the folder on the remote side. */
		private String[] dirs = null;
		/** Keeps track of the current location on the remote side. */
		private String loc;

		/**
		 * Constructor with a remote folder location. Does
		 * not load the remote file list; call init to do this.
		 * 
		 * @param loc the remote location to get files
		 */	
	    public SimpleDirectoryDisplay(String loc) {
	        super();
	        this.loc = loc;
	    }
	    
	    /**
	     * Clear the file list, model is not set to null
	     * it is left it with an empty vector.
	     */
	    public void clear() {
			assert EventQueue.isDispatchThread();
	    	// An empty MyALM is used in place of null because doUpload casts the model to MyALM.
	    	setModel(new FTPPanel.MyALM(new Vector<Object>()));
	    }
	    
	    /**
	     * Grabs the files from the remote side, should only be 
	     * called when necessary.
	     */
	    public void init() {
	    	assert EventQueue.isDispatchThread();
	    	setModel(new FTPPanel.MyALM(getFiles()));
	    }
	    
	    /**
		 * Grab all the files in the current folder on the remote 
		 * side and return them for the list display.
		 */
		private Vector getFiles() {
			Vector v = new Vector();
			try{
				// The folder change and the listing run off the event thread. dirs is written
				// inside the task and read only after post returns.
				Worker.post(new Task() {
					public Object run() throws Exception {
						synchronized(MUTEX) {
							ensureConnection();
							chdir();
							// dirs is filled only when this listing succeeds. On error the catch
							// blocks below report it, and an empty list is returned.
							dirs = client.dir(loc, true);
						}
						return null;
					}
				});
				// Each listing line is split on spaces with empty tokens dropped. The second token
				// must be an integer no greater than 1, and the last token is kept as the name.
				// For "-rw-r--r-- 1 u g 512 x.bin" the entry "x.bin" is kept.
				for(int i = 0; i < dirs.length; i++) {
					String[] paths = cleanNull(dirs[i].split(" "));
					try {
						int val = Integer.parseInt(paths[1]);
						if(val <= 1) {
							v.add(paths[paths.length - 1]);
						}
					} catch(Exception e) {}
				}
			} catch (FTPException e) {
				log.error("getFiles - clould not get remote files", e);
				String mess = decodeFTPCode(e.getReplyCode());
				writeToLog(mess);
				JOptionPane.showMessageDialog(FTPPanel.this, "Could not get files from remote location.\n" + 
						mess, "Error", JOptionPane.ERROR_MESSAGE);
			} catch(Exception e) {
				log.error("getFiles - clould not get remote files", e);
				String mess = "Error communicating with remote location.";
				writeToLog(mess);
				JOptionPane.showMessageDialog(FTPPanel.this, mess, "Error", 
						JOptionPane.ERROR_MESSAGE);
			} 
			return v;
		}
	    
		/**
		 * Clean a string array from any null or empty values and
		 * returns the fixed array.
		 *  
		 * @param paths the array to clean
		 * @return the cleaned array
		 */
		private String[] cleanNull(String[] paths) {
			Vector v = new Vector();
			for(int i = 0; i < paths.length; i++) {
				if(paths[i] != null && !paths[i].equals("")) {
					v.add(paths[i]);
				}
			}
			return ((String[])v.toArray(new String[v.size()]));
		}
	}
	
	/**
	 * Vector list model.
	 * 
	 */
	class MyALM extends AbstractListModel {

		private static final long serialVersionUID = 5960386523359097758L;
		
		private Vector listData;

		/**
		 * Constructor, takes in he vector
		 * backing this list model.
		 * 
		 * @param listData the backing vector
		 */
		public MyALM(Vector listData) {
			this.listData = listData;
		}

		/**
		 * Get the size of the list.
		 * 
		 * @return the list size
		 */
		public int getSize() {
			return listData.size();
		}

		/**
		 * Get the element at a particular list position.
		 * 
		 * @param i the list position
		 * @return the object at the position
		 */
		public Object getElementAt(int i) {
			return listData.elementAt(i);
		}
		
		/**
		 * Check to see if the vector contains a particular
		 * element.
		 * 
		 * @param elem the item to check for
		 * @return true if the item is included, false otherwise
		 */
		public boolean contains(Object elem) {
			return listData.contains(elem);
		}
	}
	
	/**
	 * Append a message to the error log.
	 * 
	 * @param mess the message
	 */
	private void writeToLog(String mess) {
		// Each entry gets a timestamp. The caret moves to the end so the area scrolls to the
		// newest line.
		erroLog.append(mess + '(' + Calendar.getInstance().getTime().toString() + ')' + '\n');
		erroLog.setCaretPosition(erroLog.getText().length());
	}
	
	/**
	 * Uses the given code to determine the FTP error
	 * message (if available) and returns the message.
	 * 
	 * @param i the error code
	 * @return the ftp error code message
	 */
	private String decodeFTPCode(int i) {
		// Unknown codes give an empty string, so callers show only their fixed text.
		switch(i) {
			case 110:
				return "Restart marker reply. In this case, the text is exact and not left to the particular implementation; it must read: MARK yyyy = mmmm where yyyy is User-process data stream marker, and mmmm server's equivalent marker (note the spaces between markers and \"=\").";
			case 120:
				return "Service ready in nnn minutes.";
			case 125:
				return "Data connection already open; transfer starting.";
			case 150:
				return "File status okay; about to open data connection.";
			case 200:
				return "Command okay.";
			case 202:
				return "Command not implemented, superfluous at this site.";
			case 211:
				return "System status, or system help reply.";
			case 212:
				return "Directory status.";
			case 213:
				return "File status.";
			case 214:
				return "Help message.On how to use the server or the meaning of a particular non-standard command. This reply is useful only to the human user.";
			case 215:
				return "NAME system type. Where NAME is an official system name from the list in the Assigned Numbers document.";
			case 220:
				return "Service ready for new user.";
			case 221:
				return "Service closing control connection.";
			case 225:
				return "Data connection open; no transfer in progress.";
			case 226:
				return "Closing data connection. Requested file action successful (for example, file transfer or file abort).";
			case 227:
				return "Entering Passive Mode (h1,h2,h3,h4,p1,p2).";
			case 230:
				return "User logged in, proceed. Logged out if appropriate.";
			case 250:
				return "Requested file action okay, completed.";
			case 257:
				return "\"PATHNAME\" created.";
			case 331:
				return "User name okay, need password.";
			case 332:
				return "Need account for login.";
			case 350:
				return "Requested file action pending further information.";
			case 421:
				return "Service not available, closing control connection.This may be a reply to any command if the service knows it must shut down.";
			case 425:
				return "Can't open data connection.";
			case 426:
				return "Connection closed; transfer aborted.";
			case 450:
				return "Requested file action not taken.";
			case 451:
				return "Requested action aborted. Local error in processing.";
			case 452:
				return "Requested action not taken. Insufficient storage space in system.File unavailable (e.g., file busy).";
			case 500:
				return "Syntax error, command unrecognized. This may include errors such as command line too long.";
			case 501:
				return "Syntax error in parameters or arguments.";
			case 502:
				return "Command not implemented.";
			case 503:
				return "Bad sequence of commands.";
			case 504:
				return "Command not implemented for that parameter.";
			case 530:
				return "Not logged in.";
			case 532:
				return "Need account for storing files.";
			case 550:
				return "Requested action not taken. File unavailable (e.g., file not found, no access).";
			case 551:
				return "Requested action aborted. Page type unknown.";
			case 552:
				return "Requested file action aborted. Exceeded storage allocation (for current directory or dataset).";
			case 553:
				return "Requested action not taken. (e.g., file name not allowed, could not create file, no directory access).";
			default:
				return "";
		}
	}
	
	/**
	 * Checks whether the client is connected to the remote host and, if
	 * not, reconnects and logs in with the user name and password of this
	 * panel. This should be called every time before an ftp command is
	 * sent to the server.
	 * 
	 * @throws Exception if there is a problem logging into the remote host.
	 */
	private void ensureConnection() throws Exception{
		// Requires a client created by doLogin. A dropped connection is reopened to the host given
		// at construction, with the current user name and password.
		synchronized(MUTEX) {
			if(!client.connected()) {
				client.connect();          
				client.login(user, password);
				client.setType(FTPTransferType.BINARY);
			}
		}
	}
	
	/** Amount of work done. Used with ProgressMonitor if the user cancels the download.*/
	private int size = 0;

	/**
	 * FTP client that reports download progress to the panel's
	 * progress monitor.
	 */
	class MyFTPClient extends FTPClient {

		/**
		 * Constructor.
		 *  
		 * @param ip the server address to connect to
		 * @throws IOException 
		 * @throws FTPException 
		 */
		public MyFTPClient(String ip) throws IOException, FTPException {
			super(ip);
		}
		
		/**
		 * Used to keep tack of the download and to allow cancellation if 
		 * the user wants.
		 * 
		 * @param in the buffered input stream where the data is coming from
		 * @param chunk the location to be written to (a byte array)
		 * @param chunksize the amount of data read
		 */
		protected int readChunk(BufferedInputStream in, byte[] chunk, int chunksize) throws IOException {				
			// FTPClient calls this for each chunk it receives. Progress is counted only while a
			// download monitor is set, so uploads and listings are not counted.
			int i = in.read(chunk, 0, chunksize);
			if(downLoadPM != null) {
				size = size + i;
				downLoadPM.setProgress(size);
				// On cancel the transfer is aborted and -1 is returned in place of the chunk
				// length.
				if(downLoadPM.isCanceled()) {
					client.cancelTransfer();
					return -1;
				}
			}
			return i;		   
		}
	}
}
