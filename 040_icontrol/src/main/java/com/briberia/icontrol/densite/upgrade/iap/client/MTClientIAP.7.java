package com.briberia.icontrol.densite.upgrade.iap.client;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteCPU;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTProtocolABT;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;
import javax.swing.JOptionPane;

public class MTClientIAP implements MTUpdate, MIUInterface {

  MTClientGUI gui;
  boolean isConnected = false;
  public CardsStatus cardsStatus;
  Vector messages = new Vector();
  Infoext data_param = new Infoext();
  Infoext app_param = new Infoext();
  Infoext fpga_param = new Infoext();
  MTDensiteCPU densite_cpu;
  int currentMainFPGAVer = -1;
  byte checksumETH = 0;
  byte[] msgMainCPU = null;
  byte[] msgMainFPGA = null;
  byte[] msgRescueFPGA = null;
  int msgLength = 0;
  MTProtocolABT abt;
  int currentCPUVer_ABT = -1;
  int currentFPGAVer_ABT = -1;
  int upgradeCPUver_ABT = -1;
  int upgradeFPGAver_ABT = -1;
  boolean cpuFileOK_ABT = false;
  boolean fpgaFileOK_ABT = false;
  boolean cpuUpgradeAllowed_ABT = false;
  boolean fpgaUpgradeAllowed_ABT = false;
  boolean abt_isUpgrading = false;
  byte[] msgMainCPU_ABT = null;
  byte[] msgFPGA_ABT = null;

