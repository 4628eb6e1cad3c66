/*
 * Answers router-control requests that arrive as packets of 32-bit big-endian words, turns them
 * into crosspoint and lock calls on the inherited router object, and builds the matching reply
 * packets. parseCommand reads the four-word header, checks the protocol id and the declared byte
 * count, and hands one complete packet to a handler chosen by its command word. Tally,
 * output-status, partition, system-status and port-present requests are answered at once from
 * router interrogation. Take and lock requests are answered only after every requested change is
 * confirmed. Each pending change waits in a FIFO queue while a counter per sequence number in
 * seqNumbResponse tracks confirmations, and crosspointChanged and lockChanged drain the queues and
 * send the reply once the counter is full.
 */
package com.briberia.icontrol.ndac.router.protocol.nvision;

import com.briberia.icontrol.ndac.router.common.AbstractProtocolParser;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.ArrayUtils;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * One instance serves a single matrix, fixed at construction, and notifications for any other
 * matrixID are ignored. The router field and submitMessage used throughout come from
 * AbstractProtocolParser.
 */
public class NvisionNP0016ProtocolParser extends AbstractProtocolParser {

	private static final Logger log = Logger.getLogger(NvisionNP0016ProtocolParser.class);

	/**
	 * Header length in 32-bit words: protocol id, sequence number, byte count and command word, so
	 * a packet needs at least 16 bytes before getHeaderInt reads it.
	 */
	public static int HEADER_SIZE = 4;
	public static final int PROTOCOL_ID_INDEX = 0;
	public static final int SEQUENCE_NUMBER_INDEX = 1;
	public static final int BYTE_COUNT_INDEX = 2;
	public static final int PROTOCOL_COMMAND_INDEX = 3;

	/**
	 * Word offsets inside one four-word take entry, counted from the entry start that getTakeData
	 * computes.
	 */
	public static final int TAKE_DATA_LEVEL_NUMBER_INDEX = 0;
	public static final int TAKE_DATA_LPR_ID_INDEX = 1;
	public static final int TAKE_DATA_SOURCE_INDEX = 2;
	public static final int TAKE_DATA_DESTINATION_INDEX = 3;

	/**
	 * Word 4 of a take request holds the number of entries. In the take reply the count moves to
	 * word 5 because word 4 carries the originating sequence number.
	 */
	public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX = 4;
	public static final int TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE = 5;

	/**
	 * A tally request is exactly seven words (28 bytes): the header, then level, starting
	 * destination and count. handleTallyCommand sends no reply for a packet of any other length.
	 */
	public static final int TALLY_COMMAND_SIZE = 7;

	public static final int TALLY_COMMAND_LEVEL_NUMBER_INDEX = 4;
	public static final int TALLY_COMMAND_STARTING_DESTINATION_INDEX = 5;
	public static final int TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX = 6;

	/**
	 * Every reply built here puts the request's sequence number in word 4, which moves each echoed
	 * request field one word further than it sits in the request.
	 */
	public static final int SEQUENCE_NUMBER_INDEX_RESPONSE = 4;
	public static final int TALLY_COMMAND_LEVEL_NUMBER_INDEX_RESPONSE = 5;
	public static final int TALLY_COMMAND_STARTING_DESTINATION_INDEX_RESPONSE = 6;
	public static final int TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE = 7;

	public static final int ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE = 5;

	public static final int GET_SYSTEM_STATUS_INDEX_RESPONSE = 5;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_INDEX = 4;

	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX = 5;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX = 6;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX = 7;

	/**
	 * Output-status reply fields are word 5 format, word 6 level, word 7 starting output and word
	 * 8 count. The per-output records start at word 9, the response size.
	 */
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE = 5;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE = 6;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE = 7;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE = 8;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_SIZE = 8;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE = 9;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND = 0x52;

	public static final int PORT_PRESENT_COMMAND = 0x4000;
	public static final int TAKE_COMMAND = 0x50;
	/**
	 * Each paired reply code is its request code with bit 31 set; for example TAKE_COMMAND 0x50
	 * gives 0x80000050, and 0x52 gives 0x80000052.
	 */
	public static final int TAKE_COMMAND_RESPONSE = 0x80000050;
	public static final int SET_OUTPUT_LPR_COMMAND = 0x51;
	public static final int CROSSPOINT_TALLY_COMMAND = 0x5E;
	public static final int ROUTER_PARTITION_COMMAND = 0x59;
	public static final int GET_SYSTEM_STATUS_COMMAND = 0x5000;
	public static final int MULTIPLE_STATUS_COMMAND_RESPONSE = 0x80000002;
	public static final int GET_SYSTEM_STATUS_COMMAND_RESPONSE = 0x80005000;
	public static final int ROUTER_PARTITION_COMMAND_RESPONSE = 0x80000059;
	public static final int GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE = 0x80000052;
	public static final int PORT_PRESENT_COMMAND_RESPONSE = 0x80004000;
	public static final int CROSSPOINT_TALLY_COMMAND_RESPONSE = 0x8000005E;
	public static final int PORT_PRESENT_STATUS_INDEX_RESPONSE = 5;

	/**
	 * Command word of the six-word error reply built by getErrorResponse; the status codes below
	 * go into word 5 of that reply.
	 */
	public static final int ERROR_RESPONSE = 0x80000000;

	/**
	 * Status flags; SUCCESS_STATUS also fills every per-item status in take and lock replies.
	 */
	public static final int SUCCESS_STATUS = 0x00000000;
	public static final int INVALID_DATA = 0x00000001;
	public static final int INVALID_SOURCE = 0x00000003;
	public static final int INVALID_DESTINATION = 0x00000004;
	public static final int COMMAND_NOT_SUPPORTED = 0x00000008;

	public static final int STATUS_FLAG_RESPONSE = 5;

	public static final int LPR_ID = 0xf001;

	public static final int ROUTER_PARTITION_DATA_SIZE = 8;
	public static final int TALLY_COMMAND_CONNECTION_DATA_SIZE = 2;

	public static final int PROTOCOL_ID = 0x0c;
	public static final int SET_LPR_COMMAND_NUMBER_OF_LPRs_INDEX = 4;
	public static final int MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX = 4;
	public static final int MULTIPLE_STATUS_OVERALL_STATUS_FLAG_RESPONSE_INDEX = 5;
	public static final int MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX = 6;
	public static final int MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX = 7;

