package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.Scte104Data;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles to process the SCTE104 data packets.
 */
public class Scte104PacketManager {

    private final Log log = LogFactory.getLog(Scte104PacketManager.class);
    
    public static enum Scte104CommandType {
        
        /**
         * The second argument is a minimum length. The handlers shown here read fields without
         * checking it.
         */
        KEEP_ALIVE_REQUEST((short)0x0003, (short) 1),
        SPLICE_REQUEST_DATA((short)0x0101, (short) 14),
        SPLICE_NULL_REQUEST_DATA((short)0x0102, (short)0),
        TIME_SIGNAL_REQUEST_DATA((short)0x0104, (short)2),
        INSERT_AVAIL_DESCRIPTOR_REQUEST_DATA((short)0x010A, (short)1),
        INSERT_DTMF_REQUEST_DATA((short)0x0109, (short)2),
        INSERT_SEGMENTATION_DESCRIPTOR_REQUEST_DATA((short)0x010B, (short)18),
        UNSUPPORTED_COMMAND((short)0xFFFF, (short)0);
        
        short type;
        short minLength;
        
        Scte104CommandType(short type, short minLength) {
            this.type = type;
            this.minLength = minLength;
        }
        
        public short getType() {
            return type;
        }
        
        public short getMinLength() {
            return minLength;
        }
        
        public static Scte104CommandType valueOf(short type) {
            // Linear scan over the constants. Any unlisted ID maps to UNSUPPORTED_COMMAND, and so
            // does an incoming 0xFFFF, since (short)0xFFFF is -1.
            for( Scte104CommandType commandeType : Scte104CommandType.values() ) {
                if(commandeType.getType() == type)
                    return commandeType;
            }
            
            return UNSUPPORTED_COMMAND;
        }
    }
    
    public static enum Scte104SpliceInsertType {
        
        RESERVED,
        START_NORMAL,
        START_IMMEDIATE,
        END_NORMAL,
        END_IMMEDIATE,
        CANCEL;
        
        /**
         * Cache of converted values
         */
        private static final Scte104SpliceInsertType[] values = values();
        
        /**
         * Returns the enum for a byte value.
         * 
         * @param type A byte value for the ENUM type
         * @return The ENUM as a {@link Scte104SpliceInsertType}
         */
        public static Scte104SpliceInsertType valueOf(byte type) {
            try {
                // The wire value is used as the ordinal, so the constant order must stay as
                // declared. Values 6 and above, and negative bytes (a byte above 0x7F), throw
                // ArrayIndexOutOfBoundsException and decode as RESERVED.
                return values[type];
            } catch(IndexOutOfBoundsException e) {
                return RESERVED;
            }
        }
        
        /**
         * If the type is marked as immediate.
         * 
         * @return True if the type is immediate, false otherwise
         */
        public boolean isImmediate() {
            return (this == START_IMMEDIATE || this == END_IMMEDIATE);
        }
        
        /**
         * If it is marked as a splice start
         * 
         * @return True is the type is a splice start
         */
        public boolean isSpliceStart() {
            return (this == START_NORMAL || this == START_IMMEDIATE);
        }
    }
    
    public static enum Scte104TimestampType {
        
        IMMEDIATE,
        UTC,
        VITC,
        GPI;
        
        /**
         * Cache of converted values
         */
        private static final Scte104TimestampType[] values = values();
        
        /**
         * Returns the enum for a byte value.
         * 
         * @param type A byte value for the ENUM type
         * @return The ENUM as a {@link Scte104TimestampType}
         */
        public static Scte104TimestampType valueOf(byte type) {
            try {
                // The ordinal is the wire value (0 IMMEDIATE, 1 UTC, 2 VITC, 3 GPI), so the order
                // must stay fixed. Any other value, including negative bytes, falls back to
                // IMMEDIATE.
                return values[type];
            } catch(IndexOutOfBoundsException e) {
                return IMMEDIATE;
            }
        }
    }
    
    /**
     * 0 means no packet time yet. processTimeouts replaces it on its first call after construction
     * or reset.
     */
    private long lastPacketSystemTime = 0L;
    private boolean scte104Activated = false;
    
