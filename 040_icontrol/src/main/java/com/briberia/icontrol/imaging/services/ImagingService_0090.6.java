package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import java.util.HashMap;

public class ImagingService_0090 extends MTGenImagingService implements DAP712i_0090Interface{
		
	/**
	 * Index 2 holds the delay item that getDly2Info looks up.
	 */
	private HashMap[] params = new HashMap[4];
       
       
        
        /**
         * -1 until a mode is read, and it selects which delay limit getDly2Info computes.
         */
        private int v_osr = -1;
        private boolean lockOn12 = false;
        private boolean lockOn34 = false;
        private boolean lockOnOut12 = false;
        private boolean lockOnOut34 = false;
        private boolean lockMonitoring = false;
        //group 1
        private int slLvl1L = 100000;
        //group 2
        private int slLvl2L = 100000;
        private int slLvl2R = 100000;
        private int diff2 = 0;
        private int diff3 = 0;
        /**
         * Pending flags are set when a value is sent and cleared when the device reports it back.
         */
        private boolean slLvl2L_Sent;
        private boolean slLvl2R_Sent;
        //group output 1
        private int slLvlOut1R = 100000;
        private int slLvlOut1L = 100000;
        //group output 2
        private int slLvlOut2R = 100000;
        private int slLvlOut2L = 100000;
        private int diff1O = 0;
        private int diff2O = 0;
        private int diff3O = 0;
        private boolean slLvlOut1L_Sent;
        private boolean slLvlOut1R_Sent;
        private boolean slLvlOut2L_Sent;
        private boolean slLvlOut2R_Sent;
        //Monitoring
        private int slLvlMonitoring1 = 100000;
        private int slLvlMonitoring2 = 100000;
        private int diffMonit = 0;
        private boolean monitor1_Sent;
        private boolean monitor2_Sent;
        
        
        //
        private int max2 = 9999;
        /**
         * Only the value 1 selects the larger delay limits, and -1 means not yet known.
         */
        private int sdramSize = -1;
                
        //
        private int slDly2_val =100000;
        private boolean slDly2_sent = false;
        /**
         * tenP2 is the largest single delay step.
         */
        private int tenP2 = 500;
        private int maxdelay2 =9999;
        
        
        
        
        
        // 100000 marks a level not yet read from the device
        private Object getLvlout1l(Object item){
                // On ParameterException the trace is printed and null is returned, so callers must
                // accept a null parameter.
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut1L == 100000) slLvlOut1L = stat;                    
                    // While a set is pending, reads that differ from the cached value are ignored.
                    // The flag clears only once the device reports the value that was sent. This
                    // stops a stale poll from snapping the slider back.
                    if((slLvlOut1L_Sent) && (slLvlOut1L == stat)) slLvlOut1L_Sent = false;             
                    // The diffs are refreshed only when the device changed on its own while
                    // linked, so the linked channels keep the new offset. diff2O spans output 1
                    // left and output 2 left.
                    if((!slLvlOut1L_Sent) && (slLvlOut1L != stat)){
                        slLvlOut1L = stat;
                        if(lockOnOut12){
                            diff1O = slLvlOut1L - slLvlOut1R;
                            diff2O = slLvlOut1L - slLvlOut2L;
                        }
                    }                      
                      
