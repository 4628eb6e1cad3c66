/*
 * Controls a router over a protocol of 32-bit big-endian words. Each outgoing message is built as
 * an int array whose four-word header holds protocol id, sequence number, byte count and command
 * code; it is turned into bytes and handed to the inherited handler. Crosspoint takes and lock or
 * release requests are split into batches, and each batch is kept under its sequence number until
 * the router answers; on each poll, a batch unanswered for longer than getStandardTimeout is sent
 * again under a new number. Each poll also requests a window of output status for every level.
 * Received data is queued by handleBitstream and parsed on the Dispatcher thread, where header
 * byte counts split it into messages and parsers turn differences from known state into crosspoint
 * and lock batches for RouterManager. start must be called before received data is processed.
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

import java.net.InetAddress;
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
 * Uses the inherited m_handler to send messages and m_levels as the set of configured levels; each
 * direct use of m_levels in this class holds its monitor.
 */
public class Np0016 extends PhysicalRouterDeviceOwner
{
	private static final Logger log = Logger.getLogger(Np0016.class);
	/**
	 * Parses received messages on its own thread, which runs only after start() and ends when
	 * stop() interrupts it.
	 */
	private Dispatcher m_dispatcher = new Dispatcher();
	protected Properties m_properties = new Properties();
	/**
	 * Set for every received buffer. It starts at 0, which cannot trigger a reset because the
	 * silence check in getPollCommand also needs initialized.
	 */
	private long lastMessageReceivedTimestamp;
	/**
	 * Becomes true only when an output status response is handled, and false again in reset(). The
	 * 2000 ms silence check therefore applies only after the router has answered a status poll.
	 */
	private boolean initialized = false;
	/**
	 * Shared counter that each status request, take batch and LPR batch uses up. A response's
	 * echoed sequence number is used to find its pending batch.
	 */
	private int sequenceNumber = 0;
	/**
	 * Take batches awaiting a response, keyed by Integer sequence number. An entry leaves the map
	 * when its response is parsed or when it is resent under a new number.
	 */
	private Map requestInfoMap = new HashMap();
	/**
	 * Holds pending LPR batches, as requestInfoMap does for takes; they are answered by the
	 * multiple-status response.
	 */
	private Map requestLockInfoMap = new HashMap();
	/**
	 * Last known lock state per destination, keyed by lockKey: true for locked, false for
	 * released. A status poll uses it to report only changes.
	 */
	private Map lockDestMap = new HashMap();
	/**
	 * Maps a frame id to the next 1-based output to poll on that level. reset() does not clear it,
	 * so polling resumes where it left off.
	 */
	private Map pollingIndexMap = new HashMap();
	
	
	public static int TAKE_COMMAND_RETRY = 3 ;
	
	/**
	 * Header length in 32-bit words, so 16 bytes on the wire. The *_INDEX constants are word
	 * positions, not byte offsets.
	 */
	public static int HEADER_SIZE = 4 ;
	public static final int PROTOCOL_ID_INDEX = 0 ;
	public static final int SEQUENCE_NUMBER_INDEX = 1;
	public static final int BYTE_COUNT_INDEX = 2 ;
	public static final int PROTOCOL_COMMAND_INDEX = 3 ;
	/**
	 * Expected first word of every message; handleOneCommand logs and drops incoming data whose
	 * first word differs.
	 */
	public static final int PROTOCOL_ID = 12 ;
	/**** Command sent to the router ****/
	public static final int TAKE_COMMAND		 = 80 ;
	public static final int SET_OUTPUT_LPR_COMMAND		 = 81 ;
	public static final int GET_OUTPUTS_STATUS_COMMAND		 = 82 ;
	/**
	 * Equal to 0x4000.
	 */
	public static final int PORT_PRESENT_COMMAND 		= 16384 ;
	
	
	/**** Response received from the router ****/
	public static final int GET_SYSTEM_STATUS_COMMAND_RESPONSE 			= 0x80005000 ;; //not used now
	/**
	 * Each response code whose request code appears above is that request code with the top bit
	 * set; for example, take 80 (0x50) is answered by 0x80000050. As Java ints these values are
	 * negative, matching the words produced by getIntFromByte.
	 */
	public static final int ROUTER_PARTITION_COMMAND_RESPONSE 			= 0x80000059 ;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE 		= 0x80000052 ;
	public static final int PORT_PRESENT_COMMAND_RESPONSE 				= 0x80004000 ;
	public static final int TAKE_COMMAND_RESPONSE 				        = 0x80000050 ;
	public static final int MULTIPLE_STATUS_COMMAND_RESPONSE 			= 0x80000002 ;
	
	

	public static final int SEQUENCE_NUMBER_INDEX_RESPONSE 			= 4 ;

	/**
	 * Output status response layout: word 5 format, word 6 level frame id, word 7 first output
	 * (1-based), word 8 output count, then per-output entries from word 9.
	 */
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE = 5 ; 
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE = 6 ;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE = 7 ;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE = 8 ;
	
	/**
	 * Word positions within each 4-word take entry appended after the take command header.
	 */
	public static final int TAKE_DATA_LEVEL_NUMBER_INDEX	= 0 ;
	public static final int TAKE_DATA_LPR_ID_INDEX			= 1 ;
	public static final int TAKE_DATA_SOURCE_INDEX			= 2 ;
	public static final int TAKE_DATA_DESTINATION_INDEX 	= 3 ;

	//First 4 indexes are for header
	public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX 		 	= 4 ;
	/**
	 * Take response layout: word 4 echoes the request's sequence number, word 5 holds the take
	 * count, and one status word per take follows.
	 */
	public static final int TAKE_COMMAND_ORIG_SEQUENCE_NUMBER_RESPONSE		 	= 4 ;
	public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE 	= 5 ;
	
	
	public static final int TALLY_COMMAND_SIZE = 7 ;
	public static final int TALLY_COMMAND_CONNECTION_DATA_SIZE = 2 ;


	public static final int PORT_PRESENT_COMMAND_SIZE = 4 ;

	/**
	 * Per-entry status value meaning success in status, take and lock responses; any other value
	 * is only logged.
	 */
	public static final int SUCCESS_STATUS  		= 0 ;
	public static final int PORT_PRESENT_STATUS_INDEX_RESPONSE 	= 5 ;
	public static final int TIMEOUT 		= 2000 ; 
	
	
	/**
	 * LPR command layout: word 4 holds the entry count, and 4-word entries follow, laid out by the
	 * LPR_DATA_* indexes.
	 */
	public static final int SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX = 4 ;
	
	//locking for response
	public static final int MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX = 4 ;
	public static final int MULTIPLE_STATUS_OVERALL_STATUS_FLAG_RESPONSE_INDEX = 5 ;
	
	/**
	 * Multiple-status response layout: word 4 original sequence number, word 5 an overall flag,
	 * word 6 flag count, then one status word per LPR entry from word 7.
	 */
	public static final int MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX = 6 ;
	public static final int MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX = 7 ;
	public static final int LPR_DATA_LEVEL_NUMBER_INDEX	= 0 ;
	public static final int LPR_DATA_OUTPUT_INDEX			= 1 ;
	public static final int LPR_DATA_LPR_ACTION_INDEX	= 2 ;
	public static final int LPR_DATA_LPR_ID_INDEX			= 3 ;
	/**
	 * Fixed LPR id written into every take entry and every LPR entry.
	 */
	public static final int MIRANDA_LPR_ID		= 0xF001 ;
	/**
	 * sendLPRCommand uses LOCK_ACTION for lock command type 0 and FORCE_RELEASE_ACTION for type 1.
	 */
	public static final int LOCK_ACTION = 0x01 ;
	public static final int FORCE_RELEASE_ACTION = 0x10 ;
	
