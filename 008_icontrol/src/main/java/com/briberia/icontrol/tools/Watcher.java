package com.briberia.icontrol.tools;

/**
 * Methods of a watcher looking at a watchable subject.  When the state of the
 * subject is updated, the watcher receives the watchableUpdated(source, arg) event.
 */
public interface Watcher
{
	/**
	 * May throw any Exception, which the notifying subject has to handle.
	 */
	public void watchableUpdated(Object source, Object arg) throws Exception;
}
