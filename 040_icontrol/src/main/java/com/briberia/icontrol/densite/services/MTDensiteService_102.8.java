package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Card service for the XVP 0102 card, with separate HD and SD aspect ratio
 * converter, preset and mask settings.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface,
										   MSBRelationInterface, 
										   RGBGenericProcampListener, 
										   MTRawDataProducer, MSBAdapterParent,
										   GenericControlParameterListener,
										   AR_ConverterListener,MillisCountTimerClient,
										   DynamicProcClass.DynamicProcClassOwner,
										   XVP3901_0102Interface, GenericParamClassOwner {

	private int rate=-1;

	private int[] metaPresence = {-1, -1, -1, -1, -1, -1}; 
	private int outFormat =-1;
	
	private int afdInsert_SD=-1;
	private int afdInsert_HD=-1;
	private byte[] videoAspectBytes;
	private int afdMode=-1;
	private int outAspectRatio=-1;
	private int alternateArc=-1;
	private int keepLast_val=-1;
	private int afdVal=-1;
	private int lastAFD_val=0;
	private int afdIn=-1;
	private byte[] afdStatusBytes;
	private int refOrigin_val=-1;
	/**
	 * -10 never matches a masked 0..3 value, so the first reference status always publishes.
	 */
	private int ursFormat_val=-10;
	private boolean sending_state=false;

	private AR_Converter converter;
	private byte[] arcBytes;
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal=-1;
	
	private int typeConv=-1;
	private int center_v=-1;
	private int center_h=-1;
	private int rcp_lock;
	private int[] masks_val = {-1, -1, -1, -1};
	
	private AR_Converter converter_SD;
	private byte[] arcBytes_SD;
	private byte[] presetBytes_SD;
	private int[] current_presets_SD;
	private int current_presetsVal_SD=-1;
	
	private int typeConv_SD=-1;
	private int center_v_SD=-1;
	private int center_h_SD=-1;
	private int rcp_lock_SD;
	private int[] masks_val_SD = {-1, -1, -1, -1};
	
	private StatusLogAlarm afdInTextAlarm;
	private StatusLogAlarm afdOutTextAlarm_SD;
	private StatusLogAlarm afdOutTextAlarm_HD;
	private String afdDetectedVal;
	private String afdInsertedVal_HD;
	private String afdInsertedVal_SD;
	private int refStatus=-10;
	
	public void setLock_HV(String key, Object val) {
		
		// Type 0 leaves the lock unchanged. DEC is ignored, and any other key forces the lock that
		// matches the conversion type.
		if(typeConv==0) return;
		
		if(key.equalsIgnoreCase("DEC")) return;
		
		if(typeConv==2)	converter.setLock(V_SIZE_P);
		else if(typeConv==1) converter.setLock(H_SIZE_P);
		
	}
	
	public void setLock_HV_SD(String key, Object val) {
		
		if(typeConv_SD==0) return;
		
		if(key.equalsIgnoreCase("DEC")) return;
		
		if(typeConv_SD==2)	converter_SD.setLock(V_SIZE_P);
		else if(typeConv_SD==1) converter_SD.setLock(H_SIZE_P); 
		
	}
	
	public void setCenter_V(String key, Object val) {
		
		// The flag is set even when getNewIntVal rejects the value below.
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_v, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
		if(v==Integer.MAX_VALUE) return;
		
		converter.setCenter_V(v==1);
		
	}
	
	public void setCenter_V_SD(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_v_SD, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter_SD.setCenter_V(v==1);
		
	}
	
	public void setCenter_H(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_h, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter.setCenter_H(v==1);
		
	}
	
	public void setCenter_H_SD(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_h_SD, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter_SD.setCenter_H(v==1);
		
	}
	
	/**
	 * Steps the lock between 0 (V crop), 1 (H crop), 2 (H size), 3 (V size)
	 * and 4 (anamorphic); the reachable steps depend on the conversion type.
	 */
	public void setLock_RCP(String key, Object val) {
		
		int temp=rcp_lock;
		int newVal = rcp_lock;
		
		if(key.equalsIgnoreCase("SET") && val instanceof Integer) {
			
			newVal = ((Integer)val).intValue();
			if(newVal>temp) key="INC";
			else if(newVal<temp) key="DEC";
		}
		
		// Type 0 steps between 0, 1 and 4; type 1 between 0, 2 and 4; type 2 between 1, 3 and 4.
		// Any other type ignores the request.
		if(typeConv==0) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp= (rcp_lock==0) ? 1 : 4;
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock==4) ? 1 : 0;
			
		} else if(typeConv==1) {
				
			if(key.equalsIgnoreCase("INC"))	
				
				temp = (rcp_lock==0) ? 2 : 4;
			
			else if(key.equalsIgnoreCase("DEC"))
				temp = (rcp_lock==4) ? 2 : 0;
			
		} else if(typeConv==2) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp = (rcp_lock==1) ? 3 : 4; 
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock==4) ? 3 : 1; 
				
		} else return;
		
		// When neither INC nor DEC applies, or the step lands on the current lock, no command is
		// sent.
		if(temp == rcp_lock) return;
		
		switch(temp) {
		
			case 0: 
				converter.setLock(V_CROP_P);
				break;
		
			case 1:
				converter.setLock(H_CROP_P);
				break;
		
			case 2:
				converter.setLock(H_SIZE_P);
				break;
		
			case 3:
				converter.setLock(V_SIZE_P);
				break;
				
			case 4:
				converter.setLock(ANA_P);
				break;
			default:
				converter.setLock(ANA_P);
				break;
		}
		
	}
	
	public void setLock_RCP_SD(String key, Object val) {
		
		// Same stepping as setLock_RCP, applied to the SD converter and SD lock.
		int temp=rcp_lock_SD;
		int newVal = rcp_lock_SD;
		
		if(key.equalsIgnoreCase("SET") && val instanceof Integer) {
			
			newVal = ((Integer)val).intValue();
			if(newVal>temp) key="INC";
			else if(newVal<temp) key="DEC";
		}
		
		if(typeConv_SD==0) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp= (rcp_lock_SD==0) ? 1 : 4;
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock_SD==4) ? 1 : 0;
			
		} else if(typeConv_SD==1) {
				
			if(key.equalsIgnoreCase("INC"))	
				
				temp = (rcp_lock_SD==0) ? 2 : 4;
			
			else if(key.equalsIgnoreCase("DEC"))
				temp = (rcp_lock_SD==4) ? 2 : 0;
			
		} else if(typeConv_SD==2) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp = (rcp_lock_SD==1) ? 3 : 4; 
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock_SD==4) ? 3 : 1; 
				
		} else return;
		
		if(temp == rcp_lock_SD) return;
		
		switch(temp) {
		
			case 0: 
				converter_SD.setLock(V_CROP_P);
				break;
		
			case 1:
				converter_SD.setLock(H_CROP_P);
				break;
		
			case 2:
				converter_SD.setLock(H_SIZE_P);
				break;
		
			case 3:
				converter_SD.setLock(V_SIZE_P);
				break;
				
			case 4:
				converter_SD.setLock(ANA_P);
				break;
			default:
				converter_SD.setLock(ANA_P);
				break;
		}
		
	}
	
	public void setMask_T(String type, Object val) {
		
		// Mask index 0..3 (T, L, B, R) selects the cached value. The message bytes are 10, 12, 11
		// and 13, so top and bottom are not adjacent in the same order as the indexes.
		setMask("vMaskT", type, 0, val, 10, getMaxTB());
	}
	
	public void setMask_L(String type, Object val) {
		
		setMask("vMaskL", type, 1, val, 12, getMaxLR());
	 
	}
	
	public void setMask_B(String type, Object val) {
		
		setMask("vMaskB", type, 2, val, 11, getMaxTB());
	}
	
	public void setMask_R(String type, Object val) {
		
		setMask("vMaskR", type, 3, val, 13, getMaxLR());
	 
	}
	
	public void setMask_T_SD(String type, Object val) {
		
		setMask_SD("vMaskT_SD", type, 0, val, 10, getMaxTB_SD());
	}
	
	public void setMask_L_SD(String type, Object val) {
		
		setMask_SD("vMaskL_SD", type, 1, val, 12, getMaxLR_SD());
	 
	}
	
	public void setMask_B_SD(String type, Object val) {
		
		setMask_SD("vMaskB_SD", type, 2, val, 11, getMaxTB_SD());
	}
	
	public void setMask_R_SD(String type, Object val) {
		
		setMask_SD("vMaskR_SD", type, 3, val, 13, getMaxLR_SD());
	 
	}
	
	private int getMaxLR() {
		
		// Output format 1 uses the second limit and every other known format uses the first. An
		// unknown format (-1) falls back to 128.
		if(outFormat!=-1) return MASK_LR_MAX[outFormat==1 ? 1 : 0];
		
		return 128;
	}
	
	private int getMaxLR_SD() {
		
		// The SD path always uses the third limit column.
		return MASK_LR_MAX[2];
	}
	
	private int getMaxTB() {
		
		if(outFormat!=-1) {

			// This local rate hides the field of the same name. Row 0 is for 60 Hz and row 1 for
			// anything else.
			int rate;
			// With refStatus -1 the input rate decides; otherwise the reference rate decides. This
			// includes the initial -10.
			if(refStatus==-1) rate=(is60HzIn()) ? 0 : 1;
			else rate=(isRef60HzIn()) ? 0 : 1;
			
			return MASK_TB_MAX[rate][outFormat==1 ? 1 : 0];
		}
		
		return 128;
	}
	
	private int getMaxTB_SD() {
		
		int rate;
		if(refStatus==-1) rate=(is60HzIn()) ? 0 : 1;
		else rate=(isRef60HzIn()) ? 0 : 1;
		
		return MASK_TB_MAX[rate][2];
	}
	
	private void setMask(String key, String type, int idx, 
						Object nVal, int idxByte, int mx) {
		
		int newValue;

		// INC and DEC move by one step. SET needs an Integer, and any other type is ignored. The
		// result is bounded to 0..mx.
		if(type.equalsIgnoreCase("INC") ||
				 type.equalsIgnoreCase("DEC") ) newValue=1;
		else if(type.equalsIgnoreCase("SET") && nVal instanceof Integer) 
								newValue = ((Integer)nVal).intValue();
		else return;
		
		int val = DensiteByteParser.getNewIntVal(type, newValue, 
												 masks_val[idx], 0, mx);
		if(val==Integer.MAX_VALUE) return;
		
		sendArcMsg(idxByte, val, key);
		
	}
	
	private void sendArcMsg(int idxByte, int val, String key) {
		
		// The message is a 2-byte header followed by the last ARC status, with one byte
		// overwritten. All other ARC settings are therefore sent back with their current values.
		byte[] msg = new byte[arcBytes.length+2];
		
		msg[0]=16;
		msg[1]=72;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		// idxByte counts from the start of the message, so byte 10 overwrites arcBytes[8].
		msg[idxByte]=(byte)val;
		
		setCommand(4168, msg, key, false);
		
	}
	
	private void setMask_SD(String key, String type, int idx, 
			Object nVal, int idxByte, int mx) {

		int newValue;

		if(type.equalsIgnoreCase("INC") ||
		type.equalsIgnoreCase("DEC") ) newValue=1;
		else if(type.equalsIgnoreCase("SET") && nVal instanceof Integer) 
		newValue = ((Integer)nVal).intValue();
		else return;

		int val = DensiteByteParser.getNewIntVal(type, newValue, 
				masks_val_SD[idx], 0, mx);
		if(val==Integer.MAX_VALUE) return;

		sendArcMsg_SD(idxByte, val, key);

	}

	private void sendArcMsg_SD(int idxByte, int val, String key) {

		byte[] msg = new byte[arcBytes_SD.length+2];

		msg[0]=16;
		msg[1]=72;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
		msg[idxByte]=(byte)val;

		setCommand(4168, msg, key, false);

	}
	
	// Preset status: byte 1 tells whether it belongs to the HD (0) or SD path.
	private boolean _104A(byte[] bytes, Map exMap) {
		
		// Byte 1 equal to 0 selects the HD presets; any other value selects SD.
		if(bytes[1]==0) {
			presetBytes=bytes;
			checkPresetsChange(exMap);
		} else {
			presetBytes_SD=bytes;
			checkPresetsChange_SD(exMap);
		}
		
		return true;
	}
	
	protected void checkPresetsChange(Map exMap) {
		
		if (current_presets==null) return;
		
		// The status carries the preset code, but the parameter publishes its position in
		// current_presets. A code that is not in the list leaves the parameter unchanged.
		int tmp = presetBytes[0];
				    	
		int val=-1;
		for(int i=0;i<current_presets.length;i++) {
				    		
			if(tmp==current_presets[i]) {
				val=i;
				break;
			}
		}
					
		if(val!=-1 && current_presetsVal!=val) {
			current_presetsVal=val;
			exMap.put("vPreset", 
			ServiceConstants.IntegerParams[val]); 
	    	}
	}
	
	protected void checkPresetsChange_SD(Map exMap) {
		
		if (current_presets_SD==null) return;
		
		int tmp = presetBytes_SD[0];
		
		int val=-1;
		for(int i=0;i<current_presets_SD.length;i++) {
			
			if(tmp==current_presets_SD[i]) {
				val=i;
				break;
			}
		}
		
		if(val!=-1 && current_presetsVal_SD!=val) {
			current_presetsVal_SD=val;
			exMap.put("vPreset_SD", 
			ServiceConstants.IntegerParams[val]); 
		}
	}
	
	public void setPreset(String key, Object val) {
		
		if (current_presets==null) return;
		
		// v is a position in current_presets. The card receives the code stored at that position.
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
				current_presetsVal, 0, current_presets.length-1);
		if(v==Integer.MAX_VALUE) return;
		
		sending_state=false;
		byte[] msg = new byte[4];
		
		msg[0]= 16;
		msg[1]= 75;
		msg[2]= (byte) current_presets[v];
		// The last byte picks the path: 0 for HD, 1 for SD.
		msg[3] = 0;
		
		setCommand(4171, msg, key, false);
		
	}
	
	public void setPreset_SD(String key, Object val) {
		
		if (current_presets_SD==null) return;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
				current_presetsVal_SD, 0, current_presets_SD.length-1);
		if(v==Integer.MAX_VALUE) return;
		
		sending_state=false;
		byte[] msg = new byte[4];
		
		msg[0]= 16;
		msg[1]= 75;
		msg[2]= (byte) current_presets_SD[v];
		msg[3] = 1;
		
		setCommand(4171, msg, key, false);
		
	}
	
	private boolean _1123(byte[] bytes, Map map) {
		
		// Status bytes: 0 is the input AFD, 1 is HD inserted, 2 is SD inserted and 3 is detected.
		// The input is processed first, because a change there runs initArcParameters before the
		// RCP ARC state is set.
		afdStatusBytes=bytes;
		processAfdIn(map);
		processAfdOut_SD(map);
		processAfdOut_HD(map);
		enable_RCP_ARC(map);
		return true;
	}
	
	private void processAfdOut_SD(Map map) {
		
		if(afdStatusBytes==null||afdInsert_SD==-1) return;
		String afdInsertion = "N/A";
		// When insertion is off, or the byte is outside 0..31 (including negative bytes), the text
		// stays N/A.
		if (afdInsert_SD!= 0) {
			int val = afdStatusBytes[2];
			if(val>=0 && val<=31)
				afdInsertion = AFD_NAME_SMPTE[val];
		}
								
		// The parameter and alarm are only pushed on change. The first call always pushes them
		// because the cached text is null.
		if ((afdInsertedVal_SD!= null && !afdInsertedVal_SD.equals(afdInsertion)) || afdInsertedVal_SD== null) {
		    
			afdInsertedVal_SD= afdInsertion;	
		    	map.put("dOutputAFDInserted_SD",
			    new MTParameter(afdInsertedVal_SD, 1, true, 1));
		    	dispatchAlarm(afdOutTextAlarm_SD, afdInsertedVal_SD);
		}
		
	}
	
	private void processAfdOut_HD(Map map) {
		
		if(afdStatusBytes==null||afdInsert_HD==-1) return;
		String afdInsertion = "N/A";
		// Same as SD, but read from status byte 1.
		if (afdInsert_HD!= 0) {
			int val = afdStatusBytes[1];
			if(val>=0 && val<=31)
				afdInsertion = AFD_NAME_SMPTE[val];
		}
								
		if ((afdInsertedVal_HD!= null && !afdInsertedVal_HD.equals(afdInsertion)) || afdInsertedVal_HD== null) {
		    
			afdInsertedVal_HD= afdInsertion;	
		    	map.put("dOutputAFDInserted_HD",
			    new MTParameter(afdInsertedVal_HD, 1, true, 1));
		    	dispatchAlarm(afdOutTextAlarm_HD, afdInsertedVal_HD);
		}
		
	}
	
	private void processAfdIn(Map map) {
		
		if(afdMode==-1||afdStatusBytes==null||metaPresence[0]==-1) return;
		int val;
		// Mode 0 forces AFD 8 and mode 1 forces 24. From mode 2 up, the card's value is used,
		// limited to 0..31.
		if(afdMode<2) val=(afdMode==0) ? 8 : 24;
		else val=checkRange(afdStatusBytes[0], 0, 31);
		if(afdIn!=val) {
			afdIn=val;
			map.put("dAFDStatusValue", 
				ServiceConstants.IntegerParams[afdIn]);
			
			initArcParameters(map);
			
		}
		String afdDetected = "N/A";
		// The detected AFD is shown only when metadata presence slot 2 is 1 and the byte is not
		// -1.
		if(metaPresence[2]==1 && afdStatusBytes[3]!=-1) {
			val=checkRange(afdStatusBytes[3], 0, 31);
			afdDetected = AFD_NAME_SMPTE[val];
		}
		
		if ((afdDetectedVal!= null && !afdDetectedVal.equals(afdDetected)) || afdDetectedVal== null) {
		    
			afdDetectedVal= afdDetected;	
		    	map.put("dInputAFDDetected",
			    new MTParameter(afdDetectedVal, 1, true, 1));
		    	dispatchAlarm(afdInTextAlarm, afdDetectedVal);
		  }
		
	}
	
	// Reference status: bits 0-1 hold the origin, bits 4-5 the URS format.
	public boolean _1057(byte[] bytes, Map exMap) {
		
		// Example: status byte 0x21 gives origin 1 and URS format 2.
		int val = bytes[0]&3;
		if(refOrigin_val!=val) {
			refOrigin_val=val;
			exMap.put("avRefOrigin", 
						ServiceConstants.IntegerParams[val]);
		}
		val = (bytes[0]>>4)&3;
		if(ursFormat_val!=val) {
			ursFormat_val=val;
			exMap.put("dUrsType", 
						ServiceConstants.IntegerParams[val]);
			MTParameter p = (MTParameter)parameters.get("avRefOrigin_INFO");
			MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();
			
			// Reference origin choice 2 is selectable only while a URS format other than 0 is set.
			chInfo.choices[2].active= (val!=0);
			exMap.put("avRefOrigin_INFO", p);
		}
		checkReference(exMap);
		
		return true;
	}
	
	public void setRefOrigin(String type, Object val) {
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   refOrigin_val, 0, 3, 
											   (ursFormat_val==0) ? new int[] {2} : null);
		if(v==Integer.MAX_VALUE) return;
		
		setRefMsg(v, ursFormat_val, "avRefOrigin");
		
	}
	
	public void setURS(String type, Object val) {
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   ursFormat_val, 0, 2);
		
		if(v==Integer.MAX_VALUE) return;
		
		setRefMsg(refOrigin_val, v, "dUrsType");
		
	}
	
	private void setRefMsg(int orig, int urs, String key) {
		
		byte[] msg = new byte[3];
		
		msg[0]=16;
		msg[1]=88;
		// This is the same packing that _1057 reads back. For example, origin 1 with URS 2 gives
		// 0x21 (33).
		msg[2]=(byte)(orig | (urs<<4));
		
		setCommand(4184, msg, key, false);
		
	}
	
	public boolean _1041(byte[] bytes, Map exMap) {
		
		videoAspectBytes=bytes;
		processAFD(exMap);
		// Byte 5 is optional; the alternate ARC flag is read only from a status of 6 or more
		// bytes.
		if(bytes.length>=6) {
			
			int tmp = bytes[5]&1;
			
			if(alternateArc!=tmp) {
				alternateArc = tmp;
				exMap.put("aAfdAlternateARC", 
								ServiceConstants.IntegerParams[tmp]); 

			}
		}
		
		return true;
	}
	
	public void setAlternateArc(String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   alternateArc, 0, 1);
		if(tmp==Integer.MAX_VALUE) return;
		
		// Nothing is sent unless the last aspect status was long enough to carry the flag.
		if(videoAspectBytes.length>=6)
			sendAFDMsg(7, tmp, "aAfdAlternateARC");
		
	}
	
	private void processAFD(Map exMap) {
			
		// The AFD mode is refreshed first, so the INFO enable flags below use the current mode.
		boolean changed = processAFDMode(exMap, false);
		
		// 32 marks an undefined AFD value (raw byte -1)
		int val = (videoAspectBytes[1]==-1)  ? 32 : checkRange(videoAspectBytes[1], 0, 31);

		// An undefined AFD switches keep-last on and disables the AFD value controls.
		if(val==32) { 
			
			if(keepLast_val==0 || keepLast_val==-1) {
				
				keepLast_val=1;
				exMap.put("dAFDKeepLast", 
								ServiceConstants.IntegerParams[keepLast_val]);
				
				changeParameterInfo(exMap, "dAFDValue_INFO", 
									(afdMode>=2 && keepLast_val==0), null);	
				
				changeParameterInfo(exMap, "dRCPAFDValue_INFO", 
						(afdMode>=2 && keepLast_val==0), null);
				
			}
			
		}
		else if(keepLast_val!=1 && keepLast_val!=-1) {
			
			if(afdVal!= val) {
				
				afdVal=val;
				lastAFD_val=val;
				exMap.put("dAFDValue", 
								ServiceConstants.IntegerParams[afdVal]); 
				exMap.put("dAFDValueSMPTE", 
						ServiceConstants.IntegerParams[afdVal]); 
				rcp200_updateAfdValue(afdVal, exMap);
			
			}
			
		}
		else {
				
			// Keep-last was on or unknown and a defined AFD has arrived, so keep-last turns off.
			// The controls are re-enabled only from mode 2 up. The value is published here only if
			// none was ever set; a different value is picked up by the next status.
			keepLast_val=0;
			exMap.put("dAFDKeepLast", 
							ServiceConstants.IntegerParams[keepLast_val]);
			
			changeParameterInfo(exMap, "dAFDValue_INFO", 
								(afdMode>=2 && keepLast_val==0), null);	
			
			changeParameterInfo(exMap, "dRCPAFDValue_INFO", 
					(afdMode>=2 && keepLast_val==0), null);
			
			if(afdVal==-1)
			{
				afdVal=val;
				lastAFD_val=val;
				exMap.put("dAFDValue", 
								ServiceConstants.IntegerParams[afdVal]); 
				exMap.put("dAFDValueSMPTE", 
						ServiceConstants.IntegerParams[afdVal]); 
				rcp200_updateAfdValue(afdVal, exMap);
			}
			
		}
		
		checkAFDAlarm();
		processAFDType(exMap);
		
		// Status byte 3 is the output aspect ratio, limited to 0..1.
		val=checkRange(videoAspectBytes[3], 0, 1);

		// An aspect change runs the full ARC initialisation. If only the AFD mode changed, both
		// preset lists are refreshed instead.
		if(outAspectRatio!=val){
			
			outAspectRatio=val;
			updateAspectRatio_SD(exMap);
			exMap.put("vAspectRatioOut", 
								ServiceConstants.IntegerParams[outAspectRatio]); 
			
			initArcParameters(exMap);
			
		} else if(changed){
		
			updatePresets(exMap);
			updatePresets_SD(exMap);
		}
		
	}
	
}
