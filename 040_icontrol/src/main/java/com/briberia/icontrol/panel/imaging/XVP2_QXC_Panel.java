/*
 * An abstract imaging-card panel that adds an ABUS tab, a de-interlacer tab and a "Configuration
 * Copy" group. That group saves the card's preset data to a local file or restores it from one.
 * The user picks an operation in cmbSelect, chooses a file through browse(), and starts the
 * transfer with send(), which issues a "readPreset" or "writePreset" parameter request. The card
 * answers through processExtraCommands as progress, abort or data messages. A small state field
 * (init, file ready, saving, restoring) decides which controls are enabled, and alert() with
 * setTabsEnabled() locks the other tabs and the user-config buttons while a transfer runs.
 */
package com.briberia.icontrol.panel.imaging;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.imaging.panels.ImagingProfileTransferManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

//------------------------------------------------------------------------------
//   Traitement Preset operation
//------------------------------------------------------------------------------

public abstract class XVP2_QXC_Panel extends XVP_Panel 
{
	final static String ENTER_PRESET_NAME_MSG = "<html><font size=2>Enter preset name</font></html>";          
	final static String SAVE_MSG = "Select a destination file to save data";          
	final static String RESTORE_MSG = "Select a config. file to restore";          
	/**
	 * HTML status texts written into txtFieldMsg; the error texts are shown with oneLine false, so
	 * showMessage gives them the taller CONSTRAINT2 area.
	 */
	final static String STATUS_MSG_OK = "<html><body bgColor = #99FF99><font size=3>Transfer operation succedded</font><body></html>";          
	final static String STATUS_MSG_NOMSG = "<html><font size=3>Card is Ready</font><body></html>";          
	final static String STATUS_MSG_READ_ERR = "<html><body bgColor = #FF9999><font size=3>Configuration copy was incomplete.<br>The configuration file was not saved.<br> Please retry transfer.<br><I>THE CARD VERSION MAY NOT SUPPORT THIS FUNCTION</I>. For more information please contact Contoso Technical Support at +1-555-010-0199</font><body></html>";          
	final static String STATUS_MSG_WRITE_ERR = "<html><body bgColor = #FF9999><font size=3>Configuration copy was incomplete.<br>The card may have unpredictable behavior<br> Please retry transfer.<br><I>THE CARD VERSION MAY NOT SUPPORT THIS FUNCTION</I>. For more information please contact Contoso Technical Support at +1-555-010-0199</font><body></html> ";          
	final static String STATUS_MSG_SAVE_IN_PROGRESS = "<html><body bgColor = #FFFF99><font size=3>Saving card config to disk. Do not disturb.</font><body></html>";          
	final static String STATUS_MSG_RESTORE_IN_PROGRESS = "<html><body bgColor = #FFFF99><font size=3>Restoring card config from disk. Do not disturb.</font><body></html>";          
	final static String STATUS_MSG_FILE_READ_ERR = "<html><body bgColor = #FF9999><font size=3>Configuration copy was incompleted, please retry transfer.</font><body></html> ";          
	final static String STATUS_MSG_FILE_SAVE_ERR = "<html><body bgColor = #FF9999><font size=3>Configuration copy was incompleted, please retry transfer.</font><body></html> ";          
	final static String STATUS_MSG_SAVE_IN_PROGRESS_O = "<html><body bgColor = #FFFF99><font size=3>Saving card config to disk. Do not disturb.</font><body></html>";          
	final static String STATUS_MSG_RESTORE_IN_PROGRESS_O = "<html><body bgColor = #FFFF99><font size=3>Restoring card config from disk. Do not disturb.</font><body></html>";          
	
	/**
	 * States handled by updateState; STATE_SAVING and STATE_RESTORING share the same locking
	 * branch there.
	 */
	final static int STATE_INIT = 0;
	final static int STATE_FILE_READY = 1;
	final static int STATE_SAVING = 2;
	final static int STATE_RESTORING = 3;
	
