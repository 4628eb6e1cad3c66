package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

/**
 * ATSC Base Data
 */
public class ATSCData extends SectionData
{
    static final private Logger g_Log = Logger.getLogger(ATSCData.class);

    public int protocol_version = -1;

    public ATSCData()
    {
        super();
    }

    public ATSCData(BitStreamReader bsr)
    {
        this();
        parse(bsr);
    }

    /**
     * Parse the given bitstream for its values.
     */
    public void parse(BitStreamReader bsr)
    {
        super.parse(bsr); // skip length etc ...
        System.out.println("++++ protocol_version "+bsr.getPos());
        // Read after the common section header. Subclasses call this first and continue from the
        // byte after protocol_version.
        protocol_version = bsr.getUnsignedByte();
    }

}
