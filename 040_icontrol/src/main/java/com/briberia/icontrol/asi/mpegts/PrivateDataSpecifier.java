/*
 * Descriptor whose parse reads one unsigned 32-bit value into a long, so the full range stays
 * non-negative; -1 means it was not parsed.
 */
package com.briberia.icontrol.asi.mpegts;

public class PrivateDataSpecifier extends Descriptor
{
    public long				privateDataSpecifier = -1; //32 bit

    public PrivateDataSpecifier( short tag_, short length_)
    {
        super( tag_, length_);
    }

    public void parse( BitStreamReader bsr)
    {
        privateDataSpecifier = bsr.getUnsignedInt();
    }

    public String toString()
    {
        return super.toString()+"\nPrivateDataSpecifier="+privateDataSpecifier;
    }
}
