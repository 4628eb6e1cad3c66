package com.briberia.icontrol.asi.mpegts;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copyright Descriptor (13)
 */

public class CopyrightDescriptor extends Descriptor {
	/**
	 * Held in a long so that the full unsigned 32-bit range stays positive.
	 */
	public long copyright_identifier;
	public List<Integer>  additional_copyright_info = new ArrayList<Integer>();
	
	private final static short MIN_DATA = 4;

	public CopyrightDescriptor(short tag_, short length_) {
		super(tag_,length_);
		if ( length_ < MIN_DATA ) {
			isValid = false;
			log.error("Invalid descriptor specification for CopyrightDescriptor, minimum expected = " + 
					MIN_DATA + ", received = " + length_);
		}
	}
	public void parse(BitStreamReader bsr) {
		setRawData(bsr,true);

		// 32 bit of unsigned byte so must be long to hold it
		byte[] data = bsr.getData(4);
		copyright_identifier = DensiteByteParser.fourBytesUnsignedIntToLong(data, 0);
		
		// Every byte after the 4-byte identifier is kept as an unsigned value. For example, a
		// length of 7 adds 3 entries.
		int num = length - 4;
		
		for(int i = 0; i < num; i++) {
			additional_copyright_info.add(Integer.valueOf(bsr.getUnsignedByte()));	
		}
	}
	public String toString() {
		return super.toString();
	}
	public List<Map<String,String>> getProperties() {
	  return super.getProperties();
	}
	// Getters and setters
	public List<Integer> getAdditionalCopyrightInfo() {
    return additional_copyright_info;
  }
}
