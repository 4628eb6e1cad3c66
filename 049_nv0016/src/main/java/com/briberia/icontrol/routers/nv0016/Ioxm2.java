/*
 * Decodes a router module's health word and its extended status bytes into name/value lines handed
 * to an ItemPairReceiver. parseExtendedStatus is the entry point: byte 0 of the extended array
 * gives the card class, parseIoxm1Status turns missing health bits into messages, and the rest of
 * the array is walked as type, size, data entries, each passed to parseSubStatus. The class field
 * mLocksDetects carries carrier-detect or output-lock bits from one entry to later video-format
 * entries within a single parse. isPathLiteOn and setPathLiteOn walk the same entry layout to read
 * or change bit 0 of the path-light entry in place.
 */
package com.briberia.icontrol.routers.nv0016;

import com.nvision.utils.share.NvSharedEnums;

public class Ioxm2 {

	// internal health status
	public static final int GENERAL_HEALTH      = 0x80;
	public static final int BACKPLANE_MATCHES   = 0x40;
	public static final int GOOD_COM            = 0x20;
	public static final int VALID_MODE          = 0x08;
	/**
	 * The low three bits are hybrid status bits whose meaning depends on the card: hybrid output
	 * blades (class 0x05) and 288x288 crosspoints name different bits below, so these constants
	 * overlap.
	 */
	public static final int HYBRID_MASK         = 0x07;
	public static final int HYB_OUT_LOC_VID_REF = 0x04; // only for embedded hybrid output blades
	public static final int HYB_OUT_LOC_AUD_REF = 0x02; // only for embedded hybrid output blades
	public static final int HYB_OUT_UNDEFINED   = 0x01; // only for embedded hybrid output blades
	public static final int HYB_288_XPT_LOC_AUD_REF = 0x04; // only for embedded hybrid 288x288 X points
	public static final int HYB_288_XPT_UNDEF1  = 0x02; // only for embedded hybrid 288x288 X points
	public static final int HYB_288_XPT_UNDEF2  = 0x01; // only for embedded hybrid 288x288 X points

	/**
	 * Per-class masks of the bits a card must have set to be healthy: STD_IOM_MASK is 0xE8,
	 * STD_XPT_MASK is 0xA8 because crosspoints have no backplane bit, and the hybrid masks add
	 * 0x07, giving 0xEF and 0xAF.
	 */
	public static final int STD_IOM_MASK = GENERAL_HEALTH | BACKPLANE_MATCHES | GOOD_COM | VALID_MODE;
	public static final int STD_XPT_MASK = GENERAL_HEALTH | GOOD_COM | VALID_MODE;
	public static final int HYBRID_IOM_MASK = GENERAL_HEALTH | BACKPLANE_MATCHES | GOOD_COM | VALID_MODE | HYBRID_MASK;
	public static final int HYBRID_XPT_MASK = GENERAL_HEALTH | GOOD_COM | VALID_MODE | HYBRID_MASK;

	// sub-data string types definitions
	static final byte DT_TEMPERATURE     = 0x00;
	static final byte DT_IN_CD           = 0x01;
	static final byte DT_SD_HD           = 0x02;
	static final byte DT_VIDEO_FMT       = 0x03;
	static final byte DT_OUT_LOCK        = 0x04;
	static final byte DT_SPF_IN_DATA     = 0x05;
	static final byte DT_PL_REAR         = 0x06;
	static final byte DT_TDM_LINK        = 0x07;
	static final byte DT_MADI_IN_VALID   = 0x08;
	static final byte DT_MADI_OUT_VALID  = 0x09;
	static final byte DT_MADI_CHAN_PRES  = 0x0A;
	static final byte DT_SPF_OUT_DATA    = 0x0B;
	static final byte DT_FILLER          = 0x0C;
	static final byte DT_HYBRID_IN_CD    = 0x0D;
	static final byte DT_HYB_VIDEO_FMT   = 0x0E;
	static final byte DT_HYB_MADI_IN_VAL = 0x0F;
	static final byte DT_HYB_MADI_PRES   = 0x10;

	// 0=Std Input, 1=Std Output, 2=Fiber Input, 3=Fiber Output, 4=Hybrid Input, 5=Hybrid Output, 6=AES Input, 7=AES Output, 10=MADI Input, 11=MADI Output
	// 8=Std Xpt,   9=Hybrid Xpt, 12=Std Red Xpt,   13=Hybrid Red Xpt
	enum IoxmClass {unknown_card, input_card, output_card, crosspoint_card, red_xpt_card, monitor_card};

