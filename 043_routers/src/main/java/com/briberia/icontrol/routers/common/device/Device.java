package com.briberia.icontrol.routers.common.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Connects an owner to one SerialDataSource. Outgoing commands pass through a QueueProcessor, and
 * incoming bytes are handed to the owner together with the command they answer. One Timer thread
 * per device handles both reconnect attempts and the periodic watchdog.
 */
public class Device implements SerialDataSourceListener {
	private static final Logger log = Logger.getLogger(Device.class);
	
	// this is used for debug purposes 
	private static int threadID = 1;
	
	public static final int READY_TO_SEND = 0;
	public static final int WAIT = 1;
	
	public static final int BUFFER_SIZE = 100 * 1024;
	
	protected QueueProcessor m_queue = new QueueProcessor(this);
	
	/**
	 * 
	 * This timer is used for two purposes:
	 * <ol>
	 * 	<li>During the device initialization it is used, as an attempt to reconnect problem, every minute</li>
	 * 	<li>This is a watchdog timer, it is scheduled to run {@link #handleTimerEvent()} every standard timeout</li>
	 * </ol>
	 */
	private Timer m_timer;
	
	private boolean threadSleepEnabled;

	/**
	 * the person or thing that really owns this device
	 */
	protected DeviceOwner m_owner;
	
	protected SerialDataSource m_dataSource = null;
	protected byte[] m_currentMessage;
	protected InputStream m_inStream;
	protected OutputStream m_outStream;
	protected int m_standardTimeout;
	protected long m_lastTimeSent;
	protected Properties m_deviceProperties;
	protected boolean m_running = true;
	
	private Object m_sync = new Object();
	
	/**
	 * It enables {@link QueueProcessor.Worker} to process command from the queue
	 */
	protected TimerTask m_timerTask = new TimerTask(){
		public void run() {
			handleTimerEvent();
		}
	};
	
	public Device() {
	}
	
	public Device(DeviceOwner owner, Properties portProperties) {
		init(owner, portProperties, true);
	}
	
	public Device(DeviceOwner owner, Properties portProperties, boolean openSocketAtStartup) {
		init(owner, portProperties, openSocketAtStartup);
	}
	
	protected boolean openSocket() {
		if (log.isDebugEnabled())
			log.debug("openSocket - opening socket");
		
		// open the socket
		reinitDatasource(false);
		
		boolean open = m_dataSource != null;
		
		if (log.isDebugEnabled())
			log.debug("openSocket - socket open: " + open);
		
		return open;
	}
	
	protected void closeSocket() {
		log.debug("closeSocket - closing socket");
		
		// close the socket
		if (m_dataSource != null) {
			log.debug("closeSocket - done");
			m_dataSource.close();
		}
	}

	/**
	 * @param owner device owner.
	 * @param portProperties
	 * @param openSocketAtStartup
	 */
	private void init(DeviceOwner owner, Properties portProperties, boolean openSocketAtStartup) {
		this.m_owner = owner;
		
		// read the standard timeout for the router
		this.m_standardTimeout = this.m_owner.getStandardTimeout();
		
		// Every device gets its own timer thread. The thread name carries the owner name and a
		// running counter, so threads can be told apart in dumps.
		m_timer = new Timer("watchdog timer for \"" + m_owner.getName() + "\" ID:" + threadID++);

		m_deviceProperties = portProperties;
		if(openSocketAtStartup) {
			// With delay 0 the first connection attempt runs on the timer thread, so the
			// constructor never blocks. If that attempt fails, it reschedules itself every 60000
			// ms until a source is installed.
			m_timer.schedule(new ReinitTimerTask(), 0);
		}
		
		// by default the program won't call {@link Thread#sleep(long)} 
		this.threadSleepEnabled = Boolean.getBoolean("com.briberia.icontrol.routers.common.device.thread.sleep.enabled");
		if(log.isDebugEnabled()) {
			log.debug("<init> - threadSleepEnabled: " + threadSleepEnabled);
		}
	}

	protected class ReinitTimerTask extends TimerTask {
		public void run() {
			reinitDatasource();
		}
	}
	
	private void reinitDatasource() {
		log.debug("reinitDatasource");
		reinitDatasource(true);
	}
	
