package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;

/**
 * <code>LogicalRouterData</code> object represent internal data structure
 * for Logical Routers
 */
public class LogicalRouterData extends RouterData<LogicalLevelData> {
       private static final long serialVersionUID = -6996717781585077137L;
    protected boolean sizeEditable;

    /** number of sources in a logical matrix */
    protected int m_sources;

    /** number of destinations in a logical matrix */
    protected int m_destinations;
    
    /** unique identifier for this logical router */
    protected int m_routerId;

    /**
     * Not set by any constructor, so a new router starts with label auto-update off until
     * setAutoUpdateLabels is called.
     */
    protected boolean autoUpdateLabels = false;

    /**
     * @param routerName name of the router
     * @param sources number of sources
     * @param destinations number of destinations
     * @param routerId unique router id
     */
    public LogicalRouterData(String routerName, int sources,
            int destinations, int routerId)
    {
        // All four permission flags default to true: deletable, general info editable, size
        // editable and levels editable.
        this(routerName, sources, destinations, routerId, true, true, true, true);
    }
    
    /**
     * @param routerName name of the router
     * @param sources number of sources
     * @param destinations number of destinations
     * @param routerId unique router id
     * @param deletable <code>true</code> if this router could be deleted
     * @param generalInfoEditable <code>true</code> if its general
     * information could be changed
     * @param sizeEditable <code>true</code> if its size might be changed
     * @param levelsEditable <code>true</code> if its levels could be edited
     */
    public LogicalRouterData(
            String routerName, 
            int sources,
            int destinations, 
            int routerId,
            boolean deletable,
            boolean generalInfoEditable,
            boolean sizeEditable,
            boolean levelsEditable)
    {
        // The base class takes the flags in the order deletable, generalInfoEditable,
        // levelsEditable; sizeEditable is kept by this class.
        super(routerName, deletable, generalInfoEditable, levelsEditable);
        
        m_sources = sources;
        m_destinations = destinations;
        m_routerId = routerId;
        this.sizeEditable = sizeEditable;
    }

    /**
     * @return number of sources
     */
    public int getNumberOfSources() {
        return m_sources;
    }
    
    /**
     * @return unique ID of current logical router
     */
    public int getRouterId() {
        return m_routerId;
    }
    
    /**
     * Sets unique ID for this router.
     * @param routerId router ID to set
     */
    public void setRouterId(int routerId) {
        m_routerId = routerId;
    }

    /**
     * @return number of destinations
     */
    public int getNumberOfDestinations() {
        return m_destinations;
    }
    
    /**
     * Sets number of sources
     * @param number number of sources
     */
    public void setNumberOfSources(int number) {
        // Only the stored count changes. Levels and labels are not resized here, and any int is
        // accepted.
        m_sources = number;
    }

    /**
     * Sets number of destinations
     * @param number number of destinations
     */
    public void setNumberOfDestinations(int number) {
        m_destinations = number;
    }
    
    /**
     * @param autoUpdate <code>true</code> is source and destination names
     * should be overwritten upon switch to different levels
     */
    public void setAutoUpdateLabels(boolean autoUpdate) {
        autoUpdateLabels = autoUpdate;
    }

    /**
     * @return <code>true</code> is source and destination names
     * will be overwritten upon switch to different levels
     */
    public boolean isAutoUpdateLabels() {
        return autoUpdateLabels;
    }

    /**
     * @return <code>true</code> if size of this logical router
     * might be changed
     */
    public boolean isSizeEditable() {
        return sizeEditable;
    }

    /**
     * @param sizeEditable indicates whether it's possible
     * to change sources and destinations of this router
     */
    public void setSizeEditable(boolean sizeEditable) {
        this.sizeEditable = sizeEditable;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // For example, id 3, name "Main", 32 sources and 16 destinations gives "[3] Main (32x16)".
        return "[" + getRouterId() + "] " + getRouterName() + " (" + m_sources +
                "x" + m_destinations + ")";
    }
    
//////////////////////////////////////////////////////////////////
//  CONFIGURATION FILE READ / WRITE
//////////////////////////////////////////////////////////////////
    
    /** message format used to print logical router information */
    protected static MessageFormat s_format = new MessageFormat("<"
            + "logical_router "
            + "name=\"{0}\" "
            + "matrixid=\"{1}\" " 
            + "sources=\"{2}\" "
            + "destinations=\"{3}\" " 
            + "enabled=\"Y\" "
            + "autoUpdateLabels=\"{4}\" "
            + "deletable=\"{5}\" "
            + "generalInfoEditable=\"{6}\" "
            + "sizeEditable=\"{7}\" "
            + "levelsEditable=\"{8}\""
            + ">");

    protected static DateFormat s_dateFormat = 
        new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS z");

    /**
     * Saves router object into XML file
     * @param out file to write to
     * @param offset line tab
     */
    @Override
    public synchronized void saveConfig(PrintWriter out, int offset)
    {
        // Writes the opening tag at offset spaces, each level at offset + 2, and the closing tag
        // at offset again. The pad is built before offset grows, so both tags line up.
        char[] pad = new char[offset];
        Arrays.fill(pad, ' ');
        // Order must match placeholders {0} to {8} of s_format. Only the name is XML-encoded; the
        // other values are digits or true/false. The enabled attribute is always written as Y.
        Object[] param =
        {
            XmlUtil.encodeXMLAttribute(getRouterName()),
            Integer.toString(getRouterId()),
            Integer.toString(getNumberOfSources()),
            Integer.toString(getNumberOfDestinations()),
            Boolean.toString(isAutoUpdateLabels()),
            Boolean.toString(isDeletable()),
            Boolean.toString(isGeneralInfoEditable()),
            Boolean.toString(isSizeEditable()),
            Boolean.toString(isLevelsEditable())
        };
        out.print(pad);
        offset += 2;
        out.println(s_format.format(param));
        
        saveLevels(out, offset);
        
        out.print(pad);
        out.println("</logical_router>");
    }
    
    /**
     * Saves file levels
     * @param out output PrintWriter
     * @param offset amount of pad characters to be printed
     */
    private void saveLevels(PrintWriter out, int offset) {
        // Holds the m_levels lock for the whole loop, so code that changes the list under the same
        // lock cannot interleave with the write.
        synchronized (m_levels) {
            Iterator<LogicalLevelData> iter = m_levels.iterator();
            while (iter.hasNext()) {
                LogicalLevelData level = iter.next();
                level.saveConfig(out, offset);
            }
        }
    }
}
