/*
 * Drives a router over a binary protocol where every message is a sequence of 32-bit big-endian
 * words: a 4-word header (protocol id, sequence number, byte count, command code) followed by
 * command data. Take, LPR lock and release, output status and health requests are built as int
 * arrays, converted by getByteFromInt and queued on m_handler. Received bytes enter through
 * handleBitstream, are queued to the Dispatcher thread, reassembled or split by handleOneCommand
 * and routed by command code in handleOneCompleteCommand. Take and LPR requests are remembered per
 * sequence number in requestInfoMap and requestLockInfoMap so each reply status can be matched to
 * its command, and over UDP getPollCommand resends requests left unanswered past
 * getStandardTimeout. Output status replies are compared with each level's cached crosspoints and
 * with lockDestMap, so only differences, plus the first lock state seen per output, reach
 * RouterManager; start must run before any reply is parsed.
 */
package com.briberia.icontrol.routers.nv0016;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Router driver for devices emulating NP0016.
 *
 */
public class Np0016 extends PhysicalRouterDeviceOwner
{
    private static final Logger log = Logger.getLogger(Np0016.class);
    /**
     * Read once when the class loads; when the property is "true",
     * sendGetMultipleIOXMExtendedStatusCommand concatenates its request with itself so the same 32
     * bytes go out twice in one submission.
     */
    private static final boolean SEND_IOXM_EXTENDED_STATUS_TWICE = Boolean.parseBoolean(System.getProperty("com.briberia.icontrol.routers.np0016.sendIOXMExtendedTwice", "false"));
    /**
     * Owns the thread that parses incoming data; handleBitstream only queues raw chunks here, so
     * all parsing, reply matching and RouterManager updates run on that one thread in arrival
     * order. start starts it and stop interrupts it.
     */
    private Dispatcher m_dispatcher = new Dispatcher();
    /**
     * Returned by getPortProperties; createDevice reads its "ipaddress" and "type" keys to choose
     * between UDP and TCP behaviour.
     */
    protected Properties m_properties = new Properties();

    /**
     * Set on every chunk handleBitstream receives, complete or not; getPollCommand treats a gap
     * above TIMEOUT as a lost connection. Its starting value of 0 does no harm because that check
     * also requires initialized.
     */
    private long lastMessageReceivedTimestamp;
    /**
     * Refreshed only when an IOXM or system status reply is parsed, not when a request is sent, so
     * while the router stays silent getHealthStatusCommand repeats its requests each time
     * IOXM_REFRESH_TIMEOUT has passed.
     */
    private long lastIOXMReceivedTimestamp;
    /**
     * Becomes true on the first output status reply and false again in reset; the connection
     * timeout and the health refresh are both skipped until it is true.
     */
    private boolean initialized = false;
    /**
     * Shared counter for the sequence word of every request; the health and status builders use it
     * and then increment it, while the take and LPR paths also increment it before the first chunk
     * and after every chunk, so some values are skipped.
     */
    private int sequenceNumber = 0;
    /**
     * Take requests awaiting TAKE_COMMAND_RESPONSE, keyed by the sequence number sent; each value
     * keeps the chunk's commands in wire order so parseTakeCommand can match status word i to
     * command i. Every access synchronizes on the map itself, because the Dispatcher thread
     * removes answered entries while getPollCommand may resend from it.
     */
    private Map<Integer, RequestInfo> requestInfoMap = new HashMap<Integer, RequestInfo>();
    /**
     * Same bookkeeping as requestInfoMap for SET_OUTPUT_LPR requests, answered by
     * MULTIPLE_STATUS_COMMAND_RESPONSE and consumed by parseLockCommand.
     */
    private Map<Integer, RequestInfo> requestLockInfoMap = new HashMap<Integer, RequestInfo>();
    /**
     * Destinations locked : keys level id and Destination (see lockKey), value true (locked), false (unlocked)
     */
    private Map<String,Boolean> lockDestMap = new HashMap<String,Boolean>();

    public static int TAKE_COMMAND_RETRY = 3;
    /**
     * Header length in words; a message shorter than HEADER_SIZE * 4 = 16 bytes cannot be read
     * yet, which is why isCommandComplete and getHeaderInt test against it.
     */
    public static int HEADER_SIZE = 4;
    
    /**
     * Word positions shared by every message, not byte offsets; multiply by 4 for the byte
     * position, so the byte count field is read from byte 8.
     */
    public static final int PROTOCOL_ID_INDEX = 0;
    public static final int SEQUENCE_NUMBER_INDEX = 1;
    public static final int BYTE_COUNT_INDEX = 2;
    public static final int PROTOCOL_COMMAND_INDEX = 3;
    public static final int COMMAND_DATA_START_INDEX = 4;
    
    /**
     * Written into word 0 of every request; replies are dispatched on their command word alone and
     * this value is not checked on input.
     */
    public static final int PROTOCOL_ID = 12;
    
    /**
     * Request command codes, placed in word 3; GET_SYSTEM_STATUS_COMMAND serves both the router
     * frame and the IOXM overall status requests, which differ only in their flag word.
     */
    public static final int TAKE_COMMAND = 0x50;
    public static final int SET_OUTPUT_LPR_COMMAND = 0x51;
    public static final int GET_OUTPUTS_STATUS_COMMAND = 0x52;
    public static final int PORT_PRESENT_COMMAND = 0x4000;
    public static final int GET_SYSTEM_STATUS_COMMAND = 0x5000;
    public static final int GET_IOXM_STATUS_COMMAND = 0x6a;
    
    /**
     * A reply code is the request code with the top bit set, so a take (0x50) is answered by
     * 0x80000050; as signed ints these values are negative, and getIntFromByte reproduces them
     * exactly because it assembles all 32 bits.
     */
    public static final int GET_SYSTEM_STATUS_COMMAND_RESPONSE = 0x80005000;
    public static final int GET_IOXM_STATUS_COMMAND_RESPONSE = 0x8000006A;
	public static final int ROUTER_PARTITION_COMMAND_RESPONSE = 0x80000059;
    public static final int GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE = 0x80000052;
    public static final int PORT_PRESENT_COMMAND_RESPONSE = 0x80004000;
    public static final int TAKE_COMMAND_RESPONSE = 0x80000050;
    public static final int MULTIPLE_STATUS_COMMAND_RESPONSE = 0x80000002;
    /**
     * The bare top bit reports that the router refused the previous request;
     * handleOneCompleteCommand then inspects lastCommandSent to decide which feature to turn off.
     */
    public static final int ERROR_COMMAND_RESPONSE = 0x80000000;
    
    public static final int SEQUENCE_NUMBER_INDEX_RESPONSE =  4;
    /**
     * Word positions in a GetStatusOfOutputs reply: format, level (a frame id), first output
     * (1-based) and output count; the per-output entries start at word 9.
     */
    public static final int GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE =  5;
    public static final int GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE =  6;
    public static final int GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE =  7;
    public static final int GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE =  8;

    /**
     * Word offsets inside each 4-word take entry appended after the 5-word request head; source
     * and destination go on the wire 1-based.
     */
    public static final int TAKE_DATA_LEVEL_NUMBER_INDEX = 0;
    public static final int TAKE_DATA_LPR_ID_INDEX = 1;
    public static final int TAKE_DATA_SOURCE_INDEX = 2;
    public static final int TAKE_DATA_DESTINATION_INDEX = 3;
    /**
     * Word 4 of a take request; sendTakeCommand overwrites it per chunk with the number of entries
     * in that chunk.
     */
    public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX = 4;

    /**
     * Take reply layout: word 4 echoes the request's sequence number, and word 5 gives the number
     * of status words that follow from word 6.
     */
    public static final int TAKE_COMMAND_ORIG_SEQUENCE_NUMBER_RESPONSE = 4;
    public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE = 5;

    
    public static final int TALLY_COMMAND_SIZE = 7;
    public static final int TALLY_COMMAND_CONNECTION_DATA_SIZE = 2;
        
    public static final int PORT_PRESENT_COMMAND_SIZE = 4;
    
    /**
     * Status value meaning success in take, LPR, output status and port present replies; any other
     * value causes that entry to be skipped.
     */
    public static final int SUCCESS_STATUS = 0;
    
    
    /**
     * Word 5 of a port present reply; only a success value there marks the levels as alive.
     */
    public static final int PORT_PRESENT_STATUS_INDEX_RESPONSE = 5;
    
    
    /**
     * Word 4 of an LPR request, holding the number of 4-word LPR entries that follow.
     */
    public static final int SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX = 4;
    /**
     * LPR reply layout: word 4 is the request's sequence number and word 6 the count of per-entry
     * status flags starting at word 7; parseLockCommand does not read the overall flag at word 5.
     */
    public static final int MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX = 4;
    public static final int MULTIPLE_STATUS_OVERALL_STATUS_FLAG_RESPONSE_INDEX = 5;
    public static final int MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX = 6;
    public static final int MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX = 7;
    /**
     * Word offsets inside each 4-word LPR entry: frame id, 1-based output, action, LPR id.
     */
    public static final int LPR_DATA_LEVEL_NUMBER_INDEX = 0;
    public static final int LPR_DATA_OUTPUT_INDEX = 1;
    public static final int LPR_DATA_LPR_ACTION_INDEX = 2;
    public static final int LPR_DATA_LPR_ID_INDEX = 3;
        
    /**
     * LPR id written into every take and LPR entry this driver sends.
     */
    public static final int MIRANDA_LPR_ID = 0xF001;
    /**
     * Action word of an LPR entry: lock commands (type 0) send LOCK_ACTION and unlock commands
     * (type 1) send FORCE_RELEASE_ACTION; any other type leaves the word at 0.
     */
    public static final int LOCK_ACTION = 0x01;
    public static final int FORCE_RELEASE_ACTION = 0x10;
    /**
     * Per-output LPR states in format 2 status replies; parseGetStatusOfOutputsCommand maps locked
     * to lock type 0 and released to unlock type 1.
     */
    public static final int LPR_STATE_LOCKED = 0x01;
    public static final int LPR_STATE_RELEASED = 0x00;
    /**
     * GetStatusOfOutputs command definitions   
     */
    public static final int GET_OUTPUT_STATUS_COMMAND_LENGHT = 8;
    /**
     * Word positions in the 8-word (32-byte) GetStatusOfOutputs request.
     */
    public static final int OUTPUT_STATUS_FORMAT_INDEX = 4;
    public static final int LEVEL_NUMBER_INDEX = 5;
    public static final int STARTING_OUTPUT_INDEX = 6;
    public static final int NUMBER_OF_OUTPUT_INDEX = 7;

