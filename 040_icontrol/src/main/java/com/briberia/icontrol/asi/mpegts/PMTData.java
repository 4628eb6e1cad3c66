/*
 * Decodes one program map section from a BitStreamReader. The common header comes from
 * SectionData.parse, then the PCR PID, the program-level descriptor block and a loop of ES
 * entries, each with its own stream type, PID and descriptors. The ES loop runs on a byte budget
 * taken from the section length and tracked through the reader's position. When bytes remain after
 * the CRC, another PMTData is parsed from the same reader and linked through nextSection, so
 * consecutive sections form a chain. getCA then searches the parsed descriptors for a conditional
 * access entry.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PMTData extends SectionData
{
    /**
     * These fields stay -1 until parse reaches them, so -1 also means the table was not a PMT or
     * parsing stopped early.
     */
    public int							pcrPid 			= -1;
    public int							reserved 		= -1;
    public int							programInfoLength = -1;
    public Descriptors					descriptors;
    /**
     * Holds ES objects in stream order; it is a raw Vector, so entries are cast when read.
     */
    public Vector						elementaryStreams = new Vector();
    private static Logger				log = Logger.getLogger(PMTData.class);
    
	public Descriptors getDescriptors()
	{
		return descriptors;
	}
    
    public PMTData()
    {
        super();
    }

    /**
     * Exceptions from parse are logged at info level and swallowed, so the object may be only
     * partly filled.
     */
    public PMTData( BitStreamReader bsr)
    {
        super();
        try
        {
            parse( bsr);
        }
        catch( Exception e)
        {
            log.info( e);
        }
    }
        
    /**
     * Returns the systemId of the first tag 0x09 descriptor, checking program-level descriptors
     * before each stream's in stream order, or -1 if there is none; any tag 0x09 descriptor must
     * be a CADescriptor or the cast throws.
     */
    public int getCA()
    {
    	if( descriptors != null) {
    		Iterator t = descriptors.descriptors.iterator(); 
    		while( t.hasNext()) {
    			Descriptor desc = (Descriptor)t.next();
    			if( desc.tag == 0x09) {
    				CADescriptor caDesc = (CADescriptor)desc;
    				return caDesc.systemId;
    			}
    		}
    	}
    	
    	if( elementaryStreams.size() > 0) {
    		Iterator it = elementaryStreams.iterator();
    		while( it.hasNext()) {
    			ES es = (ES)it.next();
    			// Streams whose info length was 0 have null descriptors and are skipped.
    			if( es.descriptors != null) {
    	    		Iterator t = es.descriptors.descriptors.iterator(); 
    	    		while( t.hasNext()) {
    	    			Descriptor desc = (Descriptor)t.next();
    	    			if( desc.tag == 0x09) {
    	    				CADescriptor caDesc = (CADescriptor)desc;
    	    				return caDesc.systemId;
    	    			}
    	    		}
    	    	}
    		}
    	}
    	
    	return -1;
    }

    public final int getProgramNum()
    {
        return super.id;
    }


    public void parse( BitStreamReader bsr)
    {
        super.parse( bsr);        //fill from headder
        // Any other table id ends parsing after the header, leaving the PMT fields at -1 and
        // reading no next section.
        if( tableId!=2)
        {
            log.error( "parse - Not a pmt table="+tableId);
            return;                    //PMT TableId = 2;                
        }
        log.debug( "parse - PMT SECTION\n"+super.toString());
        // Top 3 bits are reserved and the low 13 are the PCR PID; e.g. 0xE100 gives reserved 7 and
        // PID 0x100.
        int val =  	bsr.getUnsignedShort();
        super.reserved4 = (val >> 13) & 0x7;
        pcrPid = (val & 0x1FFF);
        val =  		bsr.getUnsignedShort();
        reserved = (val >> 12) & 0xF;
        programInfoLength = (val & 0xFFF);
        log.debug( "parse - Num bytes for descriptors: "+programInfoLength);
        descriptors = new Descriptors( programInfoLength, bsr);
        // Bytes left for the ES loop are sectLength less the 9 bytes already read after the length
        // field (5 header, 4 PCR/info), the 4-byte CRC and the program descriptors; e.g.
        // sectLength 23 with no program descriptors leaves 10, which is two 5-byte ES entries.
        int num = sectLength - 9 /*header*/ - 4 /*crc*/ - programInfoLength;
        
        log.debug( "parse - Num bytes for ES: "+num);
        try	{
	        int pos = bsr.getPos();
	        while( (num > 0) && !bsr.isEmpty()) {
	        
	            log.debug("parse -------------- Elementary Stream -------------------");
	            ES es = new ES( bsr);
	            elementaryStreams.add( es);
	            log.debug( "parse  - "+es);
	            int newPos = bsr.getPos();
	            // Subtracts what this ES consumed, measured by reader position, so its descriptor
	            // bytes need no separate accounting.
	            num -= newPos - pos;
	            pos = newPos;
	            log.debug("parse - Num bytes left="+num);	            
	        }
	        // The CRC follows the last ES, so it must be read after the loop for the reader to sit
	        // at the start of any next section.
	        getCRC( bsr);
        }
        catch( Exception e) {
            log.error("parse", e);
        }
        // Leftover bytes are parsed as another PMT section, recursively, one nesting level per
        // section.
        if( !bsr.isEmpty()) {
        	nextSection = new PMTData( bsr);
        }
        log.debug("parse - done");
    }

    public String toString()
    {
        return super.toString() + "\nProgramNumber = "+getProgramNum()+"\nPCR PID = "+pcrPid;
    }    

    public static class ES
    {
        public int				streamType = -1,
                                reserved1 = -1,
                                esPID = -1,
                                reserved2 = -1,
                                esInfoLength = -1;
        public Descriptors		descriptors;
        
        /**
         * Reads 5 fixed bytes: the stream type, then 3 reserved bits with a 13-bit PID, then 4
         * reserved bits with a 12-bit info length; a failure is logged and leaves the later fields
         * at -1.
         */
        public ES( BitStreamReader bsr)
        {
            try
            {
                streamType = bsr.getUnsignedByte();
                int val =  	bsr.getUnsignedShort();
                reserved1 = (val >> 13) & 0x7;
                esPID = (val & 0x1FFF);
                val =  		bsr.getUnsignedShort();
                reserved2 = (val >> 12) & 0xF;
                esInfoLength = (val & 0xFFF);
                // A zero length leaves descriptors null instead of building an empty block.
                if( esInfoLength > 0)
                    descriptors = new Descriptors( esInfoLength, bsr);
            }
            catch( Exception e)
            {
                log.error("ES.<init> - parsing bsr.", e);
            }            
        }
        
        public String toString()
        {
            return "Elementary Stream" +
            "\nStreamType="+streamType +
            "\nreserved1="+reserved1+
            "\nesPID="+esPID+
            "\nreserved2="+reserved2+
            "\nesInfoLength="+esInfoLength;
        }
    }
    
}