	private Ioxm2() {};

	/**
	 * Crosspoint and redundant crosspoint classes drop BACKPLANE_MATCHES, and hybrid classes,
	 * including MADI, add the three hybrid bits; unknown classes get the standard I/O mask.
	 */
	static int getIoxmStatusMask(byte cardClass) {
		// return a bit mask of all the supported state bits for this card type
		boolean bIsHybridCard = isHybridCard(cardClass);
		IoxmClass ioxmClass = getIoxmClass(cardClass);
		int iMask;
		if (ioxmClass == IoxmClass.crosspoint_card || ioxmClass == IoxmClass.red_xpt_card) {
			iMask = bIsHybridCard ? HYBRID_XPT_MASK : STD_XPT_MASK;
		} else {
			iMask = bIsHybridCard ? HYBRID_IOM_MASK : STD_IOM_MASK;
		}
		return iMask;
	}

	static boolean isCardHealthy(byte cardClass, int iCardState) {
		// A zero state is taken as healthy rather than as every bit missing.
		if (iCardState == 0) {
			return true;
		}
		int iMask = getIoxmStatusMask(cardClass);
		// & binds tighter than ^, so this yields the supported bits the state lacks; e.g. class
		// 0x08 with state 0x88 gives (0x88 & 0xA8) ^ 0xA8 = 0x20, a missing GOOD_COM bit, so not
		// healthy.
		int iHealth = iCardState & iMask ^ iMask;
		return iHealth == 0;
	}

	/**
	 * Every line goes under the single name Module Status; args fill format specifiers in the
	 * looked-up text, which only the HybridError text has. Returns the line counter plus one so
	 * calls can be chained.
	 */
	static int appendCardState(int nLineNum, ItemPairReceiver statusList, String sMessageKey, Object... args) {
		String sKey = "Module Status";
		String sText = getCardHealthStringFromMsgKey(sMessageKey);
		sText = String.format(sText, args);
		statusList.addItem(sKey, sText);
		return nLineNum + 1;
	}

	private static String getCardHealthStringFromMsgKey (String sMessageKey) {
		// Keys match ignoring case; any key not listed falls back to the unknown-mode text.
		String sMessage = "Card is in an unknown mode";

		if (sMessageKey.equalsIgnoreCase("CardHealthy"))
			sMessage = "Card is healthy";
		else if (sMessageKey.equalsIgnoreCase("NotHealthy"))
			sMessage = "Card is not healthy";
		else if (sMessageKey.equalsIgnoreCase("BadBackplane"))
			sMessage = "Backplane does not match";
		else if (sMessageKey.equalsIgnoreCase("InvalidCom"))
			sMessage = "Invalid COM";
		else if (sMessageKey.equalsIgnoreCase("InvalidMode"))
			sMessage = "Card is in an invalid mode";
		else if (sMessageKey.equalsIgnoreCase("BadAudioLock"))
			sMessage = "Unable to lock local Audio reference";
		else if (sMessageKey.equalsIgnoreCase("BadVideoLock"))
			sMessage = "Unable to lock local Video reference";
		else if (sMessageKey.equalsIgnoreCase("HybridError"))
			sMessage = "Hybrid error status 0x%02X";

		return sMessage;
	}

