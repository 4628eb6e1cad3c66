package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface,
		MSBAdapterParent, GenericControlParameterListener{

private int format_IN=-1;

	private boolean waitForProfile;
	private Object waitProfileObject=new Object();
	private MTProfileData pData;

	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject=new Object();
	private boolean writeProfileFailed;

public static final String[] AFD_STR2;

	private int afdMode = -1;
	private int lastInsertedAfdValue = -1;
	private int afdValue = -1;
	private int afdPresence = -1;
	private int afdStatusValue = -1;
	
private DensiteGPISupportedAlarm logID_AFD;
private DensiteGPISupportedAlarm logID_VLI;
private StatusLogAlarm logID_inputAFDMode;
private StatusLogAlarm logID_inputVLIMode;

	protected Vector showIDPresets;
	protected Vector logoIDPresets;

	private boolean afd_vli_supported=false;

	private boolean nameDropperSupported;
	private int afdLineF1=-1;
	private int afdLineF2=-1;
	private byte[] afdFieldsBytes;
	private int vliPresence=-1;
	private int vliPresenceIndex=-1;
	private int afdPresenceIndex=-1;

	private int afdMode2=-1;
	private int afdMode_AFD=-1;
	private int afdMode_VLI=-1;


	private MTProfileData getProfileData(MTProfileData m){
		byte[] b;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			b=new byte[2];
			b[0]=(byte)0x00;
			b[1]=(byte)0x14;
		}else{
			b=new byte[3];
			b[0]=(byte)0x11;
			b[1]=(byte)0x35;

			if(m.presetID.equals(MTProfileData.USER1_PROFILE)){
				b[2]=(byte)0x00;
			}else if(m.presetID.equals(MTProfileData.USER2_PROFILE)){
				b[2]=(byte)0x01;
			}else if(m.presetID.equals(MTProfileData.USER3_PROFILE)){
				b[2]=(byte)0x02;
			}else if(m.presetID.equals(MTProfileData.USER4_PROFILE)){
				b[2]=(byte)0x03;
			}else if(m.presetID.equals(MTProfileData.USER5_PROFILE)){
				b[2]=(byte)0x04;
			}else{
				// Only the current profile and USER1..USER5 map to a command; any other preset ID
				// gives null.
				return null;
			}
		}

		waitForProfile=true;
		int counter=0;
		pData=new MTProfileData(m.presetID,null);
		// Raised for the long profile transfer and put back to 3000 after the wait, whether or not
		// a reply came.
		TIMEOUT_ON_RECEIVE=15000;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			setCommand(0x0014,b,"PROFILE_GET",true);
		}else{
			setCommand(0x1135,b,"PROFILE_GET",true);
		}
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			HashMap extra=new HashMap();
			if(alarmGrp!=null){
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			if(nameDropperSupported){
				extra.put("PROFILE_EXCLUDED_DATA", new Vector[]{showIDPresets, logoIDPresets});
			}
			if(afd_vli_supported){
				try{
				Vector afdPreset=ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD_VLI");
				if(afdPreset!=null){
					// Same key as the name-dropper entry, so when both features are on, the
					// AFD_VLI vector replaces the showID/logoID pair.
					extra.put("PROFILE_EXCLUDED_DATA", afdPreset);
				}
				}catch(Exception ecx){
					log.error("readPresistantData", ecx);
				}
			}
		pData.parameters=extra;
		}
		// The reply handlers clear waitForProfile without notify, so the reply is seen at the next
		// 500 ms poll. 30 polls give the 15 s limit. On timeout pData is returned with its data
		// still unset.
		synchronized(waitProfileObject){
			while(waitForProfile && counter++ < 30){
				try{
					waitProfileObject.wait(500); // timeout = 15 sec
				}catch(Exception ecx){
					ecx.printStackTrace();
				}
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	return pData;
	}

	private boolean _0015(MTDensiteCommand msg, HashMap hmap){
		if(!waitForProfile) return false;
		pData.data=msg.message;
		synchronized(waitProfileObject){
			waitForProfile=false;
		}
	return false;
	}

	private boolean _1136(MTDensiteCommand msg, HashMap hmap){
		if(!waitForProfile) return false;
			byte[] c=new byte[msg.message.length - 1];
			// A reply to 0x1135 carries one leading byte before the profile data, which is
			// dropped; a reply to 0x0014 is stored whole.
			System.arraycopy(msg.message, 1, c, 0, msg.message.length - 1);
		pData.data=c;
		synchronized(waitProfileObject){
			waitForProfile=false;
		}
	return false;
	}

	private void setProfileData(MTProfileData m){

		byte[] b;
		byte[] newData=(byte[])m.data;

		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			// The current-profile write has a 4-byte header whose last byte depends on
			// name-dropper support. User presets use a 3-byte header ending in the slot index
			// 0..4.
			b=new byte[4+newData.length];
			b[0]=(byte)0x00;
			b[1]=(byte)0x16;
			b[2]=(byte)0x00;
			if(nameDropperSupported){
				b[3]=(byte)0x2E;
			}else{
				b[3]=(byte)0x29;
			}
			System.arraycopy(newData, 0, b, 4, newData.length);
		}else{

			b=new byte[3+newData.length];
			b[0]=(byte)0x11;
			b[1]=(byte)0x37;

			if(m.presetID.equals(MTProfileData.USER1_PROFILE)){
				b[2]=(byte)0x00;
			}else if(m.presetID.equals(MTProfileData.USER2_PROFILE)){
				b[2]=(byte)0x01;
			}else if(m.presetID.equals(MTProfileData.USER3_PROFILE)){
				b[2]=(byte)0x02;
			}else if(m.presetID.equals(MTProfileData.USER4_PROFILE)){
				b[2]=(byte)0x03;
			}else if(m.presetID.equals(MTProfileData.USER5_PROFILE)){
				b[2]=(byte)0x04;
			}else{
				return;
			}
			System.arraycopy(newData, 0, b, 3, newData.length);
		}

		TIMEOUT_ON_RECEIVE=15000;
		writeProfileFailed=false;
		waitForWritingProfile=true;
		if(m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
			setCommand(0x0016,b, "PROFILE_SET", false);
		}else{
			setCommand(0x1137,b, "PROFILE_SET", false);
		}
		int counter=0;
		synchronized(waitWritingProfileObject){
			while(waitForWritingProfile && counter++ < 30){
				try{
					waitWritingProfileObject.wait(500); // timeout = 15 sec
				}catch(Exception ecx){
					ecx.printStackTrace();
				}
			}
			// No ackReception within 15 s marks the write as failed. Extra parameters are applied
			// only after an acknowledged write of the current profile.
			if(waitForWritingProfile) writeProfileFailed=true;
			else{
				if(m.parameters!=null && m.presetID.equals(MTProfileData.CURRENT_PROFILE)){
					setExtraProfileParameters(m.parameters);
				}
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	}

private void setExtraProfileParameters(HashMap parameters){
	Iterator it=parameters.keySet().iterator();
	String k;
	while(it.hasNext()){
		k=(String)it.next();
		if(k.equals("dServiceAlarmGroup")){
			ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)parameters.get(k);
			copyAlarmGroup(alarmGroup, null);
		}else if(k.equals("PROFILE_EXCLUDED_DATA")){
			Object obj=parameters.get(k);
			// A single Vector is an AFD_VLI preset list. Anything else is taken as the
			// showID/logoID Vector pair put there by getProfileData.
			if(obj instanceof Vector){
				Vector x=(Vector) obj;
				if(x!=null){
					setAfdPresets2(x);
				}
			}else{
			Vector[] x=(Vector[]) obj;
			setShowIDMap(null, x[0]);
			setLogoIDMap(null, x[1]);
		}
	}
	}
}

protected void ackReception(){
	synchronized(waitWritingProfileObject){
		if(waitForWritingProfile){
			waitForWritingProfile=false;
		}
	}
}

	private boolean _1301(MTDensiteCommand msg, HashMap hmap){
		boolean ret=false;
		int v;

		v=msg.message[0];
		if(v < 0 || v > 3){
			v=0;
		}
		if(afdMode!=v){
			afdMode=v;
			hmap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret=true;		
			MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), (afdMode>1), null);
			if(p!=null){
				hmap.put("dAFDValue_INFO", p);
			}
			changeParameterInfo(hmap, "dAFDReplaceEnable_INFO", (afdMode==3), null);
			changeParameterInfo(hmap, "dAFDValue_INFO", true,  afdMode==2?"Inserted AFD":"Default AFD");
		}

		// In modes 0 and 1 the value is reported as 14, but the received low nibble is kept as the
		// last inserted value so it can be resent later. For example, message[1]=0x2B gives 11.
		if(afdMode < 2){
			v=14;	//0x0E
			lastInsertedAfdValue=msg.message[1] & 0x0F;
		}else{
			v=msg.message[1] & 0x0F;
			if(v < 0 || v > 13){
				v=0;
			}
			lastInsertedAfdValue=v;
		}

		if(afdValue!=v){
			afdValue=v;
			hmap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret=true;
		}

		if(ret){
			updatePresets(false, true, hmap);
		}

	return ret;
	}

	private void setAFDMode(String key, Object newval){
		// A return of Integer.MAX_VALUE means there is nothing to send.
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdMode,0,3);
		if(v==Integer.MAX_VALUE) return;
		// The mode is sent with the last inserted value so a mode change keeps that value.
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}

	private void setAFDValue(String key, Object newval){
		if(afd_vli_supported){
			setAFDValue2(key, newval);
		}else{
			setAFDValue1(key, newval);
		}
	}

	private void setAFDValue1(String key, Object newval){
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdValue,0,13);
		if(v==Integer.MAX_VALUE) return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}

	private void sendAFDMsg(int mode, int val, String k){
		byte[] b=new byte[4];
		b[0]=(byte)0x13;
		b[1]=2;
		b[2]=(byte)mode;
		b[3]=(byte)val;

		setCommand(0x1302,b,k, false);
	}

	private boolean _1304(MTDensiteCommand msg, HashMap hmap){
		int v;

		v=msg.message[0] & 0x01;
		if(v < 0 || v > 1){
			v=0;
		}
		if(afdPresence!=v){
			afdPresence=v;
			hmap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			// The alarm is raised (1) when AFD is absent and cleared (0) when present.
			dispatchAlarm(logID_AFD, afdPresence==0?1:0);
		}

		// 14 stands for "no AFD": used when AFD is absent or the 5-bit code is above 13. AFD_STR2
		// is only indexed for 0..13.
		if(afdPresence==0){
			v=14;
		}else{
			v=msg.message[1] & 0x1F;
			if(v > 13){
				v=14;
			}
		}

		if(afdStatusValue != v){
			afdStatusValue=v;
			hmap.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdStatusValue]);
		}

		String afdValue="N/A";
		if(afdPresence==1 && afdStatusValue <=13){
			afdValue=AFD_STR2[afdStatusValue];
		}
		dispatchAlarm(logID_inputAFDMode, afdValue);

	return true;
	}

