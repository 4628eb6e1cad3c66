package com.briberia.adapters.generic;

import java.net.URI;
import java.util.List;

/**
 * Listener on uri changes of alarms.
 */
public interface AlarmFactoryUriChangeListener {
	/**
	 * Invoked by AlarmFactory while it holds its listener list lock.
	 */
	public void alarmUrisChanged(List<URI> uris);
} // End of AlarmFactoryUriChangeListener
