package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/** <p><strong>Service for the HCO-1831 card.</strong>
 *  <br /><strong>Card Number:</strong> 0805-9900-100</p>
 *
 */
public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface , MTRawDataProducer , GenericControlParameterListener , RGBGenericProcampListener , MSBRelationInterface , MSBAdapterParent {

    static final int[] SIL_MIN_MAX;
    
	/**
	 * There is one flag per PARAM_IDX entry plus one extra slot.
	 */
	private boolean[] alarmParametersReadyIn1 = new boolean[ PARAM_IDX.length + 1 ];
	private boolean[] alarmParametersReadyIn2 = new boolean[ PARAM_IDX.length + 1 ];
	private boolean[] alarmLevelsReady = new boolean[ 60 ];

    
    private  HashMap serviceCommands = new HashMap();
    private int serviceVersion = -1;
    
    private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm( (byte) 0 );
    private BasicProbeAlarm alarmCRC = new VideoCRCAlarm( (byte) 1 );
    private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm( (byte) 2 );
    private TimingAlarm alarmTiming = new TimingAlarm( (byte) 3 );
    private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm( (byte)5 , BLACK_MIN_MAX );
    private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm( (byte)6 , FREEZE_MIN_MAX );
    private BasicProbeAlarm[] inputAlarms;
    /**
     * The element type is DurationProbeAlarm, so only that type or its subclasses can be stored
     * here.
     */
    private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[ 4 ];
    private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[ 16 ];

	private MTParameter inStatusParam;
    
    /**
     * One entry per meter pair; -1 is the starting value.
     */
    private int[] meterStatus = { -1 , -1 , -1 , -1 , -1 , -1 , -1 , -1 };
 
    private HashMap dataToSave = new HashMap();
    private SDI_MSBAdapter msbAdapter;
    
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[ 4 ];
	
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
		
	private int[] lock_val = new int[ 8 ];
	private int[] diff_val = new int[ 8 ];
	// audio parameters
	private int mute_val[] = new int[ 16 ];
	private int phase_val[] = new int[ 16 ];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[ 16 ];
	// dynamic processor parameters
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[ 16 ];
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[ 16 ];
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[ 16 ];
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[ 16 ];

	public MTDensiteService_67() throws RemoteException {
		super();
		
		log.info("<init> - Service HCO-1831 Started");

		msbAdapter = new SDI_MSBAdapter( this , true );

		try
		{
			// Class.forName can throw a checked exception, so the lookup sits inside the try. If
			// any registration throws, every handler registered after it is skipped.
			Class[]  params = { Class.forName( "java.lang.String" ) ,  Class.forName( "java.lang.Object" )  };
			registerHandler(serviceCommands,"dLoadConfig", "loadConfig" ,  params);
			registerHandler(serviceCommands,"dSaveConfig", "saveConfig" ,  params);
			registerHandler(serviceCommands,"dUserMode", "setUserMode" , params);
			registerHandler(serviceCommands,"dCleanSwitchKeys", "setCSKey" , params);
			registerHandler(serviceCommands,"dVidOptionKeys", "setProcKey" , params);			
			registerHandler(serviceCommands,"dIAPKeys", "setIAPKey" , params);

			registerHandler(serviceCommands,"dUrsType", "setURS" , params);
			registerHandler(serviceCommands,"avRefOrigin", "setRefOrigin" , params);
			registerHandler(serviceCommands,"vVTiming", "setVertTiming" , params);
			registerHandler(serviceCommands,"aWordLenOut1L", "setWordLen_0" , params);
			registerHandler(serviceCommands,"aWordLenOut2L", "setWordLen_1" , params);
			registerHandler(serviceCommands,"vPayLoad", "setPayload" , params);

			registerHandler(serviceCommands,"vSingleInputMode", "setSingleInputMode" , params);
			registerHandler(serviceCommands,"vSwitchMode", "setSwitchMode" , params);
			registerHandler(serviceCommands,"vManualSwitchRCP", "setManualSwitch_RCP" , params);
			registerHandler(serviceCommands,"vInput1Selection", "setManualSwitch1" , params);
			registerHandler(serviceCommands,"vInput2Selection", "setManualSwitch2" , params);
			registerHandler(serviceCommands,"vFormatTypeIn", "setOpMode" , params);
			// The per-input format keys are separate from the plain "vFormatTypeIn" key above,
			// which goes to setOpMode.
			registerHandler(serviceCommands,INPUT_PREFIX[0] + "vFormatTypeIn", "setWanted1" , params);
			registerHandler(serviceCommands,INPUT_PREFIX[1] + "vFormatTypeIn", "setWanted2" , params);

			registerHandler(serviceCommands,"vTakeStatus", "setTake" , params);
			registerHandler(serviceCommands,"vCSOEnabled", "setCSOEnabled" , params);

			for( int i=0; i<16; i++ )
			{
				// Sixteen meter enable keys are registered, but meterStatus holds only eight
				// entries; each entry covers two transmitters.
				registerHandler(serviceCommands,METER_ENABLED[i], "setMeterEnabled_" + i , params);
			}
			registerHandler(serviceCommands,"aMeter_freq", "setMeterFreq" , params);
			registerHandler(serviceCommands,"dAlarmMode", "setAlarmMode" , params);
			registerHandler(serviceCommands,"vThumb_Type", "setTh_Enable" , params);
			registerHandler(serviceCommands,"vThumb_F", "setTh_Format" , params);
			registerHandler(serviceCommands,"vThumb_Q", "setTh_Quality" , params);
			registerHandler(serviceCommands,"vThumb_R", "setTh_Rate" , params);
			registerHandler(serviceCommands,"dThumbnailInput1", "setTh_EnableCH_0" , params);
			registerHandler(serviceCommands,"dThumbnailInput2", "setTh_EnableCH_1" , params);
			
			registerHandler(serviceCommands,"dThumbnailProgram", "setTh_EnableCH_2" , params);
			registerHandler(serviceCommands,"dThumbnailPreview", "setTh_EnableCH_3" , params);
			registerHandler(serviceCommands,"dTakeStreamCtrl", "setTakeSlot" , params);

			registerHandler(serviceCommands,"vAllGain", "setAllGain" , params);
			registerHandler(serviceCommands,"vLuma", "setLuma" , params);
			// Both the luma key and the Y gain key go to the same handler.
			registerHandler(serviceCommands,"vYGain", "setLuma" , params);
			registerHandler(serviceCommands,"vBGain", "setBGain" , params);
			registerHandler(serviceCommands,"vRGain", "setRGain" , params);
			registerHandler(serviceCommands,"vChroma", "setChroma" , params);

			registerHandler(serviceCommands,"vHue", "setHue" , params);
			registerHandler(serviceCommands,"vOffsetG", "setGOffset" , params);
			registerHandler(serviceCommands,"vOffsetB", "setBOffset" , params);
			registerHandler(serviceCommands,"vOffsetR", "setROffset" , params);
			registerHandler(serviceCommands,"vVideoMode", "setVideoMode" , params);

			registerHandler(serviceCommands,"dGammaCorrection", "setGammaCorrection" , params);
			registerHandler(serviceCommands,"vRgbGammut", "setRgbGammut" , params);

			for( int i=0; i<16; i++ )
			{
				registerHandler2(serviceCommands,AUDIO_LVL_KEYS[i], "setLevel_" + i , params);
			}

			for( int i=0; i<8; i++ )
			{
				registerHandler2(serviceCommands,AUDIO_LOCK_KEYS[i], "setLock_" + i , params);
			}
			
						
			for( int i=0; i<16; i++ )
			{
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i] , "setDynProcMode_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i] , "setDynProcBypass_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i] , "setDynProcLimiterTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i] , "setDynProcCompAttackTime_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i] , "setDynProcCompReleaseTime_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i] , "setDynProcCompTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i] , "setDynProcCompRatio_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i] , "setDynProcExpTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i] , "setDynProcExpRatio_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i] , "setDynProcGain_" + i , params);
			}
			
			// dynamic alarm enable
			registerHandler2(serviceCommands, "dDynamicAlmEnabled" , "setStartDynamicALm" , params);

			registerHandler(serviceCommands,"vOverlayEnabled", "setOverlayEnabled" , params);
			registerHandler(serviceCommands,"vOverlayPosition", "setOverlayPosition" , params);
			registerHandler(serviceCommands,"vSlateEnabled", "setSlateEnabled" , params);
			registerHandler(serviceCommands,"vFailEnabled", "setFailEnabled" , params);
			registerHandler(serviceCommands,"vOverlayText", "setOverlayText" , params);
			registerHandler(serviceCommands,"vSlateText", "setSlateText" , params);
			registerHandler(serviceCommands,"vFailText", "setFailText" , params);
			registerHandler(serviceCommands,"vOverlayText2", "setOverlayText2" , params);
			registerHandler(serviceCommands,"vSlateText2", "setSlateText2" , params);
			registerHandler(serviceCommands,"vFailText2", "setFailText2" , params);
			registerHandler(serviceCommands,"vBG_COLOR", "setBGColor" , params);
			registerHandler(serviceCommands,"vBG_COLOR_Fail", "setBGColor_Fail" , params);
			registerHandler(serviceCommands,"vPreviewOutput", "setPreviewOut" , params);
		}
		catch (Exception e) {
			log.error("cinit" , e );
		}	  

		// Initialize the arrays for alarm levels
		for( int i=0; i<alarmParametersReadyIn1.length; i++ )
		{
			alarmParametersReadyIn1[ i ] = false;
			alarmParametersReadyIn2[ i ] = false;
		}
		// index 4 of the second set starts out ready
		alarmParametersReadyIn2[4] = true;
		
		for( int i=0; i<alarmLevelsReady.length; i++ )
		{
			alarmLevelsReady[ i ] = false;
		}

		// Create the audio group and silence alarms
		for( int i=0; i<alarmAudGrp.length; i++ )
		{
				alarmAudGrp[i] = new DurationProbeAlarm( (byte)(7+i) , true , i);
		}
		for( int i=0; i<alarmSilence.length; i++ ) {
			// Each silence alarm is tied to group i/4, so channels 0-3 belong to group 0 and
			// channel 5 to group 1. Alarm ids run from 0x0b to 0x1a, right after the four audio
			// group ids 7-10.
			alarmSilence[i] = new ThresholdDurationProbeAlarm( (byte)(0x0b+i) , SIL_MIN_MAX , (i/4) );
		}
		
		// generate list out of all possible probe alarms
		this.inputAlarms = new BasicProbeAlarm[ 6+4+16 ];

		inputAlarms[0] = alarmVideoLoss;
		inputAlarms[1] = alarmCRC;
		inputAlarms[2] = alarmFormatMismatch;
		inputAlarms[3] = alarmTiming;
		inputAlarms[4] = alarmBlack;
		inputAlarms[5] = alarmFreeze;
		int index = 6;
		for( int i=0; i<4; i++ ) {
			inputAlarms[index] = alarmAudGrp[i];
			index++;
		}
		// Silence alarms take indices 10 to 25, right after the audio groups at 6 to 9.
		index = 10;
		for( int i=0; i<16; i++ )  {
			inputAlarms[index] = alarmSilence[i];
			index++;
		}
		
		// Reference status
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = new MTStatus[ 1 ];
		stInfo.status[0] = new MTStatus("OK" , null , 1 );
		// The reference status has a single state, "OK".
		inStatusParam = new MTParameter( stInfo , 0x17 , true , 1 );

		// create a media controller per slot ( in -1 , in -2 , prog , preview )
		for( int slot=0; slot<4; slot++ ) {
			mediaControls[slot] = new ThumbnailMediaControl();
		}

		// Initialize audio mute / phase / lock caches
		for( int slot=0; slot<16; slot++ ) {
			// -1 is the cleared state for the mute and phase caches; stopCommand resets them to
			// the same value.
			mute_val[slot] = -1;
			phase_val[slot] = -1;
		}
		for( int slot=0; slot<8; slot++) {
			lock_val[slot] = -1;
			// Lock values start at -1, while the difference values start at 0.
			diff_val[slot] = 0;
		}

		// Create generic parameter support classes
		for( int slot=0; slot<16; slot++ ) {
			param_AP_LVL[slot] = new GenericControlParameterClass( 0 , 216 , 20 );
			// Every control parameter notifies this service through the
			// GenericControlParameterListener interface.
			param_AP_LVL[slot].setListener( this );
		}

		for( int slot=0; slot<16; slot++ ) {
			// Create dynamic processor support classes
			dynaProcLimiterTh[slot] = new GenericControlParameterClass( 0 , 20 , 4 );
			dynaProcLimiterTh[slot].setListener( this );
			dynaProcCompTh[slot] = new GenericControlParameterClass( 0 , 60 , 5 );
			dynaProcCompTh[slot].setListener( this );
			dynaProcExpTh[slot] = new GenericControlParameterClass( 0 , 40 , 5 );
			dynaProcExpTh[slot].setListener( this );
			dynaProcDynaGain[slot] = new GenericControlParameterClass( 0 , 24 , 4 );
			dynaProcDynaGain[slot].setListener( this );
		}

		rgbSupport = new RGBGenericProcampClass( -800 , 800 );
		// RGB procamp changes come back through the RGBGenericProcampListener interface.
		rgbSupport.setListener( this );

		hueParameter = new GenericControlParameterClass( 0 , 360 , 25 );
		hueParameter.setListener( this );

		gOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		gOffsetParameter.setListener( this );

		bOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		bOffsetParameter.setListener( this );

		rOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		rOffsetParameter.setListener( this );

		gammaCorrParameter = new GenericControlParameterClass( 0 , 8 , 2 );
		gammaCorrParameter.setListener( this );
		
		// The alarm handler is created last, after every alarm object and parameter above exists.
		createServiceAlarmHandler();
	}

	// Here we close down all worker references.

	protected void stopCommand()
	{ 
	  super.stopCommand();
	  
	  try {
		  for( int i=0; i<8; i++ ) {
			  // Any value other than 0 closes the pair, including the initial -1 for a meter that
			  // was never set.
			  if( meterStatus[i] != 0 ) {
				  // close both transmitters of this meter
				  closeTransmitter( i*2);
				  // Meter i owns transmitters 2i and 2i+1, so meter 3 closes transmitters 6 and 7.
				  closeTransmitter( i*2+1);
			  }
		  }
	  }
	  catch (Exception ex) {
	  }
	  
	  // close down generic alarm stuff
	  this.msbAdapter.cleanUp();
	  // The adapter and every parameter object below are cleared, so a second call to stopCommand
	  // throws NullPointerException.
	  this.msbAdapter = null;
		
		try {
			for( int slot=0; slot<4; slot++ ) {
				// A slot may be null, but it is cleared either way.
				if( mediaControls[slot] != null )
					mediaControls[slot].setStarted( false );
				mediaControls[slot] = null;
			}
		}
		catch (Exception ex)
		{
			log.error("stopCommand" , ex );
		}

		// Reset the audio mute / phase caches
		for( int slot=0; slot<16; slot++ ) {
			mute_val[slot] = -1;
			phase_val[slot] = -1;
		}
		for( int slot=0; slot<16; slot++ ) {
			param_AP_LVL[slot].setListener( null );
			param_AP_LVL[slot] = null;
		}

		for( int slot=0; slot<16; slot++ ) {
			dynaProcLimiterTh[slot].setListener( null );
			dynaProcLimiterTh[slot] = null;
			dynaProcCompTh[slot].setListener( null );
			dynaProcCompTh[slot] = null;
			dynaProcExpTh[slot].setListener( null );
			dynaProcExpTh[slot] = null;
			dynaProcDynaGain[slot].setListener( null );
			dynaProcDynaGain[slot] = null;
		}

		rgbSupport.setListener(null);
		rgbSupport = null;

		hueParameter.setListener( null );
		hueParameter = null;

		gOffsetParameter.setListener( null );
		gOffsetParameter = null;

		bOffsetParameter.setListener( null );
		bOffsetParameter = null;

		rOffsetParameter.setListener( null );
		rOffsetParameter = null;

		gammaCorrParameter.setListener( this );
		gammaCorrParameter = null;
	}

	// Here we load the Entry references.
	    
	protected void doExtraInit()
	{
		// The adapter receives the card data before its parameters are initialized.
		msbAdapter.setData( data );
		msbAdapter.initializeParameters( "HCO-1831", "HCO-1831", "HCO-1831" );

		entrys = new Entry[5];
		entrys[0] = new Name( "HCO-1831" );
		entrys[1] =  new Comment("HD/SD/ASI Changeover with Audio and Video Processing");
		entrys[2] = new BasicServiceType("densite.HCO1831_67");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("HCO-1831" , "Example Vendor Inc." , "Example Vendor Inc." , "2.00" , "HCO-1831" , "0805-9900-100 [1.0.0] (fw: "+firmware_version+")"  );
		
		parseVersion();
		
		// Major versions 0 and 1 both map to 100, and version 2 maps to 200.
		if( majorVersion == 0 ) {
			serviceVersion = 100;
		}
		else 
		if( 2 < majorVersion ) {
			// unsupported versions
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		} else {
			if( majorVersion == 1 )
				serviceVersion = 100;
			else
			if( majorVersion == 2 )
				serviceVersion = 200;
		}

		// The proxy is built after the version check, so the entries it sees already show the
		// warning panel for unsupported firmware.
		proxy = new HCO1821Proxy(this, nameList);
	    
		//////////////////////////////////////////////////////////////////////////////////
		// Read the persistant data
		///////////////////////////////////////////		
		// create a directory for the card
		LatchUtilities.createDirectoryForCard( data.token );			
		
		// When nothing is saved, dataToSave stays empty.
		HashMap savedData = LatchUtilities.readPresistantData( data.token );
		if( savedData != null ) {
			dataToSave.putAll( savedData );
		}

		// create / initialize the alarm objects
		initAlarms();
		
		init();
	}
}
