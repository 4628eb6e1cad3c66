package com.briberia.icontrol.beans.view;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Shared timer that calls iconChanged on every registered Blinkable each blinkRate ms, flipping
 * blinkOff before each pass.
 */
public class BlinkerThread extends Thread
{
	private static final Logger log = Logger.getLogger(BlinkerThread.class);
	public static int blinkRate = 250;

	/**
	 * Single instance; the static block starts it when the class loads, and its loop never ends.
	 */
	private static final BlinkerThread blinkThread = new BlinkerThread();
	static
	{
		blinkThread.start();
	}

	private Set blinkers = new HashSet();
	private boolean blinkOff = false;
	private BlinkerThread()
	{
		super("Blinker");
	}

	public static BlinkerThread getInstance()
	{
		return blinkThread;
	}

	public boolean isBlinking(Blinkable icon)
	{
		boolean value = false;
		synchronized (blinkers)
		{
			value = blinkers.contains(icon);
		}
		return(value);
	}

	public boolean isBlinkOff(Blinkable icon)
	{
		// Icons not in the set always get false, so they draw in their "on" state.
		return((isBlinking(icon)) ? blinkOff : false);
	}

	/** remove the Icon from the set of blinkers.
	 * @see BlinkerThread.Blinkable
	 */
	public boolean removeBlinker(Blinkable icon)
	{
		synchronized (blinkers)
		{
			return(blinkers.remove(icon));
		}
	}
	/** Add an Icon to the set of blinkers
	 * @see BlinkerThread.Blinkable
	 */
	public boolean addBlinker(Blinkable icon)
	{
		synchronized (blinkers)
		{
			return(blinkers.add(icon));
		}
	}

	public void run()
	{
		for(;;)
		{
			// With blinkRate 250, a blinking icon spends 250 ms on, then 250 ms off.
			blinkOff = (blinkOff) ? false : true;
			// iconChanged runs while the set's lock is held, so it must not add or remove
			// blinkers, or the iteration fails.
			synchronized (blinkers)
			{
				for (final Iterator iter = blinkers.iterator(); iter.hasNext();)
				{
					Blinkable icon = (Blinkable)iter.next();
					icon.iconChanged();
				}
			}
			try
			{
				Thread.sleep(blinkRate);
			}
			catch (InterruptedException xcpt)
			{
				// Interruption is only logged; the loop carries on.
				log.error("BlinkerThread.run - interrupted",xcpt);
			}
		}
	
	}
	
	public interface Blinkable
	{
		/*
		 * it will the Icon image of this object depending
		 * if the Icon should be blinking or not.
		 */
		void iconChanged();
	}

}
