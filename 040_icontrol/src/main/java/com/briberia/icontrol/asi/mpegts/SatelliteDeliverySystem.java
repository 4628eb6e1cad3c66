/*
 * Decodes a satellite delivery system descriptor: the constructor flags it invalid when the
 * declared length is below the eleven bytes parse reads, and parse consumes frequency, orbital
 * position, a packed flags byte and a packed symbol-rate/FEC word in that order, unpacking bit
 * fields into public fields that toString prints.
 */
package com.briberia.icontrol.asi.mpegts;

public class SatelliteDeliverySystem extends Descriptor {
    
    
    public long frequency;
    public int orbitalPosition;
    public byte westEastFlag;
    public byte polarization;
    public byte roll_off;
    public byte modulation_system;
    public byte modulation_type;
    public int symbolRate;
    public byte fecInner;
    
    private static final short MIN_DATA = 11;
    
    public SatelliteDeliverySystem(short tag_, short length_){
        super(tag_,length_);
        if(length_ < MIN_DATA){
            isValid = false;
            log.error("Invalid descriptor specification for SatelliteDeliverySystem, minimum expected = "+MIN_DATA+", received = "+length_);
            
        }
    }
    
    public void parse(BitStreamReader bsr){
        // Keep raw data for descriptor.
        setRawData(bsr, true);
         
        frequency = bsr.getUnsignedInt();
        orbitalPosition = bsr.getUnsignedShort();
        
        // Example: flags byte 0xA7 (1010 0111) gives westEastFlag 1, polarization 1, roll_off 0,
        // modulation_system 1 and modulation_type 3, later remapped to 4.
        long val = bsr.getUnsignedByte();
        
        westEastFlag = (byte)((val >> 7)&0x01);
        polarization = (byte)((val >> 5)&0x03);
        roll_off = (byte)((val >> 3)&0x03);
        modulation_system = (byte)((val >> 2)&0x01);
        // When modulation system is 0, roll-off becomes 4, a value the 2-bit field cannot hold.
        if (modulation_system == 0) roll_off = 4;
        modulation_type = (byte)((val)&0x03);
        // A 3 is kept as it is when modulation system is 0.
        if (modulation_type == 3 && modulation_system == 1) modulation_type = 4;
        
        val = bsr.getUnsignedInt();
        // The high 28 bits are the symbol rate and the low 4 bits are the FEC; for example,
        // 0x12345678 gives 0x1234567 and 8.
        symbolRate = (int)((val >> 4) & 0xfffffff);
        
        fecInner = (byte)(val & 0x0f);
        
    }

    public String toString(){
    	// Prints the high and low 16 bits of frequency as the whole and fractional parts of the
    	// MHz figure.
    	int i = ((int)(frequency >> 16))&0xffff;
    	int j = (int)(frequency & 0xffff);
    	int oi = (orbitalPosition>>12)&0xfff;
    	int oj = orbitalPosition&0xf;
	    	
        return super.toString()
        	+"\nFrequency="+frequency+" ("+i+"."+j+"MHz)"
            +"\nOrbitalPosition="+orbitalPosition+" ("+oi+"."+oj+"deg)"
            +"\nwestEastFlag="+westEastFlag
            +"\npolarization="+polarization
            +"\nroll_off="+roll_off
            +"\nModulation System="+modulation_system
            +"\nModulation Type="+modulation_type
            +"\nSymbol Rate="+symbolRate
            +"\nFEC Inner="+fecInner;
    }
}
