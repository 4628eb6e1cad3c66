package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Aspect ratio converter imaging service.
 * Inherits the MTGenImagingService.
 */
public class ImagingService_0135 extends MTGenImagingService_32
implements XVP801i_124Interface,AR_ConverterListener,MillisCountTimerClient,GenericControlParameterListener,
RGBGenericProcampListener
{
	protected static String SET_S   = "SET";
	protected static String INC_S   = "INC";
	protected static String DEC_S   = "DEC";

	/*internal flags*/
	protected boolean pagesReady = false;
	protected int inFormat_val = -1;
	protected int hdOut_val = -1;
	protected int deInterlaceVal;

	private boolean readPresetON, writePresetON, enterPreset, enterPreset_OK, exitPreset, exitPreset_OK;
	private Object waitObject = new Object();

	protected String myToken;

	// DNMix
	private int dnMixMode = -1,
	dnMixLevel = -1,
	dnMixLFE = -1,
	dnMixSurr = -1,
	dnMixCenter = -1;

	protected int	keepLast_val = -1;
	protected int   afdVal = -1;
	private int   lastAFD_val = 0;
	protected int afdMode = -1;

	/* metadata input */
	private int metadata_insertion = -1;
	private int metadata_dialnorm = -1;

	protected OverallStatusSupportedAlarm logID_afd;
	private OverallStatusSupportedAlarm logID_ManualFreeze;
	private StatusLogAlarm logID_OutputFormat;
	protected StatusLogAlarm logID_inputAFDMode;

	/**
	 * -10 means no AFD presence status yet; such a status is not dispatched.
	 */
	protected int afdAlarmStatus = -10;
	protected String afdAlarmText;

	/**************************************************************************/
	public void timeout(int id) {
		// Id 2 is the preset timer, 0 the HD timer and 1 the SD timer.
		if(id == 2)
		{
			if(readPresetON)abortRead();
			else if(writePresetON)abortWrite();
		}
		else if(id==0)timeout_HD();
		else if(id==1)timeout_SD();
	}

	/**presets operations *****************************************************/
	private void abortRead()
	{
		readPresetON = false;
		addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
		// Listeners are told of the abort before the state table is emptied.
		notifyProxyListeners();

		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
		}

		exitPresetMode();

	}

	private void abortWrite()
	{
		writePresetON = false;
		addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
		notifyProxyListeners();
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
		}

		exitPresetMode();

	}

	private boolean enterPresetMode()
	{
		// Guard flag: a second call during the wait returns false without sending.
		if(enterPreset)return false;
		enterPreset = true;
		enterPreset_OK = false;
		doSet("dataPreset",SET_S, 0x4,0,0x01,0x01,55,55, new int[]{20});
		synchronized(waitObject)
		{
			try
			{
				// Blocks the caller for at most 3 s, then returns whatever enterPreset_OK holds at
				// that moment.
				waitObject.wait(3000);
			}catch(Exception e)
			{
				log.error("enterPresetMode",e);
			}
		}
		enterPreset=false;
		return enterPreset_OK;
	}

	private boolean exitPresetMode()
	{
		if(exitPreset)return false;

		// The wait runs on its own thread, so the caller is not blocked for up to 3 s.
		new Thread(){
			public void run(){

				exitPreset = true;
				exitPreset_OK = false;
				doSet("dataPreset",SET_S, 0x4,0,0x01,0x00,55,55, new int[]{20});
				synchronized(waitObject)
				{
					try
					{
						waitObject.wait(3000);
					}catch(Exception e)
					{
						log.error("exitPresetMode",e);
					}
				}
				exitPreset=false;
			}
		}.start();

		return exitPreset_OK;
	}	

	private void forceAbort()
	{	
		if(readPresetON)abortRead();
		else if(writePresetON)abortWrite();
	}

	/**************************************************************************/
	/* DNMIX Preset Operations */
	/**************************************************************************/	
	/**
	 * Reads the stored down-mix presets, fixes the default preset if needed,
	 * and publishes the presets and the current preset name into the map.
	 * Creates the default preset when none is stored on first init.
	 */
	void updatePresets(boolean firstInit, boolean disableIt, HashMap map){


		if(!pagesReady)return;
		Vector dnmixPreset = ParameterPresetPersistencyTool.readPresistantData(myToken,"DownMix");
		String currentDnMixPresetName = null ;

		if(dnmixPreset!=null && firstInit)
		{
			for(int i = 0; i < dnmixPreset.size(); i++)
			{
				ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
				// On first init the default preset is repaired to level 1 and LFE 7 and persisted.
				// Nothing is written if the level is already 1.
				if(pm.name.equals("_Default LtRt Preset"))
				{
					int level = ((Integer)pm.mapContents.get("dDnMixLvl")).intValue();
					if(level == 1)
					{
						break;
					}
					pm.mapContents.put("dDnMixLvl",new Integer(1));
					pm.mapContents.put("dDnMixLFE",new Integer(7));
					ParameterPresetPersistencyTool.writeData(myToken,"DownMix",dnmixPreset);
					dnmixPreset.set(i,pm);
					break;
				}

			}
		}
		if(dnmixPreset!=null)
		{
			if(firstInit || disableIt){
				for(int i = 0; i < dnmixPreset.size(); i++)
				{
					ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
					if(pm.isCurrent){

						// Every stored preset must hold these five keys as Integer, or unboxing
						// fails.
						int mode = ((Integer)pm.mapContents.get("dDnMixMode")).intValue();
						int level = ((Integer)pm.mapContents.get("dDnMixLvl")).intValue();
						int center = ((Integer)pm.mapContents.get("dDnMixCenter")).intValue();
						int surround = ((Integer)pm.mapContents.get("dDnMixSurround")).intValue();
						int lfe = ((Integer)pm.mapContents.get("dDnMixLFE")).intValue();

						// disableIt always clears the current flag. Otherwise the flag is kept
						// only on first init when all five stored fields equal the values last
						// read from the card. The presets are rewritten only when the flag drops.
						pm.isCurrent = disableIt ? false: (firstInit && mode == dnMixMode && level == dnMixLevel &&
								center == dnMixCenter && lfe == dnMixLFE &&
								surround == dnMixSurr);

						if(!pm.isCurrent)
						{
							ParameterPresetPersistencyTool.writeData(myToken,"DownMix",dnmixPreset);
						}

						break;

					}
				}
			}
			for(int i = 0; i < dnmixPreset.size(); i++)
			{
				ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
				if(pm.isCurrent)
				{
					currentDnMixPresetName = pm.name;
					break;
				}
			}

			synchronized(map){

				map.put("dDnMixPresets",new MTParameter(dnmixPreset,1,true,1)); 					
				map.put("dDnMixCurrentPreset",new MTParameter(currentDnMixPresetName,1,true,1));

			}
			return;
		}
		if(firstInit)
		{

			Vector allPresets = new Vector();
			ParameterMap pm = new ParameterMap();
			pm.name = "_Default LtRt Preset";
			pm.mapContents.put("dDnMixLvl",new Integer(1));
			pm.mapContents.put("dDnMixLFE",new Integer(7));
			pm.mapContents.put("dDnMixMode",new Integer(1));
			pm.mapContents.put("dDnMixSurround",new Integer(4));
			pm.mapContents.put("dDnMixCenter",new Integer(4));
			allPresets.add(pm);
			// The recursive call happens only after a successful write, so the newly stored
			// default is read back and published.
			if(ParameterPresetPersistencyTool.writeData(myToken,"DownMix",allPresets))
			{
				updatePresets(true,false,map);
			}
		}
	}

	void setDnMixPresets(Vector allPresets){

		ParameterPresetPersistencyTool.writeData(myToken,"DownMix",allPresets);
		updatePresets(false,false,ServiceStateTable);
		notifyP_Listeners();
	}

	void setDnMixPreset(int[] mode_val){

		// Packs five fields into one word with no masking: bit 0, bits 1-3, bits 4-5, bits 6-8 and
		// bits 9 up. For example {1,2,1,3,1} gives 1+4+16+192+512 = 725. A value wider than its
		// field spills into the next field.
		int v = mode_val[0];
		v |= (mode_val[1] << 1);
		v |= (mode_val[2] << 4);
		v |= (mode_val[3] << 6);
		v |= (mode_val[4] << 9);
		doSet("dDnMixPreset",SET_S, 0x5,0,Integer.MAX_VALUE,v,68,79, new int[]{20});

	}

	/**
	 *@return MTParameter ServiceConstants.IntegerParams[int]
	 *The value read from the card is inverted: 0 gives deInterlaceVal 1,
	 *anything else gives 0.
	 */
	public Object getDenit(Object item){
		MTParameter ret = null;
		int tmp ;
		pItem pi = (pItem) item;
		try{	
			tmp = doGet(pi.page,pi.lsb,pi.msb ,pi.min,pi.max);
			// The card value is inverted: 0 means deinterlace on (1).
			deInterlaceVal = tmp == 0 ? 1 : 0;
			
			updateDeint_Dependents();
			
			// HD ARC parameters are rebuilt only after the pages are ready.
			if(pagesReady)
			{
				initArcParameters_HD();
			}
			ret = ServiceConstants.IntegerParams[deInterlaceVal];

		}catch(ParameterException ex){
			ex.printStackTrace();
		}	

		return ret;
	}
	
	protected void updateDeint_Dependents() 
	{
		// do nothing here - 
		// subclasses may override
	}

	/**
	 * set the deinterlace mode.
	 *The value sent to the card is the inverse of the requested value.
	 */
	public void setDenit(String type,Object val,Object item){

		int tmp = 1;
		pItem pi = (pItem) item;
		if(type.compareTo(SET_S) == 0){
			tmp = ((Integer)val).intValue() == 0 ? 1 : 0;
		}
		else if(type.equalsIgnoreCase(INC_S)){
			// INC at 1 or DEC at 0 returns without sending anything.
			if(deInterlaceVal == 1)return;
			tmp = 0;
		}
		else if(type.equalsIgnoreCase(DEC_S)){
			if(deInterlaceVal == 0)return;
			tmp = 1;
		}
		doSet(pi.key,SET_S, pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb, pi.wb);
	}

	public void setKeepAFDLast(String type,Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),keepLast_val,0,1);
		if(tmp == Integer.MAX_VALUE)return;

		if(tmp == 1)
		{
			// 14 is the keep-last AFD code
			sendAFDValue(14);	
		}
		else
		{
			// Turning keep-last off restores the last real AFD code seen on the card, not code 14.
			sendAFDValue(lastAFD_val);	
		}		
	}

	public void setAFD(String type,Object val)
	{
		// Manual AFD codes are limited to 0..13, because 14 is kept for keep-last.
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				afdVal,0,13);

		if(tmp == Integer.MAX_VALUE)return;
		sendAFDValue(tmp);			
	}
	
	private void sendAFDValue(int val)
	{
		doSet("dAFDValue",SET_S, 0x01,0,0x0e, val,
				74,77, new int[]{64});
	}

	/*
	 * set the AFD state from the received page data
	 */
	public void checkAFD(byte[] data)
	{
		// The AFD code is a 4-bit field at bit 74. Code 14 means keep last and is tracked apart
		// from afdVal. A -1 state means unknown, so the first readback is always published.
		int tmp = DataParser.getValueFromBitStream(data,74,4);
		if(tmp == 14)
		{
			if(keepLast_val == 0 || keepLast_val == -1)
			{
				keepLast_val = 1;
				addSST("dAFDKeepLast",ServiceConstants.IntegerParams[keepLast_val]);
			}
		}else
		{
			if(keepLast_val == 1 || keepLast_val == -1)			
			{
				keepLast_val = 0;
				addSST("dAFDKeepLast",ServiceConstants.IntegerParams[keepLast_val]);
				if(afdVal == -1)
				{
					afdVal = tmp;
					lastAFD_val = tmp;
					addSST("dAFDValue",ServiceConstants.IntegerParams[afdVal]);				}
			}else if(afdVal != tmp)
			{
				afdVal = tmp;
				lastAFD_val = tmp;
				addSST("dAFDValue",ServiceConstants.IntegerParams[afdVal]);				
			}
		}
		
		checkAFDAlarm();
	}

	protected void dispatchAFDPresenceAlarm() 
	{
		if(afdAlarmText!=null && afdAlarmStatus!=-10)
		{
			dispatchAlarm(logID_afd,afdAlarmStatus,afdAlarmText);
		}		
	}

	
	protected void checkAFDAlarm()
	{
		String newVal = null;
				
		// Mode 0 and mode 1 are manual, mode 2 is auto, and any other value, including -1, is
		// reported as forced.
		if(afdMode == 0)
		{
			newVal = "Manual - 4:3";
		}else if(afdMode == 1)
		{
			newVal = "Manual - 16:9";
		}
		else if(afdMode == 2)
		{
			// auto mode
			if(keepLast_val == 1)
			{
				newVal = "Auto - Keep Last";
			}else if(afdVal >= 0 && afdVal <  LEX.AFD_TYPE_ARRAY.length)
			{
				newVal = "Auto - "+LEX.AFD_TYPE_ARRAY[afdVal];
			}else
			{
				newVal = "Auto - N/A";
			}			
		}else
		{
			// forced mode
			if(afdVal >= 0 && afdVal <  LEX.AFD_TYPE_ARRAY.length)
			{
				newVal = "Forced - "+LEX.AFD_TYPE_ARRAY[afdVal];
			}else
			{
				newVal = "Forced - N/A";
			}
		}
		dispatchAlarm(logID_inputAFDMode,newVal);
		
	}

	private void checkMetaData(byte[] data)
	{
		/*MetaData insertion*/
		int bit_70 = DataParser.getValueFromBitStream(data,70,1);
		int bit_65 = DataParser.getValueFromBitStream(data,65,1);
		int tmp  = (bit_65 << 1) | bit_70;
		if(metadata_insertion != tmp)
		{
			metadata_insertion = tmp;
			changeParam("dDolbyDialNorm_INFO",metadata_insertion == 2 , null);
			addSST("dMetaDataInsert",ServiceConstants.IntegerParams[tmp]);
		}

		/* MetaData dial*/
		int bit_66 = DataParser.getValueFromBitStream(data,66,1);
		// Dial norm is a 3-bit code: bits 78-79 are the high part and bit 66 the low bit. For
		// example 2 and 1 give 5.
		int bit_78_79 = DataParser.getValueFromBitStream(data,78,2);
		tmp  = (bit_78_79 << 1) | bit_66;
		if(metadata_dialnorm != tmp)
		{
			metadata_dialnorm = tmp;
			addSST("dDolbyDialNorm",ServiceConstants.IntegerParams[tmp]);
		}
	}

	public void setMD_Insetion(String type,Object val){

		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				metadata_insertion,0,2);
		if(tmp == Integer.MAX_VALUE)return;
		// For codes 0 and 1, bit 65 is cleared in the local page copy before the write. Only code
		// 1 sends 1 to bit 70.
		if(tmp != 2)DataParser.setValueToBitStream(pageBuf[1],0,65,1);

		doSet("dMetaDataInsert",SET_S, 0x01,0,0x01,
				tmp == 1 ? 1 : 0,
				70,70, tmp == 2 ? new int[]{0x40, 65} : new int[]{0x40});
	}

	public void setMD_Dialnorm(String type,Object val){

		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				metadata_dialnorm,0,7);
		if(tmp == Integer.MAX_VALUE)return;
		// The low bit goes to bit 66 and the high two bits to bits 78-79. For example 5 sends 2
		// and adds bit 66 to the write list.
		if(tmp%2 == 0)DataParser.setValueToBitStream(pageBuf[1],0,66,1);

		doSet("dDolbyDialNorm",SET_S, 0x01,0,0x03,
				(tmp >> 1),78,79, tmp%2 == 1 ? new int[]{0x40,66} : new int[]{0x40});

	}

	private void checkFreezeAlarm(){
		int tmp = DataParser.getValueFromBitStream(pageBuf[1],71,1);
		dispatchAlarm(logID_ManualFreeze,tmp);
	}


	private void updateHDOutAlarm(){
		// Nothing is dispatched until both the input format and the HD output are known.
		if(hdOut_val == -1 || inFormat_val == -1)return;

		String val;

		// even input formats
		if(inFormat_val%2 == 0)
		{
			if(hdOut_val == 0)
			{
				val = LEX.GenericKeys[148];
			}
			else
			{
				val = LEX.GenericKeys[150];
			}
		}else
		{
			if(hdOut_val == 0)
			{
				val = LEX.GenericKeys[149];
			}
			else
			{
				val = LEX.GenericKeys[151];
			}
		}
		dispatchAlarm(logID_OutputFormat,val);
	}



	protected void page8(byte[] data){}

	/**
	 * 0 maps to -1, 1 maps to 0, and anything else maps to 1.
	 */
	private static int getSilenceLog(int val){
		if(val == 0)return -1;
		if(val == 1)return 0;
		return 1;
	}

	protected String getAFDName(int value){

		// value must be a valid index into AFD_NAME.
		return AFD_NAME[value];
	}

	protected MTParameter getAFDParameterInfo()
	{	
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Default";
		chInfo.choices = new MTChoice[LEX.AFD_TYPE_ARRAY.length]; 
		
		for(int i=0;i<LEX.AFD_TYPE_ARRAY.length;i++)
		{
			// AFD_TYPE_ARRAY_RCP must be at least as long as AFD_TYPE_ARRAY.
			chInfo.choices[i] = new MTChoice(
					LEX.AFD_TYPE_ARRAY[i],
					LEX.AFD_TYPE_ARRAY_RCP[i],
					true
			);			
		}		
		return new MTParameter (chInfo,22, true, 2); 
	}

	
	public static class XVPMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable{

		public Object getDisplayValue(Object sourceValue) {
			int src = ((Integer)sourceValue).intValue();

			/*express as 10-bit values*/
			int display = 0;		

			// Piecewise map: src 0..13 becomes src*4 (0..52), 14..63 becomes 52 + 2 per step
			// (54..152), and above 63 becomes src+89 (153 up). The result is then shown as
			// (display-192)/2, so src 13 shows -70.0, src 63 shows -20.0 and src 64 shows -19.5.
			if(src>63){
				display = src+89;
			}
			else if(src>13){
				display = (src-13)*2+52;
			}else{
				display = src*4;
			}

			return new Double((double)(display-192)/2);

		}

		public Object getSourceValue(Object displayValue) {
			try{
				double d = Double.parseDouble(displayValue.toString());
				// Inverse of getDisplayValue. The int casts truncate, so a display value off the
				// step grid lands on a nearby step. For example -20.0 gives old 152 and src 63,
				// and -19.5 gives 153 and src 64.
				int old = (int)(d*2 + 192);
				int src;
				if(old > 152){
					src= old-89;
				}else if(old>52){
					src=((int)((old-52)/2))+13;
				}else{
					src = ((int)old/4);
				}
				return new Integer(src);
			}catch(Exception eex){
				log.error("XVPMixerRangeCalculator_DL.getSourceValue",eex);
			}
			return null;
		}

	}


	public class RcpTask extends TimerTask {

		Timer timer;
		String key;

		RcpTask(String key, int time)
		{
			this.key=key;
			// Each task owns a one-shot Timer. Cancelling it after the run, or on failure, ends
			// that timer's thread.
			timer=new Timer(); 
			timer.schedule(this, time);
		}

		public void run() {
			try {
				// Locks the service instance while the parameter is republished.
				synchronized(ImagingService_0135.this){			
					ServiceStateTable.put(key, getParam(key));
					notifyProxyListeners();	
					timer.cancel();
					timer=null;
				}
			} catch(Exception ex) {
				if(timer!=null) {
					timer.cancel();
					timer=null;
				}
			}
		}
	
	}

}
