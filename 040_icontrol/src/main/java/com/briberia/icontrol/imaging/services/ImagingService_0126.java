/*
 * Runs one card's audio-processing service on top of its superclass. init builds the lookup
 * entries, the alarms and a virtual-control proxy holding four composite controls, then hands
 * everything to initProtocol. initInfo registers choice and slider descriptors for eight mixer
 * outputs. The other methods translate between the card's hardware bus and channel codes
 * (mixAbus_Hard, mixACh_Hard and the B equivalents) and the menu indexes the client sees (mixAbus,
 * mixACh and the B equivalents), all under the shared abusConfig. Changes are published through
 * addSST, and most refreshes wait until pagesReady is set.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

// Imaging Card ID 126: DAP-781i
public class ImagingService_0126 extends ImagingService_DAP781 {

	public ImagingService_0126() throws RemoteException {
		super();
	}

	public void stopCommand() {
		super.stopCommand();
	}

	protected void initParams() {
		super.initParams();
	}
	
	public void init(Object monitor, Object control, String frameToken, int monitoringPeriod,int TimeOutPeriod, int maxTimeOutCount){

		System.out.println("DAP-781i ID 126 FOUND!");
		
		// Lookup attributes for this service; the physical group is built from the frame type,
		// frame ID and slot that tokenHandler extracts from the frame token.
		Entry[] temp = new Entry[] {
				new Name("DAP-781i ID 126"),
				new Comment("8 Channels Digital Audio Processor"),
				new BasicServiceType("DAP-781i_126"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(frameToken)+" "+tokenHandler.getFrameIDFromMessageToken(frameToken),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(frameToken))), 
				new LogicalGroup("Grp0","Fct0"),
				new ServiceInfo("DAP-781i_126","Northwind Video Systems","Northwind Video Systems","1.00","Imaging","767-9900-100")		

		};
		setModuleParameters(23, 80, 5);
		// serviceType is assigned before initAlarms, which receives it as its argument.
		serviceType = "DAP-781i_126";

		initAlarms(serviceType);
		
		// The proxy given to initProtocol below carries the composite controls that are attached
		// to p in the next steps.
		VirtualControlGenProxy proxy = new VirtualControlGenProxy(this,nameList);
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		// Init control
		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, frameToken, AUD_CH_STATUS,"DAP-781i_126");
		CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, frameToken,"DAP-781i_126");
		CompositeControl ccUsers=VirtualControlUtil.initUserPresets(frameToken,"dUserMode","uUC","dLoadConfig","DAP-781i_126"); 
		// The dashboard control is given the fixed channel index list {8,9,10,11} together with
		// the AES title and status keys.
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(frameToken,TITLE_AES,AUD_STATUS_AES,new int[]{8,9,10,11},"DAP-781i_126");
		
		// The array order here is the order passed to setControls, with the dashboard first.
		CompositeControl[] controls={ccDashboard,ccAudioProc,ccAudioMixer,ccUsers};
	
		p.setControls(controls); 
			
		proxy.setVirtualproxy(p);
		
	
		initProtocol(monitor, control, frameToken,monitoringPeriod,TimeOutPeriod,maxTimeOutCount, temp,proxy);
		
	}

	protected void initInfo() {
		super.initInfo();
		
		// One operating-mode descriptor with four choices is created once, outside the loop, so
		// the same MTParameter object is stored under all eight keys.
		MTChoiceInfo chInfo=new MTChoiceInfo();		
		chInfo.name=LEX.GenericTitles[84];
		chInfo.choices=new MTChoice[4];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[116],null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[117],null,true);
		chInfo.choices[3]=new MTChoice(LEX.GenericKeys[118],null,true);
		MTParameter opModeParam=new MTParameter(chInfo,22,true,2);
		for (int i=0;i<8;i++){
			parameters.put(AUD_OP_MODE_KEYS_I[i],opModeParam);					
			
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[85];
			// Source A and source B each get their own MTChoiceInfo but share the abusSel_V_A1_A2
			// array; updateMixerSrcInfos later passes the list matching abusConfig to checkSrcInfo
			// for these keys.
			chInfo.choices=abusSel_V_A1_A2;
			MTParameter param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],param);					
			
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[85];
			chInfo.choices=abusSel_V_A1_A2;
			param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],param);					
									
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[86];
			chInfo.choices=channelSel_A;
			param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_CH_SEL_SRC_A_KEYS_I[i],param);					
						
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[86];
			chInfo.choices=channelSel_A;
			param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_CH_SEL_SRC_B_KEYS_I[i],param);					
			
			// Source A and B levels get separate but identically configured slider descriptors.
			MTSliderInfo slInfo=new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,0.5,10,0.0,LEX.GenericUnits[4]);
			param=new MTParameter(slInfo,21,true,1);						
			parameters.put(AUD_LVL_SRC_A_KEYS_I[i],param);		
			
			slInfo=new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,0.5,10,0.0,LEX.GenericUnits[4]);
			param=new MTParameter(slInfo,21,true,1);						
			parameters.put(AUD_LVL_SRC_B_KEYS_I[i],param);		
		}
		// All eight level-sum descriptors share this three-entry list, so index 0 is "-6 dB" and
		// index 2 is "0 dB".
		MTChoice[] sumChoices=new MTChoice[3];
		sumChoices[0]=new MTChoice("-6 dB",null,true);
		sumChoices[1]=new MTChoice("-3 dB",null,true);
		sumChoices[2]=new MTChoice("0 dB",null,true);
		
		for (int i=0;i<8;i++){			
			
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;			
			MTParameter param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_MUTE_MIX_KEYS_I[i],param);							
		
			chInfo=new MTChoiceInfo();		
			chInfo.name=LEX.GenericTitles[87];
			chInfo.choices=sumChoices;
			param=new MTParameter(chInfo,22,true,2);
			parameters.put(AUD_LEVEL_SUM_KEYS_I[i],param);													
		}

	}

	/**
	 * Reads the bus presence value and returns the shared IntegerParams entry for it; on
	 * ParameterException it returns null and leaves the presence fields unchanged.
	 */
	public Object getAbusStatus(Object obj) {
		MTParameter ret=null;
		pItem pi=(pItem)obj;
		try {
			int tmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret=ServiceConstants.IntegerParams[tmp];
			
			// An lsb of 34 marks the video-bus presence field; any other lsb is treated as the
			// audio-bus field. Either way the global status is refreshed before the specific one.
			if (pi.lsb==34){
				abus_V_Presence=tmp;
				updateGlobalAbusStatus();
				updatePresence_V();
			}
			else{
				abus_A_Presence=tmp;
				updateGlobalAbusStatus();
				updatePresence_A();			
			}			
		}
		catch (ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads single bits 62 to 65 of pageBuf[1], one for each of channels 0 to 3; for example, i=2
	 * reads bit 64.
	 */
	protected void checkChStatus(){
		if (pagesReady){
			for (int i=0;i<4;i++){			
				checkEnableAlarm(i,DataParser.getValueFromBitStream(pageBuf[1],62+i,1));
			}
		}
	}
	
	/**
	 * Chooses the source list for abusConfig: 0 gives abusSel_A1, 1 gives abusSel_A1_A2, and any
	 * other value gives abusSel_V_A1_A2. It then clamps every stored A and B selection to that
	 * list.
	 */
	protected void updateMixerSrcInfos(){
		if (pagesReady){
			MTChoice[] ch=null;
			abusSelType=-1;
			if (abusConfig==0){
				ch=abusSel_A1;
				abusSelType=7;
			}
			else if (abusConfig==1){
				ch=abusSel_A1_A2;
				abusSelType=11;
			}
			else {
				ch=abusSel_V_A1_A2;
				abusSelType=3;
			}
			abusSel_MAX=ch.length;
			for (int i=0;i<8;i++){
				// Check the info param for Src_A		
				if (checkSrcInfo(AUD_ABUS_SEL_SRC_A_KEYS_I[i],ch)){
					// If the new list is shorter than the stored selection, for example a list of
					// length 2 with mixAbus[i]==2, the selection drops to 0 and that value is
					// published.
					if (mixAbus[i]>=ch.length){
						mixAbus[i]=0;
						addSST(AUD_ABUS_SEL_SRC_A_KEYS[i],ServiceConstants.IntegerParams[0]);
					}
				}
				// Check the info param for Src_B		
				if (checkSrcInfo(AUD_ABUS_SEL_SRC_B_KEYS_I[i],ch)){
					if (mixBbus[i]>=ch.length){
						mixBbus[i]=0;
						addSST(AUD_ABUS_SEL_SRC_B_KEYS[i],ServiceConstants.IntegerParams[0]);
					}
				}

			}		
		}
	}

	/**
	 * Maps hardware bus code 1 to intermediate source 0 and keeps its channel. Bus 0 maps to 1, or
	 * to 3 when abusConfig==3; bus 2 maps to 3, or to 1 when abusConfig==3. Any other code leaves
	 * both values at -1, and nothing is updated.
	 */
	protected void checkMixerSrc_A(int i){

		int tmpSrc=-1;
		int tmpCh =-1;
		if (mixAbus_Hard[i]==1){				
			tmpSrc=0; //Video
			tmpCh=mixACh_Hard[i];
		}
		else
			if (mixAbus_Hard[i]==0){// BUS 1
				if (abusConfig==3){// BUS2		
					tmpSrc=3;
					// Audio-bus channels of 8 and above are folded into 0 to 7, so 11 becomes 3.
					tmpCh=(mixACh_Hard[i]<8)?mixACh_Hard[i]:mixACh_Hard[i]-8;
				}
				else{
					tmpSrc=1;				
					tmpCh=(mixACh_Hard[i]<8)?mixACh_Hard[i]:mixACh_Hard[i]-8;
				}
			}					
			else if (mixAbus_Hard[i]==2){// BUS2
				if (abusConfig==3){// BUS1							
					tmpSrc=1;
					tmpCh=(mixACh_Hard[i]<8)?mixACh_Hard[i]:mixACh_Hard[i]-8;
				}
				else{
					tmpSrc=3;		
					tmpCh=(mixACh_Hard[i]<8)?mixACh_Hard[i]:mixACh_Hard[i]-8;
				}
			}

		if (tmpSrc!=-1){
			// The intermediate code is turned into an index into the current choice list. Only
			// when that index changes is the new value published and checkChannelInfo told whether
			// the source is video.
			int src=getSoftSrcSelection(tmpSrc,AUD_ABUS_SEL_SRC_A_KEYS_I[i]);			
			if (mixAbus[i]!=src){
				mixAbus[i]=src;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS[i],ServiceConstants.IntegerParams[mixAbus[i]]);
				checkChannelInfo((tmpSrc==0),AUD_CH_SEL_SRC_A_KEYS_I[i]);
			}
		}
		if (tmpCh!=-1){
			if (mixACh[i]!=tmpCh){
				mixACh[i]=tmpCh;							
				addSST(AUD_CH_SEL_SRC_A_KEYS[i],ServiceConstants.IntegerParams[mixACh[i]]);
			}
		}
		
		// This runs even when nothing changed, so the PCM output status stays tied to the current
		// A selection.
		checkPcmOut(i);
	}
	
	/**
	 * Maps an intermediate source code to a menu index. Code 0 gives 0. Code 1 gives 0 under
	 * abusConfig 0 or 1, otherwise 1. Code 3 gives 0, 1 or 2 for abusConfig 0, 1 or anything else.
	 * Any other code gives 0.
	 */
	private int getSoftSrcSelection(int src,String key_INFO){
		int tmpSrc = 0;
		switch (src){
			case 0: tmpSrc = 0;
				    break;
			case 1: 
				if ((abusConfig==0) || (abusConfig==1))
					tmpSrc = 0;
				else
				   tmpSrc = 1;
				break;
			case 3: 
				if (abusConfig==0)
					tmpSrc=0;
				else if (abusConfig==1)
					tmpSrc=1;
				else
					tmpSrc=2;	   
				break;
		}
		
		// A nonzero index that falls outside the parameter's current choices falls back to 0. For
		// example, code 3 with abusConfig 2 gives 2, but becomes 0 if the list holds only 2
		// entries. A null parameter, info or choice array skips this check.
		if (tmpSrc!=0){// Check the sub param
			MTParameter param=(MTParameter)parameters.get(key_INFO);
			if (param!=null){
				MTChoiceInfo ch=(MTChoiceInfo)param.getValue();
				if (ch!=null){
					if (ch.choices!=null){
						if (ch.choices.length<=tmpSrc){
							tmpSrc=0;
						}
					}
				}
			}
		}
		return tmpSrc;
	}

	/**
	 * Applies the same hardware-to-menu mapping as checkMixerSrc_A to source B, but does not call
	 * checkPcmOut.
	 */
	protected void checkMixerSrc_B(int i){
		
		int tmpSrc=-1;
		int tmpCh =-1;
		if (mixBbus_Hard[i]==1){				
			tmpSrc=0; //Video
			tmpCh=mixBCh_Hard[i];
		}
		else
			if (mixBbus_Hard[i]==0){// BUS 1
				if (abusConfig==3){// BUS2		
					tmpSrc=3;
					tmpCh=(mixBCh_Hard[i]<8)?mixBCh_Hard[i]:mixBCh_Hard[i]-8;
				}
				else{
					tmpSrc=1;				
					tmpCh=(mixBCh_Hard[i]<8)?mixBCh_Hard[i]:mixBCh_Hard[i]-8;
				}
			}					
			else if (mixBbus_Hard[i]==2){// BUS2
				if (abusConfig==3){// BUS1							
					tmpSrc=1;
					tmpCh=(mixBCh_Hard[i]<8)?mixBCh_Hard[i]:mixBCh_Hard[i]-8;
				}
				else{
					tmpSrc=3;		
					tmpCh=(mixBCh_Hard[i]<8)?mixBCh_Hard[i]:mixBCh_Hard[i]-8;
				}
			}

		if (tmpSrc!=-1){			
			int src=getSoftSrcSelection(tmpSrc,AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
			if (mixBbus[i]!=src){
				mixBbus[i]=src;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS[i],ServiceConstants.IntegerParams[mixBbus[i]]);
				checkChannelInfo((tmpSrc==0),AUD_CH_SEL_SRC_B_KEYS_I[i]);				
			}
		}
		if (tmpCh!=-1){
			if (mixBCh[i]!=tmpCh){
				mixBCh[i]=tmpCh;							
				addSST(AUD_CH_SEL_SRC_B_KEYS[i],ServiceConstants.IntegerParams[mixBCh[i]]);
			}
		}		
	}	

	/**
	 * Performs the reverse mapping, packing a menu index and channel into (hardware bus << 4) |
	 * hardware channel. Index 0 gives bus 1 with the raw channel under abusConfig 2 or 3, and
	 * otherwise bus 0 with convertChannelDown(ch).
	 */
	protected int getMixAbus(int val, int ch){
		int newVal=0;
		int channelHard=-1;
		if (val==0){ // Audio
			if ((abusConfig==2)||(abusConfig==3)){
				newVal=1;
				channelHard=ch;
			}
			else{
				newVal=0;
				channelHard=convertChannelDown(ch);				
			}
		}
		else 
			if (val==1){ // A2
				if (abusConfig==1)
					val=2;
				if (abusConfig==2)
					newVal=0;
				else
					newVal=2;
				channelHard=convertChannelDown(ch);				
			}								
			else 
				if (val==2){ // A1
					if (abusConfig==2)
						newVal=2;
					else
						newVal=0;
					channelHard=convertChannelDown(ch);				
				}			
				
		// Any index other than 0, 1 or 2 leaves channelHard at -1 and returns Integer.MAX_VALUE.
		// For index 2 under abusConfig 2 and a converted channel c, the result is (2<<4)|c = 32+c.
		if (channelHard!=-1){
			newVal=(newVal<<4)|channelHard;
		}
		else
			newVal=Integer.MAX_VALUE;
		
		return newVal;
	}
	
	/**
	 * The upper bound passed to getNewIntVal is 16 for hardware source 1 and 8 for other sources.
	 * A MAX_VALUE result is passed through unchanged; otherwise the source is packed into the high
	 * nibble, so source 2 with channel 5 gives 37.
	 */
	protected int getChannel(int val, String key, int abus,int toSet, int src_Hardware){
		
		if (src_Hardware==1)			
			val=DensiteByteParser.getNewIntVal(key,val,toSet,0,16);
		else
			val=DensiteByteParser.getNewIntVal(key,val,toSet,0,8);
		
		if (val==Integer.MAX_VALUE)
			return Integer.MAX_VALUE;
		else	
			return (src_Hardware<<4|val);
	}

	/**
	 * Picks the PCM status array for source A. Bus 1 uses the video array. Bus 0 uses A1, or A2
	 * when abusConfig==3. Any other bus uses A2, or A1 when abusConfig==3. The soft channel
	 * mixACh[i] is the index into the chosen array.
	 */
	protected void checkPcmOut(int i){
		if (!pagesReady)
			return;
		
		int tmp;
		if (mixAbus_Hard[i]==1)
			tmp=pcmStatus_V[mixACh[i]]; 		
		else if (mixAbus_Hard[i]==0){								
			if (abusConfig==3) // A2								
				tmp=pcmStatus_A2[mixACh[i]];			
			else // Default A1								
				tmp=pcmStatus_A1[mixACh[i]];		
		}	
		else {													
			if (abusConfig==3) // A1								
				tmp=pcmStatus_A1[mixACh[i]];			
			else // Default A2 								
				tmp=pcmStatus_A2[mixACh[i]];							
		}														
		
		// Only a change is stored, published, raised as an alarm with the PCM_STR text, and passed
		// on to updateMixDependents.
		if (pcmStatus_OUT[i]!=tmp){			
			pcmStatus_OUT[i]=tmp;		
			addSST(PCM_STATUS_OUT[i],ServiceConstants.IntegerParams[tmp]);					
			dispatchAlarm(outputAudioType[i],PCM_STR[tmp]);
			updateMixDependents(i);
		}			
	}

}
