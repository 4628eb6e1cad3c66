package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

/**
 * ATSC System Time Table (STT) data
 */
public class ATSCData_STT extends ATSCData
{
    static final private Logger g_Log = Logger.getLogger(ATSCData_STT.class);

    public long system_time = -1;
    public int GPS_UPC_offset = -1;
    public int daylight_saving = -1;
    public Descriptors descriptors;
    
    public ATSCData_STT()
    {
        super();
    }

    public ATSCData_STT(BitStreamReader bsr)
    {
        this();
        parse(bsr);
    }

    /**
     * Parse the given bitstream for its values.
     */
    public void parse(BitStreamReader bsr)
    {
        super.parse(bsr); // skip to SL
        
        // Sections of length 1021 or more are skipped, leaving the time fields at -1 and
        // descriptors null.
        if ( sectLength < 1021 )
        {
            system_time = bsr.getUnsignedInt();
            GPS_UPC_offset = bsr.getUnsignedByte();
            daylight_saving = bsr.getUnsignedShort();
            try
            {
                // Lets parse the Descriptors and other data.
                // SL over TID to the CRC
                int num = sectLength - 9- 7 - 1;
                
                // Worked example: sectLength 30 leaves 30 - 17 = 13 bytes for descriptors.
                descriptors = new Descriptors(num,bsr);
                getCRC(bsr);
  
            }
            catch(Exception e)
            {
                // The time fields read above are kept when the descriptors or CRC fail.
                g_Log.error("parse",e);
            }
        
        }
    }

    public Descriptors getDescriptors()
    {
        return descriptors;
    }
}
