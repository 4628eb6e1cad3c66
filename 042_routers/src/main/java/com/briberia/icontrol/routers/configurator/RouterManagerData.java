package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.Ndc;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.icontrol.routers.exceptions.InvalidDestinationMappingException;
import com.briberia.icontrol.routers.exceptions.InvalidPhysicalFrameIdException;
import com.briberia.icontrol.routers.exceptions.InvalidPhysicalLevelException;
import com.briberia.icontrol.routers.exceptions.InvalidSourceMappingException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalLevelIdException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalRouterMatrixIdException;
import com.briberia.icontrol.routers.exceptions.NotUniqueLogicalRouterNameException;
import com.briberia.icontrol.routers.exceptions.NotUniquePhysicalLevelIdException;
import com.briberia.icontrol.routers.exceptions.RouterException;
import com.briberia.icontrol.system.SystemGraph;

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
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * The router manager data.
 */
@SuppressWarnings("unchecked")
public
class RouterManagerData
    extends ConfigData
    implements Serializable 
{
    private static final Logger log = Logger.getLogger(RouterManagerData.class);
    
    /**
     * This DTD is included in the output XML file as the inline DTD
     * definition.
     */
    private static final String DTD_NAME =
        "/com/briberia/icontrol/routers/common/config/router.dtd";
    
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5535050843215905613L;
    
    /**
     * The router manager's name.
     */
    protected String m_routerManagerName;

    /**
     * All logical routers.
     */
    protected Collection<LogicalRouterData> m_logicalRouters;

    /**
     * All the physical routers known to the sdc.
     */
    protected Collection<PhysicalRouterData> m_physicalRouters;

    /**
     * the drivers data.
     */
    protected Properties m_drivers;

    /**
     * the redundancy drivers data.
     */
    protected Properties m_redundancyDrivers;

    /**
     * All the frame types known to this router manager.
     */
    protected Map<String, FrameType> m_frameTypes;
    
    /**
     * NdcType
     */
    protected Ndc m_ndcType;
    
    public static final int MAX_FRAME_ID = 32;

    public
    RouterManagerData(final String routerManagerName)
    {
        m_routerManagerName = routerManagerName;
        
        // Copy-on-write lists: iterators work on a snapshot, so routers can be added while another
        // thread iterates or saves without a ConcurrentModificationException, at the cost of
        // copying the array on every add.
        m_logicalRouters = new CopyOnWriteArrayList<LogicalRouterData>();
        m_physicalRouters = new CopyOnWriteArrayList<PhysicalRouterData>();
        
        m_drivers = new Properties();
        m_redundancyDrivers = new Properties();
        
        // Plain HashMap. saveFrameTypes locks on it while writing, so code that changes it must
        // hold the same lock to stay out of a running save.
        m_frameTypes = new HashMap<String, FrameType>();
        
        // Starts with a default Ndc so saveNdcTypes always has an object to lock on and read,
        // unless setNdcType later passes null.
        m_ndcType = new NdcImpl();
    }
    
    /**
     * Returns the router manager's name.
     * @return the router manager's name.
     */
    public String getRouterManagerName()
    {
        return (m_routerManagerName);
    }
    
    /**
     * Sets the router manager's name.
     * @param routerManagerName the router manager's name.
     */
    public void setRouterManagerName(final String routerManagerName)
    {
        m_routerManagerName = routerManagerName;
    }

    /**
     * add a physicalRouter to the router manager
     * @param physicalRouter
     */
    public void addPhysicalRouter(final PhysicalRouterData physicalRouter) {
        m_physicalRouters.add(physicalRouter);
    }
    
    /**
     * return the physical routers
     */
    public Collection<PhysicalRouterData> getPhysicalRouters() {
        return m_physicalRouters;
    }

    /**
     * Returns a unique physical ID that is different to any
     * other physical level ID in this router manager.
     * @return a unique physical ID that is different to any
     * other physical level ID in this router manager.
     */
    public int getUniquePhysicalLevelID()
    {
        // Starts at -1 so a manager with no physical levels yields 0. IDs are taken across every
        // physical router: levels 3 and 7 on different routers give 8, and gaps such as 4 to 6 are
        // never reused.
        int maxPhysicalLevelID = -1;
        
        final Iterator<PhysicalRouterData> routerIter = getPhysicalRouters().iterator();
        while (routerIter.hasNext())
        {
            final PhysicalRouterData routerData = routerIter.next();
            
            final Iterator<PhysicalLevelData> levelIter = routerData.getLevels().iterator();
            while (levelIter.hasNext())
            {
                final LevelData levelData = levelIter.next();
                
                if (levelData.getLevelId() > maxPhysicalLevelID)
                {
                    maxPhysicalLevelID = levelData.getLevelId();
                }
            }
        }
        
        return (maxPhysicalLevelID + 1);
    }

    /**
     * Returns a unique logical router matrix ID that is different
     * to any other router matrix ID in this router manager.
     * @return a unique logical router matrix ID that is different
     * to any other router matrix ID in this router manager.
     */
    public int getUniqueLogicalRouterMatrixID()
    {
        return (getUniqueLogicalRouterMatrixID(getLogicalRouters()));
    }
    
    /**
     * Returns a unique router matrix ID that is different
     * to any other router matrix ID in the provided collection.
     * @param logicalRouters collection of routers.
     * @return a unique router matrix ID that is different
     * to any other router matrix ID in the provided collection.
     */
    public static
    int getUniqueLogicalRouterMatrixID(final Collection<LogicalRouterData> logicalRouters)
    {
        // Same max-plus-one rule: an empty collection gives 0, and router IDs 0, 2 and 5 give 6.
        int maxRouterMatrixID = -1;
        
        final Iterator<LogicalRouterData> iter = logicalRouters.iterator();
        while (iter.hasNext())
        {
            final LogicalRouterData data = iter.next();
            if (data.getRouterId() > maxRouterMatrixID)
            {
                maxRouterMatrixID = data.getRouterId();
            }
        }
        
        return (maxRouterMatrixID + 1);
    }
    
    /**
     * Returns a collection of LogicalRouterData objects.
     * @return a collection of LogicalRouterData objects.
     */
    public Collection<LogicalRouterData> getLogicalRouters() {
        return m_logicalRouters;
    }

    /**
     * Returns the logical router with the specified router name.
     * @param routerName the router name that identifies the router
     * in SDC.
     * @return the logical router that uses the specified name, or
     * null if it does not exist.
     */
    public LogicalRouterData getLogicalRouter(final String routerName)
    {
        LogicalRouterData result = null;
        
        final Iterator<LogicalRouterData> logicalRouters = m_logicalRouters.iterator();
        while (logicalRouters.hasNext())
        {
            final LogicalRouterData logicalRouter = logicalRouters.next();
            // Router names must be non-null, and a null routerName matches nothing. With duplicate
            // names the first router added is returned.
            if (logicalRouter.getRouterName().equals(routerName))
            {
                result = logicalRouter;
                break;
            }
        }
        
        return (result);
    }
    
    /**
     * Returns the logical router with the specified router ID.
     * @param routerID the router ID that identifies the router
     * in SDC.
     * @return the logical router that uses the specified ID, or
     * null if it does not exist.
     */
    public LogicalRouterData getLogicalRouter(final int routerID)
    {
        LogicalRouterData result = null;
        
        final Iterator<LogicalRouterData> logicalRouters = m_logicalRouters.iterator();
        while (logicalRouters.hasNext())
        {
            final LogicalRouterData logicalRouter = logicalRouters.next();
            // First match in insertion order; null when no router has the ID.
            if (logicalRouter.getRouterId() == routerID)
            {
                result = logicalRouter;
                break;
            }
        }
        
        return (result);
    }
    
    /**
     * add a logical router to the router manager
     * @param logicalRouter
     */
    public void addLogicalRouter(final LogicalRouterData logicalRouter) {
        m_logicalRouters.add(logicalRouter);
    }

    /**
     * Returns the SDC drivers.
     * @return the SDC drivers.
     */
    public Properties getDrivers()
    {
        return m_drivers;
    }

    /**
     * Sets SDC drivers.
     * @param sample sample properties.
     */
    public void setDrivers(final Properties sample)
    {
        // clear rather than replace, to keep the same reference
        m_drivers.clear();

        // copy each entry across
        for (final Enumeration<?> enumeration = sample.keys(); enumeration.hasMoreElements();)
        {
            // keys() lists only entries held directly by sample, not its defaults, so inherited
            // values are not copied. Every key must be a String or the cast throws. Passing
            // getDrivers() itself leaves it empty, because it is cleared before its keys are read.
            final String key = (String) enumeration.nextElement();
            m_drivers.setProperty(key, sample.getProperty(key, null));
        }
    }
    
    /**
     * Returns the redundancy drivers.
     * @return the redundancy drivers.
     */
    public Properties getRedundancyDrivers()
    {
        return m_redundancyDrivers;
    }
    
    /**
     * Sets the redundancy drivers.
     * @param sample the new redundancy drivers.
     */
    public void setRedundancyDrivers(final Properties sample)
    {
        // clear rather than replace, to keep the same reference
        m_redundancyDrivers.clear();
        
        // copy each entry across
        for (final Enumeration<Object> enumeration = sample.keys(); enumeration.hasMoreElements();)
        {
            // Same rules as setDrivers: only directly held String keys are copied, and passing
            // this object's own redundancy drivers leaves them empty.
            final String key = (String) enumeration.nextElement();
            m_redundancyDrivers.setProperty(key, sample.getProperty(key));
        }
    }

    /**
     * Returns true if any of the routers in the iterator is modified,
     * false otherwise (i.e. if all routers are unmodified, or the iterator was empty)
     * The routers in this iterator must be of type RouterData.
     * @param iter
     * @return true if any of the routers in the iterator is modified.
     */
    private boolean isRouterModified(final Iterator<? extends RouterData<?>> iter)
    {
        // An empty iterator yields false; the scan stops at the first modified router.
        boolean ok = false;
        while (iter.hasNext())
        {
            final RouterData<?> data = iter.next();
            if (data.isModified())
            {
                ok = true;
                break;
            }
        }
        return ok;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.routers.configurator.ConfigData#isModified()
     */
    @Override
    public boolean isModified()
    {
        // Short-circuits: logical routers are checked before physical ones, and physical ones only
        // if no logical router changed.
        boolean result = super.isModified();
        
        if (!result)
        {
            final Iterator<LogicalRouterData> logicalIter = m_logicalRouters.iterator();
            if (isRouterModified(logicalIter))
            {
                result = true;
            }
            else
            {
                final Iterator<PhysicalRouterData> physicalIter = m_physicalRouters.iterator();
                if (isRouterModified(physicalIter))
                {
                    result = true;
                }
            }
        }
        
        return (result);
    }

    /**
     * Returns all frame types known to this router manager.
     * @return all frame types known to this router manager.
     */
    public Map<String, FrameType> getFrameTypes()
    {
        return m_frameTypes;
    }
    
    /**
     * Returns the frame type for frameName.
     * @param frameName the frame type's name.
     * @return the frame type for frameName.
     */
    public FrameType getFrameType(final String frameName)
    {
        return (m_frameTypes.get(frameName));
    }

    /**
     * Adds a frame type.
     * @param frameType the frame type to add.
     */
    public void addFrameType(final FrameType frameType)
    {
        // Keyed by name, so a type whose name is already present replaces the earlier one.
        getFrameTypes().put(frameType.getFrameTypeName(), frameType);
    }

    
    /**
     * @return Returns the NDCType.
     */
    public Ndc getNdcType()
    {
        return m_ndcType;
    }

    /**
     * @param ndc The new ndcType to set.
     */
    public void setNdcType(final Ndc ndc)
    {
        if (log.isDebugEnabled()) log.debug("setNdcType - ");
        
        m_ndcType = ndc;
    }

    /**
     * Adds all the frame types in the passed collection.
     * @param frameTypes the frame types collection.
     */
    public void addFrameTypes(final Map<String, FrameType> frameTypes)
    {
        // Entries whose names already exist are replaced.
        getFrameTypes().putAll(frameTypes);
    }

    /**
     * Returns all level data in all routers.
     * @return all level data in all routers.
     */
    @SuppressWarnings("unchecked")
    public Collection<PhysicalLevelData> getAllPhysicalLevels()
    {
        // A new Vector on each call, so adding to it changes no router, but the level objects
        // inside are shared.
        final Collection<PhysicalLevelData> result = new Vector();
        
        final Iterator<PhysicalRouterData> iter = m_physicalRouters.iterator();
        while (iter.hasNext())
        {
            result.addAll(iter.next().getLevels());
        }
        
        return (result);
    }

    /**
     * Returns the Level with the specified ID in any RouterData.
     * @param id the Level's ID to search for in all routers.
     * @return the Level with the specified ID in any RouterData.
     */
    public PhysicalLevelData getPhysicalLevel(final int id)
    {
        // First physical level with the ID in router-then-level order; the labelled break leaves
        // both loops at once.
        PhysicalLevelData result = null;
        
        final Iterator<PhysicalRouterData> iter = m_physicalRouters.iterator();
        OUTER:
        while (iter.hasNext())
        {
            final Iterator<PhysicalLevelData> levels = iter.next().getLevels().iterator();
            while (levels.hasNext())
            {
                final PhysicalLevelData level = levels.next();
                if (level.getLevelId() == id)
                {
                    result = level;
                    break OUTER;
                }
            }
        }
        
        return (result);
    }

    /**
     * Returns the PhysicalRouterData that owns the specified physical
     * level ID, or null if it cannot be found.
     * @param physicalLevelId the physical level to find.
     * @return the PhysicalRouterData that owns the specified physical
     * level ID, or null if it cannot be found.
     */
    public PhysicalRouterData getPhysicalRouter(final int physicalLevelId)
    {
        // Same search as getPhysicalLevel, but returns the owning router instead of the level.
        PhysicalRouterData result = null;
        
        final Iterator<PhysicalRouterData> iter = m_physicalRouters.iterator();
        OUTER:
        while (iter.hasNext())
        {
            final PhysicalRouterData routerData = iter.next();

            final Iterator<PhysicalLevelData> levels = routerData.getLevels().iterator();
            while (levels.hasNext())
            {
                final PhysicalLevelData data = levels.next();
                
                if (data.getLevelId() == physicalLevelId)
                {
                    result = routerData;
                    break OUTER;
                }
            }
        }
        
        return (result);
    }
    
    /**
     * Returns the physical router that has the specified name, or
     * null if it does not exist.
     * @param routerName the router name that identifies the router
     * in SDC.
     * @return the physical router that has the specified name, or
     * null if it does not exist.
     */
    public PhysicalRouterData getPhysicalRouter(final String routerName)
    {
        PhysicalRouterData result = null;
        
        final Iterator<PhysicalRouterData> physicalRouters = m_physicalRouters.iterator();
        while (physicalRouters.hasNext())
        {
            final PhysicalRouterData physicalRouter = physicalRouters.next();
            if (physicalRouter.getRouterName().equals(routerName))
            {
                result = physicalRouter;
                break;
            }
        }
        
        return (result);
    }

    /**
     * Returns true if the frame type can be removed from
     * this router manager's data.
     * @param ft frame type to test.
     * @return true if the frame type can be removed from
     * this router manager's data.
     */
    public boolean canRemoveFrameType(final FrameType ft)
    {
        boolean result = true;
        
        final Iterator<PhysicalRouterData> iter = m_physicalRouters.iterator();
        while (iter.hasNext())
        {
            final PhysicalRouterData rtr = iter.next();
            
            final Iterator<PhysicalLevelData> levels = rtr.getLevels().iterator();
            while (levels.hasNext())
            {
                final PhysicalLevelData level = levels.next();
                // Compares by reference, so only the exact FrameType object held by a level counts
                // as in use; a different object with the same name does not. Once result is false
                // it is never reset to true.
                if (level.getFrameType() == ft)
                {
                    result = false;
                    break;
                }
            }
        }
        
        return (result);
    }
    
    /**
     * Checks that this data file can be used by SDC.
     * @throws RouterException if the routers/levels do not conform to SDC guidelines.
     */
    public void checkValidity() throws RouterException
    {
        // The first pass collects physical level IDs across every physical router, so an ID may
        // appear only once in the whole manager, not just once per router.
        final Set<Integer> knownPhysicalLevelIDs = new HashSet<Integer>();
        
        // build up a set of all physical level IDs for all routers.
        Iterator<PhysicalRouterData> physicalIter = m_physicalRouters.iterator();
        while (physicalIter.hasNext())
        {
            final PhysicalRouterData rtr = physicalIter.next();
            
            final Iterator<PhysicalLevelData> levels = rtr.getLevels().iterator();
            while (levels.hasNext())
            {
                final PhysicalLevelData level = levels.next();
                final Integer i = new Integer(level.getLevelId());
                if (knownPhysicalLevelIDs.contains(i))
                {
                    throw new NotUniquePhysicalLevelIdException(level.getLevelId());
                }

                knownPhysicalLevelIDs.add(i);
            }
        }
        
        /**
         * Now test levels using the above key cache, so we can check that
         * each level that is used in redundant routers are valid.
         */
        physicalIter = m_physicalRouters.iterator();
        while (physicalIter.hasNext())
        {
            final PhysicalRouterData rtr = physicalIter.next();
            
            final Iterator<PhysicalLevelData> levels = rtr.getLevels().iterator();
            while (levels.hasNext())
            {
                final PhysicalLevelData level = levels.next();
                // Only redundancy controllers are checked. Both the main and backup level IDs of
                // each of their levels must be known physical levels, which may belong to any
                // router, including one later in the list; this is why all IDs are gathered in a
                // separate first pass.
                if (rtr.isRedundancyController())
                {
                    Integer i = new Integer(level.getMainLevelId());
                    if (!knownPhysicalLevelIDs.contains(i))
                    {
                        throw new InvalidPhysicalLevelException(rtr.getRouterName(),
                                                                level.getLevelName(),
                                                                i);
                    }
                    
                    i = new Integer(level.getBackupLevelId());
                    if (!knownPhysicalLevelIDs.contains(i))
                    {
                        throw new InvalidPhysicalLevelException(rtr.getRouterName(),
                                                                level.getLevelName(),
                                                                i);
                    }
                }
            }
        }

        final Iterator<LogicalRouterData> logicalIter = m_logicalRouters.iterator();
        final Set<Integer> logicalLevelIDs = new HashSet<Integer>();
        final Set<Integer> logicalRouterMatrixIDs = new HashSet<Integer>();
        final Set<String> logicalRouterNames = new HashSet<String>();
        while (logicalIter.hasNext())
        {
            // Logical level IDs only need to be unique within one logical router, so this set is
            // reset per router, while matrix IDs and names stay unique across all logical routers.
            logicalLevelIDs.clear();
            
            final LogicalRouterData rtr = logicalIter.next();
            final Integer logicalRouterMatrixID = new Integer(rtr.getRouterId());
            if (logicalRouterMatrixIDs.contains(logicalRouterMatrixID))
            {
                throw new NotUniqueLogicalRouterMatrixIdException(rtr.getRouterId());
            }
            logicalRouterMatrixIDs.add(logicalRouterMatrixID);
            
            if (logicalRouterNames.contains(rtr.getRouterName()))
            {
                throw new NotUniqueLogicalRouterNameException(rtr.getRouterName());
            }
            logicalRouterNames.add(rtr.getRouterName());
            
            final Iterator<LogicalLevelData> levels = rtr.getLevels().iterator();
            while (levels.hasNext())
            {
                final LogicalLevelData data = levels.next();
                final Integer i = new Integer(data.getLevelId());
                if (logicalLevelIDs.contains(i))
                {
                    throw new NotUniqueLogicalLevelIdException(i);
                }
                
                String[] equipmentUUIDs = data.getEquipmentUUIDs();
                for (int x = 0; x < equipmentUUIDs.length; x++)
                {
                    String equipmentUUID = equipmentUUIDs[x];
                    
                    // When there is no current system graph, equipment UUIDs are not checked and
                    // any value passes. The graph is fetched again for each UUID.
                    final SystemGraph currentSystemGraph = DataManager.getInstance()
                                                                      .getCurrentSystemGraph();
                    
                    if (currentSystemGraph != null)
                    {
                        /**
                         * A current system graph is available, so validate
                         * the equipment against it.
                         */
                        
                        if (currentSystemGraph.getEquipment(equipmentUUID) == null)
                        {
                            throw new InvalidPhysicalFrameIdException(rtr.getRouterName(),
                                                                      data.getLevelName());
                        }
                    }
                }
                
                // The ID is recorded only after the equipment check passes. Mapping checks then
                // run for every level.
                logicalLevelIDs.add(i);
                
                checkMappingValidity(rtr, data);
            }
        }
    }

    /**
     * Checks that the source and destination mappings for the supplied LogicalLevelData
     * are valid.
     * @param rtr LogicalRouterData for which the level belongs.
     * @param data The LogicalLevelData object to test.
     * @throws InvalidDestinationMappingException if the destination mappings are invalid.
     * @throws InvalidSourceMappingException if the source mappings are invalid.
     */
    private void checkMappingValidity(final LogicalRouterData rtr, final LogicalLevelData data) throws RouterException
    {
        final PhysicalPortData[] srcMappings = data.getSourceMappings();
        boolean srcMappingOK = false;
        // check that this level has some source mappings.
        for (int src = 0; src < srcMappings.length; src++)
        {
            if (srcMappings[src] != null)
            {
                srcMappingOK = true;
                break;
            }
        }
        // An empty mapping array is accepted; only a non-empty array whose entries are all null
        // fails. For example [] and [null, p] pass, while [null, null] throws.
        if (srcMappings.length > 0 && !srcMappingOK)
        {
            throw new InvalidSourceMappingException(rtr.getRouterName(),
                                                    data.getLevelName());
        }
        
        final PhysicalPortData[] destMappings = data.getDestMappings();
        boolean destMappingOK = false;
        for (int dest = 0; dest < destMappings.length; dest++)
        {
            if (destMappings[dest] != null)
            {
                destMappingOK = true;
                break;
            }
        }
        // Same rule for destinations, checked only after the sources pass.
        if (destMappings.length > 0 && !destMappingOK)
        {
            throw new InvalidDestinationMappingException(rtr.getRouterName(),
                                                         data.getLevelName());
        }
    }

    /**
     * Saves the config file to the file.
     * @param fileName file name to save.
     */
    public void saveConfig(final String fileName) throws IOException
    {
        // Writes to a sibling temp file first, e.g. router.xml.tmp for router.xml, so the existing
        // file is deleted only after the new content has been fully written.
        final File tmpFile = new File(fileName + ".tmp");
        log.info("saveConfig - Saving to temp file '"
            + tmpFile.getCanonicalPath()
            + "'");

        // saveConfig(OutputStream) closes this stream, including when writing throws.
        OutputStream os = new FileOutputStream(tmpFile.getCanonicalPath());

        if (saveConfig(os))
        {
            // replace the original file with the temp file
            final File origFile = new File(fileName);
            // If the original exists and cannot be deleted, no rename is attempted, and both the
            // original and the temp file are left in place.
            if (!origFile.exists() || origFile.delete())
            {
                if (!tmpFile.renameTo(origFile))
                {
                    throw new IOException("Could not rename '" + tmpFile.getCanonicalPath()
                        + "' to '" + origFile.getCanonicalPath() + "'");
                }
            }
        }
    }

    /**
     * Saves the configuration.
     * @param os the outputstream to write the configuration to.
     * @return true if the save was performed OK, false otherwise.
     */
    public boolean saveConfig(final OutputStream os) throws IOException
    {
        boolean ok = false;
        final PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));

        try
        {
            saveConfig(out);
            // ok becomes true only when saveConfig(out) returns normally and the writer reports no
            // write error (PrintWriter throws none). On an exception both streams are still closed,
            // and the exception propagates rather than producing false.
            ok = !out.checkError();
        }
        finally
        {
            if (out != null)
            {
                // Closing the PrintWriter also closes os, so the second close acts on an already
                // closed stream.
                out.close();
            }

            if (os != null)
            {
                os.close();
            }
        }
        
        return (ok);
    }

    /**
     * Writes this ConfigData objects content to the specified
     * stream. This would typically be used to write router.xml.
     * @param out
     * @throws IOException
     */
    public void saveConfig(final PrintWriter out) throws IOException
    {
        // Output order is DTD, frame types, physical routers, logical routers, then the NDC block.
        // Children are indented two spaces under the router element.
        writeDTD(out);
        
        final int offset = 2;
        
        // now write out all data to the print stream
        out.println("<router name=\""
            + XmlUtil.encodeXMLAttribute(m_routerManagerName)
            + "\">");
        
        saveFrameTypes(out, offset);
        
        Iterator<PhysicalRouterData> physicalIter = m_physicalRouters.iterator();
        saveRouters(physicalIter, out, offset);
        
        final Iterator<LogicalRouterData> logicalIter = m_logicalRouters.iterator();
        saveRouters(logicalIter, out, offset);
        
        saveNdcTypes(out, offset);
        
        out.println("</router>");
    }

    /**
     * Writes the DTD from the DTD_NAME resource to the output stream.
     * @param out writer to write the DTD to.
     * @throws IOException
     */
    protected void writeDTD(final PrintWriter out)
        throws IOException
    {
        InputStream is = null;
        BufferedReader reader = null;
        
        try
        {
            is = getClass().getResourceAsStream(DTD_NAME);
            // When the resource is missing, neither the XML declaration nor the DOCTYPE is
            // written, and the output starts at the router element.
            if (is != null)
            {
                // open the DTD template and write its contents
                // to the output.
                out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE router [");
                reader = new BufferedReader(new InputStreamReader(is));

                String data = null;
                do
                {
                    // Copied line by line; readLine strips line endings and println adds the
                    // platform separator back.
                    data = reader.readLine();

                    if (data != null)
                    {
                        out.println(data);
                    }
                }
                while (data != null);
                out.println("]>");
            }
        }
        finally
        {
            if (reader != null)
            {
                reader.close();
            }
            
            if (is != null)
            {
                is.close();
            }
        }
    }
    
    private
    void saveRouters(final Iterator<? extends RouterData<?>> iter,
                     final PrintWriter out,
                     final int offset)
        throws IOException
    {
        while (iter.hasNext())
        {
            final RouterData<?> router = iter.next();
            // Each router writes its own XML at the given offset; iteration order is the order in
            // the file.
            router.saveConfig(out, offset);
        }
    }
    
    private
    void saveNdcTypes(final PrintWriter out, final int offset)
    {
        final char[] pad = new char[offset];
        Arrays.fill(pad, ' ');

        // m_ndcType must be non-null here. setNdcType swaps the reference without this lock, so a
        // save that has started keeps writing the object it locked.
        synchronized (m_ndcType)
        {
            if (log.isDebugEnabled()) log.debug("saveNdcTypes - " + m_ndcType);
            
            // A null Ndc name is written as an empty attribute.
            String ndcName = "";
            if (m_ndcType.getName() != null) ndcName = m_ndcType.getName();
            
            String[] protocolNames = {
                    "NP0016",
                    "NETWORKMODULAR",
                    "SWP02"
            };

            out.print(pad);
            out.println("<ndc name=\"" + XmlUtil.encodeXMLAttribute(ndcName) + "\">");
            
            // All three protocols are always written, whether or not the Ndc knows them. A
            // protocol it does not know (index -1) gets matrix and level ID 0.
            for (int i=0; i < protocolNames.length; i++)
            {
                final int indexOfProtocol =
                    m_ndcType.getIndexOfProtocol(protocolNames[i]);
                
                String matrixId = "0";
                if (indexOfProtocol != -1)
                {
                    matrixId = new Integer(m_ndcType.getMatrixId(indexOfProtocol)).toString();
                }
                if (log.isDebugEnabled()) log.debug("saveNdcTypes - matrixID:" + matrixId);
                
                String levelId = "0";
                if (indexOfProtocol != -1)
                {
                    levelId = new Integer(m_ndcType.getLevelId(indexOfProtocol)).toString();
                }
                if (log.isDebugEnabled()) log.debug("saveNdcTypes - levelID:" + levelId);
                
                out.print(pad);
                out.println("  <protocol name=\"" + protocolNames[i] + "\">");
                
                out.print(pad);
                out.println("    <logical_router_matrix id=\"" + matrixId + "\">");
                
                out.print(pad);
                out.println("    </logical_router_matrix>");
                
                out.print(pad);
                out.println("    <logical_router_level id=\"" + levelId + "\">");
                out.print(pad);
                
                out.println("    </logical_router_level>");
                
                out.print(pad);
                out.println("  </protocol>");
            }
            
            out.print(pad);
            out.println("</ndc>");
        }
    }
    
    private
    void saveFrameTypes(final PrintWriter out, final int offset)
    {
        final char[] pad = new char[offset];
        Arrays.fill(pad, ' ');

        // write out the frame type info
        synchronized (m_frameTypes)
        {
            // HashMap iteration, so frame types are written in no fixed order.
            final Iterator<FrameType> iter = m_frameTypes.values().iterator();
            while (iter.hasNext())
            {
                final FrameType ft = iter.next();

                out.print(pad);
                out.println(
                    "<frame_type frameid=\""
                        + XmlUtil.encodeXMLAttribute(ft.getFrameTypeName())
                        + "\" sources=\""
                        + ft.getNumberOfSources()
                        + "\" destinations=\""
                        + ft.getNumberOfDestinations()
                        + "\">");

                // write out flags associated with this frame type.
                if (ft.getFrameType() != 0)
                {
                    out.print(pad);
                    out.print("  <frame_param name=\"type\" value=\"");
                    // Bit 0x8000 selects DIGITAL, otherwise ANALOG, and bits 2 and 1 add VIDEO and
                    // AUDIO params. For example 0x8003 writes DIGITAL, VIDEO and AUDIO, 0x0002
                    // writes ANALOG and VIDEO, and 0 skips this block entirely.
                    out.println(
                        ((ft.getFrameType() & 0x8000) != 0)
                            ? "DIGITAL\"/>"
                            : "ANALOG\"/>");

                    if ((ft.getFrameType() & 2) != 0)
                    {
                        out.print(pad);
                        out.println("  <frame_param name=\"type\" value=\"VIDEO\"/>");
                    }
                    if ((ft.getFrameType() & 1) != 0)
                    {
                        out.print(pad);
                        out.println("  <frame_param name=\"type\" value=\"AUDIO\"/>");
                    }
                }

                out.print(pad);
                out.println("</frame_type>");
            }
        }
    }
    
}