	/**
	 * Indices match the order in which the two items are added to cmbSelect, and operation holds
	 * one of them.
	 */
	final static int SAVE_IDX = 0;
	final static int RESTORE_IDX = 1;
	/**
	 * Both constraints place the status pane at the same row, column and width, but it spans 2
	 * rows in one and 9 in the other; showMessage re-adds the pane with one of them.
	 */
	final static MTGridLayoutConstraint CONSTRAINT1 = new MTGridLayoutConstraint(11, 4, 2, 16);
	final static MTGridLayoutConstraint  CONSTRAINT2 = new MTGridLayoutConstraint(11, 4, 9, 16);

	/**
	 * -1 matches no state constant, so the first updateState call is not skipped by its same-state
	 * check.
	 */
	private int state = -1; 
	/**
	 * Mirrors cmbSelect's selected index through its item listener; 0 matches the combo's first
	 * item, which is selected by default.
	 */
	private int operation = 0; 
	protected JPanel pnlDeinter_1080;
	
	private JTextField txtFileName;
	private JButton btnBrowse;
	/**
	 * Set by browse; send clears the opposite file when a transfer starts, and alert and
	 * savePresetIntoFile test these for null.
	 */
	private File fileToSave;
	private File fileToRestore;
	private JButton btnSend;
	private JProgressBar pBar;
	private JEditorPane txtFieldMsg;
	private JComboBox cmbSelect;
	private JFileChooser fc = new JFileChooser();
	
	
	/**
	 * alertStatus is true while alert has locked the tabs; initFinished keeps alert inactive until
	 * initComponents has returned.
	 */
	private boolean alertStatus;
	private boolean initFinished;
	/**
	 * Last value applied by setTabsEnabled, starting at false, so the first setTabsEnabled(true)
	 * takes effect.
	 */
	private boolean tabState;
	
	private JPanel pnlConfigCopy;
	private JButton btnProfile;
    
   	// ---------------------------------------------------------------- 
   	// Constructors
   	// ---------------------------------------------------------------- 
	  public XVP2_QXC_Panel()
	  {
	  }
	
