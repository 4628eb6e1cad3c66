package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ImagingService_0139 extends MTGenImagingService_32
        implements FRS801i_125Interface, GenericControlParameterListener,RGBGenericProcampListener,MillisCountTimerClient {

    private static String SET_S = "SET";

    protected static int START_BIT_MIXER_SUM_LVL_ODD = 32,START_BIT_MIXER_SUM_LVL_EVEN = 65;

    static HashMap[] params = new HashMap[8];
    private HashMap parameters = new HashMap();

    private boolean pagesReady = false;

    private int inFormat_val = -1;

    private int selectedUser = 0, rcpSelectedUser = 0;

    private boolean saveNeeded = false;

    private int horizontalTimingMin_HD = -1;
    private int horizontalTimingMax_HD = -1;

    private int[] audDet_val = new int[16];

    private boolean saveDone=true,loadDone=true;

    private GenericControlParameterClass param_HTiming_HD;



    private OverallStatusSupportedAlarm logID_AudioAlarm;

    private int aud_option = 0, vid_option = 0, cardSystem = -1;

    private int audioOption_v = -1, vt_val = 100000, vmax = -1;

    private boolean vt_sent = false, ref_present = true;

    private int audInsert_val = -1;

    private boolean exitPreset;

    private String serialNumber;


    // Mixer sum level setters: two channels share each page, the even channel
    // at the odd-level start bit and the odd channel at the even-level start bit.
    public void setMixSum_HD_0(String type, Object val){
        setMixSum_HD(0, type, ((Integer) val).intValue(),16,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_1(String type, Object val){
        setMixSum_HD(1, type, ((Integer) val).intValue(),16,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_2(String type, Object val){
        setMixSum_HD(2, type, ((Integer) val).intValue(),17,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_3(String type, Object val){
        setMixSum_HD(3, type, ((Integer) val).intValue(),17,START_BIT_MIXER_SUM_LVL_EVEN );
    }

    public void setMixSum_HD_4(String type, Object val){
        setMixSum_HD(4, type, ((Integer) val).intValue(),18,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_5(String type, Object val){
        setMixSum_HD(5, type, ((Integer) val).intValue(),18,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_6(String type, Object val){
        setMixSum_HD(6, type, ((Integer) val).intValue(),19,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_7(String type, Object val){
        setMixSum_HD(7, type, ((Integer) val).intValue(),19,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_8(String type, Object val){
        setMixSum_HD(8, type, ((Integer) val).intValue(),20,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_9(String type, Object val){
        setMixSum_HD(9, type, ((Integer) val).intValue(),20,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_10(String type, Object val){
        setMixSum_HD(10, type, ((Integer) val).intValue(),21,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_11(String type, Object val){
        setMixSum_HD(11, type, ((Integer) val).intValue(),21,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_12(String type, Object val){
        setMixSum_HD(12, type, ((Integer) val).intValue(),22,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_13(String type, Object val){
        setMixSum_HD(13, type, ((Integer) val).intValue(),22,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_14(String type, Object val){
        setMixSum_HD(14, type, ((Integer) val).intValue(),23,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_15(String type, Object val){
        setMixSum_HD(15, type, ((Integer) val).intValue(),23,START_BIT_MIXER_SUM_LVL_EVEN);
    }

	private void checkUser(){
		int user = DataParser.getValueFromBitStream(pageBuf[6], 22, 3);
		// The user field is 3 bits at bit 22 of page 6. Only 1..4 are valid, and anything else is
		// rewritten as 1.
		if ((user==0)||(user>4)) {
			doSet( "dUserMode", SET_S, 6, 0, 7,1, 22, 24, new int[] { 21 });
		}
	}
	
    private Object getSelectUsr(Object object) {
        MTParameter ret = null;
        pItem pi = (pItem) object;
        try {
            int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // An invalid value is rewritten from the last valid selection, and null is returned
            // for this read.
            if (i == 0 || i > 4) {
                setSelectUsr(SET_S, new Integer(selectedUser),
                        params[6].get("dUserMode"));
            } else {
                // The card stores users 1-based. selectedUser is 0-based for the UI, and
                // rcpSelectedUser stays 1-based.
                selectedUser = i - 1;
                rcpSelectedUser = i;
                ret = new MTParameter(new Integer(selectedUser),1,true,2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private void setSelectUsr(String type, Object val, Object object) {
		int v=((Integer)val).intValue();
		// SET takes the 0-based UI value and writes val+1. INC and DEC step the 1-based value and
		// stay within 1..4.
		if(type.compareTo("SET")==0){
			doSet("dUserMode", SET_S, 6, 0, 7,v+1, 22, 24, new int[] { 21 });
		}else{
			if(type.equals("INC")&&(rcpSelectedUser<4)){
				rcpSelectedUser++;
				doSet("dUserMode", SET_S, 6, 0, 7,rcpSelectedUser, 22, 24, new int[] { 21 });
			}else{
				if(type.equals("DEC")&&(rcpSelectedUser>1)){
					rcpSelectedUser--;
					doSet("dUserMode", SET_S, 6, 0, 7,rcpSelectedUser, 22, 24, new int[] { 21 });
				}
			}
			
		}
    }
	private void saveConfig( String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            if(type.compareTo(SET_S)==0 || type.compareTo("INC")==0) {
				// Only one save is in flight at a time; saveDone is set back only in getRcpSave.
				if(saveDone){
					 saveDone=false;
					 doSet(item.key,"SET",6, 0, 1, 1, 25, 25,new int[]{21},false);
					 ServiceStateTable.put("uUC",new MTParameter(new Integer(1),1,true,2));
					 notifyProxyListeners();
					 // "uUC" is shown as 1 at once, and the task re-reads it from getParam after
					 // 1000 ms.
					 new RcpTask("uUC",1000);
				}
			}else if(type.compareTo("DEC")==0){
				
			}
        }catch(Exception e){
			
		}
	}
    private void autoSave() {
		if (saveNeeded) {
			doSet( "dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[] { 21,25 });
			saveNeeded = false;
		}
    }


    private void loadFactory( String type, Object val, Object object) {
		try{
        doSet( "dLoadFactory", "SET", 6, 0, 7, 7, 22, 24, new int[] { 21,26 });
		ServiceStateTable.put("dLoadFactory",new MTParameter(new Integer(1),1,true,2));
		notifyProxyListeners();
		new RcpTask("dLoadFactory",1000);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
private void loadConfig( String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            if(type.compareTo("SET")==0 || type.compareTo("INC")==0) {
				if(loadDone){
				 loadDone=false;
				 doSet(item.key,"SET", item.page, 0, 1, 1, 26, 26,new int[]{21},false);
				 ServiceStateTable.put("dLoadConfig",new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dLoadConfig",1000);
				}
			}else if(type.compareTo("DEC")==0){
				
			}
        }catch(Exception e){
			
		}
	}
    private Object getRcpLoad(Object item) {
		// Allows the next load request.
		loadDone=true;
		return new MTParameter(new Integer(0),1,true,2);
	}
	
	private Object getRcpSave(Object item) {
		 saveDone=true;
		return new MTParameter(new Integer(0),1,true,2);
	}
	
	private Object getRcpFactory(Object item) {
		return new MTParameter(new Integer(0),1,true,2);
	}

    protected void checkSpecialCases(byte[] data) {
        // When 0x40 of data[2] is clear, command 6 is requested; when 0x10 of data[1] is clear,
        // command 2 is requested.
        if((data[2] & 0x40)==0){
            reqQueue.send(getCommand(6));
        }
        if((data[1] & 0x10)==0){
            reqQueue.send(getCommand(2));
        }
        if (exitPreset) {
            log
                    .info("*** Patch TIMEOUT page 4 resolved. Page 1 (procamp will be accepted...");
            exitPreset = false;
        }
    }

    private Object getAudioOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            aud_option = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            checkAOption();

            ret = ServiceConstants.IntegerParams[aud_option];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getVideoOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            vid_option = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            ret = ServiceConstants.IntegerParams[vid_option];

            // Each of these video info parameters is changed with the flag vid_option == 1.
            changeParam("vLuma_INFO",(vid_option == 1), null);
            changeParam("vChroma_INFO",(vid_option == 1), null);
            changeParam("vGGain_INFO",(vid_option == 1), null);
            changeParam("vBGain_INFO",(vid_option == 1), null);
            changeParam("vRGain_INFO",(vid_option == 1), null);
            changeParam("vOffsetG_INFO",(vid_option == 1), null);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private void checkAOption() {

        int val = 0;

        if (aud_option == 1) {
            val = 1;
        } else {
            if (cardSystem > 0) {
                val = 1;
            }
        }

        // audioOption_v starts at -1, so the first call always publishes aControl. After that, it
        // publishes only on change. The value is 1 when aud_option is 1 or cardSystem is above 0.
        if (audioOption_v !=  val) {
            audioOption_v = val;
            addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
        }

    }


    protected void readSerial(byte[] data) {
        StringBuffer sb = new StringBuffer("076601-");
        String tmp;
        // The work order is a 24-bit little-endian value in data[4..6]; for example, bytes 0x39,
        // 0x30, 0x00 give 12345.
        int wo = (data[4] & 0xFF) | ((data[5] & 0xFF) << 8)
                | ((data[6] & 0xFF) << 16);

        // all three work order bytes set to 0xFF mean no serial number
        if (wo == 0xFFFFFF) {
            sb.append("Invalid Serial Number");
        } else {
            tmp = String.valueOf(wo);
            // The work order is zero-padded to five digits and the suffix to three; for example,
            // wo=42 and sr=7 give "076601-00042007".
            if (tmp.length() < 5) {
                char[] pad = new char[5 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(wo);
            int sr = data[3];
            // data[3] is a signed byte, so negative values are shifted up by 256; for example, -1
            // becomes 255.
            if (sr < 0) {
                sr = 255 + sr + 1;
            }
            tmp = String.valueOf(sr);
            if (tmp.length() < 3) {
                char[] pad = new char[3 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(sr);
        }

        String sN = sb.toString();
        // The serial number is published only when it differs from the last one; the first call
        // always publishes because serialNumber starts null.
        if (serialNumber == null || !(serialNumber.equals(sN)))
            addSST("serialNumber", new MTParameter(sN, 1, true, 1));
        serialNumber = sN;

    }

    private void setKey(Object key, Object val,int option) {
        String v = (String) val;
        try {
        	int tmp = 0;
            int tmpVal;
        	String k;
            // assemble the 32-bit key from its hex byte pairs, least significant pair last in the string
            for(int i=0;i<4;i++){
                // The key must be at least 8 hex digits. i=0 reads characters 6-7 into the lowest
                // byte and i=3 reads characters 0-1 into the highest. A shorter string or a
                // non-hex character throws, the exception is caught here, and nothing is sent.
                k = new StringBuffer().append("0x").append(v.substring((6 -i*2), (6 -i*2)+2)).toString();
				tmpVal = Integer.decode(k).intValue();
                // A top byte of 0x80 or above makes tmp negative; for example, "8000000A" gives
                // 0x8000000A. The field range below spans the full int range so that value is
                // still accepted.
                tmp|=tmpVal<<i*8;
			}

            int opt=0;
            // Only options 21 and 22 map to a mode (1 and 2); any other option returns before
            // writing.
            if(option==21){
                opt=1;
            }else{
                if(option==22)
                    opt=2;
            }

            if (opt == 0)
                return;

            // This is one page-7 write of two fields: the mode in bits 21-22 and the 32-bit key in
            // bits 24-55, both with write bit 23.
            doSet(key.toString(), 7,SET_S, new int[] { 0, Integer.MIN_VALUE}, new int[] { 3, Integer.MAX_VALUE},
                new int[] { opt, tmp}, new int[] { 21, 24}, new int[] { 22, 55}, new int[][] { {23}, {23}});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAudioKey(Object key, Object val) {
    }

    private void cancelXcKey(Object key, Object val) {
    }


    private void updateHTiming_HD_I() {
        MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo = new MTSliderInfo();
            slInfo.name = LEX.GenericTitles[53];
            slInfo.unit = LEX.GenericUnits[2];
            slInfo.fstep = 200;
            slInfo.nominal = 0.0d;
        } else {
            slInfo = (MTSliderInfo) param.getValue();
        }

        int fd = DataParser.getValueFromBitStream(pageBuf[4], 46, 2);

		// An unknown format, including the initial -1, keeps the previous max and step.
		switch (inFormat_val) {
            case 0:
                horizontalTimingMax_HD = 1715;
                slInfo.step = 0.037037037037037035;
                break;
            case 1:
                horizontalTimingMax_HD = 1726;
                slInfo.step = 0.037037037037037035;
                break;
            case 2:
                horizontalTimingMax_HD = 2199;
                slInfo.step = 0.01348148148148148;
                break;
            case 3:
                horizontalTimingMax_HD = 2639;
                slInfo.step = 0.013468013468013467;
                break;
            case 4:
                horizontalTimingMax_HD = 1649;
                slInfo.step = 0.01348148148148148;
                break;
            case 5:
                horizontalTimingMax_HD = 1979;
                slInfo.step = 0.013468013468013467;
                break;
        }

        // The minimum is raised to 1216 only when there is no reference, fd is 0 and the 11-bit
        // field at bit 22 of page 4 is 0.
        if(ref_present || fd != 0 || DataParser.getValueFromBitStream(pageBuf[4], 22, 11) != 0) {
            horizontalTimingMin_HD = 0;
        } else {
            horizontalTimingMin_HD = 1216;
        }

        // Slider bounds are the raw counts times step; for format 0, the max is 1715 × 0.037037 ≈
        // 63.52.
        slInfo.min = (double) horizontalTimingMin_HD * slInfo.step;


        // The control parameter takes the raw count, while the slider info takes the scaled value.
        param_HTiming_HD.setMax(horizontalTimingMax_HD);

        slInfo.max = (double) horizontalTimingMax_HD * slInfo.step;

        addSST("vHTiming_HD_INFO", new MTParameter(slInfo,21,true,2));
    }

	private Object getVTimingI(){
		MTParameter ret =(MTParameter)parameters.get("vVTiming_HD_INFO");
		MTSliderInfo sliderInfo = (MTSliderInfo)ret.getValue();
		
		 // An unknown format keeps the previous vmax. The parameters map must already hold
		 // "vVTiming_HD_INFO".
		 switch (inFormat_val) {
            case 0:
                vmax = 524;
                break;
            case 1:
                vmax = 624;
                break;
            case 2:
            case 3:
                vmax = 1124;
                break;
            case 4:
            case 5:
                vmax = 749;
                break;
        }

		sliderInfo.max=vmax;
		return ret;
	}
	
    private Object getVTiming(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int itmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // 100000 marks "not read yet", so the first readback seeds vt_val.
            if (vt_val == 100000) {
                vt_val = itmp;
            }
            // After a set, readbacks that differ from vt_val are stale and ignored. The matching
            // readback ends the pending state, and after that, changes made on the card are
            // adopted.
            if (vt_sent && vt_val == itmp) {
                vt_sent = false;
            }

            if (!vt_sent && vt_val != itmp) {
                vt_val = itmp;
            }

            ret = new MTParameter(new Integer(itmp),1,true,2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private void setVTiming(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo(SET_S)==0) {
            vt_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
            // A single INC or DEC never moves more than 35 lines.
            if(tmp > 35){
                tmp = 35;
            }
            if (type.equalsIgnoreCase("inc")) {
                // The result is clamped to 0..vmax. vmax comes from getVTimingI and stays -1 until
                // a known format has been seen.
                if (vt_val + (int)tmp > vmax) {
                    vt_val = vmax;
                } else {
                    vt_val +=  (int)tmp;
                }
            } else {
                if (vt_val - (int)tmp < 0) {
                    vt_val = 0;
                } else {
                    vt_val -= (int)tmp;
                }
            }
        }
        // Marks the value as pending so getVTiming does not overwrite vt_val with an older
        // readback before the card confirms it.
        vt_sent = true;
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, vt_val, pi.lsb, pi.msb, pi.wb);
    }

    private Object getAudioInsert(Object item) {
        int tmp = 0;
        // For formats 0 and 1, two bits give three choices: bit 52 clear is 0, bit 52 set with bit
        // 53 clear is 1, and both set is 2. Other formats use bit 52 alone. updateAudioInsert
        // builds a choice list of the same size.
        if (inFormat_val <= 1) {
            int onOff = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
            int _20_24 = DataParser.getValueFromBitStream(pageBuf[4], 53, 1);
            if (onOff == 0) {
                tmp = 0;
            } else if (_20_24 == 0) {
                tmp = 1;
            } else {
                tmp = 2;
            }
        } else {
            tmp = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
        }
        audInsert_val = tmp;
        return ServiceConstants.IntegerParams[tmp];
    }

    private void setAudioInsert(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (inFormat_val <= 1) {
        	int toSet = 0;
            tmp = DensiteByteParser.getNewIntVal(type, tmp,
                    audInsert_val, 0, 2);
            // Integer.MAX_VALUE from getNewIntVal means nothing to write.
            if (tmp == Integer.MAX_VALUE)
                return;
            // Choice 2 is written as 3 so that bits 52 and 53 are both set. Writing 1 or 0 clears
            // bit 53.
            if (tmp == 2) {
                toSet=3;
            }else{
            	toSet=tmp;
            }
            doSet(((pItem)item).key, SET_S, 4, 0, 3, toSet, 52, 53, ((pItem)item).wb);
            
        } else {
            // The current value is read straight from the page buffer because audInsert_val may
            // hold a three-way value.
            tmp = DensiteByteParser.getNewIntVal(type, tmp,
                    DataParser.getValueFromBitStream(pageBuf[4], 52, 1), 0, 1);
            if (tmp == Integer.MAX_VALUE)
                return;
           doSet(((pItem)item).key, SET_S, 4, 0, 1, tmp, 52, 52, ((pItem)item).wb);
        }

    }

    private void updateAudioInsert(int inFormat) {
        MTParameter p = (MTParameter) parameters
                .get("vAUDInsert_HD_INFO");

        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        if (inFormat > 1) {
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        } else {
            chInfo.choices = new MTChoice[3];
            chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[0], null, true);
            chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[1], null, true);
            chInfo.choices[2] = new MTChoice(EMBED_TYPE_OPTIONS[2], null, true);
        }
        addSST("vAUDInsert_HD_INFO", p);
    }


    private Object getAudioAlarm(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            dispatchAlarm(logID_AudioAlarm, tmp);

            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getGenInt_ChDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // The channel index is lsb - 64, so lsb must be 64..79 to fit audDet_val's 16 entries.
            int ch = pi.lsb - 64;
            audDet_val[ch] = tmp;

            ret = ServiceConstants.IntegerParams[tmp];
            // The silence check runs only once pagesReady is true.
            if(pagesReady) {
                checkSilence(ch);
            }

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * A one-shot task that owns its own Timer. It refreshes one key in the state table after the
     * delay, holding the service's lock.
     */
    public class RcpTask extends TimerTask {
        Timer timer;
        String key;

        RcpTask(String _key,int _delay) {
            key=_key;
            timer = new Timer();
            timer.schedule(this, _delay);
        }

        public void run() {
            try {
                synchronized (ImagingService_0139.this) {
                    ServiceStateTable.put(key, getParam(key));
                    notifyProxyListeners();
                    // The Timer is cancelled after the single run so its thread ends, including
                    // when getParam throws.
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception ex) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }


}
