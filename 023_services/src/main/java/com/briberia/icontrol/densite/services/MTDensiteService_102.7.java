package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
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

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface,MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,AR_ConverterListener, MillisCountTimerClient{
	private int rate=-1;
	/**
	 * -1 marks a presence flag not yet received. Index 0 gates AFD input handling, and index 2 set
	 * to 1 means AFD detection is on.
	 */
	private int[] metaPresence = {-1,-1,-1,-1,-1,-1};
	private int outFormat=-1;
	private int afdInsert_SD=-1;
	private int afdInsert_HD=-1;
	private int afdMode = -1;
	private int afdIn = -1;
	private byte[] afdStatusBytes;

	//--------------------ARC----------------------------
	private boolean sending_state=false;

	private  AR_Converter converter;
	private byte[] arcBytes;
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal=-1;
	private int typeConv=-1;
	private int center_v=-1,center_h=-1;
	private int rcp_lock,
	masks_val[]={-1,-1,-1,-1};

	private  AR_Converter converter_SD;
	private byte[] arcBytes_SD;
	private byte[] presetBytes_SD;
	private int[] current_presets_SD;
	private int current_presetsVal_SD=-1;
	private int typeConv_SD=-1;
	private int center_v_SD=-1,center_h_SD=-1;
	private int rcp_lock_SD,
	masks_val_SD[]={-1,-1,-1,-1};

	private StatusLogAlarm afdInTextAlarm,
	afdOutTextAlarm_SD,
	afdOutTextAlarm_HD;

	private String afdDetectedVal,afdInsertedVal_HD,afdInsertedVal_SD;
	/**
	 * Starts at -10 so it differs from -1, the value that makes mask limits follow the input rate.
	 */
	private int refStatus=-10;

	/**
	 * type is INC, DEC or SET, and any other value changes nothing. SET requires a Double in nVal.
	 */
	public void setHcrop_SD(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_CROP_P, (Double)nVal);
		}
	}

	public void setVcrop(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(V_CROP_P, (Double)nVal);
		}
	}

	public void setVcrop_SD(String type, Object nVal){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_CROP_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_CROP_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_CROP_P, (Double)nVal);
		}
	}
	public void setHpos(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(H_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(H_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			// The SET value is divided by 4 with integer division, so 7 gives 1. INC and DEC
			// ignore val.
			converter.set(H_POS_P, ((Integer)val).intValue()/4);
		}
	}
	public void setHpos_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_POS_P, ((Integer)val).intValue()/4);
		}
	}
	public void setVpos(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			// The SET value is divided by 2 with integer division, so 5 gives 2.
			converter.set(V_POS_P, ((Integer)val).intValue()/2);
		}
	}

	public void setVpos_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_POS_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_POS_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_POS_P, ((Integer)val).intValue()/2);
		}
	}

	public void setHsize(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(H_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(H_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(H_SIZE_P, (Double)val);
		}
	}

	public void setHsize_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(H_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(H_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(H_SIZE_P, (Double)val);
		}
	}

	public void setVsize(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(V_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(V_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(V_SIZE_P, (Double)val);
		}
	}

	public void setVsize_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(V_SIZE_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(V_SIZE_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(V_SIZE_P, (Double)val);
		}
	}
	public void setAna(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter.inc(ANA_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter.dec(ANA_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter.set(ANA_P, (Double)val);
		}
	}

	public void setAna_SD(String type, Object val){
		sending_state=true;
		if(type.equalsIgnoreCase("INC")){
			converter_SD.inc(ANA_P);
		}else if(type.equalsIgnoreCase("DEC")){
			converter_SD.dec(ANA_P);
		}else if(type.equalsIgnoreCase("SET")){
			converter_SD.set(ANA_P, (Double)val);
		}
	}

	public void setLock_Vcrop(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(V_CROP_P);
	}

	public void setLock_Vcrop_SD(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(V_CROP_P);
	}

	/**
	 * Horizontal crop cannot be locked when typeConv is 1. DEC never locks.
	 */
	public void setLock_Hcrop(String type, Object val){
		if(typeConv==1)return;
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(H_CROP_P);
	}
	public void setLock_Hcrop_SD(String type, Object val){
		if(typeConv_SD==1)return;
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(H_CROP_P);
	}

	public void setLock_Ana(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter.setLock(ANA_P);
	}

	public void setLock_Ana_SD(String type, Object val){
		if(type.equalsIgnoreCase("DEC"))return;
		converter_SD.setLock(ANA_P);
	}

	/**
	 * typeConv 2 locks vertical size and 1 locks horizontal size. typeConv 0 has no size lock.
	 */
	public void setLock_HV(String type, Object val){
		if(typeConv==0)return;
		if(type.equalsIgnoreCase("DEC"))return;
		if(typeConv==2)converter.setLock(V_SIZE_P);
		else if(typeConv==1)converter.setLock(H_SIZE_P);

	}

	public void setLock_HV_SD(String type, Object val){
		if(typeConv_SD==0)return;
		if(type.equalsIgnoreCase("DEC"))return;
		if(typeConv_SD==2)converter_SD.setLock(V_SIZE_P);
		else if(typeConv_SD==1)converter_SD.setLock(H_SIZE_P);
	}

	/**
	 * The value is limited to 0..1, and only 1 turns vertical centering on.
	 */
	public void setCenter_V(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_v, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter.setCenter_V((v==1));
	}

	public void setCenter_V_SD(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_v_SD, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter_SD.setCenter_V((v==1));
	}

	public void setCenter_H(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_h, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter.setCenter_H((v==1));
	}

	public void setCenter_H_SD(String type, Object val){
		sending_state=true;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), center_h_SD, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		converter_SD.setCenter_H((v==1));
	}

	/**
	 * Steps the remote-panel lock through the values allowed for the current typeConv: 0 allows 0,
	 * 1, 4; 1 allows 0, 2, 4; 2 allows 1, 3, 4. INC from the lowest value goes to the middle one
	 * and from any other value to 4. DEC from 4 goes to the middle one and from any other value to
	 * the lowest. For example, with typeConv 1 and rcp_lock 0, INC gives 2 and then 4. SET and
	 * unknown typeConv change nothing. rcp_lock is only read here.
	 */
	public void setLock_RCP(String type, Object val){
		int temp=rcp_lock;
		if(typeConv==0){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==0)?1:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?1:0;
			}
		}else if(typeConv==1){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==0)?2:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?2:0;
			}
		}else if(typeConv==2){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock==1)?3:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock==4)?3:1;
			}
		}else{
			return;
		}
		// Nothing is sent when the step lands on the current lock, such as INC while already at 4.
		if(temp==rcp_lock)return;
		switch (temp) {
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

	/**
	 * Same stepping as setLock_RCP, applied to the SD converter state.
	 */
	public void setLock_RCP_SD(String type, Object val){
		int temp=rcp_lock_SD;
		if(typeConv_SD==0){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==0)?1:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?1:0;
			}
		}else if(typeConv_SD==1){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==0)?2:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?2:0;
			}
		}else if(typeConv_SD==2){
			if(type.equalsIgnoreCase("INC")){
				temp=(rcp_lock_SD==1)?3:4;
			}else if(type.equalsIgnoreCase("DEC")){
				temp=(rcp_lock_SD==4)?3:1;
			}
		}else{
			return;
		}
		if(temp==rcp_lock_SD)return;
		switch (temp) {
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

	public void setMask_T(String type, Object val){
		setMask("vMaskT", type, 0, ((Integer)val).intValue(), 10,  getMaxTB());
	}

	public void setMask_L(String type, Object val){
		setMask("vMaskL", type, 1, ((Integer)val).intValue(), 12, getMaxLR());
	}

	public void setMask_B(String type, Object val){
		setMask("vMaskB", type, 2, ((Integer)val).intValue(), 11,  getMaxTB());
	}

	public void setMask_R(String type, Object val){
		setMask("vMaskR", type, 3, ((Integer)val).intValue(), 13, getMaxLR());
	}

	public void setMask_T_SD(String type, Object val){
		setMask_SD("vMaskT_SD", type, 0, ((Integer)val).intValue(), 10, getMaxTB_SD());
	}

	public void setMask_L_SD(String type, Object val){
		setMask_SD("vMaskL_SD", type, 1, ((Integer)val).intValue(), 12, getMaxLR_SD());
	}

	public void setMask_B_SD(String type, Object val){
		setMask_SD("vMaskB_SD", type, 2, ((Integer)val).intValue(), 11, getMaxTB_SD());
	}

	public void setMask_R_SD(String type, Object val){
		setMask_SD("vMaskR_SD", type, 3, ((Integer)val).intValue(), 13, getMaxLR_SD());
	}

	private int getMaxLR(){
		if(outFormat!=-1){
			return MASK_LR_MAX[outFormat];
		}
		return 128;
	}

	/**
	 * The SD output always uses column 2 of the limit tables, whatever outFormat is.
	 */
	private int getMaxLR_SD(){
		return MASK_LR_MAX[2];
	}

	/**
	 * Row 0 of MASK_TB_MAX is for 60 Hz and row 1 for the other rate. The input rate is used when
	 * refStatus is -1, otherwise the reference rate. The local rate hides the field of the same
	 * name. 128 is the limit while outFormat is still unknown.
	 */
	private int getMaxTB(){
		if(outFormat!=-1){
			int rate;
			if(refStatus == -1){
				rate=(is60HzIn())?0:1;
			}else{
				rate=(isRef60HzIn())?0:1;
			}
			return MASK_TB_MAX[rate][outFormat];
		}
		return 128;
	}
	private int getMaxTB_SD(){
		int rate;
		if(refStatus == -1){
			rate=(is60HzIn())?0:1;
		}else{
			rate=(isRef60HzIn())?0:1;
		}
		return MASK_TB_MAX[rate][2];
	}

	/**
	 * idx selects the cached mask in masks_val (T, L, B, R), while idxByte is its position in the
	 * message (T 10, B 11, L 12, R 13), so the two orders differ. Integer.MAX_VALUE from
	 * getNewIntVal means no new value, and nothing is sent.
	 */
	private void setMask(String key, String type, int idx, int nVal, int idxByte, int mx){
		int val = DensiteByteParser.getNewIntVal(type,	nVal,masks_val[idx], 0, mx);
		if(val==Integer.MAX_VALUE)return;
		sendArcMsg(idxByte, val, key);
	}

	/**
	 * Builds the ARC write: a two-byte header (16, 72) followed by the last ARC block read back,
	 * so the card gets every setting unchanged except the byte at idxByte. idxByte counts from the
	 * header, so byte 10 is arcBytes[8]. arcBytes must already be filled.
	 */
	private void sendArcMsg(int idxByte, int val, String key){
		byte[] msg = new byte[arcBytes.length+2];
		msg[0]=16;  msg[1]  = 72;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		msg[idxByte]=(byte)val;
		setCommand(4168, msg,key,false);
	}

	private void setMask_SD(String key, String type, int idx, int nVal, int idxByte, int mx){
		int val = DensiteByteParser.getNewIntVal(type, nVal,masks_val_SD[idx], 0, mx);
		if(val==Integer.MAX_VALUE)return;
		sendArcMsg_SD(idxByte, val, key);
	}

	private void sendArcMsg_SD(int idxByte, int val, String key){
		byte[] msg = new byte[arcBytes_SD.length+2];
		msg[0]=16;  msg[1]  = 72;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
		msg[idxByte]=(byte)val;
		setCommand(4168, msg,key,false);
	}

	/**
	 * bytes[1] selects the output: 0 updates the main presets, any other value updates the SD
	 * presets. The same value is written as byte 3 of the preset command.
	 */
	private boolean _104A(byte[] bytes, Map exMap){
		if(bytes[1]==0){
			presetBytes=bytes;
			checkPresetsChange(exMap);
		}else{
			presetBytes_SD=bytes;
			checkPresetsChange_SD(exMap);
		}
		return true;
	}

	/**
	 * The preset code in presetBytes[0] is read as a signed byte and looked up in current_presets.
	 * Its index is published as vPreset only when it changes. A code not in the list is ignored.
	 */
	protected void checkPresetsChange(Map exMap){
		if(current_presets==null)return;
		int tmp=presetBytes[0];
		int val=-1;
		for(int i=0;i<current_presets.length;i++){
			if(tmp==current_presets[i]){
				val=i;break;
			}
		}
		if(val==-1)return;
		if(current_presetsVal!=val){
			current_presetsVal=val;
			exMap.put("vPreset", ServiceConstants.IntegerParams[val]);
		}
	}

	protected void checkPresetsChange_SD(Map exMap){
		if(current_presets_SD==null)return;
		int tmp=presetBytes_SD[0];
		int val=-1;
		for(int i=0;i<current_presets_SD.length;i++){
			if(tmp==current_presets_SD[i]){
				val=i;break;
			}
		}
		if(val==-1)return;
		if(current_presetsVal_SD!=val){
			current_presetsVal_SD=val;
			exMap.put("vPreset_SD", ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Byte 3 is 0 for the main output and 1 for SD, matching bytes[1] in _104A.
	 */
	public void setPreset(String type, Object nVal){
		if(current_presets==null)return;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(), current_presetsVal, 0, current_presets.length-1);
		if(v==Integer.MAX_VALUE)return;
		sending_state=false;
		byte[] msg=new byte[4];
		msg[0] = 16; msg[1] = 75;
		msg[2] = (byte) current_presets[v];
		msg[3] = 0;
		setCommand(4171, msg,type,false);
	}

	public void setPreset_SD(String type, Object nVal){
		if(current_presets_SD==null)return;
		int  v=DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(), current_presetsVal_SD, 0, current_presets_SD.length-1);
		if(v==Integer.MAX_VALUE)return;
		sending_state=false;
		byte[] msg=new byte[4];
		msg[0] = 16; msg[1] = 75;
		msg[2] = (byte) current_presets_SD[v];
		msg[3] = 1;
		setCommand(4171, msg,type,false);
	}

	/**
	 * processAfdIn runs first because a change of afdIn calls initArcParameters. enable_RCP_ARC
	 * then runs on the updated state.
	 */
	private boolean _1123(byte[] afdBytes, Map map){
		afdStatusBytes=afdBytes;
		processAfdIn(map);
		processAfdOut_SD(map);
		processAfdOut_HD(map);
		enable_RCP_ARC(map);
		return true;
	}

	/**
	 * SD insertion reads status byte 2. The text is "N/A" when insertion is off or the code is
	 * outside 0..31. It is sent and alarmed only on change.
	 */
	private void processAfdOut_SD(Map map){
		if(afdStatusBytes==null || afdInsert_SD==-1) return;
		String afdInsertion="N/A";
		if(afdInsert_SD!=0){//afd insertion on
			int val=afdStatusBytes[2];
			if(val>=0 && val<=31){
				afdInsertion=AFD_NAME_SMPTE[val];
			}
		}
		if(afdInsertedVal_SD != null && afdInsertedVal_SD.equals(afdInsertion)) return;
		if(afdInsertedVal_SD == null || !afdInsertedVal_SD.equals(afdInsertion)){
			afdInsertedVal_SD = afdInsertion;
			map.put("dOutputAFDInserted_SD", new MTParameter(afdInsertedVal_SD,1, true, 1));
			dispatchAlarm(afdOutTextAlarm_SD,afdInsertedVal_SD);
		}
	}

	/**
	 * HD insertion reads status byte 1. The rules are the same as for SD.
	 */
	private void processAfdOut_HD(Map map){
		if(afdStatusBytes==null || afdInsert_HD==-1) return;
		String afdInsertion="N/A";
		if(afdInsert_HD!=0){//afd insertion on
			int val=afdStatusBytes[1];
			if(val>=0 && val<=31){
				afdInsertion=AFD_NAME_SMPTE[val];
			}
		}
		if(afdInsertedVal_HD != null && afdInsertedVal_HD.equals(afdInsertion)) return;
		if(afdInsertedVal_HD == null || !afdInsertedVal_HD.equals(afdInsertion)){
			afdInsertedVal_HD = afdInsertion;
			map.put("dOutputAFDInserted_HD", new MTParameter(afdInsertedVal_HD,1, true, 1));
			dispatchAlarm(afdOutTextAlarm_HD,afdInsertedVal_HD);
		}
	}

	/**
	 * Does nothing until afdMode, the status bytes and metaPresence[0] are all known. afdMode 0
	 * forces AFD 8 and 1 forces AFD 24. Any higher mode takes status byte 0, limited by checkRange
	 * to 0..31.
	 */
	private void processAfdIn(Map map){
		if(afdMode==-1 || afdStatusBytes==null || metaPresence[0]==-1)return;
		int val;
		if(afdMode<2){//only one
			val=(afdMode==0)?8:24;
		}else{//auto
			val=checkRange(afdStatusBytes[0], 0, 31);
		}
		if(afdIn!=val){
			afdIn=val;
			map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
			initArcParameters(map);
		}
		String afdDetected="N/A";
		if(metaPresence[2]==1){//afd detection on
			// A status byte of -1 (0xFF) means no AFD was detected, so the text stays "N/A".
			if(afdStatusBytes[3]!=-1){
				val=checkRange(afdStatusBytes[3], 0, 31);
				afdDetected=AFD_NAME_SMPTE[val];
			}
		}
		// The text and its alarm are sent only when the detected AFD name changes.
		if(afdDetectedVal != null && afdDetectedVal.equals(afdDetected)) return;
		if(afdDetectedVal == null || !afdDetectedVal.equals(afdDetected)){
			afdDetectedVal = afdDetected;
			map.put("dInputAFDDetected", new MTParameter(afdDetectedVal,1, true, 1));
			dispatchAlarm(afdInTextAlarm,afdDetectedVal);
		}
	}
}
