package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Audio downmix of the encoder cards: the downmix configuration (message 0x1091, set with 0x1092)
 * and the downmix metadata status (0x12FC). The owner tells it the metadata path the generator
 * follows and whether downmix metadata is present.
 * <p>
 * With operMode set, the configuration byte 0 holds the mode + 1 in bits 0..1, the output
 * channels in bits 2 and 5, the level in bit 3 and the enable in bit 7, and byte 11 the dialnorm;
 * the level control then offers Off, Manual and Follow Metadata Path 1 or 2. Without it, byte 0
 * holds the mode in bits 0..1, the output channel in bit 2 and the level in bit 3.
 */
public class AudioDownmixClass extends GenericParamClass implements XVP1801_0073Interface {
	final private static Logger log = Logger.getLogger(AudioDownmixClass.class);

	protected int numberOfChannels;
	protected boolean operMode;

	/** Last configuration received; the setters resend it with one byte changed. */
	protected byte dnMixBytes[];
	protected byte downmixStatusBytes[];

	protected int dnmix_Mode = -1, dnmix_OutCh = -1, dnmix_LvlMode = -1;
	protected int dnmix_CenterLevel = -1, dnmix_SurrLevel = -1, dnmix_LFELevel = -1;
	protected int dnmix_InLeft = -1, dnmix_InRight = -1, dnmix_InCenter = -1;
	protected int dnmix_InLFE = -1, dnmix_InLs = -1, dnmix_InRs = -1;
	protected int dnmix_NormLevel = -1, dialnormLevel = -1;

	protected int meta_dnmixMode = -1, meta_dnmixCenter = -1, meta_dnmixSurr = -1, meta_dnmixDialnorm = -1;

	/** Metadata path of the generator (0 or 1) and presence of the downmix metadata. */
	protected int metadataPath = -1;
	protected int metadataPresence = -1;

	public AudioDownmixClass(AudioDownmixClassOwner owner, int numberOfChannels, boolean operMode) {
		super(owner);
		this.numberOfChannels = numberOfChannels;
		this.operMode = operMode;

		try {
			Class params[] = { String.class, Object.class };
			registerHandler2(serviceCommands, DMIX_MODE, "setDnMix_MODE", params);
			registerHandler2(serviceCommands, DMIX_OU_CH, "setDnMix_OU_CH", params);
			registerHandler2(serviceCommands, DMIX_LEVEL, "setDnMix_LEVEL", params);
			registerHandler2(serviceCommands, DMIX_CENTER, "setDnMix_CENTER", params);
			registerHandler2(serviceCommands, DMIX_SURROUND, "setDnMix_SURROUND", params);
			registerHandler2(serviceCommands, DMIX_LFE, "setDnMix_LFE", params);
			registerHandler2(serviceCommands, DMIX_IN_LEFT, "setDnMix_IN_LEFT", params);
			registerHandler2(serviceCommands, DMIX_IN_RIGHT, "setDnMix_IN_RIGHT", params);
			registerHandler2(serviceCommands, DMIX_IN_CENTER, "setDnMix_IN_CENTER", params);
			registerHandler2(serviceCommands, DMIX_IN_LFE, "setDnMix_IN_LFE", params);
			registerHandler2(serviceCommands, DMIX_IN_Ls, "setDnMix_IN_Ls", params);
			registerHandler2(serviceCommands, DMIX_IN_Rs, "setDnMix_IN_Rs", params);
			registerHandler2(serviceCommands, DMIX_NORM_LEVEL, "setDnMix_NORM_LEVEL", params);
			registerHandler2(serviceCommands, DMIX_DIALNORM_MODE, "setDnMix_DIALNORM_MODE", params);
		} catch (Exception ex) {
			log.error("cinit", ex);
		}
	}

	/** Adds the input channel choices, one per channel of the card. */
	public void initInfo(Map parameters) {
		MTChoice choices[] = new MTChoice[numberOfChannels];
		for (int i = 0; i < numberOfChannels; i++)
			choices[i] = new MTChoice(CHANNEL_NAMES[i], null, true);

		String keys[] = { DMIX_IN_LEFT_INFO, DMIX_IN_RIGHT_INFO, DMIX_IN_CENTER_INFO, DMIX_IN_LFE_INFO,
				DMIX_IN_Ls_INFO, DMIX_IN_Rs_INFO };
		String names[] = { "Left", "Right", "Center", "LFE", "Left Surround", "Right Surround" };
		for (int i = 0; i < keys.length; i++) {
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = names[i];
			chInfo.choices = choices;
			parameters.put(keys[i], new MTParameter(chInfo, 22, true, 2));
		}
	}

