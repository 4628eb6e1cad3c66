package com.briberia.icontrol.routers.probelSWP08;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Driver for a router speaking SWP08. Received bytes are queued to a Dispatcher thread, split into
 * framed messages, acknowledged and dispatched by command ID. Polls send label requests until
 * initialized, then a tally dump request or a heartbeat.
 */
public class SWP08 extends PhysicalRouterDeviceOwner {

	private static final Logger log = Logger.getLogger(SWP08.class);
	protected Properties m_properties = new Properties();

	private Dispatcher m_dispatcher = new Dispatcher();

	/**
	 * Trailing bytes after the last complete EOM; they are prepended to the next chunk. Only the
	 * Dispatcher thread reads or writes it, and it is reset to empty when handling a chunk throws.
	 */
	byte[] incompleteCommand = new byte[0];

	private boolean initialized = false;

	// Optimization variables to check if we lost the connection:
	private long lastMessageReceivedTimestamp;
	/**
	 * Restarted whenever the label length code changes. If a standard timeout passes without
	 * initialization after this, the lengths are stepped down.
	 */
	private long lastRequestForLabelsTimestamp; // established time between
												// labels request

	private boolean noPolling = false; // We assume a device can send
										// crosspoint notification events
										// asynchronously. This might not be true
										// for all and can be changed with a
										// system property.

	/* forces the crosspoint request on the first poll */
	private boolean firstTime = true;

	private static final boolean CUSTOM_LABELS_LENGTH = Boolean
			.getBoolean("router.probel.swp08.custom.labels.length");

	private static final int DESIRED_LABELS_VALUE = Integer.getInteger(
			"com.briberia.icontrol.routers.probelSWP08.labels.length",
			12);

	/**
	 * This is a length code from SWP08Util, not a character count; the step-down switches only
	 * recognise 100, 2, 1 and 0.
	 */
	private static final byte DESIRED_LABELS_LENGTH = SWP08Util
			.getLabelLength(DESIRED_LABELS_VALUE);

	// If not custom (user friendly) labels, the length of labels is requested
	// based on value of the system property.  If no property specified, 
	// default is 12 characters.
	// But if custom (user friendly) labels flag, request maximum length.
	private byte sourceLabelsLength = CUSTOM_LABELS_LENGTH ? (byte) 100
			: DESIRED_LABELS_LENGTH;
	/**
	 * Both lengths move independently along 100, 2, 1, 0 in setSourceLabelsLength and
	 * setDestLabelsLength.
	 */
	private byte destLabelsLength = CUSTOM_LABELS_LENGTH ? (byte) 100
			: DESIRED_LABELS_LENGTH;

	/**
	 * Only a starting guess: checkMode flips it until a tally reply of the matching kind arrives.
	 */
	private boolean useExtendedMode = true;
	
	private int numberOfPollSent = 0;
	
	private boolean modeSelected = false;

	public SWP08() {
		log.info("<init>");
		lastRequestForLabelsTimestamp = System.currentTimeMillis();
		// Any property value other than "false" (case ignored) keeps extended mode on.
		if ("false".equalsIgnoreCase(System.getProperty(
				"routers.probelSWP08.SWP08.useExtendedMode", "true"))) {
			useExtendedMode = false;
		}
		this.noPolling = Boolean
				.getBoolean("com.briberia.icontrol.routers.SWP08.no.polling");
		log.info("<init> - no polling: " + noPolling + " useExtendedMode: "
				+ useExtendedMode);
	}
	
	public Properties getPortProperties() {
		return m_properties;
	}

	public Device createDevice() throws Exception {
		Device dev = super.createDevice();
		dev.setMaxWaitTime(1000);
		return dev;
	}

	/**
	 * Hex dump for logging. Bytes are masked to 0..255 so -1 prints as "FF", but values below 16
	 * print as a single digit, e.g. 5 prints "5".
	 */
	private String getStringMessage(byte[] message) {
		StringBuffer string = new StringBuffer(3 * message.length);

		for (byte element : message) {
			string.append(Integer.toHexString(element & 0xff).toUpperCase())
					.append(' ');
		}

		return string.toString();
	}

	/**
	 * Returns false only when the first command is not a CrosspointCommand. With no handler it
	 * returns true without sending or removing anything. The iterator must have just returned
	 * firstCommand, since remove() drops the last element returned, and every later element must
	 * be a CrosspointCommand. Commands whose level is not found stay in the collection.
	 */
	protected boolean handleCrosspointCommand(RouterCommand firstCommand,
			Iterator commands) {
		if (!(firstCommand instanceof CrosspointCommand)) {
			return false;
		}
		if (m_handler == null) {
			return true;
		}

		CrosspointCommand cmd = (CrosspointCommand) firstCommand;
		while (cmd != null) {
			// resolve destLevel
			PhysicalLevel level = (PhysicalLevel) getLevel(cmd.getLevel());
			if (level != null) {
				// Removed before sending so the command is consumed even if submission fails.
				commands.remove();
				byte message[] = null;
				if (this.useExtendedMode) {
					message = SWP08Util.createExtendedCrosspointConnectMessage(
							level.getMatrixId(), level.getFrameId(),
							cmd.getDest(), cmd.getSource());
				} else {
					message = SWP08Util.createCrosspointConnectMessage(
							level.getMatrixId(), level.getFrameId(),
							cmd.getDest(), cmd.getSource());

				}
				if (log.isDebugEnabled()) {
					log.debug("handleCrosspointCommand - sending "
							+ getStringMessage(message));
				}
				m_handler.submitMessage(message);
			}
			// next
			cmd = commands.hasNext() ? (CrosspointCommand) commands.next()
					: null;
		}

		return true;
	}

	/**
	 * Only records the time and queues the bytes; parsing happens on the Dispatcher thread.
	 * oldCommand is not used.
	 */
	public void handleBitstream(byte[] command, byte[] oldCommand) {
		lastMessageReceivedTimestamp = System.currentTimeMillis();
		m_dispatcher.addCommand(command);
	}