    /**
     * Holds the latest reception time per command type, in milliseconds since the epoch. It is
     * read and pruned by processTimeouts.
     */
    private Map<Scte104CommandType, Long> scte104CommandMap = new HashMap<>();
        
    private Scte104InfoPacket scte104InfoPacket;

    /**
     * Gets the SCTE104 packet info.
     * 
     * @return The scte104 info packet object
     */
    public Scte104InfoPacket getScte104InfoPacket() {
        return scte104InfoPacket;
    }
    
    /**
     * Sets the info packet object.
     * 
     * @param scte104InfoPacket The info packet object
     */
    public void setScte104InfoPacket(Scte104InfoPacket scte104InfoPacket) {
        this.scte104InfoPacket = scte104InfoPacket;
    }
    
    /**
     * Updates the data packet information.
     * 
     * @param newData The new data packet object being created
     * @param timestamp The timestamp of the current frame (not used)
     */
    public void processScte104Data(Scte104Data newData, long timestamp) {
        
        // Without an info packet nothing is updated, including lastPacketSystemTime, so the loss
        // timeout keeps running.
        if(scte104InfoPacket == null) {
            log.info("No scte104 info packet to process.");
            return;
        }
        
        long packetReceivedSystemTime = System.currentTimeMillis();
        scte104InfoPacket.setPacketReceivedTime(packetReceivedSystemTime);
        // This must be set before the operations are handled, because processSpliceReceivedStatus
        // formats its Time field from it.
        lastPacketSystemTime = packetReceivedSystemTime;
        
        // We have data (only time out after packet info is received once)
        newData.setScte104Presence((byte) 0);
        processTimestampInfo(newData);
        
        // The try wraps the whole loop, so an encoding failure stops the remaining operations.
        // Their status and map times are then not recorded for this packet.
        try {
        
        for(Scte104InfoPacket.Scte104DataOperation operation : scte104InfoPacket.getDataOperations()) {
            
            Scte104CommandType command = Scte104CommandType.valueOf(operation.getOperationID());
            
            if(command.equals(Scte104CommandType.SPLICE_REQUEST_DATA)) {
                newData.setSpliceReceivedStatus((byte) 1);
                processSpliceReceivedStatus(newData, operation);
            } else if(command.equals(Scte104CommandType.SPLICE_NULL_REQUEST_DATA)) { 
                newData.setSpliceNullReceivedStatus((byte) 1);
            } else if(command.equals(Scte104CommandType.TIME_SIGNAL_REQUEST_DATA)) {
                newData.setTimeSignalReceivedStatus((byte) 1);
                processTimeSignal(newData, operation);
            } else if(command.equals(Scte104CommandType.UNSUPPORTED_COMMAND)) {
                newData.setUnsupportedReceivedStatus((byte) 1);
                processUnsupportedCommand(newData, operation);
            } else if(command.equals(Scte104CommandType.INSERT_AVAIL_DESCRIPTOR_REQUEST_DATA)) { 
                processAvailDescriptor(newData, operation);
            } else if(command.equals(Scte104CommandType.INSERT_DTMF_REQUEST_DATA)) { 
                processDtmfDescriptor(newData, operation);
            } else if(command.equals(Scte104CommandType.INSERT_SEGMENTATION_DESCRIPTOR_REQUEST_DATA)) { 
                processSegmentationDescriptor(newData, operation);
            }
            
            // The map keeps only the latest reception time per command type. A repeated command
            // overwrites it and restarts its timeout.
            scte104CommandMap.put(command, packetReceivedSystemTime);
        }
        
        } catch (UnsupportedEncodingException e) {
            log.error("The string encoding has failled", e);
        }
    }
    
