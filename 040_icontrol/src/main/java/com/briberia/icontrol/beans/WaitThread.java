package com.briberia.icontrol.beans;

import org.apache.log4j.Logger;

/** This class is an wait thread.
 * It's used to compute timeouts.
 */
public class WaitThread extends Thread
{
	private static final Logger log = Logger.getLogger(WaitThread.class);

	private int wTime = 2000;
	private boolean wait = false; //current state
	private boolean again = false; //used for restarts
	private WaitListener listener;
	
	/** Default Constructor.
	 * Don't use - without listener doesn't work properly.
	 */
	public WaitThread()
	{
		super("WaitThread");
	}
	
	/** Should be used!
	 * @param list Listener object which is notified about timeouts
	 */
	public WaitThread(WaitListener list)
	{
		this();
		this.listener = list;
	}

	/** Should be used!
	 * @param time Timeout time in Milliseconds
	 * @param list Listener object which is notified about timeouts
	 */
	public WaitThread(int time, WaitListener list)
	{
		this(list);
		wTime = time;
		
	}

	/** Sets Timeout duration.
	 * @param t Timeout time in Milliseconds
	 */
	public void setTimeout(int t)
	{
		wTime = t;
	}
	
    /** - starts or restarts a wait operation
     * */
    public synchronized void startWait()
    {
    	//if wait state was false then wait state should be true
    	again = true;
    	wait = true;
    	//notify run() that wait is triggered
    	notify();
    }

    /** - stops a wait operation
     * */
    public synchronized void stopWait()
    {
    	wait = false;
    	again = false;
    	//notify run() that wait is aborted
    	notify();
    }

	/**
	 * The monitor is held throughout, but wait() releases it, so startWait and stopWait can get
	 * in. When idle it polls every 100 ms, so the thread ends soon after the listener turns
	 * inactive.
	 */
	public void run()
	{
		synchronized(this)
		{
			try {
				while (listener.isActive())
				{
					if (!wait) //if wait state is false
					{
						//run should wait()
						//while wait state is false
						wait(100);
					}
					else
					{
						// Each startWait during a wait sets again, which buys another full wTime.
						// With 2000 ms and a restart at 1500 ms, the timeout fires about 3500 ms
						// after the first start.
						while (wait && again) {
							//signal was received that wait should
							//be restarted
							again = false;
							wait(wTime);
						}
						
						// If stopWait cleared wait, no timeout is reported.
						if (wait) //still waiting and no restart signal received
						{
							wait = false; //don't wait anymore
							// Called with the monitor held, so startWait and stopWait block until
							// it returns.
							listener.getInitialVal();
						}
					}
				}
			} catch (Exception e)
			{
				log.error("run - " + listener, e);
			}
		}
	}
}
