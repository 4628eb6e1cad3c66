package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Densite card service: registers the service command handlers, creates the
 * control parameters and releases them on stop.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements
		IRD3801_0089Interface, GenericControlParameterListener,
		MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent,
		IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

	/**
	 * reinit sets this back to -1.
	 */
	protected int rearVal = -1;
	protected int inStatusVal = -1;

	/**
	 * Handlers of the service commands, by command name
	 */
	private HashMap serviceCommands = new HashMap();

	private GenericControlParameterClass rf_sig_threashold;

	private int[] aud_ch_src = new int[4];

	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];

	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];

	private GenericControlParameterClass parame_inFailDelay;

	private GenericControlParameterClass param_VTiming;

	private GenericControlParameterClass param_HTiming;

	private String[] debugMessages = new String[30];

	private SDI_MSBAdapter msbAdapter;

	private RateData unreferencedRateData;

	private RateData totalRateData;

	/**
	 * Unlike the other control parameters, this one is built at field initialisation. Its listener
	 * is still attached in the constructor.
	 */
	private GenericControlParameterClass avSyncOffset = new GenericControlParameterClass(
			0, 100, 5);
	private GenericControlParameterClass vLuma, vChroma, vHue, vAdjust;

	private IRDRawDataStream realtimeStream;

	/**
	 * Creates a new MTDensiteService_90 object.
	 */
	public MTDensiteService_90() throws RemoteException {
		super();
		try {
			// Every handler is registered with the same (String, Object) signature. Class.forName
			// can throw, which is one reason the registrations sit inside this try.
			Class params[] = { Class.forName("java.lang.String"),
					Class.forName("java.lang.Object") };

			registerHandler(serviceCommands, "dLoadFactory", "loadFact", params );
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params );
			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params );
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params );
			registerHandler(serviceCommands, "dOutLineLen", "setOutputLen", params );
			
			registerHandler(serviceCommands, "dPognumberToDec", "setProgToDec", params );
			registerHandler(serviceCommands, "dDecodedVidPID", "setVidProgToDec", params );
			registerHandler(serviceCommands, "dDecodedAudPID", "setAudProgToDec", params );
			
			registerHandler(serviceCommands, "dAvailChannels", "setTunerChannel", params );
			registerHandler(serviceCommands, "dSelectChannel", "setSelectChannel", params );
			registerHandler(serviceCommands, "dTunerScan", "setTunerScan", params );
			registerHandler(serviceCommands, "dFrameSyncKeys", "setOption_FS", params );
			registerHandler(serviceCommands, "dBBKeys", "setOption_BB", params );
			registerHandler(serviceCommands, "dUDCKeys", "setOption_UDC", params );
			registerHandler(serviceCommands, "dANALOGKeys", "setOption_ANALOG", params );
			registerHandler(serviceCommands, "dProbeKeys", "setOption_PROB", params );
			registerHandler(serviceCommands, "dETH_PORTKeys", "setOption_ETH", params );
			registerHandler(serviceCommands, "dDolbyOptKeys", "setOption_Dolby", params );
			
			registerHandler(serviceCommands, "dDhcpMode", "setEthDHCP", params );
			registerHandler(serviceCommands, "dEthMode", "setEthMode", params );
			registerHandler(serviceCommands, "dIPAddress", "setIPAddress", params );
			registerHandler(serviceCommands, "dIPMask", "setIPMask", params );
			registerHandler(serviceCommands, "dIPGateway", "setIPGateway", params );
			registerHandler(serviceCommands, "dIPDestAddress", "setIPDestAddress", params );
			registerHandler(serviceCommands, "dIPDestPort", "setIPDestPort", params );
			
			registerHandler(serviceCommands, "vSelectTypeIn", "setInputSelect", params );
			registerHandler(serviceCommands, "dAutoSwitchMode", "setAUTO_SWITCH_MODE", params );
			
			registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", params);
			registerHandler(serviceCommands, "dAspectConv169To43", "setAspect169", params);
			registerHandler(serviceCommands, "dFailOver", "setAutoSwitchDelay", params);

			registerHandler(serviceCommands, "aEmbedType", "setAudEmbed", params);
			registerHandler(serviceCommands, "vVTiming", "setVTiming", params);
			registerHandler(serviceCommands, "vHTiming", "setHTiming", params);
			registerHandler(serviceCommands, "dFieldMode", "setFrameDelay", params);
			registerHandler(serviceCommands, "vTest", "setVidTest", params);
		
			registerHandler(serviceCommands, "vTCInsertLine", "setTCInsertLine", params);
			registerHandler(serviceCommands, "vTCInsert", "setTCInsert", params);
			registerHandler(serviceCommands, "dVITCDoubleLine", "setDVITCDblLine", params);
			
			registerHandler(serviceCommands, "dFecModeD", "setFEC_D", params);
			registerHandler(serviceCommands, "dFecModeL", "setFEC_L", params);
			registerHandler(serviceCommands, "dProtocolRTP_UDP", "set_I_RTP_UDP", params);
			
			registerHandler(serviceCommands, "vCCInsert", "setCCInsert", params);
			registerHandler(serviceCommands, "vTeletextInsert", "setTT_INSERT", params);
			
			registerHandler(serviceCommands, "vFrzType", "setFreezeType", params);
			registerHandler(serviceCommands, "vTCOffset", "setTCOffset", params);
			registerHandler(serviceCommands, "aDnMixMode", "setDnmixMode", params);
			
			registerHandler(serviceCommands, "dClockRecoveryControl", "set_I_MpegSynchroCONTROL", params);
			registerHandler(serviceCommands, "vChipInsert", "set_VChipInsert", params);

			registerHandler(serviceCommands, "vArMode", "set_I_AR_MODE", params);
			registerHandler(serviceCommands, "vNTSCSetup", "set_I_NTSC_SETUP", params);
			
			registerHandler(serviceCommands, "aAudSrc1", "set_I_ANALOG_AUD_SRC1", params);
			registerHandler(serviceCommands, "aAudSrcL", "set_I_ANALOG_AUD_SRC_L", params);
			registerHandler(serviceCommands, "aAudSrcR", "set_I_ANALOG_AUD_SRC_R", params);
			registerHandler(serviceCommands, "aAuxAc3Mode", "set_I_AUD_AUX_AC3_MODE", params);
			
			registerHandler(serviceCommands, "dDecodedAudAuxPID", "setAudProgToDecAux", params);

			registerHandler(serviceCommands, "aAc3ComprMode", "set_I_AC3_COMPR_MODE", params);
			registerHandler(serviceCommands, "aAc3DRC", "set_I_AC3_DRC", params);
			
			registerHandler(serviceCommands, "aDecOp2", "set_I_AUD2_DEC_OP", params);
			registerHandler(serviceCommands, "aDRC_BoostFactor", "set_I_DRC_BOOST_FACTOR", params);
			registerHandler(serviceCommands, "vCVBSBlankingMode", "set_I_CVBS_BLANKING_MODE", params);
			registerHandler(serviceCommands, "vCVBSLumaRange", "set_I_CVBS_LUMA_RANGE", params);
			registerHandler(serviceCommands, "vForcedInAFD", "set_I_FORCED_IN_AFD", params);
			registerHandler(serviceCommands, "vAfdWssInsert", "set_I_AFD_WSS_INSERTION", params);
			registerHandler(serviceCommands, "vAfdLineInsert", "set_I_AFD_LINE_INSERTION", params);
			registerHandler(serviceCommands, "vSDMonitorAR", "set_I_SD_MONITOR_ASPECT_RATIO", params);
			registerHandler(serviceCommands, "vUnicastMlticast", "set_I_UNICAST_MULTICAST", params);
			registerHandler(serviceCommands, "vMulticastAddress", "setMulticastIPAddress", params);
			
			registerHandler(serviceCommands, "vTS_TR290_RESET_ERRORS", "setResetTR290Errors" , params);
			registerHandler(serviceCommands, "vTS_RESET_UNREF_PID_LIST", "setResetUnref" , params);
			
			registerHandler(serviceCommands, "vTR290_BURST_ACTIVE", "setBurstActive", params);
			
			// This loop runs i from 0 to 16 inclusive, which is 17 registrations. ALARMS_EN
			// therefore needs at least 17 entries, and methods setEnableAlarm_0 through
			// setEnableAlarm_16 must exist. A shorter array throws into the catch below, and every
			// registration after this one is skipped.
			for (int i = 0; i <= 16; i++) {
				registerHandler(serviceCommands, ALARMS_EN[i], "setEnableAlarm_"+i , params);
			}
			registerHandler(serviceCommands, "vAsiOutSel", "set_I_ASI_OUT_SIG", params);
			registerHandler(serviceCommands, "dSelectAllP1", "set_SELECT_ALL_P1", params);
			registerHandler(serviceCommands, "dSelectAllP2", "set_SELECT_ALL_P2", params);
			
			registerHandler(serviceCommands, "dMetaDataInsert", "set_DOLBY_MD_INSERT", params);
			registerHandler(serviceCommands, "dSDIDLine", "set_SID_LINE", params);
			registerHandler(serviceCommands, "dDolbyMdSource", "set_DOLBY_METADATA_SRC", params);
			// DMIX_OU_CH needs at least two entries. Index 0 maps to set_DOLBY_DOWNMIX_0 and index
			// 1 to set_DOLBY_DOWNMIX_1.
			registerHandler(serviceCommands, DMIX_OU_CH[0], "set_DOLBY_DOWNMIX_0", params);
			registerHandler(serviceCommands, DMIX_OU_CH[1], "set_DOLBY_DOWNMIX_1", params);			
			registerHandler(serviceCommands, "dGen1Profile", "set_DOLBY_GEN1PROFILE", params);
			registerHandler(serviceCommands, "dGen2Profile", "set_DOLBY_GEN2PROFILE", params);
			registerHandler(serviceCommands, "dDialNorm", "set_DOLBY_DIALNORM", params);
			registerHandler(serviceCommands, "dDialNorm2", "set_DOLBY_DIALNORM2", params);
			registerHandler(serviceCommands, "dCVBSMonitorAR", "set_CVBS_MONITOR_AR", params);
		
			registerHandler(serviceCommands, "aVSyncOffset", "set_I_AV_SYNC_OFFSET", params);
			registerHandler(serviceCommands, "vLuma", "setVidLuma", params);
			registerHandler(serviceCommands, "vChroma", "setVidChroma", params);
			registerHandler(serviceCommands, "vYOffset", "setVidYOffset", params);
			registerHandler(serviceCommands, "vHue", "setVidHue", params);
			
			registerHandler(serviceCommands, "dProxyOutConfig", "set_PROXY_OUT_CONFIG", params);
			registerHandler(serviceCommands, "dProxyProfile", "set_PROXY_PROFILE", params);
			registerHandler(serviceCommands, "dAVSyncControl", "set_AV_SYNC_CONTROL", params);
			registerHandler(serviceCommands, "dAudControl", "set_PROXY_AUD_CONTROL", params);
			registerHandler(serviceCommands, "dProxyAudSrcLeft", "set_PROXY_AUD_SRC_LEFT", params);
			registerHandler(serviceCommands, "dProxyAudSrcRight", "set_PROXY_AUD_SRC_RIGHT", params);
			registerHandler(serviceCommands, "dProxyFrameRate", "set_PROXY_FRAME_RATE", params);
			registerHandler(serviceCommands, "dProxyResolution", "set_PROXY_RESOLUTION", params);
			
			registerHandler(serviceCommands, "vThumb_M", "set_THUMBNAIL_E", params);

			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_FREQ", "set_I_DVB_S2_S_DTV_TR_FREQ", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_SIG", "set_I_DVB_S2_S_DTV_TR_SIG", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_MOD", "set_I_DVB_S2_S_DTV_TR_MOD", params);
			registerHandler(serviceCommands, "dDVB_CODE_RATE", "set_DVB_CODE_RATE", params);
			registerHandler(serviceCommands, "dDVB_SYMBOL_RATE", "set_DVB_SYMBOL_RATE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_FREQ_RANGE", "set_I_DVB_S2_S_DTV_TR_FREQ_RANGE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_LNB_VOLTAGE", "set_I_DVB_S2_S_DTV_LNB_VOLTAGE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", "set_I_DVB_S2_S_DTV_TR_ROLL_OFF_FACTOR", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_LNB_TONE", "set_I_DVB_S2_S_DTV_LNB_TONE", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_PILOT", "set_I_DVB_S2_S_DTV_PILOT", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_SPCT_INV", "set_I_DVB_S2_S_DTV_SPCT_INV", params);
			registerHandler(serviceCommands, "dDVB_S2_S_DTV_CURR_CH_NAME", "set_I_DVB_S2_S_DTV_CURR_CH_NAME", params);
			
			registerHandler(serviceCommands, "dTunerDVBS2Presets", "seTunetDVBS2Preset", params);
			registerHandler(serviceCommands, "dTunerDVBS2LoadPreset", "loadTunerDVBS2Config", params);
			registerHandler(serviceCommands, "dTunerDVBS2SavePreset", "saveTunerDVBS2Config", params);
			
			registerHandler(serviceCommands, "dCA_DECRIPTION_LIST", "set_I_CA_DECRIPTION_LIST", params);
			registerHandler(serviceCommands, "dDvbciMmiCmd", "set_SEND_DVBCI_MMI", params);
			registerHandler(serviceCommands, "dDvciSelMethod", "set_I_CA_MOD_SERVICE_SEL_METHOD", params);
			registerHandler(serviceCommands, "dDvbciMmiReportPIN", "set_DVBCI_MMI_REPORT_PIN", params);
			registerHandler(serviceCommands, "dDVBCICamClock", "set_DVBCI_CAM_CLOCK", params);
			
			registerHandler(serviceCommands, "dIGMPAccessList", "set_IGMP_ACCESS_LIST", params);
			registerHandler(serviceCommands, "dIGMPAccessListMode", "set_IGMP_ACCESS_MODE", params);
			
			registerHandler(serviceCommands, "aDecOp1", "set_AUD1_DEC_OP", params);
			
			// Indices 0 to 3 are read from AUD_SRC, so it needs at least 4 entries. Each index n
			// is bound to set_AUD_SRC_n.
			for (int i = 0; i < 4; i++) {
				registerHandler(serviceCommands, AUD_SRC[i], "set_AUD_SRC_"+i , params);
			}
			
			registerHandler(serviceCommands, "dCardReset", "set_CARD_RESET", params);
			
			registerHandler(serviceCommands, "aDialnormReplace", "set_I_DIALNORM_REPLACE", params);
			registerHandler(serviceCommands, "dInputSelectBackup", "set_I_INPUT_SELECT_BACKUP", params);
			registerHandler(serviceCommands, "dInputSelectMaster", "set_I_INPUT_SELECT_MASTER", params);
			registerHandler(serviceCommands, "dServiceSelectMode", "set_I_SERVICE_SELECT_MODE", params);
			registerHandler(serviceCommands, "vSwitchMode", "set_I_SWITCH_MODE_AUTO", params);
			
			// This loop follows the array length. Adding an entry to SWITCH_CONDITION needs a
			// matching set_SWITCH_CONDITION_n method, where n is its index.
			for (int i = 0; i <  SWITCH_CONDITION.length; i++) {
				registerHandler(serviceCommands, SWITCH_CONDITION[i], "set_SWITCH_CONDITION_"+i , params);
			}
			registerHandler(serviceCommands, "dTakeMaster", "set_TAKE_MASTER", params);
			
			// This loop also follows the array length. Each TR290_TIMEOUT entry at index n needs a
			// set_TR290Timeout_n method.
			for (int i = 0; i <  TR290_TIMEOUT.length; i++) {
				registerHandler(serviceCommands, TR290_TIMEOUT[i], "set_TR290Timeout_"+i , params);
			}
			registerHandler(serviceCommands, "dEthPortSpeed", "set_ETH_PORT_SPEED", params);
			registerHandler(serviceCommands, "dASIDecodedService", "set_ASI_DECODED_SERVICE", params);
			registerHandler(serviceCommands, "dAud1Decoded", "set_AUD1_DECODED", params);
			registerHandler(serviceCommands, "dAud2Decoded", "set_AUD2_DECODED", params);
			
			registerHandler(serviceCommands, "dAtscChannel", "set_ATSC_TUNER_CHANNEL", params);
			registerHandler(serviceCommands, "testRestart", "set_testRestart", params);
			
		} catch (Exception ex) {
			// A failure is only logged and construction goes on. Commands after the failing
			// registration stay unregistered, but the control parameters below are still created.
			log.error("cinit", ex);
		}
		// These parameters are built outside the try, so they exist even when registration failed.
		// stopCommand relies on this, because it dereferences them without null checks.
		rf_sig_threashold = new GenericControlParameterClass(0, 50, 5);
		rf_sig_threashold.setListener(this);

		// The bound 7 matches the length of both arrays and the loop in stopCommand. Change all
		// three together.
		for (int i = 0; i < 7; i++) {
			audLevelsParameters[i] = new GenericControlParameterClass(0,
					216, 10);
			audLevelsParameters[i].setListener(this);
			audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(
					0, 2400, 100);
			audFixedDelayCoarseParameters[i].setListener(this);
		}
		parame_inFailDelay = new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);
		param_VTiming = new GenericControlParameterClass(0, 200, 10);
		param_VTiming.setListener(this);
		param_HTiming = new GenericControlParameterClass(0, 1000, 200);
		param_HTiming.setListener(this);
		avSyncOffset.setListener(this);
		
		for (int i = 0; i < debugMessages.length; i++) {
			debugMessages[i] = null;
		}
		// The adapter gets this service as its parent. stopCommand calls its cleanUp and then
		// drops it.
		msbAdapter = new SDI_MSBAdapter(this);
		// This registration is undone by MillisCountTimer.unregister at the end of stopCommand.
		MillisCountTimer.register(this, 4);
		
		createServiceAlarmHandler();
		
        unreferencedRateData = new RateData();
        unreferencedRateData.name = "Unreferenced PIDs";
        unreferencedRateData.type = 4;
        totalRateData = new RateData();
        totalRateData.name = "Total";
        totalRateData.type = 4;
        
        // Like the other control parameters, each of these gets this service as its listener.
        // stopCommand detaches each one before dropping it.
        vLuma = new GenericControlParameterClass(0, 100, 10);
        vLuma.setListener(this);
        vChroma = new GenericControlParameterClass(0, 200, 20);
        vChroma.setListener(this);
        vHue = new GenericControlParameterClass(0, 100, 20);
        vHue.setListener(this);
        vAdjust = new GenericControlParameterClass(0, 200, 10);
        vAdjust.setListener(this);   
        
        realtimeStream = new IRDRawDataStream(this);
        // A new int array starts at 0, so every audio channel source is set to -1 instead.
        Arrays.fill(aud_ch_src, -1);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#stopCommand()
	 */
	protected void stopCommand() {
		// The superclass stop runs before anything owned here is released.
		super.stopCommand();
		// msbAdapter and the control parameters are dereferenced without null checks. This expects
		// the state the constructor sets up, not a state already cleared by an earlier stop.
		msbAdapter.cleanUp();		
		msbAdapter = null;
		// Each listener is detached before the reference is dropped. After this the parameter no
		// longer calls back into this service.
		rf_sig_threashold.setListener(null);
		rf_sig_threashold = null;
		for (int i = 0; i < 7; i++) {
			audLevelsParameters[i].setListener(null);
			audLevelsParameters[i]= null;
			audFixedDelayCoarseParameters[i].setListener(null);
			audFixedDelayCoarseParameters[i] = null ;
		}
		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;
		param_VTiming.setListener(null);
		param_VTiming = null;
		param_HTiming.setListener(null);
		param_HTiming = null;
		avSyncOffset.setListener(null);
		avSyncOffset = null;
		
		vLuma.setListener(null);
		vLuma = null;
        vChroma.setListener(null);
        vChroma = null;
        vHue.setListener(null);
        vHue = null;
        vAdjust.setListener(null);
        vAdjust = null;
        // Of the objects released here, only realtimeStream is checked for null first.
        if(realtimeStream!=null) {
        	realtimeStream.cleanUp();
        	realtimeStream = null;
        }

		// The timer is unregistered last, after every other object has been released.
		MillisCountTimer.unregister(this);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#reinit()
	 */
	protected void reinit() {
		// Both values are reset to -1, the same as at construction. This happens before
		// super.reinit() runs, so they already read -1 during the superclass reinit.
		rearVal = -1;
		inStatusVal = -1;
		super.reinit();
	}

}
