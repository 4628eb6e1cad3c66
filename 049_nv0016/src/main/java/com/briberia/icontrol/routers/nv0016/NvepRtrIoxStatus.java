package com.briberia.icontrol.routers.nv0016;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Collection of methods for working with the IOxM status return.
 *
 */
public class NvepRtrIoxStatus 
{
    /**
     * Takes an E.M. Number and Rev and makes a single value output
     * 
     * @param nNum - Number to store
     * @param nRev - Revision to store
     * @return Packaged value
     */
    public static int buildNumRev( int nNum, int nRev )
    {
        // Caps the revision at 254 because 255 in the low byte means "no revision" to getRev. A
        // negative revision is not capped: -1 packs as 255 and reads back as -1.
        if( 255 <= nRev )
            nRev = 254;

        // Example: num 1234, rev 3 gives 1234 * 256 + 3 = 315907. The number is not masked, so
        // values above 0x7FFFFF reach the sign bit.
        return ((nNum << 8) | (nRev & 0x000000FF));
    }

    /**
     * Unpacks the number from a single value
     * 
     * @param iNumAndRev - Number and Rev in a packed value
     * @return The original packed Number
     */
    public static int getNum( int iNumAndRev )
    {
        // Arithmetic shift keeps the sign; 315907 >> 8 gives 1234.
        return ((iNumAndRev >> 8));
    }

    /**
     * Unpacks the revision from a single value
     * 
     * @param iNumAndRev - Number and Rev in a packed value
     * @return The original packed Rev, or -1 if there is none
     */
    public static int getRev( int iNumAndRev )
    {
        // 255 is reserved as the "no revision" marker.
        int nRev = (iNumAndRev & 0x000000FF);
        if( 255 == nRev )
            return -1;
        return nRev;
    }

    /**
     * Creates a string out of a Number and Rev
     *  
     * @param sPrefix - Prefix to go on front of string
     * @param iNum - Number to output
     * @param iRev - Revision to output
     * @return String representation of Num and Rev
     */
    public static String createNumRevStr( String sPrefix, int iNum, int iRev )
    {
        // Example: "EM", 1234, 3 gives "EM1234-03"; with rev -1 it gives "EM1234". Padding is a
        // minimum width; longer numbers are not cut.
        if( -1 == iRev )
            return String.format("%s%04d", sPrefix, iNum);
        else
            return String.format("%s%04d-%02d", sPrefix, iNum, iRev);
    }

    /**
     * Creates a string out of a packed Num and Rev
     *  
     * @param sPrefix - Prefix to go on front of string
     * @param iNumRev - Packed Num and Rev to output
     * @return String representation of Num and Rev
     */
    public static String createNumRevStr( String sPrefix, int iNumRev )
    {
        return createNumRevStr( sPrefix, getNum( iNumRev ), getRev( iNumRev ) );
    }

    /**
     * Creates a string out of a packed EM Num and Rev
     *  
     * @param iEmNumRev - Packed Num and Rev to output
     * @return String representation of Num and Rev
     */
    public static String createEmNumRevStr( int iEmNumRev )
    {
        return createNumRevStr( "EM", iEmNumRev );
    }

    /**
     * Creates a string out of a EM Num and Rev
     *  
     * @param iEmNum - Num to output
     * @param iEmRev - Rev to output
     * @return String representation of Num and Rev
     */
    public static String createEmNumRevStr( int iEmNum, int iEmRev )
    {
        return createNumRevStr( "EM", iEmNum, iEmRev );
    }

    /**
     * Creates a string out of a packed SV Num and Rev
     *  
     * @param iSvNumRev - Packed Num and Rev to output
     * @return String representation of Num and Rev
     */
    public static String createSvNumRevStr( int iSvNumRev )
    {
        return createNumRevStr( "SV", iSvNumRev );
    }

    /**
     * Creates a string out of a SV Num and Rev
     *  
     * @param iSvNum - Num to output
     * @param iSvRev - Rev to output
     * @return String representation of Num and Rev
     */
    public static String createSvNumRevStr( int iSvNum, int iSvRev )
    {
        return createNumRevStr( "SV", iSvNum, iSvRev );
    }

