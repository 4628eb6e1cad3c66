package com.briberia.icontrol.routers.nv9000;

import com.briberia.icontrol.routers.common.DestGroupImpl;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.SrcGroupImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Driver for NV9000 router.
 */
public class NV9000 extends NV9000Common {
    /**
     * The logger for this class instances.
     */
    private static final Logger log = Logger.getLogger(NV9000.class);
    
    /**
     * Background thread that batches queued take and lock records; handleCrosspointCommand and
     * handleLockCommand add to it, start launches it and stop interrupts it.
     */
    protected NVisionSender m_sender = new NVisionSender();
    
    /**
     * Milliseconds without any received data, measured from getM_lastReceive, after which
     * getPollCommand clears mInitialized and begins initialization again; 20000 means 20 seconds
     * of silence.
     */
    public static final long RESET_TIMEOUT = 20000;
    
    /**
     * Read once when the class loads, from the JVM system property of that name;
     * Boolean.getBoolean yields true only when the property is set to "true", ignoring case. When
     * true, a lock command of type 1 is sent with opcode 4, otherwise with opcode 6.
     */
    private static boolean usingNormalRelease = 
            Boolean.getBoolean("nv9000.LPR.normal.release");

    /**
     * Each batched take message built by submitCrosspointCommands, keyed by its sequence number as
     * a decimal string. handlePortTakeResponse removes the entry when the reply arrives and reads
     * the take at the same position as each status in the reply, so an entry that is never
     * answered stays here.
     */
    protected Map<String, int[]> mCrosspointCommandsMap = new HashMap<>();

    /**
     * Same role as mCrosspointCommandsMap for lock messages built by submitLockCommands and
     * consumed by handleLockStatusResp, whose records are 3 ints each instead of 4.
     */
    protected Map<String, int[]> destIdLockCommandsMap = new HashMap<>();

    /**
     * Source category ID to name, filled from extended mnemonic replies of type 6; its key set is
     * what requestCategoryContents asks the router to list.
     */
    protected Map<Integer, String> srcCategoryIdNameMap = new HashMap<>();

    /**
     * Destination category ID to name, filled from extended mnemonic replies of type 7 and used
     * the same way as srcCategoryIdNameMap.
     */
    protected Map<Integer, String> destCategoryIdNameMap = new HashMap<>();

    /**
     * Mnemonic ID of an input to its zero-based port number, learned from type-0 extended port
     * mnemonic replies; handleContentForCategoryResponse uses it to turn category entries into
     * source ports, so entries whose ID has not been seen yet are dropped there.
     */
    protected Map<Integer, Integer> mnemonicIdInputMap = new HashMap<>();

    /**
     * Output counterpart of mnemonicIdInputMap, used to resolve category entries into destination
     * ports.
     */
    protected Map<Integer, Integer> mnemonicIdOutputMap = new HashMap<>();
    
    /**
     * Level ID to a map of zero-based destination port to its 16 alias strings; entries accumulate
     * across alias replies and the whole map is pushed by sendBatchDestAliasesLabels each time an
     * alias reply is handled.
     */
    Map<Integer, Map<Integer, String[]>> levelDestAliasesMap = new HashMap<>();
    
    /**
     * Source counterpart of levelDestAliasesMap, pushed by sendBatchSrcAliasesLabels.
     */
    Map<Integer, Map<Integer, String[]>> levelSrcAliasesMap = new HashMap<>();
    
    protected byte[] mIncompleteCommand = null;
    
    /**
     * Alias slot numbers 0 to 15, sent with every alias command so that string i of a port's alias
     * array goes to slot i; the arrays built in handleExtendedMnemonicForPortResponse hold exactly
     * 16 entries to match.
     */
    private int[] aliasIds = 
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    
    /**
     * Turns a run of crosspoint commands into take records for the sender thread. The caller must
     * have just obtained cmd from commands.next(), because commands.remove() is called for it, and
     * every later element of the iterator is cast to CrosspointCommand, so the run must hold only
     * crosspoints. A command whose level is not a known physical level stays in the iterator.
     * Returns false only when cmd is not a crosspoint, which leaves it for other handlers.
     */
    @Override
    protected boolean handleCrosspointCommand(RouterCommand cmd, 
                                              Iterator commands) {
        if(!(cmd instanceof CrosspointCommand)) {
            return false;
        }
        // With no connection handler the command is claimed without being queued or removed, so it
        // reaches neither the router nor any other handler.
        if(m_handler == null) {
            return true; // Don't pass this command on to anyone else.
        }
        CrosspointCommand crosspointCmd = (CrosspointCommand)cmd;
        
        while(crosspointCmd != null) {
            
            PhysicalLevel level = (PhysicalLevel)getLevel(crosspointCmd.getLevel());
            if(level != null) {
                commands.remove();
                // Take record layout, read back by submitCrosspointCommands and
                // handlePortTakeResponse: absolute input, frame ID, absolute output, then 1. Its
                // length of 4 is how the sender thread tells it apart from a 3-int lock record.
                // Example: source 3 and dest 7 on a frame whose input and output starts are 100
                // and 50 give {103, frame, 57, 1}.
                int[] command = new int[4];
                command[0] = crosspointCmd.getSource() + getInputStart(level.getFrameId());
                command[1] = level.getFrameId();
                command[2] = crosspointCmd.getDest() + getOutputStart(level.getFrameId());
                command[3] = 1;
                // Only queued here; the sender thread waits for arrivals to pause and then ships
                // all pending takes in as few messages as possible.
                m_sender.addCommand(command);
                
            }
            
            // Moves on to the next element so a whole run of takes is queued in one call; the loop
            // ends when the iterator is exhausted.
            if(commands.hasNext()) {
                crosspointCmd = (CrosspointCommand)commands.next();
            }
            else {
                crosspointCmd = null;
            }
        }
        return true;        
    }

    /**
     * Sets a lock.
     * 
     * @param cmd
     * @param commands
     * @return true if the command was handled by this driver.
     */
    protected boolean handleLockCommand(RouterCommand cmd, Iterator commands) {
        // Like handleCrosspointCommand, this consumes the current lock command and every following
        // one, casting each to LockCommand, and commands on unknown levels stay in the iterator.
        // Unlike the crosspoint path, the handler check happens only once a level has been found.
        if(cmd instanceof LockCommand) {
            LockCommand lockCmd = (LockCommand)cmd;
            
            do {
                PhysicalLevel level = (PhysicalLevel)getLevel(lockCmd.getLock()
                    .getLevel());
                if(level != null) {
                    if(m_handler == null) {
                        return true; // Don't pass this command
                            // on to anyone else.
                    }
                    // The lock is addressed by absolute output number: destination 5 on a frame
                    // whose output start is 1 becomes 6.
                    int destID = getOutputStart(level.getFrameId()) + 
                        lockCmd.getLock().getDestId();
                    // put the operation code
                    int[] command = new int[3];
                    // Type 0 gives opcode 0, and type 1 gives 4 or 6 depending on
                    // usingNormalRelease; any other type keeps the array's default 0, the same
                    // opcode as type 0. The 3-int length marks the record as a lock for the sender
                    // thread.
                    if(lockCmd.getType() == 0)
                        command[0] = 0;
                    else if(lockCmd.getType() == 1) {
                        int lockStatus = 
                            usingNormalRelease ? 4 : 6;
                        command[0] = lockStatus;
                    }
                    // put the frame id
                    command[1] = level.getFrameId();
                    // put the destination port id
                    command[2] = destID;

                    // Record layout is opcode, frame ID, absolute output, which
                    // handleLockStatusResp reads back at the same offsets from the stored message.
                    m_sender.addCommand(command);
                    commands.remove();
                }
                
                if(commands.hasNext()) {
                    lockCmd = (LockCommand)commands.next();
                }
                else {
                    lockCmd = null;
                }
            } while(lockCmd != null);
            
            return true;
        }
        return false;
    }
    
    /**
     * Packs queued take records into messages of at most 510 takes each; it is called from the
     * sender thread. Each message is 4 header ints, the user ID, the take count and 4 ints per
     * take. For 1200 takes the messages carry 510, 510 and 180, the first being 6 + 510*4 = 2046
     * ints with 8184 in its byte-length field. An empty list still produces one message with a
     * count of 0, because the do-while body runs once.
     */
    protected void submitCrosspointCommands(List<int[]> data) {
        int numberOfTakesToSend = data.size();
        int currentNumberOfTakes = 0;
        int index = 0;
        do {
            // Chunk limit of 510 takes; the loop repeats until the remaining count reaches zero.
            if(numberOfTakesToSend < 510) {
                currentNumberOfTakes = numberOfTakesToSend;
            } else {
                currentNumberOfTakes = 510;
            }
            numberOfTakesToSend -= currentNumberOfTakes;
            int fieldsCount = 6 + currentNumberOfTakes * 4;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            // Read into a local once because mSequenceNumber is shared with the other senders; the
            // same value must go into both the header and the map key, or the reply could not be
            // matched.
            int mySequenceNumber = mSequenceNumber++; // to save the sequence number
            // in a local variable
            commandInt[1] = mySequenceNumber; // field 1 (sequence number)
            // Field 2 counts bytes, 4 per int, header included.
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12289; // field 3 (command ID)
            commandInt[fieldIndex++] = mUserID;
            commandInt[fieldIndex++] = currentNumberOfTakes;
            for(int take = 0; take < currentNumberOfTakes; take++) {
                int[] command = data.get(index);
                // Records keep their queue order inside the message, and the reply's statuses are
                // matched back by that position.
                System.arraycopy(command, 0, commandInt, fieldIndex, 4);
                index++;
                fieldIndex += 4;
            }
            // Kept until the reply arrives so handlePortTakeResponse can learn which take each
            // status refers to.
            mCrosspointCommandsMap.put(String.valueOf(mySequenceNumber),
                commandInt);
            byte[] commandByte = getByteFromInt(commandInt);
            log.debug("submitCrosspointCommands - sending: " + 
                getStringCommand(commandByte));
            m_handler.submitMessage(commandByte, Long.MAX_VALUE);
        } while(numberOfTakesToSend != 0);
    }
    
