/*
 * Starts one encoder for a single input channel. main parses the options. init reads that
 * channel's config file, builds the encoder and registers it with the shared data provider, and
 * start launches the provider thread, poller, config saver and two watchdog threads. serve then
 * blocks the main thread, polling once a second until the provider signals event 1 or its thread
 * dies. The same object is the JVM shutdown hook, but its run method only raises event 1 and waits
 * on the serving flag, so the stopping itself runs on the serve thread.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.streaming.services.EncoderService;
import com.briberia.icontrol.tools.Log4JHelper;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Runs the encoder for one input channel and serves its data provider until stopped. It is also
 * the shutdown hook: run() signals event 1 and waits while the serve() loop does the actual stopping.
 */
public class StreamingEncoderApp implements Runnable {

	private static final Logger log = Logger.getLogger(StreamingEncoderApp.class);
	
	private Encoder encoder;
	private EncoderService encoderService;
	private EncoderDataProvider dataProvider;
	private Thread dataProviderThread;
	private MemoryWatch memoryWatch;
	private HeartBeat heartBeat;
	/**
	 * Written by the serve thread and polled by the shutdown hook thread, hence volatile.
	 */
	private volatile boolean serving = false;
	
	/**
	 * Grouped settings index held back for a delayed apply; it stays -1 unless the config file
	 * asks for an index above 2.
	 */
	private int initialVideoGroupedSettingsIndex;
	
	public void init(final int inputChannel, final int serverPort, final int maxQuerySessionSeconds, String[] args) 
					throws Exception {
		initialVideoGroupedSettingsIndex =
						(-1);
		log.info("initialVideoGroupedSettingsIndex: " + initialVideoGroupedSettingsIndex);
		final EncoderSettings settings = new EncoderSettings();
		// The file number counts from one: input channel 0 reads encoder_1.cfg from the working
		// directory.
		settings.fromFile(FileUtilities.getWorkingDirectory() +
						"encoder_" + (inputChannel + 1) + ".cfg");
		log.info("settings.videoGroupedSettingsIndex: " + settings.videoGroupedSettingsIndex);
		// start with the first grouped settings and apply the configured ones later, after a delay
		if (settings.videoGroupedSettingsIndex > 2) {
			// Example: a configured index of 5 is kept here and the encoder is built with index 0,
			// then start applies 5 five seconds later; an index from 0 to 2 is used directly and
			// leaves this at -1.
			initialVideoGroupedSettingsIndex = settings.videoGroupedSettingsIndex;
			settings.videoGroupedSettingsIndex = 0;
		}
		log.info("initialVideoGroupedSettingsIndex: " + initialVideoGroupedSettingsIndex);
		settings.inputChannel = inputChannel;
		encoder = new Encoder(settings);
		
		dataProvider = EncoderDataProvider.getInstance();
		dataProvider.configure(maxQuerySessionSeconds, serverPort);
		
		final EncoderConfigModule encoderConfigModule = 
						new EncoderConfigModule(this);
		encoderConfigModule.setEncoder(encoder);
		encoderConfigModule.register(dataProvider);
		encoderConfigModule.initialize(null);
		
		memoryWatch = new MemoryWatch(this);
		heartBeat = new HeartBeat();
		
		// The encoder service is created after start, so the provider, poller and watchdog threads
		// are already running when it receives the encoder.
		start();
		encoderService = new EncoderService(
						encoder, args);
	}
	
	public void start() throws IOException {
		dataProviderThread = dataProvider.start();
		encoder.startPoller();
		encoder.startConfigSaver();
		memoryWatch.start();
		heartBeat.start();
		// With a held index the encoder is not started here directly; a separate thread waits five
		// seconds, ignoring interrupts, then applies that index.
		if (initialVideoGroupedSettingsIndex > 0) {
			new Thread() {
				public void run() {
					try { Thread.sleep(5000L); } catch (InterruptedException ie) {	}
					log.info("Delayed setting of initial video grouped settings: " + initialVideoGroupedSettingsIndex);
					encoder.setVideoGroupedSettings(initialVideoGroupedSettingsIndex);
				}
			}.start();
		}
		else {
			encoder.start();
		}
	}

