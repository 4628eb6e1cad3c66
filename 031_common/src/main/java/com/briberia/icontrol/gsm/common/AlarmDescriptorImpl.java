/*
 * Holds the identity and display properties of one alarm in plain fields filled by constructors
 * and setters, where identity rests on the URI alone: equals compares URIs against any
 * AlarmDescriptor and hashCode is derived from the URI. Every constructor funnels into the
 * six-argument one, and type defaults to TYPE_STATUS. The friendly name is the same for every
 * locale, the sort key falls back to that name, and toString falls back to the URI text when no
 * name is set.
 */
package com.briberia.icontrol.gsm.common;

import java.net.URI;
import java.net.URISyntaxException;

public class AlarmDescriptorImpl implements AlarmDescriptor
{
	private static final long serialVersionUID = 407422131670056789L;
	
	private URI deviceURI;
	private String deviceClass;
	private String[] path;
	private String[] sortPath;
	private String name;
	private URI uri;
	private int type;
	private String sortKey;

	public AlarmDescriptorImpl(String uri) throws URISyntaxException 
	{
		// Parses the string first, so a malformed URI throws URISyntaxException before any field
		// is set.
		this(new URI(uri));
	}
	
	public AlarmDescriptorImpl(URI uri) 
	{
		// Leaves name, path, device class and device URI null, and the type becomes TYPE_STATUS
		// through the five-argument constructor.
		this(uri, null, null, null, null);
	}
	
	public AlarmDescriptorImpl(URI uri, String name, String path[], String deviceClass, URI deviceURI)
	{
		this(uri, name, path, deviceClass, deviceURI, TYPE_STATUS);
	}
	
	public AlarmDescriptorImpl(URI uri, String name, String path[], String deviceClass, URI deviceURI, int type)
	{
		// hashCode and equals dereference the URI, so it must be non-null; the assert checks this
		// only when assertions are enabled.
		assert uri != null;
		this.uri = uri;
		this.name = name;
		this.path = path;
		this.deviceClass = deviceClass;
		this.deviceURI = deviceURI;
		this.type = type;
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmDescriptor#getURI()
	 */
	public URI getURI()
	{
		return uri;
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmDescriptor#getFriendlyName(java.lang.String)
	 */
	public String getFriendlyName(String locale)
	{
		return name;
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmDescriptor#getPath()
	 */
	@java.beans.Transient
	public String[] getPath()
	{
		// The stored array is returned as is, so changing its elements changes this descriptor;
		// the Transient annotation leaves the path out of JavaBeans persistence.
		return path;
	}
	
	public String getDeviceClass()
	{
		return deviceClass;
	}
	
	public String toString()
	{
		// Uses the en_US name, which is the single stored name because the locale is ignored.
		String friendlyName = getFriendlyName("en_US");
		if (friendlyName == null)
		{
			if (getURI() == null) return null;
			else return getURI().toString();
		}
		else return friendlyName;
	}

	public URI getDeviceURI()
	{
		return deviceURI;
	}
	
	public int hashCode()
	{
		// Depends only on the URI, as equals does, so equal descriptors hash alike.
		return uri.hashCode() + 1;
	}
	
	public boolean equals(Object o)
	{
		// Accepts any AlarmDescriptor implementation and ignores name, path and type: two
		// descriptors with the same URI but different names are equal.
		return o instanceof AlarmDescriptor && uri.equals(((AlarmDescriptor)o).getURI());
	}

	public void setPath(String[] path)
	{
		this.path = path;
	}
	
	public void setFriendlyName(String locale, String name)
	{
		//:TODO: this must store the name as ResourceBundle for internationalization.
		this.name = name;
	}
	
	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmDescriptor#getType()
	 */
	public int getType()
	{
		return type;
	}

	public int getSeverity()
	{
		//:TODO: return the size of the tree rooted by this component. 
		return 1;
	}

	public String getSortKey(String locale)
	{
		// Passing null to setSortKey restores the fallback to the friendly name.
		if (sortKey != null) return sortKey;
		else return getFriendlyName(locale);
	}

	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}

	public String[] getSortPath()
	{
		return sortPath;
	}

	public void setSortPath(String[] sortedPath)
	{
		this.sortPath = sortedPath;
	}
}
