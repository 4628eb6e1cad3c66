package com.briberia.icontrol.panel;

import com.briberia.icontrol.panel.tools.alarm.AlarmTransferManager;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTLog_I;
import com.briberia.icontrol.service.ServiceAlarmGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

/**
 * Class for configuring alarms within the panels. The panel implements a JPanel 
 * that has as a sub-component an instance of the <code>AlarmConfigManager</code>.
 * An instance of the panel can be used within any JFrame, JDialog, etc. 
 * One can choose to implement listeners that communicate events triggered 
 * via buttons in this panel (like <code>alarmConfigPanelWindowClosed</code>).
 */
public class AlarmConfigPanel extends javax.swing.JPanel implements java.awt.event.ActionListener,
                                                          javax.swing.event.TableModelListener,
                                                          com.briberia.icontrol.panel.tools.alarm.AlarmConfigCaller {
  private static final long serialVersionUID = 1422643086030302002L;

  private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(AlarmConfigPanel.class);

  private static final String FRAME_TITLE = "Alarm Configuration";

  private int frameWidth;
  private int frameHeight;

  /** manager object for all alarm handling including ledconfigpanel, alarmbundles, transferpanel */
  private com.briberia.icontrol.panel.tools.alarm.AlarmConfigManager alarmManager;
  
	/** close button */
	private JButton btnClose;
	
	/** Panel for copying profiles to other cards */
	private AlarmTransferManager pnlProfiles;
	
  private com.briberia.icontrol.jiniLookup.DirectoryNode directoryNode;
  private com.briberia.icontrol.service.ServiceAlarmGroup alarmGroup;

  private javax.swing.JButton btnSaveCSV;
  private javax.swing.JButton btnOK;
  private javax.swing.JButton btnApply;

  private AlarmConfigPanelListener listener;
  private String title;
  
  private AlarmConfigDialog dialog;
  
  private boolean changesPending = false;
  
  boolean okPressed = false;
  boolean closeWhenDone = false;

  /** Creates an AlarmConfig JPanel 
   * @param modalDialog ignored
   * @param dn DirectoryNode
   * @param parent parent panel
   * @param cardName name of the card containing the alarms
   * @param showLedConfig if true ledConfigPanel placed into panel below alarmTree
   */
  public AlarmConfigPanel(boolean modalDialog, com.briberia.icontrol.jiniLookup.DirectoryNode dn, 
          com.briberia.icontrol.panel.ExtendedPanelInterface parent, String cardName, boolean showLedConfig) {
    // Title is "Alarm Configuration for <name>", plus " [ slot: <slot> ]" only when the node has a
    // slot, e.g. "Alarm Configuration for X [ slot: 3 ]".
    title = new StringBuffer().append("Alarm Configuration for ").append(dn.name).toString();
    if (dn.slot != null)
      title = new StringBuffer().append(title).append(" [ slot: ").append((dn.slot)).append(" ]").toString();
    // Must be set before createAlarmConfigManager runs, because that method reads the proxy from
    // directoryNode.
    directoryNode = dn;
    
    // get Alarms from dServiceAlarmGroup parameter
    alarmGroup = createAlarmConfigManager(parent, showLedConfig);
    
    //create the transfer panel
    pnlProfiles = new AlarmTransferManager(cardName, alarmGroup, directoryNode);
    
    setLayout(new BorderLayout());
    if (alarmManager != null)
        add(alarmManager, BorderLayout.CENTER);
    add(createBottomPanel(), BorderLayout.SOUTH);    
  }
  
  /**
   * Show this panel in a dialog.  Must call this fn if the AlarmConfigPanel
   * is added to no listener.
   */
  public void showDialog(Component parent) {
	  // Non-modal, so showDialog returns at once. The dialog's window-closing event is routed to
	  // formWindowClosed.
	  dialog = new AlarmConfigDialog(parent, title, false, this);
	  dialog.pack();
	  
	  // Keeps the packed size but caps it at 650 wide by 800 high; e.g. a packed 700x900 becomes
	  // 650x800, and 500x600 stays as is.
	  Dimension d = dialog.getSize();
	  if (d.height > 800)
		  d.height = 800;
	  if (d.width > 650)
		  d.width = 650;
	  dialog.setSize(d);

	  dialog.setLocationRelativeTo (parent);
	  dialog.setVisible(true);
  }
  
  /**
   * Allows copying to other cards from within this dialog.
   * @param parent unused
   */
  public void showCopyDialog(Component parent) {
	  // Refreshes the transfer panel from the current alarm group before it is shown.
	  pnlProfiles.init();
	  
      final JDialog copy = new JDialog(dialog, "Copy to Other Cards", true);
      copy.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      
      copy.getContentPane().setLayout(new BorderLayout());
      JButton close = new JButton("Close");
      close.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
              copy.dispose();
          }
      });
      JPanel lower = new JPanel();
      lower.setBorder(BorderFactory.createEtchedBorder());
      lower.add(close);
      copy.getContentPane().add(pnlProfiles, BorderLayout.CENTER);
      copy.getContentPane().add(lower, BorderLayout.SOUTH);
      copy.pack();

      // The prompt comes before setVisible because the copy dialog is modal and blocks.
      // forceComplete is false, so saving here leaves the config dialog open.
      if (changesPending)
    	  confirmChanges(
    			  "There are currently changes pending that have not been saved.\n" +
    			  "Not saving will copy the settings without the changes currently\n" +
    			  "showing and use the previous settings.\n\n" +
    			  "Would you like to save them now?",
    			  false);
      
      copy.setVisible(true);
  }

  
  /** Closes the window */
  private void formWindowClosed(java.awt.event.WindowEvent evt) {
    // If the user chooses to save, closeWhenDone is set and taskCompleted closes the dialog once
    // the save answer arrives. Otherwise the dialog closes here.
    if (changesPending)
    	  confirmChanges(
    			  "There are currently changes pending that have not been saved.\n" +
    			  "Not saving will simply close the dialog and discard the changes.\n\n" +
    			  "Would you like to save them now?",
    			  true);
    
    if (! closeWhenDone)
        close();
  }

    /** Reads the alarm group from the device and creates the alarm manager for it */
    private com.briberia.icontrol.service.ServiceAlarmGroup createAlarmConfigManager (com.briberia.icontrol.panel.ExtendedPanelInterface parent,
                                                                                     boolean showLedConfig) {
        com.briberia.icontrol.service.ServiceAlarmGroup alarmGroup = null;
        try {
            // Any failure reading the parameter is logged and null is returned. alarmManager is
            // assigned only when the group is non-null.
            alarmGroup = (com.briberia.icontrol.service.ServiceAlarmGroup)((com.briberia.icontrol.service.MTGenericAccess)directoryNode.getProxy()).
                                                                                        getParameter("dServiceAlarmGroup");

            if (alarmGroup != null) {
                alarmManager = new com.briberia.icontrol.panel.tools.alarm.AlarmConfigManager(parent, 
                                                    alarmGroup, showLedConfig, this, this);
            }
        }
        catch (Exception ex) {
            log.error("createAlarmConfigManager", ex);
        }

        return alarmGroup;
    }

    /** Create bottom panel */
    private javax.swing.JPanel createBottomPanel (){
        JPanel jPanel1 = new javax.swing.JPanel();

        btnOK = new javax.swing.JButton();
        btnOK.setText("OK");
        btnOK.addActionListener(this);
        jPanel1.add(btnOK);

        btnApply = new javax.swing.JButton();
        btnApply.setText("Apply");
        btnApply.addActionListener(this);
        jPanel1.add(btnApply);
        // Stays disabled until setChangesPending(true) is called from a table edit.
        btnApply.setEnabled(false);
        
        btnClose = new javax.swing.JButton();
        btnClose.setText("Cancel");
        btnClose.addActionListener(this);
        jPanel1.add(btnClose);
        
        btnSaveCSV = new javax.swing.JButton();
        btnSaveCSV.setText("Get alarm keys");
        btnSaveCSV.addActionListener(this);
        jPanel1.add(btnSaveCSV);

        return jPanel1;
    }

    /** set size of frame containing this panel */
    public void sizeChanged(int w, int h) {
        // Acts only when the size actually changes, so repeated calls with the same size do
        // nothing.
        if (frameWidth != w || frameHeight != h) {
            setSize(w,h);
            
	        frameWidth = w;
	        frameHeight = h;
	        
	        validate();
	        invalidate();
        }
    }

	/**
	 * Method to indicate that a task was completed on a separate thread to the EDT.
	 * @param answer the result code of the request
	 */
	public void taskCompleted(int answer) {
	    // Called off the EDT, so Swing work is posted to the EDT.
	    SwingUtilities.invokeLater(new Runnable() {
		   public void run(){
		       // Closes after a successful OK, or always when a save-and-close was requested.
		       // Otherwise the group is re-applied to the device log.
		       if ((answer == 0 && okPressed) || closeWhenDone)
		    	   AlarmConfigPanel.this.close();
		       else
		    		AlarmConfigPanel.this.alarm_Apply(alarmGroup);
				
		    	// Only a zero answer clears the pending flag. okPressed is always reset, so a
		    	// later Apply does not close the dialog.
		    	if (answer == 0)	//no errors
		    		setChangesPending(false);

		    	okPressed = false;
			}
	    });
	}


    public void actionPerformed(java.awt.event.ActionEvent e) {
    	if (e.getSource() == btnClose) {
    		if (changesPending)
    	    	  confirmChanges(
    	    			  "There are currently changes pending that have not been saved.\n" +
    	    			  "Not saving will simply close the dialog and discard the changes.\n\n" +
    	    			  "Would you like to save them now?",
    	    			  true);
    		
    		if (! closeWhenDone)
    			close();
    	}
    	else if (e.getSource() == btnOK && alarmManager != null) {
    		// Read by taskCompleted to decide whether to close after the save succeeds.
    		okPressed = true;
    		alarmManager.saveChanges((MTGenericAccess)directoryNode.getProxy());
        }
    	else if (e.getSource() == btnApply && alarmManager != null) {
    		alarmManager.saveChanges((MTGenericAccess)directoryNode.getProxy());
        }
        else if (e.getSource() == btnSaveCSV) {
            try {
                if (alarmGroup == null)
                    return;
                
                 final String nLine = System.getProperty("line.separator");

                ArrayList lst = new ArrayList();
                // Flattens the group into leaf alarms; each element is cast to ServiceAlarm2.
                alarmGroup.toLeafAlarms(lst);
                Iterator it = lst.iterator();
                StringBuffer sb = new StringBuffer();
                sb.append("Name, Key, Overall alarm, GSM contribution");
                sb.append(nLine);

                while (it.hasNext()) {
                	com.briberia.icontrol.service.ServiceAlarm2 alarm = (com.briberia.icontrol.service.ServiceAlarm2)it.next();
                    sb.append(alarm.getName());
                    sb.append(',');
                    sb.append(alarm.getKey());
                    // The level fields are written only when the alarm supports them, so a row
                    // holds two, three or four fields.
                    if (alarm.isOverallStatusControlSupported()) {
                        sb.append(',');
                        sb.append(convert(alarm.getOverallStatusLevel()));
                    }
                    if (alarm.isLogControlSupported()) {
                        sb.append(',');
                        sb.append(convert(alarm.getLogLevel()));
                    }

                    sb.append(nLine);
                }
                
                // user gets prompted for where to save the file
                javax.swing.JFileChooser fc = new JFileChooser();

                int returnVal = fc.showSaveDialog(this);
                if (returnVal != JFileChooser.APPROVE_OPTION)
                    return;
                
                java.io.File fileToSave = fc.getSelectedFile();
                if (fileToSave == null)
                    return;
                if (!fileToSave.getName().toLowerCase().endsWith(".csv"))
                    fileToSave = new java.io.File(fileToSave.getPath() + ".csv");

                if (fileToSave.exists()) {
                    int answer =
                    javax.swing.JOptionPane.showConfirmDialog(
                        this, getConfirmMessage(fileToSave), "Save Configuration File",
                        javax.swing.JOptionPane.YES_NO_OPTION);

                    if (answer != javax.swing.JOptionPane.YES_OPTION)
                        return;
                }

                // Writes to the chosen name, with ".csv" appended when missing, encoded with the
                // platform default charset.
                try (java.io.FileOutputStream fos = new java.io.FileOutputStream(fileToSave)) {
                    fos.write(sb.toString().getBytes());
                    fos.flush();
                }
                catch (Exception eX) {
                    log.error("actionPerformed - writing file", eX);
                }
            }
            catch (Exception exc) {
                log.error("actionPerformed", exc);
            }
        }
    }

    /**
     * translates a status level into a string
     * @param x status level recognized by the system
     * @return string description of this status level
     */
    private static final String convert(final byte x) {
        // Maps level codes to display text; any code not listed becomes "Unknown".
        switch(x) {
            case -2:
                return "Passthrough";

            case -1:
                return "Disabled";

            case 20:
                return "Minor";

            case 25:
                return "Major";

            case 30:
                return "Critical";
                
            case -5:
                return "Invert";

            case -6:
                return "Faults only";

            default:
                return "Unknown";
        }
    }

    /**
     * Returns the question
     */
    private String getConfirmMessage(final java.io.File fileToSave) {
        // HTML lets the option pane show the path in italics. If the canonical path cannot be
        // resolved, the name is left out.
        final StringBuffer sb = new StringBuffer("<html><font size=3><I>");
        try {
            if (fileToSave != null)
                sb.append(fileToSave.getCanonicalFile());
        }
        catch (Exception e) {}

        sb.append("</I> already exists.<br> Do you want to replace it?</font></html>");

        return sb.toString();
    }

	/**
	 * Close this panel screen. 
	 */
	public void close() {
    	// Closing always applies the group to the device log first, then cleans up, then disposes
    	// the dialog.
    	alarm_Apply(alarmGroup);     
        cleanUp();
        
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
	}    

	/**
	 * Method to clean up all objects and listeners within this class
	 */
	public void cleanUp() {
	    if (alarmManager != null) {
	        alarmManager.cleanUp();
	    }
	    if (pnlProfiles != null) {
	    	pnlProfiles.cleanUp();
	    }
	    
	    if (btnClose != null)
	    	btnClose.removeActionListener(this);
	    
        // The listener is notified at most once, because it is cleared right after the call.
        if (listener != null) {
            this.listener.alarmConfigPanelWindowClosed(this);
            this.listener = null;
        }
	}

    /** adds a listener.  listener methods will be notified in case the 
     * alarmconfig panel is closed.
     */
    public void setAlarmConfigPanelListener(AlarmConfigPanelListener listener) {
        this.listener = listener;
    }

    /** applies the alarm settings to the device proxy.
     */
    private void alarm_Apply(ServiceAlarmGroup alrmGrp){
        // The proxy must implement MTLog_I. Any failure is logged and not rethrown.
        try{
            ( (MTLog_I)directoryNode.getProxy() ).setMTLog(alrmGrp);
        }
        catch (Exception eX) {
            log.error("alarm_Apply", eX);
        }
    }

    /**
     * Returns the parent component for this panel.
     * @return the dialog containing this panel or null if not being used
     * within a dialog.
     */
    public Component getParentComponent() {
        return getDialog();
    }
    
    /**
     * Returns a new action on every call.
     */
    public Action getExtraAction() {
    	return new CopyToCardsAction("Copy to other cards");
    }
    
    /**
     * Fetches the dialog created for housing this panel.  This may be null if
     * this panel was not used within a dialog.
     * @return the dialog used to house this panel
     */
    public AlarmConfigDialog getDialog() {
    	return dialog;
    }
    
    public void tableChanged(TableModelEvent e) {
		// Edits in column 0 do not count as changes. Whole-row events report
		// TableModelEvent.ALL_COLUMNS (-1), so they are ignored too.
		int col = e.getColumn();
		if (col > 0)
			setChangesPending(true);
    }
    
    public void setChangesPending(boolean changesPending) {
    	// Apply is enabled or disabled only when the flag actually flips.
    	if (this.changesPending != changesPending) {
    		this.changesPending = changesPending;
    		btnApply.setEnabled(changesPending);
    	}
    }
    
    /**
     * Displays a confirm message allowing user to save or reject the current changes.
     * @param message message to be displayed
     * @param forceComplete force a close when complete
     */
    private void confirmChanges(String message, boolean forceComplete) {
        int ans = JOptionPane.showConfirmDialog(dialog, 
        		message, "Save Changes",
                JOptionPane.YES_NO_OPTION);
        // closeWhenDone is only set on Yes. Choosing No leaves the changes as they are.
        if (ans == JOptionPane.YES_OPTION) {
        	closeWhenDone = forceComplete;
    		alarmManager.saveChanges((MTGenericAccess)directoryNode.getProxy());
        }
    }
    
    /**
     * Dialog class used to encompass and display this AlarmConfigPanel
     */
    class AlarmConfigDialog extends javax.swing.JDialog {
		private static final long serialVersionUID = 310L;

		public AlarmConfigDialog(Component c, String title, boolean modal, JPanel pnl) {
			super(JOptionPane.getFrameForComponent(c), title, modal);
			
			Container contentPane = getContentPane();
			contentPane.setLayout (new BorderLayout());
			contentPane.add(pnl, BorderLayout.CENTER);
			
			this.setLocationRelativeTo (c);
			// The window does not close by itself. Closing goes through formWindowClosed, which
			// may prompt and then closes the dialog itself.
			this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			addWindowListener (new java.awt.event.WindowAdapter() {
			    @Override
				public void windowClosing (java.awt.event.WindowEvent evt) {
			        formWindowClosed(evt);
			    }
			});
		}
    }

  /** listener notified when the alarm config panel is closed */
  public interface AlarmConfigPanelListener {
    public void alarmConfigPanelWindowClosed(AlarmConfigPanel alarm);
  }
  
  protected class CopyToCardsAction extends AbstractAction {

	  public CopyToCardsAction(String name) {
		super(name);
	  }

	  public void actionPerformed(ActionEvent e) {
		  showCopyDialog(AlarmConfigPanel.this);  
	  }
  }

}
