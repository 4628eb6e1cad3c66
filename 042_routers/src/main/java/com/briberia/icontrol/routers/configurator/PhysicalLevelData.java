/*
 * Holds the configuration of one physical router level and writes it out as a plevel XML element.
 * The level has either a frame id and matrix id, or a main and backup level id. Its frame type
 * fixes the number of sources and destinations. It also keeps a free source id, per-port alias
 * rows and per-port device ids. Every constructor ends in the full constructor at 272, which sizes
 * the device-id arrays and port counts from the frame type. setFrameType later resizes the counts,
 * alias tables and device-id arrays together, keeping entries whose indexes still fit. saveConfig
 * takes the labels from LevelData and the arrays here, and writes one psource or pdest element per
 * label with its aliases nested inside.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.FrameType;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Two instances are equal when their level ids match. Sizing data comes from the FrameType, and
 * the port labels live in LevelData.
 */
public class PhysicalLevelData extends LevelData implements Serializable {
        private static final long serialVersionUID = -3921905019897122811L;

    protected int m_frameId;

    protected int m_matrixId;
    
    /**
     * Sets how many sources and destinations the level has. Use setFrameType to change it, so the
     * dependent arrays are resized with it.
     */
    protected FrameType m_frameType;
    
    /**
     * Set only by the constructors that take main and backup level ids; those constructors leave
     * the frame id and matrix id at 0.
     */
    protected int m_mainLevelId;

    protected int m_backupLevelId;
    
    /** free source id */
    protected int m_freeSourceId;
    
    /**
     * Indexed as [source][alias slot]; may be null. saveConfig skips null slots and writes a
     * slot's index as its alias id.
     */
    protected String[][] m_srcAliases;

    protected String[][] m_destAliases;
    
    /**
     * One entry per destination index; a destination whose index is past the end of this array is
     * saved with DEVICE_ID_DEFAULT_VALUE.
     */
    protected int[] m_destDeviceIds;
    
    protected int[] m_srcDeviceIds;
    
    /**
     * Written as the deviceid attribute when a label has no matching device-id entry.
     */
    private static final String DEVICE_ID_DEFAULT_VALUE = "0";

