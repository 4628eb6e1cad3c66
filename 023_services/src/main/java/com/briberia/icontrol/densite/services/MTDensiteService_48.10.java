package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;

public class MTDensiteService_48 extends MTDensiteCardService2 
implements FRS1101_0048Interface, 
	RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer
{
	
	private static MTChoice abusSel_V[];
	
	private static MTChoice abusSel_V_1A[];
	
	private static MTChoice abusSel_V_1A_2A[];

	private static MTChoice abusSel_V_A1[];
	
	private static MTChoice abusSel_V_A1_2A[];

	private static MTChoice abusSel_V_A1_A2[];
	
    private int inputFormat = 12;
	
	private int refInUse = -1;
	
	/**
	 * All -1 values here mean "not yet received"; handlers skip work until these fields are
	 * filled.
	 */
	private int aes_presence[] = new int[]{-1,-1,-1,-1}; 

	private int grp_deembed[] = new int[]{-1,-1};

	private int audTest[]=new int[]{-1,-1,-1,-1};
	
	private int audioOption_val=-1;
	
	int mix_aBus[]=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	int mix_bBus[]=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
    
    //LOG STUFFS
	
    protected OverallStatusSupportedAlarm logID_NoRef;	
	protected OverallStatusSupportedAlarm logID_CardSystem;
	protected StatusLogAlarm csTextAlarm;
	
	protected OverallStatusSupportedAlarm logID_Ch[]=new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm log_Test[]=new OverallStatusSupportedAlarm[4];

	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	
	protected OverallStatusSupportedAlarm logID_Deembed1;
	protected OverallStatusSupportedAlarm logID_Deembed2;
	
	
    //RTP STUFFS
    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
    private boolean tramitterStarted[]=new boolean[]{false,false,false,false};
        
	private int meterFreqVal = -1;
	private int meterStatus[]=new int[]{-1,-1,-1,-1};
	private int freqMillis;
	
	private String audioTokens[];
	
	private byte meterBytes[];
	
	private int nsdStatus[]=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	
	private int nsdStatus2[]=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	
	/**
	 * -3 matches no logged state, so the first channel value always raises an alarm.
	 */
	private int nsdStatusLog[]=new int[]{-3,-3,-3,-3,-3,-3,-3,-3};
	
	private int cardSystem=-1;
	
	private int cardSystemStatus = -1;
	
	private int abusPres[]=new int[]{-1,-1};
	
        private int srcSelType=2;
    
    protected int serviceVersion;

    // WHERE WE CAN SAVE SOME DATA
    protected HashMap dataToSave=new HashMap(); 
    
    private int vbitVal = -1;
    
    private int syncMode = -1;
    
    private int manualFreeze = -1;
    
    /**
     * A NACK for these upcodes counts as handled here; any other upcode goes to the superclass.
     */
    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
        showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
        if (lastCommandSent.upcode == 0x1004)
            return true;
        if (lastCommandSent.upcode == 0x1006)
            return true;
        if (lastCommandSent.upcode == 0x1146)
            return true;
        if (lastCommandSent.upcode == 0x1155)
            return true;
		if(lastCommandSent.upcode==0x10A2)
			return true;
        return super.processUnusedNack(lastCommandSent);
    }

    /**
     * param = dAbusA1Pres, dAbusA2Pres
     * 
     * @param message
     * @param exMap
     * @return
     */
    private boolean _1156(final MTDensiteCommand message, final HashMap exMap) {
    	final int tmp = message.message[0] & 0x01;
    	if(abusPres[0]!=tmp){
    		abusPres[0]=tmp;
    		exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
            // The alarm is inverted: an absent bus raises 1.
            dispatchAlarm(logID_a1Presence, tmp==0?1:0);    		
    	}
        final int tmp2 = (message.message[0] & 0x02)==0?0:1;
    	if(abusPres[1]!=tmp2){
    		abusPres[1]=tmp2;
    		exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp2]);
    		dispatchAlarm(logID_a2Presence, tmp2==0?1:0);    		
    	}	
		// Status is only checked once the system is known; _1184 waits for the presence bits in
		// the same way.
		if(cardSystem!=-1)
			checkCardSystemStatus(exMap);
        
    	return true;
    }

    /**
     * param = dCardSystemConfig
     * 
     * @param message
     * @param exMap
     * @return
     */
    private boolean _1184(final MTDensiteCommand message, final HashMap exMap) {
    	int tmp = message.message[0];
		// Values above 1 collapse to 2 so that the indexes into IntegerParams and CS_VALS stay in
		// 0 to 2.
		if(tmp>1)
			tmp=2;
		if (cardSystem !=tmp){    	                 
			cardSystem =tmp;
			
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
            if (abusPres[0]!=-1)
            	checkCardSystemStatus(exMap);            	
            return true;
        }
        // false tells the caller nothing changed.
        return false;
    }

    private void checkCardSystemStatus(HashMap exMap){
    	int newVal=0;
    	// Status is 0 (matching) only for these patterns: system 0 with no bus, system 1 with A1
    	// only, system 2 with both. Any other pattern gives 1.
    	if(cardSystem==0&&abusPres[0]==0&&abusPres[1]==0)
    		newVal=0;
    	else if(cardSystem==1&&abusPres[0]==1&&abusPres[1]==0)
    		newVal=0;
    	else if(cardSystem==2&&abusPres[0]==1&&abusPres[1]==1)
    		newVal=0;
    	else
    		newVal=1;
       	if(cardSystemStatus!=newVal){	    	         		
     		cardSystemStatus=newVal;
    		exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
            dispatchAlarm(logID_CardSystem, cardSystemStatus);   		
    	}
       	// srcSelType starts at 2, so the choice lists are first rebuilt once the card reports a
       	// system other than 2.
       	if(srcSelType!=cardSystem){
       		srcSelType=cardSystem;
        	for(int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I.length;i++){
        		checkAbusSelection_A(i,exMap);
        		checkAbusSelection_B(i,exMap);
        	}        		
       	}       	
        	
        checkAudioTest(exMap);
    }
    
    private void checkAudioTest(HashMap exMap){
    	// Waits until the card system and audio option are known, and from service version 200
    	// also the sync mode.
    	if(cardSystem==-1||audioOption_val==-1||(serviceVersion>=200&&syncMode==-1))
    		return;
        boolean activated=true;
        if(serviceVersion>=200)
        	activated=syncMode==0&&(audioOption_val==1||cardSystem!=0);
    	for(int i=0;i<4;i++){
	    	changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activated, null);
	   		// When deactivated, -1 is sent to each test alarm instead of its state.
	   		if(audTest[0]!=-1)
	   			dispatchAlarm(log_Test[i], activated?audTest[i]:-1);
    	}
    }
    
    private void checkAbusSelection_A(final int chnl, final HashMap exMap){
    	final MTParameter p=(MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
    	final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
   		// The list is picked by system and mix value. An unknown mix value, or an unchanged list,
   		// returns without publishing. The lists are compared by reference.
   		if(srcSelType==0){
    		if(mix_aBus[chnl] == 0){
    			if(ch.choices!=abusSel_V)
    				ch.choices=abusSel_V;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 1){
    			if(ch.choices!=abusSel_V_1A)
    				ch.choices=abusSel_V_1A;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_1A_2A)
    				ch.choices=abusSel_V_1A_2A;
    			else
    				return;
    		}
    		else
    			return;
       	} else if(srcSelType==1){
    		if(mix_aBus[chnl] == 0){
    			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 1){
       			// In system 1, mix values 0 and 1 share the same list.
       			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
   				else
    				return;
    		} else if(mix_aBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_A1_2A)
    				ch.choices=abusSel_V_A1_2A;
    			else
    				return;
    		}
       		else
       			return;
    	} else{
    		if(ch.choices!=abusSel_V_A1_A2)
    			ch.choices=abusSel_V_A1_A2;
    		else
    			return;
    	}
        exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
    }

    private void checkAbusSelection_B(final int chnl, final HashMap exMap){
    	final MTParameter p=(MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
    	final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
   		if(srcSelType==0){
    		if(mix_bBus[chnl] == 0){
    			if(ch.choices!=abusSel_V)
    				ch.choices=abusSel_V;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 1){
    			if(ch.choices!=abusSel_V_1A)
    				ch.choices=abusSel_V_1A;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_1A_2A)
    				ch.choices=abusSel_V_1A_2A;
    			else
    				return;
    		} 
    		else
    			return;
       	} else if(srcSelType==1){
    		if(mix_bBus[chnl] == 0){
    			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 1){
       			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
   				else
    				return;
    		} else if(mix_bBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_A1_2A)
    				ch.choices=abusSel_V_A1_2A;
    			else
    				return;
    		} 
       		else
       			return;
    	} else{
    		if(ch.choices!=abusSel_V_A1_A2)
    			ch.choices=abusSel_V_A1_A2;
    		else
    			return;
    	}
        exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
    }
    
    
    /*Card SYSTEM    */
    private void setCardConfig(String type, int v){
		v = DensiteByteParser.getNewIntVal(type, v, cardSystem, 0, 2);
		
		// Integer.MAX_VALUE from getNewIntVal means no value to send.
		if (v == Integer.MAX_VALUE)
		    return;
		// service versions below 102 encode the third system as 3
		if(serviceVersion<102&&v==2)
			v=3;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x85;
        msg[2] = (byte) v;
        setCommand(0x1185, msg, "dCardSystemConfig", false);
		
    }    

    /*LINE SYNC MODE*/
    private void setLineSyncMode(final String type, int v){
        v = DensiteByteParser.getNewIntVal(type, v, syncMode, 0, 1);        
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x92;
        msg[2] = (byte) v;
        setCommand(0x1192, msg, "vLineSyncMode", false);
	    
    }
