package com.briberia.icontrol.densite.upgrade.iap.client;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPMessageListener;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Upgrades HMP-1801 cards, one slot per batch call. readTarGzFile must accept a file first, since
 * batch fails while upgradeFile is null. ADDRESS, url, pbVal and the file contents are shared by
 * successive calls.
 */
public class HMP18x1
{
	private  String USERNAME = "upgrade";
	private  String PASSWORD = "upgrade";
	private  String ADDRESS = "10.8.4.13";
	
	private String url = null;
	static final String MISSING_DONE_FILE = "Missing file: done.txt\n";
	static final String MISSING_LOG_FILE = "Missing file: upgrade_script.log\n";
	public String doneFileContent = MISSING_DONE_FILE;
	public String logFileContent = MISSING_LOG_FILE;
	
	private static Logger log = Logger.getLogger(HMP18x1.class);
	
	File upgradeFile = null;
	InputStream tarFile = null;
	MTClientIAP client;
	MTClientGUI gui;
	MTDensiteEth eth;
	int pbVal = 0;
	
	public HMP18x1(MTClientIAP clientIAP, MTClientGUI clientGUI, MTDensiteEth densiteEth)
	{
		this.client = clientIAP;
		this.gui = clientGUI;
		this.eth = densiteEth;
	}
	
