package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.exceptions.InvalidDestinationMappingException;
import com.briberia.icontrol.routers.exceptions.InvalidPhysicalFrameIdException;
import com.briberia.icontrol.routers.exceptions.InvalidPhysicalLevelException;
import com.briberia.icontrol.routers.exceptions.InvalidSourceMappingException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalLevelIdException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalRouterMatrixIdException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalRouterNameException;
import com.briberia.icontrol.routers.exceptions.NotUniquePhysicalLevelIdException;
import com.briberia.icontrol.routers.exceptions.RouterException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Data class for a router manager.
 */
public class RouterManagerData extends ConfigData
    implements Serializable
{
    private static final Logger log = Logger.getLogger(RouterManagerData.class);
    private static final String DTD_NAME = "/com/briberia/icontrol/routers/common/config/router.dtd";
    
	private static final long serialVersionUID = -5535050843215905613L;
	/** The name of the router manager. */
    protected String m_routerManagerName;

    /** Collection of {@link LogicalRouterData}'s. */
    protected Collection m_logicalRouters;

    /** Collection of {@link PhysicalRouterData}'s. */
    protected Collection m_physicalRouters;
    
    /** Router Manager drivers. */
    protected Properties m_drivers;
    
    protected Properties m_redundancyDrivers;
    
    /** List of available frame types, mapped by the frame type name */
    protected Map m_frameTypes;
    
    /** the greatest frame id */ 
    public static final int MAX_FRAME_ID = 32;
    
    /**
     * Initialize.
     */
    public RouterManagerData(String routerManagerName)
    {
        // Initialize the router name.
        m_routerManagerName = routerManagerName;

        // Initialize the collections of logical and physical routers.
        m_logicalRouters = new ArrayList();
        m_physicalRouters = new ArrayList();

        // Create the Properties object for the drivers.
        m_drivers = new Properties();
        m_redundancyDrivers = new Properties();
        
        // Create the Map for the frame types.
        m_frameTypes = new HashMap();
    }

    /**
     * Returns the name of the router manager.
     *
     * @return  the <code>String</code> name of the router manager.
     */
    public String getRouterManagerName()
    {
        return m_routerManagerName;
    }

    /**
     * Sets the name of the router manager.
     *
     * @param	routerManagerName	A <code>String</code> containing
     * the new name for the router manager.
     */
    public void setRouterManagerName(String routerManagerName)
    {
        m_routerManagerName = routerManagerName;
    }

    /**
     * Adds the given data instance to the collection of PhysicalRouters managed by
     * this Router Manager
     */
    public void addPhysicalRouter(PhysicalRouterData physicalRouter)
    {
        m_physicalRouters.add(physicalRouter);
    }
    
    /**
     * @return the collection of {@link PhysicalRouterData} objects
     */
    public Collection getPhysicalRouters()
    {
        return m_physicalRouters;
    }
    
    
    /**
     * @return an available physical level ID
     */
    public int getUniquePhysicalLevelID()
    {
        // Returns one more than the highest level ID over all physical routers, so gaps are never
        // reused. IDs 0, 3 and 7 give 8, and no levels at all gives 0.
        int maxPhysicalLevelID = -1;
        Iterator routerIter = getPhysicalRouters().iterator();
        while (routerIter.hasNext())
        {
            PhysicalRouterData routerData = (PhysicalRouterData) routerIter.next();
            Iterator levelIter = routerData.getLevels().iterator();
            while (levelIter.hasNext())
            {
                LevelData levelData = (LevelData) levelIter.next();
                if (levelData.getLevelId() > maxPhysicalLevelID)
                {
                    maxPhysicalLevelID = levelData.getLevelId();
                }
            }
        }
        return maxPhysicalLevelID + 1;
    }
    
    /**
     * @return an available router matrix ID
     */
    public int getUniqueLogicalRouterMatrixID()
    {    
        return getUniqueLogicalRouterMatrixID(getLogicalRouters());
    }
    
    /**
     * @return an available router matrix ID in the given logicalRouters list
     */
    public static int getUniqueLogicalRouterMatrixID(Collection logicalRouters)
    {
        // Same rule as for level IDs: the highest router ID plus one, or 0 for an empty
        // collection. Being static, it works on any collection of LogicalRouterData, not only the
        // one held here.
        int maxRouterMatrixID = -1;
        Iterator iter = logicalRouters.iterator();
        while (iter.hasNext())
        {
            LogicalRouterData data = (LogicalRouterData) iter.next();
            if (data.getRouterId() > maxRouterMatrixID)
            {
                maxRouterMatrixID = data.getRouterId();
            }
        }
        return maxRouterMatrixID + 1;
    }
    
    
    /**
     * @return the collection of {@link LogicalRouterData} objects
     */
    public Collection getLogicalRouters()
    {
        return m_logicalRouters;
    }
    
    /**
     * Returns the LogicalRouterData with the given name or null if not found.
     */
    public LogicalRouterData getLogicalRouter(String routerName)
    {
        Iterator logicalRouters = m_logicalRouters.iterator();
        while (logicalRouters.hasNext())
        {
            LogicalRouterData logicalRouter = (LogicalRouterData) logicalRouters.next();
            if (logicalRouter.getRouterName().equals(routerName))
            {
                return logicalRouter;
            }
        }
        return null;
    }
    
    /**
     * Returns LogicalRouterData with the given routerID or null if not found
     */
    public LogicalRouterData getLogicalRouter(int routerID)
    {
        Iterator logicalRouters = m_logicalRouters.iterator();
        while (logicalRouters.hasNext())
        {
            LogicalRouterData logicalRouter = (LogicalRouterData) logicalRouters.next();
            // Matches on the matrix ID; the first match wins, and null means none.
            if (logicalRouter.getRouterId() == routerID)
            {
                return logicalRouter;
            }
        }
        return null;
    }
    
    /**
     * Adds the given data instance to the collection of LogicalRouters managed by
     * this Router Manager
     */
    public void addLogicalRouter(LogicalRouterData logicalRouter)
    {
        m_logicalRouters.add(logicalRouter);
    }
    
    /**
     * Returns the properties containing the list of drivers.
     *
     * @return  the <code>Properties</code> object containing
     * the list of drivers.
     */
    public Properties getDrivers()
    {
        // Returns the live object. Passing it back to setDrivers would clear it before copying,
        // leaving it empty.
        return m_drivers;
    }

    /**
     * Sets the list of drivers.
     *
     * @param	sample	The <code>Properties</code> object
     * containing the properties to set.
     */
    public void setDrivers(Properties sample)
    {
        // Remove the existing entries.
        m_drivers.clear();

        // Get all of the property names.
        for (Enumeration enumeration = sample.keys();
                          enumeration.hasMoreElements();)
        {
            // Get a property name.
            String key = (String)enumeration.nextElement();

            // Set the property value.
            m_drivers.setProperty(key, sample.getProperty(key, null));
        }
    }
    
    /**
     * Returns the properties containing the list of redundancy drivers.
     *
     * @return  the <code>Properties</code> object containing
     * the list of redundancy drivers.
     */
    public Properties getRedundancyDrivers()
    {
        // Returns the live object. Passing it back to setRedundancyDrivers would clear it before
        // copying, leaving it empty.
        return m_redundancyDrivers;
    }

    /**
     * Sets the list of redundancy drivers.
     *
     * @param	sample	The <code>Properties</code> object
     * containing the properties to set.
     */
    public void setRedundancyDrivers(Properties sample)
    {
        // Remove the existing entries.
        m_redundancyDrivers.clear();

        // Get all of the property names.
        for (Enumeration enumeration = sample.keys();
                          enumeration.hasMoreElements();)
        {
            // Get a property name.
            String key = (String)enumeration.nextElement();

            // Set the property value.
            m_redundancyDrivers.setProperty(key, sample.getProperty(key));
        }
    }
    
    /**
     * Consumes the iterator and stops at the first modified router.
     */
    private boolean isRouterModified(Iterator iter)
    {
        while (iter.hasNext())
        {
            RouterData data = (RouterData) iter.next();
            if (data.isModified())
            {
                return true;
            }
        }
        return false;

    }
    
    /**
     * Checks this object's own flag first, then logical routers, then physical routers. It returns
     * true at the first change found, including a change in any router's levels.
     */
    public boolean isModified()
    {
        if (super.isModified())
        {
            return true;
        }            
        
        // check logical routers
        Iterator iter = m_logicalRouters.iterator();
        if (isRouterModified(iter))
        {
            return true;
        }
        
        // check physical routers
        iter = m_physicalRouters.iterator();
        return isRouterModified(iter);
    }
    
    /**
     * @return the frame types, mapped by frame type name
     */
    public Map getFrameTypes()
    {
        return m_frameTypes;
    }
    
    /**
     * @return the {@link FrameType} identified by the given name or null if not found
     */
    public FrameType getFrameType(String frameName)
    {
        return (FrameType) m_frameTypes.get(frameName);
    }
    
    /**
     * Adds the FrameType to the list of available FrameType's
     * @param frameType
     */
    public void addFrameType(FrameType frameType)
    {
        // The frame type name is the map key, so adding a frame type with an existing name
        // replaces the earlier one.
        getFrameTypes().put(frameType.getFrameTypeName(), frameType);
    }
    
    /**
     * Adds the FrameTypes to the list of available FrameTypes
     * @param frameTypes the Map of frame types, identified by frame names
     */
    public void addFrameTypes(Map frameTypes)
    {
        // Entries must map frame type names to FrameType objects, because getFrameType casts the
        // values. Existing names are overwritten.
        getFrameTypes().putAll(frameTypes);
    }
    
    /**
     * @return a collection of all the level data in this router manager
     * instance
     */
    public Collection getAllPhysicalLevels()
    {
        // The result is a new Vector holding the same level objects, ordered by router and then by
        // level. Adding to or removing from it does not change any router.
        Collection result = new Vector();
        Iterator iter = m_physicalRouters.iterator();
        while (iter.hasNext())
        {
            result.addAll(((RouterData) iter.next()).getLevels());
        }
        return result;
    }
    
    /**
     * @param id
     * @return The PhysicalLevelData instance representing the level with the given id
     */
    public PhysicalLevelData getPhysicalLevel(int id)
    {
        // Searches by level ID, not frame ID, across all physical routers; the first match wins.
        Iterator iter = m_physicalRouters.iterator();
        while (iter.hasNext())
        {
            Iterator levels = ((RouterData) iter
                    .next()).getLevels().iterator();
            while (levels.hasNext())
            {
                PhysicalLevelData level = (PhysicalLevelData) levels.next();
                if (level.getLevelId() == id)
                {
                    return level;
                }
            }
        }
        return null;
    }
    
    /**
     * @param physicalLevelId
     * @return the physical router data instance that has the given physicalLevelId or null if not found
     */
    public PhysicalRouterData getPhysicalRouter(int physicalLevelId)
    {
        // Returns the router that owns the level with this level ID; the first match wins.
        Iterator iter = m_physicalRouters.iterator();
        while (iter.hasNext())
        {
            PhysicalRouterData routerData = (PhysicalRouterData) iter.next();
            Iterator levels = routerData.getLevels().iterator();
            while (levels.hasNext())
            {
                PhysicalLevelData data = (PhysicalLevelData) levels.next();
                if (data.getLevelId() == physicalLevelId)
                {
                    return routerData;
                }
            }
        }
        return null;
    }
    
    /**
     * Exact, case-sensitive name match; the first match wins, and null means none.
     */
    public PhysicalRouterData getPhysicalRouter(String routerName)
    {
        Iterator physicalRouters = m_physicalRouters.iterator();
        while (physicalRouters.hasNext())
        {
            PhysicalRouterData physicalRouter = (PhysicalRouterData) physicalRouters.next();
            if (physicalRouter.getRouterName().equals(routerName))
            {
                return physicalRouter;
            }
        }
        return null;
    }
    
    public boolean canRemoveFrameType(FrameType ft)
    {
        // Compares by identity, so only the very FrameType instance held by a level blocks
        // removal; an equal but distinct object does not.
        for (Iterator iter = m_physicalRouters.iterator(); iter.hasNext();)
        {
            PhysicalRouterData rtr = (PhysicalRouterData) iter.next();
            for (Iterator levels = rtr.getLevels().iterator(); levels.hasNext();)
            {
                PhysicalLevelData level = (PhysicalLevelData) levels.next();
                if (level.getFrameType() == ft)
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * @throws RouterException if the router manager data isn't valid
     */
    public void checkValidity() throws RouterException
    {
        // Pass 1 collects every physical level ID across all physical routers and rejects the
        // first duplicate. It must finish before pass 2, because a redundancy controller's main
        // and backup levels can sit on any router, including routers listed after it.
        Set knownPhysicalLevelIDs = new HashSet();
        
        for (Iterator iter = m_physicalRouters.iterator(); iter.hasNext();)
        {
            PhysicalRouterData rtr = (PhysicalRouterData) iter.next();
            for (Iterator levels = rtr.getLevels().iterator(); levels
                    .hasNext();)
            {
                PhysicalLevelData level = (PhysicalLevelData) levels.next();
                Integer i = new Integer(level.getLevelId());
                if (knownPhysicalLevelIDs.contains(i))
                {
                    throw new NotUniquePhysicalLevelIdException(level
                            .getLevelId());
                }
                knownPhysicalLevelIDs.add(i);
            }
        }
        
        // Pass 2 applies only to routers marked as redundancy controllers. Each of their levels
        // must name a main and a backup level ID that exists among the physical level IDs gathered
        // above.
        for (Iterator iter = m_physicalRouters.iterator(); iter.hasNext();)
        {
            PhysicalRouterData rtr = (PhysicalRouterData) iter.next();
            for (Iterator levels = rtr.getLevels().iterator(); levels
                    .hasNext();)
            {
                PhysicalLevelData level = (PhysicalLevelData) levels.next();
                if (rtr.isRedundancyController())
                {
                    Integer mainId = new Integer(level.getMainLevelId());
                    if (!knownPhysicalLevelIDs.contains(mainId))
                    {
                        throw new InvalidPhysicalLevelException(rtr
                                .getRouterName(), level.getLevelName(), mainId);
                    }
                    Integer backupId = new Integer(level.getBackupLevelId());
                    if (!knownPhysicalLevelIDs.contains(backupId))
                    {
                        throw new InvalidPhysicalLevelException(rtr
                                .getRouterName(), level.getLevelName(),
                                backupId);
                    }
                }
            }
        }
        
        // Logical router matrix IDs and names must be unique across the whole manager. Logical
        // level IDs only need to be unique within one logical router, so their set is recreated
        // for each router.
        Set logicalLevelIDs = null;
        Set logicalRouterMatrixIDs = new HashSet();
        Set logicalRouterNames = new HashSet();
        
        for (Iterator iter = m_logicalRouters.iterator(); iter.hasNext();)
        {
            logicalLevelIDs = new HashSet();
            LogicalRouterData rtr = (LogicalRouterData) iter.next();
            Integer logicalRouterMatrixID = new Integer(rtr.getRouterId());
            if (logicalRouterMatrixIDs.contains(logicalRouterMatrixID))
            {
                throw new NotUniqueLogicalRouterMatrixIdException(rtr
                        .getRouterId());
            }
            logicalRouterMatrixIDs.add(logicalRouterMatrixID);
            if (logicalRouterNames.contains(rtr.getRouterName()))
            {
                throw new NotUniqueLogicalRouterNameException(rtr
                        .getRouterName());
            }
            logicalRouterNames.add(rtr.getRouterName());
            for (Iterator levels = rtr.getLevels().iterator(); levels
                    .hasNext();)
            {
                LogicalLevelData data = (LogicalLevelData) levels.next();
                Integer i = new Integer(data.getLevelId());
                if (logicalLevelIDs.contains(i))
                {
                    throw new NotUniqueLogicalLevelIdException(i);
                }
                // Every physical level ID listed by a logical level must exist among the physical
                // levels; an empty array passes.
                int[] physicalLevelIDs = data.getPhysicalLevelIDs();
                for (int x = 0; x < physicalLevelIDs.length; x++)
                {
                    if (!knownPhysicalLevelIDs.contains(new Integer(
                            physicalLevelIDs[x])))
                    {
                        throw new InvalidPhysicalFrameIdException(rtr
                                .getRouterName(), data.getLevelName());
                    }
                }
                logicalLevelIDs.add(i);
                
                // The mapping check runs for each level only after that level's ID and physical
                // references have passed.
                checkMappingValidity(rtr, data);
            }
        }
    }
    
    /**
     * A mapping array may be empty, but if it has entries at least one must be non-null. For
     * example, sources [null, null] fail, [null, p] pass and [] passes. Sources are checked before
     * destinations, so a level bad in both reports the source error.
     */
    private void checkMappingValidity(LogicalRouterData rtr, LogicalLevelData data) throws RouterException
    {
        boolean srcMappingOK = false;
        PhysicalPortData[] srcMappings = data.getSourceMappings();
        for (int src = 0; src < srcMappings.length; src++)
        {
            if (srcMappings[src] != null)
            {
                srcMappingOK = true;
                break;
            }        
        }
        if (srcMappings.length > 0 && !srcMappingOK)
        {
            throw new InvalidSourceMappingException(rtr.getRouterName(), data.getLevelName());
        }
        
        boolean destMappingOK = false;
        PhysicalPortData[] destMappings = data.getDestMappings();
        for (int dest = 0; dest < destMappings.length; dest++)
        {
            if (destMappings[dest] != null)
            {
                destMappingOK = true;
                break;
            }        
        }
        if (destMappings.length > 0 && !destMappingOK)
        {
            throw new InvalidDestinationMappingException(rtr.getRouterName(), data.getLevelName());
        }
        
        
    }
    
    /**
     * Method to serialize to disk.
     *
     * @throws IOException
     */
    public void saveConfig(String fileName) throws IOException
    {
        boolean ok = false;

        /* write the config into a temporary file in the same folder, then
         * replace the original config file with it */
        File tmpFile = new File(fileName + ".tmp");
        // The config goes to fileName.tmp first. The original is replaced only when the write
        // finishes without an exception, so a failed save leaves the old file as it was.
        try
        {
            log.info("Saving to temp file '" + tmpFile.getCanonicalPath() + "'");
            OutputStream os = new FileOutputStream(tmpFile.getCanonicalPath());
            ok = saveConfig(os);
        }
        finally
        {
            if (ok)
            {
                // if writing the config into the tmp file was successful (ok is true), then
                // move the temp file to the original config file
                File origFile = new File(fileName);
                // If the original exists and cannot be deleted, no rename is attempted and the new
                // content stays in the .tmp file.
                if (!origFile.exists() || origFile.delete()) // failure of deletion is ignored
                    if (!tmpFile.renameTo(origFile))
                        throw new IOException("Could not rename '" + tmpFile.getCanonicalPath()
                                + "' to '" + origFile.getCanonicalPath() + "'");
            }
        }
    }

    /**
     * Method to serialize to an <code>OutputStream</code>.
     *
     * @param	os	The <code>OutputStream</code> to write to.
     *
     * @return	true if the config was written.
     *
     * @throws	IOException	Thrown if there is problem writing the config.
     */
    public boolean saveConfig(OutputStream os) throws IOException
    {
        boolean ok = false;

        PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
        try
        {
            saveConfig(out);
            // PrintWriter does not throw IOException on write failures; it only sets checkError().
            // So true here means no write error was reported by checkError().
            ok = !out.checkError();
        }
        finally
        {
            if (out != null)
            {
                // Closing the PrintWriter also closes os, so the second close acts on a stream
                // already closed through out.
                out.close();
            }
            if (os != null)
            {
                os.close();
            }
        }
        return ok;
    }

    /**
     * Method to serialize to an <code>PrintWriter</code>.
     *
     * @param	out	The <code>PrintWriter</code> to write to.
     *
     * @throws	IOException	Thrown if there is problem writing the config.
     */
    public void saveConfig(PrintWriter out) throws IOException
    {
        // Write the DTD
        writeDTD(out);
        // Elements below the root are indented two spaces.
        int offset = 2;
        // Output order is DTD, root element, frame types, then all physical routers, then all
        // logical routers.
        out.println("<router name=\"" + XmlUtil.encodeXMLAttribute(m_routerManagerName) + "\">");
        saveFrameTypes(out, offset);
         
        // save all of the routers and levels
        Iterator iter = m_physicalRouters.iterator();
        saveRouters(iter, out, offset);
        iter = m_logicalRouters.iterator();
        saveRouters(iter, out, offset);
        
        // close the root element
        out.println("</router>");
    }
    
    
    /**
     * Copies the DTD resource line by line as the internal subset of a DOCTYPE. If the resource is
     * not found, nothing is written, not even the XML declaration, and the document begins with
     * the root element.
     */
    protected void writeDTD(PrintWriter out) throws IOException
    {
        InputStream is = null;
        BufferedReader reader = null;
        try
        {
            is = getClass().getResourceAsStream(DTD_NAME);
            if (is != null)
            {
                out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + 
                        "\n<!DOCTYPE router [");
                reader = new BufferedReader(new InputStreamReader(is));

                String data = null;
                do
                {
                    data = reader.readLine();
                    if (data != null)
                        out.println(data);
                } while (data != null);
                out.println("]>");
            }
        }
        finally
        {
            if (reader != null)
            {
                // Closing the reader also closes is; the separate close covers the case where the
                // reader was never created.
                reader.close();
            }
            if (is != null)
            {
                is.close();
            }
        }
    }

    /**
     * Writes every router at the same indent and consumes the iterator.
     */
    private void saveRouters(Iterator iter, PrintWriter out, int offset)
            throws IOException
    {
        while (iter.hasNext())
        {
            RouterData router = (RouterData) iter.next();
            router.saveConfig(out, offset);
        }
    }

    private void saveFrameTypes(PrintWriter out, int offset)
    {
        // Each frame_type element is indented by offset spaces; its parameters go two spaces
        // further.
        char[] pad = new char[offset];
        Arrays.fill(pad, ' ');
        
        // save all of the frame types
        synchronized (m_frameTypes)
        {
            // The loop runs under the map's monitor, which excludes only other code that also
            // synchronizes on m_frameTypes. Frame types come out in HashMap order.
            for (Iterator iter = m_frameTypes.values().iterator(); iter
                    .hasNext();)
            {
                FrameType ft = (FrameType) iter.next();
                out.print(pad);
                // The frameid attribute carries the frame type name, not a number.
                out
                        .println("<frame_type frameid=\""
                                + XmlUtil.encodeXMLAttribute(ft.getFrameTypeName()) + "\"" + " sources=\""
                                + ft.getNumberOfSources() + "\""
                                + " destinations=\""
                                + ft.getNumberOfDestinations() + "\">");

                // A frame type value of 0 writes no frame_param lines. Otherwise bit 0x8000
                // chooses DIGITAL or ANALOG, and bits 0x2 and 0x1 each add a VIDEO or AUDIO line.
                // For example, 0x8003 writes DIGITAL, VIDEO and AUDIO, and 0x0001 writes ANALOG
                // and AUDIO.
                if (ft.getFrameType() != 0)
                {
                    out.print(pad);
                    out.print("  <frame_param name=\"type\" value=\"");
                    out
                            .println(((ft.getFrameType() & 0x8000) != 0) ? "DIGITAL\"/>"
                                    : "ANALOG\"/>");

                    // add Video feature if present
                    if ((ft.getFrameType() & 0x2) != 0)
                    {
                        out.print(pad);
                        out
                                .println("  <frame_param name=\"type\" value=\"VIDEO\"/>");
                    }

                    // add Audio feature if present
                    if ((ft.getFrameType() & 0x1) != 0)
                    {
                        out.print(pad);
                        out
                                .println("  <frame_param name=\"type\" value=\"AUDIO\"/>");
                    }
                }
                out.print(pad);
                out.println("</frame_type>");
            }
        }
    }
}
