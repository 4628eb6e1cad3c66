package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCP1721_0035Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.tools.ServiceDataProducerListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import java.util.HashMap;

public class MTDensiteService_35
  extends MTDensiteCardService2
  implements DCP1721_0035Interface, ServiceDataProducerListener, MSBRelationInterface
{
  /**
   * One entry per line 0..17, indexed by the line number. -1 means unset, so the first frame for
   * each line always reports.
   */
  private int[] modes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] durations = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] occurencies = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] intervals = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  private int[] intervalsSoft = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * One slot per mode byte. Slot 0 is line 0, slots 1..7 are the pairs of lines 1..14, and slots
   * 8..10 are lines 15..17, so there are 11 slots.
   */
  private byte[] modeByte = new byte[11];
  // initial "unset" marker for the line values
  private int m = 100000;
  /**
   * Field initializers run top to bottom, so m has to stay declared above this line. If it moved
   * below, every entry would start at 0 instead of a value that no signed byte can equal.
   */
  private int[] values = {m, m, m, m, m, m, m, m, m, m, m, m, m, m, m};
  /**
   * Per channel, the ten status fields taken from data[5]..data[14] in that order.
   */
  private int[][] chStatVal = {{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
  /**
   * Per channel, the four source bytes from data[15..18]. dest holds data[19..22].
   */
  private byte[][] src = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
  private byte[][] dest = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
  private int[] srcE = {-1, -1};
  private int[] destE = {-1, -1};
  private int monitorSelVal = -1;
  private int meterEnVal = -1;
  private int meterPriorityVal = -1;
  private int meterFreqVal = -1;
  private int streamEnVal = -1;
  private int testVal = -1;
  private int streamModeVal = -1;
  private int streamFreqVal = -1;
  private byte protectionByte;
  private int freqVal = -1;
  private HashMap dataToSave = new HashMap<>();
  private int minWait;

  /**
   * Returns the channel status and source/destination if changed
   * @param channel Channel #
   * @param data byte array containing data
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
 	private boolean getChanSt(int channel,byte[] data, HashMap exMap) {
 		// data must hold at least 23 bytes. data[1..4] are the except values, then come the
 		// status, source and destination bytes. Channel 0 maps to line 1 and channel 1 to line 2.
 		boolean ret = false;
 		if(checkExceptValue(channel+1,data,exMap))ret = true;
 		
 		int v = data[5];
 		if(chStatVal[channel][0] != v){
 			chStatVal[channel][0] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_USE", new MTParameter(new Integer(chStatVal[channel][0]), 1, true, 2));
 			else exMap.put("aChan2_status_USE", new MTParameter(new Integer(chStatVal[channel][0]), 1, true, 2));
 		}
 		
 		v = data[6];
 		if(chStatVal[channel][1] != v){
 			chStatVal[channel][1] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_PCM", new MTParameter(new Integer(chStatVal[channel][1]), 1, true, 2));
 			else exMap.put("aChan2_status_PCM", new MTParameter(new Integer(chStatVal[channel][1]), 1, true, 2));
 		}

 		v = data[7];
 		if(chStatVal[channel][2] != v){
 			chStatVal[channel][2] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Emph", new MTParameter(new Integer(chStatVal[channel][2]), 1, true, 2));
 			else exMap.put("aChan2_status_Emph", new MTParameter(new Integer(chStatVal[channel][2]), 1, true, 2));
 		}

 		v = data[8];
 		if(chStatVal[channel][3] != v){
 			chStatVal[channel][3] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_FreqMode", new MTParameter(new Integer(chStatVal[channel][3]), 1, true, 2));
 			else exMap.put("aChan2_status_FreqMode", new MTParameter(new Integer(chStatVal[channel][3]), 1, true, 2));
 		}

 		v = data[9];
 		if(chStatVal[channel][4] != v){
 			chStatVal[channel][4] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Freq2", new MTParameter(new Integer(chStatVal[channel][4]), 1, true, 2));
 			else exMap.put("aChan2_status_Freq2", new MTParameter(new Integer(chStatVal[channel][4]), 1, true, 2));
 		}

 		v = data[10];
 		if(chStatVal[channel][5] != v){
 			chStatVal[channel][5] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_ChanMode", new MTParameter(new Integer(chStatVal[channel][5]), 1, true, 2));
 			else exMap.put("aChan2_status_ChanMode", new MTParameter(new Integer(chStatVal[channel][5]), 1, true, 2));
 		}

 		v = data[11];
 		if(chStatVal[channel][6] != v){
 			chStatVal[channel][6] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_UserBits", new MTParameter(new Integer(chStatVal[channel][6]), 1, true, 2));
 			else exMap.put("aChan2_status_UserBits", new MTParameter(new Integer(chStatVal[channel][6]), 1, true, 2));
 		}

 		v = data[12];
 		if(chStatVal[channel][7] != v){
 			chStatVal[channel][7] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_AuxBits", new MTParameter(new Integer(chStatVal[channel][7]), 1, true, 2));
 			else exMap.put("aChan2_status_AuxBits", new MTParameter(new Integer(chStatVal[channel][7]), 1, true, 2));
 		}

 		v = data[13];
 		if(chStatVal[channel][8] != v){
 			chStatVal[channel][8] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_WordLen", new MTParameter(new Integer(chStatVal[channel][8]), 1, true, 2));
 			else exMap.put("aChan2_status_WordLen", new MTParameter(new Integer(chStatVal[channel][8]), 1, true, 2));
 		}

 		v = data[14];
 		if(chStatVal[channel][9] != v){
 			chStatVal[channel][9] = v;
 			ret = true;
 			if(channel == 0)exMap.put("aChan1_status_Ref", new MTParameter(new Integer(chStatVal[channel][9]), 1, true, 2));
 			else exMap.put("aChan2_status_Ref", new MTParameter(new Integer(chStatVal[channel][9]), 1, true, 2));
 		}

 		boolean changed = false;
 		for(int i=0;i<4;i++){
 			// All four bytes are copied even after a difference is found, so the stored copy
 			// always matches the last frame.
 			if(src[channel][i] != data[15+i])changed = true;
 			src[channel][i] = data[15+i];
 		}
 		if(changed){
 			ret = true;
 			// A clear top bit in the first byte means enabled. For example, 0xC1 gives en 0, and
 			// the first char is 0x41.
 			int en = (((src[channel][0]) & 0x80) == 0) ? 1 : 0;
 			if(srcE[channel] != en){
 				srcE[channel] = en;
 				if(channel == 0)exMap.put("aChan1_status_Src_En", new MTParameter(new Integer(srcE[channel]), 1, true, 2));
 				else exMap.put("aChan2_status_Src_En", new MTParameter(new Integer(srcE[channel]), 1, true, 2));
 			}
 			
 			// Only the first byte drops its flag bit; the other three are cast to char as they
 			// are.
 			char[] c = new char[]{
 					(char)(src[channel][0] & 0x7f),
 					(char)src[channel][1],
 					(char)src[channel][2],
 					(char)src[channel][3]};
 			if(channel == 0)exMap.put("aChan1_status_Src_Val", new MTParameter(new String(c), 4, true, 2));
 			else exMap.put("aChan2_status_Src_Val", new MTParameter(new String(c), 4, true, 2));
 		}

 		changed = false;
 		for(int i=0;i<4;i++){
 			if(dest[channel][i] != data[19+i])changed = true;
 			dest[channel][i] = data[19+i];
 		}
 		if(changed){
 			ret = true;
 			int en = (((dest[channel][0]) & 0x80) == 0) ? 1 : 0;
 			if(destE[channel] != en){
 				destE[channel] = en;
 				if(channel == 0)exMap.put("aChan1_status_Dest_En", new MTParameter(new Integer(destE[channel]), 1, true, 2));
 				else exMap.put("aChan2_status_Dest_En", new MTParameter(new Integer(destE[channel]), 1, true, 2));
 			}
 			
 			char[] c = new char[]{
 					(char)(dest[channel][0] & 0x7f),
 					(char)dest[channel][1],
 					(char)dest[channel][2],
 					(char)dest[channel][3]};
 			if(channel == 0)exMap.put("aChan1_status_Dest_Val", new MTParameter(new String(c), 4, true, 2));
 			else exMap.put("aChan2_status_Dest_Val", new MTParameter(new String(c), 4, true, 2));
 		}
 		
 		return ret;
 	}
  
  /**
   * Returns the value for line 17.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getImbalance(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(17,data,exMap))ret = true;

    if(values[14] != data[5]) {    	
      values[14] = data[5];
      // The displayed value is 0-based: raw 1 is sent as 0.
      exMap.put(configParam[17]+"_V",new MTParameter(new Integer(values[14]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 16.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSteroWidth(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(16,data,exMap))ret = true;

    if(values[13] != data[5]) {    	
      values[13] = data[5];
      exMap.put(configParam[16]+"_V",new MTParameter(new Integer(values[13]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 15.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getPhase(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(15,data,exMap))ret = true;

    if(values[12] != data[5]) {    	
      values[12] = data[5];
      exMap.put(configParam[15]+"_V",new MTParameter(new Integer(10-values[12]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 13 and 14.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSlicing(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(13+channel,data,exMap))ret = true;

    if(values[10+channel] != data[5]) {    	
      values[10+channel] = data[5];
      exMap.put(configParam[13+channel]+"_V",new MTParameter(new Integer(values[10+channel]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 11 and 12.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMinDynamic(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(11+channel,data,exMap))ret = true;

    if(values[8+channel] != data[5]) {    	
      values[8+channel] = data[5];
      exMap.put(configParam[11+channel]+"_V",new MTParameter(new Integer(values[8+channel]-1),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 9 and 10.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getSilence(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(9+channel,data,exMap))ret = true;

    if(values[6+channel] != data[5]) {    	
      values[6+channel] = data[5];
      exMap.put(configParam[9+channel]+"_V",new MTParameter(new Integer(80-values[6+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 7 and 8.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMinLevel(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(7+channel,data,exMap))ret = true;

    if(values[4+channel] != data[5]) {    	
      values[4+channel] = data[5];
      exMap.put(configParam[7+channel]+"_V",new MTParameter(new Integer(40-values[4+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 5 and 6.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getMaxLevel(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(5+channel,data,exMap))ret = true;

    if(values[2+channel] != data[5]) {    	
      values[2+channel] = data[5];
      exMap.put(configParam[5+channel]+"_V",new MTParameter(new Integer(20-values[2+channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Returns the value for line 3 and 4.
   * @param channel Channel #.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean getOverload(int channel,byte[] data,HashMap exMap) {
    boolean ret = false;
    if(checkExceptValue(3+channel,data,exMap))ret = true;

    // Lines n = 3..17 keep their value in values[n-3], so 15 entries cover them.
    if(values[channel] != data[5]) {    	
      values[channel] = data[5];
      // For example, raw 4 is shown as 12-4 = 8. Max level uses 20-raw, min level 40-raw, silence
      // 80-raw and phase 10-raw.
      exMap.put(configParam[3+channel]+"_V",new MTParameter(new Integer(12-values[channel]),1,true,2));
      ret = true;
    }
    
    return ret;
  }

  /**
   * Treat except values for a given line in a byte array.
   * @param idx The line#.
   * @param data byte array containing data (without Density frame
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkExceptValue(int idx,byte[] data,HashMap exMap) {
    boolean ret = false;
    
    // Mode is handled first so the mode byte and the global alarm are current before duration,
    // occurrence and interval are reported.
    if(checkMode(idx,data[1],exMap))ret = true;
    if(checkDuration(idx,data[2],exMap))ret = true;
    if(checkOccurency(idx,data[3],exMap))ret = true;
    if(checkInterval(idx,data[4],exMap))ret = true;
    
    return ret;
  }

  /**
   * Returns the mode (enable/disable and monitor) for a given line
   * Updates global alsrm activation
   * @param idx The line#.
   * @param val The enable/disable value.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkMode(int idx,int val,HashMap exMap) {
    boolean ret = false;
    
    if((idx >= 1) && (idx <=14)) {
      // Lines 1..14 share a byte in pairs, for example lines 3 and 4 both go to slot (1+3)/2 = 2
      // and (1+4)/2 = 2.
      modeByte[(1+idx)/2] = (byte)val;
    } else {
      // For lines 0 and 15..17, the value 3 is folded to 1 before it is stored.
      if(val == 3)val = 1;
      if(idx == 0)modeByte[0] = (byte)val;
      else modeByte[8+(idx-15)] = (byte)val;
    }
    
    // Odd lines, line 0 and lines 15..17 take their enable from bit 0. Even lines 2..14 take it
    // from bit 1 of the same shared byte.
    if( ((idx%2 == 1) || (idx == 0)) || (idx >= 15)) {
      int newMode = ((val & 1)==1) ? 1 : 0;
      if(modes[idx] != newMode) {
        modes[idx] = newMode;
        exMap.put(configParam[idx]+"_E",new MTParameter(new Integer(modes[idx]),1,true,2));
        processStatusActivation(idx,exMap);
        ret = true;
      }
    } else {
      int newMode = ((val & 2)==2) ? 1 : 0;
      if(modes[idx] != newMode) {
        modes[idx] = newMode;
        exMap.put(configParam[idx]+"_E",new MTParameter(new Integer(modes[idx]),1,true,2));
        processStatusActivation(idx,exMap);
        ret = true;
      }
    }
    
    // This runs on every mode message, even when no mode changed.
    checkGlobalAlarm(exMap);
    return ret;
  }

  /**
   * Returns the duration for a given line
   * @param idx The line#.
   * @param val The duration.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkDuration(int idx,int val,HashMap exMap) {
    if(durations[idx] != val) {
      // Durations above 90 are capped at 90, and the value sent is 0-based, so raw 5 is sent as 4.
      if(val > 90)durations[idx] = 90; else durations[idx] = val;
      
      exMap.put(configParam[idx]+"_D",new MTParameter(new Integer(durations[idx]-1),1,true,2));
      return true;
    }
    return false;
  }

  /**
   * Returns the occurency for a given line
   * @param idx The line#.
   * @param val The occurency.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkOccurency(int idx,int val,HashMap exMap) {
    if(occurencies[idx] != val) {
      // Occurrences above 16 are capped at 16, and the value sent is 0-based.
      if(val > 16)occurencies[idx] = 16; else occurencies[idx] = val;
      
      exMap.put(configParam[idx]+"_O",new MTParameter(new Integer(occurencies[idx]-1),1,true,2));
      return true;
    }
    return false;
  }

  /**
   * Returns the interval for a given line
   * @param idx The line#.
   * @param val The interval.
   * @param exMap a map to add parameters if they have changed
   * @return true if some parameters where added to the exMap
   */
  private boolean checkInterval(int idx,int val,HashMap exMap) {
  	// The interval byte is read unsigned. 0..59 are minutes and 129..152 become 60..83, which are
  	// hours. Any other value is ignored and nothing is stored. For example, raw 130 gives v 61,
  	// shown as "2 h" with index 60, and raw 30 gives "30 mn" with index 29.
  	int v = 0xff&val;
  	if(v > 59) {
  		if((v >= 129) && (v <= 152)) {
  			v -= 69;
  		} else return false;
  	}
  	
    // The change test uses the raw signed byte, while intervalsSoft keeps the decoded value.
    if(intervals[idx] != val) {
      intervals[idx] = val;
      intervalsSoft[idx] = v;
      String msg = "";
      if(v < 60)msg = ""+v+" mn";
      else msg = ""+(v-59)+" h";
      
      exMap.put(configParam[idx]+"_I",new MTParameter(new Integer(v-1),1,true,2));
      exMap.put(configParam[idx]+"_IT",new MTParameter(msg,4,true,2));
      return true;
    }
    return false;
  }

  /**
   * process the meter and test mode to set the audio txm utilisation value
   * 0 : stream envoyé
   * 1 : stream = silence 
   * 2 : stream en attente
   * @param exMap a map to add parameters when they have changed
   */
  private void processAudioTransmitter(HashMap exMap) {
  	int v = 0;
  	
	  // Stream enable 0 with test 0 gives 0. Stream enable 0 with any other test value gives 1.
	  // Any nonzero stream enable gives 2.
	  if(streamEnVal == 0) {
	  	if(testVal == 0) v = 0;
	  	else v = 1; // silence in service
	  } else {
	  	v = 2; //waiting in service
	  }
  	
    exMap.put("aStream_E",new MTParameter(new Integer(v),1,true,1));    	
  }
  
  /**
   * Handle the test mode message.
   * @see #processAudioTransmitter
   */
  private boolean _00B3(MTDensiteCommand message,HashMap exMap) {
    byte[] data = message.message;
    testVal = data[2];
    // Both the test value and the stream state are needed. Whichever of this message and the meter
    // stream message arrives second produces the first aStream_E. Once the stream state is known,
    // this returns true even when the test value is unchanged.
    if(streamEnVal != -1) {
    	processAudioTransmitter(exMap);
      return true;
    }
    return false;
  }

  /**
   * Handle the meter stream message.
   */
  private boolean _1051(MTDensiteCommand message,HashMap exMap) {
    // The frame must hold at least five bytes, since data[4] is read. This always returns true,
    // even when nothing was added to exMap.
    byte[] data = message.message;
    
    int v = data[0];
    if(streamEnVal != v) {
      streamEnVal = v;
      if(testVal != -1) processAudioTransmitter(exMap);
    }
    
    if(streamModeVal != data[1]) {
    	streamModeVal = data[1];
      exMap.put("aMeter_mode",new MTParameter(new Integer(streamModeVal),1,true,1));
    }

    if(streamFreqVal != data[2]) {
    	streamFreqVal = data[2];
    	// Frequency code 3 is reported as 0, and every other code as 1.
    	exMap.put("aStream_freq",new MTParameter(new Integer((streamFreqVal == 3) ? 0 : 1),1,true,1));
    }
    
    if(protectionByte != data[4]) protectionByte = data[4];
    return true;
  }
  
  /**
   * Handle the meter message.
   */
  private boolean _1041(MTDensiteCommand message,HashMap exMap) {
    byte[] data = message.message;
    boolean ret = false;
    // Only two-byte frames are handled; others are ignored.
    if(data.length != 2)return false;
    int v = data[0];
    if(meterEnVal != v) {
      meterEnVal = v;
      checkTransmitter();
      exMap.put("aMeter_E",new MTParameter(new Integer(meterEnVal),1,true,1));
      // aMeter_freq_INFO must already be in parameters. Its choice info is changed in place and
      // then reposted.
      MTParameter param = (MTParameter)parameters.get("aMeter_freq_INFO");
      MTChoiceInfo ch = (MTChoiceInfo)param.getValue();
      ch.isActive = (meterEnVal == 1);
      param.setEnabled(ch.isActive);
      exMap.put("aMeter_freq_INFO",param);
      ret = true; 
    }
    
    if(meterEnVal == 1) {
	    // Inside this branch v still holds data[0], which equals 1, so the priority stored is 0.
	    if(meterPriorityVal != (v-1)) {
	      meterPriorityVal = v-1;
	    }
	    
	    v = data[1];
	    // 10-raw gives the frequency index: raw 10 is 150, raw 9 is 120 and raw 8 is 100. Any
	    // other index leaves freqVal as it was.
	    v = 10-data[1];
	    
	    if(meterFreqVal != v) {
	      meterFreqVal = v;
	      if(meterFreqVal == 0)freqVal = 150; else if(meterFreqVal == 1) freqVal = 120; else if(meterFreqVal == 2) freqVal = 100;
	      exMap.put("aMeter_freq",new MTParameter(new Integer(meterFreqVal),1,true,1));
	      ret =true;
	      // For example, 150*13 = 1950, 120*13 = 1560 and 100*13 = 1300. While freqVal is still -1
	      // this gives -13.
	      minWait = freqVal*13;
	    }
    }
    
    // Saved on every meter frame, changed or not. meterFreqVal stays -1 until the meter has been
    // enabled once.
    dataToSave.put("aMeter_E",new Integer(meterEnVal));
    dataToSave.put("aMeter_freq",new Integer(meterFreqVal));
    saveData();
    return ret;
  }

  /**
   * Handle the monitor selection.
   */
  private boolean _002E(MTDensiteCommand message,HashMap exMap) {
    byte[] data = message.message;

    // Only one-byte frames are handled.
    if(data.length != 1)return false;
    int v = data[0];
    if(monitorSelVal != v) {
      monitorSelVal = v;
      exMap.put("aSel",new MTParameter(new Integer(monitorSelVal),1,true,1));
      return true;
    }
    return false;
  }

}
