/*
 * Runs a Swing upgrade tool with three tabs: cards in a frame reached through a controller over
 * Ethernet, a CPU-ETH controller's own CPU and FPGAs, and an ABT device. A browse handler opens
 * the chosen zip (or tar.gz) into zf and parses a properties descriptor into Infoext records and
 * byte buffers. Upgrade handlers then run on worker threads and stream each component to the
 * target in addressed messages, with retry loops, progress bar updates and switches into and out
 * of upgrade mode. Card rows are tracked as numeric states in cardsStatus, which the upgrade loop
 * and the callbacks updateSlot and updateSelected all read and write. A single isConnected flag
 * and a single zf serve all three tabs, so a tab change cleans up the other two tabs and closes
 * the zip.
 */
package com.briberia.icontrol.densite.upgrade.iap.client;

import com.briberia.icontrol.densite.upgrade.iap.communicator.CRC16;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteCPU;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTProtocolABT;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import org.apache.log4j.Logger;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.Enumeration;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteMW;
import org.apache.log4j.BasicConfigurator;
import java.util.Arrays;

/**
 * The MTClientIAP class processes the upgrade files for the destination card
 * and sequences the programming of the FPGA(s), the application and the data
 * components through the Ethernet connection.
 */
public class MTClientIAP implements MTUpdate, MIUInterface {
	
	/**
	 * Holds one upgrade component's descriptor values as raw strings, which are parsed only when
	 * the component is programmed. A null file_name marks the component as absent; batchCard, the
	 * progress bar sums and processCard all test that field before using the others.
	 */
	public class Infoext {
		String property=null;
		String type=null;
		String file_name=null;
		String range=null;
		String version=null;
		String prog_mode=null;
		String page_size=null;
		String msg_size=null;
		boolean rawDataAllowed=false;
		String raw_packet_size=null;
		String raw_timeout=null; 
		
		/**
		 * Puts every field back to its initial value, so after a new zip is read a component that
		 * the new descriptor does not name has a null file_name and is skipped.
		 */
		public void clearAll(){
			property=null;
			type=null;
			file_name=null;
			range=null;
			version=null;
			prog_mode=null;
			page_size=null;
			msg_size=null;
			rawDataAllowed=false;
			raw_packet_size=null;
			raw_timeout=null;
		}
	}
	
	/**
	 * Filters the file chooser by a list of extensions compared with the lower-cased result of
	 * getExtension; directories always pass so the user can move between folders.
	 */
	private class MIUFileFilter extends FileFilter{
		private String[] extn = null;
    public MIUFileFilter() {
    }
		
		/**
		 * Callers must pass a non-null array, because accept and getDescription both read
		 * extn.length and the no-argument constructor leaves extn null.
		 */
		public MIUFileFilter(String[] extn){
			this();
			if (extn!=null){
				this.extn= extn;
			}
		}
		
		/**
		 * Example: for "pack-12.ZIP" getExtension returns "zip", which matches the entry "zip";
		 * for "a.tar.gz" it returns "gz". A name with no dot, a leading dot only, or a trailing
		 * dot has no extension and is rejected.
		 */
		public boolean accept(File f){
			if (f.isDirectory()){return true;}
			if (getExtension(f)!=null){
				for (int i=0;i<extn.length;i++){
					// The extension match is case-sensitive.
          // Extensions must match exactly, case included.
					if (getExtension(f).equals(extn[i])){
						return true;
					}
				}
				return false;
			} else {
				return false;
			}			
		}
		
    // comma separated list of the accepted extensions
    public String getDescription() {
      // Example: for {"zip", "gz"} the separator is added only after entries that are not the
      // last, giving "zip, gz".
      String desc = "";
      for (int i = 0; i < extn.length; i++) {
        desc = desc + extn[i] + (i < extn.length - 1 ? ", " : "");
      }
      return desc;
    }		
	}

	
	
	/**
	 * Shared log4j logger; main configures log4j with BasicConfigurator before the client is
	 * built.
	 */
	private static Logger log = Logger.getLogger(MTClientIAP.class);
	

	/**
	 * Created in the constructor with a back reference to this object; every handler here reads
	 * and updates widgets through it.
	 */
	MTClientGUI gui;
	/**
	 * Replaced on each browse and closed on each tab change; readZipFile, readZipFileETH,
	 * readZipFile_ABT, processCard and process_ABT all read entries from whichever archive is
	 * current.
	 */
	ZipFile zf; 	                             // chosen programming file (zip)
	/**
	 * The card and ABT readers take the firmware version from this file's name, between its last
	 * '-' and its first '.'.
	 */
	File file; 									   // file - used to find software version 
	/**
	 * One flag for all three tabs: the cards, CPU-ETH and ABT connect buttons each toggle on it,
	 * and tabChangedActionPerformed keeps only one tab's connection alive.
	 */
	boolean isConnected = false;

	/**
	 * Starting folder of the file chooser; browseButtonActionPerformed replaces it with the folder
	 * of each approved choice.
	 */
	String lastPath = "C:\\MIU";
	
	String IPPattern =
	"([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])(\\.([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])){3}";
	
	/**
	 * Compiled once in the constructor from IPPattern; ipMatcher is rebuilt on every
	 * isValidIPAddress call.
	 */
	Pattern ipPattern;
	Matcher ipMatcher;

												   // by filename (version after last "-")
	MTDensiteEth densite_eth=null;                 // Ethernet connection various functions to the destination card 


	/**
	 * Per-slot arrays indexed by slot number minus one (0 to 19); the same index is the row in
	 * gui.cardsTable.
	 */
	public CardsStatus cardsStatus;			       // status information of the cards present in the subrack
	Properties pr;                    			   // properties file within the zip file
	/**
	 * Compared ignoring case with each card's reported name in updateCardsEnabled and updateSlot.
	 */
	String targetCard_name="";   				   // chosen card name from info.txt file
	/**
	 * Holds the descriptor's hex CARD_ID as a decimal string, e.g. "0x5F" becomes "95", because
	 * the readers parse it back with Integer.parseInt to compare with cardsStatus.cardID.
	 */
	String targetCard_id="";     			       // chosen card id from info.txt file

	String unsupportedCardsPath ="C:\\MIU";
	
	/**
	 * Collects result lines from processMainCPU and processFPGA_CPU; each upgrade run clears it
	 * first.
	 */
	Vector messages = new Vector();
	/**
	 * Decimal card ID strings read from UnsupportedCards.txt; any card whose ID is listed is
	 * forced to state 0 and cannot be selected.
	 */
	Vector unsupportedCards = new Vector();	
		
	/**
	 * Formats a fraction as a percentage with one decimal, e.g. 0.4567 becomes "45.7 %"; the
	 * programming loops update text only when this string changes.
	 */
	DecimalFormat miuDecFormat = new DecimalFormat("##0.0 %");			
	/**
	 * One record per component; batchCard and getProgressBarMax_All visit them in the order
	 * application, FPGA, FPGA2 to FPGA10, then data.
	 */
	Infoext data_param = new Infoext();
	Infoext app_param = new Infoext();
	Infoext fpga_param = new Infoext();
	Infoext fpga2_param = new Infoext();
	Infoext fpga3_param = new Infoext();
	Infoext fpga4_param = new Infoext();	
	Infoext fpga5_param = new Infoext();
	Infoext fpga6_param = new Infoext();
	Infoext fpga7_param = new Infoext();
	Infoext fpga8_param = new Infoext();
	Infoext fpga9_param = new Infoext();
	Infoext fpga10_param = new Infoext();


    //CPU related data
	MTDensiteCPU densite_cpu;
	/**
	 * A value of -1 means unknown; connectToCPU fills the current versions from the controller and
	 * verifyFileName fills the upgrade versions from entry names.
	 */
	int currentCPUVer = -1;
	int currentMainFPGAVer = -1;
	int   upgradeCPUver = -1;
	int   upgradeMainFPGAver = -1;
	
	/**
	 * The *FileOK flags are set when readZipFileETH loads a part; selectActionPerformedETH turns
	 * them into the *UpgradeAllowed flags that batchETH reads.
	 */
	boolean cpuFileOK = false;
	boolean fpgaMainFileOK = false;
	boolean fpgaRescueFileOK = false;
	boolean cpuUpgradeAllowed = false;
	boolean fpgaMainUpgradeAllowed = false;
	boolean fpgaRescueUpgradeAllowed = false;
	boolean cpueth_isUpgrading = false;
	/**
	 * Byte-wide sum, wrapping modulo 256, of every byte readHexFile writes into msgMainCPU.
	 */
	byte upgradeCksum = 0;
	/**
	 * Running byte sum of everything eraseFlashCPU and programMainCPU send; processMainCPU zeroes
	 * it before each erase, and programMainCPU sends it as the last byte of the checksum message.
	 */
	byte checksumETH = 0;
	 
	/**
	 * msgMainCPU is built by readHexFile; msgMainFPGA and msgRescueFPGA by readTtfFile.
	 */
	byte[] msgMainCPU = null;
	byte[] msgMainFPGA = null;
	byte[] msgRescueFPGA = null;
	/**
	 * Number of bytes of msgMainCPU actually used; the array is allocated larger than needed.
	 */
	int msgLength = 0;

	/**
	 * Created on each cards connection with the Ethernet communicator; it handles tar.gz files and
	 * the batch upgrade of cards matched by ID 95.
	 */
	public HMP18x1 hmp;
	/**
	 * programCard_RawData calls the static CRC16.computeCRC16 rather than this instance.
	 */
	public CRC16 crc16 = new CRC16();
		
	/**
	 * batchCard and batchCard_IRD38XX recompute both values per slot; programCard sets the bar
	 * maximum from pbMax and programCard_RawData from pbMaxRaw.
	 */
	private int pbMax; 			   				   // used for progress bar max value
	private int pbMaxRaw;
		

	/**
	 * The ABT fields mirror the CPU-ETH ones: connectToABT fills the current versions,
	 * readZipFile_ABT the upgrade versions, and selectActionPerformedABT the allowed flags.
	 */
	MTProtocolABT abt;                      /* for ABT upgrade */
	int currentCPUVer_ABT = -1;
	int currentFPGAVer_ABT = -1;
  int upgradeCPUver_ABT = -1;
  int upgradeFPGAver_ABT = -1;
	
	boolean cpuFileOK_ABT = false;
	boolean fpgaFileOK_ABT = false;
  boolean cpuUpgradeAllowed_ABT = false;
  boolean fpgaUpgradeAllowed_ABT = false;
  boolean abt_isUpgrading = false;
	int checksumABT= 0;
  byte[] msgMainCPU_ABT = null;
  byte[] msgFPGA_ABT = null;
	
	/**
	 * Builds the client: the IP pattern is compiled and cardsStatus is created and reset before
	 * the GUI is constructed with this object and shown with a warning dialog.
	 */
	public MTClientIAP() {
		
		ipPattern = Pattern.compile(IPPattern);
		
		
		cardsStatus = new CardsStatus();
		cardsStatus.resetAll();

 		
		gui = new MTClientGUI(this);
		gui.setVisible(true);
		gui.showMessage(
						"If the Densité frame you wish to\n"+
						"upgrade is controlled by iControl,\n"+
						"YOU MUST PUT THIS FRAME IN STANDBY\n"+
						"in the Densité Manager Configuration list\n"+
						"before proceeding with any upgrade.", 
						"Miranda Interface Updater",
						2,
						true);

 
	}
	
	
	/**
	 * Uses matches(), so the whole string must fit IPPattern; surrounding spaces make it fail. The
	 * connect methods check for null before calling it.
	 */
	public boolean isValidIPAddress(String ip){
		
		ipMatcher = ipPattern.matcher(ip);
		return ipMatcher.matches();		
	}

	/**
	 * Sends a fixed three-byte command to the slot chosen in gui.slots; list index 0 corresponds
	 * to slot 1.
	 */
	public void clearWSSActionPerformed(ActionEvent e) {
		
		log.info("clearing WSS, message {0x10 0x50,0x0} will be sent.");
		if (densite_eth != null) {
			byte[] data = { 0x10, 0x50, 0x00 };
			int slotNbr = gui.slots.getSelectedIndex() + 1;
			densite_eth.sync_send((byte) slotNbr, data);
			
		} else
			gui.showMessage(
							"Not connected ", 
							"Connecting", 
							0, 
							true);
	}

	/**
	 * Closes the CPU-ETH and card connections before ending the JVM.
	 */
	public void exitAppActionPerformed(ActionEvent e) {
		
		
		disconnectFromCPU();
		disconnectFromETH();
		System.exit(0);

	}

	public void menuBarActionPerformed(ActionEvent e) {
		// do nothing
	}

	/**
	 * A dialog answer of 1 leaves the queue unchanged; any other answer unticks column 3 for every
	 * row still in state 2, and the row being upgraded, already in state 3, is left alone.
	 */
	public void abortButtonActionPerformed (ActionEvent e) {
	
		if (gui.showMessageResponse(
									"All pending card upgrades\n" +
									"except for the card currently upgrading\n" +
									"will be cancelled.\n\n" +
									"Abort upgrade?",
									"Upgrade Cards",
									1
									)== 
									1) return;
		
	
		
		// All 20 slots are scanned; only pending rows are touched.
		for (int k=0;k<20;k++){
			if (cardsStatus.cardState[k]==2){
				gui.cardsTable.setValueAt(new Boolean(false), k, 3);
			}
		}

		// The abort button stays off until the next run enables it again.
		gui.abortButton.setEnabled(false);
	}



////////////////////////// upgradeButtonActionPerformed//////////////////////////

	public void upgradeButtonActionPerformed(ActionEvent e) {
		
		// Runs on its own thread so the per-slot network work and waits do not block the Swing
		// event thread.
		Thread upgradeThread = new Thread() {
			
			boolean ok = false;
			int slot;
			int sel;  // confirmation dialog response
			
			public void run() {
				
				// An answer of 1 cancels the whole run; any other value starts it.
				sel = gui.showMessageResponse(
											"During the upgrade process DO NOT:\n" +
											"- remove/insert cards from Densité frame\n" +
											"- remove controller from Densité frame\n" +
											"- unplug power cord from Densité frame\n" +
											"- disconnect network cables between computer and Densité frame\n\n" +
											"Continue upgrade?",
											"Upgrade Cards",
											1
											);
				
				if (sel != 1) {
				
				// Result lines from a previous run are dropped.
				messages.clear(); // clear the message Vector
												
				// Browse, connect, the other two tabs and clear-WSS are disabled so nothing
				// changes the zip or the connection during the run.
				enableProgramming(false);
				gui.upgradeButton.setEnabled(false);
				gui.tabbedPane.setEnabledAt(1, false);
				gui.tabbedPane.setEnabledAt(2, false);
				gui.clearWSS.setEnabled(false);

				// initialize card status
				
				for (int i = 0; i < 20; i++) {
					// Cards that failed before (state 6) are put back to pending (2), so pressing
					// upgrade again retries them.
					if (cardsStatus.cardState[i] == 6)
						cardsStatus.cardState[i] = 2;
				}
				
				// Counts pending cards, stopping at two, only to decide whether abort is useful.
				int n = 0;
				int i = 0;
					
				while (n < 2 && i < 19) {
					if (cardsStatus.cardState[i++] == 2) n++;
				}
				
				// Abort is enabled only when at least two cards are pending, since the card being
				// upgraded cannot be cancelled.
				gui.abortButton.setEnabled(n > 1);
				
				// Slots are handled in ascending order; each pending card moves to 3 while
				// upgrading and then to 5 on success or 6 on failure.
				for (i = 0; i < 20; i++) {
					// change card state for all cards pending upgrade
					if (cardsStatus.cardState[i] == 2) {
						
						cardsStatus.cardMsg[i] = "Upgrading...";
						gui.updateCardMsg(i);
						cardsStatus.cardState[i]= 3;
						slot = i + 1;
						
						// is the card an HMP-18x1 ?
						 
						if (cardsStatus.cardID[i]==95 && cardsStatus.cardName[i].startsWith("HMP-18")){
							
							// Cards with ID 95 and that name prefix are handed to hmp.batch; their
							// per-card log is emptied first and the failure message is HTML
							// inviting a click for details.
							log.info("upgradeButtonActionPerformed - upgrading  HMP-18x1 card in SLOT "+slot);
							cardsStatus.cardUpgradeLog[i]="";
							
							ok = hmp.batch(slot);
							
							if (ok) {
								
								cardsStatus.cardMsg[i] = "Upgrade Successful";
									
								cardsStatus.cardState[i] = 5;
								log.info("upgradeButtonActionPerformed- Upgrade successful for slot " + slot);
							}
							else {
								
								cardsStatus.cardMsg[i] = "<html>Upgrade Failed " 
									+" <u><font color = blue>Click for details...</font></u>"
									+" </html>";
								cardsStatus.cardState[i] = 6;
								log.info("upgradeButtonActionPerformed- Upgrade failed for slot " + slot);
								
							}
							gui.updateCardMsg(i);

						}
						
						//card is a Densité  card
						else {
							
							log.info("upgradeButtonActionPerformed - upgrading Densité card in SLOT" + slot);
							
							// ID 90 with that name prefix uses batchCard_IRD38XX, which also waits
							// for the card to reboot and answer DEV_ID; every other card uses
							// batchCard.
							if (cardsStatus.cardID[i] == 90 && cardsStatus.cardName[i].startsWith("IRD-38")){
								ok = batchCard_IRD38XX(slot);
							}	
							else ok = batchCard(slot);
						

							if (ok) {
								
								log.info("upgradeButtonActionPerformed- Upgrade successful for slot " + slot);
								cardsStatus.cardMsg[i] = "Upgrade Successful";
								// A successful card is unticked in column 3 so it is not selected
								// again on the next run.
								gui.cardsTable.setValueAt(new Boolean(false), i, 3);								
								cardsStatus.cardState[i] = 5;
								
							} else {
									cardsStatus.cardMsg[i] = "Upgrade Failed";
									cardsStatus.cardState[i]= 6;
									
									
									log.info("upgradeButtonActionPerformed- Upgrade failed for slot " + slot);
									
								}
							gui.updateCardMsg(i);
						}
					}
				}

				// After the last slot the controls come back, with the upgrade button enabled only
				// if some row is still selected.
				gui.abortButton.setEnabled(false);

				// any cards upgradable at this stage?

				enableProgramming(true);
				gui.upgradeButton.setEnabled(cardsStatus.isAnySelected());

				// hide the progress bar
				gui.pb.setValue(0);
				gui.pb.setString(null);
				gui.tabbedPane.setEnabledAt(1, true);
				gui.tabbedPane.setEnabledAt(2, true);
				gui.clearWSS.setEnabled(true);
				}
			}
		}

		;
		upgradeThread.start();
	}

	// ////////////////////// cleanupInfoExt //////////////////////////

	private void cleanupInfoExt() {

		// Clears all twelve component records after a file fails to load, so no component from an
		// earlier file can be programmed.
		app_param.clearAll();
		fpga_param.clearAll();
		fpga2_param.clearAll();		
		fpga3_param.clearAll();
		fpga4_param.clearAll();
		fpga5_param.clearAll();
		fpga6_param.clearAll();
		fpga7_param.clearAll();
		fpga8_param.clearAll();
		fpga9_param.clearAll();
		fpga10_param.clearAll();		
		data_param.clearAll();

	}
	