	/** Type 0 is the downmix configuration, 1 the downmix metadata status. */
	public boolean processMessage(int msgType, byte m[], Map exMap) {
		if (msgType == 0)
			return processMessage_Config(m, exMap);
		if (msgType == 1) {
			downmixStatusBytes = m;
			refreshDownMixStatus(exMap);
		}
		return true;
	}

	public void setMetadataPath(int path, Map exMap) {
		metadataPath = path;
		processDownMixOperMode(exMap);
	}

	public void setMetadataPresence(int presence, Map exMap) {
		metadataPresence = presence;
		refreshDownMixStatus(exMap);
	}

	protected boolean processMessage_Config(byte bytes[], Map exMap) {
		dnMixBytes = bytes;

		int val = checkRange(bytes[0] & 3, 0, 2);
		if (operMode) {
			val = (val > 0) ? val - 1 : 0;
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put(DMIX_MODE, ServiceConstants.IntegerParams[val]);
			}
			// bit 5 is the high bit and bit 2 the low bit of the output channels
			val = ((bytes[0] >> 5) & 1) << 1 | ((bytes[0] >> 2) & 1);
		} else {
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put(DMIX_MODE, ServiceConstants.IntegerParams[val]);
				changeParameterInfo(exMap, DMIX_OU_CH_INFO, dnmix_Mode != 0, (dnmix_Mode == 2) ? "LoRo" : "LtRt");
			}
			val = (bytes[0] >> 2) & 1;
		}
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put(DMIX_OU_CH, ServiceConstants.IntegerParams[val]);
		}

		if (operMode)
			processDownMixOperMode(exMap);
		else {
			val = (bytes[0] >> 3) & 1;
			if (dnmix_LvlMode != val) {
				dnmix_LvlMode = val;
				exMap.put(DMIX_LEVEL, ServiceConstants.IntegerParams[val]);
			}
		}

		val = checkRange(bytes[1], 0, 7);
		if (dnmix_CenterLevel != val) {
			dnmix_CenterLevel = val;
			exMap.put(DMIX_CENTER, ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(bytes[2], 0, 7);
		if (dnmix_SurrLevel != val) {
			dnmix_SurrLevel = val;
			exMap.put(DMIX_SURROUND, ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(bytes[3], 0, 12);
		if (dnmix_LFELevel != val) {
			dnmix_LFELevel = val;
			exMap.put(DMIX_LFE, ServiceConstants.IntegerParams[val]);
		}

		int in[] = new int[6];
		for (int i = 0; i < 6; i++)
			in[i] = checkRange(bytes[4 + i], 0, numberOfChannels - 1);
		if (dnmix_InLeft != in[0]) {
			dnmix_InLeft = in[0];
			exMap.put(DMIX_IN_LEFT, ServiceConstants.IntegerParams[in[0]]);
		}
		if (dnmix_InRight != in[1]) {
			dnmix_InRight = in[1];
			exMap.put(DMIX_IN_RIGHT, ServiceConstants.IntegerParams[in[1]]);
		}
		if (dnmix_InCenter != in[2]) {
			dnmix_InCenter = in[2];
			exMap.put(DMIX_IN_CENTER, ServiceConstants.IntegerParams[in[2]]);
		}
		if (dnmix_InLFE != in[3]) {
			dnmix_InLFE = in[3];
			exMap.put(DMIX_IN_LFE, ServiceConstants.IntegerParams[in[3]]);
		}
		if (dnmix_InLs != in[4]) {
			dnmix_InLs = in[4];
			exMap.put(DMIX_IN_Ls, ServiceConstants.IntegerParams[in[4]]);
		}
		if (dnmix_InRs != in[5]) {
			dnmix_InRs = in[5];
			exMap.put(DMIX_IN_Rs, ServiceConstants.IntegerParams[in[5]]);
		}

		val = bytes[10] & 1;
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put(DMIX_NORM_LEVEL, ServiceConstants.IntegerParams[val]);
		}

		if (operMode) {
			val = checkRange(bytes[11], 0, 31);
			if (dialnormLevel != val) {
				dialnormLevel = val;
				exMap.put(DMIX_DIALNORM_MODE, ServiceConstants.IntegerParams[val]);
			}
		}
		return true;
	}

	/**
	 * Level control: 0 when the downmix is off, 1 for the manual levels, otherwise 2 + the
	 * metadata path the generator follows. Needs the configuration and the path.
	 */
	protected void processDownMixOperMode(Map exMap) {
		if (dnMixBytes == null || metadataPath == -1)
			return;

		int level = (dnMixBytes[0] >> 3) & 1;
		int en = (dnMixBytes[0] >> 7) & 1;
		int val = (en == 0) ? 0 : (level == 1) ? 1 : 2 + metadataPath;

		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put(DMIX_LEVEL, ServiceConstants.IntegerParams[val]);
			checkParameterInfo(exMap);
			refreshDownMixStatus(exMap);
		}
	}

	/** The downmix controls are enabled while the downmix is on. */
	protected void checkParameterInfo(Map exMap) {
		boolean on = dnmix_LvlMode != 0;
		String keys[] = { DMIX_MODE_INFO, DMIX_CENTER_INFO, DMIX_SURROUND_INFO, DMIX_LFE_INFO, DMIX_NORM_LEVEL_INFO,
				DMIX_DIALNORM_MODE_INFO, DMIX_IN_LEFT_INFO, DMIX_IN_RIGHT_INFO, DMIX_IN_CENTER_INFO, DMIX_IN_LFE_INFO,
				DMIX_IN_Ls_INFO, DMIX_IN_Rs_INFO, DMIX_OU_CH_INFO };
		for (int i = 0; i < keys.length; i++)
			changeParameterInfo(exMap, keys[i], on, null);
	}

	/**
	 * Metadata mode, levels and dialnorm the downmix follows. While the downmix is off each status
	 * shows the last entry of its table; without metadata the mode and dialnorm show 0 and the
	 * levels 8.
	 */
	protected void refreshDownMixStatus(Map exMap) {
		if (downmixStatusBytes == null || metadataPresence == -1 || dnmix_LvlMode == -1)
			return;

		int mode, center, surr, dialnorm;
		if (dnmix_LvlMode != 0) {
			int pres = ((downmixStatusBytes[0] & 1) == 0 || metadataPresence == 0) ? 0 : 1;
			mode = (pres == 0) ? 0 : checkRange(downmixStatusBytes[1], 0, 2);
			// mode 2 (LoRo) takes its levels from byte 3, the others from byte 2
			int lv = (mode == 2) ? downmixStatusBytes[3] : downmixStatusBytes[2];
			center = (pres == 0) ? 8 : lv & 0x07;
			surr = (pres == 0) ? 8 : (lv >> 4) & 0x07;
			dialnorm = (pres == 0) ? 0 : checkRange(downmixStatusBytes[4], 1, 31);
		} else {
			mode = lastStatus(AUX_CH_MODE_STATUS_INFO);
			center = lastStatus("aDnMixCenterLevelStatus_INFO");
			surr = lastStatus("aDnMixSurrLevelStatus_INFO");
			dialnorm = lastStatus("aDnMixDialnorm_INFO");
		}

		if (meta_dnmixMode != mode) {
			meta_dnmixMode = mode;
			exMap.put(AUX_CH_MODE_STATUS, ServiceConstants.IntegerParams[mode]);
		}
		if (meta_dnmixCenter != center) {
			meta_dnmixCenter = center;
			exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[center]);
		}
		if (meta_dnmixSurr != surr) {
			meta_dnmixSurr = surr;
			exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[surr]);
		}
		if (meta_dnmixDialnorm != dialnorm) {
			meta_dnmixDialnorm = dialnorm;
			exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[dialnorm]);
		}
	}

	private int lastStatus(String infoKey) {
		MTParameter p = (MTParameter) owner.getParameters().get(infoKey);
		return ((MTStatusInfo) p.getValue()).status.length - 1;
	}

	// ------------------------------------------------------------------ setters

	public void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_Mode, 0, operMode ? 1 : 2);
		if (v == Integer.MAX_VALUE)
			return;
		if (operMode)
			setDnMixB2(v, dnmix_OutCh, dnmix_LvlMode, DMIX_MODE);
		else
			setDnMix(2, v | dnmix_OutCh << 2 | dnmix_LvlMode << 3, DMIX_MODE);
	}

	public void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_OutCh, 0, operMode ? 3 : 1);
		if (v == Integer.MAX_VALUE)
			return;
		if (operMode)
			setDnMixB2(dnmix_Mode, v, dnmix_LvlMode, DMIX_OU_CH);
		else
			setDnMix(2, dnmix_Mode | v << 2 | dnmix_LvlMode << 3, DMIX_OU_CH);
	}

	/**
	 * Off and Manual go to the card as they are; Follow Metadata Path 1 or 2 turns the downmix on
	 * without manual levels and has the generator follow that path.
	 */
	public void setDnMix_LEVEL(String type, Object val) {
		if (!operMode) {
			int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 1);
			if (v == Integer.MAX_VALUE)
				return;
			setDnMix(2, dnmix_Mode | dnmix_OutCh << 2 | v << 3, DMIX_LEVEL);
			return;
		}

		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 3);
		if (v == Integer.MAX_VALUE)
			return;
		if (v < 2 || dnmix_LvlMode < 2)
			setDnMixB2(dnmix_Mode, dnmix_OutCh, v, DMIX_LEVEL);
		if (v >= 2 && metadataPath != v - 2)
			((AudioDownmixClassOwner) owner).setMetadataPath(this, v - 2, "dMDCfgDnMix");
	}

	public void setDnMix_CENTER(String type, Object val) {
		setDnMixByte(3, type, val, dnmix_CenterLevel, 7, DMIX_CENTER);
	}

	public void setDnMix_SURROUND(String type, Object val) {
		setDnMixByte(4, type, val, dnmix_SurrLevel, 7, DMIX_SURROUND);
	}

	public void setDnMix_LFE(String type, Object val) {
		setDnMixByte(5, type, val, dnmix_LFELevel, 12, DMIX_LFE);
	}

	public void setDnMix_IN_LEFT(String type, Object val) {
		setDnMixByte(6, type, val, dnmix_InLeft, numberOfChannels - 1, DMIX_IN_LEFT);
	}

	public void setDnMix_IN_RIGHT(String type, Object val) {
		setDnMixByte(7, type, val, dnmix_InRight, numberOfChannels - 1, DMIX_IN_RIGHT);
	}

	public void setDnMix_IN_CENTER(String type, Object val) {
		setDnMixByte(8, type, val, dnmix_InCenter, numberOfChannels - 1, DMIX_IN_CENTER);
	}

	public void setDnMix_IN_LFE(String type, Object val) {
		setDnMixByte(9, type, val, dnmix_InLFE, numberOfChannels - 1, DMIX_IN_LFE);
	}

	public void setDnMix_IN_Ls(String type, Object val) {
		setDnMixByte(10, type, val, dnmix_InLs, numberOfChannels - 1, DMIX_IN_Ls);
	}

	public void setDnMix_IN_Rs(String type, Object val) {
		setDnMixByte(11, type, val, dnmix_InRs, numberOfChannels - 1, DMIX_IN_Rs);
	}

	public void setDnMix_NORM_LEVEL(String type, Object val) {
		setDnMixByte(12, type, val, dnmix_NormLevel, 1, DMIX_NORM_LEVEL);
	}

	public void setDnMix_DIALNORM_MODE(String type, Object val) {
		setDnMixByte(13, type, val, dialnormLevel, 31, DMIX_DIALNORM_MODE);
	}

	private void setDnMixByte(int idx, String type, Object val, int current, int max, String key) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), current, 0, max);
		// Integer.MAX_VALUE means no new value: nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;
		setDnMix(idx, v, key);
	}

	/**
	 * Byte 0: mode + 1 in bits 0..1, channel low bit 2, level bit 3, channel high bit 5, enable
	 * bit 7. Levels 2 and 3 send level 0: the path comes from the metadata generator.
	 */
	private void setDnMixB2(int mode, int ch, int lvl, String key) {
		int enableBit = 0;
		if (lvl != 0) {
			enableBit = 1;
			lvl = (lvl == 1) ? 1 : 0;
		}
		int bit0 = ((ch == 1) || (ch == 3)) ? 1 : 0;
		int bit1 = ((ch == 2) || (ch == 3)) ? 1 : 0;
		setDnMix(2, (mode + 1) | bit0 << 2 | bit1 << 5 | lvl << 3 | enableBit << 7, key);
	}

	/**
	 * The command is the last configuration received with one byte changed; idx counts from the
	 * command start, after its two header bytes. A configuration must have arrived first.
	 */
	private void setDnMix(int idx, int val, String key) {
		byte msg[] = new byte[dnMixBytes.length];
		System.arraycopy(dnMixBytes, 0, msg, 0, dnMixBytes.length);
		msg[idx - 2] = (byte) val;
		((AudioDownmixClassOwner) owner).setDownmixCommand(this, msg, key);
	}

	public interface AudioDownmixClassOwner extends GenericParamClassOwner {
		public void setDownmixCommand(GenericParamClass source, byte msg[], String key);

		public void setMetadataPath(GenericParamClass source, int path, String key);
	}
}
