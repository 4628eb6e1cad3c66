package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import net.jini.lookup.JoinManager;

public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner {

    private int userMode = 0;
    private int factoryParams = 0;
    private int factoryAlarms = 0;

    private byte[] meterBytes;
    private HashMap dataToSave = new HashMap();
    private HashMap serviceCommandsCustom = new HashMap();
    private HashMap serviceCommands = new HashMap();

    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private boolean writeProfileFailed;

    private long lastLoadTime;
    private boolean isLoaded;
    private boolean prossPostInitInProgress;

    private SDI_MSBAdapter msbAdapter;
    private byte[] thBytes;
    private int numberOfChannelPairs;
    private int selectedOK = -1;
    private DynamicProcClass dynaProcClass;
    private XVP3901_MixerClass mixerClass;
    private int phase;
    private XVP3901_LoudnessMeter mLoudnessMeter;
    private XVP3901_AGC agcHandler;
    private XVP3901_DolbyDecoderClass dolbyDec1, dolbyDec2;
    private XVP3901_DUP701Class dup701_1, dup701_2;
    private XVP3901_DolbyE_EncoderClass encoderE_1, encoderE_2;
    private XVP3901_DolbyD_EncoderClass encoderD_1, encoderD_2;
    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);
    private DSP700_JAClass dsp700JA_1;
    private DSP700_JAClass dsp700JA_2;

    @Override
    protected void setParam(Object paramID, String type, Object val) {
    	if(paramID instanceof String){
    		String key = (String)paramID;
    		String subKey = "";
    		// Only the first non-null module of this slot gets the key, tried in the order
    		// decoder, DUP701, E encoder, D encoder, DSP700. The key is consumed even if every
    		// slot is null.
    		if(key.startsWith(MODULES[0])){
    			subKey = key.substring(MODULES[0].length() );
    			if(dolbyDec1 != null)
    				dolbyDec1.setParam(subKey, type, val);
    			else if(dup701_1 != null)
    				dup701_1.setParam(subKey, type, val);
    			else if(encoderE_1 != null)
    				encoderE_1.setParam(subKey, type, val);
    			else if(encoderD_1 != null)
    				encoderD_1.setParam(subKey, type, val);
    			else if(dsp700JA_1 != null)
    				dsp700JA_1.setParam(subKey, type, val);
    			
    			return;
    		}
    		
    		if(key.startsWith(MODULES[1])){
    			subKey = key.substring(MODULES[1].length() );
    			if(dolbyDec2 != null)
    				dolbyDec2.setParam(subKey, type, val);
    			else if(dup701_2 != null)
    				dup701_2.setParam(subKey, type, val);
    			else if(encoderE_2 != null)
    				encoderE_2.setParam(subKey, type, val);
    			else if(encoderD_2 != null)
    				encoderD_2.setParam(subKey, type, val);
    			else if(dsp700JA_2 != null)
    				dsp700JA_2.setParam(subKey, type, val);
    			
    			return;
    		}
    		
    		if(mdGenerator != null)
    			if(mdGenerator.setParam(paramID, type, val) )
    				return;
    		
    		// There is no return here, so a key handled by the loudness meter still goes on down
    		// the dispatch chain below.
    		if(mLoudnessMeter != null){
    			ArrayList msg = new ArrayList();
    			int cmd = mLoudnessMeter.setParam(paramID, type, val, msg );
    			byte[] message = new byte[msg.size() ];
    			for(int i = 0; i < msg.size(); i++){
    				message[i] = ((Byte)msg.get(i)).byteValue();
    			}
    			// A command is sent only when the meter returns a code other than -1 and has put
    			// at least one byte in msg.
    			if(cmd != -1 && msg.size() > 0)
    				setCommand(cmd, message, key, false );
    		}
    		
    	}
        // serviceCommands is checked before serviceCommandsCustom, so a key present in both only
        // runs the first method. Reflection failures are logged and still end dispatch.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                } catch (Exception e) {
                    log.error("setParam", e);
                }
                return;
            }
        }
        synchronized (serviceCommandsCustom) {
            Object x = serviceCommandsCustom.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                } catch (Exception e) {
                    log.error("setParam", e);
                }
                return;
            }
        }
        if(dynaProcClass.setParam(paramID, type, val) )
            return;
        if(mixerClass.setParam(paramID, type, val) )
            return;
        if(agcHandler != null && agcHandler.setParam(paramID, type, val) )
            return;
        if (paramID instanceof String) {
        	String key = (String)paramID;
        	// Config load and save run only while userMode is below 5.
        	if(key.equals("dLoadConfig") ){
        		if(userMode < 5)
        			loadConfig(val, type, key);
        	}
        	else if(key.equals("dSaveConfig") ){
        		if(userMode < 5)
        			saveConfig(val, type, key);
        	}
        	else if (key.equals("dProfile") ) {
                setProfileData((MTProfileData)val);
            }
        }
    }

    @Override
    protected void loadFact(String type, Object val) {
        long t = System.currentTimeMillis();
        // lastLoadTime is shared with loadConfig and saveConfig. A factory load within one second
        // of a config load or save is ignored, and the reverse also holds.
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // The loading state is published and listeners are notified before the command goes
            // out. Only then is isLoaded cleared for waitAndSendNo.
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            dynaProcClass.initMajorLoad();
        }
        if (type.equalsIgnoreCase("SET")) {
        	byte[] msg = new byte[3];
        	msg[0] = 0;
        	msg[1] = 28;
        	// SET sends the low byte of val itself, while INC builds the byte from the stored
        	// factory flags.
        	msg[2] = ((Integer)val).byteValue();
        	setCommand(28, msg, "dLoadFactory", false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        } else if (type.equalsIgnoreCase("INC")) {
        	byte[] msg = new byte[3];
        	msg[0] = 0;
        	msg[1] = 28;
        	// factoryAlarms goes to bit 1 and factoryParams to bit 0. With both set to 1 the byte
        	// is 3; with only alarms set it is 2.
        	msg[2] = (byte) ((factoryAlarms << 1) | factoryParams);
        	setCommand(28, msg, "dLoadFactory", false);
        	isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }
    
    public void loadConfig(Object val, String type, String key){
    	// val must be 0 or 1, otherwise the call is ignored. val is not sent; the current userMode
    	// goes in the third byte.
    	int v = ((Integer) val).intValue();
        if(v < 0 || v > 1)
        	return;
    	if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000) {
                return;
            }
            lastLoadTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
            dynaProcClass.initMajorLoad();
            
        	byte[] msg = new byte[3];
        	msg[0] = 17;
        	msg[1] = 51;
        	msg[2] = (byte) userMode;
        	setCommand(4403, msg, key, false);

            isLoaded = false;
            waitAndSendNo(key);
        }
    }
    
    /**
     * Same checks and debounce as loadConfig, but initMajorLoad is not run for a save.
     */
    public void saveConfig(Object val, String type, String key){
    	int v = ((Integer) val).intValue();
        if(v < 0 || v > 1)
        	return;
    	if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000) {
                return;
            }
            lastLoadTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
            
        	byte[] msg = new byte[3];
        	msg[0] = 17;
        	msg[1] = 52;
        	msg[2] = (byte) userMode;
        	setCommand(4404, msg, key, false);

            isLoaded = false;
            waitAndSendNo(key);
        }
    }
    
    public void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        // Integer.MAX_VALUE from getNewIntVal means the request is rejected, and the mode and
        // state stay unchanged.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }

    @Override
    protected void processPostInit() {
  	  	entrys = getEntries();
  	  	
        registerProxy();
        processCardModel();
        
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            // While saved settings are replayed this flag makes saveData return early, so the
            // replay does not write back to the store.
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                Integer val = (Integer) savedData.get(k);
                if (k.equals("vThumb_M")) {
                    int thumbEn = val.intValue();
                    // A non-zero vThumb_M requires vThumb_F, vThumb_Q, vThumb_R and THUMBNAIL_CH
                    // to be in the saved map too.
                    if (thumbEn != 0) {
                        int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
                        int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
                        int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
                        int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
                    }
                } else if (k.equals(IC_StringKeys.METER_ENABLED[0]) ) {
                    int[] meterEn = {val.intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
                    // When all four meter flags are zero, no meter command is sent.
                    if (meterEn[0] == 0 && meterEn[1] == 0 && meterEn[2] == 0 && meterEn[3] == 0) {
                        continue;
                    }
                    int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
                    activateMeter(meterEn, meterFr);
                }
            }
            prossPostInitInProgress = false;
        }
        // The MSB adapter is set up only after the saved settings have been replayed.
        msbAdapter.initAdapter();
        checkMSBStatus();
        // All state derivations run under one ServiceStateTable lock, so listeners never see a
        // partly updated table.
        synchronized (ServiceStateTable) {
            initArcParameters(ServiceStateTable);
            refreshAudioMsg(ServiceStateTable);
            processTimecodeInfo(ServiceStateTable);
            checkTimingValue(ServiceStateTable);
            processAFDType_I(ServiceStateTable);
            processAfdInsert_I(ServiceStateTable);
            checkLineWarning_SD(ServiceStateTable);
            updateOutputFormats(ServiceStateTable);
            processFactorySelection_RCP(ServiceStateTable);
            // Each of the numberOfChannelPairs pairs gets its delay state rebuilt. None are
            // processed while the count is 0.
            for(int i = 0; i < numberOfChannelPairs; i++){
            	processAudioDelay(i, ServiceStateTable, true);
            }
            processFiberSourceInfo(ServiceStateTable, true);
        }

        initToleranceRange();
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
	}

    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_Mask) {
    	byte[] msg = new byte[7];
    	msg[0] = 16;
    	msg[1] = 2;
    	msg[2] = (byte) thumbEn;
    	msg[3] = (byte) thumb_F;
    	msg[4] = (byte) thumb_Q;
    	msg[5] = (byte) thumb_R;
    	msg[6] = (byte) thumb_Mask;
    	setCommand(4098, msg, "vThumb_M", false);
    }

    private void saveData() {
        // Nothing is persisted before all data is ready or while post-init replay is running.
        if (!allDataReady || prossPostInitInProgress) {
            return;
        }
        LatchUtilities.writePresistantData(data.token, dataToSave);
    }

    public JoinManager getJoinManager() {
        return joinManager;
    }

    public boolean isServiceInitialized() {
        return allDataReady;
    }

    protected void processSignal() {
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

    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    /**
     * The command must be an MSBRelationCommand_SDI; any other type throws ClassCastException
     * before the adapter is reached.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        ((MSBRelationCommand_SDI) command).getSignal();
        return msbAdapter.setMSBRelationCommand(command);
    }

    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    /**
     * The adapter's attributes are written into state before the superclass writes its own.
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    private void checkMSBStatus() {
        // selectedOK starts at -1, so status is reported as not OK until it becomes 0.
        msbAdapter.signalStatusChanged(selectedOK == 0);
    }
    
    /**
     * Consumers are never stored, and isConsumer always answers false.
     */
    public void addConsumer(MTRawDataConsumer mtrdc) {
    	
    }

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {
		
	}
	
	public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData) {
        	MTFirmwareData fdata = (MTFirmwareData)paramID;
            // Action 100 is answered with the firmware version as action 101, and action 102 as
            // 103.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if(fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if(fdata.actionType == 105) {
            	// Action 105 reports 106 for a failed profile write, 107 while a write is pending,
            	// and 108 otherwise. Failure is checked first.
            	int x = 105;
            	if(writeProfileFailed)
            		x = 106;
            	else
            		if(waitForWritingProfile)
                		x = 107;
            		else
            			x = 108;
            	
            	return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return getProfileData((MTProfileData)paramID);
        }
        else if ("get_profiles".equals(paramID) ) {
            return PROFILES_XVP;
        }
        else if (paramID.equals("dLongID") ) {
            return data.token;
        }


        return super.getParameter(paramID);
    }
    
	private MTProfileData getProfileData(MTProfileData param) {
        pData = new MTProfileData(param.presetID, null);
        // The receive timeout is raised to 15000 ms only for this request and is set back to 3000
        // on every exit path.
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;
        int id = param.presetID;
        if (phase >= 1 && id >= 1000 && id <= 1011) {
        	byte[] msg = new byte[3];
        	msg[0] = 18;
        	msg[1] = (byte) 0x0E0;
        	// Ids 1001 to 1010 map to slots 0 to 9, so 1005 sends 4. Id 1000 sends 0x10 and 1011
        	// sends 0x11.
        	msg[2] = id == 1000 ? (byte) 0x010 : id == 1011 ? (byte) 0x011 : id == 1012 ? (byte) 0x0FF : (byte) (id - 1001);
            setCommand(4832, msg, "PROFILE_GET", true);
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }
        } else {
            byte[] msg;
        	// The current profile is read with command 20. User profiles 1 to 5 are read with 4405
        	// using slots 0 to 4.
        	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        		msg = new byte[] {0, 20};
            } else {
            	msg = new byte[] {17, 53, 0};
            	if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
            		msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                	msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                	msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                	msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                	msg[2] = 4;
                } else {
                    // An unrecognised preset is refused before any command is sent.
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }
        	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        		setCommand(20, msg, "PROFILE_GET", true);
            } else {
            	setCommand(4405, msg, "PROFILE_GET", true);
            }
            
        }
        // Local extras are attached to pData before the wait. Reply handlers only replace
        // pData.data, so these parameters survive the reply.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if(thBytes != null)
            	extra.put("vThumb_M", thBytes);
            
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            if(tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE) ) {
            HashMap extra = new HashMap();
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            if(tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

            pData.parameters = extra;
        }
        // Poll until a reply handler clears waitForProfile, at most 30 times 500 ms
        int counter = 0;
        synchronized (waitProfileObject) {
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After a timeout, pData is still returned, holding only what was filled in before the
        // wait.
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    /**
     * This and the handlers below act only while a profile read is pending, and they always return
     * false. This one and _1136 drop the first byte of the message.
     */
    private boolean _12E1(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        
        pData.data = c;
        // The flag is cleared under waitProfileObject, but no notify is sent, so getProfileData
        // sees the reply only at its next 500 ms wait timeout.
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    
    private boolean _0015(byte[] m, HashMap exMap) {
        if(!waitForProfile)
            return false;
    	pData.data = m;
    	synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    private boolean _0121(byte[] m, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

    /**
     * The result is copied only while a read is pending, but the wait flag is cleared in every
     * case.
     */
    @Override
    protected void restorePointDone(int completed) {
        TIMEOUT_ON_RECEIVE = 3000;
        if (waitForProfile) {
            pData.restorePointError = completed;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }

    private boolean _1136(byte[] m, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[m.length - 1];
        System.arraycopy(m, 1, c, 0, m.length - 1);
        
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }

}
