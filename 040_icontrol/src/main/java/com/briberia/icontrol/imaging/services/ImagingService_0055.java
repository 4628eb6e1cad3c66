/*
 * Runs a time code processor card as a service. Each status page from the module lands in pageBuf,
 * and notificationFromTheModule calls, by reflection through getParam, the getter of every bit
 * field that changed, turning the raw bits into MTParameter values. Field descriptors live in
 * params, virtualParams and infoDynamic, each naming a getter, an optional setter and a bit range,
 * while staticMap holds fixed status and choice descriptions shared by all instances. The
 * data-selection getter sets a family of v_is flags that decide which derived values apply: time
 * address, binary groups, date, refresh selection or GPS. The notification recomputes those
 * values, merges everything into the parameters map and notifies listeners. Validity and error
 * getters dispatch alarms through the group built in initAlarms, and changes in reader type or
 * reader value go out on descriptors built in init.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Getter and setter names stored in each pItem are resolved by reflection against this class, so
 * renaming one of the private methods below without changing its string in the constructor makes
 * getParam or setParameter log an exception and return nothing.
 */
public class ImagingService_0055 extends MTGenImagingService implements TCP101i_0055Interface {

    /**
     * Shared by all instances; the reflective lookups, the failed bit reads and URI building in
     * init all report through it.
     */
    private static final Logger log = Logger.getLogger(ImagingService_0055.class);

    /**
     * Only page 0 exists: params has a single slot and notificationFromTheModule returns at once
     * for any other page number.
     */
    private static final int MAX_NUM_PAGES = 1;
    /**
     * Published state of the service. The constructor fills it with the alarm group and the
     * staticMap entries, and each notification merges its ServiceStateTable into it under its own
     * lock before notifying listeners.
     */
    private HashMap parameters = new HashMap();
    /**
     * Filled once by the static initializer and shared by every instance. It holds only fixed INFO
     * descriptions, which getParam cannot find because they are in none of the pItem maps, so
     * clients see them only through the parameters map.
     */
    private static HashMap staticMap = new HashMap();
    /**
     * Texts sent with the reader type alarm. Indexes 0 to 16 line up with the selection values 0
     * to 16 returned by getdTCDataSelect, and index 17 is used for every selection that getter
     * marks read/write.
     */
    private static final String[] READER_TYPES = {
        "Time Address From Selected Reader Source",
        "Binary Group From Selected Reader Source",
        "LTC Time Address",
        "LTC Binary Group",
        "VITC Time Address",
        "VITC Binary Group",
        "D-VITC Time Address",
        "D_VITC Binary Group",
        "ATC Time Address",
        "ATC Binary Group",
        "RTC Time Address",
        "RTC Date",
        "GPS Time Address",
        "GPS Date",
        "GPS Longitude",
        "GPS Latitude",
        "GPS Altitude",
        "Generator Mode"
    };
    /**
     * Fields compared on each notification, one map per page and keyed by parameter name; the bit
     * range of each item decides whether its getter runs for the new page.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Choice lists for the virtual fields. getParam searches this map after params and before
     * virtualParams; of its items, only the time address and date choice getters look at lsb, the
     * others ignore their argument.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Values taken from the data area that every selection shares, so they are left out of the
     * change loop; notificationFromTheModule refreshes them explicitly when the selection changes
     * or when their update flag is set.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Last values dispatched by getError and getWarning; a read never yields -1, so the first read
     * always dispatches.
     */
    private int errorStatus = -1, warningStatus = -1;
    /**
     * Cached halves of combined statuses: ATC and composite validity and format are separate
     * device fields, but their status needs both, and -1 means not read yet, which the _DB getters
     * report as index 2. v_datatype keeps the last raw selection and v_isreadwrite is set by
     * getdTCDataSelect.
     */
    private int v_datatype = -1, v_isreadwrite = 0, _422Status = -1, v_ATCvalid = -1, v_ATCformat = -1, v_CVBSvalid = -1,
            v_CVBSformat = -1;
    /**
     * Each data category below uses a trio of fields: v_is* says whether the current selection is
     * that category, v_update* asks the notification to republish it and recheck the reader value
     * alarm, and v_*value keeps the last raw payload so the getters can spot a change. Update
     * flags start true so the first notification publishes every category.
     */
    private boolean v_updatedatars = true;
    private int v_isdatarefreshselect = 0, v_datarsvalue = -1;
    private boolean v_updateta = true;
    private int v_istimeaddress = 0, v_tavalue = -1;
    private boolean v_updatebg = true;
    private int v_isbinarygroup = 0, v_bgvalue = -1;
    private boolean v_updatedate = true;
    private int v_isdate = 0, v_datevalue = -1;
    private boolean v_updatelatitude = true;
    private int v_islatitude = 0, v_latitudevalue = -1;

    private boolean v_updatelongitude = true;
    private int v_islongitude = 0, v_longitudevalue = -1;

    private boolean v_updatealtitude = true;
    private int v_isaltitude = 0, v_altitudevalue = -1;

    /**
     * Leaf alarms created in initAlarms; each validity getter dispatches 1 into its leaf while its
     * validity bit reads 0, and 0 otherwise.
     */
    private OverallStatusSupportedAlarm logID_Error, logID_Warning, logID_422Invalid, logID_CompositeInvalid, logID_GPSInvalid,
            logID_LTCInvalid, logID_VITCInvalid, logID_DVITCInvalid, logID_ATCInvalid;
    /**
     * Last 4:2:2 alarm state sent by get422Status: -1 before the first read, 1 while the input is
     * invalid, 0 while it is valid.
     */
    private int logID_422Invalid_S = -1;
    /**
     * Last texts sent on the reader type and reader value alarms. All check methods compare
     * against the single readerVal, so it holds whichever category was dispatched last, and a
     * switch of category alone can send a new value alarm.
     */
    private String readerMode = "",
            readerVal = "";
    /**
     * Built in init from the message token; they stay null when building their URIs throws, since
     * the exception is only logged.
     */
    private AlarmDescriptorImpl alarmTimeCodeReaderType,
            alarmTimeCodeReaderValue;

    static {
        // Runs once when the class loads, so staticMap is complete before any constructor copies
        // it into its parameters map.
        initStaticMap();
    }

