package com.briberia.icontrol.densite.upgrade.iap.client;

import com.briberia.icontrol.densite.upgrade.iap.communicator.CRC16;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteCPU;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteEth;
import com.briberia.icontrol.densite.upgrade.iap.communicator.MTDensiteMW;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;

/**
 * Drives card upgrades through densite_eth and main CPU and FPGA upgrades through densite_cpu.
 * Slot numbers are 1-based, while cardsStatus arrays and table rows are 0-based.
 */
public class MTClientIAP implements MTUpdate, MIUInterface {

    MTClientGUI gui;

    MTDensiteEth densite_eth = null;
    public CardsStatus cardsStatus;

    String targetCard_name = "";
    String targetCard_id = "";

    Vector messages = new Vector();
    Vector unsupportedCards = new Vector();

    DecimalFormat miuDecFormat;

    int currentCPUVer = -1;
    boolean cpuUpgradeAllowed = false;
    boolean fpgaMainUpgradeAllowed = false;
    boolean fpgaRescueUpgradeAllowed = false;
    boolean cpueth_isUpgrading = false;
    byte[] msgMainCPU = null;

    private int pbMaxRaw;

    /**
     * Queries one slot on its own thread and stores the result through setMode, which also writes
     * to the table from this thread.
     */
    class GetCardMode extends Thread {
        int slot;

        public GetCardMode(int i_slot) {
            super("GetCardMode #" + i_slot);
            slot = i_slot;
        }

