package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.parser.spi.Scte104InfoPacket.Scte104DataOperation;
import com.briberia.monako.parser.spi.Scte104PacketManager.Scte104CommandType;
import com.briberia.monako.parser.spi.Scte104PacketManager.Scte104TimestampType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes SCTE 104 messages from a ByteBuffer, always reading big-endian fields in wire order, and
 * hands each result, or null when rejected, to the packet manager.
 */
public class Scte104Parser implements Scte104ParserInterface {

	private final Log log = LogFactory.getLog(Scte104Parser.class);
	/**
	 * Size of the one leading byte (duplicate flag) that comes before the message; the
	 * single-operation size check subtracts it from the absolute position.
	 */
	public static final int SCTE_104_PACKET_START_OFFSET = 1;
	private Scte104PacketManager scte104PacketManager = new Scte104PacketManager();
		
	/**
	 * Main method to parse the Scte104 Protocol. Checks whether the packet is a
	 * multiple operation or a single operation message and parses it accordingly.
	 * If the buffer is too short, the packet is logged and rejected.
	 * Fills a Scte104InfoPacket with the parsed Scte104 data and provides it to the packet
	 * manager (null if it was rejected).
	 * 
	 * @param buffer the ByteBuffer containing the Scte104 data to be parsed, starting with the 
	 * duplicate flag and type 
	 * @param timestamp the timestamp of the SCTE 104 packet
	 */
	public void parse(ByteBuffer buffer, long timestamp) {
		
		int initialPos = buffer.position();
		Scte104InfoPacket scte104InfoPacket = new Scte104InfoPacket();
		// Only the lowest bit of the leading byte is checked; comparing with 1 works only because
		// bit 0 is masked.
		scte104InfoPacket.setDuplicate((getBitValue(buffer.get(), 0) == 1));
		
		// This read and the flag read are outside the try, so a buffer under 3 bytes throws to the
		// caller and the manager is not called.
		short firstMsgField = buffer.getShort();

		try {

			// We have a multiple operation packet (opID 0xFFFF)
			if (firstMsgField == -1) {
				
				// Header read below, in order: protocol version, AS index, message number and DPI
				// PID index (5 bytes), SCTE 35 version (1), then time_type plus 0, 2, 4 or 6
				// timestamp bytes.
				scte104InfoPacket.setTotalMessageSize(buffer.getShort());
				
				// Fill Scte104InfoPacket with parsed data
				readAs_DpiResponse(buffer, scte104InfoPacket);
				scte104InfoPacket.setScte35_protocol_version(buffer.get());
				parseTimestamp(buffer, scte104InfoPacket);

				// A signed byte: a count of 0x80 or more becomes negative, so the loop runs zero
				// times.
				int numberOfOperations = buffer.get();
				scte104InfoPacket.setNum_ops((byte) numberOfOperations);

				for (int i = 0; i < numberOfOperations; i++) {
					// Each SCTE command in the Scte104InfoPacket is represented by a Scte104DataOperation
					// object that has a list of operation fields holding the actual data. Parsing is done
					// here in two steps. First, the op ID and len are sent to the packet and signal the
					// operation to create. Then, depending on the operation ID, the specific operation
					// parsing method is called and will fill the operation fields for the corresponding command.
					short operationID = buffer.getShort();
					// Signed short; a declared length of 0x8000 or more is negative and makes
					// parseOperation reject the whole packet.
					short dataLength = buffer.getShort();
					Scte104DataOperation operation = scte104InfoPacket.setDataOperation(operationID, dataLength);
					parseOperation(Scte104CommandType.valueOf(operationID), buffer, operation);
				}
			} else {
				// Single operation
				short totalMessageSize = buffer.getShort();
				scte104InfoPacket.setTotalMessageSize(totalMessageSize);
				scte104InfoPacket.setResult(buffer.getShort());
				scte104InfoPacket.setResult_extension(buffer.getShort());
				readAs_DpiResponse(buffer, scte104InfoPacket);

				if (Scte104CommandType.valueOf(firstMsgField).equals(
						Scte104CommandType.KEEP_ALIVE_REQUEST)) {
					// Assumes the buffer started at position 0. Example: header ends at position
					// 14, so 13 bytes are consumed; with a total size of 13 there is no timestamp
					// to read.
					if (buffer.position() -  Scte104Parser.SCTE_104_PACKET_START_OFFSET != totalMessageSize) {
						parseTimestamp(buffer, scte104InfoPacket);
					}
				} else {
					// SpliceXX command, not implemented.
					log.info("Unhandled single operation type : " + firstMsgField);
				}
			}
		} catch (BufferUnderflowException e) {
			log.error("Buffer too short, won't parse.", e);
			
			// We don't have the whole packet in the buffer
			if (log.isInfoEnabled()) {
				byte array[] = new byte[buffer.limit()];
				buffer.position(initialPos); // Restarting from beginning
				log.info(scte104InfoPacket);
				log.info("Packet = " + toHex(array));
			}
			// We reject this info packet.
			scte104InfoPacket = null;
		}

		// Called on every parse that gets past the first 3 bytes, including rejected ones, which
		// pass null.
		scte104PacketManager.setScte104InfoPacket(scte104InfoPacket);
	}

