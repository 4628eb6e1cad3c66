/*
 * Runs a block-by-block preset transfer with the card on top of the inherited card service. A
 * readPreset or writePreset request first switches the card into preset mode by setting a page-1
 * bit, and waits until the card reports it back. Preset data then moves through page 2, one block
 * at a time, and each card reply triggers the next block. notificationFromTheModule routes
 * incoming pages by number: it wakes the waiting mode switch, advances the transfer, builds a
 * decoder version string from page 23, or passes everything else to the parent. A 2-second timer,
 * restarted for every block, lets timeout abort a stalled transfer. The flags readPresetON,
 * writePresetON, enterPreset and exitPreset are shared by all these paths, and while any is set,
 * setParameter accepts only an abort.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.Arrays;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Imaging Service for DAP-781i ID 140.
 * 
 */
public class ImagingService_0140 extends ImagingService_0133 implements MillisCountTimerClient {
    
    // READ PRESET
    private static final int[] PRESET_READ_WEB = { 21 };

    /**
     * Limits for the three fields of a write-block command (block index, then two 24-bit data
     * words); only the block index has an upper bound, 219, the last block.
     */
    private static final int[] minBlock = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };

    private static final int[] maxBlock = { 219, Integer.MAX_VALUE, Integer.MAX_VALUE };

    /**
     * Field start bits in the page-2 stream: block index 23–31 (9 bits), data words 32–55 and
     * 56–79, each holding the 3 bytes packed by read3Bytes.
     */
    private static final int[] lsbBlock = { 23, 32, 56 };

    private static final int[] msbBlock = { 31, 55, 79 };

    /**
     * Web bits 21 and 22 go with every write field; the read command passes only bit 21 through
     * PRESET_READ_WEB.
     */
    private static final int[][] webBlock = { { 21, 22 }, { 21, 22 }, { 21, 22 } };

    private boolean readPresetON, writePresetON;

    /**
     * Block currently sent or awaited, 0–219; at 6 bytes per block, 220 blocks cover presetData
     * bytes 0–1319.
     */
    private int block = 0;

    /**
     * Filled block by block during a read, or replaced by the caller's array during a write.
     */
    private byte[] presetData = new byte[2048];

    // ENTER PRESET
    private boolean enterPreset, enterPreset_OK, exitPreset, exitPreset_OK;
    
    /**
     * Monitor on which enterPresetMode and the exit thread wait; notificationFromTheModule
     * notifies it when page 1 confirms the mode.
     */
    private Object waitObject = new Object();

    /**
     * @throws RemoteException
     */
    public ImagingService_0140() throws RemoteException {
        // Registers this instance with the timer so that startCount/stopCount with id 0 end in
        // timeout(0).
        MillisCountTimer.register(this, 1);
    }

    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)  {
        System.out.println("DAP-781i ID 140 FOUND!");

        Entry[] temp = new Entry[] { new Name("DAP-781i ID 140"), new Comment("8 Channels Digital Audio Processor"),
            new BasicServiceType("DAP-781i_140"), new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("DAP-781i_140", "Example Vendor Ltd", "Example Vendor Ltd", "1.00", "Imaging", "767-9900-100") };
        setModuleParameters(24, 80, 10);
        serviceType = "DAP-781i_140";
        initAlarms(serviceType);
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, initComposedProxy(token, serviceType));
    }

    public void notificationFromTheModule(String token, byte[] data, int messagetype)  {

        // paging mode
        int pageID = DataParser.getValueFromBitStream(data, 16, 5);

        // Bit 74 of page 1 is the preset-mode state the card reports: 1 confirms an entry, 0
        // confirms an exit. A page 1 that confirms neither still returns here, so the parent never
        // sees page 1 during a switch.
        if ((pageID == 1) && (enterPreset || exitPreset)) {

            int val = DataParser.getValueFromBitStream(data, 74, 1);
            if (enterPreset && (val == 1)) {
                MillisCountTimer.stopCount(this, 0);
                // The OK flag is set under the monitor before notify, so the waiter reads it after
                // waking.
                synchronized (waitObject) {
                    enterPreset_OK = true;
                    waitObject.notify();
                }
            }
            else if (exitPreset && (val == 0)) {
                MillisCountTimer.stopCount(this, 0);
                synchronized (waitObject) {
                    exitPreset_OK = true;
                    waitObject.notify();
                }
            }
            return;
        }
        
        // Page 2 answers a block command and goes to the read or write handler, whichever is
        // active; during a mode switch with no transfer it is dropped.
        if (pageID == 2) {
            if (readPresetON || writePresetON) {
                MillisCountTimer.stopCount(this, 0);
                if (readPresetON) {
                    readBlock(data);
                }
                else {
                    writeBlock(data);
                }
                return;
            }
            // swallow data during mode change ...
            if (enterPreset || exitPreset) {
                return;
            }
        }
        else if (pageID == 23) {
            // Page 23 is fully handled here and not passed to the parent.
            page23(data);
            notifyP_Listeners();
            return;
        }
        
        super.notificationFromTheModule(token, data, messagetype);
    }

    /**
     * Builds the Dolby decoder version string from page 23.
     * 
     * @param data
     */
    private void page23(byte[] data) {
        StringBuffer sb = new StringBuffer();
        sb.append("Decoder Version: ");
        sb.append(DataParser.getValueFromBitStream(data, 33, 4));
        sb.append(".");
        sb.append(DataParser.getValueFromBitStream(data, 29, 4));
        sb.append(".");
        sb.append(DataParser.getValueFromBitStream(data, 25, 4));
        sb.append(".");
        sb.append(DataParser.getValueFromBitStream(data, 21, 4));
        addSST("dDolbyCardVersion", new MTParameter(sb.toString(), 1, true, 1));
    }

    /**
     * Disable write when a preset operation is going on and request a abort if
     * user uses <code>abortPreset</code> .
     */
    public void setParameter(Object key, String type, Object val) {

        // Only abortPreset gets through while busy. After forceAbort it falls through to the final
        // else, so the parent also receives the key.
        if (readPresetON || writePresetON || enterPreset || exitPreset) {
            if (!key.equals("abortPreset")) {
                return;
            }

            forceAbort();
        }

        if (key.equals("writePreset")) {
            writePreset(val);
        }
        else if (key.equals("readPreset")) {
            readPreset();
        }
        else {
            super.setParameter(key, type, val);
        }
    }

    // --------------------------------------------------------------------------------
    // WRITE PRESET
    // --------------------------------------------------------------------------------
    private void writePreset(Object x) {
        // enterPresetMode blocks for up to 3 s. If it fails, the abort key is published and the
        // state table is cleared without touching presetData.
        if (enterPresetMode()) {
            // The caller's array is used directly; block 219 reads indexes up to 1319, so the
            // array needs at least 1320 bytes.
            presetData = (byte[]) x;
            if (presetData != null) {
                writePresetON = true;
                block = 0;
                writeBlock();
            }
            else {
                abortWrite();
            }
        }
        else {
            addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            
            synchronized (ServiceStateTable) {
                ServiceStateTable.clear();
            }
        }
    }

    private void writeBlock() {
        // Sends the block index and its 6 bytes as two little-endian 24-bit words; for example,
        // block 3 sends bytes 18–20 and 21–23. The first argument is true only for the last block.
        doSet((block == 219), "writePreset", 2, SET_S, minBlock, maxBlock, 
              new int[] { block, read3Bytes(block * 6), read3Bytes(block * 6 + 3) }, lsbBlock, msbBlock, webBlock);
        
        MillisCountTimer.startCount(this, 0, 2000);
    }

    /**
     * Little-endian assembly: bytes 0x01, 0x02, 0x03 give 0x030201. Masking with 0xff keeps
     * negative bytes from sign-extending.
     */
    private int read3Bytes(int idx) {
        int v;
        v = presetData[idx] & 0xff;
        v |= ((presetData[idx + 1] & 0xff) << 8);
        v |= ((presetData[idx + 2] & 0xff) << 16);

        return v;
    }

    // --------------------------------------------------------------------------------
    // READ PRESET
    // --------------------------------------------------------------------------------
    private void readPreset() {
        if (enterPresetMode()) {
            readPresetON = true;
            // A new buffer keeps an array published by an earlier read, or supplied by an earlier
            // write, from being overwritten.
            presetData = new byte[2048];
            Arrays.fill(presetData, (byte) 0);
            block = 0;
            readBlock();
        }
        else {
            addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            
            synchronized (ServiceStateTable) {
                ServiceStateTable.clear();
            }
        }
    }

    private void readBlock(byte[] data) {
        // Block number the card echoes in bits 23–31. A mismatch only restarts the 2 s timer and
        // keeps waiting, without asking again.
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

        if (nBlock == block) {
            int idx = block * 6;
            // Data starts at byte 4 (bit 32), just after the block index; block n lands at
            // presetData[6n..6n+5].
            System.arraycopy(data, 4, presetData, idx, 6);

            if (nBlock == 219) {
                addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                notifyProxyListeners();
                
                // Clearing after each notify keeps published entries from being sent again with
                // the next notification.
                synchronized (ServiceStateTable) {
                    ServiceStateTable.clear();
                }
                readOK();
            }
            else {
                block++;
                // Progress is published only when the counter reaches a multiple of 5 (5, 10, …,
                // 215), which gives 43 intermediate updates plus the final 219.
                if (block % 5 == 0) {
                    addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyProxyListeners();
                    
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.clear();
                    }
                }
                readBlock();
            }
        }
        else {
            MillisCountTimer.startCount(this, 0, 2000);
        }
    }

    private void readBlock() {
        // clear bit 22 - just in case
        DataParser.setValueToBitStream(pageBuf[2], 0, 22, 1);
        
        // The read command sets only the 9-bit block field (bits 23–31, range 0–219) on page 2,
        // with web bit 21.
        doSet((block == 219), "readPreset", SET_S, 2, 0, 219, block, 23, 31, PRESET_READ_WEB);
        
        MillisCountTimer.startCount(this, 0, 2000);
    }

    private void readOK() {
        readPresetON = false;
        MillisCountTimer.stopCount(this, 0);
        
        // The whole buffer, including bytes past block 219, is published as dataPreset before
        // preset mode is left.
        addSST("dataPreset", new MTParameter(presetData, 1, true, 1));
        notifyProxyListeners();
        
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
        exitPresetMode();
    }

    // --------------------------------------------------------------------------------
    // READ AND WRITE COMMAN METHODS
    // --------------------------------------------------------------------------------
    private void writeBlock(byte[] data) {
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

        if (nBlock == block) {
            if (nBlock == 219) {
                addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                // Write progress goes through notifyP_Listeners and leaves the state table as it
                // is.
                notifyP_Listeners();
                writeOK();
            }
            else {
                block++;
                if (block % 5 == 0) {
                    addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyP_Listeners();
                }
                writeBlock();
            }
        }
        else {
            // On a mismatch the write path sends command 2 again, while the read path only waits.
            reqQueue.send(getCommand(2));
            MillisCountTimer.startCount(this, 0, 2000);
        }
    }

    private void writeOK() {
        writePresetON = false;
        MillisCountTimer.stopCount(this, 0);
        exitPresetMode();
        reqQueue.send(getCommand(0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.tools.timer.MillisCountTimerClient#timeout(int)
     */
    public void timeout(int id) {
        // Only timer 0 is used. It fires when no matching page-2 reply arrives within 2 s of the
        // last block command, and it does nothing if no transfer is active.
        if (id == 0) {
            if (readPresetON) {
                abortRead();
            }
            else if (writePresetON) {
                abortWrite();
            }
        }
    }

    private void abortRead() {
        readPresetON = false;
        // The partly filled buffer is not published on abort; only the abort flag is.
        addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
        exitPresetMode();
    }

    private void abortWrite() {
        writePresetON = false;
        addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
        exitPresetMode();
    }

    // --------------------------------------------------------------------------------
    // ENTER/EXIT PRESET MODES
    // --------------------------------------------------------------------------------
    private boolean enterPresetMode() {
        // A second entry attempt while one is waiting fails at once, without sending another mode
        // command.
        if (enterPreset) {
            return false;
        }

        enterPreset = true;
        enterPreset_OK = false;

        // Sets page-1 bit 74 to 1, then waits up to 3 s. The result is whatever
        // notificationFromTheModule recorded, so it is false if no confirmation arrived.
        doSet("dataPreset", SET_S, 1, 0, 1, 1, 74, 74, new int[] { 73 });
        
        synchronized (waitObject) {
            try {
                waitObject.wait(3000);
            }
            catch(Exception e) {
                log.error("enterPresetMode"  , e);
            }
        }
        enterPreset = false;
        return enterPreset_OK;
    }

    private boolean exitPresetMode() {
        if (exitPreset) {
            return false;
        }

        // Same handshake with bit 74 set to 0, but run on a new thread so the caller, which may be
        // handling a notification, is not held for 3 s; no caller in this class uses the returned
        // value.
        new Thread() {
           
            public void run() {
                exitPreset = true;
                exitPreset_OK = false;

                doSet("dataPreset", SET_S, 1, 0, 1, 0, 74, 74, new int[] { 73 });

                synchronized (waitObject) {
                    try {
                        waitObject.wait(3000);
                    }
                    catch(Exception e) {
                        log.error("exitPresetMode"  , e);
                    }
                }
                exitPreset = false;   
            } 
        }
        .start();

        return exitPreset_OK;
    }
    
    // --------------------------------------------------------------------------------
    // ABORT 
    // --------------------------------------------------------------------------------
    private void forceAbort() {
        // Ends the active transfer; a mode switch with no transfer is left to finish or time out
        // on its own.
        if (readPresetON) {
            abortRead();
        }
        else if (writePresetON) {
            abortWrite();
        }
    }
    
    protected void checkSpecialCases(byte[] data) {
        // Command 1 is queued when bit 0x20 of byte 1 is clear; any pending exit flag is also
        // dropped, so a later exitPresetMode can start again.
        if ((data[1] & 0x20) == 0) {
            reqQueue.send(getCommand(1));
        }
        if (exitPreset) {
            exitPreset = false;
        }
    }
}
