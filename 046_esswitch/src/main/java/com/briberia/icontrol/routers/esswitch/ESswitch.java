package com.briberia.icontrol.routers.esswitch;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalLevelImpl;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * ESswitch Router Device
 */
public class ESswitch extends PhysicalRouterDeviceOwner {
    private static final Logger log = Logger.getLogger(ESswitch.class);

    /**
     * Framing bytes: every frame begins with STX; a received ACK or NACK is treated as a reply on
     * its own only when it is the whole merged buffer in handleAllCommands.
     */
    private static final byte STX = 2;
    private static final byte ACK = 4;
    private static final byte NACK = 5;
    
    /**
     * Frame layout: byte 0 is STX, byte 1 counts the bytes after it up to but not including the
     * checksum, and byte 2 holds the keyword, so a frame with count n is n + 3 bytes long and ends
     * with the checksum.
     */
    private static final int STX_INDEX = 0;
    private static final int COUNT_INDEX = 1;
    private static final int DATA_START_INDEX = 2;
    private static final int COMMAND_INDEX = 2;
    
    /**
     * RBGN may come before the item keyword in a reply; READ is followed by the item to read, and
     * CNOP stands alone as the keep-alive frame.
     */
    private static final byte RBGN = 0x01;
    private static final byte READ = 0x22;
    private static final byte CNOP = 0x20;
    
    /**
     * Keyword of the take frame built in handleCrosspointCommand.
     */
    private static final byte CONC = 0x42;
    
    /**
     * Point selectors written after PRST: all matrices, one level, source ports or destination
     * ports.
     */
    private static final byte MPOI = 0x41;
    private static final byte LPOI = 0x42;
    private static final byte SPOI = 0x43;
    private static final byte DPOI = 0x44;
    
    /**
     * Item keywords sent after READ; the reply parsers also search for these bytes to find where
     * each entry starts.
     */
    private static final byte STOD = 0x47;
    private static final byte LECO = 0x4A;
    private static final byte SNAM = 0x4E;
    private static final byte DNAM = 0x4F;
    
    /**
     * IFRE, CEST and CERR are checked at COMMAND_INDEX of received frames; PRST, MUTE and SPMT are
     * used when building outgoing frames.
     */
    private static final byte IFRE = 0x23;
    private static final byte CERR = 0x29;
    private static final byte CEST = 0x40;
    private static final byte PRST = 0x60;
    private static final byte MUTE = 0x09;
    private static final byte SPMT = 0x46;
    
    /**
     * A CEXT frame with UDAT at position 3 is what updateSrcToDestStatus looks for in
     * lastCommandSent to decide whether more STOD data is due.
     */
    private static final byte CEXT = 0x3F;
    private static final byte UDAT = 0x07;
    
    /**
     * Sent in place of a level or port number in preset frames; a label entry whose frame id is
     * this value is applied to every configured level.
     */
    private static final byte WILD_CARD_FF = (byte) 0xFF;
    
    /**
     * Choose between SPOI/SNAM and DPOI/DNAM, and between the source and destination range of a
     * LevelInfo.
     */
    private static final short SRC_PORT_TYPE = 1;
    private static final short DEST_PORT_TYPE = 2;
    
    /**
     * Marks a port that cannot be mapped or a source not known yet; it is also the starting
     * connected source of every DestinationInfo.
     */
    private static final int UNDEFINED = -1;
    
    /**
     * Consumer thread for received chunks; nothing is parsed until start() is called.
     */
    private Dispatcher m_dispatcher = new Dispatcher();
    /**
     * Returned as-is by getPortProperties, so callers share this instance.
     */
    protected Properties m_properties = new Properties();

    /**
     * Poll period in milliseconds; it also sets the silence limit for reconnect (three periods)
     * and how long a take stays pending.
     */
    private int poolingTime;
    /**
     * Time of the last received chunk, written by handleBitstream and compared in getPollCommand.
     */
    private long m_lastReceive;
    /**
     * Stays false until a LECO reply is parsed; while false, every poll resends the full
     * initialization burst.
     */
    private boolean initialized = false;
    /**
     * Copy of the last frame the handler reported as sent; needed to interpret a bare ACK and to
     * know whether a STOD reply answers an update request.
     */
    private byte[] lastCommandSent = null;

    /**
     * Bytes from earlier chunks that do not yet form a whole frame; they are put in front of the
     * next chunk and cleared on reset, on a bare ACK or NACK, and before each initialization
     * burst.
     */
    private byte[] incompleteCommand = new byte[0];

    /**
     * Frame id to the port ranges reported by LECO; for a frame with no entry here every port
     * conversion yields UNDEFINED.
     */
    Map<Integer, LevelInfo> levelFrameIdInfoMap = Collections.synchronizedMap(new HashMap<Integer, LevelInfo>());
    /**
     * Frame id to a map from zero-based destination index to DestinationInfo; a frame id being
     * present here is also what makes sendGetMnemonicsForUsedLevels request that level's labels.
     */
    Map<Integer, Map<Integer, DestinationInfo>> levelFrameIdDestInfoMap = Collections.synchronizedMap(new HashMap<Integer, Map<Integer, DestinationInfo>>());
    
    /**
     * Reads the poll period from a system property, defaulting to 5000; any parse failure, such as
     * a non-numeric value, falls back to 10000 instead.
     */
    public ESswitch() {
        try {
            poolingTime = Integer.parseInt(System.getProperty("com.briberia.icontrol.routers.esswitch.poolingTime", "5000"));
        } catch (Exception e) {
            poolingTime = 10000;
        }
    }
    
    /**
     * Only records the arrival time and queues the chunk, so parsing happens later on the
     * Dispatcher thread; savedMessage is not used.
     */
    public void handleBitstream(byte[] newData, byte[] savedMessage) {
        log.info("handleBitstream:" + getStringMessage(newData));

        m_lastReceive = System.currentTimeMillis();
        
        m_dispatcher.addCommand(newData);
    }

    /**
     * DestinationInfo also uses this value as the timeout for a pending take.
     */
    public int getStandardTimeout() {
        return poolingTime;
    }

    /**
     * Gets bytes need for pooling the device.
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#getPollCommand()
     */
    public byte[] getPollCommand() {
        log.debug("getPollCommand");
        
        // Never assigned, so this method always returns null; every frame it triggers is submitted
        // directly to m_handler.
        byte [] cmd = null;
        
        long difference = System.currentTimeMillis() - m_lastReceive;
        // With the default 5000 ms period, a gap of more than 15000 ms after initialization calls
        // reset, which clears initialized so the block below rebuilds state in this same call.
        if (initialized && difference > poolingTime * 3) {
            // nothing received for a while, the device may be disconnected
            log.info("getPollCommand - we may have lost connection, reinitialize ...");
            reset();
        }
        
        if (!initialized) {
            log.debug("getPollCommand - Get Levels Config.");
            // Discards any half frame from before, so replies to this burst are parsed from a
            // clean start.
            incompleteCommand = new byte[0];

            // Order matters: sendGetLevelsConfig creates the per-frame destination maps that
            // sendGetMnemonicsForUsedLevels checks, and the port mapping the label and status
            // parsers need only exists after the LECO reply has been handled.
            sendExtensionCmd(MUTE, STOD);
            sendGetLevelsConfig();
            sendGetMnemonicsForUsedLevels();
            sendGetXpointsForUsedLevels();
        } else {
            log.debug("getPollCommand - check keep machine no operation.");
            sendNoOperation();
        }
        
        log.debug("getPollCommand - return null.");
        return cmd;
    }

    /**
     * Get initial connect crosspoint status for each live level. 
     */
    private void sendGetXpointsForUsedLevels() {
        // Holding the handler's lock keeps other code that locks m_handler from slipping frames
        // between these five, which go out in order: MUTE/STOD extension, preset all matrices,
        // preset all levels, preset all destinations, then the UDAT/STOD extension that
        // updateSrcToDestStatus later recognizes in lastCommandSent.
        synchronized (m_handler) {
            sendExtensionCmd(MUTE, STOD);
            sendPresetAllMatrix();
            sendPresetLevel(WILD_CARD_FF);
            sendPresetPort(DEST_PORT_TYPE, WILD_CARD_FF, WILD_CARD_FF);
            sendExtensionCmd(UDAT, STOD);
        }
        
    }

