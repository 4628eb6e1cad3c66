/*
 * Sets up an embedded-audio processor card service in the same way as its sibling services.
 * doExtraInit creates the MSB routing defaults and the lookup entries, runs the firmware check,
 * loads persisted data, builds the per-index A and B mixer level controls, registers alarms and
 * then calls init(). The other overrides adjust channel lists and limits to the audio bus value
 * and supply the mixer mode choices and level sliders.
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

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_84  extends MTDensiteService_55 {
	private static Logger log = Logger.getLogger(MTDensiteService_84.class);
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 0;

	/**
	 * @throws RemoteException
	 */
	public MTDensiteService_84() throws RemoteException {
		super();
		
	}
	/**
	 * Adds nothing to lst, so this service contributes no extra commands.
	 */
	protected void getExtraCommands(ArrayList lst){
		
	}
	
	
	protected void doExtraInit() {
		log.info("Service EAP-1103_84 Started");
		 initializeMSBParameters();
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("EAP-1103");
	    tmp[1] = new Comment("SDI Embedded Audio Processor/Mixer/Shuffler");
	    tmp[3] = new MirandaServiceStatus("OK");
	    tmp[4] = new  ServiceInfo("EAP-1103","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","EAP-1103","0764-9900-100 [1.0.0] (fw: "+firmware_version+")");
	    this.entrys = tmp;
	    lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine","vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(this.data.token,this.data.token+"_S");
		
		// Major 0 and major 1 both give version 400, and 1.1 or later is also flagged deprecated.
		// Major 2 and above gets the warning panel, version -1 and no update processing.
		parseVersion();
		if(majorVersion==0){
			serviceVersion= 400;
			tmp[2] = new BasicServiceType("densite.EAP1103_84");
		}else
		if(SUPPRTED_MAJOR>=majorVersion){
			
			if(majorVersion==1){//pass
				serviceVersion =  400;
				
				if(1==majorVersion && 0<middleVersion){
					deprecated = true;
				}
				tmp[2] = new BasicServiceType("densite.EAP1103_84");
			}
			
		}else{ //.. warning  panel I != S
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}	
		
		LatchUtilities.createDirectoryForCard(this.data.token);
		HashMap savedData=LatchUtilities.readPresistantData(this.data.token);
		if(savedData!=null){
			dataToSave.putAll(savedData);
		}
		// The loop runs over the length of the A array and also fills the B array, so the B array
		// must be at least as long. Each new control gets this service as its listener.
		for(int i=0;i<mix_aLevelParameters.length;i++){
			mix_aLevelParameters[i] = new GenericControlParameterClass(0,96,5);
			mix_aLevelParameters[i].setListener(this);
			mix_bLevelParameters[i] = new GenericControlParameterClass(0,96,5);
			mix_bLevelParameters[i].setListener(this);
		}
	     
	    initAlarms("EAP-1103");
	 
		this.init();
		
	}
	/**
	 * Routing starts from channel 0 for both source and destination over eight named AES channels.
	 */
	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot,"EAP-1103","EAP-1103","EAP-1103");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[]{"GR1: AES1","GR1: AES2", 
				"GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2",
				"GR4: AES1", "GR4: AES2" });
		//defaults:
		msbCommand =  new MSBRelationCommand_SDI(this.data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}
	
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
	 * With abusVal 0, indexes above 7 reset to 0; otherwise indexes above 15 reset to 0. Negative
	 * values are returned unchanged.
	 */
	protected int checkChannelVal(int abusVal,int hardVal){
	
		if(abusVal==0){
			return hardVal>7?0:hardVal;
		}else{
			return hardVal>15?0:hardVal;
		}
		
	}
	protected int getMaxChannelMixer(int abusVal){
		return abusVal==0?7:15;
	}
	
	/**
	 * The index is ignored, so every mixer gets the same choices4 array.
	 */
	protected MTChoice[] getSpecialMizerModeChoices(int i){
		return choices4;
	}
	/**
	 * Two separate slider and parameter objects are built so the A and B entries for index i don't
	 * share state, even though their settings are identical.
	 */
	protected void fillMoixerLevels(HashMap x,int i) {
		 MTSliderInfo slInfo = new	MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
		 MTParameter param = new MTParameter(slInfo, 21, true, 1);
		 x.put( AUD_LVL_SRC_A_KEYS_I[i], param);
		 slInfo = new	MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
		 param = new MTParameter(slInfo, 21, true, 1);
		 x.put( AUD_LVL_SRC_B_KEYS_I[i], param);
	}


}
