/*
 * Runs the service for a frame's controller card. It polls the controller with byte commands,
 * decodes each reply into named parameters for the proxy, raises health alarms, and turns
 * parameter writes into outgoing commands. Replies enter through messageReceived, which picks a
 * handle* method by reply opcode. Each handler compares the decoded fields with cached values and
 * puts only the changed ones into the exMap it is given. Writes enter through setParam, which
 * tries the reflective V2 setters registered in the constructor first and then a chain of V1 keys;
 * most of these rebuild a command from the last cached reply. A MillisCountTimer drives the 5 s
 * refresh on counter 0 and a card-restore watchdog on counter 1, and while a restore runs,
 * enableSet blocks both polling and writes.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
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
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Implements MillisCountTimerClient so that timeout(int) receives both counters this class starts:
 * 0 for polling and 1 for the restore watchdog.
 */
public class MTDensiteService_65533 extends MTDensiteCardService2 implements
		MTDensiteFrameInterface, MillisCountTimerClient {

	/**
	 * A shared two-entry choice list. Index 0 is OFF and index 1 is ON, which matches the 0/1
	 * values the handlers publish through ServiceConstants.IntegerParams.
	 */
	private static final MTChoice OFF_ON_CHOICES[] = { new MTChoice("OFF",
			"OFF", true), new MTChoice("ON", "ON", true) };

	/**
	 * The value -1 means the CPU alarm has not been evaluated yet. checkCpuThreshold counts the
	 * move from -1 as a change, so its first evaluation always dispatches an alarm state.
	 */
	private int cpuStatus_val = -1;

	/**
	 * These set the restore watchdog length: 10000 ms plus 1000 ms for each card still pending.
	 * For example, three selected cards give 13000 ms before timeout(1) marks unfinished slots.
	 */
	private static final int RESTORE_MAIN_DELAY = 10000;
	private static final int RESTORE_EXTRA_DELAY = 1000;

	private static final int REFRESH_DELAY = 5000; // general refresh delay

	/**
	 * Length of the circular buffer behind the CPU mean. The buffer starts filled with zeros, so
	 * the mean climbs over the first 24 samples; a first reading of 96 averages to only 4.
	 */
	private static final int USAGE_NR_SAMPLES = 24;
	/**
	 * The CPU alarm goes to 1 when the mean usage is at or above this percentage, or when the raw
	 * 15-minute load reaches 100 (a load of 1.00).
	 */
	private static final int CPU_USAGE_THRESHOLD_WARN = 95;

	private int[] cpu_usage_samples;
	private int circularIndex;

	/**
	 * setNetworkConfig and setNewIPConfig return at once unless ip_setup_allowed is true. A DHCP
	 * change through setNewIPConfig also needs dhcp_setup_allowed, which setDHCP_Allowed sets.
	 */
	private boolean dhcp_setup_allowed = false;
	private boolean ip_setup_allowed = false;

	static Logger log = Logger.getLogger(MTDensiteService_65533.class);
	/**
	 * In Java notation 10e5 is 1,000,000 and 10e6 is 10,000,000.
	 */
	static final double ONE_PERCENT_NS = 10e5;
	static final double TEN_PERCENT_NS = 10e6;
	static final int MAX_THRESHOLD = 100;
	static final int MIN_THRESHOLD = 20;

	/**
	 * Cached frame-status values, by index: 0 and 1 are the left and right frame fans, 2 and 3 the
	 * PS fans, 4 and 5 the PS types, 6 GPI, 7 and 8 the PS voltages, and 9 the LED colour. Every
	 * entry starts at -1, so the first frame status publishes everything.
	 */
	int[] values = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Alarm objects created in initAlarms. handleFrameStatus and checkCpuThreshold dispatch states
	 * to them.
	 */
	private OverallStatusSupportedAlarm logID_PS1, logID_PS2, logID_PS1_Fan,
			logID_PS2_Fan, logID_FrameFan1, logID_FrameFan2, logID_CPU_Status;

	/**
	 * The start value -10 lies outside every state handleFrameStatus computes (-2 to 2). As a
	 * result, the first frame status always dispatches each power-supply and PS-fan alarm.
	 */
	private int logID_PS1_S = -10;

	private int logID_PS2_S = -10;

	private int logID_PS1_Fan_S = -10;

	private int logID_PS2_Fan_S = -10;

	/**
	 * Both timeout and the version poll in doExtraInit return early once this is false.
	 */
	private boolean running = true;
	private long byteCount = 0;

	/**
	 * Set by joinJiniCommunity. Until then, frame-status replies are kept but not decoded, and
	 * checkCpuThreshold does nothing.
	 */
	private boolean serviceReady;
	/**
	 * Holds the last command with upcode 61, stored even when it arrives before the service is
	 * ready.
	 */
	private MTDensiteCommand command_3d;
	private boolean isLoaded;
	/**
	 * A private monitor that waitAndSend waits on, for at most one second.
	 */
	private Object syncWait = new Object();
	private long lastPresetTime;

	/**
	 * Stays at -1 until the frame-type reply arrives. A value of 0 makes every ETH1 link, speed
	 * and duplex value read as 2, and makes ETH1 throughput display as Absent.
	 */
	private int densiteFrameType = -1;
	private int eth0_Speed = -1;
	private int eth0_LinkStatus = -1;
	private int eth0_DuplexMode = -1;
	private long eth0_Rx = -1;
	private long eth0_Tx = -1;
	private int eth1_Speed = -1;
	private int eth1_LinkStatus = -1;
	private int eth1_DuplexMode = -1;
	private long eth1_Rx = -1;
	private long eth1_Tx = -1;
	private int cpu_usage = -1;
	private int cpu_load_1min = -1;
	private int cpu_load_5min = -1;
	private int cpu_load_15min = -1;

	private int memory_usage = -1;
	private int cf_usage = -1;
	private int flash_usage = -1;
	private int cpu_mean_usage = -1;

	/**
	 * Per-slot state for 20 slots, indexed 0 to 19. The constructor fills these arrays with -1 so
	 * the first reply publishes every slot. cards_presence holds 0 for absent, 1 for present but
	 * not ready, and 2 for ready.
	 */
	private int[] cards_presence = new int[20];
	private int[] cards_Rx = new int[20];
	private int[] cards_Tx = new int[20];
	private int[] cards_speed = new int[20];

	private long controllerTime = -1;
	private int ntpState = -1;
	private int ntpRate = -1;
	private long ntpIP1 = -1;
	private long ntpIP2 = -1;
	private long ntpIP3 = -1;
	/**
	 * Copies of the last NTP, ETH0 and ETH1 IP-config replies. setNTP and setNewIPConfig copy them
	 * into outgoing commands so unchanged fields are resent as received. Those setters therefore
	 * need the matching reply to have arrived first.
	 */
	byte messageNTP[];
	byte messageIP_eth0[];
	byte messageIP_eth1[];

	/**
	 * Index 0 is ETH0 and index 1 is ETH1, chosen by bit 0 of the first byte of the IP-config
	 * reply.
	 */
	private int dhcpState[] = new int[] { -1, -1 }; // 0 for ETH0, 1 for ETH1
	private long ipAddr[] = new long[] { -1, -1 };
	private long netMask[] = new long[] { -1, -1 };
	private long gateway[] = new long[] { -1, -1 };
	private long macAddress[] = new long[] { -1, -1 };

	private int[] new_dhcpState = new int[] { -1, -1 }; // 0 for ETH0, 1 for ETH1
	private long[] new_ipAddr = new long[] { -1, -1 };
	private long[] new_netMask = new long[] { -1, -1 };
	private long[] new_gateway = new long[] { -1, -1 };

	private String hostname = "";
	private int snmpState = -1;
	private long snmpIP1 = -1;
	private long snmpIP2 = -1;
	private long snmpIP3 = -1;
	/**
	 * Copy of the last SNMP reply; setSNMP rebuilds its command from it.
	 */
	byte messageSNMP[];

	private int rp_defaultAction = -1;
	private int rp_autoSave = -1;
	private int rp_interval = -1;
	private int rp_unit = -1;
	/**
	 * Per-slot restore status sent as dCardsRestoreStatus. setRestorePoint sets selected slots to
	 * 2 (save) or 3 (load), each completion reply sets its slot to 4, and timeout(1) turns any
	 * other nonzero slot into 5.
	 */
	private byte[] rp_stored_array = null;
	/**
	 * Number of selected cards that have not yet reported completion. It sizes each watchdog
	 * restart.
	 */
	private int nrRestoredCards;

	/**
	 * False while a restore-point save or load runs. During that time setParam, the setters that
	 * check this flag, and sendRefreshMessages all do nothing, until the last card reports or the
	 * watchdog fires.
	 */
	private boolean enableSet = true;

	/**
	 * Holds 1 or 2, taken from majorVersion in doExtraInit. The value 2 adds the V2 queries to
	 * getInitializationCommands.
	 */
	private int serviceVersion;

	/**
	 * The polling commands from getRefreshCommands. sendRefreshMessages reads entries 0 to 4 by
	 * index, so the list must keep at least five entries in that order.
	 */
	protected MTDensiteCommand refreshCommands[];

	/**
	 * Maps a V2 parameter key to the Method that setParam invokes with (type, value). Lookups
	 * happen while holding this map's lock.
	 */
	private HashMap serviceCommands = new HashMap();

	/*
	 * V2 Params
	 */
	private byte[] rp2Bytes;
	/**
	 * Stays at -1 until the option-probe reply arrives. A value of 1 enables the bonding
	 * parameters and sends a bonding status query.
	 */
	private int eth_option = -1;
	private int rp_defaultActionV2 = -1;
	private int rp_autoSaveV2 = -1;
	private int rp_freq = -1;
	private int rp_freq_hour = -1;
	private int rp_freq_mn = -1;
	/**
	 * These fields start at 0, not -1. A first reply whose field is also 0 therefore publishes
	 * nothing for that field.
	 */
	private int rp_freqDaily_day = 0;
	private int rp_freqWeekly_day = 0;
	private int rp_freqMonthly_day = 0;
	private int rp_freqMonthly_week = 0;
	private int bondingEnabled = -1;
	private int bondingType = -1;
	/**
	 * Values from the first bonding reply. handleBondingStatus compares later replies with them to
	 * derive dBondingChanged, and setBond_Cancelled sends them back.
	 */
	private int bondingEnabled_ini = -1;
	private int bondingType_ini = -1;

	public MTDensiteService_65533() throws RemoteException {
		super();
		log.info("Service CPU-ETH2-65533 Started");

		try {
			// Every registered setter takes (String type, Object val), which is the argument list
			// setParam passes to Method.invoke.
			Class[] clx = new Class[2];
			clx[0] = Class.forName("java.lang.String");
			clx[1] = Class.forName("java.lang.Object");

			// Each call ties a parameter key to a private method name. setParam checks this map
			// before its key chain, so a key registered here never reaches that chain.
			registerHandler(serviceCommands, "dEthRedundancyKeys",
					"setEthRedKey", clx);
			registerHandler(serviceCommands, "dRestorePointDefAct",
					"setRP_DefaultAction", clx);
			registerHandler(serviceCommands, "dRestorePointAutoSave",
					"setRP_AutoSave", clx);
			registerHandler(serviceCommands, "dRestorePointFreq",
					"setRP_Freq", clx);
			registerHandler(serviceCommands, "dRestorePointFreqHr",
					"setRP_FreqHour", clx);
			registerHandler(serviceCommands, "dRestorePointFreqMn",
					"setRP_FreqMn", clx);
			registerHandler(serviceCommands, "dRestorePointDailyDay",
					"setRP_DailyDay", clx);
			registerHandler(serviceCommands, "dRestorePointWeeklyDay",
					"setRP_WeeklyDay", clx);
			registerHandler(serviceCommands, "dRestorePointMonthlyWeek",
					"setRP_MonthlyWeek", clx);
			registerHandler(serviceCommands, "dRestorePointMonthlyDay",
					"setRP_MonthlyDay", clx);
			registerHandler(serviceCommands, "dBondingEnabled", "setBond_En",
					clx);
			registerHandler(serviceCommands, "dBondingType", "setBond_Type",
					clx);
			registerHandler(serviceCommands, "dBondingChanged",
					"setBond_Changed", clx);
			registerHandler(serviceCommands, "dBondingCancelled",
					"setBond_Cancelled", clx);

		} catch (Exception e) {
			// A failed registration is logged and construction continues. Keys after the failing
			// call are then never registered, and setParam handles them only if its chain names
			// them.
			log.error("cinit", e);
		}

		createServiceAlarmHandler();
		MillisCountTimer.register(this, 2);

		// Marks every slot unknown so the first Rx/Tx, speed and presence replies all compare as
		// changes.
		Arrays.fill(cards_presence, -1);
		Arrays.fill(cards_Rx, -1);
		Arrays.fill(cards_Tx, -1);
		Arrays.fill(cards_speed, -1);

		// The mean buffer starts at zeros, not at the first sample.
		cpu_usage_samples = new int[USAGE_NR_SAMPLES];
		Arrays.fill(cpu_usage_samples, 0);
	}

	@Override
	protected void doExtraInit() {
		// The frame object in data.extra supplies the controller version, server address, frame
		// name and target IP used below.
		MTDensiteFrame df = (MTDensiteFrame) data.extra;
		if (df != null) {
			// Polls once per second until the controller reports a version. If running turns
			// false, the method returns without finishing initialization. An exception from sleep
			// is printed and polling continues.
			while ((data.firmware_version = df.getControllerVersion()) == null) {
				try {
					Thread.sleep(1000);
					if (running) {
						continue;
					}
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// parseVersion runs only once firmware_version is non-null.
		parseVersion();

		OverallAlarm ovAlarm = null;
		try {
			URI uri = new URI("health://" + df.getAppServerInetAddress()
					+ "/densite/" + df.getFrameName() + "/" + "dOverallStatus");
			ovAlarm = new OverallAlarm(uri);
		} catch (URISyntaxException ex) {
			log.error("doExtraInit", ex);
		}

		// The entry array has six slots only when an OverallAlarm exists, and that alarm goes in
		// the last slot. The other five are filled the same way in both cases.
		if (ovAlarm != null) {
			entrys = new Entry[6];
			entrys[5] = ovAlarm;
		} else {
			entrys = new Entry[5];
		}

		// The service name joins a fixed prefix with the frame's target IP, so each frame
		// registers under a distinct Name.
		entrys[0] = new Name("Densite2"
				+ ((MTDensiteFrame) data.extra).getTargetIP());
		entrys[1] = new Comment("Densite Frame Service");
		entrys[2] = new BasicServiceType("densite.Controller2");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("Controller2",
				"Example Devices Co.",
				"Example Devices Co.", "1.0", "Controller2",
				"0659-9900-xxx" + " (fw: " + data.firmware_version + ")");

		// Any major version of 2 or more selects V2; for example, major version 3 still gives
		// serviceVersion 2.
		if (majorVersion >= 2) {
			serviceVersion = 2;
		} else {
			serviceVersion = 1;
		}

		// serviceVersion and the alarms are set before init() and initRefresh() run.
		// getInitializationCommands reads serviceVersion, and the frame-status and CPU checks
		// dispatch to the alarms made here.
		initAlarms("ETH Controller2");
		init();
		initRefresh();
	}

	/**
	 * Creates seven critical alarms keyed by their parameter names. Each creation call is passed
	 * mapAccessAlarms, the map processServiceAlarmCommand searches by key. The alarms are grouped
	 * under dServiceAlarmGroup, and the group is published as a parameter with a fixed two-level
	 * directory path.
	 */
	private void initAlarms(String device) {
		this.logID_PS1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dPs1Status", "Left power supply", device, 5, mapAccessAlarms);
		this.logID_PS2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dPs2Status", "Right power supply", device, 5, mapAccessAlarms);
		this.logID_PS1_Fan = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFanPs1Status",
						"Left power supply fan", device, mapAccessAlarms);
		this.logID_PS2_Fan = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFanPs2Status",
						"Right power supply fan", device, mapAccessAlarms);

		this.logID_FrameFan1 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFan1Status",
						"Left frame fan", device, mapAccessAlarms);
		this.logID_FrameFan2 = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dFan2Status",
						"Right frame fan", device, mapAccessAlarms);
		this.logID_CPU_Status = ServiceAlarmHandler
				.createOverallStatusAlarm_Critical("dCPUStatus", "CPU usage",
						device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_CPU_Status);

		alarmGrp.addLeafAlarm(logID_PS1);
		alarmGrp.addLeafAlarm(logID_PS2);
		alarmGrp.addLeafAlarm(logID_PS1_Fan);
		alarmGrp.addLeafAlarm(logID_PS2_Fan);

		alarmGrp.addLeafAlarm(logID_FrameFan1);
		alarmGrp.addLeafAlarm(logID_FrameFan2);

		// The second path level names the frame and its application server, so each frame's alarms
		// sit in their own folder.
		MTDensiteFrame df = (MTDensiteFrame) data.extra;
		String directory[] = new String[] {
				"Health monitoring",
				"Densite frame " + df.getFrameName() + " on "
						+ df.getAppServerInetAddress() };

		alarmGrp.setFixedPathAddress(directory);

		parameters.put("dServiceAlarmGroup", alarmGrp);
	}

	protected void initLog() {

	}

	@Override
	public void joinJiniCommunity(Entry[] attributes, Object serviceproxy) {
		// The ready flag is set only after the superclass has joined. Frame-status replies
		// received before this point return false without being decoded.
		super.joinJiniCommunity(attributes, serviceproxy);
		serviceReady = true;

		if (command_3d != null) {
		}
	}

	private void initRefresh() {

		// Called once from doExtraInit. sendRefreshMessages expects this array to be in place
		// before counter 0 first fires.
		refreshCommands = getRefreshCommands();
	}

	/**
	 * Builds the polling set. Each header pair read as a 16-bit number is the request opcode,
	 * which is how every explicit setCommand call in this class pairs them. For example, {16, 48}
	 * is 4144; getReceptionOpcode maps it to reply 4145, which reaches handleEthThroughput.
	 */
	protected MTDensiteCommand[] getRefreshCommands() {
		ArrayList lst = new ArrayList();

		// Throughput
		lst.add(createCommand(new byte[] { 16, 48 }, 10));

		// card Rx/Tx
		lst.add(createCommand(new byte[] { 16, 50 }, 10));

		// card speed
		lst.add(createCommand(new byte[] { 16, 43 }, 10));

		// CPU usage
		lst.add(createCommand(new byte[] { 16, 39 }, 10));

		// controller time
		lst.add(createCommand(new byte[] { 16, 23 }, 10));

		MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	protected void sendRefreshMessages() {
		// Polling is skipped during a restore. Counter 0 is still re-armed by timeout, so polling
		// resumes on the first tick after enableSet returns to true.
		if (!enableSet) {
			return;
		}

		setCommand(refreshCommands[0].upcode, refreshCommands[0].message,
				"refresh_1", true);
		setCommand(refreshCommands[1].upcode, refreshCommands[1].message,
				"refresh_2", true);
		setCommand(refreshCommands[2].upcode, refreshCommands[2].message,
				"refresh_3", true);
		setCommand(refreshCommands[3].upcode, refreshCommands[3].message,
				"refresh_4", true);
		setCommand(refreshCommands[4].upcode, refreshCommands[4].message,
				"refresh_5", true);
	}

	@Override
	protected void processPostInit() {
		// Starts the 5 s refresh first. Then, when a frame object exists, it hands the alarm group
		// and an overall-status alarm to the alarm handler under the data token plus _V2 and the
		// frame's health URI.
		enableRefresh(true);

		if (data.extra != null) {
			MTDensiteFrame df = (MTDensiteFrame) data.extra;
			String uri = "health://" + df.getAppServerInetAddress()
					+ "/densite/" + df.getFrameName();

			StatusLogAlarm overallAlarm = new StatusLogAlarm(
					"dOverallStatus",
					"Overall", "ETH Controller",
					(byte) 40);

			initServiceAlarmHandler(data.token + "_V2", uri, "/", alarmGrp,
					overallAlarm);
		}

		// get bonding status in case V2 and the Option is installed
		if ((serviceVersion >= 200) && (eth_option == 1)) {
			byte message[] = { 16, 69 };
			setCommand(4165, message, "GET_BONDING", true);
		}
	}

	/**
	 * Counter 0 is the refresh. Restores and network writes pause polling by stopping it.
	 */
	protected void enableRefresh(boolean enable) {
		if (enable) {
			MillisCountTimer.startCount(this, 0, REFRESH_DELAY);
		} else {
			MillisCountTimer.stopCount(this, 0);
		}
	}

	/**
	 * One-shot queries whose replies are decoded in messageReceived. For example, {16, 29} is
	 * opcode 4125, and its reply 4126 gives the frame type.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList lst = new ArrayList();

		// Frame type
		lst.add(createCommand(new byte[] { 16, 29 }, 10));

		// ETH link status
		lst.add(createCommand(new byte[] { 16, 41 }, 10));

		// Throughput
		lst.add(createCommand(new byte[] { 16, 48 }, 10));

		// CPU usage
		lst.add(createCommand(new byte[] { 16, 39 }, 10));

		// card Rx/Tx
		lst.add(createCommand(new byte[] { 16, 50 }, 10));

		// Get ETH0 IP config
		lst.add(createCommand(new byte[] { 16, 14, 0x00 }, 10));

		// Get ETH1 IP config
		lst.add(createCommand(new byte[] { 16, 14, 0x01 }, 10));

		// Get SNMP Status
		lst.add(createCommand(new byte[] { 16, 17 }, 10));

		lst.add(createCommand(new byte[] { 16, 32 }, 10));

		// Get hostname
		lst.add(createCommand(new byte[] { 16, 36 }, 10));

		// Get NTP Status
		lst.add(createCommand(new byte[] { 16, 20 }, 10));

		// Get Local Time
		lst.add(createCommand(new byte[] { 16, 23 }, 10));

		// Get Restore Default Action
		lst.add(createCommand(new byte[] { 16, 26 }, 10));

		// Get card speed
		lst.add(createCommand(new byte[] { 16, 43 }, 10));

		// These are opcodes 57 and 62; getReceptionOpcode maps them to replies 58 and 63.
		lst.add(createCommand(new byte[] { 0x00, 0x39, 0x01 }, 10));

		lst.add(createCommand(new byte[] { 0x00, 0x39, 0x02 }, 10));

		lst.add(createCommand(new byte[] { 0x00, 0x3E }, 10));

		// Only V2 controllers get these three queries: serial number (259, reply 260), Ethernet
		// option probe (4171, reply 4172) and restore-point settings (4159, reply 4160).
		if (serviceVersion == 2) {
			// Serial number
			lst.add(createCommand(new byte[] { 0x01, 0x03 }, 10));

			// Probe Ethernet Option
			lst.add(createCommand(new byte[] { 16, 75 }, 10));

			// Get RP V2
			lst.add(createCommand(new byte[] { 16, 63 }, 10));
		}

		MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	// message processing section
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// All decoding runs while holding this object's lock, so two replies never update the
		// cached fields at the same time. Each case returns its handler's result, and unknown
		// upcodes return false.
		synchronized (this) {
			switch (message.upcode) {
			case 61:
				// The frame-status command is cached even before the service is ready. It is
				// decoded only once serviceReady is true.
				this.command_3d = message;
				if (serviceReady) {
					return handleFrameStatus(message.message, exMap);
				}
				return false;

			case 260:
				return handleSerialNumber(message.message, exMap);

			case 4123:
				return handleRestoreDefaultAction(message.message, exMap);

			case 291:
				return handleCardRestoreStatus(message.message, exMap);

			case 4136:
				return handleCpuStatus(message.message, exMap);

			case 4126:
				return handleFrameType(message.message, exMap);

			case 4138:
				return handleEthLinkStatus(message.message, exMap);

			case 4145:
				return handleEthThroughput(message.message, exMap);

			case 4147:
				return handleCardRxTx(message.message, exMap);

			case 4140:
				return handleCardSpeed(message.message, exMap);

			case 4111:
				return handleIpConfig(message.message, exMap);

			case 4120:
				return handleControllerTime(message.message, exMap);

			case 4117:
				return handleNtpStatus(message.message, exMap);

			case 4114:
				return handleSnmpStatus(message.message, exMap);

			case 4133:
				return handleHostname(message.message, exMap);

			// V2
			case 4172:
				return handleEthOption(message.message, exMap);

			case 4160:
				return handleRestorePointStatus(message.message, exMap);

			case 4166:
				return handleBondingStatus(message.message, exMap);

			default:
				return false;
			}
		}
	}

	/**
	 * Maps a request opcode to the opcode its reply arrives on, or to -1 when no reply is tracked.
	 * Most requests reply on op + 1; for example, the bonding query 4165 expects 4166.
	 */
	protected int getReceptionOpcode(int op) {
		switch (op) {
		case 57:
			return 58;
		case 62:
			return 63;
		case 259:
			return (op + 1);
		case 4102:
		case 4110:
		case 4113:
		case 4116:
		case 4119:
		case 4122:
		case 4125:
		case 4128:
		case 4132:
		case 4135:
		case 4137:
		case 4139:
		case 4144:
		case 4146:
		case 4159:
		case 4171:
		case 4165: // get Bonding	
			return (op + 1);
		default:
			return -1;
		}
	}

	private boolean handleSerialNumber(byte[] m, HashMap exMap) {
		// The parser's first four strings are joined as AABB-CCDD; for example, the parts AB, 12,
		// CD and 34 give AB12-CD34. A null result publishes nothing.
		String x[] = DensiteByteParser.parseSerialNumber(m);
		if (x != null) {
			exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2]
					+ x[3], 1,
					true, 1));
			return true;
		}
		return false;
	}

	private boolean handleFrameType(byte[] message, HashMap exMap) {
		// Only bit 0 counts. A change publishes the type, and type 0 also forces the ETH1 fields
		// to 2, the third entry that the ETH1 status tables add.
		int tmp = (0x01 & message[0]);

		if (tmp != densiteFrameType) {
			densiteFrameType = tmp;
			exMap.put("dDensiteFrameType",
					ServiceConstants.IntegerParams[densiteFrameType]);
			if (densiteFrameType == 0) {
				updateFrameTypeDependencies(exMap);
			}
			return true;
		}

		return false;
	}

	private void updateFrameTypeDependencies(HashMap exMap) {
		// Sets the ETH1 caches as well as publishing them. That keeps later link-status replies,
		// which also force 2 for this frame type, from counting as changes.
		eth1_LinkStatus = 0x02;
		eth1_Speed = 0x02;
		eth1_DuplexMode = 0x02;

		exMap.put("dEth1LinkStatus",
				ServiceConstants.IntegerParams[eth1_LinkStatus]);
		exMap.put("dEth1Speed", ServiceConstants.IntegerParams[eth1_Speed]);
		exMap.put("dEth1DuplexMode",
				ServiceConstants.IntegerParams[eth1_DuplexMode]);
		exMap.put("dEth1RxThroughput", new MTParameter(new Long(eth1_Rx),
				1, false, 1));
	}

	private boolean handleEthLinkStatus(byte[] message, HashMap exMap) {
		boolean ret = false;
		int tmp;

		// Byte 0 carries six flags: bit 0 ETH0 speed, bit 1 ETH0 link, bit 2 ETH0 duplex, bit 3
		// ETH1 speed, bit 4 ETH1 link and bit 5 ETH1 duplex. For example, 0x07 sets the three ETH0
		// values to 1.
		tmp = ((0x02 & message[0]) >> 1);
		if (tmp != eth0_LinkStatus) {
			eth0_LinkStatus = tmp;
			exMap.put("dEth0LinkStatus",
					ServiceConstants.IntegerParams[eth0_LinkStatus]);
			ret = true;
		}

		tmp = (0x01 & message[0]);
		if (tmp != eth0_Speed) {
			eth0_Speed = tmp;
			exMap.put("dEth0Speed",
					ServiceConstants.IntegerParams[eth0_Speed]);
			ret = true;
		}

		tmp = ((0x04 & message[0]) >> 2);
		if (tmp != eth0_DuplexMode) {
			eth0_DuplexMode = tmp;
			exMap.put("dEth0DuplexMode",
					ServiceConstants.IntegerParams[eth0_DuplexMode]);
			ret = true;
		}

		// With frame type 0 the ETH1 bits are ignored and 2 is used, which matches
		// updateFrameTypeDependencies.
		tmp = ((densiteFrameType == 0) ? 0x02 : ((0x10 & message[0]) >> 4));
		if (tmp != eth1_LinkStatus) {
			eth1_LinkStatus = tmp;
			exMap.put("dEth1LinkStatus",
					ServiceConstants.IntegerParams[eth1_LinkStatus]);
			ret = true;
		}

		tmp = ((densiteFrameType == 0) ? 0x02 : ((0x08 & message[0]) >> 3));
		if (tmp != eth1_Speed) {
			eth1_Speed = tmp;
			exMap.put("dEth1Speed",
					ServiceConstants.IntegerParams[eth1_Speed]);
			ret = true;
		}

		tmp = ((densiteFrameType == 0) ? 0x02 : ((0x20 & message[0]) >> 5));
		if (tmp != eth1_DuplexMode) {
			eth1_DuplexMode = tmp;
			exMap.put("dEth1DuplexMode",
					ServiceConstants.IntegerParams[eth1_DuplexMode]);
			ret = true;
		}

		return ret;
	}

	private boolean handleEthThroughput(byte[] message, HashMap exMap) { // 4145
		showMessage("1031", message);
		
		boolean ret = false;
		long tmp;
		String val = "";

		// Four big-endian bytes per counter: ETH0 Rx at 0-3, ETH0 Tx at 4-7, ETH1 Rx at 8-11 and
		// ETH1 Tx at 12-15, so at least 16 bytes are needed. Bytes 0, 0, 1, 2 combine to 256 | 2
		// = 258, which becomes 2064 after the multiply below.
		tmp = ((long) (message[0] & 0xff) << 24) | ((long) (message[1] & 0xff) << 16)
				| ((long) (message[2] & 0xff) << 8) | (message[3] & 0xff);
		// The counters are scaled by 8 and published as text with a bps suffix.
		tmp *= 8;
		if (tmp != eth0_Rx) {
			eth0_Rx = tmp;
			val = eth0_Rx+" bps";
			exMap.put("dEth0RxThroughput", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = ((long) (message[4] & 0xff) << 24) | ((long) (message[5] & 0xff) << 16)
				| ((long) (message[6] & 0xff) << 8) | (message[7] & 0xff);
		tmp *= 8;
		if (tmp != eth0_Tx) {
			eth0_Tx = tmp;
			val = eth0_Tx+" bps";
			exMap.put("dEth0TxThroughput", new MTParameter(val,
					4, false, 1));
			ret = true;
		}

		tmp = ((long) (message[8] & 0xff) << 24) | ((long) (message[9] & 0xff) << 16)
				| ((long) (message[10] & 0xff) << 8) | (message[11] & 0xff);
		tmp *= 8;
		if (tmp != eth1_Rx) {
			eth1_Rx = tmp;
			val = eth1_Rx+" bps";
			// ETH1 counters are still cached when the frame type is 0; only the displayed text
			// becomes Absent.
			if (densiteFrameType == 0) {
				val = "Absent";
			}
			exMap.put("dEth1RxThroughput", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = ((long) (message[12] & 0xff) << 24)
				| ((long) (message[13] & 0xff) << 16) | ((long) (message[14] & 0xff) << 8)
				| (message[15] & 0xff);
		tmp *= 8;
		if (tmp != eth1_Tx) {
			eth1_Tx = tmp;
			val = eth1_Tx+" bps";
			if (densiteFrameType == 0) {
				val = "Absent";
			}
			exMap.put("dEth1TxThroughput", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		return ret;
	}

	private boolean handleCpuStatus(byte[] message, HashMap exMap) {
		int tmp;
		boolean ret = false;
		String val = "---";

		// Byte 0 is the instant CPU percentage. Bytes 1-2, 3-4 and 5-6 are the 1-, 5- and
		// 15-minute loads times 100. Bytes 7, 8 and 9 are memory, CF and flash usage.
		tmp = (0xFF & message[0]);
		// Every sample feeds the 24-sample mean, changed or not. Only the mean is published, under
		// dCpuUsage, and its result starts this method's return value.
		ret = this.updateCPUMeanUsage(tmp, exMap);

		if (tmp != cpu_usage) {
			cpu_usage = tmp;
		}

		tmp = (((message[1] & 0xff) << 8) | (message[2] & 0xff));
		if (tmp != cpu_load_1min) {
			cpu_load_1min = tmp;
			// Loads are scaled by 100; for example, bytes 0x01 and 0x2C give 300, which is shown
			// as 3.0.
			val = new Float((cpu_load_1min / 100.0)).toString();
			exMap.put("dCpuLoad_1Min", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = (((message[3] & 0xff) << 8) | (message[4] & 0xff));
		if (tmp != cpu_load_5min) {
			cpu_load_5min = tmp;
			val = new Float((cpu_load_5min / 100.0)).toString();
			exMap.put("dCpuLoad_5Min", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = (((message[5] & 0xff) << 8) | (message[6] & 0xff));
		if (tmp != cpu_load_15min) {
			cpu_load_15min = tmp;
			val = new Float((cpu_load_15min / 100.0)).toString();
			exMap.put("dCpuLoad_15Min", new MTParameter(val,
					4, true, 1));
			// Only a change in the 15-minute load re-runs the threshold check here. Mean changes
			// trigger the check from updateCPUMeanUsage.
			this.checkCpuThreshold();// Alarms!
			ret = true;
		}

		tmp = message[7] & 0xff;
		if (tmp != memory_usage) {
			memory_usage = tmp;
			val = memory_usage + " %";
			exMap.put("dMemUsage", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = message[8] & 0xff;
		if (tmp != cf_usage) {
			cf_usage = tmp;
			val = cf_usage + " %";
			exMap.put("dCFUsage", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		tmp = message[9] & 0xff;
		if (tmp != flash_usage) {
			flash_usage = tmp;
			val = flash_usage + " %";
			exMap.put("dFlashUsage", new MTParameter(val,
					4, true, 1));
			ret = true;
		}

		return ret;
	}

	private boolean handleCardRxTx(byte[] message, HashMap exMap) {
		boolean ret = false;

		int Rx;
		int Tx;
		int idx;

		String val = "";

		// The reply holds six bytes per slot for 20 slots (120 bytes): a 24-bit Rx count and then
		// a 24-bit Tx count, each times 8. For example, 0x00 0x01 0x00 gives 2048.
		for (int i = 0; i < 20; ++i) {
			idx = i * 6;
			Rx = 8 * (((message[idx] & 0xff) << 16)
					| ((message[idx + 1] & 0xff) << 8) | (message[idx + 2] & 0xff));
			Tx = 8 * (((message[idx + 3] & 0xff) << 16)
					| ((message[idx + 4] & 0xff) << 8) | (message[idx + 5] & 0xff));

			if (Rx != cards_Rx[i]) {
				cards_Rx[i] = Rx;
				// An absent slot shows an empty string and a not-ready slot shows Not ready. The
				// number is cached either way, so the text only refreshes when the count itself
				// changes.
				if (cards_presence[i] == 0) {
					val = "";
				} else if (cards_presence[i] == 1) {
					val = "Not ready";
				} else {
					val = Integer.toString(cards_Rx[i]);
				}
				exMap.put(MTDensiteService_65533.SLOTS_Rx[i],
						new MTParameter(val, 4,
								true, 1));
				ret = true;
			}

			if (Tx != cards_Tx[i]) {
				cards_Tx[i] = Tx;
				if (cards_presence[i] == 0) {
					val = "";
				} else if (cards_presence[i] == 1) {
					val = "Not ready";
				} else {
					val = Integer.toString(cards_Tx[i]);
				}
				exMap.put(MTDensiteService_65533.SLOTS_Tx[i],
						new MTParameter(val, 4,
								true, 1));
				ret = true;
			}
		}
		return ret;
	}

	private boolean handleCardSpeed(byte[] message, HashMap exMap) {
		boolean ret = false;
		long mask = 0x03L;
		// Five bytes form a 40-bit word, with byte 0 most significant and two bits per slot
		// starting at the low end. For example, byte 4 = 0x06 gives speed 2 for slot 0 and speed 1
		// for slot 1.
		long speed_all = ((message[4] & 0xff)) | ((long) (message[3] & 0xff) << 8)
				| ((long) (message[2] & 0xff) << 16)
				| ((long) (message[1] & 0xff) << 24)
				| ((long) (message[0] & 0xff) << 32);
		int speed;

		for (int i = 0; i < 20; ++i) {
			speed = (int) ((speed_all & (mask << (i * 2))) >> (i * 2));
			if (speed > 3) {
				speed = 4;
			}

			// Presence overrides the decoded speed: 5 for an absent slot and 6 for a slot that is
			// not ready. The final code indexes CARD_SPPED for the text.
			if (cards_presence[i] == 0) {
				speed = 5;
			} else if (cards_presence[i] == 1) {
				speed = 6;
			}

			if (speed != cards_speed[i]) {
				cards_speed[i] = speed;

				exMap.put(MTDensiteService_65533.SLOTS_BAUD_RATE[i],
						new MTParameter(
								MTDensiteService_65533.CARD_SPPED[cards_speed[i]],
								4,
								true, 1));
				ret = true;
			}
		}

		return ret;
	}

	private boolean handleControllerTime(byte[] message, HashMap exMap) {
		boolean ret = false;
		// Four big-endian bytes of seconds, converted to milliseconds. For example, 0x00 0x00 0x0E
		// 0x10 is 3600 s, published as 3600000.
		long tmp = (long) (((message[0] & 0xff) << 24)
				| ((message[1] & 0xff) << 16) | ((message[2] & 0xff) << 8) | (message[3] & 0xff));

		tmp *= 1000;

		if (tmp != controllerTime) {
			controllerTime = tmp;
			ret = true;
			exMap.put("dControllerTime", new MTParameter(new Long(
					controllerTime), 2,
					true, 2));
		}

		return ret;
	}

	private boolean handleNtpStatus(byte[] message, HashMap exMap) {
		boolean ret = false;
		int tmp;
		long tmpIP;

		// Kept whole so setNTP can resend the fields it does not change.
		messageNTP = message.clone();

		// Byte 0 bit 0 is the enable flag and byte 1 the rate. Bytes 2-5, 6-9 and 10-13 are three
		// big-endian IPv4 addresses held in longs.
		tmp = ((int) message[0]) & 0x01;
		if (tmp != ntpState) {
			ntpState = tmp;
			exMap.put("dNTPState",
					ServiceConstants.IntegerParams[ntpState]);
			ret = true;
		}

		tmp = ((int) message[1]) & 0xff;
		if (tmp != ntpRate) {
			ntpRate = tmp;
			exMap.put("dNTPRate",
					ServiceConstants.IntegerParams[ntpRate]);
			ret = true;
		}

		tmpIP = ((long) (message[2] & 0xff) << 24)
				| ((long) (message[3] & 0xff) << 16) | ((long) (message[4] & 0xff) << 8) | (message[5] & 0xff);
		if (tmpIP != ntpIP1) {
			ntpIP1 = tmpIP;
			exMap.put("dNTPadressIP1", new MTParameter(new Long(ntpIP1),
					2, true,
					2));
			ret = true;
		}

		tmpIP = ((long) (message[6] & 0xff) << 24)
				| ((long) (message[7] & 0xff) << 16) | ((long) (message[8] & 0xff) << 8) | (message[9] & 0xff);
		if (tmpIP != ntpIP2) {
			ntpIP2 = tmpIP;
			exMap.put("dNTPadressIP2", new MTParameter(new Long(ntpIP2),
					2, true,
					2));
			ret = true;
		}

		tmpIP = ((long) (message[10] & 0xff) << 24)
				| ((long) (message[11] & 0xff) << 16) | ((long) (message[12] & 0xff) << 8) | (message[13] & 0xff);
		if (tmpIP != ntpIP3) {
			ntpIP3 = tmpIP;
			exMap.put("dNTPadressIP3", new MTParameter(new Long(ntpIP3),
					2, true,
					2));
			ret = true;
		}

		return ret;
	}

	private boolean handleSnmpStatus(byte[] message, HashMap exMap) {
		boolean ret = false;
		int tmp;
		long tmpIP;

		// Kept whole so setSNMP can resend the fields it does not change.
		messageSNMP = message.clone();

		// Byte 0 bit 0 is the agent enable flag. Bytes 1-4, 5-8 and 9-12 are three big-endian IPv4
		// addresses.
		tmp = ((int) message[0]) & 0x01;
		if (tmp != snmpState) {
			snmpState = tmp;
			exMap.put("dSNMPState",
					ServiceConstants.IntegerParams[snmpState]);
			ret = true;
		}

		tmpIP = ((long) (message[1] & 0xff) << 24)
				| ((long) (message[2] & 0xff) << 16) | ((long) (message[3] & 0xff) << 8) | (message[4] & 0xff);
		if (tmpIP != snmpIP1) {
			snmpIP1 = tmpIP;
			exMap.put("dSNMPadressIP1", new MTParameter(new Long(snmpIP1),
					2, true,
					2));
			ret = true;
		}

		tmpIP = ((long) (message[5] & 0xff) << 24)
				| ((long) (message[6] & 0xff) << 16) | ((long) (message[7] & 0xff) << 8) | (message[8] & 0xff);
		if (tmpIP != snmpIP2) {
			snmpIP2 = tmpIP;
			exMap.put("dSNMPadressIP2", new MTParameter(new Long(snmpIP2),
					2, true,
					2));
			ret = true;
		}

		tmpIP = ((long) (message[9] & 0xff) << 24)
				| ((long) (message[10] & 0xff) << 16) | ((long) (message[11] & 0xff) << 8) | (message[12] & 0xff);
		if (tmpIP != snmpIP3) {
			snmpIP3 = tmpIP;
			exMap.put("dSNMPadressIP3", new MTParameter(new Long(snmpIP3),
					2, true,
					2));
			ret = true;
		}

		return ret;
	}

	private boolean handleIpConfig(byte[] message, HashMap exMap) {
		boolean ret = false;
		int idx;
		int tmp;
		long tmpIP = 0L;

		// Bit 0 of byte 0 picks the port. It selects both which reply copy is stored and which
		// array slot every field below uses.
		idx = ((int) message[0]) & 0x01;
		if (idx == 0) {
			messageIP_eth0 = message.clone();
		} else {
			messageIP_eth1 = message.clone();
		}

		// Byte 1 is DHCP and bytes 2-5, 6-9 and 10-13 are address, mask and gateway. Bytes 14-19
		// hold the 48-bit MAC, packed into one long.
		tmp = ((int) message[1]) & 0x01;
		if (tmp != dhcpState[idx]) {
			dhcpState[idx] = tmp;
			exMap.put(MTDensiteService_65533.DHCP_STATE[idx],
					ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}

		tmpIP = ((long) (message[2] & 0xff) << 24)
				| ((long) (message[3] & 0xff) << 16) | ((long) (message[4] & 0xff) << 8) | (message[5] & 0xff);
		if (tmpIP != ipAddr[idx]) {
			ipAddr[idx] = tmpIP;
			exMap.put(MTDensiteService_65533.IP_ADDR[idx], new MTParameter(
					new Long(ipAddr[idx]), 2,
					true, 2));
			ret = true;
		}

		tmpIP = ((long) (message[6] & 0xff) << 24)
				| ((long) (message[7] & 0xff) << 16) | ((long) (message[8] & 0xff) << 8) | (message[9] & 0xff);
		if (tmpIP != netMask[idx]) {
			netMask[idx] = tmpIP;
			exMap.put(MTDensiteService_65533.NET_MASK[idx], new MTParameter(
					new Long(netMask[idx]), 2,
					true, 2));
			ret = true;
		}

		tmpIP = ((long) (message[10] & 0xff) << 24)
				| ((long) (message[11] & 0xff) << 16) | ((long) (message[12] & 0xff) << 8) | (message[13] & 0xff);
		if (tmpIP != gateway[idx]) {
			gateway[idx] = tmpIP;
			exMap.put(MTDensiteService_65533.GATEWAY[idx], new MTParameter(
					new Long(gateway[idx]), 2,
					true, 2));
			ret = true;
		}

		tmpIP = ((long) (message[14] & 0xff) << 40)
				| ((long) (message[15] & 0xff) << 32) | ((long) (message[16] & 0xff) << 24)
				| ((long) (message[17] & 0xff) << 16) | ((long) (message[18] & 0xff) << 8) | (message[19] & 0xff);
		if (tmpIP != macAddress[idx]) {
			macAddress[idx] = tmpIP;
			exMap.put(MTDensiteService_65533.MAC_ADDRESS[idx],
					new MTParameter(new Long(macAddress[idx]),
							2, false,
							2));
			ret = true;
		}

		return ret;
	}

	private boolean handleHostname(byte[] message, HashMap exMap) {
		boolean ret = false;
		String tmp = "";
		try {
			// The last byte is dropped as the terminator, the same one setHostname appends. The
			// text is decoded as ISO-8859-1.
			tmp = new String(message, 0, message.length - 1, "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			log.error("_1025 message received ", e);
		}

		// The comparison ignores case, so a reply that differs only in letter case publishes
		// nothing.
		if (!tmp.equalsIgnoreCase(hostname)) {
			hostname = tmp;
			exMap.put("dHostname",
					new MTParameter(hostname,
					4,
					true,
					2));
			ret = true;
		}

		return ret;
	}

	private boolean handleRestoreDefaultAction(byte[] message, HashMap exMap) { // 4123
		boolean ret = false;
		int tmp;

		// Only bit 0 is used, giving 0 or 1 to index the OFF/ON choice.
		tmp = 0x01 & message[0];

		if (tmp != rp_defaultAction) {
			rp_defaultAction = tmp;
			exMap.put("dRestoreDefaultAction",
					ServiceConstants.IntegerParams[rp_defaultAction]);
			ret = true;
		}

		return ret;
	}

	private boolean handleCardRestoreStatus(byte[] message, HashMap exMap) {
		boolean ret = false;
		// Byte 0 is the 1-based slot that finished, and values of 21 or more are ignored. For
		// example, slot 5 sets rp_stored_array[4] to 4.
		int cardCompleted = 0xFF & message[0];

		if (cardCompleted < 21) {

			--nrRestoredCards;

			rp_stored_array[cardCompleted - 1] = 4;

			// Each completion restarts the watchdog for the cards still pending; two left gives
			// 12000 ms. The last completion re-enables writes and polling instead.
			MillisCountTimer.stopCount(this, 1);
			if (nrRestoredCards > 0) {
				MillisCountTimer.startCount(this, 1, RESTORE_MAIN_DELAY
						+ nrRestoredCards * RESTORE_EXTRA_DELAY);
			} else {
				enableSet = true;
				enableRefresh(true);
			}

			exMap.put("dCardsRestoreStatus", new MTParameter(rp_stored_array,
					1, true, 1));
			ret = true;
		}

		return ret;
	}

	private void checkCpuThreshold() {
		// Does nothing until the service has joined. Status is 1 when the mean reaches 95% or the
		// raw 15-minute load reaches 100, and 0 otherwise.
		if (this.serviceReady) {
			int newStatus = 0;

			if (cpu_mean_usage >= CPU_USAGE_THRESHOLD_WARN
					|| cpu_load_15min >= 100) {
				newStatus = 1;
			}

			if (cpuStatus_val != newStatus) {
				// Because newStatus is only 0 or 1, any change, including the first one away from
				// -1, dispatches the alarm.
				if ((cpuStatus_val < 1 && newStatus == 1)
						|| (cpuStatus_val == 1 && newStatus < 1)
						|| cpuStatus_val == -1) {

					int logStatus = ((newStatus == 1) ? 1 : 0);

					dispatchAlarm(logID_CPU_Status, logStatus);

				}
				cpuStatus_val = newStatus;
				// Writes straight to ServiceStateTable rather than to a handler's exMap, so the
				// new status goes out with the state table's next notification.
				ServiceStateTable.put("dCPUStatus",
						ServiceConstants.IntegerParams[cpuStatus_val]);
			}
		}
	}

	/**
	 * Byte 1 holds the frame fans (bits 0 and 1), the PS fans (bit 3 left, bit 2 right) and the PS
	 * types (bits 4-5 left, 6-7 right). Byte 0 holds GPI (bit 0), the PS voltages (bit 1 left, bit
	 * 2 right) and the LED colour (bits 4-5). Bytes 2-4 and 5-7 are 24-bit presence and ready
	 * masks, with bit i for slot i. The method always returns true.
	 */
	private boolean handleFrameStatus(byte[] message, HashMap exMap) {
		int tmp, x;
		int ps1Alarm = -1, ps2Alarm = -1;

		// FRAME FANS
		tmp = 0x01 & message[1];
		if (this.values[0] != tmp) {
			this.values[0] = tmp;
			exMap.put("dFan1Status",
					ServiceConstants.IntegerParams[this.values[0]]);
			// A frame fan bit of 1 publishes 1 and clears its alarm. A bit of 0 dispatches the
			// alarm at level 1.
			this.dispatchAlarm(logID_FrameFan1, tmp == 0 ? 1 : 0);
		}
		tmp = ((0x02 & message[1]) == 0x00) ? 0 : 1;
		if (this.values[1] != tmp) {
			this.values[1] = tmp;
			exMap.put("dFan2Status",
					ServiceConstants.IntegerParams[this.values[1]]);
			this.dispatchAlarm(logID_FrameFan2, tmp == 0 ? 1 : 0);
		}

		// PS ACCESS TYPES
		tmp = (0x30 & message[1]) >> 4;
		if (this.values[4] != tmp) {
			this.values[4] = tmp;
			exMap.put("dPs1Type",
					ServiceConstants.IntegerParams[this.values[4]]);
		}
		tmp = (0xC0 & message[1]) >> 6;
		if (this.values[5] != tmp) {
			this.values[5] = tmp;
			exMap.put("dPs2Type",
					ServiceConstants.IntegerParams[this.values[5]]);
		}

		// FAN1 STATUS
		if (this.values[4] == 3) {
			this.values[2] = 2;
			exMap.put("dFanPs1Status",
					ServiceConstants.IntegerParams[this.values[2]]);
		} else {
			x = ((0x08 & message[1]) == 0x00) ? 0 : 1;
			if (this.values[2] != x) {
				this.values[2] = x;
				exMap.put("dFanPs1Status",
						ServiceConstants.IntegerParams[this.values[2]]);
			}
		}

		// FAN2 STATUS
		if (this.values[5] == 3) {
			this.values[3] = 2;
			exMap.put("dFanPs2Status",
					ServiceConstants.IntegerParams[this.values[3]]);
		} else {
			x = ((0x04 & message[1]) == 0x00) ? 0 : 1;
			if (this.values[3] != x) {
				this.values[3] = x;
				exMap.put("dFanPs2Status",
						ServiceConstants.IntegerParams[this.values[3]]);
			}
		}

		// GPI STATUS
		tmp = 0x01 & message[0];
		if (this.values[6] != tmp) {
			this.values[6] = tmp;
			exMap.put("dGPI", ServiceConstants.IntegerParams[this.values[6]]);
		}

		// PS1 VOLTAGE STATUS
		String psText = "Present and working";
		if (this.values[4] == 3) {
			this.values[7] = 2;
			exMap.put("dPs1Status",
					ServiceConstants.IntegerParams[this.values[7]]);
		} else {
			x = ((0x02 & message[0]) == 0x00) ? 0 : 1;
			if (this.values[7] != x) {
				this.values[7] = x;
				exMap.put("dPs1Status",
						ServiceConstants.IntegerParams[this.values[7]]);
			}
		}
		// Voltage 0 gives state 1 (present but failing) and voltage 1 gives 0. The forced value 2
		// gives state 2, which is dispatched at level 1 with the text Absent.
		if (this.values[7] == 0) {
			ps1Alarm = 1;
			psText = "Present but not working";
		} else if (this.values[7] == 1) {
			ps1Alarm = 0;
		} else {
			ps1Alarm = 2;
			psText = "Absent";
		}
		if (this.logID_PS1_S != ps1Alarm) {
			this.logID_PS1_S = ps1Alarm;
			this.dispatchAlarm(this.logID_PS1,
					(this.logID_PS1_S == 2) ? 1 : this.logID_PS1_S, psText);
		}

		// PS2 VOLTAGE STATUS
		if (this.values[5] == 3) {
			this.values[8] = 2;
			exMap.put("dPs2Status",
					ServiceConstants.IntegerParams[this.values[8]]);
		} else {
			x = ((0x04 & message[0]) == 0x00) ? 0 : 1;
			if (this.values[8] != x) {
				this.values[8] = x;
				exMap.put("dPs2Status",
						ServiceConstants.IntegerParams[this.values[8]]);
			}
		}
		psText = "Present and working";
		if (this.values[8] == 0) {
			ps2Alarm = 1;
			psText = "Present but not working";
		} else if (this.values[8] == 1) {
			ps2Alarm = 0;
		} else {
			ps2Alarm = 2;
			psText = "Absent";
		}
		if (this.logID_PS2_S != ps2Alarm) {
			this.logID_PS2_S = ps2Alarm;
			this.dispatchAlarm(this.logID_PS2,
					(this.logID_PS2_S == 2) ? 1 : this.logID_PS2_S, psText);
		}

		// LED COLOR
		tmp = (0x30 & message[0]) >> 4;
		if (this.values[9] != tmp) {
			this.values[9] = tmp;
			exMap.put("dLedColor",
					ServiceConstants.IntegerParams[this.values[9]]);
		}

		/**
		 * PS1 FAN
		 */
		if (this.logID_PS1_S == 0) {
			ps1Alarm = (this.values[2] == 1) ? 0 : 1;
		} else {
			ps1Alarm = -2;
		}
		if (this.logID_PS1_Fan_S != ps1Alarm) {
			this.logID_PS1_Fan_S = ps1Alarm;
			this.dispatchAlarm(this.logID_PS1_Fan, this.logID_PS1_Fan_S);
		}

		/**
		 * PS2 FAN
		 */
		if (this.logID_PS2_S == 0) {
			// ps1Alarm is reused here for the right supply's fan.
			ps1Alarm = (this.values[3] == 1) ? 0 : 1;
		} else {
			ps1Alarm = -2;
		}
		if (this.logID_PS2_Fan_S != ps1Alarm) {
			this.logID_PS2_Fan_S = ps1Alarm;
			this.dispatchAlarm(this.logID_PS2_Fan, this.logID_PS2_Fan_S);
		}

		// Presence bytes 0x00 0x00 0x05 with ready bytes 0x00 0x00 0x01 make slot 0 ready (2) and
		// slot 2 present but not ready (1).
		int presence = ((message[2] & 0xff) << 16)
				| ((message[3] & 0xff) << 8) | (message[4] & 0xff);
		int ready = ((message[5] & 0xff) << 16)
				| ((message[6] & 0xff) << 8) | (message[7] & 0xff);
		boolean cards_changed = false;
		int cards_newVal = 0;
		boolean isReady = false;
		x = 1;
		for (int i = 0; i < 20; ++i) {
			if ((presence & (x << i)) != 0) {
				if ((ready & (x << i)) != 0) {
					cards_newVal = 2;
					isReady = true;
				} else {
					cards_newVal = 1;
					isReady = false;
				}
			} else {
				cards_newVal = 0;
			}

			if (cards_presence[i] != cards_newVal) {
				cards_presence[i] = cards_newVal;

				// A removed card blanks its speed, Rx and Tx texts. It also sets cards_speed to 5,
				// the same code handleCardSpeed uses for absent slots.
				if (cards_presence[i] == 0) { // card removed
					cards_speed[i] = 5;

					exMap.put(MTDensiteService_65533.SLOTS_BAUD_RATE[i],
							new MTParameter("", 4,
									true, 1));
					exMap.put(MTDensiteService_65533.SLOTS_Rx[i],
							new MTParameter("", 4,
									true, 1));
					exMap.put(MTDensiteService_65533.SLOTS_Tx[i],
							new MTParameter("", 4,
									true, 1));
				}
				cards_changed = true;
			}
		}

		// The whole 20-entry array is sent once if any slot changed.
		if (cards_changed) {
			exMap.put("dCardsPresence", new MTParameter(cards_presence,
					1, true, 1));
		}

		return true;
	}

	@Override
	protected HashMap getParamInfos() {
		HashMap all_parameters = new HashMap();
		// Entry 0 (value 0) uses GenericKeys[1] and entry 1 uses GenericKeys[0]. err_ok_absent
		// adds entry 2 for the forced value 2.
		MTStatus errOkStatus[] = new MTStatus[2];
		errOkStatus[0] = new MTStatus(LEX.GenericKeys[1], null,
				3);
		errOkStatus[1] = new MTStatus(LEX.GenericKeys[0], null,
				1);

		MTStatus err_ok_absent[] = new MTStatus[3];
		err_ok_absent[0] = new MTStatus(LEX.GenericKeys[1], null,
				3);
		err_ok_absent[1] = new MTStatus(LEX.GenericKeys[0], null,
				1);
		err_ok_absent[2] = new MTStatus(LEX.GenericKeys[154], null,
				0);

		MTStatusInfo stInfo = new MTStatusInfo();
		MTChoiceInfo chInfo = new MTChoiceInfo();

		// FRAME FANS
		stInfo = new MTStatusInfo();
		stInfo.name = "Left frame fan";
		stInfo.status = errOkStatus;
		MTParameter param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dFan1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right frame fan";
		stInfo.status = errOkStatus;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dFan2Status_INFO", param);

		// PS FANS
		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply fan";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dFanPs1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply fan";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dFanPs2Status_INFO", param);

		// PS VOLTAGES
		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply voltage";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dPs1Status_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply voltage";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dPs2Status_INFO", param);

		// PS TYPES
		MTStatus psType[] = new MTStatus[4];
		// Index 3 is Absent, the type that handleFrameStatus checks for before forcing fan and
		// voltage values to 2.
		psType[0] = new MTStatus("Simple positive", null,
				1);
		psType[1] = new MTStatus("Dual rail", null, 1);
		psType[2] = new MTStatus("Simple negative", null,
				1);
		psType[3] = new MTStatus("Absent", null, 2);

		stInfo = new MTStatusInfo();
		stInfo.name = "Left power supply type";
		stInfo.status = psType;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dPs1Type_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "Right power supply type";
		stInfo.status = psType;
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dPs2Type_INFO", param);

		// dGPI_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "GPI activated";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null,
				0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,
				1);
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dGPI_INFO", param);

		// dCPUStatus_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "CPU status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,
				1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[3], null,
				2);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[1], null,
				3);
		param = new MTParameter(stInfo, 23,
				true, 1);
		all_parameters.put("dCPUStatus_INFO", param);

		// dLoadFactory_INFO dLoadFactory
		chInfo = new MTChoiceInfo();
		chInfo.name = "Load factory";
		chInfo.choices = new MTChoice[2];
		// Choice 0 matches the 0 that dLoadFactory holds at rest, and choice 1 matches the 1 that
		// loadFactory publishes while loading.
		chInfo.choices[0] = new MTChoice("Load factory", LEX.GenericKeys_RCP[88], true);
		chInfo.choices[1] = new MTChoice("Loading...", LEX.GenericKeys_RCP[33],	true);
		all_parameters.put("dLoadFactory_INFO", new MTParameter(chInfo,
				22, true,
				2));
		all_parameters.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true,
				2));

		// NEW PARAMS
		stInfo = new MTStatusInfo();
		stInfo.name = "Frame type";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Densite 1", "1", 1);
		stInfo.status[1] = new MTStatus("Densite 2", "2", 1);
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dDensiteFrameType_INFO", param);

		// Eth link status
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH0 link status";
		stInfo.status = errOkStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth0LinkStatus_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "ETH1 link status";
		stInfo.status = err_ok_absent;
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth1LinkStatus_INFO", param);

		// Eth speeds
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH0 link speed";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("10 Mbps", "10 Mbps", 1);
		stInfo.status[1] = new MTStatus("100 Mbps", "100 Mbps", 1);
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth0Speed_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "ETH1 link speed";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("10 Mbps", "10 Mbps", 1);
		stInfo.status[1] = new MTStatus("100 Mbps", "100 Mbps", 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[154], "N/A", 0);
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth1Speed_INFO", param);

		// Eth duplex mode
		stInfo = new MTStatusInfo();
		stInfo.name = "ETH0 duplex";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Half", "HALF",
				1);
		stInfo.status[1] = new MTStatus("Full", "FULL",
				1);
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth0DuplexMode_INFO", param);

		stInfo = new MTStatusInfo();
		stInfo.name = "ETH1 duplex";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Half", "HALF",
				1);
		stInfo.status[1] = new MTStatus("Full", "FULL",
				1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[154], null, 0);
		param = new MTParameter(stInfo, 23, true, 1);
		all_parameters.put("dEth1DuplexMode_INFO", param);

		// NTP config
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable NTP";
		chInfo.choices = OFF_ON_CHOICES;
		all_parameters.put(
				"dNTPState_INFO",
				new MTParameter(chInfo, 22,
						true,
						2));

		// ethernet config
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable DHCP";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		// One parameter object serves as both the DHCP value key and its _INFO key.
		all_parameters.put(MTDensiteService_65533.DHCP_STATE[0], param);
		all_parameters.put(
				MTDensiteService_65533.DHCP_STATE[0] + "_INFO", param);

		// ethernet 2 config
		chInfo = new MTChoiceInfo();
		chInfo.name = "Enable DHCP";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put(MTDensiteService_65533.DHCP_STATE[1], param);
		all_parameters.put(
				MTDensiteService_65533.DHCP_STATE[1] + "_INFO", param);

		// ETH SETTING BUTTON
		chInfo = new MTChoiceInfo();
		// The single Apply choice backs dRebootCPU2, whose setter sends the reboot command.
		chInfo.name = "Apply";
		chInfo.choices = new MTChoice[1];
		chInfo.choices[0] = new MTChoice("Apply", "RST", true);
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRebootCPU2", new MTParameter(new Integer(0),
				1, true,
				2));
		all_parameters.put("dRebootCPU2_INFO", param);

		// SNMP Agent Activation
		chInfo = new MTChoiceInfo();
		chInfo.name = "Activate SNMP agent";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dSNMPState", param);
		all_parameters.put("dSNMPState_INFO", param);

		// CARD RESTORE Select all
		chInfo = new MTChoiceInfo();
		chInfo.name = " Select all";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dCardSelectedAll", param);
		all_parameters.put("dCardSelectedAll_INFO", param);

		// RESTORE Default action
		chInfo = new MTChoiceInfo();
		chInfo.name = "Restore settings on card";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestoreDefaultAction", param);
		all_parameters.put("dRestoreDefaultAction_INFO", param);

		MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		all_parameters.put("serialNumber_INFO",
				new MTParameter(stringInfo, 24,
						true,
						1));

		/*
		 * V2 Params
		 */

		// Ethernet Redundancy Key
		stInfo = new MTStatusInfo();
		stInfo.name = "Probe Option";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("ETH Link Redundancy Option is NOT Activated", null, 0);
		stInfo.status[1] = new MTStatus("ETH Link Redundancy Option is Activated", null, 1);
		all_parameters.put("dEthRedundancyStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		// dRestorePointDefAct
		chInfo = new MTChoiceInfo();
		chInfo.name = "Default Action";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Keep card settings", "Keep", true);
		chInfo.choices[1] = new MTChoice("Update card settings", "Update", true);
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointDefAct_INFO", param);

		// dRestorePointAutoSave
		chInfo = new MTChoiceInfo();
		chInfo.name = "Auto Save";
		chInfo.choices = OFF_ON_CHOICES;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointAutoSave_INFO", param);

		// dRestorePointFreq
		chInfo = new MTChoiceInfo();
		chInfo.name = "Schedule";
		chInfo.choices = new MTChoice[3];
		// Choice order follows the rp_freq codes that handleRestorePointStatus decodes: 0 daily, 1
		// weekly, 2 monthly.
		chInfo.choices[0] = new MTChoice(RP_FREQUENCIES[0], "DALY", true);
		chInfo.choices[1] = new MTChoice(RP_FREQUENCIES[1], "WEEK", true);
		chInfo.choices[2] = new MTChoice(RP_FREQUENCIES[2], "MNTH", true);
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointFreq_INFO", param);

		// dRestorePointDailyDay
		chInfo = new MTChoiceInfo();
		chInfo.name = "Freq";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Everyday", "DALY", true);
		chInfo.choices[1] = new MTChoice("Weekdays", "WEEK", true);
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointDailyDay_INFO", param);
		all_parameters.put("dRestorePointDailyDay",
				ServiceConstants.IntegerParams[0]);

		// dRestorePointWeeklyDay
		MTChoice chDays[] = new MTChoice[7];
		// Seven days indexed 0 to 6, shared by the weekly and monthly tables; the reply decode
		// bounds these fields with checkRange(…, 0, 6).
		chDays[0] = new MTChoice("Sunday", "SUN", true);
		chDays[1] = new MTChoice("Monday", "MON", true);
		chDays[2] = new MTChoice("Tuesday", "TUE", true);
		chDays[3] = new MTChoice("Wednesday", "WED", true);
		chDays[4] = new MTChoice("Thursday", "THU", true);
		chDays[5] = new MTChoice("Friday", "FRI", true);
		chDays[6] = new MTChoice("Saturday", "SAT", true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Day";
		chInfo.choices = chDays;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointWeeklyDay_INFO", param);
		all_parameters.put("dRestorePointWeeklyDay",
				ServiceConstants.IntegerParams[0]);

		// dRestorePointMonthlyDay
		chInfo = new MTChoiceInfo();
		chInfo.name = "Day";
		chInfo.choices = chDays;
		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointMonthlyDay_INFO", param);
		all_parameters.put("dRestorePointMonthlyDay",
				ServiceConstants.IntegerParams[0]);

		// dRestorePointMonthlyWeek
		chInfo = new MTChoiceInfo();
		chInfo.name = "Week";
		chInfo.choices = new MTChoice[5];
		// Five entries indexed 0 to 4, matching checkRange(m[5], 0, 4) on the reply.
		chInfo.choices[0] = new MTChoice("Week 1", "WEK1", true);
		chInfo.choices[1] = new MTChoice("Week 2", "WEK2", true);
		chInfo.choices[2] = new MTChoice("Week 3", "WEK3", true);
		chInfo.choices[3] = new MTChoice("Week 4", "WEK4", true);
		chInfo.choices[4] = new MTChoice("Last Week", "LAST", true);

		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dRestorePointMonthlyWeek_INFO", param);
		all_parameters.put("dRestorePointMonthlyWeek",
				ServiceConstants.IntegerParams[0]);

		// dBondingEnabled
		chInfo = new MTChoiceInfo();
		chInfo.name = "Channel Bonding";
		chInfo.choices = new MTChoice[2];
		// Entries are placed by index, so the value 0 means Disabled and 1 means Enabled. The type
		// table below follows the same rule: 0 is Round Robin and 1 is Active Backup.
		chInfo.choices[1] = new MTChoice("Enabled", "ON", true);
		chInfo.choices[0] = new MTChoice("Disabled", "OFF", true);

		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dBondingEnabled_INFO", param);

		// dBondingType
		chInfo = new MTChoiceInfo();
		chInfo.name = "Type";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[1] = new MTChoice("Active Backup", "ACTV", true);
		chInfo.choices[0] = new MTChoice("Round Robin", "ROND", true);

		param = new MTParameter(chInfo, 22,
				true, 2);
		all_parameters.put("dBondingType_INFO", param);

		return all_parameters;
	}

	protected void cardInLocalConfig(boolean local) {

	}

	protected void doTimeout() {

	}

	protected void reinit() {
	}

	@Override
	public void stopCommand() {
		super.stopCommand();
		// Unregisters from the timer after the superclass stops, so neither counter fires into a
		// stopped service.
		MillisCountTimer.unregister(this);
	}

	public void timeout(int i) {
		if (!running) {
			return;
		}

		// Counter 0 sends the poll and re-arms itself, giving one refresh every REFRESH_DELAY.
		if (i == 0) {
			sendRefreshMessages();
			this.enableRefresh(true);
		} else if (i == 1) {
			// card restore timeout
			for (int j = 0; j < 20; ++j) {
				if (rp_stored_array[j] != 0 && rp_stored_array[j] != 4) {
					rp_stored_array[j] = 5;
				}
			}

			enableSet = true;
			enableRefresh(true);

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dCardsRestoreStatus",
						new MTParameter(rp_stored_array,
								1,
								true, 1));
			}

			this.notifyProxy();
		}
	}

	private boolean updateCPUMeanUsage(int newVal, HashMap exMap) {
		int sum = 0;
		// Writes the sample at circularIndex, averages all 24 with integer division, and then
		// advances the index modulo 24. For example, samples summing to 2290 give 95, which sets
		// the CPU alarm.
		cpu_usage_samples[circularIndex] = newVal;

		// calculate sum
		for (int i = 0; i < USAGE_NR_SAMPLES; ++i) {
			sum += cpu_usage_samples[i];
		}
		int tmp = sum / USAGE_NR_SAMPLES;

		circularIndex = ++circularIndex % USAGE_NR_SAMPLES;

		if (cpu_mean_usage != tmp) {
			cpu_mean_usage = tmp;
			exMap.put("dCpuUsage", new MTParameter(cpu_mean_usage + " %",
					4, true, 1));
			this.checkCpuThreshold();// Alarms!
			return true;
		}

		return false;

	}

	protected void updateBitRate(DensiteBitRate br) {
		// The running byte total grows without bound. Each update is sent at once and the state
		// table is then cleared while its lock is held.
		byteCount += br.byteCount;

		ServiceStateTable.put("dBitRate", new MTParameter(br,
				1, true, 1));

		synchronized (ServiceStateTable) {
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	public void setParam(Object paramID, String type, Object val) {
		// Writes are ignored entirely during a restore. V2 keys go to their reflective setters,
		// and any exception from the call is logged. Other keys fall to the chain below, where an
		// unknown key does nothing.
		if (!enableSet) {
			return;
		}

		synchronized (this.serviceCommands) {
			Object handler = this.serviceCommands.get(paramID);
			if (handler != null) {
				Method m = (Method) handler;
				try {
					m.invoke(this, new Object[] { type, val });
				} catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}

		}

		if (paramID != null) {
			int x = 1;

			// startsWith matches every per-slot selection key and dCardSelectedAll alike.
			if (paramID.toString().startsWith("dCardSelected")) {
				setCardRestore(val, type, paramID.toString());
			} else if (paramID.equals("dLoadFactory")) {
				this.loadFactory(val, type, paramID.toString());
			} else
			// V1 Params
			if (paramID.equals("dControllerTime")) {
				setTime(val, type, paramID.toString());
			} else if (paramID.equals("dNTPState")) {
				setNTP(val, type, paramID.toString());
			} else if (paramID.equals("dNTPRate")) {
				setNTP(val, type, paramID.toString());
			} else if (paramID.equals("dNTPadressIP1")) {
				setNTP(val, type, paramID.toString());
			} else if (paramID.equals("dNTPadressIP2")) {
				setNTP(val, type, paramID.toString());
			} else if (paramID.equals("dNTPadressIP3")) {
				setNTP(val, type, paramID.toString());
			}
			// ETH settings
			else if (paramID.equals(MTDensiteService_65533.DHCP_STATE[0])) {
				setNewIPConfig(val, type, paramID.toString(), 0);
			} else if (paramID.equals(MTDensiteService_65533.DHCP_STATE[1])) {
				setNewIPConfig(val, type, paramID.toString(), 1);
			} else if (paramID.equals(MTDensiteService_65533.IP_ADDR[0])) {
				setNewIPConfig(val, type, paramID.toString(), 0);
			} else if (paramID.equals(MTDensiteService_65533.IP_ADDR[1])) {
				setNewIPConfig(val, type, paramID.toString(), 1);
			} else if (paramID.equals(MTDensiteService_65533.NET_MASK[0])) {
				setNewIPConfig(val, type, paramID.toString(), 0);
			} else if (paramID.equals(MTDensiteService_65533.NET_MASK[1])) {
				setNewIPConfig(val, type, paramID.toString(), 1);
			} else if (paramID.equals(MTDensiteService_65533.GATEWAY[0])) {
				setNewIPConfig(val, type, paramID.toString(), 0);
			} else if (paramID.equals(MTDensiteService_65533.GATEWAY[1])) {
				setNewIPConfig(val, type, paramID.toString(), 1);
			} else if (paramID.equals("dApplyNetworkSettings")) {
				setNetworkConfig(val, type, paramID.toString());
			} else if (paramID.equals("dRebootCPU2")) {
				setRebootCPU2(val, type, paramID.toString());
			} else if (paramID.equals("dHostname")) {
				setHostname(val, type, paramID.toString());
			} else if (paramID.equals("dSNMPState")) {
				setSNMP(val, type, paramID.toString());
			} else if (paramID.equals("dSNMPadressIP1")) {
				setSNMP(val, type, paramID.toString());
			} else if (paramID.equals("dSNMPadressIP2")) {
				setSNMP(val, type, paramID.toString());
			} else if (paramID.equals("dSNMPadressIP3")) {
				setSNMP(val, type, paramID.toString());
			} else if (paramID.equals("dLoadRestorePoint")) {
				setRestorePoint(val, type, paramID.toString());
			} else if (paramID.equals("dSaveRestorePoint")) {
				setRestorePoint(val, type, paramID.toString());
			} else if (paramID.equals("dRestoreDefaultAction")) {
				setRestoreDefaultAction(val, type, paramID.toString());
			}
		}

	}

	////////////////
	// V1 Params
	////////////////
	private void setCardRestore(Object val, String type, String key) {
		if (!enableSet) {
			return;
		}

		// Records the selection locally and notifies the proxy; no command goes to the controller.
		// val must be an Integer that indexes IntegerParams.
		if (!type.equalsIgnoreCase("SET")) {
			return;
		}

		int v = (Integer) val;
		ServiceStateTable.put(key, ServiceConstants.IntegerParams[v]);

		this.notifyProxy();
	}

	private void setRestoreDefaultAction(Object val, String type, String key) {
		if (!enableSet) {
			return;
		}

		if (!type.equalsIgnoreCase("SET")) {
			return;
		}

		int vi = (Integer) val;

		byte message[] = new byte[3];
		message[0] = 16;
		message[1] = 28;
		// Sends 16, 28 with the low byte of the value, as opcode 4124. The {16, 26} query reads
		// the setting back.
		message[2] = (byte) (0xff & vi);
		setCommand(4124, message, key, false);
	}

	private void setRestorePoint(Object val, String type, String key) {
		if (!type.equalsIgnoreCase("SET"))
			return;

		// Expects 20 bytes, one per slot, where bit 0 selects the slot; any other length is
		// ignored. The array is cloned, so slots not selected keep the value the caller gave.
		byte[] v = (byte[]) val;

		if (v.length != 20) {
			return;
		}

		rp_stored_array = v.clone();

		byte[] msg = new byte[5];
		msg[0] = (byte) 16;
		if (key.equals("dSaveRestorePoint")) {
			msg[1] = (byte) 45;
		} else if (key.equals("dLoadRestorePoint")) {
			msg[1] = (byte) 46;
		} else {
			return;
		}

		nrRestoredCards = 0;
		int idx = 0;
		int tmp = 0;
		for (int i = 0; i < 20; ++i) {
			// Slot i goes into byte 2 + i/8 at bit i%8, so bytes 2-4 form a 20-bit mask; for
			// example, slot 9 is bit 1 of byte 3.
			idx = 2 + (i >> 3);
			tmp = ((v[i] & 0x01) << (i % 8)) | msg[idx];
			msg[idx] = (byte) (tmp);

			// restore status
			if ((v[i] & 0x01) == 1) {
				// Selected slots start as 2 for a save or 3 for a load until their completion
				// reply sets 4.
				rp_stored_array[i] = (msg[1] == (byte) 45) ? (byte) 2 : (byte) 3;
				++nrRestoredCards;
			}
		}

		// The header pair forms the opcode: 16 << 8 | 45 is 4141, and 16 << 8 | 46 is 4142.
		int opcode = msg[0] << 8 | msg[1];

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dCardsRestoreStatus", new MTParameter(
					rp_stored_array, 1,
					true, 1));
		}
		this.notifyProxy();

		// The watchdog is armed and writes and polling are paused before the command is sent.
		MillisCountTimer.startCount(this, 1, RESTORE_MAIN_DELAY
				+ nrRestoredCards * RESTORE_EXTRA_DELAY);
		enableSet = false;
		this.enableRefresh(false);

		setCommand(opcode, msg, key, false);
	}

	private void setTime(Object val, String type, String key) {
		long v = (Long) val;

		// Negative values are dropped. Otherwise the low 32 bits go out big-endian after 16, 25,
		// as opcode 4121; handleControllerTime reads the same 4-byte form and multiplies it by
		// 1000.
		if (v < 0) {
			return;
		} else if (type.equalsIgnoreCase("SET")) {
			byte message[] = new byte[6];
			message[0] = 16;
			message[1] = 25;
			message[2] = (byte) ((v >> 24) & (long) 0xff);
			message[3] = (byte) ((v >> 16) & (long) 0xff);
			message[4] = (byte) ((v >> 8) & (long) 0xff);
			message[5] = (byte) (v & (long) 0xff);

			setCommand(4121, message, key, false);
		}
	}

	private void setNTP(Object val, String type, String key) {
		if (type.equalsIgnoreCase("SET")) {

			// Header 16, 22 followed by the cached reply at offset 2, so state sits at 2, rate at
			// 3, and the addresses at 4, 8 and 12. The cached reply must be at most 14 bytes to
			// fit.
			byte message[] = new byte[16];
			message[0] = 16;
			message[1] = 22;
			System.arraycopy(messageNTP, 0, message, 2, messageNTP.length);

			int idx = 0;

			if (key.equals("dNTPState")) {
				int v = (Integer) val;
				message[2] = (byte) (v & 0x01);
			} else if (key.equals("dNTPRate")) {
				int v = (Integer) val;
				message[3] = (byte) (v & 0xff);
			} else {
				// Address writes are dropped while NTP is off. State and rate writes always go
				// out.
				if (ntpState == 0) {
					return;
				}

				if (key.equals("dNTPadressIP1")) {
					idx = 4;
				} else if (key.equals("dNTPadressIP2")) {
					idx = 8;
				} else if (key.equals("dNTPadressIP3")) {
					idx = 12;
				} else {
					return;
				}

				long v = (Long) val;

				message[idx] = (byte) ((v >> 24) & (long) 0xff);
				message[idx + 1] = (byte) ((v >> 16) & (long) 0xff);
				message[idx + 2] = (byte) ((v >> 8) & (long) 0xff);
				message[idx + 3] = (byte) (v & (long) 0xff);
			}

			setCommand(4118, message, key, false);
		}
	}

	public void setDHCP_Allowed(boolean permission) {
		dhcp_setup_allowed = permission;
	}

	private void setNetworkConfig(Object val, String type, String key) {
		if (!ip_setup_allowed) {
			return;
		}

		if (!type.equalsIgnoreCase("SET")) {
			return;
		}

		// Expects eight longs: DHCP, address, mask and gateway for ETH0, then the same four for
		// ETH1. Any other length is ignored.
		long v[] = (long[]) val;

		if (v.length != 8) {
			return;
		}

		int msgToSend = 0;

		for (int msg = 0; msg < 2; ++msg) {
			if ((this.dhcpState[msg] != v[0 + msg * 4]
					|| this.ipAddr[msg] != v[1 + msg * 4]
					|| this.netMask[msg] != v[2 + msg * 4] || this.gateway[msg] != v[3 + msg * 4])) {
				// Builds a change mask: 1 if ETH0 differs from its cache and 2 if ETH1 does. For
				// example, changes on both ports give 3.
				msgToSend += (1 + msg);
			}
		}

		if (msgToSend == 0) {
			return; // no changes, nothing to set
		}

		this.enableRefresh(false); // stop refresh

		byte message[] = null;

		if ((msgToSend & 0x01) == 1) {
			message = new byte[17];
			message[0] = 16;
			message[1] = 16;
			message[2] = 0;
			message[3] = (byte) v[0];
			longToBytes(v[1], message, 4);
			longToBytes(v[2], message, 8);
			longToBytes(v[3], message, 12);
			// The final flag byte is 1 only on the last command sent. When both ports change, ETH0
			// carries 0 and ETH1 carries 1.
			message[16] = (msgToSend == 3) ? (byte) 0 : (byte) 1;

			setCommand(4112, message, key, false);
		}

		if ((msgToSend & 0x02) == 2) {
			message = new byte[17];
			message[0] = 16;
			message[1] = 16;
			message[2] = 1;
			message[3] = (byte) v[4];
			longToBytes(v[5], message, 4);
			longToBytes(v[6], message, 8);
			longToBytes(v[7], message, 12);
			message[16] = 1;

			setCommand(4112, message, key, false);
		}

	}

	/**
	 * Writes the low 32 bits of num big-endian into four bytes at startIndex; for example,
	 * 0x01020304 gives 01 02 03 04. Higher bits are dropped.
	 */
	public static void longToBytes(long num, byte[] bytes, int startIndex) {
		for (int i = 0; i < 4; i++) {
			bytes[startIndex + 3 - i] = (byte) (num >>> (i * 8));
		}
	}

	private void setNewIPConfig(Object val, String type, String key, int ethNr) {

		if (!ip_setup_allowed) {
			return;
		}

		if (!type.equalsIgnoreCase("SET")) {
			return;
		}

		int idx = 0;
		byte message[] = new byte[17];
		message[0] = 16;
		message[1] = 16;

		if (ethNr == 0) {
			// Copies the first 14 bytes of the cached reply to offset 2. Port, DHCP, address, mask
			// and gateway then sit at 2, 3, 4, 8 and 12, and byte 16 is 0.
			System.arraycopy(messageIP_eth0, 0, message, 2, 14);
			message[2] = 0;
		} else {
			System.arraycopy(messageIP_eth1, 0, message, 2, 14);
			message[2] = 1;
		}

		message[16] = 0;

		// A DHCP key without dhcp_setup_allowed falls through to the field checks. It matches none
		// of them and returns without sending.
		if (key.equals(MTDensiteService_65533.DHCP_STATE[ethNr])
				&& this.dhcp_setup_allowed) {
			int vi = (Integer) val;
			message[3] = (byte) (vi & 0xff);
		} else {
			if (key.equals(MTDensiteService_65533.IP_ADDR[ethNr])) {
				idx = 4;
			} else if (key.equals(MTDensiteService_65533.NET_MASK[ethNr])) {
				idx = 8;
			} else if (key.equals(MTDensiteService_65533.GATEWAY[ethNr])) {
				idx = 12;
			} else {
				return;
			}

			long vl = (Long) val;

			message[idx] = (byte) ((vl >> 24) & (long) 0xff);
			message[idx + 1] = (byte) ((vl >> 16) & (long) 0xff);
			message[idx + 2] = (byte) ((vl >> 8) & (long) 0xff);
			message[idx + 3] = (byte) (vl & (long) 0xff);
		}

		setCommand(4112, message, key, false);

	}

	private void setRebootCPU2(Object val, String type, String key) {
		if (!type.equalsIgnoreCase("SET"))
			return;

		// Sends 16, 35 as opcode 4131; val is not read.
		byte message[] = new byte[2];
		message[0] = 16;
		message[1] = 35;

		setCommand(4131, message, key, false);
	}

	private void setHostname(Object val, String type, String key) {
		if (!type.equalsIgnoreCase("SET"))
			return;

		String s = (String) val;

		byte[] tmp = null;
		try {
			tmp = s.getBytes("iso-8859-1");

			// At most 15 bytes are kept and a zero terminator is added. For example, a
			// 17-character name is cut to its first 15 bytes and sent in an 18-byte command.
			int len = Math.min(tmp.length, 0x000F);
			byte[] message = new byte[len + 3];
			message[0] = 16;
			message[1] = 38;
			System.arraycopy(tmp, 0, message, 2, len);
			message[len + 2] = 0;

			setCommand(4134, message, key, false);
		} catch (UnsupportedEncodingException e) {
			log.error("setHostname", e);
			return;
		} catch (Exception e) {
			log.error("setHostname", e);
			return;
		}
	}

	private void setSNMP(Object val, String type, String key) {
		if (type.equalsIgnoreCase("SET")) {
			// Header 16, 19 followed by the cached reply at offset 2, so state sits at 2 and the
			// addresses at 3, 7 and 11. Address writes are dropped while the agent is off.
			byte message[] = new byte[15];
			message[0] = 16;
			message[1] = 19;
			System.arraycopy(messageSNMP, 0, message, 2, messageSNMP.length);

			int idx = 0;

			if (key.equals("dSNMPState")) {
				int v = (Integer) val;
				message[2] = (byte) (v & 0x01);
			} else {
				if (snmpState == 0) {
					return;
				}

				if (key.equals("dSNMPadressIP1")) {
					idx = 3;
				} else if (key.equals("dSNMPadressIP2")) {
					idx = 7;
				} else if (key.equals("dSNMPadressIP3")) {
					idx = 11;
				} else {
					return;
				}

				long v = (Long) val;

				message[idx] = (byte) ((v >> 24) & (long) 0xff);
				message[idx + 1] = (byte) ((v >> 16) & (long) 0xff);
				message[idx + 2] = (byte) ((v >> 8) & (long) 0xff);
				message[idx + 3] = (byte) (v & (long) 0xff);
			}

			setCommand(4115, message, key, false);
		}
	}

	@Override
	protected void showMessage(String op, byte b[]) {
	}

	@Override
	protected void showDebugMessage(String message) {
	}

	/******************************************************************************************************************************************/
	private Object getLoad_V(Object item) {
		Integer val;

		// Publishes isLoaded as 1 or 0; the item argument is not read.
		if (isLoaded) {

			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1,
				true, 2);
	}

	private void waitAndSend(String key) {
		try {
			// Blocks the calling thread for up to one second on syncWait. It then replaces the
			// key's entry with the current isLoaded value and notifies listeners. Exceptions are
			// printed, not thrown.
			synchronized (syncWait) {
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void loadFactory(Object val, String type, String key) {
		int v = (Integer) val;
		// Only 0 or 1 is accepted. A SET or INC within 1000 ms of the last accepted one is
		// dropped.
		if ((v < 0) || (v > 1)) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (((t - lastPresetTime) < (long)1000)) {
				return;
			}

			lastPresetTime = t;
			// Publishes 1 (Loading...), sends 0, 28 as opcode 28, and about a second later
			// publishes 0 again. setParam's caller waits through that delay.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();

			byte message[] = new byte[2];
			message[0] = 0;
			message[1] = 28;
			setCommand(28, message, key, false);
			isLoaded = false;
			waitAndSend("dLoadFactory");
		}
	}

	///////////////////////////
	// ALARMS
	///////////////////////////
	protected void processServiceAlarmCommand(ServiceAlarmCommand cmd) {

		// Keys found in mapAccessAlarms get alarm configuration. dOverallStatus goes to the
		// handler's database step first and then its status step.
		ServiceAlarm2 alarm = (ServiceAlarm2) mapAccessAlarms.get(cmd.getKey());

		if (alarm != null) {
			processAlarmConfigCommand(cmd, alarm);
		} else if (cmd.getKey().equals("dOverallStatus")
				&& serviceAlarmHandler != null) {
			serviceAlarmHandler.processOverallStatusDatabaseCommand(cmd);
			serviceAlarmHandler.processOverallStatusCommand(cmd);
		}

	}

	/////////////////////
	// V2 Params
	////////////////////
	private void setEthRedKey(String type, Object val) {
		// The type argument is ignored; the key is always written to index 0.
		this.setKey("dEthRedundancyKeys", 0, val);
	}

	private void setKey(String key, int idx, Object val) {
		String v = (String) val;

		// Expects eight hex digits, which become four bytes; for example, 0A1B2C3D sends 0x0A,
		// 0x1B, 0x2C, 0x3D. Non-hex text throws, and setParam logs the exception.
		if (v.length() != 8) {
			return;
		}

		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x4A;
		msg[2] = (byte) idx;

		for (int i = 0; i < 4; ++i) {
			msg[3 + i] = (byte) Integer.decode(
					"0x" + v.substring(i * 2, i * 2 + 2)).intValue();
		}

		setCommand(0x104A, msg, key, false);
	}

	private boolean handleEthOption(byte[] m, Map exMap) {
		// Only bit 0 is used. A change publishes the status, enables or disables the two bonding
		// parameter infos, and queries bonding status when the option is present.
		int val = m[0] & 0x01;

		if (this.eth_option != val) {
			eth_option = val;
			exMap.put("dEthRedundancyStatus",
					ServiceConstants.IntegerParams[val]);

			boolean en = (val == 1);

			changeParameterInfo(exMap, "dBondingEnabled_INFO", en, null);
			changeParameterInfo(exMap, "dBondingType_INFO", en, null);

			if (en) {
				// get Bonding Status
				byte message[] = { 16, 69 };
				setCommand(0x1045, message, "GET_BONDING", true);
			}
		}

		return true;
	}

	private boolean handleRestorePointStatus(byte[] m, HashMap exMap) {
		int tmp;

		// Keeps the reply array itself as the block that setRP_Cmd resends. Byte 0 is the default
		// action, 1 auto save, 2 schedule, 3 hour and 4 minute; 5 and 6 depend on the schedule.
		rp2Bytes = m;

		tmp = m[0] & 0x01;
		if (this.rp_defaultActionV2 != tmp) {
			this.rp_defaultActionV2 = tmp;
			exMap.put("dRestorePointDefAct",
					ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[1] & 0x01;
		if (this.rp_autoSaveV2 != tmp) {
			this.rp_autoSaveV2 = tmp;
			exMap.put("dRestorePointAutoSave",
					ServiceConstants.IntegerParams[tmp]);

			// change parameters info
			boolean en = (rp_autoSaveV2 == 1);

			changeParameterInfo(exMap, "dRestorePointFreq_INFO", en, null);
			changeParameterInfo(exMap, "dRestorePointDailyDay_INFO", en, null);
			changeParameterInfo(exMap, "dRestorePointWeeklyDay_INFO", en, null);
			changeParameterInfo(exMap, "dRestorePointMonthlyWeek_INFO", en,
					null);
			changeParameterInfo(exMap, "dRestorePointMonthlyDay_INFO", en, null);
		}

		tmp = this.checkRange(m[2], 0, 2); // 0 == Daily, 1 == Weekly, 2 ==
											// Monthly
		if (this.rp_freq != tmp) {
			this.rp_freq = tmp;
			exMap.put("dRestorePointFreq",
					ServiceConstants.IntegerParams[tmp]);
		}

		tmp = this.checkRange(m[3], 0, 23);
		if (this.rp_freq_hour != tmp) {
			this.rp_freq_hour = tmp;
			exMap.put("dRestorePointFreqHr",
					ServiceConstants.IntegerParams[tmp]);
		}

		tmp = this.checkRange(m[4], 0, 59);
		if (this.rp_freq_mn != tmp) {
			this.rp_freq_mn = tmp;
			exMap.put("dRestorePointFreqMn",
					ServiceConstants.IntegerParams[tmp]);
		}

		// Byte 5 means a different field for each schedule, and only the field for the current
		// rp_freq is decoded. Cached values for the other schedules keep whatever they last held.
		if (this.rp_freq == 0) { // everyday
			tmp = m[5] & 0x01;

			if (this.rp_freqDaily_day != tmp) {
				this.rp_freqDaily_day = tmp;
				exMap.put("dRestorePointDailyDay",
						ServiceConstants.IntegerParams[tmp]);
			}
		} else if (this.rp_freq == 1) { // weekly
			tmp = this.checkRange(m[5], 0, 6);

			if (this.rp_freqWeekly_day != tmp) {
				this.rp_freqWeekly_day = tmp;
				exMap.put("dRestorePointWeeklyDay",
						ServiceConstants.IntegerParams[tmp]);
			}
		} else if (this.rp_freq == 2) { // monthly
			tmp = this.checkRange(m[5], 0, 4);

			if (this.rp_freqMonthly_week != tmp) {
				this.rp_freqMonthly_week = tmp;
				exMap.put("dRestorePointMonthlyWeek",
						ServiceConstants.IntegerParams[tmp]);
			}

			tmp = this.checkRange(m[6], 0, 6);

			if (this.rp_freqMonthly_day != tmp) {
				this.rp_freqMonthly_day = tmp;
				exMap.put("dRestorePointMonthlyDay",
						ServiceConstants.IntegerParams[tmp]);
			}
		}

		return true;
	}

	private void setRP_DefaultAction(String type, Object val) {
		int bv = this.rp_defaultActionV2;
		// A MAX_VALUE result from getNewIntVal means the request is dropped. Otherwise field 0 of
		// the restore-point block is rewritten.
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 1);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(0, tmp, "dRestorePointDefAct");
	}

	private void setRP_AutoSave(String type, Object val) {
		int bv = this.rp_autoSaveV2;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 1);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(1, tmp, "dRestorePointAutoSave");
	}

	private void setRP_Freq(String type, Object val) {
		int bv = this.rp_freq;
		// Changing the schedule rewrites the frequency and both day fields in one command, using
		// the cached values for the chosen schedule. For example, monthly with week 2 and day 5
		// sends field 2 = 2, field 5 = 2 and field 6 = 5.
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 2);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		if (tmp == 0) { // daily
			// Three int arguments select the schedule overload of setRP_Cmd, not the single-field
			// one.
			setRP_Cmd(tmp, this.rp_freqDaily_day, 0);
		} else if (tmp == 1) { // weekly
			setRP_Cmd(tmp, this.rp_freqWeekly_day, 0);
		} else if (tmp == 2) { // monthly
			setRP_Cmd(tmp, this.rp_freqMonthly_week, this.rp_freqMonthly_day);
		}
	}

	private void setRP_FreqHour(String type, Object val) {
		int bv = this.rp_freq_hour;
		int tmp = DensiteByteParser
				.getNewIntVal(type, (Integer) val, bv, 0, 23);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(3, tmp, "dRestorePointFreqHr");
	}

	private void setRP_FreqMn(String type, Object val) {
		int bv = this.rp_freq_mn;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 59);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(4, tmp, "dRestorePointFreqMn");
	}

	private void setRP_DailyDay(String type, Object val) {
		int bv = this.rp_freqDaily_day;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 1);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		// The daily, weekly and monthly-week setters all write field 5, since one byte serves each
		// schedule.
		this.setRP_Cmd(5, tmp, "dRestorePointDailyDay");
	}

	private void setRP_WeeklyDay(String type, Object val) {
		int bv = this.rp_freqWeekly_day;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 6);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(5, tmp, "dRestorePointWeeklyDay");
	}

	private void setRP_MonthlyWeek(String type, Object val) {
		int bv = this.rp_freqMonthly_week;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 5);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(5, tmp, "dRestorePointMonthlyWeek");
	}

	private void setRP_MonthlyDay(String type, Object val) {
		int bv = this.rp_freqMonthly_day;
		int tmp = DensiteByteParser.getNewIntVal(type, (Integer) val, bv, 0, 6);

		if (tmp == Integer.MAX_VALUE) {
			return;
		}

		this.setRP_Cmd(6, tmp, "dRestorePointMonthlyDay");
	}

	/**
	 * Resends the cached block with one field replaced: field idx lands at msg[2 + idx], so the
	 * hour (field 3) goes to msg[5]. The block must have been received first and be at most 7
	 * bytes.
	 */
	private void setRP_Cmd(int idx, int val, String key) {
		byte[] msg = new byte[9];
		msg[0] = 0x10;
		msg[1] = 0x41;
		System.arraycopy(rp2Bytes, 0, msg, 2, rp2Bytes.length);
		msg[2 + idx] = (byte) val;

		this.setCommand(0x1041, msg, key, false);
	}

	private void setRP_Cmd(int freq, int b1, int b0) {
		byte[] msg = new byte[9];
		msg[0] = 0x10;
		msg[1] = 0x41;

		System.arraycopy(rp2Bytes, 0, msg, 2, rp2Bytes.length);

		// msg[4], msg[7] and msg[8] are fields 2, 5 and 6 of the block: schedule, first day value
		// and second day value.
		msg[4] = (byte) freq;
		msg[7] = (byte) b1;
		msg[8] = (byte) b0;

		this.setCommand(0x1041, msg, "dRestorePointFreq", false);
	}

	@Override
	public Object getParameter(Object paramID) {
		if (paramID != null && paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID;
			// A firmware query with action 100 is answered locally with this service's version
			// numbers and action 101. Every other request goes to the superclass.
			if (fdata.actionType == 100) {
				fdata = new MTFirmwareData(
						super.majorVersion,
						super.middleVersion,
						super.minorVersion,
						101);

				return fdata;
			}
		}

		return super.getParameter(paramID);

	}

	private boolean handleBondingStatus(byte m[], HashMap exMap) { // 4166
		int tmp;
		boolean bondingChanged = false;

		// bonding enabled
		tmp = m[0] & 0x01;
		if (this.bondingEnabled != tmp) {
			if (this.bondingEnabled != -1) {
				if (this.bondingEnabled_ini != tmp) {
					bondingChanged = true;
				}
			} else {
				this.bondingEnabled_ini = tmp;
			}
			this.bondingEnabled = tmp;

			exMap.put("dBondingEnabled",
					ServiceConstants.IntegerParams[tmp]);
		}

		// bonding type
		tmp = m[1] & 0x01;
		if (this.bondingType != tmp) {
			if (this.bondingType != -1) {
				if (this.bondingType_ini != tmp) {
					bondingChanged = true;
				}
			} else {
				this.bondingType_ini = tmp;
			}

			this.bondingType = tmp;
			exMap.put("dBondingType", ServiceConstants.IntegerParams[tmp]);
		}

		// Published on every bonding reply, changed or not.
		exMap.put("dBondingChanged",
				ServiceConstants.IntegerParams[bondingChanged ? 1 : 0]);
		return true;
	}

	private void setBond_En(String type, Object val) {
		int bv = this.bondingEnabled;
		// Sends the new enable value with the cached type and a reboot flag of 0.
		int newTransition = DensiteByteParser.getNewIntVal(type,
				((Integer) val).intValue(), bv, 0, 1);

		if (newTransition == Integer.MAX_VALUE) {
			return; // Ignore this SET operation
		}

		this.setBonding(newTransition, this.bondingType, 0, "dBondingEnabled");
	}

	private void setBond_Type(String type, Object val) {
		int bv = this.bondingType;
		int newTransition = DensiteByteParser.getNewIntVal(type,
				((Integer) val).intValue(), bv, 0, 1);

		if (newTransition == Integer.MAX_VALUE) {
			return; // Ignore this SET operation
		}

		this.setBonding(this.bondingEnabled, newTransition, 0, "dBondingType");
	}

	private void setBond_Changed(String type, Object val) {
		// Resends the current values with a reboot flag of 1, under the dBondingType key.
		this.setBonding(this.bondingEnabled, this.bondingType, 1,
				"dBondingType");
	}

	private void setBond_Cancelled(String type, Object val) {
		// Restores the values from the first bonding reply, without a reboot.
		this.setBonding(this.bondingEnabled_ini, this.bondingType_ini, 0,
				"dBondingCancelled");
	}

	private void setBonding(int en, int mode, int reboot, String key) {
		// Command bytes 0x10, 0x47 (opcode 0x1047, which is 4167) followed by the enable, mode and
		// reboot flag bytes.
		byte msg[] = new byte[5];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x47;
		msg[2] = (byte) en;
		msg[3] = (byte) mode;
		msg[4] = (byte) reboot;

		this.setCommand(0x1047, msg, key, false);
	}
}
