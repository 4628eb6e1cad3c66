package com.briberia.icontrol.routers.gvg7000;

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
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implements the GVG7000 NP protocol, addressing levels by frame id
 */
public class GVG7000NPRouter extends PhysicalRouterDeviceOwner {

	/**
	 * Logger
	 */
	private static final Logger log = Logger.getLogger(GVG7000NPRouter.class);
	protected Properties m_properties = new Properties();
	/**
	 * GVGDispatcher
	 */
	protected GVGDispatcher m_dispatcher = new GVGDispatcher();
	/**
	 * ACK/NAK
	 */
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x15;
	/**
	 * TAB
	 */
	private static final byte TAB = 0x09;
	/**
	 * SOH
	 */
	private static final byte SOH = 0x01;

	/**
	 * EOT
	 */
	private static final byte EOT = 0x04;

	/**
	 * ACK Command
	 */
	private static final byte[] ACK_CMD = { ACK };

	/**
	 * HEX
	 */
	
	private static final byte[] HEX= 	{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	
	private static final int CHANGES_RESET_CHECK = 0xA7;
	private static final int POLL_LEVELS_CHECK = 0x8E;
	private static final int SET_ERROR_MODE_CHECK = 0xF8;
	private static final int POLL_SOURCES_NAMES_CHECK = 0x3E;
	private static final int POLL_DEST_NAMES_CHECK = 0x4D;
	private static final int FASTPOLL_CHECK = 0xE7;

	
	/**
	 * Every fixed request is SOH, 'N', a sequence character, two command letters, optional
	 * TAB-separated fields, two hex checksum digits and EOT. The digits equal the matching *_CHECK
	 * constant and must be recomputed as in handleCrosspointCommand if any other byte changes.
	 */
	private static final byte[] FASTPOLL = { 
		SOH,'N','0','Q','J',HEX[14], HEX[7], EOT};
	private static final byte[] CHANGES_RESET = { SOH,'N','1','B','K',TAB,'D',HEX[10],HEX[7], EOT};
	private static final byte[] POLL_LEVELS = { SOH, 'N','0','Q','N',TAB,'L',HEX[8],HEX[14], EOT};
	
	private static final byte[] SET_ERROR_MODE = { 
		SOH, 'N','0','B','K',TAB, 'E',TAB,'O','N',TAB, HEX[15],HEX[8], EOT};
	private static final byte[] POLL_SOURCES_NAMES = {
		SOH,'N','0','Q','N',TAB,'I','S',HEX[3], HEX[14], EOT};
	private static final byte[] POLL_DEST_NAMES = { 
		SOH, 'N','0','Q','N',TAB,'I','D',HEX[4], HEX[13], EOT};
		
 	/**
	 * <code>true</code> if we should send back an ack command
	 */
	private boolean m_sendAck = true;
	/**
	 * Unfinished command received from the router
	 * 
	 */
	private byte[] m_nibble;

	/**
	 * Poller that ensures that we have enough polls even when normal traffic is
	 * low
	 */

	private FastPoller m_poller = null;

	/**
	 * Flag indicates the error mode has been set on the router
	 */
	private boolean m_errorModeSet;

	/**
	 * Flag indicates the changes reset has been confirmed
	 */
	private boolean m_resetSet;
	
	/*
	 * Flag indicates levels are polled
	 */
	private boolean m_levelsPolled;
	
	/**
	 * Flag indicates sources are polled
	 */
	private boolean m_sourcesPolled;

	/**
	 * Flag indicates dests are polled
	 */
	private boolean m_destsPolled;

	/**
	 * Time of the last data received from the router
	 */
	private long m_lastReceive;
	/**
	 * Pause in ms before re-sending a command the router answered with NAK.
	 */
	private static final int DELAY = 120;

	/**
	 * Time between two pollings in concerto, in msec
	 */
	private int poolingPeriod = 3000;

	/**
	 * Amount of time to wait to consider a frame has been lost, in msec
	 */
	private int poolingTimeout = 10000;

	/**
	 * Default constructor
	 */
	public GVG7000NPRouter() {
		// Get timeout for concerto communications
		String tmp = System
				.getProperty("router.gvg7000.concerto.polling.timeout");
		// Both values are in milliseconds; a missing or non-numeric property keeps the default.
		if (tmp != null) {
			try {
				poolingTimeout = Integer.parseInt(tmp);
			} catch (Exception e) {
				log.warn("<init> - Invalid value for "
						+ "router.gvg7000.concerto.polling.timeout"
						+ ", using default " + poolingTimeout, e);
			}
		}

		// Get delay for concerto communications
		tmp = System.getProperty("router.gvg7000.concerto.polling.delay");
		if (tmp != null) {
			try {
				poolingPeriod = Integer.parseInt(tmp);
			} catch (Exception e) {
				log.warn("<init> - Invalid value for "
						+ "router.gvg7000.concerto.polling.delay"
						+ ", using default " + poolingPeriod, e);
			}
		}
	}

	/**
	 * @see com.briberia.icontrol.routers.common.service.VirtualRouterDeviceOwner#isAutomaticLabelsUpdateEnabled()
	 */
	protected boolean isAutomaticLabelsUpdateEnabled() {
		return true;
	}

	/**
	 * @see com.briberia.icontrol.routers.common.PortDescriptor#getPortProperties()
	 */
	public Properties getPortProperties() {
		String portType = m_properties.getProperty("type");
		if (portType != null) {
			portType = portType.toLowerCase();
		}
		// We have to send ack on serial port only
		m_sendAck = "serial".equals(portType);
		return m_properties;
	}


	/**
	 * Adds a route to a batch command
	 * 
	 * @param crosspointCommands
	 *            current batch command. Might be empty
	 * @param cmd
	 *            route to add
	 * @param level
	 *            corresponding physical level
	 */
	private void addToBatch(List<CrosspointCommand> crosspointCommands,
			CrosspointCommand cmd, PhysicalLevel level) {
		for (CrosspointCommand current : crosspointCommands) {
			if (current.getDest() == cmd.getDest()
					&& current.getSource() == cmd.getSource()) {
				// Same route already in the batch, add this level's frame bit
				current.setLevel(current.getLevel() | (1 << level.getFrameId()));
				return;
			}
		}
		// No matching command found, add one
		crosspointCommands.add(new CrosspointCommandImpl(cmd.getSource(), cmd
				.getDest(), 1 << level.getFrameId()));
	}

	/**
	 * @see com.briberia.icontrol.routers.common.service.VirtualRouterDeviceOwner#handleCrosspointCommand(com.briberia.icontrol.routers.common.commands.RouterCommand,
	 *      java.util.Iterator)
	 */
	protected boolean handleCrosspointCommand(RouterCommand firstCommand,
			Iterator commands) {
		if (!(firstCommand instanceof CrosspointCommand)) {
			return false;
		}
		// Without a handler the command counts as handled and is dropped.
		if (m_handler == null) {
			// Not connected to the router, sorry
			return true;
		}

		// Build batch commands for all available levels
		CrosspointCommand cmd = (CrosspointCommand) firstCommand;
		List<CrosspointCommand> batch = new ArrayList<CrosspointCommand>();
		// Check if the level exists and if there is actually something to do
		while (cmd != null) {
			PhysicalLevel level = (PhysicalLevel) getLevel(cmd.getLevel());
			if (level == null
					|| (level.getDestStatus(cmd.getDest()) == cmd.getSource() || level
							.getPendingStatus(cmd.getDest()) == cmd.getSource())) {
				// Every remaining element is cast to CrosspointCommand; any other command type in
				// the iterator throws ClassCastException.
				cmd = commands.hasNext() ? (CrosspointCommand) commands.next() : null;
				continue;
			}

			addToBatch(batch, cmd, level);
			// commands.remove() removes the element last returned by next(), so on the first pass
			// firstCommand must be the element the caller just took from commands. Routes already
			// in place or pending, and routes on unknown levels, stay in the iterator.
			commands.remove();
			cmd = commands.hasNext() ? (CrosspointCommand) commands.next() : null;
		}
		
		
		if (batch.size() == 0) {
			return true;
		}

		// Send batch commands
		Iterator<CrosspointCommand> iter = batch.iterator();
		StringBuffer sb=new StringBuffer();
		byte[] data;
		
		while (iter.hasNext()) {
			cmd = iter.next();
			
			sb.setLength(0);
			
			sb.append((char) SOH);
			sb.append('N');
			sb.append('0');
			sb.append("TJ"); //Take
			sb.append((char) TAB);
			sb.append(Integer.toHexString(cmd.getDest()).toUpperCase());
			sb.append((char) TAB);
			sb.append('1');//index
			sb.append((char) TAB);
			sb.append(Integer.toHexString(cmd.getSource()).toUpperCase());
			sb.append((char) TAB);
			// The mask is always sent as eight hex digits, dest and source as unpadded uppercase
			// hex. Dest 0x1A, source 5, frame ids 0 and 2 give TJ, 1A, 1, 5, 00000005 separated by
			// TABs.
			String tmp = Integer.toHexString(cmd.getLevel());
			if (tmp.length() < 8) {
				char[] pad = new char[8 - tmp.length()];
				Arrays.fill(pad, '0');
				sb.append(pad);
			}
			sb.append(tmp);
			// Add checksum
			int sum = 0;
			for (int i = 1; i < sb.length(); ++i) {
				sum += sb.charAt(i);
			}
			// When the low byte of the sum is 0xFF, a TAB is appended and counted before the
			// checksum is taken. For a sum of 0x2FF this gives 0x308 and checksum F8 instead of
			// 01.
			if ((sum & 0xFF) == 0xFF) {
				// Can use tab character
				sb.append((char) TAB);
				sum += TAB;
			}
			// Two's complement of the low byte, so the low byte of all characters after SOH plus
			// the checksum value is zero. A sum of 0x119 gives E7, exactly the tail of FASTPOLL.
			sum = (0x100 - (sum & 0xFF)) & 0xFF;
			String checksum = Integer.toHexString(sum).toUpperCase();
			if (checksum.length() == 1) {
				// Pad with a zero if needed
				sb.append('0');
			}
			sb.append(checksum);
			sb.append((char) EOT);
			
			data = sb.toString().getBytes();
			
			m_handler.submitMessage(data);
		}
		// The fast poll is answered with a JQ status reply, which reports the new crosspoints.
		m_handler.submitMessage(FASTPOLL);
		
		return true;
	}

	/**
	 * @see com.briberia.icontrol.routers.common.service.PortStatusListener#handleBitstream(byte[],
	 *      byte[])
	 */
	public void handleBitstream(byte[] command, byte[] oldCommand) {
		if (log.isDebugEnabled()) {
			log.debug("handleBitstream - Command: " + Arrays.toString(command));
			log.debug("handleBitstream - Old Cmd: " + Arrays.toString(oldCommand));
		}
		m_lastReceive = System.currentTimeMillis();
		// Without ACKs the reply itself is the only sign the router answered, so it releases the
		// sender here.
		if (!m_sendAck) {
			// We will not get an ack, so unblock the sending thread (if any)
			m_handler.setWaitState(0);
		}
		// Parsing happens on the dispatcher thread in arrival order, not on the caller's thread.
		m_dispatcher.addCommand(new CommandPair(command, oldCommand));
	}

	/**
	 * @see com.briberia.icontrol.routers.common.PortHandler#getStandardTimeout()
	 */
	public int getStandardTimeout() {
		// Without ACKs a fixed 5000 ms applies instead of poolingTimeout.
		return m_sendAck ? poolingTimeout : 5000;
	}

	/**
	 * @see com.briberia.icontrol.routers.common.PortHandler#getPollCommand()
	 */
	public byte[] getPollCommand() {
		long current = System.currentTimeMillis();
		long difference = current - m_lastReceive;
		// After 15 s without data the whole setup restarts from SET_ERROR_MODE. This includes the
		// first call, since m_lastReceive starts at 0.
		if (difference > 15000) {
			log.info("getPollCommand - Total reset");
			m_errorModeSet = false;
		}

		// Setup runs one step per poll in a fixed order: error mode, changes reset, source names,
		// dest names, levels. Each step is re-sent until handleOneCommand sets its flag, except
		// levels, which is marked done when sent. start() must have run, as m_poller is created
		// there.
		if (!m_errorModeSet) {
			m_resetSet = false;
			m_destsPolled = false;
			m_sourcesPolled = false;
			m_levelsPolled = false;
			m_poller.setPollEnabled(false);
			log.info("getPollCommand - Sending SET_ERROR_MODE");
			return SET_ERROR_MODE;
		}

		if (!m_resetSet) {
			log.info("getPollCommand - Sending CHANGES_RESET");
			return CHANGES_RESET;
		}

		if (!m_sourcesPolled) {
			log.info("getPollCommand - Sending POLL_SOURCES_NAMES");
			return POLL_SOURCES_NAMES;
		}

		if (!m_destsPolled) {
			log.info("getPollCommand - Sending POLL_DEST_NAMES");
			return POLL_DEST_NAMES;
		}

		if (!m_levelsPolled) {
			m_levelsPolled = true;
			log.info("getPollCommand - Sending POLL_LEVELS");
			log.info("getPollCommand - Enabling poller");
			// Turn on poller
			m_poller.setPollEnabled(true);
			return POLL_LEVELS;
		}

		// We're here so the router is in a configured state
		
		Iterator<Level> iter = m_levels.iterator();
		long lastUpdate = Long.MAX_VALUE;
		while (iter.hasNext()) {
			PhysicalLevel level = (PhysicalLevel) iter.next();
			if (!level.isEnabled()) {
				lastUpdate = 0;
				break;
			}
			lastUpdate = Math.min(lastUpdate, level.getLastUpdateTime());
		}
		// Submit POLL_LEVELS with the earliest time stamp
		m_handler.submitMessage(POLL_LEVELS, Long.MIN_VALUE);
		return null;
	}

	/**
	 * Searches the level by frame id
	 * 
	 * @param frameId
	 *            frame id to use
	 * @return null if no such level found
	 */
	private PhysicalLevel getLevelByFrame(int frameId) {
		Iterator<Level> iter = m_levels.iterator();
		while (iter.hasNext()) {
			PhysicalLevel level = (PhysicalLevel) iter.next();
			if (level.getFrameId() == frameId) {
				return level;
			}
		}
		return null;
	}

	/**
	 * Searches the next TAB in the given range
	 * 
	 * @param data
	 *            data to search
	 * @param start
	 *            start index, included
	 * @param end
	 *            end index, excluded
	 * @return index of the next TAB, -1 if none
	 */
	private static int nextElement(byte[] data, int start, int end) {
		for (int i = start; i < end; ++i) {
			if (data[i] == TAB) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param batch
	 *            list of crosspoints we've got from router
	 * @param data
	 *            whole data
	 * @param start
	 *            starting index
	 * @param stop
	 *            ending index
	 */
	private void handleStatus(List<CrosspointCommand> batch, byte[] data, int start, int stop) {
		// Status header is: <dest> TAB <nsources>, followed by the sources
		// Also need to update PhysicalLevel status
		try {
			// Create crosspoints
			int pos = nextElement(data, start, stop);
			// nextElement returns -1 when no TAB follows, and the negative length makes this
			// constructor throw. Only ArrayIndexOutOfBoundsException and NumberFormatException are
			// caught here; other index exceptions reach the catch in handleOneCommand.
			String tmp = new String(data, start, pos - start);
			int dest = Integer.parseInt(tmp, 16);
			int newPos = nextElement(data, pos + 1, stop);
			tmp = new String(data, pos + 1, newPos - pos - 1);
			int nsources = Integer.parseInt(tmp, 16);
			for (int i = 0; i < nsources; ++i) {
				pos = newPos + 1;
				// Skip index
				pos += 4;
				newPos = nextElement(data, pos, stop);
				tmp = new String(data, pos, newPos - pos);
				int src = Integer.parseInt(tmp, 16);
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				tmp = new String(data, pos, newPos - pos);
				// Parsed as a long so a mask such as FFFFFFFF does not overflow; only frame ids 0
				// to 31 are examined.
				long levelMask = Long.parseLong(tmp, 16);
				// Each bit of the mask is a frame id
				long maskPos=1L;
				for (int frameId = 0; frameId < 32; ++frameId) {
					if ((maskPos & levelMask) != 0) {
						PhysicalLevel pl = getLevelByFrame(frameId); // null if no such level
						if (pl != null) {
							// Update level status
							pl.setDestStatus(src, dest);
							CrosspointCommandImpl cp = new CrosspointCommandImpl(
									src, dest, pl.getLevelId());
							batch.add(cp);
						}
					}
					maskPos=maskPos<<1;
				}
				// Two more TAB-terminated fields follow each source entry; newPos ends on the TAB
				// before the next entry.
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				// Skip unknown element
				newPos = nextElement(data, newPos + 1, stop);
			}
		} catch (NumberFormatException ex) {
			log.info("handleStatus - number format exception " + ex
					+ " \nin msg:" + new String(data, start, stop - start));
		} catch (ArrayIndexOutOfBoundsException ex) {
			log.info("handleStatus - Broken sequence:"
					+ new String(data, start, stop - start));
		}
	}

	
	/**
	 * Parses the levels contained in the given data
	 * 
	 * @param levels list to fill with the levels found
	 * @param data array to parse
	 * @param start starting position
	 * @param stop ending position
	 */
	private void getValidLevels(List<LevelInfo> levels, byte[] data, int start,
			int stop) {
		// Set before parsing, so a malformed reply still advances the setup sequence. Levels
		// parsed before a failure stay in the list.
		m_levelsPolled = true;
		try {
			// Number of levels
			int newPos = nextElement(data, start, stop);
			String tmp = new String(data, start, newPos - start);
			int nlevels = Integer.parseInt(tmp, 16);
			for (int i = 0; i < nlevels; ++i) {
				int pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				String name = new String(data, pos, newPos - pos);
				pos = newPos + 1;
				newPos = nextElement(data, pos, stop);
				tmp = new String(data, pos, newPos - pos);
				int index = Integer.parseInt(tmp, 16);
				levels.add(new LevelInfo(name, index));
				// Each level entry is a name, a hex frame id and one character, each followed by a
				// TAB.
				newPos+=2; // skip the one-character field after the index
			}
		} catch (NumberFormatException ex) {
			log.info("getValidLevels - number format exception " + ex
					+ " \nin msg:" + new String(data, start, stop - start));
		} catch (ArrayIndexOutOfBoundsException ex) {
			log.info("getValidLevels - Broken sequence:"
					+ new String(data, start, stop - start));
		}
	}

	
	/**
	 * Returns IO infos contained in the given command
	 * 
	 * @param command
	 *            source and dest commands
	 * @param start
	 *            start index, included
	 * @param stop
	 *            end index, excluded
	 * @return null if nothing found or the message is invalid
	 */
	private IOInfo[] handleIOInfo(byte[] command, int start, int stop) {
		try {
			int newPos = nextElement(command, start, stop);
			String tmp = new String(command, start, newPos - start);
			int count = Integer.parseInt(tmp, 16);

			// Each entry is at least one TAB-terminated element long
			if (count < 0 || count > stop - newPos) {
				log.info("handleIOInfo - invalid count " + count + " in msg:"
						+ new String(command, start, stop - start));
				return null;
			}
				
			// An empty list is reported as null, like an invalid one, so callers change nothing.
			if (count == 0) {
				if (log.isDebugEnabled()) {
					log.debug("handleIOInfo - command count is 0");
				}
				return null;
			}
			IOInfo[] result = new IOInfo[count];

			for (int i = 0; i < count; ++i) {
				int pos = newPos + 1;
				newPos = nextElement(command, pos, stop);
				// Parse name
				String name = new String(command, pos, newPos - pos);
				pos = newPos + 1;

				newPos = nextElement(command, pos, stop);
				// Parse index
				int index = Integer.parseInt(new String(command, pos, newPos
						- pos), 16);
				// Each entry is a name, a hex index, two characters and a hex level bitmap, each
				// TAB-terminated.
				pos = newPos + 4; // skip the two-character field after the index
				newPos = nextElement(command, pos, stop);
				// Parse levels
				long levels = Long.parseLong(
						new String(command, pos, newPos - pos), 16);

				result[i] = new IOInfo(index, name, levels);
				if (log.isDebugEnabled()) {
					log.debug("handleIOInfo - index: " + index + ", name: "
							+ name + ", level bitmap: "
							+ Long.toHexString(levels));
				}
			}
			return result;
		} catch (NumberFormatException ex) {
			// Only number format errors are caught here; index exceptions from a missing TAB
			// propagate to handleOneCommand.
			log.error("handleIOInfo - number format exception in msg:"
					+ new String(command, start, stop - start), ex);
			return null;
		}
	}

	/**
	 * Labels to update with their indexes
	 */
	private static class LabelCommand {

		/**
		 * Names of the labels
		 */
		String[] labels;

		/**
		 * Source or destination indexes
		 */
		int[] indexes;

		/**
		 * Default constructor
		 * 
		 * @param labels
		 *            names
		 * @param indexes
		 *            source or destination indexes
		 */
		public LabelCommand(String[] labels, int[] indexes) {
			this.labels = labels;
			this.indexes = indexes;
		}
	}

	/**
	 * Returns the label command on a physical level
	 * 
	 * @param data
	 *            io info array
	 * @param currentLabels
	 *            names of current labels
	 * @param frameId
	 *            frame id of the level
	 * @return null if no need to send anything, command otherwise
	 */
	private LabelCommand getLabelCommand(IOInfo[] data, String[] currentLabels,
			int frameId) {
		// First get new labels
		Set<IOInfo> newLabels = new HashSet<IOInfo>();
		// IOInfo keeps Object equality, so the set merges nothing and two entries with the same
		// index both end up in the command. labels[i] pairs with indexes[i] in set iteration
		// order.
		for (IOInfo element : data) {
			IOInfo ioInfo = element;
			// This level important ?
			if (ioInfo.checkLevelPresence(frameId)) {
				// We need to update our current label
				int index = ioInfo.m_index;
				// Indexes outside currentLabels are skipped silently, as are entries without this
				// frame's bit.
				if (index < 0 || index >= currentLabels.length) {
					// Index does not fit our limits
					continue;
				}

				// Check if current label is different
				String currentLabel = currentLabels[index];
				String newLabel = ioInfo.m_label;
				// A null current label always counts as changed.
				if (!newLabel.equals(currentLabel)) {
					newLabels.add(ioInfo);
				}
			}
		}

		if (newLabels.isEmpty()) {
			return null;
		}

		// We've got labels to update, build the two arrays
		int updateSize = newLabels.size();
		String[] labels = new String[updateSize];
		int[] indexes = new int[updateSize];
		Iterator<IOInfo> labelIterator = newLabels.iterator();
		int i = 0;
		while (labelIterator.hasNext()) {
			IOInfo ioInfo = labelIterator.next();
			labels[i] = ioInfo.m_label;
			indexes[i] = ioInfo.m_index;
			++i;
		}

		return new LabelCommand(labels, indexes);
	}

	/** 
	 * @param command the whole buffer with the data for index
	 * @param start starting position of indexes in the buffer
	 * @param stop stop position of indexes in the buffer
	 */
	private void handleSourceIndexes(byte[] command, int start, int stop) {
		log.debug("handleSourceIndexes");
		// Set before parsing so an invalid or empty reply still advances getPollCommand.
		m_sourcesPolled = true;
		IOInfo[] data = handleIOInfo(command, start, stop);
		if (data == null) {
			return;
		}

		// Build a list of all commands
		Set<SourceLabelCommand> labelCommands = new HashSet<SourceLabelCommand>();

		// Prevent the levels array to change during the process
		synchronized (m_levels) {
			// Labels are updated under the m_levels lock and notifications go out afterwards under
			// the RouterManager lock, never holding both.
			Iterator<Level> levelIterator = m_levels.iterator();
			while (levelIterator.hasNext()) {
				PhysicalLevel physicalLevel = (PhysicalLevel) levelIterator
						.next();
				int frameId = physicalLevel.getFrameId();

				String[] currentLabels = physicalLevel.getSourceLabels();
				LabelCommand labelCommand = getLabelCommand(data, currentLabels, frameId);

				if (labelCommand == null) {
					if (log.isDebugEnabled()) {
						log.debug("handleSourceIndexes - no new labels for physical level "
								+ physicalLevel.getLevelId()
								+ " mapped to frame id "
								+ physicalLevel.getFrameId());
					}
					continue;
				}

				int levelID = physicalLevel.getLevelId();
				// Add an entry for this level
				labelCommands.add(new SourceLabelCommandImpl(
						labelCommand.indexes, levelID, labelCommand.labels));

				for (int i = 0; i < labelCommand.labels.length; ++i) {
					if (log.isDebugEnabled()) {
						log.debug("handleSourceIndexes - new label for source "
								+ labelCommand.indexes[i]
								+ " on physical level "
								+ physicalLevel.getLevelId()
								+ " mapped to frame id "
								+ physicalLevel.getFrameId()
								+ ": "
								+ labelCommand.labels[i]);
					}
					physicalLevel.setSourceLabel(labelCommand.indexes[i],
							labelCommand.labels[i]);
				}
			}
		}
		// Prevent someone to mess up with the RouterManager while we are
		// iterating over commands
		synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
			for (SourceLabelCommand labelCommand : labelCommands) {
				sendSourceLabelChange(labelCommand);
			}
			RouterManager.getInstance().setSending(false);
		}
	}

	private void handleDestIndexes(byte[] command, int start, int stop) {
		log.debug("handleDestIndexes");
		// As for sources, set first so the setup sequence moves on even when the reply is
		// unusable.
		m_destsPolled = true;
		IOInfo[] data = handleIOInfo(command, start, stop);
		if (data == null) {
			return;
		}

		// Build a list of all commands
		Set<DestLabelCommand> labelCommands = new HashSet<DestLabelCommand>();

		// Prevent the levels array to change during the process
		synchronized (m_levels) {

			Iterator<Level> levelIterator = m_levels.iterator();
			while (levelIterator.hasNext()) {
				PhysicalLevel physicalLevel = (PhysicalLevel) levelIterator
						.next();
				int frameId = physicalLevel.getFrameId();

				String[] currentLabels = physicalLevel.getDestLabels();
				LabelCommand labelCommand = getLabelCommand(data, currentLabels, frameId);

				if (labelCommand == null) {
					if (log.isDebugEnabled()) {
						log.debug("handleDestIndexes - no new labels for physical level "
								+ physicalLevel.getLevelId()
								+ " mapped to frame id "
								+ physicalLevel.getFrameId());
					}
					continue;
				}

				int levelID = physicalLevel.getLevelId();
				// Add an entry for this level
				labelCommands.add(new DestLabelCommandImpl(
						labelCommand.indexes, levelID, labelCommand.labels));

				for (int i = 0; i < labelCommand.labels.length; ++i) {
					if (log.isDebugEnabled()) {
						log.debug("handleDestIndexes - new label for dest "
								+ labelCommand.indexes[i]
								+ " on physical level "
								+ physicalLevel.getLevelId()
								+ " mapped to frame id "
								+ physicalLevel.getFrameId()
								+ ": "
								+ labelCommand.labels[i]);
					}
					physicalLevel.setDestLabel(labelCommand.indexes[i],
							labelCommand.labels[i]);
				}
			}
		}

		// Prevent someone to mess up with the RouterManager while we are
		// iterating over commands
		synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
			for (DestLabelCommand labelCommand : labelCommands) {
				sendDestLabelChange(labelCommand);
			}
			RouterManager.getInstance().setSending(false);
		}
	}

	/**
	 * Handle one pair of command + oldCommand
	 * 
	 * @param command
	 *            command received
	 * @param oldCommand
	 *            previously sent command
	 */
	private void handleOneCommand(byte[] command, byte[] oldCommand)
			throws InterruptedException {
		List<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();
		List<LevelInfo> levelList = null;
		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - Received:" + new String(command));
		}

		// First find possible end of the last command
		if (m_nibble != null) {
			// We got something!
			command = merge(m_nibble, command);
			m_nibble = null;
		}

		// Now parse our command
		try {
			int i = 0;
			while (i < command.length) {
				if (command[i] == NAK) { 
					// NAK sign, we should re-send our command
					log.info("handleOneCommand - Got NACK #"
							+ new String(command, i + 1, 2) + " oldCommand="
							+ ((oldCommand != null) ? new String(oldCommand)
									: "null"));
					// A NAK occupies four bytes: the NAK itself, the two-character code logged
					// above and one more byte.
					i += 4;

					// Short pause before resending
					Thread.sleep(DELAY);

					// The previous command is resubmitted stamped 100 ms in the past, and the wait
					// state is then cleared.
					m_handler.submitMessage(oldCommand, System
							.currentTimeMillis()
							- 100);
									
					m_handler.setWaitState(0);

				} else if (command[i] == ACK) {
					i++;
				} else if (command[i] == SOH) {
					// The ACK goes out as soon as SOH is seen, before it is known whether the
					// frame is complete.
					if (m_sendAck) {
						// Send ACK
						log.debug("handleOneCommand - Sending ACK");
						m_handler.submitMessage(ACK_CMD, Long.MIN_VALUE);
					}
					int j;
					for (j = i + 1; j < command.length && command[j] != EOT; ++j) {
						// Search for end of command
					}
					// A frame with no EOT yet is kept from its SOH onward in m_nibble and placed
					// before the next chunk; i then moves past the end of this chunk.
					if (j == command.length) {
						// Partial command received
						// Save it for later
						m_nibble = new byte[command.length - i];
						System.arraycopy(command, i, m_nibble, 0,
								m_nibble.length);
					} else if (command[i + 1] == 'N') { 
                       // Full command received: command is in range [i,j]
						if (log.isDebugEnabled()) {
							log.debug("handleOneCommand - Got:"
									+ new String(command, i + 1, j - i - 2));
						}
						int sequence = command[i + 2];
						// Replies echo the request's two command letters swapped: QJ is answered
						// by JQ, QN by NQ, BK by KB. Offsets assume SOH at i, 'N' at i+1, the
						// sequence character at i+2, the letters at i+3 and i+4 and a TAB at i+5.
						if (command[i + 3] == 'J' && command[i + 4] == 'Q') {
							// Crosspoint status
							handleStatus(batch, command, i + 6, j);
						} else if (command[i + 3] == 'N' && command[i + 4] == 'Q'
								&& command[i + 6] == 'L') {
							// Levels
							if (levelList == null) {
								levelList = new LinkedList<LevelInfo>();
							}
							getValidLevels(levelList, command, i + 8, j);
							m_handler.setWaitState(0);
						} else if (command[i + 3] == 'N' && command[i + 4] == 'Q'
								&& command[i + 6] == 'S') {                                          
							// Only the reply carrying sequence character '0' releases the wait
							// state; replies with other sequence characters are parsed without
							// unblocking the sender.
							if (sequence == '0') {
								m_handler.setWaitState(0); 
							}
							
							handleSourceIndexes(command, i + 8, j);
						} else if (command[i + 3] == 'N'
								&& command[i + 4] == 'Q'
								&& command[i + 6] == 'D') {
							if (sequence == '0') {
								m_handler.setWaitState(0);
							}
							handleDestIndexes(command, i + 8, j);
						} else if (command[i + 3] == 'K' && command[i + 4] == 'B'
								&& command[i + 6] == 'E'
								&& command[i + 8] == 'O'
								&& command[i + 9] == 'N') { // SetErrorMode
							m_errorModeSet = true;
							m_handler.setWaitState(0);
						}else if (command[i + 3] == 'E' && command[i + 4] == 'R') {
							if (m_sendAck) {
								Thread.sleep(30);
							}
							if (command[i + 6] == '0' && command[i + 7] == '0') {
								// Confirmation
								log.debug("handleOneCommand - Got confirmation");
								// Only a confirmation naming BK, the letters of CHANGES_RESET,
								// moves the setup sequence past the changes reset step; other
								// confirmations just release the wait state.
								if (command[i + 9] == 'B'
										&& command[i + 10] == 'K') {
									m_resetSet = true;
								}
								m_handler.setWaitState(0);
							} else {
								String msg = new String(command, i + 3, j - i
										- 6);
								StringBuffer buf = new StringBuffer(msg);
								for (int k = 0; k < buf.length(); ++k) {
									if (buf.charAt(k) == '\t') {
										buf.setCharAt(k, ',');
									}
								}
								// A code of 01 is neither logged nor releases the wait state, so
								// the sender stays blocked until its timeout.
								if (command[i + 6] != '0'
										|| command[i + 7] != '1') {
									// This is an error message
									log.info("handleOneCommand - Error message from the router:" + buf);
									m_handler.setWaitState(0);
								}
							}
						} 
					}
					i = j + 1;
				} else {
					i++;
				}
			}
		} catch (IndexOutOfBoundsException ex) {
			log.info("handleOneCommand - broken sequence " + ex
					+ " \nin message " + new String(command), ex);
		}
		if (batch.isEmpty() && levelList == null) {
			return;
		}

		// We've updated current status, send the info
		// We ensure our current levels don't get disturbed by others
		synchronized (RouterManager.getInstance()) {
			synchronized (m_levels) {
				// We prevent sending after each command
				RouterManager.getInstance().setSending(true);
				// First convert batch to a command we understand and call
				// router manager
				for (CrosspointCommand cmd : batch) {
					PhysicalLevel pl = (PhysicalLevel) getLevel(cmd.getLevel());
					// A level reporting status for the first time is enabled and announced with
					// state 0 before its crosspoints are forwarded.
					if (!pl.isEnabled()) {
						pl.setEnabled(true);
						sendLevelState(new LevelStateCommandImpl(pl
								.getLevelId(), 0));
						log.info("handleOneCommand - GVG7000 Level "
								+ pl.getLevelName() + " " + pl.getFrameId()
								+ " enabled");
					}
					pl.markUpdated();
					RouterManager.getInstance().handleCrosspoint(cmd);
				}
				// Now process levelList
				if (levelList != null) {
					Iterator iter = levelList.iterator();
					while (iter.hasNext()) {
						LevelInfo li = (LevelInfo) iter.next();
						// Frame ids from a levels reply are matched to configured levels; unknown
						// ones are ignored.
						PhysicalLevel pl = getLevelByFrame(li.m_frameId);
						if (pl == null) {
							continue;
						}
						if (!pl.isEnabled()) {
							pl.setEnabled(true);
							sendLevelState(new LevelStateCommandImpl(pl
									.getLevelId(), 0));
							log.info("handleOneCommand - GVG7000 Level "
									+ pl.getLevelName() + " " + pl.getFrameId()
									+ " enabled");
						}
						pl.markUpdated();
					}
				}
				RouterManager.getInstance().setSending(false);
			}
		}
	}

