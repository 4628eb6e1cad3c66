package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface,
		AR_ConverterListener, MillisCountTimerClient,GenericControlParameterListener,RGBGenericProcampListener{

	protected static String SET_S="SET";

	/**
	 * There is one entry per channel, in G, B, R order. Each field is 11 bits: 23..33, 34..44 and
	 * 45..55. These must match the bit offsets read in checkProcampValues.
	 */
	protected final static int minProcamp[]={Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
	protected final static int maxProcamp[]={2047,2047,2047};
	protected final static int lsbProcamp[]={23,34,45};
	protected final static int msbProcamp[]={33,44,55};
	protected final static int [][] webProcamp={{21},{21},{21}};

	protected Object syncAllData=new Object();
	protected HashMap parameters=new HashMap();
	protected boolean pagesReady=false;
	protected boolean serviceStopped=false;

	protected int inFormat_val=-1;
	protected int hdOut_val=-1;
	protected int horizontalTimingMax_SD=-1;
	protected int horizontalTimingMax_HD=-1;
	protected int rgbMode_val=-1;
	protected boolean rgbMode_Modified=false;

	protected int[] lock_val = new int[8];
	protected int[] diff_val = new int[8];
	protected int[] diff_coarse = new int[8];
	protected int[] diff_fine = new int[8];
	protected int[] mute_val = new int[16];
	protected int[] phase_val = new int[16];

	protected GenericControlParameterClass parame_inFailDelay;
	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;
	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;
	protected GenericControlParameterClass param_HTiming_SD;
	protected GenericControlParameterClass param_HTiming_HD;
	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_B_Offset;
	protected GenericControlParameterClass param_R_Offset;
	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;

	protected RGBGenericProcampClass rgbSupport;

	protected GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];

	public Object getRgbMode(Object item) {
		MTParameter ret=null;
		pItem pi=(pItem)item;

		try {
			rgbMode_val = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			// Mode 1 is written back to page 1, bit 22. The flag is set after any successful read,
			// whatever the value. On an exception, the result is null and the flag is left as it
			// was.
			if (rgbMode_val == 1) {
				doSet("vRgbMode", SET_S, 1, 0, 1, 1, 22, 22, new int[]{21});
			}
			rgbMode_Modified=true;
			ret=new MTParameter(new Integer(rgbMode_val),1,true,2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public void setGenInt(String type,Object val,Object item) {
		int tmp=1;
		pItem pi=(pItem)item;

		if (type.compareTo(SET_S)==0) {
			// val must be an Integer for any type. It is passed on unchanged.
			tmp=((Integer)val).intValue();
		} else {
			tmp=((Integer)val).intValue();
		}
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
	}

	public Object getServiceDataObject() {
		synchronized(syncAllData) {
			try {
				// The wait is done in 1-second slices, so a missed notify only delays the wake-up.
				// Any exception, including an interrupt, ends the wait early.
				while ((pagesReady==false)&&(serviceStopped==false)) {
					syncAllData.wait(1000);
				}
			} catch (Exception e) {}
			// Null is returned only when the service stopped before the pages became ready. If it
			// stopped after, the data is still returned.
			if ((pagesReady==false)&&(serviceStopped==true)) {
				return null;
			}
		}
		// The copy is made outside the lock. Callers get a new map, so later changes to the map's
		// keys do not reach them.
		HashMap x=new HashMap();
		x.putAll(parameters);
		return x;
	}

	protected int getVal(pItem pi) {
		// Integer.MAX_VALUE marks a failed read. Every caller must test for it before using the
		// result.
		int tmp = Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return tmp;
	}

	public Object getAutoSwitch(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp=parame_inFailDelay.getParameterValue(x);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setAutoSwitch(String type,Object val,Object item) {
		parame_inFailDelay.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getHue(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			// Hue is a 9-bit two's-complement field, so bit 8 is the sign. Bits 9 and up are
			// filled, then 180 is added to make the index zero-based. For example, raw 0x1FF
			// becomes -1, which becomes 179.
			if ((x&0x100)!=0)
				x |= 0xfffffe00;//convert to negative value
			int tmp=param_Hue.getParameterValue(x+180);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setHue(String type,Object val,Object item) {
		param_Hue.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getNR(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp=param_NR.getParameterValue(x);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setNR(String type, Object val,Object item) {
		param_NR.setParameterValue(type,((Integer)val).intValue());
	}

	public void updateHTiming_SD_I() {
		MTParameter param=(MTParameter)parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name=LEX.GenericTitles[53];
			slInfo.unit=LEX.GenericUnits[2];
			slInfo.min=0.0;
			slInfo.step=1/27.0;
			slInfo.fstep=170;
			slInfo.nominal=0;
		} else {
			slInfo=(MTSliderInfo)param.getValue();
		}
		// Java's % keeps the sign, so the initial inFormat_val of -1 takes the odd branch. For
		// example, 1715/27.0 is about 63.52, which becomes the slider max.
		if (inFormat_val%2==0) {
			horizontalTimingMax_SD = 1715;
		} else {
			horizontalTimingMax_SD = 1727;
		}
		slInfo.max=horizontalTimingMax_SD/27.0;
		param_HTiming_SD.setMax(horizontalTimingMax_SD);
		addSST("vHTiming_SD_INFO", new MTParameter(slInfo,21,true,2));
	}

	public void updateHTiming_HD_I() {
		MTParameter param=(MTParameter)parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name=LEX.GenericTitles[53];
			slInfo.unit=LEX.GenericUnits[2];
			slInfo.min=0.0;
			slInfo.fstep=200;
			slInfo.nominal=0;
		} else {
			slInfo=(MTSliderInfo)param.getValue();
		}
		// As in the SD case, -1 takes the odd branch. Only hdOut_val changes the max, not the
		// step. For example, 2199/74.1758 is about 29.65.
		if  (inFormat_val%2==0) {
			if (hdOut_val == 0){
				horizontalTimingMax_HD = 2199;
				slInfo.step=1/74.175824175824183;
			} else {
				horizontalTimingMax_HD = 1649;
				slInfo.step=1/74.175824175824183;
			}
			slInfo.max=horizontalTimingMax_HD/74.17582417582419;
		} else {
			if (hdOut_val == 0){
				horizontalTimingMax_HD = 2639;
				slInfo.step=1/74.25;
			} else {
				horizontalTimingMax_HD = 1979;
				slInfo.step=1/74.25;
			}
			slInfo.max=horizontalTimingMax_HD/74.25;
		}
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo,21,true,2));
	}

	public Object getVTiming(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			// V timing is a 4-bit signed field (bit 3 is the sign) with a bias of 8. For example,
			// raw 0xF becomes -1, which becomes 7.
			if ((x&0x08)!=0)
				x |= 0xfffffff0;//convert to negative value
			int tmp;
			if (it.key.equals("vVTiming_SD"))
				tmp=param_VTiming_SD.getParameterValue(x+8);
			else
				tmp=param_VTiming_HD.getParameterValue(x+8);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setVTiming(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.key.equals("vVTiming_SD"))
			param_VTiming_SD.setParameterValue(type,((Integer)val).intValue());
		else
			param_VTiming_HD.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getHTiming(Object item) {
		MTParameter ret=null;
		// This returns null until the pages are ready.
		if (pagesReady) {
			pItem it=(pItem)item;
			int x=getVal(it);
			if (x != Integer.MAX_VALUE) {
				int tmp;
				if (it.key.equals("vHTiming_SD"))
					tmp=param_HTiming_SD.getParameterValue(x);
				else
					tmp=param_HTiming_HD.getParameterValue(x);
				if (tmp!=Integer.MAX_VALUE) {
					ret=new MTParameter(new Integer(tmp),1,true,1);
				}
			}
		}
		return ret;
	}

	public Object getDetEnh(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			if (it.page==4)
				x=param_DetEnh.getParameterValue(x);
			else if (it.lsb==48)
				x=param_DetEnhH.getParameterValue(x);
			else if (it.lsb==52) {
				// This is a 4-bit signed field with a bias of 7. For example, raw 0xF becomes -1,
				// which becomes 6.
				if ((x&0x08)!=0) x |= 0xfffffff0;//convert to negative value
				x+=7;
				x=param_DetEnhV.getParameterValue(x);
			}

			if (x!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(x),1,true,1);
			}
		}
		return ret;
	}

	public void setDetEnh(String type,Object val,Object item) {
		pItem it=(pItem)item;
		if (it.page==4)
			param_DetEnh.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==48)
			param_DetEnhH.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==52)
			param_DetEnhV.setParameterValue(type,((Integer)val).intValue());
	}

	public  void setHTiming(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.key.equals("vHTiming_HD"))
			param_HTiming_HD.setParameterValue(type,((Integer)val).intValue());
		else
			param_HTiming_SD.setParameterValue(type,((Integer)val).intValue());
	}


	//////////////////////////////////////////////RGB processor stuff///////////////////////////////////////
	protected void changeParam(String key, boolean b,String n) {
		MTParameter x =ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),b,n);
		if (x!=null) {
			addSST(key, x);
		}
	}

	protected void changeRgbMode() {
		// Any value other than 0 or 1, including the initial -1, leaves every item unchanged.
		switch (rgbMode_val) {
			case 0:
				changeParam("vLuma_INFO",true,null);
				changeParam("vChroma_INFO",true,null);
				changeParam("vGGain_INFO",true,LEX.GenericTitles[117]);
				changeParam("vBGain_INFO",true,LEX.GenericTitles[118]);
				changeParam("vRGain_INFO",true,LEX.GenericTitles[119]);
				changeParam("vOffsetG_INFO",true,LEX.GenericTitles[164]);
				break;
			case 1:
				changeParam("vLuma_INFO",false,null);
				changeParam("vChroma_INFO",false,null);
				changeParam("vGGain_INFO",true,LEX.GenericTitles[114]);
				changeParam("vBGain_INFO",true,LEX.GenericTitles[115]);
				changeParam("vRGain_INFO",true,LEX.GenericTitles[116]);
				changeParam("vOffsetG_INFO",true,LEX.GenericTitles[120]);
				break;
		}
	}

	protected void checkProcampValues(byte[] data) {
		///////G
		int val=DataParser.getValueFromBitStream(data, 23, 11);
		// Each gain is an 11-bit two's-complement field with bit 10 as the sign, offset by 800.
		// For example, raw 0x7FF becomes -1, which becomes 799. The same applies to B and R below.
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramG=rgbSupport.getGGain(val+800);
		if (paramG!=null) {
			// G drives both luma and G gain.
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}
		///////B
		val=DataParser.getValueFromBitStream(data, 34, 11);
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramB=rgbSupport.getBGain(val+800);
		if (paramB!=null)
			addSST("vBGain", paramB);
		///////R
		val=DataParser.getValueFromBitStream(data, 45, 11);
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramR=rgbSupport.getRGain(val+800);
		if (paramR!=null)
			addSST("vRGain", paramR);
		///////All GBR
		if ((paramB!=null)||(paramR!=null))
			processSat();
		processAll();
	}

	protected void processSat() {
		MTParameter param=rgbSupport.getSatIinfo(parameters,"vChroma_INFO");
		if (param!=null)
			addSST("vChroma_INFO",param);
		addSST("vChroma", rgbSupport.getSat());
	}

	protected void processAll() {
		MTParameter param=rgbSupport.getAllInfo(parameters,"vAllGain_INFO");
		if (param!=null)
			addSST("vAllGain_INFO",param);
		addSST("vAllGain",rgbSupport.getAll());
	}

	////////////setters
	public void setG_Gain(String type, Object val) {
		rgbSupport.setGGain(type,val);
	}

	public void setB_Gain(String type, Object val) {
		rgbSupport.setBGain(type,val);
	}

	public void setR_Gain(String type, Object val) {
		rgbSupport.setRGain(type,val);
	}


	public void setChroma(String type, Object val) {
		rgbSupport.setSat(type,val);
	}

	public void setAll_Gain(String type, Object val) {
		rgbSupport.setAll(type,val);
	}


	public void setGBRValues(int g,int b,int r) {
		// This reverses the decoding in checkProcampValues. Subtract 800, then mask a negative
		// result to 11 bits. For example, 799 becomes -1, which becomes 0x7FF. 800 becomes 0.
		g-=800;
		if (g<0) g&= 0x7ff;//convert to unsigned
		b-=800;
		if (b<0) b&= 0x7ff;//convert to unsigned
		r-=800;
		if (r<0) r&= 0x7ff;//convert to unsigned
		doSet("VID_GAINS", 1, SET_S, minProcamp, maxProcamp, new int[]{g,b,r}, lsbProcamp, msbProcamp, webProcamp);
	}

	//Offsets
	public Object getOffset(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			// Offsets are 8-bit two's complement with an added bias of 100. For example, raw 0xFF
			// becomes -1, which becomes 99.
			if ((x&0x80)!=0)
				x |= 0xffffff00;//convert to negative value
			int tmp;
			if (it.lsb==56)
				tmp=param_G_Offset.getParameterValue(x+100);
			else if (it.lsb==64)
				tmp=param_B_Offset.getParameterValue(x+100);
			else
				tmp=param_R_Offset.getParameterValue(x+100);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setOffset(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.lsb==56)
			param_G_Offset.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==64)
			param_B_Offset.setParameterValue(type,((Integer)val).intValue());
		else
			param_R_Offset.setParameterValue(type,((Integer)val).intValue());
	}

	protected void setCardOffset(String key,int val,int lsb) {
		// This reverses getOffset. For example, 99 becomes -1, which becomes 0xFF. The result is
		// always in 0..255 and fills the 8 bits lsb..lsb+7.
		val-=100;
		if (val<0) val&= 0xff;//convert to unsigned
		doSet(key,SET_S,1,0,255,val,lsb,lsb+7,new int []{21});
	}

	protected void checkAudioProcamp(int pageID, byte[] data) {
		// pageID 8 maps to offset 0, which covers channels 0 and 1. Page 9 covers channels 2 and
		// 3. lock_val has 8 entries, so pageID must be 8..15.
		int offset = pageID - 8;
		int[] idx = new int[]{offset*2, (offset*2)+1};
		int val;

		//Mute
		val = DataParser.getValueFromBitStream(data, 24, 1);
		// Published only on change. The arrays start at 0, so an initial read of 0 publishes
		// nothing and dispatches no alarm.
		if (mute_val[idx[0]] != val) {
			mute_val[idx[0]] = val;
			// IntegerParams is indexed by a 1-bit value, so the index is always 0 or 1.
			addSST(AUDIO_MUTE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 27, 1);
		if (mute_val[idx[1]] != val) {
			mute_val[idx[1]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[1]], val);
		}
		//phase
		val = DataParser.getValueFromBitStream(data, 25, 1);
		if (phase_val[idx[0]] != val) {
			phase_val[idx[0]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		val = DataParser.getValueFromBitStream(data, 28, 1);
		if (phase_val[idx[1]] != val) {
			phase_val[idx[1]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		//delay
		val = DataParser.getValueFromBitStream(data, 30, 6);
		val = param_AP_DelayC[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 47, 6);
		val = param_AP_DelayC[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 36, 11);
		val = param_AP_DelayF[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 53, 11);
		val = param_AP_DelayF[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		//level
		val = DataParser.getValueFromBitStream(data, 64, 8);
		val = param_AP_LVL[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 72, 8);
		val = param_AP_LVL[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		//lock
		val = DataParser.getValueFromBitStream(data, 22, 1);
		// The differences are captured only when lock goes from off to on. They use the
		// parameters' stored values at that moment.
		if (lock_val[offset] != val) {
			lock_val[offset] = val;
			addSST(AUDIO_LOCK_KEYS[offset], ServiceConstants.IntegerParams[val]);
			if ( val == 1) {
				diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_fine[offset] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		// This must run last, after all the fields above are decoded.
		checkExtraProcData(pageID,data);
	}

	public void setMute_0(String type, Object val) {
		// Channel n uses page 8+n/2. Bit 24 is for even n and bit 27 for odd n, matching the mute
		// bits read in checkAudioProcamp.
		setMute(0, type, ((Integer) val).intValue(), 8, 24);
	}
	public void setMute_1(String type, Object val) {
		setMute(1, type, ((Integer) val).intValue(), 8, 27);
	}
	public void setMute_2(String type, Object val) {
		setMute(2, type, ((Integer) val).intValue(), 9, 24);
	}
	public void setMute_3(String type, Object val) {
		setMute(3, type, ((Integer) val).intValue(), 9, 27);
	}
	public void setMute_4(String type, Object val) {
		setMute(4, type, ((Integer) val).intValue(), 10, 24);
	}
	public void setMute_5(String type, Object val) {
		setMute(5, type, ((Integer) val).intValue(), 10, 27);
	}
	public void setMute_6(String type, Object val) {
		setMute(6, type, ((Integer) val).intValue(), 11, 24);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, ((Integer) val).intValue(), 11, 27);
	}

}
