package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_66 extends MTDensiteCardService2 implements
		HCO1821_0066Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

	/**
	 * Holds 43 indexes. Each one is sent as the last byte of a 0x13 0x20 query in
	 * getInitializationCommands.
	 */
	private static final int[] PARAM_IDX = new int[43];

	static HashMap staticInfo = new HashMap();

	/**
	 * Two inputs with 27 alarm slots each. Slot 4 is never created, and slot 0 is created only
	 * when serviceVersion is 100.
	 */
	private OverallStatusSupportedAlarm logsID[][] = 
		new OverallStatusSupportedAlarm[2][27];
	/**
	 * Entry j pairs PARAMS_ST[27 + j] with PARAMS_NAME2[j]. Entry 4 falls on PARAMS_ST[31], so it
	 * stays null.
	 */
	private OverallStatusSupportedAlarm logsID2[] = new OverallStatusSupportedAlarm[6];

	private StatusLogAlarm csSelectedInput;
	private StatusLogAlarm switchModeAlarm;
	
	private OverallStatusSupportedAlarm logID_In1Sel;
	private OverallStatusSupportedAlarm  logID_In2Sel;

	private int serviceVersion = -1;
	private int userMode = 0;

	private MTParameter inStatusParam;
	private String audioTokens [];
	private ThumbnailMediaControl mediaControls [] = new ThumbnailMediaControl [4];
	private int[] thBusyState = {1, 1, 1, 1};
	
	/**
	 * Reads serviceVersion, so it must run after the version is known. Otherwise the slot-0 alarms
	 * are left out of the tree.
	 */
	private void initAlarms()
	{
		final String device = "HCO-1821";

		for (int i = 0; i < 2; i++) {

			// Slot 0 exists only for version 100. The grouping code below checks the same
			// condition, so it never adds a null leaf.
			if (this.serviceVersion == 100) {
				this.logsID[i][0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						new StringBuffer().append(INPUT_PREFIX2[i]).append(PARAMS_ST[0]).toString(), 
						PARAMS_NAME_2[0][i], device, this.mapAccessAlarms);
			}

			for (int j = 1; j < 27; j++)
			{
				// Slot 4 stays null. The video grouping loop skips the same index.
				if (j == 4)
					continue;

				this.logsID[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						new StringBuffer().append(INPUT_PREFIX2[i]).append(PARAMS_ST[j]).toString(), 
						PARAMS_NAME_2[j][i], device, this.mapAccessAlarms);
			}
		}

		// general alarms use PARAMS_ST entries from 27 on; entry 31 has no alarm
		int idx2 = 27;
		for (int j = 0; j < logsID2.length; j++, idx2++)
		{
			if (idx2 == 31)
				continue;

			this.logsID2[j] = 
				ServiceAlarmHandler.createOverallStatusAlarm_Critical(
						PARAMS_ST[idx2], PARAMS_NAME2[j], 
					device, this.mapAccessAlarms);
		}

		final  String sRes = LEX.GenericTitles[302];

		this.csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", sRes, 
				device, this.mapAccessAlarms);

		this.switchModeAlarm = ServiceAlarmHandler.createTextAlarm("vPayLoad", "Switch Mode", 
				device, this.mapAccessAlarms);

		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);		
		
		ServiceAlarmGroup grpInput1 = new ServiceAlarmGroup("GRP_IN1", "Input 1");
		ServiceAlarmGroup grpInput2 = new ServiceAlarmGroup("GRP_IN2", "Input 2");

		
		ServiceAlarmGroup grpInput1V = new ServiceAlarmGroup("GRP_IN1V", "Video");
		ServiceAlarmGroup grpInput1A = new ServiceAlarmGroup("GRP_IN1A", "Audio");
		
		ServiceAlarmGroup grpInput2V = new ServiceAlarmGroup("GRP_IN2V", "Video");
		ServiceAlarmGroup grpInput2A = new ServiceAlarmGroup("GRP_IN2A", "Audio");
				
		alarmGrp.addAlarmGroup(grpInput1);
		alarmGrp.addAlarmGroup(grpInput2);
		
		grpInput1.addAlarmGroup(grpInput1V);
		grpInput1.addAlarmGroup(grpInput1A);

		grpInput2.addAlarmGroup(grpInput2V);
		grpInput2.addAlarmGroup(grpInput2A);
				
		// This must match the creation condition above. Otherwise null slot-0 alarms would be
		// added as leaves.
		if (this.serviceVersion  == 100) {
				grpInput1V.addLeafAlarm(this.logsID[0][0]);
				grpInput2V.addLeafAlarm(this.logsID[1][0]);				
		}
		
		// Slots 1 to 6, except 4, go under Video. Slots 7 to 26 go under Audio in the two loops
		// below.
		for(int i = 1; i <= 6; i++)
		{
			if (i == 4 )
				continue;

			grpInput1V.addLeafAlarm(this.logsID[0][i]);
			grpInput2V.addLeafAlarm(this.logsID[1][i]);
		}

		for (int i = 7; i <= 10; i++)
		{
			grpInput1A.addLeafAlarm(this.logsID[0][i]);
			grpInput2A.addLeafAlarm(this.logsID[1][i]);			
		}

		
		for (int i = 11; i < 27; i++)
		{
			grpInput1A.addLeafAlarm(this.logsID[0][i]);
			grpInput2A.addLeafAlarm(this.logsID[1][i]);
		}

		
		ServiceAlarmGroup grpOther = new ServiceAlarmGroup("GRP_GEN", "General Alarms");
		
		alarmGrp.addAlarmGroup(grpOther);

		
		 // Walks the same index sequence as the creation loop and skips 31. Because of that, the
		 // null logsID2[4] is never added.
		 idx2 = 27;
		for (int j = 0; j < this.logsID2.length; j++, idx2++)
		{
			if (idx2 == 31)
				continue;

			grpOther.addLeafAlarm(this.logsID2[j]);
		}

		alarmGrp.addLeafAlarm(this.csSelectedInput);
		alarmGrp.addLeafAlarm(this.switchModeAlarm);
		
		this.logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected", 
				device, this.mapAccessAlarms); 

		this.logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected", 
				device, this.mapAccessAlarms);
		
		alarmGrp.addLeafAlarm(this.logID_In1Sel);		
		alarmGrp.addLeafAlarm(this.logID_In2Sel);
		// Assigns cardLedAlarm inside the call. The mapAccessAlarms registration at the end relies
		// on that assignment.
		alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		
		// Publishes the whole tree under the same key that the group was built with.
		this.parameters.put("dServiceAlarmGroup", alarmGrp);	
		 
		this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), cardLedAlarm);
	}	
	
	/**
	 * Sends a single fixed 7-byte command, with upcode 0x1002 and command type 20.
	 */
	protected MTDensiteCommand[] getInitialSetCommands() 
	{
		 initialCommands = new MTDensiteCommand [1];
		
		int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {0x10,0x02,0x00,0x01,0x01, (byte) 0x05,0x00};
		initialCommands[idx].upcode = 0x1002;		
		initialCommands[idx].commandType = 20;
		
		
		return initialCommands;
	}
	
	@Override
	protected MTDensiteCommand[] getInitializationCommands() 
	{
		// Sends nothing until serviceVersion has moved off its initial -1.
		if (this.serviceVersion == -1)
			return null;
		
		ArrayList lst = new ArrayList();
		
		lst.add(this.createCommand(new byte [] {0x00,0x08}, 10));
		
		lst.add(this.createCommand(new byte [] {0x13,0x50}, 10));								
		lst.add(this.createCommand(new byte [] {0x13,0x10,0x00}, 10));				
		lst.add(this.createCommand(new byte [] {0x13,0x10,0x01}, 10));				

		lst.add(this.createCommand(new byte [] {0x10,(byte)0xb0}, 10));

		lst.add(this.createCommand(new byte [] {0x13,0x13}, 10));

		lst.add(this.createCommand(new byte [] {0x11,0x24}, 10));				
		lst.add(this.createCommand(new byte [] {0x11,0x27}, 10));						
		lst.add(this.createCommand(new byte [] {0x11,0x20}, 10));	

		
		lst.add(this.createCommand(new byte [] {0x10,0x00}, 10));									
		lst.add(this.createCommand(new byte [] {0x11,0x2A}, 10));													
		
		lst.add(this.createCommand(new byte [] {0x11,0x30,0x00}, 10));	
		lst.add(this.createCommand(new byte [] {0x11,0x30,0x01}, 10));	

		
		lst.add(this.createCommand(new byte [] {0x11,0x43,0x00}, 10));	
		lst.add(this.createCommand(new byte [] {0x11,0x43,0x01}, 10));	
		
		
		lst.add(this.createCommand(new byte [] {0x13,0x00}, 10));					
		lst.add(this.createCommand(new byte [] {0x13,0x3}, 10));								
		lst.add(this.createCommand(new byte [] {0x13,0x6}, 10));								
		

		// Version 100 leaves out indexes whose value is 28 or 29 in the 0x00 sweep, and only 29 in
		// the 0x40 sweep.
		if (this.serviceVersion == 100) {
			for (int i = 0; i < PARAM_IDX.length; i++)
			{
				if (PARAM_IDX[i] == 28 || PARAM_IDX[i] == 29){
					continue;
				}

				// The cast keeps only the low 8 bits of the index value.
				lst.add(this.createCommand(new byte [] {0x13,0x20,0x00, (byte) PARAM_IDX[i]}, 10));
			}

			// The 0x40 sweep covers positions 0 to 5 and then 7 onward, so PARAM_IDX[6] never gets
			// a 0x40 query. The other branch does the same.
			for (int i = 0; i < 6; i++)
			{
				lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
			}			

			for (int i = 7; i < PARAM_IDX.length; i++)
			{
				if (PARAM_IDX[i] == 29){
					continue;
				}

				lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
			}

		}else {

		    for (int i = 0; i < PARAM_IDX.length; i++)
		    {
		    	lst.add(this.createCommand(new byte [] {0x13,0x20,0x00, (byte) PARAM_IDX[i]}, 10));
		    }

		    for (int i = 0; i < 6; i++)
		    {
			lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
		    }			

		    for (int i = 7; i < PARAM_IDX.length; i++)
		    {
			lst.add(this.createCommand(new byte [] {0x13,0x20,0x40, (byte) PARAM_IDX[i]}, 10));				
		    }

		}
			
		
		// Sends 59 queries, for i from 0 to 58. Every value fits in the last byte without
		// wrapping.
		for (int i = 0; i <= 58; i++)
		{
			lst.add(this.createCommand(new byte [] {0x11,0x1b,(byte) i}, 10));	
		}
		
								
		lst.add(this.createCommand(new byte [] {0x13,0x30,0x00}, 10));				

		lst.add(this.createCommand(new byte [] {0x13,0x30,0x01}, 10));				
		
		lst.add(this.createCommand(new byte [] {0x1,0x3}, 10));

		
		lst.add(this.createCommand(new byte [] {0x10,(byte) 0xa0}, 10));
		
		lst.add(this.createCommand(new byte [] {0x11,0x18}, 10));				
		lst.add(this.createCommand(new byte [] {0x13,0x33}, 10));						
		
		// This extra query is sent only from version 120 up.
		if (this.serviceVersion >= 120)
				lst.add(this.createCommand(new byte [] {0x10,0x40}, 10));

		MTDensiteCommand [] cmds = new MTDensiteCommand[lst.size()];
		
		lst.toArray(cmds);
		
		return cmds;
	}
	
	/**
	 * Until the version is known, only the firmware warning infos are returned.
	 */
	protected HashMap getParamInfos() 
	{
		if (this.serviceVersion == -1)
			return this.getFirwareWarningInfos();

		
		final int SELECTOR = 0;
		
		HashMap x = new HashMap();
		
		// Starts from the shared static entries. Any key put afterwards replaces the static one in
		// this map only.
		x.putAll(MTDensiteService_66.staticInfo);
		
		// One choice array is shared by both input selections and Clean Switch Enable.
		final MTChoice[] chOffOn = new MTChoice[2];
			chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		
		chInf.name = "Input1";
		chInf.choices = chOffOn;

		
		MTParameter prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vInput1Selection_INFO", prt);
		
		chInf = new MTChoiceInfo();				
		chInf.name = "Input2";
		chInf.choices = chOffOn;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vInput2Selection_INFO", prt);

		
		x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

		
		chInf = new MTChoiceInfo();		
		chInf.name = "Expected Format";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice (VALID_FORMATS[0],null, true);
		chInf.choices[1] = new MTChoice (VALID_FORMATS[1],null, true);
		chInf.choices[2] = new MTChoice (VALID_FORMATS[2],null, true);
		chInf.choices[3] = new MTChoice (VALID_FORMATS[3],null, true);
		chInf.choices[4] = new MTChoice (VALID_FORMATS[4],null, true);
		chInf.choices[5] = new MTChoice (VALID_FORMATS[5],null, true);
		chInf.choices[6] = new MTChoice ("SD",null, true);
		chInf.choices[7] = new MTChoice ("HD",null, true);

		prt = new MTParameter(chInf, 22, true,2);
		
		// Both inputs share one MTParameter object for the expected format.
		x.put(new StringBuffer().append(INPUT_PREFIX[0]).append("vFormatTypeIn").append("_INFO").toString(), prt);
		x.put(new StringBuffer().append(INPUT_PREFIX[1]).append("vFormatTypeIn").append("_INFO").toString(), prt);
		
		chInf = new MTChoiceInfo();		
		chInf.name = "Audio Embed Input 1";			
			
		// One 20/24-bit choice array serves both embed entries.
		MTChoice [] choices = new MTChoice[2];		
		choices[0] = new MTChoice ("20 Bits","20BT", true);
		choices[1] = new MTChoice ("24 Bits","24BT", true);
		
		chInf.choices = choices;
						
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("aWordLenOut1L_INFO", prt);
		
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Embed Input 2";
		chInf.choices = choices;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("aWordLenOut2L_INFO", prt);
		
		chInf = new MTChoiceInfo();		
		chInf.name = "Clean Switch Enable";
		chInf.choices = chOffOn;
		
		prt = new MTParameter(chInf, 22, true,2);
		
		x.put("vCSOEnabled_INFO", prt);
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1,true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1,true,2));		
		// Takes userMode as it is when getParamInfos runs, not when the parameter is read later.
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1,true,2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1,true,2));		
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1,true,2));
		x.put("avRefStatus_INFO", this.inStatusParam);
		x.put("avRefStatus", new MTParameter(new Integer(0), 1,true,1));

		// Everything up to the switch-mode entry is inside this try. If any step throws, such as
		// the local host lookup, every later entry is left out. The map built so far is still
		// returned.
		try{
  		String rtspStr = InetAddress.getLocalHost().getHostAddress();
			final String [] rtspKeys = new String[] {
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_1").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_2").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_3").toString(),
  			new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.data.token).append("_4").toString()
  		};
  		
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys, 1,true,1));        		  
			
			for (int i = 0; i < 4; i++)
			{
				// Each media control gets only the path part. For i = 0 that is "sw_1", which
				// matches rtspKeys[0] after the host.
				mediaControls[i].setRtspKey(new StringBuffer().append(data.token).append("_").append(i + 1).toString());
			}			
			
			
			// Sixteen audio tokens, from token_1_A to token_16_A. Each ALM_RTSP entry prefixes the
			// matching token with the same host.
			this.audioTokens = new String []{
  				new StringBuffer().append(data.token).append("_1_A").toString(),
  				new StringBuffer().append(data.token).append("_2_A").toString(),
  				new StringBuffer().append(data.token).append("_3_A").toString(),
  				new StringBuffer().append(data.token).append("_4_A").toString(),  				
  				
  				new StringBuffer().append(data.token).append("_5_A").toString(),
  				new StringBuffer().append(data.token).append("_6_A").toString(),
  				new StringBuffer().append(data.token).append("_7_A").toString(),
  				new StringBuffer().append(data.token).append("_8_A").toString(),  				
  				
  				new StringBuffer().append(data.token).append("_9_A").toString(),  					
  				new StringBuffer().append(data.token).append("_10_A").toString(),
  				new StringBuffer().append(data.token).append("_11_A").toString(),
  				new StringBuffer().append(data.token).append("_12_A").toString(),
  				
  				new StringBuffer().append(data.token).append("_13_A").toString(),
				  new StringBuffer().append(data.token).append("_14_A").toString(),
  				new StringBuffer().append(data.token).append("_15_A").toString(),
  				new StringBuffer().append(data.token).append("_16_A").toString()  				  

  			};

			
			final String [] ALM_RTSP = new String[16];
			
			for (int i = 0; i < 16; i++)
			ALM_RTSP[i] = new StringBuffer().append("rtsp://").append(rtspStr).append("/").append(this.audioTokens[i]).toString();
			
			
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,4, true, 1));
			  			
		
		for (int i = 0; i < 4; i++)
		 {
		// All four thumbnail enables share the same integer parameter template. This expects
		// TH_ENABLE to have at least 4 entries.
		x.put(TH_ENABLE[i], ServiceConstants.IntegerParams[SELECTOR]);		
		}
		

		chInf = new MTChoiceInfo();
		
		chInf.name = LEX.GenericTitles[52];
		chInf.choices = new MTChoice [VERT_TIMINGS.length];
		for (int i = 0; i < chInf.choices.length; i++)
			chInf.choices[i] = new MTChoice (VERT_TIMINGS[i],null, true);

		x.put("vVTiming_INFO", new MTParameter(chInf,22, true, 2));
		
		// Passes thBusyState itself, which starts with all four entries at 1.
		x.put("thDynaState", new MTParameter(this.thBusyState, 1, true, 1)); 
		
		chInf = new MTChoiceInfo();
		
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice [4];
		
		chInf.choices[0] = new MTChoice (LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);
		
		chInf.choices[1] = new MTChoice (LEX.GenericKeys[76],LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice (LEX.GenericKeys[77],LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice (LEX.GenericKeys[78],LEX.GenericKeys_RCP[78], true);

		x.put("avRefOrigin_INFO", new MTParameter(chInf,22, true, 2));
		
		x.put("rSwitcherName", new MTParameter(this.data.token, 4, true, 1));

		
		// From version 130 up, Switch Mode offers a third choice, Toggle. Earlier versions get
		// only the first two.
		if (this.serviceVersion >= 130) {
			chInf = new MTChoiceInfo();		
			chInf.name = "Switch Mode";
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice ("Switch To",null, true);
			chInf.choices[1] = new MTChoice ("Switch and return",null, true);
			chInf.choices[2] = new MTChoice ("Toggle",null, true);

			prt = new MTParameter(chInf, 22, true,2);
		}else {
			chInf = new MTChoiceInfo();		
			chInf.name = "Switch Mode";
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice ("Switch To",null, true);
			chInf.choices[1] = new MTChoice ("Switch and return",null, true);

			prt = new MTParameter(chInf, 22, true,2);
		}

		x.put("vSwitchMode_INFO", prt);

		}catch (Exception e) {
		}
		
		return x;
	}
}