    /**
     * Send a "No Operation" command to ESswitch.
     * This may be used for pooling.
     */
    private void sendNoOperation() {
        // Four-byte frame STX, count 1, CNOP, checksum; the checksum covers 0x01 + 0x20 = 0x21,
        // which gives 02 01 20 DF.
        final byte cmd[] = new byte[4];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 1;
        cmd[COMMAND_INDEX] = CNOP;
        addChecksumToCmd(cmd);

        log.debug("sendNoOperation - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Issue for all live levels a "Get Mnemonics" command to ESswitch. 
     */
    private void sendGetMnemonicsForUsedLevels() {
        // Loops over configured levels, not over LECO entries; a level is asked for labels only
        // once sendGetLevelsConfig has registered its frame id in levelFrameIdDestInfoMap.
        int[] levelIds = getLevelIds();
        for (int levelId : levelIds) {
            PhysicalLevel level = (PhysicalLevelImpl) getLevel(levelId);
            byte levelFrameId = toByte(level.getFrameId());
            
            // Per level: specific mute on LPOI, preset that level's frame id, then read
            // destination labels before source labels, each read preceded by a wildcard port
            // preset.
            if (levelFrameIdDestInfoMap.containsKey(level.getFrameId())) {
                sendSpecificMute(LPOI);
                
                sendPresetLevel(levelFrameId);
                                
                sendGetMnemonics(DEST_PORT_TYPE);
                sendGetMnemonics(SRC_PORT_TYPE);
            }
        }
        
    }

    /**
     * Sends "Get Mnemonics" command to ESswitch 
     * This hit the unit. You get back all mnemonics for the 
     * framesID selected.
     * @param portType - SRC or DEST port
     */
    private void sendGetMnemonics(int portType) {
        // Selects every port of this type first, so the read that follows returns all labels for
        // the preset level.
        sendPresetPort(portType, WILD_CARD_FF, WILD_CARD_FF);
        
        // Five-byte READ frame; a portType other than the two constants leaves byte 3 at zero.
        final byte cmd[] = new byte[5];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 2;
        cmd[COMMAND_INDEX] = READ;
        if (portType == SRC_PORT_TYPE) {
            cmd[3] = SNAM;
        } else if (portType == DEST_PORT_TYPE) {
            cmd[3] = DNAM;
        }
        addChecksumToCmd(cmd);

        log.debug("sendGetMnemonics - sending cmd " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
        
    }

    /**
     * Preset all matrices. 
     */
    private void sendPresetAllMatrix() {
        // Frame STX, 3, PRST, MPOI, FF, checksum; 0x03 + 0x60 + 0x41 + 0xFF is 0x1A3, low byte
        // 0xA3, so the checksum is 0x5D and the frame is 02 03 60 41 FF 5D.
        final byte cmd[] = new byte[6];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 3;
        cmd[COMMAND_INDEX] = PRST;
        cmd[3] = MPOI;
        cmd[4] = WILD_CARD_FF;
        addChecksumToCmd(cmd);

        log.debug("sendPresetMatrixLevel - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Preset one level (frame). 
     * @param levelFrameId - frameId you want to select
     */
    private void sendPresetLevel(byte levelFrameId) {
        // Same layout as sendPresetAllMatrix with LPOI and the given frame id; passing
        // WILD_CARD_FF selects all levels.
        final byte cmd[] = new byte[6];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 3;
        cmd[COMMAND_INDEX] = PRST;
        cmd[3] = LPOI;
        cmd[4] = levelFrameId;
        addChecksumToCmd(cmd);

        log.debug("sendPresetMatrixLevel - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Preset a DEST/SRC port. 
     * @param portType - SRC or DEST port
     * @param highByte - high byte of port you want to preset 
     * @param lowByte - low byte of port you want to preset
     */
    private void sendPresetPort(int portType, byte highByte, byte lowByte) {
        // Seven-byte frame carrying a 16-bit port, high byte first; an unknown portType leaves the
        // selector byte at zero.
        final byte cmd[] = new byte[7];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 4;
        cmd[COMMAND_INDEX] = PRST;
        if (portType == SRC_PORT_TYPE) {
            cmd[3] = SPOI;
        } else if (portType == DEST_PORT_TYPE) {
            cmd[3] = DPOI;
        }
        cmd[4] = highByte;
        cmd[5] = lowByte;
        addChecksumToCmd(cmd);

        log.debug("sendPresetMatrixLevelPort - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Prepares the destination status of every level and sends a 
     * "request levels configuration" command to ESswitch. 
     */
    private void sendGetLevelsConfig() {
        // Registers an empty destination map for each configured frame id not yet present;
        // resetDestInfoForLevel then replaces it with UNDEFINED entries if a level is found for
        // that frame id, and otherwise the empty map stays, which still counts as present for the
        // label request.
        int[] levelIds = getLevelIds();
        for (int levelId : levelIds) {
            PhysicalLevel level = (PhysicalLevelImpl) getLevel(levelId);
            // Check and insert under the map's own lock, so two callers cannot both create an
            // entry for the same frame id.
            synchronized (levelFrameIdDestInfoMap) {
                if (!levelFrameIdDestInfoMap.containsKey(level.getFrameId())) {
                    levelFrameIdDestInfoMap.put(level.getFrameId(), new TreeMap<Integer, DestinationInfo>());
                    resetDestInfoForLevel(level.getFrameId());
                }
            }
        }
        
        // Preset all matrices and all levels, then READ LECO; the LECO reply fills
        // levelFrameIdInfoMap and sets initialized.
        sendPresetAllMatrix();
        sendPresetLevel(WILD_CARD_FF);
        sendLECO();
    }

    /**
     * Sends "Request Levels Utilized" command to ESswitch.
     * This hit the unit. You get back all live frames, src and destination 
     * ports under a defined collection for every frame.
     */
    private void sendLECO() {
        // Frame 02 02 22 4A plus checksum; the sum 0x02 + 0x22 + 0x4A = 0x6E gives a checksum of
        // 0x92.
        final byte cmd[] = new byte[5];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 2;
        cmd[COMMAND_INDEX] = READ;
        cmd[3] = LECO;
        addChecksumToCmd(cmd);

        log.debug("sendLECO - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
        
    }

    /**
     * Sends "Read SRC->DEST" command to the unit to check connected DEST.
     */
    private void sendReadSrcToDest() {
        // Same READ layout as sendLECO with STOD as the item; STOD replies are handled by
        // updateSrcToDestStatus.
        final byte cmd[] = new byte[5];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 2;
        cmd[COMMAND_INDEX] = READ;
        cmd[3] = STOD;
        addChecksumToCmd(cmd);

        log.debug("sendLECO - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Sends "SET THE EXTENSION" command to ESswitch. 
     * @param extSetCmd0 
     * @param extSetCmd1
     */
    private void sendExtensionCmd(byte extSetCmd0, byte extSetCmd1) {
        // The two arguments go to positions 3 and 4; handleAllCommands treats an ACK to a CEXT
        // frame with MUTE at position 3 as needing no further reply.
        final byte cmd[] = new byte[6];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 3;
        cmd[COMMAND_INDEX] = CEXT;
        cmd[3] = extSetCmd0;
        cmd[4] = extSetCmd1;
        addChecksumToCmd(cmd);

        log.debug("sendExtensionMuteSrcToDest - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }

    /**
     * Sends a special MUTE command to ESswitch. 
     * @param muteCmd - the command you want to send
     */
    private void sendSpecificMute(byte muteCmd) {
        // SPMT frames are among those for which a bare ACK ends the wait in handleAllCommands.
        final byte cmd[] = new byte[5];
        cmd[STX_INDEX] = STX;
        cmd[COUNT_INDEX] = 2;
        cmd[COMMAND_INDEX] = SPMT;
        cmd[3] = muteCmd;
        addChecksumToCmd(cmd);

        log.debug("sendSpecificMute - cmd: " + getStringMessage(cmd));
        m_handler.submitMessage(cmd);
    }
    
    /**
     * Sends a "Crosspoint Take Command" command to ESswich.
     * To send this command you must have not pending status and a correct 
     * source selected for command.
     * @see com.briberia.icontrol.routers.common.service.
     * PhysicalRouterDeviceOwner#handleCrosspointCommand(com.briberia.icontrol.routers.common.commands.RouterCommand, java.util.Iterator)
     */
    protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands) {
        log.debug("handleCrosspointCommand - ");
        // Only crosspoint commands are handled here //
        if (!(firstCommand instanceof CrosspointCommand)) {
            return false;
        }

        // With no handler nothing can be sent, and true is returned without touching the iterator.
        if (m_handler == null) {
            return true;
        }

        CrosspointCommand cmd = (CrosspointCommand) firstCommand;
        // Walks the batch starting with firstCommand; commands that are sent are removed through
        // the iterator, while those skipped because the destination is pending or already on that
        // source stay in it.
        while (cmd != null) {
            PhysicalLevel level = (PhysicalLevel) getLevel(cmd.getLevel());
            DestinationInfo destInfo = getDestinationInfo(level, cmd.getDest());
            // A null destInfo, for example for a destination index outside the map, does not block
            // the take; a null level does.
            if (level != null && isConnectCrosspointCmdCanBeSent(cmd.getSource(), destInfo)) {
                // Iterator.remove deletes the element last returned, so this relies on the caller
                // having just taken firstCommand from the same iterator.
                commands.remove();
                // Take frame: STX, count 7, CONC, 0, frame id, source high and low, destination
                // high and low, checksum; ports are converted to device numbering by adding the
                // level's range start.
                byte takeCmd[] = new byte[10];
                takeCmd[STX_INDEX] = STX;
                takeCmd[COUNT_INDEX] = 7;
                takeCmd[COMMAND_INDEX] = CONC;
                takeCmd[3] = 00;
                takeCmd[4] = toByte(level.getFrameId());

                byte[] sourceBytes = getBytesForPort(cmd.getSource(), level.getFrameId(), SRC_PORT_TYPE);
                byte[] destBytes = getBytesForPort(cmd.getDest(), level.getFrameId(), DEST_PORT_TYPE);
                // If the frame has no LECO range yet, conversion yields null and the method
                // returns false at once; the current command has already been removed and later
                // ones are not visited.
                if (sourceBytes == null || destBytes == null) {
                    log.debug("handleCrosspointCommand - problem getting byte array for cmd " + cmd);
                    return false;
                }
                takeCmd[5] = sourceBytes[0];
                takeCmd[6] = sourceBytes[1];
                takeCmd[7] = destBytes[0];
                takeCmd[8] = destBytes[1];
                addChecksumToCmd(takeCmd);

                log.debug("handleCrosspointCommand - send take cmd: " + getStringMessage(takeCmd));
                // Marks the destination pending before submitting, so another take for it, in this
                // batch or a later one, is held back until a STOD reply or the timer clears the
                // flag.
                if (destInfo != null) {
                    destInfo.setPending(true);
                }
                m_handler.submitMessage(takeCmd);
            } 

            // Set cmd to the next item in the commands //
            if (commands.hasNext()) {
                cmd = (CrosspointCommand) commands.next();
            } else {
                cmd = null;
            }
        }
    
        // Returns false after the whole batch, whether or not anything was sent.
        return false;
    }

    /**
     * Checks if a connect crosspoint cmd can be sent. 
     * Send a command if there is no connect status and 
     * still not connected the right source.
     * @param sourceFromCommand - source from crosspoint command
     * @param destInfo - for the current destination of the connectcrosspoint command
     * @return true if the crosspoint cmd can be sent
     */
    private boolean isConnectCrosspointCmdCanBeSent(int sourceFromCommand, DestinationInfo destInfo) {
        // Refuses only when the destination's state is known and either a take is pending or that
        // same iRouter source is connected; for example connected source 4 and command source 4
        // give false, while a destination still at UNDEFINED accepts any non-negative source.
        boolean canBeSent = true;
        if (destInfo != null) {
            if (destInfo.isPending() || (destInfo.getConnectedSource() == sourceFromCommand)) {
                canBeSent = false;
                log.debug("isConnectCrosspointCmdCanBeSent - destInfo isPending: " + destInfo.isPending() 
                            + " crosspoint is already selected: " + (destInfo.getConnectedSource() == sourceFromCommand));
            }
        }
        log.debug("isConnectCrosspointCmdCanBeSent - " + canBeSent);
        return canBeSent;
    }

    /**
     * Gets destination info for a specified level and destination ID. 
     * @param level - to search the destinations in
     * @param dest - destination ID to search for
     * @return destination information for specified LevelId and DestId
     */
    private DestinationInfo getDestinationInfo(PhysicalLevel level, int dest) {
        // Returns null when the level is null, its frame id has no destination map, or dest is not
        // a key, such as an index at or past the level's number of destinations.
        DestinationInfo destInfo = null;
        if (level != null) {
            Map<Integer, DestinationInfo> destInfoMap = levelFrameIdDestInfoMap.get(level.getFrameId());
            if (destInfoMap != null) {
                destInfo = destInfoMap.get(dest);
            }
        }
        return destInfo;
    }

    public Properties getPortProperties() {
        return m_properties;
    }

    /**
     * Handles one complete command sent by ESswitch.
     * @param command
     */
    private void handleOneCompleteCommand(byte[] command) {
        log.debug("handleOneCompleteCommand - cmd bytes: " + getStringMessage(command));
        // Dispatches on the keyword at position 2; frames other than IFRE, CEST and CERR are only
        // logged and leave the wait state unchanged.
        if (command[COMMAND_INDEX] == IFRE) {
            handleIFItemResponse(command);
        } else if (command[COMMAND_INDEX] == CEST) {
            handleCommandErrorStatusResponse(command); 
        } else if (command[COMMAND_INDEX] == CERR) {
            handleCommandErrorResponse(command); 
        } else {
            log.debug("handleOneCompleteCommand - unknow response: " + getStringMessage(command));
        }
    }

    /**
     * Handles a response for "Request Levels Utilized" command.
     * This is initialize the device, by alimentate levelFrameIdInfoMap structure 
     * with live levels information 
     * 
     * @param command the LECO response
     */
    private void handleLECOResponse(byte[] command) {
        
        // Set before parsing, so any LECO reply ends initialization even if it holds no complete
        // entry.
        this.initialized = true;
        
        // Each entry is 11 bytes from the LECO marker: marker, one byte not read, frame id, then
        // first and last source and first and last destination as big-endian 16-bit values.
        int entryStart = ArrayUtils.indexOf(command, LECO, 0);
        // All 11 bytes must be present; a trailing partial entry is ignored.
        while (entryStart != -1 && entryStart + 10 < command.length) {
            int levelFrameId = toInt(command[entryStart + 2]);
            
            // Example: after the marker and frame id 03, bytes 00 00, 00 1F, 00 40, 00 5F give
            // sources 0..31 and destinations 64..95; values are read as signed shorts, so a high
            // byte of 0x80 or more gives a negative number.
            int firstSource = toInt(command[entryStart + 3], command[entryStart + 4]);
            int lastSource = toInt(command[entryStart + 5], command[entryStart + 6]);
            
            int firstDest = toInt(command[entryStart + 7], command[entryStart + 8]);
            int lastDest = toInt(command[entryStart + 9], command[entryStart + 10]);
            
            log.debug("handleLECOResponse - levelFrameID " + levelFrameId 
                    + " first Src" + firstSource + "last Src" + lastSource 
                    + " first Dest" + firstDest + "last Dest" + lastDest); 
            // update levelFrameIdInfo map with the input received by response
            levelFrameIdInfoMap.put(levelFrameId, new LevelInfo(levelFrameId, 
                                        firstSource, lastSource, firstDest, lastDest));
            
            // A configured level with this frame id is marked updated and, if disabled, enabled
            // with a level state of 0 reported; frame ids with no configured level still get a
            // LevelInfo.
            PhysicalLevel level = (PhysicalLevel)getLevelFromFrameID(levelFrameId);
            if (level != null) {
                // we've got a frameID update we have level active
                level.markUpdated();
                if (!level.isEnabled()) {
                    level.setEnabled(true);
                    sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                }
            }
            
            // Resumes the search after the 11 bytes just read.
            entryStart += 11;
            entryStart = ArrayUtils.indexOf(command, LECO, entryStart);
        }
        
    }
    
    private void handleCommandErrorStatusResponse(byte[] command) {
        // Resets the wait state before any logging, so this happens even when debug logging is
        // off.
        m_handler.setWaitState(0);
        if (log.isDebugEnabled()) {
            try {
                StringBuffer sb = new StringBuffer();
                // Layout: fault status at 3, number of code/item pairs at 4, pairs from 5; the
                // count is a signed byte, so 0x80 or above makes the loop run zero times.
                byte faultStatus = command[3];
                byte parGroupCount = command[4];
                log.debug("handleCommandErrorStatusResponse - fault status: " 
                        + Integer.toHexString(faultStatus & 0xFF).toUpperCase());
                sb.append("handleCommandErrorStatusResponse - ");
                for (int i = 0; i < parGroupCount; i++) {
                    // Pair i starts at 5 + 2i: i = 0 reads bytes 5 and 6, i = 1 reads bytes 7 and
                    // 8.
                    int errorCodeIndex = 5 + i*2;
                    byte errorCode =  command[errorCodeIndex];
                    sb.append(" Error code " + errorCode + " : ");
                    switch (errorCode) {
                        case 0:
                            sb.append("No Error");
                            break;
                        case 1:
                            sb.append("Illegal lock command");
                            break;
                        case 4:
                            sb.append("Chop using a pathfinding input");
                            break;
                        case 5:
                            sb.append("Chop w/o previous valid input");
                            break;
                        case 7:
                            sb.append("Output already locked");
                            break;
                        case 8:
                            sb.append("Take is excluded");
                            break;
                        case 9:
                            sb.append("CP password too low to switch");
                            break;
                        case 10:
                            sb.append("Unlock request not from CP that locked the output");
                            break;
                        case 11:
                            sb.append("Switch not sent from security board");
                            break;
                        case 13:
                            sb.append("Advice of data matrix conflict");
                            break;
                        case 20:
                            sb.append("Unlock request on already unlocked output");
                            break;
                        case 25:
                            sb.append("Pathfinding tie lines are full");
                            break;
                        default:
                            sb.append("code Not used");
                            break;
                    }
                    sb.append(" for faulty item " + command[errorCodeIndex + 1] + ", ");
                }
                log.debug(sb);
            } catch (Exception e) {
                log.error("handleCommandErrorStatusResponse - " +
                        "An error occured while logging the command error status information", e);
            }
        }
    }

    private void handleCommandErrorResponse(byte[] command) {
        // As in the CEST handler, the wait ends first; the code at position 3 is only decoded for
        // the debug log.
        m_handler.setWaitState(0);
        if (log.isDebugEnabled()) {
            try {
                StringBuffer sb = new StringBuffer();
                byte errorCode = command[3];
                sb.append("handleCommandErrorResponse - Error code " 
                                + Integer.toHexString(errorCode & 0xFF).toUpperCase() + " : ");
                switch (errorCode) {
                    case 0:
                        sb.append("Parse error");
                        break;
                    case 1:
                        sb.append("Cannot do by design");
                        break;
                    case 2:
                        sb.append("Insufficiently equipped");
                        break;
                    case 3:
                        sb.append("Buffer overflow");
                        break;
                    case 4:
                        sb.append("Invalid keyword");
                        break;
                    case 5:
                        sb.append("Invalid keyword argument");
                        break;
                    // 0xFF is -1 as a signed byte, and the constant has that same value, so this
                    // case matches it.
                    case WILD_CARD_FF:
                        sb.append("Protected");
                        break;
                    default:
                        sb.append("Code Not used");
                        break;
                }
                log.debug(sb);
            } catch (Exception e) {
                log.error("handleCommandErrorResponse - " +
                        "An error occured while logging the command error information", e);
            }
        }
    }

    /**
     * Handles response for read command. (Levels Config, STOD config, Mnemonics)
     * @param command to handle
     */
    private void handleIFItemResponse(byte[] command) {
        // The item keyword is at position 3, or at position 4 when position 3 holds RBGN.
        byte respCmd = command[COMMAND_INDEX + 1];
        if (command[COMMAND_INDEX + 1] == RBGN) {
            // response to a read command ...
            respCmd = command[COMMAND_INDEX + 2];
        }

        // LECO ends the wait here; STOD and label replies decide in their own handlers whether all
        // data has arrived; other items are ignored.
        switch (respCmd) {
        case LECO:
                log.debug("handleIFItemResponse - handle LECO");
                handleLECOResponse(command);
                m_handler.setWaitState(0);
                break;
        case STOD:
            updateSrcToDestStatus(command);
            break;
        case SNAM:
            updateMnemonics(SRC_PORT_TYPE, command);
            break;
        case DNAM:
            updateMnemonics(DEST_PORT_TYPE, command);
            break;
        default:
            break;
        }
    }

    /**
     * Updates STOD status, received by ESswitch.
     * You could have more then one SRC connected to a Dest, dependingon 
     * numbConnection parameter. STOD response may also be partial if last 
     * command sent was an UPDATE STOD. 
     * @param command - STOD command
     */
    private void updateSrcToDestStatus(byte[] command) {
        // Search starts at position 3 to skip the keyword at 2. Entry layout from the STOD marker:
        // marker, one byte not read, frame id, destination port (2 bytes), connection count (2
        // bytes), then two bytes per connected source.
        int entryStart = ArrayUtils.indexOf(command, STOD, COMMAND_INDEX + 1);
        int maxDestPortJupiter = 0;
        // Needs the 7-byte entry head present; later entries are reached by stepping over the
        // previous entry's length rather than by searching again.
        while (entryStart != -1 && entryStart + 6 < command.length) {
            byte levelFrameId = command[entryStart + 2];
            int jupiter_DestPort = toInt(command[entryStart + 3], command[entryStart + 4]);
            if (maxDestPortJupiter < jupiter_DestPort) {
                maxDestPortJupiter = jupiter_DestPort;
            }

            // Example: count 00 02 followed by 00 03 00 07 reports two sources, and the entry is 7
            // + 2*2 = 11 bytes long.
            int numbConnection = toInt(command[entryStart + 5], command[entryStart + 6]);
            
            int srcTemp = 0;
            log.debug("updateSrcToDestStatus - STOD response frameID " + toInt(levelFrameId)  
                    + " Jupiter Dest Port " + jupiter_DestPort 
                    + "numb connection " + numbConnection);
            
            while (srcTemp < numbConnection) {
                int jupiter_SrcPort = toInt(command[entryStart + 7 + 2*srcTemp], command[entryStart + 8 + 2*srcTemp]);
                log.debug("updateSrcToDestStatus - STOD src " + (srcTemp + 1) + " Jupiter Src Port " + jupiter_SrcPort);
                // Both ports map to iRouter numbering by subtracting the level's range start: with
                // destinations starting at 100 and sources at 0, device destination 105 and source
                // 3 become destination 5 and source 3.
                int iRouterDest = getiRouterPort(jupiter_DestPort, toInt(levelFrameId), DEST_PORT_TYPE);
                int iRouterSrc = getiRouterPort(jupiter_SrcPort, toInt(levelFrameId), SRC_PORT_TYPE);
                if (iRouterDest != UNDEFINED && iRouterSrc != UNDEFINED) {
                    Map<Integer, DestinationInfo> destInfoMap = levelFrameIdDestInfoMap.get(toInt(levelFrameId)); 
                    if (destInfoMap != null) {
                        DestinationInfo destInfo = destInfoMap.get(iRouterDest);
                        if (destInfo != null) {
                            int oldSrc = destInfo.getConnectedSource();
                            log.debug("updateSrcToDestStatus - STOD iRouterSrc " + iRouterSrc + " old: " + oldSrc);
                            // Any status for the destination clears pending and cancels its timer,
                            // even when the source is unchanged.
                            destInfo.setPending(false);
                            // Only a change is passed on, as a crosspoint to the RouterManager
                            // through sendCrosspoint; with several sources in one entry each
                            // differing one is passed on in turn and the last one becomes the
                            // stored source.
                            if (iRouterSrc != oldSrc) {
                                // destination is stable, no pending Cmd on it
                                // and source connected is different than old one.
                                // we should send the crosspoint with the new crosspoint 
                                destInfo.setConnectedSource(iRouterSrc);
                                CrosspointCommand cmd = new CrosspointCommandImpl(iRouterSrc, iRouterDest, 
                                									getLevelFromFrameID(toInt(levelFrameId)).getLevelId());
                                sendCrosspoint(cmd);
                            }
                        }
                    }                        
                }
                srcTemp++;
            }
            // The next entry begins right after this entry's source bytes.
            entryStart +=  7 + numbConnection*2;
        }
        
        log.debug("updateSrcToDestStatus - lastCommand " + getStringMessage(lastCommandSent));
        // After the UDAT extension the status may arrive in parts, so the wait ends only once the
        // highest device destination seen reaches the top destination over all levels; after any
        // other request one reply ends the wait.
        if (lastCommandSent != null && lastCommandSent[3] == UDAT) {
            // update stod response received
            if (maxDestPortJupiter >= getMaxDestPort()) {
                log.debug("updateSrcToDestStatus - al responses were recived READY");
                m_handler.setWaitState(0);
            } else {
                log.debug("updateSrcToDestStatus - Still waiting for response");
            }
        } else {
            log.debug("updateSrcToDestStatus - Last command not UPDATE STOD so READY");
            m_handler.setWaitState(0);
        }
    }

    /**
     * Updates a vector of iRouter SRC/DEST mnemonics.
     * 
     * @param portType - Source or Destination
     * @param command - with mnemonics
     */
    private void updateMnemonics(int portType, byte[] command) {
        // Entries are found by the SNAM or DNAM marker: marker, one byte not read, frame id,
        // device port (2 bytes), character count (2 bytes), then that many character bytes.
        int entryStart = ArrayUtils.indexOf(command, SNAM, 0);
        if (portType == DEST_PORT_TYPE) {
            entryStart = ArrayUtils.indexOf(command, DNAM, 0);
        }
        int lastiRouterPortUpdated = 0;
        
        // HashSets gather one label command per changed port; they are sent together after the
        // whole reply is parsed.
        Collection<DestLabelCommand> destMnemonicBatch = new HashSet<DestLabelCommand>();
        Collection<SourceLabelCommand> srcMnemonicBatch = new HashSet<SourceLabelCommand>();
        
        // go thru the command and update the internal label model
        // note that the mnemonics may be received for all levels 
        // regardless of what was requested
        
        while (entryStart != -1 && entryStart + 6 < command.length) {
            byte levelFrameId = command[entryStart + 2];
            int jupiterPort = toInt(command[entryStart + 3], command[entryStart + 4]);
            int numbOfCharToFollow = toInt(command[entryStart + 5], command[entryStart + 6]);
            
            StringBuilder sb = new StringBuilder();
            // Each byte is widened to 0..255 and cast to char, so bytes map one to one onto the
            // first 256 Unicode code points.
            for (int j = 0; j < numbOfCharToFollow; j++) {
                int decimal = toInt(command[entryStart + 7 + j]);
                sb.append((char)decimal);
            }
            String mnemonic = sb.toString();
            
            // A frame id of 0xFF applies the label to the same device port on every configured
            // level, converted with each level's own range start.
            if (levelFrameId == WILD_CARD_FF) {
                // if the mnemonic raised is for all levels,
                // must update mnemonic for all levels
                int[] levelIds = getLevelIds();
                for (int levelId : levelIds) {
                    PhysicalLevel level = (PhysicalLevelImpl)getLevel(levelId);
                    int iRouterPort = getiRouterPort(jupiterPort, level.getFrameId(), portType);
                    if (iRouterPort != UNDEFINED) {
                        if (portType == SRC_PORT_TYPE) {
                            log.debug("handleIFItemResponse - source mnemonic for port" 
                                    + iRouterPort + " - " + mnemonic);
                            String currentLabel = level.getSourceLabel(iRouterPort);
                            // The label is stored and reported only when the level already holds a
                            // non-null label that differs; a null current label is left alone.
                            if ((currentLabel != null) && !currentLabel.equals(mnemonic)) {
                                srcMnemonicBatch.add(new SourceLabelCommandImpl(new int[]{iRouterPort}, 
                                        level.getLevelId(), new String[]{mnemonic}));
                                level.setSourceLabel(iRouterPort, mnemonic);
                            }
                        } else {
                            log.debug("handleIFItemResponse - destination mnemonic for port" 
                                    + iRouterPort + " - " + mnemonic + " levelId: " + levelId);
                            String currentLabel = level.getDestLabel(iRouterPort);
                            if ((currentLabel != null) && !currentLabel.equals(mnemonic)) {
                                destMnemonicBatch.add(new DestLabelCommandImpl(new int[]{iRouterPort}, 
                                        level.getLevelId(), new String[]{mnemonic}));
                                level.setDestLabel(iRouterPort, mnemonic);
                            }
                        }
                        // Tracks the highest iRouter port mapped, whether or not its label
                        // changed; this decides below whether the full label set has arrived.
                        if (lastiRouterPortUpdated < iRouterPort) {
                            lastiRouterPortUpdated = iRouterPort;
                        }
                    }
                }
            } else {
                // A specific frame id is used only when it matches a configured level and has a
                // LECO range.
                int iRouterPort = getiRouterPort(jupiterPort, toInt(levelFrameId), portType);
                PhysicalLevel level = getLevelByFrame(toInt(levelFrameId));
                
                if (iRouterPort != UNDEFINED && level != null) {
                    if (portType == SRC_PORT_TYPE) {
                        log.debug("handleIFItemResponse - source mnemonic for port" 
                                + iRouterPort + " - " + mnemonic);
                        String currentLabel = level.getSourceLabel(iRouterPort);
                        if ((currentLabel != null) && !currentLabel.equals(mnemonic)) {
                            srcMnemonicBatch.add(new SourceLabelCommandImpl(new int[]{iRouterPort}, 
                                    level.getLevelId(), new String[]{mnemonic}));
                            level.setSourceLabel(iRouterPort, mnemonic);
                        }
                    } else {
                        log.debug("handleIFItemResponse - destination mnemonic for port" 
                                + iRouterPort + " - " + mnemonic);
                        String currentLabel = level.getDestLabel(iRouterPort);
                        if ((currentLabel != null) && !currentLabel.equals(mnemonic)) {
                            destMnemonicBatch.add(new DestLabelCommandImpl(new int[]{iRouterPort}, 
                                    level.getLevelId(), new String[]{mnemonic}));
                            level.setDestLabel(iRouterPort, mnemonic);
                        }
                    }
                    if (lastiRouterPortUpdated < iRouterPort) {
                        lastiRouterPortUpdated = iRouterPort;
                    }
                }
            }
            // Example: with a character count of 3 the next search begins 10 bytes after this
            // marker.
            entryStart += 7 + numbOfCharToFollow;
            if (portType == SRC_PORT_TYPE) {
                entryStart = ArrayUtils.indexOf(command, SNAM, entryStart);
            } else {
                entryStart = ArrayUtils.indexOf(command, DNAM, entryStart);
            }
        }
        
        // getMaxLevelSize returns last minus first, the highest zero-based index: for sources
        // 10..41 it is 31, so the wait ends once iRouter port 31 (device port 41) has been mapped
        // on some level.
        if (lastiRouterPortUpdated >= getMaxLevelSize(portType)) {
            // all the sources for all levels has been updated
            log.debug("handleIFItemResponse - all mnemonics receive for level");
            m_handler.setWaitState(0);
        } else {
            log.debug("handleIFItemResponse - NOT all mnemonics receive for level");
        }
        
        // Only the batch for this reply's port type can hold entries, so only that one is sent.
        if (portType == SRC_PORT_TYPE) {
            sendBatchSourceLabels(srcMnemonicBatch);
        } else {
            sendBatchDestLabels(destMnemonicBatch);
        }
    }
    
    /**
     * Holds the RouterManager singleton's lock for the whole batch and sets its sending flag on
     * before and off after; an empty batch returns without locking.
     */
    protected void sendBatchDestLabels(Collection<DestLabelCommand> batch) {
        if (batch.isEmpty()) {
            return;
        }
        Iterator<DestLabelCommand> iter = batch.iterator();
        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                DestLabelCommand cmd = iter.next();
                sendDestLabelChange(cmd);
            }    
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Same pattern as sendBatchDestLabels, for source labels.
     */
    protected void sendBatchSourceLabels(Collection<SourceLabelCommand> batch) {
        if (batch.isEmpty()) {
            return;
        }
        Iterator<SourceLabelCommand> iter = batch.iterator();
        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while (iter.hasNext()) {
                SourceLabelCommand cmd = iter.next();
                sendSourceLabelChange(cmd);
            }
            
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Gets the biggest port range among the levels.
     * @param portType src,dest
     * @return the biggest number of ports defined
     */
    private int getMaxLevelSize(int portType) {
        // Largest span, last minus first, over all LECO entries; with no entries it returns 0, so
        // any label reply then ends the wait.
        int maxLevelSize = 0;
        for (LevelInfo levelInfo : levelFrameIdInfoMap.values()) {
            int tempSize = levelInfo.getEndDest() - levelInfo.getStartDest();
            if (portType == SRC_PORT_TYPE) {
                tempSize = levelInfo.getEndSource() - levelInfo.getStartSource();
            }
        
            if (maxLevelSize < tempSize) {
                maxLevelSize = tempSize;
            }
        }
        return maxLevelSize;
    }

    /**
     * Gets the max DEST Port among the levels
     * @return the highest DEST port
     */
    private int getMaxDestPort() {
        // Highest last destination over all LECO entries, in device numbering; 0 when there are
        // none.
        int maxDestPort = 0;
        for (LevelInfo levelInfo : levelFrameIdInfoMap.values()) {
            if (maxDestPort < levelInfo.getEndDest()) {
                maxDestPort = levelInfo.getEndDest();
            }
        }
        return maxDestPort;
    }

    /**
     * Sets destination status to UDEFINED, will allow update initialization, 
     * and the following use of crosspoint commands.
     * Will also set area of destinations in the later check for response for a take crosspoint.
     * 
     * @param levelFrameId - for destinations 
     */
    private void resetDestInfoForLevel(int levelFrameId) {
        log.debug("resetDestInfoForLevel - Reset destinations status to UNDEFINED");
        // Builds destinations 0 to getNumberOfDestinations() - 1, each with connected source and
        // LPR state UNDEFINED, and replaces the frame's whole map along with any pending state it
        // held; nothing happens for a frame id with no configured level.
        PhysicalLevel level = (PhysicalLevelImpl) getLevelFromFrameID(levelFrameId);
        if (level != null) {
            Map<Integer, DestinationInfo> destIdInfoValue = new TreeMap<Integer, DestinationInfo>();
            for (int destination = 0; destination < level.getNumberOfDestinations(); destination++) {
                destIdInfoValue.put(destination, new DestinationInfo(UNDEFINED, UNDEFINED));
            }
            synchronized (levelFrameIdDestInfoMap) {
                levelFrameIdDestInfoMap.put(levelFrameId, destIdInfoValue);  
            }
        }
    }

    /**
     * Updates last command send by iRouter base, necessary for distinguish responses 
     * if delimiter is received and then two responses are waiting for.
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#handleLastCommandSent(byte[])
     */
    public void handleLastCommandSent(byte[] msg) {
        log.debug("handleLastCommandSent - command sent bytes: " + getStringMessage(msg));
        // ArrayUtils.clone keeps a separate copy, so later changes to msg by the caller do not
        // alter what handleAllCommands and updateSrcToDestStatus compare against; a null msg
        // stores null.
        lastCommandSent = ArrayUtils.clone(msg);
    }
    
    /**
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#handleLostConnection()
     */
    public void handleLostConnection() {
        // Handled like a poll timeout: reset now, then reinitialize on the next poll.
        log.debug("handleLostConnection - TCP connection might be lost");
        reset();
    }

    /**
     * Resets esswitch device for reinitializing.
     * This will disable all levels of this device.
     */
    private void reset() {
        log.warn("reset - resetting");
        
        // Cleared first so the next getPollCommand sends the full initialization burst.
        initialized = false;
                
        int[] levelIds = getLevelIds();
        for (int levelId : levelIds) {
            PhysicalLevel level = (PhysicalLevelImpl) getLevel(levelId);
            byte levelFrameId = toByte(level.getFrameId());
            resetDestInfoForLevel(levelFrameId);
            level.setEnabled(false);
            // Each configured level is disabled and reported with a level state of 1, the opposite
            // of the 0 sent when a level is enabled.
            sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 1));
            log.info("Level " + level.getLevelName() + " disabled");
        }        
        // Drops any partial frame and sets the wait state to 0, as the other paths that expect no
        // reply do.
        incompleteCommand = new byte[0];
        m_handler.setWaitState(0);
    }

    /*
     * Nothing to check for this device.
     * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#checkDeadLevels()
     */
    public void checkDeadLevels() {
    }
    
    /**
     * Forwards each crosspoint to the RouterManager under its lock with the sending flag set,
     * first enabling and reporting a disabled level and marking it updated; each cp.getLevel()
     * must resolve to a level.
     */
    protected void sendBatchCrosspoints(Collection<CrosspointCommand> batch) {
        if (batch.size() > 0) {
            Iterator<CrosspointCommand> iter = batch.iterator();
            synchronized (RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);
                while (iter.hasNext()) {
                    CrosspointCommand cp = iter.next();
                    PhysicalLevel level = (PhysicalLevel) getLevel(cp.getLevel());
                    if (!level.isEnabled()) {
                        level.setEnabled(true);
                        sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                    }
                    level.markUpdated();
                    RouterManager.getInstance().handleCrosspoint(cp);
                }
                RouterManager.getInstance().setSending(false);
            }    
        }
    }

    /**
     * Single-crosspoint form, used by updateSrcToDestStatus when a destination's source changes.
     */
    protected void sendCrosspoint(CrosspointCommand cp) {
        synchronized (RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            PhysicalLevel level = (PhysicalLevel) getLevel(cp.getLevel());
            if (!level.isEnabled()) {
                level.setEnabled(true);
                sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
            }
            level.markUpdated();
            RouterManager.getInstance().handleCrosspoint(cp);
            RouterManager.getInstance().setSending(false);
        }
    }
    
    /**
     * Hex dump for logs, upper case and without zero padding: {02, 01, 20, DF} prints "2 1 20 DF
     * ".
     */
    private static String getStringMessage(byte[] message) {
        if (message == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer(message.length * 3);

        for (int i = 0; i < message.length; i++) {
            sb.append(Integer.toHexString(message[i] & 0xFF).toUpperCase());
            sb.append(" ");
        }

        return sb.toString();
    }
    
    /**
     * Sums every byte, including the first, and returns its two's-complement negation; only main
     * uses it. Example {3, 96, 65, 0}: sum 164 (0xA4), result 0x5C.
     */
    private static byte getTowsComplementChecksumForCmd(byte[] bytes) {
        byte sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        return (byte)(~sum + 1);
    }

    /**
     * Sums from the count byte through the last byte and stores the negation there, so the last
     * byte must still be zero when called; afterwards the bytes from position 1 through the
     * checksum add up to 0 modulo 256.
     */
    private void addChecksumToCmd(byte[] bytes) {
        byte sum = 0;
        for (int i = COUNT_INDEX; i <= bytes.length - 1; i++) {
            sum += bytes[i];
        }
        bytes[bytes.length - 1] = (byte)(~sum + 1);
        log.debug("addChecksumToCmd - final command " + getStringMessage(bytes));
    }

    /**
     * Recomputes the checksum of the frame at stxIndex from its count byte plus the count bytes
     * that follow; callers compare the result with the next byte.
     */
    private byte getChecksumForCmd(byte[] bytes, int stxIndex) {
        byte sum = 0;
        int byteCount = toInt(bytes[stxIndex + COUNT_INDEX]);
        // For 02 01 20 DF the count is 1, so positions 1 and 2 are summed (0x21) and DF is
        // expected at position 3.
        for (int i = stxIndex + COUNT_INDEX; i <= stxIndex + COUNT_INDEX + byteCount; i++) {
            sum += bytes[i];
        }
        byte checksum = (byte)(~sum + 1);
        log.debug("getChecksumForCmd - checksum for cmd " + getStringMessage(bytes) + " = " + checksum);
        return checksum;
    }

    /**
     * True only when the buffer starts with STX, holds at least count + 3 bytes and its checksum
     * byte matches; bytes after the first frame are allowed and handled by the caller's loop.
     */
    private boolean isCommandComplete(byte[] command) {
        return command.length > 0 && command[STX_INDEX] == STX
                    && command.length > COUNT_INDEX 
                    && (COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1) < command.length
                    && getChecksumForCmd(command, 0) ==
                        command[COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1];
    }


    /**
     * Handles all possible command sent by ESswitch at once, 
     * decompose the sent string in to atom commands and finally calls 
     * handleOneCompleteCommand with one command in the string.
     * 
     * This command may receive ACK and NACK delimiters.
     * 
     * @param command to parse
     */
    private void handleAllCommands(byte[] command) {
        log.debug("handleAllCommands - " + getStringMessage(incompleteCommand) 
                    + " merge with " + getStringMessage(command));
        // Leftover bytes from the previous chunk go in front of this one.
        byte[] allCommand = merge(incompleteCommand, command);

        // A lone ACK or NACK is handled only when it is the entire merged buffer; one arriving
        // with frame bytes falls through and, if it comes before the first STX, is cut off below.
        if (allCommand.length == 1) {
            if (allCommand[0] == NACK) {
                log.debug("handleAllCommands - received a NACK for command: " + getStringMessage(lastCommandSent));
                incompleteCommand = new byte[0];
                m_handler.setWaitState(0);
                return;    
            } else if (allCommand[0] == ACK) {
                incompleteCommand = new byte[0];
                log.debug("handleAllCommands - received an ACK for command: " + getStringMessage(lastCommandSent));
                // After a bare ACK, preset, specific mute, no-op and MUTE extension frames expect
                // nothing more, so the wait ends; for any other request the data reply is still to
                // come.
                if (lastCommandSent != null && 
                            (lastCommandSent[COMMAND_INDEX] == PRST
                            ||lastCommandSent[COMMAND_INDEX] == SPMT
                            ||lastCommandSent[COMMAND_INDEX] == CNOP
                            ||(lastCommandSent[COMMAND_INDEX] == CEXT && lastCommandSent[3] == MUTE))) { 
                    // no further response is expected for these commands
                    m_handler.setWaitState(0);
                }  else {
                    // we should get the response arriving the command sent
                    log.debug("handleAllCommands - waiting for response to command: " + getStringMessage(lastCommandSent));
                }
                return;
            }        	 
        }

        // START HANDLING THE COMMAND, RECEIVED and checked 
        // for first element, for ACK or NACK
        
        int firstOcurSTX = ArrayUtils.indexOf(allCommand, STX, 0);   
        // Drops everything before the first STX; with no STX at all the index is -1, which
        // ArrayUtils.subarray treats as 0, so the buffer is kept whole.
        allCommand = ArrayUtils.subarray(allCommand, firstOcurSTX, allCommand.length);
        
        boolean commandComplete = isCommandComplete(allCommand);

        // When the buffer does not start with a whole frame with a valid checksum, parseCommand
        // decides which part stays in incompleteCommand for the next chunk.
        if (!commandComplete) {
            // split off a complete command, keep the rest for later
            ParseCommand parseCommand = parseCommand(allCommand);
            
            incompleteCommand = parseCommand.getIncompleteCommand();
            allCommand = parseCommand.getCompleteCommand();
            
            log.debug("handleAllCommands - incomplete command: " + getStringMessage(incompleteCommand));
            log.debug("handleAllCommands - complete command: " + getStringMessage(allCommand));
        } else {
            log.debug("handleAllCommands - clearing incomplete command");
            incompleteCommand = new byte[0];
            
            // Walks back-to-back frames, each spanning STX through STX + count + 2. Example: 02 01
            // 20 DF 02 03 handles the first four bytes, then looks for the next STX from position
            // 4.
            int tempCmdStartIndex = ArrayUtils.indexOf(allCommand, STX);
            int tempCmdEndIndex = -1;
            while(tempCmdStartIndex!= -1 && (tempCmdStartIndex + COUNT_INDEX) < allCommand.length 
                    && (tempCmdStartIndex + COUNT_INDEX + toInt(allCommand[tempCmdStartIndex + COUNT_INDEX]) + 1 < allCommand.length)) {

                tempCmdEndIndex = tempCmdStartIndex + COUNT_INDEX + toInt(allCommand[tempCmdStartIndex + COUNT_INDEX]) + 1;
                byte[] tempCommand = ArrayUtils.subarray(allCommand, tempCmdStartIndex, tempCmdEndIndex + 1);
                log.debug("handleAllCommands - call handleOneCompleteCommand with cmd: " + getStringMessage(tempCommand));
                // Passes a single byte equal to ACK to the handler before each frame is handled.
                m_handler.processMessage(new byte[] {(byte)0x04});
                handleOneCompleteCommand(tempCommand);
                
                // The next frame is sought from the byte after this frame's checksum; non-STX
                // bytes in between are skipped.
                tempCmdStartIndex = ArrayUtils.indexOf(allCommand, STX, tempCmdEndIndex + 1);
            }
            // Bytes after the last whole frame are kept from their first STX; if none of them is
            // STX the tail is dropped and incompleteCommand stays empty.
            if (tempCmdEndIndex + 1 < allCommand.length) {
                int startSTX = ArrayUtils.indexOf(allCommand, STX, tempCmdEndIndex + 1);
                if (startSTX != -1) {
                    incompleteCommand = ArrayUtils.subarray(allCommand, startSTX, allCommand.length);
                }
                log.debug("handleAllCommands - incomplete command after all handleOneComplete: " 
                        + getStringMessage(incompleteCommand));
            }
        }
    }
    
    /**
     * Keeps the low 8 bits: 300 becomes 44, and 255 becomes (byte) -1.
     */
    private static byte toByte(int n) {
        byte temp = (byte) n;
        return (byte) (temp & 0xFF);
    }
    
    /**
     * Big-endian split: 0x0105 becomes {01, 05}.
     */
    private static byte[] toBytes(short s) {
        return new byte[] {
            (byte) ((s & 0xFF00) >> 8),
            (byte) (s & 0xFF)
        };
    }
    
    /**
     * Unsigned value 0..255: (byte) 0xFF gives 255.
     */
    private static int toInt(byte b) {  
        return (b < 0) ? b + 256 : (int) b;
    }

    /**
     * Big-endian signed 16-bit value: 01 2C gives 300, and FF FF gives -1, the same value as
     * UNDEFINED.
     */
    private static int toInt(byte hb, byte lb) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[] { hb, lb });
        return bb.getShort();
    }
    
    /**
     * Linear scan under the m_levels lock; returns the first level with this frame id, or null.
     */
    protected PhysicalLevel getLevelByFrame(int frameId) {
        PhysicalLevel goodLevel = null;
        synchronized (m_levels) {
            Iterator<Level> iter = m_levels.iterator();
            while (iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel) iter.next();
                if (level.getFrameId() == frameId) {
                    goodLevel = level;
                    break;
                }
            }
        return goodLevel;    
        }
        
    }
    
    /**
     * iRouter to device numbering: with destinations starting at 100, iRouter destination 5
     * becomes 105; UNDEFINED when the frame has no LECO range or the type is unknown.
     */
    private int getJupiterPort(int iRouterPort, int frameId, int portType) {
        LevelInfo levelInfo = levelFrameIdInfoMap.get(frameId);
        if (levelInfo != null) {
            if (portType == DEST_PORT_TYPE) {
                return levelInfo.getStartDest() + iRouterPort;
            } 
            else if (portType == SRC_PORT_TYPE) {
                return levelInfo.getStartSource() + iRouterPort;
            }
        }
        return UNDEFINED;
    }
    
    /**
     * Inverse of getJupiterPort: device port 105 with a range start of 100 gives 5.
     */
    private int getiRouterPort(int jupiterPort, int frameId, int portType) {
        int jupiterStartPort =  getVM3000StartPort(frameId, portType);
        if (jupiterStartPort != UNDEFINED) {
            return (jupiterPort - jupiterStartPort);
        } 
        return UNDEFINED;
    }
    
    /**
     * Start of the source or destination range for the frame, in device numbering, or UNDEFINED.
     */
    private int getVM3000StartPort(int frameId, int portType) {
        LevelInfo levelInfo = levelFrameIdInfoMap.get(frameId);
        if (levelInfo != null) {
            if (portType == DEST_PORT_TYPE) {
                return levelInfo.getStartDest();
            } 
            else if (portType == SRC_PORT_TYPE) {
                return levelInfo.getStartSource();
            }
        }
        return UNDEFINED;
    }

    /**
     * Converts an iRouter port into the two bytes placed in a take frame; null when the frame has
     * no LECO range.
     */
    private synchronized byte[] getBytesForPort(int iRouterPort, int levelFrameId, short portType) {
        log.debug("getBytesForPort - call for port " + iRouterPort + " level " + levelFrameId);
        int jupiterPortIndex = getJupiterPort(iRouterPort, levelFrameId, portType);
        if (jupiterPortIndex != UNDEFINED) {
            return toBytes((short)jupiterPortIndex);
        }
        log.debug("getBytesForPort - return NULL for port " + iRouterPort + " level " + levelFrameId);
        return null;
    }

    /**
     * Three cases, none of which checks for a leading STX: a whole frame with a matching checksum
     * is split off and the rest kept; a whole frame with a wrong checksum is dropped and only the
     * rest kept; fewer than count + 3 bytes are kept whole.
     */
    private ParseCommand parseCommand(byte[] command) {
        if (log.isDebugEnabled()) {
            log.debug("parseCommand - command: " + getStringMessage(command));
        }
        ParseCommand parseCommand = this.new ParseCommand();
        if (command.length > 1 && command.length > (COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1) 
                && getChecksumForCmd(command, 0) == 
                    command[COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1]) {
            int lastIndexOf = COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1;
            parseCommand.setIncompleteCommand(ArrayUtils.subarray(command, lastIndexOf + 1, command.length));
            parseCommand.setCompleteCommand(ArrayUtils.subarray(command, 0, lastIndexOf + 1));
        } else if (command.length > 1 && command.length > (COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1)) {
            // whole frame received but checksum does not match, drop it
            int lastIndexOf = COUNT_INDEX + toInt(command[COUNT_INDEX]) + 1;
            // Example: 02 01 20 00 02 is long enough, but its checksum byte 00 is not DF, so 02 01
            // 20 00 is discarded and only the trailing 02 is kept.
            parseCommand.setIncompleteCommand(ArrayUtils.subarray(command, lastIndexOf + 1, command.length));
        } else {
            // A single byte, or a buffer shorter than its count byte requires, is kept unchanged.
            parseCommand.setIncompleteCommand(command);
        }
        return parseCommand;
    }
    
    /**
     * Holds parseCommand's result; both parts default to empty arrays.
     */
    class ParseCommand {
        byte[] incompleteCommand = new byte[0];
        byte[] completeCommand = new byte[0];
        public byte[] getIncompleteCommand() {
            return incompleteCommand;
        }
        public void setIncompleteCommand(byte[] inCompleteCommand) {
            incompleteCommand = inCompleteCommand;
        }
        public byte[] getCompleteCommand() {
            return completeCommand;
        }
        public void setCompleteCommand(byte[] completeCommand) {
            this.completeCommand = completeCommand;
        }
    }
    
    /**
     * Port ranges from one LECO entry, in device numbering with inclusive ends; the levelId field
     * receives the frame id.
     */
    class LevelInfo {
        int m_levelId;
        int m_startSource;
        int m_endSource;
        int m_startDest;
        int m_endDest;

        public LevelInfo (int levelId, int startSource, int endSource, int startDest, int endDest) {
            setLevelId(levelId);
            setStartSource(startSource);
            setEndSource(endSource);
            setStartDest(startDest);
            setEndDest(endDest);
        }
        
        public int getLevelId() {
            return m_levelId;
        }
        public void setLevelId(int levelId) {
            this.m_levelId = levelId;
        }
        public int getStartSource() {
            return m_startSource;
        }
        public void setStartSource(int startSource) {
            this.m_startSource = startSource;
        }
        public int getEndSource() {
            return m_endSource;
        }
        public void setEndSource(int endSource) {
            this.m_endSource = endSource;
        }
        public int getStartDest() {
            return m_startDest;
        }
        public void setStartDest(int startDest) {
            this.m_startDest = startDest;
        }
        public int getEndDest() {
            return m_endDest;
        }
        public void setEndDest(int endDest) {
            this.m_endDest = endDest;
        }
    }
    
    /**
     * State of one destination: connected iRouter source (UNDEFINED until a STOD reply), an LPR
     * state that is only stored, and a pending flag that clears itself on a timer.
     */
    class DestinationInfo {
        int m_connectedSource;
        int LPRState;
        boolean pending = false;
        PendingTask pendingTask = null;

        public DestinationInfo(int connectedSource, int LPRState) {
            setConnectedSource(connectedSource);
            setLPRState(LPRState);
        }

        public int getConnectedSource() {
            return m_connectedSource;
        }

        public void setConnectedSource(int connectedSource) {
            this.m_connectedSource = connectedSource;
        }

        public int getLPRState() {
            return LPRState;
        }

        public void setLPRState(int lPRState) {
            LPRState = lPRState;
        }
        
        public boolean isPending() {
            return pending;
        }

        /**
         * Each call cancels the previous timer; passing true starts a new one that calls
         * setPending(false) after getStandardTimeout, so a take that gets no STOD reply stops
         * blocking new takes after one poll period.
         */
        public void setPending(boolean pending) {
            this.pending = pending;
            log.debug("DestinationInfo - setPending:" + pending);            
            if (pendingTask != null) {
                pendingTask.cancel();
            }

            if (pending) {
                pendingTask = new PendingTask();
            }
        }
        
        class PendingTask {
            /**
             * Each pending task owns a daemon Timer thread that cancel stops; being a daemon, it
             * does not keep the JVM running.
             */
            Timer timer = new Timer(true);

            public PendingTask() {
                timer.schedule(this.new PendingResetTask(), getStandardTimeout());
            }
            
            /**
             * Runs on the timer thread; its setPending(false) cancels the very timer it runs on,
             * which Timer permits.
             */
            class PendingResetTask extends TimerTask {
                public void run() {
                    setPending(false);
                    log.debug("PendingResetTask - Executed");
                }
            }
            
            public void cancel() {
                timer.cancel();
            }
        }
    };
    
    /**
     * Single consumer that hands queued chunks to handleAllCommands one at a time, in arrival
     * order, so frames split across chunks are rebuilt in sequence.
     */
    class Dispatcher extends Thread {

        private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();

        /**
         * Called by handleBitstream; notify wakes the consumer if it is waiting.
         */
        public void addCommand(byte[] command) {
            synchronized (m_buffer) {
                m_buffer.add(command);
                m_buffer.notify();
            }
        }
        
        public void run() {
            byte[] command;

            try {
                while (true) {
                    synchronized (m_buffer) {
                        // Waits in a loop to cope with spurious wakeups; the lock is released
                        // before parsing, so handleBitstream is not blocked while a chunk is
                        // handled.
                        while (m_buffer.size() == 0) {
                            m_buffer.wait();
                        }

                        command = m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    
                    handleAllCommands(command);
                }

            } catch (InterruptedException ex) {
                // An interrupt, as sent by stop(), ends the thread and discards queued chunks;
                // only InterruptedException is caught, so any other exception from
                // handleAllCommands also ends the thread.
                m_buffer.clear();
            }
        }
    }    

    /**
     * Starts the dispatcher handling the received data
     */
    public void start() {
        // A Thread can be started only once, so a second start() on the same instance throws
        // IllegalThreadStateException.
        m_dispatcher.start();
    }

    /**
     * Stops the dispatcher handling the received data
     */
    public void stop() {
        // Interrupts the consumer before the base class stops.
        m_dispatcher.interrupt();
        super.stop();
    }

    public static void main(String[] args) throws IOException {
        byte[] bytes = {3, 96, 65, 0};
        // Prints the full-array checksum of a fixed array; with the sum 0xA4 traced above, the
        // output ends in "checksum -> 5C ".
        byte checksum = ESswitch.getTowsComplementChecksumForCmd(bytes);
        byte[] sum = {checksum};
        System.out.println("byte[] { " + getStringMessage(bytes) + "} checksum -> " + getStringMessage(sum));
    }
}
