/*
 * Keeps a per-input model of an MPEG transport stream reported by a card. The model covers raw
 * PSI/SI table messages, TR 101 290 error counters, unreferenced-PID status and per-PID bit rates,
 * and each is turned into parameter maps published through the owner. Card replies enter through
 * processMessage, which dispatches by message type to parsers that write into the caller's exMap;
 * timer callbacks and command handlers build and publish their own maps. init must run after
 * construction: it requests all tables, waits for a quiet period signalled by timer 0, then
 * requests the full TR 290 dump and waits until its last record arrives. Timer 1 re-requests
 * unreferenced-PID and statistics data while the input is OK, and timer 2 lets raised errors fall
 * back to OK once their counters stop changing.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SDTData;
import com.briberia.icontrol.asi.mpegts.ServiceDescriptor;
import com.briberia.icontrol.densite.interfaces.MpegTS_TableKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MpegTS_TableGrabberClass extends GenericParamClass implements MillisCountTimerClient, MpegTS_TableKeys {
	
	/**
	 * Ten seconds, used for three things: the first quiet-period wait of timer 0 in init, the
	 * refresh period of timer 1, and the minimum gap between min/max bit rate requests.
	 */
	protected static final int REFRESF_UNREF_PID_TIMEOUT = 10*1000;
	/**
	 * A TR 290 status raised to error stays raised for at least two seconds after its counter last
	 * changed, then checkAlarmExpiration returns it to OK or disabled.
	 */
	protected static final int TR101_ALARM_TIMEOUT = 2*1000;
	protected static final String CHANNE_DEFAULT_NAME = "Unknown Name";
	
	/**
	 * Names that exist regardless of PAT/PMT content; constructServiceContents copies them in
	 * first, so PID 8191 is always named, with type -3.
	 */
	static Map FIXED_NAMES_MAP = new HashMap();
	
	static {
		RateData data = new RateData();
		data.id = 8191;
		data.name = "NULL PID";
		data.type = -3;
		
		FIXED_NAMES_MAP.put(new Integer(data.id), data);
	}
	
	
	
	private static final Logger log = Logger.getLogger(MpegTS_TableGrabberClass.class);
	
	
	/**
	 * Raw table messages other than PAT, PMT, VCT and MGT, keyed by their first byte. SDT messages
	 * are appended without replacement; any other key replaces the earlier message with the same
	 * first byte.
	 */
	protected ArrayList tablesList = new ArrayList();
	/**
	 * Raw PMT messages, at most one per program number; parseTableMessage swaps out an older PMT
	 * with the same id.
	 */
	protected ArrayList pmtTableList = new ArrayList();
	
	/**
	 * Parsed SDTs in arrival order, used only when no VCT is present to name programs.
	 */
	protected ArrayList sdtTableList = new ArrayList();

	
	protected PATData patData;
	protected ATSCData_VCT vctTable;
	
	/**
	 * Only the latest VCT is kept; when present it takes priority over SDTs for channel names.
	 */
	protected BitStreamReader vctTableBitStream;
	
	protected BitStreamReader mgtTableBitStream;
	
	
	/**
	 * Maps PID (as Integer) to a RateData carrying a display name and type; processBW uses it to
	 * label bit rate entries. Rebuilt from scratch on every constructServiceContents call.
	 */
	protected Map mapPidToName = new HashMap();
	
	/**
	 * Set once the full TR 290 dump has been parsed; until then incremental alarm records are
	 * ignored. Both flags are volatile because init polls them while message handling sets them.
	 */
	protected volatile boolean parseTR290Called;
	protected volatile boolean mpegTablesReceived;
	
	/**
	 * -1 until the first setInputStatus call; only 0 counts as a valid transport stream (see
	 * isTS_OK).
	 */
	protected int tsInput_status = -1;
	protected RateData unreferencedRateData = new RateData();
	protected RateData totalRateData = new RateData();
	
	/**
	 * PID to RateData from the latest bit rate report; entries are reused across reports so min,
	 * max and names survive.
	 */
	protected Map bitRateMap = new HashMap();
	
	/**
	 * Monitor for the bounded waits in init; timeout(0) notifies it when the table quiet period
	 * ends.
	 */
	protected Object WAIT_OBJ = new Object();
	
	protected boolean initDone;
	protected boolean unrefPidSupported = true;
	protected boolean bandWidthSupported = true;
	protected boolean tr290ProbingEnabled = true;
	
	
	/**
	 * Latest raw TR 290 record per offset, 145 slots (0..144): offsets 0-16 are error counters,
	 * offsets 17-144 are the unreferenced-PID slots.
	 */
	protected byte[][] tr290Bytes;
	protected int maxLenTr290Bytes;
	
	/**
	 * Per-alarm published status: -2 not yet known, -1 disabled, 0 OK, 1 error. The value plus 2
	 * indexes ServiceConstants.IntegerParams when published.
	 */
	protected int[] tr_status;
	/**
	 * Last counter value seen per alarm; a change from this value is what raises an error.
	 */
	protected int[] tr_status_count;
	
	/**
	 * Time of the last error per alarm; -1 makes never-raised alarms count as expired.
	 */
	protected long[] tr_status_time;
	
	/**
	 * Last published PID per alarm, -1 when none.
	 */
	protected int[] tr_statusPID; // for alarms: 2,8,9,10
	
	/**
	 * 128 unreferenced-PID values, filled with -2 to mean unknown; slot i corresponds to TR 290
	 * offset 17+i.
	 */
	protected int[] tr_Unrefstatus;
	
	protected int burstEnabled = -1;
	
	/**
	 * Per-alarm enable flag: -1 not yet known, 0 disabled, 1 enabled. Only 0 forces a status of
	 * -1.
	 */
	protected int[] trAlarmEn;
	
	protected OverallStatusSupportedAlarm[] logID_TR101290Error;
	
	protected int input;
	
	protected long bitrateTotal;
	protected ArrayList bitRateList = new ArrayList();
	
	/**
	 * Bits per 188-byte TS packet (1504); packet counts from the card are multiplied by this to
	 * get bits.
	 */
	protected static final int PACKET_LENGTH   = 188*8;
	
	/**
	 * Time of the last min/max request; 0 forces the next bit rate report to request min/max
	 * again.
	 */
	protected long timeGetMinMax = 0;
	
	protected static final String MIN_MAX_PACKET = "MIN_MAX_PACKET";
	
	/**
	 * Alarm enable mask: byte 3 holds alarms 0-7, byte 2 alarms 8-15, and bit 0 of byte 1 alarm
	 * 16.
	 */
	protected byte[] trAlarmBytes = new byte[4];
	
	/**
	 * Either [pmtList] or [pmtList, vctNames] or [pmtList, sdtNames, 1]; processProgramLists tells
	 * the three apart by array length.
	 */
	protected Object[] channelMaps;
	
	/**
	 * Program entries "programNumber:name", sorted by program number.
	 */
	protected String[] programs;

	/**
	 * Sets up the three report flags, fixed RateData labels and all arrays before any message can
	 * arrive. It then binds the per-input command keys to the public setters below, whose names
	 * must match the strings and whose parameters must be (String, Object).
	 */
	public MpegTS_TableGrabberClass(MpegTS_TableGrabberClassOwner owner, int input, boolean unrefPidSupported, boolean bandWidthSupported, boolean tr290ProbingEnabled) {
		super(owner);
		this.unrefPidSupported = unrefPidSupported;
		this.bandWidthSupported = bandWidthSupported;
		this.tr290ProbingEnabled = tr290ProbingEnabled;
		
		this.input = input;
		unreferencedRateData.name = "Unreferenced PIDs";
		unreferencedRateData.type = 4;
		totalRateData.name = "Total";
		totalRateData.type = 4;
		// 18*8 = 144 is the last TR 290 offset; tr290Bytes gets one more slot so index 144 is
		// valid.
		this.maxLenTr290Bytes = 18*8;
		tr290Bytes = new byte[this.maxLenTr290Bytes+1][];
		tr_Unrefstatus = new int[128];
		
		Arrays.fill(tr_Unrefstatus, -2);
		
		tr_status = new int[17];
		tr_status_count = new int[17];
		tr_status_time = new long[17];
		tr_statusPID = new int[17];
		trAlarmEn = new int[17];
		
		Arrays.fill(tr_status, -2);
		Arrays.fill(tr_status_time, -1);
		Arrays.fill(tr_statusPID, -1);
		Arrays.fill(trAlarmEn, -1);
		
		// Callbacks arrive in timeout(idx) with idx 0 (table quiet period), 1 (periodic refresh)
		// and 2 (alarm expiry).
		MillisCountTimer.register(this, 3);
		
		try {
			Class[] signature = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			
			registerHandler2(serviceCommands, TR290_BURST_ACTIVE[input], "setBurstActive", signature);
			registerHandler2(serviceCommands, RESET_TR290_ERRORS[input], "setResetTR290Errors", signature);
			registerHandler2(serviceCommands, RESET_UNREF_PID_LIST[input], "setResetUnref", signature);
			
			// One handler per alarm 0..16, each routed to setEnableAlarm_<i>.
			for (int i = 0; i <= 16; i++) {
				registerHandler2(serviceCommands, ALARMS_EN_2[input][i], "setEnableAlarm_"+i, signature);
			}
		} catch (Exception ex) {
			log.error("cinit", ex);
		}
		
	}
	/**
	 * Drops the owner and timer registration; later calls that use owner would fail.
	 */
	public void cleanUp() {
		owner = null;
		MillisCountTimer.unregister(this);
	}
	
	public void initInfo(Map map) {
		
	}
	/**
	 * Creates the TR 101 290 alarms and adds them to the alarm group
	 */
	public void initAlarms(String device, ServiceAlarmGroup grp, Map mapAccessAlarms) {
		
		// One critical alarm per TR 290 index 0..16, keyed by ALARMS_ST[i]; they are added to the
		// group in the order TR101290Order lists, not index order.
		logID_TR101290Error = new OverallStatusSupportedAlarm[17];
		for ( int i = 0; i < logID_TR101290Error.length ; i++ ){
			logID_TR101290Error[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(ALARMS_ST[i], ALARM_NAMES[i], device, mapAccessAlarms);
		}
		
		for ( int i = 0; i < logID_TR101290Error.length ; i++ ){
			grp.addLeafAlarm(logID_TR101290Error[TR101290Order[i]]);
		}
	}
	/**
	 * Blocks the caller. Timer 0 starts at 10 s, and every table received before
	 * mpegTablesReceived is set restarts it at 5 s, so the wait ends 5 s after the last table or
	 * after 10 s with none. The loop caps each wait at about 10 seconds (ten 1 s waits) even if
	 * the flag never flips. Tables are built and published either way.
	 */
	public void init() {
		int counter = 0;
		MillisCountTimer.startCount(this, 0, REFRESF_UNREF_PID_TIMEOUT);
		getAllTables();
		while (!mpegTablesReceived && counter++ < 10) {
			synchronized (WAIT_OBJ) {
				try {
					WAIT_OBJ.wait(1000);
				} catch (Exception ex) {
					log.error("processPostInit", ex);
				}
			}
		}
		MillisCountTimer.stopCount(this, 0);
		Map map = new HashMap();
		buildTStables(map);
		owner.notifyParameters(map);
		if (tr290ProbingEnabled) {
			getTR290Data();
			counter = 0;
			// Waits, again at most about ten seconds, for parseTR290Status to see offset 144,
			// which marks the dump complete.
			while (!parseTR290Called && counter++ < 10) {
				synchronized (WAIT_OBJ) {
					try {
						WAIT_OBJ.wait(1000);
					} catch (Exception ex) {
						log.error("processPostInit", ex);
					}
				}
			}
		
			
		}
		
		// From here on, sendTSResetToProxy and timeout(0) publish directly to the owner.
		initDone = true;
	}
	
	/**
	 * Type 0 tables, 1 incremental TR 290 records, 2 single dump records, 3 unreferenced-PID
	 * block, 4 burst flag, 5 bit rates, 6 min/max bit rates; other types are ignored. Always
	 * returns false.
	 */
	public boolean processMessage(int msgType, byte[] m, Map exMap) {
		if (msgType == 0) {
			parseTableMessage(m, exMap);
		} else if (msgType == 1) {
			parseTR290(m, exMap);
		} else if (msgType == 2) {
			parseTR290Status(m, exMap);
		} else if (msgType == 3) {
			parseAllTR290UnrefStatus(m, exMap);
		} else if (msgType == 4) {
			processBurstActive(m, exMap);
		} else if (msgType == 5) {
			processBitRates(m, exMap);
		} else if (msgType == 6) {
			processMinMaxBitRates(m, exMap);
		}
		return false;
	}
	
	public void timeout(int idx) {
	
		// Table quiet period ended: tables count as received from now on, so later tables rebuild
		// immediately instead of restarting this timer.
		if (idx == 0) {
			if (!mpegTablesReceived) {
				mpegTablesReceived = true;
				if (initDone) {
					Map map = new HashMap();
					buildTStables(map);
					owner.notifyParameters(map);
				}
				
				synchronized (WAIT_OBJ) {
					try {
						WAIT_OBJ.notify();
					} catch (Exception ex) {
						log.error("timeout", ex);
					}
				}
				
			}
			
		} else if (idx == 1) {
			// Each command is sent with its own reply key; their replies come back through
			// processMessage.
			if (unrefPidSupported) {
				owner.setCardCommand(this, 4434, new byte[]{17, 82}, TR290_UNREF_STATUS[input], true);
				owner.setCardCommand(this, 4437, new byte[]{17, 85}, "tsStats"+input, true);
				owner.setCardCommand(this, 4422, new byte[]{17, 70}, "TR290_UNREF_RESET"+input, true);
			}
			// Restarts timer 1 when probing is on, the dump is parsed and the input is OK, which
			// makes this refresh periodic.
			processTS_GET_Msgs(null);
		} else if (idx == 2) {
			Map map = new HashMap();
			checkAlarmExpiration(System.currentTimeMillis(), map);
			owner.notifyParameters(map);
		}
	}
	
	/**
	 * Acts only on a change of status. On a non-zero status it clears all table data first, so
	 * buildTStables publishes empty results and the unreferenced status collapses to [-2].
	 */
	public void setInputStatus(int status, Map exMap) {
		if (this.tsInput_status != status) {
			this.tsInput_status = status;
			
			if (!isTS_OK()) {
				initTSData();
				exMap.put(TR290_UNREF_STATUS[input], new MTParameter(new int[]{-2}, 1, true, 1));
			}
			
			buildTStables(exMap);
			if (!isTS_OK()) {
				sendTSResetToProxy();
			}
			
			processTS_GET_Msgs(exMap);
			
		}
		
	}
	/**
	 * Clearing patCRC means the next PAT is always accepted as new.
	 */
	protected void initTSData() {
		bitRateMap.clear();
		mapPidToName.clear();
		patCRC = null;
		pmtTableList.clear();
		tablesList.clear();
		vctTableBitStream = null;
		sdtTableList.clear();
	}
	
	protected byte[] patCRC;
	protected byte[] patBytes;
	protected boolean get_all_sent;
	
	/**
	 * The first byte is the table key. For the PAT, the last four bytes serve as a fingerprint: a
	 * PAT identical to the stored one is dropped before any state changes.
	 */
	protected void parseTableMessage(byte[] m, Map exMap) {
		if (m.length == 0) {
			return;
		}
		int PID = m[0] & 0xFF;
		
		
		if (PID == 0) { //PAT
			
			if (m.length < 4) {
				return;
			}
			
				if (patCRC != null) {
					if ((patCRC[0] == m[m.length - 4]) &&
							(patCRC[1] == m[m.length - 3]) &&
							(patCRC[2] == m[m.length - 2]) &&
							(patCRC[3] == m[m.length - 1])) {
						return;
					}
					System.arraycopy(m, m.length - 4, patCRC, 0, 4);
				} else {
					patCRC = new byte[4];
					System.arraycopy(m, m.length - 4, patCRC, 0, 4);
				}
				
				
			
			patBytes = m;
			
			// A changed PAT while get_all_sent is false restarts collection: reset, clear and
			// request every table. initTSData nulls patCRC, so the PAT in that reply passes the
			// check above and lands here with get_all_sent true, which it just clears. Example:
			// PAT A arrives (reset and request), PAT A again from the reply (flag cleared), then
			// further A copies are ignored.
			if (get_all_sent) {
				get_all_sent = false;
			} else {
				sendTSResetToProxy();
				initTSData();
				get_all_sent = true;
				mgtTableBitStream = null;
				mapPidToName.clear();
				MillisCountTimer.startCount(this, 1, REFRESF_UNREF_PID_TIMEOUT);
				getAllTables();
			}
			
		} else if (PID == 2) { // PMT
		
			// Only the program id of the new PMT is needed; each stored PMT is reparsed to find
			// the one with that id.
			PMTData pmtData = new PMTData(new BitStreamReader(m));
		
			int id = pmtData.id;
			Iterator it = pmtTableList.iterator();
			while (it.hasNext()) {
				byte[] b = (byte[]) it.next();
				pmtData = new PMTData(new BitStreamReader(b));
				if (pmtData.id == id) {
					it.remove();
					break;
				}
			}
			pmtTableList.add(m);
			
			constructServiceContents(exMap);
			
		} else if (PID == 200) { //VCT
		
			vctTableBitStream = new BitStreamReader(m);
		
			constructServiceContents(exMap);
			
		} else if (PID == 199) { //MGT
		
			mgtTableBitStream = new BitStreamReader(m);
		
		} else if (PID == 66) { //SDT
		
			// SDTs are kept twice: raw for the published table array and parsed for naming.
			tablesList.add(m);
			
			SDTData d = new SDTData(new BitStreamReader(m));
			sdtTableList.add(d);
		} else if (PID == 0x46) { //SDT
		   	tablesList.add(m);
           	 
            SDTData d = new SDTData(new BitStreamReader(m));
            sdtTableList.add(d);
        } else {
			// Any other table replaces the stored one with the same key, so each key appears at
			// most once.
			Iterator it = tablesList.iterator();
			while (it.hasNext()) {
				byte[] xx = (byte[]) it.next();
				if ((xx[0] & 0xFF) == PID) {
					it.remove();
					break;
				}
			}
			
			tablesList.add(m);
		}
		
		// Before the first quiet period ends, each table pushes timer 0 out to 5 s; afterwards
		// every table republishes at once.
		if (!mpegTablesReceived) {
			MillisCountTimer.startCount(this, 0, 5 * 1000);
		} else {
			buildTStables(exMap);
		}
		
		
			
	}
	
	/**
	 * Publishes the table readers in a fixed order: PAT, PMTs, other tables (SDTs included), VCT,
	 * MGT. With no valid input or no PAT it publishes an empty array and clears the raw lists, and
	 * mpegTablesReceived goes back to false so the quiet period applies again.
	 */
	protected void buildTStables(Map exMap) {
		if (!isTS_OK() || (patBytes == null)) { //we do not have a burst input so we should not send the list
			
			exMap.put(input+":MPEG:Tables", new BitStreamReader[0]);
			exMap.put(input+":"+"tsStats", null);
			tablesList.clear();
			pmtTableList.clear();
			
			mpegTablesReceived = false;
			
			
			
			processProgramLists(exMap);
			
			return;
		}
		
		// One slot for the PAT plus one per stored table, plus one each for VCT and MGT when
		// present; e.g. 3 PMTs, 2 other tables and a VCT give 7.
		int len = 1 + tablesList.size() + pmtTableList.size();
		if (vctTableBitStream != null) {
			len++;
		}
		if (mgtTableBitStream != null) {
			len++;
		}
		BitStreamReader[] bs = new BitStreamReader[len];
		bs[0] = new BitStreamReader(patBytes);
		patData = new PATData(bs[0]);
		
		int idx = 1;
		
		for (int i = 0; i < pmtTableList.size(); i++, idx++) {
			bs[idx] = new BitStreamReader((byte[]) pmtTableList.get(i));
		}
		
		for (int i = 0; i < tablesList.size(); i++, idx++) {
			bs[idx] = new BitStreamReader((byte[]) tablesList.get(i));
		}
		
		if (vctTableBitStream != null) {
			bs[idx++] = vctTableBitStream;
		}
		
		if (mgtTableBitStream != null) {
			bs[idx++] = mgtTableBitStream;
		}
		
		
		
		exMap.put(input+":"+"MPEG:Tables", bs);
		constructServiceContents(exMap);
		

		processProgramLists(exMap);
	}
	
	/**
	 * Rebuilds PID names from the PAT and PMTs and, when PMTs exist, the channel map and the
	 * program-to-CA map. Names come from the VCT if present, else from SDT service descriptors,
	 * with "Unknown Name" for programs neither covers. Ends by republishing bandwidth.
	 */
	protected void constructServiceContents(Map exMap) {
		mapPidToName.clear();
		mapPidToName.putAll(FIXED_NAMES_MAP);
		if (patData != null) {
			
				RateData data = new RateData();
				data.id = 0;
				data.name = "PAT";
				data.type = 1;
	
				mapPidToName.put(new Integer(data.id), data);
		
			for (Iterator it = patData.programs.iterator(); it.hasNext();) {
				PATData.Program p = (PATData.Program) it.next();
	
				data = new RateData();
				data.id = p.networkPMTPID;
				// PID 16 from the PAT is labelled NIT; every other program PID is labelled PMT.
				data.name = (data.id == 16 ? "NIT" : "PMT");
				data.type = 1;
				
				mapPidToName.put(new Integer(data.id), data);
			}
		}
		
		if (pmtTableList.size() > 0) {
			
			HashMap pmtID_CA_Map = new HashMap();
			ArrayList pmtList = new ArrayList();
			
				
			Iterator it = pmtTableList.iterator();
			ArrayList pmtProgs = new ArrayList();
			
			while (it.hasNext()) {
				byte[] b = (byte[]) it.next();
				try {
					PMTData pmtData = new PMTData(new BitStreamReader(b));
					int prog = pmtData.id;
				
					pmtID_CA_Map.put(new Integer(prog), new Integer(pmtData.getCA()));
					
					ArrayList lst = new ArrayList();
					
					// Each program list starts with "program:pcrPid", then one "streamType:esPID"
					// per stream. Example: program 5, PCR 256, an H.264 stream on 256 and a type 6
					// stream on 257 carrying descriptor 106 give ["5:256", "27:256", "6:257",
					// "129:257"].
					String firstElt = prog+":"+pmtData.pcrPid;
					lst.add(firstElt);
					if (pmtData.elementaryStreams.size() > 0) {
						
					
						boolean add1 = false;
						
						for (Enumeration en = pmtData.elementaryStreams.elements(); en.hasMoreElements();) {
							PMTData.ES es = (PMTData.ES) en.nextElement();
							if (isValidES(es.streamType)) {
								add1 = true;
							}
							
							String val = es.streamType+":"+es.esPID;
							lst.add(val);
							
							// A type 6 stream gets an extra entry: 129 when descriptor 106 is
							// present, otherwise 15 when descriptor 124 is present, never both.
							if (es.streamType == 6) {
								if (es.descriptors != null) {
									if (es.descriptors.getDescriptors(106) != null) {
										val = "129:"+es.esPID;
										lst.add(val);
									} else if (es.descriptors.getDescriptors(124) != null) {
										val = "15:"+es.esPID;
										lst.add(val);
									}
								}
							} 
							
							RateData data = new RateData();
							data.id = es.esPID;
							data.name = getESStreamType(es.streamType)+"["+prog+"]";
							data.type = 1;
							
							mapPidToName.put(new Integer(data.id), data);
							
						}
						// A program is listed and named only if at least one of its streams passes
						// isValidES; its stream PIDs are named in the map either way.
						if (add1) {
							pmtProgs.add(new Integer(prog));
							pmtList.add(lst);
						}
					}
					
				} catch (Exception ex) {
					log.error("constructServiceContents", ex);
				}
				
			} //while ...
			
			
			
			ArrayList vctList = null;
			
			ArrayList sdtNameList = null;
			
			if (vctTableBitStream != null) {
				
				vctList = new ArrayList();
				// The VCT reader is kept across calls and also placed in the published table
				// array, so it is reset before every parse.
				vctTableBitStream.reset();
				
				ATSCData_VCT vct = new ATSCData_VCT(vctTableBitStream);
				
				
				
				for (Enumeration en = vct.channelsVector.elements(); en.hasMoreElements();) {
					ATSCData_VCT.Channel ch = (ATSCData_VCT.Channel) en.nextElement();
					
					int prog = ch.program_number;
					
					// Matching programs are removed from pmtProgs, so what remains afterwards gets
					// the default name. Channel names are stored in mapPidToName under
					// channel_TSID.
					if (pmtProgs.contains(new Integer(prog))) {
						String chName = ch.channelName;
						vctList.add(prog+":"+chName);
						
						
						RateData data = new RateData();
						data.id = ch.channel_TSID;
						data.name = chName;
						data.type = 3;
						
						mapPidToName.put(new Integer(data.id), data);
						
						pmtProgs.remove(new Integer(prog));
					}
					
				}
				//now for an unknown name
				Iterator left = pmtProgs.iterator();
				while (left.hasNext()) {
					int id = ((Integer) left.next()).intValue();
					vctList.add(id+":"+CHANNE_DEFAULT_NAME);
					
					
					
				}
				
				
			
			} else if ((sdtTableList != null) && (sdtTableList.size() > 0)) {
				 sdtNameList = new ArrayList();
				
				
				
				Iterator iter = sdtTableList.iterator();
				
				
				while (iter.hasNext()) {
					SDTData data = (SDTData) iter.next();
					Vector v = data.services;
					Iterator servIt = v.iterator();
					while (servIt.hasNext()) {
						SDTData.Service s = (SDTData.Service) servIt.next();
						if (pmtProgs.contains(new Integer(s.serviceId)) && (s.descriptors != null)) {
							Vector vDesc = s.descriptors.getDescriptors(72);
							// Only a service with exactly one descriptor of tag 72 gets its name;
							// others fall through to the default name.
							if ((vDesc != null) && (vDesc.size() == 1)) {
								ServiceDescriptor sd = (ServiceDescriptor) vDesc.get(0);
								sdtNameList.add(s.serviceId+":"+sd.name);
								pmtProgs.remove(new Integer(s.serviceId));
							}
						}
					}
				}
				
				if (pmtProgs.size() > 0) {
					Iterator left = pmtProgs.iterator();
					while (left.hasNext()) {
						int id = ((Integer) left.next()).intValue();
						sdtNameList.add(id+":"+CHANNE_DEFAULT_NAME);
					}
				}				
				
			}
			// The trailing Integer in the SDT case only makes the array length 3 so
			// processProgramLists can tell it from the VCT case.
			if (vctList != null) {
				channelMaps = new Object[]{pmtList, vctList}; 
			} else if (sdtNameList != null) {
				channelMaps = new Object[]{pmtList, sdtNameList, new Integer(1)}; 
			} else {
				channelMaps = new Object[]{pmtList}; 
			}
			exMap.put(CHANNEL_MAPS[input], new MTParameter(channelMaps, 1, true, 1));
			exMap.put(PMT_CA_MAP[input], new MTParameter(pmtID_CA_Map, 1, true, 1));
			
		}
		processBW(exMap);
	}
	
	
	protected boolean isTS_OK() {
		return tsInput_status == 0;
	}

	/**
	 * Publishes per-PID rates plus the unreferenced and total entries, in that order at the end.
	 * Without a valid input it zeroes both summary values and publishes null statistics.
	 */
	protected void processBW(Map map) {
		
		if (!bandWidthSupported) {
			return;
		}
		
		if (!isTS_OK()) {
			
			map.put(input+":"+"tsStats", null);
			totalRateData.current = 0;
			unreferencedRateData.current = 0;
			
			map.put(RATE_DATA_SUMMARY[input], new MTParameter(new int[]{totalRateData.current, unreferencedRateData.current}, 1, true, 1));
			return;
		}
		
		ArrayList list = new ArrayList();

		for (Iterator it = bitRateMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Integer pid = (Integer) entry.getKey();
			RateData bw = (RateData) entry.getValue();
		
			
			RateData pidName = (RateData) mapPidToName.get(pid);
		
			
			if (pidName != null) {
				// Known PIDs get a hex prefix and the map's name and type, e.g. PID 16 with name
				// NIT becomes "[0010H]NIT". Unknown PIDs keep an existing name, or else get just
				// the hex label and type 1.
				bw.name = toHex(pid.intValue()) + pidName.name;
				bw.type = pidName.type;
			} else if ((bw.name == null) || (bw.name.trim().equals("")))  {
				bw.name = toHex(pid);
				bw.type = 1;
			}
			list.add(bw);
			
		}
		list.add(unreferencedRateData);
		list.add(totalRateData);
		
		RateData[] rates = new RateData[list.size()];
		list.toArray(rates);
		
		map.put(MpegTS_TableGrabberClass.this.input+":"+"tsStats", rates);
		map.put(RATE_DATA_SUMMARY[input], new MTParameter(new int[]{totalRateData.current, unreferencedRateData.current}, 1, true, 1));
	}	
	
	/**
	 * Pads to four uppercase hex digits inside "[...H]": 8191 gives "[1FFFH]", 0 gives "[0000H]";
	 * longer values are not cut.
	 */
	static String toHex(int num) {
		String x = Integer.toHexString(num).toUpperCase();
		
		int len = x.length();
		if (len == 1) {
			x = "000"+x;
		} else if (len == 2) {
			x = "00"+x;
		} else if (len == 3) {
			x = "0"+x;
		}
		
		return "["+x+"H]";
	}
	
	protected void getAllTables() {
		((MpegTS_TableGrabberClassOwner) owner).sendGetAllTablesCommand(this);
	}
	
	protected void getTR290Data() {
		((MpegTS_TableGrabberClassOwner) owner).sendGetAllTR290DataCommand(this);
	}
	
	/**
	 * Before init completes no reset is published.
	 */
	protected void sendTSResetToProxy() {
		if  (initDone) {
			Map map = new HashMap();
			map.put(RESET_TS[input], ServiceConstants.IntegerParams[0]);
			owner.notifyParameters(map);
			
			
		}
	}
	
	/**
	 * Unlike buildTStables, also publishes the reset flag and empty program lists into the
	 * caller's map.
	 */
	public void clearAllTables(Map map) {
		initTSData();
		map.put(RESET_TS[input], ServiceConstants.IntegerParams[0]);
		map.put(input+":"+"MPEG:Tables", new BitStreamReader[0]);
		map.put(PMT_PROGRAMS[input], new MTParameter(new String[0], 1, true, 1));
		map.put(PMT_PROGRAMS_NAME[input], new MTParameter(new ArrayList(), 1, true, 1));
	}
	
	/**
	 * Handles one record of the TR 290 dump; the first two bytes are its big-endian offset.
	 * Records are stored until offset 144 arrives, which triggers parsing of all slots. After that
	 * each record is parsed on arrival, as an alarm for offsets 0-16 or as an unreferenced slot
	 * above.
	 */
	protected void parseTR290Status(byte[] m, Map exMap) {
		if ((tr290ProbingEnabled && (tr290Bytes == null)) || (m.length < 2)) {
			return;
		}
		
		int offset = ((m[0] & 0xFF) << 8) | (m[1] & 0xFF);
		if ((offset < 0) || (offset > this.maxLenTr290Bytes)) {
			return;
		}
		tr290Bytes[offset] = m;
		
		if (parseTR290Called) {
			if (offset <= 16) {
				parseTR290Status(offset, exMap);
			} else {
				parseTR290UnrefStatus(offset, exMap);
			}
		} else {
			if (offset == this.maxLenTr290Bytes) {
				parseTR290Called = true;
				parseAllTR290Status(exMap);
				processTS_GET_Msgs(exMap);
			}
		}		
	}
	
	/**
	 * Timer 1 runs only while probing is on, the dump has been parsed and the input is OK;
	 * otherwise it is stopped and the statistics are cleared.
	 */
	protected void processTS_GET_Msgs(Map exMap) {
			if (tr290ProbingEnabled && parseTR290Called) {
				if (isTS_OK()) {
					MillisCountTimer.startCount(this, 1, REFRESF_UNREF_PID_TIMEOUT);
				} else {
					MillisCountTimer.stopCount(this, 1);
					if (exMap != null) {
						exMap.put(input+":"+"tsStats", null);
					}
				}
			}
	}
	
	/**
	 * Alarms 2, 8, 9 and 10 carry a PID and use the PID parser; the other 13 are count-only. Then
	 * all 128 unreferenced slots (offsets 17..144) are refreshed.
	 */
	protected void parseAllTR290Status(Map exMap) {
		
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
        
        
        for (int i = 17; i <= 144; i++) {
  			parseTR290UnrefStatus(i, exMap);
  			
		} 
		
	}
	
	/**
	 * Reads the block as big-endian 16-bit pairs, pair i going to slot i; an odd trailing byte is
	 * ignored. With no valid input every slot becomes -2. The whole array is republished once if
	 * any slot changed.
	 */
	protected void parseAllTR290UnrefStatus(byte[] m, Map exMap) {
		if (this.tr_Unrefstatus == null) {
			return;
		}
		int val = -2;
		int idx = 0;
		boolean ch = false;
		int mx = m.length/2;
		
		for (int i = 0; i < mx; i++) {
			
			if (isTS_OK()) {
				val = (((m[idx] & 0xFF) << 8) & 0x01FFFF) | ((m[idx+1] & 0xFF));
			} else {
				val = -2;
			}
			if (tr_Unrefstatus[idx/2] != val) {
				tr_Unrefstatus[idx/2] = val;
				ch = true;
			}
			idx += 2;
		}
		
		if (ch) {
			exMap.put(TR290_UNREF_STATUS[input], new MTParameter(tr_Unrefstatus, 1, true, 1));
		}
		
	}
	
	/**
	 * Reads a little-endian 16-bit value from bytes 2-3 of the stored record (-1 if missing or
	 * short) into slot idx-17, e.g. offset 17 fills slot 0.
	 */
	protected void parseTR290UnrefStatus(int idx, Map exMap) {
		if (this.tr_Unrefstatus == null) {
			return;
		}
		int val = -2;
		if (isTS_OK()) {
			val = this.getTR290Bytes_2(idx);
		}
		idx -= 17;
		if (tr_Unrefstatus[idx] != val) {
			tr_Unrefstatus[idx] = val;
			exMap.put(TR290_UNREF_STATUS[input], new MTParameter(tr_Unrefstatus, 1, true, 1));
		}
	}
	
	/**
	 * Ignored until the dump is parsed. Otherwise the message holds back-to-back records, each a
	 * big-endian 2-byte offset followed by the length getMsgLen gives for it. Parsing stops at an
	 * unknown offset or a record that would run past the end.
	 */
	protected void parseTR290(byte[] m, Map exMap) {
		
		
			
			if ((tr290ProbingEnabled && (tr290Bytes == null)) || (m.length == 0)) {
				return;
			}
			
			
			
			if (parseTR290Called) {
				int idx, len;
				int offset;
				
				
				for (idx = 0; idx + 1 < m.length; idx += len) {
					offset = ((m[idx] & 0xFF) << 8) | (m[idx+1] & 0xFF);
					len = getMsgLen(offset);
					if ((len == 0) || (idx + len > m.length)) {
						break;
					}
					byte[] msg = new byte[len];
					
					System.arraycopy(m, idx, msg, 0, len);
					tr290Bytes[offset] = msg;
					
					if (len == 4) {
						parseTR_Error(offset, exMap);
					} else {
						parseTR_Error_PID(offset, exMap);
					}
						
				}
			}					
	}
	
	/**
	 * The counter is bytes 2-5 of the record, little-endian. A changed counter publishes the count
	 * and sets error if non-zero, OK if zero; an unchanged counter sets a non-OK status back to
	 * OK. A disabled alarm always reports -1. -10 means no status change this call.
	 */
	protected void parseTR_Error(int idx, Map exMap) {
		

		
		if (!parseTR290Called) {
			return;
		}
		int val = -10;
		
		
		if ((trAlarmEn[idx] == 0)) { //disabled
			val = -1;
		} else{
			
			int v = getTR290Bytes_4(idx);
			if (tr_status_count[idx] != v) {
				tr_status_count[idx] = v;
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v), 1, true, 1));
				val = (v == 0) ? 0 : 1;
			} else {
				if (tr_status[idx] != 0) {
					val = 0;
				}
			}
		}		
		if ((val != -10) && (tr_status[idx] != val)) {
			tr_status[idx] = val;
			
			// Status -1, 0 and 1 map to IntegerParams entries 1, 2 and 3.
			exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
		}
		if (val == 1) {
			startTimer(idx, exMap);
		}
	}
	
	/**
	 * Same rules as parseTR_Error. When the counter changes to non-zero and the record has at
	 * least 8 bytes, bytes 6-7 (little-endian) give the PID, published only when it differs from
	 * the last one.
	 */
	protected void parseTR_Error_PID(int idx, Map exMap) {
		
		if (!parseTR290Called) {
			return;
		}
		int val = -10;
		int pid = -10;
		
		if ((trAlarmEn[idx] == 0)) { //disabled
			val = -1;
		} else{
			int v = getTR290Bytes_4(idx);
			if (tr_status_count[idx] != v) {
				tr_status_count[idx] = v;
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v), 1, true, 1));
				val = (v == 0) ? 0 : 1;
				if (val == 1) {
				
					byte[] b = tr290Bytes[idx];
					if (b.length >= 8) {
						pid = (b[6] & 0xFF) | ((b[7] & 0xFF) << 8);
					}
				}
			} else {
				if (tr_status[idx] != 0) {
					val = 0;
				}
			}
		}
		if ((val != -10) && (tr_status[idx] != val)) {
			tr_status[idx] = val;
			exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
		}
		if ((pid != -10) && (tr_statusPID[idx] != pid)) {
			tr_statusPID[idx] = pid;
			exMap.put(ALARMS_PID[idx], new MTParameter(new Integer(pid), 1, true, 1));
		}
		if (val == 1) {
			startTimer(idx, exMap);
		}
	}
	
	/**
	 * Stamps the error time and starts timer 2, so timeout(2) reruns the expiry check about 2 s
	 * later. The immediate check does not clear this alarm, since its age is zero.
	 */
	protected void startTimer(int idxAlarm, Map exMap) {
		
		
			long t = System.currentTimeMillis();
				
				tr_status_time[idxAlarm] = t;
				checkAlarmExpiration(t, exMap);
				MillisCountTimer.startCount(this, 2, TR101_ALARM_TIMEOUT);
		
	}
	
	/**
	 * Every alarm whose last error is at least 2 s old goes to 0, or -1 if disabled; alarms with
	 * time -1 always qualify. Example: an error at t=1000 stays raised at t=2500 and becomes OK at
	 * t=3000.
	 */
	protected void checkAlarmExpiration(long time, Map exMap) {
		if (!parseTR290Called) {
			return;
		}
		for (int i = 0; i < tr_status.length; i++) {
			int val = -10;
			long diff = time - tr_status_time[i];
			if (diff >= TR101_ALARM_TIMEOUT) {
				if (trAlarmEn[i] == 0) {
					val = -1;
				} else {
					val = 0;
				}	
				
				
				if (tr_status[i] != val) {
					tr_status[i] = val;
					exMap.put(ALARMS_ST[i], ServiceConstants.IntegerParams[val+2]);
				}
			}
		}
		
		
	}
	
	/**
	 * Returns -1 when the record is missing or shorter than 6 bytes, so callers see a count of -1
	 * rather than an exception.
	 */
	protected int getTR290Bytes_4(int idx) {
		
		if ((tr290Bytes[idx] == null) || (tr290Bytes[idx].length < 6)) {
			return -1;
		}
		byte[] b = tr290Bytes[idx];
		return ((b[2] & 0xFF)) | ((b[3] & 0xFF) << 8) | ((b[4] & 0xFF) << 16) | ((b[5] & 0xFF) << 24);
	}
	
	protected int getTR290Bytes_2(int idx) {
		
		if ((tr290Bytes[idx] == null) || (tr290Bytes[idx].length < 4)) {
			return -1;
		}
		byte[] b = tr290Bytes[idx];
		return ((b[2] & 0xFF)) | ((b[3] & 0xFF) << 8);
	}
	
	/**
	 * Record length by offset: 2 offset bytes + 4 count bytes = 6, plus 2 PID bytes = 8 for the
	 * PID alarms. 0 means unknown, which stops parseTR290.
	 */
	protected static int getMsgLen(int idx) {
		switch (idx) {
		
            case 0 : //fall through
            case 1 : //fall through
            case 3 : //fall through
            case 4 : //fall through
            case 5 : //fall through
            case 6 : //fall through
            case 7 : //fall through
            case 11 : //fall through
            case 12 : //fall through
            case 13 : //fall through
            case 14 : //fall through
            case 15 : //fall through
            case 16 : 
                return 6;
            case 2 : //fall through
            case 8 : //fall through
            case 9 : //fall through
            case 10 : 
                return 8;
        }
        return 0;
	}
	
	/**
	 * Routes one alarm index to the matching parser and returns 4 or 6 for known indices; any
	 * other index returns 0 and is not parsed.
	 */
	protected int parseTR290Status(int idx, Map exMap) {
		
		switch (idx) {
		
            case 0 : //fall through
            case 1 : //fall through
       
            case 3 : //fall through
            case 4 : //fall through
            case 5 : //fall through
            case 6 : //fall through
            case 7 : //fall through
       
            case 11 : //fall through
            case 12 : //fall through
            case 13 : //fall through
            case 14 : //fall through
            case 15 : //fall through
            case 16 : 
                parseTR_Error(idx, exMap);
               
                return 4;
                
            case 2 : //fall through
            case 8 : //fall through
            case 9 : //fall through
            case 10 : 
                parseTR_Error_PID(idx, exMap);
                
                return 6;
        }
		return 0;
	}
	
	protected void processBurstActive(byte[] m, Map exMap) {
		
		// Only bit 0 of the first byte counts; the value is published only when it changes.
		int tmp = m[0] & 1;
		if (burstEnabled != tmp) {
			burstEnabled = tmp;
			
			exMap.put(TR290_BURST_ACTIVE[input], ServiceConstants.IntegerParams[tmp]);
		}
		
	}
	
	public void setBurstActive(String type, Object val) {
		// Integer.MAX_VALUE from the parser means there is nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), burstEnabled, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		((MpegTS_TableGrabberClassOwner) owner).sendSetBurstActiveCommand(this, v);
	}
	
	/**
	 * Bytes 0-3 are the total rate (big-endian; shorter messages use what is there). Then 4-byte
	 * records follow: a big-endian PID and a big-endian packet count. Example: count 1000 gives
	 * 1000*1504 = 1,504,000 bits, or 10% of a 15,040,000 total. PIDs missing from a report drop
	 * out of bitRateMap.
	 */
	protected void processBitRates(byte[] m, Map exMap) {
		Map tmpMap = new HashMap();
		
		if (m.length >= 4) {
			bitrateTotal = (m[3] & 0xFF) | ((m[2] & 0xFF) << 8) | ((m[1] & 0xFF) << 16) | ((m[0] & 0xFF) << 24);
		} else if (m.length == 3) {
			bitrateTotal = (m[2] & 0xFF) | ((m[1] & 0xFF) << 8) | ((m[0] & 0xFF) << 16);
		} else if (m.length == 2) {
			bitrateTotal = (m[1] & 0xFF) | ((m[0] & 0xFF) << 8);
		} else if (m.length == 1) {
			bitrateTotal = (m[0] & 0xFF);
		}
		
		int total = 0;
		
		for (int i = 4; i <= m.length; i += 4) {
			if (i + 4 > m.length) {
				break;
			}
			Integer pid = new Integer((m[i] & 0xFF) << 8 | (m[i+1] & 0xFF));
			int val = (m[i+2] & 0xFF) << 8 | (m[i+3] & 0xFF);
			
			total += val; 
			
			val = val * PACKET_LENGTH;
			
			RateData x = (RateData) bitRateMap.get(pid);
			
			if (x == null) {
				x = new RateData();
			}
			x.id = pid.intValue();
			x.current = val;
			x.percentage = (int)(val*100.0/bitrateTotal);
			tmpMap.put(pid, x);
		}
		// Unreferenced rate is the total minus all listed PID rates, floored at 0.
		unreferencedRateData.current = (int) (bitrateTotal - (total * PACKET_LENGTH));
		
		unreferencedRateData.current = (unreferencedRateData.current < 0) ? 0 : unreferencedRateData.current; 
		
		
		totalRateData.current = (int) bitrateTotal;
		bitRateMap.clear();
		bitRateMap.putAll(tmpMap);
		
		long time = System.currentTimeMillis();
		
		// Min/max values are requested at most once per 10 s, and publishing then waits for that
		// reply; in between, the rates are published at once.
		if ((timeGetMinMax == 0) || (time - timeGetMinMax > REFRESF_UNREF_PID_TIMEOUT)) {
			timeGetMinMax = time;
			((MpegTS_TableGrabberClassOwner) owner).sendMinMaxBitratesCommand(this);
			
		} else {
			processBW(exMap);
		}		
	}
	
	/**
	 * 6-byte records: a big-endian PID, then min and max packet counts, each little-endian and
	 * multiplied by 1504. A PID not in bitRateMap ends parsing without publishing and zeroes
	 * timeGetMinMax, so the next rate report requests min/max again.
	 */
	protected void processMinMaxBitRates(byte[] m, Map exMap) {
		
		for (int i = 0; i < m.length; i+=6) {

			if (i + 6 > m.length) {
				break;
			}
			Integer pid = new Integer((m[i] & 0xFF) << 8 | (m[i+1] & 0xFF));
			
			int min = (m[i+2] & 0xFF) | ((m[i+3] & 0xFF) << 8);
			
			min *= PACKET_LENGTH;
			
			int max = (m[i+4] & 0xFF) | ((m[i+5] & 0xFF) << 8);
			max *= PACKET_LENGTH;
		
			RateData x = (RateData) bitRateMap.get(pid);
			if (x == null) {
				timeGetMinMax = 0;
				return;
			}
			x.min = min;
			x.max = max;
			
			
		}
		processBW(exMap);
	}
	
	/**
	 * Publishes zero counts for all 17 alarms and PID -1 for the four PID alarms, directly to the
	 * owner.
	 */
	public void setResetTR290Errors(String type, Object val) {
		Map exMap = new HashMap();
		for (int i = 0; i < trAlarmEn.length; i++) {
			exMap.put(ALARMS_COUNT[i], ServiceConstants.IntegerParams[0]);
		}
		
		tr_statusPID[2] = -1;
        tr_statusPID[8] = -1;
        tr_statusPID[9] = -1;
        tr_statusPID[10] = -1;
    	
        exMap.put(ALARMS_PID[2], new MTParameter(new Integer(-1), 1, true, 1));
		exMap.put(ALARMS_PID[8], new MTParameter(new Integer(-1), 1, true, 1));
		
		exMap.put(ALARMS_PID[9], new MTParameter(new Integer(-1), 1, true, 1));
		exMap.put(ALARMS_PID[10], new MTParameter(new Integer(-1), 1, true, 1));
		owner.notifyParameters(exMap);
	}
	
	// unref pid removal is not supported
	public void setResetUnref(String type, Object val) {
		
	}
	
	/**
	 * Reflection targets bound in the constructor; each fixes the alarm index and forwards to
	 * setEnableAlarm.
	 */
	public void setEnableAlarm_0(String type, Object val) {
		setEnableAlarm(0, type, val);
	}
	public void setEnableAlarm_1(String type, Object val) {
		setEnableAlarm(1, type, val);
	}
	public void setEnableAlarm_2(String type, Object val) {
		setEnableAlarm(2, type, val);
	}
	public void setEnableAlarm_3(String type, Object val) {
		setEnableAlarm(3, type, val);
	}
	
	public void setEnableAlarm_4(String type, Object val) {
		setEnableAlarm(4, type, val);
	}
	
	public void setEnableAlarm_5(String type, Object val) {
		setEnableAlarm(5, type, val);
	}
	
	public void setEnableAlarm_6(String type, Object val) {
		setEnableAlarm(6, type, val);
	}
	
	public void setEnableAlarm_7(String type, Object val) {
		setEnableAlarm(7, type, val);
	}
	
	public void setEnableAlarm_8(String type, Object val) {
		setEnableAlarm(8, type, val);
	}
	
	public void setEnableAlarm_9(String type, Object val) {
		setEnableAlarm(9, type, val);
	}
	
	public void setEnableAlarm_10(String type, Object val) {
		setEnableAlarm(10, type, val);
	}
	public void setEnableAlarm_11(String type, Object val) {
		setEnableAlarm(11, type, val);
	}	
	
	public void setEnableAlarm_12(String type, Object val) {
		setEnableAlarm(12, type, val);
	}
	public void setEnableAlarm_13(String type, Object val) {
		setEnableAlarm(13, type, val);
	}
	public void setEnableAlarm_14(String type, Object val) {
		setEnableAlarm(14, type, val);
	}
	public void setEnableAlarm_15(String type, Object val) {
		setEnableAlarm(15, type, val);
	}
	
	public void setEnableAlarm_16(String type, Object val) {
		setEnableAlarm(16, type, val);
	}

	protected void setEnableAlarm(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), trAlarmEn[idx], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		
		// Alarms 0-7 map to byte 3, 8-15 to byte 2 and 16 to byte 1, with the bit number idx % 8.
		// Example: alarm 10 is byte 2 bit 2, alarm 16 is byte 1 bit 0.
		int idxByte = ((idx > 7) ? ((idx > 15) ? 1 : 2) : 3);
		
		int bitToChange = idx % 8;
		
			
		trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte], v, bitToChange);
			
			
		byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = 0;
		msg[3] = 0x50;
			
		msg[4] = trAlarmBytes[3];
		msg[5] = trAlarmBytes[2];
		msg[6] = trAlarmBytes[1];
		msg[7] = trAlarmBytes[0];
		
	}
    
    
    /**
     * Sets the first group, alarms 0-8, to v: all eight bits of byte 3 plus bit 0 of byte 2.
     */
    protected void set_SELECT_ALL_P1(String type, Object val) {
    	int v = ((Integer) val).intValue();
    	int idxByte = 3;
    	for (int i = 0; i < 8; i++) {
	    	
    		int bitToChange = i % 8;
    		
        	
        	trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte], v, bitToChange);
        	
        }
    	
    	idxByte = 2;
    	
    	trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte], v, 0);

    	byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = 0;
		msg[3] = 0x50;
			
		msg[4] = trAlarmBytes[3];
		msg[5] = trAlarmBytes[2];
		msg[6] = trAlarmBytes[1];
		msg[7] = trAlarmBytes[0];
    }

    /**
     * Sets the second group, alarms 9-16, to v: bits 1-7 of byte 2 plus bit 0 of byte 1.
     */
    protected void set_SELECT_ALL_P2(String type, Object val) {
    	int v = ((Integer) val).intValue();
    	int idxByte = 2;
    	
    	for (int i = 9; i < 16; i++) {
        	
    		int bitToChange = i % 8;
    		
        	trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte], v, bitToChange);
        	
        }
    	idxByte = 1;
    	trAlarmBytes[idxByte] = DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte], v, 0);
    	
    	byte[] msg = new byte[8];
		msg[0] = 0x10;
		msg[1] = 0x12;
		msg[2] = 0;
		msg[3] = 0x50;
			
		msg[4] = trAlarmBytes[3];
		msg[5] = trAlarmBytes[2];
		msg[6] = trAlarmBytes[1];
		msg[7] = trAlarmBytes[0];
    }
    
    /**
     * The message itself becomes the mask array, so later bit edits modify it in place; it needs
     * at least four bytes. Each alarm whose enable bit changed is republished and re-evaluated,
     * which turns a disabled alarm's status into -1.
     */
    protected void parse_I_TR101_ALARM_EN(byte[] m, Map exMap) {
    	trAlarmBytes = m;
    	
    	
    	int v, idxAlarm = 0;
    	
		for (int i = 0; i < 8; i++, idxAlarm++) {
			
			v = (trAlarmBytes[3] >> i) & 1;
			if (trAlarmEn[idxAlarm] != v) {
				trAlarmEn[idxAlarm] = v;
				exMap.put(ALARMS_EN_2[input][idxAlarm], ServiceConstants.IntegerParams[v]);
				parseTR290Status(idxAlarm, exMap);
			}
			
		 
		}
		
		for (int i = 0; i < 8; i++, idxAlarm++) {
			
			v = (trAlarmBytes[2] >> i) & 1;
			if (trAlarmEn[idxAlarm] != v) {
				trAlarmEn[idxAlarm] = v;
				exMap.put(ALARMS_EN_2[input][idxAlarm], ServiceConstants.IntegerParams[v]);
				parseTR290Status(idxAlarm, exMap);
			}
			
		 
		}
		
		// last alarm is bit 0 of byte 1
		v = trAlarmBytes[1] & 1;
		if (trAlarmEn[idxAlarm] != v) {
			trAlarmEn[idxAlarm] = v;
			exMap.put(ALARMS_EN_2[input][idxAlarm], ServiceConstants.IntegerParams[v]);
			parseTR290Status(idxAlarm, exMap);
		}
	    
    	
	
    		
	}
    
   
    
    
    /**
     * Labels a PMT stream type for PID names; unlisted types become "Unknown [n]".
     */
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
		    
		    case 129:
		        return "AC3 Audio";
		    case 138:
		        return "DTS Audio";
		    case 256:
		        return "Subtitle DVB";
		    default:
		    	
		    	
		        return "Unknown ["+streamType+"]";
		}
		
	}
	/**
	 * Determines whether the program has to be displayed or not
	 */
	protected static boolean isValidES(int st) {
		return  (st == 2) || 
		(st == 3) || (st == 4) ||
	       (st == 15) || 
	       (st == 16) || (st == 27) ||
	       (st == 129)
    	   || (st == 6);
	}
    
	/**
	 * Chooses program names by channelMaps shape: VCT names, SDT names, or default names built
	 * from each PMT's program number. Sorts them numerically and publishes them. For each PMT it
	 * also publishes a list led by "name:serviceId:pcrPid" and followed by the stream entries.
	 * With no valid input or no channel map, only an empty program array is published.
	 */
	protected void processProgramLists(Map exMap) {
		List sdtNameList = null;
		List pmtList = null;
		List vctList = null;
		if (isTS_OK() && (channelMaps != null)) {
			if (channelMaps.length == 3) {
				sdtNameList = (List) channelMaps[1];
				pmtList = (List) channelMaps[0];
				
			} else if (channelMaps.length == 2) {
				vctList = (List) channelMaps[1];
				pmtList = (List) channelMaps[0];
			} else {
				pmtList = (List) channelMaps[0];
				vctList = null;
				sdtNameList = null;
			}
			
			
			String[] tmpPrograms;
			
			if (vctList != null) {
				tmpPrograms = new String[vctList.size()];
				vctList.toArray(tmpPrograms);
				
			} else if (sdtNameList != null) {
				tmpPrograms = new String[sdtNameList.size()];
				sdtNameList.toArray(tmpPrograms);
				
			} else {
			
				tmpPrograms = new String[pmtList.size()];
					
				Iterator it = pmtList.iterator();
				int idx = 0;
				while (it.hasNext()) {
					List l = (List) it.next();
					
					String firstPMTElt = (String) l.get(0);
					String[] split = firstPMTElt.split(":");
					tmpPrograms[idx] = split[0]+":"+CHANNE_DEFAULT_NAME;
					idx++;
				} 
			}
			
			// Selection sort by the number before the colon, e.g. ["3:News", "1:Sports"] becomes
			// ["1:Sports", "3:News"].
			for (int i = 0; i < tmpPrograms.length-1; i++) {
				String min = tmpPrograms[i];
				int idxMin = i; 
				for (int j = i+1; j < tmpPrograms.length; j++) {
					if (lessThan(tmpPrograms[j], min)) {
						min = tmpPrograms[j];
						idxMin = j;
					}
				}
				String tmp = tmpPrograms[i];
				tmpPrograms[i] = min;
				tmpPrograms[idxMin] = tmp;
				
				
			}
			
			programs = new String[tmpPrograms.length];
			System.arraycopy(tmpPrograms, 0, programs, 0, tmpPrograms.length);
			
			
			
				
			exMap.put(PMT_PROGRAMS[input], new MTParameter(programs, 1, true, 1));
			if (pmtList != null) {
				List pmtListNames = new ArrayList(pmtList.size());
				Iterator it = pmtList.iterator();
				while (it.hasNext()) {
					
					List l = (List) it.next();
					
					String[] xx = new String[l.size()];
					l.toArray(xx);
					
					List serviceList = new ArrayList();
					String firstPMTElt = xx[0];
					String[] split = firstPMTElt.split(":");
					try {
						int serviceID = Integer.parseInt(split[0]);
						int pid = Integer.parseInt(split[1]);
						
						// The name is the text between the first and second colon, so a name
						// containing ":" is cut there. A PMT with no matching program gets no
						// leading name entry. Example: "1:Sports" with PMT ["1:256", "27:257"]
						// gives ["Sports:1:256", "27:257"].
						for (int i = 0; i < programs.length; i++) {
							String[] serviceID_name = programs[i].split(":");
							try {
								int serviceID2 = Integer.parseInt(serviceID_name[0]);
								if (serviceID == serviceID2) {
									serviceList.add(serviceID_name[1]+":"+serviceID+":"+pid);
									break;
								}
							} catch (Exception ex) { // parsing error
								log.error("parsing error", ex);
							}
						
						}
					} catch (Exception ex) {
						log.error("parsing error", ex);
					}
					
					
					for (int i = 1; i < xx.length; i++) {
						serviceList.add(xx[i]);
						
					}
					
					pmtListNames.add(serviceList);
					
				}
				exMap.put(PMT_PROGRAMS_NAME[input], new MTParameter(pmtListNames, 1, true, 1));	
			}
		} else {
			exMap.put(PMT_PROGRAMS[input], new MTParameter(new String[0], 1, true, 1));
		}		
	}
	
	/**
	 * Compares the numbers before the first colon; Integer.decode also accepts hex prefixes such
	 * as "0x10". A string with no colon or an unparsable prefix counts as Integer.MAX_VALUE and so
	 * sorts last.
	 */
	protected static boolean lessThan(String st1, String st2) {
		int st1Number = Integer.MAX_VALUE;
		int st2Number = Integer.MAX_VALUE;
		
		
		int idx = st1.indexOf(":");
		if (idx != -1) {
			try {
				st1Number = Integer.decode(st1.substring(0, idx)).intValue();
			} catch (Exception ex) {
				log.error("lessThan", ex);
				// parse error
			}
		}
		
		idx = st2.indexOf(":");
		if (idx != -1) {
			try {
				st2Number = Integer.decode(st2.substring(0, idx)).intValue();
			} catch (Exception ex) {
				log.error("lessThan", ex);
				// parse error
			}
		}
		
		return (st1Number < st2Number);
	
	}
	/**
	 * Commands the grabber asks its owner to send to the card; replies return through
	 * processMessage. Call sites cast owner to this type, so the owner passed to the constructor
	 * must implement it.
	 */
	public interface MpegTS_TableGrabberClassOwner extends GenericParamClassOwner {
		
		public void sendGetAllTablesCommand(MpegTS_TableGrabberClass tableGrabberClass);
		
		public void sendGetAllTR290DataCommand(MpegTS_TableGrabberClass tableGrabberClass);
		
		public void sendSetBurstActiveCommand(MpegTS_TableGrabberClass tableGrabberClass, int burstActive);
		
		public void sendMinMaxBitratesCommand(MpegTS_TableGrabberClass tableGrabberClass);
	}
}
