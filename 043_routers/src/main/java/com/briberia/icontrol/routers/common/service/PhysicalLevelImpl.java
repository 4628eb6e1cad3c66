package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.FrameType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Physical level whose per-index arrays are all sized from its FrameType.
 */
public class PhysicalLevelImpl extends LevelImpl implements PhysicalLevel {

    /**
     **** Types of levels ****
     */

    // Level type
    protected FrameType          m_frameType;

    /**
     * Stays 0 until markUpdated runs. An enabled level never marked is therefore disabled by the
     * first dead-level check.
     */
    protected long               m_lastUpdate   = 0;
    /**
     **** Physical address section ****
     */

    // Frame Id for current level. Valid only for
    // additional router frames.
    protected int                m_frameId;

    // Generic router id. This parameter is zero
    // for base frame and positive for additional
    // frames.
    protected int                m_matrixId;

    // Free source id for OOB level. Will be used
    // only for OOB level
    protected int                m_freeSourceId = -1;

    /**
     * Pending status. Filled during sending std commutation command.
     */
    protected int[]              m_pendingStatus = null;

    /**
     * **** Sources and destinations descriptions ****
     */
    // Source labels (long names)
    protected String[]           m_sourceLabels  = null;

    // Destination labels (long names)
    protected String[]           m_destLabels    = null;

    // Source Aliases
    protected String[][]         m_srcAliases    = null;

    // Destination Aliases
    protected String[][]         m_destAliases   = null;

    // Physical top level device ids for each source
    protected int[]              m_srcDeviceIds  = null;

    // Physical top level device ids for each destination
    protected int[]              m_destDeviceIds = null;

    // List of used sources
    protected Set<Integer> m_usedSources = new TreeSet<Integer>();

    // List of used destinations
    protected Set<Integer> m_usedDests = new TreeSet<Integer>();

    /**
     * ftype must not be null, since setFrameType dereferences it.
     */
    public PhysicalLevelImpl(FrameType ftype) {

        super();

        setFrameType(ftype);
    }

    /**
     * Reallocates status, labels and device ids, discarding current routing and names. Aliases and
     * used sets are left as they are.
     */
    public void setFrameType(FrameType ftype) {
        m_frameType = ftype;
        // One entry per destination holding a source id, with -1 meaning none. Example: 16
        // destinations give three arrays of 16 entries, all -1.
        m_status = new int[m_frameType.getNumberOfDestinations()];
        m_prevStatus = new int[m_frameType.getNumberOfDestinations()];
        m_pendingStatus = new int[m_frameType.getNumberOfDestinations()];
        Arrays.fill(m_status, -1);
        Arrays.fill(m_prevStatus, -1);
        Arrays.fill(m_pendingStatus, -1);

        m_sourceLabels = new String[ftype.getNumberOfSources()];
        m_destLabels = new String[ftype.getNumberOfDestinations()];

        // Device ids start at 0, not -1. Only out-of-range reads return -1.
        m_srcDeviceIds = new int[ftype.getNumberOfSources()];
        m_destDeviceIds = new int[ftype.getNumberOfDestinations()];

    }

    public int getNumberOfSources() {
        return m_frameType.getNumberOfSources();
    }

    public int getNumberOfDestinations() {
        return m_frameType.getNumberOfDestinations();
    }

    // return last update time (millis)
    public long getLastUpdateTime() {
        return m_lastUpdate;
    }

    // Returns array of available on the level sources
    // null if all source are available
    public int[] getAvailableSources() {
        // Always throws, even though the interface describes a null result.
        throw new UnsupportedOperationException();
    }

    // Returns array of available on the level destinations
    // null if all destinations are available
    public int[] getAvailableDests() {
        throw new UnsupportedOperationException();
    }

    public void markUpdated() {
        // Wall-clock milliseconds, compared against System.currentTimeMillis() in checkDeadLevels.
        m_lastUpdate = System.currentTimeMillis();
        return;
    }

    /**
     **** Types of levels ****
     */

    // Returns extended level type.
    public int getFrameType() {
        return m_frameType.getFrameType();
    }

    /**
     **** Physical address section ****
     */

    // Frame Id for current level. Valid only for
    // additional router frames.
    public int getFrameId() {
        return m_frameId;
    }

    public void setFrameId(int frameId) {
        m_frameId = frameId;
    }

    // Generic router id. This parameter is zero
    // for base frame and positive for additional
    // frames.
    public int getMatrixId() {
        return m_matrixId;
    }

    public void setMatrixId(int matrixId) {
        m_matrixId = matrixId;
    }

    public FrameType getFrameInfo() {
        return m_frameType;
    }

    /**
     **** Sources and destinations descriptions ****
     */
    synchronized public String[] getSourceLabels() {
        // Returns a copy. The setter below stores the caller's array itself, so later changes by
        // the caller show through, and a null array makes these methods throw.
        return m_sourceLabels.clone();
    }

