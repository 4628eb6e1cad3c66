package com.briberia.icontrol.asi;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * A class to hold the custom events. The component holds the last received 
 * custom events.
 */

public class CustomEvents extends Data
{
	private static final long serialVersionUID = -2675323425470603067L;

	private final static Logger log = Logger.getLogger(CustomEvents.class);

	/**
	 * m_Folders, m_Events and m_ChangedFlags are parallel arrays of the same length, with one slot
	 * per folder. Each m_Events slot holds a String[] or null.
	 */
	protected String[]	m_Folders = new String[0];
	protected Object[]	m_Events = new Object[0];

	/**
	 * One long per folder with a bit per changed event. A value of -1 means every event in that
	 * folder changed.
	 */
	public long[] m_ChangedFlags = new long[0];
	
	public CustomEvents( )
	{
		super();
	}
	
	public CustomEvents( String[] folders )
	{
		super();
		
		setFolders(folders);
	}
	
	/** 
	 * Create an identical copy of the given item, including the changed state.
	 * 
	 * @param data	item to copy.
	 */
	public CustomEvents( CustomEvents data )
	{
		// Runs after the implicit super(). It allocates fresh per-folder arrays, but the folder
		// names and each folder's event array are shared with the source.
		copy(data);
	}
	
	/**
	 * Make a copy of the given item, including the changed state.
	 * 
	 * @param data	custom events to copy.
	 */
	public void copy( CustomEvents data )
    {
		// This overloads copy(Data) rather than overriding it, so it is chosen only when the
		// argument's static type is CustomEvents.
		super.copy(data);
		
		setFolders(data.m_Folders);

		for( int i = 0; i < m_Folders.length; i++ )
		{
			this.m_Events[i] = data.m_Events[i];
			this.m_ChangedFlags[i] = data.m_ChangedFlags[i];
		}
    }
	
	protected void setFolders( String[] eventFolders )
	{
		// Replaces all folders and drops existing events and change flags. The name array is kept
		// by reference.
		m_Folders = eventFolders;
		int num = eventFolders.length;
		m_Events = new Object[num];
		
		m_ChangedFlags = new long[num];
	}
	
	public String[] getFolders( )
	{
		return m_Folders;
	}	
	
	/** 
	 * Get the current events, if any, from the given folder.
	 * 
	 * @param eventFolder	Folder index
	 * 
	 * @return	A string array of event descriptions or null is nothing exists.
	 */
	public String[] getEvents( int eventFolder )
	{
		// Returns null for a folder never set or emptied by clearEvents. An index outside the
		// folders throws.
		return (String[])m_Events[eventFolder];
	}
	
	/** 
	 * Set the current list of events in the given folder, marking the folder changed (if different).
	 * <p>
	 * Note: The custom event object assumes references of the stored data. It does not 
	 * copy the actual data.
	 * 
	 * @param eventFolder	Folder index
	 * @param events		List of event descriptions to place in the given folder.
	 * 
	 */
	public void setEvents( int eventFolder, String[] events )
	{
		String[] og = (String[])m_Events[eventFolder];

		if( og == null )	// no previous events in this folder
		{
			m_Events[eventFolder] = events;
			m_ChangedFlags[eventFolder] = -1;	// mark every event as changed
			hasChanged |= (1 << eventFolder);
		}
		else
		{
			setChanged(eventFolder,og,events);	// compare and mark necessary changes
			m_Events[eventFolder] = events;
		}
	}
	
	public long getChangedFlag(int folder)
	{
		return m_ChangedFlags[folder];
	}

	/**
	 * Method call to get the event data matching the description string formatted: &lt;folder&gt;.&lt;description&gt; as HashMap, ie parse function call data.
	 * @param id &lt;folder&gt;.&lt;description&gt; to match.
	 * @return HashMap of data.
	 */		
	public HashMap getAttributes(String id)
	{
		HashMap attributes = null;
		String strs[] = id.split("\\.", 2 );
		try
		{
			int eventFolder = Integer.parseInt(strs[0]);
			String[] events = getEvents(eventFolder);

			// The match is on the whole id, folder prefix included. Example: id "2.foo" with event
			// "id=2.foo,level=3,name" gives {id=2.foo, level=3, name=""}, since a field without
			// '=' maps to an empty value.
			id = "id=" + id;
			for(int i=0; i<events.length; i++)
			{
				strs = events[i].split(",");
				if ( strs[0].equals(id) )
				{
					attributes = new HashMap();
					for( int j=0; j<strs.length; j++)
					{
						String k = null;
						String v = "";
						try
						{
							String[] tmp = strs[j].split("=");
							k = tmp[0];
							// Only the text between the first and second '=' is kept as the value.
							v = tmp[1];
						}
						catch(Exception e)
						{
							log.debug( "getAttributes - Failed to split " + strs[j] + " e=" + e );
						}
					
						if( k != null )
						{	
							attributes.put(k, v);
						}
					}
					
					return attributes;
				}
			}
		}
		catch(Exception e)
		{
			// A non-numeric folder, an empty or out-of-range folder, or a malformed event ends up
			// here, and null is returned.
			log.debug( "getAttributes - Could not build HashMap for id=" + id, e );
		}
	
		return attributes;
	}

	/**
	 * Get the event data for event node eventFolder and eventIndex as a string array of attributes.
	 * @param eventFolder event node index
	 * @param eventIndex event index
	 * @return String[] args, null on failure.
	 */
	public String[] getAttributes( int eventFolder, int eventIndex )
	{
		String event = null;
		try
		{
			event = getEvents(eventFolder)[eventIndex];
		}
		catch(Exception e)
		{
			log.debug( "getAttributes - Could not get attribute for main=" + eventFolder + " sub=" + eventIndex, e );
		}
		
		if( event != null )
		{
			return event.split(",");
		}

		return null;
	}

	public String toString()
	{
		String val = "";
		
		for( int i = 0; i < m_Events.length; i++ )
		{	
			String[] events = (String[])m_Events[i];
			
	        if (events != null)
	        {
	        	for( int j = 0; j < events.length; j++ )
	        	{
				    val += events[j] + "\n";
	        	}
	        }
		}
		
		return val;
	}
	
	/**
	 * Compare the given groups and flag the necessary change markers.
	 * 
	 * @param eventFolder	Folder to flag changes in.
	 * @param og		Old group of events
	 * @param ng		New group of events
	 */
	protected void setChanged( int eventFolder, String[] og, String[] ng )
	{
		if( og.length != ng.length )
		{
			m_ChangedFlags[eventFolder] = -1;
			hasChanged |= (1 << eventFolder);
		}
		else
		{
			long changed = 0;
			for( int i = 0; i < ng.length; i++ )
			{
				if( !og[i].equals(ng[i]) )
				{
					changed |= (1L << i);
				}
			}
			
			m_ChangedFlags[eventFolder] = changed;
			
			if( changed != 0 )
			{
				hasChanged |= (1 << eventFolder);
			}
		}
	}
	
	public void clearChanged( int eventFolder )
	{
		m_ChangedFlags[eventFolder] = 0;
		hasChanged &= ~(1 << eventFolder);
	}
	
	public void clearEvents()	
	{
		// Every folder is emptied yet marked changed, so the clear itself is reported as a change.
		// Per-event flags go to 0.
		hasChanged = 0;
		
		for( int i = 0; i < m_Events.length; i++ )
		{
			m_Events[i] = null;
			m_ChangedFlags[i] = 0;
			hasChanged |= (1 << i);
		}
	}
}
