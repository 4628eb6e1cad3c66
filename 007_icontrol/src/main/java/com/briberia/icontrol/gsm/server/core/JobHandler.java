package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.ThreadPool;

import java.util.LinkedList;

import org.apache.commons.collections.buffer.BoundedFifoBuffer;
import org.apache.log4j.Logger;

/**
 * Memory queue where jobs are sequentially executed.
 * 
 */
public final class JobHandler {

	private static final Logger log = Logger.getLogger(JobHandler.class);

	// ticket unit which is pushed on ticket buffer
	private static final Object TICKET = "Job Execution Ticket";

	// FIFO queue for jobs; must be used for synchronizing
	private final LinkedList queue;

	// capacity of queue
	private final int maxJobs;

	// worker thread to run jobs sequentially
	private Executor executor;

	// FIFO buffer for tickets only when running concurrently; must be used for synchronizing
	private final BoundedFifoBuffer tickets;

	// flag indicating whether jobs are executed serially
	private final boolean serialExecution;

	// extra queue used to temporarily retain tasks for testing purpose; null unless set
	private LinkedList scrapQueue;

	// time interval (in ms) for printing queue size during test phase; 0 means no printing
	private int printingInterval = 0;

	// last time when queue size was printed during test phase
	private long lastPrintTime = 0;

	/**
	 * Constructs handler with given maximum queue size (at least 1); handler runs only one job at a time.
	 */
	public JobHandler(int size) {
		this(size, 1); // run only one job
	}

	/**
	 * Constructs handler with given capacity of job queue and maximum number of running jobs (1 means always only
	 * one job is running).
	 */
	public JobHandler(int size, int concurrentSize) {

		// safety check
		if (size < 1) {
			log.warn("<init> - illegal queue size: " + size);
			// Sizes below 1 are raised to 1 so at least one job can always be queued.
			size = 1;
		}

		if (log.isInfoEnabled()) {
			log.info("<init> - " + size + ", " + concurrentSize);
		}

		maxJobs = size;

		// serial execution if only one is allowed
		serialExecution = concurrentSize == 1;

		// set up with FIFO only if more than a single job runs
		if (!serialExecution && concurrentSize > 1) {
			// The buffer capacity is the concurrency limit, and each pooled job holds one TICKET
			// while it runs. For example, concurrentSize 3 lets three tasks run at once, and the
			// fourth checkout waits until a checkin frees a slot.
			tickets = new BoundedFifoBuffer(concurrentSize);
		} else {
			tickets = null;
		}

		queue = new LinkedList();

		executor = new Executor();
		Thread th = new Thread(executor);
		// As a daemon, the worker thread does not keep the JVM running.
		th.setDaemon(true);
		th.start();
	}

	/**
	 * Returns whether executed jobs are queued; cf. setJobsRetained()
	 */
	public boolean isJobsRetained() {
		return scrapQueue != null;
	}

	/**
	 * Sets flag to indicate whether jobs are additionally kept in an extra queue when taken for execution. This is
	 * used for testing the queue.
	 */
	public void setJobsRetained(boolean enabled) {
		// create new queue (also converts it to null or non-null)
		scrapQueue = enabled ? (new LinkedList()) : null;
	}

	/**
	 * Returns time interval in ms; default is 0 meaning that printing is disabled.
	 */
	public int getPrintingInterval() {
		return printingInterval;
	}

	/**
	 * Sets time interval in ms which is used to print queue size during repeated logging on INFO level; default is 0
	 * meaning that printing is disabled.
	 */
	public void setPrintingInterval(int interval) {
		this.printingInterval = interval;
	}

	/**
	 * Returns flag indicating whether jobs are run one at a time in the worker thread; otherwise they are started in
	 * the thread pool.
	 */
	public boolean isSerialExecution() {
		return serialExecution;
	}

	/**
	 * Checks out a ticket for concurrent execution. It waits until a ticket is available.
	 */
	private void checkout() {

		// no synchronization requested
		if (tickets == null)
			return;

		synchronized (tickets) {
			while (tickets.isFull()) {
				if (log.isDebugEnabled()) {
					log.debug("checkout - maximum reached - waiting");
				}
				try {
					// wait releases the tickets lock so checkin can remove a ticket. The loop
					// re-checks fullness after every wake-up.
					tickets.wait();
				} catch (InterruptedException x) { // should not happen
					log.warn("checkout - interruption ignored", x);
				}
			}
			// race condition: check that still not full and put ticket
			if (!tickets.isFull()) {
				tickets.add(TICKET);
			}
		}

		log.debug("checkout - #" + tickets.size());
	}

	/**
	 * Checks in ticket after job completion.
	 */
	private void checkin() {

		// no synchronization requested
		if (tickets == null)
			return;

		synchronized (tickets) {

			// free one ticket
			if (log.isDebugEnabled()) {
				log.debug("checkin - freed #" + tickets.size());
			}

			// safety check for missed check-in by mistake
			if (!tickets.isEmpty()) {
				tickets.remove();
			}

			// Only the single executor thread ever calls checkout, so waking one waiter is enough.
			tickets.notify();
		}
	}

