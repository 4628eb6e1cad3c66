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

public class MTClientIAP implements MTUpdate, MIUInterface {
	
	/**
	 * Holds one image's upgrade parameters as strings. A null file_name means the archive has no
	 * such image.
	 */
	public class Infoext {
		String property = null;
		String type = null;
		String file_name = null;
		String range = null;
		String version = null;
		String prog_mode = null;
		String page_size = null;
		String msg_size = null;
		
		boolean rawDataAllowed = false;
		String raw_packet_size = null;
		String raw_timeout = null;
		
		public void clearAll(){		
			property = null;
			type = null;
			file_name = null;
			range = null;
			version = null;
			prog_mode = null;
			page_size = null;
			msg_size = null;
			
			rawDataAllowed = false;
		 	raw_packet_size = null;
		 	raw_timeout = null;
		}
	}
	
	private class MIUFileFilter extends FileFilter{
		private String[] extn = null;
		public MIUFileFilter(){	}
		
		public MIUFileFilter(String[] extn){
			this();
			if (extn!=null){
				this.extn= extn;
			}
		}
		
		public boolean accept(File f){
			// Directories are always accepted so the user can navigate the chooser.
			if (f.isDirectory()){return true;}
			if (getExtension(f)!=null){
				for (int i=0;i<extn.length;i++){
					// The extension match is case-sensitive.
					if (getExtension(f).equals(extn[i])){
						return true;
					}
				}
				return false;
			} else {
				return false;
			}			
		}
		
		public String getDescription(){
			String d="";
			for (int i=0;i<extn.length;i++){
				// For example, {"zip", "gz"} gives "zip, gz".
				d+=extn[i]+(i<extn.length-1?", ":"");
			}
			return d;
		}		
	}

	
	
	private static Logger log = Logger.getLogger(MTClientIAP.class);
	

	MTClientGUI gui;
	ZipFile zf;
	File file;
	boolean isConnected=false;

	/**
	 * Starting folder for the chooser, replaced by the folder of each approved selection.
	 */
	String lastPath = "C:\\MIU";
	
	String IPPattern =
	"([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])(\\.([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])){3}";
	
	Pattern ipPattern;
	Matcher ipMatcher;

	MTDensiteEth densite_eth=null; 


	public CardsStatus cardsStatus;
	Properties pr;
	String targetCard_name ="";
	String targetCard_id ="";

	String unsupportedCardsPath ="C:\\MIU";
	
	Vector messages = new Vector();
	Vector unsupportedCards = new Vector();	
		
	/**
	 * The percent pattern multiplies by 100: 0.456 is shown as "45.6 %".
	 */
	DecimalFormat miuDecFormat = new DecimalFormat("##0.0 %");			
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


	MTDensiteCPU densite_cpu;
	int currentCPUVer = -1;
	int currentMainFPGAVer = -1;

	
	int upgradeCPUver =-1;
	int upgradeMainFPGAver =-1;
	
	boolean cpuFileOK = false;
	boolean fpgaMainFileOK = false;
	boolean fpgaRescueFileOK = false;
	
	boolean cpuUpgradeAllowed =false;
	boolean fpgaMainUpgradeAllowed =false;
	boolean fpgaRescueUpgradeAllowed =false;
	
	boolean cpueth_isUpgrading =false;
	byte upgradeCksum=0;
	byte checksumETH= 0;
	 
	byte[] msgMainCPU=null;
	byte[] msgMainFPGA =null;
	byte[] msgRescueFPGA=null;

	int msgLength=0;

	public HMP18x1 hmp;
	public CRC16 crc16 = new CRC16();
		
	private int pbMax;
	private int pbMaxRaw;
		

	MTProtocolABT abt;
	int currentCPUVer_ABT = -1;
	int currentFPGAVer_ABT = -1;
	
	int upgradeCPUver_ABT =-1;
	int upgradeFPGAver_ABT =-1;
	
	boolean cpuFileOK_ABT = false;
	boolean fpgaFileOK_ABT = false;
	
	boolean cpuUpgradeAllowed_ABT =false;
	boolean fpgaUpgradeAllowed_ABT =false;
		
	boolean abt_isUpgrading =false;
	int checksumABT= 0;
	 
	byte[] msgMainCPU_ABT=null;
	byte[] msgFPGA_ABT =null;
	