    /**
     * GetStatusOfOutputs command response definitions
     */
    public static final int CROSSPOINT_OUTPUT_STATUS_FORMAT = 1;
    /**
     * Format 2 asks for crosspoint and LPR state, giving 4 words per output in the reply, where
     * format 1 gives 2. sendTakeCommand and sendLPRCommand also put format 1's value in their
     * count word as a placeholder that each chunk overwrites.
     */
    public static final int CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT = 2;
    
    /**
     * Both system status requests are 5 words long, so their byte count word is 20.
     */
    public static final int GET_SYSTEM_STATUS_COMMAND_LENGHT = 5;
    public static final int GET_IOXM_STATUS_COMMAND_LENGHT = 5;
    
    /**
     * Flag in word 4 of a GET_SYSTEM_STATUS request choosing router frame status or IOXM overall
     * status; the error handler compares the refused request's word 4 with these to know which
     * variant failed.
     */
    public static final byte SYSTEM_FORMAT_FLAG_ROUTER = 0x02;
    public static final byte SYSTEM_FORMAT_FLAG_IOXM = 0x04;
    /**
     * Flag for GET_IOXM_STATUS requests, echoed in word 5 of the reply: 0 asks for all local frame
     * slots and is parsed from words, 4 asks for multiple extended status and is parsed from
     * bytes.
     */
    public static final byte ALL_LOCAL_FRAME_IOXM_SLOTS = 0x00;
    public static final byte MULTIPLE_EXTENDED_IOXM_STATUS = 0x04;
    
    /**
     * Largest number of entries per take or LPR request; larger batches are split, so a full chunk
     * is 20 + 509 * 16 = 8164 bytes.
     */
    int maxCmdTakes = 509;
    int maxCmdLPR = 509;
    /**
     * Outputs asked for per GetStatusOfOutputs request, and also the margin
     * parseGetStatusOfOutputsCommand uses to recognise the last chunk of a round.
     */
    int maxOutputStatusPerPolling = 64;
    
    // GSM probes state
    private Np0016GSMDispatcher gsmDispatcher = null;
    /**
     * Cleared when the router answers an IOXM overall status request with an error; from then on
     * getHealthStatusCommand sends the router frame status request instead. Nothing in this class
     * sets it back to true.
     */
    private boolean supportIOXMCmd = true;
    /**
     * Cleared when an error reply matches the pending extended IOXM request; getPollCommand sets
     * it back to true when the connection times out while an extended request is pending.
     */
    private boolean supportIOXMExtendedCmd = true;
    /**
     * Sequence number of the outstanding multiple extended IOXM request, captured by
     * handleLastCommandSent; 0 means none is pending, and any IOXM reply resets it to 0.
     */
    private int lastIOXMExtendedCmdSequence = 0;
	/**
	 * Copy of the last bytes sent, read when an ERROR_COMMAND_RESPONSE arrives to see which
	 * request was refused.
	 */
	private byte[] lastCommandSent = null; 
	/**
	 * Time the last GetStatusOfOutputs request went out, set by handleLastCommandSent;
	 * sendGetOutputStatusCmd uses it to keep OUTPUT_STATUS_REQ_FREQ between requests.
	 */
	private long last64OutputStatusRequestTime = 0;
    /**
     * True until the first output status reply; while true each getPollCommand starts a status
     * round, and afterwards new rounds are started from the reply handler.
     */
    private boolean firstPoll = true;
    // When lastPollResponse is true, we have received the GetOutputStatus response for the last level,
    // so a new round of output status requests can be sent
    private boolean lastPollResponse = true;
    /**
     * Minimum spacing in milliseconds between two GetStatusOfOutputs requests.
     */
    private static int OUTPUT_STATUS_REQ_FREQ = 500;
    /**
     * Static yet overwritten by every constructor from a system property, so all instances share
     * whichever value was parsed last.
     */
    private static long IOXM_REFRESH_TIMEOUT = 5 * 1000;
    
    // this timeout is used to re-init the connection if we don't get a response
    // within this timeout
    private static int TIMEOUT = 15 * 1000;
    
    /**
     * Set by createDevice when the port type is "udp"; it enables resends, shortens
     * getStandardTimeout to 1 s, turns health status off, keeps lastPollResponse true and switches
     * checkDeadLevels to this class's 20 s rule.
     */
    private boolean isUDPProtocol = false;
     
    /**
     *  This variable contains the first part of a character string received from the router
     *  when reading from the TCP socket
     */
    private byte[] mIncompleteCommand = null;
    
    /**
     * The refresh timeout property is parsed with Long.parseLong, so a non-numeric value makes
     * construction throw NumberFormatException.
     */
    public Np0016()
    {
        super();
        log.info("<init>");
        IOXM_REFRESH_TIMEOUT = Long.parseLong(System
            .getProperty("com.briberia.icontrol.routers.np0016.IOXM_REFRESH_TIMEOUT", "5000"));
    }
    
    /**
     * The "type" property must be present, since equalsIgnoreCase is called on it directly. For
     * UDP, a failure to resolve the address or to register with the broadcast listener is only
     * logged, and the superclass still creates the device.
     */
    @Override
    public Device createDevice() throws Exception
    {
        log.debug("createDevice - NP0016");
        
        // we check if we are using the UDP protocol, and in that case we do some network configuration
        Properties portProperties = getPortProperties();
        String address = portProperties.getProperty("ipaddress");
        if (log.isDebugEnabled())
        {
            log.debug("createDevice - device address: " + address);
        }
        
        if (portProperties.getProperty("type").equalsIgnoreCase("udp"))
        {
            isUDPProtocol = true;
            
            // register this device with the broadcast listener for its address
            try
            {
            	InetAddress inetAddress = InetAddress.getByName(address);
    			Np0016BroadcastListener.getInstance().addListener(this, inetAddress);
            }
            catch (Throwable e)
            {
            	log.error("createDevice - ", e);
            }
        }
        
        return super.createDevice();
    }
    
    /**
     * Runs periodic housekeeping and always returns null, so the caller gets no poll message to
     * send; any requests are queued on m_handler directly. Example: with initialized true and the
     * last chunk received at t = 0, a call at t = 16000 ms sees 16000 > TIMEOUT and either clears
     * a pending extended IOXM request or resets the driver.
     */
    public byte[] getPollCommand()
    {
        // we re-initialze every 15 seconds if we don't get an answer
        // in that case if we lock a port outside of Diamond and don't
        // let go of the lock, we need to know we have an active connection
        // to do the Get status of all
        
        long currentTimeMillis = System.currentTimeMillis();
        long difference = currentTimeMillis - lastMessageReceivedTimestamp;
        if (initialized && difference > TIMEOUT)
        {
        	// a pending extended IOXM status query does not reinitialize the driver
        	if(lastIOXMExtendedCmdSequence != 0)
        	{
        		// Only the pending state is cleared here and lastMessageReceivedTimestamp is not
        		// refreshed, so if nothing arrives the next poll finds the gap still above TIMEOUT
        		// and resets.
        		supportIOXMExtendedCmd = true; // Try it again
        	    lastIOXMExtendedCmdSequence = 0;
        	} else
        	{

	            log.info("getPollCommand - we may have lost connection, re-initializing");
	            reset();
        	}
        }
        
        // for each poll we verify if we need to re-send any take command
        if (isUDPProtocol)
        {
            // Resends happen only over UDP; over TCP a timed-out entry stays in its map until a
            // reply or reset removes it.
            verifyThatWeNeedToResendTakeCommand();
            verifyThatWeNeedToResendLockCommand();
        }
        
        // Until the first output status reply, every poll queues another round. Over TCP
        // requestOutputsStatus then sets lastPollResponse to false, so later polls send nothing
        // until the reply to the last chunk arrives; over UDP the flag stays true and every poll
        // sends a full round.
        if (firstPoll)
        {
            // do the requests of output status
            requestOutputsStatus();
        }
        
        return null;
    }
    
    /**
     * A dropped connection is handled like a timeout: everything pending is discarded and the next
     * poll starts a full status round.
     */
    public void handleLostConnection()
    {
        // when we are no longer connected, we cleanup everything
        if (log.isDebugEnabled())
        {
            log.debug("handleLostConnection - TCP connection might be lost");
        }
        reset();
    }
    
    /**
     * Restores the state of a fresh connection: pending take and LPR requests are dropped, the
     * lock cache is emptied so the next status round reports every output's lock state again, and
     * firstPoll plus lastPollResponse make the next getPollCommand request all outputs.
     * sequenceNumber and the IOXM support flags keep their values.
     */
    private void reset()
    {
        log.debug("reset - Reseting driver");
        initialized = false;
        // we flush all information 
        synchronized (requestInfoMap)
        {
            requestInfoMap.clear();
        }
        synchronized (requestLockInfoMap)
        {
            requestLockInfoMap.clear();
        }
        synchronized (lockDestMap)
        {
            lockDestMap.clear();
        }
       
        firstPoll = true;
        lastPollResponse = true;
        
        // we unregister alarm
        // it is possible that an alarm is received from the router
        // between now and we when are re-registered, we might
        // miss that message and it might create a problem later
        // we need to develop a better mechanism
        if (gsmDispatcher != null)
        {
            gsmDispatcher.unregisterAlarms();
        }
    }


    /**
     * Called with each message as it is sent; msg must hold at least 20 bytes, because words 3 and
     * 4 are read from bytes 12 and 16.
     */
    public void handleLastCommandSent(byte[] msg)
    {
	   
	  if (log.isDebugEnabled())
	  {
	      log.debug("handleLastCommandSent - command sent bytes: " + getStringMessage(msg));
	  }
	   
	    // we store last command sent because if we receive
	    // an error, we will have that information to read
	    // in the response command
	    lastCommandSent = ArrayUtils.clone(msg);
	    int protocolCommand = getIntValueAtIndex(msg, 12);
	    int commandData = getIntValueAtIndex(msg, 16);
	    
	    // Only status polls are timed, feeding the spacing rule in sendGetOutputStatusCmd.
	    if (protocolCommand == GET_OUTPUTS_STATUS_COMMAND)
	    {
	        // need a record timestamp  of time of 64 output for diamond polling time
	        last64OutputStatusRequestTime = System.currentTimeMillis();
	    }
	    // Keeping the sequence number (bytes 4 to 7) of an outgoing multiple extended IOXM request
	    // lets getPollCommand and the error handler recognise it as pending.
	    if (protocolCommand == GET_IOXM_STATUS_COMMAND && commandData == MULTIPLE_EXTENDED_IOXM_STATUS)
	    {
	        lastIOXMExtendedCmdSequence = getIntValueAtIndex(msg, 4);
	    }
	    
    } 
    