	/**
	 * Emits one line per missing health bit in the fixed order general, backplane, COM, mode,
	 * hybrid, or a single Card is healthy line when nothing is missing.
	 */
	static void parseIoxm1Status(NvSharedEnums.NvDeviceIDs devId, byte cardClass, int iCardState, ItemPairReceiver statusList) {
		// return zero or more strings describing the state of the nIoxmHealth value
		if (iCardState == 0) {
			appendCardState(0, statusList, "CardHealthy");
			return;
		}
		int iMask = getIoxmStatusMask(cardClass);
		int iHealth = iCardState & iMask ^ iMask;

		if (iHealth == 0) {
			appendCardState(0, statusList, "CardHealthy");
			return;
		}
		int nLineNum = 1;
		if ((iHealth & GENERAL_HEALTH) != 0) {
			nLineNum = appendCardState(nLineNum, statusList, "NotHealthy");
		}
		if ((iHealth & BACKPLANE_MATCHES) != 0) {
			nLineNum = appendCardState(nLineNum, statusList, "BadBackplane");
		}
		if ((iHealth & GOOD_COM) != 0) {
			nLineNum = appendCardState(nLineNum, statusList, "InvalidCom");
		}
		if ((iHealth & VALID_MODE) != 0) {
			nLineNum = appendCardState(nLineNum, statusList, "InvalidMode");
		}
		// Hybrid bits the card type names are reported by name and then cleared, and any still set
		// are shown together in hex; e.g. class 0x05 with state 0xE8 leaves 0x07, giving audio
		// lock, video lock, then Hybrid error status 0x01.
		if ((iHealth & HYBRID_MASK) != 0) {
			if (isHybridOutputCard(cardClass)) {
				if ((iHealth & HYB_OUT_LOC_AUD_REF) != 0) {
					nLineNum = appendCardState(nLineNum, statusList, "BadAudioLock");
				}
				if ((iHealth & HYB_OUT_LOC_VID_REF) != 0) {
					nLineNum = appendCardState(nLineNum, statusList, "BadVideoLock");
				}
				iHealth &= ~(HYB_OUT_LOC_AUD_REF | HYB_OUT_LOC_VID_REF);
			} else if (isHybrid288x288Xpt(devId, cardClass)) {
				if ((iHealth & HYB_288_XPT_LOC_AUD_REF) != 0) {
					nLineNum = appendCardState(nLineNum, statusList, "BadAudioLock");
				}
				iHealth &= ~HYB_288_XPT_LOC_AUD_REF;
			}
			if ((iHealth & HYBRID_MASK) != 0) {
				appendCardState(nLineNum, statusList, "HybridError", iHealth & HYBRID_MASK);
			}
		}
	}

	/**
	 * Returns null when the array is missing, shorter than four bytes, has no path-light entry, or
	 * that entry's size is not 1; otherwise bit 0 of its data byte.
	 */
	public static Boolean isPathLiteOn(byte[] iExtendedState) {
		// returns true if needed, false if not, or null on error
		if (iExtendedState == null) return null;
		if (iExtendedState.length < 4) return null;
		int index;
		// Fast path for the layout where the path-light entry comes first, right after the class
		// byte, so its size is at index 2 and its data at index 3.
		if (iExtendedState[1] == DT_PL_REAR) {
			if (iExtendedState[2] != 1) return null;
			return ((iExtendedState[3] & 1) != 0);
		}
		index = 1;
		// Skips entries by their unsigned size byte; the loop needs a type, a size and one more
		// byte left, so a trailing fragment ends the search with null.
		while (index+2 < iExtendedState.length) {
			byte dataType = iExtendedState[index++];
			int dataSize = iExtendedState[index++] & 0xFF;
			if (dataType == DT_PL_REAR) {
				if (dataSize != 1) return null;
				return ((iExtendedState[index] & 1) != 0);			}
			index += dataSize;
		}
		return null;
	}

	/**
	 * Changes only bit 0 of the path-light data byte in place, keeping the rear-type bits above
	 * it; when the entry is absent or malformed the array is left as it was.
	 */
	public static void setPathLiteOn(byte[] iExtendedState, boolean bPathLiteOn) {
		if (iExtendedState == null) return;
		if (iExtendedState.length < 4) return;
		int index;
		if (iExtendedState[1] == DT_PL_REAR) {
			if (iExtendedState[2] != 1) return;
			if (bPathLiteOn) {
				iExtendedState[3] |= 1;
			} else {
				iExtendedState[3] &= ~1;
			}
			return;
		}
		index = 1;
		while (index+2 < iExtendedState.length) {
			byte dataType = iExtendedState[index++];
			int dataSize = iExtendedState[index++] & 0xFF;
			if (dataType == DT_PL_REAR) {
				if (dataSize != 1) return;
				if (bPathLiteOn) {
					iExtendedState[index] |= 1;
				} else {
					iExtendedState[index] &= ~1;
				}
				return;
			}
			index += dataSize;
		}
		return;
	}

	/**
	 * Bit 0 becomes the first character, so character n-1 stands for port or channel n; e.g. len 4
	 * with value 1 gives 1000. Bits at len and above are ignored.
	 */
	static String buildBinaryStr(final int len, int value) {
		char[] binStr = new char[len];
		for (int i = 0; i < len; i++) {
			binStr[i] = ((value & 1) != 0) ? '1' : '0';
			value >>= 1;
		}
		return new String(binStr);
	}

