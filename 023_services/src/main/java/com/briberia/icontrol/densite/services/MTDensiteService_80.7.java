package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Keeps the last decoded card status in fields. Each numbered handler puts only values that
 * changed into exMap. Index 8 of the per-program arrays holds the AC3 program.
 */
public class MTDensiteService_80 extends MTDensiteCardService2
                                       implements UAP1781_0042Interface, GenericControlParameterListener,
                                       MSBRelationInterface,
                                       MSBAdapterParent,
                                       MTRawDataProducer {

	/**
	 * -1 means not yet received, so the first decoded value always differs and is published.
	 */
	private int pcmCodingMode=-1;
	private int pcmBSMode=-1;
	private int pcmDolbySurrMode=-1;
	private int pcmDialNorm=-1;
	private int pcmOverModProt=-1;
	private int pcmAF_ModeCompr=-1;
	private int pcmAF_DynaRange=-1;

	private int bitStreamF_val=-1;// input /output bitstream format

	private int dolbeCardInstalled=-1;

	private int dDecStatus_val=-1;
	/**
	 * Nine entries, indexed by data[0] (0..7) or 8 for the AC3 program.
	 */
	private int [] frameRate_val={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program

	private int [] progBSMode={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progCodingMode={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progDolbySurrMode={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progExtPrefMixMode={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progBSI2Exists={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progExtSurrEXMode={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progDialNorm={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progAF_OverMod={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progAF_ModeCompr={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program
	private int [] progAF_DynaRange={-1,-1,-1,-1,-1,-1,-1,-1,-1}; // programs 0-7, 8 = AC3 program


    // reference input signal
	private int refSignal=-1;
	private int [] abusDetect={-1,-1,-1,-1};
	private int refSlot10=-1;
	private int refSlot20=-1;
	private int urs10Status=-1;
	private int urs20Status=-1;
	private int abusInFrameRate=-1;



	private int delayComp=-1; // delay compensate index



    private int deProgOutStatus=-1; // decoderProgramOut
    private int deProgOutRate=-1; // decoderProgramOutRate
    private byte [] deOutProBytes;

    private int dolbyRefRate=-1;

	private int dolbyCardPresent=-1;

	private int refFrameRate;

    protected int serviceVersion=-1;

    private String extModuleVersion="";
    private int extModuleVersionNumber=-1;

    private int ac3EncProgInStatus=-1;
    private int deEncProgInStatus=-1;




	////////////////////////////////////////////


	private void checkFrameRate(Map exMap) {
		// Stays -1 when no reference branch sets it. ABUS rates 0, 1, 2 and 5 give 1, and 3, 4, 6
		// and 7 give 0. URS status 0..2 gives 1 and 3..4 gives 0.
		int tmp=-1;
			if(refSignal==0 && abusDetect[2]==1){
				if(abusInFrameRate>=0 && abusInFrameRate<=7){
					if(abusInFrameRate==0 || abusInFrameRate==1 || abusInFrameRate==2 || abusInFrameRate==5){
						tmp=1;
					}else{
					    tmp=0;
					}
				}
			}else if(refSignal==2 && refSlot10>=2 && refSlot10<=6){
				if(urs10Status==0 || urs10Status==1 || urs10Status==2){
					tmp=1;
				}else if(urs10Status==3 ||urs10Status==4 ){
					tmp=0;
				}
			}else if(refSignal==3 && refSlot20>=2 && refSlot20<=6){
				if(urs20Status==0 || urs20Status==1 || urs20Status==2){
					tmp=1;
				}else if(urs20Status==3 ||urs20Status==4 ){
					tmp=0;
				}
			}
		// refFrameRate starts at 0, not -1, so a first result of 0 is not published.
		if(refFrameRate != tmp){
			refFrameRate=tmp;
			exMap.put("dRefFrameRate",new MTParameter(new Integer(refFrameRate),1,true,1) );
		}
	}
	//==============================================
	private boolean _1443(byte [] data,Map exMap){
			// Returns true only when the value changed.
			boolean changed=false;
			int newVal=checkRange(data[0],0,4);
				if(dolbyRefRate!=newVal){
					changed=true;
					dolbyRefRate = newVal;
					// dolbyRefRate indexes IntegerParams, so it is limited to 0..4 first.
					exMap.put("dDolbyRefFrameRate",ServiceConstants.IntegerParams[dolbyRefRate] );
				}
			return changed;
    }

    public void setDolbyRef(String action, Object newVal) {
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),dolbyRefRate,0,4) ;
      // Integer.MAX_VALUE means no new value, so no command is sent.
      if(val==Integer.MAX_VALUE) return;
       // The command is three bytes, with the chosen value in the last one.
       byte [] msg = new byte[3];
      msg[0]=20;
      msg[1]=68;
      msg[2]=(byte)val;
      setCommand(5188,msg,"dDolbyRefFrameRate",false);
    }

	//=====================================================

	private boolean _1481( byte [] data,Map exMap) {
		// All three checks read this stored copy. Each one returns early until allDataReady is
		// set.
		deOutProBytes=data;
		checkDeProcOutConfig(exMap);
		checkAC3EncoderInConfig(exMap);
		checkDolbyEEncOutConfig(exMap);
		return true;
	}
	//=====================================================
	private void checkDeProcOutConfig(Map exMap){
			if(!allDataReady) return;
			int newVal=24;
			if(bitStreamF_val==4 || bitStreamF_val==5 ||bitStreamF_val==6 ){
	    		newVal=checkRange(deOutProBytes[0],0,23);
			}
			if(deProgOutStatus!=newVal){
				deProgOutStatus=newVal;
				exMap.put("dProgramOut",ServiceConstants.IntegerParams[deProgOutStatus] );
				checkProgram(exMap);
			}

			newVal=5;
			if(bitStreamF_val==4 || bitStreamF_val==5 ||bitStreamF_val==6 ) {
				// The rate byte is one-based: 1..5 maps to 0..4 and anything else to 5. Outside
				// bitstream formats 4..6 the program out is 24 and the rate is 5 whatever the
				// bytes hold.
				newVal=(deOutProBytes[1]<1 || deOutProBytes[1]>5)?5:deOutProBytes[1]-1;
			}
			if(deProgOutRate!=newVal){
				deProgOutRate=newVal;
				exMap.put("dProgramOutRate",ServiceConstants.IntegerParams[deProgOutRate] );
			}
	}
	private void checkAC3EncoderInConfig(Map exMap){
		if((serviceVersion<300)) return;
		if(!allDataReady)return;
		if(dolbeCardInstalled!=2)return;

		// Reads the same byte 0 as the decoder program out, but only for module type 2 from
		// service version 300.
		int newVal=checkRange(deOutProBytes[0],0,23);

		if(ac3EncProgInStatus!=newVal){
			ac3EncProgInStatus=newVal;
			exMap.put("dDolbyDEncInProgram",ServiceConstants.IntegerParams[ac3EncProgInStatus] );
			updateAC3EncShufflerInputs(exMap);
		}
	}
	private void checkDolbyEEncOutConfig(Map exMap){
		if((serviceVersion<300)) return;
		if(!allDataReady)return;
		if(dolbeCardInstalled!=3)return;

		// Same byte 0, used only for module type 3 from service version 300.
		int newVal=checkRange(deOutProBytes[0],0,23);

		if(deEncProgInStatus!=newVal){
			deEncProgInStatus=newVal;
			exMap.put("dDolbyEEncOutProgram",ServiceConstants.IntegerParams[deEncProgInStatus] );
			updateDolbyEEncShufflerInputs(exMap);
		}
	}
	//=====================================================
	private boolean _1484( byte [] data,Map exMap) {

		if(data.length<36) return false;
		// data[0] is the program index into the per-program arrays and key tables. A short packet
		// returns false, while an index outside 0..7 is accepted with no change.
		if(data[0]<0 || data[0]>7) return true;


// BS mode
		int newVal=-1;
	    newVal= checkRange(data[2],0,7);
	    int newChannelMode=checkRange(data[3],0,7);
		int newLFEVal=data[7]&0x1;
		int tmp=newVal;
		// mode 7 is split by channel mode
	      if(newVal==7){
	        if(newChannelMode==0){ tmp=7;}
	        else if(newChannelMode==1){tmp=8;}
	        else { tmp=9; }
	      }
		if(progBSMode[data[0]]!=tmp ){
			progBSMode[data[0]]=tmp ;
			exMap.put(IC_StringKeys.BITSTREAM_KEYS[data[0]],ServiceConstants.IntegerParams[progBSMode[data[0]]] );
		}

// Channel Mode / LFE
		// reversed mode doubled, plus one when there is no LFE
        newVal= checkRange(data[3],0,7);
		// Channel mode is reversed and doubled, plus one when the LFE bit is clear. Reversed
		// values above 4 map to 10 and up. For example, data[3]=7 gives 0 with LFE and 1 without,
		// data[3]=3 gives 8 or 9, and data[3]=0 gives 12.
		newVal=7-newVal;
		if(newVal<=4){
		 newVal=newVal*2+(newLFEVal==0?1:0);
		}else{
		 newVal=10+(newVal-5);
		}
		if(progCodingMode[data[0]]!=newVal ){
    		progCodingMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.CODING_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progCodingMode[data[0]]] );
		}
// FrameRate - if>18 FrameRate=19 (n/a)
	    newVal= checkRange(data[1],0,31);
		// Frame rate codes above 18 all become 19.
		if(newVal>18) newVal=19;
		if(frameRate_val[data[0]]!=newVal ){
    		frameRate_val[data[0]]=newVal ;
			exMap.put(IC_StringKeys.FRAME_RATES[data[0]],ServiceConstants.IntegerParams[frameRate_val[data[0]]] );
		}
// Dolby Surround Mode
	    newVal= checkRange(data[6],0,2);
		if(progDolbySurrMode[data[0]]!=newVal ){
    		progDolbySurrMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progDolbySurrMode[data[0]]] );
		}
// Extra Pref Mix Mode
	    newVal= checkRange(data[17],0,2);
		if(progExtPrefMixMode[data[0]]!=newVal ){
    		progExtPrefMixMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS[data[0]],ServiceConstants.IntegerParams[progExtPrefMixMode[data[0]]] );
		}
// Extr Surround Exist
		newVal= data[22]&0x1;
		// The BSI2 flag is kept but never published; it only drives the extended surround mode
		// below.
		if(progBSI2Exists[data[0]]!=newVal ){
    		progBSI2Exists[data[0]]=newVal ;
		}
// Extr Surround Mode
	    newVal= checkRange(data[23],0,2);
	    // Extended surround mode is 0 while the BSI2 flag is clear, otherwise the raw 0..2 plus
	    // one. The flag must be stored before this line reads it.
	    newVal=(progBSI2Exists[data[0]]==0)?0:newVal+1;
		if(progExtSurrEXMode[data[0]]!=newVal ){
    		progExtSurrEXMode[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[data[0]],ServiceConstants.IntegerParams[progExtSurrEXMode[data[0]]] );
		}
// Dialog Norm
	    newVal= checkRange(data[8],0,31);
		if(progDialNorm[data[0]]!=newVal ){
    		progDialNorm[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[data[0]],ServiceConstants.IntegerParams[progDialNorm[data[0]]] );
		}
// Af OverMod
		newVal= data[33]&0x1;
		if(progAF_OverMod[data[0]]!=newVal ){
    		progAF_OverMod[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_OverMod[data[0]]] );
		}
// AF Comp Mode
		newVal=(data[34]==1)?6:checkRange(data[35],0,5);
		if(progAF_ModeCompr[data[0]]!=newVal ){
    		progAF_ModeCompr[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_ModeCompr[data[0]]] );
		}
// Dynamic Range
		newVal=(data[36]==1)?6:checkRange(data[37],0,5);
		if(progAF_DynaRange[data[0]]!=newVal ){
    		progAF_DynaRange[data[0]]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[data[0]],ServiceConstants.IntegerParams[progAF_DynaRange[data[0]]] );
		}

		return true;
	}


	private boolean _1487( byte [] data,Map exMap) {

		// From service version 300 every field moves one byte later and the packet must hold 41
		// bytes instead of 32.
		int ofs=(serviceVersion<300)? 0: 1;
       	int len=(serviceVersion<300)? 32: 41;

		if(data.length<len) return false;
// BS mode
		int newVal=-1;
	    newVal= checkRange(data[0+ofs],0,7);
	    int newChannelMode=checkRange(data[1+ofs],0,7);
		int newLFEVal=data[5+ofs]&0x1;
		int tmp=newVal;
		// mode 7 is split by channel mode
	      if(newVal==7){
	        if(newChannelMode==0){ tmp=7;}
	        else if(newChannelMode==1){tmp=8;}
	        else { tmp=9; }
	      }
		if(progBSMode[8]!=tmp ){
			progBSMode[8]=tmp ;
			exMap.put(IC_StringKeys.BITSTREAM_KEYS[8],ServiceConstants.IntegerParams[progBSMode[8]] );
		}

// Channel Mode / LFE
		// reversed mode doubled, plus one when there is no LFE
        newVal= checkRange(data[1+ofs],0,7);
		newVal=7-newVal;
		if(newVal<=4){
		 newVal=newVal*2+(newLFEVal==0?1:0);
		}else{
		 newVal=10+(newVal-5);
		}
		if(progCodingMode[8]!=newVal ){
    		progCodingMode[8]=newVal ;
			exMap.put(IC_StringKeys.CODING_MODE_KEYS[8],ServiceConstants.IntegerParams[progCodingMode[8]] );
			// The AC3 coding mode is also published under its own key and refreshes the encoder
			// shuffler inputs.
			exMap.put("dAC3CodingMode",ServiceConstants.IntegerParams[progCodingMode[8]] );
			updateAC3EncShufflerInputs(exMap);
		}
// Dolby Surround Mode
	    newVal= checkRange(data[4+ofs],0,2);
		if(progDolbySurrMode[8]!=newVal ){
    		progDolbySurrMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[8],ServiceConstants.IntegerParams[progDolbySurrMode[8]] );
		}
// Extra Pref Mix Mode
	    newVal= checkRange(data[15+ofs],0,2);
		if(progExtPrefMixMode[8]!=newVal ){
    		progExtPrefMixMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DOWNMIX_KEYS[8],ServiceConstants.IntegerParams[progExtPrefMixMode[8]] );
		}
