package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MTDensiteService_64 extends MTDensiteCardService2 implements
        AMX1881_0071Interface, MSBRelationInterface,
        MSBAdapterParent,
        GenericControlParameterListener {

    //masks for streams format
    private static final int [] FORMATS_MASKS;

    private int logID_InputErrorStatus = -1;
    private int rearVal = -1;

    private int inFormat_SD = 0;
    private int format_IN = -1;
    private int signalPres = -1;
    private byte formatByte;

    private int metaDataLineType = -1;

    private DensiteGPISupportedAlarm logID_InputError;

    protected OverallStatusSupportedAlarm logID_NameDropper;
    protected OverallStatusSupportedAlarm logID_GPIStatus;

    private byte namedropByte;

    private int namedrop_mode = -1;
    private int namedrop_time = -1;
    private int namedrop_crawl = -1;
    private int namedrop_animation = -1;
    private int namedrop_gpi1 = -1;
    private int ndStatus = -1;
    private int ndManInsert = -1;
    private int ndEventType = -1;
    private int ndEffType = -1;
    private GenericControlParameterClass ndEffDur;
    private int ndPrime = -1;

    private int shwoIDVal = -1;
    private int currentshowIDIdx = -1;
    protected Vector showIDPresets;

    private int logoID = -1 ;
    private int logoID_Bottom = -1;
    private int logoID_Top = -1;
    private int logoID_Left = -1;
    private int logoID_Right = -1;
    private int currentLogoIDIdx = -1;
    protected Vector logoIDPresets;


    private boolean afd_vli_supported = false;



    private int getFormatSide(byte[] bytes, int idxMSB, int def) {
        // Ten-bit value from the low 2 bits of the first byte and all of the next. Example: 0x01,
        // 0x2C gives 300.
        int val = ((bytes[idxMSB] & 0x3) << 8) | (bytes[idxMSB + 1] & 0x00FF);
        return checkRange(val,0,def);
    }


/*********************************** LogoID *********************************************/

    private void readLogoIDPersistency(HashMap map) {

        // Reset so the current preset is matched again from the stored flags.
        currentLogoIDIdx = -1;
        logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "LogoID");
        String[] lst = null;
        if (logoIDPresets != null && logoIDPresets.size() > 0) {
            lst = new String[logoIDPresets.size()];
            for (int i=0;i<logoIDPresets.size();i++) {
                ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
                // Only presets already flagged current are compared. A non-current preset never
                // becomes current here.
                if (pm.isCurrent) {
                    int id = ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    // A preset stays current only if all five stored fields equal the card's
                    // present logo values. Otherwise its flag is cleared.
                    pm.isCurrent = (id == logoID) && (top == logoID_Top) && (left == logoID_Left) &&
                            (right == logoID_Right) &&  (bottom == logoID_Bottom);
                    if (pm.isCurrent)
                        currentLogoIDIdx = i;
                }
                lst[i] = pm.name;
            }
        } else {
            // On first use, seed presets with the initial names and IDs 1 to n, then persist them.
            // They start non-current, so "N/A" is selected.
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for (int i=0;i<lst.length;i++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoID", new Integer(i + 1));
                pm.mapContents.put("dLogoTop", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoLeft", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoBottom", DEFAULT_SHOWID_VALUE);
                pm.mapContents.put("dLogoRight", DEFAULT_SHOWID_VALUE);
                logoIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Logo ID";
        // One extra "N/A" slot is added when no preset matches, and its index lst.length becomes
        // the selection.
        chInf.choices = new MTChoice[lst.length + ((currentLogoIDIdx == -1)?1:0)];
        for (int i=0;i<lst.length;i++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if (currentLogoIDIdx == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentLogoIDIdx = lst.length;
        }
        chInf.isActive = (ndEventType == 1);
        map.put("dLogoID_INFO",new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put("dLogoID",ServiceConstants.IntegerParams[currentLogoIDIdx]);
        map.put("dLogoIDMAP",new MTParameter(logoIDPresets, 1, true, 1));
    }


    public void setLogoID(String type, Object val) {
        int v = ((Integer)val).intValue();
        if (logoIDPresets != null) {
            Iterator it = logoIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }
            // v must be a preset index below logoIDPresets.size(). All flags are cleared first so
            // at most one preset is current.
            ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
            if (pm != null) {
                Integer idInteger = (Integer) pm.mapContents.get("dLogoID");
                if (idInteger != null) {
                    int id =  ((Integer)pm.mapContents.get("dLogoID")).intValue();
                    int top = ((Integer)pm.mapContents.get("dLogoTop")).intValue();
                    int left = ((Integer)pm.mapContents.get("dLogoLeft")).intValue();
                    int bottom = ((Integer)pm.mapContents.get("dLogoBottom")).intValue();
                    int right = ((Integer)pm.mapContents.get("dLogoRight")).intValue();
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "LogoID", logoIDPresets);
                    byte [] msg = new byte[10];
                    msg[0] = (byte)0x13;
                    msg[1] = (byte)0x37;
                    // The id goes in the upper nibble and bottom's two high bits in the low bits.
                    // Each coordinate is sent as 10 bits. Example: id 3, bottom 0x12C gives msg[2]
                    // 0x31 and msg[3] 0x2C.
                    msg[2] = (byte)(id << 4 | ((bottom >> 8) & 0x3));
                    msg[3] = (byte)(bottom & 0xFF);
                    msg[4] = (byte)((top >> 8) & 0x3);
                    msg[5] = (byte)(top & 0xFF);
                    msg[6] = (byte)((right >> 8) & 0x3);
                    msg[7] = (byte)(right & 0xFF);
                    msg[8] = (byte)((left >> 8) & 0x3);
                    msg[9] = (byte)(left & 0xFF);
                    setCommand(0x1337, msg, "dLogoID", false);
                }
            }
        }
    }

    /**
     * Persist the incoming preset list, then rebuild the choices and index under the state table
     * lock.
     */
    public void setLogoIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, "LogoID", (Vector)val);
        synchronized (ServiceStateTable) {
            readLogoIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }

/********************************** ShowID ***********************************************/
    private void readShowIDPersistency(HashMap map) {

        currentshowIDIdx = -1;
        showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "ShowID");
        String[] lst = null;
        if (showIDPresets != null && showIDPresets.size() > 0) {
            lst = new String[showIDPresets.size()];
            for (int i=0;i<showIDPresets.size();i++) {
                ParameterMap pm = (ParameterMap) showIDPresets.get(i);
                if (pm.isCurrent) {
                    int val = ((Integer)pm.mapContents.get("dShowID")).intValue();
                    pm.isCurrent = (val == shwoIDVal);
                    if (pm.isCurrent)
                        currentshowIDIdx = i;
                }
                lst[i] = pm.name;
            }
        } else {
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for (int i=0;i<lst.length;i++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowID", DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + ((currentshowIDIdx == -1)?1:0)];
        for (int i=0;i<lst.length;i++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if (currentshowIDIdx == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentshowIDIdx = lst.length;
        }
        chInf.isActive = (ndEventType == 1);
        map.put("dShowID_INFO",new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put("dShowID",ServiceConstants.IntegerParams[currentshowIDIdx]);
        map.put("dShowIDMAP",new MTParameter(showIDPresets, 1, true, 1));
    }


    private boolean _1330(byte[] bytes, HashMap exMap) {
        // The mask strips the sign extension of bytes[0] << 8. Example: bytes 0xFF, 0x10 give
        // 0xFFFFFF10 before the mask and 0xFF10 (65296) after it.
        shwoIDVal = ((bytes[0] << 8) | (bytes[1] & 0xFF)) & 0xFFFF;
        exMap.put("dShowIDVal",new MTParameter(new Integer(shwoIDVal), 1, true, 1));
        // Presets are matched against the card value only once all data is ready.
        if (allDataReady) {
            readShowIDPersistency(exMap);
        }
        return true;
    }

    public void setShowID(String type, Object val) {
        int v = ((Integer)val).intValue();
        // A value of 8 sends nothing and leaves the preset flags unchanged.
        if (v == 0x8)
            return;
        byte[] msg = new byte[4];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x31;
        if (showIDPresets != null) {
            Iterator it = showIDPresets.iterator();
            while (it.hasNext()) {
                ParameterMap pm = (ParameterMap) it.next();
                pm.isCurrent = false;
            }
            // v must be a preset index below showIDPresets.size().
            ParameterMap pm = (ParameterMap) showIDPresets.get(v);
            if (pm != null) {
                Integer value = (Integer) pm.mapContents.get("dShowID");
                if (value != null) {
                    pm.isCurrent = true;
                    ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
                    int x = value.intValue();
                    msg[2] = (byte)((x >> 8) & 0xFF);
                    msg[3] = (byte)(x & 0xFF);
                    setCommand(0x1331, msg, "dShowID", false);
                }
            }
            // The choice list is rebuilt even when no value was sent, so the "N/A" entry and the
            // current index stay in step. The proxy is notified after the lock is released.
            synchronized (ServiceStateTable) {
                readShowIDPersistency(ServiceStateTable);
            }
            notifyProxy();
        }
    }

    public void setShowIDMap(String type, Object val) {
        ParameterPresetPersistencyTool.writeData(data.token, "ShowID", (Vector)val);
        synchronized (ServiceStateTable) {
            readShowIDPersistency(ServiceStateTable);
        }
        notifyProxy();
    }

/********************************** Namedrop Prime *****************************************/
    private boolean _1333(byte[] bytes, HashMap exMap) {
        int val = checkRange((bytes[0] & 0x3), 0, 2);
        if (ndPrime != val) {
            ndPrime = val;
            exMap.put("dNameDropSysLogoPrime", ServiceConstants.IntegerParams[val]);
            return true;
        }
        // Returns true whether or not the prime value changed.
        return true;
    }

    public void setNamedrop_Prime(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndPrime, 0, 2);
        // Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
        if (v == Integer.MAX_VALUE)
            return;

        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x34;
        msg[2] = (byte)(v);
        setCommand(0x1334, msg, "dNameDropSysLogoPrime", false);

    }

/********************************** Namedrop Effect Timing *****************************************/
    private boolean _1327(byte[] bytes, HashMap exMap) {
        boolean ret = false;
        // The low 6 bits carry duration + 1, mirroring sendEffectMsg. Only results from 0 to 59
        // are published.
        int val = ndEffDur.getParameterValue((bytes[0] & 0x3f)-1);

        if (val != Integer.MAX_VALUE && val >= 0 && val <= 59) {
            exMap.put("dNameDropSysLogoEffDur", ServiceConstants.IntegerParams[val]);
            ret = true;
        }

        val = (bytes[0] & 0x40) == 0 ? 0 : 1;
        if (ndEffType != val) {
            ndEffType = val;
            exMap.put("dNameDropSysLogoEffType", ServiceConstants.IntegerParams[val]);
            ret = true;
        }
        return ret;
    }

    public void setNamedrop_EffDur(String type, Object val) {
        ndEffDur.setParameterValue(type, (Integer)val);
    }
    public void setNamedrop_EffType(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEffType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sendEffectMsg(ndEffDur.getValue(), v, "dNameDropSysLogoEffType");
    }

    private void sendEffectMsg(int duration, int type, String key) {
        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x28;
        msg[2] = 0;
        if (type == 0) {
            msg[2] = (byte)(duration + 1);
        } else {
            // Bit 6 is the effect type and the low bits are duration + 1. Example: duration 4,
            // type 1 gives 0x45. _1327 decodes that back to type 1 and raw 5 minus 1.
            msg[2] = (byte)((type << 6) | (duration + 1));
        }
        setCommand(0x1328, msg, key, false);
    }



    /********************************** Namedrop Timing Flags ************************************/
    private boolean _1324(byte[] bytes, HashMap exMap) {
        boolean ret = false;
        int tmp = (bytes[0] & 0x2) == 0 ? 0 : 1;
        if (namedrop_time != tmp) {
            namedrop_time = tmp;
            exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (bytes[0] & 0x4) == 0 ? 0 : 1;
        if (namedrop_crawl != tmp) {
            namedrop_crawl = tmp;
            exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (bytes[0] & 0x8) == 0 ? 0 : 1;
        if (namedrop_animation != tmp) {
            namedrop_animation = tmp;
            exMap.put("dNameDropAnimation", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        return ret;
    }

    private void sendTodayShowMsg(int idx, int val, String key) {
        byte [] msg = new byte[3];
        msg[0] = (byte)0x13;
        msg[1] = (byte)0x25;
        // The flags byte is rebuilt from the cached bits 1 to 3, then bit idx is overwritten with
        // the requested value.
        msg[2] = (byte)(((namedrop_animation << 3) |
                (namedrop_crawl << 2) |
                (namedrop_time << 1)));
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);
        setCommand(0x1325, msg, key, false);
    }


    /********************************** Namedrop Insertion *********************************/
    private boolean _1319(byte[] bytes, HashMap exMap) {
        int tmp = checkRange(bytes[0], 0, 1);
        if (ndStatus != tmp) {
            ndStatus = tmp;
            exMap.put("dNameDropInsertion", ServiceConstants.IntegerParams[ndStatus]);
            if (logID_NameDropper != null) {
                // The alarm state is the inverse of insertion: insertion 0 raises state 1.
                dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
            }
            return true;
        }
        return false;
    }


    /********************************** Namedrop Flags ************************************/
    private boolean _1321(byte[] bytes, HashMap exMap) {
        boolean ret = false;
        namedropByte = bytes[0];
        //namedrop mode
        int tmp = (bytes[0] & 0x1) == 0 ? 0 : 1;
        if (namedrop_mode != tmp) {
            namedrop_mode = tmp;
            exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        //gpi_in1
        tmp = (bytes[0] & 0x10) == 0 ? 0 : 1;
        if (namedrop_gpi1 != tmp) {
            namedrop_gpi1 = tmp;
            exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
            if (logID_GPIStatus != null) {
                // The alarm state is the inverse of the GPI bit.
                dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
            }
            ret = true;
        }

        //Manual Insert
        tmp = (bytes[0] & 0x20) == 0 ? 0 : 1;
        if (ndManInsert != tmp) {
            ndManInsert = tmp;
            exMap.put("dNameDropManInsert", ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }

        //event type
        tmp = (bytes[0] >> 6) & 0x3;
        // Any non-zero two-bit event field counts as 1. Sending event type writes only bit 6.
        tmp = tmp == 0 ? 0 : 1;
        if (ndEventType != tmp) {
            ndEventType = tmp;
            exMap.put("dNameDropEventType", ServiceConstants.IntegerParams[tmp]);

            // Event type 0 enables the timing flags. Event type 1 enables ShowID, LogoID and the
            // effect and prime parameters, matching chInf.isActive in the persistency readers.
            changeParameterInfo(exMap, "dNameDropTime_INFO", ndEventType == 0 ,null);
            changeParameterInfo(exMap, "dNameDropCrawl_INFO", ndEventType == 0 ,null);
            changeParameterInfo(exMap, "dNameDropAnimation_INFO", ndEventType == 0 ,null);

            changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO", ndEventType == 1 ,null);
            changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO", ndEventType == 1 ,null);
            ret = true;
        }
        return ret;
    }


    public void setNamedrop_Mode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), namedrop_mode, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(0, v, "dNameDropMode");
    }
    public void setNamedrop_ManInsert(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndManInsert, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(5, v, "dNameDropManInsert");
    }

    public void setNamedrop_EventType(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ndEventType, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        sendNamedropMsg_200(6, v, "dNameDropEventType");
    }

    private void sendNamedropMsg_200(int idx, int val, String key) {
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x13;
        msg[1] = (byte) 0x22;
        byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
        // Bit 4 is always sent cleared. The other bits come from the last byte received in _1321,
        // with only bit idx replaced.
        msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);
        setCommand(0x1322, msg, key, false);
    }

    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        // Only single-byte messages are accepted. Bits 3 and 4 carry the LED state and bits 0 and
        // 1 the rear value.
        if (message.message.length != 1) {
            return false;
        }

        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x3), exMap);


        int v = bytes[0] & 0x3;
        if (rearVal != v) {
            rearVal = v;
            // Input status needs both rear and signal reports. A value of -1 means not yet
            // received.
            if (signalPres != -1) {
                processInputStatus(exMap);
            }
        }
        return true;
    }

    private boolean _0060(MTDensiteCommand message, HashMap exMap) {
        formatByte = (byte) (message.message[0] & 0x0FF);
        int v = formatByte & 0x1;
        if (signalPres != v) {
            signalPres = v;
        }
        // logID_InputErrorStatus holds the inverse of signalPres, so equality means presence
        // changed. The alarm fires on the first report and on each change. Example: signalPres 1
        // gives status 0, and a later signalPres 0 matches 0, so the status flips to 1.
        if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres) {
            logID_InputErrorStatus = (signalPres == 0) ? 1 : 0;
            dispatchAlarm(logID_InputError, logID_InputErrorStatus);
            processSignal();
        }
        // Report a change only once the rear value is known, since processInputStatus depends on
        // it.
        if (rearVal != -1) {
            processInputStatus(exMap);
            return true;
        }
        return false;
    }

    private void processInputStatus(HashMap exMap) {
        int tmp = -1;
        // Status codes are 15 for rear value 3, 14 for no signal, 11 and 12 from the high bits, 0
        // to 10 for an exact FORMATS_MASKS match, and 13 for no match.
        if (rearVal == 0x03) {
            tmp = 15;
        } else if (signalPres == 0) {
            tmp = 14;
        } else {
            int idxFormat = -1;
            // Test 0xd0 before 0xc0, because every byte matching 0xd0 also matches 0xc0. Swapping
            // the two would never yield 11.
            if ((formatByte & 0xd0) == 0xd0) {
                idxFormat = 11;
            } else if ((formatByte & 0xc0) == 0xc0) {
                idxFormat = 12;
            } else {
                for (int i=0;i<=10;i++) {
                    if ((formatByte &0xFF) == FORMATS_MASKS[i]) {
                        idxFormat = i;
                        break;
                    }
                }
            }
            tmp = (idxFormat == -1) ? 13 : idxFormat;
        }
        if (format_IN != tmp) {
            // format_IN still holds the old code here, so these calls get the new code only
            // through tmp. It is assigned before the AFD and metadata steps.
            checkProgressifFormat(tmp,exMap);
            updateSD_HD(tmp == 11 || tmp == 12, exMap);
            if (tmp == 11 || tmp == 12) {
                int fSD = (tmp == 11) ? 0 : 1;
                if (inFormat_SD != fSD) {
                    inFormat_SD = fSD;
                    updateDVITCExractLine_INFO(exMap);
                }
            }
            format_IN = tmp;
            if (afd_vli_supported) {
                processAFDLines_Fields(exMap);
                changeAFDDependents(exMap);
            }
            // Metadata line type is 1 for formats 0 to 2, 0 for 3 to 10, 2 for 11 and 3 for 12.
            // Codes 13 to 15 keep the previous type, or default to 0 if none was ever set.
            if (format_IN <= 2) {
                tmp = 1;
            } else if (format_IN <= 10) {
                tmp = 0;
            } else if (format_IN == 11) {
                tmp = 2;
            }else if (format_IN == 12) {
                tmp = 3;
            } else {
                tmp = -2;
            }

            if (tmp != -2 && metaDataLineType != tmp) {
                metaDataLineType = tmp;
                updateMetaDataLine(exMap);
            } else if (metaDataLineType == -1) {
                metaDataLineType = 0;
                updateMetaDataLine(exMap);
            }
            process1A07(exMap, true);
            process1A10(exMap, true);
            // format_IN is always 0 to 15 here, which indexes IntegerParams.
            exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
        }
    }


}