	/**
	 * Reads four bytes most significant first; bytes 01 02 03 04 give 0x01020304. The caller must
	 * ensure dataStart+3 is within the array.
	 */
	static int read32BitMADI(int dataStart, byte[] statusData) {
		int value;
		value  = statusData[dataStart +0]&0xFF;
		value <<= 8;
		value |= statusData[dataStart +1]&0xFF;
		value <<= 8;
		value |= statusData[dataStart +2]&0xFF;
		value <<= 8;
		value |= statusData[dataStart +3]&0xFF;
		return value;
	}

	static String getCardClassStr(byte classType) {
		// 0=Std Input, 1=Std Output, 2=Fiber Input, 3=Fiber Output, 4=Hybrid Input, 5=Hybrid Output, 6=AES Input, 7=AES Output, 10=MADI Input, 11=MADI Output
		// 8=Std Xpt,   9=Hybrid Xpt, 12=Std Red Xpt,   13=Hybrid Red Xpt
		switch(classType) {
		case 0x00 : return "STANDARD INPUT";
		case 0x01 : return "STANDARD OUTPUT";
		case 0x02 : return "FIBER INPUT";
		case 0x03 : return "FIBER OUTPUT";
		case 0x04 : return "HYBRID INPUT";
		case 0x05 : return "HYBRID OUTPUT";
		case 0x06 : return "AES INPUT";
		case 0x07 : return "AES OUTPUT";
		case 0x08 : return "STANDARD XPT";
		case 0x09 : return "HYBRID XPT";
		case 0x0A : return "MADI INPUT";
		case 0x0B : return "MADI OUTPUT";
		case 0x0C : return "STANDARD RED-XPT";
		case 0x0D : return "HYBRID RED-XPT";

		default: break;
		}
		// Unlisted class bytes are shown in hex so they still appear in the status list.
		return String.format("UNKNOWN (0x%02X)", classType);
	}

	/**
	 * Groups class codes into input, output, crosspoint and redundant crosspoint; any other byte
	 * maps to unknown_card.
	 */
	static IoxmClass getIoxmClass(byte classType) {
		switch(classType) {
		case 0x00:
		case 0x02:
		case 0x04:
		case 0x06:
		case 0x0A: return IoxmClass.input_card; // Std Input, Fiber Input, Hybrid Input, AES Input, MADI Input
		case 0x01:
		case 0x03:
		case 0x05:
		case 0x07:
		case 0x0B: return IoxmClass.output_card;// Std Output, Fiber Output, Hybrid Output, AES Output, MADI Output
		case 0x08:
		case 0x09: return IoxmClass.crosspoint_card; // 8=Std Xpt, 9=Hybrid Xpt
		case 0x0C:
		case 0x0D: return IoxmClass.red_xpt_card; // 12=Std Red Xpt, 13=Hybrid Red Xpt

		default:   return IoxmClass.unknown_card;
		}
	}

	/**
	 * MADI input and output (0x0A, 0x0B) count as hybrid, so their health mask includes the hybrid
	 * bits; the standard redundant crosspoint 0x0C does not.
	 */
	static boolean isHybridCard(byte classType) {
		switch(classType) {
		case 0x04:
		case 0x05:
		case 0x09:
		case 0x0A:
		case 0x0B:
		case 0x0D: return true; // 4=Hybrid Input, 5=Hybrid Output, 0A=MADI Input, 0B=MADI Output, 9=Hybrid Xpt, 13=Hybrid Red Xpt
		default:
			return false;
		}
	}

	static boolean isHybridOutputCard(byte classType) {
		return classType == 0x05; // Hybrid Output
	}

