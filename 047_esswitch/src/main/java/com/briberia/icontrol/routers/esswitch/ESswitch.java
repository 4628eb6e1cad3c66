/*
 * Drives a router matrix over a byte-framed protocol in which each frame is STX, a count of data
 * bytes, the data with the command byte first, and a two's-complement checksum. Each received
 * chunk is queued to a Dispatcher thread, which reassembles frames, ACKs them and routes them by
 * command byte. getPollCommand either sends the initialisation sequence (mute, LECO level ranges,
 * SNAM/DNAM mnemonics, STOD crosspoints) or a CNOP keep-alive, and it submits every frame straight
 * to m_handler. Replies fill levelFrameIdInfoMap with each level's port ranges, which all
 * translation between switch port numbers and zero-based iRouter port numbers depends on, and
 * levelFrameIdDestInfoMap with the last known source of each destination. Changes are pushed to
 * RouterManager as crosspoint and label commands, and m_handler's wait state is released once an
 * ACK, an error or a complete report shows that the last command has finished.
 */
package com.briberia.icontrol.routers.esswitch;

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
import java.util.TreeMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class ESswitch extends PhysicalRouterDeviceOwner {
    private static final Logger log = Logger.getLogger(ESswitch.class);

    /**
     * Framing and handshake bytes: every frame starts with STX, and a lone ACK or NACK byte from
     * the switch answers the last frame sent (see handleAllCommands).
     */
    private static final byte STX         = 0x02;
    private static final byte ACK         = 0x04;
    private static final byte NACK        = 0x05;

    /**
     * Offsets within a frame: byte 0 is STX, byte 1 counts the data bytes, and the data starts at
     * byte 2 with the command byte, so a frame is count + 3 bytes long including the trailing
     * checksum.
     */
    private static final int STX_INDEX = 0;
    private static final int COUNT_INDEX = 0x01;
    private static final int DATA_START_INDEX = 0x02;
    private static final int COMMAND_INDEX = DATA_START_INDEX;

    // ESWITCH PROTOCOL COMMANDS
    private static final byte RBGN        = 0x01;
    /**
     * CONC and LPOI share the value 0x42; each is written only at its own position in outgoing
     * frames, CONC as a command byte and LPOI as the byte after it.
     */
    private static final byte READ        = 0x22;
    private static final byte CNOP        = 0x20;
    private static final byte CONC        = 0x42;
    private static final byte MPOI        = 0x41;
    private static final byte LPOI        = 0x42;
    private static final byte SPOI        = 0x43;
    private static final byte DPOI        = 0x44;
    private static final byte STOD        = 0x47;
    private static final byte LECO        = 0x4A;
    private static final byte SNAM        = 0x4E;
    private static final byte DNAM        = 0x4F;
    private static final byte IFRE        = 0x23;
    private static final byte CERR        = 0x40;
    private static final byte PRST        = 0x60;

    /**
     * Option bytes for CEXT frames; handleAllCommands treats an ACK to CEXT MUTE as the end of
     * that command, while CEXT UDAT keeps the handler waiting for STOD reports (see
     * updateSrcToDestStatus).
     */
    private static final byte MUTE        = 0x09;
    private static final byte SPMT        = 0x46;

    private static final byte CEXT        = 0x3F;
    private static final byte UDAT        = 0x07;
    
    /* wild card value used to select all levels or all ports
    	of a matrix level.*/
    private static final byte WILD_CARD_FF = (byte) 0xFF;
    
    // ESWITCH Port Types
    private static final short SRC_PORT_TYPE = 0x01;
    /**
     * Port-type selectors passed to the preset, mnemonic and translation helpers; sendPresetPort
     * and sendGetMnemonics treat any value other than SRC_PORT_TYPE as a destination.
     */
    private static final short DEST_PORT_TYPE = 0x02;

    /**
     * Marker for an unknown port or source; the port translators return it when a level has no
     * LECO range yet, and fresh DestinationInfo entries start with it.
     */
    private static final int UNDEFINED = -1;

    /**
     * Single consumer thread for received data; queued chunks are parsed only after start() has
     * launched it.
     */
    private Dispatcher m_dispatcher = new Dispatcher();

    protected Properties m_properties = new Properties();
    /**
     * Poll interval in milliseconds, reported through getStandardTimeout; getPollCommand resets
     * the driver after three times this value passes without received data.
     */
    private int poolingTime;
    
    /**
     * Time of the latest handleBitstream call, compared with poolingTime to detect a silent
     * connection.
     */
    private long m_lastReceive;
    /**
     * Set only when a LECO reply is parsed and cleared by reset; while it is false, every poll
     * resends the whole initialisation sequence.
     */
    private boolean initialized = false;
 
    /**
     * Copy of the last frame written, stored by handleLastCommandSent; ACK handling and STOD
     * completion inspect its command bytes to decide when to release the wait state.
     */
    private byte[] lastCommandSent = null;
    /**
     * Bytes received after the last whole frame, prepended to the next chunk; cleared on ACK,
     * NACK, reset and at each initialisation.
     */
    private byte[] incompleteCommand = new byte[0];
    
    
    /*
     the switch has several independent crosspoint settings called
     LEVELS. Each level is identified by a FRAME ID.
     */
    Map<Integer, LevelInfo> levelFrameIdInfoMap = Collections.synchronizedMap(new HashMap<Integer, LevelInfo>());
    
    // Map level frame id to Map of Destination info 
    Map<Integer, Map<Integer, DestinationInfo>> levelFrameIdDestInfoMap = 
        Collections.synchronizedMap(new HashMap<Integer, Map<Integer, DestinationInfo>>());
    
    /**
     * Reads the poll interval from a system property and defaults to 5000 ms; if the property
     * value is not an integer, 10000 ms is used instead.
     */
    public ESswitch() {
        // iControl timeout cycle
        try {
            poolingTime = Integer.parseInt(System.getProperty("com.briberia.icontrol.routers.esswitch.poolingTime", "5000"));
        }catch(Exception e) {
            poolingTime = 10000;
        }

    }

    /**
     * @param newData  byte array
     * @param savedMessage  byte array
     */
    public void handleBitstream(byte[] newData , byte[] savedMessage) {
    	// Only records the arrival time and queues the chunk, so the caller is not held up by
    	// parsing, which happens on the dispatcher thread.
    	log.info("handleBitstream:"+getStringMessage(newData));
        // Incoming messages are handled on the dispatcher thread.
        m_lastReceive = System.currentTimeMillis();
        m_dispatcher.addCommand(newData);
    }

    /**
     * @return int
     */
    public int getStandardTimeout() {
        return poolingTime;
    }
  
    /**
     * Frames go straight to m_handler, so this always returns null. With the default 5000 ms
     * interval, more than 15000 ms without data while initialised triggers reset(), and because
     * reset clears initialized, the same call then starts reinitialising.
     */
    public byte[] getPollCommand() {
        log.debug("getPollCommand");
        long difference  = System.currentTimeMillis() - m_lastReceive;
        if (initialized && (difference > (poolingTime * 3))) {
            log.info("getPollCommand - we may have lost connection, reinitialize ...");
            reset();
        }
        
        /* fill in pollCmd with correct command to refresh the driver.*/
        if (!initialized) {
        	log.debug("getPollCommand - Get Levels Config.");
        	// Drops any half-received frame from the previous session before the initialisation
        	// frames go out.
        	incompleteCommand = new byte[0];
        	// The order matters: sendGetLevelsConfig creates the per-frame destination maps that
        	// sendGetMnemonicsForUsedLevels checks, and the LECO reply supplies the port ranges
        	// that mnemonic and STOD translation need.
        	sendExtensionCmd(MUTE, STOD);
        	sendGetLevelsConfig();
          	sendGetMnemonicsForUsedLevels();
          	sendGetXpointsForUsedLevels();
        }
        else {
        	log.debug("getPollCommand - check keep machine no operation.");
        	// Once initialised, a poll sends only CNOP; its ACK arrives through handleBitstream,
        	// which refreshes m_lastReceive, and it releases the wait state.
        	sendNoOperation();
        }
        
        log.debug("getPollCommand - return null.");        
        return null;
    }
    
    /**
     * Requests a full crosspoint report in five frames. STOD reports are muted; the matrix, all
     * levels and all destination ports are preset by wildcard; then CEXT UDAT STOD asks for the
     * update. Holding the m_handler lock stops other code that locks m_handler from inserting
     * frames between them.
     */
    private void sendGetXpointsForUsedLevels() {
    	
    	synchronized (m_handler) {
			/*
			 Mute STOD reports, preset all matrices, levels and destinations,
			 then request the STOD update.
			 */
			sendExtensionCmd(MUTE, STOD);
			sendPresetAllMatrix();
			sendPresetLevel(WILD_CARD_FF);
			sendPresetPort(DEST_PORT_TYPE, WILD_CARD_FF, WILD_CARD_FF);
			sendExtensionCmd(UDAT, STOD);
			
		}
	}

	/**
	 * Four-byte keep-alive 02 01 20 plus checksum: the data sum 0x01 + 0x20 = 0x21 gives the
	 * checksum 0xDF.
	 */
	private void sendNoOperation() {
        byte[] cmd = new byte[4];
        int index = STX_INDEX;
        cmd[index++] = STX;
        cmd[index++] = 0x01;	/*count*/
        cmd[index++] = CNOP;
        addChecksumToCmd(cmd);
        
        log.debug("sendNoOperation - cmd: "+getStringMessage(cmd));
        m_handler.submitMessage(cmd);
	}

	/**
	 * For each configured level that has a destination map, selects the level with SPMT LPOI and
	 * PRST LPOI, then reads destination and then source mnemonics. Levels missing from
	 * levelFrameIdDestInfoMap are skipped, so this depends on sendGetLevelsConfig having run
	 * first.
	 */
	private void sendGetMnemonicsForUsedLevels() {
    	int[] levelIds = getLevelIds();
        
        for(int levelId : levelIds) {
            PhysicalLevel level = (PhysicalLevelImpl)getLevel(levelId);
            byte levelFrameId = toByte(level.getFrameId());
            
            //only for levels that have destination info.
            
            if (levelFrameIdDestInfoMap.containsKey(level.getFrameId())){

				sendSpecificMute(LPOI);

				sendPresetLevel(levelFrameId);

				sendGetMnemonics(DEST_PORT_TYPE);

				sendGetMnemonics(SRC_PORT_TYPE);
            }
         
        }
    	
    }

	/**
	 * Presets every port of the given type by wildcard, then sends READ with SNAM for sources or
	 * DNAM otherwise; updateMnemonics parses the reply. For SNAM the frame is 02 02 22 4E, and its
	 * checksum is 0x8E because 0x02 + 0x22 + 0x4E = 0x72, negated.
	 */
	private void sendGetMnemonics(int portType) {
		// preset all ports of this type before reading the mnemonics
		sendPresetPort(portType, WILD_CARD_FF, WILD_CARD_FF);		
		
		//Send SNAM / DNAM read
		byte[] cmd = new byte[5];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x02;
		cmd[index++] = READ;
		cmd[index++] = (portType == SRC_PORT_TYPE)? SNAM : DNAM;

		addChecksumToCmd(cmd);
		
		log.debug("sendGetMnemonics - sending cmd "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}

	/**
	 * PRST MPOI with the wildcard: 02 03 60 41 FF. The data sum 0x03 + 0x60 + 0x41 + 0xFF
	 * truncates to 0xA3, so the checksum is 0x5D.
	 */
	private void sendPresetAllMatrix() {
		byte[] cmd = new byte[6];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x03;
		cmd[index++] = PRST;
		cmd[index++] = MPOI;
		cmd[index++] = (byte)WILD_CARD_FF;
		addChecksumToCmd(cmd);
		
		log.debug("sendPresetMatrixLevel - cmd: "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}

	/**
	 * Same PRST shape as sendPresetAllMatrix but with LPOI and a frame id, which may be
	 * WILD_CARD_FF to select all levels.
	 */
	private void sendPresetLevel(byte levelFrameId) {
		byte[] cmd = new byte[6];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x03;
		cmd[index++] = PRST;
		cmd[index++] = LPOI;
		cmd[index++] = levelFrameId;
		addChecksumToCmd(cmd);
		
		log.debug("sendPresetMatrixLevel - cmd: "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}
	
	/**
	 * Builds PRST with SPOI for sources or DPOI otherwise, followed by the two selector bytes;
	 * both callers here pass WILD_CARD_FF for both bytes to preset all ports of the type.
	 */
	private void sendPresetPort(final int src_dest_portType, 
			final byte portFrameId,
			final byte PortIndex) {
		
		byte[] cmd = new byte[7];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x04;
		cmd[index++] = PRST;
		cmd[index++] = (src_dest_portType == SRC_PORT_TYPE)? SPOI : DPOI;
		cmd[index++] = portFrameId;
		cmd[index++] = PortIndex;
		addChecksumToCmd(cmd);
		
		log.debug("sendPresetMatrixLevelPort - cmd: "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}

	/**
	 * Makes sure each configured level's frame id has a destination map before replies arrive. An
	 * empty TreeMap is stored first, and resetDestInfoForLevel replaces it with UNDEFINED entries
	 * when the frame id resolves to a level. The method then presets the matrix and all levels and
	 * reads LECO, whose reply sets initialized.
	 */
	private void sendGetLevelsConfig() {
        int[] levelIds = getLevelIds();
        
        for(int levelId : levelIds) {
            PhysicalLevel level = (PhysicalLevelImpl)getLevel(levelId);
            
            // The containment test and the insert happen under the map's own lock, so other code
            // locking the map sees them as one step.
            synchronized (levelFrameIdDestInfoMap) {
        		if (!levelFrameIdDestInfoMap.containsKey(level.getFrameId())) {
                    levelFrameIdDestInfoMap.put(level.getFrameId(), new TreeMap<Integer, DestinationInfo>());
                    resetDestInfoForLevel(level.getFrameId());
                }
            }
          
        }
        
        sendPresetAllMatrix();
     	// preset level:ALL_FIELD
        sendPresetLevel(WILD_CARD_FF);
        // send LECO
        sendLECO();        
    }
	    
	/**
	 * READ LECO: 02 02 22 4A plus checksum; handleIFItemResponse routes the reply to
	 * handleLECOResponse.
	 */
	private void sendLECO() {
		// Send LECO
		byte[] cmd = new byte[5];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x02;
		cmd[index++] = READ;
		cmd[index++] = LECO;

		addChecksumToCmd(cmd);
		
		log.debug("sendLECO - cmd: "+getStringMessage(cmd));
		
		m_handler.submitMessage(cmd);
	}

	/**
	 * READ STOD, the same shape as sendLECO; updateSrcToDestStatus parses a STOD reply.
	 */
	private void sendReadSrcToDest() {
		// Send STOD read
		byte[] cmd = new byte[5];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x02;
		cmd[index++] = READ;
		cmd[index++] = STOD;

		addChecksumToCmd(cmd);
		
		log.debug("sendLECO - cmd: "+getStringMessage(cmd));
		
		m_handler.submitMessage(cmd);
	}	
    
    /**
     * CEXT followed by two option bytes, such as (MUTE, STOD) or (UDAT, STOD); the first option
     * sits at index 3, where ACK handling and updateSrcToDestStatus look for MUTE and UDAT in
     * lastCommandSent.
     */
    private void sendExtensionCmd(byte extSetCmd0, byte extSetCmd1) {
    	byte[] cmd = new byte[6];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x03;
		cmd[index++] = CEXT;
		cmd[index++] = extSetCmd0;
		cmd[index++] = extSetCmd1;
		addChecksumToCmd(cmd);
		
		log.debug("sendExtensionMuteSrcToDest - cmd: "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}

	/**
	 * SPMT with one item byte; ACK handling releases the wait state for SPMT without waiting for a
	 * report.
	 */
	private void sendSpecificMute(byte ifName) {
    	byte[] cmd = new byte[5];
		int index = STX_INDEX;
		cmd[index++] = STX;
		cmd[index++] = 0x02;
		cmd[index++] = SPMT;
		cmd[index++] = ifName;
		addChecksumToCmd(cmd);
		
		log.debug("sendSpecificMute - cmd: "+getStringMessage(cmd));
		m_handler.submitMessage(cmd);
	}

	/**
     * @param firstCommand  RouterCommand object
     * @param commands  iterator over the remaining commands
     */
    protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands) {
        // Returns false without consuming anything when the first command is not a crosspoint, and
        // true when there is no handler. Otherwise it walks firstCommand and the rest of the
        // iterator, removing each crosspoint whose level exists and sending a CONC take for it;
        // crosspoints on unknown levels stay in the iterator.
        log.debug("handleCrosspointCommand - ");        
        if(!(firstCommand instanceof CrosspointCommand)) {
            return false;
        }

        if (m_handler == null) {
            return true;
        }

        CrosspointCommand cmd = (CrosspointCommand)firstCommand;
        
        while (cmd != null) {
            PhysicalLevel level = (PhysicalLevel)getLevel(cmd.getLevel());
            
            if (level != null) {
                commands.remove();
                
                // take command
                byte[] takeCmd = new byte[10];
                // Take frame: 02 07 CONC, a zero byte, the level frame id, then source and
                // destination as big-endian switch port numbers and the checksum, ten bytes in
                // all.
                int index = STX_INDEX;
                takeCmd[index++] = STX;
                takeCmd[index++] = 0x07;
                takeCmd[index++] = CONC;
                takeCmd[index++] = (byte)0;	//SCC
                takeCmd[index++] = toByte(level.getFrameId());	//FRAME ID
                
                // Ports are converted from zero-based iRouter numbers by adding the level's LECO
                // start: with startSource 16, iRouter source 3 becomes 19 and is sent as 00 13.
                // Without LECO data for the level, the helper returns null.
                byte[] sourceBytes = getBytesForPort(cmd.getSource(), level.getFrameId(), SRC_PORT_TYPE);
                byte[] destBytes = getBytesForPort(cmd.getDest(), level.getFrameId(), DEST_PORT_TYPE);
                
                if (sourceBytes == null  || destBytes == null) {
                    //the port mapping for this level is not known yet
                    log.debug("handleCrosspointCommand - problem getting byte array for cmd "+cmd);
                    return false;
                }
                
                //SOURCE
                takeCmd[index++] = sourceBytes[0];
                takeCmd[index++] = sourceBytes[1];
                //DESTINATION 
                takeCmd[index++] = destBytes[0];
                takeCmd[index++] = destBytes[1];

                addChecksumToCmd(takeCmd);
                
                log.debug("handleCrosspointCommand - send take cmd: "+getStringMessage(takeCmd));
                
                m_handler.submitMessage(takeCmd);
                
            }
            
            if (commands.hasNext()) {
                cmd = (CrosspointCommand)commands.next();
            } else {
                cmd = null;
            }
        }
        
        return false;
    }

    /**
     * @return Properties object
     */
    public Properties getPortProperties() {
        // Returns the live Properties instance, so callers read and change the same object.
        return m_properties;
    }
    
    /**
     * Dispatches one checksummed frame on the command byte at index 2: IFRE goes to
     * handleIFItemResponse, CERR to handleErrorResponse, and anything else is only logged, leaving
     * the wait state unchanged.
     */
    private void handleOneCompleteCommand(byte[] command) {
        log.debug("handleOneCompleteCommand - cmd bytes: "+command);
        
        if (command[COMMAND_INDEX] == IFRE )  {
            handleIFItemResponse(command);
        }
        else if (command[COMMAND_INDEX] == CERR) {
            //error from the switch
            handleErrorResponse(command);
        } 
        else {
            log.debug("handleOneCompleteCommand - unknow response: "+getStringMessage(command));
        }
    	
    }

    /**
     * Parses LECO level-range entries. Each entry starts at a LECO byte, with the frame id two
     * bytes later and four big-endian 16-bit ports after that. For a LECO byte at index 4, the
     * frame id is at 6, first and last source at 7-8 and 9-10, first and last destination at 11-12
     * and 13-14, and the search for the next LECO byte starts at 14.
     */
    private void handleLECOResponse(byte[] command) {
    	// Initialisation counts as done as soon as any LECO reply arrives, even one without a
    	// whole entry.
    	initialized = true;
    	LevelInfo levelInfo = null;
    	int levelFrameId = 0;
    	int firstSource = 0;
    	int lastSource = 0;
    	int firstDest = 0;
    	int lastDest = 0;
    	
    	int entryStart = ArrayUtils.indexOf(command, LECO, 0);
        // entrySize: COMMAND BYTE + FRAME ID + FIRST SRC + LAST SRC + FIRST DST + LAST DST  = 10 BYTES
    	int entrySize = 10;
        // The bound keeps index entryStart + 10, the last byte read, inside the array.
        while (entryStart != -1 && entryStart + entrySize < command.length) {
        	levelFrameId = toInt(command[entryStart + 2]);
        	firstSource = toInt(command[entryStart + 3], command[entryStart + 4]);
        	lastSource = toInt(command[entryStart + 5], command[entryStart + 6]);
        	firstDest = toInt(command[entryStart + 7], command[entryStart + 8]);
        	lastDest = toInt(command[entryStart + 9], command[entryStart + 10]);
        	log.debug("handleLECOResponse - levelFrameID " + levelFrameId +
        					" first Src"+ firstSource + "last Src" + lastSource +
        					" first Dest"+ firstDest + "last Dest" + lastDest);
        	// A new entry replaces any earlier range for the same frame id; these ranges drive all
        	// port translation.
        	levelInfo = new LevelInfo(levelFrameId, firstSource, lastSource, firstDest, lastDest);
        	levelFrameIdInfoMap.put(levelFrameId, levelInfo);
        	
        	// A level that reports ranges is marked updated; if it was disabled, it is re-enabled
        	// and announced with level state 0.
        	PhysicalLevel level = (PhysicalLevel) getLevelFromFrameID(levelFrameId);
            if (level != null) {
                level.markUpdated();
                if (!level.isEnabled()) {
                    level.setEnabled(true);
                    sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                }
            }
        	entryStart = entryStart + entrySize;
    		entryStart = ArrayUtils.indexOf(command, LECO, entryStart);
        }
    }
    
    /**
     * The error code is the byte right after CERR, and only a fixed set of codes gets a
     * description in the log. Whatever the code, the handler's wait state is set to 0.
     */
    private void handleErrorResponse(byte[] command) {
    	// the error code follows the CERR byte
    	byte errorCode = command[COMMAND_INDEX + 1];
    	log.debug("handleErrorResponse - ERROR code: "+errorCode);
    	switch (errorCode) {
		case 0x00:
			log.debug("handleErrorResponse - ERROR code: "+"NO ERROR");
			break;
		case 0x01:
			log.debug("handleErrorResponse - ERROR code: "+"Illegal lock command");
			break;
		case 0x07:
			log.debug("handleErrorResponse - ERROR code: "+"Output already locked");
			break;
		case 0x08:
			log.debug("handleErrorResponse - ERROR code: "+"take is exclude");
			break;
		case 0x09:
			log.debug("handleErrorResponse - ERROR code: "+"CP password too low to switch");
			break;
		case 0x0A:
			log.debug("handleErrorResponse - ERROR code: "+"Unlock request not from CP that locked the output");
			break;
		case 0x0D:
			log.debug("handleErrorResponse - ERROR code: "+"Advice of data matrix conflict");
			break;
		case 0x14:
			log.debug("handleErrorResponse - ERROR code: "+"Unlock request on already unlocked output");
			break;
		case 0x19:
			log.debug("handleErrorResponse - ERROR code: "+"Pathfinding tie lines are full");
			break;
	
		default:
			log.debug("handleErrorResponse - code Not used");
			break;
		}

    	m_handler.setWaitState(0);
    }
    
    /**
     * Index 3 holds the reported item right after IFRE, or index 4 when index 3 is RBGN. STOD and
     * mnemonic replies release the wait state inside their parsers, LECO releases it here, and
     * unknown items leave it untouched.
     */
    private void handleIFItemResponse(byte[] command) {
    	byte respCmd = command[3];
    	
    	//a leading RBGN byte shifts the response command by one
    	if (command[3] == RBGN) respCmd = command[4];
    	
    	switch (respCmd) {
		case STOD: {
			updateSrcToDestStatus(command);
			break;
		}
		case LECO: {
			log.debug("handleIFItemResponse - handle LECO");
			handleLECOResponse(command);
			m_handler.setWaitState(0);

			break;
		}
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
     * Parses STOD reports, searching for the first STOD byte from index 3. Each entry has the
     * frame id at +2, the destination port at +3..+4, a source count at +5..+6 and that many
     * two-byte source ports from +7. With STOD at 4 and a count of 2, the sources sit at 11-12 and
     * 13-14, and the next entry is taken at 15 without searching for another STOD byte.
     */
    private void updateSrcToDestStatus(byte[] command) {
    	int entryStart = ArrayUtils.indexOf(command, STOD, COMMAND_INDEX + 1);
        // entrySize: COMMAND BYTE + count
    	int entrySize = 1;
    	int countToFollow = 0;
    	
    	int jupiter_DestPort = 0;
    	int jupiter_SrcPort = 0;
    	int maxDestPortJupiter = 0;
    	byte levelFrameId = 0;
        while (entryStart != -1 && entryStart + 6 < command.length) {
        	
        	levelFrameId = command[entryStart + entrySize + 1];
        	jupiter_DestPort = toInt(command[entryStart + entrySize + 2], command[entryStart + entrySize + 3]);
        	// Tracks the highest destination port seen in this chunk; it decides below whether a
        	// UDAT report is finished.
        	if (maxDestPortJupiter < jupiter_DestPort) {
        		maxDestPortJupiter = jupiter_DestPort;
        	}        	
        	countToFollow = toInt(command[entryStart + entrySize + 4], command[entryStart + entrySize + 5]);

        	log.debug("updateSrcToDestStatus - STOD response "
        	        + "frameID " + toInt(levelFrameId) + " Jupiter Dest Port " + jupiter_DestPort + "numb connection " + countToFollow);

        	for (int srcTemp = 0; srcTemp < countToFollow; srcTemp++) {
        		jupiter_SrcPort = toInt(command[entryStart + entrySize + 6 + 2*srcTemp], 
        								command[entryStart + entrySize + 6 +  1 + 2*srcTemp]);
        		log.debug("updateSrcToDestStatus - STOD src " + (srcTemp +1) + " Jupiter Src Port " + jupiter_SrcPort);
        						
        		// Switch ports become iRouter ports by subtracting the level's LECO start, so
        		// destination 105 on a level starting at 100 is iRouter destination 5. UNDEFINED
        		// means the frame id has no LECO range.
        		int iRouterDest = getiRouterPort(jupiter_DestPort, toInt(levelFrameId), DEST_PORT_TYPE);
        		int iRouterSrc = getiRouterPort(jupiter_SrcPort, toInt(levelFrameId), SRC_PORT_TYPE);            	
            	
                if (iRouterDest != -1 && iRouterSrc != -1) {
                	Map<Integer, DestinationInfo> destInfoMap = levelFrameIdDestInfoMap.get(toInt(levelFrameId));
                	if (destInfoMap != null) {
                    	DestinationInfo destInfo = destInfoMap.get(iRouterDest);
                    	if (destInfo != null) {
                            int oldSrc = destInfo.getConnectedSource();
                            log.debug("updateSrcToDestStatus - STOD iRouterSrc " + iRouterSrc + " old: " + oldSrc);
                            // Only a change of source is forwarded, and repeated reports of the
                            // same route are ignored; after a reset a reported source differs from
                            // the stored UNDEFINED, so it is forwarded.
                            if (iRouterSrc != oldSrc) {
                                destInfo.setConnectedSource(iRouterSrc);

                                CrosspointCommand cmd =
                                    new CrosspointCommandImpl(iRouterSrc, iRouterDest,
                                                          getLevelFromFrameID(toInt(levelFrameId)).getLevelId());
                                
                                // sendCrosspoint also re-enables the level if needed and marks it
                                // updated.
                                this.sendCrosspoint(cmd);
                                
                            }
                    	}
                	}
                }

        	}
            // Each entry is 7 bytes plus two per source.
            entryStart = entryStart + entrySize + 6 + countToFollow * 2;
        }

        
        /*
			After an update STOD request, stay busy until the reports up to
			the highest destination port have been received.
         */

        log.debug("updateSrcToDestStatus - lastCommand "+getStringMessage(lastCommandSent));
        
        // When the frame just sent was CEXT UDAT, the wait continues across chunks until one names
        // a destination port at least as high as the largest LECO end destination. Any other last
        // command releases the wait at once.
        if (lastCommandSent != null && lastCommandSent[COMMAND_INDEX + 1] == UDAT) {
            if (maxDestPortJupiter >= this.getMaxDestPort()) {
            	log.debug("updateSrcToDestStatus - al responses were recived READY");
                m_handler.setWaitState(0);
            }
            else {
            	log.debug("updateSrcToDestStatus - Still waiting for response");
            }
        }
        else {
        	log.debug("updateSrcToDestStatus - Last command not UPDATE STOD so READY");
        	m_handler.setWaitState(0);
        }
    }
    
    /**
     * Parses SNAM or DNAM entries with the STOD layout, except that the count gives label bytes:
     * frame id at +2, port at +3..+4, length at +5..+6 and characters from +7, each byte taken as
     * the char of its unsigned value. The next entry is found by searching for SNAM or DNAM from
     * +7 + length.
     */
    private void updateMnemonics(int portType, byte[] command) {
    	int entryStart = ArrayUtils.indexOf(command, SNAM, 0);
		if (portType == DEST_PORT_TYPE) {
			entryStart = ArrayUtils.indexOf(command, DNAM, 0);
		}
    	
        // entrySize: COMMAND BYTE + count
    	int entrySize = 1;
    	int countToFollow = 0;
    	
    	int iRouterPort = 0;
    	int jupiterPort = 0;
    	byte levelFrameId = 0;
    	
    	PhysicalLevel level = null;
    	StringBuilder sb = new StringBuilder();
    	int lastiRouterPortUpdated = 0;
        /*
        The incoming report could contain mnemonics of ALL LEVELS
        (wild card frame id); otherwise the frame id identifies the level.
        */
        
        String mnemonic = null;

        // Changed labels are collected and sent once after the whole chunk is parsed, one batch
        // for the port type.
        Collection<DestLabelCommand> destMnemonicBatch = new HashSet<>();
        Collection<SourceLabelCommand> srcMnemonicBatch = new HashSet<>();        

        while (entryStart != -1 && entryStart + 6 < command.length) {
            
        	levelFrameId = command[entryStart + entrySize + 1];
        	
        	jupiterPort = toInt(command[entryStart + entrySize + 2], command[entryStart + entrySize + 3]);
        	
        	countToFollow = toInt(command[entryStart + entrySize + 4], command[entryStart + entrySize + 5]);
        	
        	sb = new StringBuilder();
        	
			for (int j = 0; j < countToFollow; j++) {
            	int decimal = toInt(command[entryStart + entrySize + 6 + j]);
				sb.append((char) decimal);
			}
			mnemonic = sb.toString();
    		
    		// A wildcard frame id applies the label to every configured level, each translated
    		// with that level's own start port.
    		if (levelFrameId == WILD_CARD_FF) {
    			
    			//apply the mnemonic to all the levels of the iRouter
    			int[] levelIds = getLevelIds();
    			
    			for(int id : levelIds) {
    				level = (PhysicalLevelImpl)getLevel(id);
    				
    				iRouterPort = getiRouterPort(jupiterPort, level.getFrameId(), portType);
    				if (iRouterPort != -1) {
                		// load the mnemonic for this port to the level.
                		if (SRC_PORT_TYPE == portType) {
                		    log.debug("handleIFItemResponse - source mnemonic for port" + iRouterPort + " - " + mnemonic);
                		    String currentLabel = level.getSourceLabel(iRouterPort);
                            // A label is replaced and announced only when the level already has
                            // one and it differs; a null current label is left alone.
                            if (currentLabel != null && !currentLabel.equals(mnemonic)) {
                                srcMnemonicBatch.add(new SourceLabelCommandImpl(new int[] {iRouterPort},
                                        level.getLevelId(),
                                        new String[] {mnemonic}));
                                level.setSourceLabel(iRouterPort, mnemonic);
                            }
						}
						else {
                		    log.debug("handleIFItemResponse - destination mnemonic for port" + iRouterPort + " - " + mnemonic+ " levelId: " + id);
                		    
                		    String currentLabel = level.getDestLabel(iRouterPort);
                            if (currentLabel != null && !currentLabel.equals(mnemonic)) {
                                destMnemonicBatch.add(new DestLabelCommandImpl(new int[] {iRouterPort},
                                        level.getLevelId(),
                                        new String[] {mnemonic}));
                                level.setDestLabel(iRouterPort, mnemonic);
                            }
						}
                		// The highest iRouter port touched is compared below with the largest
                		// level span to detect the last chunk.
                		if (lastiRouterPortUpdated < iRouterPort) lastiRouterPortUpdated = iRouterPort;
        			}
				}
    			
    		}
    		else {
    			// the level_frame_id uniquely identifies the level.
                iRouterPort = getiRouterPort(jupiterPort, toInt(levelFrameId), portType);
                // Here the frame id picks a single level, found through getLevelByFrame.
                if (iRouterPort != -1) {
                	level = this.getLevelByFrame(toInt(levelFrameId));
                    // load the mnemonic for this port to the level.
            		if (SRC_PORT_TYPE == portType) {
            		    log.debug("handleIFItemResponse - source mnemonic for port" + iRouterPort + " - " + mnemonic);
            		    
            		    String currentLabel = level.getSourceLabel(iRouterPort);
                        if (currentLabel != null && !currentLabel.equals(mnemonic)) {
                            srcMnemonicBatch.add(new SourceLabelCommandImpl(new int[] {iRouterPort},
                                    level.getLevelId(),
                                    new String[] {mnemonic}));
                            level.setSourceLabel(iRouterPort, mnemonic);
                        }
        				
					}
					else {
					    log.debug("handleIFItemResponse - destination mnemonic for port" + iRouterPort + " - " + mnemonic);
					    
                        String currentLabel = level.getDestLabel(iRouterPort);
                        if (currentLabel != null && !currentLabel.equals(mnemonic)) {
                            destMnemonicBatch.add(new DestLabelCommandImpl(new int[] {iRouterPort},
                                    level.getLevelId(),
                                    new String[] {mnemonic}));
                            level.setDestLabel(iRouterPort, mnemonic);
                        }
					}
            		if (lastiRouterPortUpdated < iRouterPort) lastiRouterPortUpdated = iRouterPort;
				}
    		}
            
            entryStart = entryStart + entrySize + 6 + countToFollow;
            if (portType == SRC_PORT_TYPE) {
	    		entryStart = ArrayUtils.indexOf(command, SNAM, entryStart);
			}
			else {
	    		entryStart = ArrayUtils.indexOf(command, DNAM, entryStart);
			}
        }
        
        // The wait is released once a port at least as high as the widest level span has been
        // labelled, that span being end minus start over all LECO levels for this port type; for a
        // level spanning 0..31 that is iRouter port 31.
        if ( lastiRouterPortUpdated >= this.getMaxLevelSize(portType)) {
        	log.debug("handleIFItemResponse - all mnemonics receive for level");
        	m_handler.setWaitState(0);
		}
        else {
        	log.debug("handleIFItemResponse - NOT all mnemonics receive for level");
        }
        
        if (portType == SRC_PORT_TYPE) {
            sendBatchSourceLabels(srcMnemonicBatch);
        }
        else {
            sendBatchDestLabels(destMnemonicBatch);
        }
    }

    /**
     * <pre>
     * send set of destination label changes
     * </pre>
     * @param batch  set of DestLabelCommand
     */
    protected void sendBatchDestLabels(final Collection<DestLabelCommand> batch) {

        // An empty batch returns without touching RouterManager. Otherwise the RouterManager
        // singleton is locked and its sending flag is set around the whole batch, so code that
        // also locks the singleton cannot interleave with these label changes.
        if(batch.isEmpty())
            return;

        Iterator<DestLabelCommand> iter = batch.iterator();
        synchronized( RouterManager.getInstance() ) {
            RouterManager.getInstance().setSending(true);
            //send request for each label change
            while (iter.hasNext()){
                DestLabelCommand cmd = iter.next();

                sendDestLabelChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * <pre>
     * send set of source label changes
     * </pre>
     * @param batch  set of SourceLabelCommand
     */
    protected void sendBatchSourceLabels(Collection<SourceLabelCommand> batch) {

        // Source counterpart of sendBatchDestLabels, with the same locking and sending-flag
        // bracket.
        if(batch.isEmpty())
            return;

        Iterator<SourceLabelCommand> iter = batch.iterator();
        synchronized( RouterManager.getInstance() ) {
            RouterManager.getInstance().setSending(true);
            //send request for each label change
            while (iter.hasNext()){
                SourceLabelCommand cmd = iter.next();

                sendSourceLabelChange(cmd);

            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Largest end minus start over all known levels, for sources unless PORT_TYPE is
     * DEST_PORT_TYPE: ranges 0..31 and 10..25 give 31. Returns 0 before any LECO data arrives.
     */
    private int getMaxLevelSize(int PORT_TYPE) {

        int maxLevelSize = 0;
        int tempSize = 0;
        
        for(LevelInfo levelInfo : levelFrameIdInfoMap.values()) {
        	tempSize = levelInfo.getEndSource() - levelInfo.getStartSource();
        	if (PORT_TYPE == DEST_PORT_TYPE) tempSize = levelInfo.getEndDest() - levelInfo.getStartDest(); 
        	if (maxLevelSize < tempSize) maxLevelSize = tempSize; 
        }
        return maxLevelSize;
    }

	/**
	 * Largest LECO end destination across levels, or 0 when none is known; it is compared with
	 * switch port numbers from STOD, not iRouter numbers.
	 */
	private int getMaxDestPort() {
        int maxDestPort = 0;
        
        for(LevelInfo levelInfo : levelFrameIdInfoMap.values()) {
        	if (maxDestPort < levelInfo.getEndDest()) maxDestPort = levelInfo.getEndDest(); 
        }
        return maxDestPort;
	}

	/**
	 * Replaces the frame's destination map with entries 0 to numberOfDestinations - 1, each
	 * holding source and state UNDEFINED, so the next STOD report for each destination counts as a
	 * change. Does nothing when no level has this frame id.
	 */
	private void resetDestInfoForLevel(int  levelFrameId) {
        log.debug("resetDestInfoForLevel - Reset destinations status to UNDEFINED");
        
        PhysicalLevel level = (PhysicalLevelImpl)getLevelFromFrameID(levelFrameId);      
        if (level != null) {

            final Map<Integer, DestinationInfo> destIdInfoValue = new TreeMap<Integer, DestinationInfo>();
            for(int destination = 0; destination < level.getNumberOfDestinations(); destination++) {
                destIdInfoValue.put(destination, new DestinationInfo(UNDEFINED, UNDEFINED));
            }
            
            synchronized (levelFrameIdDestInfoMap) {
                levelFrameIdDestInfoMap.put(levelFrameId, destIdInfoValue);
            }
        }
    }

    /**
     * The clone keeps the stored copy independent of later changes to the caller's array.
     */
    public void handleLastCommandSent(byte[] msg) {
        log.debug("handleLastCommandSent - command sent bytes: "+getStringMessage(msg));
        lastCommandSent = ArrayUtils.clone(msg);   
    }

    /**
     * Same recovery as the poll watchdog.
     */
    public void handleLostConnection() {
        log.debug("handleLostConnection - TCP connection might be lost");
        reset();
    }

    /**
     * Returns the driver to its uninitialised state. Destination maps are reset, every level is
     * disabled and announced with level state 1, pending bytes are dropped and the wait state is
     * released, so the next getPollCommand starts initialisation again.
     */
    private void reset() {
    	log.warn("reset - resetting");
        initialized = false;

    	int[] levelIds = getLevelIds();
    	
        for(int levelId : levelIds) {
        	PhysicalLevel level = (PhysicalLevelImpl)getLevel(levelId);
            byte levelFrameId = toByte(level.getFrameId());
        	resetDestInfoForLevel(levelFrameId);
            level.setEnabled(false);
            sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 1));
            log.info("Level " + level.getLevelName() + " disabled");
        }
        
        incompleteCommand = new byte[0];
        // we may have lost the connection so avoid being locked
        m_handler.setWaitState(0);
    }

    public void checkDeadLevels() {
    }

    /**
     * <pre>
     * send set of crosspoint list and set accordingly levels to alive
     * </pre>
     * @param batch   set of crosspoints
     */
    protected void sendBatchCrosspoints(final Collection<CrosspointCommand> batch) {
        // Under the RouterManager lock with the sending flag set, each crosspoint's level is
        // re-enabled if needed and announced with state 0, then marked updated, and the crosspoint
        // is passed to RouterManager. An empty batch does nothing.
        if (batch.size() > 0)
        {
            Iterator<CrosspointCommand> iter = batch.iterator();
            synchronized( RouterManager.getInstance() ) {
                RouterManager.getInstance().setSending(true);
                //send request for each cp change
                while (iter.hasNext()){
                    CrosspointCommand cp = iter.next();
                    PhysicalLevel level = (PhysicalLevel)getLevel(cp.getLevel());
                    //set alive if not already done
                    if (!level.isEnabled()) {
                        // level is currently marked as not enabled, so enable it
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
	  * <pre>
	  * send crosspoint and set accordingly level to alive
	  * </pre>
	  * @param cp   crosspoint
	  */
	 protected void sendCrosspoint(final CrosspointCommand cp) {
	      // Single-crosspoint form of sendBatchCrosspoints, used for each source change found in
	      // STOD reports.
	      synchronized( RouterManager.getInstance() ) {
	          RouterManager.getInstance().setSending(true);

	          PhysicalLevel level = (PhysicalLevel)getLevel(cp.getLevel());
	          //set alive if not already done
	          if (!level.isEnabled()) {
	              // level is currently marked as not enabled, so enable it
	              level.setEnabled(true);
	              sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
	          }

	          level.markUpdated();
	          RouterManager.getInstance().handleCrosspoint(cp);

	          RouterManager.getInstance().setSending(false);
	      }
	  }
    
    /**
     * Formats bytes as uppercase hex without zero padding, each followed by a space, so {0x02,
     * 0x0A} gives "2 A ".
     */
    private static String getStringMessage(byte[] message) {
        String string = "";
        for (int i = 0; i < message.length; i++) string += Integer.toHexString(message[i] & 0xFF).toUpperCase() + " ";
        return string;
    }
    
    /**
     * Two's complement of the byte sum of the whole array, index 0 included, unlike
     * addChecksumToCmd, which starts at index 1; only main calls it.
     */
    private static byte getTowsComplementChecksumForCmd(byte[] bytes) {
		byte sum = (byte) 0x00;
		for (int i = 0; i < bytes.length; i++) {
			sum += bytes[i];
		}
		sum = (byte) (~sum + 0x01);
		return (byte) sum;
	}

	/**
	 * Writes into the last byte the sum of bytes 1 to length - 1, negated modulo 256. That last
	 * byte is inside the summed range, so it must still be 0 when this runs, as it is in each
	 * freshly built frame here.
	 */
	private void addChecksumToCmd(byte[] bytes) {
		byte sum = (byte) 0x00;
		for (int i = 0x01; i <= bytes.length - 1; i++) {
			sum += bytes[i];
		}
		sum = (byte) (~sum + 0x01);
		bytes[bytes.length - 1] = (byte) sum;
        log.debug("addChecksumToCmd - final command "+getStringMessage(bytes));
	}

    /**
     * Recomputes a received frame's checksum over the count byte and the count data bytes after
     * it, leaving out STX and the checksum itself. For 02 01 20 DF this sums 0x01 + 0x20 and
     * returns 0xDF, which matches index 3.
     */
    private byte getChecksumForCmd(byte[] bytes, int STX_Index) {
        byte sum = (byte) 0x00;
        int byteCount = toInt(bytes[STX_Index+1]);
        for (int i = STX_Index + 1; i <= STX_Index + 1 + byteCount; i++) {
            sum += bytes[i];
        }
        byte checksum = (byte) (~sum + 0x01);

        log.debug("getChecksumForCmd - checksum for cmd "+getStringMessage(bytes)+" = "+checksum);
        return checksum;
    }

    /**
     * True when the array starts with STX, holds at least count + 3 bytes, and the byte at count +
     * 2 equals the recomputed checksum; bytes after that frame do not affect the result.
     */
    private boolean isCommandComplete(byte[] command) {
    	return (command.length > 0 && command[0] == STX && command.length > 1 && 
    				(1 + toInt(command[1]) + 1 ) < command.length   &&
    			    getChecksumForCmd(command,0) ==  command[toInt(command[1]) + 2]
    			);
	}
    
    /**
     * Runs on the dispatcher thread for each received chunk, after the leftover bytes from earlier
     * chunks are put in front of it.
     */
    private void handleAllCommands(byte[] command) {
    	log.debug("handleAllCommands - "+getStringMessage(incompleteCommand)+" merge with "+getStringMessage(command));
    	
        //previous data received and new data received
        byte[] allCommand = merge(incompleteCommand, command);

        // When the chunk plus leftovers is exactly one byte, it is treated as a handshake reply to
        // lastCommandSent; any other single byte falls through to frame parsing.
        if (allCommand.length == 1) {
            if (allCommand[0] == NACK) {
                log.debug("handleAllCommands - received a NACK for command: "+ getStringMessage(lastCommandSent));
                // translator should never be locked if we get an nack
                incompleteCommand = new byte[0];
                m_handler.setWaitState(0);
                return;
            } else if (allCommand[0] == ACK) {
            	incompleteCommand = new byte[0];
            	log.debug("handleAllCommands - received an ACK for command: "+ getStringMessage(lastCommandSent));
            	         
                // An ACK alone completes PRST, SPMT, CNOP and CEXT MUTE; for other commands the
                // handler keeps waiting until a report parser or an error releases it.
                if (lastCommandSent != null && (lastCommandSent[COMMAND_INDEX] == PRST ||
                								lastCommandSent[COMMAND_INDEX] == SPMT ||
                								lastCommandSent[COMMAND_INDEX] == CNOP ||
                								(lastCommandSent[COMMAND_INDEX] == CEXT && lastCommandSent[COMMAND_INDEX+1] == MUTE)
                								) ) {
                	m_handler.setWaitState(0);
                } else {
                	log.debug("handleAllCommands - waiting for response to command: "+ getStringMessage(lastCommandSent));
                }
                return;
            }
        }
    	
    	//there is a stx but is not in the start of the command [0]
    	int firstOcurSTX = ArrayUtils.indexOf(allCommand, STX, 0);
    	// Bytes before the first STX are discarded; with no STX at all, indexOf gives -1, which
    	// ArrayUtils.subarray treats as 0, so the buffer is kept whole.
    	allCommand = ArrayUtils.subarray(allCommand, firstOcurSTX, allCommand.length);    	
    	boolean commandComplete = isCommandComplete(allCommand);
    	if (!commandComplete) {
            // parseCommand applies the same length and checksum test, so an unfinished first frame
            // is stored whole in incompleteCommand until the next chunk completes it.
            ParseCommand parseCommand = parseCommand(allCommand);
            incompleteCommand = parseCommand.getIncompleteCommand();
            allCommand = parseCommand.getCompleteCommand();
        	log.debug("handleAllCommands - incomplete command: "+getStringMessage(incompleteCommand));
        	log.debug("handleAllCommands - complete command: "+getStringMessage(allCommand));
        } 
    	else {
            /* 
             a complete command can contain more than one command sent by the switcher
            */
    		
        	log.debug("handleAllCommands - clearing incomplete command");
            incompleteCommand = new byte[0];
            // Walks consecutive frames, each running from an STX to STX + count + 2 inclusive.
            // With 02 01 20 DF 02 03 at the front, the first frame is bytes 0-3 and the next
            // search starts at 4.
            int tempCmdStartIndex = ArrayUtils.indexOf(allCommand, STX);
    		int tempCmdEndIndex = -1;
    		byte[] tempCommand = null;
    		
    		while (tempCmdStartIndex != -1 && 
    				(tempCmdStartIndex + 1) < allCommand.length &&      //get at least 2 bytes
    				((tempCmdStartIndex + toInt(allCommand[tempCmdStartIndex+1]) + 2) < allCommand.length)
    				 ) {
    			tempCmdEndIndex = tempCmdStartIndex + toInt(allCommand[tempCmdStartIndex + 1]) + 2;
    			
    			tempCommand = ArrayUtils.subarray(allCommand, tempCmdStartIndex, tempCmdEndIndex + 1);
    			log.debug("handleAllCommands - call handleOneCompleteCommand with cmd: "+getStringMessage(tempCommand));
    			
                //ACK all the responses from the switcher
                m_handler.processMessage(new byte[]{0x04});
                // Each frame is acknowledged with a single ACK byte through processMessage before
                // it is handled.
                handleOneCompleteCommand(tempCommand);
                
    			tempCmdStartIndex = ArrayUtils.indexOf(allCommand, STX, tempCmdEndIndex + 1);
    		}
    		
    		// Bytes after the last whole frame are kept, from their first STX, as the new
    		// incomplete command; if they contain no STX, they are dropped.
    		if ((tempCmdEndIndex + 1) < allCommand.length) {
            	// we have still another command incomplete so gather it.
    			int startSTX = ArrayUtils.indexOf(allCommand, STX, tempCmdEndIndex + 1);
    			
            	incompleteCommand = (startSTX == -1) ? new byte[0] : ArrayUtils.subarray(allCommand, startSTX, allCommand.length); 
            	
            	log.debug("handleAllCommands - incomplete command after all handleOneComplete: "+getStringMessage(incompleteCommand));
            }
		}
    }
    
	/**
	 * Keeps the low eight bits of n, so 256 becomes 0 and 255 becomes 0xFF; the mask changes
	 * nothing after the cast.
	 */
	private static byte toByte(int n) {
		byte temp = (byte) n;
		return (byte) (temp & 0x00FF);
    }
       
    /**
     * Big-endian split: 300 (0x012C) gives {0x01, 0x2C}.
     */
    private static byte[] toBytes(short s) {
        return new byte[] { (byte) ((s & 0xFF00) >> 8), (byte) (s & 0xFF) };
    }

    /**
     * Unsigned value of a byte, 0 to 255, so 0xFF gives 255.
     */
    private static int toInt(byte b) {
		return b < 0 ? 256 + b : b;
	}
    
    /**
     * Reads two bytes as a big-endian signed short: {0x01, 0x2C} gives 300, and a high byte of
     * 0x80 or more gives a negative result.
     */
    private static int toInt(byte hb, byte lb) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[] { hb, lb });
        return  bb.getShort();
    }

    
	/**
	 * Linear search under the m_levels lock for the first level whose frame id equals frameId;
	 * null when none matches.
	 */
	protected PhysicalLevel getLevelByFrame(int frameId) {
		PhysicalLevel goodLevel = null;
		synchronized (m_levels) {

			Iterator<PhysicalLevel> iter = m_levels.iterator();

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
	 * Converts iRouter to switch numbering by adding the level's LECO start for the port type;
	 * UNDEFINED when the frame id has no range or the type is neither source nor destination.
	 */
	private int getJupiterPort(int iRouterPort, int frameId, int portType) {
		LevelInfo levelInfo = levelFrameIdInfoMap.get(frameId);
		if ( levelInfo != null) {
			if (portType == DEST_PORT_TYPE) {
				return levelInfo.getStartDest() + iRouterPort;
			}
			else if (portType == SRC_PORT_TYPE){
				return levelInfo.getStartSource() + iRouterPort;
			}
		}
		return UNDEFINED;
	} 
	
	/**
	 * Inverse of getJupiterPort: switch port minus the level's LECO start, or UNDEFINED when that
	 * start is unknown.
	 */
	private int getiRouterPort(int jupiterPort, int frameId, int portType) {
		
		int jupiterStartPort = getVM3000StartPort(frameId, portType);
		
		if (jupiterStartPort != UNDEFINED) {
			return jupiterPort - jupiterStartPort;
		}
		
		return UNDEFINED;
	}

	/**
	 * Looks up the LECO start port for a frame id and port type; UNDEFINED when no range is
	 * stored.
	 */
	private int getVM3000StartPort(int frameId, int portType) {
		LevelInfo levelInfo = levelFrameIdInfoMap.get(frameId);
		if ( levelInfo != null) {
			if (portType == DEST_PORT_TYPE) {
				return levelInfo.getStartDest();
			}
			else if (portType == SRC_PORT_TYPE){
				return levelInfo.getStartSource();
			}
		}
		return UNDEFINED;
	}

	/**
	 * Returns the two big-endian bytes of the switch port for a take frame, or null when the
	 * level's LECO range is unknown; the short cast keeps only the low 16 bits.
	 */
	private synchronized byte[] getBytesForPort(int iRouterPort, int levelFrameId,  short portType) {
		log.debug("getBytesForPort - call for port " + iRouterPort + " level " + levelFrameId);
	    int jupiterPortIndex = getJupiterPort(iRouterPort, levelFrameId, portType);
	    
	    if (jupiterPortIndex != UNDEFINED) {
            return toBytes((short)jupiterPortIndex);
	    }
        
        log.debug("getBytesForPort - return NULL for port " + iRouterPort + " level " + levelFrameId);
        
        return null;
	}
    
	/*
	 * We also need to determine if it is a complete command and wait for
	 * additional data until a complete command is received.
	 */
    private ParseCommand parseCommand(byte[] command) {

		// Splits at the end of the first frame when the buffer holds at least count + 3 bytes and
		// the checksum matches: the frame goes to completeCommand and the rest to
		// incompleteCommand. Otherwise the whole buffer becomes incompleteCommand and
		// completeCommand stays empty.
		if (log.isDebugEnabled()) {
			log.debug("parseCommand - command: " + getStringMessage(command));
		}
		ParseCommand parseCommand = new ParseCommand();

		int lastIndexOf = 0;
		if (command.length > 1 && command.length > (toInt(command[1]) + 2)
				&& 	getChecksumForCmd(command, 0) ==
						command[toInt(command[1]) + 2]
				) {
			lastIndexOf = toInt(command[1]) + 2;
			parseCommand.setIncompleteCommand(ArrayUtils.subarray(command, lastIndexOf + 1, command.length));
			parseCommand.setCompleteCommand(ArrayUtils.subarray(command, 0, lastIndexOf + 1));
		}
		else {
            parseCommand.setIncompleteCommand(command);	        
		}
		
        return parseCommand;
    }
    
    /**
     * <pre>
     * Utility class holding the complete and incomplete parts of received data
     * </pre>
     */
    class ParseCommand {
        /**
         * Both parts start as empty arrays, so the getters return an array even when a setter was
         * never called.
         */
        byte[] incompleteCommand = new byte[0];
        byte[] completeCommand = new byte[0];
        
		/** 
	     * getter
	     * @return byte array
	     */
	    public byte[] getIncompleteCommand() {
	        return incompleteCommand;
	    }
	    
	    /**
	     * setter
	     * @param inCompleteCommand byte array
	     */
	    public void setIncompleteCommand(byte[] inCompleteCommand) {
	        this.incompleteCommand = inCompleteCommand;
	    }
	    
		/** 
	     * getter
	     * @return byte array
	     */
	    public byte[] getCompleteCommand() {
	        return completeCommand;
	    }
	    
	    /**
	     * setter
	     * @param completeCommand byte array
	     */
	    public void setCompleteCommand(byte[] completeCommand) {
	        this.completeCommand = completeCommand;
	    }
    }
    
    /**
     * <pre>
     * Utility class E-Switch's handled levels 
     * </pre>
     */
    class LevelInfo {
        
    	/* Source and destination port ranges of a level, as reported by LECO.
    	 The SRC&DEST INDICES are counted independently.*/
    	int m_levelId;
    	/**
    	 * The LECO parser passes the frame id as the first constructor argument, so m_levelId
    	 * holds a frame id. Start and end are switch port numbers, and end minus start is the
    	 * highest port offset that getMaxLevelSize compares against.
    	 */
    	int m_startSource;
    	int m_endSource;
    	int m_startDest;
    	int m_endDest;

        public LevelInfo(int levelId, int startSource, int endSource, int startDest, int endDest) {
            setLevelId(levelId);
            setStartSource(startSource);
            setEndSource(endSource);
            setStartDest(startDest);
            setEndDest(endDest);
        }
   
			
		/**
		 * getter
		 * 
		 * @return int m_levelId
		 */
		public int getLevelId() {
			return m_levelId;
		}

		/**
		 * setter
		 * 
		 * @param levelId
		 */
		public void setLevelId(int levelId) {
			this.m_levelId = levelId;
		}

		/**
		 * getter
		 * 
		 * @return int m_startSource
		 */
		public int getStartSource() {
			return m_startSource;
		}

		/**
		 * setter
		 * 
		 * @param startSource
		 */
		public void setStartSource(int startSource) {
			this.m_startSource = startSource;
		}

		/**
		 * getter
		 * 
		 * @return int m_endSource
		 */
		public int getEndSource() {
			return m_endSource;
		}

		/**
		 * setter
		 * 
		 * @param endSource
		 */
		public void setEndSource(int endSource) {
			this.m_endSource = endSource;
		}

		/**
		 * getter
		 * 
		 * @return int m_startDest
		 */
		public int getStartDest() {
			return m_startDest;
		}

		/**
		 * setter
		 * 
		 * @param startDest
		 */
		public void setStartDest(int startDest) {
			this.m_startDest = startDest;
		}

		/**
		 * getter
		 * 
		 * @return int m_endDest
		 */
		public int getEndDest() {
			return m_endDest;
		}

		/**
		 * setter
		 * 
		 * @param endDest
		 */
		public void setEndDest(int endDest) {
			this.m_endDest = endDest;
		}
    }

    /**
     * <pre>
     * Utility class holding the state of a destination
     * </pre>
     */
    class DestinationInfo {	
    	/** 
    	 LPR = Local Port Record state of the port.
    	 */
    	int LPRState;
    	/**
    	 * Connected source in iRouter numbering, UNDEFINED until the first STOD report for the
    	 * destination; in this class LPRState is set only to UNDEFINED.
    	 */
    	int m_connectedSource;

    	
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

    }
    
    /**
     * Worker thread that hands received chunks to handleAllCommands in arrival order, so frame
     * parsing runs on one thread.
     */
    class Dispatcher extends Thread {
        private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();
        
        /**
         * Producer side: appends under the buffer lock and wakes the waiting run loop.
         */
        public void addCommand(byte[] command) {
            synchronized(m_buffer) {
                m_buffer.add(command);            
                m_buffer.notify();
            }
        }
        
        public void run() {
            byte[] command;
            
            while (true) {
                try {
                    synchronized(m_buffer) {
                        // The loop checks again for an empty buffer after each wake-up, so a
                        // spurious wake-up just waits again.
                        while (m_buffer.size() == 0) {
                            m_buffer.wait();
                        }
                        
                        command = (byte[])m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    
                    // Handling happens outside the lock, so new chunks can be queued meanwhile.
                    handleAllCommands(command);
                } catch (InterruptedException ex) {
                    // An interrupt from stop() discards the queued chunks and ends the thread.
                    m_buffer.clear();
                    return;
                }        
            }
        }
    }
    
    public void start() {
        // Chunks queued before this call are processed once the thread runs.
        m_dispatcher.start();
    }
    
    public void stop() {
        // The dispatcher is interrupted before the superclass stop runs.
        m_dispatcher.interrupt();
        super.stop();
    }

    public static void main(String[] args) throws IOException {
    	// Prints the checksum of a sample PRST MPOI body: 0x03 + 0x60 + 0x41 = 0xA4, negated to
    	// 0x5C.
    	byte[] bytes = new byte[]{0x03, (byte)0x60, 0x41, 0x00};
    	byte checksum = getTowsComplementChecksumForCmd(bytes);
    	byte[] sum = new byte[]{checksum};
		System.out.println("byte[] { "+getStringMessage(bytes)+"} checksum -> " + getStringMessage(sum));
		
	}
}
