package com.briberia.icontrol.web.runtime.js;

import org.apache.commons.lang.ClassUtils;

/**
 * This JavaScript object provides information about an event log entry.
 */
public class EventLogEntry extends LogEntry
{
    /**
     * Update to keep serializable...
     */
    private static final long serialVersionUID = -5495509482571989510L;
    
    /**
     * The short name of this class.
     */
    public static final String CLASS_NAME = ClassUtils.getShortClassName( EventLogEntry.class );
    
    /**
     * Default constructor.
     */
    public EventLogEntry ()
    {
        super();
    }

    /**
     * Construct a new event log entry.
     * @param anId the globally unique identifier for the contents of this entry
     * @param anUri the uri of the object as listed by the device
     */
   public EventLogEntry (int anId, String anUri)
    {
        // Both values are held by LogEntry. The getters below only expose them to scripts.
        super( anId, anUri );
    }

    /**
     * Get the name of this class.
     * @return "EventLogEntry"
     */
    public String getClassName()
    {
        // Derived from the class, so it always matches the simple class name. EventLogViewer
        // reports it as its entry class name.
        return CLASS_NAME;
    }
    
    /**
     * The globally unique identifier for the contents of this entry.
     */
    public int jsGet_id()
    {
        return super.getId();
    }

    /**
     * The uri of the object as listed by the device
     */
    public String jsGet_uri()
    {
        return super.getUri();
    }
}
