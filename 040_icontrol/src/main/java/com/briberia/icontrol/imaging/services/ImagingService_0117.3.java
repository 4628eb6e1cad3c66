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
 * Imaging service for the QDC-801i/V (ID 117) card: alarm setup, component
 * parameter registration, module initialisation, state retrieval and
 * handling of incoming module pages.
 */
public class ImagingService_0117 extends MTGenImagingService
  implements QDC801i_0116Interface
{

    private HashMap[] params = new HashMap[4];
    private HashMap componentInfo = new HashMap();
    private HashMap virtualParam = new HashMap();

    private int inHCrop = 0;
    private int inVCrop = 0;
    private int inPosX = 0;
    private int inPosY = 0;
    private int outPosX = 0;
    private int outPosY = 0;
    private int outWidth = 0;
    private int outHeight = 0;

    private double anamorphism = 0.0d;
    private int panCentered = 1;
    private int tiltCentered = 1;
    private int keepOutCentered = 1;

    private String[] presetName = USER_CONFIG_SEL_I;
    private String presetFilename = "";
    private boolean presetNameChanged = false;
    private boolean allDataInProgress = false;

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

    private Sync sync = new Sync();
    
    private void initAlarms()
    {
      String parentName = "QDC-801_117";
      
      logID_Input_Err = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avErrorIn", 
            "Input Error", 
            parentName, 
            mapAccessAlarms);
        
      logID_CarrierDetect = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avCarrierDetect", 
            "Carrier Detect", 
            parentName, 
            mapAccessAlarms);
      
      logID_AudioPresence1 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp1", 
            LEX.GenericLogTitles[18], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence2 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp2", 
            LEX.GenericLogTitles[19], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence3 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp3", 
            LEX.GenericLogTitles[20], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence4 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp4", 
            LEX.GenericLogTitles[21], 
            parentName, 
            mapAccessAlarms);

      logID_Test = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "vTest", 
            LEX.GenericLogTitles[15], 
            parentName, 
            mapAccessAlarms);

      logID_Ref_Mismatch = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avRefMis", 
            LEX.GenericLogTitles[16], 
            parentName, 
            mapAccessAlarms);
      
      logID_Ref_Present =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "avRefPres", 
            LEX.GenericLogTitles[17], 
            parentName, 
            mapAccessAlarms);
      
      logID_AsyncRefInput =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "avRefAsync", 
            "Asynchronous input/reference", 
            parentName, 
            mapAccessAlarms);
      
      logID_LocalConfig =
          ServiceAlarmHandler.createOverallStatusAlarm_Minor(
              "dLocalConfig",
              "Local Configuration",
              parentName,
              mapAccessAlarms);
      
      logID_AncCCPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dAncCC", 
            "Ancillary Closed Captioning Presence", 
            parentName, 
            mapAccessAlarms);
                                                 
      logID_AncTCPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dATCValidIn", 
            "Ancillary TimeCode Presence", 
            parentName, 
            mapAccessAlarms);
      
      logID_GpiPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dGpiStatus", 
            "GPI 6Hz Presence", 
            parentName, 
            mapAccessAlarms);
      
      alarmGrp = new ServiceAlarmGroup(
          "dServiceAlarmGroup",
          parentName);
      
      ServiceAlarmGroup grpIn = new ServiceAlarmGroup(
          "GRP_IN", LEX.GenericAlarmGroupNames[9]);
      ServiceAlarmGroup grpTest = new ServiceAlarmGroup(
          "GRP_TEST", LEX.GenericAlarmGroupNames[2]);
      ServiceAlarmGroup grpMeta = new ServiceAlarmGroup(
          "GRP_METADATA", LEX.GenericAlarmGroupNames[8]);
      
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
      
      grpTest.addLeafAlarm(logID_Test);
      
      alarmGrp.addAlarmGroup(grpIn);
      alarmGrp.addAlarmGroup(grpMeta);
      alarmGrp.addAlarmGroup(grpTest);

      alarmGrp.addLeafAlarm(logID_LocalConfig);
      alarmGrp.addLeafAlarm(
          cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(parentName));
      
      mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }
    
  protected void stopCommand()
  { 
    super.stopCommand(); 
    AutoSaver.remove(this);
  }

	// *********************************************************************
	// Inserter
	// *********************************************************************

	private void insertStatus(String path, String nameStatus, String[] where,
			String[] helpSet, int[] type) 
	{

		try 
		{

			MTStatus[] status = new MTStatus[where.length];

			for (int i = 0; i < where.length; i++) 
			{
				if (helpSet != null && helpSet[i] != null)
					status[i] = new MTStatus(where[i], helpSet[i], type[i]);
				else
					status[i] = new MTStatus(where[i], "", type[i]);
			}

			MTStatusInfo enumStatus = new MTStatusInfo(
					nameStatus, 
					status);

			MTParameter statusObj = new MTParameter(enumStatus, 23, true, 1);

			componentInfo.put(path, statusObj);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MTParameter insertChoice(String path, String nameStatus, String[] where,
			String[] helpSet, boolean exFlag, boolean hw) 
	{
		try {

			MTChoice[] choice = new MTChoice[where.length];

			for (int i = 0; i < where.length; i++) {
				if (helpSet != null && helpSet[i] != null)
					choice[i] = new MTChoice(where[i], helpSet[i], true);
				else
					choice[i] = new MTChoice(where[i], "", true);
			}

			MTChoiceInfo enumStatus = new MTChoiceInfo(nameStatus, 0, choice, exFlag);

			MTParameter parameter = new MTParameter(enumStatus, 22, hw, 2);

			componentInfo.put(path, parameter);

			return parameter;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void insertSlider(String path, String name, double sense,
			double max, double min, int round, double nominal, String um,
			boolean hw) {

		try {

			MTSliderInfo slider = new MTSliderInfo(
					name, 
					sense, 
					max, 
					min, 
					round, 
					nominal, 
					um);

			MTParameter sliderParam = new MTParameter(slider, 21, hw, 2);

			componentInfo.put(path, sliderParam);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  private void insertSlider2(String path, String name, double sense,
                             double max, double min, int round, double nominal, String um, boolean hw)
  {
    MTSliderInfoDouble slider = new MTSliderInfoDouble(
                      name, 
                      sense, 
                      max, 
                      min,
                      round,
                      nominal, 
                      um);

    MTParameter sliderParam = 
          new MTParameter(slider, 21, 
                          hw, 2);

    componentInfo.put(path, sliderParam);
  }

	private void insertParam(String path, String name, int op) {

		try {

		  MTParamInfo paraminfo = new MTParamInfo(name);

			MTParameter param = new MTParameter(paraminfo, op, true, 1);

			componentInfo.put(path, param);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialises this service instance for the card and starts the protocol.
	 * 
	 * @param reader
	 *            - reader passed on to the protocol
	 * @param writer
	 *            - writer passed on to the protocol
	 * @param token
	 *            - token identifying this card; also used to build the
	 *            preset file name
	 * @param frameType
	 * 
	 * @param frameAddress
	 * @param slotAddress
	 */
	public void init(Object reader, Object writer, String token, 
			int frameType,
			int frameAddress, int slotAddress) {

		System.out.println("QDC-801i/V ID 117 FOUND!");

		Entry[] serviceAttributes = new Entry[] {
				new Name("QDC-801i/V ID 117"),
				new Comment("HD Downconverter"),
				new BasicServiceType("QDC-801i_117"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler
						.getStringFrameTypeFromMessageToken(token) + " "
						+ tokenHandler.getFrameIDFromMessageToken(token),
						"" + tokenHandler.getFrameSlotFromMessageToken(token)),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("QDC-801i_0117", "Miranda Technologies Inc.",
						"Miranda Technologies Inc.", "1.00", "qdc801i/V",
						"0393-9900-301") };

		setModuleParameters(
				4, 
				80, 
				5);
		
		serviceType = "QDC-801i_117";
		
    // read the stored preset names, if any
    try
    {
      presetFilename = token + ".pset";
      FileInputStream fis = new FileInputStream(presetFilename); 
      ObjectInputStream ois= new ObjectInputStream(fis);
      presetName = (String[])ois.readObject();
      fis.close();

      presetNameChanged = true;
    }
    catch(Exception e)
    {
      // nothing happen: missing file or not readable file
    }

		initProtocol(
				reader, 
				writer, 
				token, 
				frameType,
				frameAddress, 
				slotAddress, 
				serviceAttributes,
				new MTGenProxy(this, nameList));
	}

  public Object getServiceDataObject()
  {
    sync.waitAllPage();
    synchronized(this)
    {
  	  allDataInProgress = true; // full state collection in progress

  	  ServiceStateTable.clear();
      
      HashMap currState = new HashMap();

      for(int i=0; i<4; i++)
      {
        Iterator it = params[i].values().iterator();
  
        while(it.hasNext())
        {
          pItem item = (pItem)it.next();
          Object value = getParam(item.key); // this is in synch block
          if(null != value)
          {
            currState.put(item.key, value);
          }
        }
      }

      Iterator it = virtualParam.values().iterator();
  
      while(it.hasNext())
      {
        pItem item = (pItem)it.next();
        Object value = getParam(item.key); // this is in synch block
        if(null != value)
        {
          currState.put(item.key, value);
        }
      }

      currState.put("dSaveUserConfig", getRcpSave(null));
      currState.put("dLoadConfig", getRcpLoad(null));
      currState.put("dRCP_SaveUsr", getRcpSave(null));
      currState.put("dRCP_LoadUsr", getRcpLoad(null));

      updateDependencies(false, -1);
      currState.putAll(componentInfo);
      currState.putAll(ServiceStateTable);

      // this is just to force a cmd redraw on the output
      currState.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      // this is just to force a cmd redraw on the input
      currState.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));

      allDataInProgress = false;
	    // include the alarm group in the state
	      currState.put("dServiceAlarmGroup", alarmGrp);

      return currState;
    }
  }

	/**
	 * Handles a data page received from the module
	 * 
	 * @param token -
	 *            reference to resource
	 * @param data -
	 *            received page data
	 * @param messagetype
	 *            type of the received message
	 */
	public void notificationFromTheModule(String token, byte[] data,
			int messagetype) 
	{
		synchronized (this) 
		{
	        if(data == null || data.length == 0 || data[0] == 0)           // ignore empty messages and messages whose first byte is zero
		        return;
			ServiceStateTable.clear();

			int pageID = DataParser.getValueFromBitStream(data, 16, 2);
			if (pageID < 0 || pageID >= pageBuf.length || pageID >= params.length
					|| pageBuf[pageID] == null || params[pageID] == null)
				return;
    	byte[] currentPage = new byte[pageBuf[pageID].length];
      System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length); // save the current page

			synchronized(pageBuf)
			{
				System.arraycopy(data, 0, pageBuf[pageID], 0,
						Math.min(data.length, pageBuf[pageID].length));
			}
			
			Iterator it = params[pageID].values().iterator();

			while (it.hasNext()) 
			{

				pItem item = (pItem) it.next();
				int val = item.msb - item.lsb + 1;
				long confVal = DataParser.getValueFromBitStream(
						data, 
						item.lsb, 
						val);

				long actualVal = DataParser.getValueFromBitStream(
						currentPage, 
						item.lsb, 
						val);

				// unchanged values are only reported before the service is ready
				if (confVal == actualVal && serviceReady)
				{
					continue;
				}				
				Object obj = getParam(item.key);
        if(obj!=null)
          ServiceStateTable.put(item.key, obj);
			}

			updateDependencies(true, pageID);

      if(!sync.allPageArrived)
      {
        if(pageID == 0)
        {
          sync.page |= 1;
        }
        else if(pageID == 1)
        {
          sync.page |= 2;
        }
        else if(pageID == 2)
        {
          sync.page |= 4;
           
        }
        else if(pageID == 3)
        {
          sync.page |= 8;
        }

        if(sync.page == 0x0F)
        {
          double wi = hardwareToPercent(256, inHCrop);
          double hi = hardwareToPercent(512, inVCrop);
          double wo = hardwareToPercent(1, outWidth);
          double ho = hardwareToPercent(2, outHeight);
          
          anamorphism = computeAnamorphism(wi,hi,wo,ho);
         
          if(isInputCentered(inVCrop, inPosY, 128))
          {
            tiltCentered = 1;
          }
          else
          {
            tiltCentered = 0;
          }
          
          if(isInputCentered(inHCrop, inPosX, 64))
          {
            panCentered = 1;
          }
          else
          {
            panCentered = 0;
          }
          
          if( isOutputCentered(outWidth, outPosX, 4) && isOutputCentered(outHeight, outPosY, 8))
          {
            keepOutCentered = 1;
          }
          else
          {
            keepOutCentered = 0;
          }
          getRefPresent(params[0].get("avRefPres"));
          getCarrDetect(params[0].get("avCarrierDetect"));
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
			if (ServiceStateTable.size() > 0) {}
			
      notifyProxyListeners();
		}
	}

}
