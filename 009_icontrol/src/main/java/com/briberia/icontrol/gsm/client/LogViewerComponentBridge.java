package com.briberia.icontrol.gsm.client;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * An interface that is intended to isolate various JComponent types to
 * facilitate their use in the <code>LogViewer</code> class.
 */
public interface LogViewerComponentBridge 
{

    /**
     * Every concrete <code>LogViewerComponentBridge</code> will have an
     * underlying <code>JComponent</code>. This method adds the given
     * <code>PropertyChangeListener</code> to the model for the given
     * underlying component property.
     */
    public void addListenerToComponent(PropertyChangeListener pcl, Object property);

    /**
     * Removes the given <code>PropertyChangeListener</code> from the model
     * governing the given property of the underlying component.
     */
    public void removeListenerFromComponent(PropertyChangeListener pcl, Object property);

    /**
     * Gets a Collection of log entries.
     */
    public Collection getEntries();

    /**
     * Gets the number of log entries.
     */
    public int getEntryCount();

    /**
     * Returns the log entry at the given index as its <code>Object</code>
     * representation.
     */
    public Object getEntryAt(int idx);

    /**
     * Does everything necessary to shut this object down.
     */
    public void cleanup();

    /**
     * Returns the value associated with the given key.
     */
    public Object getValue(Object key);
    
    /**
     * Sets the given value to be associated with the given key and returns
     * the previous value so-associated.
     * @param key The key for the value to set.
     * @param value The value to set with the given key.
     * @return The previously associated value, if any (may be null).
     */
    public Object setValue(Object key, Object value);

}
