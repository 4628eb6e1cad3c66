package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.interfaces.VideoAudioProbingInterface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;

public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner{

    //=====================================================================================================
    // Alarms and descriptors
    private OverallStatusSupportedAlarm[] logID_TR101290Error;
	private OverallStatusSupportedAlarm logID_StreamingError;	
	private StatusLogAlarm logID_StreamingStatus;
	    
    //=====================================================================================================
    // Options Variables
    private int optPROB = -1;
    private int optBB = -1;
    
    //=====================================================================================================
    // Internal Data Storages
    private byte[] allBytes = new byte[0];
    /**
     * This holds the device alarm-enable mask. Byte 3 holds alarms 0-7, byte 2 holds 8-15, and bit
     * 0 of byte 1 holds alarm 16.
     */
    private byte[] trAlarmBytes = new byte[4];
    /**
     * There is one entry per TR 101 290 alarm index, 0-16. -1 means not yet read from the device.
     */
    private int[] trAlarmEn = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int dolby_md_insert = -1;
    private int sid_line = -1;
    private int input_status = -1;
    private int tsInput_status = -1;
    private int vitcLine = -1;
    private int vitcDouble = -1;
    private int tcInsert = -1;
    private int afdInsert = -1;
    private int afdInsertLine = -1;
    
    //Flag
    private volatile boolean parseTR290Called;
	private RateData unreferencedRateData;
	private RateData totalRateData;
    
    //=====================================================================================================
    // Scan Status Stuff
    private int currScanedChannel = -1;
    private int scanStatus = -1;
    
    private int teletextPresence = -1;
    private int lineWarning = -1;
    private int tt_insert = -1;
    
    //=====================================================================================================
    // Streaming
    private IRDRawDataStream realtimeStream;
    private int rawDataVal = -1;    

    //==============================================
    //Baseband Probing    
    private VideoAudioProbingClass basebandProbingClass;
    
    //=============================================
    // Sequential Patch Handler    
    private boolean streamingPatchInProgress = false;
    private int streamingPatchCounter = 0;      

    /**
     * Alarm Status of TR_101290 Alarms
      -2: UNKNOWN<p>
      -1: DISABLED<p>
       0: ALARM
     */
    private int[] tr_status = new int[]{-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2};
    /**
     * Milliseconds Tick for last TR101 Alarm check 
     */
    private long [] tr_status_time = new long[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

   

    /**
     * Both maps are keyed by Integer PID with RateData values. processBW updates the bitRateMap
     * entries in place.
     */
    Map bitRateMap = new HashMap();
    Map mapPidToName = new HashMap();
    
    //==============================================
    
    private void processBW(Map params){
        // Statistics exist only when the TS input status is 2. Otherwise the table is cleared and
        // both summary rates are sent as zero.
        if (tsInput_status != 2){
            params.put("0:tsStats", null);
            totalRateData.current = 0;
            unreferencedRateData.current = 0;
            params.put("dRateDateSummary",new MTParameter(new int[]{totalRateData.current,unreferencedRateData.current},1,true,1));
            return;
        }
        
        ArrayList buffer = new ArrayList();
        Iterator it = bitRateMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            Integer pid = (Integer) pairs.getKey();
            RateData bw = (RateData) pairs.getValue();
            RateData pidName = (RateData) mapPidToName.get(pid);
            
            if (pidName != null) {
                // The name is rebuilt on every pass as the hex PID followed by the mapped name, so
                // it does not grow between calls.
                bw.name = new StringBuffer().append(MTDensiteService_90.toHex(pid.intValue())).append(pidName.name).toString();
                bw.type = pidName.type;  
            } else if (bw.name == null || bw.name.trim().equals("")){
                bw.name = toHex(pid);
                bw.type = 1;
            }        
            buffer.add((Object)bw);
        }
        
        // The unreferenced and total rows are always the last two entries, with unreferenced
        // before total.
        buffer.add(this.unreferencedRateData);
        
        buffer.add(this.totalRateData);
        RateData[] streams = new RateData[buffer.size()];
        buffer.toArray(streams);
        params.put("0:tsStats", streams);
        
        params.put("dRateDateSummary",new MTParameter(new int[]{totalRateData.current,unreferencedRateData.current},1,true,1));
        
        

    }     

    //=====================================================================================================
    //                                    I Command
    //=====================================================================================================

    private void setEnableAlarm_0(String key, Object val){    
        setEnableAlarm(0, key, val);
    } 

    private void setEnableAlarm_1(String key, Object val){    
        setEnableAlarm(1, key, val);
    } 

    private void setEnableAlarm_2(String key, Object val){    
        setEnableAlarm(2, key, val);
    } 

    private void setEnableAlarm_3(String key, Object val){    
        setEnableAlarm(3, key, val);
    } 

    private void setEnableAlarm_4(String key, Object val){    
        setEnableAlarm(4, key, val);
    } 

    private void setEnableAlarm_5(String key, Object val){    
        setEnableAlarm(5, key, val);
    } 

    private void setEnableAlarm_6(String key, Object val){    
        setEnableAlarm(6, key, val);
    } 

    private void setEnableAlarm_7(String key, Object val){    
        setEnableAlarm(7, key, val);
    } 

    private void setEnableAlarm_8(String key, Object val){    
        setEnableAlarm(8, key, val);
    } 

    private void setEnableAlarm_9(String key, Object val){    
        setEnableAlarm(9, key, val);
    } 

    private void setEnableAlarm_10(String key, Object val){    
        setEnableAlarm(10, key, val);
    } 

    private void setEnableAlarm_11(String key, Object val){    
        setEnableAlarm(11, key, val);
    } 

    private void setEnableAlarm_12(String key, Object val){    
        setEnableAlarm(12, key, val);
    } 

    private void setEnableAlarm_13(String key, Object val){    
        setEnableAlarm(13, key, val);
    } 

    private void setEnableAlarm_14(String key, Object val){    
        setEnableAlarm(14, key, val);
    } 

    private void setEnableAlarm_15(String key, Object val){    
        setEnableAlarm(15, key, val);
    } 

    private void setEnableAlarm_16(String key, Object val){    
        setEnableAlarm(16, key, val);
    }  
    
    private void setEnableAlarm(int idx, String key,Object val){
        // When the parser returns Integer.MAX_VALUE, nothing is changed or sent. val must be an
        // Integer.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),trAlarmEn[idx], 0, 1);
        if (v == Integer.MAX_VALUE){
            return;
        }
        
        // Alarm index to mask byte: 0-7 go to byte 3, 8-15 to byte 2, and 16 to byte 1, always at
        // bit idx%8. For example, idx 9 is byte 2 bit 1 and idx 16 is byte 1 bit 0.
        int idxByte = (idx>7)?((idx>15)?1:2):3;
        int bitToChange = idx%8;
        
        trAlarmBytes[idxByte] = (byte) DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        // The whole 4-byte mask is sent every time, with trAlarmBytes[3] first. This is the
        // reverse of storage, so it matches the order read in parse_I_TR101_ALARM_EN. trAlarmBytes
        // must therefore mirror the current state of every alarm, not just the one being changed.
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, ALARMS_EN[idx], false);
    }
    
    private void set_SELECT_ALL_P1(String key, Object val){
        int v = ((Integer)val).intValue();
        int idxByte = 3;
        // Alarms 0-7 are bits 0-7 of byte 3. Together with bit 0 of byte 2 below, this group
        // covers alarm indices 0-8.
        for(int i=0;i<8;i++){       
            int bitToChange = i%8;
            trAlarmBytes[idxByte] = (byte) DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        }

        //Last alarm of this group is the first bit of the next byte
        idxByte = 2;
        trAlarmBytes[idxByte] = (byte) DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,0);                
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP1", false);    
    }  
    
    private void set_SELECT_ALL_P2(String key, Object val){
        int v = ((Integer)val).intValue();
        int idxByte = 2;
        // Bits 1-7 of byte 2 are alarms 9-15. Bit 0 of byte 2 is alarm 8, which set_SELECT_ALL_P1
        // owns. So this group is alarms 9-16.
        for(int i=9;i<16;i++){              
            int bitToChange = i%8;
            trAlarmBytes[idxByte] = (byte) DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,bitToChange);       
        }
        
        //Last alarm of this group is the first bit of the next byte
        idxByte = 1;
        trAlarmBytes[idxByte] = (byte) DensiteByteParser.insertBitInByte(trAlarmBytes[idxByte],v,0);       

        
        byte[] msg = new byte[8];
        msg[0] = 0x10;
        msg[1] = 0x12;
        msg[2] = (byte)0x0;
        msg[3] = 80;
        msg[4] = trAlarmBytes[3];
        msg[5] = trAlarmBytes[2];
        msg[6] = trAlarmBytes[1];
        msg[7] = trAlarmBytes[0];
        setCommand(4114, msg, "dSelectAllP2", false);                
    }


    private void parse_I_TR101_ALARM_EN(Map exMap){
        //4 bytes of alarms mask, stored in reverse order
        for(int i=0;i<=3;i++){
            // The mask is read from allBytes[304..307] in reverse, so allBytes[307] lands in
            // trAlarmBytes[0] and allBytes[304] in trAlarmBytes[3]. allBytes must hold at least
            // 308 bytes here.
            trAlarmBytes[i]=allBytes[307-i];               
        }
        
        //Alarm Priority 1
        int idxAlarm = 0;       
        for(int i=0;i<8;i++){          
            int v = ((trAlarmBytes[3]>>i)&0x01);
            // Only bits that changed are published. trAlarmEn starts at -1, so the first parse
            // publishes all 17 entries.
            if(trAlarmEn[idxAlarm]!=v){
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm,exMap);
            }
            idxAlarm++;
        }
        
        //Alarm Priority 2
        for(int i=0;i<8;i++){          
            int v = ((trAlarmBytes[2]>>i)&0x01);
            if(trAlarmEn[idxAlarm]!=v){
                trAlarmEn[idxAlarm] = v;
                exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
                parseTR290Status(idxAlarm,exMap);
            }
            idxAlarm++;
        }
        
        //Alarm Critical
        int v = (trAlarmBytes[1]&0x01);
        if(trAlarmEn[idxAlarm]!=v){
            trAlarmEn[idxAlarm] = v;
            exMap.put(ALARMS_EN[idxAlarm],ServiceConstants.IntegerParams[v]);
            parseTR290Status(idxAlarm,exMap);
        }             
    }
    
    
    /**
     * Does nothing until parseTR290Called is set. An alarm whose timestamp is 2000 ms or older
     * falls back to -1 if disabled or 0 (alarm) if enabled. Because tr_status_time starts at -1,
     * every alarm expires on the first pass.
     */
    private void checkAlarmExpiration(long time,Map exMap){
        if (!parseTR290Called) {
            return;
        }
        
        for(int i=0;i<tr_status.length;i++){
            int val = -10;             
            long diff = time - tr_status_time[i];
            if (diff >= 2000){                
                if (this.trAlarmEn[i] == 0){
                    val = -1;  //Disabled
                } else {
                    val = 0;  //Alarm ON
                }
                
                if (this.tr_status[i] != val){
                    this.tr_status[i] = val;  
                    if (this.optPROB == 1){
                        this.dispatchAlarm(this.logID_TR101290Error[i],val);
                    }
                    
                    // val+2 maps -1 to IntegerParams[1] and 0 to IntegerParams[2]. The parameter
                    // is published even when optPROB is not 1 and no alarm is dispatched.
                    exMap.put(ALARMS_ST[i],ServiceConstants.IntegerParams[val+2]);
                }
            }
        }
    }
    
    private void startTimer(int idxAlarm,Map exMap){
        long t = System.currentTimeMillis();

        // The refreshed alarm gets a fresh timestamp before the sweep, so only the other, stale
        // alarms can expire here. Timer 2 is then restarted for another 2000 ms.
        this.tr_status_time[idxAlarm] = t;
        checkAlarmExpiration(t, exMap); //Check status of all alarms
        MillisCountTimer.startCount(this, 2, 2000);
    }
    
    //=====================================================================================================
    //                                    P Command
    //=====================================================================================================
    
    private boolean _1161(byte[] payload, Map exMap){
        // Raw 2-bit status mapping: 0 becomes 1, 1 (in progress) becomes 2, and 2 or 3 become 0.
        int tmpStatus = (payload[0]&0x03);
        if (tmpStatus == 0){
            tmpStatus = 1;
        } else if (tmpStatus ==1){ //IN PROGRESS
            tmpStatus = 2;
        } else {
            tmpStatus = 0;
        }
        
        // The channel byte goes through checkRange with bounds 0 and 67.
        int tmpChannel = checkRange(payload[1],0,67);
        if (tmpStatus != this.scanStatus){
            this.scanStatus = tmpStatus;
            exMap.put("dScanStatus",ServiceConstants.IntegerParams[tmpStatus]);
            exMap.put("dTunerScan",ServiceConstants.IntegerParams[tmpStatus]);
        }
        
        // Progress is published only while a scan is in progress and the channel moves. Resetting
        // to -1 on status 0 makes the next scan republish its first channel, even if it is the
        // same one.
        if (tmpStatus == 2){
            if (tmpChannel != this.currScanedChannel){
                this.currScanedChannel = tmpChannel;
                exMap.put("dScanProgress",ServiceConstants.IntegerParams[this.currScanedChannel]);
            }
        } else if (tmpStatus == 0){
            this.currScanedChannel = -1;
        }

        return true;
    }
    

    
    //=====================================================================================================
    //                                    CHECKS IF EXISTS LINE INSERTION WARNING
    //=====================================================================================================
    
    private void checkLineWarning(Map exMap){
        // Nothing is computed until allDataReady. When the format is not SD, tmp stays 0 and any
        // warning is cleared.
        if (!this.allDataReady){
            return;
        }
        
        int tmp = 0;
        
        if (this.isFormatSD()){
            boolean isSDIn = ((this.input_status==3) || (this.input_status==7));
            if (this.is60HzOut()){
                // The 60 Hz rule flags AFD on the line right after VITC, or three lines after when
                // VITC is doubled. For example, VITC on 14 with AFD on 15 warns.
                boolean afd_tc      = (this.afdInsertLine -1 == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc ||      ((this.afdInsertLine -3 == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                boolean dolby_tc    = (this.sid_line -1 == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1);
                dolby_tc    = dolby_tc ||    ((this.sid_line -3 == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                // VLI AFD mode (afdInsert 2) clashes with Dolby metadata on line 5 at 60 Hz, and
                // on line 2 otherwise.
                boolean vli_dolby   = (this.afdInsert == 2) &&     (this.dolby_md_insert == 1) && (this.sid_line == 5);
                tmp = ((afd_tc    || dolby_tc || vli_dolby)?1:0) ;
            } else {
                // The other-rate rule flags AFD two lines before VITC, or on the VITC line itself
                // when VITC is doubled. For example, VITC on 20 with AFD on 18 warns.
                boolean afd_tc      = (this.afdInsertLine == this.vitcLine -2) && (this.afdInsert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc ||      ((this.afdInsertLine == this.vitcLine) && (this.afdInsert == 1) && (this.tcInsert == 1)  && (this.vitcDouble == 1));
                boolean dolby_tc    = (this.sid_line == this.vitcLine -2) && (this.dolby_md_insert == 1) && (this.tcInsert == 1);
                afd_tc      = afd_tc || ((this.sid_line == this.vitcLine) && (this.dolby_md_insert == 1) && (this.tcInsert == 1) && (this.vitcDouble == 1));
                // Teletext only counts in this branch, and only when at least one other insertion
                // is enabled.
                boolean teletext    = (this.teletextPresence == 1) && (this.tt_insert == 1) && ((this.afdInsert == 1) || (this.tcInsert == 1) || (this.dolby_md_insert == 1));
                boolean vli_dolby   = (this.afdInsert == 2) &&     (this.dolby_md_insert == 1) && (this.sid_line == 2);
                tmp = ((afd_tc    || dolby_tc || vli_dolby)?1:0) ;
                tmp = ((afd_tc    || dolby_tc || teletext || vli_dolby)?1:0) ;
            }
        }
        
        // lineWarning starts at -1, so the first evaluation always publishes.
        if (this.lineWarning != tmp){
            this.lineWarning = tmp;
            exMap.put("dWarningLineInsert",ServiceConstants.IntegerParams[this.lineWarning]);
        }     
        
        
    }
    
    
    public void sendProxyMessage(Object key,Object value){
        // The locks are taken one after the other, never nested. parameters receives the whole
        // state table, not just the new key.
        synchronized(ServiceStateTable){ServiceStateTable.put(key,value);}
        synchronized(parameters){parameters.putAll(ServiceStateTable);}
        notifyProxyListeners();
    }
    
    public void setRealtimeData(MTDensiteMW cmd) {
        if (realtimeStream != null){
            realtimeStream.setData(cmd.getMessage());
        }
    }
    
    public void rawDataAbsent(){
        // Only transitions are reported. rawDataVal starts at -1, so the first call always fires.
        if (this.rawDataVal != 0){
            this.rawDataVal = 0;
            this.sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[this.rawDataVal]);
            this.notifyStreamingErrorStatus(rawDataVal);
        }
    }
    
    public void rawDataPresent(){
        if (this.rawDataVal != 1){
            this.rawDataVal = 1;
            this.sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[this.rawDataVal]);
            this.notifyStreamingErrorStatus(rawDataVal);
         }    
    }
    
    public String getLongID() {
        return this.data.token;
    }    
    
    
    void notifyStreamingErrorStatus(int error){
        // The streaming-error alarm is the inverse of raw data presence: present (1) clears it to
        // 0, and anything else raises it to 1.
        this.dispatchAlarm(this.logID_StreamingError,  ((error==1)?0:1));
        this.notifyProxy();         
    }
    
    //=====================================================================================================
    //                                   DVBCI MMI FUNCTIONALITY
    //=====================================================================================================
    
    private boolean _1203(byte[] payload, Map params){
        params.put("dDvbciMmiReport",new MTParameter(payload,1,true,1));
        params.put("dDvbciMmiReportClose",ServiceConstants.IntegerParams[0]);
        params.put("dDvbciMmiReportPIN",ServiceConstants.IntegerParams[0]);
        
        return true;
    }
    
  /*  
   *  BYTE 0 (MESSAGE TYPE)
   *  CLOSE : 1
   *  ENTER PIN: 2
   *  
   *  BYTE 1 (BLIND)
   *  
   *  BYTE 2 (MAX LENGTH)
   *  
   *  BYTE 3-X (MESSAGE)
   *  
   *  BYTE X+1 (0x00)
   *  
   */
    private boolean _1205(byte[] payload, Map params){
        // Close is recognised only as a one-byte payload of 0x01. Message types other than 1 and 2
        // publish nothing.
        if ((payload.length == 1) && (payload[0] == 0x01)){
            params.put("dDvbciMmiReportClose",ServiceConstants.IntegerParams[1]);
            params.put("dDvbciMmiReportPIN",ServiceConstants.IntegerParams[0]);
        } else if (payload[0] == 0x02){
            int blind = -1;
            int len = -1;
            byte[] inputPrompt = null;
            
            if (payload.length > 1){
                blind = payload[1];
                len = payload[2] &0xFF;
                int st = 3;
                // The start index stays at 3, so every 0x00 after it redefines the prompt, and the
                // last terminator wins. For example, {2,0,4,'A','B',0} gives the prompt "AB". With
                // no terminator after index 3, the prompt stays null.
                for(int i=3;i<payload.length;i++){
                    if (payload[i]==0x00){
                        if (i > st){
                            inputPrompt = new byte[i-st];
                            System.arraycopy(payload,st,(byte[])inputPrompt,0,i-st);
                        }
                    }
                }
            } 
            
            Object[] obj = new Object[3];
            obj[0] = new Integer(blind);
            obj[1] = new Integer(len);
            obj[2] = inputPrompt;

            params.put("dDvbciMmiReportPIN",new MTParameter(obj,1,true,1));       
        }
                
        return true;
    }
    
    private void set_SEND_DVBCI_MMI(String key,Object val){
        int cmd = -1;
        int choice = -1;
        
        if (val instanceof int[]){
            cmd = ((int[])val)[0];
            choice = ((int[])val)[1];
        } else {
            cmd = ((Integer)val).intValue();
        }
                
        // An int[] value adds a choice byte, making 4 bytes. A plain Integer, or a choice of -1,
        // sends 3 bytes. Both values are truncated to their low 8 bits.
        byte[] msg = new byte[(choice==-1)?3:4];
        msg[0] = 0x12;
        msg[1] = 0x04;
        msg[2] = (byte) cmd;
        if (choice != -1) {
            msg[3] = (byte) choice;
        } 
        setCommand(4612, msg, "dDvbciMmiCmd", false);    
    }
    
    private void set_DVBCI_MMI_REPORT_PIN(String key,Object val){
        if (val != null){
            // The PIN is sent as the platform default charset bytes after the 0x12 0x04 0x03
            // header. A null or empty value sends nothing.
            byte[] pin = val.toString().getBytes();
            if (pin.length > 0){        
                byte[] msg = new byte[3+pin.length];
                msg[0] = 0x12;
                msg[1] = 0x04;
                msg[2] = 0x03;
                System.arraycopy(pin,0,msg,3,pin.length);
                setCommand(4612, msg, "dDvbciMmiCmd", false);    
            }
        }
    }    
    
    //=====================================================================================================
    // PROCESSINS METHODS TO DIFFERNT SERVICE OPTIONS
    //=====================================================================================================
    
    private boolean _1202(byte[] payload, Map exMap){
        return false;
    }
    
    private void processProbeOption(Map exMap){
        if (basebandProbingClass != null){
            basebandProbingClass.processProbeOption(this.optBB,exMap);
        
            // When the option is disabled, every probing alarm is driven to -1.
            if (this.optBB == 0){ //Option disabled
               //Clear all alarms
               int[] DISBLE_ALARM_ARRAY = new int[VideoAudioProbingInterface.PARAMS_NAME.length];
               Arrays.fill(DISBLE_ALARM_ARRAY,-1);
               dispatchAlarms(basebandProbingClass.getAlarms(),DISBLE_ALARM_ARRAY);    
            }   
            
            // The switch conditions at indices 2-4 are active only when optBB is exactly 1. Both 0
            // and the initial -1 deactivate them.
            boolean b = (this.optBB == 1);
            for(int i=2;i<5;i++){
                changeParameterInfo(exMap, SWITCH_CONDITION_I[i],b, null);
            }     
        }
    }    
    
    public void setVideoAudioProbingCommand(VideoAudioProbingClass source,byte[] msg,String key){
        return;
    }
    
    public void sendGetProbingStatusCommand(VideoAudioProbingClass source){
        byte[] msg = new byte[] {0x13,0x03};
        setCommand(4867,msg,"GET_MES_STATUS",true);
    }
    
    public void changeParameterI(Map exMap, String key, boolean isActive, String name){
        this.changeParameterInfo(exMap,key,isActive,name);
    }
    
    public void setCardCommand(GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet){
    	this.setCommand(opcode,msg,key,isGet);
    }
    
    public Map getParameters(){
    	return null;
    }
    
    public void notifyParameters(Map map){
    	synchronized(this.ServiceStateTable){
    		this.ServiceStateTable.putAll(map);
    	}
    	this.notifyProxy();
    }
    
    public void dispatchServiceAlarm(ServiceAlarm2 alarm,int nativeValue,long timecode){
    	this.dispatchAlarm(alarm,nativeValue,timecode);
    }
    
    public void dispatchServiceAlarm(ServiceAlarm2 alarm,String text,long timecode){
    	this.dispatchAlarm(alarm,text,timecode);
    }
    
    public void executeStreamingPatch(String restartReason){
        // This guard stops a second restart while one is pending. timeoutStreamingStart clears the
        // flag before retrying so that the retry passes.
        if (streamingPatchInProgress == true){ //If is running just quit
            return;
        }
        
        // Timer 3 gives each restart attempt 20 seconds.
        MillisCountTimer.startCount(this,3,20000); 
         
        dispatchAlarm(this.logID_StreamingStatus,new StringBuffer().append("Auto Restart In Progress[").append(restartReason).append("]").toString());            
        streamingPatchInProgress = true;
        streamingPatchCounter++;
        
        long t = System.currentTimeMillis();
        // The current time is appended to the key so that every restart command gets a distinct
        // key.
        setCommand(4098, new byte[]{0x10,0x02,0x01}, new StringBuffer().append("vThumb_M").append(t).toString(),false);
    }
    
    private void timeoutStreamingStart(){
        if (streamingPatchInProgress == true){
            // A sequence allows at most two attempts. After the first timeout the counter is 1, so
            // it retries. After the second it is 2, so the sequence is reported as failed and the
            // counter is reset to 0.
            if (streamingPatchCounter < 2){
                streamingPatchInProgress = false;
                executeStreamingPatch("Service Timeout");
            } else {
                streamingPatchInProgress = false;
                streamingPatchCounter = 0;
                dispatchAlarm(this.logID_StreamingStatus,"Auto Restart Failed");  
            }
        }         
    }  
    
    private void set_testRestart(String key, Object val){
        if (realtimeStream != null) {
            realtimeStream.testRestart();
        }
    }
    
    public Object setGenericParam(Object key,Object val){
        return null;
    }
    
    public Object getGenericParam(Object key){
        return null;
    }
    
    private boolean isTS_OK(){
        return (this.tsInput_status == 2);
    }
}
