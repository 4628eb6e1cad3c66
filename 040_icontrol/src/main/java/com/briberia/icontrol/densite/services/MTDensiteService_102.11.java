package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Holds one metadata block, metadataBytes, shared by SD and HD settings. Each setter edits one
 * byte or bit of it and resends the whole block. The int fields start at -1; the timecode ones are
 * refreshed from the decoded block.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements
        XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
        AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner
{
    /**
     * -1 makes the process methods return early. Its parity picks the line ranges: even and odd
     * formats use different lowest lines. In Java -1 % 2 is -1, not 0, so an unset format takes
     * the odd-format ranges in the setters.
     */
    private int                         in1Format = -1;
    private byte[]                      metadataBytes;

    private           int         vbiInsert_HD = -1;
    private           int         ccInsert_HD = -1;
    private           int         tcInsert_HD = -1;
    private           int         tcInsert2_HD = -1;
    private           int         tcInsert_SD = -1;
    private           int         tcInsert2_SD = -1;
    private           int         tcInsertLine_SD = -1;
    private           int         tcInsertLine2_SD = -1;
    private           int         tcDetectLine_SD = -1;
    private           int         tcDetectLine2_SD = -1;
    private           int         tcDetectLine_HD = -1;
    private           int         tcDetectLine2_HD = -1;
    private           int         tcDupInsert2 = -1;
    private           int         afdInsert_SD = -1;
    private           int         afdInsertLine_SD = -1;
    private           int         afdInsert_HD = -1;
    private           int         afdInsertLine_HD = -1;
    private           int         audioInsert_SD = -1;
    private           int         audioInsert_HD = -1;
    private           int         sdLine_21_23_Insert = -1;
    private           int         dolbyDetect_HD_1 = -1;
    private           int         dolbyDetect_HD_2 = -1;
    private           int         dolbyInsert_SD = -1;
    private           int         dolbyInsert_SD2 = -1;
    private           int         dolbyInsert_HD = -1;
    private           int         dolbyInsert_HD2 = -1;
    private           int         dolbyMode_SD = -1;
    private           int         dolbyMode_HD = -1;
    private           int         dolbyDialnorm_SD = -1;
    private           int         dolbyDialnorm_HD = -1;


    public void setTCDuplicate2 (String chName, Object value)
    {
        // A result of Integer.MAX_VALUE means nothing is written or sent; every setter returns on
        // it.
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDupInsert2, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // Setters dereference metadataBytes without a null check, so they must only run once the
        // block has been received.
        metadataBytes[2] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[2], val, 4);
        setMetadataMsg_SD("dTCDuplicate2");
    }

    public void setAFDInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsert_SD, 0, 3);
        if (val == Integer.MAX_VALUE) return;

        // Keeps only bit 3, which processTC_Values_SD reads as timecode 2 insert. The 0..3 choice
        // then goes into bits 0-1.
        metadataBytes[2] = (byte)(metadataBytes[2] & 8);
        metadataBytes[2] = (byte)(metadataBytes[2] | val);
        setMetadataMsg_SD("dAFDInsertion_SD");
    }

    public void setAFDInsertLine_SD (String chName, Object value)
    {
        // Even formats take choices 0..8 and odd formats take 0..12. Adding the lowest line gives
        // the byte: even choice 3 becomes 15, odd choice 3 becomes 11.
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsertLine_SD, 0, in1Format % 2 == 0 ? 8 : 12);
        if (val == Integer.MAX_VALUE) return;
        int add = 0;
        if (in1Format % 2 == 0)
            add = 12;
        else
            add = 8;
        metadataBytes[15] = (byte)(val + add);
        setMetadataMsg_SD("dAFDInsertionLine_SD");
    }


    public void setLine21Blanking_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), sdLine_21_23_Insert, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], val, 6);
        setMetadataMsg_SD("vLine21Blank");
    }

    public void setAudioInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), audioInsert_SD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        // The three-way choice uses two bits. 0 clears both bits, 1 sets bit 4 only and 2 sets bit
        // 5 only.
        int maskMSB = val == 2 ? 1 : 0;
        int maskLSB = val == 1 ? 1 : 0;
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], maskMSB, 5);
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], maskLSB, 4);
        setMetadataMsg_SD("vAUDInsert_SD");
    }

    public void setDolbyLineInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_SD, 0, in1Format % 2 == 0 ? 8 : 14);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[11] = (byte)(val + (in1Format % 2 == 0 ? 12 : 8));
        setMetadataMsg_SD("aDolbyLineInsert_SD");
    }

    public void setDolbyLineInsert_SD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_SD2, 0, in1Format % 2 == 0 ? 8 : 14);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[12] = (byte)(val + (in1Format % 2 == 0 ? 12 : 8));
        setMetadataMsg_SD("aDolbyLineInsert_SD2");
    }

    public void setMetadataInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyMode_SD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[12] = (byte)val;
        setMetadataMsg_SD("dMetaDataInsert_SD");
    }

    public void setDialnorm_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDialnorm_SD, 0, 7);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[13] = (byte)val;
        setMetadataMsg_SD("dDolbyDialNorm");
    }


    // Sends the whole metadata block, preceded by the two command header bytes
    private void setMetadataMsg_SD (String chName)
    {
        // The two header bytes come first, so the block starts at offset 2.
        byte[] msg = new byte[metadataBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 'N';
        System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
        // The block goes out whole, so earlier setters' edits are resent with it.
        setCommand(4174, msg, chName, false);
    }


    public void setVbiInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), vbiInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // Bit 0 of byte 1. Bits 1 to 4 of the same byte belong to CC, timecode, audio and AFD
        // insert.
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 0);
        setMetadataMsg_HD("vVBIInsert_HD");
    }

    public void setCCInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), ccInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 1);
        setMetadataMsg_HD("vCCInsert_HD");
    }


    public void setTCDetect_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDetectLine_HD, 0, in1Format % 2 == 0 ? 11 : 18);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[4] = (byte)(val + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_HD("vTcDetectLine_HD");
    }

    public void setTCDetect2_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDetectLine2_HD, 0, in1Format % 2 == 0 ? 11 : 18);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[16] = (byte)(val + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_HD("vTcDetectLine2_HD");
    }


    public void setTCInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 2);
        setMetadataMsg_HD("vTCInsert_HD");
    }

    public void setTCInsert2_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcInsert2_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // The whole byte is written, but processTC_Values_HD reads only bit 0 back.
        metadataBytes[0] = (byte)val;
        setMetadataMsg_HD("vTCInsert2_HD");
    }


    public void setAFDInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 4);
        setMetadataMsg_HD("dAFDInsertion_HD");
    }


    public void setAFDInsertLine_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsertLine_HD, 0, 11);
        if (val == Integer.MAX_VALUE) return;
        int add = 9;
        metadataBytes[14] = (byte)(val + add);
        setMetadataMsg_HD("dAFDInsertionLine_HD");
    }


    public void setAudioInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), audioInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 3);
        setMetadataMsg_HD("vAUDInsert_HD");
    }


    // Both Dolby detect lines share byte 6: SDID1 in the low nibble, SDID2 in the high nibble
    public void setDolbyLineDetect_HD1 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDetect_HD_1, 0, 8);
        if (val == Integer.MAX_VALUE) return;
        // Each nibble stores choice + 1. The other nibble is rebuilt from the cached field, not
        // from the current byte, so a cached -1 gives 0 there. Choice 2 with cached 5 gives 0x63.
        metadataBytes[6] = (byte)((val + 1) | ((dolbyDetect_HD_2 + 1) << 4));
        setMetadataMsg_HD("aDolbyDetect_SDID1_HD");
    }

    public void setDolbyLineDetect_HD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDetect_HD_2, 0, 8);
        if (val == Integer.MAX_VALUE) return;
        // Mirror of the SDID1 setter. The low nibble comes from dolbyDetect_HD_1, and -1 there
        // gives 0.
        metadataBytes[6] = (byte)((dolbyDetect_HD_1 + 1) | ((val + 1) << 4));
        setMetadataMsg_HD("aDolbyDetect_SDID2_HD");
    }

    public void setDolbyLineInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_HD, 0, 11);

        if (val == Integer.MAX_VALUE) return;
        metadataBytes[7] = (byte)(val + 9);
        setMetadataMsg_HD("aDolbyLineInsert_HD");
    }

    public void setDolbyLineInsert_HD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_HD2, 0, 11);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[8] = (byte)(val + 9);
        setMetadataMsg_HD("aDolbyLineInsert_HD2");
    }


    public void setMetadataInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyMode_HD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[8] = (byte)val;
        setMetadataMsg_HD("dMetaDataInsert_HD");
    }

    public void setDialnorm_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDialnorm_HD, 0, 7);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[9] = (byte)val;
        setMetadataMsg_HD("dDolbyDialNorm_HD");
    }


    private void setMetadataMsg_HD (String chName)
    {
        // HD settings use the same block and command as SD.
        setMetadataMsg_SD(chName);
    }

    private void processTC_Values_SD (Map exMap)
    {
        // Nothing can be decoded before both the block and the input format are known.
        if ((metadataBytes == null) || (in1Format == -1)) return;
        // Each value is compared with its cache, and only changes are put in exMap. A value used
        // as an IntegerParams index must be non-negative.
        int tmp = ((metadataBytes[3] >> 2) & 1) == 0 ? 0 : 1;
        if (tcInsert_SD != tmp)
        {
            tcInsert_SD = tmp;
            exMap.put("vTCInsert_SD", ServiceConstants.IntegerParams[tmp]);
        }
        tmp = (metadataBytes[2] >> 3) & 1;
        if (tcInsert2_SD != tmp)
        {
            tcInsert2_SD = tmp;
            exMap.put("vTCInsert2_SD", ServiceConstants.IntegerParams[tmp]);
        }
        // Subtracting the lowest line turns the byte into a choice index. Even byte 13 becomes 3,
        // which matches choice "13" in processTC_INFO.
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[5], 10, 20) - 10;
        else
            tmp = checkRange(metadataBytes[5], 7, 23) - 7;
        if (tcInsertLine_SD != tmp)
        {
            tcInsertLine_SD = tmp;
            exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[tmp]);
        }

        // Bytes 16 and 17 exist only in the longer block. A shorter block skips timecode 2
        // entirely, including processTimecode2Info.
        if (metadataBytes.length > 16)
        {
            //Timecode 2 insert line
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[17], 10, 20) - 10;
            else
                tmp = checkRange(metadataBytes[17], 7, 23) - 7;
            if (tcInsertLine2_SD != tmp)
            {
                tcInsertLine2_SD = tmp;
                exMap.put("vTCInsertLine2", ServiceConstants.IntegerParams[tmp]);
            }
        }
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[4], 9, 20) - 9;
        else
            tmp = checkRange(metadataBytes[4], 6, 23) - 6;
        if (tcDetectLine_SD != tmp)
        {
            tcDetectLine_SD = tmp;
            exMap.put("vTcDetectLine_SD", ServiceConstants.IntegerParams[tmp]);
        }

        if (metadataBytes.length > 16)
        {
            //Timecode 2 detect line
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[16], 9, 20) - 9;
            else
                tmp = checkRange(metadataBytes[16], 6, 23) - 6;
            if (tcDetectLine2_SD != tmp)
            {
                tcDetectLine2_SD = tmp;
                exMap.put("vTcDetectLine2_SD", ServiceConstants.IntegerParams[tmp]);
            }
            // Called on every pass with a long block, whether or not a value changed.
            processTimecode2Info(exMap);
        }
    }

    private void processTC_Values_HD (Map exMap)
    {

        if ((metadataBytes == null) || (in1Format == -1)) return;
        int tmp = ((metadataBytes[1] >> 2) & 1) == 0 ? 0 : 1;
        if (tcInsert_HD != tmp)
        {
            tcInsert_HD = tmp;
            exMap.put("vTCInsert_HD", ServiceConstants.IntegerParams[tmp]);
        }
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[4], 9, 20) - 9;
        else
            tmp = checkRange(metadataBytes[4], 6, 23) - 6;
        if (tcDetectLine_HD != tmp)
        {
            tcDetectLine_HD = tmp;
            exMap.put("vTcDetectLine_HD", ServiceConstants.IntegerParams[tcDetectLine_HD]);
            // Unlike the SD path, this runs only when the first detect line changes.
            processTimecode2Info(exMap);
        }

        // Only bit 0 is kept, while setTCInsert2_HD writes the whole byte.
        tmp = metadataBytes[0] & 1;
        if (tcInsert2_HD != tmp)
        {
            tcInsert2_HD = tmp;
            exMap.put("vTCInsert2_HD", ServiceConstants.IntegerParams[tmp]);
        }
        if (metadataBytes.length > 16)
        {
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[16], 9, 20) - 9;
            else
                tmp = checkRange(metadataBytes[16], 6, 23) - 6;
            if (tcDetectLine2_HD != tmp)
            {
                tcDetectLine2_HD = tmp;
                exMap.put("vTcDetectLine2_HD", ServiceConstants.IntegerParams[tcDetectLine2_HD]);
            }
        }
    }

    private void processVBIInsertHD_I (Map exMap)
    {
        if (in1Format == -1) return;
        // Enabled only when in1Format is above 1 and the selected input's deglitcher is not
        // disabled.
        changeParameterInfo(exMap, "vVBIInsert_HD_INFO", in1Format > 1 && !isSelectedInputDeglitcherDisabled(), null);
    }

    private void processVBIInsertSD_I (Map exMap)
    {
        if (in1Format == -1) return;
        // Same rule as HD, but the gate is isSDIn().
        changeParameterInfo(exMap, "vVBIInsert_SD_INFO", isSDIn() && !isSelectedInputDeglitcherDisabled(), null);
    }

    private void processTC_INFO (Map exMap)
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "SD Insertion Line";

        MTChoice[] choice = null;
        // Insert lists run 10..20 (11 entries) for even formats and 7..22 (16 entries) for odd
        // ones, so choice index 0 is the lowest line.
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[11];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[16];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }
        chInfo.choices = choice;
        exMap.put("vTCInsertLine_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Insertion Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[11];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[16];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }
        chInfo.choices = choice;
        exMap.put("vTCInsertLine2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[12];
            choice[0] = new MTChoice(LEX.GenericKeys[75], null, true);
            for (int i=0; i<11; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice(LEX.GenericKeys[75], null, true);
            for (int i=0; i<16; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }

        chInfo.choices = choice;
        exMap.put("vTcDetectLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        // The HD list reuses the same array object as the SD list, so changing one entry changes
        // both.
        chInfo.choices = choice;
        exMap.put("vTcDetectLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));


        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[12];
            // The second detect line uses a different key for its first entry than the first
            // detect line does.
            choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            for (int i=0; i<11; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            for (int i=0; i<16; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }

        chInfo.choices = choice;
        exMap.put("vTcDetectLine2_SD_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        chInfo.choices = choice;
        exMap.put("vTcDetectLine2_HD_INFO", new MTParameter(chInfo, 22, true, 2));

        // Lists are copied into parameters before processTimecodeInfo runs, so anything it adds to
        // exMap afterwards is not in this copy.
        parameters.putAll(exMap);
        processTimecodeInfo(exMap);
    }

}