    /**
     * Registers every field descriptor, then copies the static INFOs into parameters. The change
     * loop reads each item's lsb and msb, and for dTCDataSelect they cover bits 40 to 45, the same
     * six bits the notification reads as the raw selection.
     */
    public ImagingService_0055() throws RemoteException {
        super();
        // initAlarms writes the alarm group into parameters, which the field initializer has
        // already created by the time the constructor body runs.
        createServiceAlarmHandler();
        initAlarms();

        params[0] = new HashMap();
        // Both global flags are one-bit fields; their getters send to the Global Error and Global
        // Warning alarms only when the value differs from the last one sent.
        params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        // Spans bits 22 and 23, so a change in either the validity or the format bit triggers
        // get422Status, which then reads both bits from pageBuf itself.
        params[0].put("vStatus422In", new pItem("vStatus422In", "get422Status", null, 0, 22, 23, 0, 3, 0));
        params[0].put("dGPSValidIn", new pItem("dGPSValidIn", "getGPS", null, 0, 24, 24, 0, 1, 0));
        params[0].put("dLTCValidIn", new pItem("dLTCValidIn", "getLTC", null, 0, 25, 25, 0, 1, 0));
        params[0].put("dVITCValidIn", new pItem("dVITCValidIn", "getVITC", null, 0, 26, 26, 0, 1, 0));
        params[0].put("dDVITCValidIn", new pItem("dDVITCValidIn", "getDVITC", null, 0, 27, 27, 0, 1, 0));
        params[0].put("dATCValidIn", new pItem("dATCValidIn", "getdATCValidIn", null, 0, 28, 28, 0, 1, 0));
        params[0].put("dATCFormatIn", new pItem("dATCFormatIn", "getdATCFormatIn", null, 0, 29, 29, 0, 1, 0));
        params[0].put("vCVBSValidIn", new pItem("vCVBSValidIn", "getvCVBSValidIn", null, 0, 30, 30, 0, 1, 0));
        params[0].put("vCVBSFormatIn", new pItem("vCVBSFormatIn", "getvCVBSFormatIn", null, 0, 31, 31, 0, 1, 0));
        params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 39, 39, 0, 1, 0));
        // Its getter maps the raw value to a choice index and sets every v_is flag. Because the
        // change loop covers the same bits the notification then compares with v_datatype, the
        // flags are already current whenever that comparison finds a new selection.
        params[0].put("dTCDataSelect", new pItem("dTCDataSelect", "getdTCDataSelect", "setdTCDataSelect", 0, 40, 45, 0, 63, 46));
        // ATC and composite statuses have no bits of their own, shown by the -1 ranges; they are
        // recomputed from the cached valid and format values whenever either half changes.
        virtualParams.put("dATCStatusIn", new pItem("dATCStatusIn","getdATCStatusIn_DB",null,0,-1,-1,-1,-1,-1));
        virtualParams.put("vCVBSStatusIn", new pItem("vCVBSStatusIn","getvCVBSStatusIn_DB",null,0,-1,-1,-1,-1,-1));
        // These four read bits 32 to 37 but report the N/A entry unless the selection is a time
        // address.
        virtualParams.put("dTCDirectionV", new pItem("dTCDirectionV", "getdTCDirection_DB", null, 0, 32, 32, 0, 1, 0));
        virtualParams.put("dTCValidV", new pItem("dTCValidV", "getdTCValid_DB", null, 0, 33, 33, 0, 1, 0));
        virtualParams.put("dTCPlayV", new pItem("dTCPlayV", "getdTCPlay_DB", null, 0, 34, 34, 0, 1, 0));
        virtualParams.put("dTCRateV", new pItem("dTCRateV", "getdTCRate_DB", null, 0, 35, 37, 0, 7, 0));
        // The refresh selection (bits 48-55) and refresh rate (bits 56-57) share the data area
        // with the time address, binary groups, date and GPS fields; which meaning applies depends
        // on the current data selection.
        virtualParams.put("dTCRefrshSel", new pItem("dTCRefrshSel", "getTCRefreshSelValue", "setTCRefreshSelValue", 0, 48, 55, 0, 255, 47));
        // Choice items whose getter ignores its argument carry -1 everywhere; only
        // getTimeAddrChoice and getDateChoice switch on lsb, which is why their _INFO items repeat
        // the value lsb.
        infoDynamic.put("dTCRefrshSel_INFO", new pItem("dTCRefrshSel_INFO", "getTCRefreshSelChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCRefreshSelRR", new pItem("dTCRefreshSelRR", "getTCRefreshSelRRValue", "setTCRefreshSelRRValue", 0, 56, 57, 0, 3, 47));
        infoDynamic.put("dTCRefreshSelRR_INFO", new pItem("dTCRefreshSelRR_INFO", "getTCRefreshSelRRChoice", null, 0, -1, -1, -1, -1, -1));
        // ta
        virtualParams.put("dTCTimeAddrFr", new pItem("dTCTimeAddrFr", "getTimeAddrValue", "setTimeAddrValue", 0, 48, 53, 0, 63, 47));
        infoDynamic.put("dTCTimeAddrFr_INFO", new pItem("dTCTimeAddrFr_INFO", "getTimeAddrChoice", null, 0, 48, -1, -1, -1, -1));
        virtualParams.put("dTCTimeAddrSec", new pItem("dTCTimeAddrSec", "getTimeAddrValue", "setTimeAddrValue", 0, 56, 62, 0, 255, 47));
        infoDynamic.put("dTCTimeAddrSec_INFO", new pItem("dTCTimeAddrSec_INFO", "getTimeAddrChoice", null, 0, 56, -1, -1, -1, -1));
        virtualParams.put("dTCTimeAddrMin", new pItem("dTCTimeAddrMin", "getTimeAddrValue", "setTimeAddrValue", 0, 64, 70, 0, 255, 47));
        infoDynamic.put("dTCTimeAddrMin_INFO", new pItem("dTCTimeAddrMin_INFO", "getTimeAddrChoice", null, 0, 64, -1, -1, -1, -1));
        virtualParams.put("dTCTimeAddrHr", new pItem("dTCTimeAddrHr", "getTimeAddrValue", "setTimeAddrValue", 0, 72, 77, 0, 63, 47));
        infoDynamic.put("dTCTimeAddrHr_INFO", new pItem("dTCTimeAddrHr_INFO", "getTimeAddrChoice", null, 0, 72, -1, -1, -1, -1));
        // Eight 4-bit binary groups fill bits 48 to 79 in order, the same nibbles checkBGAlarm
        // turns into hex digits.
        virtualParams.put("dTCBinGroup1", new pItem("dTCBinGroup1", "getBinGroupValue", "setBinGroupValue", 0, 48, 51, 0, 15, 47));
        infoDynamic.put("dTCBinGroup1_INFO", new pItem("dTCBinGroup1_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup2", new pItem("dTCBinGroup2", "getBinGroupValue", "setBinGroupValue", 0, 52, 55, 0, 15, 47));
        infoDynamic.put("dTCBinGroup2_INFO", new pItem("dTCBinGroup2_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup3", new pItem("dTCBinGroup3", "getBinGroupValue", "setBinGroupValue", 0, 56, 59, 0, 15, 47));
        infoDynamic.put("dTCBinGroup3_INFO", new pItem("dTCBinGroup3_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup4", new pItem("dTCBinGroup4", "getBinGroupValue", "setBinGroupValue", 0, 60, 63, 0, 15, 47));
        infoDynamic.put("dTCBinGroup4_INFO", new pItem("dTCBinGroup4_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup5", new pItem("dTCBinGroup5", "getBinGroupValue", "setBinGroupValue", 0, 64, 67, 0, 15, 47));
        infoDynamic.put("dTCBinGroup5_INFO", new pItem("dTCBinGroup5_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup6", new pItem("dTCBinGroup6", "getBinGroupValue", "setBinGroupValue", 0, 68, 71, 0, 15, 47));
        infoDynamic.put("dTCBinGroup6_INFO", new pItem("dTCBinGroup6_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup7", new pItem("dTCBinGroup7", "getBinGroupValue", "setBinGroupValue", 0, 72, 75, 0, 15, 47));
        infoDynamic.put("dTCBinGroup7_INFO", new pItem("dTCBinGroup7_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("dTCBinGroup8", new pItem("dTCBinGroup8", "getBinGroupValue", "setBinGroupValue", 0, 76, 79, 0, 15, 47));
        infoDynamic.put("dTCBinGroup8_INFO", new pItem("dTCBinGroup8_INFO", "getBinGroupChoice", null, 0, -1, -1, -1, -1, -1));
        // Date sub-fields: day at bit 48, month at 56 and a four-digit year across bits 64-79,
        // which setDateValue fills as four nibbles.
        virtualParams.put("dTCDateDy", new pItem("dTCDateDy", "getDateValue", "setDateValue", 0, 48, 53, 0, 63, 47));
        infoDynamic.put("dTCDateDy_INFO", new pItem("dTCDateDy_INFO", "getDateChoice", null, 0, 48, -1, -1, -1, -1));
        virtualParams.put("dTCDateMo", new pItem("dTCDateMo", "getDateValue", "setDateValue", 0, 56, 60, 0, 31, 47));
        infoDynamic.put("dTCDateMo_INFO", new pItem("dTCDateMo_INFO", "getDateChoice", null, 0, 56, -1, -1, -1, -1));
        virtualParams.put("dTCDateYr", new pItem("dTCDateYr", "getDateValue", "setDateValue", 0, 64, 79, 0, 65535, 47));
        infoDynamic.put("dTCDateYr_INFO", new pItem("dTCDateYr_INFO", "getDateChoice", null, 0, 64, -1, -1, -1, -1));
        // For the GPS items lsb is not a bit position but a tag (1 latitude, 2 longitude, 3
        // altitude) that getGPSValue tests; all three decode the same 32 bits at 48.
        virtualParams.put("dTCGPSLat", new pItem("dTCGPSLat", "getGPSValue", null, 0, 1, -1, -1, -1, -1));
        virtualParams.put("dTCGPSLong", new pItem("dTCGPSLong", "getGPSValue", null, 0, 2, -1, -1, -1, -1));
        virtualParams.put("dTCGPSAlt", new pItem("dTCGPSAlt", "getGPSValue", null, 0, 3, -1, -1, -1, -1));
        // Copies the shared INFO entries into this instance's map; putAll copies references, so
        // the objects themselves stay shared with staticMap.
        parameters.putAll(staticMap);

    } // end constructor

    /**
     * Builds fixed status and choice descriptions keyed NAME_INFO. The index of each MTStatus or
     * MTChoice entry is the integer the matching getter returns; for example get422Status
     * returning 2 selects the Error entry.
     */
    private static void initStaticMap() {
        MTStatusInfo StatusInfo;
        MTStatus[] Status; // INFOs can't change so just static!
        MTChoiceInfo ChoiceInfo;
        MTChoice[] Choice;
        MTParamInfo StringInfo;

        // vValid422In_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "4:2:2 Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid 4:2:2 input detected", "", 3);
        Status[1] = new MTStatus("Valid 4:2:2 input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("vValid422In_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // vFormat422In_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "4:2:2 Format";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("525 Lines", "", 1);
        Status[1] = new MTStatus("625 Lines", "", 1);
        StatusInfo.status = Status;
        staticMap.put("vFormat422In_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // vStatus422In_INFO
        StatusInfo = new MTStatusInfo();
        // Three states for the combined 4:2:2 field: get422Status returns 0 or 1 from the format
        // bit while the input is valid and 2 otherwise.
        StatusInfo.name = "4:2:2 Status";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("525 Ok", "", 1);
        Status[1] = new MTStatus("625 Ok", "", 1);
        Status[2] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        staticMap.put("vStatus422In_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dGPSValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "GPS Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid GPS input detected", "", 3);
        Status[1] = new MTStatus("Valid GPS input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dGPSValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dLTCValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "LTC Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid LTC input detected", "", 3);
        Status[1] = new MTStatus("Valid LTC input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dLTCValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dVITCValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "VITC Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid VITC input detected", "", 3);
        Status[1] = new MTStatus("Valid VITC input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dVITCValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dDVITCValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "DVITC Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid DVITC input detected", "", 3);
        Status[1] = new MTStatus("Valid VITC input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dDVITCValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dATCValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "ATC Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid ATC input detected", "", 3);
        Status[1] = new MTStatus("Valid ATC input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dATCValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dATCFormat_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "ATC Format";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("SMPTE RP-188", "", 1);
        Status[1] = new MTStatus("SMPTE RP-196", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dATCFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dATCStatusIn_INFO
        StatusInfo = new MTStatusInfo();
        // Indexes match getdATCStatusIn_DB: 0 for valid with format 0, 1 for valid with format 1,
        // and 2 otherwise, including before both halves have been read.
        StatusInfo.name = "ATC Status";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("SMPTE RP-188 Ok", "", 1);
        Status[1] = new MTStatus("SMPTE RP-196 Ok", "", 1);
        Status[2] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        staticMap.put("dATCStatusIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // vCVBSValid_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Composite Input";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No valid composite input detected", "", 3);
        Status[1] = new MTStatus("Valid composite input detected", "", 1);
        StatusInfo.status = Status;
        staticMap.put("vCVBSValidIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // vCVBSFormat_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Composite Format";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("525 Lines", "", 1);
        Status[1] = new MTStatus("625 Lines", "", 1);
        StatusInfo.status = Status;
        staticMap.put("vCVBSFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // vCVBSStatus_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Composite Status";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("525 Ok", "", 1);
        Status[1] = new MTStatus("625 Ok", "", 1);
        Status[2] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        staticMap.put("vCVBSStatusIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dTCDirectionV_INFO
        StatusInfo = new MTStatusInfo();
        // The three time code flags end with N/A at index 2, the value their _DB getters return
        // when the selection is not a time address.
        StatusInfo.name = "Time Code Direction";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("Forward", "", 1);
        Status[1] = new MTStatus("Backward", "", 1);
        Status[2] = new MTStatus("N/A", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dTCDirectionV_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dTCValidV_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Time Code Validity";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("Erroneous", "", 3);
        Status[1] = new MTStatus("Valid", "", 1);
        Status[2] = new MTStatus("N/A", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dTCValidV_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dTCPlayV_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Time Code Play";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("Held", "", 3);
        Status[1] = new MTStatus("Running", "", 1);
        Status[2] = new MTStatus("N/A", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dTCPlayV_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dTCRateV_INFO
        StatusInfo = new MTStatusInfo();
        // Index 5, N/A, is what getdTCRate_DB returns outside time-address selections or for a raw
        // rate above 4.
        StatusInfo.name = "Time Code Rate";
        Status = new MTStatus[6];
        Status[0] = new MTStatus("Unknown", "", 2);
        Status[1] = new MTStatus("24 FPS ND", "", 1);
        Status[2] = new MTStatus("25 FPS ND", "", 1);
        Status[3] = new MTStatus("30 FPS ND", "", 1);
        Status[4] = new MTStatus("30 FPS DF", "", 1);
        Status[5] = new MTStatus("N/A", "", 1);
        StatusInfo.status = Status;
        staticMap.put("dTCRateV_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // dLocalConfig_INFO
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Local Config";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal", "", 1);
        Status[1] = new MTStatus("Configuration in progress", "", 2);
        StatusInfo.status = Status;
        staticMap.put("dLocalConfig_INFO", new MTParameter(StatusInfo, 23, true, 1));

        //dTCDataSelect_INFO
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Time Code Data Selection";
        // Entry order is the index produced by getdTCDataSelect; setdTCDataSelect maps an index
        // back to the device value by adding 1 below 22 and 10 from 22 up.
        Choice = new MTChoice[37];
        Choice[0] = new MTChoice("Time address from selected reader source", "", true);
        Choice[1] = new MTChoice("Binary groups from selected reader source", "", true);
        Choice[2] = new MTChoice("LTC time address", "", true);
        Choice[3] = new MTChoice("LTC binary groups", "", true);
        Choice[4] = new MTChoice("VITC time address", "", true);
        Choice[5] = new MTChoice("VITC binary groups", "", true);
        Choice[6] = new MTChoice("D-VITC time address", "", true);
        Choice[7] = new MTChoice("D-VITC binary groups", "", true);
        Choice[8] = new MTChoice("ATC time address", "", true);
        Choice[9] = new MTChoice("ATC binary groups", "", true);
        Choice[10] = new MTChoice("RTC time address", "", true);
        Choice[11] = new MTChoice("RTC date", "", true);
        Choice[12] = new MTChoice("GPS time address", "", true);
        Choice[13] = new MTChoice("GPS date", "", true);
        Choice[14] = new MTChoice("GPS longitude", "", true);
        Choice[15] = new MTChoice("GPS latitude", "", true);
        Choice[16] = new MTChoice("GPS altitude", "", true);
        Choice[17] = new MTChoice("Generator time address", "", true);
        Choice[18] = new MTChoice("Generator date", "", true);
        Choice[19] = new MTChoice("Generator binary groups", "", true);
        Choice[20] = new MTChoice("Generator time address preset", "", true);
        Choice[21] = new MTChoice("Generator binary groups preset", "", true);
        Choice[22] = new MTChoice("Time code and refresh rate configuration", "", true);
        Choice[23] = new MTChoice("VICC encoder countdown", "", true);
        Choice[24] = new MTChoice("VICC encoder max line", "", true);
        Choice[25] = new MTChoice("VICC decoder take time", "", true);
        Choice[26] = new MTChoice("VICC decoder pre-take time", "", true);
        Choice[27] = new MTChoice("D-VITC read lines", "", true);
        Choice[28] = new MTChoice("D-VITC write lines", "", true);
        Choice[29] = new MTChoice("D-VITC blanked lines", "", true);
        Choice[30] = new MTChoice("Time JAM offsets", "", true);
        Choice[31] = new MTChoice("Binary groups JAM offsets", "", true);
        Choice[32] = new MTChoice("JAM auto-JAM at-time", "", true);
        Choice[33] = new MTChoice("Graticule safe title user size", "", true);
        Choice[34] = new MTChoice("Graticule safe action user size", "", true);
        Choice[35] = new MTChoice("Board ID", "", true);
        Choice[36] = new MTChoice("Lock timeout", "", true);
        ChoiceInfo.choices = Choice;
        staticMap.put("dTCDataSelect_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

        //dTCGPSLat_INFO
        StringInfo = new MTParamInfo("Latitude");
        // GPS values are published as strings already formatted by getGPSValue, so their INFOs
        // carry only a label.
        staticMap.put("dTCGPSLat_INFO", new MTParameter(StringInfo, 24, true, 1));
        //dTCGPSLong_INFO
        StringInfo = new MTParamInfo("Longitude");
        staticMap.put("dTCGPSLong_INFO", new MTParameter(StringInfo, 24, true, 1));
        //dTCGPSAlt_INFO
        StringInfo = new MTParamInfo("Altitude");
        staticMap.put("dTCGPSAlt_INFO", new MTParameter(StringInfo, 24, true, 1));
    }

    /** Initialisation of the Alarm(s) for the TCP-101i ID 55 Service.
     */
    private void initAlarms() {
        // Device the alarms are coming from
        String device = "TCP-101i_55";

        // Create the global status alarm
        logID_Error = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avError", "Global Error", device, mapAccessAlarms);
        // Each leaf alarm is keyed by the name of the parameter whose getter feeds it and is
        // registered in mapAccessAlarms; the error leaf is critical, the warning leaf minor.
        logID_Warning = ServiceAlarmHandler.createOverallStatusAlarm_Minor("avWarning", "Global Warning", device, mapAccessAlarms);
        logID_422Invalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vStatus422In", "SDI Input Validity", device, mapAccessAlarms);
        logID_CompositeInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCVBSValidIn", "Composite Input Validity", device, mapAccessAlarms);
        logID_GPSInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dGPSValidIn", "GPS Validity", device, mapAccessAlarms);
        logID_LTCInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dLTCValidIn", "LTC Validity", device, mapAccessAlarms);
        logID_VITCInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dVITCValidIn", "VITC Validity", device, mapAccessAlarms);
        logID_DVITCInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dDVITCValidIn", "DVITC Validity", device, mapAccessAlarms);
        logID_ATCInvalid = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dATCValidIn", "ATC Validity", device, mapAccessAlarms);

        // Create the Service Alarm Group aggregate : this group alarm is the id for the global alarm
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        // The group collects every leaf plus the card LED alarm. getParameter returns it directly
        // for dServiceAlarmGroup, and the same object is stored in parameters under that key.
        alarmGrp.addLeafAlarm(logID_Error);
        alarmGrp.addLeafAlarm(logID_Warning);
        alarmGrp.addLeafAlarm(logID_422Invalid);
        alarmGrp.addLeafAlarm(logID_CompositeInvalid);
        alarmGrp.addLeafAlarm(logID_GPSInvalid);
        alarmGrp.addLeafAlarm(logID_LTCInvalid);
        alarmGrp.addLeafAlarm(logID_VITCInvalid);
        alarmGrp.addLeafAlarm(logID_DVITCInvalid);
        alarmGrp.addLeafAlarm(logID_ATCInvalid);
        // The LED alarm is created without mapAccessAlarms, so it is put into that map by its key
        // explicitly.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
        parameters.put("dServiceAlarmGroup", alarmGrp);

    } // end of initalarm()

    /**********************************************************************************
     *
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        // Called with the module's reader, writer and token. It sets the page layout, advertises
        // the service with Jini lookup entries, hands everything to initProtocol with a proxy on
        // this object, then builds the two reader alarm descriptors.
        log.info("init - TCP-101i ID 55 found");

        setModuleParameters(MAX_NUM_PAGES, 8 * 10, 15);

        // PhysicalGroup and the alarm path both take frame type, frame ID and slot from the same
        // token, so the lookup entry and the alarms name the same location.
        Entry[] temp = {
            new Name("TCP-101i ID 55"),
            new Comment("Time Code Processor"),
            new BasicServiceType("TCP-101i_55"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token)) + ""),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("TCP-101i_0055", "Example Vendor Inc.", "Example Vendor Inc.", "1.00", "TCP101", "133-9900-400"),};
        serviceType = "TCP-101i_55";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));

        //------------------------------------------
//		Construction of alarm URI required for the dispatcher
        //------------------------------------------
        try {
            // The path files the alarms under Timecode, then the frame, then the slot; both
            // descriptors share it and use the token itself as their source URI.
            String[] path = {"iControl", "Timecode",
                ((tokenHandler.getStringFrameTypeFromMessageToken(token)) + " "
                + String.valueOf(tokenHandler.getFrameIDFromMessageToken(token))),
                "SLOT "
                + String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token)),
                "TCP-101i_55"};

            alarmTimeCodeReaderType =
                    new AlarmDescriptorImpl(new URI(token + "@timecode_readerType"),
                    "Reader Type",
                    path,
                    "TCP-101",
                    new URI(token),
                    4);

            alarmTimeCodeReaderValue =
                    new AlarmDescriptorImpl(new URI(token + "@timecode_readerValue"),
                    "Reader Value",
                    path,
                    "TCP-101",
                    new URI(token),
                    4);
        }
        catch (Exception ex) {
            // A token that is not a valid URI ends up here: the error is logged and the descriptor
            // fields keep their earlier values, null on the first call.
            log.error("init", ex);
        }
    } // public void init(...)


    /**
     * Returns the live map itself, not a snapshot; notificationFromTheModule writes into it while
     * holding the same lock, but here the lock is released as soon as the reference is returned.
     */
    public Object getServiceDataObject() {
        synchronized (parameters) {
            return parameters;
        }
    }

    /**
     * Handles one status page from the module. The old page is saved in currentPage before the new
     * bytes overwrite pageBuf, so the loop can compare each field's bits old against new and call
     * only the getters whose field changed, or every getter while serviceReady is false. Several
     * getters read pageBuf directly, so the copy has to happen before they run.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        Object obj;
        boolean updateClient = false;
        // The page number is the three bits starting at bit 16 of the message.
        int pageID = DataParser.getValueFromBitStream(data, 16, 3);
        byte[] currentPage = new byte[10];

        if (pageID != 0) return;
        // Starts this notification's change set empty; getters such as getdATCValidIn add to it
        // too, and the check methods look in it before parameters.
        ServiceStateTable.clear();


        // currentPage holds 10 bytes, so this copy requires pageBuf[0] to be no longer than that.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            // Copies data.length bytes, so a message longer than the page buffer throws
            // IndexOutOfBoundsException here.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        for (Iterator it = params[pageID].values().iterator(); it.hasNext(); ) {
            pItem item = (pItem) it.next();
            // Example: vStatus422In has lsb 22 and msb 23, giving size 2, so both the validity and
            // the format bits are compared.
            int size = item.msb - item.lsb + 1;
            if ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size))
                    || !serviceReady) {
                // A null result, from a failed reflective call or a failed read, is not staged and
                // does not mark the client for update.
                obj = getParam(item.key);
                if (obj != null) {
                    ServiceStateTable.put(item.key, obj);
                    updateClient = true;
                }
            }
        }
        if (pageID == 0) {

            // Bits 40-45 are the raw data selection. When they differ from the previous page,
            // getdTCDataSelect has already run in the loop above and set the v_is flags for the
            // new value.
            int tmp = DataParser.getValueFromBitStream(data, 40, 6);
            /** Update the timecode values */
            if (v_istimeaddress == 1) v_updateta = true;
            // Whichever category is selected is republished on every page-0 notification, even
            // with an unchanged payload; the others are refreshed only when their own update flag
            // is set.
            if (v_isbinarygroup == 1) v_updatebg = true;
            if (v_isdatarefreshselect == 1) v_updatedatars = true;
            if (v_isdate == 1) v_updatedate = true;
            if (v_islatitude == 1) v_updatelatitude = true;
            if (v_islongitude == 1) v_updatelongitude = true;
            if (v_isaltitude == 1) v_updatealtitude = true;
            // A new selection changes which virtual values and choice lists apply, so all of them
            // are recomputed: the time code flags become N/A unless a time address is selected,
            // each GPS string N/A unless that component is selected, and each choice list shrinks
            // to one N/A entry or grows to its full range.
            if (v_datatype != tmp) {
                v_datatype = tmp;
                ServiceStateTable.put("dTCDirectionV", getdTCDirection_DB(virtualParams.get("dTCDirectionV")));
                ServiceStateTable.put("dTCValidV", getdTCValid_DB(virtualParams.get("dTCValidV")));
                ServiceStateTable.put("dTCPlayV", getdTCPlay_DB(virtualParams.get("dTCPlayV")));
                ServiceStateTable.put("dTCRateV", getdTCRate_DB(virtualParams.get("dTCRateV")));
                ServiceStateTable.put("dTCGPSLat", getGPSValue(virtualParams.get("dTCGPSLat")));
                ServiceStateTable.put("dTCGPSLong", getGPSValue(virtualParams.get("dTCGPSLong")));
                ServiceStateTable.put("dTCGPSAlt", getGPSValue(virtualParams.get("dTCGPSAlt")));

				// Binary groups
				updateBinaryGroupChoices();
				// getBinGroupChoice ignores its argument, so null is passed; all eight groups get
				// the same sixteen hex choices or the single N/A.
				ServiceStateTable.put("dTCBinGroup1_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup2_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup3_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup4_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup5_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup6_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup7_INFO",getBinGroupChoice(null));
				ServiceStateTable.put("dTCBinGroup8_INFO",getBinGroupChoice(null));

				 if (v_isbinarygroup == 1) v_updatebg = true;

				  // Time Address
				  ServiceStateTable.put("dTCTimeAddrFr_INFO",getTimeAddrChoice(virtualParams.get("dTCTimeAddrFr")));
				  ServiceStateTable.put("dTCTimeAddrSec_INFO",getTimeAddrChoice(virtualParams.get("dTCTimeAddrSec")));
				  ServiceStateTable.put("dTCTimeAddrMin_INFO",getTimeAddrChoice(virtualParams.get("dTCTimeAddrMin")));
				  ServiceStateTable.put("dTCTimeAddrHr_INFO",getTimeAddrChoice(virtualParams.get("dTCTimeAddrHr")));
				  if (v_istimeaddress == 1) v_updateta = true;

			  // Refresh selection
								ServiceStateTable.put("dTCRefrshSel_INFO",getTCRefreshSelChoice(null));
								ServiceStateTable.put("dTCRefreshSelRR_INFO",getTCRefreshSelRRChoice(null));
								if (v_isdatarefreshselect == 1) v_updatedatars = true;
				    // Date
								ServiceStateTable.put("dTCDateDy_INFO",getDateChoice(virtualParams.get("dTCDateDy")));
								ServiceStateTable.put("dTCDateMo_INFO",getDateChoice(virtualParams.get("dTCDateMo")));
								ServiceStateTable.put("dTCDateYr_INFO",getDateChoice(virtualParams.get("dTCDateYr")));
								if (v_isdate == 1) v_updatedate = true;
								 // GPS
								if (v_islatitude == 1) v_updatelatitude = true;
								if (v_islongitude == 1) v_updatelongitude = true;
								if (v_isaltitude == 1) v_updatealtitude = true;
								updateClient = true;


			} // end of the big if statement
						//		-----------------------------------------------
						//		If Binary group parameter changed, update alarm!!
						//		-----------------------------------------------
			if (v_updatebg) {
			  		// Each nibble getter also compares the full 32 bits at 48 with v_bgvalue; the
			  		// flag is cleared only after checkBGAlarm, so a change they detect here is
			  		// covered by this same pass.
			  		ServiceStateTable.put("dTCBinGroup1",getBinGroupValue(virtualParams.get("dTCBinGroup1")));
			  		ServiceStateTable.put("dTCBinGroup2",getBinGroupValue(virtualParams.get("dTCBinGroup2")));
			  		ServiceStateTable.put("dTCBinGroup3",getBinGroupValue(virtualParams.get("dTCBinGroup3")));
			  		ServiceStateTable.put("dTCBinGroup4",getBinGroupValue(virtualParams.get("dTCBinGroup4")));
			  		ServiceStateTable.put("dTCBinGroup5",getBinGroupValue(virtualParams.get("dTCBinGroup5")));
			  		ServiceStateTable.put("dTCBinGroup6",getBinGroupValue(virtualParams.get("dTCBinGroup6")));
			  		ServiceStateTable.put("dTCBinGroup7",getBinGroupValue(virtualParams.get("dTCBinGroup7")));
			  		ServiceStateTable.put("dTCBinGroup8",getBinGroupValue(virtualParams.get("dTCBinGroup8")));
			  		checkBGAlarm();
			  		v_updatebg = false;
			  		updateClient = true;
			} // end of if (v_updatebg)
					//		-----------------------------------------------
					//		If Time Address parameter changed, update alarm!!
					//		-----------------------------------------------
			if (v_updateta) {
			  		// The four digit pairs come from pageBuf; checkTimeAddressAlarm then formats
			  		// the same bits as hours:minutes:seconds:frames for the reader value alarm.
			  		ServiceStateTable.put("dTCTimeAddrFr",getTimeAddrValue(virtualParams.get("dTCTimeAddrFr")));
					ServiceStateTable.put("dTCTimeAddrSec",getTimeAddrValue(virtualParams.get("dTCTimeAddrSec")));
			  		ServiceStateTable.put("dTCTimeAddrMin",getTimeAddrValue(virtualParams.get("dTCTimeAddrMin")));
					ServiceStateTable.put("dTCTimeAddrHr",getTimeAddrValue(virtualParams.get("dTCTimeAddrHr")));
			  		checkTimeAddressAlarm();
			  		v_updateta = false;
			  		updateClient = true;
			} // end of if (v_updateta)
					//		-----------------------------------------------
					//		If Time Code Refresh Selection Value parameter changed, update alarm!!
					//		-----------------------------------------------
    		if (v_updatedatars)
    		{
    		    // The refresh selection getter subtracts one from the device value; checkTCRAlarm
    		    // then joins the labels of the selected refresh source and rate into the alarm
    		    // text.
    		    ServiceStateTable.put("dTCRefrshSel",getTCRefreshSelValue(virtualParams.get("dTCRefrshSel")));
    		    ServiceStateTable.put("dTCRefreshSelRR",getTCRefreshSelRRValue(virtualParams.get("dTCRefreshSelRR")));
    		    checkTCRAlarm();
    		    v_updatedatars = false;
    		  	updateClient = true;
    		}
					//		-----------------------------------------------
					//		If Time Code Date parameter changed, update alarm!!
					//		-----------------------------------------------
    		if (v_updatedate) {
    			// checkDMYAlarm reads these values back through getParameter2, which finds them in
    			// ServiceStateTable because they are staged just above.
    			ServiceStateTable.put("dTCDateDy",getDateValue(virtualParams.get("dTCDateDy")));
    			ServiceStateTable.put("dTCDateMo",getDateValue(virtualParams.get("dTCDateMo")));
    			ServiceStateTable.put("dTCDateYr",getDateValue(virtualParams.get("dTCDateYr")));
			  		checkDMYAlarm();
    			  		v_updatedate = false;
    			  		updateClient = true;
    		}
					//			-----------------------------------------------
					//			If Time Code GPS Latitude parameter changed, update alarm!!
					//			-----------------------------------------------
	       if (v_updatelatitude){
	                    // The alarm text is the formatted string itself, so it is staged before
	                    // checkGPSAlarm looks it up by key.
	                    ServiceStateTable.put("dTCGPSLat",getGPSValue(virtualParams.get("dTCGPSLat")));
	                    checkGPSAlarm("dTCGPSLat");
					        v_updatelatitude = false;
				    updateClient = true;
	       }
					//		-----------------------------------------------
					//		If Time Code GPS Longitude parameter changed, update alarm!!
					//		-----------------------------------------------
	       if (v_updatelongitude){
	                    ServiceStateTable.put("dTCGPSLong",getGPSValue(virtualParams.get("dTCGPSLong")));
	                    checkGPSAlarm("dTCGPSLong");
					        v_updatelongitude = false;
				    updateClient = true;
	       }
					//			-----------------------------------------------
					//			If Time Code GPS Altitude parameter changed, update alarm!!
					//			-----------------------------------------------
		   if (v_updatealtitude){
		                ServiceStateTable.put("dTCGPSAlt",getGPSValue(virtualParams.get("dTCGPSAlt")));
		                checkGPSAlarm("dTCGPSAlt");
					        v_updatealtitude = false;
				    updateClient = true;
	       }
		} // end of the important if statement
		// Merges the staged changes under the parameters lock so they appear together, then
		// notifies listeners; a notification with nothing staged and no update flag set sends
		// nothing.
		if (updateClient || ServiceStateTable.size() != 0) {
		    synchronized (parameters) {
	        	parameters.putAll(ServiceStateTable);
		    }
		    notifyProxyListeners();
		}
    }

	/**********************************************************************************************
     * Gets a value based on the key
     *
     */
    private Object getParam(Object key) {
        // Looks the key up in the page maps, then infoDynamic, then virtualParams, and calls the
        // named getter by reflection with the pItem as its only argument. Non-String keys, unknown
        // keys, the static INFO keys, items without a getter and any reflective failure all give
        // null; the failure is also logged.
        Object obj = null;
	pItem item = null;
	boolean found = false;
	if (key instanceof String) {
	  for (int i = 0; i < MAX_NUM_PAGES; i++)
	      if (params[i].containsKey(key)) {
		  item = (pItem)(params[i].get(key));
		  found = true;
		  break;
	      }
	      if (!found)
		  if (infoDynamic.containsKey(key)) {
		    item = (pItem)(infoDynamic.get(key));
		    found = true;
		  }
	      if (!found)
		  if (virtualParams.containsKey(key))
		      item = (pItem)(virtualParams.get(key));
	      if (item != null && item.getfunc != null)
		  try {
		      // The getter must be declared on this exact class with one parameter of type Object,
		      // the signature every private getter here uses.
		      Class [] getpars = {Class.forName("java.lang.Object")};
	      		  Object [] values = {item};
	     		  Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
	      		  if (m != null)
		      	      obj = m.invoke(this, values);
		  } catch (Exception exc) { log.error("getParam", exc); return null; }
	} else return null;
        return obj;
    }

    /**********************************************************************************************
     * Gets a value based on the key
     */
    public Object getParameter(Object key) {
        // The alarm group is not a pItem, so it is answered directly instead of through the
        // reflective lookup.
        if (key.equals("dServiceAlarmGroup")) return alarmGrp;
        return getParam(key);
    }


    /**
     * Writes a value by key. If either inherited handler for alarm or reference configuration
     * returns true, the call ends there. Otherwise the key is looked up in the page maps, then
     * virtualParams (INFO keys cannot be set), and the named setter is called with the command
     * type, the value and the pItem. Writable items are the data selection, refresh selection and
     * rate, the four time address pairs, the eight binary groups and the three date fields.
     */
    public void setParameter(Object key, String type, Object val) {
        if (checkAlarmConfigCommands(key,val)) return;
        if (checkRefConfigCommand(key,val)) return;
	pItem item = null;
	boolean found = false;
	if (key instanceof String) {
	  for (int i = 0; i < MAX_NUM_PAGES; i++)
	      if (params[i].containsKey(key)) {
		 item = (pItem)(params[i].get(key));
		  found = true;
		  break;
	  }
	  if (!found)
	      item = (pItem)(virtualParams.get(key));
	  if (item != null && item.setfunc != null)
	     try {
	      // Setters must take (String, Object, Object) in that order; each casts the value to
	      // Integer, so another value type fails inside invoke and is only logged.
	      Class [] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
	      Object [] values = {type, val, item};
	      Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
	      if (m != null)
		  m.invoke(this, values);
	      return;
	  } catch (Exception exc) { log.error("setParameter", exc); return; }
	} else return;
    }

    /**
     * Getter for the GPS status : Available/Not Available
     */
    private Object getGPS(Object item) {
        // Reads the GPS validity bit and sends 1 to the GPS alarm while the bit is 0. Unlike
        // getError it sends on every call, which happens whenever the bit changes or while the
        // service is not ready; a failed read sends nothing and returns null.
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            dispatchAlarm(logID_GPSInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getGPS",ex);
        }
        return ret;
    }

    /**
     * Same pattern as getGPS for the LTC validity bit and alarm.
     */
    private Object getLTC(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            dispatchAlarm(logID_LTCInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getLTC",ex);
        }
        return ret;
    }

    /**
     * Same pattern as getGPS for the VITC validity bit and alarm.
     */
    private Object getVITC(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));

            dispatchAlarm(logID_VITCInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getVITC",ex);
        }
        return ret;
    }

    /**
     * Same pattern as getGPS for the D-VITC validity bit and alarm.
     */
    private Object getDVITC(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            dispatchAlarm(logID_DVITCInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getDVITC",ex);
        }
        return ret;
    }

    /**
     * Plain read of the item's bits as an integer, used for the local configuration flag; returns
     * null if the read fails.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getGenInt", ex);
        }
        return ret;
    }

    /**
     * The integer is sent unchanged whatever the command type; doSet receives the field's range,
     * bit positions and write bit from the pItem.
     */
    private void setGenInt(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem)item;
        if (type.compareTo("SET") == 0)
            tmp = ((Integer)val).intValue();
        else tmp = ((Integer)val).intValue();
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getNull(Object item) {
        return null;
    }

    private void setNull(String type, Object val, Object item) {
    }

    /**
     * Sends the raw bit to the Global Error alarm only when it differs from the last value sent;
     * the initial -1 makes the first read send. A failed read sends nothing and returns null.
     */
    private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if (errorStatus != stat) {
              errorStatus = stat;
              dispatchAlarm(logID_Error, stat);
            }
            tmp  = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getError",ex);
        }
        return ret;
    }

    /**
     * Same change-only dispatch as getError, for the warning bit and the minor Global Warning
     * alarm.
     */
    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if (warningStatus != stat) {
              warningStatus = stat;
              dispatchAlarm(logID_Warning, stat);
            }
            tmp  = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getWarning", ex);
        }
        return ret;
    }


    /**
     * Combines bit 22 (valid) and bit 23 (format) into the three states of vStatus422In_INFO: 2
     * while invalid, otherwise the format bit, 0 or 1. It reads pageBuf directly rather than
     * through doGet, so it relies on the notification copying the new page first.
     */
    private Object get422Status(Object item) {
        MTParameter ret = null;
        int _422Valid = 0, tmp = -1;
        _422Valid = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
        if (_422Valid == 0) {
            tmp = 2;
        } else {
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
        }
        _422Status = tmp;
        // The alarm state is 1 while no valid input is detected; dispatch only when it changes
        if ((_422Valid == logID_422Invalid_S) || (logID_422Invalid_S == -1)) {
          // Reached when the valid bit equals the stored state, meaning the state flipped: with
          // state 1 (invalid) and valid bit 1 the state becomes 0 and the alarm clears, while
          // state 1 with valid bit 0 skips this block.
          logID_422Invalid_S = (_422Status == 2 ? 1:0);
          dispatchAlarm(logID_422Invalid, logID_422Invalid_S);
        }
        ret = new MTParameter(new Integer(_422Status), 1, true, 1);
        return ret;
    }


    /**
     * Sends 1 to the ATC alarm while invalid and, when the cached validity changes, restages the
     * combined ATC status. The format getter does the same, so whichever half the loop reaches
     * last, in HashMap order, leaves the combined value consistent.
     */
    private Object getdATCValidIn(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            dispatchAlarm(logID_ATCInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity

            // The status is split in two actual parameters so we need
            // to know both before updating the output
            if (v_ATCvalid != tmp.intValue()) {
                v_ATCvalid = tmp.intValue();
                ServiceStateTable.put("dATCStatusIn",getdATCStatusIn_DB(virtualParams.get("dATCStatusIn")));
            }

            ret = new MTParameter(tmp, 1, true, 1);
        } catch (ParameterException ex) {
            log.error("getdATCValidIn",ex);
        }
        return ret;
    }


    /**
     * Format half of the ATC status; it restages the combined value only when the cached format
     * changes.
     */
    private Object getdATCFormatIn(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));

            // The status is split in two actual parameters so we need
            // to know both before updating the output
            if (v_ATCformat != tmp.intValue()) {
                v_ATCformat = tmp.intValue();
                ServiceStateTable.put("dATCStatusIn",getdATCStatusIn_DB(virtualParams.get("dATCStatusIn")));
            }

            ret = new MTParameter(tmp, 1, true, 1);
        } catch (ParameterException ex) {
            log.error("getdATCFormatIn",ex);
        }
        return ret;
    }


    /**
     * Composite counterpart of getdATCValidIn: sends to the composite alarm while invalid and
     * restages the combined status when the cached validity changes.
     */
    private Object getvCVBSValidIn(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            dispatchAlarm(logID_CompositeInvalid, (tmp.intValue() == 0 ? 1:0)); // Check validity

            // The status is split in two actual parameters so we need
            // to know both before updating the output
            if (v_CVBSvalid != tmp.intValue()) {
                v_CVBSvalid = tmp.intValue();
                ServiceStateTable.put("vCVBSStatusIn",getvCVBSStatusIn_DB(virtualParams.get("vCVBSStatusIn")));
            }

            ret = new MTParameter(tmp, 1, true, 1);
        } catch (ParameterException ex) {
            log.error("getvCVBSValidIn",ex);
        }
        return ret;
    }


    /**
     * Format half of the composite status, restaging the combined value when it changes.
     */
    private Object getvCVBSFormatIn(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp;
        try {
            tmp  = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));

            // The status is split in two actual parameters so we need
            // to know both before updating the output
            if (v_CVBSformat != tmp.intValue()) {
                v_CVBSformat = tmp.intValue();
                ServiceStateTable.put("vCVBSStatusIn",getvCVBSStatusIn_DB(virtualParams.get("vCVBSStatusIn")));
            }

            ret = new MTParameter(tmp, 1, true, 1);
        } catch (ParameterException ex) {
            log.error("getvCVBSFormatIn",ex);
        }
        return ret;
    }


    /**
     * Maps the cached halves onto the three ATC Status entries; for example valid 1 with format 1
     * gives 1, while an unread (-1) or invalid half gives 2.
     */
    private Object getdATCStatusIn_DB(Object item) {
        MTParameter ret = null;
        int temp=-1;

        if (v_ATCvalid==1 && v_ATCformat==0)
            temp = 0;
        else if (v_ATCvalid==1 && v_ATCformat==1)
                temp = 1;
        else temp = 2;
        ret = new MTParameter(new Integer(temp), 1, true, 1);
        return ret;
    }


    /**
     * Same mapping as the ATC status, for the composite input's cached validity and format.
     */
    private Object getvCVBSStatusIn_DB(Object item) {
        MTParameter ret = null;
        int temp=-1;

        if (v_CVBSvalid==1 && v_CVBSformat==0)
            temp = 0;
        else if (v_CVBSvalid==1 && v_CVBSformat==1)
                temp = 1;
        else temp = 2;
        ret = new MTParameter(new Integer(temp), 1, true, 1);
        return ret;
    }



    /**
     * Reports the direction bit only while a time address is selected; otherwise, or when the read
     * fails and leaves -1, it returns 2, the N/A entry. The valid and play getters below follow
     * the same pattern.
     */
    private Object getdTCDirection_DB(Object item) {
        pItem pi = (pItem)item;
        int temp=-1, direction=-1;
        try {
            direction = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        } catch (ParameterException ex) {
            log.error("getdTCDirection_DB", ex);
        }
        if (v_istimeaddress==1 && direction==0)
            temp = 0;
        else if (v_istimeaddress==1 && direction==1)
                temp = 1;
        else temp = 2;
        return new MTParameter(new Integer(temp), 1, true, 1);
    }


    /**
     * Returns the validity bit under a time-address selection, else 2 for N/A.
     */
    private Object getdTCValid_DB(Object item) {
            pItem pi = (pItem)item;
            int temp=-1, valid=-1;
            try {
                valid = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            } catch (ParameterException ex) {
                log.error("getdTCValid_DB", ex);
            }
            if (v_istimeaddress==1 && valid==0)
                temp = 0;
            else if (v_istimeaddress==1 && valid==1)
                    temp = 1;
            else temp = 2;
            return new MTParameter(new Integer(temp), 1, true, 1);
        }


    /**
     * Returns the play bit under a time-address selection, else 2 for N/A.
     */
    private Object getdTCPlay_DB(Object item) {
        pItem pi = (pItem)item;
        int temp=-1, play=-1;
        try {
            play = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        } catch (ParameterException ex) {
            log.error("getdTCPlay_DB", ex);
        }
        if (v_istimeaddress==1 && play==0)
            temp = 0;
        else if (v_istimeaddress==1 && play==1)
                temp = 1;
        else temp = 2;
        return new MTParameter(new Integer(temp), 1, true, 1);
    }


    /**
     * Raw rates 0 to 4 pass through under a time-address selection; any other rate or selection
     * gives 5, the N/A entry. Example: time address selected and raw rate 3 gives 3.
     */
    private Object getdTCRate_DB(Object item) {
        pItem pi = (pItem)item;
        int temp=-1, rate=-1;
        try {
            rate = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        } catch (ParameterException ex) {
            log.error("getdTCRate_DB", ex);
        }
        if (v_istimeaddress==1 && rate==0)
            temp = 0;
        else if (v_istimeaddress==1 && rate==1)
                temp = 1;
        else if (v_istimeaddress==1 && rate==2)
                temp = 2;
        else if (v_istimeaddress==1 && rate==3)
                temp = 3;
        else if (v_istimeaddress==1 && rate==4)
                temp = 4;
        else temp = 5;
        return new MTParameter(new Integer(temp), 1, true, 1);
    }


    /**
     * Time Code Data Selection
     *
     */
    private Object getdTCDataSelect(Object item) {
        // Converts the raw selection to the index used by dTCDataSelect_INFO and READER_TYPES,
        // sets the category flags that drive notificationFromTheModule, and sends the reader type
        // alarm when the mode text changes.
        pItem pi = (pItem)item;
        int ret = -1;
        try {
            ret  = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        } catch (ParameterException ex) {
            log.error("getdTCDataSelect",ex);
        }
        // Raw values from 32 up lose 10 and lower ones lose 1: raw 35 gives 25 and raw 6 gives 5,
        // while raw 0 gives -1, which matches no category and skips the reader type update.
        if (ret >=32) ret-=10; else ret--;
        // Category flags by index: the time address, binary group and date sets match the labels
        // in dTCDataSelect_INFO, 17 to 36 (generator and configuration entries) count as
        // read/write, 22 is the refresh configuration, and 14, 15 and 16 are longitude, latitude
        // and altitude.
        if (ret==0 || ret==2 || ret==4 || ret==6 || ret==8 || ret==10 || ret==12 || ret==17 || ret==20 || ret==32) v_istimeaddress=1; else v_istimeaddress=0;
		if (ret==1 || ret==3 || ret==5 || ret==7 || ret==9 || ret==19 || ret==21) v_isbinarygroup=1; else v_isbinarygroup=0;
		if (ret==11 || ret==13 || ret==18) v_isdate=1; else v_isdate=0;
		if (ret>=17 && ret<=36) v_isreadwrite=1; else v_isreadwrite=0;
		if (ret==22) v_isdatarefreshselect=1; else v_isdatarefreshselect=0;
        if (ret==14) v_islongitude=1; else v_islongitude=0;
        if (ret==15) v_islatitude=1; else v_islatitude=0;
        if (ret==16) v_isaltitude=1; else v_isaltitude=0;
        if (ret != -1){
            boolean updateAlarm = false;
            // Every read/write selection shares the single Generator Mode text, so moving between
            // two of them sends no new type alarm; selections 0 to 16 each use their own text.
            if (v_isreadwrite == 1) {
                if (!readerMode.equals(READER_TYPES[17])) {
                    readerMode = READER_TYPES[17];
                    updateAlarm = true;
                }
            } else { // ret <=16
                if (ret <=16){
                   if (!readerMode.equals(READER_TYPES[ret])) {
                       readerMode = READER_TYPES[ret];
                       updateAlarm = true;
                   }
                }
            }
            if (updateAlarm) {
                updateTypeAlarm();
            }
        }
        return new MTParameter(new Integer(ret), 1, true, 1);
    }

    /**
     * Inverse of the getter's mapping: indexes 22 and up gain 10 and lower ones gain 1, so 25 is
     * sent as 35 and 5 as 6.
     */
    private void setdTCDataSelect(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = -1;
        tmp = ((Integer)val).intValue();
        if (tmp >=22) tmp+=10; else tmp++;
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    /** Time Code Data Binary Groups.
     */
    private Object getBinGroupValue(Object item) {
        // Returns one 4-bit group and, while binary groups are selected, sets v_updatebg when any
        // of the 32 bits at 48 changed since v_bgvalue.
        MTParameter ret = null;
        pItem pi = (pItem)item;
        Integer tmp = null;
        try {
            tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getBinGroupValue",ex);
        }
        int allbgvalue = DataParser.getValueFromBitStream(pageBuf[0], 48, 32);
        if (v_isbinarygroup == 1 && v_bgvalue != allbgvalue){
                v_bgvalue = allbgvalue;
                v_updatebg = true;
        }
        return ret;
    }

    /**
     * Builds the reader value as eight uppercase hex digits, one per group from bit 48 upward;
     * groups 1, 2, 10, 11, 0, 0, 15, 3 give 12AB00F3. The alarm is sent only when this differs
     * from readerVal.
     */
    private void checkBGAlarm(){
    	StringBuffer sb = new StringBuffer();
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 48, 4)).toUpperCase());
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 52, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 56, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 60, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 64, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 68, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 72, 4)).toUpperCase()) ;
    	sb.append(Integer.toHexString(DataParser.getValueFromBitStream(pageBuf[0], 76, 4)).toUpperCase()) ;

    	String alarmVal = sb.toString();
    	if (alarmVal != null && !readerVal.equals(alarmVal)){
    		readerVal = alarmVal;
    		updateValueAlarm();
    	}
    }
    /**
     * Sends the nibble as given and sets v_updatebg so the next notification republishes the
     * groups and rechecks the value alarm.
     */
    private void  setBinGroupValue(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem)item;
        if (type.compareTo("SET") == 0)
            tmp = ((Integer)val).intValue();
        else tmp = ((Integer)val).intValue();
        v_updatebg = true;
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb); // send it
    }



    /** Time Code Data Time Address
     *
     */
    private Object getTimeAddrValue(Object item) {
        // Joins the tens and units bits of the sub-field chosen by lsb into a decimal number: tens
        // 2 and units 4 of the frame field give 24, and an unknown lsb gives 0. While a time
        // address is selected, a change in the 32 bits at 48 sets v_updateta.
        MTParameter ret = null;
        pItem pi = (pItem)item;
                String result = "";
                switch(pi.lsb){
    			case  48:{
    			  int fu = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
    			  int ft = DataParser.getValueFromBitStream(pageBuf[0], 52, 2);
    			  result = "" + ft + "" + fu;
    			  break;}
    			case  56:{
    			  int su = DataParser.getValueFromBitStream(pageBuf[0], 56, 4);
    			  int st = DataParser.getValueFromBitStream(pageBuf[0], 60, 3);
    			  result = "" + st + "" + su;
    			  break;}
    			case  64:{
    			  int mu = DataParser.getValueFromBitStream(pageBuf[0], 64, 4);
    			  int mt = DataParser.getValueFromBitStream(pageBuf[0], 68, 3);
    			  result = "" + mt + "" + mu;
    			  break;}
    			case  72:{
    			  int hu = DataParser.getValueFromBitStream(pageBuf[0], 72, 4);
    			  int ht = DataParser.getValueFromBitStream(pageBuf[0], 76, 2);
    			  result = "" + ht + "" + hu;
    			  break;}
		   		 default:
		   		 result = "0";
		   	}
		   	int alltavalue = DataParser.getValueFromBitStream(pageBuf[0], 48, 32);
		   	if (v_istimeaddress == 1 && v_tavalue != alltavalue){
                v_tavalue = alltavalue;
                v_updateta = true;
        	}
            ret = new MTParameter(new Integer(Integer.parseInt(result)), 1, true, 2);
        return ret;
    }
    /**
     * Formats the reader value as hours:minutes:seconds:frames without zero padding, for example
     * 9:5:30:2; a parse error is logged and no alarm is sent.
     */
    private void checkTimeAddressAlarm(){
    	try{
              int fu = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
  			  int ft = DataParser.getValueFromBitStream(pageBuf[0], 52, 2);
  			  int f =  Integer.parseInt("" + ft + "" + fu);
  			  int su = DataParser.getValueFromBitStream(pageBuf[0], 56, 4);
  			  int st = DataParser.getValueFromBitStream(pageBuf[0], 60, 3);
  			  int s =  Integer.parseInt("" + st + "" + su);
  			  int mu = DataParser.getValueFromBitStream(pageBuf[0], 64, 4);
  			  int mt = DataParser.getValueFromBitStream(pageBuf[0], 68, 3);
  			  int m = Integer.parseInt("" + mt + "" + mu);
  			  int hu = DataParser.getValueFromBitStream(pageBuf[0], 72, 4);
  			  int ht = DataParser.getValueFromBitStream(pageBuf[0], 76, 2);
  			  int h = Integer.parseInt("" + ht + "" + hu);
  			  StringBuffer sb = new StringBuffer();
  			  sb.append(h).append(":");
  			  sb.append(m).append(":");
  			  sb.append(s).append(":");
  			  sb.append(f);
  			  String alarmVal = sb.toString();
  			  if (alarmVal != null && !readerVal.equals(alarmVal)){
  				readerVal = alarmVal;
  				updateValueAlarm();
  			  }
  			 } catch(Exception ex){log.error("checkTimeAddressAlarm", ex);}
    }
    /**
     * Splits a decimal value into tens and units and packs them as two nibbles: 37 becomes (3 <<
     * 4) | 7 = 55. Setting v_updateta makes the next notification republish the time address.
     */
    private void  setTimeAddrValue(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int unit,tenth,value = ((Integer)val).intValue();
        unit = value % 10;
        tenth =  (value - unit) / 10;
        value =  tenth << 4;
        value |= unit;
        v_updateta = true;
        doSet(pi.key, type, pi.page, pi.min, pi.max, value, pi.lsb, pi.msb, pi.wb); // send it
    }

    /** Time Code Refresh Selection - 1 getter, 1 setter
     *
     */
    private Object getTCRefreshSelValue(Object item) {
        // Device values start at 1, so raw 1 is index 0. The 10 bits at 48 cover both the refresh
        // source and the rate, so a change in either sets v_updatedatars while the refresh
        // configuration is selected.
        pItem pi = (pItem)item;
        MTParameter ret = null;
		Integer tmp = null;
        try {
            tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max) - 1);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getTCRefreshSelValue",ex);
        }
        int alldatarsvalue = DataParser.getValueFromBitStream(pageBuf[0], 48, 10);
	   		 if (v_isdatarefreshselect == 1 && v_datarsvalue != alldatarsvalue){
	           v_datarsvalue = alldatarsvalue;
	           v_updatedatars = true;
	   	 }
        return ret;
    }

    /**
     * Adds back the 1 the getter removed, so index 0 is sent as 1.
     */
    private void  setTCRefreshSelValue(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int value = ((Integer)val).intValue();
        v_updatedatars = true;
        doSet(pi.key, type, pi.page, pi.min, pi.max, value + 1, pi.lsb, pi.msb, pi.wb); // send it
    }


    /**
     * The raw 2-bit rate is used directly as the index into the four rate choices, with the same
     * combined change check as the refresh source.
     */
    private Object getTCRefreshSelRRValue(Object item) {
        pItem pi = (pItem)item;
        MTParameter ret = null;
		Integer tmp = null;
        try {
            tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            log.error("getTCRefreshSelRRValue",ex);
        }
        int alldatarsvalue = DataParser.getValueFromBitStream(pageBuf[0], 48, 10);
	   		 if (v_isdatarefreshselect == 1 && v_datarsvalue != alldatarsvalue){
	           v_datarsvalue = alldatarsvalue;
	           v_updatedatars = true;
	   	 }
        return ret;
    }

    /**
     * Sends the rate index unchanged and flags the refresh configuration for republishing.
     */
    private void  setTCRefreshSelRRValue(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int value = ((Integer)val).intValue();
        v_updatedatars = true;
        doSet(pi.key, type, pi.page, pi.min, pi.max, value, pi.lsb, pi.msb, pi.wb); // send it
    }

    /**
     * Date, day, month, year
     */
    private Object getDateValue(Object item) {
        // Joins the decimal digits of the chosen sub-field: day tens (2 bits) and units, month
        // tens (1 bit) and units, or the four year nibbles from thousands down to units. Nibbles
        // 4, 3, 2, 1 at bits 76, 72, 68, 64 give 4321, and an unknown lsb gives 0. A change in the
        // 32 bits at 48 sets v_updatedate while a date is selected.
        MTParameter ret = null;
        pItem pi = (pItem)item;
        int result = -1;
        switch(pi.lsb){
    			case  48:{
    			  int du = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
    			  int dt = DataParser.getValueFromBitStream(pageBuf[0], 52, 2);
    			  result = Integer.parseInt("" + dt + "" + du);
    			  break;}
    			case  56:{
    			  int mu = DataParser.getValueFromBitStream(pageBuf[0], 56, 4);
    			  int mt = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
    			  result = Integer.parseInt("" + mt + "" + mu);
    			  break;}
    			case  64:{
    			  int yu = DataParser.getValueFromBitStream(pageBuf[0], 64, 4);
    			  int yt = DataParser.getValueFromBitStream(pageBuf[0], 68, 4);
    			  int yh = DataParser.getValueFromBitStream(pageBuf[0], 72, 4);
    			  int yth = DataParser.getValueFromBitStream(pageBuf[0], 76, 4);
    			  result = Integer.parseInt("" + yth + "" + yh + "" + yt + "" + yu);
    			  break;}
		   		 default:
		   		 result = 0;
		   	}
		   	int alldatevalue = DataParser.getValueFromBitStream(pageBuf[0], 48, 32);
		   	 if (v_isdate == 1 && v_datevalue != alldatevalue){
                v_datevalue = alldatevalue;
                v_updatedate = true;
        	 }
            ret = new MTParameter(new Integer(result), 1, true, 2);
        return ret;
    }


    /**
     * Splits the value into four decimal digits and packs one per nibble. Example: 4321 gives
     * digits 4, 3, 2, 1 and sends 0x4321, which is 17185; a day of 25 sends (2 << 4) | 5 = 37.
     */
    private void  setDateValue(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int unit,tenth,hundred,thousand,value = ((Integer)val).intValue();
        unit = value % 10;
        tenth =  (value - unit) % 100 / 10;
        hundred =  (value - tenth * 10 - unit) % 1000 / 100;
        thousand =  (value - hundred * 100 - tenth * 10 - unit) % 10000 / 1000;
        value =  thousand << 12;
        value |= hundred << 8;
        value |= tenth << 4;
        value |= unit;
        log.debug("setDateValue - " + value);
        v_updatedate = true;
        doSet(pi.key, type, pi.page, pi.min, pi.max, value, pi.lsb, pi.msb, pi.wb); // send it
    }


    /**  Time Code GPS latitude, longitude, altitude
     *
     *  Conversion from radian (RAD) to DEG: 1 RAD = 57.29578 DEG
     */

    private Object getGPSValue(Object item) {
        // Reads the 32 bits at 48 as an IEEE float in radians, converts it to degrees and splits
        // it into degrees, minutes, seconds and hundredths by repeated truncation. Only the
        // component matching both the lsb tag and the current selection is decoded; every other
        // case returns N/A. Example: 0.5 rad is 28.6479 degrees, giving 28:38:52.40 with N.
        pItem pi = (pItem)item;
        String ret = "";
        double angle = 0.0;
        int DDD = 0, MM=0, SS=0, ss=0;
        int read = DataParser.getValueFromBitStream(pageBuf[0], 48, 32);
         float readtofloat = Float.intBitsToFloat(read);

        if (v_islatitude ==1 && pi.lsb==1) {
         if (v_latitudevalue != read){
                v_latitudevalue = read;
                v_updatelatitude = true;
         }
         angle = readtofloat * 180 / Math.PI;
         DDD = (int) angle;
         angle = (angle-DDD)*60;
         MM = (int) angle;
         angle = (angle-MM)*60;
         SS = (int) angle;
         angle = (angle-SS)*100;
         ss = (int) angle;
         // The hemisphere letter follows the sign of the last remainder, which keeps the input's
         // sign because the int casts truncate toward zero; a remainder of exactly 0 gets no
         // letter.
         if (angle >0) {
            ret =
            new StringBuffer().append(DDD).append(":")
                .append(MM).append(":")
                .append(SS).append(".")
                .append(ss).append("N")
                .toString();
         }
         else if (angle <0) {
                ret =
                new StringBuffer().append(DDD).append(":")
                    .append(MM).append(":")
                    .append(SS).append(".")
                    .append(ss).append("S")
                    .toString();
         }
         else{
            ret =
            new StringBuffer().append(DDD).append(":")
                .append(MM).append(":")
                .append(SS).append(".")
                .append(ss)
                .toString();
         }
        }
        else if (v_islongitude ==1 && pi.lsb==2) {
            if (v_longitudevalue != read){
                v_longitudevalue = read;
                v_updatelongitude = true;
            }
            angle = readtofloat * 180 / Math.PI;
            DDD = (int) angle;
            angle = (angle-DDD)*60;
            MM = (int) angle;
            angle = (angle-MM)*60;
            SS = (int) angle;
            angle = (angle-SS)*100;
            ss = (int) angle;
            // For longitude a negative remainder is marked W and a positive one E.
            if (angle <0) {
               ret =
               new StringBuffer().append(DDD).append(":")
                   .append(MM).append(":")
                   .append(SS).append(".")
                   .append(ss).append("W")
                   .toString();
            }
            else if (angle >0) {
                    ret =
                    new StringBuffer().append(DDD).append(":")
                        .append(MM).append(":")
                        .append(SS).append(".")
                        .append(ss).append("E")
                        .toString();
            }
            else{
               ret =
               new StringBuffer().append(DDD).append(":")
                   .append(MM).append(":")
                   .append(SS).append(".")
                   .append(ss)
                   .toString();
            }
        }
	    else if (v_isaltitude ==1 && pi.lsb==3) {
            if (v_altitudevalue != read){
                v_altitudevalue = read;
                v_updatealtitude = true;
            }
            // Altitude is the float truncated to whole meters, singular from -1 to 1: 1.7 prints 1
            // Meter and 250.0 prints 250 Meters.
            if ((int) readtofloat <=1 && (int) readtofloat >=-1) {
            	ret = new StringBuffer().append((int) readtofloat).append(" Meter").toString();
            }
            else{
            	ret = new StringBuffer().append((int) readtofloat).append(" Meters").toString();
            }
        }
        else {ret = "N/A";}
        return new MTParameter(ret, 4, true, 1);
    }


    /** Time Code Data Binary Groups: Choice.
     */


    private void updateBinaryGroupChoices() {
        // Adjusts the published binary group choice info in place: active only for a read/write
        // binary group selection, with 16 hex choices while binary groups are selected and a
        // single N/A otherwise. A new parameter is made only when none is published yet, and the
        // shared object is staged under all eight INFO keys only when its state or choice count
        // changed.
        MTParameter param;
        MTChoiceInfo info = null;
        param = (MTParameter) parameters.get("dTCBinGroup1_INFO");
        if (param == null) {
            info = new MTChoiceInfo();
            info.name = "BG";
        } else
            info = (MTChoiceInfo) param.getValue();
        boolean	state = v_isreadwrite == 1 && v_isbinarygroup == 1;
        int	numberOfChoices = (v_isbinarygroup == 0 ? 1:16) ;
        boolean	updateInfos = false;
        if (info.isActive != state) {
            info.isActive = state;
            updateInfos = true;
        }
        if (info.choices == null
                || info.choices.length != numberOfChoices) {
            MTChoice[] choices;
            if (v_isbinarygroup == 0 ) {
                choices = new MTChoice[1];
                choices[0] = new MTChoice("N/A","N/A", true);
            }
            else
            {
                choices = new MTChoice[16];
                for (int i = 0; i <= 15; i++)
                choices[i] = new MTChoice( "" + Integer.toHexString(i).toUpperCase(), "" + Integer.toHexString(i).toUpperCase(), true);
            }
            info.choices = choices;
            updateInfos = true;
        }
        if (updateInfos) {
            if (param == null)
                param = new MTParameter(info, 22, state, 2);
            else {
                param.setValue(info);
                param.setEnabled(state);
            }
            ServiceStateTable.put("dTCBinGroup1_INFO",param);
            ServiceStateTable.put("dTCBinGroup2_INFO",param);
            ServiceStateTable.put("dTCBinGroup3_INFO",param);
            ServiceStateTable.put("dTCBinGroup4_INFO",param);
            ServiceStateTable.put("dTCBinGroup5_INFO",param);
            ServiceStateTable.put("dTCBinGroup6_INFO",param);
            ServiceStateTable.put("dTCBinGroup7_INFO",param);
            ServiceStateTable.put("dTCBinGroup8_INFO",param);

        }
    }

    /**
     * Builds a fresh list on each call: sixteen choices labelled 0 to F while binary groups are
     * selected, otherwise one N/A; the list can be edited only under a read/write selection.
     */
    private Object getBinGroupChoice(Object item) {
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	boolean state = false;
        MTChoice[] Choice;
    	ChoiceInfo.name = "BG";
    	if (v_isreadwrite == 1 && v_isbinarygroup == 1) state = true;
    	if (v_isbinarygroup == 0) {
            Choice = new MTChoice[1];
            Choice[0] = new MTChoice("N/A","N/A", true);
        }
    	else{
    		Choice = new MTChoice[16];
    		for(int i=0; i<=15; i++){
    			    Choice[i] = new MTChoice( "" + Integer.toHexString(i).toUpperCase(), "" + Integer.toHexString(i).toUpperCase(), true);
    		}
    	}
    	ChoiceInfo.choices = Choice;
        return new MTParameter(ChoiceInfo, 22, state, 2);
    }







    /** Time Code Data Time Address: Choice.
     */
    private Object getTimeAddrChoice(Object item) {
        // The choice range depends on the sub-field: frames 0-29, seconds and minutes 0-59, hours
        // 0-23. An unknown lsb leaves max at 0, giving a single choice 0.
        pItem pi = (pItem)item;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        boolean state = false;
        MTChoice[] Choice;
    	ChoiceInfo.name = "TA";

    	int max = 0;
    	if (v_isreadwrite == 1 && v_istimeaddress == 1) state = true;
    	if (v_istimeaddress == 0) {
          Choice = new MTChoice[1];
          Choice[0] = new MTChoice("N/A","N/A", true);
        }
    	else{
    	    switch(pi.lsb){
    			case  48:
    			  max = 29;
			  	  break;
    			case  56:
    			  max = 59;
    			  break;
    			case  64:
    			  max = 59;
    			  break;
    			case  72:max = 23;
    			  break;
    		    default:
			   	}
    		Choice = new MTChoice[max+1];
    		for(int i=0; i<=max; i++){
    			Choice[i] = new MTChoice( "" + (i), "" + (i), true);
    		}
    	}
        ChoiceInfo.choices = Choice;
        return new MTParameter(ChoiceInfo, 22, state, 2);
    }


    /** Time Code Refresh Selection: Choice.
     *
     *
     */
    private Object getTCRefreshSelChoice(Object item) {
    	   // Lists the first twenty data selections as refresh sources; setTCRefreshSelValue turns
    	   // the chosen index into a device value by adding 1.
    	   MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	   boolean state = false;
           MTChoice[] Choice;
    	   ChoiceInfo.name = "Time Code Data Refresh Selection";
    	   if (v_isreadwrite == 1 && v_isdatarefreshselect == 1) state = true;
    	   if (v_isdatarefreshselect == 0) {
              Choice = new MTChoice[1];
              Choice[0] = new MTChoice("N/A","N/A", true);
           }
    	   else{
        	   Choice = new MTChoice[20];
			   Choice[0] = new MTChoice("Time address from selected reader source","", true);
			   Choice[1] = new MTChoice("Binary groups from selected reader source","", true);
			   Choice[2] = new MTChoice("LTC time address","", true);
			   Choice[3] = new MTChoice("LTC binary groups","", true);
			   Choice[4] = new MTChoice("VITC time address","", true);
			   Choice[5] = new MTChoice("VITC binary groups","", true);
			   Choice[6] = new MTChoice("D-VITC time address","", true);
			   Choice[7] = new MTChoice("D-VITC binary groups","", true);
			   Choice[8] = new MTChoice("ATC time address","", true);
			   Choice[9] = new MTChoice("ATC binary groups","", true);
			   Choice[10] = new MTChoice("RTC time address","", true);
			   Choice[11] = new MTChoice("RTC date","", true);
			   Choice[12] = new MTChoice("GPS time address","", true);
			   Choice[13] = new MTChoice("GPS date","", true);
			   Choice[14] = new MTChoice("GPS longitude","", true);
			   Choice[15] = new MTChoice("GPS latitude","", true);
			   Choice[16] = new MTChoice("GPS altitude","", true);
			   Choice[17] = new MTChoice("Generator time address","", true);
			   Choice[18] = new MTChoice("Generator date","", true);
			   Choice[19] = new MTChoice("Generator binary groups","", true);
    	   }
           ChoiceInfo.choices = Choice;
           return new MTParameter(ChoiceInfo, 22, state, 2);
    }

    /** Time Code Refresh Rate: Choice.
     *
     *
     */
    private Object getTCRefreshSelRRChoice(Object item) {
    	   // Four refresh rate choices indexed directly by the raw 2-bit rate; a single N/A while
    	   // the refresh configuration is not selected.
    	   MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	   boolean state = false;
           MTChoice[] Choice;
    	   ChoiceInfo.name = "Time Code Data Refresh Rate";
    	   if (v_isreadwrite == 1 && v_isdatarefreshselect == 1) state = true;
           if (v_isdatarefreshselect == 0) {
                Choice = new MTChoice[1];
                Choice[0] = new MTChoice("N/A","N/A",true);
           }
           else{
        	   Choice = new MTChoice[4];
			   Choice[0] = new MTChoice("Updates are not reported","", true);
			   Choice[1] = new MTChoice("No refresh but value is reported once","", true);
			   Choice[2] = new MTChoice("Refresh every seconde","", true);
			   Choice[3] = new MTChoice("Refresh every two secondes","", true);
           }
           ChoiceInfo.choices = Choice;
           return new MTParameter(ChoiceInfo, 22, state, 2);
    }

    /** Time Code Data Date: Choice.
     *
     *
     */
    private Object getDateChoice(Object item) {
        // Day offers 0-31 and month 0-12 as plain numbers, while year offers the current calendar
        // year and the 30 after it, so the year list is rebuilt from the system clock on each
        // call.
        pItem pi = (pItem)item;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        boolean state = false;
        ChoiceInfo.name = "Date";
        MTChoice[] Choice;
        int max = 0;
        Calendar currenttime = new GregorianCalendar();
        int currentyear = currenttime.get(Calendar.YEAR);
    	  if (v_isreadwrite == 1 && v_isdate == 1) state = true;
    	  if (v_isdate == 0) {
              Choice = new MTChoice[1];
              Choice[0] = new MTChoice("N/A","N/A", true);
        }
        else{
            switch(pi.lsb){
    			case  48:
                  max = 31;
                  break;
                case  56:
                  max = 12;
                  break;
                case  64:
                  max = 30;
                  break;
		   		 default:
		   	}
            if (pi.lsb==64){
        		Choice = new MTChoice[max+1];
        		for(int i=0; i<=max; i++){
        			Choice[i] = new MTChoice( "" + (currentyear+i), "" + (currentyear+i), true);
        		}
        	}
        	else{
        	    Choice = new MTChoice[max+1];
        		for(int i=0; i<=max; i++){
        			Choice[i] = new MTChoice( "" + (i), "" + (i), true);
        		}
        	}
        }
        ChoiceInfo.choices = Choice;
        return new MTParameter(ChoiceInfo, 22, state, 2);
    }

 	/** Time Code Reader Type: Alarm.
     *
     *
     */
    private void updateTypeAlarm() {
        // Sends readerMode, stamped with the current time, on the reader type descriptor through
        // the local alarm registry of the AlarmPublisher singleton.
        Alarm alarmToDispatch =
                          new AlarmImpl(alarmTimeCodeReaderType,
                                        readerMode,
                                        System.currentTimeMillis());

        AlarmPublisher.getInstance()
                      .getLocalAlarmRegistry()
                      .dispatchAlarms(
                            new Alarm[]{alarmToDispatch}
                            );

    }
 	/** Time Code Reader Value: Alarm.
     *
     *
     */
    private void updateValueAlarm() {
        // Sends readerVal, stamped with the current time, on the reader value descriptor through
        // the same registry.
        Alarm alarmToDispatch =
                          new AlarmImpl(alarmTimeCodeReaderValue,
                                        readerVal,
                                        System.currentTimeMillis());

        AlarmPublisher.getInstance()
                      .getLocalAlarmRegistry()
                      .dispatchAlarms(
                            new Alarm[]{alarmToDispatch}
                            );

    }
 	/**
 	 * Prefers the value staged in this notification over the last published one, so checks run
 	 * inside notificationFromTheModule see values computed just before them.
 	 */
 	private MTParameter getParameter2(String key) {
        MTParameter p = (MTParameter)ServiceStateTable.get(key);
        if (p == null) p = (MTParameter)parameters.get(key);
        return p;
    }

    /**
     * Joins the labels of the selected refresh source and rate with no separator; it returns
     * quietly if any value or INFO is missing.
     */
    private void checkTCRAlarm() {
        MTParameter paramInfo = getParameter2("dTCRefrshSel_INFO");
        MTParameter paramInfo_RR = getParameter2("dTCRefreshSelRR_INFO");
        if (paramInfo == null || paramInfo_RR == null) return;
        MTParameter param = getParameter2("dTCRefrshSel");
        MTParameter param_RR = getParameter2("dTCRefreshSelRR");
        if (param == null || param_RR == null)
          	return;
        String s1 = getValue((MTChoiceInfo) paramInfo.getValue(), (Integer) param.getValue());
        String s2 = getValue((MTChoiceInfo) paramInfo_RR.getValue(), (Integer) param_RR.getValue());
        String alarmVal = s1.concat(s2);
        if (alarmVal != null && !readerVal.equals(alarmVal)){
            readerVal = alarmVal;
            updateValueAlarm();
        }
    }


    /**
     * Returns the label at index v, or an empty string for a null info, value or choice array, or
     * for an index outside the array.
     */
    private String getValue(MTChoiceInfo info, Integer v) {
        String ret = "";
        if (info == null || v == null || info.choices == null
                	|| info.choices.length <= v.intValue() || v.intValue() < 0)
                return ret;
        ret = info.choices[v.intValue()].label;
        return ret;
    }



    /**
     * Joins the year, month and day labels in that order; a missing value or INFO for any part
     * ends the check without an alarm, and an index outside a choice list gives an empty label for
     * that part.
     */
    private void checkDMYAlarm() {
    	MTParameter param = getParameter2("dTCDateDy");
        MTParameter paramInfo = getParameter2("dTCDateDy_INFO");
        if (paramInfo == null || param == null) return;
        String d = getValue((MTChoiceInfo) paramInfo.getValue(), (Integer) param.getValue());
        param = getParameter2("dTCDateMo");
        paramInfo = getParameter2("dTCDateMo_INFO");
        if (paramInfo == null || param == null) return;
        String m = getValue((MTChoiceInfo) paramInfo.getValue(), (Integer) param.getValue());
    	param = getParameter2("dTCDateYr");
        paramInfo = getParameter2("dTCDateYr_INFO");
        if (paramInfo == null || param == null) return;
        String y = getValue((MTChoiceInfo) paramInfo.getValue(), (Integer) param.getValue());
        String alarmVal = y.concat(m).concat(d);
        if (alarmVal != null && !readerVal.equals(alarmVal)){
                readerVal = alarmVal;
                updateValueAlarm();
        }
    }

    /**
     * Uses the formatted GPS string itself as the alarm text, including N/A when that component is
     * not selected.
     */
    private void checkGPSAlarm(String key) {
        MTParameter param = getParameter2(key);
        if (param == null) return;
        String alarmVal = (String) param.getValue();
        if (alarmVal != null && !readerVal.equals(alarmVal)){
                readerVal = alarmVal;
                updateValueAlarm();
        }
    }

}