	/**
	 * LPR states reported per output in the status response. parseGetStatusOfOutputsCommand maps
	 * locked to lock type 0, released to type 1, and anything else to 2.
	 */
	public static final int LPR_STATE_LOCKED = 0x01 ;
	public static final int LPR_STATE_RELEASED = 0x00 ;

	/**
	 * Status request length in words; its byte count word is 8 × 4 = 32.
	 */
	public static final int GET_OUTPUT_STATUS_COMMAND_LENGHT = 8 ;
	public static final int OUTPUT_STATUS_FORMAT_INDEX = 4 ;
	public static final int LEVEL_NUMBER_INDEX = 5 ;
	public static final int STARTING_OUTPUT_INDEX = 6 ;
	public static final int NUMBER_OF_OUTPUT_INDEX = 7 ;
	
	/**
	 * Format 1 entries are 2 words (status, source). Format 2 entries are 4 words, of which the
	 * first three are status, source and LPR state.
	 */
	public static final int CROSSPOINT_OUTPUT_STATUS_FORMAT = 0x01 ;
	public static final int CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT = 0x02 ;

	/**
	 * Scratch value reused by each sendGetOutputStatusCommand call; the per-level position lives
	 * in pollingIndexMap.
	 */
	int startPollingOutputIndex = 1 ;
	
	/**
	 * Most entries per take or LPR message; larger requests are split, so 600 takes become
	 * messages of 509 and 91.
	 */
	int maxCmdTakes = 509 ;
	int maxCmdLPR = 509 ;
	
	/**
	 * Most outputs asked for in one status request.
	 */
	int maxOutputStatusPerPolling = 64 ;

	public Np0016()
	{
		log.info("<init>");
	}

	
	/**
	 * Registers this owner with Np0016BroadcastListener for the ipaddress port property before the
	 * superclass creates the device. A failed lookup or registration is logged, and the device is
	 * still created.
	 */
	public Device createDevice() throws Exception
	{
		log.debug("createDevice - NP0016");
		Properties properties = getPortProperties();
		String sAddress = properties.getProperty("ipaddress");
		if (log.isDebugEnabled())
			log.debug("createDevice - device address: " + sAddress);

		// register with the broadcast listener
		try
		{
			InetAddress address = InetAddress.getByName(sAddress);
			Np0016BroadcastListener.getInstance().addListener(this, address);

		}
		catch (Throwable t)
		{
			log.error("createDevice - ", t);
		}

		return super.createDevice();
	}
	
	//polling status periodically
	public byte[] getPollCommand()
	{
		// Does the periodic work in a fixed order. First comes a reset after 2000 ms of silence,
		// which empties the pending maps so nothing is resent. Then timed-out takes and locks are
		// resent, and finally one status request goes out per level.
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastMessageReceivedTimestamp;
		// re-initialize when nothing was received for this long
		long resetTimeout = 2000;
		if (initialized && timeDiff > resetTimeout)
		{
			log.info("getPollCommand - we may have lost connection, re-initializing");
			reset();
		}
		verifyThatWeNeedToResendTakeCommand();
		verifyThatWeNeedToResendLockCommand();
		// request the output status of every level
		requestOutputsStatus();
		// Every message has already been submitted through m_handler, so there is nothing for the
		// caller to send.
		return null;
	}
	/**
	 * Applies the same reset as the silence timeout; later polls rebuild state from fresh status
	 * responses.
	 */
	public void handleLostConnection()
	{
		log.debug("handleLostConnection - TCP connection might be lost");
		reset();
	}
	/**
	 * Drops pending take and lock batches, so their late responses find no entry and are ignored.
	 * Clearing the lock cache makes the next status responses report the lock state of each polled
	 * output again.
	 */
	private void reset()
	{
		initialized = false;
		requestInfoMap.clear();
		requestLockInfoMap.clear();
		lockDestMap.clear();
	}


	
	/**
	 * Resends each take batch older than getStandardTimeout under a new sequence number. Because
	 * the original timestamp is carried over, a batch that stays unanswered is resent on every
	 * later poll until a response or a reset removes it.
	 */
	private void verifyThatWeNeedToResendTakeCommand() {
		if (log.isDebugEnabled())
			log.debug("verifyThatWeNeedToResendTakeCommand - ");

		synchronized (requestInfoMap) {
			if (requestInfoMap.isEmpty())
				return; 	
		
			// Iterating a sorted copy lets entries be removed from and added to requestInfoMap
			// during the loop, and resends go out in ascending sequence order. The synchronized
			// block in sendTakeCommand re-enters this same lock on this thread.
			Map sortedMap = new TreeMap(requestInfoMap);
			Iterator iter = sortedMap.values().iterator(); 
			while (iter.hasNext()) {
				RequestInfo requestInfo = (RequestInfo) iter.next();
				long currentTime = System.currentTimeMillis();
				long resetTimeout = this.getStandardTimeout();
				// we need to resend
				if (currentTime - requestInfo.getTimeStamp() > resetTimeout) {
						if (log.isDebugEnabled())
							log.debug("verifyThatWeNeedToResendTakeCommand - we have timeout re-sending take command for requestInfo: " + requestInfo );
						m_handler.setWaitState(0);
					
						// With the old number removed first, a late response to it finds no entry
						// and parseTakeCommand discards it.
						requestInfoMap.remove(new Integer(requestInfo.getSequenceNumber()));
						LinkedList crosspointCommandList = requestInfo.getCommandList();
						//the timestamp of the previous request is kept
						sendTakeCommandAgain(crosspointCommandList, sequenceNumber++,requestInfo.getTimeStamp());
				}
			}
		}
	}

	
	/**
	 * Lock counterpart of verifyThatWeNeedToResendTakeCommand, working on requestLockInfoMap and
	 * sendLPRCommandAgain with the same timeout and timestamp rules.
	 */
	private void verifyThatWeNeedToResendLockCommand() {
		if (log.isDebugEnabled())
			log.debug("verifyThatWeNeedToResendLockCommand - ");

		synchronized (requestLockInfoMap) {
			if (requestLockInfoMap.isEmpty())
				return; 	
		
			Map sortedMap = new TreeMap(requestLockInfoMap);
			Iterator iter = sortedMap.values().iterator(); 
			while (iter.hasNext()) {
				RequestInfo requestInfo = (RequestInfo) iter.next();
				long currentTime = System.currentTimeMillis();
				long resetTimeout = this.getStandardTimeout();
				// we need to resend because of Timeout
				if (currentTime - requestInfo.getTimeStamp() > resetTimeout) {
					if ( log.isDebugEnabled())
						log.debug("verifyThatWeNeedToResendLockCommand - we have timeout re-sending lock command for requestInfo: " + requestInfo );
					m_handler.setWaitState(0);
					requestLockInfoMap.remove(new Integer(requestInfo.getSequenceNumber()));
					LinkedList lockCommandList = requestInfo.getCommandList();
					//set the timestamp from previous request
					//set sequence number
					sendLPRCommandAgain(lockCommandList,sequenceNumber++,requestInfo.getTimeStamp());
					
				}
			}
		}
	}
	
	

	
	/**
	 * Returns the same Properties object each time, so entries placed in it are what createDevice
	 * reads.
	 */
	public Properties getPortProperties()
	{
		return m_properties;
	}
	
	/**
	 * Issues one status request per configured level on each poll, each covering that level's next
	 * window of outputs.
	 */
	private void requestOutputsStatus() {

		synchronized (m_levels) {
			for (Iterator iter = m_levels.iterator(); iter.hasNext();) {
				PhysicalLevel lev = (PhysicalLevel) iter.next();
				sendGetOutputStatusCommand(lev);
			}
		}
		
	
	}
	