	// a hybrid crosspoint on an 8576 or 8576+ device is treated as a 288x288 crosspoint
	static boolean isHybrid288x288Xpt(NvSharedEnums.NvDeviceIDs devId, byte classType) {
		if(classType == 9) // Hybrid Xpt
			return (devId == NvSharedEnums.NvDeviceIDs.ndi8576 || devId == NvSharedEnums.NvDeviceIDs.ndi8576Plus);
		 else
			return false;
	}
	/**
	 * Hybrid types share the labels of their standard counterparts, so both produce the same line
	 * names.
	 */
	static String getDataType(final byte dataType) {
		switch(dataType) {
		case DT_TEMPERATURE    : return "Temperature";
		case DT_IN_CD          : return "Carrier Detect";
		case DT_SD_HD          : return "SD/HD";
		case DT_VIDEO_FMT      : return "Video Format";
		case DT_OUT_LOCK	   : return "Output Lock";
		case DT_SPF_IN_DATA    : return "SFP Data";
		case DT_PL_REAR        : return "Path Light/Status";
		case DT_TDM_LINK       : return "TDM Link";
		case DT_MADI_IN_VALID  : return "MADI In";
		case DT_MADI_OUT_VALID : return "MADI Out";
		case DT_MADI_CHAN_PRES : return "MADI";
		case DT_SPF_OUT_DATA   : return "SFP Data";
		case DT_HYBRID_IN_CD   : return "Carrier Detect";
		case DT_HYB_VIDEO_FMT  : return "Video Format";
		case DT_HYB_MADI_IN_VAL: return "MADI In";
		case DT_HYB_MADI_PRES  : return "MADI";
		case DT_FILLER:        return "FILLER";

		default   :            return String.format("UNKNOWN (0x%02X)", dataType );
		}
	}

	// 0=Std Input, 1=Std Output, 2=Fiber Input, 3=Fiber Output, 4=Hybrid Input, 5=Hybrid Output, 0A=MADI Input, 0B=MADI Output
	// 8=Std Xpt,   9=Hybrid Xpt, 12=Std Red Xpt,   13=Hybrid Red Xpt
	static String getRearType(NvSharedEnums.NvDeviceIDs devId, byte cardClass, final int rearType) {
		// Code 0x1F reports a missing rear for any class. Other codes are looked up per input or
		// output class, so one code names different rears, and on crosspoint or unknown classes
		// they end in the Unknown hex text.
		IoxmClass ioxmClass = getIoxmClass(cardClass);
		if (rearType == 0x1F) return String.format("Missing");
		if (ioxmClass == IoxmClass.input_card) {
			switch(rearType) {
			// Code 0 names a different input rear depending on devId's device ID.
			case 0x00: return (devId.deviceID() == 79 ? "Coax 18 Input" : "Coax 9 Input");
			case 0x11:
			case 0x01: return "Fiber 18 Input";
			case 0x04: return "AES 9 Balanced Input";
			case 0x05: return "Fiber 9 Input";
			case 0x07: return "APCII Coax 9 Input";
			case 0x08: return "Coax 9 Input (v2)";
			case 0x10: return "Coax 18 Input";
			default: break;
			}
		}
		else if (ioxmClass == IoxmClass.output_card) {
			switch(rearType) {
			case 0x00: return "Coax 18 Output";
			case 0x01: return "Monitor Input";
			case 0x02: return devId == NvSharedEnums.NvDeviceIDs.ndi8144 ? "Monitor In/Out" : "Monitor Output";
			case 0x03: return "Coax 9 Output + Exp";
			case 0x04: return "AES 18 Balanced Output";
			case 0x05: return "Fiber 18 Output";
			case 0x06: return "Fiber 9 Output + Exp";
			case 0x07: return "MVLink";
			case 0x09: return "AES 9 Bal Output + Exp";
			case 0x0A: return "MVLink + Exp";
			case 0x0B: return "M3 Rear";
			default: break;
			}
		}
		return String.format("Unknown (0x%02X)", rearType);
	}

