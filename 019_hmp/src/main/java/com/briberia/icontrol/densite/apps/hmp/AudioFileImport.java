/*
 * Builds a Swing window that turns one multi-channel .wav, one .mha zip archive, or up to eight
 * mono .wav files into an eight-channel, 48 kHz, 24-bit audio essence on the card held by the
 * owning HMPUtility. The window collects file paths. Validation methods then parse each WAV header
 * and store its format, sample size, data offset and length in instance fields, which the worker
 * classes ImportSingleFile and ImportMultiFiles read, so a worker must be created only after
 * validation succeeds. Each worker writes a temporary .wav and .aat in the owner's last directory,
 * uploads both over a borrowed FTP client, optionally zips them into a local .mha, and deletes the
 * temporaries. An .mha archive skips conversion and is streamed straight from the zip, and the
 * shared volatile forceStop flag, raised from a progress dialog's close prompt, lets the user
 * abort any of these background jobs.
 */
package com.briberia.icontrol.densite.apps.hmp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.densite.apps.hmp.data.AudioEssence;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Import window that is its own ActionListener for every radio, button and path field, so one
 * dispatch method routes all user input. It keeps the selected files, the header values found by
 * validation and the reusable WAV header arrays as instance state, and the two inner Runnable jobs
 * read that state on a pooled thread while this frame stays on screen.
 */
public class AudioFileImport extends JFrame implements ActionListener {
    private static final long serialVersionUID = 320L;

    private static final Logger log = Logger.getLogger(AudioFileImport.class);

    /**
     * Suffixes shown after each of the eight "Channel #n" labels in the multiple-file panel; index
     * i labels row i, so initUI needs at least eight entries here.
     */
    private static final String[] CHANNEL_LAYOUT 	=
    { "FL", "FR", "FC", "LF", "BL", "BR", "FLC", "FRC" };

    /**
     * Owning window, used for more than the parent: it supplies lastPath for choosers and
     * temporary files, the card for disk space, UIDs, essences and FTP, and the media table that
     * is refreshed and selected after an import; exit() also reports the close to it.
     */
    private HMPUtility	owner;

    private JRadioButton singleRadio;
    private JRadioButton multipleRadio;
    private JButton 	 cancelButton;
    private JButton 	 importButton;
    private JLabel       singleLabel;
    private JTextField   singleFileLocation;
    private JButton      singleFileButton;
    /**
     * Single-mode file most recently chosen or validated; importSingleFile rebuilds it from the
     * text field at Import time, and validateSingleMultichannelFile and ImportSingleFile both read
     * this field, so it must be set before either runs.
     */
    private File         singleFile   = null;
    /**
     * True while the single-file radio is selected; it decides which import path the Import button
     * runs and which extensions the browse dialog's filter accepts.
     */
    boolean              isSingleFile = false;




