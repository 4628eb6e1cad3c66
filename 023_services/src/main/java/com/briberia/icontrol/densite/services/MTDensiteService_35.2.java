package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service for the DCP1721_0035Interface card. It describes the alarm, AES status, metering,
 * streaming and user-preset parameters.
 */
public class MTDensiteService_35 extends MTDensiteCardService2 implements
		DCP1721_0035Interface, ServiceDataProducerListener,MSBRelationInterface {

	/**
	 * Choice lists for the AES alarm settings. Most begin with "OFF", and later status lists take
	 * entries from index 1 up, so reordering or inserting entries also shifts those status labels.
	 */
	static final String[]				_alarmFreq={"OFF","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
	static final String[]				_alarmChUse={"PRO"};
    static final String[]				_alarmChPCM={"OFF","Linear","Non Linear"};
    static final String[]				_alarmChEmph={"OFF","N/I","None","50/15","J.17"};
    static final String[]				_alarmChFreqMode={"OFF","N/I","Unlock"};
    static final String[]				_alarmChFreq={"OFF","N/I","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
    static final String[]				_alarmChMode={"OFF","N/I","Stereo","2 Ch","Single"}; 
    static final String[]				_alarmChUserBits={"OFF","N/I","192 bits","AES18"};
    static final String[]				_alarmChAuxBits={"OFF","20 Not Def","24 Main Aud","20 Single"};
    static final String[]				_alarmChWordLen={"OFF","N/I","24 bits","20 bits","18 bits","16 bits"};
    static final String[]				_alarmChRef={"OFF","Not Ref","Grade 1","Grade 2"};

	private String audioToken;

    private int								status[]={
    												-1,-1,-1,-1,-1,-1,
    												-1,-1,-1,-1,-1,-1,
    												-1,-1,-1,-1,-1,-1};

	private int									lockChannelsVal = 0;

	private MTParameter inStatus;

	int rev = 0;

	/**
	 * Builds a new map of parameter descriptions (keys ending in "_INFO") plus a few initial
	 * values. As side effects it sets audioToken and stores rtspURL_Audio in the inherited
	 * parameters map.
	 */
	protected HashMap getParamInfos()
	{
		HashMap x=new HashMap(100);
		x.put("avStatusIn_INFO",inStatus);
		x.put("avStatusIn",new MTParameter(new Integer(0),1,true,1));
		for(int i=0;i<configParam.length;i++)
			{
				x.put(new StringBuffer().append(configParam[i]).append("_ST_INFO").toString(),
						addOK_ErrStatus(probeParamString[i]));
			}
		MTSliderInfo slInfo=new MTSliderInfo("Error Duration",1.,90.,1.,5,10.,"sec");
		MTParameter duration=new MTParameter(slInfo,21,true,1);
		slInfo=new MTSliderInfo("Occurrence",1.,16.,1.,3,5.,"");
		MTParameter occurency=new MTParameter(slInfo,21,true,1);
		slInfo=new MTSliderInfo("Error Latch Period",1.,83.,1.,5,5.,"");
		MTParameter interval=new MTParameter(slInfo,21,true,1);
		// One duration, occurrence and latch-period MTParameter instance is shared by every
		// configParam entry. The threshold parameters below are instead built separately for each
		// channel.
		for(int i=0;i<configParam.length;i++)
			{
				x.put(new StringBuffer().append(configParam[i]).append("_D_INFO").toString(),duration);
				x.put(new StringBuffer().append(configParam[i]).append("_O_INFO").toString(),occurency);
				x.put(new StringBuffer().append(configParam[i]).append("_I_INFO").toString(),interval);
			}
		String[] strValues={"OFF","ON"};
		x.put(new StringBuffer().append(configParam[0]).append("_E_INFO").toString(),
		 	addChoice("1&2",strValues));
		// Indices 1 to 14 are filled as pairs: pass i covers configParam[2i-1] as "CH1" and
		// configParam[2i] as "CH2", so i=1 gives 1 and 2 and i=7 gives 13 and 14. Index 0 and
		// indices 15 to 17 get "1&2" instead, so configParam needs at least 18 entries.
		for(int i=1;i<=7;i++)
		{
			x.put(new StringBuffer().append(configParam[1+(i-1)*2]).append("_E_INFO").toString(),
				addChoice("CH1",strValues));
			x.put(new StringBuffer().append(configParam[2+(i-1)*2]).append("_E_INFO").toString(),
				addChoice("CH2",strValues));

		}

		for(int i=15;i<=17;i++)
		{
			x.put(new StringBuffer().append(configParam[i]).append("_E_INFO").toString(),
	 			addChoice("1&2",strValues));
		}

		
		MTParameter paramZero=new MTParameter(new Integer(0),1,true,2);
		/*Configuration banal à 2 etats*/
		strValues=new String[2];
		strValues[0]="Rst";
		strValues[1]="Rst";
		// The same strValues array is passed here and then overwritten before later addChoice
		// calls. Its contents at each call are: "Rst"/"Rst" here, "Reset Current"/"Rst" for
		// aResetAll, then "OFF"/"ON" for the carrier and enable choices. Reordering these writes
		// changes what each call receives.
		for(int i=0;i<configParam.length;i++)
			x.put(new StringBuffer().append(configParam[i]).append("_RST_INFO").toString(),addChoice("Rst",strValues));
		strValues[0]="Reset Current";
		x.put("aResetAll_INFO",addChoice("Reset",strValues));
		// aResetAll and the reset choices share paramZero as their initial value.
		x.put("aResetAll",paramZero);
		strValues[0]="OFF";
		strValues[1]="ON";
        x.put("aAesCarrier_NoLock_INFO",addChoice("No Lock",strValues));
        x.put("aAesCarrier_BiPhase_INFO",addChoice("Biphase",strValues));
        x.put("aAesCarrier_Parity_INFO",addChoice("Parity",strValues));
        x.put("aAesCarrier_CRCC_INFO",addChoice("CRCC",strValues));
        x.put("aAesCarrier_Validity_INFO",addChoice("Validity",strValues));
        x.put("aAesCarrier_Freq_INFO",addChoice("Frequency",_alarmFreq));
        
        x.put("aChan1_status_USE_INFO",addChoice("Use",_alarmChUse));
        x.put("aChan2_status_USE_INFO",addChoice("Use",_alarmChUse));
        x.put("aChan1_status_PCM_INFO",addChoice("PCM",_alarmChPCM));
        x.put("aChan2_status_PCM_INFO",addChoice("PCM",_alarmChPCM));
        x.put("aChan1_status_Emph_INFO",addChoice("Emph",_alarmChEmph));
        x.put("aChan2_status_Emph_INFO",addChoice("Emph",_alarmChEmph));
        x.put("aChan1_status_FreqMode_INFO",addChoice("Freq Mode",_alarmChFreqMode));
        x.put("aChan2_status_FreqMode_INFO",addChoice("Freq Mode",_alarmChFreqMode));
        x.put("aChan1_status_Freq2_INFO",addChoice("Freq.",_alarmChFreq));
        x.put("aChan2_status_Freq2_INFO",addChoice("Freq.",_alarmChFreq));
        x.put("aChan1_status_ChanMode_INFO",addChoice("Ch. Mode",_alarmChMode));
        x.put("aChan2_status_ChanMode_INFO",addChoice("Ch. Mode",_alarmChMode));
        x.put("aChan1_status_UserBits_INFO",addChoice("User Bits",_alarmChUserBits));
        x.put("aChan2_status_UserBits_INFO",addChoice("User Bits",_alarmChUserBits));
        x.put("aChan1_status_AuxBits_INFO",addChoice("Aux Bits",_alarmChAuxBits));
        x.put("aChan2_status_AuxBits_INFO",addChoice("Aux Bits",_alarmChAuxBits));
        x.put("aChan1_status_WordLen_INFO",addChoice("Word Len",_alarmChWordLen));
        x.put("aChan2_status_WordLen_INFO",addChoice("Word Len",_alarmChWordLen));
        x.put("aChan1_status_Ref_INFO",addChoice("Ref",_alarmChRef));
        x.put("aChan2_status_Ref_INFO",addChoice("Ref",_alarmChRef));
        
        x.put("aChan1_status_Src_En_INFO",addChoice("CH1 Enable",strValues));
        x.put("aChan2_status_Src_En_INFO",addChoice("CH2 Enable",strValues));
        x.put("aChan1_status_Dest_En_INFO",addChoice("CH1 Enable",strValues));
        x.put("aChan2_status_Dest_En_INFO",addChoice("CH2 Enable",strValues));
        
        MTParamInfo strInfo=new MTParamInfo("Chars");
        x.put("aChan1_status_Src_Val_INFO",new MTParameter(strInfo,24,true,1));
        x.put("aChan2_status_Src_Val_INFO",new MTParameter(strInfo,24,true,1));
        // A fresh MTParamInfo is used so the destination entries do not share an info object with
        // the source entries.
        strInfo=new MTParamInfo("Chars");
        x.put("aChan1_status_Dest_Val_INFO",new MTParameter(strInfo,24,true,1));
        x.put("aChan2_status_Dest_Val_INFO",new MTParameter(strInfo,24,true,1));
        
        // The level thresholds cover adjacent bands: -12 to 0, -20 to 0, -40 to -20 and -80 to -40
        // dBFS. Each channel gets its own slider object with the same range.
        String vv = "Threshold";
		MTParameter ovld1Param= new MTParameter(new 
    				MTSliderInfo("CH1 "+vv,-12.,0.,1.,3,-12.,"dBFS"),
    				21,true,2);
        MTParameter ovld2Param= new MTParameter(new 
       				MTSliderInfo("CH2 "+vv,-12.,0.,1.,3,-12.,"dBFS"),
       				21,true,2);
        x.put(new StringBuffer().append(configParam[3]).append("_V_INFO").toString(),ovld1Param);
        x.put(new StringBuffer().append(configParam[4]).append("_V_INFO").toString(),ovld2Param);
        
        MTParameter maxlevel1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-20.,0.,1.,3,-20.,"dBFS"),
				21,true,2);
        MTParameter maxlevel2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-20.,0.,1.,3,-20.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[5]).append("_V_INFO").toString(),maxlevel1Param);
        x.put(new StringBuffer().append(configParam[6]).append("_V_INFO").toString(),maxlevel2Param);
        
        
        MTParameter minlevel1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-40.,-20.,1.,3,-40.,"dBFS"),
				21,true,2);
        MTParameter minlevel2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-40.,-20.,1.,3,-40.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[7]).append("_V_INFO").toString(),minlevel1Param);
        x.put(new StringBuffer().append(configParam[8]).append("_V_INFO").toString(),minlevel2Param);
        
        MTParameter sil1Param= new MTParameter(new 
				MTSliderInfo("CH1 "+vv,-80.,-40.,1.,3,-80.,"dBFS"),
				21,true,2);
        MTParameter sil2Param= new MTParameter(new 
      				MTSliderInfo("CH2 "+vv,-80.,-40.,1.,3,-80.,"dBFS"),
      				21,true,2);
        x.put(new StringBuffer().append(configParam[9]).append("_V_INFO").toString(),sil1Param);
        x.put(new StringBuffer().append(configParam[10]).append("_V_INFO").toString(),sil2Param);

        x.put(new StringBuffer().append(configParam[11]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH1 "+vv,1.,20.,1.,3,1.,"dB")));
        x.put(new StringBuffer().append(configParam[12]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH2 "+vv,1.,20.,1.,3,1.,"dB")));
        x.put(new StringBuffer().append(configParam[13]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH1 "+vv,1.,10.,1.,2,10.,"")));
        x.put(new StringBuffer().append(configParam[14]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo("CH2 "+vv,1.,10.,1.,2,10.,"")));
        x.put(new StringBuffer().append(configParam[15]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,-1.,-0.4,0.09999999999999999,2,-1.,"dB")));
        x.put(new StringBuffer().append(configParam[16]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,0.,10.,1.,2,0.,"")));
        x.put(new StringBuffer().append(configParam[17]).append("_V_INFO").toString(),
        		addPM(new MTSliderInfo(vv,1.,10.,1.,2,0.,"dB")));
        
        MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="Enabled";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("ON","",true);
		x.put("aMeter_E_INFO",  new MTParameter(chInf,22,true,2));
		
        chInf=new MTChoiceInfo();
		chInf.name="Speed";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("Slow","",true);
		chInf.choices[1]=new MTChoice("Medium","",true);
		chInf.choices[2]=new MTChoice("Fast","",true);
		x.put("aMeter_freq_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Enabled";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("Test Sequence","",true);
		chInf.choices[2]=new MTChoice("Audio","",true);
		x.put("aStream_E_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Mode";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice("Stereo","",true);
		chInf.choices[1]=new MTChoice("Mono 1","",true);
		chInf.choices[2]=new MTChoice("Mono 2","",true);
		x.put("aMeter_mode_INFO",  new MTParameter(chInf,22,true,2));
		chInf=new MTChoiceInfo();
		chInf.name="Sampling";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("16 KHz","",true);
		chInf.choices[1]=new MTChoice("24 KHz","",true);
		x.put("aStream_freq_INFO",  new MTParameter(chInf,22,true,2));

		MTStatusInfo stInfo=new MTStatusInfo();
		stInfo.name="Manual Card Configuration";
		// This local array shadows the status field of the same name. Inside this method, status
		// always refers to MTStatus arrays.
		MTStatus[] status=new MTStatus[2];
		status[0]=new MTStatus("OFF","OFF",1);
		status[1]=new MTStatus("ON","ON",2);
		stInfo.status=status;
		x.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));
		// The manual configuration status starts at 0. Its info maps "OFF" to level 1 and "ON" to
		// level 2.
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Alarms Status";
		status=new MTStatus[2];
		status[0]=new MTStatus("OK","",1);
		// Level 3 marks an error state. The same level is used for "No Carrier" and "No Rear"
		// below, while normal states use 1.
		status[1]=new MTStatus("Error","",3);
		stInfo.status=status;
		x.put("dAlarmErrStatus_INFO",new MTParameter(
				stInfo,23,true,1));
	
		chInf=new MTChoiceInfo();
		chInf.name="Lock";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("OFF","",true);
		chInf.choices[1]=new MTChoice("ON","",true);
		x.put("aLockChannels_INFO",  new MTParameter(chInf,22,
				true,2));

		// The initial value comes from lockChannelsVal at the time this map is built, which is 0
		// unless the field has been changed first.
		x.put("aLockChannels",  new MTParameter(new Integer(lockChannelsVal),1,
				true,2));
		
        try
		{
			// recuperation de l'adresse IP a laquelle se connecter
			String address=InetAddress.getLocalHost().getHostAddress();
			audioToken=new StringBuffer().append(data.token).append("_A").toString();
			// This value goes into the inherited parameters map, not into x, while its _INFO entry
			// goes into x.
			parameters.put("rtspURL_Audio",new MTParameter(new StringBuffer().append("rtsp://").
				append(address).append("/").append(audioToken).toString(),4,true,1));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
        MTParamInfo stringInfo=new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO",new MTParameter(stringInfo,24,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Rear Type";
		status=new MTStatus[3];
		status[0]=new MTStatus("Double","DBLE",1);
		status[1]=new MTStatus("Single","SNGL",1);
		status[2]=new MTStatus("No Rear","NONE",3);
		stInfo.status=status;
		x.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Use";
		status=new MTStatus[3];
		status[0]=new MTStatus("PRO",null,1);
		status[1]=new MTStatus("CONS",null,1);
        status[2]=new MTStatus("No Carrier",null,3);
		stInfo.status=status;
		// Both AES inputs share one status description, so a label change here applies to both.
		x.put("aFormatAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aFormatAES2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Data Type";
		status=new MTStatus[2];
		// The labels reuse _alarmChPCM entries 1 and 2 and skip "OFF". Editing that array changes
		// both the alarm choices and these status labels. The same holds for the lists built from
		// _alarmChFreqMode, _alarmChUserBits, _alarmChAuxBits and _alarmChRef below.
		status[0]=new MTStatus(_alarmChPCM[1],null,1);
		status[1]=new MTStatus(_alarmChPCM[2],null,1);
		stInfo.status=status;
		x.put("aAES1DataType_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2DataType_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Emphasis";
		status=new MTStatus[4];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus("No Emph.",null,1);
		status[2]=new MTStatus("50/15",null,1);
		status[3]=new MTStatus("J.17",null,1);
		stInfo.status=status;
		x.put("aEmphAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aEmphAES2_INFO",new MTParameter(stInfo,23,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Source Lock";
		status=new MTStatus[2];
		status[0]=new MTStatus(_alarmChFreqMode[1],null,1);
		status[1]=new MTStatus(_alarmChFreqMode[2],null,1);
		stInfo.status=status;
		x.put("aAES1Lock_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2Lock_INFO",new MTParameter(stInfo,23,true,1));
	
		stInfo=new MTStatusInfo();
		stInfo.name="Sampling Frequency";
		// Twenty entries: "N/I", then chStateSR[0..17] shifted up by one, then "User Defined".
		// Status index = chStateSR index + 1, so chStateSR needs at least 18 entries.
		status=new MTStatus[20];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(chStateSR[0],null,1);
		status[2]=new MTStatus(chStateSR[1],null,1);
		status[3]=new MTStatus(chStateSR[2],null,1);
		status[4]=new MTStatus(chStateSR[3],null,1);
		status[5]=new MTStatus(chStateSR[4],null,1);
		status[6]=new MTStatus(chStateSR[5],null,1);
		status[7]=new MTStatus(chStateSR[6],null,1);
		status[8]=new MTStatus(chStateSR[7],null,1);
		status[9]=new MTStatus(chStateSR[8],null,1);
		status[10]=new MTStatus(chStateSR[9],null,1);
		status[11]=new MTStatus(chStateSR[10],null,1);
		status[12]=new MTStatus(chStateSR[11],null,1);
		status[13]=new MTStatus(chStateSR[12],null,1);
		status[14]=new MTStatus(chStateSR[13],null,1);
		status[15]=new MTStatus(chStateSR[14],null,1);
		status[16]=new MTStatus(chStateSR[15],null,1);
		status[17]=new MTStatus(chStateSR[16],null,1);
		status[18]=new MTStatus(chStateSR[17],null,1);
		status[19]=new MTStatus("User Defined",null,1);
		stInfo.status=status;
		x.put("aSampleRateInAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aSampleRateInAES2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Channel Mode";
		// Fifteen entries: "N/I" followed by chStateMode[0..13], so the status index is the
		// chStateMode index + 1, and chStateMode needs at least 14 entries.
		status=new MTStatus[15];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(chStateMode[0],null,1);
		status[2]=new MTStatus(chStateMode[1],null,1);
		status[3]=new MTStatus(chStateMode[2],null,1);
		status[4]=new MTStatus(chStateMode[3],null,1);
		status[5]=new MTStatus(chStateMode[4],null,1);
		status[6]=new MTStatus(chStateMode[5],null,1);
		status[7]=new MTStatus(chStateMode[6],null,1);
		status[8]=new MTStatus(chStateMode[7],null,1);
		status[9]=new MTStatus(chStateMode[8],null,1);
		status[10]=new MTStatus(chStateMode[9],null,1);
		status[11]=new MTStatus(chStateMode[10],null,1);
		status[12]=new MTStatus(chStateMode[11],null,1);
		status[13]=new MTStatus(chStateMode[12],null,1);
		status[14]=new MTStatus(chStateMode[13],null,1);
		stInfo.status=status;
		x.put("aModeDataAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aModeDataAES2_INFO",new MTParameter(stInfo,23,true,1));
		
		stInfo=new MTStatusInfo();
		stInfo.name="User Bits";
		status=new MTStatus[5];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus(_alarmChUserBits[2],null,1);
		status[2]=new MTStatus(_alarmChUserBits[3],null,1);
		status[3]=new MTStatus("User Defined",null,1);
		status[4]=new MTStatus("General User Data Format",null,1);
		stInfo.status=status;
		x.put("aAES1UserBits_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2UserBits_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Aux Bits Use";
		status=new MTStatus[4];
		status[0]=new MTStatus(_alarmChAuxBits[1],null,1);
		status[1]=new MTStatus(_alarmChAuxBits[2],null,1);
		status[2]=new MTStatus(_alarmChAuxBits[3],null,1);
		status[3]=new MTStatus("User Defined",null,1);
		stInfo.status=status;
		x.put("aAES1AuxBitsUse_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2AuxBitsUse_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Word Lenght";
		status=new MTStatus[10];
		status[0]=new MTStatus("N/I",null,1);
		status[1]=new MTStatus("24 Bits",null,1);
		status[2]=new MTStatus("20 Bits",null,1);
		status[3]=new MTStatus("18 Bits",null,1);
		status[4]=new MTStatus("16 Bits",null,1);
		status[5]=new MTStatus("23 Bits",null,1);
		status[6]=new MTStatus("22 Bits",null,1);
		status[7]=new MTStatus("21 Bits",null,1);
		status[8]=new MTStatus("19 Bits",null,1);
		status[9]=new MTStatus("17 Bits",null,1);
		stInfo.status=status;
		x.put("aWordLenAES1_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aWordLenAES2_INFO",new MTParameter(stInfo,23,true,1));

		stInfo=new MTStatusInfo();
		stInfo.name="Reference Signal";
		// Unlike the other AES status lists, "N/I" comes last here, after _alarmChRef[1..3].
		status=new MTStatus[4];
		status[0]=new MTStatus(_alarmChRef[1],null,1);
		status[1]=new MTStatus(_alarmChRef[2],null,1);
		status[2]=new MTStatus(_alarmChRef[3],null,1);
		status[3]=new MTStatus("N/I",null,1);
		stInfo.status=status;
		x.put("aAES1RefStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAES2RefStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		
		stringInfo=new MTParamInfo("Origin");
		x.put("aAES1Source_INFO",new MTParameter(stringInfo,24,
				true,1));
		x.put("aAES2Source_INFO",new MTParameter(stringInfo,24,
				true,1));
		stringInfo=new MTParamInfo("Destination");
		x.put("aAES1Dest_INFO",new MTParameter(stringInfo,24,
				true,1));
		x.put("aAES2Dest_INFO",new MTParameter(stringInfo,24,
				true,1));
		
		stringInfo=new MTParamInfo("serialNumber");
		x.put("serialNumber_INFO",new MTParameter(stringInfo,24,
				true,1));
		x.put("serialNumber",new MTParameter("N/A",1,true,1));

		chInf=new MTChoiceInfo();
		chInf.name="Save";
		chInf.choices=new MTChoice[5];
		chInf.choices[0]=new MTChoice("User 1","",true);
		chInf.choices[1]=new MTChoice("User 2","",true);
		chInf.choices[2]=new MTChoice("User 3","",true);
		chInf.choices[3]=new MTChoice("User 4","",true);
		chInf.choices[4]=new MTChoice("User 5","",true);
		// The five save slots match the five dload_USER entries below.
		x.put("dsave_USER_INFO",  new MTParameter(
				chInf,22,true,2));
		
		MTIntegerInfo info;
		info=new MTIntegerInfo("dload_USER1");
		x.put("dload_USER1_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER2");
		x.put("dload_USER2_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER3");
		x.put("dload_USER3_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER4");
		x.put("dload_USER4_INFO",  new MTParameter(
				info,24,true,1));
		info=new MTIntegerInfo("dload_USER5");
		x.put("dload_USER5_INFO",  new MTParameter(
				info,24,true,1));
		
		// rev is used as an index into ServiceConstants.IntegerParams, so it must stay within that
		// array's bounds.
		x.put("fwRev",ServiceConstants.IntegerParams[rev]);
		
		return x;
	}
}
