package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.Level;

// This interface used by Physical router only
public interface PhysicalLevel extends Level {

    // Returns array of available on the level sources
    // null if all source are available
    public int[] getAvailableSources();

    // Returns array of available on the level destinations
    // null if all destinations are available
    public int[] getAvailableDests();

    // return last update time (millis)
    public long getLastUpdateTime();

    /**
     * Stamps the level as alive. checkDeadLevels disables enabled levels not marked within four
     * standard timeouts.
     */
    public void markUpdated();

    /**
     * * Types of levels ****
     */

    // Returns extended level type.
    public int     getFrameType();

    /**
     * **** Physical address section ****
     */

    // Frame Id for current level. Valid only for
    // additional router frames.
    public int     getFrameId();

    public void    setFrameId(int frameId);

    // Generic router id. This parameter is zero
    // for base frame and positive for additional
    // frames.
    public int     getMatrixId();

    public void    setMatrixId(int matrixId);

    /**
     * **** Level control section ****
     */

    // Save pending status for destination dest.
    // Status will be commited after processing confirmation
    // of status change message
    public int  getPendingStatus(int dest);

    /**
     * newStatus is the source id expected for dest, held until the change is confirmed.
     */
    public void setPendingStatus(int dest, int newStatus);

    /**
     * In PhysicalLevelImpl this resets every pending entry to -1.
     */
    public void clearPendingStatus();

    // Set/get for free source
    // this field has sense only for OOB level
    public int  getFreeSourceId();

    public void setFreeSourceId(int srcId);

    /**
     * Aliases
     */

    String[][] getSrcAliases();

    /**
     * Aliases of one source. In PhysicalLevelImpl this throws until the whole alias table is set.
     */
    String[]   getSrcAliases(int source);

    void       setSrcAliases(String[][] aliases);

    void       setSrcAliases(int source, String[] aliases);

    String[][] getDestAliases();

    String[]   getDestAliases(int dest);

    void       setDestAliases(String[][] aliases);

    void       setDestAliases(int dest, String[] aliases);

    FrameType getFrameInfo();

    /**
     * In PhysicalLevelImpl the given array replaces the current one without copying.
     */
    void setSrcDeviceIds(int[] deviceIds);

    void setDestDeviceIds(int[] deviceIds);
    
    
    /* Used sources and destinations. 
     * Calculated dynamically. 
     * Can be returned as sorted lists */
    public int [] getUsedSources();
    /**
     * In PhysicalLevelImpl these come back in ascending order without duplicates.
     */
    public int [] getUsedDests();
    public void   addUsedDest(int id);
    public void   addUsedSource(int id);

}