	public MTClientIAP() {
		
		ipPattern = Pattern.compile(IPPattern);
		
		
		// Card status is created and reset before the GUI is built, so it exists when the GUI is
		// given this object.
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
	
	
	public boolean isValidIPAddress(String ip){
		
		ipMatcher = ipPattern.matcher(ip);
		// matches() requires the whole string to be an address, so surrounding spaces fail.
		return ipMatcher.matches();		
	}

	public void clearWSSActionPerformed(ActionEvent e) {
		
		log.info("clearing WSS, message {0x10 0x50,0x0} will be sent.");
		if (densite_eth != null) {
			byte[] data = { 0x10, 0x50, 0x00 };
			// Combo index 0 is slot 1.
			int slotNbr = gui.slots.getSelectedIndex() + 1;
			densite_eth.sync_send((byte) slotNbr, data);
			
		} else
			gui.showMessage(
							"Not connected ", 
							"Connecting", 
							0, 
							true);
	}

	public void exitAppActionPerformed(ActionEvent e) {
		
		
		// Both connections are closed before the JVM exits.
		disconnectFromCPU();
		disconnectFromETH();
		System.exit(0);

	}

	public void menuBarActionPerformed(ActionEvent e) {
		// do nothing
	}

	public void abortButtonActionPerformed (ActionEvent e) {
	
		// A response of 1 means the user declined, so nothing is cancelled.
		if (gui.showMessageResponse(
									"All pending card upgrades\n" +
									"except for the card currently upgrading\n" +
									"will be cancelled.\n\n" +
									"Abort upgrade?",
									"Upgrade Cards",
									1
									)== 
									1) return;
		
	
		
		// Only pending cards (state 2) are unticked. The card being upgraded is already in state 3
		// and keeps going.
		for (int k=0;k<20;k++){
			if (cardsStatus.cardState[k]==2){
				gui.cardsTable.setValueAt(new Boolean(false), k, 3);
			}
		}

		gui.abortButton.setEnabled(false);
	}



////////////////////////// upgradeButtonActionPerformed//////////////////////////

	public void upgradeButtonActionPerformed(ActionEvent e) {
		
		// The whole batch runs on its own thread so that the Swing event thread is not blocked
		// while cards are upgraded one after another.
		Thread upgradeThread = new Thread() {
			
			boolean ok = false;
			int slot;
			int sel;  // confirmation dialog response
			
			public void run() {
				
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
				
				// A response of 1 declines, as in the abort dialog. Any other response goes ahead
				// with the upgrade.
				if (sel != 1) {
				
				messages.clear(); // clear the message Vector
												
				enableProgramming(false);
				gui.upgradeButton.setEnabled(false);
				gui.tabbedPane.setEnabledAt(1, false);
				gui.tabbedPane.setEnabledAt(2, false);
				gui.clearWSS.setEnabled(false);

				// initialize card status
				
				for (int i = 0; i < 20; i++) {
					// Cards that failed on an earlier run (state 6) are put back to pending (state
					// 2), so they are retried along with the newly selected ones.
					if (cardsStatus.cardState[i] == 6)
						cardsStatus.cardState[i] = 2;
				}
				
				int n = 0;
				int i = 0;
					
				// Stops once two pending cards are found. The abort button is useful only when at
				// least one card would still be waiting behind the one being upgraded.
				while (n < 2 && i < 19) {
					if (cardsStatus.cardState[i++] == 2) n++;
				}
				
				gui.abortButton.setEnabled(n > 1);
				
				// Table rows 0–19 map to slots 1–20. Cards are handled strictly one at a time, in
				// slot order.
				for (i = 0; i < 20; i++) {
					// change card state for all cards pending upgrade
					if (cardsStatus.cardState[i] == 2) {
						
						cardsStatus.cardMsg[i] = "Upgrading...";
						gui.updateCardMsg(i);
						cardsStatus.cardState[i]= 3;
						slot = i + 1;
						
						// is the card an HMP-18x1 ?
						 
						if (cardsStatus.cardID[i]==95 && cardsStatus.cardName[i].startsWith("HMP-18")){
							
							log.info("upgradeButtonActionPerformed - upgrading  HMP-18x1 card in SLOT "+slot);
							cardsStatus.cardUpgradeLog[i]="";
							
							ok = hmp.batch(slot);
							
							if (ok) {
								
								cardsStatus.cardMsg[i] = "Upgrade Successful";
									
								cardsStatus.cardState[i] = 5;
								log.info("upgradeButtonActionPerformed- Upgrade successful for slot " + slot);
							}
							else {
								
								// HTML text lets the table cell show a link-styled prompt for the
								// detailed log.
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
							
							// IRD-38 cards (ID 90) use the batch that also waits for the card to
							// reboot.
							if (cardsStatus.cardID[i] == 90 && cardsStatus.cardName[i].startsWith("IRD-38")){
								ok = batchCard_IRD38XX(slot);
							}	
							else ok = batchCard(slot);
						

							if (ok) {
								
								log.info("upgradeButtonActionPerformed- Upgrade successful for slot " + slot);
								cardsStatus.cardMsg[i] = "Upgrade Successful";
								// Only a successful Densité upgrade unticks the card's selection.
								// A failed card stays ticked.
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

				gui.abortButton.setEnabled(false);

				// any cards upgradable at this stage?

				enableProgramming(true);
				// Upgrade is re-enabled only if some card is still selected.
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

		// Every descriptor's file_name becomes null, so batchCard and batchCard_IRD38XX skip all
		// images until a new file is read.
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
		// Opens the log on a separate thread so the caller returns at once.
		new Thread() {
			public void run() {
				gui.showLog(row);
			}
		}.start();
	}

public void showMessage(String msg,String title,int Icon){
	gui.showMessage(msg,title,Icon,true);
}


///////////////////////////   batch (upgrade)  card /////////////////////////////////////////////////////
	
private boolean batchCard(int slot) {
		
		// Images go in a fixed order: application, FPGA 1 to 10, then data. An image whose
		// file_name is null is skipped and leaves ok unchanged. The first failure stops the batch,
		// and the later images are not sent.
		boolean ok = true;
		
		// each slot will have a max = progressBarMax_All and also rawProgressBarMax_All
	
		pbMax = getProgressBarMax_All();
		pbMaxRaw = getRawProgressBarMax_All();
		
		// The progress bar range is reset for every slot, so each card's progress starts from
		// zero.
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
		
		// Reboot is awaited only when every image was sent successfully.
		if (!ok) return ok;
		
		// All is OK so far, wait for card reboot and check that controller re-establish connection
		
		cardsStatus.cardMsg[slot - 1] = "Card rebooting...";
		gui.updateCardPercent(slot - 1);
		gui.pb.setString("Rebooting card in slot " + slot + ". Please wait...");
		
		ok = waitForReboot(slot);
		
		return ok;
	}
	
	
/////// waitForReboot(int slot) for IRD38xx cards//////////////////////////////////////////////////////
	
private boolean waitForReboot(int slot) {
	
	boolean ok =false;
	
	// A result of 0 means the reboot was seen. Any other value returns false with nothing logged
	// here.
	int err = densite_eth.sync_wait_ird38xx_reboot(slot, 300000);
	
	if(err==0) {
		// A reboot alone is not enough: the card must also answer with its DEV_ID.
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

		// Placeholder extensions, replaced for each known browse button.
		String[] fileExtension = { "","" };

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

		chooser.setFileFilter(new MIUFileFilter(fileExtension));

		int returnVal = chooser.showDialog(gui, "Open");

		if (returnVal == JFileChooser.APPROVE_OPTION) {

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
					
					// A .tar.gz goes to the HMP reader. Any other name, .gz included, is opened as
					// a zip, and a file that is not a zip throws and is reported as invalid.
					if (file.getName().endsWith(".tar.gz") ) {
						
						log.info("browseButtonActionPerformed selected *.tar.gz file:"+ file.getName());
														
						if (hmp.readTarGzFile(file))  {
							updateCardsEnabled();
							enableProgramming(true);
						}																		
					}
					
					//it's a .zip *.gz file
					else {						

						// The previous archive is closed before being replaced, so its file handle
						// is not kept open.
						if (zf != null) zf.close();
	
						zf = new ZipFile(file);
	
						// If the current format cannot be read, the legacy format is tried. The
						// raw data section is read only for the current format.
						if (!readZipFile()) {
							if (readLegacyZipFile() == true) {
								updateCardsEnabled();
								enableProgramming(true);
							}
						} else {
							readRawZipFile(); // reads Raw data section
							updateCardsEnabled();
							enableProgramming(true);
						}
						
					}	

					
				} catch (Exception ex) {
					log.debug("browseButtonActionPerformed -",ex);
					gui.showMessage(
									"The selected file is not a valid upgrade file.",
									"Browse", 
									0, 
									true);
					// Clearing every image descriptor keeps a half-read archive from being used by
					// a later batch.
					cleanupInfoExt();

				}
			}
			
			
		//****  SELECTED A CPU_ETH .zip FILE ************
		
			else if (button == gui.browseButtonETH) {

				try {
					
					zf = new ZipFile(file);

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
	
	
	public void disableAllCards() {
		int i;
		for (i = 0; i < 20; i++) {
			// State 0 makes every card unselectable.
			cardsStatus.cardState[i] = 0;
		}
		gui.refreshTable();
	}
	
	private void updateCardsEnabled() {

		for (int i = 0; i < 20; i++) {
			String name = cardsStatus.cardName[i];
			// A card becomes selectable (state 1) only when its name matches case-insensitively
			// and its ID matches. targetCard_id must parse as an integer; otherwise a
			// NumberFormatException is thrown, which the browse handler reports as an invalid
			// file.
			if (name.compareToIgnoreCase(targetCard_name) == 0 
					&& cardsStatus.cardID[i] == Integer.parseInt(targetCard_id))
						cardsStatus.cardState[i] = 1;
			else cardsStatus.cardState[i] = 0;
			//change status in case of unsupported card
			if (unsupportedCards.contains(name)) 
				cardsStatus.cardState[i] = 0;
		}
		gui.refreshTable();
	}


}