	/**
	 * Dispatch a serie of parsing calls depending on the operation type
	 * Prints a log element to signal what operation we are currently parsing
	 * 
	 * @param type the operation type value as Scte104CommandType enum, which has been read
	 * from the 2 first bytes of an operation
	 * @param buffer the ByteBuffer containing the Scte104 data to be parsed, positioned at
	 * the data of the operation
	 * @param scte104Operation the Scte104DataOperation which is being filled while parsing
	 */
	private void parseOperation(Scte104CommandType type, ByteBuffer buffer, Scte104DataOperation scte104Operation)
			throws BufferUnderflowException {
		
		log.info("Operation ID: " + type.name());
		int initialPos = buffer.position();

		switch (type) {
			case SPLICE_REQUEST_DATA:
				parseSpliceRequestData(buffer, scte104Operation);
				break;
				
			case TIME_SIGNAL_REQUEST_DATA:
				parseTimeSignalRequestData(buffer, scte104Operation);
				break;
				
			case INSERT_AVAIL_DESCRIPTOR_REQUEST_DATA:
				parseAvailDescriptorRequestData(buffer, scte104Operation);
				break;
				
			case INSERT_SEGMENTATION_DESCRIPTOR_REQUEST_DATA:
				parseSegmentationDescriptorRequestData(buffer, scte104Operation);
				break;
				
			case INSERT_DTMF_REQUEST_DATA:
				parseDTMFDescriptorRequestData(buffer, scte104Operation);
				break;
				
			default:
				parseUnsupportedCommand(buffer, scte104Operation);
				break;
		}
		
		// The per-type parser may read fewer or more bytes than declared; the declared length wins
		// and the position is moved to the end of the declared operation so the next one starts in
		// the right place.
		int currentPos = buffer.position();
		short opLength = scte104Operation.getData_length();
		// Parsing error. we will skip the operation.
		if (currentPos - initialPos != opLength) {
			log.error("Operation length and parsing length mismatch. " + scte104Operation.toString() + " Parsing length = " + 
						(currentPos - initialPos));
			// A negative or out-of-buffer declared length cannot be resynchronised, so it is
			// reported as underflow and parse drops the packet.
			if (opLength < 0 || opLength > buffer.limit() - initialPos) {
				throw new BufferUnderflowException();
			}
			if (log.isInfoEnabled()) {
				byte array[] = new byte[scte104Operation.getData_length()];
				// Dumping the buffer for the operation
				buffer.position(initialPos);
				buffer.get(array);
				log.info("Operation buffer = " + toHex(array));
			}
			buffer.position(initialPos + scte104Operation.getData_length());
		}
	}
	