                    // The raw device value is returned even while a set is pending, not the cached
                    // one.
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        /**
         * A type equal to "SET" (case-sensitive) stores val unclamped. Any other type steps by
         * val, and only "dec" (any case) subtracts, so an unknown type adds.
         */
        private void setLvlout1l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut1L = tmp;
                }else{
                    // A step is capped at 12 raw units. The result is held to 0..216, which
                    // matches the slider span (12 - -96) / 0.5 = 216 half-dB steps, so 12 units is
                    // 6 dB.
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut1L -= tmp; else  slLvlOut1L += tmp;
                    if(slLvlOut1L > 216) slLvlOut1L = 216;
                    if(slLvlOut1L < 0) slLvlOut1L = 0;
                }
                
                // When linked, nothing is sent here and the pending flag stays unset. The stored
                // value is handed to setOutput12 with this channel's index.
                if(!lockOnOut12){
                    slLvlOut1L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut1L, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput12(1);
        }
        
        
        private Object getLvlout1rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 1 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        
        
        private Object getLvlout1r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut1R == 100000) slLvlOut1R = stat;                    
                    // Same pending-set rule as output 1 left. Only diff1O is refreshed, because
                    // the right channel takes part in just that pair.
                    if((slLvlOut1R_Sent) && (slLvlOut1R == stat)) slLvlOut1R_Sent = false;             
                    if((!slLvlOut1R_Sent) && (slLvlOut1R != stat)){
                        slLvlOut1R = stat;
                        if(lockOnOut12){
                            diff1O = slLvlOut1L - slLvlOut1R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setLvlout1r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut1R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut1R -= tmp; else  slLvlOut1R += tmp;
                    if(slLvlOut1R > 216) slLvlOut1R = 216;
                    if(slLvlOut1R < 0) slLvlOut1R = 0;                    
                }
                
                // When linked, setOutput12 receives index 2 for this channel.
                if(!lockOnOut12){
                    slLvlOut1R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut1R, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput12(2);
        }
        
        //==============================================================
        private Object getDly2Info(Object item){
                MTParameter ret = null; 
                // A v_osr left at -1 or outside 0..5 keeps the previous max2. sdramSize left at -1
                // counts as the smaller memory.
                if((v_osr == 4) || (v_osr == 5)){
                    int sr = DataParser.getValueFromBitStream(pageBuf[0], 46, 10);// sampling rate
                    // For rate modes 4 and 5 the limit is a memory budget divided by the 10-bit
                    // rate field, and sdramSize == 1 picks the budget four times as large. With a
                    // rate of 1023 that is 1310400 / 1023 = 1280, or 5242560 / 1023 = 5124. A zero
                    // rate field throws ArithmeticException here.
                    max2 = sdramSize == 1 ? 5242560/sr : 1310400 / sr;   
                    // Small rates give large quotients, for example 1310400 / 48 = 27300, so the
                    // result is capped to the slider's 9999.
                    if(max2 >= 9999) max2 = 9999;
                }else if(v_osr == 0){
                    max2 = sdramSize == 1 ? 9999 : 4095;    
                }else if(v_osr == 1){
                    max2 = sdramSize == 1 ? 9999 : 2972;    
                }else if(v_osr == 2){
                    max2 = sdramSize == 1 ? 9999 : 2730;    
                }else if(v_osr == 3){
                    max2 = sdramSize == 1 ? 5461 : 1365;    
                }
                // This re-reads the delay after max2 is recomputed, so the clamp in getDly2
                // already uses the new limit. It needs params[2] to hold the "aDelayLevelAES2"
                // item.
                ServiceStateTable.put("aDelayLevelAES2", getDly2(params[2].get("aDelayLevelAES2")));
                MTSliderInfo range = new MTSliderInfo("Delay 2", 0.0, max2, 1.0, 10, 0.0, "msec");
                ret = new MTParameter(range, 21, true, 1);
                return ret;
        }
         
        private Object getDly2(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    // The device value is clamped to the current max2 before caching, so the
                    // slider never shows more than its range.
                    if(stat > max2) stat = max2;
                    // A delay of 100000 marks it as not yet read, so the first read seeds the
                    // cache.
                    if(slDly2_val == 100000) slDly2_val = stat;                    
                    if((slDly2_sent) && (slDly2_val == stat)) slDly2_sent = false;             
                    if((!slDly2_sent) && (slDly2_val != stat)){
                        slDly2_val = stat;
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setDly2(String type, Object val, Object item){
                int tmp =1;
                pItem pi = (pItem)item;
                if(type.compareTo("SET") == 0){
                    slDly2_val = ((Integer)val).intValue();
                }else{
                    tmp = ((Integer)val).intValue();                
                    // A step of 1 stays a single unit, and any other step is multiplied by 25 and
                    // capped at tenP2. For example 4 becomes 100, and 30 becomes 750 and then 500.
                    if(tmp != 1) tmp *= 25;                
                    if(tmp > tenP2) tmp = tenP2;
                    if(type.equalsIgnoreCase("inc")) slDly2_val += tmp;
                    else if(type.equalsIgnoreCase("dec")) slDly2_val -= tmp;
                    else return;              
                    if(slDly2_val < 0) slDly2_val = 0;
                    // The stepped delay is held to 0..maxdelay2, while a SET value is stored as
                    // given.
                    if(slDly2_val > maxdelay2) slDly2_val = maxdelay2;
                }                           
                // The pending flag is raised on every send, since the delay has no linked mode.
                slDly2_sent = true;
                doSet(pi.key,"SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb, pi.msb, pi.wb);                            
        }
        
        private Object getLvlin2lInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Input 2 Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        private Object getLvlin2l(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvl2L == 100000) slLvl2L = stat;                    
                    if((slLvl2L_Sent) && (slLvl2L == stat)) slLvl2L_Sent = false;             
                    if((!slLvl2L_Sent) && (slLvl2L != stat)){
                        slLvl2L = stat;
                        // As with the outputs, the offsets are refreshed only on an unprompted
                        // device change while inputs 3/4 are linked.
                        if(lockOn34){
                            diff3 = slLvl2L - slLvl2R;
                            // diff2 pairs input 2 left with slLvl1L, which keeps its initial value
                            // unless set elsewhere.
                            diff2 = slLvl1L - slLvl2L;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setLvlin2l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvl2L = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvl2L -= tmp; else  slLvl2L += tmp;
                    if(slLvl2L > 216) slLvl2L = 216;
                    if(slLvl2L < 0) slLvl2L = 0;
                }
                
                // When linked, the value is stored but passed to setInput34 instead of being sent
                // directly.
                if(!lockOn34){
                    slLvl2L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvl2L, pi.lsb, pi.msb, pi.wb);                    
                }else setInput34(3);
        }
        
        private Object getLvlin2rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Input 2 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        
        private Object getLvlin2r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvl2R == 100000) slLvl2R = stat;                    
                    // Only diff3 involves input 2 right, so it is the only offset refreshed.
                    if((slLvl2R_Sent) && (slLvl2R == stat)) slLvl2R_Sent = false;             
                    if((!slLvl2R_Sent) && (slLvl2R != stat)){
                        slLvl2R = stat;
                        if(lockOn34){
                            diff3 = slLvl2L - slLvl2R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;                
        }
        
        private void setLvlin2r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvl2R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvl2R -= tmp; else  slLvl2R += tmp;
                    if(slLvl2R > 216) slLvl2R = 216;
                    if(slLvl2R < 0) slLvl2R = 0;                    
                }
                
                if(!lockOn34){
                    slLvl2R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvl2R, pi.lsb, pi.msb, pi.wb);                    
                }else setInput34(4);
        }
                
        private Object getLvlout2lInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 2 Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        private Object getLvlout2l(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut2L == 100000) slLvlOut2L = stat;                    
                    if((slLvlOut2L_Sent) && (slLvlOut2L == stat)) slLvlOut2L_Sent = false;             
                    if((!slLvlOut2L_Sent) && (slLvlOut2L != stat)){
                        slLvlOut2L = stat;
                        // diff3O is the only offset tied to output 2, and it is refreshed from
                        // either of its channels.
                        if(lockOnOut34){
                            diff3O = slLvlOut2L - slLvlOut2R;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setLvlout2l(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut2L = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut2L -= tmp; else  slLvlOut2L += tmp;
                    if(slLvlOut2L > 216) slLvlOut2L = 216;
                    if(slLvlOut2L < 0) slLvlOut2L = 0;                    
                }
                
                // When linked, the value goes to setOutput34 with index 3, and index 4 is used for
                // the right channel.
                if(!lockOnOut34){
                    slLvlOut2L_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut2L, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput34(3);
        }
        
        private Object getLvlout2rInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Output 2 Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        private Object getLvlout2r(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlOut2R == 100000) slLvlOut2R = stat;                    
                    if((slLvlOut2R_Sent) && (slLvlOut2R == stat)) slLvlOut2R_Sent = false;             
                    if((!slLvlOut2R_Sent) && (slLvlOut2R != stat)){
                        slLvlOut2R = stat;
                        if(lockOnOut34){
                            diff3O = slLvlOut2L - slLvlOut2R;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setLvlout2r(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlOut2R = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlOut2R -= tmp; else  slLvlOut2R += tmp;
                    if(slLvlOut2R > 216) slLvlOut2R = 216;
                    if(slLvlOut2R < 0) slLvlOut2R = 0;                    
                }
               
                if(!lockOnOut34){
                    slLvlOut2R_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlOut2R, pi.lsb, pi.msb, pi.wb);                    
                }else setOutput34(4);
        }
        
        private Object getLvllInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        private Object getLvll(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlMonitoring1 == 100000) slLvlMonitoring1 = stat;                    
                    // The monitoring pair follows the same pending-set and offset rules as the
                    // level groups.
                    if((monitor1_Sent) && (slLvlMonitoring1 == stat)) monitor1_Sent = false;             
                    if((!monitor1_Sent) && (slLvlMonitoring1 != stat)){
                        slLvlMonitoring1 = stat;
                        if(lockMonitoring){
                            diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
                        }
                    }                      
                      
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        }
        
        private void setLvll(String type, Object val, Object item){
                pItem pi = (pItem)item;
                
                int tmp = ((Integer)val).intValue();
                if(type.compareTo("SET") == 0){
                    slLvlMonitoring1 = tmp;
                }else{
                    if(tmp > 12) tmp = 12;
                    if(type.equalsIgnoreCase("dec")) slLvlMonitoring1 -= tmp; else  slLvlMonitoring1 += tmp;
                    if(slLvlMonitoring1 > 216) slLvlMonitoring1 = 216;
                    if(slLvlMonitoring1 < 0) slLvlMonitoring1 = 0;
                }
                
                // When monitoring is linked, setMonitoring12 receives the stored value's channel
                // index 1.
                if(!lockMonitoring){
                    monitor1_Sent = true;
                    doSet(pi.key,"SET", pi.page, pi.min, pi.max, slLvlMonitoring1, pi.lsb, pi.msb, pi.wb);                    
                }else setMonitoring12(1);
        }
        
        private Object getLvlrInfo(Object item){
                MTParameter ret = null;
                MTSliderInfo range = new MTSliderInfo("Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
                ret = new MTParameter(range, 21, true,1);
                return ret;
        }
        
        private Object getLvlr(Object item){
                MTParameter ret = null;
                pItem pi = (pItem)item;
                try {
                    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                    if(slLvlMonitoring2 == 100000) slLvlMonitoring2 = stat;                    
                    if((monitor2_Sent) && (slLvlMonitoring2 == stat)) monitor2_Sent = false;             
                    if((!monitor2_Sent) && (slLvlMonitoring2 != stat)){
                        slLvlMonitoring2 = stat;
                        if(lockMonitoring){
                            diffMonit = slLvlMonitoring1 - slLvlMonitoring2;
                        }
                    }  
                    ret = new MTParameter(new Integer(stat), 1,true,2);
                }catch (ParameterException ex) {
                    ex.printStackTrace();
                }
                return ret;
        } 
        
        
        
        
        
        
}
