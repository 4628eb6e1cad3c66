package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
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

public class MTDensiteService_102
    extends MTDensiteCardService2
    implements XVP1801_0073Interface , MSBRelationInterface , RGBGenericProcampListener ,
    MTRawDataProducer
	,MSBAdapterParent
	,GenericControlParameterListener
	, AR_ConverterListener
    ,MillisCountTimerClient
    ,DynamicProcClass.DynamicProcClassOwner    
	,XVP3901_0102Interface
  ,GenericParamClassOwner
{
    

    /**
     * -1 means not yet decoded. These caches decide whether a newly decoded value is published.
     */
    private int in1Format = -1;
    private int outFormat = -1;
    private byte[] metadataBytes;

    private int vbiInsert_HD = -1;
    private int vbiInsert_SD = -1;
    private int ccInsert_HD = -1;
    private int ccInsert_SD = -1;
    private int tcInsert_SD = -1;
    private int tcInsert2_SD = -1;
    private int tcInsertLine_SD = -1;
    private int tcInsertLine2_SD = -1;
    private int tcDetectLine_SD = -1;
    private int tcDetectLine2_SD = -1;
    private int tcDupInsert = -1;
    private int tcDupInsert2 = -1;
    private int afdInsert_SD = -1;
    private int afdInsertLine_SD = -1;
    private int afdInsert_HD = -1;
    private int afdInsertLine_HD = -1;
    private int audioInsert_HD = -1;
    private int dolbyDetect_HD_1 = -1;
    private int dolbyDetect_HD_2 = -1;
    private int dolbyInsert_SD = -1;
    private int dolbyInsert_SD2 = -1;
    private int dolbyInsert_HD = -1;
    private int dolbyInsert_HD2 = -1;
    private int dolbyMode_SD = -1;
    private int dolbyMode_HD = -1;
    private int dolbyDialnorm_HD = -1;
    
    private int lineWarning = -1;
    /**
     * Selects the metadata layout: the meaning of byte 8, the second SD Dolby line and the
     * md_embed-based warning checks.
     */
    private int phase;

    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);


    

   
    private void updateDolbyInsertLine_SD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int val;
        // Even and odd in1Format use different offsets and ranges. For example, byte 11 = 15 gives
        // index 3 for an even format and 7 for an odd one.
        if (in1Format % 2 == 0) {
            val = metadataBytes[11] - 12;
            val = checkRange(val, 0, 7);
        } else {
            val = metadataBytes[11] - 8;
            val = checkRange(val, 0, 14);
        }
        if (dolbyInsert_SD != val) {
            dolbyInsert_SD = val;
            exMap.put("aDolbyLineInsert_SD",
                ServiceConstants.IntegerParams[val]);
        }

        // A second SD Dolby line exists only from phase 1. It is read from byte 12 with the same
        // offsets as byte 11.
        if (phase >= 1) {
            if (in1Format % 2 == 0) {
                val = metadataBytes[12] - 12;
                val = checkRange(val, 0, 7);
            } else {
                val = metadataBytes[12] - 8;
                val = checkRange(val, 0, 14);
            }
            if (dolbyInsert_SD2 != val) {
                dolbyInsert_SD2 = val;
                exMap.put("aDolbyLineInsert_SD2",
                    ServiceConstants.IntegerParams[val]);
            }
        }
    }

    /**
     * Decodes the HD fields from metadataBytes, which must be non-null because this method reads
     * it directly. Each value goes into exMap only when it differs from its cached copy, and the
     * -1 start values make the first decode publish.
     */
    private void processMetadataBytes_HD(Map exMap) {
        // Byte 1 bits: 0 VBI, 1 CC, 3 audio, 4 AFD (bit 4 is read in processAfdInsert_HD).
        int val = metadataBytes[1] & 1;
        if (vbiInsert_HD != val) {
            vbiInsert_HD = val;
            exMap.put("vVBIInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        val = ((metadataBytes[1] >> 1) & 1)
            == 0
            ? 0
            : 1;
        if (ccInsert_HD != val) {
            ccInsert_HD = val;
            exMap.put("vCCInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        processTC_Values_HD(exMap);
        processAfdInsert_HD(exMap);
        val = (metadataBytes[1] >> 3) & 1;
        if (audioInsert_HD != val) {
            audioInsert_HD = val;
            exMap.put("vAUDInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 6 holds two detect values, SDID1 in the low nibble and SDID2 in the high nibble.
        // Each is stored one above its index, so nibble 0x3 gives 2.
        val = checkRange((metadataBytes[6] & 0xf) - 1, 0, 9);
        if (dolbyDetect_HD_1 != val) {
            dolbyDetect_HD_1 = val;
            exMap.put("aDolbyDetect_SDID1_HD",
                ServiceConstants.IntegerParams[val]);
        }
        val = checkRange(((metadataBytes[6] >> 4) & 0xf) - 1, 0, 9);
        if (dolbyDetect_HD_2 != val) {
            dolbyDetect_HD_2 = val;
            exMap.put("aDolbyDetect_SDID2_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 7 minus 9: a byte of 12 gives HD Dolby line index 3.
        val = checkRange(metadataBytes[7] - 9, 0, 11);
        if (dolbyInsert_HD != val) {
            dolbyInsert_HD = val;
            exMap.put("aDolbyLineInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 8 has two meanings. In phase 0 it is the HD metadata insert mode (0..2); from phase
        // 1 it is the second HD Dolby line (byte - 9).
        if (phase == 0) {
            val = checkRange(metadataBytes[8], 0, 2);
            if (dolbyMode_HD != val) {
                dolbyMode_HD = val;
                exMap.put("dMetaDataInsert_HD",
                    ServiceConstants.IntegerParams[val]);
                // The dial-norm control is enabled only in mode 2, and its info is refreshed only
                // when the mode changes.
                changeParameterInfo(
                    exMap,
                    "dDolbyDialNorm_HD_INFO",
                    dolbyMode_HD == 2,
                    null);
            }

        } else {
            val = checkRange(metadataBytes[8] - 9, 0, 11);
            if (dolbyInsert_HD2 != val) {
                dolbyInsert_HD2 = val;
                exMap.put("aDolbyLineInsert_HD2",
                    ServiceConstants.IntegerParams[val]);
            }
        }

        val = checkRange(metadataBytes[9], 0, 7);
        if (dolbyDialnorm_HD != val) {
            dolbyDialnorm_HD = val;
            exMap.put(
                "dDolbyDialNorm_HD",
                ServiceConstants.IntegerParams[dolbyDialnorm_HD]);
        }

    }

    /**
     * Rebuilds the SD AFD choice list for the input format: OFF/AFD/VLI for even in1Format, with
     * WSS added for odd. The list is replaced and republished only when its length differs. The SD
     * AFD value is decoded afterwards, so its range (0..2 or 0..3) matches the list.
     */
    private void processAfdInsert_I(Map exMap) {
        MTParameter p;
        if (in1Format != -1 && outFormat != -1) {
            p = (MTParameter) parameters.get("dAFDInsertion_SD_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
            if (in1Format % 2 == 0) {
                if (chInfo.choices.length != 3) {
                    chInfo.choices = new MTChoice[3];
                    chInfo.choices[0] = new MTChoice("OFF", null, true);
                    chInfo.choices[1] = new MTChoice("AFD", null, true);
                    chInfo.choices[2] = new MTChoice("VLI", null, true);

                    p.setValue(chInfo);
                    exMap.put("dAFDInsertion_SD_INFO", p);
                }
            } else if (in1Format % 2 == 1) {
                if (chInfo.choices.length != 4) {
                    chInfo.choices = new MTChoice[4];
                    chInfo.choices[0] = new MTChoice("OFF", null, true);
                    chInfo.choices[1] = new MTChoice("AFD", null, true);
                    chInfo.choices[2] = new MTChoice("VLI", null, true);
                    chInfo.choices[3] = new MTChoice("WSS", null, true);
                    p.setValue(chInfo);
                    exMap.put("dAFDInsertion_SD_INFO", p);
                }
            }
            processAfdInsert_SD(exMap);
        }
    }

    private void processAfdInsert_SD(Map exMap) {
        if (in1Format == -1 || metadataBytes == null)
            return;
        int val = -1;
        if (in1Format % 2 == 0) {
            // Only bits 0-2 of byte 2 are the AFD mode. Bit 3 is the second SD TC insert flag
            // written by setTCInsert2_SD.
            val = checkRange(metadataBytes[2] & 0x7, 0, 2);
        } else {
            val = checkRange(metadataBytes[2] & 0x7, 0, 3);
        }
        if (afdInsert_SD != val) {
            afdInsert_SD = val;
            exMap.put("dAFDInsertion_SD",
                ServiceConstants.IntegerParams[val]);
            // The SD AFD line control is enabled only for mode 1 (AFD).
            changeParameterInfo(
                exMap,
                "dAFDInsertionLine_SD_INFO",
                val == 1,
                null);
            processAfdOut_SD(exMap);
        }
        // Byte 15 is the SD AFD line: for an odd format a byte of 14 gives index 6.
        val = (metadataBytes[15]);
        if (in1Format % 2 == 0) {
            val -= 12;
        } else {
            val -= 8;
        }
        val = checkRange(val, 0, in1Format % 2 == 0 ? 7 : 11);
        if (afdInsertLine_SD != val) {
            afdInsertLine_SD = val;
            exMap.put(
                "dAFDInsertionLine_SD",
                ServiceConstants.IntegerParams[afdInsertLine_SD]);
        }
    }

    private void processAfdInsert_HD(Map exMap) {
        if (in1Format == -1 || metadataBytes == null)
            return;
        int val = -1;
        val = (metadataBytes[1] >> 4) & 1;
        if (afdInsert_HD != val) {
            afdInsert_HD = val;
            exMap.put("dAFDInsertion_HD",
                ServiceConstants.IntegerParams[val]);
            changeParameterInfo(
                exMap,
                "dAFDInsertionLine_HD_INFO",
                val == 1,
                null);
            processAfdOut_HD(exMap);
        }
        // Byte 14 minus 9: a byte of 14 gives HD AFD line index 5.
        val = (metadataBytes[14]);
        val -= 9;
        val = checkRange(val, 0, 10);

        if (afdInsertLine_HD != val) {
            afdInsertLine_HD = val;
            exMap.put(
                "dAFDInsertionLine_HD",
                ServiceConstants.IntegerParams[afdInsertLine_HD]);
        }
    }

    // Computes the SD line-insertion conflict warning code (0 = no conflict).
    private void checkLineWarning_SD(Map exMap) {
        // No warning is computed until allDataReady is set. The code is republished only when it
        // changes.
        if (!allDataReady)
            return;
        int tmp = 0;
        boolean conDolbyVli = false;
        // afdInsert_SD == 2 is the VLI entry of the SD AFD choice list. This clash is tested only
        // from phase 1 and only when is60HzIn() holds.
        if (phase >= 1 && is60HzIn() == true) {
            conDolbyVli =
                afdInsert_SD == 2
                    && ((dolbyMode_SD >= 1
                        && dolbyInsert_SD == 2)
                        || (mdGenerator.md_embed[3] >= 1
                            && dolbyInsert_SD2 == 2));
        }
        // in1Format 0 and 1 use the VBI-based checks (codes 1 to 3) instead of line comparisons.
        // Dolby and AFD together with VBI outranks either one alone.
        if (in1Format <= 1) {
            if (phase == 0
                && dolbyMode_SD >= 1
                && afdInsert_SD == 1
                && vbiInsert_SD == 1) {
                tmp = 1;
            } else
                if (phase == 0
                    && dolbyMode_SD >= 1
                    && vbiInsert_SD == 1) {
                tmp = 2;
            } else
                if (phase == 0
                    && afdInsert_SD == 1
                    && vbiInsert_SD == 1) {
                tmp = 3;
            } else if (conDolbyVli) {
                tmp = 8;
            } else if (phase >= 1) {
                if ((mdGenerator.md_embed[2] >= 1 || mdGenerator.md_embed[3] >= 1)
                    && afdInsert_SD == 1
                    && vbiInsert_SD == 1) {
                    tmp = 1;
                } else
                    if ((mdGenerator.md_embed[2] >= 1 || mdGenerator.md_embed[3] >= 1)
                        && vbiInsert_SD == 1) {
                    tmp = 2;
                } else
                    if (afdInsert_SD == 1
                        && vbiInsert_SD == 1) {
                    tmp = 3;
                }
            }
        } else {
            if (in1Format % 2 == 0) {
                boolean condDolby = false;
                if (phase == 0) {
                    condDolby =
                        dolbyMode_SD >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby
                            || ( dolbyMode_SD >= 1 &&
                                    tcInsert_SD == 1 
                                    && tcDupInsert == 1
                                    && tcInsertLine_SD == dolbyInsert_SD
                                   );
                }
                    boolean condAFD =
                    1 == afdInsert_SD
                        && tcInsert_SD == 1
                        && tcInsertLine_SD == afdInsertLine_SD + 2;
                 condAFD = condAFD 
                 || afdInsert_SD == 1
                 && tcInsert_SD == 1
                 && tcDupInsert == 1
                 && tcInsertLine_SD == afdInsertLine_SD;
                boolean conTCTC = false;
                if (phase >= 1) {
                    // From phase 1 the Dolby tests use mdGenerator.md_embed[2] for the first Dolby
                    // line and md_embed[3] for the second (dolbyInsert_SD2). The second TC insert
                    // is also checked. The phase 0 result is overwritten here.
                    condDolby =
                        mdGenerator.md_embed[2] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD;
                    condDolby = condDolby
                            || mdGenerator.md_embed[2] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD;
                    
                    condAFD = condAFD
                        || afdInsert_SD == 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD
                                == afdInsertLine_SD + 2;
                    condAFD = condAFD || 
                    afdInsert_SD== 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2== 1
                    && tcInsertLine2_SD == afdInsertLine_SD;
                    
                        
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD2 + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD2;
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD2 + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD2;
                    // Both TC inserts use the same offset, so the same index is a clash. A
                    // duplicate two lines after one insert can also land on the other insert's
                    // line.
                    if(tcInsert_SD == 1 && tcInsert2_SD == 1){
                      if(tcInsertLine_SD == tcInsertLine2_SD){conTCTC = true;}
                      else
                      if(tcDupInsert == 1 && 
                              tcInsertLine_SD + 2== tcInsertLine2_SD  
                              ){conTCTC = true;}
                      if(tcDupInsert2== 1 && 
                              tcInsertLine_SD == tcInsertLine2_SD + 2){conTCTC = true;}
                    }
                }
                // The first match wins: 4 both Dolby and AFD clash with TC, 5 Dolby only, 6 AFD
                // only, 7 the two TC inserts clash, 8 the Dolby/VLI condition. 0 means no
                // conflict.
                if (condDolby && condAFD){tmp = 4;}
                else 
                if (condDolby){tmp = 5;}
                else 
                if (condAFD){tmp = 6;}
                else
                if (conTCTC){tmp = 7;}
                else
                if(conDolbyVli){tmp = 8;}
            }
            else {
                boolean condDolby = false;
                if (phase == 0) {
                    condDolby =
                                dolbyMode_SD >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby
                          || ( dolbyMode_SD >= 1 &&
                                  tcInsert_SD == 1 
                                  && tcDupInsert == 1
                                  && tcInsertLine_SD == dolbyInsert_SD -1
                                 );
                }
                    boolean condAFD =
                    1 == afdInsert_SD
                        && tcInsert_SD == 1
                        && tcInsertLine_SD == afdInsertLine_SD + 1;
                 condAFD = condAFD 
                 || afdInsert_SD == 1
                 && tcInsert_SD == 1
                 && tcDupInsert == 1
                 && tcInsertLine_SD == afdInsertLine_SD -1;
                boolean conTCTC = false;
                if (phase >= 1) {
                    condDolby =
                        mdGenerator.md_embed[2] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD - 1;
                    condDolby = condDolby
                            || mdGenerator.md_embed[2] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD - 1;
                    
                    condAFD = condAFD
                        || afdInsert_SD == 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD
                                == afdInsertLine_SD + 1;
                    condAFD = condAFD || 
                    afdInsert_SD== 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2== 1
                    && tcInsertLine2_SD == afdInsertLine_SD -1;
                    
                        
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD2 + 1;
                    condDolby = condDolby 
                        || mdGenerator.md_embed[3] >= 1 &&
                        tcInsert_SD ==1
                        && tcDupInsert == 1
                        && tcInsertLine_SD == dolbyInsert_SD2 - 1
                        ;
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD2 + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD2 - 1;
                    if(tcInsert_SD == 1 && tcInsert2_SD == 1){
                      if(tcInsertLine_SD == tcInsertLine2_SD){conTCTC = true;}
                      else if(tcDupInsert == 1 && 
                              tcInsertLine_SD + 2== tcInsertLine2_SD  
                              ){conTCTC = true;}
                      if(tcDupInsert2== 1 && 
                              tcInsertLine_SD == tcInsertLine2_SD + 2){conTCTC = true;}
                    }
                }
                if (condDolby && condAFD){tmp = 4;}
                else 
                if (condDolby){tmp = 5;}
                else 
                if (condAFD){tmp = 6;}
                else
                if (conTCTC){tmp = 7;}
            }
        }
        if (lineWarning != tmp) {
            lineWarning = tmp;
            exMap.put(
                "dWarningLineInsert",
                ServiceConstants.IntegerParams[lineWarning]);
        }
    }

    public void setVbiInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                vbiInsert_SD,
                0,
                1);
        // A result of Integer.MAX_VALUE means there is nothing to write, so the byte and the
        // message are left alone. The cached vbiInsert_SD is not set here; it changes only when
        // the bytes are decoded again. metadataBytes must already be loaded.
        if (v == Integer.MAX_VALUE)
            return;
        // Byte 3 bits: 0 VBI, 1 CC, 2 TC insert, 3 TC duplicate.
        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 0);
        setMetadataMsg_SD("vVBIInsert_SD");
    }

    public void setCCInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                ccInsert_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 1);
        setMetadataMsg_SD("vCCInsert_SD");
    }

    /**
     * The range depends on in1Format parity. Because -1 % 2 is -1 in Java, an unknown format takes
     * the odd range and offset.
     */
    public void setTCInsertLine(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsertLine_SD,
                0,
                in1Format % 2 == 0 ? 11 : 16);
        if (v == Integer.MAX_VALUE)
            return;

        // Stored as a line number: index 3 becomes 13 for an even format and 10 for an odd one.
        // Byte 5 holds the first TC line and byte 17 the second.
        v += (in1Format % 2 == 0) ? 10 : 7;
        metadataBytes[5] = (byte) v;
        setMetadataMsg_SD("vTCInsertLine");
    }

    public void setTCInsertLine2(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsertLine2_SD,
                0,
                in1Format % 2 == 0 ? 11 : 16);
        if (v == Integer.MAX_VALUE)
            return;

        v += (in1Format % 2 == 0) ? 10 : 7;
        metadataBytes[17] = (byte) v;
        setMetadataMsg_SD("vTCInsertLine2");
    }

    public void setTCInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsert_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 2);
        setMetadataMsg_SD("vTCInsert_SD");
    }

    public void setTCInsert2_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsert2_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[2] =
            DensiteByteParser.insertBitInByte(metadataBytes[2], v, 3);
        setMetadataMsg_SD("vTCInsert2_SD");
    }

    public void setTCDetect_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDetectLine_SD,
                0,
                in1Format % 2 == 0 ? 11 : 18);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[4] = (byte) (v + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_SD("vTcDetectLine_SD");
    }

    public void setTCDetect2_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDetectLine2_SD,
                0,
                in1Format % 2 == 0 ? 11 : 18);
        if (v == Integer.MAX_VALUE)
            return;

        // Byte 16 holds the second detect line, with the same offsets as byte 4.
        metadataBytes[16] = (byte) (v + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_SD("vTcDetectLine2_SD");
    }

    public void setTCDuplicate(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDupInsert,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 3);
        setMetadataMsg_SD("dTCDuplicate");
    }

}