    /**
     * Over TCP the answer comes from the enableIOXM system property, default false; an error reply
     * to the router frame status request sets that property to "false" at run time, which affects
     * every instance in the JVM.
     */
    public boolean supportHealthStatus()
    {
    	// Compact routers don't support health status
    	if (isUDPProtocol)
    	{
    		log.debug("supportHealthStatus - Compact routers don't support health status");
    		
    		return false;
    	}
    	
        if(log.isDebugEnabled())
        {
            log.debug("supportHealthStatus - ");
        }
        
        try
        {
            return Boolean.parseBoolean(System.getProperty("com.briberia.icontrol.routers.np0016.enableIOXM", "false"));
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * @return null if we don't want to send any health status command
     */
    public byte[] getHealthStatusCommand()
    {
        // The GSM dispatcher is created lazily on the first health call; the IOXM and system
        // status reply handlers use it without a null check, so they rely on this method having
        // run before those replies arrive.
        if (gsmDispatcher == null) {
            gsmDispatcher = new Np0016GSMDispatcher(getRouterName());
        }
        
        long currentTimeMillis = System.currentTimeMillis();
        long difference = currentTimeMillis - lastIOXMReceivedTimestamp;
        // Requests go out only after the first output status reply and once IOXM_REFRESH_TIMEOUT
        // has passed since the last health reply; with the default 5000 ms, a last reply at t =
        // 10000 and a call at t = 15001 sends, because 5001 > 5000.
        if (initialized && difference > IOXM_REFRESH_TIMEOUT)
        {
            // While the IOXM overall request is supported, the extended request follows it if also
            // supported; once the router has refused the overall request, only router frame status
            // is asked for.
            if (supportIOXMCmd)
            {
                sendGetIOXMOverAllStatusCmd();
                // By default support IOXMExtended
                if ( supportIOXMExtendedCmd)
                {
                    sendGetMultipleIOXMExtendedStatusCommand();
                }
            }
            else
            {
                // send RouterFrameStatus cmd
                sendGetRouterFrameStatusCmd();
            }
            
        }
        // Always null, because the requests are submitted directly rather than returned.
        return null;
    }
    
    private void sendGetRouterFrameStatusCmd()
    {
        // Five words, 20 bytes on the wire: 00 00 00 0C, the sequence number, 00 00 00 14, 00 00
        // 50 00, 00 00 00 02.
        int[] message = new int[GET_SYSTEM_STATUS_COMMAND_LENGHT];
            
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
        message[BYTE_COUNT_INDEX] = GET_SYSTEM_STATUS_COMMAND_LENGHT * 4;
        message[PROTOCOL_COMMAND_INDEX] = GET_SYSTEM_STATUS_COMMAND;
        message[COMMAND_DATA_START_INDEX] = SYSTEM_FORMAT_FLAG_ROUTER; // Last byte - the flags
        
        byte[] byteFromInt = getByteFromInt(message);
        if(log.isDebugEnabled())
        {
            log.debug("sendGetRouterFrameStatusCmd - " + getStringMessage(byteFromInt));
        }
        m_handler.submitMessage(byteFromInt);
    }
    
    private void sendGetIOXMOverAllStatusCmd()
    {
        int[] message = new int[GET_IOXM_STATUS_COMMAND_LENGHT];
        
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
        message[BYTE_COUNT_INDEX] = GET_IOXM_STATUS_COMMAND_LENGHT * 4;
        // Same command code as the router frame status request; only the flag word differs, and an
        // error reply is attributed to one or the other by that flag.
        message[PROTOCOL_COMMAND_INDEX] = GET_SYSTEM_STATUS_COMMAND;
        message[COMMAND_DATA_START_INDEX] = SYSTEM_FORMAT_FLAG_IOXM; // Last byte
    
        byte[] byteFromInt = getByteFromInt(message);
        if(log.isDebugEnabled())
        {
            log.debug("sendGetIOXMOverAllStatusCmd - " + getStringMessage(byteFromInt));
        }
        m_handler.submitMessage(byteFromInt);
    }
    
    /**
     * Detects which of the take commands have timeout, take them out of the sending queue,
     * and re-send them
     */
    private void verifyThatWeNeedToResendTakeCommand()
    {
        long currentTimeMillis;
        if (log.isDebugEnabled())
        {
            log.debug("verifyThatWeNeedToResendTakeCommand - ");
        }

        // The map lock is held across the whole scan, including the resends, so a take reply
        // parsed meanwhile waits until resending is finished.
        synchronized (requestInfoMap)
        {
        	// we have nothing here, nothing to do
        	if (requestInfoMap.isEmpty())
        	{
        		return;
        	}
        	
        	// we make a copy of the information
        	Map sortedMap = new TreeMap(requestInfoMap);
        	// Iterates over a sorted copy so entries can be removed from the real map inside the
        	// loop, and the lowest sequence numbers are resent first.
        	for (Iterator iterator = sortedMap.values().iterator(); iterator.hasNext();)
			{
        		RequestInfo requestInfo = (RequestInfo) iterator.next();
        		
        		currentTimeMillis = System.currentTimeMillis();
                long resetTimeout = getStandardTimeout();
                
                // Example over UDP: an entry stamped at t = 1000 is resent by a poll at t = 2001.
                // The resend keeps the original stamp, so until a reply removes the entry it
                // qualifies again on every later poll and goes out each time under a new sequence
                // number.
                if ((currentTimeMillis - requestInfo.getTimeStamp()) > resetTimeout)
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("verifyThatWeNeedToResendTakeCommand - we have " +
                                "timeout re-sending take command for requestInfo: " +
                                requestInfo);
                    }
                 
                    // we need to clean the write waiting queue
                    m_handler.setWaitState(0);
                    // we remove the information that the information has been attempted to be sent
                    requestInfoMap.remove(new Integer(requestInfo.getSequenceNumber()));
                    LinkedList crosspointCommandList = requestInfo.getCommandList();
                    
                    // we resend the take command but with different sequence number
                    int seqNumber = requestInfo.getSequenceNumber();
                    long currentTimeStamp = requestInfo.getTimeStamp();
                    // The resend gets a fresh sequence number, so a late reply to the old number
                    // finds no entry and is only logged by parseTakeCommand.
                    seqNumber = sequenceNumber++;
                    sendTakeCommandAgain(crosspointCommandList, seqNumber, currentTimeStamp);
                }

			}
        }
    }
    
