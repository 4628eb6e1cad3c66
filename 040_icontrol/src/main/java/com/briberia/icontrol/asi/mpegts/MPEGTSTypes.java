package com.briberia.icontrol.asi.mpegts;

/**
 * Various MPEG2 Transport stream constants and other helper information.
 */
public class MPEGTSTypes
{
	// Transport Stream Packet Types.
	public static final int TS_SYNC_BYTE			= 0x47; //'G'
	/**
	 * 204 is the 188-byte packet plus 16 Reed-Solomon parity bytes.
	 */
	public static final int TS_FEC_PACKET_SIZE		= 204;
	public static final int TS_PACKET_SIZE			= 188;
	/**
	 * PIDs are 13 bits wide, so valid PIDs run from 0 to 8191.
	 */
	public static final int NB_PID_MAX				= 8192;
	public static final int MAX_SECTION_SIZE		= 4096;
	
	public static final int PAT_PID      	= 0x0000;		// Program Association Table (PAT). 
	public static final int CAT_PID	    	= 0x0001;		// Conditional Access table (CAT). 
	public static final int NIT_PID      	= 0x0010;		// Network Inforantion Table (NIT) - ARIB Profile. 
	public static final int SDT_PID			= 0x0011;		// Service Description Table (SDT) - Actual transport stream (BAT) - Other transport stream. 
	public static final int EIT_PID  		= 0x0012;		// Event Information Table (EIT) - Present/following transport stream - Actual transport stream.  
	public static final int RST_PID		 	= 0x0013;		// Defined by ARIB Profile. 
	public static final int TDT_PID		 	= 0x0014;		// Time and date table (TDT) - Time offet table (TOT). 
	public static final int SFN_PID		 	= 0x0015;      	// Single Frequency Network SFN Profile. 
	/**
	 * Highest 13-bit PID, which is also the stuffing PID.
	 */
	public static final int NULL_PID		= 0x1FFF;      	// Null packets (stuffing) 	
	
	// Transport Stream ID's.
	public static final int PAT_TID			= 0x0;    	// Program Association Table  
	public static final int CAT_TID			= 0x1;    	// Conditional Access Table 
	public static final int PMT_TID		    = 0x2;    	// Program Map Table 
	public static final int NIT_ACTUAL_TID	= 0x40;		// Actual Transport Stream 
	public static final int NIT_OTHER_TID   = 0x41;		// Other Transport Stream 
	public static final int SDT_ACTUAL_TID 	= 0x42;		// SDT Actual Transport Stream 
	/**
	 * MpegTS.addTable tests the literals 0x42 and 0x46 rather than these names, so changing the
	 * values here does not change that check.
	 */
	public static final int SDT_OTHER_TID	= 0x46;		// SDT Other Transport Stream 
	
	public static final int MGT_TID			 = 0x20;	// Master Guide Table ATSC
	public static final int RRT_TID			 = 0x23;	// Rating Region Table ATSC
	
	public static final int EIT_ACTUAL_TID 	= 0x4e; 	// EIT Schedule Actual Transport Stream 
	public static final int EIT_OTHER_TID	= 0x4f;		// EIT Schedule Other Transport Stream 
	public static final int TDT_TID			= 0x70;		// Time and Date Table
	public static final int TOT_TID			= 0x73;		// Time Offset Table
	
	public static final int ETT_TID			 = 0x25;	// Extended Text Table ATSC
	
	// Atsc Tables.
	public static final int ATSC_VCT_TID	=  0xC8;	// Virtual Channel Table 
	public static final int ATSC_STT_TID	=  0xCD;	// System Time Table
	/**
	 * Both this and MGT_TID map to "MGT" in tableIdToString, so the text alone does not say which
	 * value was seen.
	 */
	public static final int ATSC_MGT_TID	=  0xC7;	// Master Guide Table
	
	public static final int ATSC_TVCT		= 0xc8;	// ATSC Terresterial Virtual Channel Table
	public static final int ATSC_CVCT		= 0xc9;	// ATSC Cable Virtual Channel Table
	public static final int ATSC_RRT		= 0xca;	// ATSC Rating Region Table
	public static final int ATSC_EIT		= 0xcb;	// ATSC EIT
	public static final int ATSC_ETT		= 0xcc;	// ATSC Extended Text Table
	public static final int ATSC_DCCT		= 0xd3;	// ATSC Diretor Control Category Table
	public static final int ATSC_DCCSCT		= 0xd4;	// ATSC Diretor Control Category Selection Code Table
	
	// Descriptor ID's
	public static final int DVB_SUBT_DESCID  		= 0x59;
	
	public static final int STREAM_TYPE_VIDEO_MPEG1		= 0x0001;
	public static final int STREAM_TYPE_VIDEO_MPEG2		= 0x0002;
	public static final int STREAM_TYPE_AUDIO_MPEG1		= 0x0003;
	public static final int STREAM_TYPE_AUDIO_MPEG2		= 0x0004;
	public static final int STREAM_TYPE_PRIVATE_SECTION	= 0x0005;	// Mpeg-2 tabled data.
	public static final int STREAM_TYPE_PRIVATE_DATA	= 0x0006;	// Pes packets.
	public static final int STREAM_TYPE_AUDIO_AAC		= 0x000F;
	public static final int STREAM_TYPE_VIDEO_MPEG4		= 0x0010;
	public static final int STREAM_TYPE_VIDEO_H264		= 0x001b;
	public static final int STREAM_TYPE_AUDIO_AC3		= 0x0081;
	public static final int STREAM_TYPE_AUDIO_DTS		= 0x008a;

