package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

/**
 * Conditional access table (CAT) section data
 */
public class CATData extends SectionData
{
    static final private Logger g_Log = Logger.getLogger(CATData.class);

    public Descriptors descriptors;
    
    public CATData()
    {
        super();
    }

    public CATData(BitStreamReader bsr)
    {
        this();
        parse(bsr);
    }

    public Descriptors getDescriptors()
    {
        return descriptors;
    }

    /**
     * Parse the given bitstream for its values.
     */
    public void parse(BitStreamReader bsr)
    {
        super.parse(bsr); // skip to SL

        // A wrong table id returns with descriptors null and no chained section parsed.
        if ( tableId != 0x1 )
        {
            g_Log.error("parse - Not a cat table="+tableId); 
            return;
        }

        try
        {
            // Lets parse the Descriptors and other data.
            // SL over TID to the CRC
            int num = sectLength - 9;
            // e.g. sectLength 20 gives 11 bytes of descriptors.
            descriptors = new Descriptors(num,bsr);

            getCRC(bsr);
        }
        catch(Exception e)
        {
            // After a logged failure, parsing still goes on to any remaining bytes.
            g_Log.error("parse",e);
        }

        // Remaining bytes are parsed as another CAT section, chained through nextSection
        // recursively.
        if ( ! bsr.isEmpty() )
        {
            nextSection = new CATData(bsr);
        }

        g_Log.debug("parse - done");
    }
}