	// ////////////////////// Show detailed log //////////////////////////

public void showLog(final int row) {
		// Opens the per-card log on a new thread so the caller, a table click, returns at once.
		new Thread() {
			public void run() {
				gui.showLog(row);
			}
		}.start();
	}

/**
 * Forwards to the GUI dialog with true as the fourth argument, as the other calls here pass.
 */
public void showMessage(String msg,String title,int Icon){
	gui.showMessage(msg,title,Icon,true);
}


///////////////////////////   batch (upgrade)  card /////////////////////////////////////////////////////
	
private boolean batchCard(int slot) {
		
		// Programs the components in fixed order and returns at the first failure; a component
		// without a file name is skipped and leaves ok true, so an empty descriptor returns true.
		// The progress bar spans all components of the card: with a 10000-byte application and
		// msg_size 256, 39*256=9984 < 10000 gives 40 steps for that part.
		boolean ok = true;
		
		// each slot will have a max = progressBarMax_All and also rawProgressBarMax_All
	
		pbMax = getProgressBarMax_All();
		// Kept in the field for programCard_RawData, which sets the bar maximum from it instead of
		// pbMax.
		pbMaxRaw = getRawProgressBarMax_All();
		
		gui.pb.setMinimum(0);
		gui.pb.setMaximum(pbMax);
		gui.pb.setValue(0);		
		
		if (app_param.file_name != null)
			ok = processCard(app_param, slot);
		if (!ok) return ok;
		
		if (fpga_param.file_name != null)
			ok = processCard(fpga_param, slot);
		if (!ok) return ok;

		if (fpga2_param.file_name != null)
			ok = processCard(fpga2_param, slot);
		if (!ok) return ok;

		if (fpga3_param.file_name != null)
			ok = processCard(fpga3_param, slot);
		if (!ok) return ok;

		if (fpga4_param.file_name != null)
			ok = processCard(fpga4_param, slot);
		if (!ok) return ok;

		if (fpga5_param.file_name != null)
			ok = processCard(fpga5_param, slot);
		if (!ok) return ok;

		if (fpga6_param.file_name != null)
			ok = processCard(fpga6_param, slot);
		if (!ok) return ok;

		if (fpga7_param.file_name != null)
			ok = processCard(fpga7_param, slot);
		if (!ok) return ok;

		if (fpga8_param.file_name != null)
			ok = processCard(fpga8_param, slot);
		if (!ok) return ok;

		if (fpga9_param.file_name != null)
			ok = processCard(fpga9_param, slot);
		if (!ok) return ok;

		if (fpga10_param.file_name != null)
			ok = processCard(fpga10_param, slot);
		if (!ok) return ok;
			
		
		if (data_param.file_name != null)
			ok = processCard(data_param, slot);
		
		return ok;

	}
	
	
// Upgrade IRD-38XX  card ////////////////////////////////////////////////////
	
private boolean batchCard_IRD38XX(int slot) {
		
		// Same component sequence as batchCard; only when all components succeed does it go on to
		// wait for the card's reboot.
		boolean ok = true;
		
		// each slot will have a max = progressBarMax_All and also rawProgressBarMax_All
	
		pbMax = getProgressBarMax_All();
		pbMaxRaw = getRawProgressBarMax_All();
		
		gui.pb.setMinimum(0);
		gui.pb.setMaximum(pbMax);
		gui.pb.setValue(0);		
		
		if (app_param.file_name != null)
			ok = processCard(app_param, slot);
		if (!ok) return ok;
		
		if (fpga_param.file_name != null)
			ok = processCard(fpga_param, slot);
		if (!ok) return ok;

		if (fpga2_param.file_name != null)
			ok = processCard(fpga2_param, slot);
		if (!ok) return ok;

		if (fpga3_param.file_name != null)
			ok = processCard(fpga3_param, slot);
		if (!ok) return ok;

		if (fpga4_param.file_name != null)
			ok = processCard(fpga4_param, slot);
		if (!ok) return ok;

		if (fpga5_param.file_name != null)
			ok = processCard(fpga5_param, slot);
		if (!ok) return ok;

		if (fpga6_param.file_name != null)
			ok = processCard(fpga6_param, slot);
		if (!ok) return ok;

		if (fpga7_param.file_name != null)
			ok = processCard(fpga7_param, slot);
		if (!ok) return ok;

		if (fpga8_param.file_name != null)
			ok = processCard(fpga8_param, slot);
		if (!ok) return ok;

		if (fpga9_param.file_name != null)
			ok = processCard(fpga9_param, slot);
		if (!ok) return ok;

		if (fpga10_param.file_name != null)
			ok = processCard(fpga10_param, slot);
		if (!ok) return ok;
			
		
		if (data_param.file_name != null)
			ok = processCard(data_param, slot);
		
		if (!ok) return ok;
		
		// All is OK so far, wait for card reboot and check that controller re-establish connection
		
		cardsStatus.cardMsg[slot - 1] = "Card rebooting...";
		// The reboot message is shown through updateCardPercent, the same call the programming
		// loops use for progress text.
		gui.updateCardPercent(slot - 1);
		gui.pb.setString("Rebooting card in slot " + slot + ". Please wait...");
		
		// The result of this wait becomes the card's overall result.
		ok = waitForReboot(slot);
		
		return ok;
	}
	
	
/////// waitForReboot(int slot) for IRD38xx cards//////////////////////////////////////////////////////
	
private boolean waitForReboot(int slot) {
	
	// Stays false unless the reboot wait returns 0 and the card then answers DEV_ID.
	boolean ok =false;
	
	// A non-zero result skips the DEV_ID poll and fails the card; 300000 is the wait argument
	// passed to the communicator.
	int err = densite_eth.sync_wait_ird38xx_reboot(slot, 300000);
	
	if(err==0) {
		ok = receive_dev_id((byte) slot); 
		if (!ok)
			log.error("batchCard_IRD38XX - after reboot: no DEV_ID received from SLOT "+slot);
		else ok =true; 		
	}
	
	return ok;
	
	
} 	
	

	// browsing for card *.zip, *.gz files
	// browsing for CPU_ETH upgrade file
	// browsing for ABT  upgrade file
	
