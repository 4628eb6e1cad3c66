package com.briberia.icontrol.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Keeps the reference-module file for one port: keys are "SYMPHONIE", "QUARTET2" or "QUARTET" plus
 * frame number, "SLOT" and slot number. Each value is a token ending in "MODULEID" plus a decimal
 * ID.
 */
public class MTRefConfig {
    /** Logger for this class */
    private static final Logger log = Logger.getLogger(MTRefConfig.class);

    /**
     * Read once at class load; true only when the system property icontrol.solo is "true",
     * ignoring case. It chooses between the "IMAGING_COM..." and "tty..." file names.
     */
    protected static boolean isSolo = Boolean.getBoolean("icontrol.solo");

    /** A hash that stores all of the MTQuartets */
    protected Map hashQuartet = new HashMap();
    
    /** A hash that stores all of the MTSymphonies */
    protected Map hashSymphonie = new HashMap();
    
    /** A hash that stores all of the MTQuartet2's */
    protected Map hashQuartet2 = new HashMap();

  protected String comName;
  protected String ip;
  
  /**
   * comName is also the base of the file name used by addToReferenceConfig and
   * removeFromReferenceConfig.
   */
  public MTRefConfig (String _tty, String _ip){
    this.comName = _tty;
    this.ip = _ip;
  }

  /**
   * Parses the config file and instantiates all of the MT frame objects in
   * order to associate frames/slots with a MTFrameNumber.
   *
   */
  public void parseFile(String _tty) throws Exception {
    MTSymphonie symph = null;
    MTQuartet2 quart2 = null;
    MTQuartet quart = null;
    Properties props = new Properties();
    // Frame number of the last frame object created, so a frame object is made only when i
    // changes.
    int saveFrame = -1;

    try {
        String file = null;
        if (isSolo) {
            //we need to use the name of the COM Port as opposed to the tty
            //because the stripping application renames the config files
            //for us
            //we should turn this into a constant somewhere
            file = "IMAGING_" + _tty.substring(comName.indexOf("COM"));
        } else {
            // Keeps the text from "tty" on, so "/dev/ttyD3" reads "ttyD3.ref" relative to the
            // working directory. Without "tty" the substring throws
            // StringIndexOutOfBoundsException, which neither catch below handles.
            file = _tty.substring(_tty.indexOf("tty"));
        }
        FileInputStream stream = null;
        stream = new FileInputStream(file + ".ref");
        
        /* Filename should be "ttyDX.ref" */
        props.load(stream);
        
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 17; j++) {
                String strFileName =
                    props.getProperty("SYMPHONIE" + i + "SLOT" + j);
                if (strFileName != null) {
                    // A key with an empty value still creates and registers the frame, but no slot
                    // is set for it.
                    if (saveFrame != i) {
                        saveFrame = i;
                        symph = new MTSymphonie(comName, ip, i);
                        hashSymphonie.put(new Integer(i), symph);
                    }
                    if (strFileName.length() != 0) {
                        symph.setSlotFile(strFileName, j);
                        /*
                            The token looks like this:
                          
                            DH7D232_RPRO_SVIDEO_YC_10_1_24_28_MODULEID16908289

                            We need to call MTSlot.setReferencedToken upon
                            parsing the moduleid from it.
                        */
                        MTSlot slot = symph.getSlot(j);
                        slot.setReferencedToken(strFileName);
                        // Adding 8 skips the 8 letters of "MODULEID", so "..._MODULEID16908289"
                        // gives "16908289".
                        String moduleId = strFileName.substring(
                                strFileName.lastIndexOf("MODULEID") + 8);
                        // Must be a decimal that fits in an int. Otherwise NumberFormatException
                        // leaves parseFile uncaught, and frames after this point are not loaded.
                        int id = Integer.parseInt(moduleId);
                        /*
                            Set the MTSlot ID.
                        */
                        slot.setReferencedID(id);
                    }
                }
            }
        }

