package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_99 
    extends MTDensiteCardService2 
    implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent
{
  
  private int userMode=0;
  private long lastPresetTime;
  protected AES_Analog_MSBAdapter msbAdapter;
  private boolean isLoaded;
  private Object syncWait=new Object();
  private int[] aesEnabled=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
  private byte aesEnableByte;
  private byte[] pcmBytes;
  private int[] pcmValue=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
  private AESProbeAlarm aesAlarms;
  private int monitorSelectionVal=-1;
  
  /**
   * Entries start at -1, so the first message publishes all eight flags; after that only flags
   * that changed are put in the map.
   */
  private boolean _1814(byte[] m,Map map){
      aesEnableByte=m[0];
      for(int i=0;i<8;i++){
          // a cleared bit means the AES is enabled
          int tmp=(m[0]>>i)&0x01;
          tmp=tmp==0?1:0;
          if(aesEnabled[i]!=tmp){
              aesEnabled[i]=tmp;
              map.put(AES_ENABLED[i],ServiceConstants.IntegerParams[tmp]);
          }
      }
      // The dependent statuses and alarms are recomputed on every message, even when no flag
      // changed.
      processAesStatus(map);
      processAesStatus2(map);
      processMetadata(map);
      refreshAlarms(map);
      return true;
  }
  
  public void setAESEnabled_0(String type, Object val){
      setAESEnabled(0,type,val);
  }
  public void setAESEnabled_1(String type, Object val){
      setAESEnabled(1,type,val);
  }
  public void setAESEnabled_2(String type, Object val){
      setAESEnabled(2,type,val);
  }
  public void setAESEnabled_3(String type, Object val){
      setAESEnabled(3,type,val);
  }
  public void setAESEnabled_4(String type, Object val){
      setAESEnabled(4,type,val);
  }
  public void setAESEnabled_5(String type, Object val){
      setAESEnabled(5,type,val);
  }
  public void setAESEnabled_6(String type, Object val){
      setAESEnabled(6,type,val);
  }
  public void setAESEnabled_7(String type, Object val){
      setAESEnabled(7,type,val);
  }

