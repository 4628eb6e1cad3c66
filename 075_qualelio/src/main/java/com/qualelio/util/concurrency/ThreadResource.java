package com.qualelio.util.concurrency;

import com.qualelio.util.BrowserHelper;
import com.qualelio.util.ds.Pair;
import com.qualelio.util.log.SysInfo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The <code>ThreadResource</code> class allows you to create
 * a thread pool with a maximum number of threads, then submit
 * jobs which will execute somewhere in the thread pool.
 * Jobs are submitted as the {@link Runnable} interface. <br>
 * To Submit a Job..<br>
 * <code><br>
 * 	Runnable job = new MyJob();<br>
 *  ThreadResource.allocatePool( "example process", 1, Thread.MAX_PRIORITY );<br>
 * 	ThreadResource.allocateResource( "example process", job );<br>
 * </code><br>
 * This will create a thread pool called <i>"example process"</i> with a maximum
 * of <b>1</b> thread at <b>Thread.MAX_PRIORITY</b> then submit
 * <b>MyJob</b> to the thread pool.
 */
public class ThreadResource extends Thread 
{
	/**
	 * This is the thread pool that the resource belongs to.
	 */
	protected ThreadPool pool;

	/**
	 * This is the number of Jobs whose delay has been recorded.
	 */
	protected static float count;

	/** 
	 * This is the average number of milliseconds between a Job 
	 * being submitted and a Job being executed.
	 */
	protected static float averageDelay;

	/** 
	 * This is the worst case number of milliseconds between a Job 
	 * being submitted and a Job being executed.
	 */
	protected static long worstDelay;

	/** 
	 * This controls whether threads are reused or not.
	 */
	protected static boolean reuseThreads = true;

	/**
	 * This is a hashtable of all thread pools that have been created.
	 */
	protected static Hashtable pools = new Hashtable();

	/**
	 * Runs jobs until nextJob returns null. An Exception or OutOfMemoryError from a job is logged
	 * and the worker moves on. Any other Error ends the loop.
	 */
	public void run() 
	{
		SysInfo.getLog().trace("ThreadResource.run(): thread is starting");
		try 
		{
			Runnable runnable;
			runnable = nextJob(this);
			while (runnable != null) 
			{
				try 
				{
					runnable.run();
				} 
				catch (OutOfMemoryError e) 
				{
					// Reclaims memory before taking the next job.
					System.gc();
					System.runFinalization();
					SysInfo.getLog().error("ThreadResource.run() : Caught Exception and aborting current execution");
				} 
				catch (Exception e) 
				{
					SysInfo.getLog().printStackTrace( e );
					SysInfo.getLog().error("ThreadResource.run() : Caught Exception and aborting current execution");
				}
				runnable = nextJob(this);
			}
		} 
		catch (Error te) 
		{
			//
			// Decrement the number of bound threads here too.
			//
			SysInfo.getLog().warning("ThreadResource.run(): ThreadDeath -- Reducing Bound Resources");
			// The thread is ending without going through nextJob, so the count is released here to
			// let allocateResource start a replacement. Rethrowing lets the thread actually
			// terminate.
			releaseResource(this);
			SysInfo.getLog().trace("ThreadResource.run(): thread is exiting");
			throw te;
		}
		SysInfo.getLog().trace("ThreadResource.run(): thread is exiting");
	}

	/**
	 * Construct an instance of the <code>ThreadResource</code> given
	 * the thread pool it will belong to.
	 */
	protected ThreadResource(ThreadPool pool) 
	{
		// The name shows this worker's index, for example "ThreadResource (x) : 3/5". The +1 is
		// needed because allocateResource increments the count only after construction.
		super("ThreadResource (" + pool.name + ") : " + (pool.boundResources+1) + "/" + pool.maxThreads);

		// reuseThreads is static, so each new worker resets it for every pool. Setting
		// outback.noReuseThreads=true makes idle workers exit when the queue is empty. The
		// property is ignored inside a browser.
		if( BrowserHelper.runningInBrowser() )
		{
			// always reuse threads when running in a browser
			reuseThreads = true;
		}
		else
		{
			reuseThreads = Boolean.getBoolean("outback.noReuseThreads") == false;
		}

		SysInfo.getLog().trace("ThreadResource creation. "+pool.name+" Bound Resources:"+(pool.boundResources+1)+" outback.reuseThreads: "+reuseThreads);
		this.pool = pool;
		setPriority(pool.priority);
	}

	/**
	 * Used to force all threads to die (by submitting a <b>null</b>
	 * job to all thread pools).
	 */
	public static synchronized void releaseAllThreads() 
	{
		ThreadPool pool;
		int maxThreads;

		SysInfo.getLog().info("ThreadResource releasing all threads: "+ThreadResource.pools);

		Enumeration e = ThreadResource.pools.elements();
		while (e.hasMoreElements()) 
		{
			pool = (ThreadPool) e.nextElement();

			maxThreads = pool.boundResources;
			for (int i = 0; i < maxThreads; i++) 
			{
				SysInfo.getLog().trace("ThreadResource.releaseAllThreads() - adding dummy job");
				pool.queue.insert(new Pair(null,null));
			}
		}
	}

