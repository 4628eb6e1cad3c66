package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements 
	XVP1801_0073Interface,MSBRelationInterface, RGBGenericProcampListener,
	MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {
	
	/**
	 * Sets how many leading thumbnails are discarded, counted through negative header_W values.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3; 
	private boolean isMySlot=true;
	private int rearVal = -1;
	// Thumbnails //
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private int header_W = -1, header_H;
	private boolean playerStarting;
	private int in1Format = -1;
	
	/**
	 * -1 means the presence is not known yet.
	 */
	private int[] metaPresence = {-1, -1, -1, -1};
	// Field delay mode choice
		private GenericControlParameterClass param_FTiming;
		private int fieldDelayMode=-1;
		

	// AUDIO DOLBY > INSERT //
	private byte[] metadataBytes;
	private int vbiInsert = -1,
	afdInsert=-1, afdInsertLine=-1,
	dolbyDetect=-1, dolbyInsert=-1,
	dolbyMode=-1,
	dolbyDialnorm=-1;
	
	// AFD generator data //
	private byte[] videoAspectBytes;
	private int afdMode = -1, afdSD = -1, keepLast_val = -1, afdVal = -1, lastAFD_val=0;
	// AFD status
	private int afdIn = -1;
	private byte[] afdStatusBytes;
	
	// Reference //
	private int refOrigin_val = -1, refOrigin_used = -1,
		ursFormat_val = -10, refOK = -1;
	
	private byte[] timingBytes;
		
	private String afdDetectedVal,
		afdInsertedVal;
	
	private int currentPreset=-1;
	
	private int lineWarning = -1;
	
		/**
		 * Maps a sent opcode to the opcode of its reply. Most replies are the opcode plus one,
		 * network ones are the opcode plus two, and unknown opcodes give -1.
		 */
		protected int getReceptionOpcode(final int opcode) {
			switch(opcode) {
                case 0x0008 : return 0x0009;
					case 0x0061 : return 0x0062;
					case 0x0103 : return 0x0104;
					/*Processing*/
					case 0x1000 : return 0x1001;
					case 0x1030 : return 0x1031;
					case 0x1032 : return 0x1033;
					case 0x1040 : return 0x1041;
					case 0x1043 : return 0x1044;
					case 0x104C : return 0x104D;
					case 0x1056 : return 0x1057;
					case 0x105C : return 0x105D;
					/* Procamp */
					case 0x1080 : return 0x1081;
					case 0x1083 : return 0x1084;
					case 0x1085 : return 0x1086;
					/* Aspect Ratio */
					case 0x1090 : return 0x1091;
					case 0x1096 : return 0x1097;
					case 0x10A0 : return 0x10A1;
					case 0x10B0 : return 0x10B1;
					/* Audio insert */
					case 0x1100 : return 0x1101;
					case 0x111C : return 0x111D;
					case 0x1122 : return 0x1123;
					case 0x1124 : return 0x1125;
					case 0x1126 : return 0x1127;
					case 0x112D : return 0x112E;
					case 0x112F : return 0x1130;
					case 0x1138 : return 0x1139;
					/*Network*/
					case 0x1200 : return 0x1202;
					case 0x1203 : return 0x1205;
                                        case 0x1206: return 0x1208;
                                        default: return -1;
					}
				}

protected boolean messageReceived(MTDensiteCommand dsc, HashMap exMap) {
	// Replies update shared state fields, so handling is serialized on this object.
	synchronized (this) {
		int H,W;
		switch(dsc.upcode) {
		
			case -2	: return getControlSlot(dsc.message, exMap);
			
			// Front LED // 
			case 0x0009 : return _0009(dsc.message, exMap);
			case 0x0015 : return _0015(dsc.message, exMap);
			case 0x0062 : return _0062(dsc.message, exMap);
			case 0x0104 : return _0104(dsc.message, exMap);
			case 0x0121 : return _0121(dsc.message, exMap);
			/* Processing */
			case 0x1001 : return _1001(dsc.message, exMap);
			
			case 0x1031 : return _1031(dsc.message, exMap);
			case 0x1033 : return _1033(dsc.message, exMap);
			case 0x1041 : return _1041(dsc.message, exMap);
			case 0x1044 : return _1044(dsc.message, exMap);
			case 0x104D : return _104D(dsc.message, exMap);
			case 0x1057 : return _1057(dsc.message, exMap);
			case 0x105D : return _105D(dsc.message, exMap);
			
			/* Procamp */
			case 0x1081 : return _1081(dsc.message, exMap);
			case 0x1084 : return _1084(dsc.message, exMap);
			case 0x1086 : return _1086(dsc.message, exMap);
			case 0x1089 : return _1089(dsc.message, exMap);
			case 0x108C : return _108C(dsc.message, exMap);
			
			/* Aspect Ratio */
			case 0x1091 : return _1091(dsc.message, exMap);
			case 0x1094 : return _1094(dsc.message, exMap);
			case 0x1097 : return _1097(dsc.message, exMap);
			case 0x10A1 : return _10A1(dsc.message, exMap);
			case 0x10A3 : almData(dsc.message); break;
			case 0x10B1 : return _10B1(dsc.message, exMap);
			
			/* Audio insert */
			case 0x1101 : return _1101(dsc.message, exMap);
			case 0x111D : return _111D(dsc.message, exMap);
				
			// AUDIO
			case 0x1123 : return _1123(dsc.message, exMap);
			case 0x1125 : return _1125(dsc.message, exMap);
			case 0x1127 : return _1127(dsc.message, exMap);
			case 0x112E : return _112E(dsc.message, exMap);
			case 0x1130 : return _1130(dsc.message, exMap);
			
			case 0x1136 : return _1136(dsc.message, exMap);

			// Network
			case 0x1202 : return _1202(dsc.message, exMap);
			case 0x1205 : return _1205(dsc.message, exMap);
			case 0x1208: return _1208(dsc.message, exMap);
			
			// Thumbnail frames always return false, even after data is handed to the media
			// control.
			case 0x49504547 : 	// Thumbnails
				byte[] m = dsc.message;
				
				// Check thumbnails //
				H = (((m[163]&255) << 8) | (m[164]&255) );
				W = (((m[165]&255) << 8) | (m[166]&255) );
				
				// The first thumbnails are dropped, then all must keep the same size
				if(header_W == -MAX_COUNTER_SCRAP_THUMBNAIL) {
					header_W = W;
					header_H = H;
				} else if(header_W < 0) {
					header_W--;
					return false;
				} else if(header_W != W || header_H != H ) {
					return false;
				}
					
				
				//Thumbnail ranges //
				if( in1Format == 2  || 
							in1Format == 3 ) {
					// 67   ->  64 Height
					if(H == 67) {
						H = 64;
						m[163] = ((byte)(H>>8 & 0xFF));
						m[164] = ((byte)(H & 0xFF));
					}
				} else if( in1Format == 4 
								|| in1Format == 5) { 
					// A width of 408 is left untouched. Otherwise 102 becomes 104, every other
					// width becomes 200, and a height of 60 becomes 56.
					if( W != 408 ) {
						// 102   ->  104 Width
						if(W == 102)
							W = 104;
						// other widths -> 200 Width
						else
							W = 200;
						m[165] = ((byte)(W>>8 & 0xFF));
						m[166] = ((byte)(W & 0xFF));;
						
						// 60   ->  56 Height
						if(H == 60) {
							H = 56;
							m[163] = ((byte)(H>>8 & 0xFF));
							m[164] = ((byte)(H & 0xFF));;
						}
					}
				}
				try {
					if(mediaControl != null) {
						// Frames that arrive while the player is starting are dropped, not queued.
						if(!playerStarting) {
							mediaControl.setData(m);
						}
					}
				} catch (Exception eX) {
					log.error(eX);
				}
				break;
		}
		return false;
	}
}
	
	private boolean getControlSlot(byte[] m, HashMap exMap) {
		// m[0] is a signed byte compared directly with the slot number.
		isMySlot = m[0] == data.slot;
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(m[0]), 1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1: 0), 1, true, 1));
		return true;
	}
	
	private boolean _1130(byte[] m, Map exMap) {
		int 
			val 
		=  	checkRange(m[0], 0, 6);
		// val indexes IntegerParams, so it must stay within the 0-6 range given to checkRange.
		if(currentPreset != val) {
			currentPreset = val;
			exMap.put("dCurrentPreset", 
					ServiceConstants.IntegerParams[currentPreset]);	
			return true;
		}
		return false;
	}
	
	// FRONT LED //
	private boolean _0009(byte[] m, Map exMap) {
		// Bits 3-4 carry the LED state, and bits 0-2 carry the rear type: 7 maps to 2, 4 maps to
		// 1, and anything else maps to 0. For example, 0x1F gives LED 3 and rear 2.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0]&255) >> 3 & 3), exMap);
		rearVal = (m[0]&255) & 7;
		if(rearVal == 7) rearVal = 2; else if(rearVal ==4) rearVal = 1; else rearVal = 0;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
		
		return true;
	
	}
	
	private boolean _112E(byte[] m, Map exMap) {
		timingBytes = m;
		checkTimingValue(exMap);
		return true;
	}
	
	// AFD status //
	private boolean _1123(byte[] m, Map map) {
		afdStatusBytes = m;
		updateAspectRatio(map);
		processAfdIn(map);
		processAfdOut(map);
		return true;
	}
	
	private void processAfdOut(Map map) {
		if(afdStatusBytes != null && afdInsert != -1) {
			String afdInsertion = "N/A";
			if(afdInsert != 0) {
				int val = afdStatusBytes[1];
				// The status bytes are signed, so values from 0x80 up read as negative and leave
				// "N/A".
				if(val >= 0 && val <= 31)
					afdInsertion = AFD_NAME_SMPTE[val];
			}
			if(afdInsertedVal == null || !afdInsertedVal.equals(afdInsertion)) {
				afdInsertedVal = afdInsertion;
				map.put("dOutputAFDInserted", new MTParameter(afdInsertedVal, 1, true, 1));
			}
		}
	}
	
	private void processAfdIn(Map map) {
		// Nothing is published until the mode, the status bytes and the metadata presence are all
		// known.
		if(afdMode != -1 && afdStatusBytes != null && metaPresence[0] != -1) {
			int val;
			// Any mode other than 2 reports a fixed status: 8 for mode 0 and 24 otherwise. Mode 2
			// reports the card's byte 0.
			if(afdMode != 2)
				val = afdMode == 0 ? 8 : 24;
			else
				val = checkRange(afdStatusBytes[0], 0, 31);
			if(afdIn != val) {
				afdIn = val;
				map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
			}
			String afdDetected = "N/A";
			// A detected byte of -1 (0xFF) means nothing was detected.
			if(metaPresence[0] == 1 && afdStatusBytes[2] != -1) {
				val = afdStatusBytes[2];
				if(val >= 0 && val <= 31)
					afdDetected = AFD_NAME_SMPTE[val];
			}
			if(afdDetectedVal == null || !afdDetectedVal.equals(afdDetected)) {
				afdDetectedVal = afdDetected;
				map.put("dInputAFDDetected", new MTParameter(afdDetectedVal, 1, true, 1));
			}
		}
	}
	
	// ##################################### //
	// 			REF CONNECTOR  //
	// ##################################### //	
	
	// **************** DATA ***************** //
	
	private int getReference() {
		int ref = refOrigin_val;
		// Origin 0 resolves to the reference actually in use: used codes 1, 2 and 4 map to 1, 2
		// and 3, and any other code keeps 0.
		if(ref == 0) {
			if(refOrigin_used == 1) ref = 1;
			else if(refOrigin_used == 2) ref = 2;
			else if(refOrigin_used == 4) ref = 3;
		}
		return ref;
	}
	
	private int getMinDelay() {
		int min = 0;
		// A non-zero minimum applies only with field timing 0 and a resolved reference of 3.
		// param_FTiming must be set once refOK leaves -1.
		if( refOK != -1 && param_FTiming.getValue() == 0) {
			int ref = getReference();
			if(ref == 3) {
				min = fieldDelayMode == 1 ? 4:49;
			}
		}
		return min;
	}
	
	// INPUT //
	public boolean _1057(byte[] m, Map exMap) {
	showMessage("REF CONFIG 1057", m);
	
	// Get Ref used //
	int val = ((m[0] >> 1) & 0x7);
	if(refOrigin_used != val) {
		refOrigin_used = val;
		exMap.put("avRefOriginUsed", ServiceConstants.IntegerParams[val]);
	}

	// Get Ref origin //
	val = (m[0] & 0xF);
	if((val & 0x1) == 0x1) {
		val = 0;
	}
	else if((val & 0x2) == 0x2) {
		val = 1;
	}
	else if((val & 0x4) == 0x4) {
		val = 2;
	}
	else {
		val = 3;
	}
	if(refOrigin_val != val) {
		refOrigin_val = val;
		exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
	}

	// Get URS Type //
	 val = ((m[0] >> 4) & 0x3);
	 if(ursFormat_val != val) {
		 ursFormat_val = val;
		 exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
	 }

	// Enable/disable Reference //
	checkReference(exMap);
	
	checkMinimumDelayMode(exMap);

		return true;
}

