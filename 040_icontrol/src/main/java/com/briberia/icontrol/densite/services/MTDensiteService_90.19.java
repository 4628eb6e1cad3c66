package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import net.jini.lookup.JoinManager;

/**
 * Card service that builds the parameter description map for the control layer and passes MSB
 * relation calls to msbAdapter, except source selection for signals 0 and 1.
 */
public class MTDensiteService_90 extends MTDensiteCardService2 implements
            IRD3801_0089Interface,
            GenericControlParameterListener,
            MillisCountTimerClient,
            MSBRelationInterface,
            MSBAdapterParent,
            IRDRawDataStream.ParentClass,
            VideoAudioProbingClass.VideoAudioProbingClassOwner
{
    static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
    /**
     * getParamInfos reads up to index 5 at every version and index 6 from version 230 on, so this
     * array needs at least 6 or 7 entries.
     */
    static String[] AUD_TYPES;
    
    static HashMap staticInfo;
    
	private OverallStatusSupportedAlarm logID_StreamingError;
    
	private int msbSrc = -1;
	
    /**
     * The map from getParamInfos holds this array itself rather than a copy, so later writes to it
     * are visible through that map.
     */
    private String[] debugMessages = new String[30];

    private SDI_MSBAdapter msbAdapter;
    
    /**
     * The thresholds 220, 230, 300, 330 and 900 in getParamInfos are checked against this value,
     * and -1 switches to the firmware warning set.
     */
    private int serviceVersion = 100;
    
    private IRDRawDataStream realtimeStream;
    
    private VideoAudioProbingClass basebandProbingClass;
    
    /**
     * Slot commands and parameters.
     */
    protected HashMap getParamInfos()
    {
    	// With version -1 only the firmware warning parameters are published and nothing below
    	// runs, so no alarm is dispatched either.
    	if (serviceVersion == -1) {
    		return getFirwareWarningInfos ();
    	}
    	
    	HashMap x = new HashMap();
    	
    	
    	// Common entries go in first so that any key put below with the same name replaces the
    	// shared one. staticInfo must not be null, since putAll throws on null.
    	x.putAll(staticInfo); // add common parameters

        x.put("dSwitchCondInput"    ,  ServiceConstants.IntegerParams[1]);

        x.put("dLoadFactory"       , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dLoadConfig"    , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dSaveConfig"       , new MTParameter(new Integer(0), 1, true, 2));
    	x.put("dUserMode" , new MTParameter(new Integer(0), 1, true, 2));

        x.put("dLocalConfig"       , new MTParameter(new Integer(0), 1, true, 1));
             
    	x.put("dTunerDVBS2Presets" , new MTParameter(new Integer(0), 1, true, 2));
		
		MTSliderInfo slInfo = new MTSliderInfo (LEX.GenericTitles[111],-800d,800d,1d,25,0d,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
        x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
        
		 stInfo = new MTStatusInfo();
         stInfo.name = "Selected MPEG Input";
         stInfo.status = new MTStatus[1];
         stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("vSelectTypeInStatus_INFO",new MTParameter(stInfo,23,true,1));
		
		x.put("vSelectTypeInStatus",ServiceConstants.IntegerParams[0]);
        
        
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[91];
        chInf.choices = new MTChoice[8];
        chInf.choices[0] = new MTChoice("1080i50",null,true);
        chInf.choices[1] = new MTChoice("720p50",null,true);
        chInf.choices[2] = new MTChoice("625",null,true);
        chInf.choices[3] = new MTChoice("1080i59_94",null,true);
        chInf.choices[4] = new MTChoice("720p59_94",null,true);
        chInf.choices[5] = new MTChoice("525",null,true);
        chInf.choices[6] = new MTChoice("1080i60",null,true);
        chInf.choices[7] = new MTChoice("720p60",null,true);
        x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("As Input",null,true);
        chInf.choices[1] = new MTChoice("1080i",null,true);
        chInf.choices[2] = new MTChoice("720p",null,true);
        chInf.choices[3] = new MTChoice("SD",null,true);
        x.put("dOutLineLen_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Additional Frame Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],LEX.GenericKeys_RCP[74],true);
        x.put("dFieldMode_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "ETH Mode";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("Disabled",null,true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[78],null,true);
        chInf.choices[2] = new MTChoice("Output",null,true);
        x.put("dEthMode_INFO",new MTParameter(chInf,22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Timecode Offset";
        chInf.choices = new MTChoice[21];
        // Index i shows i-10, so index 0 is "-10", index 10 is "0" and index 20 is "10".
        for (int i=0; i < 21; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(i-10),null,true);
        x.put("vTCOffset_INFO",new MTParameter(chInf,22, true, 2));
        
		stInfo = new MTStatusInfo();
        stInfo.name= "Bit Rate";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("N/A",null,1);
        x.put("aBitRate_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name= "Bit Rate";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("N/A",null,1);
        x.put("aSecAudAc3BitRate_INFO",new MTParameter(stInfo,23,true,1));
        
        x.put("aBitRate",ServiceConstants.IntegerParams[0]);
        x.put("aSecAudAc3BitRate",ServiceConstants.IntegerParams[0]);
        
        x.put("dALL_MSG_DEBUG", debugMessages);
        
        chInf = new MTChoiceInfo();
        chInf.name = "Duplicate";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dVITCDoubleLine_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("4:3","4:3",true);
        chInf.choices[1] = new MTChoice("16:9","16:9",true);
        x.put("vSDMonitorAR_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "AFD Insertion Line";
        chInf.choices = new MTChoice[12];
        for (int i=0; i < chInf.choices.length; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(9+i),null,true);
        x.put("vAfdLineInsert_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Synchronization";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("With CVBS",null,true);
        chInf.choices[1] = new MTChoice("With SDI",null,true);
        x.put("aAudSrc1_INFO",new MTParameter(chInf,22, true,2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Aspect Ratio Scaling Mode";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("OFF","OFF",true);
        chInf.choices[1] = new MTChoice("Auto","AUTO",true);
        chInf.choices[2] = new MTChoice("Stretch","STCH",true);
        chInf.choices[3] = new MTChoice("Center Cut","CNCT",true);
        chInf.choices[4] = new MTChoice("Letter Box","LBOX",true);
        chInf.choices[5] = new MTChoice("Pillar Box","PLLR",true);
        x.put("dAspectConv169To43_INFO",new MTParameter(chInf,22, true,2));
        
        x.put("dTunerScan",ServiceConstants.IntegerParams[0]);
        x.put("dScanStatus",ServiceConstants.IntegerParams[0]);
        
        MTStatus[] status;
        // Below 220 the list skips AUD_TYPES[3], so positions 3 and 4 show AUD_TYPES[4] and [5].
        // The same position means a different type depending on the version.
        if (serviceVersion >= 230) {
        	status = new MTStatus[7];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[3],null,1);
        	status[4] = new MTStatus(AUD_TYPES[4],null,3);
        	status[5] = new MTStatus(AUD_TYPES[5],null,3);
        	status[6] = new MTStatus(AUD_TYPES[6],null,1);
        } else if (serviceVersion >= 220) {
        	status = new MTStatus[6];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[3],null,1);
        	status[4] = new MTStatus(AUD_TYPES[4],null,3);
        	status[5] = new MTStatus(AUD_TYPES[5],null,3);
        } else {
        	status = new MTStatus[5];
        	status[0] = new MTStatus(AUD_TYPES[0],null,1);
        	status[1] = new MTStatus(AUD_TYPES[1],null,1);
        	status[2] = new MTStatus(AUD_TYPES[2],null,1);
        	status[3] = new MTStatus(AUD_TYPES[4],null,3);
        	status[4] = new MTStatus(AUD_TYPES[5],null,3);
        }
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio 1";
        // Audio 1 and Audio 2 share one status array, so a change to an element affects both
        // parameters.
        stInfo.status = status;
        MTParameter param = new MTParameter(stInfo,23,true, 1);
        x.put("aSelSudType_INFO", param);
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio 2";
        stInfo.status = status;
        param = new MTParameter(stInfo,23,true, 1);
        x.put("aSecAudType_INFO",param);
        
    	chInf = new MTChoiceInfo();
        chInf.name = "DRC Profile";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Line Mode",null,true);
        chInf.choices[1] = new MTChoice("RF Mode",null,true);
        x.put("aAc3ComprMode_INFO",new MTParameter(chInf,22, true,2));
        
        // Index i shows -31+i dBFS, so index 0 is "-31 dBFS" and index 30 is "-1 dBFS". The same
        // array backs both Dialnorm parameters.
        MTChoice[] choices = new MTChoice[31];
        for (int i=0; i < choices.length; i++) {
        	choices[i] = new MTChoice(String.valueOf(-31+i) + " dBFS",null,true);
        }
        
        chInf = new MTChoiceInfo();
        chInf.name = "Dialnorm";
        chInf.choices = choices;
        MTParameter p = new MTParameter(chInf,22, true,2);
        x.put("dDialNorm_INFO",p);

        chInf = new MTChoiceInfo();
        chInf.name = "Dialnorm";
        chInf.choices = choices;
        p = new MTParameter(chInf,22, true,2);
        x.put("dDialNorm2_INFO",p);
  
        chInf = new MTChoiceInfo();
        chInf.name = "Pro-MPEG FEC (D)";
        chInf.choices = new MTChoice[18];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        // Index 0 uses a lexicon label. Indices 1 to 17 show 3+i, which gives 4 to 20.
        for (int i=1; i <= 17; i++)
            chInf.choices[i] = new MTChoice(String.valueOf(3+i),null,true);
        x.put("dFecModeD_INFO",new MTParameter(chInf,22, true,2));

        // The raw data stream adds its own entries to x only from version 300 on. This must run
        // before any later put that should replace one of its keys.
        if (serviceVersion >= 300 && realtimeStream != null)
            realtimeStream.init(data,x);
        x.put("dRawDataPresence",ServiceConstants.IntegerParams[0]);

        // This side effect runs every time the map is built, as long as the alarm exists.
        if(logID_StreamingError != null)
        	dispatchAlarm(logID_StreamingError,1);

        chInf = new MTChoiceInfo();
        chInf.name = "Demod Type";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("QPSK",null,true);
        chInf.choices[1] = new MTChoice("8PSK",null,true);
        x.put("dDVB_S2_S_DTV_TR_MOD_INFO",new MTParameter(chInf,22, true,2));

        MTParamInfo info = new MTParamInfo("Code Rate");
        x.put("dDVB_CODE_RATE_STATUS_INFO",new MTParameter(info,24, true,1));

        chInf = new MTChoiceInfo();
        chInf.name = "Roll Off";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice("0.20",null,true);
        chInf.choices[1] = new MTChoice("0.25",null,true);
        chInf.choices[2] = new MTChoice("0.35",null,true);
        x.put("dDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        for (int i=0; i < chInf.choices.length; i++) {
            // USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each hold at least 5 entries.
            chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
        }
        x.put("dTunerDVBS2Presets_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "ASI Output Source";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Selected Input",null,true);
        chInf.choices[1] = new MTChoice("Tuner",null,true);
        x.put("vAsiOutSel_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "DVB-S2 Pilot";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dDVB_S2_S_DTV_PILOT_INFO",new MTParameter(chInf,22, true,2));

        // Entries added by the probing class replace any earlier entry with the same key, and puts
        // after this line replace theirs.
        if (basebandProbingClass != null)
            basebandProbingClass.initInfo(x);

        // Auto switch mode is published only for versions 330 to 899.
        if (serviceVersion >= 330 && serviceVersion < 900)
            x.put("dAutoSwitchMode",ServiceConstants.IntegerParams[0]);

        chInf = new MTChoiceInfo();
        chInf.name = "Video Freeze";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondFreeze_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Video Black";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondBlack_INFO",new MTParameter(chInf,22, true,2));

        chInf = new MTChoiceInfo();
        chInf.name = "Audio Silence";
        chInf.choices = OFF_ON_CHOICES;
        x.put("dSwitchCondSilence_INFO",new MTParameter(chInf,22, true,2));

        return x;
    }
    
    public JoinManager getJoinManager() {
        return joinManager;
    }
    
    public boolean isServiceInitialized() {
        return allDataReady;
    }
    
    protected void processSignal() {
    }
    
    /**
     * Every MSB relation method delegates to msbAdapter, so the adapter must be assigned before
     * any of them is called.
     */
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
    
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        // The command must be an MSBRelationCommand_SDI, or this cast throws ClassCastException.
        int src = ((MSBRelationCommand_SDI)command).getSignal();
        // sources other than 0 and 1 are handled by the adapter
        if (src != 0 && src != 1)
            return msbAdapter.setMSBRelationCommand(command);
    	
        // msbSrc is the current value passed to the parser, and it starts at -1. A result of
        // Integer.MAX_VALUE is treated as nothing to write.
        int v = DensiteByteParser.getNewIntVal("SET",src, msbSrc, 0, 1);
        if (v == Integer.MAX_VALUE)
            return null;
        
        // The written byte is one above the parsed value, so 0 is sent as 1 and 1 as 2.
        setOneParameterByteVal("dMSBSrcSel", 61, v+1);
        
        // For signals 0 and 1 the caller always gets null, whether or not anything was written.
        return null;
    }
    
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    
    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter's attributes are written before the superclass's, and only the superclass
        // result is returned.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    
    private void checkMSBStatus(int x) {
    	// signal is considered present for 0 or values of 15 and above
    	msbAdapter.signalStatusChanged(x == 0 || x >= 15);			
    }

	/**
	 * Shows the decimal value followed by its hex form padded to at least four upper-case digits,
	 * for example 26 gives "26 [001AH]". Values above 0xFFFF get five or more digits, and negative
	 * values give eight.
	 */
	static String decAndHex(int num) {
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();

		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}

		return "" + num + " [" + x + "H]";
	}

	/**
	 * Same padding as decAndHex but without the decimal part, for example 255 gives "[00FFH]".
	 */
	static String toHex(int num) {
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();

		if (len == 1) {
			x = "000" + x;
		} else if (len == 2) {
			x = "00" + x;
		} else if (len == 3) {
			x = "0" + x;
		}

		return "[" + x + "H]";
	}
	
}
