/*
 * Mirrors a card's loudness-measurement settings and translates between its byte messages and
 * named UI parameters. On the way in, _1701 decodes the 11-byte config into cached fields, _1705
 * renders the measurement byte and _1707 reads three alarm bits, each putting only changed values
 * into exMap. On the way out, setParam routes a key to a setter that patches mLoudnessConfig and
 * appends the whole block after a two-byte header, so writes keep the fields last read by _1701.
 * The two ParamInfo methods build descriptors that updateProgSel, updateDialNormInputAndGen and
 * updateAcceptButton later enable, disable or refill.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class XVP3901_LoudnessMeter implements XVP3901_0102Interface,
		XVP1801_0073Interface {

	/**
	 * Used only by the Accept path, for its ServiceStateTable and notifyProxy.
	 */
	private MTDensiteService_102 owner;
	/**
	 * Cached fields start at -1, which no decoded bit or nibble equals, so the first _1701 after
	 * construction or reinit publishes every value.
	 */
	private int mDialNormSrc = -1;
	private int mLoudnessMeasureSrc = -1;
	private int mFollowInputMetaData = -1;
	private int mPathSel = -1;
	private int mGeneratorSel = -1;
	private int mActivateLoudness = -1;
	private int mMeasureState = -1;
	private int mResetCmd = -1;
	private int mLoudnessMeasureType = -1;
	/**
	 * One entry per channel, index 0 to 31, 1 when the channel is selected.
	 */
	private int[] mChanSelect = new int[32];
	private int mInProgSel = -1;
	private int mGenProgSel = -1;
	private int mMeasureUpperLim = -1;
	private int mMeasureLowerLim = -1;
	private int mRange = -1;
	private int mDuration = -1;
	/**
	 * Last raw measurement message, kept so processMesure can re-render it when the type or
	 * activation bit changes.
	 */
	private byte[] loudnessMesureBytes;
	/**
	 * Starts at 1, which a decoded measurement (0 down to -63.75) can never equal, so the first
	 * measurement is always published.
	 */
	private double mLoudnessMeasure = 1;

	private int mRangeAlarm = -1;
	private int mMeasureUpperLimAlarm = -1;
	private int mMeasureLowerLimAlarm = -1;

	/**
	 * Byte 0 holds source, follow, path and generator bits; byte 1 measurement bits; bytes 2 to 5
	 * channel masks; byte 6 two program nibbles; bytes 7 to 10 upper limit, lower limit, range and
	 * duration.
	 */
	private byte[] mLoudnessConfig = new byte[11];
	/**
	 * Set by updateProgSel and read by updateAcceptButton.
	 */
	private boolean mDisableAccept = false;

	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	public XVP3901_LoudnessMeter(MTDensiteService_102 owner) {
		this.owner = owner;
		this.initialize();
	}

	/**
	 * Clears the cached fields so the next messages republish everything; mLoudnessConfig and
	 * loudnessMesureBytes keep their contents.
	 */
	public void reinit() {
		this.initialize();
	}

	private void initialize() {

		mDialNormSrc = -1;
		mLoudnessMeasureSrc = -1;
		mFollowInputMetaData = -1;
		mPathSel = -1;
		mGeneratorSel = -1;
		mActivateLoudness = -1;
		mMeasureState = -1;
		mResetCmd = -1;
		mLoudnessMeasureType = -1;
		for (int i = 0; i < 32; i++) {
			mChanSelect[i] = -1;
		}
		mInProgSel = -1;
		mGenProgSel = -1;
		mMeasureUpperLim = -1;
		mMeasureLowerLim = -1;
		mRange = -1;
		mDuration = -1;
		mLoudnessMeasure = 1;

		mRangeAlarm = -1;
		mMeasureUpperLimAlarm = -1;
		mMeasureLowerLimAlarm = -1;
	}

	/**
	 * The Accept path and its timer task dereference owner, so they must not run after this.
	 */
	public void cleanUp() {
		this.owner = null;
	}

	/**
	 * Queues read requests for alarms, config and measurement, in that order.
	 */
	public void addLoudnessInitializationCommands(ArrayList lst) {

		lst.add(MTDensiteCardService2.createCommand(
				GET_LOUDNESS_ALARMS_BYTE, 10));

		lst.add(MTDensiteCardService2.createCommand(
				GET_LOUDNESS_CONFIG_BYTE, 10));

		lst.add(MTDensiteCardService2.createCommand(
				GET_LOUDNESS_MEASURE_BYTE, 10));
	}

	/**
	 * Values for these descriptors are published under the same names without the _INFO suffix by
	 * _1701 and the update methods.
	 */
	public void dialNormParamInfo(HashMap param) {

		// Two-entry choice list from LEX keys, shared by the FollowIn descriptor; index 0 and 1
		// match the bit values _1701 publishes.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTChoiceInfo chInfo = new MTChoiceInfo();
		MTParamInfo info = null;

		// Input
		chInfo = new MTChoiceInfo();
		chInfo.name = "Input";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Path 1", null, true);
		chInfo.choices[1] = new MTChoice("Path 2", null, true);
		param.put("aCfg-PathSel_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Generator
		chInfo = new MTChoiceInfo();
		chInfo.name = "Generator";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Generator 1", null, true);
		chInfo.choices[1] = new MTChoice("Generator 2", null, true);
		param.put("aCfg-GenSel_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// PROG
		for (int index = 0; index < 8; index++) {
			info = new MTParamInfo();
			info.name = Integer.toString(index + 1);

			param.put("aDialNormInProg-" + index + "_INFO", new MTParameter(
					info, 24, true, 2));

			param.put("aDialNormGenProg-" + index + "_INFO", new MTParameter(
					info, 24, true, 2));
		}

		// Dialnorm In
		MTParamInfo stringInfo = new MTParamInfo("Dialnorm In");
		param.put("aDialnormIn_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		// Dialnorm Cur
		stringInfo = new MTParamInfo("Dialnorm Cur");
		param.put("aDialnormCur_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		// Measured
		stringInfo = new MTParamInfo("Measured");
		param.put("aLoudMsr_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		// Loudness
		stringInfo = new MTParamInfo("Loudness");
		param.put("aLoudness_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		// Dialnorm Value
		chInfo = new MTChoiceInfo();
		chInfo.name = "Select";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Measured Loudness", null, true);
		chInfo.choices[1] = new MTChoice("Metadata Dialnorm", null, true);
		param.put("aCfg-DialNormVal_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Dialnorm Value Accept
		chInfo = new MTChoiceInfo();
		chInfo.name = "Accept";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Accept", null, true);
		chInfo.choices[1] = new MTChoice("Accept", null, true);
		param.put("aLoudnessAccept_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));
		// Starts at 0; rcp200_updateLoudnessAccept sets it to 1 and a timer returns it to 0.
		param.put("aLoudnessAccept", new MTParameter(
				new Integer(0),
				1,
				true,
				2));

		// Select Loudness Source
		chInfo = new MTChoiceInfo();
		chInfo.name = "Loudness Val Src ";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Internal", null, true);
		chInfo.choices[1] = new MTChoice("LM-100", null, true);
		chInfo.choices[1].active = false;
		param.put("aCfg-LoudMsrSrc_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Measured upper limit.
		chInfo = new MTChoiceInfo();
		// Choice i reads -(i+1) dBFS, and _1701 publishes the raw byte minus 1 as the index, so
		// raw 12 gives index 11, "-12 dBFS".
		chInfo.name = "Measured Upper Limit ";
		chInfo.choices = new MTChoice[31];
		for (int i = 0; i < 31; i++) {
			chInfo.choices[i] = new MTChoice(Integer.toString(-(i + 1))
					+ " dBFS", null, true);
		}
		param.put("aMsrUpperLim_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Measured lower limit.
		chInfo = new MTChoiceInfo();
		// Same encoding as the upper limit, with 45 choices reaching -45 dBFS.
		chInfo.name = "Measured Lower Limit ";
		chInfo.choices = new MTChoice[45];
		for (int i = 0; i < 45; i++) {
			chInfo.choices[i] = new MTChoice(Integer.toString(-(i + 1))
					+ " dBFS", null, true);
		}
		param.put("aMsrLowerLim_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Range.
		chInfo = new MTChoiceInfo();
		// Raw byte 3 arrives as index 2 and shows "+/-3 dBFS"; setRange adds the 1 back.
		chInfo.name = "Valid Range vs Output";
		chInfo.choices = new MTChoice[20];
		for (int i = 0; i < 20; i++) {
			chInfo.choices[i] = new MTChoice("+/-" + (i + 1) + " dBFS", null,
					true);
		}
		param.put("aRange_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Duration.
		MTSliderInfo slInfo = new MTSliderInfo("Duration", 0, 300, 1, 20, 0,
				LEX.GenericUnits[0]);
		param.put("aDuration_INFO", new MTParameter(
				slInfo,
				21,
				true,
				1));

		// Range alarm.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "";
		// Index 0 is OK and 1 is Error, matching the alarm bit value _1707 publishes.
		MTStatus[] status = new MTStatus[2];
		status[1] = new MTStatus("Error", null, 3);
		status[0] = new MTStatus("OK", null, 1);
		stInfo.status = status;
		param.put("aRangeAla_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// Measured upper limit alarm.
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		status = new MTStatus[2];
		status[1] = new MTStatus("Error", null, 3);
		status[0] = new MTStatus("OK", null, 1);
		stInfo.status = status;
		param.put("aMsrUpperLimAla_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// Measured lower limit alarm.
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		status = new MTStatus[2];
		status[1] = new MTStatus("Error", null, 3);
		status[0] = new MTStatus("OK", null, 1);
		stInfo.status = status;
		param.put("aMsrLowerLimAla_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// FollowInputLoudness
		chInfo = new MTChoiceInfo();
		chInfo.name = "Follow";
		chInfo.choices = onOffChoice;
		param.put("aCfg-FollowIn_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		param.put("aValAccepted", new MTParameter(
				new Boolean(true), 
				5, 
				true, 
				2));
		
		// Program
		chInfo = new MTChoiceInfo();
		chInfo.name = "Program Select";
		// Only the first eight entries are filled; these are the ones updateProgSel toggles.
		chInfo.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
		for (int index = 0; index < 8; index++) {
			chInfo.choices[index] = new MTChoice(
					Metadata_Interface.PROG_STR[index], null,
					true);
		}
		param.put("aDialNormInProgRCP_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Program
		chInfo = new MTChoiceInfo();
		chInfo.name = "Program Select";
		chInfo.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
		for (int index = 0; index < 8; index++) {
			chInfo.choices[index] = new MTChoice(
					Metadata_Interface.PROG_STR[index], null,	
					true);
		}

		param.put("aDialNormGenProgRCP_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));
	}

	/**
	 * Builds descriptors for the measurement controls whose values come from config byte 1 and
	 * bytes 2 to 5.
	 */
	public void internalParamInfo(HashMap param) {

		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTChoiceInfo chInfo = new MTChoiceInfo();

		// Activate Measure.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Measurement";
		chInfo.choices = new MTChoice[2];
		chInfo.choices = onOffChoice;

		param.put("aMsr-aActivateLoud_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Measure type.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Type";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("LEQ(A)", null, true);
		chInfo.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
		param.put("aMsr-LoudMsrType_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Reset measured value.
		chInfo = new MTChoiceInfo();
		chInfo.name = "Reset";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Reset", null, true);
		chInfo.choices[1] = new MTChoice("Reset...", null, true);
		param.put("aMsr-ResetCmd_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));
		// Starts at 0; _1701 mirrors config byte 1 bit 2 into it.
		param.put("aMsr-ResetCmd", new MTParameter(
				new Integer(0),
				1,
				true,
				2));

		// Measure State.
		chInfo = new MTChoiceInfo();
		chInfo.name = "State";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Run", null, true);
		chInfo.choices[1] = new MTChoice("Pause", null, true);
		param.put("aMsr-MsrState_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		// Channel Select.
		for (int i = 0; i < 32; i++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = "Ch " + (i + 1);
			chInfo.choices = onOffChoice;
			param.put("aChanSel-" + i + "_INFO", new MTParameter(
					chInfo,
					22,
					true,
					2));
		}

	}

	/**
	 * Stores the message and renders it without forcing, so aLoudness changes only when the value
	 * does; always returns true.
	 */
	public boolean _1705(byte[] message, HashMap exMap) {
		loudnessMesureBytes = message;
		processMesure(exMap, false);
		return true;
	}

	/**
	 * Nothing is rendered until _1701 has decoded both the type and activation bits; a measurement
	 * stored earlier is shown once _1701 calls back here with forceIt.
	 */
	private void processMesure(HashMap exMap, boolean forceIt) {

		if ((loudnessMesureBytes != null) && (mLoudnessMeasureType != -1)
				&& (mActivateLoudness != -1)) {
			double INC = -0.25;
			int msr = 0;

			// Unsigned byte, 0.25 dB per step below full scale.
			if ((loudnessMesureBytes[0]) >= 0) {
				msr = (int) (loudnessMesureBytes[0]);
			} else {
				msr = loudnessMesureBytes[0] + 256;
			}
			double curMeasure = msr * INC;
			// aLoudness is republished only on a change or when forced, with a unit chosen by the
			// measure type, or "N/A" when measurement is off.
			if ((curMeasure != mLoudnessMeasure) || forceIt) {
				mLoudnessMeasure = curMeasure;
				String measure = ((mActivateLoudness == 1) ? (Double
						.toString(mLoudnessMeasure) + getLoudnessUnit())
						: "N/A");
				exMap.put("aLoudness", new MTParameter(measure,
						4, true, 2));
			}

			// aLoudMsr is republished on every call, always with a dBFS unit.
			String measure = ((mActivateLoudness == 1) ? (Double
					.toString(mLoudnessMeasure) + " dBFS") : "N/A");
			exMap.put("aLoudMsr", new MTParameter(measure,
					4, true, 2));
		}
	}

	/**
	 * Type 0 gives dBFS; anything else, including -1 before the first config, gives LKFS.
	 */
	private String getLoudnessUnit() {
		return (mLoudnessMeasureType == 0 ? " dBFS" : " LKFS");
	}

	/**
	 * Needs exactly 11 bytes: a longer message overflows mLoudnessConfig in arraycopy and a
	 * shorter one fails reading message[10]. The copy makes later setters start from the device's
	 * latest state.
	 */
	public boolean _1701(byte[] message, HashMap exMap,
			XVP3911_MD_Generator.DolbyMetaSeg3[][] inMeta,
			XVP3911_MD_Generator.DolbyMetaSeg3[][] curMeta) {

		System.arraycopy(message, 0, mLoudnessConfig, 0, message.length);

		int curDialNormSrc = 0;
		int curLoudnessSrc = 0;
		int curFollowInput = 0;
		int curInProgSel = 0;
		int curGenProgSel = 0;

		int curPathSel = 0;
		int curGenSel = 0;
		int curActivateMeasure = 0;
		int curMeasureState = 0;
		int curResetCmd = 0;
		int curType = 0;
		// Decremented before first use, so channel decoding starts at byte 5.
		int byteInd = 6;
		int[] curChanSel = new int[32];
		int curThreshUpper = 0;
		int curThreshLower = 0;
		int curRange = 0;
		int curDuration = 0;

		// LoudnessMeasurementParameters

		// DialNormValueSrc
		curDialNormSrc = (message[0] >> 0) & 0x01;
		if (curDialNormSrc != mDialNormSrc) {
			mDialNormSrc = curDialNormSrc;
			exMap.put("aCfg-DialNormVal", new MTParameter(
					new Integer(mDialNormSrc), 1,
					true,
					1));
		}

		// LoudnessMeasureSrc
		curLoudnessSrc = (message[0] >> 1) & 0x01;
		if (curLoudnessSrc != mLoudnessMeasureSrc) {
			mLoudnessMeasureSrc = curLoudnessSrc;
			exMap.put("aCfg-LoudMsrSrc", new MTParameter(
					new Integer(mLoudnessMeasureSrc),
					1, true,
					1));
		}

		// FollowInputMetaData
		curFollowInput = (message[0] >> 4) & 0x01;
		if (curFollowInput != mFollowInputMetaData) {
			mFollowInputMetaData = curFollowInput;
			exMap.put("aCfg-FollowIn", new MTParameter(
					new Integer(mFollowInputMetaData),
					1, true,
					1));
			// Publishes the same value under a second key as well.
			exMap.put("aCfg-FollowInDup", new MTParameter(
					new Integer(mFollowInputMetaData),
					1, true,
					1));
		}

		// Input program PROG
		curInProgSel = message[6] & 0x0F;
		if (mInProgSel != curInProgSel) {
			mInProgSel = curInProgSel;
			exMap.put("aDialNormInProg-" + mInProgSel, new MTParameter(
					new Integer(1), 1, true,
					1));

			// Publishes the chosen program as 1 and every other of the eight as 0, so only one
			// flag is set.
			for (int i = 0; i < 8; i++) {
				if (i != mInProgSel)
					exMap.put("aDialNormInProg-" + i, new MTParameter(
							new Integer(0), 1,
							true,
							1));
			}

			exMap.put("aDialNormInProgRCP", new MTParameter(
					new Integer(mInProgSel), 1,
					true,
					1));

		}

		// Generator program PROG
		curGenProgSel = message[6] >> 4;
		if (mGenProgSel != curGenProgSel) {
			mGenProgSel = curGenProgSel;
			exMap.put("aDialNormGenProg-" + mGenProgSel, new MTParameter(
					new Integer(1), 1, true,
					1));

			for (int i = 0; i < 8; i++) {
				if (i != mGenProgSel)
					exMap.put("aDialNormGenProg-" + i, new MTParameter(
							new Integer(0), 1,
							true,
							1));
			}

			exMap.put("aDialNormGenProgRCP", new MTParameter(
					new Integer(mGenProgSel), 1,
					true,
					1));

		}

		// PathSelect
		curPathSel = (message[0] >> 5) & 0x01;
		if (curPathSel != mPathSel) {
			mPathSel = curPathSel;
			exMap.put("aCfg-PathSel", new MTParameter(new Integer(mPathSel),
					1, true,
					1));
			exMap.put(
					"aDialnormIn",
					new MTParameter(
							"" + (Integer.toString(-inMeta[mPathSel][mInProgSel].mDialNorm)
									+ getLoudnessUnit()),
							4, true,
							1));
		}

		// GeneratorSelect
		curGenSel = (message[0] >> 6) & 0x01;
		// As with the path, aDialnormCur is refreshed here only when the generator changes;
		// updateDialNormInputAndGen refreshes it otherwise.
		if (curGenSel != mGeneratorSel) {
			mGeneratorSel = curGenSel;
			exMap.put("aCfg-GenSel", new MTParameter(
					new Integer(mGeneratorSel), 1,
					true,
					1));
			exMap.put(
					"aDialnormCur",
					new MTParameter(
							"" + (Integer.toString(-curMeta[mGeneratorSel][mGenProgSel].mDialNorm)
									+ getLoudnessUnit()),
							4, true,
							1));
		}

		// Activate Measure.
		curActivateMeasure = (message[1] >> 0) & 0x01;
		if (curActivateMeasure != mActivateLoudness) {
			mActivateLoudness = curActivateMeasure;
			exMap.put("aMsr-aActivateLoud", new MTParameter(
					new Integer(mActivateLoudness),
					1, true,
					1));

			// Forced re-render so switching measurement off replaces the displayed value with
			// "N/A".
			processMesure(exMap, true);
		}

		// Measure State.
		curMeasureState = (message[1] >> 1) & 0x01;
		if (curMeasureState != mMeasureState) {
			mMeasureState = curMeasureState;
			exMap.put("aMsr-MsrState", new MTParameter(new Integer(
					mMeasureState), 1, true,
					1));
		}

		// Reset measured value.
		curResetCmd = (message[1] >> 2) & 0x01;
		if (curResetCmd != mResetCmd) {
			mResetCmd = curResetCmd;
			if (mResetCmd == 1) {
				exMap.put("aMsr-ResetCmd", new MTParameter(new Integer(1),
						1, true,
						1));
			} else {
				exMap.put("aMsr-ResetCmd", new MTParameter(new Integer(0),
						1, true,
						1));
			}
		}

		// Measure type.
		curType = (message[1] >> 4) & 0x01;
		// A type change switches the unit, so the measurement is re-rendered with force.
		if (curType != mLoudnessMeasureType) {
			mLoudnessMeasureType = curType;
			exMap.put("aMsr-LoudMsrType", new MTParameter(new Integer(
					mLoudnessMeasureType), 1,
					true,
					1));

			processMesure(exMap, true);
		}

		// Channel Select: 8 channels per byte, starting at byte 5 and going down.
		for (int i = 0; i < 32; i++) {
			if ((i % 8) == 0)
				byteInd--;
			curChanSel[i] = ((message[byteInd] & (int) Math.pow(2, (i % 8))) == Math
					.pow(2, (i % 8))) ? 1 : 0;
			if (curChanSel[i] != mChanSelect[i]) {
				mChanSelect[i] = curChanSel[i];
				exMap.put("aChanSel-" + i, new MTParameter(new Integer(
						mChanSelect[i]), 1, true,
						1));
			}
		}

		// Measured upper limit.
		curThreshUpper = message[7];
		if (mMeasureUpperLim != curThreshUpper) {
			mMeasureUpperLim = curThreshUpper;
			exMap.put("aMsrUpperLim", new MTParameter(new Integer(
					(mMeasureUpperLim - 1)),
					1, true,
					1));
		}

		// Measured lower limit.
		curThreshLower = message[8];
		if (mMeasureLowerLim != curThreshLower) {
			mMeasureLowerLim = curThreshLower;
			exMap.put("aMsrLowerLim", new MTParameter(new Integer(
					(mMeasureLowerLim - 1)), 1,
					true,
					1));
		}

		// Valid Range vs Output.
		curRange = message[9];
		if (mRange != curRange) {
			mRange = curRange;
			exMap.put(
					"aRange",
					new MTParameter(new Integer((mRange - 1)),
							1, true,
							1));
		}

		// Duration.

		if (message[10] >= 0) {
			curDuration = (int) message[10];
		} else {
			curDuration = message[10] + 256;
		}

		// Values above 240 are coded in steps of 5.
		if (curDuration > 240)
			curDuration = (int) ((curDuration - 240) * 5 + 240);
		if (mDuration != curDuration) {
			mDuration = curDuration;
			exMap.put("aDuration", new MTParameter(new Integer(mDuration),
					1, true,
					1));
		}

		return true;
	}

	/**
	 * Accept is disabled when following input metadata with the Metadata Dialnorm source (choice
	 * 1), or when updateProgSel flagged an inactive program. p is put into exMap even when null.
	 */
	public void updateAcceptButton(Map exMap, Map param) {

		MTParameter p = (MTParameter) param.get("aLoudnessAccept_INFO");
		boolean disable = (mFollowInputMetaData == 1 && mDialNormSrc == 1)
				|| mDisableAccept;
		if (p != null) {
			p.setEnabled(!disable);
		}
		exMap.put("aLoudnessAccept_INFO", p);

	}

	/**
	 * Shift binds tighter than &, so each test reads one bit of byte 0: bit 0 range, bit 1 upper
	 * limit, bit 2 lower limit.
	 */
	public boolean _1707(byte[] message, HashMap exMap) {

		int curRangeAlarm = message[0] >> 0 & 0x01;
		if (curRangeAlarm != mRangeAlarm) {
			mRangeAlarm = curRangeAlarm;
			exMap.put("aRangeAla",
					new MTParameter(new Integer(mRangeAlarm), 1,
							true, 1));
		}

		int curThresUpperAlarm = message[0] >> 1 & 0x01;
		if (curThresUpperAlarm != mMeasureUpperLimAlarm) {
			mMeasureUpperLimAlarm = curThresUpperAlarm;
			exMap.put(
					"aMsrUpperLimAla",
					new MTParameter(new Integer(mMeasureUpperLimAlarm),
							1, true,
							1));
		}

		int curThresLowerAlarm = message[0] >> 2 & 0x01;
		if (curThresLowerAlarm != mMeasureLowerLimAlarm) {
			mMeasureLowerLimAlarm = curThresLowerAlarm;
			exMap.put(
					"aMsrLowerLimAla",
					new MTParameter(new Integer(mMeasureLowerLimAlarm),
							1, true,
							1));
		}

		return true;
	}

	/**
	 * Every config write sends the whole 11-byte block, so fields not touched by the caller keep
	 * the values last read or set.
	 */
	private void setLoudnessConfig(String key, ArrayList msg) {

		msg.add(new Byte(SET_LOUDNESS_CONFIG_BYTE[0]));
		msg.add(new Byte(SET_LOUDNESS_CONFIG_BYTE[1]));
		for (int i = 0; i < 11; i++) {
			msg.add(new Byte(mLoudnessConfig[i]));
		}
	}

	/**
	 * val must be an Integer. Bit positions match the ones _1701 reads from byte 0; a key matching
	 * none, such as aCfg-FollowInDup, still sends the block unchanged.
	 */
	private void setConfigSrc(String key, String type, Object val,
			ArrayList msg) {

		int tmp = (Integer)val;
		if (key.equals("aCfg-DialNormVal")) {
			// Dialnorm value source.
			mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[0], tmp, 0);
		} else if (key.equals("aCfg-LoudMsrSrc")) {
			// Loudness measure source.
			mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[0], tmp, 1);
		} else if (key.equals("aCfg-FollowIn")) {
			// Follow input metadata.
			mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[0], tmp, 4);
		} else if (key.equals("aCfg-PathSel")) {
			// PathSelect.
			mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[0], tmp, 5);
		} else if (key.equals("aCfg-GenSel")) {
			// GeneratorSelect.
			mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[0], tmp, 6);
		}

		setLoudnessConfig(key, msg);
	}

	/**
	 * Bits 0, 1, 2 and 4 of byte 1, the same ones _1701 reads.
	 */
	private void setMeasure(String key, String type, Object val, ArrayList msg) {

		int tmp = (Integer)val;
		if (key.equals("aMsr-aActivateLoud")) {
			// Activate measure.
			mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[1], tmp, 0);
		} else if (key.equals("aMsr-MsrState")) {
			// Measure state.
			mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[1], tmp, 1);
		} else if (key.equals("aMsr-ResetCmd")) {
			// Reset measured value.
			mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[1], tmp, 2);
		} else if (key.equals("aMsr-LoudMsrType")) {
			// Measure type.
			mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(
					mLoudnessConfig[1], tmp, 4);
		}
		setLoudnessConfig(key, msg);
	}

	/**
	 * Mirrors the _1701 layout: aChanSel-10 gives ch 10, byte 5-1 = 4, bit 2.
	 */
	private void setChanSel(String key, String type, Object val, ArrayList msg) {

		int ch = Integer.parseInt(key.split("-")[1]);
		int tmp = (Integer)val;
		int byteIdx = 5-(ch/8);
		mLoudnessConfig[byteIdx] = DensiteByteParser.insertBitInByte(
				mLoudnessConfig[byteIdx], tmp, (ch % 8));
		setLoudnessConfig(key, msg);
	}

	/**
	 * The program comes from the key suffix and val is not used; the generator nibble is kept, so
	 * byte 0x21 with aDialNormInProg-3 becomes 0x23.
	 */
	private void setInProgSel(String key, String type, Object val,
			ArrayList msg) {

		int prog = Integer.parseInt(key.split("-")[1]);
		int genSel = mLoudnessConfig[6] & 0xF0;
		mLoudnessConfig[6] = (byte) (genSel | prog);
		setLoudnessConfig(key, msg);
	}

	/**
	 * Keeps the input nibble: byte 0x13 with aDialNormGenProg-2 becomes 0x03 | 0x20 = 0x23.
	 */
	private void setGenProgSel(String key, String type, Object val,
			ArrayList msg) {

		int prog = Integer.parseInt(key.split("-")[1]) << 4;
		int pathSel = mLoudnessConfig[6] & 0x0F;
		mLoudnessConfig[6] = (byte) (pathSel | prog);
		setLoudnessConfig(key, msg);
	}

	/**
	 * Same byte update as setInProgSel, but the program comes from val, the chosen index, instead
	 * of the key.
	 */
	private void rcp200_setInProgSel(String key, String type, Object val,
			ArrayList msg) {

		int prog = ((Integer)val).intValue();
		
		int genSel = mLoudnessConfig[6] & 0xF0;
		
		mLoudnessConfig[6] = (byte) (genSel | prog);

		setLoudnessConfig(key, msg);
	}

	private void rcp200_setGenProgSel(String key, String type, Object val,
			ArrayList msg) {

		int prog = ((Integer)val).intValue() << 4;
		int pathSel = mLoudnessConfig[6] & 0x0F;
		mLoudnessConfig[6] = (byte) (pathSel | prog);
		setLoudnessConfig(key, msg);
	}

	/**
	 * Raw bytes are magnitudes below full scale, so the upper raw may not exceed the lower raw.
	 * With lower raw 20, index 9 writes 10, while index 24 (raw 25) is clamped to 19.
	 */
	private void setThreshUpper(String key, String type, Object val,
			ArrayList msg) {

		int tmp = (Integer)val;
		if (tmp + 1 <= mMeasureLowerLim) {
			mLoudnessConfig[7] = (byte) (tmp + 1);
		} else {
			mLoudnessConfig[7] = (byte) (mMeasureLowerLim - 1);
		}
		setLoudnessConfig(key, msg);
	}

	/**
	 * With upper raw 12, index 19 writes 20, while index 5 (raw 6) is raised to 13.
	 */
	private void setThreshLower(String key, String type, Object val,
			ArrayList msg) {

		int tmp = (Integer)val;
		if (tmp + 1 >= mMeasureUpperLim) {
			mLoudnessConfig[8] = (byte) (tmp + 1);
		} else {
			mLoudnessConfig[8] = (byte) (mMeasureUpperLim + 1);
		}
		setLoudnessConfig(key, msg);
	}

	/**
	 * Inverse of the _1701 decode: index 2 writes raw 3.
	 */
	private void setRange(String key, String type, Object val, ArrayList msg) {

		mLoudnessConfig[9] = (byte) (((Integer)val).intValue() + 1);
		setLoudnessConfig(key, msg);
	}

	/**
	 * 290 encodes as (290-240)/5+240 = 250; integer division makes 243 encode as 240.
	 */
	private void setDuration(String key, String type, Object val, ArrayList msg) {
		int  tmp = (Integer)val;
		
		if (tmp <= 240) {
			mLoudnessConfig[10] = (byte) tmp;
		} else {
			mLoudnessConfig[10] = (byte) (((tmp - 240) / 5) + 240);
		}

		setLoudnessConfig(key, msg);
	}

	/**
	 * Sends only the two-byte header, with no payload, then raises the Accept indication.
	 */
	private void setLoudnessAccept(ArrayList msg) {
		msg.add(new Byte(SET_LOUDNESS_ACCEPT_BYTE[0]));
		msg.add(new Byte(SET_LOUDNESS_ACCEPT_BYTE[1]));
		rcp200_updateLoudnessAccept();
	}

	
	/**
	 * Runs on the Timer's own thread, so it updates the shared table under its lock before
	 * notifying.
	 */
	class rcp200_LoudnessValAccepted extends TimerTask {
		public void run() {
			synchronized(owner.ServiceStateTable) {
				owner.ServiceStateTable.put("aLoudnessAccept", new MTParameter(
						new Integer(0),
						1,
						true,
						1));
			}	
			owner.notifyProxy();
		}
	}	
	
	/**
	 * Acts only once path and generator are decoded and both max codes are non-negative.
	 * DE_ACTIVE_PROGRAMS maps a max code to a program count, and program i is enabled when i is
	 * below it; input programs also need pres for the selected path.
	 */
	public void updateProgSel(int[] progInSelMax, int[] progCurSelMax,
			boolean[] pres, Map param, Map exMap) {

		if ((mPathSel >= 0) && (mGeneratorSel >= 0)
				&& (progInSelMax[mPathSel] >= 0)
				&& (progCurSelMax[mGeneratorSel] >= 0)) {

			MTParameter p = null;
			for (int i = 0; i < 8; i++) {
				p = (MTParameter) param.get("aDialNormInProg-" + i + "_INFO");
				if (p != null) {
					p.setEnabled(i < DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]]
							&& pres[mPathSel]);
				}
				exMap.put("aDialNormInProg-" + i + "_INFO", p);

				p = (MTParameter) param.get("aDialNormGenProg-" + i + "_INFO");
				if (p != null) {
					p.setEnabled(i < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]);
				}
				exMap.put("aDialNormGenProg-" + i + "_INFO", p);
			}

			if (pres[mPathSel]) {
				p = (MTParameter) param.get("aDialnormIn_INFO");
				if (p != null) {
					p.setEnabled(mInProgSel < DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]]);
				}
				exMap.put("aDialnormIn_INFO", p);
			}
			p = (MTParameter) param.get("aDialnormCur_INFO");
			if (p != null) {
				p.setEnabled(mGenProgSel < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]);
			}
			exMap.put("aDialnormCur_INFO", p);

			// Flags Accept off when the generator program is beyond the active count, or when the
			// Metadata Dialnorm source is used with an input program beyond it.
			mDisableAccept = (mGenProgSel >= DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]])
					|| (mDialNormSrc == 1 && mInProgSel > DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]]);

			// Dialnorm Program.
			MTParameter p_rcp200 = ((MTParameter) param
					.get("aDialNormInProgRCP_INFO"));

			if (p_rcp200 != null) {

				// Changes the active flags on the choice objects held by the stored descriptor,
				// then republishes that descriptor.
				MTChoiceInfo chInfo = (MTChoiceInfo) p_rcp200.getValue();

				for (int i = 0; i < 8; i++) {
					chInfo.choices[i].active = (i < DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]])
							&& pres[mPathSel];

				}
				exMap.put("aDialNormInProgRCP_INFO", p_rcp200);

			}

			p_rcp200 = ((MTParameter) param.get("aDialNormGenProgRCP_INFO"));

			if (p_rcp200 != null) {

				MTChoiceInfo chInfo = (MTChoiceInfo) p_rcp200.getValue();

				for (int i = 0; i < 8; i++) {
					chInfo.choices[i].active = (i < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]);
				}

				exMap.put("aDialNormGenProgRCP_INFO", p_rcp200);
			}
		}
	}

	/**
	 * Shows "N/A" for the input when the selected path is absent, and for the generator when its
	 * program is not active; otherwise shows the negated dialnorm with the current unit.
	 */
	public void updateDialNormInputAndGen(XVP3911_MD_Generator.DolbyMetaSeg3[][] inMeta,
			XVP3911_MD_Generator.DolbyMetaSeg3[][] curMeta, int[] progCurSelMax, boolean[] pres,
			 Map exMap) {

		if ((mPathSel >= 0) && (mGeneratorSel >= 0)) {
			if (pres[mPathSel]) {
				exMap.put(
						"aDialnormIn",
						new MTParameter(
								"" + (Integer.toString(-inMeta[mPathSel][mInProgSel].mDialNorm)
										+ getLoudnessUnit()),
								4, true,
								1));
			} else {
				exMap.put("aDialnormIn", new MTParameter("N/A",
						4, true,
						1));
			}

			if ((progCurSelMax[mGeneratorSel] >= 0)
					&& (mGenProgSel < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]])) {
				exMap.put(
						"aDialnormCur",
						new MTParameter(
								"" + (Integer.toString(-curMeta[mGeneratorSel][mGenProgSel].mDialNorm)
										+ getLoudnessUnit()),
								4, true,
								1));
			} else {
				exMap.put("aDialnormCur", new MTParameter("N/A",
						4, true,
						1));
			}
		}
	}

	/**
	 * Returns 5891 for Accept, 5890 for a config write, and -1 with msg untouched for a null,
	 * non-String or unknown ID. The RCP keys miss the dashed prefixes ("aDialNormInProg-" needs
	 * the dash), so they reach their equals tests.
	 */
	public int setParam(Object paramID, String type, Object val, ArrayList msg) {

		int cmd = -1;

		if (paramID != null && paramID instanceof String) {

			String key = (String) paramID;

			if (key.equals("aLoudnessAccept")) {
				cmd = 5891;
				setLoudnessAccept(msg);
			} else if (key.startsWith("aCfg-")) {
				cmd = 5890;
				setConfigSrc(key, type, val, msg);
			} else if (key.startsWith("aMsr-")) {
				cmd = 5890;
				setMeasure(key, type, val, msg);
			} else if (key.startsWith("aChanSel-")) {
				cmd = 5890;
				setChanSel(key, type, val, msg);
			} else if (key.startsWith("aDialNormInProg-")) {
				cmd = 5890;
				setInProgSel(key, type, val, msg);
			} else if (key.startsWith("aDialNormGenProg-")) {
				cmd = 5890;
				setGenProgSel(key, type, val, msg);
			} else if (key.equals("aMsrUpperLim")) {
				cmd = 5890;
				setThreshUpper(key, type, val, msg);
			} else if (key.equals("aMsrLowerLim")) {
				cmd = 5890;
				setThreshLower(key, type, val, msg);
			} else if (key.equals("aRange")) {
				cmd = 5890;
				setRange(key, type, val, msg);
			} else if (key.equals("aDuration")) {
				cmd = 5890;
				setDuration(key, type, val, msg);
			} else if (key.equals("aDialNormInProgRCP")) {
				cmd = 5890;
				rcp200_setInProgSel(key, type, val, msg);
			} else if (key.equals("aDialNormGenProgRCP")) {
				cmd = 5890;
				rcp200_setGenProgSel(key, type, val, msg);
			}
		}
		return cmd;
	}

	/**
	 * Each call creates its own Timer, whose task returns the flag to 0 after 1000 ms.
	 */
	private void rcp200_updateLoudnessAccept() {
		synchronized(owner.ServiceStateTable) {
			owner.ServiceStateTable.put("aLoudnessAccept", new MTParameter(
					new Integer(1),
					1,
					true,
					1));
		}
		owner.notifyProxy();
		// Reset the accept indication after one second.
		Timer timer = new Timer();
		timer.schedule(new rcp200_LoudnessValAccepted(), 1000);
	}
	
}
