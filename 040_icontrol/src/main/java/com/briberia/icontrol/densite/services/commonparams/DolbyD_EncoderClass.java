/*
 * Mirrors the configuration and status of a Dolby Digital encoder module in one module slot, and
 * turns user changes into configuration commands. processMessage sends incoming messages by type
 * to parsers that cache the decoded fields. A parser puts a parameter into the change map only
 * when the value differs from the cache, and the -1 start values make the first message publish
 * every field. The setters registered in the constructor copy the last configuration message,
 * patch the relevant bytes and pass the result to the owner, so a configuration message must
 * arrive before any setter runs.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

public class DolbyD_EncoderClass extends GenericParamClass implements XVP1801_0073Interface {
	private static final Logger	log	= Logger.getLogger(DolbyD_EncoderClass.class);

	/**
	 * Index into MODULES that picks the key prefix for every parameter this instance publishes.
	 */
	protected int			moduleSlot;
	
	protected int			cat559D_encoderStatus		= -1;
	protected int			cat559D_bitstreamStatus		= -1;
	/**
	 * Cached selection for each of the eight encoder inputs, -1 until the first configuration
	 * message.
	 */
	protected int[]			cat559D_inSel				= new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	protected int			cat559D_encoderMode			= -1;
	protected int			cat559D_streamNumber		= -1;
	protected int			cat559D_bitstreamFormat		= -1;
	protected int			cat559D_dataRate			= -1;
	protected int			cat559D_metaSource			= -1;
	protected int			cat559D_reversionMode		= -1;
	protected int			cat559D_encoderLatency		= -1;
	/**
	 * Last output metadata message; only byte 1 is read from it.
	 */
	protected byte[]		deOutProBytes;
	protected int			ac3EncProgInStatus			= -1;
	/**
	 * Only index 8 is used here; it holds the row index into LEX.DOLBY_AC3_ASSIGNMENTS.
	 */
	protected int[]			progCodingMode				= new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	/**
	 * Stays -1 until setExtModuleVersionNumber runs, which keeps the latency setter inert, since
	 * it needs a value above 1018.
	 */
	protected int extModuleVersionNumber = -1;

	public interface DolbyD_EncoderClassOwner extends GenericParamClassOwner {
		/**
		 * Receives a complete configuration message; info carries the full parameter key being
		 * changed.
		 */
		public void setDolbyD_EncoderConfigCommand(GenericParamClass param, byte[] message, String info);
	}

	/**
	 * Last configuration message received, used by every setter as the template for outgoing
	 * commands.
	 */
	protected byte[] cat559DConfig;
	/**
	 * Length of the channel choice list built in initInfo, so it must be set before that call to
	 * take effect.
	 */
	protected int chCount = 32;
	
	public DolbyD_EncoderClass(DolbyD_EncoderClassOwner owner, int moduleSlot) {
		super(owner);
		this.moduleSlot = moduleSlot;
		try {
			// Every handler takes (String action, Object value), matching the public setters
			// below.
			Class[] paramClasses = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };

			for (int i = 1; i <= 8; i++) {
				// Handler names use the 1-based index, so DOLBYD_ENC_IN_SEL_SRC[0] routes to
				// setCAT559_D_InSel_1.
				registerHandler2(serviceCommands, DOLBYD_ENC_IN_SEL_SRC[i - 1], "setCAT559_D_InSel_" + i, paramClasses);
			}

			registerHandler2(serviceCommands, "dDolbyDEncEncoderMode", "setCAT559_D_EncoderMode", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncStreamNumber", "setCAT559_D_StreamNumber", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncBitstreamFormat", "setCAT559_D_BitstreamFormat", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncDataRate", "setCAT559_D_DataRate", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncMetaSource", "setCAT559_D_MetaSource", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncMetaReversionMode", "setCAT559_D_ReversionMode", paramClasses);
			registerHandler2(serviceCommands, "dDolbyDEncEncoderLatency", "setCAT559_D_EncoderLatency", paramClasses);
		} catch (Exception ex) {
			// A reflection failure is only logged, and handlers registered before it stay in
			// place.
			log.error("cinit", ex);
		}
	}

	public void setChannelCount(int chCount) {
		this.chCount = chCount;
	}
	
	public void initInfo(Map infos) {
		// All eight inputs share this one choice array, sized by chCount.
		MTChoice[] audioChChoices = new MTChoice[chCount];
		for (int i = 0; i < chCount; i++) {
			audioChChoices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);
		}
		for (int i = 0; i < 8; i++) {
			MTChoiceInfo mci = new MTChoiceInfo();
			mci.name = "Shuffler Input " + i;
			mci.choices = audioChChoices;
			MTParameter p = new MTParameter(mci, 22, true, 2);
			// Info keys use DOLBYD_ENC_IN_SEL_SRC_I, while the selected values are published under
			// DOLBYD_ENC_IN_SEL_SRC.
			infos.put(MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC_I[i], p);
		}

		{
			// 150 to 300 ms in 1 ms steps, default 187.
			MTSliderInfo sli = new MTSliderInfo("Encode Latency", 150.0, 300.0, 1.0, 5, 187.0, "ms");
			// One shared slider is registered for modules 0 and 1 whatever moduleSlot is.
			infos.put(MODULES[0] + "dDolbyDEncEncoderLatency_INFO", new MTParameter(sli, 21, true, 1));
			infos.put(MODULES[1] + "dDolbyDEncEncoderLatency_INFO", new MTParameter(sli, 21, true, 1));
		}
	}

	public void setExtModuleVersionNumber(int extModuleVersionNumber, Map exMap) {
		this.extModuleVersionNumber = extModuleVersionNumber;
		// the latency setting is only available on newer module versions
		owner.changeParameterI(exMap, MODULES[moduleSlot] + "dDolbyDEncEncoderLatency_INFO", 
				(extModuleVersionNumber > 1018), null);		
	}

	public boolean processMessage(int type, byte[] m, Map exMap) {
		// Type 1 is status, 2 output metadata, 3 configuration and 4 Dolby Digital output
		// metadata; other types are ignored but still return true.
		if (type == 1) {
			processMessage_CAT559D_STATUS(m, exMap);
		} else if (type == 2) {
			processMessage_OUT_MD(m, exMap);
		} else if (type == 3) {
			processMessage_CAT559D_CONFIG(m, exMap);
		} else if (type == 4) {
			processMessage_DD_OUT_METADATA(m, exMap);
		}
		return true;
	}

	protected void processMessage_DD_OUT_METADATA(byte[] m, Map exMap) {
		final int ofs = 2;
		// The payload starts two bytes into the message, and messages shorter than 42 bytes are
		// dropped.
		if (m.length < 42)
			return;
		
		int codingMode = checkRange(m[1 + ofs], 0, 7);
		int isLFE = m[5 + ofs] & 0x01;
		
		// The raw mode is inverted, then mapped to a row. Inverted modes 0 to 4 give a pair split
		// by the LFE bit, and 5 to 7 give rows 10 to 12. For example, raw 5 becomes 2, giving row
		// 5 without LFE and 4 with it, while raw 1 becomes 6 and gives row 11.
		codingMode = 7 - codingMode;
		final int tmp;
		if (codingMode <= 4) {
			tmp = codingMode * 2 + (isLFE == 0 ? 1 : 0);
		} else {
			tmp = 10 + (codingMode - 5);
		}
		// Only a change republishes the program and refreshes the shuffler inputs.
		if (progCodingMode[8] != tmp) {
			progCodingMode[8] = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncInProgram", ServiceConstants.IntegerParams[tmp]);
			updateAC3EncShufflerInputs(exMap);
		}
	}

	protected void processMessage_OUT_MD(byte[] m, Map exMap) {
		deOutProBytes = m;
		checkAC3EncoderInConfig(exMap);
	}

	protected void checkAC3EncoderInConfig(Map exMap) {
		// Only byte 1 of the output metadata matters, and only a change triggers a shuffler
		// refresh.
		final int tmp = checkRange(deOutProBytes[1], 0, 23);
		if (ac3EncProgInStatus != tmp) {
			ac3EncProgInStatus = tmp;
			updateAC3EncShufflerInputs(exMap);
		}
	}

	protected void updateAC3EncShufflerInputs(Map exMap) {
		// Nothing is published until all three values have arrived at least once, although only
		// the coding mode row affects the labels.
		if (ac3EncProgInStatus != -1 && cat559D_metaSource != -1 && progCodingMode[8] != -1) {
			final String[] labels = new String[6];
			// Stays 1, so each enabled label gets the prefix 1.
			int usedProg = 1;
			for (int i = 0; i < 6; i++) {
				final String txt = LEX.DOLBY_AC3_ASSIGNMENTS[progCodingMode[8]][i];
				// A slot whose assignment reads None in any case is disabled and keeps the plain
				// text. Other slots are enabled and prefixed, so "L" becomes "1L". Only the first
				// six of the eight inputs are touched.
				final boolean enable = !txt.equalsIgnoreCase("None");
				labels[i] = enable ? usedProg + txt : txt;

				owner.changeParameterI(exMap, MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
			}
			exMap.put(MODULES[moduleSlot] + "dDolbyEncInSelLabels", new MTParameter(labels, 1, true, 1));
		}
	}

	protected boolean processMessage_CAT559D_STATUS(byte m[], Map exMap) {
		// Encoder status comes from byte 1 and bitstream status from byte 4, each published only
		// on change.
		int tmp = checkRange(m[1], 0, 2);
		if (cat559D_encoderStatus != tmp) {
			cat559D_encoderStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncEncoderStatus", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = checkRange(m[4], 0, 4);
		if (cat559D_bitstreamStatus != tmp) {
			cat559D_bitstreamStatus = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncBitstreamStatus", ServiceConstants.IntegerParams[tmp]);
		}

		return true;
	}

	public void setCAT559_D_InSel_1(String action, Object value) {
		setCAT559_D_InSel(0, action, value);
	}

	public void setCAT559_D_InSel_2(String action, Object value) {
		setCAT559_D_InSel(1, action, value);
	}

	public void setCAT559_D_InSel_3(String action, Object value) {
		setCAT559_D_InSel(2, action, value);
	}

	public void setCAT559_D_InSel_4(String action, Object value) {
		setCAT559_D_InSel(3, action, value);
	}

	public void setCAT559_D_InSel_5(String action, Object value) {
		setCAT559_D_InSel(4, action, value);
	}

	public void setCAT559_D_InSel_6(String action, Object value) {
		setCAT559_D_InSel(5, action, value);
	}

	public void setCAT559_D_InSel_7(String action, Object value) {
		setCAT559_D_InSel(6, action, value);
	}

	public void setCAT559_D_InSel_8(String action, Object value) {
		setCAT559_D_InSel(7, action, value);
	}

	protected void setCAT559_D_InSel(int ch, String action, Object value) {
		// The action, requested value and cached value give the new value within 0 to 31;
		// Integer.MAX_VALUE means nothing is sent.
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_inSel[ch], 0, 31);
		if (v == Integer.MAX_VALUE)
			return;

		// Works on a copy, so the cached message still matches the last one received.
		byte[] msg = new byte[cat559DConfig.length];
		System.arraycopy(cat559DConfig, 0, msg, 0, cat559DConfig.length);
		// Input selections sit in bytes 1 to 8, so channel 0 is byte 1.
		msg[1 + ch] = (byte) v;

		((DolbyD_EncoderClassOwner) owner).setDolbyD_EncoderConfigCommand(this, msg, MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC[ch]);
	}

	protected boolean processMessage_CAT559D_CONFIG(byte[] m, Map exMap) {
		cat559DConfig = m;

		// inSel
		for (int idxIn = 0, idxByte = 1; idxIn < 8; idxIn++, idxByte++) {
			// Masking with 0xff reads the byte as unsigned before the range check.
			int tmp = checkRange(m[idxByte] & 0xff, 0, 31);
			if (cat559D_inSel[idxIn] != tmp) {
				cat559D_inSel[idxIn] = tmp;
				exMap.put(MODULES[moduleSlot] + DOLBYD_ENC_IN_SEL_SRC[idxIn], ServiceConstants.IntegerParams[tmp]);
			}
		}

		int tmp = checkRange(m[9], 0, 7);
		if (cat559D_encoderMode != tmp) {
			cat559D_encoderMode = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncEncoderMode", ServiceConstants.IntegerParams[tmp]);
		}
		// Byte 10 packs the stream number in bits 1 to 3 and the bitstream format in bits 4 and 5.
		tmp = checkRange((m[10] >> 1) & 0x07, 0, 6);
		if (cat559D_streamNumber != tmp) {
			cat559D_streamNumber = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncStreamNumber", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = checkRange((m[10] >> 4) & 0x03, 0, 2);
		if (cat559D_bitstreamFormat != tmp) {
			cat559D_bitstreamFormat = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncBitstreamFormat", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = checkRange(m[11], 0, 17);
		if (cat559D_dataRate != tmp) {
			cat559D_dataRate = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncDataRate", ServiceConstants.IntegerParams[tmp]);
		}
		// Byte 12 packs the metadata source in the low nibble and the reversion flag in bit 4.
		tmp = checkRange(m[12] & 0x0f, 0, 7);
		if (cat559D_metaSource != tmp) {
			cat559D_metaSource = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncMetaSource", ServiceConstants.IntegerParams[tmp]);
			// The metadata source is one of the gates in updateAC3EncShufflerInputs, so a change
			// re-runs it.
			updateAC3EncShufflerInputs(exMap);
		}
		tmp = (m[12] >> 4) & 0x01;
		if (cat559D_reversionMode != tmp) {
			cat559D_reversionMode = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncMetaReversionMode", ServiceConstants.IntegerParams[tmp]);
		}
		// Latency is big-endian in bytes 13 and 14, and is published minus 150: bytes 0x00 and
		// 0xBB give 187 and publish 37.
		tmp = ((0xff & m[13]) << 8) | (0xff & m[14]);
		if (cat559D_encoderLatency != tmp) {
			cat559D_encoderLatency = tmp;
			exMap.put(MODULES[moduleSlot] + "dDolbyDEncEncoderLatency", new MTParameter(new Integer(tmp - 150), 1, true, 2));
		}
		return true;
	}

	/**
	 * Bytes 9 to 14 are rebuilt from the cached fields, then the target is overwritten at offset
	 * idx+7. So idx 2 writes byte 9, 3 writes byte 10, 4 writes byte 11 and 5 writes byte 12,
	 * while 6 writes the two-byte latency to bytes 13 and 14.
	 */
	protected void setCAT559_D_CONFIG(int idx, int val, String info) {
		byte[] msg = new byte[cat559DConfig.length];
		System.arraycopy(cat559DConfig, 0, msg, 0, cat559DConfig.length);
		msg[9] = (byte) cat559D_encoderMode;
		msg[10] = (byte) ((cat559D_streamNumber << 1) | (cat559D_bitstreamFormat << 4));
		msg[11] = (byte) cat559D_dataRate;
		msg[12] = (byte) (cat559D_metaSource | (cat559D_reversionMode << 4));
		msg[13] = (byte) (cat559D_encoderLatency >> 8);
		msg[14] = (byte) (cat559D_encoderLatency & 0xff);
		
		if (idx == 6) {
			// Big-endian split, so 200 gives 0x00 then 0xC8.
			msg[idx + 7] = (byte)((val >> 8) & 0xff);
			msg[idx + 1 + 7] = (byte)(val & 0xff);
		} else {
			msg[idx + 7] = (byte) val;
		}
		
		
		((DolbyD_EncoderClassOwner) owner).setDolbyD_EncoderConfigCommand(this, msg, info);
	}

	public void setCAT559_D_EncoderMode(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_encoderMode, 0, 7);
		if (v == Integer.MAX_VALUE)
			return;

		setCAT559_D_CONFIG(2, v, MODULES[moduleSlot] + "dDolbyDEncEncoderMode");
	}

	public void setCAT559_D_StreamNumber(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_streamNumber, 0, 6);
		if (v == Integer.MAX_VALUE)
			return;

		// Byte 10 is shared, so the new stream number is packed with the cached bitstream format
		// and the whole byte is written.
		v = (v << 1) | (cat559D_bitstreamFormat << 4);
		setCAT559_D_CONFIG(3, v, MODULES[moduleSlot] + "dDolbyDEncStreamNumber");
	}

	public void setCAT559_D_BitstreamFormat(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_bitstreamFormat, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		// Same packing of byte 10, this time with the cached stream number.
		v = (cat559D_streamNumber << 1) | (v << 4);
		setCAT559_D_CONFIG(3, v, MODULES[moduleSlot] + "dDolbyDEncBitstreamFormat");
	}

	public void setCAT559_D_DataRate(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_dataRate, 0, 17);
		if (v == Integer.MAX_VALUE)
			return;

		setCAT559_D_CONFIG(4, v, MODULES[moduleSlot] + "dDolbyDEncDataRate");
	}

	public void setCAT559_D_MetaSource(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_metaSource, 0, 7);
		if (v == Integer.MAX_VALUE)
			return;

		// Byte 12 is shared with the reversion flag, so the cached flag is kept in bit 4.
		v = v | (cat559D_reversionMode << 4);
		setCAT559_D_CONFIG(5, v, MODULES[moduleSlot] + "dDolbyDEncMetaSource");
	}

	public void setCAT559_D_ReversionMode(String action, Object value) {
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue(), cat559D_reversionMode, 0, 7);
		if (v == Integer.MAX_VALUE)
			return;

		// Combines with the cached metadata source in the low nibble.
		v = cat559D_metaSource | (v << 4);
		setCAT559_D_CONFIG(5, v, MODULES[moduleSlot] + "dDolbyDEncMetaReversionMode");
	}

	public void setCAT559_D_EncoderLatency(String action, Object value) {
		// Ignored unless the module version is above 1018, matching the enablement set in
		// setExtModuleVersionNumber.
		if (extModuleVersionNumber <= 1018)
			return;
		
		// The UI value counts from 150, so 37 becomes 187 before the check against 150 to 300.
		int v = DensiteByteParser.getNewIntVal(action, ((Integer) value).intValue() + 150, cat559D_encoderLatency, 150, 300);
		if (v == Integer.MAX_VALUE)
			return;

		setCAT559_D_CONFIG(6, v, MODULES[moduleSlot] + "dDolbyDEncEncoderLatency");
	}
	
	public void cleanUp() {
		// Owner calls are made after this point by the setters, the shuffler refresh and
		// setExtModuleVersionNumber, so none of them can run safely once it is cleared.
		this.owner = null;
	}
}
