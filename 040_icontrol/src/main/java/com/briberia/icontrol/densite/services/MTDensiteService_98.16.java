package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Handles name-dropper state for two outputs. Every per-output array is indexed by the output
 * number taken from bit 0 of the message.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements
                                                        NameDropperKeys,
                                                        FRS1801_0098Interface,
                                                        MSBRelationInterface,
                                                        RGBGenericProcampListener,
                                                        MTRawDataProducer,
                                                        MSBAdapterParent,
                                                        GenericControlParameterListener
{

    //////////////////   NAMEDROPPER KEYS --- BEGIN ///////////////////////

    static private MTChoice[] onOffChoice;
    static private MTStatus[] onOffStatus;

    protected OverallStatusSupportedAlarm logID_NameDropper;
    protected OverallStatusSupportedAlarm[] logID_GPIStatus;

    /**
     * Last raw name-dropper byte per output. It is kept so that a write changes one bit and
     * preserves the rest.
     */
    private byte[] namedropByte = new byte[2];
    /**
     * A value of -1 means "not yet reported", so the first card report always differs from it and
     * fires a change.
     */
    private int[] namedrop_mode = {-1, -1};
    private int[] namedrop_time = {-1, -1};
    private int[] namedrop_crawl = {-1, -1};
    private int[] namedrop_animation = {-1, -1};
    private int[] namedrop_gpi = {-1, -1};
    private int ndStatus = -1;
    private int[] ndManInsert = {-1, -1};
    private int[] ndEventType = {-1, -1};
    private int[] shwoIDVal = {-1, -1};
    private int[] currentshowIDIdx = {-1, -1};
    protected Vector showIDPresets;
    private int[] logoID = {-1, -1};
    private int[] logoID_Bottom = {-1, -1};
    private int[] logoID_Top = {-1, -1};
    private int[] logoID_Left = {-1, -1};
    private int[] logoID_Right = {-1, -1};
    private int[] currentLogoIDIdx = {-1, -1};
    protected Vector logoIDPresets;

    /**
     * Registers each name-dropper control for both outputs, using index 0 and index 1 of the key
     * arrays.
     */
    private void initNameDropperInfo(Map x)
    {
        // named drop keys
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Crawl";
        chInf.choices = onOffChoice;
        MTParameter p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_CRAWL_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Crawl";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_CRAWL_INFO[1], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Time&Temp";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_TIME_INFO[1], p);

        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Animation";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_ANIMATION_INFO[0], p);
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Animation";
        chInf.choices = onOffChoice;
        p = new MTParameter(chInf, 22, true, 2);
        x.put(NAMEDROP_ANIMATION_INFO[1], p);

        // named drop keys
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = " GPI 1 Status";
        stInfo.status = onOffStatus;
        x.put(NAMEDROP_GPI_INFO[0], new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = " GPI 2 Status";
        stInfo.status = onOffStatus;
        x.put(NAMEDROP_GPI_INFO[1], new MTParameter(stInfo, 23, true, 1));
        
        // named drop keys
        MTSliderInfo slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0, "Frame");
        x.put(NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[0], new MTParameter(slInfo, 21, true, 1));
        
        // named drop keys
        slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0, "Frame");
        x.put(NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[1], new MTParameter(slInfo, 21, true, 1));

        // Both outputs' Effect type entries share this same choices array instance.
        MTChoice[] choices = new MTChoice[2];
        choices[0] = new MTChoice("Snap", "SNAP", true);
        choices[1] = new MTChoice("Fade", "FADE", true);
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Effect type";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[0], new MTParameter(chInf, 22, true, 2));
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Effect type";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[1], new MTParameter(chInf, 22, true, 2));

        // Both outputs' Prime snipe entries share this same choices array instance.
        choices = new MTChoice[3];
        choices[0] = new MTChoice("NONE", "NONE", true);
        choices[1] = new MTChoice("Standard", "STRD", true);
        choices[2] = new MTChoice("Widescreen", "PRIM", true);
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Prime snipe";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_PRIME_INFO[0], new MTParameter(chInf, 22, true, 2));
        
        // named drop keys
        chInf = new MTChoiceInfo();
        chInf.name = "Prime snipe";
        chInf.choices = choices;
        x.put(NAMEDROP_SYSLOGO_PRIME_INFO[1], new MTParameter(chInf, 22, true, 2));

        
    }
    
    /**
     * Logo ID report. Bit 0 of msg[0] selects output 0 or 1. Bits 4-6 of msg[1] hold the logo id,
     * checked against 1..7. The same msg[1] also supplies the high bits of the bottom side, so the
     * side fields overlap the id byte.
     */
    private boolean _1336(byte[] msg, HashMap exMap)
    {
        int idx = msg[0]&0x01;
        int val = checkRange((msg[1]>>4) & 0x07, 1, 7);
        if(logoID[idx] != val) {
            logoID[idx] = val;
        }
        boolean sendDim = false;
        val = getFormatSide(msg, 1, 485);
        if(logoID_Bottom[idx] != val) {
            logoID_Bottom[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 3, 485);
        if(logoID_Top[idx] != val) {
            logoID_Top[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 5, 719);
        if(logoID_Right[idx] != val) {
            logoID_Right[idx] = val;
            sendDim = true;
        }
        val = getFormatSide(msg, 7, 719);
        if(logoID_Left[idx] != val) {
            logoID_Left[idx] = val;
            sendDim = true;
        }
        // The dimension array is ordered Left, Top, Right, Bottom, which is not the order the
        // sides are parsed in. Consumers of dLogoIDDim depend on this order. It is sent only when
        // a side changed, not when the id alone changed.
        if(sendDim) {
            exMap.put("dLogoIDDim", new MTParameter(new int[]{logoID_Left[idx], logoID_Top[idx], logoID_Right[idx], logoID_Bottom[idx]}, 1, true, 1));
        }
        // Presets are matched against the card values only after allDataReady. Before that, the
        // new values are stored but no choice list is built.
        if(allDataReady) {
            readLogoIDPersistency(exMap, idx, true);
        }
        return true;
    }
    /**
     * Rebuilds a 10-bit value: the low two bits of msg[start] become bits 8-9 and msg[start+1]
     * gives bits 0-7. For example, 0x01 followed by 0xC8 gives 256 + 200 = 456. The result is
     * passed through checkRange with 0..maxValue.
     */
    private int getFormatSide(byte[] msg, int start, int maxValue)
    {
        int val = 0;
        // The & 0x00FF is needed because Java bytes are signed. Without it, 0xC8 would widen to
        // -56 and corrupt the OR.
        val = ((msg[start]&0x03) << 8) | ((msg[start+1])& 0x00FF);
        return checkRange(val, 0, maxValue);
    }
    
    /**
     * Builds the Logo ID choice list for one output. A preset is marked current only when its id
     * and all four sides equal the card values. If none matches, an extra "N/A" choice is appended
     * and selected. This means the selected index is always valid for the choice array.
     */
    private void readLogoIDPersistency(HashMap map, int idx, boolean forceRead)
    {
        // set the logoID choice parameter, and also current logoID value
        currentLogoIDIdx[idx] = -1;
        // With forceRead false, the preset vector already loaded is reused and the store is not
        // read again.
        if(forceRead) {
            logoIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "LogoID");
        }
        String[] lst = null;
        if(logoIDPresets != null && logoIDPresets.size() > 0) {
            lst = new String[logoIDPresets.size()];
            for(int i = 0; i < logoIDPresets.size(); i ++) {
                ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
                // Every preset must carry Integer values for all five keys. A missing key makes
                // intValue() throw a NullPointerException.
                int id = ((Integer) pm.mapContents.get("dLogoIDPreset")).intValue();
                int top = ((Integer) pm.mapContents.get("dLogoTop")).intValue();
                int left = ((Integer) pm.mapContents.get("dLogoLeft")).intValue();
                int bottom = ((Integer) pm.mapContents.get("dLogoBottom")).intValue();
                int right = ((Integer) pm.mapContents.get("dLogoRight")).intValue();
                // see, if the values match current logoID values
                pm.isCurrent = id == logoID[idx] &&
                               top == logoID_Top[idx] &&
                               left == logoID_Left[idx] &&
                               right == logoID_Right[idx] &&
                               bottom == logoID_Bottom[idx];
                if(pm.isCurrent) {
                    currentLogoIDIdx[idx] = i;
                }
                lst[i] = pm.name;
            }
        } else {
            // add some default logoID values
            lst = LOGO_ID_INITIAL_NAMES;
            logoIDPresets = new Vector();
            for(int i = 0; i < lst.length; i ++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dLogoIDPreset", new Integer(i + 1));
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
        chInf.choices = new MTChoice[lst.length + (currentLogoIDIdx[idx] == -1 ? 1 : 0)];
        for(int i = 0; i < lst.length; i ++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if(currentLogoIDIdx[idx] == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentLogoIDIdx[idx] = lst.length;
        }
        // Before the first event-type report, ndEventType is -1, so the choice stays inactive.
        chInf.isActive = ndEventType[idx] == 1;
        map.put(LOGO_ID_INFO[idx], new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put(LOGO_ID[idx], ServiceConstants.IntegerParams[currentLogoIDIdx[idx]]);
        // This key is not indexed by output, so both outputs share one preset map.
        map.put("dLogoIDMAP", new MTParameter(logoIDPresets, 1, true, 1));
    }

    /**
     * Same scheme as readLogoIDPersistency, but a preset is current when only its dShowIDPreset
     * equals the reported show ID value.
     */
    private void readShowIDPersistency(HashMap map, int idx, boolean forceRead)
    {
        // set the ShowID choice parameter, and also current showID value
        currentshowIDIdx[idx] = -1;
        if(forceRead) {
            showIDPresets = ParameterPresetPersistencyTool.readPresistantData(data.token, "ShowID");
        }
        String[] lst = null;
        if(showIDPresets != null && showIDPresets.size() > 0) {
            lst = new String[showIDPresets.size()];
            for(int i = 0; i < showIDPresets.size(); i ++) {
                ParameterMap pm = (ParameterMap) showIDPresets.get(i);
                int val = ((Integer) pm.mapContents.get("dShowIDPreset")).intValue();
                if(val == shwoIDVal[idx]) {
                    currentshowIDIdx[idx] = i;
                }
                lst[i] = pm.name;
            }
        } else {
            lst = SHOW_ID_INITIAL_NAMES;
            showIDPresets = new Vector();
            for(int i = 0; i < lst.length; i ++) {
                ParameterMap pm = new ParameterMap();
                pm.name = lst[i];
                pm.mapContents.put("dShowIDPreset", DEFAULT_SHOWID_VALUE);
                showIDPresets.add(pm);
            }
            ParameterPresetPersistencyTool.writeData(data.token, "ShowID", showIDPresets);
        }
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "ShowID";
        chInf.choices = new MTChoice[lst.length + (currentshowIDIdx[idx] == -1 ? 1 : 0)];
        for(int i = 0; i < lst.length; i ++) {
            chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
        }
        if(currentshowIDIdx[idx] == -1) {
            chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
            currentshowIDIdx[idx] = lst.length;
        }
        chInf.isActive = ndEventType[idx] == 1;
        map.put(SHOW_ID_INFO[idx], new MTParameter(chInf, 22, chInf.isActive, 1));
        map.put(SHOW_ID[idx], ServiceConstants.IntegerParams[currentshowIDIdx[idx]]);
        map.put("dShowIDMAP", new MTParameter(showIDPresets, 1, true, 1));
    }
    
    /**
     * The store is written first, then re-read for output 0. Output 1 then reuses that freshly
     * loaded vector. Both updates happen under the ServiceStateTable lock so the proxy is notified
     * once, with both outputs consistent.
     */
    public void setLogoIDMap(String type, Object val)
    {
        ParameterPresetPersistencyTool.writeData(data.token, "LogoID", (Vector) val);
        synchronized(ServiceStateTable) {
            readLogoIDPersistency(ServiceStateTable, 0, true);
            readLogoIDPersistency(ServiceStateTable, 1, false);
        }
        notifyProxy();
    }

    public void setShowIDMap(String type, Object val)
    {
        ParameterPresetPersistencyTool.writeData(data.token, "ShowID", (Vector) val);
        synchronized(ServiceStateTable) {
            readShowIDPersistency(ServiceStateTable, 0, true);
            readShowIDPersistency(ServiceStateTable, 1, false);
        }
        notifyProxy();
    }
    
    /**
     * Name-dropper byte report for one output. Bit 0 is mode, bit 5 is manual insert, and bits 6-7
     * are the event type, where any nonzero value counts as 1. Returns true only if one of these
     * changed.
     */
    private boolean _1321(byte[] msg, HashMap exMap)
    {
        boolean ret = false;
        int idx = msg[0]&0x01;
        namedropByte[idx] = msg[1];
        int tmp = (msg[1] & 0x01) == 0 ? 0 : 1;
        if(namedrop_mode[idx] != tmp) {
            namedrop_mode[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_MODE[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x20) == 0 ? 0 : 1;
        if(ndManInsert[idx] != tmp) {
            ndManInsert[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_MAN_INSERT[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] >> 6) & 0x03;
        tmp = tmp == 0 ? 0 : 1;
        if(ndEventType[idx] != tmp) {
            ndEventType[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_EVENT_TYPE[idx], ServiceConstants.IntegerParams[tmp]);
            // Event type 0 enables the time, crawl and animation controls. Event type 1 enables
            // show ID, logo ID and the system logo controls. The two groups are always active in
            // opposite states.
            changeParameterInfo(exMap, NAMEDROP_TIME_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, NAMEDROP_CRAWL_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, NAMEDROP_ANIMATION_INFO[idx], ndEventType[idx] == 0, null);
            changeParameterInfo(exMap, SHOW_ID_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, LOGO_ID_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_EFFECT_TYPE_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_PRIME_INFO[idx], ndEventType[idx] == 1, null);
            changeParameterInfo(exMap, NAMEDROP_SYSLOGO_EFFECT_DURATION_INFO[idx], ndEventType[idx] == 1, null);
            ret = true;
        }
        return ret;
    }
    
    public void setNamedrop_Mode_0(String type, Object val)
    {
        setNamedrop_Mode(0, type, val);
    }

    public void setNamedrop_Mode_1(String type, Object val)
    {
        setNamedrop_Mode(1, type, val);
    }
    
    private void setNamedrop_Mode(int doutIdx, String type, Object val)
    {
        // A return of Integer.MAX_VALUE means no new value, so nothing is sent. Valid values are
        // 0..1. The stored namedrop_mode is not changed here; it changes when _1321 parses the
        // card's next report.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_mode[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 0, v, NAMEDROP_MODE[doutIdx]);
    }
    
    public void setNamedrop_ManInsert_0(String type, Object val)
    {
        setNamedrop_ManInsert(0, type, val);
    }

    public void setNamedrop_ManInsert_1(String type, Object val)
    {
        setNamedrop_ManInsert(1, type, val);
    }
    
    private void setNamedrop_ManInsert(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndManInsert[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 5, v, NAMEDROP_MAN_INSERT[doutIdx]);
    }

    public void setNamedrop_EventType_0(String type, Object val)
    {
        setNamedrop_EventType(0, type, val);
    }

    public void setNamedrop_EventType_1(String type, Object val)
    {
        setNamedrop_EventType(1, type, val);
    }
    
    private void setNamedrop_EventType(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ndEventType[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        sendNamedropMsg_200(doutIdx, 6, v, NAMEDROP_EVENT_TYPE[doutIdx]);
    }

    /**
     * Resends the last raw byte reported by _1321 for this output, with bit idx replaced by val
     * and bit 4 always cleared. The bit positions match the parser: 0 is mode, 5 is manual insert,
     * 6 is event type. If no report has arrived yet, namedropByte is still 0, so every other bit
     * goes out as 0.
     */
    private void sendNamedropMsg_200(int idxGPI, int idx, int val, String key)
    {
        byte[] msg = new byte[4];
        msg[0] = 0x13;
        msg[1] = 0x22;
        msg[2] = (byte)idxGPI;
        byte b = DensiteByteParser.insertBitInByte(namedropByte[idxGPI],val, idx);
        msg[3] = DensiteByteParser.insertBitInByte(b,0, 4);
        setCommand(4898, msg, key, false);
    }
    
    /**
     * Global status byte, not per output. Bit 0 is insertion status, bit 1 is GPI 1 and bit 2 is
     * GPI 2. Alarm levels are inverted, so a status of 0 dispatches 1. Always returns true.
     */
    private boolean _1319(byte[] msg, HashMap exMap)
    {
        int tmp = msg[0]&0x01;
        if(ndStatus != tmp) {
            ndStatus = tmp;
            exMap.put("dNameDropInsertion", ServiceConstants.IntegerParams[ndStatus]);
            if(logID_NameDropper != null) {
                dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
            }
        }
        // gpi 1 status
        tmp = (msg[0] >> 1)&0x01;
        if(namedrop_gpi[0] != tmp) {
            namedrop_gpi[0] = tmp;
            exMap.put(NAMEDROP_GPI[0], ServiceConstants.IntegerParams[tmp]);
            if(logID_GPIStatus != null) {
                dispatchAlarm(logID_GPIStatus[0], tmp == 0 ? 1 : 0);
            }
        }
        // gpi 2 status
        tmp = (msg[0] >> 2)&0x01;
        if(namedrop_gpi[1] != tmp) {
            namedrop_gpi[1] = tmp;
            exMap.put(NAMEDROP_GPI[1], ServiceConstants.IntegerParams[tmp]);
            if(logID_GPIStatus != null) {
                dispatchAlarm(logID_GPIStatus[1], tmp == 0 ? 1 : 0);
            }
        }
        return true;
    }

    /**
     * Per-output report. Bits 1, 2 and 3 of msg[1] are time, crawl and animation. Returns true
     * only on a change.
     */
    private boolean _1324(byte[] msg, HashMap exMap)
    {
        boolean ret = false;
        int idx = msg[0]&0x01;
        int tmp = (msg[1] & 0x02) == 0 ? 0 : 1;
        if(namedrop_time[idx] != tmp) {
            namedrop_time[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_TIME[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x04) == 0 ? 0 : 1;
        if(namedrop_crawl[idx] != tmp) {
            namedrop_crawl[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_CRAWL[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        tmp = (msg[1] & 0x08) == 0 ? 0 : 1;
        if(namedrop_animation[idx] != tmp) {
            namedrop_animation[idx] = tmp;
            // fire the parameter change
            exMap.put(NAMEDROP_ANIMATION[idx], ServiceConstants.IntegerParams[tmp]);
            ret = true;
        }
        return ret;
    }

    public void setNamedrop_Time_0(String type, Object val)
    {
        setNamedrop_Time(0, type, val);
    }

    public void setNamedrop_Time_1(String type, Object val)
    {
        setNamedrop_Time(1, type, val);
    }
    
    private void setNamedrop_Time(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_time[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        // Bit 1 matches the 0x02 mask that _1324 uses for time.
        sendTodayShowMsg(doutIdx, 1, v, NAMEDROP_TIME[doutIdx]);
    }

    public void setNamedrop_Crawl_0(String type, Object val)
    {
        setNamedrop_Crawl(0, type, val);
    }

    public void setNamedrop_Crawl_1(String type, Object val)
    {
        setNamedrop_Crawl(1, type, val);
    }
    
    private void setNamedrop_Crawl(int doutIdx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), namedrop_crawl[doutIdx], 0, 1);
        if(v == Integer.MAX_VALUE) {
            return;
        }
        // Bit 2 matches the 0x04 mask that _1324 uses for crawl.
        sendTodayShowMsg(doutIdx, 2, v, NAMEDROP_CRAWL[doutIdx]);
    }

    public void setNamedrop_Animation_0(String type, Object val)
    {
        setNamedrop_Animation(0, type, val);
    }

    public void setNamedrop_Animation_1(String type, Object val)
    {
        setNamedrop_Animation(1, type, val);
    }
    
    //////////////////   NAMEDROPPER KEYS --- END   ///////////////////////

}
