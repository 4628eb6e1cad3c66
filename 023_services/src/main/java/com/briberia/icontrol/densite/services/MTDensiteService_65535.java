/*
 * Monitors one frame controller. It decodes frame status and CPU load messages into named
 * parameters, sends changes to connected clients and raises health alarms. Startup runs in order:
 * doExtraInit waits for the controller firmware version, parses it, builds the lookup entries and
 * creates the alarms. After that, joinJiniCommunity marks the service ready and replays any stored
 * frame status. update routes each incoming message by upcode and initializes the alarm handler
 * once the needed messages have arrived. Changes collect in the inherited ServiceStateTable, are
 * merged into all_parameters, sent with notifyProxyListeners and cleared, so clients receive only
 * differences while all_parameters keeps the full state.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Densite frame controller service.
 */
public class MTDensiteService_65535 extends MTDensiteService implements MTDensiteFrameInterface,
		MillisCountTimerClient {
	private static final long serialVersionUID = -5653406893063696132L;

	/**
	 * One-element array holding the poll command that getNextMessages returns; it is filled once
	 * in the static block and shared by every instance.
	 */
	private static MTDensiteCommand[] GET_MAIN_LOOP_TIME = new MTDensiteCommand[1];

	private static Logger log = Logger.getLogger(MTDensiteService_65535.class);

	/** All parameters of this service ***/
	private HashMap all_parameters = new HashMap(60);

	/** 0 - Fan1Status, 1 - Fan2Status, 2 - FanPs1Status, 3 - FanPs2Status, 4 - Ps1Type, 5 - Ps2Type, 6 - GPI, 7 - Ps1Status, 8 - Ps2Status, 9 - LedColor, **/
	int[] values = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/** Log alarm ID's ***/
	private OverallStatusSupportedAlarm logID_PS1;

	private OverallStatusSupportedAlarm logID_PS2;

	private OverallStatusSupportedAlarm logID_PS1_Fan;

	private OverallStatusSupportedAlarm logID_PS2_Fan;

	private OverallStatusSupportedAlarm logID_FrameFan1;

	private OverallStatusSupportedAlarm logID_FrameFan2;

	private OverallStatusSupportedAlarm logID_CPU_Status;

	/**
	 * Last power supply alarm state that was sent; -10 differs from every computed state (0, 1,
	 * 2), so the first frame status always dispatches.
	 */
	private int logID_PS1_S = -10;

	private int logID_PS2_S = -10;

	/**
	 * Last supply fan alarm state that was sent; the computed values are 0, 1 or -2, so -10 forces
	 * a dispatch on the first frame status.
	 */
	private int logID_PS1_Fan_S = -10;

	private int logID_PS2_Fan_S = -10;

	/**
	 * Time of the last pass through checkWait; it starts at 0, so the first call returns without
	 * waiting.
	 */
	private long lastTime;

	/**
	 * Lock and monitor for the pacing wait; setParameter notifies it so a changed sampling rate
	 * ends the current wait at once.
	 */
	private Object syncObject = new Object();

	/**
	 * Cleared by stopService; it stops the firmware-version wait loop and blocks further
	 * readyToSend calls.
	 */
	private boolean running = true;

	/** For use in subclasses -for putting version info ***/
	protected int majorVersion = -1;

	protected int middleVersion = -1;

	protected int minorVersion = -1;

	/**
	 * Running total of bytes added by updateBitRate, published as dbitCountTotal by
	 * getServiceDataObject.
	 */
	private long byteCount = 0;

	/**
	 * Last reported message count; -1 makes the first CPU load message always publish dMsgPerSec.
	 */
	private int nbMessages = -1;

	/**
	 * Current CPU status (0, 1 or 2, used as an index into IntegerParams); -1 means none computed
	 * yet, which forces an alarm dispatch the first time.
	 */
	private int cpuStatus_val = -1;

	/**
	 * Milliseconds between CPU load polls; the default of 5000 matches slider value 4, because
	 * setParameter maps value x to (x + 1) * 1000.
	 */
	private int mainLoopDelay = 5000;

	/**
	 * Computed once at construction as 25000 and not updated when setParameter changes
	 * mainLoopDelay; getNextMessages uses it for the timer count.
	 */
	private int mainLoopDelayX2 = mainLoopDelay * 5;

	/**
	 * Threshold slider value stored as an offset above MIN_THRESHOLD, so the default 60 means an
	 * alarm level of 80 percent.
	 */
	private int cpu_averageThreshold;

	/**
	 * Threshold in the same units as the CPU samples: (offset + 20) * 1,000,000, so 60 gives
	 * 80,000,000.
	 */
	private int cpu_averageThreshold_ns;

	/**
	 * Latest capped CPU average in sample units; -1 until the first CPU load message, which is why
	 * joinJiniCommunity skips checkThreshold while it is -1.
	 */
	private int cpu_averageUse = -1;

	/**
	 * Ring buffer of the last 100 CPU samples; the constructor fills it with -1.
	 */
	private int[] cpuUseSamples = new int[100];

	/**
	 * Slot that the next sample will be written to; it wraps from 99 back to 0.
	 */
	private int circularIndex;

	/**
	 * Highest average seen so far; it only grows, and a new peak is published as dCPUPeakUse.
	 */
	private int peakUse;

	/**
	 * Set by joinJiniCommunity; until then frame status messages are stored but not decoded, and
	 * threshold checks do nothing.
	 */
	private boolean serviceReady;

	/**
	 * Lowest firmware major version for which the CPU polling timer is started and setParameter
	 * triggers a send.
	 */
	private static int VERSION_CPU_GET = 3;

	/**
	 * Last 0x003d frame status message, kept so joinJiniCommunity can replay it if it arrived
	 * before the service was ready.
	 */
	private MTDensiteCommand command_3d;

	/**
	 * Last published instantaneous load in whole percent; a dCPUImmediate update is sent only when
	 * this changes.
	 */
	private int cpuImmediate = -1;

	/**
	 * Becomes true once slot 99 has been written; from then on the average divides by 100 instead
	 * of by circularIndex.
	 */
	private boolean samplesCompleted = false;

	/**
	 * Set once a frame status has been decoded; update requires it before initializing the alarm
	 * handler.
	 */
	private boolean frameStatusReady;

	/**
	 * Set once a CPU load message has been decoded; firmware with major version 3 or higher also
	 * needs it before alarm handler initialization.
	 */
	private boolean cpuLoadReady;

	/**
	 * Number of sample units in one percent, so 100 percent is 100,000,000.
	 */
	static final double ONE_PERCENT_NS = 1000000;

	/**
	 * Margin below the threshold in which checkThreshold reports status 1 instead of 0.
	 */
	static final double TEN_PERCENT_NS = ONE_PERCENT_NS * 10;

	static final int MAX_THRESHOLD = 100;

	static final int MIN_THRESHOLD = 20;

	static {
		// The message bytes repeat the upcode 0x1006 as its high byte followed by its low byte.
		GET_MAIN_LOOP_TIME[0] = new MTDensiteCommand();
		GET_MAIN_LOOP_TIME[0].message = new byte[] { (byte) 0x10, (byte) 0x06 };
		GET_MAIN_LOOP_TIME[0].upcode = 0x1006;
		GET_MAIN_LOOP_TIME[0].commandType = (byte) 0x0a;
	}

	/**
	 * Marks every sample slot as unused and derives the threshold in sample units from the default
	 * offset: (20 + 60) * 1,000,000 = 80,000,000. It then builds the parameter descriptors.
	 */
	public MTDensiteService_65535() throws RemoteException {
		createServiceAlarmHandler();
		MillisCountTimer.register(this, 1);
		for (int i = 0; i < cpuUseSamples.length; i++)
			cpuUseSamples[i] = -1;
		cpu_averageThreshold = 60;
		cpu_averageThreshold_ns = (int) ((MIN_THRESHOLD + cpu_averageThreshold) * ONE_PERCENT_NS);

		initAllParameters();		
	}

	/**
	 * Polls the controller version once a second until it is non-null, and returns early without
	 * building entries or alarms if stopService runs meanwhile. parseVersion depends on
	 * data.firmware_version being set by this loop.
	 */
	protected void doExtraInit() {
		MTDensiteFrame df = (MTDensiteFrame) data.extra;
		if (df != null) {
			while ((data.firmware_version = df.getControllerVersion()) == null) {
				try {
					Thread.sleep(1000);
					if (!running)
						return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		parseVersion();
		OverallAlarm ovAlarm = null;
		try {
			// If the overall status URI cannot be built, ovAlarm stays null and the entry list
			// below is built without it.
			URI uri = new URI("health://" + df.getAppServerInetAddress() + "/densite/"
					+ df.getFrameName() + "/dOverallStatus");
			ovAlarm = new OverallAlarm(uri);
		} catch (URISyntaxException ex) {
			log.error("doExtraInit", ex);
		}
		Entry[] tmp;
		if (ovAlarm != null) {
			tmp = new Entry[] {
					new Name("Densite-"
							+ 	((MTDensiteFrame) data.extra).getTargetIP()),
					new Comment("Densite Frame Service"),
					new BasicServiceType("densite.Controller"),
					new MirandaServiceStatus("OK"),
					new ServiceInfo("Controller", "Acme Broadcast Systems",
							"Acme Broadcast Systems", "1.0", "Controller",
							"0483-9900-207 (fw: " + data.firmware_version + ")"),
					ovAlarm };
		} else {
			tmp = new Entry[] {
					new Name("Densite-"
							+ 	((MTDensiteFrame) data.extra).getTargetIP()),
					new Comment("Densite Frame Service"),
					new BasicServiceType("densite.Controller"),
					new MirandaServiceStatus("OK"),
					new ServiceInfo("Controller", "Acme Broadcast Systems",
							"Acme Broadcast Systems", "1.0", "Controller",
							"0483-9900-207 (fw: " + data.firmware_version + ")") };

		}
		entrys = tmp;
		// Creates the alarm objects and alarmGrp that update and updateFrameStatus dispatch to and
		// hand to the alarm handler.
		initAlarms("ETH Controller");
	}

	//empty
	protected void initLog() {
	}

	/**
	 * Marks the service ready. It then replays a frame status that arrived too early and, if an
	 * average already exists, evaluates the CPU threshold that was skipped before.
	 */
	public void joinJiniCommunity(Entry[] attributes, Object serviceproxy) {
		super.joinJiniCommunity(attributes, serviceproxy);
		serviceReady = true;
		if (command_3d != null)
			update(command_3d);
		if (cpu_averageUse != -1)
			checkThreshold();

	}

	/** This method dispatch messages to updateFrameStatus() or updateCpuLoad(), depending on received message type   ***/
	protected void update(MTDensiteCommand message) {
		// Frame status is always stored but decoded only after the service is ready; upcodes other
		// than 0x003d and 0x1007 are ignored.
		if (message.upcode == 0x003d) {
			command_3d = message;
			if (serviceReady) {
				updateFrameStatus(message);
				frameStatusReady = true;
			}
		} else {
			if (message.upcode == 0x1007) {
				updateCpuLoad(message);
				cpuLoadReady = true;
			}
		}
		// initialize the alarm handler once the needed status messages were received
		if (frameStatusReady
				&& (majorVersion <= 2 || cpuLoadReady)
				&& !alarmsHandlerInitialized && (data.extra != null)) {
			// Runs at most once, guarded by alarmsHandlerInitialized. For firmware with major
			// version 2 or lower, including an unparsed version left at -1, the handler starts
			// without waiting for CPU load.
			MTDensiteFrame df = (MTDensiteFrame) data.extra;
			String uri = "health://" + df.getAppServerInetAddress() + "/densite/"
					+ df.getFrameName();
			StatusLogAlarm overallAlarm = new StatusLogAlarm("dOverallStatus",
					"Overall", "ETH Controller",
					(byte) 40);
			// For this firmware no CPU load is waited for, so the CPU alarm is dispatched with
			// state -1 before the handler starts.
			if (majorVersion <= 2)
				dispatchAlarm(logID_CPU_Status, -1);

			initServiceAlarmHandler(data.token + "_V2", uri, "/", alarmGrp,
					overallAlarm);
		}

	}

	/**  
	 *  1. Gather and store into fields (parsing) received message.
	 *  
	 *  2. Add received data to already existing map of current
	 *     parameters ('ServiceStateTable').
	 *  
	 *  3. Notify already connected clients about changes, by sending them contents
	 *     of 'ServiceStateTable', then clear it.
	 * **/
	private void updateCpuLoad(MTDensiteCommand message) {
		// Holds the ServiceStateTable lock so the table is not changed by other updates while it
		// is being filled, sent and cleared.
		synchronized (ServiceStateTable) {
			// Bytes 0 and 1 form a big-endian 16-bit count.
			int ml = ((message.message[0] & 0xFF) << 8)
					| (message.message[1] & 0xFF);
			// Converts the count to sample units. For example, 0x85EE (34286) gives (65536 -
			// 34286) * 320 = 10,000,000, which is 10 percent; a count of 0 gives the largest
			// value, 20,971,520.
			ml = (0x10000 - ml) * 320;
			cpuUseSamples[circularIndex] = ml;
			// The buffer counts as full once the last slot is written, which switches the divisor
			// below to 100.
			if (!samplesCompleted && circularIndex == 99)
				samplesCompleted = true;
			circularIndex = (circularIndex + 1) % 100;
			// Integer division truncates, so 10,000,000 gives 10 and 163,840 gives 0.
			int tmp = (int) (ml / ONE_PERCENT_NS);
			if (cpuImmediate != tmp) {
				cpuImmediate = tmp;
				ServiceStateTable.put("dCPUImmediate",
						new MTParameter(new Integer(cpuImmediate),
								1, true,
								1));
			}
			// Before the buffer is full, circularIndex already points past the newest sample, so
			// it is at least 1 and the division cannot be by zero. For example, after three
			// samples the sum is divided by 3.
			int avg = 0;
			for (int i = 0; i < cpuUseSamples.length; i++)
				avg += cpuUseSamples[i];
			if (samplesCompleted)
				avg /= 100;
			else
				avg /= circularIndex;

			// The average is capped at MAX_THRESHOLD percent, that is 100,000,000.
			if (avg > MAX_THRESHOLD * ONE_PERCENT_NS)
				avg = (int) (MAX_THRESHOLD * ONE_PERCENT_NS);
			if (cpu_averageUse != avg) {
				cpu_averageUse = avg;
				if (cpu_averageUse > peakUse) {
					peakUse = cpu_averageUse;
					ServiceStateTable.put("dCPUPeakUse", new MTParameter(
							new Integer(peakUse), 1, true,
							1));
				}

				// now check threshold
				checkThreshold();
				ServiceStateTable.put("dCPUAverageUse", new MTParameter(
						new Integer(cpu_averageUse), 1, true,
						1));
			}

			// Bytes 2 and 3 form a second big-endian value, published as dMsgPerSec when it
			// changes.
			int nm = ((message.message[2] & 0xFF) << 8)
					| (message.message[3] & 0xFF);
			if (nbMessages != nm) {
				nbMessages = nm;
				ServiceStateTable.put("dMsgPerSec", new MTParameter(
						new Integer(nbMessages), 1, true,
						1));
			}
			// now notify clients if we have anything to send...
			if (ServiceStateTable.size() > 0) {
				// The changes are merged into all_parameters before the table is cleared, so
				// getServiceDataObject returns the same values that clients were just sent.
				all_parameters.putAll(ServiceStateTable);
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
		}
		// Runs outside the synchronized block, so the pacing wait does not hold the
		// ServiceStateTable lock that updateFrameStatus and updateBitRate also take. readyToSend
		// then asks for the next poll.
		checkWait();
		if (running)
			readyToSend();

	}

	/**
	 * Status is 2 at or above the threshold, 1 within ten percent below it, and 0 otherwise. With
	 * a threshold of 80,000,000, an average of 75,000,000 gives 1 and 65,000,000 gives 0.
	 */
	private void checkThreshold() {
		if (serviceReady) {
			int newStatus = 0;
			if (cpu_averageUse >= cpu_averageThreshold_ns)
				newStatus = 2;
			else if (cpu_averageThreshold_ns - cpu_averageUse < TEN_PERCENT_NS)
				newStatus = 1;

			if (cpuStatus_val != newStatus) {
				// An alarm is dispatched only when the status crosses into or out of 2, or on the
				// first evaluation; a change between 0 and 1 only updates dCPUStatus.
				if ((cpuStatus_val < 2 && newStatus == 2)
						|| cpuStatus_val == 2 && newStatus < 2
						|| cpuStatus_val == -1) {
					int logStatus = newStatus == 2 ? 1 : 0;
					dispatchAlarm(logID_CPU_Status, logStatus);
				}

				cpuStatus_val = newStatus;
				ServiceStateTable.put("dCPUStatus",
						ServiceConstants.IntegerParams[cpuStatus_val]);
			}

		}
	}

	/**
	 * Blocks until mainLoopDelay has passed since the last pass. For example, with a 5000 ms delay
	 * and a pass 2000 ms ago, it waits 3000 ms; a notify from setParameter ends the wait early,
	 * and lastTime is reset either way.
	 */
	private void checkWait() {
		synchronized (syncObject) {
			long tmp = System.currentTimeMillis();
			if (tmp - lastTime >= mainLoopDelay)
				lastTime = tmp;
			else {
				try {
					syncObject.wait(mainLoopDelay - (tmp - lastTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
				lastTime = System.currentTimeMillis();
			}

		}
	}

	/**  
	 *  1. Gather and store into fields (parsing) received message.
	 *  
	 *  2. Add received data to already existing map of current
	 *     parameters ('ServiceStateTable').
	 *  
	 *  3. Notify already connected clients about changes, by sending them contents
	 *     of 'ServiceStateTable', then clear it.
	 *  
	 *  4. Do the same for all pending alarm configuration commands.
	 * **/
	private void updateFrameStatus(MTDensiteCommand message) {
		int x;
		synchronized (ServiceStateTable) {
			// Byte 1 holds the frame fans (bit 1 right, bit 0 left), the supply fans (bit 3 left,
			// bit 2 right) and the supply types (bits 4-5 and 6-7). A clear fan bit dispatches
			// alarm state 1 and a set bit dispatches 0.
			x = (message.message[1] & 0x0002) == 0 ? 0 : 1;
			if (values[1] != x) {
				values[1] = x;
				ServiceStateTable.put("dFan2Status",
						ServiceConstants.IntegerParams[values[1]]);
				dispatchAlarm(logID_FrameFan2, x == 0 ? 1 : 0);
			}

			x = message.message[1] & 0x0001;
			if (values[0] != x) {
				values[0] = x;
				ServiceStateTable.put("dFan1Status",
						ServiceConstants.IntegerParams[values[0]]);
				dispatchAlarm(logID_FrameFan1, x == 0 ? 1 : 0);
			}

			x = (message.message[1] & 0x0030) >> 4;
			if (values[4] != x) {
				values[4] = x;
				ServiceStateTable.put("dPs1Type",
						ServiceConstants.IntegerParams[values[4]]);
			}
			x = (message.message[1] & 0x00C0) >> 6;
			if (values[5] != x) {
				values[5] = x;
				ServiceStateTable.put("dPs2Type",
						ServiceConstants.IntegerParams[values[5]]);
			}

			// Type 3 is the Absent entry of the type table, so the fan is forced to state 2
			// (absent). This put runs on every message, even when nothing changed, so each frame
			// status with an absent supply triggers a notification.
			if (values[4] == 3) {
				values[2] = 2;
				ServiceStateTable.put("dFanPs1Status",
						ServiceConstants.IntegerParams[values[2]]);
			} else {
				x = (message.message[1] & 0x0008) == 0 ? 0 : 1;
				if (values[2] != x) {
					values[2] = x;
					ServiceStateTable.put("dFanPs1Status",
							ServiceConstants.IntegerParams[values[2]]);
				}
			}

			if (values[5] == 3) {
				values[3] = 2;
				ServiceStateTable.put("dFanPs2Status",
						ServiceConstants.IntegerParams[values[3]]);
			} else {
				x = (message.message[1] & 0x0004) == 0 ? 0 : 1;
				if (values[3] != x) {
					values[3] = x;
					ServiceStateTable.put("dFanPs2Status",
							ServiceConstants.IntegerParams[values[3]]);
				}
			}

			// Byte 0 holds GPI in bit 0, the supply voltages in bits 1 and 2, and the LED color in
			// bits 4-5.
			x = (message.message[0] & 0x0001);
			if (values[6] != x) {
				values[6] = x;
				ServiceStateTable.put("dGPI",
						ServiceConstants.IntegerParams[values[6]]);
			}

			if (values[4] == 3) {
				values[7] = 2;
				ServiceStateTable.put("dPs1Status",
						ServiceConstants.IntegerParams[values[7]]);
			} else {
				x = (message.message[0] & 0x0002) == 0 ? 0 : 1;
				if (values[7] != x) {
					values[7] = x;
					ServiceStateTable.put("dPs1Status",
							ServiceConstants.IntegerParams[values[7]]);
				}
			}
			// Maps the supply status to an alarm state: 0 gives 1, 1 gives 0, and 2 gives 2. State
			// 2 is sent as 1 with the text "Absent", but it is kept distinct so that a change from
			// not working to absent still re-dispatches with the new text.
			String psText = "Present and working";
			int psAlarmVal;
			if (values[7] == 0) {
				psAlarmVal = 1;
				psText = "Present but not working";
			} else if (values[7] == 1)
				psAlarmVal = 0;
			else {
				psAlarmVal = 2;
				psText = "Absent";
			}
			if (logID_PS1_S != psAlarmVal) {
				logID_PS1_S = psAlarmVal;
				dispatchAlarm(logID_PS1, logID_PS1_S == 2 ? 1 : logID_PS1_S,
						psText);
			}

			if (values[5] == 3) {
				values[8] = 2;
				ServiceStateTable.put("dPs2Status",
						ServiceConstants.IntegerParams[values[8]]);
			} else {
				x = (message.message[0] & 0x0004) == 0 ? 0 : 1;
				if (values[8] != x) {
					values[8] = x;
					ServiceStateTable.put("dPs2Status",
							ServiceConstants.IntegerParams[values[8]]);
				}
			}

			psText = "Present and working";
			if (values[8] == 0) {
				psAlarmVal = 1;
				psText = "Present but not working";
			} else if (values[8] == 1)
				psAlarmVal = 0;
			else {
				psAlarmVal = 2;
				psText = "Absent";
			}
			if (logID_PS2_S != psAlarmVal) {
				logID_PS2_S = psAlarmVal;
				dispatchAlarm(logID_PS2, logID_PS2_S == 2 ? 1 : logID_PS2_S,
						psText);
			}

			x = (message.message[0] & 0x0030) >> 4;
			if (values[9] != x) {
				values[9] = x;
				ServiceStateTable.put("dLedColor",
						ServiceConstants.IntegerParams[values[9]]);
			}

			// The supply fan alarm follows the fan bit only while its supply is working. Otherwise
			// it is set to -2, so the fan alarm changes state whenever the supply stops or starts
			// working. This must run after logID_PS1_S and logID_PS2_S are updated for the current
			// message.
			if (logID_PS1_S == 0) {
				psAlarmVal = values[2] == 1 ? 0 : 1;
			} else
				psAlarmVal = -2;
			if (logID_PS1_Fan_S != psAlarmVal) {
				logID_PS1_Fan_S = psAlarmVal;
				dispatchAlarm(logID_PS1_Fan, logID_PS1_Fan_S);
			}
			if (logID_PS2_S == 0) {
				psAlarmVal = values[3] == 1 ? 0 : 1;
			} else
				psAlarmVal = -2;
			if (logID_PS2_Fan_S != psAlarmVal) {
				logID_PS2_Fan_S = psAlarmVal;
				dispatchAlarm(logID_PS2_Fan, logID_PS2_Fan_S);
			}
			// now notify clients :
			if (ServiceStateTable.size() > 0) {
				all_parameters.putAll(ServiceStateTable);
				notifyProxyListeners();
				ServiceStateTable.clear();
				// Pending alarm commands are sent only when this frame status produced changes and
				// the handler is initialized; they go out in a second notification and the list is
				// then emptied.
				if (alarmCommandList != null && alarmsHandlerInitialized) {
					synchronized (alarmCommandList) {
						// if there are pending alarm commands, we need to
						// update the table with their state
						if (alarmCommandList.size() != 0) {
							synchronized (ServiceStateTable) {
								ServiceAlarmHandler
										.addServiceAlarmCommandToMap(
												alarmCommandList, ServiceStateTable);
								notifyProxyListeners();
								synchronized (all_parameters) {
									all_parameters.putAll(ServiceStateTable);
								}
								ServiceStateTable.clear();
							}
							alarmCommandList.clear();
						}
					}
				}
			}

		}
		// start the main update timer only if the firmware version can
		// report the CPU load
		if (majorVersion >= VERSION_CPU_GET)
			MillisCountTimer.startCount(this, 0, mainLoopDelay);

	}

	/**
	 * Refreshes the byte total and then returns the live map itself, not a copy.
	 */
	public Object getServiceDataObject() {
		// now we need to add the total byte count to data
		all_parameters.put("dbitCountTotal", new MTParameter(new Long(byteCount),
				1, true, 1));
		return all_parameters;
	}

	public Object getParameter(Object paramID) {
		return all_parameters.get(paramID);
	}

	private void initAllParameters() {
		MTStatus[] errOkStatus = new MTStatus[2];
		errOkStatus[0] = new MTStatus(LEX.GenericKeys[1], null, 3);
		errOkStatus[1] = new MTStatus(LEX.GenericKeys[0], null, 1);

		MTStatus[] err_ok_absent = new MTStatus[3];
		err_ok_absent[0] = new MTStatus(LEX.GenericKeys[1], null, 3);
		err_ok_absent[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
		err_ok_absent[2] = new MTStatus(LEX.GenericKeys[154], null, 0);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Left frame fan";
		stInfo.status = errOkStatus;
		MTParameter param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dFan1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right frame fan";
		stInfo.status = errOkStatus;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dFan2Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply fan";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dFanPs1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply fan";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dFanPs2Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply voltage";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dPs1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply voltage";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dPs2Status_INFO", param);

		MTStatus[] psType = new MTStatus[4];
		psType[0] = new MTStatus("Simple positive", null,
				1);
		psType[1] = new MTStatus("Dual rail", null, 1);
		psType[2] = new MTStatus("Simple negative", null,
				1);
		psType[3] = new MTStatus("Absent", null, 2);

		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply type";
		stInfo.status = psType;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dPs1Type_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply type";
		stInfo.status = psType;
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dPs2Type_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "GPI activated";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null,
				0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,
				1);
		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dGPI_INFO", param);

		// Records the start time as yyyy-MM-dd HH:mm:ss, padding single digits with a zero (month
		// 3 becomes "03").
		Calendar cal = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();

		sb.append(cal.get(Calendar.YEAR));
		sb.append("-");
		int mnth = cal.get(Calendar.MONTH) + 1;
		if (mnth < 10)
			sb.append("0");
		sb.append(mnth);
		sb.append("-");
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
			sb.append("0");
		sb.append(day);
		sb.append(" ");
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if (hour < 10)
			sb.append("0");
		sb.append(hour);
		sb.append(":");
		int mnut = cal.get(Calendar.MINUTE);
		if (mnut < 10)
			sb.append("0");
		sb.append(mnut);
		sb.append(":");
		int sec = cal.get(Calendar.SECOND);
		if (sec < 10)
			sb.append("0");
		sb.append(sec);

		//dStartUp - STRING
		all_parameters.put("dStartUp", new MTParameter(sb.toString(),
				1, true, 1));

		//dCPUStatus
		stInfo = new MTStatusInfo();
		stInfo.name = "CPU status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,
				1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[3], null,
				2);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[1], null,
				3);

		param = new MTParameter(stInfo, 23, true,
				1);
		all_parameters.put("dCPUStatus_INFO", param);

		//dCPURefresh_D
		MTSliderInfo slInfo = new MTSliderInfo("CPU Statistics Sampling Rate",
				1.0, 10.0, 1.0, 1, 5.0, "sec");
		param = new MTParameter(slInfo, 21, true,
				2);
		all_parameters.put("dCPURefresh_D_INFO", param);
		// The stored slider value is mainLoopDelay / 1000 - 1, so 5000 ms is stored as
		// IntegerParams[4], the inverse of setParameter's (x + 1) * 1000.
		all_parameters.put("dCPURefresh_D",
				ServiceConstants.IntegerParams[mainLoopDelay / 1000 - 1]);

		slInfo = new MTSliderInfo("Threshold", 20.0, 100.0, 1.0, 10, 80.0, "%");
		param = new MTParameter(slInfo, 21, true,
				2);
		all_parameters.put("dCPUAverageThreshold_INFO", param);
		all_parameters.put("dCPUAverageThreshold",
				ServiceConstants.IntegerParams[cpu_averageThreshold]);

	}

	/**
	 * Returns null, so nothing is polled, until the first frame status has been decoded (values[0]
	 * leaves -1). After that it starts the timer with mainLoopDelayX2 and returns the shared poll
	 * command.
	 */
	protected MTDensiteCommand[] getNextMessages() {

		if (values[0] == -1)
			return null;
		MillisCountTimer.startCount(this, 0, mainLoopDelayX2);
		return GET_MAIN_LOOP_TIME;
	}

	protected void cardInLocalConfig(boolean local) {
	}

	protected void doTimeout() {
	}

	protected void reinit() {
	}

	/**
	 * Clears running first, so the version wait, timeout and updateCpuLoad stop calling
	 * readyToSend, then detaches from the timer and stops commands.
	 */
	public void stopService() {
		running = false;
		MillisCountTimer.unregister(this);
		stopCommand();
	}

	public void timeout(int idx) {
		if (running)
			readyToSend();
	}

	protected MTDensiteMW mapCommandToWrapper(MTDensiteCommand cmd) {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination((byte) 0x15);
		mw.setCommandType(cmd.commandType);
		mw.setMessage(cmd.message);
		return mw;
	}

	/**
	 * Splits a dot-separated version into at most three integers; for example, "3.1.7" gives 3, 1
	 * and 7. An empty or null version leaves all three at -1. A non-numeric token stops parsing,
	 * so "3.x" sets the major version to 3 and leaves the others at -1.
	 */
	protected void parseVersion() {
		firmware_version = data.firmware_version;
		if (firmware_version == null || firmware_version.trim().equals(""))
			return;
		StringTokenizer st = new StringTokenizer(firmware_version, ".");
		int count = st.countTokens();
		try {
			if (count > 0)
				majorVersion = Integer.parseInt(st.nextToken());
			if (count > 1)
				middleVersion = Integer.parseInt(st.nextToken());
			if (count > 2)
				minorVersion = Integer.parseInt(st.nextToken());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends dBitRate immediately without adding it to all_parameters; only the running total
	 * appears through getServiceDataObject.
	 */
	protected void updateBitRate(DensiteBitRate br) {
		byteCount += br.byteCount;
		ServiceStateTable.put("dBitRate", new MTParameter(br, 1,
				true, 1));
		synchronized (ServiceStateTable) {

			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	/**
	 * Alarm configuration commands are handled first and end the call. Any other parameter ID that
	 * is not one of the two shown is ignored.
	 */
	public void setParameter(Object paramID, String type, Object val) {
		int x;
		if (checkAlarmConfigCommands(paramID, val))
			return;
		if (paramID != null) {
			x = 1;
			if (paramID.equals("dCPURefresh_D")) {
				x = ((Integer) val).intValue();
				ServiceStateTable.put(paramID,
						ServiceConstants.IntegerParams[x]);
				all_parameters.putAll(ServiceStateTable);
				notifyProxyListeners();
				ServiceStateTable.clear();
				synchronized (syncObject) {
					// Slider value x gives (x + 1) * 1000 ms, so 0 gives 1 second and 9 gives 10
					// seconds. The notify ends any wait in checkWait so the new rate takes effect
					// at once.
					mainLoopDelay = (x + 1) * 1000;
					syncObject.notify();

				}
				if (running && majorVersion >= VERSION_CPU_GET)
					readyToSend();

			}
			if (paramID.equals("dCPUAverageThreshold")) {
				x = ((Integer) val).intValue();
				cpu_averageThreshold = x;
				// The offset is stored as received, and the alarm level adds 20 percent, so 60
				// becomes 80,000,000. checkThreshold adds any status change to the same
				// notification.
				cpu_averageThreshold_ns = (int) ((cpu_averageThreshold + MIN_THRESHOLD) * ONE_PERCENT_NS);
				ServiceStateTable.put(paramID,
						ServiceConstants.IntegerParams[cpu_averageThreshold]);
				checkThreshold();
				all_parameters.putAll(ServiceStateTable);
				notifyProxyListeners();
				ServiceStateTable.clear();
			}

		}
	}

	/**
	 * Creates the seven health alarms and registers them in mapAccessAlarms under their parameter
	 * keys. It then groups them under a fixed path and stores the group in all_parameters so
	 * clients receive it with the service data.
	 */
	private void initAlarms(String device) {
		logID_PS1 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dPs1Status",
						"Left Power Supply", device,
						5,
						mapAccessAlarms);
		logID_PS2 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dPs2Status",
						"Right Power Supply", device,
						5,
						mapAccessAlarms);
		logID_PS1_Fan = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dFanPs1Status", "Left Power Supply Fan", device,
				mapAccessAlarms);
		logID_PS2_Fan = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dFanPs2Status", "Right Power Supply Fan", device,
				mapAccessAlarms);
		logID_FrameFan1 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFan1Status",
						"Left Frame Fan", device, mapAccessAlarms);
		logID_FrameFan2 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFan2Status",
						"Right Frame Fan", device, mapAccessAlarms);

		logID_CPU_Status = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dCPUStatus",
						"CPU Critical Load", device, mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_CPU_Status);
		alarmGrp.addLeafAlarm(logID_PS1);
		alarmGrp.addLeafAlarm(logID_PS2);
		alarmGrp.addLeafAlarm(logID_PS1_Fan);
		alarmGrp.addLeafAlarm(logID_PS2_Fan);
		alarmGrp.addLeafAlarm(logID_FrameFan1);
		alarmGrp.addLeafAlarm(logID_FrameFan2);

		MTDensiteFrame df = (MTDensiteFrame) data.extra;

		String[] directory = {
				"Health monitoring",
				"Densite frame " + df.getFrameName() + " on "
						+ df.getAppServerInetAddress() };

		alarmGrp.setFixedPathAddress(directory);
		all_parameters.put("dServiceAlarmGroup", alarmGrp);
	}

	/**
	 * Commands for a registered alarm key are applied to that alarm. dOverallStatus goes to both
	 * overall-status handlers once the handler exists, and other keys are ignored.
	 */
	protected void processServiceAlarmCommand(ServiceAlarmCommand cmd) {
		ServiceAlarm2 alarm = (ServiceAlarm2) mapAccessAlarms.get(cmd.getKey());
		if (alarm != null)
			processAlarmConfigCommand(cmd, alarm);
		else if (cmd.getKey().equals("dOverallStatus")
				&& serviceAlarmHandler != null) {
			serviceAlarmHandler.processOverallStatusDatabaseCommand(cmd);
			serviceAlarmHandler.processOverallStatusCommand(cmd);
		}
	}
}
