package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

/**
 * Card service that turns UI parameter changes into card commands and hands the MSB relation calls
 * to an AES_MSBAdapter. Each setter sends a command and leaves its cached field alone.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent
,GenericControlParameterListener
{ 
	
	final static int META_DATA_MAX[];
	final static int META_DATA_MAX_2[]; 
	
	///events
	private int logID_Test_S=-1; 
	private int logID_InputErrorStatus=-1; 
	
	private int inFormat_SD=0;

	///data
	private int testVal=-1;
	private byte testAesByte=-1;
	private int avTestVal=-1;
	private int monitorSelectionVal = -1;

	private int tcLoopVal =-1;

	private int rs422EmbedVal =-1;
	private int rs422RateVal =-1;
	private int rs422ParityVal =-1;
	private int rs422Line = -1;
	private int metaDataLineType = -1;

	private int gpiModeVal =-1;
	private int[] gpiEmbedVal ={-1,-1};	

	private int[] aesSRConvVal ={-1,-1,-1,-1,-1,-1,-1,-1};	
	private byte aesSRByte ;

	private AES_MSBAdapter msbAdapter;
	private byte[][] AES_PROC = new byte[8][4];
	private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];
	private int[] ap_Lock = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] ap_invert = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

	private int serviceVersion=-1;
	private DensiteGPISupportedAlarm logID_Test;

	private int namedrop_time=-1;
	private int namedrop_crawl=-1;
	private int namedrop_animation=-1;
	private GenericControlParameterClass ndEffDur;
	private boolean afd_vli_supported=false;
	
	private void setTCLoop(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),tcLoopVal,0,1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is to be sent. Every setter here
		// returns early on it.
		if(newVal==Integer.MAX_VALUE)  return;

		byte data[] = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x05 ;
		data[2] = (byte)newVal ;

		// The command number is always the first two data bytes read as one big-endian value:
		// 0x1a05 is 6661. Keep the two in step when adding a command.
		setCommand(6661, data,
				"aTCLoopTest", false);
	}

	private void setRS422Parity(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422ParityVal,0,2);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,rs422RateVal,newVal,rs422Line, "aRs422Parity");
	}

	private void setRS422Rate(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422RateVal,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,newVal,rs422ParityVal,rs422Line, "aRs422BaudRate");
	}
	
	
	private void setRS422Embed(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422EmbedVal,0,2);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(newVal,rs422RateVal,rs422ParityVal,rs422Line, "aRs422Embed");
	}
	

	private void setRS422Line(String k , Object obj)
	{ 
		// The upper bound for the line index depends on afd_vli_supported and on metaDataLineType,
		// which indexes the table.
		int[] max = afd_vli_supported?META_DATA_MAX_2:META_DATA_MAX;		
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),rs422Line,0,max[metaDataLineType]);
		if(newVal==Integer.MAX_VALUE)  return;

		sendRs422Message(rs422EmbedVal,rs422RateVal,rs422ParityVal,newVal, "aRs422MetaLine");
	}
	
	/**
	 * Packs embed, rate and parity into one status byte and sends it with the line byte. Every
	 * RS422 setter goes through here, so the values it isn't changing are resent from the cached
	 * fields.
	 */
	private void sendRs422Message(int embedSt, int rate, int newParity, int newLine, String key)
	{
		// In embed mode 2, rate is always sent as 1 and parity as 0, whatever was asked for.
		if(embedSt==2) { rate = 1; newParity = 0;}

		// The chosen line is sent as an offset from a base of 9 or 12, set by metaDataLineType.
		// Line 3 with type 2 is sent as 15; with type 0 it is sent as 12.
		int max = 9;
		if(afd_vli_supported){
			max = (metaDataLineType==2 || metaDataLineType==3)?12:9;
		}else{
			max = (metaDataLineType==2)?12:9;
		}
		
		newLine += max;
		// Embed takes bits 0-1, rate bit 2 and parity bits 3 and up. Embed 1, rate 1 and parity 2
		// give 16+4+1 = 21.
		int newVal= (((newParity<<3)|(rate<<2))|embedSt);
		byte data[] = new byte[4];
		data[0] = 0x1a;
		data[1] = 0x12 ;
		data[2] = (byte)newVal ;
		data[3] = (byte)newLine ;

		setCommand(6674, data,key, false);
	}
		
	//aes sample rate convertor parameters
	private void setSRConv_0(String k, Object obj)
	{
		setSRConv(0,AUD_SAMPLE_RATE_CONV_AES[0],k,obj);
	}
	private void setSRConv_1(String k, Object obj)
	{
		setSRConv(1,AUD_SAMPLE_RATE_CONV_AES[1],k,obj);
	}

	private void setSRConv_2(String k, Object obj)
	{
		setSRConv(2,AUD_SAMPLE_RATE_CONV_AES[2],k,obj);
	}

	private void setSRConv_3(String k, Object obj)
	{
		setSRConv(3,AUD_SAMPLE_RATE_CONV_AES[3],k,obj);
	}

	private void setSRConv_4(String k, Object obj)
	{
		setSRConv(4,AUD_SAMPLE_RATE_CONV_AES[4],k,obj);
	}

	private void setSRConv_5(String k, Object obj)
	{
		setSRConv(5,AUD_SAMPLE_RATE_CONV_AES[5],k,obj);	
		}

	private void setSRConv_6(String k, Object obj)
	{
		setSRConv(6,AUD_SAMPLE_RATE_CONV_AES[6],k,obj);
	}

	private void setSRConv_7(String k, Object obj)
	{
		setSRConv(7,AUD_SAMPLE_RATE_CONV_AES[7],k,obj);
	}
	
	/**
	 * Each AES input owns bit `index` of aesSRByte. The whole byte is sent, so the other inputs
	 * keep their cached bits.
	 */
	private void setSRConv(int index,String key, String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),aesSRConvVal[index],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		byte newByteVal =DensiteByteParser.insertBitInByte(aesSRByte,newVal,index);
		
		byte data[] = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x32;
		data[2] = newByteVal;
		setCommand(6706, data,key, false);
	}
	
	private void setGPIMode(String k, Object obj)
	{ 
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),gpiModeVal,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		byte data[] = new byte[3];
		data[0] = 0x13;
		data[1] = 0x12;
		data[2] = (byte)newVal;

		setCommand(4882,data, "dGPIEmbedMode", false);
	}
	
	//gpi-embed
	private void setGPI_0(String k, Object obj)
	{
		setGPI(0,"dGPIEmbed1",k,obj);
	}

	private void setGPI_1(String k, Object obj)
	{
		setGPI(1,"dGPIEmbed2",k,obj);
	}
	
	/**
	 * Both GPI embed flags share one byte: bit 0 is dGPIEmbed1 and bit 1 is dGPIEmbed2.
	 */
	private void setGPI(int index,String key, String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),gpiEmbedVal[index],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		// The flag not being changed comes from its cached value. With GPI2 at 1, setting GPI1 to
		// 0 sends 2.
		int value = 0;
		if(index == 0){
			value = gpiEmbedVal[1];
			value =((value<<1)|newVal);
		} else {
			value = gpiEmbedVal[0];
			newVal = newVal<<1;
			value =(value|newVal);
		}

		byte[] data = new byte[3];
		data[0] = 0x1a;
		data[1] = 0x22 ;
		data[2] = (byte)value ;
		setCommand(6690,data, key, false);
	}
	
	
	public void setNamedrop_Time(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_time,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(1,newVal,"dNameDropTime");
	}
	
	public void setNamedrop_Crawl(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_crawl,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(2,newVal,"dNameDropCrawl");
	}
	
	public void setNamedrop_Animation(String k, Object obj)
	{
		int newVal =DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),namedrop_animation,0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		sendTodayShowMsg(3,newVal,"dNameDropAnimation");
	}
	
	
	public JoinManager getJoinManager() {return joinManager;}
	
	public boolean isServiceInitialized()
	{
		return allDataReady;
	} 

	/**
	 * The adapter must be initialised before processSignal, which calls into it.
	 */
	protected void processPostInit() {
		super.processPostInit();
		
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();

		processSignal();
	
		// Presets are updated while holding ServiceStateTable. The AFD/VLI variant is picked by
		// afd_vli_supported.
		synchronized(ServiceStateTable){
			if(afd_vli_supported==true){
				updatePresets2(true,false,ServiceStateTable);
			}else{
				updatePresets(true,false,ServiceStateTable);
			}
		}
		
		// Show and logo ID persistency is read only for service version 900 and above, the same
		// bound processANC03 uses.
		if(serviceVersion >= 900){
			synchronized(ServiceStateTable){
				readShowIDPersistency(ServiceStateTable);
				readLogoIDPersistency(ServiceStateTable);
			}
		}
		
		notifyProxy();

		initServiceAlarmHandler(data.token, alarmGrp);
		processANC03();
	}
	
	// adds or removes the " ANC03" suffix of the lookup Name and Comment depending on the service version
	private void processANC03(){
		// Without a join manager there are no lookup attributes to change.
		if(joinManager == null) {
			return;
		}

		Entry[] entries = joinManager.getAttributes();
		Name n = null;
		Comment c = null;
		for(int i=0;i<entries.length;i++){
			if(entries[i] instanceof Name){
				n = (Name)entries[i];
			}
			else if(entries[i] instanceof Comment){
				c = (Comment)entries[i];
			}

			if(n!=null && c!=null){
				break;
			}
		}

		String nName = null;
		if(n!=null && n.name !=null){
			int idxANC03 = n.name.indexOf("ANC03");
			if(serviceVersion>=900){
				if(idxANC03 == -1){
					nName = new StringBuffer().append(n.name).append(" ANC03").toString();
				}				
			}else{
				if(idxANC03 != -1){
					nName = n.name.substring(0,idxANC03);
				}
			}
		}
				
		String nComment = null;
		if(c!=null && c.comment !=null){
			int idxANC03 = c.comment.indexOf("ANC03");
			
			if(serviceVersion>=900){
				if(idxANC03 == -1){
					nComment = new StringBuffer().append(c.comment).append(" ANC03").toString();
				}				
			}else{
				if(idxANC03 != -1){
					nComment = c.comment.substring(0,idxANC03);
				}				
			}
		}
		

		// The attributes are replaced only when both the Name and the Comment need changing. If
		// just one of them does, nothing is sent.
		if(n!=null && nName != null && c!=null && nComment != null){
			Entry[] oldEntries = new Entry[2];
			oldEntries[0] = n;
			oldEntries[1] = c;
			Entry[] newEntries = new Entry[2];
			newEntries[0] = new Name(nName);
			newEntries[1] = new Comment(nComment);

			modifyLookupAttributes(oldEntries,newEntries);			
		}
		
	}

	/**
	 * Both this and processSignal do nothing until allDataReady, so the adapter isn't driven with
	 * partial data.
	 */
	private void updateSrcSelection(){
		if(allDataReady == false) return;
		
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}

	protected void processSignal() {
		if(allDataReady ==false) return;

		msbAdapter.signalStatusChanged(logID_InputErrorStatus==1);
	}

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);		
	}

	public String getToken() {
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData() {
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap hDefaultCommands) {
		return msbAdapter.getMSBRelationCommand(hDefaultCommands);
	}

	/**
	 * If the requested source differs from the current monitor selection, only the select-monitor
	 * command is sent and null is returned. The relation command is applied only once the source
	 * already matches.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		
		if(src != monitorSelectionVal){
			byte[] data =new byte[3];
			data[0] = (byte)0x1a;
			data[1] = (byte)0x42;
			data[2] = (byte)src;
			
			setCommand(6722, data, "aSelMntr", false);
			return null;
		}
	
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData data)
	{
		msbAdapter.writeServiceAttributes(data);
		return super.writeServiceAttributes(data);
	}

	/**
	 * The adapter is cleaned up and the level and namedrop parameters are detached from this
	 * listener before super.stopCommand.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		
		
		for(int i=0;i<16;i++){
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}

		ndEffDur.setListener(null);
		ndEffDur = null;
		
		
		super.stopCommand();	
	}

	/**
	 * Builds the insert-line choices. With inFormat_SD 0 they are lines 10 to 20 (11 choices);
	 * otherwise they are lines 7 to 22 (16 choices).
	 */
	private void updateDVITCExractLine_INFO(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		if(inFormat_SD==0){
			chInf.choices = new MTChoice[11];
			int i = 0;
			for (int line = 10; line <= 20; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}
		} else {
			chInf.choices = new MTChoice[16];
			int i = 0;
			for (int line = 7; line <= 22; line++) {
				chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
				i++;
			}			
		
		}
		
		exMap.put("dDVITCLine_INFO",new MTParameter(chInf, 22,true,2));
	}

	/**
	 * Merges the video and AES test states into one dVidAudTest value and one alarm. Each is sent
	 * only when it changes.
	 */
	private void processLogTest(HashMap exMap){
		int tmp=-1;

		// 1 means only testVal is on, 2 only testAesByte, 3 both, 0 neither.
		if(testVal==1 && testAesByte!=0) tmp=3;
		else if(testVal==1) tmp=1;
		else if(testAesByte!=0) tmp=2;
		else tmp=0;

		if(avTestVal!=tmp){
			avTestVal=tmp;
			exMap.put("dVidAudTest",ServiceConstants.IntegerParams[avTestVal]);			
		}
	
		// The alarm is raised if either test is active.
		tmp = (testVal==1 || testAesByte!=0)?1:0;
		if(logID_Test_S!=tmp){
			logID_Test_S = tmp;
			dispatchAlarm(logID_Test,logID_Test_S);
		}
	}

	/**
	 * The two level bytes and the flag byte go together in one message. Callers pass the cached
	 * levels so that only the flag byte changes.
	 */
	private void sendProcMessage(int index,int levelL,int levelR,int val,String key)
	{
		byte data[] = new byte[6];
		data[0] = 0x12;		data[1] = 0x42 ;
		data[2] = (byte)index;	data[3] = (byte)levelL;
		data[4] = (byte)levelR;	data[5] = (byte)val;

		setCommand(4674, data,key, false);
	}
	
	private void setLock_0(String k, Object obj)
	{ 
		setLock(0,k,obj);
	}
	private void setLock_1(String k, Object obj)
	{ 
		setLock(1,k,obj);
	}
	private void setLock_2(String k, Object obj)
	{ 
		setLock(2,k,obj);
	}
	private void setLock_3(String k, Object obj)
	{ 
		setLock(3,k,obj);
	}
	private void setLock_4(String k, Object obj)
	{ 
		setLock(4,k,obj);
	}
	private void setLock_5(String k, Object obj)
	{ 
		setLock(5,k,obj);
		
	}
	private void setLock_6(String k, Object obj)
	{ 
		setLock(6,k,obj);
		
	}
	private void setLock_7(String k, Object obj)
	{ 
		setLock(7,k,obj);
	}

	private void setLock(int idxAes, String k, Object obj)
	{ 
		int newVal = DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),ap_Lock[idxAes],0,1);
		if(newVal==Integer.MAX_VALUE)  return;

		// The lock flag is bit 4 of the pair's flag byte, AES_PROC[idxAes][3].
		byte newByteVal = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3],newVal,4);
		sendProcMessage(idxAes, AES_PROC[idxAes][1],AES_PROC[idxAes][2],newByteVal,AUDIO_LOCK_KEYS[idxAes]);
	}

	private void setPhInv_0(String k, Object obj)
	{ 
		setPhaseInv(0,k,obj);
	}
	private void setPhInv_1(String k, Object obj)
	{ 
		setPhaseInv(1,k,obj);	
	}
	private void setPhInv_2(String k, Object obj)
	{ 
		setPhaseInv(2,k,obj);			
	}
	private void setPhInv_3(String k, Object obj)
	{ 
		setPhaseInv(3,k,obj);
		
	}
	private void setPhInv_4(String k, Object obj)
	{ 
		setPhaseInv(4,k,obj);
		
	}
	private void setPhInv_5(String k, Object obj)
	{ 
		setPhaseInv(5,k,obj);
		
	}
	private void setPhInv_6(String k, Object obj)
	{ 
		setPhaseInv(6,k,obj);
		
	}
	private void setPhInv_7(String k, Object obj)
	{ 
		setPhaseInv(7,k,obj);
		
	}
	private void setPhInv_8(String k, Object obj)
	{ 
		setPhaseInv(8,k,obj);
		
	}
	private void setPhInv_9(String k, Object obj)
	{ 
		setPhaseInv(9,k,obj);
	}
	private void setPhInv_10(String k, Object obj)
	{ 
		setPhaseInv(10,k,obj);
		
	}
	private void setPhInv_11(String k, Object obj)
	{ 
		setPhaseInv(11,k,obj);
		
	}
	private void setPhInv_12(String k, Object obj)
	{ 
		setPhaseInv(12,k,obj);
		
	}
	private void setPhInv_13(String k, Object obj)
	{ 
		setPhaseInv(13,k,obj);		
	}
	private void setPhInv_14(String k, Object obj)
	{ 
		setPhaseInv(14,k,obj);
		
	}
	private void setPhInv_15(String k, Object obj)
	{ 
		setPhaseInv(15,k,obj);
		
	}

	/**
	 * Sixteen channels map onto eight AES pairs. Channel n belongs to pair n/2, and that pair's
	 * flag byte is changed.
	 */
	private void setPhaseInv(int idxCh, String k, Object obj)
	{ 
		int newVal = DensiteByteParser.getNewIntVal(k,((Integer)obj).intValue(),ap_invert[idxCh],0,1);
		if(newVal==Integer.MAX_VALUE)  return;
	
		// Even channels use bit 1 and odd channels use bit 0. Channel 5 goes to pair 2, bit 0.
		int idxBit = (idxCh%2==0)?1:0;		
		byte newByteVal = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3],newVal,idxBit);
		int idxAes = (int)idxCh/2;
		sendProcMessage(idxAes,AES_PROC[idxAes][1],AES_PROC[idxAes][2],newByteVal,AUDIO_PHASE_KEYS[idxAes]);	
	}
	
	/**
	 * Level changes go through the GenericControlParameterClass objects instead of being sent here
	 * directly.
	 */
	private void setLvl_0(String k, Object obj)
	{
		param_AP_LVL[0].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_1(String k, Object obj)
	{
		param_AP_LVL[1].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_2(String k, Object obj)
	{
		param_AP_LVL[2].setParameterValue(k,(Integer)obj);
	}

	private void setLvl_3(String k, Object obj)
	{
		param_AP_LVL[3].setParameterValue(k,(Integer)obj);
	}

	private void setLvl_4(String k, Object obj)
	{
		param_AP_LVL[4].setParameterValue(k,(Integer)obj);
	}

	private void setLvl_5(String k, Object obj)
	{
		param_AP_LVL[5].setParameterValue(k,(Integer)obj);
	}
	
	private void setLvl_6(String k, Object obj)
	{
		param_AP_LVL[6].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_7(String k, Object obj)
	{
		param_AP_LVL[7].setParameterValue(k,(Integer)obj);
	}
	
	private void setLvl_8(String k, Object obj)
	{
		param_AP_LVL[8].setParameterValue(k,(Integer)obj);
	}
	
	private void setLvl_9(String k, Object obj)
	{
		param_AP_LVL[9].setParameterValue(k,(Integer)obj);		
	}
	
	private void setLvl_10(String k, Object obj)
	{
		param_AP_LVL[10].setParameterValue(k,(Integer)obj);
	}
	private void setLvl_11(String k, Object obj)
	{
		param_AP_LVL[11].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_12(String k, Object obj)
	{
		param_AP_LVL[12].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_13(String k, Object obj)
	{
		param_AP_LVL[13].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_14(String k, Object obj)
	{
		param_AP_LVL[14].setParameterValue(k,(Integer)obj);
		
	}
	private void setLvl_15(String k, Object obj)
	{
		param_AP_LVL[15].setParameterValue(k,(Integer)obj);
		
	}
	
}
