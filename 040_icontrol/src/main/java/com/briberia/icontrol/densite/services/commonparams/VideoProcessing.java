/*
 * Builds, for one device, the slider descriptions, parameter objects and tolerance alarms of a set
 * of video processing controls (gains, offsets, black level, pedestal, hue), and collects them
 * into an alarm group, a tolerance group or lists of dependency keys. Each MTSliderInfo is made on
 * first request, with its label and numbers chosen from the prefix of the device string. Each
 * MTParameter and alarm is built from its slider on first request and then cached, and setters
 * replace any cached object. The group and dependency methods only look at slider fields that are
 * already non-null. Callers must therefore request or set the sliders they want before asking for
 * groups, and controls never touched are left out.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.util.ArrayList;
import java.util.List;

public class VideoProcessing {
    /**
     * Used only by the alarm getters to create tolerance alarms, so it must be non-null before any
     * alarm is requested.
     */
    protected MTGenericService service;
    /**
     * Model string whose prefix picks labels, numbers and tolerance names. It is also passed to
     * every alarm. Each slider reads it once, when first created, so the result is fixed from then
     * on.
     */
    protected String device;

    /**
     * Slider descriptions, each null until its getter first runs or its setter is called. A
     * non-null value is what puts a control into the groups and dependency lists below.
     */
    protected MTSliderInfo allGainInfo;
    protected MTSliderInfo chromaGainInfo;
    protected MTSliderInfo cbGainInfo;
    protected MTSliderInfo crGainInfo;
    protected MTSliderInfo cbOffsetInfo;
    protected MTSliderInfo crOffsetInfo;
    protected MTSliderInfo blackLevelInfo;
    protected MTSliderInfo blackOffsetInfo;
    protected MTSliderInfo pedestalInfo;
    protected MTSliderInfo hueInfo;
    protected MTSliderInfo lumaInfo;
    protected MTSliderInfo lumaCopyInfo;

    /**
     * Parameter wrappers built from the matching slider on first request. Building one also
     * creates the slider if it is missing, so that control then counts as present for the groups.
     */
    protected MTParameter allGainParam;
    protected MTParameter chromaGainParam;

    protected MTParameter yGainParam;
    protected MTParameter cbGainParam;
    protected MTParameter crGainParam;
    protected MTParameter cbOffsetParam;
    protected MTParameter crOffsetParam;
    protected MTParameter blackLevelParam;
    protected MTParameter blackOffsetParam;
    protected MTParameter pedestalParam;
    protected MTParameter hueParam;
    protected MTParameter lumaParam;
    protected MTParameter lumaCopyParam;

    /**
     * Tolerance alarms made by the service from the matching slider and the device on first
     * request, then cached.
     */
    protected OverallStatusSupportedAlarm allGainAlarm;
    protected OverallStatusSupportedAlarm chromaGainAlarm;
    protected OverallStatusSupportedAlarm yGainAlarm;
    protected OverallStatusSupportedAlarm cbGainAlarm;
    protected OverallStatusSupportedAlarm crGainAlarm;
    protected OverallStatusSupportedAlarm cbOffsetAlarm;
    protected OverallStatusSupportedAlarm crOffsetAlarm;
    protected OverallStatusSupportedAlarm blackLevelAlarm;
    protected OverallStatusSupportedAlarm blackOffsetAlarm;
    protected OverallStatusSupportedAlarm pedestalAlarm;
    protected OverallStatusSupportedAlarm hueAlarm;
    protected OverallStatusSupportedAlarm lumaAlarm;

    /**
     * Being private, only code inside this class can build an instance with service and device
     * left null. Alarm getters on such an instance would throw a NullPointerException on service.
     */
    private VideoProcessing() {
    }

    /**
     * Only stores the references. No slider, parameter or alarm exists until a getter or setter is
     * called.
     */
    public VideoProcessing(MTGenericService service, String device) {
        this.service = service;
        this.device = device;
    }

    /**
     * Created on the first call with a title from LEX.GenericTitles and type set to 3. Later calls
     * return that same instance on every device.
     */
    public MTSliderInfo getAllGainInfo() {
        if (allGainInfo == null) {
            allGainInfo = new MTSliderInfo(LEX.GenericTitles[111], -800.0, 800.0, 1.0, 25, 0.0, "");
            allGainInfo.type = 3;
        }
        return allGainInfo;
    }

    public void setAllGainInfo(MTSliderInfo allGainInfo) {
        this.allGainInfo = allGainInfo;
    }

    public MTSliderInfo getChromaGainInfo() {
        // Passes false, so a slider first created through this overload gets type 3.
        return getChromaGainInfo(false);
    }

    /**
     * The flag only matters on the call that creates the slider. For example,
     * getChromaGainInfo(true) followed by getChromaGainInfo() returns one object whose type was
     * never set to 3, because the second call finds the field non-null.
     */
    public MTSliderInfo getChromaGainInfo(boolean enabled) {
        if (chromaGainInfo == null) {
            chromaGainInfo = new MTSliderInfo(LEX.GenericTitles[110], -800.0, 800.0, 1.0, 25, 0.0, "");
            if (!enabled) {
                chromaGainInfo.type = 3;
            }
        }
        return chromaGainInfo;
    }

    public void setChromaGainInfo(MTSliderInfo chromaGainInfo) {
        this.chromaGainInfo = chromaGainInfo;
    }

    /**
     * A device starting with "XVP-" or "FRS-1801" gets the combined label. For example, "XVP-3901"
     * gives "Cb / B Gain", while "DEC-..." or a null device gives "Cb Gain". The numeric arguments
     * are the same in both branches.
     */
    public MTSliderInfo getCbGainInfo() {
        if (cbGainInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                cbGainInfo = new MTSliderInfo("Cb Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            } else {
                cbGainInfo = new MTSliderInfo("Cb / B Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            }
        }
        return cbGainInfo;
    }

    public void setCbGainInfo(MTSliderInfo cbGainInfo) {
        this.cbGainInfo = cbGainInfo;
    }

    /**
     * Same device test and numbers as the Cb gain slider, differing only in the Cr labels.
     */
    public MTSliderInfo getCrGainInfo() {
        if (crGainInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                crGainInfo = new MTSliderInfo("Cr Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            } else {
                crGainInfo = new MTSliderInfo("Cr / R Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            }
        }
        return crGainInfo;
    }

    public void setCrGainInfo(MTSliderInfo crGainInfo) {
        this.crGainInfo = crGainInfo;
    }

    /**
     * Same device test as the gain sliders. The offset sliders use -100.0 and 100.0 with 20 where
     * the gain sliders use -800.0 and 800.0 with 25.
     */
    public MTSliderInfo getCbOffsetInfo() {
        if (cbOffsetInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                cbOffsetInfo = new MTSliderInfo("Cb Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            } else {
                cbOffsetInfo = new MTSliderInfo("Cb / B Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            }
        }
        return cbOffsetInfo;
    }

    public void setCbOffsetInfo(MTSliderInfo cbOffsetInfo) {
        this.cbOffsetInfo = cbOffsetInfo;
    }

    /**
     * Mirrors getCbOffsetInfo with Cr labels.
     */
    public MTSliderInfo getCrOffsetInfo() {
        if (crOffsetInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                crOffsetInfo = new MTSliderInfo("Cr Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            } else {
                crOffsetInfo = new MTSliderInfo("Cr / R Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            }
        }
        return crOffsetInfo;
    }

    public void setCrOffsetInfo(MTSliderInfo crOffsetInfo) {
        this.crOffsetInfo = crOffsetInfo;
    }

    /**
     * Devices that are neither "XVP-" nor "FRS-1801" take a LEX title. The others get "Black / G
     * Offset", the same label the black offset slider uses on those devices.
     */
    public MTSliderInfo getBlackLevelInfo() {
        if (blackLevelInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                blackLevelInfo = new MTSliderInfo(LEX.GenericTitles[164], -100.0, 100.0, 1.0, 20, 0.0, "");
            } else {
                blackLevelInfo = new MTSliderInfo("Black / G Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            }
        }
        return blackLevelInfo;
    }

    public void setBlackLevelInfo(MTSliderInfo blackLevelInfo) {
        this.blackLevelInfo = blackLevelInfo;
    }

    /**
     * The "DEC-" test runs first and uses -64.0 and 64.0. A DEC prefix can never also start with
     * "XVP-" or "FRS-", so the branches do not overlap.
     */
    public MTSliderInfo getBlackOffsetInfo() {
        if (blackOffsetInfo == null) {
            if (isDEC()) {
                blackOffsetInfo = new MTSliderInfo("Black Offset", -64.0, 64.0, 1.0, 20, 0.0, "");
            } else if (!isXVP() && !isFRS1801()) {
                blackOffsetInfo = new MTSliderInfo("Black Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            } else {
                blackOffsetInfo = new MTSliderInfo("Black / G Offset", -100.0, 100.0, 1.0, 20, 0.0, "");
            }
        }
        return blackOffsetInfo;
    }

    public void setBlackOffsetInfo(MTSliderInfo blackOffsetInfo) {
        this.blackOffsetInfo = blackOffsetInfo;
    }

    /**
     * Same title and numbers on every device.
     */
    public MTSliderInfo getPedestalInfo() {
        if (pedestalInfo == null) {
            pedestalInfo = new MTSliderInfo(LEX.GenericTitles[93], -100.0, 100.0, 1.0, 20, 0.0, "");
        }
        return pedestalInfo;
    }

    public void setPedestalInfo(MTSliderInfo pedestralInfo) {
        this.pedestalInfo = pedestralInfo;
    }

    /**
     * Three cases. A "DEC-" device gets -40.0/40.0 in "degrees", and "XVP-1801..." gets
     * -180.0/180.0 in "degrees". Anything else, including "XVP-3901", "FRS-1801" and a null
     * device, takes the slider from VAHelper.createVideoSlider.
     */
    public MTSliderInfo getHueInfo() {
        if (hueInfo == null) {
            if (isDEC()) {
                hueInfo = new MTSliderInfo(LEX.GenericTitles[104], -40.0, 40.0, 1.0, 10, 0.0, "degrees");
            } else if (isXVP1801()) {
                hueInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0, 180.0, 1.0, 10, 0.0, "degrees");
            } else {
                hueInfo = VAHelper.createVideoSlider(VAHelper.HUE_SLIDER);
            }
        }
        return hueInfo;
    }

    public void setHueInfo(MTSliderInfo hueInfo) {
        this.hueInfo = hueInfo;
    }

    /**
     * Labelled "Y / G Gain" on XVP and FRS-1801 devices and "Y Gain" elsewhere. The numbers match
     * the other gain sliders.
     */
    public MTSliderInfo getLumaInfo() {
        if (lumaInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                lumaInfo = new MTSliderInfo("Y Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            } else {
                lumaInfo = new MTSliderInfo("Y / G Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            }
        }
        return lumaInfo;
    }

    public void setLumaInfo(MTSliderInfo lumaInfo) {
        this.lumaInfo = lumaInfo;
    }

    /**
     * A separate instance from lumaInfo, labelled "Y Gain" on every device. This includes XVP and
     * FRS-1801 devices, where the luma slider reads "Y / G Gain".
     */
    public MTSliderInfo getLumaCopyInfo() {
        if (lumaCopyInfo == null) {
            if (!isXVP() && !isFRS1801()) {
                lumaCopyInfo = new MTSliderInfo("Y Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            } else {
                lumaCopyInfo = new MTSliderInfo("Y Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
            }
        }
        return lumaCopyInfo;
    }

    public void setLumaCopyInfo(MTSliderInfo lumaInfo) {
        this.lumaCopyInfo = lumaInfo;
    }

    /**
     * Builds from getAllGainInfo(), so this also creates the slider if it is missing. Calling
     * setAllGainInfo afterwards does not rebuild a parameter that is already cached.
     */
    public MTParameter getAllGainParam() {
        if (allGainParam == null) {
            allGainParam = new MTParameter(getAllGainInfo(), 21, true, 1);
        }
        return allGainParam;
    }

    public void setAllGainParam(MTParameter allGainParam) {
        this.allGainParam = allGainParam;
    }

    /**
     * Uses the no-argument slider getter, so a chroma slider first created here gets type 3.
     */
    public MTParameter getChromaGainParam() {
        if (chromaGainParam == null) {
            chromaGainParam = new MTParameter(getChromaGainInfo(), 21, true, 1);
        }
        return chromaGainParam;
    }

    public void setChromaGainParam(MTParameter chromaGainParam) {
        this.chromaGainParam = chromaGainParam;
    }

    public void setYGainParam(MTParameter yGainParam) {
        this.yGainParam = yGainParam;
    }

    /**
     * Like the other parameter getters, this is built with the constant arguments 21, true and 1.
     * Only the slider passed in differs between them.
     */
    public MTParameter getCbGainParam() {
        if (cbGainParam == null) {
            cbGainParam = new MTParameter(getCbGainInfo(), 21, true, 1);
        }
        return cbGainParam;
    }

    public void setCbGainParam(MTParameter cbGainParam) {
        this.cbGainParam = cbGainParam;
    }

    public MTParameter getCrGainParam() {
        if (crGainParam == null) {
            crGainParam = new MTParameter(getCrGainInfo(), 21, true, 1);
        }
        return crGainParam;
    }

    public void setCrGainParam(MTParameter crGainParam) {
        this.crGainParam = crGainParam;
    }

    public MTParameter getCbOffsetParam() {
        if (cbOffsetParam == null) {
            cbOffsetParam = new MTParameter(getCbOffsetInfo(), 21, true, 1);
        }
        return cbOffsetParam;
    }

    public void setCbOffsetParam(MTParameter cbOffsetParam) {
        this.cbOffsetParam = cbOffsetParam;
    }

    public MTParameter getCrOffsetParam() {
        if (crOffsetParam == null) {
            crOffsetParam = new MTParameter(getCrOffsetInfo(), 21, true, 1);
        }
        return crOffsetParam;
    }

    public void setCrOffsetParam(MTParameter crOffsetParam) {
        this.crOffsetParam = crOffsetParam;
    }

    public MTParameter getBlackLevelParam() {
        if (blackLevelParam == null) {
            blackLevelParam = new MTParameter(getBlackLevelInfo(), 21, true, 1);
        }
        return blackLevelParam;
    }

    public void setBlackLevelParam(MTParameter blackLevelParam) {
        this.blackLevelParam = blackLevelParam;
    }

    public MTParameter getBlackOffsetParam() {
        if (blackOffsetParam == null) {
            blackOffsetParam = new MTParameter(getBlackOffsetInfo(), 21, true, 1);
        }
        return blackOffsetParam;
    }

    public void setBlackOffsetParam(MTParameter blackOffsetParam) {
        this.blackOffsetParam = blackOffsetParam;
    }

    public MTParameter getPedestalParam() {
        if (pedestalParam == null) {
            pedestalParam = new MTParameter(getPedestalInfo(), 21, true, 1);
        }
        return pedestalParam;
    }

    public void setPedestalParam(MTParameter pedestalParam) {
        this.pedestalParam = pedestalParam;
    }

    public MTParameter getHueParam() {
        if (hueParam == null) {
            hueParam = new MTParameter(getHueInfo(), 21, true, 1);
        }
        return hueParam;
    }

    public void setHueParam(MTParameter hueParam) {
        this.hueParam = hueParam;
    }

    public MTParameter getLumaParam() {
        if (lumaParam == null) {
            lumaParam = new MTParameter(getLumaInfo(), 21, true, 1);
        }
        return lumaParam;
    }

    public void setLumaParam(MTParameter lumaParam) {
        this.lumaParam = lumaParam;
    }

    /**
     * Built from the separate luma copy slider, so it is a distinct object from getLumaParam()
     * even though both start labelled "Y Gain" on non-XVP devices.
     */
    public MTParameter getLumaCopyParam() {
        if (lumaCopyParam == null) {
            lumaCopyParam = new MTParameter(getLumaCopyInfo(), 21, true, 1);
        }
        return lumaCopyParam;
    }

    public void setLumaCopyParam(MTParameter lumaParam) {
        this.lumaCopyParam = lumaParam;
    }

    /**
     * The alarm captures the slider present on the first call. Replacing the slider later through
     * its setter leaves the cached alarm unchanged, so set sliders before requesting alarms.
     */
    public OverallStatusSupportedAlarm getAllGainAlarm() {
        if (allGainAlarm == null) {
            allGainAlarm = service.createToleranceAlarm(getAllGainInfo(), device);
        }
        return allGainAlarm;
    }

    public void setAllGainAlarm(OverallStatusSupportedAlarm allGainAlarm) {
        this.allGainAlarm = allGainAlarm;
    }

    /**
     * Goes through getChromaGainInfo(), so a missing chroma slider is created here with type 3.
     */
    public OverallStatusSupportedAlarm getChromaGainAlarm() {
        if (chromaGainAlarm == null) {
            chromaGainAlarm = service.createToleranceAlarm(getChromaGainInfo(), device);
        }
        return chromaGainAlarm;
    }

    public void setChromaGainAlarm(OverallStatusSupportedAlarm chromaGainAlarm) {
        this.chromaGainAlarm = chromaGainAlarm;
    }

    public void setYGainAlarm(OverallStatusSupportedAlarm yGainAlarm) {
        this.yGainAlarm = yGainAlarm;
    }

    public OverallStatusSupportedAlarm getCbGainAlarm() {
        if (cbGainAlarm == null) {
            cbGainAlarm = service.createToleranceAlarm(getCbGainInfo(), device);
        }
        return cbGainAlarm;
    }

    public void setCbGainAlarm(OverallStatusSupportedAlarm cbGainAlarm) {
        this.cbGainAlarm = cbGainAlarm;
    }

    public OverallStatusSupportedAlarm getCrGainAlarm() {
        if (crGainAlarm == null) {
            crGainAlarm = service.createToleranceAlarm(getCrGainInfo(), device);
        }
        return crGainAlarm;
    }

    public void setCrGainAlarm(OverallStatusSupportedAlarm crGainAlarm) {
        this.crGainAlarm = crGainAlarm;
    }

    public OverallStatusSupportedAlarm getCbOffsetAlarm() {
        if (cbOffsetAlarm == null) {
            cbOffsetAlarm = service.createToleranceAlarm(getCbOffsetInfo(), device);
        }
        return cbOffsetAlarm;
    }

    public void setCbOffsetAlarm(OverallStatusSupportedAlarm cbOffsetAlarm) {
        this.cbOffsetAlarm = cbOffsetAlarm;
    }

    public OverallStatusSupportedAlarm getCrOffsetAlarm() {
        if (crOffsetAlarm == null) {
            crOffsetAlarm = service.createToleranceAlarm(getCrOffsetInfo(), device);
        }
        return crOffsetAlarm;
    }

    public void setCrOffsetAlarm(OverallStatusSupportedAlarm crOffsetAlarm) {
        this.crOffsetAlarm = crOffsetAlarm;
    }

    /**
     * Uses whichever black offset slider the device prefix selected, e.g. the -64.0/64.0 one on
     * "DEC-" devices.
     */
    public OverallStatusSupportedAlarm getBlackOffsetAlarm() {
        if (blackOffsetAlarm == null) {
            blackOffsetAlarm = service.createToleranceAlarm(getBlackOffsetInfo(), device);
        }
        return blackOffsetAlarm;
    }

    public void setBlackOffsetAlarm(OverallStatusSupportedAlarm blackOffsetAlarm) {
        this.blackOffsetAlarm = blackOffsetAlarm;
    }

    public OverallStatusSupportedAlarm getBlackLevelAlarm() {
        if (blackLevelAlarm == null) {
            blackLevelAlarm = service.createToleranceAlarm(getBlackLevelInfo(), device);
        }
        return blackLevelAlarm;
    }

    public void setBlackLevelAlarm(OverallStatusSupportedAlarm blackLevelAlarm) {
        this.blackLevelAlarm = blackLevelAlarm;
    }

    public OverallStatusSupportedAlarm getPedestalAlarm() {
        if (pedestalAlarm == null) {
            pedestalAlarm = service.createToleranceAlarm(getPedestalInfo(), device);
        }
        return pedestalAlarm;
    }

    public void setPedestalAlarm(OverallStatusSupportedAlarm pedestalAlarm) {
        this.pedestalAlarm = pedestalAlarm;
    }

    /**
     * Uses the device-specific hue slider, which on most devices comes from VAHelper.
     */
    public OverallStatusSupportedAlarm getHueAlarm() {
        if (hueAlarm == null) {
            hueAlarm = service.createToleranceAlarm(getHueInfo(), device);
        }
        return hueAlarm;
    }

    public void setHueAlarm(OverallStatusSupportedAlarm hueAlarm) {
        this.hueAlarm = hueAlarm;
    }

    public OverallStatusSupportedAlarm getLumaAlarm() {
        if (lumaAlarm == null) {
            lumaAlarm = service.createToleranceAlarm(getLumaInfo(), device);
        }
        return lumaAlarm;
    }

    public void setLumaAlarm(OverallStatusSupportedAlarm lumaAlarm) {
        this.lumaAlarm = lumaAlarm;
    }

    /**
     * Default title "Video Processing" with key "vp".
     */
    public ServiceAlarmGroup getAlarmGroup() {
        return getAlarmGroup("Video Processing", "vp");
    }

    /**
     * ServiceAlarmGroup takes the key first and the title second, the reverse of the order in this
     * method's parameters. Alarms are added in a fixed order: all gain, chroma, luma, Cb/Cr gain,
     * black offset, black level, Cb/Cr offset, hue, pedestal.
     */
    public ServiceAlarmGroup getAlarmGroup(String title, String key) {
        ServiceAlarmGroup alarmGroup = new ServiceAlarmGroup(key, title);
        // Tests the field rather than calling the getter, so a slider never requested is skipped
        // instead of being created here. An alarm, however, is created on demand for every slider
        // that exists.
        if (allGainInfo != null) {
            alarmGroup.addLeafAlarm(getAllGainAlarm());
        }
        if (chromaGainInfo != null) {
            alarmGroup.addLeafAlarm(getChromaGainAlarm());
        }
        if (lumaInfo != null) {
            alarmGroup.addLeafAlarm(getLumaAlarm());
        }
        if (cbGainInfo != null) {
            alarmGroup.addLeafAlarm(getCbGainAlarm());
        }
        if (crGainInfo != null) {
            alarmGroup.addLeafAlarm(getCrGainAlarm());
        }
        if (blackOffsetInfo != null) {
            alarmGroup.addLeafAlarm(getBlackOffsetAlarm());
        }
        if (blackLevelInfo != null) {
            alarmGroup.addLeafAlarm(getBlackLevelAlarm());
        }
        if (cbOffsetInfo != null) {
            alarmGroup.addLeafAlarm(getCbOffsetAlarm());
        }
        if (crOffsetInfo != null) {
            alarmGroup.addLeafAlarm(getCrOffsetAlarm());
        }
        if (hueInfo != null) {
            alarmGroup.addLeafAlarm(getHueAlarm());
        }
        if (pedestalInfo != null) {
            alarmGroup.addLeafAlarm(getPedestalAlarm());
        }
        return alarmGroup;
    }

    /**
     * Same default title and key as the alarm group.
     */
    public ServiceParameterToleranceGroup getToleranceHandlerGroup() {
        return getToleranceHandlerGroup("Video Processing", "vp");
    }

    /**
     * ServiceParameterToleranceGroup takes the title first. Each present slider is added under a
     * fixed short name. Pedestal and the luma copy are never added here, even when their sliders
     * exist.
     */
    public ServiceParameterToleranceGroup getToleranceHandlerGroup(String title, String key) {
        ServiceParameterToleranceGroup alarmGroup = new ServiceParameterToleranceGroup(title, key);
        if (allGainInfo != null) {
            alarmGroup.addLeafParameterTolerance("vAllGain", getAllGainInfo());
        }
        if (chromaGainInfo != null) {
            alarmGroup.addLeafParameterTolerance("vChroma", getChromaGainInfo());
        }
        if (lumaInfo != null) {
            alarmGroup.addLeafParameterTolerance("vLuma", getLumaInfo());
        }
        if (cbGainInfo != null) {
            alarmGroup.addLeafParameterTolerance("vBGain", getCbGainInfo());
        }
        if (crGainInfo != null) {
            alarmGroup.addLeafParameterTolerance("vRGain", getCrGainInfo());
        }
        // The name depends on the device. For "DEC-..." or "XVP-1801..." the black level registers
        // as "vOffsetG"; otherwise, e.g. for "XVP-3901" or a null device, it registers as
        // "vSetup".
        if (blackLevelInfo != null) {
            if (isDEC()) {
                alarmGroup.addLeafParameterTolerance("vOffsetG", getBlackLevelInfo());
            } else if (isXVP1801()) {
                alarmGroup.addLeafParameterTolerance("vOffsetG", getBlackLevelInfo());
            } else {
                alarmGroup.addLeafParameterTolerance("vSetup", getBlackLevelInfo());
            }
        }
        // Always "vSetup". On devices where black level also maps to "vSetup", both sliders are
        // added under that same name.
        if (blackOffsetInfo != null) {
            alarmGroup.addLeafParameterTolerance("vSetup", getBlackOffsetInfo());
        }
        if (cbOffsetInfo != null) {
            alarmGroup.addLeafParameterTolerance("vOffsetB", getCbOffsetInfo());
        }
        if (crOffsetInfo != null) {
            alarmGroup.addLeafParameterTolerance("vOffsetR", getCrOffsetInfo());
        }
        if (hueInfo != null) {
            alarmGroup.addLeafParameterTolerance("vHue", getHueInfo());
        }
        return alarmGroup;
    }

    /**
     * Collects the keys of sliders that already exist, in the order Cb gain, Cr gain, chroma,
     * luma. If none of them has been created, the result is an empty array rather than null.
     */
    public String[] getAllGainDependencies() {
        String[] deps = null;
        List list = new ArrayList();
        if (cbGainInfo != null) {
            list.add(getCbGainInfo().key);
        }
        if (crGainInfo != null) {
            list.add(getCrGainInfo().key);
        }
        if (chromaGainInfo != null) {
            list.add(getChromaGainInfo().key);
        }
        if (lumaInfo != null) {
            list.add(getLumaInfo().key);
        }
        // The untyped list is converted into a String array. This works only because every element
        // added is a slider key read from the key field.
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Like the all-gain list but limited to the Cb and Cr gain keys, so it holds zero, one or two
     * entries depending on which sliders exist.
     */
    public String[] getChromaDependencies() {
        String[] deps = null;
        List list = new ArrayList();
        if (cbGainInfo != null) {
            list.add(getCbGainInfo().key);
        }
        if (crGainInfo != null) {
            list.add(getCrGainInfo().key);
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Each prefix test goes through isDevice, so with a null device every one of them is false and
     * the generic branches are taken.
     */
    private boolean isDEC() {
        return isDevice("DEC-");
    }

    private boolean isXVP() {
        return isDevice("XVP-");
    }

    /**
     * Matches "XVP-1801" and any longer string starting with it. A device "XVP-1801" is therefore
     * also true for the broader "XVP-" test.
     */
    private boolean isXVP1801() {
        return isDevice("XVP-1801");
    }

    private boolean isXVP3901() {
        return isDevice("XVP-3901");
    }

    private boolean isFRS() {
        return isDevice("FRS-");
    }

    private boolean isFRS1801() {
        return isDevice("FRS-1801");
    }

    /**
     * A case-sensitive prefix match. A null device gives false instead of throwing, and a device
     * such as "xvp-1801" in lower case matches nothing.
     */
    private boolean isDevice(String card) {
        return device != null && device.startsWith(card);
    }
}
