package com.briberia.icontrol.densite.upgrade.iap.communicator;

import org.apache.log4j.Logger;

public class CRC16 
{
    /** Logger */
    private static Logger log = Logger.getLogger(CRC16.class);
    
    /** 
     * Number for CRC16 calculus 
     */
    public static final int CRC16_POLY = 0xA001;
    
    /** 
     * Init number for CRC16 calculus 
     */
    public static final int CRC16_INIT = 0x0000;
    
    /** 
     * Array of all CRC16 numbers to be used to compute CRC16 code 
     */
    static int[] crcTable16;
    
    static {
        int i, j, value, crc;

        crcTable16 = new int[256];

        // Entries use the reflected polynomial with bits taken least-significant first. This lets
        // one lookup per byte match a bitwise CRC-16.
        for (j = 0; j < 0x100; j++) 
        {
            crc = 0;
            value = j;
            for (i = 0; i < 8; i++) 
            {
                if (((crc ^ value) & 1) != 0)
                    crc = (crc >>> 1) ^ CRC16_POLY;
                else
                    crc >>>= 1;
                value >>>= 1;
            }
            crcTable16[j] = (crc & 0xffff);
        }
    }
    
    /**
     * Computes the CRC16 code of the data array
     * 
     * @param data The array from which to compute the CRC16 code.
     * @param startIdx The start index of array from wich to compute
     * CRC16 code. 
     * @param length The length on which to compute the CRC16 code.
     * @return The CRC16 code
     */
    public static int computeCRC16(byte[] data, int startIdx, int length)
    {
        int crc = CRC16_INIT; 

        // When the range runs past the array, 0 is returned. That is the same value a zero-length
        // range yields.
        if ( startIdx + length > data.length )
        {
            log.error("computeCRC16 - wrong input data");
            return 0;
        }
        
        for ( int i = startIdx; i < startIdx + length; i++ )
        {
            // & 0xff drops the sign extension of the byte. crc stays within 16 bits because every
            // table entry is at most 0xffff.
            crc = (crc >>> 8) ^ crcTable16[(crc ^ data[i]) & 0xff];
        }

        return crc;
    }
}
