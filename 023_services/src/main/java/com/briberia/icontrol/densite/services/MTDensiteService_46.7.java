package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Card service for the DEC1001_0046 interface. Each setter builds a short command frame and hands
 * it to setCommand with the state key it updates; cached values of -1 mean nothing has been read
 * yet.
 */
public class MTDensiteService_46 extends MTDensiteCardService2
    implements  DEC1001_0046Interface,
    		 	 LumaChromaProcampListener,	
    		 	 GenericControlParameterListener,
    		 	 MSBRelationInterface,
    			 Thumbnail_LineGrabber_Param_Listener,
                 MillisCountTimerClient,
                 MTRawDataProducer {

    private int pedestal_type = -1;

	private int test_val = -1;

	private int vbiMode_val = -1;
	private int rcpLine = 0;
    private int[] vbiLineVals = new int[17];
    /**
     * Two bits per VBI line, four lines per byte, so the five bytes hold 20 line slots. The whole
     * array is resent on every change.
     */
    private byte[] vbiProcbytes = new byte[5];
	/**
	 * Layout: [0] frame delay, [1..2] V timing, [3..4] H timing, each pair high byte first.
	 */
	private byte[] timingBytes = new byte[5];
	
	private int frameDelay_val = -1;
	
	private int refOrigin_val = -1;

	private int ursFormat_val = -1;
	
	private int freezeMode_val = -1;
	
    private int userMode = 0;
    
    private Object syncWait = new Object();

    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass pedestalParameter;

    private int scopeOption_val = -1;
    private int msbStatus = -1;

    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);

    MSBRelationListener msbRelationListener;
    MSBRelationData_SDI msbData;
    MSBRelationCommand_SDI msbCommand;
    boolean msbNotificationReady = false;

    /**
     * Ten bytes per audio channel: byte 4 holds the source A level and byte 7 the source B level.
     */
    byte[][] audMixBytes = new byte[8][10];

    private boolean isLoaded;
    /**
     * Shared by load, save and factory load, so any one of them blocks the other two for one
     * second.
     */
    private long lastLoadTime;
    private int minDelayMin = -1;
    private HashMap dataToSave = new HashMap();
    private boolean prossPostInitInProgress;
    
    private void setVBI_RCP(String prop, Object val) {

		int v = DensiteByteParser.getNewIntVal(prop,((Integer) val).intValue(), 
						vbiLineVals[rcpLine],
						0, 2);
    	
		// Integer.MAX_VALUE is treated as no new value, and nothing is sent.
		if (v == Integer.MAX_VALUE) return;
		
		int idxByte = (rcpLine)/5;
		int idxInByte = (rcpLine) % 4;
		
		if (updateByte(idxByte, idxInByte, v)){
			// Mode 3 is sent as 4; every other mode is sent unchanged.
			sendVBIMessage((vbiMode_val==3)? 4 : vbiMode_val);
		}
    } 
    
    private void setVBI_iControl(String prop, Object val) {
    	// val is a int array where val[0] is the linenumber, 
    	// val[1] is the vbi value (0,1,2)
		
    	int[] vals = (int[])val;
    	
		// Line numbers fill the bytes from the end. Line 5 goes to byte 3, slot 1 (bits 2 and 3);
		// lines 0 to 3 go to byte 4.
		int idxByte = 4 - (vals[0]/4);
		int idxInByte = vals[0] % 4;
		
		if (updateByte(idxByte, idxInByte, vals[1])) {
			sendVBIMessage((vbiMode_val==3) ? 4 : vbiMode_val);
		}	
    }
    
    /**
     * Value 0 clears both bits, 1 sets the low bit, and 2 or more sets the high bit. Slot 2 with
     * value 2 gives bit 4 = 0 and bit 5 = 1. Always returns true, so callers always send.
     */
    private boolean updateByte(int idxByte, int idxInByte, int val) {
    	// update reference bits in vbiProcBytes. idxByte, idxInByte refers to where to update.
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], ((val==1) ? 1 : 0), idxInByte*2);
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2) ? 0 : 1, 1 + idxInByte*2);
    	
    	return true;
    }
	
    private void sendVBIMessage(int mode) {
		byte[] msg = new byte[8]; 
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x32;
	    msg[2] = (byte) (mode);    
	    msg[3] = vbiProcbytes[0];
	    msg[4] = vbiProcbytes[1];
	    msg[5] = vbiProcbytes[2];
	    msg[6] = vbiProcbytes[3];
	    msg[7] = vbiProcbytes[4];
	    
		setCommand(4402, msg, "vVbiLineData", false);
    }
    
	public void setLumaChromaValues(int g, int b) {
		
		byte[] msg = new byte[6];
		byte[] x = new byte[2];
		
		// Gains are sent offset by 800 as signed 16-bit values. 1000 becomes 200 (0x00 0xC8), and
		// 700 becomes -100 (0xFF 0x9C).
		setBytes(g - 800, x);
		msg[2] = x[0];
		msg[3] = x[1];
		
		setBytes(b - 800, x);
		msg[4] = x[0];
		msg[5] = x[1];
		
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x02;
	    setCommand(4354, msg, "VID_GAINS", false);
    
	}

	/**
	 * Keeps only the low 16 bits of val, high byte first. b must hold at least two bytes.
	 */
	private void setBytes(int val, byte[] b) {
		
		b[0] = (byte) ((val >> 8)  & 0xff);
		b[1] = (byte) (val &0xff);
	}


	private void setTest(String prop, Object val) {

		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), test_val, 0, 1);
		
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x20;
	    msg[2] = (byte) v;

		setCommand(4384, msg, "vTest", false);
	}

	
    private void setOptionKey(int option, Object val, String prop, String header) {
    	
		String v = (String)val;
    	// Any other length is ignored. "1A2B3C4D" becomes 0x1A 0x2B 0x3C 0x4D. A non-hex pair
    	// makes Integer.decode throw.
    	if (v.length() == 8) {
			byte[] msg = new byte[7];
		    msg[0] = (byte)0x01;
		    msg[1] = (byte)0x08;
		    msg[2] = (byte) option;
			for (int i=0; i<4; i++) {
			    msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, (i*2)+2)).intValue();				
			}
			setCommand(0x108, msg, header, false);
		}
    }

    /**
     * Same frame as setOptionKey, with the four key bytes set to zero.
     */
    private void cancelKey(int option, Object val, String prop, String header) {
		
		byte[] msg = new byte[7];
	    msg[0] = (byte)0x01;
	    msg[1] = (byte)0x08;
	    msg[2] = (byte) option;
		msg[3] = 0;
	    msg[4] = 0;
	    msg[5] = 0;
	    msg[6] = 0;

		setCommand(0x108, msg, header, false);
 }

    
	private void setFrameDelay(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), 
											frameDelay_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;
		
		// Only byte 0 changes, but sendTiming resends all five bytes, so the stored H and V timing
		// go out again.
		timingBytes[0]  = (byte) v;
		sendTiming("vFrameDelayTiming");
	}
	
	private void setRefOrigin(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), refOrigin_val, 0, 3);
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x26;
	    msg[2] = (byte) v;
		
		setCommand(4390, msg, "avRefOrigin", false);
	}

	private void setURS(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), ursFormat_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;

		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x29;
	    msg[2] = (byte) v;
		
		setCommand(4393, msg, "dUrsType", false);
	}
	
	private void setFreeze(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), freezeMode_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x23;
	    msg[2] = (byte) v;
		
		setCommand(4387, msg, "vFrzType", false);
	}
	
	private void sendTiming(String key) {
		byte[] msg = new byte[7];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x1a;
	    msg[2] = timingBytes[0];    
	    msg[3] = timingBytes[1];    
	    msg[4] = timingBytes[2];
	    msg[5] = timingBytes[3];
	    msg[6] = timingBytes[4];
	    
		setCommand(4378, msg, key, false);
	}
	
	/**
	 * Parameters are matched by identity. Each one sends its value minus a fixed offset: hue 40,
	 * black 64, pedestal 10 or 27, audio levels 96. An unmatched parameter sends nothing.
	 */
	public void setParameterValue(GenericControlParameterClass sl, int val) {

		int add = 0;
		int idx = -1;

		if (sl == hueParameter) {
			byte[] x = new byte[2];
			setBytes(val - 40, x);
			byte[] msg = new byte[4];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x05;
		    msg[2] = x[0];
		    msg[3] = x[1];
			setCommand(4357, msg, "vHue", false);
		}
		else if (sl == blackParameter) {
			byte[] msg = new byte[3];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x08;
		    msg[2] = (byte)(val - 64);
		    
			setCommand(4360, msg, "vSetup", false); 
		}
		else if (sl == hTimingParameter) {
			byte[] x = new byte[2];
			// H timing is shifted by minDelayMin. It stays -1 until something assigns it.
			setBytes(val + minDelayMin, x);
			timingBytes[3] = x[0];
			timingBytes[4] = x[1];
			sendTiming("vHTiming");
		}
		else if (sl == vTimingParameter) {
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[1] = x[0];
			timingBytes[2] = x[1];
			sendTiming("vVTiming");
		}
		else if (sl == pedestalParameter) {

 			// Pedestal types 13 and 15 use offset 10, so with those types val 10 is sent as 0;
 			// other types use 27.
 			if ((pedestal_type == 13) || (pedestal_type == 15)) add = 10;
			else add = 27;
			
			byte[] msg = new byte[3];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x6e;
		    msg[2] = (byte)(val - add);
		    
			setCommand(4462, msg, "vPedestal", false); 
		}
		else {
			boolean found = false;
			for (int i=0; i< mix_aLevelParameters.length; i++) {
				if (mix_aLevelParameters[i] == sl) {
					idx = i;
					found = true;
					break;
				}
			}
			if (found) {
				this.audMixBytes[idx][4] = (byte)(val - 96);
				sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);				
			}
			else {
				
				for (int i=0; i< mix_bLevelParameters.length; i++) {
					if (mix_bLevelParameters[i] == sl) {
						idx = i;
						found = true;
						break;
					}
				}
				if (found) {
					this.audMixBytes[idx][7] = (byte)(val - 96);				
					sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);				
				}
			}
		}
	}



	private void loadConfig(String key, Object val) {

		// Only 0 and 1 are accepted; any other value is dropped silently.
		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			// Requests within one second of the last load, save or factory load are dropped.
			if ((t - this.lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			// isLoaded must be true while getLoad_V builds the state, so the table shows 1 while
			// the command is sent.
			isLoaded = true;
			
			synchronized (this.ServiceStateTable) {
					this.ServiceStateTable.put("dLoadConfig", 
												getLoad_V(null));
			}
			notifyProxyListeners();

			byte[] msg = new byte[3];
	        msg[0] = (byte)0x11;
	        msg[1] = (byte)0x33;
	        msg[2] = (byte) userMode;    
	        
			setCommand(4403, msg, "dLoadConfig", false);
			
			isLoaded = false;
			
			// Blocks the caller for up to one second, then publishes 0.
			waitAndSendNo("dLoadConfig");
		}   
	}

	private void saveConfig(String key, Object val) {

		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			isLoaded = true;
			
			synchronized (this.ServiceStateTable) {
					this.ServiceStateTable.put("dSaveConfig", 
												getLoad_V(null));
			}
			notifyProxyListeners();

			
			byte[] msg = new byte[3];
	        msg[0] = (byte)0x11;
	        msg[1] = (byte)0x34;
	        msg[2] = (byte) userMode;    
	        
			setCommand(4404, msg, "dSaveConfig", false);

			isLoaded = false; 

			waitAndSendNo("dSaveConfig");
		}   
	}

	protected void setUserMode(String prop, Object val) {

		// User mode 0..4 is sent as byte 2 of the load and save frames.
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), userMode, 0, 4);
    	if (v == Integer.MAX_VALUE) return;
		
		userMode = v;
		
		synchronized (this.ServiceStateTable) {
			ServiceStateTable.put("dUserMode", 
					new MTParameter(new Integer(userMode), 1, true, 2));		
		}
		
		notifyProxy();	
	}
	
	
	private void loadFactory(Object val, String prop, String header) {

		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( prop.equalsIgnoreCase("SET") || prop.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			isLoaded = true;

			synchronized (this.ServiceStateTable) {
				this.ServiceStateTable.put("dLoadFactory", 
												getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] msg = new byte[2];
	        msg[0] = (byte)0x00;
	        msg[1] = (byte)0x1c;
	        
			setCommand(0x1c, msg, header, false);

			isLoaded = false;

			waitAndSendNo("dLoadFactory");
		}   
	}
	
    private Object getLoad_V(Object item) {
    	
    	Integer val;
    	
    	if (isLoaded) {
    		val = new Integer(1);
    	}
    	else {
    		val = new Integer(0);
    	}
   		return new MTParameter(val, 
    			   				1, 
    			   				true, 
    			   				2);	
    }
	
    /**
     * Waits up to one second on syncWait, or less if it is notified, then replaces attr with the
     * current isLoaded value (0 after the callers reset it). If an exception is thrown, the 0 is
     * not published and the state stays at 1.
     */
    private void waitAndSendNo(String attr) {
    	try {
    		synchronized (syncWait) {
    			syncWait.wait(1000);
    		}
    		
    		synchronized (this.ServiceStateTable) {
    			if (this.ServiceStateTable.get(attr) != null) {
    				this.ServiceStateTable.remove(attr);
    			}
    			
			//	send no.
    			this.ServiceStateTable.put(attr, getLoad_V(null));
    		}
    		
    		notifyProxyListeners();
    	}
    	catch (Exception e) {
   			e.printStackTrace();
   		}
    }
    
	protected void processPostInit() {
		super.processPostInit();
		
		synchronized(this.ServiceStateTable) {
			// The table is cleared before the format check refills it, so old attributes do not
			// survive a reinit.
			this.ServiceStateTable.clear();
			checkRefFormatChanges(true, ServiceStateTable);
			super.notifyProxy();
		}
		

		// restore saved meter, thumbnail and line grabber settings
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
   		if (savedData!= null) {
   			// Blocks saveData while the saved settings are replayed, so the file is not rewritten
   			// halfway.
   			prossPostInitInProgress = true;
   			
   			for (Iterator it = savedData.keySet().iterator(); it.hasNext();) {
   				String k = (String) it.next();
   				Integer val = (Integer) savedData.get(k);
   				
   				if (k.equals("aMeter_E")) {
   					int meterEn = val.intValue();
					if (meterEn != 0) {
						// A nonzero aMeter_E needs aMeter_freq in the same saved map; if it is
						// missing, unboxing throws.
						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);						
					}   					
				}
   				else if (k.equals("vThumb_M")) {
   					int thumbEn = val.intValue();
					if (thumbEn != 0) {
   						int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
   						int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
   						int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
   						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);					
					}				
				}
   				else if (k.equals("lgb1")) {
   					int lineb1 = val.intValue();
   					// The line grabber runs when lgb0 or lgb1 is nonzero. Its entries are read
   					// only when lgb1 is present.
   					int lineb0 = ((Integer) savedData.get("lgb0")).intValue();
					if ((lineb1 != 0) || (lineb0 != 0)) {
   						int lineb2 = ((Integer) savedData.get("lgb2")).intValue();
   						activateLine(lineb0, lineb1, lineb2);					
					}				
   				}
   			}
   			
   			prossPostInitInProgress = false;
   		}

   		// Must follow the restore, since saveData and the MSB notices depend on allDataReady.
   		lgth.setAllDataReady();
		
		processDataToMSB();
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	
	private void activateMeter(int meterEn, int meterFr) {
		
		// Frequencies outside 0..2 are ignored.
		if (!((meterFr>=0) && (meterFr<=2))) {
			return;
		}
		
		meterFr = getSetFreq(meterFr);

		byte[] msg = new byte[4];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0xa2;
	    msg[2] = (byte)meterEn;
	    msg[3] = (byte)meterFr;
		
		setCommand(4258, msg, "aMeter_E", false);	

	}
	
	
		/**
		 * 0 maps to 0x0e and 1 to 0x0a; any other value maps to 0x06.
		 */
		private int getSetFreq(int soft) {
			int ret;
			if (soft==0) {
				ret = 0x0e;
			}
			else if (soft==1) {
				ret = 0x0a;
			}
			else {
				ret = 0x06;
			}
					
			return ret;
		}

	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
			
			byte[] msg = new byte[6];
		    msg[0] = (byte)0x10;
		    msg[1] = (byte)0x02;
		    msg[2] = (byte)thumbEn;
		    msg[3] = (byte)thumb_F;	// thumbnail freeze
		    msg[4] = (byte)thumb_Q;	// thumbnail quadrant
		    msg[5] = (byte)thumb_R;	// thumbnail resolution
			
			setCommand(4098, msg, "vThumb_M", false);			
	}
	
	private void activateLine(int lineb0, int lineb1, int lineb2) {
        // Sends nothing unless scopeOption_val is 1.
        if (scopeOption_val != 1) {
            return;     // don't have option
        }

		byte[] msg = new byte[5];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x06;
	    msg[2] = (byte)lineb0;
	    msg[3] = (byte)lineb1;
	    msg[4] = (byte)lineb2;
		
		setCommand(4102, msg, "vLineGrabberEnable", false);			
	}
	
    private void saveData() {
    	// Skipped until all data is ready and while a restore is running.
    	if (!allDataReady || prossPostInitInProgress) {
    		return;
    	}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	private void initializeMSBParameters() {

    	msbData = new MSBRelationData_SDI(data.slot, "DEC-1001", "DEC-1001", "DEC-1001");
    	msbData.setNumberOfChannels(8);
    	// Names follow channel order 0..7 and must match setNumberOfChannels.
    	msbData.setChannelsNames(new String [] {"GR1: AES1",
												"GR1: AES2",
												"GR2: AES1",
												"GR2: AES2",
												"GR3: AES1",
												"GR3: AES2",
												"GR4: AES1",
												"GR4: AES2"});

	
    	msbCommand = new MSBRelationCommand_SDI(data.slot);
    	msbCommand.setChannelSource(0);
    	msbCommand.setChannelDestination(0);
	}


    public void setRelationListener(MSBRelationListener rtl) {
    		
		msbRelationListener = rtl;
         
		// If init already finished, announce now; otherwise processPostInit does it.
		if (allDataReady) {
			processDataToMSB();
		}
	}

	public String getToken() {
		return data.token;
	}
	
	public MSBRelationData getMSBRelationData() {
		return msbData;
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map) {

		// A null map returns the current command unchanged. A non-null map must hold SOURCE and
		// DESTINATION, or unboxing throws.
		if (map != null) {
			int src = ((Integer) map.get(MSBPersistancyKeys.SOURCE)).intValue();
			int dst = ((Integer) map.get(MSBPersistancyKeys.DESTINATION)).intValue();
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
		
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
   		
   		return msbCommand;
   	}

	public HashMap setMSBRelationCommand(MSBRelationCommand msbc) {

   		// A non-SDI command returns null and leaves the stored command in place.
   		if ((msbc instanceof MSBRelationCommand_SDI)== false) return null;
   		
   		MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) msbc; 
   		HashMap map = new HashMap();

   		MSBTool.processGenericMSBParameters_Write(map, msbc);

   		map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
   		map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
   		
   		//keep copy of the actual command   		
		if (map != null) {
   			// Stores the caller's object itself, so later status changes go to that instance.
   			msbCommand = tmp; 
		}
		
   		return map;
   		
   	}
	
	public boolean isPersistanceRequired() {
		return true;
	}

   	private void processDataToMSB() {

   		if (msbRelationListener == null) return;

   		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
   		// Set only after the listener has been told the source is ready. It gates relationUpdate
   		// in processMSBStatus.
   		msbNotificationReady = true;
   	}		
	
   	private void processMSBStatus() {
   		// msbStatus above 5 gives status 3; anything else, including the initial -1, gives 1.
   		int x = (msbStatus > 5) ? 3 : 1;
   		if (msbCommand.getStatus() != x) {
   			msbCommand.setStatus(x);
   		}

   		
   		if (msbNotificationReady == false) return;
   		if (msbRelationListener == null) return;

   		msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
   	}
   	
	protected boolean writeServiceAttributes(PersistentData pd) {
		
		// The listener is updated only when the verifier accepts the attributes and notifications
		// are ready. The superclass write always runs.
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, pd.attrs))		
			if (msbNotificationReady && allDataReady && msbRelationListener != null) {
				msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
		}

		return super.writeServiceAttributes(pd);	
	}

}