    /**
     * Takes the build number and makes a string out of it 
     *  
     * @param iBuildNum - Build number to output
     * @return String representation of the build 
     */
    public static String getBuildStr( int iBuildNum )
    {
        // Values from 100 up switch to hex, so 100 prints as "64". Examples: 42 gives "42", 0x1234
        // gives "1234", 0x12345 gives "012345".
        if( iBuildNum < 100 )
            return String.format("%d", iBuildNum );
        else
        {
            // Larger build numbers are shown as hex, padded to the used bytes
            if( 0 == (iBuildNum & 0xFFFFFF00) )
                return String.format("%02X", iBuildNum);
            else if( 0 == (iBuildNum & 0xFFFF0000) )
                return String.format("%04X", iBuildNum);
            else if( 0 == (iBuildNum & 0xFF000000) )
                return String.format("%06X", iBuildNum);
            else
                return String.format("%08X", iBuildNum);
        }
    }

    /**
     * IOXM Locations
     */
    public enum NvIoxmLocTypes 
    {
        /** FPGA 0, Top */
        FPGA0_TOP,          
        /** FPGA 0, Bottom */
        FPGA0_BOTTOM,           
        /** FPGA 1, Top */
        FPGA1_TOP,
        /** FPGA 1, Bottom */
        FPGA1_BOTTOM,
        /** FPGA 2, Top */
        FPGA2_TOP,
        /** FPGA 2, Bottom */
        FPGA2_BOTTOM,
        /** FPGA 3, Top */
        FPGA3_TOP,
        /** FPGA 3, Bottom */
        FPGA3_BOTTOM;

        /**
         * Return the integer value of the enum.
         * 
         * @return The value associated with the enum
         */
        public int getValue() 
        {
            // The ordinal is the wire encoding and the sort key, so reordering the constants
            // changes both decoding and compareTo order.
            return this.ordinal();
        }
        
        /**
         * Returns the enum that matches the given id. 
         * 
         * @param  iLocType The index of the value.
         * @return          The IOxM location type or FPGA0_TOP if id is out of scope.
         */
        public static NvIoxmLocTypes getIoxmLocType(int iLocType)
        {
            // An out-of-range id yields FPGA0_TOP, so it cannot be told apart from a real
            // FPGA0_TOP.
            NvIoxmLocTypes [] ioxLocs = NvIoxmLocTypes.values();
            if ((0 <= iLocType) && (iLocType < ioxLocs.length))
            {
                return ioxLocs[iLocType];
            }
            return FPGA0_TOP;
        }
        
        /**
         * Returns a set containing all IOxM locations.
         * 
         * @return IOxM locations set.
         */
        public static EnumSet<NvIoxmLocTypes> getAllSet()
        {
            // Each call returns a new, modifiable set.
            return EnumSet.allOf(NvIoxmLocTypes.class);
        }
        
        /**
         * Returns a set containing only top IOxM locations.
         * 
         * @return IOxM locations set.
         */
        public static EnumSet<NvIoxmLocTypes> getTopSet()
        {
            return EnumSet.of(FPGA0_TOP, FPGA1_TOP, FPGA2_TOP, FPGA3_TOP);
        }
        
        /**
         * Returns a set containing only bottom IOxM locations.
         * 
         * @return IOxM locations set.
         */
        public static EnumSet<NvIoxmLocTypes> getBottomSet()
        {
            return EnumSet.of(FPGA0_BOTTOM, FPGA1_BOTTOM, FPGA2_BOTTOM, FPGA3_BOTTOM);
        }
        
    }

    /**
     * Class for storing the IOX Status information
     */
    public static class NvRtrIoxStatus implements Comparable<NvRtrIoxStatus>, Cloneable
    {
        /**
         * IOxM location on the I/O card
         */
        public NvIoxmLocTypes iFpgaLoc = NvIoxmLocTypes.FPGA0_TOP;

        /**
         * Current EM Version (Packed)
         */
        private int iEmNumRev;
        