// Extr Surround Exist
		newVal= data[20+ofs]&0x1;
		if(progBSI2Exists[8]!=newVal ){
    		progBSI2Exists[8]=newVal ;
		}
// Extr Surround Mode
	    newVal= checkRange(data[21+ofs],0,2);
	    newVal=(progBSI2Exists[8]==0)?0:newVal+1;
		if(progExtSurrEXMode[8]!=newVal ){
    		progExtSurrEXMode[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[8],ServiceConstants.IntegerParams[progExtSurrEXMode[8]] );
		}
// Dialog Norm
		newVal= checkRange(data[6+ofs],0,31);
		if(progDialNorm[8]!=newVal ){
    		progDialNorm[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[8],ServiceConstants.IntegerParams[progDialNorm[8]] );
		}
// Af OverMod
		newVal= data[26]&0x1;
		if(progAF_OverMod[8]!=newVal ){
    		progAF_OverMod[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[8],ServiceConstants.IntegerParams[progAF_OverMod[8]] );
		}
// AF Comp Mode
		newVal=(data[32+ofs]==1)?6:checkRange(data[33+ofs],0,5);

		if(progAF_ModeCompr[8]!=newVal ){
    		progAF_ModeCompr[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[8],ServiceConstants.IntegerParams[progAF_ModeCompr[8]] );
		}
