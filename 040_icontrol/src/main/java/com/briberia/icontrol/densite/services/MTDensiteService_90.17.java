package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner  {

  //alarms
  private DensiteGPISupportedAlarm logID_VidPresence;
  private DensiteGPISupportedAlarm logID_RefPresence;
  private DensiteGPISupportedAlarm logID_RefMismatch;
  private DensiteGPISupportedAlarm logID_Test;
  private DensiteGPISupportedAlarm logID_NoRear;
  private DensiteGPISupportedAlarm logID_TSLimit;
  private DensiteGPISupportedAlarm logID_AudioPresence;
  private DensiteGPISupportedAlarm logID_MpegSynchro;
  private DensiteGPISupportedAlarm logID_TSPresence;
  private OverallStatusSupportedAlarm logID_Encryption;
  private OverallStatusSupportedAlarm logID_audioSync;
  private StatusLogAlarm logID_AudioType;
  private OverallStatusSupportedAlarm logID_EthStatus;
  private StatusLogAlarm msgDebugAlarm;
  private OverallStatusSupportedAlarm[] logID_TR101290Error;

  //params
  private int optPROB=-1;
  private int optBB=-1;
  private int vid_in_src=-1; //set selection
  private int inAutoMode=-1;//set selection
  private int ref_src=-1; //set selection
  private GenericControlParameterClass rf_sig_threashold;
 
  private int eth_dhcp=-1;
  private int eth_mode=-1;
  private int out_line_length=-1; 
  private int analog_cvbs_mode=-1;
  private boolean getStatusCalled;
  private volatile boolean parseAllCalled;
  
  //I/O status
  private int vid_in_src_status=-1;
  private Object WAIT_OBJ = new Object();
  
  private volatile boolean mpegTablesReceived;
  private volatile boolean allParamsReceived;
  private volatile boolean allParamsMsgSent;
  private int cardModel=-1;
  private int aspect169To43=-1;
  private GenericControlParameterClass parame_inFailDelay;
  private int audEmbed=-1;
  private GenericControlParameterClass param_VTiming;
  private GenericControlParameterClass param_HTiming;
  private boolean initDone;
  private SDI_MSBAdapter msbAdapter;
  
  private int serviceVersion=100;

  private volatile boolean parseTR290Called;

  private GenericControlParameterClass avSyncOffset = new GenericControlParameterClass(0, 100, 5);
  private GenericControlParameterClass vLuma;
  private GenericControlParameterClass vChroma;
  private GenericControlParameterClass vHue;
  private GenericControlParameterClass vAdjust;
  
  private boolean prossPostInitInProgress;

  private boolean basebandProbingSupported;
  
  private VideoAudioProbingClass basebandProbingClass;

  private boolean ethInputSupported_3811;

    protected void processPostInit() {
        if (serviceVersion == -1) {
          return;
        }
        super.processPostInit();
        
        
        // Startup runs off the caller's thread: after a 2 s pause it requests parameters, tables,
        // status and optionally TR 101 290 data in that order, then names the alarms and registers
        // the proxy. An interrupted sleep is ignored and startup continues.
        new Thread() {
              public void run() {
                  try {
                      Thread.sleep(2000);
                  } catch (Exception ex) {
                  }
                  prossPostInitInProgress = true;
                  int counter=0;
                  //get all params
                  byte[] msg;
          
                  allParamsMsgSent = true;
                  MillisCountTimer.startCount(MTDensiteService_90.this, 0, 5000);
                  msg=new byte[2];
                  msg[0]=0x10;msg[1] = 0x0D;
                  // The command id repeats the first two message bytes, high byte first: 0x100D is
                  // {0x10, 0x0D}.
                  setCommand(0x100D, msg, "GET_ALL_PARAMETERS", true);  
                  // Waits at most 10 passes of up to 1 s each, so about 10 s. Startup goes on even
                  // if the parameters never arrive.
                  while (!allParamsReceived && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  counter=0;
                  MillisCountTimer.startCount(MTDensiteService_90.this, 0, 10000);
                  msg=new byte[2];
                  msg[0]=0x11;msg[1] = 0x3F;
                  setCommand(0x113F, msg, "GET_ALL_TABLES", true);  
                  while (!mpegTablesReceived && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  
                  MillisCountTimer.stopCount(MTDensiteService_90.this, 0);
                  // Parameters are parsed only if they arrived, but the TS tables are built and
                  // the proxy notified either way.
                  if (allParamsReceived) {
                         parseAll(ServiceStateTable);
                  }
                  buildTStables(ServiceStateTable);
                  notifyProxy();
                  
                  //now get status
                  getStatusCalled = true;
                  msg=new byte[2];
                  msg[0]=0x0;msg[1] = 0x0A;
                  setCommand(0x000A, msg, "GET_ALL_STATUS", true);
                  counter=0;
                  // Input source and Ethernet mode are parsed after this wait, whether or not the
                  // status reply came in.
                  while (!parseAllCalled && counter++ < 10) {
                        synchronized(WAIT_OBJ) {
                             try {
                               WAIT_OBJ.wait(1000);
                             }catch (Exception ex) {
                                log.error("processPostInit", ex);
                             }
                        }
                  }
                  parse_I_VID_IN_SRC(ServiceStateTable);
                  parse_I_ETH_MODE(ServiceStateTable, true);
                  notifyProxy();

                  // TR290 data is requested only from service version 200 upward and only when
                  // optPROB is 1.
                  if (serviceVersion >= 200 && optPROB == 1) {
                     msg=new byte[2];
                     msg[0]=0x11;msg[1] = 0x48;
                     setCommand(0x1148, msg, "GET_TR290", true);
                     counter=0;
                     while (!parseTR290Called && counter++ < 10) {
                          synchronized(WAIT_OBJ) {
                               try {
                                 WAIT_OBJ.wait(1000);
                               }catch (Exception ex) {
                                  log.error("processPostInit", ex);
                               }
                          }
                     }
                  }
                  processASIOutputChoices(ServiceStateTable);
                  refreshAtscChannelList(ServiceStateTable);
                  //We now know card type so we now get card name and set it into the device name
                  String cName = getCardName();
                  ServiceStateTable.put("dIrdCardModel", cName);
                  //fire the update event to update proxy and get servicable CUI
                  notifyProxy();
                  entrys = getEntries();
                  registerProxy();

                  //now all proxy settings have been done we can set names in active alarm
                  //set device name in active alarms
                  logID_VidPresence.setDevice(cName);
                  logID_RefPresence.setDevice(cName);
                  logID_RefMismatch.setDevice(cName);
                  logID_Test.setDevice(cName);
                  logID_NoRear.setDevice(cName);
                  logID_TSLimit.setDevice(cName);
                  logID_AudioPresence.setDevice(cName);
                  logID_MpegSynchro.setDevice(cName);
                  logID_TSPresence.setDevice(cName);
                  cardLedAlarm.setDevice(cName);
                  msgDebugAlarm.setDevice(cName);
                  logID_AudioType.setDevice(cName);
                  logID_audioSync.setDevice(cName);
                  logID_Encryption.setDevice(cName);
                  logID_EthStatus.setDevice(cName);
                  // This array can be null, and then no TR 101 290 alarm is named.
                  if (logID_TR101290Error != null) {
                      for (int i=0;i<logID_TR101290Error.length;i++) {
                        logID_TR101290Error[i].setDevice(cName);
                      }
                  }
                  alarmGrp.setTitle(cName);
                  initServiceAlarmHandler(data.token,alarmGrp);
          
                  // initDone is set before the MSB adapter is initialised, so the adapter starts
                  // with the service already marked ready.
                  initDone = true;
                  msbAdapter.initAdapter();
                  
                    updateSrcSelection();
                    //Restore the persisted thumbnail setting.
                    
                    HashMap savedData=LatchUtilities.readPresistantData(data.token);
                    if (savedData != null) {
                         Integer th = (Integer)savedData.get("vThumb_M");
                         if (th != null && th.intValue() == 1) {
                            msg = new byte[3];
                            msg[0] = 0x10; msg[1] = 0x02; msg[2] = 0x01;
                            setCommand(0x1002, msg, "SET_THUMB", false);
                         }
                    }
                    
                   // The in-progress flag is cleared before the user presets request and the
                   // baseband probe setup that follow.
                   prossPostInitInProgress = false;
                   if (serviceVersion >= 310) {
                       msg=new byte[2];
                       msg[0]=0x11;msg[1] = (byte)0x82;
                       setCommand(0x1182, msg, "GET_dvb_user_presets", true);
                   }
                   if (basebandProbingSupported) {
                        Map exMap = new HashMap();
                        basebandProbingClass.processProbeOption(optBB, exMap);
                   }
        } // end run
        }.start();
        
        
    }

//parameter setters

  public void setParameterValue(GenericControlParameterClass source,int val) {
        if (source == rf_sig_threashold) {
        }else if (parame_inFailDelay == source) {
              setOneParameterByteVal("dFailOver",0x30, val);
        } else if (source == param_VTiming) {
              setOneParameterByteVal("vVTiming",0x21, val);
        } else if (source == param_HTiming) {
              // Horizontal timing is sent as four bytes, low byte first.
              byte[] b = getBytesLittleEndian(val);
              setBytes(b, "vHTiming",0x33);
        } else if (source == avSyncOffset) {
              setOneParameterByteVal("aVSyncOffset",0x75, val);
        } else if (source == vLuma) {
              // Luma and chroma go out in one message, so changing one resends the current value
              // of the other.
              setLumaChroma(val, vChroma.getValue(), "vLuma");
        } else if (source == vChroma) {
              setLumaChroma(vLuma.getValue(), val, "vChroma");
        } else if (source == vAdjust) {
              setOneParameterByteVal("vYOffset",0x23, val);
        } else if (source == vHue) {
              // Example: a hue of -10 is sent as 40.
              setOneParameterByteVal("vHue",0x22, val+50);  //shift the signed value up by 50.
        }
  }
  
  
    
  void setLumaChroma(int luma, int chroma, String key) {
        byte[] msg = new byte[12];
        Arrays.fill(msg, (byte)0);
        // Bytes 2-3 hold parameter 0x0020. Luma goes in byte 4 and chroma in byte 8, and the other
        // bytes stay zero.
        msg[0]=0x10;msg[1] = 0x12;msg[3]=0x20;
        msg[4]=(byte)luma;msg[8]=(byte)chroma;
        setCommand(0x1012, msg, key,false); 
  }

 
  private void setOutputLen(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), out_line_length, 3, "dOutLineLen",0x15);
  }
  
    private void setCVBSMode(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), analog_cvbs_mode, 4, "dAnalogCVBSMode",0x2C);
  }


  
  
  private void setProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x12,"dPognumberToDec");    
  }
  
  private void setVidProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x13,"dDecodedVidPID");    
  }
  
  private void setAudProgToDec(String type,Object val) {
      setProg(((Integer)val).intValue(),0x14,"dDecodedAudPID");    
  }
  
  private void setAudProgToDecAux(String type,Object val) {
      setProg(((Integer)val).intValue(),0x4A,"dDecodedAudAuxPID");    
  }
 
  
  private void setEthDHCP(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), eth_dhcp, 1, "dDhcpMode",0x11);
  }

  private void setEthMode(String type,Object val) {
    int v;
    int mx=2;
    // On card model 0 the range is 0..1 without the 3811 Ethernet input and 0..2 with it. Other
    // models always allow 0..2.
    if (cardModel == 0) {
        mx = (ethInputSupported_3811) ? 2 : 1;
    }
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),eth_mode, 0,mx);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Without the 3811 Ethernet input, index 1 on card model 0 is sent to the device as 2.
    if (v==1 && cardModel == 0 && !ethInputSupported_3811) {
        v=2;
    }
    setOneParameterByteVal("dEthMode",0x32, v);
  }

  private void setIPAddress(String type,Object val) {
      byte[] x =(byte[])(byte[])val;
      setBytes(x, "dIPAddress",0x0B);
  }

  private void setIPMask(String type,Object val) {
      byte[] x =(byte[])(byte[])val;
      setBytes(x, "dIPMask",0x0C);
  }

  private void setIPGateway(String type,Object val) {
      byte[] x =(byte[])(byte[])val;
      setBytes(x, "dIPGateway",0x0D);
  }

  private void setIPDestAddress(String type,Object val) {
      byte[] x =(byte[])(byte[])val;
      setBytes(x, "dIPDestAddress",0x0E);
  }
  
  private void setIPDestPort(String type,Object val) {
      // The port is sent low byte first in the four data bytes.
      byte[] b = MTDensiteService_90.getBytesLittleEndian(((Integer)val).intValue());
      setBytes(b, "dIPDestPort",0x0F);
  }

 
  /**
   * Builds a SET message: 0x10 0x12, the parameter id high byte first, then four data bytes.
   * Shorter arrays are padded with zero and bytes past the fourth are dropped. Example: param 0x0B
   * gives msg[2]=0x00, msg[3]=0x0B.
   */
  private void setBytes(byte[] x,String key, int param) {
      byte[] msg = new byte[8];
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)x.length > 0 ? x[0] : 0;
        msg[5]=(byte)x.length > 1 ? x[1] : 0;
        msg[6]=(byte)x.length > 2 ? x[2] : 0;
        msg[7]=(byte)x.length > 3 ? x[3] : 0;
        setCommand(0x1012, msg, key,false);  
  }
  
  
  
  /**
   * Only the low 16 bits of v are sent, low byte first. Example: 0x1234 goes out as 0x34 then
   * 0x12.
   */
  private void setProg(int v,int param, String key) {
      byte[] msg = new byte[8]; 
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)(v & 0xFF);
        msg[5]=(byte)((v >> 8) & 0xFF);
        msg[6]=0;
        msg[7]=0;
        setCommand(0x1012, msg, key,false); 
  }
 
  
  private void setInputSelect(String type,Object val) {
    int v;
    // Card model 0 allows indexes 0..2 and other models 0..3. The 3811 Ethernet input always
    // raises this to 0..3.
    int mx= cardModel == 0 ? 2 : 3;
    mx = ethInputSupported_3811 ? 3 : mx;
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),vid_in_src, 0,mx);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Until both Ethernet mode and card model are known, the index is sent without the device
    // mapping below.
    if (eth_mode == -1 || cardModel == -1) {
        //do nothing we are not ready.
    }else {
            if (cardModel == 0) {
                // Model 0 with Ethernet input: 0->1, 1->4, 2->3, 3->5.
                if (ethInputSupported_3811) {
                    if (v==0)v=1;
                    else if(v==1) v=4; //eth
                    else if (v==2) v=3;//optical1
                    else v=5;//auto
                }else {
                    // Model 0 without it: 0->1, 1->4, 2->5.
                    if (v==0)v=1;
                    else if(v==1) v=4; //eth
                    else v=5;//auto
                }
            }else {
              // Other models: 0->1, 1->2, 2->3, 3->5.
              if (v==0)v=1;//back
              else if(v==1) v=2; //front
              else if (v==2) v=3;//optical1
              else v=5;//auto
            }
    }

    setOneParameterByteVal("vSelectTypeIn",0x0,v);
  }
  
  
  private void setAUTO_SWITCH_MODE(String type,Object val) {
    int v;
    v = DensiteByteParser.getNewIntVal (type,((Integer)val).intValue(),inAutoMode, 0, 1);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Turning auto on sends 5. Turning it off sends the last reported source status, and while
    // that is still -1 the byte 0xFF is sent.
    if (v==1) v=5;
    else v=vid_in_src_status;//turn off auto mode so resume last src
    setOneParameterByteVal("vSelectTypeIn",0x0,v);
  }
  

  private void setRefOrigin(String type,Object val) {
    int v;
    v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),ref_src, 0, 4);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    // Indexes 0 and 4 are swapped for the device, and 1..3 pass through unchanged.
    if (v==0) v=4;
    else if (v==4) v=0;
    setOneParameterByteVal("avRefOrigin",0x1,v);

  }

  
  private void setAspect169(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), aspect169To43, 5, "dAspectConv169To43",0x2F);
  }
  
  private void setAutoSwitchDelay(String type,Object val){
      // The delay goes through its parameter object, which reports back through setParameterValue
      // as dFailOver (0x30).
      parame_inFailDelay.setParameterValue(type,((Integer)val).intValue() );
  }
  
  private void setAudEmbed(String type,Object val) {
      setGenericParameter(type, ((Integer)val).intValue(), audEmbed, 1, "aEmbedType",0x31);
  }
  
  /**
   * getNewIntVal bounds the value to 0..maxVal. Integer.MAX_VALUE means there is nothing to send,
   * and then no command goes out.
   */
  private void setGenericParameter(String type,int newVal,int oldVal,int maxVal,String key, int param) {
    int v;
    v = DensiteByteParser.getNewIntVal(type, newVal,oldVal, 0,maxVal);
    if (v==Integer.MAX_VALUE) {
        return;
    }
    setOneParameterByteVal(key,param, v);
  }

  
  /**
   * Only the low 8 bits of v are sent. Example: 300 goes out as 44.
   */
  private void setOneParameterByteVal(String key,int param, int v) {
        byte[] msg = new byte[8]; 
        msg[0]=0x10;msg[1] = 0x12;
        msg[2]=(byte)((param >> 8) & 0xFF);
        msg[3]=(byte)(param & 0xFF);
        msg[4]=(byte)v;
        msg[5]=0;
        msg[6]=0;
        msg[7]=0;
        setCommand(0x1012, msg, key,false);
  }


}
