package com.briberia.icontrol.tools;

/**
 * Methods of the subject watched by a watcher.  When the state of the watchable
 * subject is updated, the watchers receive the watchableUpdated(source, arg) event.
 */
public interface Watchable
{
    /**
     * Registers a watcher to receive watchableUpdated events from this subject.
     */
    public void addWatcher(Watcher watcher);
    
    public boolean removeWatcher(Watcher watcher);
    
    public void removeAllWatcher();
}
