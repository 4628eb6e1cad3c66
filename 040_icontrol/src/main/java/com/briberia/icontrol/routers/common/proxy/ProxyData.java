package com.briberia.icontrol.routers.common.proxy;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Class that contains the static data associated with a logical router (router id, number of levels,
 * status matrix, level labels, source labels, destination labels, lock collection, ...).
 */
public class ProxyData implements Serializable {

	/**
	 * Changing this id makes instances serialized with the current id unreadable.
	 */
	private static final long serialVersionUID = 8989020518215660554L;

	public int m_routerId;
	public String m_routerName;
	public int m_nbSources;
	public int m_nbDestinations;
	public int[] m_levelIds;
	public String[] m_levelLabels;
	public int[][] m_status;
	public String[][] m_sourceLabels;
	public String[][] m_destLabels;
	public boolean[] m_levelsState;
	/**
	 * These optional parts start as null, not empty, so readers must handle null.
	 */
	public Map m_salvoCategories = null;
	public Map m_dstGroupCategories = null;
	public Map m_srcGroupCategories = null;
	public Collection m_locks = null;
	public Collection m_exclusions = null;
	public Collection m_monitors = null;
	public Map m_routerViews = null;
}
