/*
 * Turns binary replies from the card into named parameter values, and turns single parameter
 * changes back into set commands. Three tables keyed by reply opcode run in parallel:
 * messageParamID names each field, messageStructure says where and how to decode it, and
 * messageType holds the decoded MTParameter. messageReceived lets the base service try first. Then
 * parseMessage fills an exchange map with the changed fields, and ParamIdDependManager runs the
 * registered dependency actions, which relabel, enable or disable display entries and add derived
 * parameters. setParam patches a copy of the last stored reply for the field's opcode, and alarm
 * LED level and enable changes go out as opcode 0x111D commands.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO19XX_Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Card service that adds the opcode tables, dependency actions and alarm LED handling below to the
 * generic Densite service; its constructor only forwards to the base class.
 */
public class AbstractMTDensiteServiceFIO19XX extends
		AbstractMTDensiteService implements FIO19XX_Interface {

	private static final long serialVersionUID = -6953693143900355623L;

	private static Logger logger = Logger
			.getLogger(AbstractMTDensiteServiceFIO19XX.class);

	/**
	 * Card id read from the dDevIdCardId parameter, and -1 until it is read. It is filled only
	 * while debug logging is on and appears only in parseMessage's debug lines.
	 */
	private int cardDevId = -1;

	/**
	 * Maps each reply opcode to the ordered parameter ids of that reply's fields. Position i in
	 * each array must match position i in messageStructure and messageType for the same opcode,
	 * because parseMessage and setParam use one index for all three tables.
	 */
	private static final Map messageParamID = createMessageParamID();

	/**
	 * Maps each reply opcode to the decoding layout of its fields. The layout holds no values, so
	 * one static copy serves every instance.
	 */
	private static final Map messageStructure = createMessageStructure();

	/**
	 * Maps each reply opcode to the MTParameter objects that hold the last decoded value of each
	 * field. It is built per instance because parseMessage writes values into these objects and
	 * dependency actions keep references to them.
	 */
	private Map messageType = createMessageType();

	/**
	 * Last raw payload per reply opcode, stored by parseMessage as a byte array copy. setParam
	 * copies it again and patches one field to build a set command.
	 */
	private Map messageArray = new HashMap();

	/**
	 * Holds every dependency action registered by getParamInfos and runs them after each
	 * successfully parsed reply.
	 */
	protected ParamIdDependManager pIdDependManager = new ParamIdDependManager();

	/**
	 * Alarm objects indexed by alarm number, read by AlarmDepend and searched by setLedLevel. The
	 * array has 12 slots, so alarm numbers run from 0 to 11.
	 */
	protected DensiteGPISupportedAlarm[] densiteGPIAlarm = new DensiteGPISupportedAlarm[12];

	/**
	 * Last report byte per alarm number. AlarmDepend writes it and setLedLevel sends it as the
	 * fifth byte of each LED level command. A slot stays 0 until its alarm configuration has been
	 * parsed.
	 */
	private byte[] alarmReports = new byte[12];

	public AbstractMTDensiteServiceFIO19XX(String deviceName,
			String comment, String basicServiceType, String manufacturingProcess)
			throws RemoteException {
		super(deviceName, comment, basicServiceType, manufacturingProcess);
	}

	/**
	 * Builds the parameter id table. Reply opcodes are written in decimal here but in hex
	 * elsewhere: 4621 is 0x120D, the reply to the 0x120C request in getInitializationCommands, and
	 * 4632 is 0x1218, the reply to 0x1217.
	 */
	private static Map createMessageParamID() {
		Map result = new HashMap();
		String[] devId = { "dDevIdCardId", "dDevIdMemFormatId",
				"dDevIdFirmwareMajor", "dDevIdFirmwareMinor",
				"dDevIdFirmwareRev", "dDevIdName" };
		result.put(new Integer(19), devId);

		// Signal status
		String[] signalStatus = { "dSignalStatusInputA",
				"dSignalBitRateInputA", "dSignalStatusInputB",
				"dSignalBitRateInputB" };
		result.put(new Integer(4621), signalStatus);

		// reclocker config
		String[] reclockerConfig = { "dReclockerConfigA", "dReclockerConfigB" };
		result.put(new Integer(4629), reclockerConfig);

		// Fiber status
		String[] fiberStatus = { "dFiberStatusModuleID",
				"dFiberStatusModuleType", "dFiberStatusTxPresence",
				"dFiberStatusRxPresence", "dFiberStatusMismatchRear",
				"dFiberStatusMismatchSFP", "dFiberStatusCh1Temp",
				"dFiberStatusCh2Temp", "dFiberStatusCh1Voltage",
				"dFiberStatusCh2Voltage", "dFiberStatusCh1Power",
				"dFiberStatusCh2Power", "dFiberStatusCh1Status",
				"dFiberStatusCh2Status", "dFiberStatusCh1LaserBias",
				"dFiberStatusCh2LaserBias" };
		// Sixteen names for the sixteen layout entries of opcode 4632. The order is what ties
		// dFiberStatusModuleID to the first entry, which SFPDepend then reads.
		result.put(new Integer(4632), fiberStatus);

		// Rear type FIO19XX
		String[] rearTypeFIO19XX = { "dRTFIO19XXModuleID" };
		result.put(new Integer(4637), rearTypeFIO19XX);

		// Fiber module info
		String[] fiberModuleInfo = { "dFMInfoVendor", "dFMInfoPN",
				"dFMInfoRevision", "dFMInfoSerialNumber", "dFMInfoDataCode" };
		result.put(new Integer(4639), fiberModuleInfo);

		// temperature threshold
		String[] tempThresh = { "dTTCh1HighAlarm", "dTTCh1LowAlarm",
				"dTTCh1HighWarning", "dTTCh1LowWarning", "dTTCh2HighAlarm",
				"dTTCh2LowAlarm", "dTTCh2HighWarning", "dTTCh2LowWarning" };
		result.put(new Integer(4641), tempThresh);

		// VCC threshold
		String[] vccThresh = { "dVCCTCh1HighAlarm", "dVCCTCh1LowAlarm",
				"dVCCTCh1HighWarning", "dVCCTCh1LowWarning", "dVCCTCh2HighAlarm",
				"dVCCTCh2LowAlarm", "dVCCTCh2HighWarning", "dVCCTCh2LowWarning" };
		result.put(new Integer(4644), vccThresh);

		// PWR threshold
		String[] pwrThresh = { "dPWRTCh1HighAlarm", "dPWRTCh1LowAlarm",
				"dPWRTCh1HighWarning", "dPWRTCh1LowWarning", "dPWRTCh2HighAlarm",
				"dPWRTCh2LowAlarm", "dPWRTCh2HighWarning", "dPWRTCh2LowWarning" };
		result.put(new Integer(4647), pwrThresh);

		// Alarm config
		String[] alarmConfig = { "dAlarmConfigNumber", "dAlarmConfigLevel",
				"dAlarmConfigReport", };
		// 4380 is 0x111C. Its three fields feed AlarmDepend, and its set opcode under the
		// reply-plus-one rule is 4381, the same opcode setLedLevel sends directly.
		result.put(new Integer(4380), alarmConfig);

		// optical output config
		String[] opticalConfig = { "dOpticalCOutputA", "dOpticalCOutputB" };
		result.put(new Integer(4626), opticalConfig);

		// Laser bias threshold
		String[] laserThresh = { "dBIASCh1HighAlarm", "dBIASCh1LowAlarm",
				"dBIASCh1HighWarning", "dBIASCh1LowWarning", "dBIASCh2HighAlarm",
				"dBIASCh2LowAlarm", "dBIASCh2HighWarning", "dBIASCh2LowWarning" };
		result.put(new Integer(4653), laserThresh);

		// output config
		String[] outputConfig = { "dOutputConfigA", "dOutputConfigB" };
		result.put(new Integer(4634), outputConfig);

		// Failover config
		String[] failOverConfig = { "dFailOverConfigMode",
				"dFailOverConfigDelay" };
		result.put(new Integer(4650), failOverConfig);

		// Read-only, so no caller can add or replace opcodes once the class is loaded.
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Builds the decoding layout for each reply opcode. parseMessage reads each entry through
	 * getIndex (byte offset into the payload), getSize, getType and getMask. Type 0 is a
	 * big-endian integer, type 3 a two-byte decimal and type 4 a trimmed string.
	 */
	private static Map createMessageStructure() {
		Map result = new HashMap();
		// The three firmware masks split one 16-bit word into three 5-bit fields: 0x7C00 covers
		// bits 14 to 10, 0x03E0 bits 9 to 5 and 0x001F bits 4 to 0. parseMessage applies the mask
		// without shifting, so a word 0x1043 yields 0x1000, 0x0040 and 0x0003.
		int[] maskFirmwareMajor = { 0x7C00 };
		int[] maskFirmwareMinor = { 0x03E0 };
		int[] maskFirmwareRev = { 0x001F };
		// The three firmware entries differ only in their mask, so they decode the same bytes and
		// keep different bits.
		Object[] devId = { new MessageDataStructure(2, 0),
				new MessageDataStructure(2, 2),
				new MessageDataStructure(0, 2, 4, maskFirmwareMajor),
				new MessageDataStructure(0, 2, 4, maskFirmwareMinor),
				new MessageDataStructure(0, 2, 4, maskFirmwareRev),
				new MessageDataStructure(4, 9, 6) };

		result.put(new Integer(19), devId);

		// Input status
		Object[] signalStatus = { new MessageDataStructure(0),
				new MessageDataStructure(1), new MessageDataStructure(2),
				new MessageDataStructure(3) };
		result.put(new Integer(4621), signalStatus);

		// Reclocker config
		Object[] reclockerConfig = { new MessageDataStructure(0),
				new MessageDataStructure(1) };
		result.put(new Integer(4629), reclockerConfig);

		// Fiber Status
		int[] maskMismatchRear = { 1 };
		int[] maskMismatchSFP = { 2 };
		// The module type, Tx presence and Rx presence entries differ only by the masks 0xF0, 2
		// and 1, so they read different bits of one byte. The rear and SFP mismatch entries do the
		// same with masks 1 and 2.
		int[] maskStatusMSB = { 0xF0 };
		int[] maskStatusLSBTX = { 2 };
		int[] maskStatusLSBRX = { 1 };
		// maskCHX has two entries because type 3 decoding masks the integer byte with mask[0] and
		// the fraction byte with mask[1].
		int[] maskCHX = { 0xFF, 0xFF };
		Object[] fiberStatus = { new MessageDataStructure(0),
				new MessageDataStructure(0, 1, 1, maskStatusMSB),
				new MessageDataStructure(0, 1, 1, maskStatusLSBTX),
				new MessageDataStructure(0, 1, 1, maskStatusLSBRX),
				new MessageDataStructure(0, 1, 2, maskMismatchRear),
				new MessageDataStructure(0, 1, 2, maskMismatchSFP),
				new MessageDataStructure(3, 2, 3, maskCHX),
				new MessageDataStructure(3, 2, 5, maskCHX),
				new MessageDataStructure(3, 2, 7, maskCHX),
				new MessageDataStructure(3, 2, 9, maskCHX),
				new MessageDataStructure(3, 2, 11, maskCHX),
				new MessageDataStructure(3, 2, 13, maskCHX),
				new MessageDataStructure(15), new MessageDataStructure(16),
				new MessageDataStructure(3, 2, 17, maskCHX),
				new MessageDataStructure(3, 2, 19, maskCHX) };

		result.put(new Integer(4632), fiberStatus);

		// Rear Type FIO-19XX module
		Object[] rearTypeFIO19XX = { new MessageDataStructure(0) };
		result.put(new Integer(4637), rearTypeFIO19XX);

		// Fiber module info
		Object[] fiberModuleInfo = { new MessageDataStructure(4, 16, 0),
				new MessageDataStructure(4, 16, 16),
				new MessageDataStructure(4, 1, 32),
				new MessageDataStructure(4, 16, 33),
				new MessageDataStructure(4, 8, 49) };
		result.put(new Integer(4639), fiberModuleInfo);

		// temperature threshold
		Object[] tempThresh = { new MessageDataStructure(3, 2, 0, maskCHX),
				new MessageDataStructure(3, 2, 2, maskCHX),
				new MessageDataStructure(3, 2, 4, maskCHX),
				new MessageDataStructure(3, 2, 6, maskCHX),
				new MessageDataStructure(3, 2, 8, maskCHX),
				new MessageDataStructure(3, 2, 10, maskCHX),
				new MessageDataStructure(3, 2, 12, maskCHX),
				new MessageDataStructure(3, 2, 14, maskCHX) };
		result.put(new Integer(4641), tempThresh);

		// VCC threshold
		Object[] vccThresh = new Object[tempThresh.length];
		// arraycopy copies references, so the VCC, power and laser bias layouts share tempThresh's
		// MessageDataStructure objects. If those objects are ever changed in place, all four
		// thresholds change together.
		System.arraycopy(tempThresh, 0, vccThresh, 0, tempThresh.length);
		result.put(new Integer(4644), vccThresh);

		// Pwr threshold
		Object[] pwrThresh = new Object[tempThresh.length];
		System.arraycopy(tempThresh, 0, pwrThresh, 0, tempThresh.length);
		result.put(new Integer(4647), pwrThresh);

		// alarm config
		Object[] alarmConfig = { new MessageDataStructure(0),
				new MessageDataStructure(1), new MessageDataStructure(2) };
		result.put(new Integer(4380), alarmConfig);

		// optical output config
		Object[] opticalConfig = { new MessageDataStructure(0),
				new MessageDataStructure(1) };
		result.put(new Integer(4626), opticalConfig);

		// laser bias threshold
		Object[] laserThresh = new Object[tempThresh.length];
		System.arraycopy(tempThresh, 0, laserThresh, 0, tempThresh.length);
		result.put(new Integer(4653), laserThresh);

		// output config
		Object[] outputConfig = { new MessageDataStructure(0),
				new MessageDataStructure(1) };
		result.put(new Integer(4634), outputConfig);

		// failover config
		Object[] failOverConfig = { new MessageDataStructure(0),
				new MessageDataStructure(1) };
		result.put(new Integer(4650), failOverConfig);

		// Read-only, like the parameter id table.
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Builds the per-instance value holders: one MTParameter per field, in the same order as the
	 * id and layout tables, each starting at 0, 0.0 or an empty string.
	 */
	private Map createMessageType() {
		Map result = new HashMap();
		MTParameter[] parametersDevId = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new String(), 4, true, 1) };
		result.put(new Integer(19), parametersDevId);

		// Signal status
		MTParameter[] parametersSignalStatus = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4621), parametersSignalStatus);

		// Reclocker config
		MTParameter[] parametersReclockerConfig = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4629), parametersReclockerConfig);

		// Fiber status
		MTParameter[] parametersFiberStatus = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),

				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1) };

		result.put(new Integer(4632), parametersFiberStatus);

		// Rear type FIO19XX
		MTParameter[] parametersRearTypeFIO19XX = { new MTParameter(
				new Integer(0), 1, true, 1) };
		result.put(new Integer(4637), parametersRearTypeFIO19XX);

		// Fiber module info
		MTParameter[] parametersFiberModuleInfo = {
				new MTParameter(new String(), 4, true, 1),
				new MTParameter(new String(), 4, true, 1),
				new MTParameter(new String(), 4, true, 1),
				new MTParameter(new String(), 4, true, 1),
				new MTParameter(new String(), 4, true, 1) };
		result.put(new Integer(4639), parametersFiberModuleInfo);

		// temperature threshold
		MTParameter[] parametersThresh = {
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1),
				new MTParameter(new Double(0.0), 3, true, 1), };
		result.put(new Integer(4641), parametersThresh);

		// VCC threshold
		MTParameter[] vccThresh = new MTParameter[parametersThresh.length];
		for (int index = 0; index < vccThresh.length; index++) {
			// Filled with new objects rather than copied from parametersThresh, so each threshold
			// opcode keeps its own decoded values.
			vccThresh[index] = new MTParameter(new Double(0.0), 3, true, 1);
		}
		result.put(new Integer(4644), vccThresh);

		// PWR threshold
		MTParameter[] pwrThresh = new MTParameter[parametersThresh.length];
		for (int index = 0; index < pwrThresh.length; index++) {
			pwrThresh[index] = new MTParameter(new Double(0.0), 3, true, 1);
		}
		result.put(new Integer(4647), pwrThresh);

		// alarm config
		MTParameter[] parametersAlarm = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4380), parametersAlarm);

		// optical output config
		MTParameter[] parametersOpticalConfig = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4626), parametersOpticalConfig);

		// laser bias threshold
		MTParameter[] laserThresh = new MTParameter[parametersThresh.length];
		for (int index = 0; index < laserThresh.length; index++) {
			laserThresh[index] = new MTParameter(new Double(0.0), 3, true, 1);
		}
		result.put(new Integer(4653), laserThresh);

		// output config
		MTParameter[] parametersOutputConfig = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4634), parametersOutputConfig);

		// failover config
		MTParameter[] parametersFailOverConfig = {
				new MTParameter(new Integer(0), 1, true, 1),
				new MTParameter(new Integer(0), 1, true, 1) };
		result.put(new Integer(4650), parametersFailOverConfig);

		return (result);
	}

	/**
	 * Create a hashMap of parameters contained by this service. The key of the
	 * map is the internal id of the parameter, the value is the parameter
	 * associated.
	 * 
	 * @return the parameters of the service.
	 */
	protected HashMap getParamInfos() {
		// Starts from the base service's entries, then adds display entries and registers the
		// dependency actions that keep those entries in step with decoded values.
		HashMap hashMapParam = super.getParamInfos();

		MTStatus[] statusGroup = { new MTStatus(
				"Input 1 signal status: Reserved.", null, 3),
				new MTStatus("Input 1 signal status: No Lock.", null, 2),
				new MTStatus("Input 1 signal status: No Signal.", null, 3),
				new MTStatus("Input 1 signal status: Signal OK.", null, 1), };
		createGenericMTStatusInfo(statusGroup, "dDBSignalStatusInput1_INFO",
				hashMapParam);
		// The initial value 2 matches the No Signal position in the status list above.
		MTParameter dDBSignalStatusInput1 = new MTParameter(new Integer(2),
				1, true, 2);
		hashMapParam.put("dDBSignalStatusInput1", dDBSignalStatusInput1);

		// Dashboard Signal status
		MTStatus[] statusGroupSignal1 = { new MTStatus(
				"Input 2 signal status: Reserved.", null, 3),
				new MTStatus("Input 2 signal status: No Lock.", null, 2),
				new MTStatus("Input 2 signal status: No Signal.", null, 3),
				new MTStatus("Input 2 signal status: Signal OK.", null, 1), };
		createGenericMTStatusInfo(statusGroupSignal1,
				"dDBSignalStatusInput2_INFO", hashMapParam);
		MTParameter dDBSignalStatusInput2 = new MTParameter(new Integer(2),
				1, true, 2);
		hashMapParam.put("dDBSignalStatusInput2", dDBSignalStatusInput2);

		// ///////////////////////////////////////
		// Param ID Signal Status
		// dCHAName,dCHBName >>>> from dDevIdCardID
		// modify dDBSignalStatusInput1, dSignalStatusInput1 from:
		// dDevIdCardID, dSignalStatusInputA, dSignalBitRateInputA
		// modify dDBSignalStatusInput2, dSignalStatusInput2 from:
		// dDevIdCardID, dSignalStatusInputB, dSignalBitRateInputB
		// ///////////////////////////////////////

		// Dynamic parameters derived from other parameters
		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("CHA", null,
				1) }, "Unknown", "dCHAName_INFO", hashMapParam);
		// ChannelDepend rewrites the CHA label from the card id. The same one-element dependency
		// array is reused for CHB below.
		String[] devIdDepend = { "dDevIdCardId" };
		pIdDependManager.registerDepend(new ChannelDepend(devIdDepend,
				"dCHAName"));
		// Register string parameter
		hashMapParam.put("dCHAName", ServiceConstants.IntegerParams[0]);

		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("CHB", null,
				1) }, "Unknown", "dCHBName_INFO", hashMapParam);
		pIdDependManager.registerDepend(new ChannelDepend(devIdDepend,
				"dCHBName"));
		// Register string parameter
		hashMapParam.put("dCHBName", ServiceConstants.IntegerParams[0]);

		// dSignalStatusInput1
		createGenericMTStatusInfo(new MTStatus[] {
				new MTStatus("270 Mbps", "270M", 1),
				new MTStatus("1.5 Gbps", "1.5G", 1),
				new MTStatus("3 Gbps", "3G", 1),
				new MTStatus("No Lock", "N_LK", 2),
				new MTStatus("No Signal", "N_SG", 3), },
				"Unknown", "dSignalStatusInput1_INFO", hashMapParam);
		// The dependency order is fixed: SignalStatusDepend reads the status from position 0, the
		// bit rate from position 1 and the card id from position 2.
		String[] signalStatusInput1 = { "dSignalStatusInputA",
				"dSignalBitRateInputA", "dDevIdCardId" };
		pIdDependManager.registerDepend(new SignalStatusDepend(
				signalStatusInput1, "dSignalStatusInput1"));

		// dSignalStatusInput2
		createGenericMTStatusInfo(new MTStatus[] {
				new MTStatus("270 Mbps", "270M", 1),
				new MTStatus("1.5 Gbps", "1.5G", 1),
				new MTStatus("3 Gbps", "3G", 1),
				new MTStatus("No Lock", "N_LK", 2),
				new MTStatus("No Signal", "N_SG", 3), },
				"Unknown", "dSignalStatusInput2_INFO", hashMapParam);
		String[] signalStatusInput2 = { "dSignalStatusInputB",
				"dSignalBitRateInputB", "dDevIdCardId" };
		pIdDependManager.registerDepend(new SignalStatusDepend(
				signalStatusInput2, "dSignalStatusInput2"));

		// Rear type statuses, dRTFIO19XXModuleIDString is a derived string
		// parameter
		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("", null,
				1), }, "Unknown",
				"dRTFIO19XXModuleIDString_INFO", hashMapParam);
		// RearTypeDepend returns a new string parameter, which the manager adds to the exchange
		// map under dRTFIO19XXModuleIDString.
		String[] rearType = { "dRTFIO19XXModuleID", "dDevIdCardId" };
		pIdDependManager.registerDepend(new RearTypeDepend(rearType,
				"dRTFIO19XXModuleIDString"));

		// Fiber status
		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("", null,
				1), new MTStatus("", null,
				3) }, "Rear Mismatch",
				"dFiberStatusMismatchRear_INFO", hashMapParam);

		// SFP mismatch, dFiberStatusMTSFP is a derived string parameter
		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("", null,
				1), }, "Unknown", "dFiberStatusMTSFP_INFO",
				hashMapParam);
		// SFPDepend maps the module id byte to a module name, which the manager adds under
		// dFiberStatusMTSFP.
		String[] fiberStatusModuleType = { "dFiberStatusModuleID" };
		pIdDependManager.registerDepend(new SFPDepend(fiberStatusModuleType,
				"dFiberStatusMTSFP"));

		createGenericMTStatusInfo(new MTStatus[] { new MTStatus("", null,
				1), new MTStatus("", null,
				3), new MTStatus("", null,
				3) }, "SFP Mismatch",
				"dFiberStatusMismatchSFP_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFMInfoVendor_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFMInfoPN_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFMInfoRevision_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFMInfoSerialNumber_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFMInfoDataCode_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh1Temp_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh2Temp_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh1Voltage_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh2Voltage_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh1Power_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh2Power_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh1LaserBias_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dFiberStatusCh2LaserBias_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh1LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh1LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh1HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh1HighAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh2LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh2LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh2HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dTTCh2HighAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh1LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh1LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh1HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh1HighAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh2LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh2LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh2HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dVCCTCh2HighAlarm_INFO", hashMapParam);

		// PWR threshold statuses
		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh1LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh1LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh1HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh1HighAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh2LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh2LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh2HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dPWRTCh2HighAlarm_INFO", hashMapParam);

		// Laser bias threshold info
		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh1LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh1LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh1HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh1HighAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh2LowWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh2LowAlarm_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh2HighWarning_INFO", hashMapParam);

		createGenericMTStatusInfo(
				new MTStatus[] { new MTStatus("", null, 1), },
				"dBIASCh2HighAlarm_INFO", hashMapParam);

		// instance complex parameters:
		// Reclocker config keep two values
		createGenericMTChoiceInfo((new MTChoice[] { new MTChoice("On", null,
				true), new MTChoice("Bypass", null, true), }), "Unknown",
				"dReclockerConfigA_INFO", hashMapParam);
		// The reclocker, output and optical actions depend only on the card id. They all become
		// pending when dDevIdCardId appears in a parsed reply.
		String[] depend = { "dDevIdCardId" };
		pIdDependManager.registerDepend(new ReclockerDepend(depend,
				"dReclockerConfigA"));

		createGenericMTChoiceInfo((new MTChoice[] { new MTChoice("On", null,
				true), new MTChoice("Bypass", null, true), }), "Unknown",
				"dReclockerConfigB_INFO", hashMapParam);
		pIdDependManager.registerDepend(new ReclockerDepend(depend,
				"dReclockerConfigB"));

		// Output config
		createGenericMTChoiceInfo((new MTChoice[] { new MTChoice("a", null,
				true), new MTChoice("b", null, true), }), "Unknown",
				"dOutputConfigA_INFO", hashMapParam);
		// OUTPUT CONFIG A
		pIdDependManager.registerDepend(new OutputOpticalDepend(depend,
				"dOutputConfigA"));

		createGenericMTChoiceInfo(new MTChoice[] { new MTChoice("a", null, true),
				new MTChoice("b", null, true), }, "Unknown",
				"dOutputConfigB_INFO", hashMapParam);
		// OUTPUT CONFIG B
		pIdDependManager.registerDepend(new OutputOpticalDepend(depend,
				"dOutputConfigB"));

		// Optical output config
		createGenericMTChoiceInfo((new MTChoice[] {
				new MTChoice("Unknown", null, true),
				new MTChoice("Unknown", null, true), }), "Unknown",
				"dOpticalCOutputA_INFO", hashMapParam);
		// Each OutputOpticalDepend instance rewrites all four output and optical entries, so one
		// card id change repeats the same update four times. The paramId passed here only names
		// the action.
		pIdDependManager.registerDepend(new OutputOpticalDepend(depend,
				"dOpticalCOutputA"));

		createGenericMTChoiceInfo((new MTChoice[] {
				new MTChoice("Unknown", null, true),
				new MTChoice("Unknown", null, true), }), "Unknown",
				"dOpticalCOutputB_INFO", hashMapParam);
		pIdDependManager.registerDepend(new OutputOpticalDepend(depend,
				"dOpticalCOutputB"));

		// Alarm config
		String[] alarmConfigDepend = { "dAlarmConfigNumber",
				"dAlarmConfigLevel", "dAlarmConfigReport" };
		// AlarmDepend reads the alarm number, level and report in this order. Its constructor
		// accepts densiteGPIAlarmKey but does not keep it.
		pIdDependManager.registerDepend(new AlarmDepend(alarmConfigDepend,
				densiteGPIAlarmKey));

		createGenericMTChoiceInfo(new MTChoice[] { new MTChoice("OFF", null,
				true), new MTChoice("ON", null, true), }, "Mode",
				"dFailOverConfigMode_INFO", hashMapParam);

		MTSliderInfo slider = new MTSliderInfo("Delay", 0.0, 15.0, 1.0, 3, 0.0,
				LEX.GenericUnits[0]);
		MTParameter param = new MTParameter(slider, 21, true, 2);
		hashMapParam.put("dFailOverConfigDelay_INFO", param);

		return hashMapParam;
	}

	protected MTDensiteCommand[] getInitializationCommands() {
		// Appends this card's status requests to the base service's initialization commands. Every
		// request here except 0x0012 has its reply mapped in getReceptionOpcode; for example,
		// 0x1217 is answered as 0x1218, which is 4632, fiber status.
		ArrayList arrayList = new ArrayList();
		MTDensiteCommand[] densiteCommand = super.getInitializationCommands();
		for (int index = 0; index < densiteCommand.length; index++) {
			arrayList.add(densiteCommand[index]);
		}
		arrayList.add(createGetCommand(0x0012, null));
		arrayList.add(createGetCommand(0x120C, null));
		arrayList.add(createGetCommand(0x1214, null));
		arrayList.add(createGetCommand(0x1217, null));
		arrayList.add(createGetCommand(0x121C, null));
		arrayList.add(createGetCommand(0x121E, null));
		arrayList.add(createGetCommand(0x1220, null));
		arrayList.add(createGetCommand(0x1223, null));
		arrayList.add(createGetCommand(0x1226, null));
		MTDensiteCommand[] dCommand = new MTDensiteCommand[arrayList.size()];
		arrayList.toArray(dCommand);
		return dCommand;
	}

	protected int getReceptionOpcode(int opc) {
		// Base mappings take precedence; the local table is used only when the base service
		// returns -1. Each local pair is the request plus one, and -1 means no known reply.
		int result = super.getReceptionOpcode(opc);
		if (result != -1) {
			return result;
		}

		switch (opc) {
		case 0x111B:
			return 0x111C;
		case 0x120C:
			return 0x120D;
		case 0x1214:
			return 0x1215;
		case 0x1217:
			return 0x1218;
		case 0x121C:
			return 0x121D;
		case 0x121E:
			return 0x121F;
		case 0x1220:
			return 0x1221;
		case 0x1223:
			return 0x1224;
		case 0x1226:
			return 0x1227;
		}
		return -1;
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// Returns true only if the base service or parseMessage handled the message. Dependencies
		// run only after a successful parse, so they see every field the reply changed at once.
		boolean result = super.messageReceived(message, exMap);
		if (result == true) { // already handled by the base service
			return (result);
		}

		result = parseMessage(message, exMap);
		if (result == false) {
			return (result);
		}

		pIdDependManager.processParamIDDepend(exMap);

		return (result);
	}

	public MTParameter getMTParameter(String paramId) {
		// Finds the live MTParameter for a decoded field id by scanning each opcode's id array. It
		// returns null for ids that are not decoded fields, such as the derived dCHAName. The
		// keySet and values iterators of one HashMap walk entries in the same order, which keeps
		// each opcode paired with its array.
		Iterator iterParamId = messageParamID.values().iterator();
		Iterator iterOpcode = messageParamID.keySet().iterator();

		String[] messageParamIdArray = null;
		Object opcode = null;
		int paramIdIndex = 0;

		while (iterParamId.hasNext() && iterOpcode.hasNext()) {
			messageParamIdArray = (String[]) iterParamId.next();
			opcode = iterOpcode.next();

			for (paramIdIndex = 0; paramIdIndex < messageParamIdArray.length; paramIdIndex++) {
				if (messageParamIdArray[paramIdIndex].equals(paramId) == true) {
					return ((MTParameter[]) messageType.get(opcode))[paramIdIndex];
				}
			}
		}
		return null;
	}

	private void changeParamInfoGroupNameAndStatus(String paramId,
			String groupName, boolean isActive) {
		// Requires a paramId + "_INFO" entry in parameters. The group name is written into
		// whichever info type that entry holds, and the entry is then republished under the table
		// lock so the proxy sees the new name and state.
		MTParameter groupParam = (MTParameter) parameters
				.get(paramId + "_INFO");
		if (groupParam.getValue() instanceof MTStatusInfo) {
			((MTStatusInfo) groupParam.getValue()).name = groupName;
		} else if (groupParam.getValue() instanceof MTChoiceInfo) {
			((MTChoiceInfo) groupParam.getValue()).name = groupName;
		}
		groupParam.setEnabled(isActive);
		synchronized (ServiceStateTable) {
			ServiceStateTable.put(paramId + "_INFO", groupParam);
		}
		notifyProxy();
	}

	/**
	 * Only input 1 of cards 0x7A and 0x7B is inactive. Every other card id and input, including
	 * unknown ids, is active.
	 */
	private boolean processSignalStatus(Integer devId, int input) {
		boolean isActive = true;

		switch (devId.intValue()) {
		case 0x77:
		case 0x78:
		case 0x79:
			break;
		case 0x7A: {
			if (input == 1) {
				isActive = false;
			}
			break;
		}
		case 0x7B: {
			if (input == 1) {
				isActive = false;
			}
			break;
		}
		default:
			isActive = true;
		}
		return isActive;
	}

	/**
	 * Input 0 is the A side and any other value is the B side. For example, card 0x79 gives
	 * ELECTRICAL IN for input 0 and OPTICAL IN for input 1, while an unknown card id gives
	 * Unknown.
	 */
	private String processSignalText(Integer devId, int input) {
		String name = null;
		switch (devId.intValue()) {
		case 0x77: {
			if (input == 0) {
				name = "OPTICAL RX A";
			} else {
				name = "OPTICAL RX B";
			}
			break;
		}
		case 0x78: {
			if (input == 0) {
				name = "ELECTRICAL IN A";
			} else {
				name = "ELECTRICAL IN B";
			}
			break;
		}
		case 0x79: {
			if (input == 0) {
				name = "ELECTRICAL IN";
			} else {
				name = "OPTICAL IN";
			}
		}
			break;
		case 0x7A: {
			if (input == 1) {
				name = "NONE";
			} else {
				name = "OPTICAL RX";
			}
			break;
		}
		case 0x7B: {
			if (input == 1) {
				name = "NONE";
			} else {
				name = "ELECTRICAL IN";
			}
			break;
		}
		default:
			name = "Unknown";
		}
		return name;
	}

	/**
	 * Decodes one reply into the MTParameters for its opcode and records the reported ones in
	 * exMap, keyed by parameter id. Returns false without touching exMap when any of the three
	 * tables lacks the opcode.
	 */
	private boolean parseMessage(MTDensiteCommand message, HashMap exMap) {
		// To read the device name.
		if (logger.isDebugEnabled() && cardDevId == -1) {
			MTParameter param = (MTParameter) parameters.get("dDevIdCardId");
			if (param != null) {
				cardDevId = ((Integer) param.getValue()).intValue();
			}
		}

		String[] msgParamID = (String[]) messageParamID.get(new Integer(
				message.upcode));

		if (msgParamID == null) {
			logger.error("Error, parseMessage opcode=" + message.upcode
					+ " message param id equal null.");
			return (false);
		}

		Object[] msgStructure = (Object[]) messageStructure.get(new Integer(
				message.upcode));
		if (msgStructure == null) {
			logger.error("Error, parseMessage opcode=" + message.upcode
					+ " message structure equal null.");
			return (false);
		}

		MTParameter[] msgType = (MTParameter[]) messageType.get(new Integer(
				message.upcode));
		if (msgType == null) {
			logger.error("Error, parseMessage opcode=" + message.upcode
					+ " message param id equal null.");
			return (false);
		}

		// A length mismatch is only logged and decoding continues; the loop is bounded by the
		// layout array.
		if ((msgParamID.length != msgStructure.length)
				|| (msgStructure.length != msgType.length)) {
			logger.error("Error, Maps lenght are not equivalent");
		}

		// Shift amounts for a big-endian integer of up to four bytes: the last byte is shifted by
		// 0, the one before it by 8, and so on. Type 0 fields must therefore be at most four bytes
		// long.
		int[] switchIntArray = { 24, 16, 8, 0 };
		for (int index = 0; index < msgStructure.length; index++) {
			int offset = ((MessageDataStructure) msgStructure[index]).getIndex();
			int size = ((MessageDataStructure) msgStructure[index]).getSize();
			int[] mask = ((MessageDataStructure) msgStructure[index]).getMask();
			int type = ((MessageDataStructure) msgStructure[index]).getType();

			// A short payload stops decoding at the first field that does not fit. Earlier fields
			// of the same reply are still applied.
			if (message.message.length < (offset + size)) {
				break;
			}

			byte[] valueArray = new byte[size];
			System.arraycopy(message.message, offset, valueArray, 0,
					valueArray.length);

			Object value = null;

			if (type == 0) {
				int intValue = 0;
				int switchIndex = switchIntArray.length - 1;
				// Example with the two bytes 0x12, 0x34: byte 1 is shifted by 0 and byte 0 by 8,
				// giving 0x1234 before masking.
				for (int byteIndex = valueArray.length - 1; byteIndex >= 0; byteIndex--) {
					intValue = intValue
							| (((valueArray[byteIndex] & 0xFF) << switchIntArray[switchIndex]));
					switchIndex--;
				}
				value = new Integer(intValue & mask[0]);
				logger.debug("Parse card:" + cardDevId + " param: "
						+ msgParamID[index] + " INT_1BYTE value: "
						+ ((Integer) value).intValue());
			} else if (type == 1) {
				// 1-byte decimal values are not decoded
			} else if (type == 3) {
				// The integer part and the fraction are joined as text, so bytes 30 and 5 give
				// 30.5, and bytes 30 and 50 also give 30.5. With the 0xFF masks, each part is
				// between 0 and 255.
				value = new Double(Double.parseDouble((valueArray[0] & mask[0])
						+ "." + (valueArray[1] & mask[1])));
				logger.debug("Parse card:" + cardDevId + " param: "
						+ msgParamID[index] + " DECIMAL_2BYTE value: "
						+ ((Double) value).doubleValue());
			} else if (type == 4) {
				// The bytes are decoded with the platform default charset and trimmed. A field
				// that is empty after trimming becomes Unknown.
				value = new String(valueArray).trim();
				if (((String) value).length() == 0) {
					value = new String("Unknown");
				}
				logger.debug("Parse card:" + cardDevId + " param: "
						+ msgParamID[index] + " STRING value: " + (String) value);
			}

			// When the inherited state is 100, every field is written and reported. In any other
			// state, only fields whose value differs from the stored one are reported. Each
			// reported field also stores a copy of the whole payload for setParam to patch later.
			if (state == 100) {
				msgType[index].setValue(value);
				exMap.put(msgParamID[index], msgType[index]);
				messageArray.put(new Integer(message.upcode),
						message.message.clone());
			} else {
				if (!msgType[index].getValue().equals(value)) {
					msgType[index].setValue(value);
					exMap.put(msgParamID[index], msgType[index]);
					messageArray.put(new Integer(message.upcode),
							message.message.clone());
				}
			}
		}

		return (true);
	}

	protected void setParam(Object paramID, String type, Object value) {
		// Maps a parameter id to its reply opcode and field index, then sends the last reply for
		// that opcode with one byte replaced. A reply for that opcode must already have been
		// parsed, because messageArray supplies the payload.
		super.setParam(paramID, type, value);

		// To read the device name.
		if (logger.isDebugEnabled() && cardDevId == -1) {
			MTParameter param = (MTParameter) parameters.get("dDevIdCardId");
			if (param != null) {
				cardDevId = ((Integer) param.getValue()).intValue();
			}
		}

		Iterator iter = messageParamID.keySet().iterator();

		String[] keysOfParamId = null;
		int keyIndex = 0;
		Object opcode = null;
		boolean paramIdFound = false;
		// keyIndex keeps the matching position, because the inner break leaves the loop before
		// keyIndex is incremented.
		while (iter.hasNext()) {
			opcode = iter.next();
			keysOfParamId = (String[]) messageParamID.get(opcode);
			for (keyIndex = 0; keyIndex < keysOfParamId.length; keyIndex++) {
				if (keysOfParamId[keyIndex].equals(paramID) == true) {
					paramIdFound = true;
					break;
				}
			}
			if (paramIdFound == true) {
				break;
			}
		}

		if (paramIdFound == false) {
			logger.error("Error, setParam for Parameter ID=" + (String) paramID
					+ " doesn't exist.");
			return;
		}

		MTParameter[] paramArray = (MTParameter[]) messageType.get(opcode);
		// No command is sent when the requested value equals the decoded one. For equals to match,
		// the value must be of the same class as the stored value, such as an Integer.
		if (paramArray[keyIndex].getValue().equals(value) == true) {
			logger.debug("Parameter ID: " + (String) paramID
					+ "is already set to: " + value.toString());
			return;
		}

		// Cloned so that patching does not alter the stored reply. The stored copy changes only
		// when the card's next reply is parsed.
		byte[] message = ((byte[]) messageArray.get(opcode)).clone();

		Object[] msgStructure = (Object[]) messageStructure.get(opcode);

		int offset = ((MessageDataStructure) msgStructure[keyIndex]).getIndex();

		int setOpcode;
		// Only parameters whose getType() is 1 are sent. The value is cut to its low byte and
		// written at the field offset.
		if (paramArray[keyIndex].getType() == 1) {
			message[offset] = (byte) ((Integer) value).intValue();
			// The set opcode is the reply opcode plus one. For example, the reclocker reply 4629
			// (0x1215) becomes 4630 (0x1216), written as the bytes 0x12, 0x16 ahead of the
			// payload.
			setOpcode = ((Integer) opcode).intValue() + 1;
			byte[] sendMessage;
			sendMessage = new byte[message.length + 2];
			sendMessage[0] = (byte) (setOpcode >> 8);
			sendMessage[1] = (byte) (setOpcode & 0xFF);
			System.arraycopy(message, 0, sendMessage, 2, message.length);
			setCommand(setOpcode, sendMessage, (String) paramID, false);
			showMessage("SET" + (String) paramID, sendMessage);
		} else {
			logger.error("MTParameter NOT SUPPORTED: "
					+ paramArray[keyIndex].getType());
		}
	}

	protected void processPostInit() {
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Relabels and enables the two output choices and the two optical choices according to the
	 * card id.
	 */
	class OutputOpticalDepend extends AbstractParamIdDependAction {

		public OutputOpticalDepend(String[] depend, String paramId) {
			super(depend, paramId);
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer devId = (Integer) ((MTParameter) dependValue.get(depend[0]))
					.getValue();
			String ouputConfigAGroupName = "None";
			String ouputConfigBGroupName = "None";
			String[] outputConfigALabel = { "None", "None" };
			String[] outputConfigBLabel = { "None", "None" };
			boolean outputConfigAIsActive = true;
			boolean outputConfigBIsActive = true;

			String opticalConfigAGroupName = "None";
			String opticalConfigBGroupName = "None";
			String[] opticalConfigALabel = { "None", "None" };
			String[] opticalConfigBLabel = { "None", "None" };
			boolean opticalConfigAIsActive = true;
			boolean opticalConfigBIsActive = true;

			// Card ids 0x77 to 0x7B choose the names, labels and enable flags. Any other id keeps
			// the None names and labels with all four entries enabled.
			switch (devId.intValue()) {
			case 0x77: {
				ouputConfigAGroupName = "ELECTRICAL OUT A";
				ouputConfigBGroupName = "ELECTRICAL OUT B";
				outputConfigALabel[0] = "OPTICAL RX A";
				outputConfigALabel[1] = "OPTICAL RX B";
				outputConfigBLabel[0] = "OPTICAL RX A";
				outputConfigBLabel[1] = "OPTICAL RX B";

				opticalConfigAIsActive = false;
				opticalConfigBIsActive = false;
				break;
			}
			case 0x78: {
				ouputConfigAGroupName = "OUTPUT TX A";
				ouputConfigBGroupName = "OUTPUT TX B";
				outputConfigALabel[0] = "ELECTRICAL IN A";
				outputConfigALabel[1] = "ELECTRICAL IN B";
				outputConfigBLabel[0] = "ELECTRICAL IN A";
				outputConfigBLabel[1] = "ELECTRICAL IN B";

				opticalConfigAGroupName = "OPTICAL TX A";
				opticalConfigBGroupName = "OPTICAL TX B";
				opticalConfigALabel[1] = "ON";
				opticalConfigALabel[0] = "OFF";
				opticalConfigBLabel[1] = "ON";
				opticalConfigBLabel[0] = "OFF";
				break;
			}
			case 0x79: {
				ouputConfigAGroupName = "OPTICAL TX";
				outputConfigALabel[0] = "ELECTRICAL IN";
				outputConfigALabel[1] = "OPTICAL TX";
				outputConfigBIsActive = false;

				opticalConfigAGroupName = "OPTICAL TX";
				opticalConfigALabel[1] = "ON";
				opticalConfigALabel[0] = "OFF";
				opticalConfigBIsActive = false;
				break;
			}
			case 0x7a: {
				outputConfigAIsActive = false;
				outputConfigBIsActive = false;
				opticalConfigAIsActive = false;
				opticalConfigBIsActive = false;
				break;
			}
			case 0x7b: {
				outputConfigAIsActive = false;
				outputConfigBIsActive = false;

				opticalConfigAGroupName = "OPTICAL TX";
				opticalConfigALabel[1] = "ON";
				opticalConfigALabel[0] = "OFF";
				opticalConfigBIsActive = false;
				break;
			}
			default: {

			}
			}

			MTParameter outputConfigA = (MTParameter) parameters
					.get("dOutputConfigA_INFO");
			MTParameter outputConfigB = (MTParameter) parameters
					.get("dOutputConfigB_INFO");

			MTParameter opticalConfigA = (MTParameter) parameters
					.get("dOpticalCOutputA_INFO");
			MTParameter opticalConfigB = (MTParameter) parameters
					.get("dOpticalCOutputB_INFO");

			// All four info entries must exist; otherwise nothing changes, not even the enable
			// flags.
			if ((outputConfigA == null) || (outputConfigB == null)
					|| (opticalConfigA == null) || (opticalConfigB == null)) {
				return (null);
			}

			// Set enabled
			outputConfigA.setEnabled(outputConfigAIsActive);
			outputConfigB.setEnabled(outputConfigBIsActive);
			opticalConfigA.setEnabled(opticalConfigAIsActive);
			opticalConfigB.setEnabled(opticalConfigBIsActive);

			MTChoiceInfo CIOuputConfigA = (MTChoiceInfo) outputConfigA
					.getValue();
			MTChoiceInfo CIOuputConfigB = (MTChoiceInfo) outputConfigB
					.getValue();

			MTChoiceInfo CIOpticalConfigA = (MTChoiceInfo) opticalConfigA
					.getValue();
			MTChoiceInfo CIOpticalConfigB = (MTChoiceInfo) opticalConfigB
					.getValue();

			// Names and labels are set in place on the info objects held in parameters. They are
			// then republished under the table lock so the proxy picks them up.
			CIOuputConfigA.name = ouputConfigAGroupName;
			CIOuputConfigA.choices[0].label = outputConfigALabel[0];
			CIOuputConfigA.choices[1].label = outputConfigALabel[1];

			CIOpticalConfigA.name = opticalConfigAGroupName;
			CIOpticalConfigA.choices[0].label = opticalConfigALabel[0];
			CIOpticalConfigA.choices[1].label = opticalConfigALabel[1];

			CIOuputConfigB.name = ouputConfigBGroupName;
			CIOuputConfigB.choices[0].label = outputConfigBLabel[0];
			CIOuputConfigB.choices[1].label = outputConfigBLabel[1];

			CIOpticalConfigB.name = opticalConfigBGroupName;
			CIOpticalConfigB.choices[0].label = opticalConfigBLabel[0];
			CIOpticalConfigB.choices[1].label = opticalConfigBLabel[1];

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dOutputConfigA_INFO", outputConfigA);
				ServiceStateTable.put("dOutputConfigB_INFO", outputConfigB);
				ServiceStateTable.put("dOpticalCOutputA_INFO", opticalConfigA);
				ServiceStateTable.put("dOpticalCOutputB_INFO", opticalConfigB);
			}
			notifyProxy();
			return null;
		}

	}

	/**
	 * Keeps the stored alarm report byte and the alarm level check in step with the alarm
	 * configuration reply. Its paramId is null and applyDependency returns null, so it never adds
	 * anything to the exchange map.
	 */
	class AlarmDepend extends AbstractParamIdDependAction {

		public AlarmDepend(String[] depend, String[] alarm) {
			super(depend, null);
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer alarmNumber = (Integer) ((MTParameter) dependValue.get(depend[0])).getValue();
			Integer alarmLevel = (Integer) ((MTParameter) dependValue.get(depend[1])).getValue();
			Integer alarmReport = (Integer) ((MTParameter) dependValue.get(depend[2])).getValue();

			// The alarm number indexes two 12-slot arrays, so it must be between 0 and 11. The
			// stored report byte is reused by setLedLevel.
			alarmReports[alarmNumber.intValue()] = (byte) (alarmReport.intValue() & 0xFF);

			// The shared command list is cleared before each check, so it holds only the commands
			// for this alarm.
			alarmCommandList.clear();
			if (densiteGPIAlarm != null) {
				checkAlarmConfig(densiteGPIAlarm[alarmNumber.intValue()],
						alarmLevel.intValue(), alarmCommandList);
			}

			if (allDataReady) {
				synchronized (ServiceStateTable) {
					ServiceAlarmHandler.addServiceAlarmCommandToMap(
							alarmCommandList, ServiceStateTable);
				}
			}
			return null;
		}
	}

	/**
	 * Sets the CHA or CHB channel label from the card id and disables the laser bias display
	 * entries for the cases marked below.
	 */
	class ChannelDepend extends AbstractParamIdDependAction {

		/**
		 * The readings and thresholds of both laser bias channels. They are disabled together
		 * whenever either channel label requires it.
		 */
		String[] laserBiasParamId = { "dFiberStatusCh1LaserBias",
				"dFiberStatusCh2LaserBias", "dBIASCh1LowWarning",
				"dBIASCh1LowAlarm", "dBIASCh1HighWarning", "dBIASCh1HighAlarm",
				"dBIASCh2LowWarning", "dBIASCh2LowAlarm",
				"dBIASCh2HighWarning", "dBIASCh2HighAlarm" };

		public ChannelDepend(String[] depend, String paramId) {
			super(depend, paramId);
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer devId = (Integer) ((MTParameter) dependValue.get(depend[0]))
					.getValue();
			String channelName = "NONE";
			boolean laserBiasConfig = true;

			// Example: card 0x79 labels CHA as RX and disables laser bias, and labels CHB as TX.
			// Card 0x7A names only CHA, so CHB stays NONE. Unknown ids give UNDEFINE.
			switch (devId.intValue()) {
			case 0x77: {
				if (paramId.equals("dCHAName"))
					channelName = "RX-A";
				else
					channelName = "RX-B";
				laserBiasConfig = false;
				break;
			}
			case 0x78: {
				if (paramId.equals("dCHAName"))
					channelName = "TX-A";
				else
					channelName = "TX-B";
				break;
			}
			case 0x79: {
				if (paramId.equals("dCHAName")) {
					channelName = "RX";
					laserBiasConfig = false;
				} else
					channelName = "TX";
				break;
			}
			case 0x7a: {
				if (paramId.equals("dCHAName")) {
					channelName = "RX";
				}
				break;
			}
			case 0x7b: {
				if (paramId.equals("dCHAName")) {
					channelName = "TX";
					laserBiasConfig = false;
				}
				break;
			}
			default:
				channelName = "UNDEFINE";
			}

			// disable alarm for laser bias parameters
			if (laserBiasConfig == false) {
				for (int index = 0; index < laserBiasParamId.length; index++) {
					MTParameter channelParam = (MTParameter) parameters
							.get(laserBiasParamId[index] + "_INFO");
					if (channelParam == null) {
						logger.error("Parameter ID not found: "
								+ laserBiasParamId[index]);
					}
					channelParam.setEnabled(false);
				}
			}

			MTParameter channelParam = (MTParameter) parameters.get(paramId
					+ "_INFO");

			if (channelParam == null) {
				logger.error("Parameter ID not found: " + paramId);
			}

			MTStatusInfo statusInfo = (MTStatusInfo) channelParam.getValue();

			if (statusInfo == null) {
				logger.error("Status info is null for parameter ID: " + paramId);
			}

			// The label is held in the first status message of the _INFO entry, the one created as
			// CHA or CHB in getParamInfos.
			statusInfo.status[0].message = channelName;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put(paramId + "_INFO", channelParam);
			}
			notifyProxy();
			return null;
		}

	}

	/**
	 * Sets the group name and state of one input's status entry, then computes that input's
	 * dashboard value and status value from the signal status and bit rate.
	 */
	class SignalStatusDepend extends AbstractParamIdDependAction {

		public SignalStatusDepend(String[] depend, String paramId) {
			super(depend, paramId);
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer devId = (Integer) ((MTParameter) dependValue.get(depend[2]))
					.getValue();
			String groupName = null;
			boolean isActive = true;
			String dashboardInputStatusParamId = "";
			// Any paramId other than dSignalStatusInput1 is treated as input 2.
			if (paramId.equals("dSignalStatusInput1")) {
				groupName = processSignalText(devId, 0);
				isActive = processSignalStatus(devId, 0);
				dashboardInputStatusParamId = "dDBSignalStatusInput1";
			} else {
				groupName = processSignalText(devId, 1);
				isActive = processSignalStatus(devId, 1);
				dashboardInputStatusParamId = "dDBSignalStatusInput2";
			}

			changeParamInfoGroupNameAndStatus(paramId, groupName, isActive);

			// Dashboard signal parameter status

			int signalStatus = ((Integer) ((MTParameter) dependValue
					.get(depend[0])).getValue()).intValue();
			int signalBitRate = ((Integer) ((MTParameter) dependValue
					.get(depend[1])).getValue()).intValue();

			int signalStatusValue = -1;

			// Mapping from status and bit rate to status index: status 1 gives 3 (No Lock) and
			// status 2 gives 4 (No Signal). Status 3 gives 0, 1 or 2 for bit rate 2, 5 or 6. Any
			// other combination, such as status 3 with bit rate 1, leaves -1.
			if (signalStatus == 1) {
				signalStatusValue = 3; // NoLock
			} else if (signalStatus == 2) {
				signalStatusValue = 4; // No Signal
			} else if ((signalStatus == 3) && (signalBitRate == 2)) {
				signalStatusValue = 0;
			} else if ((signalStatus == 3) && (signalBitRate == 5)) {
				signalStatusValue = 1;
			} else if ((signalStatus == 3) && (signalBitRate == 6)) {
				signalStatusValue = 2;
			}

			// With -1 nothing is published, so both entries keep their previous values.
			if (signalStatusValue != -1) {
				synchronized (ServiceStateTable) {
					// The dashboard entry takes the raw status as its index, which lines up with
					// No Lock, No Signal and Signal OK at positions 1 to 3 of its status list.
					ServiceStateTable.put(dashboardInputStatusParamId,
							ServiceConstants.IntegerParams[signalStatus]);
					ServiceStateTable.put(paramId,
							ServiceConstants.IntegerParams[signalStatusValue]);

				}
				notifyProxy();
			}
			return null;
		}
	}

	/**
	 * Relabels and enables the A or B reclocker choice, using the same card id rules as the signal
	 * status entries.
	 */
	class ReclockerDepend extends AbstractParamIdDependAction {

		public ReclockerDepend(String[] depend, String paramId) {
			super(depend, paramId);
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer devId = (Integer) ((MTParameter) dependValue.get(depend[0]))
					.getValue();
			String groupName = null;
			boolean isActive = true;
			if (paramId.equals("dReclockerConfigA")) {
				groupName = processSignalText(devId, 0);
				isActive = processSignalStatus(devId, 0);
			} else {
				groupName = processSignalText(devId, 1);
				isActive = processSignalStatus(devId, 1);
			}

			changeParamInfoGroupNameAndStatus(paramId, groupName, isActive);
			return null;
		}
	}

	/**
	 * Derives the rear module name from the rear type value and the card id, and returns it as a
	 * new string parameter.
	 */
	class RearTypeDepend extends AbstractParamIdDependAction {

		/**
		 * Names for rear type values outside 9 to 11. For values 9 to 11 the name depends on the
		 * card id instead.
		 */
		private Map rearType = new HashMap();

		public RearTypeDepend(String[] depend, String paramId) {
			super(depend, paramId);

			rearType.put(new Integer(0), new String("N/A"));
			rearType.put(new Integer(1), new String("FIO-1901-T-SRP"));
			rearType.put(new Integer(2), new String("FIO-1901-R-SRP"));
			rearType.put(new Integer(3), new String("N/A"));
			rearType.put(new Integer(4), new String("N/A"));
			rearType.put(new Integer(5), new String("N/A"));
			rearType.put(new Integer(6), new String("N/A"));
			rearType.put(new Integer(7), new String("N/A"));
			rearType.put(new Integer(8), new String("N/A"));
			rearType.put(new Integer(12), new String("N/A"));
			rearType.put(new Integer(13), new String("N/A"));
			rearType.put(new Integer(14), new String("N/A"));
			rearType.put(new Integer(15), new String("N/A"));
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer rearTypeValue = (Integer) ((MTParameter) dependValue.get(depend[0]))
					.getValue();
			Integer devId = (Integer) ((MTParameter) dependValue.get(depend[1]))
					.getValue();
			String rearTypeName = "Unknown";

			// Example: value 10 gives FIO-1901-TT-SRP with card 0x78 and FIO-1901-R-SRP with card
			// 0x7A. A value from 9 to 11 with an unknown card id stays Unknown. A value missing
			// from the map, such as 16, gives a null name.
			if ((rearTypeValue.intValue() >= 9)
					&& (rearTypeValue.intValue() <= 11)) {

				switch (devId.intValue()) {
				case 0x77: {
					if (rearTypeValue.intValue() == 9) {
						rearTypeName = "FIO-1901-TT-SRP";
					} else if (rearTypeValue.intValue() == 10) {
						rearTypeName = "FIO-1901-RR-SRP";
					} else if (rearTypeValue.intValue() == 11) {
						rearTypeName = "FIO-1901-RT-SRP";
					}
					break;
				}
				case 0x78: {
					if ((rearTypeValue.intValue() == 9)
							|| (rearTypeValue.intValue() == 10)) {
						rearTypeName = "FIO-1901-TT-SRP";
					} else if (rearTypeValue.intValue() == 11) {
						rearTypeName = "FIO-1901-RT-SRP";
					}
					break;
				}
				case 0x79: {
					rearTypeName = "FIO-1901-RT-SRP";
					break;
				}
				case 0x7a: {
					if (rearTypeValue.intValue() == 9) {
						rearTypeName = "FIO-1901-TT-SRP";
					} else if (rearTypeValue.intValue() == 10) {
						rearTypeName = "FIO-1901-R-SRP";
					} else if (rearTypeValue.intValue() == 11) {
						rearTypeName = "FIO-1901-RT-SRP";
					}
					break;
				}
				case 0x7b: {
					if (rearTypeValue.intValue() == 9) {
						rearTypeName = "FIO-1901-T-SRP";
					} else if (rearTypeValue.intValue() == 10) {
						rearTypeName = "FIO-1901-T-SRP";
					} else if (rearTypeValue.intValue() == 11) {
						rearTypeName = "FIO-1901-RT-SRP";
					}
					break;
				}
				default: {

				}
				}
			} else {
				rearTypeName = (String) rearType.get(rearTypeValue);
			}

			// Returned rather than published here; the manager adds it to the exchange map under
			// this action's paramId.
			return new MTParameter(rearTypeName, 4, true, 1);
		}
	}

	// Maps SFP module ids to module names
	class SFPDepend extends AbstractParamIdDependAction {

		private Map SFPModule = new HashMap();

		public SFPDepend(String[] depend, String paramId) {
			super(depend, paramId);

			SFPModule.put(new Integer(0x00), "NOT SUPPORTED");
			SFPModule.put(new Integer(0x03), "SFP-RT-S13-LC");
			SFPModule.put(new Integer(0x81), "SFP-TT-S13S13-LC");
			SFPModule.put(new Integer(0x82), "SFP-RR-LC");
			SFPModule.put(new Integer(0x83), "SFP-T-S13-LC");
			SFPModule.put(new Integer(0x84), "SFP-R-LC");
			SFPModule.put(new Integer(0x85), "SFP-RT-S13-LC");
			SFPModule.put(new Integer(0x01), "SFP-TT-W13W15-LC");
			SFPModule.put(new Integer(0x02), "SFP-RR-W-LC");
			SFPModule.put(new Integer(0x10), "SFP-R-LC");
			SFPModule.put(new Integer(0x11), "SFP-T-S13-LC");
			SFPModule.put(new Integer(0x12), "SFP-RR-W-LC");
			SFPModule.put(new Integer(0x13), "SFP-TT-S13S13-LC");
			SFPModule.put(new Integer(0x14), "SFP-RT-S13-LC");
			SFPModule.put(new Integer(0xff), "NO SFP");
		}

		public Object applyDependency() {
			super.applyDependency();
			Integer moduleValue = (Integer) ((MTParameter) dependValue.get(depend[0]))
					.getValue();
			// Unlisted ids fall back to NOT SUPPORTED. For example, 0x84 maps to SFP-R-LC and 0xFF
			// maps to NO SFP.
			String moduleName = (String) SFPModule.get(moduleValue);

			if (moduleName == null) {
				moduleName = "NOT SUPPORTED";
			}
			return new MTParameter(moduleName, 4, true, 1);
		}
	}

	/**
	 * Contract between ParamIdDependManager and each action. The manager offers changed ids
	 * through containDepend and setDepend, calls applyDependency for actions that report pending
	 * changes, and stores any non-null result under getParamId.
	 */
	interface ParamIdDependAction {
		public boolean containDepend(String depend);

		public void setDepend(String depend, Object value);

		public Object applyDependency();

		public String getParamId();

		public int getDependNumber();

		public boolean isChangesToApply();
	}

	abstract class AbstractParamIdDependAction implements ParamIdDependAction {

		/**
		 * Latest value per dependency id, or null for one not yet received. The values are the
		 * live MTParameter objects from messageType, so later parses update them in place.
		 */
		protected Map dependValue = new HashMap();

		protected String paramId = null;

		protected String[] depend;

		protected boolean changesToApply = false;

		public AbstractParamIdDependAction(String[] depend, String paramId) {
			this.paramId = paramId;
			this.depend = depend;
			if (depend == null) {
				return;
			}

			// Each dependency id is entered with a null value so that containDepend recognizes it
			// before any value arrives.
			for (int index = 0; index < depend.length; index++) {
				dependValue.put(depend[index], null);
			}
		}

		/**
		 * Return true if contain depend parameter false otherwise
		 * 
		 * @param depend
		 *            the parameter id to look for
		 * @return true if the parameter id is a dependency of this action
		 */
		public boolean containDepend(String depend) {
			// Key presence, not the value, decides the result, so an id counts even while its
			// value is still null.
			return this.dependValue.containsKey(depend);
		}

		/**
		 * Set the depend value
		 * 
		 * @param depend
		 *            the parameter id of the dependency
		 * @param value
		 *            the new value of the dependency
		 */
		public void setDepend(String depend, Object value) {
			this.dependValue.put(depend, value);
			// Any call, even one with an unchanged value, marks the action pending.
			changesToApply = true;
		}

		public String getParamId() {
			return this.paramId;
		}

		public int getDependNumber() {
			// Requires a non-null dependency array; the constructor accepts null but does not
			// reject it.
			return this.depend.length;
		}

		public Object applyDependency() {
			// The flag is cleared before the fill-in loop. Filling a missing dependency through
			// setDepend therefore marks the action pending again, so it also runs on the next
			// manager pass. Missing values come from getMTParameter, which yields null for ids
			// that are not decoded fields.
			changesToApply = false;
			for (int index = 0; index < depend.length; index++) {
				if (dependValue.get(depend[index]) == null) {
					setDepend(depend[index], getMTParameter(depend[index]));
				}
			}
			return null;
		}

		public boolean isChangesToApply() {
			return changesToApply;
		}
	}

	/**
	 * Keeps actions in registration order, which is also the order in which pending actions run.
	 */
	public class ParamIdDependManager {

		private ArrayList arrayList = new ArrayList();

		public void registerDepend(ParamIdDependAction pIdDependAction) {
			arrayList.add(pIdDependAction);
		}

		public void processParamIDDepend(Map exMap) {
			if (exMap == null) {
				logger.error("Error, map is null.");
				return;
			}
			// First pass: offer every changed id to every action. An action that lists several of
			// these ids receives all their new values before it runs, so it runs only once per
			// call.
			Iterator iterParamIdKey = exMap.keySet().iterator();

			String paramIdModify = null;
			ParamIdDependAction dependAction = null;

			while (iterParamIdKey.hasNext()) {
				paramIdModify = (String) iterParamIdKey.next();
				for (int actionIndex = 0; actionIndex < arrayList.size(); actionIndex++) {
					dependAction = (ParamIdDependAction) arrayList
							.get(actionIndex);
					if (dependAction.containDepend(paramIdModify) == true) {
						dependAction.setDepend(paramIdModify, exMap
								.get(paramIdModify));
					}
				}
			}
			// Second pass: run pending actions and add their results to exMap. Results are added
			// after the key iteration has finished, so exMap is not modified while its key set is
			// iterated. A derived value added here is not offered to other actions in the same
			// call.
			Object obj = null;
			// If Action has changes to apply apply it.
			for (int actionIndex = 0; actionIndex < arrayList.size(); actionIndex++) {
				dependAction = (ParamIdDependAction) arrayList.get(actionIndex);
				if (dependAction.isChangesToApply() == true) {
					obj = dependAction.applyDependency();
					if (obj != null) {
						exMap.put(dependAction.getParamId(), obj);
					}
				}
			}
		}
	}

	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,
			boolean enabled) {
		// Disabling sends level 0. Enabling resends the alarm's stored LED level after conversion
		// to the card's scale.
		byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm
				.getLEDLevel())
				: 0;
		setLedLevel(alarm, level);
	}

	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
		// Finds the alarm's slot by calling equals on each densiteGPIAlarm entry, scanning as many
		// slots as densiteGPIAlarmKey has keys. If the alarm is not found, nothing is sent.
		int index = -1;
		for (int alarmNumberIndex = 0; alarmNumberIndex < densiteGPIAlarmKey.length; alarmNumberIndex++) {
			if (alarm.equals(densiteGPIAlarm[alarmNumberIndex])) {
				index = alarmNumberIndex;
				break;
			}
		}

		// Send configuration
		if (index != -1) {
			byte[] msg;
			msg = new byte[5];
			// The first two bytes carry opcode 0x111D (4381), the same opcode passed to
			// setCommand. They are followed by the alarm number, the level, and the report byte
			// last parsed for that alarm, which is 0 if none has been parsed.
			msg[0] = 0x11;
			msg[1] = 0x1D;
			msg[2] = (byte) index;
			msg[3] = level;
			msg[4] = alarmReports[index];
			setCommand(4381, msg, alarm.getKey(), false);
		}
	}
}
