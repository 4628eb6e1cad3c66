package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service for this card type; it builds the parameter description map, dispatches replies by
 * opcode and feeds thumbnail and line grabber data to lgth.
 */
public class MTDensiteService_46 extends MTDensiteCardService2 implements
DEC1001_0046Interface ,
LumaChromaProcampListener,
GenericControlParameterListener,
MSBRelationInterface,
Thumbnail_LineGrabber_Param_Listener,
MillisCountTimerClient,
MTRawDataProducer
{
	/**
	 * Static, so every instance and every audio channel key points at these same two choice
	 * objects.
	 */
	private static MTChoice[]abusSel_A1_A2 = {
    	new MTChoice(LEX.GenericKeys[119],null,true),
    	new MTChoice(LEX.GenericKeys[120],null,true)};
	/**
	 * Needs at least 14 entries, because dRCP_LineSelect_INFO reads indexes 4 through 13.
	 */
	private static String[]VBI_LINES = new String[17];
		
    private static HashMap staticMap; 
    private int userMode = 0; 
    /**
     * Stays -1 until the first rear reply (opcode 9) arrives.
     */
    private int rearVal = -1;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    private boolean isMySlot = true;
    private String[] audioTokens;
    private int serviceVersion = -1;
    private boolean deprecated = false;
    protected HashMap getParamInfos(){
    	// serviceVersion starts at -1, so until it is set only the firmware warning map is
    	// returned.
    	if(serviceVersion == -1) return getFirwareWarningInfos();
		HashMap x = new HashMap();
		// Static entries go in first, so any key put below with the same name replaces the static
		// one.
		x.putAll(staticMap);
		
		// Position is the value sent, so index 0 uses key 19 and index 1 uses key 18; onOffStatus
		// below lists the same keys in the opposite order.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18],null,0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19],null,1);
		
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		// If the local host lookup throws, the exception is swallowed: no RTSP URL entries are
		// added and audioTokens is not reassigned, so it stays null on a first call.
		try{
		String rtspStr =InetAddress.getLocalHost().getHostAddress();
		x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));
		// Same address and token as the thumbnail URL, with "_S" appended.
		x.put("rtspURL_LineGrabber",new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S",1,true,1));
		
		// One token per audio stream; a token of abc gives abc_1_A through abc_4_A.
		audioTokens=new String[]{data.token+"_1_A",data.token+"_2_A",data.token+"_3_A",data.token+"_4_A"};
		
		String ALM_RTSP[]={ "rtsp://"+rtspStr+"/"+audioTokens[0],
							"rtsp://"+rtspStr+"/"+audioTokens[1],
							"rtsp://"+rtspStr+"/"+audioTokens[2],
							"rtsp://"+rtspStr+"/"+audioTokens[3]};
		x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		}
		catch (Exception e){}
		
		//vLineGrabberLine_INFO
		slInfo = new MTSliderInfo("Line",1.0,525.0,1.0,10,1.0,"");
		x.put("vLineGrabberLine_INFO",new MTParameter(slInfo,21,true,1));
		x.put("vLineGrabberLine",new MTParameter(new Integer(0),1,true,2));
		//vLineGrabberEnable_INFO
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[61];
		chInf.choices = onOffChoice;
		x.put("vLineGrabberEnable_INFO",new MTParameter(chInf,22,true,2));
		//vLuma_INFO
		slInfo = new MTSliderInfo("Luminance",-800.0,800.0,1.0,25,0.0,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		//vChroma_INFO
		slInfo = new MTSliderInfo("Chrominance",-800.0,800.0,1.0,25,0.0,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		//vAllGain_INFO
		slInfo = new MTSliderInfo("All Gain",-800.0,800.0,1.0,25,0.0,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));		
		//vHTiming 
		slInfo = new MTSliderInfo(LEX.GenericTitles[53],0.0,63.51851851851852,1/27.0,25,0.0,LEX.GenericUnits[2]);
		x.put("vHTiming_INFO",new MTParameter(slInfo,21,true,1));
		//vFrameDelayTiming_INFO
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[51];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
		x.put("vFrameDelayTiming_INFO",new MTParameter(chInf,22,true,2));
		//vVTiming
		slInfo = new MTSliderInfo(LEX.GenericTitles[52],0.0,524.0,1.0,15,0.0,LEX.GenericUnits[7]);
		x.put("vVTiming_INFO",new MTParameter(slInfo,21,true,1));		
		//dRCP_LineSelect_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[10];
		for(int i=0;i<chInf.choices.length;i++){
			chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
		}
		x.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,true,2));
		//vRcpVBI_Val_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		// Slots are filled out of order on purpose. Index 0 is key 63, index 1 is key 62 and index
		// 2 is key 64, and the index is the value used.
		chInf.choices = new MTChoice[3];
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
		x.put("vRcpVBI_Val_INFO",new MTParameter(chInf,22,true,2));
		
		//vWssCC_INFO
		chInf = new MTChoiceInfo();
		chInf.name="CC";
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vWssCC_INFO",new MTParameter(chInf,22,true,2));	
		//vCC_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vCC_INFO",new MTParameter(chInf,22,true,2));
		//vWSSModeOut_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vWSSModeOut_INFO",new MTParameter(chInf,22,true,2));	
		//avRefOrigin_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
		//dUrsType_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[79],LEX.GenericKeys_RCP[79],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[80],LEX.GenericKeys_RCP[80],true);		
		x.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		//vFrzType_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[57];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);		
		x.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));	
		
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));	
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));
		//audio test keys
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[80];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[0],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[81];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[1],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.choices = onOffChoice;
		chInf.name=LEX.GenericTitles[82];
		x.put(AUDIO_TEST_KEYS_I[2],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[83];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[3],new MTParameter(chInf,22,true,2));
		
		
		//audio operation mode, shared by all channels
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[84];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		// This one MTParameter instance is stored under all eight channel mode keys, so a change
		// to it shows on every channel.
		MTParameter paramAudioMode = new MTParameter(chInf,22,true,2);
		
		// One array is shared by both channel selectors of all eight channels.
		MTChoice[] channelSel = new MTChoice[8];
		channelSel[0]=new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
		channelSel[1]=new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
		channelSel[2]=new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true);
		channelSel[3]=new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true);
		channelSel[4]=new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true);
		channelSel[5]=new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true);
		channelSel[6]=new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true);
		channelSel[7]=new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true);
		
		
		//per-channel audio routing
		for (int i=0;i<8;i++){
			x.put(AUD_OP_MODE_KEYS_I[i],paramAudioMode);
			//abus sel a
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			MTParameter param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],param);
			//abus sel b
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],param);
			//ch sel a
			
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param= new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],param);
			//ch sel b
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param= new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],param);
			
			// Source levels run from -96 to 0 in steps of 1.
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],param);
			
			
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],param);
		}
		
		MTChoice[] sumChoices= new MTChoice[3];
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		for (int i=0;i<8;i++){
			//mute mix keys
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],param);
			//level sum keys
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],param);
		}
		x.put("vDecodingFilter_INFO",getDecodingFilter_I(null));
		slInfo = new MTSliderInfo(LEX.GenericTitles[93],-5.0,10.0,0.5,3,0.0,LEX.GenericUnits[9]);
    	x.put("vPedestal_INFO",new MTParameter(slInfo,21,true,1));
    	x.put("vCalibration",new MTParameter(new Integer(0),1,true,2));
    	
    	// The four SDP ready flags start at IntegerParams[0].
    	for (int i=0;i<4;i++) x.put(ALM_SDP_READY[i],ServiceConstants.IntegerParams[0]);
    	// Publishes 1 when deprecated is set and 0 otherwise.
    	x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1:0]);
		return x;
	}
    /**
     * With null, a new two choice parameter is built. Otherwise the parameter already stored under
     * vDecodingFilter_INFO is changed in place: choice 0 is made inactive when isSecam is true.
     * That key must already be in parameters, or the cast result is null and getValue throws.
     */
    protected MTParameter getDecodingFilter_I(Boolean isSecam){
    	if(isSecam == null){
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[92];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true); 
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);
			
			return new MTParameter(chInf,22,true,2);
    	}else {
    		MTParameter param = (MTParameter)parameters.get("vDecodingFilter_INFO");
    		MTChoiceInfo info = (MTChoiceInfo) param.getValue();
    		info.choices[0].active = !isSecam;
    		return param;
    	}
    }
    /**
     * Runs under the instance lock. The decimal upcodes match the hex handler names, for example
     * 21 is 0x15 (_0015) and 4097 is 0x1001 (_1001).
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) { synchronized (this){
    	switch (message.upcode){
    		case -2: return getControlSlot(message, exMap);
    		case 9: return _0009(message, exMap);
    		case 21: return _0015(message, exMap);
    		case 260: return _0104(message, exMap);
    		case 4097: return _1001(message, exMap);
        	case 4101: return _1005(message, exMap);
        	case 4145: return _1031(message, exMap);
        	case 4257: return _10A1(message, exMap);
        	// Alarm data, line grabber data and thumbnail data are consumed here and return false
        	// without touching exMap.
        	case 4259: almData(message.message);return false;
        	case 4273: return _10B1(message, exMap);
        	case 4353: return _1101(message, exMap);
        	case 4356: return _1104(message, exMap);
        	case 4359: return _1107(message, exMap);
        	case 4377: return _1119(message, exMap);
        	case 4380: return _111C(message.message, exMap);
        	case 4383: return _111F(message, exMap);
        	case 4386: return _1122(message, exMap);
        	case 4389: return _1125(message, exMap);
        	case 4392: return _1128(message, exMap);
        	case 4401: return _1131(message, exMap);
        	case 4406: return _1136(message, exMap);
        	case 4420: return _1144(message, exMap);
        	case 4429: return _114D(message, exMap);
        	case 4432: return _1150(message, exMap);
        	case 4438: return _1156(message, exMap);
        	case 4449: return _1161(message, exMap);
        	case 4452: return _1164(message, exMap);
        	case 4455: return _1167(message, exMap);
        	case 4461: return _116D(message, exMap);
        	case 4484: return _1184(message, exMap);
        	case 4497: return _1191(message, exMap);
        	case 4499: return _1193(message, exMap);
        	case 65536: lgth.setLineGrabberData(message.message);return false;
        	case 1229997383: lgth.setThumbnailData(message.message);return false;
    	}
    	// Unknown upcodes are ignored.
    	return false;
    }}
    // maps a sent opcode to the opcode of its reply
    protected int getReceptionOpcode(int opc){
		switch(opc){
	    	case 8: return 9;
	    	case 259: return 260;
	    	case 4096: return 4097;
	    	case 4100: return 4101;
	    	case 4144: return 4145;
	    	case 4256: return 4257;
	    	case 4272: return 4273;
	    	case 4352: return 4353;
	    	case 4355: return 4356;
	    	case 4358: return 4359;
	    	case 4376: return 4377;
	    	case 4379: return 4380;
	    	case 4382: return 4383;
	    	case 4385: return 4386;
	    	case 4388: return 4389;
	    	case 4391: return 4392;
	    	case 4400: return 4401;
	    	case 4419: return 4420;
	    	case 4428: return 4429;
	    	case 4431: return 4432;
	    	case 4437: return 4438;
	    	case 4448: return 4449;
	    	case 4451: return 4452;
	    	case 4454: return 4455;
	    	case 4460: return 4461;
	    	case 4483: return 4484;
	    	case 4498: return 4499;
		}
		return -1;
	}
    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap){
    	// True only when the slot in the first byte equals this card's slot.
    	isMySlot =(message.message[0]==data.slot);
		// Both the controlling slot and whether it is this card are published on every call.
		exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1)); 
		exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
    }
    private boolean _0009(MTDensiteCommand message, HashMap exMap){// rear ans
		// Only the low two bits give the rear type.
		rearVal = (message.message[0]&0x03);
		// Raw 0 and 1 both map to 0, and higher values shift down by one; a byte of 0x03 gives
		// rearVal 3 and dRearType 2.
		exMap.put("dRearType",new MTParameter(new Integer(rearVal==0?0:(rearVal-1)),1,true,1));
		// Bits 3 and 4 carry the LED state; a byte of 0x18 gives 3 before the native conversion.
		int led = getLedNativeValue(((message.message[0]>>3)&0x03));
		checkLedAlarm(cardLedAlarm,led,exMap);
		return true;
    }
}
