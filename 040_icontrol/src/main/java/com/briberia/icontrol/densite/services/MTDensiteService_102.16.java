package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2
implements  XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,MTRawDataProducer,
    MSBAdapterParent,GenericControlParameterListener, AR_ConverterListener,
    MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
    GenericParamClassOwner
{

    private int serviceVersion;
    private GenericControlParameterClass parame_inFailDelay;

    byte[]vidInOutBytes;
    private int inSelected = -1;

    private int gpiValue = -1;
    private int keyFillOutValue = -1;

    // RGB Gain Control
    private byte[]videoProcBytes;
    private byte[]videoProcBytes_S;
    private RGBGenericProcampClass rgbSupport;



    // Adjust proc params
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;

    private int videoMode = -1;
    private int rgbGammut = -1;
    private int manFreeze = -1;
    private int frzType = -1;
    private int frzAuto  = -1;
    private int deglitcher = -1;


    private DensiteGPISupportedAlarm[] alarms;


    private StatusLogAlarm selectedInputTextAlarm;

    private int input2Mode = -1;
    
    private int cardModel = -1;
    
    private int bypassRelay = -1;

// fiber
    private int in1Source = -1;
    private int in2Source = -1;
    private int out1Source = -1;
    private int out2Source = -1;
    private int outFib1Source = -1;
    private int outFib2Source = -1;

    /**
     * Starts at -2, a value refreshFiberWarning never computes, so its first call always publishes
     * the parameter and the alarm.
     */
    private int fiberWarningVal = -2;
    private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

    private int fiberModulePresence = -1;

    
    /**
     * Reads the settings block and keeps m for setVidInOut. Most fields are published only when
     * they differ from the cached value; they start at -1, so the first block publishes them all.
     * Always returns true.
     */
    private boolean _1036(byte[]m, Map exMap){
        int value;
        vidInOutBytes  = m;
        value = m[0] & 1;
        if (inSelected != value){
            inSelected =  value;
            exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[value]);
            dispatchAlarm(selectedInputTextAlarm,(inSelected == 0 ? LEX.GenericKeys[168] : LEX.GenericKeys[169]));
            processInputStatus(exMap);
        }
        
        value = ((m[0] & 0x80) == 0 ? 0 : 1);
        if (gpiValue != value){
            gpiValue = value;
            exMap.put("dGpiConfig", ServiceConstants.IntegerParams[value]);
        }
        
        value = ((m[0] >> 3) & 0x0F);
        value = parame_inFailDelay.getParameterValue(value);
        // Integer.MAX_VALUE from the delay parameter means there is nothing to report.
        if (value != Integer.MAX_VALUE){
            exMap.put("dAutoSwitchDelay", ServiceConstants.IntegerParams[value]);
        }
        
        value = ((m[0] >> 1) & 0x03);
        // Two bits can hold 3; clamping keeps the mode within 0..2, the range the setter accepts.
        value = checkRange(value, 0, 2);
        if (input2Mode != value){
            input2Mode = value;

            processInputStatus(exMap);
            processIn2FormatMismatch();
            exMap.put("dInput2Mode", ServiceConstants.IntegerParams[value]);
            changeParameterInfo(exMap, "dAutoSwitchDelay_INFO",input2Mode == 1, null);
            processKeyFillInfo(exMap, false);
            // Input 2 is not offered as a source choice while the input 2 mode is 2.
            MTParameter param = (MTParameter)parameters.get("dSrcSelIn_INFO");
            if (param != null){
                boolean act = input2Mode != 2;
                MTChoiceInfo info = (MTChoiceInfo)param.getValue();
                if (info.choices[1].active != act){
                    info.choices[1].active = act;
                    exMap.put("dSrcSelIn_INFO", param);
                }
            }


            processInputStatus(exMap);
        }
        
        
// input/output fiber settings
        value = m[1] & 0x01;
        if (in1Source != value){
            in1Source = value;
            exMap.put("vInput1Source", ServiceConstants.IntegerParams[value]);
        }

        // Input 2 source is the high nibble of m[1], clamped to 0..2; input 1 source is bit 0.
        value = checkRange(((m[1] >> 4) & 0xF), 0, 2);
        if (in2Source != value){
            in2Source = value;
            exMap.put("vInput2Source", ServiceConstants.IntegerParams[value]);
        }

        value = m[2] & 0x01;
        if (out1Source != value){
            out1Source = value;
           exMap.put("vOutput1Source", ServiceConstants.IntegerParams[value]);
        }

        value = (m[2] >> 4) & 0x01;
        if (out2Source != value){
            out2Source = value;
           exMap.put("vOutput2Source", ServiceConstants.IntegerParams[value]);
        }

        processFiberOutput(exMap);

        
        value = m[4] & 1;
        if (deglitcher != value){
            deglitcher = value;
            exMap.put("vDeglitcher", ServiceConstants.IntegerParams[value]);
            checkTimingValue(exMap);
        }

        value = m[5] & 0x01;
        if (frzAuto != value){
            frzAuto = value;
            exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
        }
        
        value = (m[5] >> 1) & 0x03;
        if (frzType != value){
            frzType = value;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
        }
        
        value = (m[5] >> 3) & 0x01;
        if (manFreeze != value){
            manFreeze = value;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
            processOperationMode(exMap);
        }
        
        value = (m[5] >> 7) & 1;
        if (bypassRelay != value){
            bypassRelay = value;
            exMap.put("dBypassRealy", ServiceConstants.IntegerParams[value]);
        }
        
        // Re-evaluated on every block, not only on change, because it depends on several fields at
        // once.
        refreshFiberWarning(exMap);

        value = m[6] & 1;
        if (keyFillOutValue != value){
            keyFillOutValue = value;
            exMap.put("dKeyFillOut", ServiceConstants.IntegerParams[this.keyFillOutValue]);
        }
        
        return true;
    }

    
    private void processKeyFillInfo(Map exMap, boolean updateFormat){
        // The key/fill output is enabled only for card model 0 with input 2 mode 2.
        changeParameterInfo(exMap, "dKeyFillOut_INFO", input2Mode == 2 && cardModel == 0, null);
    }
    
    
    /**
     * The warning is 1 when a selected source (value 1 or more) points at a fiber port the module
     * presence code does not provide, 0 when all selections match, and -1 when the rear has no
     * fiber support. Input 1 needs presence 2, 3 or 4; input 2 needs 2; fiber out 1 needs 1; fiber
     * out 2 needs 1, 3 or 5.
     */
    private void refreshFiberWarning(Map exMap){
        // our source parameters are set, need to evaluate and generate warning alarm if needed
        boolean activeIn1 = fiberModulePresence == 2 || fiberModulePresence == 3 || fiberModulePresence == 4;
        boolean activeIn2 = fiberModulePresence == 2;
        boolean activeOut1 = fiberModulePresence == 1;
        boolean activeOut2 = fiberModulePresence == 1 || fiberModulePresence == 3 || fiberModulePresence == 5;
        int tmp = -1;
        if (isRearSupportFiber()){
             if ((in1Source >= 1 && !activeIn1) || (in2Source >= 1 && !activeIn2) ||
                (outFib1Source >= 1 && !activeOut1) || (outFib2Source >= 1 && !activeOut2)){
                 tmp = 1;
             }else{
                 tmp = 0;
             }
        }

        if (fiberWarningVal != tmp){
            fiberWarningVal = tmp;
            // The parameter shows -1 (no fiber rear) as 0, while the alarm receives the raw -1, 0
            // or 1.
            exMap.put("dFiberSelWarning", ServiceConstants.IntegerParams[this.fiberWarningVal == 1 ? 1 : 0]);
            dispatchAlarm(alarms[43],tmp);
        }
    }
    
    public void setSrcSelection(String type, Object val)
    {
        // A result of Integer.MAX_VALUE means there is nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), inSelected, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Repacks status byte m[0] the way _1036 reads it: bit 0 is the input, bits 1-2 the input
        // 2 mode, bits 3-6 the fail delay and bit 7 the GPI. For example, input 1, mode 2, delay 5
        // and GPI 1 give 1 | 4 | 40 | 128 = 173. The -1 defaults never reach the card, because
        // setVidInOut sends nothing until _1036 has filled these fields.
        v = v | input2Mode << 1 | parame_inFailDelay.getValue() << 3 | gpiValue << 7;
        setVidInOut(2, v, "dSrcSelIn");
    }

    
    public void setInput2Mode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), input2Mode, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        v = inSelected | v << 1 | parame_inFailDelay.getValue() << 3 | gpiValue << 7;
        setVidInOut(2, v, "dInput2Mode");
    }

    
    public void setGpiValue(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiValue, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = inSelected | input2Mode << 1 | parame_inFailDelay.getValue() << 3 | v << 7;
        setVidInOut(2, v, "dGpiConfig");
    }

    
    public void setAutoSwitchDelay(String type, Object val)
    {
        parame_inFailDelay.setParameterValue(type, (Integer) val);
    }

    public void setFrzAuto(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzAuto, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Freeze byte layout, as in m[5]: bit 0 is auto, bits 1-2 the type, bit 3 manual and bit 7
        // the bypass relay. Below service version 230, bit 7 is written as zero.
        v = v | frzType << 1 | manFreeze << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzMode");
    }

    public void setFrzType(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzType, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        v = frzAuto | v << 1 | manFreeze << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzType");
    }

    public void setManFrz(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), manFreeze, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = frzAuto | frzType << 1 | v << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzManual");
    }

    
    public void setBYPASS_RELAY(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bypassRelay, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Here bit 7 always comes from the new value, whatever the service version.
        v = frzAuto | frzType << 1 | manFreeze << 3 | v << 7;
        setVidInOut(7, v, "vFrzManual");
    }

    
    public void setDeglitcher(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(6, v, "vDeglitcher");
    }
    
