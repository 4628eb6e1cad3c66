package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements
        NameDropperKeys,
        FRS1801_0098Interface, MSBRelationInterface,
        RGBGenericProcampListener , MTRawDataProducer , MSBAdapterParent,GenericControlParameterListener
{

    /**
     * The number of thumbnail headers counted before the size is latched; header_W counts down to
     * minus this value.
     */
    private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
    private int serviceVersion;
    private boolean isMySlot = true;
    private int rearVal = -1;
    private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
    /**
     * Negative while thumbnail headers are being skipped, then the latched width.
     */
    private int header_W = -1;
    private int header_H;
    private boolean playerStarting;
    private int in1Format  = -1;
    private int[] metaPresence = new int[]{-1,-1,-1,-1};
    private GenericControlParameterClass param_FTiming;
    private int fieldDelayMode = -1;

    private int afdInsert = -1;

    private byte[] videoAspectBytes;
    private int afdMode = -1;
    private int afdSD = -1;
    private int keepLast_val = -1;
    private int afdVal = -1;
    private int lastAFD_val = 0;
    private int afdIn = -1;
    private byte[] afdStatusBytes;

    private int refOrigin_val = -1;
    private int refOrigin_used = -1;
    private int ursFormat_val = -10;
    private int refOK = -1;

    private byte[] timingBytes;
    private String afdDetectedVal;
    private String afdInsertedVal;

    private int currentPreset = -1;
    private boolean nameDropperSupported;


    /**
     * Returns null rather than a command list while serviceVersion is -1.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        if(serviceVersion==-1)
            return null;
        ArrayList lst = new ArrayList<MTDensiteCommand>();
        lst.add(createCommand(GET_VIDEO_METADATA_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_TIMING_BYTE, 10));
        lst.add(createCommand(GET_AFD_STATUS_BYTE, 10));
        lst.add(createCommand(GET_ALM_CONFIG_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_AES_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_DOWNMIX_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_EMBED_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_IO_MUX_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_PROC_ALL_BYTE, 10));
        lst.add(createCommand(GET_AUDIO_STATUS_BYTE, 10));
        lst.add(createCommand(GET_CARD_OPTIONS_BYTE, 10));
        lst.add(createCommand(GET_CARD_SYSTEM_BYTE, 10));
        lst.add(createCommand(GET_CURRENT_PRESET_BYTE, 10));
        lst.add(createCommand(GET_DEGLITCHER_BYTE, 10));
        lst.add(createCommand(GET_HEALTH_STATUS_BYTE, 10));
        lst.add(createCommand(GET_METADATA_STATUS_BYTE, 10));
        lst.add(createCommand(GET_OUT_FREEZE_BYTE, 10));
        lst.add(createCommand(GET_SYSTEM_STATUS_BYTE, 10));
        lst.add(createCommand(GET_TEST_BYTE, 10));
        lst.add(createCommand(GET_THUMBNAIL_CONFIG_BYTE, 10));
        lst.add(createCommand(GET_TIMING_STATUS_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_AFD_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_GENLOCK_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_PROCAMP_BYTE, 10));
        lst.add(createCommand(GET_VIDEO_STATUS_BYTE, 10));
        lst.add(createCommand(GET_CARD_STATUS_BYTE, 10));

        // Lipsync queries are added only from service version 200.
        if (serviceVersion >= 200) {
            lst.add(createCommand(GET_LIPSYNC_PRESENCE_BYTE, 10));
            lst.add(createCommand(GET_LIPSYNC_RX_ENABLE_BYTE, 10));
            lst.add(createCommand(GET_LIPSYNC_DELAY_BYTE, 10));
        }
        lst.add(createCommand(new byte[]{GET_ERR_LEVEL_BYTE[0], GET_ERR_LEVEL_BYTE[1], (byte) 0xFF}, 10));
        lst.add(createCommand(new byte[]{(byte) 0x01, 0x03}, 10));

        if (nameDropperSupported) {

            // Two passes, with index 0 and 1, each adding seven queries, so 14 extra commands when
            // nameDropperSupported is set.
            for (byte i = 0; i < 2; i++) {
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x20, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x18, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x23, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x26, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x32, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x29, i}, 10));
                lst.add(createCommand(new byte[]{(byte) 0x13, 0x35, i}, 10));
            }
        }

        MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

    /**
     * Maps each request opcode to the opcode of its reply, or -1 if the table has no entry. Most
     * replies are the request plus one; the 0x12xx ones are plus two.
     */
    protected int getReceptionOpcode(int opc) {
        switch(opc) {
            case 0x0008: return 0x0009;
            case 0x0061: return 0x0062;
            case 0x0103: return 0x0104;
            case 0x1000: return 0x1001;
            case 0x1030: return 0x1031;
            case 0x1032: return 0x1033;
            case 0x1040: return 0x1041;
            case 0x1043: return 0x1044;
            case 0x104C: return 0x104D;
            case 0x1056: return 0x1057;
            case 0x105C: return 0x105D;
            case 0x1080: return 0x1081;
            case 0x1083: return 0x1084;
            case 0x1085: return 0x1086;
            case 0x1090: return 0x1091;
            case 0x1096: return 0x1097;
            case 0x10A0: return 0x10A1;
            case 0x10B0: return 0x10B1;
            case 0x1100: return 0x1101;
            case 0x1103: return 0x1104;
            case 0x1105: return 0x1106;
            case 0x110A: return 0x110B;
            case 0x111C: return 0x111D;
            case 0x1122: return 0x1123;
            case 0x1124: return 0x1125;
            case 0x1126: return 0x1127;
            case 0x112D: return 0x112E;
            case 0x112F: return 0x1130;
            case 0x1200: return 0x1202;
            case 0x1203: return 0x1205;
            case 0x1206: return 0x1208;
            case 0x1335: return 0x1336;
        }
        return -1;
    }

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        // Every reply handler called from here runs under this object's monitor, so the cached
        // byte arrays and state fields are changed by one message at a time.
        synchronized(this) {
            switch(message.opcode)
            {
                case -2:
                    return getControlSlot(message.message, exMap);

                case 0x0009:
                    return _0009(message.message, exMap);

                case 0x0015:
                    return _0015(message.message, exMap);

                case 0x0062:
                    return _0062(message.message, exMap);

                case 0x00B3:
                    return _00B3(message.message, exMap);

                case 0x0104:
                    return _0104(message.message, exMap);

                case 0x0121:
                    return _0121(message.message, exMap);

                case 0x1001:
                    return _1001(message.message, exMap);

                case 0x1031:
                    return _1031(message.message, exMap);

                case 0x1033:
                    return _1033(message.message, exMap);

                case 0x1041:
                    return _1041(message.message, exMap);

                case 0x1044:
                    return _1044(message.message, exMap);

                case 0x104D:
                    return _104D(message.message, exMap);

                case 0x1057:
                    return _1057(message.message, exMap);

                case 0x105D:
                    return _105D(message.message, exMap);

                case 0x1081:
                    return _1081(message.message, exMap);

                case 0x1084:
                    return _1084(message.message, exMap);

                case 0x1086:
                    return _1086(message.message, exMap);

                case 0x1089:
                    return _1089(message.message, exMap);

                case 0x108C:
                    return _108C(message.message, exMap);

                case 0x1091:
                    return _1091(message.message, exMap);

                case 0x1094:
                    return _1094(message.message, exMap);

                case 0x1097:
                    return _1097(message.message, exMap);

                case 0x10A1:
                    return _10A1(message.message, exMap);

                case 0x10A3:
                    almData(message.message);
                    break;
                case 0x10B1:
                    return _10B1(message.message, exMap);

                case 0x1101:
                    return _1101(message.message, exMap);

                case 0x1104:
                    return _1103(message.message,exMap);

                case 0x1106:
                    return _1106(message.message,exMap);

                case 0x110B:
                    return _110B(message.message, exMap);

                case 0x111D:
                    return _111D(message.message,exMap);
                case 0x1123 :
                    return _1123(message.message,exMap);

                case 0x1125  :
                    return _1125(message.message,exMap);
                case 0x1127 :
                    return _1127(message.message,exMap);

                case 0x112E:
                    return _112E(message.message,exMap);

                case 0x1130:
                    return _1130(message.message,exMap);

                case 0x1136:
                    return _1136(message.message, exMap);

                case 0x1202:
                    return _1202(message.message, exMap);

                case 0x1205:
                    return _1205(message.message, exMap);

                case 0x1208:
                    return _1208(message.message, exMap);

                case 0x1319:
                    return _1319(message.message,exMap);

                case 0x1321:
                    return _1321(message.message, exMap);

                case 0x1324:
                    return _1324(message.message, exMap);

                case 0x1327:
                    return _1327(message.message, exMap);

                case 0x1330:
                    return _1330(message.message, exMap);

                case 0x1333:
                    return _1333(message.message, exMap);

                case 0x1336:
                    return _1336(message.message, exMap);

                case 0x49504547:
                    // Thumbnail header: height at bytes 163-164, width at bytes 165-166
                    byte[] m = message.message;
                    // Big-endian 16-bit fields; masking with 0xFF stops signed bytes from
                    // sign-extending, e.g. bytes 0x01,0x20 give 288.
                    int H = (m[163] & 0xFF) << 8 | (m[164] & 0xFF);
                    int W = (m[165] & 0xFF) << 8 | (m[166] & 0xFF);

                    // The first headers are skipped, then the size is kept and frames of another size are dropped
                    if (header_W == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                        // header_W starts at -1 and drops by one for each skipped header, so with
                        // a limit of 3 the first two headers are dropped and the third one sets
                        // the accepted size.
                        header_W = W;
                        header_H = H;
                    } else if (header_W < 0) {
                        header_W--;
                        return false;
                    } else if ((header_W != W || header_H != H)) {

                        // header_W is assigned only in this block, so once a size is latched, any
                        // frame of another size is dropped for the rest of this service's life.
                        return false;
                    }
                    // The corrected size is written back into the buffer itself, so mediaControl
                    // receives the adjusted header; for in1Format 2 or 3 a height of 67 becomes
                    // 64.
                    if ((in1Format == 2 || in1Format == 3) && (H == 64+3)) {
                        H=64;
                        m[163] = (byte) ((H >> 8) & 0xFF);
                        m[164] = (byte) ((H) & 0xFF);
                    } else if (((in1Format == 4 || in1Format == 5) && (W != 408))) {
                        if (W == 102) {
                            W=104;
                        }else {
                            W=200;
                        }
                        m[165] = (byte) ((W >> 8) & 0xFF);
                        m[166] = (byte) ((W) & 0xFF);
                        if (H == 56+4) {

                            H=56;
                            m[163] = (byte) ((H >> 8) & 0xFF);
                            m[164] = (byte) ((H) & 0xFF);
                        }
                    }
                    try {
                        // Frames that arrive while the player is starting are dropped, not queued.
                        if(mediaControl!=null && !playerStarting) {
                            mediaControl.setData(m);
                        }
                    }catch(Exception eX) {
                        // A player failure is only logged, and the case still ends in false.
                        log.error(eX);
                    }

                    break;
                default:

                    break;
            }
            // Cases that break instead of returning, including thumbnails, report false.
            return false;
        }
    }

    private boolean getControlSlot(byte[] m, HashMap exMap) {
        // isMySlot is true only when the slot in m[0] equals this card's slot.
        isMySlot = m[0] == data.slot;
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(m[0]), 1, true, 1));
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot ? 1 : 0), 1, true, 1));
        return true;
    }

    private boolean _1130(byte[] m, Map exMap) {
        int val = checkRange(m[0], 0, 6);
        // currentPreset starts at -1, so the first reply always publishes the preset; later ones
        // publish only on change.
        if (currentPreset != val) {
            currentPreset = val;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            return true;
        }
        return false;
    }


    private boolean _0009(byte[] m, Map exMap) {

        // Bits 3-4 of the same byte carry the LED alarm state.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);
        // The low three bits give the rear type: 7 maps to 2, 4 to 1, and anything else to 0.
        rearVal = m[0]&0x07;
        if(rearVal == 0x07) {
            rearVal=2;
        } else if (rearVal==04) {
            rearVal=1;
        } else {
            rearVal=0;
        }
        exMap.put("dRearType",  ServiceConstants.IntegerParams[rearVal]);
        return true;
    }

    private boolean _112E(byte[] m , Map exMap) {
        timingBytes = m;
        checkTimingValue(exMap);
        return true;
    }

    private boolean _1123(byte[] m , Map map) {

        afdStatusBytes = m;
        updateAspectRatio(map);
        processAfdIn(map);
        processAfdOut(map);
        return true;
    }

    private void processAfdOut(Map map) {
        if ((afdStatusBytes != null) && (afdInsert!= -1)) {
            String afdInsertion = "N/A";
            if (afdInsert != 0) {
                int val = afdStatusBytes[1];
                if ((val >= 0) && (val <= 31)) {
                    afdInsertion = AFD_NAME_SMPTE[val];
                }
            }
            // Published only when the text changes; the first pass always publishes because
            // afdInsertedVal starts null.
            if (((afdInsertedVal != null) && !afdInsertedVal.equals(afdInsertion)) || (afdInsertedVal == null)) {
                afdInsertedVal = afdInsertion;
                map.put("dOutputAFDInserted",
                        new MTParameter(afdInsertedVal, 1, true, 1));

            }
        }

    }

    private void processAfdIn(Map map) {
        // Nothing is published until the mode, the status bytes and metaPresence[0] are all known.
        if ((afdMode != -1) && (afdStatusBytes != null) && (metaPresence[0] != -1))  {
            int val;

            // Outside mode 2 the status value is fixed at 8 for mode 0 and 24 for the other modes;
            // in mode 2 it comes from status byte 0.
            if (afdMode != 2) {
                val = afdMode == 0 ? 8 : 24;
            } else {
                val = checkRange(afdStatusBytes[0],0,31);
            }
            if (afdIn != val ) {
                afdIn = val;
                map.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdIn]);
            }
            String afdDetected = "N/A";
            // The detected name is shown only when metaPresence[0] is 1 and status byte 2 is not
            // 0xFF (-1 as a signed byte); values outside 0..31 also leave N/A.
            if ((metaPresence[0] == 1) && (afdStatusBytes[2] != -1)) {
                val  = afdStatusBytes[2];
                if ((val >=0) && (val <=31)) {
                    afdDetected = AFD_NAME_SMPTE[val];
                }
            }
            if (((afdDetectedVal != null) && !afdDetectedVal.equals(afdDetected)) || (afdDetectedVal == null)) {
                afdDetectedVal = afdDetected;
                map.put("dInputAFDDetected",
                        new MTParameter(afdDetectedVal, 1, true, 1));
            }

        }

    }


    /**
     * When refOrigin_val is 0, it is replaced by the reference in use: used codes 1, 2 and 4 map
     * to 1, 2 and 3, and any other code leaves 0.
     */
    private int getReference() {
        int ref = refOrigin_val;
        if (ref == 0) {
            if (refOrigin_used == 1)
                ref = 1;
            else if (refOrigin_used == 2)
                ref = 2;
            else if (refOrigin_used== 4)
                ref = 3;
        }
        return ref;
    }

    /**
     * Non-zero only when refOK is known, param_FTiming is 0 and the reference resolves to 3; then
     * the result is 4 if fieldDelayMode is 1, else 49.
     */
    private int getMinDelay() {
        int min = 0;
        if ((refOK != -1) && (param_FTiming.getValue() == 0)) {
            int ref = getReference();
            if (ref == 3) {
                min = fieldDelayMode == 1 ? 4 : 49;
            }
        }
        return min;
    }

    private boolean _1057(byte[] m, Map exMap) {
        showMessage("REF CONFIG 1057", m);
        // Reference in use
        int val = (m[0] >> 1) & 0x7;
        if(refOrigin_used != val) {
            refOrigin_used = val;
            exMap.put("avRefOriginUsed",  ServiceConstants.IntegerParams[refOrigin_used]);
        }

        // Reference Config
        val =  m[0] & 0x0F;

        // The lowest set bit among bits 0-2 wins: bit 0 gives 0, bit 1 gives 1, bit 2 gives 2, and
        // none of them gives 3.
        if ((val & 0x1) == 0x1) {
             val=0;
        } else if ((val & 0x2) == 0x2) {
            val=1;
        } else if ((val & 0x4) == 0x4) {
            val = 2;
        } else {
           val=3;
        }
        if(refOrigin_val != val) {
            refOrigin_val = val;
            exMap.put("avRefOrigin",  ServiceConstants.IntegerParams[refOrigin_val]);
        }

        // URS Config
        val = (m[0] >> 4) & 3;
        if(ursFormat_val != val) {
            ursFormat_val = val;
            exMap.put("dUrsType",  ServiceConstants.IntegerParams[ursFormat_val]);
        }
        // Runs after all three fields are updated so both checks see values from the same reply.
        checkReference(exMap);
        checkMinimumDelayMode(exMap);
        return true;

    }

    private void setRefOrigin(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(), refOrigin_val, 0, 3);
        // Integer.MAX_VALUE from getNewIntVal means no command is sent.
        if (v == Integer.MAX_VALUE) return;
        setRefMsg(v,ursFormat_val,"avRefOrigin");

    }
    private void setURS(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(), ursFormat_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        setRefMsg(refOrigin_val,v,"dUrsType");

    }
    /**
     * Origin is sent as a one-hot bit, which _1057 decodes back: origin 2 with URS 1 gives
     * (1<<2)|(1<<4) = 0x14, and origin 3 sets bit 3, which decodes to 3 because bits 0-2 are
     * clear.
     */
    private void setRefMsg(int orig, int urs, String key) {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x58;
        msg[2] = (byte) ((1 << orig) | (urs << 4));
        setCommand(0x1058,msg,key,false);
    }

    private boolean _1041(byte[] m, Map exMap) {
        videoAspectBytes = m;
        processAFD(exMap);
        return true;
    }

    private void processAFD(Map exMap) {
        processAFDMode(exMap,false);
        // Byte 1 holds an AFD code from 0 to 31, or 32 for keep last.
        int val = checkRange(videoAspectBytes[1], 0, 32);
        if (val == 32) { // Keep last
            // keepLast_val of -1 counts as the opposite state, so the first reply always publishes
            // keep last.
            if ((keepLast_val == 0) || (keepLast_val == -1)) {
                keepLast_val = 1;
                exMap.put("dAFDKeepLast",  ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap,"dAFDValue_INFO",((afdMode == 2) && (keepLast_val == 0)),null);
            }
        } else {
            if ((keepLast_val == 1) || (keepLast_val == -1)) {
                keepLast_val = 0;
                exMap.put("dAFDKeepLast",  ServiceConstants.IntegerParams[keepLast_val]);
                changeParameterInfo(exMap,"dAFDValue_INFO",((afdMode == 2) && (keepLast_val == 0)),null);
                if (afdVal == -1) {
                    afdVal = val;
                    // lastAFD_val keeps the last real code so that turning keep last off can send
                    // it again.
                    lastAFD_val = val;
                    exMap.put("dAFDValue",  ServiceConstants.IntegerParams[afdVal]);
                }
            } else {
                if (afdVal != val) {
                    afdVal = val;
                    lastAFD_val = val;
                    exMap.put("dAFDValue",  ServiceConstants.IntegerParams[afdVal]);
                }
            }
        }
        processAFDType(exMap);
    }

    private void processAFDMode(Map exMap,boolean forceIt) {
        if ((videoAspectBytes != null) && (in1Format != -1)) {
            int val = checkRange(videoAspectBytes[0],0,3);
            changeParameterInfo(exMap,"dAFDValue_INFO",((val == 1) || ((val == 2) && (keepLast_val == 0))),null);
            changeParameterInfo(exMap,"dAFDKeepLast_INFO",(val == 2),null);
            changeParameterInfo(exMap,"dAFDInsertion_INFO",((val == 1) || (val == 2)),null);
            // The insertion line is active only in mode 1 or 2 with afdInsert equal to 1.
            boolean isActive = (((val == 1) || (val == 2)) && (afdInsert == 1));
            changeParameterInfo(exMap,"dAFDInsertionLine_INFO",isActive,null);
            // forceIt republishes the mode and reruns processAfdIn even when the mode is
            // unchanged.
            if ((afdMode != val)|| forceIt) {
                afdMode = val;
                exMap.put("dAFDMode",  ServiceConstants.IntegerParams[afdMode]);
                processAfdIn(exMap);
            }
        }
    }
    public void setKeepAFDLast(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), keepLast_val, 0, 1);
        if (tmp == Integer.MAX_VALUE) return;
        // Turning keep last on sends 32 as the AFD value; turning it off sends lastAFD_val, which
        // is 0 until a code has been received.
        if (tmp == 1) {
            sendAFDValue(32);
        } else {
            sendAFDValue(lastAFD_val);
        }
    }
    public void setAFD(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdVal, 0, 31);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDValue(tmp);
    }
    public void setSDAFDSource(String key,Object obj) {
        // The upper bound depends on in1Format: 1 when it is 0, otherwise 2.
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdSD, 0, in1Format == 0 ? 1 : 2);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDMsg(0x04, tmp, "dAFDType");
    }
    public void setAFDMode(String key,Object obj) {
        int tmp = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), afdMode, 0, 3);
        if (tmp == Integer.MAX_VALUE) return;
        sendAFDMsg(0x02, tmp, "dAFDMode");
    }
    private void sendAFDValue(int val) {
        sendAFDMsg(3,val,"dAFDValue");
    }
    /**
     * Rebuilds the full config from the last 0x1041 reply and overwrites one byte. idx counts the
     * two opcode bytes, so idx 2 is reply byte 0 (mode) and 3 is reply byte 1 (value). Must not be
     * called before videoAspectBytes has been set by a reply.
     */
    private void sendAFDMsg(int idx, int val, String key) {
        byte[] msg = new byte[videoAspectBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x42;
        System.arraycopy(videoAspectBytes,0,msg,2,videoAspectBytes.length);
        msg[idx] = (byte) val;
        setCommand(0x1042,msg,key,false);
    }

    private void setAutoAlign(String key, String type, Object val) {
     // The channel is the text after the first '-' in the key; bytes 2 and 3 of the converted mask
     // 2^ch are sent.
     int ch = Integer.parseInt(key.split("-")[1]);
     byte[] align = DensiteByteParser.intToByteArray((int)Math.pow(2,ch));
     byte[] msg = new byte[4];
     msg[0] = SET_AUTO_ALIGN_BYTE[0];
     msg[1] = SET_AUTO_ALIGN_BYTE[1];
     msg[2] = align[2];
     msg[3] = align[3];
     setCommand(0x1109,msg,key,false);
    }


    private void setAutoAlignAll(String key, String type, Object val) {
        byte[] msg = new byte[4];
        msg[0] = SET_AUTO_ALIGN_BYTE[0];
        msg[1] = SET_AUTO_ALIGN_BYTE[1];
        // 0xFFFF sets every mask bit at once.
        msg[2] = (byte)0xFF;
        msg[3] = (byte)0xFF;
        setCommand(0x1109,msg,key,false);
    }

}