    /**
     * Instance field initialisers, including the eight-slot arrays declared further down, run
     * before this constructor body, so initUI can already fill multiLabel, multiFileLocation and
     * multiFileButton. Closing the frame by its window decoration goes through exit(), so
     * listeners are detached and the owner is told either way.
     */
    public AudioFileImport(HMPUtility owner) {
        this.owner = owner;
        setIconImage(new ImageIcon(getClass().getResource("Miranda.gif")).getImage());
        setLocationRelativeTo(this.owner);
        initUI();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) 
            {
                exit();
            }
        });
        setTitle ("Audio Import");
        // Starts with no per-channel file chosen; the array itself already exists from its field
        // initialiser.
        for (int i=0; i<8; i++) {
            multiFile[i] = null;
        }
    }

    
    
    /**
     * Builds four stacked panels: the two mode radios, the single-file row, an eight-row grid of
     * label, path field and browse button for per-channel files, and the Import and Close buttons.
     * This frame listens to every button, radio and text field, which is why actionPerformed has
     * to tell sources apart by identity. The last steps copy the default radio state into
     * isSingleFile and disable the group that does not apply.
     */
    public void initUI() {
    	log.info("======== initUI");
        Container c = this.getContentPane();
        c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
        JPanel fileTypePanel = new JPanel();
        fileTypePanel.setPreferredSize(new Dimension (400, 50));
        c.add(fileTypePanel);
        
        singleRadio = new JRadioButton("Single Multi-Channel .wav or .mha file");
        singleRadio.setSelected(true);
        singleRadio.addActionListener(this);
        multipleRadio = new JRadioButton("Multiple .Wav Files");
        multipleRadio.addActionListener(this);
        multipleRadio.setSelected(false);
        // The ButtonGroup makes the radios mutually exclusive, so isSingleFile can be derived from
        // singleRadio alone in actionPerformed.
        ButtonGroup group = new ButtonGroup();
        group.add(singleRadio);
        group.add(multipleRadio);
        fileTypePanel.setLayout(new GridLayout(2, 1));
        fileTypePanel.add(singleRadio);
        fileTypePanel.add(multipleRadio);
        
        JPanel singleFilePanel = new JPanel();
        singleFilePanel.setBorder(BorderFactory.createTitledBorder("Single Multi-Channel File"));
        c.add(singleFilePanel);
        
        singleLabel = new JLabel("Audio File");
        singleFilePanel.add(singleLabel);
        singleFileLocation = new JTextField("");
        singleFileLocation.setEditable(true);
        // Pressing Enter in the path field fires an action event, which actionPerformed turns into
        // a validateFileName call for the typed name.
        singleFileLocation.addActionListener(this);
        singleFileLocation.setColumns(35);
        singleFileLocation.setBackground(Color.WHITE);
        singleFilePanel.add(singleFileLocation);
        singleFileButton = new JButton("...");
        singleFileButton.addActionListener(this);
        singleFilePanel.add(singleFileButton);
        
        JPanel multiFilePanel = new JPanel();
        multiFilePanel.setBorder(BorderFactory.createTitledBorder("Multiple .Wav File"));
        multiFilePanel.setPreferredSize(new Dimension (400, 248));
        c.add(multiFilePanel);
        multiFilePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Each row i uses three GridBagLayout columns: the label, the path field, which alone gets
        // weightx 1 so it takes all spare width, and the browse button, for which weightx is set
        // back to 0 so it keeps its natural size. Because the same constraints object is reused,
        // every field that changes between columns is set again on each pass.
        for (int i=0; i<8; i++)
        {
            multiLabel[i] = new JLabel("Channel #"+(i+1)+" ("+CHANNEL_LAYOUT[i] + ")");
            multiFileLocation[i] = new JTextField(35);
            multiFileLocation[i].setEditable(true);
            multiFileLocation[i].addActionListener(this);
            multiFileLocation[i].setBackground(Color.WHITE);
            multiFileButton[i] = new JButton("...");
            multiFileButton[i].addActionListener(this) ;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx = 0;
            gbc.gridy = i;
            gbc.insets = new Insets(1,5,1,0);
            multiFilePanel.add(multiLabel[i], gbc);
            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx = 1;
            gbc.gridy = i;
            gbc.weightx=1.;
            gbc.insets = new Insets(1,5,1,0);
            multiFilePanel.add(multiFileLocation[i], gbc);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = i;
            gbc.weightx = 0;
            gbc.insets = new Insets (1,5,1,5);
            multiFilePanel.add (multiFileButton[i], gbc);
        }
        JPanel buttonPanel = new JPanel();
        c.add(buttonPanel);
        importButton = new JButton("Import");
        importButton.addActionListener(this);
        buttonPanel.add(importButton);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
     
        // Brings the flag and the enabled controls in line with the default selection, single
        // mode, before the window is first shown.
        isSingleFile = singleRadio.isSelected();
        updateComponentsAccess( isSingleFile );
    }
    /**
     * Detaches this frame from the radios and buttons, disposes the window and tells the owner the
     * import window is closed. It runs both from the Close button and from the window-closing
     * handler, so the owner is informed on either path.
     */
    public void exit() {
        singleRadio.removeActionListener(this);
        multipleRadio.removeActionListener(this);
        singleFileButton.removeActionListener(this);
        for (int i=0; i<8; i++) {
            multiFileButton[i].removeActionListener(this);
        }
        importButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
        dispose();
        if (owner != null) {
            owner.audioImportPanelClosed() ;
        }
    }
    /**
     * Compares the event source with each component by reference. Browse and Enter on the single
     * row store their result in singleFile; for the channel rows the returned File is discarded,
     * because validateSingleChannelFiles re-reads every path field when Import is pressed. A
     * source matching no known component has no effect.
     */
    public void actionPerformed(ActionEvent e) {
        Object x = e.getSource();
        if (x == cancelButton) {
            exit();
        }
        else if (x == importButton) {
            // The mode is read from isSingleFile, which the radio branch below keeps in step with
            // the current selection.
            if (isSingleFile)
                importSingleFile();
            else
                importMultipleFiles();
        }
        else if ( (x == singleRadio) || (x == multipleRadio) ) {
        	isSingleFile = singleRadio.isSelected();
            updateComponentsAccess(isSingleFile);
        }
        else if (x == singleFileButton) {
            singleFile = openFile(singleFileLocation);
        }
        else if (x == singleFileLocation) {
            singleFile = validateFileName(singleFileLocation, true);
        }
        else {
        	boolean flag=false;
            // Finds which of the eight rows raised the event and stops at the first match, since
            // each component belongs to exactly one row.
            for (int i=0; i<8; i++) {
                if (x == multiFileButton[i]) {
                    openFile(multiFileLocation[i]);
                    flag=true;
                    break;
                }
                else if (x == multiFileLocation[i]) {
                    validateFileName(multiFileLocation[i], false);
                    flag=true;
                    break;
                }
            }
            if (flag)
            	return;
        }
    }
    /**
     * Enables the single-file row when isEnabled is true and all eight channel rows otherwise, so
     * only the controls of the chosen mode can be edited or browsed.
     */
    private void updateComponentsAccess(boolean isEnabled) {
        singleLabel.setEnabled(isEnabled);
        singleFileLocation.setEnabled(isEnabled);
        singleFileButton.setEnabled(isEnabled);
        for (int i=0; i<8; i++) {
            multiLabel[i].setEnabled(!isEnabled);
            multiFileLocation[i].setEnabled(!isEnabled);
            multiFileButton[i].setEnabled(!isEnabled);
        }
    }
    /**
     * Shows an open dialog started in the owner's last directory and filtered by the current mode.
     * When the user approves an existing file, its path is written into nameField, the dialog's
     * directory becomes the new lastPath, and the File is returned. Cancelling returns null
     * silently; a missing file or any exception returns null after an error dialog.
     */
    private File openFile(JTextField nameField) {
        File file = null;
        String filename = "";
        try {
            final JFileChooser chooser = new JFileChooser();
            if (owner.lastPath != null) {
                chooser.setCurrentDirectory(new File (owner.lastPath));
            }
            log.info("========= browse: initial path = " + owner.lastPath);

            // The filter accepts .wav and .mha in single mode and only .wav for channel rows;
            // directories stay visible so the user can browse.
            chooser.setFileFilter(new AudioFileFilter(isSingleFile));
            int result = chooser.showOpenDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
	            file = chooser.getSelectedFile();
	            filename = file.getPath();
	            if (!file.exists()) {
	                String msg = filename + "\nFile not found.\nPlease verify the correct file name.";
	                file = null;
	                JOptionPane.showMessageDialog(this, msg, "Open file error", JOptionPane.ERROR_MESSAGE);
	            }
	            else {
		            nameField.setText(filename);
		            // Remembered only after a successful pick, so the next dialog and the
		            // temporary import files both go to this directory.
		            owner.lastPath = chooser.getCurrentDirectory().getPath();
		            log.info("========= initial path = " + owner.lastPath);
	            }
	        }
        }
        catch (Exception xcpt) {
            file = null;
            ErrorDialog.showErrorDialog(AudioFileImport.this, "I/O error", "An error has occured while opening audio file.", xcpt);
        }
        return file;
    }

    /**
     * valid file extensions: .wav or .mha for the single multi-channel file, .wav for the single-channel files
     * @param nameField - JTextField
     * @param isSingle - boolean, true for the single multi-channel file
     * @return File    - the file to be opened or null
     */
    private File validateFileName(JTextField nameField, boolean isSingle) {
        File file = null;
        try {
            String filename = nameField.getText();
            log.info("========= validateFileName for: = " + filename);
            if ( (filename == null) || (filename.equalsIgnoreCase("")) ) {
                file = null;
            }
            else if (!isSingle && !filename.toLowerCase().endsWith(".wav")) {
                file   = null;
                String msg = filename + "\nFile extension is not .wav.\nPlease verify the correct file name.";
                JOptionPane.showMessageDialog(AudioFileImport.this , msg, "Open file error", JOptionPane.ERROR_MESSAGE);
            }
            else if (isSingle && !filename.toLowerCase().endsWith(".wav") && !filename.toLowerCase().endsWith(".mha")) {
                file   = null;
                String msg = filename + "\nFile extension is not .wav or .mha.\nPlease verify the correct file name.";
                JOptionPane.showMessageDialog(AudioFileImport.this , msg, "Open file error", JOptionPane.ERROR_MESSAGE);
            }
            else {
	            file = new File (filename);
	            if (!file.exists()) {
                    file = null;
	                String msg = filename + "\nFile not found.\nPlease verify the correct file name.";
	                JOptionPane.showMessageDialog(this, msg, "Open file error", JOptionPane.ERROR_MESSAGE);
	            }
            }
        }
        catch (Exception xcpt) {
            file = null;
            ErrorDialog.showErrorDialog(AudioFileImport.this, "I/O error", "An error has occured while opening audio file.", xcpt);
        }
        return file;
    }

    /**
     * Re-checks the single path at Import time rather than trusting singleFile, because the field
     * may have been edited without pressing Enter. An .mha goes straight to importAudioEssence; a
     * .wav first has its header parsed by validateSingleMultichannelFile, which fills the _S
     * fields that the ImportSingleFile worker reads. Exceptions raised while starting either path
     * are only logged.
     */
    private void importSingleFile()
    {
    	String fname = singleFileLocation.getText();
    	if ( (fname == null) || (fname.equalsIgnoreCase("")) )
        {
            JOptionPane.showMessageDialog(AudioFileImport.this , "No multi-channel file is selected.", "Import error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (!fname.toLowerCase().endsWith(".wav") && !fname.toLowerCase().endsWith(".mha")) {
            String msg = fname + "\nFile extension is not .wav or .mha.\nPlease verify the correct file name.";
            JOptionPane.showMessageDialog(AudioFileImport.this , msg, "Open file error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        else {
	    	singleFile = new File (fname);
	    	if (!singleFile.exists()) {
                singleFile = null;
	            String msg = fname + "\nFile not found.\nPlease verify the correct file name.";
	            JOptionPane.showMessageDialog(AudioFileImport.this , msg, "Open file error", JOptionPane.ERROR_MESSAGE);
	            return;
	        }
            else {
			    String filename = singleFile.getName();
			    // The branch is chosen on the file name's extension; both branches hand the
			    // long-running work to a pooled thread so this window stays responsive.
			    if ( filename.toLowerCase().endsWith(".mha") )
				{
                    try {
                        importAudioEssence(singleFile);
                    } catch (Exception e) {
                        log.error("importSingleFile - ", e);
                    }
			    }
			    else if (filename.toLowerCase().endsWith(".wav") && validateSingleMultichannelFile())
    			{
                    try {
                        importAudioEssenceSingleFile();
                    }
                    catch (IOException e) {
                        log.error("importSingleFile - ", e);
                    }
    			}
            }
        }
    }


    /**
     * Imports an .mha zip archive without converting any audio. A background task takes the UID
     * from the first entry name, compares the summed entry sizes with the card's free space, and
     * on a UID clash asks whether to take a new UID. It then loads the .aat properties, uploads
     * the audio entry and the properties over FTP, registers the essence with the card and selects
     * it in the media table.
     */
    private void importAudioEssence(final File file) throws ZipException, IOException, FTPException {
        // The dialog is shown here on the caller's thread and hidden in the task's finally block,
        // whichever way the task ends.
        final HMPUtility.ProgressDialog progressDialog = new HMPUtility.ProgressDialog(AudioFileImport.this);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(AudioFileImport.this);
        progressDialog.setVisible(true);
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
	                progressDialog.setText("Reading essence UID...");
					ZipFile zip = new ZipFile(file);
	                int uid = -1;
	                long essenceSize = 0;
	                Enumeration entries = zip.entries();
	                while (entries.hasMoreElements()) {
	                    ZipEntry entry = (ZipEntry)entries.nextElement();
	                    log.info("importAudioEssence - " + entry);
	                    // Only the first entry sets the UID: its name is cut after the first six
	                    // characters and before the last four, so "audio/42.wav" gives 42. A name
	                    // that does not parse throws and ends in the unsupported-format message
	                    // below.
	                    if (uid == -1) {
	                        String entryName = entry.getName();
	                        uid = Integer.parseInt(entryName.substring(6, entryName.length() - 4));
	                    }
	                    // Every entry's size is added so the space check covers the audio together
	                    // with its attribute file.
	                    essenceSize += entry.getSize();
	                }
	                if (uid != -1) {
		                progressDialog.setText("Checking available space...");
		                if (owner.card.getFreeDiskSpace() < essenceSize) {
			                JOptionPane.showMessageDialog(AudioFileImport.this,
			                        "There is no more free disk space on the card.\nThe import of the essence will be aborted.",
			                        "Import audio essence", JOptionPane.WARNING_MESSAGE);
			                log.warn("No more free disk space on the card, the import of the essence will be aborted");
			                // Returning inside the try still runs the finally block, which
			                // refreshes the owner's disk data and hides the progress dialog.
			                return;
		                }
	                }
	                if (uid != -1) {
	                    // zipUID keeps the UID found in the archive, because the entries inside it
	                    // are named after that number, while uid may be replaced below with one
	                    // that is free on the card.
	                    final int zipUID = uid;
	
	                    progressDialog.setText("Looking for UID conflicts...");
	                    AudioEssence essence = (AudioEssence)owner.card.getAudioEssences().get(new Integer(uid));
	                    if (essence != null) {
	                        int result = JOptionPane.showConfirmDialog(AudioFileImport.this,
	                                "An essence already exists with the same UID (" + uid + ").\n" +
	                                "Do you want to import it with a new UID?\n" +
	                                "Select 'Yes' to import, 'No' to cancel import",
	                                "UID conflict",
	                                JOptionPane.YES_NO_OPTION,
	                                JOptionPane.QUESTION_MESSAGE);
	                        // Yes takes a free audio UID from the card; No, closing the prompt, or
	                        // any other answer abandons the import before anything is uploaded.
	                        switch (result) {
	                            case JOptionPane.YES_OPTION:
	                                uid = owner.card.getAvailableUID("audio");
	                                break;
	
	                            case JOptionPane.NO_OPTION:
	                            default:
	                                return;
	                        }
	                    }
	
	                    progressDialog.setText("Creating essence...");
	                    essence = new AudioEssence(owner.card, uid);
	
	                    Properties props = new Properties();
	                    props.load(zip.getInputStream(zip.getEntry("audio/" + zipUID + ".aat")));
	                    // NAME is rewritten with the possibly new UID so the attribute file refers
	                    // to the card-side name rather than the one stored in the archive.
	                    props.setProperty("NAME", uid + ".wav");
	
	                    essence.loadProperties(props);
	
	                    FTPClient ftp = null;
	                    try {
	                        progressDialog.setText("Connecting to card...");
	                        // The FTP client is borrowed from the card and has to be handed back;
	                        // the finally block below returns it even when a transfer fails.
	                        ftp = owner.card.getFTPClient(1);
	
	                        progressDialog.setText("Transferring essence...");
	                        ZipEntry zipEntry = zip.getEntry("audio/" + zipUID + ".wav");
	                        // Streams the zipped audio entry straight into the card's audio
	                        // directory, so no temporary file is written locally on this path.
	                        owner.card.putFile("audio", essence.getFilename(), zip.getInputStream(zipEntry), ftp);
	
	                        progressDialog.setText("Transferring attributes...");
	                        essence.putPropertiesFile(ftp);
	                    }
	                    finally {
	                        progressDialog.setText("Closing connection...");
	                        owner.card.releaseFTPClient(ftp);
	                    }
	
	                    // The essence is put into the card's map before the reload, so the table
	                    // built afterwards can contain the new UID.
	                    owner.card.getAudioEssences().put(new Integer(uid), essence);
	                    owner.card.reloadAudioEssences();
	                    final int finalUID = uid;
	                    // Table selection runs on the Swing event thread; rows are scanned from
	                    // the bottom, and the first row whose column 0 equals the UID is selected
	                    // and scrolled into view, otherwise an error is logged.
	                    SwingUtilities.invokeLater(new Runnable() {
	                        public void run() {
	                            int rowCount = owner.mediaBrowserPanel.tableAudio.getRowCount();
	                            for (int i=rowCount-1; i>=0; i--) {
	                                Integer uid = (Integer)owner.mediaBrowserPanel.tableAudio.getValueAt(i, 0);
	                                if (uid.intValue() == finalUID) {
	                                    owner.mediaBrowserPanel.tableAudio.setRowSelectionInterval(i, i);
	                                    owner.mediaBrowserPanel.tableAudio.scrollRectToVisible(owner.mediaBrowserPanel.tableAudio.getCellRect(i, 0, true));
	                                    return;
	                                }
	                            }
	                            log.error("importAudioEssence.<Runnable>.run - Essence "+ finalUID + " not found to select");
	                        }
	                    });
	
	                    progressDialog.setText("Done!");
	                }
                }
                catch (Exception xcpt) {
                    log.error("importAudioEssence.<Runnable>.run", xcpt);
                    JOptionPane.showMessageDialog(AudioFileImport.this,
                            "The selected file (" + file + ") is not in a supported format.",
                            "Unsupported file format", JOptionPane.ERROR_MESSAGE);
                }
                finally {
                    owner.refreshDiskData();
                    progressDialog.setVisible(false);
                }
            }
        }, "Importing .mha audio essence");
    }

    /**
     * validates the header of the single multi-channel .wav file
     */
    private boolean validateSingleMultichannelFile() {
        InputStream fin = null;
        // A 1024-byte window over the file: the tag searches below slide it forward, and header
        // fields are then read at fixed offsets from the tag found in it.
        byte headBuf[] = new byte [1024];
        // Reset on each call, and each failed check ANDs false into it, so ImportSingleFile always
        // sees the outcome of the latest validation.
        isSingleValid = true ;
        boolean validate = true;
        // Holds the file name and the reason from the first failed check; the finally block turns
        // it into one error dialog when validate is false.
        String output[] = new String[2] ;
        try {
            try {
                if (singleFile != null) {
                    fin = new BufferedInputStream (new FileInputStream(singleFile));
                }
                else {
                    fin = null;
                    isSingleValid &= false ;
                }
            }
            catch(FileNotFoundException e) {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e1) {
                        log.error("validateSingleFile - ", e1);
                    }
                    fin = null;
                    isSingleValid &= false ;
                }
                JOptionPane.showMessageDialog(AudioFileImport.this, "File " + singleFile.getName() + " not found." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                log.error("validateSingleFile - File " + singleFile.getName() + " not found.");
                return false;
            }

            try {
                // One read fills the window from offset 0, so the RIFF id lands at bytes 0 to 3
                // and the form type at bytes 8 to 11.
                fin.read(headBuf) ;
            }
            catch(IOException e) {
                JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + singleFile.getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                log.error("validateSingleFile - Can not be read from file " + singleFile.getName());
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e1) {
                        log.error("validateSingleFile - ", e1);
                    }
                    fin = null;
                    isSingleValid &= false ;
                }
                isSingleValid &= false ;
                return false;
            }

            // debug header
            for (int j=0; j<256; j++)
            {
                // Dumps the first 256 header bytes to the log, which helps diagnose a rejected
                // file.
                log.info("validateSingleFile - headBuf["+j+"]="+headBuf[j]);
            }
            // validate the chunk size and form type
            boolean isMatch = "RIFF".equals( new String (headBuf, 0, 4) ) ;
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - is not a RIFF file.");
                output[0] = singleFile.getName();
                output[1] = " - is not a RIFF file.";
                validate  = false ;
                return false ;
            }
            // The form type follows the 4-byte RIFF id and the 4-byte RIFF chunk size, so it
            // starts at byte 8.
            isMatch = "WAVE".equals( new String (headBuf, 8, 4) ) ;
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - is not a WAVE file.");
                output[0] = singleFile.getName();
                output[1] = " - is not a WAVE file.";
                validate  = false ;
                return false ;
            }
            // validate chunks header
            int readBytes = 0 ;
            // idxf is the tag's position inside the window and bufStart the file offset of window
            // byte 0, so bufStart + idxf stays the tag's file offset while the window slides.
            int idxf      = -1 ;
            int bufStart  = 0 ;
            // Searches for "fmt " after decoding with ISO-8859-1, where every byte becomes exactly
            // one char, so indexOf returns a byte index. When the tag is absent, the last three
            // bytes move to the front so a tag split across two reads is still found, and the
            // other 1021 bytes are refilled; bufStart grows by 1021 because old byte 1021 is now
            // byte 0. The loop stops when the tag appears or read returns -1 at end of file.
            do {
                idxf = (new String (headBuf, StandardCharsets.ISO_8859_1) ).indexOf("fmt ");
                if (idxf < 0) {
                    try {
                        headBuf[0] = headBuf[headBuf.length - 3] ;
                        headBuf[1] = headBuf[headBuf.length - 2] ;
                        headBuf[2] = headBuf[headBuf.length - 1] ;
                        readBytes = fin.read(headBuf, 3, headBuf.length - 3) ;
                        bufStart += headBuf.length - 3 ;
                    }
                    catch(IOException e) {
                        JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + singleFile.getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                        log.error("validateSingleChannelFiles - Can not be read from file " + singleFile.getName());
                        isSingleValid &= false ;
                        return false ;
                    }
                }
            } while (readBytes > -1 && idxf < 0);

            // Header fields are read up to 33 bytes past the tag, so a tag within the last 40
            // bytes, index above 984, is moved to the front and the freed tail refilled. Example:
            // idxf 1000 copies 24 bytes to index 0, reads up to 1000 new bytes at index 24, adds
            // 1000 to bufStart and sets idxf to 0.
            if (idxf > headBuf.length - 40) {
                // move the <fmt> chunk to the start of the buffer and fill up the rest
                int shift = idxf ;
                bufStart += shift ;
                System.arraycopy(headBuf, idxf, headBuf, 0, headBuf.length-idxf) ;
                idxf = 0 ;
                try {
                    readBytes = fin.read(headBuf, headBuf.length - shift, shift) ;
                }
                catch(IOException e) {
                    JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + singleFile.getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                    log.error("validateSingleChannelFiles - Can not be read from file " + singleFile.getName());
                    isSingleValid &= false ;
                    return false ;
                }
            }

            // At end of file without a tag, idxf is still -1, which fails this check.
            isMatch = (idxf >= 0);
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - does not have a <fmt> chunk.");
                output[0] = singleFile.getName();
                output[1] = " - does not have a <fmt> chunk.";
                validate  = false ;
                return false ;
            }
            // validate the wave format
            int tmp = (headBuf[idxf + 8]  & 0xFF)  | ( (headBuf[idxf + 9]  & 0xFF) << 8 ) ;
            // Fields are little-endian and relative to the tag: format tag at +8, channel count at
            // +10, sample rate at +12, bits per sample at +22. Each byte is masked with 0xFF so
            // Java's signed bytes do not smear sign bits into the result; bytes FE FF therefore
            // give 65534.
            channelType_S = tmp ;
            isMatch = (  ( tmp == 1 ) || ( tmp == 3 ) || (tmp == 65534) );
            isSingleValid &= isMatch ;
            log.info("channelType_S=" + channelType_S);
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - wave format is not PCM, IEEE_FLOAT or EXTENSIBLE.");
                output[0] = singleFile.getName();
                output[1] = " - wave format is not PCM, IEEE_FLOAT or EXTENSIBLE.";
                validate  = false ;
                return false ;
            }
            // validate the number of channels
            tmp = (headBuf[idxf + 10]  & 0xFF)  | ( (headBuf[idxf + 11]  & 0xFF) << 8 ) ;
            // Zero channels is rejected here; counts above eight pass and are trimmed later by the
            // import.
            nrOfChannels_S = tmp ;
            log.info("nrOfChannels_S=" + nrOfChannels_S);
            isMatch = ( tmp > 0 ) ;
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - has no channel.");
                output[0] = singleFile.getName();
                output[1] = " - has no channel.";
                validate  = false ;
                return false ;
            }
            // validate the samples per sec = 48000
            long ltmp = ( (headBuf[idxf + 15] & 0xFF) << 24 ) | ( (headBuf[idxf + 14] & 0xFF) << 16 ) | ( (headBuf[idxf + 13] & 0xFF) << 8 ) | (headBuf[idxf + 12]  & 0xFF);
            // The 32-bit rate is assembled from bytes +12 to +15, and only exactly 48000 passes;
            // bytes 80 BB 00 00 give 0xBB80, which is 48000.
            isMatch = ( ltmp == 48000 ) ;
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - the sample rate is not 48kHz.");
                output[0] = singleFile.getName();
                output[1] = " - the sample rate is not 48kHz.";
                validate  = false ;
                return false ;
            }
            // validate sample resolution: 16, 24 or 32 bits per sample
            tmp = (headBuf[idxf + 22]  & 0xFF)  | ( (headBuf[idxf + 23]  & 0xFF) << 8 ) ;
            // Bits per sample become bytes per sample, 16 to 2, 24 to 3 and 32 to 4; any other
            // width fails.
            isMatch = true ;
            if (tmp == 16)
                nrBytesPerSample_S = 2 ;
            else if (tmp == 24)
                nrBytesPerSample_S = 3 ;
            else if (tmp == 32)
                nrBytesPerSample_S = 4 ;
            else
                isMatch = false ;
            log.info("nrBytesPerSample_S=" + nrBytesPerSample_S);
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleFile - file " + singleFile.getName() + " - has not 16, 24 or 32 bits/sample.");
                output[0] = singleFile.getName();
                output[1] = " - has not 16, 24 or 32 bits/sample.";
                validate  = false ;
                return false ;
            }
            // validate the <fmt> chunk size
            fmt_chunk_size_S = headBuf[idxf + 4] & 0xFF ;
            log.info("fmt_chunk_size_S[bytes]=" + fmt_chunk_size_S);
            // The chunk size is taken from its low byte only. An extensible header must declare 40
            // bytes, while plain PCM or float headers are not size-checked.
            if ( (fmt_chunk_size_S != 40) && (channelType_S == 65534) )
            {
                isMatch = false ;
                isSingleValid &= isMatch ;
                if ( !isMatch )
                {
                    log.error("validateSingleFile - file " + singleFile.getName() + " - wrong <fmt> chunk size.");
                    output[0] = singleFile.getName();
                    output[1] = " - wrong <fmt> chunk size.";
                    validate  = false ;
                    return false ;
                }
            }
            // For a 40-byte extensible chunk the extension size at +24 must be 22. The subformat's
            // first two bytes at +32 must then be 1 (PCM) or 3 (float), and the 32-bit channel
            // mask at +28 is kept for logging.
            if ( (fmt_chunk_size_S == 40) && (channelType_S == 65534) )
            {
                if ( (headBuf[idxf + 24] & 0xFF) == 22)
                {
                    tmp = (headBuf[idxf + 32]  & 0xFF)  | ( (headBuf[idxf + 33]  & 0xFF) << 8 ) ;
                    channelTypeSubFormat_S = tmp ;
                    log.info("channelTypeSubFormat_S=" + channelTypeSubFormat_S);
                    isMatch = ( tmp == 1 ) || ( tmp == 3 );
                    isSingleValid &= isMatch ;
                    if ( !isMatch )
                    {
                        log.error("validateSingleFile - WAVE_FORMAT_EXTENSIBLE file subformat" + singleFile.getName() + " - extended format is not PCM, or IEEE_FLOAT");
                        output[0] = singleFile.getName();
                        output[1] = " - extended format is not PCM, or IEEE_FLOAT";
                        validate  = false ;
                        return false ;
                    }
                    channelMask_S = ( (headBuf[idxf + 31] & 0xFF) << 24 ) | ( (headBuf[idxf + 30] & 0xFF) << 16 ) | ( (headBuf[idxf + 29] & 0xFF) << 8 ) | (headBuf[idxf + 28] & 0xFF);
                    log.info("channelMask=" + channelMask_S);
                }
                else
                {
                    isMatch = false ;
                    isSingleValid &= isMatch ;
                    if ( !isMatch )
                    {
                        log.error("validateSingleFile - WAVE_FORMAT_EXTENSIBLE file subformat" + singleFile.getName() + " - wrong <fmt> chunk size.");
                        output[0] = singleFile.getName();
                        output[1] = " - wrong <fmt> chunk size.";
                        validate  = false ;
                        return false ;
                    }
                }
            }
            // lets go for the <data> chunk now and get the <data> chunk size
            readBytes = 0 ;
            idxf = -1 ;
            // Same sliding search, now for "data", starting from the window that still holds the
            // fmt chunk; bufStart carries on from the fmt search, so the resulting offset stays
            // absolute.
            do {
                idxf = (new String (headBuf, StandardCharsets.ISO_8859_1) ).indexOf("data");
                if (idxf < 0) {
                    try {
                        headBuf[0] = headBuf[headBuf.length - 3] ;
                        headBuf[1] = headBuf[headBuf.length - 2] ;
                        headBuf[2] = headBuf[headBuf.length - 1] ;
                        readBytes = fin.read(headBuf, 3, headBuf.length - 3) ;
                        bufStart += headBuf.length - 3 ;
                    }
                    catch(IOException e) {
                        JOptionPane.showMessageDialog(AudioFileImport.this, "Can not read from file " + singleFile.getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                        log.error("validateSingleChannelFiles - Can not be read from file " + singleFile.getName());
                        isSingleValid &= false ;
                        return false ;
                    }
                }
            } while (readBytes > -1 && idxf < 0);

            isMatch = (idxf >= 0) ;
            isSingleValid &= isMatch ;
            if ( !isMatch )
            {
                log.error("validateSingleChannelFiles - file " + singleFile.getName() + " - the <data> chunk is missing.");
                output[0] = singleFile.getName();
                output[1] = " - the <data> chunk is missing.";
                validate  = false ;
                return false ;
            }
            // idxf is a position in headBuf and bufStart the file offset of headBuf[0], so their
            // sum is the file offset of the first sample, which the import skips to.
            dataPointer_S = bufStart + idxf + 8 ;
            // The chunk's 4-byte little-endian size follows the tag, and moving idxf by 4 points
            // at it.
            idxf += 4 ;
            dataSize_S = ( (headBuf[idxf + 3] & 0xFF) << 24 ) | ( (headBuf[idxf + 2] & 0xFF) << 16 ) | ( (headBuf[idxf + 1] & 0xFF) << 8 ) | (headBuf[idxf] & 0xFF);
            if (nrBytesPerSample_S > 0)
            {
                // This counts samples across all channels, not frames: a 1,152,000-byte 16-bit
                // data chunk gives 576,000, which for six channels is 96,000 per channel, two
                // seconds at 48 kHz.
                maxNrOfSamples_S = dataSize_S / nrBytesPerSample_S ;
            }
            log.info("dataPointer_S=" + dataPointer_S + "\ndataSize_S=" + dataSize_S + "\nmaxNrOfSamples_S=" + maxNrOfSamples_S);
            // Channel counts other than eight only produce a warning: ImportSingleFile skips the
            // extra channels or leaves the missing ones silent, and validation still succeeds.
            if (nrOfChannels_S > 8)
            {
                JOptionPane.showMessageDialog(AudioFileImport.this,
                        "The HMP-1801 only supports 8 channels of audio.\nOnly the first 8 channels inside the selected file \nwill be imported into the card.",
                        "File with more than 8 channels", JOptionPane.WARNING_MESSAGE);
                log.error("validateSingleFile - file " + singleFile.getName() + " has " + nrOfChannels_S + " which is MOER than 8 channels.");
            }
            else if (nrOfChannels_S < 8)
            {
                JOptionPane.showMessageDialog(AudioFileImport.this,
                        "The selected file contains " + nrOfChannels_S + " channels." +
                        "\nSince the card must have 8 channels of audio, " + "\n" +
                        (8 - nrOfChannels_S) + " will be added and imported in the card.",
                        "File with less than 8 channels", JOptionPane.WARNING_MESSAGE);
                log.error("validateSingleChannelFiles - file " + singleFile.getName() + " has " + nrOfChannels_S + " which is LESS than 8 channels.");
            }
            return isSingleValid ;
        }
        finally {
            // Runs on every return path. It closes the input and, when a check cleared validate,
            // shows the saved file name and reason in one error dialog. I/O failures show their
            // own dialog and leave validate true, so they never produce a second message.
            if (fin != null) {
                try {
                    fin.close();
                    fin = null;
                } catch (IOException e) {
                    log.error("validateMultipleSingleChannelFiles - ", e);
                }
            }
            if ( !validate ) {
                String msg = "";
                if ( (output[0] != null) && (output[1] != null) )
                {
                    msg += ("\n" + output[0] + output[1]);
                }
                JOptionPane.showMessageDialog(AudioFileImport.this , "\nThe following file is not supported:" + msg + "\n\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * used to validate the selected file from JfileChooser
     */
    private boolean            isValid     [] = {true, true, true, true, true, true, true, true};
    /**
     * Outcome of the latest single-file validation; ImportSingleFile opens its input only while
     * this is true and sets it false when the input ends before the expected sample count.
     */
    private boolean            isSingleValid = true ;
    /**
     * Bytes per sample of the single file, 2, 3 or 4; it stays 0 until a header passes the width
     * check, and the zero guards the sample-count division.
     */
    private int                nrBytesPerSample_S = 0;
    private int                channelType_S      = 0;   // 1 = PCM; 3 - IEEE float; 65534 - EXTENSIBLE
    /**
     * File offset of the first byte after the data chunk's size field; ImportSingleFile skips
     * exactly this many bytes before converting.
     */
    private int                dataPointer_S      = 0;
    /**
     * Data chunk length in bytes as declared by the header.
     */
    private long               dataSize_S         = 0;
    /**
     * Samples over all channels, dataSize_S divided by bytes per sample; dividing by
     * nrOfChannels_S gives frames per channel.
     */
    private long               maxNrOfSamples_S;
    /**
     * Low byte of the fmt chunk's declared size, compared with 40 for extensible files.
     */
    private int                fmt_chunk_size_S;
    private int 			   other_chunk_size_S;
    private int                fileSize_S;
    private int                outTotalsize_S;

    /**
     * Channel count of the single file; it also sizes ImportSingleFile's input buffer at the
     * moment that object is constructed.
     */
    private int nrOfChannels_S = 0;
    /**
     * First two bytes of the extensible subformat, 1 or 3, consulted only when channelType_S is
     * 65534.
     */
    private int channelTypeSubFormat_S = 0;
    /**
     * Speaker mask read from an extensible header; it is only logged, and the output header keeps
     * its own mask.
     */
    private long channelMask_S = 0;

    /**
     * Controls of the eight channel rows; index i is channel i+1 and also the slot that file fills
     * in every output frame.
     */
    private JLabel multiLabel[] = new JLabel[8];
    private JTextField         multiFileLocation[] = new JTextField[8];
    private JButton            multiFileButton  [] = new JButton[8];
    /**
     * Per-channel files, cleared and rebuilt from the path fields by validateSingleChannelFiles,
     * null for empty or rejected rows, and opened by ImportMultiFiles only where isValid is also
     * true.
     */
    private File               multiFile        [] = new File[8];

    /**
     * Set when any channel path field is non-empty, even one that later fails, so an all-empty
     * form is reported as nothing selected.
     */
    private boolean hasMultiFile = false ;

    /**
     * the variables bellow are for each single WAVE file validated in the import process
     */
    private int  nrBytesPerSample [] = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
    /**
     * Format tag of each channel file, 1, 3 or 65534, used with channelTypeSubFormat to choose
     * between copying 16/24-bit samples and converting floats.
     */
    private int  channelType [] = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
    private int  channelTypeSubFormat [] = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
    /**
     * File offset of each channel file's first sample, which ImportMultiFiles skips when it
     * reopens the file.
     */
    private int  dataPointer [] = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
    /**
     * Filled from the header as data bytes but then divided in place by bytes per sample, so after
     * validation it holds each mono file's sample count.
     */
    private long dataSize []    = {0 , 0 , 0 , 0 , 0 , 0 , 0 , 0};
    /**
     * Longest channel in samples; the multi-file output has this many frames and shorter channels
     * are padded with zeros.
     */
    private long maxNrOfSamples = 0;
    private int fmt_chunk_size;
    private int other_chunk_size;
    private int fileSize;
    private int outTotalsize;
    /**
     * Description for a multi-file essence: the name of the first channel file opened, with
     * "temp.wav" meaning that no name has been taken yet.
     */
    private String firstValidFileMame = "temp.wav";
    
    /**
     * Block size for copying the temporary files into a local .mha, and the unit of that copy's
     * progress bar.
     */
    static final int BUFFERSIZE = 2048;

    /**
     * Abort flag shared between the progress dialog's close handler on the Swing thread and the
     * worker threads, so it is volatile. Workers poll it between steps and inside the conversion
     * loops, the FTP monitor cancels a running transfer when it is set, and cleanup or
     * saveAudioEssence clear it afterwards.
     */
    volatile boolean forceStop = false ;

	/* RIFF header; the chunk size is filled in before writing */
	byte[] waveFileHeader = {'R','I','F','F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'} ;
	/* <fmt> chunk of the generated file:
	   .formatTag:                 WAVE_FORMAT_EXTENSIBLE 0xFFFE
	   .nrOfChannels:             = 8
	   .samplingRate:             = 48000
	   .nBlockAlign:              = 24
	   .wBitsPerSample:           = 24
	   .cbSize:                   = 22
	   .ValidBitsPerSample:       = 24
	   .dwChannelMask:            = 0x00000000
	   .subFormat                 PCM: "00000001-0000-0010-8000-00aa00389b71"
	 */
	byte[] fmt_chunk = {'f' , 'm' , 't' , ' ', // fmt_chunk_S begins
	                    40, 0, 0, 0,           // ChunkSize = 16Bytes for PCM or 40Bytes for extensible
                       (byte)0xFE, (byte)0xFF,             // WAVE_FORMAT_EXTENSIBLE, 0x0001 - for normal PCM
										  0x08, 0x00, 	// 8 channels
										  (byte)0x80, (byte)0xBB, 0x00, 0x00,			// sample rate = 48000;
										  (byte)0x00, (byte)0x94, 0x11, 0x00,          // bytes/sec = 48000 x 8 x 24 /8 = 1152000
										  24, 0,                                       // block align = 8 channels x 3 bytes = 24
					            (byte)24, 0,            // nr bits of a sample
					            (byte)22, 0,            // extra size 22
					            (byte)24, 0,            // valid bits per sample
						(byte)0x00, (byte)0x00, 	// dwChannelMask = 0x00000000
						(byte)0x00, (byte)0x00,
						(byte)0x01, (byte)0x00, 	// subFormat GUID: 0x01 for PCM, 0x03 for float
						(byte)0x00, (byte)0x00,
	  	    				   (byte)0x00, (byte)0x00,
	  	    				   (byte)0x10, (byte)0x00,
	  	    				   (byte)0x80, (byte)0x00,
	  	    					   					   (byte)0x00, (byte)0xAA,
	  	    					   					   (byte)0x00, (byte)0x38,
	  	    					   					   (byte)0x9B, (byte)0x71
	  	    					   					                            };

	/**
	 * Fact chunk whose bytes 8 to 11 receive the per-channel frame count, little-endian, before
	 * each import writes it. Like the other header arrays it belongs to the window and is
	 * overwritten by every import.
	 */
	byte[] fact_chunk = {'f', 'a', 'c', 't',      	// fact_chunk_S begins
	                                4, 0, 0, 0,     	// chunkSize = 4
			     	                				// next 4 bytes are sample_length/channel=[# of samples/per channel]
		              (byte)0x00, (byte)0x00,
		              (byte)0x00, (byte)0x00};
	                    
	/**
	 * Data chunk header whose bytes 4 to 7 receive the audio length at 24 bytes per frame. The
	 * four header arrays total 12 + 48 + 12 + 8 = 80 bytes, so the RIFF size is 72 plus the data
	 * length, the whole file minus the 8-byte RIFF id and size field.
	 */
	byte[] data_chunk = {'d', 'a', 't', 'a',       	// data_chunk_S begins
	          (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00  	};


    /**
     * Frames converted per block; at 48 kHz 24,000 frames is half a second, and an output block is
     * 24,000 × 24 = 576,000 bytes.
     */
    private static final int WORK_NBR_SAMPLE = 24000 ;   // to allocate 24000 samples / channel in 1 step

    /**
     * Background job for a validated multi-channel .wav. It writes a new 8-channel 24-bit header
     * and converts the source's data chunk block by block into a temporary .wav named after a
     * freshly created essence, writes the .aat beside it, uploads both, selects the row and offers
     * a local .mha. Streams and the FTP client live in fields so that cleanup(), called in run's
     * finally block, can close and release whatever was opened and delete the temporary files.
     */
    class ImportSingleFile implements Runnable {
        private static final long serialVersionUID = 320L;

        FileInputStream fin = null ;
        InputStream in = null;
        File outFile_wav = null;
        OutputStream out_wav     = null;
        File outFile_aat = null;
        OutputStream out_aat     = null;
        FTPClient ftp            = null;
        HMPUtility.ProgressDialog progressDialog = null ;
        AudioEssence a_essence = null ;

        /**
         * Sized once when the job is built, from nrOfChannels_S at 4 bytes per sample, so
         * construction must follow validation. For 6 channels that is 24000 × 4 × 6 = 576,000
         * bytes, of which each read uses 24000 × bytesPerSample × 6.
         */
        final byte   inBuffer[]  = new byte [WORK_NBR_SAMPLE * 4 * AudioFileImport.this.nrOfChannels_S];     // 1 sample is max 4 bytes
        /**
         * One block of output frames: 24 bytes per frame, with channel ch at offset 3 × ch inside
         * each frame.
         */
        final byte   outBuffer[] = new byte [WORK_NBR_SAMPLE * 8 * 3];     // 8 channels of 3-byte samples

        public ImportSingleFile()
        {
        }

        
        /**
         * Called from the FTP progress callback once forceStop is set, and acts only while the
         * borrowed client is still connected.
         */
        void cancelFTP()
        {
            if ( (ftp != null) && (ftp.connected()) )
            {
                ftp.cancelTransfer() ;
                log.info("========= CANCEL ftp transfer");
            }
        }

        /**
         * Runs after every exit from run(). After an abort with an FTP client still held, the
         * essence is deleted from the card. Each stream closes in its own try so one failure does
         * not skip the rest; then the client goes back to the card, the dialog hides, both
         * temporary files are deleted and forceStop is cleared for the next import. Temporaries
         * are deleted after success too, by which time any local .mha already holds their
         * contents.
         */
        void cleanup() {
            try {
                if (AudioFileImport.this.forceStop) {
                	log.info("cleanup and forceStop == true");
                    if ( (a_essence != null) && (ftp != null) )
                        owner.card.delete(a_essence, ftp);
                }
            }
            catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }
            catch (FTPException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            try {
                if (out_wav != null)
                    out_wav.close();
            } catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            try {
                if (out_aat != null)
                    out_aat.close();
            } catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }
            
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            try {
                if (ftp != null) {
                    progressDialog.setText("Closing connection...");
                    owner.card.releaseFTPClient(ftp);
                    ftp = null ;
                }
                progressDialog.setVisible(false);
                if (outFile_wav != null) {
                	outFile_wav.delete();
                }
                if (outFile_aat != null) {
                	outFile_aat.delete();
                }
                forceStop = false ;
            }
            catch (Exception e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }
        }




        /**
         * Offers to keep the uploaded essence as a local .mha zip. The chooser loop repeats when
         * the user declines to overwrite, stops on cancel, appends .mha when the name lacks it and
         * deletes an existing file on Yes. It then deflates the temporary .wav and .aat into
         * entries under "audio/", named by the essence's file name and UID + ".aat", the prefix
         * and names importAudioEssence looks up. An abort during copying closes the entry and the
         * finally block deletes the partial zip.
         */
        void saveAudioEssence() throws IOException {
            File zipFile = null;
            ZipOutputStream zos = null;
            BufferedInputStream source = null;

            // There is nothing to save unless run() wrote both temporary files.
            if (outFile_wav == null || outFile_aat == null)
                return;

            try {
                while (true) {
                    JFileChooser chooser = new JFileChooser(owner.lastPath);
                    chooser.setDialogTitle("Save " + a_essence);
                    chooser.setFileFilter(new HMPUtility.AudioEssenceFileFilter());
                    int result = chooser.showSaveDialog(AudioFileImport.this);
                    if (result != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    zipFile = chooser.getSelectedFile();

                    if (!zipFile.getName().toLowerCase().endsWith(".mha")) {
                        // Choosing "take1" saves as "take1.mha" in the same directory, while
                        // "take1.MHA" is kept unchanged because the test lower-cases the name.
                        zipFile = new File(zipFile.getParentFile(), zipFile.getName() + ".mha");
                    }
                    if (zipFile.exists()) {
                        int confirm = JOptionPane.showConfirmDialog(AudioFileImport.this,
                                "Do you want to overwrite the existing '" + zipFile.getName() + "'?",
                                "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);
                        // Yes deletes the old file so the zip starts empty, No reopens the chooser
                        // and Cancel gives up; closing the prompt matches no case, falls through
                        // to break and writes over the existing file.
                        switch (confirm) {
                            case JOptionPane.YES_OPTION:
                                zipFile.delete();
                                break;

                            case JOptionPane.NO_OPTION:
                                continue;

                            case JOptionPane.CANCEL_OPTION:
                                return;
                        }
                    }
                    break;
                }
                // The dialog from run() is normally reused here, and a new one is built only when
                // none exists.
                if (progressDialog == null) {
                    progressDialog = new HMPUtility.ProgressDialog(AudioFileImport.this);
                    progressDialog.pack();
                    progressDialog.setLocationRelativeTo(AudioFileImport.this);
                }

                progressDialog.setVisible(true);
                progressDialog.setText("Saving audio essence...");

                // Progress counts 2048-byte blocks over both files plus one: a 2,304,080-byte .wav
                // and a 500-byte .aat give 1125 + 1 = 1126 steps.
                int size = (int)((outFile_wav.length() + outFile_aat.length()) / BUFFERSIZE) + 1;
                log.info("save locally audio essence " + zipFile.getName());
                progressDialog.setMaximum(size);
                int progress = 0;
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                zos.setLevel(Deflater.BEST_COMPRESSION);

                byte[] data = new byte[BUFFERSIZE];
                // save .wav file
                log.info("Adding .wav file to zip file " + zipFile.getName());
                ZipEntry entry = new ZipEntry("audio/" + a_essence.getFilename());
                // Both entries carry the essence's last-modified time rather than the time of
                // saving.
                entry.setTime(a_essence.getLastModified());
                zos.putNextEntry(entry);

                source = new BufferedInputStream(new FileInputStream(outFile_wav), BUFFERSIZE);
                int count;
                while ((count = source.read(data, 0, BUFFERSIZE)) != -1) {
                    // Checked once per block, so a cancel from the progress dialog stops the copy
                    // within one 2048-byte step; the finally block then removes the incomplete
                    // file.
                    if (forceStop) {
                        zos.closeEntry();
                        return;
                    }
                    zos.write(data, 0, count);
                    progressDialog.setValue(++progress);
                }
                zos.closeEntry();
                source.close();

                // save .aat file
                log.info("Adding .aat file to zip file " + zipFile.getName());
                entry = new ZipEntry("audio/" + a_essence.getUID() + ".aat");
                entry.setTime(a_essence.getLastModified());
                zos.putNextEntry(entry);

                source = new BufferedInputStream(new FileInputStream(outFile_aat), BUFFERSIZE);
                while ((count = source.read(data, 0, BUFFERSIZE)) != -1) {
                    if (forceStop) {
                        zos.closeEntry();
                        return;
                    }
                    zos.write(data, 0, count);
                    progressDialog.setValue(++progress);
                }
                zos.closeEntry();
                source.close();
                progressDialog.setVisible(false);
                log.info("Finished local saving of audio esssence " + zipFile.getName());
            }
            finally {
                // Always closes the zip and the source. When forceStop is set it is cleared here
                // and the partial zip deleted, so the cleanup that follows does not treat the
                // finished upload as aborted and leaves the essence on the card.
                try {
                    if (zos != null) {
                        zos.flush();
                        zos.close();
                        zos = null;
                    }
                    if (source != null) {
                    	source.close();
                    	source = null;
                    }
                    if (forceStop) {
                        forceStop = false ;
                        if (zipFile != null) {
                            log.info("USER cancel: deleting local essence file " + zipFile.getName());
                            zipFile.delete();
                        }
                    }
                }
                catch (IOException x) {
                    log.warn("Save audio essence - failed to close zip output stream", x);
                }
            }
        }





        /**
         * Order of work: check free space for the output size, create an essence on the card for
         * its UID and file name, write the 80-byte header, skip the source to its data, convert
         * all blocks, write the .aat, borrow an FTP client, upload the audio then the properties,
         * select the new row and ask about a local copy. forceStop is checked between steps and
         * per channel sample, and every early return still passes through cleanup in the finally
         * block.
         */
        public void run() {
            forceStop = false ;
            progressDialog = new HMPUtility.ProgressDialog(AudioFileImport.this);
            progressDialog.pack();
            progressDialog.setLocationRelativeTo(AudioFileImport.this);
            // Closing the progress dialog asks whether to abort: Yes raises forceStop for the
            // worker to notice, and No clears it so the import carries on.
            progressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    log.info("closing progressDialog window");
		            int result = JOptionPane.showConfirmDialog(AudioFileImport.this,
		                    "Do you want to abort import?",
		                    "Import audio essence",
		                    JOptionPane.YES_NO_OPTION,
		                    JOptionPane.QUESTION_MESSAGE);
		            switch (result) { 
		                case JOptionPane.YES_OPTION:
		                    forceStop = true ;
		                    break;
		        
		                case JOptionPane.NO_OPTION:
		                    forceStop = false ;
		                    return;
		            }		            
                }
            });

            long begin_time = System.currentTimeMillis();

            // create the .wav header and DATA chunks of zeros
            fileSize_S = 0;
            try {
                // Frames per channel: total samples divided by channel count, so 576,000 / 6 gives
                // 96,000.
                long maxSamplesPerChannel = AudioFileImport.this.maxNrOfSamples_S / AudioFileImport.this.nrOfChannels_S;
        		// The output always has 8 channels of 3 bytes, so 96,000 frames need 72 +
        		// 2,304,000 = 2,304,072 bytes, compared here with the card's free space before
        		// anything is created.
        		long riff_ChunkSize = 72 + 24 * maxSamplesPerChannel;
        		log.info("============ RIFF CHUNK SIZE ="+riff_ChunkSize);
	                if (owner.card.getFreeDiskSpace() < riff_ChunkSize) {
		                JOptionPane.showMessageDialog(AudioFileImport.this,
		                        "There is no more free disk space on the card.\nThe import of the essence will be aborted.",
		                        "Import audio essence", JOptionPane.WARNING_MESSAGE);
		                log.warn("No more free disk space on the card, the import of the essence will be aborted");
		                return;
	                }
                progressDialog.setVisible(true) ;
                if (forceStop)
                	return;

                // create audio essence
                a_essence = owner.card.createAudioEssence();

                progressDialog.setText("Creating temporary audio file...");
                // Temporary output goes into the owner's last-used directory under the essence's
                // file name.
                outFile_wav = new File (owner.lastPath, a_essence.getFilename());
                out_wav = new BufferedOutputStream(new FileOutputStream(outFile_wav));

                // add RIFF chunk size
                // riff_chunk_S is only 0 to 32bits of unsigned int
                waveFileHeader [4] = (byte) ( riff_ChunkSize        & 0xFF);
                waveFileHeader [5] = (byte) ( (riff_ChunkSize >> 8) & 0xFF);
                waveFileHeader [6] = (byte) ( (riff_ChunkSize >> 16) & 0xFF);
                waveFileHeader [7] = (byte) ( (riff_ChunkSize >> 24) & 0xFF);

                // add FACT chunk length/ channel
                long fact_SampleLength = maxSamplesPerChannel;
                // The fact chunk records frames per channel; like the size fields, its four bytes
                // are written little-endian by shifting 0, 8, 16 and 24 bits and masking each to
                // one byte.
                fact_chunk [8] = (byte) (fact_SampleLength        & 0xFF);
                fact_chunk [9] = (byte) ((fact_SampleLength >> 8) & 0xFF);
            	fact_chunk [10] = (byte) ((fact_SampleLength >> 16) & 0xFF);
            	fact_chunk [11] = (byte) ((fact_SampleLength >> 24) & 0xFF);

            	// The data length is 24 bytes per frame, eight channels of three bytes, matching
            	// the block alignment declared in fmt_chunk.
            	long data_ChunkSize = maxSamplesPerChannel * 24;
                data_chunk [4] = (byte) (data_ChunkSize        & 0xFF);
                data_chunk [5] = (byte) ((data_ChunkSize >> 8) & 0xFF);
                data_chunk [6] = (byte) ((data_ChunkSize >> 16) & 0xFF);
                data_chunk [7] = (byte) ((data_ChunkSize >> 24) & 0xFF);

                // The sizes in these chunks come from the validated length rather than from the
                // samples actually converted, because the header has to precede the audio in the
                // output stream.
                out_wav.write(waveFileHeader);    		        			
                out_wav.write(fmt_chunk);    		        			
                out_wav.write(fact_chunk);    		        			
                out_wav.write(data_chunk);    		        			
                // fileSize_S starts with these 80 header bytes and grows by every block written;
                // at the end it becomes the essence's file size.
                fileSize_S += waveFileHeader.length;
                fileSize_S += fmt_chunk.length;
                fileSize_S += fact_chunk.length;
                fileSize_S += data_chunk.length;
                
                log.info("finished writing header chunks");
                if (forceStop)
                	return;
                try {
                    // Opens the source only when the latest validation passed, then skips to the
                    // first data byte; a short skip is only logged.
                    if ( (AudioFileImport.this.singleFile != null) && ( AudioFileImport.this.isSingleValid ) )
                    {
	                    fin      = new FileInputStream(AudioFileImport.this.singleFile);
	                    in       = new BufferedInputStream(fin);
                    	long skipped = in.skip(AudioFileImport.this.dataPointer_S);
	                    if (skipped != AudioFileImport.this.dataPointer_S)
	                    {
	                    	log.error("could not point to the beginning of DATA ckunk");
	                    }
                    }
                }
                catch(FileNotFoundException e) {
                	if (fin != null) {
                		try {
                            fin.close();
                        } catch (IOException e1) {
                            log.error("validateSingleChannelFiles - ", e1);
                        }
                        fin = null ;
                        isSingleValid &= false ;
                    }
                    JOptionPane.showMessageDialog(AudioFileImport.this, "File " + AudioFileImport.this.singleFile.getName() + " not found." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                    log.error("exportAudioEssenceSingleFile - File " +  AudioFileImport.this.singleFile.getName() + " not found.");
                    return;
                }

                if (forceStop)
                	return;

                int inBytesRead = 0;
            	int inSamplesRead = 0;
                // read each sample from file, adjust length and append to FeedStream buffer
                int nrBytesToRead = WORK_NBR_SAMPLE * AudioFileImport.this.nrBytesPerSample_S * AudioFileImport.this.nrOfChannels_S ;
                // Reads whole blocks of 24,000 interleaved frames, so 6 channels of 16-bit audio
                // ask for 24000 × 2 × 6 = 288,000 bytes. Only the first eight source channels are
                // converted; any further channels are skipped but still move the input position
                // forward.
                int maxChannelsToRead = AudioFileImport.this.nrOfChannels_S > 8 ? 8 : AudioFileImport.this.nrOfChannels_S;
                // Progress counts input blocks: 576,000 samples / (24000 × 6) + 1 gives 5 steps.
                progressDialog.setMaximum ( (int) (AudioFileImport.this.maxNrOfSamples_S / (WORK_NBR_SAMPLE * AudioFileImport.this.nrOfChannels_S) + 1) );
                int k=0;
                int progress = 0;
                int tempInt;
                float floatSampleData;
                int intSampleData;
                // for a number of samples per file like 2,332,051 = 77 x 24000 + 12451
                // lets read each for each channel at once 24,000 samples from each channel
                // the last reading is for 12,451 samples, but lets do the reading for 24000 samples
                // and detect if the number of bytes read is smaller than the reading size
                while ( k < AudioFileImport.this.maxNrOfSamples_S )
                {
                	// Zeroing each block leaves silent the output channels a source with fewer
                	// than eight channels cannot fill.
                	Arrays.fill(outBuffer, (byte)0);
                    int nrBytesToWrite = 0;
                	// read the next block of interleaved samples from the multi-channel file
                    inBytesRead = in.read(inBuffer, 0, nrBytesToRead);
                    // Running out of input before k reaches the total ends conversion and marks
                    // the validation as no longer usable.
                    if (inBytesRead <= 0)
                    {
                    	log.info("reading <=0 nr bytes from file");
                    	AudioFileImport.this.isSingleValid = false ;   // not so smart, but ok
                    	break ;
                    }
                    int inRecordIdx = 0;
                    int outRecordIdx = 0;
                    // Walks the block frame by frame: inRecordIdx moves by bytesPerSample ×
                    // channels and outRecordIdx by the 24 bytes of one output frame.
                    while (inRecordIdx < inBytesRead)
                    {
                        for (int ch = 0; ch < maxChannelsToRead; ch++)
                        {
    	                    if (forceStop)
    	                    	return;
							// 16-bit PCM becomes 24-bit by placing a zero low byte under the two
							// source bytes, which multiplies the value by 256: bytes 34 12
							// (0x1234) become 00 34 12 (0x123400).
							if (AudioFileImport.this.nrBytesPerSample_S == 2)
                    		{														                    		                    	  
                    			if ( AudioFileImport.this.channelType_S == 1 ||
    	                    		 ( AudioFileImport.this.channelType_S == 65534 && AudioFileImport.this.channelTypeSubFormat_S == 1 ) )
    	                    	{
    	                        	outBuffer[outRecordIdx + 3 * ch + 0] = 0;
    	                        	outBuffer[outRecordIdx + 3 * ch + 1] = inBuffer[inRecordIdx + 2 * ch + 0];
    	                        	outBuffer[outRecordIdx + 3 * ch + 2] = inBuffer[inRecordIdx + 2 * ch + 1];
    	                    	}
                    		}
                    		else if (AudioFileImport.this.nrBytesPerSample_S == 3)
							{
    	                    	if ( AudioFileImport.this.channelType_S == 1 ||
    	                    		 ( AudioFileImport.this.channelType_S == 65534 && AudioFileImport.this.channelTypeSubFormat_S == 1 ) )
    	                    	{
    	                        	// 24-bit PCM already has the output width, so its three bytes
    	                        	// are copied unchanged.
    	                        	outBuffer[outRecordIdx + 3 * ch + 0] = inBuffer[inRecordIdx + 3 * ch + 0];
    	                        	outBuffer[outRecordIdx + 3 * ch + 1] = inBuffer[inRecordIdx + 3 * ch + 1];
    	                        	outBuffer[outRecordIdx + 3 * ch + 2] = inBuffer[inRecordIdx + 3 * ch + 2];
    	                    	}
							}
                    		else if (AudioFileImport.this.nrBytesPerSample_S == 4)
       	                    	{
       	                    		// IEEE float 4 bytes floating point interpeted as int
       	                    		if ( AudioFileImport.this.channelType_S == 3 ||
   		                    		  ( AudioFileImport.this.channelType_S == 65534 && AudioFileImport.this.channelTypeSubFormat_S == 3 ) )
       	                    		{
       	                    			// The four little-endian bytes are reassembled into an int
       	                    			// holding the float's bit pattern, which intBitsToFloat
       	                    			// turns back into the sample value.
       	                    			tempInt = ( (0xFF & inBuffer[inRecordIdx + 4 * ch + 0]) << 0 ) |
       	                    					  ( (0xFF & inBuffer[inRecordIdx + 4 * ch + 1]) << 8 ) |
       	                    					  ( (0xFF & inBuffer[inRecordIdx + 4 * ch + 2]) << 16) |
       	                    					  ( (0xFF & inBuffer[inRecordIdx + 4 * ch + 3]) << 24 );
       	                    			floatSampleData = Float.intBitsToFloat(tempInt);
       	                    			// Floats at or above 1 or at or below -1 become 0x007FFFFF
       	                    			// or 0xFF800000. Other values are scaled by 2^23 and
       	                    			// floored. Only the low three bytes are written, so 0.25
       	                    			// gives 0x200000 and is written as 00 00 20.
       	                    			if (floatSampleData >= 1)
				    						intSampleData = 0x007FFFFF ;
		    							else if (floatSampleData <= -1)
		    								intSampleData = 0xFF800000 ;
           								else
           								intSampleData = (int) Math.floor(floatSampleData * 0x00800000) ;  // floatSampleData * (2^23)
       	                    			// The sign survives in the top written byte: -0.5 scales
       	                    			// to 0xFFC00000 and is written as 00 00 C0.
       	                    			outBuffer[outRecordIdx + 3 * ch + 0] = (byte) ((intSampleData >> 0) & 0xFF);
       	                    			outBuffer[outRecordIdx + 3 * ch + 1] = (byte) ((intSampleData >> 8) & 0xFF);
       	                    			outBuffer[outRecordIdx + 3 * ch + 2] = (byte) ((intSampleData >> 16) & 0xFF);
       	                    		}
       	                    	}                    		
                        }
                        inRecordIdx += AudioFileImport.this.nrBytesPerSample_S * AudioFileImport.this.nrOfChannels_S ;
                        outRecordIdx += 24 ;
                    }
					// Frames in this block; a short final read yields fewer, and only that many
					// 24-byte frames are written, e.g. 12,451 frames give 298,824 bytes.
					inSamplesRead = inBytesRead / (AudioFileImport.this.nrBytesPerSample_S * AudioFileImport.this.nrOfChannels_S) ;
					nrBytesToWrite = inSamplesRead * 3 * 8 ;
                    out_wav.write(outBuffer, 0, nrBytesToWrite);
                    // k counts samples across all channels, the same unit as maxNrOfSamples_S:
                    // 288,000 bytes of 16-bit audio add 144,000.
                    k += ( inBytesRead / AudioFileImport.this.nrBytesPerSample_S );   // how much has been read
                    progressDialog.setValue(++progress);
                    fileSize_S += nrBytesToWrite ;
                }
               	// Flushing and closing before the upload make outFile_wav.length() below include
               	// every buffered byte.
               	out_wav.flush();
               	out_wav.close();

                long end_time = System.currentTimeMillis() ;
                long delta_time = end_time - begin_time ;
                log.info("=============== create temp audio essence duration[sec]=" + (delta_time / 1000));

                if (forceStop)
                	return;

                // setup attributes and create localfile name
                a_essence.setChannelCount(8);
                // Attributes describe the converted output, always eight channels; the duration is
                // frames per channel over 48000, so 96,000 frames give 2.0 seconds.
                log.info("================== audio essence FILE SIZE length="+fileSize_S);
                a_essence.setFileSize(fileSize_S);
                a_essence.setDuration ( (float)( (double) maxSamplesPerChannel / (double) 48000 ) );
                a_essence.setDescription(AudioFileImport.this.singleFile.getName());

                // The .aat file is named after the UID and holds the essence's properties; it is
                // uploaded and possibly zipped beside the audio.
                outFile_aat = new File (owner.lastPath, a_essence.getUID() + ".aat");
                out_aat     = new BufferedOutputStream (new FileOutputStream(outFile_aat));
                Properties props = a_essence.getNewAudioPropertyList() ;
                props.store(out_aat, " Last updated " + new Date());
                out_aat.flush();
               	out_aat.close();
               	if (forceStop)
                	return;
                progressDialog.setText("Connecting to card...");
                ftp = owner.card.getFTPClient(1) ;
                // The monitor runs during the transfer: once forceStop is set it cancels the
                // transfer, and each byte count is pushed to the dialog through invokeLater so the
                // Swing component is updated on its own thread.
                ftp.setProgressMonitor(new FTPProgressMonitor()
                {
                    public void bytesTransferred(final long l) {

                    	if (forceStop) {
                    		log.info("============== CATCHED forceStop during ftp transfer");
                    		cancelFTP () ;
                    	}

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progressDialog.setValue((int)l);
                            }
                        });
                    }
                });

                if (forceStop)
                	return;

                // Progress for the upload is measured in bytes of both files, since the monitor
                // reports transferred bytes.
                long maxsize = outFile_wav.length() + outFile_aat.length();
                log.info("======files max size:" + maxsize);

                progressDialog.setValue(0);
                progressDialog.setMaximum((int)maxsize);

                begin_time = System.currentTimeMillis();
                FileInputStream fs = new FileInputStream(outFile_wav);
                progressDialog.setText("Transferring audio essence...");
                // Uploads the temporary audio into the card's audio directory under the essence's
                // file name.
                owner.card.putFile("audio", a_essence.getFilename(), fs, ftp);

                if (forceStop)
                	return;

                progressDialog.setText("Transferring audio attributes...");
                // Properties follow the audio, so an abort between the two still holds the FTP
                // client and cleanup removes the half-uploaded essence.
                a_essence.putPropertiesFile(ftp);

                if (forceStop)
                	return;

                progressDialog.setText("Done!");

                end_time = System.currentTimeMillis() ;
                delta_time = end_time - begin_time ;
                log.info("=============== transfer audio essence duration[sec]=" + (delta_time / 1000));

                progressDialog.setText("Closing connection...");
                // Released here and set to null so cleanup does not release it again and a late
                // abort no longer deletes the uploaded essence.
                owner.card.releaseFTPClient(ftp);
                ftp = null;

                progressDialog.setVisible(false);
                owner.refreshDiskData();

                final int finalUID = a_essence.getUID();
                // Same bottom-up row search as in importAudioEssence, run on the Swing event
                // thread after the disk data has been refreshed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int rowCount = owner.mediaBrowserPanel.tableAudio.getRowCount();
                        for (int i=rowCount-1; i>=0; i--) {
                            Integer uid = (Integer)owner.mediaBrowserPanel.tableAudio.getValueAt(i, 0);
                            if (uid.intValue() == finalUID) {
                                owner.mediaBrowserPanel.tableAudio.setRowSelectionInterval(i, i);
                                owner.mediaBrowserPanel.tableAudio.scrollRectToVisible(owner.mediaBrowserPanel.tableAudio.getCellRect(i, 0, true));
                                return;
                            }
                        }
           	            log.error("ImportSingleFile.<Runnable>.run -Audio Essence "+ finalUID + " not found to select");
                    }
                });
                int result = JOptionPane.showConfirmDialog(AudioFileImport.this,
                        "The new essence was downloaded on the HMP-1801 card.\n" +
                        "Do you want to keep a local copy of this essence?",
                        "Import audio essence",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                // Yes writes a local .mha from the temporary files before cleanup deletes them; No
                // or closing the prompt ends without one.
                switch (result) {
                    case JOptionPane.YES_OPTION:
                        saveAudioEssence() ;
                        break ;
                    case JOptionPane.NO_OPTION:
                        return ;
                }
            }
            catch (IOException e) {
                // Every failure is only logged here; cleanup in the finally block still hides the
                // dialog and removes the temporaries.
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            catch (FTPException e) {
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            catch (Exception e) {
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            finally {
                cleanup ();
            }
        }
    }


    /**
     * Works in two passes over the eight channel rows. The first rebuilds multiFile from the path
     * fields, opens each existing .wav and records a reason for a wrong extension or missing file.
     * The second parses each open file's header like the single-file check but demands exactly one
     * channel, recording per-channel format, bytes per sample, data offset and sample count, with
     * maxNrOfSamples the longest. Failed checks move on to the next row so all reasons appear in
     * one dialog, and true comes back only when every non-empty row passed.
     */
    private boolean validateSingleChannelFiles() {
        String	 output[][] = new String[8][2] ;
        InputStream       fin[] = new InputStream[8]  ;
        byte              headBuf[] = new byte [1024];
        boolean validate = true;
        // Reset first so a row emptied since the last import keeps neither its old file nor its
        // old validity.
        for (int i=0; i<8; i++) {
        	AudioFileImport.this.isValid[i] = true ;
        	AudioFileImport.this.multiFile[i] = null ;
        }
        AudioFileImport.this.maxNrOfSamples = 0 ;
        String fname = "";
        AudioFileImport.this.hasMultiFile = false ;
        int idx = 0 ;
        try {
            for (int i=0; i<8; i++) {
            	log.warn("validateSingleChannelFiles - testing file #" + i );
            	idx = i ;
                fname = AudioFileImport.this.multiFileLocation[i].getText();
                // Empty rows are skipped and do not count toward hasMultiFile.
                if ( (fname == null) || (fname.equalsIgnoreCase("")) ) {
                    fin[i] = null;
                    AudioFileImport.this.multiFile[i] = null;
                    continue ;
                }
                else if (!fname.toLowerCase().endsWith(".wav")) {
                	fin[i] = null;
                	AudioFileImport.this.multiFile[i] = null;
                    output[i][0] = new File (fname).getName();
                    output[i][1] = " - incorrect file name.";
                    validate     = false ;
                	AudioFileImport.this.hasMultiFile = true ;
                    continue ;
                }
                else {
	                AudioFileImport.this.multiFile[i] = new File (fname);
	                if ( AudioFileImport.this.multiFile[i].exists() ) {
	                    fin[i] = new BufferedInputStream (new FileInputStream(AudioFileImport.this.multiFile[i]));
	                }
	                else {
	                    output[i][0] = AudioFileImport.this.multiFile[i].getName();
	                    output[i][1] = " - file not found.";
	                    validate     = false ;
	                    fin[i] = null;
	                	AudioFileImport.this.multiFile[i] = null;
	                }
	                AudioFileImport.this.hasMultiFile = true ;
                }
            }//for
        }
        catch(FileNotFoundException e) {
        	// The file existed a moment earlier; if opening it still fails, validation stops at
        	// once with a dialog naming that row.
        	if (fin[idx] != null) {
        		try {
                    fin[idx].close();
                } catch (IOException e1) {
                    log.error("validateSingleChannelFiles - ", e1);
                }
                fin[idx] = null;
                AudioFileImport.this.multiFile[idx] = null;
            }
            JOptionPane.showMessageDialog(AudioFileImport.this, "File " + AudioFileImport.this.multiFile[idx].getName() + " not found." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
            log.error("validateSingleChannelFiles - File " +  AudioFileImport.this.multiFile[idx].getName() + " not found.");
            return false;
        }
        catch(Exception e) {
            ErrorDialog.showErrorDialog(AudioFileImport.this, "I/O error", "An error has occured while importing.\nThe import will be aborted.", e);
            log.error("validateSingleChannelFiles - File " +  AudioFileImport.this.multiFile[idx].getName(), e);
            if (fin[idx] != null) {
                try {
                    fin[idx].close();
                } catch (IOException e1) {
                    log.error("validateSingleChannelFiles - ", e1);
                }
                fin[idx] = null;
                AudioFileImport.this.multiFile[idx] = null;
            }
            return false ;
        }
        // Every path field was empty, so there is nothing to import.
        if (!hasMultiFile) {
            // nothing to import
            JOptionPane.showMessageDialog(AudioFileImport.this, "No single-channel file is selected.", "Import error", JOptionPane.ERROR_MESSAGE);
            return false ;
        }

        int ch ;
        boolean isMatch = true ;
        try {
            // all files are opened
            // now run through each stream and validate the file
            for (ch=0; ch<8; ch++)
            {
            	// Rows without an open stream become invalid so the import leaves their channel
            	// silent; a rejected row has already cleared validate in the first pass.
            	if (fin[ch] == null)
            	{
                	log.warn("validateSingleChannelFiles - FileInputStream #"+ ch + " is null, will skip it.");
            		AudioFileImport.this.isValid[ch] = false ;
                	continue ;
            	}
            	log.warn("validateSingleChannelFiles - testing header for file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName());
		    	try {
		    		// Uses the same 1024-byte window, tag searches and field offsets as
		    		// validateSingleMultichannelFile, reused for each file with its own bufStart.
		    		fin[ch].read(headBuf) ;
		    	}
		    	catch(IOException e) {
	                JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + AudioFileImport.this.multiFile[ch].getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
	                log.error("validateSingleChannelFiles - Can not be read from file #" + ch + ":" + AudioFileImport.this.multiFile[ch].getName());
	                AudioFileImport.this.isValid[ch] = false ;
	                return false;
	            }

		    	// debug header
	            for (int j=0; j<256; j++)
	            {
	                log.info("validateSingleChannelFiles - headBuf["+j+"]="+headBuf[j]);
	            }
		    	// validate the chunk size and form type
		        isMatch = "RIFF".equals( new String (headBuf, 0, 4) ) ;
		        AudioFileImport.this.isValid[ch] &= isMatch ;
		        // A failed check records its reason and continues with the next channel instead of
		        // returning, so one dialog can list every bad file.
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - is not a RIFF file.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - is not a RIFF file.";
			    	validate      = false ;
			    	// jump to next in list
                  continue ;
		        }
		        isMatch = "WAVE".equals( new String (headBuf, 8, 4) ) ;
		    	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - is not a WAVE file.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - is not a WAVE file.";
			    	validate      = false;
			    	// jump to next in list
                    continue ;
		        }
		        // validate chunks header
		        int readBytes = 0 ;
		        int idxf      = -1 ;
		        int bufStart  = 0 ;
		        // Same sliding search as the single-file version, written as while(true): it keeps
		        // sliding while bytes were read and the tag is missing, and breaks otherwise.
		        while ( true ) {
		        	idxf = (new String (headBuf, StandardCharsets.ISO_8859_1) ).indexOf("fmt ");
		            if (idxf < 0) {
			        	try {
			            	headBuf[0] = headBuf[headBuf.length - 3] ;
			            	headBuf[1] = headBuf[headBuf.length - 2] ;
			            	headBuf[2] = headBuf[headBuf.length - 1] ;
			            	readBytes = fin[ch].read(headBuf, 3, headBuf.length - 3) ;
			            	bufStart += headBuf.length - 3 ;
			            }
			            catch(IOException e) {
			                JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + AudioFileImport.this.multiFile[ch].getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
			                log.error("validateSingleChannelFiles - Can not be read from file #" + ch + ":" + AudioFileImport.this.multiFile[ch].getName());
			                AudioFileImport.this.isValid[ch] = false ;
			                return false ;
			            }
		            }
		            if (readBytes > -1 && idxf < 0) {
		            	continue ;
		        	}
		            break ;
		        }

	            if (idxf > headBuf.length - 40) {
		            // move the <fmt> chunk to the start of the buffer and fill up the rest
	            	int shift = idxf ;
	            	bufStart += shift ;
	            	System.arraycopy(headBuf, idxf, headBuf, 0, headBuf.length-idxf) ;
	            	idxf = 0 ;
		        	try {
		            	readBytes = fin[ch].read(headBuf, headBuf.length - shift, shift) ;
		            }
		            catch(IOException e) {
		                JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + AudioFileImport.this.multiFile[ch].getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
		                log.error("validateSingleChannelFiles - Can not be read from file #" + ch + ":" + AudioFileImport.this.multiFile[ch].getName());
		                AudioFileImport.this.isValid[ch] = false ;
		                return false ;
		            }
	            }

	            isMatch = (idxf >= 0);
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - does not have a <fmt> chunk.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - does not have a <fmt> chunk.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
		    	// validate the wave format
		    	int tmp = (headBuf[idxf + 8]  & 0xFF)  | ( (headBuf[idxf + 9]  & 0xFF) << 8 ) ;
		        AudioFileImport.this.channelType[ch] = tmp ;
		        isMatch = (  ( tmp == 1 ) || ( tmp == 3 ) || (tmp == 65534) );
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - wave format is not PCM, IEEE_FLOAT or EXTENSIBLE.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - wave format is not PCM, IEEE_FLOAT or EXTENSIBLE.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
		    	// validate the number of channels
		    	tmp = (headBuf[idxf + 10]  & 0xFF)  | ( (headBuf[idxf + 11]  & 0xFF) << 8 ) ;
		        // Each row must be mono, since its samples fill exactly one output channel.
		        isMatch = ( tmp == 1 ) ;
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - is not a single channel file.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - is not a single channel file.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
		    	// validate the samples per sec = 48000
		    	long ltmp = ( (headBuf[idxf + 15] & 0xFF) << 24 ) | ( (headBuf[idxf + 14] & 0xFF) << 16 ) | ( (headBuf[idxf + 13] & 0xFF) << 8 ) | (headBuf[idxf + 12]  & 0xFF);
		        isMatch = ( ltmp == 48000 ) ;
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - the sample rate is not 48kHz.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - the sample rate is not 48kHz.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
		    	// validate sample resolution: 16, 24 or 32 bits per sample
		        tmp = (headBuf[idxf + 22]  & 0xFF)  | ( (headBuf[idxf + 23]  & 0xFF) << 8 ) ;
		        isMatch = true ;
		        if (tmp == 16)
		        	AudioFileImport.this.nrBytesPerSample[ch] = 2 ;
		        else if (tmp == 24)
		        	AudioFileImport.this.nrBytesPerSample[ch] = 3 ;
		        else if (tmp == 32)
		        	AudioFileImport.this.nrBytesPerSample[ch] = 4;
		        else
		        	isMatch = false ;
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - has not 16, 24 or 32 bits/sample.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - has not 16, 24 or 32 bits/sample.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
		    	// validate the <fmt> chunk size
		        AudioFileImport.this.fmt_chunk_size = headBuf[idxf + 4] & 0xFF ;
		        log.info("fmt_chunk_size[bytes]="+fmt_chunk_size);
		        // The shared fmt_chunk_size is overwritten for each file, and only extensible
		        // files are held to 40 bytes.
		        if ( (AudioFileImport.this.fmt_chunk_size != 40) && (AudioFileImport.this.channelType[ch] == 65534) )
		        {
			        	isMatch = false ;
			        	AudioFileImport.this.isValid[ch] &= isMatch ;
				        if ( !isMatch )
				        {
					    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - wrong <fmt> chunk size.");
					    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
					    	output[ch][1] = " - wrong <fmt> chunk size.";
					    	validate      = false;
				        	// jump to next in list
		                    continue ;
				        }
		        }
		        // For a 40-byte extensible header the extension size at +24 must be 22 before the
		        // subformat at +32 is read, which must be 1 or 3; a non-40 extensible header has
		        // already moved on above.
		        if ( (AudioFileImport.this.fmt_chunk_size == 40) && (AudioFileImport.this.channelType[ch] == 65534) )
		        {
		        	if ( (headBuf[idxf + 24] & 0xFF) != 22)
		        	{
			        	isMatch = false ;
			        	AudioFileImport.this.isValid[ch] &= isMatch ;
				        if ( !isMatch )
				        {
					    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
					    	output[ch][1] = " - wrong <fmt> chunk size.";
					    	validate      = false;
					    	log.error("validateSingleChannelFiles - WAVE_FORMAT_EXTENSIBLE subformat file #"+ ch + ":" +  AudioFileImport.this.multiFile[ch].getName() + " - wrong <fmt> chunk size.");
				        	// jump to next in list
		                    continue ;
				        }
		        	}
				    	tmp = (headBuf[idxf + 32]  & 0xFF)  | ( (headBuf[idxf + 33]  & 0xFF) << 8 ) ;
				    	AudioFileImport.this.channelTypeSubFormat[ch] = tmp;
				          log.info("channelTypeSubFormat="+channelTypeSubFormat[ch]);
				          isMatch =  ( tmp == 1 ) || ( tmp == 3 );
				        	AudioFileImport.this.isValid[ch] &= isMatch ;
					        if ( !isMatch )
					        {
						    	log.error("validateSingleChannelFiles - WAVE_FORMAT_EXTENSIBLE subformat file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - extended format is not PCM, or IEEE_FLOAT");
						    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
						    	output[ch][1] = " - extended format is not PCM, or IEEE_FLOAT";
						    	validate      = false;
					        	// jump to next in list
			                    continue ;
					        }
		        }
		    	// lets go for the <data> chunk now and get the <data> chunk size
		        idxf = -1 ;
		        readBytes = 0 ;
		        while ( true ) {
		        	idxf = (new String (headBuf, StandardCharsets.ISO_8859_1) ).indexOf("data");
		            if (idxf < 0) {
			        	try {
			            	headBuf[0] = headBuf[headBuf.length - 3] ;
			            	headBuf[1] = headBuf[headBuf.length - 2] ;
			            	headBuf[2] = headBuf[headBuf.length - 1] ;
			            	readBytes = fin[ch].read(headBuf, 3, headBuf.length - 3) ;
			            	bufStart += headBuf.length - 3 ;
			            }
			            catch(IOException e) {
			                JOptionPane.showMessageDialog(AudioFileImport.this, "Can not be read from file " + AudioFileImport.this.multiFile[ch].getName() + "." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
			                log.error("validateSingleChannelFiles - Can not be read from file #" + ch + ":" + AudioFileImport.this.multiFile[ch].getName());
			                AudioFileImport.this.isValid[ch] = false ;
			                return false ;
			            }
		            }
		            if (readBytes > -1 && idxf < 0) {
		            	continue ;
		        	}
		            break ;
		        }

		        isMatch = (idxf >= 0) ;
	        	AudioFileImport.this.isValid[ch] &= isMatch ;
		        if ( !isMatch )
		        {
			    	log.error("validateSingleChannelFiles - file #"+ ch + ":" + AudioFileImport.this.multiFile[ch].getName() + " - the <data> chunk is missing.");
			    	output[ch][0] = AudioFileImport.this.multiFile[ch].getName();
			    	output[ch][1] = " - the <data> chunk is missing.";
			    	validate      = false;
		        	// jump to next in list
                    continue ;
		        }
				// Absolute offset of the first sample: the window's file offset plus the tag's
				// position plus 8 bytes for the tag and size field.
				AudioFileImport.this.dataPointer[ch]  = bufStart + idxf + 8 ;
				idxf += 4 ;
				AudioFileImport.this.dataSize[ch] = ( (headBuf[idxf + 3] & 0xFF) << 24 ) | ( (headBuf[idxf + 2] & 0xFF) << 16 ) | ( (headBuf[idxf + 1] & 0xFF) << 8 ) | (headBuf[idxf] & 0xFF);
				if (AudioFileImport.this.nrBytesPerSample[ch] > 0)
				{
					// Bytes become samples here: a 4,664,102-byte 16-bit data chunk gives
					// 2,332,051 samples.
					AudioFileImport.this.dataSize[ch] /= AudioFileImport.this.nrBytesPerSample[ch] ;
				}
				// The longest channel sets the output length for all eight.
				if (AudioFileImport.this.dataSize[ch] > AudioFileImport.this.maxNrOfSamples)
				{
					AudioFileImport.this.maxNrOfSamples = AudioFileImport.this.dataSize[ch];
				}

		    	log.info("dataPointer[i]="+dataPointer[ch]+ " dataSize[i]="+dataSize[ch]+ " maxNrOfSamples=" + maxNrOfSamples);
            }

            // Reasons from every failing row are joined one per line into a single dialog.
            if ( !validate ) {
                String msg = "";
                for (int i=0; i<8; i++)
                {
                	if ( (output[i][0] != null) && (output[i][1] != null) )
                	{
                		msg += ("\n" + output[i][0] + output[i][1]);
                	}
                }
                JOptionPane.showMessageDialog(AudioFileImport.this , "\nThe following file(s) can not be imported:" + msg + "\n\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                return false ;
            }
            return true ;
        }
        finally {
            // The validation streams are always closed; ImportMultiFiles reopens each file itself
            // before converting.
            for (int i=0; i<8; i++) {
                if (fin[i] != null) {
                    try {
            			fin[i].close();
                        fin[i] = null;
                    } catch (IOException e) {
                    	log.error("validateMultipleSingleChannelFiles - ", e);
                    }
                }
            }
        }
    }


    /**
     * Background job for up to eight validated mono .wav files: builds one 8-channel 24-bit .wav
     * in which file ch fills channel ch of every frame, then runs the same upload, table
     * selection, optional local save and cleanup steps as ImportSingleFile. The output has
     * maxNrOfSamples frames, and channels whose file is shorter or absent stay zero.
     */
    class ImportMultiFiles implements Runnable {
        private static final long serialVersionUID = 320L;

        FileInputStream[] fin   = new FileInputStream[8];     // one file per channel
        InputStream[] in  = new InputStream[8];               // one stream per channeL

        File outFile_wav = null;
        OutputStream out_wav     = null;
        File outFile_aat = null;
        OutputStream out_aat     = null;
        FTPClient ftp            = null;
        HMPUtility.ProgressDialog progressDialog = null ;
        AudioEssence a_essence = null ;

        /**
         * Holds one block from one mono file: 24,000 samples of at most 4 bytes.
         */
        final byte   inBuffer[]  = new byte [WORK_NBR_SAMPLE * 4];     // 1 sample is max 4 bytes
        final byte   outBuffer[] = new byte [WORK_NBR_SAMPLE * 8 * 3];     // 8 channels of 3-byte samples

        public ImportMultiFiles()
        {
        }

        
        void cancelFTP()
        {
            if ( (ftp != null) && (ftp.connected()) )
            {
                ftp.cancelTransfer() ;
                log.info("========= CANCEL ftp transfer");
            }
        }

        /**
         * Same teardown as ImportSingleFile.cleanup, but closes all eight channel streams and also
         * clears the temporary file references after deleting them.
         */
        void cleanup() {
            try {
                if (AudioFileImport.this.forceStop) {
                	log.info("cleanup and forceStop == true");
                    if ( (a_essence != null) && (ftp != null) )
                        owner.card.delete(a_essence, ftp);
                }
            }
            catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }
            catch (FTPException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            try {
                if (out_wav != null)
                    out_wav.close();
            } catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            try {
                if (out_aat != null)
                    out_aat.close();
            } catch (IOException e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }

            for (int i=0; i<8; i++) {
	            try {
	                if (in[i] != null)
	                    in[i].close();
	            } catch (IOException e) {
	                log.error("importAudioEssenceSingleFile - ", e);
	            }
            }

            try {
                if (ftp != null) {
                    progressDialog.setText("Closing connection...");
                    owner.card.releaseFTPClient(ftp);
                    ftp = null ;
                }
                progressDialog.setVisible(false);
                if (outFile_wav != null) {
                	outFile_wav.delete();
                    outFile_wav = null;
                }
                if (outFile_aat != null) {
                	outFile_aat.delete();
                    outFile_aat = null;
                }
                forceStop = false ;
            }
            catch (Exception e) {
                log.error("importAudioEssenceSingleFile - ", e);
            }
        }




        /**
         * Same save flow as ImportSingleFile.saveAudioEssence, applied to this job's temporary
         * files and essence.
         */
        void saveAudioEssence() throws IOException {
            File zipFile = null;
            ZipOutputStream zos = null;
            BufferedInputStream source = null;

            if (outFile_wav == null || outFile_aat == null)
                return;

            try {
                while (true) {
                    JFileChooser chooser = new JFileChooser(owner.lastPath);
                    chooser.setDialogTitle("Save " + a_essence);
                    chooser.setFileFilter(new HMPUtility.AudioEssenceFileFilter());
                    int result = chooser.showSaveDialog(AudioFileImport.this);
                    if (result != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    zipFile = chooser.getSelectedFile();
                    log.info("audio save mha- selected zipfile name=" + zipFile.getName());
                    if (!zipFile.getName().toLowerCase().endsWith(".mha")) {
                        zipFile = new File(zipFile.getParentFile(), zipFile.getName() + ".mha");
                    }
                    if (zipFile.exists()) {
                        int confirm = JOptionPane.showConfirmDialog(AudioFileImport.this,
                                "Do you want to overwrite the existing '" + zipFile.getName() + "'?",
                                "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION);
                        switch (confirm) {
                            case JOptionPane.YES_OPTION:
                                zipFile.delete();
                                break;

                            case JOptionPane.NO_OPTION:
                                continue;

                            case JOptionPane.CANCEL_OPTION:
                                return;
                        }
                    }
                    break;
                }
                if (progressDialog == null) {
                    progressDialog = new HMPUtility.ProgressDialog(AudioFileImport.this);
                    progressDialog.pack();
                    progressDialog.setLocationRelativeTo(AudioFileImport.this);
                }

                progressDialog.setVisible(true);
                progressDialog.setText("Saving audio essence...");

                int size = (int)((outFile_wav.length() + outFile_aat.length()) / BUFFERSIZE) + 1;
                log.info("save locally audio essence " + zipFile.getName());
                progressDialog.setMaximum(size);
                int progress = 0;
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                zos.setLevel(Deflater.BEST_COMPRESSION);

                byte[] data = new byte[BUFFERSIZE];
                // save .wav file
                log.info("Adding .wav file to zip file " + zipFile.getName());
                ZipEntry entry = new ZipEntry("audio/" + a_essence.getFilename());
                entry.setTime(a_essence.getLastModified());
                zos.putNextEntry(entry);

                source = new BufferedInputStream(new FileInputStream(outFile_wav), BUFFERSIZE);
                int count;
                while ((count = source.read(data, 0, BUFFERSIZE)) != -1) {
                    if (forceStop) {
                        zos.closeEntry();
                        return;
                    }
                    zos.write(data, 0, count);
                    progressDialog.setValue(++progress);
                }
                zos.closeEntry();
                source.close();

                // save .aat file
                log.info("Adding .aat file to zip file " + zipFile.getName());
                entry = new ZipEntry("audio/" + a_essence.getUID() + ".aat");
                entry.setTime(a_essence.getLastModified());
                zos.putNextEntry(entry);

                source = new BufferedInputStream(new FileInputStream(outFile_aat), BUFFERSIZE);
                while ((count = source.read(data, 0, BUFFERSIZE)) != -1) {
                    if (forceStop) {
                        zos.closeEntry();
                        return;
                    }
                    zos.write(data, 0, count);
                    progressDialog.setValue(++progress);
                }
                zos.closeEntry();
                source.close();
                progressDialog.setVisible(false);
                log.info("Finished local saving of audio esssence " + zipFile.getName());
            }
            finally {
                try {
                    if (zos != null) {
                        zos.flush();
                        zos.close();
                        zos = null;
                    }
                    if (source != null) {
                    	source.close();
                    	source = null;
                    }
                    if (forceStop) {
                        forceStop = false ;
                        if (zipFile != null) {
                            log.info("USER cancel: deleting local essence file " + zipFile.getName());
                            zipFile.delete();
                        }
                    }
                }
                catch (IOException x) {
                    log.warn("Save audio essence - failed to close zip output stream", x);
                }
            }
        }





        /**
         * Same sequence as ImportSingleFile.run, except that the length comes from the longest
         * mono file, each file is opened and skipped to its own data offset, and every block reads
         * up to 24,000 samples from each still-valid file in turn.
         */
        public void run() {
            forceStop = false ;
            progressDialog = new HMPUtility.ProgressDialog(AudioFileImport.this);
            progressDialog.pack();
            progressDialog.setLocationRelativeTo(AudioFileImport.this);
            progressDialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    log.info("closing progressDialog window");
		            int result = JOptionPane.showConfirmDialog(AudioFileImport.this,
		                    "Do you want to abort import?",
		                    "Import audio essence",
		                    JOptionPane.YES_NO_OPTION,
		                    JOptionPane.QUESTION_MESSAGE);
		            switch (result) {
		                case JOptionPane.YES_OPTION:
		                    forceStop = true ;
		                    break;
		        
		                case JOptionPane.NO_OPTION:
		                    forceStop = false ;
		                    return;
		            }		            
                }
            });

            long begin_time = System.currentTimeMillis();

            // create the .wav header and DATA chunks of zeros
            fileSize = 0;
            try {
            	// maxNrOfSamples is already frames, one sample per mono file, so 2,332,051 samples
            	// need 72 + 24 × 2,332,051 = 55,969,296 bytes.
            	long riff_ChunkSize = 72 + 24 * AudioFileImport.this.maxNrOfSamples;
            	log.info("============ RIFF CHUNK SIZE ="+riff_ChunkSize);
	                if (owner.card.getFreeDiskSpace() < riff_ChunkSize) {
		                JOptionPane.showMessageDialog(AudioFileImport.this,
		                        "There is no more free disk space on the card.\nThe import of the essence will be aborted.",
		                        "Import audio essence", JOptionPane.WARNING_MESSAGE);
		                log.warn("No more free disk space on the card, the import of the essence will be aborted");
		                return;
	                }
                progressDialog.setVisible(true) ;
                if (forceStop)
                	return;

                // create audio essence
                a_essence = owner.card.createAudioEssence();

                progressDialog.setText("Creating temporary audio file...");
                outFile_wav = new File (owner.lastPath, a_essence.getFilename());
                out_wav = new BufferedOutputStream(new FileOutputStream(outFile_wav));

                // add RIFF chunk size
                // riff_chunk_S is only 0 to 32bits of unsigned int
                waveFileHeader [4] = (byte) ( riff_ChunkSize        & 0xFF);
                waveFileHeader [5] = (byte) ( (riff_ChunkSize >> 8) & 0xFF);
                waveFileHeader [6] = (byte) ( (riff_ChunkSize >> 16) & 0xFF);
                waveFileHeader [7] = (byte) ( (riff_ChunkSize >> 24) & 0xFF);

                // add FACT chunk length/ channel
                long fact_SampleLength = AudioFileImport.this.maxNrOfSamples;
                fact_chunk [8] = (byte) (fact_SampleLength        & 0xFF);
                fact_chunk [9] = (byte) ((fact_SampleLength >> 8) & 0xFF);
            	fact_chunk [10] = (byte) ((fact_SampleLength >> 16) & 0xFF);
            	fact_chunk [11] = (byte) ((fact_SampleLength >> 24) & 0xFF);

            	long data_ChunkSize = AudioFileImport.this.maxNrOfSamples * 24;
                data_chunk [4] = (byte) (data_ChunkSize        & 0xFF);
                data_chunk [5] = (byte) ((data_ChunkSize >> 8) & 0xFF);
                data_chunk [6] = (byte) ((data_ChunkSize >> 16) & 0xFF);
                data_chunk [7] = (byte) ((data_ChunkSize >> 24) & 0xFF);

                out_wav.write(waveFileHeader);    		        			
                out_wav.write(fmt_chunk);    		        			
                out_wav.write(fact_chunk);    		        			
                out_wav.write(data_chunk);    		        			
                AudioFileImport.this.fileSize += waveFileHeader.length;
                fileSize += fmt_chunk.length;
                fileSize += fact_chunk.length;
                fileSize += data_chunk.length;
                
                log.info("finished writing header chunks");
                if (forceStop)
                	return;
                int ch = 0 ;
                try {
                    // Opens only rows that passed validation and skips each to its own data; the
                    // first opened file's name becomes the description while firstValidFileMame
                    // still reads "temp.wav".
                    for (ch = 0; ch<8; ch++) {
                        if ( (AudioFileImport.this.multiFile[ch] != null) && (AudioFileImport.this.isValid[ch]) )
                        {
		                    fin[ch]      = new FileInputStream(AudioFileImport.this.multiFile[ch]);
		                    in[ch]       = new BufferedInputStream(fin[ch]);
	                    	long skipped = in[ch].skip(AudioFileImport.this.dataPointer[ch]);
		                    if (skipped != AudioFileImport.this.dataPointer[ch])
		                    {
		                    	log.error("could not point to the beginning of DATA ckunk");
		                    }
		                    if ( firstValidFileMame.equalsIgnoreCase("temp.wav") )
		                    {
		                    	firstValidFileMame = AudioFileImport.this.multiFile[ch].getName();
		                    }
	                    }
                    }
                }
                catch(FileNotFoundException e) {
                	// ch still identifies the row whose open failed, so the message and log name
                	// that file.
                	if (fin[ch] != null) {
                		try {
                			fin[ch].close();
                        } catch (IOException e1) {
                            log.error("validateSingleChannelFiles - ", e1);
                        }
                        fin[ch] = null ;
                        AudioFileImport.this.isValid[ch] &= false ;
                    }
                    JOptionPane.showMessageDialog(AudioFileImport.this, "File " + AudioFileImport.this.multiFile[ch].getName() + " not found." + "\nThe import will be aborted.", "Import error", JOptionPane.ERROR_MESSAGE);
                    log.error("validateSingleChannelFiles - File " +  AudioFileImport.this.multiFile[ch].getName() + " not found.");
                    return;
                }

                if (forceStop)
                	return;

                // read each sample from file, adjust length and append to FeedStream buffer
                int inBytesRead = 0;
            	int inSamplesRead = 0;
                // One progress step per block of 24,000 frames: 2,332,051 samples give 97 + 1 = 98
                // steps.
                progressDialog.setMaximum ( (int) (AudioFileImport.this.maxNrOfSamples / WORK_NBR_SAMPLE + 1) );
                int k=0;
                int progress = 0;
                // for a number of samples per file like 2,332,051 = 77 x 24000 + 12451
                // lets read each for each channel at once 24,000 samples from each channel
                // the last reading is for 12,451 samples, but lets do the reading for 24000 samples
                // and detect if the number of bytes read is smaller than the reading size
                while ( k < AudioFileImport.this.maxNrOfSamples )
                {
                	Arrays.fill(outBuffer, (byte)0);
                    int nrBytesToWrite = 0;
                	// read from each selected signle wave file
                    for (ch = 0; ch < 8; ch++)
                    {
                    	// A channel drops out once its file has delivered its last block, so later
                    	// blocks leave its slots zero.
                    	if ( !AudioFileImport.this.isValid[ch] )
                        {
                    		continue ;
                        }
                        // Reads up to 24,000 samples from this file; a 16-bit file asks for 48,000
                        // bytes.
                        inBytesRead = in[ch].read(inBuffer, 0, (WORK_NBR_SAMPLE * AudioFileImport.this.nrBytesPerSample[ch]));
	                    if (inBytesRead <= 0)
	                    {
	                    	AudioFileImport.this.isValid[ch] = false;
	                    	continue ;
	                    }
                        else if (inBytesRead < (WORK_NBR_SAMPLE * AudioFileImport.this.nrBytesPerSample[ch]) )
                        {
                        	AudioFileImport.this.isValid[ch] = false;
                        }
		                inSamplesRead = inBytesRead / AudioFileImport.this.nrBytesPerSample[ch] ;
	                    for (int j = 0; j < inSamplesRead; j++)
	                    {
	                        // j-th sample in channel=ch
	                        int tempInt;
		                    float floatSampleData;
		                    int intSampleData;
		                    if (forceStop)
		                    	return;
	                        // Sample j of channel ch goes to frame j, which starts at 24 × j, in
	                        // slot 3 × ch; channel 2, sample 10 starts at byte 246.
	                        int startIdx = AudioFileImport.this.nrBytesPerSample[ch] * j ;
	                        // Conversions match ImportSingleFile: 16-bit samples gain a zero low
	                        // byte, 24-bit samples are copied, and floats are clamped and scaled
	                        // by 2^23.
	                        if (AudioFileImport.this.nrBytesPerSample[ch] == 2)
                    		{
	                    		if ( AudioFileImport.this.channelType[ch] == 1 ||
		                    		 ( AudioFileImport.this.channelType[ch] == 65534 && AudioFileImport.this.channelTypeSubFormat[ch] == 1 ) )
		                    	{
		                        	outBuffer[3 * ch + 24*j + 0] = 0;
		                        	outBuffer[3 * ch + 24*j + 1] = inBuffer[startIdx + 0];
		                        	outBuffer[3 * ch + 24*j + 2] = inBuffer[startIdx + 1];
		                    	}
                    		}
                    		else if (AudioFileImport.this.nrBytesPerSample[ch] == 3)
							{
		                    	if ( AudioFileImport.this.channelType[ch] == 1 ||
		                    		 ( AudioFileImport.this.channelType[ch] == 65534 && AudioFileImport.this.channelTypeSubFormat[ch] == 1 ) )
		                    	{
		                        	outBuffer[3 * ch + 24*j + 0] = inBuffer[startIdx + 0];
		                        	outBuffer[3 * ch + 24*j + 1] = inBuffer[startIdx + 1];
		                        	outBuffer[3 * ch + 24*j + 2] = inBuffer[startIdx + 2];
		                    	}
							}
                    		else if (AudioFileImport.this.nrBytesPerSample[ch] == 4)
	                    	{
	                    		// IEEE float 4 bytes floating point interpeted as int
	                    		if ( AudioFileImport.this.channelType[ch] == 3 ||
		                    		  ( AudioFileImport.this.channelType[ch] == 65534 && AudioFileImport.this.channelTypeSubFormat[ch] == 3 ) )
	                    		{
	                    			tempInt = ( (0xFF & inBuffer[startIdx + 0]) << 0 ) |
	                    					  ( (0xFF & inBuffer[startIdx + 1]) << 8 ) |
	                    					  ( (0xFF & inBuffer[startIdx + 2]) << 16) |
	                    					  ( (0xFF & inBuffer[startIdx + 3]) << 24 );
	                    			floatSampleData = Float.intBitsToFloat(tempInt);
	                    			if (floatSampleData >= 1)
	                    				intSampleData = 0x007FFFFF ;
		                    		else if (floatSampleData <= -1)
		                    			intSampleData = 0xFF800000 ;
	                    			else
	                    				intSampleData = (int) Math.floor(floatSampleData * 0x00800000) ;  // floatSampleData * (2^23)
	                    			outBuffer[3 * ch + 24*j + 0] = (byte) ((intSampleData >> 0) & 0xFF);
	                    			outBuffer[3 * ch + 24*j + 1] = (byte) ((intSampleData >> 8) & 0xFF);
	                    			outBuffer[3 * ch + 24*j + 2] = (byte) ((intSampleData >> 16) & 0xFF);
	                    		}
	                    	}
	                    }
	                    // The block length is the longest read among the channels, so 24,000
	                    // samples from one file and 4,051 from another write 24,000 frames.
	                    if (nrBytesToWrite < (inSamplesRead * 3 * 8)  )
		                    nrBytesToWrite = inSamplesRead * 3 * 8 ;
                    }
                    // no channel delivered any data, nothing more to convert
                    if (nrBytesToWrite == 0)
                    	break ;
                    out_wav.write(outBuffer, 0, nrBytesToWrite);
                    // k counts output frames here, because each mono sample fills one slot of a
                    // 24-byte frame.
                    k += (nrBytesToWrite / 24) ;   // how much has benn read
                    progressDialog.setValue(++progress);
                    fileSize += nrBytesToWrite ;
                }
               	out_wav.flush();
               	out_wav.close();

                long end_time = System.currentTimeMillis() ;
                long delta_time = end_time - begin_time ;
                log.info("=============== create temp audio essence duration[sec]=" + (delta_time / 1000));

                if (forceStop)
                	return;

                // setup attributes and create localfile name
                a_essence.setChannelCount(8);
                log.info("================== audio essence FILE SIZE length="+fileSize);
                a_essence.setFileSize(fileSize);
                // Duration uses the longest file: 96,000 samples give 2.0 seconds.
                a_essence.setDuration ( (float)( (double) AudioFileImport.this.maxNrOfSamples / (double) 48000 ) );
                // The description is the first valid channel's file name rather than the essence's
                // own name.
                a_essence.setDescription(AudioFileImport.this.firstValidFileMame);

                outFile_aat = new File (owner.lastPath, a_essence.getUID() + ".aat");
                out_aat     = new BufferedOutputStream (new FileOutputStream(outFile_aat));
                Properties props = a_essence.getNewAudioPropertyList() ;
                props.store(out_aat, " Last updated " + new Date());
                out_aat.flush();
               	out_aat.close();
               	if (forceStop)
                	return;
                // Upload, row selection and the local-copy prompt follow ImportSingleFile.run step
                // for step.
                progressDialog.setText("Connecting to card...");
                ftp = owner.card.getFTPClient(1) ;
                ftp.setProgressMonitor(new FTPProgressMonitor()
                {
                    public void bytesTransferred(final long l) {

                    	if (forceStop) {
                    		log.info("============== CATCHED forceStop during ftp transfer");
                    		cancelFTP () ;
                    	}

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progressDialog.setValue((int)l);
                            }
                        });
                    }
                });

                if (forceStop)
                	return;

                long maxsize = outFile_wav.length() + outFile_aat.length();
                log.info("======files max size:" + maxsize);

                progressDialog.setValue(0);
                progressDialog.setMaximum((int)maxsize);

                begin_time = System.currentTimeMillis();
                FileInputStream fs = new FileInputStream(outFile_wav);
                progressDialog.setText("Transferring audio essence...");
                owner.card.putFile("audio", a_essence.getFilename(), fs, ftp);

                if (forceStop)
                	return;

                progressDialog.setText("Transferring audio attributes...");
                a_essence.putPropertiesFile(ftp);

                if (forceStop)
                	return;

                progressDialog.setText("Done!");

                end_time = System.currentTimeMillis() ;
                delta_time = end_time - begin_time ;
                log.info("=============== transfer audio essence duration[sec]=" + (delta_time / 1000));

                progressDialog.setText("Closing connection...");
                owner.card.releaseFTPClient(ftp);
                ftp = null;

                progressDialog.setVisible(false);
                owner.refreshDiskData();

                final int finalUID = a_essence.getUID();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int rowCount = owner.mediaBrowserPanel.tableAudio.getRowCount();
                        for (int i=rowCount-1; i>=0; i--) {
                            Integer uid = (Integer)owner.mediaBrowserPanel.tableAudio.getValueAt(i, 0);
                            if (uid.intValue() == finalUID) {
                                owner.mediaBrowserPanel.tableAudio.setRowSelectionInterval(i, i);
                                owner.mediaBrowserPanel.tableAudio.scrollRectToVisible(owner.mediaBrowserPanel.tableAudio.getCellRect(i, 0, true));
                                return;
                            }
                        }
           	            log.error("ImportMultiFiles.<Runnable>.run -Audio Essence "+ finalUID + " not found to select");
                    }
                });
                int result = JOptionPane.showConfirmDialog(AudioFileImport.this,
                        "The new essence was downloaded on the HMP-1801 card.\n" +
                        "Do you want to keep a local copy of this essence?",
                        "Import audio essence",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                switch (result) {
                    case JOptionPane.YES_OPTION:
                        saveAudioEssence() ;
                        break ;
                    case JOptionPane.NO_OPTION:
                        return ;
                }
            }
            catch (IOException e) {
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            catch (FTPException e) {
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            catch (Exception e) {
                log.error("ImportSingleFile.<Runnable>.run", e);
            }
            finally {
                cleanup ();
            }
        }
    }




    /**
     * Validates every channel row first; the background import starts only when all non-empty rows
     * passed, because ImportMultiFiles relies on the per-channel fields just filled.
     */
    private void importMultipleFiles()
    {
    	try
    	{
    		if ( validateSingleChannelFiles() )
    		{
                importAudioEssenceMultiFile();
    		}
    	}
    	catch(IOException e)
    	{
    		log.error("exportAudioEssenceMultiFile - ", e);
    	}
    }

    /**
     * Hands the multi-file job to a pooled thread; the job object is created here, after
     * validation.
     */
    private void importAudioEssenceMultiFile() throws IOException {
        ThreadPool.start(new ImportMultiFiles(), "Audio sequence multi files import");
    }

    /**
     * Creates the single-file job after validation, so its input buffer is sized from the
     * validated channel count, and runs it on a pooled thread.
     */
    private void importAudioEssenceSingleFile() throws IOException {
        ThreadPool.start(new ImportSingleFile(), "Audio sequence single file import");
    }






    /**
     * Chooser filter for the two modes: true accepts .wav and .mha, false only .wav, matched on
     * the lower-cased name; directories always pass so the user can browse into them.
     */
    public static class AudioFileFilter extends FileFilter {
        private static final long serialVersionUID = 320L;

        boolean single = false;

        public AudioFileFilter(boolean isSingleFile) {
            single = isSingleFile ;
        }
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String filename = f.getName().toLowerCase();
            if (single) {
                return filename.endsWith(".wav") || filename.endsWith(".mha");
            }
            else {
                return filename.endsWith(".wav");
            }
        }
        public String getDescription() {
            if (single) {
                return "Audio files (*.wav, *.mha)";
            }
            else {
                return "Audio files (*.wav)";
            }
        }
    }
}