	public void browseButtonActionPerformed(ActionEvent e, JButton button) {

		// Replaced for each of the three known buttons before the chooser is shown.
		String[] fileExtension = { "","" };

		// Cleared first so a cancelled choice leaves no file from an earlier browse.
		file = null;
		JFileChooser chooser = new JFileChooser(lastPath);

		//********** browsing for upgrade CARD file
		
		if (button == gui.browseButton) {
			log.debug(" browsing upgrade file for CARDS");
			fileExtension = new String[] { "zip", "gz" };

		}
		//********** browsing for upgrade CPU_ETH file		
		else if (button == gui.browseButtonETH) {
			log.debug(" browsing upgrade file for CPU_ETH controller");
			
			fileExtension = new String[] { "zip" };

		}
		//********** browsing for upgrade ABT file		
		else if (button == gui.browseButtonABT) {
			
			log.debug(" browsing upgrade file for ABT device");			
			fileExtension = new String[] { "zip" };

		}

		// Cards accept zip and gz (which covers .tar.gz, as getExtension returns "gz"); CPU-ETH
		// and ABT accept only zip.
		chooser.setFileFilter(new MIUFileFilter(fileExtension));

		int returnVal = chooser.showDialog(gui, "Open");

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			// The chosen file is kept in the field because the readers take the version from its
			// name.
			file = chooser.getSelectedFile();
			log.debug("Attaching file: " + file.getName());

			if (button == gui.browseButton)
				gui.fileLocation.setText(file.getName());

			else if (button == gui.browseButtonETH)
				gui.fileLocationETH.setText(file.getName());

			else if (button ==gui.browseButtonABT)
				gui.fileLocationABT.setText(file.getName());
						
			// save the last path
			lastPath = chooser.getCurrentDirectory().getPath();
			log.debug("Upgrade file Path = " + lastPath);
			
			
			
			//****  SELECTED A CARD .zip OR .tar.gz FILE ************
			
			if (button == gui.browseButton) {
				
				try {
					
					// A .tar.gz goes to the HMP18x1 helper and leaves zf untouched; any other name
					// is opened as a zip.
					if (file.getName().endsWith(".tar.gz") ) {
						
						log.info("browseButtonActionPerformed selected *.tar.gz file:"+ file.getName());
														
						if (hmp.readTarGzFile(file))  {
							updateCardsEnabled();
							enableProgramming(true);
						}																		
					}
					
					//it's a .zip *.gz file
					else {						

						// The previous archive is closed before the field is replaced.
						if (zf != null) zf.close();
	
						zf = new ZipFile(file);
	
						// The new descriptor format is tried first; readZipFile returns false only
						// when the archive has no infoext.txt entry, and only then is the legacy
						// info.txt format tried.
						if (!readZipFile()) {
							if (readLegacyZipFile() == true) {
								updateCardsEnabled();
								enableProgramming(true);
							}
						} else {
							// The raw-data section applies only to the new format; its result is
							// not checked, so a missing inforaw.txt just leaves raw mode off for
							// every component.
							readRawZipFile(); // reads Raw data section
							updateCardsEnabled();
							enableProgramming(true);
						}
						
					}	

					
				} catch (Exception ex) {
					// Any exception, such as a file that is not a zip, is treated as an invalid
					// file and clears every component record.
					log.debug("browseButtonActionPerformed -",ex);
					gui.showMessage(
									"The selected file is not a valid upgrade file.",
									"Browse", 
									0, 
									true);
					cleanupInfoExt();

				}
			}
			
			
		//****  SELECTED A CPU_ETH .zip FILE ************
		
			else if (button == gui.browseButtonETH) {

				try {
					
					zf = new ZipFile(file);

					// readZipFileETH shows its own dialogs for empty or unrecognised archives;
					// only on success is the select checkbox enabled and the tab colour reset.
					if (readZipFileETH())
					{
						enableProgrammingETH(true);
						gui.setColorETH(Color.WHITE);
					}
					
				} catch (Exception ex) {
					
					gui.showMessage(
									"The selected file is not a valid upgrade file.",
									"Browse", 
									0, 
									true);
					cleanupInfoExt();
				}
			}
	//****  SELECTED AN ABT .zip FILE ************
			
			else if (button == gui.browseButtonABT) {

				try {
					
					if (zf != null) zf.close();
					zf = new ZipFile(file);
					
					// A false result also covers a device ID in the file that differs from the
					// connected device, reported in the ABT status text.
					if (readZipFile_ABT()){
											
						enableProgrammingABT(true);
						gui.setColorABT(Color.WHITE);
					}
					
						
				} catch (Exception ex) {
					
					gui.showMessage(
									"The selected file is not a valid upgrade file.",
									"Browse", 
									0, 
									true);
					cleanupInfoExt();
				}
			}			
		}
		else {
			log.debug("Attachment cancelled by user.");
		}
	}
	
	
	/**
	 * Sets all 20 rows to state 0 and redraws the table.
	 */
	public void disableAllCards() {
		int i;
		for (i = 0; i < 20; i++) {
			cardsStatus.cardState[i] = 0;
		}
		gui.refreshTable();
	}
	
	private void updateCardsEnabled() {

		// A row becomes eligible (1) when its card name equals targetCard_name ignoring case and
		// its ID equals targetCard_id; any other row becomes 0, which also drops a previous
		// selection.
		for (int i = 0; i < 20; i++) {
			String name = cardsStatus.cardName[i];
			// Integer.parseInt(targetCard_id) is evaluated only when the name matches, so it needs
			// a decimal ID in exactly that case; a NumberFormatException reaches the browse
			// handler as an invalid file.
			if (name.compareToIgnoreCase(targetCard_name) == 0 
					&& cardsStatus.cardID[i] == Integer.parseInt(targetCard_id))
						cardsStatus.cardState[i] = 1;
			else cardsStatus.cardState[i] = 0;
			//change status in case of unsupported card
			if (unsupportedCards.contains(String.valueOf(cardsStatus.cardID[i]))) 
				cardsStatus.cardState[i] = 0;
		}
		gui.refreshTable();
	}




	/**
	 * Reads a zip entry of decimal byte values separated by commas, spaces or line breaks into a
	 * 0xFF-filled buffer stored as the main FPGA image ("MAINFPGA") or, for any other protocol
	 * string, the rescue image. Example: "12, 255,\n7" gives bytes 12, -1, 7. A missing entry or
	 * any unparsable token returns false and leaves the stored buffer as it was.
	 */
	private boolean readTtfFile(String _filename, String _protocol) {
		InputStream filein = null;
		int len = 0;
		String  newLine = null;
		StringTokenizer newToken  = null;
		int n_tokens;
		int n_shorts;
		byte sh_data[];
		byte sh_data_1[];
		int cnt = 0;
		int idx = 0;
		int fileType=0; // 1=main FPGA, 2=rescue FPGA
		if (_protocol.equals("MAINFPGA")) {fileType=1;}
		else fileType=2;
		
		try
		{
			 // A missing entry returns false before any stream is opened.
			 ZipEntry entry = zf.getEntry(_filename);
			 if(entry==null) return(false); 
			 filein = zf.getInputStream(entry);
		
			 // The byte count from available() sizes the raw text buffer read next.
			 len = filein.available();
			 log.debug("Upgrade file size is : " + len + " bytes");

			  // get the bytes
			  sh_data_1 = new byte[len];
			  cnt = 0;
			  while( (n_shorts=filein.read()) != -1) {
				  sh_data_1[cnt] = (byte) n_shorts;
				  cnt++;
			  }
			  // The whole entry is decoded as one string with the platform charset before
			  // tokenising.
			  newLine = new String( sh_data_1);
			  newToken = new StringTokenizer(newLine, ", \n\r");
			  n_tokens = newToken.countTokens();
			  // round the buffer up to whole pages of 264 bytes
			  if(n_tokens/264*264 < len) n_tokens = n_tokens/264*264+264;
			  sh_data = new byte[n_tokens];
			  // filling with padding bytes 0xFF
			  for(int i=0;i<n_tokens;i++)  sh_data[i] = (byte) 0xFF;
			  
			  while(newToken.hasMoreTokens())
			  { 
				 String t = newToken.nextToken();
				 // The byte cast keeps the low eight bits, so 255 becomes -1 and 256 becomes 0.
				 byte ot =  (byte) Integer.parseInt(t);
				 sh_data[idx] = ot;
				 idx++;
			  }			  
			  // The buffer is stored only after every token parsed, so a failure never replaces an
			  // earlier good image.
			  if(fileType==1) msgMainFPGA = sh_data;
			  else if(fileType==2) msgRescueFPGA = sh_data;
		} catch (FileNotFoundException fex) {log.error(fex.getStackTrace()); return(false);}
		  catch (IOException ioex)          {log.error(ioex.getStackTrace());return(false);} 
		  catch (Exception ex)              {log.error(ex.getStackTrace());return(false);}
		 finally 
		 {
		     try {
			     if (filein != null) { 
			     	log.debug("finally: closing ttf file");
			     	filein.close(); filein = null;}
		     } catch (IOException ioex) { log.error(ioex.getStackTrace()); }
		 }

		return(true);
	}
	/**
	 * Builds a three-byte command ending with the block number and adds each byte to checksumETH,
	 * so the erase commands are part of the checksum that programMainCPU sends at the end; only a
	 * result of 0 counts as success.
	 */
	private boolean eraseFlashCPU(int _val) {
		byte[] msgCPU = new byte[3];
	
		msgCPU[0] = 0x1B; checksumETH += msgCPU[0];
		msgCPU[1] = 0x33; checksumETH += msgCPU[1];
		msgCPU[2] = (byte)_val; checksumETH += msgCPU[2];
		
		if (densite_cpu.sync_set_upgrade_data(msgCPU, 4000) == 0)
		{return(true);}
		else 
		{return(false);}
	}
	/**
	 * Accepts an entry name only if the text after its first '.' equals _extension ignoring case,
	 * the name starts with _fileToVerify ignoring case, and the text between the first '_' and the
	 * first '.' parses as an int. Example: "MAINCPU_215.hex" yields 215, which is stored in
	 * upgradeCPUver and shown in the GUI. Any exception gives false, so readZipFileETH just tries
	 * the next kind.
	 */
	private boolean verifyFileName(String _fname, String _fileToVerify, int _len, String _extension) {
		String fullname = "";
		String ext_fname = "";
		String fwversion = "";
		try {         
			// we only support file with specified extension
			fullname = _fname;
						
			// The extension is everything after the first dot, so "MAINCPU_2.1.hex" has extension
			// "1.hex" and is rejected.
			ext_fname =  fullname.substring(fullname.indexOf(".")+1,fullname.length());
			if (!ext_fname.equalsIgnoreCase(_extension)) { log.error("ERROR: File " + _fname + "  has incorrect extension"); return(false);}	
			
			// Example: with prefix "MAINCPU" (7 characters) the name must be at least 11
			// characters long.
			if(_fname.length()-4 < _fileToVerify.length()) return(false); // name is too short
			
			String s = _fname.substring(0, _fileToVerify.length());
			if (!s.equalsIgnoreCase(_fileToVerify)) { 
				log.error("ERROR: file " + _fname + "  has wrong update type:" +_fileToVerify); return(false);
				}

			// For "RESCUEFPGA_3.ttf" this is "3"; the rescue version is checked but not stored.
			fwversion = _fname.substring(_fname.indexOf("_")+1, _fname.indexOf("."));
			 
			int lenn = Integer.parseInt(fwversion);
			// The callers pass string literals, which are interned, so these == tests match those
			// literals.
			if(_fileToVerify == "MAINCPU")  {
				gui.mainCPUVersion.setText(fwversion);
				upgradeCPUver = lenn;
				}
			else if(_fileToVerify == "MAINFPGA") 
				{
				gui.mainFPGAVersion.setText(fwversion);
				upgradeMainFPGAver = lenn;
				}
				log.debug(" Upgrade file " + _fname + " has version =" + lenn); 
		}		 
		 catch(NumberFormatException ex) {log.error (ex.getStackTrace()); return(false);}
		 catch (Exception ex) {log.error (ex.getStackTrace()); return(false);}
	return(true);
	}
	private void readUnsupportedCardsFile() {
		BufferedReader stdin = null;
		String line = "";
		String number = "";

		try {
				// Emptied first so repeated connections do not pile up IDs.
				unsupportedCards.clear();
				// Loaded as a class-path resource beside this class, not from the zip.
				InputStream is = this.getClass().getResourceAsStream("UnsupportedCards.txt");
				stdin = new BufferedReader(new InputStreamReader(is));
				
				while ((line = stdin.readLine()) != null) {
					// The hex ID is the text after the first space; a line without a space is used
					// whole, since indexOf returns -1 and the substring starts at 0.
					number = line.substring(line.indexOf(" ") + 1);
					
					if (!number.equals("")) {
						// Stored in decimal so it can be compared with String.valueOf(cardID);
						// e.g. "5F" becomes "95". A bad hex value throws and ends reading, keeping
						// the IDs added so far.
						number = String.valueOf(Integer.parseInt(number, 16));
   					unsupportedCards.add(number);
					}
				}
		} catch (FileNotFoundException e1) {log.error("readUnsupportedCardsFile - ", e1);
		} catch (IOException e2) {log.error("readUnsupportedCardsFile - ", e2);
		} catch (Exception e) {log.error("readUnsupportedCardsFile - ", e); 
		} finally {
		      try 
		      {
		           if (stdin != null) stdin.close();
		      } catch (IOException ioex1) {log.error(ioex1.getStackTrace()); }
		}
	}
	/**
	 * Parses an Intel HEX-style entry into msgMainCPU: each line must start with ':' and contain
	 * no other ':', have 11 + 2*RecLen characters, and pass the checksum test. Type 4 records set
	 * the upper address byte, type 0 records add address commands and data, and other types are
	 * skipped. Any bad line returns false.
	 */
	private boolean readHexFile(String _fname) {
	
		BufferedReader stdin = null;
		String line = "";
		String StartHeaderCode=":";
		int i;
		int j=0;
		byte DataByte = 0x00;
		byte RecAddressMid = 0x00;
		byte RecAddressLow = 0x00;
		byte RecAddress = 0x00;
		int RecType = 0x00;
		int RecLen = 0x00;
		int RecCksum = 0x00;
		int CalcCksum = 0xFF;
		int Sum =0;
		int base = 16;
		int line_chars = 0;
		int cnt_lines = 0;
		int curAddr = -1;
		int curAddrHex = 0;
		
		// A missing entry returns false before anything is read.
		ZipEntry entry = zf.getEntry(_fname);
		if(entry==null) return(false); 
		
		try
		{
			stdin = new BufferedReader(new InputStreamReader(zf.getInputStream(entry)));
			// An unknown entry size cannot size the buffer and is rejected.
			if(entry.getSize() == -1) {return(false);}
			// Two hex characters encode one byte, so half the text length plus one sizes the
			// output.
			int len = (int)(entry.getSize()/2 +1);
			log.debug("HEX file " +_fname + " length=" + (len*2) );
			
			// Buffer, length and checksum are reset so each call builds a fresh image.
			msgMainCPU = new byte[len];
			msgLength = 0;
			upgradeCksum=0;
			
			while((line=stdin.readLine()) != null)
			{
				cnt_lines++;
				// Lines not starting with ':', or with a second ':', end the parse with false.
				if(line.startsWith(StartHeaderCode) && line.lastIndexOf(StartHeaderCode) == 0)  // line is OK
				{
					line_chars = line.length();
					i = 1;
					// Eleven characters is the shortest record: ':' plus two for the count, four
					// for the address, two for the type and two for the checksum.
					if( line_chars < 11) return (false);
					RecLen = (byte)Integer.parseInt(line.substring(i, i+2), base); i+=2;
					// Example: RecLen 0x10 (16 data bytes) requires 16*2 + 11 = 43 characters.
					if(line_chars != RecLen*2 + 11) {return (false);}
					j=0;
					Sum = 0;
					
					// checksum from file
					RecCksum = (byte)Integer.parseInt(line.substring(line_chars-2, line_chars), base);
					i = 1;
					
					// checksum calculation 
					while ( i<line_chars-2 )
					{
						// Adds every byte from the count field through the last data byte; the
						// checksum pair is excluded by stopping two characters early.
						Sum += (byte)Integer.parseInt(line.substring(i, i+2), base); i+=2;
					}
					
					CalcCksum = (byte)((Sum % 256) * 255);
					
					if(CalcCksum == RecCksum)
					{
						// Position 7 is the record type, right after the count and the 16-bit
						// address.
						i = 7;
						// read the record type
						RecType = Integer.parseInt(line.substring(i, i+2), base); i+=2;
						// For type 4 only the low byte of the two-byte field is kept, e.g.
						// ":02000004000AF0" sets RecAddress to 0x0A.
						if(RecType == 4) // Master Base Address record
						{
							//  read the Master Base Address
							RecAddress = (byte)Integer.parseInt(line.substring(i+2, i+4), base);
						} else if(RecType == 0) // DATA record
						{
							//  read the address
							RecAddressMid = (byte)Integer.parseInt(line.substring(3, 5), base); 
							// The record's own address supplies the middle and low bytes of the
							// 24-bit target address.
							RecAddressLow = (byte)Integer.parseInt(line.substring(5, 7), base); 
							
							// Example: RecAddress 0x01, mid 0x20 and low 0x00 give 0x012000.
							curAddrHex = ((RecAddress&0x000000FF)<<16 | (RecAddressMid&0x000000FF)<<8 | (RecAddressLow&0x000000FF));
							
							// An address command is emitted only when this record does not
							// continue where the previous data ended; curAddr starts at -1 so the
							// first data record always gets one.
							if(curAddr != curAddrHex)
							{
								curAddr = curAddrHex;
								// ADR command
								msgMainCPU[msgLength++] = 0x1B; upgradeCksum+=(byte)0x1B;
								// The address command is 0x1B, 0xFF and then the three address
								// bytes, all added to upgradeCksum.
								msgMainCPU[msgLength++] = (byte)0xFF; upgradeCksum+=(byte)0xFF;
								
								// address to upload
								msgMainCPU[msgLength++] = RecAddress; upgradeCksum+=RecAddress;
								msgMainCPU[msgLength++] = RecAddressMid; upgradeCksum+=RecAddressMid;
								msgMainCPU[msgLength++] = RecAddressLow; upgradeCksum+=RecAddressLow;
							}
							// we copy RecLen bytes of upload data
							for(j=0; j<RecLen; j++)
							{
								// Data starts at position 9, after the type field.
								DataByte = (byte)Integer.parseInt(line.substring(i+j*2, i+j*2+2), base);
								msgMainCPU[msgLength++] = DataByte; upgradeCksum+=DataByte;
								// A data byte equal to 0x1B, the first byte of every command here,
								// is followed by an extra 0x00.
								if(DataByte == 0x1B) { msgMainCPU[msgLength++] = 0x00; upgradeCksum+=(byte)0;} 
							}
							// Advances the expected address so a following contiguous record needs
							// no new address command.
							curAddr += RecLen;
								
						}
					

					} else { 
						// A checksum mismatch drops the partial image and fails the whole file.
						log.error("HEX file CHECKSUM ERROR on line:"+cnt_lines+" file CKS:"+RecCksum+" calculated CKS:"+CalcCksum+" sum:"+Sum);
						
						// erase the data
						msgMainCPU = null;
						return (false); }			
				} else {      return (false);}
			}	
			log.debug("Total data length fom HEX file is" +msgLength + " bytes");

			
		} catch (FileNotFoundException e1) {log.error(e1.getStackTrace()); return (false);
		} catch (IOException e2) {log.error(e2.getStackTrace()); return (false);
		} catch (Exception e) {log.error(e.getStackTrace()); return (false);}
		finally 
		{
		      try 
		      {
		     	    log.debug("finally");
		            stdin.close();
		      } catch (IOException ioex1) {log.error(ioex1.getStackTrace()); }
		      
		}
		return(true);
		
	}
	/**
	 * Does nothing while a card communicator exists; otherwise connects on a new thread so the GUI
	 * stays responsive.
	 */
	public void connectToETH() {
		// The communicator is set back to null on failure and on disconnect, so this guard blocks
		// only a second concurrent connection.
		if (densite_eth != null) return;

		new Thread() {
			public void run() {
				gui.connectLabel.setIcon(gui.communication_off);
				String ip = gui.ipText.getText();

				// The address is validated before any communicator is created.
				if (ip != null && isValidIPAddress(ip)) {
					gui.connectButton.setText("Connecting");
					densite_eth = new MTDensiteEth(ip, MTClientIAP.this);
					// The HMP18x1 helper is rebuilt for each connection and gets the new
					// communicator.
					hmp = new HMP18x1(MTClientIAP.this, gui, densite_eth);

					// Card states are reset before mainInit so the table starts empty for the new
					// controller.
					cardsStatus.resetAll();
			        
					if(densite_eth.mainInit()) {
						isConnected = true;
						enableBrowseButton(true);
						gui.connectLabel.setIcon(gui.communication_ok);
						// The unsupported list is loaded only after a successful connection.
						readUnsupportedCardsFile();
					}
					else {
						gui.showMessage("Cannot establish connection to " + ip + ".", "Connect", 0, true);
						isConnected = false;
						enableBrowseButton(false);
						// Dropping the failed communicator lets the next click try again.
						densite_eth = null;
					}
				}
				else {
					gui.showMessage("Please type a valid IP address.", "Connect", 0, true);
					isConnected = false;
					enableBrowseButton(false);
				}

				if (isConnected)
					gui.connectButton.setText("Disconnect");
				else
					gui.connectButton.setText("Connect");
			}
		}.start();
	}
	public void disconnectFromETH() {
		try
		{
			// Card states, target card and message lists are reset; the component records are left
			// for the next browse to clear.
			if (densite_eth != null)
				densite_eth.stopCommunicator();
			isConnected = false;

			cardsStatus.resetAll();
			
			pr = null;
			targetCard_name = "";
			targetCard_id = "";

			messages.removeAllElements();
			unsupportedCards.removeAllElements();
			
			gui.resetCardsTab();
			// Setting this to null lets connectToETH create a new communicator next time.
			densite_eth = null;
		}
		catch (Exception e)
		{log.error("disconnect from ETH, error ", e); }
	}
	/**
	 * Toggles on the shared isConnected flag.
	 */
	public void connectButtonActionPerformed(ActionEvent e) {
		if (isConnected)
			disconnectFromETH();
		else
			connectToETH();
	}
	public void disconnectFromCPU()  {
		try
		{
			if(densite_cpu != null) {
				densite_cpu.closeConnection();
			}
			isConnected = false;
		
			// Buffers, component records, versions and permission flags are all reset, so a new
			// connection needs a new browse.
			msgMainCPU = null;
			msgMainFPGA = null;
			msgRescueFPGA = null;
			data_param.clearAll();
			app_param.clearAll();
			fpga_param.clearAll();
			fpga2_param.clearAll();
			fpga3_param.clearAll();
			fpga4_param.clearAll();
			fpga5_param.clearAll();
			fpga6_param.clearAll();
			fpga7_param.clearAll();
			fpga8_param.clearAll();
			fpga9_param.clearAll();
			fpga10_param.clearAll();
			
			currentCPUVer = -1;
			currentMainFPGAVer = -1;
			upgradeCPUver = -1;
			upgradeMainFPGAver = -1;
			cpuFileOK = false;
			fpgaMainFileOK = false;
			fpgaRescueFileOK = false;
			cpuUpgradeAllowed = false;
			fpgaMainUpgradeAllowed = false;
			fpgaRescueUpgradeAllowed = false;
			cpueth_isUpgrading = false;
			
			gui.resetCpuTab();
			densite_cpu = null;
		}
		catch (Exception e)
		{ 
			log.error("disconnect from CPU, error "+e.getMessage()); }
		}


    public void connectToCPU() {
        // worker thread
        new Thread() {
            // Connects on a worker thread and reads the controller's versions when it is running
            // its application.
            public void run() {
                try {
                    gui.connectLabelETH.setIcon(gui.communication_off);
                    String host = gui.ipTextETH.getText();
                    // A null or invalid address disables browsing and leaves the connection
                    // closed.
                    if (host==null || !MTClientIAP.this.isValidIPAddress(host)) {
                        gui.showMessage("Please type a valid IP address.", "Connect", JOptionPane.ERROR_MESSAGE, true);
                        isConnected = false;
                        enableBrowsingETH(false);
                    } else {
                        gui.connectButtonETH.setText("Connecting");
                        densite_cpu = new MTDensiteCPU(host, MTClientIAP.this);
                        if (densite_cpu.initConnection()) {
                            log.info("client: connected on port 5100");
                            gui.connectLabelETH.setIcon(gui.communication_ok);
                            
                            // In application mode the current versions are read; in boot mode the
                            // versions stay unknown.
                            if (!densite_cpu.isInBoot()) {
                                densite_cpu.initMainObjects();
                                
                                isConnected = true;
                                // programMainCPU and programFPGA_ETH call connectToCPU in the
                                // middle of an upgrade, so browsing is not re-enabled while
                                // cpueth_isUpgrading is set.
                                if (!cpueth_isUpgrading) {
                                    enableBrowsingETH(true);
                                }
                                
                                currentCPUVer = densite_cpu.getVersionMainCPU();
                                // Same order as batchABT: sync_get_ext_prog_version runs before
                                // the FPGA version is read.
                                densite_cpu.sync_get_ext_prog_version();
                                currentMainFPGAVer = densite_cpu.getVersionMainFPGA();
                                
                                log.info("client: verCPU="+currentCPUVer +" verFPGA="+currentMainFPGAVer);
                                
                                gui.ethCPUVersion.setText(Integer.toString(currentCPUVer));
                                gui.ethFPGAVersion.setText(Integer.toString(currentMainFPGAVer));
                                
                            } else {
                                try {
                                    // Waits three seconds before the connection is treated as
                                    // established.
                                    Thread.sleep(3000);
                                    isConnected = true;
                                    if (!cpueth_isUpgrading) {
                                        enableBrowsingETH(true);
                                    }
                                    
                                    currentCPUVer = -1;
                                    currentMainFPGAVer = -1;
                                    log.warn("client: in boot at connection");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            
                        } else {
                            gui.showMessage("Cannot establish connection to "+host+".", "Connect", JOptionPane.ERROR_MESSAGE, true);
                            isConnected = false;
                            enableBrowsingETH(false);
                        }
                    }
                    
                    if (isConnected) {
                        gui.connectButtonETH.setText("Disconnect");
                    } else {
                        gui.connectButtonETH.setText("Connect");
                    }
                } catch (Exception ex) {
                    log.error("connect to ETH, error "+ex.getMessage());
                }
            }
        }.start();
    }
    /**
     * Toggles on the shared isConnected flag.
     */
    public void connectButtonActionPerformedETH() {
        if (isConnected) {
            disconnectFromCPU();
        } else {
            connectToCPU();
        }
    }
    /**
     * Runs when the CPU-ETH select checkbox changes: unticked disables upgrading; ticked decides
     * which parts may be upgraded and asks for confirmation when any allowed part is older than
     * the one installed.
     */
    public void selectActionPerformedETH() {
        String upgradeName = "";
        
        gui.setColorETH(Color.WHITE);
        
        
        // Unticking only disables the upgrade button and resets the status text.
        if (!gui.selectETH.isSelected()) {
            gui.upgradeButtonETH.setEnabled(false);
            
            gui.ethStatus.setText("...");
            return;
        }
        
        // The rescue FPGA has no version check; a loaded rescue file is always allowed.
        if (fpgaRescueFileOK) {
            fpgaRescueUpgradeAllowed = true;
        }
        
        if (cpuFileOK) {
            cpuUpgradeAllowed = true;
            
            // A CPU upgrade between the 100-199 range and the 200-and-up range is refused in both
            // directions; e.g. current 150 with upgrade 210 is refused, while 210 to 215 is
            // allowed.
            if ((currentCPUVer >= 100) & (currentCPUVer < 200) & (upgradeCPUver >= 200)) {
                cpuUpgradeAllowed = false;
            }
            if ((upgradeCPUver >= 100) & (upgradeCPUver < 200) & (currentCPUVer >= 200)) {
                cpuUpgradeAllowed = false;
            }
        }
        
        if (fpgaMainFileOK) {
            fpgaMainUpgradeAllowed = true;
        }
        
        // With nothing allowed the checkbox is unticked and an incompatibility message shown.
        if (fpgaRescueUpgradeAllowed || cpuUpgradeAllowed || fpgaMainUpgradeAllowed) {
            int key = 0;
            boolean older_cpu = false;
            boolean older_fpga = false;
            //Version validation....
            
            if (cpuUpgradeAllowed) {
                // A strictly higher current version marks the file as older; equal versions pass
                // without a prompt.
                if (currentCPUVer > upgradeCPUver) {
                    older_cpu = true;
                }
            }
            
            if (fpgaMainUpgradeAllowed) {
                if (currentMainFPGAVer > upgradeMainFPGAver) {
                    older_fpga = true;
                }
            }
            
            // Bit 1 flags an older CPU and bit 2 an older FPGA; only whether the key is non-zero
            // is used.
            key += (older_cpu==true)? 1 : 0;
            key += (older_fpga==true)? 2 : 0;
            
            if (key != 0) {
                // Example: both older gives "Upgrade has older version (CPU,FPGA)"; only the FPGA
                // older gives "Upgrade has older version (FPGA)".
                String msg = "Upgrade has older version (";
                if (older_cpu) {
                    msg+="CPU";
                }
                if (older_cpu & older_fpga) {
                    msg+=",";
                }
                if (older_fpga) {
                    msg+="FPGA)";
                } else {
                    msg+=")";
                }
                gui.ethStatus.setText(msg);
                
                String message = 
                        "The upgrade version is older than the current version.\n"+
                        "Some features and functionality may be lost.\n"+
                        "Please contact Northwind Technical Support for more information.\n"+
                        "Continue anyway?";
                        
                int choice = gui.showMessageResponse(
                        message,
                        "Upgrade CPU-ETH ",
                        JOptionPane.YES_NO_CANCEL_OPTION);
                
                // Only choice 0 continues; any other answer unticks the checkbox.
                if (choice != 0) {
                    gui.upgradeButtonETH.setEnabled(false);
                    gui.selectETH.setSelected(false);
                } else {
                    gui.upgradeButtonETH.setEnabled(true);
                    gui.ethStatus.setText("Ready...");
                }
            } else {
                gui.upgradeButtonETH.setEnabled(true);
                gui.ethStatus.setText("Ready...");
            }
            
        } else {
            gui.ethStatus.setText("Incompatible versions. Upgrade cancelled.");
            gui.upgradeButtonETH.setEnabled(false);
            gui.selectETH.setSelected(false);
        }
    }    
    /**
     * Selecting a tab cleans the other two (0 cards, 1 CPU-ETH, 2 ABT), so only the selected tab's
     * connection and data remain; the shared archive is then closed.
     */
    public void tabChangedActionPerformed(ChangeEvent e) {
        try {
            JTabbedPane tabSelected = (JTabbedPane)e.getSource();
            int index = tabSelected.getSelectedIndex();
            if( index == 0 ) {
                this.cleanTab_CPU_ETH();
                this.cleanTab_ABT();
            } else if (index == 1) {
                this.cleanTab_Cards();
                this.cleanTab_ABT();
            } else if ( index == 2 ) {
                this.cleanTab_Cards();
                this.cleanTab_CPU_ETH();
            }
            // The archive is closed but the field keeps the reference, so later browses call close
            // on it again.
            if (zf!=null) {
                zf.close();
            }
        } catch (Exception ex) {
            log.error(ex.getStackTrace());
        }
    }
    private void cleanTab_Cards() {
        // Uses resetTarget rather than stopCommunicator before dropping the card communicator.
        if (isConnected && densite_eth!=null) {
            densite_eth.resetTarget();
            isConnected = false;
        }
        cardsStatus.resetAll();
        
        pr = null;
        targetCard_name = "";
        targetCard_id = "";
        
        messages.removeAllElements();
        unsupportedCards.removeAllElements();
        
        gui.resetCardsTab();
        
        // Dropped so connectToETH's guard lets a new connection be made.
        densite_eth = null;
    }
    /**
     * Same reset as disconnectFromCPU, run when another tab is selected.
     */
    private void cleanTab_CPU_ETH() {
        
        if (isConnected && densite_cpu!=null) {
            densite_cpu.closeConnection();
            isConnected = false;
        }
        
        msgMainCPU = null;
        msgMainFPGA = null;
        msgRescueFPGA = null;
        
        data_param.clearAll();
        app_param.clearAll(); fpga_param.clearAll(); fpga2_param.clearAll(); fpga3_param.clearAll(); fpga4_param.clearAll();
        fpga5_param.clearAll(); fpga6_param.clearAll(); fpga7_param.clearAll(); fpga8_param.clearAll(); fpga9_param.clearAll(); fpga10_param.clearAll();
        
        currentCPUVer = -1;
        currentMainFPGAVer = -1;
        upgradeCPUver = -1;
        upgradeMainFPGAver = -1;
        
        cpuFileOK = false;
        fpgaMainFileOK = false;
        fpgaRescueFileOK = false;
        
        cpuUpgradeAllowed = false;
        fpgaMainUpgradeAllowed = false;
        fpgaRescueUpgradeAllowed = false;
        
        cpueth_isUpgrading = false;
        
        gui.resetCpuTab();
        
        densite_cpu = null;
    }
    private void enableBrowseButton(boolean enabled) {
        gui.browseButton.setEnabled(enabled);
    }
    /**
     * Also locks the connect button, so the card connection cannot be dropped while a batch runs.
     */
    private void enableProgramming(boolean enabled) {
        gui.browseButton.setEnabled(enabled);
        gui.connectButton.setEnabled(enabled);
    }
    private void enableProgrammingETH(boolean enabled) {
        gui.selectETH.setEnabled(enabled);
    }
    private void enableBrowsingETH(boolean enabled) {
        gui.browseButtonETH.setEnabled(enabled);
    }
    private void enableUpgradeETH(boolean enabled) {
        gui.upgradeButtonETH.setEnabled(enabled);
    }
    /**
     * Sorts each zip entry by name into main CPU (MAINCPU_n.hex), main FPGA (MAINFPGA_n.ttf) or
     * rescue FPGA (RESCUEFPGA_n.ttf), then loads each kind found. Other entries are ignored as
     * long as one kind is present; if several entries match one kind, the last one listed wins.
     * Any kind that is found but fails to load rejects the whole archive.
     */
    private boolean readZipFileETH() {
        
        boolean isCPUuFile = false;//[0]
        boolean isMAINuFile = false;//[1]
        boolean isRESCUEuFile = false;//[2]
        
        int count = 0;
        String cpuFileName = "";
        String fpgaMainFileName = "";
        String fpgaRescueFileName = "";
        String fileSelected = "";
        try {
            // Labels and upgrade versions are reset so nothing from a previous file is shown or
            // used.
            gui.mainCPUVersion.setText("---");
            gui.mainFPGAVersion.setText("---");
            
            upgradeCPUver = -1;
            upgradeMainFPGAver = -1;
            
            cpuFileOK = false;
            fpgaMainFileOK = false;
            fpgaRescueFileOK = false;
            
            // An empty archive is rejected with a dialog.
            if( zf.size() == 0 ) {
                log.error("Wrong upgrade file. No files found in zip");
                gui.showMessage(
                        "The selected file is empty.\nNo file found in ZIP archive.", "Browse",
                        JOptionPane.ERROR_MESSAGE,
                        true );
                
                return false;
            }
            
            Enumeration e = zf.entries();
            String name = "";
            while( e.hasMoreElements() ) {
                name = e.nextElement().toString();
                log.info("File " + name + " found in zipETH");
                
                // Each name is tried against the three kinds in turn; continue stops at the first
                // match.
                if (verifyFileName(name, "MAINCPU", this.currentCPUVer, "hex")) {
                    count++;
                    isCPUuFile = true;
                    cpuFileName = name;
                    log.info("zipETH --- found MAIN CPU FILE " + name);
                    continue;
                }
                
                if (verifyFileName(name, "MAINFPGA", this.currentMainFPGAVer, "ttf")) {
                    count++;
                    isMAINuFile = true;
                    fpgaMainFileName = name;
                    log.info("zipETH --- found MAIN FPGA FILE " + name);
                    continue;
                }
                
                if (verifyFileName(name, "RESCUEFPGA", -1, "ttf")) {
                    count++;
                    isRESCUEuFile = true;
                    fpgaRescueFileName = name;
                    log.info("zipETH --- found RESCUE FPGA FILE " + name);
                    continue;
                } 
                
            }
            
            // With no recognised entry the archive is rejected.
            if (!isCPUuFile && !isMAINuFile && !isRESCUEuFile) {
               
                gui.showMessage(
                        "The selected file is not valid.\nAn unexpected file type was found in the ZIP archive.", "Browse",
                        JOptionPane.ERROR_MESSAGE,
                        true );
                
                return false;
            }
            
            // Loading fills msgMainCPU, msgMainFPGA or msgRescueFPGA and the matching *FileOK
            // flag.
            if (isCPUuFile) 
            {
                cpuFileOK = this.readHexFile(cpuFileName);
            }
            if (isMAINuFile) 
            {
                fpgaMainFileOK = this.readTtfFile(fpgaMainFileName, "MAINFPGA");
            }
            if (isRESCUEuFile) 
            {
                fpgaRescueFileOK = this.readTtfFile(fpgaRescueFileName, "RESCUEFPGA");
            }
            
            boolean err = false;
            // An error is any kind that was found in the archive but failed to load.
            err = (isCPUuFile   & !cpuFileOK)       ? true : err;
            err = (isMAINuFile  & !fpgaMainFileOK)  ? true : err;
            err = (isRESCUEuFile& !fpgaRescueFileOK) ? true : err;
            
            if (err) {
                gui.showMessage(
                        "The selected file is not valid.", "Browse",
                        JOptionPane.ERROR_MESSAGE,
                        true );
                return false;
            }
            
        } catch( Exception ze ) {
            log.error(ze.getStackTrace());
            return false;
        }
        
        return true;
    }    
    /**
     * Reads the raw-data settings from inforaw.txt when the controller supports raw upgrades: each
     * *_RAW_PACKET_SIZE key sets that component's packet size and turns raw mode on, and each
     * *_INTER_PACKET_MAX_TIMEOUT key sets its timeout. Returns false when raw mode is unsupported
     * or the file is missing, true after reading it or after an exception.
     */
    private boolean readRawZipFile() {
        
        InputStream is = null;
        String fwFile = "";
        try {
            
            // Without controller support every component keeps rawDataAllowed false and
            // programCard is used.
            if (densite_eth.getCcontrollerRawUpgradeSupport()) {
                
                // findFileInZip returns "" when there is no match, and the entry lookup then gives
                // null.
                fwFile = findFileInZip("inforaw.txt");
                
                ZipEntry browseEntry = zf.getEntry(fwFile);
                if(browseEntry == null) {
                    return false;
                }
                
                is = zf.getInputStream(browseEntry);
                pr = new Properties();
                pr.load(is);
                Enumeration keys = pr.propertyNames();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    // Keys are matched ignoring case, as in readZipFile.
                    if( key.compareToIgnoreCase( "APPLICATION_RAW_PACKET_SIZE" ) == 0 ) {
                        app_param.raw_packet_size = (String) pr.get(key);
                        app_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "APPLICATION_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        app_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga_param.raw_packet_size = (String) pr.get(key);
                        fpga_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA2_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga2_param.raw_packet_size = (String) pr.get(key);
                        fpga2_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA2_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga2_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA3_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga3_param.raw_packet_size = (String) pr.get(key);
                        fpga3_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA3_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga3_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA4_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga4_param.raw_packet_size = (String) pr.get(key);
                        fpga4_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA4_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga4_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA5_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga5_param.raw_packet_size = (String) pr.get(key);
                        fpga5_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA5_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga5_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA6_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga6_param.raw_packet_size = (String) pr.get(key);
                        fpga6_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA6_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga6_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA7_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga7_param.raw_packet_size = (String) pr.get(key);
                        fpga7_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA7_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga7_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA8_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga8_param.raw_packet_size = (String) pr.get(key);
                        fpga8_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA8_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga8_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA9_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga9_param.raw_packet_size = (String) pr.get(key);
                        fpga9_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA9_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga9_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "FPGA10_RAW_PACKET_SIZE" ) == 0 ) {
                        fpga10_param.raw_packet_size = (String) pr.get(key);
                        fpga10_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "FPGA10_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        fpga10_param.raw_timeout = (String) pr.get(key);
                    } else if( key.compareToIgnoreCase( "DATA_FILE" ) == 0 ) {
                        data_param.raw_packet_size = (String) pr.get(key);
                        data_param.rawDataAllowed = true;
                    } else if( key.compareToIgnoreCase( "DATA_FILE_INTER_PACKET_MAX_TIMEOUT" ) == 0 ) {
                        data_param.raw_timeout = (String) pr.get(key);
                    }
                }
                // The stream is closed in the finally block on every path.
                return true;
            }
            
        } catch(Exception e) {
            log.error("readRawZipFile - ", e);
            return true;
        } finally { 
            log.info(" readRawZipFile --- finally executed");
            try {
                if (is!=null) {
                    is.close(); is = null;
                }
            } catch(IOException e) { 
                log.error("readRawZipFile - ", e);
            }
        }
        
        return false;
        
    }


    /**
     * Reads the new-format descriptor infoext.txt: clears the records and target, unticks pending
     * rows and disables all cards, takes the application version from the zip name, and fills each
     * component record from its keys. Returns false only when infoext.txt is missing; exceptions
     * are logged and the method still returns true.
     */
    private boolean readZipFile() {
        ZipEntry ze;
        InputStream is=null;

        Enumeration propEnum;

        try{
            // Clear all infoext tables...
            app_param.clearAll();
            fpga_param.clearAll();
            fpga2_param.clearAll();
            fpga3_param.clearAll();
            fpga4_param.clearAll();
            fpga5_param.clearAll();
            fpga6_param.clearAll();
            fpga7_param.clearAll();
            fpga8_param.clearAll();
            fpga9_param.clearAll();
            fpga10_param.clearAll();
            data_param.clearAll();

            // "---" is shown until a CARD_NAME key is found.
            targetCard_name = "---";
            targetCard_id = "";
            gui.cardName.setText("---");
            gui.firmwareVersion.setText("---");

            // Uncheck all cards with status idle (2)
            for(int i=0;i<20;i++) {
                // Pending rows are unticked in column 3 before every row is disabled, so a new
                // file starts with no selection.
                if (cardsStatus.cardState[i]== 2)
                    gui.cardsTable.setValueAt( new Boolean(false) , i, 3);
            }

            disableAllCards();

            // Find text file "infoext.txt"
            String filename = findFileInZip("infoext.txt");

            // Find the infoext file inside the zip file
            ze = zf.getEntry(filename);
            // With no descriptor entry the caller falls back to the legacy format.
            if (ze != null) {
                is = zf.getInputStream(ze);

                // ...and wrap it in a Properties object
                pr = new Properties();
                // Properties.load accepts key=value and key:value lines and ignores comment lines.
                pr.load(is);

                String zipname;
                int lastDash;
                int startExt;
                // Example: "abc-245.zip" gives "245", "abc-1.2.zip" gives "1" because the first
                // '.' ends it, and "abc_245.zip" gives "?".
                zipname=file.getName();
                lastDash=zipname.lastIndexOf("-");
                startExt=zipname.indexOf(".");
                if (lastDash!= -1 && startExt!=-1 && lastDash < startExt) {
                    app_param.version = zipname.substring(lastDash+1, startExt);
                } else {
                    app_param.version = "?";
                }
                if (log.isDebugEnabled()) {
                    log.debug("Upgrade cards zip filename: "+ zipname + " version: "+ app_param.version );
                }
                gui.firmwareVersion.setText(app_param.version);

                // And now process the loaded file (pr object)
                for(propEnum = pr.propertyNames(); propEnum.hasMoreElements(); ) {
                    String strProp = (String)propEnum.nextElement();

                    // Key names are matched ignoring case; unknown keys are ignored.
                    if (strProp.compareToIgnoreCase("CARD_NAME")==0) {
                        targetCard_name = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("CARD_ID")==0) {
                        // The first two characters are dropped before parsing as hex, e.g. "0x5F"
                        // becomes "95"; a key without that prefix is parsed wrongly or throws.
                        targetCard_id= String.valueOf(Integer.valueOf(((String)pr.get(strProp)).substring(2), 16).intValue());
                    }

                    else if (strProp.compareToIgnoreCase("APPLICATION_FILE")==0) {
                        // File names are trimmed because Properties keeps trailing spaces in
                        // values.
                        app_param.file_name = ((String)pr.get(strProp)).trim();
                        app_param.type = "APPLICATION";
                        app_param.property = "STATUS_APPLICATION";
                    } else if (strProp.compareToIgnoreCase("APPLICATION_RANGE")==0) {
                        app_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_VERSION")==0) {
                        // Ignored: the application version is taken from the zip file name
                    } else if (strProp.compareToIgnoreCase("APPLICATION_PROG_MODE_ID")==0) {
                        app_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_PAGE_SIZE")==0) {
                        app_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("APPLICATION_MSG_SIZE")==0) {
                        app_param.msg_size = (String)pr.get(strProp);

                        // FPGA
                    } else if (strProp.compareToIgnoreCase("FPGA_FILE")==0) {
                        fpga_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga_param.type = "FPGA";
                        fpga_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA_RANGE")==0) {
                        fpga_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_VERSION")==0) {
                        fpga_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_PROG_MODE_ID")==0) {
                        fpga_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_PAGE_SIZE")==0) {
                        fpga_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA_MSG_SIZE")==0) {
                        fpga_param.msg_size = (String)pr.get(strProp);

                        // FPGA2
                    } else if (strProp.compareToIgnoreCase("FPGA2_FILE")==0) {
                        fpga2_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga2_param.type = "FPGA2";
                        fpga2_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA2_RANGE")==0) {
                        fpga2_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_VERSION")==0) {
                        fpga2_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_PROG_MODE_ID")==0) {
                        fpga2_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_PAGE_SIZE")==0) {
                        fpga2_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA2_MSG_SIZE")==0) {
                        fpga2_param.msg_size = (String)pr.get(strProp);
                        // FPGA3
                    } else if (strProp.compareToIgnoreCase("FPGA3_FILE")==0) {
                        fpga3_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga3_param.type = "FPGA3";
                        fpga3_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA3_RANGE")==0) {
                        fpga3_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_VERSION")==0) {
                        fpga3_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_PROG_MODE_ID")==0) {
                        fpga3_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_PAGE_SIZE")==0) {
                        fpga3_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA3_MSG_SIZE")==0) {
                        fpga3_param.msg_size = (String)pr.get(strProp);
                        // FPGA4
                    } else if (strProp.compareToIgnoreCase("FPGA4_FILE")==0) {
                        fpga4_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga4_param.type = "FPGA4";
                        fpga4_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA4_RANGE")==0) {
                        fpga4_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_VERSION")==0) {
                        fpga4_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_PROG_MODE_ID")==0) {
                        fpga4_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_PAGE_SIZE")==0) {
                        fpga4_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA4_MSG_SIZE")==0) {
                        fpga4_param.msg_size = (String)pr.get(strProp);

                        // FPGA5
                    } else if (strProp.compareToIgnoreCase("FPGA5_FILE")==0) {
                        fpga5_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga5_param.type = "FPGA5";
                        fpga5_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA5_RANGE")==0) {
                        fpga5_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_VERSION")==0) {
                        fpga5_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_PROG_MODE_ID")==0) {
                        fpga5_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_PAGE_SIZE")==0) {
                        fpga5_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA5_MSG_SIZE")==0) {
                        fpga5_param.msg_size = (String)pr.get(strProp);

                        // FPGA6
                    } else if (strProp.compareToIgnoreCase("FPGA6_FILE")==0) {
                        fpga6_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga6_param.type = "FPGA6";
                        fpga6_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA6_RANGE")==0) {
                        fpga6_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_VERSION")==0) {
                        fpga6_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_PROG_MODE_ID")==0) {
                        fpga6_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_PAGE_SIZE")==0) {
                        fpga6_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA6_MSG_SIZE")==0) {
                        fpga6_param.msg_size = (String)pr.get(strProp);

                        // FPGA7
                    } else if (strProp.compareToIgnoreCase("FPGA7_FILE")==0) {
                        fpga7_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga7_param.type = "FPGA7";
                        fpga7_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA7_RANGE")==0) {
                        fpga7_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_VERSION")==0) {
                        fpga7_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_PROG_MODE_ID")==0) {
                        fpga7_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_PAGE_SIZE")==0) {
                        fpga7_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA7_MSG_SIZE")==0) {
                        fpga7_param.msg_size = (String)pr.get(strProp);

                        // FPGA8
                    } else if (strProp.compareToIgnoreCase("FPGA8_FILE")==0) {
                        fpga8_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga8_param.type = "FPGA8";
                        fpga8_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA8_RANGE")==0) {
                        fpga8_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_VERSION")==0) {
                        fpga8_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_PROG_MODE_ID")==0) {
                        fpga8_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_PAGE_SIZE")==0) {
                        fpga8_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA8_MSG_SIZE")==0) {
                        fpga8_param.msg_size = (String)pr.get(strProp);

                        // FPGA9
                    } else if (strProp.compareToIgnoreCase("FPGA9_FILE")==0) {
                        fpga9_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga9_param.type = "FPGA9";
                        fpga9_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA9_RANGE")==0) {
                        fpga9_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_VERSION")==0) {
                        fpga9_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_PROG_MODE_ID")==0) {
                        fpga9_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_PAGE_SIZE")==0) {
                        fpga9_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA9_MSG_SIZE")==0) {
                        fpga9_param.msg_size = (String)pr.get(strProp);

                        // FPGA10
                    } else if (strProp.compareToIgnoreCase("FPGA10_FILE")==0) {
                        fpga10_param.file_name = ((String)pr.get(strProp)).trim();
                        fpga10_param.type = "FPGA10";
                        fpga10_param.property = "STATUS_FPGA";
                    } else if (strProp.compareToIgnoreCase("FPGA10_RANGE")==0) {
                        fpga10_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_VERSION")==0) {
                        fpga10_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_PROG_MODE_ID")==0) {
                        fpga10_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_PAGE_SIZE")==0) {
                        fpga10_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("FPGA10_MSG_SIZE")==0) {
                        fpga10_param.msg_size = (String)pr.get(strProp);

                        // DATA
                    } else if (strProp.compareToIgnoreCase("DATA_FILE")==0) {
                        data_param.file_name = ((String)pr.get(strProp)).trim();
                        data_param.type = "DATA";
                        data_param.property = "STATUS_FREE_DATA";
                    } else if (strProp.compareToIgnoreCase("DATA_RANGE")==0) {
                        data_param.range = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_VERSION")==0) {
                        data_param.version = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_PROG_MODE_ID")==0) {
                        data_param.prog_mode = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_PAGE_SIZE")==0) {
                        data_param.page_size = (String)pr.get(strProp);
                    } else if (strProp.compareToIgnoreCase("DATA_MSG_SIZE")==0) {
                        data_param.msg_size = (String)pr.get(strProp);
                    }
                }

                // Shown as name and decimal ID joined by '_', e.g. with ID "95" the label ends in
                // "_95".
                gui.cardName.setText(targetCard_name+"_"+targetCard_id);

            } else {
                return false;
            }

        } catch(Exception e){
            log.error("readZipFile - ", e);
        } finally {
            log.info(" readZipFile --- finally executed");
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                log.error("readZipFile - ", e);
            }
        }
        return true;
    }


	/**
	 * Reads the info.txt file of a legacy upgrade zip file.
	 * <P>
	 * Searches the entries of Legacy.ext for one that has the same name as the card chosen
	 * to be programmed. If the CARD_NAME from the info.txt file is found there, the programming
	 * mode, page size and message size of each component are taken from that entry
	 * <P>
	 * calls findFileInZip 
	 *  
	 * @return false if the info.txt file is missing, the card is unknown or the legacy data is incomplete, true otherwise
	 */
	private boolean readLegacyZipFile() {
		boolean founded;
		InputStream pis=null;
		
		try {
			app_param.clearAll();
			fpga_param.clearAll();
			fpga2_param.clearAll();
			fpga3_param.clearAll();
			fpga4_param.clearAll();
			fpga5_param.clearAll();
			fpga6_param.clearAll();
			fpga7_param.clearAll();
			fpga8_param.clearAll();
			fpga9_param.clearAll();
			fpga10_param.clearAll();
			data_param.clearAll();
			
			targetCard_name="---"; 
			targetCard_id="";         
			gui.cardName.setText(targetCard_name);
			gui.firmwareVersion.setText(targetCard_name);
			for (int i=0; i<20 ;i++) {
		      	if (cardsStatus.cardState[i]== 2) { 
		      		gui.cardsTable.setValueAt(new Boolean(false) ,i,3);
		      	}
    	    }
			disableAllCards ();
			
			// The legacy descriptor has to be named info.txt, matched ignoring case.
			String pis_name = findFileInZip("info.txt");		
			ZipEntry ze = zf.getEntry(pis_name);
		    if (ze==null) return false;   
			
	   		pis = zf.getInputStream(ze);
	   		pr =new Properties();
		    pr.load(pis);

		    
		    // the card firmware version is the part of the zip file name between the last "-" and the first "."
		    String fileName = file.getName();
		    // Same rule as readZipFile: version between the last '-' and the first '.', otherwise
		    // "?".
		    int x=fileName.lastIndexOf("-");
		    int y = fileName.indexOf(".");
		    if ((x==-1)||(y==-1)||(x>=y)) app_param.version="?";
		    else {
		    	app_param.version = fileName.substring(x+1,y);
		    } 
		    
			if (log.isDebugEnabled()) log.debug("readLegacyZipFile - zip filename: "+fileName+" version: "+app_param.version);
			gui.firmwareVersion.setText(app_param.version);
		    
		    // Only the legacy keys are read: card name and ID, and file, range and version for the
		    // application, two FPGAs and data.
		    Enumeration enum1 = pr.propertyNames();
			while (enum1.hasMoreElements()) {
				String key=(String)enum1.nextElement();		
				if (key.compareToIgnoreCase("CARD_NAME")==0) {
					targetCard_name=(String) pr.get(key);
					log.debug("readLegacyZipFile - info.txt card name:" +targetCard_name);
				} else if (key.compareToIgnoreCase("CARD_ID")==0) {
					String s = (String) pr.get(key);					
					// Drops the two-character prefix before parsing as hex, as readZipFile does.
					s=s.substring(2);
					Integer I=Integer.valueOf(s,16);
					targetCard_id = String.valueOf(I.intValue());
				} else if (key.compareToIgnoreCase("APPLICATION_FILE")==0) {
					app_param.file_name =((String) pr.get(key)).trim();
					app_param.type = "APPLICATION";
					app_param.property = "STATUS_APPLICATION";
				} else if (key.compareToIgnoreCase("APPLICATION_RANGE")==0) {
					app_param.range =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("APPLICATION_VERSION")==0) {
					; // the version from the zip file name is used instead
				} else if (key.compareToIgnoreCase("FPGA_FILE")==0) {
					fpga_param.file_name =((String) pr.get(key)).trim();
					fpga_param.type = "FPGA";
					fpga_param.property = "STATUS_FPGA";
				} else if (key.compareToIgnoreCase("FPGA_RANGE")==0) {
					fpga_param.range =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("FPGA_VERSION")==0) {
					fpga_param.version =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("FPGA2_FILE")==0) {
					fpga2_param.file_name =((String) pr.get(key)).trim();
					fpga2_param.type = "FPGA2";
					fpga2_param.property = "STATUS_FPGA";
				} else if (key.compareToIgnoreCase("FPGA2_RANGE")==0) {
					fpga2_param.range =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("FPGA2_VERSION")==0) {
					fpga2_param.version =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("DATA_FILE")==0) {
					data_param.file_name =((String) pr.get(key)).trim();
					data_param.type = "DATA";
					data_param.property = "STATUS_FREE_DATA";
				} else if (key.compareToIgnoreCase("DATA_RANGE")==0) {
					data_param.range =(String) pr.get(key);
				} else if (key.compareToIgnoreCase("DATA_VERSION")==0) {
					data_param.version =(String) pr.get(key);
				}	
			}// endo of while (enum.hasMoreElements())
			
			// Legacy.ext is searched for a row whose first column equals the card name ignoring
			// case; i then keeps that row's index.
			founded = false;
			int i;
			for (i=0; i<Legacy.ext.length; i++) {
				if (log.isDebugEnabled()) log.debug("readLegacyZipFile- legacy.java card name: "+Legacy.ext[i][0]);
				if (targetCard_name.compareToIgnoreCase(Legacy.ext[i][0])==0) {
					founded = true; 
					break;
				}
			}
			
		    // An unknown card name rejects the file with a dialog.
		    if (founded==false) { // wrong card selected
		    	gui.showMessage("Wrong data in legacy upgrade ZIP file or bad info.txt file.","Browse",0, true);
	            return false;
		    }

		    // Each component's programming settings come from fixed columns of the matched row: 1
		    // for the application, 4 for FPGA, 7 for FPGA2 and 10 for data.
		    boolean ok = true;
		    ok &= extractLegacy(app_param,i,1);
		    ok &= extractLegacy(fpga_param,i,4);
		    ok &= extractLegacy(fpga2_param,i,7);
		    if (!extractLegacy(data_param,i,10)) data_param.clearAll(); // missing info: the data component is not used in this case
		    
		    if (ok==false) { // wrong card selected
		    	gui.showMessage("Wrong data in legacy upgrade ZIP file or bad info.txt file.","Browse",0, true);
	            return false;
		    }

		    // The card label is set only after every check passed.
		    gui.cardName.setText(targetCard_name+"_"+targetCard_id);
		    
		    return true;
		} catch (Exception e1) { log.error("readLegacyZipFile - ",e1); 
		} finally {
			try {
				if(pis!=null) {
					pis.close();
					pis=null;
				}
			} catch (IOException e) {
				log.error("readLegacyZipFile - ",e);
			}
		}
		return true;
	} // endof readLegacyZipFile
	/**
	 * Copies three consecutive Legacy.ext columns starting at j into the record's prog_mode,
	 * page_size and msg_size, e.g. j=4 fills them from columns 4, 5 and 6. A record without a file
	 * name is left untouched and returns true; a null value or an index outside the table returns
	 * false.
	 */
	private boolean extractLegacy(Infoext param, int i, int j) {
		boolean ok = true;
		try {	
			if (param.file_name != null) {
				param.prog_mode = Legacy.ext[i][j];
				param.page_size = Legacy.ext[i][j+1];
				param.msg_size = Legacy.ext[i][j+2];
				if ((param.prog_mode==null)||(param.page_size==null)||(param.msg_size==null)) ok = false;
			}
		} catch (Exception e) { 
			ok = false;
			log.error("extractLegacy - ",e);
		}
		return ok;
	}
	/**
	 * Looks up an entry ignoring case and returns its real name, or "" when none matches, so
	 * callers can pass the result straight to getEntry. Entry names include their folder, so
	 * "dir/infoext.txt" does not match "infoext.txt"; the first match wins.
	 */
	public String findFileInZip (String fName) {
		Enumeration enum1 = zf.entries();
		String pis_name="";
		while (enum1.hasMoreElements()) {
			pis_name = enum1.nextElement().toString();
			if (pis_name.compareToIgnoreCase(fName)==0) break;  // find the requested file in the zip file
			pis_name="";
		}
		return pis_name;
	}
	/**
	 * Returns the number of msg_size messages needed for the component's entry, rounded up;
	 * components with no file, no entry or an unknown size give 0. Example: 10000 bytes with
	 * msg_size 256 gives 40.
	 */
	private int getProgressBarMax_Component(Infoext param) {
		int progressBarMax=0, rest=0;
		
		if (param.file_name != null) {
			ZipEntry ze = zf.getEntry(findFileInZip(param.file_name));
			if (ze != null) {
				int size = (int)ze.getSize();
				if (size != -1) {
					int msg_size = Integer.parseInt(param.msg_size);
					rest = size/msg_size;
					if ((rest*msg_size)<size) progressBarMax=rest+1;
					else progressBarMax=rest;
				}
			}
		}
		return progressBarMax;
	}
	/**
	 * Sum of all twelve components; batchCard uses it as the bar maximum so one bar covers the
	 * whole card.
	 */
	private int getProgressBarMax_All() {
		int pbMax=0;

		pbMax += getProgressBarMax_Component(app_param);
		pbMax += getProgressBarMax_Component(fpga_param);
		pbMax += getProgressBarMax_Component(fpga2_param);
		pbMax += getProgressBarMax_Component(fpga3_param);
		pbMax += getProgressBarMax_Component(fpga4_param);
		pbMax += getProgressBarMax_Component(fpga5_param);
		pbMax += getProgressBarMax_Component(fpga6_param);
		pbMax += getProgressBarMax_Component(fpga7_param);
		pbMax += getProgressBarMax_Component(fpga8_param);
		pbMax += getProgressBarMax_Component(fpga9_param);
		pbMax += getProgressBarMax_Component(fpga10_param);
		pbMax += getProgressBarMax_Component(data_param);
		if (log.isDebugEnabled()) log.debug("getProgressBarMax_All - pbMax="+pbMax); 
		return pbMax;
	}
	/**
	 * Counts the steps for the raw path when the component uses raw data, otherwise the same
	 * rounded-up message count as getProgressBarMax_Component.
	 */
	private int getRawProgressBarMax_Component(Infoext param) {
		int progressBarMax=0, rest=0;
		
		if (param.file_name != null) {
			ZipEntry ze = zf.getEntry(findFileInZip(param.file_name));
			if (ze != null) {
				int size = (int)ze.getSize();
				if (size != -1) {
					int msg_size,msg_size1;
					if (param.rawDataAllowed) {
						// whole pages that fit in a raw packet after its 8 byte header
						msg_size1 = Integer.parseInt(param.raw_packet_size);
						int msg_size2 = Integer.parseInt(param.page_size);
						// Example: raw_packet_size 1032 and page_size 256 give (1032-8)/256 = 4
						// pages, so 1024 data bytes per packet.
						int i=(msg_size1-8)/msg_size2;
						msg_size = i*msg_size2;
						// Example: a 5000-byte entry with 1024 bytes per packet gives 5000/1024 +
						// 1 = 5 steps.
						progressBarMax=size/msg_size+1;
					} else {
						msg_size = Integer.parseInt(param.msg_size);
						rest = size/msg_size;
						if ((rest*msg_size)<size) progressBarMax=rest+1;
						else progressBarMax=rest;
					}
				}
			}
		}
		return progressBarMax;	
	}
	private int getRawProgressBarMax_All() {
		int pbMax=0;

		pbMax += getRawProgressBarMax_Component(app_param);
		pbMax += getRawProgressBarMax_Component(fpga_param);
		pbMax += getRawProgressBarMax_Component(fpga2_param);
		pbMax += getRawProgressBarMax_Component(fpga3_param);
		pbMax += getRawProgressBarMax_Component(fpga4_param);
		pbMax += getRawProgressBarMax_Component(fpga5_param);
		pbMax += getRawProgressBarMax_Component(fpga6_param);
		pbMax += getRawProgressBarMax_Component(fpga7_param);
		pbMax += getRawProgressBarMax_Component(fpga8_param);
		pbMax += getRawProgressBarMax_Component(fpga9_param);
		pbMax += getRawProgressBarMax_Component(fpga10_param);
		pbMax += getRawProgressBarMax_Component(data_param);
		if (log.isDebugEnabled()) log.debug("getRawProgressBarMax_All - pbMax="+pbMax); 
		return pbMax;
	}
	/**
	 * Loads one component from the zip into a buffer padded with 0xFF to a whole number of pages,
	 * parses its range and settings, and programs it in raw or standard mode. Hex fields are range
	 * and prog_mode; page_size, msg_size and the raw values are decimal. Any exception returns
	 * false.
	 */
	private boolean processCard(Infoext param,int slot) {
		
		try {
			InputStream pis;
			int startAddr,endAddr;
			int progMode,msg_size;
			String type;
			if (param.file_name == null) return false;
	    	// The entry is looked up ignoring case through findFileInZip.
	    	ZipEntry ze = zf.getEntry(findFileInZip(param.file_name));
	    	if (ze == null) {
	    		log.error("processCard - update file: "+param.file_name+" not found");
	    		return false;
	    	}
		    pis = zf.getInputStream(ze);
			String start_addr;
			String end_addr;
			String range = param.range;
			// Example: range "0x010000 - 0x01FFFF" gives "010000" and "01FFFF"; each side is
			// trimmed and its two-character prefix dropped.
			start_addr = range.substring(0, range.indexOf("-")).trim().substring(2); //extract start_addr from range
			end_addr = range.substring(range.indexOf("-") + 1).trim().substring(2); //extract end_addr from range
			
			// file setup for memory allocation for BIN file
			int available = pis.available();
			// available() is used as the full uncompressed size of the entry.
			int fileSize = available; // file size "init" value

			int page_size =Integer.parseInt(param.page_size); // page size used by the card programming mode
			int fileSizeDiv=fileSize/page_size;
			// Example: 1000 bytes with page_size 256 pads to 1024, the last 24 bytes staying 0xFF.
			if ((fileSizeDiv*page_size)<fileSize) fileSize=(fileSizeDiv+1)*page_size;
			byte[] data = new byte[fileSize];

			int i;
			for (i=0;i<fileSize;i++) data[i]=(byte)0xFF;
			// Reads until every available byte is in the buffer, since one read may return fewer
			// bytes.
			int k=0, s = available;
    		while (k < s) k += pis.read(data, k, s - k);
			pis.close();
			
			startAddr = Integer.parseInt(start_addr,16);
			endAddr = Integer.parseInt(end_addr,16);
			progMode = Integer.parseInt(param.prog_mode,16);
			msg_size = Integer.parseInt(param.msg_size);
			type = param.type;
			
			// Raw values default to 0 when inforaw.txt did not supply them.
			int raw_packet_size = 0;
			if (param.raw_packet_size != null)
				raw_packet_size = Integer.parseInt(param.raw_packet_size);
			int raw_timeout = 0;
			if (param.raw_timeout != null)
				raw_timeout = Integer.parseInt(param.raw_timeout);

			if (log.isDebugEnabled()) log.debug("processCard in SLOT "+slot+" "+param.type +" file size: "+fileSize+" bytes," +
									" start_addr:"+start_addr+" end_addr:"+end_addr+" prog_mode="+progMode+" message_size="+msg_size+
									" raw_msg_size="+raw_packet_size+" raw_timeout="+raw_timeout);
			// The mode is chosen per component by rawDataAllowed, set only by readRawZipFile.
			if (param.rawDataAllowed) {		
				if (!programCard_RawData(type,progMode,page_size,msg_size,raw_packet_size,raw_timeout,startAddr,endAddr,data,slot)) {
					 gui.pb.setValue(0);
					 return false;
				}
			} else {
				if (!programCard(type,progMode,page_size,msg_size,startAddr,endAddr,data,slot)) {
				 gui.pb.setValue(0);
				 return false;
				}
			}
		} catch (Exception e1) { log.error("process card - ",e1); return false;} 
		return true;
	}
	/**
	 * Waits two seconds, then polls the slot for DEV_ID once a second up to 30 times: 0 succeeds,
	 * -2 stops at once, and -1 or any NACK code is retried. The sleeps alone take about 32 seconds
	 * in the worst case.
	 */
	public boolean receive_dev_id(byte slot) {
	    int ret=-1;
	 	try {
			Thread.sleep(2000);
		
			int nrOfRetries=0; // up to 30 retries
			while ((nrOfRetries<30)) { 		
				Thread.sleep(1000);
				ret = densite_eth.sync_get_dev_id(slot);
				if (ret==0) {
					log.debug("get_DEV_ID: response received from SLOT "+slot+", nr. of retries=: "+nrOfRetries);
					break;
				} else if (ret==-2) {// communication is broken
					log.error("get_DEV_ID: communication was broken");
					return false;
				} else if (ret==-1) {
					log.error("get_DEV_ID: timeout: SLOT "+slot+" not responding or communication interrupted; no. of retries: "+nrOfRetries);
				} else log.error("get_DEV_ID: NACK "+ret+" received from SLOT "+slot);
				nrOfRetries++;
			}  
			// After 30 failed polls the last result is still non-zero and the card counts as not
			// responding.
			if (ret!=0) return false;    
		} catch (InterruptedException e){
				log.error("receive_dev_id",e);
				return false;
		} catch (Exception e2){
			log.error("receive_dev_id",e2);
			return false;
		}
		return true;
	}
    /**
     * Puts the card into the component's programming mode (up to 5 tries, one second apart), waits
     * for DEV_ID, then sends the data in msg_size chunks. A bad answer rewinds to the start of the
     * current page and resends it; five failures in a row abort. On success the card leaves
     * upgrade mode, goes to state 4 and must answer DEV_ID again.
     */
    private boolean programCard(String type,int progMode,int page_size,int msg_size,int startAddr,int endAddr,byte[] data,int slot) { 
		int index = startAddr;
		boolean ok=true;

    	log.warn("programCard STARTING...");
		
        // The bar maximum covers the whole card, so the bar keeps growing across components.
        gui.pb.setMaximum(pbMax);

		
        int ret=-1;    
		int nrOfRetries=0;
        while (nrOfRetries<5) { 
	        ret=densite_eth.sync_set_upgrade_mode((byte)slot, (byte)progMode );
	        if (log.isDebugEnabled()) log.debug("ret = "+ret);
            if (ret == 0) break;
          	try { Thread.sleep(1000); 
          	} catch (InterruptedException e){
          		log.error("programCard - ",e);
          	}
            nrOfRetries++;
        } 
       
		if (ret==0) {
			// The card must answer DEV_ID after entering programming mode before any data is sent.
			if (receive_dev_id((byte)slot)) {
				log.debug("programCard - starting to program "+type+" on SLOT "+slot);
				
				int i = 0;
				int mini_count=0, errorCount = 0;
				// Reused for every message; each message is three address bytes plus msg_size data
				// bytes.
				byte[] raw = new byte[msg_size+3];
				boolean firstBlock = true;

				// data.length must be a multiple of msg_size, since every copy takes a full
				// msg_size; processCard pads to page_size, so page_size must itself be a multiple
				// of msg_size.
				while (i < data.length) {
					// 3-byte big-endian address followed by the data
					raw[2] = (byte)(index & 0xFF);
					raw[1] = (byte)((index >> 8) & 0xFF);
					raw[0] = (byte)((index >> 16) & 0xFF);
					
					// The address is always written before the copy, so a resend after a rewind
					// carries the right address.
					System.arraycopy(data,i,raw,3,msg_size);
				
					int response_data = densite_eth.sync_set_upgrade_data((byte)slot, raw);
					
					// Only the first message gets this check; later NACKs go through the normal
					// rewind path.
					if (firstBlock) { // it checks after the first UPGRADE_DATA if by any chance it's a wrong nack 
            			firstBlock = false; 
            			// On NACK 10 to the first message the card leaves upgrade mode, answers
            			// DEV_ID, re-enters the mode, answers DEV_ID again, and the same message
            			// is resent once; any failed step ends the loop with ok false.
            			if( response_data==10 ) { // exit program mode to unblock the card, then restart the programming
            				log.warn("Cards VP-SCP: if after sending the first frame we receive NACK 0x0A, we must exit program mode to unblock the card, then restart progam procedure");
            				ret=densite_eth.sync_set_upgrade_mode((byte)slot,(byte)0);
            				if (ret!=0) {
            					ok=false;
            					break;
            				}
            				if (!receive_dev_id((byte)slot)) {
            					ok=false;
                                break;
            				}
            				ret=densite_eth.sync_set_upgrade_mode((byte)slot, (byte)progMode );
            				if (ret!=0) {
            					ok=false;
            				    break;
            				}
            				if (!receive_dev_id((byte)slot)) {
            					ok=false;
                                break;
            				}
            				response_data = densite_eth.sync_set_upgrade_data((byte)slot, raw);
            			}
					}
					
				
					if ( response_data == 0) { // response is fine
							// The bar and card message change only when the formatted percentage
							// changes, e.g. 0.4561 and 0.4563 both give "45.6 %" and cause no
							// update.
							String newPercent,oldPercent = miuDecFormat.format(gui.pb.getPercentComplete());
							gui.pb.setValue(gui.pb.getValue()+1);
							newPercent = miuDecFormat.format(gui.pb.getPercentComplete());
							
							if (!newPercent.equals(oldPercent)) {
								gui.pb.setString("Upgrading Slot "+slot+" ...   "+newPercent);    
								cardsStatus.cardMsg[slot-1] = "Upgrading... "+newPercent;	
								gui.updateCardPercent(slot-1);
							}
							// Both the buffer offset and the target address advance by the message
							// size.
							i += msg_size;
							index += msg_size;
							mini_count++;
							errorCount = 0;
							
					} else {
						// resend the current page from its beginning
						log.error("Bad response:"+response_data+"  for "+type+"  at address:"+index +"  index:"+i+"  mini_count: "+mini_count+"  in SLOT "+slot);
						// mini_count is the number of messages already accepted in the current
						// page, so subtracting mini_count*msg_size returns to the page start; e.g.
						// page 256, msg 64, failure on the third message rewinds 128 bytes.
						i -= mini_count*msg_size; index -= mini_count*msg_size; mini_count=0;
						errorCount++;
					}
					// errorCount resets on every success, so only five consecutive failures stop
					// the loop.
					if (errorCount >= 5) break;
					
					// A page is complete after page_size/msg_size accepted messages, e.g. 256/64 =
					// 4, and the count starts again for the next page.
					if (mini_count==(page_size/msg_size)) mini_count=0;
				}
			
				// errorCount is 0 only when the loop ended by sending all data.
				if (errorCount == 0) {
					log.info("programCard - Upgrading "+type+" in SLOT "+slot+" was succesfull ...");
				} else { 
					log.error("programCard - Programming error ");
					ok = false;
				}
			} else {
					ok = false;
					log.error("programcard - The card in SLOT "+slot+" does not respond after entering the "+type+" programation mode");
			}
		} else {
				ok = false;
				log.error("programCard - The card in SLOT "+slot+" doesn't accept the "+type+" programation mode");
		}
		
		if (ok) {
			int response_data=0;
			// Leaving upgrade mode is tried up to six times, two seconds apart.
			for (int n=0; n<6 ;n++) {
				response_data= densite_eth.sync_set_upgrade_mode((byte)slot,(byte)0);
				if (response_data == 0) break;
				try { Thread.sleep(2000); } catch (InterruptedException e) { log.error("programCard - ",e); };
			}
			if (response_data!=0) {
				log.error("programCard - end of sending "+type+" upgrade file, SET_UPGRADE_MODE 0 failed "+response_data+"  for SLOT "+slot);
				return false;
			}
			// State 4 is set only after the card accepted leaving upgrade mode.
			cardsStatus.cardState[slot-1] = 4;
			// The card must answer DEV_ID after leaving upgrade mode, otherwise the component
			// fails.
			if (!receive_dev_id((byte)slot)) {
				log.error("programCard - RETURN TO APP: no DEV_ID received from SLOT "+slot);
				return false;
			}
		}
		
		return ok;
    }//endof programCard


    /**
     * Queries one slot's mode on its own thread so updateSlot does not wait for the answer;
     * setMode records the result, which also stops updateSlot from starting another query for that
     * slot.
     */
    class GetCardMode extends Thread {
    int slot;

    /**
     * The thread is named after the slot so the logs show which query is running.
     */
    public GetCardMode(int slot) {
      super("GetCardMode #" + slot);
      this.slot = slot;
    }

    public void run() {
      int mode;
      MTClientIAP.log.warn("Ask card if in BOOT mode for SLOT" + slot);
      // a NACK 0A answer means the card is in boot mode
            // 0xa is read as boot mode (2); any other answer, including a failed request, counts
            // as app mode (1).
      if (MTClientIAP.this.densite_eth.sync_set_gpi((byte) slot) == 10) {
        mode = 2;
        MTClientIAP.log.warn("Card if in BOOT mode response: in BOOT_MODE from SLOT " + slot);
      } else {
        mode = 1;
        MTClientIAP.log.warn("Card if in BOOT mode response: in APP_MODE from SLOT " + slot);
      }
      // setMode runs on this worker thread, not on the Swing event thread.
      MTClientIAP.this.setMode(mode, slot);
    }
  }
    /**
     * Programs a card in RAW_DATA upgrade mode; falls back to programCard when
     * the card doesn't accept the raw data request.
     */
    private boolean programCard_RawData(String cardType, int raw_upd_mode,
            int pageSize, int sectorSize, int rawMsgSize, int timeout,
            int baseAddress, int max_address, byte[] data, int index) {

        log.warn("programCard_RawData STARTING...");
        // The raw path uses the raw step count computed by getRawProgressBarMax_All.
        gui.pb.setMaximum(pbMaxRaw);

        // A zero packet size means readRawZipFile found no size for this component, and nothing is
        // sent.
        if (rawMsgSize == 0) {
            log
                    .error("programCard_RawData error - raw_msg_size=0");
            return false;
        }

        // A zero timeout is replaced by 5000 before the send calls multiply it by 1000.
        if (timeout == 0)
            timeout = 5000;

        int ret = -1;
        // Up to five tries, one second apart, to enter the programming mode.
        for (int num_try = 0; num_try < 5; num_try++) {
            ret = densite_eth.sync_set_upgrade_mode((byte) index,
                    (byte) raw_upd_mode);

            if (log.isDebugEnabled())
                log.debug("programCard_RawData - ret = " + ret);

            if (ret == 0)
                break;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.error("programCard_RawData - ", e);
            }
        }

        if (ret != 0) {
            log.error("programCard_RawData - The card in SLOT "
                    + index + " doesn't accept the " + cardType
                    + " programation mode");
            return false;
        }

        // The card must answer DEV_ID after entering the mode before the raw handshake starts.
        if (!receive_dev_id((byte) index)) {
            log
                    .error("programCard_RawData - The card in SLOT "
                            + index
                            + " does not respond to GET_DEV_ID after entering the "
                            + cardType + " programation mode");
            return false;
        }

        log.debug("programCard_RawData - starting to program "
                + cardType + " on SLOT " + index);

        // 8 bytes of each raw packet hold the address, CRC, mode and stream number
        int dataByRawPacket_dup = rawMsgSize - 8;
        // Number of whole pages that fit in one packet, e.g. (1032-8)/256 = 4.
        int streams_dup = dataByRawPacket_dup / pageSize;

        if (streams_dup < 1) {
            log
                    .error("programCard_RawData - the PAGE_SIZE is bigger than RAW_PACKET_SIZE");
            return false;
        }

        // Data per packet is whole pages only, so every packet starts on a page boundary.
        int streamSize_dup = pageSize * streams_dup;
        int rawPacketTotalSize = streamSize_dup + 8;
        // Example: 4864 bytes (19 pages) with 1024 per packet gives 4 full packets and 768
        // remaining bytes.
        int rawUpdateLoops_dup = data.length / streamSize_dup;

        int remainingBytes_dup = data.length % streamSize_dup;
        // HANDSHAKING FOR RAW_DATA UPDATE: with GET_RAW_MSG
        byte get_raw_msg[] = new byte[4];
        // Four-byte request whose last two bytes are the total packet size, big-endian; e.g. 1032
        // gives 0x04, 0x08.
        get_raw_msg[0] = 0;
        get_raw_msg[1] = 41;
        get_raw_msg[2] = (byte) ((rawPacketTotalSize >> 8) & (byte) 0xFF);
        get_raw_msg[3] = (byte) ((rawPacketTotalSize) & (byte) 0xFF);

        // SEND COMMAND
        int nack = 0;
        // Up to four tries, half a second apart.
        for (int k = 0; k < 4; k++) {
            nack = densite_eth.sync_send((byte) index, get_raw_msg);
            if (nack == 0)
                break;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.error("programCard - ", e);
            }
        }

        // A card that rejects the request is programmed with programCard instead, using sectorSize
        // as the message size.
        if (nack != 0) {
            log
                    .error("programCard_RawData - send RAW_DATA_REQUEST to card failed, NACK= "
                            + nack + "  from SLOT " + index);
            log
                    .warn("The card in SLOT "
                            + index
                            + " does not support RAW_DATA_UPGRADE mode, MIU will try default upgrade mode");
            return programCard(cardType, raw_upd_mode, pageSize, sectorSize,
                    baseAddress, max_address, data, index);
        }

        // Cleared by a failed send or a failed RAW_MSG_DONE, which also end the loop.
        boolean updateOk = true;

        // Stream numbers run 0, 0x10, 0x11 and onward, wrap from 0xF0 back to 0x10, and the last
        // packet always carries 255.
        int streamNum = 0;
        // END OF HANDSHAKING FOR RAW_DATA UPDATE

        // PROGRAMMING CYCLE
        int loops = rawUpdateLoops_dup + ((remainingBytes_dup > 0) ? 1 : 0);
        // Example from above: 4 full packets plus the 768-byte remainder give 5 loops.
        log.info("programCard_RawData- " + "dataByRawPacket="
                + streamSize_dup + " rawPacketTotalSize="
                + rawPacketTotalSize + " rawUpdateLoops="
                + rawUpdateLoops_dup + " remainingBytes="
                + remainingBytes_dup + " loops=" + loops);

        int addressSlave = 0;
        int addressCard = 0;
        int addressBase;

        int copyPos = 0;
        int copyLen = 0;

        int crcRate = 0;
        int crc = 0;

        for (int loopCount = 0; loopCount < loops; loopCount++) {
            // Every packet is full size except a final partial one, which is its remaining bytes
            // plus the 8 framing bytes, e.g. 768 + 8 = 776.
            copyLen = rawPacketTotalSize;
            if ((loopCount + 1) == loops && remainingBytes_dup > 0) { // end of
                // the file
                copyLen = remainingBytes_dup + 8;
            }

            // The bytes returned here are copied in front of the packet; the packet itself starts
            // at stream.length.
            byte stream[] = densite_eth.get_rawdata_is_next((byte) index,
                    copyLen);
            addressSlave = stream.length;
            // The buffer holds that prefix plus the packet: 4 address bytes, the data, 2 CRC
            // bytes, a mode byte and a stream byte.
            int swUpLength = addressSlave + copyLen;
            byte swUp[] = new byte[swUpLength];
            for (int w = 0; w < addressSlave; w++)
                swUp[w] = stream[w];

            // Each packet's address is the base address plus the data sent before it, so packet 2
            // of 1024-byte packets starts at base + 2048.
            addressBase = baseAddress + loopCount * streamSize_dup;
            addressCard = addressSlave;

            // The address is written big-endian over four bytes.
            swUp[addressCard++] = (byte) ((addressBase >> 24) & 0xff); // MSB

            swUp[addressCard++] = (byte) ((addressBase >> 16) & 0xff);
            swUp[addressCard++] = (byte) ((addressBase >> 8) & 0xff);
            swUp[addressCard++] = (byte) (addressBase & 0xff); // LSB

            copyPos = loopCount * streamSize_dup;

            // copyLen - 8 is the data part, so the final partial packet copies exactly the
            // remaining bytes.
            System.arraycopy(data, copyPos, swUp, addressCard, copyLen - 8);

            // The CRC covers the address and the data, copyLen - 4 bytes starting at the packet
            // start.
            crc = CRC16.computeCRC16(swUp, addressSlave, copyLen - 2 - 1 - 1);

            // The last four bytes of the buffer are CRC high, CRC low, mode and stream number.
            crcRate = swUpLength - 4;
            swUp[crcRate++] = (byte) ((crc & 0xff00) >> 8);
            swUp[crcRate++] = (byte) (crc & 0xff);
            // END OF SW UPGRADE MSG ASSEMBLY

            // SEND FRAME
            swUp[crcRate++] = 0x07; // DENSITE_RAW_DATA_UPGRADE_MODE
            if ((loopCount + 1) == loops) { // the last message has stream 255
                streamNum = 255;
            }
            // Example with 5 packets: streams 0, 0x10, 0x11, 0x12 and 255.
            swUp[crcRate] = (byte) (streamNum & 0xff);

            if (streamNum == 0)
                streamNum = 0x10;
            else if (streamNum == 0xf0)
                streamNum = 0x10;
            else
                streamNum++;

            // Stays -1 if no send is attempted.
            nack = -1; // message not sent

            // Up to four tries per packet, half a second apart; the answer expected depends on the
            // packet kind.
            for (int k = 0; k < 4; k++) {
                // A final partial packet is sent with the last flag set and must answer 0.
                if ((loopCount + 1) == loops && remainingBytes_dup > 0) { // last
                    // (incomplete) message to send
                    nack = densite_eth.sync_send_raw_data((byte) index,
                            swUp, timeout * 1000, true);
                    if (nack == 0) {
                        break;
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        log.error("programCard - ", e2);
                    }
                } else {
                    // Full packets, including a final packet that happens to be full, are sent
                    // without the flag and are accepted on answer 2.
                    nack = densite_eth.sync_send_raw_data((byte) index,
                            swUp, timeout * 1000, false);
                    // intermediate packets are acknowledged with NACK=2
                    if (nack == 2) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        log.error("programCard - ", e2);
                    }
                }
            }

            // Only 0 and 2 are accepted; any other answer, or -1 when no send succeeded, ends the
            // upgrade.
            if (nack != 0 && nack != 2) {
                log
                        .error("programCard_RawData - Sending raw data error, NACK="
                                + nack + " from SLOT " + index);
                updateOk = false;
                break; // done 'for'
            }

            // the last incomplete message is closed with RAW_MSG_DONE (0x27)
            if ((loopCount + 1) == loops && remainingBytes_dup > 0) {
                // Pauses half a second before closing the partial packet.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    log
                            .error("programCard_RawData-", e);
                }

                boolean dataDelivered1 = false;

                for (int k = 0; k < 4; k++) {
                    int realLength = copyLen;

                    // The two length bytes carry copyLen, e.g. 776 gives 0x03, 0x08.
                    byte swDone[] = { 1, // DENSITE_DATA_REQUEST
                            (byte) 0x27, // DENSITE_SW_RAW_MSG_DONE
                            (byte) ((realLength & 0xff00) >> 8),
                            (byte) (realLength & 0xff)

                    };
                    // SEND FRAME
                    nack = densite_eth
                            .sync_send_raw_msg_done((byte) index, swDone,
                                    timeout * 1000);

                    // Only answer 2 confirms the close; four failures end the upgrade.
                    if (nack == 2) {
                        dataDelivered1 = true;
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        log.error("programCard - ", e);
                    }

                }

                if (!dataDelivered1) {
                    log
                            .error("programCard_RawData - Sending RAW_DONE error, NACK="
                                    + nack + " from SLOT " + index);
                    updateOk = false;
                    break;
                }
            }

            // The bar moves one step per packet; text changes only when the formatted percentage
            // changes.
            String perc = miuDecFormat.format(gui.pb.getPercentComplete());
            gui.pb.setValue(gui.pb.getValue() + 1);
            String percFinal = miuDecFormat.format(gui.pb.getPercentComplete());
            if (!perc.equals(percFinal)) {

                gui.pb.setString("Upgrading Slot " + index + "...   "
                        + percFinal);

                cardsStatus.cardMsg[index - 1] = "Upgrading... " + percFinal;
                gui.updateCardPercent(index - 1);
            }

        }

        if (updateOk) {

            // END OF RAW_DATA MODE
            // SET UPGRADE_RAW_MODE (0)
            ret = 0;
            // Leaving upgrade mode is tried up to six times, two seconds apart.
            for (int k = 0; k < 6; k++) {
                ret = densite_eth.sync_set_upgrade_mode((byte) index,
                        (byte) 0x0);
                if (ret == 0)
                    break;

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e3) {
                    log.error("programCard - ", e3);
                }
            }

            if (ret != 0) {
                log
                        .error("programCard_RawData - end of sending "
                                + cardType
                                + " upgrade file, SET_UPGRADE_MODE 0 failed "
                                + ret + "  for SLOT " + index);
                return false;
            }

            // State 4 is set only once the card accepted leaving upgrade mode.
            cardsStatus.cardState[index - 1] = 4;

            // The component succeeds only if the card answers DEV_ID after leaving upgrade mode.
            if (receive_dev_id((byte) index)) {
                return updateOk;
            }

            log
                    .error("programCard_RawData - RETURN TO APP: no DEV_ID received from SLOT "
                            + index);
            return false;

        }

        return updateOk;
    }
    public static void main(String args[]) {
        // Sets up console logging before any class here logs.
        BasicConfigurator.configure();

        // The visible GUI keeps the application running after main returns.
        new MTClientIAP();

    }
    /**
     * Callback with the 1-based slot whose DEV_ID data changed. An empty slot ("---") resets its
     * row; a slot being upgraded (state 3) only logs name or version changes; any other slot
     * stores the new data and recomputes whether it matches the loaded file. The upgrade button is
     * then re-evaluated unless something is upgrading.
     */
    public void updateSlot(int i_slot) {
        String cardName;
        int cardID;
        String cardVersion;

        // The communicator's arrays are 0-based, hence slot - 1.
        cardName = densite_eth.getCardName(i_slot - 1);
        cardID = densite_eth.getCardID(i_slot - 1);
        cardVersion = densite_eth.getCardVersion(i_slot - 1);

        // The name "---" marks an empty slot.
        if (cardName.compareToIgnoreCase("---") == 0) {
            cardsStatus.resetCard(i_slot - 1);
            gui.tableModel.resetRow(i_slot - 1);
        } else if (cardsStatus.cardState[i_slot - 1] == 3) {
            // during upgrade we should receive DEVICE_ID msgs
            // normally that status shouldn't be reset: log warning;
            if (cardsStatus.cardVersion[i_slot - 1].compareTo(cardVersion) != 0) {
                // During an upgrade the stored name and version are kept, so the row's state and
                // messages are not disturbed.
                log
                        .warn("updateSlot - DEV_ID msg during UPGRADE from SLOT:"
                                + i_slot
                                + " reported firmware version:"
                                + cardVersion);
            }

            if (cardsStatus.cardName[i_slot - 1].compareTo(cardName) != 0) {
                log
                        .warn("updateSlot - DEV_ID msg during UPGRADE from SLOT:"
                                + i_slot
                                + " reported card name:"
                                + cardName);
            }

        } else {

            // The boot or application mode is asked once per slot, only while cardInitialMode is
            // still 0.
            if (cardsStatus.cardInitialMode[i_slot - 1] == 0) {
                new GetCardMode(i_slot).start();
            }

            cardsStatus.cardName[i_slot - 1] = cardName;
            cardsStatus.cardID[i_slot - 1] = cardID;
            cardsStatus.cardVersion[i_slot - 1] = cardVersion;

            // set the name and ID into table
            gui.cardsTable.setValueAt(cardName + "_" + cardID, i_slot - 1, 1);
            // set the current version into table
            gui.cardsTable.setValueAt(cardVersion, i_slot - 1, 2);

            // verify if the selected file has the same name and ID
            if (cardName.compareToIgnoreCase(targetCard_name) == 0) {
                // Only a row in state 0 is raised to 1, so a row already selected (2) or finished
                // keeps its state.
                if ((cardsStatus.cardID[i_slot - 1] == Integer
                        .parseInt(targetCard_id))
                        && (cardsStatus.cardState[i_slot - 1] == 0)) {
                    cardsStatus.cardState[i_slot - 1] = 1;
                }
            } else if (cardName.compareToIgnoreCase(targetCard_name) != 0) {
                // A different name drops the row to 0, even if it was selected.
                cardsStatus.cardState[i_slot - 1] = 0;
            }

            // Unsupported IDs override everything above and show why the card cannot be upgraded.
            if (unsupportedCards.contains(String.valueOf(cardID))) {
                cardsStatus.cardState[i_slot - 1] = 0;
                cardsStatus.cardMsg[i_slot - 1] = "Upgrade Not Supported";
                gui.updateCardMsg(i_slot - 1);
            }
        }
        // While any card is upgrading the button is left as the upgrade thread set it.
        if (!cardsStatus.isAnyUpgrading())
            if (cardsStatus.isAnySelected())
                gui.upgradeButton.setEnabled(true);
            else

                gui.upgradeButton.setEnabled(false);

        gui.refreshTable();
    }
    // Records the card's initial mode and shows it in the version column
    private void setMode(int i_mode, int i_slot) {

        // Stored so updateSelected can treat a card in mode 2 as ready regardless of version.
        cardsStatus.cardInitialMode[i_slot - 1] = i_mode;
        String status = cardsStatus.cardVersion[i_slot - 1];

        // Mode 2 prefixes the version cell, e.g. "120" becomes "boot 120".
        if (cardsStatus.cardInitialMode[i_slot - 1] == 2) {
            status = "boot " + status;
            log.warn("Card state is BOOT MODE for SLOT " + i_slot);
        }

        // set the current version into table
        gui.cardsTable.setValueAt(status, i_slot - 1, 2);
    }
    /**
     * Stores the slot's reported address when it is a valid IPv4 address; otherwise the row is
     * disabled and shows the bad address.
     */
    public void updateCardIPAddress(int i_slot) {
        String ip = densite_eth.getCardIPAddress(i_slot - 1);
        // The same pattern as the connect fields is used, so "0.x.x.x" or leading zeros count as
        // corrupted.
        if (isValidIPAddress(ip)) {
            cardsStatus.cardIPAddress[i_slot - 1] = densite_eth
                    .getCardIPAddress(i_slot - 1);
        } else {
            cardsStatus.cardState[i_slot - 1] = 0;
            cardsStatus.cardMsg[i_slot - 1] = "Card reported corrupted IP address: "
                    + ip;
            gui.updateCardMsg(i_slot - 1);
        }
        log
                .info("MTCLientIAP - updateCardIPAddress slot:"
                        + i_slot + " IP:"
                        + cardsStatus.cardIPAddress[i_slot - 1]);
    }
    /*
     * in: text @param string with hex id nums @return the array containg same
     * int values of hex nums
     */
    public int[] parseCardsID(String cardsID) {
        // Kept as {0} if the input cannot be split, e.g. when it is null.
        int[] id = { 0x0 };
        try {
            // Example: " 0x5F, 0x1A" gives {95, 26}.
            String[] ID = cardsID.trim().split(",");
            id = new int[ID.length];

            for (int i = 0; i < ID.length; i++) {
                ID[i] = ID[i].trim();
                // Drops a two-character prefix from each trimmed item before parsing as hex.
                ID[i] = ID[i].substring(2);
                // If an item fails to parse, the array is returned with that entry and all later
                // ones left at 0.
                id[i] = Integer.valueOf(ID[i], 16).intValue();

                log.warn("parseCardsID id[" + i + "]=" + id[i]);
            }

        } catch (Exception e) {
            log
                    .error("parseCardsID-", e);
        }

        return id;
    }
    /**
     * Handles messages from the communicators; only MTDensiteMW command 4177 is acted on, and
     * exceptions are logged.
     */
    public void updateCommand(Object o) {
        byte[] vbi_detect_msg = null;
        try {
            if (o instanceof MTDensiteMW) {
                MTDensiteMW mwMsg = (MTDensiteMW) o;

                switch (mwMsg.commandType) {
                // When the 4-byte payload starts with 0 and has bit 0x04 set in its second byte,
                // that bit is cleared and the payload is sent back in a command to the slot chosen
                // in gui.slots; e.g. 0x05 becomes 0x01.
                case 4177: // VBI_DETECT_CONFIG
                    vbi_detect_msg = mwMsg.getMessage();
                    log
                            .warn("VBI_DETECT_CONFIG rec " + vbi_detect_msg[0]
                                    + " " + vbi_detect_msg[1]);

                    // if wss is present, clear it
                    if ((vbi_detect_msg.length == 4)
                            && (vbi_detect_msg[0] == 0x00)
                            && ((vbi_detect_msg[1] & 0x04) == 0x04)) {
                        // Masking with 0xFB clears bit 0x04 and keeps every other bit.
                        vbi_detect_msg[1] = (byte) (vbi_detect_msg[1] & 0xfb); // clear
                        // the WSS bit

                        log
                                .warn("We should clear wss "
                                        + vbi_detect_msg[1]);

                        byte m[] = { 16, 82,
                            vbi_detect_msg[0], vbi_detect_msg[1],
                            vbi_detect_msg[2], vbi_detect_msg[3],

                        };
                        int index;

                        // The slot comes from the list selection, not from the message.
                        index = gui.slots.getSelectedIndex() + 1;
                        densite_eth.sync_send((byte) index, m);

                    }
                    break;

                default:
                    break;
                }

            }
        } catch (Exception e) {
            log.error("updateCommand", e);
        }

    }
    /*
     * Get the extension of the administration file.
     */
    private String getExtension(File f) {
        // Returns null unless there is a dot that is neither the first nor the last character.
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // Example: ".hidden" and "name." give null, "a.tar.gz" gives "gz".
        if ((i > 0) && (i < (s.length()) - 1)) {
            ext = s.substring(i + 1).toLowerCase();
        }

        return ext;
    }
    /**
     * ************************************************************************ *
     * ETH * *
     * ************************************************************************
     */
    public void upgradeButtonActionPerformedETH(ActionEvent evt) {

        // Runs the CPU-ETH upgrade on a worker thread.
        Thread t = new Thread() {
            int sel;

            public void run() {
                sel = gui
                        .showMessageResponse(
                                "During the upgrade process DO NOT:\n"
                                        + "- remove cards from Densit\u00e9 frame\n"
                                        + "- remove controller from Densit\u00e9 frame\n"
                                        + "- unplug power cord from Densit\u00e9 frame\n"
                                        + "- disconnect network cables between computer and Densit\u00e9 frame"
                                        + "\n\nContinue upgrade?",
                                "Upgrade CPU-ETH", 1);
                // An answer of 1 cancels before any control is changed.
                if (sel == 1)
                    return;

                messages.clear();
                enableProgrammingETH(false);
                enableUpgradeETH(false);
                enableBrowsingETH(false);
                gui.connectButtonETH.setEnabled(false);
                // The cards and ABT tabs are disabled so the tab change handler cannot close this
                // connection mid-upgrade.
                gui.tabbedPane.setEnabledAt(0, false);
                gui.tabbedPane.setEnabledAt(2, false);

                // Keeps connectToCPU, which programMainCPU and programFPGA_ETH call during the
                // run, from re-enabling browsing.
                cpueth_isUpgrading = true;
                gui.ethStatus.setText("Upgrading...");

                // Success leaves the upgrade button off; failure re-enables it so the user can
                // retry with the same file.
                if (batchETH()) {
                    gui.ethStatus.setText("Upgrade successful");
                    gui.selectETH.setSelected(false);
                    gui.setColorETH(new Color(200, 255, 200));
                    enableUpgradeETH(false);

                } else {
                    gui.ethStatus.setText("Upgrade failed");
                    enableUpgradeETH(true);
                    gui.setColorETH(Color.PINK);
                }
                
                // Cleared before the controls are restored, after batchETH has returned.
                cpueth_isUpgrading = false;

                gui.pbETH.setValue(0);
                gui.pbETH.setString(null);

                enableProgrammingETH(true);
                enableBrowsingETH(true);
                gui.connectButtonETH.setEnabled(true);
                gui.tabbedPane.setEnabledAt(0, true);
                gui.tabbedPane.setEnabledAt(2, true);

            }
        };
        t.start();
    }
    private boolean batchETH() {
        // Starts true so the FPGA steps can run when cpuUpgradeAllowed is false. Each step runs
        // only if the previous ones succeeded; the rescue step does not depend on
        // fpgaMainUpgradeAllowed.
        boolean ret = true;
                
        // The CPU goes first, then the main FPGA, then the rescue FPGA.
        if (cpuUpgradeAllowed) {
            ret = processMainCPU();
        }

        if (ret && fpgaMainUpgradeAllowed) {
            log.debug("client: calling processFPGA_CPU");
            ret = processFPGA_CPU(1);
        }
        else
            log.warn("client: fpgaMain upgrade not executed");

        if (ret && fpgaRescueUpgradeAllowed)
            ret = processFPGA_CPU(2);
        else
            log.warn("client: fpgaRescue upgrade not executed");

        // False if any step that ran failed; steps that were not allowed do not affect the result.
        return ret;
    }
    /**
     * Enters boot for the main CPU, asking the user on each failure, then erases and programs in a
     * loop until success, abort or a non-retry answer. Returns true only after programMainCPU
     * succeeds.
     */
    private boolean processMainCPU() {
    	int resp;
        // In this loop 1 aborts, 0 retries, and any other answer goes on to erase anyway.
        for (;;) {
            if (enterMainBootCPU()) {
                break;
            } else {
                resp = gui
                        .showMessageResponse(
                                "Error programming main CPU."
                                        + "\nSetting upgrade mode on selected target failed.\nRetry?",
                                "Main CPU ", 2);
                if (resp == 1)
                    return false;
                if (resp != 0)
                    break;
            }
        }

        do { 
	        // The checksum is reset on every attempt so retried bytes are not counted twice.
	        checksumETH = 0;
	        if (eraseMainCPU()) {
	            if (programMainCPU()) {
	                messages.add("Main CPU upgrade successful.\n");
	                // currentCPUVer holds whatever connectToCPU's thread has read by the time
	                // programMainCPU returns.
	                messages.add("New main CPU version: " + currentCPUVer + "\n");
	                messages.add(" ");
	                return true;
	            } else {
	            	// The resynchronisation message is sent before the dialog on every programming
	            	// or erase failure.
	            	resynchronizeMainCPU();
	                resp = gui.showMessageResponse("Error programming main CPU.\n"
	                        + "Programming finished with errors.\nRetry?",
	                        "Main CPU ", 2);
	                if (resp == 1)
	                    return false;
	            }
	        } else {
	        	resynchronizeMainCPU();
	            resp = gui.showMessageResponse("Error programming main CPU.\n"
	                    + "Erasing FLASH blocks failed.\nRetry?",
	                    "Main CPU ", 0);
	            // The loop repeats only on answer 0.
	            if (resp == 1)
	                return false;
	        }
	    } while (resp == 0);
	
	    return false;
    }
    private boolean enterMainBootCPU() {
        // Entering main CPU in BOOT
        try {
        	byte[] swap = null;        	
            // The image must have been loaded by readHexFile.
            swap = msgMainCPU;        	

            if (swap == null) {
                gui.showMessage(
                        "Cannot upgrade main CPU.\r\nNo data available.\r\n"
                                + "Try reloading the upgrade file.",
                        "Upgrade CPU-ETH", 0, true);
                return false;
            }

            // From the application the controller is asked for mode 0 and given three seconds to
            // restart in boot.
            if (!densite_cpu.isInBoot()) {
                log.warn("client: NOT in BOOT");
                if (densite_cpu.sync_set_upgrade_mode(0) != 0)
                {
                    log.error("client: error trying to enter in UPGRADE mode");
                    return false;
                }
                log.info("client: UPGRADE_FIRM ok");
                Thread.sleep(3000);
            } 

            log.warn("client: in BOOT"); 

            // In boot the upgrade connection is opened and mode 0 is requested again; any failure
            // returns false.
            if (!densite_cpu.initBootConnection())
                return false;
            densite_cpu.initMainObjects();
            
            int res = densite_cpu.sync_set_upgrade_mode(0);
            if (res != 0) {
                log.error("client: in boot; error trying to enter in UPGRADE mode: "
                                + res);
                return false;
            } 
            // Marks the communicator as in upgrade mode until programMainCPU clears it after the
            // end message.
            densite_cpu.setIsInUpgradeMode(true);
            return true;            
        } catch (InterruptedException e) {
            log.error(e.getStackTrace());
            return false;
        }
    }
    private void resynchronizeMainCPU() {
        // One hundred 0x1B bytes with a 3000 timeout; the result is not checked.
        byte swUp[] = new byte[100];
        for (int i = 0; i < 100; i++)
            swUp[i] = 0x1B; // ESCAPE
        log.warn("sending resynchronize MainCPU msg");
        densite_cpu.sync_set_upgrade_data(swUp, 3000);
    }
	private boolean eraseMainCPU() {
        // One step per 1024-byte chunk plus 5 for each of the five erases; e.g. msgLength 50000
        // gives 48 + 25 = 73.
        int pbSize = msgLength / 1024 + 25;
        gui.pbETH.setMinimum(0);
        gui.pbETH.setMaximum(pbSize);
        gui.pbETH.setValue(0);
        // Blocks 3 to 7 are erased in order, one second apart, and the first failure stops the
        // erase.
        for (int i = 3; i <= 7; i++) {
            if (!eraseFlashCPU(i)) {
                log.error("ERROR erasing flash " + i);
                return false;
            }
            log.info("OK Erasing flash " + i);
            gui.pbETH.setValue(gui.pbETH.getValue() + 5);
            gui.pbETH.setString("Upgrading main CPU...   "
                    + String.valueOf((int) (gui.pbETH.getPercentComplete() * 100))
                    + "%");

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.error(e.getStackTrace());
                return false;
            }
        }
        return true;
    }


  /**
   * Sends msgMainCPU in 1024-byte chunks, adding every byte to checksumETH, then the checksum
   * message and the end message, then reconnects on port 5100. Returns false on any rejected
   * message; an interrupted wait after the end message still returns true.
   */
  private boolean programMainCPU() {
    int i = 0;
    int k;
    int j = 0;
    while(i < msgLength) {
      if(msgLength - i >= 1024) {
        j = 1024;
      }
      else {
        j = msgLength - i;
      }
      // Example: a full 1024-byte chunk gets 1024 * 0.02 = 20.48, truncated to 20.
      int timeOut = (int) (j * 0.02);
      byte[] chunk = new byte[j];
      for(k = 0; k < j; k++) {
        chunk[k] = msgMainCPU[i + k];
        checksumETH += msgMainCPU[i + k];
      }
      // This call answers -1 for an accepted chunk, unlike the checksum and end messages, which
      // answer 0.
      int err = densite_cpu.sync_set_upgrade_data(chunk, timeOut);
      // only -1 is accepted as a successful chunk write
      if(err != -1) {
        if(err == 255) {
          log.error("ERROR FF writing data");
          return false;
        }
        else {
          // ERROR
          log.error("ERROR " + err + " writing data");
          return false;
        }
      }
      gui.pbETH.setValue(gui.pbETH.getValue() + 1);
      gui.pbETH.setString("Upgrading main CPU...   " +
                          (int) (gui.pbETH.getPercentComplete() * 100) + "%");
      i = i + j;
    }

    //send the checksum
    byte[] cksMsg = new byte[3];
    // The checksum message's own first two bytes are added before the sum is sent as its third
    // byte, so the sum covers erase commands, all data and these two bytes, modulo 256.
    checksumETH += 27;
    cksMsg[0] = 27;
    checksumETH += 85;
    cksMsg[1] = 85;
    cksMsg[2] = checksumETH;
    int err = densite_cpu.sync_set_upgrade_data(cksMsg, 5000);
    if(err != 0) {
      log.error("CKS ERROR programing");
      return false;
    }
    checksumETH = 0;
    log.info("CKS ok!");

    //send the message to put the board in the application
    byte[] msgEOP = new byte[2];
    // The end message is 27 followed by -86 (0xAA).
    msgEOP[0] = 27;
    msgEOP[1] = -86;
    err = densite_cpu.sync_set_upgrade_data(msgEOP, 5000);
    if(err != 0) {
      log.error("ERROR end of programming");
      return false;
    }
    log.info("OK end of programming: reconnecting to port 5100");
    try {
      // Waits ten seconds for the controller to restart before clearing the upgrade flag and
      // reconnecting.
      Thread.sleep(10000);
      densite_cpu.setIsInUpgradeMode(false);

      // connectToCPU starts its own thread; the five-second wait gives it time to reconnect before
      // processMainCPU reads currentCPUVer.
      connectToCPU();
      Thread.sleep(5000);
    }
    catch (InterruptedException ex) {
      log.error(ex.getStackTrace());
    }
    return true;
  }
  /**
   * Type 1 is the main FPGA and type 2 the rescue FPGA; any other value returns false. Enters boot
   * the same way as enterMainBootCPU but requests mode type, then waits for an unsolicited answer
   * of 2.
   */
  private boolean enterMainBootFPGA(int type) {
    try {
      if(type == 1) {
        if(this.msgMainFPGA == null) {
          gui.showMessage("Cannot upgrade main FPGA.\r\nNo data available.\r\n" +
                          "Try reloading the upgrade file.", "Upgrade CPU-ETH",
                          JOptionPane.ERROR_MESSAGE, true);
          return false;
        }
      }
      else if(type == 2) {
        if(this.msgRescueFPGA == null) {
          gui.showMessage(
              "Cannot upgrade rescue FPGA.\r\nNo data available.\r\n" +
              "Try reloading the upgrade file.", "Upgrade CPU-ETH",
              JOptionPane.ERROR_MESSAGE, true);
          return false;
        }
      }
      else {
        return false;
      }
      // From the application, mode type is requested and the controller gets three seconds to
      // restart in boot.
      if(!densite_cpu.isInBoot()) {
        log.warn("client: NOT in BOOT");
        if(densite_cpu.sync_set_upgrade_mode(type) != 0) {
          log.error(
              "client: FPGA: error trying to enter in UPGRADE mode 1");
          return false;
        }
        else {
          log.info("client: UPGRADE_FIRM 1 ok");
        }
        //now, it is time to wait for the boot process
        Thread.sleep(3000);
      }
      log.info("client: FPGA: in BOOT");

      //init upgrade port
      if(!densite_cpu.initBootConnection()) {
        return false;
      }
      densite_cpu.initMainObjects();

      // In boot the same mode is requested again on the upgrade connection.
      int err = densite_cpu.sync_set_upgrade_mode(type);
      if(err != 0) {
        log.error(
            "client: FPGA in boot: error trying to enter in UPGRADE mode 1" +
            err);
        return false;
      }
      densite_cpu.setIsInUpgradeMode(true);

      // An answer other than 2 within the 3000 argument fails the entry.
      err = densite_cpu.sync_get_unsolicited(3000);
      if(err != 2) {
        log.error("client: error trying to erase FPGA " + err);
        return false;
      }
    }
    catch (InterruptedException ex) {
      log.error(ex.getStackTrace());
      return false;
    }
    return true;
  }
  /**
   * Sends the FPGA image in 264-byte blocks, each preceded by a one-byte 0 message, expects 2 for
   * every message, ends with a single 0xFF byte, then returns the controller to its application
   * and reconnects.
   */
  private boolean programFPGA_ETH(int type) {
    int block_size = 264;
    String partType;
    int i = 0;
    // Sent before every block and expected to be answered with 2.
    byte[] msgWillFollow = {
        0};
    // The end-of-data message is the single byte 0xFF (-1).
    byte[] msgEOP = {
        -1};
    byte[] fpgaBlock = new byte[block_size];
    byte[] msgFPGA;
    int err;
    if(type == 1) {
      msgFPGA = this.msgMainFPGA;
      partType = "main";
    }
    else if(type == 2) {
      msgFPGA = msgRescueFPGA;
      partType = "rescue";
    }
    else {
      return false;
    }

    try {
      // Example: a 2640-byte image gives 10 blocks and a bar maximum of 10.
      int numBlocks = msgFPGA.length / block_size;
      int ind1 = 0;
      gui.pbETH.setMinimum(0);
      gui.pbETH.setMaximum(numBlocks);
      gui.pbETH.setValue(ind1);

      // msgFPGA.length must be a multiple of 264, since each block copies 264 bytes without a
      // bound check.
      while(i < msgFPGA.length) {
        //set the DATA_WILL_FOLLOW command
        for(int j = 0; j < block_size; j++) {
          fpgaBlock[j] = msgFPGA[i + j];
        }

        // Any answer other than 2 aborts the whole FPGA image.
        err = densite_cpu.sync_set_upgrade_data(msgWillFollow, 2000);
        if(err != 2) {
          log.error(
              "client: error trying to send DATA_WILL_FOLLOW" +
              err);
          return false;
        }

        err = densite_cpu.sync_set_upgrade_data(fpgaBlock, 2000);

        if(err != 2) {
          log.error(
              "client: error trying to program FPGA block " + err);
          return false;
        }

        //update
        i += block_size;

        gui.pbETH.setValue(++ind1);
        gui.pbETH.setString("Upgrading " + partType + " FPGA...   " +
                            (int) (gui.pbETH.getPercentComplete() * 100) + "%");

        log.info("OK programming FPGA block " + ind1);

      } //END OF PROGRAMMING FPGA

      log.error("client: SENDING END_OF_DATA");
      err = densite_cpu.sync_set_upgrade_data(msgEOP, 2000);
      if(err != 2) {
        log.error(
            "client: error trying to send END_OF_DATA" +
            err);
        return false;
      }

      //now, it is time to wait for the boot process
      Thread.sleep(3000);
      log.info("client: CONNECTING to upgrade port 5101");
      // After the end message the boot connection is reopened before asking to return to the
      // application.
      if(!densite_cpu.initBootConnection()) {
        return false;
      }
      log.info("client: STARTING receive task");
      densite_cpu.initMainObjects();

      log.info("client: SENDING CMD_RETURN_TO_APPLICATION");
      densite_cpu.setIsInUpgradeMode(false);
      // The controller must answer 0 to return to its application.
      err = densite_cpu.sync_return_to_app();
      if(err != 0) {
        log.error(
            "client: ERROR ACK not received to confirm return to application");
        return false;
      }
      else {
        log.info("OK end of programming FPGA: reconnecting to port 5100");
        // Waits ten seconds, then reconnects and gives the connect thread five seconds, as after a
        // CPU upgrade.
        Thread.sleep(10000);
        connectToCPU();
        Thread.sleep(5000);
      }
      log.info("client: ret to APP:" + err);
    }
    catch (InterruptedException ex) {
      log.error(ex.getStackTrace());
      return false;
    }
    return true;
  }
  /**
   * Enters boot for the given FPGA type with user retry, then programs with user retry. In the
   * boot loop 1 aborts, 0 retries, and any other answer goes on to programming; in the programming
   * loop only 0 retries.
   */
  private boolean processFPGA_CPU(int type) {
    int result;
    int value;
    String verStr = "";
    // Any type above 1 is reported as rescue.
    String partType = (type > 1) ? "rescue" : "main";
    do {
      if(enterMainBootFPGA(type) == true) {
        break;
      }
      else {
        value = gui.showMessageResponse("Error programming " + partType +
                                        " FPGA." +
                                        "\n" +
                                        "Setting upgrade mode on selected target failed.\n" +
                                        "Retry?",
                                        partType + " FPGA", 2);
        if(value == 1) {
          return false;
        }
        else if(value == 0) {
          continue;
        }
      }
    }
    while(value == 0);
    do {
      if(programFPGA_ETH(type) == true) {
        // The rescue FPGA has no version to report; the main one shows currentMainFPGAVer as read
        // by the reconnect.
        if(type > 1) {
          verStr = "Not available";
        }
        else {
          verStr = Integer.toString(currentMainFPGAVer);
        }
        messages.add("Upgrade " + partType + " FPGA successful.\n");
        messages.add("New " + partType + "FPGA version: " + verStr + "\n");
        messages.add(" ");
        return true;
      }
      else {
        result = gui.showMessageResponse("Error programming " + partType +
                                         " FPGA.\n" +
                                         "Programming finished with errors.\n" +
                                         "Retry?",
                                         partType + " FPGA", 2);
        // Answer 1 aborts; any answer other than 0 or 1 also ends the loop with false.
        if(result == 1) {
          return false;
        }
      }
    }
    while(result == 0);
    return false;
  }
  /**
   * Called for a table row to refresh its message; synchronized because the row state is shared
   * with the upgrade thread. In state 2 it compares the card's version with the zip's application
   * version. Example: card 120 with file 125 shows "Ready", with file 120 "Upgrade has same
   * version", with file 115 "Upgrade has older version".
   */
  public synchronized void updateSelected(final int row) {

    if(log.isDebugEnabled()) {
      log.debug("updateSelected called for row " + row + " cardState=" +
                cardsStatus.cardState[row]);
    }

    // The stored card version must be a decimal integer string; otherwise new Integer throws out
    // of this method.
    Integer verObj = new Integer(this.cardsStatus.cardVersion[row]);
    int unitVer = verObj.intValue();
    int fileVer = -1;
    try {
      // A file version of "?" or any non-integer leaves fileVer at -1 and shows the
      // unknown-version message.
      Integer ver1 = new Integer(app_param.version);
      fileVer = ver1.intValue();
    }
    catch (NumberFormatException e) {
      log.error("updateSelected - file version invalid", e);
    }

    // States 0 and 1 both show "---".
    if(cardsStatus.cardState[row] == 0) {
      cardsStatus.cardMsg[row] = "---";
    }
    else if(cardsStatus.cardState[row] == 1) {
      cardsStatus.cardMsg[row] = "---";
    }
    else if(cardsStatus.cardState[row] == 2) {
      // A card that started in boot mode (initial mode 2) shows "Ready" without any version
      // comparison.
      if(fileVer == -1) {
        cardsStatus.cardMsg[row] = "Upgrade has unknown version";
      }
      else if(cardsStatus.cardInitialMode[row] == 2) {
        cardsStatus.cardMsg[row] = "Ready";
      }
      else if(unitVer == fileVer) {
        cardsStatus.cardMsg[row] = "Upgrade has same version";
      }
      else if(unitVer > fileVer) {
        cardsStatus.cardMsg[row] = "Upgrade has older version";
      }
      else {
        cardsStatus.cardMsg[row] = "Ready";
      }
    }

    // The upgrade button is left alone while any card is upgrading.
    if(!cardsStatus.isAnyUpgrading()) {
      gui.upgradeButton.setEnabled(cardsStatus.isAnySelected());
    }
    gui.updateCardMsg(row);
  }
  /**
   * Status 0 shows the error icon only while isConnected is set; other statuses change nothing.
   */
  public void updateCommunicationStatusETH(int status) {
    if(status == 0) {
      if(isConnected) {
        gui.connectLabelETH.setIcon(gui.communication_error);
      }
    }
  }
  /**
   * Same rule for the cards tab's connection icon.
   */
  public void updateCommunicationStatus(int status) {
    if(status == 0) {
      if(isConnected) {
        gui.connectLabel.setIcon(gui.communication_error);
      }
    }
  }
  /**
   * Same rule for the ABT connection icon.
   */
  public void updateCommunicationStatusABT(int status) {
    if(status == 0) {
      if(isConnected) {
        gui.connectLabelABT.setIcon(gui.communication_error);
      }
    }
  }
  private void cleanTab_ABT() {
    // The connection is closed only when both the shared flag is set and a device object exists.
    if(isConnected) {
      if(abt != null) {
        abt.closeConnection();
        isConnected = false;
      }
    }
    msgMainCPU_ABT = null;
    msgFPGA_ABT = null;
    // Only the application and FPGA records are cleared, the two that the ABT path uses.
    app_param.clearAll();
    fpga_param.clearAll();
    currentCPUVer_ABT = -1;
    currentFPGAVer_ABT = -1;
    upgradeCPUver_ABT = -1;
    upgradeFPGAver_ABT = -1;
    cpuFileOK_ABT = false;
    fpgaFileOK_ABT = false;
    cpuUpgradeAllowed_ABT = false;
    fpgaUpgradeAllowed_ABT = false;
    abt_isUpgrading = false;
    gui.resetAbtTab();
    abt = null;
  }
  /**
   * Toggles on the shared isConnected flag.
   */
  public void connectButtonActionPerformedABT() {
    if(isConnected) {
      disconnectFromABT();
    }
    else {
      connectToABT();
    }
  }
  /**
   * Connects to the ABT device on a worker thread and reads its CPU and FPGA versions.
   */
  public void connectToABT() {
    new Thread() {
      public void run() {
        try {
          gui.connectLabelABT.setIcon(gui.communication_off);
          String ip = gui.ipTextABT.getText();
          // An invalid address disables browsing before any device object is created.
          if(ip == null || !isValidIPAddress(ip)) {
            gui.showMessage("Please type a valid IP address.", "Connect",
                            JOptionPane.ERROR_MESSAGE, true);
            isConnected = false;
            enableBrowsingABT(false);
            gui.browseButtonABT.setEnabled(false);
          }
          else {
            gui.connectButtonABT.setText("Connecting");
            abt = new MTProtocolABT(ip, MTClientIAP.this);
            if((abt.initConnection()) == true) {
              log.info("client: connected on ABT " + ip);
              gui.connectLabelABT.setIcon(gui.communication_ok);
              abt.initMainObjects();
              isConnected = true;
              // Browsing is not re-enabled while an ABT upgrade is running.
              if(!abt_isUpgrading) {
                enableBrowsingABT(true);
              }
              currentCPUVer_ABT = abt.getVersionMainCPU();
              // The FPGA version is read after sync_get_ext_prog_version, the same order batchABT
              // uses.
              abt.sync_get_ext_prog_version();
              currentFPGAVer_ABT = abt.getVersionMainFPGA();
              log.info("client: ABT ver. CPU=" +
                       currentCPUVer_ABT + " ver. FPGA=" + currentFPGAVer_ABT);
              gui.abtCPUVersion.setText(Integer.toString(currentCPUVer_ABT));
              gui.abtFPGAVersion.setText(Integer.toString(currentFPGAVer_ABT));
            }
            else {
              gui.showMessage("Cannot establish connection to " + ip + ".",
                              "Connect",
                              JOptionPane.ERROR_MESSAGE, true);
              isConnected = false;
              enableBrowsingABT(false);
            }
          }
          if(isConnected) {
            gui.connectButtonABT.setText("Disconnect");
          }
          else {
            gui.connectButtonABT.setText("Connect");
          }
        }
        catch (Exception ex) {
          log.error("connect ABT error ", ex);
        }
      }
    }.
        start();
  }
  /**
   * Needs a non-null abt; otherwise the exception is logged and nothing is reset.
   */
  public void disconnectFromABT() {
    try {
      abt.closeConnection();
      isConnected = false;
      msgMainCPU_ABT = null;
      msgFPGA_ABT = null;
      // Unlike cleanTab_ABT, the data record is also cleared here.
      data_param.clearAll();
      app_param.clearAll();
      fpga_param.clearAll();
      currentCPUVer_ABT = -1;
      currentFPGAVer_ABT = -1;
      upgradeFPGAver_ABT = -1;
      upgradeCPUver_ABT = -1;
      cpuFileOK_ABT = false;
      fpgaFileOK_ABT = false;
      cpuUpgradeAllowed_ABT = false;
      fpgaUpgradeAllowed_ABT = false;
      abt_isUpgrading = false;
      gui.resetAbtTab();
      abt = null;
    }
    catch (Exception e) {
      log.error("disconnect CPU error " + e.getMessage());
    }
  }
  /**
   * Runs when the ABT select checkbox changes: a component with a file name becomes allowed, and
   * any allowed component older than the installed one needs confirmation. With nothing allowed
   * the checkbox is unticked.
   */
  public void selectActionPerformedABT() {
    int cpuFileOlder = 0;
    int fpgaFileOlder = 0;
    String text = "";
    gui.setColorABT(Color.WHITE);

    if(gui.selectABT.isSelected()) {
      if(app_param.file_name != null) {
        cpuUpgradeAllowed_ABT = true;
      }
      if(fpga_param.file_name != null) {
        fpgaUpgradeAllowed_ABT = true;
      }
      if(!cpuUpgradeAllowed_ABT && !fpgaUpgradeAllowed_ABT) {
        gui.abtStatus.setText("Upgrade files not valid");
        gui.upgradeButtonABT.setEnabled(false);
        gui.selectABT.setSelected(false);
        return;
      }
      else {
        // A strictly higher installed version marks the file as older; equal versions pass.
        if(cpuUpgradeAllowed_ABT && currentCPUVer_ABT > upgradeCPUver_ABT) {
          cpuFileOlder = 1;
        }
        if(fpgaUpgradeAllowed_ABT && currentFPGAVer_ABT > upgradeFPGAver_ABT) {
          fpgaFileOlder = 1;
        }
        if(cpuFileOlder != 0 || fpgaFileOlder != 0) {
          // Example: both older gives "Upgrade has older version (CPU,FPGA)", only the CPU older
          // gives "Upgrade has older version (CPU)".
          text =
              "Upgrade has older version (" + ( (cpuFileOlder != 0) ? "CPU" : "")
                                               + ( ( (fpgaFileOlder & cpuFileOlder) != 0) ? "," : "")
                                               + ( (fpgaFileOlder != 0) ? "FPGA)" : ")");
          gui.abtStatus.setText(text);
          int result = gui.showMessageResponse(
              "The upgrade version is older than the current version.\nSome features and functionality may be lost.\nPlease contact Acme Technical Support for more information.\nContinue anyway?",
              "Upgrade ABT ", 1);
          // Only answer 0 enables the upgrade; any other answer unticks the checkbox.
          if(result == 0) {
            gui.upgradeButtonABT.setEnabled(true);
            gui.abtStatus.setText("Ready...");
          }
          else {
            gui.upgradeButtonABT.setEnabled(false);
            gui.selectABT.setSelected(false);
            return;
          }
        }
        else {
          gui.upgradeButtonABT.setEnabled(true);
          gui.abtStatus.setText("Ready...");
        }
      }
    }
    else {
      gui.upgradeButtonABT.setEnabled(false);
      gui.abtStatus.setText("...");
    }
  }
  private void enableProgrammingABT(boolean status) {
    gui.selectABT.setEnabled(status);
  }
  private void enableBrowsingABT(boolean status) {
    gui.browseButtonABT.setEnabled(status);
  }
  private void enableUpgradeABT(boolean status) {
    gui.upgradeButtonABT.setEnabled(status);
  }
  /**
   * Runs the ABT upgrade on a worker thread with the other two tabs disabled.
   */
  public void upgradeButtonActionPerformedABT(ActionEvent event) {
    new Thread() {
      int sel;

      public void run() {
        sel = gui.showMessageResponse(
            "During the upgrade process DO NOT:\n- unplug power cord from ABT device\n- disconnect network cables between computer and ABT device\n\nContinue upgrade?",
            "Upgrade ABT", 1);
        // Only NO_OPTION (1) cancels; any other answer starts the upgrade.
        if(sel == JOptionPane.NO_OPTION) {
          return;
        }
        messages.clear();
        enableProgrammingABT(false);
        enableUpgradeABT(false);
        enableBrowsingABT(false);
        gui.connectButtonABT.setEnabled(false);
        gui.tabbedPane.setEnabledAt(0, false);
        gui.tabbedPane.setEnabledAt(1, false);
        // Keeps connectToABT from re-enabling browsing during the run.
        abt_isUpgrading = true;
        gui.abtStatus.setText("Upgrading...");
        // Success leaves the upgrade button off; failure re-enables it for a retry.
        if(batchABT() == true) { //SUCCESS
          gui.abtStatus.setText("Upgrade successful");
          gui.selectABT.setSelected(false);
          gui.setColorABT(new Color(200, 255, 200));
          enableUpgradeABT(false);
        }
        else { //FAILED
          gui.abtStatus.setText("Upgrade failed");
          enableUpgradeABT(true);
          gui.setColorABT(Color.PINK);
        }
        // Cleared only after batchABT has returned.
        abt_isUpgrading = false;
        gui.pbABT.setValue(0);
        gui.pbABT.setString(null);
        enableProgrammingABT(true);
        enableBrowsingABT(true);
        gui.connectButtonABT.setEnabled(true);
        gui.tabbedPane.setEnabledAt(0, true);
        gui.tabbedPane.setEnabledAt(1, true);
      }
    }.
        start();
  }


  /**
   * Reads infoext.txt for the ABT device: the CPU version comes from the zip name, the FPGA
   * version from FPGA_VERSION, and the descriptor's CARD_ID must equal the connected device's ID.
   * Any exception, such as a non-numeric version, returns false.
   */
  private boolean readZipFile_ABT() {
    String filename = "";
    int index1, index2;
    
    try {
      // Only the two records the ABT path uses are cleared.
      app_param.clearAll();
      fpga_param.clearAll();
      
      // load the upgrade descriptor from the archive
      String app_file = findFileInZip("infoext.txt");
      // A missing descriptor returns false.
      ZipEntry ze = zf.getEntry(app_file);
      if (ze == null)
        return false;

      InputStream is = zf.getInputStream(ze);
      pr = new Properties();
      pr.load(is);
      filename = file.getName();
      index1 = filename.lastIndexOf("-");
      index2 = filename.indexOf(".");
      // the CPU version is taken from the file name, between the last '-' and the first '.'
      if ((index1 != -1) && (index2 != -1) && (index1 < index2)) {
        app_param.version = filename.substring(index1 + 1, index2);
      } else {
        app_param.version = "?";
      }
      
      if (log.isDebugEnabled()) {
        log.debug("zip filename=" + filename + " version= " + app_param.version);
      }
      
      gui.mainCPU_ABT_Version.setText(app_param.version);
      // The zip name must carry a numeric version, e.g. "abt-31.zip" gives 31; "?" throws and
      // rejects the file.
      upgradeCPUver_ABT = Integer.parseInt(app_param.version);
          
      // Parse MTProps
      Enumeration index = pr.propertyNames();
      while (index.hasMoreElements()) {
        String key = (String) index.nextElement();

        if (key.compareToIgnoreCase("CARD_NAME") == 0)
          targetCard_name = (String)pr.get(key);
        else if (key.compareToIgnoreCase("CARD_ID") == 0){
          // Drops the two-character prefix and parses hex, as the card readers do.
          targetCard_id = String.valueOf(Integer.valueOf(((String) pr.get(key)).substring(2),16).intValue());
        } else if (key.compareToIgnoreCase("APPLICATION_FILE") == 0) {
          app_param.file_name = ((String) pr.get(key)).trim();
          app_param.type = "APPLICATION";
          app_param.property = "STATUS_APPLICATION";
        } else if (key.compareToIgnoreCase("APPLICATION_RANGE") == 0) {
          app_param.range = (String) pr.get(key);
        } else if (key.compareToIgnoreCase("APPLICATION_VERSION") == 0){
          // ignored: the CPU version comes from the file name
        } else if (key.compareToIgnoreCase("APPLICATION_PROG_MODE_ID") == 0) {
          app_param.prog_mode = (String) pr.get(key);
        } else if (key.compareToIgnoreCase("APPLICATION_PAGE_SIZE") == 0)
          app_param.page_size = (String) pr.get(key);
        else if (key.compareToIgnoreCase("APPLICATION_MSG_SIZE") == 0)
          app_param.msg_size = (String) pr.get(key);
        else if (key.compareToIgnoreCase("FPGA_FILE") == 0) {
          fpga_param.file_name = ((String) pr.get(key)).trim();
          fpga_param.type = "FPGA";
          fpga_param.property = "STATUS_FPGA";
        } else if (key.compareToIgnoreCase("FPGA_RANGE") == 0) 
          fpga_param.range = (String) pr.get(key);
        else if (key.compareToIgnoreCase("FPGA_VERSION") == 0){
          fpga_param.version = (String) pr.get(key);
          // FPGA_VERSION must be a decimal integer, since it is parsed here.
          upgradeFPGAver_ABT = Integer.parseInt(fpga_param.version);
        }
        else if (key.compareToIgnoreCase("FPGA_PROG_MODE_ID") == 0) {
          fpga_param.prog_mode = (String) pr.get(key);
        } else if (key.compareToIgnoreCase("FPGA_PAGE_SIZE") == 0)
          fpga_param.page_size = (String) pr.get(key);
        else if (key.compareToIgnoreCase("FPGA_MSG_SIZE") == 0) {
          fpga_param.msg_size = (String) pr.get(key);
        }
      }

      // The FPGA label is set after all keys are read; it shows null text if the key was absent.
      gui.mainFPGA_ABT_Version.setText(fpga_param.version);

      // check here if dev_ID in info text is for abtCard
      if (abt.getDev_ID() != Integer.parseInt(targetCard_id)) {
        // A device ID mismatch is reported only in the status text, without a dialog.
        gui.abtStatus.setText("Incorrect device ID found in upgrade file.");
        log.error("Bad DEVICE_ID in upgrade file");
        return false;
      }


    } catch (Exception e) {
      log.error(e.getStackTrace());
      return false;
    }

    return true;
  }
  private boolean batchABT(){
		
			// Entering the ABT tab clears all twelve records through cleanTab_CPU_ETH, so only the
			// application and FPGA records filled by readZipFile_ABT add to this maximum.
			int max_All = this.getProgressBarMax_All();	
		
  		gui.pbABT.setMinimum(0);
  		gui.pbABT.setMaximum(max_All);
  		gui.pbABT.setValue(0);
  		boolean status = true;
  		
      // The CPU image is sent first; with no application file the FPGA step still runs.
      if (app_param.file_name != null)	
        status = process_ABT(app_param,21);
  			
			// After the CPU image the boot connection is opened before the CPU version is read.
			if (status)
				status = abt.initBootConnection();
			
    	if (status) {
    		//	all is ok, update version 
    		this.currentCPUVer_ABT = this.abt.getVersionMainCPU();
    		this.gui.abtCPUVersion.setText(Integer.toString(this.currentCPUVer_ABT));
    	}
    	
		
      // The FPGA is programmed only when every earlier step succeeded.
      if (status) {
      	if (fpga_param.file_name != null) {
      		// Main objects are set up again before the FPGA image is sent.
      		abt.initMainObjects();
      		status = process_ABT(fpga_param,21);
      	}
	      
      }
      
    	// Versions are refreshed only after a fully successful run.
    	if (status) {
        abt.sync_get_ext_prog_version();
    		this.currentFPGAVer_ABT = this.abt.getVersionMainFPGA();
    		this.gui.abtFPGAVersion.setText(Integer.toString(this.currentFPGAVer_ABT));
      } 

      return status;
  }
  /**
   * Loads one ABT component into a buffer padded with 0xFF to whole pages, parses its range and
   * settings, maps the programming mode id to a device mode and calls program_ABT. Any exception
   * returns false.
   */
  private boolean process_ABT(Infoext params, int upgrade_ID_code){
  
  	boolean prog_ok = true;

    try {
  
    	if (params.file_name == null){
    		return false;
      	}
    	
    	// The entry is looked up ignoring case through findFileInZip.
    	ZipEntry zipEntry = zf.getEntry(findFileInZip(params.file_name));
    	if (zipEntry == null) {
    		log.error("processABT - update file: " + params.file_name + " not found");
    		return false;
    	}
    	
    	InputStream in = zf.getInputStream(zipEntry);
    		
    	// parse info about this stream
    	String range = params.range;
    	// Same range format as processCard: a two-character prefix on each side of '-', in hex.
    	String start_addr = range.substring(0, range.indexOf("-")).trim().substring(2);
    	String end_addr = range.substring(range.indexOf("-") + 1).trim().substring(2);
    		
    	int file_size, data_size;
    	// available() is taken as the entry's full size.
    	file_size = data_size = in.available();
    		
    	if (log.isDebugEnabled())
    		log.debug("processABT - " + params.type + " file size is : " + file_size + " start_addr:" + start_addr + " end_addr:" + end_addr);
    		
    	int page_size = Integer.parseInt(params.page_size);
    		
    	// round the data size up to a whole number of pages
    	int count = data_size/page_size;
    	// Example: 1000 bytes with page_size 256 pads data_size to 1024.
    	if (count * page_size < file_size)
    		data_size = (count + 1) * page_size;
    		
    	if (log.isDebugEnabled())		
    		log.debug("processABT - " + params.type + " We have to set : " + data_size);

    	byte[] data = new byte[data_size];
    	Arrays.fill(data, (byte) 0xFF);	// padd with 0xFF
    		
    	int index = 0;
    	// Reads until the whole file is in the buffer, since one read may return fewer bytes.
    	while (index < file_size){
    		int bread = in.read(data, index, file_size - index);
    		index += bread;
    	}
        
    	in.close();
    	// The unpadded and padded byte sums are only logged, so both can be compared in the log.
    	long sum = 0;
    	for (int i=0; i<file_size; i++){
    		sum += data[i] & 0xFF;
    	}	
    	log.debug("file_size=" + file_size + " data_size=" + data_size + " initial file checksum = " + sum);


    	sum = 0;
    	for (int i=0; i<data_size; i++){
    		sum += data[i] & 0xFF;
    	}
    	log.debug("file_size=" + file_size + " data_size=" + data_size + " padded file checksum = " + sum);
        
    	int start_address = Integer.parseInt(start_addr, 16);
    	int end_address = Integer.parseInt(end_addr, 16);
        
    	// The mode id is hex, so "0B" is 11 and "0F" is 15.
    	int mode = Integer.parseInt(params.prog_mode, 16);	
    	int msg_size = Integer.parseInt(params.msg_size);

    	String type = params.type;
    	
    	if (log.isDebugEnabled())
    		log.debug("processABT -  prog_mode/size= " + mode + "/" + msg_size);


	    	// map the programming mode id to the device mode (0 = CPU, 1 = FPGA)
	    	if (mode == 11)
	    		mode = 0;
	    	else if (mode == 15)
	    		mode = 1;
	    		
				// Mode 11 becomes 0 (CPU) and mode 15 becomes 1 (FPGA); any other value is passed
				// as is.
				if (!program_ABT(type, mode, page_size, msg_size, start_address, end_address, data, upgrade_ID_code)){
					gui.pb.setValue(0);
					return false;
				}
	    return prog_ok;
	    
    } catch (Exception e) {
    	log.error("processABT", e);
    }
    
    return false;
    }
  private boolean program_ABT(String type, int mode, int page_size, int msg_size, int start_address, int end_address,
                              byte[] data, int upgrade_ID_code) {


      log.info("mode : " + mode);
      log.info("page_size : " + page_size);
      log.info("msg_size : " + msg_size);
      log.info("start address : " + start_address);
      log.info("end address : " + end_address);
      log.info("Has to set  " + data.length);


      // Sends data to the ABT device with a three-byte address per message and checks it with an
      // unsigned byte sum. On NACK 10 when entering upgrade mode the device leaves the mode and
      // the entry is tried once more. Five consecutive bad answers abort; on exit the checksum is
      // sent after success and 0 after failure.
      int index = 0;
      long checkSum = 0;

      // Mode 0 is reported as CPU and any other mode as FPGA.
      String emulType = (mode==0) ? "CPU" : "FPGA";

      // Bytes are summed unsigned in a long, e.g. 0x01, 0xFF, 0xFF gives 511 with no wrap.
      for (int i = 0; i < data.length; i++)
          checkSum += data[i] & 0xFF;


      log.info("program_ABT - entering upgrade_mode");

        // Each mode change is followed by a one-second pause before checking the answer.
        int errCode = abt.sync_set_upgrade_mode((byte) mode);
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e1) {
          log.error("program_ABT -", e1);
        }

        // On NACK 10 the device leaves upgrade mode with checksum 0 and the mode is requested once
        // more; that second answer decides the run.
        if(errCode == 10){

          log.info("program_ABT - NACK 0A received, device already in upgrade mode, will exit upgrade mode");
          abt.sync_exit_upgrade_mode((long)0);

          try {
            Thread.sleep(1000);
          } catch (InterruptedException e1) {
            log.error("program_ABT -", e1);
          }

          //now try again
          log.info("program_ABT - re-entering upgrade mode");
          errCode = abt.sync_set_upgrade_mode((byte) mode);

        }

        boolean upgradeSuccess = true;

        try {
          Thread.sleep(1000);
        } catch (InterruptedException e1) {
          log.error("program_ABT -", e1);
        }

        // data.length must be a multiple of msg_size; otherwise the last copy throws and
        // process_ABT reports failure.
        if (errCode == 0) {
            log.info("program_ABT - starting to send the upgrade data to device ...");
            index = 0;
            int address = start_address;
            // 3-byte address header followed by the payload
            byte[] msg = new byte[msg_size + 3];
            // Resets on every success, so only five consecutive failures stop the loop.
            int errorsCount = 0;
            while (index < data.length) {

                msg[2] = (byte) (address & 0xFF);
                msg[1] = (byte) ((address >> 8) & 0xFF);
                msg[0] = (byte) ((address >> 16) & 0xFF);
                System.arraycopy(data, index, msg, 3, msg_size);

                // Unlike programCard, a failure resends the same message without rewinding to a
                // page start.
                errCode = abt.sync_set_upgrade_data(msg, 10000);

                if (errCode == 0) {
                    gui.pbABT.setValue(gui.pbABT.getValue() + 1);
                    String pctStr = miuDecFormat.format(gui.pbABT.getPercentComplete());
                    gui.pbABT.setString("Upgrading " + emulType + "...   " + pctStr);
                    index += msg_size;
                    address += msg_size;
                    errorsCount = 0;
                } else // TIMEOUT, ACK, NACK
                if (errCode == -1) {
                    log.error("programABT - TIMEOUT waiting for ACK, NACK from ABT");
                    errorsCount++;
                } else {
                    log.error(errCode + " bad for : " + address + " index : " + index);
                    errorsCount++;
                }

                // give up after 5 consecutive failures
                if (errorsCount >= 5) break;

            }


            // errorsCount is 0 only when every message was accepted.
            if (errorsCount == 0) {
              log.info(emulType + " programming was succesfull ...");
              // After a CPU image the bar text asks the user to wait for the device to restart.
              if (mode == 0) {
                gui.pbABT.setString(emulType + " upgrade successful. Please wait while the unit restarts.");
              }
              else {  
                gui.pbABT.setString(emulType + " upgrade successful.");
              }
            } else {
                log.info(emulType + " programming error");
                upgradeSuccess = false;
            }
        } else {
            log.error("The card doesn't accept the programation mode");
            upgradeSuccess = false;
        }

        //exit upgrade mode depending on success.
        if(upgradeSuccess) {

          try {
            Thread.sleep(1000);
          } catch (InterruptedException e1) {
            log.error("program_ABT -", e1);
          }

          // Exiting with the data checksum must answer 0 for the upgrade to count as successful.
          errCode = abt.sync_exit_upgrade_mode(checkSum);

          if(errCode!=0) {
            log.error("end of sending file, exit upgrade mode failed; response=" + errCode);
            upgradeSuccess=false;
          }
        }
        else {  // failure
          // After a failure the device leaves upgrade mode with checksum 0 and the answer is not
          // checked.
          abt.sync_exit_upgrade_mode((long)0);
        }

        //will return true if success or false if something went wrong.
        return upgradeSuccess;


  }


}
