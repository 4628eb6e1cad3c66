/*
 * Parses an ATSC virtual channel table section from a BitStreamReader in stream order. After the
 * inherited header and protocol_version, one byte gives the number of Channel entries. Each
 * Channel constructor reads its fixed 32 bytes and then its own descriptors, which leaves the
 * reader at the next entry. The section's additional descriptors and the CRC follow the last
 * channel, and debug lines print reader positions to standard output.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ATSC Virtual Channel Table
 */
public class ATSCData_VCT extends ATSCData
{
    static final private Logger log = Logger.getLogger(ATSCData_MGT.class);

    public int num_channels_in_section = -1;
    public Vector channelsVector = new Vector();
    public int descLengh = -1;
    public Descriptors descriptors;
    
    public Descriptors getDescriptors()
    {
        return descriptors;
    }

    public ATSCData_VCT()
    {
        super();
    }

    public ATSCData_VCT(BitStreamReader bsr)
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

        // Only one byte is read for the count, so at most 255 channels can follow.
        num_channels_in_section = bsr.getUnsignedByte(); 
        
        // Read the number of channels
        for (int i = 0; i < num_channels_in_section; i++)
        {
            Channel tsLoop = new Channel(bsr);
            channelsVector.add(tsLoop);
        }
        
        // Read in the descriptors    
       descLengh = bsr.getUnsignedShort() & 0x3FF; // skip reserved bits
       System.out.println("+++ descLengh "+descLengh+" AT "+bsr.getPos());
       // The length was masked to its low 10 bits, so a field of 0xFC05 makes the descriptors span
       // 5 bytes.
       descriptors = new Descriptors(descLengh,bsr);
        
        // Read in the CRC.
       System.out.println("+++ CRC AT "+bsr.getPos());
        getCRC(bsr);
    }

    /**
     * @return NetworkId recast to int
     */
    public final int getNetworkId()
    {
        return id;
    } 
        
    public String toString()
    {
        String TML = super.toString();

        StringBuffer buf = new StringBuffer(TML);
        buf.append("\nNetworkID=");buf.append(getNetworkId());
        buf.append("\nnum_channels_in_section=");buf.append(num_channels_in_section);
        buf.append("\ndescLengh=");buf.append(descLengh);
        return buf.toString();
    }

    /**
     * Virtual channel data
     */
    public static class Channel
    {
        public String channelName;
        public int major_channel_number; 
        public int minor_channel_number;
        public int modulation_mode;
        public long carrier_frequency;
        public int channel_TSID;
        public int program_number;
        public int ETM_location;
        public int access_controlled;
        public int hidden;
        public int hide_guide;
        public int service_type;
        public int source_id;
        
        public int descLengh_channel = -1;
        public Descriptors descriptors_channel;
        
        public Channel(BitStreamReader bsr)
        {
          
            // The short name is 7 UTF-16 code units, taken as 14 raw bytes.
            byte b[] = bsr.getData(7 * 2);  // 2 bytes * 7 short_name[7]
           try
            {
                // Finds the first two adjacent zero bytes and decodes only the bytes before them;
                // with no byte-order mark Java's UTF-16 reads big-endian, so 00 41 00 42 00 00
                // stops at index 4 and gives "AB".
                for ( int i = 0; i < 13; i++ )
                {
                    if ( b[i] == 0 && b[i+1] == 0 )
                    {
                        channelName = new String(b,0,i,"UTF-16");
                        break;
                    }
                }
                // When no terminator is found, all 14 bytes are decoded.
                if ( channelName == null )
                {
                    channelName = new String(b,0,14,"UTF-16");
                }
            }
            catch(Exception ex)
            {
                // A decoding failure stores a placeholder name instead of aborting, and the reader
                // is already past the name bytes.
                log.error("Unsupported Charset UTF-16",ex);
                channelName = "Unknown - Error decoding UTF-16";
            }
            
            int b1 = bsr.getUnsignedByte();
            int b2 = bsr.getUnsignedByte();
            
            // The major number is 10 bits, from the low 4 bits of b1 and the top 6 of b2; the
            // minor number takes the low 2 bits of b2 and the next byte. For b1=0x01, b2=0x08 and
            // a next byte of 0x05, major is 64+2=66 and minor is 5.
            major_channel_number = ((b1 & 0xF) << 6) | ((b2 & 0xFC) >> 2);
            minor_channel_number = ((b2 & 0x3) << 8) | bsr.getUnsignedByte();
            modulation_mode = bsr.getUnsignedByte();
            
            carrier_frequency = bsr.getUnsignedInt();
            channel_TSID = bsr.getUnsignedShort();
            program_number = bsr.getUnsignedShort();
            
            b1 = bsr.getUnsignedByte();
            // The flags share one byte: ETM_location in bits 7-6, access_controlled in bit 5,
            // hidden in bit 4 and hide_guide in bit 1.
            ETM_location = (b1  & 0xC0) >> 6;
            access_controlled = ( b1  & 0x20) >> 5;
            hidden = (b1 & 0x10) >> 4;
            hide_guide = (b1 & 0x2 ) >> 1;

            // Only the low 6 bits of this byte hold the service type.
            service_type = bsr.getUnsignedByte() & 0x3F;
            source_id = bsr.getUnsignedShort();

            // This is a 10-bit length built from the low 2 bits of one byte and the whole next
            // byte, so 0xFD then 0x10 gives 256+16=272.
            descLengh_channel = (bsr.getUnsignedByte() & 0x3)<< 8 | bsr.getUnsignedByte();
            descriptors_channel = new Descriptors(descLengh_channel,bsr);
            
        }
    
        public String toString()
        {
            StringBuffer buf = new StringBuffer("\nChannel\n");
            buf.append("TS Name=");buf.append(channelName);
            buf.append("\nmajor_channel_number=");buf.append(major_channel_number);
            buf.append("\nminor_channel_number=");buf.append(minor_channel_number);
            buf.append("\nmodulation_mode=");buf.append(modulation_mode);
            buf.append("\ncarrier_frequency=");buf.append(carrier_frequency);
            buf.append("\nchannel_TSID=");buf.append(channel_TSID); 
            buf.append("\nprogram_number=");buf.append(program_number);
            buf.append("\nETM_location=");buf.append(ETM_location);
            buf.append("\naccess_controlled=");buf.append(access_controlled);            
            buf.append("\nhidden=");buf.append(hidden);            
            buf.append("\nhide_guide=");buf.append(hide_guide);            
            buf.append("\nservice_type=");buf.append(service_type);            
            buf.append("\nsource_id=");buf.append(source_id);            
            buf.append("\ndescLengh_channel=");buf.append(descLengh_channel);            
            
            return buf.toString();
        }
    }

    
   
}
