package com.briberia.icontrol.tools;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * This class hold a reference to a Logger and allow to forward to various
 * listeners the logging events. This class is implementing the logging
 * interface.
 * 
 * 
 */
public class ConsoleChannel
{
	/**
	 * This interface allows to the right listeners (a listener need a console
	 * channel to actually do something).
	 * 
	 * 
	 */
	public interface ConsoleChannelAction
	{
		public Object addAction(Action theAction, boolean useDefaults);
	};
	/**
	 * Listener for the console channel.
	 * 
	 * 
	 */
	public interface ConsoleChannelListener
	{
		/**
		 * This will be call each time an event will happen in the console
		 * channel.
		 * 
		 * @param eventType
		 *            the EVENT_TYPE
		 * @param o
		 *            the object name
		 * @param t
		 *            the optional exception
		 */
		public void onConsoleEvent(int eventType, Object o, Throwable t);

		/**
		 * this allows to forward events to panels/tree listener so that if an
		 * event is scheduled, this would be forward the same way.
		 * 
		 * @param cfcl
		 *            the subpanel listener to add
		 */
		public void addConsoleListener(ConsoleChannelListener cfcl);
	};
	/** Display names of the event types, indexed by EVENT_TYPE */
	final public static String[] EventTypesName =
	{ "Action", "Debug", "Info", "Warning", "Error" };

	/** To trigger any menu */
	final public static int EVENT_TYPE_ACTION = 0;
	/** Any debug event */
	final public static int EVENT_TYPE_DEBUG = 1;
	/** Any info event */
	final public static int EVENT_TYPE_INFO = 2;
	/** Any warning event */
	final public static int EVENT_TYPE_WARN = 3;
	/** Any error event */
	final public static int EVENT_TYPE_ERROR = 4;
	/**
	 * Filter levels span DEBUG through ERROR; ACTION is an event type but never a level, and
	 * EventTypesName must stay indexed by these constants.
	 */
	public static final int EVENT_TYPE_LEVEL_FIRST = EVENT_TYPE_DEBUG;
	public static final int EVENT_TYPE_LEVEL_LAST = EVENT_TYPE_ERROR;
	public static final int EVENT_TYPE_LEVEL_DEFAULT = EVENT_TYPE_WARN;
	/**
	 * Static, so one level is shared by every ConsoleChannel instance.
	 */
	private static int GlobalEventTypeLevel = EVENT_TYPE_LEVEL_DEFAULT;

	/**
	 * This will set the global event level, shared by all ConsoleChannel
	 * instances.
	 * 
	 * @param newLevel
	 */
	public static void setGlobalEventTypeLevel(int newLevel)
	{
		// Asserts run only with -ea; otherwise an out-of-range level is stored as given.
		assert (newLevel >= EVENT_TYPE_LEVEL_FIRST);
		assert (newLevel <= EVENT_TYPE_LEVEL_LAST);
		ConsoleChannel.GlobalEventTypeLevel = newLevel;
	}

	public static int getGlobalEventTypeLevel()
	{
		return ConsoleChannel.GlobalEventTypeLevel;
	}

	/**
	 * Listeners in registration order; duplicates are kept, and index 0 is the forwarded listener.
	 */
	private List aListeners = new LinkedList();

	/** the logger every message is written to */
	private Logger aLogger = null;

	/**
	 * 
	 * This constructor the ConsoleChannel not considering any subchannels.
	 * 
	 * @param in_logger
	 *            the logger to use.
	 */
	public ConsoleChannel(Logger in_logger)
	{
		// Checked only with -ea; otherwise a null logger fails at the first log call.
		assert (in_logger != null);
		this.aLogger = in_logger;
	}

	/**
	 * This method is meant to forward any event occuring in the channel to
	 * listeners.
	 * 
	 * @param eventType
	 *            one of the EVENT_TYPES
	 * @param o
	 *            the scheduled object
	 * @param t
	 *            the optional throw object (exception).
	 */
	public void onConsoleEvent(int eventType, Object o, Throwable t)
	{
		ConsoleChannelListener cfcl = null;
		// Listeners are called in order; an exception from one stops delivery to the rest and
		// reaches the caller.
		for (int i = 0; i < aListeners.size(); i++)
		{
			cfcl = (ConsoleChannelListener) (aListeners.get(i));
			cfcl.onConsoleEvent(eventType, o, t);
		}
	}

	/**
	 * This is to add a listener to the logger.
	 * 
	 * @param in_Listener
	 *            the new listener, if null this will have no effect.
	 */
	public void addConsoleListener(ConsoleChannelListener in_Listener)
	{
		if (in_Listener != null)
			aListeners.add(in_Listener);
	}

	/**
	 * This is to remove a listener.
	 * 
	 * @param in_Listener
	 *            the listener to remove, if null this will have no effect.
	 */
	public void removeConsoleListener(ConsoleChannelListener in_Listener)
	{
		// Removes only the first equal entry, so a listener added twice stays registered once.
		if (in_Listener != null)
			aListeners.remove(in_Listener);
	}

	/**
	 * get the first listener, used to forward any events of this channel.
	 * 
	 * @return the listener or null
	 */
	public ConsoleChannelListener getForwardedListener()
	{
		// Removing the first listener makes the next registered one the forwarded listener.
		if (aListeners.size() > 0)
			return (ConsoleChannelListener) (aListeners.get(0));
		return null;
	}

	/**
	 * This corresponds to the log4j one.
	 * 
	 * @return true if debug is enable.
	 */
	public boolean isDebugEnabled()
	{
		return aLogger.isDebugEnabled();
	}

	/**
	 * This sends an action event to the listeners.
	 * 
	 * @param oTrigger
	 *            the object to trigger the event
	 */
	public void triggerMenu(Object oTrigger)
	{
		// Action events go to listeners only and are never written to the logger.
		onConsoleEvent(EVENT_TYPE_ACTION, oTrigger, null);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 * @param t
	 *            the optional throwable.
	 */
	public void debug(Object message, Throwable t)
	{
		// Logged first, then forwarded; listeners receive every event whatever the logger's level,
		// so they filter themselves.
		aLogger.debug(message, t);
		onConsoleEvent(EVENT_TYPE_DEBUG, message, t);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 */
	public void debug(Object message)
	{
		aLogger.debug(message);
		onConsoleEvent(EVENT_TYPE_DEBUG, message, null);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 * @param t
	 *            the optional throwable.
	 */
	public void info(Object message, Throwable t)
	{
		aLogger.info(message, t);
		onConsoleEvent(EVENT_TYPE_INFO, message, t);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 */
	public void info(Object message)
	{
		aLogger.info(message);
		onConsoleEvent(EVENT_TYPE_INFO, message, null);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 * @param t
	 *            the optional throwable.
	 */
	public void error(Object message, Throwable t)
	{
		aLogger.error(message, t);
		onConsoleEvent(EVENT_TYPE_ERROR, message, t);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 */
	public void error(Object message)
	{
		aLogger.error(message);
		onConsoleEvent(EVENT_TYPE_ERROR, message, null);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 * @param t
	 *            the optional throwable.
	 */
	public void warn(Object message, Throwable t)
	{
		aLogger.warn(message, t);
		onConsoleEvent(EVENT_TYPE_WARN, message, t);
	}

	/**
	 * This correspond to the log4j method with the same name and interface.
	 * 
	 * @param message
	 *            the message
	 */
	public void warn(Object message)
	{
		aLogger.warn(message);
		onConsoleEvent(EVENT_TYPE_WARN, message, null);
	}
};
