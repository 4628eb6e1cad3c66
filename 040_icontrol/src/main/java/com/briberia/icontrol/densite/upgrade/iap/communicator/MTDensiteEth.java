/*
 * Talks to a card frame's controller over one TCP socket: it sends framed commands to numbered
 * slots, decodes framed replies and keeps per-slot card state for an MTClientIAP client. mainInit
 * opens the socket and starts two threads. RequestTask drains q_request and writes frames,
 * splitting long payloads into acknowledged segments; ReceiveTask reads the stream, reassembles
 * frames and routes each reply through updateFrame. Callers use the sync_* methods, which queue a
 * command and block on a per-slot sync object until ReceiveTask sets a result or the wait times
 * out. When either thread ends, resetTarget closes the connection and the waiting slots are woken
 * with COMMUNICATION_ERROR.
 */
package com.briberia.icontrol.densite.upgrade.iap.communicator;

import com.briberia.icontrol.densite.upgrade.iap.client.MIUInterface;
import com.briberia.icontrol.densite.upgrade.iap.client.MTClientIAP;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MTDensiteEth implements MIUInterface {

    private static Logger log = Logger.getLogger(MTDensiteEth.class);

    /**
     * Address of the frame controller, used both for the main connection on port 5100 and for the
     * separate reset connection on port 5110.
     */
    String ip = "";
    public static final int DISCO_TIME = 2000;

    /**
     * Filled by initConnection from the socket. ReceiveTask reads from in, RequestTask writes to
     * out, and resetTarget closes both.
     */
    InputStream in;
    OutputStream out;

    RequestTask request;
    ReceiveTask update;
    /**
     * Hand-off between caller threads and RequestTask. MTDensiteMW items are written as frames,
     * and the string "STOP" makes RequestTask leave its loop.
     */
    MTQueue q_request = new MTQueue();

    boolean main_run = true;

    /**
     * True from a successful initConnection until the next resetTarget. Because resetTarget tears
     * down only while this is true, both threads can call it on exit and the teardown runs once
     * per connection.
     */
    boolean init = false;
    boolean DEBUG = true;

    /**
     * Message most recently built on the receive side, replaced for each dispatched frame just
     * before it is handed to updateFrame.
     */
    MTDensiteMW temp_mw;

    // sync objects
    CommandSyncObject cmd_sync_devid[] = new CommandSyncObject[NR_SLOTS];

    MTTimedQueue frame_queue = new MTTimedQueue();

    Socket socket = null;
    int connectRetrys = 0;

    /**
     * Byte count announced by the last 0x002B header frame; decode skips exactly this many bytes
     * of unframed data after that header.
     */
    int bytesToReceive = 0;

    /**
     * Set by decode when a 0x002B header arrives. While it is set, decode treats the next
     * bytesToReceive bytes as one raw block instead of scanning for a 0x02 start byte.
     */
    boolean rawDataIsNext = false;

    /**
     * Size of the per-slot arrays, which are indexed directly by the source byte of a frame (0 to
     * 21); index 21 is the controller's own address. The dev array instead stores slot n at n-1.
     */
    public static final int NR_SLOTS = 22;
    /**
     * Per-slot wait used by the sync_* senders. decode sets 0 on an ACK and the NACK code byte on
     * a NACK; thread exit sets COMMUNICATION_ERROR.
     */
    CommandSyncObject cmd_sync[] = new CommandSyncObject[NR_SLOTS];

    /**
     * cmd_sync_raw serves raw transfers (see RawCommandSyncObject). cmd_sync_ird38xx is woken by
     * updateIRD38xxBootup or when ReceiveTask ends.
     */
    RawCommandSyncObject cmd_sync_raw[] = new RawCommandSyncObject[NR_SLOTS];
    CommandSyncObject cmd_sync_ird38xx[] = new CommandSyncObject[NR_SLOTS];
    /**
     * Set just before a command is queued for a slot, and cleared when that slot's ACK or NACK is
     * decoded or when a thread ends.
     */
    boolean isMsgSent[] = new boolean[NR_SLOTS];

    /**
     * True while sendBigPacket waits on a full-size segment for monopol_slot; decode then forwards
     * that slot's ACK or NACK to RequestTask.response. The value -10 matches no frame source, so
     * no forwarding happens while idle.
     */
    volatile boolean monopol = false;
    int monopol_slot = -10;

    /**
     * Snapshot of the last FRAME_STATUS message; updateFrameStatus replaces its arrays as a whole.
     */
    FrameStatus fs = new FrameStatus();

    /**
     * Slots 1-20 live at index slot-1, and the controller (slot 21) at index 20.
     */
    public DevID dev[] = new DevID[21];

    /**
     * Opcodes as read from bytes 4-5 of a frame, high byte first. COMMUNICATION_ERROR is not an
     * opcode; it is the result given to waiting callers when a thread ends.
     */
    final static int NACK = 0x0001;
    final static int CARD_STATUS = 0x0009;
    final static int DEV_ID = 0x0013;
    final static int FRAME_STATUS = 0x003D;
    final static int ALL_LABELS = 0x0042;
    final static int IP_CONFIG = 0x1007;
    final static int CONNECTIONS_INFO = 0x103B;
    final static int RAW_DATA_IS_NEXT = 0x002b;
    final static int RAW_RESPONSE = 0x0126;
    final static int IRD38XX_BOOT_OK = 0x113E;
    final static int COMMUNICATION_ERROR = -2;

    MTClientIAP client = null;

    /**
     * cpu_eth_type is chosen in updateDevId from the controller's card ID. It decides whether
     * ReceiveTask's startup asks for raw routing off and connection info, and whether
     * updateConnectionsInfo acts at all.
     */
    public static final int CPU_ETH = 0;
    public static final int CPU_ETH_2 = 1;
    public int cpu_eth_type;

    /*
    CPU_ETH2 specific members
    */
    public byte myConnectionID = 0x19;

    /**
     * Set to true in updateDevId for a CPU_ETH_2 controller whose concatenated version number is
     * at least 204; read through getCcontrollerRawUpgradeSupport.
     */
    public boolean raw_upgrade_supported = false;
    public boolean raw_data_allowed = false;


    /**
     * Only stores the address and client and allocates every per-slot object; no connection is
     * opened until mainInit. The sync objects must exist before the threads start, because both
     * threads unlock them on exit.
     */
    public MTDensiteEth(String source_ip, MTClientIAP client) {
        this.client = client;
        this.ip = source_ip;

        log.info("target's ip address : " + this.ip);

        // 21 DevID entries cover slots 1-20 plus the controller.
        for (int i = 0; i < 21; ++i) {
            dev[i] = new DevID();
        }
        for (int i = 0; i < NR_SLOTS; ++i) {

            isMsgSent[i] = false;
            cmd_sync[i] = new CommandSyncObject();
            cmd_sync_devid[i] = new CommandSyncObject();
            cmd_sync_raw[i] = new RawCommandSyncObject();
            cmd_sync_ird38xx[i] = new CommandSyncObject();
        }

    }


    /*************************
     * Start and Shutdown
     ************************/

    public boolean initConnection() {

        // Opens the main socket on port 5100 and keeps its streams for the two threads. On any
        // failure it logs, leaves socket null and returns false, so mainInit starts no threads.
        log.warn("trying to init the connection ... to " + ip);
        try {

            socket = new Socket(ip, 5100);

            in = socket.getInputStream();
            out = socket.getOutputStream();


            return true;
        } catch (NoRouteToHostException e) {
            log.error("initConnection - ", e);

        } catch (UnknownHostException e) {
            log.error("initConnection - ", e);

        } catch (BindException e) {
            log.error("initConnection - ", e);

        } catch (ConnectException e) {
            log.error("initConnection - ", e);

        } catch (IOException e) {
            log.error("initConnection - ", e);

        } catch (Exception e) {
            log.error("initConnection - ", e);

        }

        socket = null;

        return false;
    }

    /**
     * Order matters: the streams must exist before initMainObjects starts the threads that use
     * them. If the threads cannot be started, resetTarget clears init, so mainInit returns false.
     */
    public boolean mainInit() {

        init = initConnection();

        if (init) {
            if (!initMainObjects()) {
                this.resetTarget();
            }
        }

        return init;
    }

    public void resetTarget() {

        // Guarded by init, so a second call after either thread has already torn down does
        // nothing.
        if (init) {

            log.warn("reset target ...");

            init = false;

            try {
                // The STOP item ends RequestTask's loop. Shutting the input and closing the socket
                // makes ReceiveTask's blocking read fail or return end of stream, so it leaves its
                // loop too. Each step has its own try, so one failure does not skip the remaining
                // closes.
                q_request.send("STOP");
            } catch (Exception e) {
                log.error("resetTarget:" + e.getStackTrace());
            }

            try {
                socket.shutdownInput();
            } catch (Exception e) {
                log.error("resetTarget:" + e.getStackTrace());
            }
            try {
                in.close();
            } catch (Exception e) {
                log.error("resetTarget:" + e.getStackTrace());
            }
            try {
                out.close();
            } catch (Exception e) {
                log.error("resetTarget:" + e.getStackTrace());
            }
            try {
                socket.close();
            } catch (Exception e) {
                log.error("resetTarget:" + e.getStackTrace());
            }
        }
    }

    /**
     * The sender starts before the receiver, because the receiver's startup requests go into
     * q_request and need RequestTask to drain them.
     */
    public boolean initMainObjects() {

        log.info("initMainObject");

        boolean ok = true;

        try {

            request = new RequestTask();
            request.start();

            update = new ReceiveTask();
            update.start();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }

        return ok;
    }


    /*************************
     * Init/Timer/Send/Receive
     ************************/

    protected void updateFrame(MTDensiteMW mw) {
        // Frame status, device ID, IP config, connection info, raw response and boot messages
        // update local state here. Every other opcode, NACK included, is passed to
        // client.updateCommand.
        switch (mw.commandType) {

            case FRAME_STATUS: {

                updateFrameStatus(mw);
                break;
            }
            case DEV_ID: {

                updateDevId(mw);
                break;
            }
            case IP_CONFIG: {

                updateCardIPConfig(mw);
                break;
            }
            case CONNECTIONS_INFO: {

                updateConnectionsInfo(mw);
                break;
            }
            case RAW_RESPONSE: {

                updateRawResponse(mw);
                break;
            }
            case IRD38XX_BOOT_OK: {

                updateIRD38xxBootup(mw);
                break;
            }
            default: {
                client.updateCommand(mw);
            }
        }
    }


    // check if message is a  CPU-ETH(1) card
    // return true, if message is processed
    private boolean checkControllerDevID(byte buffer[], int aStartByte) {
        // Inspects only the frame at aStartByte of the very first read: start byte 2, source 21
        // and opcode DEV_ID. The low six bits of byte 3 give the payload length including the
        // 2-byte opcode, so msg receives size-2 bytes starting at offset 6. A true result lets
        // ReceiveTask skip its own DEV_ID request to slot 21.
        boolean controller_message_processed = false;

        if (buffer[aStartByte + 0] != 2)
            return false;

        if (buffer[aStartByte + 2] != 21) //cpu-eth has always source == 21
            return false;
        else {

            int source = buffer[aStartByte + 2];
            int command = (buffer[aStartByte + 4] & 0xFF) * 256 + (buffer[aStartByte + 5] & 0xFF);
            int size = buffer[aStartByte + 3] & 0x3F;


            if (command == DEV_ID && size >= 2) {

                controller_message_processed = true;

                byte msg[] = new byte[size - 2];
                System.arraycopy(buffer, aStartByte + 6, msg, 0, size - 2);

                temp_mw = new MTDensiteMW();
                temp_mw.commandType = command;
                temp_mw.source = (byte) source;
                temp_mw.destination = buffer[aStartByte + 1];
                temp_mw.setMessage(msg);

                updateFrame(temp_mw);

            }
        }

        return controller_message_processed;
    }

    /**
     * Same teardown as resetTarget, with any exception logged; it does not use the reset port.
     */
    public void stopCommunicator() {
        try {


            resetTarget();

        } catch (Exception e) {
            log.error("stop communicator:" + e.getStackTrace());
        }
    }

    /**
     * Leaves the main socket untouched; it only writes the reset command over the separate
     * connection.
     */
    public void resetCommunicator() {
        resetTargetConnection();
    }

    /**
     * Opens a second connection to port 5110 and writes one fixed 7-byte command. Errors are only
     * logged, and nothing here waits for a reply.
     */
    public void resetTargetConnection() {

        try {

            log.info("Connection is resetting by using the rescue port ...");

            Socket temp_socket = new Socket(ip, 5110);
            OutputStream temp_out = temp_socket.getOutputStream();
            byte reset_cmd[] = {(byte) 0x02, (byte) 0x15, (byte) 0x19, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x32};
            temp_out.write(reset_cmd);
        } catch (Exception e) {

            log.error(e.getStackTrace());
        }
    }


    /*************************
     * updateXxx methods and sendXxx methods
     ************************/


    public class DevID {
        public DevID() {
        }

        /**
         * A cardID of 0 means no card has been identified. getCardName then returns "---", and
         * updateFrameStatus uses 0 to decide that a DEV_ID request is needed.
         */
        public int cardID = 0;
        public String cardName;
        public String cardVersion;
        public String cardIPAddress;
        public byte ipConfig[] = null;

        public String getCardName() {
            if (cardID != 0)
                return cardName;
            else return "---";
        }

        public int getCardID() {
            return cardID;
        }

        public String getFirmwareVersion() {
            if (cardVersion != null)
                return cardVersion;
            else
                return "---";
        }

        public String getCardIPAddress() {
            if (cardIPAddress != null)
                return cardIPAddress;
            else
                return null;
        }

        /**
         * cardName is kept, but getCardName still hides it because cardID becomes 0.
         */
        public void reset() {
            cardID = 0;
            cardVersion = null;
            cardIPAddress = null;
            ipConfig = null;
        }

    }

    /**
     * Holds the three byte groups of the last FRAME_STATUS payload. Presence and ready are bitmaps
     * with one bit per slot.
     */
    class FrameStatus {

        private byte frameStatus[] = new byte[2];
        private byte cardPresence[] = new byte[3];
        private byte cardReady[] = new byte[3];

        public byte[] getFrameStatus() {
            return frameStatus;
        }

        public void setFrameStatus(byte[] frameStatus) {
            this.frameStatus = frameStatus;
        }

        public byte[] getCardPresence() {
            return cardPresence;
        }

        public void setCardPresence(byte[] cardPresence) {
            this.cardPresence = cardPresence;
        }

        public byte[] getCardReady() {
            return cardReady;
        }

        public void setCardReady(byte[] cardReady) {
            this.cardReady = cardReady;
        }

        /**
         * Slots are mapped from the last byte backwards, lowest bit first: 1-8 use byte 2, 9-16
         * use byte 1, and 17-20 use byte 0. For example, slot 10 tests bit 1 of cardReady[1], slot
         * 20 tests bit 3 of cardReady[0], and slot 21 or higher gives false.
         */
        public boolean isCardReady(int slot) {

            if (cardReady == null) {
                return false;
            }

            if (slot < 9) {
                if (((cardReady[2] & 0xFF) >> (slot - 1) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            } else if (slot < 17) {
                if (((cardReady[1] & 0xFF) >> (slot - 9) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            } else if (slot < 21) {
                if (((cardReady[0] & 0xFF) >> (slot - 17) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            }

            return false;
        }

        /**
         * Uses the same bit layout as isCardReady, applied to the presence bitmap.
         */
        public boolean isCardPresent(int slot) {

            if (cardPresence == null) {
                return false;
            }

            if (slot < 9) {
                if (((cardPresence[2] & 0xFF) >> (slot - 1) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            } else if (slot < 17) {
                if (((cardPresence[1] & 0xFF) >> (slot - 9) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            } else if (slot < 21) {
                if (((cardPresence[0] & 0xFF) >> (slot - 17) & 0x01) == 0x01)
                    return true;
                else
                    return false;
            }

            return false;
        }

    }


    protected void updateFrameStatus(MTDensiteMW mw) {
        log.info("communicatorETH: FRAME_STATUS message received");

        // Fresh arrays are copied out of the payload, so fs never shares storage with the message.
        byte fs_status[] = new byte[2];
        byte cardPresence[] = new byte[3];
        byte cardReady[] = new byte[3];

        byte raw_msg[] = mw.getMessage();
        // The payload must hold at least 8 bytes: 2 status bytes, then 3 presence bytes, then 3
        // ready bytes.
        if (raw_msg == null || raw_msg.length < 8) {
            log.warn("updateFrameStatus - FRAME_STATUS message too short");
            return;
        }
        System.arraycopy(raw_msg, 0, fs_status, 0, 2);
        System.arraycopy(raw_msg, 2, cardPresence, 0, 3);
        System.arraycopy(raw_msg, 5, cardReady, 0, 3);


        fs.setFrameStatus(fs_status);
        fs.setCardPresence(cardPresence);
        fs.setCardReady(cardReady);

        // For each slot 1-20: a ready card with no known ID triggers a DEV_ID request, whose
        // answer arrives later in updateDevId. A card that is not present has its DevID cleared
        // and the client told. A present but not-ready card is left for a later status message.
        // Each slot has its own try, so one failure does not stop the scan.
        for (int i = 1; i <= 20; ++i) {

            try {
                if (fs.isCardReady(i) &&
                        (dev[(i - 1)].getCardID() == 0) &&
                        ((client.cardsStatus.cardState[i - 1] != 3)
                                || (client.cardsStatus.cardState[i - 1] != 4))
                        ) {
                    log.warn("updateFrameStatus - card Ready detected,  sending message GET_DEV_ID to SLOT " + i);
                    get_dev_id((byte) i);

                } else if (!fs.isCardPresent(i) &&
                        ((client.cardsStatus.cardState[i - 1] != 3)
                                || (client.cardsStatus.cardState[i - 1] != 4))
                        ) {

                    log.warn("updateFrameStatus - card NotPresent detected for SLOT " + i);

                    dev[i - 1].reset();
                    client.updateSlot(i);

                } else if (fs.isCardPresent(i) && !fs.isCardReady(i)) {
                    log.warn("updateFrameStatus - card Present but NotReady detected for SLOT " + i);
                    // wait until card Ready or Not Present
                }

            } catch (Exception e) {
                log.error(e.getStackTrace());
            }
        }
    }


    protected void updateDevId(MTDensiteMW mw) {
        log.info("updateDevId: DEV_ID message received from SLOT " + mw.source);

        byte msg[] = mw.getMessage();

        // Payload layout: bytes 0-1 are the card ID (high byte first), 2-3 the type, 4-5 the
        // firmware, and then the name up to but not including the last byte. For example, a
        // 12-byte payload gives a 5-byte name from bytes 6-10. The source must be 1-21 so that
        // source-1 indexes dev.
        if (msg == null || msg.length < 7 || mw.source < 1 || mw.source > dev.length) {
            log.warn("updateDevId - DEV_ID message malformed from SLOT " + mw.source);
            return;
        }

        byte id[] = new byte[2];
        byte type[] = new byte[2];
        byte fw[] = new byte[2];
        byte cardNameBytes[] = new byte[msg.length - 7];
        String name = "";

        System.arraycopy(msg, 6, cardNameBytes, 0, msg.length - 7);

        System.arraycopy(msg, 0, id, 0, 2);
        System.arraycopy(msg, 2, type, 0, 2);
        System.arraycopy(msg, 4, fw, 0, 2);

        name = new String(cardNameBytes);
        int cardID = (id[0] & 0xFF) * 256 + (id[1] & 0xFF);

        dev[(mw.source - 1)].cardID = cardID;
        dev[(mw.source - 1)].cardName = new String(name);


        String version = "";

        try {
            // The version is the concatenation of three decimal numbers taken from bit fields:
            // bits 6-2 of fw[0]; then bits 1-0 of fw[0] joined with bits 7-5 of fw[1]; then bits
            // 4-0 of fw[1]. For example, fw = 0x08, 0x44 gives "2", "2", "4", so the version is
            // "224".
            version += String.valueOf((fw[0] & 0x7C) / 4);
            version += String.valueOf((fw[0] & 0x03) * 8 + ((fw[1] & 0xE0) / 32));
            version += String.valueOf((fw[1] & 0x1F));
        } catch (Exception e) {
            log.error("updateDevId:" + e.getStackTrace());
        }
        dev[(mw.source - 1)].cardVersion = version;

        // Sources 1-20 are cards: the client is told about the slot, and an IP config request may
        // follow. Source 21 is the controller itself.
        if (mw.source < 21) {
            client.updateSlot(mw.source);

            get_ip_config(mw.source, cardID, version);
        } else if (mw.source == 21) {

            // A card ID of 0xFFFD selects CPU_ETH_2. The destination byte of the controller's
            // reply becomes this connection's ID, which sendPacket and get_rawdata_is_next put in
            // the source position of later frames.
            if (dev[(mw.source - 1)].cardID == 0xFFFD)
                cpu_eth_type = CPU_ETH_2;
            else
                cpu_eth_type = CPU_ETH;

            myConnectionID = mw.destination;

            log.info("updateDevId - cpuType=" + cpu_eth_type + " myConnectionID=" + Integer.toHexString(myConnectionID) + " fw=" + version);

            if (cpu_eth_type == CPU_ETH_2) {

                // The concatenated version is compared as one number: "224" passes the 204
                // threshold and "203" does not. A version string that is not numeric throws out of
                // this method.
                int ver = Integer.parseInt(version);

                if (ver >= 204) {
                /* enable raw data upgrade */
                    raw_upgrade_supported = true;
                }
            }

            log.info("updateDevId - RAW_DATA upgrade mode IS " + (raw_upgrade_supported ? "SUPPORTED" : "NOT SUPPORTED"));
        }
    }


    protected void updateCardIPConfig(MTDensiteMW mw) {

        byte source = mw.source;

        byte[] response_message = null;

        try {

            // The whole payload is kept as ipConfig. Its first four bytes, read as unsigned
            // decimals and joined with dots, become cardIPAddress. A null or short payload, or a
            // source outside 1-21, throws and is only logged.
            response_message = mw.getMessage();
            this.showMessage("recv msg", response_message, 0, response_message.length);
            dev[source - 1].ipConfig = response_message;

            String ip = "";
            ip += String.valueOf((mw.getMessage()[0] & 0xFF));
            ip += ".";
            ip += String.valueOf((mw.getMessage()[1] & 0xFF));
            ip += ".";
            ip += String.valueOf((mw.getMessage()[2] & 0xFF));
            ip += ".";
            ip += String.valueOf((mw.getMessage()[3] & 0xFF));

            dev[source - 1].cardIPAddress = ip;

            log.info("communicatorETH: IP_CONFIG message received from slot:" + source + " IP=" + ip);

            client.updateCardIPAddress(source);


        } catch (Exception e) {
            log.error("updateCardIpConfig -", e);
        }
    }


    protected void updateConnectionsInfo(MTDensiteMW mw) {

        // Acts only for a CPU_ETH_2 controller answering from slot 21.
        if (cpu_eth_type != CPU_ETH_2)
            return;


        if (mw.source != 21)
            return;

        long myIP = -1;
        long connIP[];
        String connStrIP[];
        int connID[];
        int i, nbrConnections;
        byte aMsg[];

        aMsg = mw.getMessage();
        if (aMsg == null || aMsg.length == 0)
            return;

        // The payload is a count byte followed by 5 bytes per connection: an ID byte and four
        // address bytes, high first. A count of 2, for example, needs at least 11 bytes. The count
        // is read as a signed byte, so a value above 127 is negative and the method returns.
        nbrConnections = (int) aMsg[0];

        if (nbrConnections <= 0 || aMsg.length < 1 + nbrConnections * 5)
            return;

        connIP = new long[nbrConnections];
        connID = new int[nbrConnections];
        connStrIP = new String[nbrConnections];

        try {
            // This host's address is packed the same way, so it compares directly with each entry.
            // If the lookup fails, myIP stays -1 and matches no entry.
            byte b[] = InetAddress.getLocalHost().getAddress();
            myIP = (((long) b[0] & 0xFF) << 24) | (((long) b[1] & 0xFF) << 16) |
                    (((long) b[2] & 0xFF) << 8) | (((long) b[3] & 0xFF)); //numeric

        } catch (UnknownHostException e) {
            log.error("updateConnectionsInfo - ", e);
        }

        log.info("myIP=" + ipToString(myIP));

        for (i = 0; i < nbrConnections; ++i) {
            connID[i] = aMsg[1 + i * 5];
            connIP[i] = (((long) aMsg[2 + i * 5] & 0xFF) << 24) | (((long) aMsg[3 + i * 5] & 0xFF) << 16) |
                    (((long) aMsg[4 + i * 5] & 0xFF) << 8) | (((long) aMsg[5 + i * 5] & 0xFF)); //numeric
            connStrIP[i] = ipToString(connIP[i]);
            log.info("IP[" + i + "]=" + connIP[i] + " strIP=" + connStrIP[i]);
        }

        // With one connection it only logs whether that connection is this host. With several, the
        // alert lists every address except the first one matching this host, shows it through the
        // client, and disconnects unless some card is upgrading.
        if (nbrConnections == 1) {
            if (myIP == connIP[0]) {
                log.warn("MIU is the only app. connected to frame " + ip);
            } else
                log.error("Only one onnection to frame " + ip + "but not MIU." + "Connection IP:" + connStrIP[0]);
        } else if (nbrConnections > 1) {
            StringBuffer multipleConnectionsAlert = new StringBuffer("");
            multipleConnectionsAlert.append("More than one connection is established to Densite frame ");
            multipleConnectionsAlert.append(ip);
            multipleConnectionsAlert.append("\n\nConflicting IP addresses:");

            int localhostCnt = 0;

            for (i = 0; i < nbrConnections; ++i) {
                if (myIP == connIP[i]) {
                    localhostCnt++;
                    //first occurance is the MIU connection
                    if (localhostCnt > 1) {
                        multipleConnectionsAlert.append("\n" + connStrIP[i] + " - local host");
                    }
                } else
                    multipleConnectionsAlert.append("\n" + connStrIP[i]);
            }

            multipleConnectionsAlert.append("\n\nMake sure to have only one connection for your Miranda Interface Updater.");

            String msgAlert = multipleConnectionsAlert.toString();

            client.showMessage(msgAlert, "Miranda Interface Updater", 2);
            log.warn("Connection status : " + multipleConnectionsAlert.toString());

            if (
                    !client.cardsStatus.isAnyUpgrading()
                    ) {

                client.disconnectFromETH();
            }


        } //end of if

    } //end of updateConnectionsInfo


    protected void updateRawResponse(MTDensiteMW mw) {
        // The first payload byte 0 wakes the slot's raw waiter with 2, and byte 1 wakes it with 3;
        // RawCommandSyncObject turns either into 4 if no ACK came first. The source is used
        // directly as an index, so it must be 0-21.
        byte msg[] = mw.getMessage();
        // 00=OK
        // 01=Error

        if (msg == null || msg.length == 0 || mw.source < 0 || mw.source >= NR_SLOTS)
            return;

        if (msg[0] == 0x00) {

            cmd_sync_raw[mw.source].unlock(2);
        } else if (msg[0] == 0x01) {
            cmd_sync_raw[mw.source].unlock(3);
        }
    }


    protected void updateIRD38xxBootup(MTDensiteMW mw_) {

        byte response[] = mw_.getMessage();

        // A boot message counts only when it is 22 bytes long and starts with the expected byte
        // and text. The wait in sync_wait_ird38xx_reboot for that slot then ends with 0.
        if (response != null && response.length == 0x16 && response[0] == (byte) 0x41
                && mw_.source >= 0 && mw_.source < NR_SLOTS) {
            String msg_ = new String(response);
            log.warn("updateIRD38xxBootup - total len=" + response.length + " string=" + msg_ + "/");

            if (msg_.startsWith("ACard boot successful")) {
                log.warn("updateIRD38xxBootup - total len=" + response.length + " msg=" + msg_);
                cmd_sync_ird38xx[mw_.source].unlock(0);

            }
        }
    }


    private synchronized String ipToString(long ip) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < 4; i++) {
            result.append((ip >> (24 - i * 8)) & 0xFF);
            if (i < 3) {
                result.append(".");
            }
        }
        return result.toString();
    }


    protected void get_frame_status() {
        // Only queues the request; the answer arrives later as FRAME_STATUS and is handled in
        // updateFrameStatus. The payload is just the 2-byte opcode.
        log.warn("sending message GET_FRAME_STATUS to Densite controller");
        MTDensiteMW temp_mw = new MTDensiteMW();
        temp_mw.destination = 21;

        //get frame status
        byte temp_mes[] = {00, 0x3C};
        temp_mw.setMessage(temp_mes);
        q_request.send(temp_mw);
    }

    protected void get_dev_id(byte source) {

        // Asynchronous: nothing waits here, and the reply is handled by updateDevId.
        // sync_get_dev_id adds the wait.
        log.warn("sending message GET_DEV_ID to SLOT " + source);
        MTDensiteMW temp_mw = new MTDensiteMW();
        temp_mw.destination = source;

        //send get dev_id
        byte temp_mes[] = {00, 0x12};
        temp_mw.setMessage(temp_mes);
        q_request.send(temp_mw);
    }

    protected void get_ip_config(byte source, int cardId, String version) {

        // Only cards whose ID is 95, in sources 0-20, are asked for their IP configuration; the
        // answer reaches updateCardIPConfig.
        if (cardId != 95)
            return;

        if ((source < 0)
                ||
                (source > 20)
                )
            return;

        MTDensiteMW temp_mw = new MTDensiteMW();
        temp_mw.destination = source;

        //send get ip_config
        byte temp_mes[] = {0x10, 0x06};
        temp_mw.setMessage(temp_mes);
        q_request.send(temp_mw);
    }


    protected void get_connections_info(byte source) {

        // The reply is handled by updateConnectionsInfo, which accepts it only from slot 21.
        log.warn("sending message GET_CONNECTIONS_INFO to SLOT " + source);
        MTDensiteMW temp_mw = new MTDensiteMW();
        temp_mw.destination = source;

        byte temp_mes[] = {(byte) 0x10, 0x3A};
        temp_mw.setMessage(temp_mes);
        q_request.send(temp_mw);
    }

    public int sync_set_gpi(byte source) {
        // Waits up to 8 s on cmd_sync for this slot. The result is 0 on ACK, the NACK code on
        // NACK, -2 if a thread ended, and -1 on timeout or on any exception, such as a source
        // outside 0-21.
        log.warn("sync_set_gpi sent to SLOT " + source);
        try {
            synchronized (cmd_sync[source]) {

                byte temp_mes[] = {0x00, 7};
                MTDensiteMW temp_mw = new MTDensiteMW();
                temp_mw.setMessage(temp_mes);
                temp_mw.destination = source;

                isMsgSent[source] = true;

                q_request.send(temp_mw);

                return cmd_sync[source].lock(8000);
            }

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }

    protected void disableRawDataRouting(byte source) {

        // Fire-and-forget: a 4-byte payload (opcode plus two zero bytes) is queued to the given
        // slot.
        log.warn("disableRawDataRouting - sending command to CPU-ETH2 controller to disable raw data routing.");
        MTDensiteMW temp_mw = new MTDensiteMW();
        temp_mw.destination = source;

        byte temp_mes[] = {(byte) 0x10, 0x36, 0x00, 0x00};
        temp_mw.setMessage(temp_mes);
        q_request.send(temp_mw);
    }

    public int sync_disable_rawdata() {

        try {
            // The request itself does not wait; the 5 s wait on slot 21's cmd_sync is done here.
            disableRawDataRouting((byte) 21);
            isMsgSent[21] = true;
            return cmd_sync[21].lock(5000);
        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }


    public int sync_get_dev_id(byte source) {

        try {

            // Waits on cmd_sync_devid, which decode wakes with 0 when a single-frame DEV_ID from
            // this slot has been processed, or with the code of a NACK; the timeout is 2 s.
            get_dev_id(source);

            isMsgSent[source] = true;

            return cmd_sync_devid[source].lock(2000);
        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }

    public int sync_set_upgrade_mode(byte source, byte mode_val) {

        try {

            log.warn(" sending SET_UPGRADE_MODE " + Integer.toHexString(mode_val) + "  to SLOT " + source);
            // The payload is the opcode followed by the single mode byte, and the wait for ACK or
            // NACK lasts up to 10 s.
            byte temp_mes[] = {00, 0x17, mode_val};
            MTDensiteMW temp_mw = new MTDensiteMW();
            temp_mw.setMessage(temp_mes);
            temp_mw.destination = source;

            isMsgSent[source] = true;
            q_request.send(temp_mw);

            return cmd_sync[source].lock(10000);

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;


        }

    }

    public int sync_send(byte source, byte p[]) {

        try {
            // p must already start with the 2-byte opcode, because it is sent as the payload
            // unchanged. Payloads longer than 59 bytes are split by sendBigPacket.
            this.showMessage("sent data", p, 0, p.length);


            MTDensiteMW temp_mw = new MTDensiteMW();
            temp_mw.setMessage(p);
            temp_mw.destination = source;

            isMsgSent[source] = true;

            q_request.send(temp_mw);

            return cmd_sync[source].lock(5000);

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }


    public int sync_send_raw_msg_done(byte source, byte p[], int timeout) {

        try {

            // The framed payload goes out normally, but the wait is on the raw object. It returns
            // 2 or 3 for a RAW_RESPONSE after an ACK, 1 on NACK, 4 for a response without a prior
            // ACK, and -1 on timeout.
            this.showMessage("sent data", p, 0, p.length);

            MTDensiteMW temp_mw = new MTDensiteMW();
            temp_mw.setMessage(p);
            temp_mw.destination = source;

            isMsgSent[source] = true;

            q_request.send(temp_mw);
            return cmd_sync_raw[source].lock(timeout);

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }

    public byte[] get_rawdata_is_next(byte destSlot, int messageSize) {
        // Builds a complete 9-byte frame by hand: start byte, destination, connection ID, length
        // 4, opcode 0x002B, size high then low, and a checksum equal to the low 8 bits of the sum
        // of all earlier bytes. For example, a messageSize of 300 gives size bytes 0x01 and 0x2C.
        // Nothing is queued here; the caller sends the result.
        byte[] nextRawCmd = new byte[9];
        int idx = 0;
        byte chksum;
        nextRawCmd[idx++] = 0x02;
        nextRawCmd[idx++] = destSlot;
        nextRawCmd[idx++] = myConnectionID;
        nextRawCmd[idx++] = 0x04;
        nextRawCmd[idx++] = 0x00;
        nextRawCmd[idx++] = 0x2b;
        nextRawCmd[idx++] = (byte) ((messageSize >> 8) & 0xff);
        nextRawCmd[idx++] = (byte) ((messageSize) & 0xff);
        chksum = 0;
        for (int i = 0; i < idx; ++i) {
            chksum = (byte) ((chksum + nextRawCmd[i]) & 0xff);
        }
        nextRawCmd[idx++] = (byte) (chksum & 0xff);

        return nextRawCmd;
    }

    public int sync_send_raw_data(byte destSlot, byte[] rawMessage, int timeout, boolean handshake) {
        try {

            MTDensiteMW temp_mw = new MTDensiteMW();
            temp_mw.setMessage(rawMessage);
            temp_mw.destination = destSlot;
            // The 0x002b command type makes RequestTask write rawMessage unchanged, without
            // framing. With handshake, the wait is for an ACK on cmd_sync; otherwise it is for the
            // raw response.
            temp_mw.commandType = 0x002b;

            isMsgSent[destSlot] = true;

            q_request.send(temp_mw);
            if (handshake)
                return cmd_sync[destSlot].lock(timeout);
            else
                return cmd_sync_raw[destSlot].lock(timeout);

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }

    }

    public int sync_wait_raw_response(byte slot, int timeout) {

        try {
            // Waits only; nothing is sent. Used when the data that triggers the response has
            // already been queued.
            return cmd_sync_raw[slot].lock(timeout);
        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }


    public int sync_set_upgrade_data(byte source, byte p[]) {

        try {

            synchronized (cmd_sync[source]) {

                // Prepends the opcode. For example, 100 data bytes make a 102-byte payload, which
                // sendBigPacket sends as segments carrying 57 and then 43 data bytes.
                byte buff[] = new byte[p.length + 2];

                buff[0] = 0;

                buff[1] = 0x18;

                for (int i = 0; i < p.length; ++i) {
                    buff[i + 2] = p[i];
                }

                MTDensiteMW temp_mw = new MTDensiteMW();
                temp_mw.setMessage(buff);
                temp_mw.destination = source;

                isMsgSent[source] = true;

                q_request.send(temp_mw);

                return cmd_sync[source].lock(5000);
            }

        } catch (Exception e) {

            log.error(e.getStackTrace());
            return -1;
        }
    }

    public int sync_wait_ird38xx_reboot(int slot, int timeout) {
        try {
            // Waits for the boot message of this slot; the slot must be 0-21, otherwise the index
            // error is caught and -1 returned.
            return cmd_sync_ird38xx[slot].lock(timeout);
        } catch (Exception e) {
            log.error("sync_wait_ird38xx_reboot - " + e);
            return -1;
        }
    }


    public String getCardName(int slot) {
        // slot indexes dev directly, and dev holds frame slot n at index n-1, so callers pass the
        // zero-based index.
        return dev[slot].getCardName();
    }


    public String getCardVersion(int slot) {
        return dev[slot].getFirmwareVersion();
    }


    public int getCardID(int slot) {
        return dev[slot].getCardID();
    }


    public String getCardIPAddress(int slot) {
        return dev[slot].getCardIPAddress();
    }

    public boolean getCcontrollerRawUpgradeSupport() {

        return raw_upgrade_supported;
    }

    /**
     * RequestTask is the only writer to out. It processes queue items one at a time, so frames
     * from different callers are written in queue order and never interleave.
     */
    class RequestTask extends Thread {

        protected boolean task_run = true;

        /**
         * Handshake between sendBigPacket and ReceiveTask: each segment is armed, written and then
         * waited on until response() releases it.
         */
        LockObject lock = new LockObject();

        public void run() {

            boolean not_break = true;

            while (task_run) {

                not_break = true;

                try {

                    Object temp = q_request.get();

                    // MTDensiteMW items are sent. The string STOP, a null item, an item of another
                    // type, or an exception ends the loop. A string other than STOP is ignored.
                    if ((temp != null)
                            &&
                            (temp instanceof MTDensiteMW)
                            ) {

                        processRequest(((MTDensiteMW) temp));

                    } else if (temp instanceof String) {
                        String com = (String) temp;

                        if (com.compareTo("STOP") == 0) {
                            log.error("ETH " + ip + ": RequestTask: received STOP: will jump out of loop");
                            not_break = false;
                        }
                    } else {
                        not_break = false;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    not_break = false;
                }

                if (!not_break)
                    break;
            }

            // After the loop the connection is torn down and callers blocked in cmd_sync,
            // cmd_sync_devid or cmd_sync_raw receive COMMUNICATION_ERROR, so they do not wait out
            // their timeouts.
            log.error("Request Task : end");
            resetTarget();

            for (int i = 0; i < MTDensiteEth.NR_SLOTS; ++i) {

                isMsgSent[i] = false;
                cmd_sync[i].unlock(COMMUNICATION_ERROR);
                cmd_sync_devid[i].unlock(COMMUNICATION_ERROR);
                cmd_sync_raw[i].unlock(COMMUNICATION_ERROR);
            }

        }

        protected synchronized void processRequest(MTDensiteMW mw) {

            // Command type 0x002b marks data that is written exactly as given (see
            // sync_send_raw_data); everything else is framed for mw.destination.
            if (mw.commandType == 0x002b) {
                sendRawPacket(mw.getMessage());
            } else
                sendPacket(mw.getMessage(), mw.destination);
        }


        /**
         * Frame layout: 0x02, destination, connection ID, payload length, the payload (which
         * begins with its opcode), and a checksum equal to the low 8 bits of the sum of all
         * earlier bytes. A 2-byte payload gives a 7-byte frame, and a 59-byte payload fills all 64
         * bytes of text. A write failure is only logged.
         */
        protected void sendPacket(byte[] message, int source) {
            // l_text exprims the length of the original message
            int l_text = message.length;

            byte[] text = new byte[64];
            int index = 0;

            // fits in a single packet
            if (l_text <= 59) {

                text[index++] = 0x02;
                text[index++] = (byte) source;
                text[index++] = myConnectionID;

                //l_text == length 
                text[index++] = (byte) (l_text);

                for (int i = 0; i < l_text; ++i)
                    text[index++] = (byte) (message[i] & 0xFF);

                byte checksum = 0;
                int d = index;

                for (int i = 0; i < d; ++i) {
                    checksum = (byte) ((checksum + text[i]) & 0xFF);
                }

                text[index++] = (byte) (checksum & 0xFF);


                try {
                    out.write(text, 0, index);
                    out.flush();
                } catch (Exception e) {
                    log.error("Request task exception: " + e.getStackTrace());
                }

            } else {

                sendBigPacket(message, source);

            }
        }

        /**
         * Splits everything after the 2-byte opcode into pieces of at most 57 bytes, and each
         * frame repeats the opcode, so cur_len (opcode plus data) is at most 59. For example, a
         * 130-byte message gives cur_len 59, then 59, then 16 (57 + 57 + 14 data bytes). Non-last
         * frames set bit 0x40 in the length byte, which decode uses to accumulate the pieces per
         * slot.
         */
        protected void sendBigPacket(byte[] message, int source) {

            boolean isLast = false;

            int start = 2;
            int l_text = message.length;

            while (!isLast) {

                int cur_len = 0;

                int index = 0;

                if (l_text - start > 57)
                    cur_len = 59;
                else {
                    cur_len = (l_text - start) + 2;
                    isLast = true;
                }

                // Four header bytes, then cur_len payload bytes, then one checksum byte.
                byte[] text = new byte[cur_len + 5];

                text[index++] = 0x02;
                text[index++] = (byte) source;
                text[index++] = 0x19;

                // The 0x40 flag is ORed in after the length, so a 59-byte non-last segment carries
                // a length byte of 0x7B.
                if (!isLast) {
                    text[index] = (byte) (cur_len);
                    text[index++] |= 0x40; // the bit more
                } else {
                    text[index++] = (byte) (cur_len);

                }

                text[index++] = (byte) (message[0] & 0xFF);
                text[index++] = (byte) (message[1] & 0xFF);

                for (int i = 0; i < cur_len - 2; ++i)
                    text[index++] = (byte) (message[start + i] & 0xFF);

                // start now points at the first data byte of the next segment.
                start = start + cur_len - 2;

                byte checksum = 0;
                int d = index;

                for (int i = 0; i < d; ++i) {
                    checksum = (byte) ((checksum + text[i]) & 0xFF);
                }

                text[index++] = (byte) (checksum & 0xFF);

                try {

                    if (log.isDebugEnabled()) {
                        log.debug("send :  ");
                        for (int i = 0; i < index; ++i) {
                            log.debug(Integer.toHexString(text[i] & 0xff));
                        }
                    }

                    // A full-size segment arms monopol for this slot, so decode forwards its ACK
                    // or NACK to response(). A shorter segment clears it.
                    if (cur_len < 59) {
                        monopol = false;
                        monopol_slot = -10;
                    } else {
                        monopol = true;
                        monopol_slot = source;
                    }

                    // Arming before the write keeps a reply that arrives before lock() is entered.
                    // lock returns false only after response(0); it returns true on NACK or after
                    // 10 s, and then the rest of the message is abandoned.
                    lock.arm();
                    out.write(text, 0, index);

                    if (lock.lock(10000)) {
                        //timeout or NACK - give up
                        monopol = false;
                        monopol_slot = -10;
                        break;
                    } else {
                        //ACK received - send the next segment
                        continue;
                    }


                } catch (Exception e) {
                    log.error(e.getStackTrace());
                }
            }
        }


        // Writes the message as it is, without framing or checksum.
        protected void sendRawPacket(byte[] message) {
            try {
                out.write(message, 0, message.length); //write data
                out.flush();
            } catch (Exception e) {
                log.error("Request task exception: ", e);

            }
        }


        /**
         * Code 0 is an ACK and releases the next segment; any other code counts as failure.
         */
        public void response(int code_) {
            if (code_ == 0)
                lock.unlock();
            else
                lock.unlock_();
        }

        /**
         * One-shot handshake: arm() before each write, lock() to wait, and unlock() for an ACK or
         * unlock_() for a NACK, called from ReceiveTask through response().
         */
        class LockObject {

            volatile boolean timeout = false;
            boolean answered = false;

            public final synchronized void arm() {

                answered = false;
                timeout = true;
            }

            public final synchronized boolean lock(int timeout_ms) throws InterruptedException {

                // arm() sets timeout true before the send so that a plain timeout reports true;
                // only unlock() turns it false. An answer given before lock() is entered is kept.
                if (!answered)
                    wait(timeout_ms);
                answered = false;
                return timeout;
            }

            /**
             * Turns timeout false, which makes the waiting lock() report success.
             */
            public final synchronized void unlock() {

                timeout = false;
                answered = true;
                notifyAll();
            }

            /**
             * Leaves timeout true, so the waiting lock() reports failure just as it would on a
             * timeout.
             */
            public final synchronized void unlock_() {

                timeout = true;
                answered = true;
                notifyAll();
            }
        }

    }

    /**
     * ReceiveTask is the only reader of in. Unprocessed bytes live in readBuffer from startByte to
     * readBytesAvail and survive between reads, while decode waits for the rest of a frame or raw
     * block.
     */
    class ReceiveTask extends Thread {


        protected boolean task_run = true;

        /**
         * Each read asks for at most max bytes, placed after the bytes still unprocessed.
         */
        byte[] readBuffer = new byte[14000];
        int readBytesAvail = 0;

        int byteCount = 0;
        int startByte = 0;
        boolean constructing = false;

        /**
         * Slot of the last 0x002B header; it is used only to allocate a ThumbnailAcc for slots
         * 1-20.
         */
        int activeRawSlot = -1;

        //thumbnails accumulator
        ThumbnailAcc acs[] = new ThumbnailAcc[20];

        /**
         * Per-slot accumulation of a message split over several frames: the payload pieces without
         * their opcode, in arrival order, together with the opcode of the first piece.
         */
        class SegmentedAcc {

            ArrayList segm_acc = new ArrayList();
            boolean constructing = false;
            int opcode = -1; //last opcode (comm. type) received in a segmented message
        }

        /**
         * Allocated by decode for a slot that announces a raw block.
         */
        class ThumbnailAcc {

            byte header[];
            ArrayList thumbnail_acc = new ArrayList();
        }

        /**
         * Entries for sources 1-21 at index source-1, created at the start of run() before any
         * decode.
         */
        SegmentedAcc segmented_acc[] = new SegmentedAcc[21];


        /**
         * Upper bound for one read, and also the threshold above which the overflow handling at
         * the top of the loop runs.
         */
        int max = 3072;
        int tmpcount = 0;
        double fr = 0;
        double br = 0;
        boolean controller_devid_received = false;

        public void run() {

            try {
                // The first read goes to offset 0 and is checked for a controller DEV_ID frame
                // before anything else is requested.
                tmpcount = in.read(readBuffer, readBytesAvail, max);

                log.debug("first message length=" + tmpcount);
                controller_devid_received = checkControllerDevID(readBuffer, startByte);

            } catch (SocketException e) {
                // A SocketException here ends the thread at once, after tearing down and asking
                // the controller to reset over the rescue port. Other I/O errors report status 0
                // and the thread continues.
                resetTarget();
                resetTargetConnection();
                client.updateCommunicationStatus(0);
                return; // could not start the connection - exit thread
            } catch (IOException e) {
                log.error("ReceiveTask:", e);
                client.updateCommunicationStatus(0);

            } catch (Exception e) {
                log.error("ReceiveTask:" + e.getStackTrace());
            }

            for (int i = 0; i < 21; ++i) {
                segmented_acc[i] = new SegmentedAcc();
            }


            //============================================================================================
            if (!controller_devid_received)
                get_dev_id((byte) 21);
            //============================================================================================

            boolean raw_data_allowed = false;


            //============================================================================================
            if (dev[20].cardVersion != null && Integer.parseInt(dev[20].cardVersion) >= 2)
                raw_data_allowed = true;


            //============================================================================================
            if (cpu_eth_type == CPU_ETH_2) {

                //disable raw data
                disableRawDataRouting((byte) 21);

                // Startup requests go through q_request in this order: controller DEV_ID if the
                // first read lacked it, then raw routing off and connection info for a CPU_ETH_2
                // controller, then frame status, whose answer drives the per-slot DEV_ID requests.
                get_connections_info((byte) 21);
            }


            //============================================================================================
            get_frame_status();

            while (task_run) {

                try {
                    // Runs when more than max unprocessed bytes have piled up. If a partial frame
                    // starts past index 0, the tail is moved to the front and decode is retried up
                    // to 12 times. If a raw block is still arriving from index 0, nothing is
                    // dropped. Otherwise every unprocessed byte is discarded and raw mode is
                    // cancelled.
                    if (readBytesAvail > max) {
                        log.warn("receiveTask - readBytesAvail > max");

                        //check for and start byte
                        if (startByte > 0 && readBytesAvail > startByte) {
                            // For example, with startByte 100 and readBytesAvail 3200, the 3100
                            // unprocessed bytes move to index 0, readBytesAvail becomes 3100 and
                            // startByte becomes 0.
                            log.error("receiveTask - rescue code ... startByte= " + startByte + " avail= " + readBytesAvail);
                            byte[] partialBuffer = new byte[readBytesAvail - startByte];
                            System.arraycopy(readBuffer, startByte, partialBuffer, 0, readBytesAvail - startByte);
                            System.arraycopy(partialBuffer, 0, readBuffer, 0, partialBuffer.length);
                            readBytesAvail -= startByte;
                            startByte = 0;

                            int attempts = 0;
                            boolean firstMessageRescued = false;
                            while (readBytesAvail > max) {
                                log.warn("receiveTask - rescue code: calling decode(), startByte=" + startByte + " readBytesAvail=" + readBytesAvail + " max=" + max);

                                firstMessageRescued = decode();

                                if (firstMessageRescued)
                                    readBytesAvail = 0;

                                if (attempts++ > 10) {
                                    log.warn("receiveTask - while (readBytesAvail > max) called more than 10 times, break!");
                                    break;
                                }
                            }
                        } else if (startByte == 0 && bytesToReceive > readBytesAvail) {
                            //accumulate more data bytes to process the response
                            log.warn("receiveTask -  accumulating big message, bytesToReceive=" + bytesToReceive + " readBytesAvail=" + readBytesAvail);
                        } else {
                            readBytesAvail = 0;
                            startByte = 0;
                            rawDataIsNext = false;
                            log.warn("ReceiveTask.run - message indexing error - bad reference to first byte message or bad message length");
                        }
                    }

                    // New data is appended after the unprocessed bytes. A return of -1 (end of
                    // stream) ends the loop. When decode reports that everything was consumed, the
                    // next read starts again at index 0.
                    tmpcount = in.read(readBuffer, readBytesAvail, max);

                    if (tmpcount != -1) {
                        readBytesAvail += tmpcount;
                        boolean firstMessageRescued = decode();
                        if (firstMessageRescued)
                            readBytesAvail = 0;


                    } else
                        break;// reached end of the stream
                } catch (Exception e) {

                    client.updateCommunicationStatus(0);
                    log.error("Receive task - ", e);
                    break;
                }
            }//end of while


            // resetTarget does nothing if RequestTask already tore down. All four sync arrays are
            // then woken with COMMUNICATION_ERROR; for cmd_sync_raw, RawCommandSyncObject turns
            // this into 4 unless an ACK was seen.
            log.info("ReceiveTask - exit thread");

            resetTarget();

            for (int i = 0; i < MTDensiteEth.NR_SLOTS; ++i) {

                isMsgSent[i] = false;
                cmd_sync[i].unlock(COMMUNICATION_ERROR);
                cmd_sync_devid[i].unlock(COMMUNICATION_ERROR);
                cmd_sync_raw[i].unlock(COMMUNICATION_ERROR);
                cmd_sync_ird38xx[i].unlock(COMMUNICATION_ERROR);
            }
        } //end of run()

        /**
         * Concatenates the byte[] elements in list order and skips any other element types; an
         * empty list gives a zero-length array.
         */
        protected byte[] convert(ArrayList temp) {
            Object aobj[] = temp.toArray();

            int totalLength = 0;

            for (int i = 0; i < aobj.length; i++)
                if (aobj[i] instanceof byte[])
                    totalLength += ((byte[]) aobj[i]).length;

            byte buffer[] = new byte[totalLength];
            int offset = 0;

            for (int i = 0; i < aobj.length; i++) {
                if (aobj[i] instanceof byte[]) {
                    byte abyte0[] = (byte[]) aobj[i];
                    System.arraycopy(abyte0, 0, buffer, offset, abyte0.length);
                    offset += abyte0.length;
                }
            }
            return buffer;
        }


        /**
         * Called once per complete raw block and only logs; decode skips the block's bytes itself.
         */
        void decodeRawData() {
            log.warn("decodeRawData() CALLED");
        }

        // returns true when the whole buffer has been consumed
        protected boolean decode() {

            // Walks frames starting at startByte. It returns false, leaving startByte on an
            // incomplete frame or raw block, so the next read can complete it. It returns true
            // once the buffer is used up, after resetting startByte to 0; the caller then resets
            // readBytesAvail.
            for (; startByte < readBytesAvail; ) {

                // The whole announced block must be in the buffer before it is skipped. After a
                // 0x002B header announcing 300 bytes, for example, the next 300 bytes are stepped
                // over in one go.
                if (rawDataIsNext) {
                    if (startByte + bytesToReceive <= readBytesAvail) {
                        rawDataIsNext = false;

                        if (bytesToReceive < 2) {
                            log.warn("decode - msg received too small<2 : " + bytesToReceive);
                            startByte += bytesToReceive;
                            continue;
                        }

                        decodeRawData();

                        startByte += bytesToReceive;
                        continue;
                    } else {
                        log.error("decode - startByte+bytesToReceive > readBytesAvail Not enough data,  startByte=" + startByte + " bytesToReceive=" + bytesToReceive + " readBytesAvail=" + readBytesAvail);
                        return false;
                    }
                }

                // Only a 0x02 byte can start a frame. Any other byte falls to the final branch and
                // is skipped one byte at a time.
                if (readBuffer[startByte] == 2) {
                    // in eventul ca inca nu a fost primit headerul, n-are rost sa citim
                    if (startByte + 4 > readBytesAvail) {
                        // The length byte at startByte+3 has not arrived yet, so decode waits for
                        // more data.
                        return false;
                    }


                    // Bit 0x40 in the length byte marks a segment that more frames will follow;
                    // such frames are handled in the else branch.
                    if ((readBuffer[startByte + 3] & 0x40) != 0x40) {

                        // A whole frame takes l_data + 5 bytes: four header bytes, the payload and
                        // a checksum byte. For example, l_data 4 needs 9 bytes from startByte.
                        int l_data = readBuffer[startByte + 3] & 0x3F;

                        if ((startByte + l_data + 5) > readBytesAvail) {
                            // in case we received only part of the data
                            log.error("decode - byte count is bigger than message size ");
                            return false;
                        }


                        // if ACK is received ...
                        if ((readBuffer[startByte + 4] == 0x00) && (readBuffer[startByte + 5] == 0x00)) {

                            // An ACK (opcode 0x0000) from this slot wakes cmd_sync with 0, records
                            // the ACK for a raw waiter, and releases sendBigPacket if it is
                            // waiting on this slot.
                            byte source = readBuffer[startByte + 2];

                            if (source >= 0 && source < NR_SLOTS) {
                                cmd_sync[source].unlock();

                                cmd_sync_raw[source].ackRecv();

                                isMsgSent[source] = false;

                                if ((monopol) && (monopol_slot == source)) {
                                    request.response(0);
                                }
                            }

                            startByte += (l_data + 5);
                            continue;
                        } else

                            // nack ...
                            if ((readBuffer[startByte + 4] == 0x00) && (readBuffer[startByte + 5] == 0x01)) {

                                // For a NACK, the first payload byte is its code. That code
                                // becomes the result for both the cmd_sync and cmd_sync_devid
                                // waiters, a raw waiter gets 1, and the client also sees the NACK
                                // through updateFrame.
                                log.error("NACK " + readBuffer[startByte + 6] + "  received from SLOT " + readBuffer[startByte + 2]);

                                byte nackSource = readBuffer[startByte + 2];
                                if (l_data < 2 || nackSource < 0 || nackSource >= NR_SLOTS) {
                                    startByte += (l_data + 5);
                                    continue;
                                }

                                MTDensiteMW mw0 = new MTDensiteMW();
                                mw0.source = readBuffer[startByte + 2];

                                mw0.commandType = NACK;

                                byte msg[] = new byte[l_data - 2];
                                System.arraycopy(readBuffer, startByte + 6, msg, 0, l_data - 2);
                                mw0.setMessage(msg);

                                cmd_sync[mw0.source].unlock(readBuffer[startByte + 6]);
                                cmd_sync_devid[mw0.source].unlock(readBuffer[startByte + 6]);

                                cmd_sync_raw[mw0.source].nackRecv();

                                isMsgSent[mw0.source] = false;

                                updateFrame(mw0);

                                if ((monopol) && (monopol_slot == mw0.source)) {
                                    request.response(1);
                                }

                                // data valid, parsed
                                // skip msg
                                startByte += (l_data + 5);
                                continue;
                            } else if ((readBuffer[startByte + 4] == 0x00) && (readBuffer[startByte + 5] == 0x2B)) {

                                // Payload bytes 6-7 give the raw block length, high byte first;
                                // for example, 0x01 and 0x2C give 300. After this frame decode
                                // switches to raw mode.
                                bytesToReceive = readBuffer[startByte + 6] & 0xFF;
                                bytesToReceive <<= 8;
                                bytesToReceive += readBuffer[startByte + 7] & 0xFF;

                                activeRawSlot = readBuffer[startByte + 2];
                                if (activeRawSlot >= 1 && activeRawSlot <= acs.length && acs[activeRawSlot - 1] == null)
                                    acs[activeRawSlot - 1] = new ThumbnailAcc();

                                rawDataIsNext = true;

                                // data valid, parsed
                                // skip msg
                                startByte += (l_data + 5);
                                log.error("received message 0x002B(raw data is next), bytes to receive=" + bytesToReceive + " from SLOT " + activeRawSlot);
                                continue;
                            } else {
                                // -- a different message was received
                                byte source = readBuffer[startByte + 2];
                                // Any other opcode; the source must be 1-21 so that it can index
                                // segmented_acc.
                                int command = (readBuffer[startByte + 4] & 0xFF) * 256 + (readBuffer[startByte + 5] & 0xFF);

                                if (l_data < 2 || source < 1 || source > segmented_acc.length) {
                                    startByte += (l_data + 5);
                                    continue;
                                }

                                // A frame without bit 0x40 that carries the opcode of an open
                                // accumulation is the last segment. Its data is appended, the
                                // pieces are joined, and the full message is dispatched with this
                                // frame's header. If no pieces were collected, the accumulation
                                // and this frame are both dropped.
                                if (segmented_acc[source - 1].constructing && (segmented_acc[source - 1].opcode == command)) { //-- continue constructed
                                    if (log.isDebugEnabled()) {
                                        log.debug("ReceiveTask.decode - >>>> we received from frame last packet of a segmented message length: " + l_data + "source: " + source);
                                    }

                                    if ((segmented_acc[source - 1].opcode == command) && (segmented_acc[source - 1].segm_acc.size() > 0)) { //-- process msg
                                        byte data[] = new byte[l_data - 2];// truncate OPCODE from data

                                        System.arraycopy(readBuffer, startByte + 6, data, 0, l_data - 2);

                                        segmented_acc[source - 1].segm_acc.add(data);

                                        byte converted[] = convert(segmented_acc[source - 1].segm_acc);
                                        segmented_acc[source - 1].segm_acc.clear();
                                        segmented_acc[source - 1].constructing = false;
                                        segmented_acc[source - 1].opcode = -1;

                                        // update f()
                                        temp_mw = new MTDensiteMW();

                                        temp_mw.commandType = command;
                                        temp_mw.source = source;
                                        temp_mw.destination = readBuffer[startByte + 1];
                                        temp_mw.setMessage(converted);

                                        updateFrame(temp_mw);

                                    } else {
                                        //drop the accumulated segments
                                        segmented_acc[source - 1].segm_acc.clear();
                                        segmented_acc[source - 1].constructing = false;
                                        segmented_acc[source - 1].opcode = -1;

                                    } //!= opcode
                                } else {//-- norm construct

                                    // A single-frame message: its payload without the opcode is
                                    // dispatched. A DEV_ID also wakes sync_get_dev_id's wait for
                                    // this slot, after updateDevId has already run.
                                    byte data[] = new byte[l_data - 2];// truncate OPCODE from data
                                    System.arraycopy(readBuffer, startByte + 6, data, 0, l_data - 2);

                                    temp_mw = new MTDensiteMW();

                                    temp_mw.commandType = command;
                                    temp_mw.source = source;
                                    temp_mw.destination = readBuffer[startByte + 1];
                                    temp_mw.setMessage(data);

                                    updateFrame(temp_mw);

                                    if (temp_mw.commandType == MTDensiteEth.DEV_ID) {
                                        cmd_sync_devid[temp_mw.source].unlock();
                                    }

                                }
                            }// end ! nack or ack
                        // advance start byte to next command
                        startByte += (l_data + 5);
                        continue;
                    }// !bit more
                    else {
                        // process this as a group of commands (cards can accumulate only ONE msg concurrently)
                        if (log.isDebugEnabled())
                            log.debug("Bit More=1 for message from SLOT " + readBuffer[startByte + 2]);

                        // A segment frame. The first segment opens an accumulation under its
                        // opcode, and later segments with the same opcode are appended. A segment
                        // with a different opcode empties the list while keeping the old opcode,
                        // so the closing frame then finds no pieces and drops the message.
                        int l_data = readBuffer[startByte + 3] & 0x3F;
                        if ((startByte + l_data + 5) > readBytesAvail)
                            return false;//in case of brocken header

                        byte source = readBuffer[startByte + 2];

                        if (l_data < 2 || source < 1 || source > segmented_acc.length) {
                            startByte += (l_data + 5);
                            continue;
                        }

                        if (!(segmented_acc[source - 1].constructing)) {
                            segmented_acc[source - 1].segm_acc.clear();
                            segmented_acc[source - 1].opcode = -1;

                            int command = (readBuffer[startByte + 4] & 0xFF) * 256 + (readBuffer[startByte + 5] & 0xFF);
                            segmented_acc[source - 1].opcode = command;

                            byte data[] = new byte[l_data - 2];
                            System.arraycopy(readBuffer, startByte + 6, data, 0, l_data - 2);
                            segmented_acc[source - 1].segm_acc.add(data);
                            segmented_acc[source - 1].constructing = true;
                        } else {//-- continue constructed
                            int command = (readBuffer[startByte + 4] & 0xFF) * 256 + (readBuffer[startByte + 5] & 0xFF);
                            if ((segmented_acc[source - 1].opcode == command) && (segmented_acc[source - 1].segm_acc.size() > 0)) {
                                byte data[] = new byte[l_data - 2];// truncate OPCODE from data

                                System.arraycopy(readBuffer, startByte + 6, data, 0, l_data - 2);

                                segmented_acc[source - 1].segm_acc.add(data);
                            } else {
                                //drop the accumulated segments
                                segmented_acc[source - 1].segm_acc.clear();
                            }
                        }
                        // advance start byte to next command
                        startByte += (l_data + 5);
                        continue;
                    } // congregate big messages
                } else {

                    // A byte that cannot start a frame is logged here and then skipped by the
                    // one-byte advance that follows.
                    log.info("extra data ..." + (readBytesAvail - startByte) + "  :  ");
                    if (log.isDebugEnabled()) {
                        for (int i = 0; i < (readBytesAvail - startByte); ++i) {
                            log.debug(Integer.toHexString(readBuffer[startByte + i] & 0xFF));
                        }
                    }

                }
                // message bogus or duplicated
                startByte += 1; // in order not to process the last byte again
            }

            // reinitialize startByte (it is used a global variable)
            startByte = 0;

            // this is needed in order to stop the reader from re-writing the buffer without extracting the valid data out of it
            return true;

        } //end of decode

    }

    /**
     * Holds the result of one command wait per slot. lock() resets the result to -1 and waits, and
     * unlock() sets 0 or a code and wakes the waiter. A result set by unlock before lock is
     * entered is overwritten with -1. Possible results are 0 for ACK, the NACK code, -2 when a
     * thread has ended, and -1 on timeout.
     */
    class CommandSyncObject {

        volatile int retur = -1;

        public final synchronized int lock(int timeout_ms) throws InterruptedException {
            retur = -1;
            long curdate = System.currentTimeMillis();
            long timeout = timeout_ms;

            while (timeout > 0) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                }
                // the remaining time becomes negative here, so a single wait is done
                timeout = timeout_ms - System.currentTimeMillis() - curdate;
            }
            // This is the last value an unlock set during the wait, or -1 if none came.
            return retur;
        }

        public final synchronized void unlock() {

            retur = 0;
            notify();
        }

        public final synchronized void unlock(int code) {

            retur = code;
            notify();
        }
    }

    /**
     * Tracks whether the slot ACKed the framed part before its final response. Outside a lock()
     * call every method does nothing, so late replies do not carry into the next wait.
     */
    class RawCommandSyncObject {

        volatile int retur = -1;
        volatile boolean ackReceived = false;
        volatile boolean isLocked = false;

        public final synchronized int lock(int timeout_ms) throws InterruptedException {

            isLocked = true;
            retur = -1;
            ackReceived = false;
            long curdate = System.currentTimeMillis();
            long timeout = timeout_ms;

            while (timeout > 0) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                }
                // the remaining time becomes negative here, so a single wait is done
                timeout = timeout_ms - System.currentTimeMillis() - curdate;
            }

            // Both flags are cleared, so ACKs or responses arriving after the wait ends are
            // ignored.
            ackReceived = false;
            isLocked = false;
            return retur;
        }

        /**
         * Records the ACK without waking the waiter, which keeps waiting for the response code.
         */
        public final synchronized void ackRecv() {
            if (isLocked) {
                ackReceived = true;
            }
        }

        /**
         * A NACK ends the wait with 1.
         */
        public final synchronized void nackRecv() {
            if (isLocked) {
                retur = 1;
                notify();
            }
        }


        /**
         * For example: an ACK and then RAW_RESPONSE 00 gives 2; RAW_RESPONSE without an earlier
         * ACK gives 4; a thread ending after an ACK gives -2, and without one gives 4.
         */
        public final synchronized void unlock(int code) {
            if (isLocked) {
                if (ackReceived)
                    retur = code;
                else {
                    //no acknowledge is received
                    retur = 4;
                }
                notify();
            }
        }
    }


    /**
     * Logs bytes from index offset up to length, one info line each, in hex, signed decimal and
     * binary. The shown callers pass offset 0 and the full array length, so the whole array is
     * logged.
     */
    protected void showMessage(String receiver_sender_name, byte[] readBuffer, int offset, int length) {

        // Nothing is logged when fewer than length bytes remain after offset.
        if ((readBuffer.length - offset) < length) {
            return;
        }

        for (int i = offset; i < length; i++) {

            log.info("\t " + receiver_sender_name + "[ " + i + " ] "
                    + Integer.toHexString((readBuffer[i] & 0xff))
                    + " \t intValue " + readBuffer[i]
                    + " bits " + Integer.toBinaryString((readBuffer[i] & 0xff)));
        }
    }

}
