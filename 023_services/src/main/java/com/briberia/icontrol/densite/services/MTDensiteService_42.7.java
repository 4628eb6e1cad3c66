package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_42 extends MTDensiteCardService2 implements 
	UAP1781_0042Interface,
	GenericControlParameterListener, 
	MSBRelationInterface, 
	MSBAdapterParent, 
	MTRawDataProducer  
{
    static final int[] MSB_SOURCES;
    private int userMode;
    private GenericControlParameterClass nsDelayParam;
    private boolean[] tramitterStarted = {false, false, false, false};
    private boolean isLoaded;
    private long lastPresetTime;
    
    public void setParameterValue(GenericControlParameterClass gpc, int value) { // from GenericControlParameterListener
		int ch = -1;
			
		// Parameters are matched by identity. ch stays -1 until one array holds gpc, and the first
		// match sends its command and returns. An unknown gpc sends nothing.
		if (gpc == nsDelayParam) {
			byte m[] = new byte[3];
			m[0] = (byte) (0x00); m[1] = (byte) 0x8D; m[2] = (byte) value;
			setCommand(0x8d,  m, "aNSAlarmDelay", false);
			return;
		}
			
		for (int i=0;i<audLevelsParameters.length;i++) {
			if (audLevelsParameters[i]==gpc) { ch = i; break; }
		}
					
		if (ch!=-1) {
			audProcBytes[ch][1] = (byte)value;
			sendAudProcCommand(ch, AUDIO_LVL_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<audFixedDelayCoarseParameters.length;i++) {
			if (audFixedDelayCoarseParameters[i]==gpc) { ch = i; break; }
		}
			
		if (ch!=-1) {
			byte b[] = new byte[2];
			// The coarse delay is split across two bytes, 4 and 5.
			this.setBytes(value, b);
			audProcBytes[ch][4] = b[0];
			audProcBytes[ch][5] = b[1];
			sendAudProcCommand(ch, AUDIO_DLY_C_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<audFixedDelayFineParameters.length;i++) {
			if (audFixedDelayFineParameters[i]==gpc) { ch = i; break; }
		}
			
		if (ch!=-1) {
			audProcBytes[ch][6] = (byte)value;
			sendAudProcCommand(ch, AUDIO_DLY_F_KEYS[ch]);
			return;
		}
			
		for (int i=0;i<mix_aLevelParameters.length;i++) {
			if (mix_aLevelParameters[i]==gpc) { ch= i; break; }
		}
			
		if (ch!=-1) {
			audMixBytes[ch][3] = (byte)value;
			sendAudMixCommand(ch, AUD_LVL_SRC_A_KEYS[ch]);
			return;
		}				
		
		for (int i=0;i<mix_bLevelParameters.length;i++) {
			if (mix_bLevelParameters[i]==gpc) { ch= i; break; }
		}
			
		if (ch!=-1) {
			audMixBytes[ch][5] = (byte)value;
			sendAudMixCommand(ch, AUD_LVL_SRC_B_KEYS[ch]);
			return;
		}
	}
    

	public void loadConfig(String key, Object newVal) // dLoadConfig 
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			long time = System.currentTimeMillis();
			
			// reduce the number of requests
			if ((time - lastPresetTime)<1000) return;
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			
			this.notifyProxyListeners();
			
			// inform LOAD data:
			byte[] b = new byte[3];
			// The user mode is sent one-based: mode 0 goes out as 1 and mode 4 as 5.
			b[0] = (byte)0x10; b[1] = (byte)0x30; b[2] = (byte)(this.userMode + 1);
			setCommand(0x1030,  b, "dLoadConfig", false);
			
			// The state is reported as 1 before the command is sent. waitAndSendNo then reports it
			// back as 0.
			isLoaded = false;
			
			waitAndSendNo("dLoadConfig");
		}
	}

	public void saveConfig(String key, Object newVal) // dSaveConfig
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			// reduce the number of requests
			long time = System.currentTimeMillis();
			if ((time - lastPresetTime)<1000) return;
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			
			this.notifyProxyListeners();
	
			// inform to SAVE data
			byte[] b = new byte[3];
			b[0] = (byte)0x10; b[1] = (byte)0x31; b[2] = (byte)(this.userMode + 1);
			setCommand(0x1031,  b, "dSaveConfig", false);
			
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}

	private void loadFactory(Object newVal, String key, String cmd) // dLoadFactory
	{
		int val = ((Integer)newVal).intValue();

		// only 0 and 1 are accepted
		if ((val<0) || (val>1)) return;

		// allow only SET and INC commands
		if (key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			long time = System.currentTimeMillis();
            if ((time - lastPresetTime)<1000) return;
			
			
			lastPresetTime = time;
			isLoaded = true;
			
			// report the loaded state before the command is sent
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
            
            this.notifyProxyListeners();
	
			// inform to LOAD data
			byte[] b = new byte[2];
			b[0] = 0; b[1] = 0x1c;
			setCommand(0x001c,  b, cmd, false);
			
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
    
    private Object getLoad_V(Object Id)
    {
    	Integer newVal;
    	
        // 1 while a load or save command is in progress, otherwise 0.
        if (isLoaded) {
			newVal = new Integer(1); // loaded
        } else {
			newVal = new Integer(0); // not loaded
        }
    	return new MTParameter(newVal, 1, true, 2);
    }
    
    /**
     * Blocks the calling thread for up to 1000 ms, then publishes the current load state, normally
     * 0, under key. This makes the control read 1 and then 0.
     */
    private void waitAndSendNo(String key)
    {
        try {
        	
        	synchronized (syncWait) {
				syncWait.wait(1000);
            }
    
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key)!=null) {
    				ServiceStateTable.remove(key);
                }
    
    			ServiceStateTable.put(key, getLoad_V(null));
            }
    
            this.notifyProxyListeners();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

	public void setUserMode (String key, Object object) // dUserMode
	{
		// search for valid values (0, 1, 2, 3 or 4)
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) object).intValue(), this.userMode, 0, 4);
		
		// Integer.MAX_VALUE is the rejection value from getNewIntVal: the key is not accepted or
		// the result falls outside 0..4.
		if (v == Integer.MAX_VALUE) return;
        
        this.userMode = v;
        
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(v),1,true,2));
		}
		
		notifyProxy();
            
        return;
	}

	
	private byte [] meterBytes;

	private GenericControlParameterClass [] audLevelsParameters= new GenericControlParameterClass[16];
	private GenericControlParameterClass [] audFixedDelayCoarseParameters= new GenericControlParameterClass[16];
	private GenericControlParameterClass [] audFixedDelayFineParameters= new GenericControlParameterClass[16];
	private byte audMixBytes [][]; 
	
	private byte audProcBytes [][]= new byte[16][9];

	private GenericControlParameterClass [] mix_aLevelParameters= new GenericControlParameterClass[8];
	private GenericControlParameterClass [] mix_bLevelParameters=new GenericControlParameterClass[8];


	
	private int [] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int [] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

	void setMixSum(int ch, String key, int valueS) {
		int value = DensiteByteParser.getNewIntVal(key, valueS, mix_mixLvl[ch], 0, 2);
		if (value == Integer.MAX_VALUE) return;
		
		// Nothing is sent until the mix bytes are known.
		if (audMixBytes!=null) {
			// 6-byte mix messages carry the sum level in bytes 3 and 5
			if (audMixBytes[0].length==6) {
				switch (value) { 
				case 0:
					value=180;	
					break;
				case 1:
					value=186;	
					break;

				default:
					value=192;	
					break;
				}
			
			
				audMixBytes[ch][3] = (byte) (value);
				audMixBytes[ch][5] = (byte) (value);
			}else {
				audMixBytes[ch][6] = (byte) (value);
			}
			sendAudMixCommand(ch, AUD_LEVEL_SUM_KEYS[ch]);
		}
	}

	public void setMixSum_1(String key, Object object) {
		setMixSum(1, key, ((Integer) object).intValue());
	}
	public void setMixSum_2(String key, Object object) {
		setMixSum(2, key, ((Integer) object).intValue());
	}
	public void setMixSum_3(String key, Object object) {
		setMixSum(3, key, ((Integer) object).intValue());
	}
	public void setMixSum_4(String key, Object object) {
		setMixSum(4, key, ((Integer) object).intValue());
	}
	public void setMixSum_5(String key, Object object) {
		setMixSum(5, key, ((Integer) object).intValue());
	}
	public void setMixSum_6(String key, Object object) {
		setMixSum(6, key, ((Integer) object).intValue());
	}
	public void setMixSum_7(String key, Object object) {
		setMixSum(7, key, ((Integer) object).intValue());
	}

	public void setMixMute_0(String key, Object object) {
		setMixMute(0,key, ((Integer) object).intValue());
	}
	public void setMixMute_1(String key, Object object) {
		setMixMute(1,key, ((Integer) object).intValue());
	}
	public void setMixMute_2(String key, Object object) {
		setMixMute(2,key, ((Integer) object).intValue());
	}
	public void setMixMute_3(String key, Object object) {
		setMixMute(3,key, ((Integer) object).intValue());
	}
	public void setMixMute_4(String key, Object object) {
		setMixMute(4,key, ((Integer) object).intValue());
	}
	public void setMixMute_5(String key, Object object) {
		setMixMute(5,key, ((Integer) object).intValue());
	}
	public void setMixMute_6(String key, Object object) {
		setMixMute(6,key, ((Integer) object).intValue());
	}
	public void setMixMute_7(String key, Object object) {
		setMixMute(7,key, ((Integer) object).intValue());
	}

	private void setMixMute(int ch, String key, int value) {
		value = DensiteByteParser.getNewIntVal(key, value, mix_mute[ch], 0, 1);
		if (value == Integer.MAX_VALUE) return;
		
		byte m[] = new byte[3]; 
		m[0] = (byte) 0x11; m[1] = (byte) 0x48; 
		// Only channel ch carries the new value. The other entries stay -1, and fillByte also
		// receives mix_mute to build the full mute byte.
		int [] mutes = {-1,-1,-1,-1,-1,-1,-1,-1};
		mutes[ch]=value;
		m[2] = DensiteByteParser.fillByte(mutes, mix_mute);
		setCommand(0x1148,  m, AUD_MUTE_MIX_KEYS[ch], false);
		return;
	}

	
	protected int serviceVersion = -1;
	private int masterRefSelected = 2;

	private MTAudioMeterDataStream [] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter [] transmitter= new MTRtpTransmitter[4];

	private int meterFreqVal=-1;
	private int freqMillis;
	private int [] meterStatus = {-1,-1,-1,-1};
	private String [] audioTokens;
	
	private int numberOfActiveStreams;
	
	private AES_Analog_MSBAdapter msbAdapter;
	private int monitorSelectionVal = -1;
	private HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress;

	private Object syncWait = new Object();
	
	/*Meter Related Commands */
	private boolean _1041 (MTDensiteCommand m,HashMap exMap) {
		
		meterBytes = m.message;		
		
		boolean isChanged = false;
		int x = 0;
		for (int i=0;i<4;i++) {
			// Bit i of byte 0 enables meter i. For example, 0x05 enables meters 0 and 2 and gives
			// x = 2.
			int val = (meterBytes[0] & ((int)Math.pow(2,i))) == 0 ? 0 : 1;
			if (val==1) x++;
			if (meterStatus[i]!= val) { 
				// meterStatus must be updated before processAlmActivation, which reads it to
				// decide whether to start or stop the transmitter.
				meterStatus[i]=val;
				isChanged = true;
				processAlmActivation(i,exMap);
				exMap.put(METER_ENABLED[i],new MTParameter(new Integer(val),1,true,1));
			}
		
		}	
	    if (numberOfActiveStreams != x) {
	     this.numberOfActiveStreams = x;	
	    }
	
	    if (meterFreqVal != meterBytes[1]) {
	    	meterFreqVal = meterBytes[1];
	    	isChanged = true;
	    	
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal),1,true,1));
			
			// Frequency codes 0, 1 and 2 map to 100, 120 and 150 ms. Any other code leaves
			// freqMillis at its previous value.
			if (meterFreqVal==0) {
				freqMillis = 100;
	    	}else if (meterFreqVal==1) {
	    		freqMillis = 120;
	    	}else if (meterFreqVal==2) {
	    		freqMillis = 150;
	    	}
	    }
	    
	    // Changes are persisted only once all data is ready, which keeps the first status reports
	    // from overwriting saved settings.
	    if (isChanged && allDataReady) { 
	    	dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0x0f ));
	    	dataToSave.put("aMeter_freq",new Integer(meterFreqVal));
	    	saveData();
	    }
	    
	    return isChanged;
	}
	
	

	public void setMeter_1_E(String key, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);

	}

	public void setMeter_2_E(String key, Object val) {
		setMeterEnable(1, "aMeter_E_2", val);

	}

	public void setMeter_3_E(String key, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);

	}

	public void setMeter_4_E(String key, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);

	}

	private void setMeterEnable(int pos, String key, Object object) {
		// The key is ignored and the value is always treated as SET. meterBytes comes from the
		// last 0x1041 message, so it must have arrived before this is called.
		int v =DensiteByteParser.getNewIntVal("SET", ((Integer)object).intValue(), meterStatus[pos], 0, 1);
		if (v== Integer.MAX_VALUE) return;
				
		// Only bit pos changes. The current frequency byte is resent unchanged.
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0],v,pos);
		
		byte m[] = new byte[4]; 
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = b0; m[3] = meterBytes[1];
		setCommand(0x1042,  m, key, false);
		
	}

	public void setMeterFreq(String key, Object object) {
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)object).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		byte m[] = new byte[4]; 
		// The current enable byte is resent so that changing the frequency does not alter which
		// meters are on.
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = meterBytes[0]; m[3] = (byte) v;
		setCommand(0x1042,  m, "aMeter_freq", false);
	}
	
	/**
	 * The raw data consumer methods do nothing, and isConsumer always returns false.
	 */
	public void addConsumer(MTRawDataConsumer arg0) {
			
	}

	public boolean isConsumer(MTRawDataConsumer arg0) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer arg0) {
			
	}
	
	private void almData(byte []meterData) {
		// Returns early so that 48/numberOfActiveStreams never divides by zero.
		if (numberOfActiveStreams==0) return;
        
		final int extra = 4;
		int numberOfBytesPerChannel = 48/numberOfActiveStreams;
		
		//48 number of bytes on ALM.
		//2 Times count the nr of Bytes since we have 1 byte for high nibble, one for low nibble.	
		int msgLen = numberOfBytesPerChannel*2+numberOfBytesPerChannel/2+extra; 
				
		byte [][] contents = new byte[numberOfActiveStreams][msgLen];
		
		int byteIdx = 0;
		int msgIdx = extra;
		
		// The 48 input bytes are interleaved by stream. Each step of i takes the next 2-byte pair
		// for every active stream in turn, so byteIdx always reaches 48 and meterData must hold at
		// least that many bytes.
		for (int i=0;i< numberOfBytesPerChannel;i+=2) {
			for (int j=0;j<numberOfActiveStreams;j++) {
				contents[j][msgIdx] = (byte) (meterData[byteIdx] & 0x3f);
				contents[j][msgIdx + 1] = (byte) (meterData[byteIdx + 1] & 0x3f);
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
			    // Packs the top two bits of the first byte into bits 3-2 and those of the second
			    // into bits 1-0. The low six bits of each byte were written separately above.
			    contents[j][msgIdx + 4] = (byte) ((((meterData[byteIdx] >> 4) & 0x0c) | ((meterData[byteIdx + 1] >> 6) & 0x03)));
			    
				byteIdx += 2;
			}	
			msgIdx += 5;		
		}
	
		for (int i=0;i<numberOfActiveStreams;i++) {
			// The low bits hold the pair count per stream. For one stream that is 24, giving 0x98.
			contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel/2));
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = (byte) 0x00;
		}
		
		
		int idxContents = 0;
		//write to the rtp tramitter of each meter
		for (int idx=0;idx<meterStatus.length;idx++) {
		   if (meterStatus[idx]==1 && tramitterStarted[idx] && (contents.length>idxContents)) {
			 meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
			 idxContents++;
		   }
		}
	}	
	
	private void processAlmActivation(int idx, HashMap exMap) {
		try {
				if (meterStatus[idx]==0) {
					if (this.transmitter[idx]!=null) {
						transmitter[idx].stop();
						transmitter[idx].dispose();
						transmitter[idx] = null;
						tramitterStarted[idx]=false;
						
						showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
						exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[0]);
					}
				}else {
						// Enabling always builds a new stream and transmitter for this meter. If
						// init or start throws, tramitterStarted stays as it was and the exception
						// is only printed.
						meterStream[idx] = new MTAudioMeterDataStream(this);
						transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
						transmitter[idx].init();
						transmitter[idx].start();
						tramitterStarted[idx]=true;
						showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
						exMap.put(ALM_SDP_READY[idx],ServiceConstants.IntegerParams[1]);	
				}
		}catch (Exception x){
			x.printStackTrace();
		}						
	}
	
	private boolean _10C1(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];
		
		int idx = -1;
		// Only message byte 0 is compared against MSB_SOURCES. An unknown source or an unchanged
		// selection does nothing.
		for (int i=0;i<MSB_SOURCES.length;i++) {
			if (tmp == MSB_SOURCES[i]) {
				idx = i;
				break;
			}
		}
		
		if (idx!=-1 && monitorSelectionVal != idx ) {
			
			monitorSelectionVal = idx;
			updateSrcSelection();
		}
		
		// Always returns false. A source change reaches clients through the MSB adapter, not
		// through the return value.
		return false;
	}

	
	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return super.allDataReady;
	}

	protected void processPostInit() {
		super.processPostInit();
		// The PCM message is applied before the MSB adapter is initialised, and the saved data is
		// replayed after it. The alarm handler is set up last.
		if (serviceVersion>=2) {
			synchronized (ServiceStateTable) {
				processPcmMessage(ServiceStateTable);	
			}
		}
		
		msbAdapter.initializeParameters_Command(this.monitorSelectionVal);
		msbAdapter.initAdapter();
		msbAdapter.signalStatusChanged(false);
				
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		
		if (savedData!=null) {
			// Set while saved values are replayed so that saveData does not rewrite the file with
			// a partial state during the restore.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator() ;
			while(it.hasNext()) {
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);

				if (k.equals("aMeter_E")) {
					int meterEn = val.intValue();
					if (meterEn!=0) {
						
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn,meterFr);
					}
				}else
				//check if the refs are the same
				if (k.equals("vRefType")) {
						int tmp = val.intValue();
						if (masterRefSelected!= tmp) {
							synchronized(ServiceStateTable) {
								setRefType(tmp, ServiceStateTable);							
							}
							this.notifyProxy();
						}	
				}
			}
			prossPostInitInProgress = false;
		}
		
		initServiceAlarmHandler(super.data.token,super.alarmGrp);
	}
	
	
	private void setRefType(int tmp, Map map) {
		// Only an actual change is published, checked against the bus reference and saved.
		if (this.masterRefSelected != tmp) {
			masterRefSelected = tmp;
			map.put ("vRefType", ServiceConstants.IntegerParams[masterRefSelected]);
			checkAbusRef(map);
			dataToSave.put("vRefType",new Integer(masterRefSelected));
			saveData();
		}
	}

	private void activateMeter(int meterEn, int meterFr) {
		// Frequency codes outside 0..2 are ignored, so a bad saved value sends no command.
		if (meterFr < 0 || meterFr > 2) return; 
		byte b0 = (byte) meterEn;		
		byte m[] = new byte[4]; 
		m[0] = (byte) 0x10; m[1] = (byte) 0x42; m[2] = b0; m[3] = (byte) meterFr;
		setCommand(0x1042,  m, "aMeter_E", false);
	}
	
	/**
	 * The whole dataToSave map is written each time, so every key put earlier is persisted again.
	 */
	private void saveData() {
		if (!allDataReady || this.prossPostInitInProgress) return;
		LatchUtilities.writePresistantData(data.token,dataToSave);
		
	}
	
	 private void updateSrcSelection() 
	   {
	      // The adapter is updated only after initialisation. processPostInit passes the current
	      // selection to the adapter itself.
	      if (!allDataReady) return;
	 	  msbAdapter.updateChannelSource(monitorSelectionVal);
	   }
}