	public static final int LPR_DATA_LEVEL_NUMBER_INDEX = 0;
	public static final int LPR_DATA_OUTPUT_INDEX = 1;
	public static final int LPR_DATA_LPR_ACTION_INDEX = 2;
	public static final int LPR_DATA_LPR_ID_INDEX = 3;
	/**
	 * Written as the LPR id of every four-word output-status record.
	 */
	public static final int MIRANDA_LPR_ID = 0xf001;

	/**
	 * LPR actions carried by a lock request. handleLPRCommand compares against the literals 0x10
	 * and 0 rather than these names: both release actions map to router lock type 1, and every
	 * other value maps to type 0.
	 */
	public static final int LOCK_ACTION = 0x01;
	public static final int FORCE_RELEASE_ACTION = 0x10;

	public static final int RELEASE_ACTION = 0x00;

	/**
	 * Lock state reported in output-status records. A router lock value of 1 maps to
	 * LPR_STATE_RELEASED and any other value to LPR_STATE_LOCKED.
	 */
	public static final int LPR_STATE_LOCKED = 1;
	public static final int LPR_STATE_RELEASED = 0;

	public static final String NVEP_PROTOCOL_ID = "00 00 00 0C";

	/**
	 * Take changes sent to the router and not yet confirmed, in the order they were sent.
	 * crosspointChanged compares only the head, so confirmations are matched in FIFO order. Access
	 * is guarded by synchronizing on the queue itself, since LinkedList has no locking of its own.
	 */
	private Queue<CrosspointCommandImplPrivate> sentCrosspointCmdQueue = new LinkedList<CrosspointCommandImplPrivate>();
	/**
	 * Lock changes sent and not yet confirmed; works like the crosspoint queue and is drained by
	 * lockChanged.
	 */
	private Queue<LockCommandImplPrivate> sentLockCmdQueue = new LinkedList<LockCommandImplPrivate>();
	/**
	 * Maps a request header sequence number to its confirmation counter, for take and lock
	 * requests alike. An entry is put when the request arrives and removed once its reply is sent.
	 * A later request with the same sequence number replaces the earlier entry.
	 */
	private Map<Integer, SentCmdData> seqNumbResponse = new ConcurrentHashMap<Integer, SentCmdData>();
	/**
	 * The one matrix this parser serves; it is passed to every router call and used to filter
	 * notifications.
	 */
	private int matrixID;

	/**
	 * The superclass keeps the command handler and worker; this constructor only adds the matrix
	 * id.
	 */
	public NvisionNP0016ProtocolParser(int matrixID, RouterCommandHandler commandHandler,
			ClientWorkerInterface worker) {
		super(commandHandler, worker);
		this.matrixID = matrixID;
		
		if (log.isInfoEnabled()) {
			log.info("NvisionNP0016ProtocolParser - matrixID:"+matrixID);
		}
	}

	/**
	 * Entry point for received bytes; synchronized, so this parser handles one packet at a time.
	 * Any exception thrown while handling, for example an index past the end of a short array, is
	 * logged here and not passed on to the caller.
	 */
	public synchronized void parseCommand(byte command[], int offset, int size) {
		if (log.isDebugEnabled()) {
			log.debug("parseCommand - Received " + ArrayUtils.getStringMessage(command, 0, size));
		}
		try {
			handleMessageReceived(command, offset, size);
		} catch (Exception e) {
			log.error("parseCommand - Something wrong happened while handling command", e);
		}

	}


	/**
	 * Works on the whole array from index 0: the header and every later field are read from the
	 * start of commandReceived.
	 */
	private void handleMessageReceived(byte[] commandReceived, int offset, int len) {
		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - " + ArrayUtils.getStringMessage(commandReceived));
		}

		int[] headerInt = getHeaderInt(commandReceived);

