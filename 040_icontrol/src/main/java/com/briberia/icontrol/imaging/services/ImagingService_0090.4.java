package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class ImagingService_0090 extends MTGenImagingService implements
		DAP712i_0090Interface {
	
	private HashMap[] params = new HashMap[4];
	private HashMap infoDynamic = new HashMap();
	private HashMap virtualParams = new HashMap();
	
	/**
	 * -1 and -2 lie outside any unsigned bit-field value, so the first page read always counts as
	 * a change.
	 */
	private int v_osr = -1;
	private int v_isr1 = -1;
	private int v_isr2 = -1;
	private int v_track2 = -2;
	private int v_2follow1 = -1;
	private int v_test1 = -1;
	private int v_test2 = -1;
	/**
	 * Test 1 is only tracked while this is 2 and test 2 only while it is 3; at 0 neither is.
	 */
	private int rcpparamtone = 0;
	private int v_monitenbl = -1;
	private int v_monitsel = -1;
	
	private boolean updatetrackDelays2 = true;
	private int mute1 = -1;
	private int mute2 = -1;
	private int mute3 = -1;
	private int mute4 = -1;
	
	/**
	 * Index order is 1L, 1R, 2L, 2R, matching the overload bits 20-23 and no-signal bits 28-31
	 * read below.
	 */
	boolean[] updateInputs = new boolean[] { false, false, false, false };
	boolean updatestatus1 = true;
	boolean updatestatus2 = true;
	private boolean updateDelays = true;
	
	private int muteMonit1 = -1;
	private int muteMonit2 = -1;
	private int abusRef = -1;
	private int extRef = -1;
	private int sdramSize = -1;
    private int noLockInput1 = -1;
    private int noLockInput2 = -1;
	private int aesorigin = -1;

	// variables to update information of input status
	private int[] bitsOv = new int[] { -1, -1, -1, -1 };
	private int[] bitsNs = new int[] { -1, -1, -1, -1 };
	private int chan1Enabled = -1;
	private int chan2Enabled = -1;
	
    private OverallStatusSupportedAlarm logID_NoLockInput1;
    private OverallStatusSupportedAlarm logID_NoLockInput2;
    private OverallStatusSupportedAlarm logID_Test1;
    private OverallStatusSupportedAlarm logID_Test2;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_OUT;
    private OverallStatusSupportedAlarm logID_NoSigL1_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_IN;
    private OverallStatusSupportedAlarm logID_NoSigL2_IN;
    private OverallStatusSupportedAlarm logID_NoSigR2_IN;
    private OverallStatusSupportedAlarm logID_MuteL1_OUT;
    private OverallStatusSupportedAlarm logID_MuteR1_OUT;
    private OverallStatusSupportedAlarm logID_MuteL2_OUT;
    private OverallStatusSupportedAlarm logID_MuteR2_OUT;
    private OverallStatusSupportedAlarm logID_AbusRef;
    private OverallStatusSupportedAlarm logID_ExtRef;

    
	public void notificationFromTheModule(String token, byte[] data,
			int messagetype) {
		if(data[0] == 0) return;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		int i, size, tmp;
		// The page number is the 2-bit field at bits 16-17, so it is always 0..3 and indexes both
		// pageBuf and params.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);

		// The table holds only this notification's changes, so listeners receive deltas.
		ServiceStateTable.clear();
		
		// The old page is copied out before pageBuf is overwritten below, so the per-item
		// comparison sees the previous and new values. currentPage holds 10 bytes, so a longer
		// page buffer makes this copy throw.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		
		// Only this write is guarded by the pageBuf lock; the copy out above is not.
		synchronized(pageBuf){
			// data must not be longer than the stored page buffer, or the copy throws.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		
		Iterator it = params[pageID].values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();

			size = (item.msb - item.lsb) + 1;

			// Bit width is inclusive, e.g. lsb 36 and msb 45 give 10 bits. Until serviceReady is
			// set, every item on the page is republished whether or not it changed.
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser
					.getValueFromBitStream(currentPage, item.lsb, size)
					  || !serviceReady) {
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}
		
		if (pageID == 0) {
			//OSR 	
			tmp = DataParser.getValueFromBitStream(data, 68, 3);
			if(tmp!=v_osr) {
				updateDelays = true;
				v_osr = tmp;
			}
	
			//isamem
			tmp = DataParser.getValueFromBitStream(data, 66, 1); 
			if (sdramSize!=tmp) {
				sdramSize = tmp; 
				updateDelays = true;
			}
			
			//isr1
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 36,
					10);
			if (v_isr1 != tmp) {
				// A sample-rate change is kept only while OSR is 4 or 5. Otherwise v_isr1 stays
				// stale, so the same change is seen again once OSR reaches 4 or 5.
				if(v_osr == 4 || v_osr == 5) {
					v_isr1 = tmp;
					ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
					updateClient = true;
				}
			}
			
			//isr2
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 46,
					10);
			if (v_isr2 != tmp) {
				if(v_osr == 4 || v_osr == 5) {
					v_isr2 = tmp;
					ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
					updateClient = true;
				}
			}
						
			// This runs after OSR, memory size and both input rates are read, so the delay info
			// reflects this page's values.
			if (updateDelays) {
				ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
				ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
				updateDelays = false;
			}				
			
			//abusref
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 73, 1);
			// Both the bus reference bit and the external reference field feed the same
			// avRefStatus entry.
			if (abusRef!=tmp) {
				abusRef = tmp; 
				ServiceStateTable.put("avRefStatus", getDBRefStatus(params[0]
							.get("avRefStatus")));				
			}
			
			//extref
			tmp = DataParser.getValueFromBitStream(pageBuf[0], 33, 3);
			if (extRef!= tmp) {
				extRef = tmp;
				ServiceStateTable.put("avRefStatus", getDBRefStatus(params[0]
						.get("avRefStatus")));
		    }
			
			//abusInputStatus
			
			for (i = 0; i < 4; i++) {
				if (bitsOv[i] != DataParser
				 .getValueFromBitStream(data, 20+i, 1)
				  || bitsNs[i] != DataParser
				 .getValueFromBitStream(data, 28+i, 1))
					updateInputs[i] = true;

					if (updateInputs[0]) {
						ServiceStateTable.put("aStatusIn1L",
								getInStatus(virtualParams.get("aStatusIn1L")));
						updatestatus1 = true;
					}
					if (updateInputs[1]) {
						ServiceStateTable.put("aStatusIn1R",
								getInStatus(virtualParams.get("aStatusIn1R")));
						updatestatus1 = true;
					}
					
					if (updateInputs[2]) {
						ServiceStateTable.put("aStatusIn2L",
								getInStatus(virtualParams.get("aStatusIn2L")));
						updatestatus2 = true;
					}
					
					if (updateInputs[3]) {
						ServiceStateTable.put("aStatusIn2R",
								getInStatus(virtualParams.get("aStatusIn2R")));
						updatestatus2 = true;
					}
			}
			
			//aesorigin
			tmp = DataParser.getValueFromBitStream(data, 74, 1);
			// The origin applies to both inputs, so a change refreshes both status groups.
			if(aesorigin != tmp) {
				aesorigin = tmp;
				updatestatus1 = true;
				updatestatus2 = true;
			}
			
			//updateINputStatus
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            if ((noLockInput1 != tmp)) {
                noLockInput1 = tmp;
                updatestatus1 = true;
            }
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
            if ((noLockInput2 != tmp)) {
                noLockInput2 = tmp;
                updatestatus2 = true;
            }
			
			//track2follow1
			tmp = DataParser.getValueFromBitStream(data, 76,1);
			if(tmp!=v_2follow1) {
				v_2follow1 = tmp;
				updatetrackDelays2 = true;
			}
			
			if (updatestatus1) {
				ServiceStateTable.put("aWordLenAES1",
						getWL1(params[0].get("aWordLenAES1")));
				ServiceStateTable.put("aEmphAES1",
						getEMPH1(params[0].get("aEmphAES1")));
				ServiceStateTable.put("aSampleRateInAES1",
						getAes1isr(params[0].get("aSampleRateInAES1")));
				ServiceStateTable.put("aStatusIn1",
						getInput1Status(virtualParams.get("aStatusIn1")));

				updatestatus1 = false;
				updateClient = true;
			}

			if (updatestatus2) {
				ServiceStateTable.put("aWordLenAES2",
						getWL2(params[0].get("aWordLenAES2")));
				ServiceStateTable.put("aEmphAES2",
						getEMPH2(params[0].get("aEmphAES2")));
				ServiceStateTable.put("aSampleRateInAES2",
						getAes2isr(params[0].get("aSampleRateInAES2")));
				ServiceStateTable.put("aStatusIn2",
						getInput2Status(virtualParams.get("aStatusIn2")));
				updatestatus2 = false;
				updateClient = true;
			}

		}

		if (pageID == 1) {						
			boolean updateMute = false;
			
			//mute1
			tmp = DataParser.getValueFromBitStream(data, 36, 1);
			if (tmp != mute1) {
				mute1 = tmp;
				updateMute = true;
			}
			//mute2
			tmp = DataParser.getValueFromBitStream(data, 37, 1);
			if (tmp != mute2) {
				mute2 = tmp;
				updateMute = true;
			}
			if(updateMute) {
				processMuteUpdate();
			}
			
			//chan1Enabled
				tmp = DataParser.getValueFromBitStream(data, 19, 1);
				// Java binds && tighter than ||, so this reads as (chan1Enabled changed and
				// updateInputs[0]) or updateInputs[1]; when updateInputs[1] alone is true,
				// chan1Enabled is overwritten without any change check.
				if (chan1Enabled != tmp 
						&& updateInputs[0] || updateInputs[1]) {
					chan1Enabled = tmp;
					ServiceStateTable.put("aStatusIn1",
							getInput1Status(null));
				}
				if (updateInputs[2] || updateInputs[3]) {
					ServiceStateTable.put("aStatusIn2",
							getInput2Status(null));
				}			
			
			//test1
			tmp = DataParser.getValueFromBitStream(data, 20,1);
			if(tmp!=v_test1) {
				if(rcpparamtone == 2) { 
					v_test1 = tmp;
					ServiceStateTable.put("dRCPUserModeTone", getUserModeTone(virtualParams.get("dRCPUserModeTone")));
					ServiceStateTable.put("dUserTake_INFO", getUserTakeChoice(null));
					ServiceStateTable.put("dRCPUserModeTone_INFO", getUserModeToneChoice(null));
					updateClient = true;
				}
			}
				
		}
		
		if (pageID == 2) {					
			//chan2Enabled
			tmp = DataParser.getValueFromBitStream(data, 19, 1);
			if (chan2Enabled != tmp ) {
				chan2Enabled = tmp;
				ServiceStateTable.put("aStatusIn2",
						getInput2Status(null));
			}
			
			boolean updateMute = false;
			//mute3
			tmp = DataParser.getValueFromBitStream(data, 36, 1);
			if (tmp != mute3) {
				mute3 = tmp;
				updateMute = true;
			}
			//mute4
			tmp = DataParser.getValueFromBitStream(data, 37, 1);
			if (tmp != mute4) {
				mute4 = tmp;
				updateMute = true;
			}
			if(updateMute) {
				processMuteUpdate();
			}
			
			//track2
			tmp = DataParser.getValueFromBitStream(data, 21, 1);
			if(v_track2!=tmp) {
				v_track2 = tmp;
				updatetrackDelays2 = true;
			}
			
			//test2
			tmp = DataParser.getValueFromBitStream(data, 20,1);
			if(tmp!=v_test2) {
				if(rcpparamtone == 3) {
					v_test2 = tmp;
					ServiceStateTable.put("dRCPUserModeTone", getUserModeTone(params[2].get("dRCPUserModeTone")));
					ServiceStateTable.put("dUserTake_INFO", getUserTakeChoice(null));
					ServiceStateTable.put("dRCPUserModeTone_INFO", getUserModeToneChoice(null));
					updateClient = true;
				}
			}
			
			
		}
		
		if (pageID == 3) {	
			//monitenbl
			tmp = DataParser.getValueFromBitStream(data, 24, 1);
			if (v_monitenbl != tmp) {
				v_monitenbl = tmp;
				ServiceStateTable.put("aSel_INFO",
						getMonSelChoice(null));
				ServiceStateTable.put("aMonitMuteOutL_INFO",
						getMonMuteLChoice(null));
				ServiceStateTable.put("aMonitMuteOutR_INFO",
						getMonMuteRChoice(null));
				ServiceStateTable.put("aLvlOutL_INFO",
						getMonLevelLChoice(null));
				ServiceStateTable.put("aLvlOutR_INFO",
						getMonLevelRChoice(null));
				ServiceStateTable.put("aMonitLockOut_INFO",
						getMonLockChoice(null));
				ServiceStateTable.put("aMonitMuteOut_INFO",
						getMonMuteChoice(null));
				ServiceStateTable.put("dRCP_SelMon",
						getRCPSelMon(null));
				ServiceStateTable.put("dRCP_MonitMute_INFO",
						getRCPMonMuteChoice(null));				
				ServiceStateTable.put("dRCP_MonitMute",
						getRCPMuteMon(null));
				
			}
			//monitsel
			tmp =  DataParser.getValueFromBitStream(data, 25, 3);
			if(v_monitsel!=tmp) {
				v_monitsel = tmp;
				ServiceStateTable.put("dRCP_SelMon",
						getRCPSelMon(null));
			}
			
			// update monitoring status
			ServiceStateTable.put("avMonitStatus",
					processDBMonitoring(null));			
			
			boolean updateMuteMonit = false;
			//muteMonit1				
			tmp = DataParser.getValueFromBitStream(data, 28, 1);
			if (tmp != muteMonit1) {
				muteMonit1 = tmp;
				updateMuteMonit = true;
			}
			//muteMonit2
			tmp = DataParser.getValueFromBitStream(data, 29, 1);
			if (tmp != muteMonit2) {
				muteMonit2 = tmp;
				updateMuteMonit = true;
			}
			if(updateMuteMonit) {
				processMuteMonitoringUpdate();
				ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
			}
		}

		// This check runs for every page, since the tracking flag can be set by page 0 or page 2.
		if (updatetrackDelays2) {
			ServiceStateTable.put("dRCPTrackDelayAES2",
					getDelayTrackingAES2(virtualParams.get("dRCPTrackDelayAES2")));
			updatetrackDelays2 = false;
			updateClient = true;
		}

		// Listeners are called only if something was queued or flagged.
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();
		
		// Alarms are dispatched after listeners are notified. Page 3 has no alarm pass.
		if (pageID == 0){
			processLogPage1(data);
		} else if (pageID == 1){
			processLogPage2(data);
		} else if (pageID == 2){
			processLogPage3(data);
		}
	}

	private void processLogPage1(byte[] data) {
		dispatchAlarm(logID_NoLockInput1, DataParser.getValueFromBitStream(data, 18, 1));
		dispatchAlarm(logID_NoLockInput2, DataParser.getValueFromBitStream(data, 19, 1));
		dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(data, 21, 1));
		dispatchAlarm(logID_PeakOvldL2_IN, DataParser.getValueFromBitStream(data, 22, 1));
		dispatchAlarm(logID_PeakOvldR2_IN, DataParser.getValueFromBitStream(data, 23, 1));
		dispatchAlarm(logID_PeakOvldL1_OUT, DataParser.getValueFromBitStream(data, 24, 1));
		dispatchAlarm(logID_PeakOvldR1_OUT, DataParser.getValueFromBitStream(data, 25, 1));
		dispatchAlarm(logID_PeakOvldL2_OUT, DataParser.getValueFromBitStream(data, 26, 1));
		dispatchAlarm(logID_PeakOvldR2_OUT, DataParser.getValueFromBitStream(data, 27, 1));
		dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data, 28, 1));
		dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data, 29, 1));
		dispatchAlarm(logID_NoSigL2_IN, DataParser.getValueFromBitStream(data, 30, 1));
		dispatchAlarm(logID_NoSigR2_IN, DataParser.getValueFromBitStream(data, 31, 1));
		// AbusRef is raised only when bits 32 and 73 are both 1.
		dispatchAlarm(logID_AbusRef, DataParser.getValueFromBitStream(data, 32, 1) * DataParser.getValueFromBitStream(data, 73, 1));
		// Math.abs(bit - 1) inverts a 0/1 bit, so ExtRef is raised only when bits 35 and 73 are
		// both 0.
		dispatchAlarm(logID_ExtRef, Math.abs(DataParser.getValueFromBitStream(data, 35, 1) - 1)*Math.abs(DataParser.getValueFromBitStream(data, 73, 1) - 1));
	}
	
	private void processLogPage2(byte[] data) {
		dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(data, 36, 1));
		dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(data, 37, 1));
	}
	
	private void processLogPage3(byte[] data) {
		dispatchAlarm(logID_Test2, DataParser.getValueFromBitStream(data, 20, 1));
		dispatchAlarm(logID_MuteL2_OUT, DataParser.getValueFromBitStream(data, 36, 1));
		dispatchAlarm(logID_MuteR2_OUT, DataParser.getValueFromBitStream(data, 37, 1));
	}
	
	/**
	 * The lookup order is pages 0..3, then infoDynamic, then virtualParams, and the first match
	 * wins. A non-String key, an unknown key or a missing getter yields null.
	 */
	private Object getParam(Object rep) {

		pItem item = null;
		boolean found = false;
		if (rep instanceof String) {
			for (int i = 0; i < 4; i++) {
				if (params[i].containsKey(rep)) {
					item = (pItem) params[i].get(rep);
					found = true;
					break;
				}
			}

			if (!found) {
				if (infoDynamic.containsKey((String) rep)) {
					item = (pItem) infoDynamic.get(rep);
					found = true;
				}

			}
			if (!found) {
				if (virtualParams.containsKey((String) rep)) {
					item = (pItem) virtualParams.get(rep);
				}

			}
			
			if (item != null && item.getfunc != null) {
				try {

					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { item };                                                     
					
					// getDeclaredMethod searches only the runtime class itself, so the getter must
					// be declared there and take one Object parameter. The matching item is passed
					// as that parameter.
					Method m = getClass().getDeclaredMethod(item.getfunc,
							getpars);
					if (m != null)
						return m.invoke(this, values);
					else
						return null;
				} catch (Exception exc) {
					// Reflection failures are printed and the call falls through to null.
					exc.printStackTrace();
				}

			} else {
				return null;
			}

		} else {
			return null;

		}
		return null;

	}

	/**
	 * A null rep throws here. The alarm-group key is answered directly, without going through the
	 * item maps.
	 */
	public Object getParameter(Object rep) {
		if (rep.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}

		return getParam(rep);
	}

	/**
	 * Alarm and reference configuration commands are consumed first and never reach the item
	 * setters.
	 */
	public void setParameter(Object rep, String token, Object val) {
        if (checkAlarmConfigCommands(rep, val))
            return;
        
        if (checkRefConfigCommand(rep, val))
            return;
        
		pItem item = null;
		boolean found = false;

		if (rep instanceof String) {

			for (int i = 0; i < 4; i++)
				if (params[i].containsKey(rep)) {
					item = (pItem) params[i].get(rep);
					found = true;
					break;
				}

			// Unlike getParam, infoDynamic is not searched, so keys held only there cannot be set.
			if (!found) {

				if (virtualParams.containsKey(rep)) {
					item = (pItem) virtualParams.get(rep);
					
				}
			}

			if (item != null && item.setfunc != null) {
				String methodName = item.setfunc;

				try {

					// Setters must be declared on the runtime class with the signature (String
					// token, Object value, Object item).
					Class[] putpars = { Class.forName("java.lang.String"),
							Class.forName("java.lang.Object"),
							Class.forName("java.lang.Object") };
					Object[] values = { token, val, item };

					Method m = getClass().getDeclaredMethod(methodName,
							putpars);
					if (m != null)
						m.invoke(this, values);
					else
						return;
				} catch (Exception exc) {
					// Failures are printed and not rethrown, so the caller is not told that the
					// set did not apply.
					exc.printStackTrace();
				}

			}

		}
	}
}