	/**
	 * Used twice by getPollCommand: 3 x 30000 = 90 s of silence triggers re-initialization, and 30
	 * s without label progress triggers a label length step-down.
	 */
	public int getStandardTimeout() {
		// Timeout for answering to a request: 30 seconds.
		return 30000;
	}


	/**
	 * While the mode is unconfirmed every poll is counted. On the 4th unanswered poll (count > 3)
	 * the mode flips and the count restarts, so the two modes alternate every 4 polls until
	 * handlePollResponse locks one in.
	 */
	private void checkMode() {
		if (!this.modeSelected) {
			numberOfPollSent++;
			if (log.isDebugEnabled()) {
				log.debug("checkMode - modeSelected=" + modeSelected + " numberOfPollSent=" + numberOfPollSent);
			}
			if (numberOfPollSent > 3) {
				if (useExtendedMode) {
					useExtendedMode = false;
					numberOfPollSent = 0;
					log.warn("checkMode - switching to Normal mode");
				} else {
					useExtendedMode = true;
					numberOfPollSent = 0;
					log.warn("checkMode - switching to Extended mode");
				}
			}
		}
	}

	/**
	 * The mode is locked only when the reply kind matches the mode in use. A normal tally reply
	 * while extended mode is active does not lock anything, and checkMode keeps counting.
	 */
	private void handlePollResponse (byte commandID) {
		if (log.isDebugEnabled()) {
			log.debug("handlePollResponse - commandID=" + commandID);
		}
		if (!this.modeSelected) {
			// Byte values above 127 appear as negatives; -105 is 0x97.
			if (commandID == -105) { // EXTENDED_TALLY_DUMP_WORD
				if (useExtendedMode) {
					numberOfPollSent = 0;
					modeSelected = true;
					log.warn("handlePollResponse - Extended mode selected");
				}
			} else if ((commandID == 23) || (commandID == 22)) { // TALLY_DUMP_WORD or TALLY_DUMP_BYTE
				if (!useExtendedMode) {
					numberOfPollSent = 0;
					modeSelected = true;
					log.warn("handlePollResponse - Normal mode selected");
				}
			}
		}
	}


	/**
	 * Always returns null: every request is submitted directly through m_handler. The
	 * lost-connection check runs first so that a reset re-sends label requests on this same poll.
	 * Before the first reply lastMessageReceivedTimestamp is 0, but initialized is still false, so
	 * no reset happens.
	 */
	public byte[] getPollCommand() {

		// sniff to see if we may have lost the connection after we initialized:
		long difference = System.currentTimeMillis() - lastMessageReceivedTimestamp;
		long resetTimeout = 3 * getStandardTimeout();
		if (initialized && difference > resetTimeout) {
			log
					.info("getPollCommand - we may have lost connection, re-initializing");
			handleLostConnection();
		}

		// else send initialization messages
		if (!initialized) {
			// is it too long since we have received labels?
			difference = System.currentTimeMillis() - lastRequestForLabelsTimestamp;
			resetTimeout =  getStandardTimeout();
			/*
			 * If it is taking too long to complete, try the next shorter
			 * Source/DestLabelLength values.
			 */
			/* Be sure its the first time in and not just long enough between data. */
			firstTime = true;
			// Requires the router to have answered at least once; a silent router keeps being
			// asked at the same length.
			if (difference > resetTimeout && lastMessageReceivedTimestamp != 0) {
				log.info("getPollCommand - to long to initialize");
				setSourceLabelsLength();
				setDestLabelsLength();
			
			}
			/* request labels */
			requestSourceLabel();
			requestDestinationLabel();
		}

		// Counts this poll toward the mode switch before the tally request is built with the
		// current mode.
		this.checkMode();
		
		/*
		 * Send crosspoint request if noPoll is false or if first time through.
		 */
		if (noPolling && !firstTime) {
			if (log.isDebugEnabled()) {
				log.debug("getPollCommand - sending heart beat");
			}
			sendHeartBeat();
		} else {
			firstTime = false;
			sendCrosspointRequest();
		}
		return null;
	}

	/**
	 * Puts the driver back into its startup state: labels are re-requested, the mode is probed
	 * again and the next poll sends a full tally request.
	 */
	public void handleLostConnection() {
		log.debug("handleLostConnection - TCP connection might be lost."
				+ " Reset driver flags");
		// re-initialize
		initialized = false;
		/* Set to re-request everything as if first time here. */
		firstTime = true;
		/*
		 * Reset Source/DestLabelLength values to starting points (128 for
		 * custom labels, otherwise the desired length)
		 */
		resetLabelsLength();

		// make sure no more optimization happen
		this.modeSelected = false;
		// Zero keeps getPollCommand from stepping label lengths down until the router speaks
		// again.
		this.lastMessageReceivedTimestamp = 0;
	}


	private void sendHeartBeat() {
		if (log.isDebugEnabled()) {
			log.debug("sendHeartBeat - ");
		}

		// heart beat command
		byte[] data = new byte[2];
		data[0] = 76;
		data[1] = -1;

		byte[] message = SWP08Util.getPackagedMessage(data);
		if (log.isDebugEnabled()) {
			log.debug("getPollCommand - sending " + getStringMessage(message));
		}
		m_handler.submitMessage(message);

	}