    synchronized public void setSourceLabels(String[] labels) {
        m_sourceLabels = labels;
    }

    synchronized public int[] getSrcDeviceIds() {
        return m_srcDeviceIds.clone();
    }

    synchronized public void setSrcDeviceIds(int[] deviceIds) {
        m_srcDeviceIds = deviceIds;
    }

    synchronized public String[] getDestLabels() {
        return m_destLabels.clone();
    }

    synchronized public void setDestLabels(String[] labels) {
        m_destLabels = labels;
    }

    synchronized public int[] getDestDeviceIds() {
        return m_destDeviceIds.clone();
    }

    synchronized public void setDestDeviceIds(int[] deviceIds) {
        m_destDeviceIds = deviceIds;
    }

    /**
     **** Level control section ****
     */
    synchronized public String getSourceLabel(int source) {
        // Only the upper bound is checked, so a negative index throws. The same applies to the
        // label and device id accessors below.
        return (source < m_sourceLabels.length) ? m_sourceLabels[source]
                : null;
    }

    synchronized public void setSourceLabel(int source, String name) {
        if (source < m_sourceLabels.length) {
            m_sourceLabels[source] = name;
        }
    }

    synchronized public int getSrcDeviceId(int source) {
        return (source < m_srcDeviceIds.length) ? m_srcDeviceIds[source]
                : -1;
    }

    synchronized public void setSrcDeviceId(int source, int deviceId) {
        if (source < m_srcDeviceIds.length) {
            m_srcDeviceIds[source] = deviceId;
        }
    }

    synchronized public String getDestLabel(int dest) {
        return dest < m_destLabels.length ? m_destLabels[dest] : null;
    }

    synchronized public void setDestLabel(int dest, String name) {
        if (dest < m_destLabels.length) {
            m_destLabels[dest] = name;
        }
    }

    synchronized public int getDestDeviceId(int dest) {
        return dest < m_destDeviceIds.length ? m_destDeviceIds[dest] : -1;
    }

    synchronized public void setDestDeviceId(int dest, int deviceId) {
        if (dest < m_destDeviceIds.length) {
            m_destDeviceIds[dest] = deviceId;
        }
    }

    // Get/set pending status
    public int getPendingStatus(int dest) {
        // No bounds check here, so out-of-range dest throws. This method is not synchronized,
        // unlike the label accessors.
        return m_pendingStatus[dest];
    }

    public void setPendingStatus(int dest, int source) {
        m_pendingStatus[dest] = source;
    }

    public void clearPendingStatus() {
        Arrays.fill(m_pendingStatus, -1);
    }

    // Set/get for free source
    // this field has sense only for OOB level
    public int getFreeSourceId() {
        return m_freeSourceId;
    }

    public void setFreeSourceId(int id) {
        m_freeSourceId = id;
    }

    public String[][] getDestAliases() {
        // Returns the internal table itself, not a copy. It is null until set.
        return m_destAliases;
    }

    public String[][] getSrcAliases() {
        return m_srcAliases;
    }

    public void setDestAliases(String[][] aliases) {
        m_destAliases = aliases;
    }

    public void setSrcAliases(String[][] aliases) {
        m_srcAliases = aliases;
    }

    public void setDestAliases(int dest, String[] aliases) {
        // Throws NullPointerException if the alias table was never set. An out-of-range dest is
        // ignored.
        if (dest < m_destAliases.length) {
            m_destAliases[dest] = aliases;
        }
    }

    public void setSrcAliases(int source, String[] aliases) {
        if (source < m_srcAliases.length) {
            m_srcAliases[source] = aliases;
        }
    }

    public String[] getDestAliases(int dest) {
        return dest < m_destAliases.length ? m_destAliases[dest] : null;
    }

    public String[] getSrcAliases(int source) {
        return source < m_srcAliases.length ? m_srcAliases[source] : null;
    }

    public int[] getUsedSources() {
        // TreeSet iterates in ascending order, so the result is sorted. Example: adding 5, 2, 5
        // gives [2, 5].
        int[] usedSources = new int[m_usedSources.size()];
        Iterator<Integer> iter = m_usedSources.iterator();
        for (int i = 0; i < usedSources.length && iter.hasNext(); i++) {
            usedSources[i] = iter.next().intValue();
        }
        return usedSources;
    }

    public int[] getUsedDests() {
        int[] usedDests = new int[m_usedDests.size()];
        Iterator<Integer> iter = m_usedDests.iterator();
        for (int i = 0; i < usedDests.length && iter.hasNext(); i++) {
            usedDests[i] = iter.next().intValue();
        }
        return usedDests;
    }

    public void addUsedDest(int id) {
        // The set ignores duplicates.
        m_usedDests.add(new Integer(id));
    }

    public void addUsedSource(int id) {
        m_usedSources.add(new Integer(id));
    }

}