  	// --------------------------------------------------------- 
  	// Setup
  	// --------------------------------------------------------- 
  	protected void initComponents()
  	{
  		super.initComponents();
  		// Set only after the superclass setup completes, so card messages handled during setup
  		// cannot toggle tabs through alert.
  		initFinished = true;
  	}
	protected void setupAbusPanel()
	{
		// Builds one group holding the system-config combo and four presence items; any exception
		// is printed and leaves the tab partly built.
		JPanel pnlAbus = insertTab(9,"ABUS", 18,6);
		try
		{
			JPanel config = createGroupPane(pnlAbus,"Multiple Card Config", 11, 1, 2, 1, 7, 4);
			MTComboBox cmb = (MTComboBox)insertItem(config,"dCardSystemConfig","dCardSystemConfig_INFO", 9,0,2,1,7);
			// The combo is drawn without its own frame and inset so it fits inside the group
			// border; the other combos in this class are set up the same way.
			cmb.setFramed(false);
			cmb.setUseInset(false);	
			
			insertItem(config,"dAbusA1Pres","dAbusA1Pres_INFO",0,0,2,1,0);	
			insertItem(config,"dAbusE1Pres","dAbusE1Pres_INFO",2,0,2,1,0);	
			insertItem(config,"dAbusA2Pres","dAbusA2Pres_INFO",4,0,2,1,0);	
			insertItem(config,"dAbusE2Pres","dAbusE2Pres_INFO",6,0,2,1,0);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	protected void addSlider(JPanel parent, String key, String Key_INFO,int x,int y,int l, int c)
	{
		// Forwards to insertItem_2 with a fixed final argument of 24.
		insertItem_2(parent,key,Key_INFO,x,y,l,c,24);
	}
	
	protected void setupDeintPanel()
	{
		try
		{
			JPanel pnl = insertTab(10,"De-Interlacer",10,8);
			
			JPanel filmProcPanel = createGroupPane(pnl,"Film Processing",10,1,1,2,2,4);
			MTComboBox cmb = (MTComboBox)insertItem(filmProcPanel,"vFilmMode","vFilmMode_INFO", 1,0,4,1,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(2,1);
			cmb = (MTComboBox)insertItem(filmProcPanel,"vForce22Mode","vForce22Mode_INFO", 6,0,4,1,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(2,1);				
			
			JPanel pnlA = createGroupPane(pnl,"",1,1,3,2,1,4);
			cmb = (MTComboBox) insertItem(pnlA,"vMotionDetect","vMotionDetect_INFO",0,0,1,1,7);
			cmb.setCellsForComponents(2,1);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			
			// The 1080i combo is built by hand instead of through insertItem, so it can sit alone
			// in its own inset, etched box placed on the tab grid.
			pnlDeinter_1080 = new InsetPanel(15,5,5,5);
			pnlDeinter_1080.setLayout(new BoxLayout(pnlDeinter_1080, BoxLayout.Y_AXIS));
			pnlDeinter_1080.setBorder(BorderFactory.createEtchedBorder()); 		
			
			cmb = new MTComboBox();
			try
			{
				cmb.setParamID("vDeInterlace1080i");
				cmb.setParamIDInfo("vDeInterlace1080i_INFO");
				cmb.setCellsForComponents(2,1);
				cmb.setFramed(false);
				cmb.setUseInset(false);
				// Added to the inherited components list, where the items made by insertItem are
				// also expected to be handled.
				components.add(cmb);
			}
			catch( Exception e)
			{
			}			
			// Any exception while setting the IDs is swallowed above, and the combo is still added
			// to the box.
			pnlDeinter_1080.add(cmb);
			pnl.add(pnlDeinter_1080, new MTGridLayoutConstraint(4,2,1,4));
			
			insertItem(pnl, "vNoiseReducer","vNoiseReducer_INFO", 6,1,1,6,5);
			
		}
		catch(Exception e)
		{						
			e.printStackTrace();
		}					
	}
	
	

	protected void processExtraCommands(String key, Object val) 
	{ 
		// Progress values become percentages by 100*v/340 with integer division: a raw 170 gives
		// 17000/340 = 50, and a raw 340 gives 100. Each read progress message calls alert(true,
		// true), which keeps the tabs locked.
		if( key.equals( "readPresetProgress"))
		{
			alert(true, true);
			
			// val must be an Integer here; any other type throws ClassCastException.
			int v = ((Integer)val).intValue();
			v = ((100*v)/340);
			pBarRead(v);
		}
		else if( key.equals( "readAbortPreset"))
		{
			abortReadPreset();
			alert(true, false);
		}
		else if( key.equals( "writeAbortPreset"))
		{
			abortWritePreset();
			alert(false, false);
		}
		else if( key.equals( "writePresetProgress"))
		{
			int v = ((Integer)val).intValue();
			v = ((100*v)/340);
			pBarRead(v);
			// Tabs stay locked while write progress is below 100 and are released at exactly 100,
			// which then reports success.
			alert(false, v!=100);
			if( v == 100)
				writeSuccedded();
		}
		else if( key.equals( "dataPreset"))
		{
			// Carries the preset bytes read from the card; the lock is released before they are
			// written to fileToSave.
			alert(true, false);
			savePresetIntoFile((byte[])val);
		}
	}
		
	protected void addPresetManager(JPanel pnl)
	{
		pnlConfigCopy = createGroupPane(pnl, "Configuration Copy", 20,20,4,0,12,6);
		JLabel lblOperation = new JLabel("Operation :");
		lblOperation.setFont(MTBeanConstants.fnt10);
		cmbSelect = new JComboBox();
		cmbSelect.setFont(MTBeanConstants.fnt10);
		cmbSelect.addItem("Save card config to disk");
		cmbSelect.addItem("Restore card config from disk");
		
		
		JLabel lblFileName = new JLabel("Config. File : ");
		lblFileName.setFont(MTBeanConstants.fnt10);
		txtFileName = new JTextField();
		txtFileName.setFont(MTBeanConstants.fnt10);
		// Only browse fills this field, so its text stays in step with fileToSave and
		// fileToRestore, which updateSendButton also checks.
		txtFileName.setEditable(false);		
		btnBrowse = new JButton();
				
		Class cls = this.getClass();
		ImageIcon imgOpen = new ImageIcon(cls.getResource("/com/briberia/icontrol/images/op.gif"));
		btnBrowse.setIcon(imgOpen);
		btnBrowse.setMargin(new Insets(0,0,0,0));
		btnBrowse.setContentAreaFilled(true);
		btnBrowse.setBorderPainted(true);	
		btnBrowse.addActionListener( new ActionListener()
	    { 
	      public void actionPerformed(ActionEvent ae)
	      { 
	      		browse();
	      }
	    }); 
	    
	    btnSend = new JButton("Start");
		btnSend.setFont(MTBeanConstants.fnt10);
		btnSend.addActionListener( new ActionListener()
	    { 
	      public void actionPerformed(ActionEvent ae)
	      { 
	      		send();
	      }
	    });
	    
	    pBar = new JProgressBar(0, 100);
		pBar.setFont(MTBeanConstants.fnt10);
		pBar.setStringPainted(true);
		pBar.setBorderPainted(true);	
		
		JLabel lblStatus = new JLabel("Status : ");
		lblStatus.setFont(MTBeanConstants.fnt10);
		
		 
		txtFieldMsg = new JEditorPane();
		txtFieldMsg.setEditable(false);
		txtFieldMsg.setContentType("text/html");
		
	    pnlConfigCopy.add(lblOperation, new MTGridLayoutConstraint(0, 0, 2, 4));
	    pnlConfigCopy.add(cmbSelect, new MTGridLayoutConstraint(0, 4, 2, 9));
	    pnlConfigCopy.add(lblFileName, new MTGridLayoutConstraint(3, 0, 2, 4));
	    pnlConfigCopy.add(txtFileName, new MTGridLayoutConstraint(3, 4, 2, 14));
	    pnlConfigCopy.add(btnBrowse, new MTGridLayoutConstraint(3, 18, 2, 2));
	    
	    pnlConfigCopy.add(btnSend, new MTGridLayoutConstraint(7, 0, 2, 3));
	    pnlConfigCopy.add(pBar, new MTGridLayoutConstraint(7, 4, 2, 16));
	    
	    pnlConfigCopy.add(lblStatus, new MTGridLayoutConstraint(11, 0, 2, 4));
	    pnlConfigCopy.add(txtFieldMsg, CONSTRAINT1);
	    
	    // Changing the operation discards the chosen file and status. updateSendButton is called
	    // explicitly because updateState does nothing if the state is already STATE_INIT.
	    cmbSelect.addItemListener(new ItemListener()
		  {
			public void itemStateChanged(ItemEvent itemEvent) 
			{ 				
				operation = cmbSelect.getSelectedIndex();
				setToolTip();
				updateState(STATE_INIT);
	  			showMessage(STATUS_MSG_NOMSG, true);
	  			txtFileName.setText(null);
	  			updateSendButton();
			}
		});
	    
	    
	    btnProfile = new JButton("Configuration copy application");
	    pnl.add(btnProfile, new MTGridLayoutConstraint(19, 1, 1, 4));
		btnProfile.setFont(MTBeanConstants.fnt10);
	    // This panel is the listener, so actionPerformed routes the button; removeConfigPanel
	    // detaches it again.
	    btnProfile.addActionListener(this);
				
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only the profile button is handled here; every other source goes to the superclass
		// handler.
		if (e.getSource() == btnProfile)		
			showCopyProfile();
		else
			super.actionPerformed(e);
	}
	
	private void showCopyProfile()
	{
		try 
		{
			// Opens a separate transfer window for this service type; it receives 340, the same
			// divisor used for progress percentages above.
			ImagingProfileTransferManager profiler = new ImagingProfileTransferManager( getBasicServiceTypeName(),340);
      		profiler.setVisible(true);        
      		profiler.pack();
        }
        catch (Exception e) 
        {      			 
      		e.printStackTrace();
        }
	}
	
	public void removeConfigPanel()
	{
		super.removeConfigPanel();
		// Removes the listener added in addPresetManager; btnProfile must already exist at this
		// point.
		btnProfile.removeActionListener(this);
	}
	
	protected void notifyAllDataArrived() 
	{
		super.notifyAllDataArrived();
		// Once card data has arrived, the copy group is reset to its idle tooltip, state and
		// message.
		setToolTip(); 
		updateState(STATE_INIT);
		showMessage(STATUS_MSG_NOMSG, true);
	}
	
	
	private void setToolTip()
	{
		if( operation == SAVE_IDX)
			btnBrowse.setToolTipText(SAVE_MSG);
		else
			btnBrowse.setToolTipText(RESTORE_MSG);
	}
	
	private void updateState(int nState)
	{
		// No change is made while the inherited allDataInProgress flag is set or when the state is
		// unchanged, so repeated calls with the same state are cheap.
		if( allDataInProgress || state == nState)
			return;
			
		state = nState;
		switch( state)
		{
			case STATE_INIT:
				// Null checks allow this branch to run before addPresetManager has created these
				// controls.
				if( cmbSelect != null)
					cmbSelect.setEnabled(true);
				if( btnBrowse != null)
					btnBrowse.setEnabled(true);
				initPBar();
				
				setTabsEnabled(true);
				processAudioOption();
				updateSendButton();
			break;
			
			case STATE_FILE_READY:
				cmbSelect.setEnabled(true);
				btnBrowse.setEnabled(true);
				btnSend.setEnabled(true);
			
			break;
			case STATE_SAVING:
			// Both transfer states lock the selector, browse and Start buttons and the tabs until
			// a later return to STATE_INIT.
			case STATE_RESTORING:
				cmbSelect.setEnabled(false);
				btnBrowse.setEnabled(false);
				btnSend.setEnabled(false);
				setTabsEnabled(false);
			break;
		}
	}
	
	private void updateSendButton()
	{
		// Start is enabled only when the name is non-blank and the file for the current operation
		// is set. For example, after switching to restore with only fileToSave set, it stays
		// disabled.
		if( txtFileName.getText() == null || txtFileName.getText().trim().equals(""))
			btnSend.setEnabled(false);
		else
		{
			if( operation == SAVE_IDX && fileToSave != null)	
				btnSend.setEnabled(true);
			else if( operation == RESTORE_IDX && fileToRestore != null)				
				btnSend.setEnabled(true);
			else
				btnSend.setEnabled(false);	
		}
	}
	
	
	private void browse()
	{
		// Opens a save or an open dialog depending on the operation. On approval it shows the
		// canonical path and moves to STATE_FILE_READY; cancelling changes nothing.
		if( operation == SAVE_IDX)
		{
			if( savePreset())
			{
				try
				{
					txtFileName.setText(fileToSave.getCanonicalPath());
					updateState(STATE_FILE_READY);
	  				showMessage(STATUS_MSG_NOMSG, true);
				}
				catch( IOException e)
				{
					updateState(STATE_INIT);
	  				showMessage(STATUS_MSG_NOMSG, true);
				}
			}
		}
		else if( cmbSelect.getSelectedIndex() == RESTORE_IDX)
		{
			if( writePreset())
			{
				try
				{
					txtFileName.setText(fileToRestore.getCanonicalPath());
					updateState(STATE_FILE_READY);
	  				showMessage(STATUS_MSG_NOMSG, true);
				}
				catch( IOException e)
				{
					updateState(STATE_INIT);
	  				showMessage(STATUS_MSG_NOMSG, true);
				}
			}
		}
	}
	private void send()
	{
		if( operation == SAVE_IDX)
		{
			try
			{
				if( fileToSave == null)
					return;
					
				// showConfirmDialog returns 0 (YES_OPTION) when the user agrees to overwrite; a
				// new file needs no confirmation.
				if( !fileToSave.exists() 
					|| (fileToSave.exists() && JOptionPane.showConfirmDialog(this,getConfirmMessage(), "Save Configuration File", JOptionPane.YES_NO_OPTION) == 0))
		 		{	
		 			updateState(STATE_SAVING);
		 			showMessage(STATUS_MSG_SAVE_IN_PROGRESS, true);
		 			// request the card data; it is written to file when it arrives
		 			setParameter( "readPreset", SET_S, null);					
		 			
		 			// Clearing the restore file lets alert treat the next restore progress as not
		 			// started here and show its own message.
		 			if( fileToRestore != null)
		 				fileToRestore = null; // reset				
		 		}	
			}
			catch( Exception e)
			{
				e.printStackTrace();
			}	 		
		}
		else if( operation == RESTORE_IDX)
		{
				// Reads at most 2048 bytes into a fresh buffer, and the whole array is sent; bytes
				// the file does not fill stay zero.
				if( fileToRestore != null)
				{
					updateState(STATE_RESTORING);
					byte[] data = null;
					boolean cont = true;
		 			// need to read from file
		 			try (FileInputStream fis  = new FileInputStream(fileToRestore))
		 			{		 				
		 				data = new byte[2048];
		 				fis.read(data);
		 			}
		 			catch(Exception e)
		 			{
		 				e.printStackTrace();
		 				cont = false;
		 				showMessage(STATUS_MSG_FILE_READ_ERR, false);
		 				updateState(STATE_INIT);
		 			}
		 				
		 			// The write request is sent only after a successful file read. Success is
		 			// reported later, when writePresetProgress reaches 100.
		 			if(cont)
		 			{
			 			
			 			try
		 				{
		 					showMessage(STATUS_MSG_RESTORE_IN_PROGRESS, true);
			 				setParameter("writePreset", SET_S, data);
				 			if( fileToSave != null)
					            fileToSave = null; // reset				
		 				}
		 				catch(Exception e)
		 				{
		 					e.printStackTrace();
		 					showMessage(STATUS_MSG_READ_ERR, false);
		 					updateState(STATE_INIT);
		 				}
	 				}
		 		}			
		}
	}
	
	private boolean savePreset()
	{
		// fc is one shared chooser, so each dialog opens in the directory used last.
		int returnVal = fc.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
       		 fileToSave = fc.getSelectedFile();	  
       		 // Returns true only when the dialog is approved and a file is selected.
       		 return fileToSave != null;
		}
		return false;
	}
	
	private void savePresetIntoFile(byte[] data)
	{
		
		// With no fileToSave, nothing is written, but the success message is still shown and the
		// state returns to STATE_INIT.
		if( fileToSave != null)
		{
			// try-with-resources closes the stream on both success and failure; a failure shows
			// the file error and returns before the success message.
			try (FileOutputStream fos  = new FileOutputStream(fileToSave))
			{
 				fos.write(data);
	 			fos.flush();
 			}
 			catch(Exception e)
 			{
 				e.printStackTrace();
 				showMessage(STATUS_MSG_FILE_SAVE_ERR, false);
 				updateState(STATE_INIT);
 				return;
 			}
 		}
 		showMessage(constructSaveMessage(), true);
 		updateState(STATE_INIT);
 	}
	
	private boolean writePreset()
	{
		// Only picks the file to restore; the card is written later by send.
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
       		 fileToRestore = fc.getSelectedFile();
       		 return fileToRestore != null;
		}
		return false;		
	}
	
	private void showMessage(String msg, boolean oneLine)
	{
		// Does nothing until addPresetManager has built the pane.
		if(txtFieldMsg != null)
  		{ 
  			txtFieldMsg.setText(msg);
  			// Re-adding the pane with a different constraint changes its height; validate and
  			// repaint then apply the new layout.
  			if( oneLine)
  				pnlConfigCopy.add(txtFieldMsg, CONSTRAINT1);
  			else
  				pnlConfigCopy.add(txtFieldMsg, CONSTRAINT2);
  				  			
  			pnlConfigCopy.validate();
  			txtFieldMsg.validate();
  			txtFieldMsg.invalidate();

   			pnlConfigCopy.repaint();
  		}  	
	}
	
	private String constructSaveMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body bgColor = #99FF99><font size=3>Save Operation Successful.");
		return sb.toString();
	}
	
	private String constructRestoreMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body bgColor = #99FF99><font size=3>Restore Operation Successful.");
		return sb.toString();
	}
	
