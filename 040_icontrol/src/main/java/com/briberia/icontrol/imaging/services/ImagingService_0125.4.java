package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Iterator;

public class ImagingService_0125 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener {

	final static String INPUT_FORMATS[] = {
		LEX.GenericKeys[146],
		LEX.GenericKeys[147],
		LEX.GenericKeys[148],
		LEX.GenericKeys[149],
		LEX.GenericKeys[150],
		LEX.GenericKeys[151],
	};

	private static  String SET_S="SET";

	private Object syncAllData=new Object();;

	private HashMap parameters = new HashMap();

	//table contain all pages info
	private HashMap[] params = new HashMap[8];

	private boolean pagesReady=false;
	private boolean serviceStopped=false;
	
    private int inFormat_val=-1;
	private int inputFailed_val=0;	
	private boolean inputFailedModified=false;
	private int horizontalTimingMin_HD=-1;
	private int	refMis_val=-1;	
	private int inErr_val=-1;	
	private int in1CD_val=-1;	
	private int in2CD_val=-1;	
	private int inSel_val=-1;	
	private int rgbMode_val=0;
	private boolean rgbMode_Modified=true;
	private int audSil_val[] = new int[16];
	
	
	private GenericControlParameterClass parame_inFailDelay;
	private GenericControlParameterClass param_Hue;
	private GenericControlParameterClass param_HTiming_HD;

	private RGBGenericProcampClass rgbSupport;

	private int inStatusVal=-1;	

	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_ref;
	private OverallStatusSupportedAlarm logID_failover;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private StatusLogAlarm logID_InputFormat;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private int[] abusPres = new int[] {-1,-1};

	private boolean srcSelModified;

	private boolean ref_present=true;
	private int frameDelay=-1;
	private int vTiming=-1;//-1 indetermin
	

	protected void addSST(Object key, Object val){
		//Modify the list
		if (val != null) {
			synchronized (ServiceStateTable){
				ServiceStateTable.put(key, val);
			}
		}
	}

