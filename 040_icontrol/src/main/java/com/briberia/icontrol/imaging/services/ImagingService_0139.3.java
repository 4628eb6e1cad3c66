package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.GenericCompositeControl;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0139 extends MTGenImagingService_32
	implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener , MillisCountTimerClient
{
	/**
	 * Eight map slots indexed by parameter group; only groups 0, 1, 2, 4, 6 and 7 are filled
	 * below. The array starts with null slots, so each used slot must hold a map before fillparams
	 * runs.
	 */
	static HashMap[] params = new HashMap[8];

	private String myToken;

	//==========================================================================================
	// BUSINESS METHODS
	//==========================================================================================

	
	private static void fillparams() {
		// Each entry is keyed by its own name, so a repeated name replaces the earlier entry. The
		// fourth argument always equals the slot index it is stored in.
		params[0].put("vCD1", new pItem("vCD1", "getGenInt", null, 0, 56, 56, 0, 1, 0));
		params[0].put("vCD2", new pItem("vCD2", "getGenInt", null, 0, 57, 57, 0, 1, 0));
		params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
		params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53,53, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 55,55, 0, 1, 0));
		params[0].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getAudioAlarm", null, 0, 58,58, 0, 1, 0));
	
		// Start and end columns widen with the value range: 56..63 spans eight positions for
		// 0..255, and 72..73 spans two for 0..3.
		params[1].put("vOffsetG", new pItem("vOffsetG", "getOffset","setOffset", 1, 56, 63, 0, 255, 21));
	
		params[1].put("vFrzManual", new pItem("vFrzManual","getGenInt","setGenInt", 1, 71, 71, 0, 1, 64));
		params[1].put("vFrzType", new pItem("vFrzType","getGenInt","setGenInt", 1, 72, 73, 0, 3, 64));
	
		params[2].put("dDnMixLvl", new pItem("dDnMixLvl","getGenInt_DnMixLevel","setGenInt",2,28,28,0,1,23));
		params[2].put("dDnMixLFE", new pItem("dDnMixLFE","getGenInt_DnMixLFE","setGenInt",2,29,31,0,7,23));
	
		params[2].put("dDnMixMode", new pItem("dDnMixMode","getDnMixMode","setGenInt",2,32,33,0,2,23));
	
		params[2].put("dDnMixSurround", new pItem("dDnMixSurround","getGenInt_DnMixSURR","setGenInt",2,34,36,0,7,23));
		params[2].put("dDnMixCenter", new pItem("dDnMixCenter","getGenInt_DnMixCenter","setGenInt",2,37,39,0,7,23));
	
		// An 11-position span (22..32) holds up to 2047, enough for 1125; 33..45 spans 13
		// positions, up to 8191, enough for 2640.
		params[4].put("vVTiming_HD", new pItem("vVTiming_HD", "getVTiming","setVTiming", 4, 22,32,0,1125,21));
		params[4].put("vHTiming_HD", new pItem("vHTiming_HD", "getHTiming","setHTiming", 4, 33,45,0,2640,21));
		params[4].put("dFieldMode", new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 46,47,0,2,21));
		params[4].put("dCardSystemConfig",new pItem("dCardSystemConfig",null,"setGenInt",4,49,50,0,2,48));
		params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD", "getAudioInsert","setAudioInsert", 4, 52,53,0,3,51));
		// Alarm i takes position 64+i, so the third alarm sits at 66; a longer alarm list pushes
		// entries further up.
		for (int i=0; i< CHANNELS_ALARMS.length;i++)
		{
			params[4].put(CHANNELS_ALARMS[i],new pItem(CHANNELS_ALARMS[i],"getGenInt_ChDet","setGenInt",4,64+i,64+i,0,1,63));
		}
		// Entries without a setter have a null third argument and -1 or 0 as their last argument.
		params[4].put("dAbusE1Pres", new pItem("dAbusE1Pres", "getGenInt_Abus_E", null, 4, 54, 54, 0, 1, -1));
		params[4].put("dAbusE2Pres", new pItem("dAbusE2Pres", "getGenInt_Abus_E", null, 4, 55, 55, 0, 1, -1));

	
		params[6].put("dUserMode", new pItem("dUserMode","getSelectUsr","setSelectUsr",6,22,24,0,7,21));
		params[6].put("uUC", new pItem("uUC","getRcpSave","saveConfig",6,25,25,0,1,21));
		params[6].put("dLoadConfig", new pItem("dLoadConfig","getRcpLoad","loadConfig",6,26,26,0,1,21));
		params[6].put("dLoadFactory", new pItem("dLoadFactory","getRcpFactory","loadFactory",6,0,0,0,0,0));
		params[6].put("vFrzMode", new pItem("vFrzMode","getGenInt","setGenInt",6,28,28,0,1,27));
		params[6].put("dGpiConfig", new pItem("dGpiConfig","getGenInt","setGenInt",6,39,39,0,1,27));
		params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold","getGenInt","setGenInt",6,40,42,0,4,27));
		params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay","getGenInt","setGenInt",6,43,47,0,16,27));
		params[6].put("dSrcSelIn", new pItem("dSrcSelIn","getSrcSel","setGenInt",6,49,49,0,1,48));
		params[6].put("dAutoSwitch", new pItem("dAutoSwitch","getGenInt","setGenInt",6,50,50,0,1,48));
		params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay","getAutoSwitch","setAutoSwitch",6,51,54,0,15,48));
		params[6].put("vTest", new pItem("vTest","getGenIntTest","setGenInt",6,55,55,0,1,48));
		params[6].put("avRefFormat", new pItem("avRefFormat","getRefFormat",null,6,64,67,0,15,0));
		params[6].put("vInputFail", new pItem("vInputFail","getInputFailed",null,6,68,68,0,1,0));
		// 361 values from -180 to 180 fit the nine positions 71..79.
		params[6].put("vHue", new pItem("vHue","getHue","setHue",6,71,79,-180,180,70));

		params[7].put("dAudOptionStatus", new pItem("dAudOptionStatus","getAudioOption",null,7,21,21,0,1,-1));
		params[7].put("dVidOptionStatus", new pItem("dVidOptionStatus","getVideoOption",null,7,22,22,0,1,-1));
	}

	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) 
	{


		log.info(token + " " + "FRS-801i ID " + "139" + " FOUND!");
		
		Entry temp[] = { new Name("FRS-801i ID " + "139"), new Comment("HD/SD Frame Synchronizer"),
				new BasicServiceType("FRS-801i_" + "139"), new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("FRS-801i" + "_139", "Northwind Broadcast Ltd.", "Northwind Broadcast Ltd.", "1.00", "Imaging", "766-9900-100") };
				
				
		// serviceType and myToken are set here, before the composite controls below read
		// serviceType as their device name.
		setModuleParameters(32, 80, 5);
		serviceType = "FRS-801i" + "_139";
		myToken = token;
		// Per-card preset storage is keyed by the message token.
		ParameterPresetPersistencyTool.createDirectoryForCard(token);

		VirtualControlGenProxy proxy = new VirtualControlGenProxy(this,nameList);
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		
		HashMap hMap = new HashMap();
		
		StringBuffer XML = new StringBuffer();
		XML.append("<TABS>");
		XML.append("<TAB NAME=\"Video Processing\">");
			// KEY values name parameters; vHue and vOffsetG are entries from the table above.
			XML.append("<PARAM NAME=\"All Gain\" KEY=\"vAllGain\"/>");
			XML.append("<PARAM NAME=\"Luminance\" KEY=\"vLuma\"/>");
			XML.append("<PARAM NAME=\"Chrominance\" KEY=\"vChroma\"/>");
			XML.append("<PARAM NAME=\"Hue\" KEY=\"vHue\"/>");
			XML.append("<PARAM NAME=\"Black Level\" KEY=\"vOffsetG\"/>");
		XML.append("</TAB>");
		XML.append("</TABS>");
		hMap.put("parameters", XML.toString());
		
		CompositeControl ccV = new GenericCompositeControl(token, "Video Processing", "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
		ccV.setDeviceName(serviceType);
		
		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8, token, serviceType);

		
		CompositeControl ccAudioMixerSD = VirtualControlUtil.initAudioMixer(8, token, "HD", null, serviceType);
		ccAudioMixerSD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");

		// Control order is fixed: video processing, then audio processing, then the audio mixer.
		CompositeControl[] controls = new CompositeControl[3];
		
		controls[0] = ccV;
		controls[1] = ccAudioProc;
		controls[2] = ccAudioMixerSD;

		p.setControls(controls);
		
		proxy.setVirtualproxy(p);

		// Runs last so the protocol receives the finished lookup entries and the fully configured
		// proxy.
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, proxy);
		
	}
}