	/**
	 * Extract info from tar archive and check if it's HMP-18x1 upgrade file
	 * @param _upgradeFile the selected tar.gz upgrade file
	 */
	public boolean readTarGzFile(File _upgradeFile)
	{
		TarInputStream tin = null;
		InputStream infoext = null;
		try
		{
			//re-initilize the client global data
			client.targetCard_name = "---";
			client.targetCard_id = "";
			gui.cardName.setText("---");
			gui.firmwareVersion.setText("---");
			
			
			// Assumes cardState has at least 20 entries. Only rows in state 2 are changed.
			for (int i = 0; i < 20; i++)
			{
				if (client.cardsStatus.cardState[i] == 2)
				{
					gui.cardsTable.setValueAt(new Boolean(false), i, 3);
				}
			}
			
			client.disableAllCards();
			
	// extract firmware version from the file name (between the last '-' and the first '.')
			String targzName = _upgradeFile.getName();
			// For "hmp1801-v210.tar.gz", beginIdx is 7 and endIdx is 12, so the version is "v210".
			// A version with dots is cut at its first dot, and any dot before the last dash yields
			// "?".
			int beginIdx = targzName.lastIndexOf("-");
			int endIdx = targzName.indexOf(".");
			log.info("beginIdx=" + beginIdx + " endIdx=" + endIdx);
			if ((beginIdx == -1) || (endIdx == -1) || (beginIdx >= endIdx))
				client.app_param.version = "?";
			else
				client.app_param.version = targzName.substring(beginIdx+1, endIdx);
			
			gui.firmwareVersion.setText(client.app_param.version);
			
			tarFile = new GZIPInputStream(new FileInputStream(_upgradeFile));
			tin = new TarInputStream(tarFile);
			TarEntry tarEntry = null;
			while ((tarEntry = tin.getNextEntry()) != null)
			{
				// Only the first infoext.txt entry is examined, and the method returns right
				// there. An archive without this entry returns false.
				if(tarEntry.getName().equalsIgnoreCase("infoext.txt"))
				{
					ByteArrayOutputStream fout = new ByteArrayOutputStream();
					tin.copyEntryContents(fout);
					infoext = new ByteArrayInputStream( fout.toByteArray() );
				
					// check if this file is valid
					Properties pr = new Properties();
					pr.load(infoext);
					String card_name = pr.getProperty("CARD_NAME");
					client.targetCard_name = card_name;
					String card_id = pr.getProperty("CARD_ID");
					// CARD_ID is expected with a two-character prefix, so "0x5F" becomes "5F" and
					// parses to 95. A missing CARD_ID or non-hex digits throw, are caught below,
					// and the method returns false.
					card_id = card_id.substring(2);
					client.targetCard_id = String.valueOf(Integer.valueOf(card_id, 16));
					log.info("readTarGzFile - infoext.txt file found; CARD_NAME=" + card_name + " CARD_ID=" + card_id);
					
					// Only this exact name and id are accepted, and upgradeFile is assigned only
					// on a match.
					if(client.targetCard_name.equals("HMP-1801") && Integer.parseInt(client.targetCard_id) == 0x5F)
					{
						//YES it is HMP-18x1 upgrade file
						upgradeFile = _upgradeFile;
						// Shows, for example, "HMP-1801_5F", with the id lacking its prefix.
						gui.cardName.setText(card_name + "_" + card_id);
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			
		}catch (IOException e){
			log.error("readTarGzFile -", e);
		}catch (Exception e) {
			log.error("readTarGzFile -", e);
		}finally{
			// This also runs after the returns above, so the archive stream is closed on every
			// path.
			try {
				if (tin != null)
					tin.close();
				tin = null;
				infoext = null;
			} catch (IOException e) {
				log.error("readTarGzFile-finally-", e);
			}
		}
		return false;
	}	
	
	/**
	 * instantiates a new FTP client and connects to the card
	 * @return {@link FTPClient}
	 * @throws IOException
	 * @throws FTPException
	 */
	public FTPClient getFTPClient() throws IOException, FTPException
	{
		FTPClient ftp = new FTPClient();
		ftp.setRemoteHost(ADDRESS);
		ftp.setMessageListener(new FTPMessageListener()
		{
			
			public void logCommand(String s)
			{
				log.info("FTP >> " + s);
			}
			
			
			public void logReply(String s)
			{
				log.info("FTP << " + s);
			}
		});
		ftp.connect();
		ftp.login(USERNAME, PASSWORD);
		ftp.setConnectMode(FTPConnectMode.PASV);
		// Binary mode keeps the tar.gz bytes unchanged in transfer. The host is read from ADDRESS
		// at call time.
		ftp.setType(FTPTransferType.BINARY);
		return ftp;
	}	
	
	
	/**
	 * This method performs a batch upgrade using the uploaded HMP file on 'card'
	 * @param {@link Integer} the slot number
	 * @return <b>true</b> if the card was upgraded, <b>false</b> otherwise
	 */
	public boolean batch (int slot)
	{
		// Slots are 1-based here and the arrays are 0-based. The log is built locally and stored
		// back only in the finally block, so every return path, early failures included, records
		// it with the final verdict.
		String batchLog = client.cardsStatus.cardUpgradeLog[slot - 1];
		
		batchLog += "\nMIU - SLOT " + slot + " UPGRADE STARTING";
		boolean ok = false;
		FTPClient ftp = null;
		try
		{
			//check if tar file is selected
			if(upgradeFile == null)
			{
				batchLog +="\nMIU - Looking for upgrade file...FAILED";
				return false;
			}
			
			//Initialization	
			int step1SleepTimeMiliseconds = 14000;
			int step2SleepTimeMiliseconds = 25000;
			int PROGRESS_BAR_TICKS = 100;
			// Progress timing: (14000 + 25000) / 100 = 390 ms per tick, so step 1 waits 14000 /
			// 390 = 35 ticks and step 2 waits 25000 / 390 = 64 ticks (24960 ms). Polling ticks can
			// push the value past 100, and the default bar model clamps it at the maximum.
			int cycleTime = (step1SleepTimeMiliseconds + step2SleepTimeMiliseconds) / PROGRESS_BAR_TICKS;
			int iterationsNumber1 = step1SleepTimeMiliseconds / cycleTime;
			int iterationsNumber2 = step2SleepTimeMiliseconds / cycleTime;
			//Send the SET_PLAYBACK_MODE command to the card (must send in playback mode OFF)
			if (setPlaybackModeOff((byte)slot))
			{
				batchLog +="\nMIU - Sending PLAYBACK OFF command to card...OK";
			
				//get the IP address of the card in this slot
				ADDRESS = client.cardsStatus.cardIPAddress[slot-1];					
				
				//Step1 - Java client starts an upgrade script
				batchLog +="\nMIU - Launch upgrade initialization script...";
				// ADDRESS was just set to this slot's card. getFTPClient, checkFTPClient and
				// resetCard all read that field, so it must be set before any of them run.
				url = "http://"+ADDRESS+"/cgi-bin/upgrade_step1.cgi";	
				startUpgradeScript(url);
				batchLog +="OK";
				
				//Java client opens an FTP conncetion to the card and checks if upgrade file was uploaded				
				Thread.sleep(2000);	//let some time for the burner to configure something in order not to interrupt him
				
				// The bar runs in bytes during the upload, so the FTP progress monitor's byte
				// counts can be set on it directly.
				int pbMax = (int) upgradeFile.length();
				gui.pb.setMinimum(0);
				gui.pb.setMaximum(pbMax);
				gui.pb.setValue(0);				
				
				batchLog += "\nMIU - Opening FTP connection...";
				
				//open FTP connection
				ftp = getFTPClient();				
				batchLog += "OK";
				
				//cleanup the upgrade directory to be sure that no other file is present
				batchLog += "\nMIU - Cleaning upgrade directory...";
				// Every listed entry is removed, so only the uploaded file is on the card when the
				// script starts.
				cleanCurrentDirectory(ftp);
				batchLog += "OK";
				
				batchLog += "\nMIU - Uploading upgrade file...";
				uploadFTP(ftp, upgradeFile);
				// One retry after 1 s. The second check below decides whether the upgrade
				// continues.
				if(!isFilePresent(ftp, upgradeFile))
				{
					Thread.sleep(1000);	//repeat the upload after 1 second
					uploadFTP(ftp, upgradeFile);
				}
				
				if(isFilePresent(ftp, upgradeFile))
				{
					batchLog += "OK";
					
					gui.pb.setMinimum(0);
					gui.pb.setMaximum(100);
					gui.pb.setValue(0);
					pbVal = 0;
					updateProgressBar(++pbVal);				
					
					batchLog += "\nMIU - Launching upgrade script on card...";
					//Step2 - upgrading the card
					url = "http://"+ADDRESS+"/cgi-bin/start_script.cgi";	
					//start the script
					startUpgradeScript(url);
					batchLog += "OK";
					
					batchLog += "\nMIU - Downloading log files from card...";
				
					//wait for some time, then start to poll the card					
					for(int i = 0; i < iterationsNumber1; i++)
					{
						Thread.sleep(cycleTime);
						updateProgressBar(++pbVal);
					}
	
					//check if the script is finished, if NOT poll the card
					if(!poolForResult(ftp))
					{
						batchLog += "FAILED";
						batchLog += "\nMIU - " + logFileContent;
						batchLog += "\nMIU - " + doneFileContent;
					}
					else
					{
						batchLog += "OK";
						batchLog += "\n" + logFileContent;
					}
					
					//close the FTP connection before rebooting the card
					try
					{
						if(ftp != null && ftp.connected())
							ftp.quit();
					} catch (IOException e)
					{
						log.error("batch ", e);
					} catch (FTPException e)
					{
						log.error("batch ", e);
					} catch (Exception e)
					{
						log.error("batch ", e);
					}
					ftp = null;
				}
				else
				{
					batchLog += "FAILED";
					return false;
				}
			}
			else
			{
				batchLog +="\nMIU - Sending PLAYBACK OFF command to card...FAILED";
				return false;
			}
			
			// The reboot is sent only when the done.txt text starts with "OK". Otherwise the card
			// is not rebooted and the upgrade counts as failed.
			if(doneFileContent.startsWith("OK"))
			{
				//Step3 - rebooting the card and waiting for card tor start sending dev_id responses
				if(resetCard((byte)slot))
				{
					batchLog +="\nMIU - Sending REBOOT command to card...OK";
					
					//start waiting for card to send dev_id responses
					batchLog +="\nMIU - Waiting for DEV_ID...";
					// A fixed wait of 64 × 390 ms lets the card reboot before dev_id is checked.
					// ok becomes true only after a dev_id reply.
					for(int i = 0; i < iterationsNumber2; i++)
					{
						Thread.sleep(cycleTime);
						updateProgressBar(++pbVal);
					}					
					
					//check the dev_id response from card:
					if( client.receive_dev_id((byte)slot))
					{
						ok = true;
						batchLog += "OK";					
					}
					else
					{
						ok = false;
						batchLog += "FAILED";	
					}
					updateProgressBar(++pbVal);
					return ok;
					
				}
				else
				{
					batchLog +="\nMIU - Sending REBOOT command to card...FAILED";
					ok = false;
					return ok;
				}
			}
			else
			{
				return false;
			}
			
		}catch (IOException e){
			log.error("batch upgrade FTP",e);
			batchLog += "FAILED";
			return false;
		}catch (FTPException e){
			log.error("batch upgrade FTP",e);
			batchLog += "FAILED";
			return false;
		}catch (Exception e) {
			log.error("batch upgrade FTP",e);
			batchLog += "FAILED";
			return false;
		}
		finally
		{
			if(ftp != null && ftp.connected())
				try
				{
					ftp.quit();
				} catch (IOException e)
				{
					log.error("batch ", e);
				} catch (FTPException e)
				{
					log.error("batch ", e);
				} catch (Exception e)
				{
					log.error("batch ", e);
				}
			ftp = null;
			batchLog += "\nMIU - SLOT " + slot + " UPGRADE" + (ok ? " OK!" : " FAILED!");
			client.cardsStatus.cardUpgradeLog[slot - 1] = batchLog;
		}
	}
	
	/**
	 * check to see if the FTP connection is operational
	 * if not, re-establish it
	 * @param {@link FTPClient}
	 * @throws IOException 
	 */
	private void checkFTPClient(FTPClient ftp) throws IOException
	{
		// A reconnect repeats the getFTPClient setup. Every failure is rethrown as an IOException
		// that carries only the method name.
		try
		{
			if (ftp == null)
			{
				log.warn("checkFTPClient - client ftp  not present, opening FTP connection.....");
				ftp = getFTPClient();
			}
			else
			{
				if (!ftp.connected())
				{
					log.warn("checkFTPClient - client ftp  not connected, connecting...");
					ftp.connect();					
					ftp.login(USERNAME, PASSWORD);
					ftp.setConnectMode(FTPConnectMode.PASV);
					ftp.setType(FTPTransferType.BINARY);
				}
			}		
			
		}catch (IOException e){
			throw new IOException("checkFTPClient - FTP IOException");
		}catch (FTPException e){
			throw new IOException("checkFTPClient - FTP - FTPException");
		}catch (Exception e) {
			throw new IOException("checkFTPClient - FTP - Exception");
		}		
	}
	
	/**
	 * This method checks if the file sent as parameter is being found on destination.
	 * @param {@link File} upgradeFile.	 
	 * @throws IOException 
	 */
	private boolean isFilePresent(FTPClient ftp, File file) throws IOException
	{
		try
		{
			checkFTPClient(ftp);
			
			//list of the files in the current remote directory
			String[] files = ftp.dir();			

			for(int i = 0; i < files.length; i++)
			{
				// This is an exact, case-sensitive match, unlike the case-insensitive checks in
				// poolForResult.
				if(files[i].equals(file.getName()))
				{
					log.warn("isFilePresent - file " + files[i] + " is present on target card");
					return true;
				}
			}
			
			log.warn("isFilePresent - file " + file.getName() + " is not present on target card");
			return false;
		}catch (IOException e){
			throw new IOException("isFilePresent - FTP - IOException");
		}catch (FTPException e){
			throw new IOException("isFilePresent - FTP - FTPException");
		}catch (Exception e) {
			throw new IOException("isFilePresent - FTP - Exception");
		}		
	}
	
	/**
	 * This method deletes all the files from the current directory
	 * @throws IOException 
	 */
	private void cleanCurrentDirectory(FTPClient ftp) throws IOException
	{
		try
		{
			checkFTPClient(ftp);
			
			String currentDir = ftp.pwd();
			log.info("deleting all files in directory " + currentDir);
			
			String[] files = ftp.dir();			
			for(int i = 0; i < files.length; i++)
			{
				log.info("delete file: " + files[i]);
				ftp.delete(files[i]);
			}				
		}catch (IOException e){
			throw new IOException("cleanCurrentDirectory - FTP IOException");
		}catch (FTPException e){
			throw new IOException("cleanCurrentDirectory - FTP - FTPException");
		}catch (Exception e) {
			throw new IOException("cleanCurrentDirectory - FTP - Exception");
		}	
	}
	
	/**
	 * Upload a file to FTP
	 * @param {@link File} selectedFile 
	 * @throws IOException
	 * @throws FTPException
	 */
	private void uploadFTP(FTPClient ftp, File selectedFile) throws IOException, FTPException
	{
		log.info("uploading upgrade file on HMP-18x1 card...");
		
		checkFTPClient(ftp);
		
		ftp.setProgressMonitor(new FTPProgressMonitor()
		{
			public void bytesTransferred(final long bytes)
			{
				// The monitor callback runs on the transfer thread, so the bar update is posted to
				// the Swing event thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						gui.pb.setValue((int)bytes);
						String s = client.miuDecFormat.format(gui.pb.getPercentComplete());
						gui.pb.setString("Uploading upgrade file  " + s);
					}
				});
			}
		});
		try
		{
			log.info("uploading file:" +selectedFile.getName());
			// The file is opened and closed for each upload, and the bar is reset to 0 afterwards.
			InputStream in = new FileInputStream(selectedFile);
			ftp.put(in, selectedFile.getName());
			in.close();
			gui.pb.setValue(0);
			
		}catch (FTPException e){
			throw new IOException("uploadFTP - FTPException");
		}catch (Exception e) {
			throw new IOException("uploadFTP - Exception");
		}
	}
	
