package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer{

	////////////////////////////////////////////////////////////////////////////////////////////
	// Alarms
	////////////////////////////////////////////////////////////////////////////////////////////
	
	
	protected static String[] CHENNELS_OVERLOAD_MIXER = new String[] { 
		"CH1 Mixer Overload", "CH2 Mixer Overload", "CH3 Mixer Overload", "CH4 Mixer Overload",
		"CH5 Mixer Overload", "CH6 Mixer Overload", "CH7 Mixer Overload", "CH8 Mixer Overload" };

	
	/**
	 * This stays at -1 unless set before initAlarms, and any value below 300 leaves out the custom
	 * alarms.
	 */
	protected int serviceVersion = -1;
    
	// Reference
    protected DensiteGPISupportedAlarm alrmCardSystemError;
    protected DensiteGPISupportedAlarm alrmRefError;
    // AES
    protected DensiteGPISupportedAlarm[] alrmAesNoLock;
    protected DensiteGPISupportedAlarm[] alrmAesBiPhase;
    protected DensiteGPISupportedAlarm[] alrmAesParity;
    protected DensiteGPISupportedAlarm[] alrmAesCRCC;
    protected DensiteGPISupportedAlarm[] alrmAesValidity;
    
    // detectors
    // PCM
    protected DensiteGPISupportedAlarm[] alrmAesPcm;
    protected DensiteGPISupportedAlarm[] alrmAesNPcm;
    protected DensiteGPISupportedAlarm[] alrmAesDolbyE;
    protected DensiteGPISupportedAlarm[] alrmAesAC3;
    
    protected DensiteGPISupportedAlarm[] alrmInStatus;
    protected DensiteGPISupportedAlarm[] alrmAbusInStatus;
    /**
     * This array is sized when the field is declared, unlike the other alarm arrays. Its length of
     * 16 drives the mute loop, so AUDIO_MUTE_KEYS and INPUT_CHANNELS must have at least 16
     * entries.
     */
    protected OverallStatusSupportedAlarm[] ch_procMute 	= new OverallStatusSupportedAlarm[16];
	protected DensiteGPISupportedAlarm[] alrmOverloadProc;
	protected DensiteGPISupportedAlarm[] alrmTone;
	protected DensiteGPISupportedAlarm[] alrmMute;
	protected DensiteGPISupportedAlarm[] alrmOverloadMixer, alrmOverloadMixer_AB;


    protected StatusLogAlarm csTextAlarm;
    protected OverallStatusSupportedAlarm log_audioCardPresence;
    protected OverallStatusSupportedAlarm log_videoCardPresence;

    
    protected DensiteGPISupportedAlarm[] alrmCustom;
    
    /**
     * Holds the current alarm configuration bytes. Every LED level command is built from a copy of
     * them.
     */
    protected byte[] alarmBytes;
    
    // alarm key -> { column offset, mask } in the alarm configuration bytes
    private static HashMap mapAccessIndxAlarm;
    
    
    	/**
    	 * Initialises the alarms and the alarm groups
    	 */
    	
    	protected void initAlarms(){
    	    
    		// Every alarm created below is labelled with this card name.
    		String cardName_ = getCardName();
    		
        	this.alrmRefError = ServiceAlarmHandler.createGPIAlarm_Critical("vAbusDetOut", 
        			"Reference Error", cardName_, mapAccessAlarms );
        	
        	this.alrmCardSystemError = ServiceAlarmHandler.createGPIAlarm_Critical(
        			"dCardSystemStatus", LEX.GenericTitles[246], cardName_, mapAccessAlarms );
        	
        	// detectors
        	
        	alrmAesNoLock 		= new DensiteGPISupportedAlarm[4];
        	alrmAesBiPhase 		= new DensiteGPISupportedAlarm[4];
        	alrmAesParity 		= new DensiteGPISupportedAlarm[4];
        	alrmAesCRCC			= new DensiteGPISupportedAlarm[4];
        	alrmAesValidity		= new DensiteGPISupportedAlarm[4];
        	alrmAesPcm			= new DensiteGPISupportedAlarm[4];
        	alrmAesNPcm			= new DensiteGPISupportedAlarm[4];
        	alrmAesDolbyE			= new DensiteGPISupportedAlarm[4];
        	alrmAesAC3			= new DensiteGPISupportedAlarm[4];
        	
        	// Each of the 4 AES inputs gets the same nine detector alarms, and index i is shared
        	// across all nine arrays.
        	for( int i=0; i<4; i++ ){
        		
        		alrmAesNoLock[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_STATUS_AES[i], AUD_STATUS_AES_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesBiPhase[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_BIPHASE_CODING_ERROR[i], 
	            		AUD_BIPHASE_CODING_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesParity[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_PARITY_ERROR[i], AUD_PARITY_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesCRCC[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_CRCC_ERROR[i], AUD_CRCC_ERROR_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesValidity[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		AUD_INVALID[i], AUD_INVALID_STR[i], cardName_, mapAccessAlarms );
	        	
	            alrmAesPcm[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_PCM[i], AUD_PCM_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesNPcm[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_NPCM[i], AUD_NonPCM_STR[i], 
	            		cardName_, mapAccessAlarms );
	            
	            alrmAesDolbyE[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_DOLBY_E[i], AUD_DOLBYE_STR[i], cardName_, mapAccessAlarms );
	            
	            alrmAesAC3[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
	            		IC_StringKeys.AES_DET_AC3[i], AUD_AC3_STR[i], 
	            		cardName_, mapAccessAlarms );
			}

        	// AUDIO IN STATUS
        	String[] NSD_ALARM_NAMES = new String[]{ "CH1 (AES IN 1L) No Signal Detected", "CH2 (AES IN 1R) No Signal Detected",
        			"CH3 (AES IN 2L) No Signal Detected", "CH4 (AES IN 2R) No Signal Detected",
        			"CH5 (AES IN 3L) No Signal Detected", "CH6 (AES IN 3R) No Signal Detected",
        			"CH7 (AES IN 4L) No Signal Detected", "CH8 (AES IN 4R) No Signal Detected" };
        	
        	alrmInStatus = new DensiteGPISupportedAlarm[8];
        	// Names are matched to NSD_KEYS by index, and entry i is channel i+1.
        	for (int i = 0; i < 8; i++){
        		alrmInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
        				NSD_KEYS[i], NSD_ALARM_NAMES[i], cardName_, mapAccessAlarms );
        	}
        	
        	String[] ABUS_NSD_ALARM_NAMES = new String[]{ "CH9 (EXTERNAL CH1/9) No Signal Detected", "CH10 (EXTERNAL CH2/10) No Signal Detected",
        			"CH11 (EXTERNAL CH3/11) No Signal Detected", "CH12 (EXTERNAL CH4/12) No Signal Detected",
        			"CH13 (EXTERNAL CH5/13) No Signal Detected", "CH14 (EXTERNAL CH6/14) No Signal Detected",
        			"CH15 (EXTERNAL CH7/15) No Signal Detected", "CH16 (EXTERNAL CH8/16) No Signal Detected" };
        	
        	alrmAbusInStatus = new DensiteGPISupportedAlarm[8];
        	for (int i = 0; i < 8; i++){
        		alrmAbusInStatus[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
        				ABUS_NSD_KEYS[i], ABUS_NSD_ALARM_NAMES[i], cardName_, mapAccessAlarms );
        	}
        	
    	    // 16 Proc Mute	    
        	for(int i=0;i<ch_procMute.length;i++){	
        		// The key and the display name share index i, so the order of the two arrays must
        		// match.
        		ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i], INPUT_CHANNELS[i] + " Proc. Mute", cardName_, mapAccessAlarms );
        	}
        		
        	// Overload Proc
    		alrmOverloadProc = new DensiteGPISupportedAlarm[16];
    		for (int i = 0; i < alrmOverloadProc.length; i++) {
    			alrmOverloadProc[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_PROC[i], INPUT_CHANNELS[i]+" Proc. Overload", cardName_, mapAccessAlarms );
    		}	
    		
    		// tone
    		alrmTone = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmTone[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					AUD_TESTS_8[i], TONE_ALARM_NAME[i], cardName_, mapAccessAlarms );
    		}
        	
    		// Mixer mute
    		alrmMute = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmMute[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					AUD_MUTE_MIX_KEYS[i], MIXER_MUTE_ALARM_NAME[i], cardName_, mapAccessAlarms );
    		}		
    		
    		// Mixer overload
    		alrmOverloadMixer = new DensiteGPISupportedAlarm[8];
    		for (int i = 0; i < 8; i++) {
    			alrmOverloadMixer[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_MIXER[i], CHENNELS_OVERLOAD_MIXER[i], cardName_, mapAccessAlarms );
    		}
    		
    		// Mixer overload_AB
    		alrmOverloadMixer_AB = new DensiteGPISupportedAlarm[16];
    		// Creates two A/B overload alarms per mixer channel, 16 in total for 8 mixer channels.
    		// The grouping loop below depends on this 2:1 ratio.
    		for (int i = 0; i < 16; i++) {
    			alrmOverloadMixer_AB[i] = ServiceAlarmHandler.createGPIAlarm_Critical(
    					OVRLOAD_MIXER_AB[i], CHENNELS_OVERLOAD_MIXER_AB[i], cardName_, mapAccessAlarms );
    		}
    	    
    	    // parms

    		csTextAlarm = ServiceAlarmHandler.createTextAlarm( 
    				"dCardSystemConfig", LEX.GenericTitles[245], cardName_, mapAccessAlarms );
    		
    		log_audioCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
    		( "aAbusDetExternal", "Other Audio Card Presence", cardName_, mapAccessAlarms );

    		log_videoCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical
    		( "vAbusDetOut2", "Video Card Presence ( V )", cardName_, mapAccessAlarms );
    		
    		// serviceVersion starts at -1, so custom alarms exist only if a version of 300 or
    		// higher was set before this runs. The check at the group step below must stay the
    		// same, or the group loop will dereference a null array.
    		if( serviceVersion>=300 ){
    			alrmCustom = new DensiteGPISupportedAlarm[16];
    			for (int i = 0; i < alrmCustom.length; i++) {
    				alrmCustom[i] = ServiceAlarmHandler
    						.createGPIAlarm_Critical( CUSTOM_ALARMS_GENERIC_KEYS[i], 
    								CUSTOM_ALARMS_GENERIC_NAMES[i], cardName_, mapAccessAlarms );
    			}
    		}
    		
    		//
    		// GROUPS
    		//
    		
        	alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", cardName_ );
            //declaring audio groups
        	ServiceAlarmGroup grpIn = new ServiceAlarmGroup( "GRP_IN", LEX.GenericAlarmGroupNames[9] );
        	alarmGrp.addAlarmGroup( grpIn );
        	
    	    // 1. AES CHanel Status
        	ServiceAlarmGroup grpInAES = new ServiceAlarmGroup( "GRP_IN_AES", LEX.GenericAlarmGroupNames[12] );
        	// Index i of this array matches AES input i in the detector arrays filled above.
        	ServiceAlarmGroup[] grpInAESs = new ServiceAlarmGroup[]{
        		new ServiceAlarmGroup( "GRP_IN_AES1", "AES1" ),
        		new ServiceAlarmGroup( "GRP_IN_AES2", "AES2" ),
        		new ServiceAlarmGroup( "GRP_IN_AES3", "AES3" ),
        		new ServiceAlarmGroup( "GRP_IN_AES4", "AES4" )};
        	
        	grpIn.addAlarmGroup( grpInAES );
        	
        	for( int i=0; i<4; i++ ){
        		grpInAES.addAlarmGroup( grpInAESs[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesNoLock[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesBiPhase[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesParity[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesCRCC[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesValidity[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesPcm[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesNPcm[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesDolbyE[i] );
        		grpInAESs[i].addLeafAlarm( alrmAesAC3[i] );
        	}
			
        	// 2. Processing
        	
        	ServiceAlarmGroup grpProc = new ServiceAlarmGroup( "GRP_PROC", LEX.GenericAlarmGroupNames[28] );
        	
        	alarmGrp.addAlarmGroup( grpProc );
        	// 2.1 ch. silence and proc. mute
        	ServiceAlarmGroup grpInST = new ServiceAlarmGroup( "GRP_IN_ST", "CH. Silence" );
        	ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup( "GRP_PROC_MUTE", "Proc. Mute" );
        	
        	// 2.2 overload
        	ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup( "GRP_OV_PROC", LEX.GenericAlarmGroupNames[16] );

        	
        	grpProc.addAlarmGroup( grpInST );
        	grpProc.addAlarmGroup( grpProcMute );
            grpProc.addAlarmGroup( grpOvproc );
            
            
            // Groups the 8 direct-input silence alarms followed by the 8 external-input ones,
            // giving 16 channels in one group.
            for( int i=0; i<alrmInStatus.length; i++){
                grpInST.addLeafAlarm( alrmInStatus[i] );
            }
            
        	for( int i=0; i<alrmAbusInStatus.length ;i++ ){
        		grpInST.addLeafAlarm( alrmAbusInStatus[i] );
        	}
            
            for( int i=0; i<ch_procMute.length ;i++ ){
            	grpProcMute.addLeafAlarm( ch_procMute[i] );
            }
            for( int i=0; i<alrmOverloadProc.length ;i++ ){
                grpOvproc.addLeafAlarm( alrmOverloadProc[i] );
            }
            
            
            // 3. Reference
        	ServiceAlarmGroup grpRef = new ServiceAlarmGroup( "GRP_REF", LEX.GenericAlarmGroupNames[1] );
        	alarmGrp.addAlarmGroup( grpRef );
        	
        	grpRef.addLeafAlarm( alrmRefError );

        	
        	// Mixer
        	ServiceAlarmGroup grpMixer = new ServiceAlarmGroup( "GRP_MIX", LEX.GenericAlarmGroupNames[30] );
        	
        	ServiceAlarmGroup grpMixerMute = new ServiceAlarmGroup( "GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20] );
        	ServiceAlarmGroup grpMixerOv = new ServiceAlarmGroup( "GRP_OV_MIX", LEX.GenericAlarmGroupNames[17] );
        	alarmGrp.addAlarmGroup( grpMixer );
        	grpMixer.addAlarmGroup( grpMixerMute );
        	grpMixer.addAlarmGroup( grpMixerOv );
        	for( int i=0; i<alrmMute.length ;i++ ){
        		grpMixerMute.addLeafAlarm( alrmMute[i] );
        	}
        	
        	// Interleaves the alarms for each mixer channel k = i/2: the A/B overload pair first,
        	// then the combined overload. For example, i=4 adds AB[4], AB[5], then mixer[2]. This
        	// needs alrmOverloadMixer_AB to have an even length that is twice the length of
        	// alrmOverloadMixer.
        	for( int i=0; i<alrmOverloadMixer_AB.length ;i+=2 ){
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer_AB[i] );
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer_AB[i+1] );
        		grpMixerOv.addLeafAlarm( alrmOverloadMixer[i/2] );
        		
        	}
        	
        	
        	
        	// 5. Tone Tests
        	ServiceAlarmGroup grpTone = new ServiceAlarmGroup( "GRP_TEST", LEX.GenericAlarmGroupNames[2] );
        	alarmGrp.addAlarmGroup( grpTone );
    	    
        	for (int i = 0; i < alrmTone.length; i++) {
        		grpTone.addLeafAlarm( alrmTone[i] );
        	}
        	        	
        	// 6. CARD SYSTEM
        	ServiceAlarmGroup grpCardSystem = new ServiceAlarmGroup( "GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5] );
        	alarmGrp.addAlarmGroup( grpCardSystem );

        	grpCardSystem.addLeafAlarm( alrmCardSystemError );
        	grpCardSystem.addLeafAlarm( csTextAlarm );
        	grpCardSystem.addLeafAlarm( log_videoCardPresence );
        	grpCardSystem.addLeafAlarm( log_audioCardPresence );
        	
        	
        	
        	if( serviceVersion>=300 ){
        		ServiceAlarmGroup grpCustomAlarms = new ServiceAlarmGroup( "GRP_CUSTOM_ALARMS", LEX.GenericAlarmGroupNames[31] );
            	alarmGrp.addAlarmGroup( grpCustomAlarms );
            	for( int i=0; i<alrmCustom.length ;i++ ){
            		grpCustomAlarms.addLeafAlarm(  alrmCustom[i] );
            	}
            	
            }
        	
        	// This assigns cardLedAlarm inside the call, which must happen before the line that
        	// registers it by key.
        	alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( cardName_ ) );
        	        	
        	// Publishes the full alarm tree under the same key the root group was created with.
        	parameters.put( "dServiceAlarmGroup", alarmGrp );
        	mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );

    	}
		

		public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte ledLvl ){
			// The incoming level is on the GSM alarm scale and is converted to the card's value
			// before it is stored.
			ledLvl = MTDensiteService.getCardValFromGSMAlamLevel( ledLvl );
			setLedLevel( alarm, ledLvl );
		}
		
		public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enable ){
			// Disabling writes level 0. Enabling writes the alarm's stored level again, converted
			// to the card value.
			byte ledLvl = enable ? MTDensiteService.getCardValFromGSMAlamLevel( alarm.getLEDLevel() ) : 0 ; 
			setLedLevel( alarm, ledLvl );
		}
		
		private void setLedLevel( LEDConfigSupportedAlarm alarm, byte ledLvl ){
			// The entry holds { column offset, mask }. Keys with no entry send no command.
			byte[] index = (byte[]) mapAccessIndxAlarm.get( alarm.getKey() );
			if (index != null) {
				// header 0x10 0x22 followed by the current alarm bytes
				byte[] msg = new byte[ alarmBytes.length + 2 ];
				msg[0] = (byte) 0x10 ;
				msg[1] = (byte) 0x22;
				System.arraycopy( alarmBytes, 0, msg, 2, alarmBytes.length );
				// level
				DensiteByteParser.setValueToColumn( msg, index[0]+2, 2, index[1], ledLvl ); 
				
				// The command id matches the header bytes 0x10 0x22 written above.
				setCommand( 0x1022, msg, alarm.getKey(), false );
			}
		}
				
		
		/**
		 * Copies GSM and overall-status settings from a source group onto this card's alarms, then
		 * sends all resulting commands in one notification. Returns true only if at least one
		 * command was sent.
		 */
		private boolean copyGSM_Overall( ServiceAlarmGroup alarmGroup ) {
			
			try{

				ArrayList commandList = new ArrayList();
				
				copyGSM_Overall( commandList, alarmGroup, "vAbusDetOut", alrmRefError );
	
				// Only AES inputs 1 and 2 have source keys here, so AES 3 and 4 are never copied.
				copyGSM_Overall( commandList, alarmGroup, "aStatusAES1", alrmAesNoLock[0]);
				copyGSM_Overall( commandList, alarmGroup, "aStatusAES2", alrmAesNoLock[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aBiphaseErr", alrmAesBiPhase[0]);
				copyGSM_Overall( commandList, alarmGroup, "aBiphaseErr_2", alrmAesBiPhase[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aParityErr", alrmAesParity[0]);
				copyGSM_Overall( commandList, alarmGroup, "aParityErr_2", alrmAesParity[1]);
		
				copyGSM_Overall( commandList, alarmGroup, "aCRCCErr", alrmAesCRCC[0]);
				copyGSM_Overall( commandList, alarmGroup, "aCRCCErr_2", alrmAesCRCC[1]);
				
				copyGSM_Overall( commandList, alarmGroup, "aInvalid", alrmAesValidity[0]);
				copyGSM_Overall( commandList, alarmGroup, "aInvalid_2", alrmAesValidity[1]);
				
				//
				// input channels
				//
				copyGSM_Overall( commandList, alarmGroup, NSD_KEYS, alrmInStatus );
				
				copyGSM_Overall( commandList, alarmGroup, ABUS_NSD_KEYS, alrmAbusInStatus );
				
				copyGSM_Overall( commandList, alarmGroup, OVRLOAD_PROC, alrmOverloadProc );
				
				copyGSM_Overall( commandList, alarmGroup, AUD_TESTS, alrmTone );
				
				copyGSM_Overall( commandList, alarmGroup, AUD_MUTE_MIX_KEYS, alrmMute );
								
				copyGSM_Overall( commandList, alarmGroup, OVRLOAD_MIXER, alrmOverloadMixer );
				
				
				// This must use the same version test as initAlarms. Otherwise alrmCustom could
				// still be null.
				if( serviceVersion>=300 ){
					
					copyGSM_Overall( commandList, alarmGroup, CUSTOM_ALARMS_GENERIC_KEYS, alrmCustom );
				}
				
				if( copyLedAlarm( cardLedAlarm, alarmGroup ) ){
					commandList.add( cardLedAlarm.getServiceAlarmCommand( false ) );	
				}
				
				// An empty batch is never sent.
				if( commandList.size()>0 ){
					ServiceAlarmCommand[] commands = new ServiceAlarmCommand[commandList.size()];
					commandList.toArray( commands );
					notifyAlarmCommands( commands );
				}
				
				return commandList.size()>0;
			}
			catch( UnsupportedAlarmParameterException upEx ){
				// Commands gathered before the exception are dropped and not sent.
				log.error("copyGSM_Overall", upEx );
				return false;
			}
			
		}
		
		private void copyGSM_Overall( ArrayList commandList, ServiceAlarmGroup alarmGroup, 
				String srcAlarmKey, OverallStatusSupportedAlarm destAlarm ) throws UnsupportedAlarmParameterException{
			
			// A null destination is skipped, so alarms that were never created here add no
			// command.
			if( destAlarm!=null ){

				// The cast fails with ClassCastException if the alarm stored under this key in the
				// source group is not an OverallStatusSupportedAlarm.
				OverallStatusSupportedAlarm srcAlarm = (OverallStatusSupportedAlarm)alarmGroup.getServiceAlarmByKey( srcAlarmKey );
		
				boolean changed = serviceAlarmHandler.copyAlarm_GSM( srcAlarm, destAlarm );
				// The copy call comes first so that it runs every time. Written as "changed ||
				// copy...", it would be skipped whenever the GSM copy had already reported a
				// change.
				changed = serviceAlarmHandler.copyAlarm_OverallStatus( srcAlarm, destAlarm ) || changed;
				
				if( changed ){
					
					commandList.add( destAlarm.getServiceAlarmCommand( false ) );	
				}
			}
		}

		private void copyGSM_Overall( ArrayList commandList, ServiceAlarmGroup alarmGroup, 
				String[] srcAlarmKey,  
				OverallStatusSupportedAlarm[] destAlarm ) throws UnsupportedAlarmParameterException{
			// The key array sets the count, so destAlarm must be at least as long as srcAlarmKey.
			for( int i=0; i<srcAlarmKey.length ;i++ ){
				copyGSM_Overall( commandList, alarmGroup, srcAlarmKey[i], destAlarm[i] );	
			}
		}		

		
		
		/**
		 * Compares the alarm configuration held here with a message that starts with a two-byte
		 * header, so local index k lines up with toCopy index k+2. The loop body advances i a
		 * second time, so only i=0 and i=2 run, and together they compare local[0..3] with
		 * toCopy[2..5]. After that, only the low three bits of local[6] and local[7] are compared
		 * against toCopy[8] and toCopy[9]. For example, 0x0D and 0x05 count as equal, because both
		 * give 0x05. The arrays must hold at least 8 and 10 bytes.
		 */
		private boolean isBytesEquals( byte[] local, byte[] toCopy ){	
			boolean ret = true;
			for (int i=0; i <= 2 && ret; i++) {
				ret = local[i]==toCopy[2+i] && local[i+1]==toCopy[3+i]; 
				i++;
			}
			if( ret ){
				ret = ((local[6] & 0x07) == (toCopy[8] & 0x07)) 
				&& ((local[7] & 0x07) == (toCopy[9] & 0x07));
			}
			return ret;
		}
	

}
