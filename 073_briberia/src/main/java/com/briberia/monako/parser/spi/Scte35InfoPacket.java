/*
 * Holds the decoded fields of one splice information section as a mutable bean, filled one field
 * at a time through its setters and read back through the matching getters. Packets sort by the
 * sum pts_time plus pts_adjustement, and a packet flagged startAutoReturn also adds its
 * duration_break; the nested comparator reuses that ordering. equals and hashCode cover every
 * decoded field, including list and array contents. They leave out pcr_time,
 * packetReceivedSystemTime, currentCalendarTime and pcrTimeLooped, so two packets with the same
 * content that arrived at different times are equal.
 */
package com.briberia.monako.parser.spi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * compareTo reads only the time fields, while equals reads nearly all of them. As a result,
 * compareTo can return 0 for two packets that equals treats as different. A TreeSet or TreeMap
 * built on this ordering keeps only one of two packets that share a sort key.
 */
public class Scte35InfoPacket implements Comparable<Scte35InfoPacket> {
    
    /**
     * Stored as given and read back through its getter; it takes no part in compareTo, equals or
     * hashCode.
     */
    private long pcr_time = 0;
    
    private boolean isScte35SpliceInfoSection = false;
    
    private int section_length = 0;

    private int encryptedPacket = 0;

    /**
     * Added to pts_time in every branch of compareTo, so a negative value moves the packet earlier
     * in the ordering.
     */
    private long pts_adjustement = 0;

    private int splice_command_length = 0;
    /**
     * Starts at 0xFF rather than 0. A packet whose value was never set therefore differs, in
     * equals and hashCode, from one explicitly set to 0.
     */
    private int splice_command_type = 0xFF;
    
    private long tableID = 0;

    private int splice_event_id = 0;
    private int splice_event_cancel_indicator = 0;
    /**
     * Starts at 0xFF, like splice_command_type, so "never set" and "set to 0" stay distinct.
     */
    private int out_of_network_indicator = 0xFF;
    /**
     * Also starts at 0xFF rather than 0.
     */
    private int program_splice_flag = 0xFF;
    private int duration_flag = 0;
    private int splice_immediate_flag = 0;
    
    private int unique_program_id = 0;
    private int avail_num = 0;  
    private int avails_expected = 0;
    
    private int time_specified_flag = 0;
    
    /**
     * Base of the sort key: compareTo orders by pts_time + pts_adjustement, adding duration_break
     * only when startAutoReturn is set.
     */
    private long pts_time = 0;

    private int auto_return = 0;
    /**
     * Affects ordering only when startAutoReturn is true; otherwise compareTo ignores it. equals
     * and hashCode always include it.
     */
    private long duration_break = 0;

    private int descriptor_loop_length = 0;
    private int total_descriptor_length = 0;

    /**
     * Starts at 0xFF, so an unset tag is not confused with a tag set to 0 when packets are
     * compared.
     */
    private int splice_descriptor_tag = 0xFF;
    private int descriptor_length = 0;

    private long identifier = 0;
    
    private long provider_avail_id = 0;
    
    private int dtmf_preroll = 0;
    private int dtmf_count = 0;
    /**
     * Null until set. Arrays.hashCode and Arrays.equals accept null, so an unset array hashes as 0
     * and equals another unset one. It does not equal an empty array, which hashes as 1.
     */
    private int[] dtmf_char = null;
    
    private int segmentation_event_cancel_indicator = 0;
    private int program_segmentation_flag = 0;
    private int segmentation_duration_flag = 0;
    private int delivery_not_restricted_flag = 0;
    
    private int web_delivery_allowed = 0;
    private int no_regional_blackout_flag = 0;
    private int archive_allowed_flag = 0;
    /**
     * Starts at 0xFF rather than 0, like the other fields initialised that way.
     */
    private int device_restrictions = 0xFF;
    
    private int component_count = 0;
    private int component_tag = 0;
    private long pts_offset = 0;
    
