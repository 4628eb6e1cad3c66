/*
 * Drives a router over a framed text protocol in which each message runs from SOH to EOT, with
 * TAB-separated hex fields. handleCrosspointCommand builds outgoing takes with a one-byte
 * two's-complement checksum. Each call to getPollCommand either advances a step-by-step
 * initialization state machine or sends the routine level and status polls. Received bytes enter
 * through handleBitstream and are queued to the Dispatcher thread, where handleOneCommand parses
 * them, moves the initialization state forward, updates labels on the physical levels and forwards
 * crosspoint changes to RouterManager. start must be called for any reply to be processed, and
 * stop interrupts the Dispatcher.
 */
package com.briberia.icontrol.routers.sonyhkspc;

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

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The device owner for one router, with connection settings held in m_properties and a single
 * Dispatcher thread that owns all parsing of replies.
 */
public class SonyHKSPCRouter extends PhysicalRouterDeviceOwner
{
	private static final Logger log = Logger.getLogger(SonyHKSPCRouter.class);
	protected Properties m_properties = new Properties();
	/**
	 * Created with the router but not started until start() runs, so queued replies wait in its
	 * buffer until then.
	 */
	protected Dispatcher m_dispatcher = new Dispatcher();
	
	/**
	 * Framing bytes: ACK and NAK arrive as bare bytes between frames, SOH and EOT bound every
	 * frame, and TAB separates fields inside a frame.
	 */
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x15;
	private static final byte TAB = 0x09;
	private static final byte SOH = 0x01;
	private static final byte EOT = 0x04;