  /**
   * Integer.MAX_VALUE from the parser means no new value, and nothing is sent. Only bit idx of the
   * last received enable byte is replaced, inverted because a cleared bit means enabled.
   */
  private void setAESEnabled(int idx,String type,Object val){
      int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aesEnabled[idx],0,1);
      if(v==Integer.MAX_VALUE)return;
      byte[] msg=new byte[3];
      msg[0]=0x18;
      msg[1]=0x15;
      msg[2]=(byte)DensiteByteParser.insertBitInByte(aesEnableByte,v==0?1:0, idx);
      setCommand(0x1815, msg, AES_ENABLED[idx], false);
  }


    private boolean _1211(byte[] m, Map map) {
        pcmBytes = m;
        processPCM(map);
        return true;
    }

    private boolean isAES_OK(int in,int aes){
        return aesAlarms.status[in][aes]==0;
    }
    
    /**
     * An AES whose alarm status is not OK reports 4, a value no 2-bit field can hold. Returns true
     * only when the stored entry changed.
     */
    private boolean checkPCM(Map map,int input,int aes,int val,int idxpcm){
        int tmp=4;
        if(isAES_OK(input, aes))
            tmp=val;
        if(pcmValue[idxpcm]!=tmp){
            pcmValue[idxpcm]=tmp;
            return true;
        }
        return false;
    }
    
    /**
     * Input 0 reads bytes 3 and 2 and input 1 reads bytes 1 and 0, low bits first, two 2-bit
     * fields per AES. For example pcmBytes[3]=0x1B gives entries 0..3 = 3,2,1,0. Nothing happens
     * until both the alarms and a PCM message exist.
     */
    private void processPCM(Map map){
        if(aesAlarms==null || pcmBytes==null)return;
        boolean changed=checkPCM(map,0,0, pcmBytes[3]&3,0);
        changed=checkPCM(map,0,0, (pcmBytes[3]>>2)&3,1)||changed;
        changed=checkPCM(map,0,1, (pcmBytes[3]>>4)&3,2)||changed;
        changed=checkPCM(map,0,1, (pcmBytes[3]>>6)&3,3)||changed;
        changed=checkPCM(map,0,2, (pcmBytes[2])&3,4)||changed;
        changed=checkPCM(map,0,2, (pcmBytes[2]>>2)&3,5)||changed;
        changed=checkPCM(map,0,3, (pcmBytes[2]>>4)&3,6)||changed;
        changed=checkPCM(map,0,3, (pcmBytes[2]>>6)&3,7)||changed;
        changed=checkPCM(map,1,0, pcmBytes[1]&3,8)||changed;
        changed=checkPCM(map,1,0, (pcmBytes[1]>>2)&3,9)||changed;
        changed=checkPCM(map,1,1, (pcmBytes[1]>>4)&3,10)||changed;
        changed=checkPCM(map,1,1, (pcmBytes[1]>>6)&3,11)||changed;
        changed=checkPCM(map,1,2, (pcmBytes[0])&3,12)||changed;
        changed=checkPCM(map,1,2, (pcmBytes[0]>>2)&3,13)||changed;
        changed=checkPCM(map,1,3, (pcmBytes[0]>>4)&3,14)||changed;
        changed=checkPCM(map,1,3, (pcmBytes[0]>>6)&3,15)||changed;
        // The whole 16-entry array is published only when at least one entry changed.
        if(changed)map.put("aPCMStatus", new MTParameter(pcmValue,1,true,1));
    }

    private void processOpModeStatus(Map exMap) {
    }

    /**
     * Accepts only 0 or 1 with SET or INC. The one-second guard shares lastPresetTime with
     * saveConfig and loadFactory, so any of the three blocks the others for that second.
     */
    public void loadConfig(String type, Object val) {
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            // Publishes 1 before the command is sent; waitAndSend then publishes 0.
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadConfig",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=0x30;
            // userMode is kept in 0..4, so the card receives 1..5.
            msg[2]=(byte)(userMode+1);
            setCommand(0x1030, msg, "dLoadConfig", false);
            isLoaded=false;
            waitAndSend("dLoadConfig");
        }
    }

    public void saveConfig(String type, Object val) {
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dSaveConfig",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=0x31;
            msg[2]=(byte)(userMode+1);
            setCommand(0x1134, msg, "dSaveConfig", false);
            isLoaded=false;
            waitAndSend("dSaveConfig");
        }
    }

    public void setUserMode(String type, Object val) {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode,0,4);
        if(v==Integer.MAX_VALUE)return;
        userMode=v;
        synchronized(ServiceStateTable){
            ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
        }
        notifyProxy();
    }
    
    public Object getLoad_V(Object item) {
        Integer val;
        if(isLoaded)val=new Integer(1);
        else val=new Integer(0);
        return new MTParameter(val,1,true,2);
    }

    /**
     * Waits at most one second unless syncWait is notified, then republishes the current load flag
     * under the key.
     */
    public void waitAndSend(String key){
        try {
            synchronized(syncWait){
                syncWait.wait(1000);
            }
            synchronized(ServiceStateTable){
                if(ServiceStateTable.get(key)!=null)
                    ServiceStateTable.remove(key);
                ServiceStateTable.put(key,getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFactory(String type, Object val) {
        int v=((Integer)val).intValue();
        if(v<0 || v>1)return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t=System.currentTimeMillis();
            if((t-lastPresetTime)<1000)return;
            lastPresetTime=t;
            isLoaded=true;
            synchronized(ServiceStateTable){
                ServiceStateTable.put("dLoadFactory",getLoad_V(null));
            }
            notifyProxyListeners();
            byte[] msg=new byte[2];
            msg[0]=0x00;
            msg[1]=0x1c;
            setCommand(0x001c, msg, "dLoadFactory", false);
            isLoaded=false;
            waitAndSend("dLoadFactory");
        }
    }

    /**
     * Only an 8-character value is used, taken as four hex byte pairs, for example "0A1B2C3D"
     * gives 0x0A 0x1B 0x2C 0x3D. A non-hex pair throws NumberFormatException.
     */
    public void setCSKey(String type, Object val) {
        String v=(String)val;
        if(v.length()==8){
            byte[] msg=new byte[7];
            msg[0]=0x01;
            msg[1]=0x08;
            msg[2]=0x00;
            for(int i=0;i<4;i++)
                msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2,i*2+2)).intValue();
            setCommand(0x0108, msg, "dCleanSwitchKeys", false);
        }
    }

    /**
     * Skipped until all card data has been received.
     */
    private void updateSrcSelection(){
        if(!allDataReady)return;
        msbAdapter.updateChannelSource(monitorSelectionVal);
    }

    public JoinManager getJoinManager() {
       return joinManager;
    }

    public boolean isServiceInitialized() {
       return allDataReady;
    }

    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }

    public String getToken() {
        return msbAdapter.getToken();
    }

    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    /**
     * The command must be an MSBRelationCommand_AES. A new source in 0..3 is sent to the card as
     * src+8 and null is returned; the current or an out-of-range source goes to the adapter.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        int src=((MSBRelationCommand_AES)command).getChannelSource();
        if(src==monitorSelectionVal || src<0 || src>3)return msbAdapter.setMSBRelationCommand(command);
        else{
            byte[] msg=new byte[3];
            msg[0]=0x10;
            msg[1]=(byte)0xc2;
            msg[2]=(byte)(src+8);
            setCommand(0x10c2, msg, "AUD_SEL_MONITORING", false);
            return null;
        }
    }

    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    public void addConsumer(MTRawDataConsumer mtrdc) {
    }

    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }

    public void removeConsumer(MTRawDataConsumer mtrdc) {
    }

    /**
     * Bits 1-2; a raw 3 is capped to 2.
     */
    private static byte getLevel(byte b) {
        int value=((b>>1)&0x03);
        if(value>2)value=2;
        return (byte)value;
    }
    
    /**
     * Bits 4-5, range 0..3.
     */
    private static byte getLed(byte b) {
        int value=((b>>4)&0x03);
        return (byte)value;
    }
    
    /**
     * 0 maps to 0, 1 to 1, -1 to 2 and any other value to 3.
     */
    private static int convertLogToStatus(int log) {
        if(log==0)return 0;
        if(log==1)return 1;
        if(log==-1)return 2;
        return 3;
    }
    
}