    /**
     * Performs timout monotering for the data elements that can be individually managed.
     * 
     * @param newData The data object to write the information to
     * @param timestamp The timestamp of the current frame (not used)
     */
    public void processTimeouts(Scte104Data newData, long timestamp) {
        
        long currentScte104SystemTime = System.currentTimeMillis();
    	
    	// On the first call the loss timer starts from now rather than from 0. Otherwise (now - 0)
    	// would exceed any loss timeout and raise the presence alarm at once.
    	if(!scte104Activated) {
    	    lastPacketSystemTime = currentScte104SystemTime;
    	    activateAllAlarms(newData, true); // Turn all scte104 messges on since the interface is being monitored
    	    scte104Activated = true;
    	}
    	
    	// Check to see if the SCTE104 alarm needs to be triggered, keep the alarm on otherwise
        if((currentScte104SystemTime - lastPacketSystemTime) > newData.getScte104LossTimeout()) {
            newData.setScte104Presence((byte) 1);
        }
        
        // Only the four status-bearing command types are aged here. Descriptor commands stored in
        // the map are skipped and leave it only through reset.
        Iterator<Map.Entry<Scte104CommandType, Long>> iterator = scte104CommandMap.entrySet().iterator();
        
        // Check each SCTE104 messgage type
        while(iterator.hasNext()) {
            Map.Entry<Scte104CommandType, Long> entry = iterator.next();
            
            Scte104CommandType command = entry.getKey(); 
            // Millisecond epoch times, around 1.7e12, are far below 2^53, so the conversion to
            // double is exact.
            double receptionTime = entry.getValue();
            
            if(command.equals(Scte104CommandType.SPLICE_REQUEST_DATA)) { 
                if((currentScte104SystemTime - receptionTime) > newData.getSpliceReceivedTimeout()) {
                    newData.setSpliceReceivedStatus((byte) 0);
                    // The entry is dropped through the iterator, which avoids
                    // ConcurrentModificationException. The status then stays 0 until a new
                    // reception puts the command back in the map.
                    iterator.remove();
                } else
                    newData.setSpliceReceivedStatus((byte) 1);
                
            } else if(command.equals(Scte104CommandType.SPLICE_NULL_REQUEST_DATA)) { 
                if((currentScte104SystemTime - receptionTime) > newData.getSpliceNullTimeout()) {
                    newData.setSpliceNullReceivedStatus((byte) 0);
                    iterator.remove();
                } else
                    newData.setSpliceNullReceivedStatus((byte) 1);
                
            } else if(command.equals(Scte104CommandType.TIME_SIGNAL_REQUEST_DATA)) {
                if((currentScte104SystemTime - receptionTime) > newData.getTimeSignalTimeout()) {
                    newData.setTimeSignalReceivedStatus((byte) 0);
                    iterator.remove();
                } else
                    newData.setTimeSignalReceivedStatus((byte) 1);
                
            } else if(command.equals(Scte104CommandType.UNSUPPORTED_COMMAND)) {
                if((currentScte104SystemTime - receptionTime) > newData.getUnsupportedTimeout()) {
                    newData.setUnsupportedReceivedStatus((byte) 0);
                    iterator.remove();
                } else
                    newData.setUnsupportedReceivedStatus((byte) 1);
            }
        }
    }
    
    /**
     * Processes and adds timestamp info to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     */
    void processTimestampInfo(Scte104Data newData) {
        
        String type = null;
        String display = null;
        Object[] args = null;
        
        switch(Scte104TimestampType.valueOf(scte104InfoPacket.getTime_type())) {
        
            case UTC:
                type = Scte104TimestampType.UTC.name();
                display = "Time type=%s, Time=%ss:%sms";
                args = new Object[]{
                    type, 
                    String.valueOf(scte104InfoPacket.getUtc_seconds()), 
                    String.valueOf(scte104InfoPacket.getUtc_microseconds())
                };
                break;
                
            case VITC:
                type = Scte104TimestampType.VITC.name();
                display = "Time type=%s, Time=%s:%s:%s:%s";
                args = new Object[]{
                    type, 
                    String.valueOf(scte104InfoPacket.getHours()), 
                    String.valueOf(scte104InfoPacket.getMinutes()), 
                    String.valueOf(scte104InfoPacket.getSeconds()),
                    String.valueOf(scte104InfoPacket.getFrames())
                };
                break;
                                
            case GPI:
                type = Scte104TimestampType.GPI.name();
                display = "Time type=%s, GPI number=%d, GPI edge=%s";
                args = new Object[]{
                    type, 
                    scte104InfoPacket.getGpi_number(), 
                    (scte104InfoPacket.getGpi_edge() == 0) ? "open to closed" : "closed to open"
                };
                break;
            
            // Covers IMMEDIATE and every out-of-range time type, since valueOf maps those to
            // IMMEDIATE.
            default:
                type = Scte104TimestampType.IMMEDIATE.name();
                display = "Time type=%s";
                args = new Object[]{type};    
        }
        
        newData.setTimestampType(type);
        newData.setTimestampMessage(String.format(display, args));
    }
    
