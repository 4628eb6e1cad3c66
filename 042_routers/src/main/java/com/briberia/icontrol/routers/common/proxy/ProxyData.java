/*
 * Serializable holder of a router's settings and state, filled from the router and read by the
 * proxy to update its own state. All fields are public with no accessors; the map and collection
 * fields start null until assigned.
 */
package com.briberia.icontrol.routers.common.proxy;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * This class stores the information fetched from the router, used by the
 * proxy to update its state.
 */
public class ProxyData implements Serializable {
    /**
     * Fixed version number keeps serialized copies readable across builds while the field set
     * stays the same.
     */
    private static final long serialVersionUID = 8989020518215660554L;

    public int      m_routerId;
    public String   m_routerName;
    public int      m_nbSources;
    public int      m_nbDestinations;
    public int[]    m_levelIds;
    public String[] m_levelLabels;
    public int[][]  m_status;
    public int[][]  m_previousStatus;
    public String[][] m_sourceLabels;
    public String[][] m_destLabels;
    public boolean[]  m_levelsState;
    /**
     * Left null until assigned, so readers must handle a missing map or collection.
     */
    public Map      m_salvoCategories = null;
    public Map      m_dstGroupCategories = null;
    public Map      m_srcGroupCategories = null;
    public Collection m_locks = null;
    public Collection m_exclusions = null;
    public Collection m_monitors = null;
    public Map        m_routerViews = null;
    public String[][][] m_sourceAliasLabels;
    public String[][][] m_destAliasLabels;

    public boolean  m_sizeEditable;
    public boolean  m_deletable;
    public boolean  m_generalInfoEditable;
    public boolean  m_levelsEditable;

    public int      m_uriFormat;
}