    /**
     * Detects which of the lock commands have timeout, take them out of the sending queue,
     * and re-send them
     */
    private void verifyThatWeNeedToResendLockCommand()
    {
        long currentTimeMillis;
        if (log.isDebugEnabled())
        {
            log.debug("verifyThatWeNeedToResendLockCommand - ");
        }
        
        // Same scan as for take requests, applied to LPR requests; the map lock is held while
        // sendLPRCommand puts the resent chunk back into this same map, which works because Java
        // monitors are reentrant.
        synchronized (requestLockInfoMap)
        {
        	// we have nothing here, nothing to do
        	if (requestLockInfoMap.isEmpty())
        	{
        		return;
        	}
        	
        	// we make a copy of the information
        	Map sortedMap = new TreeMap(requestLockInfoMap);
        	for (Iterator iterator = sortedMap.values().iterator(); iterator.hasNext();)
			{
        		RequestInfo requestInfo = (RequestInfo) iterator.next();
        		
        		currentTimeMillis = System.currentTimeMillis();
                long resetTimeout = getStandardTimeout();
                
                if ((currentTimeMillis - requestInfo.getTimeStamp()) > resetTimeout)
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("verifyThatWeNeedToResendLockCommand - we have " +
                                "timeout re-sending lock command for requestInfo: " +
                                requestInfo);
                    }
                 
                    // we need to clean the write waiting queue
                    m_handler.setWaitState(0);
                    // we remove the information that the information has been attempted to be sent
                    requestLockInfoMap.remove(new Integer(requestInfo.getSequenceNumber()));
                    LinkedList lockCommandList = requestInfo.getCommandList();
                    
                    // we resend the lock command but with different sequence number
                    int seqNumber = requestInfo.getSequenceNumber();
                    long currentTimeStamp = requestInfo.getTimeStamp();
                    // A fresh sequence number is used, so a reply to the old one finds nothing in
                    // requestLockInfoMap and is logged by parseLockCommand.
                    seqNumber = sequenceNumber++;
                    sendLPRCommandAgain(lockCommandList, seqNumber, currentTimeStamp);
                }

			}
        }
	}

	public Properties getPortProperties()
	{
		return m_properties;
	}


	/**
	 * Queues one round of GetStatusOfOutputs requests for every level, in m_levels order. The loop
	 * test rereads lastPollResponse, but the loop itself does not change it, so a started round
	 * covers all levels; over TCP the flag is then cleared, and no new round starts until
	 * parseGetStatusOfOutputsCommand sees the last chunk.
	 */
	private void requestOutputsStatus()
	{
		synchronized(m_levels)
        {
            Iterator iter = m_levels.iterator();
            
            while(iter.hasNext() && lastPollResponse)
            {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                /* 
                 * Get the All Status of Outputs Command, this command gets the Status on Outputs, 
                 * Level, Crosspoint and optionally LPRs associated to those outputs
                 */
                requestOutputStatusesOfLevel(level);
            }
            
            if (!isUDPProtocol)
            {
            	lastPollResponse = false;
            }
        }
	}

	private void sendTakeCommandAgain(
		LinkedList crosspointCommandList, 
		int seqNumber, 
		long currentTimeStamp)
	{
		if (log.isDebugEnabled())
		{
			log.debug("sendTakeCommandAgain");			
		}
		
		// The stored list is copied so that the remove calls sendTakeCommand makes through the
		// iterator do not empty the RequestInfo being resent.
		List linkedListTmp = new LinkedList(crosspointCommandList);
		Iterator commands = linkedListTmp.iterator();
		// sendTakeCommand removes each encoded command through this iterator, starting with
		// firstCommand, so the iterator must already have returned the first element before the
		// call.
		commands.next();
		
		CrosspointCommand firstCommand = (CrosspointCommand)((LinkedList)linkedListTmp).getFirst();		
		sendTakeCommand(firstCommand, commands, seqNumber, currentTimeStamp);	
		if (log.isDebugEnabled())
		{
			log.debug("sendTakeCommandAgain - done");			
		}

	}

	private void sendLPRCommandAgain(
		LinkedList lprCommandList, 
		int seqNumber, 
		long currentTimeStamp)
	{
		if (log.isDebugEnabled())
		{
			log.debug("sendLPRCommandAgain");			
		}
		
		// Copied and advanced past the first element for the same reasons as in
		// sendTakeCommandAgain.
		List linkedListTmp = new LinkedList(lprCommandList);
		Iterator commands = linkedListTmp.iterator();
		commands.next();
		
		LockCommand firstCommand = (LockCommand)((LinkedList)linkedListTmp).getFirst();		
		sendLPRCommand(firstCommand, commands, seqNumber, currentTimeStamp);	
		if (log.isDebugEnabled())
		{
			log.debug("sendLPRCommandAgain - done");			
		}

	}
	
	/**
	 * Mark levels as updated
	 */
    private void makeUpdatedLevels()
    {
        // Called on IOXM, system status and output status replies and on successful port present
        // replies, so each of them keeps every level alive. A level that checkDeadLevels disabled
        // is re-enabled and state 0 is sent before markUpdated refreshes its update time.
        synchronized(m_levels)
        {
            Iterator iter = m_levels.iterator();
            
            while(iter.hasNext())
            {
                PhysicalLevel level = (PhysicalLevel)iter.next();
                if (!level.isEnabled())
                {
                    level.setEnabled(true);
                    // Re-send all information
                    sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                    log.info("makeUpdatedLevels - level "+ level.getLevelName() + " " + level.getFrameId() + " enabled");
               }
                level.markUpdated();
            }
        }
    }

	/**
	 * Splits a level into chunks of at most maxOutputStatusPerPolling outputs, numbered from 1.
	 * Example with 150 destinations: requests (start 1, count 64), (65, 64), (129, 22), after
	 * which start 151 ends the loop.
	 */
	private void requestOutputStatusesOfLevel(Level level)
	{
		int numberOfOutputs;
		for (int startPollingOutputIndex = 1; startPollingOutputIndex < level.getNumberOfDestinations(); startPollingOutputIndex += numberOfOutputs) 
		{
            // Get full xpoint status for all destinations
		    numberOfOutputs = Math.min(maxOutputStatusPerPolling, level.getNumberOfDestinations() - startPollingOutputIndex + 1);
            // The request carries the level's frame id, which parseGetStatusOfOutputsCommand maps
            // back to a level with getLevelByFrame.
            int levelID = ((PhysicalLevel) level).getFrameId();

            sendGetOutputStatusCmd(levelID, startPollingOutputIndex, numberOfOutputs);
		}
	}


	/**
	 * Builds the 8-word request in format 2, so the LPR state comes back together with each
	 * crosspoint.
	 */
	private void sendGetOutputStatusCmd(int levelID, int startPollingOutputIndex, int numberOfOutputs)
	{
		int[] message = new int[GET_OUTPUT_STATUS_COMMAND_LENGHT]; // 8 is based on Protocol doc
        
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
        message[BYTE_COUNT_INDEX] = GET_OUTPUT_STATUS_COMMAND_LENGHT * 4; // 32 is based on Protocol doc
        message[PROTOCOL_COMMAND_INDEX] = GET_OUTPUTS_STATUS_COMMAND;
        message[OUTPUT_STATUS_FORMAT_INDEX] = CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT; // Last byte
        message[LEVEL_NUMBER_INDEX] = levelID;
        message[STARTING_OUTPUT_INDEX] = startPollingOutputIndex; // Starting point
        message[NUMBER_OF_OUTPUT_INDEX] = numberOfOutputs; //Number of outputs to get
        byte[] byteFromInt = getByteFromInt(message);
        
        if(log.isDebugEnabled())
        {
            log.debug("sendGetOutputStatusCmd - " + getStringMessage(byteFromInt));
        }
        
        // We wait at least OUTPUT_STATUS_REQ_FREQ ms between 2 output status requests
        long lastCmd64OutputStatusSent =  System.currentTimeMillis() - last64OutputStatusRequestTime;
        
        // If less than OUTPUT_STATUS_REQ_FREQ has elapsed since the last status request went out,
        // the remaining gap is added to the current time and passed with the message; for example,
        // 200 ms elapsed gives now + 300.
        if (lastCmd64OutputStatusSent < OUTPUT_STATUS_REQ_FREQ)
        {
            m_handler.submitMessage(byteFromInt, (System.currentTimeMillis() + OUTPUT_STATUS_REQ_FREQ - lastCmd64OutputStatusSent));
        }
        else
        {
            m_handler.submitMessage(byteFromInt);
        }
        
        if(log.isDebugEnabled())
        {
            log.debug("sendGetOutputStatusCmd - to get output from " + startPollingOutputIndex + " to " + (startPollingOutputIndex + numberOfOutputs - 1));
        }
	}
	
    /**
     * Hex dump for logs; each byte is masked to 0..255 and printed without zero padding, so 0x0C
     * prints as "C" and 0x00 as "0".
     */
    private static String getStringMessage(byte[] message)
    {
        StringBuffer sb = new StringBuffer(message.length * 3);
        
        for (byte element : message)
        {
            sb.append(Integer.toHexString((int)element & 0xFF).toUpperCase());
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Decimal dump of words for logs, each followed by a space.
     */
    private static String getStringMessage(int[] message)
    {
        StringBuffer sb = new StringBuffer(message.length * 3);
        
        for (int element : message)
        {
            sb.append("" + element);
            sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Returns false for anything other than a crosspoint, true without sending when there is no
     * handler, and otherwise the result of sendTakeCommand. The counter is incremented first, and
     * the new value becomes the first chunk's sequence number.
     */
    protected boolean handleCrosspointCommand(RouterCommand firstCommand, Iterator commands)
    {
        if(!(firstCommand instanceof CrosspointCommand))
            return false;
        
        if (m_handler == null) {
            return true;
        }
        
        long currentTimeMillis = System.currentTimeMillis();
        sequenceNumber++;
        
        return sendTakeCommand(firstCommand, commands, sequenceNumber, currentTimeMillis);
    }

    /**
     * Encodes firstCommand and every following command from the iterator whose level is known into
     * one list of 4-word entries, removing each encoded command through the iterator. It then
     * sends the entries in chunks of at most maxCmdTakes, each under its own sequence number and
     * RequestInfo, and returns false when no command had a known level.
     */
    private boolean sendTakeCommand(RouterCommand firstCommand, Iterator commands, int seqNumber, long currentTimeStamp)
    {
        LinkedList<CrosspointCommand> crosspointCommandList = new LinkedList<CrosspointCommand>();
        
        CrosspointCommand cmd = (CrosspointCommand) firstCommand;
        // Five-word head: the four header words plus the take count, all patched per chunk below.
        int[] message = new int[5];
        
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = seqNumber;
        message[BYTE_COUNT_INDEX] = 20;
        message[PROTOCOL_COMMAND_INDEX] = TAKE_COMMAND;
        message[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX] = CROSSPOINT_OUTPUT_STATUS_FORMAT;
        
        int numberOfTakes = 0;
        // Commands whose level getLevel cannot find are neither encoded nor removed, so they stay
        // in the caller's collection.
        for (; cmd != null; cmd = commands.hasNext() ? (CrosspointCommand)commands.next() : null)
        {
            PhysicalLevel level = (PhysicalLevel)getLevel(cmd.getLevel());
            if(level != null)
            {
                commands.remove();
                int[] bytes = new int[4];
                // The level's frame id, not its level id, goes on the wire.
                bytes[TAKE_DATA_LEVEL_NUMBER_INDEX] = level.getFrameId();
                bytes[TAKE_DATA_LPR_ID_INDEX] = MIRANDA_LPR_ID;
                bytes[TAKE_DATA_SOURCE_INDEX] = cmd.getSource()+1;// Value starts at 0
                bytes[TAKE_DATA_DESTINATION_INDEX] = cmd.getDest()+1;// Value starts at 0
                
                numberOfTakes++;

                message = ArrayUtils.addAll(message, bytes);
                
                // We need to add the commands into a list, in case of problem, we should send the same commands (sequentially) again
                crosspointCommandList.add(new CrosspointCommandImpl(cmd.getSource(), cmd.getDest(), cmd.getLevel()));
            }
        }
        
        if (numberOfTakes != 0)
        {
            // split the takes into commands of at most maxCmdTakes takes
            for (int initialSeqIndex = 0; initialSeqIndex < numberOfTakes; initialSeqIndex += Math.min(numberOfTakes - initialSeqIndex, maxCmdTakes) )
            {
                // Example with 1200 takes: chunks cover entries 0-509, 509-1018 and 1018-1200, so
                // the last chunk holds 182 takes and its byte count is 20 + 182 * 16 = 2932.
                int lastIndex = initialSeqIndex + Math.min(numberOfTakes - initialSeqIndex, maxCmdTakes);
                int[] tempMessage = ArrayUtils.subarray(message, 0, 5);
                int tempNumberOfTakes = lastIndex - initialSeqIndex;
                tempMessage[SEQUENCE_NUMBER_INDEX] = seqNumber;
                tempMessage[BYTE_COUNT_INDEX] = 20 + tempNumberOfTakes * 4 * 4;
                tempMessage[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX] = tempNumberOfTakes;
                
                // Entry k occupies words 5 + 4k to 8 + 4k of the combined array, so this slice
                // picks exactly the chunk's entries.
                int[] crosspointTempSeq = ArrayUtils.subarray(message,
                                                    5 + initialSeqIndex * 4, 
                                                    5 + lastIndex * 4);
                tempMessage = ArrayUtils.addAll(tempMessage, crosspointTempSeq);
                byte[] byteFromInt = getByteFromInt(tempMessage);
                if(log.isDebugEnabled())
                {
                    log.debug("sendTakeCommand - sending " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(byteFromInt));
                }
                // We create a RequestInfo, in case we need to retry
                RequestInfo requestInfo = new RequestInfo();
                // The stamp is the one passed in, which for a resend is the original send time
                // rather than now.
                requestInfo.setTimeStamp(currentTimeStamp);
                requestInfo.setSequenceNumber(seqNumber);
                // Entries were appended to crosspointCommandList in the same order as to the
                // message, so this sublist lines up with the chunk's status words in the reply.
                requestInfo.setCommandList(new LinkedList<RouterCommand>(crosspointCommandList.subList(initialSeqIndex, lastIndex)));
                synchronized (requestInfoMap)
                {
                    // Stored before submitting, so a reply that arrives quickly still finds its
                    // entry.
                    requestInfoMap.put(new Integer(seqNumber), requestInfo);
                }
                
                m_handler.submitMessage(byteFromInt, Long.MIN_VALUE);
                sequenceNumber++;
                // After the last chunk, sequenceNumber already points past every number used here.
                seqNumber = sequenceNumber;
            }
            return true;
        }
        else
        {
            log.debug("sendTakeCommand - numberOfTakes is 0");
        }   
        return false;
    }
    
    /**
     * Counterpart of handleCrosspointCommand for lock commands: false for other types, true
     * without sending when there is no handler, otherwise the result of sendLPRCommand with a
     * pre-incremented sequence number.
     */
    protected boolean handleLockCommand(RouterCommand firstCommand, Iterator commands)
    {
        if(!(firstCommand instanceof LockCommand))
            return false;
        
        if (m_handler == null) {
            return true;
        }
        
        long currentTimeMillis = System.currentTimeMillis();
        sequenceNumber++;
        
        return sendLPRCommand(firstCommand, commands, sequenceNumber, currentTimeMillis);
    }
    
    /**
     * Same encode-then-chunk scheme as sendTakeCommand, producing SET_OUTPUT_LPR requests of at
     * most maxCmdLPR entries recorded in requestLockInfoMap. Each remembered command is rebuilt
     * with an empty name and the current time, keeping only destination, level and type, which is
     * all parseLockCommand reads back.
     */
    private boolean sendLPRCommand(RouterCommand firstCommand, Iterator commands, int seqNumber, long currentTimeStamp)
    {
        LinkedList<LockCommand> lockCommandList = new LinkedList<LockCommand>();
       
        LockCommand cmd = (LockCommand) firstCommand;
        // Send lock command in bitstream
        int[] message = new int[5];
                
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = seqNumber;
        message[BYTE_COUNT_INDEX] = 20;
        message[PROTOCOL_COMMAND_INDEX] = SET_OUTPUT_LPR_COMMAND;
        message[SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX] = CROSSPOINT_OUTPUT_STATUS_FORMAT;
        
        int numberOfLocks = 0;
        for (; cmd != null; cmd = commands.hasNext() ? (LockCommand)commands.next() : null)
        {
            PhysicalLevel level = (PhysicalLevel)getLevel(cmd.getLock().getLevel());
            if(level != null)
            {
                commands.remove();
                int[] bytes = new int[4];
                bytes[LPR_DATA_LEVEL_NUMBER_INDEX] = level.getFrameId();
                bytes[LPR_DATA_OUTPUT_INDEX] = cmd.getLock().getDestId()+1;// Value starts at 0
                if (cmd.getType() == 0) // lock
                {
                    bytes[LPR_DATA_LPR_ACTION_INDEX] = LOCK_ACTION;
                }
                else if (cmd.getType() == 1) // unlock
                {
                    bytes[LPR_DATA_LPR_ACTION_INDEX] = FORCE_RELEASE_ACTION;
                }
                
                bytes[LPR_DATA_LPR_ID_INDEX] = MIRANDA_LPR_ID;
                
                numberOfLocks++;
                message = ArrayUtils.addAll(message, bytes);
                // We need to add the lock into a list, in case of problem, we should send the same lock command (sequentially) again
                lockCommandList.add(new LockCommandImpl(new LockImpl(cmd.getLock().getDestId(), 
                                                                   cmd.getLock().getLevel(), 
                                                                   "",
                                                                   Calendar.getInstance()),
                                                         cmd.getType()));
            }
        }
        
        log.debug("sendLPRCommand - sending number of locks" + numberOfLocks);
        
        if (numberOfLocks != 0)
        {
            for (int initialSeqIndex = 0; initialSeqIndex < numberOfLocks; initialSeqIndex += Math.min(numberOfLocks - initialSeqIndex, maxCmdLPR) )
            {
                int lastIndex = initialSeqIndex + Math.min(numberOfLocks - initialSeqIndex, maxCmdLPR);
                int[] tempMessage = ArrayUtils.subarray(message, 0, 5);
                int tempNumberOfLPRs = lastIndex - initialSeqIndex;
                tempMessage[SEQUENCE_NUMBER_INDEX] = seqNumber;
                // Byte count is the 20-byte head plus 16 bytes per entry; for example, 3 entries
                // give 68.
                tempMessage[BYTE_COUNT_INDEX] = 20 + tempNumberOfLPRs * 4 * 4;
                tempMessage[SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX] = tempNumberOfLPRs;
                
                int[] lprTempSeq = ArrayUtils.subarray(message,
                                                    5 + initialSeqIndex * 4, 
                                                    5 + lastIndex * 4);
                tempMessage = ArrayUtils.addAll(tempMessage, lprTempSeq);
                byte[] byteFromInt = getByteFromInt(tempMessage);
                if(log.isDebugEnabled())
                {
                    log.debug("sendLPRCommand - sending " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(byteFromInt));
                }
                
                // We always add the information about the command in case we need to resend this request
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.setTimeStamp(currentTimeStamp);
                requestInfo.setSequenceNumber(seqNumber);
                requestInfo.setCommandList(new LinkedList<RouterCommand>(lockCommandList.subList(initialSeqIndex, lastIndex)));
                synchronized (requestLockInfoMap)
                {
                    requestLockInfoMap.put(new Integer(seqNumber), requestInfo);
                }
               
                m_handler.submitMessage(byteFromInt, Long.MIN_VALUE);
                
                sequenceNumber++;
                seqNumber = sequenceNumber;
            }
            return true;
        }
        else
        {
            log.debug("sendLPRCommand - numberOfLPR is 0");
        }
        
        return false;
    }

    /**
     * Age in milliseconds after which an unanswered take or LPR request is resent by
     * getPollCommand; UDP gets the quicker retry.
     */
    public int getStandardTimeout()
    {
        // if we are UDP, we can retry faster
        if (isUDPProtocol)
        {
            return 1000;
        }
        else
        {
            return 5000;
        }
    }

    /**
     * A message is complete once the 16-byte header is present and the byte count in word 2 does
     * not exceed the bytes held; for example, 20 bytes held with a byte count of 32 is incomplete.
     */
    private boolean isCommandComplete(byte[] command) 
    {
        if(command.length < HEADER_SIZE * 4)
        {
            return(false);
        }
        if(getIntValueAtIndex(command, BYTE_COUNT_INDEX * 4) > command.length)
        {
            return(false);
        }
        return(true);
        
    }

    /**
     * Reads four bytes from byteIndex as one big-endian word of unsigned bytes; the caller must
     * ensure byteIndex + 4 does not pass the array end. Example: 00 00 00 14 gives 20.
     */
    private int getIntValueAtIndex(byte[] byteArray, int byteIndex) 
    {
        int result = 0;
        
        int temp = 0;
        for (int byteCount = 0; byteCount < 4; byteCount++)
        {
            // A negative byte gets 256 added, so (byte)0x80 = -128 counts as 128.
            if (byteArray[byteIndex] < 0)
            {
                temp += byteArray[byteIndex] + 256;
            }
            else
            {
                temp += byteArray[byteIndex];
            }
            // The result is taken before the shift, so after the fourth byte it holds b0<<24 |
            // b1<<16 | b2<<8 | b3 without an extra shift.
            result = temp;
            temp = temp << 8;
            byteIndex++;
            
        }
        
        return result;
    }

    /**
     * Turns a stream of arbitrarily cut chunks into whole messages: leftover bytes from earlier
     * calls are prepended, complete messages are peeled off by their byte count and parsed, and a
     * trailing partial message is kept in mIncompleteCommand for the next chunk.
     */
    private void handleOneCommand(byte[] command)
    {
        byte[] oneCommand;
        byte[] tailCommand;
        int byteCount;

        if (log.isDebugEnabled())
        {
            log.debug("handleOneCommand - command: " + getStringMessage(command));
        }
        
        if (mIncompleteCommand != null)
        {
            command = ArrayUtils.addAll(mIncompleteCommand, command);
            mIncompleteCommand = null;
        }
        
        // we handle multiple commands, one after another
        while (isCommandComplete(command))
        {
            byteCount = getIntValueAtIndex(command, BYTE_COUNT_INDEX * 4);
            // The saved prefix was already cleared above, so returning here discards both it and
            // the new chunk; nothing is kept for the next call.
            if (byteCount == 0)
            {
            	// a byte count of 0 means the command is malformed, we ignore the rest
            	// of the data so that we don't loop forever
            	log.warn("Received command with 0 byte count from router: " + getStringMessage(command));
            	// If we don't know the ByteCount, we can't parse the next command
            	return;
            }
            // An exact fit returns without touching mIncompleteCommand, leaving it null.
            if(byteCount == command.length)
            {
                // handle one command, and return
                handleOneCompleteCommand(command);
                return;
            }
            else
            {
                // Handle one command, and loop
                oneCommand = new byte[byteCount];
                // Example: 52 bytes whose first byte count is 32 yield a 32-byte message and a
                // 20-byte tail that the loop checks again.
                System.arraycopy(command, 0, oneCommand, 0, byteCount);
                handleOneCompleteCommand(oneCommand);
                
                // Drop oneCommand from byteArray
                // Loop on the remaining commands
                tailCommand = new byte[command.length - byteCount];
                System.arraycopy(command, byteCount, tailCommand, 0, command.length - byteCount);
                command = tailCommand;
            }
        }
        
        // Reached only when the remainder is shorter than a header or than its declared size; it
        // is stored whole, header included.
        mIncompleteCommand = command;
        if (log.isDebugEnabled())
        {
            log.debug("handleOneCommand - command is incomplete: " + getStringMessage(mIncompleteCommand));
        }
    }

    /**
     * Dispatches one whole message by the command word of its header. After any case, including
     * errors and unknown codes, setWaitState(0) is called on the handler.
     */
    private void handleOneCompleteCommand(byte[] command) 
    {
    	if (log.isDebugEnabled())
    	{
    		log.debug("handleOneCompleteCommand - " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
    	}
        // If the message is shorter than 16 bytes every header word is -1, which matches no case
        // and ends in the default branch.
        int[] headerInt = getHeaderInt(command);
        int[] cmdIntArray = getIntFromByte(command);
        Collection<RouterCommand> batch;
        Collection<RouterCommand> lockBatch;
        switch(headerInt[PROTOCOL_COMMAND_INDEX])
        {
            // The refused request is taken to be lastCommandSent; the checks below run in order
            // and stop at the first match.
            case ERROR_COMMAND_RESPONSE:
                // the router refused the last command sent
                if (lastCommandSent != null)
                {
                    log.error("handleOneCompleteCommand - error response for last command: " + getStringMessage(lastCommandSent));
                    int[] lastCmdIntArray = getIntFromByte(lastCommandSent);
                    // Word 4 of the refused request is compared with the pending extended sequence
                    // number; a match turns the extended IOXM request off until a connection
                    // timeout turns it back on.
                    if (lastCmdIntArray[COMMAND_DATA_START_INDEX] == lastIOXMExtendedCmdSequence)
                    {
                        supportIOXMExtendedCmd = false;
                        break;
                    }
                    // For a system status request, the flag in word 4 tells which variant was
                    // refused: a refused IOXM request switches health polling to router frame
                    // status, and a refused router frame request turns health status off through
                    // the system property read by supportHealthStatus.
                    if (lastCmdIntArray[PROTOCOL_COMMAND_INDEX] == GET_SYSTEM_STATUS_COMMAND)
                    {
                        if (lastCmdIntArray[COMMAND_DATA_START_INDEX] == SYSTEM_FORMAT_FLAG_IOXM)
                        {
                            supportIOXMCmd = false;
                            log.debug("handleOneCompleteCommand - disable IOXM overall status command.");
                            break;
                        }
                        if (lastCmdIntArray[COMMAND_DATA_START_INDEX] == SYSTEM_FORMAT_FLAG_ROUTER)
                        {
                            System.setProperty("com.briberia.icontrol.routers.np0016.enableIOXM", "false");
                            log.debug("handleOneCompleteCommand - disable health alarms support.");
                        }
                    }
                }
                break;
            case PORT_PRESENT_COMMAND_RESPONSE:
                parsePortPresentCommand(command);
                break;
            // Any IOXM reply counts as a sign of life for the levels and as a fresh health reply;
            // word 5 echoes the request flag and selects word-based or byte-based parsing.
            case GET_IOXM_STATUS_COMMAND_RESPONSE:
                makeUpdatedLevels();
                log.debug("updateGSMAlarms - receive IOXM status response cmd: " + getStringMessage(cmdIntArray));
                // Parse gsm status
                if (cmdIntArray[5] == ALL_LOCAL_FRAME_IOXM_SLOTS)
                {
                	log.debug("updateGSMAlarms - receive IOXM status flag: 0");
                    gsmDispatcher.updateGSMCardsHealthAlarms(cmdIntArray);
                }
                else if (cmdIntArray[5] == MULTIPLE_EXTENDED_IOXM_STATUS)
                {
                	log.debug("updateGSMAlarms - receive IOXM status flag: 4");
                    // The extended parser receives bytes rebuilt from the words, so trailing bytes
                    // that do not fill a whole word are not passed on.
                    byte[] cmdBytes = getByteFromInt(cmdIntArray);
                	gsmDispatcher.updateGSMCardsExtStatusHealthAlarms(cmdBytes);
                }
                lastIOXMReceivedTimestamp = System.currentTimeMillis();
                
                // no extended IOXM status request is pending anymore
                lastIOXMExtendedCmdSequence = 0;
                
                break;
            // Whatever flag the request carried, this reply goes whole to the GSM overall health
            // update and refreshes the health timer.
            case GET_SYSTEM_STATUS_COMMAND_RESPONSE:
                makeUpdatedLevels();
                // Parse system status
                log.debug("updateGSMAlarms - receive System Status response cmd: " + getStringMessage(cmdIntArray));
                // We only get GSM overall health alarms at this moment
                gsmDispatcher.updateGSMHealthAlarms(cmdIntArray);
                lastIOXMReceivedTimestamp = System.currentTimeMillis();
                break;
            // Output status replies drive both change reports and the polling cycle. Once a reply
            // marks the last chunk, lastPollResponse is true and the next round is queued at once,
            // so over TCP polling runs continuously, paced by replies. Over UDP lastPollResponse
            // stays true, so each reply queues a new round.
            case GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE:
                // here, we get an answer for a request for output status
               
                batch = new LinkedList<RouterCommand>();
                lockBatch = new LinkedList<RouterCommand>();
                
                parseGetStatusOfOutputsCommand(command, batch, lockBatch);
                
                // We process the batch of take commands
                handleBatchCrosspoints(batch);
                
                // We process the batch of locks
                sendBatchLocks(lockBatch);
                makeUpdatedLevels();
                // The first reply sets initialized, which enables both timeout checks, and ends
                // the firstPoll phase.
                initialized = true;
                firstPoll = false;
                if (lastPollResponse) {
                	requestOutputsStatus();
                }
                break;
            // Replies to SET_OUTPUT_LPR requests; confirmed locks and releases are reported
            // through sendBatchLocks.
            case MULTIPLE_STATUS_COMMAND_RESPONSE:
            	lockBatch = new LinkedList<RouterCommand>();
            	parseLockCommand(command, lockBatch);

            	// We process the batch of locks
                sendBatchLocks(lockBatch);
            	
            	break;
            // Replies to take requests; successful takes are reported as crosspoint changes.
            case TAKE_COMMAND_RESPONSE:
                // here, we get an answer for a take command
               
                batch = new LinkedList<RouterCommand>();
                parseTakeCommand(command, batch);
                
                // We process the batch of take commands
                handleBatchCrosspoints(batch);
                
                break;
			default:
				log.warn("handleOneCompleteCommand - unknown command ID: " + headerInt[PROTOCOL_COMMAND_INDEX]);
				break;
        }
        m_handler.setWaitState(0);
    }
    
    /**
     * Requests IOXM status for all local frame slots (flag 0); its reply takes the
     * ALL_LOCAL_FRAME_IOXM_SLOTS branch of the IOXM handler.
     */
    private void sendGetIOXMAllCardStatusCommand()
    {
        int[] message = new int[5];
        
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
        message[BYTE_COUNT_INDEX] = 20;
        message[PROTOCOL_COMMAND_INDEX] = GET_IOXM_STATUS_COMMAND;
        message[COMMAND_DATA_START_INDEX] = ALL_LOCAL_FRAME_IOXM_SLOTS; // Last byte - the flags
    
        byte[] byteFromInt = getByteFromInt(message);
        if(log.isDebugEnabled())
        {
            log.debug("sendGetRouterFrameStatusCmd - " + getStringMessage(byteFromInt));
        }
        m_handler.submitMessage(byteFromInt);
    }

    private void sendGetMultipleIOXMExtendedStatusCommand()
    {
        // Eight words: the 5-word head followed by three parameter words.
        int[] message = new int[GET_IOXM_STATUS_COMMAND_LENGHT + 3];
        
        message[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
        message[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
        message[BYTE_COUNT_INDEX] = 20;
        message[PROTOCOL_COMMAND_INDEX] = GET_IOXM_STATUS_COMMAND;
        message[COMMAND_DATA_START_INDEX] = MULTIPLE_EXTENDED_IOXM_STATUS;
        //Extra send parameters
        message[5] = 0;
        message[6] = 0;
        message[7] = 0xff;
    
        // Word 7 starts as 0xFF, bytes 00 00 00 FF; the two edits below set its first byte to 0x80
        // and its last to 0x00, so the final word sent is 80 00 00 00.
        byte[] byteFromInt = getByteFromInt(message);
        // we have a mask there
    	byteFromInt[byteFromInt.length - 4] = (byte)0x80;
    	byteFromInt[byteFromInt.length - 1] = (byte)0x00;
        if(log.isDebugEnabled())
        {
            log.debug("sendGetMultipleIOXMExtendedStatusCommand - " + getStringMessage(byteFromInt));
        }

        // When enabled, the 32 bytes are duplicated into one 64-byte submission;
        // handleLastCommandSent still finds the command and flag in words 3 and 4.
        if (SEND_IOXM_EXTENDED_STATUS_TWICE == true) {
            byteFromInt = ArrayUtils.addAll(byteFromInt, byteFromInt);
        }
        m_handler.submitMessage(byteFromInt);
    }
    
    /**
     * Reads one status reply chunk: decides whether it closes the polling round, then walks its
     * per-output entries, adding a crosspoint command for each source that differs from the
     * level's cache and a lock command for each new or changed LPR state. m_levels must hold at
     * least one level, since the last one is fetched by index.
     */
    private void parseGetStatusOfOutputsCommand(byte[] command, 
                                                Collection<RouterCommand> batch,
                                                Collection<RouterCommand> lockBatch)
    {
        if(log.isDebugEnabled())
        {
        	log.debug("parseGetStatusOfOutputsCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
        }
        
        int[] intFromByte = getIntFromByte(command);
        int outputStatusFormat = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE];
        int level = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE];
        int startingOutput = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE];
        int numberOfDestination = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE];
        
        // we get the last destination
        List<PhysicalLevel> levelList = new ArrayList(m_levels);
        // The last level in m_levels order is also the last one requestOutputsStatus polls.
        PhysicalLevel lastLevelPolled = levelList.get(levelList.size() - 1);
        int lastDestination = lastLevelPolled.getNumberOfDestinations();
          
        // if this is the last level and last destination (give or take a few destination) 
        // we set that we got our last Poll response
        if (level ==  lastLevelPolled.getFrameId() && 
            startingOutput >= (lastDestination - maxOutputStatusPerPolling)) 
        {
            // A chunk counts as last when it belongs to the last level and starts within
            // maxOutputStatusPerPolling of that level's end; with 150 destinations, the chunk
            // starting at 129 qualifies because 129 >= 86, while the one at 65 does not.
            lastPollResponse = true;
        }
        
        // Calculate the format
        int statusDataSize = 0;
        // Words per output entry: 2 for format 1 and 4 for format 2; an unknown format leaves 0,
        // so the loop below reads nothing.
        switch (outputStatusFormat)
        {
            case CROSSPOINT_OUTPUT_STATUS_FORMAT: 
                statusDataSize = 2;
                break;
            case CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT: 
                statusDataSize = 4;
                break;
            default:
                log.warn(" parseGetStatusOfOutputsCommand - Unknown outputStatusFormat " +  outputStatusFormat);
                break;
        }
        
        PhysicalLevel levelByFrame = getLevelByFrame(level);
        if (levelByFrame != null) 
        {
            int status, source;
            // Entry offset i starts at word 9 + i and maps to the 0-based destination
            // startingOutput - 1 + destinationIndex; for example, with starting output 65 in
            // format 2, destinationIndex 2 is destination 66, its status is at word 17 and its
            // source at word 18.
            for (int i = 0, destinationIndex = 0; i < numberOfDestination * statusDataSize; i+=statusDataSize, destinationIndex++)
            {
                status = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE + 1 + i];
                source = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE + 2 + i];
                
                // Crosspoint status
                if (status != SUCCESS_STATUS)
                {
                    if(log.isDebugEnabled())
                    {
                        log.debug("parseGetStatusOfOutputsCommand - status invalid:" + status + " for source:" + source + " at dst:" + (startingOutput -1 + destinationIndex));
                    }
                    continue;
                }
                else // Status OK
                {
                    int src = levelByFrame.getDestStatus(startingOutput -1 + destinationIndex);
                    int numberOfSources = levelByFrame.getNumberOfSources();
                    // The wire source is 1-based; a crosspoint is reported only when it differs
                    // from the cached source and falls below the source count, so with 32 sources
                    // a reported 40 (index 39) is ignored.
                    if (src!= source - 1 && source - 1< numberOfSources) {
                        batch.add(new CrosspointCommandImpl(source - 1, startingOutput - 1 + destinationIndex, levelByFrame.getLevelId()));
                    }
                    else
                    {
	                                    if(log.isDebugEnabled()) {
	                                        log.debug("parseGetStatusOfOutputsCommand - nothing to do: src:" + src + " source:" + source + " numberOfSources:" + numberOfSources + " dst:" + (startingOutput -1 + destinationIndex));
	                                    }
	                                }
                    
                   // LPRs are present, they are combined with status
                   if (outputStatusFormat ==  CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT)
                   {
                       int outputLPRState = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE + 3 + i];
                       // Type 2 marks a state that is neither locked nor released; it is still
                       // reported the first time a destination is seen, but it is not stored in
                       // lockDestMap.
                       int type = 2;
                       if (outputLPRState == LPR_STATE_RELEASED)
                       {
                           type = 1; // unlock
                       } else if (outputLPRState == LPR_STATE_LOCKED)
                       {
                           type = 0; // lock
                       }
                       synchronized (lockDestMap)
                       {
                           Boolean destLocked = lockDestMap.get(lockKey(levelByFrame.getLevelId(), startingOutput -1 + destinationIndex));
                           // An unknown destination is reported once, so its initial lock state
                           // reaches RouterManager; after that only a change between locked and
                           // released is reported. For example, cached true and now released
                           // stores false and reports an unlock.
                           if (destLocked == null)
                           {
                               lockBatch.add(new LockCommandImpl(new LockImpl(startingOutput -1 + destinationIndex, levelByFrame.getLevelId(), "", Calendar.getInstance()), type));
                               if (outputLPRState == LPR_STATE_RELEASED)
                               {
                                   lockDestMap.put(lockKey(levelByFrame.getLevelId(), startingOutput -1 + destinationIndex), new Boolean(false));
                               }
                               else if (outputLPRState == LPR_STATE_LOCKED)
                               {
                                   lockDestMap.put(lockKey(levelByFrame.getLevelId(), startingOutput -1 + destinationIndex), new Boolean(true));
                               }
                           }
                           else
                           {
                               if (destLocked == true && outputLPRState == LPR_STATE_RELEASED)
                               {
                                   lockDestMap.put(lockKey(levelByFrame.getLevelId(), startingOutput -1 + destinationIndex), new Boolean(false));
                                   lockBatch.add(new LockCommandImpl(new LockImpl(startingOutput -1 + destinationIndex, levelByFrame.getLevelId(), "", Calendar.getInstance()), type));
                               }
                               if (destLocked == false && outputLPRState == LPR_STATE_LOCKED)
                               {
                                   lockDestMap.put(lockKey(levelByFrame.getLevelId(), startingOutput -1 + destinationIndex), new Boolean(true));
                                   lockBatch.add(new LockCommandImpl(new LockImpl(startingOutput -1 + destinationIndex, levelByFrame.getLevelId(), "", Calendar.getInstance()), type));
                               }
                           }
                       }
                   }
               }
          }
            // When nothing changed, the level is marked updated here; otherwise
            // handleBatchCrosspoints and sendBatchLocks mark the level of each command they
            // process.
            if (batch.size() == 0 && lockBatch.size() == 0)
            {
                levelByFrame.markUpdated();
            }
        }
        else
        {
                log.error("parseGetStatusOfOutputsCommand - level "+ level+ " not properly defined in router manager configuration");
        }
    }

    /**
     * Matches a take reply to its stored chunk by the echoed sequence number in word 4 and reports
     * each take whose status word, from word 6 on, is success. A reply whose sequence number has
     * no entry, for example one that arrives after a resend or a reset, is logged and ignored.
     */
    private void parseTakeCommand(byte[] command, Collection<RouterCommand> batch)
    {
        if(log.isDebugEnabled())
        {
        	log.debug("parseTakeCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
        }
        
        int status;
        int[] intFromByte = getIntFromByte(command);
        int seq = intFromByte[TAKE_COMMAND_ORIG_SEQUENCE_NUMBER_RESPONSE];
        int numberOfTakes = intFromByte[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE];
        
        try
        {
            LinkedList crosspointCommandList = null;
            synchronized (requestInfoMap)
            {
            	Object key = new Integer(seq);
            	Object object = requestInfoMap.get(key);
            	if (object != null)
            	{
            		RequestInfo requestInfo = (RequestInfo) object;
		            crosspointCommandList = requestInfo.getCommandList();
            	}
            }
            
            // We need to retrieve the correct combination of level, source and destination for each sequence number
            if (crosspointCommandList == null)
            {
                log.error("parseTakeCommand - crosspointCommandList is null for sequence number: " + seq);
                return;    
            }
            
        for (int i = 0; i < numberOfTakes; i++) {
            status = intFromByte[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE + 1 + i];
            
            if (status != SUCCESS_STATUS)
            {
                if(log.isDebugEnabled())
                {
                    log.debug("parseTakeCommand - status invalid:" + status);
                }
            }
            // Take command
            else
            {
                // Status i belongs to the i-th command of the chunk; status words beyond the
                // stored list are logged.
                if (i < crosspointCommandList.size())
                {
                    int source;
                    int destination;
                    int level;
                    
                    CrosspointCommand cmd = ((CrosspointCommand)crosspointCommandList.get(i));
                    source = cmd.getSource(); // System starts sources at 0
                    destination = cmd.getDest();
                    level = cmd.getLevel();
                
                    if(log.isDebugEnabled())
                    {
                        log.debug("parseTakeCommand - source: " + source + ", destination:" + destination + ", level: " + level);
                    }
                    
                    batch.add(new CrosspointCommandImpl(source, destination, level));
                }
                else
                {
                    log.error("parseTakeCommand - inavlid number of take for sequence number:" + seq);
                }
                
             }
          }
            
            // we remove this sequence number
            synchronized (requestInfoMap)
            {
                // The entry is removed whatever the individual statuses were, so failed takes are
                // not resent.
                requestInfoMap.remove(new Integer(seq));
            }
        }
        catch(NoSuchElementException e)
        {
    		// Recovery resets the driver and calls getPollCommand, which now sees firstPoll true
    		// and queues a full status round.
    		log.error("parseTakeCommand - problem with take command response, request for xpoint status", e);
			reset();
			getPollCommand();
        }
    }

    /**
     * Same matching as parseTakeCommand, for LPR replies: word 4 is the request's sequence number,
     * word 6 the status count, and the status flags start at word 7.
     */
    private void parseLockCommand(byte[] command, Collection<RouterCommand> batch)
    {
        if(log.isDebugEnabled())
        {
        	log.debug("parseLockCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
        }
        
        int status;
        int[] intFromByte = getIntFromByte(command);
    	int seqNumber = intFromByte[MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX];
        int numberOfLocks = intFromByte[MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX];
        
        try
        {
            LinkedList lockCommandList = null;
            synchronized (requestLockInfoMap)
            {
            	Object key = new Integer(seqNumber);
            	Object object = requestLockInfoMap.get(key);
            	if (object != null)
            	{
            		RequestInfo requestInfo = (RequestInfo) object;
		            lockCommandList = requestInfo.getCommandList();
            	}
            }
            
            // We need to retrieve the correct combination of level, and destination for each sequence number
            if (lockCommandList == null)
            {
                log.error("parseLockCommand - lockCommandList is null for sequence number: " + seqNumber);
                return;    
            }
            
        for (int i = 0; i < numberOfLocks; i++) {
            status = intFromByte[MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX + 1 + i];
            
            if (status != SUCCESS_STATUS)
            {
                if(log.isDebugEnabled())
                {
                    log.debug("parseLockCommand - status invalid:" + status);
                }
            }
            // Lock command
            else
            {
                if (i < lockCommandList.size())
                {
                    int destination;
                    PhysicalLevel level;
                    
                    LockCommand cmd = (LockCommand)lockCommandList.get(i);
                    destination = cmd.getLock().getDestId();
                    // The level is looked up only for the debug message.
                    level = (PhysicalLevel) getLevel(cmd.getLock().getLevel());
                    if(log.isDebugEnabled())
                    {
                        log.debug("parseLockCommand - destination:" + destination + ", level: " + level.getFrameId());
                    }
                    // Recording the confirmed state keeps the next status poll from reporting the
                    // same lock change again, because parseGetStatusOfOutputsCommand reports only
                    // differences from lockDestMap.
                    synchronized (lockDestMap)
                    {
                        if (cmd.getType() == 0) // lock
                        {
                            lockDestMap.put(lockKey(cmd.getLock().getLevel(), destination), new Boolean(true));
                        }
                        else if (cmd.getType() == 1) // unlock
                        {
                            lockDestMap.put(lockKey(cmd.getLock().getLevel(), destination), new Boolean(false));
                        }
                    }
                    batch.add(new LockCommandImpl(new LockImpl(destination, 
                                                                   cmd.getLock().getLevel(), 
                                                                   "",
                                                                   Calendar.getInstance()),
                                                                   cmd.getType()));
                }
                else
                {
                    log.error("parseLockCommand - inavlid number of lock for sequence number:" + seqNumber);
                }
                 }
          }
            
            // we remove this sequence number
            synchronized (requestLockInfoMap)
            {
                requestLockInfoMap.remove(new Integer(seqNumber));
            }
        }
        catch(NoSuchElementException e)
        {
    		log.error("parseLockCommand - problem with lock command response, request for xpoint status", e);
			reset();
			getPollCommand();
        }
       
    
    }

    /**
     * A port present reply with status 0 in word 5 marks all levels alive; any other status is
     * only logged.
     */
    private void parsePortPresentCommand(byte[] command) {
        if(log.isDebugEnabled())
        {
        	log.debug("parsePortPresentCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
        }
        
        int [] intFromByte = getIntFromByte(command);
        int status = intFromByte[PORT_PRESENT_STATUS_INDEX_RESPONSE];
        
        // We only listen to the present information
        if (status == SUCCESS_STATUS)
        {
            if (log.isDebugEnabled())
            {
            	log.debug("parsePortPresentCommand - present");
            }
            makeUpdatedLevels();
        }
        else
        {
        	log.debug("parsePortPresentCommand - status is not successfull:" + status);
        }
    }

    /**
     * Key for lockDestMap, built from the level id rather than the frame id: level 3 and
     * destination 17 give "3:17".
     */
    private String lockKey(int levelId, int destination) {
        return levelId + ":" + destination;
    }

    /**
     * Linear scan that returns the first level with this frame id, or null when none matches.
     */
    private PhysicalLevel getLevelByFrame(int frameId) {
        synchronized(m_levels)
        {
            Iterator iter = m_levels.iterator();
            
            while(iter.hasNext())
            {
                PhysicalLevel elem =(PhysicalLevel)iter.next();
                if(elem.getFrameId() == frameId)
                    return elem;
            }
            return null;
        }
    }
    
    /**
     * Returns the four header words, or -1 in each position when fewer than 16 bytes are present.
     */
    private int[] getHeaderInt(byte[] command)
    {
        int[] intFromByte = getIntFromByte(command);
        int[] headerInt = { -1, -1, -1, -1 };
        
        if(command.length >= HEADER_SIZE * 4)
        {
            headerInt[PROTOCOL_ID_INDEX] = intFromByte[PROTOCOL_ID_INDEX];
            headerInt[SEQUENCE_NUMBER_INDEX] = intFromByte[SEQUENCE_NUMBER_INDEX];
            headerInt[BYTE_COUNT_INDEX] = intFromByte[BYTE_COUNT_INDEX];
            headerInt[PROTOCOL_COMMAND_INDEX] = intFromByte[PROTOCOL_COMMAND_INDEX];
        }
        return headerInt;
    }

    /**
     * Splits bytes into big-endian words; length / 4 words are produced, so 1 to 3 trailing bytes
     * are ignored. Example: 80 00 00 50 gives 0x80000050, which is TAKE_COMMAND_RESPONSE.
     */
    public int[] getIntFromByte(byte[] byteArray) {
        int[] intArray = new int[byteArray.length / 4];
        int temp;
        temp=0;
        int byteIndex = 0;
        for (int intIndex = 0; intIndex < intArray.length; intIndex++)
        {
            for (int byteCount = 0; byteCount < 4; byteCount++)
            {
                if (byteArray[byteIndex] < 0)
                {
                    temp += byteArray[byteIndex] + 256;
                }
                else
                {
                    temp += byteArray[byteIndex];
                }
            // Assigned after every byte, so the word ends as the full value once the fourth byte
            // is added; temp is cleared before the next word.
            intArray[intIndex] = temp;
            temp = temp << 8;
            byteIndex++;
            }
            temp = 0;
        }
        return intArray;
    }

    /**
     * Reports crosspoints to RouterManager while holding its monitor, with setSending true around
     * the whole batch; each level touched is re-enabled if checkDeadLevels disabled it, then
     * marked updated.
     */
    private void handleBatchCrosspoints(Collection<RouterCommand> batch)
    {
        synchronized(RouterManager.getInstance())
        {
            if(batch.size() > 0)
            {
            Iterator iter = batch.iterator();
                RouterManager.getInstance().setSending(true);
                while(iter.hasNext())
                {
                    CrosspointCommand cp = (CrosspointCommand)iter.next();
                    PhysicalLevel level = (PhysicalLevel)getLevel(cp.getLevel());
                    if (!level.isEnabled())
                    {
                        level.setEnabled(true);
                        // Re-send all information
                        sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                        log.info("handleBatchCrosspoints - level "+ level.getLevelName() + " " + level.getFrameId() + " enabled");
                   }
                    level.markUpdated();
            RouterManager.getInstance().handleCrosspoint(cp);
            }
                RouterManager.getInstance().setSending(false);
                
            }
        }
    }

    /**
     * Lock counterpart of handleBatchCrosspoints, with the same monitor, setSending bracket and
     * level re-enabling, but without the log line.
     */
    protected void sendBatchLocks(Collection<RouterCommand> batch)
    {
        if(batch.size() > 0)
        {
            Iterator iter = batch.iterator();
            synchronized(RouterManager.getInstance())
            {    
                RouterManager.getInstance().setSending(true);
                while(iter.hasNext())
                {
                    LockCommand tmpLock = (LockCommand)iter.next();
                    PhysicalLevel level = (PhysicalLevel)getLevel(tmpLock.getLock().getLevel());
                    if (!level.isEnabled())
                    {
                        level.setEnabled(true);
                        // Re-send all information
                        sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
                        }
                    level.markUpdated();
                    RouterManager.getInstance().handleLock(tmpLock);
                }
                RouterManager.getInstance().setSending(false);
            }
        }
    }
    
    /**
     * Converts an array of ints to an array of bytes.
     * 
     * @param intArray
     * @return	byteArray
     */
    public byte[] getByteFromInt(int[] intArray)
    {
        // Inverse of getIntFromByte: each int becomes four bytes, most significant first, so 20
        // gives 00 00 00 14 and 0x5000 gives 00 00 50 00.
        byte[] byteArray = new byte[intArray.length * 4];
        
        int byteIndex = 0;
        for (int element : intArray)
        {
            for (int k = 24; k >= 0; k -= 8)
            {
                byteArray[byteIndex] = (byte) ((element >> k) & 0xFF);
                byteIndex++;
            }
        }
        return byteArray;
    }

    /**
     * Entry point for received data: it refreshes the connection timestamp and hands the chunk, by
     * reference, to the dispatcher queue, so the caller returns without parsing.
     */
    public void handleBitstream(byte[] command, byte[] oldCommand)
    {
        if(log.isDebugEnabled())
        {
            log.debug("handleBitstream - receiving command");
        }
        
        lastMessageReceivedTimestamp = System.currentTimeMillis();
        // we always add commands to the dispatcher
            m_dispatcher.addCommand(command);
    }
    
    /**
     * Over UDP a level is disabled, and state 1 sent, once it has gone more than 20 s without
     * being marked updated; a last update at t = 0 disables it at any check after t = 20000. The
     * RouterManager monitor is taken before m_levels. Over TCP the superclass rule applies.
     */
    public void checkDeadLevels()
    {
        // Do not use super for UDP
       if (isUDPProtocol)
        {
	        synchronized(RouterManager.getInstance())
	        {
	            synchronized(m_levels)
	            {    
	                Iterator iter = m_levels.iterator();
	                long currentTime = System.currentTimeMillis();
	                int delay = 1000 * 20;
	                while(iter.hasNext())
	                {
	                    PhysicalLevel level = (PhysicalLevel)iter.next();
	                    if (level.isEnabled() && currentTime - level.getLastUpdateTime() > delay)
	                    {
	                        level.setEnabled(false);
	                        // Re-send all information
	                        sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 1));
	                        log.info("Level "+ level.getLevelName() + " disabled");
	                    }
	                }
	            }
	        }
        }
       else
       {
    	   super.checkDeadLevels();
       }
    }


    /**
     * Single consumer thread: chunks are parsed one at a time in arrival order, so the
     * incomplete-message buffer and reply matching see the data in sequence.
     */
    class Dispatcher extends Thread
    {
        private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();
        
        /**
         * Called from handleBitstream; notify wakes the run loop if it is waiting on an empty
         * queue.
         */
        public void addCommand(byte[] command)
        {
            synchronized(m_buffer)
            {
                m_buffer.add(command);
                m_buffer.notify();
            }
        }
        
        /**
         * Loops until interrupted; an exception while parsing one chunk is logged and the next
         * chunk is processed. An interrupt takes effect at the next wait, after which the queued
         * chunks are discarded and the thread ends.
         */
        public void run()
        {
            try
            {
                while(true)
                {
                    byte[] command = null;
                    synchronized(m_buffer)
                    {
                        while(m_buffer.size() == 0)
                            m_buffer.wait();
                        command = m_buffer.getFirst();
                        m_buffer.removeFirst();
                    }
                    
                    try
                    {
                        handleOneCommand(command);
                    }
                    catch(Exception e)
                    {
                        log.error("Dispatcher.run", e);
                    }
                }
            }
            catch(InterruptedException ex)
            {
                m_buffer.clear();
            }
        }
    }
    
    /**
     * Starts the dispatcher thread; as with any Thread, a second start throws
     * IllegalThreadStateException.
     */
    public void start()
    {
        m_dispatcher.start();
    }
    
    /**
     * For UDP the shared broadcast listener is closed; then the dispatcher is interrupted, GSM
     * alarms are unregistered and the superclass stops.
     */
    public void stop()
    {
        if (isUDPProtocol)
        {
       		Np0016BroadcastListener.getInstance().close();
        }
        m_dispatcher.interrupt();
        if (gsmDispatcher != null)
            gsmDispatcher.unregisterAlarms();
        super.stop();
    }
    /**
     * Record of one sent take or LPR chunk: the sequence number it went out under, the time of its
     * first send (kept across resends), and its commands in wire order for matching reply
     * statuses.
     */
    private static class RequestInfo
    {
        private long timeStamp;
        
        private LinkedList<RouterCommand> commandList = new LinkedList<RouterCommand>();
        
        private int sequenceNumber;

        public int getSequenceNumber()
        {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber)
        {
            this.sequenceNumber = sequenceNumber;
        }
        
        public long getTimeStamp()
        {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp)
        {
            this.timeStamp = timeStamp;
        }
        
        public LinkedList<RouterCommand> getCommandList()
        {
            return commandList;
        }

        public void setCommandList(LinkedList<RouterCommand> crossPointList)
        {
            this.commandList = crossPointList;
        }

        @Override
        public String toString()
        {
        	return "RequestInfo [commandList=" + commandList
					+ ", sequenceNumber=" + sequenceNumber + ", timeStamp="
					+ timeStamp + "]";
        }
    }
}
