package com.briberia.icontrol.densite.upgrade.iap.client;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The MTClientIAP class processes the upgrade files for the destination card
 * and sequences the programming of the FPGA(s), the application and the data
 * components through the Ethernet connection.
 */

public class MTClientIAP implements MTUpdate, MIUInterface{


	
	MTClientGUI gui;                               
    
	ZipFile zf; 	                             // chosen programming file (zip)
	File file; 									   // file - used to find software version 
												   // by filename (version after last "-")
	MTDensiteEth densite_eth=null;                 // Ethernet connection various functions to the destination card
	public CardsStatus cardsStatus;			       // status information of the cards present in the subrack
	Properties pr;                    			   // properties file within the zip file
	String targetCard_name="";   				   // chosen card name from info.txt file
	String targetCard_id="";     			       // chosen card id from info.txt file
	DecimalFormat miuDecFormat;
															      
	Infoext data_param=new Infoext(); 
	Infoext app_param=new Infoext(); 
	Infoext fpga_param=new Infoext(); 
	Infoext fpga2_param=new Infoext();
	Infoext fpga3_param=new Infoext();
	Infoext fpga4_param=new Infoext();
	Infoext fpga5_param=new Infoext();
	Infoext fpga6_param=new Infoext();
	Infoext fpga7_param=new Infoext();
	Infoext fpga8_param=new Infoext();
	Infoext fpga9_param=new Infoext();
	Infoext fpga10_param=new Infoext();

	private int pbMax; 			   				   // used for progress bar max value



