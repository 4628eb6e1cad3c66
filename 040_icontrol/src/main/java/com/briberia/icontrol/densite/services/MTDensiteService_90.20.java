package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SDTData;
import com.briberia.icontrol.asi.mpegts.ServiceDescriptor;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MTDensiteService_90 extends  MTDensiteCardService2
				implements IRD3801_0089Interface,
							GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {
	/**
	 * Fixed PID names, copied into mapPidToName before the tables are parsed
	 */
	static Map FIXED_NAMES_MAP;

	/**
	 * Alarm for each TR 101 290 error
	 */
	private OverallStatusSupportedAlarm[] logID_TR101290Error;

	/**
	 * Probing option, alarms are dispatched when 1
	 */
	private int optPROB = -1;
	/**
	 * TR 290 alarm enable flags
	 */
	private int[] trAlarmEn = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	//Transport Stream Input status
	private int tsInput_status = -1;


	/**
	 * Table of PMT tables to monitor
	 */
	private ArrayList pmtTableList = new ArrayList();

	/**
	 * Table of SDT tables to monitor
	 */
	private ArrayList sdtTableList = new ArrayList();

	/**
	 * PAT table
	 */
	private PATData patData;

	/**
	 * VCT table if any
	 */
	private BitStreamReader vctTableBitStream;

	/**
	 * TR 290 error messages last received
	 */
	private byte[][] tr290Bytes;

	/**
	 * max size of tr290 message
	 */
	private int maxLenTr290Bytes;

	/**
	 * flag set true once parseTR290 message is called
	 */
	private volatile boolean parseTR290Called;

	/**
	 * unreferenced PID bitrate
	 */
	private RateData unreferencedRateData;

	/**
	 * total bitrate
	 */
	private RateData totalRateData;

	/**
	 * Maps
	 * v1: list of program entries from the PMT tables
	 * v2: list of program ID to Channel Name
	 * v3: Flag: If flag is Integer value, this indicates that channel names are taken from SDT table
	 */
	private Object[] channelMaps;

	/**
	 * PMT table list
	 */
	private List pmtList;


	/**
	 * Transport Stream status
	 */
	private int[] tr_status = new int[]{ -2, -2, -2,-2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
	/**
	 * Last count seen for each TR 290 offset 0 to 16. A change in count is what raises or clears
	 * an error.
	 */
	private int[] tr_status_count = new int[]{ 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Transport Stream alarm status - PID of the stream in error
	 */
	private int[] tr_statusPID = new int[]{ -1, -1, -1,-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] tr_Unrefstatus;

	/**
	 * Burst Enabled
	 */
	private int burstEnabled = -1;

	long bitrateTotal;

	//A map of PID to bandwidth in bits/second
	Map bitRateMap = new HashMap();

   	long timeGetMinMax = 0;

	//A map of PID to its name
	Map mapPidToName = new HashMap();


	/**
	 * Rebuilds the PID name map and, when PMTs are known, the channel maps. The rate maps are
	 * rebuilt in every case.
	 */
	private  void constructServiceContents(Map exMap){
		mapPidToName.clear();
		// Fixed names go in first, so names found in the PAT, PMTs and VCT replace them for the
		// same PID.
		mapPidToName.putAll(FIXED_NAMES_MAP);

		if (patData != null)
		{
			RateData data = new RateData();
			data.id= 0;
			data.name = "PAT";    //pat
			data.type = 1;
			mapPidToName.put(new Integer(data.id), data);

			Iterator it = patData.programs.iterator();
			while(it.hasNext())
			{
				PATData.Program p = (PATData.Program) it.next();
				data = new RateData();
				data.id= p.networkPMTPID;
				// PID 16 is the NIT PID, so a PAT entry pointing there is labelled NIT.
				data.name = data.id == 16?"NIT":"PMT";    //pmt
				data.type = 1;
				mapPidToName.put(new Integer(data.id), data);
			}
		}

		//set channel maps
		if (pmtTableList.size() > 0)
		{
			//Note a map used purely for getting CA state for a PID
			Map pmtID_CA_Map = new HashMap();

			//New sequence channel maps
			ArrayList pmtList = new ArrayList();


			Iterator it = pmtTableList.iterator();

			ArrayList pmtProgs = new ArrayList();

			while(it.hasNext())
			{
				byte[] b = (byte[]) it.next();

				try
				{
					BitStreamReader bs = new BitStreamReader(b);
					PMTData pmtData = new PMTData(bs);
					int prog = pmtData.id;
					pmtID_CA_Map.put(new Integer(prog), new Integer(pmtData.getCA()));


					ArrayList lst = new ArrayList();

					//first element is rate data
					String firstElt = prog + ":" +pmtData.pcrPid;
					// Each program list starts with "program:PCR PID", followed by one
					// "streamType:PID" per elementary stream, for example "2:256".
					lst.add(firstElt);

					if (pmtData.elementaryStreams.size() > 0)
					{
						boolean add =false;

						Iterator en =pmtData.elementaryStreams.iterator();
						while(en.hasNext())
						{
							PMTData.ES es = (PMTData.ES) en.next();
								if(isValidES(es.streamType))
								{
									add = true;
								}
								String val = es.streamType + ":" +es.esPID;
							lst.add(val);

							// Private data (type 6) with descriptor 106 or 124 gets a second entry
							// for the same PID, as type 129 or type 15.
							if (es.streamType == 6 && es.descriptors != null)
							{

								if (es.descriptors .getDescriptors(106) != null)
								{
									//an AC3 descriptor (0x6A) in the elementary stream makes it an AC3_Audio ES
									val = 129 + ":" +es.esPID;
									lst.add(val);
								}
								else if (es.descriptors.getDescriptors(124) != null)
								{
									//make it an AAC_Audio ES
									val = 15 + ":" +es.esPID;
									lst.add(val);
								}
							}

							RateData data = new RateData();
							data.id= es.esPID;
							data.name = getESStreamType(es.streamType) + "[" + prog + "]";
							data.type = 1;
							mapPidToName.put(new Integer(data.id), data);
						}

						// A program is listed only if at least one stream type passes isValidES,
						// but every stream's PID is named either way.
						if (add )
						{

							pmtProgs.add(new Integer(prog));
							pmtList.add(lst);
						}
					}
				}
				catch(Exception ex){
										// A PMT that fails to parse is logged and skipped; the
										// others are still built.
										log.error("constructServiceContents", ex);

				}
			}

			ArrayList vctList = null;
			ArrayList sdtNameList = null;

			//Vct Array
			if (vctTableBitStream != null)
			{
				// VCT names take precedence over SDT names. The stored reader is rewound before
				// parsing because the same reader is used on every rebuild.
				vctList = new ArrayList();
				//VCT Programs to Service Names - channel map array, extended channel maps
				vctTableBitStream.reset();
				ATSCData_VCT vct = new ATSCData_VCT(vctTableBitStream);

				Iterator en = vct.channelsVector.iterator();
				while(en.hasNext())
				{
					ATSCData_VCT.Channel ch = (ATSCData_VCT.Channel) en.next();
					int prog = ch.program_number;

					if (pmtProgs.contains(new Integer(prog)))
					{
						String chName = ch.channelName;
						vctList.add(prog + ":" + chName);

						RateData data = new RateData();
						data.id= ch.channel_TSID;
						data.name = chName;
						data.type = 3;
						// VCT entries are keyed by channel_TSID with type 3, unlike the PID
						// entries, which use type 1.
						mapPidToName.put(new Integer(data.id), data);

						// A named program leaves pmtProgs, so each program is named once and the
						// rest get a placeholder.
						pmtProgs.remove(new Integer(prog));
					}
				}

				//check for missed program maps and add dummy entries
				Iterator left = pmtProgs.iterator();
				while(left.hasNext())
				{
					int id = ((Integer) left.next()).intValue();
					vctList.add(id + ":" + "Channel name not available");
				}
			}
			else if (sdtTableList != null && sdtTableList.size() > 0)
			{
				sdtNameList= new ArrayList();
				ArrayList nameList= new ArrayList();

				Iterator iter = sdtTableList.iterator();
				while(iter.hasNext())
				{
					SDTData data = (SDTData)iter.next();
					List v = data.services;

					Iterator servIt = v.iterator();
					while(servIt.hasNext())
					{
						SDTData.Service s = (SDTData.Service)servIt.next();

						if (pmtProgs.contains(new Integer(s.serviceId))&& s.descriptors != null)
						{
							//Find service descriptor [0x48]
							List vDesc = s.descriptors.getDescriptors(72);
							// A name is taken only from a service with exactly one service
							// descriptor.
							if (vDesc != null && vDesc.size() == 1)
							{
								ServiceDescriptor sd = (ServiceDescriptor)vDesc.get(0);
								sdtNameList.add(s.serviceId + ":" +sd.name );
								pmtProgs.remove(new Integer(s.serviceId));
							}
						}
					}
				}

				if (pmtProgs.size() > 0)
				{
					Iterator left = pmtProgs.iterator();
					while(left.hasNext())
					{
						int id = ((Integer) left.next()).intValue();
						sdtNameList.add(id + ":" + "Channel name not available");
					}
				}
			}

			//Return the Objects from which the update map can be made
			if (vctList != null)
			{
				// The array shape tells consumers where names came from: two elements for VCT,
				// three ending in Integer 1 for SDT, and one when there are no names.
				channelMaps = new Object[]{pmtList, vctList};
			}
			else if (sdtNameList != null)
			{
				channelMaps = new Object[]{pmtList, sdtNameList, new Integer(1)};
			}
			else
			{
				channelMaps = new Object[]{pmtList};

			}

			exMap.put("CHANNEL_MAPS", new MTParameter(channelMaps,  1, true, 1));
			exMap.put("dPmtCaMap", new MTParameter(pmtID_CA_Map,  1, true, 1));
		}

		//Construct the rate data maps
		processBW(exMap);
	}

	final static String getESStreamType(int streamType)
	{
		switch(streamType)
		{
			case 0x01:
				return "MPEG-1 Video";
			case 0x02:
				return "MPEG-2 Video";
			case 0x10:
				return "MPEG-4 Video";
			case 0x1b:
				return "H264 Video";

			case 0x03:
				return "MPEG-1 Audio";
			case 0x04:
				return "MPEG-2 Audio";
			case 0x81:
				return "AC3 Audio";
			case 0x0f:
				return "AAC Audio";
			case 0x8a:
				return "DTS Audio";

			case 0x05:
				return "Private Section";
			case 0x06:
				return "Private Data";
			/** Subtitle stream */
			case 0x100:
				return "Subtitle DVB";
		}
		return "Unknown [" + streamType + "]";
	}



	/**
	 * Accepted stream types are 2, 3, 4, 0x0F, 0x10, 0x1B, 129 and 6; type 1 is not accepted.
	 */
	private static boolean isValidES(int st)
	{
		return st == 2 || st == 3 || st== 4 || st == 0x0F || st == 0x10 || st == 0x1b || st == 129 || st == 6;
	}



	/**
	 * Parse a single TR 290 message, prefixed by its offset
	 */
	private boolean _1150(byte[] data, Map exMap)
	{
		if (tr290Bytes == null || data.length < 2)
		{
			return false;
		}
		//We return here the current state of the TR290 messages
		int offset = ((data[0] & 0xff) << 8) | (data[1] & 0xff);

		// The offset comes from the first two bytes, high byte first, so 0x00 0x11 is offset 17.
		// An offset past the table is dropped, but the message still counts as handled.
		if (offset < 0 || offset > maxLenTr290Bytes || offset >= tr290Bytes.length)
		{
			return true;
		}

		//In order to save space just store the byte array
		tr290Bytes[offset] = data;

		// Until the message at maxLenTr290Bytes arrives, messages are only stored. That last one
		// triggers a parse of every offset at once, and after that each message is parsed as it
		// arrives. Offsets 0 to 16 are error counters; higher offsets are unreferenced PID
		// entries.
		if (parseTR290Called == true)
		{
			if (offset <= 16)
			{
				parseTR290Status(offset, exMap);
			}
			else
			{
				parseTR290UnrefStatus(offset, exMap);
			}
		}
		//If the flag is not yet set and this is the last message indicate the messageSequence is complete
		else if (offset == maxLenTr290Bytes)
		{
			parseTR290Called = true;
			parseAllTR290Status(exMap);

			//Start or stop polling from TR messages
			processTS_GET_Msgs(exMap);
		}

		return true;

	}

	/**
	 * Parse TR messages sent as a single batch, each prefixed by its offset
	 */

	private boolean _1151(byte[] data, Map exMap)
	{
		if (tr290Bytes == null || data.length == 0)
		{
			return false;
		}

		//Sequence: <TRMSG Offset + Data>
		for (int idx=0; idx < data.length; )
		{
			if (idx + 2 > data.length)
			{
				break;
			}
			int offset = ((data[idx] & 0xff) << 8) | (data[idx+1] & 0xff);
			int len = getMsgLen(offset);
			// getMsgLen is 0 for any offset outside 0 to 16, so an unreferenced PID entry or an
			// unknown offset ends the batch. A truncated last message or an offset beyond the
			// table also ends it, and messages stored before it are kept.
			if (len == 0 || idx + len > data.length || offset >= tr290Bytes.length)
			{
				break;
			}
			byte[] msg = new byte[len];
			System.arraycopy(data, idx, msg, 0, len);
			tr290Bytes[offset] = msg;

			idx+= len;

			//Note dont set parseTR290Called to true as we want these to be called on individually thereafter
			if (len == 4)
			{
				parseTR_Error(offset, exMap);
			}
			else
			{
				parseTR_Error_PID(offset, exMap);
			}
		}

		return true;
	}

	/**
	 * Parse the status of all TR messages
	 */
	private void parseAllTR290Status(Map exMap)
	{
		// Offsets 0 to 16 are re-read, split by message length, followed by the 128 unreferenced
		// PID slots 17 to 144.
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

		//Unref
		for (int i=17; i <= 144;i++)
		{
			parseTR290UnrefStatus(i, exMap);
		}
	}

	private void parseTR290UnrefStatus(int idx, Map exMap)
	{
		//PID List
		if (tr_Unrefstatus == null)
		{
			return;
		}

		// The status is read only while tsInput_status is 2; otherwise -2 is stored. Offsets 17 to
		// 144 map to slots 0 to 127 of tr_Unrefstatus.
		int val = -2;
		if (tsInput_status == 2)
		{
			val = getTR290Bytes_2(idx);
		}

		//Check in list
		idx -= 17;
		if (idx < 0 || idx >= tr_Unrefstatus.length)
		{
			return;
		}
		if (tr_Unrefstatus[idx] != val)
		{
			// The whole array is republished whenever any slot changes.
			tr_Unrefstatus[idx] = val;
			//put the whole status list into the state table
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus,  1, true, 1));
		}

	}

	/**
	 *  Returns the length of a TR290 message
	 */
	private int getMsgLen(int idx)
	{
		switch(idx)
		{
			//Long messages
			case 2:
			case 8:
			case 9:
			case 10:
				return 8;

			//Short messages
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

		}

		return 0;
	}

	/**
	 *  Parses a TR290 message and returns its data length
	 */
	private int parseTR290Status(int idx, Map exMap)
	{
		switch(idx)
		{
			//Long messages
			case 2:
			case 8:
			case 9:
			case 10:
			{
				parseTR_Error_PID(idx, exMap);
				return 6;
			}
			//4 byte messages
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
			{
				parseTR_Error(idx, exMap);
				return 4;
			}
		}

		return 0;
	}

	/**
	 * Parse a short TR message
	 * OFFSET(2)\COUNT(4)
	 */
	private void parseTR_Error(int idx, Map exMap)
	{
		//Dont parse any messages until we have received the last message
		if (parseTR290Called == false)
		{
			return;
		}

		// -10 means nothing to publish, -1 disabled, 0 no error and 1 error. Adding 2 turns these
		// into indexes 1 to 3 of IntegerParams.
		int val = -10;

		//If not enabled return off
		if (trAlarmEn[idx] == 0)
		{
			val = -1;
		}
		else
		{
			int v = getTR290Bytes_4(idx);
			// A count that differs from the last one raises or clears the error. An unchanged
			// count clears a standing error, so a later pass that sees no new errors drops the
			// alarm.
			if (tr_status_count[idx]!= v)
			{
				//Update the count param
				tr_status_count[idx]  = v;
				//Set param in state table
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),  1, true, 1));

				//If the count is 0 reset the status
				val = (v == 0)?0:1;
			}
			else if (tr_status[idx] != 0)
			{
				//If the count has not changed reset it
				val = 0;
			}
		}

		if (val != -10)
		{
			//put value in state table if it has changed
			if (tr_status[idx] != val)
			{
				// Alarms are dispatched only when the state changes and only in probing mode. The
				// state table is updated either way.
				tr_status[idx] = val;

				//raise error message
				if (optPROB == 1)
				{
					dispatchAlarm(logID_TR101290Error[idx], val);
				}
				exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
			}
		}

		//If we have detected an error start the reset timer
		if (val == 1)
		{
			startTimer(idx, exMap);
		}
	}

	/**
	 * Parse an 8 byte TR messaage
	 */
	private void parseTR_Error_PID(int idx, Map exMap)
	{
		//Dont parse any messages until we have received the last message
		if (parseTR290Called == false)
		{
			return;
		}

		int val = -10;
		int pid = -10;

		if (trAlarmEn[idx] == 0)
		{
			val = -1;
		}
		else
		{
			int v = getTR290Bytes_4(idx);
			if (tr_status_count[idx]!= v)
			{


				//Update the count param
				tr_status_count[idx]  = v;
				//Set param in state table
				exMap.put(ALARMS_COUNT[idx], new MTParameter(new Integer(v),  1, true, 1));

				//If the count is 0 reset the status
				val = (v == 0)?0:1;

				//Update PID from bytes 6 and 7
				if (val == 1)
				{
					byte[] b = tr290Bytes[idx];
					if (b.length >= 8)
					{
						// The PID sits in bytes 6 and 7, low byte first: 0x11 0x01 gives 0x0111,
						// which is PID 273. It is read only when the count has changed to a
						// non-zero value.
						pid =  (b[6] & 0xff)  | ((b[7] & 0xff)  << 8);
					}

				}
			}
			else if (tr_status[idx] != 0)
			{
				//If the count has not changed reset it
				val = 0;
			}
		}

		if (val != -10)
		{
			//put value in state table if it has changed
			if (tr_status[idx] != val)
			{
				tr_status[idx] = val;

				//raise error message
				if (optPROB == 1)
				{
					dispatchAlarm(logID_TR101290Error[idx], val);
				}
				exMap.put(ALARMS_ST[idx], ServiceConstants.IntegerParams[val+2]);
			}
		}

		//PID Update
		if (pid != -10)
		{
			if (tr_statusPID[idx] != pid)
			{
				tr_statusPID[idx] = pid;
				exMap.put(ALARMS_PID[idx], new MTParameter(new Integer(pid),  1, true, 1));

			}
		}

		//If we have detected an error start the reset timer
		if (val == 1)
		{
			startTimer(idx, exMap);
		}
	}

	/**
	 * Get a 32 bit status
	 * OFFSET(2)\COUNT[0]\COUNT[1]\COUNT[2]\COUNT[3]
	 * backwards
	 */
	private int getTR290Bytes_4(int idx)
	{
		if (tr290Bytes[idx] == null || tr290Bytes[idx].length < 6)
		{
			return -1;
		}

		//reverse order
		byte[] b = tr290Bytes[idx];
		// Bytes 2 to 5 hold the count, low byte first: 0x05 0x01 0x00 0x00 gives 261. A missing or
		// short message reads as -1.
		return (b[2] & 0xff)  | ((b[3] & 0xff)  << 8)| ((b[4] & 0xff)  << 16)| ((b[5] & 0xff)  << 24);
	}

	/**
	 * Get a 16 bit staatus
	 * OFFSET(2)\COUNT[0]\COUNT[1]
	 * reversed order
	 */
	private int getTR290Bytes_2(int idx)
	{
		if (idx >= tr290Bytes.length || tr290Bytes[idx] == null || tr290Bytes[idx].length < 4)
		{
			return -1;
		}

		//reverse order
		byte[] b = tr290Bytes[idx];
		// Bytes 2 and 3, low byte first: 0x2C 0x01 gives 300.
		return (b[2] & 0xff)  | ((b[3] & 0xff)  << 8);
	}

	private void setResetTR290Errors(String type, Object val)
	{
		//Reset all PIDs
		synchronized(ServiceStateTable)
		{
			for (int i=0; i< trAlarmEn.length; i++)
			{
				// Counts are zeroed in the state table while holding its lock. PID params exist
				// only for the long messages at offsets 2, 8, 9 and 10.
				ServiceStateTable.put(ALARMS_COUNT[i], ServiceConstants.IntegerParams[0]);
			}

			tr_statusPID[2] = -1;
			tr_statusPID[8] = -1;
			tr_statusPID[9] = -1;
			tr_statusPID[10] = -1;
			ServiceStateTable.put(ALARMS_PID[2], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[8], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[9], new MTParameter(new Integer(-1),  1, true, 1));
			ServiceStateTable.put(ALARMS_PID[10], new MTParameter(new Integer(-1),  1, true, 1));
			notifyProxy();
		}


		//Reset errors
		setCommand(4423  , new byte[]{(byte) 0x11, 0x47}, "vTS_TR290_RESET_ERRORS", false);
		//GET TR290
		setCommand(4424  , new byte[]{(byte) 0x11, 0x48}, "GET_TR290", true);
	}

	private void setResetUnref(String type, Object val)
	{
		//Reset unreferenced PID list
		setCommand(4422  , new byte[]{(byte) 0x11, 0x46}, "vTS_RESET_UNREF_PID_LIST", false);
		//GET TR290
		setCommand(4434  , new byte[]{(byte) 0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true);
	}

	/**
	 * Parse batched GET tr290 unreferenced PID messages from a single message
	 */
	private boolean _1153(byte[] data, Map exMap)
	{
		if (tr_Unrefstatus == null)
		{
			return false;
		}

		int val = -2;

		int idx = 0;
		int mx = Math.min(data.length/2, tr_Unrefstatus.length);
		boolean ch = false;
		for (int i=0; i < mx;i++)
		{
			if (tsInput_status == 2)
			{
				// Here each 2-byte entry is high byte first, unlike the per-offset messages: 0x01
				// 0x2C gives 300. Entries past the end of tr_Unrefstatus and an odd last byte are
				// ignored.
				val = (data[idx+1] & 0xff)  | (  ((data[idx + 0] & 0xff)  << 8)  &  (int)0x1FFFF);
			}
			else
			{
				val = -2;
			}

			if (tr_Unrefstatus[idx/2] != val)
			{
				tr_Unrefstatus[idx/2] = val;
				ch = true;
			}

			//Increment offset
			idx+= 2;
		}

		if (ch)
		{
			//put the whole status list into the state table
			exMap.put("vTS_TR290_UNREF_STATUS", new MTParameter(tr_Unrefstatus,  1, true, 1));
		}

		return true;
	}

	private void processTS_GET_Msgs(Map exMap)
	{
	  	//Check for OPT prob mode
	   	if (optPROB==1)
	   	{

	   		if (parseTR290Called == true)
	   		{

	   			// Timer 1 polls every 10 seconds only while tsInput_status is 2. Otherwise it is
	   			// stopped and tsStats is blanked.
	   			if (tsInput_status == 2)
	   			{
					//Start timer to keep polling
					MillisCountTimer.startCount( this, 1, 10000);
	   			}
	   			else
	   			{
	   				//Stop timers
	   				MillisCountTimer.stopCount( this, 1);

					//Blank strings
					if (exMap != null)
					{
						exMap.put("0:tsStats", null)	;
					}
	   			}
	   		}
	   	} //end if
	  }

	  /**
		 * Parse the burst active message
		 */
		private boolean _1160(byte[] data, Map exMap)
		{
			// Only bit 0 of the first byte is used, so tmp is 0 or 1 and indexes IntegerParams
			// directly.
			int tmp = data[0] & 0x01;
			if (burstEnabled != tmp)
			{
				burstEnabled  = tmp;

				exMap.put("vTR290_BURST_ACTIVE", ServiceConstants.IntegerParams[tmp]);
			}

			return true;
		}

		/**
		 * Set the Burst Active State
		 */
		private void setBurstActive(String type, Object val)
		{
			// When getNewIntVal returns Integer.MAX_VALUE, no command is sent.
			int v = DensiteByteParser.getNewIntVal(type,  ((Integer)val).intValue(), burstEnabled, 0, 1);

			if (v == Integer.MAX_VALUE)
			{
				return;
			}

			 setCommand(4436  , new byte[]{(byte) 0x11, (byte)0x54,  (byte) v}, "vTR290_BURST_ACTIVE", false);
		}


		/**
		 * Parse batched GET TS_BW_OUT messages from a single message
		 */
		private boolean _1156(byte[] data, Map exMap)
		{
			Map tmpMap = new HashMap();


			//TOTAL
			if (data.length >= 4)
			{
				// The total is taken from up to the first four bytes, high byte first, so shorter
				// payloads still give a total. An empty payload keeps the previous total.
				bitrateTotal = (data[3] & 0xff)  | ((data[2] & 0xff)  << 8)| ((data[1] & 0xff)  << 16)| ((data[0] & 0xff)  << 24);
			}
			//TOTAL
			//3 bytes
			else if (data.length == 3)
			{
				bitrateTotal = (data[2] & 0xff)  | ((data[1] & 0xff)  << 8)| ((data[0] & 0xff)  << 16);
			}
			//TOTAL
			//2 bytes
			else if (data.length == 2)
			{
				bitrateTotal = (data[1] & 0xff)  | ((data[0] & 0xff)  << 8);
			}
			//TOTAL
			//1 bytes
			else if (data.length == 1)
			{
				bitrateTotal = (data[0] & 0xff) ;
			}

			//each RATES entry in stream
			int total = 0;
			// Per-PID entries start at byte 4. Each is a 2-byte PID and a 2-byte rate, both high
			// byte first. An incomplete trailing entry is skipped.
			for (int i=4; i <= data.length; i+=4)
			{
				if (i + 4 <= data.length)
				{
					Integer id = new Integer(((data[i] & 0xff)<<8)  | (data[i+1] & 0xff));
					int val = ((data[i+2] & 0xff)<<8)  | (data[i+3] & 0xff);

					// total stays in device units before scaling: a rate of 1000 adds 1000 here
					// and becomes 1,504,000 bits/s below.
					total+=val;

					//The bitrates are scaled by 1504
					val*=1504;

					// An existing RateData is reused so that the min and max stored by _1158
					// survive each rate update.
					RateData x= (RateData)  bitRateMap.get(id);
					if (x ==null)
					{
						x= new RateData() ;
					}

					x.id = id.intValue();
					x.current = val;

					// Truncated share of the total: 1,504,000 of 10,000,000 gives 15.
					x.percentage = (int) (((double)val*(double)100) /  ((double)bitrateTotal));
					//Map id to pid bitrate
					tmpMap.put(id, x);
				}
			}

			// The unreferenced rate is whatever the listed PIDs don't account for, floored at 0. A
			// total of 10,000,000 with 5000 listed units leaves 10,000,000 - 7,520,000 =
			// 2,480,000.
			unreferencedRateData.current = (int)(bitrateTotal - (total*1504));
			unreferencedRateData.current = (unreferencedRateData.current < 0)?0:unreferencedRateData.current;


			totalRateData.current = (int)bitrateTotal;


			//Switch the rate map to the new rate map
			bitRateMap.clear();
			bitRateMap.putAll(tmpMap);

			//CONDITIONALLY REBUILD THE RATE DATA MAPS

		   	long time = System.currentTimeMillis();

		   	//Request min\max at most every 10 seconds
		   	if (timeGetMinMax == 0 || time - timeGetMinMax > 10000)
		   	{
		   		// When min and max are requested, processBW waits for the reply in _1158 so the
		   		// rebuild carries fresh limits.
		   		timeGetMinMax = time;
				//Set command, not a notify
				setCommand(4439  , new byte[]{ (byte) 0x11, (byte)0x57}, "MIN_MAX_PACKET", true);
		   	}
		   	else
		   	{
			   //refresh now
			   processBW(exMap);

		   	}



			return true;
		}
		/**
		 * parse GET MIN*\MAX response and already mapped rates for min\max
		 */
		private boolean _1158(byte[] data, Map exMap)
		{
			Integer id;
			int min;
			int max;
			for (int i=0; i < data.length; i+=6)
			{
				if (i + 5 <= data.length)
				{
					id = new Integer(((data[i] & 0xff)<<8)  | (data[i+1] & 0xff));
					// The PID is high byte first, but min and max are low byte first.
					min = ((data[i+2] & 0xff)) | ((data[i+3] & 0xff)<<8);
					//All data is * by 1504
					min*= 1504;
					max = (data[i+4] & 0xff) | (((data[i+5] & 0xff))<<8);
					//All data is * by 1504
					max*= 1504;


					RateData x= (RateData)  bitRateMap.get(id);
					if (x ==null)
					{
						//Problem if the bitrates has not yet been populated as this will be called before
						//the bitrates are listed
						timeGetMinMax = 0;
						return false;
					}
					//assign the min and max
					x.min = min;
					x.max = max;


				}
			}

			processBW(exMap);

			return true;

		}

}