	/**
	 * Upper-case hex digits used to fill fixed characters into the constant frames below.
	 */
	private static final byte HEX[] =	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
									(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F' };
	
	private static final int CHANGES_RESET_CHECK			=	0xa7;
	private static final int POLL_LEVELS_CHECK				=	0x8e;
	private static final int SET_ERROR_MODE_CHECK			=	0xf8;
	private static final int POLL_SOURCES_NAMES_CHECK		=	0x3e;
	private static final int POLL_DEST_NAMES_CHECK			=	0x4d;
	private static final int FASTPOLL_CHECK					=	0xe7;
	private static final int SUBSCRIBE_ALL_CHECK			=	0x56;
	
	/**
	 * Fixed outgoing frames in the same SOH, 'N', sequence character, two-letter code,
	 * TAB-separated fields, EOT layout that handleCrosspointCommand builds. The two HEX characters
	 * before EOT sit where that method writes its computed checksum.
	 */
	private static final byte FASTPOLL[] =
									{	SOH, 'N', '0', 'Q', 'J', HEX[14], HEX[7], EOT };
	private static final byte CHANGES_RESET[] =
									{	SOH, 'N', '1', 'B', 'K', TAB, 'D', HEX[10], HEX[7], EOT };
	private static final byte POLL_LEVELS[] =
									{	SOH, 'N', '0', 'Q', 'N', TAB, 'L', HEX[8], HEX[14], EOT };
	private static final byte SET_ERROR_MODE[] =
									{	SOH, 'N', '0', 'B', 'K', TAB, 'E', TAB, 'O', 'N', TAB, HEX[15], HEX[8], EOT };
	private static final byte POLL_SOURCES_NAMES[] =
									{	SOH, 'N', '0', 'Q', 'N', TAB, 'I', 'S', HEX[3], HEX[14], EOT };
	private static final byte POLL_DEST_NAMES[] =
									{	SOH, 'N', '0', 'Q', 'N', TAB, 'I', 'D', HEX[4], HEX[13], EOT };
	private static final byte SUBSCRIBE_ALL[] =
							{	SOH, 'N', '0', 'S', 'B', TAB, 'D', 'J', HEX[5], HEX[6], EOT };

	// We pick out what type control we are using
	private boolean m_sendAck = true;
	/**
	 * Only the Dispatcher thread touches it. A buffer that ends after an SOH with no EOT leaves
	 * its tail here, and the next buffer is appended to it.
	 */
	private byte[] m_nibble;		// store up nibble if not full message
	/**
	 * Time of the last received bitstream in milliseconds; 0 means nothing has been received since
	 * reset, and sendInitializationCommand replaces 0 with the current time.
	 */
	private long m_lastReceive;

	/**
	 * Milliseconds to sleep before resending a command the router answered with NAK.
	 */
	private static final int DELAY = 120;
	/**
	 * Returned as the standard timeout; three times this value, 3000 ms by default, of silence
	 * after initialization triggers a reset.
	 */
	private int poolingTimeout = 1000;
	private boolean initialized = false;
	/**
	 * Milliseconds an initialization step may stay IN_PROGRESS without any received data before
	 * the sequence restarts.
	 */
	public static final long RESET_TIMEOUT = 5000;
	
	
	/**
	 * Sets m_sendAck from the "type" property, ignoring case, and returns the live m_properties
	 * object rather than a copy.
	 */
	public Properties getPortProperties()
	{
		String portType = m_properties.getProperty("type");
		if (portType != null) {
			portType = portType.toLowerCase();
		}
		// A missing "type" leaves portType null, and equals on the literal then gives false rather
		// than throwing.
		m_sendAck = "serial".equals(portType);
		log.debug("getPortProperties - Sending ACKs:" + m_sendAck);
		return m_properties;
	}

	// Overide routersuperclass if we want our own take commands
	protected boolean handleCrosspointCommand(RouterCommand command, Iterator itr)
	{
		// If its not a take then we just return
		if (!(command instanceof CrosspointCommand)) return false;
		// With no handler there is nowhere to send, so the command counts as handled and is
		// dropped.
		if (m_handler == null) return true;

		// One buffer is reused for each command in the batch; setLength(0) clears it before every
		// frame.
		StringBuffer sb = new StringBuffer();
		CrosspointCommand cmd = (CrosspointCommand)command;
		// Consumes the first command and then every remaining element of itr, so the caller's
		// iterator is exhausted on return; commands whose level is unknown are skipped without
		// sending.
		while (cmd != null) {
			PhysicalLevel level = (PhysicalLevel)getLevel(cmd.getLevel());
			if (level != null) {
				sb.setLength(0);
				sb.append((char)SOH);
				sb.append('N');
				sb.append('0');
				sb.append("TI");
				sb.append((char)TAB);
				// Destination and source go out as upper-case hex, e.g. dest 10 and source 3 give
				// "A" and "3".
				sb.append(Integer.toHexString(cmd.getDest()).toUpperCase());
				sb.append((char)TAB);
				sb.append(Integer.toHexString(cmd.getSource()).toUpperCase());
				sb.append((char)TAB);
				sb.append(Integer.toHexString(level.getFrameId()));
				sb.append((char)TAB);
				
				// Sums every character after SOH up to and including the last TAB; SOH itself is
				// excluded.
				int sum = 0;
				for (int i = 1; i < sb.length(); i++) {
					sum += sb.charAt(i);
				}
				
				// When the low byte of the sum is 0xff, an extra TAB is appended and counted, e.g.
				// 0x1ff + 9 = 0x208, so the checksum becomes 0x100 - 0x08 = 0xF8 instead of 0x01.
				if ((sum & 0x00ff) == 0xff) {
					sb.append((char)TAB);
					sum += TAB;
				}
				
				// Two's complement of the low byte, so the counted bytes plus the checksum total 0
				// mod 256; e.g. low byte 0x34 gives 0xCC, and low byte 0x00 gives 0x100 & 0xff =
				// 0.
				sum = 0x100 - (sum & 0x00ff);
				sum = sum & 0xff;
				
				String checksum = Integer.toHexString(sum).toUpperCase();
				// Pads to two digits, so a checksum of 0x8 is written as "08".
				if (checksum.length() == 1) {
					sb.append('0');
				}
				sb.append(checksum);
				sb.append((char)EOT);
				
				byte data[] = sb.toString().getBytes();

				if (log.isDebugEnabled()) {
					log.debug("handleCrosspointCommand - SENDING " + new String(data));
				}
				
				m_handler.submitMessage(data);
			}

			if (itr.hasNext()) {
				cmd = (CrosspointCommand)itr.next();
			} else {
				cmd = null;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the confirmed take from the take frame that was sent, which has dest, source and
	 * frame id as TAB-ended hex fields from index 6. It returns null when the frame is not a "TI"
	 * take or the frame id maps to no level.
	 */
	private CrosspointCommand handleCrosspointTakeConfirmation(byte[] takeData) {
		if (takeData == null || takeData.length < 10 || takeData[3] != 'T' || takeData[4] != 'I') {
			log.warn("Cannot create a CrosspointCommand for the data." + Arrays.toString(takeData));
			return null;
		}
		int start;
		int stop;
		String tmp;
		int dest;
		int src;
		int frameId;

		// Index 6 follows SOH, 'N', sequence, 'T', 'I' and TAB at indexes 0 to 5.
		start = 6;
		stop = nextElement(takeData,start,takeData.length);
		tmp = new String(takeData,start, stop-start);
		dest = Integer.parseInt(tmp,16);

		start = stop + 1;
		stop = nextElement(takeData,start,takeData.length);
		tmp = new String(takeData,start, stop-start);
		src = Integer.parseInt(tmp,16);

		start = stop + 1;
		stop = nextElement(takeData,start,takeData.length);
		tmp = new String(takeData,start, stop-start);
		frameId = Integer.parseInt(tmp,16);
		// The router reports frame ids, while CrosspointCommandImpl needs the configured level id,
		// so the level is looked up by frame.
		PhysicalLevel physicalLevel = getLevelByFrame(frameId);
		if (physicalLevel != null) {
			return new CrosspointCommandImpl(src, dest, physicalLevel.getLevelId());
		} else {
			log.warn("Couldn't get a physical level for frame ID: " + frameId + "  " + Arrays.toString(takeData));
			return null;
		}
	}

	// queue the received data for the dispatcher thread
	public void handleBitstream(byte[] bitstream, byte[] oldCommand)
	{
		if (log.isDebugEnabled()) {
			log.debug("handleBitstream - " + Device.getStringMessage(bitstream));
		}
		// Stamped on the receiving thread before queueing, so link-loss and stuck-step timeouts
		// measure arrival of data, not the end of parsing.
		m_lastReceive = System.currentTimeMillis();
		// The reply is paired with the command that was outstanding, which NAK handling and take
		// confirmations need later.
		m_dispatcher.addCommand(new CommandPair(bitstream, oldCommand));
	}

	/**
	 * Returns poolingTimeout, 1000 ms unless changed.
	 */
	public int getStandardTimeout() { return poolingTimeout; }


	/**
	 * Sends its messages directly through m_handler and always returns null, so the caller is
	 * given no poll bytes of its own.
	 */
	public byte[] getPollCommand()
	{
		long now = System.currentTimeMillis();
		long timeSinceLastStatus = now - m_lastReceive;

		// With the default 1000 ms timeout, more than 3000 ms without data after initialization
		// counts as a lost link; the reset makes the branch below start initialization again in
		// this same call.
		if(initialized && timeSinceLastStatus > 3*poolingTimeout) {
			log.warn("getPollCommand - we may have lost connection, reinitialize...");
			reset();
		}
		
		if (!initialized) {
			sendInitializationCommand();
		} else {
			sendGetControlSystemStatus();
		}

		return null;
	}
	
	/**
	 * Returns to the first initialization step; clearing m_lastReceive makes the next
	 * sendInitializationCommand restart its inactivity clock from the current time.
	 */
	private void reset(){
		initialized = false;
		initialisationState = State.SET_ERROR_MESSAGES;
		m_lastReceive = 0;
	}

	private void sendGetControlSystemStatus() {
		log.debug("sendGetControlSystemStatus - POLL_LEVELS , FASTPOLL");
		m_handler.submitMessage(POLL_LEVELS);
		m_handler.submitMessage(FASTPOLL);
	}

	/**
	 * Current step of initialization. It is IN_PROGRESS while a step's request is awaiting its
	 * reply, and handleOneCommand sets the next step when that reply arrives.
	 */
	private State initialisationState = State.SET_ERROR_MESSAGES;

	/**
	 * Steps run in the order SET_ERROR_MESSAGES, SEND_CHANGE_RESET, GET_LEVELS, GET_SOURCE_LABELS,
	 * GET_DESTINATION_LABELS, SUBSCRIBE, DO_FASTPOLL, DONE; IN_PROGRESS is the waiting state
	 * between them.
	 */
	private enum State {IN_PROGRESS, SET_ERROR_MESSAGES, SEND_CHANGE_RESET, GET_LEVELS, GET_SOURCE_LABELS, GET_DESTINATION_LABELS,
	SUBSCRIBE, DO_FASTPOLL, DONE};


	/**
	 * Performs at most one step per call. Each sending case switches to IN_PROGRESS before
	 * submitting, so further polls do not resend while a reply is awaited.
	 */
	private void sendInitializationCommand() {
		if(m_lastReceive==0) {
			// for initial condition set initial time
			m_lastReceive = System.currentTimeMillis();
		}

		switch(initialisationState) {
		case SET_ERROR_MESSAGES:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Performing set error messages.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(SET_ERROR_MODE);
			break;
		case SEND_CHANGE_RESET:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Sending change reset.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(CHANGES_RESET);
			break;
		case GET_LEVELS:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Performing get levels.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(POLL_LEVELS);
			break;
		case GET_SOURCE_LABELS:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Performing get source labels.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(POLL_SOURCES_NAMES);
			break;
		case GET_DESTINATION_LABELS:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Performing get destination labels.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(POLL_DEST_NAMES);
			break;
		case SUBSCRIBE:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Subscribing to destination changes.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(SUBSCRIBE_ALL);
			break;
		case DO_FASTPOLL:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Performing fast poll.");
			}
			initialisationState = State.IN_PROGRESS;
			m_handler.setWaitState(0);
			m_handler.submitMessage(FASTPOLL);
			break;
		// Reached when the last fast-poll reply arrives; from then on getPollCommand sends routine
		// polls instead.
		case DONE:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Initialization complete!");
			}
			initialized = true;
			break;
		// Only watches for silence; after a reset here, the next getPollCommand call restarts at
		// SET_ERROR_MESSAGES.
		case IN_PROGRESS:
			if(log.isInfoEnabled()) {
				log.info("sendInitializationCommand - Initialization in progress");
			}
			
			final long now = System.currentTimeMillis();
			long difference = now - m_lastReceive;

			if(difference > RESET_TIMEOUT) {
				log.warn("sendInitializationCommand - no activity, we need to reinitialize.  Last receive time: " + m_lastReceive + " difference: " + difference);
				reset();
			}
			break;
		}
	}

	// find level 
	private PhysicalLevel getLevelByFrame(int frameId)
	{
		// Linear scan under the m_levels lock that returns the first level with a matching frame
		// id, or null when none matches.
		synchronized(m_levels) {
			Iterator itr = m_levels.iterator();
			while (itr.hasNext()) {
				PhysicalLevel level = (PhysicalLevel)(Level)itr.next();
				if (level.getFrameId() == frameId) {
					return level;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first TAB in [at, end), or -1. A -1 used as a field end gives a
	 * negative String length, which throws an IndexOutOfBoundsException that reaches
	 * handleOneCommand's catch.
	 */
	private static int nextElement(byte[] in, int at, int end)
	{
		for(int i=at;i<end;i++) {
			if(in[i] == TAB) { return i; }
		}
		return -1;
	}

	/**
	 * Parses a status frame from start up to the EOT at stop: destination hex, source count hex,
	 * then one block per source of four bytes, source hex, level-mask hex and two further
	 * TAB-ended fields. Each source adds one crosspoint per matching level to batch.
	 */
	private void handleStatus(Collection<CrosspointCommand> batch, byte data[], int start, int stop)
	{
		try {
			int pos = nextElement(data,start,stop);
			String tmp = new String(data, start, pos-start);
			int dest = Integer.parseInt(tmp,16);
			int newPos = nextElement(data, pos+1, stop);
			tmp = new String(data, pos+1, newPos-pos-1);
			int nsources = Integer.parseInt(tmp,16);
			
			// A count of 0 reports no sources, and no commands are added.
			for(int i=0;i<nsources;i++) {	
				pos = newPos + 1;
				pos += 4; // skip special
				newPos = nextElement(data, pos, stop);
				tmp = new String(data, pos, newPos-pos);
				int src = Integer.parseInt(tmp,16);
				
				// A source of 0xfffe is reported as -1.
				if(src==0xfffe) {
					src = -1;
				}
				
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				tmp = new String(data, pos, newPos-pos);
				long levelMask = Long.parseLong(tmp,16);
				
				addCrosspointCommands(batch, levelMask, src, dest);
				
				// Steps over the two fields after the level mask so the next block starts just
				// after them.
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				newPos = nextElement(data, newPos+1, stop);
			}
		} catch(NumberFormatException ex) {
			log.error("handleStatus - number format exception " + ex + " \nin msg:" + new String(data,start,stop-start),ex);
		} catch(ArrayIndexOutOfBoundsException ex) {
			log.error("handleStatus - Broken sequence:" + new String(data,start,stop-start),ex);
		}
	}
	
	/**
	 * Tests bits 0 to 31 of levelMask, each set bit being a frame id; e.g. mask 0x5 yields frames
	 * 0 and 2. Bits above 31 are ignored, and frames with no configured level are skipped. It also
	 * records the source on each level via setDestStatus.
	 */
	private void addCrosspointCommands(Collection<CrosspointCommand> batch, long levelMask, int src, int dest) {
		long maskPos = 0x01L;
		for (int frameId = 0; frameId < 32; frameId++) {
			if ((maskPos & levelMask) != 0) {
				if (log.isDebugEnabled()) {
					log.debug("addCrosspointCommand - D " + dest + " L " + frameId + " S " + src);
				}
				PhysicalLevel pl = getLevelByFrame(frameId);
				if (pl != null) {
					pl.setDestStatus(src, dest);
					CrosspointCommandImpl cp = new CrosspointCommandImpl(src, dest, pl.getLevelId());
					batch.add(cp);
				}
			}
			maskPos = maskPos << 1;
		}
	}

	/**
	 * Reads a hex level count, then for each level a name and a hex index; only the index is kept,
	 * as LevelInfo's frame id, and is later used to enable that level.
	 */
	private void getValidLevels(Collection<LevelInfo> ll, byte data[], int start, int stop) {
		try {
			int newPos = nextElement(data,start,stop);
			String tmp = new String(data, start, newPos-start);
			int nlevels = Integer.parseInt(tmp,16);
			for(int i=0;i<nlevels;i++) {	
				int pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				String lvl_name = new String(data, pos, newPos-pos);
				
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				String lvl_index = new String(data, pos, newPos-pos);
				int index = Integer.parseInt(lvl_index, 16);
				ll.add(new LevelInfo(lvl_name,index));
				// Moves newPos two bytes past the index's TAB, so the next name starts three bytes
				// after that TAB.
				newPos += 2; // skip high level
				log.debug("getValidLevels - Detected " + lvl_name + " at " + lvl_index + " intLevel " + index);
			}
		} catch(NumberFormatException ex) {
			log.error("getValidLevels - number format exception " + ex + " \nin msg:" + new String(data,start,stop-start),ex);
		} catch(ArrayIndexOutOfBoundsException ex) {
			log.error("getValidLevels - Broken sequence:" + new String(data,start,stop-start),ex);
		}
	}

	/**
	 * Parses a name list: hex count, then per entry a name, a hex index and, after two skipped
	 * bytes, a hex bitmask of frame ids on which the entry exists. It returns null on a count of 0
	 * or an unparsable number, which callers treat as no labels.
	 */
	private IOInfo[] handleIOInfo(byte data[], int start, int stop)
	{
		try {
			int newPos = nextElement(data,start,stop);
			String tmp = new String(data, start, newPos-start);
			int count = Integer.parseInt(tmp,16);
			if(count==0) {
				return null;
			}
			IOInfo[] result = new IOInfo[count];
			
			for(int i=0;i<count;i++) {
				
				int pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				String name = new String(data, pos, newPos-pos);
				
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				int index = Integer.parseInt(new String(data, pos, newPos-pos),16);
				
				// Starts three bytes after the index's TAB, skipping the two bytes that follow it.
				pos = newPos + 3;  // skip checksum
				newPos = nextElement(data, pos, stop);
				
				long levels = Long.parseLong(new String(data, pos, newPos-pos),16);
				
				result[i] = new IOInfo(index, name, levels);
			}
			
			return result;
		} catch(NumberFormatException ex) {
			log.error("handleIOInfo - number format exception " + ex + " \nin msg:" + new String(data,start,stop-start),ex);
			return null;
		}
	}

	/**
	 * Compares the reported source names with each level's current labels, stores the changed ones
	 * on the level under the m_levels lock, then sends them after that lock is released.
	 */
	private void handleSourceIndexes(byte data[], int start, int stop) {
		log.debug("handleSourceIndexes");
		IOInfo[] ioInfo = handleIOInfo(data, start, stop);
		Set<SourceLabelCommand> labelCommands = new HashSet<SourceLabelCommand>();

		synchronized (m_levels) {
			Iterator<Level> i = m_levels.iterator();
			while (i.hasNext()) {
				PhysicalLevel physicalLevel = (PhysicalLevel)i.next();
				int frameId = physicalLevel.getFrameId();
				String[] currentLabels = physicalLevel.getSourceLabels();
				LabelCommand labelCommand = getLabelCommand(ioInfo, currentLabels, frameId);
				if (labelCommand == null) {
					if (log.isDebugEnabled()) {
						log.debug("handleSourceIndexes - no new labels for physical level " + physicalLevel.getLevelId() + 
								" mapped to frame id " + physicalLevel.getFrameId());
					}
				} else {
					int levelID = physicalLevel.getLevelId();
					labelCommands.add(new SourceLabelCommandImpl(labelCommand.indexes, levelID, labelCommand.labels));
					for (int ii = 0; ii < labelCommand.labels.length; ii++) {
						if (log.isDebugEnabled()) {
							log.debug("handleSourceIndexes - new label for source " + labelCommand.indexes[ii] + 
									" on physical level " + physicalLevel.getLevelId() + " mapped to frame id " +
									physicalLevel.getFrameId() + ": " + labelCommand.labels[ii]);
						}
						physicalLevel.setSourceLabel(labelCommand.indexes[ii], labelCommand.labels[ii]);
					}
				}
			}
		}
		// setSending(true) and setSending(false) bracket the batch under the RouterManager lock,
		// so both are applied before the lock is released.
		synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
			Iterator<SourceLabelCommand> labelCommandIterator = labelCommands.iterator();
			while (labelCommandIterator.hasNext()) {
				SourceLabelCommand labelCommand = labelCommandIterator.next();
				sendSourceLabelChange(labelCommand);
			}
			RouterManager.getInstance().setSending(false);
		}
	}

	/**
	 * Destination counterpart of handleSourceIndexes, using the destination labels and
	 * DestLabelCommandImpl.
	 */
	private void handleDestIndexes(byte data[], int start, int stop) {
		log.debug("handleDestIndexes");
		IOInfo[] ioInfo = handleIOInfo(data, start, stop);
		Set<DestLabelCommand> labelCommands = new HashSet<DestLabelCommand>();

		synchronized (m_levels) {
			Iterator<Level> i = m_levels.iterator();
			while (i.hasNext()) {
				PhysicalLevel physicalLevel = (PhysicalLevel)i.next();
				int frameId = physicalLevel.getFrameId();
				String[] currentLabels = physicalLevel.getDestLabels();
				LabelCommand labelCommand = getLabelCommand(ioInfo, currentLabels, frameId);
				if (labelCommand == null) {
					if (log.isDebugEnabled()) {
						log.debug("handleDestIndexes - no new labels for physical level " + physicalLevel.getLevelId() + 
								" mapped to frame id " + physicalLevel.getFrameId());
					}
				} else {
					int levelID = physicalLevel.getLevelId();
					labelCommands.add(new DestLabelCommandImpl(labelCommand.indexes, levelID, labelCommand.labels));
					for (int ii = 0; ii < labelCommand.labels.length; ii++) {
						if (log.isDebugEnabled()) {
							log.debug("handleDestIndexes - new label for dest " + labelCommand.indexes[ii] + 
									" on physical level " + physicalLevel.getLevelId() + " mapped to frame id " +
									physicalLevel.getFrameId() + ": " + labelCommand.labels[ii]);
						}
						physicalLevel.setDestLabel(labelCommand.indexes[ii], labelCommand.labels[ii]);
					}
				}
			}
		}
		synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
			Iterator<DestLabelCommand> labelCommandIterator = labelCommands.iterator();
			while (labelCommandIterator.hasNext()) {
				DestLabelCommand labelCommand = labelCommandIterator.next();
				sendDestLabelChange(labelCommand);
			}
			RouterManager.getInstance().setSending(false);
		}
	}

	/**
	 * Keeps entries present on frameId whose index lies inside currentLabels and whose name
	 * differs from the stored label; returns null when ioInfo is null or nothing changed.
	 */
	private LabelCommand getLabelCommand(IOInfo[] ioInfo, String[] currentLabels, int frameId) {
		Set<IOInfo> newLabels = new HashSet<IOInfo>();
		
		if (ioInfo == null) {
			return null;
		}
		for (IOInfo element : ioInfo) {
			IOInfo ioInfoObject = element;
			boolean isPresentOnLevel = ioInfoObject.checkLevelPresence(frameId);
			if (isPresentOnLevel) {
				int index = ioInfoObject.m_index;
				// Indexes outside the level's label array are dropped without error.
				if (index >= 0 && index < currentLabels.length) {
					String currentLabel = currentLabels[index];
					String newLabel = ioInfoObject.m_label;
					// Called on the new label, so a null stored label simply counts as changed.
					if (!newLabel.equals(currentLabel)) {
						newLabels.add(ioInfoObject);
					}
				}
			}
		}
		if (newLabels.isEmpty()) {
			return null;
		}
		// The result's order follows HashSet iteration, but labels[i] and indexes[i] always come
		// from the same entry.
		int updateSize = newLabels.size();
		String[] labels = new String[updateSize];
		int[] indexes = new int[updateSize];
		int i = 0;
		Iterator<IOInfo> labelIterator = newLabels.iterator();
		while (labelIterator.hasNext()) {
			IOInfo ioInfoObject =  labelIterator.next();
			labels[i] = ioInfoObject.m_label;
			indexes[i] = ioInfoObject.m_index;
			i++;
		}
 		return new LabelCommand(labels, indexes);
	}

	/**
	 * Runs only on the Dispatcher thread. It scans the buffer byte by byte, acting on NAK, ACK and
	 * complete SOH to EOT frames, and keeps an unfinished frame for the next call. The crosspoints
	 * and levels it collects are then applied under both locks.
	 */
	private void handleOneCommand(byte[] aCommand, byte[] oldCommand) throws InterruptedException
	{
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();
		Collection<LevelInfo> levelList = null;	
		byte command[] = aCommand;
	
		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - Received:" + new String(command));
		}
	
		// A partial frame left by the previous buffer is combined with these bytes through merge
		// before scanning.
		if(m_nibble != null) {
			command = merge(m_nibble, command);
			m_nibble = null;		
		}
	
		try {
			for(int i=0;i<command.length;) {
				// Skips the NAK and the three bytes after it, logs the two characters that follow
				// it, waits DELAY ms and resubmits the outstanding command stamped 100 ms in the
				// past.
				if(command[i] == NAK) {
					log.info("handleOneCommand - Got NACK #" + new String(command, i + 1, 2) + " oldCommand=" + 
							((oldCommand != null) ? new String(oldCommand) : "null") + ", Resubmiting the old command");
					// resend old command
					i += 4;
					Thread.sleep(DELAY);
					m_handler.submitMessage(oldCommand, System.currentTimeMillis() - 100);
					m_handler.setWaitState(0);
					continue;
				} else if(command[i] == ACK) {
					i++;
					continue;
				} else if(command[i] == SOH) {
					int j;
					for(j=i + 1;j<command.length;j++) {
						if(command[j] == EOT) break;
					}
					// The partial frame is kept from SOH to the end. The loop then stops because i
					// is moved to the end of the buffer.
					if(j == command.length) {    // end of buffer, no EOT, nibble it
						m_nibble = new byte[command.length-i];
						System.arraycopy(command,i,m_nibble, 0, m_nibble.length);
						i = command.length;
					} else {
						// Frames whose second byte is not 'N' are stepped over unparsed.
						if(command[i + 1] != 'N') {
							// just skip unknown response
						} else {
							if(log.isDebugEnabled()) {
								log.debug("handleOneCommand - Got: " + new String(command, i + 1,  j - i - 2));
							}
							// The byte after 'N'; a value of '0' lets the status, source-name and
							// destination-name replies below advance or release the wait state.
							int sequence = command[i + 2];
							// Byte i+3 and byte i+4 hold the two-letter code, i+5 is a TAB, and
							// the first field starts at i+6.
							if(command[i +3] == 'J' && command[i+4] == 'Q') {
								handleStatus(batch,command,i + 6,j);
								if (!initialized) {
									// The first four characters of the status frame are the
									// destination in hex; with 16 destinations, "000F" gives 15 +
									// 1 = 16, so the last destination completes initialization.
									String destNumberString = new String(command,i + 6, 4);
									int destNumber =  Integer.valueOf(destNumberString, 16);
									destNumber +=1;
									if (destNumber == getNumberOfDestinations()) {
										if (log.isDebugEnabled()) {
											log.debug("handleOneCommand - Got last QJ response for initialization.");
										}
										initialisationState = State.DONE;
										sendInitializationCommand();
									}
								} else if (sequence == '0') {
									m_handler.setWaitState(0);
								}
							}
							else if(command[i +3] == 'K' && command[i + 4] == 'B' && command[i+6] == 'E') {
								initialisationState = State.SEND_CHANGE_RESET;
								sendInitializationCommand();
							}
							else if(command[i +3] == 'N' && command[i + 4] == 'Q' && command[i+6] == 'L') {
								if(levelList == null) levelList = new LinkedList<LevelInfo>();
								getValidLevels(levelList,command,i + 8,j);
								if (!initialized) {
									initialisationState = State.GET_SOURCE_LABELS;
									sendInitializationCommand();
								}
								m_handler.setWaitState(0);
							}
							else if(command[i +3] == 'N' && command[i + 4] == 'Q' && command[i+6] == 'S') {
								handleSourceIndexes(command, i + 8, j);
								if (sequence == '0') {
									initialisationState = State.GET_DESTINATION_LABELS;
									sendInitializationCommand();
								}	
							}
							else if(command[i +3] == 'N' && command[i + 4] == 'Q' && command[i+6] == 'D') {
								handleDestIndexes(command, i + 8, j);
								if (sequence == '0') {
									initialisationState = State.SUBSCRIBE;
									sendInitializationCommand();
								}	
							}
							else if(command[i + 3] == 'K' && command[i+4] == 'B'  && command[i + 6] == 'E' && command[i+8] == 'O' && command[i + 9] == 'N') {
								m_handler.setWaitState(0);
							} else if(command[i + 3] == 'N' && command[i+4] == 'Y' && command[i + 6] == 'D' && command[i+7] == 'J') {
								handleStatus(batch,command,i + 9,j);
								m_handler.setWaitState(0);
							} else if(command[i + 3] == 'E' && command[i + 4] == 'R') {
								if (command[i + 6] == '8' && command[i + 7] == '0' && initialisationState == State.IN_PROGRESS) {
									doneSubscribing();
								} else if (command[i + 6] == '0' && command[i + 7] == '0') {
									// handle confirmation messages
									if (command[i + 9] == 'T' && command[i + 10] == 'I') {
										// The confirmation does not repeat the take, so the take
										// is rebuilt from the outstanding command.
										CrosspointCommand crosspointCommand = handleCrosspointTakeConfirmation(oldCommand);
										if (crosspointCommand != null) {
											batch.add(crosspointCommand);
										}
									} else	if (command[i + 9] == 'B' && command[i + 10] == 'K') {
										// confirmation from KBD reset
										if (log.isDebugEnabled()) {
											log.debug("handleOneCommand - Got confirmation for changes reset command KB D.");
										}
										initialisationState = State.GET_LEVELS;
										sendInitializationCommand();
									} else if (command[i + 9] == 'Q' && command[i + 10] == 'J') {
										// confirmation from QJ
										if (log.isDebugEnabled()) {
											log.debug("handleOneCommand - Got confirmation for fast poll command QJ.");
										}
										if (!initialized) {
											initialisationState = State.DONE;
											sendInitializationCommand();
										}
									} else if (command[i + 9] == 'S' && command[i + 10] == 'B') {
										doneSubscribing();
									} else	if (log.isDebugEnabled()) {
										log.debug("handleOneCommand - Got confirmation for command " + (char)command[i + 9] + (char)command[i + 10]);
									}
								} else {
									// The logged text runs from the two-letter code to three bytes
									// before EOT, with TABs shown as commas; code "01" is not
									// logged.
									String msg = new String(command,i + 3,j -i -6);
									StringBuffer buf = new StringBuffer(msg);
									for(int k=0;k<buf.length();k++) {
										if(buf.charAt(k) == '\t') buf.setCharAt(k,',');
									}
									if(command[i + 6] != '0' || command[i + 7] != '1') {
										log.error("handleOneCommand - Error message from the router:" + buf);
									}
								}
								// Every ER frame releases the handler's wait state, whatever its
								// code.
								m_handler.setWaitState(0);
							}
						}
						// Resumes scanning just past this frame's EOT.
						i = j+1;
					}
				} else { 
					i++;
				}
			}
		} catch(IndexOutOfBoundsException ex) {
			log.error("handleOneCommand - broken sequence in message " + Device.getStringMessage(command),ex);
		}
	
		// Nothing to publish when no crosspoints and no level list were collected.
		if(batch.isEmpty() && levelList == null) return;
	
		// Takes RouterManager and then m_levels; the other methods take these locks one at a time,
		// never nested the other way.
		synchronized(RouterManager.getInstance()) {
			synchronized(m_levels) {
				Iterator xPointIter = batch.iterator();
				RouterManager.getInstance().setSending(true);	
				while (xPointIter.hasNext()) {
					CrosspointCommand cmd = (CrosspointCommand)xPointIter.next();
					PhysicalLevel pl = (PhysicalLevel)getLevel(cmd.getLevel());
					// The first crosspoint seen on a disabled level enables it and reports level
					// state 0 before the crosspoint is forwarded.
					if(!pl.isEnabled()) {
						pl.setEnabled(true);
						sendLevelState(new LevelStateCommandImpl(pl.getLevelId(),0));
						log.info("handleOneCommand - GVG7000 Level " + pl.getLevelName() + " " + pl.getFrameId() + " enabled");
					}
					pl.markUpdated();
					if (log.isDebugEnabled()) {
						log.debug("handleOneCommand - sending command src=" +
							cmd.getSource() + " dst=" + cmd.getDest() + " level=" +
							cmd.getLevel() + " " +
							pl.getLevelName());
					}
					RouterManager.getInstance().handleCrosspoint(cmd);
				}
				// Levels listed by the router are enabled and marked updated by frame id; ids with
				// no configured level are skipped.
				if (levelList != null) {
					Iterator levelIter = levelList.iterator();
					while (levelIter.hasNext()) {
						LevelInfo li = (LevelInfo)levelIter.next();
						PhysicalLevel pl = getLevelByFrame(li.m_frameId);
						if(pl == null) continue;	
						if(!pl.isEnabled()) {
							pl.setEnabled(true);
							sendLevelState(new LevelStateCommandImpl(pl.getLevelId(),0));
							log.info("handleOneCommand - GVG7000 Level " + pl.getLevelName() + " " + pl.getFrameId() + " enabled");
						}
						pl.markUpdated();
					}
				}
				RouterManager.getInstance().setSending(false);
			}
		}
	}
	
	/**
	 * Moves from subscribing to the fast poll; after initialization it does nothing.
	 */
	private void doneSubscribing(){
		if (!initialized) {
			if (log.isDebugEnabled()) {
				log.debug("doneSubscribing - Got confirmation for subscribe command SB.");
			}
			initialisationState = State.DO_FASTPOLL;
			sendInitializationCommand();
		}
	}
	
	/**
	 * Only the frame id is kept; the level name passed in is not stored.
	 */
	private class LevelInfo
	{
		public int m_frameId;

		public LevelInfo(String levelName, int frameId)
		{
			m_frameId = frameId;
		}
	}


	/**
	 * A received buffer together with the command that was outstanding when it arrived.
	 */
	private class CommandPair
	{
		public byte[] m_command;
		public byte[] m_oldCommand;

		public CommandPair(byte[] command, byte[] oldCommand)
		{
			m_command = command;
			m_oldCommand = oldCommand;
		}
	}

	/**
	 * One named input or output: its index, its label and a bitmask of the frame ids it exists on.
	 */
	private class IOInfo
	{
		public int m_index;
		public String m_label;
		public long m_levels;

		public IOInfo(int index, String label, long levels)
		{
			m_index = index;
			m_label = label;
			m_levels = levels;
		}

		/**
		 * Tests bit level of the mask; e.g. mask 0x6 gives true for levels 1 and 2 and false for
		 * level 0.
		 */
		public boolean checkLevelPresence(int level)
		{
			return (((m_levels>>level)&0x1) == 1);
		}
	}

	/**
	 * Parallel arrays: labels[i] belongs to index indexes[i].
	 */
	private static class LabelCommand {
		String labels[];
		int indexes[];
		
		public LabelCommand(String[] labels, int[] indexes) {
			this.labels = labels;
			this.indexes = indexes;
		}
	}

	/**
	 * Single consumer thread that handles queued replies one at a time in arrival order, so the
	 * parsing state is never shared between threads.
	 */
	class Dispatcher extends Thread
	{
		private LinkedList<CommandPair> m_buffer = new LinkedList<SonyHKSPCRouter.CommandPair>();
		/**
		 * notify runs under the same lock that run() waits on, so an added reply wakes the waiting
		 * thread.
		 */
		public void addCommand(CommandPair command)
		{
			synchronized(m_buffer) {
				m_buffer.add(command);
				m_buffer.notify();
			}
		}

		/**
		 * Blocks while the queue is empty, removes the head under the lock and parses it outside
		 * the lock, so new replies can be queued meanwhile. An interrupt, including one during the
		 * NAK sleep, discards the queued replies and ends the thread.
		 */
		@Override
		public void run()
		{
			try {
				while(true) {
					CommandPair cp;
					synchronized(m_buffer) {
						while(m_buffer.size()==0) m_buffer.wait();
						cp = m_buffer.getFirst();
						m_buffer.removeFirst();
					}
					handleOneCommand(cp.m_command, cp.m_oldCommand);
				}
			} catch(InterruptedException ex) {
				m_buffer.clear();
				return;
			}
		}
	}
	
	/**
	 * Starts the Dispatcher; a Thread can be started only once, so a second call throws
	 * IllegalThreadStateException.
	 */
	public void start() {
		m_dispatcher.start();
	}

	/**
	 * Interrupts the Dispatcher before the superclass stops, so no further replies are parsed.
	 */
	@Override
	public void stop() {
		m_dispatcher.interrupt();
		super.stop();
	}
}
