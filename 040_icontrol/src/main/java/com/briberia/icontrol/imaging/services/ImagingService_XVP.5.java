package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ImagingService_XVP extends MTGenImagingService_32
	implements XVP801i_124Interface, AR_ConverterListener,
		MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener{
	
	/**
	 * Indexed by inFormat_val 0 to 5.
	 */
	private static final String[] INPUT_FORMATS = new String[]{
		LEX.GenericKeys[146],
		LEX.GenericKeys[147],
		LEX.GenericKeys[148],
		LEX.GenericKeys[149],
		LEX.GenericKeys[150],
		LEX.GenericKeys[151]
	};	
	
	
	protected static String SET_S = "SET";
	protected Object syncAllData = new Object();
	protected HashMap parameters = new HashMap();
	protected HashMap[] params = new HashMap[32];		
	protected boolean pagesReady = false;
	protected int inFormat_val = -1;
	
	protected double hd_ratio = -1;
	protected AR_Converter hdConverter;
	protected HashMap hd_mapArc = new HashMap();
	protected boolean hdOut_Modified = false;
	protected int hd_type = -1;
	protected int hd_vcrop_sent = -1;
	protected int hd_hcrop_sent = -1;
	protected int hd_vpos_sent = -1;
	protected int hd_hpos_sent = -1;
	protected int hd_hsize_sent = -1;
	protected boolean presetHD_val_Modified;
	protected boolean sending_state_HD = false;
	protected int inputFailed_val = 0;
	protected boolean inputFailedModified = false;

	protected AR_Converter sdConverter;
	protected HashMap sd_mapArc = new HashMap();
	
	protected boolean presetSD_val_Modified;
	protected boolean sending_state_SD = false;
	protected int refMis_val = -1;
	protected int inErr_val = -1;
	protected int in1CD_val = -1;
	protected int in2CD_val = -1;
	protected int inSel_val = -1;
	
	protected boolean rgbMode_Modified = false;
	protected int tcLineInsert = -1;
	
	// Alarms for input error, input format and reference mismatch
	protected OverallStatusSupportedAlarm logID_InputError;
	private StatusLogAlarm logID_InputFormat;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	protected int inStatusVal = -1;
	protected boolean srcSelModified;
	protected int line21_blanking = -1;
	protected int ccInsert_HD = -1;


	protected void notifyP_Listeners() {
		// Lock order is ServiceStateTable, then parameters. The pending entries are merged into
		// the parameters cache before listeners are notified, and cleared only after. An empty
		// table sends no notification.
		synchronized (ServiceStateTable) {
			if (ServiceStateTable.size() != 0){
				synchronized (parameters) {
					parameters.putAll(ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
		}
	}
	
	protected void addSST(Object key, Object val) {
		// Null values are dropped, so callers can pass getParam results straight in.
		if(val != null) {
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, val);
			}
		}		
	}
	
	protected void showPage(int pageID, byte[] data, String token) {
		if(log.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			sb.append(token);
			sb.append(" page ");
			sb.append(pageID);
			for (int i = 0 ; i < data.length; i++) {
				sb.append(" ");
				// Masking with 0xFF prints a byte as at most 8 bits, e.g. (byte)-1 gives
				// "11111111" rather than 32 ones; leading zeros are dropped, so 5 gives "101".
				sb.append(Integer.toBinaryString(data[i] & 0xFF));
			}
			log.debug(sb.toString());
		}
	}

	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		Object obj = null;
		byte[] currentPage = new byte[10];
		
		// The page ID is a 5-bit field, 0 to 31, matching the 32 entries of params and the pageBuf
		// indexing.
		int pageID = DataParser.getValueFromBitStream(data, 16, 5);
		showPage(pageID, data, token);
		
        // Bit 59 of page 6 is forced to 1 before the page is cached and compared, so the stored
        // copy and change detection always see it set.
        if(pageID == 6) {
            DataParser.setValueToBitStream(data,0,59,1);
        }
		// Snapshot the cached page before it is overwritten below, so the per-item loop can
		// compare new bits against the previous page content.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
				
		synchronized (pageBuf) {
			System.arraycopy(data, 0,	pageBuf[pageID], 0, data.length);
		}
		
		if(pageID >= 8 && pageID <= 15) {
			checkAudioProcamp(pageID, data);
			notifyP_Listeners();
			return;
		}
		
		if(pageID >= 16 && pageID <= 23) {
			checkMixer_HD(pageID, data);
			notifyP_Listeners();
			return;			
		}
		
		// Pages 24 to 30 stop here, but page 31 also carries SD mixer data and then continues into
		// the page-31 handling below.
		if(pageID >= 24 && pageID <= 31) {
			checkMixer_SD(pageID, data);
			notifyP_Listeners();
			if(pageID < 31)
				return;			
		}
			
		if(pageID != 31) {
			Iterator it = params[pageID].values().iterator();
			while (it.hasNext()) {
				pItem item = (pItem) it.next();				
				
				int size = item.msb - item.lsb + 1;
				long l1 = DataParser.getValueFromBitStream(data, item.lsb, size);
				long l2 = DataParser.getValueFromBitStream(currentPage, item.lsb, size);
				
				// Until page 31 has been seen once, every item is republished whether or not its
				// bits changed, so listeners get a full initial state.
				if(l1 != l2 || !pagesReady) {
					obj = getParam(item.key);				
	
					if(obj != null){
						addSST(item.key, obj);
					}
				}
					
			}
		}
		
		// Page 31 ends the page sequence. Its first arrival marks all pages ready and runs the
		// full initialisation exactly once; later page 31 arrivals only run the mixer check above.
		if(pageID == 31) {			
			if(!pagesReady) {
				synchronized (syncAllData) {
					pagesReady = true;
				}
				
                checkUser();

        		// getInStatus runs first so inFormat_val and the preset choice lists reflect page
        		// 0 before the presets, converters and timings are published.
        		getInStatus();
        		checkFormatDependents();
        		checkCCInsert_SD();
        		
                addSST("vPreset_HD", getParam("vPreset_HD"));
        		addSST("vPreset_SD", getParam("vPreset_SD"));
                
        		initArcParameters_HD();
        		initArcParameters_SD();
        	
        		updateHTiming_SD_I();
        		updateHTiming_HD_I();
        		
        		addSST("vHTiming_SD", getParam("vHTiming_SD"));
        		addSST("vHTiming_HD", getParam("vHTiming_HD"));
        		
        		checkPresetsChange_HD();
        		checkPresetsChange_SD();    

        		checkProcampValues(pageBuf[1]);
        		changeRgbMode();
        		
        		checkCardSystem(true);
        		checkCardSystemStatus();
        		
        		checkSilence();
			}
		} 
		else if(pageID == 2 && pagesReady) {
			// A preset change rebuilds the converter from scratch instead of applying incremental
			// crop and mask checks.
			if(presetHD_val_Modified) {
				presetHD_val_Modified = false;
				initArcParameters_HD();
			} else {
				checkARC_HD();
				checkMask_HD();
				// The converter is not refreshed while an HD send is pending; timeout_HD clears
				// sending_state_HD.
				if(!sending_state_HD)
					hdConverter.getValues(hd_mapArc);	
			}
			checkPresetsChange_HD();
		} 
		else if(pageID == 3 && pagesReady) {
			if(presetSD_val_Modified) {
				presetSD_val_Modified = false;
				initArcParameters_SD();
			} else {
				checkARC_SD();
				checkMask_SD();
				if(!sending_state_SD)
					sdConverter.getValues(sd_mapArc);
			}
			checkPresetsChange_SD();
		}
		else if(pageID == 1 && pagesReady) {
			checkProcampValues(data);
			if(rgbMode_Modified) {
				rgbMode_Modified = false;
				changeRgbMode();
			}
		}
		else if(pageID == 4 && pagesReady) {
			checkCardSystem(false);
    		checkCardSystemStatus();
		}
		else if(pageID == 6 && pagesReady) {
			if(srcSelModified) {
				srcSelModified = false;
				if(getInStatus())
					checkFormatDependents();
			}
			
			if(hdOut_Modified) {
				hdOut_Modified = false;
				initArcParameters_HD();
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getParam("vHTiming_HD"));
			}
			
			checkCCInsert_SD();
			checkAudioAlarm();
		}
		else if(pageID == 7) {
			readSerial(data);
		}
				
		// inputFailedModified forces one re-evaluation of the input status on whatever page
		// arrives next. The flag is cleared afterwards, so this happens only once per change.
		if(pagesReady && (pageID == 0 || inputFailedModified)) {
			if(getInStatus()) {
        		checkFormatDependents();
        		
                addSST("vPreset_HD", getParam("vPreset_HD"));
        		addSST("vPreset_SD", getParam("vPreset_SD"));
        		
        		initArcParameters_HD();
        		initArcParameters_SD();
        		updateHTiming_SD_I();
        		updateHTiming_HD_I();
        		addSST("vHTiming_SD", getParam("vHTiming_SD"));
        		addSST("vHTiming_HD", getParam("vHTiming_HD"));
        		checkPresetsChange_HD();
        		checkPresetsChange_SD();
			}
			if(inputFailedModified) {
				inputFailedModified = false;
			}
		}
		if(pagesReady && pageID == 0) {
    		checkSilence();
		}
			
		notifyP_Listeners();			
	}
	
	protected void checkCCInsert_SD() {
		int v = DataParser.getValueFromBitStream(pageBuf[6], 38, 1);
		// Acts only when bit 38 of page 6 changes.
		if(line21_blanking != v) {
			line21_blanking = v;
			changeParam("vCCInsert_SD_INFO", (line21_blanking == 1), null);				
		}
	}
	
	protected void updateHDOutputFormats(int inF) {
		MTParameter p = (MTParameter)parameters.get("vHDOutFormat_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		// Even formats take one label pair and odd formats the other.
		if(inF % 2 == 0) {
			info.choices[0].label = LEX.GenericKeys[148];
			info.choices[1].label = LEX.GenericKeys[150];			
		} else {
			info.choices[0].label = LEX.GenericKeys[149]; 
			info.choices[1].label = LEX.GenericKeys[151];
		}
		addSST("vHDOutFormat_INFO", p);		
	}

	protected boolean getInStatus() {
		boolean changed = false;
		boolean updateIS = false;
		// The 3-bit format field can read 0 to 7; only 0 to 5 are accepted, and 6 and 7 leave the
		// format unchanged.
		int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
		if(inFormat <= 5 && inFormat_val != inFormat) {
			changed = true;
			// Preset lists and SD/HD options are rebuilt only when the format crosses between the
			// 0-1 group and the 2-5 group, or on the first reading.
			if((inFormat <= 1 && inFormat_val > 1) || 
				(inFormat > 1 && inFormat_val <= 1) || inFormat_val == -1){
				updatePreset(inFormat);
				updateSD_HD(inFormat);
				if(inFormat > 1) {
					//vCCInsert_HD = 1
					if(ccInsert_HD != 1) {
						addSST("vCCInsert_HD", ServiceConstants.IntegerParams[1]);
					}
				} else {
					addSST("vCCInsert_HD", ServiceConstants.IntegerParams[ccInsert_HD]);							
				}
				changeParam("vHue_INFO", (inFormat <= 1), null);
			}
			
			// Choice labels, TC line range and line 21/23 blanking depend only on the format's
			// parity.
			if(inFormat_val == -1 || inFormat % 2 != (inFormat_val % 2)) {
				updateHDOutputFormats(inFormat);
				//vTcDetect_INFO
				addSST("vTcDetect_INFO", getTCDetect_INFO());
				
				// dTCLine_INFO
				MTParameter x = getLineInfo(inFormat);
				if(x != null) {
					addSST("dTCLine_INFO", x);							
					Object obj = getTcLine(params[5].get("dTCLine"));
					if(obj != null) {
						addSST("dTCLine", obj);
					}
				}
				addSST("vLine21Blank_INFO", getLine21_23(inFormat));
			}
			inFormat_val = inFormat;
			updateHDOutAlarm();
			
			addSST("inFormat", new MTParameter(new Integer(inFormat_val), 1, true, 1));
			
			if(inFormat_val >= 0 && inFormat_val < INPUT_FORMATS.length) {
				dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
			}
			updateIS = true;
		}
		
		// Status codes: 0 to 5 are the input format, 6 is input failed, 7 and 8 are input errors,
		// and 9 is reference mismatch. The value stays -1 when nothing changed, and then nothing
		// is published.
		int val = -1;		
		if(inputFailed_val == 1) {
			val = 6;			
		} else {
			int refMis = DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
			dispatchAlarm(logID_RefMismatch, refMis);
			
			int inErr = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
			int in1CD = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
			int in2CD = DataParser.getValueFromBitStream(pageBuf[0], 57, 1);
			int inSel = DataParser.getValueFromBitStream(pageBuf[6], 49, 1);
			if(inputFailedModified || updateIS || refMis_val != refMis || inErr_val != inErr || 
					in1CD_val != in1CD || in2CD_val != in2CD || inSel_val != inSel) {
				refMis_val = refMis;
				inErr_val = inErr;
				in1CD_val = in1CD;
				in2CD_val = in2CD;
				inSel_val = inSel;
				
				if(refMis_val == 1) {
					val = 9;					
				} else if(inErr_val == 1) {
					// An error on the currently selected input with its CD bit set gives 8, e.g.
					// in1CD=1 with inSel=0.
					if((in1CD_val == 1 && inSel_val == 0) || (in2CD_val == 1 && inSel_val == 1)) {
						val = 8;
					} else {
						val = 7;
					}
					
				} else {
					val = inFormat_val;
				}
			}
		}
		
		if(val != -1 && inStatusVal != val) {
			// The input error alarm and signal presence change only when the status crosses
			// between a format (5 or less) and an error (above 5).
			if((inStatusVal <= 5 && val > 5) || (inStatusVal > 5 && val <= 5) ){
				dispatchAlarm(logID_InputError, val <= 5 ? 0 : 1);
				this.toggleSignalPresence(val <= 5);
			}
			inStatusVal = val;	
			//signal status
			addSST("avStatusIn",  new MTParameter(new Integer(val), 1, true, 1));
		}
		// Reports only a format change, not a status-only change.
		return changed;
	}

	protected void updateSD_HD(int format){
		changeParam("vTCInsert_SD_INFO", (format > 1), null);
		changeParam("dTCLine_INFO", (format > 1), null);
		changeParam("dTCDuplicate_INFO", (format > 1), null);
	}

	protected MTParameter getLineInfo(int inFormat) {
		MTParameter p = (MTParameter)parameters.get("dTCLine_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		MTChoice[] ch;
		// Even formats offer lines 10 to 20 (11 choices); odd formats offer lines 7 to 22 (16
		// choices). The choice index is the line minus 7 or 10.
		if(inFormat % 2 == 0) {
			ch = new MTChoice[11];
			for(int i = 0; i < ch.length;i++) {
				ch[i] = new MTChoice(String.valueOf(i+10), null, true); 	
			}
		} else {
			ch = new MTChoice[16];
			for(int i = 0; i < ch.length; i++) {
				ch[i] = new MTChoice(String.valueOf(i+7), null, true);				
			}			
		}
		info.choices = ch;
		p.setValue(info);
		return p;
	}
	
	protected MTParameter getLine21_23(int inFormat) {
		MTParameter p = (MTParameter)parameters.get("vLine21Blank_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		if(inFormat % 2 == 0) {
			info.name = LEX.GenericTitles[243];
			info.isActive = true;
		} else {
			info.name = LEX.GenericTitles[244];
			info.isActive = true;			
		}
		p.setValue(info);
		return p;
	}
	
	protected void updatePreset(int inFormat) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "HD Preset";
		// Formats 0 and 1 get six preset choices; all others get four.
		if(inFormat <= 1) {
			chInfo.choices = new MTChoice[6];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[156], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[157], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[158], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[159], null, true);
			chInfo.choices[4] = new MTChoice(LEX.GenericKeys[160], null, true);
			chInfo.choices[5] = new MTChoice(LEX.GenericKeys[161], null, true);			
		} else {
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[162], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[163], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[164], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[165], null, true);			
		}
		addSST("vPreset_HD_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "SD Preset";
		if(inFormat <= 1) {
			chInfo.choices = new MTChoice[6];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[156], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[157], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[158], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[159], null, true);
			chInfo.choices[4] = new MTChoice(LEX.GenericKeys[160], null, true);
			chInfo.choices[5] = new MTChoice(LEX.GenericKeys[161], null, true);			
		} else {
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[162], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[163], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[164], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[165], null, true);			
		}
		addSST("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
	}

	/** This method is called when time is out.
		@param idx Unique identifier of the client.
	*/
	public void timeout(int idx) {
		// Index 0 is the HD timer and 1 the SD timer; any other index is ignored.
		if(idx == 0) {
			timeout_HD();
		} else if(idx == 1) {
			timeout_SD();
		}
	}
	
	/**
	 * This method is called when parameter updates occur.
	 * @param source The source of the update.
	 * @param data Contains some key/value pairs updates.
	 */
	public void updateParameters(AR_Converter source, Map data) {
		// Any source other than hdConverter is treated as the SD converter.
		if(source == hdConverter) {
			updateHDConverterValues(data);
		} else {
			updateSDConverterValues(data);
		}
	}		

	protected void setMask(String key, String type, int oldVal, int nVal, int page, int stBit) {
		// The mask is a 4-bit field from stBit to stBit+3, range 0 to 15. A result of
		// Integer.MAX_VALUE aborts without sending.
		int val = DensiteByteParser.getNewIntVal(type, nVal, oldVal, 0, 15);
		if(val == Integer.MAX_VALUE) return;
		doSet(key, SET_S, page, 0, 15, val, stBit, stBit + 3, new int[]{31});		
	}
	
	
	public void setTcLine(String type, Object val, Object item) {
		// The sent line is the choice index plus min, e.g. an odd format with index 3 sends line
		// 10.
		int min = (inFormat_val % 2 == 0) ? 10 : 7;
		int max = ((inFormat_val & 0x02) == 0) ? 20 : 22;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
												tcLineInsert, 0, max - min);
		if(v == Integer.MAX_VALUE) return;

		doSet(((pItem)item).key, SET_S, 5, min, max, v + min, 42, 46, new int[]{37}); 		
	}
	
	public Object getTcLine(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
			int min = ( inFormat % 2 == 0) ? 10 : 7;
			
			tcLineInsert = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Converts the stored line to a choice index, clamped at 0, e.g. an even format with
			// line 12 gives index 2. Returns null if the read fails.
			if(tcLineInsert - min < 0) {
				tcLineInsert = 0;	
			}else{
			    tcLineInsert = tcLineInsert - min;
			}
			
			ret = new MTParameter(new Integer(tcLineInsert), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	protected void initArcParameters_HD() {
		// The map is cleared first so values from the previous format do not survive. The ratio is
		// set before values are read back.
		hd_mapArc.clear();
		updateConverter_HD();
		updatePresets_HD();
		checkARC_HD();
		checkMask_HD();
		hdConverter.setRatio(hd_ratio);
		hdConverter.getValues(hd_mapArc);
		hdConverter.checkForCenters();
		hdConverter.setLock(ANA_P);
	}
	
	protected void timeout_HD() {
			// Each *_sent field starts at -1, so the first timeout always sends. Type 0 tracks
			// horizontal position; other types track horizontal size.
			sending_state_HD = false;
			boolean sendIt = false;
			int tmp = ((Integer)hd_mapArc.get(H_CROP_P)).intValue();
			if(hd_hcrop_sent != tmp) {
				hd_hcrop_sent = tmp;	 
				hd_mapArc.put(H_CROP_P, new Integer(hd_hcrop_sent));
				sendIt = true;
			}
			tmp = ((Integer)hd_mapArc.get(V_CROP_P)).intValue();
			if(hd_vcrop_sent != tmp) {
				hd_vcrop_sent = tmp;	 
				hd_mapArc.put(V_CROP_P, new Integer(hd_vcrop_sent));
				sendIt = true;
			}
			tmp = ((Integer)hd_mapArc.get(V_POS_P)).intValue();
			if(hd_vpos_sent != tmp) {
				hd_vpos_sent = tmp;	 
				hd_mapArc.put(V_POS_P, new Integer(hd_vpos_sent));
				sendIt = true;
			}
			if(hd_type == 0) {
				tmp = ((Integer)hd_mapArc.get(H_POS_P)).intValue();
				if(hd_hpos_sent != tmp) {
					hd_hpos_sent = tmp;	 
					hd_mapArc.put(H_POS_P, new Integer(hd_hpos_sent));
					sendIt = true;
				}
				
			} else {
				tmp = ((Integer)hd_mapArc.get(H_SIZE_P)).intValue();
				if(hd_hsize_sent != tmp) {
					hd_hsize_sent = tmp;	 
					hd_mapArc.put(H_SIZE_P, new Integer(hd_hsize_sent));
					sendIt = true;
				}				
			}
			// The map is pushed back only when at least one value differs from the last one sent.
			if(sendIt && hdConverter != null) hdConverter.getValues(hd_mapArc);
	}

}
