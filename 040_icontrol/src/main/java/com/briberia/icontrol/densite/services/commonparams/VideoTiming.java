/*
 * Lazily builds and caches the slider descriptions, parameters and tolerance alarms for vertical
 * and horizontal video timing, each in a plain/SD form and an HD form. Every parameter and alarm
 * getter fetches its slider through the matching info getter, so asking for a parameter or alarm
 * also creates its slider. The SD getters and setters read and write the same fields as the plain
 * ones, so the first of the two getters to run fixes which slider definition is cached. The group
 * builders add only entries whose slider field is already non-null, so the info, parameter or
 * alarm getters must run before a group is built if it is to hold anything.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

/**
 * Support for Vertical and Horizontal Timing controls
 *  
 */
public class VideoTiming {
    
    /**
     * Used only to create the tolerance alarms, together with the device string.
     */
    private MTGenericService service;
    /**
     * May be null; it is only tested by prefix to pick the XVP-1801 slider definitions.
     */
    private String device;
    
    /**
     * Shared by the plain and SD vertical accessors; the HD variant below has its own independent
     * field.
     */
    private MTSliderInfo verticalInfo;
	private MTSliderInfo verticalInfoHD;
    private MTSliderInfo horizontalInfo;
    private MTSliderInfo horizontalInfoHD;
    
    /**
     * Each parameter is built from the slider of the same orientation and variant.
     */
    private MTParameter verticalParam;
	private MTParameter verticalParamHD;
    private MTParameter horizontalParam;
	private MTParameter horizontalParamHD;
    
    private OverallStatusSupportedAlarm verticalAlarm;
	private OverallStatusSupportedAlarm verticalAlarmHD;
    private OverallStatusSupportedAlarm horizontalAlarm;
	private OverallStatusSupportedAlarm horizontalAlarmHD;
    
    /**
     * Hidden constructor
     */
    private VideoTiming() {
    }

    /**
     * Create a VideoTiming instance for the given service and device
     * @param service 
     * @param device
     */
    public VideoTiming(MTGenericService service, String device) {
        // Nothing is created here; every slider, parameter and alarm is built on its first
        // request.
        this.service = service;
        this.device = device;
    }

    public MTSliderInfo getVerticalInfo() {
        // Built once and then reused; passing null to the setter makes the next call build it
        // again.
        if (verticalInfo == null) {
            if (isXVP1801()) {
            	// An XVP-1801 device gets a slider defined here, with fixed values, instead of the
            	// shared helper definition.
            	verticalInfo = new MTSliderInfo(LEX.GenericTitles[52], -16.0, 15.0, 1.0, 5, 0.0, LEX.GenericUnits[7]);
            } else {
            	verticalInfo = VAHelper.createVideoSlider(VAHelper.VERTICAL_TIMING_SLIDER);
            }
        }
        return verticalInfo;
    }

    public void setVerticalInfo(MTSliderInfo verticalInfo) {
        this.verticalInfo = verticalInfo;
    }
    
    public MTSliderInfo getVerticalInfoSD() {
        // This is the same field that getVerticalInfo fills. If getVerticalInfo ran first on an
        // XVP-1801, this returns that device-specific slider rather than the SD helper slider, and
        // the reverse also holds.
        if (verticalInfo == null) {
			verticalInfo = VAHelper.createVideoSlider(VAHelper.SD_VERTICAL_TIMING_SLIDER);
        }
        return verticalInfo;
    }

    public void setVerticalInfoSD(MTSliderInfo verticalInfo) {
		// Writes the plain field, so the plain getters return this slider too.
		this.setVerticalInfo(verticalInfo);
    }

    public MTSliderInfo getVerticalInfoHD() {
        // The HD slider ignores the device and always comes from the helper.
        if (verticalInfoHD == null) {
			verticalInfoHD = VAHelper.createVideoSlider(VAHelper.HD_VERTICAL_TIMING_SLIDER);
        }
        return verticalInfoHD;
    }

    public void setVerticalInfoHD(MTSliderInfo verticalInfo) {
		this.verticalInfoHD = verticalInfo;
    }