	/**
	 * One request per level, built under the m_levels lock. Extended requests carry matrix and
	 * frame as separate bytes masked to 8 bits. Normal requests pack both into one byte through
	 * getMatrixLevelByte.
	 */
	private void sendCrosspointRequest() {
		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				// get byte for level command
				byte[] data = null; 
				if (this.useExtendedMode) {
					// extended tally dump request
					data = new byte[3];
					// -107 is 0x95 as a signed byte.
					data[0] = -107;
					data[1] = (byte) (0xff & level.getMatrixId());
					data[2] = (byte) (0xff & level.getFrameId());
				} else {
					// tally dump request
					byte matrixLevelByte = SWP08Util.getMatrixLevelByte(level
							.getMatrixId(), level.getFrameId());
					data = new byte[2];
					data[0] = 21;
					data[1] = matrixLevelByte;
				}
				byte[] message = SWP08Util.getPackagedMessage(data);
				if (log.isDebugEnabled()) {
					log
							.debug("getPollCommand - sending "
									+ getStringMessage(message));
				}
				m_handler.submitMessage(message);
			}
		}
	}

	/**
	 * Also restarts the step-down timer so the restored lengths get a full timeout.
	 */
	private void resetLabelsLength() {
		lastRequestForLabelsTimestamp = System.currentTimeMillis();
		sourceLabelsLength = CUSTOM_LABELS_LENGTH ? (byte) 100
				: DESIRED_LABELS_LENGTH;
		destLabelsLength = CUSTOM_LABELS_LENGTH ? (byte) 100
				: DESIRED_LABELS_LENGTH;
	}

	/*
	 * Requests source label command
	 */
	private void requestSourceLabel() {
		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				// get source labels per level
				PhysicalLevel level = (PhysicalLevel) iter.next();
				sendAllSourceNamesRequest(level.getMatrixId(), level
						.getFrameId());
			}
		}
	}

	/*
	 * Requests destination association names command
	 */
	private void requestDestinationLabel() {
		// One bit per matrix id, so each matrix is asked once even when several levels share it.
		// For example, levels on matrices 0, 0, 2 send two requests and leave the mask at 0b101.
		// Ids must stay below 32 to get distinct bits.
		int matricesRequested = 0;

		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				// Only request destination of each distinct matrix
				PhysicalLevel level = (PhysicalLevel) iter.next();
				int matrixFlag = (1 << level.getMatrixId());
				if ((matricesRequested & matrixFlag) == 0) {
					sendAllDestinationAssociationNamesRequest(level
							.getMatrixId());
					matricesRequested |= matrixFlag;
				}
			}
		}
	}

	/*
	 * Requests for source names per level
	 */
	private void sendAllSourceNamesRequest(int matrix, int level) {
		// Source names are requested per matrix and level, packed into one byte.
		byte matrixLevelByte = SWP08Util.getMatrixLevelByte(matrix, level);

		// construct message elements (request all source names):
		byte[] sourceData = new byte[3];
		sourceData[0] = 100;
		sourceData[1] = matrixLevelByte;
		// The current code, which may already have been stepped down after a timeout or an invalid
		// message reply.
		sourceData[2] = sourceLabelsLength;

		// construct the full message:
		byte[] message = SWP08Util.getPackagedMessage(sourceData);
		if (log.isDebugEnabled()) {
			log.debug("sendAllSourceNamesRequest - " + getStringMessage(message));
		}
		m_handler.submitMessage(message);
	}

	/*
	 * Requests for destination association names per matrix
	 */
	private void sendAllDestinationAssociationNamesRequest(int matrix) {
		// level is ignored here:
		byte matrixByte = SWP08Util.getMatrixLevelByte(matrix, 0);

		// construct message elements (request all destination association names):
		byte[] destData = new byte[3];
		destData[0] = 102;
		destData[1] = matrixByte;
		destData[2] = destLabelsLength;

		// construct the full message:
		byte[] message = SWP08Util.getPackagedMessage(destData);
		if (log.isDebugEnabled()) {
			log.debug("sendAllDestinationAssociationNamesRequest - "
					+ "sending destination association names request "
					+ getStringMessage(message));
		}
		m_handler.submitMessage(message);
	}


	/*
	 * Prepare to send one command and split the message to smaller ones
	 */
	private void handleOneCommand(byte[] command) {

		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - " + getStringMessage(command));
		}

		// There are two possible formats for the message received.
		// First type:
		// 1. start of message ACK/NACK SOM DATA... 2 EOM
		// 2. start of message SOM DATA... 3 EOM
		// DATA can be ACK or NACK

		// First simplify the message - remove ACK/NACK messages
		// (in this case, handle them):
		byte[] allCommand = merge(incompleteCommand, command);
		// Only ACK/NACK at the very front is stripped here; those that precede later messages are
		// removed inside the loop below.
		while (SWP08Util.startsWith(allCommand, SWP08Util.ACK)
				|| SWP08Util.startsWith(allCommand, SWP08Util.NACK)) {
			if (SWP08Util.startsWith(allCommand, SWP08Util.ACK)) {
				log.debug("handleOneCommand - ACK received");
				allCommand = SWP08Util.substring(allCommand,
						SWP08Util.ACK.length);
			} else {
				log
						.warn("handleOneCommand - NACK received, now ready to send");
				allCommand = SWP08Util.substring(allCommand,
						SWP08Util.NACK.length);

				m_handler.setWaitState(0);
			}
		}

		// Now separate complete messages if we received more than one:
		int endIndex = SWP08Util.getEndOfMessageIndex(allCommand);
		while (endIndex != -1) {// received a complete message
			// Keep only the part until the end:
			int endCommand = endIndex + SWP08Util.EOM.length;
			byte[] oneCommand = SWP08Util.substring(allCommand, 0, endCommand);

			// remove ACK/NACK from this one too:
			while (SWP08Util.startsWith(oneCommand, SWP08Util.ACK)
					|| SWP08Util.startsWith(oneCommand, SWP08Util.NACK)) {
				if (SWP08Util.startsWith(oneCommand, SWP08Util.ACK)) {
					log.debug("handleOneCommand - ACK received");
					oneCommand = SWP08Util.substring(oneCommand,
							SWP08Util.ACK.length);
				} else {
					log.warn("handleOneCommand - NACK received, now ready to send");
					oneCommand = SWP08Util.substring(oneCommand,
							SWP08Util.NACK.length);

					m_handler.setWaitState(0);
				}
			}

			// Check if the command starts correctly:
			int startIndex = SWP08Util.getStartOfMessageIndex(oneCommand);
			if (startIndex == -1) {
				log
						.warn("handleOneCommand - no start of message found, ignoring the command: "
								+ getStringMessage(oneCommand));
			} else if (startIndex != 0) {
				log
						.warn("handleOneCommand - command does not start with SOM, ignoring everything before it: "
								+ getStringMessage(oneCommand));
				oneCommand = SWP08Util.substring(oneCommand, startIndex);
				if (log.isDebugEnabled()) {
					log.debug("handleOneCommand  - one complete command "
							+ getStringMessage(oneCommand));
				}
				this.handleOneCompleteCommand(oneCommand);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("handleOneCommand - one complete command "
							+ getStringMessage(oneCommand));
				}
				this.handleOneCompleteCommand(oneCommand);
			}

			// Advances past this message whether or not it was valid, so a bad frame cannot stall
			// the loop.
			allCommand = SWP08Util.substring(allCommand, endCommand);
			endIndex = SWP08Util.getEndOfMessageIndex(allCommand);
		}

		// An unterminated tail waits here. If handling throws, the Dispatcher clears it.
		this.incompleteCommand = allCommand;
	}

	/*
	 * This method handles the second part of the first type of message described
	 * in handleOneCommand() method. Such a message will be given by the call of
	 * this method from handleOneCommand(), in the form:
	 * 
	 * SOM DATA... 3 EOM Where DATA can be ACK or NACK
	 */
	private void handleOneCompleteCommand(byte[] command) {

		// Now extract the (unchecked) data:
		byte[] data = SWP08Util.getUnpackagedMessage(command);

		if (data == null || data.length == 0) {
			m_handler.processMessage(SWP08Util.NACK);
			m_handler.setWaitState(0);
		} else {
			// Send ACK
			/* TODO: should this be conditional? */
			m_handler.processMessage(SWP08Util.ACK);
			m_handler.setWaitState(0);

			// now dissect the command

			byte commandID = data[0];
			// Handlers index message directly; those that check length return null, while the
			// others rely on the Dispatcher catching the exception.
			byte[] message = new byte[data.length - 1];
			System.arraycopy(data, 1, message, 0, message.length);

			// handle the message depending on the ID:
			switch (commandID) {
			case 30: // names updated
				handleNamesUpdatedMessage(message);
				break;
			case 77: // status, configuration and enable flags tally
				handleStatusConfigurationAndEnableFlasgsTallyMessage(message);
				break;
			case -105: // EXTENDED_TALLY_DUMP_WORD
				if (log
						.isDebugEnabled()) {
					log
							.debug("handleOneCompleteCommand - sending ACK for EXTENDED_TALLY_DUMP_WORD, now ready to send");
				}
				
				// The mode is confirmed before the payload is parsed, so it locks even if the
				// length check then rejects the tally.
				this.handlePollResponse(commandID);
				// now split to individual crosspoints:
				Collection<CrosspointCommand> exbatchs = getExtendedCrosspointBatchWord(message);
				if (exbatchs != null) {
					handleBatchCrosspoints(exbatchs);
				}
				break;
			case 23: // TALLY_DUMP_WORD
				if (log
						.isDebugEnabled()) {
					log
							.debug("handleOneCompleteCommand - sending ACK for TALLY_DUMP_WORD, now ready to send");
				}
				
				this.handlePollResponse(commandID);
				// now split to individual crosspoints:
				Collection<CrosspointCommand> cpBatchs = getCrosspointBatchWord(message);
				if (cpBatchs != null) {
					handleBatchCrosspoints(cpBatchs);
				}
				break;
			case 22: // TALLY_DUMP_BYTE
				if (log
						.isDebugEnabled()) {
					log
							.debug("handleOneCompleteCommand - sending ACK for TALLY_DUMP_BYTE, now ready to send");
				}
				
				this.handlePollResponse(commandID);
				// now split to individual crosspoints:
				Collection<CrosspointCommand> cpBatch = getCrosspointBatchByte(message);
				if (cpBatch != null) {
					handleBatchCrosspoints(cpBatch);
				}
				break;
			// -124 is 0x84 as a signed byte.
			case -124: // EXTENDED_CROSSPOINT_CONNECTED
				if (log
						.isDebugEnabled()) {
					log
							.debug("handleOneCompleteCommand - sending ACK for EXTENDED_CROSSPOINT_CONNECTED, now ready to send");
				}
				
				// split to individual crosspoints:
				exbatchs = new LinkedList<CrosspointCommand>();
				CrosspointCommand excp = getExtendedCrosspointCommand(message);
				if (excp != null) {
					exbatchs.add(excp);
					handleBatchCrosspoints(exbatchs);
				}
				break;
			case 4: // CROSSPOINT_CONNECTED
				if (log
						.isDebugEnabled()) {
					log
							.debug("handleOneCompleteCommand - sending ACK for CROSSPOINT_CONNECTED, now ready to send");
				}
				
				// split to individual crosspoints:
				Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();
				CrosspointCommand cp = getCrosspointCommand(message);
				if (cp != null) {
					batch.add(cp);
					handleBatchCrosspoints(batch);
				}
				break;
			case 106: // source names response
				handleSourceNamesResponse(message);
				/* TODO: make first batch of information required to set initialized? */
				initialized = true;
				break;
			case 107: // destination association names response
				handleDestinationAssociationNamesResponse(message);
				/* TODO: make first batch of information required to set initialized? */
				initialized = true;
				break;
			case 99: // invalid message response
				handleInvalidMessageResponse(message);
				break;
			default:
				log.warn("handleOneCompleteCommand - unknown command ID: "
								+ commandID);
			}
		}
	}

	private void handleStatusConfigurationAndEnableFlasgsTallyMessage(
			byte[] message) {
		if (log.isDebugEnabled()) {
			log.debug("handleStatusConfigurationAndEnableFlasgsTallyMessage - ");
		}
		this.markUpdatedLevels();
	}

	private void markUpdatedLevels() {
		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				level.markUpdated();
			}
		}
	}

	protected boolean isAutomaticLabelsUpdateEnabled() {
		return true;
	}

	/**
	 * message[0] is the rejected command ID. Only 100 and 102, the two name requests sent by this
	 * class, lead to a shorter label length. An empty payload throws, which the Dispatcher catches
	 * while also discarding buffered bytes.
	 */
	private void handleInvalidMessageResponse(byte[] message) {		
		byte unknownCommandID = message[0];
		log.warn("Received invalid message for command 0x"
				+ Integer.toHexString(unknownCommandID));

		if (unknownCommandID == 100) { // request all source names
			this.setSourceLabelsLength();
		} else if (unknownCommandID == 102) { // request all destination association names
			this.setDestLabelsLength();
		}
	}

	// Label length revision order is 128, 12, 8, 4, no labels
	private void setDestLabelsLength() {
		lastRequestForLabelsTimestamp = System.currentTimeMillis();
		// decrement the length request:
		switch (destLabelsLength) {
		case 2: // 12 characters
			log.info("Router does not respond to 12 char destination name."
					+ " Will try 8 char destination name.");
			destLabelsLength = 1;
			break;
		case 1: // 8 characters
			log.info("Router does not respond to 8 char destination name."
					+ " Will try 4 char destination name.");
			destLabelsLength = 0;
			break;
		case 0: // 4 characters
			log
					.info("Router does not respond to 4 char destination name.");
			// The only way out of label polling without a names response.
			initialized = true;
			break;
		case 100: // 128 characters
			log.info("Router does not respond to 128 char destination name."
					+ " Will try 12 char destination name.");			
			destLabelsLength = 2; 
			break; 		
		}

	}

	// Label length revision order is 128, 12, 8, 4, no labels
	private void setSourceLabelsLength() {
		lastRequestForLabelsTimestamp = System.currentTimeMillis();

		// decrement the length request:
		switch (sourceLabelsLength) {
		case 2: // 12 characters
			log.info("Router does not respond to 12 char source name."
					+ " Will try 8 char source name.");
			sourceLabelsLength = 1;
			break;
		case 1: // 8 characters
			log.info("Router does not respond to 8 char source name."
					+ " Will try 4 char source name.");
			sourceLabelsLength = 0;
			break;
		case 0: // 4 characters
			log.info("Router does not respond to 4 char source name.");
			initialized = true;
			break;
		case 100: // 128 characters
			log.info("Router does not respond to 128 char source name."
					+ " Will try 12 char source name.");
			sourceLabelsLength = 2;			
			break; 		
		}

	}

	/**
	 * Layout: [0] matrix byte, [1] name length code, [2..3] first destination big-endian, [4] name
	 * count, names from [5]. For example, 0x01 0x2C at [2..3] gives destination 300.
	 */
	private void handleDestinationAssociationNamesResponse(byte[] message) {
		log.info("handleDestinationAssociationNamesResponse - update received");
		// destination association names will be needed at this level to create
		// the labels

		// this message does not tell us which level these names are for, so we
		// will look for levels with the specified matrix

		// determine matrix number, number of characters per name, destination
		// number and # of names provided
		int matrixNumber = SWP08Util.extractMatrixFromByte(message[0]);
		int lengthOfNames = SWP08Util.getLengthOfNames(message[1]);
		int destinationNumber = (((0x00FF & message[2]) * 256) + (0x00FF & message[3]));
		int numberOfNames = (int) message[4];

		// extract names
		int labelStartIndex = 5;

		// determine given matrix's levels
		Collection<PhysicalLevel> cLevels = getLevelsByMatrix(matrixNumber);

		// first collect all the labels to update
		Collection<DestLabelCommand> destLabels = new HashSet<DestLabelCommand>();

		// extract names
		String name;
		// The reply carries no level, so each name is applied to every level on that matrix. A
		// destination past one level's range is skipped for that level only, and the index still
		// advances.
		for (int i = 0; i < numberOfNames; i++) {

			// extract name as a String (and trim it to get rid of
			// hanging/leading spaces):
			// Note that other language support would require handling of
			// multi-byte characters here:

			try {
				name = new String(message, labelStartIndex, lengthOfNames,
						"ISO-8859-1").trim();
			} catch (UnsupportedEncodingException e) {
				log
						.error(
								"handleDestinationAssocationNames - ISO-8859-1 (a required standard charset) is not "
										+ "available. Things are seriously wrong with the installation of the VM",
								e);
				name = "UNKNOWN";
			}

			if (log.isDebugEnabled()) {
				log.debug("handleDestinationAssocationNames - matrix "
						+ matrixNumber + " destination " + destinationNumber
						+ ": " + name);
			}

			// now set the label:
			Iterator<PhysicalLevel> levels = cLevels.iterator();
			while (levels.hasNext()) {
				// for each level:
				PhysicalLevel level = levels.next();
				if (destinationNumber >= level.getNumberOfDestinations()) {
					// ignore out of range destinations
					if (log.isDebugEnabled()) {
						log.debug("handleDestinationAssocationNames - "
								+ "matrix " + matrixNumber + " level "
								+ level.getFrameId() + " destination "
								+ destinationNumber + " is not configure in "
								+ "the Router Manager, ignore it.");
					}
				} else {
					String currentLabel = level.getDestLabel(destinationNumber);
					// Only changed labels produce commands and update the cache, so a repeat dump
					// after reconnection sends nothing.
					if (!currentLabel.equals(name)) {// in case we get labels we
						// already have (e.g. when
						// connection is reestablished)
						// we found a difference, update the label
						destLabels.add(new DestLabelCommandImpl(new int[] {
								destinationNumber }, level.getLevelId(),
								new String[] { name }));
						level.setDestLabel(destinationNumber, name);
					}
				}
			}

			// next destination:
			destinationNumber++;
			labelStartIndex += lengthOfNames;

		}// ...for

		if (destLabels.isEmpty()) {
			return;
		}

		Iterator<DestLabelCommand> iter = destLabels.iterator();
		// The updates are sent between setSending(true) and setSending(false) under the
		// RouterManager lock, so they go out as one group.
		synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
			while (iter.hasNext()) {
				DestLabelCommand cmd = iter.next();
				sendDestLabelChange(cmd);
			}
			RouterManager.getInstance().setSending(false);
		}

	}

	private void handleNamesUpdatedMessage(byte[] message) {
		log.info("handleNamesUpdatedMessage - update received");
		this.requestSourceLabel();
		this.requestDestinationLabel();
	}

	/**
	 * Unlike the destination reply, byte [0] packs both matrix and level. Sources ascend, so the
	 * first one out of range ends the loop.
	 */
	private void handleSourceNamesResponse(byte[] message) {
		log.info("handleSourceNamesResponse - update received");

		// determine the matrix, level, length, 1st name source offset, and the
		// number of names
		int matrixNumber = SWP08Util.extractMatrixFromByte(message[0]);
		int levelNumber = SWP08Util.extractFrameFromByte(message[0]);
		int lengthOfNames = SWP08Util.getLengthOfNames(message[1]);
		int sourceNumber = (((0x00FF & message[2]) * 256) + (0x00FF & message[3]));
		int numberOfNames = (int) message[4];

		// setup indices and counters:
		int labelStartIndex = 5;

		// find out the level:
		Level level = this.getLevelByFrame(matrixNumber, levelNumber);
		Collection<SourceLabelCommand> sourceLabels = new HashSet<SourceLabelCommand>();

		// now find out all names:
		String name;
		for (int i = 0; i < numberOfNames; i++) {

			// extract name as a String (and trim it to get rid of
			// hanging/leading spaces):
			// Note that other language support would require handling of
			// multi-byte characters here:
			try {
				{
					name = new String(message, labelStartIndex, lengthOfNames,
							"ISO-8859-1").trim();
				}
			} catch (UnsupportedEncodingException e) {
				log
						.fatal(
								"handleSourceNamesResponse - ISO-8859-1 (a required standard charset) is not "
										+ "available.  Things are seriously wrong with the installation of the VM",
								e);
				name = "UNKNOWN";
			}

			if (log.isDebugEnabled()) {
				log.debug("handleSourceNamesResponse - matrix " + matrixNumber
						+ " level " + levelNumber + " source " + sourceNumber
						+ ": " + name);
			}

			if (sourceNumber < level.getNumberOfSources()) {
				String currentLabel = level.getSourceLabel(sourceNumber);
				if (!currentLabel.equals(name)) {
					// we have a new label, create a command to update the
					// router manager
					sourceLabels.add(new SourceLabelCommandImpl(
							new int[] { sourceNumber }, level.getLevelId(),
							new String[] { name }));
					level.setSourceLabel(sourceNumber, name);
				}

				// next source:
				sourceNumber++;
				labelStartIndex += lengthOfNames;

			} else {
				// ignore out of range sources
				if (log.isDebugEnabled()) {
					log.debug("handleSourceNamesResponse - matrix "
							+ matrixNumber + " level " + levelNumber
							+ " source " + sourceNumber + " is not "
							+ "configured in the Router Manager, ignore it "
							+ "and all the following sources");
				}
				break; // if we find out that we are beyond labels on this
						// message, stop right here.
			}

		}

		if (sourceLabels.isEmpty()) {
			return;
		}

		Iterator<SourceLabelCommand> iter = sourceLabels.iterator();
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
	 * Layout: matrix/level, count, first destination, then one source byte per destination; the
	 * length must be exactly 3 + count. For example, 0x12 0x02 0x05 0x07 0x09 gives matrix 1,
	 * level 2, destination 5 from source 7 and destination 6 from source 9. Only sources that
	 * differ from the cached status and are in range become commands. If none do, the level is
	 * just marked updated.
	 */
	private Collection<CrosspointCommand> getCrosspointBatchByte(byte[] message) {

		// Tally reply message byte array format:
		// | matrix/level byte | # of tallies | dest byte |
		// source byte 1 | source byte 2 | ... |

		// check message length first:
		int sourceBaseIndex = 3; // first sourcce is at index 3 in the message
									// array
		if (message.length < sourceBaseIndex) {
			// We should have at least the 3 first bytes to determine the
			// syntax:
			log.warn("getCrosspointBatchByte - message" + " should contain at"
					+ " least " + (sourceBaseIndex) + " bytes, ignoring it");
			return null;
		}
		// determine the # of sources:
		int numberOfTallies = (message[1] & (short) 0xff);
		if (message.length != numberOfTallies + sourceBaseIndex) {
			// We should have rightly the right number of sources in the
			// message:
			log.warn("getCrosspointBatchByte - message" + " should contain "
					+ (numberOfTallies + sourceBaseIndex) + " bytes, "
					+ "ignoring it");
			return null;
		}

		// if the message is OK:
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();

		// Get the matrix/level from the Matrix / level byte
		// 4 MSB are matrix, 4 LSB are level:
		int matrixLevelNumber = (message[0] & (short) 0xff);
		// For example, 0x12 gives matrix 1 and level 2.
		int matrix = ((matrixLevelNumber >> 4) & 0x000F);
		int level = (matrixLevelNumber & 0x000F);

		// Find the level:
		Level levelP = this.getLevelByFrame(matrix, level);
		int levelID = levelP.getLevelId();

		// Now find out the starting destination:
		// this corresponds to message[2]
		int dest = (message[2] & (short) 0xff);
		int src;
		int source;
		int numberOfSources;

		// get all the sources
		for (int i = 0; i < numberOfTallies; i++) {

			// read source number, one byte
			source = (message[sourceBaseIndex] & (short) 0xff);

			src = levelP.getDestStatus(dest);

			numberOfSources = levelP.getNumberOfSources();

			if (src != source && source < numberOfSources) {
				CrosspointCommand cp = new CrosspointCommandImpl(source, dest,
						levelID);
				batch.add(cp);
			}
			// next destination:
			dest++;
			sourceBaseIndex++;
		}

		// mark the level updated when no crosspoint changed
		if (batch.size() == 0) {
			((PhysicalLevel) levelP).markUpdated();
		}

		return batch;
	}

	/**
	 * Layout: matrix, level, count, 16-bit first destination, then one 16-bit source per
	 * destination; the length must be exactly 5 + 2 x count. For example, 0x01 0x00 as the
	 * destination gives 256. The filtering and marking are the same as in the byte variant.
	 */
	private Collection<CrosspointCommand> getExtendedCrosspointBatchWord(byte[] message) {

		// Extended tally reply message word array format:
		// | matrix byte | level byte | # of tallies | dest word MSB LSB |
		// source word 1 MSB LSB | source word 2 MSB LSB | ... |

		// check message length first:
		int sourceBaseIndex = 5; // first source word is at index 5 in the
									// message array
		if (message.length < sourceBaseIndex) {
			// We should have at least the header bytes to determine the syntax:
			log.warn("getCrosspointBatchWord - message"
					+ " should contain at least " + (sourceBaseIndex)
					+ " bytes, ignoring it");
			return null;
		}
		// determine the # of sources:
		int numberOfTallies = (message[2] & (short) 0xff);

		if (message.length != 2 * numberOfTallies + sourceBaseIndex) {
			// We should have rightly the right number of source words in the
			// message:
			log.warn("getCrosspointBatchWord - message" + " should contain "
					+ (2 * numberOfTallies + sourceBaseIndex) + " bytes, "
					+ "ignoring it");
			return null;
		}

		// if the message is OK:
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();

		// Get the matrix and level bytes
		int matrix = (message[0] & (short) 0xff);
		int level = (message[1] & (short) 0xff);

		// Find the level:
		Level levelP = this.getLevelByFrame(matrix, level);
		int levelID = levelP.getLevelId();

		// Now find out the starting destination:
		// this corresponds to message[3] and [4]
		int dest = ((0x00FF & message[3]) * 256 + (0x00FF & message[4]));
		int src;
		int source;
		int numberOfSources;

		// get all the sources
		for (int i = 0; i < numberOfTallies; i++) {

			// read source number, two bytes
			source = ((0x00FF & message[sourceBaseIndex]) * 256 + (0x00FF & message[sourceBaseIndex + 1]));

			src = levelP.getDestStatus(dest);
			numberOfSources = levelP.getNumberOfSources();
			if (src != source && source < numberOfSources) { // do not add
																// likethings
				CrosspointCommand cp = new CrosspointCommandImpl(source, dest,
						levelID);
				batch.add(cp);
			}
			// next destination:
			dest++;
			sourceBaseIndex += 2;
		}

		// either we have elements in a list or we mark the level as updated
		if (batch.size() == 0) {
			((PhysicalLevel) levelP).markUpdated();
		}
		
		return batch;
	}

	/**
	 * Like the extended form, but with one packed matrix/level byte, so the length must be exactly
	 * 4 + 2 x count.
	 */
	private Collection<CrosspointCommand> getCrosspointBatchWord(byte[] message) {

		// Tally reply message word array format:
		// | matrix/level byte | # of tallies | dest word MSB LSB |
		// source word 1 MSB LSB | source word 2 MSB LSB | ... |

		// check message length first:
		int sourceBaseIndex = 4; // first source word is at index 4 in the
									// message array
		if (message.length < sourceBaseIndex) {
			// We should have at least the header bytes to determine the syntax:
			log.warn("getCrosspointBatchWord - message"
					+ " should contain at least " + (sourceBaseIndex)
					+ " bytes, ignoring it");
			return null;
		}
		// determine the # of sources:
		int numberOfTallies = (message[1] & (short) 0xff);

		if (message.length != 2 * numberOfTallies + sourceBaseIndex) {
			// We should have rightly the right number of source words in the
			// message:
			log.warn("getCrosspointBatchWord - message" + " should contain "
					+ (2 * numberOfTallies + sourceBaseIndex) + " bytes, "
					+ "ignoring it");
			return null;
		}

		// if the message is OK:
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();

		// Get the matrix / level from the Matrix / level byte
		// 4 MSB 4 bits in the byte correspond to the matrix, 4 LSB to the level:
		int matrixLevelNumber = (message[0] & (short) 0xff);
		int matrix = ((matrixLevelNumber >> 4) & 0x000F);
		int level = (matrixLevelNumber & 0x000F);

		// Find the level:
		Level levelP = this.getLevelByFrame(matrix, level);
		int levelID = levelP.getLevelId();

		// Now find out the starting destination:
		// this corresponds to message[2] and [3]
		int dest = ((0x00FF & message[2]) * 256 + (0x00FF & message[3]));
		int src;
		int source;
		int numberOfSources;

		// get all the sources
		for (int i = 0; i < numberOfTallies; i++) {

			// read source number, two bytes
			source = ((0x00FF & message[sourceBaseIndex]) * 256 + (0x00FF & message[sourceBaseIndex + 1]));

			src = levelP.getDestStatus(dest);
			numberOfSources = levelP.getNumberOfSources();
			if (src != source && source < numberOfSources) { // do not add
																// likethings
				CrosspointCommand cp = new CrosspointCommandImpl(source, dest,
						levelID);
				batch.add(cp);
			}
			// next destination:
			dest++;
			sourceBaseIndex += 2;
		}

		// either we have elements in a list or we mark the level as updated
		if (batch.size() == 0) {
			((PhysicalLevel) levelP).markUpdated();
		}
		return batch;
	}

	/*
	 * This method retrieves the crosspoint information from a message with
	 * command ID=0x84, i.e "EXTENDED_CROSSPOINT_CONNECTED"
	 * 
	 * The format of the message is: | matrix | level | dest DIV 256 | dest MOD 256 |
	 * source DIV 256 | source MOD 256 | ... |
	 */
	private CrosspointCommand getExtendedCrosspointCommand(byte[] message) {
		// Exactly 7 bytes are required, though only the first six are read.
		if (message.length != 7) {
			log
					.warn("getExtendedCrosspointCommand - message should contain 7 bytes but contains "
							+ (message.length) + ", ignoring it");
			return null;
		}

		// Get the matrix and level bytes
		int matrix = (message[0] & (short) 0xff);
		int level = (message[1] & (short) 0xff);
		PhysicalLevel physicalLevel = this.getLevelByFrame(matrix, level);
		if (physicalLevel == null) {
			log
					.debug("getCrosspointCommand - ignoring EXTENDED CROSSPOINT CONNECTED notification"
							+ " because there is no physical level associated with matrix "
							+ matrix + " and level " + level);
			return null;
		}
		// Find the level:
		int levelID = this.getLevelByFrame(matrix, level).getLevelId();
		// Now get the dest
		int destDiv = (message[2] & (short) 0xff);
		int destMod = (message[3] & (short) 0xff);
		int dest = destDiv * 256 + destMod;
		// Now get the source
		int srcDiv = (message[4] & (short) 0xff);
		int srcMod = (message[5] & (short) 0xff);
		int source = srcDiv * 256 + srcMod;
		// Create the crosspoint command
		return new CrosspointCommandImpl(source, dest, levelID);

	}

	/*
	 * This method retrieves the crosspoint information from a message with
	 * command ID=04, i.e "CROSSPOINT_CONNECTED"
	 * 
	 * The format of the message is: | matrix/level | dest info | dest MOD 128 Number |
	 * source MOD 128 Number |
	 */
	private CrosspointCommand getCrosspointCommand(byte[] message) {
		// Byte [1] holds 3-bit multipliers: bits 4-6 for the destination and bits 0-2 for the
		// source. For example, 0x21 with destMod 5 and sourceMod 10 gives destination 2 x 128 + 5
		// = 261 and source 1 x 128 + 10 = 138.
		if (message.length != 4) {
			log
					.warn("getCrosspointCommand - message should contain 4 bytes but contains "
							+ (message.length) + ", ignoring it");
			return null;
		}

		// Get the matrix / level from the Matrix / level byte
		// 4 MSB 4 bits in the byte correspond to the matrix, 4 LSB to the level:
		int matrixLevelNumber = (message[0] & (short) 0xff);
		int matrix = ((matrixLevelNumber >> 4) & 0x000F);
		int level = (matrixLevelNumber & 0x000F);
		PhysicalLevel physicalLevel = this.getLevelByFrame(matrix, level);
		if (physicalLevel == null) {
			log
					.debug("getCrosspointCommand - ignoring CROSSPOINT CONNECTED notification because"
							+ " there is no physical level associated with matrix "
							+ matrix + " and level " + level);
			return null;
		}
		// Find the level:
		int levelID = this.getLevelByFrame(matrix, level).getLevelId();

		// Now get the dest info:
		int multiplier = (message[1] & (short) 0xff);
		int destMultiplier = ((multiplier >> 4) & 0x0007);
		int sourceMultiplier = (multiplier & 0x0007);

		int destMod = (message[2] & (short) 0xff);
		int sourceMod = (message[3] & (short) 0xff);

		int dest = destMultiplier * 128 + destMod;
		int source = sourceMultiplier * 128 + sourceMod;
		return new CrosspointCommandImpl(source, dest, levelID);

	}

	/**
	 * Returns the first level matching both ids, or null when none does.
	 */
	private PhysicalLevel getLevelByFrame(int matrixId, int frameId) {
		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				if ((level.getMatrixId() == matrixId)
						&& (level.getFrameId() == frameId)) {
					return level;
				}
			}
			return null;
		}
	}

	/**
	 * Returns a new set so callers can iterate without holding the m_levels lock.
	 */
	private Collection<PhysicalLevel> getLevelsByMatrix(int matrixId) {
		Set<PhysicalLevel> levels = new HashSet<PhysicalLevel>();
		synchronized (m_levels) {
			Iterator<Level> iter = m_levels.iterator();
			while (iter.hasNext()) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				if (level.getMatrixId() == matrixId) {
					levels.add(level);
				}
			}
		}
		return levels;
	}

	/**
	 * An empty batch does nothing. A disabled level is enabled, and state 0 is reported, before
	 * its first crosspoint is forwarded. The whole batch goes out between setSending(true) and
	 * setSending(false) under the RouterManager lock.
	 */
	private void handleBatchCrosspoints(Collection<CrosspointCommand> batch) {
		boolean DEBUG = log.isDebugEnabled();
		synchronized (RouterManager.getInstance()) {

			if (batch.size() > 0) {
				Iterator<CrosspointCommand> iter = batch.iterator();
				RouterManager.getInstance().setSending(true);
				while (iter.hasNext()) {
					CrosspointCommand cp = iter.next();
					// if the level this crosspoint is on is not enabled
					// yet, enable it now.
					PhysicalLevel level = (PhysicalLevel) this.getLevel(cp
							.getLevel());
					if (!level.isEnabled()) {
						level.setEnabled(true);
						this.sendLevelState(new LevelStateCommandImpl(level
								.getLevelId(), 0));
						if (DEBUG) {
							log.debug("handleBatchCrosspoints - level "
									+ level.getLevelName() + " "
									+ level.getFrameId() + " enabled");
						}
					}

					level.markUpdated();
					if (DEBUG) {
						log.debug("handleBatchCrosspoints"
								+ " - level=" + cp.getLevel() + " source="
								+ cp.getSource() + " dest=" + cp.getDest());
					}
					RouterManager.getInstance().handleCrosspoint(cp);
				}
				RouterManager.getInstance().setSending(false);
			}

		}
	}

	/**
	 * A single consumer thread, so chunks are parsed strictly in arrival order and
	 * incompleteCommand needs no locking.
	 */
	class Dispatcher extends Thread {
		private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();

		public void addCommand(byte[] command) {
			synchronized (m_buffer) {
				m_buffer.add(command);
				// There is only one waiting thread, so notify() is enough.
				m_buffer.notify();
			}
		}

		public void run() {
			try {
				while (true) {
					byte[] command;
					synchronized (m_buffer) {
						// Re-checks after every wakeup, since wait() can return without a notify.
						while (m_buffer.size() == 0) {
							m_buffer.wait();
						}
						command = m_buffer.getFirst();
						m_buffer.removeFirst();
					}

					try {
						handleOneCommand(command);
					} catch (Exception e) {
						log.error("Dispatcher.run", e);
						// Drops the partial frame so a corrupt tail is not prepended to later
						// data.
						incompleteCommand = new byte[0];
					}
				}
			} catch (InterruptedException ex) {
				// Interruption ends the thread, and any queued chunks are discarded.
				m_buffer.clear();
			}
		}
	}

	/**
	 * Thread.start can run only once; a second call throws IllegalThreadStateException.
	 */
	public void start() {
		m_dispatcher.start();
	}

	public void stop() {
		m_dispatcher.interrupt();
		super.stop();
	}
}