	protected void notifyP_Listeners(){
		// Locks are always taken in the order ServiceStateTable, then parameters. Pending values
		// are merged into parameters before listeners are told, then discarded; an empty table
		// sends no notification.
		synchronized (ServiceStateTable){
			if (ServiceStateTable.size()==0) return;
			synchronized (parameters){
				parameters.putAll(ServiceStateTable);
			}
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}



	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		int pageID = DataParser.getValueFromBitStream(data, 16, 5);

		// Page 6 always has bit 59 forced to 1 before it is stored and compared, so changes to
		// that bit never count as changes.
		if (pageID == 6) {
			DataParser.setValueToBitStream(data, 0, 59, 1);
		}

		// Snapshot the stored page before it is overwritten; the page 0-7 scan below compares each
		// item's old and new bits against this copy.
		byte[] oldPage = new byte[10];
		System.arraycopy(pageBuf[pageID], 0, oldPage, 0, pageBuf[pageID].length);
		
		synchronized (pageBuf) {
			int pagesLen = data.length;
			System.arraycopy(data, 0, pageBuf[pageID], 0, pagesLen);
		}
		Object p=null;
		// Audio procamp and mixer pages return early, skipping the status and silence refresh
		// below.
		if (pageID >= 8 && pageID <= 15) {
			checkAudioProcamp(pageID, data);
			notifyP_Listeners();
			return;
		}
		if (pageID >= 16 && pageID <= 23) {
			checkMixer_HD(pageID, data);
			notifyP_Listeners();
			return;
		}
		if (pageID <= 7) {
			Iterator it=params[pageID].values().iterator();
			while(it.hasNext()){
				pItem param=(pItem)it.next();
				//---check for changes
				int itemmask = param.msb - param.lsb + 1;
				int newvalue = DataParser.getValueFromBitStream(data, param.lsb, itemmask);
				int oldvalue = DataParser.getValueFromBitStream(oldPage, param.lsb, itemmask);

				// Before pagesReady every item is pushed whether or not its bits changed, so
				// listeners receive a full initial set rather than only deltas.
				if (newvalue != oldvalue || !pagesReady) {
					p=getParam(param.key);
					if (p!=null){
						addSST(param.key, p);
					}
				}
			}
		}
				
		// Page 31 marks the end of a full pass. The first time, pagesReady is set under
		// syncAllData and the derived states are forced once from the stored pages.
		if (pageID == 31) {
			// all the pages are stable
			if (!pagesReady){
				synchronized (syncAllData) {
					pagesReady=true;
					checkUser();
					int v=DataParser.getValueFromBitStream(pageBuf[6], 64, 3);
					ref_present= v>0 && v<=6 ;
					v=DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
					frameDelay=v;
					
					getInStatus();
					//Initial forcing
					checkProcampValues(pageBuf[1]);
					changeRgbMode();
					v=DataParser.getValueFromBitStream(pageBuf[4], 49, 2);
					checkCardSystem(v);
					checkCardSystemStatus();
					checkSilence();
				}
			}			
		}
		else if (pageID == 1 && pagesReady) {
			checkProcampValues(data);
			if (rgbMode_Modified){
				rgbMode_Modified=false;
				changeRgbMode();
			}
		}
		else if (pageID == 4 && pagesReady) {
			int v=DataParser.getValueFromBitStream(data, 49, 2);
			checkCardSystem(v);
			checkCardSystemStatus();
			if (!ref_present){
				boolean updateHTiming = false;
				v=DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
				// frameDelay is updated only when it switches between zero and non-zero; a change
				// from 1 to 2 keeps the stored value.
				if (frameDelay!=v && ((frameDelay==0 && v>0) ||(frameDelay>0 && v==0))){
					//switch frameDelay mode 
					frameDelay=v;
					updateHTiming = true;
				}
				if (frameDelay==0){
					v=DataParser.getValueFromBitStream(pageBuf[4], 22, 11);
					// vTiming -1 means not yet read; after that only zero/non-zero transitions
					// trigger an HTiming refresh.
					if ((v==0 && vTiming!=0) || (v!=0 && vTiming==0) || vTiming==-1){	//dependent from Htiming	
						vTiming=v;
						updateHTiming = true;
					}
				}
				if (updateHTiming) {
					updateHTiming_HD_I();
					addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));
				}
			}
		}
		else if (pageID == 6 && pagesReady){
			if (srcSelModified){
				srcSelModified=false;
				getInStatus();
			}
			int ref=DataParser.getValueFromBitStream(data, 64, 3);
			// HTiming is refreshed only when reference presence flips. Present means a 3-bit value
			// of 1 to 6; 0 and 7 count as absent.
			if ((ref_present && (ref==0 || ref>6)) || (!ref_present && ref>0 && ref<=6)){
				//dependent from Htiming
				ref_present = ref>0 && ref<=6;
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));		
			}
		}
		else if (pageID == 7){
			readSerial(data);
		}

		// getInStatus also tests inputFailedModified, so the flag is cleared only after that call.
		if (pagesReady && (pageID==0 || inputFailedModified)) {
			getInStatus();
			if (inputFailedModified)
				inputFailedModified = false;
		}
		
		if (pagesReady && pageID==0){
			checkSilence();
		}
		notifyP_Listeners();
	}





	private boolean getInStatus() {
		boolean changed = false;
		boolean updateIS = false;
		int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
		// A 3-bit field can read 6 or 7; these are not formats and leave inFormat_val unchanged.
		if (inFormat<=5){
			if (inFormat_val != inFormat) {
				changed = true;
				// Audio insert and hue availability change only when the format moves between the
				// 0-1 group and the 2-5 group, or on the first valid read.
				if ( (inFormat <= 1 && inFormat_val > 1 ) ||(inFormat>1 && inFormat_val <= 1 ) || inFormat_val==-1){
					updateAudioInsert(inFormat);
					changeParam("vHue_INFO", inFormat <=1  , null);
				}
				inFormat_val = inFormat;
					//dependent from HTiming	
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));	
				
				addSST("inFormat", new MTParameter(new Integer(inFormat_val),
							1, true, 1));
				if (inFormat_val>=0 && inFormat_val<INPUT_FORMATS.length){
					dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
				}
				addSST("vVTiming_HD_INFO", getVTimingI());
				addSST("vVTiming_HD", getVTiming(params[4].get("vVTiming_HD")));
				updateIS=true;	
			}
		}	
	
		int val=-1;
		// Input failover (6) overrides every other status and skips the page 0 reads and the
		// reference mismatch alarm.
		if (inputFailed_val==1){
			val=6;
		} else {
			int refMis=DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
			dispatchAlarm(logID_RefMismatch, refMis);
			int inErr=DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
			int in1CD=DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
			int in2CD=DataParser.getValueFromBitStream(pageBuf[0], 57, 1);				
			int inSel=DataParser.getValueFromBitStream(pageBuf[6], 49, 1);				
			if (inputFailedModified || updateIS || refMis_val!=refMis ||  inErr_val!=inErr || in1CD_val!=in1CD || in2CD_val!=in2CD || inSel_val!=inSel){
				refMis_val=refMis;
				inErr_val=inErr;
				in1CD_val=in1CD;
				in2CD_val=in2CD;
				inSel_val=inSel;
				// Status priority: 9 reference mismatch, then 8 for an input error while the
				// selected input (inSel 0 or 1) has its carrier-detect bit set, 7 for any other
				// input error, else the format. For example, inErr=1, inSel=1 and in2CD=1 give 8.
				val = refMis_val ==1 ? 9 
					:(inErr_val ==1 ? ((in1CD_val==1 && inSel_val==0) || (in2CD_val==1 && inSel_val==1) ? 8 : 7)
							:  inFormat_val);
			}

		}
		if (val!=-1 && inStatusVal!=val){
			// The input error alarm fires only when status crosses between formats (0-5) and error
			// codes (above 5). The initial -1 counts as a format, so the first error raises it.
			if ((inStatusVal<=5 && val>5) || (inStatusVal>5 && val<=5)){
				dispatchAlarm(logID_InputError, val<=5 ? 0 : 1);
			}
			inStatusVal=val;
			addSST("avStatusIn", new MTParameter(new Integer(val),
			1, true, 1));		
		}
	
		return changed;
	}

	private Object getAudioSilence(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;

		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Items must have lsb 64 to 79 to index the 16 silence slots. An unchanged value
			// returns null, which addSST ignores.
			int idx = pi.lsb-64;
			if (audSil_val[idx] != tmp) {
				audSil_val[idx]=tmp;
				ret = new MTParameter(new Integer(tmp), 1, true,
						2);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private Object getInputFiled(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			inputFailedModified=true;
			ret = new MTParameter(new Integer(inputFailed_val), 1, true,
					2);
			dispatchAlarm(logID_failover, inputFailed_val);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	private Object getSrcSel(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[tmp];
			srcSelModified=true;
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getGenIntTest(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_Test, tmp);
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getGenInt_Abus(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			System.out.println("getGenInt_Abus "+pi.lsb+" "+val);
			// lsb 52 is audio bus 1; any other lsb is stored as bus 2.
			abusPres[pi.lsb== 52 ? 0 : 1]=val;
			checkCardSystemStatus();

			ret = ServiceConstants.IntegerParams[val];
			if (pi.lsb == 52){
				// A presence value of 0 raises the alarm (1).
				dispatchAlarm(logID_a1Presence, val==0 ? 1 : 0);
			} else {
				dispatchAlarm(logID_a2Presence, val==0 ? 1 : 0);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Clamp to min..max before using the value as an index into IntegerParams.
			if (tmp<pi.min)
				tmp=pi.min;
			if (tmp>pi.max)
				tmp=pi.max;
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefFormat(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// All values above 6 collapse to 7; 0 and 7 raise the reference alarm.
			if (tmp>6)
				tmp=7;
			ret = new MTParameter(new Integer(tmp), 1, true,
					2);
			dispatchAlarm(logID_ref, tmp==0 || tmp==7 ? 1 : 0);		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	private void setGenInt(String type, Object val, Object item) {
		int tmp=1;
		pItem pi=(pItem)item;
		if (type.compareTo(SET_S) == 0) {
			tmp=(Integer)val;
		}
		else {
			tmp=(Integer)val;
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb,pi.wb);
	}



	public Object getServiceDataObject(){
		synchronized (syncAllData) {
			try {
				// Polls once a second until all pages are ready or the service stops. It returns
				// null if the service stopped first, otherwise a copy of the parameters.
				while (!pagesReady && !serviceStopped){
					syncAllData.wait(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!pagesReady && serviceStopped){
				return null;
			}
		}
		
		HashMap x=new HashMap();
		x.putAll(parameters);
		return x;
	}




	private int getVal(pItem pi){		
		// Integer.MAX_VALUE marks a failed read, and the get* callers test for it.
		int tmp = Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return tmp;	
	}

	private Object getAutoSwitch(Object item) {
		int x=getVal((pItem)item);
		if (x!=Integer.MAX_VALUE){
			int tmp=parame_inFailDelay.getParameterValue(x);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
					1, true,
					1);	
			}
		}
		return null;
	}

	private void setAutoSwitch(String type, Object val, Object item) {
		parame_inFailDelay.setParameterValue(type, (Integer)val);
	}




	private Object getHue(Object item) {
		int x=getVal((pItem)item);
		if (x!=Integer.MAX_VALUE){
			//check for negative
			if ((x & 0x100)!=0){
				x |= 0xfffffe00;
			}
			int tmp=param_Hue.getParameterValue(x+180);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
					1, true,
					1);	
			}
		}
		return null;
	}
	
	private void setHue(String type, Object val, Object item) {
		param_Hue.setParameterValue(type, (Integer)val);
	}


	private Object getHTiming(Object item) {
		if (!pagesReady) return null;
		pItem it = (pItem) item;		
		int x=getVal(it);
		if (x!=Integer.MAX_VALUE){
			// Values are indexed from horizontalTimingMin_HD. Before pagesReady this returns null.
			int tmp=param_HTiming_HD.getParameterValue(x-horizontalTimingMin_HD);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
						1, true,
						1);	
			}
		}
		return null;
	}
	

	private void setHTiming(String type, Object val, Object item) {
		param_HTiming_HD.setParameterValue(type, (Integer)val);
	}
	private void changeParam(String key, boolean b, String n){
			MTParameter x=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
			if (x!=null){
				addSST(key, x);
			}		
	}
	
	
	private void changeRgbMode(){
		// Only modes 0 and 1 change the parameter info; any other value leaves it as is.
		switch (rgbMode_val) {
		case 0:
			changeParam("vLuma_INFO", true, null);
			changeParam("vChroma_INFO", true, null);		
			changeParam("vGGain_INFO", true, LEX.GenericTitles[117]);
			changeParam("vBGain_INFO", true, LEX.GenericTitles[118]);
			changeParam("vRGain_INFO", true, LEX.GenericTitles[119]);
			changeParam("vOffsetG_INFO", true, LEX.GenericTitles[164]);
			break;
		case 1:
			changeParam("vLuma_INFO", false, null);
			changeParam("vChroma_INFO", false, null);		
			changeParam("vGGain_INFO", true, LEX.GenericTitles[114]);
			changeParam("vBGain_INFO", true, LEX.GenericTitles[115]);
			changeParam("vRGain_INFO", true, LEX.GenericTitles[116]);
			changeParam("vOffsetG_INFO", true, LEX.GenericTitles[120]);
			break;
		}
	}


	private void checkProcampValues(byte[] data) {
		int val = DataParser.getValueFromBitStream(data, 23, 11); //luma
		// Sign-extend the 11-bit field. 0x7FF becomes -1, and +800 gives 799.
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramG = rgbSupport.getGGain(val+800);
		if (paramG!=null){
			// Luma and green gain are set from the same green value.
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}
		
		val = DataParser.getValueFromBitStream(data, 34, 11); 
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramB = rgbSupport.getBGain(val+800);
		if (paramB!=null){
			addSST("vBGain", paramB);
		}
		
		
		val = DataParser.getValueFromBitStream(data, 45, 11); 
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramR = rgbSupport.getRGain(val+800);
		if (paramR!=null){
			addSST("vRGain", paramR);
		}
		
		// Saturation is recomputed only when blue or red produced a value; the overall gain is
		// always recomputed.
		if (paramB!=null || paramR!=null){
			processSat();
		}
		processAll();
		
	}
	
	private void processSat(){
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null){
			addSST("vChroma_INFO", param);
		}
		param=rgbSupport.getSat();
		addSST("vChroma", param);		
	}
	private void processAll(){
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null){
			addSST("vAllGain_INFO", param);
		}
		param=rgbSupport.getAll();
		addSST("vAllGain", param);		
	}
	
	private void setG_Gain(String type,Object val){
		rgbSupport.setGGain(type, val);
	}
	private void setB_Gain(String type,Object val){
		rgbSupport.setBGain(type, val);
	}
	private void setR_Gain(String type,Object val){
		rgbSupport.setRGain(type, val);		
	}
	private void setChroma(String type,Object val){
		rgbSupport.setSat(type, val);
	}	

}
