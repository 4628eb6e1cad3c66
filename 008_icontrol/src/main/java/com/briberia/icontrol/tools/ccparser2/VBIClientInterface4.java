package com.briberia.icontrol.tools.ccparser2;

import java.util.HashMap;
import java.util.Map;

public interface VBIClientInterface4 extends VBIClientInterface3 {
	//
	// Digital XDS package class type
	//
	public final static int XDS_AUDIO_MAIN = 0x11;
	/**
	 * These continue after XDS_CGMS_A_ANALOG_SOURCE (0x10). Values 0x14 to 0x1a are not assigned
	 * here.
	 */
	public final static int XDS_AUDIO_SAP = 0x12;
	public final static int XDS_CAPTION_SERVICE = 0x13;
	public final static int XDS_WEATHER_SERVICE = 0x1b;
	public final static int XDS_WEATHER_MESSAGE = 0x1c;
	
	//
	// for cached XDS CurrentClass and FutureClass packets
	//
	public final static int XDS_CURRENT_CLASS = 0x0;
	/**
	 * Meant for setXDSClass only. These values equal XDS_UNSUPPORTED and XDS_VCHIP_RATING.
	 */
	public final static int XDS_FUTURE_CLASS = 0x1;


	/**
	 * Eight entries with index 0 to 7, where 0 is "Unknown" and 7 is "none". Any other index
	 * throws ArrayIndexOutOfBoundsException. final fixes only the reference, so a write to an
	 * element changes it for every user.
	 */
	public final static String[] xdsAudioLanguage = { 
			"Unknown",
			"English", "Spanish", "French", "German", "Italian", "Other", "none"
		};
	
	public final static String[] xdsAudioMainType = { 
			"Unknown",
			"Mono", "Simulated stereo", "True stereo", "Stereo surround",
			"Data service", "Other", "none"
		};
	
	public final static String[] xdsAudioSAPType = { 
			"Unknown",
			"Mono", "Video descriptions", "Non-Program audio", "Special effects",
			"Data service", "Other", "none"
		};
		
	/**
	 * Index 5 gives "F2 T3 Text". The first four entries are F1 and the last four F2, with
	 * captioning and text alternating.
	 */
	public final static String[] captionType = {
			"F1 C1 Captioning", "F1 T1 Text","F1 C2 Captioning", "F1 T2 Text",
			"F2 C3 Captioning", "F2 T3 Text","F2 C4 Captioning", "F2 T4 Text",
	};
	
	/**
	 * One HashMap shared by every implementer. It starts empty and is not synchronized.
	 */
	public final static Map<String, String> weatherCode = new HashMap<String, String>();
	
	//
	// end of line character
	//
	public final static String eol = System.getProperty("line.separator");

    //------------------------------------------------------------------------------
	/**
	 * Indicates the ID of the new CC session.
	 *
	 * @param ccSession session ID of current CC caption 
	 */
    //------------------------------------------------------------------------------
	void setCCSession(int ccSession);
	
	
    //------------------------------------------------------------------------------
	/**
	 * Indicates the ID of the new XDS session.
	 *
	 * @param xdsSession session ID of current XDS packet 
	 */
    //------------------------------------------------------------------------------
	void setXDSSession(int xdsSession);
	
	
    //------------------------------------------------------------------------------
	/**
	 * Indicates the transport timestamp.
	 *
	 * @param timestamp timestamp of the current received packet
	 */
    //------------------------------------------------------------------------------
	public void setTimestamp(long timestamp);
	
	
	//------------------------------------------------------------------------------
	/**
	 * Indicates the current XDS class.
	 *
	 * @param xdsClass cached XDS class type - current or future class
	 */
	//------------------------------------------------------------------------------
	void setXDSClass(int xdsClass);


}