	/**
	 * Stops the parts in order: the data provider first, waiting for its thread to die, then the
	 * heartbeat, the memory watch and the encoder, which is stopped before it is closed. Called
	 * from serve on event 1 and from the memory watch thread.
	 */
	public void stop() {
		try {
			dataProvider.stop();
			// Polls once a second with no time limit; any exception ends the wait and the rest of
			// the shutdown still runs.
			while (dataProviderThread.isAlive()) {
				Thread.sleep(1000L);
			}
		} catch (Exception e) {}
		log.info("DataProvider stopped.");
		System.err.println("DataProvider stopped.");
		
		if (heartBeat != null) {
			heartBeat.stop();
		}
		
		if (memoryWatch != null) {
			memoryWatch.stop();
			System.err.println("MemoryWatch stopped.");
		}
		
		if (encoder != null) {
			encoder.stop();
			System.err.println("Encoder stopped.");
			encoder.close();
			System.err.println("Encoder closed.");
		}
	}

	
	public void serve() {
		serving = true;
		log.info("serve - [[Ready]]");
		while (true) {
			try { 
				Thread.sleep(1000L); 
			} catch (Exception e) {}
			
			final int dpEvent = dataProvider.getSignaledEvent(); 
			// Event 1 is what run raises from the shutdown hook; serving is cleared in finally so
			// that the hook stops waiting even if stop throws.
			if (dpEvent == 1) {
				System.out.println("Stop app");
				try {
					stop();
				} finally {
					serving = false;
				}
				return;
			}
			
			dataProvider.checkExpiredSessions();

			// If the provider thread dies by itself, the loop ends without calling stop.
			if (!(dataProviderThread != null && dataProviderThread.isAlive())) {
				break;
			}
		}
		serving = false;
	}
	
	/**
	 * Runs on the hook thread registered in main. If serve is not running, serving is already
	 * false and the hook returns at once.
	 */
	public void run() {
		System.err.println("[[Shutdown hook invoked]]");
		dataProvider.signalEvent(1);
		while (serving) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ie) {
			}
		}
		System.err.println("[[Shutdown hook done]]");
	}
	
	
	public static void DumpThreads() {
	}
	
	/**
	 * Prints the optional error and the help text, then exits with status 1, so a caller never
	 * continues past it.
	 */
	private static void Usage(String msg) {
		if (msg != null) {
			System.out.println("");
			System.out.println(msg);
		}
		
		System.out.println("");
		System.out.println("Usage:");
		System.out.println("");
		String usage = 
						"java StreamingEncoderApp [-c input_channel] " +
						" [-p base_port_number]\n" +
						"                         [-t max_query_time] [-h] \n\n" +
						"  where \n" +
						"\n" +
						"  input_channel    input channel number (1-4), default is 1, \n" +
						"  base_port_number IP base port number, this server will use \n" +
						"                   port (base_port_number + input_channel - 1), \n" +
						"                   default base port number is: " +
						1191 + ", \n" +
						"  max_query_time   maximum time allowed for a query session, in seconds, \n" +
						"\n" +
						"  -h               provides this help";
		System.out.println(usage);
		System.exit(1);
	}
	
	public static void main(String[] args) {
		Log4JHelper.configureEx();
		
		final String methodName = "main";

		int baseServerPort = 1191;
		int inputChannel = 0;
		int maxQuerySessionSeconds = 90;
		
		// Unknown arguments are skipped; each recognised flag takes the next argument as its
		// value.
		for (int i = 0; i < args.length; i++ ) {
			if (args[i].equals("-c")) {
				boolean ok = true;
				try {
					i += 1;
					// The channel is given counting from one and stored counting from zero, so -c
					// 1 to -c 4 map to 0 to 3.
					inputChannel = Integer.parseInt(args[i]) - 1;
					ok = (0 <= inputChannel && inputChannel <= 3);
				} catch (NumberFormatException nfe) {
					ok = false;
				}
				if (! ok) {
					Usage("Error: bad input channel '" + args[i] +
								"'.");	
				}
			} 
			else if (args[i].equals("-be_port")) {
				boolean ok = true;
				try {
					i += 1;
					baseServerPort = Integer.parseInt(args[i]);
					// The upper bound 65532 leaves room to add a channel offset of up to 3 without
					// passing 65535.
					ok = (0 < baseServerPort && baseServerPort <= 65532);
				} catch (NumberFormatException nfe) {
					ok = false;
				}
				if (! ok) {
					Usage("Error: bad base server port '" + args[i] +
								"'.");	
				}
			} 
			else if (args[i].equals("-t")) {
				boolean ok = true;
				try {
					i += 1;
					maxQuerySessionSeconds = Integer.parseInt(args[i]);
					ok = (0 <= maxQuerySessionSeconds && maxQuerySessionSeconds <= 180);
				} catch (NumberFormatException nfe) {
					ok = false;
				}
				if (! ok) {
					Usage("Error: bad maximum query session time '" + args[i] +
								"'.");	
				}
			} 
		}

		// Example: base 1191 with -c 3 gives inputChannel 2 and port 1193.
		final int serverPort = baseServerPort + inputChannel;
		
		final StreamingEncoderApp app = new StreamingEncoderApp();
		Runtime.getRuntime().addShutdownHook(
						new Thread(app));

		try {
			app.init(inputChannel, serverPort, maxQuerySessionSeconds, args);
			
			log.info(
							methodName + " - Encoder, input channel '" + 
							(inputChannel + 1) + "', listening on port '" +
							serverPort + "',");
						
			app.serve();
		} catch (Exception e) {
			log.fatal(methodName, e);
			System.exit(1);
		}
	}


