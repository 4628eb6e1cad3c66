package com.briberia.icontrol.web.runtime.js;

import org.apache.commons.lang.ClassUtils;

/**
 * This JavaScript object provides access to event log data.
 */
public final class EventLogViewer
    extends AbstractLogViewer
{
    /**
     * The type of an event log viewer
     */
    public static final String TYPE_VIEWER = "event";
    
    /**
     * Update to keep serializable
     */
    private static final long serialVersionUID = 213250157058662600L;
    
    /**
     * The short name of this class.
     */
    public static final String CLASS_NAME = ClassUtils.getShortClassName( EventLogViewer.class );
    
    /**
     * Get the name of the class.
     * @return the string "EventLogViewer"
     */
    public String getClassName()
    {
        return CLASS_NAME;
    }
    
    /**
     * Get the name of the log entry class.
     * @return "EventLogEntry"
     */
    public String getEntryClassName()
    {
        // Names the class of the entries this viewer deals with.
        return EventLogEntry.CLASS_NAME;
    }
    
    /**
     * Get access to window.
     * @return the scriptable host Window object
     */
    public Window jsGet_window()
    {
        // The methods below only pass each call on to AbstractLogViewer. Their script names come
        // from the jsGet_, jsSet_ and jsFunction_ prefixes.
        return super.jsGet_window();
    }
    
    /**
     * Get access to document.
     * @return the scriptable host Document object
     */
    public Document jsGet_document()
    {
        return super.jsGet_document();
    }
    
    /**
     * Get the type of this log viewer.
     * @return "event"
     */
    public String jsGet_type()
    {
        // Identifies this viewer as the event kind, as opposed to other AbstractLogViewer types.
        return TYPE_VIEWER;
    }
    
    /**
     * The mode of operation for this log viewer.
     */
    public boolean jsGet_compactMode()
    {
        return super.jsGet_compactMode();
    }

    /**
     * The mode of operation for this log viewer.
     */
    public void jsSet_compactMode( boolean theValue )
    {
        super.jsSet_compactMode( theValue );
    }
    
    /**
     * Return the currently selected entry in the result list.
     * @return the currently selected entry in the result list
     */
    public Object jsGet_selectedEntry()
    {
        return super.jsGet_selectedEntry();
    }
    
    /**
     * Return the search results associated with this viewer.
     * @return the search results associated with this viewer
     */
    public AbstractLogViewer.Results jsGet_results()
    {
        return super.jsGet_results();
    }

    /**
     * Search the event log for the criteria specified.
     * @param theCriteria the parameters of a search
     * @return an {@link AbstractLogViewer.Results} instance with search results
     */
    public AbstractLogViewer.Results jsFunction_search( Object theCriteria )
    {
        return super.jsFunction_search( theCriteria );
    }
        
}
