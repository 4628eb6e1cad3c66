/*
 * Maps the audio-monitoring device pcode onto the inherited binary buffer with one byte per named
 * argument, except for the AES source id, which is a short split over two byte arguments. The head
 * number is reachable through getHead_no and through the deprecated getHead_id, which delegates to
 * it. getKey appends that head number to the inherited key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;

/**
 * 
 * Implementation for {@link SetAudioMonitoringSource}.
 * 
 * 
 */
public class SetAudioMonitoringSourceImpl extends AbstractDevicePCode implements SetAudioMonitoringSource
{
    public SetAudioMonitoringSourceImpl()
    {
        super("SET_AUDIO_MONITORING_SOURCE", "Audio Monitoring Assignment", (byte)11, SetAudioMonitoringSource.ARGUMENTS);
    }

    public void setSource_type( byte value )
    {
        binary.put( getArgument("source_type").getOffset(), value );
    }

    public byte getSource_type()
    {
        return binary.get( getArgument("source_type").getOffset() );
    }
    
    public void setSource_slot_id( byte value )
    {
        binary.put( getArgument("source_slot_id").getOffset(), value );
    }

    public byte getSource_slot_id()
    {
        return binary.get( getArgument("source_slot_id").getOffset() );
    }
        
    public void setSource_video_id( byte value )
    {
        binary.put( getArgument("source_video_id").getOffset(), value );
    }

    public byte getSource_video_id()
    {
        return binary.get( getArgument("source_video_id").getOffset() );
    }
    
    public void setSource_aes_id( short value )
    {
        // Splits the short into two bytes: for 0x1234, the low byte 0x34 goes to source_aes_id and
        // the high byte 0x12 goes to source_aes_id_msb.
        byte msb = (byte)( ( value & (short)0xff00 ) >> 8 & 0x00ff );
        byte lsb = (byte)( value & 0x00ff );
        binary.put( getArgument("source_aes_id").getOffset(), lsb );
        binary.put( getArgument("source_aes_id_msb").getOffset(), msb );
    }
    
    public short getSource_aes_id()
    {
        byte lsb = binary.get( getArgument("source_aes_id").getOffset() );
        byte msb = binary.get( getArgument("source_aes_id_msb").getOffset() );
        // Masks both bytes with 0xff before joining them so that neither sign-extends. For
        // example, lsb 0x80 and msb 0x01 give 0x0180 (384) rather than a negative value.
        return (short)( (short)( ( msb & (short)0xff ) << 8 ) | ( lsb & (short)0xff ) ); 
    }
    
    public void setKXO_tone_pulsed( byte value )
    {
        binary.put( getArgument("KXO_tone_pulsed").getOffset(), value );
    }

    public byte getKXO_tone_pulsed()
    {
        return binary.get( getArgument("KXO_tone_pulsed").getOffset() );
    }
    
    public void setKXO_to_router1_enabled( byte value )
    {
        binary.put( getArgument("KXO_to_router1_enabled").getOffset(), value );
    }

    public byte getKXO_to_router1_enabled()
    {
        return binary.get( getArgument("KXO_to_router1_enabled").getOffset() );
    }
    
    public void setKXO_to_router2_enabled( byte value )
    {
        binary.put( getArgument("KXO_to_router2_enabled").getOffset(), value );
    }

    public byte getKXO_to_router2_enabled()
    {
        return binary.get( getArgument("KXO_to_router2_enabled").getOffset() );
    }
    
    /**
     * Writes the same head_no byte as setHead_no.
     */
    @Deprecated
    public void setHead_id(byte value)
    {
        setHead_no(value);
    }

    @Deprecated
    public byte getHead_id()
    {
        return getHead_no();
    }

	@Override
	public String getKey()
	{
		// Adds the head number through getHead_id, so the key ends in the value that getHead_no
		// returns, for example ".4" for head 4.
		return super.getKey() + "." + getHead_id();
	}    

	public void setHead_no(byte value)
    {
        binary.put( getArgument("head_no").getOffset(), value);
    }

    public byte getHead_no()
    {
        return binary.get ( getArgument("head_no").getOffset() );
    }
}