        /**
         * Current S/W Version (Packed)
         */
        private int iSvNumRev;

        /**
         * Build version
         */
        public short iBuildVer;
        
        /**
         * Frame number that this IOX is in
         */
        public byte iFrame;
        
        /**
         * Slot number that this IOX is in
         */
        public short iSlot;
        
        /**
         * Card state
         */
        public int iCardState;
        
        /**
        * Extended state info returned from the IOX card.
        */
        public byte[] iExtendedState = null;


        /**
         * Shallow copy: the clone shares the iExtendedState array with the original.
         */
        @Override
        public NvRtrIoxStatus clone()
        {
            try 
            {
                return (NvRtrIoxStatus)super.clone();
            } 
            catch (CloneNotSupportedException e) 
            {
                // This should never happen
                throw new AssertionError();
            }
        }
        
        /**
         * iFpgaLoc takes no part in the hash or in equals, though compareTo uses it.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + iBuildVer;
            result = prime * result + iCardState;
            result = prime * result + iEmNumRev;
            result = prime * result + iFrame;
            result = prime * result + iSlot;
            result = prime * result + iSvNumRev;
            // A null extended state adds nothing; an empty array still changes the hash, matching
            // equals, which treats null and empty as different.
            if (iExtendedState != null) {
                result = prime * result + Arrays.hashCode(iExtendedState);
            }
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final NvRtrIoxStatus other = (NvRtrIoxStatus) obj;
            if (iBuildVer != other.iBuildVer) {
                return false;
            }
            if (iCardState != other.iCardState) {
                return false;
            }
            if (iEmNumRev != other.iEmNumRev) {
                return false;
            }
            if (iFrame != other.iFrame) {
                return false;
            }
            if (iSlot != other.iSlot) {
                return false;
            }
            if (iSvNumRev != other.iSvNumRev) {
                return false;
            }
            // Null equals only null; otherwise contents are compared byte by byte.
            if (!Arrays.equals(iExtendedState, other.iExtendedState)) {
                return false;
            }
            return true;
        }

        public int compareTo(NvRtrIoxStatus o)
        {
            // Sorts by frame, then slot, then location. The byte and short values are widened to
            // int, so the subtraction cannot overflow. Frames are signed, so values above 127 sort
            // before small ones.
            int iResult = (iFrame - o.iFrame);
            if( 0 == iResult )
                iResult = (iSlot - o.iSlot);
            if( 0 == iResult )
            {
                // A null location sorts like FPGA0_TOP.
                int nThisLoc = (iFpgaLoc == null) ? 0 : iFpgaLoc.getValue();
                int nOtherLoc = (o.iFpgaLoc == null) ? 0 : o.iFpgaLoc.getValue();

                iResult = nThisLoc - nOtherLoc;
            }
            return iResult;
        }

        /**
         * Sets the EM number and rev of the card, and packs them
         * 
         * @param nEmNum - Number
         * @param nEmRev - Revision
         */
        public void setEmNum( int nEmNum, int nEmRev )
        {
            iEmNumRev = NvepRtrIoxStatus.buildNumRev( nEmNum, nEmRev );
        }

        /**
         * Sets the EM number and rev of the card, when they are already packed in the parameter
         * 
         * @param nEmNumRev -  Packed number and rev
         */
        public void setEmNumAndRev( int nEmNumRev )
        {
            // Stored as given, with no capping, so a low byte of 255 still reads as "no revision".
            iEmNumRev = nEmNumRev;
        }

        /**
         * Gets the EM number and rev of the card, and leaves them packed
         * 
         * @return nEmNumRev -  Packed number and rev
         */
        public int getEmNumAndRev()
        {
            return iEmNumRev;
        }

        /**
         * Gets the EM number of the card.
         * 
         * @return Unpacked number
         */
        public int getEmNum()
        {
            return NvepRtrIoxStatus.getNum(iEmNumRev);
        }

        /**
         * Gets the EM revision of the card.
         * 
         * @return Unpacked current revision.
         */
        public int getEmRev()
        {
            return NvepRtrIoxStatus.getRev(iEmNumRev);
        }