	/**
	 * This metod will poll the card until will find 'done.txt' file (max 5 min)
	 * @return {@link Boolean} return true if the poolling succeded, false otherwise    
	 * @throws IOException
	 * @throws FTPException
	 */
	private boolean poolForResult(FTPClient ftp) throws IOException, FTPException
	{
		boolean doneFileFound = false;
		boolean logFileFound = false;
		boolean doneOK = false;
		doneFileContent = MISSING_DONE_FILE;
		try
		{
			checkFTPClient(ftp);
			
			int MAX_NO_OF_ITERATIONS = 150;
			int POLL_EVERY_X_SECONDS = 2000;
			
			// At most 150 polls of 2 s each, about 5 minutes plus listing time. Success needs both
			// done.txt and upgrade_script.log to be listed.
			for(int i = 0; i < MAX_NO_OF_ITERATIONS; i++)
			{
				//every 2 seconds check for the 'done.txt' file
				try {
					// An interrupt here is only logged and polling continues.
					Thread.sleep(POLL_EVERY_X_SECONDS);
				} catch (InterruptedException e) {
					log.error("poolForResult -",e);
				}
				
				String[] files = ftp.dir();
				for(int k = 0; k < files.length; k++)
				{
					log.info("poolForResult - iter "+ i + " dir=" + files[k]);
				}
		
				for(int j = 0; j < files.length; j++)
				{
					//file names are compared case-insensitively
					if (!doneFileFound && files[j].equalsIgnoreCase("done.txt"))
						doneFileFound = true;
					if (!logFileFound && files[j].equalsIgnoreCase("upgrade_script.log"))
						logFileFound = true;
				}
			
				//break if both files were found
				if(doneFileFound && logFileFound)
				{
					doneOK = true;
					break;
				}
				
				//update progress bar
				updateProgressBar(++pbVal);
				
			}
			
			//read 'done.txt' file
			doneFileContent = MISSING_DONE_FILE;
			// doneFileContent was reset to the marker just above, so a failed get leaves the
			// "Missing file" text. Both files are read even after a timeout. If done.txt cannot be
			// read, the log read is skipped and logFileContent keeps its earlier value.
			byte[] doneBytes = ftp.get("done.txt");			
			// The bytes are decoded with the platform default charset.
			doneFileContent = new String(doneBytes);
			log.info("poolForResult - file done.txt content is:" + doneFileContent);
			
			//read 'upgrade_script.log' file
			logFileContent = MISSING_LOG_FILE;
			byte[] logBytes = ftp.get("upgrade_script.log");			
			logFileContent = new String(logBytes);
			log.info("poolForResult - file upgrade_script.log content is:\n" + logFileContent);
			
		}catch (Throwable t){
			//errors are ignored, the result flag is returned as is
		}
		return doneOK;
	}	
	