	/**
	 * Every field holds text from info.txt or the legacy table; numbers are parsed only when they
	 * are used.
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
	}//endof Infoext class
	

	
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
			
			// Everything is reset before parsing, so a failed read leaves "---" on screen and no
			// values from an earlier zip.
			targetCard_name="---"; 
			targetCard_id="";         
			gui.cardName.setText(targetCard_name);
			gui.firmwareVersion.setText(targetCard_name);
			// Only slots in state 2 have their column 3 cleared, over 20 slots.
			for (int i=0; i<20 ;i++) {
		      	if (cardsStatus.cardState[i]== 2) { 
		      		gui.cardsTable.setValueAt(new Boolean(false) ,i,3);
		      	}
    	    }
			disableAllCards ();
			
			String pis_name = findFileInZip("info.txt");		
			ZipEntry ze = zf.getEntry(pis_name);
		    // A missing info.txt gives false, with the state already reset above.
		    if (ze==null) return false;   
			
	   		pis = zf.getInputStream(ze);
	   		pr =new Properties();
		    pr.load(pis);

		    
		    // the card firmware version is the part of the zip file name between the last "-" and the first "."
		    String fileName = file.getName();
		    // The first "." is used, so "card-1.2.zip" yields "1", and a dot before the last "-"
		    // yields "?".
		    int x=fileName.lastIndexOf("-");
		    int y = fileName.indexOf(".");
		    if ((x==-1)||(y==-1)||(x>=y)) app_param.version="?";
		    else {
		    	app_param.version = fileName.substring(x+1,y);
		    } 
		    
			if (log.isDebugEnabled()) log.debug("readLegacyZipFile - zip filename: "+fileName+" version: "+app_param.version);
			gui.firmwareVersion.setText(app_param.version);
		    
		    Enumeration enum1 = pr.propertyNames();
			while (enum1.hasMoreElements()) {
				String key=(String)enum1.nextElement();		
				if (key.compareToIgnoreCase("CARD_NAME")==0) {
					targetCard_name=(String) pr.get(key);
					log.debug("readLegacyZipFile - info.txt card name:" +targetCard_name);
				} else if (key.compareToIgnoreCase("CARD_ID")==0) {
					String s = (String) pr.get(key);					
					// The first two characters are dropped and the rest is read as hex, then
					// stored as decimal: "0x1A" becomes "26".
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
			
			founded = false;
			int i;
			// After the break, i stays on the matching row and is used by the extractLegacy calls
			// below.
			for (i=0; i<Legacy.ext.length; i++) {
				if (log.isDebugEnabled()) log.debug("readLegacyZipFile- legacy.java card name: "+Legacy.ext[i][0]);
				if (targetCard_name.compareToIgnoreCase(Legacy.ext[i][0])==0) {
					founded = true; 
					break;
				}
			}
			
		    if (founded==false) { // wrong card selected
		    	gui.showMessage("Wrong data in legacy upgrade ZIP file or bad info.txt file.","Browse",0, true);
	            return false;
		    }

		    boolean ok = true;
		    // Column 0 holds the card name; each component takes three columns (mode, page size,
		    // message size) starting at 1, 4, 7 and 10.
		    ok &= extractLegacy(app_param,i,1);
		    ok &= extractLegacy(fpga_param,i,4);
		    ok &= extractLegacy(fpga2_param,i,7);
		    // Missing data settings do not fail the read; clearing the entry removes its file
		    // name, so the data component is left out of the counts and programming.
		    if (!extractLegacy(data_param,i,10)) data_param.clearAll(); // missing info: the data component is not used in this case
		    
		    if (ok==false) { // wrong card selected
		    	gui.showMessage("Wrong data in legacy upgrade ZIP file or bad info.txt file.","Browse",0, true);
	            return false;
		    }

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
	 * Components without a file are accepted unchanged; a row too short for columns j to j+2 gives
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
	 * Matches a whole entry name, ignoring case; returns the first match, or "" when there is
	 * none.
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
	 * The number of messages for one component, rounded up: 1000 bytes with msg_size 64 gives 16.
	 * A component without a file, or with an unknown size, counts 0.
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
	 * The sum over every component; unused ones add 0.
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
						// A raw packet carries the whole pages that fit after its 8-byte header:
						// (1024-8)/256 = 3 pages, or 768 bytes; the count always adds one, even
						// for an exact multiple.
						int i=(msg_size1-8)/msg_size2;
						msg_size = i*msg_size2;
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
	
	private boolean processCard(Infoext param,int slot) {
		
		try {
			InputStream pis;
			int startAddr,endAddr;
			int progMode,msg_size;
			String type;
			// A component with no file is not programmed and gives false.
			if (param.file_name == null) return false;
	    	ZipEntry ze = zf.getEntry(findFileInZip(param.file_name));
	    	if (ze == null) {
	    		log.error("processCard - update file: "+param.file_name+" not found");
	    		return false;
	    	}
		    pis = zf.getInputStream(ze);
			String start_addr;
			String end_addr;
			String range = param.range;
			// The range has the form "0x1000-0x1FFF"; two characters are dropped from each trimmed
			// side and the rest is parsed as hex further down.
			start_addr = range.substring(0, range.indexOf("-")).trim().substring(2); //extract start_addr from range
			end_addr = range.substring(range.indexOf("-") + 1).trim().substring(2); //extract end_addr from range
			
			// file setup for memory allocation for BIN file
			int available = pis.available();
			int fileSize = available; // file size "init" value

			int page_size =Integer.parseInt(param.page_size); // page size used by the card programming mode
			int fileSizeDiv=fileSize/page_size;
			// The buffer is rounded up to whole pages: a 1000-byte file with page_size 256 takes
			// 1024 bytes.
			if ((fileSizeDiv*page_size)<fileSize) fileSize=(fileSizeDiv+1)*page_size;
			byte[] data = new byte[fileSize];

			int i;
			// The padding after the file contents stays 0xFF.
			for (i=0;i<fileSize;i++) data[i]=(byte)0xFF;
			int k=0, s = available;
    		while (k < s) k += pis.read(data, k, s - k);
			pis.close();
			
			startAddr = Integer.parseInt(start_addr,16);
			endAddr = Integer.parseInt(end_addr,16);
			// prog_mode is parsed as hex, while msg_size and page_size are decimal.
			progMode = Integer.parseInt(param.prog_mode,16);
			msg_size = Integer.parseInt(param.msg_size);
			type = param.type;
			
			int raw_packet_size = 0;
			if (param.raw_packet_size != null)
				raw_packet_size = Integer.parseInt(param.raw_packet_size);
			int raw_timeout = 0;
			if (param.raw_timeout != null)
				raw_timeout = Integer.parseInt(param.raw_timeout);

			if (log.isDebugEnabled()) log.debug("processCard in SLOT "+slot+" "+param.type +" file size: "+fileSize+" bytes," +
									" start_addr:"+start_addr+" end_addr:"+end_addr+" prog_mode="+progMode+" message_size="+msg_size+
									" raw_msg_size="+raw_packet_size+" raw_timeout="+raw_timeout);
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
	 * Waits 2 s, then polls up to 30 times, 1 s apart. A result of -2 stops at once; any other
	 * non-zero result is retried.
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
	
	
    private boolean programCard(String type,int progMode,int page_size,int msg_size,int startAddr,int endAddr,byte[] data,int slot) { 
		int index = startAddr;
		boolean ok=true;

    	log.warn("programCard STARTING...");
		
        // pbMax must be set before this call; the bar value is not reset here, so it keeps
        // counting across components.
        gui.pb.setMaximum(pbMax);

		
        int ret=-1;    
		int nrOfRetries=0;
        // Up to 5 tries, 1 s apart, for the card to accept the programming mode.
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
			if (receive_dev_id((byte)slot)) {
				log.debug("programCard - starting to program "+type+" on SLOT "+slot);
				
				int i = 0;
				int mini_count=0, errorCount = 0;
				// Each message is 3 address bytes followed by msg_size data bytes; the same buffer
				// is reused for every message.
				byte[] raw = new byte[msg_size+3];
				boolean firstBlock = true;

				while (i < data.length) {
					// 3-byte big-endian address followed by the data
					raw[2] = (byte)(index & 0xFF);
					raw[1] = (byte)((index >> 8) & 0xFF);
					raw[0] = (byte)((index >> 16) & 0xFF);
					
					// This stays inside data only because data is padded to a whole number of
					// pages, and a page holds a whole number of messages.
					System.arraycopy(data,i,raw,3,msg_size);
				
					int response_data = densite_eth.sync_set_upgrade_data((byte)slot, raw);
					
					// Only the reply to the first data message is checked for 10: the card leaves
					// program mode, re-enters it, and the same message is sent again.
					if (firstBlock) { // it checks after the first UPGRADE_DATA if by any chance it's a wrong nack 
            			firstBlock = false; 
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
							// The text and the card message change only when the formatted
							// percentage changes.
							String newPercent,oldPercent = miuDecFormat.format(gui.pb.getPercentComplete());
							gui.pb.setValue(gui.pb.getValue()+1);
							newPercent = miuDecFormat.format(gui.pb.getPercentComplete());
							
							if (!newPercent.equals(oldPercent)) {
								gui.pb.setString("Upgrading Slot "+slot+" ...   "+newPercent);    
								// Slots are numbered from 1 and the status arrays from 0.
								cardsStatus.cardMsg[slot-1] = "Upgrading... "+newPercent;	
								gui.updateCardPercent(slot-1);
							}
							i += msg_size;
							index += msg_size;
							mini_count++;
							errorCount = 0;
							
					} else {
						// resend the current page from its beginning
						log.error("Bad response:"+response_data+"  for "+type+"  at address:"+index +"  index:"+i+"  mini_count: "+mini_count+"  in SLOT "+slot);
						// mini_count counts the messages already accepted in the current page, so
						// this rewinds to the page start: with page_size 256 and msg_size 64, a
						// failure on the third message (mini_count 2) steps i and index back 128
						// bytes.
						i -= mini_count*msg_size; index -= mini_count*msg_size; mini_count=0;
						errorCount++;
					}
					// Five failures in a row end the loop; any accepted message resets errorCount.
					if (errorCount >= 5) break;
					
					// Once a page is complete the count restarts, so a later failure never rewinds
					// into a page the card has already accepted.
					if (mini_count==(page_size/msg_size)) mini_count=0;
				}
			
				// ok may already be false here if the first-message restart failed; this branch
				// does not set it back.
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
			// The card is returned to mode 0, with up to 6 tries 2 s apart.
			for (int n=0; n<6 ;n++) {
				response_data= densite_eth.sync_set_upgrade_mode((byte)slot,(byte)0);
				if (response_data == 0) break;
				try { Thread.sleep(2000); } catch (InterruptedException e) { log.error("programCard - ",e); };
			}
			if (response_data!=0) {
				log.error("programCard - end of sending "+type+" upgrade file, SET_UPGRADE_MODE 0 failed "+response_data+"  for SLOT "+slot);
				return false;
			}
			// The state is set before the DEV_ID wait and is kept even if that wait fails.
			cardsStatus.cardState[slot-1] = 4;
			if (!receive_dev_id((byte)slot)) {
				log.error("programCard - RETURN TO APP: no DEV_ID received from SLOT "+slot);
				return false;
			}
		}
		
		return ok;
    }//endof programCard
	
} // end of MTClientIAP
