/*
 * Jini lookup entry holding a service's long ID, whose equality and hash depend only on that
 * string.
 */
package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;
import net.jini.lookup.entry.ServiceControlled;

/**
 * Title:        MirandaLongID<p>
 * Description:  entry holding the long ID of a service<p>
 */
public class MirandaLongID
  extends AbstractEntry
  implements ServiceControlled
{
    private static final long serialVersionUID = 0L;
    
	public String longId;

	public MirandaLongID()
	{
	}

	public MirandaLongID( String iId )
	{
		longId = iId;
	}
	public String toString() { return longId; }
	/**
	 * equals, hashCode and toString all read longId, which the no-argument constructor leaves
	 * null, so it must be set before they are used.
	 */
	public boolean equals( Object iT ) {
		return (iT instanceof MirandaLongID) && longId.equals( ((MirandaLongID)iT).longId );
	}

    public int hashCode() {
        return longId.hashCode() + 1;
    }
}
