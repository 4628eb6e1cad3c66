/*
 * Configures a frame synchronizer card service. doExtraInit runs the setup in order: MSB routing
 * defaults, lookup entries, thumbnail and line-grabber keys, the firmware check, persisted card
 * data, alarms, the composite virtual-control proxy, and finally init(). The remaining overrides
 * switch the channel selection lists and value limits between 8 and 16 channels, depending on an
 * audio bus value.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_83  extends MTDensiteService_48{
	private static Logger log = Logger.getLogger(MTDensiteService_83.class);
	/**
	 * These private constants hide any parent fields with the same names, so the version checks in
	 * this class compare against major 1 and middle 1.
	 */
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 1;
	
	public MTDensiteService_83() throws RemoteException {
		super();
	}

	protected void doExtraInit() {
	
		log.info("Service FRS-1103_83 Started");
		 initializeMSBParameters();
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("FRS-1103");
	    tmp[1] = new Comment("Frame Synchronizer");
	    tmp[3] = new MirandaServiceStatus("OK");
	    tmp[4] = new  ServiceInfo("FRS-1103","Miranda Technologies Inc.","Miranda Technologies Inc.","1.10","FRS-1103","0764-9900-100 [1.1.0] (fw: "+firmware_version+")");
	    // entrys refers to the same array as tmp, so the service type written into tmp[2] further
	    // down also reaches entrys.
	    this.entrys = tmp;
	    lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine","vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(this.data.token,this.data.token+"_S");
		
		parseVersion();
		if(majorVersion==0){
			serviceVersion = 400;
			tmp[2] = new BasicServiceType("densite.FRS1103_83");
		}else
		if(SUPPRTED_MAJOR>=majorVersion){
			if(majorVersion>=1){//pass
				// Firmware 1.1 gives version 281, and both 1.0 and major 0 give 400. For 1.2 and
				// above, serviceVersion keeps its earlier value and the service is flagged
				// deprecated.
				if(majorVersion==1 && middleVersion==1){
					serviceVersion  = 281;
				}
				else if(majorVersion==1 && middleVersion==0){
					serviceVersion  = 400;
				}
				if(1==majorVersion && 1<middleVersion){
					deprecated = true;
				}
				tmp[2] = new BasicServiceType("densite.FRS1103_83");
			}
			
		}else{ //.. warning  panel I != S
			// A major version above 1 shows the warning panel, sets serviceVersion to -1 and turns
			// off update processing.
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}	
		
		LatchUtilities.createDirectoryForCard(this.data.token);
		// Saved values, if any, are merged over whatever dataToSave already holds. A null result
		// just skips the merge.
		HashMap savedData=LatchUtilities.readPresistantData(this.data.token);
		if(savedData!=null){
			dataToSave.putAll(savedData);
		}
		
		
	     
	    initAlarms("FRS-1103");
	    
	   // Every composite control below is keyed by the card token and the device name. The order
	   // of the array sets the order of the controls handed to the virtual proxy.
	   proxy = new VirtualControlGenProxy(this,nameList); 
	   VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
	   CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "FRS-1103");
	   CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, data.token,AUDIO_CH_STATUS, "FRS-1103");
	   CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, data.token, "FRS-1103");
	   CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token, new String[]{"Input Status","Reference"}, new String[]{"avStatusIn","vRefType"},new int[]{0,13}, "FRS-1103");
	   CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token, "dUserMode", "dSaveConfig", "dLoadConfig", "FRS-1103");
	   CompositeControl []controls ={ccDashboard,cc,ccAudioProc,ccAudioMixer,ccUsers};
	   p.setControls(controls);
	   ((VirtualControlGenProxy)proxy).setVirtualproxy(p);
	   
		this.init();
	}

	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot,"FRS-1103","FRS-1103","FRS-1103");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[]{"GR1: AES1","GR1: AES2", 
				"GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2",
				"GR4: AES1", "GR4: AES2" });
		//defaults:
		msbCommand =  new MSBRelationCommand_SDI(this.data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}
	
	/**
	 * The choice list is compared by reference, and the parameter goes into exMap only when its
	 * list is actually swapped, so unchanged selections cause no update.
	 */
	protected void checkChannelSelections(int abusVal, String chInfoKey,HashMap exMap ){
		MTParameter param = (MTParameter) this.parameters.get(chInfoKey);
		MTChoiceInfo chInf = (MTChoiceInfo) param.getValue();
		if(abusVal==0&&chInf.choices!=channelSel_8){
			chInf.choices=channelSel_8;
			exMap.put(chInfoKey, param);
		}else if(abusVal!=0&&chInf.choices!=channelSel_16){
			chInf.choices=channelSel_16;
			exMap.put(chInfoKey, param);
		}
		
	}
	
	/**
	 * Out-of-range channel indexes fall back to 0. For example, with abusVal 0 a value of 9 gives
	 * 0 and 7 stays 7; with any other abusVal, 15 stays 15 and 16 gives 0.
	 */
	protected int checkChannelVal(int abusVal,int hardVal){
	
		if(abusVal==0){
			return hardVal>7?0:hardVal;
		}else{
			return hardVal>15?0:hardVal;
		}
		
	}
	/**
	 * Returns the same upper bounds that checkChannelVal accepts: 7 when abusVal is 0, otherwise
	 * 15.
	 */
	protected int getMaxChannelMixer(int abusVal){
		return abusVal==0?7:15;
	}
}
