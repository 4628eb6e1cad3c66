/*
 * Runs the DEC-1003 decoder service on top of MTDensiteService_56, adding video processing and
 * video timing controls through two helper objects tied to this service. The constructor builds
 * both helpers and then primes their parameter info. getParamInfos, buildToleranceAlarms and
 * createServiceToleranceHandler then merge the helpers' parameters, alarm groups and tolerance
 * groups into the inherited map, alarm group and handler. checkFwVersion picks the panel type and
 * service version from the parsed firmware version.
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

import org.apache.log4j.Logger;

public class MTDensiteService_81 extends MTDensiteService_56 {

    private static Logger log = Logger.getLogger(MTDensiteService_81.class);
    

    private VideoProcessing videoProc;
    private VideoTiming videoTiming;
    
    /**
     * super() runs first, then both helpers are built with the fixed device name. Only after that
     * can the init methods run, since they call into the helpers.
     */
    public MTDensiteService_81() throws java.rmi.RemoteException {
    	super();
    	videoProc = new VideoProcessing(this, getDeviceName());
    	videoTiming = new VideoTiming(this, getDeviceName());
    	
        log.info("Service DEC-1003" + " Started");
    	initVideoParams();
    	initTimingParams();
    }
    
    /**
     * Slot 2 is left empty here. checkFwVersion fills entrys[2] with the panel type once the
     * firmware version is known.
     */
    protected Entry[] getEntries() {
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("DEC-1003");
        tmp[1] = new Comment("10 Bits Composite to SDI decoder");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("DEC-1003","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","DEC-1003","0761-9300-101 [1.0.0] (fw: " + firmware_version + ")");
        return tmp;
    }
    
    /**
     * Example traces: major 0 gives version 4 and the DEC1003_81 panel. Version 1.2 gives version
     * 4 and sets deprecated, because 0 < 2. Major 2 fails 1 >= 2, so it gets version -1, the
     * warning panel, and updates are disabled. A negative major passes the >= test but not ==1, so
     * serviceVersion is left as it was.
     */
    protected void checkFwVersion() {
        SUPPRTED_MAJOR = 1;
        SUPPRTED_MIDDLE = 0;
        // parseVersion must fill majorVersion and middleVersion before they are compared below.
        parseVersion();
        if (majorVersion==0)  {
            serviceVersion = 4;
            entrys[2] = new BasicServiceType("densite.DEC1003_81");
        }
        else if (SUPPRTED_MAJOR>=majorVersion) {
            if (majorVersion==1) {
                serviceVersion = 4;
                if ((SUPPRTED_MAJOR==majorVersion)&&(SUPPRTED_MIDDLE<middleVersion)) {
                    deprecated = true;
                }
            }
            entrys[2] = new BasicServiceType("densite.DEC1003_81");
        }
        else {
            serviceVersion = -1;
            entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }        
    }
    
    protected String getDeviceName() {
        return "DEC-1003";
    }        
    
    protected String getServiceStartMessage() {
        return "Service DEC-1003_81" + " Started";
    }
    
    /**
     * Starts from the parent's map so inherited parameter infos are kept, and adds the seven
     * helper entries on top.
     */
    protected java.util.HashMap getParamInfos() {
        java.util.HashMap map = super.getParamInfos();
        log.info("DEC-1003 - Get param infos");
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
     * Calls each info getter once at construction and discards the results.
     */
    private void initVideoParams() {
        log.info("DEC-1003 - Initializing video params");        
        videoProc.getAllGainInfo();
        videoProc.getLumaInfo();
        videoProc.getChromaGainInfo(true);
        videoProc.getHueInfo();
        videoProc.getBlackOffsetInfo();
    }
    
    private void initTimingParams() {
        log.info("DEC-1003 - Initializing video timing params");        
        videoTiming.getHorizontalInfo();
        videoTiming.getVerticalInfo();
    }    
    
    /**
     * The new tolerance group is attached to the inherited alarmGrp first, then the processing and
     * timing alarm groups are nested under it.
     */
    protected void buildToleranceAlarms(String deviceName) {    
        ServiceAlarmGroup alarmGroup = createToleranceAlarmGroup();
        alarmGrp.addAlarmGroup(alarmGroup);

        alarmGroup.addAlarmGroup(videoProc.getAlarmGroup());        
        alarmGroup.addAlarmGroup(videoTiming.getAlarmGroup());        
    }
    
    /**
     * Builds a root tolerance group, wraps it in a handler keyed by data.token with this service
     * as listener, and nests both helpers' groups under the root. It links the all-gain key to its
     * dependent parameters and publishes the root under TOLERANCE_CONFIG.
     */
    protected void createServiceToleranceHandler() {
        log.info("DEC-1003 - Create service tolerance handler");
        ServiceParameterToleranceGroup rootGroup = new ServiceParameterToleranceGroup("DEC-1003","root");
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