	/**
	 * Returns flag indicating whether job queue is full.
	 */
	public boolean isQueueFull() {
		// Counts only waiting jobs; jobs already taken for execution do not count against maxJobs.
		return queue.size() >= maxJobs;
	}

	/**
	 * Processes given runnable as job with chosen description; returns false if queue is full.
	 */
	public boolean process(Runnable task, String msg) {

		boolean result = true;

		synchronized (queue) {
			if (isQueueFull()) {
				log.warn("process - full queue detected");
				result = false;
			} else {
				queue.add(new Job(task, msg, this));
				// Wakes the executor if it is waiting on an empty queue.
				queue.notify();
			}
		}

		return result;
	}

	/**
	 * Releases resources allocated by this instance.
	 */
	protected void finalize() throws Throwable {
		super.finalize();

		log.info("finalize - releasing resources");
		executor.alive = false;
		synchronized (queue) {
			queue.notify();
		}
		executor = null;
	}

	// ------------------------------------------------------
	// -- INNER CLASSES ---- INNER CLASSES ---- INNER CLASSES 
	// ------------------------------------------------------

	/**
	 * Executes finite job sequentially as thread on queue.
	 */
	private final class Executor implements Runnable {

		private final Logger log = Logger.getLogger(Executor.class);

		// flag indicating whether worker thread is alive
		boolean alive = true;

		public void run() {

			while (alive) {

				try {
					Job job = null;

					// synchronize on "queue" lock object for waiting purpose
					// wait until object is available in queue
					synchronized (queue) {
						if (queue.isEmpty()) {
							log.debug("run - waiting on empty queue"); // release queue's lock
							queue.wait();
						}
						// finalize clears alive and then notifies, so a woken worker takes no job
						// and the loop ends.
						if (alive) {
							if (log.isDebugEnabled()) {
								log.debug("run - executing job 1 of " + queue.size()); // retain lock
							}
							// The job is removed while the queue lock is held, which keeps it
							// consistent with process(). It is executed after the lock is
							// released.
							job = (Job) queue.removeFirst();
							// add executed job to extra queue
							if (isJobsRetained()) {
								scrapQueue.addLast(job);
							}

							// print size of queue if time interval is reached
							if (printingInterval > 0 && log.isInfoEnabled()) {
								long now = System.currentTimeMillis();
								// With an interval of 1000 the size is logged at most once per
								// second, and only when a job is taken.
								if (now - lastPrintTime > printingInterval) {
									// With retention on, this reports how many jobs were taken
									// since enabling, not how many are pending.
									LinkedList q = (scrapQueue == null) ? queue : scrapQueue;
									log.info("(TEST) current queue size: " + q.size());
									lastPrintTime = now;
								}
							}

						}
					} // release lock on queue

					// execute job (outside of synchronization to allow adding of new jobs)
					if (job != null) {
						// In concurrent mode execute blocks in checkout while all tickets are out.
						// Until one is freed the executor takes no more jobs, so the queue can
						// fill and process returns false.
						job.execute();
					}

				} catch (Exception x) {
					// Catching here keeps the worker looping after a failed job.
					log.error("run - failed", x);
				}
			} // end of while
		}

	} // end of Executor class

	/**
	 * Finite job to be executed in handler.
	 */
	private static final class Job implements Runnable {

		private static final Logger log = Logger.getLogger(Job.class);

		// runnable client task
		private Runnable task;

		// short descriptive message for log
		private String message;

		// backing Job Handler
		private JobHandler handler;

		/**
		 * Constructs job with given task and message that is part of given handler.
		 */
		public Job(Runnable task, String message, JobHandler handler) {
			this.task = task;
			this.message = message;
			this.handler = handler;
		}

		/**
		 * Executes task and handles exceptions locally.
		 */
		public void execute() {

			if (task != null) {

				try {
					// check whether task is run in parallel thread
					if (handler.isSerialExecution()) {
						// This runs on the executor thread, so the next job is not taken until
						// this task returns.
						task.run(); // wait until task is done

					} else {
						// run in parallel thread controlled by JobHandler
						handler.checkout(); // wait until ticket is available for running
						// start task in Thread Pool and return immediately
						ThreadPool.start(this, message);
					}

					if (log.isDebugEnabled()) {
						log.debug("execute - succeeded: " + message);
					}

				} catch (Exception x) {
					log.error("execute - failed: " + message, x);
				}
			}
		}

		/**
		 * This method is called by Thread Pool to execute provided task.
		 */
		public void run() {
			// This runs in a pool thread. The ticket is returned only after the task has finished.
			try {
				task.run();
			} finally {
				handler.checkin(); // return ticket
			}
		}

	} // end of Job class

}
