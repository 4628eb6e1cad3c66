/*
 * Receives raw frames through setData, checks each frame's length, status byte, sync byte and
 * format byte, and copies its transport-stream part into a buffer led by 32 zero bytes for an
 * IrdTSDemux built on a video queue and an audio queue. Two pacing threads drain those queues on a
 * microsecond schedule and push each buffer's data into a ThumbnailMediaControl, with video pacing
 * corrected against the audio thread's media time. Watchdog threads compare activity counters, and
 * only the video one can force a resync. A millisecond timer reports data absence after one second
 * of silence and, with the restart patch on, asks the parent to run a streaming patch every 10
 * seconds until data return. init must run before setStreamEnabled(true), because the threads read
 * data.token.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.tools.MTDensiteInitData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.StreamTimeStampCalculator;
import com.briberia.streaming.tools.media.IrdTSDemux;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;

import javax.media.Buffer;

import org.apache.log4j.Logger;

public class IRDRawDataStream implements MillisCountTimerClient {
	private static Logger log = Logger.getLogger(IRDRawDataStream.class);
	/**
	 * Enabling debug on this named logger is the switch that lets the master watchdog dump the
	 * stream once inactivity reaches 60 seconds.
	 */
	private static Logger activateTSDump = Logger.getLogger("com.briberia.icontrol.densite.services.IRDRawDataStream.activateTSDump");
	/**
	 * Milliseconds for timer slot 1; 10000 / 1000 gives the "10 seconds" printed in the restart
	 * reason.
	 */
	static final int STREAMING_RESTART_TIMEOUT = 10000;

	private ParentClass service;

	private String videoToken;
	private String audioToken;

	private ThumbnailMediaControl vidMediaControl = new ThumbnailMediaControl(2);
	private ThumbnailMediaControl audMediaControl = new ThumbnailMediaControl(3);

	/**
	 * While true, setData drops every incoming frame; it covers thread creation in
	 * setStreamEnabled and the asynchronous media-control restart.
	 */
	private boolean streamRestarting = false;
	private IrdTSDemux irdDemux;
	private MTQueue vidQueue;
	private MTQueue audQueue;

	private H264QueueThread vidThread;
	private AudioQueueThread audThread;
	private static int MAX_WAIT_DELAY_IN_SEC = 30;
	/**
	 * 30 * 1000 = 30000 ms, the cap for refill waits, schedule sleeps and queue reads in both
	 * pacing threads.
	 */
	private static int MAX_WAIT_DELAY_IN_MSEC = MAX_WAIT_DELAY_IN_SEC * 1000;

	private WatchDogThread watchDogVideo;
	private WatchDogThread watchDogAudio;
	/**
	 * Watchdogs check every 15 seconds and add 15 to the inactivity total per idle check, so a
	 * dump needs 4 idle checks (60 s) and a restart needs 20 (300 s).
	 */
	private static int WATCHDOG_DELAY_IN_SEC = 15;
	private static int WATCHDOG_DELAY_DUMP_TS = 60;
	private static int WATCHDOG_DELAY_RESTRART = 300;

	/**
	 * A valid frame is 3008 + 12 = 3020 bytes; only the first 3008 are demuxed, and the status
	 * (3010) and format (3016) indexes fall in the 12 trailing bytes.
	 */
	private static final int LEN_TS = 3008;
	/**
	 * Frames with an unchanged format that are dropped after each format change before demuxing
	 * resumes.
	 */
	private static int MAX_STABLE_FORMAT = 3;
	private static final int STATUS_BYTE_IDX = 3010;
	private static final int FORMAT_BYTE_IDX = 3016;
	/**
	 * 32 leading bytes stay zero and the 3008 TS bytes follow, 3040 bytes in all.
	 */
	private byte[] tsbytes = new byte[32 + LEN_TS];

	private StreamTimeStampCalculator tsCalculator = new StreamTimeStampCalculator();
	private MTDensiteInitData data;
	/**
	 * Starts at -1 so the first valid frame always counts as a format change and triggers
	 * restart().
	 */
	private int currentFormat = -1;
	private int currentFormatCounter = 0;
	/**
	 * 71 is 0x47, the MPEG transport stream sync byte expected at offset 0 of each frame.
	 */
	private static final int TS_SYNC_BYTE = 71;
	private static final int STREAMING_RESTART_STATE_IDLE = 0;
	private static final int STREAMING_RESTART_STATE_RUNNING = 1;
	private static final int STREAMING_RESTART_STATE_SYNC_BYTE_LOST = 3;
	private static final int STREAMING_RESTART_STATE_ERROR_RECEIVED = 4;
	private static final int STREAMING_RESTART_STATE_RESTARTING = 5;
	/**
	 * States are compared numerically in processStreamingStateMachine, so a higher value counts as
	 * an escalation.
	 */
	private int streamingState = STREAMING_RESTART_STATE_IDLE;
	private int pidLostCounterSync = 0;
	private boolean rawDataPresent;
	private static boolean isRestartPatchActive;

	static {

		// Restart patch is enabled unless the system property says otherwise
		isRestartPatchActive = true;
		// Only the value 1 keeps the patch active; any other integer disables it, and an
		// unparsable value is logged and leaves it enabled.
		String tmp = System.getProperty("icontrol.service.ird38x1.streaming.restart") ;
		if (tmp != null ) {
			try {
				isRestartPatchActive = Integer.parseInt(tmp) == 1;
			}
			catch (Exception e) {
				log.error("Exception parsing property: icontrol.service.ird38x1.streaming.restart="+tmp );
			}
		}

		log.info("+++++++++++++ RestartStreamingFixActive " + isRestartPatchActive);

	}

	/**
	 * The watchdog only compares successive values of this counter, so any change between two
	 * checks counts as activity.
	 */
	interface WatchDogAccess {
		public long getActivityCount();
	}

	/**
	 * Callbacks into the owning service, used for data presence reports, logging identity and the
	 * streaming restart patch.
	 */
	public interface ParentClass {
		void rawDataAbsent();
		void rawDataPresent();
		String getLongID();
		void executeStreamingPatch(String info);
	}


	/**
	 * Polls one pacing thread's activity counter; the master (video) watchdog may also dump the
	 * stream and trigger resync.
	 */
	class WatchDogThread extends Thread {
		private String watchName;
		private int watchDelayInSec;
		private WatchDogAccess watch;
		private boolean isMasterStream = false;
		private boolean continueToWatch = true;
		/**
		 * Starts at -1 so the first check never matches a pacing counter, which starts at 0.
		 */
		private long activityCount = -1;
		private int inactivityDelay = 0;
		private boolean isDumpingTS = false;


		private final int START_DELAY_IN_SEC = 60;



		/**
		 * The thread takes the token as its name; name is only used in log lines.
		 */
		WatchDogThread(String name, String token, int delayInSec, WatchDogAccess activityToWatch, boolean isMaster) {
			super(token);
			this.watchName = name;
			this.watchDelayInSec = delayInSec;
			this.watch = activityToWatch;
			this.isMasterStream = isMaster;
		}

		public void stopIt() {
			continueToWatch = false;
		}

		/**
		 * Sleeps 60 s before the first check; an interrupt there skips the loop entirely, while an
		 * interrupt later still runs one last check before leaving.
		 */
		public void run() {
			if (activateTSDump.isDebugEnabled()) {
				log.warn("WATCH DOG: " +watchName+ ", STARTING... TS DUMP ACTIVATED" );
			} else {
				log.warn("WATCH DOG: " +watchName+ ", STARTING... NO TS DUMP" );
			}
			try {
				this.sleep(START_DELAY_IN_SEC * 1000);
			} catch (InterruptedException ex) {
				log.warn("WATCH DOG: **** INACTIVITY DETECTED ON START **** -> "+watchName+", delay = "+START_DELAY_IN_SEC+" seconds");
				continueToWatch = false;
			}
			while (continueToWatch) {
				try {
					this.sleep(watchDelayInSec * 1000);
				} catch (InterruptedException ex) {
					continueToWatch = false;
				}

				long nextCount = watch.getActivityCount();
				if (nextCount == activityCount) {
					log.warn("WATCH DOG: **** INACTIVITY DETECTED **** -> "+watchName+", delay = "+watchDelayInSec+" seconds");
					inactivityDelay += watchDelayInSec;
					if (isMasterStream) {
						if ((inactivityDelay >= WATCHDOG_DELAY_DUMP_TS) && (!isDumpingTS) && (activateTSDump.isDebugEnabled()))
						{
							isDumpingTS = true;
							// The file id is the last 17 characters of the token, so the token
							// must be at least 17 characters long when a dump starts.
							int tokenSize = data.token.length();
							String fileID = data.token.substring(tokenSize - 17, tokenSize);
							log.warn("WATCH DOG: **** DUMPING STREAM **** -> "+fileID);
							irdDemux.dumpTS("/usr/local/iControl/bin/log/", fileID);
						}
						// After resync this watchdog has been stopped and replaced by a new one,
						// so the loop is ended explicitly as well.
						if (inactivityDelay >= WATCHDOG_DELAY_RESTRART) {
							log.warn("WATCH DOG: **** RESTARTING STREAM ****");
							resync();
							continueToWatch = false;
						}
					}
				} else {
					// Any activity clears the accumulated total, so dump and restart need
					// consecutive idle checks.
					inactivityDelay = 0;
				}
				activityCount = nextCount;

			}
			log.warn("WATCH DOG: " +watchName+ ", LEAVING" );
		}

	}


	/**
	 * Paces audio buffers at a fixed 21333 µs per frame, nudged by queue fill level and by one-off
	 * delays set through SetDelay.
	 */
	class AudioQueueThread extends Thread implements WatchDogAccess {
		private int audPTS;
		private int delayTime;
		volatile boolean running;

		private MediaTime mediaSync = null;
		private MediaTime audMediaTime = new MediaTime();

		long lastTime = 0;
		Object syncObj = new Object();
		Object syncTimeDelay = new Object();
		Object stopObj = new Object();

		int frameCount;

		private long activityCount = 0;

		ThumbnailMediaControl control;
		MTQueue queue;

		AudioQueueThread( ThumbnailMediaControl control, MTQueue q) {
			super("AudioQueueThread For " + data.token);
			this.control = control;
			queue = q;
		}

		/**
		 * The delay is added once to the microsecond send schedule and then cleared by run.
		 */
		void SetDelay(int time) {
			synchronized(syncTimeDelay) {
				delayTime = time;
			}
		}

		/**
		 * Nulling queue makes the next queue access in run throw; the catch logs it and the while
		 * test on running ends the thread.
		 */
		void stopIt() {
			log.debug("AAC  Queue: stopIt");
			synchronized(stopObj) {
				running = false;
				control = null;
				queue = null;
			}
		}

		void SetMediaSync(MediaTime mediaSync) {
			this.mediaSync = mediaSync;
		}

		MediaTime GetMediaTime() {
			return audMediaTime;
		}

		public long getActivityCount() {
			return activityCount;
		}

		@Override
		public void run() {
			running = true;
			int queueResync = 0;
			// Minimal size of the queue
			int queueSizeMin = 80;
			int deltaWaitToFill = 30;
			long nextTimeToSent = 0;
			int deltaTimeSlice = 15;
			int lastFrameSent = 0;
			int deltaRateTime = 21333;
			int deltaQueueTimeComp = 0;
			int minQueueCompensation = 60;
			int maxQueueCompensation = 100;
			int minDeltaComp = 5;
			int maxDeltaComp = 5;
			boolean queueToFill = true;
			while (running) {
				try {
					// ********************************
					// Refill the queue when under min size
					int queueSize = queue.size();
					// An empty queue (size equals queueResync, 0) or the first pass waits until 80
					// buffers are queued; media time is set to -1 meanwhile, which tells the video
					// thread to skip A/V correction.
					if ((queueToFill) || (queueSize == queueResync)) {
						audMediaTime.setMediaTime(-1, -1);
						log.debug("AAC  Queue: Waiting for refill, size=" + queueSize + ", min=" + queueSizeMin);
						int totalWaitTime = 0;
						while (queueSize < queueSizeMin) {
							synchronized(syncObj) {
								syncObj.wait(deltaWaitToFill);
								totalWaitTime += deltaWaitToFill;
							}
							synchronized(stopObj) {
								if (!running) {
									log.info("AAC  Queue: service has stopped, exiting");
									return;
								}
								queueSize = queue.size();
							}
							// The timeout only logs and restarts the count; waiting continues
							// until the minimum is reached or the thread is stopped.
							if (totalWaitTime > MAX_WAIT_DELAY_IN_MSEC) {
								log.warn("AAC  Queue: TIMEOUT " + MAX_WAIT_DELAY_IN_SEC + " seconds while waiting for refill, queue size = "+queueSize+", min size = "+ queueSizeMin);
								totalWaitTime = 0;
							}
						}
						queueToFill = false;
						nextTimeToSent = 0;
						log.debug("AAC  Queue: Refill done");
					}
					// Schedule arithmetic is in microseconds, so milliseconds are multiplied by
					// 1000.
					long currentTime = System.currentTimeMillis() * 1000;
					if (nextTimeToSent == 0) {
						nextTimeToSent = currentTime;
					}
					// ************************************
					// Synchronize with the next time slice
					if (nextTimeToSent > currentTime) {
						// Sleeps only when more than 15 ms early; a late or nearly due frame is
						// sent at once so the schedule catches up.
						int waitTime = (int)((nextTimeToSent - currentTime)/1000);
						if (waitTime > deltaTimeSlice) {

							// Check for errors
							if (waitTime > MAX_WAIT_DELAY_IN_MSEC) {
								log.warn("AAC  Queue: Sync delay is bigger than " + MAX_WAIT_DELAY_IN_SEC + " seconds");
								waitTime = MAX_WAIT_DELAY_IN_MSEC;
							}
							synchronized(syncObj) {
								log.debug("AAC  Queue: Entering Sleep " + waitTime + " ms");
								syncObj.wait(waitTime);
							}
						}
					}
					// Counted before the blocking queue read, so a thread stuck in queue.get stops
					// advancing the counter the watchdog reads.
					activityCount++;
					if (!running) {
						log.info("AAC  Queue: service has stopped, exiting");
						return;
					}

					// ********************************
					// Send frame to the Media Control

					// Retrieve next buffer from the queue, waiting until one is available
					Buffer nextBuffer = null;
					while (nextBuffer == null) {
						nextBuffer = (Buffer)queue.get(MAX_WAIT_DELAY_IN_MSEC);
						if (nextBuffer == null) {
							log.warn("AAC  Queue: wait delay of " + MAX_WAIT_DELAY_IN_SEC + " seconds has been exceeded for new data...");
						}
					}
					Buffer audBuffer = nextBuffer;

					// The division applies before the cast, so the full timestamp is divided first.
					// Dividing 90 kHz ticks by 90 gives milliseconds, e.g. 900000 becomes 10000.
					audPTS = (int) (audBuffer.getTimeStamp() / 90);
					// Pairs the PTS in milliseconds with the scheduled send time in microseconds;
					// the video thread reads the PTS part.
					audMediaTime.setMediaTime(audPTS, nextTimeToSent);

					control.setData((byte [])audBuffer.getData());

					currentTime = System.currentTimeMillis();
					int deltaTime = (int)(currentTime - lastFrameSent);
					lastFrameSent = (int)currentTime;
					queueSize = queue.size();
					if (log.isDebugEnabled()) {
						log.debug("AAC  Queue is " + queueSize + " Sent delta = " + deltaTime + " Rate Delta = " + tsCalculator.getDelta());
					}

	                // Example: below 60 buffers, 21333 * 5 / 100 = 1066 µs is added per frame so
	                // the queue drains slower; above 100, 1066 µs is subtracted.
	                if( queueSize < minQueueCompensation )
	                {
	                    deltaQueueTimeComp = deltaRateTime * minDeltaComp /100;
	                }
	                else if( queueSize  > maxQueueCompensation)
	                {
	                    deltaQueueTimeComp = -(deltaRateTime * maxDeltaComp /100);
	                }
	                else
	                {
	                    deltaQueueTimeComp = 0;
	                }


	                if( delayTime != 0 )
	                {
	                	nextTimeToSent += (long)delayTime;
	                	synchronized(syncTimeDelay) {
	                		delayTime = 0;
	                	}
	                }
					nextTimeToSent += (deltaRateTime + deltaQueueTimeComp);
				} catch (Exception e) {
					log.debug("AudioQueueThread.run ", e );
				}
			} // while

			// Leaves -1 behind so a video thread still holding this object stops correcting
			// against audio.
			audMediaTime.setMediaTime(-1, -1);

		}
	}


	/**
	 * Paces video buffers by the PTS gap to the next queued buffer, defaulting to 100000 µs, plus
	 * queue compensation and a correction toward the audio media time.
	 */
	class H264QueueThread extends Thread implements WatchDogAccess {
		volatile boolean running;
		private MediaTime mediaSync = null;
		private MediaTime vidMediaTime = new MediaTime();
		private int vidPTS;

		long lastTime = 0;
		int frameCount;

		Object syncObj = new Object();
		Object stopObj = new Object();

		ThumbnailMediaControl control;
		MTQueue queue;

		private long activityCount = 0;

		H264QueueThread(ThumbnailMediaControl control, MTQueue q) {
			super("H264QueueThread For " + data.token);
			this.control = control;
			queue = q;
		}

		void stopIt() {
			log.debug("H264 Queue: stopIt");
			synchronized(stopObj) {
				running = false;
				control = null;
				queue = null;
			}
		}

		void SetMediaSync(MediaTime mediaSync) {
			this.mediaSync = mediaSync;
		}

		MediaTime GetMediaTime() {
			return vidMediaTime;
		}

		public long getActivityCount() {
			return activityCount;
		}

		@Override
		public void run() {

			running = true;
			int nextPTS = -1;
			int queueResync = 0;
			// Refill threshold of 20 buffers; compensation of 20% applies below 10 or above 60
			// queued buffers.
			int queueSizeMin = 20;
			int deltaWaitToFill = 30;
			long nextTimeToSent = 0;
			int deltaTimeSlice = 15;
			int lastFrameSent = 0;
			int assumeRateTime = 100000;
			int deltaRateTime = 100000;
			int deltaQueueTimeComp = 0;
			int minQueueCompensation = 10;
			int maxQueueCompensation = 60;
			int minDeltaComp = 20;
			int maxDeltaComp = 20;

			boolean queueToFill = true;

			while (running) {
				try {
					// *********************************
					// Refill the queue when under min size
					int queueSize = queue.size();
					if ((queueToFill) || (queueSize == queueResync)) {
						vidMediaTime.setMediaTime(-1, -1);
						log.debug("H264 Queue: Waiting for refill, size=" + queueSize + ", min=" + queueSizeMin);
						int totalWaitTime = 0;
						while (queueSize < queueSizeMin) {
							synchronized(syncObj) {
								syncObj.wait(deltaWaitToFill);
								totalWaitTime += deltaWaitToFill;
							}

							synchronized(stopObj) {
								if (!running) {
									log.info("H264 Queue: service has stopped, exiting");
									return;
								}
								queueSize = queue.size();
							}

							if (totalWaitTime > MAX_WAIT_DELAY_IN_MSEC) {
								log.warn("H264 Queue: TIMEOUT " + MAX_WAIT_DELAY_IN_SEC + " seconds while waiting for refill, queue size = " + queueSize + ", min size = " + queueSizeMin);
								totalWaitTime = 0;
							}
						}
						queueToFill = false;
						nextTimeToSent = 0;
						log.debug("H264 Queue: Refill done");
					}

					long usecCurrentTime = System.currentTimeMillis() * 1000;
					if (nextTimeToSent == 0) {
						nextTimeToSent = usecCurrentTime;
					}

					// ***********************************
					// Synchronize with the next time slice
					if (nextTimeToSent > usecCurrentTime) {
						int waitTime = (int)((nextTimeToSent - usecCurrentTime)/1000);
						if (waitTime > deltaTimeSlice) {

							// Check for errors
							if (waitTime > MAX_WAIT_DELAY_IN_MSEC) {
								log.warn("H264 Queue: Sync delay is bigger than " + MAX_WAIT_DELAY_IN_SEC + " seconds");
								waitTime = MAX_WAIT_DELAY_IN_MSEC;
							}
							synchronized(syncObj) {
								log.debug("H264 Queue: Entering Sleep " + waitTime + " ms");
								syncObj.wait(waitTime);
							}
						}
					}
					activityCount++;
					if (!running) {
						log.info("H264 Queue: service has stopped, exiting");
						return;
					}


					// *********************************
					// Send frame to the Media Control

					// Retrieve next buffer from the queue, waiting until one is available
					Buffer nextBuffer = null;
					while (nextBuffer == null) {
						nextBuffer = (Buffer)queue.get(MAX_WAIT_DELAY_IN_MSEC);
						if (nextBuffer == null) {
							log.warn("H264 Queue: wait delay of " + MAX_WAIT_DELAY_IN_SEC + " seconds has been exceeded for new data...");
						}
					}
					Buffer vidBuffer = nextBuffer;
					int lastPTS = vidPTS;
					// PTS in 90 kHz ticks divided by 90 gives milliseconds, comparable with the
					// audio PTS.
					vidPTS = (int) (vidBuffer.getTimeStamp() / 90);
					vidMediaTime.setMediaTime(vidPTS, nextTimeToSent);

					control.setData((byte [])vidBuffer.getData());

					int timeDelay = 0;
					if (mediaSync != null) {
						int audPTS = mediaSync.getMediaTime();
						if (audPTS != -1) {
							// Positive when video is ahead of audio, in milliseconds; stays 0 when
							// audio is refilling or not linked.
							timeDelay = vidPTS - audPTS;
						}
					}

					int syncAVDelay = 0;
					// Example with deltaRateTime 40000 µs: the threshold is 2 * 40000 / 1000 = 80
					// ms, so a lead of 100 ms adds 20000 µs, a lead of 50 ms adds 21, and a lag
					// beyond 21 ms with more than 10 buffers subtracts 20000 µs.
					if (timeDelay > 2*deltaRateTime/1000) {
						syncAVDelay = deltaRateTime/2;
						log.debug("H264 Queue: Slow down Frame");
					} else if (timeDelay > 42) {
						syncAVDelay = 21;
					} else if ((timeDelay < -21) && (queueSize > minQueueCompensation)) {
						syncAVDelay = -deltaRateTime/2;
						log.debug("H264 Queue: Speed up Frame");
					}

					long currentTime = System.currentTimeMillis();
					int deltaTime = (int)(currentTime - lastFrameSent);
					lastFrameSent = (int)currentTime;
					queueSize = queue.size();
					if (log.isDebugEnabled()) {
						log.debug("H264 Queue is " + queueSize + " Sent delta = " + deltaTime + "ms, deltaPTS = " + (vidPTS - lastPTS) + "ms, syncTime = " + timeDelay + "ms, Rate Delta = " + tsCalculator.getDelta());
					}

					if( queueSize < minQueueCompensation )
	                {
						// Example at the default rate: 100000 * 20 / 100 = 20000 µs later when
						// short of buffers, 20000 µs earlier when over 60.
						deltaQueueTimeComp = deltaRateTime * minDeltaComp /100;
	                }
					else if( queueSize > maxQueueCompensation )
	                {
						deltaQueueTimeComp = -(deltaRateTime * maxDeltaComp /100);
	                }
	                else
	                {
						deltaQueueTimeComp = 0;
	                }

					nextPTS = -1;
					// Peeks at the next buffer without removing it; PTS 1000 then 1040 gives (1040
					// - 1000) * 1000 = 40000 µs, and a gap over 200000 µs falls back to 100000. An
					// empty queue keeps the previous rate.
					if (queueSize != 0) {
						vidBuffer = (Buffer)queue.front();
						nextPTS = (int) (vidBuffer.getTimeStamp() / 90);
						deltaRateTime = assumeRateTime;
						if (!((nextPTS == -1) && (vidPTS == -1))) {
							deltaRateTime = (nextPTS - vidPTS) * 1000;
							if (deltaRateTime > 200000) {
								deltaRateTime = assumeRateTime;
							}
						}
					}
					nextTimeToSent += (deltaRateTime + deltaQueueTimeComp + syncAVDelay);

				} catch (Exception e) {
					log.debug("H264QueueThread.run ", e );
				}
			} // while

			vidMediaTime.setMediaTime(-1, -1);
		}
	}


	/**
	 * Registers with the timer using 2, then builds both queues and hands them to the demuxer that
	 * fills them.
	 */
	public IRDRawDataStream(ParentClass service) {
		this.service = service;
		MillisCountTimer.register(this, 2);
		vidQueue = new MTQueue();
		audQueue = new MTQueue();
		irdDemux = new IrdTSDemux(vidQueue, audQueue);
	}

	/**
	 * Sets the RTSP keys to token and token + "_Audio" and publishes matching RTSP URLs built from
	 * the local host address into the given map.
	 */
	public void init(MTDensiteInitData data, Map map) {
		this.data = data;
		this.vidMediaControl.setRtspKey(data.token);
		this.audMediaControl.setRtspKey(data.token + "_Audio");

		try {
			vidMediaControl.setAspectRatio(0.0);
		} catch (Exception ex) {
			log.error("vidMediaControl.setAspectRatio 0", ex);
		}

		try {
			String host = InetAddress.getLocalHost().getHostAddress();
			videoToken = data.token;
			map.put("rtspURL_Thumb", new MTParameter("rtsp://" + host + "/" + videoToken, 1, true, 1));
			audioToken = data.token + "_Audio";
			map.put("rtspURL_Audio", new MTParameter("rtsp://" + host + "/" + audioToken, 1, true, 1));
		} catch (Exception e) {
			log.error("Error creating RTSP tokens.",e);
		}
	}

	/**
	 * Releases everything; both media controls are nulled, so this instance cannot be enabled
	 * again afterwards.
	 */
	public void cleanUp() {
		service = null;
		MillisCountTimer.unregister(this);
		if (vidMediaControl != null) {
			try {
				vidMediaControl.setStarted(false);
			} catch (Exception ex) {
				log.error("stopCommand",ex);
			}
			vidMediaControl = null;
		}
		if (vidThread != null) {
			watchDogVideo.stopIt();
			watchDogVideo = null;
			vidThread.stopIt();
			vidThread = null;
		}
		if (audMediaControl != null) {
			try {
				audMediaControl.setStarted(false);
			} catch (Exception ex) {
				log.error("stopCommand",ex);
			}
			audMediaControl = null;
		}
		if (audThread != null) {
			watchDogAudio.stopIt();
			watchDogAudio = null;
			audThread.stopIt();
			audThread = null;
		}
		if (irdDemux != null) {
			irdDemux.cleanUp();
		}
	}

	/**
	 * Enabling acts only when no video thread exists and disabling only when one does, so repeated
	 * calls in the same direction do nothing.
	 */
	public void setStreamEnabled(boolean enabled) {
		log.debug("IRDRawDataStream.setStreamEnabled("+enabled+") -> Entering...");
		if (enabled && vidThread == null) {
			try {
				// Frames are dropped while threads start; the finally block clears the flag and
				// resets the demuxer even if startup throws.
				streamRestarting = true;

				vidThread = new H264QueueThread(
						vidMediaControl,
						vidQueue);
				vidThread.start();
				String watchNameVideo = "H264 THREAD "+data.token;

				watchDogVideo = new WatchDogThread(watchNameVideo, data.token, WATCHDOG_DELAY_IN_SEC, vidThread, true);
				watchDogVideo.start();
				try {
					vidMediaControl.setStarted(true);
				} catch (Exception ex) {
					log.error("setStreamEnabled.vidMediaControl",ex);
				}

				audThread = new AudioQueueThread(
						audMediaControl,
						audQueue);
				audThread.start();
				String watchNameAudio = "AAC  THREAD "+data.token;
				watchDogAudio = new WatchDogThread(watchNameAudio, data.token, WATCHDOG_DELAY_IN_SEC, audThread, false);
				watchDogAudio.start();
				try {
					audMediaControl.setStarted(true);
				} catch (Exception ex) {
					log.error("setStreamEnabled.audMediaControl",ex);
				}

				// The video thread reads the audio thread's live MediaTime object for A/V
				// correction.
				vidThread.SetMediaSync(audThread.GetMediaTime());

			} catch (Exception ex) {
				log.error("setStreamEnabled",ex);
			} finally {
				streamRestarting = false;
				irdDemux.init();
			}
		} else if (vidThread != null) {
			// Stops the one-second absence timer, resets the restart state machine, which also
			// stops slot 1, and reports absence right away.
			MillisCountTimer.stopCount(this, 0);
			resetRestartStreamingPatch();
			service.rawDataAbsent();
			try {
				if (vidThread != null) {
					vidThread.stopIt();
					watchDogVideo.stopIt();
				}
				try {
					vidMediaControl.setStarted(false);
				} catch (Exception ex) {
					log.error("setStreamEnabled.vidMediaControl",ex);
				}

				if (audThread != null) {
					audThread.stopIt();
					watchDogAudio.stopIt();
				}
				try {
					audMediaControl.setStarted(false);
				} catch (Exception ex) {
					log.error("setStreamEnabled.audMediaControl",ex);
				}
				audThread = null;
			} catch (Exception ex) {
				log.error("setStreamEnabled", ex);
			} finally {
				vidThread = null;
			}
		}
		log.debug("IRDRawDataStream.setStreamEnabled("+enabled+") -> Done!");

	}

	public void setFrameDelay(int delay) {
		tsCalculator.setFrameRate(delay);
	}

	/**
	 * Slot 0 fires after one second without data; slot 1 fires every 10 seconds while data stay
	 * absent and, with the patch on, restarts the stream and rearms itself, since restartStream
	 * stops slot 1.
	 */
	public void timeout(int idx) {
		if ( idx == 0) {
			service.rawDataAbsent();
			rawDataPresent = false;

			//Start the countdown for raw data to be present again...
			MillisCountTimer.startCount(this, 1, STREAMING_RESTART_TIMEOUT );
		} else if (idx == 1 && isRestartPatchActive && !rawDataPresent) {
			restartStream("No raw data for "+(STREAMING_RESTART_TIMEOUT/1000)+" seconds");
			MillisCountTimer.startCount(this, 1, STREAMING_RESTART_TIMEOUT );
		}
	}

	/**
	 * Frames are used only while the video thread runs; each rearms the one-second slot 0, and the
	 * first after an absence stops slot 1.
	 */
	public void setData(byte[] data) {
		if (streamRestarting)
			return;

		if (vidThread != null && vidThread.running) {
			processMPEG(data);

			// clear existing timer and set a new one.
			// the timer will only expire if no data are received over the specified time
			MillisCountTimer.startCount(this, 0, 1000);
			service.rawDataPresent();
			if (! rawDataPresent) {
				rawDataPresent = true;
				MillisCountTimer.stopCount(this, 1 );
			}
		}

	}

	/**
	 * Returns at once; both media controls restart on a pool thread, and only then are frames
	 * accepted again and the demuxer reset.
	 */
	public void restart() {
		streamRestarting = true;
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					vidMediaControl.restart();
				} catch (Exception ex) {
					log.error("processOutputFormat",ex);
				}

				try {
					audMediaControl.restart();
				} catch (Exception ex) {
					log.error("processOutputFormat",ex);
				}
				streamRestarting = false;
				irdDemux.init();
			}

		}, "restartStream");
	}

	/**
	 * Stops both pacing threads and their watchdogs, schedules the asynchronous media-control
	 * restart, then builds new threads and watchdogs.
	 */
	private void resync() {
		log.debug("IRDRawDataStream.resync -> Entering...");
		if (vidThread != null && vidThread.running) {
			streamRestarting = true;
			setStreamEnabled(false);
			restart();
			setStreamEnabled(true);
		}
		log.debug("IRDRawDataStream.resync -> Done!");
	}

	private void processMPEG(byte[] frame) {
		int len = frame.length;
		// Anything but 3020 bytes is rejected and resets the demuxer.
		if (len == 3008 + 12 ) {
			int errorByte = frame[STATUS_BYTE_IDX];
			// A nonzero status byte drops the frame and resets the demuxer before any sync or
			// format checks.
			if (errorByte != 0) {
				log.error(service.getLongID()+" processMPEG.Error Detected " + errorByte);
				irdDemux.init();
				return;
			}

			if (isRestartPatchActive) {
				// Feeds one state per frame: RUNNING when the first byte is the sync byte,
				// SYNC_BYTE_LOST otherwise.
				int newState = -1;
				// Check sync Byte
				if ( frame[0] == TS_SYNC_BYTE )
					newState =  STREAMING_RESTART_STATE_RUNNING;
				else
					newState =  STREAMING_RESTART_STATE_SYNC_BYTE_LOST;
				processStreamingStateMachine(newState, null);
			}

			int format = frame[FORMAT_BYTE_IDX];
			// Example: format -1 then 5 restarts the controls and drops the frame, the next 3
			// frames with format 5 raise the counter to 3 and are dropped, and the 4th onward is
			// demuxed.
			if (currentFormat != format) {
				log.debug("processMPEG. Format Changed from " + currentFormat + " to " + format);
				currentFormat = format;
				currentFormatCounter = 0;
				restart();
				return;
			} else {
				if (currentFormatCounter < MAX_STABLE_FORMAT) {
					currentFormatCounter++;
					return;
				}
			}

			// Zero out the array
			Arrays.fill(tsbytes, (byte)0);

			// Copy Raw TS bytes into an array prefixed with 32 bytes.
			System.arraycopy(frame, 0, tsbytes, 32, LEN_TS);

			// Process MPEG stream
			irdDemux.IrdTSParserDemux(tsbytes);
		} else {
			log.error("processMPEG.Error Detected : Frame truncated at "+ len);
			irdDemux.init();
			return;
		}

	}

	/**
	 * Returns to IDLE, clears the loss count and stops timer slot 1.
	 */
	private void resetRestartStreamingPatch() {
		streamingState  = STREAMING_RESTART_STATE_IDLE;
		pidLostCounterSync = 0;
		MillisCountTimer.stopCount(this, 1 );
	}

	/**
	 * Trace: IDLE to RUNNING, then a lost sync byte escalates to SYNC_BYTE_LOST with count 1; four
	 * more consecutive losses reach 5 and restart the stream, while any RUNNING frame in between
	 * drops back and clears the count. ERROR_RECEIVED restarts only when extra is non-null.
	 */
	private void processStreamingStateMachine(int newState, Object extra) {
		if ( ! isRestartPatchActive)
			return;

		if ( newState > streamingState)  {
			streamingState = newState;
			if ( streamingState == STREAMING_RESTART_STATE_ERROR_RECEIVED) {
				if ( extra != null) {
					restartStream("Error Received " + extra.toString());
				}
			} else if ( streamingState == STREAMING_RESTART_STATE_SYNC_BYTE_LOST ) {
				pidLostCounterSync +=1;
			}
		} else if ( newState == streamingState && newState == STREAMING_RESTART_STATE_SYNC_BYTE_LOST ){
			pidLostCounterSync +=1;
			if (pidLostCounterSync >= 5) {
				restartStream("Sync Byte Lost " + pidLostCounterSync + " consecutive times");
			}
		} else {
			streamingState = newState;
			pidLostCounterSync = 0;
		}
	}

	/**
	 * The info line is written only when debug is enabled. Resetting before and after the parent's
	 * patch makes it start from IDLE and discards any state changes made during it.
	 */
	private void restartStream(String reason) {
		if ( log.isDebugEnabled() ) {
			log.info("restartStream " + (data != null ? data.token : " ") + " " +reason);
		}
		processStreamingStateMachine(STREAMING_RESTART_STATE_RESTARTING, null);
		resetRestartStreamingPatch();
		service.executeStreamingPatch(reason);
		resetRestartStreamingPatch();

	}

	/**
	 * Runs the restart path with the reason "Test" regardless of stream state.
	 */
	public void testRestart() {
		restartStream("Test");
	}

}
