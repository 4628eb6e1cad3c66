package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

/** Thread that changes background color on a component for specified time */
class ComponentColorer extends Thread implements Serializable
{
	/** component to colorize */
	private Component c;
	/** time to colorize in millis */
	private int t;
	/** the new color */
	private Color newColor;
	
	/** set the timing to colorize
	 @param comp the component to colorize
	 @param time the time to colorize (millisec)
	 @param wantedColor the wanted color
	 */
	 ComponentColorer(Component comp, int time, Color wantedColor)
	{
		super("ComponentColorer");
		c=comp;
		t=time;
        newColor = wantedColor;
	}
		
	/** the thread main */
	public void run()
	{
		// The old background is restored after t ms. If the thread is interrupted, it is restored
		// early.
		Color old=c.getBackground();
		c.setBackground(newColor);
		try
		{
			sleep(t);
		}catch(InterruptedException e){}
		c.setBackground(old);
	}
}