    /**
     * Processes and adds splice insert data stucture to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the splice insert data
     */
    void processSpliceReceivedStatus(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) {
        
        byte splice_insert_type = operation.getOperationValue(Scte104PacketConstants.SPLICE_INSERT_TYPE);
        
        int splice_event_id = operation.getOperationValue(Scte104PacketConstants.SPLICE_EVENT_ID);
        
        short unique_program_id = operation.getOperationValue(Scte104PacketConstants.UNIQUE_PROGRAM_ID);
        
        short pre_roll_time = operation.getOperationValue(Scte104PacketConstants.PRE_ROLL_TIME);
        short break_duration = operation.getOperationValue(Scte104PacketConstants.BREAK_DURATION);
        
        byte avail_num = operation.getOperationValue(Scte104PacketConstants.AVAIL_NUM);
        byte avail_expected = operation.getOperationValue(Scte104PacketConstants.AVAIL_EXPECTED);
                
        byte auto_return = operation.getOperationValue(Scte104PacketConstants.AUTO_RETURN_FLAG);
        
        String direction = null;
        
        // Only START_NORMAL and START_IMMEDIATE count as OUT. END types, CANCEL and RESERVED
        // (including undecodable values) all give IN.
        if(Scte104SpliceInsertType.valueOf(splice_insert_type).isSpliceStart()) {
            direction = "OUT";
        } else {
            direction = "IN";
        }
        
        // Uses the default time zone. For example, 13:05:07.042 local formats as "13:05:07:042".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastPacketSystemTime);
        
        String packetSystemTime = String.format("%02d:%02d:%02d:%03d", 
                cal.get(Calendar.HOUR_OF_DAY), 
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND),
                cal.get(Calendar.MILLISECOND));
        
        // %X on a negative int prints its two's complement, e.g. -1 gives FFFFFFFF. For a Short
        // the formatter adds 2^16, so (short)-1 gives FFFF. The %d fields print the signed value.
        String message = String.format("Event ID=0x%08X,  Program ID=0x%04X, Time=%s, Pre-Roll=%d, " +
                        "Direction=%s, Insert Type=%s, Break Duration=%d ms, Avail Number=%d, Avails Expected=%d, Auto Return Flag=%d",
                        splice_event_id, unique_program_id, packetSystemTime, pre_roll_time, direction,
                        Scte104SpliceInsertType.valueOf(splice_insert_type).name(),
                        break_duration, avail_num, avail_expected, auto_return);
        
        newData.setSpliceInsertMessage(message);
        newData.setSpliceInsertDirection(direction);
        
