package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import java.util.HashMap;

public class MTDensiteService_35 extends MTDensiteCardService2 implements DCP1721_0035Interface,ServiceDataProducerListener,MSBRelationInterface
{
	
	// OVERRIDING
		
	final static String[] AES_PRES 	= { "OK","Validity Error","CRCC Error","Parity Error","Biphase Error","No Lock"};
	final static String[] AES_FREQ 	= { "Out Of Range","96 kHz","88.2 kHz","48 kHz","44.1 kHz","32 kHz"};
	
	/** Status parameters queried at initialization. */
	private static int[] densiteCommandParam = new int[]
		{
			0x10, 0x11,
			0x21, 0x12,
			0x22, 0x13,
			0x23, 0x14,
			0x24, 0x15,
			0x25, 0x16,
			0x26, 0x17,
			0x27, 0x18,
			0x19, 0x1A
		};
	
	/**
	 * There is one slot per entry of densiteCommandParam, 18 in all.
	 */
	private int[] status = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int m = 100000;
	
	private int[] aes_val = new int[]{-1,-1,-1,-1,-1,-1};
	private int rearVal = -1;
	/**
	 * There is one row per AES input and one column per field of the 0x1071 reply. -1 means never
	 * received, so the first reply publishes every clamped field.
	 */
	private int[][] chStateVal = new int[][]{{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};
	
	private byte[][] orgBytes = new byte[][]{{-1,-1,-1,-1},{-1,-1,-1,-1}};
	private byte[][] destBytes = new byte[][]{{-1,-1,-1,-1},{-1,-1,-1,-1}};
	
	private MTAudioMeterDataStream	meterStream;
	private boolean tramitterStarted;
	private int freqVal = -1;
	
	private boolean isMySlot = true;
	
	private MTParameter inStatus;
	
	private int aesPres = -1;
	private int aesFreq = -1;
	private long lastRecRALM;
	private int minWait;
	
	MTParameter addPM(MTSliderInfo sl)
	{
		return new MTParameter(sl,21,true,2);
	}
	
	/**
	 * These are three set commands, all of type 20, unlike the type 10 queries sent at
	 * initialization.
	 */
	protected MTDensiteCommand[] getInitialSetCommands()
	{
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[3];
		byte[] msg;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[4];msg[0] = (byte)0x10;msg[1] = (byte) 0x42; msg[2] = (byte)0x00; msg[3] = (byte)0x0A;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0x1042;
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[7];msg[0] = (byte)0x10;msg[1] = (byte) 0x52; msg[2] = (byte)0x00; msg[3] = (byte)0x01;msg[4] = (byte)0x03; msg[5] = (byte)0x00; msg[6] = (byte)0x00;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0x1052;
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		msg = new byte[5];msg[0] = (byte)0x00;msg[1] = (byte) 0xB4; msg[2] = 0; msg[3] = 0; msg[4] = 0;
		initialCommands[idx].message = msg; initialCommands[idx].upcode = 0xB4;
		initialCommands[idx++].commandType = 20;
		
		return initialCommands;
	}
	
	/** Fill MTDensiteCommand[] with the commands sent to start the card. */
	protected MTDensiteCommand[] getInitializationCommands()
		{
				
		int idx = 0;
		MTDensiteCommand[] initialCommands = null;
		
		// This is 11 fixed queries plus one 0x1010 query per status parameter. Adding or removing
		// a fixed command means changing 11.
		initialCommands = new MTDensiteCommand[11+densiteCommandParam.length];
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0,8};initialCommands[idx].upcode = 0x0008;
		initialCommands[idx++].commandType = 10;

		// Get AES input presence and frequency.
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x10,0x60};
		initialCommands[idx].upcode = 0x1060;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x10,0x00};
		initialCommands[idx].upcode = 0x1000;
		initialCommands[idx++].commandType = 10;
		
		// Get Status Channels.
		for(int i=0;i<densiteCommandParam.length;i++)
		{
			initialCommands[idx]=new MTDensiteCommand();
			initialCommands[idx].message = new byte[]{ 0x10,0x10,(byte)densiteCommandParam[i]};
			initialCommands[idx].upcode = 0x1010;
			initialCommands[idx++].commandType = 10;
		}
			
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x10,0x40};
		initialCommands[idx].upcode = 0x1040;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x10,0x50};
		initialCommands[idx].upcode = 0x1050;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x00,(byte)0xB2};
		initialCommands[idx].upcode = 0x00B2;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{ 0x00,(byte)0x2D};
		initialCommands[idx].upcode = 0x002D;
		initialCommands[idx++].commandType = 10;
		
		
		//Get Format, Source & Dest of AES1.
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x70,(byte)0x00};
		initialCommands[idx].upcode = 0x1070;
		initialCommands[idx++].commandType = 10;
		
		//Get Format, Source & Dest of AES2.
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x70,(byte)0x01};
		initialCommands[idx].upcode = 0x1070;
		initialCommands[idx++].commandType = 10;
		
		//Get Serial Number.
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x01,(byte)0x03};
		initialCommands[idx].upcode = 0x0103;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx]=new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{(byte)0x10,(byte)0x07};
		initialCommands[idx].upcode = 0x1007;
		initialCommands[idx++].commandType = 10;
		
		
		return initialCommands;
		}
	
	
	protected int getReceptionOpcode(int opc)
	{
		switch(opc)
		{
			// Each reply opcode is the request plus one, so 0x1010 is answered as 0x1011 and 0x103
			// as 0x104. Opcodes not listed give -1.
			case 0x08:return opc+1;
			case 0x2D:return opc+1;
			case 0x103:return opc+1;
			case 0x1000:
			case 0x1010:
			case 0x1040:
			case 0x1050: 
			case 0x1070: 
			case 0x1060:
			case 0x1007:return opc+1;
			case 0xB2:return opc+1;
			default:
				return -1;
		
		}
	}
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
		{
		switch(message.upcode)
				{
			// -2 is not a card opcode. It routes the control slot to getControlSlot.
			case -2:return getControlSlot(message,exMap);
			case 0x09:return _0009(message,exMap);
			case 0x2E:return _002E(message,exMap);
			case 0xB3:return _00B3(message, exMap); 
			case 0x1041:  return _1041(message, exMap);
			case 0x1011:  return _1011(message, exMap); 		//Channel status
			case 0x1044:  return _1044(message, exMap); 		//Meters
			
			case 0x1001:return _1001_2(message,exMap);
			case 0x1008:return _1008(message,exMap);
			case 0x1033:return _1033(message,exMap);
			case 0x1051:return _1051(message,exMap);
			case 0x1061:return _1061(message,exMap); 		//AES presence & frequency
			case 0x1071:return _1071(message,exMap); 		// Format, Source & Dest
			case 0x104:return _0104(message,exMap); 		//Serial Number
					
			case 5066803:
					if(!tramitterStarted)return false;
					
					return false;

				}
			return false;
		}
	
	private boolean _0104(MTDensiteCommand message, HashMap exMap)
	{
		String[] x=DensiteByteParser.parseSerialNumber(message.message);
		if(x!=null)
		{
			exMap.put("serialNumber",new MTParameter(x[0]+x[1]+"-"+x[2]+x[3],1,true,1));return true;
		}
		return false;
	}
	private boolean _1071(MTDensiteCommand message, HashMap exMap)
	{
		byte[] payload=message.message;
		boolean ch1 = payload[0] == 0x00;
		
		// Format values above 2 collapse to 1.
		int val = ((payload[1]>2)?1:payload[1]);
		// payload[0] selects the AES input and must be 0 or 1, as sent by the two 0x1070 requests.
		// Any other value throws ArrayIndexOutOfBoundsException.
		if(chStateVal[payload[0]][0]!=val)
		{
			chStateVal[payload[0]][0]=val;
			exMap.put((ch1?"aFormatAES1":"aFormatAES2"),new MTParameter(new Integer(val),1,true,1));
		}
		// The fields below arrive one-based, so 1 is subtracted and anything outside the field's
		// range becomes 0. For example, 2 becomes 1, and 0 becomes -1 and then 0.
		val = payload[2]-1;
		if(val >1 || val < 0)val = 0;
		if(chStateVal[payload[0]][1]!=val)
			{
			chStateVal[payload[0]][1]=val;
			exMap.put((ch1?"aAES1DataType":"aAES2DataType"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[3]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][2]!=val)
			{
			chStateVal[payload[0]][2]=val;
			exMap.put((ch1?"aEmphAES1":"aEmphAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[4]-1;
		if(val >1 || val < 0)val = 0;
		if(chStateVal[payload[0]][3]!=val)
			{
			chStateVal[payload[0]][3]=val;
			exMap.put((ch1?"aAES1Lock":"aAES2Lock"),new MTParameter(new Integer(val),1,true,1));
			}
		
		val = payload[5]-1;
		if(val >19 || val < 0)val = 0;
		if(chStateVal[payload[0]][4]!=val)
			{
			chStateVal[payload[0]][4]=val;
			exMap.put((ch1?"aSampleRateInAES1":"aSampleRateInAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[6]-1;
		if(val >14 || val < 0)val = 0;
		if(chStateVal[payload[0]][5]!=val)
			{
			chStateVal[payload[0]][5]=val;
			exMap.put((ch1?"aModeDataAES1":"aModeDataAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[7]-1;
		if(val >4 || val < 0)val = 0;
		if(chStateVal[payload[0]][6]!=val)
			{
			chStateVal[payload[0]][6]=val;
			exMap.put((ch1?"aAES1UserBits":"aAES2UserBits"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[8]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][7]!=val)
			{
			chStateVal[payload[0]][7]=val;
			exMap.put((ch1?"aAES1AuxBitsUse":"aAES2AuxBitsUse"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[9]-1;
		if(val >9 || val < 0)val = 0;
		if(chStateVal[payload[0]][8]!=val)
			{
			chStateVal[payload[0]][8]=val;
			exMap.put((ch1?"aWordLenAES1":"aWordLenAES2"),new MTParameter(new Integer(val),1,true,1));
			}
		
		
		val = payload[10]-1;
		if(val >3 || val < 0)val = 0;
		if(chStateVal[payload[0]][9]!=val)
			{
			chStateVal[payload[0]][9]=val;
			exMap.put((ch1?"aAES1RefStatus":"aAES2RefStatus"),new MTParameter(new Integer(val),1,true,1));
			}
		
		// Source and dest are four raw bytes, one char each. They are published only when a byte
		// differs from the cached one.
		if(orgBytes[payload[0]][0] != payload[11] || 
				orgBytes[payload[0]][1] != payload[12] ||  
				orgBytes[payload[0]][2] != payload[13] || 
				orgBytes[payload[0]][3] != payload[14])
			{
					orgBytes[payload[0]][0] = payload[11];
					orgBytes[payload[0]][1] = payload[12];
					orgBytes[payload[0]][2] = payload[13];
					orgBytes[payload[0]][3] = payload[14];
					char[] c = new char[]{(char)payload[11],(char)payload[12],(char)payload[13],(char)payload[14]};
					exMap.put((ch1?"aAES1Source":"aAES2Source"),new MTParameter(new String(c),4,true,2));
			}
		
		
		if(destBytes[payload[0]][0] != payload[15] || 
				destBytes[payload[0]][1] != payload[16] ||  
				destBytes[payload[0]][2] != payload[17] || 
				destBytes[payload[0]][3] != payload[18])
			{
					destBytes[payload[0]][0] = payload[15];
					destBytes[payload[0]][1] = payload[16];
					destBytes[payload[0]][2] = payload[17];
					destBytes[payload[0]][3] = payload[18];
					char[] c = new char[]{(char)payload[15],(char)payload[16],(char)payload[17],(char)payload[18]};
					exMap.put((ch1?"aAES1Dest":"aAES2Dest"),new MTParameter(new String(c),4,true,2));
			}
		return true;
	}
	
	
	//****************************************************************
	//RECEIVE
	//****************************************************************
	//****************************************************************
	
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
		{
		byte[] bytes = message.message;
			
		// Bits 3-4 of the first byte carry the LED state and bits 0-1 the rear type. For example,
		// 0x1B gives LED 3 and rear 3, which is No Rear.
		checkLedAlarm(cardLedAlarm, getLedNativeValue(((message.message[0] >> 3) & 0x03)), exMap);
		
		//Rear
		int value = bytes[0] & 0x03;
		
		if(rearVal != value)
		{
			rearVal = value;
			exMap.put("dRearType",new MTParameter(new Integer(rearVal),1,true,1));
			if(rearVal==3)putStatusMessage(exMap, "No Rear", "N_RR", 3);
			else
			{
				// This runs only once presence is known, since processInputStatus indexes AES_PRES
				// with it.
				if(aesPres != -1) processInputStatus(exMap);
			}
		}
		return true;
	}
	
	private boolean _1061(MTDensiteCommand message, HashMap exMap)
		{
		// Presence codes 0, 1, 4, 5 and 6 map to AES_PRES indices 0 to 4. Every other code, 2 and
		// 3 included, becomes No Lock (5).
		if(message.message[0] == 0 || message.message[0] == 1)aesPres = message.message[0];
		else if(message.message[0] == 0x04)aesPres = 2;
		else if(message.message[0] == 0x05)aesPres = 3;
		else if(message.message[0] == 0x06)aesPres = 4;
		else 
		{
			aesPres = 5;
			
			// On No Lock, status parameters 1 to 17 are reset and the meters are zeroed.
			for(int i=1;i<status.length;i++)exMap.put(configParam_ST[i], ServiceConstants.IntegerParams[0]);
			send_0Meter();
		}
		
		// Frequency codes 3 to 7 map to AES_FREQ indices 1 to 5. Any other code is Out Of Range,
		// so aesFreq always indexes inside the array.
		if(message.message[1] == (byte)0) aesFreq = 0;
		else if(message.message[1] == (byte)0x03) aesFreq = 1;
		else if(message.message[1] == (byte)0x04) aesFreq = 2;
		else if(message.message[1] == (byte)0x05) aesFreq = 3;
		else if(message.message[1] == (byte)0x06) aesFreq = 4;
		else if(message.message[1] == (byte)0x07) aesFreq = 5;
		else aesFreq = 0;
		
		// Input status needs both the rear type and AES presence, because -1 in either would index
		// outside the arrays. Whichever of the two replies arrives second triggers it.
		if(rearVal != -1)
		{
			processInputStatus(exMap); 
			return true;
		}
		
		return true;
		}
	
	
private void processInputStatus(HashMap exMap)
{
	// No rear and No Lock are the only states that disable alarms.
	if(rearVal==3)
	{
		putStatusMessage(exMap, "No Rear", null, 3);
		setAlarmsEnabled(false, exMap);
		
	}
	else 
	{
		if(aesPres != 5)
		{
			// Only OK reports severity 1, for example "OK [ Freq: 48 kHz ]". Every error reports 3
			// and still leaves alarms enabled.
			putStatusMessage(exMap, AES_PRES[aesPres]+" [ Freq: "+AES_FREQ[aesFreq]+" ]", null, (aesPres==0)?1:3);
			setAlarmsEnabled(true, exMap);
		}
		else if(aesPres == 5)
		{
			putStatusMessage(exMap, AES_PRES[aesPres], null, 3);
			setAlarmsEnabled(false, exMap);
		}
	}
	
	//MSB
	processMSBStatus();
	checkGlobalAlarm(exMap);
}
/**
 * This changes the MTStatusInfo held by inStatus and puts that same parameter again. The status
 * argument shadows the status field.
 */
private void putStatusMessage(HashMap exMap,String str,String rcp,int status)
{
	MTStatusInfo inf = (MTStatusInfo)inStatus.getValue();
	inf.status[0].message = str;
	inf.status[0].rcpVal = rcp;
	inf.status[0].status = status;
	
	exMap.put("avStatusIn_INFO", inStatus);
}

private boolean getControlSlot(MTDensiteCommand message,HashMap exMap)
	{
	isMySlot = (message.message[0] == data.slot);
	
	exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1));
	exMap.put("dTakeStreamCtrl",new MTParameter(new Integer((isMySlot?1:0)),1,true,1));
	
	return true;
	}




	private boolean  _1044(MTDensiteCommand message, HashMap exMap) //Meter
	{
		// Meters are forwarded only once the stream is running and freqVal is known, because
		// freqVal goes into the header.
		if(!tramitterStarted || freqVal == -1)return false;
		
		long tmp = System.currentTimeMillis();
		
		// Replies that arrive less than minWait ms after the last accepted one are dropped.
		// lastRecRALM only advances for accepted replies.
		if(tmp-lastRecRALM < minWait)
		{
			showDebugMessage("DATA RALM IGNORED "+"[Min Time Supposed] "+minWait+" [Received after] "+(tmp-lastRecRALM));
			return false;
		}
		lastRecRALM = tmp;
		byte[] bytes = message.message;
		
		// The output is a 4-byte header plus 14 groups of 5 bytes. With the 56-byte meter reply
		// that is 56+14+4 = 74 bytes.
		byte[] newData = new byte[bytes.length+14+4];
		
		// 14 groups of 4 levels: the high bits of each group go into a fifth byte
		for(int i =0; i < 14; i++)
		{
			newData[4+i*5+4] = 0;
			int tmpVal = 3;
			for(int j = 0; j < 4; j++)
			{
				if((bytes[i*4+j]&0x80)!=0)
				{
					// The first level of a group sets bit 3 and the last sets bit 0. For example,
					// levels 0x85,0x10,0x90,0x7F give 0x05,0x10,0x10,0x7F and a fifth byte of
					// 0x0A.
					newData[4+i*5+4] |= (1<<(tmpVal));
				}
				newData[4+i*5+j] = (byte)(bytes[i*4+j]&0x7F);
				
				tmpVal--;
			}
		}
		newData[0] = (byte)0x8E;
		newData[1] = (byte)freqVal;
		
		newData[2] = (byte)0x98;
		newData[3] = (byte)(0x00);
		meterStream.updateData(newData, 0, newData.length);
		// Every path returns false. Meter data leaves only through meterStream, never through
		// exMap.
		return false;
	}

private boolean _1011(MTDensiteCommand message, HashMap exMap) 
	{
	byte[] bytes = message.message;
	// Sub-codes mirror densiteCommandParam: 0x1n is channel 0 and 0x2n is channel 1. 0x10 and 0x18
	// to 0x1A exist only for channel 0, and unknown sub-codes return false.
	switch(bytes[0])
	{
	
	case 0x10:
		return getAES(0,bytes,exMap);
	case 0x11:
		return getChanSt(0,bytes,exMap);
	case 0x21:
		return getChanSt(1,bytes,exMap);
	case 0x12:
		return getOverload(0,bytes,exMap);
	case 0x22:
		return getOverload(1,bytes,exMap);
	case 0x13:
		return getMaxLevel(0,bytes,exMap);
	case 0x23:
		return getMaxLevel(1,bytes,exMap);
	case 0x14:
		return getMinLevel(0,bytes,exMap);
	case 0x24:
		return getMinLevel(1,bytes,exMap);
	case 0x15:
		return getSilence(0,bytes,exMap);
	case 0x25:
		return getSilence(1,bytes,exMap);
	case 0x16:
		return getMinDynamic(0,bytes,exMap);
	case 0x26:
		return getMinDynamic(1,bytes,exMap);
	case 0x17:
		return getSlicing(0,bytes,exMap);
	case 0x27:
		return getSlicing(1,bytes,exMap);
	case 0x18:
		return getPhase(0,bytes,exMap);
	case 0x19:
		return getSteroWidth(0,bytes,exMap);
	case 0x1A:
		return getImbalance(0,bytes,exMap);

	}
	return false;
	
	}

/**
 * This reads the six counters at bytes 5 to 10, so the reply needs at least 11 bytes. It returns
 * true when checkExceptValue or any counter reports a change.
 */
private boolean getAES(int channel,byte[] bytes,HashMap exMap)
{
	boolean ret = false;
	if(checkExceptValue(0,bytes,exMap))ret=true;
	
	
	int value = bytes[5];
	if(aes_val[0] != value)
	{
		aes_val[0] = value;
		ret = true;
		exMap.put("aAesCarrier_NoLock",new MTParameter(new Integer(aes_val[0]),1,true,2));
	}
	
	value = bytes[6];
	if(aes_val[1] != value)
	{
		aes_val[1] = value;
		ret = true;
		exMap.put("aAesCarrier_BiPhase",new MTParameter(new Integer(aes_val[1]),1,true,2));
	}

	value = bytes[7];
	if(aes_val[2] != value)
	{
		aes_val[2] = value;
		ret = true;
		exMap.put("aAesCarrier_Parity",new MTParameter(new Integer(aes_val[2]),1,true,2));
	}

	value = bytes[8];
	if(aes_val[3] != value)
	{
		aes_val[3] = value;
		ret = true;
		exMap.put("aAesCarrier_CRCC",new MTParameter(new Integer(aes_val[3]),1,true,2));
	}

	value = bytes[9];
	if(aes_val[4] != value)
	{
		aes_val[4] = value;
		ret = true;
		exMap.put("aAesCarrier_Validity",new MTParameter(new Integer(aes_val[4]),1,true,2));
	}

	value = bytes[10];
	if(aes_val[5] != value)
	{
		aes_val[5] = value;
		ret = true;
		exMap.put("aAesCarrier_Freq",new MTParameter(new Integer(aes_val[5]),1,true,2));
	}
	
	
	return ret;
	
}

}
