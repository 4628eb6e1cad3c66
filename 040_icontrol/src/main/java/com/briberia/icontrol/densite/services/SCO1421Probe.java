/*
 * Keeps the alarm settings and status of an MPEG probe card with two inputs, and writes each
 * change as a parameter entry into a map the caller supplies. Card config messages arrive through
 * processMessageConfig and raw status values through setProbeStatus. Each is routed by probe index
 * to a BasicAlarm object, which caches the enable, level, duration and value fields per input and
 * derives a status from them. In PHASE1 alarm 0 is the root of fifteen others, so a change in its
 * status cascades to them; with the input-1-follows-input-0 mode on, input 0 changes also
 * recompute input 1. Going the other way, setParameter resolves a "prefix-key" string to an alarm,
 * which builds a card command from its last config message and hands it to the owner.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SCO1421Probe implements SCO1421_Interface {

	private static Logger logger= Logger.getLogger (SCO1421Probe.class);
	/**
	 * Service version that selects the sixteen-alarm layout built in the constructor; any other
	 * version leaves alarms unset.
	 */
	public final static int PHASE1= 100;

	/**
	 * Start value of every per-input cache. It lies below the non-negative ranges the parsers
	 * produce, so the first real message always differs from it and gets published.
	 */
	private final static int NOT_INITIALIZED= -10;
	/**
	 * Maps every enable, level, duration and value key of alarm index i to i, so setParameter can
	 * find the alarm that owns a key.
	 */
	static HashMap FastAccessAlarmMap= new HashMap();
	
	private SCO1421ProbeOwner owner;
	private BasicAlarm []alarms; 
	private boolean in1ApplyToIn2;
	
	/**
	 * Parameter descriptions shared by all instances, keyed by input prefix plus info key;
	 * initInfo copies the entries out.
	 */
	static Map staticMap;
	static {
		// FastAccessAlarmMap is filled here. staticMap must be created before initStaticInfoMap
		// writes into it.
		for (int i=0; i<MPEG_PROBE_CONFIG_E.length; i++) {
			Integer tmp= new Integer (i);
			FastAccessAlarmMap.put (MPEG_PROBE_CONFIG_E[i], tmp);
			FastAccessAlarmMap.put (MPEG_PROBE_CONFIG_LEVEL[i], tmp);
			// Alarms without a duration have a null entry here, and it is skipped rather than
			// stored as a key.
			if (MPEG_PROBE_CONFIG_DURATION[i] != null)
				FastAccessAlarmMap.put (MPEG_PROBE_CONFIG_DURATION[i], tmp);
			String[] keyVal= MPEG_PROBE_CONFIG_VALUE[i];
			if (keyVal != null) {
				for (int j=0; j<keyVal.length; j++)
					FastAccessAlarmMap.put (keyVal[j], tmp);
			}
		}
		staticMap= new HashMap ();
		initStaticInfoMap ();
	}
	

	/**
	 * Turns the derived status from updateStatus into the published code: 0 stays 0, 1 stays 1, -1
	 * (disabled) becomes 2, and anything else, such as -2 when the root alarm is in error, becomes
	 * 3.
	 */
	private static int convertLogToStatus (int log) {
		if (log == 0)
			return 0;
		else if (log == 1)
			return 1;
		else if (log == -1)
			return 2;
		else
			return 3;
	}

	public SCO1421Probe (SCO1421ProbeOwner owner, int serviceVersion) {
		this.owner= owner;

		// Only PHASE1 builds the table, and each array index equals that alarm's idxParam, which
		// indexes the key tables. The second argument is the minDuration offset subtracted from
		// the raw duration byte.
		if (serviceVersion == PHASE1) {
			alarms= new BasicAlarm[16];
			alarms[0]= new BasicAlarm_Duration (0, 0);    // inputloss (duration: 0 - 30 sec, step: 1)
			alarms[1]= new BasicAlarm_TransportStreamID (1);   // Transport_StreamID (alarm value 0 - 65535)
			alarms[2]= new BasicAlarm_TotalBitRate (2);        // TotalBitrateMax, TotalBitrateMin
			alarms[3]= new BasicAlarm_Duration (3, 1);         // BitRate (duration: 1 - 60 sec step: 1)
			alarms[4]= new BasicAlarm_ServicePresence (4);     // ServicePresent
			alarms[5]= new BasicAlarm_ServicePresence (5);     // ServicePresent
			alarms[6]= new BasicAlarm_ServicePresence (6);     // ServicePresent
			alarms[7]= new BasicAlarm_ServicePresence (7);     // ServicePresent
			alarms[8]= new BasicAlarm_ServicePresence (8);     // ServicePresent
			alarms[9]= new BasicAlarm_ServicePresence (9);     // ServicePresent
			alarms[10]= new BasicAlarm_ServicePresence (10);   // ServicePresent
			alarms[11]= new BasicAlarm_ServicePresence (11);   // ServicePresent
			alarms[12]= new BasicAlarm_ServicePresence (12);   // ServicePresent
			alarms[13]= new BasicAlarm_ServicePresence (13);   // ServicePresent
			alarms[14]= new BasicAlarm_ServicePresence (14);   // ServicePresent
			alarms[15]= new BasicAlarm_ServicePresence (15);   // ServicePresent

			// Wires alarm 0 as root in both directions. Its dependency list makes its status
			// changes cascade to the others, and each rootAlarm link lets a dependent check
			// isInError.
			alarms[0].dependecies= new ArrayList ();   // dependent alarms -> root alarm (inputloss)
			alarms[0].dependecies.add (alarms[1]);
			alarms[0].dependecies.add (alarms[2]);
			alarms[0].dependecies.add (alarms[3]);
			alarms[0].dependecies.add (alarms[4]);
			alarms[0].dependecies.add (alarms[5]);
			alarms[0].dependecies.add (alarms[6]);
			alarms[0].dependecies.add (alarms[7]);
			alarms[0].dependecies.add (alarms[8]);
			alarms[0].dependecies.add (alarms[9]);
			alarms[0].dependecies.add (alarms[10]);
			alarms[0].dependecies.add (alarms[11]);
			alarms[0].dependecies.add (alarms[12]);
			alarms[0].dependecies.add (alarms[13]);
			alarms[0].dependecies.add (alarms[14]);
			alarms[0].dependecies.add (alarms[15]);
			
			alarms[1].rootAlarm= alarms[0];
			alarms[2].rootAlarm= alarms[0];
			alarms[3].rootAlarm= alarms[0];
			alarms[4].rootAlarm= alarms[0];
			alarms[5].rootAlarm= alarms[0];
			alarms[6].rootAlarm= alarms[0];
			alarms[7].rootAlarm= alarms[0];
			alarms[8].rootAlarm= alarms[0];
			alarms[9].rootAlarm= alarms[0];
			alarms[10].rootAlarm= alarms[0];
			alarms[11].rootAlarm= alarms[0];
			alarms[12].rootAlarm= alarms[0];
			alarms[13].rootAlarm= alarms[0];
			alarms[14].rootAlarm= alarms[0];
			alarms[15].rootAlarm= alarms[0];
		}
	}
	
	/**
	 * val becomes the raw status for that input and the derived status is recomputed. A change is
	 * written into exMap, dispatched to the owner and cascaded.
	 */
	public void setProbeStatus (byte input, int alarmIndex, int val, Map exMap) {
		if (alarmIndex > alarms.length-1) {
			logger.error ("Probe ID not supported: " + alarmIndex);
			return;
		}
		alarms[alarmIndex].processStatus (input, val, exMap);
	}

	/**
	 * m[0] indexes the per-input arrays, so it must be 0 or 1. The whole array m is kept as the
	 * template for later commands from this alarm and input, so it may be at most seven bytes
	 * long.
	 */
	public void processMessageConfig (byte[] m, Map exMap) {  // m[0] = input, m[1] = probe ID
		if (m[1] > alarms.length-1) {
			logger.error ("Probe ID not supported: " + m[1]);
			return;
		}
		alarms[m[1]].processAlarmMessage (m[0], m, exMap, false);
	}

	/**
	 * Each alarm receives its row, indexed by input; a null row or entry only skips the owner
	 * dispatch in updateStatus.
	 */
	public void setAlarms (ServiceAlarm2[][] allAlarms) {
		alarms[0].alarm= allAlarms[0];  // inputloss
		alarms[1].alarm= allAlarms[1];  // transport Id
		alarms[2].alarm= allAlarms[2];  // total bit ratemax / min
		alarms[3].alarm= allAlarms[3];  // bit rate measured
		alarms[4].alarm= allAlarms[4];  // service present
		alarms[5].alarm= allAlarms[5];  // service present
		alarms[6].alarm= allAlarms[6];  // service present
		alarms[7].alarm= allAlarms[7];  // service present
		alarms[8].alarm= allAlarms[8];  // service present
		alarms[9].alarm= allAlarms[9];  // service present
		alarms[10].alarm= allAlarms[10];  // service present
		alarms[11].alarm= allAlarms[11];  // service present
		alarms[12].alarm= allAlarms[12];  // service present
		alarms[13].alarm= allAlarms[13];  // service present
		alarms[14].alarm= allAlarms[14];  // service present
		alarms[15].alarm= allAlarms[15];  // service present
	}

	/**
	 * Work happens only when the mode really changes: every alarm recomputes input 1, which under
	 * the mode reads input 0's enable state.
	 */
	public void setInput1ApplyToInput2Mode (boolean b, Map exMap) {
		if (in1ApplyToIn2 != b) {
			in1ApplyToIn2= b;
			for (int i=0; i<alarms.length; i++)
				alarms[i].updateStatus (1, exMap, false);
		}
	}	

	/**
	 * paramID must split on '-' into exactly two parts. If the first part plus '-' equals
	 * INPUT_PREFIX[1], input 1 is meant; any other prefix means input 0. Returns true whenever the
	 * second part is a known key, even if no command results.
	 */
	public boolean setParameter (Object paramID, String type, Object val) {
		String key= paramID.toString ();
		String[] keys= key.split ("-");
		if ((keys != null) && (keys.length == 2)) {
			byte input= 0;   // assuming input0
			if (new StringBuffer ().append (keys[0]).append ("-").toString ().equals (INPUT_PREFIX[1]))
				input= 1;

			Integer tmp= (Integer) FastAccessAlarmMap.get (keys[1]);
			if (tmp != null) {
				setProbeParameter (input, tmp.intValue (), keys[1], type, val);
				return true;
			}
		}
		return false;
	}
	
	private void setProbeParameter (byte input, int idxAlarm, String paramKey, String type, Object val) {
		if (idxAlarm > alarms.length-1) {
			logger.error ("Probe ID not supported: " + idxAlarm);
			return;
		}
		alarms[idxAlarm].setProbeParameter (input, paramKey, type, val);
	}
	
	/**
	 * Copies the shared descriptions into info; the MTParameter objects are shared by reference,
	 * not duplicated.
	 */
	public void initInfo (Map info) {
		info.putAll (staticMap);
	}
	
	public void cleanUp () {
		owner= null;
	}
	
	/**
	 * Builds the UI descriptions for both input prefixes. Several keys share one MTParameter
	 * instance, so changing it through one key changes it for all of them.
	 */
	static void initStaticInfoMap () {
		MTParameter p;
		
		MTChoice[] onOffChoice= new MTChoice[2];
		// Choice order matters: the Level list below also puts GenericKeys[19], marked off there,
		// at position 0.
		onOffChoice[0]= new MTChoice (LEX.GenericKeys[19], null, true);
		onOffChoice[1]= new MTChoice (LEX.GenericKeys[18], null, true);
		MTChoiceInfo chInf= new MTChoiceInfo ();
		chInf.name= "Enable";
		chInf.choices= onOffChoice;
		
		// Enable of index 0 gets its own description, marked inactive and disabled, and shared by
		// both inputs.
		p= new MTParameter (chInf, 22, true, 2);
		p.setEnabled (false);
		chInf.isActive= false;
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_E_INFO[0]).toString (), p);  // input 0
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_E_INFO[0]).toString (), p);  // input 1
		chInf= new MTChoiceInfo ();
		chInf.name= "Enable";
		chInf.choices= onOffChoice;
		
		// Indexes 1 onward share a second Enable description that stays active.
		p= new MTParameter (chInf, 22, true, 2);
		for (int i=1; i<MPEG_PROBE_CONFIG_IDX.length; i++) {
			staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_E_INFO[i]).toString (), p);
			staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_E_INFO[i]).toString (), p);
		}

		chInf= new MTChoiceInfo ();
		chInf.name= "Level";
		chInf.choices= new MTChoice[3];
		chInf.choices[0]= new MTChoice (LEX.GenericKeys[19], null, true);   // off
		chInf.choices[1]= new MTChoice ("1", null, true);
		chInf.choices[2]= new MTChoice ("2", null, true);
		
		// Three choices, matching the 0..2 range that setAlarmLevel passes to getNewIntVal.
		p= new MTParameter (chInf, 22, true, 2);
		for (int i=0; i<MPEG_PROBE_CONFIG_IDX.length; i++) {
			staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_LEVEL_INFO[i]).toString (), p);
			staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_LEVEL_INFO[i]).toString (), p);
		}

		// Duration sliders: index 0 spans 0-30 s, index 2 0-60 s, and indexes 3 to 15 1-60 s.
		// Index 1 gets none, matching its alarm type, which has no duration.
		MTSliderInfo slInfo= new MTSliderInfo ("Duration", 0.0, 30.0, 1.0, 3, 0.0, "sec");
		p= new MTParameter (slInfo, 21, true, 1);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[0]).toString (), p);  // input 0
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[0]).toString (), p);  // input 1

		slInfo= new MTSliderInfo ("Duration", 0.0, 60.0, 1.0, 6, 0.0, "sec");
		p= new MTParameter (slInfo, 21, true, 1);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[2]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[2]).toString (), p);

		slInfo= new MTSliderInfo ("Duration", 1.0, 60.0, 1.0, 6, 0.0, "sec");
		p= new MTParameter (slInfo, 21, true, 1);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[3]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[3]).toString (), p);

		// Indexes 4 to 15 reuse the 1-60 s slider object built for index 3.
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[4]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[4]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[5]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[5]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[6]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[6]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[7]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[7]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[8]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[8]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[9]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[9]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[10]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[10]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[11]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[11]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[12]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[12]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[13]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[13]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[14]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[14]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[0]).append (MPEG_PROBE_CONFIG_DURATION_INFO[15]).toString (), p);
		staticMap.put (new StringBuffer().append (INPUT_PREFIX[1]).append (MPEG_PROBE_CONFIG_DURATION_INFO[15]).toString (), p);
	}
	
	
	// alarm message: input(1 byte) | idx(1 byte) | alarm enable (1 byte) | alarm level (1 byte) | alarm duration (1 byte) | ...
	class BasicAlarm {
		/** uses -10 as NOT_INITIALIZED value */
		BasicAlarm rootAlarm;
		
		/**
		 * Index into the MPEG_PROBE_* key tables, equal to the probe ID the card sends in m[1].
		 * Each per-input array below holds input 0 at [0] and input 1 at [1], and starts at
		 * NOT_INITIALIZED.
		 */
		int idxParam;  
		byte[] enabled= {NOT_INITIALIZED, NOT_INITIALIZED};  // [0] input 0, [1] input 1
		byte[] level= {NOT_INITIALIZED, NOT_INITIALIZED};
		/**
		 * Last config message per input, reused as the template in setProbeCommand; it stays null
		 * until one arrives.
		 */
		byte[][] alarmMsgByte= new byte[2][];
		/**
		 * status holds the derived value (-2, -1, 0 or 1) from updateStatus; hardStatus holds the
		 * raw value given to processStatus.
		 */
		int[] status= {NOT_INITIALIZED, NOT_INITIALIZED};
		int[] hardStatus= {NOT_INITIALIZED, NOT_INITIALIZED};
		ServiceAlarm2[] alarm;
		/**
		 * Alarms to recompute whenever this one's status changes; only the root sets it.
		 */
		List dependecies;
		
		BasicAlarm (int idxParam) {
			this.idxParam= idxParam;
		}

		void setAlarms (ServiceAlarm2[] alarm) {
			this.alarm= alarm;
		}

		/** depends  on card firmware  indexes */
		void processAlarmMessage (byte in, byte[] m, Map map, boolean forceUpdateStatus) {
			// Enable is bit 0 of m[2]. When it changes, or forceUpdateStatus is set, it is
			// published and the status is recomputed, because a disabled alarm reports -1.
			alarmMsgByte[in]= m;
			byte tmp= (byte) (m[2] & 0x01);   // alarm enable
			if ((enabled[in] != tmp) || forceUpdateStatus) {
				enabled[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_E[idxParam]).toString (), ServiceConstants.IntegerParams[enabled[in]]);
				updateStatus (in, map, forceUpdateStatus);
			}

			// Level comes from the two low bits, range 0..3. It is published without a status
			// recompute because updateStatus does not read it.
			tmp= (byte) (m[3] & 0x03);  // alarm level
			if (level[in] != tmp) {
				level[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_LEVEL[idxParam]).toString (), ServiceConstants.IntegerParams[level[in]]);
			}
		}

		/**
		 * Returns true only when the derived status changed.
		 */
		boolean processStatus (byte in, int st, Map map) {
			hardStatus[in]= st;
			return updateStatus (in, map, false);
		}
		
		/**
		 * Only an explicit 0 disables; an enable still at NOT_INITIALIZED counts as enabled.
		 */
		boolean isAlarmDisabled (int in) {
			return (enabled[in] == 0);
		}

		/**
		 * updateStatus () is called when collaterals/Fwdependencies got updated 
		 */
		boolean updateStatus (int in, Map map, boolean forceUpdateStatus) {   /** collaterals: dependent alarm -> root alarm */
			// Derives status. It is -2 when the root is in error on that input and this alarm is
			// enabled, -1 when disabled, and otherwise 0 for a raw 0, else 1 (a raw
			// NOT_INITIALIZED also gives 1). Example: inputloss on input 0 goes to 1, so an
			// enabled alarm 4 on input 0 becomes -2 and is published as 3.
			int val;
			// Under the mode, input 1 uses input 0's enable state but keeps its own raw status and
			// the root's input 1 status.
			if ((in != 0) && SCO1421Probe.this.in1ApplyToIn2) {   // [input 0 -> input 1] if apply same signal configuration
				if ((rootAlarm != null) && ( (rootAlarm != null) ? rootAlarm.isInError (1) : false))  // is root in error?
					val= (isAlarmDisabled (0) ? -1 : -2);
				else if (isAlarmDisabled (0))
					val= -1;
				else
					val= ((hardStatus[1] == 0) ? 0 : 1);
			} else {
				if ((rootAlarm != null) && ( (rootAlarm != null) ? rootAlarm.isInError (in) : false))  // is root in error?
					val= (isAlarmDisabled (in) ? -1 : -2);
				else if (isAlarmDisabled (in))
					val= -1;
				else
					val= ((hardStatus[in] == 0) ? 0 : 1);
			}

			// Only a change publishes, dispatches and cascades. This also ends the recursion,
			// since a dependent whose value is unchanged stops there.
			if (status[in] != val) {
				status[in]= val;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_STATUS_PARAMID[idxParam]).toString (), ServiceConstants.IntegerParams[SCO1421Probe.convertLogToStatus (val)]);
				if ((alarm != null) && (alarm[in] != null))
					owner.dispatchSCO1421Alarm (alarm[in], status[in]);
				
				// Dependents are recomputed for the same input. isInError is true only for 1, so a
				// dependent at -2 never masks others.
				if (dependecies != null) {
					Iterator it= dependecies.iterator ();
					while (it.hasNext ()) {
						BasicAlarm al= (BasicAlarm) it.next ();
						al.updateStatus (in, map, false);
					}
				}
				
				// Input 1 reads input 0's enable state under the mode, so any change on input 0
				// makes input 1 recompute.
				if ((in == 0) && SCO1421Probe.this.in1ApplyToIn2)
					updateStatus (1, map, false);
				return true;
			}
			return false;
		}

		boolean isInError (int in) {
			return (status[in] == 1);
		}
		
		/** map all App To FW params*/
		private void setProbeParameter (byte input, String paramKey, String type, Object val) {
			// Routes the key to the command byte it changes: enable to byte 4, level 5, duration
			// 6, values 7-8. These match message fields m[2]..m[6], because setProbeCommand copies
			// the message in from offset 2. A helper result of Integer.MAX_VALUE sends nothing.
			if (paramKey.equals (MPEG_PROBE_CONFIG_E[idxParam])) {  // enable alarm
				int tmp= setAlarmEnabled (input, val, type);
				if (tmp != Integer.MAX_VALUE)
					setProbeCommand (input, paramKey, new byte[] {(byte) tmp}, 4);
				
			} else if (paramKey.equals (MPEG_PROBE_CONFIG_LEVEL[idxParam])) {  // alarm level
				int tmp= setAlarmLevel (input, val, type);
				if (tmp != Integer.MAX_VALUE)
					setProbeCommand (input, paramKey, new byte[] {(byte) tmp}, 5);
				
			} else if ((MPEG_PROBE_CONFIG_DURATION[idxParam] != null) && paramKey.equals (MPEG_PROBE_CONFIG_DURATION[idxParam])) {  // alarm duration
				int tmp= setAlarmDuration (input, val, type);
				if (tmp != Integer.MAX_VALUE)
					setProbeCommand (input, paramKey, new byte[] {(byte) tmp}, 6);

			} else if (paramKey.equals (MPEG_PROBE_CONFIG_VALUE[1][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[4][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[5][0]) ||
					paramKey.equals (MPEG_PROBE_CONFIG_VALUE[6][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[7][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[8][0]) ||
					paramKey.equals (MPEG_PROBE_CONFIG_VALUE[9][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[10][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[11][0]) || 
					paramKey.equals (MPEG_PROBE_CONFIG_VALUE[12][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[13][0]) || paramKey.equals (MPEG_PROBE_CONFIG_VALUE[14][0]) || 
					paramKey.equals (MPEG_PROBE_CONFIG_VALUE[15][0])) {   // alarm Value (16 bits alarm value)
				// 16-bit values go out big-endian: 4660 puts 0x12 at byte 7 and 0x34 at byte 8.
				// Index 2 keys are not in this list, so its max and min go through setAlarmValue.
				int tmp= ((Integer) val).intValue ();
				setProbeCommand (input, paramKey, new byte[] {(byte) ((tmp >> 8) & 0xFF), (byte) (tmp & 0xFF)}, 7);

			} else {
				// Remaining keys of this alarm's value list reach setAlarmValue, which does
				// nothing in the base class.
				String[] keys= MPEG_PROBE_CONFIG_VALUE[idxParam];
				if (keys != null) {   // alarm Value (simple 8 bit alarm value)
					if ((keys.length >= 1) && keys[0].equals (paramKey))
						setAlarmValue (input, val, paramKey, type);
					else if ((keys.length >= 2) && keys[1].equals (paramKey))
						setAlarmValue (input, val, paramKey, type);
				}
			}
		}
		
		void setAlarmValue (byte in, Object val, String key, String type) {
		}
		
		void setProbeCommand (int input, String paramKey, byte[] val, int idxByte) {
			// Builds a 9-byte command: two fixed header bytes, the stored config message from byte
			// 2 on, then the new value written at idxByte (and at idxByte+1 for two bytes). A
			// config message for this input must have arrived first.
			byte[] msg = new byte[9];
			msg[0]= (byte) 0x12;
			msg[1]= (byte) 0x02;
			System.arraycopy (alarmMsgByte[input], 0, msg, 2, alarmMsgByte[input].length);
			msg[idxByte]= val[0];
			if (val.length > 1)
				msg[idxByte+1]= val[1];   // ls byte
			owner.setCardCommand (msg, paramKey);
		}

		/**
		 * returns the new alarm level (0 - 2)
		 *  */
		int setAlarmLevel (byte in, Object val, String type) {
			// The request type, requested value and cached level go to getNewIntVal with range
			// 0..2; its result becomes command byte 5.
			int nlevel= ((Integer) val).intValue ();
			return DensiteByteParser.getNewIntVal (type, nlevel, level[in], 0, 2);
		}

		int setAlarmEnabled (byte in, Object val, String type) {
			// Works like setAlarmLevel, but with range 0..1 and the cached enable bit, for command
			// byte 4.
			int en = ((Integer) val).intValue ();
			return DensiteByteParser.getNewIntVal (type, en, enabled[in], 0, 1);
		}
		
		/**
		 * call me to modify duration
		 *  */
		int setAlarmDuration (byte in, Object val, String type) {   /**alarm Duration*/
			// Alarms without a duration never send a duration command; BasicAlarm_Duration
			// overrides this.
			return Integer.MAX_VALUE;   
		}

	}
	
	class BasicAlarm_Duration extends BasicAlarm {
		/**
		 * Cached duration per input, stored with minDuration already subtracted.
		 */
		int[] duration= {NOT_INITIALIZED, NOT_INITIALIZED};
		int minDuration;
		
		BasicAlarm_Duration (int idxParam, int minDuration) {
			super (idxParam);
			this.minDuration= minDuration;
		}

		void processAlarmMessage (byte in, byte[] m, Map map, boolean forceUpdateStatus) {
			super.processAlarmMessage (in, m, map, forceUpdateStatus);   // Enable or Level have changed
			// m[4] is a signed byte; subtracting minDuration and clamping at 0 gives the shown
			// value. With minDuration 1, m[4]=5 gives 4 and m[4]=0 gives 0.
			int tmp= Math.max (m[4]-minDuration, 0);   // alarm Duration
			if (duration[in] != tmp) {
				duration[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_DURATION[idxParam]).toString (), ServiceConstants.IntegerParams[duration[in]]);
			}
		}

		/**
		 * Reverses the parse: the shown value, held to 0..60 by getNewIntVal, gets minDuration
		 * added back, so 4 is sent to the card as 5.
		 */
		int setAlarmDuration (byte in, Object val, String type) {
			int d= ((Integer) val).intValue ();
			int tmp= DensiteByteParser.getNewIntVal (type, d, duration[in], 0, 60);   /**alarm Duration*/
			if (tmp != Integer.MAX_VALUE)
				tmp+= minDuration;   /* offset duration */
			return tmp;
		}

	}

	/** alarm message: input | idx | alarm enable | alarm level | alarm duration | value0 | value1 | ... */
	class BasicAlarm_TotalBitRate extends BasicAlarm_Duration {
		/**
		 * Max and min bitrate thresholds are the unsigned bytes m[5] and m[6], each 0..255.
		 */
		int[] min= {NOT_INITIALIZED, NOT_INITIALIZED};
		int[] max= {NOT_INITIALIZED, NOT_INITIALIZED};
		
		BasicAlarm_TotalBitRate (int idxParam) {
			super (idxParam, 0);
		}
		
		void processAlarmMessage (byte in, byte[] m, Map map, boolean forceUpdateStatus) {
			// Passes false, so a forced recompute requested by the caller is not forwarded.
			super.processAlarmMessage (in, m, map, false);   // Enable, Duration or Level have changed

			int tmp= m[5] & 0xFF;   /* max alarm value */
			if (max[in] != tmp) {
				max[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_VALUE[idxParam][0]).toString (), new MTParameter (new Integer (max[in]), 1, true, 1));
			}

			tmp= m[6] & 0xFF;   /* min alarm value */
			if (min[in] != tmp) {
				min[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_VALUE[idxParam][1]).toString (), new MTParameter (new Integer (min[in]), 1, true, 1));
			}
		}

		/**
		 * Both thresholds share command bytes 7 and 8, so the one not being set is sent again from
		 * its cached value.
		 */
		void setAlarmValue (byte in, Object val, String key, String type) {
			int tmp = ((Integer) val).intValue ();
			if (key.equals (MPEG_PROBE_CONFIG_VALUE[idxParam][0])) {   // maxValue
				byte[] xx = {(byte) tmp, (byte) min[in]};
				setProbeCommand (in, key, xx, 7);
			} else if (key.equals (MPEG_PROBE_CONFIG_VALUE[idxParam][1])) {   // minValue
				byte[] xx = {(byte) max[in], (byte) tmp};
				setProbeCommand (in, key, xx, 7);
			}
		}
	}

	/** alarm message: input | idx | alarm enable | alarm level | alarm duration | value0 | value1 | ... */
	class BasicAlarm_TransportStreamID extends BasicAlarm {
		/**
		 * Stream ID is read with m[5] as the high byte and m[6] as the low byte.
		 */
		int[] streamID= {NOT_INITIALIZED, NOT_INITIALIZED};
		
		BasicAlarm_TransportStreamID (int idxParam) {
			super (idxParam);
		}

		void processAlarmMessage (byte in, byte[] m, Map map, boolean forceUpdateStatus) {
			super.processAlarmMessage (in, m, map, false);   // Enable or Level have changed

			// The & 0xFFFF drops the sign extension of m[5]: m[5]=0x80 and m[6]=0 give 32768, not
			// a negative number.
			int tmp= ((m[5] << 8) | (m[6] & 0xFF)) & 0xFFFF;   /* int alarm value */
			if (streamID[in] != tmp) {
				streamID[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_VALUE[idxParam][0]).toString (), new MTParameter (new Integer (streamID[in]), 1, true, 1));
			}
		}

		void setAlarmValue (byte in, Object val, String key, String type) {
			int tmp = ((Integer) val).intValue ();
			// High byte goes to command byte 7, low byte to byte 8.
			byte[] xx = {(byte) (tmp >> 8), (byte) tmp};
			setProbeCommand (in, key, xx, 7);
		}
	}
	
	class BasicAlarm_ServicePresence extends BasicAlarm_Duration {
		/**
		 * A service ID of 0 makes isAlarmDisabled report the alarm as disabled.
		 */
		int[] serviceID= {NOT_INITIALIZED, NOT_INITIALIZED};

		BasicAlarm_ServicePresence (int idxParam) {
			super (idxParam, 1);
		}
	
		boolean isAlarmDisabled (int in) {
			return ((enabled[in] == 0) || (serviceID[in] == 0));   // service ID = 0 means alarm is disabled
		}
		
		void processAlarmMessage (byte in, byte[] m, Map map, boolean forceUpdateStatus) {
			// The service ID is updated before super runs, because the status recompute reads it
			// through isAlarmDisabled. Passing true recomputes the status on every message, so a
			// service ID change counts even when the enable bit is unchanged.
			int tmp = ((m[5] << 8) | (m[6] & 0xFF)) & 0xFFFF;   /* Service ID alarm value */
			if (serviceID[in] != tmp) {
				serviceID[in]= tmp;
				map.put (new StringBuffer().append (INPUT_PREFIX[in]).append (MPEG_PROBE_CONFIG_VALUE[idxParam][0]).toString (), new MTParameter (new Integer (serviceID[in]), 1, true, 1));
			}
			super.processAlarmMessage (in, m, map, true);   // Enable, Duration or Level have changed
		}

		void setAlarmValue (byte in, Object val, String key, String type) {
			int tmp = ((Integer) val).intValue ();
			// Same big-endian split as the 16-bit branch of setProbeParameter, into bytes 7 and 8.
			byte[] xx = {(byte) (tmp >> 8), (byte) tmp};
			setProbeCommand (in, key, xx, 7);
		}
	}
	

	/**
	 * dispatchSCO1421Alarm gets the alarm for the input and the raw derived status on each status
	 * change where an alarm is set. setCardCommand gets the 9-byte command and the parameter key
	 * that caused it.
	 */
	public interface SCO1421ProbeOwner {
		void dispatchSCO1421Alarm (ServiceAlarm2 alarm, int val);
		void setCardCommand (byte[] msg, String paramKey);
	}
}
