/*
 * Pushes update-progress messages to dashboard MBeans reached over JMX on card hosts, and gathers
 * their answers to upgrade and reboot prompts. addCard starts a ConnectionThread that finds two
 * numbered dashboard MBeans per host, replays the cached global message, slot messages and
 * visibility to each, and adds it to the shared dashboards list. The message setters update that
 * cache on the caller's thread and queue a task for one daemon sender thread, which pushes the
 * change to every dashboard in queue order. notifyOfUpgrade and waitForReboot start one thread per
 * dashboard and block until the answers decide the result, and a dashboard whose remote call
 * throws is dropped.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateDashboardProxy implements UpdateLogger {

	private static final Log log = LogFactory.getLog(UpdateDashboardProxy.class);
	
	private final int port;
	/**
	 * Connected dashboards, two per host when both heads are found; every reader, writer and
	 * sender task locks this list's own monitor before touching it.
	 */
	private final List<RemoteDashboard> dashboards;
	private final int connectionTimeout;
	/**
	 * The list is synchronized, but addCard and join also hold its monitor around add and
	 * iteration so neither runs while the other is in progress.
	 */
	private final List<ConnectionThread> connectionThreads = Collections.synchronizedList(new ArrayList<ConnectionThread>());
	
	/**
	 * The cached state kept in these fields is what ConnectionThread replays to a dashboard that
	 * connects after the messages were set.
	 */
	private String globalMessage;
	private String detailedGlobalMessage;
	/**
	 * Thirty slots, indices 0 to 29; setSlotMessage with another index throws on the caller, while
	 * clearSlotMessage throws inside its sender task, where the send loop logs it.
	 */
	private final String[] messages = new String[30];
	private boolean visible;
	
	/**
	 * Unbounded FIFO queue drained by the single sender thread, so remote updates reach each
	 * dashboard in the order the methods were called.
	 */
	private final LinkedBlockingQueue<Runnable> messageQueue = new LinkedBlockingQueue<Runnable>(); 
	
	public UpdateDashboardProxy(int port, int connectionTimeout) {
		this.port = port;
		dashboards = new ArrayList<RemoteDashboard>();
		this.connectionTimeout = connectionTimeout;
		
		Thread sendMessageThread = new Thread("UpdateDashboardProxy send message thread") {
			public void run() {
				while (true) {
					try {
						Runnable r = messageQueue.take();
						r.run();
					}
					catch (Throwable e) {
						log.error("Could not send message", e);
					}
				}
			}
		};
		
		// Daemon, so the endless take loop does not keep the JVM running.
		sendMessageThread.setDaemon(true);
		sendMessageThread.start();
	}

	public void addCard(String cardHostname) {
		// Dropping the host's current entries first means a re-added card is not left with stale
		// dashboards beside the new ones.
		removeCard(cardHostname);
		synchronized (connectionThreads) {
			ConnectionThread con = new ConnectionThread(cardHostname, connectionTimeout);
			connectionThreads.add(con);
			con.start();
		}
	}
	
	/**
	 * Removes every entry whose hostname matches, which covers both heads of that card.
	 */
	public synchronized void removeCard(String cardHostname) {
		synchronized (dashboards) {
			Iterator<RemoteDashboard> iter = dashboards.iterator();
			while(iter.hasNext()) {
				RemoteDashboard dashboard = iter.next();
				if (dashboard.getHostname().equals(cardHostname)) {
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Blocks until each started connection thread has ended; dead threads are removed from the
	 * list, joined ones stay until a later call finds them dead. An interrupt only logs and moves
	 * on to the next thread.
	 */
	public void join() {
		synchronized (connectionThreads) {
			Iterator<ConnectionThread> iter = connectionThreads.iterator();
			while(iter.hasNext()) {
				ConnectionThread con = iter.next();
				if (!con.isAlive()) {
					iter.remove();
				}
				else {
					try {
						con.join();
					}
					catch (InterruptedException e) {
						log.error("Could not join connection thread to " + con.cardHostname, e);
					}
				}
			}
		}
	}
	
	public boolean hasDashboards() {
		synchronized (dashboards) {
			return dashboards.size() > 0;
		}
	}
	
	private class ConnectionThread extends Thread {
		private final String cardHostname;
		private final int connectionTimeout;
		
		private ConnectionThread(String cardHostname, int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
			this.cardHostname = cardHostname;
		}
		
		public void run() {
			log.debug("run - Connection Thread started for " + cardHostname);
			
			String url = "service:jmx:rmi:///jndi/rmi://" + cardHostname + ":" + port + "/jmxrmi";
			// One deadline serves both heads: with connectionTimeout 5000, head 1 gets only
			// whatever part of the 5 s head 0 left unused.
			long timeout = System.currentTimeMillis() + connectionTimeout;
			// Head 0 then head 1; the MBean name is MBEAN_NAME with the head index appended.
			for (int head = 0; head < 2; head++) {
				while(System.currentTimeMillis() < timeout) {
					try {
						UpdateDashboardMBean dashboard = (UpdateDashboardMBean) JmxConnectionManager.getInstance().getMBeanProxy(url, UpdateDashboardMBean.MBEAN_NAME + head, UpdateDashboardMBean.class, connectionTimeout);
						
						// A null proxy retries at once, without the 500 ms pause, until the
						// deadline passes.
						if (dashboard == null) {
							log.error("Could not get '" + UpdateDashboardMBean.MBEAN_NAME + head + "' from '" + url + "', getMBeanProxy returned null.");
							continue;
						}
						
						dashboard.poke();
						log.info("Found '" + UpdateDashboardMBean.MBEAN_NAME + head + "' from '" + url + "'");
						
						// Replay and add happen under the dashboards lock, so a queued task either
						// ran before (its change is already in the cache and replayed) or runs
						// after the add and reaches this dashboard.
						synchronized (dashboards) {
							//Reset the messages.
							dashboard.setGlobalMessage(globalMessage, detailedGlobalMessage);
							for (int x = 0; x < messages.length; x++) {
								dashboard.setSlotMessage(x, messages[x]);
							}
							
							dashboard.setVisible(visible);
							if (log.isDebugEnabled()) {
								log.debug("Init dashboard [" + cardHostname + "] visible=" + visible);
								log.debug("Init dashboard [" + cardHostname + "] globalmessage=" + globalMessage);
								log.debug("Init dashboard [" + cardHostname + "] globalmessageDetailed=" + detailedGlobalMessage);
							}
							
							dashboards.add(new RemoteDashboard(dashboard, cardHostname));
						}
						
						// Leaves the retry loop for this head only; the outer loop goes on to the
						// next head.
						break;
						
					} catch (Exception e) {
						log.debug("Could not get head " + head + " yet, retrying", e);
						try {
							Thread.sleep(500);
						}
						catch (InterruptedException e1) {
						}
					}
				}
			}
		}
	}

	public void clearAllSlot() {
		// Unlike the setters, the slot cache is cleared inside the task on the sender thread, not
		// on the caller's thread.
		messageQueue.add(new Runnable() {
			@Override
			public void run() {
				synchronized (dashboards) {
					for (int x = 0; x < messages.length; x++) {
						messages[x] = null;
					}
					
					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while(iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.clearAllSlot();
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
		
	}

	public void clearGlobalMessage() {
		// The cache is cleared at once on the caller's thread, so a dashboard connecting before
		// the task runs already gets no global message.
		globalMessage = null;
		detailedGlobalMessage = null;
		messageQueue.add(new Runnable() {

			@Override
			public void run() {
				synchronized(dashboards) {

					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while(iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.clearGlobalMessage();
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
	}

	public void clearSlotMessage(final int slot) {
		messageQueue.add(new Runnable() {
			@Override
			public void run() {
				synchronized(dashboards) {
					messages[slot] = null;

					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while(iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.clearSlotMessage(slot);
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
	}

	/**
	 * Returns once any one dashboard's waitForReboot completes normally, or once every call has
	 * failed or there is no dashboard. Being synchronized, it never overlaps notifyOfUpgrade or
	 * removeCard on this proxy.
	 */
	public synchronized void waitForReboot() {
		// A fresh lock and worker list per call; workers signal completion through this lock.
		final Object notifyOfUpdateLock = new Object();
		final List<WaitForRebootThread> workers = new ArrayList<WaitForRebootThread>();

		synchronized (dashboards) {
			Iterator dashboardIterator = dashboards.iterator();

			while(dashboardIterator.hasNext()) {
				final UpdateDashboardMBean dashboard = (RemoteDashboard) dashboardIterator.next();

				WaitForRebootThread t = new WaitForRebootThread(dashboard, notifyOfUpdateLock);
				workers.add(t);
				t.start();
			}
		}

		// Flags are read under the same lock the workers set them under, so a notifyAll sent
		// before wait is not lost. Example: with dashboards A and B, if A throws (finished, not
		// waitEnded) and B then completes, the next pass returns; with no dashboards it returns at
		// once.
		synchronized (notifyOfUpdateLock) {
			while (true) {
				boolean aWorkerIsStillWaiting = false;
				Iterator workerIterator = workers.iterator();
				while (workerIterator.hasNext()) {
					WaitForRebootThread w = (WaitForRebootThread) workerIterator.next();
					if (w.waitEnded) 
					{
						return;					
					}
					if (!w.finished) {
						aWorkerIsStillWaiting = true;
					}
				}

				if (!aWorkerIsStillWaiting) {
					return;
				}

				try {
					notifyOfUpdateLock.wait();
					continue;
				}
				catch (InterruptedException e) {
					log.error("Error occureed while waiting.", e);
				}
			}
		}
	}

	/**
	 * Makes one blocking remote waitForReboot call; on failure removes its dashboard from the
	 * shared list before reporting.
	 */
	private class WaitForRebootThread extends Thread {
		private final UpdateDashboardMBean dashboard;
		private final Object lock;
		private boolean waitEnded = false;
		private boolean finished = false;

		private WaitForRebootThread(final UpdateDashboardMBean dashboard, Object lock) {
			this.dashboard = dashboard;
			this.lock = lock;
		}

		public void run() {
			boolean waitCompleted = false;
			
			try {
				dashboard.waitForReboot();
				waitCompleted = true;
			}
			catch (Exception e) {
				synchronized (dashboards) {
					// The element is the RemoteDashboard taken from the list, so remove finds that
					// same object.
					dashboards.remove(dashboard);
				}
				log.error("Error calling waitForReboot", e);
			}
			
			// waitEnded is true only when the remote call returned normally; finished marks any
			// outcome.
			synchronized (lock) {
				waitEnded = waitCompleted;
				finished = true;
				lock.notifyAll();
			}
		}
	}

	/**
	 * Returns true only when every worker answered true, false as soon as any answered false or
	 * failed; with no dashboards it returns true at once.
	 */
	public synchronized boolean notifyOfUpgrade() {
		final Object notifyOfUpdateLock = new Object();
		final List<NotifyOfUpdateThread> workers = new ArrayList<NotifyOfUpdateThread>();

		synchronized (dashboards) {
			Iterator dashboardIterator = dashboards.iterator();

			while(dashboardIterator.hasNext()) {
				final UpdateDashboardMBean dashboard = (RemoteDashboard) dashboardIterator.next();

				NotifyOfUpdateThread t = new NotifyOfUpdateThread(dashboard, notifyOfUpdateLock);
				workers.add(t);
				t.start();
			}
		}

		synchronized (notifyOfUpdateLock) {
			while (true) {
				boolean aWorkerIsStillWaiting = false;
				Iterator workerIterator = workers.iterator();
				while (workerIterator.hasNext()) {
					NotifyOfUpdateThread w = (NotifyOfUpdateThread) workerIterator.next();
					if (w.result == null) {
						//At least one worker has not received a response. Keep waiting.
						aWorkerIsStillWaiting = true;
					}
					else if (w.result.equals(Boolean.FALSE)) {
						//At least one worker returned failed. Return false now.
						
						//NOTE!!! We're not waiting for the other workers to finish at this point. This is handled by the upgrade abort command later.
						
						return false;
					}
				}

				if (!aWorkerIsStillWaiting) {
					//All of the workers have returned true. The update is good to go!
					return true;
				}

				try {
					notifyOfUpdateLock.wait();
					continue;
				}
				catch (InterruptedException e) {
					log.error("Error occureed while waiting.", e);
				}
			}
		}
	}

	/**
	 * result stays null until the remote call returns; an exception becomes FALSE and drops the
	 * dashboard.
	 */
	private class NotifyOfUpdateThread extends Thread {
		private final UpdateDashboardMBean dashboard;
		private final Object lock;
		private Boolean result = null;

		private NotifyOfUpdateThread(final UpdateDashboardMBean dashboard, Object lock) {
			this.dashboard = dashboard;
			this.lock = lock;
		}

		public void run() {
			try {
				result = dashboard.notifyOfUpdate();
			}
			catch (Exception e) {
				synchronized (dashboards) {
					dashboards.remove(dashboard);
				}
				result = Boolean.FALSE;
				log.error("Error calling notifyOfUpdate", e);
			}
			
			synchronized (lock) {
				// Wakes notifyOfUpgrade so it re-reads every worker's result.
				lock.notifyAll();
			}
		}
	}


	/**
	 * The two-argument call runs on the caller's thread, so the cache and queue order match the
	 * call order. The same text is used for both messages.
	 */
	public void setGlobalMessage(final String message) {
		setGlobalMessage(message, message);
	}

	/**
	 * Cache first, then queue; the call also marks the dashboards visible, both in the cache and
	 * on the next replay.
	 */
	public void setGlobalMessage(final String message, final String detailedMessage) {
		globalMessage = message;
		detailedGlobalMessage = detailedMessage;
		visible = true;
		messageQueue.add(new Runnable() {
			@Override
			public void run() {
				synchronized(dashboards) {
					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while(iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.setGlobalMessage(message, detailedMessage);
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
	}

	public void setSlotMessage(final int slot, final String message) {
		// Index checked here on the caller's thread: an index outside 0 to 29 throws before
		// anything is queued.
		messages[slot] = message;
		visible = true;
		messageQueue.add(new Runnable() {
			@Override
			public void run() {
				synchronized(dashboards) {
					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while(iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.setSlotMessage(slot, message);
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
	}

	public void setVisible(final boolean visible) {
		// Cached for replay to dashboards that connect later.
		this.visible = visible;

		messageQueue.add(new Runnable() {
			@Override
			public void run() {
				synchronized (dashboards) {
					Iterator<RemoteDashboard> iter = dashboards.iterator();
					while (iter.hasNext()) {
						UpdateDashboardMBean dashboard = iter.next();
						try {
							dashboard.setVisible(visible);
						}
						catch (Exception e) {
							iter.remove();
						}
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, not through the queue, so it can reach dashboards before
	 * earlier queued messages do; it waits for the dashboards lock held by a running task or
	 * replay.
	 */
	public void upgradeAborted() {
		synchronized(dashboards) {
			Iterator<RemoteDashboard> iter = dashboards.iterator();
			while(iter.hasNext()) {
				UpdateDashboardMBean dashboard = iter.next();
				try {
					dashboard.updateAborted();
				}
				catch (Exception e) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Pairs a remote proxy with its card hostname so removeCard can match entries; each call is
	 * passed straight through.
	 */
	private static class RemoteDashboard implements UpdateDashboardMBean {

		private final UpdateDashboardMBean dashboard;
		private final String hostname;

		public RemoteDashboard(UpdateDashboardMBean dashboard, String hostname) {
			this.dashboard = dashboard;
			this.hostname = hostname;
		}

		public String getHostname() {
			return hostname;
		}

		@Override
		public void clearAllSlot() {
			dashboard.clearAllSlot();
		}

		@Override
		public void clearGlobalMessage() {
			dashboard.clearGlobalMessage();
		}

		@Override
		public void clearSlotMessage(int slot) {
			dashboard.clearSlotMessage(slot);
		}

		@Override
		public boolean notifyOfUpdate() {
			return dashboard.notifyOfUpdate();
		}

		@Override
		public void poke() {
			dashboard.poke();
		}

		@Override
		public void setGlobalMessage(String message) {
			dashboard.setGlobalMessage(message);
		}

		@Override
		public void setGlobalMessage(String message, String detailedMessage) {
			dashboard.setGlobalMessage(message, detailedMessage);
		}

		@Override
		public void setSlotMessage(int slot, String message) {
			dashboard.setSlotMessage(slot, message);
		}

		@Override
		public void setVisible(boolean visible) {
			dashboard.setVisible(visible);
		}

		@Override
		public void updateAborted() {
			dashboard.updateAborted();
		}

		public void waitForReboot() {
			dashboard.waitForReboot();
		}

		@Override
		public void confirmReboot() {
			dashboard.confirmReboot();
		}
	}
	
	/**
	 * Demo run against a local card: connect, wait for both heads, then repeatedly prompt, stream
	 * slot messages, and hide the dashboard.
	 */
	public static void main(String[] args) throws Exception {

		System.setProperty("com.briberia.monako.konnector.FrameModelId", "3");

		USBUpdateClient.main(null);

		UpdateDashboardProxy proxy = new UpdateDashboardProxy(8084, 5000);
		proxy.addCard("127.0.0.1");
		
		proxy.join();
		
		while (true) {
			proxy.setGlobalMessage("Upgrade to version 2.10 build 3608.", "Upgrading the following slots:");
			proxy.setSlotMessage(1, "Software to bla bla bla");
			if (proxy.notifyOfUpgrade()) {
				proxy.setGlobalMessage("The system is upgrading...", "Upgrading the following slots:");
				for (int x = 0; x < 10000; x++) {
					Thread.sleep(12);
					// Yields slot 1 to 29; slots 14 to 16 are then skipped.
					int slot = (int) (Math.random() * 29) + 1;
					if (!(slot > 13 && slot < 17)) {
						proxy.setSlotMessage(slot, "Time is " + System.currentTimeMillis());
					}
				}
				proxy.clearAllSlot();
				proxy.setGlobalMessage("System upgraded successfully to version 2.10 build 3608.");
			}
			else {
				proxy.upgradeAborted();
				System.out.println("Update aborted!");
			}
			Thread.sleep(1000);
			proxy.setVisible(false);
			Thread.sleep(2000);
		}
		
	}
}
