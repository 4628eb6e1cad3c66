/*
 * Mirrors a video-metadata block of a device as named parameter values. Incoming byte messages
 * (config, status, GPI config, GPI status, AFD settings, AFD input/output, AFD replacement) are
 * routed by processMessage to decoders that compare each field with a cached int and put only
 * changed values into the caller's map. Setter methods, registered by name in the constructor,
 * work the other way: they copy the last stored message, patch one byte and pass the whole message
 * to the owner. setVideoFormat and minimumDelayChanged reshape the choice lists and re-decode the
 * stored bytes. Most cached values start at -1, which no decoded value equals, so the first
 * message of each kind publishes every field.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.XVP3911_ToolClass;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Extends GenericParamClass. Outgoing messages go through owner, cast to VideoMetadataClassOwner,
 * so the owner passed in must implement that interface. The type given to the constructor (MUX or
 * DEMUX) changes the alarm set and the way timecode operation bits are read and written.
 */
public class VideoMetadataClass extends GenericParamClass  {


	
	/**
	 * Values for type. MUX adds the LTC input alarm and treats both timecode-operation bits as one
	 * on/off flag in HD.
	 */
	public final static int MUX = 0;
	public final static int DEMUX = 1;
	
	private static final Logger log = Logger.getLogger(VideoMetadataClass.class);
	/**
	 * Stays -1 until setVideoFormat is called. Formats 0 and 1 are the SD formats and pick their
	 * own line offsets. Any other value takes the HD branches.
	 */
	protected int					vidFormat = -1;
	/**
	 * Last config message (type 0), kept by reference. setMD copies it before patching, and
	 * setVideoFormat re-decodes it only once it is non-null.
	 */
	protected byte[]				mdBytes;
	protected boolean				isSD = false;
	/**
	 * MUX or DEMUX, fixed by the constructor.
	 */
	protected int					type = -1;

	/**
	 * Alarm objects are created by initAlarms. The status decoders hand them to dispatchAlarm, so
	 * initAlarms must run before status messages are decoded. alLTCin is created only for MUX.
	 */
	protected StatusLogAlarm 			afdInTextAlarm;
	protected StatusLogAlarm 			afdOutTextAlarm;
	protected OverallStatusSupportedAlarm		alDVITC;
	protected OverallStatusSupportedAlarm		alLTC;
	protected OverallStatusSupportedAlarm		alVITC;
	protected OverallStatusSupportedAlarm		alLTCin;
	protected OverallStatusSupportedAlarm[]		alGPI_In;
	protected OverallStatusSupportedAlarm		alGPI_DVITC_Embed;
	protected OverallStatusSupportedAlarm		alGPI_DVITC_DeEmbed;
	protected OverallStatusSupportedAlarm		alGPI_ATC_VITC;
	protected OverallStatusSupportedAlarm		alGPI_ATC_LTC;
	protected OverallStatusSupportedAlarm		alAfdPres;

	
	protected int							dolbyLineInsertMin = 9;
	protected int							dolbyLineInsertMax = 11;
	
	
	
