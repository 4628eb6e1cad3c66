/*
 * Parses an ATSC master guide table section from a BitStreamReader, reading fields in stream order
 * so each step starts where the last one stopped. After the inherited header and protocol_version
 * are read, a 16-bit count says how many TableType entries follow, and each entry is read by its
 * own constructor and appended to ttLoops. The section's trailing descriptors and the CRC come
 * last, so a wrong count shifts every later field to the wrong offset.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ATSC Master Guide Table
 */
public class ATSCData_MGT extends ATSCData
{
    static final private Logger log = Logger.getLogger(ATSCData_MGT.class);

    public int table_defined = -1;
    public Vector ttLoops = new Vector();
    public int descLengh = -1;
    public Descriptors descriptors;
    
    public Descriptors getDescriptors()
    {
        return descriptors;
    }

    public ATSCData_MGT()
    {
        super();
    }

    public ATSCData_MGT(BitStreamReader bsr)
    {
        this();
        parse(bsr);
    }

    /**
     * Parse the given bitstream for its values.
     */
    public void parse(BitStreamReader bsr)
    {
        super.parse(bsr); // skip length etc ...

        // 2 bytes
        table_defined = bsr.getUnsignedShort(); 
        // Read the number of tables
        for (int i = 0; i < table_defined; i++)
        {
            // Each TableType takes 11 fixed bytes plus its own descriptor bytes; a count of zero
            // goes straight to the section descriptors.
            TableType tsLoop = new TableType(bsr);
            ttLoops.add(tsLoop);
        }
        // Read in the descriptors    
        descLengh = bsr.getUnsignedShort() & 0xFFF;
        // Only the low 12 bits of the 2-byte field form the length, so 0xF00A gives 10 bytes of
        // descriptors.
        descriptors = new Descriptors(descLengh,bsr);
        
        // Read in the CRC.
        getCRC(bsr);
    }

    /**
     * @return NetworkId recast to int
     */
    public final int getNetworkId()
    {
        // Returns the id field inherited from the section header.
        return id;
    } 
        
    public String toString()
    {
        String TML = super.toString();

        StringBuffer buf = new StringBuffer(TML);

        buf.append("\nNetworkID=");buf.append(getNetworkId());
        buf.append("\nTable_defined=");buf.append(table_defined);
        buf.append("\ndescLengh=");buf.append(descLengh);
        
        return buf.toString();
  
    }

    /**
     * Table type data
     */
    public static class TableType
    {
        public int tableType = -1;
        public int tableTypePID = -1;
        public int tableTypeVersion = -1;
        public long tableTypeLength = -1;
        
        public int tableTypeDescLength = -1;
        public Descriptors descriptors;
        
        public TableType(BitStreamReader bsr)
        {
            tableType = bsr.getUnsignedShort();   // 2 bytes
            // The PID is the low 13 bits with the top 3 dropped, so 0xE1FF gives 0x1FF.
            tableTypePID = bsr.getUnsignedShort() & 0x1FFF; // 2 bytes
            tableTypeVersion = bsr.getUnsignedByte() & 0x1F;
            tableTypeLength = bsr.getUnsignedInt(); // 4 bytes
            tableTypeDescLength = bsr.getUnsignedShort() & 0xFFF;
            descriptors = new Descriptors(tableTypeDescLength,bsr);
        }
    
        public String toString()
        {
            StringBuffer buf = new StringBuffer("TableType\n");
            buf.append("TS Id=");buf.append(tableType);
            buf.append("\nPID Id=");buf.append(tableTypePID);
            buf.append("\nVersion=");buf.append(tableTypeVersion);
            buf.append("\nLength=");buf.append(tableTypeLength);
            buf.append("\nDescriptors length=");buf.append(tableTypeDescLength);
            return buf.toString();
        }
    }

    
   
}
