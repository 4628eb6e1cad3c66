package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

	private int logID_InputErrorStatus = -1;

	private int inFormat_SD = 0;

	private int[] swapVal = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	private byte swapByte;

	private int testVal = -1;
	private int embedAudVal = -1;
	private int autoBlackVal = -1;
	private int[] aesInSourceVal = new int[] {-1, -1, -1, -1};
	private int dvitcLine = -1;
	private int embedLTC = -1;
	private int dvticDuplicate = -1;

	private int audioDelayVal = -1;
	private int ltcDelayVal = -1;

	private int[] testAesVal = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	private byte testAesByte = (byte) 0xF6;

	private int monitorSelectionVal = -1;
	private int tcLoopVal = -1;
	private int rs422EmbedVal = -1;
	private int rs422RateVal = -1;
	private int rs422ParityVal = -1;
	private int rs422Line = -1;
	private int metaDataLineType = -1;

	private int gpiModeVal = -1;
	private int[] gpiEmbedVal = new int[] {-1, -1};

	private int[] aesSRConvVal = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	private byte aesSRByte;


	private byte _1A06Byte;


	private AES_MSBAdapter msbAdapter;

	/**
	 * Variable pour gérer les ajustements des délais en progressif (true) ou
	 * non progressif (false)
	 */
	private boolean delayProgressif = false;


	private int namedrop_time = -1;
	private int namedrop_crawl = -1;
	private int namedrop_animation = -1;

	private boolean afd_vli_supported = false;
	
	private boolean nbcSupported = false;
	
	private boolean nameDropperSupported;


	/**
	 * Sets bit aud_idx of swapByte to the new swap flag and sends the byte as the third byte of a
	 * 5-byte 0x78 frame; the other seven bits come from swapByte. newVal must be a non-null
	 * Integer, as in every setter here.
	 */
	private void setSwap(int aud_idx, String groupInternalCommand, String cmd, Object newVal) {
		int newAudioVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), swapVal[aud_idx], 0, 1);
		// A result of Integer.MAX_VALUE means nothing is sent; every setter in this class returns
		// early on it.
		if (newAudioVal == Integer.MAX_VALUE) {
			return;
		}


		// insertion dans le byte
		byte _3rdByte = DensiteByteParser.insertBitInByte(swapByte, newAudioVal, aud_idx);
		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = 0x78;
		data[2] = _3rdByte;
		data[3] = 0;
		data[4] = 0;
		setCommand(0x78, data, groupInternalCommand, false);
	}


	private void setTest(String cmd, Object newVal) {
		int newTestVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), testVal, 0, 1);
		if (newTestVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xAA;
		data[2] = 0;
		data[3] = (byte) newTestVal;
		data[4] = 0;

		setCommand(0xAA, data, "vTest", false);
	}


	private void setAudioEmbed(String cmd, Object newVal) {
		int newAudEmbedVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), embedAudVal, 0, 1);
		if (newAudEmbedVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0;
		data[1] = (byte) 0xBD;
		data[2] = (byte) newAudEmbedVal;

		setCommand(0xBD, data, "aEmbedType", false);
	}


	private void setAutoBlack(String cmd, Object newVal) {
		int newAutoB = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), autoBlackVal, 0, 1);
		if (newAutoB == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0;
		data[1] = (byte) 0xD8;
		data[2] = (byte) newAutoB;

		setCommand(0xD8, data, "vAutoBlack", false);
	}


	private void setAssignGrp_0(String cmd, Object newVal) {
		setAesInSource(0, AUD_ASSIGN_GRP[0], cmd, newVal);
	}


	private void setAssignGrp_1(String cmd, Object newVal) {
		setAesInSource(1, AUD_ASSIGN_GRP[1], cmd, newVal);
	}

	private void setAssignGrp_2(String cmd, Object newVal) {
		setAesInSource(2, AUD_ASSIGN_GRP[2], cmd, newVal);
	}

	private void setAssignGrp_3(String cmd, Object newVal) {
		setAesInSource(3, AUD_ASSIGN_GRP[3], cmd, newVal);
	}

	/**
	 * idx is 0-based but the card numbers the channel from 1, so channel 0 goes out as 1 in the
	 * third byte.
	 */
	private void setAesInSource(int idx, String groupInternalCommand, String cmd, Object newVal) {

		int newAESInVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), aesInSourceVal[idx], 0, 5);
		if (newAESInVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[4];
		data[0] = 0;
		data[1] = (byte) 0xDB;
		data[2] = (byte) (idx + 1);
		data[3] = (byte) newAESInVal;

		setCommand(0xDB, data, groupInternalCommand, false);

	}

	/**
	 * The DVITC line is handled as an offset from the first allowed line: SD uses lines 10 to 20
	 * and the other format 7 to 22. The stored dvitcLine is turned back into an offset before the
	 * range check.
	 */
	public void setTC_Line(String cmd, Object newVal) {

		int tmpVal = ((Integer) newVal).intValue();

		// Format SD
		if (this.inFormat_SD == 0) {
			tmpVal = DensiteByteParser.getNewIntVal(cmd, tmpVal, dvitcLine - 10, 0, 10);
		}
		// Format SDI
		else {
			tmpVal = DensiteByteParser.getNewIntVal(cmd, tmpVal, dvitcLine - 7, 0, 15);
		}

		if (tmpVal == Integer.MAX_VALUE) {
			return;
		}

		// Format SD
		if (this.inFormat_SD == 0) {
			// Example in SD: offset 3 is sent as line 13.
			tmpVal = tmpVal + 10;
		}
		// Format SDI
		else {
			tmpVal = tmpVal + 7;
		}

		// Bit 6 is LTC embed, bit 5 is duplicate and the low bits are the line; 22 still fits in
		// five bits. Example: embed 1, duplicate 0, line 13 gives 0x40 | 13 = 0x4D.
		byte _2ndbyte = (byte) ((embedLTC << 6) | (dvticDuplicate << 5) | tmpVal);
		byte[] data = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndbyte;

		setCommand(0x1A08, data, "dDVITCLine", false);

	}

	private void setTC_Duplicate(String cmd, Object newVal) {
		int dupVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), dvticDuplicate, 0, 1);
		if (dupVal == Integer.MAX_VALUE) {
			return;
		}

		// Uses the same 0x1A08 register as setTC_Line; only bit 5 changes and the rest is taken
		// from _1A06Byte.
		byte _2ndByte = DensiteByteParser.insertBitInByte(_1A06Byte, dupVal, 5);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndByte;

		setCommand(0x1A08, data, "dVITCDuplicate", false);
	}

	private void setTC_Inserion(String cmd, Object newVal) {
		int linVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), embedLTC, 0, 1);
		if (linVal == Integer.MAX_VALUE) {
			return;
		}

		// Same register as setTC_Line; only bit 6, the LTC embed flag, changes.
		byte _2ndByte = DensiteByteParser.insertBitInByte(_1A06Byte, linVal, 6);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x08;
		data[2] = _2ndByte;

		setCommand(0x1A08, data, "dLtcEmbed", false);
	}

	private void setAudioDelay(String cmd, Object newVal) {
		
		int newAudioDelVal;
		// In progressive mode the delay moves in steps of 2, so the range is checked on half
		// values 0 to 3 and doubled before sending. Example: stored 4 becomes 2, a new step of 3
		// is sent as 6.
		if(delayProgressif){
			newAudioDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), audioDelayVal/2, 0, 3);
		}else{
			newAudioDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), audioDelayVal, 0, 6);
		}
		if (newAudioDelVal == Integer.MAX_VALUE) {
			return;
		}
		if(delayProgressif){
			//Delay progressif
			newAudioDelVal*=2;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xE1;
		data[2] = 0;
		data[3] = 0;
		data[4] = (byte) newAudioDelVal;

		setCommand(0xE1, data, "aGlobalDelay", false);
	}

	private void setLtcDelay(String cmd, Object newVal) {
		int newDelVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), ltcDelayVal, 0, 3);
		if (newDelVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xE4;
		data[2] = 0;
		data[3] = 0;
		// The card takes the LTC delay in steps of 2: range 0 to 3 is sent as 0, 2, 4 or 6.
		data[4] = (byte) (newDelVal * 2);

		setCommand(0xE4, data, "dLtcAtcDelay", false);
	}

	private void setTestAes_0(String cmd, Object newVal) {
		setTestAes(0, AUD_TEST_AES[0], cmd, newVal);
	}

	private void setTestAes_1(String cmd, Object newVal) {
		setTestAes(1, AUD_TEST_AES[1], cmd, newVal);
	}

	private void setTestAes_2(String cmd, Object newVal) {
		setTestAes(2, AUD_TEST_AES[2], cmd, newVal);
	}

	private void setTestAes_3(String cmd, Object newVal) {
		setTestAes(3, AUD_TEST_AES[3], cmd, newVal);
	}

	private void setTestAes_4(String cmd, Object newVal) {
		setTestAes(4, AUD_TEST_AES[3], cmd, newVal);
	}

	private void setTestAes_5(String cmd, Object newVal) {
		setTestAes(5, AUD_TEST_AES[3], cmd, newVal);
	}

	private void setTestAes_6(String cmd, Object newVal) {
		setTestAes(6, AUD_TEST_AES[3], cmd, newVal);
	}

	private void setTestAes_7(String cmd, Object newVal) {
		setTestAes(7, AUD_TEST_AES[3], cmd, newVal);
	}

	private void setTestAes(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newTestAesVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), testAesVal[idx], 0, 1);
		if (newTestAesVal == Integer.MAX_VALUE) {
			return;
		}

		// Insertion dans le byte

		byte _5Byte = DensiteByteParser.insertBitInByte(testAesByte, newTestAesVal, idx);

		byte data[] = new byte[5];
		data[0] = 0;
		data[1] = (byte) 0xB4;
		data[2] = 0;
		data[3] = 0;
		data[4] = _5Byte;

		setCommand(0xB4, data, groupInternalCommand, false);
	}


	private void setMonitorSelection(String cmd, Object newVal) {

		int monitorVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), monitorSelectionVal, 0, 7);
		if (monitorVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x42;
		data[2] = (byte) monitorVal;

		setCommand(0x1A42, data, "aSelMntr", false);
	}

	private void setTCLoop(String cmd, Object newVal) {

		int loopVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), tcLoopVal, 0, 1);
		if (loopVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x05;
		data[2] = (byte) loopVal;

		setCommand(0x1A05, data, "aTCLoopTest", false);
	}

	private void setRS422Parity(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422ParityVal, 0, 2);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, rs422RateVal, newV, rs422Line, "aRs422Parity");
	}

	private void setRS422Rate(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422RateVal, 0, 1);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, newV, rs422ParityVal, rs422Line, "aRs422BaudRate");
	}

	private void setRS422Embed(String cmd, Object newVal) {
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422EmbedVal, 0, 2);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(newV, rs422RateVal, rs422ParityVal, rs422Line, "aRs422Embed");
	}

	private void setRS422Line(String cmd, Object newVal) {
		// metaDataLineType must already hold a valid index into the returned array before this is
		// called.
		int[] maxVal = getMetadataLineMax();
		
		int newV = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), rs422Line, 0, maxVal[metaDataLineType]);
		if (newV == Integer.MAX_VALUE) {
			return;
		}

		sendRs422Message(rs422EmbedVal, rs422RateVal, rs422ParityVal, newV, "aRs422MetaLine");
	}

	/**
	 * Rate, parity, embed and line share one 0x1A12 message, so every setter resends all four,
	 * using the stored values for the fields it does not change.
	 */
	private void sendRs422Message(int embedVal, int rateVal, int parityVal, int lineVal, String cmd) {

		// With embed mode 2, rate is forced to 1 and parity to 0, whatever is stored.
		if (embedVal == 2) {
			rateVal = 1;
			parityVal = 0;
		}

		// The line is sent as an absolute number: the offset plus 9, or plus 12 for line type 2,
		// and also for type 3 when AFD/VLI is supported. Example: offset 3 with type 2 is sent as
		// 15.
		int addVal = 9;
		if (afd_vli_supported) {
			if ((metaDataLineType == 2) || (metaDataLineType == 3)) {
				addVal = 12;
			}
		} else {
			if (metaDataLineType == 2) {
				addVal = 12;
			}
		}
		lineVal += addVal;


		// Parity sits from bit 3 up, rate in bit 2 and embed in bits 0 and 1. Example: parity 2,
		// rate 1, embed 1 gives 0x10 | 0x04 | 0x01 = 0x15.
		int tmp = (parityVal << 3) | (rateVal << 2) | embedVal;

		byte data[] = new byte[4];
		data[0] = 0x1A;
		data[1] = 0x12;

		data[2] = (byte) tmp;
		data[3] = (byte) lineVal;

		setCommand(0x1A12, data, cmd, false);
	}

	private void setSRConv_0(String cmd, Object newVal) {
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], cmd, newVal);
	}

	private void setSRConv_1(String cmd, Object newVal) {
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], cmd, newVal);
	}

	private void setSRConv_2(String cmd, Object newVal) {
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], cmd, newVal);
	}

	private void setSRConv_3(String cmd, Object newVal) {
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], cmd, newVal);
	}

	private void setSRConv_4(String cmd, Object newVal) {
		setSRConv(4, AUD_SAMPLE_RATE_CONV_AES[4], cmd, newVal);
	}

	private void setSRConv_5(String cmd, Object newVal) {
		setSRConv(5, AUD_SAMPLE_RATE_CONV_AES[5], cmd, newVal);
	}

	private void setSRConv_6(String cmd, Object newVal) {
		setSRConv(6, AUD_SAMPLE_RATE_CONV_AES[6], cmd, newVal);
	}

	private void setSRConv_7(String cmd, Object newVal) {
		setSRConv(7, AUD_SAMPLE_RATE_CONV_AES[7], cmd, newVal);
	}

	private void setSRConv(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newSrConvVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), aesSRConvVal[idx], 0, 1);
		if (newSrConvVal == Integer.MAX_VALUE) {
			return;
		}

		// Bit idx of aesSRByte is the sample rate converter flag for that AES pair; the other bits
		// come from aesSRByte.
		byte _3rdByte = DensiteByteParser.insertBitInByte(aesSRByte, newSrConvVal, idx);

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = (byte) 0x32;
		data[2] = _3rdByte;

		setCommand(0x1A32, data, groupInternalCommand, false);
	}

	private void setGPIMode(String cmd, Object newVal) {
		int newGpiModeVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), gpiModeVal, 0, 1);
		if (newGpiModeVal == Integer.MAX_VALUE) {
			return;
		}

		byte data[] = new byte[3];
		data[0] = 0x13;
		data[1] = 0x12;
		data[2] = (byte) newGpiModeVal;

		setCommand(0x1312, data, "dGPIEmbedMode", false);

	}

	private void setGPI_0(String cmd, Object newVal) {
		setGPI(0, "dGPIEmbed1", cmd, newVal);
	}

	private void setGPI_1(String cmd, Object newVal) {
		setGPI(1, "dGPIEmbed2", cmd, newVal);
	}

	private void setGPI(int idx, String groupInternalCommand, String cmd, Object newVal) {
		int newGpiVal = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), gpiEmbedVal[idx], 0, 1);
		if (newGpiVal == Integer.MAX_VALUE) {
			return;
		}

		// test de l'indice
		int sendVal = -1;
		// Both GPI embed flags share one byte, with GPI 0 in bit 0 and GPI 1 in bit 1, so the
		// stored value of the other flag is merged in. Example: idx 0 set to 1 while GPI 1 is 1
		// gives 3.
		if (idx == 0) {
			sendVal = (gpiEmbedVal[1] << 1) | newGpiVal;
		} else {
			sendVal = (gpiEmbedVal[0]) | (newGpiVal << 1);
		}

		byte data[] = new byte[3];
		data[0] = 0x1A;
		data[1] = 0x22;
		data[2] = (byte) sendVal;

		setCommand(0x1A22, data, groupInternalCommand, false);
	}

	public void setNamedrop_Time(String cmd, Object newVal) {
		int newTime = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_time, 0, 1);
		if (newTime == Integer.MAX_VALUE) {
			return;
		}

		sendTodayShowMsg(1, newTime, "dNameDropTime");
	}

	public void setNamedrop_Crawl(String cmd, Object newVal) {
		int newTime = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_crawl, 0, 1);
		if (newTime == Integer.MAX_VALUE) {
			return;
		}

		sendTodayShowMsg(2, newTime, "dNameDropCrawl");
	}

	public void setNamedrop_Animation(String cmd, Object newVal) {
		int newAnim = DensiteByteParser.getNewIntVal(cmd, ((Integer) newVal).intValue(), namedrop_animation, 0, 1);
		if (newAnim == Integer.MAX_VALUE) {
			return;
		}
		sendTodayShowMsg(3, newAnim, "dNameDropAnimation");
	}


	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

	protected void processPostInit() {
		super.processPostInit();

		// The adapter has to be given the monitor selection before initAdapter and before
		// processSignal pushes the signal state to it.
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();

		processSignal();

		// Preset and persistency updates write ServiceStateTable and run under its lock.
		synchronized (ServiceStateTable) {
			if (afd_vli_supported) {
				updatePresets2(true, ServiceStateTable);
			} else {
				updatePresets(true, false, ServiceStateTable);
			}
		}

		if (nameDropperSupported) {
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}

		synchronized (ServiceStateTable) {
			processRs422Selections(ServiceStateTable);
		}

		notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);

		// Runs last, when the feature flags used to rename the lookup entry have been read.
		processANC03();
	}

	private void processANC03() {
		if (joinManager == null) {
			return;
		}

		Entry[] attr = joinManager.getAttributes();
		Name n = null;
		Comment c = null;

		// Stops as soon as both a Name and a Comment are found; with several of either, the last
		// one seen before that point is used.
		for (int i = 0; i < attr.length; i++) {
			if (attr[i] instanceof Name) {
				n = (Name) attr[i];
			} else if (attr[i] instanceof Comment) {
				c = (Comment) attr[i];
			}

			if ((n != null) && (c != null)) {
				break;
			}
		}

		String nName = null;
		if (n != null && n.name != null) {
			// The name gets the "-NBC-ND" suffix when the name dropper is supported and loses it
			// when it is not; substring cuts at the first match, so anything after it is dropped.
			int idxANC03 = n.name.indexOf("-NBC-ND");
			if (nameDropperSupported) {
				if (idxANC03 == -1) {
					nName = n.name + "-NBC-ND";
				}
			} else {
				if (idxANC03 != -1) {
					nName = n.name.substring(0, idxANC03);
				}
			}

			// Without the name dropper, the original name is checked again for the shorter "-NBC"
			// suffix, based on nbcSupported.
			if (!nameDropperSupported) {
				// ANC03 sans le ND
				idxANC03 = n.name.indexOf("-NBC");
				if (nbcSupported) {
					if (idxANC03 == -1) {
						nName = n.name + "-NBC";
					}
				} else {
					if (idxANC03 != -1) {
						nName = n.name.substring(0, idxANC03);
					}
				}
			}

		}

		String nComment = null;
		if (c != null && c.comment != null) {
			int idxANC03 = c.comment.indexOf("NBC-ND");
			if (nameDropperSupported) {
				if (idxANC03 == -1) {
					nComment = c.comment + " NBC-ND";
				} else {
					// The comment already has the tag, but it is resent as it is because lookup
					// attributes change only when both a new name and a new comment are present.
					if (nName != null) {
						nComment = c.comment;
					}
				}
			} else {
				if (idxANC03 != -1) {
					nComment = c.comment.substring(0, idxANC03);
				}
			}

			if (!nameDropperSupported) {
				idxANC03 = c.comment.indexOf("NBC");
				if (nbcSupported) {
					if (idxANC03 == -1) {
						nComment = c.comment + " NBC";
					}
				} else {
					if (idxANC03 != -1) {
						nComment = c.comment.substring(0, idxANC03);
					} else {
						if (nName != null) {
							nComment = c.comment;
						}
					}
				}
				
				// conserve le commentaire si c'est supporté, que le nom change
				// et que la valeur de commentaire est null.
				if (nbcSupported && nComment == null && nName != null) {
					nComment = c.comment;
				}
			}
		}

		// Name and Comment are replaced together or not at all.
		if (n != null && nName != null && c != null && nComment != null) {
			Entry[] cur = new Entry[] {n, c};
			Entry[] newE = new Entry[] {new Name(nName), new Comment(nComment)};

			modifyLookupAttributes(cur, newE);
		}

	}


	private void updateSrcSelection() {
		// Ignored until all card data has been read, since the adapter has no channel state before
		// then.
		if (!allDataReady) {
			return;
		}

		msbAdapter.updateChannelSource(monitorSelectionVal);

	}


	protected void processSignal() {
		if (!allDataReady) {
			return;
		}

		msbAdapter.signalStatusChanged((logID_InputErrorStatus == 1));
	}

	// Gestion de la relation MSB

	/**
	 * Ajout d'un écouteur de communication MSB
	 *
	 * @param rtl
	 */
	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}

	public String getToken() {
		return msbAdapter.getToken();
	}

	/**
	 * retourne les données MSB
	 */
	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap exMap) {
		return msbAdapter.getMSBRelationCommand(exMap);
	}

	/**
	 * Only MSBRelationCommand_AES is accepted; any other type throws ClassCastException.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand comd) {

		int src = ((MSBRelationCommand_AES) comd).getChannelSource();
		// A different source only switches the monitor on the card and returns null, so the
		// adapter stores nothing. The same source is handed to the adapter.
		if (src != monitorSelectionVal) {
			// monitor de signal
			byte data[] = new byte[3];
			data[0] = 0x1A;
			data[1] = 0x42;
			data[2] = (byte) src;
			setCommand(0x1A42, data, "aSelMntr", false);
			// pas de sauvegarde
			return null;
		} else {
			return msbAdapter.setMSBRelationCommand(comd);
		}
	}
}
