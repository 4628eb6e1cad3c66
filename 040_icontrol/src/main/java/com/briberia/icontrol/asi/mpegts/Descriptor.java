package com.briberia.icontrol.asi.mpegts;

/**
 * Link Layer Descriptor
 */  
public class Descriptor
{
    public short tag = -1;
    public short length = -1;

    /**
     * Stays null until this class's parse runs; subclasses that override parse leave it null.
     */
    public byte raw[] = null;

    public Descriptor(short tag_,short length_)
    {
        tag = tag_;
        length = length_;
    }

    public void parse(BitStreamReader bsr)
    {
        // Reads length bytes, fewer if the data runs out. Zero or negative length gives an empty
        // array.
        raw = bsr.getData(length);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("DescriptorType=");buf.append(getTypeName());
        buf.append("\nTag=");buf.append(tag);
        buf.append("\nLength=");buf.append(length);

        return buf.toString();
    }

    public String getTypeName()
    {
        return DescriptorTag.getTypeName(tag);
    }
}