    /**
     * Packs queued lock records into messages: 4 header ints, LPR_ID, the lock count and 3 ints
     * per lock. A list of fewer than 680 goes out in one message; a longer list is split into
     * messages of 510, so 700 locks become 510 and then 190. Each message is stored in
     * destIdLockCommandsMap under its sequence number for handleLockStatusResp.
     */
    protected void submitLockCommands(List<int[]> data) {
        int numberOfLocksToSend = data.size();
        int currentNumberOfLocks = 0;
        int index = 0;
        do {
            if(numberOfLocksToSend < 680) {
                currentNumberOfLocks = numberOfLocksToSend;
            } else {
                currentNumberOfLocks = 510;
            }
            numberOfLocksToSend -= currentNumberOfLocks;
            int fieldsCount = 6 + currentNumberOfLocks * 3;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            // Kept in a local so the header and the map key carry the same number even if another
            // sender advances the counter in between.
            int mySequenceNumber = mSequenceNumber++; // to save the sequence number
            // in a local variable
            commandInt[1] = mySequenceNumber; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12291; // field 3 (command ID)
            commandInt[fieldIndex++] = LPR_ID;
            commandInt[fieldIndex++] = currentNumberOfLocks;
            for(int take = 0; take < currentNumberOfLocks; take++) {
                int[] command = data.get(index);
                // Each lock record takes 3 ints, in queue order, which handleLockStatusResp relies
                // on to pair statuses with locks.
                System.arraycopy(command, 0, commandInt, fieldIndex, 3);
                index++;
                fieldIndex += 3;
            }
            destIdLockCommandsMap.put(String.valueOf(mySequenceNumber), commandInt);
            byte[] commandByte = getByteFromInt(commandInt);
            if(log.isDebugEnabled()) {
                log.debug("submitLockCommands - sending " + 
                    getStringCommand(commandByte));
            }
            m_handler.submitMessage(commandByte);
        } while(numberOfLocksToSend != 0);
    }
    
    /**
     * Gets the command that is to be repeatedly sent at a regular interval by
     * the handler. This implementation submits its own commands and returns
     * null.
     * 
     * @return The poll command to be sent.
     */
    @Override
    public byte[] getPollCommand() {
        
        // Milliseconds since anything was last received from the router.
        long difference = System.currentTimeMillis() - getM_lastReceive();
        // Silence longer than RESET_TIMEOUT forces a full reinitialization, which the branch below
        // starts in this same call.
        if(mInitialized && difference > RESET_TIMEOUT) {
            log.info("getPollCommand - we may have lost connection, "+
                "reinitialize...");
            mInitialized = false;
        }
        
        // Until the dimensions reply arrives this request is repeated on every poll; the reply
        // case in handleOnlyOneCommand finishes the setup and sets mInitialized.
        if(!mInitialized) {
            m_handler.setWaitState(0);
            byte[] message = createGetPhysicalLevelDimensionsCommand();
            m_handler.submitMessage(message, 0L);
            
        } else {
            // Handle case where we get out of sync with the different
            // communications between the driver and the router
            if(System.currentTimeMillis() - lastSystemResponseTime > getStandardTimeout()*2) {
                // lastSystemResponseTime is refreshed by most parsed replies, including the
                // heartbeat reply. When nothing arrives for twice the standard timeout, only
                // mInitialized is cleared here, and the next poll sends the dimensions request.
                log.warn("getPollCommand - We did not receive system response,"+
                    " reinitializing driver");
                mInitialized = false;
            } else {
                // Check current crosspoint status for all the levels.
                submitPollCommandToCheckAllLevels();
            }
        }
        
        // Always null: the messages are submitted straight to the handler instead of being
        // returned for repeated sending.
        return null;
    }
    
