package com.briberia.icontrol.tools.ccparser2;

public interface VBIClientInterface3 extends VBIClientInterface2 {
	//
	// Digital PAL XDS package class type
	//
	public final static int XDS_CHANNEL_NUMBER = 0xb;	// Same value as XDS_CHANNEL_ID
	/**
	 * Follows XDS_TSID (0xc). Because two names share 0xb, a type value alone cannot tell channel
	 * ID from channel number.
	 */
	public final static int XDS_ELAPSED_TIME = 0xd;

    //
	// XDS CGMS packet class type for analog PAL 
	//
	public final static int XDS_CGMS_A_COPY_PERMISSION = 0xe;
	public final static int XDS_CGMS_A_PROTECTION_SYSTEM = 0xf;
	public final static int XDS_CGMS_A_ANALOG_SOURCE = 0x10;
	
	/**
	 * Negative, like XDS_ERASE_ALL (-1), so it never equals a package type.
	 */
	public final static int XDS_PROGRAMID_CHANGED = -0x2;

	public final static int CANENG_INV = 0x44;

	// US TV programs additional rating
	public final static int US_TVY7_FV = 0x45;


   //------------------------------------------------------------------------------
    /**
	 * Displays formatted XDS data.
	 *
	 * @param xdsDataString the formatted XDS data
	 * @param xdsType XDS package type
	 */
    //------------------------------------------------------------------------------
	void displayFormattedXDSData(String xdsDataString, int xdsType);
	
	//
	// US rating helpers
	//
	public final static int US_L = 1;
	/**
	 * Powers of ten, so in a sum each flag keeps its own decimal digit: US_L + US_V = 101.
	 */
	public final static int US_S = 10;
	public final static int US_V = 100;
	public final static int US_D = 1000;
}
