/*
 * Exposes an HDC-1861 card as a networked service by translating between named UI parameters and
 * two-byte device opcodes. At startup it registers the lookup entries, choice descriptions and
 * read commands. Each device reply comes back through messageReceived, which decodes the bits into
 * cached fields and publishes only the values that changed into the outgoing map. User edits enter
 * through setParam, which works out a new value from SET, inc or dec against those cached fields.
 * It then packs that value, sometimes with other cached fields of the same register, into a write
 * command. The analog output list and its index mapping depend on whether getVideoOutputFormat
 * reports the 525 branch.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HDC1861_0045Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_45 extends MTDensiteService_HDC implements HDC1861_0045Interface {

	static Logger log = Logger.getLogger(MTDensiteService_HDC.class);
	/**
	 * Every cache starts at -1, a value no decoded reply produces, so the first reply for each
	 * parameter always counts as a change and gets published.
	 */
	private int muteVal = -1;
	private int swapVal = -1;
	private int _0dbfsVal = -1;
	private int audioChannelGroupPair = -1;
	private int audioChannelAES = -1;
	protected int analogVideoSetupVal = -1;
	/**
	 * Bit 2 of the analog register is read as NTSC/PAL-M for composite and as SMPTE/Betacam for
	 * YUV, which is why the FORMAT constants below share the values 0 and 1.
	 */
	protected int analogVideoFormatVal = -1; // SMPTE (0), BETACAM (1)
	protected int analogVideoTypeVal = -1; // COMPOSITE (0), YUV (1), GBR (2)
	/**
	 * Position of the current selection in the Output Format choice list; the list and the meaning
	 * of each position differ between the 525 and 625 branches.
	 */
	protected int analogVideoIndex = -1;
	/**
	 * Kept as a field so handleAnalogVideo can flip the enabled state of this same registered
	 * parameter and publish it again.
	 */
	private MTParameter MTParameterAnalogVideoSetup;

	public static final int ANALOG_VIDEO_TYPE_COMPOSITE = 0;
	public static final int ANALOG_VIDEO_TYPE_YUV = 1;
	public static final int ANALOG_VIDEO_TYPE_GBR = 2;

	public static final int ANALOG_VIDEO_FORMAT_NTSC = 0;
	public static final int ANALOG_VIDEO_FORMAT_PALM = 1;
	public static final int ANALOG_VIDEO_FORMAT_SMPTE = 0;
	public static final int ANALOG_VIDEO_FORMAT_BETACAM = 1;

	/**
	 * Positions in the five-entry 525 Output Format list: NTSC, PAL-M, GBR, YUV (SMPTE) and
	 * BETACAM.
	 */
	public static final int INDEX_525_NTSC = 0;
	public static final int INDEX_525_PALM = 1;
	public static final int INDEX_525_GBR = 2;
	public static final int INDEX_525_SMPTE = 3;
	public static final int INDEX_525_BETACAM = 4;

	/**
	 * Positions in the four-entry 625 list built in updateVideoOutputFormat: PAL, GBR, YUV (SMPTE)
	 * and BETACAM.
	 */
	public static final int INDEX_625_PAL = 0;
	public static final int INDEX_625_GBR = 1;
	public static final int INDEX_625_SMPTE = 2;
	public static final int INDEX_625_BETACAM = 3;

	public MTDensiteService_45() throws RemoteException {
		super();
		log.info("Service HDC-1861 Started");
	}

	protected void doExtraInit() {
		// The firmware_version field is copied into the last ServiceInfo field when the entries
		// are built, so the value it holds at this call is the one advertised.
		Entry[] tmp = { new Name("HDC-1861"), new Comment("HD Down-converter"),
				new BasicServiceType("densite.HDC1861_45"), new MirandaServiceStatus("OK"), new ServiceInfo("HDC-1861", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00",
						"HDC-1861", "(fw: " + firmware_version + ")") };
		entrys = tmp;
		this.initAlarms("HDC-1861");
		super.doExtraInit();
		msbAdapter.initializeParameters("HDC-1861", "HDC-1861", "HDC-1861");

	}

	/**
	 * Each choice index here is the integer that the receive handlers publish and the set methods
	 * accept for the matching key without "_INFO".
	 */
	protected void getExtraParamInfos(final HashMap infos) {

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Mute";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		infos.put("aMute_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Swap";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		infos.put("aSwapAES_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "0 dBFS";
		chInf.choices = new MTChoice[13];
		for (int i = 0; i < chInf.choices.length; i++) {
			// Index i is labelled (i + 12) dBu, so the 13 choices run from 12 dBu at index 0 to 24
			// dBu at index 12; handleDbfs and setDBFS apply the same offset of 12.
			chInf.choices[i] = new MTChoice((i + 12) + " dBu", "", true);
		}
		infos.put("a0dBFSScaling_INFO", new MTParameter(chInf, 22, true, 2));

		// Audio Channels De-embeding
		chInf = new MTChoiceInfo();
		chInf.name = "Audio De-Embed";

		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Group 1 & 2", "1&2", true);
		chInf.choices[1] = new MTChoice("Group 3 & 4", "3&4", true);

		infos.put("aGrpPair_INFO", new MTParameter(chInf, 22, true, 2));

		// AES SOURCE SELECTION
		chInf = new MTChoiceInfo();
		chInf.name = "Source Select";

		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("AES 1", "AES1", true);
		chInf.choices[1] = new MTChoice("AES 2", "AES2", true);
		chInf.choices[2] = new MTChoice("AES 3", "AES3", true);
		chInf.choices[3] = new MTChoice("AES 4", "AES4", true);

		infos.put("aAES_INFO", new MTParameter(chInf, 22, true, 2));

		// ANALOG VIDEO FORMAT

		chInf = new MTChoiceInfo();
		chInf.name = "Output Format";

		chInf.choices = new MTChoice[5];
		// This is only the initial list; updateVideoOutputFormat replaces it with a 525 or 625
		// list that matches the current video format.
		chInf.choices[0] = new MTChoice("NTSC", null, true);
		chInf.choices[1] = new MTChoice("PAL-M", "PALM", true);
		chInf.choices[2] = new MTChoice("GBR", "GBR", true);
		chInf.choices[3] = new MTChoice("YUV", "YUV", true);
		chInf.choices[4] = new MTChoice("BETACAM", "BETA", true);

		infos.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[39];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[58], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[59], null, true);

		MTParameterAnalogVideoSetup = new MTParameter(chInf, 22, true, 2);

		infos.put("vCompositeSetup_INFO", MTParameterAnalogVideoSetup);

	}

	/**
	 * Appends five reads to the general set, one for each parameter group that this card adds.
	 * Each upcode equals its two message bytes taken together, and its reply comes back under the
	 * opcode from getReceptionOpcode.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {

		Vector commands = getGeneralInitializationCommands();
		MTDensiteCommand command;

		// Specific commands

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x00, (byte) 0x70 }; // MUTE
		command.upcode = 0x70;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x00, (byte) 0x76 }; // SWAP AES
		command.upcode = 0x76;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x00, (byte) 0xB5 }; // 0DBFS
																	// SCALING
		command.upcode = 0xB5;
		command.commandType = 10;
		commands.add(command);
		
		command = new MTDensiteCommand();
		// One register carries both the group pair and the AES source, so a single read refreshes
		// both.
		command.message = new byte[] { (byte) 0x1A, (byte) 0xF6 }; // AUDIO CHANNEL GROUP PAIR AND AES SOURCE
		command.upcode = 0x1AF6;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x1A, (byte) 0xF3 }; // ANALOG VIDEO OUTPUT FORMAT
		command.upcode = 0x1AF3;
		command.commandType = 10;
		commands.add(command);

		MTDensiteCommand[] initialGetCommands = new MTDensiteCommand[commands.size()];
		commands.toArray(initialGetCommands);
		return initialGetCommands;
	}

	protected boolean messageReceived(final MTDensiteCommand message, final HashMap exMap) {
		// Handlers read and write the cached fields, so they run one at a time under the service
		// monitor.
		synchronized (this) {
			switch (message.upcode) {
			case 0x71: return handleMute(message, exMap);
			case 0x77: return handleSwap(message, exMap);
			case 0xB6: return handleDbfs(message, exMap);
			case 0x1AF4: return handleAnalogVideo(message, exMap);
			case 0x1AF7: return handleAudioChannel(message, exMap);
			default:
				return super.messageReceived(message, exMap);
			}
		}
	}

	/**
	 * Each read opcode is answered under the next opcode, e.g. 0x1AF3 becomes 0x1AF4;
	 * messageReceived switches on these reply values.
	 */
	protected int getReceptionOpcode(int opc) {

		switch (opc) {

		case 0x70: return 0x71;
		case 0x76: return 0x77;
		case 0xB5: return 0xB6;
		case 0x1AF3: return 0x1AF4;
		case 0x1AF6: return 0x1AF7;
		default:
			return super.getReceptionOpcode(opc);
		}
	}

	private boolean handleMute(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The first reply byte is cached as is; the method returns true only when it differs from
		// the cached value.
		int v = (int) m[0];
		if (muteVal != v) {
			muteVal = v;
			exMap.put("aMute", new MTParameter(new Integer(muteVal), 1, true, 1));
			return true;
		}
		return false;
	}

	private boolean handleSwap(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		int v = (int) m[0];
		if (swapVal != v) {
			swapVal = v;
			exMap.put("aSwapAES", new MTParameter(new Integer(swapVal), 1, true, 1));
			return true;
		}
		return false;
	}

	private boolean handleDbfs(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// The device reports the level in dBu, so subtracting 12 gives the choice index, clamped
		// to 0..12. For example, byte 20 gives index 8, labelled "20 dBu".
		int v = (int) m[0] - 12;
		if (v < 0)
			v = 0;
		else if (v > 12)
			v = 12;
		if (_0dbfsVal != v) {
			_0dbfsVal = v;
			exMap.put("a0dBFSScaling", new MTParameter(new Integer(this._0dbfsVal), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Register layout: bits 0-1 hold the type, bit 2 the format and bit 3 the setup. For example,
	 * 0x0D gives type 1 (YUV), format 1 (Betacam) and setup 1, which in the 525 branch maps to
	 * INDEX_525_BETACAM with setup enabled.
	 */
	private boolean handleAnalogVideo(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;

		// Composite (00), YUV (01), GBR (10)
		this.analogVideoTypeVal = m[0] & 0x03;

		// NTSC/PAL (0), PAL-M/BETACAM (1)
		this.analogVideoFormatVal = ((m[0] & 0x04) == 0 ? 0 : 1);

		// Index stays -1 when the bits match no entry of the current list, for example type 3.
		int index = -1;
		// Setup can be edited only for 525 NTSC, 525 GBR and 525 Betacam; every other combination
		// leaves it disabled.
		boolean setupEnable = false;
		// 525 ?
		if (getVideoOutputFormat(videoInputformat) == 1) {
			switch (this.analogVideoTypeVal) {
			case ANALOG_VIDEO_TYPE_COMPOSITE:
				if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_NTSC) {
					index = INDEX_525_NTSC;
					setupEnable = true;
				}	 else if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_PALM) {
					index = INDEX_525_PALM;
				}
				break;
			case ANALOG_VIDEO_TYPE_GBR:
				index = INDEX_525_GBR;
				setupEnable = true;
				break;
			case ANALOG_VIDEO_TYPE_YUV:
				if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_SMPTE) {
					index = INDEX_525_SMPTE;
				} else if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_BETACAM) {
					index = INDEX_525_BETACAM;
					setupEnable = true;
				}
				break;
			default:
				log.error("Unknown analog video output setting!");
				break;
			}
		}
		// 625 ?
		else {
			switch (this.analogVideoTypeVal) {
			case ANALOG_VIDEO_TYPE_COMPOSITE:
				index = INDEX_625_PAL;
				break;
			case ANALOG_VIDEO_TYPE_GBR:
				index = INDEX_625_GBR;
				break;
			case ANALOG_VIDEO_TYPE_YUV:
				if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_SMPTE) {
					index = INDEX_625_SMPTE;
				} else if (this.analogVideoFormatVal == ANALOG_VIDEO_FORMAT_BETACAM) {
					index = INDEX_625_BETACAM;
				}
				break;
			default:
				log.error("Unknown analog video output setting!");
				break;
			}
		}

		if (index != this.analogVideoIndex) {
			this.analogVideoIndex = index;
			exMap.put("vOutFormat", new MTParameter(new Integer(this.analogVideoIndex), 1, true, 1));
		}

		int v = ((m[0] & 0x08) == 0 ? 0 : 1);
		if (this.analogVideoSetupVal != v) {
			this.analogVideoSetupVal = v;
			exMap.put("vCompositeSetup", new MTParameter(new Integer(this.analogVideoSetupVal), 1, true, 1));
		}

		// Set the parameter state for the analog video setup parameter depending on index
		MTChoiceInfo chInfo = (MTChoiceInfo) MTParameterAnalogVideoSetup.getValue();
		this.MTParameterAnalogVideoSetup.setEnabled(setupEnable);
		chInfo.isActive = setupEnable;
		exMap.put("vCompositeSetup_INFO", MTParameterAnalogVideoSetup);

		// Always true, because the setup info parameter is put into exMap on every call.
		return true;
	}

	private boolean handleAudioChannel(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean changed = false;
		// Bit 2 selects the group pair and bits 0-1 select the AES source. For example, 0x06 gives
		// pair 1 ("3&4") and source 2 ("AES3").
		int v = ((m[0] & 4) == 0 ? 0 : 1);
		if (this.audioChannelGroupPair != v) {
			this.audioChannelGroupPair = v;
			exMap.put("aGrpPair", new MTParameter(new Integer(this.audioChannelGroupPair), 1, true, 1));
			changed = true;
		}

		v = (m[0] & 3);
		if (this.audioChannelAES != v) {
			this.audioChannelAES = v;
			exMap.put("aAES", new MTParameter(new Integer(this.audioChannelAES), 1, true, 1));
			changed = true;
		}

		return changed;
	}

	/**
	 * Null or non-String ids are ignored entirely; unrecognised String keys go to the superclass.
	 * The first three keys match case-sensitively and the rest ignore case.
	 */
	protected void setParam(final Object paramID, final String type, final Object val) {
		if (paramID != null && paramID instanceof String) {
			String key = (String) paramID;

			if (key.equals("aMute"))
				setMute(key, type, val);
			else if (key.equals("aSwapAES"))
				setSwap(key, type, val);
			else if (key.equals("a0dBFSScaling"))
				setDBFS(key, type, val);
			else if (key.equalsIgnoreCase("aGrpPair"))
				setAudioChannelGroupPair(val, type, key);
			else if (key.equalsIgnoreCase("aAES"))
				setAudioChannelAES(val, type, key);
			else if (key.equalsIgnoreCase("vOutFormat"))
				setAnalogVideoFormat(val, type, key);
			else if (key.equalsIgnoreCase("vCompositeSetup"))
				setAnalogVideoSetup(val, type, key);
			else
				super.setParam(paramID, type, val);

		}
	}

	/**
	 * The value must be an Integer, or the cast throws. inc and dec force ON or OFF and send
	 * nothing when the cache already holds that state. Any other type string sends the value
	 * without a range check.
	 */
	private void setMute(String key, String type, Object val) {

		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this.muteVal == 1)
				return;
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this.muteVal == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x72;
		msg[2] = (byte) tmp;
		// Only the write is sent here; the cached muteVal changes only when a later 0x71 reply
		// arrives.
		setCommand(0x72, msg, key, false);
	}

	private void setSwap(String key, String type, Object val) {
		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this.swapVal == 1)
				return;
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this.swapVal == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x78; // WRITE SWAP
		msg[2] = (byte) tmp;
		setCommand(0x78, msg, key, false);
	}

	private void setDBFS(String key, String type, Object val) {

		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 12)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this._0dbfsVal == 12)
				return;
			// inc and dec step from the cached index rather than from val, stopping at 12 and 0.
			tmp = this._0dbfsVal + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this._0dbfsVal == 0)
				return;
			tmp = this._0dbfsVal - 1;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0xB7;
		// The index is turned back into dBu for the device; for example, index 3 is sent as 15.
		msg[2] = (byte) (tmp + 12);

		setCommand(0xB7, msg, key, false);
	}


	private void setAudioChannelGroupPair(Object val, String type, String key) {
		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this.audioChannelGroupPair == 1)
				return;
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this.audioChannelGroupPair == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0xF8;
		// Both settings share one register, so the cached AES source is kept in bits 0-1. For
		// example, pair 1 with AES 2 sends 2 | 1 << 2 = 6.
		msg[2] = (byte) (this.audioChannelAES | tmp << 2);
		setCommand(0x1AF8, msg, key, false);
	}

	private void setAudioChannelAES(Object val, String type, String key) {
		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 3)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this.audioChannelAES == 3)
				return;
			tmp = this.audioChannelAES + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this.audioChannelAES == 0)
				return;
			tmp = this.audioChannelAES - 1;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0xF8;
		// The cached group pair is kept in bit 2 while bits 0-1 take the new source. For example,
		// source 3 with pair 0 sends 3.
		msg[2] = (byte) (tmp | this.audioChannelGroupPair << 2);
		setCommand(0x1AF8, msg, key, false);
	}

	private void setAnalogVideoFormat(Object val, String type, String key) {

		// The same index is read against the 525 or the 625 list, depending on which branch
		// getVideoOutputFormat selects, so its bounds and meaning follow the current video format.
		int index = ((Integer) val).intValue();
		int vFormat = ANALOG_VIDEO_FORMAT_NTSC;
		int vType = ANALOG_VIDEO_TYPE_COMPOSITE;
		int vSetup = 0;

		// 525 ?
		if (getVideoOutputFormat(videoInputformat) == 1) {

			if (type.equalsIgnoreCase("SET")) {
				if (index < INDEX_525_NTSC || index > INDEX_525_BETACAM)
					return;
			} else if (type.equalsIgnoreCase("inc")) {
				if (this.analogVideoIndex == INDEX_525_BETACAM)
					return;
				index = this.analogVideoIndex + 1;
			} else if (type.equalsIgnoreCase("dec")) {
				if (this.analogVideoIndex == INDEX_525_NTSC)
					return;
				index = this.analogVideoIndex - 1;
			}

			// Only the indices that allow setup carry the cached setup bit; the others send setup
			// 0, matching the setupEnable rule in handleAnalogVideo.
			switch (index) {
			case INDEX_525_NTSC:
				vType = ANALOG_VIDEO_TYPE_COMPOSITE;
				vFormat = ANALOG_VIDEO_FORMAT_NTSC;
				vSetup = this.analogVideoSetupVal;
				break;
			case INDEX_525_PALM:
				vType = ANALOG_VIDEO_TYPE_COMPOSITE;
				vFormat = ANALOG_VIDEO_FORMAT_PALM;
				break;
			case INDEX_525_GBR:
				vType = ANALOG_VIDEO_TYPE_GBR;
				vSetup = this.analogVideoSetupVal;
				break;
			case INDEX_525_SMPTE:
				vType = ANALOG_VIDEO_TYPE_YUV;
				vFormat = ANALOG_VIDEO_FORMAT_SMPTE;
				break;
			case INDEX_525_BETACAM:
				vType = ANALOG_VIDEO_TYPE_YUV;
				vFormat = ANALOG_VIDEO_FORMAT_BETACAM;
				vSetup = this.analogVideoSetupVal;
				break;
			default:
				log.error("Invalid analog video 525 index!");
				break;
			}
		}
		// 625 ?
		else {

			if (type.equalsIgnoreCase("SET")) {
				if (index < INDEX_625_PAL || index > INDEX_625_BETACAM)
					return;
			} else if (type.equalsIgnoreCase("inc")) {
				if (this.analogVideoIndex == INDEX_625_BETACAM)
					return;
				index = this.analogVideoIndex + 1;
			} else if (type.equalsIgnoreCase("dec")) {
				if (this.analogVideoIndex == INDEX_625_PAL)
					return;
				index = this.analogVideoIndex - 1;
			}

			switch (index) {
			case INDEX_625_PAL:
				vType = ANALOG_VIDEO_TYPE_COMPOSITE;
				break;
			case INDEX_625_GBR:
				vType = ANALOG_VIDEO_TYPE_GBR;
				break;
			case INDEX_625_SMPTE:
				vType = ANALOG_VIDEO_TYPE_YUV;
				vFormat = ANALOG_VIDEO_FORMAT_SMPTE;
				break;
			case INDEX_625_BETACAM:
				vType = ANALOG_VIDEO_TYPE_YUV;
				vFormat = ANALOG_VIDEO_FORMAT_BETACAM;
				break;
			default:
				log.error("Invalid analog video 625 index!");
				break;
			}
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0xF5;
		// Packs the fields as handleAnalogVideo decodes them. For example, 525 index 3 (SMPTE)
		// gives type 1, format 0 and setup 0, so the byte sent is 1.
		msg[2] = (byte) (vType | vFormat << 2 | vSetup << 3);
		setCommand(0x1AF5, msg, key, false);
	}

	private void setAnalogVideoSetup(Object val, String type, String key) {
		int tmp = ((Integer) val).intValue();

		if (type.equalsIgnoreCase("SET")) {
			if (tmp < 0 || tmp > 1)
				return;
		} else if (type.equalsIgnoreCase("inc")) {
			if (this.analogVideoSetupVal == 1)
				return;
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (this.analogVideoSetupVal == 0)
				return;
			tmp = 0;
		}

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0xF5;
		// Keeps the cached type and format bits so that only bit 3 changes. For example, type 2
		// (GBR), format 0 and setup 1 give 2 | 0 | 8 = 10.
		msg[2] = (byte) (this.analogVideoTypeVal | this.analogVideoFormatVal << 2 | tmp << 3);
		setCommand(0x1AF5, msg, key, false);
	}

	/**
	 * Republishes the Output Format choices so their positions line up with the INDEX_525 or
	 * INDEX_625 constants that the receive and set methods use.
	 */
	protected void updateVideoOutputFormat(HashMap exMap) {

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Output Format";
		if (getVideoOutputFormat(videoInputformat) == 1) {
			chInf.choices = new MTChoice[5];
			chInf.choices[0] = new MTChoice("NTSC", "NTSC", true);
			chInf.choices[1] = new MTChoice("PAL-M", "PALM", true);
			chInf.choices[2] = new MTChoice("GBR", "GBR", true);
			chInf.choices[3] = new MTChoice("YUV", "YUV", true);
			chInf.choices[4] = new MTChoice("BETACAM", "BETA", true);
		} else {
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("PAL", "PAL", true);
			chInf.choices[1] = new MTChoice("GBR", "GBR", true);
			chInf.choices[2] = new MTChoice("YUV", "YUV", true);
			chInf.choices[3] = new MTChoice("BETACAM", "BETA", true);
		}
		exMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));
	}
}
