package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_90 extends MTDensiteCardService2 implements
		IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient,
                MSBRelationInterface, MSBAdapterParent {
    static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];

    static HashMap staticInfo;
    static Map FIXED_NAMES_MAP;

    private OverallStatusSupportedAlarm[] logID_TR101290Error;
	private int optPROB = -1;
	private int[] trAlarmEn = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int tsInput_status = -1;

	private ArrayList pmtTableList = new ArrayList();
	private PATData patData;
	private BitStreamReader vctTableBitStream;

	private int msbSrc = -1; // for SDI relation
    private String debugMessages[] = new String[30];

	private SDI_MSBAdapter msbAdapter;

	private byte[][] tr290Bytes;
	private int maxLenTr290Bytes;

	private volatile boolean parseTR290Called;

	ArrayList vctList;
	ArrayList pmtList;

	/**
	 * These 17-slot arrays are indexed by entry ids 0 to 16, the same ids used by getMsgLen.
	 */
	private int[] tr_status = { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2,
			-2, -2, -2, -2, -2, };
	private int[] tr_status_count = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, };
	private int[] tr_Unrefstatus;

	Map mapPidToName = new HashMap();

	protected HashMap getParamInfos() {
		HashMap x = new HashMap();

		// The shared static entries are copied first, so any key put below overrides them in this
		// per-call map.
		x.putAll(staticInfo);

		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1,true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1,true, 2));

		x.put("dUserMode", new MTParameter(new Integer(0), 1,true, 2));		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1,true, 1));

		/* Proc_amp slider info */
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800.0,
				800.0, 1, 25, 0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo, 21,true, 1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800.0, 800.0, 1, 25,
				0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21,true, 1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0, 180.0, 1, 10,
				0, "degrees");
		x.put("vHue_INFO", new MTParameter(slInfo, 21,true, 1));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
		x.put("avRefFormat_INFO", new MTParameter(stInfo, 23,true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Selected MPEG Input";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 0);
		x.put("vSelectTypeInStatus_INFO", new MTParameter(stInfo, 23,true, 1));
		x.put("vSelectTypeInStatus",
				ServiceConstants.IntegerParams[0]);

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("1080i50", null, true);
		chInf.choices[1] = new MTChoice("720p50", null, true);
		chInf.choices[2] = new MTChoice("625", null, true);
		chInf.choices[3] = new MTChoice("1080i59_94", null, true);
		chInf.choices[4] = new MTChoice("720p59_94", null, true);
		chInf.choices[5] = new MTChoice("525", null, true);
		chInf.choices[6] = new MTChoice("1080i60", null, true);
		chInf.choices[7] = new MTChoice("720p60", null, true);

		x.put("vOutFormat_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("As Input", null, true);
		chInf.choices[1] = new MTChoice("1080i", null, true);
		chInf.choices[2] = new MTChoice("720p", null, true);
		chInf.choices[3] = new MTChoice("SD", null, true);

		x.put("dOutLineLen_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Additional Frame Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
				LEX.GenericKeys_RCP[71], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
				LEX.GenericKeys_RCP[72], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
				LEX.GenericKeys_RCP[73], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],
				LEX.GenericKeys_RCP[74], true);

		x.put("dFieldMode_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "ETH Mode";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Disabled", null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[78], null, true);
		chInf.choices[2] = new MTChoice("Output", null, true);

		x.put("dEthMode_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Timecode Offset";
		chInf.choices = new MTChoice[21];

		// Index i shows i - 10, so index 0 is "-10" and index 20 is "10".
		for (int i = 0; i < chInf.choices.length; i++) { // offsets from -10 to
															// 10
			chInf.choices[i] = new MTChoice(String.valueOf(i - 10), null, true);
		}

		x.put("vTCOffset_INFO", new MTParameter(chInf, 22,true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Bit Rate";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("N/A", null, 1);

		x.put("aBitRate_INFO", new MTParameter(stInfo, 23,true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Bit Rate";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("N/A", null, 1);

		x.put("aSecAudAc3BitRate_INFO", new MTParameter(stInfo, 23,true, 1));

		x.put("aBitRate", ServiceConstants.IntegerParams[0]);
		x.put("aSecAudAc3BitRate", ServiceConstants.IntegerParams[0]);

		// This stores the live debugMessages array, so later writes to it show up through this
		// map.
		x.put("dALL_MSG_DEBUG", debugMessages);

		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate";
		chInf.choices = OFF_ON_CHOICES;

		x.put("dVITCDoubleLine_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("4:3", "4:3", true);
		chInf.choices[1] = new MTChoice("16:9", "16:9", true);

		x.put("vSDMonitorAR_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "AFD Insertion Line";
		chInf.choices = new MTChoice[12];

		// Index i shows line 9 + i, so index 11 is line 20.
		for (int i = 0; i < chInf.choices.length; i++) { // lines from 9 to 20
			chInf.choices[i] = new MTChoice(String.valueOf((9 + i)), null, true);
		}

		x.put("vAfdLineInsert_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Synchronization";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("With CVBS", null, true);
		chInf.choices[1] = new MTChoice("With SDI", null, true);

		x.put("aAudSrc1_INFO", new MTParameter(chInf, 22,true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Aspect Ratio Scaling Mode";
		chInf.choices = new MTChoice[6];

		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Auto", "AUTO", true);
		chInf.choices[2] = new MTChoice("Stretch", "STCH", true);
		chInf.choices[3] = new MTChoice("Center Cut", "CNCT", true);
		chInf.choices[4] = new MTChoice("Letter Box", "LBOX", true);
		chInf.choices[5] = new MTChoice("Pillar Box", "PLLR", true);

		x.put("dAspectConv169To43_INFO", new MTParameter(chInf, 22,true, 2));

		x.put("dTunerScan", ServiceConstants.IntegerParams[0]);
		x.put("dScanStatus", ServiceConstants.IntegerParams[0]);

		return x;
	}

	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

	protected void processSignal() {
	}

	/*--- MSB Relation Start --- */

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}

	public String getToken() {
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap paramInfo) {
		return msbAdapter.getMSBRelationCommand(paramInfo);
	}

	public HashMap setMSBRelationCommand(MSBRelationCommand cmd) {
		// The command must be an MSBRelationCommand_SDI; any other type throws ClassCastException.
		int src = ((MSBRelationCommand_SDI) cmd).getSignal();

		// Signals 0 and 1 are handled here and never reach the adapter. They are stored in
		// dMSBSrcSel as 1 or 2.
		if (src == 0 || src == 1) { // special SDI signal
			int v = DensiteByteParser.getNewIntVal("SET", src, msbSrc, 0, 1);
			// Integer.MAX_VALUE from getNewIntVal means there is nothing to write.
			if (v != Integer.MAX_VALUE) {
				setOneParameterByteVal("dMSBSrcSel", 61, v + 1);
			}
			return null;
		}
		return msbAdapter.setMSBRelationCommand(cmd);
	}

	/* --- MSB Relation End --- */

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		// The adapter writes its attributes before the base class.
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	private void checkMSBStatus(int msbSrc) {
		// The source counts as present when it is 0 or 15 and above.
		msbAdapter.signalStatusChanged(msbSrc == 0 || msbSrc >= 15);
	}

	static String decAndHex(int num) {
		// Pads to at least four hex digits; 255 gives "255 [00FFH]". Larger or negative values are
		// not trimmed.
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();
		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}
		return new StringBuffer().append(num).append(" [").append(x).append(
				"H]").toString();
	}

	static String toHex(int num) {
		// Same padding as decAndHex without the decimal part; 255 gives "[00FFH]".
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();
		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}
		return new StringBuffer().append("[").append(x).append("H]")
				.toString();
	}

	private void constructServiceContents(Map exMap) {
		// The map is rebuilt from the fixed names on every call, so names from an earlier stream
		// do not survive.
		mapPidToName.clear();
		mapPidToName.putAll(FIXED_NAMES_MAP);

		if (patData != null) {
			RateData data = new RateData();
			data.id = 0;
			data.name = "PAT";
			data.type = 1;

			mapPidToName.put(new Integer(data.id), data);

			Iterator it = patData.programs.iterator();

			while (it.hasNext()) {
				PATData.Program p = (PATData.Program) it.next();
				data = new RateData();
				data.id = p.networkPMTPID;
				// A program whose PMT PID is 16 is labelled NIT.
				data.name = (data.id == 16) ? "NIT" : "PMT";
				data.type = 1;

				mapPidToName.put(new Integer(data.id), data);
			}
		}

		if (pmtTableList.size() > 0) {
			if (vctTableBitStream != null) {
				vctList = new ArrayList();
				// The stream is rewound because it is reparsed on every call.
				vctTableBitStream.reset();

				ATSCData_VCT vct = new ATSCData_VCT(vctTableBitStream);

				for (Enumeration en = vct.channelsVector.elements(); en
						.hasMoreElements();) {
					ATSCData_VCT.Channel ch = (ATSCData_VCT.Channel) en
							.nextElement();

					int prog = ch.program_number;
					String chName = ch.channelName;

					vctList
							.add(new StringBuffer().append(prog).append(":")
									.append(chName).toString());
					RateData data = new RateData();
					// VCT channels are keyed by TSID in the same map as PIDs; a matching PID added
					// later replaces the entry.
					data.id = ch.channel_TSID;
					data.name = chName;
					data.type = 3;

					mapPidToName.put(new Integer(data.id), data);
				}
			} else {
				vctList = null;
			}
			pmtList = new ArrayList();

			for (Iterator it = pmtTableList.iterator(); it.hasNext();) {
				byte[] b = (byte[]) it.next();
				PMTData pmtData = new PMTData(new BitStreamReader(b));
				int prog = pmtData.id;

				ArrayList lst = new ArrayList();

				// Each program list begins with "program:pcrPid", followed by one "streamType:pid"
				// per stream.
				String firstElt = new StringBuffer().append(prog).append(":")
						.append(pmtData.pcrPid).toString();
				lst.add(firstElt);

				for (Enumeration en = pmtData.elementaryStreams.elements(); en
						.hasMoreElements();) {
					PMTData.ES es = (PMTData.ES) en.nextElement();
					String val = new StringBuffer().append(es.streamType)
							.append(":").append(es.esPID).toString();
					lst.add(val);
					RateData data = new RateData();
					data.id = es.esPID;

					data.name = new StringBuffer().append(
							getESStreamType(es.streamType)).append("[").append(
							prog).append("]").toString();
					data.type = 1;

					mapPidToName.put(new Integer(data.id), data);
				}
				pmtList.add(lst);
			}

			// CHANNEL_MAPS is sent only when PMT tables exist. It holds [pmtList, vctList], or
			// just [pmtList] when there is no VCT.
			if (vctList != null) {
				exMap.put("CHANNEL_MAPS", new MTParameter(new Object[] {
						pmtList, vctList }, 1,
						true, 1));
			} else {
				exMap.put("CHANNEL_MAPS", new MTParameter(new Object[] {
						pmtList }, 1,
						true, 1));
			}
		}

		// Bandwidth is processed even when there is no PAT or PMT data.
		processBW(exMap);
	}

	static final String getESStreamType(int streamType) {
		switch (streamType) {
		case 1:
			return "MPEG-1 Video";
		case 2:
			return "MPEG-2 Video";
		case 3:
			return "MPEG-1 Audio";
		case 4:
			return "MPEG-2 Audio";
		case 5:
			return "Private Section";
		case 6:
			return "Private Data";
		case 15:
			return "AAC Audio";
		case 16:
			return "MPEG-4 Video";
		case 27:
			return "H264 Video";
		case 0x81:
			return "AC3 Audio";
		case 0x8A:
			return "DTS Audio";
		case 256:
			return "Subtitle DVB";
		default:
			// Unlisted types are shown by their decimal number.
			return new StringBuffer().append("Unknown [").append(streamType)
					.append("]").toString();
		}
	}

	private boolean _1150(byte[] msg, Map exMap) {
		if (tr290Bytes == null || msg.length == 0) {
			return false;
		}
		// The first two bytes hold the entry id, big-endian and unsigned, so the id is 0 to 65535;
		// for example bytes 0x00 0x11 give id 17. The whole message, id bytes included, is kept as
		// that entry's raw data.
		int offset = ((int) (msg[0] & 255)) << 8 | (int) (msg[1] & 255);

		if (offset < 0 || offset > maxLenTr290Bytes) {
			return true;
		}
		tr290Bytes[offset] = msg;
		// Until the last entry (id maxLenTr290Bytes) has arrived, messages are only stored; that
		// last one triggers a single full parse, and later messages update only their own entry.
		if (parseTR290Called) {
			if (offset <= 16) {
				parseTR290Status(offset, exMap);
			} else {
				parseTR290UnrefStatus(offset, exMap);
			}
		} else {
			if (offset == maxLenTr290Bytes) {
				parseTR290Called = true;
				parseAllTR290Status(exMap);

				processTS_GET_Msgs(exMap);
			}
		}
		return true;
	}

	private boolean _1151(byte[] msg, Map exMap) {
		if (tr290Bytes == null || msg.length == 0) {
			return false;
		}
		// The message is a packed run of records, each starting with its own two-byte id, and the
		// id's known length moves the cursor. For example, id 0 (6 bytes) then id 2 (8 bytes) are
		// read at positions 0 and 6, and the loop ends at 14.
		for (int idx = 0; idx < msg.length;) {
			int offset = ((int) (msg[idx] & 255)) << 8
					| (int) (msg[idx + 1] & 255);
			int len = getMsgLen(offset);
			// Any id not listed in getMsgLen has length 0, so the rest of the message is dropped.
			if (len == 0) { // unknown offset, cannot advance
				break;
			}
			byte[] m = new byte[len];
			System.arraycopy(msg, idx, m, 0, len);
			tr290Bytes[offset] = m;
			if (len == 6) {
				parseTR_Error(offset, exMap);
			} else {
				parseTR_Error_PID(offset, exMap);
			}
			idx += len;
		}
		return true;
	}

	private void parseAllTR290Status(Map exMap) {
		parseTR_Error(0, exMap);
		parseTR_Error(1, exMap);
		parseTR_Error(3, exMap);
		parseTR_Error(4, exMap);
		parseTR_Error(5, exMap);
		parseTR_Error(6, exMap);
		parseTR_Error(7, exMap);
		parseTR_Error(11, exMap);
		parseTR_Error(12, exMap);
		parseTR_Error(13, exMap);
		parseTR_Error(14, exMap);
		parseTR_Error(15, exMap);
		parseTR_Error(16, exMap);

		parseTR_Error_PID(2, exMap);
		parseTR_Error_PID(8, exMap);
		parseTR_Error_PID(9, exMap);
		parseTR_Error_PID(10, exMap);

		// Ids 17 to 144 are the 128 unreferenced-PID entries held in tr_Unrefstatus.
		for (int i = 17; i <= 144; i++) {
			parseTR290UnrefStatus(i, exMap);
		}
	}

	private void parseTR290UnrefStatus(int idx, Map exMap) {
		// -2 is reported unless tsInput_status is 2, whatever the stored bytes hold.
		int val = -2;
		if (tsInput_status == 2) {
			val = getTR290Bytes_2(idx);
		}

		// Id 17 maps to slot 0 of tr_Unrefstatus.
		idx -= 17;
		if (tr_Unrefstatus[idx] != val) {
			tr_Unrefstatus[idx] = val;
			// The whole array is republished, but only when one slot has changed.
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus, 1,
					true, 1));
		}
	}

	/**
	 * Total record length including the two id bytes: 6 for count entries and 8 for entries that
	 * also carry a PID. It returns 0 for any other id.
	 */
	private int getMsgLen(int idx) {
		switch (idx) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			return 6;
		case 2:
		case 8:
		case 9:
		case 10:
			return 8;
		default:
			return 0;
		}
	}

	/**
	 * The value returned is two less than getMsgLen for the same id; it is 0 for ids that are not
	 * handled.
	 */
	private int parseTR290Status(int idx, Map exMap) {
		switch (idx) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			parseTR_Error(idx, exMap);
			return 4;
		case 2:
		case 8:
		case 9:
		case 10:
			parseTR_Error_PID(idx, exMap);
			return 6;
		}
		return 0;
	}

	private void parseTR_Error(int idx, Map exMap) {
		// No status is published before the first complete set has been received.
		if(!parseTR290Called) {
			return;
		}
		// -10 means no change this pass. Otherwise -1 is disabled, 0 is clear and 1 is error.
		int val = -10;

		if (trAlarmEn[idx] == 0) { // disabled
			val = -1;
		} else {
			int v = getTR290Bytes_4(idx);
			// An error is raised only when the counter has moved since the last pass. An unchanged
			// counter clears a raised status back to 0 on the next pass, so one increment shows as
			// one error pulse.
			if (tr_status_count[idx] != v) {
				tr_status_count[idx] = v;
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),
						1, true, 1));
				val = (v == 0) ? 0 : 1;
			} else if (tr_status[idx] != 0) {
				val = 0;
			}
		}

		// tr_status starts at -2, so the first evaluation of each id always publishes.
		if (val != -10 && tr_status[idx] != val) {
			tr_status[idx] = val;
                        if(optPROB == 1) {
                            dispatchAlarm(logID_TR101290Error[idx], val);
                        }

			// Shifts -1..1 to indexes 1..3 of IntegerParams.
			exMap.put(ALARMS_ST[idx],
					ServiceConstants.IntegerParams[val + 2]);
		}

		// The timer restarts on every pass that reports an error, not just on a change.
		if (val == 1) {
			startTimer(idx, exMap);
		}
	}

}
