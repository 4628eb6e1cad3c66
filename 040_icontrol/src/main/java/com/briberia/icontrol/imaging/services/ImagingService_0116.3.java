package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfoDouble;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service dedicated to the management of the QDC-801i module
 */
public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface 
{

	private HashMap params [] = new HashMap [4];
	private HashMap componentInfo = new HashMap ();
	private HashMap virtualParam = new  HashMap ();
	
	// data on the presence/centering of the picture
	private int inHCrop = 0;
	private int inVCrop = 0;
	
	private int inPosX = 0;
	private int inPosY = 0;
	
	private int outPosX = 0;
	private int outPosY = 0;
	
	private int outWidth = 0;
	private int outHeight = 0;
	
	private double anamorphism = 0;
	private int    panCentered = 1;
	private int    tiltCentered = 1;
	private int    keepOutCentered = 1;
	
	// preset names and the file they are stored in
	private String [] presetName = USER_CONFIG_SEL_I;
	private String presetFilename="";
	private boolean presetNameChanged = false;
	private boolean allDataInProgress = false;
    
    //-------------------------------------------------------------------
    //		Creation of the alarms
    //-------------------------------------------------------------------
	private OverallStatusSupportedAlarm logID_Input_Err;
	private OverallStatusSupportedAlarm logID_Ref_Mismatch;
	private OverallStatusSupportedAlarm logID_Ref_Present;
	private OverallStatusSupportedAlarm logID_AsyncRefInput;
	private OverallStatusSupportedAlarm logID_LocalConfig;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CarrierDetect;
	private OverallStatusSupportedAlarm logID_AncCCPresence;
	private OverallStatusSupportedAlarm logID_AncTCPresence;
	private OverallStatusSupportedAlarm logID_GpiPresence;
	private OverallStatusSupportedAlarm logID_AudioPresence1;
	private OverallStatusSupportedAlarm logID_AudioPresence2;
	private OverallStatusSupportedAlarm logID_AudioPresence3;
	private OverallStatusSupportedAlarm logID_AudioPresence4;
  
    private void initAlarms() {
		String device = "QDC-801_116";
		
		/////////////////////////////////
		//	Input Group
		/////////////////////////////////
		logID_Input_Err	= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avErrorIn",
																				 "Input Error", 
																				  device,
																				  mapAccessAlarms );
		logID_CarrierDetect  = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avCarrierDetect",
																				 "Carrier Detect", 
																				  device,
																				  mapAccessAlarms );
			
		logID_AudioPresence1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp1", LEX.GenericLogTitles[18],
			device, mapAccessAlarms);
		logID_AudioPresence2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp2", LEX.GenericLogTitles[19],
			device, mapAccessAlarms);
		logID_AudioPresence3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp3", LEX.GenericLogTitles[20],
			device, mapAccessAlarms);
		logID_AudioPresence4 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp4", LEX.GenericLogTitles[21],
			device, mapAccessAlarms);

		logID_Test			= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "vTest", 
																				LEX.GenericLogTitles[15], 
																				device,
																				mapAccessAlarms );
																				 
		logID_Ref_Mismatch  = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avRefMis",
																					LEX.GenericLogTitles[16],
																					device,
																					mapAccessAlarms );

		logID_Ref_Present	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "avRefPres", 
																				LEX.GenericLogTitles[17], 
																				device,
																				mapAccessAlarms );

 		logID_AsyncRefInput	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "avRefAsync", 
																				 "Asynchronous input/reference", 
																				  device, 
																				  mapAccessAlarms );

		logID_LocalConfig	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dLocalConfig", 
																				  "Local Configuration", 
																				  device, 
																				  mapAccessAlarms );
		
		logID_AncCCPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dAncCC", 
																				  "Ancillary Closed Captioning Presence", 
																				  device, 
																				  mapAccessAlarms );

		logID_AncTCPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dATCValidIn", 
																				  "Ancillary TimeCode Presence", 
																				  device, 
																				  mapAccessAlarms );

		logID_GpiPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dGpiStatus", 
																				  "GPI 6Hz Presence", 
																				  device, 
																				  mapAccessAlarms );
																
		// creation of the alarm group & sub-groups for this service
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup ("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup ("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		ServiceAlarmGroup grpMeta = new ServiceAlarmGroup ("GRP_METADATA",LEX.GenericAlarmGroupNames[8]); 
		grpIn.addLeafAlarm(logID_Input_Err);
		grpIn.addLeafAlarm(logID_CarrierDetect);
		grpIn.addLeafAlarm(logID_Ref_Present);
		grpIn.addLeafAlarm(logID_Ref_Mismatch);
		grpIn.addLeafAlarm(logID_AsyncRefInput);
		grpIn.addLeafAlarm(logID_AudioPresence1);
		grpIn.addLeafAlarm(logID_AudioPresence2);
		grpIn.addLeafAlarm(logID_AudioPresence3);
		grpIn.addLeafAlarm(logID_AudioPresence4);
		
		grpMeta.addLeafAlarm(logID_AncCCPresence);
		grpMeta.addLeafAlarm(logID_AncTCPresence);
		grpMeta.addLeafAlarm(logID_GpiPresence);
		
		grpTest.addLeafAlarm( logID_Test);
		
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpMeta);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addLeafAlarm(logID_LocalConfig);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
    }
    //-------------------------------------------------------------------

    protected void stopCommand(){
    	super.stopCommand();
    	AutoSaver.remove(this);
    }

	/**
	 * Inserts a status information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param grpTitle - component's name
	 * @param items    - list of components' entries
	 * @param shortDesc - list of components' description
	 * @param statusIdx - status index of each entry
	 */
	private void insertStatus( String key,
							   String grpTitle,
							   String[] items,
							   String[] shortDesc,
							   int[] statusIdx ) {
		try {
			MTStatus[] status = new MTStatus[items.length];
			for ( int i = 0; i < items.length; i++) {
				if ( shortDesc != null && shortDesc[i] != null) {
					status[i] = new MTStatus(items[i], shortDesc[i], statusIdx[i]);
				}
				else {
					status[i] = new MTStatus(items[i], "", statusIdx[i]);
				}
			}
			
			MTStatusInfo statusInfo = new MTStatusInfo (grpTitle, status);
			MTParameter parameter = new MTParameter (statusInfo, 23, true, 1);
			componentInfo.put(key, parameter); 
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Inserts a choice information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param grpTitle - component's name
	 * @param items    - list of components' entries
	 * @param shortDesc - list of components' description
	 * @param exclusive - boolean to define if there is only one choice
	 * @param enabled - boolean to enable the component in the GUI
	 * @return parameter - returns the new MTParameter
	 */
	private MTParameter insertChoice( String key,
							  String grpTitle, 
							  String[] items, 
							  String[] shortDesc,
							  boolean exclusive, 
							  boolean enabled ) {   							
		try {
			MTChoice[] choice = new MTChoice[items.length];
			for ( int i = 0; i < items.length; i++) {
				if ( shortDesc != null && shortDesc[i] != null) {
					choice[i] =  new MTChoice(items[i], shortDesc[i], true);
				}
				else {
					choice[i] = new MTChoice(items[i], "", true);
				}
			}
			MTChoiceInfo choiceInfo = new MTChoiceInfo (grpTitle, 0, choice, exclusive);
			MTParameter parameter = new MTParameter (choiceInfo, 22, enabled, 2);
			componentInfo.put(key, parameter); 
			return parameter;
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	/**
	 * Inserts a slider information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param name - component's name
	 * @param enabled - boolean to enable the component in the GUI
	 * ... other params from the MTSliderInfo class
	 */
	private void insertSlider( String key, 
							   String name, 
							   double min, 
							   double max, 
							   double step, 
							   int fstep,
							   double nominal, 
							   String unit, 
							   boolean enabled ) {   							
		try {
			MTSliderInfo sliderInfo = new MTSliderInfo (name, min, max, step, fstep, nominal, unit);
			MTParameter  parameter = new MTParameter(sliderInfo, 21, enabled, 2);
			componentInfo.put(key, parameter);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Inserts a slider information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param name - component's name
	 * @param enabled - boolean to enable the component in the GUI
	 * ... other params from the MTSliderInfoDouble class
	 */
	private void insertSlider2(String key, String name, double min, double max, double step, int fstep,double nominal, String unit, boolean enabled){
		MTSliderInfoDouble mtsid = new MTSliderInfoDouble(name, min, max, step, fstep, nominal, unit);
		MTParameter parameter = new MTParameter (mtsid, 21, enabled, 2);
		componentInfo.put (key, parameter);
	}
      
	/**
	 * Inserts a parameter information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param label  - component's name
	 * @param type   - type of the parameter
	 */
	private void insertParam( String key, String label, int type) {
		try {
			MTParamInfo paramInfo = new MTParamInfo(label);
			MTParameter parameter = new MTParameter (paramInfo, type, true, 1);
			componentInfo.put(key, parameter);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
    //-------------------------------------------------------------------
    //	Initialization of the service
    //---------------------------------------------------------------------
	public void init(Object reader, 
					 Object writer, 
					 String token, 
					 int frameType, 
					 int frameAddress, 
					 int slotAddress) {
	  System.out.println("QDC-801i ID 116 FOUND!");
      Entry [] att = {
		new Name     ("QDC-801i ID 116"),
		new Comment  ("HD Downconverter"),
		new BasicServiceType("QDC-801i_116"),
		new MirandaServiceStatus("OK"),
		new PhysicalGroup("RACK 0", 
						   tokenHandler.getStringFrameTypeFromMessageToken(token)+" " +
						   tokenHandler.getFrameIDFromMessageToken(token), 
						   String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
        new LogicalGroup ("Grp0","Fct0"), 
		new ServiceInfo("QDC-801i_0116", "Sample Video Systems Ltd.", "Sample Video Systems Ltd.", "1.00", "qdc801i", "0393-9900-301")};
	    setModuleParameters(4, 80, 5);
	    
	    serviceType = "QDC-801i_116";
	    
	    // restore the preset names saved for this module, if any
	    try {
			presetFilename = token+".pset";
			FileInputStream fis = new FileInputStream(presetFilename);
			ObjectInputStream ois = new ObjectInputStream(fis);
			String [] previous = (String [])ois.readObject();
			presetName = previous;
			fis.close();
			presetNameChanged = true;
	    } catch (Exception e) {}
	    
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress,
			att, new MTGenProxy(this, nameList));
	}
    //-----------------------------------------------------------------------
    //		 	Retrieving the service data
    //-----------------------------------------------------------------------
	public Object getServiceDataObject() {  	
		sync.waitAllPage();
		synchronized (this) {
			allDataInProgress = true;
			ServiceStateTable.clear();
			HashMap currState = new HashMap();
			for (int id=0;id<4;id++) {
				for (Iterator it= params[id].values().iterator();it.hasNext();) {
					pItem item = (pItem) it.next();
					Object o = getParam(item.key);
					if (null!=o) {
						currState.put(item.key,o);
					}
				}
			}
			
			for (Iterator it= virtualParam.values().iterator();it.hasNext();) {
				pItem item = (pItem) it.next();
				Object o= getParam(item.key);
				if (null!=o) {
					currState.put(item.key,o);
				}
			}	
			currState.put("dSaveUserConfig",getRcpSave(null));
			currState.put("dLoadConfig",getRcpLoad(null));
			currState.put("dRCP_SaveUsr",getRcpSave(null));
			currState.put("dRCP_LoadUsr",getRcpLoad(null));
			updateDependencies(false, -1);
			currState.putAll(componentInfo);
			currState.putAll(ServiceStateTable);
			currState.put("vRedrawOut", new MTParameter(new Integer(0) ,1, true,2));
			currState.put("vRedrawIn", new MTParameter(new Integer(0) ,1, true,2));
			
			allDataInProgress = false;
			currState.put("dServiceAlarmGroup",alarmGrp);
			return currState;
		}
	}
    //----------------------------------------------------------------------------------------------------------
    //		Variable for synchronization between the service and the module
    //----------------------------------------------------------------------------------------------------------
	private Sync sync = new Sync();

	//==========================================================================================================
	//  READING THE VALUE AND PUTTING IN THE STATETABLE
	//===========================================================================================================

    public void notificationFromTheModule(String token, byte [] data, int messagetype) {
		  synchronized (this) {
			// a first byte of 0 marks an invalid message
			if (data[0]==0) {return;}
		
			ServiceStateTable.clear();
			
			int pageID  = DataParser.getValueFromBitStream(data, 16, 2);
			if (pageID < 0 || pageID >= pageBuf.length || data.length > pageBuf [pageID].length) {return;}

			byte [] oldBloc = new byte [pageBuf [pageID].length];
			System.arraycopy(pageBuf [pageID], 0, oldBloc, 0, pageBuf [pageID].length);
		      
			// Update pageBuff with current Data
			synchronized(pageBuf) {System.arraycopy(data, 0, pageBuf [pageID], 0, data.length);}
			
			// Looking for changed values
			for (Iterator it = params[pageID].values().iterator();it.hasNext();) {
				pItem item  = (pItem) it.next();
				int len = item.msb - item.lsb + 1;
				long newValue = DataParser.getValueFromBitStream(data,item.lsb,len);
				long oldValue = DataParser.getValueFromBitStream(oldBloc,item.lsb,len);
				if (oldValue != newValue || !serviceReady){
					Object o= getParam(item.key);
					if (o!=null) {
						ServiceStateTable.put(item.key,o);
					}
				}
			}
				  
			updateDependencies(true, pageID);
				
			// Once every page has arrived, compute the picture geometry
			// and refresh the presence statuses
			if (!sync.allPageArrived) {
					    
				if (pageID==0) {sync.page |= 0x01;}
				else if (pageID==1) {sync.page |= 0x02;}
				else if (pageID==2) {sync.page |= 0x04;}
				else if (pageID==3) {sync.page |= 0x08;}
					    
				if (sync.page==0x0F) {
						    
					double inW_Percent = hardwareToPercent(256,inHCrop);
					double inH_Percent = hardwareToPercent(512,inVCrop);
					double outW_Percent= hardwareToPercent(1,outWidth);
					double outH_Percent= hardwareToPercent(2,outHeight);
					anamorphism = computeAnamorphism(inW_Percent,inH_Percent,outW_Percent,outH_Percent);
					
						if (isInputCentered(inVCrop,inPosY,128)) {
							tiltCentered = 1;
						}
						else {
							tiltCentered = 0;
						}
						if (isInputCentered(inHCrop, inPosX, 64)) {
							panCentered = 1;
						}
						else  {
							panCentered = 0;
						}
				
						if (isOutputCentered(outWidth,outPosX,4) &&	isOutputCentered(outHeight,outPosY,8)) {
							keepOutCentered = 1;
						}
						else {
							keepOutCentered = 0;
						}
						
						// refresh the presence statuses
						getRefPresent(params[0].get("avRefPres"));
						getCarrDetect (params[0].get("avCarrierDetect"));
						getAccPres(params[0].get("dAncCC"));
						getAtcPres(params[0].get("dATCValidIn"));
						getGpiPres(params[0].get("dGpiStatus"));
						getUmidPres(params[0].get("dUMIDPresence"));
						getAudioPres1(params[0].get("aDetectGrp1"));
						getAudioPres2(params[0].get("aDetectGrp2"));
						getAudioPres3(params[0].get("aDetectGrp3"));
						getAudioPres4(params[0].get("aDetectGrp4"));
					sync.allPageArrived = true;
				}
					
			}

			if (ServiceStateTable.size()>0) {

			} 
			notifyProxyListeners();
	    }
	}

}
