package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;

public class MTDensiteService_98 extends MTDensiteCardService2 
                                 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, 
                                            MSBAdapterParent  , GenericControlParameterListener {

    private int userMode=0;
    private MTAudioMeterDataStream []meterStream=new MTAudioMeterDataStream[4];
    private boolean []tramitterStarted=new  boolean[]{false,false,false,false};
    /**
     * Per-channel meter state, -1 until set; only positive entries receive data.
     */
    private int []meterStatus=new int[]{-1,-1,-1,-1};
    private int freqMillis;
    private byte[] meterBytes;
    private HashMap dataToSave=new HashMap();
    private HashMap serviceCommandsCustom=new HashMap();
    private HashMap serviceCommands = new HashMap();
    private boolean waitForProfile;
    private Object waitProfileObject=new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject=new Object();
    private boolean writeProfileFailed;
    private long lastLoadTime;
    private boolean isLoaded;
    private boolean prossPostInitInProgress;
    private SDI_MSBAdapter msbAdapter;
    private byte []thBytes;
    private int selectedOK=-1;


    private void almData(byte[] samples)
    {
        try
        {
            int numberOfActiveStreams=0;
            int extra=4;
            for (int i=0;i<4;i++)
                {
                    if(meterStatus[i]!=0)
                        numberOfActiveStreams++;
                }
            // All active streams share one 48-byte sample block, so each gets 48/n bytes: 4 active
            // gives 12, 3 gives 16, 1 gives 48. Any status other than 0 counts here, including the
            // initial -1. With none active the division throws, and the catch below logs it.
            int numberOfBytesPerChannel=48/numberOfActiveStreams;
            // Each pair of sample bytes becomes a 5-byte group, and a 4-byte header is added. For
            // 4 active streams, 12 bytes give 6 groups and a length of 12*2+6+4=34.
            int msgLen=numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra;
            byte [][] contents=new byte[numberOfActiveStreams][msgLen];
            int byteIdx=0;
            int msgIdx=extra;
            // Samples are interleaved by stream: each pass hands the next two bytes to each active
            // stream in turn, so the whole 48-byte block is used whatever n is.
            for (int i=0;i<numberOfBytesPerChannel;i+=2)
            {
                for (int j=0;j<numberOfActiveStreams;j++)
                 {
                    contents[j][msgIdx]=(byte)(samples[byteIdx]&0x3f);
                    contents[j][msgIdx+1]=(byte)(samples[byteIdx+1]&0x3f);
                    contents[j][msgIdx+2]=0x00;
                    contents[j][msgIdx+3]=0x00;
                    // The first two bytes keep the low six bits of each sample. This byte carries
                    // the top two bits of both: those of the first sample in bits 3-2, those of
                    // the second in bits 1-0. The masks also drop sign extension from shifting a
                    // negative byte.
                    contents[j][msgIdx+4]=(byte)(((samples[byteIdx]>>4)&0x0c)|
                                                 ((samples[byteIdx+1]>>6)&0x03));
                     byteIdx+=2;
                 }
                msgIdx+=5;
            }
              // set header
              for (int i=0;i<numberOfActiveStreams;i++)
              {
                // Division binds before the OR, so the low bits hold the group count; with 4
                // active streams this byte is 0x86.
                contents[i][0]=(byte)(0x80|numberOfBytesPerChannel/2);
                contents[i][1]=(byte)freqMillis;
                contents[i][2]=-104;
                contents[i][3]=0x00;
            }
              //send data to active channels
            int idxContents=0;
            // Blocks go out in order to channels whose status is positive and whose transmitter is
            // started. The length check keeps the index inside contents.
            for (int idx=0;idx<meterStatus.length;idx++){
                if (meterStatus[idx]>0&&tramitterStarted[idx]&&contents.length>idxContents){
                    meterStream[idx].updateData(contents[idxContents],0,contents[idxContents].length);
                    idxContents++;
                }
            }
        } catch(Exception ex){
            log.error("almData", ex);
        }
    }
    
    private void saveThumbnailData(){
        if (allDataReady){
            // thBytes must hold at least four bytes. Each is stored sign-extended, e.g. 0xFF as
            // -1, and the byte cast in activateThumbnail restores the same bits.
            dataToSave.put("vThumb_M",new Integer(thBytes[0]));
            dataToSave.put("vThumb_F",new Integer(thBytes[1]));
            dataToSave.put("vThumb_Q",new Integer(thBytes[2]));
            dataToSave.put("vThumb_R",new Integer(thBytes[3]));
            saveData();
        }
    }
    
    /**
     * Lookup order is serviceCommands, then serviceCommandsCustom, then the fixed string keys, and
     * the first match wins. Registered methods must take (String, Object) and run while that map's
     * lock is held. An exception from the call is logged, and the parameter still counts as
     * handled.
     */
    protected void setParam(Object paramID,String type,Object val) {
        Object x;
        synchronized(serviceCommands)
        {
            x=serviceCommands.get(paramID);
            if (x!=null){
                Method m=(Method)x;
                try {
                    m.invoke(this,new Object[]{type,val});
                }catch(Exception e){
                    log.error("setParam", e);
                }
                return;
            }
        }
        synchronized(serviceCommandsCustom)
        {
            x=serviceCommandsCustom.get(paramID);
            if (x!=null){
                Method m=(Method)x;
                try{
                    m.invoke(this,new Object[]{type,val});
                }catch(Exception e){
                    log.error("setParam", e);
                }
                return;
            }
        }
        if (paramID instanceof String){
            String key=(String)paramID;
            if (key.equals("dLoadConfig")){
                // Config load and save are ignored unless userMode is below 5.
                if (userMode<5)
                    loadConfig(val,type,key);
            } else if (key.equals("dSaveConfig")){
                if (userMode<5)
                    saveConfig(val,type,key);
            } else if (key.equals("dProfile")){
                setProfileData((MTProfileData)val);
            }
        }
    }

    protected void loadFact(String type,Object val){
        long t=System.currentTimeMillis();
        // The one-second window is shared with loadConfig and saveConfig through lastLoadTime.
        // Here the time is recorded before the type check, so a call of any type restarts the
        // window.
        if (t-lastLoadTime<1000){
            return;
        }
        lastLoadTime=t;
        // The state entry is built and published while isLoaded is true; isLoaded is cleared after
        // setCommand, before waitAndSendNo.
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadFactory",getLoad_V(null));
            }
            notifyProxyListeners();
        }
        // SET and INC send the same command. As in every message built here, the first two bytes
        // repeat the upcode.
        if (type.equalsIgnoreCase("SET")){
            byte [] msg=new byte[3];
            msg[0]=0x00;
            msg[1]=0x1c;
            msg[2]=0x03;
            ((Integer)val).byteValue();
            setCommand(0x001c,msg,"dLoadFactory",false);
            isLoaded=false;
            waitAndSendNo("dLoadFactory");
        } else if (type.equalsIgnoreCase("INC")){
            byte [] msg=new byte[3];
            msg[0]=0x00;
            msg[1]=0x1c;
            msg[2]=0x03;
            setCommand(0x001c,msg,"dLoadFactory",false);
            isLoaded=false;
            waitAndSendNo("dLoadFactory");
        }
    }

    public void loadConfig(Object val,String type,String key){
        // Only 0 and 1 are accepted, but the value is not sent; the third byte carries the current
        // userMode.
        int v=((Integer)val).intValue();
        if (v<0||v>1){ return;}
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if (t-lastLoadTime<1000){
                return;
            }
            lastLoadTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
            byte [] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x33;
            msg[2]=(byte)userMode;
            setCommand(0x1133,msg,key,false);
            isLoaded=false;
            waitAndSendNo(key);
        }
    }

    public void setTake(String type,Object val){
        int v=((Integer)val).intValue();
        byte [] msg=new byte[3];
        msg[0]=(byte)0xff;
        msg[1]=(byte)0xff;
        // v is not range-checked; only its low eight bits are sent, so 256 goes out as 0.
        msg[2]=(byte)v;
        setCommand(0xffff,msg,"dTakeStreamCtrl",false);
    }

    public void saveConfig(Object val,String type,String key){
        int v=((Integer)val).intValue();
        if (v<0||v>1){ return;}
        if (type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if (t-lastLoadTime<1000){
                return;
            }
            lastLoadTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
            byte [] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x34;
            msg[2]=(byte)userMode;
            setCommand(0x1134,msg,key,false);
            isLoaded=false;
            waitAndSendNo(key);
        }
    }

    private void setUserMode(String type,Object val){
        // Integer.MAX_VALUE is the parser's rejection result and leaves userMode unchanged; 0 and
        // 4 are the bounds passed in.
        int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),userMode,0,4);
        if (v==Integer.MAX_VALUE)
            return;
        userMode=v;
        
        synchronized(ServiceStateTable){
            ServiceStateTable.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
        }
        notifyProxy();
    }

    protected void processPostInit(){
        HashMap savedData=LatchUtilities.readPresistantData(data.token);
        if (savedData!=null){
            // While this is set, saveData writes nothing, so replaying saved settings does not
            // rewrite persistent data mid-restore.
            prossPostInitInProgress=true;
            Iterator it=savedData.keySet().iterator();
            while(it.hasNext()){
                String k=(String)it.next();
                Integer val=(Integer)savedData.get(k);
                
                if (k.equals("vThumb_M"))
                {
                    // A nonzero vThumb_M requires vThumb_F, vThumb_Q and vThumb_R in the same map;
                    // a missing one fails on unboxing.
                    int thumbEn=val.intValue();
                    if (thumbEn!=0){
                        int thumb_F=((Integer)savedData.get("vThumb_F")).intValue();
                        int thumb_Q=((Integer)savedData.get("vThumb_Q")).intValue();
                        int thumb_R=((Integer)savedData.get("vThumb_R")).intValue();
                        activateThumbnail(thumbEn,thumb_F,thumb_Q,thumb_R);
                    }
                }
                else if (k.equals(IC_StringKeys.METER_ENABLED[0]))
                {
                int []meterEn=new int[4];

                meterEn[0]=val.intValue();
                meterEn[1]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue();
                meterEn[2]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue();
                meterEn[3]=((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue();
                // The meter is restarted only if at least one channel flag equals 1, and
                // aMeter_freq must then be present.
                if (meterEn[0]!=1&&meterEn[1]!=1&&meterEn[2]!=1&&meterEn[3]!=1){
                    continue;
                }
                int meterFr=((Integer)savedData.get("aMeter_freq")).intValue();
                activateMeter(meterEn,meterFr);            
                }
            }
            prossPostInitInProgress=false;
        }
		msbAdapter.initAdapter();
        checkMSBStatus();
		synchronized(ServiceStateTable) {
			refreshAudioMsg(ServiceStateTable);
            checkTimingValue(ServiceStateTable);
            processAFDType_I(ServiceStateTable);
            processAfdInsert_I(ServiceStateTable);
            checkLineWarning(ServiceStateTable);
            
            for (int i=0;i<8;i++)
              processAudioDelay(i, ServiceStateTable,true);
            updateCoarseDelay_I(ServiceStateTable);
		}
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
    }

    private void activateThumbnail(int thumbEn,int thumb_F,int thumb_Q,int thumb_R){
        byte [] msg=new byte[6];
        msg[0]=0x10;
        msg[1]=0x02;
        msg[2]=(byte)thumbEn;
        msg[3]=(byte)thumb_F;
        msg[4]=(byte)thumb_Q;
        msg[5]=(byte)thumb_R;
        setCommand(0x1002,msg,"vThumb_M",false);
    }

    private void saveData(){
        if (allDataReady && !prossPostInitInProgress)        
        {
            LatchUtilities.writePresistantData(data.token,dataToSave);
        }
    }

    public JoinManager getJoinManager(){
        return joinManager;
    }


    public boolean isServiceInitialized(){
        return allDataReady;
    }

    protected void processSignal(){ }

    public void setRelationListener(MSBRelationListener rtl){
        msbAdapter.setRelationListener(rtl);
    }
    
    public String getToken() {
        return msbAdapter.getToken();
    }
    
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap params) {
        return msbAdapter.getMSBRelationCommand(params);
    }

    public HashMap setMSBRelationCommand(MSBRelationCommand msbc) {
        ((MSBRelationCommand_SDI) msbc).getSignal();
        return msbAdapter.setMSBRelationCommand(msbc);
    }


    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    
	protected boolean writeServiceAttributes(PersistentData state) {
        // Adapter attributes are written first; the superclass result is returned.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    private void checkMSBStatus() {
        // The signal counts as OK only when selectedOK is 0; the initial -1 reads as not OK.
        msbAdapter.signalStatusChanged(selectedOK==0);
    }


    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent){
        showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.upcode));

        // NACKs to these three upcodes are treated as handled; all others go to the superclass.
        if (lastCommandSent.upcode==0x1004){ return true;}
        if (lastCommandSent.upcode==0x1006){ return true;}
        if (lastCommandSent.upcode==0x1146){ return true;}
        return super.processUnusedNack(lastCommandSent);
    }

    /**
     * Consumers are not tracked: adding and removing do nothing, and isConsumer is always false.
     */
    public void addConsumer(MTRawDataConsumer mtrdc){  }

    public boolean isConsumer(MTRawDataConsumer mtrdc){ return false;}

   public void removeConsumer(MTRawDataConsumer mtrdc){}

   public Object getParameter(Object paramID){
       if (paramID instanceof MTFirmwareData){
            MTFirmwareData fdata=(MTFirmwareData)paramID;
            // Each request code is answered with the next one: 100 gets 101 plus the firmware
            // version, and 102 gets 103. For 105, a failed write (106) wins over one still pending
            // (107); 108 means neither. Other action types fall through to the superclass.
            if (fdata.actionType==100){
                        fdata=new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
                        return fdata;
                    }else if (fdata.actionType==102){
                        fdata=new MTFirmwareData(103);
                        return fdata;
                    }else if (fdata.actionType==105){
                        int x=105;
                        if (writeProfileFailed){
                            x=106;
                        } else if (waitForWritingProfile){
                            x=107;
                        } else {
                            x=108;
                        }
                        return new MTFirmwareData(x);
                    }
        }else if (paramID instanceof MTProfileData){
           return getProfileData((MTProfileData)paramID);
       } else if (paramID.equals("dLongID")){
           return data.token;
       }
       return super.getParameter(paramID);
   }

   /**
    * The request and its reply share pData and waitForProfile, so only one profile read can run at
    * a time. TIMEOUT_ON_RECEIVE is raised to 15000 for the transfer and set back to 3000 on every
    * exit path.
    */
   private MTProfileData getProfileData(MTProfileData param){
       pData=new MTProfileData(param.presetID,null);
       TIMEOUT_ON_RECEIVE=15000;
       waitForProfile=true;
       if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
           if (!doGetRestorePoint()){
                waitForProfile=false;
                TIMEOUT_ON_RECEIVE=3000;
                return null;
            }
       } else {
            byte [] msg;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                msg=new byte[]{0x00,0x14};
            } else {
                msg=new byte[]{0x11,0x35,0x00};
                // User presets 1 to 5 map to index bytes 0 to 4; any other preset id returns null
                // without sending anything.
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
                    msg[2]=0x00;
                } else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                    msg[2]=0x01;
                } else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                    msg[2]=0x02;
                } else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                    msg[2]=0x03;
                } else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                    msg[2]=0x04;
                } else {
                    waitForProfile=false;
                    TIMEOUT_ON_RECEIVE=3000;
                    return null;
                }
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                setCommand(0x0014,msg,"PROFILE_GET",true);
            } else {
                setCommand(0x1135,msg,"PROFILE_GET",true);
            }
        }
       // Only the current and all-profile reads carry extras: current adds thumbnail, meter and
       // alarm group, all adds only the alarm group.
       if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
           HashMap extra=new HashMap();
            if (thBytes!=null){
                extra.put("vThumb_M",thBytes);
            }
            if (meterBytes!=null){
                extra.put("aMeter_E",meterBytes);
            }
            if (alarmGrp!=null)
               extra.put("dServiceAlarmGroup",alarmGrp);
            pData.parameters=extra;
       }else if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
            HashMap extra=new HashMap();
            if (alarmGrp!=null)
               extra.put("dServiceAlarmGroup",alarmGrp);
            pData.parameters=extra;
       }
       int counter=0;
       synchronized(waitProfileObject){
           // Reply handlers clear waitForProfile without calling notify, so this loop sees the
           // reply at its next 500 ms wake-up. 30 wake-ups bound the wait at about 15 s, matching
           // the raised receive timeout. On timeout, pData is returned with whatever data it
           // holds.
           while (waitForProfile&&counter++<30){
                try{
                    waitProfileObject.wait(500);
                }
                catch(Exception e){ e.printStackTrace();}
            }
        }
       TIMEOUT_ON_RECEIVE=3000;
       return pData;
   }

   private boolean _0015(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     pData.data=payload;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }

   private boolean _0121(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     pData.data=payload;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }

   /**
    * The error code and restore list are stored only while a read is waiting, but the flag and
    * timeout are reset in every case.
    */
   protected void restorePointDone(int completed){
        TIMEOUT_ON_RECEIVE=3000;
        if (waitForProfile){
            pData.restorePointError=completed;
            pData.data=restorePointList;
        }
        synchronized(waitProfileObject){
            waitForProfile=false;
        }
    }

   /**
    * The payload must hold at least one byte; an empty one gives a negative array size.
    */
   private boolean _1136(byte [] payload,HashMap exMap){
     if (!waitForProfile){ return false;}
     // the first byte of the reply is not part of the profile
     byte[] stripped=new byte[payload.length-1];
     System.arraycopy(payload,1,stripped,0,payload.length-1);
     pData.data=stripped;
     synchronized(waitProfileObject){
         waitForProfile=false;
     }
     return false;
   }

   /**
    * Any ACK or NACK arriving while waitForWritingProfile is set ends the write; it is not matched
    * to this command. writeProfileFailed is set only for an unknown preset or a 15 s timeout, so
    * after a NACK getParameter reports 108, as after an ACK.
    */
   private void setProfileData(MTProfileData param){
       TIMEOUT_ON_RECEIVE=15000;
       writeProfileFailed=false;
       waitForWritingProfile=true;
       if (param.presetID.equals(MTProfileData.ALL_PROFILE)){
            if (!doSetRestorePoint((List)param.data)){
                waitForWritingProfile=false;
            }
       } else {
            byte [] newData=(byte[])((byte[])param.data);
            byte [] msg;
            
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                // The current profile goes behind a four-byte header; user presets go behind three
                // bytes, the last being the preset index.
                msg=new byte[newData.length+4];
                msg[0]=0x00;
                msg[1]=0x16;
                msg[2]=0x00;
                msg[3]=0x3d;    
                System.arraycopy(newData,0,msg,4,newData.length);
            } else {
                msg=new byte[newData.length+3];
                msg[0]=0x11;
                msg[1]=0x37;
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)){
                    msg[2]=0x00;
                } else if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                    msg[2]=0x01;
                } else if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                    msg[2]=0x02;
                } else if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                    msg[2]=0x03;
                } else if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                    msg[2]=0x04;
                } else {
                    TIMEOUT_ON_RECEIVE=3000;
                    waitForWritingProfile=false;
                    writeProfileFailed=true;
                    return;
                }
                System.arraycopy(newData,0,msg,3,newData.length);
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
                setCommand(0x0016,msg,"PROFILE_SET",false);
            } else {
                setCommand(0x1137,msg,"PROFILE_SET",false);
            }
       } 

       int counter=0;
       synchronized(waitWritingProfileObject){
           while (waitForWritingProfile&&counter++<30){
                try{
                    waitWritingProfileObject.wait(500);
                }
                catch(Exception e){ e.printStackTrace();}
            }
           TIMEOUT_ON_RECEIVE=3000;
           // Extra parameters are applied only after the write was answered in time, and only for
           // the current profile.
           if (waitForWritingProfile){
               writeProfileFailed=true;
           } else if (param.parameters!=null&&param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
               setExtraProfileParameters(param.parameters);
           }
       }
   }

   private void setExtraProfileParameters(HashMap params){
       Iterator it=params.keySet().iterator();
       while (it.hasNext()){
           String k=(String)it.next();
           if (k.equals("vThumb_M")){
               setThumbnail_Copy((byte[])((byte[])params.get(k)));
            }else if (k.equals("aMeter_E")){
               setMeter_Copy((byte[])((byte[])params.get(k)));
            }else if (k.equals("dServiceAlarmGroup")){
               ServiceAlarmGroup alarmGroup=(ServiceAlarmGroup)params.get(k);
               copyAlarmGroup(alarmGroup, null);
           }
       }
   }

   protected void ackReception(){
       synchronized(waitWritingProfileObject){
           if (waitForWritingProfile){
               TIMEOUT_ON_RECEIVE=3000;
               waitForWritingProfile=false;
           }
       }
   }

   protected void nackReception(){
       synchronized(waitWritingProfileObject){
           if (waitForWritingProfile){
               TIMEOUT_ON_RECEIVE=3000;
               waitForWritingProfile=false;
               // Clears the inherited nack flag only when the NACK ends a pending profile write.
               nack=false;
           }
       }
   }

   private void setThumbnail_Copy(byte value[])
   {
       byte [] msg=new byte[value.length+2];
       msg[0]=0x10;
       msg[1]=0x02;
       System.arraycopy(value,0,msg,2,value.length);
       setCommand(0x1002,msg,"vThumb_M",false);
   }

   
}
