package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service for DEC1002_0056. Which parameter descriptors it publishes depends on
 * serviceVersion.
 */
public class MTDensiteService_56 extends MTDensiteCardService2
        implements DEC1002_0056Interface,	LumaChromaProcampListener,GenericControlParameterListener,
        MSBRelationInterface,
        Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient, MTRawDataProducer, 
        LightCCParserAlarmListener, XDSListener {

	
	private static MTChoice[] abusSel_A1_A2 = new MTChoice[] {
		new MTChoice(LEX.GenericKeys[119],null,true),
		new MTChoice(LEX.GenericKeys[120],null,true)
	};
	
        private static String[] VBI_LINES = new String[17];
	private static HashMap staticMap;
	
	/**
	 * Reported as the initial value of dUserMode.
	 */
	private int userMode = 0;
        /**
         * -1 means the version is not known yet. See getParamInfos.
         */
        protected int serviceVersion = - 1;
        protected boolean deprecated = false;
        
	/**Tokens of the four audio RTSP streams*/	
	private String audioTokens[];
        
	/**Token of the Line21 RTSP stream*/
	private String l21Token;
	
	/**
	 * Builds a new descriptor map on every call, starting from staticMap and adding the
	 * per-instance and version-dependent entries.
	 */
	protected HashMap getParamInfos() {
            
            // While serviceVersion is still -1, only the firmware warning descriptors are
            // published. None of the version-dependent entries below are built.
            if (serviceVersion==-1){
                return getFirwareWarningInfos();
            }
    
		HashMap x = new HashMap();
		// Static entries go in first, so any key put afterwards overrides the shared static value
		// for this instance.
		x.putAll(staticMap);
		MTParameter param;
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		MTChoice[] onOffChoice = {new MTChoice(LEX.GenericKeys[19],null,true),new MTChoice(LEX.GenericKeys[18],null,true)};
		MTStatus onOffStatus[] = {new MTStatus(LEX.GenericKeys[18],null,0),new MTStatus(LEX.GenericKeys[19],null,1)};
                
		// If the local host lookup throws, none of the RTSP URL entries are added. audioTokens and
		// l21Token then keep whatever they held before this call.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));
			// The line grabber URL reuses the thumbnail token with an "_S" suffix.
			x.put("rtspURL_LineGrabber",new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S",1,true,1));
			audioTokens = new String[] {
                            data.token+"_1_A",
                            data.token+"_2_A",
                            data.token+"_3_A",
                            data.token+"_4_A"
                        };
                        // Each URL uses the token at the same index in audioTokens, so the four
                        // streams and the count of 4 below must stay in step.
                        String ALM_RTSP[] = { "rtsp://"+rtspStr+"/"+audioTokens[0],"rtsp://"+rtspStr+"/"+audioTokens[1],"rtsp://"+rtspStr+"/"+audioTokens[2],"rtsp://"+rtspStr+"/"+audioTokens[3]};
			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
			l21Token = data.token+"_Line21";
			x.put("rtspURL_Line21",new MTParameter("rtsp://"+rtspStr+"/"+l21Token,1,true,1));

		} catch (Exception e){
		}
		
		slInfo = new MTSliderInfo ("Line",1,525,1,10,1,"");
		x.put("vLineGrabberLine_INFO",new MTParameter(slInfo,21,true,1));
		x.put("vLineGrabberLine",new MTParameter(new Integer(0),1,true,2));
		
		slInfo = new MTSliderInfo ("Luminance",-800,+800,1,25,0,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo ("Chrominance",-800,+800,1,25,0,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo ("All Gain",-800,+800,1,25,0,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		// The step is 1/27 and the maximum is 1715/27, so the slider has 1716 positions from 0.
		slInfo = new MTSliderInfo (LEX.GenericTitles[53],0,63.51851851851852,.037037037037037037037,25,0,LEX.GenericUnits[2]);
		x.put("vHTiming_INFO",new MTParameter(slInfo,21,true,1));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[51];
		chInf.choices = new MTChoice[]{
			new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true),
			new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true),
			new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true)	
		};
		x.put("vFrameDelayTiming_INFO",new MTParameter(chInf,22,true,2));
		
		// 0 to 524 gives 525 positions, the same count as the line slider above (1 to 525).
		slInfo = new MTSliderInfo (LEX.GenericTitles[52],0,524,1,15,0,LEX.GenericUnits[7]);
		x.put("vVTiming_INFO",new MTParameter(slInfo,21,true,1));
		
		//RCP
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[10];
		for (int i = 0 ; i < chInf.choices.length ; i++){
			// Labels come from VBI_LINES entries 4 to 13. The array holds 17, so the offset plus
			// the count of 10 must stay at or below 17.
			chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
		}
		x.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		// Choices are assigned out of key order. The stored index comes from the array position,
		// so index 0 is key 63, not key 62.
		chInf.choices = new MTChoice[3];
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
		x.put("vRcpVBI_Val_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "CC";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vWssCC_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vCC_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("vWSSModeOut_INFO",new MTParameter(chInf,22,true,2));
		
//		 ################################# AVREFORIGIN
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);		
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[57];
		// The fourth choice exists only from serviceVersion 2. The array is sized to match, so
		// older versions get exactly three choices and no null entry.
		chInf.choices = new MTChoice[serviceVersion>=2 ? 4 : 3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);	
                // There are no braces, so only the next statement depends on the version check.
                if (serviceVersion>=2)
                    chInf.choices[3] = new MTChoice(LEX.GenericKeys[343],"PASS",true);	
                
		x.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));
		
