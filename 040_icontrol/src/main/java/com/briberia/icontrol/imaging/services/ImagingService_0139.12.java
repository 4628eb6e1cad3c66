package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class ImagingService_0139 extends MTGenImagingService_32 
	implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient
{
	private static String SET_S = "SET";
		
	/**
	 * Three fields are sent per preset block: the block index in bits 23-31 (at most 340) and two
	 * 24-bit data words in bits 32-55 and 56-79.
	 */
	private static final int[] minBlock = new int[] {
		Integer.MIN_VALUE, 
		Integer.MIN_VALUE, 
		Integer.MIN_VALUE
	};

	private static final int[] maxBlock = new int[] {
		340, 
		Integer.MAX_VALUE, 
		Integer.MAX_VALUE
	};

	private static final int[] lsbBlock = new int[] {  23, 32, 56 };
	private static final int[] msbBlock = new int[] { 31, 55, 79 };

	private static final int PRESET_READ_WEB[] = new int[] {21};
	private static final int PRESET_WRITE_WEB[] = new int[] {21, 22};
	private static final int webBlock[][] = new int[][] {{21, 22}, {21, 22}, {21, 22}};
	
	private int inErr_val = -1;
	private int[] audSil_val = new int[16];
	private int[] audDet_val = new int[16];

	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
	
	/**
	 * These start at -1 so that the first read always publishes each group and dispatches its
	 * alarm. The alarm is inverted, so an absent group (bit 0) dispatches 1.
	 */
	private int[] grpPresence_val = new int[] { -1, -1, -1, -1 };