	/**
	 * Thread that parses the received commands in order
	 */
	class GVGDispatcher extends Thread {

		/**
		 * Buffer of CommandPair items
		 */
		private LinkedList<CommandPair> m_buffer = new LinkedList<CommandPair>();

		/**
		 * Adds a command to be parsed
		 * 
		 * @param command
		 *            command to parse
		 */
		public void addCommand(CommandPair command) {
			synchronized (m_buffer) {
				m_buffer.add(command);
				m_buffer.notify();
			}
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				while (true) {
					CommandPair cp;
					synchronized (m_buffer) {
						// Single consumer, so notify() in addCommand is enough; commands are
						// handled strictly first in, first out.
						while (m_buffer.size() == 0) {
							m_buffer.wait();
						}
						cp = m_buffer.getFirst();
						m_buffer.removeFirst();
					}
					handleOneCommand(cp.m_command, cp.m_oldCommand);
				}
			} catch (InterruptedException ex) {
				// On interrupt, replies still queued are dropped.
				m_buffer.clear();
				return;
			}
		}
	}

	/**
	 * @see com.briberia.icontrol.routers.common.service.VirtualRouterDeviceOwner#start()
	 */
	public void start() {
		// A Thread starts only once, and m_dispatcher is created with the object, so a second
		// start() throws IllegalThreadStateException. m_poller is recreated on each call.
		m_dispatcher.start();
		m_poller = new FastPoller();
		m_poller.start();
	}

	/**
	 * @see com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner#stop()
	 */
	public void stop() {
		if (m_poller != null) {
			m_poller.interrupt();
		}
		m_dispatcher.interrupt();
		super.stop();
	}

	/**
	 * Minimal level info needed
	 */
	private static class LevelInfo {

		/**
		 * Label of the level
		 */
		public String m_levelName;

		/**
		 * Frame id of the level
		 */
		public int m_frameId;

		/**
		 * Default constructor
		 * 
		 * @param levelName
		 *            label of the level
		 * @param frameId
		 *            frame id of the level
		 */
		public LevelInfo(String levelName, int frameId) {
			m_levelName = levelName;
			m_frameId = frameId;
		}
	}

	/**
	 * Received command with the command previously sent
	 */
	private static class CommandPair {

		/**
		 * Command received and command sent
		 */
		public byte[] m_command;
		/**
		 * This is the command re-sent on NAK; it may be null, which the NAK log allows for.
		 */
		public byte[] m_oldCommand;

		/**
		 * Default constructor
		 * 
		 * @param command
		 *            command received
		 * @param oldCommand
		 *            command sent
		 */
		public CommandPair(byte[] command, byte[] oldCommand) {
			m_command = command;
			m_oldCommand = oldCommand;
		}
	}

	/**
	 * Information related to a single destination or source
	 */
	private static class IOInfo {

		/**
		 * Destination index, as seen by the router
		 */
		public int m_index;

		/**
		 * Destination label
		 */
		public String m_label;

		/**
		 * Bitmap of levels for which the current destination exists
		 */
		public long m_levels;

		/**
		 * Default constructor
		 * 
		 * @param index
		 *            index of the destination
		 * @param label
		 *            name of the destination
		 * @param levels
		 *            levels present with given dst
		 */
		public IOInfo(int index, String label, long levels) {
			m_index = index;
			m_label = label;
			m_levels = levels;
		}

		/**
		 * Check if the destination is present on the given level
		 * 
		 * @param level
		 *            frame id of the level
		 * @return true if present
		 */
		public boolean checkLevelPresence(int level) {
			// Bit n set means the entry exists on frame id n; the shift uses only the low six
			// bits, so only 0 to 63 are meaningful.
			return ((m_levels >> level) & 1) == 1;
		}
	}

	/**
	 * Executed some additional fast polling to ensure reactivity
	 */
	private class FastPoller extends Thread {		

		/**
		 * @see #setPollEnabled(boolean)
		 */
		private boolean m_pollEnabled;

		/**
		 * Enables or disables the polling
		 * 
		 * @param isEnabled
		 *            true to enable polling
		 */
		public synchronized void setPollEnabled(boolean isEnabled) {
			m_pollEnabled = isEnabled;
			notify();
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				int counter = 0;
				while (true) {
					// Wait for poller to be enabled
					synchronized (this) {
						while (!m_pollEnabled) {
							wait();
						}
					}
					if (counter >= 20) {
						counter = 0;
					}
					/* With acks, send FASTPOLL every polling period.
					 * Without acks, wait 200 ms per cycle and send POLL_LEVELS,
					 * POLL_SOURCES_NAMES and POLL_DEST_NAMES once every 20 cycles. */
					Thread.sleep(m_sendAck ? poolingPeriod : 200);
					if (!m_sendAck) {
						// We do not received ack, so some commands might be
						// missed
						if (counter == 10) {
							m_handler.submitMessage(POLL_SOURCES_NAMES, 0);
						} else if (counter == 2) {
							// POLL_LEVELS is used in concerto to enable/disable
							// physical levels
							m_handler.submitMessage(POLL_LEVELS, 0);
						} else if (counter == 15) {
							m_handler.submitMessage(POLL_DEST_NAMES, 0);
						}
						++counter;
					} else {
						// With ACKs only FASTPOLL is sent, every poolingPeriod ms, 3000 by
						// default.
						m_handler.submitMessage(FASTPOLL, 0);
						++counter;
					}
				}
			} catch (InterruptedException ex) {
				log.warn("FastPoller.run - interrupted", ex);
				return;
			}
		}
	}
}