        saveFrame = -1;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 17; j++) {
                String strFileName =
                    props.getProperty("QUARTET2" + i + "SLOT" + j);
                if (strFileName != null) {
                    if (saveFrame != i) {
                        saveFrame = i;
                        quart2 = new MTQuartet2(comName, ip, i);
                        hashQuartet2.put(new Integer(i), quart2);
                    }
                    if (strFileName.length() != 0) {
                        quart2.setSlotFile(strFileName, j);
                        /*
                            The token looks like this:
                          
                            DA7D232_RPRO_SVIDEO_YC_10_1_24_28_MODULEID16908289

                            We need to call MTSlot.setReferencedToken upon
                            parsing the moduleid from it.
                        */
                        MTSlot slot = quart2.getSlot(j);
                        slot.setReferencedToken(strFileName);
                        String moduleId = strFileName.substring(
                                strFileName.lastIndexOf("MODULEID") + 8);
                        int id = Integer.parseInt(moduleId);
                        /*
                            Set the MTSlot ID.
                        */
                        slot.setReferencedID(id);
                    }
                }
            }
        }
        
        saveFrame = -1;
        for (int i = 0; i < 16; i++) {
            // Quartet frames have only slots 0 to 3 in this file.
            for (int j = 0; j < 4; j++) {
                String strFileName =
                    props.getProperty("QUARTET" + i + "SLOT" + j);
                if (strFileName != null) {
                    if (saveFrame != i) {
                        saveFrame = i;
                        quart = new MTQuartet(comName, ip, i);
                        hashQuartet.put(new Integer(i), quart);
                    }
                    if (strFileName.length() != 0) {
                        quart.setSlotFile(strFileName, j);
                        /*
                            The token looks like this:
                          
                            DA2D116_D116ASI_SDOUT_8_MODULEID472

                            We need to call MTSlot.setReferencedToken upon
                            parsing the moduleid from it.
                        */
                        MTSlot slot = quart.getSlot(j);
                        slot.setReferencedToken(strFileName);
                        String moduleId = strFileName.substring(
                                strFileName.lastIndexOf("MODULEID") + 8);
                        int id = Integer.parseInt(moduleId);
                        /*
                            Set the MTSlot ID.
                        */
                        slot.setReferencedID(id);
                    }
                }
            }
        }
        
    } catch (FileNotFoundException ex) {
        // In solo mode a missing file is expected and logged at info only. In either mode the maps
        // stay empty.
        if(isSolo){
            log.info("parseFile - Reference Config file not found");
        }else{
            log.error("parseFile", ex);
        }
    } catch (IOException ex) {
        log.error("parseFile", ex);
    }
  }

  /**
   * Inserts a module to the config file.  This allows the frame to remain untouched by
   * adding minor minor overhead by accessing a config file that is intended to be small.
   */
  public synchronized void addToReferenceConfig(int frameNum, int slotNum, int frameType, String fileName) {
    // The whole file is rewritten: existing entries are loaded, one entry is set, and all of them
    // are stored again. The synchronized keyword only serializes add and remove calls on this
    // instance.
    try {
        Properties props = new Properties();
        String strFile;
        if(isSolo){
            // The name comes from comName, so parseFile finds this file only when given the same
            // port name.
            strFile = "IMAGING_" + comName.substring(comName.indexOf("COM"));
        }else{
            strFile = comName.substring(comName.indexOf("tty")); 
        }
        File file = new File(strFile + ".ref");
        if (file.exists()) {
            FileInputStream inStream = new FileInputStream(file);
            props.load(inStream);
            inStream.close();
        } else
            file.createNewFile();
        // Opening the output stream truncates the file, so the old entries must already be loaded
        // into props.
        FileOutputStream outStream = new FileOutputStream(file);
        Properties finalProperties = insertEntry(props, frameNum,
                                                 slotNum, frameType, fileName);
        finalProperties.store(outStream, "Reference Config");
        log.info("addToReferenceConfig - " + finalProperties);
        outStream.close();
    } catch (IOException ex) {
        log.error("addToReferenceConfig", ex);
    }
  }

  /**
   * Insert a config file entry in the properties object
   * (frame type 3 = Symphonie, 4 = Quartet2, 2 = Quartet)
   */
  public Properties insertEntry(Properties props, int frameNum, int slotNum,
                                int frameType, String fileName) {
     // Changes props in place and returns the same object. Any other frame type leaves it
     // unchanged, but the caller still rewrites the file.
     if (frameType == 3)
         props.setProperty("SYMPHONIE" + frameNum + "SLOT" + slotNum, fileName);
     else if (frameType == 4)
          props.setProperty("QUARTET2"+frameNum+"SLOT"+slotNum,fileName);
     else if (frameType == 2)
          props.setProperty("QUARTET"+frameNum+"SLOT"+slotNum,fileName);

     return props;
  }

  /**
   * Remove a module from the config.
   */
  public synchronized void removeFromReferenceConfig(int frameNum, int slotNum, int frameType) {
      try {
          Properties props = new Properties();
          String strFile;
          if(isSolo){
              strFile = "IMAGING_" + comName.substring(comName.indexOf("COM"));
          }else{
              strFile = comName.substring(comName.indexOf("tty"));
          }
          File file = new File(strFile + ".ref");
          // Without a file there is nothing to remove, and no file is created.
          if (!file.exists())
              return;
          FileInputStream inStream = new FileInputStream(file);
          props.load(inStream);
          Properties finalProperties = removeEntry(props, frameNum,
                  slotNum,
                  frameType);
          // The input is loaded and closed before the same file is reopened for writing, which
          // truncates it.
          inStream.close();
          FileOutputStream outStream = new FileOutputStream(file);
          finalProperties.store(outStream, "Reference Config");
          outStream.close();
      } catch (IOException ex) {
          log.error("removeFromReferenceConfig ", ex);
      }
  }

  /**
   * Remove a property from a Properties object
   * (frame type 3 = Symphonie, 4 = Quartet2, 2 = Quartet)
   */
  public Properties removeEntry(Properties props, int frameNum, int slotNum,
                                int frameType) {
     // Removing a key that is absent leaves props unchanged.
     if (frameType == 3)
       props.remove("SYMPHONIE" + frameNum + "SLOT" + slotNum);
     else if(frameType==4)
          props.remove("QUARTET2"+frameNum+"SLOT"+slotNum);
     else if(frameType==2)
          props.remove("QUARTET"+frameNum+"SLOT"+slotNum);

     return props;
  }

} // MTRefConfig
