package com.briberia.icontrol.asi.mpegts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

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

    protected static final Logger log = Logger.getLogger(Descriptor.class);

    /** Cleared by a subclass's constructor when the length is too short for it. */
    protected boolean isValid = true;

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

    public boolean isValid()
    {
        return isValid;
    }

    /**
     * Keeps the body's bytes in raw; with rewind the reader goes back to the body's start.
     */
    public void setRawData(BitStreamReader bsr, boolean rewind)
    {
        int pos = bsr.getPos();
        raw = bsr.getData(length);
        if (rewind)
        {
            bsr.inc(pos - bsr.getPos());
        }
    }

    /**
     * One map holding the type, tag and length; subclasses add their own maps.
     */
    public List<Map<String, String>> getProperties()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DescriptorType", getTypeName());
        map.put("Tag", String.valueOf(tag));
        map.put("Length", String.valueOf(length));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(map);
        return list;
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