        public void run() {

            int newMode;

            log
                    .warn("Ask card if in BOOT mode for SLOT" + slot);
            // 0xa is read as boot mode (2); any other answer, including a failed request, counts
            // as app mode (1).
            if (densite_eth.sync_set_gpi((byte) slot) == 0xa) {
                newMode = 2;
                log
                        .warn("Card if in BOOT mode response: in BOOT_MODE from SLOT "
                                + slot);
            } else {
                newMode = 1;
                log
                        .warn("Card if in BOOT mode response: in APP_MODE from SLOT "
                                + slot);
            }

            setMode(newMode, slot);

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
        gui.pb.setMaximum(pbMaxRaw);

        // A zero raw size would make the stream arithmetic below meaningless, so the upgrade stops
        // before any mode change.
        if (rawMsgSize == 0) {
            log
                    .error("programCard_RawData error - raw_msg_size=0");
            return false;
        }

        // A zero timeout falls back to 5000. Every send below passes timeout * 1000.
        if (timeout == 0)
            timeout = 5000;

        int ret = -1;
        // The last of up to 5 answers, taken 1 s apart, decides whether the mode was accepted.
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
        // Each frame carries only whole pages. For example, rawMsgSize 264 and pageSize 128 give
        // 256 payload bytes, 2 pages, and rawPacketTotalSize 264; 1000 data bytes then need 3 full
        // frames plus one of 232 + 8 bytes, so loops is 4.
        int streams_dup = dataByRawPacket_dup / pageSize;

        if (streams_dup < 1) {
            log
                    .error("programCard_RawData - the PAGE_SIZE is bigger than RAW_PACKET_SIZE");
            return false;
        }

        int streamSize_dup = pageSize * streams_dup;
        int rawPacketTotalSize = streamSize_dup + 8;
        int rawUpdateLoops_dup = data.length / streamSize_dup;

        int remainingBytes_dup = data.length % streamSize_dup;
        // HANDSHAKING FOR RAW_DATA UPDATE: with GET_RAW_MSG
        byte get_raw_msg[] = new byte[4];
        get_raw_msg[0] = 0;
        get_raw_msg[1] = 41;
        // The packet size travels as two bytes, high first; the casts to byte keep only the low 8
        // bits of each half, so sizes above 0xFFFF do not fit.
        get_raw_msg[2] = (byte) ((rawPacketTotalSize >> 8) & (byte) 0xFF);
        get_raw_msg[3] = (byte) ((rawPacketTotalSize) & (byte) 0xFF);

        // SEND COMMAND
        int nack = 0;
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

        // A card refusing GET_RAW_MSG gets the whole image again through programCard, with the
        // mode already set above; rawMsgSize and timeout are not passed on.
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

        boolean updateOk = true;

        int streamNum = 0;
        // END OF HANDSHAKING FOR RAW_DATA UPDATE

        // PROGRAMMING CYCLE
        int loops = rawUpdateLoops_dup + ((remainingBytes_dup > 0) ? 1 : 0);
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

        // Each frame is the prefix from get_rawdata_is_next followed by copyLen bytes: a 4-byte
        // big-endian address, copyLen - 8 data bytes, a 2-byte CRC, the mode byte and the stream
        // number.
        for (int loopCount = 0; loopCount < loops; loopCount++) {
            copyLen = rawPacketTotalSize;
            if ((loopCount + 1) == loops && remainingBytes_dup > 0) { // end of
                // the file
                copyLen = remainingBytes_dup + 8;
            }

            byte stream[] = densite_eth.get_rawdata_is_next((byte) index,
                    copyLen);
            addressSlave = stream.length;
            int swUpLength = addressSlave + copyLen;
            byte swUp[] = new byte[swUpLength];
            for (int w = 0; w < addressSlave; w++)
                swUp[w] = stream[w];

            // Flash addresses advance by one stream per frame, e.g. baseAddress + 256 * loopCount
            // with 256-byte streams, matching copyPos into data.
            addressBase = baseAddress + loopCount * streamSize_dup;
            addressCard = addressSlave;

            swUp[addressCard++] = (byte) ((addressBase >> 24) & 0xff); // MSB

            swUp[addressCard++] = (byte) ((addressBase >> 16) & 0xff);
            swUp[addressCard++] = (byte) ((addressBase >> 8) & 0xff);
            swUp[addressCard++] = (byte) (addressBase & 0xff); // LSB

            copyPos = loopCount * streamSize_dup;

            System.arraycopy(data, copyPos, swUp, addressCard, copyLen - 8);

            // The CRC covers only the 4 address bytes and the payload (copyLen - 4 bytes from
            // addressSlave), not the prefix from get_rawdata_is_next and not the CRC, mode and
            // stream bytes that follow.
            crc = CRC16.computeCRC16(swUp, addressSlave, copyLen - 2 - 1 - 1);

            crcRate = swUpLength - 4;
            swUp[crcRate++] = (byte) ((crc & 0xff00) >> 8);
            swUp[crcRate++] = (byte) (crc & 0xff);
            // END OF SW UPGRADE MSG ASSEMBLY

            // SEND FRAME
            swUp[crcRate++] = 0x07; // DENSITE_RAW_DATA_UPGRADE_MODE
            if ((loopCount + 1) == loops) { // the last message has stream 255
                streamNum = 255;
            }
            swUp[crcRate] = (byte) (streamNum & 0xff);

            // Stream numbers run 0 for the first frame, then 0x10, 0x11 ... 0xf0, then wrap back
            // to 0x10; the last frame is always sent as 255 whatever the sequence has reached.
            if (streamNum == 0)
                streamNum = 0x10;
            else if (streamNum == 0xf0)
                streamNum = 0x10;
            else
                streamNum++;

            nack = -1; // message not sent

            // Intermediate frames are resent until the card answers 2, and the short last frame
            // until it answers 0. After the tries, either 0 or 2 is accepted for any frame.
            for (int k = 0; k < 4; k++) {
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

            if (nack != 0 && nack != 2) {
                log
                        .error("programCard_RawData - Sending raw data error, NACK="
                                + nack + " from SLOT " + index);
                updateOk = false;
                break; // done 'for'
            }

            // the last incomplete message is closed with RAW_MSG_DONE (0x27)
            if ((loopCount + 1) == loops && remainingBytes_dup > 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    log
                            .error("programCard_RawData-", e);
                }

                boolean dataDelivered1 = false;

                // The DONE length is the full copyLen, i.e. remaining payload plus 8; success here
                // is NACK 2.
                for (int k = 0; k < 4; k++) {
                    int realLength = copyLen;

                    byte swDone[] = { 1, // DENSITE_DATA_REQUEST
                            (byte) 0x27, // DENSITE_SW_RAW_MSG_DONE
                            (byte) ((realLength & 0xff00) >> 8),
                            (byte) (realLength & 0xff)

                    };
                    // SEND FRAME
                    nack = densite_eth
                            .sync_send_raw_msg_done((byte) index, swDone,
                                    timeout * 1000);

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

            // The bar moves one step per frame, so pbMaxRaw is expected to equal the frame count.
            // Label and card message are rewritten only when the formatted percentage changes.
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

        // After a good transfer, upgrade mode 0 is requested up to 6 times, 2 s apart, and the
        // card must answer GET_DEV_ID again. A failed transfer returns without this step.
        if (updateOk) {

            // END OF RAW_DATA MODE
            // SET UPGRADE_RAW_MODE (0)
            ret = 0;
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

            // Set before the DEV_ID check, so it stays 4 even when the card does not answer
            // afterwards.
            cardsStatus.cardState[index - 1] = 4;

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
        // Sets up console logging for log4j before the client is built.
        BasicConfigurator.configure();

        new MTClientIAP();

    }

    public void updateSlot(int i_slot) {
        String cardName;
        int cardID;
        String cardVersion;

        cardName = densite_eth.getCardName(i_slot - 1);
        cardID = densite_eth.getCardID(i_slot - 1);
        cardVersion = densite_eth.getCardVersion(i_slot - 1);

        // "---" is an empty slot: its status and table row are cleared.
        if (cardName.compareToIgnoreCase("---") == 0) {
            cardsStatus.resetCard(i_slot - 1);
            gui.tableModel.resetRow(i_slot - 1);
        } else if (cardsStatus.cardState[i_slot - 1] == 3) {
            // during upgrade we should receive DEVICE_ID msgs
            // normally that status shouldn't be reset: log warning;
            if (cardsStatus.cardVersion[i_slot - 1].compareTo(cardVersion) != 0) {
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

            if (cardsStatus.cardInitialMode[i_slot - 1] == 0) {
                // A new query thread starts on every update while the initial mode is still 0,
                // until setMode stores a result.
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
                // targetCard_id must hold a decimal number for parseInt. A match moves the state
                // from 0 to 1 only, so other states are left as they are.
                if ((cardsStatus.cardID[i_slot - 1] == Integer
                        .parseInt(targetCard_id))
                        && (cardsStatus.cardState[i_slot - 1] == 0)) {
                    cardsStatus.cardState[i_slot - 1] = 1;
                }
            } else if (cardName.compareToIgnoreCase(targetCard_name) != 0) {
                cardsStatus.cardState[i_slot - 1] = 0;
            }

            // Unsupported IDs are looked up as decimal strings and override any selection made
            // above.
            if (unsupportedCards.contains(String.valueOf(cardID))) {
                cardsStatus.cardState[i_slot - 1] = 0;
                cardsStatus.cardMsg[i_slot - 1] = "Upgrade Not Supported";
                gui.updateCardMsg(i_slot - 1);
            }
        }
        // The upgrade button is touched only while no card is upgrading; it is then enabled
        // exactly when some card is selected.
        if (!cardsStatus.isAnyUpgrading())
            if (cardsStatus.isAnySelected())
                gui.upgradeButton.setEnabled(true);
            else

                gui.upgradeButton.setEnabled(false);

        gui.refreshTable();
    }

    // Records the card's initial mode and shows it in the version column
    private void setMode(int i_mode, int i_slot) {

        cardsStatus.cardInitialMode[i_slot - 1] = i_mode;
        String status = cardsStatus.cardVersion[i_slot - 1];

        if (cardsStatus.cardInitialMode[i_slot - 1] == 2) {
            status = "boot " + status;
            log.warn("Card state is BOOT MODE for SLOT " + i_slot);
        }

        // set the current version into table
        gui.cardsTable.setValueAt(status, i_slot - 1, 2);
    }

    public void updateCardIPAddress(int i_slot) {
        String ip = densite_eth.getCardIPAddress(i_slot - 1);
        // The address is read a second time for storing. On a bad address the log line prints
        // whatever address was stored before.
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
        // Each entry loses its first two characters, e.g. "0x", and the rest is read as hex: "
        // 0x1A, 0x2B" gives {26, 43}. On a failure the error is logged and entries from the
        // failing one on stay 0; a null input returns {0}.
        int[] id = { 0x0 };
        try {
            String[] ID = cardsID.trim().split(",");
            id = new int[ID.length];

            for (int i = 0; i < ID.length; i++) {
                ID[i] = ID[i].trim();
                ID[i] = ID[i].substring(2);
                id[i] = Integer.valueOf(ID[i], 16).intValue();

                log.warn("parseCardsID id[" + i + "]=" + id[i]);
            }

        } catch (Exception e) {
            log
                    .error("parseCardsID-", e);
        }

        return id;
    }

    public void updateCommand(Object o) {
        byte[] vbi_detect_msg = null;
        try {
            if (o instanceof MTDensiteMW) {
                MTDensiteMW mwMsg = (MTDensiteMW) o;

                switch (mwMsg.commandType) {
                case 4177: // VBI_DETECT_CONFIG
                    vbi_detect_msg = mwMsg.getMessage();
                    log
                            .warn("VBI_DETECT_CONFIG rec " + vbi_detect_msg[0]
                                    + " " + vbi_detect_msg[1]);

                    // if wss is present, clear it
                    if ((vbi_detect_msg.length == 4)
                            && (vbi_detect_msg[0] == 0x00)
                            && ((vbi_detect_msg[1] & 0x04) == 0x04)) {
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
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // Gives null for names with no dot, only a leading dot, or a trailing dot; otherwise the
        // lowercased suffix, e.g. "a.TXT" gives "txt".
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

        // Runs on its own thread so the dialog and the upgrade do not block the caller; choice 1
        // cancels. Controls disabled here are re-enabled on both outcomes.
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
                if (sel == 1)
                    return;

                messages.clear();
                enableProgrammingETH(false);
                enableUpgradeETH(false);
                enableBrowsingETH(false);
                gui.connectButtonETH.setEnabled(false);
                gui.tabbedPane.setEnabledAt(0, false);
                gui.tabbedPane.setEnabledAt(2, false);

                cpueth_isUpgrading = true;
                gui.ethStatus.setText("Upgrading...");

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

   
    int msgLength = 0;
    
    MTDensiteCPU densite_cpu;

    private boolean batchETH() {
        // Stays false when cpuUpgradeAllowed is false, so neither FPGA step runs. Each step runs
        // only if the previous ones succeeded; the rescue step does not depend on
        // fpgaMainUpgradeAllowed.
        boolean ret = false;
                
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

        return ret;
    }

    private boolean processMainCPU() {
    	int resp;
        for (;;) {
            if (enterMainBootCPU()) {
                break;
            } else {
                resp = gui
                        .showMessageResponse(
                                "Error programming main CPU."
                                        + "\nSetting upgrade mode on selected target failed.\nRetry?",
                                "Main CPU ", 2);
                // 1 abandons; 0 retries; any other answer leaves the loop and continues to erase
                // without boot mode confirmed.
                if (resp == 1)
                    return false;
                if (resp != 0)
                    break;
            }
        }

        // Each failure sends the resync burst before asking; only answer 0 repeats erase and
        // program, and anything else returns false.
        do { 
	        if (eraseMainCPU()) {
	            if (programMainCPU()) {
	                messages.add("Main CPU upgrade successful.\n");
	                messages.add("New main CPU version: " + currentCPUVer + "\n");
	                messages.add(" ");
	                return true;
	            } else {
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
            swap = msgMainCPU;        	

            if (swap == null) {
                gui.showMessage(
                        "Cannot upgrade main CPU.\r\nNo data available.\r\n"
                                + "Try reloading the upgrade file.",
                        "Upgrade CPU-ETH", 0, true);
                return false;
            }

            // Outside boot, upgrade mode is requested first and 3 s allowed for the CPU to come up
            // in boot. Inside boot, upgrade mode is requested again on the new connection.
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

            if (!densite_cpu.initBootConnection())
                return false;
            densite_cpu.initMainObjects();
            
            int res = densite_cpu.sync_set_upgrade_mode(0);
            if (res != 0) {
                log.error("client: in boot; error trying to enter in UPGRADE mode: "
                                + res);
                return false;
            } 
            // The flag is set only after every step succeeded.
            densite_cpu.setIsInUpgradeMode(true);
            return true;            
        } catch (InterruptedException e) {
            log.error(e.getStackTrace());
            return false;
        }
    }

    private void resynchronizeMainCPU() {
        // 100 ESC bytes; the send result is not checked.
        byte swUp[] = new byte[100];
        for (int i = 0; i < 100; i++)
            swUp[i] = 0x1B; // ESCAPE
        log.warn("sending resynchronize MainCPU msg");
        densite_cpu.sync_set_upgrade_data(swUp, 3000);
    }
	
	private boolean eraseMainCPU() {
        // The bar is scaled to the image in KB plus 25 for the five erases of 5 each, e.g. 204800
        // bytes give a maximum of 225.
        int pbSize = msgLength / 1024 + 25;
        gui.pbETH.setMinimum(0);
        gui.pbETH.setMaximum(pbSize);
        gui.pbETH.setValue(0);
        // Flash blocks 3 to 7 are erased in order, 1 s apart; the first failure or an interrupt
        // stops with false.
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

}
