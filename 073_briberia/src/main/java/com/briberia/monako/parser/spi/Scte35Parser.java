/*
 * Decodes SCTE-35 splice information sections from an array-backed ByteBuffer into a
 * Scte35InfoPacket, and hands each decoded 0xFC section to a Scte35PacketManager. The same manager
 * also receives the data, timeout and reset calls passed through here. parse is the entry point:
 * parseSection reads a header at fixed offsets, dispatches on the splice command type to the
 * splice insert or splice time decoders, then walks the descriptor loop through
 * parseSpliceDescriptor and its per-tag decoders. Every decoder shares the field bufferPosition as
 * one read cursor, reading at it and moving it past what it consumed, so the calls must run in
 * stream order and one instance must not parse two buffers at once. Descriptor tags and DTMF
 * strings gathered along the way live in instance lists that are cleared at the start of each
 * section and by reset.
 */
package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.Scte35Data;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Scte35Parser {
	private final Log log = LogFactory.getLog(Scte35Parser.class);
    /**
     * Read cursor into the backing array, shared by every decoder. parseSection sets it to 0, and
     * each decoder leaves it at the first byte it did not consume. parse logs it when a read runs
     * off the array.
     */
    private int bufferPosition = 0;
    /**
     * Running count of descriptor-loop bytes consumed in the current section. Each descriptor adds
     * its descriptor_length plus 2 for the tag and length bytes, and parseSection loops until the
     * count reaches descriptor_loop_length.
     */
    private int total_descriptor_length = 0;   
    /**
     * One string per DTMF descriptor in the current section, in stream order.
     */
    private List<String> dtmfSequenceList = new ArrayList<>();
    /**
     * Tag of every splice descriptor in the current section, in stream order, including tags that
     * have no body decoder.
     */
    private List<Integer> spliceDescriptorList = new ArrayList<>();  
    /**
     * Receives each decoded 0xFC section and also gets the data, timeout and reset calls below.
     */
    private Scte35PacketManager scte35PacketManager = null;
    
    /**
     * Each parser builds and owns its own manager, so packet and timeout tracking is per parser
     * instance.
     */
    public Scte35Parser() {
    	scte35PacketManager = new Scte35PacketManager();
    }
    
	/**
	 * Decodes one section. A read past the end of the backing array aborts the section with a
	 * warning instead of propagating. Because setScte35Packet is the last step of parseSection, an
	 * aborted section never reaches the manager. Other exceptions are not caught here, such as the
	 * one array() throws for a buffer without an accessible array.
	 */
	public void parse(ByteBuffer buffer, long timestamp) {
		try {
			parseSection(buffer, timestamp);
		} catch (ArrayIndexOutOfBoundsException e) {
			log.warn("Discarding SCTE35 packet: fields extend past the end of the buffer");
			if( log.isDebugEnabled() ) {
				// bufferPosition still holds the start of the field being decoded, or of the
				// multi-byte group whose read overflowed, which locates the truncation.
				log.debug("SCTE35 packet parse stopped at position " + bufferPosition, e);
			}
		}
	}

	/**
	 * Reads from index 0 of the backing array at fixed offsets, ignoring the ByteBuffer's own
	 * position and limit. Only a section whose table_id is 0xFC is decoded further and passed on.
	 * Any other table_id ends the method with nothing handed to the manager. For an encrypted
	 * section only the header up to the encryption flag is decoded, yet that packet still goes to
	 * the manager.
	 */
	private void parseSection(ByteBuffer buffer, long timestamp) {
        long pcr_time = 0; //33
        boolean isScte35SpliceInfoSection = false; //8      
        int section_length = 0; //12
        int encryptedPacket = 0; //1
        long pts_adjustement = 0; //33
        int splice_command_length = 0; //12
        int splice_command_type = 0xFF; //8
        long tableID = 0; //8
        int[] unsupportedCommandMessage = null; //(8) x splice_command_length
        int descriptor_loop_length = 0; //16
        // Per-section state is reset here because one parser is reused for every section. Without
        // this, descriptors and DTMF strings from an earlier section would be counted or reported
        // again, and the descriptor loop would start from a stale total.
        total_descriptor_length = 0;   
        dtmfSequenceList.clear();
        spliceDescriptorList.clear();  
        
        //Start parsing scte35 packet
        Scte35InfoPacket scte35InfoPacket = new Scte35InfoPacket();

	    // array() returns the whole backing array, so all offsets below count from its index 0
	    // regardless of buffer.position() or arrayOffset(). A direct buffer or a read-only buffer
	    // makes this call throw.
	    byte[] scte35Buffer = buffer.array();
	    
	    //Start parsing of SCTE35 Header Information
	    bufferPosition=0; //Start of buffer
	   
	    //pcr_time(33) is stored least significant byte first:
	    //buffer[0] to buffer[3] hold the low 32 bits
	    //bit 0 of buffer[4] holds the highest bit
	    pcr_time =  (long) (scte35Buffer[bufferPosition + 4] & 0x01) << 32 |
	    		(long) (scte35Buffer[bufferPosition + 3] & 0xFF) << 24 |
		        (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
		        (long) (scte35Buffer[bufferPosition + 1] & 0xFF) <<  8 |
		        (long) (scte35Buffer[bufferPosition] & 0xFF);
	    
	    // Example: bytes 0 to 4 of 0x10 0x00 0x00 0x00 0x01 give 0x100000010, which is 4294967312.
	    // Only bit 0 of byte 4 counts, so 0xFF there gives the same result as 0x01.
	    scte35InfoPacket.setPcr_time(pcr_time);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+4]) );
	    	
	    	log.debug("pcr_time " + Long.toBinaryString(pcr_time) );
	    	log.debug("pcr_time (long) " + Long.toString(pcr_time) );
	    }
	    	    
	    // The advances by 4, then 3, then 1 land on index 8. Bytes 5 to 7 are never read, and
	    // table_id is expected at byte 8.
	    bufferPosition+=4; //pcr_time is 33 bits
	    
	    //skip to the table_id location
	    bufferPosition+=3;
	    
	    //Parse SCTE35 Packet
	    //tableID(8)  
	    //section_syntax_indicator(1) 
	    //private_indicator(1) 
	    //reserved(2) 
	    //section_length(12) 
	    //protocol_version(8)
	    //encrypted_packet(1)
	    //encryption_algorithm(6)
	    //pts_adjustment(33)
	    //cw_index(8)
	    //tier(12)
	    //splice_command_length(12)
	    //splice_command_type(8)
	    //if(splice_command_type=0x00){
	    //splice_null() 
	    //} else if (splice_command_type=0x04){
	    //splice_schedule()
	    //}else if(splice_command_type=0x05){
	    //splice_insert()
	    //}else if(splice_command_type=0x06){
	    //time_signal()
	    //}else if(splice_command_type=0x07){
	    //bandwidth_reservation()
	    //}
	    //descriptor_loop_length(16)
	    //for(i=0;i<N;i++){
	    //splice_descriptor()
	    //}
	    //If(encrypted_packet==’1’){
	    //E_CRC_32(32)
	    //Else{
	    //CRC_32(32)
	    //}	    
	  
	    //update buffer position
	    bufferPosition++;
	    
	    tableID = scte35Buffer[bufferPosition] & 0xFF; //8
	    bufferPosition++;
	    
	    // 0xFC marks a splice_info_section; Integer.parseInt of "FC" in base 16 is 252. tableID
	    // was masked with 0xFF, so a byte that Java holds as negative still compares as 0 to 255.
	    String strTableID = "FC";
	    isScte35SpliceInfoSection = false;
	    if(tableID == Integer.parseInt(strTableID, 16)){
    		isScte35SpliceInfoSection = true;
	    }
	    // The flag is stored on every packet, but a packet with any other table_id is never passed
	    // to the manager.
	    scte35InfoPacket.setScte35SpliceInfoSection(isScte35SpliceInfoSection);
	    
	    if(isScte35SpliceInfoSection){ //isScte35SpliceInfoSection 
	    	//Continue parse if tableID equals 0xFC
		    section_length = ((scte35Buffer[bufferPosition] & 0xFF) & 0xF)  << 8 |
		    (scte35Buffer[bufferPosition + 1] & 0xFF);
		    
		    // section_length is the low 4 bits of byte 9 followed by byte 10, which drops the
		    // syntax indicator, private indicator and reserved bits. For example, 0xB0 0x25 gives
		    // 0x025 = 37. The value is only stored; reading is bounded by the array length, not by
		    // it.
		    scte35InfoPacket.setSection_length(section_length);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[6] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("scte35Buffer[7] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
		    	log.debug("section_length " + Integer.toBinaryString(section_length) );
		    }
		    
		    //update buffer position
		    bufferPosition++; //section_length(12)
		    // The three increments move from byte 9 to byte 12, past both section_length bytes and
		    // protocol_version, onto the byte whose top bit is encrypted_packet.
		    bufferPosition++; //
		    bufferPosition++; //protocol_version(8)
		    
		    //the top bit of this byte is the encryptedPacket bit
		    encryptedPacket = (scte35Buffer[bufferPosition] & 0x80) >> 7; //encryptedPacket flag, 1 bit
		    scte35InfoPacket.setEncryptedPacket(encryptedPacket);
		    // pts_adjustment and every later field are read only in this branch. An encrypted
		    // section therefore carries just the header fields and empty lists.
		    if(encryptedPacket == 0){//SCTE35 packet is NOT Encrypted
		    	    pts_adjustement = 
		    	    (long) (scte35Buffer[bufferPosition] & 0x01) << 32 |
				    (long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 24 |
				    (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
				    (long) (scte35Buffer[bufferPosition + 3] & 0xFF) << 8 |
				    (long) (scte35Buffer[bufferPosition + 4] & 0xFF);
				    
				    // pts_adjustment is big-endian over bytes 12 to 16. Only bit 0 of byte 12 is
				    // kept, as bit 32, so the flag and encryption_algorithm bits above it are
				    // masked off. The result lies from 0 to 2^33 - 1.
				    scte35InfoPacket.setPts_adjustement(pts_adjustement);
				    
				    if( log.isDebugEnabled() ) {
				    	log.debug("encryptedPacket " + Integer.toBinaryString(encryptedPacket) );
				    	log.debug("scte35Buffer[8] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
				    	log.debug("scte35Buffer[9] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
				    	log.debug("scte35Buffer[10] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
				    	log.debug("scte35Buffer[11] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
				    	log.debug("scte35Buffer[12] " + Integer.toBinaryString(scte35Buffer[bufferPosition+4]) );	    	
				    	log.debug("pts_adjustement " + Long.toBinaryString(pts_adjustement) );
				    }
				    
				    // After +=4 the cursor is on byte 16, the last pts_adjustment byte. The three
				    // increments below pass that byte, cw_index at byte 17 and byte 18, landing on
				    // byte 19, whose low nibble starts splice_command_length.
				    bufferPosition+=4; //pts_adjustement
				    //skip 3 bytes...cw_index & tier
				    bufferPosition++; //cw_index
				    bufferPosition++; //12 bits are tier
				    bufferPosition++; //12 bits are tier     
				    
				    splice_command_length = ((scte35Buffer[bufferPosition] & 0xFF) & 0xF)  << 8 |
				    (scte35Buffer[bufferPosition + 1] & 0xFF);
				    
				    // The high nibble of byte 19 ends tier and is masked off. For example, 0xF0
				    // 0x14 gives a command length of 20.
				    scte35InfoPacket.setSplice_command_length(splice_command_length);
				    
				    if( log.isDebugEnabled() ) {
				    	log.debug("scte35Buffer[15] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
				    	log.debug("scte35Buffer[16] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
				    	log.debug("splice_command_length " + Integer.toBinaryString(splice_command_length) );
				    }
				    
				    bufferPosition++; //splice_command_length
				    bufferPosition++; //
				    
				    // splice_command_type sits at byte 21, and the command body starts at byte 22
				    // after the increment below.
				    splice_command_type = (scte35Buffer[bufferPosition] & 0xFF);
				    			    
				    scte35InfoPacket.setSplice_command_type(splice_command_type);
				    
				    if( log.isDebugEnabled() ) {
				    	log.debug("scte35Buffer[17] " + Integer.toBinaryString(scte35Buffer[13]) );
				    	log.debug("splice_command_type " + splice_command_type );
				    }
				    			    
				    bufferPosition++; //splice_command_type
				    
				    // Only the null command is skipped using splice_command_length. The insert and
				    // time_signal decoders move the cursor by what they decode, so the descriptor
				    // loop starts wherever they stop. Types other than 0, 5 and 6 are kept as raw
				    // bytes.
				    if(splice_command_type == 0){
				    //Create SCTE35 Null Time Command
				    	bufferPosition+=splice_command_length;
				    } else if(splice_command_type == 5){	
				    //Create and populate new Splice Insert Message
				    	parseSpliceInsert(buffer, scte35InfoPacket);
				    } else if(splice_command_type == 6){
				    //Create in Splice Time Message
				    	parseSpliceTime(buffer, scte35InfoPacket, 0);
				    } else {
				    //Create Unsupported command...bandwidth_reservation, splice_schedule, private_command
				    	splice_command_type = 7; //modify splice_command_type to unsupported command type
				    	// Copies splice_command_length bytes as unsigned values from 0 to 255 and
				    	// leaves the cursor just past them. A length of 0 yields an empty array.
				    	unsupportedCommandMessage = new int[splice_command_length];
				    	for(int i=0; i<splice_command_length; i++){
				    		unsupportedCommandMessage[i] = (scte35Buffer[bufferPosition] & 0xFF);		    		
				    		bufferPosition++; //unsupportedCommandMessage[i]
				    	}		    	
				    	scte35InfoPacket.setUnsupportedCommandMessage(unsupportedCommandMessage);
				    }
				    
				    // descriptor_loop_length is a full 16-bit big-endian value read right after
				    // the command body. For example, 0x00 0x0A means 10 bytes of descriptors.
				    descriptor_loop_length = (scte35Buffer[bufferPosition] & 0xFF)  << 8 |
				    (scte35Buffer[bufferPosition + 1] & 0xFF);
				    
				    scte35InfoPacket.setDescriptor_loop_length(descriptor_loop_length);
				    
				    if( log.isDebugEnabled() ) {
				    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
				    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
				    	log.debug("descriptor_loop_length " + Integer.toBinaryString(descriptor_loop_length) );
				    }
				    
				    bufferPosition++;
				    bufferPosition++;
				   
				    // Each parseSpliceDescriptor call adds at least 2 to total_descriptor_length,
				    // so the loop always ends. A loop length of 0 runs no iteration. If the last
				    // descriptor's declared length carries the total past descriptor_loop_length,
				    // the loop simply stops there.
				    total_descriptor_length = 0;
				    while(total_descriptor_length < descriptor_loop_length){
				    	parseSpliceDescriptor(buffer, scte35InfoPacket);
				    }		    				    
		    }
		    			    		    	
		    // The lists are handed on in both the encrypted and clear cases; for an encrypted
		    // section they are still empty from the clear at the start.
		    scte35InfoPacket.setDtmfSequenceList(this.dtmfSequenceList);
		    scte35InfoPacket.setSpliceDescriptorList(this.spliceDescriptorList);

		    // Reached only for 0xFC sections whose reads all stayed inside the array.
		    scte35PacketManager.setScte35Packet(scte35InfoPacket);
	    }
	}
	
	/**
	 * Decodes a splice_insert command starting at its splice_event_id, at byte 22. It leaves the
	 * cursor after avails_expected, or after the cancel byte when the event is cancelled. Nested
	 * splice times and the break duration are read by the shared helpers, which move the same
	 * cursor.
	 */
	private void parseSpliceInsert(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket){
		
	    byte[] scte35Buffer = buffer.array();
		//Declare and initialize Variables
		int component_count = 0; //8
		int component_tag = 0; //8
		int splice_event_id = 0; //32
		int splice_event_cancel_indicator = 0; //1
		int out_of_network_indicator = 0xFF; //1
		int program_splice_flag = 0xFF; //1
		int duration_flag = 0; //1
		int splice_immediate_flag = 0; //1

		int unique_program_id = 0; //16
		int avail_num = 0; //8
		int avails_expected = 0; //8
	
		// The 32-bit id is held in an int, so ids of 0x80000000 and above become negative. For
		// example, 0xFF 0xFF 0xFF 0xFE gives -2.
		splice_event_id = (scte35Buffer[bufferPosition] & 0xFF) << 24 |
		(scte35Buffer[bufferPosition + 1] & 0xFF) << 16 |
		(scte35Buffer[bufferPosition + 2] & 0xFF) << 8 |
		(scte35Buffer[bufferPosition + 3] & 0xFF);			
				    				    
	    scte35InfoPacket.setSplice_event_id(splice_event_id);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[14] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[15] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[16] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[17] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
	    	
	    	log.debug("splice_event_id " + Integer.toBinaryString(splice_event_id) );
	    }
	    
	    bufferPosition+=3; //splice_event_id
	    bufferPosition++; //
	    
	    //now at splice_event_cancel_indicator location
	    splice_event_cancel_indicator = (scte35Buffer[bufferPosition] & 0x80) >> 7; //1
	    
	    scte35InfoPacket.setSplice_event_cancel_indicator(splice_event_cancel_indicator);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[18] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("splice_event_cancel_indicator " + splice_event_cancel_indicator );
	    }
	    
	    bufferPosition++; //splice_event_cancel_indicator(1) and reserved bits
	    
	    //now at out_of_network_indicator location
	    //now at program_splice_flag location
	    //now at duration_flag location
	    //now at splice_immediate_flag location
	    if(splice_event_cancel_indicator == 0){
	    
	    	// All four flags come from one byte, bits 7 down to 4. For example, 0xE0 gives
	    	// out_of_network 1, program_splice 1, duration 1 and immediate 0. A cancelled event
	    	// skips this whole block, so none of these flags or the later fields are set on the
	    	// packet.
	    	out_of_network_indicator = (scte35Buffer[bufferPosition] & 0x80) >> 7; //1
	    	program_splice_flag = (scte35Buffer[bufferPosition] & 0x40) >> 6; //1
	    	duration_flag = (scte35Buffer[bufferPosition] & 0x20) >> 5; //1
	    	splice_immediate_flag = (scte35Buffer[bufferPosition] & 0x10) >> 4; //1
	    	
	    	scte35InfoPacket.setOut_of_network_indicator(out_of_network_indicator);
		    scte35InfoPacket.setProgram_splice_flag(program_splice_flag);
		    scte35InfoPacket.setDuration_flag(duration_flag);
		    scte35InfoPacket.setSplice_immediate_flag(splice_immediate_flag);
	    	
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[19] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	
		    	log.debug("out_of_network_indicator " + Integer.toBinaryString(out_of_network_indicator) );
		    	log.debug("program_splice_flag " + Integer.toBinaryString(program_splice_flag) );
		    	
		    	log.debug("duration_flag " + Integer.toBinaryString(duration_flag) );
		    	log.debug("splice_immediate_flag " + Integer.toBinaryString(splice_immediate_flag) );
		    }
		    	
		    bufferPosition++; //flags byte
		    
		    //GET PTS TIME
		    if(program_splice_flag == 1 && splice_immediate_flag == 0) //parse SpliceTime() if program_splice_flag==1 and splice_immediate_flag==0
		    	parseSpliceTime(buffer, scte35InfoPacket, 0);
		    
		    // With program_splice_flag 0 the splice is per component: a count byte, then for each
		    // component a tag byte and, unless splice_immediate_flag is 1, a splice time. Only
		    // component 0 stores its pts_time; parseSpliceTime skips the others. With
		    // program_splice_flag 1, the single program-wide splice time was read just above.
		    if(program_splice_flag == 0){
		    	//get total number of components
		    	component_count = scte35Buffer[bufferPosition] & 0xFF; //8
		    	if( log.isDebugEnabled() ) {
		    		log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    		log.debug("component_count " + Integer.toBinaryString(component_count) );
		    	}
			    bufferPosition++; //component_count							    	
		    	for(int i=0; i<component_count; i++){ //When Program Splice Flag == 0 --> Component Count Loop (To be number of components)
		    		
		    	 component_tag = scte35Buffer[bufferPosition] & 0xFF; //8
		    	 if( log.isDebugEnabled() ) {
			    		log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    		log.debug("component_tag " + Integer.toBinaryString(component_tag) );
			     }
		    	 bufferPosition++; //component_tag
		    	 if(splice_immediate_flag == 0) //parse SpliceTime() if splice_immediate_flag == 0
		    		 parseSpliceTime(buffer, scte35InfoPacket, i);
		    	}										    	
		    }
		    // break_duration comes after the time fields and before unique_program_id, so it must
		    // be consumed here for the fixed-width reads below to line up.
		    if(duration_flag == 1)
		    	parseBreakDuration(buffer, scte35InfoPacket);
		    
		    // Reads a 16-bit big-endian id, then one byte each of avail_num and avails_expected,
		    // leaving the cursor just past avails_expected.
		    unique_program_id = (scte35Buffer[bufferPosition] & 0xFF) << 8 | (scte35Buffer[bufferPosition + 1] & 0xFF); //unique_program_id(16)
		    
		    scte35InfoPacket.setUnique_program_id(unique_program_id);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("unique_program_id " + Integer.toBinaryString(unique_program_id) );
		    }
		    bufferPosition++;
		    bufferPosition++;
		    avail_num = scte35Buffer[bufferPosition] & 0xFF; //avail_num(8)
		    scte35InfoPacket.setAvail_num(avail_num);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("avail_num " + Integer.toBinaryString(avail_num) );
		    }
		    bufferPosition++;
		    avails_expected = scte35Buffer[bufferPosition] & 0xFF; //avails_expected(8)
		    
		    scte35InfoPacket.setAvails_expected(avails_expected);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("avails_expected " + Integer.toBinaryString(avails_expected) );
		    }
		    bufferPosition++;
	    }
	}
	
	/**
	 * Decodes one splice_time at the cursor, using 5 bytes when time_specified_flag is 1 and 1
	 * byte otherwise. A componentIndex above 0 skips storing pts_time, so the packet keeps the
	 * first component's time. time_specified_flag, however, is overwritten on every call and ends
	 * as the last call's value.
	 */
	private void parseSpliceTime(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket, int componentIndex){
		//Declare and initialize Variables
		int time_specified_flag = 0;
		long pts_time = 0;

	    byte[] scte35Buffer = buffer.array();
		
	    time_specified_flag = (scte35Buffer[bufferPosition] & 0x80) >> 7; //1
	    scte35InfoPacket.setTime_specified_flag(time_specified_flag);
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("time_specified_flag " + Integer.toBinaryString(time_specified_flag) );
	    }
	    if(time_specified_flag == 1){ //pts_time is used	    	
	    	if(componentIndex == 0) { //only set pts_time for the first component if component level splice is used
	    		pts_time = 
	    		(long) (scte35Buffer[bufferPosition] & 0x01) << 32 |
			    (long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 24 |
			    (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
			    (long) (scte35Buffer[bufferPosition + 3] & 0xFF) << 8 |
			    (long) (scte35Buffer[bufferPosition + 4] & 0xFF);
	    	
			    // Bit 0 of the flag byte becomes bit 32 and the next four bytes become bits 31 to
			    // 0, skipping the 6 reserved bits. For example, 0xFF 0x00 0x00 0x00 0x64 gives
			    // 2^32 + 100 = 4294967396.
			    scte35InfoPacket.setPts_time(pts_time);
	
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+4]) );
	
			    	log.debug("pts_time " + Long.toBinaryString(pts_time) );
			    	log.debug("pts_time (long) " + Long.toString(pts_time) );
			    }
		    
			    bufferPosition+=4; //pts_time is 33 bits
			    bufferPosition++; //
	    	} else{ //Skip reading pts_time when component level splice is used
			    // Both branches move 5 bytes, so later component entries stay aligned whether or
			    // not this time was stored.
			    bufferPosition+=4; //pts_time is 33 bits
			    bufferPosition++; //
	    	}
	    
		    }else{ //pts_time NOT used			    	
		    	bufferPosition++; //time_specified_flag and reserved bits
		    }
	}
	
	/**
	 * Decodes a break_duration: auto_return in bit 7 of the first byte, and a 33-bit duration in
	 * bit 0 of that byte plus the next four. It always consumes 5 bytes.
	 */
	private void parseBreakDuration(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket){
		//Declare and initialize Variables
		int auto_return = 0;
		long duration_break = 0;
		
	    byte[] scte35Buffer = buffer.array();
		
	    auto_return = (scte35Buffer[bufferPosition] & 0x80) >> 7; //auto_return
	    
	    scte35InfoPacket.setAuto_return(auto_return);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("auto_return " + Integer.toBinaryString(auto_return) );
	    }
	    
	    //duration_break starts with the lowest bit of the auto_return byte
	    duration_break = 
	    (long) (scte35Buffer[bufferPosition] & 0x01) << 32 |
	    (long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 24 |
	    (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
	    (long) (scte35Buffer[bufferPosition + 3] & 0xFF) << 8 |
	    (long) (scte35Buffer[bufferPosition + 4] & 0xFF);
	    
	    // For example, 0x80 0x00 0x29 0x32 0xE0 gives auto_return 1 and a duration of 0x2932E0 =
	    // 2700000.
	    scte35InfoPacket.setDuration_break(duration_break);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition+4]) );
	    	
	    	log.debug("duration_break " + Long.toBinaryString(duration_break) );
	    }
	    
	    bufferPosition+=4;
	    bufferPosition++; //
	}
	
	/**
	 * Decodes the common splice_descriptor header (tag, length, 4-byte identifier) and, for tags
	 * 0-2, the body. For every tag the cursor is left at the end of the descriptor.
	 */
	private void parseSpliceDescriptor(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket){
		//Declare and initialize Variables
		int splice_descriptor_tag = 0xFF; //8 bits
		int descriptor_length = 0; //8 bits
		long identifier = 0; //32
		
	    byte[] scte35Buffer = buffer.array();
		
	    splice_descriptor_tag = scte35Buffer[bufferPosition] & 0xFF; //8
	    // The tag is added to the list for every descriptor. setSplice_descriptor_tag,
	    // setDescriptor_length and setIdentifier are overwritten per descriptor, so these single
	    // packet fields end up describing the section's last descriptor.
	    scte35InfoPacket.setSplice_descriptor_tag(splice_descriptor_tag);
	    spliceDescriptorList.add(splice_descriptor_tag);
	    if( log.isDebugEnabled() ) {	
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("splice_descriptor_tag " + Integer.toBinaryString(splice_descriptor_tag) );
	    }
	    bufferPosition++; //splice_descriptor_tag
	    
	    //NEXT BYTE
    	descriptor_length = scte35Buffer[bufferPosition] & 0xFF; //8
    	
    	scte35InfoPacket.setDescriptor_length(descriptor_length);
    
    	if( log.isDebugEnabled() ) {
    		log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
    		log.debug("descriptor_length " + Integer.toBinaryString(descriptor_length) );
    	}
    	
    	//PARSE IDENTIFIER
    	bufferPosition++; //descriptor_length
    	// descriptorEnd is taken right after the length byte, so descriptor_length covers the 4
    	// identifier bytes plus the body. For example, an avail descriptor of length 8 spans 4
    	// identifier bytes and 4 provider_avail_id bytes, and total_descriptor_length grows by 10.
    	int descriptorEnd = bufferPosition + descriptor_length;
    	
	    // Built as a long so all 32 bits stay unsigned. For example, 0xFF 0x00 0x00 0x01 gives
	    // 4278190081 rather than a negative int.
	    identifier = ((long) (scte35Buffer[bufferPosition] & 0xFF)) << 24 |
	    ((long) (scte35Buffer[bufferPosition + 1] & 0xFF)) << 16 |
	    ((long) (scte35Buffer[bufferPosition + 2] & 0xFF)) <<  8 |
	    ((long) (scte35Buffer[bufferPosition + 3] & 0xFF));

	    scte35InfoPacket.setIdentifier(identifier);

	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[bufferPosition+1] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[bufferPosition+2] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[bufferPosition+3] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
	    	
	    	log.debug("identifier " + Long.toBinaryString(identifier) );
	    }
	    		    	
	    bufferPosition+=3;
	    bufferPosition++; //
	    
	    total_descriptor_length += descriptor_length + 2; //add two bytes for splice_descriptor_tag and descriptor_length
    	
	    //"Avail Descriptor"  tag is 0x00
	    if(splice_descriptor_tag == 0){
	    	parseAvailDescriptor(buffer, scte35InfoPacket);
	    }
	    //"DTMF Descriptor"  tag is 0x01
	    else if(splice_descriptor_tag == 1){
	    	parseDtmfDescriptor(buffer, scte35InfoPacket);
	    }
	    //"Segmentation Descriptor"  tag is 0x02
	    else if(splice_descriptor_tag == 2){
	    	parseSegmentationDescriptor(buffer, scte35InfoPacket);
	    }
	    // Resetting to descriptorEnd skips tags other than 0, 1 and 2, and any bytes a body
	    // decoder did not read. It also pulls the cursor back if a decoder read past the declared
	    // length, so the next descriptor starts where this one's length says.
	    bufferPosition = descriptorEnd;
	}
	
	/**
	 * Reads the 32-bit provider_avail_id that follows the identifier as an unsigned value in a
	 * long, consuming 4 bytes.
	 */
	private void parseAvailDescriptor(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket){
	    byte[] scte35Buffer = buffer.array();

	    //Declare and initialize Variables for Avail Descriptor
		long provider_avail_id = 0; //32

	    provider_avail_id = 
	    (long) (scte35Buffer[bufferPosition] & 0xFF) << 24 |
	    (long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 16 |
	    (long) (scte35Buffer[bufferPosition + 2] & 0xFF) <<  8 |
	    (long) (scte35Buffer[bufferPosition + 3] & 0xFF);

	    scte35InfoPacket.setProvider_avail_id(provider_avail_id);

	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[bufferPosition+1] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[bufferPosition+2] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[bufferPosition+3] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );

	    	log.debug("provider_avail_id " + Long.toBinaryString(provider_avail_id) );
	    }

	    bufferPosition+=3;
	    bufferPosition++; //
	}
	
	/**
	 * Decodes a DTMF descriptor body: a preroll byte, a byte whose top 3 bits give a count from 0
	 * to 7, then that many character bytes. The characters are stored as ints on the packet and
	 * joined into one string, which is appended to dtmfSequenceList.
	 */
	private void parseDtmfDescriptor(ByteBuffer buffer, Scte35InfoPacket scte35InfoPacket){
	    byte[] scte35Buffer = buffer.array();

	    //Declare and initialize Variables for DTMF Descriptor
		int dtmf_preroll = 0; //8
		int dtmf_count = 0; //3
		int[] dtmf_char = null; // 8 x dtmf_count

	    dtmf_preroll = scte35Buffer[bufferPosition] & 0xFF; //8
	    scte35InfoPacket.setDtmf_preroll(dtmf_preroll);
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("dtmf_preroll " + Integer.toBinaryString(dtmf_preroll) );
	    }
	    
	    bufferPosition++;
	    
	    // For example, 0x60 gives a count of 3; the low 5 bits are ignored.
	    dtmf_count = (scte35Buffer[bufferPosition] & 0xE0) >> 5; //3 top bits represent count
	    scte35InfoPacket.setDtmf_count(dtmf_count);
	    
	    bufferPosition++;
	    
	    String strDTMF = "";
	    dtmf_char = new int[dtmf_count]; //8
	    for(int i=0; i<dtmf_count; i++){
	         dtmf_char[i] = scte35Buffer[bufferPosition] & 0xFF; //8
	         // Each byte is cast to a char unchanged, so 0x31 appends '1'. A count of 0 appends an
	         // empty string to the list.
	         strDTMF = strDTMF + (char)dtmf_char[i];
	         bufferPosition++;
	    }
	    
	    scte35InfoPacket.setDtmf_char(dtmf_char); 
	    
	    dtmfSequenceList.add(strDTMF);
	}
	
	/**
	 * Decodes a segmentation descriptor body after the identifier: event id and cancel byte.
	 * Unless cancelled, it then reads a flags byte, optional per-component PTS offsets, an
	 * optional duration, the UPID and three trailing one-byte fields. The cursor moves by what is
	 * read, and parseSpliceDescriptor then resets it to the descriptor end.
	 */
	private void parseSegmentationDescriptor(ByteBuffer buffer, 
											Scte35InfoPacket scte35InfoPacket){
	    byte[] scte35Buffer = buffer.array();

	    //Declare and initialize Variables for Segmentation Descriptor
	    int segmentation_event_cancel_indicator = 0;//,1
		int program_segmentation_flag = 0;//,1
		int segmentation_duration_flag = 0;//,1
		int delivery_not_restricted_flag = 0;//,1
		int web_delivery_allowed = 0;//,1
		int no_regional_blackout_flag = 0;//,1
		int archive_allowed_flag = 0;//,1
		int device_restrictions = 0xFF;//,2
		int component_count = 0;//,8
		int component_tag = 0;//,8
		long pts_offset = 0;//,33
		int segmentation_event_id = 0;//,32
		long segmentation_duration = 0;//,40
		int segmentation_upid_type = 0;//,8
		int segmentation_upid_length = 0;//,8
		int segmentation_type_id = 0;//,8
		int segment_num = 0;//,8
		int segments_expected = 0;//,8
		
	    // Held in an int like splice_event_id, so ids of 0x80000000 and above become negative.
	    segmentation_event_id = 
	    	(scte35Buffer[bufferPosition] & 0xFF) << 24 |
	    	(scte35Buffer[bufferPosition + 1] & 0xFF) << 16 |
	    	(scte35Buffer[bufferPosition + 2] & 0xFF) << 8 |
	    	(scte35Buffer[bufferPosition + 3] & 0xFF);

	    scte35InfoPacket.setSegmentation_event_id(segmentation_event_id);

	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("scte35Buffer[bufferPosition+1] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
	    	log.debug("scte35Buffer[bufferPosition+2] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
	    	log.debug("scte35Buffer[bufferPosition+3] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );

	    	log.debug("segmentation_event_id " + Long.toBinaryString(segmentation_event_id) );
	    }

	    bufferPosition+=3;
	    bufferPosition++; //
	    
	    segmentation_event_cancel_indicator = (scte35Buffer[bufferPosition] & 0x80) >> 7; //1
	    
	    scte35InfoPacket.setSegmentation_event_cancel_indicator(segmentation_event_cancel_indicator);
	    
	    if( log.isDebugEnabled() ) {
	    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
	    	log.debug("segmentation_event_cancel_indicator " + Integer.toBinaryString(segmentation_event_cancel_indicator) );
	    }
	    // The cancel byte holds only the flag and reserved bits, so the cursor moves on to the
	    // flags byte.
	    bufferPosition++;
	    
	    if(segmentation_event_cancel_indicator == 0){
	    	// Flags byte: bit 7 program_segmentation, bit 6 segmentation_duration, bit 5
	    	// delivery_not_restricted. Bits 4 to 0 are decoded only when delivery is restricted.
	    	program_segmentation_flag = (scte35Buffer[bufferPosition] & 0x80) >> 7; //1
	    	
	    	scte35InfoPacket.setProgram_segmentation_flag(program_segmentation_flag);
	    	
	    	if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("program_segmentation_flag " + Integer.toBinaryString(program_segmentation_flag) );
		    }
	    	
		    segmentation_duration_flag = (scte35Buffer[bufferPosition] & 0x40) >> 6; //1
		    
		    scte35InfoPacket.setSegmentation_duration_flag(segmentation_duration_flag);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("segmentation_duration_flag " + Integer.toBinaryString(segmentation_duration_flag) );
		    }
	    	
		    delivery_not_restricted_flag = (scte35Buffer[bufferPosition] & 0x20) >> 5; //1
		    
		    scte35InfoPacket.setDelivery_not_restricted_flag(delivery_not_restricted_flag);
		    
		    if( log.isDebugEnabled() ) {
		    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
		    	log.debug("delivery_not_restricted_flag " + Integer.toBinaryString(delivery_not_restricted_flag) );
		    }
	    	
		    // For example, 0x5B gives program 0, duration 1, not_restricted 0, web 1, blackout 1,
		    // archive 0 and device_restrictions 3.
		    if(delivery_not_restricted_flag == 0){
		    	web_delivery_allowed = (scte35Buffer[bufferPosition] & 0x10) >> 4; //1
		    	
		    	scte35InfoPacket.setWeb_delivery_allowed(web_delivery_allowed);
		    	
		    	if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("web_delivery_allowed " + Integer.toBinaryString(web_delivery_allowed) );
			    }
		    	
		    	no_regional_blackout_flag = (scte35Buffer[bufferPosition] & 0x08) >> 3; //1
		    	
		    	scte35InfoPacket.setNo_regional_blackout_flag(no_regional_blackout_flag);
		    	
		    	if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("no_regional_blackout_flag " + Integer.toBinaryString(no_regional_blackout_flag) );
			    }
		    	
		    	archive_allowed_flag = (scte35Buffer[bufferPosition] & 0x04) >> 2; //1
		    	
		    	scte35InfoPacket.setArchive_allowed_flag(archive_allowed_flag);
		    	
		    	if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("archive_allowed_flag " + Integer.toBinaryString(archive_allowed_flag) );
			    }
		    	
		    	device_restrictions = scte35Buffer[bufferPosition] & 0x03; //2
		    	
		    	scte35InfoPacket.setDevice_restrictions(device_restrictions);
		    	
		    	if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("device_restrictions " + Integer.toBinaryString(device_restrictions) );
			    }
		    	
		    	bufferPosition++;
		    }else{
		    	bufferPosition++; //skip the byte holding the flags and reserved bits
		    }
		    
		    // Only with program_segmentation_flag 0 is there a component loop. Each entry is a tag
		    // byte then 5 bytes of pts_offset. setPts_offset is overwritten each time, so the
		    // packet holds the last component's offset.
		    if(program_segmentation_flag==0){//get component_count
		    	
		    	component_count = scte35Buffer[bufferPosition] & 0xFF; //8
		    	
		    	if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("component_count " + Integer.toBinaryString(component_count) );
			    }
		    	
		    	bufferPosition++; //component_count							    	
			    	for(int i=0; i<component_count; i++){
			    		component_tag = scte35Buffer[bufferPosition] & 0xFF; //8		    	
			    		
			    		if( log.isDebugEnabled() ) {
					    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
					    	log.debug("component_tag " + Integer.toBinaryString(component_tag) );
					    }
			    		
			    		bufferPosition++; //component_tag
					    
					    pts_offset = 
					    	(long) (scte35Buffer[bufferPosition] & 0x01) << 32 |
					    	(long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 24 |
				            (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
				            (long) (scte35Buffer[bufferPosition + 3] & 0xFF) <<  8 |
				            (long) (scte35Buffer[bufferPosition + 4] & 0xFF);
			    
					    // pts_offset uses the same layout as pts_time: bit 0 of its first byte
					    // becomes bit 32, followed by four full bytes.
					    scte35InfoPacket.setPts_offset(pts_offset);
					    
					    if( log.isDebugEnabled() ) {
					    	log.debug("scte35Buffer[5] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
					    	log.debug("scte35Buffer[6] " + Integer.toBinaryString(scte35Buffer[bufferPosition + 1]) );
					    	log.debug("scte35Buffer[7] " + Integer.toBinaryString(scte35Buffer[bufferPosition + 2]) );
					    	log.debug("scte35Buffer[8] " + Integer.toBinaryString(scte35Buffer[bufferPosition + 3]) );
					    	log.debug("scte35Buffer[9] " + Integer.toBinaryString(scte35Buffer[bufferPosition + 4]) );
					    	
					    	log.debug("pts_offset " + Long.toBinaryString(pts_offset) );
					    }
					    bufferPosition+=4; //pts_offset is 33 bits
				    	bufferPosition++; //
			    	}
		    	}
		    
			    // Unlike the 33-bit fields, all 8 bits of the first byte are kept, giving 40 bits.
			    // For example, 0x02 0x00 0x00 0x00 0x00 gives 2^33 = 8589934592.
			    if(segmentation_duration_flag == 1){
			    	segmentation_duration = 
			    	(long) (scte35Buffer[bufferPosition] & 0xFF) << 32 |
		            (long) (scte35Buffer[bufferPosition + 1] & 0xFF) << 24 |
		            (long) (scte35Buffer[bufferPosition + 2] & 0xFF) << 16 |
		            (long) (scte35Buffer[bufferPosition + 3] & 0xFF) <<  8 |
		            (long) (scte35Buffer[bufferPosition + 4] & 0xFF);
			    
				    scte35InfoPacket.setSegmentation_duration(segmentation_duration);
				    
				    if( log.isDebugEnabled() ) {
				    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
				    	log.debug("scte35Buffer[bufferPosition+1] " + Integer.toBinaryString(scte35Buffer[bufferPosition+1]) );
				    	log.debug("scte35Buffer[bufferPosition+2] " + Integer.toBinaryString(scte35Buffer[bufferPosition+2]) );
				    	log.debug("scte35Buffer[bufferPosition+3] " + Integer.toBinaryString(scte35Buffer[bufferPosition+3]) );
				    	log.debug("scte35Buffer[bufferPosition+4] " + Integer.toBinaryString(scte35Buffer[bufferPosition+4]) );
				    	
				    	log.debug("segmentation_duration " + Long.toBinaryString(segmentation_duration) );
				    }
				    bufferPosition+=4; //segmentation_duration
				    bufferPosition++;
			    }
			    	
			    segmentation_upid_type = scte35Buffer[bufferPosition] & 0xFF; //8
			    
			    scte35InfoPacket.setSegmentation_upid_type(segmentation_upid_type);
			    
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("segmentation_upid_type " + Integer.toBinaryString(segmentation_upid_type) );
			    }
			    
			    bufferPosition++; //segmentation_upid_type
			    
			    segmentation_upid_length = scte35Buffer[bufferPosition] & 0xFF; //8		    
			    
			    scte35InfoPacket.setSegmentation_upid_length(segmentation_upid_length);
			    
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("segmentation_upid_length " + Integer.toBinaryString(segmentation_upid_length) );
			    }
			    bufferPosition++;
			    
			    // A UPID length of 0 sets no UPID array for this descriptor. Otherwise the bytes
			    // are copied as unsigned values and the cursor moves past them.
			    if(segmentation_upid_length != 0){
			    	int[] upid_message = new int[segmentation_upid_length];
			    	for(int i=0; i<segmentation_upid_length; i++){
			    		upid_message[i] = scte35Buffer[bufferPosition] & 0xFF; //8
						bufferPosition++;
			    	}	    
			    	scte35InfoPacket.setUpid_message(upid_message);
			    }
			    	
			    // segmentation_type_id, segment_num and segments_expected follow the UPID at one
			    // byte each, so the UPID length must be right for them to line up.
			    segmentation_type_id = scte35Buffer[bufferPosition] & 0xFF; //8
			    
			    scte35InfoPacket.setSegmentation_type_id(segmentation_type_id);
			    
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("segmentation_type_id " + Integer.toBinaryString(segmentation_type_id) );
			    }
			    bufferPosition++;
			    
			    segment_num = scte35Buffer[bufferPosition] & 0xFF; //8
			    
			    scte35InfoPacket.setSegment_num(segment_num);
			    
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("segment_num " + Integer.toBinaryString(segment_num) );
			    }
			    bufferPosition++;
			    
			    segments_expected = scte35Buffer[bufferPosition] & 0xFF; //8
			    
			    scte35InfoPacket.setSegments_expected(segments_expected);
			    
			    if( log.isDebugEnabled() ) {
			    	log.debug("scte35Buffer[bufferPosition] " + Integer.toBinaryString(scte35Buffer[bufferPosition]) );
			    	log.debug("segments_expected " + Integer.toBinaryString(segments_expected) );
			    }
			    bufferPosition++;
	    }
	}
	
	/**
	 * Forwards to the manager without touching the parser's cursor or lists.
	 */
	public void processScte35Data(Scte35Data newData, long timestamp) {
		scte35PacketManager.processScte35Data(newData, timestamp);			
	}
	
	/**
	 * Forwards to the manager; no bytes are read here.
	 */
	public void processTimeouts(Scte35Data newData, long timestamp) {
		scte35PacketManager.processTimeouts(newData, timestamp);
	}
	
	/**
	 * Clears the descriptor and DTMF lists before resetting the manager. The cursor is left alone
	 * because parseSection sets it to 0 at the start of every section.
	 */
	public void reset(Scte35Data newData, long timestamp) {
        dtmfSequenceList.clear();
        spliceDescriptorList.clear();   
         
		scte35PacketManager.reset(newData, timestamp);
	}
}
