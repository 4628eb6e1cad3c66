/*
 * Runs one background thread that, every 15 seconds, asks each registered imaging service to save
 * its configuration by setting "dSaveConfig" to 1, pausing 2 seconds between services. The first
 * register starts the thread; removing the last service only clears threadIsRunning, and the
 * thread ends on its next wake-up. The list and both flags are static, so all services share this
 * one thread.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTImagingService_I;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AutoSaver extends Thread
{
	
	static final private Logger log = Logger.getLogger(AutoSaver.class);
	private static List services = new Vector();
	private static boolean started = false;
	private static boolean threadIsRunning = false;
	
	static void register (MTImagingService_I s)
	{
		synchronized (services)
		{
			if (!services.contains(s))
			{
				services.add(s);
				// If the thread is still alive but has been told to stop, setting the flag again
				// keeps it running, so no second thread is started.
				if (!threadIsRunning)
				{
					if (!started)
					{
						startThread();
					}
					threadIsRunning = true;
				}
			}
		}
	}

	static void remove (MTImagingService_I s)
	{
		synchronized (services)
		{
			if ((services.remove(s)) && (services.size() == 0) && started)
			{
				stopThread();
			}
		}
	}
	
	private static void startThread()
	{
		started = true;
		threadIsRunning = true;
		new AutoSaver().start();
	}

	// the running thread ends itself on its next wake-up
	private static void stopThread()
	{
		threadIsRunning = false;
	}

	public AutoSaver()
	{
		super("AutoSaver");
	}
	
	public void run()
	{
		try
		{
			while (started)
			{
				Thread.sleep(15000);
				if (!threadIsRunning)
				{
					started = false;
					continue;
				}
				if (started)
				{
					// The list lock is held through the 2-second pauses, so register and remove
					// wait until a full pass ends.
					synchronized (services)
					{
						int i = 0;
						while (i < services.size())
						{
							try
							{
								MTImagingService_I x = (MTImagingService_I)services.get(i);
								try
								{
									x.setParameter("dSaveConfig", "SET", (Integer)1);
								}
								catch (Exception ex)
								{
									log.warn("run" ,ex );
								}
								Thread.sleep(2000);
							}
							catch (ArrayIndexOutOfBoundsException ex)
							{
								log.warn("run" ,ex );
								break;
							}
							++i;
						}
			 }
				}
			}
		}
		catch (Exception e)
		{
			log.error("run" , e);
		}
	}
}
