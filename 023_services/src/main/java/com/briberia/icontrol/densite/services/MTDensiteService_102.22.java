package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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
 * Card service whose parameter descriptors live in the class-wide staticMap, keyed by "_INFO"
 * names. Every instance sees the same map.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 
implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, 
MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient{
	
	
	
	/**
	 * Parallel arrays: entry i of META_DATA_RCP is the short text for entry i of META_DATA.
	 */
	private static final String[]META_DATA={"From ABUS","Fixed PCM"};
	private static final String[]META_DATA_RCP={"ABUS","PCM"};
	
	/**
	 * staticMap is only read in this class and never assigned. It must hold a map before
	 * initStaticMap runs, or the first put throws NullPointerException.
	 */
	private static  HashMap staticMap;
	/**
	 * onOffChoice and onOffStatus are copied by reference into many descriptors when initStaticMap
	 * runs, so both must be filled first. If not, those descriptors keep null arrays, and
	 * assigning the fields later does not reach the copies already stored.
	 */
	private static MTChoice[] onOffChoice;
	private static MTStatus[] onOffStatus;
	
	
	
	/**
	 * Fills staticMap with one parameter descriptor per "_INFO" key. Running it again builds new
	 * objects and replaces the values under the same keys, since HashMap.put overwrites.
	 */
	private static void initStaticMap(){//static initialization
		MTStatusInfo stInfo;
		MTParameter param;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTStatus[] status,st;
		MTParamInfo stringInfo;
		MTSliderInfo slInfoTimingVertical;
		
		stInfo=new MTStatusInfo();
		stInfo.name="Rear Type";
		status=new MTStatus[6];
		status[0]=new MTStatus(XVP3901_REARS[0],null,1);
		status[1]=new MTStatus(XVP3901_REARS[1],null,1);
		status[2]=new MTStatus(XVP3901_REARS[2],null,1);
		status[3]=new MTStatus(XVP3901_REARS[3],null,1);
		// The first four rear types pass 1 as the last argument, and the last two pass 3.
		status[4]=new MTStatus(XVP3901_REARS[4],null,3);
		status[5]=new MTStatus(XVP3901_REARS[5],null,3);
		stInfo.status=status;
		// Throughout this method the second MTParameter argument follows the descriptor kind. It
		// is 21 for MTSliderInfo, 22 for MTChoiceInfo, 23 for MTStatusInfo and 24 for plain
		// MTParamInfo. Keep that pairing when adding entries.
		staticMap.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		
		//Thumbnail Parameters
		
		chInf=new MTChoiceInfo();
		// vThumb_Type_INFO below reuses this title with a different, two-entry choice list.
		chInf.name=LEX.GenericTitles[61];
		chInf.choices=new MTChoice[3];
		// Only choice 1 carries RCP text. Choices 0 and 2 pass null.
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
		chInf.choices[2]=new MTChoice("Test",null,true);
		staticMap.put("vThumb_M_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[62];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO",new MTParameter(chInf,22,true,2));
		//time in seconds
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[63];
		chInf.choices=new MTChoice[11];
		chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		// For indices 1 to 10 the index is the delay in seconds, so choice 3 reads "3 sec". Index
		// 0 is "Fast", and the array length of 11 caps the list at "10 sec".
		for(int i=1;i<chInf.choices.length;i++)
			chInf.choices[i]=new MTChoice(""+i+" sec",null,true);
		staticMap.put("vThumb_R_INFO",new MTParameter(chInf,22,true,2));
		
		//RTSP
		stringInfo=new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO",new MTParameter(stringInfo,24,true,1));
		
		
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[27];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,1);
		status[1]=new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status=status;
		staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[28];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Load Factory...",LEX.GenericKeys_RCP[32],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[60];
		chInf.choices=new MTChoice[5];
		// USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each hold at least 5 entries, or this
		// loop throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<chInf.choices.length;i++)
			chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);			
		staticMap.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));
					
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[234];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[241],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],null,true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[242],null,true);
		staticMap.put("aMeter_freq_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[245];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInf, 22,true, 2));
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[ 4];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[18],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
		// Entries 2 and 3 show the same text and differ only in the last constructor argument.
		status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status=status;
		MTParameter paramAudio=new MTParameter(stInfo,23,true,1);
		
		// Every key in AUD_PRESENCE_AES_INFO maps to this one MTParameter object. Mutating it
		// through any key shows under all of them.
		for(int i=0;i<AUD_PRESENCE_AES_INFO.length;i++)
			staticMap.put(AUD_PRESENCE_AES_INFO[i], paramAudio);
		
		
		//AUDIO GROUPS PRESENCE
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[154],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[ 0],null,1);
		stInfo.status=status;
		// Reassigning paramAudio creates a second object. The AES presence keys put above keep the
		// first one.
		paramAudio=new MTParameter(stInfo,23,true,1);
		for(int i=0;i<AUD_GRPS_I.length;i++)
			staticMap.put(AUD_GRPS_I[i],paramAudio);
	
	
		//AES SILENCE
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		status=new MTStatus[4];
		status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		status[1]=new MTStatus(LEX.GenericKeys[ 0],null,1);
		status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
		status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
		stInfo.status=status;
		param=new MTParameter(stInfo,23,true,1);
		// The count 16 is fixed here, so IC_StringKeys.AUD_SILENCE_I needs at least 16 entries or
		// this loop throws ArrayIndexOutOfBoundsException. Entries past index 15 get no
		// descriptor.
		for(int i=0;i<16;i++)
			staticMap.put(IC_StringKeys.AUD_SILENCE_I[i],param);
		
			
		
		//ABUS 1 and 2 presence
		stInfo=new MTStatusInfo();
		stInfo.name="A1 Card Presence";
		// This status array is shared by the four A1/A2 presence entries below. Each entry gets
		// its own MTStatusInfo and name, but editing an element of st changes all four.
		st=new MTStatus[2];
		st[0]=new MTStatus(LEX.GenericKeys[19],null,0);
		st[1]=new MTStatus(LEX.GenericKeys[18],null,1);
		stInfo.status=st;
		staticMap.put("dAbusA1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A2 Card Presence";
		stInfo.status=st;
		staticMap.put("dAbusA2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A1 Module Presence";
		stInfo.status=st;
		staticMap.put("dAbusE1Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="A2 Module Presence";
		stInfo.status=st;
		staticMap.put("dAbusE2Pres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[72];
		status=new MTStatus[2];
		status[0]=new MTStatus(LEX.GenericKeys[103],null,2);
		status[1]=new MTStatus(LEX.GenericKeys[104],null,1);
		stInfo.status=status;
		staticMap.put("dAudOptionStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		stInfo=new MTStatusInfo();
		stInfo.name="Key/Fill Option";
		status=new MTStatus[2];
		status[0]=new MTStatus("Key/Fill Option is Not Activated",null,2);
		status[1]=new MTStatus("Key/Fill Option is Activated",null,1);
		stInfo.status=status;
		staticMap.put("dKeyFillOptionStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		stInfo=new MTStatusInfo();
		stInfo.name="IAP Option";
		status=new MTStatus[2];
		status[0]=new MTStatus("IAP Option is Not Activated",null,2);
		status[1]=new MTStatus("IAP Option is Activated",null,1);
		stInfo.status=status;
		staticMap.put("dIAPStatus_INFO",new MTParameter(stInfo,23,true,1));

		
		chInf=new MTChoiceInfo();
		chInf.name="Lock Input Selection";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Update Input Select with User Preset",LEX.GenericKeys[18],true);
		chInf.choices[1]=new MTChoice("Do not change Input Select with User Preset",LEX.GenericKeys[19],true);
		staticMap.put("dGpiConfig_INFO",new MTParameter(chInf,22,true,2));

		
		slInfo=new MTSliderInfo("Gamma Correction", 0.6, 1.4, 0.1, 3, 1, "");
		staticMap.put("dGammaCorrection_INFO",new MTParameter(slInfo,21,true, 1));
		
		chInf=new MTChoiceInfo();
		chInf.name="Proc Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("YCbCr","YBR",true);
		chInf.choices[1]=new MTChoice("RGB","RGB",true);
		staticMap.put("vVideoMode_INFO",new MTParameter(chInf,22,true,2));

		MTStatus[] inStatuses=new MTStatus[2];
		inStatuses[0]=new MTStatus(LEX.GenericKeys[173],null,3);
		inStatuses[1]=new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo=new MTStatusInfo();stInfo.name="Input 1";stInfo.status=inStatuses;
		staticMap.put("vCD1_INFO",new MTParameter(stInfo,23,true,1));
		
		
		inStatuses=new MTStatus[4];
		inStatuses[0]=new MTStatus(LEX.GenericKeys[173],null,0);
		// Three entries share one text and differ only in the last argument. Input 1 above has
		// just two statuses.
		inStatuses[1]=new MTStatus(LEX.GenericKeys[173],null,2);
		inStatuses[2]=new MTStatus(LEX.GenericKeys[173],null,3);
		inStatuses[3]=new MTStatus(LEX.GenericKeys[0],null,1);
		stInfo=new MTStatusInfo();stInfo.name="Input 2";stInfo.status=inStatuses;
		staticMap.put("vCD2_INFO",new MTParameter(stInfo,23,true,1));

		
		// One MTStatusInfo backs four separate MTParameter objects, so renaming it renames all
		// four keys.
		stInfo=new MTStatusInfo();
		stInfo.name=" "+LEX.GenericTitles[140];
		stInfo.status=onOffStatus;
		staticMap.put("vDOLBYPres_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("dCCPresence_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("vSdiTimecode_INFO",new MTParameter(stInfo,23,true,1));
		staticMap.put("vNameDropperPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Color Bars & Tone";//"Color Bars & Tone"
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		staticMap.put("vTest_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Freeze Type";//"Freeze Type"
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice("Field 1","FLD1",true);
		chInf.choices[1]=new MTChoice("Field 2","FLD2",true);
		chInf.choices[2]=new MTChoice("Frame","FRM",true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		staticMap.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Auto Freeze";//"Auto Freeze"
		chInf.choices= onOffChoice;
		staticMap.put("vFrzMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Activate Manual Freeze";//"Activate Manual Freeze"
		chInf.choices= onOffChoice;
		staticMap.put("vFrzManual_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Deglitcher";//"Deglitcher"
		chInf.choices= onOffChoice;
		param=new MTParameter(chInf,22,true,2);
		staticMap.put("vDeglitcher_INFO",param);
		
		
		
		
		// The HD range -16..15 in steps of 1 gives 32 positions. The SD range below, -8..7, gives
		// 16.
		slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],-16,15, 1, 5, 0, LEX.GenericUnits[7]);
		MTParameter p=new MTParameter(slInfoTimingVertical, 21, true, 2);
		staticMap.put("vVTiming_HD_INFO", p);
		
		slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],-8,7, 1, 2, 0, LEX.GenericUnits[7]);
		p=new MTParameter(slInfoTimingVertical, 21, true, 2);
		staticMap.put("vVTiming_SD_INFO", p);
		
		
		
	
		chInf=new MTChoiceInfo();
		chInf.name="Aspect";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[166],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[167],null,true);
		staticMap.put("vAspectRatioOut_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3]; 
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19],true);
		// The RCP text drops the decimal point, so "URS 29.97 Hz" is sent as "2997 Hz".
		chInf.choices[1] = new MTChoice( "URS 29.97 Hz","2997 Hz",true);
		chInf.choices[2] = new MTChoice( "URS 25 Hz","25 Hz",true);
		staticMap.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[99];
		chInf.choices= onOffChoice;
		p=new MTParameter(chInf,22,true,2);
		// One MTParameter serves both crop directions for the HD and SD keys. A change to it
		// affects all four.
		staticMap.put("vVcropCenter_INFO",p);
		staticMap.put("vHcropCenter_INFO", p);
		staticMap.put("vVcropCenter_SD_INFO",p);
		staticMap.put("vHcropCenter_SD_INFO", p);
		
		
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[140];
		stInfo.status=onOffStatus;
		staticMap.put("dAFDStatus_INFO",new MTParameter(stInfo,23,true,1));
		
			
		stInfo=new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[84];
		stInfo.status=new MTStatus[3];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],1);
		stInfo.status[1]=new MTStatus("Color Bars and Tone","",2);
		stInfo.status[2]=new MTStatus(LEX.GenericTitles[275],LEX.GenericKeys_RCP[83],2);
		staticMap.put("avTestStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="External";//"External"
		stInfo.status=onOffStatus;
		staticMap.put("dRefExtPres_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stInfo=new MTStatusInfo();
		stInfo.name="URS";//"URS"
		stInfo.status=onOffStatus;
		staticMap.put("dRefURSPres_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name="RGB Gamut";//"RGB Gamut"
		chInf.choices=onOffChoice;
		staticMap.put("vRgbGammut_INFO",new MTParameter(chInf,22,true,2));
		
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[59];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Save...",LEX.GenericKeys_RCP[89],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		// The third MTParameter argument is false only here and for dLoadConfig_INFO. Every other
		// entry passes true.
		staticMap.put("dSaveConfig_INFO",new MTParameter(chInf,22,false,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[58];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Load...",LEX.GenericKeys_RCP[88],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadConfig_INFO",new MTParameter(chInf,22,false,2));
		
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Film Mode";//"Film Mode"
		chInf.choices=onOffChoice;
		staticMap.put("vFilmMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="3:2 Mode Disabled";//"3:2 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode32Disable_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="2:2 Mode Disabled";//"2:2 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode22Disable_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="5:5 Mode Disabled";//"5:5 Mode Disabled"
		chInf.choices=onOffChoice;
		staticMap.put("vMode55Disable_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Card Parameters";//"Card Parameters"
		chInf.choices=onOffChoice;
		staticMap.put("dFactoryParam_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Card Alarms";//"Card Alarms"
		chInf.choices=onOffChoice;
		staticMap.put("dFactoryAlarm_INFO",new MTParameter(chInf,22,true,2));
		
		stringInfo=new MTParamInfo("AFD Detected");
		staticMap.put("dInputAFDDetected_INFO",new MTParameter(stringInfo,24,true,1));
		
		stringInfo=new MTParamInfo("AFD Inserted");
		// The two AFD Inserted keys get separate MTParameter objects built on the same stringInfo.
		staticMap.put("dOutputAFDInserted_SD_INFO",new MTParameter(stringInfo,24,true,1));
		staticMap.put("dOutputAFDInserted_HD_INFO",new MTParameter(stringInfo,24,true,1));
		
	
		
			
		//GPI status
		stInfo=new MTStatusInfo();
		// All six GPI status entries carry an empty name and share onOffStatus.
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusIn1_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusIn2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser1_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser3_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="";
		stInfo.status=onOffStatus;
		staticMap.put("dGpiStatusUser4_INFO",new MTParameter(stInfo,23,true,1));
		
		
		
		//GPI configuration
		chInf=new MTChoiceInfo();
		chInf.name="Input Select 1";//"Input Select 1"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigIn1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="Input Select 2";//"Input Select 2"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigIn2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 1";//"User Preset 1"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser1_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 2";//"User Preset 2"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser2_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 3";//"User Preset 3"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser3_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name="User Preset 4";//"User Preset 4"
		chInf.choices=onOffChoice;
		staticMap.put("dGpiConfigUser4_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=new MTChoice[]{new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice("AFD",null,true)};
		staticMap.put("dAFDInsertion_HD_INFO",new MTParameter(chInf,22,true,2));
				
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[131];
		chInf.choices=new MTChoice[2];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		staticMap.put("vAUDInsert_HD_INFO",new MTParameter(chInf,22,true,2));
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[131];
		chInf.choices=new MTChoice[3];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice("Auto 20 bits","20BT",true);
		chInf.choices[2]=new MTChoice("Auto 24 bits","24BT",true);
		staticMap.put("vAUDInsert_SD_INFO",new MTParameter(chInf,22,true,2));

		
		// 0..255 in steps of 1 covers one 8-bit value per component. The _INFO and _SD_INFO keys
		// of each component share one MTParameter object.
		slInfo=new MTSliderInfo("BgColor_Y", 0.0,255.0,1.0, 1, 0, null);
		p=(new MTParameter(slInfo,21,true, 1));
		staticMap.put("vBG_COLOR_Y_INFO",p);
		staticMap.put("vBG_COLOR_Y_SD_INFO", p);
		
		slInfo=new MTSliderInfo("BgColor_Cb", 0.0,255.0,1.0, 1, 0, null);
		p=new MTParameter(slInfo,21,true, 1);
		staticMap.put("vBG_COLOR_Cb_INFO",p);
		staticMap.put("vBG_COLOR_Cb_SD_INFO",p);
		
		slInfo=new MTSliderInfo("BgColor_Cr", 0.0,255.0,1.0, 1,0, null);		
		p=(new MTParameter(slInfo,21,true, 1));
		staticMap.put("vBG_COLOR_Cr_INFO",p);
		staticMap.put("vBG_COLOR_Cr_SD_INFO",p);
		
	
				
		//Thumbnail Params
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[61];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[91],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericTitles[8],null,true);
		staticMap.put("vThumb_Type_INFO",new MTParameter(chInf,22,true,2));
		
		
		//MetaData Insertion
		chInf=new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		// META_DATA and META_DATA_RCP are read with the same index. Both arrays must keep matching
		// order and length.
		chInf.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);//"From ABUS"
		chInf.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);//"Fixed PCM"
		p=new MTParameter(chInf,22,true,2);
		staticMap.put("dMetaDataInsert_HD_INFO",p);
		staticMap.put("dMetaDataInsert_SD_INFO",p);
		
		
		
		//Audio dynamics processing
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Mode";
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[312],LEX.GenericKeys_RCP[312],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[311],LEX.GenericKeys_RCP[311],true);
		chInf.choices[2]=new MTChoice("Group 1","GRP1",true);//"Group 1"
		chInf.choices[3]=new MTChoice("Group 2","GRP2",true);//"Group 2"
		MTParameter paramMode=new MTParameter(chInf,22,true,2);
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Bypass Settings";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		MTParameter paramBypass=new MTParameter(chInf,22,true,2);
		
		
		//Limiter
		slInfo=new MTSliderInfo("Limiter Threshold", -20.0, 0.0, 1.0, 4, 0.0, "dBFS");
		MTParameter paramThLim=new MTParameter(slInfo,21,true, 1);

		
		//Compressor
		
		chInf=new MTChoiceInfo();
		chInf.name="Attack Time";//"Attack Time"
		chInf.choices=new MTChoice[4];
		chInf.choices[0]=new MTChoice("1 ms",null,true);
		chInf.choices[1]=new MTChoice("10 ms",null,true);
		chInf.choices[2]=new MTChoice("40 ms",null,true);
		chInf.choices[3]=new MTChoice("160 ms",null,true);
		MTParameter paramCompAttack=new MTParameter(chInf,22,true,2);
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Release Time";//"Release Time"
		chInf.choices=new MTChoice[4];
		// Release rates halve at each step, from 48 down to 6 dB/s. Attack times above grow
		// fourfold after the first step: 10, 40, then 160 ms.
		chInf.choices[0]=new MTChoice("48 dB/s",null,true);
		chInf.choices[1]=new MTChoice("24 dB/s",null,true);
		chInf.choices[2]=new MTChoice("12 dB/s",null,true);
		chInf.choices[3]=new MTChoice("6 dB/s",null,true);
		MTParameter paramCompRelease=new MTParameter(chInf,22,true,2);
		
		//Threshold
		slInfo=new MTSliderInfo("Threshold", -60.0, 0.0, 1.0, 6, -60.0, "dBFS");
		MTParameter paramThComp=new MTParameter(slInfo,21,true, 1);
		//Ratio
		chInf=new MTChoiceInfo();
		chInf.name="Ratio";
		chInf.choices=new MTChoice[9];
		// Compressor ratios are not evenly spaced. The RCP text is the divisor alone, so choice 6
		// "1/4" is sent as "4" and choice 0 as "1".
		chInf.choices[0]=new MTChoice("1/1 (OFF)","1",true);
		chInf.choices[1]=new MTChoice("1/1.25","1.25",true);
		chInf.choices[2]=new MTChoice("1/1.5","1.5",true);
		chInf.choices[3]=new MTChoice("1/1.75","1.75",true);
		chInf.choices[4]=new MTChoice("1/2","2",true);
		chInf.choices[5]=new MTChoice("1/3","3",true);
		chInf.choices[6]=new MTChoice("1/4","4",true);
		chInf.choices[7]=new MTChoice("1/8","8",true);
		chInf.choices[8]=new MTChoice("1/16","16",true);
		MTParameter paramCompRatio=new MTParameter(chInf,22,true,2);
		
		
		//Expander
		//Threshold
		
		slInfo=new MTSliderInfo("Expander Threshold", -80.0, -40.0, 1.0, 6, -80.0, "dBFS");
		MTParameter paramThExp=new MTParameter(slInfo,21,true, 1);
		
		//Dynamic Gain
		slInfo=new MTSliderInfo("Dynamic Gain", 0.0, 24.0, 1.0, 4, 0.0, "dB");
		MTParameter paramDynGain=new MTParameter(slInfo,21,true, 1);
		//Ratio
		chInf=new MTChoiceInfo();
		chInf.name="Ratio";
		chInf.choices=new MTChoice[9];
		chInf.choices[0]=new MTChoice("1/1 (OFF)","1",true);
		// Expander ratios climb in steps of 0.125, so choice i is (1 + 0.125*i)/1. For example,
		// choice 4 is 1.5/1 and choice 8 is 2/1.
		chInf.choices[1]=new MTChoice("1.125/1","1.125",true);
		chInf.choices[2]=new MTChoice("1.25/1","1.25",true);
		chInf.choices[3]=new MTChoice("1.375/1","1.375",true);
		chInf.choices[4]=new MTChoice("1.5/1","1.5",true);
		chInf.choices[5]=new MTChoice("1.625/1","1.625",true);
		chInf.choices[6]=new MTChoice("1.75/1","1.75",true);
		chInf.choices[7]=new MTChoice("1.875/1","1.875",true);
		chInf.choices[8]=new MTChoice("2/1","2",true);
		MTParameter paramExpRatio=new MTParameter(chInf,22,true,2);

		
		
		
		// Each AUD_DYN_PROC_*_INFO array needs at least 16 entries, as above. All 16 channels
		// receive the same descriptor objects, so changing one channel's descriptor changes it for
		// every channel.
		for(int i=0;i<16;i++){
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i],paramBypass);
			
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],paramCompAttack);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],paramCompRelease);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i],paramCompRatio);
			
			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);			
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i],paramExpRatio);
			staticMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);
		}
		
		
		
		
	}







}