	private BrowserPanel startUpgradeScript(String _url) throws IOException
	{		
		BrowserPanel bp = null;
		try
		{
			bp = new BrowserPanel();
			// The request is made by loading the URL into a hidden editor pane. The response is
			// not inspected; only a failure to load is reported.
			bp.loadPage(_url);
			bp.dispose();
			
		}catch (Exception e){
			throw new IOException("startUpgradeScript - Exception");
		}
		return bp;
	}
	
	/*
	 * Customized browser panel
	 */	
	class BrowserPanel extends JFrame 
	{
		private static final long serialVersionUID = 1L;
		
		JEditorPane webPane = new JEditorPane();
		public BrowserPanel() 
		{
			
			webPane.setEditable(false);
			webPane.setPreferredSize(new Dimension( 400, 500 ));
			getContentPane().add(new JScrollPane(webPane ), BorderLayout.NORTH);			
			
			pack();
			this.setVisible(false);
			
		}
		
		public void loadPage(String _url) throws IOException
		{
			log.info("loadPage - loading from card " + _url);
			try {
				
				this.webPane.setPage(_url);
				
			} catch (Exception e) {
				log.error("loadPage - I/O Error", e);
				throw new IOException("loadPage - I/O Error");
			}
			
		}
		public void showLog(String txt)
		{
			try
			{
				this.setVisible(true);
				this.webPane.setFont( new Font("Default", Font.PLAIN, 10) );
				this.webPane.setText(txt);
				
			}catch(Exception e){
				log.error("showLog - ",e);
			}
		}
	} 
	
