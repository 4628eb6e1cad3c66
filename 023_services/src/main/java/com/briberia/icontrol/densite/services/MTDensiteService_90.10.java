package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Card service that drives parameters, profiles and status over a byte command protocol. Most
 * setters build an 8-byte message for command 0x1012, and the first two bytes repeat the command
 * code.
 */
public class MTDensiteService_90
  extends  MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener,
              MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

    private int aspect169To43 = -1;

    // Alarm Log
    private DensiteGPISupportedAlarm         logID_VidPresence;
    private DensiteGPISupportedAlarm         logID_RefPresence;
    private DensiteGPISupportedAlarm         logID_RefMismatch;
    private DensiteGPISupportedAlarm         logID_Test;
    private DensiteGPISupportedAlarm         logID_NoRear;
    private DensiteGPISupportedAlarm         logID_TSLimit;
    private DensiteGPISupportedAlarm         logID_AudioPresence;
    private DensiteGPISupportedAlarm         logID_MpegSynchro;
    private DensiteGPISupportedAlarm         logID_TSPresence;
    private OverallStatusSupportedAlarm      logID_Encryption;
    private StatusLogAlarm                   logID_AudioType;
    private OverallStatusSupportedAlarm      logID_EthStatus;
    private StatusLogAlarm                   msgDebugAlarm;
    private OverallStatusSupportedAlarm[]    logID_TR101290Error;

    /**
     * Guards waitForProfile.
     */
    private Object           waitProfileObject = new Object();
    private MTProfileData    pData;
    private boolean          waitForProfile;
    /**
     * Guards waitForWritingProfile.
     */
    private Object           waitWritingProfileObject = new Object();
    private boolean          waitForWritingProfile;
    private boolean          writeProfileFailed;

    private int optPROB           = -1;

    /**
     * -1 means no value has been set yet. setInputSelect skips its code mapping while eth_mode or
     * cardModel is still -1.
     */
    private int vid_in_src          = -1;
    private int ref_src             = -1;
    private GenericControlParameterClass rf_sig_threashold;
    private int eth_dhcp            = -1;
    private int eth_mode            = -1;
    private int out_line_length     = -1;
    private int analog_cvbs_mode    = -1;

    private boolean getStatusCalled;
    /**
     * Volatile because the post-init thread polls it while other threads set it.
     */
    private volatile boolean parseAllCalled;
    private Object WAIT_OBJ         = new Object();

    private volatile boolean mpegTablesReceived;
    private volatile boolean allParamsReceived;
    private volatile boolean allParamsMsgSent;

    private int cardModel           = -1;

    private GenericControlParameterClass parame_inFailDelay;
    private int audEmbed = -1;

    private GenericControlParameterClass param_VTiming;
    private GenericControlParameterClass param_HTiming;
    private boolean initDone;
    private SDI_MSBAdapter msbAdapter;

    private GenericControlParameterClass drcCutFactor = new GenericControlParameterClass(0, 100, 5);
    private GenericControlParameterClass drcBoostFactor = new GenericControlParameterClass(0, 100, 5);

    private int serviceVersion = 100;
    
    private volatile boolean parseTR290Called;
    
    protected void restorePointDone(int completed) {
        this.TIMEOUT_ON_RECEIVE = 3000;
        // pData is filled only while a profile read is pending.
        if (waitForProfile) {
            this.pData.restorePointError  = completed;
            this.pData.data               = this.restorePointList;
        }
        // The flag is cleared without notify, so whoever waits on it has to poll.
        synchronized (this.waitProfileObject) {
            waitForProfile = false;
        }
    }

    // profile content received from the card: drop the leading byte and keep the rest
    private boolean _1136(byte[] msg, HashMap exMap) {
        // Returns false on every path. A message that arrives with no profile read pending is
        // ignored.
        if (!waitForProfile) {
            return false;
        }

        // msg needs at least one byte, because an empty array throws NegativeArraySizeException
        // here. For example, a 5-byte msg gives a 4-byte payload.
        byte[] payload = new byte[msg.length - 1];
        System.arraycopy(msg, 1, payload, 0, msg.length - 1);

        this.pData.data = payload;

        synchronized (this.waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
        

    private void setProfileData(MTProfileData param) {
        this.TIMEOUT_ON_RECEIVE = 15000;
        this.writeProfileFailed = false;
        // The flag is raised before anything is sent, so a reply that arrives before the wait loop
        // starts still ends the wait.
        this.waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            // If doSetRestorePoint returns false, the flag is cleared and the wait loop below
            // exits at once.
            if (!this.doSetRestorePoint((List) param.data)) {
                waitForWritingProfile = false;
            }
        } else {
            byte[] msg = null;
            byte[] newData = (byte[]) (byte[]) param.data;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                // Current-profile header is 0x00 0x16 0x00 0x39, followed by the profile bytes. A
                // 10-byte profile makes a 14-byte message.
                msg = new byte[newData.length + 4];
                msg[0] = (byte) 0;
                msg[1] = (byte) 22; // 0x0016
                msg[2] = (byte) 0;
                msg[3] = (byte) 57; // 0x0039

                System.arraycopy(newData, 0, msg, 4, newData.length);
            } else {
                // User-profile header is 0x11 0x37 followed by a slot index from 0 (USER1) to 4
                // (USER5), then the profile bytes.
                msg = new byte[newData.length + 3];
                msg[0] = (byte) 17; // 0x0011
                msg[1] = (byte) 55; // 0x0037
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = (byte) 0; // 0x0000
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = (byte) 1; // 0x0001
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = (byte) 2; // 0x0002
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = (byte) 3; // 0x0003
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = (byte) 4; // 0x0004
                } else {
                    // ignore this
                    this.TIMEOUT_ON_RECEIVE = 3000;
                    // An unknown preset sends nothing and is reported as a failure: actionType 105
                    // then answers 106.
                    waitForWritingProfile = false;
                    writeProfileFailed = true;
                    return;
                }

                System.arraycopy(newData, 0, msg, 3, newData.length);
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                setCommand(0x0016, msg, "PROFILE_SET", false);
            } else {
                setCommand(0x1137, msg, "PROFILE_SET", false);
            }
        }
        // Waits at most 30 × 500 ms, about 15 s, which matches the 15000 timeout set above.
        // ackReception and nackReception clear the flag without notify, so the loop sees the reply
        // on its next 500 ms wake-up.
        int counter = 0;
        synchronized(waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.TIMEOUT_ON_RECEIVE = 3000;
            // If the flag is still set after 30 waits, the write counts as failed. Extra
            // parameters are applied only after a reply, and only for the current profile.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            } else {
              //~ check here for additional parameters
                if ((param.parameters != null) && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                    this.setExtraProfileParameters(param.parameters);
                }
            }
        }
    }
    
    /**
     * Only the "dServiceAlarmGroup" key is acted on; all other keys are ignored.
     */
    private void setExtraProfileParameters(HashMap params) {
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                this.copyAlarmGroup(alarmGroup, null);
            }
            
        }
    }
    
    /**
     * Acts only while a profile write is pending. Acks at other times leave the timeout unchanged.
     */
    protected void ackReception() {
        synchronized(this.waitWritingProfileObject) {
            if (waitForWritingProfile) {
                this.TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }

    /**
     * A NACK ends the profile-write wait the same way ackReception does, and it also clears nack.
     */
    protected void nackReception() {
        synchronized(waitWritingProfileObject) {
            if (waitForWritingProfile) {
                this.TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                nack = false;
            }
        }
    }

    /**
     * Integer 1000 returns the progress percentage. MTFirmwareData requests are answered by
     * actionType, and "dLongID" returns the token. paramID must not be null.
     */
    public Object getParameter(Object paramID) {
        if (paramID instanceof Integer) {
            int x = ((Integer) paramID).intValue();
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            }
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)paramID;
            // Code 100 returns the version tagged 101, and code 102 returns 103.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102){
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                // Profile-write status: 106 failed, 107 still pending, 108 finished. Failure is
                // checked first.
                int x = 105;
                if (writeProfileFailed) {
                    x = 106;
                } else if (waitForWritingProfile) {
                    x = 107;
                } else {
                    x = 108;
                }
                return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return this.getProfileData((MTProfileData) paramID);
        } else if (paramID.equals("dLongID")) {
            return data.token;
        }


        return super.getParameter(paramID);
    }

    protected void processPostInit() {
        super.processPostInit();

        // Runs the start-up sequence off the caller's thread: parameters, then tables, then
        // status, then optionally TR290, and finally alarm setup. Each wait stage can take up to
        // 10 s.
        new Thread() {
            public void run() {
                try {
                    // Start-up pause before the first request; an interrupt only shortens it.
                    Thread.sleep(2000);
                } catch (Exception ex) {}

                int counter = 0;
                // Marked as sent before the request goes out, so a reply that comes back quickly
                // still finds it set.
                MTDensiteService_90.this.allParamsMsgSent = true;
                MillisCountTimer.startCount(MTDensiteService_90.this, 0, 5000);
                byte[] msg = new byte[2];
                msg[0] = (byte) 0x10;  // 16
                msg[1] = (byte) 0x0D; // 13
                MTDensiteService_90.this.setCommand(0x100D, msg, "GET_ALL_PARAMETERS", true);
                // At most 10 waits of 1 s each. The flag is rechecked after every wake-up, so the
                // loop ends even if no notify arrives.
                while (!MTDensiteService_90.this.allParamsReceived && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                counter = 0;
                MillisCountTimer.startCount(MTDensiteService_90.this, 0, 10000);
                msg = new byte[2];
                msg[0] = (byte) 0x11;  // 17
                msg[1] = (byte) 0x3F; // 63
                MTDensiteService_90.this.setCommand(0x113F, msg, "GET_ALL_TABLES", true);
                while (!MTDensiteService_90.this.mpegTablesReceived && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                MillisCountTimer.stopCount(MTDensiteService_90.this, 0);
                // parseAll runs only if the parameters arrived. buildTStables runs either way,
                // even when the tables never came.
                if (MTDensiteService_90.this.allParamsReceived) {
                    MTDensiteService_90.this.parseAll(MTDensiteService_90.this.ServiceStateTable);
                }
                MTDensiteService_90.this.buildTStables(MTDensiteService_90.this.ServiceStateTable);

                MTDensiteService_90.this.notifyProxy();

                // Set before GET_ALL_STATUS is sent.
                MTDensiteService_90.this.getStatusCalled = true;
                msg = new byte[2];
                msg[0] = (byte) 0x00;  // 0
                msg[1] = (byte) 0x0A; // 10
                MTDensiteService_90.this.setCommand(0x000A, msg, "GET_ALL_STATUS", true);
                counter = 0;
                while (!MTDensiteService_90.this.parseAllCalled && counter++ < 10) {
                    synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                        try {
                            MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                        } catch(Exception ex) {
                            log.error("processPostInit", ex);
                        }
                    }
                }

                // These parses run only after the status stage has finished or timed out.
                MTDensiteService_90.this.parse_I_VID_IN_SRC(MTDensiteService_90.this.ServiceStateTable);
                MTDensiteService_90.this.parse_I_ETH_MODE(MTDensiteService_90.this.ServiceStateTable, true);

                MTDensiteService_90.this.notifyProxy();

                // TR290 is requested only when serviceVersion is at least 200 and optPROB is 1.
                if (MTDensiteService_90.this.serviceVersion >= 200) {
                    if (MTDensiteService_90.this.optPROB == 1) {
                        msg = new byte[2];
                        msg[0] = (byte) 0x11;  // 17
                        msg[1] = (byte) 0x48; // 72
                        MTDensiteService_90.this.setCommand(0x1148, msg, "GET_TR290", true);
                        counter = 0;
                        while (!MTDensiteService_90.this.parseTR290Called && counter++ < 10) {
                            synchronized(MTDensiteService_90.this.WAIT_OBJ) {
                                try {
                                    MTDensiteService_90.this.WAIT_OBJ.wait(1000);
                                } catch(Exception ex) {
                                    log.error("processPostInit", ex);
                                }
                            }
                        }
                    }
                }

                String cName = MTDensiteService_90.this.getCardName();
                MTDensiteService_90.this.ServiceStateTable.put("dIrdCardModel", cName);
                MTDensiteService_90.this.notifyProxy();

                MTDensiteService_90.this.entrys = MTDensiteService_90.this.getEntries();
                MTDensiteService_90.this.registerProxy();

                // Every alarm here must be non-null by this point. Only the TR101290 array is
                // allowed to be null.
                MTDensiteService_90.this.logID_VidPresence.setDevice(cName);
                MTDensiteService_90.this.logID_RefPresence.setDevice(cName);
                MTDensiteService_90.this.logID_RefMismatch.setDevice(cName);
                MTDensiteService_90.this.logID_Test.setDevice(cName);
                MTDensiteService_90.this.logID_NoRear.setDevice(cName);
                MTDensiteService_90.this.logID_TSLimit.setDevice(cName);
                MTDensiteService_90.this.logID_AudioPresence.setDevice(cName);
                MTDensiteService_90.this.logID_MpegSynchro.setDevice(cName);
                MTDensiteService_90.this.logID_TSPresence.setDevice(cName);
                MTDensiteService_90.this.cardLedAlarm.setDevice(cName);
                MTDensiteService_90.this.msgDebugAlarm.setDevice(cName);
                MTDensiteService_90.this.logID_AudioType.setDevice(cName);
                MTDensiteService_90.this.logID_Encryption.setDevice(cName);
                MTDensiteService_90.this.logID_EthStatus.setDevice(cName);
                if (MTDensiteService_90.this.logID_TR101290Error != null) {
                    for (int i = 0; i < MTDensiteService_90.this.logID_TR101290Error.length; i++) {
                        MTDensiteService_90.this.logID_TR101290Error[i].setDevice(cName);
                    }
                }
                MTDensiteService_90.this.alarmGrp.setTitle(cName);

                MTDensiteService_90.this.initServiceAlarmHandler(MTDensiteService_90.this.data.token, MTDensiteService_90.this.alarmGrp);

                // initDone is set before the MSB adapter starts and before the source selection is
                // refreshed.
                MTDensiteService_90.this.initDone = true;
                MTDensiteService_90.this.msbAdapter.initAdapter();
                MTDensiteService_90.this.updateSrcSelection();
            }
        }.start();
    }
    
    public void setParameterValue(GenericControlParameterClass source, int val) {
        // Changes to rf_sig_threashold are never sent from here.
        if (source != rf_sig_threashold) {
            if (parame_inFailDelay == source) {
                this.setOneParameterByteVal("dFailOver", 0x30, val);
            } else if (source == param_VTiming) {
                this.setOneParameterByteVal("vVTiming", 0x21, val);
            } else if (source == param_HTiming) {
                // Horizontal timing goes out as up to four bytes through setBytes. The other
                // parameters send only their low 8 bits.
                byte[] b = MTDensiteService_90.getBytesLittleEndian(val);
                this.setBytes(b, "vHTiming", 0x33);
            } else if (source == drcCutFactor) {
                this.setOneParameterByteVal("aDRC_CutFactor", 0x4D, val);
            } else if (source == drcBoostFactor) {
                this.setOneParameterByteVal("aDRC_BoostFactor", 0x4E, val);
            }
        }
    }

    private void setOutputLen(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.out_line_length, 3, "dOutLineLen", 0x15);
    }

    private void setCVBSMode(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.analog_cvbs_mode, 4, "dAnalogCVBSMode", 0x2C);
    }

    private void setProgToDec(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x12, "dPognumberToDec");
    }

    private void setVidProgToDec(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x13, "dDecodedVidPID");
    }

    private void setAudProgToDec(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x14, "dDecodedAudPID");
    }

    private void setAudProgToDecAux(String type, Object val) {
        this.setProg(((Integer)val).intValue(), 0x4A, "dDecodedAudAuxPID");
    }

    private void setEthDHCP(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.eth_dhcp, 1, "dDhcpMode", 0x11);
    }

    private void setEthMode(String type, Object val) {
        // The allowed range is 0..1 when cardModel is 0 and 0..2 otherwise. Integer.MAX_VALUE
        // means nothing is sent.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.eth_mode, 0, (this.cardModel==0)?1:2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // On model 0, selection 1 is sent as code 2, so code 1 never reaches that model.
        if ((v == 1) && (this.cardModel==0)) {
            v = 2;
        }
        this.setOneParameterByteVal("dEthMode", 0x32, v);
    }

    /**
     * val must be a byte[]; any other type throws ClassCastException.
     */
    private void setIPAddress(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPAddress", 0x0B);
    }

    private void setIPMask(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPMask", 0x0C);
    }

    private void setIPGateway(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPGateway", 0x0D);
    }

    private void setIPDestAddress(String type, Object val) {
        this.setBytes((byte[]) (byte[])val, "dIPDestAddress", 0x0E);
    }

    /**
     * The port is converted to bytes and sent through setBytes, which keeps at most four of them.
     */
    private void setIPDestPort(String type, Object val) {
        byte[] b = MTDensiteService_90.getBytesLittleEndian(((Integer)val).intValue());
        this.setBytes(b, "dIPDestPort", 0x0F);
    }

    /**
     * msg[4..7] take the leading bytes of x; positions that x does not fill are sent as 0.
     */
    private void setBytes(byte[] x, String key, int param) {
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = ((byte)x.length>0)?x[0]:0;
        msg[5] = ((byte)x.length>1)?x[1]:0;
        msg[6] = ((byte)x.length>2)?x[2]:0;
        msg[7] = ((byte)x.length>3)?x[3]:0;
        this.setCommand(0x1012, msg, key, false);
     }

    /**
     * v is sent low byte first in msg[4..5], and bits above 16 are dropped. For example, 0x1234 is
     * sent as 0x34 then 0x12.
     */
    private void setProg(int v, int param, String key) {
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = (byte)(v & 0x00FF);
        msg[5] = (byte)(v >> 8 & 0x00FF);
        msg[6] = (byte)0x00;
        msg[7] = (byte)0x00;
        this.setCommand(0x1012, msg, key, false);
    }

    private void setInputSelect(String type, Object val) {
        // The allowed range is 0..2 when cardModel is 0 and 0..3 otherwise. Integer.MAX_VALUE
        // means nothing is sent.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.vid_in_src, 0, (this.cardModel==0)?2:3);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // map the selection index to the card's input code
        if ((this.eth_mode != -1) && (this.cardModel!=-1)) {
            // Model 0 maps 0→1, 1→4 and 2→5. Other models map 0→1, 1→2, 2→3 and 3→5. If eth_mode
            // or cardModel is still -1, the raw index is sent unchanged.
            if (this.cardModel==0) {
                if (v == 0) {
                    v = 1;
                } else if (v == 1) {
                    v = 4;
                } else {
                    v = 5;
                }
            } else {
                if (v == 0) {
                    v = 1;
                } else if (v == 1) {
                    v = 2;
                } else if (v == 2) {
                    v = 3;
                } else {
                    v = 5;
                }
            }
        }
        this.setOneParameterByteVal("vSelectTypeIn", 0x00, v);
    }

    private void setRefOrigin(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.ref_src, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Swaps 0 and 4 and leaves other values alone. For example, selection 0 is sent as 4.
        if (v == 0) {
            v = 4;
        } else if (v == 4) {
            v= 0;
        }
        this.setOneParameterByteVal("avRefOrigin", 0x01, v);
    }

    private void setAspect169(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.aspect169To43, 5, "dAspectConv169To43", 0x2F);
    }

    private void setAutoSwitchDelay(String type, Object val) {
        this.parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
    }

    private void setAudEmbed(String type, Object val) {
        this.setGenericParameter(type, ((Integer)val).intValue(), this.audEmbed, 1, "aEmbedType", 0x31);
    }

    /**
     * Accepts values in 0..maxVal. Integer.MAX_VALUE from getNewIntVal means nothing is sent.
     */
    private void setGenericParameter(String type, int newVal, int oldVal, int maxVal, String key, int param) {
        int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, maxVal);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.setOneParameterByteVal(key, param, v);
    }

    /**
     * The parameter id goes in msg[2..3], high byte first. Only the low 8 bits of v are sent, so
     * 300 becomes 44. msg[5..7] are always 0.
     */
    private void setOneParameterByteVal(String key, int param, int v) {
        byte[] msg = new byte[8];
        msg[0] = (byte)0x10; // 16
        msg[1] = (byte)0x12; // 18
        msg[2] = (byte) (param >> 8 & 0x00FF);
        msg[3] = (byte) (param & 0x00FF);
        msg[4] = (byte)(v);
        msg[5] = (byte)0x00;
        msg[6] = (byte)0x00;
        msg[7] = (byte)0x00;
        this.setCommand(0x1012, msg, key, false);
    }
    
}