    /**
     * Editable and deletable default to true. Device ids are passed as null, so zero-filled arrays
     * sized from the frame type are created.
     */
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, int frameId, int matrixId, FrameType frameType, int freeSourceId,String[][] srcAliases, String[][] destAliases) {
        this(levelName, levelId, sourceLabels, destLabels, frameId, matrixId, frameType, true, true, freeSourceId, srcAliases, destAliases, null, null); 
    }
    
    
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, int frameId, int matrixId, FrameType frameType, int freeSourceId,String[][] srcAliases, String[][] destAliases, int[] srcDeviceId, int[] destDeviceId) {
        this(levelName, levelId, sourceLabels, destLabels, frameId, matrixId, frameType, true, true, freeSourceId, srcAliases, destAliases, srcDeviceId, destDeviceId); 
    }

    /**
     * frameType must be non-null, since its counts are read here. The alias arrays are kept
     * exactly as given; only setFrameType resizes them.
     */
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, int frameId, int matrixId, FrameType frameType, boolean generalInfoEditable, boolean deletable, int freeSourceId, String[][] srcAliases, String[][] destAliases, int[] srcDeviceId, int[] destDeviceId) {
        super(levelName, levelId, sourceLabels, destLabels, generalInfoEditable, deletable);
        m_srcAliases = srcAliases;
        m_destAliases = destAliases;
        m_freeSourceId = freeSourceId;
        m_frameId = frameId;
        m_matrixId = matrixId;
        m_frameType = frameType;
        // When a device-id array is passed, it is stored by reference and its length is not
        // checked against the frame type.
        setSrcDeviceIds(srcDeviceId, frameType.getNumberOfSources());
        setDestDeviceIds(destDeviceId, frameType.getNumberOfDestinations());
        setNumberOfSources(frameType.getNumberOfSources());
        setNumberOfDestinations(frameType.getNumberOfDestinations());
    }
        
    /**
     * Neither aliases nor device ids are given: aliases stay null and the device-id arrays become
     * zero-filled.
     */
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, int frameId, int matrixId, FrameType frameType, boolean generalInfoEditable, boolean deletable, int freeSourceId) {
        this(levelName, levelId, sourceLabels, destLabels, frameId, matrixId, frameType, generalInfoEditable, deletable, freeSourceId, (String[][]) null, (String[][]) null, null, null);
    }
    
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, FrameType frameType, int mainLevelId, int backupLevelId, int freeSourceId, String[][] srcAliases, String[][] destAliases) {
        this(levelName, levelId, sourceLabels, destLabels, frameType, mainLevelId, backupLevelId, true, true, freeSourceId, srcAliases, destAliases, null, null); 
    }
    
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, FrameType frameType, int mainLevelId, int backupLevelId, int freeSourceId, String[][] srcAliases, String[][] destAliases, int[] srcDeviceId, int[] destDeviceId) {
        this(levelName, levelId, sourceLabels, destLabels, frameType, mainLevelId, backupLevelId, true, true, freeSourceId, srcAliases, destAliases, srcDeviceId, destDeviceId); 
    }
    
    /**
     * Passes 0 for both frame id and matrix id, then records the main and backup level ids after
     * delegating.
     */
    public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, FrameType frameType, int mainLevelId, int backupLevelId, boolean generalInfoEditable, boolean deletable, int freeSourceId, String[][] srcAliases, String[][] destAliases, int[] srcDeviceIds, int[] dstDeviceIds) {
        this(levelName, levelId, sourceLabels, destLabels, 0, 0, frameType, generalInfoEditable, deletable, freeSourceId, srcAliases, destAliases, srcDeviceIds, dstDeviceIds);
        m_mainLevelId = mainLevelId;
        m_backupLevelId = backupLevelId;
    }

    
    public int getFrameId() {
        return m_frameId;
    }
    
    public void setFrameId(int frameId) {
        m_frameId = frameId;
    }

    public int getMatrixId() {
        return m_matrixId;
    }

    public void setMatrixId(int matrixId) {
        m_matrixId = matrixId;
    }
        
    public FrameType getFrameType() {
        return m_frameType;
    }

    /**
     * Resizes everything that depends on the port counts so they match the new type, copying
     * entries that still fit. Example: going from 16 to 8 sources keeps source device ids 0–7 and
     * alias rows 0–7. Both device-id arrays must be non-null when this runs.
     */
    public void setFrameType(FrameType frameType) {
        m_frameType = frameType;
        setNumberOfDestinations(m_frameType.getNumberOfDestinations());
        setNumberOfSources(m_frameType.getNumberOfSources());
        setNumberOfSourceAliases(m_frameType.getNumberOfSources());
        setNumberOfDestinationAliases(m_frameType.getNumberOfDestinations());
        setNumberOfSrcDeviceIds(m_frameType.getNumberOfSources());
        setNumberOfDestDeviceIds(m_frameType.getNumberOfDestinations());
    }

    public int getMainLevelId() {
        return m_mainLevelId;
    }

    public void setMainLevelId(int levelId) {
        m_mainLevelId = levelId;
    }

    public int getBackupLevelId() {
        return m_backupLevelId;
    }

    public void setBackupLevelId(int levelId) {
        m_backupLevelId = levelId;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        return getLevelName() + " (" + getFrameType() + ")";
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        // Compares only level ids, so two levels with different names or frames but the same id
        // are equal.
        if (obj != null && obj instanceof PhysicalLevelData) {
                return ((PhysicalLevelData)obj).getLevelId() == m_levelId;
        }
        return false;
    }
    
    //////////////////////////////////////////////////////////////////
    //  CONFIGURATION FILE READ / WRITE
    //////////////////////////////////////////////////////////////////
    
    /** message format used to print physical level information */
    private static MessageFormat s_levelFormat =
            new MessageFormat("<"
                + "plevel"
                + " " + "name" + "=\"{0}\" "
                + "type" + "=\"{1}\" "
                + "id" + "=\"{2}\" "
                + "frameid" + "=\"{3}\" "
                + "matrixid" + "=\"{4}\" "
                + "generalInfoEditable" + "=\"{5}\" "
                + "deletable" + "=\"{6}\""
                + ">");
    
    /**
     * The element is left open so alias elements can nest inside it; PSOURCE_END closes it.
     */
    private static MessageFormat s_psourceFormat =
        new MessageFormat("<"
                + "psource" + " "
                + "id" + "=\"{0}\" "
                + "name" + "=\"{1}\" "
                + "deviceid" + "=\"{2}\""
                + ">");
    
    private static MessageFormat s_pdestFormat =
        new MessageFormat("<"
                + "pdest"
                + " " + "id" + "=\"{0}\" "
                + "name" + "=\"{1}\" "
                + "deviceid" + "=\"{2}\""
                + ">");
    
    /**
     * Self-closing element; saveConfig writes it before any source.
     */
    private static MessageFormat s_pfreeSourceFormat =
        new MessageFormat("<" + 
                "pfreesource" + " " + 
                "id" + "=\"{0}\" />");
    
    private static MessageFormat s_psourceAliasFormat =
        new MessageFormat("<"
                + "psourcealias"
                + " " + "id" + "=\"{0}\""
                + " " + "name" + "=\"{1}\""
                + "/>");
    
    private static MessageFormat s_pdestAliasFormat =
        new MessageFormat("<"
                + "pdestalias "
                + " " + "id" + "=\"{0}\""
                + " " + "name" + "=\"{1}\""
                + "/>");

    /** predefined constants */
    private static final String PSOURCE_END = "</psource>"; 

    /** predefined constants */
    private static final String PDEST_END = "</pdest>"; 
    
    /**
     * Saves level into XML file
     * @param out file to write to
     * @param offset line tab
     */
    public void saveConfig(PrintWriter out, int offset)
    {
        // Three indent levels: the plevel element, its direct children, and alias elements nested
        // in a port.
        char[] pad = new char[offset];
        char[] pad1 = new char[offset + 2];
        char[] pad2 = new char[offset + 4];

        Arrays.fill(pad, ' ');
        Arrays.fill(pad1, ' ');
        Arrays.fill(pad2, ' ');

        out.print(pad);

        Object[] param = getLevelParam();
        out.println(getLevelMessageFormat().format(param));
        
        // The free source id goes first, on the child indent level.
        int freeSourceId = getFreeSourceId();
        Object[] freeSourceIdParam = {Integer.toString(freeSourceId)};
        out.print(pad1);
        out.println(s_pfreeSourceFormat.format(freeSourceIdParam));
                
        // write sources
        String[] labels = getSourceLabels();
        int[] deviceIds = getSrcDeviceIds();
        String deviceId;
        // Iterates over the label array, not the frame-type count. A device-id array shorter than
        // the label array therefore falls back to "0" for the extra labels.
        for (int i = 0; i < labels.length; i++)
        {
            if (i < deviceIds.length)
                deviceId = Integer.toString(deviceIds[i]);
            else deviceId=DEVICE_ID_DEFAULT_VALUE;
        	out.print(pad1);
            Object[] sparam = 
            {
                Integer.toString(i),
                XmlUtil.encodeXMLAttribute(labels[i]),
                deviceId
            };
            out.println(s_psourceFormat.format(sparam));

            // write aliases, if exist
            String[][] srcAliases = getSrcAliases();
            // Alias rows are written only when the table exists and has a row for this index. A
            // row set through setSrcAliases(int, String[]) must be non-null here.
            if (srcAliases != null 
                    && srcAliases.length > 0
                    && i < srcAliases.length)
            {
                String[] aliases = srcAliases[i];
                // Example: aliases {"A", null, "C"} produce psourcealias ids 0 and 2, so ids may
                // have gaps.
                for (int j = 0; j < aliases.length; j++)
                {
                    if (aliases[j] != null)
                    {
                        out.print(pad2);
                        Object[] alias = 
                        {
                            Integer.toString(j),
                            XmlUtil.encodeXMLAttribute(aliases[j])
                        };
                        out.println(s_psourceAliasFormat.format(alias));
                    }
                }
            }
            
            out.print(pad1);
            out.println(PSOURCE_END);
        }

        // write destinations
        labels = getDestLabels();
        deviceIds = getDestDeviceIds();
        // Mirrors the source loop, using destination labels, device ids, aliases and element
        // names.
        for (int i = 0; i < labels.length; i++)
        {
            if (i < deviceIds.length)
                deviceId = Integer.toString(deviceIds[i]);
            else deviceId=DEVICE_ID_DEFAULT_VALUE;
        	out.print(pad1);
            Object[] sparam =
            {
            	Integer.toString(i),
                XmlUtil.encodeXMLAttribute(labels[i]),
                deviceId
            };
            out.println(s_pdestFormat.format(sparam));
            
            // write aliases, if exist
            String[][] destAliases = getDestAliases();
            // Same guard as for sources; with a null table, only the pdest element and its closing
            // tag are written.
            if (destAliases != null
                    && destAliases.length > 0
                    && i < destAliases.length)
            {
                String[] aliases = destAliases[i];
                
                for (int j = 0; j < aliases.length; j++)
                {
                    if (aliases[j] != null)
                    {
                        out.print(pad2);
                        Object[] alias = 
                        {
                            Integer.toString(j),
                            XmlUtil.encodeXMLAttribute(aliases[j])
                        };
                        out.println(s_pdestAliasFormat.format(alias));
                    }
                }
            }
            
            out.print(pad1);
            out.println(PDEST_END);
        }

        out.print(pad);
        out.println("</plevel>");

    }
    
    /**
     * The order must match placeholders {0}–{6} of s_levelFormat. The frame-type name is
     * XML-encoded like the level name.
     */
    private Object[] getLevelParam() {
        Object[] param =
            {
                XmlUtil.encodeXMLAttribute(getLevelName()),
                XmlUtil.encodeXMLAttribute(getFrameType().getFrameTypeName()),
                Integer.toString(getLevelId()),
                Integer.toString(getFrameId()),
                Integer.toString(getMatrixId()),
                Boolean.toString(isGeneralInfoEditable()),
                Boolean.toString(isDeletable())
            };
            return param;
    }
    
    private MessageFormat getLevelMessageFormat() {
        return s_levelFormat;
    }
    
    public int getFreeSourceId() {
        return m_freeSourceId;
    }
    
    public void setFreeSourceId(int freeSourceId) {
        m_freeSourceId = freeSourceId;
    }
    
    public String[][] getSrcAliases() {
        return m_srcAliases;
    }
    
    public String[][] getDestAliases() {
        return m_destAliases;
    }
    
    public void setSrcAliases(String[][] srcAliases) {
        m_srcAliases = srcAliases;
    }
    
    public void setDestAliases(String[][] destAliases) {
        m_destAliases = destAliases;
    }
    
    /**
     * Method is called internally from <code>setFrameType</code>
     * method to resize the source aliases.
     *
     * @param sources the number of sources
     */
    protected void setNumberOfSourceAliases(int sources) {
        // Takes the column count from the first row only. If the table is null or empty, the
        // column count is 0 and every new row is empty.
        int length = 0;
    
        if (m_srcAliases != null
                && m_srcAliases.length > 0) {
            length = m_srcAliases[0].length;
        }
    
        // Example: an old 4x2 table resized to 6 sources becomes 6x2; rows 4 and 5 hold only
        // nulls.
        String[][] newAliases =  new String[sources][length];
    
        /* move aliases to a new 'container'; entries missing in the
        * old array are left null.
        */
        for (int i = 0; i < sources; i++) {
                for (int j = 0; j < length; j++) {
                try {
                    // The exception covers both a row index past the old table and an old row
                    // shorter than the first row; either way the slot stays null.
                    newAliases[i][j] = m_srcAliases[i][j];
                } catch (ArrayIndexOutOfBoundsException e) {
                    newAliases[i][j] = null;
                }
            }
        }
        m_srcAliases = newAliases;
    }
    
    /**
     * Method is called internally from <code>setFrameType</code>
     * method to resize the destination aliases.
     *
     * @param dests the number of destinations
     */
    protected void setNumberOfDestinationAliases(int dests) {
        int length = 0;
    
        if (m_destAliases != null
                && m_destAliases.length > 0) {
            length = m_destAliases[0].length;
        }
    
        String[][] newAliases =  new String[dests][length];
    
        /* move aliases to a new 'container'; entries missing in the
        * old array are left null.
        */
        for (int i = 0; i < dests; i++) {
            for (int j = 0; j < length; j++) {
                try {
                    newAliases[i][j] = m_destAliases[i][j];
                } catch (ArrayIndexOutOfBoundsException e) {
                    newAliases[i][j] = null;
                }
            }
        }
        m_destAliases = newAliases;
    }
    
    /**
     * Copies the shorter of the two lengths. Example: 8 ids grown to 16 keeps ids 0–7 and leaves
     * 8–15 at 0; shrinking 16 to 8 drops 8–15.
     */
    protected void setNumberOfSrcDeviceIds(int srcDeviceIds){
        int[] newSrcDeviceIds = new int[srcDeviceIds];
        int count = Math.min(m_srcDeviceIds.length, newSrcDeviceIds.length);
        for (int i = 0; i < count; i++) {
            newSrcDeviceIds[i] = m_srcDeviceIds[i];
        }
        m_srcDeviceIds = newSrcDeviceIds;
    }
    
    /**
     * Same copy-and-truncate rule as the source ids, applied to destination device ids.
     */
    protected void setNumberOfDestDeviceIds(int destDeviceIds){
        int[] newDestDeviceIds = new int[destDeviceIds];
        int count = Math.min(m_destDeviceIds.length, newDestDeviceIds.length);
        for (int i = 0; i < count; i++) {
            newDestDeviceIds[i] = m_destDeviceIds[i];
        }
        m_destDeviceIds = newDestDeviceIds;
    }
    
    /**
     * sources is used only when srcDeviceId is null, to create a zero-filled array of that size.
     */
    public void setSrcDeviceIds(int[] srcDeviceId,int sources){
    	if (srcDeviceId == null) {
    		m_srcDeviceIds = new int[sources];
    	} else {
    		m_srcDeviceIds = srcDeviceId;
    	}
    }
    
    /**
     * dests is used only when dstDeviceId is null; otherwise the given array is stored as is.
     */
    public void setDestDeviceIds(int[] dstDeviceId,int dests){
    	if (dstDeviceId== null) m_destDeviceIds = new int[dests];
    	else m_destDeviceIds = dstDeviceId;
    }
    
    public int[] getSrcDeviceIds(){
    	return m_srcDeviceIds;
    }
    
    public int[] getDestDeviceIds(){
    	return m_destDeviceIds;
    }
    
    /**
     * An index past the end is silently ignored; m_srcAliases must be non-null. The row is stored
     * by reference.
     */
    public void setSrcAliases(int source,String[] aliases){
    	if(source<m_srcAliases.length){
    		m_srcAliases[source]=aliases;
    	}
    }
    
    /**
     * Same rule as setSrcAliases(int, String[]): out-of-range indexes are ignored and the table
     * must be non-null.
     */
    public void setDestAliases(int dest,String[] aliases){
    	if(dest<m_destAliases.length){
    		m_destAliases[dest]=aliases;
    	}
    }
    
    /**
     * Replaces the array without resizing it to the frame type; saveConfig copes with a shorter
     * array by writing the default id.
     */
    public synchronized void setSrcDeviceIds(int[] deviceIds) {
            m_srcDeviceIds = deviceIds;
    }
    
    public synchronized void setDestDeviceIds(int[] deviceIds){
            m_destDeviceIds = deviceIds;
    }

    
     
}
