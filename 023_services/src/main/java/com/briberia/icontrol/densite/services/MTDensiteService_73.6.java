package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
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
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements
XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, 
MTRawDataProducer, MSBAdapterParent,
GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {
	
	/**
	 * -1 marks a value not yet reported by the card, so the first status always differs and gets
	 * published.
	 */
	private int rate = -1;
	private int in1Format = -1;
	private int[] metaPresence = new int[] {-1,-1,-1,-1};
	private int outFormat = -1;
	private int afdInsert = -1;
	private byte[] videoAspectBytes;
	private int afdMode = -1;
	private int afdMode2 = -1;
	private int outAspectRatio = -1;
	private int alternateArc = -1;
	private int keepLast_val = -1;
	private int afdVal = -1;
	private int lastAFD_val = 0;
	private int afdIn = -1;
	private byte[] afdStatusBytes;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;
	private int ursFormat_val = -10;
	
	private boolean sending_state = false;
	
	//data
	private AR_Converter converter;
	private byte[] arcBytes;
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal = -1;
	
	//type conv
	private int typeConv = -1;	
	private int vcrop_sent = -1 ;
	private int hcrop_sent = -1 ;
	private int vpos_sent = -1 ;
	private int hpos_sent = -1 ;
	private int hsize_sent = -1 ;
	private int vsize_sent = -1 ;
	
	//misc
	private int center_v = -1 ;
	private int center_h = -1 ;
	
	//RCP
	private int rcp_lock;
	
	private int[] masks_val = new int[] {-1,-1,-1,-1};
	
	// AFD tab -------------------------
	private StatusLogAlarm afdInTextAlarm;
	private StatusLogAlarm afdOutTextAlarm;
	
	private String afdDetectedVal;
	private String afdInsertedVal;
	
	private int refStatus = -10;
	
	private int hPos_out = -1;
	private int vPos_out = -1;
	
	private void updateCard_ARC_SD(int hCropVal, int vCropVal, int posVal, int sizeVal)
	{
		// Commands are the two header bytes followed by a copy of the last ARC status, so arcBytes
		// must already be received. Field k of the status lands at index k + 2.
		byte[] tmpArcBytes = new byte[arcBytes.length + 2];
		tmpArcBytes[0] = (byte)(0x10);
		tmpArcBytes[1] = (byte)(0x48);
		System.arraycopy(arcBytes, 0, tmpArcBytes, 2, arcBytes.length);
		
		// An argument of -1 means keep the value last sent; any other value is sent and remembered
		// for later calls.
		if(hCropVal == -1)
		{
			hCropVal = hcrop_sent;			
		}
		else
		{
			hcrop_sent = hCropVal;
		}
		
		// The cast keeps only the low 8 bits, so for example 300 goes out as 44.
		tmpArcBytes[2] = (byte)(hCropVal);
		
		
		if(vCropVal == -1)
		{
			vCropVal = vcrop_sent;
		}
		else
		{
			vcrop_sent = vCropVal;
		}
		
		tmpArcBytes[4] = (byte)(vCropVal);
		
		// The position slot depends on the output aspect: index 3 for aspect 0, otherwise index 5.
		if(posVal == -1)
		{
			if(outAspectRatio == 0)
			{
				posVal = hpos_sent;
				tmpArcBytes[3] = (byte)(posVal);
			}
			else
			{
				posVal = vpos_sent;
				tmpArcBytes[5] = (byte)(posVal);
			}
		}
		else
		{
			if(outAspectRatio == 0)
			{
				hpos_sent = posVal;
				tmpArcBytes[3] = (byte)(posVal);
			}
			else
			{
				vpos_sent = posVal;
				tmpArcBytes[5] = (byte)(posVal);
			}
		}
		// Size goes to a different slot for each conversion type. Type 0 reuses the other axis's
		// position slot, type 2 writes V size with vPos_out, and type 1 writes H size with
		// hPos_out. Other combinations leave the size untouched.
		if(sizeVal == -1)
		{
			if(outAspectRatio == 0)
			{
				if(typeConv == 0)
				{
					sizeVal = vpos_sent;
					tmpArcBytes[5] = (byte)(sizeVal);
				}
				else if(typeConv == 2)
				{
					sizeVal = vsize_sent;
					tmpArcBytes[8] = (byte)(sizeVal);
					tmpArcBytes[9] = (byte)(vPos_out);					
				}
			}
			else
			{
				if(typeConv == 0)
				{
					sizeVal = hpos_sent;
					tmpArcBytes[3] = (byte)(sizeVal);
				}
				else if(typeConv == 1)
				{
					sizeVal = hsize_sent;
					tmpArcBytes[6] = (byte)(sizeVal);
					tmpArcBytes[7] = (byte)(hPos_out);
				}
			}
		}
		else
		{
			if(outAspectRatio == 0)
			{
				if(typeConv == 0)
				{
					vpos_sent = sizeVal;
					tmpArcBytes[5] = (byte)(sizeVal);
				}
				else if(typeConv == 2)
				{
					vsize_sent = sizeVal;
					tmpArcBytes[8] = (byte)(sizeVal);
					tmpArcBytes[9] = (byte)(vPos_out);
				}
			}
			else
			{
				if(typeConv == 0)
				{
					hpos_sent = sizeVal;
					tmpArcBytes[3] = (byte)(sizeVal);
				}
				else if(typeConv == 1)
				{
					hsize_sent = sizeVal;
					tmpArcBytes[6] = (byte)(sizeVal);
					tmpArcBytes[7] = (byte)(hPos_out);
				}
			}
		}
		
		// send the message now
		setCommand(4168,tmpArcBytes,"ARC_UPDATE", false);
		MillisCountTimer.startCount(this,0,1000);
	}
	
	/**
	message to send hcrop
	*/
	public void setHcrop(String type, Object val)
	{
		sending_state = true;
		 
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_CROP_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_CROP_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			// SET expects a Double; an Integer here throws ClassCastException.
			converter.set(H_CROP_P, ((Double)val).doubleValue());
		}
		 		
	}
	
	/**
	message to send vcrop
	*/
	public void setVcrop(String type, Object val)
	{
		sending_state = true;				
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_CROP_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_CROP_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(V_CROP_P, ((Double)val).doubleValue());
		}
		
		
	}
	
	public void setHpos(String type, Object val)
	{
		sending_state = true;
		
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_POS_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_POS_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			//incoming value is scaled down by 4
			converter.set(H_POS_P, ((Integer)val).intValue()/4);
		}		
	}
	
	public void setVpos(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_POS_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_POS_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			//incoming value is scaled down by 2
			converter.set(V_POS_P, ((Integer)val).intValue()/2);
		}		
	}
	
	public void setHsize(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(H_SIZE_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(H_SIZE_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(H_SIZE_P, ((Double)val).doubleValue());
		}
	}
	
	public void setVsize(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(V_SIZE_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(V_SIZE_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(V_SIZE_P, ((Double)val).doubleValue());
		}
	}
	
	public void setAna(String type, Object val)
	{
		sending_state = true;
		
		if (type.equalsIgnoreCase("INC"))
		{
			converter.inc(ANA_P);
		}
		else if(type.equalsIgnoreCase("DEC"))
		{
			converter.dec(ANA_P);
		}
		else if(type.equalsIgnoreCase("SET"))
		{
			converter.set(ANA_P, ((Double)val).doubleValue());
		}
	}
	
	/**
	lock on/unlock crop
	*/
	public void setLock_Vcrop(String type, Object obj)
	{		
		// DEC is ignored; INC and SET both apply the lock.
		if (type.equalsIgnoreCase("DEC")) return;		

			converter.setLock (V_CROP_P);

	}
	
	/**
	lock on/unlock crop
	*/
	public void setLock_Hcrop(String type, Object obj)
	{		
		// H crop cannot be locked in conversion type 1.
		if(typeConv == 1) return;
		
		if (type.equalsIgnoreCase("DEC")) return;		

			converter.setLock (H_CROP_P);

	}
	
	/**
	lock ana
	*/
	public void setLock_Ana(String type, Object obj)
	{
		if (type.equalsIgnoreCase("DEC")) return;
		
		converter.setLock (ANA_P);

	}
	
	/**
	lock HV
	*/
	public void setLock_HV(String type, Object obj)
	{
		// Type 0 has no size lock. Type 2 locks V size and type 1 locks H size.
		if(typeConv == 0) return;
		
		if (type.equalsIgnoreCase("DEC")) return;
		
		if(typeConv == 2)
		{
			converter.setLock (V_SIZE_P);		
		}
		else if(typeConv == 1)
		{
			converter.setLock (H_SIZE_P);		
		}
	}
	
	/**
	center V crop
	*/
	public void setCenter_V(String type, Object obj)
	{
		sending_state = true;
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 center_v, 0, 1);
												 
		// Integer.MAX_VALUE means getNewIntVal produced no new value.
		if (temp==Integer.MAX_VALUE) return;
		
		converter.setCenter_V (temp == 1);
	}
	
	
	/**
	center H crop
	*/
	public void setCenter_H(String type, Object obj)
	{
		sending_state = true;
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 center_h, 0, 1);
												 
		if (temp==Integer.MAX_VALUE) return;
												 
		converter.setCenter_H (temp == 1);
	}
	
	/**
	change rcp lock
	*/
	public void setLock_RCP(String type, Object obj)
	{
		int temp = rcp_lock;
		
		// Each conversion type cycles through three lock states: type 0 uses 0, 1, 4; type 1 uses
		// 0, 2, 4; type 2 uses 1, 3, 4. INC moves one step toward 4 and DEC one step back. Any
		// other type string leaves temp equal to rcp_lock, so nothing is sent.
		if(typeConv == 0)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==0) ? 1 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 1 : 0;
			}			
		}		
		else if(typeConv == 1)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==0) ? 2 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 2 : 0;
			}			
		}
		else if(typeConv == 2)
		{
			if (type.equalsIgnoreCase("INC")) {
				temp = (rcp_lock==1) ? 3 : 4;				
			}
			else if(type.equalsIgnoreCase("DEC")) {
				temp = (rcp_lock==4) ? 3 : 1;
			}			
		}
		else
		{
			return;
		}
		
		if (temp==rcp_lock) return;
			
			// Lock state to parameter: 0 V crop, 1 H crop, 2 H size, 3 V size, 4 and anything else
			// anamorphic.
			switch(temp)
			{
				case 0:
				{
					converter.setLock (V_CROP_P);
				}
				break;
				
				case 1:
				{
					converter.setLock (H_CROP_P);
				}
				break;
				
				case 2:
				{
					converter.setLock (H_SIZE_P);
				}
				break;
				
				case 3:
				{
					converter.setLock (V_SIZE_P);
				}
				break;
				
				case 4:
				{
					converter.setLock (ANA_P);
				}
				break;
				default:
				{
					converter.setLock (ANA_P);
				}
				break;
			}			
		 
	}
	
	
	/**
	change mask top
	*/
	public void setMask_T(String type, Object obj)
	{
		setMask ("vMaskT", type, 0, ((Integer) obj).intValue(), 10, getMaxTB ());
	}
	
	/**
	change mask left
	*/
	public void setMask_L(String type, Object obj)
	{
		setMask ("vMaskL", type, 1, ((Integer) obj).intValue(), 12, getMaxLR ());
	}
	
	/**
	change mask bottom
	*/
	public void setMask_B(String type, Object obj)
	{
		setMask ("vMaskB", type, 2, ((Integer) obj).intValue(), 11, getMaxTB ());
	}
	
	/**
	change mask right
	*/
	public void setMask_R(String type, Object obj)
	{
		setMask ("vMaskR", type, 3, ((Integer) obj).intValue(), 13, getMaxLR ());
	}
	
	private int getMaxLR () {
		return (outFormat != -1) ? MASK_LR_MAX [outFormat] : 128;
	}
	
	private int getMaxTB () {
		// The row is 0 for 60 Hz and 1 otherwise. The reference rate decides once refStatus is not
		// -1; before that the input rate decides. Until the output format is known, the limit is
		// 128.
		return (outFormat != -1) ? MASK_TB_MAX [(refStatus != -1) ? ((isRef60HzIn ()) ? 0 : 1) : (!is60HzIn ()?1:0)][outFormat] : 128;
	}
	/**
	change mask value
	idx 0 top, 1 left, 2 bottom, 3 right
	*/
	private void setMask (String excelText, String type, int idx, int nVal, int idxByte, int mx) {
		int val = DensiteByteParser.getNewIntVal (type, nVal, masks_val[idx],
							0, mx);
		if (val==Integer.MAX_VALUE) return;
		
		byte[] tmpArcBytes = new byte[arcBytes.length + 2];
		tmpArcBytes[0] = (byte)(0x10);
		tmpArcBytes[1] = (byte)(0x48);
		System.arraycopy (arcBytes, 0, tmpArcBytes, 2, arcBytes.length);
		// The byte index counts the 2 header bytes. Top 10, bottom 11, left 12 and right 13
		// correspond to status fields 8 to 11.
		tmpArcBytes[idxByte] = (byte)(val);											
		
		setCommand(4168,tmpArcBytes,excelText, false);			
	}
	 
	private boolean _104A (byte[] val, Map exMap)
	{
		presetBytes = val;
		checkPresetsChange(exMap);
		
		return true;
		}
		
		protected void checkPresetsChange(Map exMap)
		{
			if (current_presets == null) return;
			
			// The signed byte widens to int, so codes of 0x80 and above compare as negative
			// values. An empty presetBytes throws here.
			int tmp = presetBytes[0];
			
			int val = -1;
			
			for(int i = 0; i < current_presets.length; i++)
			{
				if(tmp == current_presets[i])
				{
					val = i;
					break;
				}
			}
			
			// Publish only when a listed preset code is matched and the index changed.
			if ((val != -1) && (current_presetsVal != val)) {
				current_presetsVal = val;
				
				exMap.put("vPreset", ServiceConstants.IntegerParams[val]);
			}		
		 
	}

	
	/*
	 * change preset
	*/
	public void setPreset (String type, Object obj) {
		if (current_presets == null) return;
		 

		int val = DensiteByteParser.getNewIntVal(type, ((Integer) obj).intValue(), current_presetsVal, 0, current_presets.length - 1);
		if (val == Integer.MAX_VALUE) return;

		// The card receives the preset code, not its list index.
		int preset_msg = current_presets[val];
		
		sending_state = false;
		
		//send the presets message
		byte[] msgVal = new byte[3];
		msgVal[0] = (byte)(0x10);
		msgVal[1] = (byte)(0x4B);
		msgVal[2] = (byte)(preset_msg);
		
		// send the message now
		setCommand(4171, msgVal, type, false);
	}

	//**********************************************************************
	
	private boolean _1123 (byte[] val, Map map)
	{
		// Input is processed before output, and RCP/ARC enabling comes last, after both have
		// updated their state.
		afdStatusBytes = val;
		processAfdIn(map);
		processAfdOut(map);
		enable_RCP_ARC(map);
		
		return true;
	}
	
	private void processAfdOut(Map map)
	{
		//not in the message
		if(afdStatusBytes == null) return;
		
		if (afdInsert == -1) return;
		
		String afdInsertion = "N/A";
		
		// N/A is shown when insertion is off or byte 1 falls outside 0..14.
		if (afdInsert!=0) {
			int val = afdStatusBytes [1];
			if ((val>=0) && (val<=14)) afdInsertion = AFD_NAME_NORMALIZED [val];
		}
		
		if (((afdInsertedVal!=null) && (!afdInsertedVal.equals(afdInsertion))) ||
			(afdInsertedVal==null))
		{
			afdInsertedVal = afdInsertion;
			
			map.put("dOutputAFDInserted", new MTParameter (afdInsertedVal, 1, true, 1));	
			
			dispatchAlarm (afdOutTextAlarm, afdInsertedVal);
		}
	}
	
	private void processAfdIn(Map map)
	{ 
		if (afdMode==-1) return;
		
		if (afdStatusBytes==null) return;
		if (metaPresence[0]==-1) return;
		
		int val;
		// Modes 0 and 1 ignore the card's byte 0; other modes use byte 0, limited to 0..14.
		if (afdMode < 2)
		{
			// modes 0 and 1 use a fixed AFD value
			val = (afdMode==0) ? 0 : 8;
		}		
		else
		{
			val = checkRange (afdStatusBytes [0], 0, 14);
		}
		 
		if (afdIn != val)
		{
			afdIn = val;
						
			map.put("dAFDStatusValue",ServiceConstants.IntegerParams[afdIn]);
			
			initArcParameters(map);
			
		}
		
		String afdDetected = "N/A";
		
		// A detected AFD is shown only when metaPresence[2] is 1 and byte 2 is not 0xFF, which
		// reads as -1.
		if ((metaPresence[2] == 1) && (afdStatusBytes[2] != -1)) {
			val = checkRange(afdStatusBytes [2], 0, 14);
			afdDetected = AFD_NAME_NORMALIZED [val];
		}
		
		// Publish and raise the alarm only on change. The first call always publishes because the
		// stored text starts null.
		if (((afdDetectedVal!=null) && (!afdDetectedVal.equals(afdDetected))) ||
			(afdDetectedVal==null))
		{
			afdDetectedVal = afdDetected;
			
			map.put("dInputAFDDetected", new MTParameter (afdDetectedVal, 1, true, 1));			
			
			dispatchAlarm (afdInTextAlarm, afdDetectedVal);
		}
		
	}
	
	public boolean _1057(byte[] data, Map exMap)
	{
		// The low nibble is read by priority, lowest set bit first. For example 0x25 has bit 0
		// set, so the origin is 0, refOrigin_used = (0x25 >> 1) & 7 = 2, and the URS type = (0x25
		// >> 4) & 3 = 2.
		int val = data[0] & 0xF;
		
		if((val & 1) == 1)
		{
			val = 0;
			refOrigin_used = (data[0] >> 1) & 0x7;
		}
		else if((val & 2) == 2)
		{
			val = 1;
		}
		else if ((val & 4) == 4)
		{
			val = 2;
		}
		else
		{
			val = 3;
		}
		
		if (refOrigin_val != val)
		{
			refOrigin_val = val;
			
			exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
		}
		
		val = ((data[0] >> 4) & 0x3);
		 
		if (ursFormat_val != val)
		{
			ursFormat_val = val;
			
			exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
			
			//reference choice 2 is only active when a URS type is set
			MTParameter p = (MTParameter)parameters.get("avRefOrigin_INFO");
			// This assumes avRefOrigin_INFO is already in parameters; if it is missing, p is null
			// and this line throws.
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue ();
			if(val == 0)
			{		
				chInfo.choices[2].active = false;
			}
			else
			{
				chInfo.choices[2].active = true;
			}
			exMap.put("avRefOrigin_INFO", p);
		}
		
		checkReference(exMap);
		
		return true;
	}
	
	private void setRefOrigin(String type, Object obj)
	{
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 refOrigin_val, 0, 3, (ursFormat_val == 0) ? new int[] {2} : null);
		if (temp==Integer.MAX_VALUE) return;
			
		setRefMsg (temp, ursFormat_val, "avRefOrigin");
	}
	
	private void setURS(String type, Object obj)
	{
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 ursFormat_val, 0, 2);
		if (temp==Integer.MAX_VALUE) return;
		setRefMsg (refOrigin_val, temp, "dUrsType");
	}
	
	private void setRefMsg(int orig, int urs, String key)
	{
		byte[] msgVal = new byte[3];
		msgVal[0] = (byte)(0x10);
		msgVal[1] = (byte)(0x58);
		// The origin is sent as a single bit and the URS type in bits 4-5. For example orig 2 and
		// urs 1 give 0x04 | 0x10 = 0x14, which _1057 decodes back to the same pair.
		msgVal[2] = (byte)(((1 << orig) | (urs << 4)));
		
		// send the message now
		setCommand(4184, msgVal, key, false);
	}
	
	//checking status, updates outAspectRatio
	public boolean _1041(byte[] val, Map exMap)
	{	
		videoAspectBytes = val;		
		
		processAFD(exMap);
		
		// Bit 0 of byte 5 is read only when the status carries at least 6 bytes.
		if (val.length>=6) {
			int temp = val [5] & 1;
			if (alternateArc!=temp) {
				alternateArc = temp; 
				exMap.put("aAfdAlternateARC",ServiceConstants.IntegerParams[temp]);
			}
		}
		
		return true;
	}
	
	/**
	change alternate ARC
	*/
	public void setAlternateArc(String type, Object obj) {
		
		int temp = DensiteByteParser.getNewIntVal (type, ((Integer) obj).intValue(), 
												 alternateArc, 0, 1);
		if (temp==Integer.MAX_VALUE) return;										 
		// This needs a prior _1041 status; with videoAspectBytes still null, this line throws.
		if (videoAspectBytes.length>=6)
			sendAFDMsg (7, temp, "aAfdAlternateARC");
	}
	
	 
	
	private void processAFD(Map exMap)
	{
		// The mode is processed first so that afdMode is current when the keep-last visibility
		// below is computed.
		processAFDMode (exMap, false);
		
		int val = checkRange (videoAspectBytes[1], 0, 15);

		// A value of 15 sets keep-last; any other value clears it and is published as the AFD
		// value. The -1 start state forces the first publication either way.
		if(val == 15)
		{
			if((keepLast_val == 0) || (keepLast_val == -1))
			{
				keepLast_val = 1;
				
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo (exMap, "dAFDValue_INFO", 
					((afdMode >= 2)) && (keepLast_val == 0), null);
			}
		}
		else
		{
			if((keepLast_val == 1) || (keepLast_val == -1))
			{
				keepLast_val = 0;
				
				exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
				changeParameterInfo (exMap, "dAFDValue_INFO", 
					((afdMode >= 2)) && (keepLast_val == 0), null);
				
				if(afdVal == -1)
				{
					afdVal = val;
					lastAFD_val = val;	
					
					exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				}
			}
			else if(afdVal != val)
			{
				afdVal = val;	
				lastAFD_val = val;
				
				exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
				
			}
		}
		
		checkAFDAlarm ();
		
		processAFDType (exMap);
		
		val = checkRange (videoAspectBytes[3], 0, 1);
		// An aspect change rebuilds the ARC parameters before updating the aspect ratio.
		if (outAspectRatio != val) {
			outAspectRatio = val;
			exMap.put("vAspectRatioOut",ServiceConstants.IntegerParams[outAspectRatio]);
			
			initArcParameters(exMap);	
			
			updateAspectRatio(exMap);
		}
	}
	 
	
	/**
	With the 'mode' changing show or hide the DiscreteAFD 
	*/
	private void processAFDMode(Map exMap, boolean forceIt)
	{
		if (videoAspectBytes==null) return;
		
		if (in1Format==-1) return;
		
		// Visibility is refreshed on every status, even when the mode is unchanged, because it
		// also depends on keepLast_val.
		int val = checkRange (videoAspectBytes[0], 0, 3);
		
		//dAFDValue only in modes 2 and up without keep last
		changeParameterInfo (exMap,"dAFDValue_INFO", ((val>=2) && (keepLast_val==0)), null);
		changeParameterInfo (exMap,"dAFDKeepLast_INFO", (val==2), null);

		if (afdMode != val || forceIt) {
			afdMode = val;
			
			// For input formats above 1 the mode is shifted down by one and then limited to 0..2;
			// for example mode 3 becomes 2.
			if (in1Format > 1) {
				val--;
				val = checkRange (val, 0, 2);
			}
			
			if (afdMode2!=val) {
				afdMode2 = val;
				
				exMap.put("dAFDMode2",ServiceConstants.IntegerParams[val]);			
				
				// Alternate ARC is enabled for any shifted mode other than 0, or for unshifted
				// modes 2 and up.
				boolean manual = (in1Format > 1) ? (afdMode2!=0) : (afdMode2>=2);
				changeParameterInfo(exMap, "aAfdAlternateARC_INFO", manual, null);
			}
			
			exMap.put("dAFDMode",ServiceConstants.IntegerParams[afdMode]);	
			
			
			processAfdIn(exMap);
			enable_RCP_ARC(exMap);
		}	
	}
	
	/**
	build the AFD status text
	*/
	private void checkAFDAlarm () {
		String newVal;							
		
		if (afdMode==0) {
			newVal = "Manual - 4:3";
		}
		else if (afdMode==1) {
			newVal = "Manual - 16:9";
		}
		else if (afdMode==2) {
			if (keepLast_val==1) {
				newVal = "Auto - Keep Last";
			}
			else {
				if ((afdVal>=0) && (afdVal<AFD_NAME_NORMALIZED.length))
					newVal = "Auto - "+AFD_NAME_NORMALIZED[afdVal];
				else
					newVal = "Auto - N/A";
			}
		}
		else {
			if ((afdVal>=0) && (afdVal<AFD_NAME_NORMALIZED.length))
				newVal = "Forced - "+AFD_NAME_NORMALIZED[afdVal];
			else
				newVal = "Forced - N/A";
		}
	}
}
