package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,GenericControlParameterListener {

	// Parameters Info ----------------------------------------------------------------

	static HashMap staticInfo = new HashMap();
	static MTChoice[] onOffChoice = new MTChoice[2];
	static MTStatus[] onOffStatus;
	private int userMode=0;
	private int serviceVersion=-1;
	private boolean deprecated=false;
	private boolean afd_vli_supported=false;
	private boolean afdReplaceSupported=false;
	private boolean nameDropperSupported;
	static MTChoice[] choicesAFD_F_HD;


	/**
	 * Builds the parameter table from the flags and serviceVersion of this instance, so it must be
	 * rebuilt after any of them change. While serviceVersion is still -1 only the firmware warning
	 * table is returned.
	 */
	protected HashMap getParamInfos() {
		if(serviceVersion==-1)
			return getFirwareWarningInfos();
		
		HashMap x = new HashMap(100);
		// The static entries go in first so that any key put below with the same name replaces the
		// static one.
		x.putAll(staticInfo);
		x.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,2));
		// userMode is used as an array index, so it must stay within the bounds of
		// ServiceConstants.IntegerParams.
		x.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		x.put("dLoadConfig", ServiceConstants.IntegerParams[0]);
		x.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

		
		
		// There is one swap entry per AES input, eight in all, and every one shares the static
		// onOffChoice array.
		for(int i=0;i<8;i++){
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[6];
			chInf.choices = onOffChoice;
			x.put(AUD_SWAP_AES_I[i],
				new MTParameter(chInf, 22, true, 2));								
		}

		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131]; 
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 Bits","20BT",true);
		chInf.choices[1] = new MTChoice("24 Bits","24BT",true);
		x.put("aEmbedType_INFO",
			new MTParameter(chInf, 22, true, 2));	
		
	
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[135]; // dVITCDuplicate_INFO
		chInf.choices = onOffChoice;
		x.put("dVITCDuplicate_INFO", 
				new MTParameter(chInf, 22, true, 1));		
		
		updateDVITCExractLine_INFO(x);
		
	
		chInf = new MTChoiceInfo();
		chInf.name = "AES Delay"; // aGlobalDelay_INFO
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("No Delay","NONE",true);
		chInf.choices[1] = new MTChoice("0.5 Frame","0.5F",true);
		chInf.choices[2] = new MTChoice("1 Frame","1FRM",true);
		chInf.choices[3] = new MTChoice("1.5 Frame","1.5F",true);
		chInf.choices[4] = new MTChoice("2 Frame","2FRM",true);
		chInf.choices[5] = new MTChoice("2.5 Frame","2.5F",true);
		chInf.choices[6] = new MTChoice("3 Frame","3FRM",true);
		x.put("aGlobalDelay_INFO", 
				new MTParameter(chInf, 22, true, 1));
	
		
			
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[282]; // aRs422BaudRate_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("38.4 Kb",null,true);
		chInf.choices[1] = new MTChoice("115 Kb",null,true);
		x.put("aRs422BaudRate_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name =LEX.GenericKeys[183]; // aRs422Parity_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[267],LEX.GenericKeys_RCP[34],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[339],LEX.GenericKeys_RCP[339],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[340],LEX.GenericKeys_RCP[340],true);
		x.put("aRs422Parity_INFO", 
				new MTParameter(chInf, 22, true, 2));	
						

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[281]; // aRs422MetaLine_INFO
		x.put("aRs422MetaLine_INFO", 
				new MTParameter(chInf, 22, true, 2));	
		
		
		//-------------------------------------------------------------------------------
		for(int i=0;i<8;i++){		
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14]; // Lock
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);						
					
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76]; // Phase Invert
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i*2], chPhInvertParam);								
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76]; // Phase Invert
			chInf.choices = onOffChoice;
			chPhInvertParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i*2+1], chPhInvertParam);								


			// The range -96.0 to 12.0 in 0.5 steps gives (12 - -96) / 0.5 + 1 = 217 positions,
			// with 0.0 as the default.
			MTSliderInfo slInfo = new MTSliderInfo("CH", -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4]); // Level
			MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
		
			
			x.put(AUDIO_LVL_KEYS_I[i*2], lvlParam);						
			
			slInfo = new MTSliderInfo("CH", -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4]); // Level
			lvlParam = new MTParameter(slInfo, 21, true, 1);
			x.put(AUDIO_LVL_KEYS_I[i*2+1], lvlParam);						
			
		}					
		
		//------------------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name =LEX.GenericTitles[264]; // aRs422Embed_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[337],LEX.GenericKeys_RCP[337],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[338],LEX.GenericKeys_RCP[338],true);
		x.put("aRs422Embed_INFO", 
				new MTParameter(chInf, 22, true, 2));							
	
		
		chInf = new MTChoiceInfo();
		chInf.name = "Sampled GPI 1"; // dGPIEmbed1_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[342],LEX.GenericKeys_RCP[342],true);
		x.put("dGPIEmbed1_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		chInf = new MTChoiceInfo();
		chInf.name = "Sampled GPI 2"; // dGPIEmbed2_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[342],LEX.GenericKeys_RCP[342],true);
		x.put("dGPIEmbed2_INFO", 
				new MTParameter(chInf, 22, true, 2));
	
		
		
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Default AFD"; // dAFDStatusValue_INFO
		if(afd_vli_supported){
			// The array holds one slot more than the AFD table. The last slot is a placeholder
			// status built with level 0, unlike the AFD entries, which use level 1.
			stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length+1];
			for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
				stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], 1);
			}	
			stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A",null,0);
		}
		else{
			stInfo.status = new MTStatus[AFD_STR.length+1];
			// Firmware below version 200 uses the AFD_STR tables, and version 200 and above uses
			// the normalized tables. Versions 199 and 200 are the boundary.
			if(serviceVersion<200){
				for (int i = 0; i < AFD_STR.length; i++) {
					stInfo.status[i] = new MTStatus(AFD_STR[i], AFD_STR_RCP[i], 1);
				}
			}
			else{
				// The array is sized from AFD_STR, but this loop fills slots by the length of
				// AFD_STR_NORMALIZED. The placeholder always goes at index AFD_STR.length.
				for (int i = 0; i < AFD_STR_NORMALIZED.length; i++) {
					stInfo.status[i] = new MTStatus(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1);
				}
			}
			stInfo.status[AFD_STR.length] = new MTStatus("",null,0);
		}	
		x.put("dAFDStatusValue_INFO",				
			new MTParameter(stInfo,23, true, 1));
	
		

	
		chInf = new MTChoiceInfo();
		chInf.name = "Default AFD"; // dAFDValue_INFO
		if(afd_vli_supported){
			// This mirrors the status list above entry for entry, so a status index and a choice
			// index refer to the same AFD value. The extra last choice is built with false, unlike
			// the real entries, which are built with true.
			chInf.choices = new MTChoice[AFD_STR_SMPTE2016.length+1];
			for (int i = 0; i < AFD_STR_SMPTE2016.length; i++) {
				chInf.choices[i] = new MTChoice(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], true);
			}
			chInf.choices[AFD_STR_SMPTE2016.length] = new MTChoice("N/A",null,false);					
		}
		else{
			chInf.choices = new MTChoice[AFD_STR.length+1];
			if(serviceVersion<200){
				for (int i = 0; i < AFD_STR.length; i++) {
					chInf.choices[i] = new MTChoice(AFD_STR[i], AFD_STR_RCP[i], true);
				}
			}				
			else{
				for (int i = 0; i < AFD_STR_NORMALIZED.length; i++) {
					chInf.choices[i] = new MTChoice(AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], true);
				}
			}
			chInf.choices[AFD_STR.length] = new MTChoice("",null,false);					
		}
		x.put("dAFDValue_INFO", 
			new MTParameter(chInf, 22, true, 2));
		
		// The deprecated flag is published as an integer parameter, 1 when set and 0 otherwise.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated?	1 :0]);

		
		// Namedropper
		chInf = new MTChoiceInfo();
		chInf.name = "GPI Mode"; // dNameDropMode_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropMode_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name ="Crawl"; // dNameDropCrawl_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropCrawl_INFO", 
				new MTParameter(chInf, 22, true, 2));											
		
		chInf = new MTChoiceInfo();
		chInf.name ="Time&Temp"; // dNameDropTime_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropTime_INFO", 
				new MTParameter(chInf, 22, true, 2));											

		
		chInf = new MTChoiceInfo();
		chInf.name ="Animation"; // dNameDropAnimation_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropAnimation_INFO", 
				new MTParameter(chInf, 22, true, 2));											

		stInfo = new MTStatusInfo();
		stInfo.name = " GPI Status";  //GPI
		stInfo.status = onOffStatus;
		x.put("dNameDropGPI1_INFO", 
				new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = " Namedropper insertion"; // dNameDropInsertion_INFO
		stInfo.status = onOffStatus;
		x.put("dNameDropInsertion_INFO", 
				new MTParameter(stInfo, 23, true, 1));
			
		chInf = new MTChoiceInfo();
		chInf.name ="MANUAL INSERT"; // dNameDropManInsert_INFO
		chInf.choices = onOffChoice;
		x.put("dNameDropManInsert_INFO", 
				new MTParameter(chInf, 22, true, 2));											
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Event type"; // dNameDropEventType_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Today Show","TODY",true);
		chInf.choices[1] = new MTChoice("System Logo","LOGO",true);
		
		x.put("dNameDropEventType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		
		// The range 1 to 60 in steps of 1 gives 60 possible durations, and the unit is the frame.
		MTSliderInfo slInfo = new MTSliderInfo("Effect duration", 1.0, 60.0, 1.0, 10, 0.0,"Frame"); //  dNameDropSysLogoEffDur_INFO
		MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
		x.put("dNameDropSysLogoEffDur_INFO", lvlParam);
				
		chInf = new MTChoiceInfo();
		chInf.name = "Effect type"; // dNameDropSysLogoEffType_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Snap","SNAP",true);
		chInf.choices[1] = new MTChoice("Fade","FADE",true);
		x.put("dNameDropSysLogoEffType_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Prime snipe"; // dNameDropSysLogoPrime_INFO
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("NONE","NONE",true);
		chInf.choices[1] = new MTChoice("Standard", "STRD",true);
		chInf.choices[2] = new MTChoice("Widescreen","PRIM", true);
		x.put("dNameDropSysLogoPrime_INFO", 
				new MTParameter(chInf, 22, true, 2));

	
	

		
		// The field-line, insertion and AFD/VLI mode parameters exist only when afd_vli_supported
		// is set. The matching queries in getInitializationCommands are gated by the same flag.
		if(afd_vli_supported){
			chInf = new MTChoiceInfo();
			chInf.name = "AFD Field1"; //dAFDLineF1_AFD_INFO
			chInf.choices = choicesAFD_F_HD;
			x.put("dAFDLineF1_AFD_INFO", 
					new MTParameter(chInf, 22, true, 2));
			
			chInf = new MTChoiceInfo();
			chInf.name = "AFD Field2"; //dAFDLineF2_AFD_INFO
			chInf.choices = choicesAFD_F_HD;
			x.put("dAFDLineF2_AFD_INFO", 
					new MTParameter(chInf, 22, true, 2));
			
			
		
			chInf = new MTChoiceInfo();
			chInf.name = "Insertion"; // dAFDMode2_INFO
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
			chInf.choices[1] = new MTChoice("AFD",null,true);
			chInf.choices[2] = new MTChoice("VLI",null,true);					
			x.put("dAFDMode2_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
				
			
			// The AFD mode and the VLI mode share one choices array, so any change to it affects
			// both parameters.
			chInf = new MTChoiceInfo();
			MTChoice[] choices = new MTChoice[2];
			choices[0] = new MTChoice("Pass","PASS",true);
			choices[1] = new MTChoice("Blank","BLNK",true);
			
			chInf.name = "AFD"; // dAFDMode_AFD_INFO
			chInf.choices = choices;					
			x.put("dAFDMode_AFD_INFO", 
				new MTParameter(chInf, 22, true, 2));
		
			chInf = new MTChoiceInfo();
			chInf.name = "VLI"; // dAFDMode_VLI_INFO
			chInf.choices = choices;
			x.put("dAFDMode_VLI_INFO", 
				new MTParameter(chInf, 22, true, 2));
			
		}
		
		// The AUTO mode parameter exists only for firmware version 211 and above.
		if(serviceVersion>=211){
			chInf = new MTChoiceInfo();
			chInf.name = "AUTO"; // dAFDMode_AUTO_INFO
			chInf.choices = onOffChoice;					
			x.put("dAFDMode_AUTO_INFO", 
				new MTParameter(chInf, 22, true, 2));
		}
		
		
		
		
		/// AFD Substitution
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Enable AFD Substitution"; // dAFDReplaceEnable_INFO
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],LEX.GenericKeys_RCP[18],true);
		x.put("dAFDReplaceEnable_INFO", 
				new MTParameter(chInf, 22, true, 2));						
		
		return x;
	}

	// Commands ----------------------------------------------------------------

	protected MTDensiteCommand[] getInitializationCommands() {
		// Returns null, not an empty array, while serviceVersion is still -1, so callers must
		// handle null. Otherwise it queues one query per parameter group, and the flag checks
		// below decide which optional groups are included.
		if(serviceVersion==-1)
			return null;
		
		ArrayList lst = new ArrayList();

		// Each command is a byte array passed to createCommand with the same value of 10. Values
		// above 127 need the (byte) cast, and negative literals stand in for the same unsigned
		// bytes.
		lst.add(createCommand(new byte[] { 0, 8 }, 10));
		lst.add(createCommand(new byte[] { 0, 0x36 }, 10));

		lst.add(createCommand(new byte[] { 0, 112 }, 10));
		lst.add(createCommand(new byte[] { 0, 118 }, 10));
		
		// one command per audio pair
		for(int i=0;i<8;i++)		
			lst.add(createCommand(new byte[] { 0, (byte)0x9C, (byte)i },10));
		
		
		
		
		
		lst.add(createCommand(new byte[] { 0, (byte)0xA8 }, 10));
		
		lst.add(createCommand(new byte[] { 0, (byte)-69},10));
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-42 },10));                // RS422
		
		lst.add(createCommand(new byte[] { 0,(byte)(byte)-39},10));
		
		lst.add(createCommand(new byte[] { 26,(byte)6 },10));

		lst.add(createCommand(new byte[] { 0, (byte)-33 },10));   // aRs422BaudRate_INFO
		lst.add(createCommand(new byte[] { 0, (byte)-30  },10));  //aRs422Parity_INFO
		lst.add(createCommand(new byte[] { 0, (byte)-24 },10)); // aRs422MetaLine_INFO
		lst.add(createCommand(new byte[] { 0, (byte)(byte)-22 },10));  //aRs422Embed_INFO
		
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-78 },10));
		
		lst.add(createCommand(new byte[] { 0, (byte)(byte)-63 },10));  // dDVITCExractLine_INFO
			
		
		lst.add(createCommand(new byte[] { 0, (byte)-60 },10));  // aGlobalDelay_INFO
		
		lst.add(createCommand(new byte[] { 0, (byte)-57},10));  // dVITCDuplicate_INFO
		
		
		lst.add(createCommand(new byte[] { 0,(byte)-51},10));    // dAFDValue_INFO


		lst.add(createCommand(new byte[] { 26, 65 },10));
		lst.add(createCommand(new byte[] { 26,(byte)4},10));
		lst.add(createCommand(new byte[] { 26,(byte)17},10));
		
		// This query is sent only when serviceVersion is 110 or above.
		if(serviceVersion>=110){
			lst.add(createCommand(new byte[] { 19,16 },10));
		}
		
		
		lst.add(createCommand(new byte[] { 26,33},10));
		lst.add(createCommand(new byte[] { 26,49 },10));

		
		// The third byte selects the audio pair, 0 to 7. These queries match the eight
		// AUDIO_LOCK_KEYS_I entries.
		for(int i=0;i<8;i++)
		lst.add(createCommand(new byte[] { 18,64,(byte)i },10));    // Audio Lock

		lst.add(createCommand(new byte[] { 19,0 },10));

		lst.add(createCommand(new byte[] { 19,3 },10));
		
		
		
		// These queries are sent only when nameDropperSupported is set. In the shown code they are
		// not tied to the Namedropper parameters, which getParamInfos always publishes.
		if(nameDropperSupported){
			
			lst.add(createCommand(new byte[] { 19,32 },10));
		
			lst.add(createCommand(new byte[] { 19,24 },10));
			
			lst.add(createCommand(new byte[] { 19,35 },10));
			
			
			lst.add(createCommand(new byte[] { 19,38 },10));
			
			lst.add(createCommand(new byte[] { 19,50 },10));
			
		
			
			
			lst.add(createCommand(new byte[] { 19,41 },10));
			
		
			
			lst.add(createCommand(new byte[] { 19,53 },10));

		}
		
		if(afd_vli_supported){
			lst.add(createCommand(new byte[] { 19,19 },10));
			
			
			lst.add(createCommand(new byte[] { 19,5 },10));
			
			
			// The index runs from 1 to 13 inclusive, which gives 13 queries, and index 0 is never
			// sent.
			for(int i=1;i<=13;i++)
				lst.add(createCommand(new byte[] {0,(byte)97, (byte)i },10));
						
		}
		
		
		// This query is sent only when afdReplaceSupported is set, even though
		// dAFDReplaceEnable_INFO is always published.
		if(afdReplaceSupported){
			lst.add(createCommand(new byte[] { 19,7 },10));		// AFD Substitution Enable
		}
		
				
		// The array is presized to the list length so that toArray fills it in place.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}
	
}