	/**
	 * Drops the current source under m_sync, pauses 100 ms, then builds a new one outside the lock
	 * so a slow connect does not block writers or stop(). After stop() has cleared m_running it
	 * returns at once.
	 */
	private void reinitDatasource(boolean reInitTimerTask) {
		if (log.isDebugEnabled())
			log.debug("reinitDatasource - " + m_owner.getName() + " - reInitTimerTask: " + reInitTimerTask);
		SerialDataSource ds = null;
		try {
			
			synchronized (m_sync) {
				if (!m_running)
					return;
				if (m_dataSource != null) {
					m_dataSource.setDataListener(null);
					m_dataSource.close();
					m_dataSource = null;
				}
				m_inStream = null;
				m_outStream = null;
			}
			
			Thread.sleep(100);
			
			// May throw, e.g. a ConnectException, which is handled below without logging.
			ds = DataSourceFactory.createDataSource(m_owner, m_deviceProperties);
			
			synchronized(m_sync) {
				// only install the new source if no other one was set in the meantime and the
				// device was not stopped while connecting
				if(m_dataSource == null && m_running){
					setDataSource(ds);
				}else if(ds != null){
					ds.close();
				}
				// Cleared once it is installed or closed, so the catch block never closes a source
				// that is in use.
				ds = null;  // so we don't close it, below
			}
			
		} catch (Exception ex) {
			// Don't report ConnectException
			if(!(ex instanceof ConnectException))	
				log.error("Device.reinitDataSource - " + m_owner.getName(), ex);
			if(ds != null)
				ds.close();
			// Retries only when no source was installed in the meantime and stop() has not
			// discarded the timer.
			if (reInitTimerTask) {
				synchronized (m_sync) {
					if(this.m_timer != null && m_dataSource == null)
						m_timer.schedule(new ReinitTimerTask(), 60000);
				}
			}
		}
	}
	
	/**
	 * The source must not be null. The listener is set last, so data callbacks already find the
	 * streams in place.
	 */
	public void setDataSource(SerialDataSource source) {
		synchronized (m_sync) {
			m_dataSource = source;
			
			m_inStream = source.getInputStream();
			m_outStream = source.getOutputStream();
			
			m_dataSource.setDataListener(this);
		}
	}
	
	/**
	 * Places a message on the queue
	 * @param message
	 */
	public void submitMessage(byte[] message) {
		m_queue.pushMessage(message);
	}
	
	/**
	 * 
	 * @param message
	 * @param timestamp
	 */
	public void submitMessage(byte[] message, long timestamp) {
		// Long.MIN_VALUE bypasses the queue and its wait state; the message is written on the
		// caller's thread.
		if (timestamp == Long.MIN_VALUE) {
			log.debug("submitMessage - process immediately");
			processMessage(message);
		}else
			m_queue.pushMessage(message, timestamp);
	}
	
