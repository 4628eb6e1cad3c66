/*
 * Jini lookup entry describing where a service sits as a string path plus a path-type code.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Title:        MirandaPath<p>
 * Description:  service path entry<p>
 */
public class MirandaPath
  extends AbstractEntry
  implements ServiceControlled
{
	private static final int TYPE_PHYSICAL_PATH = 0;
	private static final int TYPE_NETWORK_PATH = 1;
	private static final int TYPE_LOGICAL_PATH = 2;
	public static final long serialVersionUID = 0;

	public String[] path;
	public Integer pathType;

	public MirandaPath()
	{
	}

	/**
	 * Fills the path as [appServer, frame, slot] and tags it with TYPE_NETWORK_PATH (1); the
	 * no-argument constructor leaves both fields null.
	 */
	public MirandaPath( String iAppServer, String iFrame, String iSlot) 
	{
		path = new String[3];
		path[0] = iAppServer;
		path[1] = iFrame;
		path[2] = iSlot;
		pathType = TYPE_NETWORK_PATH;
	}
}
