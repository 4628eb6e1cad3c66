package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Service for this card type. Each incoming byte series is cached, and every setter resends that
 * cached series with only one field changed, so a setter must not run before the matching series
 * has arrived.
 */
public class MTDensiteService_102
    extends MTDensiteCardService2
    implements XVP1801_0073Interface, 
               MSBRelationInterface, 
               RGBGenericProcampListener, 
               MTRawDataProducer, 
               MSBAdapterParent, 
               GenericControlParameterListener, 
               AR_ConverterListener, 
               MillisCountTimerClient
{
    
    /**
     * A value of -1 in this and the other int fields means nothing has been received yet, so the
     * first message always differs and publishes every parameter.
     */
    private int in1Format = -1;// input format
    private int xvpMode = -1; // background color mode
    private byte[] metadataBytes; // metadata series of bytes
    private GenericControlParameterClass param_DetEnhancer_H; // Adv Video Detail for HD input
    private GenericControlParameterClass param_DetEnhancer_H_SD; // Adv Video Detail  for SD input
    private GenericControlParameterClass param_DetEnhancer_V; // Adv Video Vertical detail
    private int mpegMode = -1;
    private int horizEnhancerMode = -1;
    private int vertEnhancerMode = -1;
    private byte[] bgColorBytes; // bytes for background color
    private byte[] videoAspectBytes; // Aspect ratio and AFD
    private int afdMode = -1;
    private int afdMode2 = -1;
    private int afdSD = -1;
    private int outAspectRatio = -1;
    private int alternateArc = -1;
    
    private int keepLast_val = -1; // keep last AFD flag
    private int afdVal=-1; // afd val    
    /**
     * Kept apart from afdVal so that turning keep-last off can resend the last real AFD value
     * instead of the 0xFF marker.
     */
    private int lastAFD_val = 0;
    
    private int refOrigin_val = -1;
    /**
     * Starts at -10 instead of -1, but still outside the 0..3 that two bits can carry, so the
     * first _1057 always publishes dUrsType.
     */
    private int ursFormat_val = -10;

    private byte[] arcBytes;
    private byte[] arcBytes_SD;
   
    
    /**
     * This function is called when a byte series matches for the Ref Origin
     * processing
     * 
     * @param bytes
     *            byte series
     * @param exMap
     *            modified params
     * @return true = was processed, false = invalid series
     */
    public boolean _1057( byte[] bytes, Map exMap) {
        
        // Bits 0-1 of byte 0 are the ref origin (0..3) and bits 4-5 are the URS format. setRefMsg
        // packs them back the same way.
        int val = (bytes[0] & 0x03);
        if (refOrigin_val != val) {
            refOrigin_val = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
        }
        
        val = ((bytes[0] >> 4) & 0x03);
        if (ursFormat_val != val) {
            ursFormat_val = val;
            exMap.put( "dUrsType", ServiceConstants.IntegerParams[val]);
            // When the URS format is 0, choice 2 of the ref origin list is shown as inactive.
            // setRefOrigin passes {2} to getNewIntVal in that same case.
            MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
            chInfo.choices[2].active = (val != 0);
            exMap.put("avRefOrigin_INFO", p);
        }
        // Runs on every message, even when neither field changed.
        checkReference(exMap);
        return true;
    }
    
    
    private void setRefOrigin(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              refOrigin_val,
                              0,
                              3,
                              (ursFormat_val == 0 ? new int[] { 2 } : null));
        // Integer.MAX_VALUE is the sentinel for which no command is sent.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        setRefMsg(v, ursFormat_val, "avRefOrigin");
    }
    
    private void setURS(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,
                                               ((Integer) val).intValue(),
                                               ursFormat_val,
                                               0,
                                               2);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        setRefMsg(refOrigin_val, v, "dUrsType");        
    }
    
    /**
     * The card takes both fields in one byte, so the field not being set is taken from the last
     * received state. Example: orig 1, urs 2 gives 0x21.
     */
    private void setRefMsg(int orig, int urs, String key) {
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x10;
        msg[1] = (byte) 0x58;
        msg[2] = (byte) (orig | (urs << 4));
        setCommand(0x1058, msg, key, false);
    }
    
    /**
     * This function is called when a byte series matches for the Video Aspect
     * processing
     * 
     * @param bytes
     *            byte series
     * @param exMap
     *            modified params
     * @return true = was processed, false = invalid series
     */
    public boolean _1041(byte[] bytes, Map exMap) {
        // Must be stored before processAFD, which reads it and returns early from processAFDMode
        // while it is null. sendAFDMsg also echoes this array back.
        videoAspectBytes = bytes;
        processAFD(exMap);
        
        // Byte 5 is optional. A series of five bytes or fewer leaves alternateArc unchanged.
        if (bytes.length >= 6) {
            int tmp = (bytes[5] & 0x01);
            if (alternateArc != tmp) {
                alternateArc = tmp;
                exMap.put("aAfdAlternateARC", ServiceConstants.IntegerParams[tmp]);
            }
        }        
        return true;
    }
    
    public void setAlternateArc(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              alternateArc,
                              0,
                              1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Index 7 of the command is payload byte 5, after the two header bytes. The write is
        // skipped when the cached series is too short to hold it.
        if (videoAspectBytes.length >= 6) {
            sendAFDMsg(7, tmp, "aAfdAlternateARC");
        }
    }
    
    /**
     * This function checked the received AFD and calculates other references
     * @param exMap
     */
    private void processAFD(Map exMap) {
        boolean changed = processAFDMode(exMap, false);
        int val;
        // 0xFF means "keep last"
        val = videoAspectBytes[1] == -1 ? 32 : checkRange(videoAspectBytes[1], 0, 31);
        if(val == 32)
        {
            if(keepLast_val == 0 || keepLast_val == -1)
            {
                keepLast_val = 1;
                exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
                // The AFD value is editable only in modes 2 and up and only while keep-last is
                // off.
                changeParameterInfo(exMap, "dAFDValue_INFO", (afdMode >= 2 && keepLast_val == 0), null);
            }
        } else
        {
            if(keepLast_val == 1 || keepLast_val == -1)
            {
                keepLast_val = 0;
                exMap.put("dAFDKeepLast", ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap, "dAFDValue_INFO", (afdMode >= 2 && keepLast_val == 0), null);
                // On the first switch away from keep-last, the value is published only if none has
                // been seen yet. Later changes go through the branch below.
                if(afdVal == -1)
                {
                    afdVal = val;
                    lastAFD_val = val;
                    exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
                }
            } else if(afdVal != val)
            {
                afdVal = val;
                lastAFD_val = val;
                exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdVal]);
            }
        }
        
        checkAFDAlarm();        
        processAFDType(exMap);
        
        // Byte 3 is the output aspect ratio (0..1). A change rebuilds the ARC parameters.
        // Otherwise presets are refreshed only when the AFD mode changed.
        val = checkRange(videoAspectBytes[3], 0, 1);
        if (outAspectRatio != val) {
            outAspectRatio = val;
            updateAspectRatio_SD(exMap);
            exMap.put("vAspectRatioOut", ServiceConstants.IntegerParams[outAspectRatio]);
            initArcParameters(exMap);
        } else {
            if (changed) {
                updatePresets(exMap);
                updatePresets_SD(exMap);
            }
        }
        
    }
    
    /**
     * This function processes the AFD mode. THis function should be called when
     * new Afd_values are received. It calculates the AFD mode values and also the information message
     * @param exMap updated parameters
     * @param forceIt force to calculate the modes dispite the awd_param has not been modified
     * @return true if the afd_mode_value was changed
     */
    private boolean processAFDMode(Map exMap, boolean forceIt) {
        boolean afdModeChanged = false;
        int val;
        // Needs both the aspect series and the input format. Until both are known, nothing is
        // computed and false is returned.
        if (videoAspectBytes == null || in1Format == -1) {
            return false; // incorrect order
        }
        val = checkRange(videoAspectBytes[0], 0, 3);
        // The editability flags are recomputed on every call, even when the mode is unchanged.
        changeParameterInfo(exMap, "dAFDValue_INFO", (val >= 2 && keepLast_val == 0), null);
        changeParameterInfo(exMap, "dAFDKeepLast_INFO", (val == 2), null);      
        if (afdMode != val || forceIt) {
            afdMode = val;            
            // For in1Format above 1, the list shown has no first entry (see processAFDMode_INFO),
            // so the card mode is shifted down by one. Example: card mode 2 becomes choice 1. Card
            // mode 0 would become -1 before the range check.
            if (in1Format > 1) {
                val--;
                val = checkRange(val, 0, 2);
            }
            if (afdMode2 != val) {
                afdMode2 = val;
                afdModeChanged = true;                 
                exMap.put("dAFDMode2", ServiceConstants.IntegerParams[val]);
                // Alternate ARC is editable from choice 1 upward for in1Format above 1, and from
                // choice 2 upward otherwise. Both cases are card mode 2 and above.
                boolean manual = (in1Format > 1 ? 
                                    afdMode2 != 0 :  afdMode2 >= 2);
                
                changeParameterInfo(exMap, "aAfdAlternateARC_INFO", 
                        manual , null);
            }
            // dAFDMode carries the raw card mode, while dAFDMode2 carries the list index shown to
            // the user.
            exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
            processAfdIn(exMap);
            enable_RCP_ARC(exMap);
        }
        
        return afdModeChanged;
    }
    
    /**
     * This function builds the AFD information text; the result is not used
     *
     */
    private void checkAFDAlarm() {
        // Modes 0 and 1 are manual, 2 is auto, and any other value is reported as forced. The AFD
        // name is used only when afdVal indexes AFD_NAME_SMPTE.
        String newVal;
        if (afdMode == 0) {
            newVal = "Manual - 4:3";
        } else if (afdMode == 1) {
            newVal = "Manual - 16:9";
        } else if (afdMode == 2) {
            if (keepLast_val == 1) {
                newVal = "Auto - Keep Last";
            } else if (afdVal >= 0 && afdVal < AFD_NAME_SMPTE.length) {
                newVal = new StringBuffer().append("Auto - ").append(AFD_NAME_SMPTE[afdVal]).toString();
            } else {
                newVal = "Auto - N/A";
            }
        } else {
            if (afdVal >= 0 && afdVal < AFD_NAME_SMPTE.length) {
                newVal = new StringBuffer().append("Forced - ").append(AFD_NAME_SMPTE[afdVal]).toString();
            } else {
                newVal = "Forced - N/A";
            }
        }
    }
    
    /**
     * This function regenerates the AFD MODE description depending on the input
     * format
     * @param exMap
     */
    private void processAFDMode_INFO(Map exMap) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        // The choice count must match the upper bound used in setAFDMode: 4 entries for in1Format
        // up to 1, 3 entries above.
        if (in1Format <= 1) {
            chInfo.choices = new MTChoice[4];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],
                    null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], 
                    null, true);
            chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], 
                    LEX.GenericKeys_RCP[75], true);
            chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
            
        } else {
            chInfo.choices = new MTChoice[3];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], 
                                             null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], 
                                             LEX.GenericKeys_RCP[75], true);
            chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
        }
        exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 
                                                    22, 
                                                    true, 
                                                    2));
    }
    
    
    public void setKeepAFDLast(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              keepLast_val,
                              0,
                              1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Sending -1 writes 0xFF, which the card reports back as keep-last (see processAFD).
        if (tmp == 1) { // keep the last value
            sendAFDValue(-1);
        }else
        {
            sendAFDValue(lastAFD_val);
        }
    }
    
    public void setAFD(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type, ((Integer) val).intValue(), afdVal, 0, 31);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        sendAFDValue(tmp);
    }
    
    public void setSDAFDSource(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,((Integer) val).intValue(),afdSD,0,2);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        sendAFDMsg(4, tmp, "dAFDType");
    }   
    
    public void setAFDMode(String type, Object val) {
        // Works in list indices: the bound is 4 or 3 to match the choice list built in
        // processAFDMode_INFO.
        int tmp = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              afdMode2,
                              0,
                              (in1Format <= 1 ? 4 : 3));
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        // Reverses the shift in processAFDMode, so list index 1 is sent as card mode 2 when
        // in1Format is above 1.
        if (in1Format > 1) {
            tmp++;
        }
        sendAFDMsg(2, tmp, "dAFDMode2_INFO");
    }
    
    public void setOuputAR(String type, Object val) {
        int tmp = DensiteByteParser
                .getNewIntVal(type,((Integer) val).intValue(), outAspectRatio, 0,1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }        
        sendAFDMsg(5, tmp, "vAspectRatioOut");
    }
    
    
    private void sendAFDValue(int val)
    {
        sendAFDMsg(3, val, "dAFDValue");
    }
    
    /**
     * This function builds an AFD command and sends it to the card
     * @param idx the byte index that will be modifed
     * @param val the value for the byte indexed on "idx"
     * @param key the parameter key of the command
     */
    private void sendAFDMsg(int idx, int val, String key) {        
        // Command index idx maps to payload byte idx-2. The indices used are 2 for mode, 3 for AFD
        // value, 4 for SD source, 5 for output AR and 7 for alternate ARC. All other bytes keep
        // their last received values.
        byte[] msg = new byte[2 + videoAspectBytes.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x42;
        System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
        // Values above 127 and -1 are cut to one byte, so -1 is sent as 0xFF.
        msg[idx] = (byte)val;
        setCommand(0x1042, msg, key, false);
    }    
    
    
    /**
     * Turns a signed byte into 0..255. Example: -1 becomes 255, and 0x80 read as -128 becomes 128.
     */
    private int getColorFromByte(int x, int substract) {
        if (x < 0) {
            x = x + 0x0100;
        }
        return x;
    }    
    
    private void setBGColorMode(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              xvpMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        bgColorBytes[0] = (byte)(v);        
        setBgColorMsg("vBG_COLOR_Mode");        
    }    
    private int getColorToByte(int x , int add) {
        x += add;
        return x;
    }
    
    private void setBGColor(String type, Object val) {
        // Each component is cut to 8 bits. Example: y 16, cb 128, cr 128 packs to 0x808010, giving
        // bytes 17, 18 and 19 = 0x10, 0x80 and 0x80.
        int[] yCbCr = (int[]) (int[]) val;
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        int v = y;
        v |= (cb << 8); 
        v |= (cr << 16);
        arcBytes[17] = (byte)v;
        arcBytes[18] = (byte)(v >> 8);
        arcBytes[19] = (byte)(v >> 16);
        setBgColorMsg("vBG_COLOR");
    }
    
    private void setBGColor_Y(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[8],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[17] = (byte)v;
        setBgColorMsg("vBG_COLOR_Y");
    }
    
    private void setBGColor_Cb(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[9],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[18] = (byte)v;
        setBgColorMsg("vBG_COLOR_Cb");
    }
    
    private void setBGColor_Cr(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes[10],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes[19] = (byte)v;
        setBgColorMsg("vBG_COLOR_Cr");
        
    }
        
    private void setBgColorMsg(String key) {
        // Resends the whole cached ARC series under command 0x1048, so only the bytes changed by
        // the caller differ from the card's state.
        byte[] msg = new byte[2 + arcBytes.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x48;
        System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
        setCommand(0x1048, msg,key, false);
    }
    
    
    
    
    private void setBGColor_SD(String type, Object val) {
        int[] yCbCr = (int[]) (int[]) val;
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        int v = y;
        v |= (cb << 8); 
        v |= (cr << 16);
        arcBytes_SD[17] = (byte)v;
        arcBytes_SD[18] = (byte)(v >> 8);
        arcBytes_SD[19] = (byte)(v >> 16);
        setBgColorMsg_SD("vBG_COLOR_SD");
    }
    
    private void setBGColor_Y_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[8],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[17] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Y_SD");
    }
    
    private void setBGColor_Cb_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[9],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[18] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Cb_SD");
    }
    
    private void setBGColor_Cr_SD(String type, Object val) {
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              arcBytes_SD[10],
                              1,
                              0xFE);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        arcBytes_SD[19] = (byte)v;
        setBgColorMsg_SD("vBG_COLOR_Cr_SD");
        
    }
        
    /**
     * Same command as the HD variant, built from the SD series.
     */
    private void setBgColorMsg_SD(String key) {
        byte[] msg = new byte[2 + arcBytes_SD.length];
        msg[0] = (byte) 0x10;
        msg[1] = 0x48;
        System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
        setCommand(0x1048, msg,key, false);
    }
    
    /**
     * This function is called to process ADVANCED VIDEO MESSAGES parameters for HD
     * inputs
     * @param map updated parameters
     * @return always true
     */
    private boolean processVideoAdv(Map map) {
        // Advanced video fields start at byte 12. Byte 13 holds the horizontal detail and bit 0 of
        // byte 15 holds the MPEG mode.
        int idx = 12;
        int val;
        // bit enhancer
        val = param_DetEnhancer_H.getParameterValue(arcBytes[idx+1]); 
        // Integer.MAX_VALUE from getParameterValue means nothing is published.
        if (val != Integer.MAX_VALUE) {
            map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
        }              
        val = (arcBytes[idx+3] & 0x01);
        if (mpegMode != val) {
            mpegMode = val;
            map.put("vMPEGProcMode",ServiceConstants.IntegerParams[val]);
        }	
       
        return true;
    }    
    
    /**
     * This function is called to process ADVANCED VIDEO MESSAGES parameters for 
     * SD inputs
     * @param map updated parameters
     * @return always true
     */
    private boolean processVideoAdv_SD(Map map) {
        int idx = 12;
        int val;
        // bit enhancer
        val = param_DetEnhancer_H_SD.getParameterValue(arcBytes_SD[idx+1]); 
        if (val != Integer.MAX_VALUE) {
            map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
        }
        // vertical detail enhancer value is offset by 8
        val = param_DetEnhancer_V.getParameterValue(arcBytes_SD[idx+2] 
                + 8); 
        if (val != Integer.MAX_VALUE) {
            map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
        }
        val = (arcBytes_SD[idx+3] & 0x01);
        if (horizEnhancerMode != val) {
            horizEnhancerMode = val;
            map.put("vHDetailEnhancerMODE",ServiceConstants.IntegerParams[val]);
        }
        val = (arcBytes_SD[idx+4] & 0x01);
        if (vertEnhancerMode != val) {
            vertEnhancerMode = val;
            map.put("vVDetailEnhancerMODE",ServiceConstants.IntegerParams[val]);
        }               
        return true;
    }
    
    
    private void setAdvDetail_H(String type, Object val) {        
        param_DetEnhancer_H.setParameterValue(type, (Integer)val);        
    }
    
    private void setAdvDetail_H_SD(String type, Object val) {        
        param_DetEnhancer_H_SD.setParameterValue(type, (Integer)val);        
    }
    
    private void setAdvDetail_V(String type, Object val) {        
        param_DetEnhancer_V.setParameterValue(type, (Integer)val);        
    }
    
    private void setAdvDetail_Mode(String type, Object val){       
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              horizEnhancerMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg_SD(17, v, "vHDetailEnhancerMODE");
    }
    
    private void setAdvDetail_Mode_V(String type, Object val) {
        
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              vertEnhancerMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg_SD(18, v, "vVDetailEnhancerMODE");
        
    }
    
    private void setAdvDetail_Mpeg(String type, Object val) {
        
        int v = DensiteByteParser
                .getNewIntVal(type,
                              ((Integer) val).intValue(),
                              mpegMode,
                              0,
                              1);
        if (v == Integer.MAX_VALUE) {
            return;
        }        
        sendArcMsg(17, v, "vMPEGProcMode");
    }
    
   
    
    /**
     * Processes the BG Color bytes of the ARC message
     *
     */
    private void processBGColor(Map exMap) {
        // Components are reported as 0..255. The second argument does not change the result.
        int y = getColorFromByte(arcBytes[17], 16);
        int cb = getColorFromByte(arcBytes[18], 128);
        int cr = getColorFromByte(arcBytes[19], 128);
        exMap.put("vBG_COLOR", new MTParameter(new int[] { y, cb, cr }, 
                                               1, 
                                               true, 2));
        exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y),  
                                                 1, 
                                                 true, 1));
        exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb),  
                                                  1, 
                                                  true, 1));
        exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr),  
                                                  1, 
                                                  true, 1));
    }
    
    /**
     * processes the BG_Color bytes for SD
     *
     */
    private void processBGColor_SD(Map exMap) {
        int y = getColorFromByte(arcBytes_SD[17], 16);
        int cb = getColorFromByte(arcBytes_SD[18], 128);
        int cr = getColorFromByte(arcBytes_SD[19], 128);
        exMap.put("vBG_COLOR_SD", new MTParameter(new int[] { y, cb, cr }, 
                                               1, 
                                               true, 2));
        exMap.put("vBG_COLOR_Y_SD", new MTParameter(new Integer(y),  
                                                 1, 
                                                 true, 1));
        exMap.put("vBG_COLOR_Cb_SD", new MTParameter(new Integer(cb),  
                                                  1, 
                                                  true, 1));
        exMap.put("vBG_COLOR_Cr_SD", new MTParameter(new Integer(cr),  
                                                  1, 
                                                  true, 1));
    }
    
    
    /**
     * This function is called when a byte series matches for the Metadata
     * processing
     * @param bytes byte series
     * @param exMap modified params
     * @return true = was processed, false = invalid series
     */
    private boolean _104D(byte[] bytes, Map exMap) {
        // A series shorter than 16 bytes is rejected and the previous metadata is kept.
        if (bytes.length < 16) {
            return false;
        }
        metadataBytes = bytes;
        // SD is processed before HD, and both read the series stored just above.
        processMetadataBytes_SD(exMap);
        processMetadataBytes_HD(exMap);
        return true;
    }
    
    
    }