//    VBITLOCK
    private void setVbit(String type, int v) {
        v = DensiteByteParser.getNewIntVal(type, v, vbitVal, 0, 1);        
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x95;
        msg[2] = (byte) v;
        setCommand(0x1195, msg, "dVBit", false);
    }
    
//  MANUAL freeze
    private void setManualFreeze(String type, int v) {
        v = DensiteByteParser.getNewIntVal(type, v, manualFreeze, 0, 1);  
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x12;
        msg[1] = 0x42;
        msg[2] = (byte) v;
        setCommand(0x1195, msg, "vFrzManual", false);
    }
    
    
//    AUDIO meter
//    -----------------------------------------------------------------------------------------------------
    
    private boolean _10A1(final MTDensiteCommand message, final HashMap exMap) {
    	meterBytes=message.message;
        boolean isChanged=false;
        for(int i=0;i<4;i++){
        	final int val =(meterBytes[0]&(1<<i))==0?0:1;
        	if(meterStatus[i]!=val){
        		meterStatus[i]=val;
        		isChanged=true;
        		processAlmActivation(i,exMap);
        		exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));
        	}
        }
        // The period byte maps to a choice: up to 6 gives 2, 7 to 10 gives 1, above 10 gives 0.
        // setMeterFreq sends 6, 10 or 14 back, so each choice reads back unchanged.
        int v =meterBytes[1];
        if(v <= 6)
            v = 2;
        else if(v <= 10)
            v = 1;
        else
            v = 0;
        if(meterFreqVal!=v) {
            meterFreqVal = v;
    		isChanged=true;
        	exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1 ));
        }

        updateRalmTiming();
        // Meter settings are only persisted once allDataReady is set.
        if(isChanged&&allDataReady){
            dataToSave.put("aMeter_E", new Integer(meterBytes[0]&0x0f));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            saveData();        	
        } return isChanged;
    }
    
    private void processAlmActivation(final int idx, final HashMap exMap){
    	try{
	    	// Only called on a change of meterStatus, so a transmitter is created only when the
	    	// meter turns on. An exception is printed and the flags stay as they were before the
	    	// failing call.
	    	if(meterStatus[idx] == 0){
	            if(transmitter[idx] != null){
	                transmitter[idx].stop();
	                transmitter[idx].dispose();
	                transmitter[idx] = null;
	                tramitterStarted[idx]=false;
	                showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
	                exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
	            }
	    	} else{
	            meterStream[idx] = new MTAudioMeterDataStream(this);
	            transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
	            transmitter[idx].init();
	            transmitter[idx].start();
	            tramitterStarted[idx]=true;
	            showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
	            exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
	    	}    		
    	} catch (Exception x){
    		x.printStackTrace();
    	}
    }    

    // meter refresh period in milliseconds, scaled by the input format
    private void updateRalmTiming(){                 
    	if(meterBytes!=null){
            // Period units are about 16.67 ms when inputFormat is 10 and 20 ms otherwise. A byte
            // of 6 gives 100 ms or 120 ms.
            if(inputFormat==10)
            	freqMillis=(int)(meterBytes[1]*16.67);
            else
            	freqMillis=(int)(meterBytes[1]*20.0);
    	}
    }
    
    
  //  METER
