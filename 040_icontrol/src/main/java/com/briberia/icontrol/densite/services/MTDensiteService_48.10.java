package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{	
	private static MTChoice[] abusSel_V_A1_A2;
	private static MTChoice[] abusSel_V_A1_2A;
	private static MTChoice[] abusSel_V_A1;
	private static MTChoice[] abusSel_V_1A_2A;
	private static MTChoice[] abusSel_V_1A;
	private static MTChoice[] abusSel_V;
	
	/**
	 * -2 means not yet reported. -1 is a distinct reported state that drives the MSB status.
	 */
	private int inFormat_hard = -2;
	private int userMode = 0;
	private int[] audTest = {-1, -1, -1, -1};
	private int scopeOption_val = -1;
	private int audioOption_val = -1;
	private int probeOption = -1;
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);
			
	MSBRelationListener msbRelationListener;
	
	MSBRelationData_SDI msbData;
	MSBRelationCommand_SDI msbCommand;
	boolean msbNotificationReady = false;
	int[] mix_aBus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_bBus = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	
	protected DensiteGPISupportedAlarm logID_CardSystem;
	protected StatusLogAlarm csTextAlarm;
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_a1Presence, logID_a2Presence;
	private boolean isLoaded;
	private Object syncWait = new Object();
	private long lastLoadTime;
	private int cardSystem = -1;
	private int cardSystemStatus = -1;
	private int[] abusPres = new int[] {-1, -1};
	/**
	 * Starts at 2 so that a change to system 0 or 1 triggers a rebuild of the selector choices.
	 */
	private int srcSelType = 2;
	protected int serviceVersion;
	protected HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress; 
	private int syncMode = -1;
	
	public void saveConfig(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		// Only values 0 and 1 are accepted, and anything else is ignored.
		if(v < 0 || v > 1)
		{
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			// lastLoadTime is shared with loadFactory, so either command blocks both for 1000 ms.
			if(t-lastLoadTime<1000)
			{
				return;
			}
			lastLoadTime = t;
			
			// The flag must be true while the "1" state is published and cleared before
			// waitAndSendNo, which publishes "0" from it.
			isLoaded = true;
			
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] saveDefSett = new byte[3];
			saveDefSett[0] = 0x11;
			saveDefSett[1] = (byte)0x34;
			saveDefSett[2] = (byte)userMode;

			setCommand(4404, saveDefSett, "dSaveConfig", false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	
	public void setUserMode(String type, Object val)
	{
		// Integer.MAX_VALUE marks a rejected request. Accepted values lie in 0..4.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if(v == Integer.MAX_VALUE)
		{
			return;
		}
		userMode = v;
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}
	
	public void loadFactory(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		if(v < 0 || v > 1)
		{
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if(t-lastLoadTime<1000)
			{
				return;
			}
			lastLoadTime = t;
			
			isLoaded = true;
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] data = new byte[2];
			data[0] = 0x00;
			data[1] = (byte)28;
			setCommand(28, data, "dLoadFactory", false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	/**
	 * The argument is ignored, and the result reflects only isLoaded.
	 */
	private Object getLoad_V(Object val)
	{
		Integer v = null;
		if(isLoaded)
		{
			v = new Integer(1);
		}
		else
		{
			v = new Integer(0);
		}
		return new MTParameter(v, 1, true, 2);
	}
	
	/**
	 * Blocks the calling thread for up to one second, unless syncWait is notified, before
	 * publishing the cleared state of the key.
	 */
	private void waitAndSendNo(String key)
	{
		try
		{
			
			synchronized(syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable)
			{
				if(ServiceStateTable.get(key) != null)
				{
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void processPostInit()
	{
		super.processPostInit();
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
			
			checkRefFormatChanges(true, ServiceStateTable);
			updateSyncModeDependents(ServiceStateTable, false);
			updateHTimingI(ServiceStateTable, true);
			processProbeOption(ServiceStateTable);
			if(probeOption == 1)
			{
				checkGlobal_Audio(ServiceStateTable);
				checkGlobal_Video(ServiceStateTable);
			}

			super.notifyProxy();
		}
		
		//restore data
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
		{
			// Suppresses saveData while saved values are replayed, so that restoring does not
			// write them back.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while(it.hasNext())
			{
				String k = (String)it.next();
				Integer val = (Integer)savedData.get(k);
				// Each group is restored only when its trigger key is reached, so it is sent once.
				// A trigger key without its companion keys throws on unboxing.
				if(k.equals("aMeter_E"))
				{
					int meterEn = val.intValue();
					if(meterEn != 0)
					{
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
				else if(k.equals("vThumb_M"))
				{
					int thumbEn = val.intValue();
					if(thumbEn != 0)
					{
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
					}
				}
				
				else if(k.equals("lgb1"))
				{
					int lineb1 = val.intValue();
					int lineb0 = ((Integer)savedData.get("lgb0")).intValue();
					// A line grabber position of lgb0=0 and lgb1=0 counts as disabled and is not
					// re-sent.
					if( !(lineb1 == 0 && lineb0 == 0) )
					{
						int lineb2 = ((Integer)savedData.get("lgb2")).intValue();
						activateLine(lineb0, lineb1, lineb2);
					}
				}
				else if(k.equals("vCCTextAlarm_D"))
				{
					setVBI_CC_525_Duration("SET", val);
				}
				else if(k.equals("vCCPresAlarm_D"))
				{
					setVBI_CC_X_D("SET", val);
				}
				else if(k.equals("vWST_Duration"))
				{
					setWST_Duration("SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[0]))
				{
					setAUDIO_LOCK_PROBING(0, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[1]))
				{
					setAUDIO_LOCK_PROBING(1, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[2]))
				{
					setAUDIO_LOCK_PROBING(2, "SET", val);
				}
				else if(k.equals(AUDIO_LOCK_PROBING[3]))
				{
					setAUDIO_LOCK_PROBING(3, "SET", val);
				}
			}
			prossPostInitInProgress = false;
		}
		// These steps run after the restore. processMSBStatus dereferences msbCommand, so
		// initializeMSBParameters must have run before it.
		lgth.setAllDataReady();
		processDataToMSB();
		processMSBStatus();
		initOptionalToleranceRange();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	protected void initOptionalToleranceRange()
	{
		
	}
	
	private void activateMeter(int meterEn, int meterFr)
	{
		if(meterFr < 0 || meterFr > 2)
		{
			return;
		}
		// Maps 0 to 14, 1 to 10 and 2 to 6. Values outside 0..2 were already rejected above.
		meterFr = getSetFreq(meterFr);//converting to set value.
		byte[] dataM = new byte[4];
		dataM[0] = 0x10;
		dataM[1] = (byte)0xA2;
		dataM[2] = (byte)meterEn;
		dataM[3] = (byte)meterFr;
		setCommand(4258, dataM, "aMeter_E", false);
	}
	
	private int getSetFreq(int soft)
	{
		if(soft == 0)
		{
			return 14;
		}
		else if(soft == 1)
		{
			return 10;
		}
		else
		{
			return 6;
		}
	}
	
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R)
	{
		byte[] dataTh = new byte[6];
		dataTh[0] = 0x10;
		dataTh[1] = (byte)0x02;
		dataTh[2] = (byte)thumbEn;
		dataTh[3] = (byte)thumb_F;
		dataTh[4] = (byte)thumb_Q;
		dataTh[5] = (byte)thumb_R;
		setCommand(4098, dataTh, "vThumb_M", false);
	}
	
	private void activateLine(int lineb0, int lineb1, int lineb2)
	{
		// The line grabber is sent only when the scope option is 1. Otherwise the restore is
		// silently dropped.
		if(scopeOption_val == 1)
		{
			byte dataL[] = new byte[5];
			dataL[0] = 0x10;
			dataL[1] = (byte)0x06;
			dataL[2] = (byte)lineb0;
			dataL[3] = (byte)lineb1;
			dataL[4] = (byte)lineb2;
			setCommand(4102, dataL, "vLineGrabberEnable", false);
		}
	}
	
	private void saveData()
	{
		// Nothing is written until all data is ready or while the post-init replay is running.
		if(allDataReady && !prossPostInitInProgress)
		{
			LatchUtilities.writePresistantData(data.token, dataToSave);
		}
	}
	
	private void initializeMSBParameters()
	{
		msbData = new MSBRelationData_SDI(data.slot, "FRS-1101", "FRS-1101", "FRS-1101");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[] {"GR1: AES1", 
				"GR1: AES2", "GR2: AES1", "GR2: AES2",
				"GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"});
		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}
	
	private void processDataToMSB()
	{
		if(msbRelationListener == null)
		{
			return;
		}
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
		msbNotificationReady = true;
	}
	
	public void setRelationListener(MSBRelationListener rtl)
	{
		msbRelationListener = rtl;
		// When data is not ready yet, processPostInit sends the notification later.
		if(allDataReady)
		{
			processDataToMSB();
		}
	}

	public String getToken()
	{
		return data.token;
	}

	public MSBRelationData getMSBRelationData()
	{
		return msbData;
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		// A null map returns the current command unchanged. A non-null map must contain both
		// SOURCE and DESTINATION.
		if(map != null)
		{
			int src = ((Integer)map.get(MSBPersistancyKeys.SOURCE)).intValue();
			int dst = ((Integer)map.get(MSBPersistancyKeys.DESTINATION)).intValue();
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		return msbCommand;
	}

	public HashMap setMSBRelationCommand(MSBRelationCommand mc)
	{
		// Commands that are not SDI are rejected with null, and the stored command is kept.
		if(mc instanceof MSBRelationCommand_SDI)
		{
			MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI)mc;
			HashMap map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, mc);
			map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
			if(map != null)
			{
				msbCommand = tmp;
			}
			return map;
		}
		return null;
	}

	public boolean isPersistanceRequired()
	{
		return true;
	}
	
	private void processMSBStatus()
	{
		// Status 3 is used only while inFormat_hard is -1. Its initial value of -2 gives status 1.
		int x = 1;
		if(inFormat_hard == -1)
		{
			x = 3;
		}
		if(msbCommand.getStatus() != x)
		{
			msbCommand.setStatus(x);
		}
		
		// Updates are pushed only after processDataToMSB has announced this source.
		if(msbNotificationReady && msbRelationListener != null)
		{
			msbRelationListener.relationUpdate(
					new Integer(data.slot), msbCommand);
		}
	}

	protected boolean writeServiceAttributes(PersistentData state)
	{
		// msbData is forwarded only when its attributes verify and the relation has been
		// announced. The superclass always runs.
		if(MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs) && msbNotificationReady && allDataReady && msbRelationListener != null)
		{
			msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
		}
		return super.writeServiceAttributes(state);
	}
	
	public void getJpegHeader()
	{
		byte[] data = new byte[2];
		data[0] = 0x10;
		data[1] = (byte)0x03;
		setCommand(4099, data, "HEADER", true);
	}
	
	public void setThumbnailMessage(byte[] msg, String key)
	{
		setCommand(4098, msg, key, false);
	}
	
	public void thumbnailStreamRestarted()
	{
		synchronized(ServiceStateTable)
		{
			// The restart flag is published once. The whole table is then cleared, which also
			// drops any other pending entries.
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
	
	public void notifyThumbnailStreamEnabled(boolean b)
	{
		
	}
	
	public void setLineGrabberMessage(byte[] msg, String key)
	{
		setCommand(4102, msg, key, false);
	}
	
	public void setColorFieldMode(int cfm)
	{
		
	}
	
	public void setMaxLine(int maxLine, Map map)
	{
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		// This changes the shared slider info in place before adding it to the outgoing map.
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}
	
	public void notifyLineGrabberStreamEnabled(boolean b)
	{
		
	}
	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.opcode));
		// A NACK for these opcodes is consumed here. Any other opcode goes to the superclass.
		if( lastCommandSent.opcode == 4100 )
		{
			return true;
		}
		else if( lastCommandSent.opcode == 4102 )
		{
			return true;
		}
		else if( lastCommandSent.opcode == 4422 )
		{
			return true;
		}
		else if( lastCommandSent.opcode == 4437 )
		{
			return true;
		}
		else if( lastCommandSent.opcode == 4258 )
		{
			return true;
		}
		else 
		{
			return super.processUnusedNack(lastCommandSent);
		}
	}
	
	// abus A1/A2 presence report
	private boolean _1156(MTDensiteCommand message, HashMap exMap)
	{
		
		// Bit 0 is A1 presence and bit 1 is A2 presence. The alarm value is inverted, so an absent
		// bus raises 1. Each bus is updated only when it changes.
		int tmp = message.message[0] & 0x01;
		if(abusPres[0] != tmp)
		{
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a1Presence, (tmp==0?1:0));
		}
		tmp = ((message.message[0] & 0x02) == 0x00?0:1);
		if(abusPres[1] != tmp)
		{
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, (tmp==0?1:0));
		}
		// The status check waits until the card system has been reported.
		if(cardSystem != -1)
		{
			checkCardSystemStatus(exMap);
		}
		return true;
	}
	
	// card system configuration report
	private boolean _1184(MTDensiteCommand message, HashMap exMap)
	{
		// Any value above 1 is reported as 2. An unchanged value returns false so that no update
		// is published. The status check waits until the bus presence report has arrived.
		int tmp = message.message[0];
		if(tmp > 1)
		{
			tmp = 2;
		}
		if(cardSystem != tmp)
		{
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
			
		}
		else
		{
			return false;
		}
		if(abusPres[0] != -1)
		{
			checkCardSystemStatus(exMap);
		}
		return true;
	}
	
	private void checkCardSystemStatus(HashMap exMap)
	{
		int newVal = 0;
		// Expected bus presence for each system: 0 needs neither A1 nor A2, 1 needs A1 only, and 2
		// needs both. Any other combination gives status 1. For example, system 1 with both buses
		// present gives 1.
		if(cardSystem == 0 && (abusPres[0] == 0 && abusPres[1] == 0))
		{
			newVal = 0;
		}
		else if(cardSystem == 1 && (abusPres[0] == 1 && abusPres[1] == 0))
		{
			newVal = 0;
		}
		else if(cardSystem == 2 && (abusPres[0] == 1 && abusPres[1] == 1))
		{
			newVal = 0;
		}
		else
		{
			newVal = 1;
		}
		
		if(cardSystemStatus != newVal)
		{
			cardSystemStatus = newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
		// srcSelType starts at 2, so when the first system reported is 2 the choice lists are not
		// rebuilt. The lists are rebuilt only when the card system changes.
		if(srcSelType != cardSystem)
		{
			srcSelType = cardSystem;
			// Both the A and B selectors of every channel are re-evaluated for the new system
			// type.
			for(int i = 0 ; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length ; i++)
			{
				checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}
		checkAudioTest(exMap);
	}
	
	private void checkAudioTest(HashMap exMap)
	{
		// Nothing is evaluated until the card system and the audio option are known, and also the
		// sync mode from service version 200 onward.
		if(cardSystem == -1 || audioOption_val == -1 || (serviceVersion >= 200 && syncMode == -1))
		{
			return;
		}
		boolean activated = true;
		if(serviceVersion >= 200)
		{
			// For example, with version 200, sync mode 0, audio option 0 and card system 0, the
			// tests are deactivated. Changing the card system to 1 activates them.
			activated = (syncMode == 0 && (audioOption_val == 1 || cardSystem != 0));
		}
		for(int i = 0 ; i < 4 ; i ++)
		{
			changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activated, null);
			if(audTest[0] != -1)
			{
				// Test alarms are sent only after the first test report. A deactivated test
				// reports -1 instead of its stored value.
				dispatchAlarm(log_Test[i], (activated?audTest[i]:-1));
			}
		}
	}
	
	private void checkAbusSelection_A(int chnl, HashMap exMap)
	{
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		// The choice list follows the system type and the channel's mix value. The parameter is
		// published only when the list actually changes. A mix value outside 0..2 leaves it as it
		// is.
		if(srcSelType == 0)
		{
			if(mix_aBus[chnl] == 0 && ch.choices != abusSel_V)
			{
				ch.choices = abusSel_V;
			}
			else if(mix_aBus[chnl] == 1 && ch.choices != abusSel_V_1A)
			{
				ch.choices = abusSel_V_1A;
			}
			else if(mix_aBus[chnl] == 2 && ch.choices != abusSel_V_1A_2A)
			{
				ch.choices = abusSel_V_1A_2A;
			}
			else
			{
				return;
			}
		}
		else if(srcSelType == 1)
		{
			// In system 1, mix values 0 and 1 both use the same list.
			if(mix_aBus[chnl] == 0 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_aBus[chnl] == 1 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_aBus[chnl] == 2 && ch.choices != abusSel_V_A1_2A)
			{
				ch.choices = abusSel_V_A1_2A;
			}
			else
			{
				return;
			}
		}
		else
		{
			if(ch.choices == abusSel_V_A1_A2)
			{
				return;
			}
			ch.choices = abusSel_V_A1_A2;
		}
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
	}
	
	private void checkAbusSelection_B(int chnl, HashMap exMap)
	{
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0)
		{
			if(mix_bBus[chnl] == 0 && ch.choices != abusSel_V)
			{
				ch.choices = abusSel_V;
			}
			else if(mix_bBus[chnl] == 1 && ch.choices != abusSel_V_1A)
			{
				ch.choices = abusSel_V_1A;
			}
			else if(mix_bBus[chnl] == 2 && ch.choices != abusSel_V_1A_2A)
			{
				ch.choices = abusSel_V_1A_2A;
			}
			else
			{
				return;
			}
		}
		else if(srcSelType == 1)
		{
			if(mix_bBus[chnl] == 0 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_bBus[chnl] == 1 && ch.choices != abusSel_V_A1)
			{
				ch.choices = abusSel_V_A1;
			}
			else if(mix_bBus[chnl] == 2 && ch.choices != abusSel_V_A1_2A)
			{
				ch.choices = abusSel_V_A1_2A;
			}
			else
			{
				return;
			}
		}
		else
		{
			if(ch.choices == abusSel_V_A1_A2)
			{
				return;
			}
			ch.choices = abusSel_V_A1_A2;
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
	}
	
	public void setCardConfig(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v == Integer.MAX_VALUE)
		{
			return;
		}
		// Service versions below 102 encode system 2 as 3 on the wire. For example, v=2 with
		// version 101 sends 0x03.
		if(serviceVersion < 102 && v == 2)
		{
			v = 3;
		}
		byte[] data = new byte[3];
		data[0] = 0x11;
		data[1] = (byte)0x85;
		data[2] = (byte)v;
		setCommand(4485, data, "dCardSystemConfig", false);
	}
	
	
	
}
