package com.briberia.icontrol.ndac.router.common;

import java.util.EventListener;

/**
 * fired when the label (aliases) for a router are updated
 */
public interface LabelListener extends EventListener {

	/**
	 * Destination labels updated event
	 * 
	 * @param routerID
	 *            router ID of router that had destination labels/aliases
	 *            updated
	 */
	public void destinationLabelsUpdated(int routerID);

	/**
	 * Source labels updated event
	 * 
	 * @param routerID
	 *            router ID of router that had source labels/aliases updated
	 */
	public void sourceLabelsUpdated(int routerID);

	/**
	 * Destination aliases updated event
	 * 
	 * @param routerID
	 *            router ID of router that had destination labels/aliases
	 *            updated
	 */
	public void destinationAliasUpdated(int routerID);

	/**
	 * Source aliases updated event
	 * 
	 * @param routerID
	 *            router ID of router that had source labels/aliases updated
	 */
	public void sourceAliasUpdated(int routerID);

}