	/**
	 * videoFormat packs the format in bits 0-4, the HD/SD/3G mode in bits 5-6 and a
	 * divide-by-1.001 flag in bit 7; e.g. 0x8A gives format 10, 1080i60, rate 60/1.001 and mode 0,
	 * so HD - 1080i59.94.
	 */
	static String getVideoFormat(int iVideoPort, byte videoFormat, int nLocksDetects) {
		String vidFmtStr;
		boolean bSupportsDiv1001 = true;
		switch(videoFormat & 0x1F) {
		case 22  : bSupportsDiv1001 = false; vidFmtStr = "525i59.94"; break;
		case 24  : bSupportsDiv1001 = false; vidFmtStr = "625i50";    break;
		case  0  : vidFmtStr = "720p60";     break;
		case  1  : vidFmtStr = "720p30";     break;
		case  2  : vidFmtStr = "720p25";     break;
		case  3  : vidFmtStr = "720p24";     break;
		case  4  : vidFmtStr = "720p50";     break;
		case  8  : vidFmtStr = "1080p25";    break;
		case  9  : vidFmtStr = "1080p30";    break;
		case 10  : vidFmtStr = "1080i60";    break;
		case 11  : vidFmtStr = "1080p60";    break;
		case 12  : vidFmtStr = "1080i50";    break;
		case 13  : vidFmtStr = "1080p50";    break;
		case 14  : vidFmtStr = "1080i48";    break;
		case 15  : vidFmtStr = "1080p24";    break;

		// Format 0x1F means nothing detected: ports 9 and 18 give N/A, otherwise the port's bit (1
		// << port-1) in the saved lock/detect bits tells No Signal from Unknown, and with no saved
		// bits (-1) the result is Unknown.
		case 0x1F: if (iVideoPort == 9||iVideoPort == 18) { return "N/A"; };
			if (nLocksDetects != -1 && (nLocksDetects & (1 << (iVideoPort-1))) == 0) {
				return "No Signal";
			} else {
				return "Unknown";
			}
		// Unlisted formats and 0x1F return early, without the rate or mode handling below.
		default  : return String.format("Unknown (0x%02X)", videoFormat);
		}
		// The two SD formats are kept out of the 1.001 division through bSupportsDiv1001.
		if (bSupportsDiv1001 && (videoFormat & 0x80) != 0) {
			// divide the frequency by 1.001 if there's a 1-bit in bit7
			int index = vidFmtStr.indexOf('p');
			// No format name holds both letters; the digits after whichever is found are the rate
			// that gets divided.
			if (index < 0) index = vidFmtStr.indexOf('i');
			if (index >= 0) {
				try {
					// need to strip the 'p' or 'i' off the parameter
					String newRate = vidFmtStr.substring(index+1);
					float rate = Float.valueOf(newRate);
					rate = (float)(rate / 1.001);
					vidFmtStr = String.format("%s%.2f", vidFmtStr.substring(0,index+1), rate);
				} catch (NumberFormatException e) {
				}
			}
		}
		// Mode 3 adds no prefix.
		int videoMode = (videoFormat >> 5) & 3;
		switch (videoMode) {
		case 0: vidFmtStr = "HD - " + vidFmtStr; break;
		case 1: vidFmtStr = "SD - " + vidFmtStr; break;
		case 2: vidFmtStr = "3G - " + vidFmtStr; break;
		default: break; // nothing to do here
		}
		return vidFmtStr;
	}

	//store status value temporarily between sub-status calls
	static int mLocksDetects = -1;

	/**
	 * Value shown for an entry whose size does not fit its type.
	 */
	static final String INVALID = "**INVALID**";

