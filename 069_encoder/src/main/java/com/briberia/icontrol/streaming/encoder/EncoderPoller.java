package com.briberia.icontrol.streaming.encoder;

import com.briberia.common.util.FileUtilities;

import org.apache.log4j.Logger;

/**
 * This class polls an encoder's video and audio streams, collects performance information on the JVM's process running
 * this class and the computer hosting the process and makes available the data via accessor methods.  It runs as a separate thread and does no
 * logging unless an unexpected condition is encountered.
 *
 * A native external library called EncoderPoller is required to collect the performance information. This
 * library is loaded when the class is initialized; errors from the initial collection call are logged.
 *
 * This class can be instantiated with any class implementing {@link Encoder} or a null instance. If a null instance is
 * passed to the constructor, only the process and host performance data is updated.
 *
 * The following times in milliseconds define how often this thread collects information...
 *
 *    - {@link #PRIMARY_POLLING_PERIOD_MILLIS}         Frequency of polling
 *    - {@link #BIT_RATE_POLLING_PERIOD_MILLIS}        Frequency to compute bit rates from encoder
 *    - {@link #CPU_MEMORY_POLLING_PERIOD_MILLIS}      Frequency to collect process and host CPU and memory information
 *
 */
public class EncoderPoller implements Runnable {

	private static final Logger log = Logger.getLogger( EncoderPoller.class );

	/** This is how often (in millis) the main thread can wait. All waiting periods must be a multiple of this. */
	private static final int PRIMARY_POLLING_PERIOD_MILLIS = 1000;

	/** Polling period in millis to compute bit rates */
	private static final int BIT_RATE_POLLING_PERIOD_MILLIS = PRIMARY_POLLING_PERIOD_MILLIS * 3;

	/** Polling period in millis to collect process and host CPU and memory information */
	private static final int CPU_MEMORY_POLLING_PERIOD_MILLIS = PRIMARY_POLLING_PERIOD_MILLIS * 2;


	// ============ Static native methods ============
	/** Collects all performance data needed by methods in this class. */
	public static native boolean perfCollectPerformanceData();

	/** Gets percentage of CPU load of this process. */
	public static native double perfGetProcessCpuLoad();

	/** Gets percentage of memory load used by this process. */
	public static native double perfGetProcessMemoryLoad();

	/** Gets percentage of CPU load of the host computer. */
	public static native double perfGetHostCpuLoad();

	/** Gets percentage of memory load used by the host computer. */
	public static native int perfGetHostMemoryLoad();

	/** Gets percentage of virtual memory load used by the host computer. */
	public static native int perfGetHostVirtualMemoryLoad();

	/** Gets the last error message from the native library. */
	public static native String perfGetLastErrorMessage();

	/** Releases all resources in the native library. */
	public static native void perfReleaseResources();
	// ============ End static native methods ============

	/** Thread running this class or null. This is used to handle acting on object variables on this thread only. */
	private volatile Thread pollingThread = null;

	/** Encoder instance passed to constructor. */
	private Encoder encoder;

	/** Bit rate of video stream in kbps. */
	private float videoBitRateKbps;

	/** Bit rate of audio stream in kbps. */
	private float audioBitRateKbps;

	/** Bytes of video stream last received from the encoder. */
	private int videoBytesTransmittedLast = Integer.MAX_VALUE;

	/** Bytes of audio stream last received from the encoder. */
	private int audioBytesTransmittedLast = Integer.MAX_VALUE;

	/** Percentage of this process's CPU load. */
	private int processCpuLoadPercent;

	/** Percentage of this process's memory load. */
	private int processMemoryLoadPercent;

	/** Percentage of the host's CPU load. */
	private int hostCpuLoadPercent;

	/** Percentage of the host's memory load. */
	private int hostMemoryLoadPercent;

	/** True if native library was loaded successfully. */
	private static boolean isNativeLibraryLoaded = false;
	
	/** The name of the dynamic library to use */
	private static final String NATIVE_LIBRARY_NAME = "EncoderPoller";

	/** Number of instances not yet finalized. Guarded by the class lock. */
	private static int liveInstanceCount = 0;

	/**
	 * Class constructor.
	 *
	 * @param encoder The the Encoder instance to poll or null. If null, only data for this host and process are
	 *                updated.
	 */
	public EncoderPoller(final Encoder encoder) {
		synchronized (EncoderPoller.class) {
			liveInstanceCount++;
		}
		this.encoder = encoder;
	}

	/** Gets the calculated video bit rate in kbps. */
	public float videoBitRateKbps() {
		return videoBitRateKbps;
	}

	/** Gets the calculated audio bit rate in kbps. */
	public float audioBitRateKbps() {
		return audioBitRateKbps;
	}

	/** Gets percentage of this process's CPU load. */
	public int processCpuLoadPercent() {
		return processCpuLoadPercent;
	}

	/** Gets percentage of this process's memory load. */
	public int processMemoryLoadPercent() {
		return processMemoryLoadPercent;
	}

	/** Gets percentage of this host computer's CPU load. */
	public int hostCpuLoadPercent() {
		return hostCpuLoadPercent;
	}

	/** Gets percentage of this host computer's memory load. */
	public int hostMemoryLoadPercent() {
		return hostMemoryLoadPercent;
	}

	/** Returns true if the described native library was properly loaded. */
	public static boolean isNativeLibraryLoaded() {
		return isNativeLibraryLoaded;
	}

	/** Starts this instance's polling thread running. */
	public void start() {
		// Stopping first means at most one polling thread is registered; the old thread sees the
		// field no longer points at it and leaves its loop.
		stop();
		pollingThread = new Thread(this, "EncoderPoller");
		pollingThread.start();
	}

