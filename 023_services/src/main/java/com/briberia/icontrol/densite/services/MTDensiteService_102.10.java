package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Each status handler reports a value only when it differs from the cached field. Each setter
 * returns when getNewIntVal gives Integer.MAX_VALUE, and otherwise sends a command.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {

    /**
     * A cached value of -1 means nothing has been received yet, so the first status always gets
     * reported.
     */
    private int rate= -1;
    private int in1Format= -1;

    private byte[] dnMixBytes;
    private int dnmix_Mode= -1;
    private int dnmix_OutCh= -1;
    private int dnmix_LvlMode= -1;
    private int dnmix_CenterLevel= -1;
    private int dnmix_SurrLevel= -1;
    private int dnmix_LFELevel= -1;
    private int dnmix_InLeft= -1;
    private int dnmix_InRight= -1;
    private int dnmix_InCenter= -1;
    private int dnmix_InLFE= -1;
    private int dnmix_InLs= -1;
    private int dnmix_InRs= -1;
    private int dnmix_NormLevel= -1;

    private GenericControlParameterClass param_VTiming_SD;
    private GenericControlParameterClass param_HTiming_SD;
    private GenericControlParameterClass param_VTiming_HD;
    private GenericControlParameterClass param_HTiming_HD;
    private int fieldDelay= -1;

    private int horizontalTimingMax_SD= -1;
    private int horizontalTimingMax_HD= -1;

    private int outFormat= -1;

    private byte[] metadataBytes;
    private int tcInsert_HD= -1;
    private int tcInsert_SD= -1;
    private int tcInsertLine_SD= -1;
    private int tcDetectLine_SD= -1;
    private int tcDetectLine_HD= -1;

    private int afdInsert_HD= -1;
    private int afdInsertLine_HD= -1;

    private int audioInsert_HD= -1;

    private int dolbyDetect_HD= -1;
    private int dolbyInsert_HD= -1;
    private int dolbyMode_HD= -1;
    private int dolbyDialnorm_HD= -1;

    private int refOK= -1;
    private byte[] fModeBytes;
    /**
     * refStatus starts at -10, not -1. Until refOK is 1, updateOutputFormats still uses the input
     * rate.
     */
    private int refStatus= -10;

    private int outFormatRate= -1;

    private void setAFDInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), afdInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE)
            return;
        // Byte 1 packs several flags: bit 4 is AFD insert, bit 3 is audio insert, and bit 2 is
        // read back as HD timecode insert. Only the target bit is changed.
        metadataBytes[1]= DensiteByteParser.insertBitInByte(metadataBytes[1], val, 4);
        setMetadataMsg_HD("dAFDInsertion_HD");
    }

    private void setAFDInsertLine_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), afdInsertLine_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        // The choice index 0..11 is stored as line 9..20. For example, choice 3 writes 12.
        int add= 9;
        metadataBytes[14]= (byte) (val+add);
        setMetadataMsg_HD("dAFDInsertionLine_HD");
    }

    private void setAudioInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), audioInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[1]= DensiteByteParser.insertBitInByte(metadataBytes[1], val, 3);
        setMetadataMsg_HD("vAUDInsert_HD");
    }

    private void setDolbyLineDetect_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyDetect_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[6]= (byte) (val+9);
        setMetadataMsg_HD("aDolbyLineDetect_HD");
    }

    private void setDolbyLineInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyInsert_HD, 0, 11);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[7]= (byte) (val+9);
        setMetadataMsg_HD("aDolbyLineInsert_HD");
    }

    private void setMetadataInsert_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyMode_HD, 0, 2);
        if (val == Integer.MAX_VALUE)
            return;
        // The current value comes from dolbyMode_HD, so the range check uses that field.
        metadataBytes[8]= (byte) val;
        setMetadataMsg_HD("dMetaDataInsert_HD");
    }

    private void setDialnorm_HD(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dolbyDialnorm_HD, 0, 7);
        if (val == Integer.MAX_VALUE)
            return;
        metadataBytes[9]= (byte) val;
        setMetadataMsg_HD("dDolbyDialNorm_HD");
    }

    private void setMetadataMsg_HD(String key) {
        // HD and SD share one metadata message and buffer.
        setMetadataMsg_SD(key);
    }

    private void processTC_Values_SD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int iVal;
        iVal= ((metadataBytes[3]>>2)&1) == 0 ? 0 : 1;
        if (tcInsert_SD != iVal) {
            tcInsert_SD= iVal;
            exMap.put("vTCInsert_SD", ServiceConstants.IntegerParams[iVal]);
        }
        // Even formats map line 10..20 to index 0..10, and odd formats map line 7..23 to index
        // 0..16. For example, an even format with byte 5 = 14 gives index 4, labelled "14".
        iVal= (in1Format%2 == 0) ? (int) checkRange(metadataBytes[5], 10, 20)-10 : (int) checkRange(metadataBytes[5],
                7, 23)-7;
        if (tcInsertLine_SD != iVal) {
            tcInsertLine_SD= iVal;
            exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[tcInsertLine_SD]);
        }
        // The range starts one below the first numbered line, so the lowest raw value selects
        // choice 0, the non-numeric entry. For example, in an even format, raw 9 gives 0 and raw
        // 10 gives 1, labelled "10".
        iVal= (in1Format%2 == 0) ? (int) checkRange(metadataBytes[4], 9, 20)-9 : (int) checkRange(metadataBytes[4], 6,
                23)-6;

        if (tcDetectLine_SD != iVal) {
            tcDetectLine_SD= iVal;
            exMap.put("vTcDetectLine_SD", ServiceConstants.IntegerParams[tcDetectLine_SD]);
        }
    }

    private void processTC_Values_HD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int iVal;
        iVal= ((metadataBytes[1]>>2)&1) == 0 ? 0 : 1;

        if (tcInsert_HD != iVal) {
            tcInsert_HD= iVal;
            exMap.put("vTCInsert_HD", ServiceConstants.IntegerParams[iVal]);
        }

        // HD detection reads the same byte 4 as SD and uses the same choice list.
        iVal= (in1Format%2 == 0) ? (int) checkRange(metadataBytes[4], 9, 20)-9 : (int) checkRange(metadataBytes[4], 6,
                23)-6;

        if (tcDetectLine_HD != iVal) {
            tcDetectLine_HD= iVal;
            exMap.put("vTcDetectLine_HD", ServiceConstants.IntegerParams[tcDetectLine_HD]);
        }
    }

    private void processVBIInsertHD_I(Map exMap) {
        if (in1Format == -1)
            return;

        boolean enabled= (!isSDIn());
        changeParameterInfo(exMap, "vVBIInsert_HD_INFO", enabled, null);
    }

    private void processVBIInsertSD_I(Map exMap) {
        if (in1Format == -1)
            return;

        boolean enabled= isSDIn();
        changeParameterInfo(exMap, "vVBIInsert_SD_INFO", enabled, null);
    }

    /**
     * There is no in1Format guard here. In Java, -1 % 2 is -1, so an unknown format builds the
     * odd-format lists.
     */
    private void processTC_INFO(Map exMap) {

        MTChoiceInfo chInfo= new MTChoiceInfo();
        chInfo.name= "SD Insertion Line";
        MTChoice[] choice;
        if (in1Format%2 == 0) {
            choice= new MTChoice[11];
            for (int i= 0; i<choice.length; i++)
                choice[i]= new MTChoice(String.valueOf(10+i), null, true);

        } else {
            choice= new MTChoice[16];
            for (int i= 0; i<choice.length; i++)
                choice[i]= new MTChoice(String.valueOf(7+i), null, true);
        }

        chInfo.choices= choice;
        exMap.put("vTCInsertLine_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo= new MTChoiceInfo();
        chInfo.name= "SD Detection Line";
        if (in1Format%2 == 0) {
            choice= new MTChoice[12];
            choice[0]= new MTChoice(LEX.GenericKeys[75], null, true);

            for (int i= 0; i<11; i++)
                choice[i+1]= new MTChoice(String.valueOf(10+i), null, true);

        } else {
            choice= new MTChoice[17];
            choice[0]= new MTChoice(LEX.GenericKeys[75], null, true);

            for (int i= 0; i<16; i++)
                choice[i+1]= new MTChoice(String.valueOf(7+i), null, true);
        }

        chInfo.choices= choice;
        exMap.put("vTcDetectLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));
        chInfo= new MTChoiceInfo();
        chInfo.name= "SD Detection Line";

        // The same choice array instance is used for the SD and HD detection info, so changing one
        // list changes both.
        chInfo.choices= choice;
        exMap.put("vTcDetectLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));
        // This copies every entry in exMap into parameters, including entries the caller added
        // earlier, before processTimecodeInfo runs.
        parameters.putAll(exMap);
        processTimecodeInfo(exMap);

    }

    private void updateTiming_SD(Map exMap) {
        if (in1Format == -1)
            return;

        // An existing slider info is reused and changed in place, so its name, unit and fstep stay
        // as first set.
        MTParameter param= (MTParameter) parameters.get("vHTiming_SD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo= new MTSliderInfo();
            slInfo.name= LEX.GenericTitles[53];
            slInfo.unit= LEX.GenericUnits[2];
            slInfo.min= 0;

            slInfo.fstep= 170;
            slInfo.nominal= 0;

        } else
            slInfo= (MTSliderInfo) param.getValue();

        boolean is60Hz= is60HzIn();

        if (is60Hz) {
            horizontalTimingMax_SD= 1715;
            // Both rates use step 1/27. The max is 1715/27 ≈ 63.52 at 60 Hz and 1727/27 ≈ 63.96
            // otherwise.
            slInfo.step= 1.0/27;

        } else {
            horizontalTimingMax_SD= 1727;
            slInfo.step= 1.0/27;
        }
        slInfo.max= horizontalTimingMax_SD*slInfo.step;
        // The parameter keeps the raw sample max, while the slider max is in display units.
        param_HTiming_SD.setMax(horizontalTimingMax_SD);

        exMap.put("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));

        exMap.put("vHTiming_SD", new MTParameter(new Integer(param_HTiming_SD.getValue()), 1, true, 1));
    }

    private void updateTiming_HD(Map exMap) {
        // The HD limits depend on outFormat, which _1039 only ever sets to 0 or 1. _1039 calls
        // this method again when outFormat changes.
        if (outFormat == -1 || in1Format == -1)
            return;

        MTParameter param= (MTParameter) parameters.get("vHTiming_HD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo= new MTSliderInfo();
            slInfo.name= LEX.GenericTitles[53];
            slInfo.unit= LEX.GenericUnits[2];
            slInfo.min= 0;

            slInfo.fstep= 170;
            slInfo.nominal= 0;

        } else
            slInfo= (MTSliderInfo) param.getValue();

        boolean is60Hz= is60HzIn();

        if (is60Hz) {
            if (outFormat == 0) {
                horizontalTimingMax_HD= 2199;
                // The 60 Hz max is 2199 × step ≈ 29.65 for format 0 and 1649 × step ≈ 22.23 for
                // format 1.
                slInfo.step= 0.01348148148148148;
            } else if (outFormat == 1) {
                horizontalTimingMax_HD= 1649;
                slInfo.step= 0.01348148148148148;
            }
        } else {
            if (outFormat == 0) {
                horizontalTimingMax_HD= 2639;
                // The max is 2639 × step ≈ 35.54 for format 0 and 1979 × step ≈ 26.65 for format
                // 1.
                slInfo.step= 0.013468013468013467;
            } else if (outFormat == 1) {
                horizontalTimingMax_HD= 1979;
                slInfo.step= 0.013468013468013467;
            }
        }
        slInfo.max= horizontalTimingMax_HD*slInfo.step;
        param_HTiming_HD.setMax(horizontalTimingMax_HD);
        exMap.put("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));

        exMap.put("vHTiming_HD", new MTParameter(new Integer(param_HTiming_HD.getValue()), 1, true, 1));
    }

    // Timing status: HD and SD vertical/horizontal timing, then field delay
    private boolean _1044(byte[] bytes, HashMap exMap) {
        fModeBytes= bytes;
        // A signed offset of -16..15 becomes 0..31. For example, raw -3 gives 13. setFrameDelay
        // subtracts 16 again.
        int val= bytes[0]+16;
        val= (int) checkRange(val, 0, 31);

        val= param_VTiming_HD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vVTiming_HD", ServiceConstants.IntegerParams[val]);

        val= DensiteByteParser.get2BytesVal(bytes[1], bytes[2]);
        // The clamp applies only after updateTiming_HD has set the max.
        if (horizontalTimingMax_HD != -1)
            val= (int) checkRange(val, 0, horizontalTimingMax_HD);

        val= param_HTiming_HD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vHTiming_HD", new MTParameter(new Integer(val), 1, true, 1));

        // The SD vertical offset of -8..7 becomes 0..15.
        val= bytes[3]+8;
        val= (int) checkRange(val, 0, 15);

        val= param_VTiming_SD.getParameterValue(val);

        if (val != Integer.MAX_VALUE)
            exMap.put("vVTiming_SD", ServiceConstants.IntegerParams[val]);

        val= DensiteByteParser.get2BytesVal(bytes[4], bytes[5]);
        if (horizontalTimingMax_SD != -1)
            val= (int) checkRange(val, 0, horizontalTimingMax_SD);

        val= param_HTiming_SD.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
            exMap.put("vHTiming_SD", new MTParameter(new Integer(val), 1, true, 1));

        // The mask reads the byte as unsigned, so 0x80 and above limit to 15 instead of going
        // negative.
        val= (int) checkRange(bytes[6]&0xff, 0, 15);

        if (fieldDelay != val) {
            fieldDelay= val;
            exMap.put("dFieldMode", ServiceConstants.IntegerParams[fieldDelay]);
            // The coarse delay info depends on the field delay, so it is refreshed only when the
            // delay changes.
            updateCoarseDelay_I(exMap);
        }
        return true;
    }

    private void setVTiming_SD(String cmdKey, Object value) {
        param_VTiming_SD.setParameterValue(cmdKey, (Integer) value);
    }

    private void setHTiming_SD(String cmdKey, Object value) {
        param_HTiming_SD.setParameterValue(cmdKey, (Integer) value);
    }

    private void setVTiming_HD(String cmdKey, Object value) {
        param_VTiming_HD.setParameterValue(cmdKey, (Integer) value);
    }

    private void setHTiming_HD(String cmdKey, Object value) {
        param_HTiming_HD.setParameterValue(cmdKey, (Integer) value);
    }

    private void setFrameDelay(String cmdKey, Object value) {
        // One command carries all five timing fields, so changing the field delay resends the
        // current V and H values. The vertical values drop their +16 and +8 offsets.
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), fieldDelay, 0, 15);
        if (val == Integer.MAX_VALUE)
            return;

        setTimingMsg(param_VTiming_HD.getValue()-16, param_HTiming_HD.getValue(), param_VTiming_SD.getValue()-8,
                param_HTiming_SD.getValue(), val, "dFieldMode");
    }

    /**
     * The layout matches the 0x1044 status: vHD, hHD (2 bytes), vSD, hSD (2 bytes), field delay,
     * after the two command bytes.
     */
    private void setTimingMsg(int vHD, int hHD, int vSD, int hSD, int f, String messageKey) {
        byte[] hBytesHD= DensiteByteParser.set2BytesVal(hHD);
        byte[] hBytesSD= DensiteByteParser.set2BytesVal(hSD);
        byte[] msg= new byte[9];
        msg[0]= (byte) 0x10;
        msg[1]= (byte) 0x45;
        // A negative offset keeps its low 8 bits. For example, -3 is sent as 0xFD and reads back
        // as -3.
        msg[2]= (byte) vHD;
        msg[3]= hBytesHD[0];
        msg[4]= hBytesHD[1];
        msg[5]= (byte) vSD;
        msg[6]= hBytesSD[0];
        msg[7]= hBytesSD[1];
        msg[8]= (byte) f;
        setCommand(0x1045, msg, messageKey, false);
    }

    // Output format status: 1 or 4 map to choice 0, anything else to choice 1
    private boolean _1039(byte[] bytes, HashMap exMap) {

        int val= (int) bytes[0];
        // Codes 1 and 4 are the first choice of each family that setOutputFormat sends.
        if (val == 1 || val == 4)
            val= 0;
        else
            val= 1;

        if (outFormat != val) {
            outFormat= val;
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[outFormat]);
            // HD timing limits, aspect ratio and ARC parameters all depend on outFormat.
            updateTiming_HD(exMap);
            updateAspectRatio(exMap);
            initArcParameters(exMap);
        }

        return true;
    }

    private void updateAFDInsert_SD_INFO(Map exMap) {
        MTChoice[] choicesLinesSDDetect;
        if (is60HzIn()) {
            // At 60 Hz there are 8 choices, lines 12..19. Otherwise there are 12 choices, lines
            // 8..19.
            choicesLinesSDDetect= new MTChoice[8];
            for (int i= 0; i<choicesLinesSDDetect.length; i++)
                choicesLinesSDDetect[i]= new MTChoice(String.valueOf(12+i), null, true);
        } else {
            choicesLinesSDDetect= new MTChoice[12];
            for (int i= 0; i<choicesLinesSDDetect.length; i++)
                choicesLinesSDDetect[i]= new MTChoice(String.valueOf(8+i), null, true);
        }

        // The INFO entry must already be in parameters. Its choice info is replaced in place.
        MTParameter p= (MTParameter) parameters.get("dAFDInsertionLine_SD_INFO");
        MTChoiceInfo info= (MTChoiceInfo) p.getValue();
        info.choices= choicesLinesSDDetect;
        exMap.put("dAFDInsertionLine_SD_INFO", p);
    }

    private void setOutputFormat(String cmdKey, Object value) {

        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), outFormat, 0, 1);

        if (val == Integer.MAX_VALUE)
            return;
        // card codes start at 1; odd input formats use the codes 3 higher
        val++;
        // This yields 1 or 2 for even formats and 4 or 5 for odd ones. Because -1 % 2 is -1, an
        // unknown format counts as even.
        if (in1Format%2 == 1)
            val+= 3;
        byte[] msg= new byte[3];
        msg[0]= 0x10;
        msg[1]= (byte) 0x3A;
        msg[2]= (byte) val;
        setCommand(0x103A, msg, "vOutFormat", false);

    }

    private void updateOutputFormats(Map exMap) {
        // Labels change only after all data has arrived.
        if (!allDataReady)
            return;
        MTParameter p= (MTParameter) parameters.get("vOutFormat_INFO");
        MTChoiceInfo chInfo= (MTChoiceInfo) p.getValue();
        // This local variable hides the field rate.
        int rate;
        // The reference rate is used only when refStatus is not -1 and refOK is 1. A rate of 0
        // means 60 Hz.
        if (refStatus == -1 || refOK != 1)
            rate= is60HzIn() ? 0 : 1;
        else
            rate= isRef60HzIn() ? 0 : 1;

        // Labels and RCP values are rewritten only when the rate changes.
        if (outFormatRate != rate) {
            outFormatRate= rate;
            chInfo.choices[0].label= FORMATS_STR[rate][0];
            chInfo.choices[1].label= FORMATS_STR[rate][1];
            chInfo.choices[0].rcpVal= FORMATS_STR_RCP[rate][0];
            chInfo.choices[1].rcpVal= FORMATS_STR_RCP[rate][1];
            exMap.put("vOutFormat_INFO", p);
        }
    }

    // Down-mix status: mode, output channels, levels and input routing
    private boolean _1091(byte[] bytes, HashMap exMap) {
        dnMixBytes= bytes;
        int val;

        // Bits 0..1 give the mode, and a value of 3 is limited to 2.
        val= (int) checkRange(bytes[0]&0x03, 0, 2);

        if (dnmix_Mode != val) {
            dnmix_Mode= val;
            exMap.put("dDnMixMode", ServiceConstants.IntegerParams[dnmix_Mode]);
            // Mode 0 disables the output-channel choice. Mode 2 labels it "LoRo", and other modes
            // label it "LtRt".
            changeParameterInfo(exMap, "dDnMixOutCH_INFO", dnmix_Mode != 0, dnmix_Mode == 2 ? "LoRo" : "LtRt");
        }

        // Bit 2 is the output channels and bit 3 is the level mode. setDnMix_MODE rebuilds byte 0
        // with this same layout.
        val= (bytes[0]>>2)&1;
        if (dnmix_OutCh != val) {
            dnmix_OutCh= val;
            exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[dnmix_OutCh]);
        }
        val= (bytes[0]>>3)&1;
        if (dnmix_LvlMode != val) {
            dnmix_LvlMode= val;
            exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[dnmix_LvlMode]);
        }
        // Level bytes are read as signed, so values outside the range are limited.
        val= (int) checkRange(bytes[1], 0, 7);
        if (dnmix_CenterLevel != val) {
            dnmix_CenterLevel= val;
            exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[dnmix_CenterLevel]);
        }
        val= (int) checkRange(bytes[2], 0, 7);
        if (dnmix_SurrLevel != val) {
            dnmix_SurrLevel= val;
            exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[dnmix_SurrLevel]);
        }
        val= (int) checkRange(bytes[3], 0, 12);
        if (dnmix_LFELevel != val) {
            dnmix_LFELevel= val;
            exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[dnmix_LFELevel]);
        }
        val= (int) checkRange(bytes[4], 0, 15);
        if (dnmix_InLeft != val) {
            dnmix_InLeft= val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[dnmix_InLeft]);
        }
        val= (int) checkRange(bytes[5], 0, 15);
        if (dnmix_InRight != val) {
            dnmix_InRight= val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[dnmix_InRight]);
        }
        val= (int) checkRange(bytes[6], 0, 15);
        if (dnmix_InCenter != val) {
            dnmix_InCenter= val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[dnmix_InCenter]);
        }
        val= (int) checkRange(bytes[7], 0, 15);
        if (dnmix_InLFE != val) {
            dnmix_InLFE= val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[dnmix_InLFE]);
        }
        val= (int) checkRange(bytes[8], 0, 15);
        if (dnmix_InLs != val) {
            dnmix_InLs= val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[dnmix_InLs]);
        }
        val= (int) checkRange(bytes[9], 0, 15);
        if (dnmix_InRs != val) {
            dnmix_InRs= val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[dnmix_InRs]);
        }

        // Only bit 0 of byte 10 is used.
        val= bytes[10]&0x1;
        if (dnmix_NormLevel != val) {
            dnmix_NormLevel= val;
            exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[dnmix_NormLevel]);
        }

        return true;
    }

    private void setDnMix_MODE(String cmdKey, Object value) {
        int val= DensiteByteParser.getNewIntVal(cmdKey, ((Integer) value).intValue(), dnmix_Mode, 0, 2);
        if (val == Integer.MAX_VALUE)
            return;
        // Byte 0 is rebuilt from the cached output-channel and level-mode values, so they must
        // come from the last status.
        setDnMix(2, val|(dnmix_OutCh<<2)|(dnmix_LvlMode<<3), "dDnMixMode");

    }

}
