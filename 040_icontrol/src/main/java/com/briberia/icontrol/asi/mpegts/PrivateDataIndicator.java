/*
 * Descriptor whose parse reads a 32-bit indicator as two unsigned 16-bit halves, high half first,
 * joined in a long so values above 2^31 stay positive.
 */
package com.briberia.icontrol.asi.mpegts;

public class PrivateDataIndicator extends Descriptor
{
    public long				indicator = -1; //32 bit

    public PrivateDataIndicator( short tag_, short length_)
    {
        super( tag_, length_);
    }

    public void parse( BitStreamReader bsr)
    {
        indicator = (((long)bsr.getUnsignedShort()) << 16) | (long)bsr.getUnsignedShort();
    }

    public String toString()
    {
        return super.toString()+"\nIndicator="+indicator;
    }
}
