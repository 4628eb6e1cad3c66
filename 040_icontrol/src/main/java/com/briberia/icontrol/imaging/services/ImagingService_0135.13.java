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

/**
 * This service reads card fields by page and bit range through doGet, writes them through doSet,
 * and publishes the results with addSST under string keys.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface,
                                                                    AR_ConverterListener ,
                                                                    MillisCountTimerClient,
                                                                    GenericControlParameterListener,
                                                                    RGBGenericProcampListener {
	protected static String SET_S = "SET";
	/**
	 * These three entries are indexed in G, B, R order and cover the 11-bit gain fields read in
	 * checkProcampValues; 2047 is the largest 11-bit value.
	 */
	protected static final int[] minProcamp = {Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
	protected static final int[] maxProcamp = {2047,2047,2047};

	protected static final int[] lsbProcamp = {23,34,45};
	protected static final int[] msbProcamp = {33,44,55};
	protected static final int[][] webProcamp = {{21},{21},{21}};

	protected Object syncAllData = new Object();

	protected HashMap parameters = new HashMap();
	protected boolean pagesReady = false;
	protected boolean serviceStopped = false;
	protected int inFormat_val = -1;
	protected int hdOut_val = -1;
	protected int horizontalTimingMax_SD = -1;
	protected int horizontalTimingMax_HD = -1;
	protected int [] lock_val = new int[8];
	protected int [] diff_val = new int[8];
	protected int [] diff_coarse = new int[8];
	protected int [] diff_fine = new int[8];
	protected int [] mute_val = new int[16];
	protected int [] phase_val = new int[16];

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

	private OverallStatusSupportedAlarm logID_ref;
	private OverallStatusSupportedAlarm logID_AudProcMute[] = new OverallStatusSupportedAlarm[16];

	public Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The value is clamped to pi.min..pi.max because it indexes
			// ServiceConstants.IntegerParams. A read failure returns null.
			if (tmp>pi.max) {tmp = pi.max;}
			if (tmp<pi.min) {tmp = pi.min;}
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			log.error("getGenInt "+pi.key, ex);
		}
		return ret;
	}

	public Object getRefFormat(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Any format above 6 is folded to 7. The alarm gets 0 for formats 1..6 and 1 for 0 or
			// 7.
			if (tmp > 6) {
				tmp = 7;
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);

			dispatchAlarm(logID_ref,  tmp!=0&&tmp!=7 ? 0:1);
		} catch (ParameterException ex) {
			log.error("getRefFormat", ex);
		}
		return ret;
	}

	public void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo(SET_S)==0) {
			tmp = ((Integer)val).intValue();
		} else {
			tmp = ( ((Integer)val).intValue() );
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp , pi.lsb, pi.msb, pi.wb);
	}

	public Object getServiceDataObject() {
		synchronized (syncAllData) {
			try {
				// This waits until pages are ready or the service stops, re-checking every second
				// even without a notify.
				while (!pagesReady && !serviceStopped) {
					syncAllData.wait(1000);
				}
			} catch (Exception e) {
			}
			// Returns null only when the service stopped before pages became ready.
			if (!pagesReady && serviceStopped)
				return null;
		}
		// Callers get a new map holding the current entries, so later addSST calls do not change
		// it.
		HashMap x = new HashMap();
		x.putAll(parameters);
		return x;
	}

	protected int getVal(pItem pi) {
		// Integer.MAX_VALUE marks a failed read, and every caller tests for it before mapping.
		int tmp =Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
		} catch (ParameterException ex) {
			log.error("getVal "+pi.key, ex);
		}
		return tmp;
	}

	public Object getAutoSwitch(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			// Returns null when the read failed or the mapping yields Integer.MAX_VALUE.
			int tmp = parame_inFailDelay.getParameterValue(x);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setAutoSwitch(String type, Object val, Object item){
		parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getHue(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			// Hue is a 9-bit signed field sign-extended from bit 8, then shifted by 180. Raw 0x1B4
			// (436) becomes -76 and then 104.
			if ((x&0x100)!=0)
				x = x|0xFFFFFE00;
			int tmp = param_Hue.getParameterValue(x+180);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setHue(String type, Object val, Object item) {
		param_Hue.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getNR(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp = param_NR.getParameterValue(x);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setNR(String type, Object val, Object item) {
		param_NR.setParameterValue(type, ((Integer)val).intValue());
	}

	public void updateHTiming_SD_I() {
		MTParameter param = (MTParameter) parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0D;
			slInfo.step = 0.037037037037037035D;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0D;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();

		// The SD limit depends only on the parity of inFormat_val. The slider max is in units of
		// 1/27 of a count: 1715/27 ≈ 63.52 and 1727/27 ≈ 63.96.
		if (inFormat_val % 2 == 0)
			horizontalTimingMax_SD = 1715;
		else
			horizontalTimingMax_SD = 1727;

		slInfo.max = horizontalTimingMax_SD / 27.0D;
		((GenericControlParameterClass) param_HTiming_SD).setMax(horizontalTimingMax_SD);
		addSST("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));
	}

	public void updateHTiming_HD_I() {
		// When the info was already published, its other slider fields are kept and only max and
		// step are recomputed.
		MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0D;
			slInfo.fstep = 200;
			slInfo.nominal = 0.0D;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();

		// An even format divides by 74.1758 and an odd one by 74.25. For example, 2199/74.1758 ≈
		// 29.65 and 2639/74.25 ≈ 35.54. Each step is the reciprocal of that divisor.
		if (inFormat_val % 2 == 0) {
			if (hdOut_val == 0) {
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148D;
			} else {
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148D;
			}
			slInfo.max = horizontalTimingMax_HD / 74.17582417582419D;
		} else {
			if (hdOut_val == 0) {
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467D;
			} else {
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467D;
			}
			slInfo.max = horizontalTimingMax_HD / 74.25D;
		}
		((GenericControlParameterClass) param_HTiming_HD).setMax(horizontalTimingMax_HD);
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
	}

	public Object getVTiming(Object item) {
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			// This is a 4-bit signed field sign-extended from bit 3 and shifted by 8, so -8..7
			// maps to 0..15. Raw 0xF becomes -1 and then 7.
			if ((x&8)!=0)
				x = x|0xFFFFFFF0;
			if (it.key.equals("vVTiming_SD"))
				tmp = param_VTiming_SD.getParameterValue(x+8);
			else
				tmp = param_VTiming_HD.getParameterValue(x+8);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setVTiming(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.key.equals("vVTiming_SD"))
			param_VTiming_SD.setParameterValue(type, ((Integer)val).intValue());
		else
			param_VTiming_HD.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getHTiming(Object item) {
		// Returns null until pages are ready, whatever the register holds.
		if (!pagesReady)
			return null;
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);

		if (x != Integer.MAX_VALUE) {
			if (it.key.equals("vHTiming_SD"))
				tmp = param_HTiming_SD.getParameterValue(x);
			else
				tmp = param_HTiming_HD.getParameterValue(x);

			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public Object getDetEnh(Object item) {
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			if (it.page == 4)
				x = param_DetEnh.getParameterValue(x);
			else {
				// On pages other than 4, an lsb other than 48 or 52 returns the raw value without
				// any mapping.
				if (it.lsb == 48)
					x = param_DetEnhH.getParameterValue(x);
				else if (it.lsb == 52) {
					// The 4-bit signed vertical field is shifted by 7. Raw 0xC becomes -4 and then
					// 3.
					if ((x&8)!=0)
						x = x|0xFFFFFFF0;
					x = x+7;
					x = param_DetEnhV.getParameterValue(x);
				}
			}
			if (x != Integer.MAX_VALUE)
				return new MTParameter (new Integer(x),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setDetEnh(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.page == 4)
			param_DetEnh.setParameterValue(type, ((Integer)val).intValue());
		else {
			if (it.lsb == 48)
				param_DetEnhH.setParameterValue(type, ((Integer)val).intValue());
			else if (it.lsb == 52)
				param_DetEnhV.setParameterValue(type, ((Integer)val).intValue());
		}
	}

	public void setHTiming(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.key.equals("vHTiming_HD"))
			param_HTiming_HD.setParameterValue(type, ((Integer)val).intValue());
		else
			param_HTiming_SD.setParameterValue(type, ((Integer)val).intValue());
	}

	protected void changeParam(String key, boolean b, String n) {
		// Publishes only when changeParamInfo returns a parameter.
		MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
		if (x!=null) {
			addSST(key, x);
		}
	}

	protected void checkProcampValues(byte[] data) {
		int val;

		val = DataParser.getValueFromBitStream(data,23,11);
		// Gains are 11-bit two's complement fields at bits 23, 34 and 45, sign-extended from bit
		// 10 and biased by 800. Raw 0x7FF becomes -1 and then 799; raw 200 becomes 1000.
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramG = rgbSupport.getGGain(val + 800);
		if (paramG != null) {
			// The G gain is also published as vLuma.
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}

		val = DataParser.getValueFromBitStream(data,34,11);
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramB = ((RGBGenericProcampClass) rgbSupport).getBGain(val + 800);
		if (paramB != null) {
			addSST("vBGain", paramB);
		}

		val = DataParser.getValueFromBitStream(data,45,11);
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramR = ((RGBGenericProcampClass) rgbSupport).getRGain(val + 800);
		if (paramR != null) {
			addSST("vRGain", paramR);
		}

		// Saturation is recomputed only when B or R produced a value, while the overall gain is
		// always recomputed.
		if ((paramB != null) || (paramR != null)) {
			processSat();
		}
		processAll();
	}

	protected void processSat() {
		MTParameter param = rgbSupport.getSatIinfo(parameters,"vChroma_INFO");
		if (param != null) {
			addSST("vChroma_INFO", param);
		}
		addSST("vChroma", rgbSupport.getSat());
	}

	protected void processAll() {
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param != null) {
			addSST("vAllGain_INFO", param);
		}
		addSST("vAllGain", rgbSupport.getAll());
	}

	public void setG_Gain(String type, Object val) {
		((RGBGenericProcampClass) rgbSupport).setGGain(type, val);
	}

	public void setB_Gain(String type, Object val) {
		((RGBGenericProcampClass) rgbSupport).setBGain(type, val);
	}

	public void setR_Gain(String type, Object val) {
		((RGBGenericProcampClass) rgbSupport).setRGain(type, val);
	}

	public void setChroma(String type, Object val) {
		((RGBGenericProcampClass) rgbSupport).setSat(type, val);
	}

	public void setAll_Gain(String type, Object val) {
		((RGBGenericProcampClass) rgbSupport).setAll(type, val);
	}

	public void setGBRValues(int g, int b, int r) {
		// This is the inverse of checkProcampValues. A value below the 800 bias wraps into 11-bit
		// two's complement, so 799 gives -1 and is written as 0x7FF.
		g = g - 800;
		if (g < 0)
			g = (g & 0x7FF);
		b = b - 800;
		if (b < 0)
			b = (b & 0x7FF);
		r = r - 800;
		if (r < 0)
			r = (r & 0x7FF);
		// The value order g, b, r must match lsbProcamp and msbProcamp, which hold the bit ranges
		// 23..33, 34..44 and 45..55.
		doSet("VID_GAINS",1, SET_S, minProcamp, maxProcamp, new int[]{g,b,r}, lsbProcamp,  msbProcamp, webProcamp);
	}

	public Object getOffset(Object item) {
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			// The offset is an 8-bit signed field shifted by 100. Raw 0xF6 becomes -10 and then
			// 90. An lsb of 56 selects G, 64 selects B, and any other value selects R.
			if ((x&0x80)!=0)
				x = x|0xFFFFFF00;
			if (it.lsb == 56) {
				tmp = param_G_Offset.getParameterValue(x+100);
			} else if (it.lsb == 64) {
				tmp = param_B_Offset.getParameterValue(x+100);
			} else {
				tmp = param_R_Offset.getParameterValue(x+100);
			}
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter(new Integer(tmp),
                                       1,
                                       true,
                                       1);
		}
		return null;
	}

	public void setOffset(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.lsb == 56)
			param_G_Offset.setParameterValue(type, ((Integer)val).intValue());
		else if (it.lsb == 64)
			param_B_Offset.setParameterValue(type, ((Integer)val).intValue());
		else
			param_R_Offset.setParameterValue(type, ((Integer)val).intValue());
	}

	protected void setCardOffset(String key, int val, int lsb) {
		// This is the inverse of getOffset: 90 becomes -10, which is written as 0xF6 into bits
		// lsb..lsb+7.
		val = val - 100;
		if (val<0)
			val = val & 0xFF;
		doSet(key, SET_S, 1, 0, 255, val, lsb, lsb+7, new int[]{21});
	}

	protected void checkAudioProcamp(int pageID, byte[] data) {
		int[] idx;
		// Pages 8..15 map to pairs 0..7, and each pair covers channels 2*offset and 2*offset+1.
		// Page 10 covers channels 4 and 5.
		int offset = pageID - 8;
		idx = new int[] {offset*2, offset*2+1};
		int val = DataParser.getValueFromBitStream(data, 24, 1);
		// Mute and phase are published, and mute alarms raised, only on change. The arrays start
		// at 0, so a first reading of 0 is neither published nor alarmed.
		if (mute_val[idx[0]] != val) {
			mute_val[idx[0]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 27, 1);
		if (mute_val[idx[1]] != val) {
			mute_val[idx[1]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[1]], val);
		}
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
		val = DataParser.getValueFromBitStream(data, 30, 6);
		val = param_AP_DelayC[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 47, 6);
		val = param_AP_DelayC[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 36, 11);
		val = param_AP_DelayF[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 53, 11);
		val = param_AP_DelayF[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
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
		val = DataParser.getValueFromBitStream(data, 22, 1);
		// Only a change of the lock bit is published. On a change to 1, the A-minus-B differences
		// of level and both delays are captured from the current parameter values.
		if (lock_val[offset] != val) {
			lock_val[offset] = val;
			addSST(AUDIO_LOCK_KEYS[offset], ServiceConstants.IntegerParams[val]);
			if (val == 1) {
				diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_fine[offset] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		// This runs after all pair fields are published.
		checkExtraProcData(pageID, data);
	}

	/**
	 * Channel n lives on page 8 + n/2, at bit 24 for even n and bit 27 for odd n. These are the
	 * same bits checkAudioProcamp reads for mute.
	 */
	public void setMute_0(String type, Object val) {
		setMute(0, type, ((Integer)val).intValue(), 8, 24);
	}

	public void setMute_1(String type, Object val) {
		setMute(1, type, ((Integer)val).intValue(), 8, 27);
	}

	public void setMute_2(String type, Object val) {
		setMute(2, type, ((Integer)val).intValue(), 9, 24);
	}

	public void setMute_3(String type, Object val) {
		setMute(3, type, ((Integer)val).intValue(), 9, 27);
	}

	public void setMute_4(String type, Object val) {
		setMute(4, type, ((Integer)val).intValue(), 10, 24);
	}

	public void setMute_5(String type, Object val) {
		setMute(5, type, ((Integer)val).intValue(), 10, 27);
	}

	public void setMute_6(String type, Object val) {
		setMute(6, type, ((Integer)val).intValue(), 11, 24);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, ((Integer)val).intValue(), 11, 27);
	}

	public void setMute_8(String type, Object val) {
		setMute(8, type, ((Integer)val).intValue(), 12, 24);
	}

	public void setMute_9(String type, Object val) {
		setMute(9, type, ((Integer)val).intValue(), 12, 27);
	}

	public void setMute_10(String type, Object val) {
		setMute(10, type, ((Integer)val).intValue(), 13, 24);
	}

	public void setMute_11(String type, Object val) {
		setMute(11, type, ((Integer)val).intValue(), 13, 27);
	}

	public void setMute_12(String type, Object val) {
		setMute(12, type, ((Integer)val).intValue(), 14, 24);
	}

	public void setMute_13(String type, Object val) {
		setMute(13, type, ((Integer)val).intValue(), 14, 27);
	}

	public void setMute_14(String type, Object val) {
		setMute(14, type, ((Integer)val).intValue(), 15, 24);
	}

	public void setMute_15(String type, Object val) {
		setMute(15, type, ((Integer)val).intValue(), 15, 27);
	}
}