	/**
	 * Get statistics for the thread pools.
	 * @return String.
	 */
	public static String getStats() 
	{
		StringBuffer sb = new StringBuffer();

		sb.append("For all Thread Pools..\n");
		sb.append("\tAverage Delay = ").append(averageDelay).append("\n");
		sb.append("\tWorst Delay = ").append(worstDelay);

		return sb.toString();
	}

	/**
	 * Update the average and the worst case delays.
	 * @param tr the resource running the job.
	 * @param pair the submission time and the job.
	 */
	protected static void recordStats(ThreadResource tr, Pair pair) 
	{
		// pair.first holds the submit time in milliseconds set by allocateResource.
		long delay = System.currentTimeMillis()-((Long) pair.first).longValue();
		String name = tr.pool.name;

		if (delay > worstDelay)
			worstDelay = delay;

		// Running mean shared by all pools. For example, an average of 10 over 2 jobs followed by
		// a delay of 40 gives (20+40)/3 = 20.
		averageDelay = ((averageDelay*count)+delay)/(++count);

		SysInfo.getLog().trace("ThreadResource.recordStats() - A job in " + name + " was delayed " + delay + " milliseconds in the ThreadPool");
	}

	/**
	 * Release the current resource.
	 * @param tr the resource to release.
	 */
	private static synchronized void releaseResource(ThreadResource tr) 
	{
		SysInfo.getLog().debug("Releasing ThreadResource for ThreadPool " + tr.pool.name);
		tr.pool.boundResources--;
		if (tr.pool.boundResources == 0)
			SysInfo.getLog().info("ThreadPool " + tr.pool.name + " is empty");
	}

	/**
	 * Get the next job. If no more jobs then release the current resource.
	 * @param tr the resource asking for a job.
	 * @return Runnable.
	 */
	protected static Runnable nextJob(ThreadResource tr) 
	{
		Pair pair;
		// Locks the pool, so its workers take jobs one at a time.
		synchronized (tr.pool) 
		{
			if (reuseThreads) 
			{
				// In reuse mode the worker takes from the queue unconditionally and leaves only on
				// an exit marker. Otherwise it also leaves when the queue is empty.
				pair = (Pair) tr.pool.queue.remove();
				if (pair.first == null) 
				{
					// dummy job: the thread should exit
					releaseResource(tr);
					return null;
				}
				recordStats(tr, pair);
				return (Runnable) pair.second;
			} 
			else if (tr.pool.queue.size() > 0) 
			{
				pair = (Pair) tr.pool.queue.remove();
				if (pair.first == null) 
				{
					// dummy job: the thread should exit
					releaseResource(tr);
					return null;
				}
				recordStats(tr, pair);
				return (Runnable) pair.second;
			} 
			else 
			{
				releaseResource(tr);
				return null;
			}
		}
	}

	/**
	 * Insert the job into the queue. If the thread pool has enough
	 * room, create a new resource and add it to the pool.
	 * @param poolname the pool's name.
	 * @param job the job to run.
	 */
	public static synchronized void allocateResource( String poolname, Runnable job ) 
	{
		ThreadPool pool;

		pool = (ThreadPool) ThreadResource.pools.get(poolname);
		if (pool == null) 
		{
			throw new IllegalArgumentException("ThreadPool named "+poolname+" does not exist");
		}

		// The timestamp is what recordStats measures the delay against.
		Pair pair = new Pair(new Long(System.currentTimeMillis()), job);
		pool.queue.insert(pair);
		// Gives an idle worker a chance to take the job first. If one does, the queue is empty and
		// no thread is created.
		Thread.currentThread().yield();

		// A thread is started only while below maxThreads and a job is still waiting. The count is
		// incremented after the constructor has used boundResources+1.
		if (pool.boundResources < pool.maxThreads && pool.queue.size() > 0) 
		{
			ThreadResource tr;

			SysInfo.getLog().debug("Creating new ThreadResource for ThreadPool " + pool.name);
			tr = new ThreadResource(pool);
			pool.boundResources++;
			tr.start();
		}
	}

	/**
	 * Create a thread pool with the give <i>poolname</i>
	 * capable of having <i>maxThreads</i> running at 
	 * <i>priority</i>.
	 * @param poolname the pool's name.
	 * @param maxThreads the maximum number of threads.
	 * @param priority the threads' priority.
	 * @return true if the pool was created, false if it already existed.
	 */
	public static synchronized boolean allocatePool( String poolname, int maxThreads, int priority) 
	{
		// Calling again with identical settings is harmless and returns false. A different
		// maxThreads or priority throws.
		ThreadPool pool = (ThreadPool) ThreadResource.pools.get(poolname);

		if (pool != null) 
		{
			if (maxThreads != pool.maxThreads) 
			{
				throw new IllegalArgumentException("ThreadPool already exists with different max threads");
			}

			if (priority != pool.priority) 
			{
				throw new IllegalArgumentException("ThreadPool already exists with different thread priority");
			}

			return false;
		}
		else 
		{
			pool = new ThreadPool(poolname, maxThreads, priority);

			ThreadResource.pools.put(poolname, pool);
			return true;
		}
	}
}
