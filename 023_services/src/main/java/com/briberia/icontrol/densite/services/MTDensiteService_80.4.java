package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener,
                MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
    private HashMap serviceCommands = new HashMap();
    /**
     * Eight tone values, all -1 until set.
     */
    private int[] tone_val = {-1, -1, -1, -1, -1, -1, -1, -1};
    private GenericControlParameterClass[] nsDelayParam;
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
    /**
     * Transmitters and meterStatus share an index, 0 to 3.
     */
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private int[] meterStatus = {-1, -1, -1, -1};
    private AES_Analog_MSBAdapter msbAdapter;
    private HashMap dataToSave = new HashMap();
    /**
     * Stays -1 until getEntries runs, and is set back to -1 for unsupported firmware.
     */
    protected int serviceVersion = -1;
    protected boolean deprecated = false;
    /**
     * Sixteen entries each; stopCommand walks all 16 of them.
     */
    private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
    private GenericControlParameterClass upMix_Effect;
    private GenericControlParameterClass upMix_LRLevel;
    private GenericControlParameterClass upMix_CLevel;
    private GenericControlParameterClass upMix_SurrLevel;
    private GenericControlParameterClass upMix_LFELevel;
    private GenericControlParameterClass upMix_SurrDelay;
    private GenericControlParameterClass upMix_LRWidth;
    private GenericControlParameterClass dupC_Width;
    private GenericControlParameterClass dupSurrDepth;
    private GenericControlParameterClass dupC_LFELevel;
    private GenericControlParameterClass outFade_attenuation;
    private GenericControlParameterClass mdConfig_DelayMsecParameter;
    private GenericControlParameterClass mdConfig_DelaySampleParameter;

    /**
     * Maps each command key to the name of its handler method using the given parameter types.
     */
    private void addExtraCommands(Class[] inputTypes) throws Exception
    {
        registerHandler(serviceCommands, "dMDCfgHold", "setMDConfig_Hold", inputTypes);
        registerHandler(serviceCommands, "dMDCfgInput", "setMDConfig_Input", inputTypes);
        registerHandler(serviceCommands, "dMDCfgBackup", "setMDConfig_Backup", inputTypes);
        registerHandler(serviceCommands, "dMDCfgGenerator", "setMDConfig_Generator", inputTypes);
        registerHandler(serviceCommands, "dMDCfgDelayMsec", "setMDConfig_DelayMsec", inputTypes);
        registerHandler(serviceCommands, "dMDCfgDelaySample", "setMDConfig_DelaySample", inputTypes);
        registerHandler(serviceCommands, "dMetaDataCurrSeg1PrgConf", "setMDCurrSeg1_ProgConfig", inputTypes);
        // The command key is taken from the first element of the status array rather than a
        // literal.
        registerHandler(serviceCommands, METADATA_CURR_SEG1_STATUS[0], "setMDCurrSeg1_MSG", inputTypes);

        registerHandler(serviceCommands, "dMetaDataLoudnessSRC", "setMDLoudness_Src", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessAlwaysACC", "setMDLoudness_AlwaysAcc", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessACC_SRC", "setMDLoudness_AccSrc", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessUpLimit", "setMDLoudness_Up", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessLowLimit", "setMDLoudness_Low", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessProg", "setMDLoudness_Prog", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessDialnormDelta", "setMDLoudness_Delta", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessDialnormDuration", "setMDLoudness_Duration", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgOpMode", "setMD_LD_Cfg_OpMode", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgMeasureState", "setMD_LD_Cfg_MeasState", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgReset", "setMD_LD_Cfg_Reset", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgType", "setMD_LD_Cfg_Type", inputTypes);
        for(int i=0; i < 16; i++)
        {
            // i = 0 to 15 gives handlers setMD_LD_Cfg_CH_0 through setMD_LD_Cfg_CH_15, so the key
            // array must hold at least 16 entries.
            registerHandler(serviceCommands, METADATA_LOUDNESS_MEASURED_CHANNEL[i], "setMD_LD_Cfg_CH_"+i, inputTypes);
        }
        registerHandler(serviceCommands, "dMetaDataLoudnessCfgAccept", "setMD_LD_Cfg_Accept", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgOpMode", "setMD_LM100_Cfg_OpMode", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgMeasureState", "setMD_LM100_Cfg_MeasState", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100CfgReset", "setMD_LM100_Cfg_Reset", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100Address", "setMD_LM100_Cfg_Addr", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100ChSel", "setMD_LM100_ChSel", inputTypes);
        registerHandler(serviceCommands, "dMetaDataLM100Method", "setMD_LM100_Method", inputTypes);
        // presistant data
        registerHandler(serviceCommands, "dMDCfgInputPreset", "setMDConfig_InputPreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgLoadPreset", "setMDConfig_LoadPreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSavePreset", "setMDConfig_SavePreset", inputTypes);
        registerHandler(serviceCommands, "dMDCfgLoad", "setMDConfig_Load", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSave", "setMDConfig_Save", inputTypes);
        registerHandler(serviceCommands, "dMDCfgSaveIn", "setMDConfig_SaveIn", inputTypes);
    }


    /**
     * Returns true when the service has to restart because the firmware's major version is unknown
     * or has changed.
     */
    public boolean checkForRestart()
    {
        firmware_version = data.firmware_version;
        // -1 means no version has been parsed yet, which always forces a restart.
        if(majorVersion == -1) return true;
        int oldMajor = majorVersion;
        parseVersion();
        showDebugMessage("::checkForRestart oldMajor "+oldMajor+" newMajor "+majorVersion);
        // Only a change of major version restarts the service; middle or minor changes on the same
        // major keep it running.
        if(oldMajor != majorVersion) return true;
        else return false;
    }


    /**
     * Stops running transmitters, detaches this service from every control parameter and drops the
     * references.
     */
    protected void stopCommand()
    {
        super.stopCommand();
         try
        {
            for(int i=0; i<4; i++)
            {
                // meterStatus starts at -1, so a transmitter whose status was never set is still
                // stopped; only a status of 0 leaves it running.
                if(meterStatus[i] != 0 && transmitter[i] != null)
                {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception e) { log.error("stopCommand",e); }
        // The listener is cleared before the reference is dropped so the parameter stops notifying
        // this service after stop.
        for(int i=0; i<16; i++)
        {
            if(nsDelayParam[i] != null)
            {
                nsDelayParam[i].setListener(null);
                nsDelayParam[i] = null;
            }
        }
        for(int i=0; i<audLevelsParameters.length; i++)
        {
            if(audLevelsParameters[i] != null) audLevelsParameters[i].setListener(null);
            if(audFixedDelayCoarseParameters[i] != null) audFixedDelayCoarseParameters[i].setListener(null);
            if(audFixedDelayFineParameters[i] != null) audFixedDelayFineParameters[i].setListener(null);
            audLevelsParameters[i] = null;
            audFixedDelayCoarseParameters[i] = null;
            audFixedDelayFineParameters[i] = null;

        }
        for(int i=0; i<mix_aLevelParameters.length; i++)
        {
            if(mix_aLevelParameters[i] != null) mix_aLevelParameters[i].setListener(null);
            if(mix_bLevelParameters[i] != null) mix_bLevelParameters[i].setListener(null);
            mix_aLevelParameters[i] = null;
            mix_bLevelParameters[i] = null;
        }
        if(msbAdapter != null)
        {
            msbAdapter.cleanUp();
            msbAdapter = null;
        }
        // These fields are dereferenced directly; any exception is logged and ends this block, and
        // the metadata delay and fade parameters below are still released.
        try
        {
            for(int i=0; i<16; i++)
            {
                dynaProcLimiterTh[i].setListener(null);
                dynaProcCompTh[i].setListener(null);
                dynaProcExpTh[i].setListener(null);
                dynaProcDynaGain[i].setListener(null);
                dynaProcLimiterTh[i] = null;
                dynaProcCompTh[i] = null;
                dynaProcExpTh[i] = null;
                dynaProcDynaGain[i] = null;
            }
            upMix_Effect.setListener(null);
            upMix_LRLevel.setListener(null);
            upMix_CLevel.setListener(null);
            upMix_SurrLevel.setListener(null);
            upMix_LFELevel.setListener(null);
            upMix_SurrDelay.setListener(null);
            upMix_LRWidth.setListener(null);

            dupC_Width.setListener(null);
            dupC_Width = null;
            dupSurrDepth.setListener(null);
            dupSurrDepth = null;
            dupC_LFELevel.setListener(null);
            dupC_LFELevel = null;
            upMix_Effect = null;
            upMix_LRLevel = null;
            upMix_CLevel = null;
            upMix_SurrLevel = null;
            upMix_LFELevel = null;
            upMix_SurrDelay = null;
            upMix_LRWidth = null;
        } catch (Exception e) { log.error("stopCommand",e); }
        if(mdConfig_DelayMsecParameter != null) mdConfig_DelayMsecParameter.setListener(null);
        if(mdConfig_DelaySampleParameter != null) mdConfig_DelaySampleParameter.setListener(null);
        mdConfig_DelayMsecParameter = null;
        mdConfig_DelaySampleParameter = null;
        if(outFade_attenuation != null) { outFade_attenuation.setListener(null); outFade_attenuation = null; }
     }

    protected void reinit()
    {
        // Every tone value is reset to -1, the field's initial value, before the parent
        // reinitializes.
        for(int i=0; i<tone_val.length; i++) tone_val[i] = -1;
        super.reinit();
    }

    /**
     * Sets up the adapter, rebuilds the published entries and reloads saved data before alarms and
     * init run.
     */
    protected void doExtraInit()
    {
        // The adapter receives the card data before its parameters are initialized.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("DAP-1781", "DAP-1781", "DAP-1781",
                    new String[] {
                    "OUT: AES1", "OUT: AES2", "OUT: AES3", "OUT: AES4", "OUT: AES 1L Mono",
                    "OUT: AES 1R Mono", "OUT: AES 2L Mono", "OUT: AES 2R Mono", "OUT: AES 3L Mono",
                    "OUT: AES 3R Mono", "OUT: AES 4L Mono", "OUT: AES 4R Mono"
                    }, -1);
         super.entrys = getEntries();

        WAIT_TIME = 100;
        // The card directory is created before persistent data is read from it.
        LatchUtilities.createDirectoryForCard(data.token);

        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        // With no saved data nothing is merged; saved entries overwrite any existing keys with the
        // same name.
        if(savedData != null)
        {
            dataToSave.putAll(savedData);
        }
        // Alarms are initialized before init runs.
        initAlarms();
        init();
    }
    /**
     * Builds the five lookup entries and, as a side effect, sets serviceVersion, deprecated and,
     * for unsupported firmware, canProcessUpdate.
     */
    protected Entry[] getEntries()
    {
        String n = getCardName();
        // Slot 2 is left empty here and is filled in every version branch below.
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name(n);
        tmp[1] = new Comment("8 Channels Digital Audio Processor");

        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo (n, "Acme Broadcast Devices Corp.",
                              "Acme Broadcast Devices Corp.",
                              "1.00",
                              n,
                              "0769-9900-100 [1.0.0] (fw: "+firmware_version+")");
        // Version mapping, e.g. 0.4.x gives 200, 0.6.8 gives 300, 0.6.9 and 0.7.0 give 310, 1.x
        // gives 100, 2.x.5 gives 205, 3.0 gives 300 and 3.1 or later gives 310. serviceVersion
        // must be set before getBasicServiceTypeName is called below, since that name depends on
        // it.
        parseVersion();
        if(majorVersion == 0)
        {
            if(middleVersion < 5)
            {
                serviceVersion = 200;
            }
            else if(middleVersion <= 6 && minorVersion <= 8)
                serviceVersion = 300;
            else
                serviceVersion = 310;
            tmp[2] = new BasicServiceType(getBasicServiceTypeName());

        }
        else if(majorVersion <= 3)
        {
            if(majorVersion == 2) serviceVersion = 200+minorVersion;
            else if(majorVersion == 1) serviceVersion = 100;
            else if(majorVersion == 3)
            {
                if(middleVersion == 0) serviceVersion = 300; // version 3.0
                else serviceVersion = 310; // version 3.1
            }
            tmp[2] = new BasicServiceType(getBasicServiceTypeName());
            // Firmware 3.2 and above still gets serviceVersion 310 but is flagged deprecated.
            if(majorVersion == 3 && middleVersion > 1) deprecated = true;
        }
        else
        {
            // Major version 4 or higher is not supported: the warning panel type is published and
            // getInitializationCommands returns null, so no initialization commands are built.
            serviceVersion = -1;     // new version
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }
        return tmp;
    }

    protected String getCardName()
    {
        return "DAP-1781";
    }

    protected String getBasicServiceTypeName()
    {
        // Any value below 300 selects the first type, including 2xx values such as 205 and 100.
        return (serviceVersion < 300) ? "densite.DAP1781_80" : "densite.DAP1781_80_2";
    }
    // Audio Processors Output Level Ctrl
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
    // Audio Processors Output Delay External (Coarse) Ctrl
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[16];
    // Audio Processors Output Delay Internal (Fine) Ctrl
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];

    /**
     * Builds the query commands sent at startup; the set grows with serviceVersion.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // Unsupported firmware gets no initialization commands at all, not an empty array.
        if(serviceVersion == -1) return null;
        ArrayList lst = new ArrayList();
        lst.add(createCommand(new byte[] { 0x00, (byte) 0x08}, 10));                // 0 Audio Mat
        lst.add(createCommand(new byte[] { 0x01, (byte) 0x03}, 10));                // 1 Router
        lst.add(createCommand(new byte[] { 0x10, (byte) 0xb0}, 10));                // 2 Processors Delay

        lst.add(createCommand(new byte[] { 0x11, (byte) 0x80}, 10));                // 3 Meters
        lst.add(createCommand(new byte[] { 0x00, (byte) 0x80}, 10));                // 4 Digital Audio Parameter

        lst.add(createCommand(new byte[] { 0x00, (byte) 0x8e}, 10));
        // Two commands per index, for indices 0 to 15.
        for(int i=0; i<16; i++)
        {
            lst.add(createCommand(new byte[] { 0x00, (byte) 0x88, (byte) i}, 10));
            lst.add(createCommand(new byte[] { 0x00, (byte) 0x8b, (byte) i}, 10));
        }
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x05}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x00}, 10));
        for(int i=0; i<16; i++)
        {
            lst.add(createCommand(new byte[] { 0x11, (byte) 0x33, (byte) i}, 10));
        }
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x36}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x65}, 10));
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x70}, 10));
        for(int i=0; i<8; i++)
        {
            lst.add(createCommand(new byte[] { 0x11, (byte) 0x40, (byte) i}, 10));
        }
        // audio processor ALUG parameters
        lst.add(createCommand(new byte[] { 0x11, (byte) 0x46}, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x40}, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0xc0}, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0x10}, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x60, (byte) 3 }, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 3 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 4 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 5 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 6 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x70, (byte) 7 }, 10));

        // The index runs 16 to 23 here, not 0 to 7 as in the group above.
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 16 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 17 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 18 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 19 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 20 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 21 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 22 }, 10));
        lst.add(createCommand(new byte[] { 0x10, (byte) 0x75, (byte) 23 }, 10));

        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 0 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 1 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 2 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 3 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 4 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 5 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 6 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 7 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 8 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 9 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 10 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 11 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 12 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 13 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 14 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x00, (byte) 15 }, 10));

        lst.add(createCommand(new byte[] { 0x15, (byte) 0x80 } , 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0x90 }, 10));
        lst.add(createCommand(new byte[] { 0x15, (byte) 0xa0 }, 10));

        lst.add(createCommand(new byte[] { 0x10, (byte) 0x20 }, 10));

        lst.add(createCommand(new byte[] { 0x14, (byte) 0x40 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xf0 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xf3 }, 10));
        lst.add(createCommand(new byte[] { 0x12, (byte) 0xfb }, 10));

        lst.add(createCommand(new byte[] { 0x13, (byte) 0x00 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x10 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x20 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x60 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x70 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x80 }, 10));
        lst.add(createCommand(new byte[] { 0x14, (byte) 0x80 }, 10));

        // i runs 0 to 7 as a byte and is placed directly as the third command byte.
        for(byte i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x14, (byte) 0x83, i }, 10));

        lst.add(createCommand(new byte[] { 0x14, (byte) 0x86 }, 10));
        lst.add(createCommand(new byte[] { 0x13, (byte) 0x90 }, 10));
        lst.add(createCommand(new byte[] { 0x14, (byte) 0x42 }, 10));

        // The commands below are gated on serviceVersion, so a 2xx card gets only the 200 block,
        // while 300 and 310 also get the 300 block and 310 adds one more at the end.
        if(serviceVersion >= 200)
        {
            lst.add(createCommand(new byte[] { 0x16, (byte) 0x10 }, 10));
            if(serviceVersion >= 300)
            {
                lst.add(createCommand(new byte[] { 0x12, (byte) 0x20 }, 10));
            }
        }
        if(serviceVersion >= 300)
        { // Sampling Frequency
          lst.add(createCommand(new byte[] { 0x16, (byte) 0x00 }, 10));
          // AES Metadata Input
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x58 }, 10));
          // AES Metadata Local
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x4d }, 10));
          // AES Metadata Routed
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x55 }, 10));

          // Custom Mix
          lst.add(createCommand(new byte[] { 0x12, (byte) 0xf5 }, 10));
          // One command per index 0 to 7, after the single command above.
          for(int i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x12, (byte) 0xf7, (byte) i }, 10));
          lst.add(createCommand(new byte[] { 0x12, (byte) 0xe8 }, 10));
          for(int i=0; i<8; i++)
            lst.add(createCommand(new byte[] { 0x12, (byte) 0xeb, (byte) i }, 10));
          // iMD100
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x13 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x40 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x10 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x30 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x50 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x20 }, 10));
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x00 }, 10));
          lst.add(createCommand(new byte[] { 0x11, (byte) 0x43 }, 10));
          // Internal Tone Generators Properties
          lst.add(createCommand(new byte[] { 0x10, (byte) 0xd0 }, 10));
          // External Tone Generators
          lst.add(createCommand(new byte[] { 0x10, (byte) 0xd2 }, 10));
          //AUD OUT External Delay Ctrl
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x50 }, 10));
          // AUD OUT Output Delay Fixed Ctrl
          lst.add(createCommand(new byte[] { 0x14, (byte) 0x53 }, 10));
          lst.add(createCommand(new byte[] { 0x15, (byte) 0xa3 }, 10));
          // Parameter Map Property
          lst.add(createCommand(new byte[] { 0x17, (byte) 0x18 }, 10));
          // AUD Level Slope
          lst.add(createCommand(new byte[] { 0x10, (byte) 0x29 }, 10));

        }
        if(serviceVersion >= 310)
            lst.add(createCommand(new byte[] { 0x11, (byte) 0xa0 } , 10));
        // The array keeps the order in which commands were added to the list.
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

 }
