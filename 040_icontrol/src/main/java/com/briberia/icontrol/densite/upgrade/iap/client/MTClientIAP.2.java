package com.briberia.icontrol.densite.upgrade.iap.client;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteCPU;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MTClientIAP  implements MTUpdate, MIUInterface {

	MTClientGUI gui;
	ZipFile zf;

	boolean isConnected = false;
	MTDensiteEth densite_eth = null;
	public CardsStatus cardsStatus;

	Properties pr;
	String targetCard_name = "";
	String targetCard_id = "";

	Vector messages = new Vector();
	Vector unsupportedCards = new Vector();

	Infoext data_param = new Infoext();
	Infoext app_param  = new Infoext();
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

	int   currentCPUVer = -1;
	int   currentMainFPGAVer = -1;
	int   upgradeCPUver = -1;
	int   upgradeMainFPGAver = -1;
	boolean cpuFileOK = false;
	boolean fpgaMainFileOK = false;
	boolean fpgaRescueFileOK = false;
	boolean cpuUpgradeAllowed = false;
	boolean fpgaMainUpgradeAllowed = false;
	boolean fpgaRescueUpgradeAllowed = false;
	boolean cpueth_isUpgrading = false;

	byte upgradeCksum = 0;
	byte checksumETH = 0;

	byte[] msgMainCPU = null;
	byte[] msgMainFPGA = null;
	byte[] msgRescueFPGA = null;
	int msgLength = 0;
	
	public HMP18x1 hmp;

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
		// Any protocol other than "MAINFPGA" is treated as the rescue image.
		if (_protocol.equals("MAINFPGA")) {fileType=1;}
		else fileType=2;
		
		try
		{
			 ZipEntry entry = zf.getEntry(_filename);
			 if(entry==null) return(false); 
			 filein = zf.getInputStream(entry);
		
			 len = filein.available();
			 log.debug("Upgrade file size is : " + len + " bytes");

			  // get the bytes
			  sh_data_1 = new byte[len];
			  cnt = 0;
			  while( (n_shorts=filein.read()) != -1) {
				  sh_data_1[cnt] = (byte) n_shorts;
				  cnt++;
			  }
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
				 // Tokens are decimal values truncated to a byte. A non-number fails the whole
				 // read through the catch below.
				 byte ot =  (byte) Integer.parseInt(t);
				 sh_data[idx] = ot;
				 idx++;
			  }			  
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

	private boolean eraseFlashCPU(int _val) {
		byte[] msgCPU = new byte[3];
	
		// checksumETH is a byte, so it wraps modulo 256.
		msgCPU[0] = 0x1B; checksumETH += msgCPU[0];
		msgCPU[1] = 0x33; checksumETH += msgCPU[1];
		msgCPU[2] = (byte)_val; checksumETH += msgCPU[2];
		
		// Success only when the call returns 0.
		if (densite_cpu.sync_set_upgrade_data(msgCPU, 4000) == 0)
		{return(true);}
		else 
		{return(false);}
	}

	private boolean verifyFileName(String _fname, String _fileToVerify, int _len, String _extension) {
		String fullname = "";
		String ext_fname = "";
		String fwversion = "";
		try {         
			// we only support file with specified extension
			fullname = _fname;
						
			// The extension is everything after the first dot.
			ext_fname =  fullname.substring(fullname.indexOf(".")+1,fullname.length());
			if (!ext_fname.equalsIgnoreCase(_extension)) { log.error("ERROR: File " + _fname + "  has incorrect extension"); return(false);}	
			
			if(_fname.length()-4 < _fileToVerify.length()) return(false); // name is too short
			
			// The name must begin with the update type, ignoring case.
			String s = _fname.substring(0, _fileToVerify.length());
			if (!s.equalsIgnoreCase(_fileToVerify)) { 
				log.error("ERROR: file " + _fname + "  has wrong update type:" +_fileToVerify); return(false);
				}

			// The version is the text between the first underscore and the first dot.
			// "MAINCPU_0123.hex" shows "0123" and stores 123.
			fwversion = _fname.substring(_fname.indexOf("_")+1, _fname.indexOf("."));
			 
			int lenn = Integer.parseInt(fwversion);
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
				// Each read starts from an empty list.
				unsupportedCards.clear();
				InputStream is = this.getClass().getResourceAsStream("UnsupportedCards.txt");
				stdin = new BufferedReader(new InputStreamReader(is));
				
				while ((line = stdin.readLine()) != null) {
					// Text after the first space is read as hex and stored as a decimal string, so
					// "x 1F" adds "31". A line with no space is parsed whole. The first bad number
					// stops reading the rest of the file.
					number = line.substring(line.indexOf(" ") + 1);
					
					if (!number.equals("")) {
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
		
		ZipEntry entry = zf.getEntry(_fname);
		if(entry==null) return(false); 
		
		try
		{
			stdin = new BufferedReader(new InputStreamReader(zf.getInputStream(entry)));
			// The zip entry reports -1 when its size is unknown, and no buffer can be sized then.
			if(entry.getSize() == -1) {return(false);}
			// Output is sized from the character count, about one byte per two hex characters.
			int len = (int)(entry.getSize()/2 +1);
			log.debug("HEX file " +_fname + " length=" + (len*2) );
			
			msgMainCPU = new byte[len];
			msgLength = 0;
			upgradeCksum=0;
			
			while((line=stdin.readLine()) != null)
			{
				cnt_lines++;
				if(line.startsWith(StartHeaderCode) && line.lastIndexOf(StartHeaderCode) == 0)  // line is OK
				{
					line_chars = line.length();
					i = 1;
					if( line_chars < 11) return (false);
					RecLen = (byte)Integer.parseInt(line.substring(i, i+2), base); i+=2;
					// Fixed overhead is 11 characters: colon, length, 4 address digits, type and
					// checksum. A 16-byte record must be 43 characters long.
					if(line_chars != RecLen*2 + 11) {return (false);}
					j=0;
					Sum = 0;
					
					// checksum from file
					RecCksum = (byte)Integer.parseInt(line.substring(line_chars-2, line_chars), base);
					i = 1;
					
					// checksum calculation 
					while ( i<line_chars-2 )
					{
						Sum += (byte)Integer.parseInt(line.substring(i, i+2), base); i+=2;
					}
					
					// Negating the byte sum: x*255 is -x mod 256, so the byte cast gives the two's
					// complement of the sum. A sum of 0x1E gives 7650, cast to 0xE2. Both sides
					// are signed bytes, so they compare equal.
					CalcCksum = (byte)((Sum % 256) * 255);
					
					if(CalcCksum == RecCksum)
					{
						i = 7;
						// read the record type
						RecType = Integer.parseInt(line.substring(i, i+2), base); i+=2;
						if(RecType == 4) // Master Base Address record
						{
							//  read the Master Base Address
							RecAddress = (byte)Integer.parseInt(line.substring(i+2, i+4), base);
						} else if(RecType == 0) // DATA record
						{
							//  read the address
							RecAddressMid = (byte)Integer.parseInt(line.substring(3, 5), base); 
							RecAddressLow = (byte)Integer.parseInt(line.substring(5, 7), base); 
							
							curAddrHex = (int)((RecAddress&0x000000FF)<<16 | (RecAddressMid&0x000000FF)<<8 | (RecAddressLow&0x000000FF));
							
							// An ADR command is emitted only when a record does not continue where
							// the previous one ended. Contiguous records stream their data with no
							// new address.
							if(curAddr != curAddrHex)
							{
								curAddr = curAddrHex;
								// ADR command
								msgMainCPU[msgLength++] = 0x1B; upgradeCksum+=(byte)0x1B;
								msgMainCPU[msgLength++] = (byte)0xFF; upgradeCksum+=(byte)0xFF;
								
								// address to upload
								msgMainCPU[msgLength++] = RecAddress; upgradeCksum+=(byte)RecAddress;
								msgMainCPU[msgLength++] = RecAddressMid; upgradeCksum+=(byte)RecAddressMid;
								msgMainCPU[msgLength++] = RecAddressLow; upgradeCksum+=(byte)RecAddressLow;
							}
							// we copy RecLen bytes of upload data
							for(j=0; j<RecLen; j++)
							{
								DataByte = (byte)Integer.parseInt(line.substring(i+j*2, i+j*2+2), base);
								msgMainCPU[msgLength++] = DataByte; upgradeCksum+=(byte)DataByte;
								// A data byte equal to the 0x1B command lead is followed by 0x00
								// so it stays distinct from a command start. This can grow the
								// output beyond the record length.
								if(DataByte == 0x1B) { msgMainCPU[msgLength++] = 0x00; upgradeCksum+=(byte)0;} 
							}
							// Advancing by the record length is what lets the next contiguous
							// record skip the ADR command.
							curAddr += RecLen;
								
						}
					

					} else { 
						log.error("HEX file CHECKSUM ERROR on line:"+cnt_lines+" file CKS:"+RecCksum+" calculated CKS:"+CalcCksum+" sum:"+Sum);
						
						// erase the data
						msgMainCPU = null;
						// Only a checksum error clears msgMainCPU. Other rejections leave it
						// partly filled.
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
		
	public void connectToETH() {
		// densite_eth is set before mainInit runs, so a second click while connecting returns
		// here. It is cleared again on failure so a retry is possible.
		if (densite_eth != null) return;

		// Connecting runs on its own thread so the button handler returns at once.
		new Thread() {
			public void run() {
				gui.connectLabel.setIcon(gui.communication_off);
				String ip = gui.ipText.getText();

				if (ip != null && isValidIPAddress(ip)) {
					gui.connectButton.setText("Connecting");
					densite_eth = new MTDensiteEth(ip, MTClientIAP.this);
					hmp = new HMP18x1(MTClientIAP.this, gui, densite_eth);

					cardsStatus.resetAll();
			        
					if(densite_eth.mainInit()) {
						isConnected = true;
						enableBrowseButton(true);
						gui.connectLabel.setIcon(gui.communication_ok);
						readUnsupportedCardsFile();
					}
					else {
						gui.showMessage("Cannot establish connection to " + ip + ".", "Connect", 0, true);
						isConnected = false;
						enableBrowseButton(false);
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
			// The communicator is stopped before the state is cleared. An exception skips every
			// reset that follows it.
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
			densite_eth = null;
		}
		catch (Exception e)
		{log.error("disconnect from ETH, error ", e); }
	}

	/**
	 * isConnected stays false while a connect is in progress, so clicks then go to connectToETH.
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
			// This is the same flag the Ethernet connection uses.
			isConnected = false;
		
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
			
			// Versions go back to -1, their starting value.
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
		
}
