package com.briberia.icontrol.ndac.router.common;

import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Abstract implementation of ProtocolParser that does some things that are
 * common to all implementations.
 * 
 */
public abstract class AbstractProtocolParser implements ProtocolParser,
		CrosspointListener, LabelListener, LockListener {

	private final static Logger log = Logger
			.getLogger(AbstractProtocolParser.class);

	/**
	 * message dispatcher thread
	 */
	private Dispatcher dispatcher = new Dispatcher();

	/**
	 * Single worker thread that hands queued commands to the client one at a time, oldest first.
	 * submitMessage only enqueues, so it never waits on the client.
	 */
	private class Dispatcher extends Thread {

		private volatile boolean running;

		private LinkedList m_buffer = new LinkedList(); // Buffer to hold all pending commands

		private Dispatcher() {
			super("Protocol Parser Command Dispatcher");
		}

		public void addCommand(byte[] command) {
			synchronized (m_buffer) {
				m_buffer.add(command);
				m_buffer.notify();
			}
		}

		public void run() {
			running = true;

			while (running) {
				try {
					byte[] command = null;
					// extract message from buffer
					synchronized (m_buffer) {
						// read a new message if available
						while (m_buffer.size() == 0 && running) {
							m_buffer.wait();
						}

						// When a stop is requested, commands still queued are dropped, not sent.
						if (!running) {
							m_buffer.clear();
							return;
						}

						// take the oldest command
						command = (byte[]) m_buffer.getFirst();
						m_buffer.removeFirst();
					}

					// send to the client, back off briefly if it is not ready
					try {
						// If the client throws a RuntimeException, the command goes back to the
						// front of the buffer and the thread pauses 100 ms before retrying it.
						client.submitMessage(command);
					} catch (RuntimeException ex) {
						log
								.warn("Protocol Parser Command Dispatcher - client not ready, wait...");
						synchronized (m_buffer) {
							m_buffer.addFirst(command);
						}
						Thread.sleep(100);
					}

					// Waiters on waitObject are released after every send attempt, including one
					// that threw.
					synchronized (waitObject) {
						responseReceive = true;
						waitObject.notifyAll();
					}
				} catch (InterruptedException ex) {
				}
			}

			m_buffer.clear();
			log.info("Dispatcher.run - Thread is stopped");
		}

		/**
		 * Clearing the volatile flag and notifying under the buffer lock wakes a waiting thread. A
		 * thread that is mid-send finishes that send first and then exits.
		 */
		public void stopit() {
			running = false;
			// wake up the thread to shut it down
			synchronized (m_buffer) {
				m_buffer.notify();
			}
		}
	}

	/**
	 * simple wait object to make messaging synchronous; notified each time
	 * the dispatcher has handed a command to the client.
	 */
	protected final Object waitObject = new Object();
	protected boolean responseReceive;

	protected RouterCommandHandler router;

	protected ClientWorkerInterface client;

	public AbstractProtocolParser(RouterCommandHandler commandHandler,
			ClientWorkerInterface worker) {
		router = commandHandler;
		client = worker;
		// From here on, router events reach this parser until dispose removes it.
		dispatcher.start();

		router.addCrosspointListener(this);
		router.addLabelListener(this);
		router.addLockListener(this);
	}

	protected void submitMessage(byte[] command) {
		dispatcher.addCommand(command);
	}

	/**
	 * Listeners are removed before the dispatcher stops, and commands still queued at that point
	 * are discarded.
	 */
	public void dispose() {
		router.removeCrosspointListener(this);
		router.removeLabelListener(this);
		router.removeLockListener(this);
		dispatcher.stopit();
	}

	public String getCommandId(byte[] data, boolean incomingMessage) {
		return "NONE";
	}

	public abstract void parseCommand(byte[] data, int bytes, int totalBytes);

	public void lockChanged(int routerID, int level, int destid, int type) {
		// nothing to do by default
	}

	public void destinationLabelsUpdated(int routerID) {
		// nothing to do by default
	}

	public void sourceLabelsUpdated(int routerID) {
		// nothing to do by default
	}

	public void destinationAliasUpdated(int routerID) {
		// nothing to do by default
	}

	public void sourceAliasUpdated(int routerID) {
		// nothing to do by default
	}

	public abstract void crosspointChanged(int routerID, int level, int dest,
			int s);
}