	/**
	 * Decodes one extended-status entry whose data begins at dataStart; an empty entry or one
	 * running past the array end is skipped without output. Carrier-detect and output-lock entries
	 * store their bit masks in mLocksDetects for any video-format entry that follows.
	 */
	static void parseSubStatus(NvSharedEnums.NvDeviceIDs devId, byte cardClass, final byte dataType, int dataSize,
			int dataStart, byte[] statusData, ItemPairReceiver statusList) {

		if (dataSize == 0) {
			return;
		}
		if (dataStart + dataSize > statusData.length) {
			return;
		}

		int index = dataStart ;
		int dataEnd = index + dataSize;
		String dataStr;
		final String dataTypeStr = getDataType(dataType);
		// hybrid data types carry their own size byte in front of the data
		switch(dataType) {
		// Hybrid entries start with an inner size byte that must be less than the outer size; e.g.
		// outer size 4 with bytes 03 a b c decodes the three bytes a b c.
		case DT_HYB_VIDEO_FMT:
		case DT_HYB_MADI_IN_VAL:
		case DT_HYB_MADI_PRES:
		case DT_HYBRID_IN_CD: {
			int newSize = statusData[index++] & 0xff;
			dataStart += 1 ; // step past the size byte
			if (newSize >= dataSize) {
				statusList.addItem(dataTypeStr, INVALID);
				return;
			}
			dataSize  = newSize;
			dataEnd   = index + dataSize;
			break;
		}
		}
		switch(dataType) {

		case DT_TEMPERATURE:
			// Several temperatures are labelled by zero-based offset: Temperature 0, Temperature
			// 1, and so on.
			if (dataSize == 1) {
				int temp = statusData[index] & 0xff;
				statusList.addItem(dataTypeStr, Integer.toString(temp) + "c");
			} else {
				for (; index < dataEnd; index++) {
					int temp = statusData[index] & 0xff;
					statusList.addItem(String.format("%s %d", dataTypeStr, index-dataStart), Integer.toString(temp) + "c");
				}
			}
			break;

		case DT_IN_CD  :
		case DT_HYBRID_IN_CD: {
			// Ports are packed four and five bits per byte: byte 0's low nibble is ports 1-4 and
			// byte 1's low five bits ports 5-9, and with four bytes, bytes 2 and 3 add ports 10-13
			// and 14-18; e.g. bytes 01 10 give 0x101, shown as 100000001.
			if (dataSize == 2 || dataSize == 4) {
				int temp = 9;
				mLocksDetects = 0;
				if (dataSize == 4) {
					temp = 18;
					mLocksDetects = statusData[dataStart+3] & 0x1F;
					mLocksDetects <<= 4;
					mLocksDetects |= statusData[dataStart+2] & 0x0F;
					mLocksDetects <<= 5;
				}
				mLocksDetects |= statusData[dataStart+1] & 0x1F;
				mLocksDetects <<= 4;
				mLocksDetects |= statusData[dataStart+0] & 0x0F;
				statusList.addItem(String.format("%s 1-%d", dataTypeStr, temp), buildBinaryStr(temp, mLocksDetects));
			} else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;
		}

		case DT_SD_HD:
			// Uses the same nine-port packing as carrier detect but leaves mLocksDetects
			// unchanged.
			if (dataSize == 2) {
				int temp = statusData[dataStart+1] & 0x1F;
				temp <<= 4;
				temp |= statusData[dataStart+0] & 0x0F;
				statusList.addItem("SD/hd 1-9", buildBinaryStr(9, temp));
			}
			else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;

		case DT_VIDEO_FMT :
		case DT_HYB_VIDEO_FMT :
			// Port numbers count from 1 by offset within the entry, matching bit port-1 of
			// mLocksDetects.
			for (; index < dataEnd; index++) {
				int temp = index-dataStart +1;
				statusList.addItem(String.format("Video Port %02d", temp), getVideoFormat(temp, statusData[index], mLocksDetects));
			}
			break;

		case DT_OUT_LOCK:
			// Eighteen lock bits, least significant byte first: two full bytes give ports 1-16 and
			// the low two bits of the third give ports 17-18.
			if (dataSize == 3) {
				mLocksDetects  = statusData[dataStart+2] & 0x03;
				mLocksDetects <<= 8;
				mLocksDetects |= statusData[dataStart+1] & 0xFF;
				mLocksDetects <<= 8;
				mLocksDetects |= statusData[dataStart+0] & 0xFF;
				statusList.addItem(String.format("%s 1-18", dataTypeStr), buildBinaryStr(18, mLocksDetects));
			} else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;

		case DT_PL_REAR        :
			if (dataSize == 1) {
				// Bit 0 is the path light and bits 1-5 the rear type, which is shown only for
				// input, output or monitor classes.
				int temp = statusData[dataStart];
				dataStr = ((temp & 1) == 0) ? "OFF" : "ON";
				statusList.addItem("Path Light", dataStr);

				IoxmClass ioxmType = getIoxmClass(cardClass);
				if (ioxmType == IoxmClass.input_card || ioxmType == IoxmClass.output_card || ioxmType == IoxmClass.monitor_card) {
					temp >>= 1;
					temp &= 0x1F; //retain the bottom 5 bits of the rear card type
					statusList.addItem("Rear Type", getRearType(devId, cardClass, temp));
				}
			} else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;

		case DT_TDM_LINK:
			if (dataSize >= 1 && dataSize <= 4) {
				// bytes are stored least significant first
				int temp = 0;
				// Reads from the last byte backwards so the first byte ends up least significant;
				// e.g. bytes 01 80 give 0x8001, shown as 16 bits 1000000000000001. index serves as
				// the counter here and is reset to dataEnd afterwards.
				for (index = 1; index <= dataSize; index++) {
					temp <<= 8;
					temp |= statusData[dataEnd - index] & 0xFF;
				}
				index = dataEnd;
				int numBits = dataSize * 8;
				statusList.addItem(String.format("Using %s  1-%d", dataTypeStr, numBits), buildBinaryStr(numBits, temp));
			} else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;

		case DT_MADI_IN_VALID :
		case DT_HYB_MADI_IN_VAL  : {
			// Only bit 0 of each byte counts; with several bytes the lines are numbered from 1.
			if (dataSize == 1) {
				dataStr = (statusData[index] & 1) == 0 ? "NOT PRESENT" : "PRESENT";
				statusList.addItem(dataTypeStr, dataStr );
			}
			else {
				for (; index < dataEnd; index++) {
					dataStr = (statusData[index] & 1) == 0 ? "NOT PRESENT" : "PRESENT";
					statusList.addItem(String.format("%s %d", dataTypeStr, index-dataStart +1), dataStr );
				}
			}
			break;
		}

		case DT_MADI_OUT_VALID: {
			// One byte carries both outputs: bit 0 is output 1 and bit 1 is output 2.
			if (dataSize == 1) {
				int temp = statusData[dataStart];
				dataStr = (temp & 1) == 0 ? "NOT VALID" : "VALID";
				statusList.addItem(String.format("%s 1", dataTypeStr), dataStr );
				dataStr = (temp & 2) == 0 ? "NOT VALID" : "VALID";
				statusList.addItem(String.format("%s 2", dataTypeStr), dataStr );
			}
			else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;
		}

		case DT_MADI_CHAN_PRES :
		case DT_HYB_MADI_PRES  :
			// Each four-byte group is a big-endian word, and the words are swapped in pairs:
			// channels 1-32 come from offset 4 and 33-64 from offset 0, likewise 65-96 from offset
			// 12 and 97-128 from offset 8.
			if (dataSize == 8 || dataSize == 16) {
				// the bits in each 32-bit value are read in from bit0 to bit31, all 64 or 128
				int temp;
				temp = read32BitMADI(dataStart + 4, statusData);
				statusList.addItem(String.format("%s  001-032", dataTypeStr), buildBinaryStr(32, temp));
				temp = read32BitMADI(dataStart + 0, statusData);
				statusList.addItem(String.format("%s 033-064", dataTypeStr), buildBinaryStr(32, temp));
				if (dataSize == 16) {
					temp = read32BitMADI(dataStart + 12, statusData);
					statusList.addItem(String.format("%s 065-096", dataTypeStr), buildBinaryStr(32, temp));
					temp = read32BitMADI(dataStart + 8, statusData);
					statusList.addItem(String.format("%s 097-128", dataTypeStr), buildBinaryStr(32, temp));
				}
			}
			else {
				statusList.addItem(dataTypeStr, INVALID);
			}
			break;

		// Filler entries produce no output; the caller still skips their data by size.
		case DT_FILLER:
			break;

		default:
			// Unrecognised types are dumped as hex bytes, labelled by zero-based offset.
			if (dataSize == 1) {
				statusList.addItem(dataTypeStr, String.format("0x%02X", statusData[dataStart]));
			} else {
				for (; index < dataEnd; index++) {
					statusList.addItem(String.format("%s %02d", dataTypeStr, index-dataStart), String.format("0x%02X", statusData[index]));
				}
			}
			break;
		}
	}


	// get card status list as pairs of Strings
	public static void parseExtendedStatus(NvSharedEnums.NvDeviceIDs devId, int iCardState, byte[] iExtendedState, ItemPairReceiver statusList) {
		// Nothing is emitted, not even the class line, for a null or empty array.
		if (iExtendedState == null || iExtendedState.length < 1) {
			return;
		}

		byte cardClass = iExtendedState[0];
		statusList.addItem("Module Class", getCardClassStr(cardClass));

		// first get the state flags
		parseIoxm1Status(devId, cardClass, iCardState, statusList);

		// now parse any data types
		mLocksDetects = -1;
		int index = 1; // skip first byte, card class
		// mLocksDetects was reset just above so a video-format entry only uses lock bits from this
		// same array. Each step reads type and unsigned size, then advances past the data, so an
		// oversized size ends the walk.
		while (index+2 < iExtendedState.length) {
			byte dataType = iExtendedState[index++];
			int dataSize = iExtendedState[index++] & 0xFF;
			parseSubStatus(devId, cardClass, dataType, dataSize, index, iExtendedState, statusList);
			index += dataSize;
		}
	}
}
