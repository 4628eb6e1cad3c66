/*
 * Holds the state shared by routing levels: name, id, enabled flag, and per-destination arrays
 * where each slot holds the source routed to that destination. Subclasses give the source and
 * destination counts and allocate the status arrays. Until they do, both arrays stay null, the
 * status getters return -1 and the setters do nothing. setDestStatus saves the replaced source
 * before overwriting, so getPreviousDestStatus reports the route before the latest change.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Level;

public abstract class LevelImpl implements Level {
    // Level name
    protected String  m_name;

    // True if level isn't destroyed and shouldn't be
    // removed from level table. Note that doesn't meen
    // level is enabled (can be available)
    protected boolean m_enabled;

    // Level id
    protected int     m_id;

    // Level destinations status
    // each field containes source id for
    // corresponding destination
    protected int[]   m_status      = null;
    
    // Previous level destinations status
    protected int[]   m_prevStatus  = null;
    
    /**
     * Both flags start true and are only stored and returned here.
     */
    private boolean   deletable =  true;
    private boolean   generalInfoEditable = true;
    

    public LevelImpl() {
        super();
        m_name          = null;
        m_enabled       = false;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    public void setLevelName(String name) {
        m_name = name;
    }

    public String getLevelName() {
        return m_name;
    }

    public abstract int getNumberOfSources();

    public abstract int getNumberOfDestinations();

    public void setLevelId(int id) {
        m_id = id;
    }

    public int getLevelId() {
        return m_id;
    }

    // Status management
    public int getDestStatus(int dest) {
        // Only the upper bound is checked, so a negative dest throws
        // ArrayIndexOutOfBoundsException.
        return (m_status != null && dest < m_status.length) ? m_status[dest]
                : -1;
    }

    public void setDestStatus(int src, int dest) {
        if (m_status != null && src < getNumberOfSources()
                && dest < m_status.length) {
            // The -1 check keeps a destination that had no route from erasing the saved source.
            // Example: dest 3 routed to 5 and then set to 7 leaves previous[3]=5 and status[3]=7.
            if (m_prevStatus != null
                    && m_status[dest] != -1) {
                m_prevStatus[dest] = m_status[dest];
            }
            m_status[dest] = src;
        }
    }

    public int getPreviousDestStatus(int dest) {
        return (m_prevStatus != null && dest < m_prevStatus.length) ? m_prevStatus[dest]
                : -1;
    }

    public void setPreviousDestStatus(int src, int dest) {
        if (m_prevStatus != null && src < getNumberOfSources()
                && dest < m_prevStatus.length) {
            m_prevStatus[dest] = src;
        }
    }
    
    /**
     * Returns a copy, so callers cannot change the level's state; it throws NullPointerException
     * while the array is unallocated.
     */
    public int[] getStatus() {
        return m_status.clone();
    }
    
    public int[] getPreviousStatus() {
        return m_prevStatus.clone();
    }

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isGeneralInfoEditable() {
		return generalInfoEditable;
	}

	public void setGeneralInfoEditable(boolean generalInfoEditable) {
		this.generalInfoEditable = generalInfoEditable;
	}


}
