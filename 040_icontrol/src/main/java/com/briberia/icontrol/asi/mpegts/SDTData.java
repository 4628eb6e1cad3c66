/*
 * Decodes a service description section. The common header comes from SectionData.parse, then the
 * original network id and a reserved byte, then a loop of Service entries until the byte budget
 * from the section length runs out or the reader empties. Each Service reads its flags and a
 * descriptor loop, passing itself as the listener so it can keep the service descriptor as it is
 * parsed. After the CRC, leftover bytes start another SDTData linked through nextSection.
 */
package com.briberia.icontrol.asi.mpegts;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SDTData extends SectionData
{
    public int		originalNetworkId = -1;
    public Vector	services = new Vector();
    private static Logger g_Log = Logger.getLogger(SDTData.class);
    
	/**
	 * Returns the 16-bit header id field, read here as the transport stream id.
	 */
	public final int getTSId()
	{
		return id;
	}
    
    public SDTData()
    {
        super();
    }

    public SDTData( BitStreamReader bsr)
    {
        super();
        // Only ArrayIndexOutOfBoundsException is caught inside parse, so other exceptions from it
        // reach the caller of this constructor.
        parse( bsr);
    }

    public void parse( BitStreamReader bsr)
    {
        super.parse( bsr);        //fill from headder

        g_Log.debug("ServiceData] parsing\n"+super.toString());
        // These two reads sit outside the try, so running out of data here reaches the caller;
        // reserved4 keeps the whole byte.
        originalNetworkId = bsr.getUnsignedShort();
        reserved4 = bsr.getUnsignedByte();
        
        try
        {
            // The service loop budget is sectLength minus 11 and minus the 4 CRC bytes; e.g.
            // sectLength 100 leaves 85 bytes.
            long num = sectLength - 11 - 4;
            int pos = bsr.getPos();
            
              //Step through each service in the table
            while( (num  > 0) && !bsr.isEmpty())
            {     
                g_Log.debug( id+" ----------------------------- Service -------------------------------");
                Service aService = new Service();
                // Added before parsing, so a Service whose parse fails still appears in the list,
                // partly filled.
                services.add( aService);
                aService.parse( bsr);
                g_Log.debug( aService);
                int newPos = bsr.getPos();
                // Progress is measured by reader position, which covers each service's variable
                // descriptor loop.
                num -= (newPos - pos);
                pos = newPos;
            }
            getCRC( bsr);
            
                //Is there another section following this one?
            if( !bsr.isEmpty())
            {
                g_Log.debug( "id="+id+" sectNum="+sectNum+" ----------------------------- Service Next Section  ------------------------------- pos="+bsr.getPos());
                // Parses the following section recursively and links it, one nesting level per
                // section.
                nextSection = new SDTData( bsr);
            }
        }
        catch( ArrayIndexOutOfBoundsException e)
        {
            g_Log.error("parse: e=", e);
        }
    }

    public String toString()
    {
        StringWriter s = new StringWriter();
        
        s.write( super.toString());
        s.write( "\nTS Id = "+getTSId());
        s.write( "\nOriginalNetworkId = "+originalNetworkId);
        s.write( "\nReserved4 = "+reserved4);

        for( Enumeration elements = services.elements(); elements.hasMoreElements();)
        {
            Object service = elements.nextElement();
            s.write( "\nService\n"+service.toString());
        }
        return s.toString();
    }


    /**
     * Non-static, so it shares the outer logger; parse passes this Service to Descriptors as the
     * listener so descriptorAdded can pick out the service descriptor.
     */
    public class Service implements Descriptors.Listener
    {
        public int				serviceId = -1,
                                reserved1 = -1,
                                eitScheduleFlag = -1,
                                eitPresentFollowingFlag = -1,
                                runningStatus = -1,
                                freeCAMode = -1,
                                descriptorsLoopLength = -1;
        public Descriptors		descriptors;
        public ServiceDescriptor serviceDesc = null;

        public void parse( BitStreamReader bsr)
        {
            try
            {
                serviceId = bsr.getUnsignedShort();
                long val = bsr.getUnsignedByte();
                // After the 16-bit service id, one byte holds 6 reserved bits, the EIT schedule
                // flag (bit 1) and the EIT present/following flag (bit 0); e.g. 0xFD gives
                // reserved 63, schedule 0, present/following 1.
                reserved1 = (int) ((val >> 2) & 63L);
                eitScheduleFlag = (int) ((val >> 1) & 1L);
                eitPresentFollowingFlag = (int) (val & 1L);
                val = bsr.getUnsignedShort();
                // The next short holds a 3-bit running status, a 1-bit free CA mode and a 12-bit
                // loop length; e.g. 0x8005 gives status 4, free CA 0, length 5.
                runningStatus = (int) ((val >> 13) & 7L);
                freeCAMode = (int) ((val >> 12) & 1L);
                descriptorsLoopLength = (int) (val & 0xFFFL);
                descriptors = new Descriptors( descriptorsLoopLength, bsr, this);
            }
            catch( Exception e)
            {
                g_Log.error("Service.parse: e="+e);
            }
        }
        
        public void descriptorAdded( Descriptor desc)
        {
            // Tag 72 descriptors must be ServiceDescriptor instances or the cast throws; if
            // several appear, the last one is kept.
            if( desc.tag == 72)   //service descriptor
                serviceDesc = (ServiceDescriptor)desc;
        }
        
        public String toString()
        {
            StringWriter s = new StringWriter();
            
            s.write( "ServiceId = "+serviceId);
            s.write( "\nReserved1 = "+reserved1);
            s.write( "\nEitScheduleFlag = "+eitScheduleFlag);
            s.write( "\nEitPresentFollowingFlag = "+eitPresentFollowingFlag);
            s.write( "\nRunningStatus = "+runningStatus);
            s.write( "\nFreeCAMode = "+freeCAMode);
            s.write( "\nDescriptorsLoopLength = "+descriptorsLoopLength);

            if( serviceDesc != null)
                s.write( "\nServiceDescriptor = "+serviceDesc);
            
            return s.toString();
        }
    }
    
}