//  ------------------------------------------------------------------------------------------
	
    private void setMeterEnable(final int idx, final String key, final Object val){
        final int v = DensiteByteParser.getNewIntVal("SET", ((Integer) val).intValue(),
                meterStatus[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Only bit idx changes; the other enable bits and the period byte are sent back as last
        // received. meterBytes must already be set by _10A1.
        byte b0=DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);
        byte msg[] = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA2;
        msg[2] = b0;
        msg[3] = meterBytes[1];
        setCommand(0x10A2, msg, key, false);
    }
    

//    Meter_freq
    private void setMeterFreq(final Object val,final String type, final String key) {
        final int v = DensiteByteParser.getNewIntVal(type,	
        		((Integer) val).intValue(), meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE)
        	return;
        int i;
        if(v == 2)
            i = 6;
        else if(v == 1)
            i = 10;
        else
            i = 14;
       byte msg[] = new byte[4];
       msg[0] = 0x10;
       msg[1] = (byte) 0xA2;
       // Keeps the last received enable bits so that only the period changes.
       msg[2] = meterBytes[0];
       msg[3] = (byte)i;
       setCommand(0x10A2, msg, key, false);
    }

    /**
     * Consumers are ignored: meter data goes only to the RTP streams, and isConsumer is always
     * false.
     */
    public void addConsumer(MTRawDataConsumer mtrdc) {}

    public boolean isConsumer(MTRawDataConsumer mtrdc) {return false;}

    public void removeConsumer(MTRawDataConsumer mtrdc) {}
    
    
     // Splits the received meter bytes into one RTP payload per active stream
    private void almData(final byte m[]){  
    	final int extra=4;// header bytes at the start of each payload
    	final boolean presence[]=new boolean[4];
    	int numberOfActiveStreams=0;
    	for(int i=0;i<4;i++){
    		presence[i]=(m[0]&(1<<i))!=0;
    		if(presence[i])
        		numberOfActiveStreams++;        		
    	}
    	// Needs at least one of the low four bits of m[0] set; with none the division throws
    	// ArithmeticException. Example: 4 active streams give 12 bytes each and msgLen 12*2+6+4 =
    	// 34; 3 streams give 16 bytes and msgLen 44.
    	final int numberOfBytesPerChannel=48/numberOfActiveStreams;    	    	
    	final int msgLen=(numberOfBytesPerChannel*2)+(numberOfBytesPerChannel/2)+extra; 
    	final byte contents[][] = new byte[numberOfActiveStreams][msgLen];
    	
    	int byteIdx=1;
    	int msgIdx=extra;
    	// Each pass takes two input bytes per stream and writes five output bytes. With 4 streams
    	// that is 6 passes, so msgIdx ends at 4+30 = 34 = msgLen and input bytes 1 to 48 are all
    	// read.
    	for (int i=0;i<numberOfBytesPerChannel;i+=2){
    		for(int j=0;j<numberOfActiveStreams;j++){
    			contents[j][msgIdx]=(byte) (m[byteIdx]&0x3f);
    			contents[j][msgIdx+1]=(byte) (m[byteIdx+1]&0x3f);
    			contents[j][msgIdx+2]=0;
    			contents[j][msgIdx+3]=0;
    			// Bits 6-7 of the first byte go to bits 2-3 and bits 6-7 of the second byte go to
    			// bits 0-1. The masks also drop the sign extension of the byte shift.
    			contents[j][msgIdx+4] =(byte) ((m[byteIdx]>>4)&0x0c|((m[byteIdx+1]>>6)&0x03));
    			byteIdx+=2;
    		}
    		msgIdx+=5;
    	}
    	for(int i=0;i<numberOfActiveStreams;i++){    		 
    		// The high bit is always set, and the low bits hold the pair count, 6 for 4 streams.
    		// Byte 1 keeps only the low 8 bits of freqMillis.
    		contents[i][0]=(byte) (0x80 | numberOfBytesPerChannel/2);
    		contents[i][1]=(byte) freqMillis;
    		contents[i][2]=(byte) 0x98;
    		contents[i][3]=0;    	    		
    	}
    	int idxContents = 0;
    	for(int idx=0;idx<presence.length;idx++){
    		// Payloads are handed out in order to present streams whose transmitter is running, so
    		// a present but stopped stream lets the next running one take its payload.
    		if(presence[idx]&&tramitterStarted[idx]&&contents.length>idxContents){    			
        		meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);    			
    			idxContents++;
    		}
    	}
    }
  
