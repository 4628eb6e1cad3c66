/*
 * Conditional access descriptor that parses a 16-bit CA system id and a PID from the descriptor
 * body.
 */
package com.briberia.icontrol.asi.mpegts;

/**
 * Hold the data for the conditional access descriptor
 */

public class CADescriptor extends Descriptor
{
    public int systemId = -1;
    public int pid = -1;

    public CADescriptor(short tag_, short length_)
    {
        super(tag_,length_);
    }

    public void parse(BitStreamReader bsr)
    {
        systemId = bsr.getUnsignedShort();
        // The PID is the low 13 bits; the top 3 reserved bits are masked off.
        pid = bsr.getUnsignedShort() & 0x1FFF;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());

        buf.append("\nSystemId=");buf.append(systemId);
        buf.append("\nPID=");buf.append(pid);

        return buf.toString();
    }
}