        /**
         * Gets the EM number and rev of the card as a string
         * 
         * @return Unpacked and created string with number and rev
         */
        public String getEmStr()
        {
            return NvepRtrIoxStatus.createEmNumRevStr(getEmNumAndRev());
        }

        /**
         * Sets the SV number and rev of the card, and packs them
         * 
         * @param nSvNum - Number
         * @param nSvRev - Revision
         */
        public void setSvNum( int nSvNum, int nSvRev )
        {
            iSvNumRev = NvepRtrIoxStatus.buildNumRev( nSvNum, nSvRev );
        }

        /**
         * Sets the SV number and rev of the card, when they are already packed in the parameter
         * 
         * @param nSvNumRev -  Packed number and rev
         */
        public void setSvNumAndRev( int nSvNumRev )
        {
            iSvNumRev = nSvNumRev;
        }

        /**
         * Gets the SV number and rev of the card, and leaves them packed
         * 
         * @return nSvNumRev -  Packed number and rev
         */
        public int getSvNumAndRev()
        {
            return iSvNumRev;
        }

        /**
         * Gets the SV number of the card.
         * 
         * @return Unpacked number
         */
        public int getSvNum()
        {
            return NvepRtrIoxStatus.getNum(iSvNumRev);
        }

        /**
         * Gets the SV revision of the card.
         * 
         * @return Unpacked current revision.
         */
        public int getSvRev()
        {
            return NvepRtrIoxStatus.getRev(iSvNumRev);
        }

        /**
         * Gets the SV number and rev of the card as a string
         * 
         * @return Unpacked and created string with number and rev
         */
        public String getSvStr()
        {
            return NvepRtrIoxStatus.createSvNumRevStr(iSvNumRev);
        }
        
        @Override
        public String toString()
        {
            // The build is printed in decimal here, not through getBuildStr, and as a signed
            // short.
            return String.format("%s, %s, Build: %s", getEmStr(), getSvStr(), ""+iBuildVer );
        }
    }

    /**
     * Class to parse the response to a status query
     */
    public static class NvepRtrIoxStatusRspParser
    {
        /**
         * This state carries across calls so that a status list split over several responses can
         * be gathered.
         */
        private boolean m_bHaveMoreStatuses = false;
        private int m_nLastSlotRequested = -1;

        /**
         * Created on the first parsed response and appended to by later ones.
         */
        private ArrayList<NvRtrIoxStatus> m_oIoxStatus = null;

        /**
         * Returns whether or not the status information is valid
         * 
         * @return Is the information valid
         */
        public boolean isStatusValid()
        {
            // Becomes true once a ParseResponse call has got past the format and count checks.
            return m_oIoxStatus != null;
        }

        /**
         * Returns the slot the next status request should start from.
         * 
         * @return Slot after the last one received if more statuses follow, otherwise 0
         */
        public int getNextRequestStart()
        {
            // Example: last slot 7 with more to come gives 8.
            int nNewStart = 0;
            if( m_bHaveMoreStatuses )
                nNewStart = m_nLastSlotRequested+1;
            return nNewStart;
        }

        /**
         * Are we dealing with multiple packets?
         * 
         * @return Is there another packet to be sent before the information is complete
         */
        public boolean queryMoreStatuses()
        {
            return m_bHaveMoreStatuses;
        }    
        
        /**
         * Returns the status as an array, or null if the status info is invalid.
         * @return Array of status or null
         */
        public NvRtrIoxStatus[] getIoxStatuses()
        {
            if (m_oIoxStatus == null)
                return null;
            
            // A new array each call, but the entries are the same objects as in the list.
            return m_oIoxStatus.toArray( new NvRtrIoxStatus[ m_oIoxStatus.size() ] );
        }