void updatePresets(boolean go,boolean set,HashMap hmap){
	if(allDataReady){
	String ser_id="AFD";
	Vector v=ParameterPresetPersistencyTool.readPresistantData(data.token, ser_id);
	String crt_name=null;
	if(v!=null){
		if(go || set){
			int i;
			int t;
			int t1;
			ParameterMap pm;
			for(i=0;i<v.size();i++){
				pm=(ParameterMap)v.get(i);
				if(pm.isCurrent){
					t=((Integer)pm.mapContents.get("dAFDMode")).intValue();
					t1=((Integer)pm.mapContents.get("dAFDValue")).intValue();
					// With set, the current flag is always cleared. With go, it is kept only while
					// the stored mode and value still match the device. The list is written back
					// only when the flag was cleared.
					pm.isCurrent=set?false:go?(t==afdMode && t1==afdValue):false;
					if(!pm.isCurrent){
						ParameterPresetPersistencyTool.writeData(data.token, ser_id, v);
					}
					break;
				}
			}
		}
		int i;
		for(i=0;i<v.size();i++){
		ParameterMap pm=(ParameterMap)v.get(i);
		if(pm.isCurrent){
			crt_name=pm.name;
			break;
		}
	}
	}
	// Published even when no presets are stored; both values are then null.
	synchronized(hmap){
		hmap.put("afdPresets", new MTParameter(v,1,true,1));
		hmap.put("afdCurrentPreset", new MTParameter(crt_name,1,true,1));
	}
	}
}

	void updatePresets2(boolean go,HashMap hmap){
		if(allDataReady){
			String ser_id="AFD_VLI";
			Vector v=ParameterPresetPersistencyTool.readPresistantData(data.token, ser_id);
			String crt_name=null;
			if(v!=null){
				if(go){
					int i;
					int t;
					int t1;
					int t2;
					int t3;
					ParameterMap pm;
					for(i=0;i<v.size();i++){
						pm=(ParameterMap)v.get(i);
						if(pm.isCurrent){
							t=((Integer)pm.mapContents.get("dAFDMode2")).intValue();
							t1=((Integer)pm.mapContents.get("dAFDMode_AFD")).intValue();
							t2=((Integer)pm.mapContents.get("dAFDMode_VLI")).intValue();
							t3=((Integer)pm.mapContents.get("dAFDValue")).intValue();
							// The preset stays current only if all four stored AFD/VLI settings
							// match the device.
							pm.isCurrent=(t==afdMode2 && t1==afdMode_AFD && t2==afdMode_VLI && t3==afdValue);
							if(!pm.isCurrent){
								ParameterPresetPersistencyTool.writeData(data.token, ser_id, v);
							}
							break;
						}
					}
				}
				int i;
				for(i=0;i<v.size();i++){
				ParameterMap pm=(ParameterMap)v.get(i);
				if(pm.isCurrent){
					crt_name=pm.name;
					break;
				}
			}
			}
			synchronized(hmap){
				hmap.put("afdPresets", new MTParameter(v,1,true,1));
				hmap.put("afdCurrentPreset", new MTParameter(crt_name,1,true,1));
			}
		}
		}

	void setAfdPresets(Vector v){
		ParameterPresetPersistencyTool.writeData(data.token, "AFD", v);
		updatePresets(false,false,ServiceStateTable);
		notifyProxy();
	}

	void setAfdPresets2(Vector v){
		ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", v);
		updatePresets2(false,ServiceStateTable);
		notifyProxy();
	}

	void setAfdPreset(int[] i){
		//1302
		sendAFDMsg(i[0], (i[1]==14)?lastInsertedAfdValue:i[1], "afdPreset");
	}

	private boolean _1314(byte[] m,Map exM){
		afdFieldsBytes=m;
		boolean x=processAFDLines_Fields(exM);
	return x;
	}

	private boolean processAFDLines_Fields(Map exMap){
		int min,max,t,t1;

		// Line numbers depend on the input format, so nothing is decoded until format_IN is known.
		if(afdFieldsBytes == null || format_IN==-1) return false;
		min=getAfdLineMin();
		max=getAfdLineMax();

		// Stored relative to getAfdLineMin() and clamped to 0..max. For example, min 10 and byte
		// 12 give index 2.
		t=afdFieldsBytes[0]- min;
		t=checkRange(t, 0, max);

		t1=afdFieldsBytes[1]- min;
		t1=checkRange(t1, 0, max);

		if(afdLineF1!=t){
			afdLineF1=t;
			exMap.put("dAFDLineF1_AFD",ServiceConstants.IntegerParams[t]);
		}

		if(afdLineF2!=t1){
			afdLineF2=t1;
			exMap.put("dAFDLineF2_AFD",ServiceConstants.IntegerParams[t1]);
		}

	return true;
	}

	private void setAFD_F1(String key, Object newval){
		int min=getAfdLineMin();
		int max=getAfdLineMax();
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdLineF1,0,max);
		if(v==Integer.MAX_VALUE) return;
		// Turned back into an absolute line. The other field is resent from the last raw bytes, so
		// afdFieldsBytes must already hold a 0x1314 reply.
		v+=min;
		setAFD_Fields(v, afdFieldsBytes[1], "dAFDLineF1_AFD");
	}

	private void setAFD_F2(String key, Object newval){
		int min=getAfdLineMin();
		int max=getAfdLineMax();
		int v=DensiteByteParser.getNewIntVal(key,((Integer)newval).intValue(),afdLineF2,0,max);
		if(v==Integer.MAX_VALUE) return;
		v+=min;
		setAFD_Fields(afdFieldsBytes[0], v, "dAFDLineF2_AFD");
	}

	private void setAFD_Fields(int f1, int f2, String key){
		byte[] b=new byte[4];
		b[0]=(byte)0x13;
		b[1]=(byte)0x15;
		b[2]=(byte)f1;
		b[3]=(byte)f2;

		setCommand(0x1315,b,key, false);
	}

	// Maps bits 2..6 of the AFD byte to its index in the detected-AFD list;
	// codes with bit 2 set land in the second half of the list (10..19).
	private int getAFDListIndex(byte b){
		int v=b & 0x7C;
		int x;
		switch(v){
			case 0x10:
				x=0;
			break;
			case 0x14:
				x=10;
			break;
			case 0x18:
				x=1;
			break;
			case 0x1C:
				x=11;
			break;
			case 0x20:
				x=2;
			break;
			case 0x24:
				x=12;
			break;
			case 0x40:
				x=3;
			break;
			case 0x44:
				x=13;
			break;
			case 0x48:
				x=4;
			break;
			case 0x4C:
				x=14;
			break;
			case 0x50:
				x=5;
			break;
			case 0x54:
				x=15;
			break;
			case 0x58:
				x=6;
			break;
			case 0x5C:
				x=16;
			break;
			case 0x68:
				x=7;
			break;
			case 0x6C:
				x=17;
			break;
			case 0x70:
				x=8;
			break;
			case 0x74:
				x=18;
			break;
			case 0x78:
				x=9;
			break;
			case 0x7C:
				x=19;
			break;
			default:
				x=-1;
			break;
		}
		return x;
	}

	private boolean _1304_2(byte[] m, Map exMap){
		int t = m[0]&0x01;
		if(afdPresence!=t){
			afdPresence=t;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[t]);
			dispatchAlarm(logID_AFD, t==1?0:1);
		}

		// Index 20 marks "absent". An unrecognised code also maps to 20 here, and the label is
		// dispatched only when the index changes.
		if(afdPresence==0){
			t=20;
		}else{
			t=getAFDListIndex(m[1]);
			if(t<0 || t>19){
				t=20;
			}
		}

		if(afdPresenceIndex!=t){
			afdPresenceIndex=t;
			exMap.put("dDetect_AFD_INDEX", ServiceConstants.IntegerParams[t]);

			String afdDetected="N/A";
			if(t<AFD_STR_SMPTE2016.length){
				afdDetected=AFD_STR_SMPTE2016[t];
			}
			dispatchAlarm(logID_inputAFDMode, afdDetected);
		}

		return true;
	}

	private boolean _1306(byte[] m, Map exMap){
		int t = m[0]&0x01;
		if(vliPresence!=t){
			vliPresence=t;
			exMap.put("dDetect_VLI", ServiceConstants.IntegerParams[t]);
			dispatchAlarm(logID_VLI, t==1?0:1);
		}

		if(vliPresence==0){
			t=20;
		}else{
			t=getAFDListIndex(m[1]);
			// Unlike AFD, an unrecognised VLI code falls back to index 0; only absence gives 20.
			if(t<0 || t>19){
				t=0;
			}
		}

		if(vliPresenceIndex!=t){
			vliPresenceIndex=t;
			exMap.put("dDetect_VLI_INDEX", ServiceConstants.IntegerParams[t]);
			if(t<AFD_STR_SMPTE2016.length){
				dispatchAlarm(logID_inputVLIMode, AFD_STR_SMPTE2016[t]);
			}else{
				dispatchAlarm(logID_inputVLIMode, "N/A");
			}
		}
		
	return true;
	}

	/**
	 * Gives 0 when both inputs are 0, 2 whenever afd is 1, and 1 otherwise. For example, bb=1 with
	 * afd=0 gives 1.
	 */
	private int getAFDVal(int bb, int afd){
		int az;
		if(bb==0 && afd==0){
			az=0;
		}else if(afd==1){
			az=2;
		}else{
			az=1;
		}
		return az;
	}

}
