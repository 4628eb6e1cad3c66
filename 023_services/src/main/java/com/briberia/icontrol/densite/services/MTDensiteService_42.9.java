package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * The raw HashMap use is why unchecked warnings are suppressed.
 */
@SuppressWarnings({"cast", "unchecked"})
public class MTDensiteService_42 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

	// Indexed 0 to 7 alongside OVRLOAD_MIXER, so this array must keep at least eight names.
	private static String CHENNELS_OVERLOAD_MIXER []= {
			"CH1 Mixer Overload", 
			"CH2 Mixer Overload", 
			"CH3 Mixer Overload", 
			"CH4 Mixer Overload", 
			"CH5 Mixer Overload", 
			"CH6 Mixer Overload", 
			"CH7 Mixer Overload", 
			"CH8 Mixer Overload",
	};

	DensiteGPISupportedAlarm alrmAbusRefError;
	DensiteGPISupportedAlarm alrmFrameRefError;
	OverallStatusSupportedAlarm alrmRefError;
	DensiteGPISupportedAlarm[] alrmAesNoLock;
	DensiteGPISupportedAlarm[] alrmAesBiPhase;
	DensiteGPISupportedAlarm[] alrmAesParity;
	DensiteGPISupportedAlarm[] alrmAesCRCC;
	DensiteGPISupportedAlarm[] alrmAesValidity;

	DensiteGPISupportedAlarm[] alrmInStatus;
	DensiteGPISupportedAlarm[] alrmAbusInStatus;
	DensiteGPISupportedAlarm[] alrmOverloadAnalogIn;

	// The length of 16 drives the loop that fills this array, so AUDIO_MUTE_KEYS and
	// INPUT_CHANNELS need at least 16 entries.
	OverallStatusSupportedAlarm[] ch_procMute= new OverallStatusSupportedAlarm[16];
	DensiteGPISupportedAlarm[] alrmOverloadProc;

	DensiteGPISupportedAlarm[] alrmTone;
	DensiteGPISupportedAlarm[] alrmMute;
	OverallStatusSupportedAlarm[] alrmOverloadMixer;

	StatusLogAlarm csTextAlarm;
	OverallStatusSupportedAlarm log_audioCardPresence;
	OverallStatusSupportedAlarm log_videoCardPresence;

	// Raw map from alarm key to a two-byte { byte index, bit index } array. It must be assigned
	// before initMapAccessIndxAlarm runs, or the first put throws a NullPointerException.
	private static HashMap mapAccessIndxAlarm;

	// alarm key -> { alarm byte index, bit index }
	static void initMapAccessIndxAlarm ( ) {
		mapAccessIndxAlarm.put( "dAbusRefError", new byte[] { 0, 0});
		mapAccessIndxAlarm.put( "dFrameRefError", new byte[] { 0, 1});
		mapAccessIndxAlarm.put( "aStatusAES1", new byte[] { 0, 2});
		// Both AES inputs share each byte/bit pair, so each "_2" or "AES2" key resolves to the
		// same position as its first-input key.
		mapAccessIndxAlarm.put( "aStatusAES2", new byte[] { 0, 2});
		mapAccessIndxAlarm.put( "aBiphaseErr", new byte[] { 0, 3});
		mapAccessIndxAlarm.put( "aBiphaseErr_2", new byte[] { 0, 3});
		mapAccessIndxAlarm.put( "aParityErr", new byte[] { 0, 4});
		mapAccessIndxAlarm.put( "aParityErr_2", new byte[] { 0, 4});
		mapAccessIndxAlarm.put( "aCRCCErr", new byte[] { 0, 5});
		mapAccessIndxAlarm.put( "aCRCCErr_2", new byte[] { 0, 5});
		mapAccessIndxAlarm.put( "aInvalid", new byte[] { 0, 6});
		mapAccessIndxAlarm.put( "aInvalid_2", new byte[] { 0, 6});

		// The first NSD key takes bit 7 of byte 2 and keys 1 to 7 take bits 0 to 6; for example,
		// NSD_KEYS[3] maps to { 2, 2 }. NSD_KEYS needs at least eight entries.
		mapAccessIndxAlarm.put( NSD_KEYS[0], new byte[] { 2, 7});

		{
			int idxAlarm=1;
			for ( int idx=0; idx<7; idx++, idxAlarm++ )
				mapAccessIndxAlarm.put( NSD_KEYS[idxAlarm], new byte[] { 2, (byte)idx});
		}

		// Same layout in byte 4: ABUS_NSD_KEYS[0] takes bit 7 and keys 1 to 7 take bits 0 to 6.
		mapAccessIndxAlarm.put( ABUS_NSD_KEYS[0], new byte[] { 4, 7});
		{
			int idxAlarm=1;
			for ( int idx=0; idx<7; idx++, idxAlarm++)
				mapAccessIndxAlarm.put( ABUS_NSD_KEYS[idxAlarm], new byte[] { 4, (byte)idx});
		}

		{
			// One array instance is shared by all four keys, and it holds the same { 4, 7 } pair
			// as ABUS_NSD_KEYS[0]. Changing its contents would move every key that uses it.
			byte b[] = new byte[] { 4, 7};
			for ( int idx=0; idx<4; idx++ )
				mapAccessIndxAlarm.put( OVRLOAD_IN[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 0};
			for ( int idx=0; idx<8; idx++)
				mapAccessIndxAlarm.put( OVRLOAD_PROC[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 1};
			for ( int idx=0; idx<4; idx++)
				mapAccessIndxAlarm.put( AUD_TESTS[idx], b);
		}

		{
			byte b[] = new byte[] { 6, 2};
			for ( int idx=0; idx<4; idx++)
				mapAccessIndxAlarm.put( AUD_MUTE_MIX_KEYS[idx], b);
		}
	}


	// Creates every alarm, registers each one in mapAccessAlarms through the handler calls, and
	// builds the group tree. The alarm arrays must be filled before the tree-building loops read
	// their lengths.
	private void initAlarms () 
	{
		final String device = "UAP-1781";
		alrmAbusRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "dAbusRefError", "Abus Reference Error", device, mapAccessAlarms);
		alrmFrameRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "dFrameRefError", "Frame Reference Error", device, mapAccessAlarms);
		alrmRefError= ServiceAlarmHandler.createGPIAlarm_Critical ( "vAbusDetOut", "Reference Error", device, mapAccessAlarms);

		alrmAesNoLock= new DensiteGPISupportedAlarm[2];
		alrmAesBiPhase= new DensiteGPISupportedAlarm[2];
		alrmAesParity= new DensiteGPISupportedAlarm[2];
		alrmAesCRCC= new DensiteGPISupportedAlarm[2];
		alrmAesValidity= new DensiteGPISupportedAlarm[2];

		alrmAesNoLock[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aStatusAES1", "AES1 No Lock", device, mapAccessAlarms);
		alrmAesNoLock[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aStatusAES2", "AES2 No Lock", device, mapAccessAlarms);
		alrmAesBiPhase[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aBiphaseErr", "AES1 Biphase Error", device, mapAccessAlarms);
		alrmAesBiPhase[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aBiphaseErr_2", "AES2 Biphase Error", device, mapAccessAlarms);
		alrmAesParity[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aParityErr", "AES1 Parity Error", device, mapAccessAlarms);
		alrmAesParity[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aParityErr_2", "AES2 Parity Error", device, mapAccessAlarms);
		alrmAesCRCC[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aCRCCErr", "AES1 CRCC Error", device, mapAccessAlarms);
		alrmAesCRCC[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aCRCCErr_2", "AES2 CRCC Error", device, mapAccessAlarms);
		alrmAesValidity[ 0]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aInvalid", "AES1 Validity Error", device, mapAccessAlarms);
		alrmAesValidity[ 1]= ServiceAlarmHandler.createGPIAlarm_Critical ( "aInvalid_2", "AES2 Validity Error", device, mapAccessAlarms);

		// Each AES input's biphase, parity, CRCC and validity alarms are attached to that input's
		// no-lock alarm. Both alarms must already exist when they are linked.
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesBiPhase[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesParity[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesCRCC[ 0]);
		alrmAesNoLock[ 0].addAlarmDependent(alrmAesValidity[ 0]);

		alrmAesNoLock[ 1].addAlarmDependent(alrmAesBiPhase[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesParity[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesCRCC[ 1]);
		alrmAesNoLock[ 1].addAlarmDependent(alrmAesValidity[ 1]);

		// Keys and display names are paired by index, so NSD_KEYS and NSD_ALARM_NAME need at least
		// eight entries in matching order.
		alrmInStatus= new DensiteGPISupportedAlarm[8];
		for ( int i= 0; i < 8; i++ )
			alrmInStatus[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					NSD_KEYS[i], 
					NSD_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		// ABUS_NSD_KEYS and ABUS_NSD_ALARM_NAME are paired by index and need at least eight
		// entries.
		alrmAbusInStatus= new DensiteGPISupportedAlarm[8];
		for ( int i=0; i < 8; i++ )
			alrmAbusInStatus[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					ABUS_NSD_KEYS[i], 
					ABUS_NSD_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		alrmOverloadAnalogIn= new DensiteGPISupportedAlarm [ 4];
		for ( int i=0; i < 4; i++ )
			alrmOverloadAnalogIn[i]= ServiceAlarmHandler.createGPIAlarm_Critical ( 
					OVRLOAD_IN[i], 
					OVERLOAD_ANALOG_IN_ALARM_NAME[i], 
					device, 
					mapAccessAlarms);

		for ( int i= 0; i < ch_procMute.length; i++ ){
			ch_procMute[i]= ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
					AUDIO_MUTE_KEYS[ i], 
					new StringBuffer().append( INPUT_CHANNELS[i]).append(" Proc. Mute").toString(),
					device, 
					mapAccessAlarms);
		}

		// Sixteen entries are read from both OVRLOAD_PROC and INPUT_CHANNELS, so both arrays must
		// be at least that long.
		alrmOverloadProc= new DensiteGPISupportedAlarm[ 16];
		for ( int i=0; i < alrmOverloadProc.length; i++ ){
			alrmOverloadProc[i]= ServiceAlarmHandler.createGPIAlarm_Critical( OVRLOAD_PROC[i], 
					new StringBuffer().append(INPUT_CHANNELS[i]).append(" Overload").toString(), 
					device, 
					mapAccessAlarms);
		}

		// AUD_TESTS and TONE_ALARM_NAME are paired by index and need at least four entries.
		alrmTone= new DensiteGPISupportedAlarm[ 4];
		for ( int i= 0; i < 4; i++ )
			alrmTone[i]= ServiceAlarmHandler.createGPIAlarm_Critical( AUD_TESTS[i], TONE_ALARM_NAME[i], device, mapAccessAlarms);

		// AUD_MUTE_MIX_KEYS and MIXER_MUTE_ALARM_NAME are paired by index and need at least eight
		// entries.
		alrmMute= new DensiteGPISupportedAlarm[ 8];
		for ( int i= 0; i < 8; i++ )
			alrmMute[i]= ServiceAlarmHandler.createGPIAlarm_Critical( AUD_MUTE_MIX_KEYS[i], MIXER_MUTE_ALARM_NAME[i], device, mapAccessAlarms);

		alrmOverloadMixer= new OverallStatusSupportedAlarm[ 8];
		for ( int i= 0; i < 8; i++ )
			alrmOverloadMixer[i]= ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
					OVRLOAD_MIXER[i], 
					CHENNELS_OVERLOAD_MIXER[ i], 
					device, 
					mapAccessAlarms);

		csTextAlarm= ServiceAlarmHandler.createTextAlarm( "dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);
		log_audioCardPresence= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aAbusDetExternal", "Other Audio Card Presence", device, mapAccessAlarms);
		log_videoCardPresence= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vAbusDetOut2", "Video Card Presence ( V )", device, mapAccessAlarms);

		// Root of the alarm tree. Every group below hangs off it, and it is published in
		// parameters at the end of this method.
		alarmGrp= new ServiceAlarmGroup ("dServiceAlarmGroup", device);

		// GRP_IN
		ServiceAlarmGroup grpIn= new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		alarmGrp.addAlarmGroup( grpIn);

		// GRP_AES
		ServiceAlarmGroup grpInAES= new ServiceAlarmGroup ( "GRP_IN_AES", LEX.GenericAlarmGroupNames[12]);
		ServiceAlarmGroup grpInAES1= new ServiceAlarmGroup ( "GRP_IN_AES1", "AES1");
		ServiceAlarmGroup grpInAES2= new ServiceAlarmGroup ( "GRP_IN_AES1", "AES2");

		// GRP_ABUS_ST
		ServiceAlarmGroup grpInABUS_ST= new ServiceAlarmGroup ( "GRP_IN_ABUS_ST", LEX.GenericAlarmGroupNames[14]);

		// GRP_OV
		ServiceAlarmGroup grpInOV= new ServiceAlarmGroup ( "GRP_IN_OV", LEX.GenericAlarmGroupNames[15]);

		grpIn.addAlarmGroup(grpInAES);
		grpIn.addAlarmGroup(grpInABUS_ST);
		grpIn.addAlarmGroup(grpInOV);


		// AES
		grpInAES.addAlarmGroup( grpInAES1);
		grpInAES.addAlarmGroup( grpInAES2);

		grpInAES1.addLeafAlarm ( alrmAesNoLock[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesBiPhase[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesParity[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesCRCC[ 0]);
		grpInAES1.addLeafAlarm ( alrmAesValidity[ 0]);


		grpInAES2.addLeafAlarm ( alrmAesNoLock[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesBiPhase[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesParity[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesCRCC[ 1]);
		grpInAES2.addLeafAlarm ( alrmAesValidity[ 1]);

		// Abus Status
		for ( int i=0; i < alrmAbusInStatus.length; i++ )
			grpInABUS_ST.addLeafAlarm ( alrmAbusInStatus[i]);

		for ( int i=0; i <alrmOverloadAnalogIn.length; i++ )
			grpInOV.addLeafAlarm(alrmOverloadAnalogIn[i]);


		ServiceAlarmGroup grpProc= new ServiceAlarmGroup ( "GRP_PROC", LEX.GenericAlarmGroupNames[28]);
		alarmGrp.addAlarmGroup( grpProc);

		ServiceAlarmGroup grpInST= new ServiceAlarmGroup ( "GRP_IN_ST", "CH. Silence");
		ServiceAlarmGroup grpProcMute= new ServiceAlarmGroup ( "GRP_PROC_MUTE", "Proc. Mute");
		ServiceAlarmGroup grpOvproc= new ServiceAlarmGroup ( "GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);

		grpProc.addAlarmGroup( grpInST);
		grpProc.addAlarmGroup( grpProcMute);
		grpProc.addAlarmGroup( grpOvproc);

		for ( int i=0; i<alrmInStatus.length; i++ )
			grpInST.addLeafAlarm( alrmInStatus[i]);

		for ( int i=0; i<ch_procMute.length; i++)
			grpProcMute.addLeafAlarm( ch_procMute[i]);

		for ( int i=0; i < alrmOverloadProc.length; i++)
			grpOvproc.addLeafAlarm( alrmOverloadProc[i]);

		// GRP_REF
		ServiceAlarmGroup grpRef= new ServiceAlarmGroup ( "GRP_REF", LEX.GenericAlarmGroupNames[1]);
		alarmGrp.addAlarmGroup( grpRef);

		grpRef.addLeafAlarm( alrmAbusRefError);
		grpRef.addLeafAlarm( alrmFrameRefError);
		grpRef.addLeafAlarm( alrmRefError);

		ServiceAlarmGroup grpMixer= new ServiceAlarmGroup ( "GRP_MIX", LEX.GenericAlarmGroupNames[30]);
		ServiceAlarmGroup grpMixerMute= new ServiceAlarmGroup ( "GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20]);
		ServiceAlarmGroup grpMixerOv= new ServiceAlarmGroup ( "GRP_OV_MIX", LEX.GenericAlarmGroupNames[17]);
		alarmGrp.addAlarmGroup( grpMixer);
		grpMixer.addAlarmGroup( grpMixerMute);
		grpMixer.addAlarmGroup( grpMixerOv);

		for ( int i=0; i<alrmMute.length; i++ )
			grpMixerMute.addLeafAlarm( alrmMute[i]);

		for ( int i=0; i < alrmOverloadMixer.length; i++ )
			grpMixerOv.addLeafAlarm( alrmOverloadMixer[i]);

		// GRP_TEST
		ServiceAlarmGroup grpTone= new ServiceAlarmGroup ( "GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup( grpTone);

		for ( int i=0; i< alrmTone.length; i++ )
			grpTone.addLeafAlarm( alrmTone[i]);

		// GRP_CARD_SYSTEM
		ServiceAlarmGroup grpCardSystem= new ServiceAlarmGroup ( "GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		alarmGrp.addAlarmGroup( grpCardSystem);

		grpCardSystem.addLeafAlarm( csTextAlarm);
		grpCardSystem.addLeafAlarm( log_videoCardPresence);
		grpCardSystem.addLeafAlarm( log_audioCardPresence);

		cardLedAlarm= ServiceAlarmHandler.createLedStatusAlarm( device);

		// GRP LED
		alarmGrp.addLeafAlarm( cardLedAlarm);

		// Stored under the same key the root group was given, "dServiceAlarmGroup".
		parameters.put("dServiceAlarmGroup", alarmGrp);
		// Unlike the other alarms, the LED alarm is created without mapAccessAlarms, so it is
		// registered under its own key here.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

}