	final static char[] hexdigits={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	
	/**
	 * Three characters per byte with a trailing space, e.g. {0x0A, 0xFF} gives "0A FF ".
	 */
	public static String getStringMessage(byte[] message) {
		if (message == null)
			return "null";
		char[] charArray = new char[message.length * 3];
		int charIndex = 0;
		for (int i = 0; i < message.length; i++) {
			int number = message[i] & 0xff;
			char low = hexdigits[number & 0x0f];
			number >>>= 4;
			char high = hexdigits[number & 0x0f];
			charArray[charIndex++] = high;
			charArray[charIndex++] = low;
			charArray[charIndex++] = ' ';
		}
		return new String(charArray);
	}
	
	protected void writeData(byte[] data) {
		boolean ok = true;
		if (log.isDebugEnabled())
			log.debug("writeData - Sending: " + new String(data));
		
		// This snapshot lets the error handler reinitialise only when the failing source is still
		// the current one, not one already replaced by another thread.
		SerialDataSource ds = m_dataSource;
		
		if (m_outStream == null)
			return;
		
		try {
			OutputStream os = m_outStream;
			// Locking on the stream keeps concurrent writers from interleaving their bytes.
			synchronized (os) {
				if (log.isDebugEnabled())
					log.debug("writeData - writing " + getStringMessage(data));
				os.write(data);
				os.flush();
			}
		} catch (IOException e) {
			log.error("writeData - " + m_owner.getName(), e);
			ok = false;
			boolean current;
			synchronized (m_sync) {
				current = m_dataSource == ds;
			}
			if (current) {
				reinitDatasource();
			}
		} catch (NullPointerException e) {
			// the data source may be reset concurrently; ignore
		}
		// Updated only after a successful write. The watchdog measures idleness from this time.
		if (ok)
			m_lastTimeSent = System.currentTimeMillis();
	}
	
	/**
	 * This method will throw ConnectException if there is a lost connection
	 * detected. 
	 * @param data
	 * @throws ConnectException
	 */
	protected void writeData2(byte[] data) throws ConnectException {
		boolean ok = true;
		if (log.isDebugEnabled())
			log.debug("writeData2 - Sending: " + new String(data));
		
		SerialDataSource ds = m_dataSource;
		
		if (m_outStream == null)
			return;
		
		try {
			OutputStream os = m_outStream;
			synchronized (os) {
				if (log.isDebugEnabled())
					log.debug("writeData2 - writing " + getStringMessage(data));
				os.write(data);
				os.flush();
			}
		} catch (IOException e) {
			log.error("writeData2 - " + m_owner.getName(), e);
			ok = false;
			boolean current;
			synchronized (m_sync) {
				current = m_dataSource == ds;
			}
			if (current) {
				reinitDatasource();
				log.info("writeData2 - throws ConnectException to notify Connection Problem");
				throw new ConnectException("writeData2 - Device Disconnected");
			}
		} catch (NullPointerException e) {
			// the data source may be reset concurrently; ignore
		}
		if (ok)
			m_lastTimeSent = System.currentTimeMillis();
	}
	
	/**
	 * Truncates or zero-pads to newSize, e.g. 10 bytes resized to 7 keeps the first 7.
	 */
	private static byte[] resizeArray(byte[] array, int newSize){
		byte[] result = new byte[newSize];
		System.arraycopy(array, 0, result, 0, (array.length < newSize ? array.length : newSize));
		return result;
	}
	
	/**
	 * Returns null when nothing is available, on an I/O error, or when the source or its stream is
	 * gone. Otherwise it returns everything read in one burst, which can exceed BUFFER_SIZE by up
	 * to one read.
	 */
	protected byte[] readData() {
		SerialDataSource ds = m_dataSource;
		try {
			// The stream is taken from the source on every call, so a reconnect is picked up here.
			m_inStream = m_dataSource.getInputStream();
			InputStream is = m_inStream;
			synchronized (is) {
				if (is.available() <= 0)
					return null; // Nothing incoming...
				
				byte[] result = new byte[m_inStream.available()];

				int currentPos = 0;
				while(true){
					// the number of bytes to read, on the first attempt is the same as m_inStream.available()
					int len = result.length - currentPos;
					// read len bytes
					int read = is.read(result, currentPos, len);
					// if we have read fewer bytes than requested resize the array
					if(read != len) result = resizeArray(result,result.length-len+read);
					// After a short read the array has already been trimmed, e.g. 10 requested and
					// 7 read leaves a 7-byte array with currentPos 7.
					currentPos = result.length;
					// if there are no more bytes available yet, give them time to arrive
					if(is.available() <= 0){
						// One brief pause lets the rest of a response arrive before the burst is
						// treated as complete.
						try {
							// if we don't yet have any more bytes to read ...
							if(is.available() <= 0)
								// if the thread.sleep has been enabled
								if(threadSleepEnabled)
									// put the thread to sleep 
									Thread.sleep(20);
								else
									// otherwise permit the scheduler to reschedule this thread 
									Thread.yield();
						
						} catch (InterruptedException e) {
							break;
						}
					}
					if(result.length > BUFFER_SIZE){
						log.error("readData - Router is flooding; time to reset?  Received " + BUFFER_SIZE + " bytes.");
						// return the data anyway, the application layer can decide if it wants to act or not
						break;
					}else if(is.available() > 0){
						// increase our buffer size by the number of available bytes
						result = resizeArray(result,result.length+is.available());
						continue;
					}else{
						break;
					}
				}
					
				return result;
			}
		} catch (IOException ex) {
			
			log.error("readData", ex);
			
			synchronized(m_sync) {
				if (m_dataSource == ds) {
					reinitDatasource();
				}
			}
			
			return null;
		} catch (NullPointerException ex) {
			/* The data source or its input stream may have been
			 * dropped during this operation.  Simply return null.
			 */
			return null;
		}
	}
	
	/**
	 * Remembers the message as the command awaiting a reply before writing it, so the reply can be
	 * paired with it.
	 */
	public void processMessage(byte[] message) {
		// Send this message and notify the listener when
		// the next word is received
		
		if (log.isDebugEnabled())
			log.debug("processMessage - " + getStringMessage(message));
		
		m_currentMessage = message;
		
		writeData(message);
	}

	/**
	 * This method differs from processMessage() by possibly throwing ConnectException
	 * if a problem is detected with the serial connection to the device.  
	 * @param message
	 * @throws ConnectException
	 */
	public void processMessage2(byte[] message) throws ConnectException {
		// Send this message and notify the listener when
		// the next word is received
		
		if (log.isDebugEnabled())
			log.debug("processMessage2 - " + getStringMessage(message));
		
		m_currentMessage = message;
		
		writeData2(message);
	}

	public void setWaitState(int state) {
		m_queue.setWaitState(state);
	}

	public void setMaxWaitTime(int maxWait) {
		m_queue.setMaxWaitTime(maxWait);
	}

	public void handleSerialSourceData(SerialDataSource source) {
		byte[] data = readData();
		
		if (data != null) {
			synchronized (this) {
				if (log.isDebugEnabled())
					log.debug("handleSerialSourceData - " + getStringMessage(data) + " for command " + getStringMessage(m_currentMessage));
				
				// Cleared before the callback so a later reply or timeout is not paired with the
				// same command. The enclosing lock serialises owner callbacks.
				byte[] savedMessage = m_currentMessage;
				m_currentMessage = null;
				
				m_owner.handleBitstream(data, savedMessage);
			}
		}
	}
	
	/**
	 * Runs every m_standardTimeout ms. If nothing has been sent for more than three timeouts (e.g.
	 * 1000 ms gives 3000 ms), it drops immediate entries and forces READY_TO_SEND. m_lastTimeSent
	 * of 0 means nothing was ever sent, so no log is written.
	 */
	public void handleTimerEvent() {
		long delay = System.currentTimeMillis() - m_lastTimeSent;
		if (delay > m_standardTimeout * 3) {
			boolean isInitialTimeout = (m_lastTimeSent == 0); 
			boolean somethingRemoved = m_queue.clearTemp();
			
			if(!isInitialTimeout){
				if(log.isDebugEnabled()) log.debug("handleTimerEvent - No command sent for " + delay + " ms, set state to READY_TO_SEND. Owner is '" + m_owner.getName() + "'.");
				
				if(somethingRemoved){
					log.warn("handleTimerEvent - No command sent for " + delay + " ms, clearing the queue to prevent overflow and set our wait state to READY_TO_SEND. Owner is '" + m_owner.getName() + "'.");
				}
			}
			this.setWaitState(READY_TO_SEND);

		}
		// Called on every tick, with the pending command or null.
		m_owner.handleTimeout(m_currentMessage);
	}
	
	/**
	 * start the queue worker and the watchdog timer
	 */
	public void start() {
		
		if (log.isDebugEnabled())
			log.debug("start - Starting device for \'"+m_owner.getName()+"\'");
	
		m_queue.start();
		synchronized(m_sync) {
			// First tick after 1 ms, then every m_standardTimeout ms. m_timerTask can be scheduled
			// only once, so start() must not run twice.
			m_timer.schedule(m_timerTask, 1, m_standardTimeout);
		}
	}
	
	/**
	 * stop the worker
	 */
	public void stop() {
		
		log.info("stop - Stopping the device for \'"+m_owner.getName()+"\'");
					
		synchronized(m_sync) {
			// Once cleared, pending reinit tasks return without reconnecting. Cancelling the timer
			// ends both the watchdog and any retries.
			m_running = false;
			m_timer.cancel();
			m_timer = null;
		}
		m_queue.stop();
		if (m_dataSource != null) {
			SerialDataSource ds = m_dataSource;
			m_dataSource = null;
			ds.close();
		}
	}
	
}