    private int segmentation_event_id = 0;
    private long segmentation_duration = 0;
    private int segmentation_upid_type = 0;
    private int segmentation_upid_length = 0;
    private int segmentation_type_id = 0;
    private int segment_num = 0;
    private int segments_expected = 0;
    
    /**
     * Left at the default null, like dtmf_char, and compared the same way by content.
     */
    private int[] upid_message;
    
    private int[] unsupportedCommandMessage = null;
    
    /**
     * Starts as an empty ArrayList, so a new packet's list can be added to without a null check.
     * setSpliceDescriptorList may still replace it with null, which equals and hashCode handle.
     */
    private List<Integer> spliceDescriptorList = new ArrayList<>();
    
    /**
     * Starts empty for the same reason as spliceDescriptorList and may also be replaced by null
     * through its setter.
     */
    private List<String> dtmfSequenceList = new ArrayList<>();
    
    /**
     * When true, compareTo places the packet at pts_time + pts_adjustement + duration_break
     * instead of at its start. The flag is also part of equals and hashCode, so flagging a packet
     * changes its hash.
     */
    private boolean startAutoReturn = false;
    
    //time the package arrived in the server
    private long packetReceivedSystemTime = 0;
    
    /**
     * Excluded from equals and hashCode, like packetReceivedSystemTime. Packets with the same
     * decoded content compare equal no matter when they were seen.
     */
    private long currentCalendarTime = 0;
    
    private boolean pcrTimeLooped = false;
    
    /**
     * Package-private, so only classes in com.briberia.monako.parser.spi can create packets. Each
     * field starts at the default declared above until its setter is called.
     */
    Scte35InfoPacket()
    {
        
    }
    
    public long getPacketReceivedSystemTime() {
        return packetReceivedSystemTime;
    }
    /**
     * This time is not part of equals or hashCode, so it can be changed on a packet already stored
     * in a hash-based collection without losing it there.
     */
    public void setPacketReceivedSystemTime(long packetReceivedSystemTime) {
        this.packetReceivedSystemTime = packetReceivedSystemTime;
    }
    public long getCurrentCalendarTime() {
        return currentCalendarTime;
    }
    /**
     * Like the received time, changing this value leaves equals and hashCode unaffected.
     */
    public void setCurrentCalendarTime(long currentCalendarTime) {
        this.currentCalendarTime = currentCalendarTime;
    }
    