//	======================================================================================
// HeartBeat

	
	class HeartBeat implements Runnable {
 
		/**
		 * The heartbeat logs one line every 300000 ms, which is five minutes.
		 */
		private static final long HEART_BEAT_PERIOD_MILLIS = 5L * 60L * 1000L;

		private volatile Thread heartBeatThread;
		
		public Thread start() {
			// Stopping any earlier thread first keeps at most one heartbeat thread alive.
			stop();
			heartBeatThread = new Thread(this);
			heartBeatThread.start();
			return heartBeatThread;
		}
		
		public void stop() {
			Thread doomed = heartBeatThread;
			// Clearing the field is what ends run's loop; the interrupt only cuts the sleep short,
			// and it is repeated every half second until the thread has exited.
			heartBeatThread = null;
			if (doomed != null) {
				while (doomed.isAlive()) {
					doomed.interrupt();
					try {
						Thread.sleep(500L);
					} catch (InterruptedException ie) {
					}
				}
			}
		}

		public void run() {
			Thread thisThread = Thread.currentThread();
			while (heartBeatThread == thisThread) {
				try {
					log.info("Heart Beat (every " + HEART_BEAT_PERIOD_MILLIS +
													" milli-seconds).");
					Thread.sleep(HEART_BEAT_PERIOD_MILLIS);
				} catch (InterruptedException ie) {
				}
			}
			
			log.info("*** HeartBeat, heartbeat thread done. ***");
			System.err.println("*** HeartBeat, heartbeat thread done. ***");
			
		}
	}


//	======================================================================================
// MemoryWatch

	class MemoryWatch implements Runnable {
		
		private static final int VIRTUAL_MEMORY_LOAD_LIMIT = 80; // [%] 
		private static final long MEMORY_WATCH_PERIOD_MILLIS = 5L * 60L * 1000L;
		
		private static final int LOAD_DELTA_LOG = 5; // [%] 

		private volatile Thread watchThread = null;
		private StreamingEncoderApp app;
		private boolean virtualMemoryLimitReached = false;
		
		/**
		 * -1 means nothing has been logged yet, so the first reading is always logged.
		 */
		private int lastLoggedLoad = -1;
		
		public MemoryWatch(StreamingEncoderApp app) {
			this.app = app;
		}
		
		public Thread start() {
			watchThread = new Thread(this);
			watchThread.setDaemon(true);
			watchThread.start();
			return watchThread;
		}
		
		public void stop() {
			Thread doomed = watchThread;
			watchThread = null;
			// The current-thread check is needed because run calls app.stop, which calls this
			// method from the watch thread itself; waiting for its own thread to die would never
			// end.
			if (doomed != null && doomed != Thread.currentThread()) {
				while (doomed.isAlive()) {
					doomed.interrupt();
					try {
						Thread.sleep(500L);
					} catch (InterruptedException ie) {
					}
				}
			}
		}

		public void run() {
			Thread thisThread = Thread.currentThread();
			while (watchThread == thisThread && ! virtualMemoryLimitReached) {
				try {
					Thread.sleep(MEMORY_WATCH_PERIOD_MILLIS);
					// Readings are taken only when the native library is loaded; otherwise the
					// loop just sleeps again.
					if (EncoderPoller.isNativeLibraryLoaded()) {
						final int load = EncoderPoller.perfGetHostVirtualMemoryLoad();
						// Logs only on a change of more than five points: after logging 60, a load
						// of 64 is not logged but 66 is.
						if (lastLoggedLoad < 0 ||
										Math.abs(lastLoggedLoad - load) > LOAD_DELTA_LOG) {
							log.info("Host virtual memory load: " + load + "%.");
							lastLoggedLoad = load;
						}
						virtualMemoryLimitReached = load > VIRTUAL_MEMORY_LOAD_LIMIT;
					}
				} catch (InterruptedException ie) {
				}
			}

			if (virtualMemoryLimitReached) {
				log.fatal("Virtual memory load limit (" + VIRTUAL_MEMORY_LOAD_LIMIT + "%) reached," +
								" killing Encoder.");
				// The whole app stop runs on this watch thread once a load above 80 percent has
				// ended the loop.
				app.stop();
			}

			log.info("*** MemoryWatch, watch thread done. ***");
			System.err.println("*** MemoryWatch, watch thread done. ***");
			
		}
	}

}
