package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Decodes card status messages into parameter updates placed in exMap. Most handlers publish only
 * on change, and they keep the horizontal and vertical timing ranges consistent with the
 * reference, input format and frame delay.
 */
public class MTDensiteService_56 extends MTDensiteCardService2 implements  
DEC1002_0056Interface,LumaChromaProcampListener, GenericControlParameterListener,MSBRelationInterface,
Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,MTRawDataProducer,
LightCCParserAlarmListener,XDSListener
{
    /**
     * Seventeen line labels shared by all instances. The 525-line list uses entries 4..13.
     */
    private static String[] VBI_LINES = new String[17];
    
    private int refInUse=-1;
    
    private int extRef=-2;
    
    private int ursRef_presence=-1;
    
    private int pedestal_type=-1;
    
    protected int inputFormat=-1;
    
    private int inFormat_hard=-2;
    
    private boolean in525;
    
    private byte[] pedBytes;
    
    private int test_val=-1;
    
    private int vbiMode_val=-1;
    private boolean vbiLine_isActive = true;
    
    private int vbiLineSel_val=0;
    private int rcpLine=0;
    
    /**
     * One entry per VBI line, each 0..2 once a message has been decoded. Indexed by rcpLine.
     */
    private int[] vbiLineVals = new int[17];
    private byte[] vbiProcbytes = new byte[5];
    
    private byte[] timingBytes = new byte[5];
    
    private int frameDelay_val=-1;
    
    private int refOrigin_val=-1;
    
    private int ursFormat_val=-1;
   
    private int freezeMode_val=-1;
   
    private int[] grp_embed = new int[]{-1,-1};
   
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass pedestalParameter;
    
    private LumaChromaProcampClass rgbSupport;
    
    private int fsOption_val=-1;
    private int msbStatus=-1;
    
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    
    private int vtiming=-1;
    
    protected int serviceVersion=-1;
    
    /**
     * Starts at -1 so the first call of processMinimumDelay or processFullDelay always reports a
     * change and the H slider info gets sent.
     */
    private int minDelayMin = -1;
    private int minDelayVTiming = 0;
    
    private HashMap dataToSave = new HashMap();
   
    protected int VBI_MODE_MAX ;

    private OverallStatusSupportedAlarm logID_Test;
    
    private void updatePedestalInfo(HashMap exMap) {

        MTParameter param = (MTParameter) parameters.get("vPedestal_INFO");
        MTSliderInfo info = (MTSliderInfo)param.getValue();
        
        // Both ranges use every step of the slider: (10 - (-5)) / 0.5 = 30 steps, and 107 - (-27)
        // = 134 steps. The parameter maximum must equal that step count.
        switch(pedestal_type) {
            case 15:
            case 13:
                info.min = -5.0;
                info.max = 10.0;
                info.step = 0.5;
                info.nominal = 7.5;
                info.unit = LEX.GenericUnits[9];
                pedestalParameter.setMax(30);
                break;

            default:
                info.min = -27.0;
                info.max = 107.0;
                info.step = 1.0;
                info.nominal = 0.0;
                info.unit = "";
                pedestalParameter.setMax(134);
                break;
        }
        
        exMap.put("vPedestal_INFO",param);

        // The pedestal value is resent with the new scale only once pedestal bytes have been
        // received.
        if (pedBytes != null) {
            refreshPedestal(exMap);
        }
    }

    
    private void checkVBILines(HashMap exMap) {
        
        int type = -1;
        
        if (in525) {
          
                type = 0;
            
        } else {
          
                type = 1;
           
        }
        
        // The list is rebuilt only when the line standard changes.
        if (vbiLineSel_val != type) {

            vbiLineSel_val = type;
          
            updateVbiLinesData(exMap);
        }
    }
    
    private void updateVbiLinesData(HashMap exMap) {
        MTParameter param = (MTParameter) parameters.get("dRCP_LineSelect_INFO");
        MTParamInfo info = (MTParamInfo)param.getValue();
        
        // 525-line mode offers the 10 labels VBI_LINES[4..13], and the other mode offers all 17.
        // Any other selector value leaves choices null.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "";
        
        if (vbiLineSel_val == 0) {
            chInf.choices = new MTChoice[10];
            for (int i=0; i<chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
            }
        } else if (vbiLineSel_val == 1) {
            chInf.choices = new MTChoice[17];
            for (int i=0; i<chInf.choices.length; i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[i],null,true);
            }
        }
        
        
         // The rebuilt choice list keeps the current enabled state, which _1131 controls.
         chInf.isActive = info.isActive;
        
        exMap.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,info.isActive,2));
        if (chInf.isActive) {
            //refresh data only if options are active
            refreshRCPData(exMap);
        }
        
    }
    
    private void refreshRCPData(HashMap exMap) {
        
        exMap.put("dRCP_LineSelect",
                        new MTParameter(new Integer(rcpLine), 
                                            1,
                                            true,1));
        
        if (vbiLineVals[0] != -1) {
             exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[rcpLine]), 
                                            1,
                                            true,1));
        }
        
    }
    
    private boolean _1101(MTDensiteCommand message, HashMap exMap) {  
       
        // Luma and chroma arrive as signed 16-bit values and are offset by 800 before lookup. The
        // combined gain is refreshed only if at least one of them was accepted.
        int val = getVal(message.message[0],message.message[1])+800;
        MTParameter paramG = rgbSupport.getLuma(val);
        if (paramG != null) {
            exMap.put("vLuma",paramG);
        }
        MTParameter paramB = rgbSupport.getChroma(getVal(message.message[2],message.message[3])+800);
        if (paramB != null) {
            exMap.put("vChroma",paramB);
        }
        
        if ((paramG!= null) || (paramB!=null)){
            processAll(exMap);
        }
        
        
        return true;
    }
    

    protected int getVal(byte msb, byte lsb) {

        // Joins two bytes into a 16-bit two's-complement value: 0x00,0x64 gives 100 and 0xFF,0xFE
        // gives 0xFFFE, which becomes -2. The result always lies in -32768..32767.
        int tmp = ((msb&0xFF) << 8) | (lsb&0xFF);

        if ((tmp&0x8000) != 0) {
            //negative value
            tmp = -((~tmp&0xFFFF)+1);
        }

        return tmp;
    }
 

    private int getVal(byte b) {
        int tmp =  (b&0xFF);

        // Same sign handling for a single byte: 0x7F gives 127 and 0x80 gives -128.
        if ((tmp&0x80) != 0) {
            //negative value
            tmp = -((~tmp&0xFF)+1);
        } 
        return tmp;
    }
    
  
 private void processAll(HashMap exMap) {
     
     
     MTParameter param = rgbSupport.getAllinfo(parameters, "vAllGain_INFO");
     
     if (param != null)  {
         exMap.put("vAllGain_INFO",param);
     }
     exMap.put("vAllGain",rgbSupport.getAll());
     
     
 }

    private void changeParamInfo(HashMap exMap,String key,
                                        boolean isActive,
                                        String name) {
         
         boolean updated = false;
         
         // Works on the shared info object held in parameters and changes it in place. The key
         // must exist there. The parameter is published only when something actually changed.
         MTParameter param = (MTParameter)parameters.get(key);
          MTParamInfo info = (MTParamInfo)param.getValue();
          if (info.isActive != isActive) {
              param.setEnabled(isActive);
              info.isActive = isActive;
              updated = true;
          }

          // A name is replaced only when both the new and the stored name are non-null.
          if (name != null) {
              if (info.name != null) {
                  if (!info.name.equals(name)) {
                      info.name = name;
                      updated = true;
                  }
              } 
          }


          if (updated) {
              exMap.put(key,param);
          }
    }
 
 
 
  private boolean _1104(MTDensiteCommand message, HashMap exMap) {

        
        int val = getVal(message.message[0], message.message[1]);
        
        // Raw hue is offset by 40 before validation. A raw -40 maps to 0.
        val = val + 40;

        val = hueParameter.getParameterValue(val);
    
       
        // Integer.MAX_VALUE from getParameterValue is treated as no usable value: nothing is
        // published and false is returned.
        if (val == Integer.MAX_VALUE) {
            return false;
        }
        
        
        exMap.put("vHue", new MTParameter(new Integer(val), 
                                            1,
                                            true,1));
        
        return true;
    }
   
    
    
    private boolean _1107(MTDensiteCommand message, HashMap exMap) {

        // Black setup is a single signed byte offset by 64. A raw 0x80 gives 0.
        int val = getVal(message.message[0])+ 64;

        val = blackParameter.getParameterValue(val);
        
        if (val == Integer.MAX_VALUE) {
            return false;
        }
        
       
        exMap.put("vSetup", new MTParameter(new Integer(val), 
                                            1,
                                            true,1));
        
        return true;
    }

    private boolean _111F(MTDensiteCommand message, HashMap exMap) {
        
        // The value is published and the alarm dispatched only when the test value changes. The
        // byte is sign-extended.
        if (test_val != (int)message.message[0]) {
            test_val = (int)message.message[0];

            exMap.put("vTest",new MTParameter(new Integer(test_val),
                                                 1,
                                                 true, 1));

           processTest(exMap);
            dispatchAlarm(logID_Test, test_val);
            
            return true;
        }
        return false;
    }
    

    
    protected int getVBI_Mode(int mode) {
        return checkRange(mode, 0, 3);
   
    }
    private boolean _1131(MTDensiteCommand message, HashMap exMap) {
        
        int tmp1 = getVBI_Mode((int)message.message[0]);
        if (vbiMode_val != tmp1) {

            vbiMode_val = tmp1;

            exMap.put("vVBlankMode",
                    new MTParameter(new Integer(vbiMode_val),
                    1,
                    true, 1));

            
        }
        
        //line selection is active only in the maximum VBI mode
        if ((vbiLine_isActive && (vbiMode_val != VBI_MODE_MAX)) ||
                (!vbiLine_isActive && (vbiMode_val == VBI_MODE_MAX))) {
            
            vbiLine_isActive = (vbiMode_val == VBI_MODE_MAX);
            
            //set line info
            changeParamInfo(exMap,"dRCP_LineSelect_INFO",vbiLine_isActive,null);
            
            
          //set value info
            changeParamInfo(exMap,"vRcpVBI_Val_INFO",vbiLine_isActive,null);

        }
        
        
        
        vbiProcbytes[0] = message.message[1];
        vbiProcbytes[1] = message.message[2];
        vbiProcbytes[2] = message.message[3];
        vbiProcbytes[3] = message.message[4];
        vbiProcbytes[4] = message.message[5];
        
        // Bit i of mult is set when the value of VBI line i changed. Line values come from the
        // message in reverse byte order: byte 5 holds lines 0-3, byte 4 lines 4-7, byte 3 lines
        // 8-11, byte 2 lines 12-15, and the low field of byte 1 holds line 16. Together they fill
        // all 17 entries.
        int mult = 0;
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[4],i);
            
            if (vbiLineVals[i] != tmp) {
                vbiLineVals[i] = tmp;
                mult |= 1<<i;
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[3],i);
            
            if (vbiLineVals[i+4] != tmp) {
                vbiLineVals[i+4] = tmp;
                mult |= 1<<(i+4);
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[2],i);
            
            if (vbiLineVals[i+8] != tmp) {
                vbiLineVals[i+8] = tmp;
                mult |= 1<<(i+8);
            }
        }
        for (int i=0; i<4; i++) {
            int tmp = getVBIVal(vbiProcbytes[1],i);
            if (vbiLineVals[i+12] != tmp) {
                vbiLineVals[i+12] = tmp;
                mult |= 1<<(i+12);
            }
        }
        
        int tmp = getVBIVal(vbiProcbytes[0],0);
        if (vbiLineVals[16] != tmp) {
            vbiLineVals[16] = tmp;
            mult |= 1<<16;
        }
        
        if (vbiLineSel_val == 0) {
            if ((mult | 1<<(rcpLine+4)) != 0) {
                exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[rcpLine]), 
                                            1,
                                            true,1));
            }
            
        } else if (vbiLineSel_val == 1) {
            if ((mult | 1<<rcpLine) != 0) {
                exMap.put("vRcpVBI_Val",
                        new MTParameter(new Integer(vbiLineVals[rcpLine]), 
                                            1,
                                            true,1));
            }
           
        }
        
        

 exMap.put("vVbiLineData",
                        new MTParameter(vbiLineVals, 
                                            1,
                                            true,1));

        
       
        return true;
    }
    
    protected int getVBIVal(int theByte,int idx) {
        // Each byte holds four 2-bit fields, with field idx at bits idx*2..idx*2+1. For 0xD8 and
        // idx 1, (0xD8>>2)&3 gives 2. For idx 3 the field is 3, which is reported as 0, so results
        // are always 0..2. Sign extension of the byte never reaches bits 0..7, so it has no effect
        // here.
        int ret = (theByte >> (idx*2)) & 0x3;
        if (ret == 3) {
            ret = 0;
        }
        return ret;
    }


    private boolean _1119(MTDensiteCommand message, HashMap exMap) {

         int              tmp=0;
        
        
       timingBytes[0] = message.message[0];
      timingBytes[1] = message.message[1];
      timingBytes[2] = message.message[2];
      timingBytes[3] = message.message[3];
      timingBytes[4] = message.message[4];
      
       boolean update_h = false;
       boolean update_v = false;

        // Frame delay crossing between zero and non-zero changes both the V minimum and the H
        // delay mode, so both ranges are recomputed below. The stored value is capped at 2.
        if (frameDelay_val!= (int)timingBytes[0]) {
            if ((frameDelay_val == 0 && timingBytes[0]!=0) ||
                    (frameDelay_val != 0 && timingBytes[0]==0)) {
               update_h = true;
               update_v = true;
            }

            frameDelay_val = timingBytes[0];

            if (frameDelay_val >2) {
                //no value > 2 is accepted
                frameDelay_val = 2; 
            }
            exMap.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 
                                    1, true, 1));
        }


        // V timing is published relative to minDelayVTiming, so a raw 3 with a minimum of 2 is
        // sent as 1. vtiming -1 means nothing has been received yet, and the first value always
        // forces an H update.
        tmp = getVTiming();
        if (tmp != Integer.MAX_VALUE) {
            
            //check condition to modify H Timing
            if (inputFormat == 13 || inputFormat == 17) {
                if ((vtiming == 1 && tmp!=1) || 
                    (vtiming != 1 && tmp==1) || (vtiming == -1)) {
                    update_h = true;
                }
            } else {
                if ((vtiming == 2 && tmp!=2) || 
                    (vtiming != 2 && tmp==2) || (vtiming == -1)) {
                    update_h = true;
                }
            }
            
            vtiming = tmp;
            exMap.put("vVTiming",
                                     new MTParameter(new Integer(tmp-minDelayVTiming), 
                                            1,
                                            true,1));
        }
         
        tmp = getHTiming();
        
        if (tmp != Integer.MAX_VALUE) {
            exMap.put("vHTiming",
                                     new MTParameter(new Integer(tmp), 
                                            1,
                                            true,1));
        }

        if (update_v) {
            updateVTimingI(exMap);
        }
       

        if (update_h) {
                // The H range is reworked only when refInUse is above 3.
                if (refInUse > 3) {
                    updateHTimingI(exMap);
                } 
        }

        return true;
    }
    
    
    private int getHTiming() {
        // The raw count is shifted down by the current minimum delay before validation, so the
        // published value is relative to the slider minimum.
        return hTimingParameter.getParameterValue(getVal(timingBytes[3],timingBytes[4])
                                                    -minDelayMin);
    }
    
    private void updateHTimingI(HashMap exMap) {
			

			 // fsOption_val and msbStatus both start at -1. Until both have arrived, the H range
			 // cannot be chosen.
			 if (fsOption_val == -1 ||
			 	msbStatus == -1) {
			 	//required information not yet available
			 	return;
			 }

           MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
           MTSliderInfo info = (MTSliderInfo)param.getValue();

           boolean sendIt = false;

            //determine if extended mode or minimum delay mode

            boolean flag = false;

            // Extended mode with refOrigin 0 needs all of these: extRef is -1, ursRef_presence is
            // 0 and inFormat_hard is not 0x0C. Any other refOrigin counts as extended only when it
            // is 3 or more. updateVTimingI repeats this test, so both copies must stay identical.
            if (refOrigin_val == 0) {    
                if (extRef != -1) {
                    flag = false;
                } else if (ursRef_presence!=0) {
                    flag = false;
                } else if (inFormat_hard != 0x0C) {
                    flag = true;
                } else {
                    flag = false;
                }
            }else {
                flag = refOrigin_val >= 3;
            }

            // With fsOption 0 the timing controls are always disabled and minimum delay applies.
            // In extended mode with vtiming still -1, neither the range nor the enabled state is
            // touched.
            if (fsOption_val == 0) {
                sendIt = processMinimumDelay(info);
                setTimingEnabled(false,exMap);
            } else {

                if (!flag) {
                    sendIt = processFullDelay(info);
                    setTimingEnabled(true,exMap);
                } else if (vtiming != -1) {//depending VTiming

                    // The vtiming thresholds (1 for formats 13/17, 2 otherwise) must match the
                    // ones in _1119 that decide when update_h is raised.
                    if (inputFormat == 13 || inputFormat == 17) {
                        if ((vtiming <=1) && (frameDelay_val == 0)) {
                            sendIt = processMinimumDelay(info);
                        } else {//extended delay based on VTiming
                            sendIt = processFullDelay(info);
                        }
                    } else {
                        if ((vtiming <=2) && (frameDelay_val == 0)) {
                            sendIt = processMinimumDelay(info);
                        } else {//extended delay based on VTiming
                            sendIt = processFullDelay(info);
                        }
                    }

                   
                    setTimingEnabled(true,exMap);
                }
        }
            
            // The slider shows counts divided by 27: 1715/27 is about 63.52 and 1727/27 is about
            // 63.96. The H value is re-read afterwards because getHTiming subtracts minDelayMin,
            // which may just have changed.
            int max = (in525 ? 1715 : 1727); 
            
            int paramMax = max;
           
           if ((hTimingParameter.getMax() != paramMax) || (sendIt)) {
                  hTimingParameter.setMax(paramMax);
                  info.max = max /27.0;
                  exMap.put("vHTiming_INFO",param);
                  int tmp = getHTiming();
                  if (tmp != Integer.MAX_VALUE) {
                
                    exMap.put("vHTiming",
                                     new MTParameter(new Integer(tmp), 
                                            1,
                                            true,1));
                  }
            }

    }

     /**
     *  process minimum htiming delay values, based on
     *  the input format
     * 
     * @param info
     * 
     */
    private boolean processMinimumDelay(MTSliderInfo info) {
        // Example: 1308/27 is about 48.44, so a raw H timing of 1400 is published as 92. This
        // returns true only when the minimum changes, so the slider info is resent only then.
        int min ;
            if (inputFormat == 13 || inputFormat == 17) {
                min = 1308;
            } else if (inputFormat == 15) {
                min = 1293;
            } else {
                min = 1242;
            }

            if (minDelayMin != min) {
                
                minDelayMin = min;
                info.min = min / 27.0;
                return true;
            }

            return false;
    }
 /**
     *  process full htiming delay
     * 
     * @param info
     * 
     */
    private boolean processFullDelay(MTSliderInfo info) {
      
            if (minDelayMin!=0) {
                minDelayMin = 0;
                info.min = 0.0;
                return true;
            }

            return  false; 
    }
    
    /**
     *  Set if timing are enabled are not
     * 
     * @param b true is enable, false if disable
     * 
     */
    private void setTimingEnabled(boolean b,HashMap exMap) {
        changeParamInfo(exMap,"vHTiming_INFO",b,null);
       
        changeParamInfo(exMap,"vFrameDelayTiming_INFO",b,null);
        changeParamInfo(exMap,"vVTiming_INFO",b,null);
    }
   
              
    private int getVTiming() {
        return vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
    }
    
    private void updateVTimingI(HashMap exMap) {

           boolean flag = false;

           MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
            MTSliderInfo info = (MTSliderInfo)param.getValue();
            
            int max ;
            
            // The maximum is the line count minus one, 524 or 624.
            if (in525) {
               max = 525 - 1;
            } else{
                max = 625-1;
            }
            
            int min = 0;
            
          
            if (refOrigin_val == 0) {    
                if (extRef != -1) {
                    flag = false;
                } else if (ursRef_presence!=0) {
                    flag = false;
                } else if (inFormat_hard != 0x0C) {
                    flag = true;
                } else {
                    flag = false;
                }
            }else {
                flag = refOrigin_val >= 3;
            }
          
            // A V minimum is imposed only in extended mode with no frame delay: 1 for formats
            // 13/17, 2 for 14/15/16/18, and otherwise 0.
            if (flag && (frameDelay_val == 0)) {
               switch (inputFormat)   {
                   case 13:
                   case 17:
                       min = 1;
                       break;
                   case 14:
                   case 15:
                   case 16:
                   case 18:
                       min = 2;
                       break;
                   default:
                       min = 0;
                       break;
               }
            }
           
            minDelayVTiming = min;
            
             // vVTiming is republished even when the range is unchanged, because minDelayVTiming
             // may have shifted the offset.
             int tmp = getVal(timingBytes[1], timingBytes[2]);
           
              tmp= tmp - minDelayVTiming;
           
           if (tmp != Integer.MAX_VALUE) {
               exMap.put("vVTiming", new MTParameter(new Integer(tmp), 
                                    1, true, 1));
           }
            
            // The parameter limits and the slider info move together. The nominal value follows
            // the new minimum.
            if ((info.max != max) || (info.min != min)) {
                vTimingParameter.setMin(min);
                vTimingParameter.setMax(max);
                
                info.min = min;
                info.max = max;
                info.nominal = min;
                exMap.put("vVTiming_INFO",param);
            }
  
    }
    
   
    
    private boolean _1125(MTDensiteCommand message, HashMap exMap) {
        int tmp = (int)message.message[0];
        
        if (tmp != refOrigin_val) {
            refOrigin_val = tmp;
            
            exMap.put("avRefOrigin", 
                             new MTParameter(new Integer(refOrigin_val), 
                                            1,
                                            true,1));

            
           // refOrigin_val feeds the extended-mode test in both timing updates, so both ranges are
           // recomputed on every change. H timing runs last, after checkRefFormatChanges.
           updateVTimingI(exMap);
           checkRefFormatChanges(false,exMap);
            updateHTimingI(exMap);   
        } 
        return true;
        
   
    }
 
    
    private boolean _1128(MTDensiteCommand message, HashMap exMap) {
        
        // Published on every message, without a change check, and the reference format is
        // re-evaluated each time.
        ursFormat_val = (int)message.message[0];
        
          exMap.put("dUrsType", 
                             new MTParameter(new Integer(ursFormat_val), 
                                            1,
                                            true,1));
          
          checkRefFormatChanges(false,exMap);
        return true;
    }
    

    
    private boolean _1122(MTDensiteCommand message, HashMap exMap) {
        
        freezeMode_val = (int)message.message[0];
        // The allowed range depends on serviceVersion: 0..2 for version 1 and 0..3 from version 2
        // on. Below version 1 the raw value is passed through.
        if (serviceVersion == 1) {
            freezeMode_val = checkRange(freezeMode_val,0,2);
        } else if (serviceVersion >= 2) {
            freezeMode_val = checkRange(freezeMode_val,0,3);
        }
          
        exMap.put("vFrzType", 
                             new MTParameter(new Integer(freezeMode_val), 
                                            1,
                                            true,1));
        return true;
    }
    
    
     private boolean _1001(MTDensiteCommand message, 
                                              HashMap exMap) {
          
            boolean isChanged = lgth.getThumbnailMessage(message, exMap);
            if (isChanged) {
               saveThumbnailData();
            }
            return isChanged;
	}
	
	private void saveThumbnailData() {
            // Thumbnail settings are persisted only after allDataReady. Four bytes are stored, one
            // per key.
            if (allDataReady) {
                byte[] thumbVals = lgth.getThumbBytes();
                dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
                dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
                dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
                dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
                saveData();
            }

	}
          
    private boolean _1005(MTDensiteCommand message, 
                                              HashMap exMap) {
          
            boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
            if (isChanged) {
               saveLineGrabberData();
            }
            return isChanged;
	}


    private void saveLineGrabberData() {
        // Persisted only after allDataReady. Three line grabber bytes are stored.
        if (allDataReady) {
                byte[] grabberVals = lgth.getLineGrabberBytes();
                dataToSave.put("lgb0", new Integer(grabberVals[0]));
                dataToSave.put("lgb1", new Integer(grabberVals[1]));
                dataToSave.put("lgb2", new Integer(grabberVals[2]));
                saveData();
        }
        
	}
 
     private boolean _1144(MTDensiteCommand message, HashMap exMap) {  
        
        // Only values above 4 are replaced by 0. Initial -1 entries ensure the first message
        // publishes both groups.
        int tmp = message.message[0]>4?0:(int)message.message[0];
        if (grp_embed[0]!=tmp) {
            grp_embed[0] = tmp;
            exMap.put("aGrpToMux1", new MTParameter (new Integer(grp_embed[0]),
                                                        1,
                                                        true,1));
        }
        tmp = message.message[1]>4?0:(int)message.message[1];
        if (grp_embed[1]!=tmp) {
            grp_embed[1] = tmp;
            exMap.put("aGrpToMux2", new MTParameter (new Integer(grp_embed[1]),
                                                        1,
                                                        true,1));
        }
       
        return true;
     }
}