        newData.setSpliceInsertEventID(String.format("0x%08X", splice_event_id));
        newData.setSpliceInsertPID(String.format("Program ID=0x%04X", unique_program_id));
    }
    
    /**
     * Processes and adds the time attribute to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the timing data
     */
    void processTimeSignal(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) {
        
        short pre_roll_time = operation.getOperationValue(Scte104PacketConstants.PRE_ROLL_TIME);
        newData.setPreroll(String.format("%d", pre_roll_time));
    }
    
    /**
     * Processes and adds the unsupported message to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the unsupported message data
     */
    void processUnsupportedCommand(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) throws UnsupportedEncodingException {
        
        ByteBuffer unsupportedMessage = operation.getOperationValue(Scte104PacketConstants.UNSUPPORTED_MESSAGE);
        // The array is sized by limit(), so the buffer must be at position 0. Otherwise get()
        // throws BufferUnderflowException. Unlike the descriptor handlers, the position is not
        // reset afterwards.
        byte[] unsupportedMessageBytes = new byte[unsupportedMessage.limit()];
        unsupportedMessage.get(unsupportedMessageBytes);
        
        String unsupported_messageAscii = new String(unsupportedMessageBytes, "UTF-8");
        newData.setUnsupportedCommandMessageAscii(unsupported_messageAscii);
        
        String unsupported_messageHex = "";
        
        for(int i = 0; i < unsupportedMessageBytes.length; i++) {
            
            // Bytes are joined with colons and no trailing separator, e.g. {0x01, 0xAB} gives
            // "01:AB". A Byte formats as two digits even when negative.
            String messageFormat = (i + 1 < unsupportedMessageBytes.length) ?  "%02X:" : "%02X"; 
            unsupported_messageHex += String.format(messageFormat, unsupportedMessageBytes[i]);
        }
        
        newData.setUnsupportedCommandMessageHex(unsupported_messageHex);
    }
    
    /**
     * Processes and adds the avail attributes to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the avail data
     */
    void processAvailDescriptor(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) {
        
        Byte numAvail = operation.getOperationValue(Scte104PacketConstants.NUM_PROVIDER_AVAILS);
        
        IntBuffer availIdBuffer = operation.getOperationValue(Scte104PacketConstants.PROVIDER_AVAILS_ID);
        
        // The count byte is read unsigned (0 to 255), and clamped to the IDs actually present so
        // get() cannot underflow. For example, a count of 5 with 3 IDs shows 3.
        int availCount = Math.min(numAvail & 0xFF, availIdBuffer.remaining());
        
        int[] providerAvailIds = new int[availCount];
        availIdBuffer.get(providerAvailIds);
        
        // Rewinds so another read of the same operation's buffer starts from the first ID again.
        availIdBuffer.position(0); // Reset the buffer to maintain proper state
        
        String message = "";
        
        // For example, IDs 1 and 2 give "0x00000001, 0x00000002". A zero count gives an empty
        // string.
        for(int i = 0; i < availCount; i++) {
            
            String messageFormat = (i + 1 < availCount) ?  "0x%08X, " : "0x%08X"; 
            message += String.format(messageFormat, providerAvailIds[i]);
        }
        
        newData.setProviderAvailID(message);
    }
    
    /**
     * Processes and adds the DTMF messge attributes to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the DTMF messge data
     */
    void processDtmfDescriptor(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) throws UnsupportedEncodingException {
        
        byte dtmfLength = operation.getOperationValue(Scte104PacketConstants.DTMF_LENGTH);
        
        ByteBuffer dtmfChar = operation.getOperationValue(Scte104PacketConstants.DTMF_CHAR);
        // The declared length is read unsigned and clamped to the bytes available. A length of 0
        // yields an empty sequence.
        byte[] dtmfBytes = new byte[Math.min(dtmfLength & 0xFF, dtmfChar.remaining())];
        dtmfChar.get(dtmfBytes);
        
        dtmfChar.position(0); // Reset the buffer to maintain proper state
        
        newData.setLastDTMFSequenceReceived(new String(dtmfBytes, "UTF-8"));
    }
    
    /**
     * Processes and adds the segmentation message attributes to the data object message.
     * 
     * @param newData The new data object inserted into the queue
     * @param operation The current operation containing the segmentation message data
     */
    void processSegmentationDescriptor(Scte104Data newData, Scte104InfoPacket.Scte104DataOperation operation) throws UnsupportedEncodingException {
        
        int event_id = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_EVENT_ID);
        byte event_cancel_indicator = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_EVENT_CANCELATION_INDICATOR);
        short duration = operation.getOperationValue(Scte104PacketConstants.DURATION);
        byte upid_type = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_UPID_TYPE);
        byte upid_length = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_UPID_LENGTH);
        ByteBuffer upid = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_UPID);
        byte segmentation_type_id = operation.getOperationValue(Scte104PacketConstants.SEGMENTATION_TYPE_ID);
        byte segment_num = operation.getOperationValue(Scte104PacketConstants.SEGMENT_NUM);
        byte segments_expected = operation.getOperationValue(Scte104PacketConstants.SEGMENTS_EXPECTED);
        
        byte duration_extension_frames = operation.getOperationValue(Scte104PacketConstants.DURATION_EXTENSION_FRAMES);
        byte delivery_not_restricted_flag = operation.getOperationValue(Scte104PacketConstants.DELIVERY_NOT_RESTRICTED_FLAG);
        
        byte web_delivery_allowed_flag = operation.getOperationValue(Scte104PacketConstants.WEB_DELIVERY_ALLOWED_FLAG);
        byte no_regional_blackout_flag = operation.getOperationValue(Scte104PacketConstants.NO_REGIONAL_BLACKOUT_FLAG);
        
        byte archive_allowed_flag = operation.getOperationValue(Scte104PacketConstants.ARCHIVE_ALLOWED_FLAG);
        
        byte device_restrictions = operation.getOperationValue(Scte104PacketConstants.DEVICE_RESTRICTIONS);
        String deviceSegMessage = "Group " + device_restrictions;
        
        String upid_messageHex = "";
        
        // Same unsigned clamp as the DTMF length. The message below still reports the declared
        // signed upid_length, which can differ from the number of bytes shown.
        byte[] upidBytes = new byte[Math.min(upid_length & 0xFF, upid.remaining())];
        upid.get(upidBytes);
        
        upid.position(0); // Reset the byte array
        
        String upid_messageAscii = new String(upidBytes, "UTF-8");
        
        for(int i = 0; i < upidBytes.length; i++) {
            // The hex form has no separators, e.g. {0x0A, 0xFF} gives "0AFF".
            upid_messageHex += String.format("%02X", upidBytes[i]);
        }
        
        String message = String.format("Event ID=0x%08X, Cancel=%d, Duration=%d, UPID Type=0x%02X, UPID Length=%d, " + 
                                       " UPID(hex)=%s, UPID(ASCII)=%s, Type ID=%d, Segment Num=%d, Segment Expected=%d, " +
                                       "Duration Ext=%d, Delivery Check=%d, Web Delivery=%d, Regional Blackout=%d, " +
                                       "Archive=%d, Device Restrictions=%s",
                                       event_id, event_cancel_indicator, duration, upid_type, upid_length, 
                                       upid_messageHex, upid_messageAscii, segmentation_type_id, segment_num, 
                                       segments_expected, duration_extension_frames, delivery_not_restricted_flag, 
                                       web_delivery_allowed_flag, no_regional_blackout_flag, archive_allowed_flag,
                                       deviceSegMessage);
        
        newData.setSegmentationDescriptorMessage(message);
    }
    
    /**
     * Deactivates all of the scte104 alarms, clears the received commands and restarts monitoring state.
     * 
     * @param newData The data object to write to
     * @param timestamp The timestamp of the current frame (not used)
     */
    public void reset(Scte104Data newData, long timestamp) {
        
        // Status 2 marks every alarm inactive and blanks the text fields. Clearing
        // scte104Activated makes the next processTimeouts re-enable them and restart the loss
        // timer.
        activateAllAlarms(newData, false); // Turn off all of the alarms
        
        scte104CommandMap.clear();
        lastPacketSystemTime = 0L;
        scte104Activated = false;
    }
    
    /**
     * Activates or inactivates all of the scte104 data elements in the data object.
     * 
     * @param newData The data object to write to
     * @param enable A boolean value, which if true, indicates that the alarms should be enabled (set to 0), or 
     * 		  if false, will disable all of the scte104 data elements (set to 2) 
     */
    private void activateAllAlarms(Scte104Data newData, boolean enable) {
    	
    	// 0 is the active, no-alarm state, and 2 is inactive. The presence and command statuses
    	// use 1 for the alarm condition.
    	byte status = (enable == true) ? (byte) 0 : (byte) 2;
    	
    	newData.setScte104Presence(status);
    	newData.setSpliceReceivedStatus(status);
    	newData.setSpliceNullReceivedStatus(status);
    	newData.setTimeSignalReceivedStatus(status);
    	newData.setUnsupportedReceivedStatus(status);
    	
    	// Text fields are only blanked when disabling. Enabling keeps any values already present.
    	if(enable == false) {
    		
    		// We've inactivated all alarms so reset all of the other values to default
    		newData.setLastDTMFSequenceReceived("");
    		newData.setPreroll("0");
    		newData.setProviderAvailID("");
    		newData.setSegmentationDescriptorMessage("");
    		newData.setSpliceInsertPID("");
    		newData.setSpliceInsertDirection("");
    		newData.setSpliceInsertEventID("");
    		newData.setSpliceInsertMessage("");
    		newData.setTimestampMessage("");
    		newData.setTimestampType("");
    		newData.setUnsupportedCommandMessageAscii("");
    		newData.setUnsupportedCommandMessageHex("");  		
    	}
    }
}