	/**
	 * Works on a copy so that iter.remove() in sendTakeCommand removes from the copy and leaves
	 * the stored list untouched. Calling next() once makes the first command the iterator's last
	 * returned element, which sendTakeCommand needs before it removes it.
	 */
	private void sendTakeCommandAgain(LinkedList crosspointCommandList,int sequenceNumber,long timeStamp) {
		log.debug("sendTakeCommandAgain");

		List linkedListTmp = new LinkedList(crosspointCommandList);

		Iterator iter = linkedListTmp.iterator();
		//the first command is passed separately
		iter.next();
		CrosspointCommand takeCommand = (CrosspointCommand) ((LinkedList) linkedListTmp).getFirst();
		this.sendTakeCommand(takeCommand, iter,sequenceNumber,timeStamp);
		log.debug("sendTakeCommandAgain - done");
	}
	
	/**
	 * Lock counterpart of sendTakeCommandAgain, with the same copy and iterator setup.
	 */
	private void sendLPRCommandAgain(LinkedList lprCommandList,int sequenceNumber,long timeStamp) {
		log.debug("sendLPRCommandAgain");

		List linkedListTmp = new LinkedList(lprCommandList);

		Iterator iter = linkedListTmp.iterator();
		//the first command is passed separately
		iter.next();
		LockCommand lprCommand = (LockCommand) ((LinkedList) linkedListTmp).getFirst();
		this.sendLPRCommand(lprCommand, iter,sequenceNumber,timeStamp);
		log.debug("sendLPRCommandAgain - done");
	}

