package com.briberia.icontrol.densite.upgrade.iap.client;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTProtocolABT;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.filechooser.FileFilter;

public class MTClientIAP implements MTUpdate, MIUInterface {

	MTClientGUI gui;
	ZipFile zf;
	File file;
	MTDensiteEth densite_eth = null;
	Properties pr;
	String targetCard_name = "";
	String targetCard_id = "";
	DecimalFormat miuDecFormat;
	Infoext app_param = new Infoext();
	Infoext fpga_param = new Infoext();

  MTProtocolABT abt;                      /* for ABT upgrade */
	
  int currentCPUVer_ABT = -1;
  int currentFPGAVer_ABT = -1;
  int upgradeCPUver_ABT = -1;
  int upgradeFPGAver_ABT = -1;
  
  private boolean readZipFile_ABT() {
    String filename = "";
    int index1, index2;
    
    try {
      // Both descriptors are cleared first, so a section missing from this archive leaves
      // file_name null, which batchABT takes as nothing to program.
      app_param.clearAll();
      fpga_param.clearAll();
      
      // load the upgrade descriptor from the archive
      String app_file = findFileInZip("infoext.txt");
      ZipEntry ze = zf.getEntry(app_file);
      if (ze == null)
        return false;

      InputStream is = zf.getInputStream(ze);
      pr = new Properties();
      pr.load(is);
      filename = file.getName();
      // For example, "abt-0123.zip" gives "0123", parsed to 123. In "a.b-12.zip" the first '.'
      // comes before the last '-', which yields "?"; the parseInt below then throws, so the
      // archive is rejected.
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
      upgradeCPUver_ABT = Integer.parseInt(app_param.version);
          
      // Parse MTProps
      Enumeration index = pr.propertyNames();
      while (index.hasMoreElements()) {
        String key = (String) index.nextElement();

        if (key.compareToIgnoreCase("CARD_NAME") == 0)
          targetCard_name = (String)pr.get(key);
        else if (key.compareToIgnoreCase("CARD_ID") == 0){
          // CARD_ID loses its first two characters and the rest is read as hex, then stored in
          // decimal: "0x1A" becomes "26".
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
          // A non-numeric FPGA_VERSION throws and the whole read returns false. Property order is
          // not fixed, so each key is handled on its own.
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

      gui.mainFPGA_ABT_Version.setText(fpga_param.version);

      // check here if dev_ID in info text is for abtCard
      if (abt.getDev_ID() != Integer.parseInt(targetCard_id)) {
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

  /**
   * Programs the CPU, then the FPGA; each step runs only if all earlier ones succeeded. With no
   * application file, the boot connection is still opened and the CPU version refreshed.
   */
  private boolean batchABT(){
		
			int max_All = this.getProgressBarMax_All();	
		
  		gui.pbABT.setMinimum(0);
  		// pbABT advances one step per accepted data message in program_ABT.
  		gui.pbABT.setMaximum(max_All);
  		gui.pbABT.setValue(0);
  		boolean status = true;
  		
      if (app_param.file_name != null)	
        status = process_ABT(app_param,21);
  			
			if (status)
				status = abt.initBootConnection();
			
    	if (status) {
    		//	all is ok, update version 
    		this.currentCPUVer_ABT = this.abt.getVersionMainCPU();
    		this.gui.abtCPUVersion.setText(Integer.toString(this.currentCPUVer_ABT));
    	}
    	
		
      if (status) {
      	if (fpga_param.file_name != null) {
      		// initMainObjects is called before the FPGA image is sent.
      		abt.initMainObjects();
      		status = process_ABT(fpga_param,21);
      	}
	      
      }
      
    	if (status) {
        // The external program version is requested before the FPGA version is read back and
        // shown.
        abt.sync_get_ext_prog_version();
    		this.currentFPGAVer_ABT = this.abt.getVersionMainFPGA();
    		this.gui.abtFPGAVersion.setText(Integer.toString(this.currentFPGAVer_ABT));
      } 

      return status;
  }
  
  
  private boolean process_ABT(Infoext params, int upgrade_ID_code){
  
  	boolean prog_ok = true;

    try {
  
    	if (params.file_name == null){
    		return false;
      	}
    	
    	ZipEntry zipEntry = zf.getEntry(findFileInZip(params.file_name));
    	if (zipEntry == null) {
    		log.error("processABT - update file: " + params.file_name + " not found");
    		return false;
    	}
    	
    	InputStream in = zf.getInputStream(zipEntry);
    		
    	// parse info about this stream
    	String range = params.range;
    	// Each side of the range loses its first two characters and is read as hex below, so
    	// "0x0000-0x7FFF" gives 0000 and 7FFF. A range without '-' throws, and the file is
    	// rejected.
    	String start_addr = range.substring(0, range.indexOf("-")).trim().substring(2);
    	String end_addr = range.substring(range.indexOf("-") + 1).trim().substring(2);
    		
    	int file_size, data_size;
    	file_size = data_size = in.available();
    		
    	if (log.isDebugEnabled())
    		log.debug("processABT - " + params.type + " file size is : " + file_size + " start_addr:" + start_addr + " end_addr:" + end_addr);
    		
    	int page_size = Integer.parseInt(params.page_size);
    		
    	// round the data size up to a whole number of pages
    	int count = data_size/page_size;
    	// With page_size 256 and a 1000-byte file, count is 3. Since 768 < 1000, data_size becomes
    	// 1024 and 24 bytes of 0xFF are added. An exact multiple is left as is.
    	if (count * page_size < file_size)
    		data_size = (count + 1) * page_size;
    		
    	if (log.isDebugEnabled())		
    		log.debug("processABT - " + params.type + " We have to set : " + data_size);

    	byte[] data = new byte[data_size];
    	Arrays.fill(data, (byte) 0xFF);	// padd with 0xFF
    		
    	int index = 0;
    	// read may return fewer bytes than asked, so it loops until file_size bytes are in.
    	while (index < file_size){
    		int bread = in.read(data, index, file_size - index);
    		index += bread;
    	}
        
    	in.close();
    	long sum = 0;
    	for (int i=0; i<file_size; i++){
    		sum += data[i] & 0xFF;
    	}	
    	log.debug("file_size=" + file_size + " data_size=" + data_size + " initial file checksum = " + sum);


    	// The padded sum exceeds the first by 255 per fill byte, 6120 in the example above.
    	sum = 0;
    	for (int i=0; i<data_size; i++){
    		sum += data[i] & 0xFF;
    	}
    	log.debug("file_size=" + file_size + " data_size=" + data_size + " padded file checksum = " + sum);
        
    	int start_address = Integer.parseInt(start_addr, 16);
    	int end_address = Integer.parseInt(end_addr, 16);
        
    	// The mode id is hex, so "0B" becomes 11 (CPU, 0) and "0F" becomes 15 (FPGA, 1). Any other
    	// id reaches program_ABT unchanged. Page and message sizes are decimal.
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


      int index = 0;
      long checkSum = 0;

      String emulType = (mode==0) ? "CPU" : "FPGA";

      // The checksum covers the padded buffer, 0xFF fill included. It is sent with the exit
      // command only after a full transfer; failures exit with 0.
      for (int i = 0; i < data.length; i++)
          checkSum += data[i] & 0xFF;


      log.info("program_ABT - entering upgrade_mode");

        // Each mode change is followed by a one-second pause. An interrupted sleep is only logged
        // and the sequence goes on.
        int errCode = abt.sync_set_upgrade_mode((byte) mode);
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e1) {
          log.error("program_ABT -", e1);
        }

        // A reply of 10 (NACK 0A) means the card is still in upgrade mode. It is taken out and
        // asked once more, and a second refusal fails the transfer.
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

        if (errCode == 0) {
            log.info("program_ABT - starting to send the upgrade data to device ...");
            index = 0;
            int address = start_address;
            // 3-byte address header followed by the payload
            byte[] msg = new byte[msg_size + 3];
            int errorsCount = 0;
            while (index < data.length) {

                // The address goes out big-endian in 24 bits: 0x012345 is sent as 01 23 45, and
                // any higher bits are dropped.
                msg[2] = (byte) (address & 0xFF);
                msg[1] = (byte) ((address >> 8) & 0xFF);
                msg[0] = (byte) ((address >> 16) & 0xFF);
                // data.length must be a whole multiple of msg_size, or the last copy runs past the
                // end of data and throws; process_ABT catches that and returns false.
                System.arraycopy(data, index, msg, 3, msg_size);

                // On a failed send, index and address stay put, so the same block is resent.
                // errorsCount is reset on every success, so only five failures in a row end the
                // loop.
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


            // The loop only ends normally right after a successful message, so a zero count means
            // every block was accepted.
            if (errorsCount == 0) {
              log.info(emulType + " programming was succesfull ...");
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

          errCode = abt.sync_exit_upgrade_mode(checkSum);

          if(errCode!=0) {
            log.error("end of sending file, exit upgrade mode failed; response=" + errCode);
            upgradeSuccess=false;
          }
        }
        else {  // failure
          abt.sync_exit_upgrade_mode((long)0);
        }

        //will return true if success or false if something went wrong.
        return upgradeSuccess;


  }

  /**
   * Values from one section of infoext.txt, all kept as strings. process_ABT parses page and
   * message sizes as decimal, and mode and addresses as hex.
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

    public void clearAll() {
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

  private class MIUFileFilter extends FileFilter {
    private String[] extn = null;

    public MIUFileFilter() {
    }

    public MIUFileFilter(String[] extn) {
      this();
      if (extn != null)
        this.extn = extn;
    }

    public boolean accept(File file) {
      if (file.isDirectory())
        return true;
      if (MTClientIAP.this.getExtension(file) != null) {
        for (int i = 0; i < extn.length; i++) {
          // Extensions must match exactly, case included.
          if (MTClientIAP.this.getExtension(file).equals(extn[i]))
            return true;
        }
        return false;
      }
      return false;
    }

    // comma separated list of the accepted extensions
    public String getDescription() {
      String desc = "";
      for (int i = 0; i < extn.length; i++) {
        desc = desc + extn[i] + (i < extn.length - 1 ? ", " : "");
      }
      return desc;
    }
  }

  class GetCardMode extends Thread {
    int slot;

    public GetCardMode(int slot) {
      super("GetCardMode #" + slot);
      this.slot = slot;
    }

    public void run() {
      int mode;
      MTClientIAP.log.warn("Ask card if in BOOT mode for SLOT" + slot);
      // a NACK 0A answer means the card is in boot mode
      if (MTClientIAP.this.densite_eth.sync_set_gpi((byte) slot) == 10) {
        mode = 2;
        MTClientIAP.log.warn("Card if in BOOT mode response: in BOOT_MODE from SLOT " + slot);
      } else {
        mode = 1;
        MTClientIAP.log.warn("Card if in BOOT mode response: in APP_MODE from SLOT " + slot);
      }
      MTClientIAP.this.setMode(mode, slot);
    }
  }
    
}