	private void parseSpliceRequestData(ByteBuffer buffer, Scte104DataOperation scte104Operation)
			throws BufferUnderflowException {
	
		scte104Operation.setOperationField(Scte104PacketConstants.SPLICE_INSERT_TYPE, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.SPLICE_EVENT_ID, buffer.getInt());
		scte104Operation.setOperationField(Scte104PacketConstants.UNIQUE_PROGRAM_ID, buffer.getShort());
		scte104Operation.setOperationField(Scte104PacketConstants.PRE_ROLL_TIME, buffer.getShort());
		scte104Operation.setOperationField(Scte104PacketConstants.BREAK_DURATION, buffer.getShort());
		scte104Operation.setOperationField(Scte104PacketConstants.AVAIL_NUM, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.AVAIL_EXPECTED, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.AUTO_RETURN_FLAG, buffer.get());
	}
	
	private void parseTimeSignalRequestData(ByteBuffer buffer, Scte104DataOperation scte104Operation) {
		scte104Operation.setOperationField(Scte104PacketConstants.PRE_ROLL_TIME, buffer.getShort());
	}
	
	private void parseAvailDescriptorRequestData(ByteBuffer buffer, Scte104DataOperation scte104Operation) {
		
		byte num_avail = buffer.get();
		// The count is a signed byte: negative or too large for the remaining bytes is rejected.
		// Example: 3 avails need 12 bytes.
		checkLength(buffer, num_avail * 4);
		
		scte104Operation.setOperationField(Scte104PacketConstants.NUM_PROVIDER_AVAILS, num_avail);
		
		// The IntBuffer view shares content with the source buffer rather than copying it.
		scte104Operation.setOperationField(Scte104PacketConstants.PROVIDER_AVAILS_ID, 
				buffer.slice().asIntBuffer().limit(num_avail));
		
		// Advance the buffer by the size we did not parse.
		buffer.position(buffer.position() + (num_avail * 4));
	}
	
	private void parseDTMFDescriptorRequestData(ByteBuffer buffer, Scte104DataOperation scte104Operation) {
		scte104Operation.setOperationField(Scte104PacketConstants.DTMF_PRE_ROLL_TIME, buffer.get());
		byte dtmfLength = buffer.get(); 
		// A length of 0x80 or more reads as negative and is rejected here.
		checkLength(buffer, dtmfLength);
		scte104Operation.setOperationField(Scte104PacketConstants.DTMF_LENGTH, dtmfLength);
		scte104Operation.setOperationField(Scte104PacketConstants.DTMF_CHAR, 
											buffer.slice().limit(dtmfLength));
		
		// Advance the buffer by the size we did not parse.
		buffer.position(buffer.position() + (dtmfLength));
	}
	