	/** Stops this instance's thread. */
	public void stop() {
		// Store the thread in a local variable.
		final Thread doomed = pollingThread;
		// Clearing the field before interrupting is what ends run's loop; the interrupt only cuts
		// the current sleep short.
		pollingThread = null;
		if (doomed != null) {
			// Blocks the caller until the old thread has ended, re-interrupting every 500 ms in
			// case it was between sleeps.
			while (doomed.isAlive()) {
				doomed.interrupt();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) { }
			}
		}
	}

	//--- Thread methods below... ---

	/** Entry point for this thread. */
	public void run() {
		// The loop runs only while this thread is the registered one, so start and stop control it
		// by swapping the field.
		final Thread thisThread = Thread.currentThread();
		int bitRateWaitMillis = 0;
		int cpuMemoryLoadWaitMillis = 0;

		while (pollingThread == thisThread) {

			try {
				// An interrupted sleep adds nothing to either counter, so a stop never triggers an
				// extra collection.
				Thread.sleep(PRIMARY_POLLING_PERIOD_MILLIS);
				bitRateWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
				cpuMemoryLoadWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
			} catch (InterruptedException ignore) {}

			// Get the encoder's bit rates
			if (encoder != null && bitRateWaitMillis >= BIT_RATE_POLLING_PERIOD_MILLIS) {
				// Video...
				final int videoBytesTransmitted = encoder.getVideoBytesTransmitted();
				// The baseline starts at Integer.MAX_VALUE, so the first sample only seeds it. A
				// counter that goes down also skips one period and keeps the previous rate.
				if (videoBytesTransmitted >= videoBytesTransmittedLast) {
					// 'Bit rate' below is in bits per ms with would be equivalent to thousands of bits per second.
					videoBitRateKbps = (videoBytesTransmitted == 0) ? 0 :
								       ((float) videoBytesTransmitted - videoBytesTransmittedLast) * 8 / bitRateWaitMillis;
				}
				// The baseline is updated even when no rate was computed, so the next period
				// measures from this sample.
				videoBytesTransmittedLast = videoBytesTransmitted;

				// Audio...
				final int audioBytesTransmitted = encoder.getAudioBytesTransmitted();
				if (audioBytesTransmitted >= audioBytesTransmittedLast) {
					// 'Bit rate' below is in bits per ms with would be equivalent to thousands of bits per second.
					audioBitRateKbps = (audioBytesTransmitted == 0) ? 0 :
								       ((float) audioBytesTransmitted - audioBytesTransmittedLast) * 8 / bitRateWaitMillis;
				}
				audioBytesTransmittedLast = audioBytesTransmitted;

				bitRateWaitMillis = 0;
			}

			// Get this process's and the host's CPU and memory information
			if (cpuMemoryLoadWaitMillis >= CPU_MEMORY_POLLING_PERIOD_MILLIS && isNativeLibraryLoaded ) {

				// The getters read what this call collected. If it fails, all four values keep
				// their previous readings.
				if (!perfCollectPerformanceData()) {
					log.error("run - perfCollectPerformanceData: " + perfGetLastErrorMessage());
				} else {

					// Process CPU...
					double tryGetValue = perfGetProcessCpuLoad();
					// A negative value signals a native error; the previous percentage is kept.
					// Rounding turns 37.5 into 38.
					if (tryGetValue < 0) {
						log.error("ERROR, perfGetProcessCpuLoad: " + perfGetLastErrorMessage());
					} else {
						processCpuLoadPercent = (int) Math.round(tryGetValue);
					}

					// Process memory...
					tryGetValue = perfGetProcessMemoryLoad();
					if (tryGetValue < 0) {
						log.error("run - perfGetProcessMemoryLoad: " + perfGetLastErrorMessage());
					} else {
						processMemoryLoadPercent = (int) Math.round(tryGetValue);
					}

					// Host CPU...
					tryGetValue = perfGetHostCpuLoad();
					if (tryGetValue < 0) {
						log.error("run - perfGetHostCpuLoad: " + perfGetLastErrorMessage());
					} else {
						hostCpuLoadPercent = (int) Math.round(tryGetValue);
					}

					// Host memory...
					final int virtLoad = perfGetHostMemoryLoad();
					if (virtLoad < 0) {
						log.error("run - perfGetHostMemoryLoad: " + perfGetLastErrorMessage());
					} else {
						hostMemoryLoadPercent = virtLoad;
					 }
				}

				// Reset even after a failed collection, so the next attempt waits another full
				// period.
				cpuMemoryLoadWaitMillis = 0;
			}
		}
		log.info("run - *** main thread done. ***");
	}

	/** Called immediately prior to garbage collection of this instance. */
	protected void finalize() throws Throwable {
		// The native release method is static, so it applies to the library, not just to this
		// instance. It is only called once no other instance remains.
		synchronized (EncoderPoller.class) {
			if (--liveInstanceCount == 0) {
				perfReleaseResources();
			}
		}
		super.finalize();
	}
	
	static {
		try {
			FileUtilities.loadLibrary(NATIVE_LIBRARY_NAME);
			// The flag is set before the first collection, so a failed initial collection still
			// leaves the library counted as loaded.
			isNativeLibraryLoaded = true;
			
			// This first collection is only logged on failure; the polling thread collects again
			// on its own schedule.
			if (!perfCollectPerformanceData()) {
				final String perfCollectOkErrorMessage = 
					"<clinit> - Initial call to 'perfCollectPerformanceData', message: " + perfGetLastErrorMessage();
				log.error(perfCollectOkErrorMessage);
			}
		} catch(final Exception exc) {
			// If loading fails, the flag stays false: run never collects CPU or memory data and
			// those accessors keep returning 0.
			log.error("<clinit> - Failed to load native library \"" + NATIVE_LIBRARY_NAME + '"', exc);
		}
	}
}