// Dynamic Range
		newVal=(data[34+ofs]==1)?6:checkRange(data[35+ofs],0,5);
		if(progAF_DynaRange[8]!=newVal ){
    		progAF_DynaRange[8]=newVal ;
			exMap.put(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[8],ServiceConstants.IntegerParams[progAF_DynaRange[8]] );
		}

		// Runs on every packet, even when nothing changed.
		checkProgram(exMap);
		return true;
	}

	//=====================================================
	private boolean _1391(byte [] data,Map exMap){
			// Returns true only when the value changed.
			boolean changed=false;
			int newVal=checkRange(data[0],0,2);
				if(delayComp!=newVal){
					changed=true;
					delayComp = newVal;
					exMap.put("dDolbyDelayCompensate",ServiceConstants.IntegerParams[delayComp] );
				}
			return changed;
    }
    public void setDelayComp(String action, Object newVal) {
		// The delay compensation value is limited to 0..2 and sent as the third command byte.
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),delayComp,0,2) ;
        if(val==Integer.MAX_VALUE) return;
         byte [] msg = new byte[3];
        msg[0]=19;
        msg[1]=-110;
        msg[2]=(byte)val;
        setCommand(5010,msg,"dDolbyDelayCompensate",false);
    }
	//=====================================================
	private boolean _1381( byte [] data,Map exMap){
		int newVal=checkRange(data[0],0,7);

        if(bitStreamF_val!=newVal){
    		bitStreamF_val=newVal;
    		exMap.put("dBitStreamFormat",ServiceConstants.IntegerParams[bitStreamF_val]);
    		// The new format is stored before these calls because each of them reads
    		// bitStreamF_val.
    		checkProgram(exMap);
    		notifyDnMixPref_Active(exMap);
    		checkFXStatus(exMap);

    		// Input select is enabled for formats 1..3, stream select for 0..3 and pro logic for
    		// 0..3 or 7.
    		MTParameter p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("aInputSelect_INFO"),
    								(bitStreamF_val>0 && bitStreamF_val<4)? true:false,
    								null);
	    		if(p!=null){
	    			exMap.put("aInputSelect_INFO",p)	;
	    		}

    		p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("dStreamSelect_INFO"),
    								(bitStreamF_val<=3)? true:false,
    								null);
	    	if(p!=null){
    			exMap.put("dStreamSelect_INFO",p)	;
    		}
    		// pro logic controls follow the decoder bitstream format
    		p=ServiceParamTool.changeParamInfo(
    								(MTParameter)parameters.get("dProLogicDecodeMode_INFO"),
    								(bitStreamF_val<=3 || bitStreamF_val==7)? true:false,
    								null);
	    	if(p!=null){
    			exMap.put("dProLogicDecodeMode_INFO",p)	;
    		}
		}
		// With no module installed (0) the decoder status is forced to 2, whatever data[1] holds.
		newVal=(dolbeCardInstalled==0)?2:checkRange(data[1],0,7);

        if(dDecStatus_val!=newVal){
    		dDecStatus_val=newVal;
    		exMap.put("dDolyDecStatus",ServiceConstants.IntegerParams[dDecStatus_val]);
    	}
		return true;
	}
	private void checkFXStatus(Map exMap){
		if(!allDataReady) return;
		// Listen mode applies to formats 0..3 and program selection to 4..6.
		changeParameterInfo(exMap,"dListenMode_INFO",(bitStreamF_val<=3)? true:false,null);
		changeParameterInfo(exMap,"dProgram_INFO",(bitStreamF_val>3 && bitStreamF_val<7)?true:false,null);
	}
	//======================================
	private boolean _1441(byte[] data,Map exMap) {
			int newVal=checkRange(data[0],0,4);

	        if(dolbeCardInstalled != newVal){
				dolbeCardInstalled=newVal;
	    		exMap.put("dDolyModule",ServiceConstants.IntegerParams[dolbeCardInstalled]);
			}
			StringBuffer sb =new StringBuffer();
			sb.append("Decoder Version: ");
			sb.append((data[1]>>4&0x0f));
			sb.append(".");
			sb.append(data[1]&0x0f);
			sb.append(".");
			sb.append((data[2]>>4&0x0f));
			sb.append(".");
			sb.append(data[2]&0x0f);
			extModuleVersion = sb.toString();
			extModuleVersionNumber=((data[1]>>4&0x0f))*1000+(data[1]&0x0f)*100+
									(data[2]>>4&0x0f)*10+(data[2]&0x0f);
			exMap.put("dDolyModuleVer",new MTParameter(sb.toString(),1,true,1));

	        if((serviceVersion>=300)){
				newVal=checkRange(data[3],0,4);
		        if(dolbyCardPresent != newVal){
					dolbyCardPresent=newVal;
		    		exMap.put("dDolyModulePresent",ServiceConstants.IntegerParams[dolbyCardPresent]);
    	    	}
				if(dolbyCardPresent==2){ //ac3 encoder
					changeParam(exMap,"dDolbyDEncEncoderLatency_INFO",(extModuleVersionNumber>1018)?true: false,null);

				}
			}
		return true;
	}

	private boolean _1371( byte [] data,Map exMap) {
		int newVal=checkRange(data[1],0,2);
        // Coding mode is stored before bitstream mode because the rule below reads pcmCodingMode.
        if(pcmCodingMode!=newVal){
    		pcmCodingMode=newVal;
    		exMap.put("dPCMCodingMode",ServiceConstants.IntegerParams[pcmCodingMode]);
    		processPcmBSMode_INFO(exMap) ;
		}
        // 0-6   0 Pro Logic (modes in PCMmetadatMode), 1 Full stereo, 2 Mono,3 Matrix_st, 4 Left/Mono, 5 Right_Mono, 6 Normal
		newVal=checkRange(data[0],0,7);
		// A raw 7 under coding mode 0 is shown as 0.
		if(newVal>6 && pcmCodingMode==0) newVal=0;
        if(pcmBSMode!=newVal){
    		pcmBSMode=newVal;
    		exMap.put("dPCMBitStreamMode",ServiceConstants.IntegerParams[pcmBSMode]);
		}
		newVal=checkRange(data[2],0,2);
        if(pcmDolbySurrMode!=newVal){
    		pcmDolbySurrMode=newVal;
    		exMap.put("dPCMSurrMode",ServiceConstants.IntegerParams[pcmDolbySurrMode]);
		}
		// The dial norm byte is one-based: 1 becomes 0 and 31 becomes 30.
		newVal=checkRange(data[3]-1,0,30);
        if(pcmDialNorm!=newVal){
    		pcmDialNorm=newVal;
    		exMap.put("dPCMDialNorm",ServiceConstants.IntegerParams[pcmDialNorm]);
		}
		// OverModProt 0/1
		newVal=data[4]&0x1;
        if(pcmOverModProt!=newVal){
    		pcmOverModProt=newVal;
    		exMap.put("dOverModProtEn",ServiceConstants.IntegerParams[pcmOverModProt]);
		}
		// 0- 5
		newVal=checkRange(data[5],0,5);
        if(pcmAF_ModeCompr!=newVal){
    		pcmAF_ModeCompr=newVal;
    		exMap.put("dPCMProgCompr",ServiceConstants.IntegerParams[pcmAF_ModeCompr]);
		}
		// 0 - 5
		newVal=checkRange(data[6],0,5);
        if(pcmAF_DynaRange!=newVal){
    		pcmAF_DynaRange=newVal;
    		exMap.put("dPCMDynaRange",ServiceConstants.IntegerParams[pcmAF_DynaRange]);
		}

		return true;
	}

	public void setPcmCodingMode(String action, Object newVal) {
		int val=   DensiteByteParser.getNewIntVal(action,((Integer) newVal).intValue(),pcmCodingMode,0,2) ;
        if(val==Integer.MAX_VALUE) return;
		// PCM metadata field 3 carries the coding mode.
		setCAT552_PCM_METADATA(3,val,"dPCMCodingMode");
    }


}