	private void parseSegmentationDescriptorRequestData(ByteBuffer buffer,
			Scte104DataOperation scte104Operation) {
		
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_EVENT_ID, buffer.getInt());
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_EVENT_CANCELATION_INDICATOR, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.DURATION, buffer.getShort());
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_UPID_TYPE, buffer.get());
				
		byte upidLength = buffer.get();		
		// A length of 0x80 or more reads as negative and is rejected here; the nine single-byte
		// fields follow the UPID.
		checkLength(buffer, upidLength);
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_UPID_LENGTH, upidLength);
		
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_UPID, 
								buffer.slice().limit(upidLength));
		
		// Advance the buffer by the size we did not parse.
		buffer.position(buffer.position() + (upidLength));

		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTATION_TYPE_ID, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENT_NUM, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.SEGMENTS_EXPECTED, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.DURATION_EXTENSION_FRAMES, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.DELIVERY_NOT_RESTRICTED_FLAG, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.WEB_DELIVERY_ALLOWED_FLAG, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.NO_REGIONAL_BLACKOUT_FLAG, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.ARCHIVE_ALLOWED_FLAG, buffer.get());
		scte104Operation.setOperationField(Scte104PacketConstants.DEVICE_RESTRICTIONS, buffer.get());
	}
	
	/**
	 * Stores the raw bytes of an unsupported operation and skips over them.
	 */
	void parseUnsupportedCommand(ByteBuffer buffer, Scte104DataOperation scte104Operation) {

		// Consumes exactly the declared length, so parseOperation never sees a mismatch for this
		// type.
		short opLength = scte104Operation.getData_length();
		checkLength(buffer, opLength);
		scte104Operation.setOperationField(
				Scte104PacketConstants.UNSUPPORTED_MESSAGE,
				buffer.slice().limit(opLength));

		// Advance the buffer by the size we did not parse.
		buffer.position(buffer.position() + (opLength));
	}
	
	private void parseTimestamp(ByteBuffer buffer, Scte104InfoPacket scte104InfoPacket) {
		
		byte time_type = buffer.get();
		scte104InfoPacket.setTime_type(time_type);
		
		// Payload sizes: UTC 6 bytes, VITC 4, GPI 2. Any other type reads nothing more, so the
		// next fields start right after time_type.
		switch (Scte104TimestampType.valueOf(time_type)) {
		
			case UTC:
				scte104InfoPacket.setUtc_seconds(buffer.getInt());
				scte104InfoPacket.setUtc_microseconds(buffer.getShort());
				break;
				
			case VITC:
				scte104InfoPacket.setHours(buffer.get());
				scte104InfoPacket.setMinutes(buffer.get());
				scte104InfoPacket.setSeconds(buffer.get());
				scte104InfoPacket.setFrames(buffer.get());
				break;
				
			case GPI:
				scte104InfoPacket.setGpi_number(buffer.get());
				scte104InfoPacket.setGpi_edge(buffer.get());
				break;
				
			default: 
				log.error("Unsupported timestamp type: " + time_type);
		}
	}
	
	private void readAs_DpiResponse(ByteBuffer buffer, Scte104InfoPacket scte104InfoPacket) {
		
		scte104InfoPacket.setProtocol_version(buffer.get());
		scte104InfoPacket.setAs_index(buffer.get());
		scte104InfoPacket.setMessage_number(buffer.get());
		scte104InfoPacket.setDpi_pid_index(buffer.getShort());
	}
	
	/**
	 * Read a specific bit from a byte value 
	 * @param value the byte in which we want to access a bit
	 * @param pos the position of the bit that we want to read
	 * @return the masked bit, still at its position (non-zero if set)
	 */
	private int getBitValue(byte value, int pos) {
		// Returns the bit in place, not shifted: bit 3 set gives 8, not 1.
		return value & (1 << pos);
	}	
	
	/**
	 * Passes the SCTE 104 message to the packet manager.
	 * 
	 * @param newData the SCTE 104 message to process
	 */
	public void processScte104Data(Scte104Data newData, long timestamp) {
		scte104PacketManager.processScte104Data(newData, timestamp);
	}
	
	/**
	 * Lets the packet manager handle packets that have timed out.
	 */
	public void processTimeouts(Scte104Data newData, long timestamp) {
		scte104PacketManager.processTimeouts(newData, timestamp);
	}
	
	public void reset(Scte104Data newData, long timestamp) {
		scte104PacketManager.reset(newData, timestamp);
	}
	
	/**
	 * @return the scte104PacketManager
	 */
	public Scte104PacketManager getScte104PacketManager() {
		return scte104PacketManager;
	}
	

	/**
	 * @param scte104PacketManager the scte104PacketManager to set
	 */
	public void setScte104PacketManager(Scte104PacketManager scte104PacketManager) {
		this.scte104PacketManager = scte104PacketManager;
	}

	private static void checkLength(ByteBuffer buffer, int length) {
		if (length < 0 || length > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
	}

	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < buffer.length; i++) {
			// Masking stops sign extension: byte -1 prints as "ff,". Every byte, including the
			// last, is followed by a comma.
			sb.append(String.format("%02x,", buffer[i] & 0xff));
		}

		return sb.toString();
	}
}