	/**
	 * Calling this method every time ALL the LEVELS are updated
	 *
	 */
	private void makeUpdatedLevels(){
		// Enables each disabled level and reports it with level state 0. Marking every level
		// updated keeps them enabled in checkDeadLevels for another 2000 ms.
		synchronized (m_levels) {
			for (Iterator iter = m_levels.iterator(); iter.hasNext();) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				if (!level.isEnabled()) {
					level.setEnabled(true);
					sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
					log.info("makeUpdatedLevels - level " + level.getLevelName() + " " + level.getFrameId() + " enabled");
				}
				level.markUpdated();
			}
		}
	}

	
	/**
	 * Requests a window of at most maxOutputStatusPerPolling outputs, numbered from 1.
	 * Each level keeps its own next index, and it wraps to 1 once it is past that level's
	 * last destination. Example: a single level with 100 destinations is polled for 1–64, then
	 * 65–100, then 1–64 again.
	 */
	private void sendGetOutputStatusCommand(Level level) {

		
		
		// Positions are keyed by frame id; a level never polled before starts at output 1.
		Integer savedPollingIndex = (Integer) pollingIndexMap.get(new Integer(((PhysicalLevel) level).getFrameId()));
		startPollingOutputIndex = (savedPollingIndex == null) ? 1 : savedPollingIndex.intValue();
		if ( startPollingOutputIndex >  level.getNumberOfDestinations() )
			startPollingOutputIndex = 1 ;
		
		// Caps the window at the outputs left on the level; for example, 100 destinations starting
		// from output 65 gives min(64, 36) = 36. A level with no destinations yields a request for
		// 0 outputs.
		int numberOfOutputs = Math.min(maxOutputStatusPerPolling,level.getNumberOfDestinations() -  startPollingOutputIndex  + 1 ) ;
		
		int levelID = ((PhysicalLevel) level).getFrameId();
		int[] response = new int[GET_OUTPUT_STATUS_COMMAND_LENGHT];
		response[PROTOCOL_ID_INDEX] = PROTOCOL_ID ;
		// Uses up a sequence number but records no RequestInfo, because status responses are
		// parsed without being matched to a request.
		response[SEQUENCE_NUMBER_INDEX] = sequenceNumber++;
		//fixed size 0x20 is 32
		response[2] = 0x20 ;
		response[3] = GET_OUTPUTS_STATUS_COMMAND;
		//crosspoint and LPR status
		response[OUTPUT_STATUS_FORMAT_INDEX] = CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT ;
		// The router is addressed by frame id here, not by level id.
		response[LEVEL_NUMBER_INDEX] = levelID;
		response[STARTING_OUTPUT_INDEX] = startPollingOutputIndex;
		response[NUMBER_OF_OUTPUT_INDEX] = numberOfOutputs;

		byte[] message = getByteFromInt(response);

		if (log.isDebugEnabled())
			log.debug("sendGetOutputStatusCommand - " + getStringMessage(message));

		m_handler.submitMessage(message);
		
		//update the polling index 
		
		if (log.isDebugEnabled())
			log.debug("sendGetOutputStatusCommand - " + "to get output from " + startPollingOutputIndex + " to " + (startPollingOutputIndex+numberOfOutputs-1));
		
		// Saves the next start; once it passes the last destination, the next call wraps to 1.
		startPollingOutputIndex = startPollingOutputIndex + numberOfOutputs ;
		pollingIndexMap.put(new Integer(levelID), new Integer(startPollingOutputIndex));
	}

	/**
	 * Formats each byte as unpadded uppercase hex followed by a space, so bytes 0x00 0x0C become
	 * "0 C ".
	 */
	private String getStringMessage(byte[] message) {
		String strMessage = "";
		for (int i = 0; i < message.length; i++)
		{
			strMessage += (Integer.toHexString((message[i] & 255))).toUpperCase() + " ";
		}
		return strMessage;
	}
		
	/**
	 * This is the implementation of DeviceOwner.handleCrosspointCommand which is called
	 * when there is a crosspoint to send to the physical router.
	 */
	protected boolean handleCrosspointCommand(RouterCommand routerCommand, Iterator iter)
	{
		// Any other command type returns false without touching the iterator.
		if ( ! (routerCommand instanceof CrosspointCommand ))
			return false ;
		
		// without a handler there is nothing to send to the router
		if (m_handler == null) {
			return true;
		}
		
		long timeStamp = System.currentTimeMillis();
		
		// The counter is advanced before sending, so the first batch uses the incremented value.
		sequenceNumber++ ;
		
		return sendTakeCommand(routerCommand,iter,sequenceNumber,timeStamp);
		
	}
	
	/**
	 * iter must have just returned routerCommand, so the first iter.remove() drops it, and each
	 * remaining element must be a CrosspointCommand. Commands whose level id is unknown stay in
	 * iter; all others are removed and sent. Returns false when none had a known level, and then
	 * nothing is sent or recorded.
	 */
	private boolean sendTakeCommand(RouterCommand routerCommand,Iterator iter,int sequenceNumber,long timeStamp) {

		// gather the takes of every command whose level is known, then send
		// them in batches of at most maxCmdTakes takes

		LinkedList crosspointCommandList = new LinkedList();
		// Header template whose sequence, byte count and take count are rewritten per batch; the
		// array grows by one 4-word entry per take.
		int[] response = new int[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1];
		response[PROTOCOL_ID_INDEX] = PROTOCOL_ID ;
		response[SEQUENCE_NUMBER_INDEX] = sequenceNumber;
		response[BYTE_COUNT_INDEX] = (TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1) * 4 ;
		response[PROTOCOL_COMMAND_INDEX] = TAKE_COMMAND;
		response[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX] = 1 ;
		
		CrosspointCommand crosspointCommand ;	


		PhysicalLevel level;
		int levelID = 0;
		//loop to gather all data
		int numberOfTakes = 0 ;
		for (crosspointCommand = 
			(CrosspointCommand) routerCommand; crosspointCommand != null; crosspointCommand = 
			iter.hasNext() ? (CrosspointCommand) iter.next() : null
		)
		{
			int src = crosspointCommand.getSource();
			int dst = crosspointCommand.getDest();
			int lev = crosspointCommand.getLevel();
			// getLevel takes the level id carried by the command, while the message carries that
			// level's frame id.
			level = (PhysicalLevel)getLevel(lev);
			if (level != null)
			{
				iter.remove();
				levelID = level.getFrameId();
				int[] takeData = new int[TAKE_DATA_DESTINATION_INDEX + 1] ;
				takeData[TAKE_DATA_LEVEL_NUMBER_INDEX]	= levelID ;
				takeData[TAKE_DATA_LPR_ID_INDEX]		= MIRANDA_LPR_ID;
				// Commands use 0-based source and destination numbers and the router uses 1-based
				// ones, so source 0 is sent as 1.
				takeData[TAKE_DATA_SOURCE_INDEX]		= src+1 ;
				takeData[TAKE_DATA_DESTINATION_INDEX] 	= dst+1 ;
				numberOfTakes++;
				response = ArrayUtils.addAll(response,takeData);
				// Stores a copy of each sent take in entry order, so the i-th status in the take
				// response maps back to the i-th stored command.
				CrosspointCommand requestCrosspointCommand = new CrosspointCommandImpl(src,dst,lev);
				crosspointCommandList.add(requestCrosspointCommand);
				
				
			} 
		} 
		

			
			
		
// Splits the gathered entries into messages of at most maxCmdTakes takes, each with its own header
// and sequence number.
int initialSeqIndex = 0 ;

if (  numberOfTakes != 0) {
	while (initialSeqIndex < (numberOfTakes) ) {
		//find nearest index 
		int lastSeqIndex = initialSeqIndex + Math.min((numberOfTakes-initialSeqIndex),maxCmdTakes);
		int[] resTmp = ArrayUtils.subarray(response,0,TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1);
		//resize 
		int numberOfTakesTmp = lastSeqIndex - initialSeqIndex ;
		resTmp[SEQUENCE_NUMBER_INDEX]		= sequenceNumber ;
		// Byte count is 5 header words × 4 bytes plus 16 bytes per take, so 509 takes give 20 +
		// 8144 = 8164 bytes.
		resTmp[BYTE_COUNT_INDEX] = (TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1)*4 + numberOfTakesTmp*4*4 ;
		resTmp[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX]	= numberOfTakesTmp ;
		// Take k occupies words 5 + 4k through 5 + 4k + 3 of the gathered array, so this slice
		// holds exactly this batch's takes.
		int[] commandsArrayTmp = ArrayUtils.subarray
		(response,TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1 + initialSeqIndex*4 , TAKE_COMMAND_NUMBER_OF_TAKES_INDEX + 1 + lastSeqIndex*4 ) ;
		resTmp = ArrayUtils.addAll(resTmp,commandsArrayTmp);								
		
		byte[] message = getByteFromInt(resTmp);

		if (log.isDebugEnabled())
			log.debug("sendTakeCommand - sending " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(message));

		// remember the request until its response arrives
		RequestInfo requestInfo = new RequestInfo(); 
		requestInfo.setTimeStamp(timeStamp);
		requestInfo.setSequenceNumber(sequenceNumber);
		// The batch is recorded before it is submitted, so its entry already exists when the
		// dispatcher thread parses the answer.
		requestInfo.setCommandList(new LinkedList(crosspointCommandList.subList(initialSeqIndex,lastSeqIndex)));
		synchronized (requestInfoMap)
		{
			requestInfoMap.put(new Integer(sequenceNumber), requestInfo);
		}
				
		m_handler.submitMessage(message,java.lang.Long.MIN_VALUE );
		initialSeqIndex = lastSeqIndex ;

		
		// Advances the shared counter and uses the new value for the next batch; after the loop,
		// the field is one past the last number used.
		this.sequenceNumber++ ;
		sequenceNumber = this.sequenceNumber ;
	}
	return true ;
} else {

	log.debug("sendTakeCommand - numberOfTakes is 0");
	return false ;
}
		
	
	}
	
	/**
	 * Lock and release counterpart of handleCrosspointCommand, with the same type check,
	 * null-handler and sequence rules.
	 */
	protected boolean handleLockCommand(RouterCommand routerCommand, Iterator iter)
	{
		if ( ! (routerCommand instanceof LockCommand ))
			return false ;
		
		// without a handler there is nothing to send to the router
		if (m_handler == null) {
			return true;
		}
		
		long timeStamp = System.currentTimeMillis();
		
		sequenceNumber++ ;
		
		return sendLPRCommand(routerCommand,iter,sequenceNumber,timeStamp);
		
	}
	
	/**
	 * Same contract as sendTakeCommand, for LockCommand elements: iter must have just returned
	 * routerCommand, commands with an unknown level stay in iter, and false means nothing was
	 * sent.
	 */
	private boolean sendLPRCommand(RouterCommand routerCommand,Iterator iter,int sequenceNumber,long timeStamp) {

		// gather the LPR data of every command whose level is known, then send
		// them in batches of at most maxCmdLPR entries
		LinkedList lockCommandList = new LinkedList();
		int[] response = new int[SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1];
		response[PROTOCOL_ID_INDEX] = PROTOCOL_ID ;
		response[SEQUENCE_NUMBER_INDEX] = sequenceNumber;
		response[BYTE_COUNT_INDEX] = (SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1) * 4 ;
		//0x51 is 81 
		response[PROTOCOL_COMMAND_INDEX] = SET_OUTPUT_LPR_COMMAND;
		response[SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX] = 1 ;
		
		LockCommand lockCommand ;	


		PhysicalLevel level;
		int levelID = 0;
		// loop to gather all data
		int numberOfLPRs = 0 ;
		for (lockCommand = 
			(LockCommand) routerCommand; lockCommand != null; lockCommand = 
			iter.hasNext() ? (LockCommand) iter.next() : null
		)
		{
			int lev = lockCommand.getLock().getLevel();
			level = (PhysicalLevel)getLevel(lev);
			if (level != null)
			{
				iter.remove();
				levelID = level.getFrameId();
				int[] takeData = new int[LPR_DATA_LPR_ID_INDEX + 1] ;
				takeData[LPR_DATA_LEVEL_NUMBER_INDEX]	= levelID ;
				//outputs are 1 based on the router
				takeData[LPR_DATA_OUTPUT_INDEX]		= lockCommand.getLock().getDestId()+1;
				// Any type other than 0 or 1 leaves the action word at 0.
				if ( lockCommand.getType() == 0) { 
					takeData[LPR_DATA_LPR_ACTION_INDEX] = LOCK_ACTION;
				} else if (lockCommand.getType() == 1) {
					takeData[LPR_DATA_LPR_ACTION_INDEX] = FORCE_RELEASE_ACTION;
				}
				takeData[LPR_DATA_LPR_ID_INDEX] 	= MIRANDA_LPR_ID;
				numberOfLPRs++;
				response = ArrayUtils.addAll(response,takeData);
				// The stored copy keeps destination, level id and type in send order, so the i-th
				// flag in the multiple-status response maps back to it. Its name is empty and its
				// time is the send time.
				LockCommand requestLockCommand = new LockCommandImpl(new LockImpl(lockCommand.getLock().getDestId(), lockCommand.getLock().getLevel(),"",java.util.Calendar.getInstance()),lockCommand.getType());
				lockCommandList.add(requestLockCommand);
				
			} 
		} 
		

		log.debug("sendLPRCommand - sending number of locks" + numberOfLPRs);	
			
			
		
int initialSeqIndex = 0 ;

if (  numberOfLPRs != 0) {
	while (initialSeqIndex < (numberOfLPRs) ) {
		//find nearest index 
		int lastSeqIndex = initialSeqIndex + Math.min((numberOfLPRs-initialSeqIndex),maxCmdLPR);
		int[] resTmp = ArrayUtils.subarray(response,0,SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1);
		//resize 
		int numberOfLPRsTmp = lastSeqIndex - initialSeqIndex ;
		resTmp[SEQUENCE_NUMBER_INDEX]		= sequenceNumber ;
		resTmp[2] = (SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1)*4 + numberOfLPRsTmp*4*4 ;
		resTmp[SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX]	= numberOfLPRsTmp ;
		int[] commandsArrayTmp = ArrayUtils.subarray
		(response,SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1 + initialSeqIndex*4 , SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX + 1 + lastSeqIndex*4 ) ;
		resTmp = ArrayUtils.addAll(resTmp,commandsArrayTmp);								
		
		byte[] message = getByteFromInt(resTmp);

		if (log.isDebugEnabled())
			log.debug("sendLPRCommand - sending " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(message));

		// remember the request until its response arrives
		RequestInfo requestInfo = new RequestInfo(); 
		requestInfo.setTimeStamp(timeStamp);
		requestInfo.setSequenceNumber(sequenceNumber);
		requestInfo.setCommandList(new LinkedList(lockCommandList.subList(initialSeqIndex,lastSeqIndex)));
		synchronized (requestLockInfoMap)
		{
			requestLockInfoMap.put(new Integer(sequenceNumber), requestInfo);
		}
				
		m_handler.submitMessage(message,java.lang.Long.MIN_VALUE );
		initialSeqIndex = lastSeqIndex ;

		
		this.sequenceNumber++ ;
		sequenceNumber = this.sequenceNumber ;
	}
	return true ;
} else {

	log.debug("sendLPRCommand - numberOfLPR is 0");
	return false ;
}
		
	
	}

	
	
	/**
	 * Milliseconds a take or LPR batch may stay unanswered before the next poll resends it; this
	 * is separate from the 2000 ms silence and dead-level timeouts.
	 */
	public int getStandardTimeout() {
		return 500;
	}


	/**
	 * Entry point for each queued buffer on the dispatcher thread; only the protocol id of the
	 * buffer's first message is checked.
	 */
	private void handleOneCommand(byte[] command) {

		if (log.isDebugEnabled())
			log.debug("handleOneCommand - " +getStringMessage(command));

		int[] intCommand = getHeaderInt(command) ;

		// -1 means the buffer is shorter than a 16-byte header, and it is then dropped without an
		// info message.
		if ( intCommand[PROTOCOL_ID_INDEX] != -1 ) {
			
			int protocolID = intCommand[PROTOCOL_ID_INDEX] ;
			
			if ( protocolID == PROTOCOL_ID ) 
				handleCommands(command);
			else {
				if (log.isInfoEnabled())
					log.info("handleOneCommand - received command that doesn't start with protocol ID 0x0C ");
			}
		}

		}

	/**
	 * Splits a buffer holding several messages back to back, using each header's byte count. For
	 * example, a 40-byte buffer whose headers each say 20 is handled as two 20-byte messages. A
	 * buffer shorter than its header's count is dropped with an error, and bytes after a header
	 * without a positive count are dropped too.
	 */
	private void handleCommands(byte[] command) {

		if (log.isDebugEnabled())
			log.debug("handleCommands - " +getStringMessage(command));

		//look Thru the commands 
		while ( command.length > 0 ) {
			
			int[] intCommand = getHeaderInt(command) ;
			// Ends up as the length of the message to cut off: the whole buffer when it matches
			// the count exactly, otherwise the count.
			int previousCommandSize = command.length ;
			
			// no complete header or no usable size: the rest cannot be split
			if ( intCommand[BYTE_COUNT_INDEX] <= 0 )
				break ;
			else 
				// size field is validated before calling check one command
			{
				int commandSize = intCommand[BYTE_COUNT_INDEX] ;
				
				byte[] oneCommand = null ;
				
				if ( command.length > commandSize  ) {//we have a problem
					if ( log.isDebugEnabled())
						log.debug("checkOneCommand - invalid message size for command " + "command.length:" + command.length + " expectedLength:" + commandSize);
					
					previousCommandSize = commandSize ;
					
				} else if (command.length < commandSize )  {// we have a problem and something is wrong
					log.error("handleCommands - inavlid message size " + "command.length" + command.length + " expectedLength:" + commandSize);
					break ;
				}

				oneCommand = ArrayUtils.subarray(command,0,previousCommandSize);
				command = ArrayUtils.subarray(command,previousCommandSize,command.length);
				
				if ( log.isDebugEnabled()) {
					log.debug("handleCommands - subarray:" + getStringMessage(oneCommand));
					log.debug("handleCommands - command:" + getStringMessage(command));
				}

				// Each piece now has exactly its header's size, so it is handled. A positive count
				// below 16 gives a piece with no readable header, which checkOneCommand skips.
				checkOneCommand(oneCommand);

			}
	
		}


}

	/**
	 * 
	 * This will return false if the command is fully handled 
	 * 
	 * @param command
	 * @return false if there is no further processing we are done 
	 * return true if the command is more than one ->  it needs for further processing 
	 * 
	 */
	private boolean checkOneCommand(byte[] command) {
		int[] intCommand = getHeaderInt(command) ;
		if ( log.isDebugEnabled())
			log.debug("checkOneCommand - NVEP Header bytes: " + getStringMessage( ArrayUtils.subarray(command,0,16)));
		
		if ( intCommand[BYTE_COUNT_INDEX] == -1 )
			return true ;
		else {
			int commandSize = intCommand[BYTE_COUNT_INDEX] ;
			// Only a piece whose length equals its byte count reaches handleOneCompleteCommand;
			// longer and shorter pieces are not handled.
			if ( command.length > commandSize  ) {//we have a problem
				if ( log.isDebugEnabled())
					log.debug("checkOneCommand - invalid message size for command " + "command.length:" + command.length + " expectedLength:" + commandSize);
				return false ;
			} else if (command.length < commandSize )  {
				return true ;
			} else if ( command.length == commandSize ){
				handleOneCompleteCommand(command);
				return false ;
			}
			
			
		}
		return true ;
	}
	
	/**
	 * Dispatches one complete message by its command code word; codes not listed are logged and
	 * otherwise ignored.
	 */
	private void handleOneCompleteCommand ( byte[] command ) {
		if ( log.isDebugEnabled())
			log.debug("handleOneCompleteCommand - " + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));
		

		Collection batchCommandsCheck = null ;
		Collection batchLockCheck = null ;
		int[] intCommand = getHeaderInt(command) ;
		switch (intCommand[PROTOCOL_COMMAND_INDEX]) {
		
		case GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE:
			
			batchCommandsCheck = new LinkedList();
			batchLockCheck = new LinkedList() ;
			// Crosspoint changes are applied before lock changes. Then all levels are marked
			// updated, and the connection counts as initialized.
			parseGetStatusOfOutputsCommand(command,batchCommandsCheck,batchLockCheck);
			
			this.handleBatchCrosspoints(batchCommandsCheck);
			
			this.sendBatchLocks(batchLockCheck);
			
			this.makeUpdatedLevels();
			
			initialized = true;
			
			break;
			
		case TAKE_COMMAND_RESPONSE:
			
			batchCommandsCheck = new LinkedList();
			this.parseTakeCommand(command,batchCommandsCheck);
			this.handleBatchCrosspoints(batchCommandsCheck);
			break;
			
		case PORT_PRESENT_COMMAND_RESPONSE :
			
			parsePortPresentCommand(command);
			break ;
			
			
		case MULTIPLE_STATUS_COMMAND_RESPONSE :
			
			batchLockCheck = new LinkedList();
			this.parseLockCommand(command,batchLockCheck);
			this.sendBatchLocks(batchLockCheck);
			break;
		
		default :

			log.warn("handleOneCompleteCommand - unknown command ID: " + intCommand[PROTOCOL_COMMAND_INDEX]);
		break ;
		}
		
		// Runs for every complete message, including unknown codes, but not when a parser throws,
		// because the exception propagates to the Dispatcher.
		m_handler.setWaitState(0);
		
	}
	
	/**
	 * Compares each reported output with the level's known crosspoint and with the lock cache, and
	 * adds only differences to the two batches. Outputs with a non-zero status are skipped.
	 */
	private void parseGetStatusOfOutputsCommand ( byte[] command, Collection batchCommandCheck, Collection batchLockCheck) {
		
		if ( log.isDebugEnabled())
			log.debug("parseGetStatusOfOutputsCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));		

		int[] responseData = getIntFromByte(command) ;
		
		int firstOutputStatusIndex = GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE + 1 ;
		// At least the 9 words up to and including the output count are required.
		if ( responseData.length < firstOutputStatusIndex ) {
			log.error("parseGetStatusOfOutputsCommand - response too short: " + command.length);
			return ;
		}
		
		int crosspointCurrentStatusFormat = responseData[GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE] ;
		
		int levelID = responseData[GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE] ;
		
		int startingOutput=  responseData[GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE] ;
		
		int numberOfDestination = responseData[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE];
		
		// This size should include crosspont status and LPR status
		int outStatusSize = 0 ;
		
		// An unknown format leaves the entry size at 0, so no outputs are read, both batches stay
		// empty, and the level is only marked updated.
		switch (crosspointCurrentStatusFormat) {
		case CROSSPOINT_OUTPUT_STATUS_FORMAT :
			outStatusSize = 2 ;
			break ;
		case CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT :
			outStatusSize = 4 ; 
			break ;
		default : 
			break ;
		}
		
		if ( outStatusSize > 0 ) {
			// Caps the count at the whole entries present; for example, 49 words in format 2 give
			// (49 − 9) / 4 = 10 outputs.
			int availableOutputs = (responseData.length - firstOutputStatusIndex) / outStatusSize ;
			if ( numberOfDestination > availableOutputs ) {
				log.error("parseGetStatusOfOutputsCommand - number of outputs " + numberOfDestination + " exceeds response data, using " + availableOutputs);
				numberOfDestination = availableOutputs ;
			}
		}
		
		// The response names the level by frame id.
		PhysicalLevel level = getLevelByFrame(levelID);

		int outStatIndex = 0 ;

		if (level != null) {

			// index_ steps one entry at a time, and outStatIndex counts every output, failed ones
			// included, so destinations stay aligned with the reported order.
			for (int index_ = 0 ; index_ < (numberOfDestination*outStatusSize) ; index_ = index_ + outStatusSize) {
				int status = responseData[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE + 1+ index_];
				int sourceID = responseData[(GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE +1 )+ index_ + 1] ;
				if ( status != SUCCESS_STATUS ) {
					if ( log.isDebugEnabled()) 
						log.debug("parseGetStatusOfOutputsCommand - status invalid:" + status);
				} else {
					
					// 0-based destination: starting output 65 with outStatIndex 3 is destination
					// 67.
					int currentDst = level.getDestStatus( startingOutput - 1 + outStatIndex) ;
					int numberOfSources = level.getNumberOfSources() ;
					// A crosspoint is reported only when the 0-based source differs from the known
					// one and is below the level's source count. For example, source word 5 on a
					// destination already at 4 yields nothing.
					if ((currentDst != (sourceID -1) ) && ((sourceID - 1) < numberOfSources  ) ) {
						batchCommandCheck.add(new CrosspointCommandImpl(sourceID-1,startingOutput - 1 + outStatIndex,level.getLevelId()));
					} else {
						if ( log.isDebugEnabled())
							log.debug("parseGetStatusOfOutputsCommand - nothing to do: src:" + currentDst + " source:" + sourceID + " numberOfSources:"
									+ numberOfSources + " dst: "  + (startingOutput - 1 + outStatIndex ));// if crosspoint source is the same no doing anything
					}
					
					// Format 1 carries no LPR state, so the lock cache is left unchanged.
					if (crosspointCurrentStatusFormat == CROSSPOINT_LPR_OUTPUT_STATUS_FORMAT  ) {
						
						int lprStatus = responseData[(GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE +1 )+ index_ + 2] ;
						
						// lock command type: 0 lock, 1 force release, 2 unknown state
						int lockStatus = 2 ;
						if ( lprStatus == LPR_STATE_RELEASED ) {
							lockStatus = 1 ;
						} else if ( lprStatus == LPR_STATE_LOCKED ) {
							lockStatus = 0 ;
						}
							
						//here we add the locked 	
						// update the status 
						synchronized ( lockDestMap ) {
							// lockDestMap keys combine the level id and the 0-based destination number.
							// A destination not seen before is always reported, even in unknown
							// state 2. It is cached only when locked or released, so an unknown
							// state is reported again on every poll.
							Boolean isLocked =(Boolean) lockDestMap.get(lockKey(level.getLevelId(), startingOutput - 1 + outStatIndex));
							
							if ( isLocked == null ) {
								// add this lock to the new list
								batchLockCheck.add(new LockCommandImpl(new LockImpl(startingOutput - 1 + outStatIndex,level.getLevelId(),"",java.util.Calendar.getInstance()),lockStatus));
								//update the internal list 
								if ( lprStatus == LPR_STATE_RELEASED ) {
									lockDestMap.put(lockKey(level.getLevelId(), startingOutput - 1 + outStatIndex),new Boolean (false)) ;
								} else if ( lprStatus == LPR_STATE_LOCKED ) {
									lockDestMap.put(lockKey(level.getLevelId(), startingOutput - 1 + outStatIndex),new Boolean (true)) ;
								}
								
								
							} else {
								//we need to check the two state
								//local state
								if ( isLocked.booleanValue() == true ) {
									if ( lprStatus == LPR_STATE_RELEASED ) {
										//update the map
										lockDestMap.put(lockKey(level.getLevelId(), startingOutput - 1 + outStatIndex),new Boolean (false)) ;
										batchLockCheck.add(new LockCommandImpl(new LockImpl(startingOutput - 1 + outStatIndex,level.getLevelId(),"",java.util.Calendar.getInstance()),lockStatus));
									}
								}
								
								if ( isLocked.booleanValue() == false ) {
									if ( lprStatus == LPR_STATE_LOCKED  ) {
										//update the map
										lockDestMap.put(lockKey(level.getLevelId(), startingOutput - 1 + outStatIndex),new Boolean (true)) ;
										batchLockCheck.add(new LockCommandImpl(new LockImpl(startingOutput - 1 + outStatIndex,level.getLevelId(),"",java.util.Calendar.getInstance()),lockStatus));
									}
								}
									
							}
						}
					}
						
				}// else 
				outStatIndex++ ;
			}
			// Levels with changes are marked updated later by handleBatchCrosspoints or
			// sendBatchLocks, so this covers only the no-change case.
			if ( batchCommandCheck.size() == 0 && batchLockCheck.size() == 0)
				level.markUpdated();
		} else {
			log.error("parseGetStatusOfOutputsCommand - level " + levelID + " not properly defined in router manager configuration");
		}
		
		
	}

	
	/**
	 * Matches a take response to its pending batch by the echoed sequence number and forwards each
	 * successful take, by position, as a crosspoint command. The pending entry is removed after
	 * processing.
	 */
	private void parseTakeCommand(byte[] command, Collection batchCommandCheck) {

		if (log.isDebugEnabled())
			log.debug("parseTakeCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));

		int[] responseData = getIntFromByte(command);

		int sequenceNumber = responseData[TAKE_COMMAND_ORIG_SEQUENCE_NUMBER_RESPONSE];

		int numOfTakes = responseData[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE];
		// Keeps the loop within the status words present; for example, a 10-word response allows
		// at most 10 − 6 = 4 statuses.
		numOfTakes = Math.min(numOfTakes, responseData.length - (TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE + 1));

		try {
			
			LinkedList crosspointCommandList = null ;
			synchronized (requestInfoMap)
			{
				Object object = requestInfoMap.get(new Integer(sequenceNumber));
				if ( object != null ) {
					RequestInfo requestInfo = (RequestInfo) object ;
					crosspointCommandList = requestInfo.getCommandList() ;
				} 
			}
			// Happens when the batch was already resent under a new number or dropped by reset();
			// the response is then ignored.
			if ( crosspointCommandList == null ) {
				log.error("parseTakeCommand - crosspointCommandList is null for sequence number: "+sequenceNumber);
				return ;
			}
		

			for (int i = 0; i < numOfTakes; i++) {
				int staus = responseData[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE
						+ 1 + i];
				if (staus != SUCCESS_STATUS) {
					if (log.isDebugEnabled())
						log.debug("parseTakeCommand - status invalid:" + staus);
				} else {
					// Statuses beyond the stored batch size are logged and skipped.
					if (i < crosspointCommandList.size()) {
						CrosspointCommand tmpCrossPoint = (CrosspointCommand)((CrosspointCommand)crosspointCommandList.get(i));
						int src = tmpCrossPoint.getSource();
						int dst = tmpCrossPoint.getDest();
						int level = tmpCrossPoint.getLevel();
						
						if (log.isDebugEnabled())
							log.debug("parseTakeCommand - source: " + src +", destination:" + dst + ", level: " + level );

						batchCommandCheck.add(new CrosspointCommandImpl(src, dst, level));
					} else {
						log.error("parseTakeCommand - inavlid number of take for sequence number:" + sequenceNumber);
					}
				}
				
			}
			synchronized (requestInfoMap)
			{
				requestInfoMap.remove(new Integer(sequenceNumber));
			}
	
		} catch (NoSuchElementException e) {
			// here we should do nothing and request xpoint status 
			log.error("parseTakeCommand - problem with take command response, request for xpoint status",e);
			// Clears all pending state and runs a poll at once on the dispatcher thread, which
			// requests fresh status for every level.
			reset();
			getPollCommand();
			
			
		}

	}

		/**
		 * Lock counterpart of parseTakeCommand: each successful flag updates lockDestMap for the
		 * stored destination and forwards a lock command of the stored type.
		 */
		private void parseLockCommand(byte[] command, Collection batchLockCheck) {

			if (log.isDebugEnabled())
				log.debug("parseLockCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));

			int[] responseData = getIntFromByte(command);

			int sequenceNumber = responseData[MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX];
			int numOfLocks = responseData[MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX];
			// Flags start at word 7, so their count is capped at the number of words after word 6.
			numOfLocks = Math.min(numOfLocks, responseData.length - (MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX + 3));

			try {
				
				LinkedList lockCommandList = null ;
				synchronized (requestLockInfoMap)
				{
					Object object = requestLockInfoMap.get(new Integer(sequenceNumber));
					if ( object != null ) {
						RequestInfo requestInfo = (RequestInfo) object ;
						lockCommandList = requestInfo.getCommandList() ;
					} 
				}
				if ( lockCommandList == null ) {
					log.error("parseLockCommand - lockCommandList is null for sequence number: "+sequenceNumber);
					return ;
				}
				

				for (int i = 0; i < numOfLocks; i++) {
					int staus = responseData[MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX
							+ 3 + i];
					if (staus != SUCCESS_STATUS) {
						if (log.isDebugEnabled())
							log.debug("parseLockCommand - status invalid:" + staus);
					} else {
						if ( i < lockCommandList.size() ) {
							LockCommand tmpLockCommand = (LockCommand)((LockCommand) lockCommandList.get(i));

							int src = tmpLockCommand.getLock().getDestId();
							PhysicalLevel level = (PhysicalLevel)getLevel(tmpLockCommand.getLock().getLevel());

							if (log.isDebugEnabled())
								log.debug("parseLockCommand - destination:" + src + ", level: " + level.getFrameId());
							
							synchronized (lockDestMap) {

								// Type 0 records locked and type 1 records released; other types
								// leave the cache unchanged but are still forwarded.
								if ( tmpLockCommand.getType() == 0 ) { 
									//updating the cache			
									lockDestMap.put(lockKey(tmpLockCommand.getLock().getLevel(), src),new Boolean (true)) ;
								} else if (  tmpLockCommand.getType() == 1 ) {
									//updating the cache			
									lockDestMap.put(lockKey(tmpLockCommand.getLock().getLevel(), src),new Boolean (false)) ;
								}
							
								
							}
							batchLockCheck.add(new LockCommandImpl(new LockImpl(src,tmpLockCommand.getLock().getLevel(),"",java.util.Calendar.getInstance()),tmpLockCommand.getType()));
						} else {
							log.error("parseLockCommand - inavlid number of lock for sequence number:" + sequenceNumber);
						}
					}
					
				}
				synchronized (requestLockInfoMap)
				{
					requestLockInfoMap.remove(new Integer(sequenceNumber));
				}
		
			} catch (NoSuchElementException e) {
				// here we should do nothing and request xpoint status 
				log.error("parseLockCommand - problem with lock command response, request for xpoint status",e);
				reset();
				getPollCommand();
				
				
			}

		}

	/**
	 * A success status marks every level updated, which keeps levels enabled.
	 */
	private void parsePortPresentCommand(byte[] command) {

		if ( log.isDebugEnabled())
			log.debug("parsePortPresentCommand - command:" + com.briberia.icontrol.routers.common.ArrayUtils.getStringMessage(command));		
		int[] responseData = getIntFromByte(command) ;
		
		// The status is word 5; a response shorter than 6 words throws here, and the Dispatcher
		// logs the exception.
		int status = responseData[PORT_PRESENT_STATUS_INDEX_RESPONSE];

		if ( status == SUCCESS_STATUS ) {
			if ( log.isDebugEnabled())
				log.debug("parsePortPresentCommand - present");
			this.makeUpdatedLevels();
		} else {
			log.debug("parsePortPresentCommand - status is not successfull:" + status);
		}
		

	}
	
	/**
	 * Joins level id and 0-based destination, so level 3, destination 7 gives "3:7"; the separator
	 * keeps pairs such as (1, 23) and (12, 3) apart.
	 */
	private String lockKey(int levelId, int dest) {
		return levelId + ":" + dest;
	}

	/**
	 * Return the level using frame ID or null if not found
	 * @param frameId
	 * @return
	 */
	private PhysicalLevel getLevelByFrame(int frameId)
	{
		// Linear search used by the response parsers, because the router reports frame ids, while
		// commands carry level ids resolved through getLevel.
		synchronized (m_levels)
		{
			for (Iterator iter = m_levels.iterator(); iter.hasNext();)
			{
				PhysicalLevel pl = (PhysicalLevel) iter.next();
				if (pl.getFrameId() == frameId)
				{
					return pl;
				}
			}

			return null;
		}
	}

	
	/**
	 * Returns the four header words, or four -1 values when the buffer holds fewer than 16 bytes;
	 * callers test for -1 instead of checking the length.
	 */
	private int[] getHeaderInt(byte[] command) {

		int[] intCommand = getIntFromByte(command) ;

		int[] header = new int[] {-1,-1,-1,-1} ;

		if ( command.length < HEADER_SIZE*4 ) {
		} else {
			header[PROTOCOL_ID_INDEX] = intCommand[PROTOCOL_ID_INDEX]; 
			header[SEQUENCE_NUMBER_INDEX] = intCommand[SEQUENCE_NUMBER_INDEX] ;
			header[BYTE_COUNT_INDEX] = intCommand[BYTE_COUNT_INDEX] ;
			header[PROTOCOL_COMMAND_INDEX] =  intCommand[PROTOCOL_COMMAND_INDEX] ;
		}

		return header ;
	}

	/**
	 * Packs each group of 4 bytes big-endian into one int, so 0x80 0x00 0x00 0x52 gives
	 * 0x80000052; bytes beyond the last full group of 4 are ignored.
	 */
	public int[] getIntFromByte(byte[] message) {
		int[] response = new int[message.length / 4];

		int temp = 0, k = 0;

		for (int i = 0; i < response.length; i++) {

			for (int j = 0; j < 4; j++) {
				// Adding 256 turns a negative byte into its unsigned value, 128 to 255.
				if (message[k] < 0) {
					temp = temp + (message[k] + 256);
				}else {
					temp = temp + message[k] ;
				}
				// response[i] is overwritten after each byte and holds the full word after the
				// fourth.
				response[i] = temp;

				temp = temp << 8;
				k++;
			}
			// Resets the accumulator for the next word; 000 is an octal zero.
			temp = 000;
		}
		return response;
	}

		
	
	/**
	 * Handle a batch of crosspoint commands. We have to lock
	 * RouterManager.getInstance() because we don't want a snapshot to happen at
	 * the same time as we've just determined via a hardware snapshot that a
	 * level should be on when it is currently off.
	 * 
	 * @param batch Collection
	 */
	private void handleBatchCrosspoints(Collection batch)
	{
		synchronized (com.briberia.icontrol.routers.common.service.RouterManager.getInstance())
		{
			if (batch.size() > 0)
			{
				Iterator see = batch.iterator();
				// setSending(true) and setSending(false) bracket the whole batch while the
				// RouterManager monitor is held.
				com.briberia.icontrol.routers.common.service.RouterManager.getInstance().setSending(true);
				while (see.hasNext())
				{
					CrosspointCommand cp = (CrosspointCommand) see.next();
					// A disabled level comes back here as soon as one of its crosspoints changes.
					PhysicalLevel level = (PhysicalLevel) getLevel( cp.getLevel() );
					// enable the level if it is disabled
					if (!level.isEnabled())
					{
						level.setEnabled(true);
						sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
						log.info("handleBatchCrosspoints - level " + level.getLevelName() + 
								" " + level.getFrameId() + " enabled");
					}
					// mark for the dead check
					level.markUpdated();
					

					// let the router manager check against the database and
					// send tally command
					com.briberia.icontrol.routers.common.service.RouterManager.getInstance().handleCrosspoint(cp);

				}
				com.briberia.icontrol.routers.common.service.RouterManager.getInstance().setSending(false);
			}
		}
	}

	/**
	 * Forwards each lock change to RouterManager under its monitor, enabling and marking levels as
	 * handleBatchCrosspoints does for crosspoints.
	 */
	protected void sendBatchLocks(Collection batchLockCheck)
	{
		if (batchLockCheck.size() > 0)
		{
			Iterator see = batchLockCheck.iterator();
			synchronized (com.briberia.icontrol.routers.common.service.RouterManager.getInstance())
			{
				com.briberia.icontrol.routers.common.service.RouterManager.getInstance().setSending(true);
				while (see.hasNext())
				{
					LockCommand tmpLock = (LockCommand) see.next();
					PhysicalLevel level = (PhysicalLevel) getLevel( tmpLock.getLock().getLevel() );
					// enable the level if it is disabled
					if (!level.isEnabled())
					{
						level.setEnabled(true);
						sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
					}
					// mark for the dead check
					level.markUpdated();
					
					// let the router manager check against the database and
					// send state command
					com.briberia.icontrol.routers.common.service.RouterManager.getInstance().handleLock(tmpLock);

				}
				com.briberia.icontrol.routers.common.service.RouterManager.getInstance().setSending(false);
			}
		}
	}

	
	/**
	 * Inverse of getIntFromByte: each int becomes 4 bytes, most significant first, so 0x20 becomes
	 * 00 00 00 20.
	 */
	public byte[] getByteFromInt (int[] message) {

		byte[] response = new byte[message.length * 4];
		int k = 0;
		for (int i = 0; i < message.length; i++)
		{
			for (int j = 24; j >= 0; j = j - 8)
			{
				response[k] = (byte)((message[i] >> j) & 0x000000ff);
				k++;
			}
		}

		return response;
	}




	/**
	 * Disables each enabled level not marked updated within the last 2000 ms and reports it with
	 * level state 1. The RouterManager monitor is taken first, then m_levels.
	 */
	public void checkDeadLevels()
	{
		// ROUTER MANAGER LOCK
		// STREAM LOCK
		synchronized (com.briberia.icontrol.routers.common.service.RouterManager.getInstance())
		{
			synchronized (m_levels)
			{
				Iterator see = m_levels.iterator();
				long currentTime = System.currentTimeMillis();
				int deadTimeout = 2000;
				while (see.hasNext())
				{
					PhysicalLevel level = (PhysicalLevel) see.next();
					if (level.isEnabled())
					{
						if (currentTime - level.getLastUpdateTime() > deadTimeout)
						{
							level.setEnabled(false);
							sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 1));
							log.info("Level " + level.getLevelName() + " disabled");
						}
					}
				}
			}
		}
	}

	/**
	 * Handle the data received from the network; it is queued for the
	 * dispatcher thread.
	 */
	public void handleBitstream(byte[] bitstream, byte[] bitstream2)
	{
		if (log.isDebugEnabled())
			log.debug("handleBitstream - receiving command");

		// The timestamp is set before queuing, so the silence check in getPollCommand measures
		// arrival, not parsing.
		lastMessageReceivedTimestamp = System.currentTimeMillis();
		m_dispatcher.addCommand(bitstream);
	}

	/**
	 * Single consumer thread that parses buffers in arrival order, so parsing does not run on the
	 * caller of handleBitstream.
	 */
	class Dispatcher extends Thread
	{
		private LinkedList m_buffer = new LinkedList();

		/**
		 * notify wakes the waiting run loop, and holding m_buffer's lock makes adding and taking
		 * atomic.
		 */
		public void addCommand(byte[] command)
		{
			synchronized (m_buffer)
			{
				m_buffer.add(command);
				m_buffer.notify();
			}
		}

		public void run()
		{
			byte[] command;
			try
			{
				for (;;)
				{
					synchronized (m_buffer)
					{
						// A loop instead of a single wait, so a wakeup that finds the buffer empty
						// waits again.
						while ((m_buffer.size() == 0))
						{
							m_buffer.wait();
						}
						command = (byte[]) m_buffer.getFirst();
						m_buffer.removeFirst();
					}
					// Parsing runs outside the buffer lock so new data can be queued meanwhile; an
					// exception for one buffer is logged and the loop goes on.
					try
					{
						handleOneCommand(command);
					}
					catch (Exception ex)
					{
						log.error("Dispatcher.run", ex);
					}
				}
			}
			catch (java.lang.InterruptedException ex)
			{
				// An interruption from stop() ends the thread and discards unparsed buffers.
				m_buffer.clear();
			}
		}
	}

	/**
	 * Starts only the dispatcher thread; Thread.start throws IllegalThreadStateException if called
	 * a second time.
	 */
	public void start()
	{
		m_dispatcher.start();

	}

	/**
	 * Closes the shared Np0016BroadcastListener instance before stopping the dispatcher and the
	 * superclass.
	 */
	public void stop()
	{
		Np0016BroadcastListener.getInstance().close();
		m_dispatcher.interrupt();
		super.stop();
	}
	
	/**
	 * One pending batch: its sequence number, the time of its first send, and copies of its
	 * commands in message order.
	 */
	private static class RequestInfo {
		
		
		/**
		 * @return Returns the sequenceNumber.
		 */
		public int getSequenceNumber() {
			return sequenceNumber;
		}
		/**
		 * @param sequenceNumber The sequenceNumber to set.
		 */
		public void setSequenceNumber(int sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}
		/**
		 * @return Returns the timeStamp.
		 */
		public long getTimeStamp() {
			return timeStamp;
		}
		/**
		 * @param timeStamp The timeStamp to set.
		 */
		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}
		private long timeStamp;
		private LinkedList commandList = new LinkedList();
		private int sequenceNumber;
		
		
		public LinkedList getCommandList() {
			return commandList;
		}
		public void setCommandList(LinkedList crossPointList) {
			this.commandList = crossPointList;
		}
		public String toString() {
			return "RequestInfo [commandList=" + commandList + ", sequenceNumber=" + sequenceNumber + ", timeStamp=" + timeStamp + "]";
		}

	}
}
