/*
 * Holds the decoded fields of one SCTE 104 message: header values, time fields, GPI and result
 * values, and an ordered list of data operations. Each operation is an inner-class object with an
 * ID, a length and a map from typed Scte104PacketConstants keys to values, so a read returns the
 * type that its key declares. Operations are created only by setDataOperation, which appends them
 * to this packet's list. equals and hashCode cover every field except packetReceivedTime, so
 * identical content received at different times compares equal.
 */
package com.briberia.monako.parser.spi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scte104InfoPacket {
    /**
     * Settable only from this package; it takes part in equals, so a flagged copy never equals the
     * same content unflagged.
     */
    private boolean isDuplicate = false;
    private short totalMessageSize;
    private byte protocol_version;
    private byte as_index;
    private byte message_number;
    private short dpi_pid_index;
    private byte scte35_protocol_version;
    private byte num_ops;

    private byte time_type;
    private int utc_seconds;
    private short utc_microseconds;
    private byte hours;
    private byte minutes;
    private byte seconds;
    private byte frames;

    private byte gpi_number;
    private byte gpi_edge;
    private short result;
    private short result_extension;
    /**
     * Left out of equals, hashCode and toString.
     */
    private long packetReceivedTime;

    /**
     * Keeps the order of setDataOperation calls; getDataOperations returns this live list, not a
     * copy.
     */
    private List<Scte104DataOperation> dataOperations = new ArrayList<Scte104DataOperation>();

    /**
     * Non-static, so each operation belongs to the packet that created it; with a private
     * constructor, setDataOperation is the only way to make one outside this class.
     */
    public class Scte104DataOperation {
        private short operationID;
        private short data_length;
        /**
         * Scte104PacketConstants does not override equals or hashCode, so lookups match the same
         * constant instance; putting a key twice replaces the earlier value.
         */
        private final Map<Scte104PacketConstants<?>, Object> operationFields =
                new HashMap<Scte104PacketConstants<?>, Object>();

        private Scte104DataOperation(short operationID, short data_length) {
            this.operationID = operationID;
            this.data_length = data_length;
        }

        @Override
        public String toString() {
            return "Scte104DataOperation [operationID=" + operationID + ", data_length="
                + data_length + ", operationFields=" + operationFields + "]";
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The outer packet is not part of the hash, so equal operations in two packets hash
            // alike.
            result = prime * result + data_length;
            result =
                prime * result + ((operationFields == null) ? 0 : operationFields.hashCode());
            result = prime * result + operationID;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Uses an exact class match, so only another Scte104DataOperation can be equal.
            if (getClass() != obj.getClass())
                return false;
            Scte104DataOperation other = (Scte104DataOperation) obj;
            if (data_length != other.data_length)
                return false;
            if (operationFields == null) {
                if (other.operationFields != null)
                    return false;
            } else if (!operationFields.equals(other.operationFields))
                return false;
            if (operationID != other.operationID)
                return false;

            return true;
        }

        public short getOperationID() {
            return operationID;
        }

        public void setOperationID(short operationID) {
            this.operationID = operationID;
        }

        public short getData_length() {
            return data_length;
        }

        public void setData_length(short data_length) {
            this.data_length = data_length;
        }

        /**
         * The shared T ties the value to the key, for example SPLICE_EVENT_ID accepts only an
         * Integer.
         */
        public <T> void setOperationField(Scte104PacketConstants<T> operationType, T value) {
            operationFields.put(operationType, value);
        }

        @SuppressWarnings("unchecked")
        public <T> T getOperationValue(Scte104PacketConstants<T> operationType) {
          // The cast matches what setOperationField stored for this key; a key that was never set
          // gives null.
          return (T) operationFields.get(operationType);
        }

        private Scte104InfoPacket getOuterType() {
            return Scte104InfoPacket.this;
        }
    }

    /**
     * Package-private, so code outside this package can read the flag but cannot set it.
     */
    void setDuplicate(boolean isDuplicate) {
        this.isDuplicate = isDuplicate;
    }

    public boolean isDuplicate() {
        return isDuplicate;
    }

    public short getTotalMessageSize() {
        return totalMessageSize;
    }

    public void setTotalMessageSize(short totalMessageSize) {
        this.totalMessageSize = totalMessageSize;
    }

    public byte getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(byte protocol_version) {
        this.protocol_version = protocol_version;
    }

    public byte getAs_index() {
        return as_index;
    }

    public void setAs_index(byte as_index) {
        this.as_index = as_index;
    }

    public byte getMessage_number() {
        return message_number;
    }

    public void setMessage_number(byte message_number) {
        this.message_number = message_number;
    }

    public short getDpi_pid_index() {
        return dpi_pid_index;
    }

    public void setDpi_pid_index(short dpi_pid_index) {
        this.dpi_pid_index = dpi_pid_index;
    }

    public byte getScte35_protocol_version() {
        return scte35_protocol_version;
    }

    public void setScte35_protocol_version(byte scte35_protocol_version) {
        this.scte35_protocol_version = scte35_protocol_version;
    }

    public byte getNum_ops() {
        return num_ops;
    }

    public void setNum_ops(byte num_ops) {
        this.num_ops = num_ops;
    }

    public byte getTime_type() {
        return time_type;
    }

    public void setTime_type(byte time_type) {
        this.time_type = time_type;
    }

    public int getUtc_seconds() {
        return utc_seconds;
    }

    public void setUtc_seconds(int utc_seconds) {
        this.utc_seconds = utc_seconds;
    }

    public short getUtc_microseconds() {
        return utc_microseconds;
    }

    public void setUtc_microseconds(short utc_microseconds) {
        this.utc_microseconds = utc_microseconds;
    }

    public byte getHours() {
        return hours;
    }

    public void setHours(byte hours) {
        this.hours = hours;
    }

    public byte getMinutes() {
        return minutes;
    }

    public void setMinutes(byte minutes) {
        this.minutes = minutes;
    }

    public byte getSeconds() {
        return seconds;
    }

    public void setSeconds(byte seconds) {
        this.seconds = seconds;
    }

    public byte getFrames() {
        return frames;
    }

    public void setFrames(byte frames) {
        this.frames = frames;
    }

    public byte getGpi_number() {
        return gpi_number;
    }

    public void setGpi_number(byte gpi_number) {
        this.gpi_number = gpi_number;
    }

    public byte getGpi_edge() {
        return gpi_edge;
    }

    public void setGpi_edge(byte gpi_edge) {
        this.gpi_edge = gpi_edge;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }

    public short getResult_extension() {
        return result_extension;
    }

    public void setResult_extension(short result_extension) {
        this.result_extension = result_extension;
    }

    public long getPacketReceivedTime() {
        return packetReceivedTime;
    }

    public void setPacketReceivedTime(long packetReceivedTime) {
        this.packetReceivedTime = packetReceivedTime;
    }

    public List<Scte104DataOperation> getDataOperations() {
        return dataOperations;
    }

    /**
     * Despite its name, this appends a new operation instead of replacing one: two calls with ID 5
     * leave two entries, and num_ops is not updated. The returned operation is then filled in with
     * setOperationField.
     */
    public Scte104DataOperation setDataOperation(short operationID, short data_length) {
        Scte104DataOperation operation = new Scte104DataOperation(operationID, data_length);
        this.dataOperations.add(operation);

        return operation;
    }

    @Override
    public String toString() {
        // Prints only some of the fields; as_index, dpi_pid_index, the time and result fields, and
        // packetReceivedTime are left out.
        return "Scte104InfoPacket [isDuplicate=" + isDuplicate + ", totalMessageSize="
            + totalMessageSize + ", protocol_version=" + protocol_version
            + ", message_number=" + message_number + ", num_ops=" + num_ops + ", time_type="
            + time_type + ", gpi_number=" + gpi_number + ", dataOperations=" + dataOperations
            + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Byte and short fields widen to int with their sign, so a byte of -1 adds -1 at this
        // step.
        result = prime * result + as_index;
        result =
            prime * result + ((dataOperations == null) ? 0 : dataOperations.hashCode());
        result = prime * result + dpi_pid_index;
        result = prime * result + frames;
        result = prime * result + gpi_edge;
        result = prime * result + gpi_number;
        result = prime * result + hours;
        // The constants 1231 and 1237 are the values that Boolean.hashCode returns for true and
        // false.
        result = prime * result + (isDuplicate ? 1231 : 1237);
        result = prime * result + message_number;
        result = prime * result + minutes;
        result = prime * result + num_ops;
        result = prime * result + protocol_version;
        result = prime * result + this.result;
        result = prime * result + result_extension;
        result = prime * result + scte35_protocol_version;
        result = prime * result + seconds;
        result = prime * result + time_type;
        result = prime * result + totalMessageSize;
        result = prime * result + utc_microseconds;
        result = prime * result + utc_seconds;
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
        Scte104InfoPacket other = (Scte104InfoPacket) obj;
        if (as_index != other.as_index)
            return false;
        // List.equals compares operations pairwise in order, so the same operations in a different
        // order are not equal.
        if (dataOperations == null) {
            if (other.dataOperations != null)
                return false;
        } else if (!dataOperations.equals(other.dataOperations))
            return false;
        if (dpi_pid_index != other.dpi_pid_index)
            return false;
        if (frames != other.frames)
            return false;
        if (gpi_edge != other.gpi_edge)
            return false;
        if (gpi_number != other.gpi_number)
            return false;
        if (hours != other.hours)
            return false;
        if (isDuplicate != other.isDuplicate)
            return false;
        if (message_number != other.message_number)
            return false;
        if (minutes != other.minutes)
            return false;
        if (num_ops != other.num_ops)
            return false;
        if (protocol_version != other.protocol_version)
            return false;
        if (result != other.result)
            return false;
        if (result_extension != other.result_extension)
            return false;
        if (scte35_protocol_version != other.scte35_protocol_version)
            return false;
        if (seconds != other.seconds)
            return false;
        if (time_type != other.time_type)
            return false;
        if (totalMessageSize != other.totalMessageSize)
            return false;
        if (utc_microseconds != other.utc_microseconds)
            return false;
        if (utc_seconds != other.utc_seconds)
            return false;
        return true;
    }

}
