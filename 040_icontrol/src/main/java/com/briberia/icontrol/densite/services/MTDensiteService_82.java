/*
 * Provides the DEC-1023 decoder service on top of MTDensiteService_47, with video processing and
 * timing controls supplied by two helper objects created with the DEC-1023 name. The constructor
 * creates the helpers and loads their parameter info. The overridden hooks then fold the helpers'
 * parameters, alarms and tolerance groups into the inherited structures. The firmware check
 * selects the panel type and service version.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.sun.jini.lookup.entry.BasicServiceType;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_82 extends MTDensiteService_47 {
    
    private VideoProcessing videoProc;
    private VideoTiming videoTiming;
    
    /**
     * The helpers must exist before initVideoParams and initTimingParams run, because both
     * dereference them.
     */
    public MTDensiteService_82() throws java.rmi.RemoteException {
    	super();
    	videoProc = new VideoProcessing(this, "DEC-1023");
    	videoTiming = new VideoTiming(this, "DEC-1023");
    	
    	initVideoParams();
    	initTimingParams();
    }

    /**
     * Index 2 stays null here and is filled as entrys[2] by checkFwVersion.
     */
    protected Entry[] getEntries() {
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("DEC-1023");
        tmp[1] = new Comment("10 Bits Composite to SDI decoder");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("DEC-1023","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","DEC-1023","0761-9300-101 [1.0.0] (fw: " + firmware_version + ")");
        return tmp;
    }
    
    /**
     * Firmware 0.x or 1.x keeps the DEC1023_82 panel with service version 4. A 1.x middle number
     * above 0, for example 1.3, marks the service deprecated. Major 2 or higher switches to the
     * warning panel, sets version -1 and stops update processing.
     */
    protected void checkFwVersion() {
        SUPPRTED_MAJOR = 1;
        SUPPRTED_MIDDLE = 0;
        // The version fields compared below are only valid after this parse.
        parseVersion();
        if (majorVersion==0)  {
            serviceVersion = 4;
            entrys[2] = new BasicServiceType("densite.DEC1023_82");
        }
        else if (SUPPRTED_MAJOR>=majorVersion) {
            if (majorVersion==1) {
                serviceVersion = 4;
                if ((SUPPRTED_MAJOR==majorVersion)&&(SUPPRTED_MIDDLE<middleVersion)) {
                    deprecated = true;
                }
            }
            entrys[2] = new BasicServiceType("densite.DEC1023_82");
        }
        else {
            serviceVersion = -1;
            entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }        
    }
    
    protected String getDeviceName() {
        return "DEC-1023";
    }        
    
    protected String getServiceStartMessage() {
        return "Service DEC-1023_82" + " Started";
    }
    
    /**
     * Adds the helpers' entries on top of the parent's map rather than replacing it.
     */
    protected java.util.HashMap getParamInfos() {
        java.util.HashMap map = super.getParamInfos();
        map.put("vAllGain_INFO",videoProc.getAllGainParam());
        map.put("vLuma_INFO",videoProc.getLumaParam());
        map.put("vChroma_INFO",videoProc.getChromaGainParam());
        map.put("vHue_INFO",videoProc.getHueParam());
        map.put("vSetup_INFO",videoProc.getBlackOffsetParam());
        map.put("vHTiming_INFO",videoTiming.getHorizontalParam());
        ((MTSliderInfo)videoTiming.getHorizontalParam().getValue()).step = 1.0/27.0;
        map.put("vVTiming_INFO",videoTiming.getVerticalParam());
        return map;
    }

    /**
     * Runs every info getter once so the helper parameters are set up before any caller asks for
     * them.
     */
    private void initVideoParams() {
        videoProc.getAllGainInfo();
        videoProc.getLumaInfo();
        videoProc.getChromaGainInfo(true);
        videoProc.getHueInfo();
        videoProc.getBlackOffsetInfo();
    }
    
    private void initTimingParams() {
        videoTiming.getHorizontalInfo();
        videoTiming.getVerticalInfo();
    }    
    
    /**
     * Attaches a fresh tolerance group to alarmGrp, then nests the processing and timing alarm
     * groups inside it.
     */
    protected void buildToleranceAlarms(String deviceName) {    
        ServiceAlarmGroup alarmGroup = createToleranceAlarmGroup();
        alarmGrp.addAlarmGroup(alarmGroup);

        alarmGroup.addAlarmGroup(videoProc.getAlarmGroup());        
        alarmGroup.addAlarmGroup(videoTiming.getAlarmGroup());        
    }
    
    /**
     * The root group holds both helpers' tolerance groups. The handler is bound to data.token and
     * reports to this service, and the all-gain dependency is registered before the root is stored
     * under TOLERANCE_CONFIG.
     */
    protected void createServiceToleranceHandler() {
        ServiceParameterToleranceGroup rootGroup = new ServiceParameterToleranceGroup("DEC-1023","root");
        tolerHandler = new ServiceParameterToleranceHandler(data.token, rootGroup);
        tolerHandler.setListener(this);
                
        rootGroup.addServiceParameterToleranceGroup( videoProc.getToleranceHandlerGroup());
        rootGroup.addServiceParameterToleranceGroup( videoTiming.getToleranceHandlerGroup());
        
        // Dependency configuration
        tolerHandler.initDependency(videoProc.getAllGainInfo().key,
        				videoProc.getAllGainDependencies());
        
        parameters.put("TOLERANCE_CONFIG",rootGroup);
    }    


}
