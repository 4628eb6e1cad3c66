package com.briberia.icontrol.asi.mpegts;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * A simple bit stream reader
 */
public class BitStreamReader implements Serializable
{
	private static final long serialVersionUID = 6259025066666237941L;

	private static final Logger log = Logger.getLogger(BitStreamReader.class);

    private byte[] m_Data = new byte[0];
    /**
     * Transient, so a deserialized reader starts at position 0.
     */
    private transient int m_Pos = 0;

    /**
     * Create 
     * @param data
     */
    public BitStreamReader(byte[] data)
    {
        m_Data = data;

        // Null input acts as an empty array, so isEmpty is true at once.
        if ( m_Data == null )
        {
            m_Data = new byte[0];
        }
    }

    /**
     * @return String representation of the reader
     */
    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Length=");buf.append(m_Data.length);
        buf.append("\nPos=");buf.append(m_Pos);

        return buf.toString();
    }

    /**
     * reset the reader to the head of the byte array
     */
    public final void reset()
    {
        m_Pos = 0;
    }

    /**
     * @return current position in data stream
     */
    public final int getPos()
    {
        return m_Pos;
    }

    /**
     * advance current position in data stream
     */
    public final void inc(int i)
    {
        // No bounds check. The next read past the end throws ArrayIndexOutOfBoundsException.
        m_Pos += i;
    }

    /**
     * Get the next value from the data byte array. The current index is incremented.
     */
    public final byte getByte()
    {
        return m_Data[m_Pos++];
    }

    /**
     * Get the next value from the data byte array. The current index is incremented.
     * Convert the signed byte to its unsigned equivalent.
     */
    public short getUnsignedByte() 
    {
        // The index is advanced before the bounds check, so m_Pos moves even when this throws at
        // the end.
        byte b = m_Data[m_Pos++];
     
        if ( b < 0 )
        {
            // e.g. -1 becomes 255 and -128 becomes 128.
            return (short)(256 + b); // Convert to an unsigned representation
        }
        else
        {
            return (short)b;
        }
    }

    /**
     * Get the next 2 values from the data byte array. The current index is incremented.
     */
    public final int getUnsignedShort()
    {
        short b1 = getUnsignedByte();
        short b2 = getUnsignedByte();

        // Big-endian, e.g. 0x12 then 0x34 gives 0x1234.
        return (b1 << 8) | b2;
    }

    /**
     * Get the next 4 values from the data byte array. The current index is incremented.
     */
    public final long getUnsignedInt()
    {
        int s1 = getUnsignedShort();
        int s2 = getUnsignedShort();

        // Cast to long before shifting so the result stays positive, e.g. 0xFFFF, 0xFFFF gives
        // 4294967295.
        return ((long)s1 << 16) | s2;
    }

     /**
      * @return true if we have reached the end
      */
    public final boolean isEmpty()
    {
        // Also true when inc has moved past the end.
        return m_Pos >= m_Data.length;
    }

    /**
     * Get the next set of data bytes
     * @param len 
     * @return array of data of provided length
     */
    final byte[] getData(int len)
    {
        // Zero or negative length reads nothing and leaves the position unchanged.
        if ( len <= 0 )
        {
            return new byte[0];
        }
        
        int num = m_Data.length - m_Pos;
        
        // A short read is logged and truncated, not thrown, so callers may get fewer bytes than
        // asked.
        if ( num < len )
        {
            log.error("getData - Cannot copy all, truncating length "+len+" to "+num);
            len = num;
        }

        byte data[] = new byte[len];

        System.arraycopy(m_Data,m_Pos,data,0,len);

        m_Pos += len;

        return data;
    }
}
