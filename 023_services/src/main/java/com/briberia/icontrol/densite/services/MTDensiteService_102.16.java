package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2
							implements  XVP1801_0073Interface, MSBRelationInterface, 
										RGBGenericProcampListener,MTRawDataProducer, 
										MSBAdapterParent,GenericControlParameterListener,
										AR_ConverterListener,MillisCountTimerClient
{
	int[] mix_aBus_HD = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bBus_HD = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int aud_option = -1;
	/**
	 * -10 is below the scan's starting value of -1, so AES entries not yet reported never raise
	 * the level.
	 */
	private int[] aes_status = new int[] {-10, -10, -10, -10};
	private int[] chSilDet = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] chPcmStatus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private int[] alarmsVals = new int[44];
	private int cardModel = -1;
	
	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	private long lastLoadTime;
	private boolean isLoaded;
	
	private int maxAbusValue;
	private static MTChoice[] abusSel_V = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true) 
	};
	private static MTChoice[] abusSel_V_A1 = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true) 
	};
	private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] { 
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true), 
		new MTChoice(LEX.GenericKeys[120], null, true) 
	};
	
	private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap)
	{
		MTParameter param = (MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
		// Only the choice count is compared, so a list with the same length but different labels
		// is kept.
		if(chInfo.choices.length != nChoices.length)
		{
			chInfo.choices = nChoices;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
		}
	}
	
	protected boolean processCardSystemDep(Map exMap)
	{
		if (cardSystem == -1)
			return false;
		
		MTChoice[] abusSel;
		// cardSystem 0 allows V only, 1 adds A1, and any other value adds A2.
		if (cardSystem == 0)
		{
			abusSel = abusSel_V;
			srcType = 0;
			maxAbusValue = 0;
		}
		else if (cardSystem == 1)
		{
			abusSel = abusSel_V_A1;
			srcType = 1;
			maxAbusValue = 1;
		}
		else
		{
			abusSel = abusSel_V_A1_A2;
			srcType = 3;
			maxAbusValue = 2;
		}
		
		boolean updateChoices = false;
		MTParameter param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
		// The choice lists are only rebuilt when the count or any label differs from the target
		// list for this card system.
		if (chInfo.choices.length == abusSel.length)
		{
			for (int i = 0; i < chInfo.choices.length; i++)
			{	
				if (!chInfo.choices[i].label.equals(abusSel[i].label))
				{
					updateChoices = true;
					break;
				}
			}
		}
		else
			updateChoices = true;
		
		if (updateChoices)
		{
			for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++)
			{
				param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);
				chInfo = (MTChoiceInfo)param.getValue();
				
				chInfo.choices = abusSel;
				exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
				
				// A selection past the end of the new list is reset to 0 and pushed.
				if (mix_aBus_HD[i] >= chInfo.choices.length)
				{
					mix_aBus_HD[i] = 0;
					exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
				}
				
				
				param = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);
				chInfo = (MTChoiceInfo)param.getValue();
				
				chInfo.choices = abusSel;
				exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
				
				if (mix_bBus_HD[i] >= chInfo.choices.length)
				{
					mix_bBus_HD[i] = 0;
					exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
				}
			}
		}

		//Don't want to send all the channels, only that ones that has changed
		for (int pair = 0; pair < 20; pair++)
		{
			refreshMixerSrcChannels_A(exMap, pair);
			refreshMixerSrcChannels_B(exMap, pair);
		}	
		
		
		return true;
	}
	
	private void checkCardSystemStatus(Map exMap)
	{

	}
	

	/**
	 * Priority runs: system mismatch, disabled audio, AES absent, channel silence, then warnings,
	 * all disabled, and OK.
	 */
	private void processGlobalAudioStatus(Map exMap)
	{
		if (allDataReady)
		{
			if (alarmsVals[10] == 1)
				sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap,null);
			else if (aud_option == 0 && cardSystem == 0)
				sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap,null);
			else
			{	
				int st = -1;
				int mxAES = 0;
				int mxSil = 0;


				for (int i = 0; i < 4; i++)
				{
					if (aes_status[i] > st)
						st = aes_status[i];
				}

				if (st >= 3)
					sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap,null);
				else
				{
					mxAES = st; //check only for warning
					for (int i = 0; i < 16; i++)
					{
						if (chSilDet[i] > st)
							st = chSilDet[i];
					}
					if (st >= 3)
						sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap,null);
					else
					{
						// st is not reset, so mxSil is the maximum over both AES and silence. That
						// is why mxAES is tested first below.
						mxSil = st; //check only for warning
						for (int i = 0; i < 16; i++)
							if (chPcmStatus[i] > st)
								st = chPcmStatus[i];
						
						if (mxAES == 2 || mxSil == 2)
						{
							if ( mxAES == 2) 
								sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap,null);							
							else if ( mxSil == 2) 
								sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap,null);
						}
						else
						{
							if (mxAES == 0 && mxSil== 0)
								sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap,null);
							else
								sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap,null);
						}	
					}	
				}
			}			
	}
}

	private ThumbnailMediaControl[]mediaControls = new ThumbnailMediaControl[2];
	private byte[] thBytes;
	private int[] thumbnailEnabled = new int[] {-1, -1};
	private int thumbnailType = -1;
	private int format = -1;
	private int quality = -1;
	private int rate = -1;
	private int[] header_W = new int[] {-1, -1};
	private boolean _1001( byte[] m, HashMap exMap) 
    {
        showMessage("1001",m);
		if (m.length != 5)
			return false;

		boolean changed = false;
        
		// thBytes shares the caller's array, so the bit 7 mask also changes m.
		thBytes = m;
		//bit 7 not used
		thBytes[3] &= 0x7f;
		
		try
		{
			if (thumbnailType != thBytes[0])
			{
				thumbnailType = thBytes[0];
				// Type 2 maps to choice 1; every other type maps to 0.
				exMap.put("vThumb_Type", ServiceConstants.IntegerParams[thumbnailType == 2 ? 1 : 0]);
				changed = true;
				
				// Choices 0 and 2 of the format list are only available when the type is not 2.
				boolean enableSmallLarge = (thumbnailType != 2);
				MTParameter p = (MTParameter)parameters.get("vThumb_F_INFO");
				if (p != null && p.getValue() != null)
				{
					MTChoiceInfo info = (MTChoiceInfo)p.getValue();
					if (info.choices[0].active != enableSmallLarge)
					{
						info.choices[0].active = enableSmallLarge;
						info.choices[2].active = enableSmallLarge;
						
						exMap.put("vThumb_F_INFO", p);
					}
				}
			}
			
			// Bits 0 and 1 of byte 4 enable inputs 1 and 2. Type 0 forces both off.
			int val = ((thBytes[4] & 1) !=  0 && thumbnailType != 0) ? 1 : 0;
			if (thumbnailEnabled[0] != val)
			{
				thumbnailEnabled[0] = val;
				exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[thumbnailEnabled[0]]);
				changed = true;
			}
        
			val = ((thBytes[4] & 2) !=  0 && thumbnailType != 0) ? 1 : 0;
			if (thumbnailEnabled[1] != val)
			{
				thumbnailEnabled[1] = val;
				exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[thumbnailEnabled[1]]);
				changed = true;
			}
        
			if (format != thBytes[1])
			{			
				// On a format change after the first report, both streams are stopped so the
				// enabled ones are restarted below with the new format.
				if (format != -1)
				{
					mediaControls[0].setStarted(false);
					mediaControls[1].setStarted(false);
				}
			
				format = thBytes[1];
				exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
				changed = true;
			}
			
			if (quality != thBytes[2])
			{
				quality = thBytes[2];
				exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
				changed = true;
			}
        
			if (rate != thBytes[3])
			{
				rate = thBytes[3];
				exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
				changed = true;
			}
        
			//turn on thumbnails 
			if (thumbnailEnabled[0] != 0)
			{
				boolean imgChanged = mediaControls[0].setStarted(true);
				if (imgChanged)
				{
					//request the header for W
					header_W[0] = -1;
					getJPEGHeader(0);
				}
			}
			
			if (thumbnailEnabled[1] != 0)
			{
				boolean imgChanged =mediaControls[1].setStarted(true);
				if (imgChanged)
				{
					header_W[1] = -1;
					getJPEGHeader(1);
				}
			}
        
			if (changed)
				saveThumbnailData();
		}
		catch (Exception eX)
		{
			log.error("_1001", eX);
		}
		
		return changed;
	}
	
	private int[] meterStatus = new int[] {-1,-1,-1,-1};
    private int meterFreqVal = -1;
    
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	private int dynamicAlmEnabled = -1;
	
	private boolean _10A1( byte[] m, HashMap exMap)
	{
		meterBytes = m;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++)
		{
			// Bit 7 enables the meter and the low 7 bits hold a zero-based source, stored here
			// one-based with 0 meaning off. For example, 0x83 becomes 4.
			int tmp = (m[i] & 0x80) == 0? 0 : (m[i] & 0x7f) + 1;
			
			// On card models other than 0, values above 8 are lowered by 8, e.g. 12 becomes 4.
			if(cardModel != 0 && tmp > 8)
				tmp -= 8;
			
			if (meterStatus[i] != tmp)
			{
				// The RTP stream is only started or stopped when a meter turns on or off, or on
				// its first report. A change of source keeps the running transmitter.
				if (meterStatus[i] == 0 || tmp ==0 || meterStatus[i] == -1)
				{
					meterStatus[i] = tmp;
					processAlmActivation(i);
				}
				else
					meterStatus[i] = tmp;
				
				exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
				isChanged = true;
			}
		}
		
		// The low 7 bits of byte 4 are the update period, mapped to a choice index. For example,
		// 12 maps to 1 and getSetFreq sends 1 back as 15.
		int v = m[4] & 0x7f;
		if (v <= 10)
			v = 2;
		else if (v <= 15)
			v = 1;
		else
			v = 0;
		
		if(meterFreqVal != v)
		{
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer((meterFreqVal)), 1, true, 1));
		}
		
		updateRalmTiming();
		
		v = (meterBytes[4] & 0x80) == 0? 0 : 1;
		if(v != dynamicAlmEnabled)
		{
			dynamicAlmEnabled = v;
			exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
			isChanged = true;
		}
		
		// The commands at setMeterEnable and setMeterFreq copy meterBytes, so clearing bit 7 here
		// keeps the flag out of them.
		if (dynamicAlmEnabled == 1) //received as 1 but send as 0
			meterBytes[4] &= 0x7f;

		// Values are only persisted once all card data has been received.
		if (isChanged && allDataReady)
		{
			for (int i = 0; i < 4; i++)
			{
				dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
			}

			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		
		return isChanged;
	}
	
	private void processAlmActivation(int idx)
	{
		try
		{
			if (meterStatus[idx] == 0)
			{
				if (transmitter[idx] != null)
				{
					transmitter[idx].stop();
					// Clearing the slot makes the next activation build a new stream and
					// transmitter.
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
				}
			}
			else
			{
				meterStream[idx] = new MTAudioMeterDataStream(this);

				// audioTokens[idx] must be set before a meter is switched on.
				transmitter[idx] = MTRtpTransmitter.newInstance( audioTokens[idx], meterStream[idx]);

				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx]= true;
			}
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
	}
	
	private void updateRalmTiming()
	{
		if(meterBytes != null)
		{
			if(is60HzIn())
				freqMillis = (int) (meterBytes[4] * 16.67);
			else
				freqMillis = (int) (meterBytes[4] * 20.0);
		}
	}
	
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[] tramitterStarted = {false, false, false,false};
	
	public void setMeterE_0(String type, Object val)
	{
		 setMeterEnable(0, type, val);
	}
	
	public void setMeterE_1(String type, Object val)
	{
		 setMeterEnable(1, type, val);
	}
	
	public void setMeterE_2(String type, Object val)
	{
		 setMeterEnable(2, type, val);
	}
	
	public void setMeterE_3(String type, Object val)
	{
		 setMeterEnable(3, type, val);
	}
	
	private void setMeterEnable(int idx, String key, Object val)
	{
		// Integer.MAX_VALUE is treated as no new value, so nothing is sent.
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 20);
		
		if (v == Integer.MAX_VALUE)
			return;
		
		// On card models other than 0, values above 8 are raised by 8 before encoding, e.g. 10 is
		// sent as 18.
		if(v > 8 &&  cardModel != 0)
			v += 8;
		
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;
		// meterBytes from the last 0x10A1 message must already be present and hold 5 bytes to fill
		// offsets 2-6. The entry for idx is then overwritten.
		System.arraycopy(meterBytes, 0, msg, 0x02, meterBytes.length);
		msg[0x02 + idx] = getMeterByte(v); 
		
		setCommand(0x1062, msg, key, false);
	}
	
	
	
	private void activateMeter(int[] meterEn, int meterFr)
	{
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;

		for (int i = 0; i < 4; i++)
			msg[0x02 + i] = getMeterByte(meterEn[i]);

		msg[0x06] = (byte) meterFr;

		setCommand(0x1062, msg, "aMeter_E", false);
	}
	
	private byte getMeterByte(int meterEn)
	{
		if (meterEn == 0)
			return 0x00;
		
		// For example, 1 encodes as 0x80 and 8 as 0x87.
		return (byte)(0x80 | (meterEn-1)); //0 -----> 0   //1-8---> 0-7
	}
	
	
	private void setMeterFreq( String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		v = getSetFreq(v);
		
		byte[] msg = new byte[7];
		msg[0x00] = 0x10;
		msg[0x01] = (byte) 0xa2;
		System.arraycopy(meterBytes, 0, msg, 0x02, meterBytes.length);
 
		msg[0x06] = (byte) v;
		setCommand(0x1062, msg, "aMeter_freq", false);
	}
	
	private int getSetFreq(int soft)
	{
		if(soft == 0)
			return 20;
		
		if(soft == 1)
			return 15;
		
		return 10;
	}
	
	private void almData(byte[] m)
	{
		try
		{

			int numberOfActiveStreams = 0;

			int extra = 4;

			for (int i = 0; i < 4; i++)
				if (meterStatus[i] != 0)
					numberOfActiveStreams++;

			// The 48 meter bytes are split evenly across enabled meters. With 2 meters each gets
			// 24 bytes, giving 12 groups of 5 plus 4 header bytes, so msgLen = 48 + 12 + 4 = 64.
			// With 4 meters it is 12 bytes, so 6 groups and 34.
			int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
			int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
			byte[][] contents = new byte[numberOfActiveStreams][msgLen];

			int byteIdx = 0;
			int msgIdx = extra;

			for (int i = 0; i < numberOfBytesPerChannel; i += 2)
			{
				for (int j = 0; j < numberOfActiveStreams; j++)
				{
					// Only the low 6 bits carry the level; the top two bits are packed separately
					// into the fifth byte of the group.
					contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3f);
					contents[j][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
					contents[j][msgIdx + 2] = 0;
					contents[j][msgIdx + 3] = 0;
					// Bits 6-7 of the first byte land in bits 2-3 and bits 6-7 of the second in
					// bits 0-1. The masks drop the sign extension of the shifted bytes.
					contents[j][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0x0c) | ((m[byteIdx + 1] >> 6) & 0x03));
					byteIdx += 2;
				}

				msgIdx += 5;
			}

			for (int i = 0; i < numberOfActiveStreams; i++)
			{
				// The header counts 5-byte groups, e.g. 0x80 | 12 when two meters share the data.
				contents[i][0] = (byte) (0x80 | numberOfBytesPerChannel / 2);
				contents[i][1] = (byte) freqMillis;
				contents[i][2] = (byte) 0x98;
				contents[i][3] = 0;
			}
			int idxContents = 0;
			// Data blocks are handed out in meter index order, so block n goes to the n-th enabled
			// meter with a started transmitter.
			for(int idx = 0; idx < meterStatus.length; idx ++)
			{
				if (meterStatus[idx] > 0)
				{
					if(tramitterStarted[idx] && contents.length > idxContents)
					{

						meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
						idxContents++;

					}
				}
			}
		}
		catch(Exception ex)
		{
			log.error("almData",ex);
		}
	}
	
	private HashMap dataToSave = new HashMap();
	private void saveThumbnailData()
	{
		if (allDataReady)
		{
			dataToSave.put("vThumb_M", new Integer(thBytes[0]));
			dataToSave.put("vThumb_F", new Integer(thBytes[1]));
			dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
			dataToSave.put("vThumb_R", new Integer(thBytes[3]));
			// Input 1 is bit 0 and input 2 is bit 1, so both enabled saves 3.
			dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] |( thumbnailEnabled[1] << 1)));
			saveData();
		}
	}
	
	//service specific ----> 
	protected void setParam( Object  paramID, String type, Object val)
	{
		// Lookup order is the common command table, then the custom table, then the fixed string
		// keys. Mapped methods are invoked with (type, val).
		synchronized (serviceCommands)
		{
			Object x = serviceCommands.get(paramID);
			if (x != null)
			{
				Method m = (Method) x;
				try
				{
					m.invoke(this, new Object[] { type, val });
				}
				catch (Exception e)
				{
					log.error("setParam",e);
				}
				return;
			}
		}
		
		synchronized (serviceCommandsCustom)
		{
			Object x = serviceCommandsCustom.get(paramID);
			if (x != null)
			{
				Method m = (Method) x;
				try
				{
					m.invoke(this, new Object[] { type, val });
				}
				catch (Exception e)
				{
					log.error("setParam",e);
				}
				
				return;
			}
		}
		
		if (paramID instanceof String)
		{
			String key = (String)paramID;
			if (key.equals("dLoadConfig"))
			{
				// Config load and save are only accepted when userMode is below 5.
				if(userMode < 5)
					loadConfig(val, type, key);
			}
			else if (key.equals("dSaveConfig"))
			{
				if(userMode < 5)
					saveConfig(val, type, key);
			}
		
			else if (key.equals("dProfile"))
			{
				setProfileData((MTProfileData)val);
			}
		}
		
	}

	private HashMap serviceCommandsCustom = new HashMap();
	private HashMap serviceCommands = new HashMap();

	protected void loadFact(String type, Object val)
	{
		long t = System.currentTimeMillis();
		//ignore repeated requests within one second
		if (t - lastLoadTime < 1000L)
			return;
		
		lastLoadTime = t;
		
		// The loading state is published to listeners before the command goes out. It is reset to
		// false after sending.
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			isLoaded = true;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			initMajorLoad();
		}
		
		if (type.equalsIgnoreCase("SET"))
		{
			byte[] msg = new byte[3];
			msg[0x00] = 0;
			msg[0x01] = 0x1c;
			msg[0x02] = ((Integer) val).byteValue();
			setCommand(0x1c, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
		else if (type.equalsIgnoreCase("INC"))
		{
			byte[] msg = new byte[3];
			msg[0x00] = 0;
			msg[0x01] = 0x1c;
			// Bit 1 carries factoryAlarms and bit 0 factoryParams, so both set sends 3.
			msg[0x02] = (byte) ((factoryAlarms << 1) | factoryParams);
			setCommand(0x1c, msg, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	
	private int cardSystem = -1;
	private int srcType = -1;
}