    /**
     * This commands asks the system about current crosspoints.
     */
    private void requestCrosspointStatus() {
        if(log.isDebugEnabled()) {
            log.debug("requestCrosspointStatus - ");
        }
        // Collects one {frame ID, absolute output} request per destination of every level while
        // holding m_levels, then sends them outside the lock in messages of up to 510; nothing is
        // sent when there are no levels or no destinations.
        List data = new Vector();
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while(iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                addToBatchPollCommands(data, level);
            }
        }
        if(data.size() != 0) {
            sendBatchPollCommands(data);
        }
    }
    
    
    /**
     * This commands asks the system about current lock status.
     */
    private void requestLockStatus() {
        log.debug("requestLockStatus");
        // Same as requestCrosspointStatus, but with 3-int lock requests whose third field is 0,
        // sent in messages of up to 680.
        List data = new Vector();
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while(iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                addToBatchLPRPollCommands(data, level);
            }
        }
        if(data.size() != 0) {
            sendBatchLPRPollCommands(data);
        }
    }
    
    
    /**
     * Asks for the members of every known category, sources with request type 0 and destinations
     * with type 1. It is called after each extended mnemonic reply, so each request reflects the
     * category maps as they stand at that moment.
     */
    private void requestContentsForAllCategory() {
        requestCategoryContents(srcCategoryIdNameMap, 0);
        requestCategoryContents(destCategoryIdNameMap, 1);
    }
    
    private void requestCategoryContents
        (Map<Integer, String> categoryIdNameMap, int requestType) {
        // Message: 4 header ints, the request type, the category count and one category ID each;
        // three categories give 9 ints and a byte-length field of 36. An empty map still sends a
        // request with a count of 0.
        Set categoriesID = categoryIdNameMap.keySet();
        int fieldsCount = 6 + categoriesID.size();
        int[] commandInt = new int[fieldsCount];
        int fieldIndex = 4;
        commandInt[0] = 14; // field 0 (protocol ID)
        commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
        commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
        commandInt[3] = 12331; // field 3 (command ID)
        commandInt[fieldIndex++] = requestType;
        commandInt[fieldIndex++] = categoriesID.size();
        for(Iterator iterator = categoriesID.iterator(); iterator.hasNext(); ) {
            Integer categoryID = (Integer)iterator.next();
            commandInt[fieldIndex++] = categoryID.intValue();
        }
        byte[] commandByte = getByteFromInt(commandInt);
        if(log.isDebugEnabled()) {
            log.debug("requestCategoryContents - sending: " + 
                getStringCommand(commandByte));
        }
        m_handler.submitMessage(commandByte);
    }
    
    /**
     * Runs when the control-system status reply arrives and marks every level as refreshed.
     */
    private void markUpdatedLevels() {
        
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while(iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                level.markUpdated();
            }
        }
        
    }
    /**
     * Fixed 6-int, 24-byte request carrying a count of 1 followed by the single value 0xffff; its
     * reply case in handleOnlyOneCommand calls markUpdatedLevels.
     */
    private void sendGetControlSystemStatus() {
        if(log.isDebugEnabled()) {
            log.debug("sendGetControlSystemStatus - ");
        }
        int[] commandInt = new int[6];
        commandInt[0] = 14; // field 0 (protocol ID)
        commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
        commandInt[2] = 24; // field 2 (command length in byte)
        commandInt[3] = 12547; // field 3 (command ID)
        commandInt[4] = 1; // field 4 (count of field 5)
        commandInt[5] = 0xffff;
        byte[] commandByte = getByteFromInt(commandInt);
        m_handler.submitMessage(commandByte, 0L);
    }
    
    /**
     * Splits crosspoint status requests into messages of at most 510: 4 header ints, the request
     * count and 2 ints per request, with no user ID field. For 1000 requests that is 510 then 490,
     * the first being 5 + 1020 = 1025 ints, or 4100 bytes. Replies are parsed by
     * updatePhysicalCrosspointStatus.
     */
    protected void sendBatchPollCommands(List<int[]> data) {
        int numberOfRequestsToSend = data.size();
        int index = 0;
        int currentNumberOfRequests = 0;
        do {
            if(numberOfRequestsToSend < 510) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = 510;
            }
            numberOfRequestsToSend -= currentNumberOfRequests;
            int fieldsCount = 5 + currentNumberOfRequests * 2;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12295; // field 3 (command
            // ID)
            commandInt[fieldIndex++] = currentNumberOfRequests;
            for(int request = 0; request < currentNumberOfRequests; request++) {
                int[] command = data.get(index);
                System.arraycopy(command, 0, commandInt, fieldIndex, 2);
                index++;
                fieldIndex += 2;
            }
            byte[] commandByte = getByteFromInt(commandInt);
            log.debug("sendBatchPollCommands - sending poll command");
            m_handler.submitMessage(commandByte);
        } while(numberOfRequestsToSend != 0);
    }
    
    /**
     * Asks for lock status information.
     *
     * @param data the lock status requests to send.
     */
    protected void sendBatchLPRPollCommands(List<int[]> data) {
        // Lock counterpart of sendBatchPollCommands, with 3-int requests and at most 680 per
        // message; 680 requests give 5 + 2040 = 2045 ints, or 8180 bytes. Replies are parsed by
        // updatePhysicalLockStatus.
        int numberOfRequestsToSend = data.size();
        int index = 0;
        int currentNumberOfRequests = 0;
        do {
            if(numberOfRequestsToSend < 680) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = 680;
            }
            numberOfRequestsToSend -= currentNumberOfRequests;
            int fieldsCount = 5 + currentNumberOfRequests * 3;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12297; // field 3 (command ID)
            commandInt[fieldIndex++] = currentNumberOfRequests;
            for(int request = 0; request < currentNumberOfRequests; request++) {
                int[] command = data.get(index);
                System.arraycopy(command, 0, commandInt, fieldIndex, 3);
                index++;
                fieldIndex += 3;
            }
            byte[] commandByte = getByteFromInt(commandInt);
            log.debug("sendBatchPollCommands - sending poll command");
            m_handler.submitMessage(commandByte);
        } while(numberOfRequestsToSend != 0);
    }
    
    /**
     * Requests mnemonics for every level, inputs first and then outputs, while holding m_levels.
     * It runs after initialization and again on mnemonic or database change notifications.
     */
    private void getMnemonics() {
        
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while(iter.hasNext()) {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                getInputMnemonics(level);
                getOutputMnemonics(level);
            }
        }
    }
    
    private void getInputMnemonics(PhysicalLevel level) {
        
        // With the extended command set only the sources listed as used are requested, together
        // with their aliases, using direction 1 for inputs; otherwise one plain request covers
        // every source of the level.
        if(isExtendedCommand) {
            // extended command set, we use the signal mnemonics
            int[] usedSources = level.getUsedSources();
            getExtendedLevelMnemonics(level.getFrameId(), 
                getInputStart(level.getFrameId()), usedSources, 1, 0);
            getAliasesMnemonics(level.getFrameId(), 
                    getInputStart(level.getFrameId()), usedSources,
                    1);
            
            // Category names are requested once per level, so several levels repeat the request
            // for the same list; each reply is reconciled into srcCategoryIdNameMap by
            // handleExtendedMnemonicResponse.
            if(MAX_CATEGORIES > 0) {
                // source category names
                getExtendedMnemonics(6, MAX_CATEGORIES, 0);
            }
        } else {
            // we are working without the extended command set.
            getLevelMnemonics(level.getFrameId(), level.getNumberOfSources(), 
                getInputStart(level.getFrameId()), 1);
        }
        
    }
    
    private void getOutputMnemonics(PhysicalLevel level) {
        
        // Output twin of getInputMnemonics, using direction 0, the destinations listed as used and
        // mnemonic type 7 for destination category names.
        if(isExtendedCommand) {
            // extended command set, we use the signal mnemonics
            int[] usedDests = level.getUsedDests();
            getExtendedLevelMnemonics(level.getFrameId(), 
                getOutputStart(level.getFrameId()), usedDests, 0, 0);
            getAliasesMnemonics(level.getFrameId(), 
                    getOutputStart(level.getFrameId()), usedDests, 0);
            
            if(MAX_CATEGORIES > 0) {
                // destination category names
                getExtendedMnemonics(7, MAX_CATEGORIES, 0);
            }
            
        } else {
            // we are working without the extended command set.
            getLevelMnemonics(level.getFrameId(), level.getNumberOfDestinations(),
                getOutputStart(level.getFrameId()), 0);
        }
    }
    
    /**
     * Registers for crosspoint and lock change notifications on every destination of every level;
     * it is called once the frame starts from the dimensions reply have been recorded.
     */
    protected void registerForChanges() {
        
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while(iter.hasNext()) {
                
                PhysicalLevel level = (PhysicalLevel)iter.next();
                registerLevelCrosspointAsyncNofications(level);
                registerLevelLockAsyncNofications(level);
            }
        }
    }
    
    /**
     * Asks for crosspoint status notifications.
     *
     * @param level the level to register for.
     */
    protected void registerLevelCrosspointAsyncNofications(PhysicalLevel level) {
        // Sends one registration record {0, frame ID, absolute output} per destination, at most
        // 680 per message. outputPortNumber is declared outside the loop, so numbering continues
        // across messages: 1000 destinations starting at output 1 give records for outputs 1 to
        // 680 and then 681 to 1000. A level with no destinations still sends one message with a
        // count of 0.
        int physicalLevelID = level.getFrameId();
        int numberOfRegistrationsToSend = level.getNumberOfDestinations();
        int currentNumberOfRegistrations = 0;
        int outputPortNumber = getOutputStart(physicalLevelID);
        do {
            if(numberOfRegistrationsToSend < 680) {
                currentNumberOfRegistrations = numberOfRegistrationsToSend;
            } else {
                currentNumberOfRegistrations = 680;
            }
            numberOfRegistrationsToSend -= currentNumberOfRegistrations;
            int fieldsCount = 5 + currentNumberOfRegistrations * 3;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12293; // field 3 
            // (command
            // ID)
            commandInt[fieldIndex++] = currentNumberOfRegistrations;
            for(int registration = 0; registration < 
                currentNumberOfRegistrations; registration++) {
                commandInt[fieldIndex] = 0; // field 4 for the
                // first record
                commandInt[fieldIndex + 1] = physicalLevelID; // field 5 for
                // the first
                // record
                commandInt[fieldIndex + 2] = outputPortNumber++; // field 6 for
                // the first record
                fieldIndex += 3;
            }
       
            byte[] commandByte = getByteFromInt(commandInt);
            m_handler.submitMessage(commandByte);
        } while(numberOfRegistrationsToSend != 0);
    }
    
    /**
     * Asks for lock status change notification.
     *
     * @param level the level to register for.
     */
    protected void registerLevelLockAsyncNofications(PhysicalLevel level) {
        // Same as the crosspoint registration except that each record starts with 1 instead of 0;
        // both use the same command ID, so that leading value is what tells the two kinds of
        // registration apart.
        int physicalLevelID = level.getFrameId();
        int numberOfRegistrationsToSend = level.getNumberOfDestinations();
        int currentNumberOfRegistrations = 0;
        int outputPortNumber = getOutputStart(physicalLevelID);
        do {
            if(numberOfRegistrationsToSend < 680) {
                currentNumberOfRegistrations = numberOfRegistrationsToSend;
            } else {
                currentNumberOfRegistrations = 680;
            }
            numberOfRegistrationsToSend -= currentNumberOfRegistrations;
            int fieldsCount = 5 + currentNumberOfRegistrations * 3;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12293; // field 3 
            // (command
            // ID)
            commandInt[fieldIndex++] = currentNumberOfRegistrations;
            for(int registration = 0; registration < 
                currentNumberOfRegistrations; registration++) {
                commandInt[fieldIndex] = 1; // field 4 for the
                // first record
                commandInt[fieldIndex + 1] = physicalLevelID; // field 5 for
                // the first
                // record
                commandInt[fieldIndex + 2] = outputPortNumber++; // field 6 for
                // the first record
                fieldIndex += 3;
            }
            byte[] commandByte = getByteFromInt(commandInt);
            m_handler.submitMessage(commandByte);
        } while(numberOfRegistrationsToSend != 0);
    }
    
    /**
     * Header-only, 16-byte request with no parameters; the mnemonic and database change
     * notifications (IDs 12556 and 12557) are handled in handleOnlyOneCommand by fetching
     * mnemonics again.
     */
    private void registerForDataChange() {
        if(log.isDebugEnabled()) {
            log.debug("registerForDataChange - register for data change");
        }
        int[] commandInt = new int[4];
        commandInt[0] = 14; // field 0 (protocol ID)
        commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
        commandInt[2] = 16; // field 2 (command length in byte)
        commandInt[3] = 12558; // field 3 (command ID)
        byte[] commandByte = getByteFromInt(commandInt);
        m_handler.submitMessage(commandByte);
    }
    
    /**
     * Asks for crosspoint status information.
     *
     * @param data to fill with the selected levels parameters.
     * @param level to poll.
     */
    protected void addToBatchPollCommands(List<int[]> data, PhysicalLevel level) {
        // Appends one {frame ID, absolute output} pair per destination; a level with 3
        // destinations whose output start is 17 adds {frame, 17}, {frame, 18} and {frame, 19}.
        int physicalLevelID = level.getFrameId();
        int numberOfRequestsToSend = level.getNumberOfDestinations();
        for(int outputPortNumber = 0; outputPortNumber < numberOfRequestsToSend; 
            outputPortNumber++) {
            int[] command = new int[2];
            command[0] = physicalLevelID;
            command[1] = outputPortNumber + getOutputStart(physicalLevelID);
            data.add(command);
        }
    }
    
    /**
     * Asks for lock status information.
     *
     * @param data to fill with the selected levels parameters.
     * @param level to poll.
     */
    protected void addToBatchLPRPollCommands(List<int[]> data, PhysicalLevel level) {
        
        // Appends one {frame ID, absolute output, 0} triple per destination, the 3-int layout that
        // sendBatchLPRPollCommands copies into each message.
        int physicalLevelID = level.getFrameId();
        int numberOfRequestsToSend = level.getNumberOfDestinations();
        for(int outputPortNumber = 0; outputPortNumber < numberOfRequestsToSend; 
            outputPortNumber++) {
            
            int[] command = new int[3];
            command[0] = physicalLevelID;
            command[1] = outputPortNumber + getOutputStart(physicalLevelID);
            command[2] = 0;
            data.add(command);
        }
    }
    
    /**
     * Adds the port status request commands of the level to the batch and
     * returns the number of bytes taken.
     * 
     * @param batch to fill with the selected levels parameters.
     * @param level to poll.
     * @return The number of bytes taken in the batch.
     */
    protected int submitPollCommand(List<byte[]> batch, PhysicalLevel level) {
        // Builds the same per-level status requests as sendBatchPollCommands but appends the
        // encoded messages to batch instead of sending them. With 600 destinations it adds
        // messages of 510 and 90 requests, (5 + 1020) * 4 = 4100 and (5 + 180) * 4 = 740 bytes,
        // and returns 4840. Each message uses up a sequence number even though nothing is sent
        // here.
        int physicalLevelID = level.getFrameId();
        int numberOfRequestsToSend = level.getNumberOfDestinations();
        int currentNumberOfRequests = 0;
        int byteCount = 0;
        do {
            if(numberOfRequestsToSend < 510) {
                currentNumberOfRequests = numberOfRequestsToSend;
            } else {
                currentNumberOfRequests = 510;
            }
            
            numberOfRequestsToSend -= currentNumberOfRequests;
            int fieldsCount = 5 + currentNumberOfRequests * 2;
            int[] commandInt = new int[fieldsCount];
            int fieldIndex = 4;
            commandInt[0] = 14; // field 0 (protocol ID)
            commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
            commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
            commandInt[3] = 12295; // field 3 (command
            // ID)
            commandInt[fieldIndex++] = currentNumberOfRequests;
            for(int outputPortNumber = 0; outputPortNumber < 
                currentNumberOfRequests; outputPortNumber++) {
                commandInt[fieldIndex] = physicalLevelID;
                commandInt[fieldIndex + 1] = outputPortNumber +
                    getOutputStart(physicalLevelID);
                fieldIndex += 2;
            }
            byte[] commandByte = getByteFromInt(commandInt);
            
            batch.add(commandByte);
            
            byteCount += commandByte.length;
        } while(numberOfRequestsToSend != 0);
        return byteCount;
    }
    
    /**
     * Heartbeat sent on each initialized poll: one {frame ID, first absolute output} record per
     * configured level, so two levels give 9 ints, or 36 bytes. Its reply goes through
     * updatePhysicalCrosspointStatus, which refreshes lastSystemResponseTime and that one
     * crosspoint. Every configured level ID must resolve to a PhysicalLevel, because the result of
     * getLevel is dereferenced without a check.
     */
    protected void submitPollCommandToCheckAllLevels() {
        int[] levelIds = getLevelIds();
        int fieldsCount = 5 + levelIds.length * 2;
        int[] commandInt = new int[fieldsCount];
        commandInt[0] = 14; // field 0 (protocol ID)
        commandInt[1] = mSequenceNumber++; // field 1 (sequence number)
        commandInt[2] = fieldsCount * 4; // field 2 (command length in byte)
        commandInt[3] = 12295; // field 3 (command ID)
        int fieldIndex = 4;
        commandInt[fieldIndex++] = levelIds.length;
        
        int[] physicalLevelIds = getLevelIds();
        for(int i = 0; i < physicalLevelIds.length; i++) {
            int physicalLevelID = ((PhysicalLevel)getLevel(physicalLevelIds[i]))
                .getFrameId();
            commandInt[fieldIndex++] = physicalLevelID;
            commandInt[fieldIndex++] = getOutputStart(physicalLevelID);
        }
        byte[] commandByte = getByteFromInt(commandInt);
        m_handler.submitMessage(commandByte, 0L);
    }
    
    /**
     * Intercept the messages.
     * 
     * @param data to handle.
     */
    @Override
    protected void handleOnlyOneCommand(byte[] data) {
        // Parses one complete message and dispatches on its command ID in field 3; each recognised
        // ID is named in its log message. Cases with a parser refresh lastSystemResponseTime,
        // which getPollCommand watches. Handled cases end by clearing the handler's wait state,
        // and so does any exception, which is logged. The output-change notification and unknown
        // IDs return early without clearing it, and unknown IDs go to the superclass.
        try {
            int commandInt[] = getIntFromByte(data);
            
            int commandID = commandInt[3];
            switch(commandID) {
                case -2147471353:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Physical Crosspoint"
                            + " Status Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    updatePhysicalCrosspointStatus(commandInt);
                    break;
                    
                case -2147471351:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Physical Lock" + 
                                " Status Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    updatePhysicalLockStatus(commandInt);
                    break;
                    
                // This message carries an originating sequence number that handleLockStatusResp
                // matches against destIdLockCommandsMap.
                case -2147471357:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Physical Output " + 
                                "Changed Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    handleLockStatusResp(commandInt);
                    break;
                    
                // Registration replies are only logged; they do not refresh
                // lastSystemResponseTime.
                case -2147471355:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Port Registration" + 
                                " Response Received");
                    }
                    break;

                    case -2147471359:
                        if(log.isDebugEnabled()) {
                            log.debug("handleOnlyOneCommand - Port Take"+
                                " Response Received: "+getStringCommand(data));
                        }
                        lastSystemResponseTime = System.currentTimeMillis();
                        handlePortTakeResponse(commandInt);
                        break;
                
                case -2147471339:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Get "+
                            "Mnemonic For Ports Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    handleMnemonicForPortResponse(commandInt);
                    break;
                    
                case -2147471340:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Get "+
                            "Physical Level Dimensions Response Received");
                    }
                    // The dimensions reply finishes initialization in a fixed order.
                    // updatePhysicalLevel first records each frame's input and output start, and
                    // the registration, mnemonic and status requests that follow all compute
                    // absolute port numbers from frame starts. mInitialized is set last, so
                    // getPollCommand switches to heartbeats only after the setup requests have
                    // gone out.
                    updatePhysicalLevel(commandInt);
                    registerForChanges();
                    registerForDataChange();
                    getMnemonics();
                    requestCrosspointStatus();
                    requestLockStatus();
                    lastSystemResponseTime = System.currentTimeMillis();
                    mInitialized = true;
                    break;
                
                case -2147471101:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Get "+
                            "Control System status Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    markUpdatedLevels();
                    break;
                    
                case 12300:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Physical Output " + 
                                "Changed Received");
                    }
                    // Unsolicited change notifications return right after parsing, so the
                    // handler's wait state is left as it is and lastSystemResponseTime is not
                    // refreshed.
                    physicalOutputChanged(commandInt);
                    return;
                    
                case 12556:
                    // The 5-second sleep runs on the thread processing incoming messages, so other
                    // received messages wait behind it. An InterruptedException lands in the catch
                    // below and skips the refetch.
                    log.info("handleOnlyOneCommand - Notify Mnemonic Change " 
                        + "Response Received");
                    // we just received a mnemonic change notification,
                    // wait for the database to stop changing
                    Thread.sleep(5000);
                    // we got the notification, update our mnemonics
                    getMnemonics();
                    break;
                    
                // Database changes trigger an immediate mnemonic refetch, with no delay.
                case 12557:
                    log.info("handleOnlyOneCommand - Notify Database Change " 
                        + "Response Received");
                    // we just received a database change notification,
                    // update our mnemonics
                    getMnemonics();
                    break;
                    
                case -2147471326:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - Get "+
                            "Extended Mnemonics Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    handleExtendedMnemonicResponse (data);
                    // Category names just learned are followed at once by a request for every
                    // category's contents, using the maps as updated by
                    // handleExtendedMnemonicResponse.
                    requestContentsForAllCategory();
                    break;

                case -2147471323:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - "+
                            "Get Extended Mnemonic For Ports Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    handleExtendedMnemonicForPortResponse(data);
                    break;
                    
                case -2147471317:
                    if(log.isDebugEnabled()) {
                        log.debug("handleOnlyOneCommand - "+
                            "Get Contents for Category Response Received");
                    }
                    lastSystemResponseTime = System.currentTimeMillis();
                    handleContentForCategoryResponse(data);
                    break;
                default:
                    super.handleOnlyOneCommand(data);
                    return;
            }
        }
        catch(Exception e) {
            log.error("handleOnlyOneCommand", e);
        }
        // Reached after every handled case and after any caught exception.
        m_handler.setWaitState(0);
    }
    
    /**
     * Parses the variable-length category contents reply from raw bytes. The response count is int
     * 5, and each category follows as its ID, an entry count and entries of {device ID, text
     * length, text bytes}. Device IDs are resolved through the mnemonic ID maps, so only ports
     * whose extended mnemonics were already received appear. Each non-empty category becomes a
     * group command with action 0, and all of them are sent at the end.
     */
    protected void handleContentForCategoryResponse(byte[] data) {
        Collection srcCategoryBatch = new LinkedList();
        Collection destCategoryBatch = new LinkedList();
        int fieldIndex = 5;
        
        int[] commandInt = getIntFromByte(data);        
        int numberOfResponses = commandInt[fieldIndex++];
        int categoryID, numberOfCategoryEntries, deviceID, lengthPrefixed;
        // Entries start right after the count: int 6, which is byte 24.
        int byteIndex = (fieldIndex * 4);
        
        for(int i = 0; i < numberOfResponses; i++) {
            // first: the category ID
            categoryID = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex, 
                byteIndex + 4));
            numberOfCategoryEntries = getIntFrom4Bytes(ArrayUtils.subarray(data, 
                byteIndex + 4, byteIndex + 8));
            byteIndex += 8;
            
            List categorySources = new ArrayList();
            List categoryDestinations = new ArrayList();
            
            for(int j = 0; j < numberOfCategoryEntries; j++) {
                deviceID = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex, 
                    byteIndex + 4));
                lengthPrefixed = getIntFrom4Bytes
                    (ArrayUtils.subarray(data, byteIndex + 4, byteIndex + 8));

                int byteIndexStart = byteIndex + 8;
                // Texts are not padded, so the next entry starts exactly lengthPrefixed bytes
                // later; a 5-byte text moves byteIndex by 8 + 5 = 13.
                int byteIndexEnd = byteIndexStart + lengthPrefixed;
                byte[] mnemonicBytes = 
                    ArrayUtils.subarray(data, byteIndexStart, byteIndexEnd);
                String textTmp = null;
                // UTF-8 is a charset every Java platform must support, so the catch branch is not
                // expected to run.
                try {
                    textTmp = new String(mnemonicBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    log.error("handleContentForCategoryResponse - ", e);
                    continue;
                }
                textTmp.trim();
                byteIndex = byteIndexEnd;

                // An ID may be both a destination and a source category; the same device ID is
                // then looked up in both maps and can add to both groups.
                String categoryName = destCategoryIdNameMap.get
                (new Integer(categoryID));
                if (categoryName != null) {
                    Integer outputPort = 
                        mnemonicIdOutputMap.get(new Integer(deviceID));
                    if (outputPort != null) {
                        categoryDestinations.add(outputPort);
                    }
                }

                categoryName = srcCategoryIdNameMap.get
                (new Integer(categoryID));
                if (categoryName != null) {
                    Integer inputPort = 
                        mnemonicIdInputMap.get(new Integer(deviceID));
                    if (inputPort != null) {
                        categorySources.add(new Integer(inputPort.intValue()));
                    }
                }
                
            }
            
            // update the categories
            
            // check the input categories first
            if (categorySources.size() > 0) {
                int[] sources = new int[categorySources.size()];
                int t = 0;
                for (Iterator it = categorySources.iterator(); it.hasNext();) {
                    Integer input = (Integer)it.next();
                    sources[t++] = input.intValue();
                }
                // The group takes its name from the category map, which is the name from the
                // latest type 6 reply.
                String categoryName = 
                    srcCategoryIdNameMap.get(new Integer(categoryID));
                srcCategoryBatch.add                (new SrcGroupCommandImpl
                    (
                        new SrcGroupImpl(categoryName, sources), null,
                        0
                    )
                );
            }

            // check for outputs categories next
            if (categoryDestinations.size() > 0) {
                int[] destinations = new int[categoryDestinations.size()];
                int t = 0;
                for (Iterator it = categoryDestinations.iterator();
                it.hasNext();) {
                    Integer output = (Integer)it.next();
                    destinations[t++] = output.intValue();
                }
                String categoryName = 
                    destCategoryIdNameMap.get(new Integer(categoryID));
                destCategoryBatch.add                (new DestGroupCommandImpl
                    (
                        new DestGroupImpl(categoryName, destinations), null,
                        0
                    )
                );
            }
        }

        // finish, send'em  
        sendBatchSrcGroups(srcCategoryBatch);
        sendBatchDestGroups(destCategoryBatch);
        
    }
    
    /**
     * Matches a lock reply to the stored message by the originating sequence number in int 4; int
     * 5 is the status count, and statuses follow from int 6, one int each. The stored message also
     * has its records from int 6, three ints each, so status k pairs with the stored lock at 6 +
     * 3k. Successful entries are reported to RouterManager as locks, and the map entry is removed
     * whatever the statuses were.
     */
    protected void handleLockStatusResp(int[] commandInt) {
        int fieldIndex = 4;
        Collection batch = new LinkedList(); 
        int sentFieldIndex = 6;
        int i = 0;

        int originatingSequenceNumber = commandInt[fieldIndex++];
        int numberOfResponses = commandInt[fieldIndex++];

        int[] commandSent = destIdLockCommandsMap
            .remove(String.valueOf(originatingSequenceNumber));
        if (commandSent != null) {
            for(i = 0; i < numberOfResponses; i++) {
                int statusFlag = commandInt[fieldIndex];
                
                // status 0 : the lock worked
                // status 3 : invalid source
                
                if(statusFlag == 0) {
                    // The opcode maps back to a lock type: 6 gives 1 and 0 gives 0; any other
                    // opcode, including the 4 sent when usingNormalRelease is set, gives 2.
                    int operationCode = commandSent[sentFieldIndex];
                    int physicalLevelID = commandSent[sentFieldIndex + 1];
                    // Converts the absolute output back to a zero-based destination: output 6 with
                    // output start 1 is destination 5.
                    int destinationPort = commandSent[sentFieldIndex + 2]
                                          - getOutputStart(physicalLevelID);
                    PhysicalLevel level = 
                        getLevelByFrame(physicalLevelID);
                    int type = 2;
                    if(operationCode == 6) {
                        type = 1;
                    }
                    else if(operationCode == 0) {
                        type = 0;
                    }
                    
                    batch.add(new LockCommandImpl (new LockImpl(destinationPort, 
                        level.getLevelId(), "", Calendar.getInstance()), type)); 
                } else if(statusFlag == 3) {
                    log.error("handlePortTakeResponse - INVALID SOURCE: "
                        + getStringCommand(commandInt));
                } else {
                    log.error("handlePortTakeResponse - problem with take " 
                        + "command, status flag: " + statusFlag + ", "
                        + getStringCommand(commandInt));
                }
            
                // Both indexes advance even after a failed status, so later statuses stay aligned
                // with their stored locks.
                fieldIndex++;
                sentFieldIndex += 3;
            }
        } else {
            log.error("handleLockStatusResp - we have received a confirmation"+
                " for a command we never sent: "+getStringCommand(commandInt));
            log.error("handleLockStatusResp - mLocksCommandsMap: "
                + destIdLockCommandsMap.toString());
        }

        // An empty batch, as after an unknown sequence number, makes sendBatchLocks return without
        // doing anything.
        sendBatchLocks(batch);
    }
    
    /**
     * Matches take replies the same way handleLockStatusResp matches lock replies, but with 4-int
     * stored records: status k pairs with the take at 6 + 4k. A successful take becomes a
     * crosspoint with zero-based ports; for example, stored {103, 2, 57, 1} on a frame with input
     * start 100 and output start 50 is source 3, destination 7.
     */
    protected void handlePortTakeResponse(int[] commandInt) {
        Collection batch = new LinkedList();	
        int fieldIndex = 4;
        int sentFieldIndex = 6;
        
        // Field 4 of the reply holds the sequence number of the take message being answered.
        int originatingSequenceNumber = commandInt[fieldIndex++];
        int[] commandSent = mCrosspointCommandsMap
            .remove(String.valueOf(originatingSequenceNumber));
        if(commandSent != null) {
            // The count is read only after a match, so the entries of a reply with an unknown
            // sequence number are not looked at.
            int numberOfResponses = commandInt[fieldIndex++];
            for(int i = 0; i < numberOfResponses; i++) {
                int statusFlag = commandInt[fieldIndex];
                
                // status 0 : the take worked
                // status 3 : invalid source
                
                if(statusFlag == 0) {
                    int physicalLevelID = commandSent[sentFieldIndex + 1];
                    // The ports come from the stored message, since the reply carries only
                    // statuses.
                    int sourcePort = commandSent[sentFieldIndex]
                                     - getInputStart(physicalLevelID);
                    int destinationPort = commandSent[sentFieldIndex + 2] 
                                          - getOutputStart(physicalLevelID);
                    PhysicalLevel level = getLevelByFrame(physicalLevelID);
                    
                    batch.add( new CrosspointCommandImpl (sourcePort, 
                        destinationPort, level.getLevelId())); 
                    
                } else if(statusFlag == 3) {
                    log.error("handlePortTakeResponse - INVALID SOURCE: "
                        + getStringCommand(commandInt));
                } else {
                    log.error("handlePortTakeResponse - problem with take " 
                        + "command, status flag: " + statusFlag + ", "
                        + getStringCommand(commandInt));
                }
                fieldIndex++;
                sentFieldIndex += 4;
            }
        } else {
            log.error("handlePortTakeResponse - we have received a " +
                "confirmation for a command we never sent: "
                + getStringCommand(commandInt));
            log.error("handlePortTakeResponse - mCrosspointCommandsMap: "  
                + mCrosspointCommandsMap.toString());
        }
        sendBatchCrosspoints(batch);
    }
    
    /**
     * Retrieves all the commands present in the message.
     * 
     * @param data to get.
     * @return the collection of commands in that message.
     */
    protected Collection<byte[]> getCommands(byte[] data) {
        
        // Splits a received buffer into messages using each message's byte length, read from bytes
        // 8 to 11 (field 2). For a 50-byte buffer whose first length is 24 and second is 40, the
        // first 24 bytes form one message. The remaining 26 bytes, fewer than their declared 40,
        // are returned as a last, partial element.
        Collection<byte[]> batch = new LinkedList<>();
        int i = 0, j = 0;
        while(i < data.length) {
            j = getByteCount(data, i + 8);
            //check to see if data contains the last non-complete command
            if(j > (data.length - i)) {
                byte[] oneCommand = new byte[data.length - i];
                System.arraycopy(data, i, oneCommand, 0, data.length - i);
                batch.add(oneCommand);
                return batch; // exit
                
            }
            // A whole message is copied out, and scanning continues at its end.
            byte[] oneCommand = new byte[j];
            System.arraycopy(data, i, oneCommand, 0, j);
            batch.add(oneCommand);
            i += j;
        }
        return batch;
    }
    
    /**
     * Parses a crosspoint status reply: the count is in int 5, then come 4-int records of frame
     * ID, absolute output, absolute input and status, converted to zero-based ports. All resulting
     * crosspoints are sent together at the end.
     */
    protected void updatePhysicalCrosspointStatus(int[] commandInt) {
        Collection batch = new LinkedList();
        
        int fieldIndex = 5;
        int numberOfPortStatus = commandInt[fieldIndex++];
        
        int physicalLevelID = -1;
        for(int i = 0; i < numberOfPortStatus; i++) {
            if(commandInt[fieldIndex] != physicalLevelID) {
            }
            physicalLevelID = commandInt[fieldIndex];
            int destinationPort = commandInt[fieldIndex + 1] - 
                getOutputStart(physicalLevelID);
            int sourcePort = commandInt[fieldIndex + 2] - 
                getInputStart(physicalLevelID);
            int statusFlag = commandInt[fieldIndex + 3];
            PhysicalLevel level = getLevelByFrame(physicalLevelID);
            if(log.isDebugEnabled()) {
                log.debug("updatePhysicalCrosspointStatus - " 
                    + "response cmd statusFlag: "+statusFlag);
            }
            
            // The property NV9000CheckNotActive defaults to "true", which skips this branch. In
            // that default path only status 20 disables the level, and every other status, zero or
            // not, is reported as a crosspoint. With any other property value, status 0 yields a
            // crosspoint and any other status disables the level.
            if(!"true".equals(System.getProperty("NV9000CheckNotActive", "true"))) {
                if(statusFlag == 0) {
                    // If the levelId is not in Router Manager,
                    //  it won't appear in the level datas.
                    if (level == null) {
                        log.error("updatePhysicalCrosspointStatus - "+
                            "ignoring update because frame ID " +
                            physicalLevelID + " is not configured in "+
                            "Router Manager. Full command received: "+
                            getStringCommand(commandInt));
                    }
                    else {
                        batch.add(new CrosspointCommandImpl
                                (sourcePort, destinationPort, level.getLevelId()));
                    }
                    
                } else {
                    if(log.isDebugEnabled()) {
                        log.debug("updatePhysicalCrosspointStatus - " 
                            + "statusFlag: " + statusFlag);
                    }
                    
                    if(level.isEnabled()) {
                        level.setEnabled(false);
                        sendLevelState(new LevelStateCommandImpl(
                            level.getLevelId(), 1));
                    }
                }
            }
            else if(statusFlag == 20) {
                // level not active
                if(log.isDebugEnabled()) {
                    log.debug("updatePhysicalCrosspointStatus - " 
                            + "disable the level statusFlag NOT_ACTIVE");
                }
                // The level is disabled only on the first such status, with level state 1 reported
                // to RouterManager; sendBatchCrosspoints enables it again and reports 0 when a
                // crosspoint for it later arrives.
                if(level.isEnabled()) {
                    level.setEnabled(false);
                    sendLevelState(new LevelStateCommandImpl(
                        level.getLevelId(), 1));
                }
            }
            // If the levelId is not in Router Manager,
            //  it won't appear in the level datas.
            else if (level == null) {
                log.error("updatePhysicalCrosspointStatus - "+
                    "ignoring update because frame ID " +
                    physicalLevelID + " is not configured in "+
                    "Router Manager. Full command received: "+
                    getStringCommand(commandInt));
            }
            else {
                batch.add(new CrosspointCommandImpl
                        (sourcePort, destinationPort, level.getLevelId()));
            }
            fieldIndex += 4;
        }
        
        sendBatchCrosspoints(batch);
    }
    
    /**
     * Parses a lock status reply: the count is in int 5, then come 4-int records of frame ID,
     * absolute output, lock status and a fourth int that is not read. Status 1 maps to lock type
     * 0, 3 to type 1 and anything else to 2, the same as the change types in
     * physicalOutputChanged.
     */
    protected void updatePhysicalLockStatus(int[] commandInt) {
        Collection batch = new LinkedList();
        
        int fieldIndex = 5;
        int numberOfPortStatus = commandInt[fieldIndex++];
        
        int physicalLevelID = -1;
        for(int i = 0; i < numberOfPortStatus; i++) {
            if(commandInt[fieldIndex] != physicalLevelID) {
            }
            physicalLevelID = commandInt[fieldIndex];
            int destinationPort = commandInt[fieldIndex + 1] 
                - getOutputStart(physicalLevelID);
            int LPRStatus = commandInt[fieldIndex + 2];
            PhysicalLevel level = getLevelByFrame(physicalLevelID);
            
            // If the levelId is not in Router Manager,
            //  it won't appear in the level datas.
            if (level == null) {
                log.error("updatePhysicalCrosspointStatus - ignoring update"+
                    " because frame ID " + physicalLevelID + 
                    " is not configured in Router Manager. "+
                    "Full command received: " + getStringCommand(commandInt));
            } else {
                int type = 2;
                if(LPRStatus == 1) {
                    type = 0;
                } else if(LPRStatus == 3) {
                    type = 1;
                }
                
                batch.add(new LockCommandImpl(new LockImpl(destinationPort,
                    level.getLevelId(), "", Calendar.getInstance()), type));
            }
            fieldIndex += 4;
        }
        sendBatchLocks(batch);
    }
    
    /**
     * Handles fixed-width mnemonic replies: the count is in int 5, then come 6-int records of
     * frame ID, absolute port, direction (0 output, 1 input), an unread int and 8 bytes of text in
     * the last two ints. Only labels that differ from the level's stored label are sent, and the
     * stored label is updated at once, so a repeated reply produces no commands.
     */
    protected void handleMnemonicForPortResponse(int[] commandInt) {
        if(log.isDebugEnabled()) {
            log.debug("handleMnemonicResponse - " 
                + getStringCommand(commandInt));
        }
        
        // we will have to update our input labels in it and send'em to the rm
        Collection destLabels = new HashSet();
        Collection srcLabels = new HashSet();
        
        int fieldIndex = 5;
        
        int numberOfMnemonics = commandInt[fieldIndex++];
        
        for(int i = 0; i < numberOfMnemonics; i++) {
            int physicalLevelID = commandInt[fieldIndex];
            int portNumber = commandInt[fieldIndex + 1];
            int portDirection = commandInt[fieldIndex + 2];
            PhysicalLevel level = getLevelByFrame(physicalLevelID);
            if (level == null) {
                log.error("handleMnemonicResponse - ignoring update "+
                    "because frame ID " +physicalLevelID + " is not configured"+
                    " in Router Manager. Full command received: "+
                    getStringCommand(commandInt));
            }
            else {
                byte[] mnemonicBytes = 
                    getByteFromInt(commandInt, fieldIndex + 4, 2);
                // Decoded with the platform default charset and trimmed of surrounding spaces.
                String mnemonicTmp = new String(mnemonicBytes);
                String mnemonic = mnemonicTmp.trim();
                
                if(portDirection == 0) {
                    if(log.isDebugEnabled()) {
                        log.debug("handleMnemonicResponse - "+
                            "for physical level ID " + physicalLevelID + 
                            ", output " + portNumber + ": " + mnemonic + ", " + 
                            mnemonic.length());
                    }
                    // Ports arrive absolute and are made zero-based before being used as label
                    // indexes: output 57 with output start 50 is label 7.
                    portNumber -= getOutputStart(physicalLevelID);
                    
                    // get the old label for comparison purpose.
                    String currentLabel = level.getDestLabel(portNumber);
                    
                    // there was a change!
                    if (! currentLabel.equals(mnemonic)) {
                        // add the command
                        destLabels.add(new DestLabelCommandImpl( 
                            new int[] {portNumber}, level.getLevelId(), 
                            new String[] {mnemonic}));
                        
                        // update the old label.
                        level.setDestLabel(portNumber, mnemonic);
                    }
                } else if(portDirection == 1) {
                    if(log.isDebugEnabled()) {
                        log.debug("handleMnemonicResponse - "+
                            "for physical level ID " + physicalLevelID + 
                            ", input " + portNumber + ": " + mnemonic + ", " +
                            mnemonic.length());
                    }
                    portNumber -= getInputStart(physicalLevelID);
                    
                    // get the old label for comparison purpose.
                    String currentLabel = level.getSourceLabel(portNumber);
                    
                    // there was a change!
                    if (! currentLabel.equals(mnemonic)) {
                        // add the command
                        srcLabels.add(new SourceLabelCommandImpl(new int[] 
                            {portNumber}, level.getLevelId(), new String[]
                            {mnemonic}));
                        
                        // update the old label.
                        level.setSourceLabel(portNumber, mnemonic);
                    }
                } else {
                    log.error("handleMnemonicResponse - invalid port " 
                        + "direction: " + portDirection + " in command " 
                        + getStringCommand(commandInt));
                }
            }
            // Advances by a whole record even for unknown frames, which keeps later records
            // aligned.
            fieldIndex += 6;
        }
        
        sendBatchDestLabels(destLabels);
        sendBatchSourceLabels(srcLabels);
        
    }
    
    /**
     * Parses the extended per-port mnemonic reply from raw bytes because texts vary in length. Int
     * 5 gives one mnemonic type for every entry and int 6 the count; each entry is frame ID,
     * absolute port, direction, mnemonic ID, text length and text. Type 0 carries device labels,
     * which are compared with the level and also fill the mnemonic ID maps, and types 513 to 528
     * fill alias slot type - 513. Other types are parsed but produce nothing.
     */
    protected void handleExtendedMnemonicForPortResponse(byte[] data) {
        if(log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicForPortResponse - bytes" + data);
        }
        
        // we will have to update our input labels in it and send'em to the rm
        Collection destLabels = new HashSet();
        Collection srcLabels = new HashSet();
        
        int fieldIndex = 5;
        int[] commandInt = getIntFromByte(data);
        
        int mnemonicType = commandInt[fieldIndex++];
        int numberOfMnemonics = commandInt[fieldIndex++];
        int physicalLevelID, portNumber, portDirection, 
            lengthPrefixed, mnemonicID;
        // Entries start at byte 28, after the type and the count in ints 5 and 6.
        int byteIndex = fieldIndex*4;
        
        for(int i = 0; i < numberOfMnemonics; i++) {
            physicalLevelID = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex, 
                byteIndex + 4));
            portNumber = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex + 4, 
                byteIndex + 8));
            portDirection = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex + 8, 
                byteIndex + 12));
            mnemonicID = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex + 12, 
                byteIndex + 16));
            
            PhysicalLevel level = getLevelByFrame(physicalLevelID);
            
            // An entry for an unknown frame is still stepped over by its 20 fixed bytes plus its
            // text, so the next entry is read from the right offset.
            if (level == null) {
                log.error("handleExtendedMnemonicForPortResponse - ignoring "
                    + "update because frame ID " + physicalLevelID + " is not "
                    + "configured in Router Manager. Full command received: "
                    + getStringCommand(commandInt));
                // skip the mnemonic of this entry
                lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(data, 
                    byteIndex + 16, byteIndex + 20));
                byteIndex += 20 + lengthPrefixed;
            }
            else {

                //Handle string
                lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(data, 
                    byteIndex + 16, byteIndex + 20));
                int byteIndexStart = byteIndex + 20;
                int byteIndexEnd = byteIndexStart + lengthPrefixed;
                byte[] mnemonicBytes = ArrayUtils.subarray(data, byteIndexStart, 
                    byteIndexEnd);
                String mnemonicTmp = null;
                try {
                    mnemonicTmp = new String(mnemonicBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    log.error("handleExtendedMnemonicForPortResponse", e);
                    continue;
                }
                String mnemonic = mnemonicTmp.trim();
                byteIndex = byteIndexEnd;
                
                switch (mnemonicType) {
                
                    case 0:
                        if(log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicForPortResponse -" 
                                + " mnemonic type : DEVICE");
                        }
                        if(portDirection == 0) {
                            if(log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicForPortResponse"
                                    + " - for physical level ID " + 
                                    physicalLevelID + ", output " + portNumber
                                    + ": " + mnemonic + ", " + 
                                    mnemonic.length());
                            }
                            portNumber -= getOutputStart(physicalLevelID);
                            // get the old label for comparison purpose.
                            String currentLabel = level.getDestLabel(portNumber);
                    
                            // there was a change!
                            if (! currentLabel.equals(mnemonic)) {
                                // add the command
                                destLabels.add(new DestLabelCommandImpl
                                        (new int[] {portNumber},
                                                level.getLevelId(), new String[] {mnemonic}));

                                // update the old label.
                                level.setDestLabel(portNumber, mnemonic);
                            }
                            // Recorded even when the label is unchanged, so category replies can
                            // resolve this mnemonic ID to the zero-based destination.
                            mnemonicIdOutputMap.put(new Integer(mnemonicID),
                                new Integer(portNumber));
                        } else if(portDirection == 1) {
                            if(log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicForPortResponse"
                                    + " - for physical level ID " + 
                                    physicalLevelID + ", input " + 
                                    portNumber + ": " + mnemonic + ", " +
                                    mnemonic.length());
                            }
                            portNumber -= getInputStart(physicalLevelID);
                    
                            // get the old label for comparison purpose.
                            String currentLabel = level.getSourceLabel(portNumber);
                    
                            // there was a change!
                            if (! currentLabel.equals(mnemonic)) {
                                // add the command
                                srcLabels.add(new SourceLabelCommandImpl
                                        (new int[] {portNumber}, 
                                                level.getLevelId(), new String[] {mnemonic}));
                        
                                // update the old label.
                                level.setSourceLabel(portNumber, mnemonic);
                            }
                            mnemonicIdInputMap.put(new Integer(mnemonicID),
                                new Integer(portNumber));
                        } else {
                            log.error("handleExtendedMnemonicForPortResponse" +
                                " - invalid port direction: " + portDirection +
                                " in command " + getStringCommand(commandInt));
                        }
                        break;
                    // alias types 513 to 528 are the aliases 0 to 15
                    case 513:
                    case 514:
                    case 515:
                    case 516:
                    case 517:
                    case 518:
                    case 519:
                    case 520:
                    case 521:
                    case 522:
                    case 523:
                    case 524:
                    case 525:
                    case 526:
                    case 527:
                    case 528:
                        if(log.isDebugEnabled()) {
                            log.debug("handleExtendedMnemonicForPortResponse -" 
                                + " mnemonic type : ALIAS");
                        }
                        if(portDirection == 0) {
                            if(log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicForPortResponse"
                                    + " - for physical level ID " + 
                                    physicalLevelID + ", output " + portNumber
                                    + ": alias :" + mnemonic + ", " + 
                                    mnemonic.length());
                            }
                            portNumber -= getOutputStart(physicalLevelID);
                    
                            String[] portAliases = level.getDestAliases(portNumber);
                            // The alias slot is type - 513, so type 515 writes slot 2; slots past
                            // the end of the level's alias array and unchanged texts are skipped.
                            // The array returned by getDestAliases is written, and the same text
                            // is copied into levelDestAliasesMap. A port seen for the first time
                            // gets a 16-slot array of empty strings, so slots not yet received are
                            // sent as empty strings.
                            if(mnemonicType - 513
                                      < portAliases.length &&
                              !portAliases[mnemonicType - 513]
                                         .equals(mnemonic)) {
                                portAliases[mnemonicType - 513]
                                       = mnemonic;
                                
                                Integer levelIdKey = new Integer(level.getLevelId());
                                if(!levelDestAliasesMap.containsKey(levelIdKey)) {
                                    levelDestAliasesMap.put(levelIdKey,
                                        new HashMap());
                                }
                                Map destAliasesMap = 
                                    (Map)levelDestAliasesMap.get(levelIdKey);
                                Integer destIdKey = new Integer(portNumber);
                                if(!destAliasesMap.containsKey(destIdKey)) {
                                    destAliasesMap.put(destIdKey, new String[] //16 aliases
                                        {"","", "","", "","", "","", "","", "","", "","", "",""});
                                }
                                String[] destAliases = 
                                    (String[])destAliasesMap.get(destIdKey);
                                destAliases[mnemonicType - 513] = mnemonic;
                            }
                        } else if(portDirection == 1) {
                            if(log.isDebugEnabled()) {
                                log.debug("handleExtendedMnemonicForPortResponse"
                                        + " - for physical level ID " + 
                                        physicalLevelID + ", input " + 
                                        portNumber + ": alias :" + mnemonic
                                        + ", " + mnemonic.length());
                                }
                                portNumber -= getInputStart(physicalLevelID);
                        
                                // Source twin of the destination alias branch above, writing slot
                                // type - 513 into both the level's source aliases and
                                // levelSrcAliasesMap.
                                String[] portAliases = level.getSrcAliases(portNumber);
                                if(mnemonicType - 513
                                          < portAliases.length &&
                                   !portAliases[mnemonicType - 513]
                                               .equals(mnemonic)) {

                                    portAliases[mnemonicType - 513]
                                        = mnemonic;
                                    
                                    Integer levelIdKey = new Integer(
                                            level.getLevelId());
                                    if(!levelSrcAliasesMap.containsKey(levelIdKey)) {
                                        levelSrcAliasesMap.put(levelIdKey,
                                            new HashMap());
                                    }
                                    Map srcAliasesMap = (Map)levelSrcAliasesMap
                                        .get(levelIdKey);
                                    Integer srcIdKey = new Integer(portNumber);
                                    if(!srcAliasesMap.containsKey(srcIdKey)) {
                                        srcAliasesMap.put(srcIdKey, new String[] //16 aliases
                                            {"","", "","", "","", "","", "","", 
                                             "","", "","", "",""});
                                    }
                                    String[] srcAliases =
                                        (String[])srcAliasesMap.get(srcIdKey);
                                    srcAliases[mnemonicType - 513]
                                        = mnemonic;
                                }
                        }
                        break;
                        
                        
                }
            }
            
        }
        // Sends the results once per reply: labels for type 0, and for alias types the whole
        // accumulated alias maps of every level, not only this reply's changes.
        switch (mnemonicType) {
            case 0:
                if(log.isDebugEnabled()) {
                    log.debug("handleExtendedMnemonicForPortResponse - mnemonic"
                            + " type : DEVICE");
                }
                sendBatchDestLabels(destLabels);
                sendBatchSourceLabels(srcLabels);
                break;
                
            case 513:
            case 514:
            case 515:
            case 516:
            case 517:
            case 518:
            case 519:
            case 520:
            case 521:
            case 522:
            case 523:
            case 524:
            case 525:
            case 526:
            case 527:
            case 528:
                
                sendBatchDestAliasesLabels(levelDestAliasesMap);
                sendBatchSrcAliasesLabels(levelSrcAliasesMap);
                break;
                
            default:
                if(log.isDebugEnabled()) {
                    log.debug("handleExtendedMnemonicForPortResponse - mnemonic"
                            + " type : " + mnemonicType);
                }
                break;
        }
        
    }
    
    /**
     * Parses a name-list reply that has no ports: type in int 5, count in int 6, then entries of
     * {mnemonic ID, text length, text} from byte 28. Types 6 and 7 update the source and
     * destination category maps. Afterwards, for those two types, every stored category whose ID
     * is absent from this reply counts as deleted: RouterManager gets a group command with action
     * 1 under the old name, and the ID is dropped from the map. One reply must therefore list all
     * categories of its type.
     */
    protected void handleExtendedMnemonicResponse (byte[] data) {
        if(log.isDebugEnabled()) {
            log.debug("handleExtendedMnemonicResponse - bytes" + data);
        }
        
        Map catIdNameTempMap = new HashMap();
        
        int fieldIndex = 5;
        
        int[] commandInt = getIntFromByte(data);
        
        int mnemonicType = commandInt[fieldIndex++];
        int  numberOfMnemonics = commandInt[fieldIndex++];
        int  mnemonicID, lengthPrefixed;
        int byteIndex = fieldIndex * 4;
        
        for(int i = 0; i < numberOfMnemonics; i++) {
            mnemonicID = getIntFrom4Bytes(ArrayUtils.subarray(data, byteIndex, 
                byteIndex + 4));
            lengthPrefixed = getIntFrom4Bytes(ArrayUtils.subarray(data, 
                byteIndex + 4, byteIndex + 8));

            int byteIndexStart = byteIndex + 8;
            int byteIndexEnd = byteIndexStart + lengthPrefixed;
            byte[] mnemonicBytes = ArrayUtils.subarray(data, byteIndexStart, 
                byteIndexEnd);
            String mnemonicTmp = null;
            try {
                mnemonicTmp = new String(mnemonicBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                log.error("handleExtendedMnemonicResponse - ", e);
                continue;
            }
            String mnemonic = mnemonicTmp.trim();
            byteIndex = byteIndexEnd;
            
            // Collects every ID in this reply, whatever its type, for the deletion check after the
            // loop.
            catIdNameTempMap.put(new Integer(mnemonicID), mnemonic);
            
            switch (mnemonicType) {

                case 6:
                    if(log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicResponse -" 
                            + " mnemonic type : SOURCE_CATEGORIES value: " 
                            + mnemonic);
                    }
                    // Has the same effect as storing the name whenever the ID is new or its name
                    // differs.
                    if (! srcCategoryIdNameMap.containsKey(
                           new Integer(mnemonicID)) || 
                     (srcCategoryIdNameMap.containsKey(new Integer(mnemonicID))
                     && !StringUtils.equals(
                           srcCategoryIdNameMap.get(
                                 new Integer(mnemonicID)), mnemonic)))
                    {
                        srcCategoryIdNameMap.put(new Integer(mnemonicID), mnemonic);
                    }
                    break;

                case 7:
                    if(log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicResponse -" 
                            + " mnemonic type : DESTINATION_CATEGORIES value: " 
                            + mnemonic);
                    }
                    if (! destCategoryIdNameMap.containsKey(
                            new Integer(mnemonicID)) || 
                       (destCategoryIdNameMap.containsKey(new Integer(mnemonicID))
                        && !StringUtils.equals(
                            destCategoryIdNameMap.get(
                                new Integer(mnemonicID)), mnemonic)))
                    {
                        destCategoryIdNameMap.put(new Integer(mnemonicID), mnemonic);
                    }
                    break;

                default:
                    if(log.isDebugEnabled()) {
                        log.debug("handleExtendedMnemonicResponse - mnemonic type : " 
                            + mnemonicType);
                    }
                    break;
            }     
        }
        
        // get ready to send'em!
        int removedCategoryID;

        Collection commandList;
        
        commandList = new LinkedList();
        
        switch (mnemonicType) {

            case 6 :
                for (Iterator i = 
                    getOldCategoriesToRemoveFromMap
                        (srcCategoryIdNameMap, catIdNameTempMap).iterator();
                        i.hasNext();) {
                    removedCategoryID = ((Integer)i.next()).intValue();
                    // The old name must be read before the map entry is removed just below.
                    commandList.add(new SrcGroupCommandImpl(
                        new SrcGroupImpl(
                            srcCategoryIdNameMap.get(removedCategoryID),
                            new int[] {1}
                        ), 
                        null, 1)
                    );
                    srcCategoryIdNameMap.remove(new Integer(removedCategoryID));
                }
                sendBatchSrcGroups(commandList);
                break;

            case 7:
                for (Iterator i =
                    getOldCategoriesToRemoveFromMap
                        (destCategoryIdNameMap, catIdNameTempMap).iterator();
                i.hasNext();) {
                    removedCategoryID = ((Integer)i.next()).intValue();
                    commandList.add(new DestGroupCommandImpl(
                        new DestGroupImpl(
                            destCategoryIdNameMap.get(removedCategoryID),
                            new int[] {1}
                        ),
                        null, 1));
                    // The old name must be read before the map entry is removed just below.
                    destCategoryIdNameMap.remove(new Integer(removedCategoryID));
                }
                sendBatchDestGroups(commandList);
                break;
        }
    }
    
    /**
     * Check which category ID's found in the old map do not appear in the
     * new map, since they represent categories to remove.
     *
     * @param oldCategoryIdNameMap the old category ID/Name map.
     * @param newCategoryIdNameMap the new category ID/Name map.
     *
     * @return a collection of the old category ID's to remove.
     */
    protected Collection<Integer> getOldCategoriesToRemoveFromMap
        (Map<Integer, String> oldCategoryIdNameMap, Map<Integer, String> newCategoryIdNameMap) {
        // Example: old IDs {1, 2, 3} and new IDs {1, 3} return [2]. An ID mapped to null in the
        // new map counts as absent. The old map is only read, so callers remove the returned IDs
        // afterwards.
        Collection<Integer> catToRemove = new ArrayList<>();

        for (Iterator iter = oldCategoryIdNameMap.keySet().iterator();
        iter.hasNext();) {
            int tempMnemonicID = ((Integer)iter.next()).intValue();
            String mnemonic = 
                newCategoryIdNameMap.get(new Integer(tempMnemonicID));
            if(mnemonic == null) {
                catToRemove.add(new Integer(tempMnemonicID));
            }
        }

        return catToRemove;
    }
    
    /**
     * Labels are already automatically handle by the driver.
     *
     * @return the flag isAutomaticLabelsUpdateEnabled.
     */
    protected boolean isAutomaticLabelsUpdateEnabled() {
        return true;
    }
    
    /**
     * Parses an unsolicited output change notification: the count is in int 4, then come 6-int
     * records from int 5 of change type, frame ID, absolute output, absolute input, an unread int
     * and status. With status 0, change type 0 gives a crosspoint, 1 a lock of type 0 and 3 a lock
     * of type 1; other change types are ignored. Crosspoints and locks are sent in separate
     * batches after all records.
     */
    protected void physicalOutputChanged(int[] commandInt) {
        Collection batch = new LinkedList();
        Collection lockBatch = new LinkedList();
        int fieldIndex = 4;
        int numberOfChanges = commandInt[fieldIndex++];
        for(int i = 0; i < numberOfChanges; i++) {
            int changeType = commandInt[fieldIndex];
            int physicalLevelID = commandInt[fieldIndex + 1];
            int destinationPort = commandInt[fieldIndex + 2] 
                - getOutputStart(physicalLevelID);
            int sourcePort = commandInt[fieldIndex + 3] 
                - getInputStart(physicalLevelID);
            int statusFlag = commandInt[fieldIndex + 5];
            
            
            // Status 20 disables the frame's level. If that leaves every level disabled, the
            // driver is reset and the method returns, dropping the records still unread and the
            // batches built so far. A status of 20 that does not trigger the reset also reaches
            // the error log below, since it is not 0.
            if (statusFlag == 20) {
                if (log.isDebugEnabled()) {
                    log.debug("physicalOutputChanged - router level must be offline");
                }
                PhysicalLevel level = getLevelByFrame(physicalLevelID);
                    level.setEnabled(false);
                    sendLevelState(new LevelStateCommandImpl(
                        level.getLevelId(), 1));
                if (allLevelsDisabled()) {
                    //The driver must be reset
                    mInitialized = false;
                    reset();
                    return;
                }
            }


            if(statusFlag == 0) {
                // A failure on one record, such as an unknown frame leaving level null, is logged
                // together with the whole message, and the loop goes on.
                try {
                    PhysicalLevel level = getLevelByFrame(physicalLevelID);
                    
                    if(changeType == 0L) {
                        batch.add(new CrosspointCommandImpl(sourcePort, 
                            destinationPort, level.getLevelId()));
                    } else if(changeType == 1L) {
                        
                        lockBatch.add(new LockCommandImpl(
                            new LockImpl(destinationPort, 
                                level.getLevelId(), "", Calendar.getInstance()),
                            0));
                        
                    } else if(changeType == 3L) {
                        
                        lockBatch.add(new LockCommandImpl(
                            new LockImpl(destinationPort, 
                                level.getLevelId(), "", Calendar.getInstance()), 
                            1));
                    }
                    
                } catch(Exception e) {
                    log.info(getStringCommand(commandInt), e);
                }
            } else {
                log.error("physicalOutputChanged - statusFlag: " + statusFlag);
            }
            fieldIndex += 6;
        }
        sendBatchCrosspoints(batch);
        sendBatchLocks(lockBatch);
    }
    
    /**
     * Linear search that returns the first level whose frame ID matches, or null when no level
     * uses that frame.
     */
    protected PhysicalLevel getLevelByFrame(int frameId) {
         
        PhysicalLevel level = null, goodLevel = null;

        // Synchronize with the levels list
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while (iter.hasNext()) {
                level = (PhysicalLevel)iter.next();
                if(level.getFrameId() == frameId) {
                    goodLevel = level;
                    break;
                }
            }

            return goodLevel;
        }
    }
    
    /**
     * Returns true for an empty level list; after the first enabled level the result stays false
     * for the rest of the loop.
     */
    protected boolean allLevelsDisabled(){
        boolean allDisabled = true;
        Level level = null;
        synchronized(m_levels) {
            Iterator iter = m_levels.iterator();
            while ( iter.hasNext() ) {
                level = (Level)iter.next();
                allDisabled = allDisabled && !level.isEnabled();
            }
        }
        return allDisabled;
    }
    
    /**
     * Forwards locks to RouterManager while holding its monitor and with its sending flag set,
     * clearing the flag after the last one. A lock on a disabled level first re-enables the level
     * and reports level state 0, and every level touched is marked updated. An empty batch returns
     * without touching RouterManager.
     */
    protected void sendBatchLocks(Collection<LockCommand> batch) {
        if(batch.size() > 0) {
            Iterator iter = batch.iterator();

            synchronized(RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);

                while(iter.hasNext()) {
                    LockCommand tmpLock = (LockCommand)iter.next();

                    PhysicalLevel level = (PhysicalLevel)getLevel( 
                        tmpLock.getLock().getLevel());

                    if (! level.isEnabled()) {
                        level.setEnabled(true);
                        sendLevelState(new LevelStateCommandImpl( 
                            level.getLevelId(), 0));
                    }

                    level.markUpdated();                    
                    RouterManager.getInstance().handleLock(tmpLock);
                }

                RouterManager.getInstance().setSending(false);
            }
        }
    }
    
    /**
     * Crosspoint counterpart of sendBatchLocks, with the same monitor, sending flag, re-enabling
     * and markUpdated steps.
     */
    protected void sendBatchCrosspoints(Collection<CrosspointCommand> batch) {
        if(batch.size() > 0) {
            Iterator iter = batch.iterator();

            synchronized(RouterManager.getInstance()) {
                RouterManager.getInstance().setSending(true);

                while(iter.hasNext()) {
                    CrosspointCommand cp = (CrosspointCommand)iter.next();
                    PhysicalLevel level = (PhysicalLevel)getLevel(cp.getLevel());

                    if (! level.isEnabled()) {
                        // getting crosspoints on a disabled
                        // level will enable it, warn
                        // RouterManager about that
                        level.setEnabled(true);
                        sendLevelState(new LevelStateCommandImpl(
                            level.getLevelId(), 0));
                    }

                    level.markUpdated();
                    RouterManager.getInstance().handleCrosspoint(cp);
                }

                RouterManager.getInstance().setSending(false);
            }
        }
    }

    /**
     * Delivers label changes through sendDestLabelChange under the RouterManager monitor with the
     * sending flag set; an empty batch returns at once.
     */
    protected void sendBatchDestLabels(Collection<DestLabelCommand> batch) {

        if (batch.isEmpty()) return;

        Iterator iter = batch.iterator();
        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                DestLabelCommand cmd = (DestLabelCommand)iter.next();
                // update the driver.
                sendDestLabelChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    protected void sendBatchSourceLabels(Collection<SourceLabelCommand> batch) {

        if (batch.isEmpty()) return;

        Iterator iter = batch.iterator();
        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                SourceLabelCommand cmd = (SourceLabelCommand)iter.next();
                // update the driver.
                sendSourceLabelChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }
    
    /**
     * Sends one alias command per port, holding all 16 slots numbered by aliasIds, for every level
     * and port in the map; an empty map returns at once.
     */
    protected void sendBatchDestAliasesLabels(Map<Integer, Map<Integer, String[]>> levelDestAliasesMap) {

        if (levelDestAliasesMap.isEmpty()) return;

        Iterator iter = levelDestAliasesMap.entrySet().iterator();
        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                Map.Entry levelAliasesMapEntry = (Map.Entry)iter.next();
                int levelId = ((Integer)levelAliasesMapEntry.getKey()).intValue();
                
                Iterator iterDestAliasesMap = ((Map)levelAliasesMapEntry.getValue()).entrySet().iterator();
                while(iterDestAliasesMap.hasNext()) {
                    Map.Entry destAliasesPair = (Map.Entry)iterDestAliasesMap.next();
                    DestAliasCommand cmd = new DestAliasCommandImpl(
                            aliasIds, levelId, ((Integer)destAliasesPair.getKey()).intValue(),
                            (String[])destAliasesPair.getValue());
                    // update the driver.
                    sendDestAliasChange(cmd);
                }
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Source twin of sendBatchDestAliasesLabels, delivered through sendSourceAliasChange.
     */
    protected void sendBatchSrcAliasesLabels(Map<Integer, Map<Integer, String[]>> levelSrcAliasesMap) {

        if (levelSrcAliasesMap.isEmpty()) return;

        Iterator iter = levelSrcAliasesMap.entrySet().iterator();
        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                Map.Entry levelAliasesMapEntry = (Map.Entry)iter.next();
                int levelId = ((Integer)levelAliasesMapEntry.getKey()).intValue();
                
                Iterator iterSrcAliasesMap = ((Map)levelAliasesMapEntry.getValue()).entrySet().iterator();
                while(iterSrcAliasesMap.hasNext()) {
                    Map.Entry srcAliasesPair = (Map.Entry)iterSrcAliasesMap.next();
                    SourceAliasCommand cmd = new SourceAliasCommandImpl(
                            aliasIds, levelId, ((Integer)srcAliasesPair.getKey()).intValue(),
                            (String[])srcAliasesPair.getValue());
                    // update the driver.
                    sendSourceAliasChange(cmd);
                }
            }
            RouterManager.getInstance().setSending(false);
        }
    }
    
    /**
     * Delivers group changes through sendDestGroupChange: additions with action 0 from
     * handleContentForCategoryResponse and removals with action 1 from
     * handleExtendedMnemonicResponse.
     */
    protected void sendBatchDestGroups(Collection<DestGroupCommand> batch) {

        if (batch.isEmpty()) return;

        Iterator iter = batch.iterator();
        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                DestGroupCommand cmd = (DestGroupCommand)iter.next();
                // send out those categories...
                // update the driver.
                sendDestGroupChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }

    /**
     * Source twin of sendBatchDestGroups, delivered through sendSrcGroupChange.
     */
    protected void sendBatchSrcGroups(Collection<SrcGroupCommand> batch) {

        if (batch.isEmpty()) return;

        Iterator iter = batch.iterator();


        synchronized(RouterManager.getInstance()) {
            RouterManager.getInstance().setSending(true);
            while(iter.hasNext()) {
                SrcGroupCommand cmd = (SrcGroupCommand)iter.next();
                // send out those categories...
                // update the driver.
                sendSrcGroupChange(cmd);
            }
            RouterManager.getInstance().setSending(false);
        }
    }
    
    /**
     * Stores each frame's first input and output number from the dimensions reply: the count is in
     * int 5, then come 6-int records of frame ID, an unread int, input start, input end, output
     * start and output end. Entries are keyed by the frame ID as a decimal string and hold
     * one-element arrays; a later reply overwrites them, and the end values are only logged.
     */
    protected void updatePhysicalLevel(int[] commandInt) {
        int fieldIndex = 5;
        
        int numberOfPhysicalLevels = commandInt[fieldIndex++];
        log.info("updatePhysicalLevel - There is " + numberOfPhysicalLevels + 
            " physical levels on the NV9000");
        
        for(int i = 0; i < numberOfPhysicalLevels; i++) {

            int physicalLevelID = commandInt[fieldIndex];
            int physicalLevelInputStart = commandInt[fieldIndex + 2];
            int physicalLevelInputEnd = commandInt[fieldIndex + 3];
            int physicalLevelOutputStart = commandInt[fieldIndex + 4];
            int physicalLevelOutputEnd = commandInt[fieldIndex + 5];
            log.info("updatePhysicalLevel - physical level ID" + 
                physicalLevelID + ": input " + physicalLevelInputStart + " to " +
                physicalLevelInputEnd + ", output " + physicalLevelOutputStart +
                " to " + physicalLevelOutputEnd);
            mInputStart.put(String.valueOf(physicalLevelID),
                new int[]{physicalLevelInputStart});
            mOutputStart.put(String.valueOf(physicalLevelID),
                new int[]{physicalLevelOutputStart});
            
            fieldIndex += 6;
        }
    }
        
    /**
     *
     * Used for locks and crosspoints commands buffer when the amount of commands
     *
     * to send is too big and we need to group them to limit sending flood.
     *
     */

    class NVisionSender extends Thread {

        /**
         * Pending take and lock records shared between the producer methods and this thread; every
         * access holds its monitor, and notify wakes the thread waiting in run.
         */
        private LinkedList m_buffer = new LinkedList();

        /**
         * Quiet window in milliseconds: the thread keeps waiting in steps of this length until the
         * buffer size stays the same for a full step.
         */
        private long m_timeout = 10; // give it a few msec

        /**
         * Buffer size seen before the latest wait, compared after it to detect new arrivals.
         */
        private int bufferSize;
        
        /**
         * Records must have length 4 for takes or 3 for locks; run removes and drops any other
         * length.
         */
        public void addCommand(int[] command) {

            synchronized(m_buffer) {

                m_buffer.add(command);

                m_buffer.notify();      
            }
        }

        /**
         * Loops for the thread's lifetime: sleeps until a record arrives, waits until arrivals
         * pause for m_timeout, drains the buffer into take and lock lists by record length, and
         * then sends them outside the buffer's monitor so producers are not blocked while messages
         * go out. A burst of 300 takes queued within a few milliseconds therefore leaves as one
         * message rather than 300.
         */
        @Override
        public void run() {

            try {

                while(true) {

                    Vector crosspointCommand = new Vector();
                    Vector lockCommand = new Vector();

                    synchronized(m_buffer) {

                        // Looping rather than waiting once guards against waking with the buffer
                        // still empty.
                        while(m_buffer.size() == 0) {

                            m_buffer.wait();
                        }

                        // wait releases the monitor, so producers can keep adding; the loop ends
                        // once a full m_timeout passes with no change in size.
                        do {
                            bufferSize = m_buffer.size();
                            m_buffer.wait(m_timeout);

                        }
                        while(bufferSize != m_buffer.size()); // some new commands have reached the buffer

                        // Records are sorted by length: 4 ints is a take and 3 a lock, and any
                        // other length is removed without being sent.
                        while(!m_buffer.isEmpty()) {
                            int[] firstCommand = (int[])m_buffer.getFirst();
                            
                            // get the command length to put in the correct command queue
                            if(firstCommand.length == 4) {
                                
                                crosspointCommand.add(firstCommand);
                            } else if(firstCommand.length == 3) {
                                
                                lockCommand.add(firstCommand);
                            }
                            m_buffer.removeFirst();
                        }
                    }

                    // Takes from the same drain are submitted before locks.
                    if(!crosspointCommand.isEmpty()) {
                        
                        submitCrosspointCommands(crosspointCommand);
                    }

                    if(!lockCommand.isEmpty()) {
                        
                        submitLockCommands(lockCommand);
                    }
                }
            } catch(InterruptedException ex) {
                
                // Interruption, as sent by stop, discards any queued records and ends the thread.
                m_buffer.clear();

                return;
            }
        }
    }

    /**
     * Starts the driver and then the sender thread; Thread.start may be called only once per
     * thread object, so the sender cannot be started a second time.
     */
    @Override
    public void start() {

        super.start();

        m_sender.start();
    }


    /**
     *
     * Stops the driver.
     *
     */
    @Override
    public void stop() {
    
        // The sender is interrupted before the driver stops, which discards records still queued.
        m_sender.interrupt();
    
        super.stop();
    }
    
    /**
     * Disables all the levels.
     */
    private void reset() {

		// Disables every level, reports level state 1 for each and marks it updated.
		// physicalOutputChanged calls it once all levels are disabled, after clearing mInitialized
		// so that the next poll starts initialization again.
		PhysicalLevel level;
      synchronized(m_levels) {
          Iterator iter = m_levels.iterator();
          while(iter.hasNext()) {
            level = (PhysicalLevel)iter.next();

            level.setEnabled(false);
            sendLevelState(new LevelStateCommandImpl( level.getLevelId(), 1));

            log.info("reset -"+ " level " + level.getLevelName() +
                " " + level.getFrameId() + " disabled");

            level.markUpdated();
          }
      }
    }
}
