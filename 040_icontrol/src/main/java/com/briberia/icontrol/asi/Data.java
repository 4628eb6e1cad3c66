package com.briberia.icontrol.asi;

import java.io.Serializable;

/**
 * This class is abstract parent of all classes which have quantifiable HW data which can be represented 
 * in the client GUI. The set bits in the hasChanged mask indicate which values have changed.
 */
public abstract class Data implements Serializable
{
	/**
	 * Callback given the changed object itself; it reads hasChanged to see which values moved.
	 */
	public interface Listener 
	{
		void update(Data data);
	}
	
	
	public Data ()
	{
	}
	
	/*
	 * Copy constructor.
	 */
	public Data (Data data)
	{
		copy (data);
	}
	
	/**
	 * Copies only the change mask and logId. The listener is never copied.
	 */
	public void copy (Data data)
	{
		hasChanged = data.hasChanged;
		logId = data.logId;
	}
	
	public synchronized void setListener (Listener aListener)
	{
		m_Listener = aListener;
	}
	
	/**
	 * Runs while holding this object's lock. Nothing is sent when no change bit is set.
	 */
	protected synchronized void notifyListener ()
	{
		if ((m_Listener != null) && (hasChanged != 0))
		{
			m_Listener.update (this);
		}
	}
	
	/**
	 * flag may combine several bits; all of them are set or cleared together.
	 */
	public synchronized void setChanged (boolean isChanged, long flag)
	{
		if (isChanged)
		{
			hasChanged |= flag;
		}
		else
		{
			hasChanged &= ~flag;
		}
	}
	
	public String toString ()
	{
		return "Data:\n" +
				"hasChanged=" + Long.toBinaryString(hasChanged) + "\n" +
				"logId=" + logId;
	}
	
	/**
	 * Default refuses. IOData overrides it, and IOData's copy constructor relies on it for
	 * interfaceData.
	 */
	public Data makeClone () throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException ("Cloning not implemented by subclass");
	}
	
	/**
	 * Clears every bit without notifying the listener.
	 */
	public void resetChanges ()
	{
		hasChanged = 0;
	}
	
	public long hasChanged = 0;	/* Bit mask of the values that have changed */
	public String logId = null;
	
	
	
	/**
	 * Base bit that subclasses shift to build their change-mask constants.
	 */
	protected final static long BIT_FLAG = 1;

	
	/**
	 * Not serialized. After deserialization it is null until setListener is called, so
	 * notifyListener does nothing.
	 */
	transient protected Listener m_Listener;
}
