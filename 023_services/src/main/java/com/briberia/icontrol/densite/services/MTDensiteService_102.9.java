package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service that keeps one shared metadataBytes block. Bytes 1, 6-9 and 14 are read as HD
 * settings, bytes 2-6 and 11-15 as SD settings, and the setters edit that block in place before
 * sending it back.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {

	/**
	 * All cached values start at -1, so the first parse differs from every cache and each
	 * parameter is reported once.
	 */
	private int in1Format = -1;
	private int outFormat = -1;
	private byte[] metadataBytes;
	private int vbiInsert_HD = -1;
	private int vbiInsert_SD = -1;
	private int ccInsert_HD = -1;
	private int ccInsert_SD = -1;
	private int tcInsert_HD = -1;
	private int tcInsert_SD = -1;
	private int tcInsertLine_SD = -1;
	private int tcDetectLine_SD = -1;
	private int tcDetectLine_HD = -1;
	private int tcDupInsert = -1;    
	private int afdInsert_SD = -1;
	private int afdInsertLine_SD = -1;
	private int afdInsert_HD = -1;
	private int afdInsertLine_HD = -1;
	private int audioInsert_SD = -1;
	private int audioInsert_HD = -1;
	private int sdLine_21_23_Insert = -1;
	private int dolbyDetect_SD = -1;
	private int dolbyDetect_HD = -1;
	private int dolbyInsert_SD = -1;
	private int dolbyInsert_HD = -1;
	private int dolbyMode_SD = -1;
	private int dolbyMode_HD = -1;
	private int dolbyDialnorm_SD = -1;
	private int dolbyDialnorm_HD = -1;
	private int lineWarning = -1;

	/**
	 * Needs a non-null metadataBytes of at least 16 bytes, because processAfdInsert_SD reads index
	 * 15. Only values that differ from the cache go into exMap.
	 */
	private void processMetadataBytes_SD(Map exMap) {
		int val = (metadataBytes[3] & 0x01);
		if(vbiInsert_SD != val) {
			vbiInsert_SD = val;
			exMap.put("vVBIInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[3] >> 1 & 0x01) == 0 ? 0 : 1;
		if(ccInsert_SD != val) {
			ccInsert_SD = val;
			exMap.put("vCCInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		// TC and AFD values are refreshed here, before checkLineWarning_SD runs at the end, so the
		// warning is computed from this parse and not the previous one.
		processTC_Values_SD(exMap);
		val = (metadataBytes[3] >> 3 & 0x01) == 0 ? 0 : 1;
		if(tcDupInsert != val) {
			tcDupInsert = val;
			exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
		}
		processAfdInsert_SD(exMap);
		// Bits 4-5 hold the audio mode as written by setAudioInsert_SD: 0 is both clear, 1 is bit
		// 4 only, 2 is bit 5 only.
		val = checkRange(metadataBytes[3] >> 4 & 0x03, 0, 2);
		if(audioInsert_SD != val) {
			audioInsert_SD = val;
			exMap.put("vAUDInsert_SD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[3] >> 6 & 0x01) == 0 ? 0 : 1;		
        if(sdLine_21_23_Insert != val) {
			sdLine_21_23_Insert = val;
			exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21Blank2", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine21RCP_SD", ServiceConstants.IntegerParams[val]);
			exMap.put("vLine23RCP_SD", ServiceConstants.IntegerParams[val]);
			
			// A change of line 21/23 blanking also re-evaluates the CC info for both SD and HD.
			processCC_SD_Info(exMap);
			processCC_HD_Info(exMap);
		}
		// Byte 6 holds a line number. Subtracting 9 turns it into a choice index, e.g. line 9 -> 0
		// and line 20 -> 11; the HD parse reads the same byte.
		val = checkRange(metadataBytes[6] - 9, 0, 11);
		if(dolbyDetect_SD != val) {
			dolbyDetect_SD = val;
			exMap.put("aDolbyLineDetect_SD", ServiceConstants.IntegerParams[val]);
		}
		updateDolbyInsertLine_SD(exMap);
		val = checkRange(metadataBytes[12], 0, 2);
		if(dolbyMode_SD != val) {
			dolbyMode_SD = val;
			exMap.put("dMetaDataInsert_SD", ServiceConstants.IntegerParams[val]);
			// The dialnorm info parameter is updated with (mode == 2) only when the mode changes.
			changeParameterInfo(exMap, "dDolbyDialNorm_SD_INFO", dolbyMode_SD == 2, null);		
		}
		val = checkRange(metadataBytes[13], 0, 7);
		if(dolbyDialnorm_SD != val) {
			dolbyDialnorm_SD = val;
			exMap.put("dDolbyDialNorm_SD", ServiceConstants.IntegerParams[val]);
		}
		checkLineWarning_SD(exMap);
	}
	
	private void updateDolbyInsertLine_SD_INFO(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("aDolbyLineInsert_SD_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		
		// Java gives -1 % 2 == -1, so with an unknown format (-1) neither branch runs and the
		// parameter is put back unchanged.
		if(in1Format % 2 == 0 && info.choices.length != 8) {
		    MTChoice[] choicesLinesSDDetect = new MTChoice[8];
		    for(int i = 0; i < choicesLinesSDDetect.length; i++) {
		    	// Even formats list lines 12..19; odd formats list lines 8..22.
		    	choicesLinesSDDetect[i] = new MTChoice(String.valueOf(12 + i), null, true);
		    }
		    
		    info.choices = choicesLinesSDDetect;
		}else if(in1Format % 2 == 1 && info.choices.length != 15) {
			MTChoice[] choicesLinesSDDetect = new MTChoice[15];
		    for(int i = 0; i < choicesLinesSDDetect.length; i++) {
		    	choicesLinesSDDetect[i] = new MTChoice(String.valueOf(8 + i), null, true);
		    }
		    
		    info.choices = choicesLinesSDDetect;
		}
		
		exMap.put("aDolbyLineInsert_SD_INFO", p);
	}
	
	private void updateDolbyInsertLine_SD(Map exMap) {
		// Without a block or a known format, the line offset (12 or 8) cannot be chosen.
		if(metadataBytes != null && in1Format != -1) {
			int val;
			if(in1Format % 2 == 0) {
				val = metadataBytes[11] - 12;
				val = checkRange(val, 0, 7);
			} else {
				val = metadataBytes[11] - 8;
				val = checkRange(val, 0, 14);
			}
			if(dolbyInsert_SD != val) {
				dolbyInsert_SD = val;
				exMap.put("aDolbyLineInsert_SD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	
	/**
	 * Needs metadataBytes of at least 15 bytes, because processAfdInsert_HD reads index 14.
	 */
	private void processMetadataBytes_HD(Map exMap) {
		int val = (metadataBytes[1] & 0x01);
		if(vbiInsert_HD != val) {
			vbiInsert_HD = val;
			exMap.put("vVBIInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = (metadataBytes[1] >> 1 & 0x01) == 0 ? 0 : 1;
		if(ccInsert_HD != val) {
			ccInsert_HD = val;
			exMap.put("vCCInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		processTC_Values_HD(exMap);
		processAfdInsert_HD(exMap);     
		val = metadataBytes[1] >> 3 & 0x01;
		if(audioInsert_HD != val) {
			audioInsert_HD = val;
			exMap.put("vAUDInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[6] - 9, 0, 11);
		if(dolbyDetect_HD != val) {
			dolbyDetect_HD = val;
			exMap.put("aDolbyLineDetect_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[7] - 9, 0, 11);
		if(dolbyInsert_HD != val) {
			dolbyInsert_HD = val;
			exMap.put("aDolbyLineInsert_HD", ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(metadataBytes[8], 0, 2);
		if(dolbyMode_HD != val) {
			dolbyMode_HD = val;
			exMap.put("dMetaDataInsert_HD", ServiceConstants.IntegerParams[val]);
			changeParameterInfo(exMap, "dDolbyDialNorm_HD_INFO", dolbyMode_HD == 2, null);
		}
		val = checkRange(metadataBytes[9], 0, 7);
		if(dolbyDialnorm_HD != val) {
			dolbyDialnorm_HD = val;
			exMap.put("dDolbyDialNorm_HD", ServiceConstants.IntegerParams[val]);
		}
    }
	
	/**
	 * Rebuilds the SD AFD mode choices for the input format: even formats get 3 choices, odd
	 * formats add WSS as a fourth. It then re-reads the mode so the value matches the new list.
	 */
	private void processAfdInsert_I(Map exMap) {
		if(in1Format != -1 && outFormat != -1) {
			MTParameter p = (MTParameter)parameters.get("dAFDInsertion_SD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
		  	if(in1Format % 2 == 0 && chInfo.choices.length != 3) {
	    		chInfo.choices = new MTChoice[3];
	    		chInfo.choices[0] = new MTChoice("OFF", null, true);
	    		chInfo.choices[1] = new MTChoice("AFD", null, true);
	    		chInfo.choices[2] = new MTChoice("VLI", null, true);
	    		p.setValue(chInfo);
	    		exMap.put("dAFDInsertion_SD_INFO", p);
	    	} else if(in1Format % 2 == 1 && chInfo.choices.length != 4) {
	    		chInfo.choices = new MTChoice[4];
	    		chInfo.choices[0] = new MTChoice("OFF", null, true);
	    		chInfo.choices[1] = new MTChoice("AFD", null, true);
	    		chInfo.choices[2] = new MTChoice("VLI", null, true);
	    		chInfo.choices[3] = new MTChoice("WSS", null, true);
	    		p.setValue(chInfo);
	    		exMap.put("dAFDInsertion_SD_INFO", p);
	    	}
			
			processAfdInsert_SD(exMap);
		}
	}
	
	private void processAfdInsert_SD(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			int val = -1;
			if(in1Format % 2 == 0) {
				val = checkRange(metadataBytes[2] & 0x07, 0, 2);
			} else {
				val = checkRange(metadataBytes[2] & 0x07, 0, 3);
			}	
			if(afdInsert_SD != val) {
				afdInsert_SD = val;
				exMap.put("dAFDInsertion_SD", ServiceConstants.IntegerParams[val]);	
				changeParameterInfo(exMap, "dAFDInsertionLine_SD_INFO", val == 1, null);
				// A mode change also updates the line-info flag (on only for mode 1) and the AFD
				// output.
				processAfdOut_SD(exMap);
			}
			
			// Byte 15 is a line number. Even formats use offset 12 (range 0..7), odd formats
			// offset 8 (range 0..11); e.g. odd line 10 -> index 2.
			val = metadataBytes[15];
            if(in1Format % 2 == 0) {
            	val -= 12;
            }else {
            	val -= 8;
            }
			val = checkRange(val, 0, in1Format % 2 == 0 ? 7 : 11);
			if(afdInsertLine_SD != val) {
				afdInsertLine_SD = val;
				exMap.put("dAFDInsertionLine_SD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	
	private void processAfdInsert_HD(Map exMap) {
		if(in1Format != -1 && metadataBytes != null) {
			int val = -1;
			val = metadataBytes[1] >> 4 & 0x01;
			if(afdInsert_HD != val) {
				afdInsert_HD = val;
				exMap.put("dAFDInsertion_HD", ServiceConstants.IntegerParams[val]);
				changeParameterInfo(exMap, "dAFDInsertionLine_HD_INFO", val == 1, null);
				processAfdOut_HD(exMap);
			}
			
			// Byte 14 is the HD AFD line. Offset 9 maps lines 9..19 to indexes 0..10.
			val = metadataBytes[14];
			val -= 9;
			val = checkRange(val, 0, 10);
			if(afdInsertLine_HD != val) {
				afdInsertLine_HD = val;
				exMap.put("dAFDInsertionLine_HD", ServiceConstants.IntegerParams[val]);
			}
		}
	}
	
	/**
	 * Sets dWarningLineInsert to 0 when there is no conflict. Codes 1-3 are for formats 0 and 1,
	 * codes 4-6 for all later formats. Nothing is computed until allDataReady.
	 */
	private void checkLineWarning_SD(Map exMap) {
		if(allDataReady) {
			int tmp = 0;
			// This check must stay ahead of the parity tests, because formats 0 and 1 would
			// otherwise fall into them.
			if(in1Format <= 1) {
				if(dolbyMode_SD >= 1 && afdInsert_SD == 1 && vbiInsert_SD == 1) {
					tmp = 0x01;
				} else if(dolbyMode_SD >= 1 && vbiInsert_SD == 1) {
					tmp = 0x02;
				} else if(afdInsert_SD == 1 && vbiInsert_SD == 1) {
					tmp = 0x03;
				}
			} else if(in1Format % 2 == 0) {
				// The cached values are indexes. With the setter offsets (TC +10, Dolby/AFD +12),
				// TC index == Dolby index + 2 means the same line. With duplicate on, equal
				// indexes mean the TC line is two below.
				boolean condDolby = dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcInsertLine_SD == dolbyInsert_SD + 2;
				condDolby = condDolby || dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == dolbyInsert_SD; 
				boolean condAFD =  afdInsert_SD == 1 && tcInsert_SD == 1 && tcInsertLine_SD == afdInsertLine_SD + 2;
				condAFD = condAFD || afdInsert_SD == 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == afdInsertLine_SD;
				
				if(condDolby && condAFD) {
					tmp = 0x04;
				} else if(condDolby) {
					tmp = 0x05;
				} else if (condAFD) {
					tmp = 0x06;
				} 
			} else {
				// Odd formats use offsets TC +7 and Dolby/AFD +8, so index + 1 means the same
				// line, and index - 1 with duplicate means two lines below.
				boolean condDolby = dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcInsertLine_SD == dolbyInsert_SD + 1;
				condDolby = condDolby || dolbyMode_SD >= 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == dolbyInsert_SD  - 1; 
				boolean condAFD =  afdInsert_SD == 1 && tcInsert_SD == 1 && tcInsertLine_SD == afdInsertLine_SD + 1;
				condAFD = condAFD || afdInsert_SD == 1 && tcInsert_SD == 1 && tcDupInsert == 1 && tcInsertLine_SD == afdInsertLine_SD - 1;
				
				if(condDolby && condAFD) {
					tmp = 0x04;
				} else if(condDolby) {
					tmp = 0x05;
				} else if (condAFD) {
					tmp = 0x06;
				}
			}
			if(lineWarning != tmp) {
				lineWarning = tmp;
				exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[tmp]);
			}
		}
	}
	
	//metadata_bytes_SD
	private void setVbiInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiInsert_SD, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send, so the block is left
		// untouched.
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 0);                  
	    setMetadataMsg_SD("vVBIInsert_SD");
    }
	
	private void setCCInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ccInsert_SD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 1);                  
	    setMetadataMsg_SD("vCCInsert_SD");
    }
	
	private void setTCInsertLine(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsertLine_SD, 0, in1Format % 2 == 0 ? 11 : 16);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// Turns the choice index into a line number, e.g. index 3 becomes line 13 on even formats
		// and line 10 on odd formats.
		v += in1Format % 2 == 0 ? 10 : 7;
	    metadataBytes[5] = (byte)v;                  
	    setMetadataMsg_SD("vTCInsertLine");
	 }
	
	private void setTCInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsert_SD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 2);                  
	    setMetadataMsg_SD("vTCInsert_SD");
	}
	
	private void setTCDetect_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDetectLine_SD, 0, in1Format % 2 == 0 ? 11 : 18);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// The SD and HD TC detect setters both write byte 4 with the same offsets (9 or 6).
		metadataBytes[4] = (byte)(v + (in1Format % 2 == 0 ? 9 : 6));
		setMetadataMsg_SD("vTcDetectLine_SD");
	}
	
	private void setTCDuplicate(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDupInsert, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 3);                  
	    setMetadataMsg_SD("dTCDuplicate");
	}
	
	private void setAFDInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsert_SD, 0, 3);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// keep bit 3, replace the AFD insertion mode in the low bits
		metadataBytes[2] = (byte)(metadataBytes[2] & 0x08);
		// v is at most 3, so OR-ing it into bits 0-1 leaves the kept bit 3 intact.
		metadataBytes[2] = (byte)(metadataBytes[2] | v);                  
	    setMetadataMsg_SD("dAFDInsertion_SD");
	}	
	
	private void setAFDInsertLine_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdInsertLine_SD, 0, in1Format % 2 == 0 ? 8 : 12);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    int add = 0;
	    if(in1Format % 2 == 0) {
	    	add = 12;
    	 } else {
	    	add = 8;
    	 }
	    metadataBytes[15] = (byte)(v + add);                  
	    setMetadataMsg_SD("dAFDInsertionLine_SD");
	}
	
	private void setLine21Blanking_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), sdLine_21_23_Insert, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], v, 6);                  
	    setMetadataMsg_SD("vLine21Blank");	
	}
	
	private void setAudioInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioInsert_SD, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		// Mode 2 sets bit 5 only and mode 1 sets bit 4 only. This encoding must match the parse in
		// processMetadataBytes_SD.
		int bitMSB = v == 2 ? 0x01 : 0x00;
		int bitLSB = v == 1 ? 0x01 : 0x00;
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], bitMSB, 5);
		metadataBytes[3] = DensiteByteParser.insertBitInByte(metadataBytes[3], bitLSB, 4); 
	    setMetadataMsg_SD("vAUDInsert_SD");
	}

	private void setDolbyLineDetect_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDetect_SD, 0, 11);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// Inverse of the parse offset: index 0 is written as line 9.
		metadataBytes[6] = (byte)(v + 9);
		setMetadataMsg_SD("aDolbyLineDetect_SD");
	}
	
	private void setDolbyLineInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyInsert_SD, 0, in1Format % 2 == 0 ? 8 : 14);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		// Inverse of updateDolbyInsertLine_SD, e.g. index 2 becomes line 14 on even formats and
		// line 10 on odd formats.
		metadataBytes[11] = (byte)(v + (in1Format % 2 == 0 ? 12 : 8));
		setMetadataMsg_SD("aDolbyLineInsert_SD");
	}
	
	private void setMetadataInsert_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyMode_SD, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
	    metadataBytes[12] = (byte)v;                  
	    setMetadataMsg_SD("dMetaDataInsert_SD");
	}
	
	private void setDialnorm_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dolbyDialnorm_SD, 0, 7);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
	    metadataBytes[13] = (byte)v;                  
	    setMetadataMsg_SD("dDolbyDialNorm");
	}
	
	/**
	 * Every setter sends the whole block, so each byte it did not touch is resent as last cached.
	 * The message is the block length plus 2 header bytes.
	 */
	private void setMetadataMsg_SD(String key) {
		// two header bytes followed by the whole metadata block
		byte[] msg = new byte[metadataBytes.length + 2];
		msg[0] = 0x10;
		msg[1] = 0x4E;
		
		System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
		setCommand(4174, msg, key, false);
	}
	
	//metadata_bytes_HD
	private void setVbiInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 0);                  
	    setMetadataMsg_HD("vVBIInsert_HD");	
	}
	
	private void setCCInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ccInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
	    metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 1);                  
	    setMetadataMsg_HD("vCCInsert_HD");	
	}
	
	private void setTCDetect_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcDetectLine_HD, 0, in1Format % 2 == 0 ? 11 : 18);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[4] = (byte)(v + (in1Format % 2 == 0 ? 9 : 6));
		setMetadataMsg_HD("vTcDetectLine_HD");
	}
	
	private void setTCInsert_HD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcInsert_HD, 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		metadataBytes[1] = DensiteByteParser.insertBitInByte(metadataBytes[1], v, 2);                  
	    setMetadataMsg_HD("vTCInsert_HD");	
	}
}
