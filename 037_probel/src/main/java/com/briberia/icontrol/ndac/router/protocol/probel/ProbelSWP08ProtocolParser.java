/*
 * Splits the bytes received from one client connection into framed SWP08 messages, acknowledges
 * each one and dispatches it by its first unpacked byte to a handler that reads or changes the
 * router and replies through submitMessage. parseCommand is the entry point, and handleOneCommand
 * carries any unfinished frame over to the next call in incompleteCommand. It strips stray
 * ACK/NACK bytes and hands each complete frame to handleOneCompleteCommand. The first connect or
 * tally request fixes whether normal or extended mode is used. Command 76 switches spontaneous
 * messages on or off, and those flags govern what crosspointChanged and the label-update callbacks
 * send.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.AbstractProtocolParser;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.ArrayUtils;
import com.briberia.icontrol.routers.probelSWP08.SWP08Util;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import org.apache.log4j.Logger;

public class ProbelSWP08ProtocolParser extends AbstractProtocolParser {

	private static final Logger log = Logger.getLogger(ProbelSWP08ProtocolParser.class);
	/**
	 * Equals 65535, the largest value two bytes can carry; it is sent as the source when a source
	 * is unknown or too large in extended mode.
	 */
	public static final int OUT_OF_RANGE_EXTENDED = 255*256+255;
	/**
	 * Equals 1023; it is the out-of-range source used in normal mode.
	 */
	public static final int OUT_OF_RANGE_NORMAL = 127*8+7;

	/**
	 * Holds the bytes after the last complete frame so that a frame split across two reads is
	 * joined with its tail on the next call; it starts empty.
	 */
	private byte[] incompleteCommand = new byte[0];	
	
	/**
	 * Once set, handleResponse no longer changes useExtendedMode for this connection.
	 */
	private boolean modeSelected = false;
	
	/**
	 * Starts true, so crosspoint and label changes are pushed until a command 76 clears bit 0x40.
	 */
	private boolean enableSpontaneousResponse = true;
	
	/**
	 * Holds the starting value from the system property until the first mode-selecting command
	 * overrides it.
	 */
	private boolean useExtendedMode = false;
	
	public ProbelSWP08ProtocolParser(RouterCommandHandler commandHandler, ClientWorkerInterface worker) {
		super(commandHandler, worker);

		String useExtendedModeStr = System.getProperty("routers.probelSWP08.SWP08.useExtendedMode");
		// Only the exact string "true" turns extended mode on; a missing property or any other
		// value leaves normal mode.
		if (useExtendedModeStr != null && useExtendedModeStr.equals("true")) {
			useExtendedMode = true;
		}
		log.info("ProbelSWP08ProtocolParser - useExtendedMode=" + useExtendedMode);
	}
	
	/**
	 * Synchronized because incompleteCommand and the mode flags are read and written across calls.
	 * Any exception from a handler, such as indexing past a frame that is too short, is logged
	 * here and does not propagate to the socket worker.
	 */
	public synchronized void parseCommand(byte[] data, int offset, int size) {

		if (log.isDebugEnabled())
			log.debug("parseCommand - Received " + ArrayUtils.getStringMessage(data,0,size));
		
		try {
			handleOneCommand(data,offset,size);
		} catch (Exception e) {
			log.error("parseCommand - Something wrong happened while handling command",e);
		}

	}

	/**
	 * Merges the buffered tail with the new bytes, removes leading ACK/NACK, and then repeatedly
	 * cuts off everything up to and including the next end-of-message marker as one frame.
	 * Whatever follows the last marker becomes the new incompleteCommand.
	 */
	private void handleOneCommand(byte[] command, int offset, int len) {

		// build complete command with incomplete command
		byte[] allCommand = ArrayUtils.merge(incompleteCommand, command, offset, len);

		// get rid of ACK/NACK
		if (log.isDebugEnabled())
			log.debug("handleOneCommand - parsing " + ArrayUtils.getStringMessage(allCommand));
		// Loops because several acknowledgements can arrive back to back before the next frame.
		while (SWP08Util.startsWith(allCommand, SWP08Util.ACK)
				|| SWP08Util.startsWith(allCommand, SWP08Util.NACK)) {
			if (SWP08Util.startsWith(allCommand, SWP08Util.ACK)) {
				if (log.isDebugEnabled())
					log.debug("handleOneCommand - ACK received");
				allCommand = SWP08Util.substring(allCommand, SWP08Util.ACK.length);
			} else {
				log.warn("handleOneCommand - NACK received, now ready to send");
				allCommand = SWP08Util.substring(allCommand, SWP08Util.NACK.length);
			}
		}
			
		// check if one complete command is present and start with SWP08Util.SOM
		int endCommand = SWP08Util.getEndOfMessageIndex(allCommand);

		// getEndOfMessageIndex returns the start of the marker, or -1 when no complete frame is
		// left.
		while (endCommand != -1) {

			// Turns the marker position into an exclusive end. For example, a marker found at 6
			// with a two-byte marker gives 8, so the cut frame includes the marker.
			endCommand = endCommand + SWP08Util.EOM.length;

			// handle one complete command
			byte[] oneCommand = SWP08Util.substring(allCommand, 0, endCommand);

			// get rid of ACK/NACK
			while (SWP08Util.startsWith(oneCommand, SWP08Util.ACK)
					|| SWP08Util.startsWith(oneCommand, SWP08Util.NACK)) {
				if (SWP08Util.startsWith(oneCommand, SWP08Util.ACK)) {
					log.info("handleOneCommand - ACK received");
					oneCommand = SWP08Util.substring(oneCommand, SWP08Util.ACK.length);
				} else {
					log.warn("handleOneCommand - NACK received, now ready to send");
					oneCommand = SWP08Util.substring(oneCommand, SWP08Util.NACK.length);
				}
			}
			// A frame with no start marker is dropped whole. When the start marker is found later
			// in the frame, the bytes before it are discarded and the rest is still handled.
			int startOfMessageIndex = SWP08Util.getStartOfMessageIndex(oneCommand);
			if (startOfMessageIndex == -1) {
				log.warn("handleOneCommand - no start of message found, ignoring the command: "
						+ ArrayUtils.getStringMessage(oneCommand));
			} else if (startOfMessageIndex != 0) {
				log.warn("handleOneCommand - command does not start with SOM, ignoring everything before it: "
								+ ArrayUtils.getStringMessage(oneCommand));
				oneCommand = SWP08Util.substring(oneCommand, startOfMessageIndex);
				if (log.isDebugEnabled())
					log.debug("handleOneCommand - one complete command "
							+ ArrayUtils.getStringMessage(oneCommand));
				handleOneCompleteCommand(oneCommand);
			} else {
				if (log.isDebugEnabled())
					log.debug("handleOneCommand - one complete command "
							+ ArrayUtils.getStringMessage(oneCommand));
				handleOneCompleteCommand(oneCommand);
			}

			// next potential command
			allCommand = SWP08Util.substring(allCommand, endCommand);
			// Searches again in the remainder; when it returns -1, the loop ends and the remainder
			// is kept as the incomplete tail.
			endCommand = SWP08Util.getEndOfMessageIndex(allCommand);
		}
		
		// now allCommand contains an incomplete command
		incompleteCommand = allCommand;
	}

	/**
	 * An unpacked body that is null or empty is answered with NACK only. Otherwise ACK is sent
	 * before any reply the handler produces, so the client sees the acknowledgement first.
	 */
	public void handleOneCompleteCommand(byte[] command) {
		if (log.isDebugEnabled())
			log.debug("handleOneCompleteCommand - Sending " + ArrayUtils.getStringMessage(command));
		byte[] data = SWP08Util.getUnpackagedMessage(command);
		if (data == null || data.length == 0) {
			submitMessage(SWP08Util.NACK);
			return;
		}
		
		// system to control, send an acknowledgment
		submitMessage(SWP08Util.ACK);
		
		// Runs before dispatch so that a first connect or tally request selects the mode before
		// its own handler runs.
		handleResponse(data[0]);
		
		// calls proper method for each command id
		switch (data[0]) {

		case 76:
			handleStatusConfigurationAndEnableFlagsRequestCommand(data);
			break;

		case 115:
			handleSingleSourceAssociationNameRequestCommand(data);
			break;
			
		case 114:
			handleAllSourceAssociationNamesRequestCommand(data);
			break;
			
		case 101:
			handleSingleSourceNameRequestCommand(data);
			break;
			
		case 103:
			handleSingleDestinationAssociationNameRequestCommand(data);
			break;

		case 102:
			handleAllDestinationAssociationNamesRequestCommand(data);
			break;			
			
		case 100:
			handleAllSourceNamesRequestCommand(data);
			break;

		// Command bytes are compared as signed Java bytes: -107 is 0x95 (149) and -126 is 0x82
		// (130).
		case -107:
			handleExtendedCrosspointTallyDumpRequest(data);
			break;

		case 21:
			handleCrosspointRequestCommand(data);
			break;

		case -126:
			handleExtendedCrosspointConnectCommand(data);
			break;

		case 2:
			handleCrosspointConnectCommand(data);
			break;

		case 1:
			handleCrosspointInterrogateCommand(data);
			break;

		default:
			handleUnknownCommand(data);
			break;
		}
	}

	/**
	 * Only the first of the four command IDs 2, 21, -126 and -107 decides the mode. For example,
	 * if 21 arrives first, normal mode stays selected even if -126 arrives later. Any other
	 * command leaves the choice open.
	 */
	private void handleResponse(byte commandID) {
		if (log.isDebugEnabled())
			log.debug("handleResponse - commandID=" + commandID);
		if (!modeSelected) {
			switch (commandID) {
			
			case -126:
			case -107:
				modeSelected = true;
				useExtendedMode = true;
				log.warn("handleResponse - Extended mode selected");
				break;
				
			case 2:
			case 21:
				modeSelected = true;
				useExtendedMode = false;
				log.warn("handleResponse - Normal mode selected");
				break;
			}
		}
	}
	
	/**
	 * enables/disables spontaneous response.
	 * @param data
	 */
	private void handleStatusConfigurationAndEnableFlagsRequestCommand(byte[] data) {
		// The body is assumed to have at least two bytes. A one-byte body throws, and parseCommand
		// logs the exception.
		byte flag = data[1];
		// Only bit 0x40 is kept, and it becomes the spontaneous-response switch.
		enableSpontaneousResponse = (flag & 0x40) != 0;
		byte[] response = new byte[3];
		response[0] = 77;
		// The reply 77 echoes bit 0x40 back in its second byte; every other reply byte stays zero.
		response[1] = enableSpontaneousResponse ? (byte) (response[1] | 0x40) : response[1]; 
		submitMessage(SWP08Util.getPackagedMessage(response));
	}
	
	private void handleSingleSourceAssociationNameRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleSingleSourceAssociationNameRequestCommand");
		// Expects the command byte, matrix/level, name-length flag and two index bytes.
		if ((data.length != 5)) {
			log.warn("handleSingleSourceAssociationNameRequestCommand - Invalid packet len ("
					+ data.length + ") expected 5");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		
		int srcMultiplier = data[3];
		// The index is the high byte times 256 plus the unsigned low byte; for example, 1 and 0x2C
		// give 256 + 44 = 300.
		int src = ((data[4] & 0xff) + srcMultiplier * 256);

		// Asks for labels with level -1, whereas the per-level name requests pass the level taken
		// from data[1].
		String[] names = router.getSourceLabels(matrix, -1);
		// No reply is sent when the matrix has no labels or no label at that index.
		if (names == null || names.length <= src || names[src] == null)
			return;
		
		// Builds a command 116 reply carrying the single name at src.
		byte[] command = SWP08Util.createNamesResponse((byte) 116, matrixAndLevel,
				lengthOfNamesFlag, src, names, 1);

		if (log.isDebugEnabled())
			log.debug("handleSingleSourceAssociationNameRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
		
		submitMessage(command);
	}	

	private void handleAllSourceAssociationNamesRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleAllSourceAssociationNamesRequestCommand");
		if ((data.length != 3)) {
			log.warn("handleAllSourceAssociationNamesRequestCommand - Invalid packet len ("
					+ data.length + ") expected 3");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		// The name-length flag sets how many characters each name uses, which in turn caps how
		// many names fit in one reply.
		int lengthOfNames = SWP08Util.getLengthOfNames(lengthOfNamesFlag);
		int maxNbrOfNames = SWP08Util.getMaximumNumberOfNames(lengthOfNames);

		String[] names = router.getSourceLabels(matrix, -1);
		if (names == null)
			return;
		
		// Sends the labels in chunks. For example, 100 names with a cap of 32 produce replies
		// starting at 0, 32, 64 and 96, carrying 32, 32, 32 and 4 names.
		for (int src = 0; src < names.length; src += maxNbrOfNames) {
			
			int numberOfNames = Math.min(maxNbrOfNames, names.length - src);
			byte[] command = SWP08Util.createNamesResponse((byte) 116, matrixAndLevel,
					lengthOfNamesFlag, src, names, numberOfNames);

			if (log.isDebugEnabled())
				log.debug("handleAllSourceAssociationNamesRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
			
			submitMessage(command);
		}
	}	

	private void handleSingleDestinationAssociationNameRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleSingleDestinationAssociationNameRequestCommand");
		if ((data.length != 5)) {
			log.warn("handleSingleDestinationAssociationNameRequestCommand - Invalid packet len ("
					+ data.length + ") expected 5");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		
		int destMultiplier = data[3];
		// Uses the same 256-based index as the source request; for example, 0 and 0x10 give 16.
		int dest = ((data[4] & 0xff) + destMultiplier * 256);

		String[] names = router.getDestinationLabels(matrix, -1);
		if (names == null || names.length <= dest || names[dest] == null)
			return;
		
		// Destination association names are answered with command 107.
		byte[] command = SWP08Util.createNamesResponse((byte) 107,
				matrixAndLevel, lengthOfNamesFlag, dest, names, 1);

		if (log.isDebugEnabled())
			log.debug("handleSingleDestinationAssociationNameRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
		
		submitMessage(command);
	}

	private void handleAllDestinationAssociationNamesRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleAllDestinationAssociationNamesRequestCommand");
		if ((data.length != 3)) {
			log.warn("handleAllDestinationAssociationNamesRequestCommand - Invalid packet len ("
					+ data.length + ") expected 3");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		int lengthOfNames = SWP08Util.getLengthOfNames(lengthOfNamesFlag);
		int maxNbrOfNames = SWP08Util.getMaximumNumberOfNames(lengthOfNames);

		String[] names = router.getDestinationLabels(matrix, -1);
		if (names == null)
			return;
		
		// Uses the same chunking as the source list, but over destination labels.
		for (int dest = 0; dest < names.length; dest += maxNbrOfNames) {
			
			int numberOfNames = Math.min(maxNbrOfNames, names.length - dest);
			byte[] command = SWP08Util.createNamesResponse((byte) 107,
					matrixAndLevel, lengthOfNamesFlag, dest, names, numberOfNames);

			if (log.isDebugEnabled())
				log.debug("handleAllDestinationAssociationNamesRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
			
			submitMessage(command);
		}
	}

	// like handleSingleSourceAssociationNameRequestCommand, but for the requested level
	private void handleSingleSourceNameRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleSingleSourceNameRequestCommand");
		if ((data.length != 5)) {
			log.warn("handleSingleSourceNameRequestCommand - Invalid packet len ("
					+ data.length + ") expected 5");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		// The level is taken from the low part of data[1] and passed to the label lookup, so names
		// come from that level only.
		int level = SWP08Util.extractFrameFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		
		int srcMultiplier = data[3];
		int src = ((data[4] & 0xff) + srcMultiplier * 256);

		String[] names = router.getSourceLabels(matrix, level);
		if (names == null || names.length <= src || names[src] == null)
			return;
		
		// Per-level source names are answered with command 106.
		byte[] command = SWP08Util.createNamesResponse((byte) 106,
				matrixAndLevel, lengthOfNamesFlag, src, names, 1);

		if (log.isDebugEnabled())
			log.debug("handleSingleSourceNameRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
		
		submitMessage(command);
	}

	// like handleAllSourceAssociationNamesRequestCommand, but for the requested level
	private void handleAllSourceNamesRequestCommand(byte[] data) {
		if (log.isDebugEnabled())
			log.debug("handleAllSourceNamesRequestCommand");
		if ((data.length != 3)) {
			log.warn("handleAllSourceNamesRequestCommand - Invalid packet len ("
					+ data.length + ") expected 3");
			return;
		}
		
		byte matrixAndLevel = data[1];
		int matrix = SWP08Util.extractMatrixFromByte(matrixAndLevel);
		int level = SWP08Util.extractFrameFromByte(matrixAndLevel);
		byte lengthOfNamesFlag = data[2];
		int lengthOfNames = SWP08Util.getLengthOfNames(lengthOfNamesFlag);
		int maxNbrOfNames = SWP08Util.getMaximumNumberOfNames(lengthOfNames);

		String[] names = router.getSourceLabels(matrix, level);
		if (names == null)
			return;
		
		for (int src = 0; src < names.length; src += maxNbrOfNames) {
			
			int numberOfNames = Math.min(maxNbrOfNames, names.length - src);
			byte[] command = SWP08Util.createNamesResponse((byte) 106,
					matrixAndLevel, lengthOfNamesFlag, src, names, numberOfNames);

			if (log.isDebugEnabled())
				log.debug("handleAllSourceNamesRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
			
			submitMessage(command);
		}
	}

	/**
	 * Unlike the normal tally request, the matrix and level arrive as two whole unsigned bytes
	 * rather than packed into one.
	 */
	private void handleExtendedCrosspointTallyDumpRequest(byte[] data) {

		if (log.isDebugEnabled())
			log.debug("handleExtendedCrosspointTallyDumpRequest - Got EXTENDED CROSSPOINT_REQUEST command");
		if ((data.length != 3)) {
			log.warn("handleExtendedCrosspointTallyDumpRequest - EXTENDED CROSSPOINT_REQUEST - Invalid packet len ("
					+ data.length + ") expected 2");
			return;
		}
		
		int matrixID = data[1] & 0xff;
		int frameID = data[2] & 0xff;
		
		int[] cp = router.listCrosspointRequest(matrixID, frameID);
		if (cp == null)
			return;

		// Sends up to 64 crosspoints per message. For example, 150 destinations give messages at
		// offsets 0, 64 and 128 with 64, 64 and 22 entries.
		for (int dest = 0; dest < cp.length; dest += 64) {
					
			int len = Math.min(64, cp.length - dest);
			byte[] command = SWP08Util.createExtendedTallyDumpWordMessage(
					matrixID, frameID, dest, cp, dest, len);

			if (log.isDebugEnabled())
				log.debug("handleExtendedCrosspointTallyDumpRequest - Sending " + ArrayUtils.getStringMessage(command));
			
			submitMessage(command);
		}
	}

	/**
	 * Matrix and level are packed into data[1] and unpacked by SWP08Util.
	 */
	private void handleCrosspointRequestCommand(byte[] data) {

		if (log.isDebugEnabled())
			log.debug("handleCrosspointRequestCommand - Got CROSSPOINT_REQUEST command");
		if ((data.length != 2)) {
			log.warn("handleCrosspointRequestCommand - CROSSPOINT_REQUEST - Invalid packet len ("
					+ data.length + ") expected 2");
			return;
		}
		
		int matrixID = SWP08Util.extractMatrixFromByte(data[1]);
		int frameID = SWP08Util.extractFrameFromByte(data[1]);
		
		int[] cp = router.listCrosspointRequest(matrixID, frameID);
		if (cp == null)
			return;

		// Uses the same 64-entry chunking as the extended dump, but builds normal-format tally
		// messages.
		for (int dest = 0; dest < cp.length; dest += 64) {
					
			int len = Math.min(64, cp.length - dest);
			byte[] command = SWP08Util.createCrosspointTallyDumpWordMessage(
					matrixID, frameID, dest, cp, dest, len);

			if (log.isDebugEnabled())
				log.debug("handleCrosspointRequestCommand - Sending " + ArrayUtils.getStringMessage(command));
			
			submitMessage(command);
		}
	}

	/**
	 * Reads 16-bit destination and source numbers, each as a high byte and a low byte. No reply is
	 * built here; only the ACK sent earlier answers this command.
	 */
	private void handleExtendedCrosspointConnectCommand(byte[] data) {
		
		if ((data.length != 7)) {
			log.warn("handleCrosspointConnectCommand - EXTENDED CROSSPOINT_CONNECT - Invalid packet len ("
					+ data.length + ") expected 5");
			return;
		}
		
		int matrixID = data[1] & 0xff;
		int frameID = data[2] & 0xff;
		int destDiv = data[3] & 0xff;
		int destMod = data[4] & 0xff;
		int sourceDiv = data[5] & 0xff;
		int sourceMod = data[6] & 0xff;
		// For example, 1 and 4 give 1*256 + 4 = 260.
		int dest = (destDiv * 256) + destMod;
		int source = (sourceDiv * 256) + sourceMod;
		
		if (log.isDebugEnabled())
			log.debug("handleCrosspointConnectCommand - EXTENDED CROSSPOINT_CONNECT - matrixID="
						+ matrixID + " frameID=" + frameID + " dest=" + dest + " source="
						+ source);
		
		router.connectCrosspointRequest(matrixID, frameID, dest, source);
	}
	
	/**
	 * The normal format packs the high parts of both destination and source into data[2], and each
	 * number is that part times 128 plus its own low byte.
	 */
	private void handleCrosspointConnectCommand(byte[] data) {
		
		if ((data.length != 5)) {
			log.warn("handleCrosspointConnectCommand - CROSSPOINT_CONNECT - Invalid packet len ("
					+ data.length + ") expected 5");
			return;
		}

		int matrixID = SWP08Util.extractMatrixFromByte(data[1]);
		int frameID = SWP08Util.extractFrameFromByte(data[1]);
		int destMultiplier = SWP08Util.extractDestFromMultiplier(data[2]);
		int sourceMultiplier = SWP08Util.extractSourceFromMultiplier(data[2]);
		// For example, a destination multiplier of 2 with data[3] = 5 gives 2*128 + 5 = 261.
		int dest = ((data[3] & 0xff) + destMultiplier * 128);
		int source = ((data[4] & 0xff) + sourceMultiplier * 128);
		
		router.connectCrosspointRequest(matrixID, frameID, dest, source);
	}

	/**
	 * Answers with a tally for one destination, using the same 128-based destination number as the
	 * normal connect command.
	 */
	private void handleCrosspointInterrogateCommand(byte[] data) {
		if ((data.length != 4)) {
			log.warn("handleCrosspointInterrogateCommand - CROSSPOINT_INTERROGATE - Invalid packet len ("
					+ data.length + ") expected 4");
			return;
		}
		
		int matrixID = SWP08Util.extractMatrixFromByte(data[1]);
		int frameID = SWP08Util.extractFrameFromByte(data[1]);
		int destMultiplier = SWP08Util.extractDestFromMultiplier(data[2]);
		int dest = ((data[3] & 0xff) + destMultiplier * 128);

		// query router
		int source = router.interrogateCrosspointRequest(matrixID, frameID, dest);
		int OutOfRangeSource;
		if (useExtendedMode)
			OutOfRangeSource = OUT_OF_RANGE_EXTENDED;
		else
			OutOfRangeSource = OUT_OF_RANGE_NORMAL;
		
		// A source of -1 from the router, or one above the mode's limit, is replaced by the
		// out-of-range value: 1023 in normal mode and 65535 in extended mode.
		if (source == -1 || source > OutOfRangeSource) {
			source = OutOfRangeSource;
		}
		byte[] response = SWP08Util.createCrosspointTallyMessage(matrixID, frameID, dest, source);
		
		if (log.isDebugEnabled())
			log.debug("handleCrosspointInterrogateCommand - Sending " + ArrayUtils.getStringMessage(response));
		submitMessage(response);
	}

	private void handleUnknownCommand(byte[] data) {
		// Integer.toHexString sign-extends negative bytes, so a command byte of 0x95 is logged as
		// ffffff95.
		log.warn("handleUnknownCommand - Unknown or not supported command: 0x"
				+ Integer.toHexString(data[0]));
	}
	
	/**
	 * Pushes a change to the client, clamping the source as interrogation does. The message format
	 * follows the currently selected mode, so it can change if the first connect or tally request
	 * selects a different mode.
	 */
	public void crosspointChanged(int matrixID, int frameID, int dest, int source) {
		if (!enableSpontaneousResponse) {
			if (log.isDebugEnabled())
				log.debug("crosspointChanged - Spontaneous response is not enabled");
			return;
		}
		
		int OutOfRangeSource;
		if (useExtendedMode)
			OutOfRangeSource = OUT_OF_RANGE_EXTENDED;
		else
			OutOfRangeSource = OUT_OF_RANGE_NORMAL;
		
		if (source == -1 || source > OutOfRangeSource) {
			source = OutOfRangeSource;
		}
		byte[] command;
		if (useExtendedMode) {
			command = SWP08Util.createExtendedCrosspointConnectedMessage(matrixID, frameID, dest, source);
		} else {
			command = SWP08Util.createCrosspointConnectedMessage(matrixID, frameID, dest, source);
		}
		
		if (log.isDebugEnabled())
			log.debug("crosspointChanged - matrixID="
						+ matrixID + " frameID=" + frameID + " dest=" + dest + " source="
						+ source + " Sending " + ArrayUtils.getStringMessage(command));

		submitMessage(command);
	}

	public void destinationLabelsUpdated(int matrixID) {
		if (!enableSpontaneousResponse) {
			if (log.isDebugEnabled())
				log.debug("destinationLabelsUpdated - Spontaneous response is not enabled");
			return;
		}

		// The two boolean arguments are set the opposite way round from sourceLabelsUpdated. When
		// no message can be built for the matrix, nothing is sent and an info line is logged.
		byte[] command = SWP08Util.createNamesUpdatedMessage(matrixID, false, true);
		if (command == null) {
			log.info("destinationLabelsUpdated - can create name update message for matrix ID " + matrixID);
			return;
		}
		if (log.isDebugEnabled())
			log.debug("destinationLabelsUpdated - Sending " + ArrayUtils.getStringMessage(command));
		submitMessage(command);
	}

	public void sourceLabelsUpdated(int matrixID) {
		
		if (!enableSpontaneousResponse) {
			if (log.isDebugEnabled())
				log.debug("sourceLabelsUpdated - Spontaneous response is not enabled");
			return;
		}
		
		// This is the source counterpart of destinationLabelsUpdated; a null message is logged and
		// skipped in the same way.
		byte[] command = SWP08Util.createNamesUpdatedMessage(matrixID, true, false);
		if (command == null) {
			log.info("sourceLabelsUpdated - can create name update message for matrix ID " + matrixID);
			return;
		}
		if (log.isDebugEnabled())
			log.debug("sourceLabelsUpdated - Sending " + ArrayUtils.getStringMessage(command));
		submitMessage(command);
	}
}
