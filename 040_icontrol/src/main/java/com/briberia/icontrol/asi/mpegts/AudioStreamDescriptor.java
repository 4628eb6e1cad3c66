/*
 * Decodes an MPEG audio stream descriptor whose one-byte payload packs two flags, a two-bit layer,
 * a rate indicator and three reserved bits; the constructor marks a declared length under one byte
 * invalid, and parse fills the public fields.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.List;
import java.util.Map;

/**
	audio_stream_descriptor() {
	descriptor_tag		8	uimsbf
	descriptor_length		8	uimsbf
	free_format_flag	1	bslbf
	ID			1	bslbf
	layer			2	bslbf
	variable_rate_audio_indicator 1	bslbf
	reserved		3	bslbf
	}
*/
public class AudioStreamDescriptor extends Descriptor {

	public byte free_format_flag;
	public byte id;
	public byte layer;
	public byte variable_rate_audio_indicator;
	public byte reserved;

	private final static short MIN_DATA = 1;

	public AudioStreamDescriptor(short tag_, short length_) {
		super(tag_, length_);

		if (length_ < MIN_DATA) {
			isValid = false;
			log.error("Invalid descriptor specification for AudioStreamDescriptor, " +
				"minimum expected = " + MIN_DATA + ", received = " + length_);		
		}
	}

	public void parse(BitStreamReader bsr) {
		
		setRawData(bsr, true);

		// Each field is shifted down from its bit position and masked, e.g. byte 0xC8 gives
		// free_format_flag 1, id 1, layer 0, variable_rate_audio_indicator 1, reserved 0.
		long val = (long) bsr.getUnsignedByte();

		free_format_flag = (byte)((val >> 7) & 1);
		id     = (byte)((val >> 6) & 1);
		layer  = (byte)((val >> 4) & 3);
		variable_rate_audio_indicator = (byte)((val >> 3) & 1);
		reserved = (byte)(val & 7);
	}
	
	public List<Map<String, String>> getProperties() {
		return super.getProperties();
	}
	
	public String toString() {
		return super.toString();
	}
}
