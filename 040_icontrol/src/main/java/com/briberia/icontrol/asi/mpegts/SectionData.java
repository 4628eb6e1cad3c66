/*
 * Holds the header common to long-form table sections and the base parse that reads it. Subclasses
 * call super.parse, read their own body, then call getCRC, and may chain further sections through
 * nextSection. The table id, id, version and section number decide equality, and getKey exposes
 * the id alone for template lookups.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

public class SectionData
{
    public int			tableId = -1,						//BBB 8 bits
                        syntaxIndicator = -1,				//  1 bit
                        reserved1 = -1,						//  1 bit
                        reserved2 = -1,						//  2 bits
                        sectLength = -1,					// C 12 bits
                        id = -1,							// D 16 bits
                        reserved3 = -1,						// E 2 bits
                        version = -1,						//   5 bits
                        currentNextIndicator = -1,			//   1 bit
                        sectNum = -1,						// F 8bits
                        lastSectNum = -1,					// G 8bits
                        reserved4 = -1;						// H 3 bits
    
            
    /**
     * Set to 0 when the CRC cannot be read.
     */
    public long			crc;
    /**
     * Next section parsed from the same reader, or null; sections form a singly linked chain.
     */
    public SectionData	nextSection;
    private static Logger log = Logger.getLogger(SectionData.class);
    
	/**
	 * Base sections carry no descriptors; PMTData overrides this.
	 */
	public Descriptors getDescriptors()
	{
		return null;
	}
    
    /**
     * Two sections are equal when tableId, id, version and sectNum all match; length, CRC and the
     * other fields are ignored.
     */
    public boolean equals( Object o)
    {
        if( o == this) return true;
        
        if( (o == null) || (o instanceof SectionData == false))
            return false;

        SectionData sd = (SectionData)o;
        
        if( sd.tableId != tableId) return false;
        if( sd.id != id) return false;
        if( sd.version != version) return false;
        if( sd.sectNum != sectNum) return false;
        return true;
    }
    
    public SectionData()
    {
    }
    
        //Copy constructor
    public SectionData( SectionData sd)
    {
        // Copies the header fields and crc only; nextSection stays null.
        this.tableId = sd.tableId;
        this.syntaxIndicator = sd.syntaxIndicator;
        this.reserved1 = sd.reserved1;
        this.reserved2 = sd.reserved2;
        this.sectLength = sd.sectLength;
        this.id = sd.id;
        this.reserved3 = sd.reserved3;
        this.version = sd.version;
        this.currentNextIndicator = sd.currentNextIndicator;
        this.sectNum = sd.sectNum;
        this.lastSectNum = sd.lastSectNum;
        this.reserved4 = sd.reserved4;
        this.crc = sd.crc;
    }
    
    /**
     * Only the id forms the key, so sections with the same id but different section numbers or
     * versions share a key.
     */
    public Integer getKey()
    {
        return new Integer( id);
    }
    
    public void parse( BitStreamReader bsr) 
    {
        try
        {
            // Reads 8 bytes in order; e.g. length short 0xB00D gives syntax 1, reserved1 0,
            // reserved2 3 and sectLength 13, and version byte 0xC3 gives reserved3 3, version 1
            // and current/next 1.
            tableId = bsr.getUnsignedByte();
            int val = bsr.getUnsignedShort();
            syntaxIndicator = (val >> 15) & 0x01;
            reserved1 = (val >> 14) & 0x01;
            reserved2 = (val >> 12) & 0x03;
            sectLength = val & 0xFFF;
            id = bsr.getUnsignedShort();
            val = bsr.getUnsignedByte();
            reserved3 = (val >> 6) & 0x03;
            version = (val >> 1) & 0x1F;
            currentNextIndicator = val & 0x01;
            sectNum = bsr.getUnsignedByte();
            lastSectNum = bsr.getUnsignedByte();
        }
        catch( ArrayIndexOutOfBoundsException e)
        {
            // Fields read before the data ran out keep their values and the rest stay -1.
            log.error( "parse - No more data to parse.");
        }
    }
    
    protected final void getCRC( BitStreamReader bsr)
    {
		try {
			// Reads the 4 bytes right after the section body, so subclasses must call this only
			// after consuming the body.
			crc = bsr.getUnsignedInt();
		} catch (Exception e) {
			log.error("getCRC - Could not get CRC.", e);
			crc = 0;
		}
    }
    
    public String toString()
    {
        return "Table Id = "+ tableId +"\nSyntaxIndicator = "+syntaxIndicator+
                            "\nReserved1 = "+reserved1+"\nReserved2 = "+reserved2+"\nSectionLength = "+
                            sectLength+"\nid="+id+"\nreserved3 = "+reserved3+"\nVersion ="+version+
                            "\ncurrentNextIndicator = "+currentNextIndicator+"\nSectionNum ="+sectNum+"\nLastSectionNum="+lastSectNum;
    }
}