		// Header words are -1 when the array is shorter than 16 bytes, so such input gets no
		// reply. Packets whose protocol id is not 0x0c get no reply either.
		if (headerInt[PROTOCOL_ID_INDEX] != -1) {
			int protocolId = headerInt[PROTOCOL_ID_INDEX];
			if (protocolId == PROTOCOL_ID) {
				checkOneCommand(commandReceived);
			}
		}
	}



	/**
	 * Returns true when more bytes are needed (the packet is shorter than its declared byte count,
	 * or the header is unreadable) and false when the packet was handled or rejected. Example:
	 * with a byte count of 28, a 20-byte array returns true, a 28-byte array is dispatched, and a
	 * 32-byte array is logged and discarded.
	 */
	protected boolean checkOneCommand(byte[] command) {
		int[] headerInt = getHeaderInt(command);
		if (log.isDebugEnabled()) {
			log.debug("checkOneCommand - headerInt: " + org.apache.commons.lang.ArrayUtils.toString(headerInt));
		}

		// The byte count is in bytes and covers the whole packet, header included, which is why it
		// is compared directly with command.length.
		if (headerInt[BYTE_COUNT_INDEX] != -1) {
			int expectedLength = headerInt[BYTE_COUNT_INDEX];
			if (command.length > expectedLength) {
				log.debug("checkOneCommand - invalid message size for command " + headerInt[PROTOCOL_COMMAND_INDEX]);
				return false;
			} else if (command.length < expectedLength) {
				// not enough data to handle this command
				return true;
			} else if (command.length == expectedLength) {
				// complete command found
				handleOneCompleteCommand(command);
				return false;
			}
		}
		return true;
	}



	/**
	 * Runs only for a packet whose length equals its byte count. Each handler builds and submits
	 * its own reply.
	 */
	protected void handleOneCompleteCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleOneCompleteCommand - " + ArrayUtils.getStringMessage(command));
		}

		int[] headerInt = getHeaderInt(command);

		switch (headerInt[PROTOCOL_COMMAND_INDEX]) {
			case TAKE_COMMAND:
				handleTakeCommand(command);
				break;

			case CROSSPOINT_TALLY_COMMAND:
				handleTallyCommand(command);
				break;
				
			case GET_STATUS_OF_OUTPUTS_COMMAND:
				handleGetStatusOfOutputsCommand(command);
				break;

			case GET_SYSTEM_STATUS_COMMAND:
				handleGetSystemStatusCommand(command);
				break;
			case ROUTER_PARTITION_COMMAND:
				handleRouterPartitionCommand(command);
				break;
				
			case SET_OUTPUT_LPR_COMMAND:
				handleLPRCommand(command);
				break;

			case PORT_PRESENT_COMMAND:
				handlePortPresentCommand(command);
				break;

			// An unknown command word gets an error reply that carries COMMAND_NOT_SUPPORTED and
			// echoes the request's sequence number.
			default:
				byte[] byteFromInt = getByteFromInt(new int[] { headerInt[PROTOCOL_COMMAND_INDEX] });
				log.debug("handleOneCompleteCommand - unknown or unsupported command: "
						+ ArrayUtils.getStringMessage(byteFromInt) + " in command "
						+ ArrayUtils.getStringMessage(command));
				// Error response
				int[] errorResponse = getErrorResponse(command, COMMAND_NOT_SUPPORTED);
				byteFromInt = getByteFromInt(errorResponse);
				submitMessage(byteFromInt);
		}
	}

	/**
	 * Replies with a fixed six-word success packet; nothing is checked against the router.
	 */
	private void handlePortPresentCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handlePortPresentCommand - command:" + ArrayUtils.getStringMessage(command));
		}
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		// 6 words are 24 bytes, and that byte value goes into the byte-count word.
		int RESPONSE_SIZE = 6;
		int[] response = new int[RESPONSE_SIZE];
		response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
		response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
		response[BYTE_COUNT_INDEX] = RESPONSE_SIZE * 4;
		response[PROTOCOL_COMMAND_INDEX] = PORT_PRESENT_COMMAND_RESPONSE;

		// Word 4 echoes the request's sequence number, read from the full int array; it is the
		// same value as header word 1.
		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
		response[PORT_PRESENT_STATUS_INDEX_RESPONSE] = SUCCESS_STATUS;
		byte[] byteFromInt = getByteFromInt(response);
		
		if (log.isDebugEnabled()) {
			log.debug("handlePortPresentCommand - response send: " + ArrayUtils.getStringMessage(byteFromInt));
		}
		submitMessage(byteFromInt);
	}

	/**
	 * Reports the current source of a run of consecutive outputs on one level. In the request,
	 * word 4 selects the record format, word 5 the level, word 6 the 1-based starting output and
	 * word 7 the count.
	 */
	private void handleGetStatusOfOutputsCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleGetStatusOfOutputsCommand - command:" + ArrayUtils.getStringMessage(command));
		}
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		int outputStatus = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_INDEX];
		int level = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX];
		int startingOutput = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX];
		int numberOfOuptuts = intFromByte[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX];

		// Format 1 gives two words per output (status and source), and format 2 gives four, adding
		// lock state and LPR id. Any other format gives zero words, so the reply holds only its
		// nine fixed words and no records.
		int statusDataSize = 0;
		switch (outputStatus) {
		case 1:
			statusDataSize = 2;
			break;
		case 2:
			statusDataSize = 4;
			break;
		default:
			break;
		}

		// The count must lie between 0 and the level's output count, otherwise an INVALID_DATA
		// error reply is sent and nothing is interrogated. The check also keeps the reply array
		// size below from going negative.
		if (!isValidOutputCount(level, numberOfOuptuts)) {
			log.debug("handleGetStatusOfOutputsCommand - invalid number of outputs: " + numberOfOuptuts);
			submitMessage(getByteFromInt(getErrorResponse(command, INVALID_DATA)));
			return;
		}
		
		// The reply is 9 + count × record size words; for example, format 2 with 3 outputs gives 9
		// + 12 = 21 words and a byte count of 84.
		int[] response = new int[GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE + (numberOfOuptuts * statusDataSize)];
		
		response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
		response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
		response[BYTE_COUNT_INDEX] = (GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE + (numberOfOuptuts * statusDataSize)) * 4;
		response[PROTOCOL_COMMAND_INDEX] = GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE;
		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
		response[GET_STATUS_OF_OUTPUTS_COMMAND_OUTPUT_STATUS_FORMAT_INDEX_RESPONSE] = outputStatus;
		response[GET_STATUS_OF_OUTPUTS_COMMAND_LEVEL_INDEX_RESPONSE] = level;
		response[GET_STATUS_OF_OUTPUTS_COMMAND_STARTING_OUTPUT_INDEX_RESPONSE] = startingOutput;
		response[GET_STATUS_OF_OUTPUTS_COMMAND_NUMBER_OF_OUTPUTS_INDEX_RESPONSE] = numberOfOuptuts;
		
		int destinationIndex = 0;

		// i steps through record offsets while destinationIndex counts outputs. Output k sits at
		// router index startingOutput - 1 + k, because the protocol numbers outputs from 1 and the
		// router from 0.
		for (int i = 0; i < (numberOfOuptuts * statusDataSize); i+=statusDataSize) {
			int source = router.interrogateCrosspointRequest(matrixID, level, (startingOutput -1 + destinationIndex));
			// Defaults to locked; only a router lock value of 1 is reported as released.
			int lockStatus = LPR_STATE_LOCKED;
			int lprID = router.interrogateLockRequest(matrixID, level, (startingOutput -1 + destinationIndex));
			if (lprID == 1) {
				lockStatus = LPR_STATE_RELEASED;
			}
			destinationIndex++;
			
			int status = SUCCESS_STATUS;
			// The router returns -1 for an output with no valid source. The record then carries
			// INVALID_SOURCE and, after the +1 below, a source of 0.
			if (source == -1) {
				if (log.isDebugEnabled()) {
					log.debug("handleTallyCommand - invalid destination");
				}
				status = INVALID_SOURCE;
			}
			response[GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE + i] = status;
			// Converts the 0-based router source back to 1-based; for example, router source 4 is
			// sent as 5.
			response[GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE +1 + i] = source + 1;
			if (statusDataSize ==4 ) {
			
				response[GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE + 2 + i] = lockStatus;
				response[GET_STATUS_OF_OUTPUTS_COMMAND_RESPONSE_SIZE + 3 + i] = MIRANDA_LPR_ID ;
			}
		}
		
		byte[] byteFromInt = getByteFromInt(response);
		if (log.isDebugEnabled()) {
			log.debug("handleGetStatusOfOutputsCommand - sending response: " + ArrayUtils.getStringMessage(byteFromInt));
		}
		submitMessage(byteFromInt);		
		
	}

	

	/**
	 * Answers a crosspoint tally for a run of destinations on one level, with two words per
	 * destination: status and 1-based source. A packet that is not exactly seven words gets no
	 * reply at all.
	 */
	private void handleTallyCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleTallyCommand - command:" + ArrayUtils.getStringMessage(command));
		}
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		if (intFromByte.length == TALLY_COMMAND_SIZE) {
			
			int level = intFromByte[TALLY_COMMAND_LEVEL_NUMBER_INDEX];
			int destination = intFromByte[TALLY_COMMAND_STARTING_DESTINATION_INDEX];
			int numberOfDestination = intFromByte[TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX];

			// Same bound as for the output-status request: a negative count, or one above the
			// level's output count, gets an INVALID_DATA error reply.
			if (!isValidOutputCount(level, numberOfDestination)) {
				log.debug("handleTallyCommand - invalid number of destinations: " + numberOfDestination);
				submitMessage(getByteFromInt(getErrorResponse(command, INVALID_DATA)));
				return;
			}

			// The reply is 8 fixed words plus two per destination; for example, 2 destinations
			// give 12 words and a byte count of 48.
			int[] response = new int[TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE + 1 + (numberOfDestination * TALLY_COMMAND_CONNECTION_DATA_SIZE)];
			response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
			response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
			response[BYTE_COUNT_INDEX] = (TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE + 1 + (numberOfDestination * TALLY_COMMAND_CONNECTION_DATA_SIZE)) * 4;
			response[PROTOCOL_COMMAND_INDEX] = CROSSPOINT_TALLY_COMMAND_RESPONSE;

			response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
			response[TALLY_COMMAND_LEVEL_NUMBER_INDEX_RESPONSE] = intFromByte[TALLY_COMMAND_LEVEL_NUMBER_INDEX];
			response[TALLY_COMMAND_STARTING_DESTINATION_INDEX_RESPONSE] = intFromByte[TALLY_COMMAND_STARTING_DESTINATION_INDEX];
			response[TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE] = intFromByte[TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX];
			
			int destinationIndex = 0;
			
			// Entry k asks the router about destination - 1 + k. destinationIndex is incremented
			// before the debug log, so the logged number is the 1-based protocol destination.
			for (int i = 0; i < (numberOfDestination * TALLY_COMMAND_CONNECTION_DATA_SIZE) ; i += TALLY_COMMAND_CONNECTION_DATA_SIZE) {
				int source = router.interrogateCrosspointRequest(matrixID, level, destination -1 + destinationIndex);
				destinationIndex ++;
				
				int status = SUCCESS_STATUS;
				if (source == -1) {
					if (log.isDebugEnabled()) {
						log.debug("handleTallyCommand - invalid destination: " + (destination -1 + destinationIndex ));
					}
					status = INVALID_SOURCE;
				}
				
				// Records start at word 8, right after the echoed count.
				response[(TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE + 1) + i ]= status;
				response[(TALLY_COMMAND_NUMBER_OF_DESTINATIONS_INDEX_RESPONSE + 2) + i ]= source + 1;
			}
			
			
			byte[] byteFromInt = getByteFromInt(response);
			if (log.isDebugEnabled()) {
				log.debug("handleTallyCommand - sending response: " + ArrayUtils.getStringMessage(byteFromInt));
			}
			submitMessage(byteFromInt);
		}

	}

	/**
	 * Answers with a fixed 30-word packet (120 bytes). All body words are constants; from the
	 * request, only its protocol id and sequence number are used, and the router is not consulted.
	 */
	private void handleGetSystemStatusCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleGetSystemStatusCommand - command:" + ArrayUtils.getStringMessage(command));
		}
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		int GET_SYSTEM_STATUS_COMMAND_RESPONSE_SIZE = 30;
		int[] response = new int[GET_SYSTEM_STATUS_COMMAND_RESPONSE_SIZE];
		response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
		response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
		response[BYTE_COUNT_INDEX] = GET_SYSTEM_STATUS_COMMAND_RESPONSE_SIZE * 4;
		response[PROTOCOL_COMMAND_INDEX] = GET_SYSTEM_STATUS_COMMAND_RESPONSE;

		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
		response[GET_SYSTEM_STATUS_INDEX_RESPONSE] = 2;

		response[6] = 0;
		response[7] = 0;
		response[8] = 0;
		response[9] = 0;
		response[10] = 0;
		response[11] = 1;
		response[12] = 1;
		response[13] = 0;
		response[14] = 1;
		response[15] = 0;
		response[16] = 1;
		response[17] = 1;
		response[18] = 1;
		response[19] = 1;
		response[20] = 1;
		response[21] = 1;
		response[22] = 65535;
		response[23] = 0;
		response[24] = 1;
		response[25] = 1;
		response[26] = 65535;
		response[27] = 65535;
		response[28] = 65535;
		response[29] = 65535;

		byte[] byteFromInt = getByteFromInt(response);
		if (log.isDebugEnabled()) {
			log.debug("handleGetSystemStatusCommand - sending response: " + ArrayUtils.getStringMessage(byteFromInt));
		}
		submitMessage(byteFromInt);

	}

	/**
	 * Describes every level of the matrix with one eight-word block per level, in the order
	 * getLevelIds returns them.
	 */
	private void handleRouterPartitionCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleRouterPartitionCommand - command:" + ArrayUtils.getStringMessage(command));
		}
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		// Level ids are sent exactly as the router returns them, not renumbered.
		int[] levelIds = router.getLevelIds(matrixID);
		int numberOfLevel = levelIds.length;
		
		if (log.isDebugEnabled()) {
			log.debug("handleRouterPartitionCommand - numberOfLevel:" + numberOfLevel);
		}
		
		// The reply is 6 fixed words plus 8 per level; for example, 2 levels give 22 words and a
		// byte count of 88. With no levels, only a level count of 0 follows the sequence number.
		int[] response = new int[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 1 + (numberOfLevel * ROUTER_PARTITION_DATA_SIZE)];
		response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
		response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
		response[BYTE_COUNT_INDEX] = (ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 1 + (numberOfLevel * ROUTER_PARTITION_DATA_SIZE)) * 4;
		response[PROTOCOL_COMMAND_INDEX] = ROUTER_PARTITION_COMMAND_RESPONSE;

		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
		response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE] = numberOfLevel;

		int levelIndex = 0;
		for (int i = 0; i < numberOfLevel * ROUTER_PARTITION_DATA_SIZE; i += ROUTER_PARTITION_DATA_SIZE) {
			int numberOfInputs = router.getNumberOfInputs(matrixID, levelIds[levelIndex]);
			int numberOfOutputs = router.getNumberOfOutputs(matrixID, levelIds[levelIndex]);
			
			if (log.isDebugEnabled()) {
				log.debug("handleRouterPartitionCommand - levelids:" + levelIds[levelIndex]);
			}
			// Block layout: level id, status, then a fixed 1, the input count, a fixed 1, a fixed
			// 1, the output count and a fixed 1.
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 1 + i] = levelIds[levelIndex];
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 2 + i] = SUCCESS_STATUS;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 3 + i] = 1;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 4 + i] = numberOfInputs;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 5 + i] = 1;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 6 + i] = 1;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 7 + i] = numberOfOutputs;
			response[ROUTER_PARTITION_DATA_NUMBER_OF_LEVEL_INDEX_RESPONSE + 8 + i] = 1;
			levelIndex++;
		}
		
		byte[] byteFromInt = getByteFromInt(response);
		if (log.isDebugEnabled()) {
			log.debug("handleRouterPartitionCommand - sending response: " + ArrayUtils.getStringMessage(byteFromInt));
		}
		submitMessage(byteFromInt);

	}

	/**
	 * Turns each take entry into a router connect call and holds the reply until every entry is
	 * confirmed, either at once because the crosspoint is already set or later through
	 * crosspointChanged.
	 */
	private void handleTakeCommand(byte[] command) {

		if (log.isDebugEnabled()) {
			log.debug("handleTakeCommand - command:" + ArrayUtils.getStringMessage(command));
		}

		int[] headerInt = getHeaderInt(command);

		// The header sequence number keys seqNumbResponse and is echoed in the reply, which ties
		// later confirmations to this request.
		int originatingSequenceNumber = headerInt[SEQUENCE_NUMBER_INDEX];
		// -1 when the packet is shorter than 20 bytes.
		int numberOfTakesInt = getNumberOfTakesInt(command);

		if (numberOfTakesInt != -1) {
			log.debug("handleTakeCommand - add sequence number " + originatingSequenceNumber + " with takes: "
					+ numberOfTakesInt);
			// Expects one confirmation per declared take. It is registered before any router call
			// so that a notification arriving during the loop can find the counter.
			SentCmdData cmdData = new SentCmdData(numberOfTakesInt);
			seqNumbResponse.put(new Integer(originatingSequenceNumber), cmdData);
			for (int i = 0; i < numberOfTakesInt; i++) {
				int[] takeData = getTakeData(command, i);
				// getTakeData fills all four fields with -1 when the entry runs past the end of
				// the array. Such an entry is logged but neither sent nor counted, so the count
				// never reaches the declared number and no take reply follows for this sequence
				// number.
				if (takeData[TAKE_DATA_LEVEL_NUMBER_INDEX] != -1 && takeData[TAKE_DATA_LPR_ID_INDEX] != -1
						&& takeData[TAKE_DATA_SOURCE_INDEX] != -1 && takeData[TAKE_DATA_DESTINATION_INDEX] != -1) {
					int level = takeData[TAKE_DATA_LEVEL_NUMBER_INDEX];
					int source = takeData[TAKE_DATA_SOURCE_INDEX];
					int destination = takeData[TAKE_DATA_DESTINATION_INDEX];
					if (log.isDebugEnabled()) {
						log.debug("handleTakeCommand - want to connect source " + source + " to destination "
								+ destination + " with level " + level + " and matrixid " + matrixID);
					}
					// Protocol numbers are 1-based and the router is 0-based, hence the -1 on
					// source and destination. For example, a take of source 3 to destination 7
					// asks the router about destination 6 and compares the answer with source 2.
					int xpointStatus = router.interrogateCrosspointRequest(matrixID, level, destination - 1);
					if (xpointStatus == source - 1) {
						// already connected, nothing to wait for
						cmdData.addConfirmationResponse();
					} else {
						CrosspointCommandImplPrivate crosspointCommandImplPrivate = new CrosspointCommandImplPrivate(
								level, source - 1, destination - 1, originatingSequenceNumber);
						log.debug("handleTakeCommand - add sequence number to map " + originatingSequenceNumber);
						// Queued before the connect call so that a notification produced by that
						// call can match it; the lock on the queue is shared with
						// crosspointChanged.
						synchronized (sentCrosspointCmdQueue) {
							sentCrosspointCmdQueue.add(crosspointCommandImplPrivate);
						}
						router.connectCrosspointRequest(matrixID, level, destination - 1, source - 1);
					}
				} else {
					log.error("handleTakeCommand - invalid take data command:" + ArrayUtils.getStringMessage(command));
				}
			}
			// Already complete when every take was connected beforehand or the count is 0; the
			// reply is then sent now and the entry removed. Otherwise crosspointChanged sends the
			// reply.
			if (cmdData.allResponsesReceived()) {
				log.debug("crosspointChanged - all resposes reveiced: " + cmdData.getCmdSent());
				sendTakeCommandResponse(originatingSequenceNumber, cmdData.getCmdSent());
				seqNumbResponse.remove(new Integer(originatingSequenceNumber));
			}

		} else {
			log.error("handleTakeCommand - invalid number of take:" + ArrayUtils.getStringMessage(command));
		}

	}
	
	/**
	 * Handles lock and release requests with the same pending-confirmation pattern as
	 * handleTakeCommand, but through sentLockCmdQueue, lockChanged and a multiple-status reply.
	 * Each four-word entry holds level, output, action and LPR id.
	 */
	private void handleLPRCommand(byte[] command) {

		if (log.isDebugEnabled()) {
			log.debug("handleLPRCommand - command:" + ArrayUtils.getStringMessage(command));
		}

		int[] headerInt = getHeaderInt(command);

		int originatingSequenceNumber = headerInt[SEQUENCE_NUMBER_INDEX];
		int numberOfLPRsInt = getNumberOfLPRsInt(command);

		if (numberOfLPRsInt != -1) {
			log.debug("handleLPRCommand - add sequence number " + originatingSequenceNumber + " with takes: "
					+ numberOfLPRsInt );
			SentCmdData cmdData = new SentCmdData(numberOfLPRsInt);
			seqNumbResponse.put(new Integer(originatingSequenceNumber), cmdData);
			for (int i = 0; i < numberOfLPRsInt; i++) {
				int[] lprData = getLPRData(command, i);
				if (lprData[LPR_DATA_LEVEL_NUMBER_INDEX] != -1 && lprData[LPR_DATA_LPR_ID_INDEX] != -1
						&& lprData[LPR_DATA_OUTPUT_INDEX] != -1 && lprData[LPR_DATA_LPR_ACTION_INDEX] != -1) {
					int level = lprData[LPR_DATA_LEVEL_NUMBER_INDEX];
					int destination = lprData[LPR_DATA_OUTPUT_INDEX];
					int lprAction = lprData[LPR_DATA_LPR_ACTION_INDEX];
					// Router lock type: 1 for release or force release, 0 for any other action
					// value.
					int cmdType = 0;
					if (lprAction ==  0x10 || lprAction == 0) {
						// release or force release
						cmdType = 1;
					} 
					if (log.isDebugEnabled()) {
						log.debug("handleLPRCommand - want to lock destination " + destination + " with level "
								+ level + " and matrixid " + matrixID);
					}
					// Compares the destination's current router lock value with the requested
					// type. If they are equal, the entry is confirmed at once without a router
					// call.
					int xpointStatus = router.interrogateLockRequest(matrixID, level, destination - 1);
					if (xpointStatus == cmdType) {
						// already in the requested state, nothing to wait for
						cmdData.addConfirmationResponse();
					} else {
						LockCommandImplPrivate lockCommandImplPrivate = new LockCommandImplPrivate(
								level, destination - 1, cmdType, originatingSequenceNumber);
						log.debug("handleLPRCommand - add sequence number to map" + originatingSequenceNumber);
						// Queued before lockRequest so that the resulting lockChanged notification
						// can find it.
						synchronized (sentLockCmdQueue) {
							sentLockCmdQueue.add(lockCommandImplPrivate);
						}
						router.lockRequest(matrixID, level, destination - 1, cmdType);
					}
				} else {
					log.error("handleLPRCommand - invalid take data command:" + ArrayUtils.getStringMessage(command));
				}
			}
			// Replies at once when no change was needed or the count is 0. Otherwise lockChanged
			// sends the reply after every entry is confirmed.
			if (cmdData.allResponsesReceived()) {
				log.debug("handleLPRCommand - all resposes reveiced: " + cmdData.getCmdSent());
				sendLockCommandResponse(originatingSequenceNumber, cmdData.getCmdSent());
				seqNumbResponse.remove(new Integer(originatingSequenceNumber));
			}

		} else {
			log.error("handleLPRCommand - invalid number of take:" + ArrayUtils.getStringMessage(command));
		}

	}

	/**
	 * Build the error response in case of error
	 * 
	 * @param command the received command
	 * @param status the status flag to return
	 * @return the response as an int array
	 */
	private int[] getErrorResponse(byte[] command, int status) {
		// build response
		int[] intFromByte = getIntFromByte(command);
		int[] headerInt = getHeaderInt(command);

		// Six words, 24 bytes: a header carrying ERROR_RESPONSE, the echoed sequence number in
		// word 4 and the status in word 5.
		int[] response = new int[6];
		response[PROTOCOL_ID_INDEX] = headerInt[PROTOCOL_ID_INDEX];
		response[SEQUENCE_NUMBER_INDEX] = headerInt[SEQUENCE_NUMBER_INDEX];
		response[BYTE_COUNT_INDEX] = 24;
		response[PROTOCOL_COMMAND_INDEX] = ERROR_RESPONSE;

		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = intFromByte[SEQUENCE_NUMBER_INDEX];
		response[STATUS_FLAG_RESPONSE] = status;

		return response;
	}

	/**
	 * Accepts counts from 0 up to the level's output count inclusive; for example, with 16
	 * outputs, counts 0 to 16 pass and 17 fails.
	 */
	private boolean isValidOutputCount(int level, int count) {
		return count >= 0 && count <= router.getNumberOfOutputs(matrixID, level);
	}

	/**
	 * Returns the four header words, or four -1 values when the array holds fewer than 16 bytes;
	 * callers treat -1 as "no header".
	 */
	protected int[] getHeaderInt(byte[] command) {
		int[] intFromByte = getIntFromByte(command);

		int[] headerInt = new int[] { -1, -1, -1, -1 };
		if (command.length >= (HEADER_SIZE * 4)) {
			headerInt[PROTOCOL_ID_INDEX] = intFromByte[PROTOCOL_ID_INDEX];
			headerInt[SEQUENCE_NUMBER_INDEX] = intFromByte[SEQUENCE_NUMBER_INDEX];
			headerInt[BYTE_COUNT_INDEX] = intFromByte[BYTE_COUNT_INDEX];
			headerInt[PROTOCOL_COMMAND_INDEX] = intFromByte[PROTOCOL_COMMAND_INDEX];
		}
		return headerInt;
	}

	/**
	 * Word 4 holds the entry count, and 0x14 is 20 bytes, the header plus that word. Shorter
	 * arrays return -1.
	 */
	private int getNumberOfTakesInt(byte[] command) {
		int[] intFromByte = getIntFromByte(command);

		if (command.length >= 0x14) {
			return intFromByte[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX];
		} else {
			return -1;
		}
	}
	
	/**
	 * Lock requests keep their entry count in the same word 4 as take requests.
	 */
	private int getNumberOfLPRsInt (byte[] command) {
		return getNumberOfTakesInt(command);
	}



	/**
	 * Entry i starts at word 5 + 4i; for example, entry 2 occupies words 13 to 16. Returns all -1
	 * unless all four words are present.
	 */
	private int[] getTakeData(byte[] command, int indexInt) {
		int[] resultInt = new int[] { -1, -1, -1, -1 };
		int[] intFromByte = getIntFromByte(command);
		int offsetInt = 5 + indexInt * 4;

		if (intFromByte.length >= (offsetInt + 4)) {
			resultInt[TAKE_DATA_LEVEL_NUMBER_INDEX] = intFromByte[offsetInt + TAKE_DATA_LEVEL_NUMBER_INDEX];
			resultInt[TAKE_DATA_LPR_ID_INDEX] = intFromByte[offsetInt + TAKE_DATA_LPR_ID_INDEX];
			resultInt[TAKE_DATA_SOURCE_INDEX] = intFromByte[offsetInt + TAKE_DATA_SOURCE_INDEX];
			resultInt[TAKE_DATA_DESTINATION_INDEX] = intFromByte[offsetInt + TAKE_DATA_DESTINATION_INDEX];
		}

		return resultInt;
	}
	
	/**
	 * Same entry position as getTakeData, but the fields are read in lock order: level, output,
	 * action and LPR id.
	 */
	private int[] getLPRData(byte[] command, int indexInt) {
		int[] resultInt = new int[] { -1, -1, -1, -1 };
		int[] intFromByte = getIntFromByte(command);
		int offsetInt = 5 + indexInt * 4;

		if (intFromByte.length >= (offsetInt + 4)) {
			resultInt[LPR_DATA_LEVEL_NUMBER_INDEX] = intFromByte[offsetInt + LPR_DATA_LEVEL_NUMBER_INDEX];
			resultInt[LPR_DATA_LPR_ID_INDEX] = intFromByte[offsetInt + LPR_DATA_LPR_ID_INDEX];
			resultInt[LPR_DATA_OUTPUT_INDEX] = intFromByte[offsetInt + LPR_DATA_OUTPUT_INDEX];
			resultInt[LPR_DATA_LPR_ACTION_INDEX] = intFromByte[offsetInt + LPR_DATA_LPR_ACTION_INDEX];
		}

		return resultInt;
	}

	/**
	 * Called when the router reports a crosspoint change; confirms matching pending take entries
	 * in FIFO order. frameID is used as the level, and source and dest are 0-based, as stored in
	 * the queue.
	 */
	public void crosspointChanged(int matrixID, int frameID, int dest, int source) {
		
		if(this.matrixID != matrixID) {
			if (log.isDebugEnabled()) {
				log.debug("crosspointChanged - Skipping matrixID " + matrixID + ", frameID " + frameID + ", dest " + dest + ", source " + source + " since it does not match matrixID " + this.matrixID);
			}
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("crosspointChanged - matrixID:" + matrixID + " frameID:" + frameID + " dest:" + dest
					+ " source:" + source);
		}
		// Built as (level, source, dest), so equals compares it with queued entries on
		// destination, level and source. The sequence number plays no part in the match.
		CrosspointCommandImplPrivate crosspointCommandImplPrivate = new CrosspointCommandImplPrivate(frameID, source,
				dest);

		synchronized (sentCrosspointCmdQueue) {
			CrosspointCommandImplPrivate seqNumObj = sentCrosspointCmdQueue.peek();
			if (seqNumObj != null) {
				// Only the head is compared. Matching entries are removed one after another, so
				// one notification can confirm several identical queued changes, while a matching
				// entry behind a non-matching head stays queued.
				while (seqNumObj != null && seqNumObj.equals(crosspointCommandImplPrivate)) {
					sentCrosspointCmdQueue.poll();
					int originatingSequenceNumber = seqNumObj.getSequenceNumber();
					SentCmdData cmdData = seqNumbResponse.get(new Integer(originatingSequenceNumber));
					cmdData.addConfirmationResponse();

					if (log.isDebugEnabled()) {
						log.debug("crosspointChanged - sending response with sequence number: "
								+ originatingSequenceNumber);
					}
					if (cmdData.allResponsesReceived()) {
						log.debug("crosspointChanged - all resposes reveiced: " + cmdData.getCmdSent());
						sendTakeCommandResponse(originatingSequenceNumber, cmdData.getCmdSent());
						seqNumbResponse.remove(new Integer(originatingSequenceNumber));
					}
					seqNumObj = sentCrosspointCmdQueue.peek();
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("crosspointChanged - sending unsollicited response");
				}

				// With nothing pending, the change is reported as an unsolicited take reply with
				// sequence number 1 and one success entry.
				sendTakeCommandResponse(1, 1);
			}
		}
	}
	
	/**
	 * Lock counterpart of crosspointChanged. It confirms pending lock entries from the head of
	 * sentLockCmdQueue and sends a multiple-status reply once a request's count is reached.
	 */
	public void lockChanged(int matrixID, int level, int dest, int type) {
		
		if(this.matrixID != matrixID) {
			if (log.isDebugEnabled()) {
				log.debug("lockChanged - Skipping matrixID " + matrixID + ", level " + level + ", dest " + dest + " since it does not match matrixID " + this.matrixID);
			}
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("lockChanged - matrixID:" + matrixID + " level:" + level + " dest:" + dest + " type:" + type);
		}
		// The equals used below matches on destination and level only, so the type reported here
		// need not equal the queued type.
		LockCommandImplPrivate lockCommandImplPrivate = new LockCommandImplPrivate(level, dest, type);

		synchronized (sentLockCmdQueue) {
			LockCommandImplPrivate seqNumObj = sentLockCmdQueue.peek();
			if (seqNumObj != null) {
				while (seqNumObj != null && seqNumObj.equals(lockCommandImplPrivate)) {

					sentLockCmdQueue.poll();
					int originatingSequenceNumber = seqNumObj.getSequenceNumber();
					SentCmdData cmdData = seqNumbResponse.get(new Integer(originatingSequenceNumber));
					cmdData.addConfirmationResponse();

					if (log.isDebugEnabled()) {
						log.debug("lockChanged - sending response with sequence number: "
								+ originatingSequenceNumber);
					}
					if (cmdData.allResponsesReceived()) {
						sendLockCommandResponse(originatingSequenceNumber, cmdData.getCmdSent());
						seqNumbResponse.remove(new Integer(originatingSequenceNumber));
					}
					seqNumObj = sentLockCmdQueue.peek();
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("lockChanged - sending unsollicited response");
				}

				// With nothing pending, sends an unsolicited multiple-status reply with sequence
				// number 1 and one success flag.
				sendLockCommandResponse(1, 1);
			}
		}
	}

	/**
	 * A crosspoint change that also remembers the sequence number of the take request that queued
	 * it. equals ignores that number, so a router notification can match the entry.
	 */
	class CrosspointCommandImplPrivate extends CrosspointCommandImpl {

		private int sequenceNumber;

		private static final long serialVersionUID = 1L;

		public int getSequenceNumber() {
			return sequenceNumber;
		}

		private void setSequenceNumber(int sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}

		/**
		 * Used for router notifications, which carry no sequence number, so it stays 0.
		 */
		public CrosspointCommandImplPrivate(int level, int source, int dest) {
			super.setDest(dest);
			super.setSource(source);
			super.setLevel(level);
		}

		public CrosspointCommandImplPrivate(int level, int source, int dest, int seqNumb) {
			super.setDest(dest);
			super.setSource(source);
			super.setLevel(level);
			setSequenceNumber(seqNumb);
		}

		/**
		 * Hash code based on dest, level, source and type.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + m_dest;
			result = prime * result + m_level;
			result = prime * result + m_source;
			result = prime * result + m_type;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CrosspointCommandImplPrivate other = (CrosspointCommandImplPrivate) obj;
			// Equality uses destination, level and source only.
			if (m_dest != other.m_dest)
				return false;
			if (m_level != other.m_level)
				return false;
			if (m_source != other.m_source)
				return false;

			return true;
		}
	}

	/**
	 * A lock change tagged with the sequence number of the lock request that queued it. equals
	 * compares only destination and level.
	 */
	class LockCommandImplPrivate extends LockCommandImpl {

		private static final long serialVersionUID = 1L;

		/**
		 * Constructor.
		 * 
		 * @param level
		 *            the level of the lock.
		 * @param dest
		 *            the destination of the lock.
		 * @param type
		 *            the type of real Command.
		 */
		public LockCommandImplPrivate(int level, int dest, int type) {
			// type is the router lock type: 1 for release and 0 otherwise in requests, or the
			// value the router reports in notifications.
			super(new LockImpl(dest, level, "", null), type);
		}

		public LockCommandImplPrivate(int level, int dest, int type, int seqNumb) {
			super(new LockImpl(dest, level, "", null), type);
			this.sequenceNumber = seqNumb;
		}

		private int sequenceNumber;

		/**
		 * Hash code based on dest, level and type.
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getLock().getDestId();
			result = prime * result + getLock().getLevel();
			result = prime * result + getType();
			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LockCommandImplPrivate other = (LockCommandImplPrivate) obj;
			if (getLock().getDestId() != other.getLock().getDestId())
				return false;
			if (getLock().getLevel() != other.getLock().getLevel())
				return false;
			return true;
		}

		public int getSequenceNumber() {
			return sequenceNumber;
		}

		public void setSequenceNumber(int sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}

	}

	/**
	 * Confirmation counter for one request: the number of entries the request declared and the
	 * number confirmed so far.
	 */
	class SentCmdData {
		int m_cmdSent;
		int confirmationResponses;

		public int getCmdSent() {
			return m_cmdSent;
		}

		public void setCmdSent(int cmdSent) {
			this.m_cmdSent = cmdSent;
		}

		public void addConfirmationResponse() {
			confirmationResponses++;
		}

		public SentCmdData(int cmdSent) {
			m_cmdSent = cmdSent;
			confirmationResponses = 0;
		}

		/**
		 * True once the confirmed count equals the declared count; with a declared count of 0 it
		 * is true right away.
		 */
		public boolean allResponsesReceived() {
			return m_cmdSent == confirmationResponses;
		}
	}

	/**
	 * Builds a take reply of 6 fixed words plus one success word per take; for example, 3 takes
	 * give 9 words and a byte count of 36. The protocol id is the constant 0x0c rather than one
	 * copied from the request.
	 */
	private void sendTakeCommandResponse(int originatingSequenceNumber, int crosspointsSent) {
		int numberOfTakesInt = crosspointsSent;
		int[] response = new int[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE + 1 + numberOfTakesInt];

		response[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
		response[SEQUENCE_NUMBER_INDEX] = originatingSequenceNumber;
		response[BYTE_COUNT_INDEX] = (TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE + 1 + numberOfTakesInt) * 4;
		response[PROTOCOL_COMMAND_INDEX] = TAKE_COMMAND_RESPONSE;

		response[SEQUENCE_NUMBER_INDEX_RESPONSE] = originatingSequenceNumber;
		response[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE] = numberOfTakesInt;

		for (int i = 0; i < numberOfTakesInt; i++) {
			response[TAKE_COMMAND_NUMBER_OF_TAKES_INDEX_RESPONSE + 1 + i] = 0; // success
		}

		byte[] byteFromInt = getByteFromInt(response);
		if (log.isDebugEnabled()) {
			log.debug("sendTakeCommandResponse - sending response:" + ArrayUtils.getStringMessage(byteFromInt));
		}

		submitMessage(byteFromInt);
	}
	

	/**
	 * Builds a multiple-status reply: the header, the original sequence number, the overall
	 * status, the flag count, then one success flag per lock entry. For example, 2 entries give 9
	 * words and a byte count of 36.
	 */
	private void sendLockCommandResponse(int originatingSequenceNumber, int cmdsSent) {
		int numberOfLocksInt = cmdsSent; 
		int[] response = new int[MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX + numberOfLocksInt];

		
		response[PROTOCOL_ID_INDEX] = PROTOCOL_ID;
		response[SEQUENCE_NUMBER_INDEX] = originatingSequenceNumber;
		response[BYTE_COUNT_INDEX] =  (MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX + numberOfLocksInt) * 4;
		response[PROTOCOL_COMMAND_INDEX] = MULTIPLE_STATUS_COMMAND_RESPONSE;

		response[MULTIPLE_STATUS_ORIG_SEQ_NUMBER_RESPONSE_INDEX] = originatingSequenceNumber;
		response[MULTIPLE_STATUS_OVERALL_STATUS_FLAG_RESPONSE_INDEX] = SUCCESS_STATUS;
		response[MULTIPLE_STATUS_NUMBER_STATUS_FLAGS_RESPONSE_INDEX] = numberOfLocksInt;

		for (int i = 0; i < numberOfLocksInt; i++) {
			response[MULTIPLE_STATUS_FLAGS_RESPONSE_INDEX + i] = SUCCESS_STATUS;
		}

		byte[] byteFromInt = getByteFromInt(response);
		if (log.isDebugEnabled()) {
			log.debug("sendLockCommandResponse - sending response:" + ArrayUtils.getStringMessage(byteFromInt));
		}

		submitMessage(byteFromInt);
	}

	/**
	 * This method convert an array of byte into an array of int. it packs the
	 * byte into int and ensures proper endianess. If there are not enought
	 * bytes, remaning will not be parsed.
	 */
	public int[] getIntFromByte(byte[] byteArray) {

		// Trailing bytes beyond a multiple of four are left out; for example, 18 bytes give 4
		// ints.
		int[] intArray = new int[byteArray.length / 4];

		int byteIndex = 0;
		int temp = 0;
		// Each byte is taken as unsigned 0 to 255 and shifted in most significant first, so the
		// bytes 00 00 00 0C give 12 (big-endian).
		for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
			for (int byteCount = 0; byteCount < 4; byteCount++) {
				// conversion
				if (byteArray[byteIndex] < 0) {
					temp += byteArray[byteIndex] + 256;
				} else {
					temp += byteArray[byteIndex];
				}
				// Stored after every byte, so the value after the fourth byte is the complete int.
				// The last shift only changes temp, which is reset below.
				intArray[intIndex] = temp;
				temp = temp << 8;
				byteIndex++;
			}
			temp = 0;
		}
		return intArray;
	}

	/**
	 * This method convert an array of int into an array of byte. It unpacks
	 * the int and ensures proper endianess.
	 */
	public byte[] getByteFromInt(int[] intArray) {

		byte[] byteArray = new byte[intArray.length * 4];

		int byteIndex = 0;
		for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
			// Writes bits 31 to 24 first, the same big-endian order getIntFromByte reads.
			for (int shift = 24; shift >= 0; shift -= 8) {
				byteArray[byteIndex] = (byte) ((intArray[intIndex] >> shift) & 0xFF);
				byteIndex++;
			}
		}

		return byteArray;
	}
}