//     	DEEMBEDDING PROCESSING
//  ----------------------------------------------------------------------------------------

    
    private void processChannelStatus(final HashMap exMap){
    	// Waits until the group selection, channel status and AES presence are all known. The
    	// values in grp_deembed index aes_presence.
    	if(grp_deembed[0]==-1||nsdStatus[0]==-1||aes_presence[0]==-1)
    		return;
    	
    	// Channels 0-3 follow the first group and 4-7 the second. The channel value is 0 when the
    	// group is absent, 1 when nsdStatus is 0, otherwise 2.
    	if(aes_presence[grp_deembed[0]]==0){
	    	for(int i=0;i<4;i++)
	    		setChannel(i, 0, exMap);
            dispatchAlarm(logID_Deembed1, 1);	    	
    	} else{
	    	for(int i=0;i<4;i++){
	    		if(nsdStatus[i]==0)
	    			setChannel(i, 1, exMap);
	    		else
		    		setChannel(i, 2, exMap);
	    	}
            dispatchAlarm(logID_Deembed1, 0);	    	
    	}

    	
    	if(aes_presence[grp_deembed[1]]==0){
	    	for(int i=4;i<8;i++)
	    		setChannel(i, 0, exMap);
            dispatchAlarm(logID_Deembed2, 1);	    	
    	} else{
	    	for(int i=4;i<8;i++){
	    		if(nsdStatus[i]==0)
	    			setChannel(i, 1, exMap);
	    		else
		    		setChannel(i, 2, exMap);
	    	}
            dispatchAlarm(logID_Deembed2, 0);	    	
    	}
    }
    
    private void setChannel(final int ch, final int value, final HashMap exMap){
    	if(nsdStatus2[ch]!=value){
    		nsdStatus2[ch]=value;
    		exMap.put(AUDIO_CH_STATUS[ch], ServiceConstants.IntegerParams[value]);
	    		boolean doIt=false;
		        // Values 0 and 2 both log as 1 and value 1 logs as 0. The alarm fires only when
		        // that logged state flips.
		        if (nsdStatus2[ch] == 0
		                && nsdStatusLog[ch] != 1) {
		            doIt = true;
		            nsdStatusLog[ch] = 1;
		        } else if (nsdStatus2[ch] == 1
		                && nsdStatusLog[ch] != 0) {
		            doIt = true;
		            nsdStatusLog[ch] = 0;
				} else if (nsdStatus2[ch] == 2
						&& nsdStatusLog[ch] != 1) {
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
				if (doIt) {
					dispatchAlarm(logID_Ch[ch], nsdStatusLog[ch]);
				}
    	}
    }
    
   
//    --------------------------------------------
    
    
    private void processReferenceStatus(){
            	
    	int logID_NoRef_S=0;
    	// refInUse 6 or 7 raises 1, and 4, 5 or 8 send -1. Any other value sends 0.
    	if(refInUse == 6 || refInUse==7)
    		logID_NoRef_S=1;
        else if (refInUse == 4 || refInUse == 5 || refInUse == 8)
        	logID_NoRef_S=-1;
        dispatchAlarm(logID_NoRef, logID_NoRef_S);
    }
    

}
