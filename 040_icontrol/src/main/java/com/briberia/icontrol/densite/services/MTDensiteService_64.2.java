package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.sun.jini.lookup.entry.BasicServiceType;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the AMX-1881 card.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements
		AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,
		GenericControlParameterListener {
	private int logID_Test_S = -1;

	private AES_MSBAdapter msbAdapter;

	private int serviceVersion = -1;

	private boolean deprecated = false;

	private DensiteGPISupportedAlarm logID_InputError;

	private DensiteGPISupportedAlarm logID_LtcIn;

	private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];

	private DensiteGPISupportedAlarm logID_Test;

	private DensiteGPISupportedAlarm logID_AFD;

	private DensiteGPISupportedAlarm logID_VLI;

	private OverallStatusSupportedAlarm logID_Test_V;

	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];

	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];

	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];

	protected OverallStatusSupportedAlarm logID_NameDropper;

	protected OverallStatusSupportedAlarm logID_GPIStatus;

	/* AFD + VLI */
	private StatusLogAlarm logID_inputAFDMode;

	private StatusLogAlarm logID_inputVLIMode;

	private StatusLogAlarm afdOutTextAlarm;

	private boolean afd_vli_supported = false;

	private boolean afdReplaceSupported = false;

	private boolean nbcSupported = false;

	private boolean nameDropperSupported;

	protected void doExtraInit() {
		msbAdapter.setData(data);

		msbAdapter.initializeParameters_Data("AMX-1881", "AMX-1881",
				"AMX-1881", new String[] { "AES1", // 0
						"AES2", // 1
						"AES3", // 2
						"AES4", // 3
						"AES5", // 4
						"AES6", // 5
						"AES7", // 6
						"AES8" // 7
				}, -1);

		// Slots: 0 Name, 1 Comment, 2 BasicServiceType (picks the panel), 3 status, 4 ServiceInfo.
		// Every branch below fills slot 2; slots 0, 1, 3 and 4 are filled after it.
		Entry[] tmp = new Entry[5];

		// parse the firmware version ...
		parseVersion();

		// determine the version number
		if (majorVersion == 0) {
			serviceVersion = 100;
			tmp[2] = new BasicServiceType("densite.AMX1881_64");
		} else if (majorVersion == 9 && middleVersion == 0) {
			// fw 9.0
			serviceVersion = 900;
			tmp[2] = new BasicServiceType("densite.AMX1881_71_2");
		} else if (majorVersion == 9 && middleVersion == 2) {
			// fw 9.2
			serviceVersion = 920;
			tmp[2] = new BasicServiceType("densite.AMX1881_71_3");
			afdReplaceSupported = true;
		} else if (majorVersion == 9 && middleVersion == 1) {
			// fw 9.1
			serviceVersion = 910;
			tmp[2] = new BasicServiceType("densite.AMX1881_64_3");
			afdReplaceSupported = true;
			nbcSupported = true;
		} else if (majorVersion <= 2) {
			// fw 2.x and older
			if (majorVersion == 2) {
				// Major 2 maps as: 2.0.x to 200, 2.1.0 to 210, 2.1.1 and later to 211, and 2.2 or
				// newer also to 211. Major 0 never reaches this branch because it is caught first.
				if (middleVersion == 0)
					serviceVersion = 200;
				else if (middleVersion == 1)
					if (minorVersion == 0)
						serviceVersion = 210;
					else
						serviceVersion = 211;
				else if (middleVersion >= 2)
					serviceVersion = 211;

				// Only 2.2 and newer are flagged deprecated, even though they share service
				// version 211 with 2.1.1.
				if (2 == majorVersion && 1 < middleVersion) {
					deprecated = true;
				}
			} else if (majorVersion == 1 && middleVersion == 0
					&& minorVersion >= 2)
				serviceVersion = 102;
			else
				serviceVersion = 100;

			// Here only 210 and 211 qualify, so AFD/VLI alarms and the "_64_2" panel are limited
			// to firmware 2.1 and newer 2.x. The upper bound never excludes anything in this
			// branch.
			if (serviceVersion >= 210 && serviceVersion < 900) {
				afd_vli_supported = true;
				tmp[2] = new BasicServiceType("densite.AMX1881_64_2");
			} else {
				tmp[2] = new BasicServiceType("densite.AMX1881_64");
			}
		} else {
			// Any other firmware, such as 3.x to 8.x or 9.3 and later, gets the warning panel and
			// stops processing updates.
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// With the versions assigned above, this is true only for 900 (fw 9.0) and 920 (fw 9.2).
		// 910 (fw 9.1) is NBC without name dropper.
		nameDropperSupported = ((serviceVersion >= 900 && serviceVersion < 909) || (serviceVersion >= 920 && serviceVersion < 929));
		if (nameDropperSupported) {
			tmp[0] = new Name("AMX-1881-NBC-ND");
			tmp[1] = new Comment("8 HD-SD AES Embedder NBC-ND");
		} else if (nbcSupported) {
			tmp[0] = new Name("AMX-1881-NBC");
			tmp[1] = new Comment("8 HD-SD AES Embedder NBC");
		} else {
			tmp[0] = new Name("AMX-1881");
			tmp[1] = new Comment("8 HD-SD AES Embedder");
		}

		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("AMX-1881", "Example Devices Inc.",
				"Example Devices Inc.", "2.00", "AMX-1881",
				"0685-9900-100 (fw: " + firmware_version + ")");

		entrys = tmp;

		// initAlarms reads afd_vli_supported and nameDropperSupported, so it must run after the
		// version checks above.
		ParameterPresetPersistencyTool.createDirectoryForCard(data.token);

		initAlarms();
		init();

	}

	private void initAlarms() {
		String device = "AMX-1881";

		logID_InputError = ServiceAlarmHandler
				.createGPIAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0],
						device, mapAccessAlarms);

		logID_LtcIn = ServiceAlarmHandler.createGPIAlarm_Minor("dLTCMonitoring",
				"LTC Input Detected", device, mapAccessAlarms);

		// AUD_PRESENCE, AUD_TEST_AES and AUD_MUTE_AES are indexed 0 to 7, which is AES 1 to 8, so
		// each needs at least 8 entries.
		for (int i = 0; i < 8; i++) {
			logID_AES[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
					AUD_PRESENCE[i], "AES " + (i + 1) + " Detected", device,
					mapAccessAlarms);
		}

		logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("dVidAudTest",
				"Test Mode", device, mapAccessAlarms);

		logID_AFD = ServiceAlarmHandler.createGPIAlarm_Critical("dAFDStatus",
				"AFD Presence", device, mapAccessAlarms);

		logID_Test_V = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest",
				"Test Pattern", device, mapAccessAlarms);

		for (int i = 0; i < 8; i++) {
			logID_TestAudioAES[i] = ServiceAlarmHandler
					.createOverallStatusAlarm_Minor(AUD_TEST_AES[i],
							"Test On AES " + (i + 1), device, mapAccessAlarms);
		}

		// GenericLogTitles 18 to 21 title detect groups 1 to 4, in order.
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp1", LEX.GenericLogTitles[18], device,
				mapAccessAlarms);

		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp2", LEX.GenericLogTitles[19], device,
				mapAccessAlarms);

		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp3", LEX.GenericLogTitles[20], device,
				mapAccessAlarms);

		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp4", LEX.GenericLogTitles[21], device,
				mapAccessAlarms);

		for (int i = 0; i < 8; i++) {
			logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
					AUD_MUTE_AES[i], "AES " + (i + 1) + " Mute", device,
					mapAccessAlarms);
		}

		logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue",
				"Input AFD Mode", device, mapAccessAlarms);

		// On firmware without AFD/VLI these three alarms stay null. The grouping below uses the
		// same flag, so the two checks must stay in step.
		if (afd_vli_supported) {
			logID_VLI = ServiceAlarmHandler.createGPIAlarm_Critical(
					"dDetect_VLI", "VLI Presence", device, mapAccessAlarms);

			logID_inputVLIMode = ServiceAlarmHandler.createTextAlarm(
					"dDetect_VLI_INDEX", "Input VLI Mode", device,
					mapAccessAlarms);

			afdOutTextAlarm = ServiceAlarmHandler.createTextAlarm(
					"dOutputAFDInserted", "AFD Inserted", device,
					mapAccessAlarms);
		}

		// The group LED is enabled only on firmware that supports AFD/VLI (service version 210 or
		// 211).
		boolean ledEnabled = afd_vli_supported;
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device,
				ledEnabled);

		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",
				LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);
		for (int i = 0; i < 4; i++)
			grpIn.addLeafAlarm(logID_Grps[i]);
		for (int i = 0; i < 8; i++)
			grpIn.addLeafAlarm(logID_AES[i]);

		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST",
				LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_Test);
		grpTest.addLeafAlarm(logID_Test_V);
		for (int i = 0; i < 8; i++)
			grpTest.addLeafAlarm(logID_TestAudioAES[i]);

		ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE",
				LEX.GenericAlarmGroupNames[19]);
		for (int i = 0; i < 8; i++)
			grpMute.addLeafAlarm(logID_Mute[i]);

		ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE",
				"Timecode");
		grpTC.addLeafAlarm(logID_LtcIn);

		ServiceAlarmGroup grpAFD = new ServiceAlarmGroup("GRP_AFD",
				"AFD Input");
		grpAFD.addLeafAlarm(logID_AFD);
		grpAFD.addLeafAlarm(logID_inputAFDMode);

		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		alarmGrp.addAlarmGroup(grpAFD);

		if (afd_vli_supported) {
			ServiceAlarmGroup grpOutAFD = new ServiceAlarmGroup("GRP_AFD",
					"AFD Output");
			grpOutAFD.addLeafAlarm(afdOutTextAlarm);

			alarmGrp.addAlarmGroup(grpOutAFD);

			ServiceAlarmGroup grpVLI = new ServiceAlarmGroup("GRP_VLI",
					"VLI Input");
			grpVLI.addLeafAlarm(logID_VLI);
			grpVLI.addLeafAlarm(logID_inputVLIMode);

			alarmGrp.addAlarmGroup(grpVLI);
		}

		// alarmGrp must already exist, because addSpecificAlarms attaches its alarms to it
		// directly.
		if (nameDropperSupported) {
			addSpecificAlarms(device);
		}

		/* Add LED + alarm group to parameters and general access map */

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
				.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	protected void addSpecificAlarms(String device) {
		logID_NameDropper = ServiceAlarmHandler
				.createOverallStatusAlarm_Minor("dNameDropInsertion",
						"Namedropper insertion", device, mapAccessAlarms);
		logID_GPIStatus = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"dNameDropGPI1", "GPI Status", device, mapAccessAlarms);

		alarmGrp.addLeafAlarm(logID_NameDropper);
		alarmGrp.addLeafAlarm(logID_GPIStatus);
	}

	protected void reinit() {
		// Restores the initial value of -1 that the field is declared with.
		logID_Test_S = -1;
	}
}