        /**
         * Parses the returned ByteBuffer and unpacks the information
         * 
         * @param oReceiveBuffer - byte buffer with information in it
         */
        @SuppressWarnings("boxing")
        public void ParseResponse(ByteBuffer oReceiveBuffer)
        {
            // Absolute position: skips a fixed 20-byte header no matter where the buffer was.
            // Reads use the buffer's own byte order.
            oReceiveBuffer.position(20);
            int iFormat = oReceiveBuffer.getInt();

            // Only formats 0 to 5 are accepted.
            if ((iFormat < 0) || (iFormat > 5))
            {
                throw new RuntimeException("Invalid IOX Status format returned");
            }

            // The count word follows the format word, at offset 24.
            int iNumStatuses = oReceiveBuffer.getInt();

            // Each status entry takes at least eight 4-byte fields
            if ((iNumStatuses < 0) || (iNumStatuses > oReceiveBuffer.remaining() / 32))
            {
                throw new RuntimeException("Invalid IOX Status count returned");
            }
            
            if (m_oIoxStatus == null)
            {
               m_oIoxStatus = new ArrayList<NvRtrIoxStatus>(iNumStatuses);
            }
            
            // Cleared on each call. Only formats 2 and 4 can announce more, and only when the
            // packet held entries, so an empty packet ends the sequence.
            m_bHaveMoreStatuses = false;

            if( 2 == iFormat || 4 == iFormat )
                m_bHaveMoreStatuses = (0 != iNumStatuses);

            // If the buffer runs out partway through an entry, getInt throws
            // BufferUnderflowException and the entries already added stay in the list.
            for( int i = 0; i < iNumStatuses; i++ )
            {
                NvRtrIoxStatus ioxStatus = new NvRtrIoxStatus();
 
                // Pull out the EM info and decode it
                int iEmInfo = oReceiveBuffer.getInt();
                // Upper 16 bits hold the location, lower 16 the EM number. Example: 0x000304D2
                // gives FPGA1_BOTTOM with EM 1234. A negative upper half is out of range and falls
                // back to FPGA0_TOP.
                ioxStatus.iFpgaLoc = NvIoxmLocTypes.getIoxmLocType(iEmInfo >> 16);
                // Arguments are evaluated left to right, so the revision is the word right after
                // the EM info.
                ioxStatus.setEmNum( (iEmInfo & 0x0000FFFF), oReceiveBuffer.getInt() );
 
                // The number is read into a local first so it is taken from the buffer before its
                // revision.
                int nTemp = oReceiveBuffer.getInt();
                ioxStatus.setSvNum( nTemp, oReceiveBuffer.getInt() );

                // The casts keep only the low 16 or 8 bits; for example, frame 300 becomes 44.
                ioxStatus.iBuildVer = (short)oReceiveBuffer.getInt();
                ioxStatus.iFrame = (byte)oReceiveBuffer.getInt();
                // The full int slot is kept for getNextRequestStart, not the truncated short.
                m_nLastSlotRequested = oReceiveBuffer.getInt();
                ioxStatus.iSlot = (short)m_nLastSlotRequested;

                ioxStatus.iCardState = oReceiveBuffer.getInt();

                // Formats 4 and 5 add two words and variable data to each entry.
                if( 4 == iFormat || 5 == iFormat )
                {
                    // Skip over an unused field
                    oReceiveBuffer.getInt();

                    // The extended state info is added onto the end
                    int extendedSize = oReceiveBuffer.getInt();
                    // Guards the array allocation and read against sizes larger than the bytes
                    // left.
                    if( (extendedSize < 0) || (extendedSize > oReceiveBuffer.remaining()) )
                    {
                        throw new RuntimeException("Invalid IOX extended state size returned");
                    }
                    if( 0 != extendedSize )
                    {
                        // Read the state information out
                        ioxStatus.iExtendedState = new byte[extendedSize];
                        oReceiveBuffer.get(ioxStatus.iExtendedState);

                        // The data is 4-byte aligned past the size field
                        extendedSize = (4 - (extendedSize % 4));
                        // Example: 5 bytes of data leave 3 padding bytes to skip; 8 bytes give 4,
                        // which means no padding.
                        if( 4 != extendedSize  )
                            oReceiveBuffer.position(oReceiveBuffer.position() + extendedSize);
                    }
                }
                // An entry is added only after all of its fields have been read.
                m_oIoxStatus.add(ioxStatus);
            }
        }
    }
}