//		 ################################# URS
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[79],LEX.GenericKeys_RCP[79],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[80],LEX.GenericKeys_RCP[80],true);
		x.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));
                
                 //for the audio test generator
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[80];
		// onOffChoice is shared by every on/off descriptor built in this call. Editing one of its
		// MTChoice objects affects all of them.
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[0],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[81];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[1],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
                chInf.choices = onOffChoice;
		chInf.name = LEX.GenericTitles[82];
		x.put(AUDIO_TEST_KEYS_I[2],new MTParameter(chInf,22,true,2));
                
                chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[83];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[3],new MTParameter(chInf,22,true,2));
                
                //END of audio generator parameters
                
                //Audio mapping parameters
		MTParameter opModeParam;
                MTChoice[] channelSel;
                // Version 4 and later list 16 channels, earlier versions 8. Entries 8 to 15 are
                // filled only under the same condition, so the array never has an empty slot.
                if (serviceVersion>=4)  channelSel=new MTChoice[16]; else channelSel=new MTChoice[8];
		chInf = new MTChoiceInfo();
                chInf.name = LEX.GenericTitles[84];
                chInf.choices = new MTChoice[4];
                chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
                chInf.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
                chInf.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
                chInf.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
                opModeParam = new MTParameter(chInf,22,true,2);
		
                channelSel[0] = new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
                channelSel[1] = new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
                channelSel[2] = new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true);
                channelSel[3] = new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true);
                channelSel[4] = new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true);
                channelSel[5] = new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true);
                channelSel[6] = new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true);
                channelSel[7] = new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true);
                if (serviceVersion>=4){
                    channelSel[8] = new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true);
                    channelSel[9] = new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true);
                    channelSel[10] = new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true);
                    channelSel[11] = new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true);
                    channelSel[12] = new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true);
                    channelSel[13] = new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true);
                    channelSel[14] = new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true);
                    channelSel[15] = new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true);
                }
		
		// Each per-channel key array below must hold at least eight entries.
		for (int i = 0 ; i < 8 ; i++){
			// One MTParameter object is stored under all eight op-mode keys. Changing it through
			// one key changes it for all eight.
			x.put(AUD_OP_MODE_KEYS_I[i],opModeParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			// abusSel_A1_A2 is static, so its choices are shared across every instance and every
			// channel key.
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			// channelSel is one array shared by all 16 source A/B channel selectors.
			chInf.choices = channelSel;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],param);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],param);
			
			// Source levels run from -96 to 0 in whole steps.
			slInfo = new MTSliderInfo (LEX.GenericTitles[10],-96.0,0,1,10,0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],param);
			
			slInfo = new MTSliderInfo (LEX.GenericTitles[10],-96.0,0,1,10,0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],param);
			
		}
		
		MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		
                //Audio mixer
		for (int i = 0 ; i < 8 ; i++){
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],param);
		}
                
                //######################################################## Decoding Parameter
                x.put("vDecodingFilter_INFO",getDecodingFilter_I(-1));
		
		// A range of -5 to 10 in steps of 0.5 gives 31 positions.
		slInfo = new MTSliderInfo (LEX.GenericTitles[93],-5,10,0.5,3,0,LEX.GenericUnits[9]);
		x.put("vPedestal_INFO",new MTParameter(slInfo,21,true,1));
		
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		x.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slotNumberInfo,24,true,1));
                
                 x.put("vCalibration",new MTParameter(new Integer(0),1,true,2));
/////////////////////////ALARMS//////////////////////////////////////////
                for (int i=0;i<4;i++){
                     // All four SDP-ready alarms start from IntegerParams entry 0.
                     x.put(ALM_SDP_READY[i],ServiceConstants.IntegerParams[0]);
                }
                // The deprecated flag selects IntegerParams entry 1 when set and entry 0
                // otherwise.
                x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
                x.put("vAlarmErrStatus",ServiceConstants.IntegerParams[2]);
                x.put("aAlarmErrStatus",ServiceConstants.IntegerParams[2]);
///////////////////END ALARMS////////////////////////////////////
		
		return x;
	}
        /**
         * With -1 this builds a fresh descriptor for the initial map. Any other value edits the
         * descriptor already stored under "vDecodingFilter_INFO" and returns that same object, so
         * everything holding it sees the change. That key must already be in parameters, or
         * getValue throws NullPointerException.
         */
        protected MTParameter getDecodingFilter_I(int i){

            if (i==-1){
		    MTChoiceInfo chInf = new MTChoiceInfo();
		    chInf.name = LEX.GenericTitles[92];
		    chInf.choices = new MTChoice[2];
		    chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true);
		    chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);			
		    return new MTParameter(chInf,22,true,2); 
            }
            MTParameter param = (MTParameter)parameters.get("vDecodingFilter_INFO");                 
            MTChoiceInfo info = (MTChoiceInfo)param.getValue();                
            // The first filter choice is offered for every value except 16.
            info.choices[0].active = (i!=16);
            return param;
        }
			
}
