/*
 * Parses a registration descriptor: the constructor flags it invalid when the declared length is
 * under four bytes, and parse reads a four-byte identifier as both an unsigned number and a text
 * tag, then collects the remaining bytes. Text and property output come from Descriptor unchanged.
 */
package com.briberia.icontrol.asi.mpegts;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class describing the Registration Descriptor.
 */
public class RegistrationDescriptor extends Descriptor {
    
    public long format_identifier;
    public String ascii_format_identifier;
    public List<Integer> additional_identification_info = new ArrayList<Integer>();
    private static final short MIN_DATA = 4;
    
    public RegistrationDescriptor(short tag_, short length_){
        super(tag_,length_);
        if(length_ < MIN_DATA){
            isValid = false;
            log.error("Invalid descriptor specification for RegistrationDescriptor, minimum expected = "+MIN_DATA+", received = "+length_);
            
        }
    }

    public void parse(BitStreamReader bsr){
        // Keep raw data for descriptor.
        setRawData(bsr, true);
        
        // These four bytes feed both the numeric and the text identifier.
        byte tmp[] = bsr.getData(4);
        
        format_identifier = (DensiteByteParser.fourBytesUnsignedIntToLong(tmp,0));
        
        try {			
            // ISO-8859-1 maps each byte to exactly one character, so the text has one character
            // per identifier byte.
            ascii_format_identifier = new String(tmp, "ISO-8859-1");				
        } catch (UnsupportedEncodingException e) {
            ascii_format_identifier = new String(tmp);
        }
         
        // Every byte past the identifier is stored as a value from 0 to 255; a length of exactly 4
        // leaves the list empty.
        int num = length - 4;
        for(int i = 0; i < num; i++){
            additional_identification_info.add(Integer.valueOf((int)bsr.getUnsignedByte()));
        }
    }

    @Override
    public String toString()
    {
        return super.toString();
    }

    @Override
    public List<Map<String, String>> getProperties()
    {
        return super.getProperties();
    }
}
