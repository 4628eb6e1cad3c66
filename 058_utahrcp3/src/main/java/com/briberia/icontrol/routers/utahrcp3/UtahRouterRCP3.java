/*
 * Drives a router over a binary packet protocol. It builds take, matrix-poll, verbosity,
 * device-table and ping packets, and parses the router's replies into crosspoint, level-state and
 * label events. Each packet is an interface byte, a command byte, a checksum, a padding byte and a
 * 2-byte big-endian data length, followed by the data, optionally preceded by the extra header.
 * Outgoing takes pass through handleCrosspointCommand, which merges them into one submission.
 * Incoming chunks go from handleBitstream to the Dispatcher thread, whose handleOneCommand parses
 * packets, updates each level's destination status and forwards events to RouterManager.
 * getPollCommand re-runs initialization after two minutes of silence, and start must run before
 * replies are parsed.
 */
package com.briberia.icontrol.routers.utahrcp3;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class UtahRouterRCP3 extends PhysicalRouterDeviceOwner {
  private static final Logger log = Logger.getLogger(UtahRouterRCP3.class);
  /**
   * Read from the system property named after this class plus ".pingDelay", in milliseconds; the
   * default 0 disables the ping timer in handleLastCommandSent.
   */
  private static final int PING_DELAY = Integer.getInteger(UtahRouterRCP3.class.getCanonicalName() + ".pingDelay", 0);
  /**
   * Interface, command, checksum, padding and two length bytes, in that order.
   */
  public static final int PACKET_HEADER_LENGTH = 6;
  /**
   * Frame ids 0 to 31 map one-to-one to the bits of the 32-bit level bitmap used in take packets
   * and take status replies.
   */
  public static final int MAX_LEVEL = 31;
  /*
   * Interfaces defined for the different command classes
   */
  public static final byte DEFAULT_INTERFACE = (byte) 0x12;
  public static final byte SYSTEM_INTERFACE = (byte) 0x80;
  public static final byte VERBOSITY_INTERFACE = (byte) 0x04;
  public static final byte PING_INTERFACE = (byte) 0x03;
  /*
   * Available Commands for DEFAULT_INTERFACE
   */
  public static final byte TAKE_COMMAND = (byte) 0x00;
  public static final byte TAKE_RESPONSE = (byte) 0x01;
  public static final byte SYSTEM_TAKE_STATUS = (byte) 0x5F;
  public static final byte GET_MATRIX_COMMAND = (byte) 0x16;
  public static final byte GET_MATRIX_RESPONSE = (byte) 0x17;

  /*
   * Available Commands for
   * SYSTEM_INTERFACE
   */
  public static final byte GET_DEVICE_TABLE_COMMAND = (byte) 0x0D;
  public static final byte GET_DEVICE_TABLE_RESPONSE = (byte) 0x0E;

  /*
   * Available Commands for
   * VERBOSITY_INTERFACE
   */
  public static final byte VERBOSITY_COMMAND = (byte) 0x00;
  public static final byte VERBOSITY_RESPONSE = (byte) 0x01;

  /*
   * Available Commands for
   * PING_INTERFACE
   */
  public static final byte PING_COMMAND = (byte) 0xFE;
  public static final byte PING_RESPONSE = (byte) 0xFD;

  /*
   * common consts
   */
  public static final byte PADDING = (byte) 0x00;
  public static final int TAKE_COMMAND_DATA_LENGTH = 8;
  public static final int GET_MATRIX_COMMAND_DATA_LENGTH = 4;
  /**
   * A source number the router reports with this value is stored and forwarded as -1.
   */
  public static final int DISCONNECTED = 0x0FFF;

  /*
   * types used by GET_DEVICE_TABLE
   */
  public static final byte SOURCE_TABLE = (byte) 0x00;
  public static final byte DESTINATION_TABLE = (byte) 0x01;

  /*
   * verbosity levels
   */
  public static final byte VERBOSITY_STATUS_LEVEL = (byte) 0x02;

  // utility methods
  public static byte getHigh(int data) {
    // Keeps only bits 8 to 15, so for 0x0123 it gives 0x01 and getLow gives 0x23; anything above
    // 16 bits is lost.
    return (byte) ((data >> 8) & 0xFF);
  }

  public static byte getLow(int data) {
    return (byte) (data & 0xFF);
  }

  /**
   * Prefixed to every outgoing packet when m_extraHeaderRequired is set, and searched for in
   * incoming data to find where each packet starts.
   */
  protected byte[] m_packetExtraHeader;
  protected boolean m_extraHeaderRequired;
  protected Properties m_properties;
  /**
   * Cached matrix poll packet, rebuilt by setStatusPollCommand only when the destination count
   * changes.
   */
  private byte[] m_pollMessage;
  protected Dispatcher m_dispatcher;
  private int m_savedDestNumber;
  /**
   * Levels indexed by frame id, so the parser can map a bit or a matrix slot straight to its
   * level.
   */
  private PhysicalLevel[] m_levelsArray;
  /**
   * While false, the next getPollCommand sends the verbosity and device-table requests before
   * polling.
   */
  protected boolean initialized;

  public UtahRouterRCP3() {
    super();
    m_packetExtraHeader = new byte[] { (byte) 0xA5, 0x53, 0x43, 0x33 };
    m_extraHeaderRequired = false;
    m_properties = new Properties();
    m_pollMessage = null;
    m_dispatcher = new Dispatcher();
    m_savedDestNumber = 0;
    m_levelsArray = new PhysicalLevel[MAX_LEVEL + 1];
    initialized = false;
  }

  // for debugging
  final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  // for debugging
  public static String getStringMessage(byte[] message) {
    if (message == null) {
      return "null";
    }

    // Three characters per byte, two hex digits and a space, so {0x12, 0xA5} becomes "12 A5 " with
    // a trailing space.
    char[] charArray = new char[message.length * 3];

    int charIndex = 0;
    for (int i = 0; i < message.length; i++) {
      int number = (message[i]) & 0xFF;
      char low = digits[number & 0xF];
      number >>>= 4;
      char high = digits[number & 0xF];
      charArray[charIndex++] = high;
      charArray[charIndex++] = low;
      charArray[charIndex++] = ' ';
    }

    return new String(charArray);
  }

  public Properties getPortProperties() {
    return m_properties;
  }

  public void addLevel(Level level) {
    // Holding the inherited m_levels lock keeps the superclass list and m_levelsArray in step; a
    // level whose frame id is above 31 stays in the list but is never matched by the parser.
    synchronized (m_levels) {
      super.addLevel(level);

      PhysicalLevel aLevel = (PhysicalLevel) level;
      if (aLevel.getFrameId() <= MAX_LEVEL) {
        m_levelsArray[aLevel.getFrameId()] = aLevel;
      } else {
        log
            .warn("addLevel - only level from 0 to "
                + MAX_LEVEL
                + " are supported, ignoring level "
                + aLevel.getFrameId());
      }
    }
  }

  public void removeLevel(Level level) {
    synchronized (m_levels) {
      super.removeLevel(level);

      PhysicalLevel aLevel = (PhysicalLevel) level;
      if (aLevel.getFrameId() <= MAX_LEVEL) {
        m_levelsArray[aLevel.getFrameId()] = null;
      }
    }
  }

  // can be optimized for a Hashtable if this is critical...
  private void addToBatch(Collection coll, CrosspointCommand cmd,
      PhysicalLevel level) {
    // Linear search: a command with the same source and destination gets this level's frame bit
    // OR'ed in, so source 5 to destination 2 on frames 0 and 3 becomes one entry with bitmap 0x9.
    Iterator iter = coll.iterator();
    while (iter.hasNext()) {
      CrosspointCommand current = (CrosspointCommand) iter.next();
      // if already present, adjust the internal level
      if ((current.getDest() == cmd.getDest())
          && (current.getSource() == cmd.getSource())) {
        current
            .setLevel(current.getLevel() | (1 << level.getFrameId()));
        return;
      }
    }

    // not present, add
    coll
        .add(new CrosspointCommandImpl(cmd.getSource(), cmd.getDest(), 1 << level
            .getFrameId()));
  }

  /**
   * Returns false only when the first command is not a crosspoint, so the caller handles it some
   * other way. Every later element of the iterator is cast to CrosspointCommand, and remove()
   * drops the element last returned, so firstCommand must be the one commands just returned.
   */
  protected boolean handleCrosspointCommand(RouterCommand firstCommand,
      Iterator commands) {
    if (!(firstCommand instanceof CrosspointCommand)) {
      return false;
    }

    // With no handler the command is reported as handled, but nothing is sent and the iterator is
    // left untouched.
    if (m_handler == null) {
      return true;
    }

    Collection batch = new LinkedList();

    // whenever there is a crosspoint command, we try to batch as much as we can
    for (
    // initialized the first command
    CrosspointCommand cmd = (CrosspointCommand) firstCommand;
    // the iterator should still contain crosspoint commands
    cmd != null;
    // continue until the iterator is exhausted
    cmd = (commands.hasNext()) ? (CrosspointCommand) commands
        .next() : null) {

      // Commands whose level id is unknown stay in the iterator; the rest are removed whether or
      // not they are sent.
      PhysicalLevel level = null;
      synchronized (m_levels) {
        level = (PhysicalLevel) getLevel(cmd.getLevel());
      }
      if (level != null) {
        // A crosspoint that the cached status already shows is skipped, so repeated takes create
        // no traffic.
        if (level.getDestStatus(cmd.getDest()) != cmd.getSource()) {
          addToBatch(batch, cmd, level);
        }
        commands.remove();
      }
    }

    int total = batch.size();
    if (total == 0)
      return true;

    int current = 0;
    // Each take packet is 6 header bytes plus 8 data bytes, plus 4 when the extra header is used;
    // three merged takes without the header need 42 bytes.
    byte[] message = new byte[(PACKET_HEADER_LENGTH + TAKE_COMMAND_DATA_LENGTH
        + ((m_extraHeaderRequired) ? m_packetExtraHeader.length : 0))
        * total];

    Iterator iter = batch.iterator();
    while (iter.hasNext()) {
      CrosspointCommand cur = (CrosspointCommand) iter.next();

      if (log.isDebugEnabled()) {
        log
            .debug("handleCrosspointCommand - preparing message for take command: destination "
                + cur.getDest()
                + ", source "
                + cur.getSource()
                + ", level bitmap (HEXA): "
                + Integer.toHexString(cur.getLevel()));
      }

      // see if we need to add a special header
      if (m_extraHeaderRequired) {
        // Advancing first and copying to current minus the header length puts the header just
        // before this packet's interface byte.
        current += m_packetExtraHeader.length;
        System.arraycopy(m_packetExtraHeader, 0, message, current - m_packetExtraHeader.length,
            m_packetExtraHeader.length);
      }

      message[current++] = DEFAULT_INTERFACE;
      message[current++] = TAKE_COMMAND;
      // The checksum slot is reserved now and filled once the data bytes are written.
      int checkIndex = current;
      current++; // we will set it later
      message[current++] = PADDING;
      message[current++] = getHigh(TAKE_COMMAND_DATA_LENGTH); // length in bytes (8 data bytes)
      message[current++] = getLow(TAKE_COMMAND_DATA_LENGTH); // length in bytes (8 data bytes)

      int dataStartIndex = current;

      message[current++] = getHigh(cur.getSource()); // source number, 2 bytes
      message[current++] = getLow(cur.getSource());
      message[current++] = getHigh(cur.getDest()); // destination number, 2 bytes
      message[current++] = getLow(cur.getDest());

      // Level bitfield, used to select which levels should be switched.
      // We have 4 bytes, so we shift the level to extract the proper level
      message[current++] = (byte) (cur.getLevel() >> 0x18 & 0xFF);
      message[current++] = (byte) (cur.getLevel() >> 0x10 & 0xFF);
      message[current++] = (byte) (cur.getLevel() >> 0x08 & 0xFF);
      message[current++] = (byte) (cur.getLevel() & 0xFF);

      int dataEndIndex = current - 1;
      // The checksum covers only the 8 data bytes, not the header.
      message[checkIndex] = calculateChecksum(message, dataStartIndex, dataEndIndex);
    }

    if (log.isDebugEnabled()) {
      log.debug("handleCrosspointCommand - submit message: " + getStringMessage(message));
    }

    // submit only once to the router
    m_handler.submitMessage(message);

    return true;
  }

  /**
   * Sums the bytes from start to end inclusive and keeps the low 8 bits; two's complement makes
   * this equal to the unsigned sum modulo 256. Data 00 05 00 02 00 00 00 09 gives 16, that is
   * 0x10.
   */
  private byte calculateChecksum(byte[] message, int start, int end) {
    int sum = 0;

    for (int i = start; i <= end; i++) {
      sum += message[i];
    }

    sum &= 0xFF;

    return (byte) sum;
  }

  public void handleBitstream(byte[] command, byte[] oldCommand) {
    // will not put too much code into this method, as the router can send a
    // very high number of packets to us... we will handle the parsing in the
    // Dispatcher
    lastMessageReceivedTime = System.currentTimeMillis();
    m_dispatcher.addCommand(command);
  }

  /**
   * 60 seconds.
   */
  public int getStandardTimeout() {
    return 60 * 1000;
  }
  
  /**
   * After this much silence, getPollCommand assumes the connection was lost and initializes again.
   */
  public static final long RESET_TIMEOUT = 2 * 60 * 1000; //millisecond
  private long lastMessageReceivedTime;
  private Timer pingTimer;
  private TimerTask pingTask;
  private byte[] pingMessage;
  
  /**
   * Each call refreshes the cached poll packet, then checks silence. When not initialized it
   * queues the verbosity request, then the source table and destination table requests, and only
   * then the matrix poll. It submits the poll itself and returns null.
   */
  public byte[] getPollCommand() {
    setStatusPollCommand();
    
    long difference = System.currentTimeMillis() - lastMessageReceivedTime;
    if (initialized && difference > RESET_TIMEOUT) {
      log.info("getPollCommand - we may have lost connection, reinitialize...");
      initialized = false;
    }

    if (!initialized) {
      m_handler.setWaitState(0);

      // we're not initialized, set the verbosity and request the source and
      // destination tables
      byte checksum = (byte) 0x02;
      byte datalength = 2;
      byte[] verbosityCommand = new byte[] {
        VERBOSITY_INTERFACE,
        VERBOSITY_COMMAND,
        checksum,
        PADDING,
        0, // data length, high byte
        datalength, // data length, low byte
        
        // this starts the data portion of the message
        0,
        VERBOSITY_STATUS_LEVEL
      };
      m_handler.submitMessage(withExtraHeader(verbosityCommand));        
      
      // The data is a single byte, so the checksum equals that byte.
      byte[] sourceCommand = new byte[] {
        SYSTEM_INTERFACE,
        GET_DEVICE_TABLE_COMMAND,
        SOURCE_TABLE, // checksum of the single data byte
        PADDING,
        getHigh(1), // data length
        getLow(1),
        SOURCE_TABLE // table type
      };
      m_handler.submitMessage(withExtraHeader(sourceCommand));        
      
      byte[] destinationCommand = new byte[] {
        SYSTEM_INTERFACE,
        GET_DEVICE_TABLE_COMMAND,
        DESTINATION_TABLE, // checksum of the single data byte
        PADDING,
        getHigh(1), // data length
        getLow(1),
        DESTINATION_TABLE // table type
      };
      m_handler.submitMessage(withExtraHeader(destinationCommand));
      
      // Set without waiting for replies; handleVerbosityResponse only logs the outcome and never
      // clears this flag.
      initialized = true;
    }

    if (log.isDebugEnabled()) {
      log.debug("getPollCommand - " + getStringMessage(m_pollMessage));
    }
    
    // don't return the message, but explicity send it
    m_handler.submitMessage(m_pollMessage);
    
    // the poll message has already been submitted
    return null;
  }

  /**
   * Builds one GET_MATRIX request for destinations 0 to destNum - 1; with 16 destinations the data
   * is 00 00 00 10 and the checksum is 0x10.
   */
  private void setStatusPollCommand() {
    int destNum = getNumberOfDestinations();
    int startDest = 0;
    // check if the destNum has changed
    if ((m_pollMessage == null)
        || (m_savedDestNumber != destNum)) {
      m_savedDestNumber = destNum;

      // allocate the buffer
      byte[] message = new byte[PACKET_HEADER_LENGTH
          + GET_MATRIX_COMMAND_DATA_LENGTH
          + ((m_extraHeaderRequired) ? m_packetExtraHeader.length : 0)];

      int current = 0;

      // see if we need to add a special header
      if (m_extraHeaderRequired) {
        current += m_packetExtraHeader.length;
        System.arraycopy(m_packetExtraHeader, 0, message, 0,
            m_packetExtraHeader.length);
      }

      message[current++] = DEFAULT_INTERFACE;
      message[current++] = GET_MATRIX_COMMAND;
      int checkIndex = current;
      current++; // we will set it later
      message[current++] = PADDING;
      message[current++] = getHigh(GET_MATRIX_COMMAND_DATA_LENGTH);
      message[current++] = getLow(GET_MATRIX_COMMAND_DATA_LENGTH);
      int dataStartIndex = current;
      message[current++] = getHigh(startDest); // first destination
      message[current++] = getLow(startDest);
      message[current++] = getHigh(destNum); // number of destinations
      message[current++] = getLow(destNum);
      
      int dataEndIndex = current - 1;

      message[checkIndex] = calculateChecksum(message, dataStartIndex, dataEndIndex);

      m_pollMessage = message;
    }
  }

  /**
   * Frame ids above 31 give null, which callers treat as no configured level.
   */
  private PhysicalLevel getLevelByFrame(int frameId) {
    if (frameId <= MAX_LEVEL) {
      return m_levelsArray[frameId];
    }

    return null;
  }

  /**
   * Reads the byte as unsigned, so (byte) 0xFE, which is -2, becomes 254.
   */
  private int makeInt(byte data) {
    return (data >= 0) ? (int) data : (0x100 + data);
  }

  /**
   * Data holds the 2-byte source, the 2-byte destination and a 4-byte level bitmap. Each set bit
   * whose frame has a level updates that level's status and adds a crosspoint event carrying the
   * level id.
   */
  private void handleSystemTakeStatus(Collection coll, byte[] command, int i) {
    int srcHigh = makeInt(command[i]);
    int srcLow = makeInt(command[i + 1]);
    int destHigh = makeInt(command[i + 2]);
    int destLow = makeInt(command[i + 3]);
    i += 4;
    
    int src = (srcHigh << 8) + srcLow;
    // Disconnection is recorded as -1 so it can be compared with the cached status.
    if (src == DISCONNECTED) {
      src = -1;
    } 

    int dst = (destHigh << 8) + destLow;
    
    for (int levelByteIndex = 0; levelByteIndex < 4; levelByteIndex++) {
      int levelByte = makeInt(command[i + levelByteIndex]);

      for (int k = 0; k < 8; k++) {
        if ((levelByte & (1 << k)) != 0) {
          // Byte 0 holds frames 24 to 31 and byte 3 holds frames 0 to 7; bit 1 of byte 2 gives 8 *
          // 1 + 1 = 9.
          int frameId = (8 * (3 - levelByteIndex)) + k;
          PhysicalLevel level = getLevelByFrame(frameId);
          if (level != null) {

            // check if there is a level change for a crosspoint
            if (level.getDestStatus(dst) != src) {
              if (log.isDebugEnabled()) {
                log.debug("handleTakeResponse - source " + src + ", destination " + dst + " level " + frameId);
              }
            }

            // this needs to be set for the router to get info back
            level.setDestStatus(src, dst);

            // prepare the command to be sent as an event
            coll.add(new CrosspointCommandImpl(src, dst, level.getLevelId()));
          }
        }
      }
    }
  }

  /**
   * After the 2-byte start destination and 2-byte count, each destination takes 64 bytes, one
   * 2-byte source for each of frames 0 to 31, in frame order. With start 0, destination 1 and
   * frame 2, the source sits at startIndex + 4 + 64 + 4 = startIndex + 72.
   */
  private void handleGetMatrixResponse(Collection coll, byte[] command,
      int startIndex) {
    int startDestHigh = makeInt(command[startIndex]);
    int startDestLow = makeInt(command[startIndex + 1]);
    int numDestsHigh = makeInt(command[startIndex + 2]);
    int numDestsLow = makeInt(command[startIndex + 3]);
    int sourceIndex = startIndex + 4;

    int startDest = (startDestHigh << 8) + startDestLow;
    int numDests = (numDestsHigh << 8) + numDestsLow;

    for (int dest = startDest; dest < (startDest + numDests); dest++) {
      // Stops at the first destination beyond the configured count, ignoring the rest of the
      // reply.
      if (dest >= getNumberOfDestinations()) {
        log.warn("handleGetMatrixResponse - destination " + dest + " is not configured");
        return;
      }
      // we have 2 bytes for the source
      for (int frame = 0; frame <= MAX_LEVEL; frame++) {
        PhysicalLevel level = m_levelsArray[frame];
        if (level != null) {
          int src = (makeInt(command[sourceIndex]) << 8) + makeInt(command[sourceIndex + 1]);
          
          if (src == DISCONNECTED) {
            src = -1;
          } 

          // check if there is a level change for a crosspoint
          if (level.getDestStatus(dest) != src) {
            if (log.isDebugEnabled()) {
              log.debug("handleGetMatrixResponse - destination " + dest + ", source " + src + ", level " + frame);
            }
          }

          // this needs to be set for the router to get info back
          level.setDestStatus(src, dest);

          // prepare the command to be sent as an event
          coll.add(new CrosspointCommandImpl(src, dest, level.getLevelId()));
        }

        // Advances for every frame, configured or not, so the slots keep their fixed positions.
        sourceIndex += 2;
      }
    }
  }

  /**
   * Copies from beginIndex to the end of the array.
   */
  private byte[] substring(byte[] message, int beginIndex) {
    return substring(message, beginIndex, message.length);
  }

  private byte[] substring(byte[] message, int beginIndex, int endIndex) {
    byte[] result = new byte[endIndex - beginIndex];
    System.arraycopy(message, beginIndex, result, 0, result.length);
    return result;
  }

  /**
   * Returns the same array when no header is needed, otherwise a new array with the header in
   * front.
   */
  private byte[] withExtraHeader(byte[] message) {
    if (!m_extraHeaderRequired) {
      return message;
    }
    byte[] result = new byte[m_packetExtraHeader.length + message.length];
    System.arraycopy(m_packetExtraHeader, 0, result, 0, m_packetExtraHeader.length);
    System.arraycopy(message, 0, result, m_packetExtraHeader.length, message.length);
    return result;
  }

  /**
   * Bytes left over from a chunk that ended mid-packet; handleOneCommand prepends them to the next
   * chunk. Only the Dispatcher thread reaches this field.
   */
  private byte[] incompleteCommand = null;

  /**
   * Walks the chunk packet by packet. Bad interface or padding bytes are skipped one at a time to
   * resynchronize, a truncated packet is saved for the next chunk, and a bad checksum skips the
   * packet by its declared length. Crosspoint events from the whole chunk are delivered together
   * at the end.
   */
  private void handleOneCommand(byte[] command) {
    if (log.isDebugEnabled()) {
      log.debug("handleOneCommand - " + getStringMessage(command));
    }

    if (incompleteCommand != null) {
      // The saved remainder is combined with the new chunk and then cleared, so it is used only
      // once.
      command = merge(incompleteCommand, command);
      if (log.isDebugEnabled()) {
        log.debug("handleOneCommand - merged command: " + getStringMessage(command));
      }
      incompleteCommand = null;
    }

    int i = 0;
    Collection mainBatch = new LinkedList();

    do {
      if (m_extraHeaderRequired) {
        // Bytes before the next extra header are discarded; if none is found, everything from i on
        // is kept in case the header is split across chunks.
        int index = indexOf(command, m_packetExtraHeader, i);
        if (index == -1) {
          incompleteCommand = substring(command, i);
          log.warn("handleOneCommand - the extra header was not found in message " + getStringMessage(incompleteCommand));
          // keep the remaining data, the next packet might complete it
          break;
        }
        i = index;
        i += m_packetExtraHeader.length;
      }

      // check the minimal length of the packet
      if (i + PACKET_HEADER_LENGTH > command.length) {
        // With the extra header in use, the remainder is kept from the start of the header so the
        // search finds it again after merging.
        incompleteCommand = substring(command, m_extraHeaderRequired ? i - m_packetExtraHeader.length : i);
        log.warn("handleOneCommand - incomplete packet header: " + getStringMessage(incompleteCommand));
        // need to complete the command...
        break;
      }

      byte interfaceValue = command[i];
      byte receivedCommandID = command[i + 1];
      byte dataChecksum = command[i + 2];
      byte padding = command[i + 3];
      byte dataLengthHi = command[i + 4]; // data length in bytes
      byte dataLengthLow = command[i + 5]; // data length in bytes

      if ((interfaceValue == DEFAULT_INTERFACE)
          || (interfaceValue == SYSTEM_INTERFACE)
          || (interfaceValue == VERBOSITY_INTERFACE)
          || (interfaceValue == PING_INTERFACE)) {
        if (padding != PADDING) {
          // padding has some problem, let's skip it
          log.warn("handleOneCommand - padding is not 0: " + padding);
          i++;
        } else {
          // we have a valid interface, but we need to verify the checksum...
          // first of all, get the length of the data to which we need to verify
          // the checksum
          int dataLength = (makeInt(dataLengthHi) << 8) + makeInt(dataLengthLow);
          // The declared data runs past the chunk, so the packet is kept whole and parsed once the
          // rest arrives.
          if (i + PACKET_HEADER_LENGTH + dataLength > command.length) {
            incompleteCommand = substring(command, m_extraHeaderRequired ? i - m_packetExtraHeader.length : i);
            log.warn("handleOneCommand - incomplete data: " + getStringMessage(incompleteCommand));
            break; // need to complete the command...
          }

          // Same byte sum used when sending, taken over the data bytes only.
          byte sum = calculateChecksum(command, i + PACKET_HEADER_LENGTH, i + PACKET_HEADER_LENGTH + dataLength - 1);

          if (sum == dataChecksum) {

            if (interfaceValue == DEFAULT_INTERFACE) {
              // data is valid, check the command
              Collection currentBatch = new LinkedList();
              if (receivedCommandID == TAKE_RESPONSE) {
                // if we sent a command to Take MULTIPLE sources to MULTIPLE 
                // destinations, we can not be sure which take corresponds...
                m_handler.setWaitState(0);
                log.debug("handleOneCommand - take response received");
              } else if (receivedCommandID == SYSTEM_TAKE_STATUS) {
                handleSystemTakeStatus(currentBatch, command, i + PACKET_HEADER_LENGTH);
              } else if (receivedCommandID == GET_MATRIX_RESPONSE) {
                m_handler.setWaitState(0);
                handleGetMatrixResponse(currentBatch, command, (i + PACKET_HEADER_LENGTH));
              } else {
                if (log.isDebugEnabled()) {
                  log.debug("handleOneCommand - unsupported command 0x" + Integer.toHexString(receivedCommandID & 0xFF) + " for interface 0x" + Integer.toHexString(interfaceValue));
                }
              }

              // Events are collected across all packets in the chunk and delivered in one call to
              // handleCrosspointBatch.
              mainBatch.addAll(currentBatch);
            } else if (interfaceValue == SYSTEM_INTERFACE) {
              if (receivedCommandID == GET_DEVICE_TABLE_RESPONSE) {
                m_handler.setWaitState(0);
                handleGetDeviceTableResponse(command, i + PACKET_HEADER_LENGTH);
              } else {
                if (log.isDebugEnabled()) {
                  log.debug("handleOneCommand - unsupported command 0x" + Integer.toHexString(receivedCommandID & 0xFF) + " for interface 0x" + Integer.toHexString(interfaceValue));
                }
              }
            } else if (interfaceValue == VERBOSITY_INTERFACE) {
              if (receivedCommandID == VERBOSITY_RESPONSE) {
                m_handler.setWaitState(0);
                handleVerbosityResponse(command, i + PACKET_HEADER_LENGTH);            
              } else {
                if (log.isDebugEnabled()) {
                  log.debug("handleOneCommand - unsupported command 0x" + Integer.toHexString(receivedCommandID & 0xFF) + " for interface 0x" + Integer.toHexString(interfaceValue));
                }
              }              
            } else if (interfaceValue == PING_INTERFACE) {
              if (receivedCommandID == PING_RESPONSE) {
                m_handler.setWaitState(0);
              } else {
                if (log.isDebugEnabled()) {
                  log.debug("handleOneCommand - unsupported command 0x" + Integer.toHexString(receivedCommandID & 0xFF) + " for interface 0x" + Integer.toHexString(interfaceValue));
                }
              }
            } else {
              if (log.isDebugEnabled()) {
                log.debug("handleOneCommand - unsupported command 0x" + Integer.toHexString(receivedCommandID & 0xFF) + " for interface 0x" + Integer.toHexString(interfaceValue));
              }
            }
          } else {
            log.warn("handleOneCommand - invalid checksum. should be " + sum + ", but got " + dataChecksum + " for message " + getStringMessage(command));
          }

          // Steps over the header and data, whether or not the checksum matched.
          i += PACKET_HEADER_LENGTH + dataLength;
        }
      } else {
        log.warn("handleOneCommand - invalid interface (HEX): " + Integer.toHexString(interfaceValue));
        i++;
      }

    } while (i < command.length);

    handleCrosspointBatch(mainBatch);
  }

  /**
   * Reads the table type from the second data byte, a 2-byte index, and an 11-byte name decoded
   * with the platform default charset and trimmed; the first data byte is not read.
   */
  private void handleGetDeviceTableResponse(byte[] command, int startIndex) {
    byte tableType = command[startIndex + 1];
    int indexHigh = makeInt(command[startIndex + 2]);
    int indexLow = makeInt(command[startIndex + 3]);
    int index = (indexHigh << 8) + indexLow;
    
    String name = new String(command, startIndex + 4, 11).trim();
    
    if (log.isDebugEnabled()) {
      log.debug("handleGetDeviceTableResponse - type: " + tableType + ", index " + index + ", name " + name);
    }
    
    switch (tableType) {
      case SOURCE_TABLE: 
        handleSourceTableEntry(index, name);
        break;
      case DESTINATION_TABLE: 
        handleDestinationTableEntry(index, name);
        break;
      default: 
        log.warn("handleGetDeviceTableResponse - unknown table type: " + tableType);
    }
  }

  private void handleSourceTableEntry(int index, String name) {
    // One label event per level id, all sent while holding the RouterManager lock with sending
    // switched on.
    int[] levels = getLevelIds();

    int[] src = new int[] { index };
    String[] label = new String[] { name };

    synchronized (RouterManager.getInstance()) {
      RouterManager.getInstance().setSending(true);
      for (int i = 0; i < levels.length; i++) {
        sendSourceLabelChange(new SourceLabelCommandImpl(src, levels[i], label));
      }
      RouterManager.getInstance().setSending(false);
    }
  }

  private void handleDestinationTableEntry(int index, String name) {
    int[] levels = getLevelIds();

    int[] dest = new int[] { index };
    String[] label = new String[] { name };

    synchronized (RouterManager.getInstance()) {
      RouterManager.getInstance().setSending(true);
      for (int i = 0; i < levels.length; i++) {
        sendDestLabelChange(new DestLabelCommandImpl(dest, levels[i], label));
      }
      RouterManager.getInstance().setSending(false);
    }
  }

  /**
   * Only logs whether the reported level matches VERBOSITY_STATUS_LEVEL; initialization does not
   * depend on it.
   */
  private void handleVerbosityResponse(byte[] command, int startIndex) {
    int verbosityLevelHigh = makeInt(command[startIndex]);
    int verbosityLevelLow = makeInt(command[startIndex + 1]);
    int verbosityLevel = (verbosityLevelHigh << 8) + verbosityLevelLow;
    if (verbosityLevel == VERBOSITY_STATUS_LEVEL) {
      log.info("handleVerbosityResponse - level correctly set: " + verbosityLevel);
    } else {
      log.warn("handleVerbosityResponse - wrong level: " + verbosityLevel);
    }
  }

  protected boolean isAutomaticLabelsUpdateEnabled() {
    return true;
  }
  
  /**
   * Naive search that returns the first position at or after fromIndex where toFind matches, or -1
   * when fewer bytes than the pattern remain.
   */
  private int indexOf(byte[] command, byte[] toFind, int fromIndex) {
    while (fromIndex + toFind.length <= command.length) {
      boolean found = false;
      for (int j = 0; j < toFind.length; j++) {
        found = (command[fromIndex + j] == toFind[j]);
        if (!found) {
          break;
        }
      }

      if (found) {
        return fromIndex;
      }

      fromIndex++;
    }
    return -1;
  }

  /**
   * Delivers events under the RouterManager lock. A disabled level is enabled on its first
   * crosspoint, with a level-state event sent before the crosspoint.
   */
  private void handleCrosspointBatch(Collection batch) {
    if (batch.isEmpty()) {
      return;
    }
      
    synchronized (RouterManager.getInstance()) {
      Iterator iter = batch.iterator();        
      RouterManager.getInstance().setSending(true);
      while (iter.hasNext()) {
        CrosspointCommand cp = (CrosspointCommand) iter.next();
        PhysicalLevel level = null;
        synchronized (m_levels) {
          level = (PhysicalLevel) getLevel(cp.getLevel());
        }
        if (!level.isEnabled()) {
          level.setEnabled(true);
          sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
          log.info("handleCrosspointBatch -  Level " + level.getLevelName() + " " + level.getFrameId() + " enabled");
        }
        level.markUpdated();
        RouterManager.getInstance().handleCrosspoint(cp);
      }
      RouterManager.getInstance().setSending(false);
    }
  }

  /**
   * Each sent command cancels the pending ping and schedules a single new one PING_DELAY ms later,
   * so a ping goes out only after that much idle time. The timer thread is created on first use.
   */
  public void handleLastCommandSent(byte[] msg) {
    super.handleLastCommandSent(msg);

    // if we have specified ping support, start the ping timer
    if (PING_DELAY > 0) {
      if (pingTimer == null) {
        pingTimer = new Timer(getName() + " Ping Thread");
      }
      
      if (pingTask != null) {
        pingTask.cancel();
      }

      if (pingMessage == null) {
        pingMessage = new byte[] {
          PING_INTERFACE,
          PING_COMMAND,
          PADDING,
          PADDING,
          PADDING,
          PADDING
        };          
      }
      
      pingTask = new TimerTask() {    
        public void run() {        
          m_handler.submitMessage(pingMessage);
        }    
      };

      pingTimer.schedule(pingTask, PING_DELAY);      
    }
  }

  /**
   * A queue between the receiving thread and parsing: handleBitstream only appends, and this
   * thread parses chunks one at a time in arrival order.
   */
  class Dispatcher extends Thread {
    private volatile boolean running;
    private LinkedList m_buffer = new LinkedList();

    public void addCommand(byte[] command) {
      synchronized (m_buffer) {
        m_buffer.add(command);
        m_buffer.notify();
      }
    }

    public void run() {
      running = true;

      while (running) {
        try {
          byte[] command = null;

          synchronized (m_buffer) {
            // The loop guards against spurious wakeups and exits the wait when stopit clears the
            // flag.
            while ((m_buffer.size() == 0) && (running)) {
              m_buffer.wait();
            }

            // re-check the status of the running flag
            if (!running) {
              // Chunks still queued at stop time are discarded unparsed.
              m_buffer.clear();
              return;
            }
            command = (byte[]) m_buffer.getFirst();
            m_buffer.removeFirst();
          }

          try {
            // A failure while parsing one chunk is logged, and the thread goes on with the next.
            handleOneCommand(command);
          } catch (Exception e) {
            log.error("Dispatcher.run", e);
          }
        } catch (InterruptedException e) {
          // don't do anything
        }
      }
      m_buffer.clear();
    }

    /**
     * Clears the flag first, then notifies under the buffer lock, so a waiting thread wakes, sees
     * the flag and returns.
     */
    public void stopit() {
      running = false;
      synchronized (m_buffer) {
        m_buffer.notify();
      }
    }

  }

  /**
   * Must be called before replies are parsed. A Java thread can be started only once, so calling
   * start again after stop throws IllegalThreadStateException.
   */
  public void start() {
    m_dispatcher.start();
  }

  public void stop() {
    // Stops parsing before the superclass shuts down.
    m_dispatcher.stopit();
    super.stop();
  }

}