// fiber settings set commands
    public void setIn1Source(String type, Object val)
    {
        if(!isRearSupportFiber())return;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in1Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(3, v | in2Source << 4, "vInput1Source");
    }

    public void setIn2Source(String type, Object val)
    {
        if(!isRearSupportFiber())return;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in2Source, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(3, in1Source | v << 4, "vInput2Source");
    }

    public void setOut1Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), out1Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(4, v | out2Source << 4, "vOutput1Source");
    }

    public void setOut2Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), out2Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(4, out1Source | v << 4, "vOutput2Source");
    }

    public void setFib1Source(String type, Object val)
    {
        // Only card model 0 accepts choice 2; other models are limited to 0 and 1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib1Source, 0, cardModel == 0 ? 2 : 1);
        if (v == Integer.MAX_VALUE) return;
        if (v != 0){
            v = getFiberSource(v);
        }
        setVidInOut(5, v | outFib2Source << 4, "vFiber1Source");
    }
    
    /**
     * Maps a nonzero fiber output choice to the code sent. Models 0, 1 and 3 keep the choice,
     * model 4 always sends 2, and any other model sends 2 for SD input and 1 otherwise.
     */
    private int getFiberSource(int v){
        if (cardModel == 0 || cardModel == 1 || cardModel == 3){
            return v;
        }else if (cardModel == 4){
            return 2;
        }
        return isSDIn() ? 2 : 1;
    }

    public void setFib2Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib2Source, 0, cardModel == 0 ? 2 : 1);
        if (v == Integer.MAX_VALUE) return;
        if (v != 0){
            v = getFiberSource(v);
        }

        setVidInOut(5, outFib1Source | v << 4, "vFiber2Source");
    }

    public void setKeyFillOut(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), keyFillOutValue, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(8, v, "dKeyFillOut");
    }

    
    /**
     * Rebuilds the whole settings block from the last status copy, so every byte except the one at
     * idx goes back unchanged. The header 0x10, 55 spells the command 0x1037, and status byte m[k]
     * lands at msg[k+2]; for example, idx 7 rewrites the freeze byte read from m[5]. Nothing is
     * sent before the first status block has arrived.
     */
    private void setVidInOut(int idx, int val, String key){
        if (vidInOutBytes !=null)
        {
            byte[]msg = new byte[vidInOutBytes.length+2];
            msg[0] = 0x10;
            msg[1] = 55;

            System.arraycopy(vidInOutBytes,0,msg,2, vidInOutBytes.length);
                msg[idx] =  (byte)val;
            setCommand(0x1037, msg,key, false);
        }
    }

    
    
    
    /**
     * The header 16, -104 is 0x10, 0x98, which spells the command 0x1098. The third byte packs the
     * freeze fields as in m[5], without the bypass bit.
     */
    public void setFreeze(int auto, int type, int man, String key){
        byte []msg = new byte[3];
        msg[0] = 16;
        msg[1] = -104;
        msg[2] = (byte)(auto | type << 1 | man << 3);
        setCommand(0x1098, msg, key, false);
    }
    // Processes the video proc data returned by the card:
    // m - the received bytes, exMap - the map collecting parameters with new values
    private boolean _1033(byte[]m, Map exMap){
    
        int val;
        int x;
        videoProcBytes  = m;
        videoProcBytes_S  = m;


        // A mode change relabels the gain and offset controls for YUV or RGB and enables Y gain,
        // hue and chroma only in YUV.
        val =  m[12] & 1;// 0 = YUV 1 = RGB
        if (videoMode != val){
            videoMode = val;
            exMap.put("vVideoMode", ServiceConstants.IntegerParams[val]);

// set new names to procamps...
            changeParameterInfo(exMap, "vLuma_INFO", true,
                videoMode == 0 ? "Y Gain" : "G Gain");

            changeParameterInfo(exMap, "vBGain_INFO", true,
                videoMode == 0 ? "Cb Gain" : "B Gain");

            changeParameterInfo(exMap, "vRGain_INFO", true,
                videoMode == 0 ? "Cr Gain" : "R Gain");
        
            changeParameterInfo(exMap, "vOffsetG_INFO", true,
                videoMode == 0 ? "Black Offset" : "G Offset");

            changeParameterInfo(exMap, "vOffsetB_INFO", true,
                    videoMode == 0 ? "Cb Offset" : "B Offset");

            changeParameterInfo(exMap, "vOffsetR_INFO", true,
                    videoMode == 0 ? "Cr Offset" : "R Offset");


            changeParameterInfo(exMap, "vYGain_INFO",videoMode == 0,
                    null);

            changeParameterInfo(exMap, "vHue_INFO",videoMode == 0,
                    null);

            changeParameterInfo(exMap, "vChroma_INFO",videoMode == 0,
                    null);
        }

        // Gains travel as a two-byte value offset by -800; for example, raw -100 reads as 700.
        // setGBRValues subtracts 800 again before sending.
        x = DensiteByteParser.get2BytesVal(m[0], m[1]) + 800;
        MTParameter paramG = rgbSupport.getGGain(x);
        if (paramG != null){
            exMap.put("vLuma", paramG);
            exMap.put("vYGain", paramG);
            this.processToleranceValue(toolClass.slInfoLuma, ((Integer)paramG.getValue()).intValue());
        }

        
        x = DensiteByteParser.get2BytesVal(m[2], m[3]) + 800;
        MTParameter paramB = rgbSupport.getBGain(x);
        if (paramB != null){
            exMap.put("vBGain", paramB);
            this.processToleranceValue(toolClass.slInfoCbGain, ((Integer)paramB.getValue()).intValue());
        }


        x = DensiteByteParser.get2BytesVal(m[4], m[5]) + 800;
        MTParameter paramR = rgbSupport.getRGain(x);
        if (paramR != null){
            exMap.put("vRGain", paramR);
            this.processToleranceValue(toolClass.slInfoCrGain, ((Integer)paramR.getValue()).intValue());
        }

        // Saturation is recomputed only when the B or R gain changed, while the all-gain value is
        // refreshed on every block.
        if (paramB != null || paramR != null){
            processSat(exMap);
        }
        processAll(exMap);
        
        // Hue travels offset by -180; setHue(int) subtracts 180 again.
        val = DensiteByteParser.get2BytesVal(m[6], m[7]) + 180;
        val = this.hueParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoHue, val);

        }

        // Offsets are one signed byte offset by -100; for example, byte -20 reads as 80, and
        // setOffset writes val - 100.
        val = m[8] + 100;
        val =  this.gOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoBlack_GLevel, val);

        }

        val = m[9] + 100;
        val = this.bOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoCb_BLevel, val);

        }

        val = m[10] + 100;
        val = this.rOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoCr_RLevel, val);

        }

         // Only gamma codes 0 to 8 are passed on; other byte values are ignored.
         val = m[11];
            if (val >=  0 && val <= 8){
            val = this.gammaCorrParameter.getParameterValue(val);
            if (val != Integer.MAX_VALUE){
                exMap.put("dGammaCorrection", new MTParameter(new Integer(val), 1, true, 1));
            }
       }



        val = (m[12] >> 1) & 1;
        if (this.rgbGammut != val){
            this.rgbGammut = val;
            exMap.put("vRgbGammut", ServiceConstants.IntegerParams[this.rgbGammut]);
        }


        return true;
    }
    
    
    
    private void processSat(Map exMap){
         MTParameter param = rgbSupport.getSatIinfo(this.parameters, "vChroma_INFO");
        if (param != null){
            exMap.put("vChroma_INFO", param);
        }

        param = rgbSupport.getSat();
        exMap.put("vChroma", param);
        this.processToleranceValue(toolClass.slInfoChroma, ((Integer)param.getValue()).intValue());
    }


    private void processAll(Map exMap){
         MTParameter param = rgbSupport.getAllInfo(this.parameters, "vAllGain_INFO");
        if (param != null){
            exMap.put("vAllGain_INFO", param);
        }

        param = rgbSupport.getAll();
        exMap.put("vAllGain", param);
        this.processToleranceValue(toolClass.slInfoAllGain, ((Integer)param.getValue()).intValue());

    }


    public void  setAllGain(String type, Object val){
        rgbSupport.setAll(type, val);
    }

    public void  setLuma(String type, Object val){
        rgbSupport.setGGain(type, val);
    }

    public void  setBGain(String type, Object val){
        rgbSupport.setBGain(type, val);
    }

    public void  setRGain(String type, Object val){
        rgbSupport.setRGain(type, val);
    }


    public void setChroma(String type, Object val)
    {
        rgbSupport.setSat(type, val);
    }
    
    public void setHue(String type, Object val)
    {
        this.hueParameter.setParameterValue(type, (Integer) val);
    }

    
    public void setHue(int val){
        byte[]x = DensiteByteParser.set2BytesVal(val - 180);
        setVideoProc(x, 8, "vHue");
    }
 

    public void setGOffset(String type, Object val)
    {
        this.gOffsetParameter.setParameterValue(type, (Integer) val);
    }
    
    public void setBOffset(String type, Object val)
    {
        this.bOffsetParameter.setParameterValue(type, (Integer) val);
    }

    public void setROffset(String type, Object val)
    {
        this.rOffsetParameter.setParameterValue(type, (Integer) val);
    }

    
    public void setOffset(int byteIdx, int val, String key){
        setVideoProc(new byte[]{(byte)(val - 100)}, byteIdx, key);
    }
    
    public void setVideoMode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.videoMode,0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Mode and gamut share one byte (bits 0 and 1 of m[12]), so each setter keeps the other
        // bit. Index 14 follows the same +2 placement as the gains (m[0] at 2) and the hue (m[6]
        // at 8).
        setVideoProc(new byte[]{(byte)(v | (this.rgbGammut << 1))}, 14, "vVideoMode");
    }

    public void setGammaCorrection(String type, Object val)
    {
        this.gammaCorrParameter.setParameterValue(type, (Integer) val);
    }

    public void setRgbGammut(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rgbGammut,0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVideoProc(new byte[]{(byte)(this.videoMode | (v << 1))}, 14, "vRgbGammut");
    }
    
    
    public void setGBRValues(int g, int b, int r){
        byte[]msg = new byte[6];
        byte[]x = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = x[0];
        msg[1] = x[1];

        x = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = x[0];
        msg[3] = x[1];

        x = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = x[0];
        msg[5] = x[1];
        setVideoProc(msg, 2, "vAllGain");
    }


}
