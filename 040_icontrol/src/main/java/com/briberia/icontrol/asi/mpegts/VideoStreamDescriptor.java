/*
 * Reads a video stream descriptor's payload into public fields, and turns the chroma and
 * frame-rate codes into display strings. Parsing first takes a flags byte. Unless the MPEG-1-only
 * flag is set, it then takes a profile/level byte and a chroma byte.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.List;
import java.util.Map;

public class VideoStreamDescriptor extends Descriptor
{
	public byte multiple_frame_rate_flag;
	public byte frame_rate_code;
	public byte MPEG1_only_flag;
	public byte constrained_parameter_flag;
	public byte still_picture_flag;
	public int  profile_and_level_indication;
	public byte chroma_format;
	public byte frame_rate_extension_flag;
	public byte reserved;
	
	private String str_chroma_format;
	
	public final static String STR_CHROMA_FORMAT[] = { "reserved", "4:2:0", "4:2:2", "4:4:4" };
    public final static String STR_FRAME_RATE[] = { "forbidden", "23.967 fps", "24 fps", "25 fps", "29.97 fps", "30 fps", "50 fps", "59.94 fps", "60 fps" };
	
	private final static short MIN_DATA = 1; // bytes
	
	public VideoStreamDescriptor(short tag_, short length_)
	{
		super(tag_, length_);
		// A payload shorter than one byte cannot hold the flags byte, so the descriptor is marked
		// invalid.
		if (length_ < MIN_DATA)
		{
			isValid = false;
			log.error("Invalid descriptor specification for VideoStreamDescriptor, minimum expected = " + MIN_DATA + ", received = " + length_);
			return;
		}
	}
	
	@Override
	public void parse(BitStreamReader bsr)
	{
		setRawData(bsr, true);
		long val = bsr.getUnsignedByte();
		
		// Example: byte 0x9C sets the multiple-rate flag to 1, frame_rate_code to 3 ("25 fps"),
		// MPEG-1-only to 1, and the last two flags to 0.
		multiple_frame_rate_flag = (byte) ((val >> 7) & 0x01); // 1
		frame_rate_code = (byte) ((val >> 3) & 0x0F); // 4
		MPEG1_only_flag = (byte) ((val >> 2) & 0x01); // 1
		constrained_parameter_flag = (byte) ((val >> 1) & 0x01); // 1
		still_picture_flag = (byte) (val & 0x01); // 1
		
		// When this flag is 1, profile, chroma and extension fields are not read and keep
		// their existing values, which are 0 on a new instance.
		if (MPEG1_only_flag == 0)
		{
			profile_and_level_indication = (int)bsr.getUnsignedByte(); // 8;
		
			val = bsr.getUnsignedByte();
			chroma_format = (byte) ((val >> 6) & 0x03); // 2
			frame_rate_extension_flag = (byte) ((val >> 5) & 0x01); // 1
			reserved = (byte) (val & 0x1F); // 5
		}
	}
	
	@Override
	public String toString() 
	{
		return super.toString();
	}
	
	@Override
	public List<Map<String, String>> getProperties() 
	{
		return super.getProperties();
	}
	
	public String getChromaFormatValue()
    {

        // chroma_format holds only two bits (0 to 3), so the index always fits the four-entry
        // table.
        return STR_CHROMA_FORMAT[chroma_format];
    }
    
    public String getFrameRateValue()
    {
        // The code holds four bits, so values 9 to 15 fall through to "reserved".
        if (frame_rate_code < 9)
            return STR_FRAME_RATE[frame_rate_code];
        return "reserved";
    }
}
