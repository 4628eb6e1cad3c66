package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Card service that keeps 16 dynamics-processing channels. Each channel has a cached raw block,
 * per-field caches, and two group masters (mode 2 and mode 3) whose values the other group members
 * copy.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer{
	
	/**
	 * These are the last raw blocks received per channel. An entry stays null until that channel's
	 * first block arrives, and the group copy reads the master's entry.
	 */
	private byte[][] dynaProcBytes = new byte[16][];
	
	/**
	 * A value of -1 means nothing has been received yet, so the first block always differs and
	 * publishes every field.
	 */
	private int[] dynaProcMode = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int[] dynaProcBypass = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	/**
	 * Entries are null until assigned. _1501 and the threshold setters dereference them, so each
	 * one must exist before the first block or GUI call.
	 */
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
	
	private int[] dynaProcCompAttackTime = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int[] dynaProcCompRelTime = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	
	

	private int[] dynaProcCompRatio = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	
	private int[] dynaProcExpRatio = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	
	
	
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
	
	/**
	 * This is the index of the group 1 (mode 2) master, or -1 when there is none. The next mode 2
	 * channel then becomes master.
	 */
	private int idxMasterGroup1 = -1;
	
	private int idxMasterGroup2 = -1;
	
	/**
	 * This is the window in milliseconds after initMajorLoad during which a large load is assumed
	 * to be in progress.
	 */
	static int GAP_LOAD_TIME = 3000;
	
	private long lastMajorLoadTime;
	
	
	/**
	 * Handles a Dyn Proc channel block; byte 0 holds the channel index (0-15).
	 * 
	 * When checkDependency is set (message from the card), all data is ready and the major load
	 * is over, the counterpart channel and the grouped channels (modes 2 and 3) are updated as well.
	 */
	private boolean _1501(byte[] srcBytes,HashMap exGuiMap, boolean checkDependency){ // exGuiMap refers to the modified Map
		// Bytes are signed, so a raw value of 0x80 or more reads negative and is rejected here
		// too. A rejected block still returns true.
		if(srcBytes[0] < 0 || srcBytes[0] > 15)
			return true;
		
		// This is measured once per call. Inside the window, dependent channels are left alone and
		// masters are taken in arrival order.
		long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
		
		// The block is kept by reference, not copied. So the later writes to srcBytes[0] in this
		// method also change this cached block.
		dynaProcBytes[srcBytes[0]] = srcBytes;
		
		// Byte 1 holds the mode in bits 0-1 (values 0-3) and bypass in bit 7. The mode and bypass
		// setters build it in the same layout.
		int val = srcBytes[1]&3;
		boolean modeModified = false;
		//Set mode.
		if(dynaProcMode[srcBytes[0]] != val){
			dynaProcMode[srcBytes[0]] = val;
			modeModified = true;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_MODE[srcBytes[0]],ServiceConstants.IntegerParams[val]);			

		
			//While loading, the last channel received in group 1 or group 2 becomes the master.
			if(!allDataReady || (timeGap < GAP_LOAD_TIME)){
				if(val == 2){
					idxMasterGroup1 = srcBytes[0];
				}
				if(val == 3){
					idxMasterGroup2 = srcBytes[0];
				}
			}
			
			
		}

		//Set bypass
		val = ((srcBytes[1]&128) == 0 ? 0 : 1);
		if(dynaProcBypass[srcBytes[0]] != val){
			dynaProcBypass[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		//Set limiterThreshold
		val = dynaProcLimiterTh[srcBytes[0]].getParameterValue(20-srcBytes[2]);
		// Integer.MAX_VALUE is treated as nothing to publish. The raw value is inverted before
		// lookup, so byte 5 is passed as 15.
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}		
		
		
		//Set Compressor attack time.
		val = srcBytes[3]&3;
		if(dynaProcCompAttackTime[srcBytes[0]] != val){
			dynaProcCompAttackTime[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}		
		
		//Set Compressor release time.
		val = srcBytes[4]&3;
		if(dynaProcCompRelTime[srcBytes[0]] != val){
			dynaProcCompRelTime[srcBytes[0]] = val;
	
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}			
		
		//Set Compressor Threshold
		val = 60-srcBytes[5];
		// The raw byte is inverted before the range check. For example, byte 20 gives 40.
		val = checkRange(val,0,60);
		
		val = dynaProcCompTh[srcBytes[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
						
			
		}	
		
		//Set Compressor Ratio
		val = checkRange(srcBytes[6],0,8);
		if(dynaProcCompRatio[srcBytes[0]] != val){
			dynaProcCompRatio[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		//Set Expander Threshold
		val = 80-srcBytes[7];
		// This works like the compressor threshold but over 0..80. For example, byte 30 gives 50.
		val = checkRange(val,0,80);
		
		val = dynaProcExpTh[srcBytes[0]].getParameterValue(val);
		if(val != Integer.MAX_VALUE){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}	
		
		
		//Set Expander Ratio
		val = checkRange(srcBytes[8],0,8);
		if(dynaProcExpRatio[srcBytes[0]] != val){
			dynaProcExpRatio[srcBytes[0]] = val;
			
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
		}
		
		
		//Set Dyn Proc Gain
		val = dynaProcDynaGain[srcBytes[0]].getParameterValue(srcBytes[9]);
		// Negative results are skipped as well, since the value indexes IntegerParams.
		if(val != Integer.MAX_VALUE && val >= 0){
			exGuiMap.put(IC_StringKeys.AUD_DYN_PROC_GAIN[srcBytes[0]],ServiceConstants.IntegerParams[val]);
			
			
		}

		//Notify Update
		exGuiMap.put("dAudioLimiterUpdate",ServiceConstants.IntegerParams[1]);
		
		//Dependent channels are only updated once all data is ready and the major load is over.
		if(checkDependency && allDataReady && timeGap > GAP_LOAD_TIME){
			//check if X is muted
			if(dynaProcMode[srcBytes[0]] == 0){
				// The pairs are 0/1, 2/3 … 14/15. Even indexes go up by one and odd ones go down
				// by one, so the result stays within 0..15.
				int otherIndex;
				if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
					otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
				}else{ // 1,3,5,7 etc
					otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
				}
				
				//if counter part on 1, then mute him as well
				if(dynaProcMode[otherIndex] == 1){
					// This reuses the same array with byte 0 rewritten, so the whole block of this
					// channel is applied to the counterpart. checkDependency false stops the
					// recursion after one level. After this, the cached block of the original
					// channel also holds otherIndex in byte 0.
					srcBytes[0] = (byte)otherIndex;
					_1501(srcBytes,exGuiMap,false);
					
					
				}
				// A mode change may have moved a master out of its group, so both masters are
				// checked again.
				checkForGrpIndex();
				
			}				
			else if(dynaProcMode[srcBytes[0]] == 1){
				int otherIndex;
				if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
					otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
				}else{ // 1,3,5,7 etc
					otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
				}
					
				// In mode 1 the counterpart gets this exact block, mode bits included, so both
				// channels of the pair end up in mode 1 with the same settings.
				srcBytes[0] = (byte)otherIndex;
				_1501(srcBytes,exGuiMap,false);

				checkForGrpIndex();
			}				
			
			
			//if group 1 and changed
			else if(dynaProcMode[srcBytes[0]] == 2){
				
				if(modeModified){
					//Mutes the counterpart if it is on mode 1.
					int otherIndex;
					if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
						otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
					}else{ // 1,3,5,7 etc
						otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
					}	
					
					if(dynaProcMode[otherIndex] == 1){
						// Masking with 0xFC clears only the mode bits, so the counterpart drops to
						// mode 0 and keeps bypass. For example, 0x81 becomes 0x80.
						dynaProcBytes[otherIndex][1] = (byte)(dynaProcBytes[otherIndex][1]&0xFC);
						_1501(dynaProcBytes[otherIndex],exGuiMap,false);
					}					
					
					
					// The first channel to enter group 1 becomes its master. A later one takes
					// bytes 1.. of the master block, with the length taken from srcBytes, and is
					// then re-parsed.
					if(idxMasterGroup1 == -1){
						idxMasterGroup1 = srcBytes[0];
						
						
					}else{
						//Copy the master's values to this channel.
						System.arraycopy(dynaProcBytes[idxMasterGroup1],1,dynaProcBytes[srcBytes[0]],1,srcBytes.length-1);
						_1501(dynaProcBytes[srcBytes[0]],exGuiMap,false);
						
					}	
					
					// This channel may have been the group 2 master before it switched, so that
					// master is checked again.
					checkForGrp2Index();
				}else{
					//Apply the same values to every channel of the group.
					for(int i=0;i<16;i++)
						if(dynaProcMode[i] == 2){
							// Every mode 2 channel is re-parsed from this same block. Afterwards
							// byte 0 holds the last mode 2 index, not the original channel.
							srcBytes[0] = (byte)i;
							_1501(srcBytes,exGuiMap,false);
						
						}
					
				}
			}	
			else if(dynaProcMode[srcBytes[0]] == 3){
				
				if(modeModified){
					int otherIndex;
					if(srcBytes[0]%2 == 0){ // this is index 0,2,4 etc
						otherIndex = srcBytes[0]+1; //then check correspondant to the right of current
					
					}else{ // 1,3,5,7 etc
						otherIndex = srcBytes[0]-1; //then check correspondant to the left of current
					
					}	
					if(dynaProcMode[otherIndex] == 1){
						dynaProcBytes[otherIndex][1] = (byte)(dynaProcBytes[otherIndex][1]&0xFC);
						_1501(dynaProcBytes[otherIndex],exGuiMap,false);
					}										
						
					if(idxMasterGroup2 == -1){
						idxMasterGroup2 = srcBytes[0];
						
						
					}else{
						//Copy the master's values to this channel.
						System.arraycopy(dynaProcBytes[idxMasterGroup2],1,dynaProcBytes[srcBytes[0]],1,srcBytes.length-1);
						_1501(dynaProcBytes[srcBytes[0]],exGuiMap,false);
						
					}		
					
					checkForGrp1Index();
				}else{
					//Apply the same values to every channel of the group.
					for(int i=0;i<16;i++)
						if(dynaProcMode[i] == 3){
							srcBytes[0] = (byte)i;
							_1501(srcBytes,exGuiMap,false);
							
						}
					
				}
			}	
					
						
			//also make sure the indexes exist
			if(idxMasterGroup1 == -1)
				for(int i=0;i<16;i++)
					if(dynaProcMode[i] == 2){
						// There is no break, so the highest matching index wins. With channels 3
						// and 9 in mode 2, the master becomes 9.
						idxMasterGroup1 = i;
						
					}			
			if(idxMasterGroup2 == -1)
				for(int i=0;i<16;i++)
					if(dynaProcMode[i] == 3){
						idxMasterGroup2 = i;
						
					}					
			
			
		}		
		
		return true;
	}
	
	/**
	 * This starts the GAP_LOAD_TIME window used by _1501.
	 */
	private void initMajorLoad(){
		lastMajorLoadTime = System.currentTimeMillis();
		
	}
	
	private void checkForGrpIndex(){
		checkForGrp1Index();
		checkForGrp2Index();
	}
	
	/**
	 * The master is cleared when that channel is no longer in mode 2, so the next mode 2 channel
	 * can take over.
	 */
	private void checkForGrp1Index(){
		for(int i=0;i<16;i++)
			if(dynaProcMode[i] == 2 && idxMasterGroup1 == i){
				//the present master is still in group 1
				return;
			}
		//if got here, then allow a new value to be set.
		idxMasterGroup1 = -1;
		
	}
	private void checkForGrp2Index(){
		for(int i=0;i<16;i++)
			if(dynaProcMode[i] == 3 && idxMasterGroup2 == i){
				//the present master is still in group 2
				return;
			}	
		//if got here, then allow a new value to be set.
		idxMasterGroup2 = -1;		
		
	}	
	
	public void setDynProcMode_0(String type, Object val){
		setDynProcMode(0,type,val);
	}	
	public void setDynProcMode_1(String type, Object val){
		setDynProcMode(1,type,val);
	}	
	public void setDynProcMode_2(String type, Object val){
		setDynProcMode(2,type,val);
	}	
	public void setDynProcMode_3(String type, Object val){
		setDynProcMode(3,type,val);
	}	
	public void setDynProcMode_4(String type, Object val){
		setDynProcMode(4,type,val);
	}	
	public void setDynProcMode_5(String type, Object val){
		setDynProcMode(5,type,val);
	}	
	public void setDynProcMode_6(String type, Object val){
		setDynProcMode(6,type,val);
	}	
	public void setDynProcMode_7(String type, Object val){
		setDynProcMode(7,type,val);
	}
	
	public void setDynProcMode_8(String type, Object val){
		setDynProcMode(8,type,val);
	}	
	public void setDynProcMode_9(String type, Object val){
		setDynProcMode(9,type,val);
	}	
	public void setDynProcMode_10(String type, Object val){
		setDynProcMode(10,type,val);
	}	
	public void setDynProcMode_11(String type, Object val){
		setDynProcMode(11,type,val);
	}	
	public void setDynProcMode_12(String type, Object val){
		setDynProcMode(12,type,val);
	}	
	public void setDynProcMode_13(String type, Object val){
		setDynProcMode(13,type,val);
	}	
	public void setDynProcMode_14(String type, Object val){
		setDynProcMode(14,type,val);
	}	
	public void setDynProcMode_15(String type, Object val){
		setDynProcMode(15,type,val);
	}		
	
	
	/**
	 * Byte 1 is rebuilt from the cached bypass in bit 7 and the new mode in bits 0-1.
	 * Integer.MAX_VALUE from getNewIntVal means nothing to send.
	 */
	private void setDynProcMode(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcMode[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		setDynaProcChannel(ch,1,(byte)((dynaProcBypass[ch] << 7) | v),IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
			
	}	
	
	public void setDynProcBypass_0(String type, Object val){
		setDynProcBypass(0,type,val);
	}	
	public void setDynProcBypass_1(String type, Object val){
		setDynProcBypass(1,type,val);
	}
	public void setDynProcBypass_2(String type, Object val){
		setDynProcBypass(2,type,val);
	}	
	public void setDynProcBypass_3(String type, Object val){
		setDynProcBypass(3,type,val);
	}
	public void setDynProcBypass_4(String type, Object val){
		setDynProcBypass(4,type,val);
	}
	public void setDynProcBypass_5(String type, Object val){
		setDynProcBypass(5,type,val);
	}
	public void setDynProcBypass_6(String type, Object val){
		setDynProcBypass(6,type,val);
	}
	public void setDynProcBypass_7(String type, Object val){
		setDynProcBypass(7,type,val);
	}	
	public void setDynProcBypass_8(String type, Object val){
		setDynProcBypass(8,type,val);
	}	
	public void setDynProcBypass_9(String type, Object val){
		setDynProcBypass(9,type,val);
	}	
	public void setDynProcBypass_10(String type, Object val){
		setDynProcBypass(10,type,val);
	}
	public void setDynProcBypass_11(String type, Object val){
		setDynProcBypass(11,type,val);
	}
	public void setDynProcBypass_12(String type, Object val){
		setDynProcBypass(12,type,val);
	}
	public void setDynProcBypass_13(String type, Object val){
		setDynProcBypass(13,type,val);
	}
	public void setDynProcBypass_14(String type, Object val){
		setDynProcBypass(14,type,val);
	}
	public void setDynProcBypass_15(String type, Object val){
		setDynProcBypass(15,type,val);
	}				
	
	private void setDynProcBypass(int ch,String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcBypass[ch],0,1);
		if(v == Integer.MAX_VALUE)
			return;				
		
		// The new bypass goes into bit 7 and the cached mode is kept in the low bits. For example,
		// bypass 1 with mode 2 gives 0x82.
		setDynaProcChannel(ch,1,(byte)((v << 7)| dynaProcMode[ch]),IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
		
	}	
	
	public void setDynProcLimiterTh_0(String type, Object val){
		// The threshold is passed straight to the parameter object, which must already exist for
		// this channel.
		dynaProcLimiterTh[0].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_1(String type, Object val){
		dynaProcLimiterTh[1].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_2(String type, Object val){
		dynaProcLimiterTh[2].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_3(String type, Object val){
		dynaProcLimiterTh[3].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_4(String type, Object val){
		dynaProcLimiterTh[4].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_5(String type, Object val){
		dynaProcLimiterTh[5].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_6(String type, Object val){
		dynaProcLimiterTh[6].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_7(String type, Object val){
		dynaProcLimiterTh[7].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_8(String type, Object val){
		dynaProcLimiterTh[8].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_9(String type, Object val){
		dynaProcLimiterTh[9].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_10(String type, Object val){
		dynaProcLimiterTh[10].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_11(String type, Object val){
		dynaProcLimiterTh[11].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_12(String type, Object val){
		dynaProcLimiterTh[12].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_13(String type, Object val){
		dynaProcLimiterTh[13].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcLimiterTh_14(String type, Object val){
		dynaProcLimiterTh[14].setParameterValue(type,(Integer)val);
	}
	public void setDynProcLimiterTh_15(String type, Object val){
		dynaProcLimiterTh[15].setParameterValue(type,(Integer)val);
	}				
	
	
	
	public void setDynProcCompAttackTime_0(String type, Object val){
		setDynProcCompAttackTime(0,type,val);
	}	
	public void setDynProcCompAttackTime_1(String type, Object val){
		setDynProcCompAttackTime(1,type,val);
	}	
	public void setDynProcCompAttackTime_2(String type, Object val){
		setDynProcCompAttackTime(2,type,val);
	}	
	public void setDynProcCompAttackTime_3(String type, Object val){
		setDynProcCompAttackTime(3,type,val);
	}	
	public void setDynProcCompAttackTime_4(String type, Object val){
		setDynProcCompAttackTime(4,type,val);
	}	
	public void setDynProcCompAttackTime_5(String type, Object val){
		setDynProcCompAttackTime(5,type,val);
	}	
	public void setDynProcCompAttackTime_6(String type, Object val){
		setDynProcCompAttackTime(6,type,val);
	}	
	public void setDynProcCompAttackTime_7(String type, Object val){
		setDynProcCompAttackTime(7,type,val);
	}	
	public void setDynProcCompAttackTime_8(String type, Object val){
		setDynProcCompAttackTime(8,type,val);
	}	
	public void setDynProcCompAttackTime_9(String type, Object val){
		setDynProcCompAttackTime(9,type,val);
	}	
	public void setDynProcCompAttackTime_10(String type, Object val){
		setDynProcCompAttackTime(10,type,val);
	}		
	public void setDynProcCompAttackTime_11(String type, Object val){
		setDynProcCompAttackTime(11,type,val);
	}	
	public void setDynProcCompAttackTime_12(String type, Object val){
		setDynProcCompAttackTime(12,type,val);
	}		
	public void setDynProcCompAttackTime_13(String type, Object val){
		setDynProcCompAttackTime(13,type,val);
	}		
	public void setDynProcCompAttackTime_14(String type, Object val){
		setDynProcCompAttackTime(14,type,val);
	}		
	public void setDynProcCompAttackTime_15(String type, Object val){
		setDynProcCompAttackTime(15,type,val);
	}		
	
	private void setDynProcCompAttackTime(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcCompAttackTime[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		// Index 3 is the attack time byte, which _1501 reads with the mask &3.
		setDynaProcChannel(ch,3,(byte)v,IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch]);
			
	}	
	
	public void setDynProcCompReleaseTime_0(String type, Object val){
		setDynProcCompReleaseTime(0,type,val);
	}	
	public void setDynProcCompReleaseTime_1(String type, Object val){
		setDynProcCompReleaseTime(1,type,val);
	}
	public void setDynProcCompReleaseTime_2(String type, Object val){
		setDynProcCompReleaseTime(2,type,val);
	}
	public void setDynProcCompReleaseTime_3(String type, Object val){
		setDynProcCompReleaseTime(3,type,val);
	}
	public void setDynProcCompReleaseTime_4(String type, Object val){
		setDynProcCompReleaseTime(4,type,val);
	}
	public void setDynProcCompReleaseTime_5(String type, Object val){
		setDynProcCompReleaseTime(5,type,val);
	}
	public void setDynProcCompReleaseTime_6(String type, Object val){
		setDynProcCompReleaseTime(6,type,val);
	}
	public void setDynProcCompReleaseTime_7(String type, Object val){
		setDynProcCompReleaseTime(7,type,val);
	}	
	public void setDynProcCompReleaseTime_8(String type, Object val){
		setDynProcCompReleaseTime(8,type,val);
	}	
	public void setDynProcCompReleaseTime_9(String type, Object val){
		setDynProcCompReleaseTime(9,type,val);
	}	
	public void setDynProcCompReleaseTime_10(String type, Object val){
		setDynProcCompReleaseTime(10,type,val);
	}
	public void setDynProcCompReleaseTime_11(String type, Object val){
		setDynProcCompReleaseTime(11,type,val);
	}
	public void setDynProcCompReleaseTime_12(String type, Object val){
		setDynProcCompReleaseTime(12,type,val);
	}
	public void setDynProcCompReleaseTime_13(String type, Object val){
		setDynProcCompReleaseTime(13,type,val);
	}	
	public void setDynProcCompReleaseTime_14(String type, Object val){
		setDynProcCompReleaseTime(14,type,val);
	}
	public void setDynProcCompReleaseTime_15(String type, Object val){
		setDynProcCompReleaseTime(15,type,val);
	}
	
	private void setDynProcCompReleaseTime(int ch,String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),dynaProcCompRelTime[ch],0,3);
		
		if(v == Integer.MAX_VALUE)
			return;				
		
		// Index 4 is the release time byte, which _1501 reads with the mask &3.
		setDynaProcChannel(ch,4,(byte)v,IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch]);		
	}		
	
	public void setDynProcCompTh_0(String type, Object val){
		dynaProcCompTh[0].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_1(String type, Object val){
		dynaProcCompTh[1].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_2(String type, Object val){
		dynaProcCompTh[2].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_3(String type, Object val){
		dynaProcCompTh[3].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_4(String type, Object val){
		dynaProcCompTh[4].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_5(String type, Object val){
		dynaProcCompTh[5].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_6(String type, Object val){
		dynaProcCompTh[6].setParameterValue(type,(Integer)val);
	}	
	public void setDynProcCompTh_7(String type, Object val){
		dynaProcCompTh[7].setParameterValue(type,(Integer)val);
	}		
	
	public void setDynProcCompTh_8(String type, Object val){
		dynaProcCompTh[8].setParameterValue(type,(Integer)val);
	}	
	
	

}