	/**
	 * Decoded config fields, each kept as a choice index. -1 means not decoded yet.
	 */
	protected int audInsert = -1;
	protected int vbiInsert = -1;
	protected int tcOp = -1;
	protected int tcDuplicate = -1;
	protected int tcDelay = -1;
	protected int gpiInsertType = -1;
	protected int gpiSourceType = -1;
	protected int dolbyDetect_1 = -1;
	protected int dolbyDetect_2 = -1;
	protected int dolbyInsert = -1;
	protected int dolbyInsert2 = -1;
	protected int tcLine_SD = -1;
	protected int gpiLineSource_SD = -1;
	protected int gpiLineInsert_SD = -1;

	
	/**
	 * Eleven presence bits from the status message, indexed in the order used by
	 * processMessageStatus. MD_PRES gives the map key for each slot.
	 */
	protected int[] mdPres = new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
										-1, -1, -1 };
	/**
	 * Last AFD settings message (type 4). processAFD decodes it and sendAFDMsg copies it.
	 */
	protected byte[] afdBytes;
	/**
	 * When true, the AFD mode list has three entries, and device modes 2 and 3 are both shown as
	 * 2.
	 */
	protected boolean isMinDelay = false;
	
	
	/**
	 * 33 entries, indexed by a device AFD code bounded to 0..31, giving a display index. Used by
	 * processAfdIn and processAfdReplace.
	 */
	static int[] AFD_SUPPORTED_H_To_S = new int[] { 0, 0, 0, 1, 2, 2, 2, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10, 10, 10, 11, 12, 12, 12, 12, 13, 14, 15, 16, 16, 17, 18, 19, 0 };
	/**
	 * 20 entries, indexed by a display index 0..19, giving the device code. setAFD_REPLACE uses it
	 * to undo the H_To_S mapping.
	 */
	static byte[] AFD_SUPPORTED_S_To_H = new byte[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };
	
	/**
	 * Last replacement message (type 6), holding the values processAfdReplace bounded in place.
	 * The replace setters copy it into 33-byte buffers.
	 */
	protected byte[] afdReplaceData;
	
	protected int afdReplaceEnable = -1;
	protected int afdIn = -1;
	protected int afdOut = -1;
	/**
	 * keepLast_val is 1 when byte 1 of the AFD message is 0x20 and 0 otherwise. lastAFD_val holds
	 * the last real AFD value and is restored by setKeepAFDLast when keep-last is turned off.
	 */
	protected int keepLast_val = -1;
	protected int afdVal = -1;
	protected int lastAFD_val = 0;
	protected int afdMode = -1;
	protected int afdLineInsert = -1;
	protected int afdInsert = -1;
	protected int afdSource = -1;
	/**
	 * Per-GPI caches, indexed 0..2 like the XVP1801_0073Interface key arrays.
	 */
	protected int[] gpiStatus = new int[] { -1, -1, -1 };
	protected int[] gpiMode = new int[] { -1, -1, -1 };
	protected int[] gpiAct = new int[] { -1, -1, -1 };
	protected int[] gpiRel = new int[] { -1, -1, -1 };
	protected int[] tcBits = new int[] { -1, -1, -1 };
	/**
	 * gpiSig is the inverted bit 0 of byte 12 of the GPI config. gpiBytes is the last GPI config
	 * of at least 12 bytes.
	 */
	protected int gpiSig = -1;
	protected byte[] gpiBytes;
	
	// alarm status, indexed by the presence bit
	static final int[] ALARM_TC_VALS = new int[] { 1, 0 };

	/**
	 * Maps each parameter key to a setter name with the signature (String, Object). The names are
	 * plain strings, so renaming a setter means updating its string here. Any exception during
	 * registration is logged and construction still completes.
	 */
	public VideoMetadataClass(VideoMetadataClassOwner owner, int type) {
		super(owner);
		this.type = type;
		try {
			// Parameter types of every registered setter: the request type string and the boxed
			// value.
			Class[]					params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			registerHandler2(serviceCommands, "vAUDInsert", "setAudInsert", params);
			registerHandler2(serviceCommands, "vVBIInsert", "setVBIInsert", params);
			registerHandler2(serviceCommands, "vTCOp", "setTcOp", params);
			registerHandler2(serviceCommands, "dTCDuplicate", "setTcDuplicate", params);
			registerHandler2(serviceCommands, "dLtcAtcDelay", "setTcDelay", params);
			registerHandler2(serviceCommands, "dGPIInsertType", "setGpiInsertType", params);
			registerHandler2(serviceCommands, "dGPISourceType", "setGpiSourceType", params);
			registerHandler2(serviceCommands, "aDolbyDetect_SDID1", "setDolbyLineDetect_1", params);
			registerHandler2(serviceCommands, "aDolbyDetect_SDID2", "setDolbyLineDetect_2", params);
			registerHandler2(serviceCommands, "aDolbyLineInsert", "setDolbyLineInsert", params);
			registerHandler2(serviceCommands, "aDolbyLineInsert2", "setDolbyLineInsert_2", params);
			registerHandler2(serviceCommands, "vTCLine", "setTcLine", params);
			
			// Registers setGPIMode_0..2, setGPIAct_0..2, setGPIRel_0..2 and setGPIBits_0..2. The
			// keys come from the interface arrays at the same index.
			for (int i = 0; i < 3; i++) {
				registerHandler2(serviceCommands,
						XVP1801_0073Interface.GPI_MODE[i], "setGPIMode_" + i, params);
				registerHandler2(serviceCommands,
						XVP1801_0073Interface.GPI_ACTIVATION[i], "setGPIAct_" + i, params);
				registerHandler2(serviceCommands,
						XVP1801_0073Interface.GPI_RELEASE[i], "setGPIRel_" + i, params);
				registerHandler2(serviceCommands,
						XVP1801_0073Interface.GPI_TC_BIT[i], "setGPIBits_" + i, params);
			}
			registerHandler2(serviceCommands, "dGpiLineSource", "setGpiLineSource", params);
			registerHandler2(serviceCommands, "dGpiLineInsert", "setGpiLineInsert", params);
	
			registerHandler2(serviceCommands, "dAFDMode", "setAFDMode", params);
			registerHandler2(serviceCommands, "dAFDValue", "setAFDValue", params);
			registerHandler2(serviceCommands, "dAFDInsertionLine", "setAFDInsertLine", params);
			registerHandler2(serviceCommands, "dAFDType", "setAFDSource", params);
			registerHandler2(serviceCommands, "dAFDInsertion", "setAFDInsert", params);
			registerHandler2(serviceCommands, "dAFDKeepLast", "setKeepAFDLast", params);
			registerHandler2(serviceCommands, "dAFDReplaceEnable", "setAFD_REPLACE_ENABLE", params);
			registerHandler2(serviceCommands, "dAFDReplace", "setAFD_REPLACE", params);
			
			//RCP200
			registerHandler2(serviceCommands, "dRCPAFDValue", "rcp200_setAFDValue", params);
			
			registerHandler2(serviceCommands, "dGpiSigInsert", "setGpiSignInsertion", params);
		}
		catch (Exception ex) {
			log.error("cinit", ex);
		}
	}
	
	
	
	
	/**
	 * Does nothing unless the format changes. isSD is true for formats 0 and 1. updateInfo runs
	 * first, because it resets the Dolby line offsets and choice lists that the re-decode below
	 * relies on. After that, the four INFO rows get their SD or HD flag.
	 */
	public void setVideoFormat(int format, Map map) {
		if (vidFormat != format) {
			vidFormat = format;
			isSD = vidFormat == 0 || vidFormat == 1;
			updateInfo(map);
			owner.changeParameterI(map, "dTCDuplicate_INFO", isSD, null);
			owner.changeParameterI(map, "dGPIInsertType_INFO", !isSD, null);
			owner.changeParameterI(map, "dGPISourceType_INFO", !isSD, null);
			owner.changeParameterI(map, "vTCLine_INFO", isSD, null);
			// SD and HD read different fields from the same bytes. For example, byte 3 is the GPI
			// insertion type in HD but a GPI line in SD. The stored config is therefore decoded
			// again under the new format.
			if (mdBytes != null) {
				if (isSD) {
					processMessage_SD(map);
				}
				else {
					processMessage_HD(map);
				}
			}
			
			// Sets the active flag of the first ten dRCPAFDValue choices to isSD.
			rcp200_updateAfdValue_INFO(map);
		}
	}
	
	
	/**
	 * Builds the alarm tree: gMD under grp, holding the LTC group gltc and the GPI group ggpi. The
	 * AFD text and presence alarms go directly on grp, not under gMD.
	 */
	public void initAlarms(ServiceAlarmGroup grp, String device, Map mapAccessAlarms) {
		
		
		ServiceAlarmGroup	grpMD = new ServiceAlarmGroup("gMD", "Video Metadata");
		grp.addAlarmGroup(grpMD);
		
		ServiceAlarmGroup	grpLTC = new ServiceAlarmGroup("gltc", "LTC");
		grpMD.addAlarmGroup(grpLTC);
		
		ServiceAlarmGroup	grpGPI = new ServiceAlarmGroup("ggpi", "GPI");
		grpMD.addAlarmGroup(grpGPI);
		
		
	
		
		alDVITC = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dDVITCMonitoring", 
																			"DVITC ( SD )",
																			device,
																			mapAccessAlarms);	
		grpLTC.addLeafAlarm(alDVITC);
		
		alLTC = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 		"dTCPresAtcLtc", 
																			"ATC-LTC ( 3G/HD )",																	
																			device,
																			mapAccessAlarms);	
		grpLTC.addLeafAlarm(alLTC);
		
		alVITC = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dTCPresAtcVitc", 
																			"ATC-VITC ( 3G/HD )",																	
																			device,
																			mapAccessAlarms);	
		grpLTC.addLeafAlarm(alVITC);
		
		// Only MUX gets the LTC input alarm. For DEMUX, alLTCin stays null and
		// processMessageStatus passes null for slot 6.
		if (type == MUX) {
			alLTCin = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dLTCMonitoring", 
																				"LTC Input",
																				device,
																				mapAccessAlarms);	
			grpLTC.addLeafAlarm(alLTCin);
		}
		
		// One input alarm per GPI, keyed by GPI_STATUS so that processMessageGpiStatus can reach
		// it by index.
		alGPI_In = new OverallStatusSupportedAlarm[3];

		for (int i = 0; i < 3; i++) {
			alGPI_In[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	XVP1801_0073Interface.GPI_STATUS[i], 
																					"GPI " + (i + 1),
																					device,
																					mapAccessAlarms);	
			grpGPI.addLeafAlarm(alGPI_In[i]);
		}
		
		alGPI_DVITC_Embed = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dGpiDVITCMonitoringEmbed", 
																					"DVITC Embed ( SD )",																					
																					device,
																					mapAccessAlarms);	
		grpGPI.addLeafAlarm(alGPI_DVITC_Embed);
		
		alGPI_DVITC_DeEmbed = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dGpiDVITCMonitoringDeEmbed", 
																					"DVITC De-Embed ( SD )",
																					device,
																					mapAccessAlarms);	
		grpGPI.addLeafAlarm(alGPI_DVITC_DeEmbed);
		
		alGPI_ATC_VITC = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dGpiTCPresAtcVitc", 
																					"ATC-VITC ( HD )",
																					device,
																					mapAccessAlarms);	
		grpGPI.addLeafAlarm(alGPI_ATC_VITC);
		
		alGPI_ATC_LTC = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 	"dGpiTCPresAtcLtc", 
																					"ATC-LTC ( HD )",
																					device,
																					mapAccessAlarms);	
		grpGPI.addLeafAlarm(alGPI_ATC_LTC);
		
		
		// Text alarms that carry the AFD name string dispatched by processAfdIn.
		afdInTextAlarm = ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", 
															"AFD Detected",
															device,
															mapAccessAlarms);
		grp.addLeafAlarm(afdInTextAlarm);
		
		afdOutTextAlarm = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted", 
															"AFD Inserted",
															device,
															mapAccessAlarms);
		grp.addLeafAlarm(afdOutTextAlarm);
		
		alAfdPres = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "dAFDStatus", 
																			"AFD Presence", 														
																			device,
																			mapAccessAlarms);
		grp.addLeafAlarm(alAfdPres);
		
	
	}
	
	/**
	 * Acts only on a change. It rebuilds the choices of the shared dAFDMode_INFO parameter in
	 * place: three entries under minimum delay, dropping the GenericKeys[75] entry, and four
	 * otherwise. It then republishes the parameter.
	 */
	public void minimumDelayChanged(boolean minDelayMode, Map map) {
		if (isMinDelay != minDelayMode) {
			isMinDelay = minDelayMode;
			MTParameter p = (MTParameter)owner.getParameters().get("dAFDMode_INFO");
			MTChoiceInfo chInf = (MTChoiceInfo)p.getValue();

			chInf.choices = new MTChoice[isMinDelay ? 3 : 4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
		
			if (isMinDelay) {
				chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);	
			}
			else {
				chInf.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
				chInf.choices[3] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
			}
			map.put("dAFDMode_INFO", p);
			
			// Re-decodes the stored AFD settings so afdMode follows the new folding. For example,
			// device mode 3 is shown as 2 once minimum delay is on. This is skipped until an AFD
			// message has arrived.
			if (afdBytes != null) {
				processAFD(map);
			}
		}
	}
	
	
	
	/**
	 * Dispatches on msgType 0..6. Any other type is ignored, and the result is true in every case.
	 * Type 4 stores the message here before decoding. Types 0, 2 and 6 store it inside their
	 * handlers.
	 */
	public boolean processMessage(int msgType, byte[] m, Map map) {
		if (msgType == 0) {
			processMessageConfig(m, map);
		}
		else if (msgType == 1) {
			processMessageStatus(m, map);
		}
		else if (msgType == 2) {
			processMessageGpiConfig(m, map);
		}
		else if (msgType == 3) {
			processMessageGpiStatus(m, map);
		}
		else if (msgType == 4) {
			afdBytes = m;
			processAFD(map);
		}
		else if (msgType == 5) {
			processAfdIn(m, map);
		}
		else if (msgType == 6) {
			processAfdReplace(m, map);			
		}
		
		
		return true;
	}
	
	/**
	 * Keeps m by reference, then bounds bytes 1 onward in place, so afdReplaceData holds the
	 * bounded values. Byte 0 is left as received, and its bit 0 is the enable flag. Twenty code
	 * bytes are read at offsets 3-5, 9-12, 14-16, 19-21, 25-28 and 30-32, so the message must be
	 * at least 33 bytes.
	 */
	protected void processAfdReplace(byte[] m, Map map) {
		afdReplaceData = m;
		
		for (int i = 1; i < m.length; i++) {
			m[i] = (byte)checkRange(m[i], 0, 31);	
		}
		
		// Each device code is turned into a display index through AFD_SUPPORTED_H_To_S, in the
		// same slot order that setAFD_REPLACE writes back.
		int[] codesToShow = new int[20];
		codesToShow[0] = AFD_SUPPORTED_H_To_S[m[3]];
		codesToShow[1] = AFD_SUPPORTED_H_To_S[m[4]];
		codesToShow[2] = AFD_SUPPORTED_H_To_S[m[5]];
		
		codesToShow[3] = AFD_SUPPORTED_H_To_S[m[9]];
		codesToShow[4] = AFD_SUPPORTED_H_To_S[m[10]];
		codesToShow[5] = AFD_SUPPORTED_H_To_S[m[11]];
		codesToShow[6] = AFD_SUPPORTED_H_To_S[m[12]];
		
		codesToShow[7] = AFD_SUPPORTED_H_To_S[m[14]];
		codesToShow[8] = AFD_SUPPORTED_H_To_S[m[15]];
		codesToShow[9] = AFD_SUPPORTED_H_To_S[m[16]];
		
		codesToShow[10] = AFD_SUPPORTED_H_To_S[m[19]];
		codesToShow[11] = AFD_SUPPORTED_H_To_S[m[20]];
		codesToShow[12] = AFD_SUPPORTED_H_To_S[m[21]];
		
		codesToShow[13] = AFD_SUPPORTED_H_To_S[m[25]];
		codesToShow[14] = AFD_SUPPORTED_H_To_S[m[26]];
		codesToShow[15] = AFD_SUPPORTED_H_To_S[m[27]];
		codesToShow[16] = AFD_SUPPORTED_H_To_S[m[28]];
		
		codesToShow[17] = AFD_SUPPORTED_H_To_S[m[30]];
		codesToShow[18] = AFD_SUPPORTED_H_To_S[m[31]];
		codesToShow[19] = AFD_SUPPORTED_H_To_S[m[32]];
		
		
		// All 20 display indexes are published together as one array parameter.
		map.put("dAFDReplace", new MTParameter(codesToShow, 1, true, 1));
			
		// The enable flag is published only when it changes.
		int tmp = m[0] & 1;
		if (afdReplaceEnable != tmp) {
			afdReplaceEnable = tmp;
			map.put("dAFDReplaceEnable", ServiceConstants.IntegerParams[tmp]);
		}
	}
	/**
	 * Byte 0 is the detected input AFD and byte 1 the inserted output AFD. A byte of -1 (0xFF)
	 * maps to index 20, one past the 20 table-derived indexes, so AFD_VALUES is indexed up to 20.
	 * The map entry and text alarm are updated only on change.
	 */
	protected void processAfdIn(byte[] m, Map map) {
		
		int val;
		
		if (m[0] == -1) {
			val = 20;
		}
		else {
			val = AFD_SUPPORTED_H_To_S[checkRange(m[0], 0, 31)];
		}
		if (afdIn != val) {
			afdIn = val;
			map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
			owner.dispatchServiceAlarm(afdInTextAlarm, XVP1801_0073Interface.AFD_VALUES[afdIn], -1L);
			map.put("dInputAFDDetected", new MTParameter(XVP1801_0073Interface.AFD_VALUES[afdIn], 4, true, 1));
		}
		
		if (m[1] == -1) {
			val = 20;
		}
		else {		
			val = AFD_SUPPORTED_H_To_S[checkRange(m[1], 0, 31)];
		}
		if (afdOut != val) {
			afdOut = val;
			map.put("dOutputAFDInserted", ServiceConstants.IntegerParams[afdOut]);
			owner.dispatchServiceAlarm(afdOutTextAlarm, XVP1801_0073Interface.AFD_VALUES[afdOut], -1L);
			// For index 20, the HD output string is GenericKeys[267] instead of an AFD_VALUES
			// entry.
			String out = LEX.GenericKeys[267];
			if (afdOut < 20) {
				out = XVP1801_0073Interface.AFD_VALUES[afdOut];
			}
			map.put("dOutputAFDInserted_HD", new MTParameter(out, 4, true, 1));
		}
		
		
		
		
	}
	
	/**
	 * Layout of afdBytes: byte 0 bits 0-1 hold the mode, byte 1 the AFD value or 0x20 for
	 * keep-last, byte 2 the insertion line, byte 3 the source and byte 4 the insertion type. At
	 * least five bytes are required.
	 */
	protected void processAFD(Map exMap) {
		
		int val = afdBytes[0] & 0x03;
		// Under minimum delay, device modes 2 and 3 are both shown as 2. setAFDMode maps 2 back to
		// 3. For example, byte 0 = 0x03 reads as 3 and is shown as 2.
		if (isMinDelay && val > 1) {
			val = 2;
		}
		if (afdMode != val) {
			afdMode = val;
			exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			// The keep-last and replace-enable rows get a flag that is true when the shown mode is
			// 2.
			owner.changeParameterI(exMap, "dAFDKeepLast_INFO", val == 0x02, null);
			owner.changeParameterI(exMap, "dAFDReplaceEnable_INFO", val == 0x02, null);
			
			updateAFD_Info(exMap);
			// keepLast_val here still comes from the previous message, because byte 1 is decoded
			// below. The keep-last branches recompute this flag when it changes.
			owner.changeParameterI(exMap, "dRCPAFDValue_INFO", afdMode == 0x01 || (afdMode == 0x02 && keepLast_val == 0x00), null);
			
		}
		
		//KeepLast
		val = afdBytes[1] == -1 ? 0x20 : checkRange(afdBytes[1], 0, 0x20);
		// Both 0x20 and -1 mean keep-last. Any other value is bounded to 0..0x20 and treated as
		// the AFD value.
		if (val == 0x20) {
			// Switching keep-last on leaves afdVal and lastAFD_val untouched, so turning it off
			// later can restore the previous value.
			if (keepLast_val == 0 || keepLast_val == -1) {
				keepLast_val = 1;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo(exMap, "dAFDValue_INFO", afdMode >= 0x02 && keepLast_val == 0x00, null);
				changeParameterInfo(exMap, "dRCPAFDValue_INFO", afdMode == 0x01 || (afdMode == 0x02 && keepLast_val == 0x00), null);
			}
		}
		else {
			// Switching keep-last off publishes 0. afdVal is assigned in this branch only when it
			// is still -1.
			if (keepLast_val == 1 || keepLast_val == -1) {
				keepLast_val = 0;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo(exMap, "dAFDValue_INFO", afdMode >= 0x02 && keepLast_val == 0x00, null);
				changeParameterInfo(exMap, "dRCPAFDValue_INFO", afdMode == 0x01 || (afdMode == 0x02 && keepLast_val == 0x00), null);
				if (afdVal == -1) {
					afdVal = val;
					lastAFD_val = val;
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
					exMap.put("dAFDValueSMPTE", ServiceConstants.IntegerParams[afdVal]);
					rcp200_updateAfdValue(afdVal, exMap);
				}
			}
			else if (afdVal != val) {
				afdVal = val;
				lastAFD_val = val;
				exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				exMap.put("dAFDValueSMPTE", ServiceConstants.IntegerParams[afdVal]);
				rcp200_updateAfdValue(afdVal, exMap);
			}
		}
		
		// Insertion type is bounded to 0..2. Format 0 keeps only bit 0, because its lists have
		// just the AFD and VLI entries; for example, 2 & 1 gives 0.
		val = checkRange(afdBytes[4], 0, 0x02);
		if (vidFormat == 0) {
			val = val & 1;
		}
		if (afdInsert != val) {
			afdInsert = val;
			exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[afdInsert]);
			updateAFD_InsertLineInfo(exMap);	
		}
		
		// Line choices are refreshed for insertion types 0 and 1. Type 2 replaces the list itself
		// below.
		if (afdInsert == 0x00 || afdInsert == 0x01) {
			processAFD_LineChoices(exMap);
		}
		
		// Byte 2 holds a line number, which is turned into a choice index by subtracting the first
		// line of the format's list. For example, in HD a byte of 11 gives 11 - 9 = 2, which is
		// the choice "11" in the list that starts at 9.
		if (afdInsert == 0x00) {
			val = checkRange(afdBytes[2], 0, 0x16);
			if (vidFormat == 0) {
				val = val - 12;
				val = checkRange(val, 0, 7);
			}
			else if (vidFormat == 1) { 
				val = val - 8;
				val = checkRange(val, 0, 0x0E);
			}
			else {
				val = val - 9;
				val = checkRange(val, 0, 10);
			}
		}
		else if (afdInsert == 0x01) {
			if (vidFormat == 0) {
				val = 0x02;
			}
			else if (vidFormat == 1) {
				val = 0x03;
			}
		}
		else if (afdInsert == 0x02) {
			MTParameter p = (MTParameter)owner.getParameters().get("dAFDInsertionLine_INFO");
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();

			
			if (info.choices.length != 1) {
				info.choices = new MTChoice[1];
				info.choices[0] = new MTChoice("23", null, true);
				exMap.put("dAFDInsertionLine_INFO", p);
			}
			
			val = 0x00;
		}
		// The line index is published only on change.
		if (afdLineInsert != val) {
			afdLineInsert = val;
			exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[afdLineInsert]);
		}

		
		// Source byte, bounded to 0..2. Format 0 keeps only bit 0, as with the insertion type.
		val = checkRange(afdBytes[3], 0, 0x02);
		if (vidFormat == 0) {
			val = val & 1;
		}
		if (afdSource != val) {
			afdSource = val;
			exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSource]);
		}
		
		
	}
	
	/**
	 * Bits 0..2 of byte 0 are GPI 1..3. Through ALARM_TC_VALS, a bit of 1 dispatches alarm value 0
	 * and a bit of 0 dispatches 1.
	 */
	protected void processMessageGpiStatus(byte[] m, Map map) {
		for (int i = 0; i < 3; i++) {
			int tmp = (m[0] >> i) & 1;
			if (gpiStatus[i] != tmp) {
				gpiStatus[i] = tmp;
				map.put(XVP1801_0073Interface.GPI_STATUS[i], ServiceConstants.IntegerParams[tmp]);
				dispatchAlarm(alGPI_In[i], ALARM_TC_VALS[tmp], -1L);
			}
		}
	}
	
	/**
	 * Messages shorter than 12 bytes are ignored and gpiBytes is left unchanged. Each GPI has four
	 * bytes: mode (bits 0-1), activation 0..5, release 0..5 and TC bit 0..31. For example, GPI
	 * index 2 starts at byte 8.
	 */
	protected void processMessageGpiConfig(byte[] m, Map map) {
		
		if (m.length >= 12) {
			
			gpiBytes = m;
			
			for (int i = 0; i < 3; i++) {
				int idx = i * 4;
				int tmp = m[idx++] & 3;
				if (gpiMode[i] != tmp) {
					gpiMode[i] = tmp;
					map.put(XVP1801_0073Interface.GPI_MODE[i], ServiceConstants.IntegerParams[tmp]);
					// The TC bit row of this GPI gets a flag that is true for any non-zero mode.
					owner.changeParameterI(map, XVP1801_0073Interface.GPI_TC_BIT_I[i], tmp != 0, null); 
				}
				tmp = checkRange(m[idx++], 0, 5);
				if (gpiAct[i] != tmp) {
					gpiAct[i] = tmp;
					map.put(XVP1801_0073Interface.GPI_ACTIVATION[i], ServiceConstants.IntegerParams[tmp]);
				}
				tmp = checkRange(m[idx++], 0, 5);
				if (gpiRel[i] != tmp) {
					gpiRel[i] = tmp;
					map.put(XVP1801_0073Interface.GPI_RELEASE[i], ServiceConstants.IntegerParams[tmp]);
				}
				tmp = checkRange(m[idx++], 0, 31);
				if (tcBits[i] != tmp) {
					tcBits[i] = tmp;
					map.put(XVP1801_0073Interface.GPI_TC_BIT[i], ServiceConstants.IntegerParams[tmp]);
				}
			}
		
			
			// The optional byte 12 carries the latch flag inverted: bit 0 of 0 is shown as 1.
			// setGpiSignInsertion inverts it back.
			if (m.length >= 13) {
				
				int tmp = m[12] & 1;
				tmp = tmp == 0 ? 1 : 0;
				if (gpiSig != tmp) {
					gpiSig = tmp;
					map.put("dGpiSigInsert", ServiceConstants.IntegerParams[tmp]);	
				}
				
				
			}
			
		}
	}
	
	/**
	 * Byte 0 bits 0, 1, 2, 4, 5, 6 and 7 fill slots 0..6, and byte 1 bits 0..3 fill slots 7..10.
	 * Slots 0 and 1 have no alarm, and slot 6 has one only for MUX.
	 */
	protected void processMessageStatus(byte[] m, Map map) {
		checkStatus(m[0] & 1,       0, map, null);
		checkStatus((m[0] >> 1) & 1, 1, map, null);
		checkStatus((m[0] >> 2) & 1, 2, map, alAfdPres);
		checkStatus((m[0] >> 4) & 1, 3, map, alVITC);
		checkStatus((m[0] >> 5) & 1, 4, map, alLTC);
		checkStatus((m[0] >> 6) & 1, 5, map, alDVITC);
		checkStatus((m[0] >> 7) & 1, 6, map, type == MUX? alLTCin : null);
		
		checkStatus(m[1] & 1, 		7, map, alGPI_ATC_VITC);
		checkStatus((m[1] >> 1) & 1, 8, map, alGPI_ATC_LTC);
		checkStatus((m[1] >> 2) & 1, 9, map, alGPI_DVITC_Embed);
		checkStatus((m[1] >> 3) & 1, 10, map, alGPI_DVITC_DeEmbed);
		
	}
	
	/**
	 * Publishes and alarms only when the bit changes. The alarm value is the inverted bit, so an
	 * absent signal dispatches 1.
	 */
	protected void checkStatus(int val, int idx, Map map, ServiceAlarm2 alarm) {
		if (mdPres[idx] != val) {
			mdPres[idx] = val;
			map.put(XVP1801_0073Interface.MD_PRES[idx], ServiceConstants.IntegerParams[mdPres[idx]]);
			if (alarm != null) {
				dispatchAlarm(alarm, ALARM_TC_VALS[mdPres[idx]], -1L);
			}
		}		
	}
	
	/**
	 * Stores m by reference as mdBytes, which needs at least 8 bytes. The fields shared by SD and
	 * HD are decoded first, then the format-specific ones.
	 */
	protected void processMessageConfig(byte[] m, Map map) {
					
		mdBytes = m;		
				
		int tmp;
	
		// Bit 0 of byte 0 is VBI insertion.
		tmp = mdBytes[0] & 1;
		if (vbiInsert != tmp) {
			vbiInsert = tmp;
			map.put("vVBIInsert", ServiceConstants.IntegerParams[vbiInsert]);
		}
		
		// Byte 1 is the delay, bounded to 0..3.
		tmp = checkRange(mdBytes[1], 0, 3);
		if (tcDelay != tmp) {
			tcDelay = tmp;
			map.put("dLtcAtcDelay", ServiceConstants.IntegerParams[tcDelay]);
		}
		
		// Each nibble of byte 5 stores a detect choice plus one. For example, 0x32 gives index 1
		// from the low nibble and index 2 from the high nibble. Each is bounded to 0..9.
		tmp = checkRange(((mdBytes[5]) & 0xF) - 1, 0, 9);
		if (dolbyDetect_1 != tmp) {
			dolbyDetect_1 = tmp;
			map.put("aDolbyDetect_SDID1", ServiceConstants.IntegerParams[dolbyDetect_1]);
		}
		
		tmp = checkRange(((mdBytes[5] >> 4) & 0xF) - 1, 0, 9);
		if (dolbyDetect_2 != tmp) {
			dolbyDetect_2 = tmp;
			map.put("aDolbyDetect_SDID2", ServiceConstants.IntegerParams[dolbyDetect_2]);
		}

		tmp = checkRange(mdBytes[6] - dolbyLineInsertMin, 0, dolbyLineInsertMax);
		if (dolbyInsert != tmp) {
			dolbyInsert = tmp;
			map.put("aDolbyLineInsert", ServiceConstants.IntegerParams[dolbyInsert]);
		}
		
		
		tmp = checkRange(mdBytes[7] - dolbyLineInsertMin, 0, dolbyLineInsertMax);
		if (dolbyInsert2 != tmp) {
			dolbyInsert2 = tmp;
			map.put("aDolbyLineInsert2", ServiceConstants.IntegerParams[dolbyInsert2]);
		}
		

		
		// isSD is false until setVideoFormat reports format 0 or 1, so before that the bytes are
		// read the HD way.
		if (isSD) {
			processMessage_SD(map);
		}
		else {
			processMessage_HD(map);
		}
			
	}
	
	/**
	 * HD layout: byte 0 bit 1 is audio insertion (two choices), and bits 3-4 are the timecode
	 * operation. Byte 3 bits 0-1 are the GPI insertion type (0..2) and byte 4 bit 0 is the GPI
	 * source type.
	 */
	protected void processMessage_HD(Map map) {
			
		int tmp;
		
		tmp = (mdBytes[0] >> 1) & 1;
		if (audInsert != tmp) {
			audInsert = tmp;
			map.put("vAUDInsert", ServiceConstants.IntegerParams[audInsert]);
		}
		tmp = (mdBytes[0] >> 3) & 3;
		
		// For MUX, any non-zero value of the two bits reads as 1, matching setTcOp writing 3 for
		// on. For DEMUX, only bit 3 counts.
		if (type == MUX) {
			tmp = tmp == 0 ? 0 : 1;
		} 
		else {
			tmp = tmp & 1;	
		}
		
		if (tcOp != tmp) {
			tcOp = tmp;
			map.put("vTCOp", ServiceConstants.IntegerParams[tcOp]);
		}

		tmp = checkRange(mdBytes[3] & 3, 0, 2);
		if (gpiInsertType != tmp) {
			gpiInsertType = tmp;
			map.put("dGPIInsertType", ServiceConstants.IntegerParams[gpiInsertType]);
		}

		tmp = mdBytes[4] & 1;
		if (gpiSourceType != tmp) {
			gpiSourceType = tmp;
			map.put("dGPISourceType", ServiceConstants.IntegerParams[gpiSourceType]);
		}
		
	}
	
	/**
	 * SD layout: byte 0 bits 1-2 are audio insertion (0..2, three choices), bit 3 is the timecode
	 * operation and bit 5 is duplicate. Bytes 2, 3 and 4 are line numbers for the TC line, GPI
	 * insert line and GPI source line.
	 */
	protected void processMessage_SD(Map map) {
		
		int tmp;
		
		tmp = checkRange((mdBytes[0] >> 1) & 3, 0, 2);
		if (audInsert != tmp) {
			audInsert = tmp;
			map.put("vAUDInsert", ServiceConstants.IntegerParams[audInsert]);
		}
		
		tmp = (mdBytes[0] >> 3) & 1;
		if (tcOp != tmp) {
			tcOp = tmp;
			map.put("vTCOp", ServiceConstants.IntegerParams[tcOp]);
		}
				
		tmp = (mdBytes[0] >> 5) & 1;
		if (tcDuplicate != tmp) {
			tcDuplicate = tmp;
			map.put("dTCDuplicate", ServiceConstants.IntegerParams[tcDuplicate]);
		}
		
		if (vidFormat == 0) {
			tmp = checkRange(mdBytes[2], 10, 20) - 10;
		}
		else {
			tmp = checkRange(mdBytes[2], 7, 23) - 7;	
		}
		if (tcLine_SD != tmp) {
			tcLine_SD = tmp;
			map.put("vTCLine", ServiceConstants.IntegerParams[tcLine_SD]);
		}
		
		
		if (vidFormat == 0) {
			tmp = checkRange(mdBytes[3], 10, 20) - 10;
		}
		else {
			tmp = checkRange(mdBytes[3], 7, 23) - 7;	
		}
		if (gpiLineInsert_SD != tmp) {
			gpiLineInsert_SD = tmp;
			map.put("dGpiLineInsert", ServiceConstants.IntegerParams[gpiLineInsert_SD]);
		}
		
		if (vidFormat == 0) {
			tmp = checkRange(mdBytes[4], 10, 20) - 10;
		}
		else {
			tmp = checkRange(mdBytes[4], 7, 23) - 7;	
		}
		if (gpiLineSource_SD != tmp) {
			gpiLineSource_SD = tmp;
			map.put("dGpiLineSource", ServiceConstants.IntegerParams[gpiLineSource_SD]);
		}
		
		
	}
	
	/**
	 * Reshapes choice lists by replacing the choices array of each parameter object held by
	 * owner.getParameters(), then puts the object into map. Only vAUDInsert_INFO and
	 * aDolbyLineInsert_INFO are null-checked, so the other keys must already be present.
	 */
	protected void updateInfo(Map map) {
		MTParameter p = (MTParameter)owner.getParameters().get("vAUDInsert_INFO");
		if (p != null) {
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			
			// The audio list is rebuilt only when its length shows it belongs to the other format:
			// three entries in SD, two in HD.
			if (isSD && info.choices.length == 2) {
				
				
				
				info.choices = new MTChoice[3];
				info.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
				info.choices[1] = new MTChoice("Auto 20 bits", "20BT", true);
				info.choices[2] = new MTChoice("Auto 24 bits", "24BT", true);
				map.put("vAUDInsert_INFO", p);
			} 
			else if (!isSD && info.choices.length == 3) {
				
				
				info.choices = new MTChoice[2];
				info.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
				info.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
				map.put("vAUDInsert_INFO", p);
			}
		}
		
		if (isSD) {
			p = (MTParameter)owner.getParameters().get("vTCLine_INFO");
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			
			if (vidFormat == 0) {
				info.choices = new MTChoice[11];
				for (int i = 0; i < info.choices.length; i++) {
					info.choices[i] = new MTChoice(String.valueOf(i + 10), null, true);
				}
			}
			else {
				info.choices = new MTChoice[16];
				for (int i = 0; i < info.choices.length; i++) {
					info.choices[i] = new MTChoice(String.valueOf(i + 7), null, true);
				}
			}
			map.put("vTCLine_INFO", p);
			
			
			p = (MTParameter)owner.getParameters().get("dGpiLineSource_INFO");
			MTChoiceInfo info2 = (MTChoiceInfo)p.getValue();
			
			// Both GPI line lists share the TC line choices array, so all three stay the same.
			info2.choices = info.choices;
			map.put("dGpiLineSource_INFO", p);
			
			p = (MTParameter)owner.getParameters().get("dGpiLineInsert_INFO");
			info2 = (MTChoiceInfo)p.getValue();
			
			info2.choices = info.choices;
			map.put("dGpiLineInsert_INFO", p);
			
			
		}
		
		// DVITC rows get the isSD flag, and the ATC-LTC and ATC-VITC rows get !isSD.
		owner.changeParameterI(map, "dDVITCMonitoring_INFO", isSD, null);
		owner.changeParameterI(map, "dTCPresAtcLtc_INFO", !isSD, null);
		owner.changeParameterI(map, "dTCPresAtcVitc_INFO", !isSD, null);
		
		owner.changeParameterI(map, "dGpiTCPresAtcVitc_INFO", !isSD, null);
		owner.changeParameterI(map, "dGpiTCPresAtcLtc_INFO", !isSD, null);
		
		owner.changeParameterI(map, "dGpiDVITCMonitoringEmbed_INFO", isSD, null);
		owner.changeParameterI(map, "dGpiDVITCMonitoringDeEmbed_INFO", isSD, null);
		
		owner.changeParameterI(map, "dGpiLineSource_INFO", isSD, null);
		owner.changeParameterI(map, "dGpiLineInsert_INFO", isSD, null);
		
		
		processAFD_LineChoices(map);
	
		// In SD, the AFD source and insertion lists have AFD and VLI in format 0, and add WSS in
		// format 1. HD leaves them as they are, and updateAFD_Info flags both rows with isSD.
		if (isSD) {	
			p = (MTParameter)owner.getParameters().get("dAFDType_INFO");
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			if (vidFormat == 0 && info.choices.length != 2) {
				info.choices = new MTChoice[2];
				info.choices[0] = new MTChoice("AFD", null, true);
				info.choices[1] = new MTChoice("VLI", null, true);	
				map.put("dAFDType_INFO", p);
			}
			else if (vidFormat == 1 && info.choices.length != 3) {
				info.choices = new MTChoice[3];
				info.choices[0] = new MTChoice("AFD", null, true);
				info.choices[1] = new MTChoice("VLI", null, true);	
				info.choices[2] = new MTChoice("WSS", null, true);	
				map.put("dAFDType_INFO", p);
			}
			
			p = (MTParameter)owner.getParameters().get("dAFDInsertion_INFO");
			info = (MTChoiceInfo)p.getValue();
			if (vidFormat == 0 && info.choices.length != 2) {
				info.choices = new MTChoice[2];
				info.choices[0] = new MTChoice("AFD", null, true);
				info.choices[1] = new MTChoice("VLI", null, true);	
				map.put("dAFDInsertion_INFO", p);
			}
			else if (vidFormat == 1 && info.choices.length != 3) {
				info.choices = new MTChoice[3];
				info.choices[0] = new MTChoice("AFD", null, true);
				info.choices[1] = new MTChoice("VLI", null, true);	
				info.choices[2] = new MTChoice("WSS", null, true);	
				map.put("dAFDInsertion_INFO", p);
			}
		}	
		
		updateAFD_Info(map);
		
		p = (MTParameter)owner.getParameters().get("aDolbyLineInsert_INFO");
		if (p != null) {
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			
			
			if (!isSD && info.choices.length != 12) {
				info.choices = new MTChoice[12];
				
				for (int i = 0; i < info.choices.length; i++) {
					info.choices[i] = new MTChoice(String.valueOf(i + 9), null, true);
				}
				map.put("aDolbyLineInsert_INFO", p);
				map.put("aDolbyLineInsert2_INFO", p);
				dolbyLineInsertMin = 9;
				dolbyLineInsertMax = 11;
			}
			else if (isSD) {
				
				if (vidFormat == 0) {
					if (info.choices.length != 8) {
						info.choices = new MTChoice[8];
						for (int i = 0; i < info.choices.length; i++) {
							info.choices[i] = new MTChoice(String.valueOf(i + 12), null, true);
						}
						map.put("aDolbyLineInsert_INFO", p);
						map.put("aDolbyLineInsert2_INFO", p);
						dolbyLineInsertMin = 12;
						dolbyLineInsertMax = 7;
					}
				}
				else if (vidFormat == 1) {
					if (info.choices.length != 14) {
						info.choices = new MTChoice[15];
						for (int i = 0; i < info.choices.length; i++) {
							info.choices[i] = new MTChoice(String.valueOf(i + 8), null, true);
						}
						map.put("aDolbyLineInsert_INFO", p);
						map.put("aDolbyLineInsert2_INFO", p);
						dolbyLineInsertMin = 8;
						dolbyLineInsertMax = 14;
					}
				}
			}
			
		}
	
		
		
	
		
	}
	
	
	/**
	 * Rebuilds the AFD insertion-line list only when its length differs. Format 0 gets 7 entries
	 * from 12, format 1 gets 15 entries from 8, and HD gets 11 entries from 9. After WSS cuts the
	 * list to one entry, the next call rebuilds it.
	 */
	protected void processAFD_LineChoices(Map map) {
		MTParameter p = (MTParameter)owner.getParameters().get("dAFDInsertionLine_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		if (vidFormat == 0 && info.choices.length != 7) {
			info.choices = new MTChoice[7];
			for (int i = 0; i < info.choices.length; i++) {
				info.choices[i] = new MTChoice(String.valueOf(i + 12), null, true);
			}
			map.put("dAFDInsertionLine_INFO", p);
		}
		else if (vidFormat == 1 && info.choices.length != 15) {
			info.choices = new MTChoice[15];
			for (int i = 0; i < info.choices.length; i++) {
				info.choices[i] = new MTChoice(String.valueOf(i + 8), null, true);
			}
			map.put("dAFDInsertionLine_INFO", p);
		}
		else if (!isSD && info.choices.length != 11) {
			info.choices = new MTChoice[11];
			for (int i = 0; i < info.choices.length; i++) {
				info.choices[i] = new MTChoice(String.valueOf(i + 9), null, true);
			}
			map.put("dAFDInsertionLine_INFO", p);
		}
	}
	
	/**
	 * afdMode holds the shown mode. Mode 2 counts as auto only when minimum delay is off.
	 */
	protected boolean isAfdAuto() {
		return !isMinDelay && afdMode == 0x02;
	}
	
	/**
	 * Blank is the last entry of the mode list: shown mode 2 under minimum delay, or 3 otherwise.
	 */
	protected boolean isAfdBlank() {
		return (isMinDelay && afdMode == 0x02) || (!isMinDelay && afdMode == 0x03);
	}
	
	/**
	 * The source row flag is true in SD outside blank mode. The insertion row flag is true in SD
	 * for mode 1 or auto.
	 */
	protected void updateAFD_Info(Map map) {
		boolean en = isSD && (afdMode == 0x01 || (isAfdAuto()));
		owner.changeParameterI(map, "dAFDType_INFO", isSD && !isAfdBlank(), null);
		owner.changeParameterI(map, "dAFDInsertion_INFO", en, null);
		updateAFD_InsertLineInfo(map);
	
	}
	
	/**
	 * Unlike the rows above, this flag does not depend on isSD: mode 1 or auto together with
	 * insertion type 0.
	 */
	protected void updateAFD_InsertLineInfo(Map map) {
		boolean en = (afdMode == 0x01 || (isAfdAuto())) && afdInsert == 0x00;
		owner.changeParameterI(map, "dAFDInsertionLine_INFO", en, null);
		
	}

	
	public void initInfo(Map map) {
	
		MTChoiceInfo chInf;
		
		// This on/off choice array and the status array below are shared by several entries.
		// Reassigning one entry's choices field does not affect the others.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
				
		MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];	
		chInf.choices = new MTChoice[2];	
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);	
		map.put("vAUDInsert_INFO", new MTParameter(chInf, 22, true, 2));
	
	
		chInf = new MTChoiceInfo();
		chInf.name = "SD Duplicate";
		chInf.choices = onOffChoice;
		map.put("dTCDuplicate_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("ATC-VITC", null, true);
		chInf.choices[1] = new MTChoice("ATC-LTC", null, true);
		chInf.choices[2] = new MTChoice("BOTH", null, true);
		map.put("dGPIInsertType_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "GPI Source Type";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ATC-VITC", null, true);
		chInf.choices[1] = new MTChoice("ATC-LTC", null, true);
		map.put("dGPISourceType_INFO", new MTParameter(chInf, 22, true, 2));
	
		
		
		MTStatusInfo stInfo;
		MTParameter param;
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "DVITC ( SD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dDVITCMonitoring_INFO", param);
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "ATC-LTC ( 3G/HD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dTCPresAtcLtc_INFO", param);
		
		stInfo = new MTStatusInfo();
		stInfo.name = "ATC-VITC ( 3G/HD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dTCPresAtcVitc_INFO", param);
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "DVITC Embed ( SD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dGpiDVITCMonitoringEmbed_INFO", param);
				
		stInfo = new MTStatusInfo();
		stInfo.name = "DVITC De-Embed ( SD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dGpiDVITCMonitoringDeEmbed_INFO", param);
				
		stInfo = new MTStatusInfo();
		stInfo.name = "ATC-LTC ( HD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dGpiTCPresAtcLtc_INFO", param);
				
		stInfo = new MTStatusInfo();
		stInfo.name = "ATC-VITC ( HD )";
		stInfo.status = onOffStatus;
		param = new MTParameter(stInfo, 23, true, 1);
		map.put("dGpiTCPresAtcVitc_INFO", param);
				
		
		// One array of six activation/release choices is shared by all six GPI activation and
		// release entries.
		MTChoice[] choices = new MTChoice[6];
		choices[0] = new MTChoice("Do Nothing", null, true);
		choices[1] = new MTChoice("USER 1", null, true);
		choices[2] = new MTChoice("USER 2", null, true);
		choices[3] = new MTChoice("USER 3", null, true);
		choices[4] = new MTChoice("USER 4", null, true);
		choices[5] = new MTChoice("USER 5", null, true);
		
		
		for (int i = 0; i < 3; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = "GPI " + (i + 1);
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			map.put(XVP1801_0073Interface.GPI_ACTIVATION_I[i], param);
			chInf = new MTChoiceInfo();
			chInf.name = "GPI " + (i + 1);
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			map.put(XVP1801_0073Interface.GPI_RELEASE_I[i], param);
		}
		// The TC bit list has 16 choices labelled "1".."16" and is shared by the three GPIs.
		choices = new MTChoice[16];
		for (int i = 0; i < 16; i++) {
			choices[i] = new MTChoice(String.valueOf(i + 1), null, true);
		}
		
		for (int i = 0; i < 3; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = "Bit";
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			map.put(XVP1801_0073Interface.GPI_TC_BIT_I[i], param);
		}
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		// The AFD value list follows AFD_NAME_SMPTE in length and order, and its labels come from
		// AFD_NAME_SMPTE_RCP.
		chInf.choices = new MTChoice[XVP1801_0073Interface.AFD_NAME_SMPTE.length];
		for (int i = 0; i < XVP1801_0073Interface.AFD_NAME_SMPTE.length; i++) {
			chInf.choices[i] = new MTChoice(XVP1801_0073Interface.AFD_NAME_SMPTE[i], XVP1801_0073Interface.AFD_NAME_SMPTE_RCP[i], true);
		}
		map.put("dAFDValue_INFO", new MTParameter(chInf, 22, true, 2));
	
		
		//RCP200
		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[XVP1801_0073Interface.AFD_NAME_SMPTE_RCP200.length];
		for (int i = 0; i < XVP1801_0073Interface.AFD_NAME_SMPTE_RCP200.length; i++) {
			chInf.choices[i] = new MTChoice(XVP1801_0073Interface.AFD_NAME_SMPTE_RCP200[i], null, true);
		}
		map.put("dRCPAFDValue_INFO", new MTParameter(chInf, 22, true, 2));
	
		
		
		
		MTChoiceInfo	chInfo = new MTChoiceInfo();
		chInfo.name = "Source";		
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		map.put("dAFDType_INFO", new MTParameter(chInfo, 22, true, 2));
	
		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion Line";		
		chInfo.choices = new MTChoice[11];
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i] = new MTChoice(String.valueOf(i + 9), null, true);
		}	
		map.put("dAFDInsertionLine_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Insertion";	
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		map.put("dAFDInsertion_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";	
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		map.put("dAFDKeepLast_INFO", param);
		// Only keep-last gets a starting value here: 0.
		map.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Enable AFD Substitution";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);	
		map.put("dAFDReplaceEnable_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		// Twelve Dolby lines starting at 9, matching the initial min 9 and max 11. One parameter
		// object is stored under both keys.
		MTChoice[]	choicesLinesInsert = new MTChoice[12];
		for (int i = 0; i < choicesLinesInsert.length; i++) {
			choicesLinesInsert[i] = new MTChoice(String.valueOf(i + 9), null, true);
		}	
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";		
		chInf.choices = choicesLinesInsert;
		param = new MTParameter(chInf, 22, true, 2);
		map.put("aDolbyLineInsert_INFO", param);
		map.put("aDolbyLineInsert2_INFO", param);
		
		
		// Four modes for the non-minimum-delay case. minimumDelayChanged swaps in a three-entry
		// list.
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);		
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);	
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);	
		map.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));
			
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "GPI Latch Mode";	
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		map.put("dGpiSigInsert_INFO", param);
		
		
	}
	
	
	/**
	 * Setters follow one pattern: getNewIntVal resolves the request from the current cached value
	 * and bounds, and Integer.MAX_VALUE means there is nothing to send. Audio insertion is bounded
	 * to 0..2 and the whole byte 0 is rebuilt.
	 */
	public void setAudInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audInsert, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMDCtrl(vbiInsert, v, tcOp, tcDuplicate, "vAUDInsert");
	}
	
	
	public void setVBIInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiInsert, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMDCtrl(v, audInsert, tcOp, tcDuplicate, "vVBIInsert");
	}
	
			
	/**
	 * For MUX in HD, on is written as 3, setting both bits 3 and 4. For example, v = 1 becomes 3
	 * and contributes 3 << 3 = 0x18 to byte 0.
	 */
	public void setTcOp(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcOp, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		if (this.type == MUX && !isSD) {
			v = v == 0 ? 0 : 3;
		}
		
		
		
		setMDCtrl(vbiInsert, audInsert, v, tcDuplicate, "vTCOp");
	}
	
	public void setTcDuplicate(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDuplicate, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMDCtrl(vbiInsert, audInsert, tcOp, v, "dTCDuplicate");
	}
	
	/**
	 * Packs byte 0 as vbi at bit 0, aud from bit 1, tc from bit 3 and, in SD only, dup at bit 5.
	 * For example, SD with 1, 2, 1, 1 gives 1 | 4 | 8 | 32 = 45. The other fields come from the
	 * cache, so a config message must have been decoded first. In HD, bit 5 is written as 0.
	 */
	protected void setMDCtrl(int vbi, int aud, int tc, int dup, String key) {
		int v = vbi | (aud << 1) | (tc << 3);
		if (isSD) {
			v |= dup << 5;
		}
		setMD(0, v, key);
	}
	
	/**
	 * Delay is bounded to 0..3 and goes into byte 1.
	 */
	public void setTcDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDelay, 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMD(1, v, "dLtcAtcDelay");
	}
	
	
	/**
	 * Byte 3 holds the GPI insertion type in HD. In SD, the same byte is the GPI insert line
	 * written by setGpiLineInsert.
	 */
	public void setGpiInsertType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiInsertType, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMD(3, v, "dGPIInsertType");
	}
	
	/**
	 * Byte 4 holds the GPI source type in HD. In SD, setGpiLineSource writes its line into the
	 * same byte.
	 */
	public void setGpiSourceType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiSourceType, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMD(4, v, "dGPISourceType");
	}
	
	
	/**
	 * The chosen index 0..8 is stored plus one in the low nibble, and the cached SDID2 index plus
	 * one fills the high nibble. For example, index 2 with a cached 0 gives 3 | (1 << 4) = 0x13.
	 */
	public void setDolbyLineDetect_1(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect_1, 0, 8);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		v++;
		
		setMD(5, (byte)(v |((dolbyDetect_2 + 1) << 4)), "aDolbyDetect_SDID1");
	}
	
	/**
	 * Mirrors setDolbyLineDetect_1: the new value goes into the high nibble and the cached SDID1
	 * value stays in the low nibble.
	 */
	public void setDolbyLineDetect_2(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect_2, 0, 8);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v++;
		setMD(5, (byte)(dolbyDetect_1 + 1) | (v << 4), "aDolbyDetect_SDID2");
	}
	
	public void setDolbyLineInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert, 0, dolbyLineInsertMax);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMD(6, v + dolbyLineInsertMin, "aDolbyLineInsert");
	}
	
	public void setDolbyLineInsert_2(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert2, 0, dolbyLineInsertMax);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setMD(7, v + dolbyLineInsertMin, "aDolbyLineInsert2");
	}
		
	
	/**
	 * Sends a copy of mdBytes with one byte replaced, cast to byte, so values above 127 wrap.
	 * mdBytes itself is not changed here; the cache follows only when processMessageConfig is
	 * called again.
	 */
	protected void setMD(int idx, int val, String key) {
		byte[] m = new byte[mdBytes.length];
		System.arraycopy(mdBytes, 0, m, 0, m.length);	
		m[idx] = (byte)val;
		((VideoMetadataClassOwner)owner).setMetadataCommand(this, m, key);
	}
	
	
	public void setTcLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcLine_SD, 0, vidFormat == 0 ? 11 : 16);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = v + (vidFormat == 0 ? 10 : 7);
		setMD(2, v, "vTCLine");
	}
	
	public void setGPIMode_0(String type, Object val) {
		setGPIMode(0, type, val);
	}
	public void setGPIMode_1(String type, Object val) {
		setGPIMode(1, type, val);
	}
	public void setGPIMode_2(String type, Object val) {
		setGPIMode(2, type, val);
	}
	/**
	 * Mode goes into byte idx * 4 of the GPI config; for example, GPI index 1 writes byte 4.
	 */
	protected void setGPIMode(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiMode[idx], 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setGPI(idx * 4, v, XVP1801_0073Interface.GPI_MODE[idx]);
	}
	
	public void setGPIAct_0(String type, Object val) {
		setGPIAct(0, type, val);
	}
	public void setGPIAct_1(String type, Object val) {
		setGPIAct(1, type, val);
	}
	public void setGPIAct_2(String type, Object val) {
		setGPIAct(2, type, val);
	}
	/**
	 * Activation goes into byte idx * 4 + 1.
	 */
	protected void setGPIAct(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiAct[idx], 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setGPI(idx * 4 + 1, v, XVP1801_0073Interface.GPI_ACTIVATION[idx]);
	}
	
	public void setGPIBits_0(String type, Object val) {
		setGPIBits(0, type, val);
	}
	public void setGPIBits_1(String type, Object val) {
		setGPIBits(1, type, val);
	}
	public void setGPIBits_2(String type, Object val) {
		setGPIBits(2, type, val);
	}
	/**
	 * The TC bit, bounded to 0..31, goes into byte idx * 4 + 3.
	 */
	protected void setGPIBits(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcBits[idx], 0, 31);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setGPI(idx * 4 + 3, v, XVP1801_0073Interface.GPI_RELEASE[idx]);		
	}
	
	
	public void setGPIRel_0(String type, Object val) {
		setGPIRel(0, type, val);
	}
	public void setGPIRel_1(String type, Object val) {
		setGPIRel(1, type, val);
	}
	public void setGPIRel_2(String type, Object val) {
		setGPIRel(2, type, val);
	}
	/**
	 * Release goes into byte idx * 4 + 2.
	 */
	protected void setGPIRel(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiRel[idx], 0, 5);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		setGPI(idx * 4 + 2, v, XVP1801_0073Interface.GPI_TC_BIT[idx]);
	}
	
	
	/**
	 * The shown value is inverted back into the device sense: choosing 1 writes 0 into byte 12.
	 */
	public void setGpiSignInsertion(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiSig, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = v == 0 ? 1 : 0;
		setGPI(12, v, "dGpiSigInsert");
	}
	
	
	/**
	 * Sends only when idx is inside gpiBytes, so a byte-12 write is dropped after a 12-byte
	 * config. gpiBytes must have been received.
	 */
	protected void setGPI(int idx, int val, String key) {
		if (idx < gpiBytes.length) {
			byte[] m = new byte[gpiBytes.length];
			System.arraycopy(gpiBytes, 0, m, 0, m.length);	
			m[idx] = (byte)val;
			((VideoMetadataClassOwner)owner).setMetadataGPICommand(this, m, key);	
		}
	}
	

	
	/**
	 * Same line offset as setTcLine, written into byte 4.
	 */
	public void setGpiLineSource(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiLineSource_SD, 0, vidFormat == 0 ? 11 : 16);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = v + (vidFormat == 0 ? 10 : 7);
		setMD(4, v, "dGpiLineSource");
	}
	
	
	/**
	 * Same line offset as setTcLine, written into byte 3.
	 */
	public void setGpiLineInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiLineInsert_SD, 0, vidFormat == 0 ? 11 : 16);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		v = v + (vidFormat == 0 ? 10 : 7);
		setMD(3, v, "dGpiLineInsert");
	}
	
	
	/**
	 * Mode is bounded to 0..2 under minimum delay, or 0..3 otherwise. Under minimum delay a shown
	 * 2 is written as device mode 3, the inverse of the folding in processAFD.
	 */
	public void setAFDMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdMode, 0, isMinDelay ? 2 : 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		
		if (isMinDelay && v == 2) {
			v = 3;
		}
		sendAFDMsg(0, v, "dAFDMode");
	}
	
	
	/**
	 * Value is bounded to 0..0x20 and goes into byte 1, where 0x20 is the keep-last marker.
	 */
	public void setAFDValue(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdVal, 0, 0x20);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		sendAFDMsg(1, v, "dAFDValue");
	}
	
	public void setAFDInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdLineInsert, 0, 14);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		if (vidFormat == 0) {
			v = v + 12;
		}
		else if (vidFormat == 1) {
			v = v + 8;
		}
		else {
			v = v + 9;
		}
		
		sendAFDMsg(2, v, "dAFDInsertionLine");
	}
	
	
	/**
	 * On writes 0x20 into byte 1. Off restores lastAFD_val, which is 0 if no real value was ever
	 * decoded.
	 */
	public void setKeepAFDLast(String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), keepLast_val, 0, 1);
		
		if (tmp == Integer.MAX_VALUE) {
			return;
		}
		
		if (tmp == 1) {	
			sendAFDMsg(1, 0x20, "dAFDValue");	
		}
		else {
			sendAFDMsg(1, lastAFD_val, "dAFDValue");
		}
	}
	
	
	/**
	 * Source is bounded to 0..2 and goes into byte 3.
	 */
	public void setAFDSource(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdSource, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendAFDMsg(3, v, "dAFDType");
	}
	/**
	 * Insertion type is bounded to 0..2 and goes into byte 4.
	 */
	public void setAFDInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsert, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		sendAFDMsg(4, v, "dAFDValue");
	}
	/**
	 * Copies afdBytes, replaces one byte and hands the message to the owner. An AFD settings
	 * message must have arrived first.
	 */
	public void sendAFDMsg(int idx, int val, String key) {
		byte[] msg = new byte[afdBytes.length];
		System.arraycopy(afdBytes, 0, msg, 0, msg.length);
		msg[idx] = (byte)val;		
		((VideoMetadataClassOwner)owner).setAFDCommand(this, msg, key);
	}
	
	/**
	 * Builds a 33-byte message from afdReplaceData, which must have arrived and be no longer than
	 * 33 bytes. The whole of byte 0 is replaced by v, so its other bits become 0.
	 */
	public void setAFD_REPLACE_ENABLE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdReplaceEnable, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		byte[] b = new byte[33];
		System.arraycopy(afdReplaceData, 0, b, 0, afdReplaceData.length);
		b[0] = (byte)v;
		((VideoMetadataClassOwner)owner).setAFDReplaceCommand(this, b, "dAFDReplaceEnable");
	}
	/**
	 * val is an array of 20 display indexes, each 0..19 for AFD_SUPPORTED_S_To_H. They are written
	 * to the same 20 offsets processAfdReplace reads, so a decoded table written back keeps its
	 * slots. Byte 0 takes the cached enable value.
	 */
	public void setAFD_REPLACE(String type, Object val) {
		byte[] xx = (byte[])val;
		
		byte[] b = new byte[33];
		System.arraycopy(afdReplaceData, 0, b, 0, afdReplaceData.length);
		b[3] = AFD_SUPPORTED_S_To_H[xx[0]];
		b[4] = AFD_SUPPORTED_S_To_H[xx[1]];
		b[5] = AFD_SUPPORTED_S_To_H[xx[2]];
		
		b[9] = AFD_SUPPORTED_S_To_H[xx[3]];
		b[10] = AFD_SUPPORTED_S_To_H[xx[4]];
		b[11] = AFD_SUPPORTED_S_To_H[xx[5]];
		b[12] = AFD_SUPPORTED_S_To_H[xx[6]];
		
		b[14] = AFD_SUPPORTED_S_To_H[xx[7]];
		b[15] = AFD_SUPPORTED_S_To_H[xx[8]];
		b[16] = AFD_SUPPORTED_S_To_H[xx[9]];
		
		b[19] = AFD_SUPPORTED_S_To_H[xx[10]];
		b[20] = AFD_SUPPORTED_S_To_H[xx[11]];
		b[21] = AFD_SUPPORTED_S_To_H[xx[12]];
		
		b[25] = AFD_SUPPORTED_S_To_H[xx[13]];
		b[26] = AFD_SUPPORTED_S_To_H[xx[14]];
		b[27] = AFD_SUPPORTED_S_To_H[xx[15]];
		b[28] = AFD_SUPPORTED_S_To_H[xx[16]];
		
		b[30] = AFD_SUPPORTED_S_To_H[xx[17]];
		b[31] = AFD_SUPPORTED_S_To_H[xx[18]];
		b[32] = AFD_SUPPORTED_S_To_H[xx[19]];
		
		b[0] = (byte)afdReplaceEnable;
		((VideoMetadataClassOwner)owner).setAFDReplaceCommand(this, b, "dAFDReplaceEnable");
		
		
	}

	/**
	 * Drops the owner reference. Any later call that uses owner throws NullPointerException.
	 */
	public void cleanUp() {
		owner = null;
	}
	
	
	/**
	 * For MUX in HD, the decoder already folds both timecode bits into 1.
	 */
	public boolean isTcInsertion() {
		return tcOp == 1;
	}
	
	/**
	 * Turns the cached index back into a line: format 0 adds 10 and format 1 adds 7. For example,
	 * index 3 in format 0 returns 13. HD formats return 0.
	 */
	public int getLineInsert_SD() {
		if (vidFormat == 0) {
			return tcLine_SD + 10;
		}
		else if (vidFormat == 1) {
			return tcLine_SD + 7;
		}
		
		return 0;
	}
	
	
	public boolean isTcDuplicate() {
		return tcDuplicate == 1;
	}
	
	
	/**
	 * Path 0 and path 1 return the first and second Dolby insertion lines (index plus
	 * dolbyLineInsertMin). Any other path returns 0.
	 */
	public int getMetadataInsertionLine(int path) {
		if (path == 0) {
			return dolbyInsert + dolbyLineInsertMin;
		}
		else if (path == 1) {
			return dolbyInsert2 + dolbyLineInsertMin;
		}
		return 0;
	}
	
	
	public boolean isAfdPass() {
		return afdMode == 0x00;
	}
	
	/**
	 * Each of these three checks pairs one insertion type (0, 1 or 2) with mode 1 or auto.
	 */
	public boolean isAfdInsertion() {	
		return afdInsert == 0 && (afdMode == 0x01 || (isAfdAuto()));
	}
	public boolean isVLIInsertion() {
		return afdInsert == 1 && (afdMode == 0x01 || (isAfdAuto()));
	}
	public boolean isWSSInsertion() {
		return afdInsert == 2 && (afdMode == 0x01 || (isAfdAuto()));
	}
	
	/**
	 * Line number for SD only: index plus 12 in format 0, plus 8 in format 1. HD returns 0.
	 */
	public int getAfdInsertionLine() {
		if (vidFormat == 0) {
			return 12 + afdLineInsert; 
		}
		else if (vidFormat == 1) {
			return 8 + afdLineInsert; 
		}
		
		return 0;
	}
	
	
	
	/**
	 * Maps the AFD value index through RCP200_AFD_TO_SUPPORTED_VALUES. Any exception is logged and
	 * the entry is not put.
	 */
	protected void rcp200_updateAfdValue(int afdVal, Map exMap) {
	    try {	        
	        exMap.put("dRCPAFDValue", ServiceConstants.IntegerParams[XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES[afdVal]] );
		}
		catch (Exception e) {
			log.error("rcp200_updateAfdValue", e);
		}
	}
	
	
    /**
     * Sets the active flag of the first ten dRCPAFDValue choices to isSD. If the parameter is
     * missing or has fewer than ten choices, the exception is logged.
     */
    protected void rcp200_updateAfdValue_INFO(Map exMap) {
    	 try {
    		 MTParameter p = (MTParameter)owner.getParameters().get("dRCPAFDValue_INFO");
    		 MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
    		 for (int idx = 0; idx<10; idx++) {
    			 chInfo.choices[idx].active=isSD;
    		 }
	        exMap.put("dRCPAFDValue_INFO",p);
    	 }
 		catch (Exception e) {
            log.error("rcp200_updateAfdValue_INFO", e);
        }

    }
    
    
   
    /**
     * The current value is afdVal mapped through RCP200_AFD_TO_SUPPORTED_VALUES. The chosen index
     * is turned into the byte 1 value through RCP200_AFD_TO_SUPPORTED_VALUES_SET. While afdVal is
     * -1 the lookup throws and is only logged.
     */
    public void rcp200_setAFDValue(String type, Object val) {
        try {
            int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES[afdVal], 0, XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES_SET.length-1);
            if (v == Integer.MAX_VALUE) {
                return;
            }
            
            sendAFDMsg(1, XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES_SET[v], "dAFDValue");
        }
        catch (Exception e) {
            log.error("rcp200_setAFD - ", e);
        }

    }
	

	
	/**
	 * Callbacks that carry outgoing messages. Each one receives the sending instance, the full
	 * replacement byte message and the parameter key that caused it.
	 */
	public static interface VideoMetadataClassOwner extends GenericParamClassOwner {		
		public void setMetadataCommand(VideoMetadataClass instance, byte[] data, String key);
		public void setMetadataGPICommand(VideoMetadataClass instance, byte[] data, String key);
		public void setAFDCommand(VideoMetadataClass instance, byte[] data, String key);
		public void setAFDReplaceCommand(VideoMetadataClass instance, byte[] data, String key);
	}

	
	
}
