package com.briberia.icontrol.densite.upgrade.iap.client;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteCPU;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class MTClientIAP implements MTUpdate, MIUInterface {
    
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
    
    Infoext app_param     = new Infoext();
    Infoext fpga_param    = new Infoext();
    Infoext fpga2_param   = new Infoext();
    Infoext fpga3_param   = new Infoext();
    Infoext fpga4_param   = new Infoext();
    Infoext fpga5_param   = new Infoext();
    Infoext fpga6_param   = new Infoext();
    Infoext fpga7_param   = new Infoext();
    Infoext fpga8_param   = new Infoext();
    Infoext fpga9_param   = new Infoext();
    Infoext fpga10_param  = new Infoext();

    //CPU related data
    MTDensiteCPU densite_cpu;
    
    /**
     * -1 means unknown: not yet read, the CPU was in boot, or the tab was cleaned.
     */
    int currentCPUVer = -1;
    int currentMainFPGAVer = -1;
    int upgradeCPUver = -1;
    int upgradeMainFPGAver = -1;
    
    boolean cpuFileOK = false;
    boolean fpgaMainFileOK = false;
    boolean fpgaRescueFileOK = false;
    
    boolean cpuUpgradeAllowed = false;
    boolean fpgaMainUpgradeAllowed = false;
    boolean fpgaRescueUpgradeAllowed = false;
    
    boolean cpueth_isUpgrading = false;
    
    byte[] msgMainCPU = null;
    byte[] msgMainFPGA = null;
    byte[] msgRescueFPGA = null;
    
    public void connectToCPU() {
        // worker thread
        new Thread() {
            public void run() {
                try {
                    gui.connectLabelETH.setIcon(gui.communication_off);
                    String host = gui.ipTextETH.getText();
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
                            
                            if (!densite_cpu.isInBoot()) {
                                densite_cpu.initMainObjects();
                                
                                isConnected = true;
                                // Browsing stays disabled while an upgrade is running, even across
                                // a reconnect.
                                if (!cpueth_isUpgrading) {
                                    enableBrowsingETH(true);
                                }
                                
                                currentCPUVer = densite_cpu.getVersionMainCPU();
                                densite_cpu.sync_get_ext_prog_version();
                                currentMainFPGAVer = densite_cpu.getVersionMainFPGA();
                                
                                log.info("client: verCPU="+currentCPUVer +" verFPGA="+currentMainFPGAVer);
                                
                                gui.ethCPUVersion.setText(Integer.toString(currentCPUVer));
                                gui.ethFPGAVersion.setText(Integer.toString(currentMainFPGAVer));
                                
                            } else {
                                // A CPU in boot is marked connected after a 3 s pause. Its
                                // versions stay at -1, so no version comparison flags an older
                                // upgrade and the family check lets any CPU version through.
                                try {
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
                    
                    // The button text is set from the outcome of every branch, including the
                    // invalid address and failed connect paths.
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
     * The button acts as a toggle chosen by isConnected.
     */
    public void connectButtonActionPerformedETH() {
        if (isConnected) {
            disconnectFromCPU();
        } else {
            connectToCPU();
        }
    }

    public void selectActionPerformedETH() {
        String upgradeName = "";
        
        gui.setColorETH(Color.WHITE);
        
        
        // Unchecking the target disables the upgrade and resets the status text. The allowed flags
        // stay as they were until the next check.
        if (!gui.selectETH.isSelected()) {
            gui.upgradeButtonETH.setEnabled(false);
            
            gui.ethStatus.setText("...");
            return;
        }
        
        if (fpgaRescueFileOK) {
            fpgaRescueUpgradeAllowed = true;
        }
        
        if (cpuFileOK) {
            cpuUpgradeAllowed = true;
            
            // Blocks a CPU upgrade across the 100-199 and 200+ version families in either
            // direction. Current 150 with upgrade 210 is refused, as is current 210 with upgrade
            // 150; current 150 with upgrade 120 is allowed and only flagged as older below.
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
        
        // The rescue FPGA has no version check, so a valid rescue file alone is enough to enable
        // the upgrade.
        if (fpgaRescueUpgradeAllowed || cpuUpgradeAllowed || fpgaMainUpgradeAllowed) {
            int key = 0;
            boolean older_cpu = false;
            boolean older_fpga = false;
            //Version validation....
            
            if (cpuUpgradeAllowed) {
                if (currentCPUVer > upgradeCPUver) {
                    older_cpu = true;
                }
            }
            
            if (fpgaMainUpgradeAllowed) {
                if (currentMainFPGAVer > upgradeMainFPGAver) {
                    older_fpga = true;
                }
            }
            
            // Bit 0 marks an older CPU and bit 1 an older main FPGA; only a nonzero result is
            // acted on.
            key += (older_cpu==true)? 1 : 0;
            key += (older_fpga==true)? 2 : 0;
            
            if (key != 0) {
                // With both older this builds "Upgrade has older version (CPU,FPGA)". With only
                // the CPU older it builds "(CPU)".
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
                
                // showMessageResponse returns 0 only for Yes. No, Cancel or closing the dialog
                // deselects the target, so the upgrade can't start.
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

    public void tabChangedActionPerformed(ChangeEvent e) {
        try {
            JTabbedPane tabSelected = (JTabbedPane)e.getSource();
            int index = tabSelected.getSelectedIndex();
            // Tab 0 keeps the cards state, tab 1 keeps the CPU-ETH state and tab 2 keeps the ABT
            // state; the other two are cleared. isConnected is shared, so leaving a tab also drops
            // that tab's connection.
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
            // The archive is closed on every tab change, so a file has to be browsed again before
            // it can be read.
            if (zf!=null) {
                zf.close();
            }
        } catch (Exception ex) {
            log.error(ex.getStackTrace());
        }
    }
    
    private void cleanTab_Cards() {
        // The target is reset while the reference still exists, before densite_eth is set to null
        // below.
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
        
        densite_eth = null;
    }
    
    private void cleanTab_CPU_ETH() {
        
        // The connection is closed before densite_cpu is dropped at the end of this method.
        if (isConnected && densite_cpu!=null) {
            densite_cpu.closeConnection();
            isConnected = false;
        }
        
        // Every value goes back to its field initializer, so a later connect or browse starts from
        // the same state as a new instance.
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
    
    /**
     * Toggles only the card-tab browse button; enableProgramming also toggles the connect button.
     */
    private void enableBrowseButton(boolean enabled) {
        gui.browseButton.setEnabled(enabled);
    }
    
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
     * Returns true only when at least one entry is recognised and every recognised file parses.
     * Unrecognised entries are skipped once one entry matches.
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
            gui.mainCPUVersion.setText("---");
            gui.mainFPGAVersion.setText("---");
            
            // Results are cleared first, so an early return leaves no flag or version from a
            // previous archive.
            upgradeCPUver = -1;
            upgradeMainFPGAver = -1;
            
            cpuFileOK = false;
            fpgaMainFileOK = false;
            fpgaRescueFileOK = false;
            
            // An empty archive is rejected before the entries are scanned.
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
                
                // The checks run in a fixed order, and continue stops at the first kind an entry
                // matches. When two entries match the same kind, the later one replaces the stored
                // name.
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
                
                // The rescue FPGA is matched with version -1 instead of a current version.
                if (verifyFileName(name, "RESCUEFPGA", -1, "ttf")) {
                    count++;
                    isRESCUEuFile = true;
                    fpgaRescueFileName = name;
                    log.info("zipETH --- found RESCUE FPGA FILE " + name);
                    continue;
                } 
                
            }
            
            if (!isCPUuFile && !isMAINuFile && !isRESCUEuFile) {
               
                gui.showMessage(
                        "The selected file is not valid.\nAn unexpected file type was found in the ZIP archive.", "Browse",
                        JOptionPane.ERROR_MESSAGE,
                        true );
                
                return false;
            }
            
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
            // One recognised file that fails to parse rejects the whole archive, even when the
            // other files are good.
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
     * Returns false when the controller lacks raw upgrade support or inforaw.txt has no entry.
     * Otherwise pr holds the loaded properties.
     */
    private boolean readRawZipFile() {
        
        InputStream is = null;
        String fwFile = "";
        try {
            
            // Callers need densite_eth to be set before this runs.
            if (densite_eth.getCcontrollerRawUpgradeSupport()) {
                
                fwFile = findFileInZip("inforaw.txt");
                
                ZipEntry browseEntry = zf.getEntry(fwFile);
                if(browseEntry == null) {
                    return false;
                }
                
                is = zf.getInputStream(browseEntry);
                pr = new Properties();
                pr.load(is);
                Enumeration keys = pr.propertyNames();
                // Keys match case-insensitively and unknown keys are ignored. Values are stored as
                // unparsed strings.
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    if( key.compareToIgnoreCase( "APPLICATION_RAW_PACKET_SIZE" ) == 0 ) {
                        // Only a *_RAW_PACKET_SIZE key sets rawDataAllowed. A timeout key alone
                        // leaves raw transfer off for that image.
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
    
            
}
