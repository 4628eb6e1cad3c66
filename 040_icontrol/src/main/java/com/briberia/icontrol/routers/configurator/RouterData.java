package com.briberia.icontrol.routers.configurator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base data class for routers.
 */
public abstract class RouterData extends ConfigData
    implements Serializable
{
    private static final long serialVersionUID = 2656278669442937222L;
    /** The name of the router. */
    protected String m_routerName;

    /** A Flag indicating if the user can delete this object */
    protected final boolean deletable;

    /** A Flag indicating if the user can edit the general info on the object such as router name*/
    protected final boolean generalInfoEditable;
    
    /** A Flag indicating if the user can add/edit/delete levels*/
    protected final boolean levelsEditable;
    
    /** Collection of attached levels for this router. */
    protected final Collection m_levels;

    
    /**
     * Initialize.
     */
    public RouterData(String routerName, boolean deletable, boolean generalInfoEditable, boolean levelsEditable)
    {
        super();

        // Initialize the router name.
        m_routerName = routerName;

        // Initialize the collection of levels of a router.
        m_levels = new Vector();

        // The three permission flags are final: they are fixed at construction and no setter
        // changes them.
        this.deletable = deletable;
        this.generalInfoEditable = generalInfoEditable;
        this.levelsEditable = levelsEditable;
        
    }

    /**
     * @return String the name of the router
     */
    public String getRouterName()
    {
        return m_routerName;
    }

    /**
     * Set the name of the router.
     */
    public void setRouterName(String routerName)
    {
        m_routerName = routerName;
    }

    /**
     *
     * @return value indicating if the user is allowed to delete this object
     */
    public boolean isDeletable()
    {
        return deletable;
    }

    /**
     *
     * @return value indicating if the user is allowed to edit the general info on this object such as router name
     */
    public boolean isGeneralInfoEditable()
    {
        return generalInfoEditable;
    }

    /**
     *
     * @return value indicating if the user is allowed to add/edit/delete levels on this object
     */
    public boolean isLevelsEditable()
    {
        return levelsEditable;
    }
    
    /**
     * Returns the Collection of levels for this router.
     */
    public Collection getLevels()
    {
        // Returns the live collection, so callers that change it change the router, and saveConfig
        // writes whatever it holds at that time.
        return m_levels;
    }

    /**
     * Adds a LevelData to the collection of levels for this router.
     */
    public void addLevel(LevelData data)
    {
        // Duplicates are not checked here; RouterManagerData.checkValidity enforces level ID
        // uniqueness later.
        m_levels.add(data);
    }

    /**
     * removes a LevelData from the collection of levels for this router.
     */
    public void removeLevel(LevelData data)
    {
        // Removes only the first element equal to data; a missing element is ignored.
        m_levels.remove(data);
    }

    
    /**
     * Linear search; the first level with this ID wins, and null means none.
     */
    public LevelData getLevel(int levelID)
    {
        Iterator levelIter = m_levels.iterator();
        while (levelIter.hasNext())
        {
            LevelData level = (LevelData) levelIter.next();
            if (level.getLevelId() == levelID)
            {
                return level;
            }
        }
        return null;
    }
    
    /**
     * Compares names exactly and case-sensitively; every level scanned before a match must have a
     * non-null name.
     */
    public LevelData getLevel(String levelName)
    {
        Iterator levelIter = m_levels.iterator();
        while (levelIter.hasNext())
        {
            LevelData level = (LevelData) levelIter.next();
            if (level.getLevelName().equals(levelName))
            {
                return level;
            }
        }
        return null;
    }
    
    /**
     * A router counts as modified if its own flag is set or any of its levels reports a change;
     * the scan stops at the first hit.
     */
    public boolean isModified()
    {
        if (super.isModified())
        {
            return true;
        }

        for (Iterator levels = m_levels.iterator(); levels.hasNext();)
        {
            LevelData level = (LevelData) levels.next();
                
            if (level.isModified())
            {
                return true;
            }
        }
        return false;
        
    }
    
    
    public abstract void saveConfig(PrintWriter out, int offset) throws IOException;
}
