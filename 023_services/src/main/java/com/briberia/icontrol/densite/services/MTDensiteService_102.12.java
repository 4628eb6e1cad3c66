package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102  extends MTDensiteCardService2 implements XVP1801_0073Interface,
		MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer,MSBAdapterParent,
		GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient
{

    private static final String[] REF_PRESENCE_STR = {LEX.GenericKeys[38], LEX.GenericKeys[39],
            "1080i59.94Hz", "1080i50 Hz", "720p59.94 Hz", "720p50 Hz",
            "URS 29.97 Hz", "URS 25 Hz",

    };
    
    private int rearVal = -1;

    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];

    private int[] header_W = {-1,-1};
    private boolean[] playerStarting = {false,false};
    private int inSelected = -1;
    private int in1Format = -1;
    private byte[] inStatusBytes;
    private double aspectRatio = -1;
    private double aspectRatio_SD = -1;
    
    private int outFormat = -1;
    private int outAspectRatio = -1;
 
    private int refOrigin_val = -1;
    private int refOrigin_used = -1;

    
    private byte[] alarmBytes = new byte[44];
    private int[] alarmsVals = new int[44];   
    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm refTextAlarm;
    private String inTextAlarmVal;

    private int input2Mode = -1;
    private int refOK = -1;
    private int cardModel = -1;
 
    private int[] thBusyState = {1,1};

    private void processInputsStatus(Map exMap){
        // Nothing runs until the status bytes, alarm bytes, input 2 mode and selected input are
        // all known. A value of -2 in alarmsVals[12] also skips the update.
        if(inStatusBytes == null || alarmBytes == null || input2Mode == -1 ||
                inSelected == -1 || alarmsVals[12] == -2) return;
        // Bits 0 to 3 of status byte 1 are input 1 error, input 2 error, input 1 carrier detect
        // and input 2 carrier detect.
        int cd1 = (inStatusBytes[1]>>2) & 0x1;
        int cd2 = (inStatusBytes[1]>>3) & 0x1;
        int in1Error = (inStatusBytes[1] & 0x1);
        int in2Error = ((inStatusBytes[1]>>1) & 0x1);
        int in1_Format = checkRange(inStatusBytes[3],0,5);
        int in2_Format = checkRange(inStatusBytes[4],0,5);
        int in2AlarmLevel  = checkRange(alarmBytes[18],0,2);
        int in2AlarmLevelModeFailover = in2AlarmLevel;
        String tmpInStatus = "N/A";
      
        // Rear codes 4 and 5 override every per-input check, and both inputs get the same status 3
        // message.
        if(rearVal == 4){
              sendDashboardStatus(3,0,MSG_NO_REAR, "dIn1St_INFO",exMap,null);
              sendDashboardStatus(3,0,MSG_NO_REAR, "dIn2St_INFO",exMap,null);
              tmpInStatus = MSG_NO_REAR;
        }else if(rearVal == 5){
              sendDashboardStatus(3,0,"Undefined Rear", "dIn1St_INFO",exMap,null);
              sendDashboardStatus(3,0,"Undefined Rear", "dIn2St_INFO",exMap,null);
              tmpInStatus = "Undefined Rear";
        }else if(input2Mode == 0){
            if(inSelected == 0 ){
                // The selected input always passes level 2. Its faults are reported as status 3
                // whatever alarm level is configured.
                tmpInStatus = "Input 1 :"+checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus("dIn2St_INFO",cd2,in2Error,in2_Format,in2AlarmLevel,exMap,"Input 2 status");
            }else{
                tmpInStatus =  "Input 1 :"+checkInputStatus("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus_Selected("dIn2St_INFO",cd2,in2Error,in2_Format,2,exMap,"Input 2 status");
            }           
        }else if(input2Mode == 1){
               if(inSelected == 0 ){
                tmpInStatus = "Input 1 :"+ checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkInputStatus("dIn2St_INFO",cd2,in2Error,in2_Format,in2AlarmLevelModeFailover,exMap,"Input 2 status");
            }else{
                tmpInStatus = "Input 1 :"+ checkInputStatus("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
                tmpInStatus += " Input 2 :"+checkCardMsgSelected_FailOver(cd2,in2Error,exMap);
            }           
        }else{
          tmpInStatus ="Input 1 :"+checkInputStatus_Selected("dIn1St_INFO",cd1,in1Error,in1_Format,2,exMap,"Input 1 status");
          tmpInStatus += " Input 2 :"+checkCardMsgSelected_KeyFill(cd2,in2Error,exMap);
        }
        // The format text alarm is dispatched on the first pass and after that only when the
        // combined text changes.
        if((inTextAlarmVal != null)&&(!tmpInStatus.equals(inTextAlarmVal))
             ||(inTextAlarmVal == null))
        {inTextAlarmVal = tmpInStatus;
        dispatchAlarm(formatTextAlarm,inTextAlarmVal);}
    }

    private String checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error,Map exMap){
        if(carrierDetect == 0){
            sendDashboardStatus(3,0,MSG_NO_CARRIER, "dIn2St_INFO",exMap,"Input 2 status");
            return MSG_NO_CARRIER;
        }else if(in2Error == 1){
            // The raw byte is range-checked before it indexes FORMATS_OK, because a signed byte
            // can be negative or above 5.
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error";}
            else {
                sendDashboardStatus(3,0,"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Video/TRS Error";
            }
        } else if(alarmsVals[15] == 1){
            int tmp = checkRange(alarmBytes[15],0,2);
            // Alarm level 0 maps to status 1. Levels 1 and 2 go through ERROR_STATUS.
            tmp = (tmp == 0)?1:ERROR_STATUS[tmp];
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(tmp,FORMATS_OK[inStatusBytes[4]],"Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]];}
            else {
                sendDashboardStatus(tmp,0,"Input 2 Format Mismatch ", "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Mismatch ";
            }

        }
        else {
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 )  {
                sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return MSG_FORMATS_OK[inStatusBytes[4]];}
            else {
                sendDashboardStatus(3,0,"Input 2 Format Not Supported", "dIn2St_INFO",exMap,"Input 2 status");
                return "Input 2 Format Not Supported";
            }

        }
    }

    /**
     * Failover checks run in priority order: no carrier, reference mismatch, video error, then the
     * alarm level in alarmBytes[16]. Only the first match is reported.
     */
    private String checkCardMsgSelected_FailOver(int carrierDetect, int in2Error,Map exMap){

        if(carrierDetect == 0){
            sendDashboardStatus(3,0,"Failover Detected, "+MSG_NO_CARRIER, "dIn2St_INFO",exMap,"Input 2 status");
            return "Failover Detected, "+MSG_NO_CARRIER;}
        else if(alarmsVals[12] == 1){
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]]+", "+MSG_REF_MISMATCH, "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]]+", "+MSG_REF_MISMATCH;}
            else {
                sendDashboardStatus(3,0,"Failover Detected, "+MSG_REF_MISMATCH, "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+MSG_REF_MISMATCH;}

        }else if(in2Error == 1){
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
                sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]]+", "+"Video/TRS Error";
            }
            else {
                sendDashboardStatus(3,0,"Failover Detected, "+"Video/TRS Error", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+"Video/TRS Error";
            }

        }
        else {
            if(inStatusBytes[4] >=0 && inStatusBytes[4] <= 5 ) {
            int tmp = checkRange(alarmBytes[16],0,2);
            if(tmp == 0 ){
                sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]];
            }
            else {
                sendDashboardStatus(ERROR_STATUS[tmp],FORMATS_OK[inStatusBytes[4]],"Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ MSG_FORMATS_OK[inStatusBytes[4]];
            }
            }else{
                sendDashboardStatus(3,0,"Failover Detected, Format Not Supported", "dIn2St_INFO",exMap,"Input 2 status");
                return "Failover Detected, "+ "Format Not Supported";
            }
           
        }
    }

    /**
     * Checks are made in the order carrier, reference mismatch, video error. Format must be within
     * FORMATS_OK because it indexes both tables.
     */
    private String checkInputStatus_Selected(String keyInfo,int carrierDetect,int error,int format,int alarmLevel,Map exMap,String title){
        if(carrierDetect == 0){
            sendDashboardStatus(3,0,MSG_NO_CARRIER, keyInfo,exMap,title);
            return MSG_NO_CARRIER;
        }if(alarmsVals[12] == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+MSG_REF_MISMATCH, keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH;

        }else if(error == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+"Video/TRS Error", keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
        }
        else {
            sendDashboardStatus(1,FORMATS_OK[format],MSG_FORMATS_OK[format], keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format];
        }
    }
 

    /**
     * alarmLevel indexes ERROR_STATUS, and callers clamp it to 0..2 with checkRange. A reference
     * mismatch is always status 3 regardless of level.
     */
    private String checkInputStatus(String keyInfo,int carrierDetect,int error,int format,int alarmLevel,Map exMap,String title){
        if(carrierDetect == 0){
            sendDashboardStatus(ERROR_STATUS[alarmLevel],
                    0,MSG_NO_CARRIER, keyInfo,exMap,title);
            return MSG_NO_CARRIER;
        }else if(alarmsVals[12] == 1){
            sendDashboardStatus(3,FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH, keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+ MSG_REF_MISMATCH;}
        else if(error == 1){
            sendDashboardStatus(ERROR_STATUS[alarmLevel],FORMATS_OK[format],MSG_FORMATS_OK[format]+", "+"Video/TRS Error", keyInfo,exMap,title);
            return MSG_FORMATS_OK[format]+", "+"Video/TRS Error";}
        else {
            sendDashboardStatus(1,FORMATS_OK[format],MSG_FORMATS_OK[format], keyInfo,exMap,title);
            return  MSG_FORMATS_OK[format];
        }

    }

    private void sendDashboardStatus(int type,int format,String msg, String keyInfo, Map exMap, String title){

        String rcp_msg = String.valueOf(format);
        // keyInfo must name an existing MTStatusInfo parameter, because p and its value are
        // dereferenced without a null check.
        MTParameter p = (MTParameter) parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];
        // && binds tighter than ||, so the title is compared only when one is given. The parameter
        // goes into exMap only when status, message, rcpVal or title differs, so unchanged values
        // are not re-sent.
        if (st.status != type || (!st.message.equals(msg)) ||
                (!st.rcpVal.equals(rcp_msg)) || (title != null) &&
                (!stInfo.name.equals(title))) {
              if(title != null)stInfo.name = title;
                stInfo.status[0].status = type;
                stInfo.status[0].message = msg;
                stInfo.status[0].rcpVal = rcp_msg;
                exMap.put(keyInfo,p);
            }
   
    }

    private void processTimecodeInfo(Map exMap) {
        if(in1Format == -1) return;
        // Input formats 0 and 1 count as SD. Each group of info parameters is turned on for one
        // kind of input and off for the other.
        boolean isSDIn = in1Format<=1;
        changeParameterInfo(exMap, "vTCInsertLine_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "dTCDuplicate_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "vTCInsert_SD_INFO", !isSDIn, null);
        changeParameterInfo(exMap, "vTcDetectLine_HD_INFO", isSDIn, null);
        changeParameterInfo(exMap, "vTcDetectLine_SD_INFO", isSDIn, null);
    }

    private void checkReference(Map exMap){
        if (inStatusBytes == null || refOrigin_val == -1 ||
                alarmsVals[11] == -2){return;}   
        String x = null;
        int st = 1;
        if(alarmsVals[11] == 1){x = "Missing"; st = 3;}
        else{
            int tmp = inStatusBytes[2];
            // Reference codes 13 and 14 are folded onto indices 6 and 7, the two URS entries of
            // REF_PRESENCE_STR. Any other code outside 0..7 takes the else branch.
            if(tmp == 13) tmp = 6;else if(tmp == 14) tmp = 7;
            if (tmp >=0 && tmp <= 7){
                if(refOrigin_val == 0){
                    if(refOrigin_used == 0){ x = "External Used, Format: "+
                        REF_PRESENCE_STR[tmp];}
                    else if(refOrigin_used == 1){ x = "URS Used, Format: "+
                        REF_PRESENCE_STR[tmp];}
                    else{x = "Input Used, Format: "+REF_PRESENCE_STR[tmp];
                    st = 0;}
                }else if(refOrigin_val == 1){ x = "External, Format: "+
                    REF_PRESENCE_STR[tmp];}
                else if(refOrigin_val == 2){ x = "URS, Format: "+
                    REF_PRESENCE_STR[tmp];}
                else {x = "Input, Format: "+ REF_PRESENCE_STR[tmp];
                st = 0;}
                
            }else{ if(refOrigin_val == 0) {x = LEX.GenericKeys[154];st = 0;}
            else {x = LEX.GenericKeys[154]; st = 0;}
            }
        }
        MTParameter p = ((MTParameter) parameters.get("avRefFormat_INFO"));
        if(p!= null){
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        if(stInfo.status[0].status != st || (!stInfo.status[0].message.equals(x))){
          // The text alarm fires only when the message changes. A status change with the same text
          // updates the parameter without raising an alarm.
          if(!stInfo.status[0].message.equals(x))     dispatchAlarm(refTextAlarm,x);
           stInfo.status[0].status = st;
           stInfo.status[0].message = x;
           exMap.put("avRefFormat_INFO",p);}}
        if(refOK != st){refOK = st;
        // st is 0, 1 or 3 here and indexes ServiceConstants.IntegerParams. avRefPres is sent only
        // when that value changes.
        exMap.put("avRefPres",ServiceConstants.IntegerParams[refOK]);}   
        checkTimingValue(exMap);
    }

    private void updateAspectRatio(Map exMap) {
        if(in1Format == -1 || outFormat == -1) return;
         if(cardModel == 0){
            // This value depends only on outFormat: 0 gives 1.25, and any other value gives
            // 1.0457516339869282.
            double tmp = getHDApectRatio();
            if(aspectRatio != tmp){
                aspectRatio = tmp;
                // The header width for channel 0 is cleared before the new ratio is applied.
                // getJPEGHeader(0) runs once the change is done.
                this.header_W[0] = -1;
                processAspectRatio();
            }
         }else{
             updateAspectRatio_singleChannel(exMap);
         }

    }

    private void updateAspectRatio_SD(Map exMap) {
        if(in1Format == -1 || outAspectRatio == -1) return;
        if(cardModel == 0){
        double tmp = getSDApectRatio();
        if (tmp != -1 && aspectRatio_SD != tmp) {
            aspectRatio_SD = tmp;
            this.header_W[1] = -1;
           processAspectRatio_SD();
        }
        }else{
            updateAspectRatio_singleChannel(exMap);

        }
    }

    private double getHDApectRatio(){
      return (outFormat == 0) ? 1.25d : 1.0457516339869282d;
   }

    private double getSDApectRatio() {
        // An even in1Format takes the first pair and an odd one the second. Within each pair,
        // outAspectRatio 0 picks the smaller value, for example 0.909 against 1.159.
        if (in1Format % 2 == 0) {
            return
                    (outAspectRatio == 0) ? 0.9090909090909091d : 1.1590909090909092d;
        }
        else {
            return
                    (outAspectRatio == 0) ? 1.0909090909090908d : 1.3409090909090908d;
        }
    }

    private void updateAspectRatio_singleChannel(Map exMap) {
               // -1 means no ratio applies. Card models other than 1 to 4 leave it unset and
               // return without touching the player.
               double tmp = -1; 
        if (cardModel == 2) {
            // Model 2 follows the input: SD formats 0 and 1 use the SD ratio, and all others use
            // the HD ratio.
            if (in1Format <= 1) {tmp = getSDApectRatio();}
            else{ tmp = getHDApectRatio();}
            }
        else if (cardModel == 3 || cardModel == 1) {
           tmp = getHDApectRatio();
               }
          else if (cardModel == 4) {
              tmp = getSDApectRatio();
                        }
        if(tmp == -1) return;
              if(aspectRatio != tmp){
                  aspectRatio = tmp;
                  this.header_W[0] = -1;
                  processAspectRatio();
              }
  
    }

    private void processAspectRatio() {
        // Busy state is published before the background work starts, so clients see the thumbnail
        // as busy for the whole change.
        playerStarting[0] = true;
        // thumbnail busy while the aspect ratio is applied
        thBusyState[0] = 0;
        // ServiceStateTable is also written from the pool thread below, so every put holds its
        // lock.
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,
                    1, true, 1));
        }
        notifyProxy();
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    mediaControls[0].setAspectRatio(aspectRatio);
                }catch(Exception ex){log.error("updateAspectRatio",ex);}

                // Busy is cleared even when setAspectRatio throws, because the exception is caught
                // and logged above.
                thBusyState[0] = 1;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put("thDynaState",
                                          new MTParameter(thBusyState, 1, true,
                            1));
                }
                notifyProxy();
                // playerStarting is reset only after the idle state has been published and the
                // proxy notified.
                playerStarting[0] = false;
                getJPEGHeader(0);
            }}, "processAspectRatio");
    }

}