    public long getPcr_time() {
        return pcr_time;
    }
    /**
     * Free to update at any time, since no comparison or hash reads this field.
     */
    public void setPcr_time(long pcr_time) {
        this.pcr_time = pcr_time;
    }
    public boolean isScte35SpliceInfoSection() {
        return isScte35SpliceInfoSection;
    }
    public void setScte35SpliceInfoSection(boolean isScte35SpliceInfoSection) {
        this.isScte35SpliceInfoSection = isScte35SpliceInfoSection;
    }
    public int getSection_length() {
        return section_length;
    }
    public void setSection_length(int section_length) {
        this.section_length = section_length;
    }
    public int getEncryptedPacket() {
        return encryptedPacket;
    }
    public void setEncryptedPacket(int encryptedPacket) {
        this.encryptedPacket = encryptedPacket;
    }
    public long getPts_adjustement() {
        return pts_adjustement;
    }
    public void setPts_adjustement(long pts_adjustement) {
        this.pts_adjustement = pts_adjustement;
    }
    public int getSplice_command_length() {
        return splice_command_length;
    }
    public void setSplice_command_length(int splice_command_length) {
        this.splice_command_length = splice_command_length;
    }
    public int getSplice_command_type() {
        return splice_command_type;
    }
    public void setSplice_command_type(int splice_command_type) {
        this.splice_command_type = splice_command_type;
    }
    public long getTableID() {
        return tableID;
    }
    public void setTableID(long tableID) {
        this.tableID = tableID;
    }
    public int getSplice_event_id() {
        return splice_event_id;
    }
    public void setSplice_event_id(int splice_event_id) {
        this.splice_event_id = splice_event_id;
    }
    public int getSplice_event_cancel_indicator() {
        return splice_event_cancel_indicator;
    }
    public void setSplice_event_cancel_indicator(int splice_event_cancel_indicator) {
        this.splice_event_cancel_indicator = splice_event_cancel_indicator;
    }
    public int getOut_of_network_indicator() {
        return out_of_network_indicator;
    }
    public void setOut_of_network_indicator(int out_of_network_indicator) {
        this.out_of_network_indicator = out_of_network_indicator;
    }
    public int getProgram_splice_flag() {
        return program_splice_flag;
    }
    public void setProgram_splice_flag(int program_splice_flag) {
        this.program_splice_flag = program_splice_flag;
    }
    public int getDuration_flag() {
        return duration_flag;
    }
    public void setDuration_flag(int duration_flag) {
        this.duration_flag = duration_flag;
    }
    public int getSplice_immediate_flag() {
        return splice_immediate_flag;
    }
    public void setSplice_immediate_flag(int splice_immediate_flag) {
        this.splice_immediate_flag = splice_immediate_flag;
    }
    public int getUnique_program_id() {
        return unique_program_id;
    }
    public void setUnique_program_id(int unique_program_id) {
        this.unique_program_id = unique_program_id;
    }
    public int getAvail_num() {
        return avail_num;
    }
    public void setAvail_num(int avail_num) {
        this.avail_num = avail_num;
    }
    public int getAvails_expected() {
        return avails_expected;
    }
    public void setAvails_expected(int avails_expected) {
        this.avails_expected = avails_expected;
    }
    public int getTime_specified_flag() {
        return time_specified_flag;
    }
    public void setTime_specified_flag(int time_specified_flag) {
        this.time_specified_flag = time_specified_flag;
    }
    public long getPts_time() {
        return pts_time;
    }
    public void setPts_time(long pts_time) {
        this.pts_time = pts_time;
    }
    public int getAuto_return() {
        return auto_return;
    }
    public void setAuto_return(int auto_return) {
        this.auto_return = auto_return;
    }
    public long getDuration_break() {
        return duration_break;
    }
    public void setDuration_break(long duration_break) {
        this.duration_break = duration_break;
    }
    public int getDescriptor_loop_length() {
        return descriptor_loop_length;
    }
    public void setDescriptor_loop_length(int descriptor_loop_length) {
        this.descriptor_loop_length = descriptor_loop_length;
    }
    public int getTotal_descriptor_length() {
        return total_descriptor_length;
    }
    public void setTotal_descriptor_length(int total_descriptor_length) {
        this.total_descriptor_length = total_descriptor_length;
    }
    public int getSplice_descriptor_tag() {
        return splice_descriptor_tag;
    }
    public void setSplice_descriptor_tag(int splice_descriptor_tag) {
        this.splice_descriptor_tag = splice_descriptor_tag;
    }
    public int getDescriptor_length() {
        return descriptor_length;
    }
    public void setDescriptor_length(int descriptor_length) {
        this.descriptor_length = descriptor_length;
    }
    public long getIdentifier() {
        return identifier;
    }
    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }
    public long getProvider_avail_id() {
        return provider_avail_id;
    }
    public void setProvider_avail_id(long provider_avail_id) {
        this.provider_avail_id = provider_avail_id;
    }
    public int getDtmf_preroll() {
        return dtmf_preroll;
    }
    public void setDtmf_preroll(int dtmf_preroll) {
        this.dtmf_preroll = dtmf_preroll;
    }
    public int getDtmf_count() {
        return dtmf_count;
    }
    public void setDtmf_count(int dtmf_count) {
        this.dtmf_count = dtmf_count;
    }
    /**
     * Returns the stored array itself, so writing into it changes this packet's equals and
     * hashCode results.
     */
    public int[] getDtmf_char() {
        return dtmf_char;
    }
    /**
     * Keeps the caller's array reference; later writes by the caller show through this packet, and
     * null is accepted.
     */
    public void setDtmf_char(int[] dtmf_char) {
        this.dtmf_char = dtmf_char;
    }
    public int getSegmentation_event_cancel_indicator() {
        return segmentation_event_cancel_indicator;
    }
    public void setSegmentation_event_cancel_indicator(
            int segmentation_event_cancel_indicator) {
        this.segmentation_event_cancel_indicator = segmentation_event_cancel_indicator;
    }
    public int getProgram_segmentation_flag() {
        return program_segmentation_flag;
    }
    public void setProgram_segmentation_flag(int program_segmentation_flag) {
        this.program_segmentation_flag = program_segmentation_flag;
    }
    public int getSegmentation_duration_flag() {
        return segmentation_duration_flag;
    }
    public void setSegmentation_duration_flag(int segmentation_duration_flag) {
        this.segmentation_duration_flag = segmentation_duration_flag;
    }
    public int getDelivery_not_restricted_flag() {
        return delivery_not_restricted_flag;
    }
    public void setDelivery_not_restricted_flag(int delivery_not_restricted_flag) {
        this.delivery_not_restricted_flag = delivery_not_restricted_flag;
    }
    public int getWeb_delivery_allowed() {
        return web_delivery_allowed;
    }
    public void setWeb_delivery_allowed(int web_delivery_allowed) {
        this.web_delivery_allowed = web_delivery_allowed;
    }
    public int getNo_regional_blackout_flag() {
        return no_regional_blackout_flag;
    }
    public void setNo_regional_blackout_flag(int no_regional_blackout_flag) {
        this.no_regional_blackout_flag = no_regional_blackout_flag;
    }
    public int getArchive_allowed_flag() {
        return archive_allowed_flag;
    }
    public void setArchive_allowed_flag(int archive_allowed_flag) {
        this.archive_allowed_flag = archive_allowed_flag;
    }
    public int getDevice_restrictions() {
        return device_restrictions;
    }
    public void setDevice_restrictions(int device_restrictions) {
        this.device_restrictions = device_restrictions;
    }
    public int getComponent_count() {
        return component_count;
    }
    public void setComponent_count(int component_count) {
        this.component_count = component_count;
    }
    public int getComponent_tag() {
        return component_tag;
    }
    public void setComponent_tag(int component_tag) {
        this.component_tag = component_tag;
    }
    public long getPts_offset() {
        return pts_offset;
    }
    public void setPts_offset(long pts_offset) {
        this.pts_offset = pts_offset;
    }
    public int getSegmentation_event_id() {
        return segmentation_event_id;
    }
    public void setSegmentation_event_id(int segmentation_event_id) {
        this.segmentation_event_id = segmentation_event_id;
    }
    public long getSegmentation_duration() {
        return segmentation_duration;
    }
    public void setSegmentation_duration(long segmentation_duration) {
        this.segmentation_duration = segmentation_duration;
    }
    public int getSegmentation_upid_type() {
        return segmentation_upid_type;
    }
    public void setSegmentation_upid_type(int segmentation_upid_type) {
        this.segmentation_upid_type = segmentation_upid_type;
    }
    public int getSegmentation_upid_length() {
        return segmentation_upid_length;
    }
    public void setSegmentation_upid_length(int segmentation_upid_length) {
        this.segmentation_upid_length = segmentation_upid_length;
    }
    public int getSegmentation_type_id() {
        return segmentation_type_id;
    }
    public void setSegmentation_type_id(int segmentation_type_id) {
        this.segmentation_type_id = segmentation_type_id;
    }
    public int getSegment_num() {
        return segment_num;
    }
    public void setSegment_num(int segment_num) {
        this.segment_num = segment_num;
    }
    public int getSegments_expected() {
        return segments_expected;
    }
    public void setSegments_expected(int segments_expected) {
        this.segments_expected = segments_expected;
    }
    /**
     * Returns the held array, not a copy, with the same sharing as getDtmf_char.
     */
    public int[] getUpid_message() {
        return upid_message;
    }
    /**
     * Stores the reference as given; null is allowed and compares equal only to another null.
     */
    public void setUpid_message(int[] upid_message) {
        this.upid_message = upid_message;
    }
    public int[] getUnsupportedCommandMessage() {
        return unsupportedCommandMessage;
    }
    /**
     * Stores the reference as given; equals compares its contents with Arrays.equals.
     */
    public void setUnsupportedCommandMessage(int[] unsupportedCommandMessage) {
        this.unsupportedCommandMessage = unsupportedCommandMessage;
    }
    /**
     * Returns the held list itself. Callers that add descriptors through it change this packet's
     * hash, which leaves it misfiled if it is already a key in a HashMap or HashSet.
     */
    public List<Integer> getSpliceDescriptorList() {
        return spliceDescriptorList;
    }
    /**
     * Stores the given reference as is, so later changes the caller makes to that list show up in
     * this packet; null is accepted.
     */
    public void setSpliceDescriptorList(List<Integer> spliceDescriptorList) {
        this.spliceDescriptorList = spliceDescriptorList;
    }
    /**
     * Returns the live list, with the same sharing effects as getSpliceDescriptorList.
     */
    public List<String> getDtmfSequenceList() {
        return dtmfSequenceList;
    }
    /**
     * Stores the reference unchanged; null is allowed and handled by equals and hashCode.
     */
    public void setDtmfSequenceList(List<String> dtmfSequenceList) {
        this.dtmfSequenceList = dtmfSequenceList;
    }
    public boolean isStartAutoReturn() {
        return startAutoReturn;
    }
    public void setStartAutoReturn(boolean startAutoReturn) {
        this.startAutoReturn = startAutoReturn;
    }

    /*
     * Orders packets by their natural (PTS time based) ordering
     */
    public static class Scte35OrderedByPtsTime implements Comparator<Scte35InfoPacket> {
        
        /**
         * Delegates straight to compareTo, so it gives exactly the natural ordering. A null o1 or
         * o2 raises NullPointerException when compareTo is called on it or reads its fields.
         */
        @Override
        public int compare(Scte35InfoPacket o1, Scte35InfoPacket o2) {
            
            return o1.compareTo(o2);
 
        }
    	
    }

    /**
     * Compares only the derived time keys and ignores every other field. Long.compareTo returns
     * -1, 0 or 1, not the difference between the keys.
     */
    @Override
    public int compareTo(Scte35InfoPacket o) {

        // A packet flagged startAutoReturn sorts at its return point, which is start plus
        // duration_break. For example, pts_time 900000, pts_adjustement 0 and duration_break
        // 2700000 sort at 3600000, after a plain packet at 1800000. When both packets are flagged,
        // each side adds its own duration_break.
        if (this.isStartAutoReturn()){
            return Long.valueOf(this.pts_time + this.pts_adjustement + this.duration_break).compareTo(o.pts_time + o.pts_adjustement + (o.isStartAutoReturn() ? o.duration_break : 0));
        }
        if (o.isStartAutoReturn()){
            // Reached only when this packet is unflagged and the other is flagged, so only the
            // other side adds its duration_break. For example, this packet at pts_time 1800000
            // against the other at 900000 with duration_break 2700000 compares 1800000 with
            // 3600000 and returns a negative value.
            return Long.valueOf(this.pts_time + this.pts_adjustement).compareTo(o.pts_time + o.pts_adjustement + o.duration_break);
        }
        
        // Neither packet is flagged, so duration_break plays no part. pts_time 1000 with
        // pts_adjustement 500 sorts after pts_time 1400 with pts_adjustement 0, because 1500
        // exceeds 1400.
        return Long.valueOf(this.pts_time + this.pts_adjustement).compareTo(o.pts_time + o.pts_adjustement);
    }

    /**
     * Folds every field that equals compares into a running value with multiplier 31, so equal
     * packets always produce the same hash. The same four time-keeping fields that equals skips
     * are left out here too.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + archive_allowed_flag;
        result = prime * result + auto_return;
        result = prime * result + avail_num;
        result = prime * result + avails_expected;
        result = prime * result + component_count;
        result = prime * result + component_tag;
        result = prime * result + delivery_not_restricted_flag;
        result = prime * result + descriptor_length;
        result = prime * result + descriptor_loop_length;
        result = prime * result + device_restrictions;
        // Lists contribute their content hash, or 0 when null. Because the getter shares the list,
        // adding to it changes this value.
        result = prime * result + ((dtmfSequenceList == null) ? 0 : dtmfSequenceList.hashCode());
        // Arrays.hashCode hashes contents, so two distinct arrays holding the same values
        // contribute the same amount.
        result = prime * result + Arrays.hashCode(dtmf_char);
        result = prime * result + dtmf_count;
        result = prime * result + dtmf_preroll;
        // Long fields are folded by XORing their high and low 32 bits, which is the value
        // Long.hashCode gives.
        result = prime * result + (int) (duration_break ^ (duration_break >>> 32));
        result = prime * result + duration_flag;
        result = prime * result + encryptedPacket;
        result = prime * result + (int) (identifier ^ (identifier >>> 32));
        // Booleans contribute 1231 or 1237, the values Boolean.hashCode uses.
        result = prime * result + (isScte35SpliceInfoSection ? 1231 : 1237);
        result = prime * result + no_regional_blackout_flag;
        result = prime * result + out_of_network_indicator;
        result = prime * result + program_segmentation_flag;
        result = prime * result + program_splice_flag;
        result = prime * result + (int) (provider_avail_id ^ (provider_avail_id >>> 32));
        result = prime * result + (int) (pts_adjustement ^ (pts_adjustement >>> 32));
        result = prime * result + (int) (pts_offset ^ (pts_offset >>> 32));
        result = prime * result + (int) (pts_time ^ (pts_time >>> 32));
        result = prime * result + section_length;
        result = prime * result + segment_num;
        result = prime * result + (int) (segmentation_duration ^ (segmentation_duration >>> 32));
        result = prime * result + segmentation_duration_flag;
        result = prime * result + segmentation_event_cancel_indicator;
        result = prime * result + segmentation_event_id;
        result = prime * result + segmentation_type_id;
        result = prime * result + segmentation_upid_length;
        result = prime * result + segmentation_upid_type;
        result = prime * result + segments_expected;
        result = prime * result + ((spliceDescriptorList == null) ? 0 : spliceDescriptorList.hashCode());
        result = prime * result + splice_command_length;
        result = prime * result + splice_command_type;
        result = prime * result + splice_descriptor_tag;
        result = prime * result + splice_event_cancel_indicator;
        result = prime * result + splice_event_id;
        result = prime * result + splice_immediate_flag;
        result = prime * result + (startAutoReturn ? 1231 : 1237);
        result = prime * result + (int) (tableID ^ (tableID >>> 32));
        result = prime * result + time_specified_flag;
        result = prime * result + total_descriptor_length;
        result = prime * result + unique_program_id;
        result = prime * result + Arrays.hashCode(unsupportedCommandMessage);
        result = prime * result + Arrays.hashCode(upid_message);
        result = prime * result + web_delivery_allowed;
        return result;
    }

    /**
     * Compares the same set of fields that hashCode uses and returns false at the first mismatch.
     * This keeps the two methods consistent with each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses a getClass comparison rather than instanceof, so a subclass instance never equals a
        // plain Scte35InfoPacket in either direction.
        if (getClass() != obj.getClass())
            return false;
        Scte35InfoPacket other = (Scte35InfoPacket) obj;
        if (archive_allowed_flag != other.archive_allowed_flag)
            return false;
        if (auto_return != other.auto_return)
            return false;
        if (avail_num != other.avail_num)
            return false;
        if (avails_expected != other.avails_expected)
            return false;
        if (component_count != other.component_count)
            return false;
        if (component_tag != other.component_tag)
            return false;
        if (delivery_not_restricted_flag != other.delivery_not_restricted_flag)
            return false;
        if (descriptor_length != other.descriptor_length)
            return false;
        if (descriptor_loop_length != other.descriptor_loop_length)
            return false;
        if (device_restrictions != other.device_restrictions)
            return false;
        // Null-safe list comparison: two null lists are equal, but a null list and an empty list
        // are not.
        if (dtmfSequenceList == null) {
            if (other.dtmfSequenceList != null)
                return false;
        } else if (!dtmfSequenceList.equals(other.dtmfSequenceList))
            return false;
        // Arrays.equals compares element by element and treats two null arrays as equal.
        if (!Arrays.equals(dtmf_char, other.dtmf_char))
            return false;
        if (dtmf_count != other.dtmf_count)
            return false;
        if (dtmf_preroll != other.dtmf_preroll)
            return false;
        if (duration_break != other.duration_break)
            return false;
        if (duration_flag != other.duration_flag)
            return false;
        if (encryptedPacket != other.encryptedPacket)
            return false;
        if (identifier != other.identifier)
            return false;
        if (isScte35SpliceInfoSection != other.isScte35SpliceInfoSection)
            return false;
        if (no_regional_blackout_flag != other.no_regional_blackout_flag)
            return false;
        if (out_of_network_indicator != other.out_of_network_indicator)
            return false;
        if (program_segmentation_flag != other.program_segmentation_flag)
            return false;
        if (program_splice_flag != other.program_splice_flag)
            return false;
        if (provider_avail_id != other.provider_avail_id)
            return false;
        if (pts_adjustement != other.pts_adjustement)
            return false;
        if (pts_offset != other.pts_offset)
            return false;
        // pts_time and pts_adjustement must match separately here. Two packets whose sums match,
        // so that compareTo returns 0, can still be unequal.
        if (pts_time != other.pts_time)
            return false;
        if (section_length != other.section_length)
            return false;
        if (segment_num != other.segment_num)
            return false;
        if (segmentation_duration != other.segmentation_duration)
            return false;
        if (segmentation_duration_flag != other.segmentation_duration_flag)
            return false;
        if (segmentation_event_cancel_indicator != other.segmentation_event_cancel_indicator)
            return false;
        if (segmentation_event_id != other.segmentation_event_id)
            return false;
        if (segmentation_type_id != other.segmentation_type_id)
            return false;
        if (segmentation_upid_length != other.segmentation_upid_length)
            return false;
        if (segmentation_upid_type != other.segmentation_upid_type)
            return false;
        if (segments_expected != other.segments_expected)
            return false;
        if (spliceDescriptorList == null) {
            if (other.spliceDescriptorList != null)
                return false;
        } else if (!spliceDescriptorList.equals(other.spliceDescriptorList))
            return false;
        if (splice_command_length != other.splice_command_length)
            return false;
        if (splice_command_type != other.splice_command_type)
            return false;
        if (splice_descriptor_tag != other.splice_descriptor_tag)
            return false;
        if (splice_event_cancel_indicator != other.splice_event_cancel_indicator)
            return false;
        if (splice_event_id != other.splice_event_id)
            return false;
        if (splice_immediate_flag != other.splice_immediate_flag)
            return false;
        // The flag that changes the sort position also decides equality, so a flagged copy never
        // equals an unflagged one.
        if (startAutoReturn != other.startAutoReturn)
            return false;
        if (tableID != other.tableID)
            return false;
        if (time_specified_flag != other.time_specified_flag)
            return false;
        if (total_descriptor_length != other.total_descriptor_length)
            return false;
        if (unique_program_id != other.unique_program_id)
            return false;
        // Compared by content, so two distinct arrays with the same values count as equal.
        if (!Arrays.equals(unsupportedCommandMessage, other.unsupportedCommandMessage))
            return false;
        if (!Arrays.equals(upid_message, other.upid_message))
            return false;
        if (web_delivery_allowed != other.web_delivery_allowed)
            return false;
        return true;
    }

}
