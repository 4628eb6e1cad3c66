package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_80 extends MTDensiteCardService2
        implements UAP1781_0042Interface, GenericControlParameterListener,
        MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

    private byte [] meterBytes;

    //the service version found in the fitted card
    protected int serviceVersion = -1;

    /**
     * -1 is never a decoded value, so the first message reports every field once.
     */
    private int dnMix_Mode = -1;
    private int dnMix_Type = -1;
    private int dnMix_LrLvl = -1;
    private int dnMix_CLvl = -1;
    private int dnMix_CLvl_hard = -1;
    private int dnMix_SurrLvl = -1;
    private int dnMix_SurrLvl_hard = -1;

    private int dnMix_LfeLvl = -1;
    private int dnMix_LfeLvl_hard = -1;
    private int dnMix_outCh = -1;
    private int dnMixIn_CH_L = -1;
    private int dnMixIn_CH_R = -1;
    private int dnMixCN_CH = -1;
    private int dnMixLFE_CH = -1;
    private int dnMixIn_CH_Ls = -1;
    private int dnMixIn_CH_Rs = -1;

    private int dnMixOutput = -1;

    private int mdPresenceInput = -1;

    private int progConfig = -1;
    private int progMax = -1;

    private int meta_dnmixPres = -1;
    private int meta_dnmixMode = -1;
    private int meta_dnmixLtRtCenter = -1;
    private int meta_dnmixLtRtSurr = -1;
    private int meta_dnmixLoRoCenter = -1;
    private int meta_dnmixLoRoSurr = -1;
    private int meta_dnmixDialnorm = -1;
    private int meta_dnmixCurrentType = -1;

    private int auxProgSelect = -1;

    private int bitStreamF_val = -1;

    private byte [] dnMixBytes;

    private int dnMix_ReversMode = -1;

    private byte[] metaDnmixByes;

    private int adv_dnmixType = -1;
    private int adv_dnmixLvlCenter = -1;
    private int adv_dnmixLvlSurr = -1;
    private int adv_dnmixDialnorm = -1;

    private int meta_dnmixCenterLevel = -1;
    private int meta_dnmixSurrLevel = -1;


    /**
     * Works out how many programs the stream carries and rebuilds the program choice list only
     * when that count changes. progConfig must be a valid index into LEX.VALID_PROGRAMS and
     * PROGRAM_DIVISIONS whenever the stream format selects the table.
     */
    private void checkProgramMax(Map exMap) {

        if (allDataReady) {

            int nMax;

            //valid programs check
            if (bitStreamF_val > 3 && bitStreamF_val != 7) {

                nMax = LEX.VALID_PROGRAMS[progConfig];
            } else {
                nMax = 1;
            }

            if (progMax != nMax) {

                progMax = nMax;

                MTParameter param = (MTParameter) parameters.get("dProgram_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

                // The new array goes into the same MTParameter value, and that object is then put
                // into exMap.
                chInfo.choices = new MTChoice[nMax];

                if (progConfig > 23) {

                    for (int i = 0; i < nMax; i++) {

                        chInfo.choices[i] = new MTChoice(PROG_TXT[i],
                                RCP_PROG_TXT[i], true);
                    }
                } else {

                    String [] addedNames = LEX.PROGRAM_DIVISIONS[progConfig];

                    // Division suffixes are added only when their count matches the program count.
                    // Otherwise the plain names are used.
                    if (addedNames.length == nMax) {

                        for (int i = 0; i < nMax; i++) {

                            chInfo.choices[i] = new MTChoice(PROG_TXT[i] +
                                    addedNames[i], RCP_PROG_TXT[i], true);
                        }

                    } else {

                        for (int i = 0; i < nMax; i++) {

                            chInfo.choices[i] = new MTChoice(PROG_TXT[i],
                                    RCP_PROG_TXT[i], true);
                        }
                    }

                }

                exMap.put("dProgram_INFO", param);

                // Keeps the selection inside the new list. For example, with 2 programs a
                // selection of 3 drops to 1.
                if (auxProgSelect > progMax - 1) {

                    auxProgSelect = progMax - 1;
                    exMap.put("dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
                }
            }
        }

    }


    /**
     * Before service version 300 this decodes the metadata directly from at least 5 bytes. From
     * 300 it only stores the bytes, and updateMetaDownmixStatus combines them with the advanced
     * settings. It always reports the message as handled.
     */
    private boolean _12FC(byte [] data, Map exMap) {

        if (serviceVersion < 300) {
            int tmp = data[0] & 0x1;

            if (meta_dnmixPres != tmp) {

                meta_dnmixPres = tmp;
                exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
            }

            //limit reported values
            tmp = (meta_dnmixPres == 0) ? 0 : checkRange(data[1], 0, 2);

            if (meta_dnmixMode != tmp) {

                meta_dnmixMode = tmp;
                exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
            }

            // 8 cannot come from a 3-bit field, so it sets "no metadata" apart from any real level
            // 0..7.
            tmp = (meta_dnmixPres == 0) ? 8 : (data[2] & 0x7);

            if (meta_dnmixLtRtCenter != tmp) {

                meta_dnmixLtRtCenter = tmp;
                exMap.put("aDnMixLtRtCenterLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : ((data[2] >> 3) & 0x7);

            if (meta_dnmixLtRtSurr != tmp) {

                meta_dnmixLtRtSurr = tmp;
                exMap.put("aDnMixLtRtSurrLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : data[3] & 0x7;

            if (meta_dnmixLoRoCenter != tmp) {

                meta_dnmixLoRoCenter = tmp;
                exMap.put("aDnMixLoRoCenterLevel", ServiceConstants.IntegerParams[tmp]);
            }

            tmp = (meta_dnmixPres == 0) ? 8 : ((data[3] >> 3) & 0x7);

            if (meta_dnmixLoRoSurr != tmp) {

                meta_dnmixLoRoSurr = tmp;
                exMap.put("aDnMixLoRoSurrLevel", ServiceConstants.IntegerParams[tmp]);
            }

            //limit dialnorm values
            tmp = (meta_dnmixPres == 0) ? 0 : checkRange(data[4], 1, 31);

            if (meta_dnmixDialnorm != tmp) {

                meta_dnmixDialnorm = tmp;
                exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
            }

            //current downmix type
            tmp = meta_dnmixPres & (data[1] & 0x1);
            
            if(meta_dnmixCurrentType != tmp){
            	meta_dnmixCurrentType = tmp;
            	exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[tmp]);
            }

        } else { // >= 3.0.x

            metaDnmixByes = data;

            updateMetaDownmixStatus(exMap);
        }

        return true;
    }

    /**
     * Needs at least 4 bytes. It returns false below version 300 and when no field changed, so the
     * status is only re-derived on an actual change.
     */
    private boolean _15A4(byte [] data, Map exMap) {

        if (serviceVersion < 300 ) {
            return false;
        }

        boolean isChanged = false;

        int tmp = data[0] & 0x1;

        if (adv_dnmixType != tmp) {

            adv_dnmixType = tmp;
            isChanged = true;
        }

        tmp = data[1] & 0x07;

        if (adv_dnmixLvlCenter != tmp) {

            adv_dnmixLvlCenter = tmp;
            isChanged = true;
        }

        tmp = data[2] & 0x07;

        if (adv_dnmixLvlSurr != tmp) {

            adv_dnmixLvlSurr = tmp;
            isChanged = true;
        }

        tmp = checkRange(data[3], 1, 31);

        if (adv_dnmixDialnorm != tmp) {

            adv_dnmixDialnorm = tmp;
            isChanged = true;
        }

        if (isChanged) {

            updateMetaDownmixStatus(exMap);
            return true;
        }

        return false;
    }

    /**
     * Chooses the 3.0 or 3.1 rules. Nothing is derived until all data is ready and a metadata
     * message has been stored by _12FC.
     */
    private void updateMetaDownmixStatus(Map exMap) {

        if (serviceVersion < 300) {
            return;
        }

        if (allDataReady && metaDnmixByes != null) {

            if (serviceVersion < 310) {

                updateMetaDownmixStatus_v300(exMap);
            } else {

                updateMetaDownmixStatus_v310(exMap);
            }

        }

    }

    private void updateMetaDownmixStatus_v300(Map exMap) {

        if (serviceVersion < 300 || serviceVersion >= 310) {
            return;
        }

        if (allDataReady && metaDnmixByes != null) {

            int tmp = 0;
            int val = 0;

            val = metaDnmixByes[0] & 0x1;
            
            // When the presence input is not 1, status 2 is reported whatever the bit says.
            tmp = (mdPresenceInput == 1) ? val : 2;

            if (meta_dnmixPres != tmp) {

                meta_dnmixPres = val;
                exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
            }

            val = checkRange(metaDnmixByes[1], 0, 2);
            // Without metadata, the advanced type 0 or 1 is shown as mode 1 or 2, the two modes
            // checkRange allows above 0.
            tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1)) ? val : adv_dnmixType+1;

        	if (meta_dnmixMode != tmp) {

        		meta_dnmixMode = val;
        		exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = metaDnmixByes[2] & 0x7;
        	// Mode 1 takes the levels from byte 2 and mode 2 from byte 3. Otherwise the advanced
        	// levels are used. 8 comes out only while adv_dnmixType is neither 0 nor 1, which
        	// means it is still -1 because no _15A4 message has been seen.
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 1)) ? val
        			: (adv_dnmixType == 0) ? adv_dnmixLvlCenter : (adv_dnmixType == 1 ) ? adv_dnmixLvlCenter : 8;

        	if (meta_dnmixLtRtCenter != tmp) {
        		meta_dnmixLtRtCenter = val;
        		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = (metaDnmixByes[2] >> 3) & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 1)) ? val 
        			: (adv_dnmixType == 0) ? adv_dnmixLvlSurr : (adv_dnmixType == 1 ) ? adv_dnmixLvlSurr : 8;

        	if (meta_dnmixLtRtSurr != tmp) {
        		meta_dnmixLtRtSurr = val;
        		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = metaDnmixByes[3] & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 2)) ? val 
        			: (adv_dnmixType == 1) ? adv_dnmixLvlCenter : (adv_dnmixType == 0 ) ? adv_dnmixLvlCenter : 8;

        	if (meta_dnmixLoRoCenter != tmp) {
        		meta_dnmixLoRoCenter = val;
        		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = (metaDnmixByes[3] >> 3) & 0x7;
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1) && (meta_dnmixMode == 2)) ? val 
        			: (adv_dnmixType == 1) ? adv_dnmixLvlSurr : (adv_dnmixType == 0 ) ? adv_dnmixLvlSurr : 8;

        	if (meta_dnmixLoRoSurr != tmp) {
        		meta_dnmixLoRoSurr = val;
        		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
        	}

        	val = checkRange(metaDnmixByes[4], 1, 31);
        	tmp = ((mdPresenceInput == 1) && (meta_dnmixPres == 1)) ? val 
        			: adv_dnmixDialnorm;

        	if (meta_dnmixDialnorm != tmp) {
        		meta_dnmixDialnorm = val;
        		exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
        	}

        	// Reports 1 when the presence input is on and metadata is present. Otherwise it
        	// follows the reverse mode: 0 only when that mode is 0, and 1 for any other value,
        	// including -1 before it is known.
        	tmp = (mdPresenceInput == 1) ? (meta_dnmixPres == 1) ? 1 : (dnMix_ReversMode == 0) ? 0 : 1 : (dnMix_ReversMode == 0) ? 0 : 1;
            
        	if(meta_dnmixCurrentType != tmp){
        		meta_dnmixCurrentType = tmp;
        		exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[tmp]);
        	}

        }

    }

    /**
     * Has no version guard of its own and dereferences metaDnmixByes, so it relies on the checks
     * in updateMetaDownmixStatus. Only the presence bit comes from the metadata; the mode, levels
     * and dialnorm come from the advanced settings.
     */
    private void updateMetaDownmixStatus_v310(Map exMap) {

        int tmp = 0;
        int val = 0;

        val = metaDnmixByes[0] & 0x1;

        tmp = (mdPresenceInput == 1) ? val : 2;

        if (meta_dnmixPres != tmp) {

            meta_dnmixPres = val;
            exMap.put("dBitStreamStatus", ServiceConstants.IntegerParams[tmp]);
        }

    	// Gives 0 while adv_dnmixType is still -1, and 1 or 2 once it is known.
    	tmp = adv_dnmixType + 1;

    	if (meta_dnmixMode != tmp) {

    		meta_dnmixMode = tmp;
    		exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
    	}

    	// The cached field and the advanced field both start at -1, so nothing is reported until
    	// _15A4 has set a real level. This keeps -1 from ever being used as an IntegerParams index
    	// here.
    	if (meta_dnmixCenterLevel != adv_dnmixLvlCenter) {
    		meta_dnmixCenterLevel = adv_dnmixLvlCenter;
    		exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[meta_dnmixCenterLevel]);
    	}

    	if (meta_dnmixSurrLevel != adv_dnmixLvlSurr) {
    		meta_dnmixSurrLevel = adv_dnmixLvlSurr;
    		exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[meta_dnmixSurrLevel]);
    	}

    	if (meta_dnmixDialnorm != adv_dnmixDialnorm) {
    		meta_dnmixDialnorm = adv_dnmixDialnorm;
    		exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[meta_dnmixDialnorm]);
    	}

        // Any downmix type other than 0 forces 0. For type 0 the result is 1 when the presence
        // input is on, otherwise it follows the reverse mode as in the 3.0 rule.
        tmp = (dnMix_Type == 0) ? (mdPresenceInput == 1) ? 1 : (dnMix_ReversMode == 0) ? 0 : 1 : 0;

        if(meta_dnmixCurrentType != tmp){

        	meta_dnmixCurrentType = tmp;
        	exMap.put("aDnMixCurrentType", ServiceConstants.IntegerParams[meta_dnmixCurrentType]);
        }

        // Dialnorm needs only the presence input. The mode and level entries also need metadata to
        // be present.
        changeParam(exMap, "aDnMixDialnorm_INFO", mdPresenceInput == 1, null);

        boolean enable = mdPresenceInput == 1 && meta_dnmixPres == 1;

        changeParam(exMap, "dAuxChModeStatus_INFO", enable, null);

        changeParam(exMap, "aDnMixCenterLevelStatus_INFO", enable, null);

        changeParam(exMap, "aDnMixSurrLevelStatus_INFO", enable, null);


    }

    /**
     * Rebuilds the meter command with a two-byte header in front of a copy of meterBytes, which
     * must be non-null and at least 2 bytes long. 16 and 66 are the high and low bytes of 4162
     * (0x1042). For meterBytes {a, 0x05, ...} the message is {16, 66, a, 0x85, ...}. Only the copy
     * gets the start flag; meterBytes keeps its own second byte.
     */
    public void setStartDynamicALm(String key, Object val) {

        //resend the meter settings with the start flag raised
        byte[] msg = new byte[meterBytes.length + 2];
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[0] = 16;
        msg[1] = 66;
        msg[3] = (byte) (meterBytes[1] | 0x80);
        setCommand(4162, msg, key, false);
    }

    /**
     * Decoder for the older layout. The data must hold at least 10 bytes. Channel inputs are
     * packed as two nibbles per byte, and the levels 0..9 are used as they arrive.
     */
    private boolean _15A1(byte [] data, Map exMap) {

        dnMixBytes = data;

        int val = data[0] & 0xf;

        if (dnMixIn_CH_L != val) {
            dnMixIn_CH_L = val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
        }

        // Masking after the shift drops the sign extension of a signed byte. For example, 0xA3
        // gives 10 for the high nibble and 3 for the low one.
        val = (data[0] >> 4) & 0xf;

        if (dnMixIn_CH_R != val) {
            dnMixIn_CH_R = val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
        }

        val = data[1] & 0xf;

        if (dnMixCN_CH != val) {
            dnMixCN_CH = val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
        }

        val = (data[1] >> 4) & 0xf;

        if (dnMixLFE_CH != val) {
            dnMixLFE_CH = val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
        }

        val = data[2] & 0xf;

        if (dnMixIn_CH_Ls != val) {
            dnMixIn_CH_Ls = val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
        }

        val = (data[2] >> 4) & 0xf;

        if (dnMixIn_CH_Rs != val) {
            dnMixIn_CH_Rs = val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
        }

        val = data[3] & 0x1;

        if (dnMix_Type != val) {
            dnMix_Type = val;
            exMap.put("aDnMixType", ServiceConstants.IntegerParams[val]);
        }

        val = data[4] & 0x1;

        if (dnMix_Mode != val) {
            dnMix_Mode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }

        //output type bit is inverted
        val = (data[4] >> 2) & 0x1;
        val = (val == 0) ? 1 : 0;

        if (dnMixOutput != val) {
            dnMixOutput = val;
            exMap.put("dDnMixOutputType", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[5], 0, 9);

        if (dnMix_LrLvl != val) {
            dnMix_LrLvl = val;
            exMap.put("aDnMixLRLevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[6], 0, 9);

        if (dnMix_CLvl != val) {
            dnMix_CLvl = val;
            exMap.put("aDnMixCenterLevel", ServiceConstants.IntegerParams[val]);
        }

        // Byte 8 carries the surround level and byte 7 the LFE level.
        val = checkRange(data[8], 0, 9);

        if (dnMix_SurrLvl != val) {
            dnMix_SurrLvl = val;
            exMap.put("aDnMixSurrLevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[7], 0, 9);

        if (dnMix_LfeLvl != val) {
            dnMix_LfeLvl = val;
            exMap.put("aDnMixLFELevel", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[9], 0, 7);

        if (dnMix_outCh != val) {
            dnMix_outCh = val;
            exMap.put("dDnMixOutputCh", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }

    /**
     * Decoder for the same message in newer layouts. The data must hold at least 10 bytes. Unlike
     * _15A1, the center, surround and LFE levels arrive reversed. The raw hardware values are
     * cached so that only a real change is reported.
     */
    private boolean _15A1_v201(byte [] data, Map exMap) {

        dnMixBytes = data;

        boolean isChanged = false;

        int val = data[0] & 0xf;

        if (dnMixIn_CH_L != val) {
            dnMixIn_CH_L = val;
            exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 0xf;

        if (dnMixIn_CH_R != val) {
            dnMixIn_CH_R = val;
            exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
        }

        val = data[1] & 0xf;

        if (dnMixCN_CH != val) {
            dnMixCN_CH = val;
            exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
        }

        val = (data[1] >> 4) & 0xf;

        if (dnMixLFE_CH != val) {
            dnMixLFE_CH = val;
            exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
        }

        val = data[2] & 0xf;

        if (dnMixIn_CH_Ls != val) {
            dnMixIn_CH_Ls = val;
            exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
        }

        val = (data[2] >> 4) & 0xf;

        if (dnMixIn_CH_Rs != val) {
            dnMixIn_CH_Rs = val;
            exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
        }

        val = data[3] & 0x1;

        if (dnMix_Type != val) {
            isChanged = true;
            dnMix_Type = val;
            exMap.put("aDnMixType", ServiceConstants.IntegerParams[val]);

            if (serviceVersion >= 310) {
                // From version 310, the reverse-mode setting is offered only while the downmix
                // type is 0.
                changeParameterInfo(exMap, "dDnMixReversMoode_INFO", dnMix_Type == 0, null);
            }
        }

        val = data[4] & 0x1;

        if (dnMix_Mode != val) {
            dnMix_Mode = val;
            exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
        }

        //output type bit is inverted
        val = (data[4] >> 2) & 0x1;
        val = (val == 0) ? 1 : 0;

        if (dnMixOutput != val) {
            dnMixOutput = val;
            exMap.put("dDnMixOutputType", ServiceConstants.IntegerParams[val]);
        }

        val = checkRange(data[5], 0, 7);

        if (dnMix_LrLvl != val) {
            dnMix_LrLvl = val;
            exMap.put("aDnMixLRLevel", ServiceConstants.IntegerParams[val]);
        }

        //hardware levels are reported in reverse order
        val = checkRange(data[6], 0, 7);

        // The cache compares the raw value and the display gets the reversed value. For example,
        // hardware 2 shows as 5, and for LFE, hardware 2 shows as 10.
        if (dnMix_CLvl_hard != val) {
            dnMix_CLvl_hard = val;
            dnMix_CLvl = 7 - val;
            exMap.put("aDnMixCenterLevel", ServiceConstants.IntegerParams[dnMix_CLvl]);
        }

        val = checkRange(data[8], 0, 7);

        if (dnMix_SurrLvl_hard != val) {
            dnMix_SurrLvl_hard = val;
            dnMix_SurrLvl = 7 - val;
            exMap.put("aDnMixSurrLevel", ServiceConstants.IntegerParams[dnMix_SurrLvl]);
        }

        val = checkRange(data[7], 0, 12);

        if (dnMix_LfeLvl_hard != val) {
            dnMix_LfeLvl_hard = val;
            dnMix_LfeLvl = 12 - val;
            exMap.put("aDnMixLFELevel", ServiceConstants.IntegerParams[dnMix_LfeLvl]);
        }

        val = checkRange(data[9], 0, 7);

        if (dnMix_outCh != val) {
            dnMix_outCh = val;
            exMap.put("dDnMixOutputCh", ServiceConstants.IntegerParams[val]);
        }

        // The reverse-mode bit, bit 3 of byte 4, is only read from service version 300. A change
        // to it or to the type re-derives the metadata status.
        if (serviceVersion >= 300) {

            val = (data[4] >> 3) & 0x1;

            if (dnMix_ReversMode != val) {
                dnMix_ReversMode = val;
                exMap.put("dDnMixReversMode", ServiceConstants.IntegerParams[val]);
                isChanged = true;
            }
        }

        if (isChanged && serviceVersion >= 300) {

            updateMetaDownmixStatus(exMap);
        }

        return true;
    }

}