private void setRefOrigin(String name, Object obj) {
	int val = ((Integer)obj).intValue();
	// Check rights //
	val = DensiteByteParser.getNewIntVal(name, val, refOrigin_val, 0, 3);
	// getNewIntVal returning Integer.MAX_VALUE means the request is refused and no command is
	// sent.
	if(val == Integer.MAX_VALUE) return;
	
	setRefMsg(val, ursFormat_val, "avRefOrigin");	
}

private void setURS(String name, Object obj) {
	int val = ((Integer)obj).intValue();
	// Check rights //
	val = DensiteByteParser.getNewIntVal(name, val, ursFormat_val, 0, 2);
	if(val == Integer.MAX_VALUE) return;
	
	setRefMsg(refOrigin_val, val, "dUrsType");	
}

private void setRefMsg(int refOrigin, int urs, String key) {
	byte[] m = new byte[3];
	m[0] = (byte)0x10;
	m[1] = (byte)'X'; 
	// This is the inverse of the _1057 decoding: a one-hot origin bit plus URS in bits 4-5. For
	// example, origin 2 with URS 1 gives 0x14.
	m[2] = (byte)((1<<refOrigin) | (urs << 4));
	setCommand(0x1058, m, key, false);
}



	public boolean _1041(byte[] m, Map exMap) {
		
		videoAspectBytes = m;
		processAFD(exMap);
		return true;
	}
	
	private void processAFD(Map exMap) {
		// The mode is processed first with the keep-last state from the previous message. The
		// keep-last state for this message is decoded after it.
		processAFDMode(exMap, false);
		
		// AFD Keep last value
		int val = checkRange(videoAspectBytes[1], 0, 32);
		// AFD == 32
		if(val == 32) {
			// KeepLast = 0 or -1
			if(keepLast_val == 0 || keepLast_val == -1) {
				keepLast_val = 1;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				if(afdMode == 2 && keepLast_val == 0)
					changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
			}
		}
		// AFD != 32
		else {
			// keepLast = 1 or -1
			if(keepLast_val == 1 || keepLast_val == -1) {
				keepLast_val = 0;
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				if(afdMode == 2 && keepLast_val == 0)
					changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
				// AFD == -1
				if(afdVal == -1) {
					// The first real AFD code seeds both the displayed value and the value to
					// restore.
					afdVal = val;
					lastAFD_val = val;
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
			// keep last = 0
			else {
				if(afdVal != val) {
					afdVal = val;
					lastAFD_val = val;
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
		}
		
		processAFDType(exMap);
	}
	
	private void processAFDMode(Map exMap, boolean forceIt) {
		if(videoAspectBytes != null && in1Format != -1) {
			int val = checkRange(videoAspectBytes[0], 0, 3);
			// dAFDValue_INFO 
			if(val == 1 || (val == 2 && keepLast_val == 0))
				changeParameterInfo(exMap, "dAFDValue_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDValue_INFO", false, null);
			// dAFDKeepLast_INFO
			if(val == 2)
				changeParameterInfo(exMap, "dAFDKeepLast_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDKeepLast_INFO", false, null);
			// dAFDInsertion_INFO
			if(val == 1 || val == 2)
				changeParameterInfo(exMap, "dAFDInsertion_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDInsertion_INFO", false, null);
			// dAFDInsertionLine_INFO
			if((val == 1 || val == 2) && afdInsert == 1)
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", true, null);
			else
				changeParameterInfo(exMap, "dAFDInsertionLine_INFO", false, null);
				
			if(afdMode != val || forceIt) {
				afdMode = val;
				exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
				processAfdIn(exMap);
			}
		}
	}
	
	
	
	public void setKeepAFDLast(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, keepLast_val, 0, 1);
		if(val == Integer.MAX_VALUE) return;
		
		// 32 in the AFD value slot marks keep-last. Turning it off resends the last real AFD code.
		if(val == 1) sendAFDValue(32);
		else sendAFDValue(lastAFD_val);
	}
	public void setAFD(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, afdVal, 0, 31);
		if(val == Integer.MAX_VALUE) return;
		sendAFDValue(val);
		
	}
	
	public void setSDAFDSource(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(
			name, 
			val, 
			afdSD, 
			0, 
			in1Format == 0 ? 1:2);
		if(val == Integer.MAX_VALUE) return;
		
		sendAFDMsg(4, val, "dAFDType");
	}
	
	public void setAFDMode(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, afdMode, 0, 3);
		if(val == Integer.MAX_VALUE) return;
		
		sendAFDMsg(2, val, "dAFDMode");
	}
	
	private void sendAFDValue(int val) {
		sendAFDMsg(3, val, "dAFDValue");
	}
	
	private void sendAFDMsg(int idx, int val, String name) {
		// The frame is 0x10, 'B', then the last 0x1041 payload, so idx counts from the frame
		// start: 2 is payload byte 0 (mode), 3 is byte 1 (AFD value), 4 is byte 2. A 0x1041 reply
		// must have arrived first, or videoAspectBytes is null.
		byte[] m = new byte[videoAspectBytes.length+2];
		m[0] = (byte)0x10;
		m[1] = (byte)'B'; 
		System.arraycopy(videoAspectBytes, 0, m, 2, videoAspectBytes.length);
		m[idx] = (byte)val;
		setCommand(0x1042, m, name, false);
	}
	
	private boolean _104D(byte[] m, Map exMap) {
		// Payload layout: byte 0 bit 0 is VBI, bytes 2-3 are Dolby detect and insert lines, byte 4
		// is Dolby mode, byte 5 is dialnorm, and bytes 8-9 are AFD insertion and its line. The
		// array is kept for later writes.
		metadataBytes = m;
		
		// vbiInsert
		int val = m[0]&1;
		if(vbiInsert != val) {
			vbiInsert = val;
			exMap.put("vVBIInsert", ServiceConstants.IntegerParams[vbiInsert]);
		}
		// AFD insertion
		processAfdInsert(exMap);
		// Audio insertion
		processAudioInsert_Values(exMap);
		// Dolby lines
		processDolbyLines(exMap);
		// Dolby mode
		val = checkRange(m[4], 0, 2);
		if(dolbyMode != val) {
			dolbyMode = val;
			exMap.put("dMetaDataInsert", ServiceConstants.IntegerParams[val]);
			// The dialnorm control depends only on the mode, so it is refreshed only when the mode
			// changes.
			processDialnorm_I(exMap);
		}
		// dDolby Dialnorm
		val = checkRange(m[5], 0, 7);
		if(dolbyDialnorm != val) {
			dolbyDialnorm = val;
			exMap.put("dDolbyDialNorm", ServiceConstants.IntegerParams[dolbyDialnorm]);
		}
		// Line warning
		checkLineWarning(exMap);
	
	return true;
	}
	
	private void processDolbyLines(Map exMap) {
		if(metadataBytes == null) return;
		
		// Line numbers are stored as offsets from min. The ranges are 12-19 for 525, 8-22 for 625
		// and 9-20 otherwise. For example, 525 line 14 gives 2.
		int max = isSD525In() ? 19 : isSD625In() ? 22 : 20; 
		int min = isSD525In() ? 12 : isSD625In() ? 8 : 9;
		// aDolbyLineDetect
		int val = checkRange(metadataBytes[2], min, max)-min;
		if(dolbyDetect != val) {
			dolbyDetect = val;
			exMap.put("aDolbyLineDetect", ServiceConstants.IntegerParams[dolbyDetect]);
		}
		
		// aDolbyLineInsert
		val = checkRange(metadataBytes[3], min, max)-min;
		if(dolbyInsert != val) {
			dolbyInsert = val;
			exMap.put("aDolbyLineInsert", ServiceConstants.IntegerParams[dolbyInsert]);
		}
	}
	
	private void processAfdInsert_I(Map exMap) {
		if(in1Format != -1) {
			MTParameter p = (MTParameter)parameters.get("dAFDInsertion_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			// 1. Update choice for dAFDInsertion_INFO
			if(isSDIn()) {
				// In SD, even formats offer AFD and VLI, and odd formats add WSS. The list is
				// replaced only when its length is wrong.
				if(in1Format%2 == 0 && chInfo.choices.length != 2) {
					chInfo.choices = new MTChoice[2];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
				else if(in1Format%2 == 1 && chInfo.choices.length != 3) {
					chInfo.choices = new MTChoice[3];
					chInfo.choices[0] = new MTChoice("AFD", null, true);
					chInfo.choices[1] = new MTChoice("VLI", null, true);
					chInfo.choices[2] = new MTChoice("WSS", null, true);
					p.setValue(chInfo);
					exMap.put("dAFDInsertion_INFO", p);
				}
			}
			// in HD
			else {
				// In HD the list is always rebuilt with AFD alone.
				chInfo.choices = new MTChoice[1];
				chInfo.choices[0] = new MTChoice("AFD", null, true);
				p.setValue(chInfo);
				exMap.put("dAFDInsertion_INFO", p);
			}
			
			// 2. Process values
			processAfdInsert(exMap);
			
			
		}
	}
	
	private void processAfdInsert(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			// afdInsert
			int val = -1;
			if(in1Format == 0)
				val = checkRange(metadataBytes[8], 0, 2);
			else if(in1Format == 1)
				val = checkRange(metadataBytes[8], 0, 3);
			else
				val = metadataBytes[8]&1;
			// Raw values 0 and 1 both map to combo index 0, 2 maps to 1 and 3 maps to 2. afdInsert
			// keeps the raw value.
			int comboVal = val-1;
			if(comboVal == -1) comboVal = 0;
			if(afdInsert != val) {
				afdInsert = val;
				exMap.put("dAFDInsertion", ServiceConstants.IntegerParams[comboVal]);
				if((afdMode == 1 || afdMode == 2) && afdInsert == 1)
					changeParameterInfo(exMap, "dAFDInsertionLine_INFO", true, null);
				else
					changeParameterInfo(exMap, "dAFDInsertionLine_INFO", false, null);
				// Update after AFD Insert
				processAfdOut(exMap);
			}
			
			// afdInsertLine
			val = metadataBytes[9];
			if(isSDIn())
				val -= 12;
			else
				val -= 9;
			val = checkRange(
				val, 
				0, 
				isSDIn() ? 9 : 12);
			if(afdInsertLine != val) {
				afdInsertLine = val;
				exMap.put("dAFDInsertionLine", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	
	private void checkLineWarning(Map exMap) {
		if(allDataReady) {
			int tmp = 0;
			if(isSDIn()) {
				// The warning applies only to SD input with VBI insertion on and AFD insertion
				// mode 1 or 2.
				if(afdInsert == 1 && vbiInsert == 1)
					tmp = 2;
				else if(afdInsert == 2 && vbiInsert == 1)
					tmp = 3;
			}
			if(lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	
	private void processDialnorm_I(Map exMap) {
		if(dolbyMode != -1 && in1Format != -1)
			changeParameterInfo(exMap, "dDolbyDialNorm_INFO", dolbyMode==2, null);
	}
	
	private void setVbiInsert(String name, Object obj) {
		int val = ((Integer)obj).intValue();
		// Check rights //
		val = DensiteByteParser.getNewIntVal(name, val, vbiInsert, 0, 1);
		if(val == Integer.MAX_VALUE) return;
		
		// This edits bit 0 of the cached metadata in place before sending, so a 0x104D reply must
		// have arrived first.
		metadataBytes[0] = DensiteByteParser.insertBitInByte(metadataBytes[0], val, 0);
		setMetadataMsg("vVBIInsert");
	}

}