	private String getConfirmMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font size=3><I>");
		try
		{
			// Appends the canonical path in italics; if it cannot be resolved, the name is left
			// out and the question still appears.
			if( fileToSave != null)
				sb.append( fileToSave.getCanonicalFile());
		}
		catch(Exception e)
		{}
		sb.append("</I> already exists.<br> Do you want to replace it?</font></html>");
		return sb.toString();
	}
	

	private void writeSuccedded()
	{
		// Reached only from writePresetProgress at 100 percent.
		showMessage(constructRestoreMessage(), true); 
		updateState(STATE_INIT);

	}
	
	private void pBarRead(int v)
	{
		pBar.setValue(v);
		// Used for both read and write progress; the bar text is the same number followed by " %",
		// for example "50 %".
		pBar.setString( (new StringBuffer()).append( String.valueOf( v)).append(" %").toString());
	}
	
	private void initPBar()
	{
		if( pBar != null)
		{
			pBar.setValue( 0);
			pBar.setString("0 %");
		}
	}
	
	private void alert( boolean isRead, boolean on)
	{
		// Returns early before setup finishes or when the requested lock is already in force. When
		// locked (alertStatus true, tabState false), another alert(..., true) returns at once;
		// when unlocked (false, true), alert(..., false) also returns.
		if( !initFinished || (alertStatus == on && tabState != on))
			return;
			
		alertStatus  = on;
		setTabsEnabled(!alertStatus);
		if( on)
		{
			if( isRead)
			{
				// send already showed this message for transfers it started with a file, so it is
				// shown here only when the matching file is null.
				if( fileToSave == null) 
					showMessage( STATUS_MSG_SAVE_IN_PROGRESS, true);
			}
			else
			{
				if( fileToRestore == null) 
					showMessage(STATUS_MSG_RESTORE_IN_PROGRESS, true);
			}			
			// Only locking touches these two controls; they are enabled again by
			// updateState(STATE_INIT) on the abort and success paths.
			cmbSelect.setEnabled(false);
			btnBrowse.setEnabled(false);
		}
	}
	
	private void setTabsEnabled(boolean b)
	{
		// Acts only on a real change. Tab 14 stays enabled in every case and is selected when
		// locking, along with toggling the four user-config controls.
		if( tabState != b)
		{
			tabState = b;
			for( int i = 0; i < pnlTabs.length; i++)
			{
				if( pnlTabs[i] != null)
					pnlTabs[i].setEnabled(b);
			}
			
			if(pnlTabs[14] != null)
				pnlTabs[14].setEnabled(true);
			
			cmbUserConfig.setBeanEnabled(b);                        
            btnUserLoad.setBeanEnabled(b);                        
            btnUserSave.setBeanEnabled(b);                        
            btnLoadFactory.setBeanEnabled(b); 
			
			if( !b && pnlTabs[14] != null)
				pnlTabs[14].setSelected(true);
		}
	}
	public void itemStateChanged(ItemEvent itemEvent)
	{
		// A tab change from any source other than tab 14, outside a locked transfer, resets the
		// status, progress and file name; the superclass handler runs in every case.
		if( itemEvent.getSource() != pnlTabs[14] && !alertStatus)
		{
			showMessage(STATUS_MSG_NOMSG, true);
			initPBar();
			if(txtFileName != null)
			{
				txtFileName.setText(null);
				updateState(STATE_INIT);
			}
		}
		super.itemStateChanged( itemEvent);
	}
	
	private void abortReadPreset()
	{
		updateState(STATE_INIT);
		// Returns to the idle state and shows the multi-line read error in the taller status area.
		showMessage(STATUS_MSG_READ_ERR, false);
	}
	
	private void abortWritePreset()
	{
		updateState(STATE_INIT);
		// Same as the read abort, but with the write error text.
		showMessage(STATUS_MSG_WRITE_ERR, false);
	}
}
