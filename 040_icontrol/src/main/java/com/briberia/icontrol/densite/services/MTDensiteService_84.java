/*
 * Runs the EAP-1103 audio processor service on top of MTDensiteService_55. All setup happens in
 * doExtraInit, which does its steps in order: MSB channel data, lookup entries, thumbnail and line
 * grabber wiring, firmware check, persisted data, mixer level controls, alarms and init(). The
 * firmware check sets vbitSupported, which getExtraCommands reads to decide whether to add one
 * more device command. The remaining overrides size channel choices and limits to 8 or 16
 * channels, depending on whether the mixer input value is zero, and build the mixer level sliders.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_84 extends MTDensiteService_55 {
	// set for firmware 1.1 and later, which take the extra command of getExtraCommands
	private boolean vbitSupported;

    private static Logger log = Logger.getLogger(MTDensiteService_84.class);
    
    /**
     * These constants hide any same-named inherited fields, so the checks in doExtraInit compare
     * against 1 and 0.
     */
    private static final int SUPPRTED_MAJOR = 1;
    private static final int SUPPRTED_MIDDLE = 0;
    
    public MTDensiteService_84() throws java.rmi.RemoteException {
        super();
        
        
    }
    
    protected void doExtraInit() {
	    log.info("Service EAP-1103_84" + " Started");
	    initializeMSBParameters();
	    
	    Entry[] tmp = new Entry[5];
	    tmp[0] = new Name("EAP-1103");
	    tmp[1] = new Comment("SDI Embedded Audio Processor/Mixer/Shuffler");
	    tmp[3] = new MirandaServiceStatus("OK");
	    tmp[4] = new ServiceInfo("EAP-1103","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","EAP-1103","0764-9900-100 [1.0.0] (fw: " + firmware_version + ")");
	    // entrys points at the same array as tmp, so the panel type written to tmp[2] further down
	    // shows up in entrys.
	    entrys = tmp;
	    
		lgth.setThumbnailKeys("vThumb_M","vThumb_F","vThumb_Q","vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable","vLineGrabberLine","vLineGrabberRate");
		// Set MTDensiteService as PortListener
		lgth.setListener(this);
		lgth.setRtspKeys(data.token, data.token+"_S");
		
	    // Example: firmware 1.1 gives version 400, deprecated (0 < 1) and vbitSupported. Firmware
	    // 1.0 gives version 400 only. Major 2 selects the warning panel with version -1.
	    parseVersion();
	    if (majorVersion==0)  {
	        serviceVersion = 400;
	        tmp[2] = new BasicServiceType("densite.EAP1103_84");
	    }
	    else if (SUPPRTED_MAJOR>=majorVersion) {
	        if (majorVersion==1) {
	            serviceVersion = 400;
	            if (SUPPRTED_MAJOR==majorVersion) {
                    if (SUPPRTED_MIDDLE<middleVersion) {
                    	deprecated = true;
                    }
                    if (middleVersion>=1) {
                        vbitSupported = true;
                    }
                }
	            tmp[2] = new BasicServiceType("densite.EAP1103_84");
	        }
	    }
	    else {
	        serviceVersion = -1;
	        tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
	        canProcessUpdate = false;
	    }   
	    
	    // The card directory is created before reading. A null read leaves dataToSave unchanged.
	    LatchUtilities.createDirectoryForCard(data.token);
	    HashMap tmpHm = LatchUtilities.readPresistantData(data.token);
	    if (tmpHm!=null) {
	        dataToSave.putAll(tmpHm);
	    }
	    
	    // The loop bound comes from mix_aLevelParameters but also indexes mix_bLevelParameters, so
	    // the B array must be at least as long.
	    for (int i=0;i<mix_aLevelParameters.length;i++) {
	        mix_aLevelParameters[i] = new GenericControlParameterClass(0,96,5);
	        mix_aLevelParameters[i].setListener(this);
	        mix_bLevelParameters[i] = new GenericControlParameterClass(0,96,5);
	        mix_bLevelParameters[i].setListener(this);
	    }
	    
	    initAlarms("EAP-1103");
	    // init() runs last, after the version, persisted data, level controls and alarms are all
	    // in place.
	    init();
    }

    protected byte getMemBlockID() {
        return 0x26;
    }
    
    /**
     * Adds nothing unless the firmware check set vbitSupported. The second command byte is written
     * as 0x100 minus 0x6d so it fits Java's signed byte range.
     */
    protected void getExtraCommands(ArrayList lst) {
	    if (vbitSupported) {
	    	lst.add(createCommand(new byte[]{0x11,(byte)(0x100-0x6d)},10));
	    }
    }

    
    // MSB data
    
    private void initializeMSBParameters() {
        // Eight channels, named as AES pairs for four groups, are tied to this card's slot. The
        // command starts with source and destination channel 0.
        msbData = new MSBRelationData_SDI(data.slot, "EAP-1103", "EAP-1103", "EAP-1103");
        msbData.setNumberOfChannels(8);
        msbData.setChannelsNames(new String[]{"GR1: AES1","GR1: AES2","GR2: AES1","GR2: AES2","GR3: AES1","GR3: AES2","GR4: AES1","GR4: AES2"});
        
        msbCommand = new MSBRelationCommand_SDI(data.slot);
        msbCommand.setChannelSource(0);
        msbCommand.setChannelDestination(0);
    }
    
	/**
	 * paramKey must name an MTParameter whose value is an MTChoiceInfo. The arrays are compared by
	 * reference, so the parameter is queued in localParamsUpdateMap only when its choice set
	 * actually changes.
	 */
	protected void checkChannelSelections(int mixerInVal, String paramKey, HashMap localParamsUpdateMap) {
	    MTParameter param = (MTParameter)parameters.get(paramKey);
	    MTChoiceInfo choiceInfo = (MTChoiceInfo)param.getValue();
	    if ((mixerInVal==0)&&(choiceInfo.choices!=channelSel_8)) {
		    choiceInfo.choices = channelSel_8;
		    localParamsUpdateMap.put(paramKey,param);
		}
		else if ((mixerInVal!=0)&&(choiceInfo.choices!=channelSel_16)) {
		    choiceInfo.choices = channelSel_16;
		    localParamsUpdateMap.put(paramKey,param);
		}	    
	}
	
	/**
	 * Selections out of range fall back to 0. For example, 9 becomes 0 when mixerInVal is 0 but
	 * stays 9 otherwise, and 16 becomes 0 in both cases.
	 */
	protected int checkChannelVal(int mixerInVal, int channelSelSet) {
	    if (mixerInVal==0) { 
	        return (channelSelSet>7)?0:channelSelSet;
	    } else {
	        return (channelSelSet>15)?0:channelSelSet;
	    }    
	}
	
	/**
	 * The highest usable channel index: 7 for eight channels, 15 for sixteen, matching the limits
	 * in checkChannelVal.
	 */
	protected int getMaxChannelMixer(int mixerInVal) {
	    return (mixerInVal==0) ? 7:15;
	}
	
	/**
	 * The mux value is ignored and choices4 is always returned.
	 */
	protected MTChoice[] getSpecialMizerModeChoices(int muxInVal) {
	    return choices4;
	}
	
	/**
	 * Separate slider and parameter objects are made for sources A and B, so the two entries never
	 * share state even though their settings are the same.
	 */
	protected void fillMoixerLevels(HashMap params, int groupIndx) {
        MTSliderInfo sInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0, LEX.GenericUnits[4]);
        MTParameter param = new MTParameter(sInfo, 21, true, 1);        
        
	    params.put(AUD_LVL_SRC_A_KEYS_I[groupIndx],param);
        
        sInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0, LEX.GenericUnits[4]);
        param = new MTParameter(sInfo, 21, true, 1);
        
	    params.put(AUD_LVL_SRC_B_KEYS_I[groupIndx],param);
	
	}

}