	// Virtual types.
	public static final int STREAM_TYPE_SUBTITLE_DVB	= 0x0100;
	
	// Returns descriptive string for specifid program id.
	public static String idToString(int theId)
	{
		String rc = "";
		switch (theId)
		{
			case PAT_PID		: rc = "PAT"; break;	
			case CAT_PID		: rc = "CAT"; break;
			case NIT_PID		: rc = "NIT"; break;
			case SDT_PID		: rc = "SDT/BAT"; break;
			case EIT_PID		: rc = "EIT"; break;
			case RST_PID		: rc = "RST"; break;
			case TDT_PID		: rc = "TDT/TOT"; break;
			case NULL_PID		: rc = "NULL PID"; break;
			default			: rc = "Unknown [" + theId + "]"; break;
		}
		return rc;		
	}
	
	/**
	 * Returns a short name for a table ID. Of the ATSC tables, only STT, MGT and VCT are named;
	 * the rest fall to "Unknown [n]".
	 */
	public static String tableIdToString(int theId)
	{
		String rc = "";
		switch (theId)
		{									
			case PAT_TID			: rc = "PAT"; break;
			case CAT_TID			: rc = "CAT"; break;			
			case PMT_TID		    : rc = "PMT"; break;
			case NIT_ACTUAL_TID	: rc = "NIT actual"; break;
			case NIT_OTHER_TID  : rc = "NIT other"; break;
			case SDT_ACTUAL_TID	: rc = "SDT actual"; break;
			case SDT_OTHER_TID	: rc = "SDT other"; break;
			case EIT_ACTUAL_TID	: rc = "EIT actual"; break;
			case EIT_OTHER_TID	: rc = "EIT other"; break;
			case TDT_TID		: rc = "TDT"; break;
			case TOT_TID		: rc = "TOT"; break;

			case MGT_TID		: rc = "MGT"; break;
			case RRT_TID		: rc = "RRT"; break;
			case ETT_TID		: rc = "ETT"; break;

			case ATSC_STT_TID	: rc = "STT"; break;
			case ATSC_MGT_TID	: rc = "MGT"; break;
			case ATSC_VCT_TID		: rc = "VCT"; break;
			default			: rc = "Unknown [" + theId + "]"; break;
		}
		return rc;		
	}

	/**
	 * Takes a stream_type value. Private data, private sections and the DVB subtitle type are
	 * neither video nor audio.
	 */
	public static boolean isVideo(int theId)
	{
		boolean rc = false;
	
		switch (theId)
		{
		case STREAM_TYPE_VIDEO_MPEG1	:
    	case STREAM_TYPE_VIDEO_MPEG2	:
    	case STREAM_TYPE_VIDEO_MPEG4	:
    	case STREAM_TYPE_VIDEO_H264		:
    	   			   			
    		rc = true;
    		break;
		}
		return rc;
	}
	
	public static boolean isAudio(int theId)
	{
		boolean rc = false;
	
		switch (theId)
		{
		case STREAM_TYPE_AUDIO_MPEG1	:
		case STREAM_TYPE_AUDIO_MPEG2	:
		case STREAM_TYPE_AUDIO_AAC		:
		case STREAM_TYPE_AUDIO_DTS		:
		case STREAM_TYPE_AUDIO_AC3		:
    	   			   			
    		rc = true;
    		break;
		}
		return rc;
	}
	
	/**
	 * The initial "Unknown" is always replaced, because default sets the text with the numeric
	 * value.
	 */
	public static String streamTypeToString(int theType)
	{
		String rc = "Unknown";
		switch (theType)
		{
			case STREAM_TYPE_PRIVATE_SECTION	: rc = "Private Section"; break;
			case STREAM_TYPE_PRIVATE_DATA		: rc = "Private Data"; break;
			case STREAM_TYPE_VIDEO_MPEG1		: rc = "MPEG-1 Video"; break;
			case STREAM_TYPE_VIDEO_MPEG2		: rc = "MPEG-2 Video"; break;
			case STREAM_TYPE_VIDEO_MPEG4		: rc = "MPEG-4 Video"; break;
			case STREAM_TYPE_VIDEO_H264		: rc = "H264 Video"; break;
			case STREAM_TYPE_AUDIO_MPEG1		: rc = "MPEG-1 Audio"; break;
			case STREAM_TYPE_AUDIO_MPEG2		: rc = "MPEG-2 Audio"; break;
			case STREAM_TYPE_AUDIO_AAC			: rc = "AAC Audio"; break;
			case STREAM_TYPE_AUDIO_DTS	    	: rc = "DTS Audio"; break;
			case STREAM_TYPE_AUDIO_AC3			: rc = "AC3 Audio"; break;
			case STREAM_TYPE_SUBTITLE_DVB		: rc = "Subtitle DVB"; break;
			default								: rc = "Unknown [" + theType + "]"; break;
		}
		return rc;
	}
}
