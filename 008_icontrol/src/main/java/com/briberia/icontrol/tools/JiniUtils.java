package com.briberia.icontrol.tools;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ServiceHost;

import java.net.InetAddress;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;

/**
 * Utils for helping working with Jini objects.
 */
public final class JiniUtils
{
	/**
	 * Hide contructor
	 */
	private JiniUtils() { }
	
	/**
	 * Find the long ID in the entries list.
	 * @param entries the entries.
	 * @return long ID entry or null if not found.
	 */
	public static MirandaLongID findLongId(Entry[] entries)
	{
		return findByType(entries, MirandaLongID.class);
	}
	
	/**
	 * Find the name tags in the entries list.
	 * @param entries the set of entry objects
	 * @return the name or null if not found
	 */
	public static Name findName(Entry[] entries)
	{
		return findByType(entries, Name.class);
	}
	
	/**
	 * Find a particular class type in an entries list.
	 * @param <T> the type of entry to find
	 * @param entries an array of entries
	 * @param type the class of entry to find
	 * @return the entry or null if not found
	 */
	public static <T> T findByType(Entry[] entries, Class<T> type)
	{
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i] != null && type.isAssignableFrom(entries[i].getClass()))
				return type.cast(entries[i]);
		}
		return null;
	}
	
	/**
	 * Find the server host details in the entries list.
	 * @param entries the entries.
	 * @return the service host entry or null if not found
	 */
	public static ServiceHost findServiceHost(Entry[] entries)
	{
		return findByType(entries, ServiceHost.class);
	}

	/**
	 * Returns a the InetAddress for a given service if one exists.  Otherwise returns <code>null</code>.
	 * 
	 * @return the address of the service host or <code>null</code>
	 */
	public static InetAddress findServiceHostAddress(Entry[] entries) {
		ServiceHost h = findServiceHost(entries);
		if(h != null) {
			return h.getAddress();
		}
		return null;
	}
	

}
