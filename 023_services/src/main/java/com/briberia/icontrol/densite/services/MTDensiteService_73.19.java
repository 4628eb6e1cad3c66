package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Card service whose parameter descriptions are kept in one static map shared by all instances.
 */
public class MTDensiteService_73
	extends MTDensiteCardService2
	implements XVP1801_0073Interface,
	MSBRelationInterface,
	RGBGenericProcampListener,
	MTRawDataProducer,
	MSBAdapterParent,
	GenericControlParameterListener, AR_ConverterListener,MillisCountTimerClient {

 /**
  * Maps each "_INFO" key to its MTParameter description. The field is static, so every instance of
  * this service shares one map. It is a raw HashMap, so lookups return Object and must be cast.
  * initStaticMap only adds to it, so the map must already exist before that call.
  */
 private static HashMap staticMap;
 /**
  * Many entries below store this array reference directly instead of copying it. It must therefore
  * be assigned before initStaticMap runs. An entry built while it is still null keeps that null
  * even if the field is set later, and changing an element shows up in every entry that uses it.
  */
 private static MTChoice[] onOffChoice;
 /**
  * Shared the same way as onOffChoice, by the presence, reference and GPI status entries. It must
  * be set before initStaticMap, and element changes reach all of them.
  */
 private static MTStatus[] onOffStatus;


	// Fills the shared map with the parameter descriptions of the card's controls and statuses
	private static void initStaticMap(){

		// Each put replaces any earlier value under the same key, so a repeated key keeps only the
		// last description. Throughout this method, choice infos go with 22 in the MTParameter
		// constructor, status infos with 23, sliders with 21, and string or integer infos with 24.
		MTStatusInfo stInfo;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTParamInfo stringInfo;
		MTIntegerInfo slotNumberInfo;
		MTStatus[] status;
		MTStatus[] MT_SYNC_STATUS;

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		MT_SYNC_STATUS = new MTStatus[4];
		// XVP_REARS must hold at least 3 labels. The fourth status uses a generic key and a
		// different third argument.
		MT_SYNC_STATUS[0] = new MTStatus( XVP_REARS[0], null, 1 );
		MT_SYNC_STATUS[1] = new MTStatus( XVP_REARS[1], null, 1 );
		MT_SYNC_STATUS[2] = new MTStatus( XVP_REARS[2], null, 1 );
		MT_SYNC_STATUS[3] = new MTStatus( LEX.GenericKeys[ 46 ], null, 3 );

		stInfo.status = MT_SYNC_STATUS;
		staticMap.put("dRearType_INFO", new MTParameter( stInfo,  23,     true, 1 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 19 ], null, true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 91 ], LEX.GenericKeys_RCP[ 91 ], true );
		chInf.choices[2] = new MTChoice( "Test", null, true );
		staticMap.put("vThumb_M_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 95 ], LEX.GenericKeys_RCP[ 95 ], true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 96 ], LEX.GenericKeys_RCP[ 96 ], true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 97 ], LEX.GenericKeys_RCP[ 97 ], true );
		staticMap.put("vThumb_Q_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice( "Fast", LEX.GenericKeys_RCP[98], true );
		// Index 0 is "Fast", and index i from 1 to 10 reads "i sec". For example, index 3 gives "3
		// sec", for 11 choices in all.
		for( int i = 1 ; i < 11 ; i ++ ){
			chInf.choices[i] = new MTChoice( i + " sec" , null, true );
		}
		staticMap.put("vThumb_R_INFO",      new MTParameter( chInf, 22,         true, 2 ) );

		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter( stringInfo, 24,         true, 1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus( LEX.GenericKeys[ 19 ], null, 1 );
		status[1] = new MTStatus( LEX.GenericKeys[ 18 ], null, 2 );
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter( stInfo, 23,     true,  1 ) );

		chInf = new MTChoiceInfo();
    	chInf.name = LEX.GenericTitles[28];
    	chInf.choices = new MTChoice[2];
    	chInf.choices[0] = new MTChoice( "Load Factory...", LEX.GenericKeys_RCP[ 32 ], true );
    	chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
    	staticMap.put("dLoadFactory_INFO",  new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
		// The loop runs over the fixed size of 5, not over the source arrays. USER_CONFIG_SEL_I
		// and USER_CONFIG_SEL_RCP_I must each have at least 5 entries.
		for( int i = 0 ; i < chInf.choices.length ; i ++ ){
			chInf.choices[i] = new MTChoice( USER_CONFIG_SEL_I[ i ],  USER_CONFIG_SEL_RCP_I[ i ], true );
		}
    staticMap.put("dUserMode_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

    slotNumberInfo = new MTIntegerInfo( "Slot" );
    staticMap.put("dTakeStreamCtrlSlot_INFO",    new MTParameter( slotNumberInfo, 24,     true, 1 ) );


		// RALM_CH needs at least 13 entries. This single array is handed to all four RALM infos,
		// so editing one choice changes RALM 1 to 4 together.
		MTChoice[] chAlm = new MTChoice[ 13 ];
		for( int i = 0 ; i < chAlm.length ; i ++ ){
			chAlm[i] = new MTChoice( RALM_CH[i] , RALM_CH[i], true );
		}

		chInf = new MTChoiceInfo();
    chInf.name = "RALM 1";
    chInf.choices = chAlm;
    // METER_ENABLED_INFO must hold at least indices 0 to 3.
    staticMap.put( IC_StringKeys.METER_ENABLED_INFO[0],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 2";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[1],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 3";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[2],            new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = "RALM 4";
		chInf.choices = chAlm;
		staticMap.put( IC_StringKeys.METER_ENABLED_INFO[3],            new MTParameter( chInf, 22,     true, 2 ) );


		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 241 ], null, true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 93 ], null, true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[ 242 ], null, true );
		staticMap.put("aMeter_freq_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice( LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true );
		chInf.choices[1] = new MTChoice( LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true );
		chInf.choices[2] = new MTChoice( LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true );
		staticMap.put("dCardSystemConfig_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		// audio present
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
		status[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
		status[2] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
		status[3] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
		stInfo.status = status;

		// One MTParameter instance serves every key in AUD_PRESENCE_AES_INFO, so a change made
		// through any key is seen under all of them. An empty key array adds nothing.
		MTParameter paramAudio    = new MTParameter( stInfo,     23,     true,  1 );
		for( int i = 0 ; i < AUD_PRESENCE_AES_INFO.length ; i ++ ){
			staticMap.put( AUD_PRESENCE_AES_INFO[i], paramAudio );
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[2];
		status[0] = new MTStatus( LEX.GenericKeys[ 154 ], null, 0 );
		status[1] = new MTStatus( LEX.GenericKeys[0], null, 1 );
		stInfo.status = status;

		// The same sharing applies to every AUD_GRPS_I key, using a separate two-entry status
		// list.
		paramAudio    = new MTParameter( stInfo,     23,     true,  1 );
		for( int i = 0 ; i < AUD_GRPS_I.length ; i ++ ){
			staticMap.put( AUD_GRPS_I[i], paramAudio );
		}


		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		status = new MTStatus[4];
		status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
		status[1] = new MTStatus(LEX.GenericKeys[0] , null, 1 );
		status[2] = new MTStatus( LEX.GenericKeys[ 154 ], null, 2 );
		status[3] = new MTStatus( LEX.GenericKeys[ 154 ], null, 3 );
		stInfo.status = status;
		MTParameter param     = new MTParameter( stInfo,     23,     true,  1 );
		// The count is fixed at 16 rather than taken from the array. AUD_SILENCE_I must hold at
		// least 16 keys, and any keys past the 16th get no entry.
		for( int i = 0 ; i < 16 ; i ++ ){
		 staticMap.put(IC_StringKeys.AUD_SILENCE_I[i], param );
		}

		stInfo = new MTStatusInfo();
	stInfo.name = LEX.GenericTitles[247];
	// st is reused by the four dAbus presence infos below. Each info has its own name, but all
	// four share this one status array.
	MTStatus[] st = new MTStatus[2];
	st[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
	st[1] = new MTStatus(LEX.GenericKeys[18] , null, 1 );
	stInfo.status = st;


		staticMap.put( "dAbusA1Pres_INFO", new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = LEX.GenericTitles[248];
	stInfo.status = st;
		staticMap.put( "dAbusA2Pres_INFO", new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = "E1 Presence";
	stInfo.status = st;
		staticMap.put("dAbusE1Pres_INFO" ,new MTParameter( stInfo,     23,     true,  1 ) );
		stInfo = new MTStatusInfo();
	stInfo.name = "E2 Presence";
	stInfo.status = st;
		staticMap.put( "dAbusE2Pres_INFO" ,new MTParameter( stInfo,     23,     true,  1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[ 72 ];
		status = new MTStatus[ 2 ];
		status[ 0 ] = new MTStatus( LEX.GenericKeys[ 103 ], null, 2 );
		status[ 1 ] = new MTStatus( LEX.GenericKeys[ 104 ], null, 1 );
		stInfo.status = status;

		staticMap.put("dAudOptionStatus_INFO", new MTParameter( stInfo,     23,     true,  1 ) );

		stInfo = new MTStatusInfo();
		stInfo.name = "Key/Fill Option";
		status = new MTStatus[ 2 ];
		status[ 0 ] = new MTStatus( "Key/Fill Option is Not Activated", null, 2 );
		status[ 1 ] = new MTStatus( "Key/Fill Option is Activated", null, 1 );
		stInfo.status = status;
		staticMap.put( "dKeyFillOptionStatus_INFO" , new MTParameter( stInfo,     23,     true,  1 ) );

		// GPI configuration INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Lock Input Selection";
		chInf.choices = new MTChoice[ 2 ];
		chInf.choices[ 0 ] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[ 18 ], true );
		chInf.choices[ 1 ] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[ 19 ], true );
		staticMap.put( "dGpiConfig_INFO",    new MTParameter( chInf, 22,     true, 2 ) );

		// sliders INFOs

		slInfo = new MTSliderInfo( "Gamma Correction", 0.6, 1.4, 0.1, 3, 1, "" );
		staticMap.put( "dGammaCorrection_INFO", new MTParameter( slInfo, 21,     true, 1 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Proc Mode";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "YCbCr", "YBR", true );
      chInf.choices[1] = new MTChoice( "RGB", "RGB", true );
      staticMap.put( "vVideoMode_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      MTStatus[] inStatuses = new MTStatus[2];
      inStatuses[0] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
      inStatuses[1] = new MTStatus( LEX.GenericKeys[ 0 ], null, 1 );

      stInfo = new MTStatusInfo();
      stInfo.name = "Input 1";
    stInfo.status = inStatuses;
    staticMap.put( "vCD1_INFO", new MTParameter( stInfo,     23,     true,  1 ) );

      // A new array is built here rather than refilling the previous one, which still belongs to
      // vCD1.
      inStatuses = new MTStatus[4];

      inStatuses[0] = new MTStatus( LEX.GenericKeys[ 173 ], null, 0 );
      inStatuses[1] = new MTStatus( LEX.GenericKeys[ 173 ], null, 2 );
      inStatuses[2] = new MTStatus( LEX.GenericKeys[ 173 ], null, 3 );
      inStatuses[3] = new MTStatus( LEX.GenericKeys[0], null, 1 );
      stInfo = new MTStatusInfo();
      stInfo.name = "Input 2";
    stInfo.status = inStatuses;
    staticMap.put("vCD2_INFO", new MTParameter( stInfo, 23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      // The four entries below wrap this same stInfo. They share its name, including the leading
      // space, and onOffStatus.
      stInfo.name = " " + LEX.GenericTitles[ 140 ];
      stInfo.status = onOffStatus;
      staticMap.put( "vDOLBYPres_INFO"      ,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "dCCPresence_INFO"    	,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "vSdiTimecode_INFO"   	,   new MTParameter( stInfo, 23,     true, 1 ) );
      staticMap.put( "vNameDropperPres_INFO",   new MTParameter( stInfo, 23,     true, 1 ) );


      chInf = new MTChoiceInfo();
      chInf.name = "Color Bars & Tone";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );
      staticMap.put( "vTest_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Freeze Type";
      chInf.choices = new MTChoice[4];
      chInf.choices[0] = new MTChoice( "Field 1", "FLD1", true );
      chInf.choices[1] = new MTChoice( "Field 2", "FLD2", true );
      chInf.choices[2] = new MTChoice( "Frame", "FRM", true );
      chInf.choices[3] = new MTChoice( LEX.GenericKeys[ 82 ], LEX.GenericKeys_RCP[ 82 ], true );
      staticMap.put( "vFrzType_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Auto Freeze";
      // From here on, on/off choices reuse onOffChoice rather than building their own array. Every
      // such entry changes together with that array.
      chInf.choices = onOffChoice;
      staticMap.put( "vFrzMode_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Activate Manual Freeze";
      chInf.choices = onOffChoice;
      staticMap.put( "vFrzManual_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Deglitcher";
      chInf.choices = onOffChoice;
      // Reassigning param does not touch the 16 silence entries above, because the map kept a
      // reference to the earlier object.
      param     = new MTParameter( chInf, 22,     true, 2 );
      staticMap.put( "vDeglitcher_INFO", param );

      MTSliderInfo slInfoTimingVertical = new MTSliderInfo( LEX.GenericTitles[52], -16.0, 15.0, 1.0, 5, 0, LEX.GenericUnits[ 7 ] );
      staticMap.put( "vVTiming_INFO", new MTParameter( slInfoTimingVertical, 21,     true,2 ) );


      chInf = new MTChoiceInfo();
      chInf.name = "Aspect";
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[ 166 ], null, true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 167 ], null, true );
      staticMap.put( "vAspectRatioOut_INFO", new MTParameter( chInf, 22,     true,2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[56];
      chInf.choices = new MTChoice[3];
      chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );
      chInf.choices[1] = new MTChoice( "URS 29.97 Hz", "2997 Hz"	, true );
      chInf.choices[2] = new MTChoice( "URS 25 Hz", "25 Hz", true );
			 staticMap.put( "dUrsType_INFO", new MTParameter( chInf, 22, true, 2 ) );


      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[99];
      chInf.choices = onOffChoice;
      staticMap.put( "vVcropCenter_INFO", new MTParameter( chInf, 22,     true,2 ) );
      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[99];
      chInf.choices = onOffChoice;
      staticMap.put( "vHcropCenter_INFO", new MTParameter( chInf, 22,     true,2 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = LEX.GenericTitles[140];
	  stInfo.status = onOffStatus;
      staticMap.put("dAFDStatus_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = LEX.GenericTitles[84];
	  stInfo.status = new MTStatus[3];
	  stInfo.status[0] = new MTStatus( LEX.GenericKeys[63], LEX.GenericKeys_RCP[ 63 ], 1 );
	  stInfo.status[1] = new MTStatus( "Color Bars and Tone", "", 2 );
	  stInfo.status[2] = new MTStatus( LEX.GenericTitles[275], LEX.GenericKeys_RCP[ 83 ], 2 );
      staticMap.put( "avTestStatus_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = "External";
	  stInfo.status = onOffStatus;
	  staticMap.put( "dRefExtPres_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );

	  stInfo = new MTStatusInfo();
	  stInfo.name = "URS";
	  stInfo.status = onOffStatus;
	  staticMap.put( "dRefURSPres_INFO",    new MTParameter( stInfo,     23,     true,    1 ) );
      // Gamut INFO vRgbGammut
      chInf = new MTChoiceInfo();
      chInf.name = "RGB Gamut";
      chInf.choices = onOffChoice;
      staticMap.put( "vRgbGammut_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[ 59 ];
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "Save...", LEX.GenericKeys_RCP[ 89 ] , true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 90 ], LEX.GenericKeys_RCP[ 90 ], true );
      // This entry and dLoadConfig are the only ones in this method built with false as the third
      // argument.
      staticMap.put( "dSaveConfig_INFO",  new MTParameter( chInf, 22,     false, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[ 58 ];
      chInf.choices = new MTChoice[2];
      chInf.choices[0] = new MTChoice( "Load...", LEX.GenericKeys_RCP[ 88 ] , true );
      chInf.choices[1] = new MTChoice( LEX.GenericKeys[ 33 ], LEX.GenericKeys_RCP[ 33 ], true );
      staticMap.put( "dLoadConfig_INFO",  new MTParameter( chInf, 22,     false, 2 ) );

      // Film Mode
      chInf = new MTChoiceInfo();
      chInf.name = "Film Mode";
      chInf.choices = onOffChoice;
      staticMap.put( "vFilmMode_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Card Parameters";
      chInf.choices = onOffChoice;
      staticMap.put( "dFactoryParam_INFO",  new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Card Alarms";
      chInf.choices = onOffChoice;
      staticMap.put( "dFactoryAlarm_INFO", new MTParameter( chInf, 22,     true, 2 ) );

      stringInfo = new MTParamInfo("AFD Detected");
      staticMap.put( "dInputAFDDetected_INFO", new MTParameter( stringInfo, 24,     true, 1 ) );

      stringInfo = new MTParamInfo("AFD Inserted");
      staticMap.put( "dOutputAFDInserted_INFO", new MTParameter( stringInfo, 24,     true,1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusIn1_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusIn2_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser1_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser2_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser3_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      stInfo = new MTStatusInfo();
      stInfo.name = "";
      stInfo.status = onOffStatus;
      staticMap.put( "dGpiStatusUser4_INFO",    new MTParameter( stInfo,     23,     true,  1 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Input Select 1";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigIn1_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "Input Select 2";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigIn2_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 1";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser1_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 2";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser2_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 3";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser3_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

      chInf = new MTChoiceInfo();
      chInf.name = "User Preset 4";
      chInf.choices = onOffChoice;
      staticMap.put( "dGpiConfigUser4_INFO" , new MTParameter( chInf, 22,     true, 2 ) );

	}
}