	/**
	 * This method reset the HMP card
	 * that is not disconnecting the card from the
	 * chassis.
	 * @param slot: slot number of the intended card
	 * @return <b>true</b> if the reboot command was sent
	 */
	private boolean resetCard(byte slot)
	{
		boolean done = false;
		try
		{			
			// Uses ADDRESS as last set by batch. Returns true once the reboot page loads without
			// error; the card's response is not checked.
			url = "http://"+ADDRESS+"/cgi-bin/reboot.cgi";
			startUpgradeScript(url);
			updateProgressBar(++pbVal);
			done = true;
			
		} catch (Exception e) {
			log.error("resetCard - I/O Error", e);
		}		
		return done;
	}	
	
	/**
	 * This method sends the 'playback off' command to card
	 * @param {@link byte} slot
	 * @return <b>true</b> if success
	 */
	private boolean setPlaybackModeOff(byte slot)
	{
		boolean ok = false;
		try
		{
			byte[] cmd = new byte[7];
	        cmd[0] = 0x11;
	        cmd[1] = 0x20;
	        cmd[2] = 0x02;
	        cmd[3] = 0x02;
	        cmd[4] = 0x10;
	        cmd[5] = 0x00;
	        cmd[6] = (byte) 0xF0;
	                
			// Up to three attempts, 1 s apart after each failure. A return value of 0 counts as
			// acknowledged, and an interrupt stops the attempts and returns false.
			for (int i = 0; i < 3; i++)
			{
				log.info("setPlaybackModeOff - sending SET_PLAYBACK_MODE OFF to slot " + slot);
				int ret = eth.sync_send(slot,cmd);
				if(ret == 0)
				{
					log.info("setPlaybackModeOff - ACK received on sending SET_PLAYBACK_MODE OFF from slot " + slot);					
					ok = true;
					break;
				}
				else
				{
					log.error("setPlaybackModeOff - Error #" +  ret + " on sending SET_PLAYBACK_MODE OFF from slot " + slot );
					Thread.sleep(1000);
				}
			}
			
		} catch (InterruptedException e) {
			log.error("setPlaybackModeOff - ",e);
		} catch (Exception e) {
			log.error("setPlaybackModeOff - ",e);
		}
		return ok;
	}
	 
	/**
	 * Update the progress bar 
	 * @param {@link Integer} The new progress bar value (0 - 100)
	 */
	private void updateProgressBar(int val)
	{
		gui.pb.setValue(val);
		// getPercentComplete gives a fraction from 0.0 to 1.0, which miuDecFormat turns into the
		// shown text.
		String s = client.miuDecFormat.format(gui.pb.getPercentComplete());
		gui.pb.setString("Upgrading card  " + s);
	}
}
