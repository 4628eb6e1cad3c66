package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;

import java.net.InetAddress;
import java.net.URI;

/**
 * Interface which defines methods to be implemented by classes that needs to
 * provide access to UI for modifying route
 */
public interface RouterInterface {
    /**
     * Returns the switcher proxy used to act on this router.
     */
    public RoutingSwitcherInterface getProxy();

	/**
	 * Get a user meaningful router name
	 *
	 * @return Router name
	 */
	public String getRouterName();

	/**
	 * Get an universal mandaroAVbus URI identifing uniquely routing items
	 *
	 * @return Universal router URI
	 */
	public URI getRouterURI();

	/**
	 * Get an Unique ID identifing uniquely routing items
	 *
	 * @return ID
	 */
	public String getLongId();

	/**
	 * Get base URI for this item
	 */
	public String getBaseURI();

	/**
	 * Level, output and input counts give the size of the routing matrix.
	 */
	public int getNumLevels();

	public int getNumOutputs();

	public int getNumInputs();

	/**
	 * Get an inet address to stick to the putative naming schema for remote
	 * objects, and allow user's control panel to identify address and port prior
	 * jini was mounted and rmid is available (tcpmon is a more feasible support
	 * name for notation :)
	 *
	 * @return Router inet address
	 */
	public InetAddress getInetAddress();

    /**
     * Levels are addressed by ID in some calls and by index in others. levelIDToIndex and
     * getLevelID convert between the two.
     */
    public int levelIDToIndex(int levelID);

    public String getLevelName(int levelIDToIDX);

    public String routerType();

    public int[][] getRouterStatuses();

    public int getLevelID(int index);

}
