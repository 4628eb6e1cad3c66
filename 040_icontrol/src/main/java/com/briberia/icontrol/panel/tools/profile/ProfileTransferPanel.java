/*
 * Builds a Swing window that copies one card's profile to other cards of the same type found in a
 * Jini lookup cache, or saves that profile to a file and restores it from one. setProfilesList
 * fills the tables: every cached service goes through addNode, which puts the card matching this
 * panel's long ID into the source selection and other same-firmware cards into the destination
 * table. Copy reads the source profile through the proxy, then a ThreadWriter walks the selected
 * destination rows, and a ProfileWriter writes each one, polls its status, optionally reads it
 * back to compare, and retries. The Swing buttons and the worker thread share the volatile stopped
 * flag and the row statuses (0 idle, 1 in progress, 2 success, 3 failure).
 */
package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.tools.LookupCacheManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.LookupCache;

import org.apache.log4j.Logger;

/**
 * Profile data transfer panel
 */
public class ProfileTransferPanel extends JFrame implements ActionListener, ProfileSelectionListener {
	private final static long serialVersionUID = -1941797933383370477L;
	private static Logger log = Logger.getLogger(ProfileTransferPanel.class);
	final static String TYPE_ORIGIN = "Copy profile from";
	final static String TYPE_DESTINATION = "Copy profile to";
	final static String TXT_AGAIN = "Clear selections";
	final static String TXT_COPY = "Copy";
	final static String TXT_STOP = "Stop";
	final static String TXT_EXIT = "Exit";
	/**
	 * Limit on read-backs that return no data before one write attempt is given up.
	 */
	final static int RETRY_MAX = 3;
	/**
	 * Number of write attempts ProfileWriter makes for one card before it reports failure.
	 */
	final static int RETRY_MAX_WRITE=5;
	/**
	 * Delay in milliseconds before each read-back and between write retries; setReadWriteDelay
	 * keeps it within 1000..10000.
	 */
	private int WAIT_BEFORE_RETRY = 1000; 
	CardListingTable		table;
	CardProfileSelection	cps;
	JButton 				btnCopy = new JButton(TXT_COPY);
	JButton 				btnExit = new JButton(TXT_EXIT);
	JLabel 					lblSatus = new JLabel();
	String 					cardName;
	/**
	 * Identity of the card this panel was opened for; addNode uses it to pick the source row out
	 * of the lookup results.
	 */
	MirandaLongID 			longID;
	ServiceID 				sID;
	boolean 				copyTo;
	MTGenericAccess			proxy;
	int 					cardToTryCounter;
	ProfileOwnerWindow		owner;
	MTFirmwareData 			fw;
	/**
	 * Set by the Swing thread in stop and exit and read by the worker loop; it is checked only
	 * between cards, so a card already being written is finished first.
	 */
	volatile boolean		stopped;
	ThreadWriter			threadWriter;
	/**
	 * When true, a read-back must also match the profile's parameter map, not only its data bytes.
	 */
	boolean compareExtraParameters=false;
	JButton btnSave;
	JButton btnRestore;
	private File fileToSave;
    private File fileToRestore;
     private JFileChooser fc = new JFileChooser();
	private boolean compare = true;
	private boolean changeDestAllowed=false;
	private Integer[] presets;
	private String[] presetNames;
	/**
	 * ProfileTransferPanel constructor
	 * @param proxy
	 * @param cardName
	 * @param copyTo
	 * @param owner
	 * @param fw
	 */
	public ProfileTransferPanel(MTGenericAccess proxy, String cardName, boolean copyTo, ProfileOwnerWindow owner, MTFirmwareData fw) {
		this.cardName = cardName;
		this.copyTo = copyTo;
		this.proxy = proxy; 
		this.owner = owner;
		this.fw = fw;
		initUI();
		if (proxy!=null)
			try {
				// The long ID is fetched once; if the remote call fails, longID stays null, no
				// node is chosen as source and every matching card lands in the destination table.
				longID = new MirandaLongID((String) proxy.getParameter("dLongID"));
			} catch (RemoteException re) {
				log.error("<init>", re);
			}
		// Closing the window goes through exit so a running writer is interrupted and the owner is
		// told the window closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				exit();
			}
		});
		setTitle("Profile Copy for Card [" + cardName + "]");
	}

	private void populateTable() {
	      LookupCache	cache = LookupCacheManager.getCache(); 
         // A null template with Integer.MAX_VALUE returns every cached service; addNode does all
         // the filtering.
         ServiceItem[]	serviceItems = cache.lookup(null, Integer.MAX_VALUE);
	      for (int i = 0; i < serviceItems.length; i++) {
	          DirectoryNode node = BrowserLookup.constructDirectoryNode(serviceItems[i]);
			  addNode(node);
	      }
	}

	public void setChangeDestinationAllowed(boolean allowed){
		changeDestAllowed = allowed;
	}
	public boolean isChangeDestinationAllowed(){
		return changeDestAllowed;
	}
	/**
	 * Adds a a node in the Table
	 * @param iNode
	 */
	public void addNode(DirectoryNode iNode) {
		// Locks the panel while the table is changed; checkContinue takes the same lock when it
		// scans rows from the worker thread.
		synchronized(this) {
            String type=null;
			if (iNode !=null && iNode.type!=null && iNode.type != null) {
    			// A type carrying the "densite." prefix is compared without it, so "densite.ABC"
    			// is matched as "ABC"; indexOf finds the first dot, which ends the prefix.
    			if(iNode.type.startsWith("densite.")){
            				type=iNode.type.substring(iNode.type.indexOf('.')+1);
    					}
                else{
                    		type=iNode.type;
                    	 }
                // Prefix match, so a card name "ABC" also accepts types such as "ABC-HD".
                if ((cardName != null) && (type!=null) && (type.startsWith(cardName))) {
    					try {
    						// Asks the candidate for firmware data with request code 100; a null
    						// reply drops the node, and any exception is logged and the node
    						// skipped.
    						MTFirmwareData fwCard = (MTFirmwareData) ((MTGenericAccess)iNode.getProxy()).getParameter(new MTFirmwareData(100));
    						if (fwCard !=null) {
    			            	// Only cards whose firmware equals the panel's can be chosen; the
    			            	// card with the panel's own long ID becomes the source and its
    			            	// service ID is kept, other matches become unselected
    			            	// destinations.
    			            	if (fw.equals(fwCard)) {
    			            		if ((longID !=null) && (longID.equals(iNode.id))) {
    			            			sID = iNode.getServiceID();
    			            			cps.setSelectedCard(iNode);
    			            		}
    			            		else {
    			            			table.add(iNode, false);
    			            		}
    			            	}
    			            	else
    			            		table.addUnselectable(iNode);
    						}
    					} catch (Exception e) {
    						log.error("LookupConnector.addNode", e);
    					}
                    }
                }
		}
	}

	public void setCompareExtraParameters(boolean extra) {
		compareExtraParameters = extra;
	}

	public boolean getCompareExtraParameters() {
		return compareExtraParameters;
	}

	public void setProfilesList(Integer[] presets, String[] names) {
		this.presets=presets;
		this.presetNames=names;
		// Both tables must know the preset list before populateTable adds nodes, because this is
		// the only caller of populateTable.
		cps.getTable().setProfilesList(presets, names);
		table.setProfilesList(presets, names);
		populateTable();
	}

	public void setReadWriteDelay(int delay) {
		// Out-of-range values fall back to the default rather than being clamped: 500 and 20000
		// both give 1000, while 3000 is kept.
		if ((delay>=1000) && (delay <=10000))
			WAIT_BEFORE_RETRY = delay;
		else
			WAIT_BEFORE_RETRY = 1000;
	}
	
	public void setCompare(boolean value) {
		compare = value;
	}

	/**
	 * Create the UI
	 */
	public void initUI() {
		Container c = getContentPane();
		JPanel pnlTop = new JPanel();
		pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.Y_AXIS));
		// copyTo swaps the captions, so the top table is labelled as the origin when copying to
		// others and as the destination otherwise.
		cps = new CardProfileSelection(750, 20, copyTo ? TYPE_ORIGIN : TYPE_DESTINATION);
		pnlTop.add(cps.getTable());
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnSave = new JButton("Save profile to disk..."));
		pnlButtons.add(btnRestore = new JButton("Restore profile from disk..."));
		pnlTop.add(pnlButtons);
		btnSave.addActionListener(this);
		btnRestore.addActionListener(this);
		
		// The top table always holds the single card this panel was opened for, and the lower
		// table holds the cards it is paired with.
		cps.getTable().setAsDestination(false);
		cps.getTable().setProfileSelectionListener(this);
		c.add(pnlTop, BorderLayout.NORTH);
		table = new CardListingTable(750, 200, copyTo ? TYPE_DESTINATION : TYPE_ORIGIN);
		table.setAsDestination(true);
		table.setOpaque(true);
		c.add(table, BorderLayout.CENTER);
	
		JPanel pnlB = new JPanel();
		pnlB.add(btnCopy);
		pnlB.add(btnExit);
		pnlB.add(lblSatus);
		btnCopy.addActionListener(this);
		btnExit.addActionListener(this);
		c.add(pnlB, BorderLayout.SOUTH);
	}

	/**
	 * Manage buttons
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();
		if (source == btnCopy) {
			// After a copy starts the button reads "Clear selections", so the next press resets
			// all statuses through idleState instead of copying again.
			if (btnCopy.getText().equals(TXT_AGAIN)) {
				btnCopy.setText(TXT_COPY);
				idleState();
			}
			else {
				Vector v = table.getSelectedItems();
				if (v.size() > 0) {
					btnCopy.setText(TXT_AGAIN);
					copy();
				}
			}
		}
		else if (source == btnExit) {
			// ThreadWriter relabels this button "Stop" while it runs, so the same button stops the
			// copy or closes the window.
			if (btnExit.getText().equals(TXT_STOP))
				stop();
			else
				exit();
		}
		else if (source==btnSave) {
			doSave();
		}
		else if(source==btnRestore){
			doRestore();
		}
	}

	private void doSave() {
		// The dialog runs on the event thread; the remote read and file write run on a new thread
		// so the window stays responsive.
		int returnVal = fc.showSaveDialog(ProfileTransferPanel.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
		    new Thread(new Runnable(){
		        public void run(){
		            fileToSave =  fc.getSelectedFile();
		            if (fileToSave.exists()) {
		                if (JOptionPane.showConfirmDialog(ProfileTransferPanel.this, getConfirmMessage(), "Save Configuration File", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
		                    return;
		            }
		            ObjectOutputStream oos=null;
		                try {
    		                // Reads the profile from the source card and updates its row status;
    		                // on a null result nothing is written and an existing file is left
    		                // untouched.
    		                MTProfileData profileData = getSourceProfile();
    						if (profileData!=null) {
    						   // The file is opened only after the data is in hand, so a failed
    						   // remote read never truncates it.
    						   oos = new ObjectOutputStream(new FileOutputStream(fileToSave));
    						   // Stored with Java serialization as one MTProfileData object, the
    						   // form doRestore reads back.
    						   oos.writeObject(profileData);
    						   oos.flush();
    						   oos.close();
    						   oos=null;
    						}
                        } catch (Exception e) {
                            log.error("doSave.<Runnable>.run", e);
                            return;
                        }
		        }
		    }).start();		    
           
        }		
	}

	private void doRestore() {
		 int returnVal = fc.showOpenDialog(ProfileTransferPanel.this);
		 if (returnVal==JFileChooser.APPROVE_OPTION){
		     new Thread(new Runnable(){
		         public void run(){
		             fileToRestore = fc.getSelectedFile();
		                if(fileToRestore!=null){
		                    ObjectInputStream ois=null;
		                    try {
                                ois = new ObjectInputStream(new FileInputStream(fileToRestore));
                                MTProfileData profileData =(MTProfileData) ois.readObject();
                                ois.close();                    
                                if (profileData!=null){
                                    // The restore always targets the card in row 0 of the top
                                    // table; nothing selected there ends the restore silently.
                                    EntryElement[] item = cps.getTable().getItems(new int[]{0});
                                    if ((item==null)||((item.length==1)&&(item[0]==null)))
                                        return;
                                    item[0].setStatus(1);
                                    cps.getTable().paintComponents(cps.getTable().getGraphics());
                                    if(isChangeDestinationAllowed()){
                                        // With destination changes allowed, the saved profile is
                                        // retargeted to the preset chosen in the row, so data
                                        // saved from one preset can go into another.
                                        profileData.presetID= item[0].preset;
                                    }
                                    String destinationPreset=null;
                                    if (isChangeDestinationAllowed())
                                    	destinationPreset=item[0].profile;
                                    else {
                        				// Otherwise the saved preset ID must appear in the list
                        				// given to setProfilesList; without a match
                        				// destinationPreset stays null and the restore is refused.
                        				for(int i=0; i<presets.length; i++) {
                        					if (profileData.presetID.equals(presets[i]))
                        						destinationPreset=presetNames[i];
                        				}
                                    }
                                    if (destinationPreset ==null){
                                        JOptionPane.showMessageDialog(ProfileTransferPanel.this, "Source and Destination profiles are not compatibles.");
                                        return;
                                    }else
                                        if (JOptionPane.showConfirmDialog(ProfileTransferPanel.this, "<html>You are going to restore the profile in " + destinationPreset + " on the destination card.<br>Are you sure you want to continue", "Restore Profile",  JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
                                            // Writes to this panel's own card with sendData2,
                                            // which retries the write but never reads it back to
                                            // compare.
                                            new ProfileWriter(proxy, profileData, item[0]).sendData2();
                                        }
                                }
                          } catch (Exception e) {
                            log.error("doRestore", e);
                          }
		                    ois = null;
		                }
		         }}).start();
		 }
	}     

	private String getConfirmMessage() {
		StringBuffer sb  = new StringBuffer();
		sb.append("<html><font size=3><em>");
		try {
			// The canonical path is only for display; if resolving it fails, the message is shown
			// without the file name.
			if (fileToSave !=null)
				sb.append(fileToSave.getCanonicalFile());
		} catch (Exception e) {
			log.warn("getConfirmMessage", e);
		}
		sb.append("</em> already exists.<br>Do you want to replace it?</font></html>");
		return sb.toString();
	}

	/**
	 * Set the Panel to idle state
	 */
	private void idleState() {
		// Nothing selected in the top table means there is nothing to reset.
		EntryElement[] item = cps.getTable().getItems(new int[] { 0 });
		if ((item == null) || ((item.length == 1) && (item[0] == null)))
			return;
		item[0].setStatus(0);
		cps.getTable().refresh(0);
		// Every destination row goes back to status 0, not only selected ones, and then all
		// selections are cleared.
		Vector v = table.cltm.getElements();
		if ((v == null) || (v.size() == 0))
			return;
		for (int i = 0; i < v.size(); i++) {
			EntryElement ee = (EntryElement) v.get(i);
			ee.setStatus(0);
			table.refresh(table.getRow(ee));
		}
		table.setSelectAll(false);
	}

	/**
	 * Return the source profile data
	 */
	private MTProfileData getSourceProfile() {
		EntryElement[] item = cps.getTable().getItems(new int[] { 0 });
		if ((item == null) || ((item.length == 1) && (item[0] == null)))
			return null;
		// Status 1 marks the source as being read; repainting right away shows it before the
		// blocking remote call.
		item[0].setStatus(1);
		cps.getTable().paintComponents(cps.getTable().getGraphics());
		// The request carries only the preset; the proxy returns a filled copy, which replaces it.
		MTProfileData profileData = new MTProfileData(item[0].preset);
		if (proxy != null) {
			try {
				profileData = (MTProfileData) proxy.getParameter(profileData);
			} catch (RemoteException re) {
				log.error("getSourceProfile", re);
				profileData = null;
			}
			// A reply without data counts as failure and gives status 3, the same as a remote
			// exception.
			if ((profileData != null) && (profileData.data != null)) {
				item[0].setStatus(2);
				cps.getTable().paintComponents(cps.getTable().getGraphics());
				return profileData;
			}
			item[0].setStatus(3);
			cps.getTable().paintComponents(cps.getTable().getGraphics());
			return null;
		}
		// With no proxy the method returns null and leaves the source row at status 1.
		return null;
	}

	/**
	 * Start the copy
	 */
	private void copy() {
		Vector v = table.getSelectedItems();
		if (v.size() == 0)
			return;
		// The source is read on the calling thread, which is the event thread for the Copy button;
		// only the writes move to the worker.
		MTProfileData profileData = getSourceProfile();
		if (profileData == null)
			return;
		threadWriter = new ThreadWriter(profileData);
		threadWriter.start();
	}

	private void writeProfileFailed(EntryElement ee) {
		if ((table == null) || (ee == null))
			return;
		// Marks the row failed and repaints both it and the source row; the null checks cover
		// calls arriving after exit has cleared the tables.
		ee.setStatus(3);
		table.refresh(table.getRow(ee));
		cps.getTable().refresh(0);
	}

	private void writeProfileSucceed(EntryElement ee) {
		if ((table == null) || (ee == null))
			return;
		ee.setStatus(2);
		table.refresh(table.getRow(ee));
		cps.getTable().refresh(0);
	}

	/**
	 * Exit the panel
	 */
	public void exit() {
		// Interrupting makes the writer's wait throw, which ends that card's write as failed; the
		// tables are then nulled so late callbacks do nothing.
		stopped = true;
		if (threadWriter !=null)
			threadWriter.interrupt();
		cps = null;
		table = null;
		btnCopy.removeActionListener(this);
		btnExit.removeActionListener(this);
		dispose();
		if (owner !=null)
			owner.profileWIndowClosed();
	}

	/**
	 * Set the Panel to stop state
	 */
	private void stop() {
		// Only raises the flag; buttons stay disabled until the worker finishes its current card
		// and its run method re-enables them.
		stopped = true;
		setEnableButtons(false);
		lblSatus.setText("Please wait !...");
		btnCopy.setText(TXT_AGAIN);
		btnExit.setText(TXT_EXIT);
	}

	private void setEnableButtons(boolean enabled) {
		btnCopy.setEnabled(enabled);
		btnExit.setEnabled(enabled);
	}

	class ThreadWriter extends Thread {
		MTProfileData profileData;
		ThreadWriter(MTProfileData data) {
			profileData = data;
		}
		
		public void run() {
			stopped = false;
			cardToTryCounter = 0;
			btnCopy.setEnabled(false);
			btnExit.setText(TXT_STOP);
			// The selected rows are copied into an array so the loop works on a fixed snapshot
			// even if the table changes.
			Vector v = table.getSelectedItems();
			EntryElement[] all = new EntryElement[v.size()];
			v.copyInto(all);
			for (int i = 0; i < all.length && !stopped; i++) {
				// Skips rows that are no longer in the table model, and the selected flag is
				// checked again at write time.
				if (checkContinue(all[i])) {
					if ((all[i] != null) && (all[i].selected)) {
						all[i].setStatus(1);
						table.paintComponents(table.getGraphics());
						MTGenericAccess prxy = (MTGenericAccess) all[i].node.getProxy();
						// Each destination gets the source data and parameters under its own row's
						// preset.
						MTProfileData dataToSend = new MTProfileData(all[i].preset, profileData.data, profileData.parameters);
						ProfileWriter pw = new ProfileWriter(prxy, dataToSend, all[i]);
						pw.sendData();
					}
				}
			}
			// Runs whether the loop ended normally or through stop, so the buttons always come
			// back.
			setEnableButtons(true);
			lblSatus.setText("");
			btnCopy.setText(TXT_AGAIN);
			btnExit.setText(TXT_EXIT);
		}
		
		private boolean checkContinue(EntryElement ee) {
			Vector elts = table.cltm.getElements();
			if ((elts == null) || (elts.size() == 0))
				return false;
			synchronized (ProfileTransferPanel.this) {
				for (int i = 0; i < elts.size(); i++) {
					if (elts.get(i).equals(ee))
						return true;
				}
				return false;
			}
		}
	}

	class ProfileWriter {
		MTGenericAccess prxy;
		MTProfileData profileData;
		EntryElement ee;
		
		ProfileWriter(MTGenericAccess prxy, MTProfileData profileData, EntryElement ee) {
			this.prxy = prxy;
			this.profileData = profileData;
			this.ee = ee;
		}
		
		/**
		 * With compare on, each write is checked by reading the card back after WAIT_BEFORE_RETRY;
		 * three mismatches or RETRY_MAX empty replies end that attempt, and the write is repeated.
		 * For example, a write that succeeds but reads back different data three times leads to
		 * another write, up to five writes.
		 */
		public void sendData() {
			if (log.isDebugEnabled()) log.debug("ProfileWriter.sendData - Copy profile for " + ee.node);
			try {
				// Now write to the card
				boolean writeDone;
				boolean finished;
				boolean succeded=false;
				int retryWCounter=0;
				int retryRCounter=0;
				do { //Try to do the write up to five times until a success

					retryRCounter=0;
					finished=false;
					// No pause before the first write; later attempts wait WAIT_BEFORE_RETRY
					// first.
					if (retryWCounter!=0) //Wait before a new retry
						try {Thread.sleep(WAIT_BEFORE_RETRY);} catch (Exception e) {log.error("ProfileWriter.sendData", e);}
					writeDone=writeDataToCard();
					if (log.isDebugEnabled()) log.debug("ProfileWriter.sendData - Write to card " + cardName + " Result " + writeDone);
					if (compare && writeDone) {//make the compare if it's needed
						while (!finished) { //read until finished
							// Waits before every read so the card has time to apply the profile.
							try {Thread.sleep(WAIT_BEFORE_RETRY);} catch (Exception e) {log.error("ProfileWriter.sendData", e);}
							MTProfileData tmpData = readDataFromCard();
							if ((tmpData!=null) && (tmpData.data != null)) {
        						if (isEquals(profileData, tmpData)) {
        							finished = true;
        							succeded=true;
        						}
        						else
        							retryRCounter++;
								// Mismatching data stops after three reads, while empty replies
								// are bounded separately by RETRY_MAX.
								if ((!finished) && (retryRCounter==3)) {
									finished = true;
									succeded=false;
								}
        					}
							else if (++retryRCounter>=RETRY_MAX)
								finished = true;
						}
					} else if (!compare)
						succeded=true;
					if (log.isDebugEnabled()) 
						log.debug("ProfileWriter.sendData - Copy profile compare " + ee.node+
						         " succedded " + succeded+ 
						          " AT Write counter " + retryWCounter + 
						          " AT Read counter " + retryRCounter);
				}
				// The pre-increment allows at most RETRY_MAX_WRITE attempts: the counter reaches 1
				// to 4 and loops, then stops at 5.
				while (((!writeDone) || (!succeded)) && 
				        ((++retryWCounter)<RETRY_MAX_WRITE));
				if (succeded)//Let's asks if we have a write success
					writeProfileSucceed(ee);
				else
					writeProfileFailed(ee);
				
			} catch (Exception e) {
				writeProfileFailed(ee);
				log.error("sendData", e);
			}
		}
		
		/**
		 * Used by restore: retries the write up to RETRY_MAX_WRITE times and judges success only
		 * from the card's write status, with no read-back.
		 */
		public void sendData2() {
			if (log.isDebugEnabled()) log.debug("ProfileWriter.sendData - Copy profile for " + ee.node);
			try {
				// Now write to the card
				boolean writeDone;
				int retryWCounter=0;
				do { //Try to do the write up to five times until a success
					if (retryWCounter!=0) //Wait before a new retry
						try {Thread.sleep(WAIT_BEFORE_RETRY);} catch (Exception e) {log.error("ProfileWriter.sendData", e);}
					writeDone=writeDataToCard();
					if (log.isDebugEnabled()) log.debug("ProfileWriter.sendData - Write to card " + cardName + " Result " + writeDone);
					if (log.isDebugEnabled()) 
						log.debug("ProfileWriter.sendData - Copy profile compare " + ee.node+
						         " writeDone " + writeDone+ 
						          " AT Write counter " + retryWCounter);
				}
				while ((!writeDone) && 
				        ((++retryWCounter)<RETRY_MAX_WRITE));
				if (writeDone)//Let's asks if we have a write success
					writeProfileSucceed(ee);
				else
					writeProfileFailed(ee);
				
			} catch (Exception e) {
				log.error("sendData2", e);
				writeProfileFailed(ee);
			}
		}

		private boolean writeDataToCard() throws Exception{
			// Sends the profile, then polls the firmware status with request code 105 once a
			// second: 108 means success, 106 failure, and 107 means still busy, given up after 10
			// polls (about ten seconds).
			prxy.setParameter("dProfile", "SET", profileData);
			MTFirmwareData statusRequest=new MTFirmwareData(105);
			int actionStatus;
			int counter=0;
			boolean succeded=false;
			boolean finished=false;
			// wait needs this object's monitor; it is used as an interruptible one-second sleep so
			// exit can break off the polling.
			synchronized(this) {
    			while(!finished){
					wait(1000);
					actionStatus=((MTFirmwareData)prxy.getParameter(statusRequest)).actionType;
					// Any status other than 106, 107 or 108 keeps polling without counting toward
					// the limit of ten.
					if(actionStatus==107){//Keep polling, give up after 10 tries
						counter++;
						if (counter==10)
							finished=true;
					}else if(actionStatus==106){
						finished=true;
						succeded=false;
					}else if(actionStatus==108){
						finished=true;
						succeded=true;
					}
				}
			}
			return succeded;
		}

		private MTProfileData readDataFromCard() throws Exception{
			// Reads back the preset of this writer's row, which is the preset the data was written
			// to.
			MTProfileData request=new MTProfileData(ee.preset);
			return  (MTProfileData)prxy.getParameter(request);
		}
		private boolean isEquals(byte[] out, byte[] in){
			// The byte comparison itself is left to the owner window.
			return owner.isEquals(out, in);
		}
		private boolean isEquals(MTProfileData out, MTProfileData in){
			byte[] outgoingData=(byte[])out.data;
			byte[] incomingData=(byte[])in.data;
			boolean eq = isEquals(outgoingData, incomingData);
			if (log.isDebugEnabled()) 
				log.debug("ProfileWriter.isEquals - Result " + eq);
			// Parameters are compared only when the data already matched and extra comparison is
			// enabled.
			if (eq && compareExtraParameters) {
				eq = isEquals(out.parameters, in.parameters);
			}
			return eq;
		}
		
		/**
		 * Walks only the keys of the written map, so keys present only in the read-back map are
		 * never checked; a null map on either side counts as equal.
		 */
		private boolean isEquals(HashMap out, HashMap in) {
			boolean eq = true;
			if ((out!=null) && (in!=null)) {
	            Iterator it = out.keySet().iterator();
	            while (it.hasNext() && eq) {
	            	Object key = it.next();
		            Object vOut = out.get(key);
		            Object vIn = in.get(key);
					// These three keys are skipped, so differences in them never fail a copy.
					if (key.equals("dServiceAlarmGroup") || 
							key.equals("TOLERANCE_CONFIG") || 
							key.equals("PROFILE_EXCLUDED_DATA"))
	            		continue;
					
					// Byte arrays are compared element by element, and any other value with
					// equals; the loop stops at the first mismatch.
					if (vOut instanceof byte[])
						eq = checkBytes((byte[])vOut, (byte[])vIn);
					else
						eq = vOut.equals(vIn);
					if (log.isDebugEnabled()) log.debug("ProfileWriter.isEquals - key " + key + " Result " + eq);
	            }
			}
			return eq;
		}	
	}

	//	Return true if we have a match or if either array is null
	private boolean checkBytes(byte[] out, byte[] in) {
		boolean eq = true;
		if ((out!=null) && (in!=null)) {
			// Different lengths never match, so {1,2} against {1,2,3} is false even though the
			// shared elements agree.
			if (out.length == in.length) {
				for (int i=0; i<out.length; i++) {
					if (out[i] != in[i]) {
						eq = false;
						break;
					}
				}
			}
			else
				eq = false;
		}
		return eq;
	}

	public void profileSelectionChanged(String profile) {
		// Picking a profile in the top table selects the same profile in the destination table.
		table.setSelectedProfile(profile);
	}

	public static boolean isContentEquals(Object outgoingData, Object incomingData) {
	       byte[] out=(byte[])outgoingData;
	       byte[] in=(byte[])incomingData;
	       // Arrays.equals treats two nulls as equal and one null as unequal; arguments that are
	       // not byte arrays make the casts throw ClassCastException.
	       return  Arrays.equals(out, in);
		}
}