    public MTSliderInfo getHorizontalInfo() {
        if (horizontalInfo == null) {
            if (isXVP1801()) {
            	// Same XVP-1801 special case as the vertical slider, with its own title and unit.
            	horizontalInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 15.0, 1.0, 5, 0.0, LEX.GenericUnits[2]);            	
            } else {
            	horizontalInfo = VAHelper.createVideoSlider(VAHelper.HORIZONTAL_TIMING_SLIDER);
            }
        }
        return horizontalInfo;
    }

    public void setHorizontalInfo(MTSliderInfo horizInfo) {
        this.horizontalInfo = horizInfo;
    }
    
    public MTSliderInfo getHorizontalInfoSD() {
        // Shares horizontalInfo with getHorizontalInfo, so whichever getter runs first decides the
        // cached definition.
        if (horizontalInfo == null) {
			horizontalInfo = VAHelper.createVideoSlider(VAHelper.SD_HORIZONTAL_TIMING_SLIDER);
        }
        return horizontalInfo;
    }

    public void setHorizInfoSD(MTSliderInfo horizInfo) {
		this.setHorizontalInfo(horizInfo);
    }
	    
    public MTSliderInfo getHorizontalInfoHD() {
        if (horizontalInfoHD == null) {
			 horizontalInfoHD = VAHelper.createVideoSlider(VAHelper.HD_HORIZONTAL_TIMING_SLIDER);
        }
        return horizontalInfoHD;
    }

    public void setHorizontalInfoHD(MTSliderInfo horizInfo) {
		this.horizontalInfoHD = horizInfo;
    }
	
    
    public MTParameter getVerticalParam() {
        if (verticalParam == null) {
            // Calling getVerticalInfo here creates the vertical slider if it is absent, so from
            // then on the group builders include vertical entries.
            verticalParam = new MTParameter(getVerticalInfo(),
            		21, true,
                	2);
            
        }
        return verticalParam;
    }

    public void setVerticalParam(MTParameter verticalParam) {
        this.verticalParam = verticalParam;
    }
    
    public MTParameter getVerticalParamSD() {
		// The SD parameter is the same cached object as the plain one.
		return getVerticalParam();
    }
    
    public void setVerticalParamSD(MTParameter verticalParam) {
		this.setVerticalParam(verticalParam);
    }

    public MTParameter getVerticalParamHD() {
        if (verticalParamHD == null) {
            // Wraps the HD slider, which is created on demand by getVerticalInfoHD.
            verticalParamHD = new MTParameter(getVerticalInfoHD(),
            		21, true,
                	2);
        }
        return verticalParamHD;
    }
    
    public void setVerticalParamHD(MTParameter verticalParam) {
		this.verticalParamHD = verticalParam;
    }

 
    public MTParameter getHorizontalParam() {
        if (horizontalParam == null) {
            horizontalParam = new MTParameter(getHorizontalInfo(),
            		21, true,
                	2);
        }
        return horizontalParam;
    }

    public void setHorizontalParam(MTParameter horizParam) {
        this.horizontalParam = horizParam;
    }
    
    public MTParameter getHorizontalParamSD() {
		return getHorizontalParam();
    }

    public void setHorizParamSD(MTParameter horizParam) {
		this.setHorizontalParam(horizParam);
    }

    public MTParameter getHorizontalParamHD() {
        if (horizontalParamHD == null) {
            horizontalParamHD = new MTParameter(getHorizontalInfoHD(),
            		21, true,
                	2);
        }
        return horizontalParamHD;
    }

    public void setHorizontalParamHD(MTParameter horizParam) {
		this.horizontalParamHD = horizParam;
    }

 
    public OverallStatusSupportedAlarm getVerticalAlarm() {
        if (verticalAlarm == null) {
            // Created once per field from the slider and the device name; a null set through the
            // setter causes it to be recreated on the next call.
            verticalAlarm = service.createToleranceAlarm(getVerticalInfo(), this.device);     
        }
        return verticalAlarm;
    }
    
    public OverallStatusSupportedAlarm getVerticalAlarmSD() {
		return getVerticalAlarm();
    }
	
    public OverallStatusSupportedAlarm getVerticalAlarmHD() {
        if (verticalAlarmHD == null) {
            // Uses the HD slider, so this alarm is distinct from the plain/SD vertical alarm.
            verticalAlarmHD = service.createToleranceAlarm(getVerticalInfoHD(), this.device);     
        }
        return verticalAlarmHD;
    }

    public void setVerticalAlarm(OverallStatusSupportedAlarm verticalAlarm) {
        this.verticalAlarm = verticalAlarm;
    }
    
    public void setVerticalAlarmSD(OverallStatusSupportedAlarm verticalAlarm) {
		this.setVerticalAlarm(verticalAlarm);
    }

    public void setVerticalAlarmHD(OverallStatusSupportedAlarm verticalAlarm) {
		this.verticalAlarmHD = verticalAlarm;
    }


    public OverallStatusSupportedAlarm getHorizontalAlarm() {
        if (horizontalAlarm == null) {
            horizontalAlarm = service.createToleranceAlarm(getHorizontalInfo(), this.device);     
        }
        return horizontalAlarm;
    }

    public void setHorizontalAlarm(OverallStatusSupportedAlarm horizontalAlarm) {
        this.horizontalAlarm = horizontalAlarm;
    }
    
    public OverallStatusSupportedAlarm getHorizontalAlarmSD() {
		return getHorizontalAlarm();
    }
    
    public void setHorizontalAlarmSD(OverallStatusSupportedAlarm horizontalAlarm) {
		this.setHorizontalAlarm(horizontalAlarm);
    }


    public OverallStatusSupportedAlarm getHorizontalAlarmHD() {
        if (horizontalAlarmHD == null) {
            horizontalAlarmHD = service.createToleranceAlarm(getHorizontalInfoHD(), this.device);     
        }
        return horizontalAlarmHD;
    }

    public void setHorizontalAlarmHD(OverallStatusSupportedAlarm horizontalAlarm) {
		this.horizontalAlarmHD = horizontalAlarm;
    }

    public ServiceAlarmGroup getAlarmGroup() {
        // Uses the id "tm", while the tolerance group built below uses "vt".
        return getServiceAlarmGroup("Video Timing", "tm");
    }

    /**
     * Builds an alarm group holding the alarms of the sliders created so far.
     */
    public ServiceAlarmGroup getServiceAlarmGroup(String groupName, String interiorId) {
        // This constructor takes the interior id first and the name second, the reverse of the
        // tolerance group constructor.
        ServiceAlarmGroup alarmGroup = new ServiceAlarmGroup(interiorId, groupName);
        // Tests the slider field, not the alarm field. For example, if only getVerticalParamHD has
        // been called, verticalInfoHD is set, so the group holds just the HD vertical alarm, and
        // that alarm is created at this point.
        if (verticalInfo != null) {
            alarmGroup.addLeafAlarm(getVerticalAlarm());
        }
		if (verticalInfoHD != null) {
            alarmGroup.addLeafAlarm(getVerticalAlarmHD());
        }
        if (horizontalInfo != null) {
            alarmGroup.addLeafAlarm(getHorizontalAlarm());
        }
		if (horizontalInfoHD != null) {
            alarmGroup.addLeafAlarm(getHorizontalAlarmHD());
        }
        return alarmGroup;
    }

    public ServiceParameterToleranceGroup getToleranceHandlerGroup() {
        return getToleranceHandlerGroup("Video Timing", "vt");        
    }
    
    /**
     * Builds a tolerance group holding the sliders created so far.
     */
    public ServiceParameterToleranceGroup getToleranceHandlerGroup(
            String groupName, String interiorId) {
        ServiceParameterToleranceGroup alarmGroup = new ServiceParameterToleranceGroup(groupName,
        		interiorId);
        if (verticalInfo != null) {
			// The slider is known to be non-null here, so getVerticalInfoSD returns the cached
			// slider, which may be the XVP-1801 one, rather than building an SD slider.
			alarmGroup.addLeafParameterTolerance(
            		"vVTiming",
            		getVerticalInfoSD());
        }
		if (verticalInfoHD != null) {
			// HD entries use the key of their SD counterpart with an "_HD" suffix.
			alarmGroup.addLeafParameterTolerance(
            		"vVTiming_HD",
            		getVerticalInfoHD());
        }
 
        if (horizontalInfo != null) {
			alarmGroup.addLeafParameterTolerance(
            		"vHTiming",
            		getHorizontalInfoSD());            
        }
		if (horizontalInfoHD != null) {
			alarmGroup.addLeafParameterTolerance(
            		"vHTiming_HD",
            		getHorizontalInfoHD());     
        }

        return alarmGroup;
    }
    
    private boolean isXVP1801() {
    	return isDevice("XVP-1801");
    }

    private boolean isDevice(String card) {
    	// A null device never matches. The check is a prefix match, so a device name such as
    	// "XVP-1801-A" also counts as the XVP-1801.
    	return this.device != null && this.device.startsWith(card);
    }
}