	/**
	 * The group presence bits must be refreshed before the per-channel loop, because
	 * checkSilence(ch) reads grpPresence_val[ch/4].
	 */
	private void checkSilence() 
	{		
		int tmp = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
		if(grpPresence_val[0] != tmp)
		{
			grpPresence_val[0] = tmp;
			addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);		
			dispatchAlarm(logID_AudGrp[0], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);
		if(grpPresence_val[1] != tmp)
		{
			grpPresence_val[1] = tmp;
			addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 62, 1);
		if(grpPresence_val[2] != tmp)
		{
			grpPresence_val[2] = tmp;
			addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[2], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 63, 1);
		if(grpPresence_val[3] != tmp)
		{
			grpPresence_val[3] = tmp;
			addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp==0)?1:0);
		}

		for(int i=0; i<AUD_SILENCE.length; i++)
		{
			checkSilence(i);
		}
	}
	
	private void checkSilence(int ch) 
	{
		// Channel bits sit at 64+ch and four channels share one group (ch/4). AUD_SILENCE must not
		// be longer than the 16-entry arrays.
		int value = DataParser.getValueFromBitStream(pageBuf[0], 64+ch, 1);
		int log = -1;
		int result = 0;
		
		if(inErr_val == 0) // InputError valid
		{
			if (grpPresence_val[ch/4] == 0)
			{
				if (audDet_val[ch]==1) // audioLock 
				{
					result = 2;
					log = -2;
				}
				else	result = 0;
			}
			else // has input
			{
				if (value == 0) // no data
				{
					result = 1;
					log = 0;
				}
				else // has data
				{
					if (audDet_val[ch]==1)
					{
						result = 2;
						log = 1;
					}
					else 
					{
						result = 0;
					}
				}
			}
		}
		else { 	// InputError not valid
			if (audDet_val[ch]==1) // audioLock
				log = -2;
		}		
		// The result (0, 1 or 2) indexes IntegerParams and is published only on change. The alarm
		// below is dispatched on every pass, with -1 whenever no branch sets it.
		if(audSil_val[ch] != result)
		{	
			audSil_val[ch]=result;
			addSST(AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}			
		dispatchAlarm(logID_AudSilence[ch], log);
	}	

    /**
     * Timer 0 is restarted for 2000 ms with every block request, so it only fires when a block
     * reply stops arriving. It then aborts whichever transfer is running.
     */
    public void timeout(int i) 
    {
    	if (i==0)
    	{
			if(readPresetON)
			{
				abortRead();
			}
			else if(writePresetON)
			{
				abortWrite();			
			}
    	}
    }
    
    public class RcpTask extends java.util.TimerTask
    {
	    java.util.Timer timer;
	    String key;
	    
	    RcpTask (String key , int delay)
	    {
	        this.key = key;
	        timer = new java.util.Timer(); 
	        timer.schedule(this, delay) ;
	        
	    } 
	    
	    public void run() 
	    {
	    	try{
		        // This locks the outer service so the table write and notification don't
		        // interleave with other service updates. The one-shot Timer is cancelled in both
		        // paths so its thread ends.
		        synchronized(ImagingService_0139.this)
		        {
		        	ServiceStateTable.put (key, getParam(key));
		            notifyProxyListeners();
		            timer.cancel ();
		            timer = null;
		        }
		    }
		    catch (Exception e) {
		    		if(timer!=null) { timer.cancel();timer = null; }
		    }
	    	
		}
    }
    
	private boolean pagesReady = false;

	private boolean readPresetON;
	private boolean writePresetON;
	private int block = 0;
	private byte[] presetData = new byte[0x800];

	
	private boolean enterPreset;
	private boolean enterPreset_OK;
	private boolean exitPreset;
	private boolean exitPreset_OK;
	private Object waitObject = new Object();
	
	private void writePreset(Object data)
	{		
		if(enterPresetMode())
		{	
			presetData = (byte[])data;
			if(presetData != null)
			{
				writePresetON = true;
				block = 0;
				writeBlock();
			}
		}
		else
		{
			addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
	        notifyProxyListeners();
            synchronized(ServiceStateTable){ServiceStateTable.clear();}
		}
	}
	
	private void writeBlock() 
	{
		if(block == 340)
		{
			int idx = block*6;
			int val = block;
			
			val |= (presetData[idx] << 8) & 0xff;
			val |= (presetData[idx+1] << 16) & 0xff;
			
			doSet(true, "readPreset", SET_S, 1, 0, 268435455, val, 23, 47, PRESET_WRITE_WEB);
		}
		else
		{
			doSet(false, "writePreset", 1, SET_S, minBlock, maxBlock, 
						new int[] {block, read3Bytes(block*6), read3Bytes(block*6+3)}, 
						lsbBlock, msbBlock, webBlock);
		}
		MillisCountTimer.startCount(this, 0, 2000);
	}
	
	/**
	 * The three bytes are little-endian: bytes 01 02 03 give 0x030201. The highest offset used is
	 * 339*6+5 = 2039.
	 */
	private int read3Bytes(int idx) 
	{
		int v = presetData[idx] & 0xff;
		v |= (presetData[idx+1] & 0xff) << 8;
		v |= (presetData[idx+2] & 0xff) << 16;
		return v;
	}

	private void readPreset() 
	{
		if(enterPresetMode())
		{
			readPresetON = true;
			// A fresh buffer is made so that no data from an earlier transfer remains in it.
			presetData = new byte[0x800];
			Arrays.fill(presetData, (byte)0);
			block = 0;
			readBlock();
		}
		else
		{
			addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
	        notifyProxyListeners();
            synchronized(ServiceStateTable){ServiceStateTable.clear();}
		}
	}
			
	private void readBlock(byte[] data) 
	{
		// The 9-bit echoed block number (up to 511) must match the block that was requested. On a
		// mismatch the page is requested again and the block does not advance.
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

		if(nBlock == block)
		{
			int idx = block*6;
			System.arraycopy(data, 4, presetData, idx, 6);
			
			if(nBlock == 340)
			{
				addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
		        notifyProxyListeners();
            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				readOK();
			}
			else
			{
				block++;
				
				// Progress is reported every 5 blocks. The state table is cleared after each
				// notification so those entries are not sent again.
				if((block % 5) == 0)
				{
					addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
			        notifyProxyListeners();
	            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				}
				readBlock();
			}
		}
		else
		{
			reqQueue.send(getCommand(1));
		}
	}
	
	private void readBlock() 
	{
		DataParser.setValueToBitStream(pageBuf[1], 0, 22, 1);
		doSet(block == 340, "readPreset", SET_S, 1, 0, 340, block, 23, 31, PRESET_READ_WEB);
		MillisCountTimer.startCount(this, 0, 2000);
	}
	
	private void readOK() 
	{
		readPresetON = false;
		MillisCountTimer.stopCount(this, 0);
		addSST("dataPreset", new MTParameter(presetData, 1, true, 1));
        notifyProxyListeners();
		
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
		exitPresetMode();			
	}

	private void writeBlock(byte[] data) 
	{
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

		if(nBlock == block)
		{
			if(nBlock == 340)
			{
				addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
		        notifyProxyListeners();
				writeOK();
			}
			else
			{
				block++;
				if((block % 5) == 0)
				{
					addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
			        notifyProxyListeners();
	            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				}
				writeBlock();
			}
		}
		else
		{
			reqQueue.send(getCommand(1));
		}
	}

	private void writeOK() 
	{
		writePresetON = false;
		MillisCountTimer.stopCount(this, 0);
		exitPresetMode();			
		// After preset mode is left, page 0 is requested again.
		reqQueue.send(getCommand(0));
	}

	private void abortRead()
	{
		readPresetON = false;
			
		addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
        
		exitPresetMode();			
	}

	private void abortWrite()
	{
		writePresetON = false;
			
		addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
        
		exitPresetMode();			
	}
	
	private boolean enterPresetMode() 
	{
		if(enterPreset) return false;
		
		enterPreset = true;
		enterPreset_OK  = false;
		
		// The calling thread blocks here for up to 3000 ms. The method returns whatever
		// enterPreset_OK holds when the wait ends, and a call made while one is already waiting
		// returns false at once.
		doSet("dataPreset", SET_S, 2, 0, 1, 1, 22, 22, new int[] {21});
		
		synchronized(waitObject) 
		{ 
			try 
			{
			    waitObject.wait(3000); 
			}
			catch(Exception e)
			{
				log.error("enterPresetMode", e);
			} 
		}	
		
		enterPreset = false
		        ;
		return enterPreset_OK ;
	}
	
	
	private boolean exitPresetMode() 
	{
		if(exitPreset) return false;
		
		// The exit request and its 3000 ms wait run on a new thread, so the transfer code that
		// calls this is not held up.
		Thread presetExit = new Thread()
		{
			public void run()
			{
				exitPreset = true;
				exitPreset_OK  = false;
				
				doSet("dataPreset", SET_S, 2, 0, 1, 0, 22, 22, new int[] {21});
				
				synchronized(waitObject) { try { waitObject.wait(3000); }catch(Exception e){log.error("exitPresetMode", e);} }
				exitPreset = false;	
			}
		};
		presetExit.start();
		return exitPreset_OK;
	}

	private void forceAbort()
	{
		if(readPresetON)
		{
			abortRead();
		}
		else if(writePresetON)
		{
			abortWrite();			
		}	
	}
	
	private int metadata_insertion = -1, metadata_dialnorm = -1;
	
	private void checkMetaData(byte[] data)
	{
		// bit 70 field mode
		// bit 65 frame mode
		int bit_70 = DataParser.getValueFromBitStream(data, 70, 1);
		int bit_65 = DataParser.getValueFromBitStream(data, 65, 1);
		// The value 1 means field mode (bit 70) and 2 means frame mode (bit 65). A value of 3
		// results if both bits are set.
		int tmp = bit_65<<1 | bit_70;
		
		if(metadata_insertion != tmp)
		{
			metadata_insertion = tmp;
			changeParam("dDolbyDialNorm_INFO", metadata_insertion == 2, null);
			addSST("dMetaDataInsert", ServiceConstants.IntegerParams[tmp]);
		}
		
		// bit 66 metadata dialnorm mode
		// bit 78-79 metadata dialnorm value
		int bit_66 = DataParser.getValueFromBitStream(data, 66, 1);
		int bit_78_79 = DataParser.getValueFromBitStream(data, 78, 2);
		// The dialnorm value sits above the mode bit: value 2 with mode 1 gives 5, with a range of
		// 0 to 7.
		tmp = (bit_78_79<<1) | bit_66;		
		
		if(metadata_dialnorm != tmp)
		{
			metadata_dialnorm  = tmp;
			addSST("dDolbyDialNorm", ServiceConstants.IntegerParams[tmp]);
		}
	}

	public void setMD_Insetion(String key, Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), metadata_insertion, 0, 2);
		// A result of Integer.MAX_VALUE means there is nothing to send.
		if(tmp == Integer.MAX_VALUE) return;
		
		//			bit 65 frame mode, cleared unless frame mode is selected
		if(tmp != 2)
		{
			DataParser.setValueToBitStream(pageBuf[1], 0, 65, 1);
		}			

		doSet("dMetaDataInsert", SET_S, 1, 0, 1, tmp==1?1:0, 70, 70, tmp == 2? new int[] {64, 65}: new int[] {64});		
	}

	public void setMD_Dialnorm(String key, Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), metadata_dialnorm, 0, 7);
		if(tmp == Integer.MAX_VALUE) return;
		
		//			bit 66 metadata dialnorm mode
		if((tmp % 2) == 0)
		{
			DataParser.setValueToBitStream(pageBuf[1], 0, 66, 1);
		}			

		// This splits the value the way checkMetaData packs it: 5 sends 2 to bits 78-79, and its
		// odd low bit keeps mode bit 66.
		doSet("dDolbyDialNorm", SET_S, 1, 0, 3, tmp>>1, 78, 79, (tmp % 2) == 1? new int[] {64, 66}: new int[] {64});	
	}

	private int dnMixMode = -1;
	public Object getDnMixMode(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try
		{
			dnMixMode = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Any nonzero mode enables the four downmix detail parameters. If doGet throws, null
			// is returned.
			boolean active = (dnMixMode!=0);
			changeParam("dDnMixLvl_INFO", active, null);
			changeParam("dDnMixCenter_INFO", active, null);
			changeParam("dDnMixSurround_INFO", active, null);
			changeParam("dDnMixLFE_INFO", active, null);
			ret = ServiceConstants.IntegerParams[dnMixMode];
			updatePresets(false, true, ServiceStateTable);
		}
		catch(ParameterException ex)
		{
			log.error("getDnMixMode", ex);
		}
		return ret;
	}
	
	private int dnMixLevel = -1;
	public Object getGenInt_DnMixLevel(Object item)
	{
		dnMixLevel = DataParser.getValueFromBitStream(pageBuf[2], 28, 1);
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLevel];
	}
	
	private int dnMixLFE = -1;
	public Object getGenInt_DnMixLFE(Object item)
	{	
		dnMixLFE = DataParser.getValueFromBitStream(pageBuf[2], 29, 3);	
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLFE];
	}

	private int dnMixSurr = -1;
	public Object getGenInt_DnMixSURR(Object item)
	{
		dnMixSurr = DataParser.getValueFromBitStream(pageBuf[2], 34, 3);
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixSurr];
	}

	private int dnMixCenter = -1;
	public Object getGenInt_DnMixCenter(Object item)
	{
		dnMixCenter = DataParser.getValueFromBitStream(pageBuf[2], 37, 3);	
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixCenter];
	}

	private String myToken;

	void updatePresets(boolean firstInit, boolean disableIt, HashMap map)
	{
		if(!pagesReady) return;
		
		Vector dnmixPreset = ParameterPresetPersistencyTool.readPresistantData(myToken, "DownMix");
		String currentDnMixPresetName = null;

		if (dnmixPreset != null)
		{

			// Every downmix getter passes disableIt as true, so reading any value clears the
			// current-preset flag. On firstInit the flag is kept only if all five stored values
			// match the values last read, and storage is rewritten only when the flag ends up
			// cleared.
			if (firstInit || disableIt)
			{
				for (int i = 0; i < dnmixPreset.size(); i++)
				{
					com.briberia.icontrol.service.ParameterMap pm = (com.briberia.icontrol.service.ParameterMap) dnmixPreset.get(i);
					if (pm.isCurrent)
					{
						int mode = ((Integer) pm.mapContents.get("dDnMixMode")).intValue();
						int level = ((Integer) pm.mapContents.get("dDnMixLvl")).intValue();
						int center = ((Integer) pm.mapContents.get("dDnMixCenter")).intValue();
						int surround = ((Integer) pm.mapContents.get("dDnMixSurround")).intValue();
						int lfe = ((Integer) pm.mapContents.get("dDnMixLFE")).intValue();
						pm.isCurrent = disableIt ? false : firstInit && mode == dnMixMode && level == dnMixLevel && center == dnMixCenter && lfe == dnMixLFE && surround == dnMixSurr;
						if (!pm.isCurrent)
							ParameterPresetPersistencyTool.writeData(myToken, "DownMix", dnmixPreset);
						break;
					}
				}
			}

			for (int i = 0; i < dnmixPreset.size(); i++)
			{
				com.briberia.icontrol.service.ParameterMap pm = (com.briberia.icontrol.service.ParameterMap) dnmixPreset.get(i);
				if (pm.isCurrent)
				{
					currentDnMixPresetName = pm.name;
					break;
				}
			}

			synchronized (map)
			{
				map.put("dDnMixPresets", new MTParameter(dnmixPreset, 1, true, 1));
				map.put("dDnMixCurrentPreset", new MTParameter(currentDnMixPresetName, 1, true,
						1));
			}
		}
	}

	void setDnMixPresets(Vector allPresets)
	{
		ParameterPresetPersistencyTool.writeData(myToken, "DownMix", allPresets);
		updatePresets(false, false, ServiceStateTable);
		notifyP_Listeners();
	}

	/**
	 * The fields are packed relative to bit 28: [0] into bit 28, [1] into 29-31, [2] into 32-33,
	 * [3] into 34-36 and [4] into 37-39. For example, {1,0,2,1,0} gives 1 + 32 + 64 = 97.
	 */
	void setDnMixPreset(int[] mode_val) 
	{	
		int v = mode_val[0];
		v |= (mode_val[1] << 1);
		v |= (mode_val[2] << 4);
		v |= (mode_val[3] << 6);
		v |= (mode_val[4] << 9);
		doSet("dDnMixPreset", SET_S, 2, 0, Integer.MAX_VALUE, v, 28, 39, new int[] {23}); 
	}

   
    public static class FRSMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable
    {

		public Object getDisplayValue(Object sourceValue)
		{
			int src = ((Integer)sourceValue).intValue(), display = 0;

			// The three segments meet without a gap: src 13 gives 52 and src 63 gives 152, then
			// src 64 gives 153. For example, src 10 gives -76.0, src 20 gives -63.0 and src 70
			// gives -16.5.
			if(src > 63)
			{
				display = src + 89;
			}
			else if(src> 13)
			{
				display = ((src - 13) * 2) + 52;
			}
			else
			{
				display = src * 4;
			}
			
			return new Double((display - 192) / 2.0);
		}
		public Object getSourceValue(Object displayValue)
		{
			try
			{
				double d = Double.parseDouble(displayValue.toString());
				// This inverts getDisplayValue: -19.5 gives old 153 and src 64, and -20.0 gives
				// old 152 and src 63. An odd old value in the middle segment is rounded down by
				// the integer division.
				int old = (int)(d * 2 + 192);
				int src;
				
				if(old > 152)
				{
					src = old - 89;
				}
				else if(old>52)
				{
					src = ((old - 52) / 2) + 13;
				}
				else
				{
					src = old / 4;
				}				
				return new Integer(src);
			}
			catch(Exception e)
			{
				log.error("XVPMixerRangeCalculator_DL.getSourceValue", e);
			}
			return null;
		}	
    }		
}
