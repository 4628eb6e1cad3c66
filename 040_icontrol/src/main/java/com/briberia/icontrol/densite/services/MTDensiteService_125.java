/*
 * Runs the EAP-3901 / EAP-3101 card service on top of the 3981 service, choosing between the two
 * models from bit 0 of the reply with upcode 0x1139. getEntries turns the parsed firmware version
 * into serviceVersion 200, 100 or -1, which picks the lookup service type; at -1 it shows a
 * firmware warning panel and getInitializationCommands sends nothing. _0009 decodes the status
 * byte into the LED alarm and the rear type. processPostInit rebuilds the entries, registers the
 * proxy, and then renames the lookup Name, ShortLabel and Comment if they name the other model.
 * Mixer channels from 8 upward use their own command.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

// Service EAP-3901 / EAP-3101 : Embedded Audio & Metadata Processor

public class MTDensiteService_125 extends MTDensiteService_3981 {
	
	private static final long serialVersionUID = 1L;

	private static final int SUPPRTED_MAJOR = 2;
	private static final int SUPPRTED_MIDDLE = 0;
	
	// 0 : EAP-3901, 1 : EAP-3101
	private int cardModel = -1;
		
	// Constructeur
	public MTDensiteService_125() throws RemoteException {

		// Demarrage du process
		mixerParamClass=new MixerParamClass(this,16,null);
		vidMDClass = new VideoMetadataClass(this,1);
		extRefSupported = true;
	}
	
	
	protected String getSignatureHandlerFeedName() {
		return "EAP3901_Input";
	}
	
	protected void registerSpecificHandlers() {
		//  Inherits DENSITE_3981 
	}
	
	// Init Alarms
	protected void initAlarms () { initAlarms ("EAP-3901"); }
	/**
	 * processPostInit calls getEntries and then registerProxy itself.
	 */
	protected boolean registerBeforeInit() { return false; }
	
	protected Entry[] getEntries() {

		// Slot 2 stays null here and is filled after the version check.
		Entry[] tmp = new Entry[] {
				new Name(getCardName()),
				new Comment((cardModel == 0 ? "3G/HD/SD Embedded Audio & Metadata Processor" : "SD Embedded Audio & Metadata Processor")),
				null,
				new ServiceInfo(getCardName(), "Miranda Technologies Inc.","Miranda Technologies Inc.", "2.00", getCardName(), "0932-0200-100 [2.0.0] (fw: "+firmware_version+")")
		};	
		// Stored before the version check; later writes to tmp[2] reach entrys too, since both
		// refer to the same array.
		entrys = tmp;

		parseVersion();
		// Upgrade du service
		if (majorVersion==0) { // Versions en cours de devs
			// Major 0 is handled like cluster 2, with serviceVersion 200.
			serviceVersion=200;
		} else if ((majorVersion==9) && (middleVersion==0) && (minorVersion<=9)) { 				    			
			
			// Cards cluster 1
			serviceVersion=100;

		} else if (SUPPRTED_MAJOR>=majorVersion) {
	    	
			// Major values of 2 or less end up here, apart from 9.0.x, which is caught above;
			// 9.1.0 or 9.0.10 instead fall to the last branch and get -1.
			if (majorVersion==1) { 
				
				// Cluster 1
				serviceVersion=100;

			} else if (majorVersion==2) {
					
				// Cluster 2
				serviceVersion=200;
				
				 // Desuete le plus tot possible : apres la 2xy
				 if ((SUPPRTED_MAJOR==majorVersion) && (0<middleVersion)) {
					 // For example, 2.0.x keeps deprecated unset and 2.1.x sets it.
					 deprecated=true;
				 }
			}
		} else { // A partir du 3xy : version superieure a la version actuelle
			
			// Cluster 3
			 serviceVersion=-1;
			 tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel"); 
			 canProcessUpdate=false;

		}

		// Fills slot 2 only when the branches above left it null.
		if (tmp[2] == null) tmp[2] = new BasicServiceType(getBasicServiceType());

		abusSupported = false;
		
		return tmp;
	}
	
	private String getBasicServiceType() {
		// serviceVersion 100 selects the plain types and 200 selects the "_2" types; -1 never
		// reaches this point.
		if (serviceVersion==100) {
			return (cardModel == 0 ? "densite.EAP3901_125" : "densite.EAP3101_125");
		}
		return (cardModel == 0 ? "densite.EAP3901_125_2" : "densite.EAP3101_125_2");
	}
	
	/**
	 * cardModel starts at -1, so until the 0x1139 reply arrives this name and the other ternaries
	 * give the EAP-3101 choice.
	 */
	private String getCardName() { return (cardModel == 0 ? "EAP-3901" : "EAP-3101"); }
	
	//==================================//
	//   CARD PROTOCOL : INITIALISATION //
	//==================================//
	
	protected MTDensiteCommand[] getInitializationCommands() {

		// With an unsupported firmware (-1) the card gets no initialization commands.
		if (serviceVersion==-1) return null;
		
		MTDensiteCommand[] cmds;
		ArrayList lst = new ArrayList();
		
		prepareCommonCommands(lst);
		
		lst.add(createCommand(new byte[] { 0x11,0x38 },10));
		
		cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);			
		return cmds;
	}

	//==========================================================//
	//  Handles the status of the card / front panel           //
	//==========================================================//

	protected boolean _0009(byte[] message, Map properties) {
		
		// Bits 3-4 of the status byte hold the LED value.
		checkLedAlarm(cardLedAlarm,getLedNativeValue((message[0]>>3)&3),properties);
		
		// Rear code : bits 0-2 and 5-6 of the status byte
		int rearVal = (((message[0] & 0x7)&0x1F) | ((message[0] & 0x60)>>2));
		// Drops bit 0 of the rear code. For example, byte 0x66 gives 6 | (0x60>>2) = 0x1E, then
		// 0xF, which maps to 2 (absent).
		int nativeRearVal = rearVal>>1;
		
		// Recognised rears map to 0 and 1, an absent rear to 2, and any other code to 3, which is
		// what isRearAbsent and isRearUndefined test.
		if (nativeRearVal==0xF) { // MB_REAR_ABSENT_CODE
			nativeRearVal = 2;
		} else if (nativeRearVal==0x4) { // MB_REAR_EAP3601_CODE
			nativeRearVal = 0;
		} else if (nativeRearVal==0x5) { // MB_REAR_EAP3701_CODE
			nativeRearVal = 1;
		} else {
			nativeRearVal = 3;
		}
		
		// this.rearVal is the field, while the bare rearVal above is the local code. dRearType is
		// put only when the decoded value changes.
		if (this.rearVal != nativeRearVal) {
			this.rearVal = nativeRearVal;
			properties.put("dRearType", ServiceConstants.IntegerParams[this.rearVal]); 
		}		
		
		return true;
	}	
	
	protected boolean isRearSupportFiber() { return false; }
	protected boolean isRearAbsent() { return (rearVal==2); }
	protected boolean isRearUndefined() { return (rearVal==3); }

	//==========================================================//
	//  Method to process the received messages                 //
	//==========================================================//

	protected boolean messageReceived(MTDensiteCommand msg, HashMap exMap) {
		
		// Only upcodes the parent does not handle are routed to _1139.
		boolean bg = super.messageReceived( msg,  exMap);
		
		if (!bg) {
			switch (msg.upcode) {
			case 0x1139 :
				return _1139(msg.message, exMap);
			default : return false;
			}
		} else return true;
	}

	protected boolean _1139(byte[] msg, HashMap exMap) {

		// Bit 0 gives 0 for the EAP-3901 and 1 for the EAP-3101. Returning false makes
		// messageReceived report this message as unhandled.
		cardModel = msg[0]&0x1;		
		return false;
	}
	
	/**
	 * Channels below 8 use the inherited command. Channel 10, for example, sends index 2 under
	 * 0x108D, and values is copied from byte 3, so more than 14 bytes would overflow the 17-byte
	 * buffer.
	 */
	public void setMixerCommand(GenericParamClass genericParamClass, int channel, byte[] values, String key) {
		if (channel<8) super.setMixerCommand(genericParamClass, channel, values, key); 
		else {
			byte[] cmd = new byte[17];
			cmd[0] = (byte)16;
			cmd[1] = (byte)0x8D;
			cmd[2] = (byte)(channel-8);
			System.arraycopy(values, 0, cmd, 3, values.length);
			setCommand(0x108D,cmd,key,false);
		}
	}

	protected void fillSpecificMapInfos(Map map) {
		
		MTChoiceInfo chInfo;
		MTStatusInfo stInfo;

		chInfo = new MTChoiceInfo();
		chInfo.name="SD Detection Line";
		chInfo.choices = new MTChoice[] {
				new MTChoice(String.valueOf(0),null,true)
		};
		// Offers only the single choice "0".
		map.put("vTCLine_INFO",new MTParameter(chInfo,22,true,2));		
		
		chInfo = new MTChoiceInfo();
		chInfo.name="Extraction";
		chInfo.choices = new MTChoice[] {
				new MTChoice("ATC-VITC",null,true),
				new MTChoice("ATC-LTC",null,true)
		};
		map.put("vTCOp_INFO",new MTParameter(chInfo,22,true,2));		
		
		// RearType
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[31];
		stInfo.status = new MTStatus[EAP3801_REARS.length]; 
		for (int j=0; j<EAP3801_REARS.length; j++) {
			// Indexes 0 and 1, the two recognised rear codes from _0009, get status 1; absent and
			// undefined get 3.
			if (j>1) stInfo.status[j] = new MTStatus(EAP3801_REARS[j],null,3);
			else stInfo.status[j] = new MTStatus(EAP3801_REARS[j],null,1);
		}
		map.put("dRearType_INFO",new MTParameter(stInfo,23,true,1));

		// Advanced Normal Menu
		map.putAll(staticMapSpecific);
		
	}
	

	protected void inputFormatChanged(Map exMap) {	
		// Input formats 0 and 1 count as SD, and vTCOp_INFO is changed with true only for the
		// other formats.
		boolean isSD = ((in1Format==0) || (in1Format==1));
		changeParameterI(exMap, "vTCOp_INFO", !isSD, null);
	}	
	
	// -----------------------------------------------------
	// Advanced Normal Infos
	// -----------------------------------------------------
	
	static Map staticMapSpecific = new HashMap();
	
	static {
		// Built once when the class loads and shared by every instance through putAll in
		// fillSpecificMapInfos.
		initSpecificStaticMap();
	}
	
	
	protected static void initSpecificStaticMap() {

		MTChoiceInfo chInf;

		// Needs RALM_CH and RALM_CH_RCP200 to have at least 9 entries.
		MTChoice[] chAlm = new MTChoice[9];
		for (int i=0; i<chAlm.length; i++) {
			chAlm[i] = new MTChoice(RALM_CH[i],RALM_CH[i],RALM_CH_RCP200[i],true);
		}
		
		// All four RALM parameters share the same choice array.
		for (int i=0; i<4; i++) {
			chInf = new MTChoiceInfo();
			chInf.name="RALM "+(i+1);
			chInf.choices = chAlm;
			staticMapSpecific.put(IC_StringKeys.METER_ENABLED_INFO[i],new MTParameter(chInf,22,true,2));
		}
		
	}

	protected byte getMembockID() { return 90; }	
	
	
	protected void checkConflictMessage(Map map) {
		int conf = -1;
		boolean mdInsertion, afdInsertion, vliInsertion;
		int mdInsertionLine, afdInsertionLine;

		// Outside formats 0 and 1, the warning is set to 0.
		if ((in1Format==0) || (in1Format==1)) {
	    	
	    	mdInsertion = mdGenerator.isMetadataEmbed(0);
	    	mdInsertionLine = vidMDClass.getMetadataInsertionLine(0);
	    	
	    	afdInsertion = vidMDClass.isAfdInsertion();
	    	afdInsertionLine = vidMDClass.getAfdInsertionLine();
	    	
	    	vliInsertion = vidMDClass.isVLIInsertion();
	    	
	    	
	    	// WARNING
			// if MD && AFD : same line	
			if (mdInsertion && afdInsertion) {
				// 3 only when MD and AFD share a line; on different lines, such as 12 and 13, AFD
				// wins below with 1.
				if (mdInsertionLine==afdInsertionLine) {
		    		conf= 3;
		    	}
			} 
			// The priority order is AFD, then MD, then VLI; if none is set, conf stays -1.
			if (conf==-1) {
				if (afdInsertion) { // if AFD
					conf= 1;
				} else if (mdInsertion) { // if MD
					conf= 2;
				} else if (vliInsertion) { // is VLI
					conf= 4;
				}
			}
	    } else conf= 0;

		// -1 leaves the current warning as it is, and an unchanged value is not put again.
		if ((conf!=-1) && (mdErrorWarning!=conf)) {
			mdErrorWarning = conf;
			map.put("dWarningLineInsert", ServiceConstants.IntegerParams[mdErrorWarning]);
		}
	}	
	
	protected void processPostInit() {
		super.processPostInit();
		// Name , ShortLabel, Comment
		getEntries();
		// Registers with the entries just rebuilt for the current card model.
		registerProxy();

		// 3901 / 3101
		processCardModel();
	}

	// Renames the lookup attributes when they do not match the detected card model
	private void processCardModel() {
		if (joinManager==null) return;
		
		Entry[] entries = joinManager.getAttributes();
		String nName=null;
		Name nameEntry=null;
		String nShortLabel=null;
		ShortLabel shortLabelEntry=null;
		String nComment=null;
		Comment commentEntry=null;
		
		// Stops scanning once all three attribute kinds are found.
		for (int i=0; i<entries.length; i++) { 
			if  (entries[i] instanceof Name)  { nameEntry = (Name)entries[i];
			} else if (entries[i] instanceof ShortLabel) { shortLabelEntry = (ShortLabel)entries[i];
			} else if (entries[i] instanceof Comment) { commentEntry = (Comment)entries[i];
			}
			if ((nameEntry!=null) && (shortLabelEntry!=null) && (commentEntry!=null)) break;
		}
		
		if ((nameEntry!=null) && (nameEntry.name!=null)){
			
			int idx3901 = nameEntry.name.indexOf("-3901");
			int idx3101 = nameEntry.name.indexOf("-3101");
			// A name with neither suffix, or one that already matches the model, ends the whole
			// method, so the label and comment stay unchanged.
			if ((idx3901==-1) && (idx3101==-1)) return;
			if (((cardModel == 0) && (idx3901!=-1)) || ((cardModel == 1) && (idx3101!=-1))) return;
			
			if (cardModel == 0) {
				// Keeps the text before the other model's suffix and drops anything after it. For
				// example, "EAP-3101 A" becomes "EAP-3901" when cardModel is 0.
				nName = nameEntry.name.substring(0,idx3101);
				nName +="-3901";				
			} else {
				nName = nameEntry.name.substring(0,idx3901);
				nName +="-3101";
			}
		} 
		
		if ((shortLabelEntry!=null) && (shortLabelEntry.shortLabel!=null)){

			int idx3901 = shortLabelEntry.shortLabel.indexOf("-3901");
			int idx3101 = shortLabelEntry.shortLabel.indexOf("-3101");
			if ((idx3901==-1) && (idx3101==-1)) return;
			if (((cardModel == 0) && (idx3901!=-1)) || ((cardModel == 1) && (idx3101!=-1))) return;

			if (cardModel == 0) {
				nShortLabel = shortLabelEntry.shortLabel.substring(0,idx3101);
				nShortLabel += "-3901";
			} else {
				nShortLabel = shortLabelEntry.shortLabel.substring(0,idx3901);
				nShortLabel += "-3101";
			}
		}
		
		
		if ((commentEntry!=null) && (commentEntry.comment!=null)) {
	    	// A comment starting with "3G" is taken as the 3901 text.
	    	boolean is3901 = commentEntry.comment.startsWith("3G"); 
			if (((cardModel == 0) && (is3901)) || ((cardModel == 1) && (!is3901))) return; 
			if (cardModel==0) {
				nComment = "3G/HD/SD Embedded Audio & Metadata Processor";
			} else {
				nComment = "SD Embedded Audio & Metadata Processor";
			}
		}
		
		// Applied only when all three entries exist and all three need renaming.
		if ((nameEntry!=null) && (nName!=null)&&
				(shortLabelEntry!=null) && (nShortLabel!=null)&&
				(commentEntry!=null)&& (nComment!=null)) {
			
			modifyLookupAttributes(new Entry[] {nameEntry, shortLabelEntry, commentEntry}, new Entry[] {new Name(nName), new ShortLabel(nShortLabel), new Comment(nComment)});
			
		}					
	}
	
}
