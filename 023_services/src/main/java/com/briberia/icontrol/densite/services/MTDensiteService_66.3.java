package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_66 extends MTDensiteCardService2 implements HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent
{
    private StatusLogAlarm switchModeAlarm;
    
    //ALARM READINESS
    private boolean[] alarmParametersReadyIn1 = new boolean[PARAM_IDX.length + 1];
    private boolean[] alarmParametersReadyIn2 = new boolean[PARAM_IDX.length + 1];
    private boolean checkCompleteInProgress;
    
    
    
    private int serviceVersion = -1;
    private int rearType = -1;
    private int csOption_val = -1;
    private int csEnabled = -1;
    private int selectInput = -1;
    private int refOrigin_val = -1;
    private int refOrigin_used = -1;
    /**
     * -10 means not received yet, the same marker used by cleanSwitchValue and the alarm status
     * checks.
     */
    private int ursFormat_val = -10; //-10 means not received yet
    private int verticalTiming = -1;
    private int[] lines = new int[]{-1, -1};
    private int[] pixels = new int[]{-1, -1};
    private int[] wordLen = new int[]{-1, -1};
    private int payload = -1;
    private int switchMode = -1;
    
    
    
    private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte)0);
    private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte)1);
    private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte)5, BLACK_MIN_MAX);
    private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte)6, FREEZE_MIN_MAX);
    private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[4];
    private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];
    
    private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte)27, true);
    private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte)28, true);
    
    
    private int opMode = -1;
    private int[] workingFormat = new int[]{-1, -1};
    private int[] lastWorkingFormat = new int[]{-1, -1};
    private int cleanSwitchValue = -10;
    
    private byte[] refBytes;
    private MTParameter inStatusParam;
    private int[] enableCH = new int[]{0, 0, 0, 0};
    private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
    private Object thSync = new Object();
    /**
     * A busy state of 1 means the control may receive frames. Any other value stops delivery to
     * it.
     */
    private int[] thBusyState = new int[]{1, 1, 1, 1};
    /**
     * A negative width means the thumbnail size is still settling: the count of frames skipped so
     * far.
     */
    private int[] header_W = new int[]{-1, -1};
    private int[] header_H = new int[]{0, 0};
    private static int MAX_COUNTER_SCRAP_THUMBNAIL;
    
    private int opModeStatus = -1;
    
    private int previewOutput = -1;
    
    
    /**
     * Handlers add each changed parameter to exMap, and most return true only when something was
     * published. Alarm data and thumbnail frames always return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        switch(message.upcode)
        {
            case	0x0009: return _0009(message.message,exMap);			//dRearType
            case	0x0015: return _0015(message,exMap);
            case -2: //control slot
                return getControlSlot(message, exMap);
            case	0x0104: return _0104(message,exMap);			//serialNumber
            case	0x1001: return _1001(message.message,exMap);
            case	0x1041: return _1041(message.message,exMap);			//vPreviewOutput
	
            case	0x10A1: return _10A1(message.message, exMap);
	
            //alarm data
            case    0x10A3: almData(message.message); return false;	
            case	0x1119: return _1119(message.message,exMap);
            case	0x111C: return _111C(message.message,exMap);
            case	0x1121: return _1121(message.message,exMap);			//avRefStatus
            case	0x1125: return _1125(message.message,exMap);			//avRefOrigin
            case	0x1128: return _1128(message.message,exMap);			//dUrsType
            case	0x112B: return _112B(message.message,exMap);			//vVTiming
            case	0x1131: return _1131(message.message,exMap);			//dLineTiming1, 2
            case	0x1136: return _1136(message,exMap);
            case	0x1144: return _1144(message.message,exMap);			//aWordLenOut1L, 2L
	
            case	0x10B1: return _10B1(message.message,exMap);		//dCleanSwitchStatus
            case	0x1307: return _1307(message.message,exMap);		//vCSOEnabled
	
            case	0x1301: return _1301(message.message,exMap);			//vPayLoad
            case	0x1304: return _1304(message.message,exMap);			//vSwitchMode
            case	0x1311: return _1311(message.message,exMap);
            case	0x1314: return _1314(message.message,exMap);
            case	0x1321: return _1321(message.message,exMap);
            case	0x1331: return _1331(message.message,exMap);
            case	0x1334: return _1334(message.message,exMap);
            case	0x1341: return _1341(message.message,exMap);
            case	0x1351: return _1351(message.message,exMap);
	
            case    0x49504547:
                // The header counters and the frame deliveries are updated together under thSync,
                // so a frame is never checked against a half-updated header size.
                synchronized (thSync) {
                    byte[] m = message.message;
                    // The third byte from the end is the input number, counted from 1. Only inputs
                    // 1 and 2 (sid 0 and 1) are handled, and any other value is ignored.
                    int f = m[m.length-3];
                    int sid = f-1;
                    if (sid == 0 || sid == 1) {
                        // The height and width are 16-bit big-endian values at bytes 163-164 and
                        // 165-166, masked so that bytes above 127 are not sign-extended.
                        int H = ((m[163] & 0x00FF) << 8) | (m[164] & 0x00FF);
                        int W = ((m[165] & 0x00FF) << 8) | (m[166] & 0x00FF);
                        //skip frames until the header size settles
                        if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
                            header_W[sid] = W;
                            header_H[sid] = H;
                        } else if (header_W[sid] < 0) {
                            header_W[sid]--;
                            return false;
                        } else if (header_W[sid] != W || header_H[sid] != H) {
                            return false;
                        } 
                        int wFormat = 0;
                        //if not valid use last working format
                        if (workingFormat[sid] == 13) {
                            if (lastWorkingFormat[sid] != -1) {
                                wFormat = lastWorkingFormat[sid];
                            }
                        } else {
                            wFormat = workingFormat[sid];
                        }
                        // The width and height rewritten here are written back into the received
                        // array m in place, so every media control below gets the adjusted header.
                        // Widths other than 408 become 104 if they were 102, and 200 otherwise. A
                        // height of 60 becomes 56.
                        if (wFormat == 4 || wFormat == 5 || wFormat == 8 || wFormat == 9 || wFormat == 11) {
                            if (W != 408) {
                                if (W == 102) {
                                    W = 104;
                                } else {
                                    W = 200;
                                }
                                m[165] = (byte)((W  >> 8) & 0xFF);
                                m[166] = (byte)(W  & 0xFF);
                                if (H == 60) {
                                    H = 56;
                                    m[163] = (byte)((H  >> 8) & 0xFF);
                                    m[164] = (byte)(H  & 0xFF);
                                }
                            }
                        } else if (wFormat == 2 || wFormat == 3 || wFormat == 6 || wFormat == 7 || wFormat == 10) {
                            if (H == 67) {
                                H = 64;
                                m[163] = (byte)((H  >> 8) & 0xFF);
                                m[164] = (byte)(H  & 0xFF);
                            }
                        }
                        
                        // Each of the three deliveries has its own try block, so an exception in
                        // one media control does not stop the others from receiving the frame.
                        try {
                            if (enableCH[sid] == 1 && thBusyState[sid] == 1) {
                                mediaControls[sid].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                        try {
                            // Control 2 shows the currently selected input and control 3 shows the
                            // other one. Controls 0 and 1 always follow their own input. A frame
                            // goes to a control only if it is enabled and its busy state is 1.
                            if (selectInput == sid && enableCH[2] == 1 && thBusyState[2] == 1) {
                                mediaControls[2].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                        try {
                            if (selectInput != sid && enableCH[3] == 1 && thBusyState[3] == 1) {
                                mediaControls[3].setData(m);
                            }
                        } catch (Exception eX) {
                            log.error(eX);
                        }
                    }
                    return false;
                }

            default: return false;
        }
    }
    
    /**
     * Maps each request opcode to the opcode of its reply, mostly the next value. Opcodes that
     * have no reply give -1.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch(opc) {
            case 0x8: return 0x9;
            case 0x103: return 0x104;
            case 0x1000: return 0x1001;
            case 0x1040: return 0x1041;
            case 0x10A0: return 0x10A1;
            case 0x10B0: return 0x10B1;
            case 0x1118: return 0x1119;
            case 0x111b: return 0x111C;
            case 0x1120: return 0x1121;
            case 0x1124: return 0x1125;
            case 0x1127: return 0x1128;
            case 0x112A: return 0x112B;
            case 0x1130: return 0x1131;
            case 0x1143: return 0x1144;
            case 0x1300: return 0x1301;
            case 0x1303: return 0x1304;
            case 0x1306: return 0x1307;
            case 0x1310: return 0x1311;
            case 0x1313: return 0x1314;
            case 0x1320: return 0x1321;
            case 0x1330: return 0x1331;
            case 0x1333: return 0x1334;
            case 0x1340: return 0x1341;
            case 0x1350: return 0x1351;
        }
        return -1;
    }
    
    private boolean _1041(byte[] m, HashMap exMap) {
        int tmp = checkRange(m[0], 0, 3);
        if (previewOutput != tmp) {
            previewOutput = tmp;
            exMap.put("vPreviewOutput", ServiceConstants.IntegerParams[tmp]);
            return true;
        }
        return false;
    }

    private void setPreviewOut(String type, Object val) {
        // Integer.MAX_VALUE means no new value could be derived, so no command is sent.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, previewOutput, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        // The first two bytes repeat the command opcode 0x1042 in big-endian order, followed by
        // the value byte.
        msg[0] = (byte)0x10;
        msg[1] = (byte)0x42;
        msg[2] = (byte)v;
        setCommand(0x1042, msg, "vPreviewOutput", false);
    }
    
    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
        exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]), 1, true, 1));
        // dTakeStreamCtrl is 1 only when the reported controlling slot is this card's own slot.
        exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(message.message[0] == data.slot ? 1 : 0), 1, true, 1));
        return true;
    }
    public void setTakeSlot(String type, Object val) {
        int v = (Integer)val;
        byte[] msg = new byte[3];
        msg[0] = (byte)0xFF;
        msg[1] = (byte)0xFF;
        // The value is cast to a single byte, so only its low eight bits are sent.
        msg[2] = (byte)v;
        setCommand(0xFFFF, msg, "dTakeStreamCtrl", false);
    }    
    
    //SERIAL
    private boolean _0104(MTDensiteCommand message, HashMap exMap)
    {
        String[] x = DensiteByteParser.parseSerialNumber(message.message);
        if (x != null) {
            // The four serial parts are joined as x0x1-x2x3.
            exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true, 1));
            return true;
        }
        return false;
    }

    
    private boolean _0009(byte[] m, HashMap exMap)
    {
        // Only single-byte replies are accepted. Bits 0-1 hold the rear type and bits 3-4 the LED
        // state.
        if (m.length != 1) return false;
        int v = m[0] & 0x03;
        checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 0x03), exMap);

        if (rearType != v) {
            rearType = v;
            // Rear type 0 is shown as 0, and any other value is shown as one less: 1 becomes 0, 2
            // becomes 1, 3 becomes 2.
            exMap.put("dRearType", new MTParameter(new Integer(rearType == 0 ? 0 : rearType - 1), 1, true, 1));
            //setting input status when rear type changes
            processInputStatus(0, exMap);
            processInputStatus(1, exMap);
        }
        return true;
    }
    
    private boolean _1304(byte[] m, HashMap exMap)
    {
        // Switch mode 2 is accepted only from service version 130. Earlier versions allow only 0
        // and 1.
        int tmp = checkRange(m[0], 0, serviceVersion >= 130 ? 2 : 1);
        if(switchMode != tmp) {
            switchMode = tmp;
            exMap.put("vSwitchMode", ServiceConstants.IntegerParams[switchMode]);
            return true;
        }
        return false;
    }
    
    private boolean _1307(byte[] m, HashMap exMap) {
        // vCSOEnabled is ignored until dCleanSwitchStatus is known. Without the option it is
        // always reported as 0, whatever the card sends.
        if (csOption_val != -1) {
            int tmp = m[0] & 0x01;
            if (csEnabled != tmp) {
                csEnabled = tmp;
                if (csOption_val == 0) {
                    exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
                } else {
                    exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[csEnabled]);
                }
                processCSO(exMap);
                return true;
            }
        }
        return false;
    }
    private void setCSOEnabled(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, csEnabled, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x08;
        msg[2] = (byte)v;
        setCommand(0x1308, msg, "vCSOEnabled", false);
    }

    private boolean _10B1(byte[] m, HashMap exMap) {
        int tmp = m[0] & 0x01;
        if (csOption_val != tmp) {
            csOption_val = tmp;
            exMap.put("dCleanSwitchStatus", ServiceConstants.IntegerParams[csOption_val]);
            changeParamCSO(exMap);
            if (csOption_val == 1 && csEnabled == 1) {
                exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[csEnabled]);
            } else {
                exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
            }
            processCSO(exMap);
            return true;
        }
        return false;
    }
    private void changeParamCSO(HashMap exMap) {
        // This waits until both the option state and the operating mode are known. The enable flag
        // is set only with the option installed and operating mode 0.
        if (csOption_val == -1 || opMode == -1) return;
        boolean en = (csOption_val == 1 && opMode == 0);
        changeParam("vCSOEnabled_INFO", en, null, exMap);
    }
    
    private void processCSO(HashMap exMap) {
        //cleanSwitchValue == -10 means not set, 1 means clean switch enabled, 0 means clean switch disabled
        if (csOption_val == -1 || csEnabled == -1 || opMode == -1) return;
        // Clean switch is active only when the option is present, it is enabled, and the operating
        // mode is 0. The active state turns on vertical timing and turns off reference-origin
        // choice 3.
        int tmp = csOption_val == 1 && csEnabled == 1 && opMode == 0 ? 1 : 0;
        if (cleanSwitchValue != tmp) {
            cleanSwitchValue = tmp;
            processCSModeDependents(exMap);
            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("vVTiming_INFO"), cleanSwitchValue == 1, null);
            if (p != null) exMap.put("vVTiming_INFO", p);
            
            p = (MTParameter)parameters.get("avRefOrigin_INFO");
            if (p != null) {
                MTChoiceInfo info = (MTChoiceInfo)p.getValue();
                if (info.choices[3].active != (cleanSwitchValue == 0)) {
                    info.choices[3].active = (cleanSwitchValue == 0);
                    exMap.put("avRefOrigin_INFO", p);
                }
            }
        }
    }
    
    //REF ORIGIN
    private boolean _1125(byte[] m, HashMap exMap) {
        // If bit 0 is set, the origin is 0 and bits 1-3 give the reference actually used.
        // Otherwise the lowest set bit among 1-3 gives both. For example, 0x05 gives origin 0 with
        // used 1, and 0x04 gives origin 2 with used 1. With no bits set, the origin is 0 and the
        // used reference is unchanged.
        int tmp = 0;
        if ((m[0] & 1) == 1) {
            tmp = 0;
            if ((m[0] & 2) == 2) {
                refOrigin_used = 0;
            } else if ((m[0] & 4) == 4) {
                refOrigin_used = 1;
            } else if ((m[0] & 8) == 8) {
                refOrigin_used = 2;
            }
        } else if ((m[0] & 2) == 2) {
            tmp = 1;
            refOrigin_used = 0;
        } else if ((m[0] & 4) == 4) {
            tmp = 2;
            refOrigin_used = 1;
        } else if ((m[0] & 8) == 8) {
            tmp = 3;
            refOrigin_used = 2;
        }
        if (refOrigin_val != tmp) {
            refOrigin_val = tmp;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[refOrigin_val]);
        }
        // Reference status is recomputed even when the origin did not change.
        processRefStatus(exMap);
        return true;
    }
    private boolean _1128(byte[] m, HashMap exMap) {
        int tmp = checkRange(m[0], 0, 2);
        if (ursFormat_val != tmp) {
            ursFormat_val = tmp;
            exMap.put("dUrsType", ServiceConstants.IntegerParams[ursFormat_val]);
            processRefStatus(exMap);
            return true;
        }
        return false;
    }

    private boolean _1121(byte[] m, HashMap exMap) {
        refBytes = m;
        processRefStatus(exMap);
        return true;
    }
    
    private void processRefStatus(HashMap exMap) {
        // Nothing is reported until clean switch, reference bytes, used origin, URS format,
        // operating mode and reference-presence alarm have all been received. The value -10 marks
        // not yet received.
        if (cleanSwitchValue == -10 || refBytes == null || refOrigin_used == -1 || ursFormat_val == -10 || opMode == -1 || alarmRefPresence.status[0] == -10) {
            return;
        }
        
        // A reference-presence alarm value of 1 forces status 3. A reference byte of 255 means no
        // reference, and gives status 0 unless status 3 was already forced.
        int status = alarmRefPresence.status[0] == 1 ? 3 : 1;

        if (opMode == 1) {
            putRefMessage(exMap, "ASI Mode - Reference not used", 0);
        } else if ((refBytes[0]&0x00FF) == 255) {
            status = status == 3 ? 3 : 0;
            if (cleanSwitchValue == 1) {
                putRefMessage(exMap, "No Reference", status);
            } else {
                putRefMessage(exMap, "No Reference", status);
            }
        } else {
            String strVal = null;
            // The reference format byte is checked against 0-12 before it is used as an index into
            // VALID_FORMATS.
            int tmp = checkRange(refBytes[0], 0, 12);
            if (refOrigin_used == 2) {
                strVal = "Lock to Input [ " + VALID_FORMATS[tmp] + " ]";
            } else if (refOrigin_used == 0) {
                strVal = "External [ " + VALID_FORMATS[tmp] + " ]";
            } else if (refOrigin_used == 1) {
                strVal = "URS [ " + VALID_FORMATS[tmp] + " ]";
            }
            if (strVal != null) {
                putRefMessage(exMap, strVal, status);
            }
        }
    }
    private void putRefMessage(HashMap exMap, String str, int status) {
        // inStatusParam must be set before reference status arrives. Its status info is changed in
        // place, and the same parameter object is published again only when the text or level
        // actually changes.
        MTStatusInfo info = (MTStatusInfo)inStatusParam.getValue();
        if (! info.status[0].message.equals(str) || info.status[0].status != status) {
            info.status[0].message = str;
            info.status[0].rcpVal = str;
            info.status[0].status = status;
            exMap.put("avRefStatus_INFO", inStatusParam);
        }
    }
    
    //VTiming
    private boolean _112B(byte[] m, HashMap exMap) {
        int tmp = checkRange(m[0], 0, 6);
        if (verticalTiming != tmp) {
            verticalTiming = tmp;
            exMap.put("vVTiming", ServiceConstants.IntegerParams[verticalTiming]);
            return true;
        }
        return false;
    }
    
    //LINE AND PIXEL TIMINGS
    private boolean _1131(byte[] m, HashMap exMap) {
        int input = checkRange(m[0], 0, 1);
        int l = getVal(m[1], m[2]);
        int p = getVal(m[3], m[4]);
        if (lines[input] != l) {
            lines[input] = l;
            exMap.put(input == 0 ? "dLineTiming1" : "dLineTiming2", new MTParameter(new Integer(l), 1, true, 1));
        }
        if (pixels[input] != p) {
            pixels[input] = p;
            exMap.put(input == 0 ? "dPixelTiming1" : "dPixelTiming2", new MTParameter(new Integer(p), 1, true, 1));
        }
        return true;
    }
    
    //WORD LENGTH
    private boolean _1144(byte[] m, HashMap exMap) {
        int input = checkRange(m[0], 0, 1);
        int val = checkRange(m[1], 0, 1);
        if (wordLen[input] != val) {
            wordLen[input] = val;
            exMap.put(input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", new MTParameter(new Integer(val), 1, true, 1));
            return true;
        }
        return false;
    }
    
    private boolean _1301(byte[] m, HashMap exMap) {
        // Raw payload 1-3 becomes 0-2 with 0 and 1 swapped: raw 1 becomes 1, raw 2 becomes 0, and
        // raw 3 becomes 2. Input selection and manual switching are enabled only for payload 0.
        int tmp = checkRange(m[0], 1, 3);
        --tmp;
        if (tmp == 0) tmp = 1; else if (tmp == 1) tmp = 0;
        if (payload != tmp) {
            payload = tmp;
            exMap.put("vPayLoad", ServiceConstants.IntegerParams[payload]);
            dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : 
                          ( tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343] ));
            changeParam("vInput1Selection_INFO", payload == 0, null, exMap);
            changeParam("vInput2Selection_INFO", payload == 0, null, exMap);
            normalTake(exMap);
            changeParam("vManualSwitchRCP_INFO", payload == 0, null, exMap);
            processOpModeStatus(exMap);
            return true;
        }
        return false;
    }
    /**
     * Payload 2 always reports 2. Otherwise an active backup-input alarm reports 3, and without it
     * the payload value is reported. Nothing is reported until both values are known.
     */
    private void processOpModeStatus(HashMap exMap) {
        if (payload != -1 && alarmBackupInput.status[0] != -10) {
            int tmp;
            if (payload == 2) tmp = 2;
            else tmp = (alarmBackupInput.status[0] == 1 ? 3 : payload);
            if (opModeStatus != tmp) {
                opModeStatus = tmp;
                exMap.put("vBckBypassStatus", ServiceConstants.IntegerParams[opModeStatus]);
            }
        }
    }
    
    private boolean _1321(byte[] m, HashMap exMap) {
        boolean ret = false;
        // Bit 6 of the first byte selects input 2, and the readiness array for that input is
        // chosen with it.
        byte input = (byte)((m[0] & 0x40) == 0x40 ? 1 : 0);
        boolean[] rd = input == 0 ? alarmParametersReadyIn1 : alarmParametersReadyIn2;
        // Readiness slots: 0-3 are the audio groups, 4 is switch-to-and-return, 5-6 are black
        // threshold and duration, 7-8 are freeze threshold and duration, and 9-10 are carrier
        // detect and CRC. Slots 11-26 are silence thresholds and 27-42 are silence durations. The
        // readiness array must hold at least 43 entries.
        switch (m[1]) {
        case 2: //AUDIO GROUP DURATION
        case 3:
        case 4:
        case 5:
            ret = alarmAudGrp[m[1] - 2].processDurationMessage(input, m[2], m[3], exMap);
            rd[m[1] - 2] = true;
            break;
        case 9: //SWITCH TO AND RETURN
            ret = processSwitchToAndReturn(m, exMap);
            rd[4] = true;
            break;
        case 14: //BLACK LEVEL THRESHOLD
            ret = alarmBlack.processThresholdMessage(input, m[2], m[3], exMap);
            rd[5] = true;
            break;
        case 15: //BLACK LEVEL DURATION
            ret = alarmBlack.processDurationMessage(input, m[2], m[3], exMap);
            rd[6] = true;
            break;
        case 20: //FREEZE FRAME THRESHOLD
            ret = alarmFreeze.processThresholdMessage(input, m[2], m[3], exMap);
            rd[7] = true;
            break;
        case 21: //FREEZE FRAME DURATION
            ret = alarmFreeze.processDurationMessage(input, m[2], m[3], exMap);
            rd[8] = true;
            break;
        case 28: //CARRIER DETECT DURATION
            // Carrier-detect and CRC durations are accepted only above service version 100. Below
            // that, their readiness slots are never set by this message.
            if (serviceVersion > 100) {
                ret = alarmVideoLoss.processDurationMessage(input, m[2], m[3], exMap);
                rd[9] = true;
            }
            break;            
        case 29: //CRC ALARM DURATION
            if (serviceVersion > 100) {
                ret = alarmCRC.processDurationMessage(input, m[2], m[3], exMap);
                rd[10] = true;
            }
            break;            
        default:
            //SILENCE THRESHOLD
            if (m[1] >= 30 && m[1] <= 45) {
                int idx = m[1] - 30;
                ret = alarmSilence[idx].processThresholdMessage(input, m[2], m[3], exMap);
                rd[11 + idx] = true;
                break;
            }
            //SILENCE DURATION
            if (m[1] >= 46 && m[1] <= 61) {
                int idx = m[1] - 46;
                ret = alarmSilence[m[1] - 46].processDurationMessage(input, m[2], m[3], exMap);
                rd[27 + idx] = true;
            }
            break;
        }
        
        // Readiness is re-checked only while a completeness check is running. At other times the
        // flags are simply recorded.
        if (checkCompleteInProgress)
            checkForProbeParametersReady();
        return ret;
    }
}
