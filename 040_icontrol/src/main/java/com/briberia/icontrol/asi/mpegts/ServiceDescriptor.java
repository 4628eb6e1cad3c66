/*
 * Parses a service descriptor body: a service type byte, then the provider name and the service
 * name, each as a length byte followed by that many bytes decoded as ISO-8859-1. setServiceType
 * turns the type byte into a label and a content category at parse time, and it also checks the
 * region and standard set through SetStandard.
 */
package com.briberia.icontrol.asi.mpegts;

public class ServiceDescriptor extends Descriptor
{
    /**
     * Raw type byte, 0 to 255.
     */
    public int		serviceTypeId;
    public int		contentType;
    public String 	providerName;
    public String	name;
    public String	serviceType;
    /**
     * With these defaults (region 0, standard 1) the extended type table is off.
     */
    private int		dvbRegion = 0;
    private int		mpegStandard = 1;
    
    public ServiceDescriptor( short tag_, short length_)
    {
        super( tag_, length_);
    }

    public void parse( BitStreamReader bsr)
    {
        serviceTypeId = bsr.getUnsignedByte();
        // Uses the current region and standard, so SetStandard must come before parse for the
        // extended types to apply; calling it later does not relabel.
        setServiceType( serviceTypeId);

            //get provider name info
        long nameLen = bsr.getUnsignedByte();
        // The length byte allows 0 to 255 name bytes, read right after it so the next field lines
        // up.
        byte nameData[] = bsr.getData( (int)nameLen);
        try
        {
        	providerName = new String( nameData, "ISO-8859-1");
        }
        catch( Exception e)
        {
        	// Falls back to the platform default charset if ISO-8859-1 decoding throws.
        	providerName = new String( nameData);
        }

        		//get name info
        nameLen = bsr.getUnsignedByte();
        nameData = bsr.getData( (int)nameLen);
        try
        {
        	name = new String( nameData, "ISO-8859-1");
        }
        catch( Exception e)
        {
        	name = new String( nameData);
        }
    }

    /**
     * Affects only later parse calls, since the type label is derived during parse.
     */
    public void SetStandard( int region, int standard)
    {
    	dvbRegion = region;
    	mpegStandard = standard;
    }
    
    public String toString()
    {
        return super.toString()+"\nServiceType="+serviceType+"\nContentType="+contentType+
                        "\nProviderName="  +providerName+"\nName="+name+"\nDVBRegion="+ dvbRegion+"\nMPEGStandard="+ mpegStandard;
    }


    /**
     * Determines what the service type is from the byte code
     * @param i the service type id byte
     */
    private void setServiceType( int i)
    {
        // Reset first so each call starts from an empty label and content type 0 (other) unless a
        // case sets them.
        serviceType = "";
        contentType = 0;

			//content types: 0 other, 1 data, 2 audio, 3 video
		switch( i)
		{
			case 0  : serviceType = "Digital TV";              contentType = 3; break;//reserved 
			case 1  : serviceType = "Digital TV";              contentType = 3; break;//Digital Television Service
			case 2  : serviceType = "Digital Radio";           contentType = 2; break;//Digital Radio Sound Service
			// Codes 3 to 6 set only a label and leave content type 0.
			case 3  : serviceType = "Teletext";                break;//Teletext service 
			case 4  : serviceType = "NVOD ref";                break;//NVOD Reference service
			case 5  : serviceType = "NVOD timeshift";          break;//NVOD timeshifted service
			case 6  : serviceType = "Mosaic";                  break;//Mosaic Service
			case 7  : serviceType = "PAL coded";               contentType = 3; break;//PAL coded signal 
			case 8  : serviceType = "SECAM coded";             contentType = 3; break;//SECAM coded signal 
			case 9  : serviceType = "D/D2-MAC";                contentType = 3; break;//D/D2-MAC 
			case 10 : serviceType = "FM Radio";                contentType = 2; break;//FM Radio 
			case 11 : serviceType = "NTSC coded";              contentType = 3; break;//NTSC coded signal 
			case 12 : serviceType = "Data";              	   contentType = 1; break; 
			// Unlisted codes, e.g. 13 or 200, keep the label "reserved (n)" with content type 0
			// unless the nested switch below matches.
			default : serviceType = "reserved ("+ i +")";//reserved for future use

				//Extra service types for MPEG standard in DVB region 5
				if( (mpegStandard == 1) && (dvbRegion == 5))
				{
					// Overwrites the label only for listed codes; e.g. 133 with region 5 and
					// standard 1 becomes "HDTV originated" with content type 3, while with the
					// defaults it stays "reserved (133)" with 0.
					switch( i)
					{
						case 128: serviceType = "WEB data";              contentType = 1; break;
						case 131: serviceType = "Nokia";                 break;
						case 133: serviceType = "HDTV originated";       contentType = 3; break;
						case 134: serviceType = "Interactive";           break;
						case 136: serviceType = "Virtual non - visible"; break;
						case 137: serviceType = "Hidden";                break;
						case 138: serviceType = "Interactive II";        contentType = 1; break;
						case 140: serviceType = "Barker";                break;
						case 141: serviceType = "EPG";                   break;
						case 143: serviceType = "EchoStar download";     contentType = 1; break;
						case 144: serviceType = "Sagem download";        contentType = 1; break;
						case 145: serviceType = "8PSK HDTV";             contentType = 3; break;
						case 146: serviceType = "8PSK SD";               contentType = 3; break;
						case 154: serviceType = "Digital TV4";           contentType = 3; break;
						case 155: serviceType = "Digital TV3";           contentType = 3; break;
						case 255: serviceType = "Greater then 150 fix";  break;
						default : break;
					}
				}
		}
    }
}