  private boolean programMainCPU() {
    int i = 0;
    int k;
    int j = 0;
    // Sends msgMainCPU in chunks of at most 1024 bytes; msgLength bounds the upload, e.g. 2500
    // bytes go as 1024, 1024, 452.
    while(i < msgLength) {
      if(msgLength - i >= 1024) {
        j = 1024;
      }
      else {
        j = msgLength - i;
      }
      // Timeout scales with chunk size and truncates: a full 1024-byte chunk gets 20, a 40-byte
      // final chunk gets 0.
      int timeOut = (int) (j * 0.02);
      byte[] chunk = new byte[j];
      for(k = 0; k < j; k++) {
        chunk[k] = msgMainCPU[i + k];
        // Running byte sum that wraps modulo 256; it covers every data byte plus the two header
        // bytes of the checksum message.
        checksumETH += msgMainCPU[i + k];
      }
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
    // The header bytes are added to the sum before it is stored, so the sent checksum includes
    // them.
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
    // Cleared only after the checksum is accepted, so the next upload starts from zero.
    checksumETH = 0;
    log.info("CKS ok!");

    //send the message to put the board in the application
    byte[] msgEOP = new byte[2];
    msgEOP[0] = 27;
    msgEOP[1] = -86;
    err = densite_cpu.sync_set_upgrade_data(msgEOP, 5000);
    if(err != 0) {
      log.error("ERROR end of programming");
      return false;
    }
    log.info("OK end of programming: reconnecting to port 5100");
    // Waits for the board to restart, leaves upgrade mode, then reconnects; an interruption is
    // logged and the method still returns true.
    try {
      Thread.sleep(10000);
      densite_cpu.setIsInUpgradeMode(false);

      connectToCPU();
      Thread.sleep(5000);
    }
    catch (InterruptedException ex) {
      log.error(ex.getStackTrace());
    }
    return true;
  }

  /**
   * Type 1 is the main FPGA and type 2 the rescue FPGA; any other type, or a missing image for the
   * chosen type, fails without touching the card.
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
      // A card not yet in boot is asked once to enter upgrade mode, which restarts it into boot;
      // the 3 s wait covers that restart.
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

      // Upgrade mode is requested a second time over the fresh boot connection before any data is
      // sent.
      int err = densite_cpu.sync_set_upgrade_mode(type);
      if(err != 0) {
        log.error(
            "client: FPGA in boot: error trying to enter in UPGRADE mode 1" +
            err);
        return false;
      }
      densite_cpu.setIsInUpgradeMode(true);

      // The unsolicited reply must be 2 for the erase to count as done.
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

  private boolean programFPGA_ETH(int type) {
    int block_size = 264;
    String partType;
    int i = 0;
    byte[] msgWillFollow = {
        0};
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
      // Every block copied is a full 264 bytes, so the image length is expected to be a multiple
      // of block_size; e.g. 528 bytes give 2 blocks and a bar range of 0..2.
      int numBlocks = msgFPGA.length / block_size;
      int ind1 = 0;
      gui.pbETH.setMinimum(0);
      gui.pbETH.setMaximum(numBlocks);
      gui.pbETH.setValue(ind1);

      while(i < msgFPGA.length) {
        //set the DATA_WILL_FOLLOW command
        for(int j = 0; j < block_size; j++) {
          fpgaBlock[j] = msgFPGA[i + j];
        }

        // Each block is preceded by a one-byte 0 command; both messages must answer 2.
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
      // The single byte -1 ends the data and must also answer 2.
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
      if(!densite_cpu.initBootConnection()) {
        return false;
      }
      log.info("client: STARTING receive task");
      densite_cpu.initMainObjects();

      log.info("client: SENDING CMD_RETURN_TO_APPLICATION");
      // Upgrade mode is cleared before the return-to-application request, which must answer 0.
      densite_cpu.setIsInUpgradeMode(false);
      err = densite_cpu.sync_return_to_app();
      if(err != 0) {
        log.error(
            "client: ERROR ACK not received to confirm return to application");
        return false;
      }
      else {
        log.info("OK end of programming FPGA: reconnecting to port 5100");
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

  private boolean processFPGA_CPU(int type) {
    int result;
    int value;
    String verStr = "";
    // Any type above 1 is treated as rescue here, while enterMainBootFPGA rejects types other than
    // 1 and 2.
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
        // Reply 1 aborts and 0 retries; any other reply leaves the loop and goes on to
        // programming.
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
        if(type > 1) {
          verStr = "Not available";
        }
        else {
          // Reports currentMainFPGAVer as it stands; this method does not refresh it.
          verStr = Integer.toString(currentMainFPGAVer);
        }
        messages.add("Upgrade " + partType + " FPGA successful.\n");
        messages.add("New " + partType + "FPGA version: " + verStr + "\n");
        messages.add(" ");
        return true;
      }
      else {
        // Reply 1 aborts; 0 retries the whole programming step; any other reply ends with false.
        result = gui.showMessageResponse("Error programming " + partType +
                                         " FPGA.\n" +
                                         "Programming finished with errors.\n" +
                                         "Retry?",
                                         partType + " FPGA", 2);
        if(result == 1) {
          return false;
        }
      }
    }
    while(result == 0);
    return false;
  }

  public synchronized void updateSelected(final int row) {

    if(log.isDebugEnabled()) {
      log.debug("updateSelected called for row " + row + " cardState=" +
                cardsStatus.cardState[row]);
    }

    Integer verObj = new Integer(this.cardsStatus.cardVersion[row]);
    int unitVer = verObj.intValue();
    // Stays -1 when the file version does not parse, which shows "Upgrade has unknown version".
    int fileVer = -1;
    try {
      Integer ver1 = new Integer(app_param.version);
      fileVer = ver1.intValue();
    }
    catch (NumberFormatException e) {
      log.error("updateSelected - file version invalid", e);
    }

    if(cardsStatus.cardState[row] == 0) {
      cardsStatus.cardMsg[row] = "---";
    }
    else if(cardsStatus.cardState[row] == 1) {
      cardsStatus.cardMsg[row] = "---";
    }
    else if(cardsStatus.cardState[row] == 2) {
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

    // The upgrade button is not touched while any card is upgrading.
    if(!cardsStatus.isAnyUpgrading()) {
      gui.upgradeButton.setEnabled(cardsStatus.isAnySelected());
    }
    gui.updateCardMsg(row);
  }

  public void updateCommunicationStatusETH(int status) {
    // Only status 0 is handled, and only after a connection was made; other statuses leave the
    // icon as it is.
    if(status == 0) {
      if(isConnected) {
        gui.connectLabelETH.setIcon(gui.communication_error);
      }
    }
  }

  public void updateCommunicationStatus(int status) {
    if(status == 0) {
      if(isConnected) {
        gui.connectLabel.setIcon(gui.communication_error);
      }
    }
  }

  public void updateCommunicationStatusABT(int status) {
    if(status == 0) {
      if(isConnected) {
        gui.connectLabelABT.setIcon(gui.communication_error);
      }
    }
  }

  /**
   * Closes the link only while connected; unlike disconnectFromABT, data_param is kept.
   */
  private void cleanTab_ABT() {
    if(isConnected) {
      if(abt != null) {
        abt.closeConnection();
        isConnected = false;
      }
    }
    msgMainCPU_ABT = null;
    msgFPGA_ABT = null;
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

  public void connectButtonActionPerformedABT() {
    if(isConnected) {
      disconnectFromABT();
    }
    else {
      connectToABT();
    }
  }

  /**
   * Runs on its own thread so the connection attempt does not block the caller.
   */
  public void connectToABT() {
    new Thread() {
      public void run() {
        try {
          gui.connectLabelABT.setIcon(gui.communication_off);
          String ip = gui.ipTextABT.getText();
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
              // Browsing stays disabled while an ABT upgrade is running.
              if(!abt_isUpgrading) {
                enableBrowsingABT(true);
              }
              currentCPUVer_ABT = abt.getVersionMainCPU();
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

  public void disconnectFromABT() {
    try {
      abt.closeConnection();
      isConnected = false;
      msgMainCPU_ABT = null;
      msgFPGA_ABT = null;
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

  public void selectActionPerformedABT() {
    int cpuFileOlder = 0;
    int fpgaFileOlder = 0;
    String text = "";
    gui.setColorABT(Color.WHITE);

    if(gui.selectABT.isSelected()) {
      if(app_param.file_name != null) {
        // These flags are only set here; deselecting does not clear them, disconnecting does.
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
        // A file counts as older only when the current version is strictly higher, so equal
        // versions pass without a prompt.
        if(cpuUpgradeAllowed_ABT && currentCPUVer_ABT > upgradeCPUver_ABT) {
          cpuFileOlder = 1;
        }
        if(fpgaUpgradeAllowed_ABT && currentFPGAVer_ABT > upgradeFPGAver_ABT) {
          fpgaFileOlder = 1;
        }
        if(cpuFileOlder != 0 || fpgaFileOlder != 0) {
          // Both older gives "(CPU,FPGA)", only CPU gives "(CPU)", only FPGA gives "(FPGA)".
          text =
              "Upgrade has older version (" + ( (cpuFileOlder != 0) ? "CPU" : "")
                                               + ( ( (fpgaFileOlder & cpuFileOlder) != 0) ? "," : "")
                                               + ( (fpgaFileOlder != 0) ? "FPGA)" : ")");
          gui.abtStatus.setText(text);
          int result = gui.showMessageResponse(
              "The upgrade version is older than the current version.\nSome features and functionality may be lost.\nPlease contact Acme Technical Support for more information.\nContinue anyway?",
              "Upgrade ABT ", 1);
          // Reply 0 continues; any other reply cancels the selection.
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

  public void upgradeButtonActionPerformedABT(ActionEvent event) {
    new Thread() {
      int sel;

      public void run() {
        sel = gui.showMessageResponse(
            "During the upgrade process DO NOT:\n- unplug power cord from ABT device\n- disconnect network cables between computer and ABT device\n\nContinue upgrade?",
            "Upgrade ABT", 1);
        // Declining returns before any controls or state are changed.
        if(sel == JOptionPane.NO_OPTION) {
          return;
        }
        messages.clear();
        enableProgrammingABT(false);
        enableUpgradeABT(false);
        enableBrowsingABT(false);
        gui.connectButtonABT.setEnabled(false);
        // Both other tabs and the connect button stay locked until the upgrade ends.
        gui.tabbedPane.setEnabledAt(0, false);
        gui.tabbedPane.setEnabledAt(1, false);
        abt_isUpgrading = true;
        gui.abtStatus.setText("Upgrading...");
        if(batchABT() == true) { //SUCCESS
          gui.abtStatus.setText("Upgrade successful");
          gui.selectABT.setSelected(false);
          gui.setColorABT(new Color(200, 255, 200));
          enableUpgradeABT(false);
        }
        else { //FAILED
          gui.abtStatus.setText("Upgrade failed");
          // On failure the upgrade button is re-enabled so the same selection can be retried.
          enableUpgradeABT(true);
          gui.setColorABT(Color.PINK);
        }
        // Controls are restored on both success and failure.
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

}
