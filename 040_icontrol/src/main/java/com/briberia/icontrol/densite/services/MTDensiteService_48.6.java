package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{
	/**
	 * Indexed by the avStatusIn value that checkRefFormatChanges computes, 0 to 5, so the order
	 * must match those codes.
	 */
	static final String[] SIGNAL_STATUS={"525 OK","625 OK","Reference Mismatch: Input 525, Ref 625","Reference Mismatch: Input 625, Ref 525","No Signal", "No Rear"};
	private static String[] VBI_LINES;
	/**
	 * Starts at 12, which is neither 10 nor 11, so the first _1031 message always counts as a
	 * format change.
	 */
	protected int inputFormat=12;
	private int inFormat_hard=-2;
	private int inFormat_val=-1;
	private int refInUse=-1;
	private int refFormatInUse=-1;
	private int extRef=-2;
	private int ursRef_presence=-1;
	private int test_val=-1;
	private int vbiMode_val=-1;
	private boolean vbiLine_isActive=true;
	protected int vbiLineSel_val=-1;
	private int rcpLine=0;
	private int[] vbiLineVals=new int[17];
	private byte[] vbiProcbytes=new byte[5];
	private int refOrigin_val=-1;
	private int ursFormat_val=-1;
	private int rearVal=-1;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	protected RGBGenericProcampClass rgbSupport;
	private int scopeOption_val=-1;
	private int videoOption_val=-1;
	private int audioOption_val=-1;
	private int probeOption=-1;
	Thumbnail_LineGrabber_Param lgth=new Thumbnail_LineGrabber_Param(1);
	protected DensiteGPISupportedAlarm logID_NoSignal;
	protected DensiteGPISupportedAlarm logID_RefMismatch;
	protected DensiteGPISupportedAlarm logID_Test;
	protected StatusLogAlarm formatTextAlarm;
	
	private boolean isMySlot=true;
	
	protected int serviceVersion;
	private int syncMode=-1;
	private int motDec=-1;
	int linescopeMode=-1;
	
	private int probingFormat=-1;
	
	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap)
	{
		// Compares the slot byte in the message with this card's own slot.
		isMySlot=(message.message[0]==data.slot);
		
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),1,true,1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
	}
	
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		// Rear type is in the low two bits. Raw 0 stays 0 and other values shift down by one, so 2
		// becomes 1 and 3 becomes 2.
		rearVal=message.message[0]&0x03;
		exMap.put("dRearType",new MTParameter(new Integer((rearVal==0)?0:rearVal-1),1,true,1));
		
		// LED state is in bits 3 and 4.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0]>>3)&0x03), exMap);
		return true;
	}
	
	private boolean _1244(MTDensiteCommand message, HashMap exMap)
	{
		int tmp=message.message[0]&0x01;
		if (motDec!=tmp)
		{
			motDec=tmp;
			exMap.put("vMotDecConfig", ServiceConstants.IntegerParams[motDec]);
		}
		return true;
	}
	
	/**
	 * Returns false when the serial cannot be parsed, so nothing is published.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap)
	{
		String x[]=DensiteByteParser.parseSerialNumber(message.message);
		if (x!=null)
		{
			exMap.put("serialNumber",new MTParameter(x[0]+x[1]+"-"+x[2]+x[3],1,true,1));
			return true;
		}
		return false;
	}
	
	/**
	 * Bit 0 is scope, bit 1 video, bit 2 audio and bit 3 probe. Each is published only when it
	 * changes.
	 */
	private boolean _10B1(MTDensiteCommand message, HashMap exMap)
	{
		int tmp=message.message[0]&0x01;
		if (scopeOption_val!=tmp)
		{
			scopeOption_val=tmp;
			exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val),1,true,1));
			
			updateIpScopeInfo(exMap, linescopeMode);
		}
		tmp=((message.message[0]&0x02)==0)?0:1;
		if (videoOption_val!=tmp)
		{
			videoOption_val=tmp;
			exMap.put("dVidOptionStatus", new MTParameter(new Integer(videoOption_val),1,true,1));
			
			changeParamInfo(exMap, "vAllGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vChroma_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vLuma_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vBGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vRGain_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vHue_INFO",videoOption_val==1,null);
			changeParamInfo(exMap, "vSetup_INFO",videoOption_val==1,null);
			
		}
		tmp=((message.message[0]&0x04)==0)?0:1;
		if (audioOption_val!=tmp)
		{
			audioOption_val=tmp;
			exMap.put("dAudOptionStatus", new MTParameter(new Integer(audioOption_val),1,true,1));
		}
		tmp=((message.message[0]&0x08)==0)?0:1;
		if (probeOption!=tmp)
		{
			probeOption=tmp;
			exMap.put("dProbeStatus",ServiceConstants.IntegerParams[probeOption]);
			
			// Probe processing runs only once all data is ready and the option is on. Turning it
			// off only updates dProbeStatus.
			if (allDataReady && probeOption==1)
			{
				processProbeOption(exMap);
				refreshProbingParameters(exMap);
				checkGlobal_Audio(exMap);
				checkGlobal_Video(exMap);
			}
		}
		return true;
	}
	
	private boolean _1031(MTDensiteCommand message, HashMap exMap)
	{
		// Ignores status until _0009 has set the rear type, because the status code needs rearVal.
		if (rearVal==-1) return false;
		
		boolean updateRef=false;
		if (inFormat_hard!=(int)message.message[1])
		{
			inFormat_hard=message.message[1];
			updateRef=true;
			
			processMSBStatus();
			if (probeOption==1)
			{
				processProbeStatus(exMap, true);
			}
		}
		
		// inFormat_hard of -1 means no input signal.
		dispatchAlarm(logID_NoSignal, (inFormat_hard==-1)?1:0);
		
		if (extRef!=message.message[2])
		{
			extRef=message.message[2];
			updateRef=true;
		}
		if (ursRef_presence!=message.message[3])
		{
			ursRef_presence=message.message[3];
			updateRef=true;
		}
		
		boolean updateInFormatDep=false;
		// Byte 0 set to 0 means 525 (10). Any other value means 625 (11).
		final int tmpInFormat=(message.message[0]==0)?10:11;
		if (inputFormat!=tmpInFormat)
		{
			inputFormat=tmpInFormat;
			
			probingFormat=(inputFormat==10)?0:1;
			
			changeParamInfo(exMap,"vMotDecConfig_INFO",(inputFormat==10), null);
			
			updateRalmTiming();
			
			updateInFormatDep=true;
			exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]),1,true,1));
			
			refreshProbingParameters(exMap);
			
			// The thumbnail aspect change runs on a pool thread with its own map. Its result is
			// merged into ServiceStateTable under that table's lock and then pushed with
			// notifyProxy, not through exMap.
			ThreadPool.start(new Runnable()
			{
				public void run()
				{
					Map exxMap=new HashMap();
					lgth.setAspectRatioByFormat((tmpInFormat==10)?0:1, exxMap);
					synchronized (ServiceStateTable)
					{
						ServiceStateTable.putAll(exxMap);
					}
					notifyProxy();
				}
			}, "1031");
			
		}
		
		if (updateInFormatDep)
		{
			if (videoOption_val!=-1)
			{
				changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1, null);
			}
			
			if (serviceVersion>=200) updateVBIT_INFO(exMap);
			updateVancTitle(exMap);
			checkVBILines(exMap);
			
			updateVTimingI(exMap);
			
			// When the reference also changed, checkRefFormatChanges gets inputFormatChanged and
			// refreshes horizontal timing itself once it has all three reference values. This
			// avoids a second refresh.
			if (!updateRef)
			{
				updateHTimingI(exMap, false);
			}
			
			updateVITC_Line_I(exMap);
			
		}
		if (updateRef)
		{
			checkRefFormatChanges(updateInFormatDep,exMap);
		}
		
		rcp200_updateThumbnailFormat(inFormat_hard,exMap);
		return true;
	}
	
	private void updateVBIT_INFO(HashMap exMap)
	{
		if (inputFormat==10)
		{
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericKeys[318];
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice("Line 10", "L10", true);
			chInf.choices[1]=new MTChoice("Line 20", "L20", true);
			exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
		}
		else
		{
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericKeys[318];
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
			exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
		}
	}
	
	private void updateVancTitle(HashMap exMap)
	{
		MTParameter param=(MTParameter)parameters.get("vVANC_INFO");
		MTChoiceInfo info=(MTChoiceInfo)param.getValue();
		info.name=(inputFormat==10)?"VANC ( 1 - 9 )":"VANC ( 1 - 6 )";
		exMap.put("vVANC_INFO", param);
	}
	
	/**
	 * Returns 8 with no input signal, 6 when a warning is flagged, 4 for 525 input and 5 for 625
	 * input.
	 */
	private int getRef_Input(boolean flagWarning)
	{
		if (inFormat_hard==-1) return 8;
		
		if (flagWarning) return 6;
		
		if (inFormat_hard==0) return 4;
		return 5;
	}
	/**
	 * Returns 2 when ursFormat_val is 1, otherwise 3.
	 */
	private int getRef_URS()
	{
		if (ursFormat_val==1) return 2;
		
		return 3;
	}
	/**
	 * Reference codes 0 to 5 come in pairs, even for 525 and odd for 625. 6 to 8 carry no
	 * reference format. Nothing is done until refOrigin_val, inputFormat and ursFormat_val are all
	 * known.
	 */
	private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap)
	{
		if (refOrigin_val==-1 || inputFormat==-1 || ursFormat_val==-1) return;
		
		boolean updateTiming=false;
		int tmp=-1;
		
		boolean updateHTiming_104=false;
		
		if (serviceVersion>=104) updateHTiming_104=true;
		
		if (refOrigin_val==0) ///EXTERNAL
		{
			if (extRef==-1) /// no external!
			{
				if (ursRef_presence==0) /// nure not connected
				{
					tmp=getRef_Input(true);
				}
				else if (ursFormat_val==0) /// NURE with horizontal reference only!
				{
					tmp=getRef_Input(true);
				}
				else
				{
					tmp=getRef_URS();
				}
			}
			else    /// there is an external reference
			{
				tmp=extRef;
			}
		}
		else if (refOrigin_val==1) /// URS
		{
			if (extRef==-1)
			{
				tmp=7; //no ref
			}
			else
			{
				tmp=extRef;
			}
		}
		else if (refOrigin_val==2) // NURE
		{
			if (ursRef_presence==0) //no nure
			{
				tmp=7; //no ref
			}
			else if (ursFormat_val==0) ///horizontal reference only
			{
				tmp=8; //Input Ref;
			}
			else
			{
				tmp=getRef_URS();
			}
		}
		else if (refOrigin_val==3)  // INPUT
		{
			tmp=getRef_Input(false);
		}
		
		if (refInUse!=tmp)
		{
			boolean updateVI=false;
			
			// Crossing between codes 0-3 and 4 and above changes the timing source, so both timing
			// refreshes are needed.
			if (refInUse>3 && tmp<=3 || refInUse<=3 && tmp>3)
			{
				updateTiming=true;
				updateVI=true;
			}
			
			refInUse=tmp;
			
			if (updateVI && syncMode==1)
			{
				updateVTimingI(exMap);
			}
			
			exMap.put("vRefType",ServiceConstants.IntegerParams[refInUse]);
			processReferenceStatus();
			
			if (refInUse==0 || refInUse==2 || refInUse==4)
			{
				tmp=10; // 525
			}
			else if (refInUse==1 || refInUse==3 || refInUse==5)
			{
				tmp=11; //625
			}
			else
			{
				// With no reference format (codes 6 to 8), the input's own format is used.
				tmp=inputFormat;
			}
			if (refFormatInUse!=tmp)
			{
				refFormatInUse=tmp;
				updateTiming=true;
			}
		}
		
		if (rearVal==3) tmp=5; /// nOREAR
		else if (inFormat_hard==-1) tmp=4; /// no signal
		else if (inFormat_hard==0) /// 525 input
		{
			// Codes above 5 give no reference to compare with, so the input is reported as OK.
			if (refInUse>5) tmp=0; /// no ref
			else if (refFormatInUse==11) tmp=2; /// ref not match
			else tmp=0;
		}
		else if (inFormat_hard==1) /// 625 input
		{
			if (refInUse>5) tmp=1; /// no ref
			else if (refFormatInUse==10) tmp=3; /// ref not match
			else tmp=1;
		}
		
		if (inFormat_val!=tmp)
		{
			inFormat_val=tmp;
			exMap.put("avStatusIn",ServiceConstants.IntegerParams[inFormat_val]);
			dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[inFormat_val]);
			dispatchAlarm(logID_RefMismatch, (tmp==2 || tmp==3 )?1:0);
		}
		
		// From version 104, horizontal timing is refreshed on every call, not just when the
		// reference changes.
		if (serviceVersion>=104)
		{
			if (updateHTiming_104 || inputFormatChanged)
			{
				updateHTimingI(exMap, false);
			}
		}
		else if (updateTiming || inputFormatChanged)
		{
			updateHTimingI(exMap, false);
		}
	}
	
	private void checkVBILines(HashMap exMap)
	{
		int type=-1;
		if (inputFormat==10)
		{
			type=0;
		}
		else
		{
			type=1;
		}
		
		if (vbiLineSel_val!=type)
		{
			vbiLineSel_val=type;
			updateVbiLinesData(exMap);
			
			rcp200_updateVbiLinesInfo(exMap);
		}
	}
	
	protected void updateVbiLinesData(HashMap exMap)
	{
		MTParameter param=(MTParameter)parameters.get("dRCP_LineSelect_INFO");
		MTParamInfo info=(MTParamInfo)param.getValue();
		
		MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="";
		if (vbiLineSel_val==0)
		{
			chInf.choices=new MTChoice[10];
			for (int i=0;i<chInf.choices.length;i++)
			{
				// 525 uses the 10 entries starting at VBI_LINES[4]. 625 uses all 17, so VBI_LINES
				// needs at least 17 entries.
				chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null, true);
			}
		}
		else if (vbiLineSel_val==1)
		{
			chInf.choices=new MTChoice[17];
			for (int i=0;i<chInf.choices.length;i++)
			{
				chInf.choices[i]=new MTChoice(VBI_LINES[i], null, true);
			}
		}
		// Keeps the enabled state of the existing line-select info.
		chInf.isActive=info.isActive;
		exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
		
		if (chInf.isActive)
		{
			refreshRCPData(exMap);
		}
	}
	
	private void refreshRCPData(HashMap exMap)
	{
		exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine),1,true,1));
		
		if (vbiLineVals[0]!=-1)
		{
			exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]),1,true,1));
		}
	}
	
	private boolean _1101(MTDensiteCommand message, HashMap exMap)
	{
		// Gains arrive as signed 16-bit values offset by 800. For example, bytes 0xFF,0xFE give
		// -2, stored as 798.
		int val=getVal(message.message[0],message.message[1])+800;
		MTParameter paramG=rgbSupport.getGGain(val);
		if (paramG!=null) exMap.put("vLuma", paramG);
		
		MTParameter paramB=rgbSupport.getBGain(getVal(message.message[2],message.message[3])+800);
		if (paramB!=null) exMap.put("vBGain", paramB);
		
		MTParameter paramR=rgbSupport.getRGain(getVal(message.message[4],message.message[5])+800);
		if (paramR!=null) exMap.put("vRGain", paramR);
		
		// Saturation depends on blue and red gain only, so it is recomputed only when either of
		// them changed.
		if (paramB!=null || paramR!=null)
		{
			processSat(exMap);
		}
		
		processAll(exMap);
		
		return true;
	}
	
	/**
	 * Reads big-endian two's complement. 0x8000 gives -32768 and 0x7FFF gives 32767.
	 */
	private int getVal(byte msb,byte lsb)
	{
		int tmp=((msb&0xFF)<<8)|(lsb&0xFF);
		if ((tmp&0x8000)!=0)
		{
			tmp=-(((~tmp)&0xFFFF)+1);
		}
		return tmp;
	}
	
	/**
	 * Reads an 8-bit signed value. 0x9C gives -100, which _1107 offsets to 0.
	 */
	private int getVal(byte b)
	{
		int tmp=(b&0xFF);
		if ((tmp&0x80)!=0)
		{
			tmp=-((~tmp&0xFF)+1);
		}
		return tmp;
	}
	
	private void processSat(HashMap exMap)
	{
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null) exMap.put("vChroma_INFO",param);
		
		exMap.put("vChroma", rgbSupport.getSat());
	}
	
	private void processAll(HashMap exMap)
	{
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null) exMap.put("vAllGain_INFO",param);
		
		exMap.put("vAllGain", rgbSupport.getAll());
	}
	
	/**
	 * Edits the stored parameter in place. It is published only if its enabled flag or name
	 * changed. A null name leaves the name as is.
	 */
	private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name)
	{
		boolean updated=false;
		MTParameter param=(MTParameter)parameters.get(key);
		MTParamInfo info=(MTParamInfo)param.getValue();
		
		if (info.isActive!=isActive)
		{
			param.setEnabled(isActive);
			info.isActive=isActive;
			updated=true;
		}
		if (name!=null && info.name!=null)
		{
			if (!info.name.equals(name))
			{
				info.name=name;
				updated=true;
			}
		}
		
		if (updated)
		{
			exMap.put(key, param);
		}
	}
	
	private boolean _1104(MTDensiteCommand message, HashMap exMap)
	{
		int val=getVal(message.message[0],message.message[1])+180;
		val=hueParameter.getParameterValue(val);
		// Integer.MAX_VALUE from getParameterValue means the value was not accepted, and nothing
		// is published.
		if (val==Integer.MAX_VALUE) return false;
		
		exMap.put("vHue", new MTParameter(new Integer(val),1,true,1));
		return true;
	}
	
	private boolean _1107(MTDensiteCommand message, HashMap exMap)
	{
		int val=getVal(message.message[0])+100;
		
		val=blackParameter.getParameterValue(val);
		if (val==Integer.MAX_VALUE) return false;
		
		exMap.put("vSetup", new MTParameter(new Integer(val),1,true,1));
		return true;
	}
	
	/**
	 * Returns false when the test value is unchanged, and the alarm is then not re-sent.
	 */
	private boolean _111F(MTDensiteCommand message, HashMap exMap)
	{
		if (test_val!=message.message[0])
		{
			test_val=message.message[0];
			exMap.put("vTest", new MTParameter(new Integer(test_val), 1, true, 1));
			
			// get the test choice info
			processTest(exMap);
			
			dispatchAlarm(logID_Test, test_val);
			return true;
		}
		return false;
	}
	
	private boolean _1131(MTDensiteCommand message, HashMap exMap)
	{
		int tmp1=message.message[0];
		if (vbiMode_val!=tmp1)
		{
			vbiMode_val=tmp1;
			exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val),1,true,1));
		}
		
		// The line select and line value controls are enabled only in VBI mode 3.
		if ( (vbiLine_isActive && vbiMode_val!=3) || (!vbiLine_isActive&&vbiMode_val==3))
		{
			vbiLine_isActive=(vbiMode_val==3);
			changeParamInfo(exMap,"dRCP_LineSelect_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"vRcpVBI_Val_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"dRCPVbiLineSelect_INFO",vbiLine_isActive,null);
			changeParamInfo(exMap,"dRCPVbiLineMode_INFO",vbiLine_isActive,null);
		}
		
		vbiProcbytes[0]=message.message[1];
		vbiProcbytes[1]=message.message[2];
		vbiProcbytes[2]=message.message[3];
		vbiProcbytes[3]=message.message[4];
		vbiProcbytes[4]=message.message[5];
		
		int tmp;
		int mult=0;
		
		// Byte 5 holds lines 0-3, byte 4 lines 4-7, byte 3 lines 8-11, byte 2 lines 12-15, and
		// byte 1 holds line 16 in its low two bits. Bit i of mult is set when line i changed.
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[4], i);
			if (vbiLineVals[i]!=tmp)
			{
				vbiLineVals[i]=tmp;
				mult|=1<<i;
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[3], i);
			if (vbiLineVals[i+4]!=tmp)
			{
				vbiLineVals[i+4]=tmp;
				mult|=1<<(i+4);
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[2], i);
			if (vbiLineVals[i+8]!=tmp)
			{
				vbiLineVals[i+8]=tmp;
				mult|=1<<(i+8);
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp=getVBIVal(vbiProcbytes[1], i);
			if (vbiLineVals[i+12]!=tmp)
			{
				vbiLineVals[i+12]=tmp;
				mult|=1<<(i+12);
			}
		}
		
		tmp=getVBIVal(vbiProcbytes[0], 0);
		if (vbiLineVals[16]!=tmp)
		{
			vbiLineVals[16]=tmp;
			mult|=1<<16;
		}
		
		if (vbiLineSel_val==0)
		{
			if ((mult|1<<(rcpLine+4))!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]),1,true,1));
			}
		}
		else if (vbiLineSel_val==1)
		{
			if ((mult|1<<(rcpLine))!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]),1,true,1));
			}
		}
		
		exMap.put("vVbiLineData", new MTParameter(vbiLineVals,1,true,1));
		
		rcp200_refreshVbiLineData();
		
		return true;
	}
	
	/**
	 * Each line is a two-bit field, with line idx at bits idx*2 and idx*2+1. Value 3 is read as 0,
	 * so the result is 0 to 2. For 0x2D, idx 0 gives 1, idx 1 gives 0 (raw 3) and idx 2 gives 2.
	 */
	private int getVBIVal(int theByte, int idx)
	{
		int ret=(theByte>>(idx*2))&03;
		if (ret>2) ret=0;
		
		return ret;
	}
}
