package com.briberia.icontrol.routers.configurator;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The router data base class.
 * 
 */
public abstract
class RouterData <LevelDataType extends LevelData>
    extends ConfigData
    implements Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2656278669442937222L;

    /**
     * True if this router can be deleted by the user.
     */
    protected boolean deletable;

    /**
     * True if the router's general information,
     * such as the name, can be edited by the
     * user. 
     */
    protected boolean generalInfoEditable;

    /**
     * The router's name.
     */
    protected String m_routerName;

    /**
     * If true, then the levels for this router can be edited
     * by the user.
     */
    protected boolean levelsEditable;

    /**
     * Collection of levels.
     */
    protected final Collection<LevelDataType> m_levels;

    /**
     * Constructs an empty router definition.
     * @param routerName the name this router is to be called.
     */
    public RouterData(final String routerName,
                      final boolean deletable,
                      final boolean generalInfoEditable,
                      final boolean levelsEditable)
    {
        // Levels start empty. The final Vector is the only level store and is never replaced, so a
        // reference from getLevels stays current.
        m_routerName = routerName;
        m_levels = new Vector<LevelDataType>();
        this.deletable = deletable;
        this.generalInfoEditable = generalInfoEditable;
        this.levelsEditable = levelsEditable;
    }
    
    /**
     * Returns this router's name.
     * @return this router's name.
     */
    public String getRouterName() {
        return (m_routerName);
    }
    
    /**
     * Sets this router's name.
     * @param routerName this router's name
     */
    public void setRouterName(final String routerName)
    {
        m_routerName = routerName;
    }

    /**
     * Returns the deletable.
     * @return Returns the deletable.
     */
    public boolean isDeletable()
    {
        return deletable;
    }

    /**
     * @param deletable The deletable to set.
     */
    public void setDeletable(final boolean deletable)
    {
        this.deletable = deletable;
    }

    /**
     * @return Returns the generalInfoEditable.
     */
    public boolean isGeneralInfoEditable()
    {
        return generalInfoEditable;
    }

    /**
     * @param generalInfoEditable The generalInfoEditable to set.
     */
    public void setGeneralInfoEditable(final boolean generalInfoEditable)
    {
        this.generalInfoEditable = generalInfoEditable;
    }

    /**
     * @return Returns the levelsEditable.
     */
    public boolean isLevelsEditable()
    {
        return levelsEditable;
    }

    /**
     * @param levelsEditable The levelsEditable to set.
     */
    public void setLevelsEditable(final boolean levelsEditable)
    {
        this.levelsEditable = levelsEditable;
    }

    /**
     * Returns a collection of levels for this router.
     * @return a collection of levels for this router.
     */
    public Collection<LevelDataType> getLevels()
    {
        // Returns the live collection, not a copy, so callers that add or remove through it change
        // this router directly.
        return m_levels;
    }
    
    /**
     * Duplicates are not rejected here; two levels with the same ID can coexist until the
     * manager's checkValidity reports them.
     */
    public void addLevel(final LevelDataType data)
    {
        m_levels.add(data);
    }
    
    public void removeLevel(final LevelDataType data)
    {
        // Removes the first element equal to data by equals(); nothing happens if it is absent.
        m_levels.remove(data);
    }

    /**
     * Returns the levels that has the specified ID, or
     * null if the ID is not found.
     * @param levelID the level's unique ID.
     * @return the levels that has the specified ID, or
     * null if the ID is not found.
     */
    public LevelDataType getLevel(final int levelID)
    {
        LevelDataType result = null;
        
        // Linear scan in insertion order. With duplicate IDs the first level added wins, and an
        // empty router yields null.
        final Iterator<LevelDataType> levelIter = m_levels.iterator();
        while (levelIter.hasNext()) {
            final LevelDataType level = levelIter.next();
            if (level.getLevelId() == levelID) {
                result = level;
                break;
            }
        }
        
        return (result);
    }
    
    /**
     * Returns the level that has the specified name, or null
     * if the name is not found.
     * @param levelName level name.
     * @return the level that has the specified name, or null
     * if the name is not found.
     */
    public LevelDataType getLevel(final String levelName)
    {
        LevelDataType result = null;
        
        final Iterator<LevelDataType> levelIter = m_levels.iterator();
        while (levelIter.hasNext()) {
            final LevelDataType level = levelIter.next();
            // Each level's name must be non-null. A null levelName matches nothing and returns
            // null.
            if (level.getLevelName().equals(levelName)) {
                result = level;
                break;
            }
        }
        
        return (result);
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.routers.configurator.ConfigData#isModified()
     */
    @Override
    public boolean isModified()
    {
        // Modified if this router's own flag is set or any one of its levels reports a change; the
        // scan stops at the first modified level.
        boolean result = super.isModified();
        
        if (!result)
        {
            final Iterator<LevelDataType> levels = m_levels.iterator();
            while (levels.hasNext())
            {
                final LevelData level = levels.next();
                if (level.isModified())
                {
                    result = true;
                    
                    break;
                }
            }
        }
        
        return (result);
    }
    
    /**
     * Writes out this router config to the writer.
     * @param out the print writer to write xml
     * @param offset the number of spaces before each line.
     * this offset is suitable for writing to the manager data.
     * @throws IOException
     */
    public abstract void saveConfig(final PrintWriter out,
                                    final int offset)
        throws IOException;
}
