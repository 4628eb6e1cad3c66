/*
 * Keeps a cached copy of a metadata configuration byte block for up to two paths and turns it into
 * named parameter updates. It does the same for status, SEG1 and SEG3 messages, and turns user
 * commands back into edited bytes that go out through the owner. Messages enter through
 * processMessage, whose type picks the parser. Each parser compares decoded values with the last
 * ones held in fields and puts only the differing values into the caller's map. Commands arrive by
 * key through the handlers registered in the constructor, edit one byte or a copy of a SEG3
 * message, and pass the result to the callbacks declared by the nested owner interface. A type-0
 * config message must be processed before any config setter runs, and initInfo's descriptors must
 * be in the owner's parameters before the refresh code reads them.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts as listener for its own four delay controls and reaches the device only through the owner
 * field set in the constructor, cast to MetadataGeneratorClassOwner for each send.
 */
public class MetadataGeneratorClass extends GenericParamClass implements Metadata_Interface,GenericControlParameterListener {
    private final static Logger log = Logger.getLogger(MetadataGeneratorClass.class);

    /**
     * Last config block from a type-0 message. Every config setter edits it in place and resends
     * the whole array, so it serves as both the decode source and the outgoing buffer. It is null
     * until the first config message, and setters called before then cannot write into it.
     */
    protected byte[] metaDataConfigBytes;
    /**
     * A value of -1 marks a field as never decoded, so the first refresh always differs from it
     * and publishes each value. Fields ending in 2 belong to the second path and are read from
     * bytes 7 to 12 instead of 0 to 5.
     */
    protected int mdConfig_Hold = -1;
    protected int mdConfig_Hold2  = -1;
    protected int mdConfig_Generator  = -1;
    protected int mdConfig_Generator2 = -1;
    /**
     * Fine-delay mode chosen in refreshMessage_Config: 0 when the coarse value equals the offset
     * (fine spans -47..47), -1 when it is below the offset (-47..0), 1 when it is above (0..47).
     * setMDDelay reads the mode to convert a fine value back. It starts at -1.
     */
    protected int mdConfigFineDelayNeg = -1;
    protected int mdConfigFineDelayNeg2 = -1;
    /**
     * Input program-config index per path, taken from SEG1 messages as 0..23, or 24 for any larger
     * code. It indexes DE_ACTIVE_PROGRAMS to find how many programs are active.
     */
    public int[] mdInputSEG1_Prog = new int[] { -1, -1 }; 
    protected int[] mdInputSEG1_Rate = new int[] { -1, -1 };

    /**
     * Coarse and fine delay controls for the first path. This class is their listener, so a value
     * set on them returns through setParameterValue, which writes the bytes.
     */
    protected GenericControlParameterClass mdConfig_DelayMsecParameter;
    protected GenericControlParameterClass mdConfig_DelaySampleParameter;

    protected GenericControlParameterClass mdConfig_DelayMsecParameter2;
    protected GenericControlParameterClass mdConfig_DelaySampleParameter2;
    
    protected int mdConfig_Input  = -1;
    protected int mdConfig_Input2 = -1;
    protected int mdConfig_Backup_users = -1;
    protected int mdConfig_Backup_users2 = -1;
    protected int md_abusIn  = -1;
    protected int md_abusOut = -1;
    /**
     * Single-path form of md_abusIn, with raw values above 1 folded to 2 to fit the three-entry
     * list. setMDConfig_AbusIn uses it as the previous value in that mode.
     */
    protected int md_abusIn_SP  = -1;
    protected int md_encoderA = -1;
    protected int md_encoderB = -1;
    protected int md_dnmix    = -1;
    /**
     * Set when a refresh decodes a new downmix value, and cleared only by
     * isDownmixPathChanged(true).
     */
    protected boolean md_dnmix_changed;
    protected int md_rs422    = -1;
    /**
     * Raw insertion mode per path from the low nibble of bytes 19 and 20, in the range 0..4.
     * sdid_embed holds the matching high nibble minus one, so 0..8.
     */
    protected int[] md_embed = new int[] { -1, -1 }; 
    protected int[] sdid_embed = new int[] { -1, -1 }; 
    /**
     * Embed value after single-path renumbering. It is written whenever a path's embed value
     * changes, and setMDConfig_Embed reads it for path 0 in single-path mode.
     */
    protected int md_embed_SP;
    /**
     * Generator-side program config per path from type-4 messages, clamped to 0..23.
     */
    public int[] mdCurrSEG1_Prog = new int[] { -1, -1 };
    protected int[] mdCurrSEG1_Rate = new int[] { -1, -1 };
    /**
     * Per path, false until the first type-4 message changes the generator program config. While
     * it is false, every input program-config change requests SEG3 data for each active input
     * program.
     */
    protected boolean[] initDone = new boolean[] { false, false };
    /**
     * Offset added to the decoded coarse delay before it is shown, and subtracted again in
     * setMDDelay. setAdditionalDelay sets it; it is 0 until then.
     */
    protected int delayCoarseSubstract;
    /**
     * Preset indexes chosen per path. They are only stored and echoed until a Load, Save or SaveIn
     * command sends them.
     */
    protected int[] mdPreset_in = new int[] { 0, 0 }; 
    protected int[] mdPreset_load = new int[] { 0, 0 };  
    protected int[] mdPreset_save = new int[] { 0, 0 };

    /**
     * Eight programs per path. The input cache is filled from type-3 messages and the current
     * (generator) cache from type-5 messages. All entries are allocated in the constructor, so
     * they are never null.
     */
    public DolbyMetaSeg3[][] mDolbyMetaInputSeg3;
    public DolbyMetaSeg3[][] mDolbyMetaCurSeg3;

    /**
     * Bit 0 of status bytes 1 and 2, one per path. It stays -1 until a status message arrives and
     * is read by isInputPresent.
     */
    protected int[] metadataValid = new int[] { -1, -1 };

    /**
     * 0 or 1 as last published under dSDIDWarning; the starting -1 forces the first publish.
     */
    protected int warningSDID = -1;
    /**
     * When true the card is shown with one path. Several decoded values are renumbered, the embed
     * loop reads only byte 19, and updateSDID_Info does nothing.
     */
    protected boolean singlePath;
    protected boolean abusSupported=true;
    /**
     * Set through minimumDelayChanged. When it is true, the offset is 0 and the coarse control
     * reads 0, the first path's fine slider is forced to 0..47.
     */
    protected boolean isMinDelay;
    
    /**
     * Presence and backup flags decoded from status messages, each -1 until the first message, so
     * the first one publishes them all.
     */
    protected int mdPresenceInput = -1;
    protected int mdPresenceInput2 = -1;
    protected int mdPresenceRS422 = -1;
    protected int mdPresenceEmbed1 = -1;
    protected int mdPresenceEmbed2 = -1;
    protected int mdPresenceDecoder = -1;
    protected int mdPresenceDecoder2 = -1;
    protected int mdBackupStatus = -1;
    protected int mdBackupStatus2 = -1;

    /**
     * setMDConfig_SaveIn maps an input-preset index 0..6 through the _230 table, so preset 5 is
     * sent as 16 and preset 6 as 17.
     */
    static final int [] SAVE_DOLBYMETA_INPUTS={0,1,2,3,4,5,6,7,8,9,16,17};
    static final int [] SAVE_DOLBYMETA_INPUTS_230={0,1,2,3,4,16,17};

    /**
     * Selected program 0..7 per path whose cached SEG3 fields are shown. Changes to other programs
     * are stored in the caches but not published.
     */
    protected int[] md_In_SelectedProgram = new int[] { 0, 0 };
    protected int[] md_Gen_SelectedProgram = new int[] { 0, 0 };
    protected int [] mChanSelect=new int [32];

    /** constants for VANC string **/   
    static final String VANC_STR_1="VANC Stream 1";
    static final String VANC_STR_2="VANC Stream 2";
    static final String RS422="RS-422";
    static final String DEC1="Decoder 1";
    static final String DEC2="Decoder 2";
    static final String DEC="Decoder";
    static final String VANC_STR="VANC Stream";

    /**
     * Hold copies of the first eight BSMOD_STR labels made by rcp200_initMetadataInfo. They serve
     * as the bitstream-mode choice labels for the input and generator lists.
     */
    String [] BSMOD_GEN_STR_TMP=new String [8];
    String [] BSMOD_IN_STR_TMP=new String [8];

    /**
     * Uses defaults of single-path mode with ABUS support on.
     */
    public MetadataGeneratorClass(MetadataGeneratorClassOwner owner) {
		this(owner,true,true);
	}
    
    public MetadataGeneratorClass(MetadataGeneratorClassOwner owner, boolean singlePath, boolean abusSupported) {
        super(owner);

        this.owner = owner;
        this.singlePath = singlePath;
        this.abusSupported = abusSupported;
        
        // Each key below is paired with the name of a public method of this class that takes
        // (String, Object). If registration throws, the exception is logged and the constructor
        // still builds the delay controls and the SEG3 caches.
        try {
            Class[] parameterTypes = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };

            String commandKey;

            registerHandler2(serviceCommands, "dMDCfgHold",		 "setMDConfig_Hold", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgHold2",	 "setMDConfig_Hold2", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgGenerator",	 "setMDConfig_Generator", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgGenerator2",	 "setMDConfig_Generator2", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_INPUTS[0],	 "setMDConfig_Input", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_INPUTS[1],	 "setMDConfig_Input2", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_BACKUP[0],	 "setMDConfig_Backup", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_BACKUP[1],	 "setMDConfig_Backup2", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[0],	 "setMDConfig_DelayMsec", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[0],	 "setMDConfig_DelaySample", parameterTypes);

            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[1],	 "setMDConfig_DelayMsec2", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[1],	 "setMDConfig_DelaySample2", parameterTypes);
            
            registerHandler2(serviceCommands, "dMDCfgAbusIn",	 "setMDConfig_AbusIn", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgAbusOut",   "setMDConfig_AbusOut", parameterTypes);
            
            registerHandler2(serviceCommands, "dMDCfgEncA",	 "setMDConfig_EncA", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgEncB",	 "setMDConfig_EncB", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgDnMix",	 "setMDConfig_DnMix", parameterTypes);
            registerHandler2(serviceCommands, "dMDCfgRS422",	 "setMDConfig_Rs422", parameterTypes);

            // Embed and SDID handler names end in _0 or _1 built from the loop counter, so those
            // method names must keep that suffix pattern.
            for (int i = 0; i < 2; i++) {
                registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_EMBED[i], "setMDConfig_Embed_"+i, parameterTypes);
                registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SDID[i], "setMDConfig_SDID_"+i, parameterTypes);
            }
            
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[0], "setMDCurrSeg1_ProgConfig_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[1], "setMDCurrSeg1_ProgConfig_1", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[0][0], "setMDCurrSeg1_MSG_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[1][0], "setMDCurrSeg1_MSG_1", parameterTypes);

            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[0],	 "setMDConfig_InputPreset_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[0],     "setMDConfig_LoadPreset_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVE_PRESET[0],     "setMDConfig_SavePreset_0", parameterTypes);

            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_LOAD[0],     "setMDConfig_Load_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVE[0],     "setMDConfig_Save_0", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVEIN[0],     "setMDConfig_SaveIn_0", parameterTypes);

            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[1],	 "setMDConfig_InputPreset_1", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[1],     "setMDConfig_LoadPreset_1", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVE_PRESET[1],     "setMDConfig_SavePreset_1", parameterTypes);

            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_LOAD[1],     "setMDConfig_Load_1", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVE[1],     "setMDConfig_Save_1", parameterTypes);
            registerHandler2(serviceCommands, XVP1801_0073Interface.METADATA_CONFIG_SAVEIN[1],     "setMDConfig_SaveIn_1", parameterTypes);

            // RCP-200 program and field commands use keys prefixed by the PATHS entries, with one
            // handler per path.
            commandKey = PATHS[0]+"dMDGenPROGRAMID";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_ProgID_0", parameterTypes);
            commandKey = PATHS[1]+"dMDGenPROGRAMID";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_ProgID_1", parameterTypes);
            commandKey = PATHS[0]+"dMDGenACMOD";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_ACMOD_0", parameterTypes);
            commandKey = PATHS[1]+"dMDGenACMOD";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_ACMOD_1", parameterTypes);
            commandKey = PATHS[0]+"dMDGenDIALNORM";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_DIALMORM_0", parameterTypes);
            commandKey = PATHS[1]+"dMDGenDIALNORM";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDGen_DIALNORM_1", parameterTypes);
         
            commandKey = PATHS[0]+"dMDInPROGRAMID";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDIn_ProgID_0", parameterTypes);
            commandKey = PATHS[1]+"dMDInPROGRAMID";
            registerHandler2(serviceCommands, commandKey, "rcp200_setMDIn_ProgID_1", parameterTypes);
        } catch (Exception ex) {
            log.error("<init>", ex);
        }


        // The coarse controls start with bounds 0 and 2000 and the fine ones with 0 and 47.
        // setAdditionalDelay later raises the coarse maximum, and refreshMessage_Config switches
        // the fine maximum between 94 and 47.
        mdConfig_DelayMsecParameter = new GenericControlParameterClass(0, 2000,100);
        mdConfig_DelaySampleParameter = new GenericControlParameterClass(0, 47, 5);
        mdConfig_DelayMsecParameter.setListener(this);
        mdConfig_DelaySampleParameter.setListener(this);

        mdConfig_DelayMsecParameter2 = new GenericControlParameterClass(0, 2000,100);
        mdConfig_DelaySampleParameter2 = new GenericControlParameterClass(0, 47, 5);
        mdConfig_DelayMsecParameter2.setListener(this);
        mdConfig_DelaySampleParameter2.setListener(this);
        
        // Every slot gets its own object so the parsers can write fields without null checks.
        // seg3Bytes inside each object stays null until a message for that program arrives.
        mDolbyMetaInputSeg3 = new DolbyMetaSeg3[2][8];
        mDolbyMetaCurSeg3   = new DolbyMetaSeg3[2][8];
        for (int i = 0; i < 2; i++) {
        	for (int j = 0; j < 8; j++) {
                 mDolbyMetaCurSeg3[i][j] = new DolbyMetaSeg3();
                 mDolbyMetaInputSeg3[i][j] = new DolbyMetaSeg3();
        	}
        }
        Arrays.fill(mChanSelect,-1);
    }


    /**
     * Detaches the four delay listeners and drops the owner. After this, methods that send through
     * or read from the owner cannot work, so this must be the last call on the instance.
     */
    public void cleanUp() {
        owner=null;
        mdConfig_DelayMsecParameter.setListener(null);
        mdConfig_DelaySampleParameter.setListener(null);
        mdConfig_DelayMsecParameter2.setListener(null);
        mdConfig_DelaySampleParameter2.setListener(null);
    }

    
    
    /**
     * Routes by message type: 0 is the config block, which is cached before parsing; 1 is status;
     * 2 is input SEG1; 3 is input SEG3; 4 is generator SEG1; 5 is generator SEG3. Any other type
     * returns false. The parsers add changed parameters to exMap and return true.
     */
    public boolean processMessage(int msgType, byte[] m, Map exMap) {
    	if (msgType == 0) {
    		metaDataConfigBytes=m;
    		return refreshMessage_Config(exMap);
    	} else 
    		if (msgType == 1) {
    			return processMessage_Status(m, exMap);
    		} else 
    			if (msgType == 2) {
    				return processMessage_SEG1(m, exMap);
    			} else 
    				if (msgType == 3) {
    					return processMessage_SEG3(m, exMap);
    				} else 
    					if (msgType == 4) {
    						return processMessage_SEG1Config(m, exMap);
    					} else 
    						if (msgType == 5) {
    							return processMessage_SEG3Config(m, exMap);
    						}
    	return false;
    }
    
    /**
     * Reports whether a refresh saw the downmix value change. Passing true clears the flag, so the
     * next call reports only later changes.
     */
    public boolean isDownmixPathChanged(boolean reset) {
        boolean ret = md_dnmix_changed;
        if (reset) {
            md_dnmix_changed = false;
        }
        return ret;
    }
    
    public int getDownmixPath() {
        return md_dnmix;
    }

    /**
     * Decodes the cached config block into parameter updates. It returns false and publishes
     * nothing when no block is cached or the block is shorter than 22 bytes. Path 1 uses bytes
     * 0..5, path 2 uses bytes 7..12, and shared settings use bytes 14..20.
     */
    protected boolean refreshMessage_Config(Map exMap) {
        if (metaDataConfigBytes == null || metaDataConfigBytes.length < 22) {
            return false;
        }

        int tmp=-1;
        
        // Hold is bit 0 of byte 0 (byte 7 for path 2); the generator switch is bit 7 of byte 1
        // (byte 8 for path 2).
        tmp = metaDataConfigBytes[0] & 1;
        if (this.mdConfig_Hold != tmp) {
            this.mdConfig_Hold = tmp;
            exMap.put("dMDCfgHold", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = metaDataConfigBytes[7] & 1;
        if (this.mdConfig_Hold2 != tmp) {
            this.mdConfig_Hold2 = tmp;
            exMap.put("dMDCfgHold2", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp = (metaDataConfigBytes[1] >> 7) & 1;
        if (this.mdConfig_Generator != tmp) {
            this.mdConfig_Generator = tmp;
            exMap.put("dMDCfgGenerator", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = (metaDataConfigBytes[8] >> 7) & 1;
        if (this.mdConfig_Generator2 != tmp) {
            this.mdConfig_Generator2 = tmp;
            exMap.put("dMDCfgGenerator2", ServiceConstants.IntegerParams[tmp]);
        }

        // Input and backup selections are decoded separately because they share bytes 1, 2, 8 and
        // 9 with the bits read above.
        processMetaDataConfig_Input(exMap);

        // Bytes 3..5 form a big-endian signed 24-bit delay. Example: FF FF CE gives 0xFFFFCE; bit
        // 23 is set, ~tmp & 0xFFFFFF is 0x31 (49), adding 1 gives 50, and the result is -50.
        tmp = ((metaDataConfigBytes[3] & 0xff) << 16) | ((metaDataConfigBytes[4] & 0xff) << 8) | (metaDataConfigBytes[5] & 0xff);
        if ((tmp & 0x800000) != 0) {// 24-bit number
            tmp = -((~tmp & 0x00ffffff) + 1);
        }
        // This is the coarse part. Java division truncates toward zero, so 100 gives 2 and -50
        // gives -1 before the offset is added.
        int val = tmp / 48 + delayCoarseSubstract;
        
        // A result of Integer.MAX_VALUE is taken as nothing to publish for the coarse control.
        int delaySec = mdConfig_DelayMsecParameter.getParameterValue(val);	
        if (delaySec != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[0], new MTParameter(new Integer(delaySec), 1, true, 1));
        }

        // Only the first path applies the minimum-delay rule; the second-path branches below have
        // no such term.
        boolean forceMinFineToZero = isMinDelay && (delayCoarseSubstract == 0) && (mdConfig_DelayMsecParameter.getValue() == 0); // force fine =0

        boolean forceFine = false;
        // Needs the fine-slider descriptor in the owner's parameters, as initInfo places it. Each
        // branch runs only when the slider's bounds differ from the wanted ones. When no branch
        // runs, the mode field keeps its earlier value.
        MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[0]);
        MTSliderInfo slInfo = ((MTSliderInfo) p.getValue());

        // A coarse value equal to the offset means the fine part may be negative or positive. The
        // slider spans -47..47 and the fine control's maximum becomes 94, the same span shifted to
        // start at 0.
        if (!forceMinFineToZero && (val == delayCoarseSubstract) && ((slInfo.min != -47) || (slInfo.max != 47))) {
        	mdConfigFineDelayNeg = 0;
            slInfo.min = -47;
            slInfo.max = 47;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[0], p);
            forceFine = true;
            mdConfig_DelaySampleParameter.setMax(94);
        } else if (!forceMinFineToZero && (val < delayCoarseSubstract) && ((slInfo.min != 47) || (slInfo.max != 0))) {
        	mdConfigFineDelayNeg = -1;
            slInfo.min = -47;
            slInfo.max = 0;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[0], p);
            forceFine = true;
            mdConfig_DelaySampleParameter.setMax(47);
        } else if (forceMinFineToZero || ((val > delayCoarseSubstract) && ((slInfo.min != 0) || (slInfo.max != 47)))) {
        	mdConfigFineDelayNeg = 1;
            slInfo.min = 0;
            slInfo.max = 47;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[0], p);
            forceFine = true;
            mdConfig_DelaySampleParameter.setMax(47);
        }

        // The fine part is the remainder, which carries the sign of tmp, and it is shifted by 47
        // in mode 0 or for negative totals. With offset 0: tmp 30 gives coarse 0, mode 0, fine
        // 30+47=77; tmp -50 gives coarse -1, mode -1, remainder -2, fine 45; tmp 100 gives coarse
        // 2, mode 1, fine 4.
        val = tmp % 48;
        if ((this.mdConfigFineDelayNeg == 0) || (tmp < 0)) {
        	val+= 47;
        }
        
        val = mdConfig_DelaySampleParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[0], new MTParameter(new Integer(val), 1, true, 1));
        } else {
        		// if forceFine we need to update the payload...
        		if (forceFine) {
        				// When the fine value itself is unchanged but its slider range was reset,
        				// the current control value is republished so the view matches the new
        				// bounds.
        				exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[0], new MTParameter(new Integer(mdConfig_DelaySampleParameter.getValue()), 1, true, 1));
        		}
        }
        
        // second path
        tmp = ((metaDataConfigBytes[10] & 0xff) << 16) | ((metaDataConfigBytes[11] & 0xff) << 8) | (metaDataConfigBytes[12] & 0xff);
        // Same 24-bit sign extension on bytes 10..12; this path ignores isMinDelay.
        if ((tmp & 0x800000) != 0) {// 24-bit number
            tmp = -((~tmp & 0x00ffffff) + 1);
        }
        val = tmp / 48 + delayCoarseSubstract;
        
        forceFine = false;
        p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[1]);
        slInfo = ((MTSliderInfo) p.getValue());

        if ((val == delayCoarseSubstract) && ((slInfo.min != -47) || (slInfo.max != 47))) {
        	mdConfigFineDelayNeg2 = 0;
            slInfo.min = -47;
            slInfo.max = 47;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[1], p);
            forceFine = true;
            mdConfig_DelaySampleParameter2.setMax(94);

        } else if ((val < delayCoarseSubstract) && ((slInfo.min != 47) || (slInfo.max != 0))) {
        	mdConfigFineDelayNeg2 = -1;
            slInfo.min = -47;
            slInfo.max = 0;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[1], p);
            forceFine = true;
            mdConfig_DelaySampleParameter2.setMax(47);

        } else if ((val > delayCoarseSubstract) && ((slInfo.min != 0) || (slInfo.max != 47))) {
        	mdConfigFineDelayNeg2 = 1;
            slInfo.min = 0;
            slInfo.max = 47;
            
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[1], p);
            forceFine = true;
            mdConfig_DelaySampleParameter2.setMax(47);
        }
        
        // For the second path the coarse control is fed after the slider ranges are chosen,
        // reusing val before it is overwritten by the remainder.
        val = mdConfig_DelayMsecParameter2.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[1], new MTParameter(new Integer(val), 1, true, 1));
        }
        
        val = tmp % 48;
        if ((this.mdConfigFineDelayNeg2 == 0) || (tmp < 0)) {
                val+= 47;
        }
        
        val = mdConfig_DelaySampleParameter2.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[1], new MTParameter(new Integer(val), 1, true, 1));
        } else {
        		// if forceFine we need to update the payload...
        		if (forceFine) {
        				exMap.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES[1], new MTParameter(new Integer(mdConfig_DelaySampleParameter2.getValue()), 1, true, 1));
        		}
        }

        // ABUS input is the low two bits of byte 14. In single-path mode, raw 2 and 3 both show as
        // 2 to fit the three-entry list built in initInfo, and that folded value is kept in
        // md_abusIn_SP.
        val = metaDataConfigBytes[14] & 3;
        if (this.md_abusIn != val) {
            this.md_abusIn = val;
            if (singlePath) {
                if (val > 1) val = 2;
                this.md_abusIn_SP = val;
            }
            exMap.put("dMDCfgAbusIn", ServiceConstants.IntegerParams[val]);
        }

        // ABUS output sits in bits 4..5 of byte 14 and is clamped to 0..2.
        val = checkRange(((metaDataConfigBytes[14] >> 4) & 3), 0, 2);
        if (this.md_abusOut != val) {
            this.md_abusOut = val;
            exMap.put("dMDCfgAbusOut", ServiceConstants.IntegerParams[val]);
        }


        // Encoder A is bit 0 and encoder B is bit 4 of byte 15; single-path mode forces both to 0
        // whatever the bytes hold.
        val = metaDataConfigBytes[15] & 1;
        if (singlePath) val = 0;
        if (this.md_encoderA != val) {
            this.md_encoderA = val;
            exMap.put("dMDCfgEncA", ServiceConstants.IntegerParams[val]);
        }
        val = (metaDataConfigBytes[15] >> 4) & 1;
        if (singlePath) val = 0;
        if (this.md_encoderB != val) {
            this.md_encoderB = val;
            exMap.put("dMDCfgEncB", ServiceConstants.IntegerParams[val]);
        }
        // Downmix is bit 0 of byte 16. A change also sets md_dnmix_changed for
        // isDownmixPathChanged.
        val = metaDataConfigBytes[16] & 1;
        if (this.md_dnmix != val) {
            this.md_dnmix = val;
            md_dnmix_changed = true;
            exMap.put("dMDCfgDnMix", ServiceConstants.IntegerParams[val]);
        }
        
        // RS-422 routing is byte 17 clamped to 0..4.
        val = checkRange(metaDataConfigBytes[17], 0, 4);
        if (this.md_rs422 != val) {
            this.md_rs422 = val;
            exMap.put("dMDCfgRS422", ServiceConstants.IntegerParams[val]);
        }

        // Bytes 19 and 20 hold one path each: the low nibble is the embed mode 0..4, the high
        // nibble the SDID stored as 1..9 and shown as 0..8. In single-path mode only byte 19 is
        // read and embed values above 2 drop by one, so raw 4 shows as 3.
        boolean updateSDID = false;
        int mx = singlePath ? 1 : 2;
        for (int i = 0; i < mx; i++) {
            val = checkRange(metaDataConfigBytes[19+i] & 0x0F, 0, 4);
            if (this.md_embed[i] != val) {
                this.md_embed[i] = val;
                if (singlePath && (val > 2)) val--;
                this.md_embed_SP = val;
                exMap.put(XVP1801_0073Interface.METADATA_CONFIG_EMBED[i], ServiceConstants.IntegerParams[val]);
                updateSDID = true;
            }
            val = checkRange((metaDataConfigBytes[19+i] >> 4) & 0x0F, 0, 9);
            // Raw SDID nibbles 0 and 1 both show as 0; setMDConfig_SDID always writes the shown
            // value plus one.
            if (val > 0) val--;
            if (this.sdid_embed[i] != val) {
                this.sdid_embed[i] = val;
                exMap.put(XVP1801_0073Interface.METADATA_CONFIG_SDID[i], ServiceConstants.IntegerParams[val]);
                updateSDID = true;
            }
        }
        // SDID choice lists are recomputed only when an embed or SDID value changed in this
        // refresh.
        if (updateSDID) {
                this.updateSDID_Info(exMap);
        }

        return true;
    }
    
    // update internal sdid 
    protected void updateSDID_Info(Map exMap) {
        if (singlePath)
                return;

        int warning = 0;
        
        if ((md_embed[0] != 0) && (md_embed[1] != 0)) {
                
                MTParameter p = disableSDIDParam(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], this.sdid_embed[1]);
                if (p != null) {
                        exMap.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], p);
                }
                p = disableSDIDParam(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1], this.sdid_embed[0]);
                if (p != null) {
                        exMap.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1], p);
                }
                
                if (this.sdid_embed[0] == this.sdid_embed[1]) {
                        warning = 1;
                }
                
        } else {
                
                MTParameter p = enableSDIDParam(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0]);
                if (p != null) {
                        exMap.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], p);
                }
                p = enableSDIDParam(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1]);
                if (p != null) {
                    exMap.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1], p);
                }

        }
        
        if (this.warningSDID != warning) {
                this.warningSDID = warning;
                exMap.put("dSDIDWarning", ServiceConstants.IntegerParams[this.warningSDID]);
        }
        
    }

    /**
     * Marks every choice active and returns the parameter only if at least one was inactive, so
     * callers publish it only on a real change. It returns null when the key is not among the
     * owner's parameters.
     */
    protected MTParameter enableSDIDParam(String p) {
        MTParameter p1 = (MTParameter) this.owner.getParameters().get(p);
        if (p1 != null) {

                boolean ret = false;
                MTChoiceInfo info = (MTChoiceInfo) p1.getValue();
            for (int i = 0; i < info.choices.length; i++) {
               if (info.choices[i].active == false) {
                       ret = true;
                       info.choices[i].active = true;
               }
                }
            if (ret) {
                    return p1;
            }
        }
        return null;
    }

    /**
     * Acts only when the other path's SDID is still active in this list: all choices are
     * reactivated, then that one is turned off. Example: if the other path uses SDID 3 and choice
     * 3 is already off, null is returned and nothing is published. otherSDID must be within the
     * list's nine entries.
     */
    protected MTParameter disableSDIDParam(String p, int otherSDID) {
        MTParameter p1 = (MTParameter) this.owner.getParameters().get(p);
        if (p1 != null) {

                boolean ret = false;
                MTChoiceInfo info = (MTChoiceInfo) p1.getValue();
                if (info.choices[otherSDID].active) {
                    for (int i = 0; i < info.choices.length; i++) {
                            info.choices[i].active = true;
                    }
                    info.choices[otherSDID].active = false;
                    ret = true;
                }
            if (ret) {
                    return p1;
            }
        }
        return null;
    }



	/**
	 * Decodes the primary input (low 3 bits of bytes 1 and 8, clamped to 0..4) and the backup
	 * source (bytes 2 and 9). It reads up to byte 9 without its own length check and relies on
	 * refreshMessage_Config having checked for 22 bytes.
	 */
	protected void processMetaDataConfig_Input(Map exMap) {
        if (metaDataConfigBytes == null)
            return;


        int tmp = (metaDataConfigBytes[1] & 7);
        tmp = checkRange(tmp, 0, 4);
        // The single-path list has three entries, so raw 0 and 1 become 0, raw 2 becomes 1, and
        // raw 3 and 4 become 2. setMDConfig_Input maps UI values 1 and 2 back to 2 and 3.
        if (singlePath) {
            if (tmp <= 1) {
                tmp = 0;
            } else if (tmp <= 2) {
                tmp = 1;
            } else {
                tmp = 2;
            }
        }
        
        if (this.mdConfig_Input != tmp) {
            this.mdConfig_Input = tmp;
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS[0], ServiceConstants.IntegerParams[tmp]);
        }

        tmp = metaDataConfigBytes[8] & 7 ; 
        tmp = checkRange(tmp, 0, 4);
        if (this.mdConfig_Input2 != tmp) {
            this.mdConfig_Input2 = tmp;
            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS[1], ServiceConstants.IntegerParams[tmp]);
        }

        
        // In the backup byte, the low nibble is the source and the high nibble is a count capped
        // at 11. Sources above 6 drop by 8, so raw 15 becomes 7, and with a non-zero count the
        // result is 7 plus the count. Example: byte 0x3F gives source 7, count 3, result 10, which
        // calculateMDConfigBackup(10) turns back into 0x3F.
        int inBackup =  metaDataConfigBytes[2] & 0x0f;
        int usr = (metaDataConfigBytes[2]>> 4) & 0x0f;
        if (usr > 10) usr=11;
        if (inBackup > 6) inBackup = inBackup-8;
        
        boolean isGen = inBackup == 7;
        if (isGen && (usr > 0)) {
            inBackup = 7+usr;
        }
        
        // Single-path numbering leaves out the second VANC and second decoder entries: 3 becomes
        // 2, 4 becomes 3, and 6 or more loses 2, so raw 6 shows as 4.
        if (singlePath) {
            if (inBackup == 3) {
                inBackup = 2;
            } else
                if (inBackup == 4) {
                    inBackup = 3;
                } else
                    if (inBackup >= 6) {
                        inBackup-=2;
                    }
        
        }
        
        
        // Unlike most decoded fields, the backup selection is put into the map on every refresh,
        // whether or not it changed.
        this.mdConfig_Backup_users = inBackup;
        exMap.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP[0], ServiceConstants.IntegerParams[inBackup]);

        // The second path uses byte 9 with the same decoding but without single-path renumbering.
        inBackup =  metaDataConfigBytes[9] & 0x0f;
        usr = (metaDataConfigBytes[9] >> 4) & 0x0f;
        if (usr > 10) usr=11;
        if (inBackup > 6) inBackup = inBackup-8;
        
        isGen = inBackup == 7;
        if (isGen && (usr > 0)) {
            inBackup = 7+usr;
        }
        
        this.mdConfig_Backup_users2 = inBackup;
        exMap.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP[1], ServiceConstants.IntegerParams[inBackup]);
    }

    /**
     * getNewIntVal gets the command, the current hold value and the bounds 0 and 1, and
     * Integer.MAX_VALUE from it means nothing is sent. The new value replaces all of byte 0.
     */
    public void setMDConfig_Hold(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Hold,  0, 1);
        if (v==Integer.MAX_VALUE) return;
        setMDCommand(0, (byte) v, "dMDCfgHold");
    }
    
    public void setMDConfig_Hold2(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Hold2, 0, 1);
        if (v==Integer.MAX_VALUE) return;
        setMDCommand(7, (byte) v, "dMDCfgHold");
    }
    
    /**
     * Builds byte 1 from its cached contents with the new value placed at bit 7 through
     * insertBitInByte, so the input bits in the low part are kept.
     */
    public void setMDConfig_Generator(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Generator,  0, 1);
        if (v==Integer.MAX_VALUE) return;
        v=DensiteByteParser.insertBitInByte(metaDataConfigBytes[1], v, 7);
        setMDCommand(1, (byte) v, "dMDCfgGenerator");
    }
    
    public void setMDConfig_Generator2(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Generator2, 0, 1);
        if (v==Integer.MAX_VALUE) return;
        v=DensiteByteParser.insertBitInByte(metaDataConfigBytes[8], v, 7);
        setMDCommand(8, (byte) v, "dMDCfgGenerator");
    }
    

    /**
     * In single-path mode, UI index 1 (RS-422) is written as byte value 2 and index 2 (decoder) as
     * 3, the reverse of processMetaDataConfig_Input. The generator bit is put back at bit 7 from
     * the cached field.
     */
    public void setMDConfig_Input(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Input, 0, singlePath ? 2 : 4);
        if (v == Integer.MAX_VALUE) return;
        if (singlePath) {
            if (v==1) { // RS-422
                v=2;
            } else
               if (v==2) { // decoder
                v=3;
            }
        }
        
        setMDCommand(1, (byte) (v | (this.mdConfig_Generator << 7)), XVP1801_0073Interface.METADATA_CONFIG_INPUTS[0]);
    }
    
    public void setMDConfig_Input2(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Input2, 0, 4);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(8, (byte) (v | (this.mdConfig_Generator2 << 7)), XVP1801_0073Interface.METADATA_CONFIG_INPUTS[1]);
    }
    
    /**
     * Encodes the UI value into the source and count nibbles of byte 2. Path 1 applies single-path
     * renumbering when that mode is on.
     */
    public void setMDConfig_Backup(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Backup_users, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        int[] p1p2 = calculateMDConfigBackup(v, singlePath);
        setMDCommand(2, (byte) (p1p2[0] | (p1p2[1] << 4)), XVP1801_0073Interface.METADATA_CONFIG_BACKUP[0]);
    }
    
    /**
     * Path 2 never uses single-path renumbering, matching how byte 9 is decoded.
     */
    public void setMDConfig_Backup2(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdConfig_Backup_users2, 0, 7);
        if (v == Integer.MAX_VALUE) return;
        int[] p1p2 = calculateMDConfigBackup(v, false);
        setMDCommand(9, (byte) (p1p2[0] | (p1p2[1] << 4)), XVP1801_0073Interface.METADATA_CONFIG_BACKUP[1]);
    }
    
    
    /**
     * Returns {source nibble, count nibble}. Values up to 7 go straight into the source, with 7
     * becoming 15; larger values set source 15 and count v-7, and a count of 5 is written as 15.
     * Examples: 3 gives {3,0}, 7 gives {15,0}, 10 gives {15,3}. In single-path mode 2 becomes 3, 3
     * becomes 4, and 4 or more gains 2, so UI 4 gives source 6.
     */
    protected static int[] calculateMDConfigBackup(int v, boolean singlePath) {
    		int p1=0;
    		int p2=0;
    		
            if (singlePath) {
                if (v == 2) {
                    v = 3;
                } else if (v == 3) {
                    v = 4;
                } else if (v >= 4) {
                    v=v+2;
                }
            }
            if (v <= 7) {
                p1 = v;
                if (p1 > 6) p1+=8;
            } else {
                p1 = 15;
                p2 = v-7;
                if (p2 == 5) p2 = 15;
            }
    		return new int[] {p1,p2};
    }

    
    
    /**
     * The delay setters only hand the value to the control object; the bytes are written when that
     * object calls back setParameterValue.
     */
    public void setMDConfig_DelayMsec(String s, Object o) {
        mdConfig_DelayMsecParameter.setParameterValue(s, (Integer) o);
    }

    
    public void setMDConfig_DelaySample(String s, Object o) {
        mdConfig_DelaySampleParameter.setParameterValue(s, (Integer) o);
    }

    public void setMDConfig_DelayMsec2(String s, Object o) {
        mdConfig_DelayMsecParameter2.setParameterValue(s, (Integer) o);
    }

    
    public void setMDConfig_DelaySample2(String s, Object o) {
        mdConfig_DelaySampleParameter2.setParameterValue(s, (Integer) o);
    }
    
    
    /**
     * Writes one byte into the cached block and sends the whole block, so it requires a block from
     * a type-0 message. The decoded field caches are not touched here; they change when the next
     * config message is decoded.
     */
    public void setMDCommand(int idxByte, byte val, String key) {
    	metaDataConfigBytes[idxByte]=val;
        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorCommand_Config(this, metaDataConfigBytes, key);
    }

    /**
     * Listener callback from the four delay controls. It picks the partner control's current
     * value, the path's byte offset (3 for path 1, 10 for path 2) and that path's fine-delay mode,
     * so a change to either control rewrites the full 24-bit delay.
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        if (source == mdConfig_DelayMsecParameter) {
            setMDDelay(val, mdConfig_DelaySampleParameter.getValue(), 3,mdConfigFineDelayNeg);
        } else if (source == mdConfig_DelaySampleParameter) {
            setMDDelay(mdConfig_DelayMsecParameter.getValue(), val, 3, mdConfigFineDelayNeg);
        } else if (source == mdConfig_DelayMsecParameter2) {
                setMDDelay(val, mdConfig_DelaySampleParameter2.getValue(), 10, mdConfigFineDelayNeg2);
        } else if (source == mdConfig_DelaySampleParameter2) {
                setMDDelay(mdConfig_DelayMsecParameter2.getValue(), val, 10, mdConfigFineDelayNeg2);
        }
    }

    /**
     * Reverses the decoding in refreshMessage_Config: coarse minus offset, fine shifted back by
     * mode, total = coarse*48 + fine, stored big-endian in three bytes starting at index. Example
     * with offset 0: mode -1, coarse -1 and fine 45 give fine -(47-45) = -2 and total -48-2 = -50;
     * mode 0, coarse 0 and fine 77 give 30.
     */
    protected void setMDDelay(int coarseSoftValue, int fineSoftValue, int index, int mdConfigFineDelayNegUsed) {
    		int coarseHardValue = coarseSoftValue - delayCoarseSubstract;
    		int fineHardValue;
            if (mdConfigFineDelayNegUsed == 0) {
               fineHardValue = fineSoftValue-47;
            } else
              if (mdConfigFineDelayNegUsed == -1) {
            	   if (coarseHardValue < 0)
            		     fineHardValue = -(47 - fineSoftValue);
            	   else
        		     fineHardValue = 47 - fineSoftValue;
              } else {
            	   fineHardValue = fineSoftValue;
              }
            
            if (log.isDebugEnabled()) {
            	log.debug("setMDDelay - coarseHardValue "+coarseHardValue+" fineHardValue "+fineHardValue);
            }

    		int val = coarseHardValue * 48 + fineHardValue;
    		byte[] x = new byte[3];
    		setBytes(val, x);

    		metaDataConfigBytes[index] = x[0];
    		metaDataConfigBytes[index+1] = x[1];
    		metaDataConfigBytes[index+2] = x[2];
    		((MetadataGeneratorClassOwner)owner).setMetadataGeneratorCommand_Config(this, metaDataConfigBytes, XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS[0]);
    }
    
    /**
     * Keeps the low 24 bits of val, most significant first. Example: -50 gives FF FF CE, which the
     * refresh decodes back to -50.
     */
    protected void setBytes( int val, byte []b  ){
        b[0] = (byte)(val>>16);
        b[1] = (byte)(val>>8);
        b[2] = (byte)(val);

    }

    
    /**
     * In single-path mode the three-entry list's index 2 is written as raw 3, which the refresh
     * folds back to 2. Bits 4..5 are filled from the cached ABUS output.
     */
    public void setMDConfig_AbusIn(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), singlePath ? this.md_abusIn_SP : this.md_abusIn, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        if (singlePath && v > 1) v=3;
        setMDCommand(14, (byte) (v | (this.md_abusOut << 4)), "dMDCfgAbusIn");
    }

    /**
     * Rebuilds byte 14 from the cached raw ABUS input and the new output value in bits 4..5.
     */
    public void setMDConfig_AbusOut(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.md_abusOut, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(14, (byte) (this.md_abusIn | (v << 4)), "dMDCfgAbusOut");
    }

    /**
     * Byte 15 holds both encoder bits, so each setter rewrites the other one from its cached
     * field.
     */
    public void setMDConfig_EncA(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.md_encoderA, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(15, (byte) (v | (this.md_encoderB << 4)), "dMDCfgEncA");
    }

    public void setMDConfig_EncB(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.md_encoderB, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(15, (byte) (this.md_encoderA | (v << 4)), "dMDCfgEncB");
    }

    /**
     * Downmix and RS-422 each own a whole byte (16 and 17), so the new value replaces that byte.
     */
    public void setMDConfig_DnMix(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.md_dnmix, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(16, (byte) v, "dMDCfgDnMix");
    }

    public void setMDConfig_Rs422(String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.md_rs422, 0, 4);
        if (v == Integer.MAX_VALUE) return;
        setMDCommand(17, (byte) v, "dMDCfgRS422");
    }

    public void setMDConfig_Embed_0(String s, Object o) {
        this.setMDConfig_Embed(0, s, o);
    }
    public void setMDConfig_Embed_1(String s, Object o) {
        this.setMDConfig_Embed(1, s, o);
    }
    
    /**
     * In single-path mode, path 0 uses md_embed_SP as the previous value and UI values above 1
     * gain one, the reverse of the refresh. The high nibble keeps the cached SDID, written as the
     * stored value plus one.
     */
    protected void setMDConfig_Embed(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), idx == 0 && singlePath ? this.md_embed_SP : this.md_embed[idx], 0, 4);
        if (v == Integer.MAX_VALUE) return;
        if (singlePath && (v > 1)) v++;
        setMDCommand(19+idx, (byte) (v | ((this.sdid_embed[idx]+1) << 4)), XVP1801_0073Interface.METADATA_CONFIG_EMBED[idx]);
    }
   
    public void setMDConfig_SDID_0(String s, Object o) {
        this.setMDConfig_SDID(0, s, o);
    }
    public void setMDConfig_SDID_1(String s, Object o) {
        this.setMDConfig_SDID(1, s, o);
    }
    
    /**
     * A UI SDID of 0..8 is written as 1..9 in the high nibble, next to the cached raw embed mode
     * in the low nibble.
     */
    protected void setMDConfig_SDID(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.sdid_embed[idx], 0, 8);
        if (v == Integer.MAX_VALUE) return;
        v++;
        setMDCommand(19+idx, (byte) (this.md_embed[idx] | (v << 4)), XVP1801_0073Interface.METADATA_CONFIG_SDID[idx]);
    }

    /**
     * Needs at least three bytes. Byte 0 bits 0..4 feed the embed, RS-422 and decoder flags. Bytes
     * 1 and 2 give each path's bit 0 (presence) and bit 7 (backup flag). Each flag is published
     * only on change, but metadataValid is rewritten every time.
     */
    public boolean processMessage_Status(byte[] m, Map exMap) {
        
        int tmp=m[1] & 1;
        if (this.mdPresenceInput!=tmp) {
            this.mdPresenceInput=tmp;
            exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp=m[2] & 1;
        if (this.mdPresenceInput2!=tmp) {
            this.mdPresenceInput2=tmp;
            exMap.put("vDOLBYPres2", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp=(m[0]) & 1;
        if (this.mdPresenceEmbed1 != tmp) {
            this.mdPresenceEmbed1 = tmp;
            exMap.put("dMDStatusEmbed1", ServiceConstants.IntegerParams[tmp]);
        }
        tmp=(m[0]>>1) & 1;
        if (this.mdPresenceEmbed2 != tmp) {
            this.mdPresenceEmbed2 = tmp;
            exMap.put("dMDStatusEmbed2", ServiceConstants.IntegerParams[tmp]);
        }

        tmp=(m[0]>>2) & 1;
        if (this.mdPresenceRS422 != tmp) {
            this.mdPresenceRS422 = tmp;
            exMap.put("dMDStatusRS422", ServiceConstants.IntegerParams[tmp]);
        }

        tmp=(m[0]>>3) & 1;
        if (this.mdPresenceDecoder != tmp) {
            this.mdPresenceDecoder = tmp;
            exMap.put("dMDStatusDecoder", ServiceConstants.IntegerParams[tmp]);
        }
        tmp=(m[0]>>4) & 1;
        if (this.mdPresenceDecoder2 != tmp) {
            this.mdPresenceDecoder2 = tmp;
            exMap.put("dMDStatusDecoder2", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp=(m[1]>>7) & 1;
        if (this.mdBackupStatus != tmp) {
            this.mdBackupStatus = tmp;
            exMap.put("dMDStatusBackup", ServiceConstants.IntegerParams[tmp]);
        }
        
        tmp=(m[2]>>7) & 1;
        if (this.mdBackupStatus2 != tmp) {
            this.mdBackupStatus2 = tmp;
            exMap.put("dMDStatusBackup2", ServiceConstants.IntegerParams[tmp]);
        }
        
        
        // metadataValid is kept apart from the presence fields so isInputPresent can read it
        // without the change checks above.
        this.metadataValid[0] = m[1] & 1;
        this.metadataValid[1] = m[2] & 1;

        return true;
    }

    /**
     * Bit 7 of byte 0 selects the path, and the low 7 bits give the program config, with any value
     * above 23 shown as 24. Byte 1 is the rate: 0xFF shows as 6, and anything else is clamped to
     * 0..5.
     */
    protected boolean processMessage_SEG1(byte[] m, Map exMap) {
        int path = (m[0] >> 7 ) & 1;
        int tmp;
        int m0 = (m[0]) & 0x7F;

        if ((m0 >= 0) && (m0 <= 23))
            tmp = m0;
        else
            tmp = 24;
      
        if (this.mdInputSEG1_Prog[path] != tmp) {
            this.mdInputSEG1_Prog[path] = tmp;
            
            exMap.put(XVP1801_0073Interface.METADATA_INPUT_SEG1_PROG_CONFS[path], ServiceConstants.IntegerParams[tmp]);
            
            if (!this.initDone[path]) { // until init is done, request every active program
                // Asks the owner for each active program's input SEG3 data. This repeats on every
                // input program-config change until a generator config message sets initDone for
                // the path.
                int numberOfProg = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[tmp];
                for (int i = 0; i < numberOfProg ; i++) {
                    ((MetadataGeneratorClassOwner)owner).getMetadataGeneratorInputSeg3(this, i, path, XVP1801_0073Interface.METADATA_INPUT_SEG1_STATUS[path][i]);
                }
            }
            // Updates which program choices are enabled and may move the selected input program
            // back to 0.
            this.rcp200_refreshMDIn_ActiveProgs(exMap, path);
        }
        
        if ((m[1] & 0xFF) == 0xFF)
            tmp = 6;
        else
            tmp = checkRange(m[1], 0, 5);
        
        if(this.mdInputSEG1_Rate[path] != tmp) {
            this.mdInputSEG1_Rate[path] = tmp;
            exMap.put(XVP1801_0073Interface.METADATA_INPUT_SEG1_RATES[path], ServiceConstants.IntegerParams[tmp]);
        }

        return true;
    }

    /**
     * Stores the message by reference as the input SEG3 cache for its path and program. In byte 0,
     * bit 7 is the path and the low bits are the program, clamped to 0..7. The raw bytes are
     * published before the field decoding runs.
     */
    protected boolean processMessage_SEG3(byte[] m, Map exMap) {
        int path = (m[0] >> 7 ) & 1;
        
        int ch = checkRange((m[0]) & 0x7F, 0, 7);
        mDolbyMetaInputSeg3[path][ch].mDialNorm = m[DolbyMetaSeg3.DIALNORM_BYTE];

        exMap.put(XVP1801_0073Interface.METADATA_INPUT_SEG1_STATUS[path][ch], new MTParameter(m, 1, true, 1));
        mDolbyMetaInputSeg3[path][ch].seg3Bytes = m;

        // The field decoder reads seg3Bytes, so it must run after the cache is assigned above.
        this.rcp200_processMessage_SEG3(m, exMap);
        return true;
    }
    

    /**
     * Generator-side counterpart of processMessage_SEG1: the program config is clamped to 0..23,
     * and the rate is byte 1 minus one, clamped to 0..5.
     */
    protected boolean processMessage_SEG1Config(byte[] m, Map exMap) {
        int path = (m[0] >> 7 ) & 1;
        int tmp = checkRange((m[0]) & 0x7F, 0, 23);

        if (this.mdCurrSEG1_Prog[path] != tmp) {
            this.mdCurrSEG1_Prog[path] = tmp;
            
            exMap.put(XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[path], ServiceConstants.IntegerParams[tmp]);
            
            if (!this.initDone[path]) { // first time only: request every active program
            		int numberOfProg = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[tmp];
                    for (int i = 0; i < numberOfProg ; i++) {
                        ((MetadataGeneratorClassOwner)owner).getMetadataGeneratorCurrentSeg3(this, i, path, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][i]);
                    }
                    // initDone is set only here, which ends both the generator and the input SEG3
                    // request loops for this path.
                    initDone[path] = true;
            }
            this.rcp200_refreshMDGen_ActiveProgs(exMap, path);   
        }
        
        tmp = checkRange(m[1]-1, 0, 5);
        if (this.mdCurrSEG1_Rate[path] != tmp) {
            this.mdCurrSEG1_Rate[path] = tmp;
            exMap.put(XVP1801_0073Interface.METADATA_CURR_SEG1_RATE[path], ServiceConstants.IntegerParams[tmp]);
        }

        return true;
    }

    public void setMDCurrSeg1_ProgConfig_0(String s, Object o) {
        this.setMDCurrSeg1_ProgConfig(0, s, o);
    }
    
    public void setMDCurrSeg1_ProgConfig_1(String s, Object o) {
        this.setMDCurrSeg1_ProgConfig(1, s, o);
    }

    /**
     * Sends the new program config together with the cached rate. mdCurrSEG1_Prog changes only
     * when the device answers with a type-4 message.
     */
    public void setMDCurrSeg1_ProgConfig(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdCurrSEG1_Prog[idx], 0, 23);
        if (v == Integer.MAX_VALUE) return;
        this.setMDCurrSeg1Msg(idx, v, this.mdCurrSEG1_Rate[idx], XVP1801_0073Interface.METADATA_CURR_SEG1_PROG_CONF[idx]);
    }

    protected void setMDCurrSeg1Msg(int path, int prog, int rate, String key) {        
        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSEG1Config(this, prog, path, rate, key);
    }

    
    /**
     * Generator-side counterpart of processMessage_SEG3, storing into mDolbyMetaCurSeg3 and
     * publishing under the current-status keys.
     */
    protected boolean processMessage_SEG3Config(byte[] m, Map exMap) {
        int path = (m[0] >> 7 ) & 1;
        int ch = checkRange((m[0]) & 0x7F, 0, 7 );
        mDolbyMetaCurSeg3[path][ch].mDialNorm = m[DolbyMetaSeg3.DIALNORM_BYTE];
        exMap.put(XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][ch], new MTParameter(m, 1, true, 1));
        mDolbyMetaCurSeg3[path][ch].seg3Bytes = m;
        this.rcp200_processMessage_SEG3Config(m, exMap);
        return true;
    }

    /**
     * Passes a caller-built SEG3 byte array straight to the owner; the key always names program 0
     * of the path.
     */
    public void setMDCurrSeg1_MSG_0(String s, Object o) {
        byte[] m = (byte[]) o;
        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSEG3Config(this, m, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[0][0]);
    }
    public void setMDCurrSeg1_MSG_1(String s, Object o) {
        byte[] m = (byte[]) o;
        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSEG3Config(this, m, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[1][0]);
    }


    /**
     * Callbacks this class uses to reach the device. Each one receives this instance plus the key
     * of the parameter that triggered it, and the path and index arguments are 0-based.
     */
    public interface MetadataGeneratorClassOwner extends GenericParamClassOwner {
        public void setMetadataGeneratorCommand_Config(MetadataGeneratorClass s, byte[] val, String key);
        public void getMetadataGeneratorInputSeg3(MetadataGeneratorClass s, int idx, int path, String key);
        public void getMetadataGeneratorCurrentSeg3(MetadataGeneratorClass s, int idx, int path, String key);
        public void setMetadataGeneratorSEG1Config(MetadataGeneratorClass s, int prog, int path, int stbRate, String key);
        public void setMetadataGeneratorSEG3Config(MetadataGeneratorClass s, byte[] msg, String key);
        public void setMetadataGeneratorLoadConfig(MetadataGeneratorClass s, int path, int configIdx, String key );
        public void setMetadataGeneratorSaveConfig(MetadataGeneratorClass s, int path, int configIdx, String key);
        public void setMetadataGeneratorSaveInput(MetadataGeneratorClass s, int path, int inputIdx, String key);
    }

    /**
     * Stores the coarse offset, lowers the coarse slider minimum to -delay (0 when delay is 0),
     * and raises both coarse maxima to 2000 + delay. It then decodes the cached block again so
     * shown values include the offset. Only path 1's slider descriptor is edited, and that same
     * object is published under both paths' keys.
     */
    public void setAdditionalDelay(int delay, Map map) {
        this.delayCoarseSubstract = delay;
    	
        MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[0]);
        MTSliderInfo slInfo = ((MTSliderInfo) p.getValue());

        if (delay == 0) {
            slInfo.min = 0;
        } else {
            slInfo.min = -delay;
        }

        map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[0], p);
        map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[1], p);
        
        mdConfig_DelayMsecParameter.setMax(2000 + delay);
        mdConfig_DelayMsecParameter2.setMax(2000 + delay);
        refreshMessage_Config(map);
    }

    /**
     * Decodes again only when the mode actually flips, since only the path 1 fine-slider choice
     * depends on it.
     */
    public void minimumDelayChanged(boolean minDelayMode, Map map) {
    	if (this.isMinDelay != minDelayMode) {
    		this.isMinDelay = minDelayMode;
    		refreshMessage_Config(map);
    	}
    }
    
    public void setMDConfig_InputPreset_0(String s, Object o) {
    	setMDConfig_InputPreset(0, s, o);
    }
    public void setMDConfig_InputPreset_1(String s, Object o) {
    	setMDConfig_InputPreset(1, s, o);
    }
    
    /**
     * Stores the chosen input preset 0..6 and echoes it to the owner at once; nothing reaches the
     * device until setMDConfig_SaveIn.
     */
    void setMDConfig_InputPreset(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdPreset_in[idx], 0, 6);
        if (v == Integer.MAX_VALUE) return;
        this.mdPreset_in[idx] = v;
        
        Map map = new HashMap();
        map.put(XVP1801_0073Interface.METADATA_CONFIG_INPUT_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
        owner.notifyParameters(map);
    }
    

    public void setMDConfig_LoadPreset_0(String s, Object o) {
    	setMDConfig_LoadPreset(0, s, o);
    }
    public void setMDConfig_LoadPreset_1(String s, Object o) {
    	setMDConfig_LoadPreset(1, s, o);
    }
    
    /**
     * Stores and echoes a load preset index 0..11; setMDConfig_Load is what sends it.
     */
    void setMDConfig_LoadPreset(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdPreset_load[idx], 0, 11);
        if (v == Integer.MAX_VALUE) return;
        this.mdPreset_load[idx] = v;
        Map map = new HashMap();
        map.put(XVP1801_0073Interface.METADATA_CONFIG_LOAD_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
        owner.notifyParameters(map);
    }

    public void setMDConfig_SavePreset_0(String s, Object o) {
    	setMDConfig_SavePreset(0, s, o);
    }
    public void setMDConfig_SavePreset_1(String s, Object o) {
    	setMDConfig_SavePreset(1, s, o);
    }
    
    public void setMDConfig_SavePreset(int idx, String s, Object o) {
        int v = DensiteByteParser.getNewIntVal(s, ((Integer) o).intValue(), this.mdPreset_save[idx], 0, 11);
        if (v == Integer.MAX_VALUE) return;
        this.mdPreset_save[idx] = v;
        Map map = new HashMap();
        map.put(XVP1801_0073Interface.METADATA_CONFIG_SAVE_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
        owner.notifyParameters(map);
    }
    
    public void setMDConfig_Load_0(String s, Object o) {
    	setMDConfig_Load(0, s, o);
    }
    public void setMDConfig_Load_1(String s, Object o) {
    	setMDConfig_Load(1, s, o);
    }
    
    /**
     * Sends the stored load preset, not the command's value: index 5 is sent as 254, index 6 as
     * 255, and other indexes unchanged.
     */
    public void setMDConfig_Load(int idx, String s, Object o) {
      int v = mdPreset_load[idx];
      if (v == 5) 
    	  v = 254; 
      else
	      if (v == 6)
	       v = 255; 
      
      ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorLoadConfig(this, idx, v , XVP1801_0073Interface.METADATA_CONFIG_LOAD[idx] );
    }
    

    public void setMDConfig_Save_0(String s, Object o) {
    	setMDConfig_Save(0, s, o);
    }
    public void setMDConfig_Save_1(String s, Object o) {
    	setMDConfig_Save(1, s, o);
    }
    
    /**
     * Stored save presets 5 and above are ignored; 0..4 are sent as they are.
     */
    void setMDConfig_Save(int idx, String s, Object o) {
    	int v=mdPreset_save[idx];
    	if (v>= 5) return;
    	((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSaveConfig(this, idx, mdPreset_save[idx], XVP1801_0073Interface.METADATA_CONFIG_SAVE[idx]);
    }
    
    public void setMDConfig_SaveIn_0(String s, Object o) {
    	setMDConfig_SaveIn(0, s, o);
    }
    public void setMDConfig_SaveIn_1(String s, Object o) {
    	setMDConfig_SaveIn(1, s, o);
    }
    
    /**
     * Sends the stored input preset translated through SAVE_DOLBYMETA_INPUTS_230, so preset 4 is
     * sent as 4 and preset 5 as 16.
     */
    public void setMDConfig_SaveIn(int idx, String s, Object o) {
        int v=SAVE_DOLBYMETA_INPUTS_230[mdPreset_in[idx]];
        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSaveInput(this, idx, SAVE_DOLBYMETA_INPUTS_230[mdPreset_in[idx]], XVP1801_0073Interface.METADATA_CONFIG_SAVEIN[idx]);
    }
    
    /**
     * Returns the active source code for path 0 or 1 using that path's backup flag, input and
     * backup fields. Any other index gives 0.
     */
    public int getSelectedInput(int idx) {
           switch (idx){
           case 0:
               return getSelectedInputSource(this.mdBackupStatus, this.mdConfig_Input, this.mdConfig_Backup_users);
           case 1:
               return getSelectedInputSource(this.mdBackupStatus2, this.mdConfig_Input2, this.mdConfig_Backup_users2);
           }
           return 0;
        
            
    }
    
    /**
     * True when the path's generator bit decoded from byte 1 or byte 8 is 1. Index 0 reads path 1
     * and any other index reads path 2.
     */
    public boolean isManualGeneratorActive(int idx) {
    	return idx==0 ? this.mdConfig_Generator==1: this.mdConfig_Generator2==1; 
    }

    /**
     * Input 6 (last valid) counts as present when the flag is set.
     */
    public boolean isInputPresent(int idx, int inX, boolean isDecoder) {
      // Otherwise presence is bit 0 of the path's status byte; the -1 held before any status
      // message counts as absent.
      if (isDecoder && (inX == 6)) return true;
      return metadataValid[idx] == 1;
    }

    /**
     * While the backup flag is 0, main selections 0..4 map to 1..5. Otherwise backup selections
     * map as 0 to 6, 1..5 to 1..5, 6 to 7 and 7 to 8. Example: backup 10 from a generator byte
     * falls through to 0, as does any input or backup value outside these cases.
     */
    protected int getSelectedInputSource(int mainBackup, int mainSource, int backupSource) {
                if (mainBackup == 0) {
                        
                    switch(mainSource) {
                    case 0: //vanc
                    		return 1;
                    case 1:
                    		return 2;
                    case 2:
                    		return 3;
                    case 3: // decoder 1
                    		return 4;
                    case 4: // decoder 2
                    		return 5;
                    }
                        
                } else {
                        
                    switch(backupSource) {
                    case 0: //last valid
                            return 6;
                    case 1: //vanc1
                            return 1;
                    case 2: //vanc2
                            return 2;
                    case 3: //rs422
                            return 3;
                    case 4: //decoder1
                            return 4;
                    case 5: //decoder2
                            return 5;
                    case 6: //blank
                            return 7;
                    case 7: //gen
                            return 8;
                    }
                }
                return 0;
        }
    
    protected void processDolbyProgramConfig(Map exMap) {
    }
    
    public void rcp200_setMDIn_ProgID_0(String key, Object value) {
        rcp200_setMDIn_ProgID(key, value, 0);
    }
    public void rcp200_setMDIn_ProgID_1(String key, Object value) {
        rcp200_setMDIn_ProgID(key, value, 1);
    }

    /**
     * Accepts program numbers below 8 that differ from the current one. It publishes the new
     * selection and bitstream-mode labels in one notification, then sends the cached fields of
     * that program in a second. Any exception, such as a value that is not an Integer, is logged.
     */
    public void rcp200_setMDIn_ProgID(String key, Object value, int p) {
        try {
            int v = ((Integer) value).intValue();
            if (v < 8) {
                if (this.md_In_SelectedProgram[p] != v) {
                    this.md_In_SelectedProgram[p] = v;
                    Map map = new HashMap();
                    String pk;
                    pk = PATHS[p]+"dMDInPROGRAMID";
                    map.put(pk, new MTParameter(new Integer(this.md_In_SelectedProgram[p]), 1, true, 2));
                    rcp200_updateMDIn_BsmodInfo(p, this.md_In_SelectedProgram[p], map);
                    owner.notifyParameters(map);
                    this.rcp200_updateMDIn_Parameters(p);
                }
            }
        } catch (Exception ex) {
            log.error("rcp200_setMDIn_ProgID", ex);
        }
    }



    /**
     * Enables the first N program choices, where N comes from DE_ACTIVE_PROGRAMS for the path's
     * input program config, and disables the rest up to 8. Example: with N = 2 and program 5
     * selected, the selection resets to 0 and program 0's fields are sent. A missing descriptor is
     * logged, not thrown.
     */
    protected void rcp200_refreshMDIn_ActiveProgs(Map map, int p) {
        try {
		        int progs = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[mdInputSEG1_Prog[p]];
		        String pk = PATHS[p]+"dMDInPROGRAMID_INFO";
		        MTParameter pp = (MTParameter) owner.getParameters().get(pk);
		        MTChoiceInfo chInfo = (MTChoiceInfo) pp.getValue();
		        for (int i=0;i<progs; i++) {
		                chInfo.choices[i].active = true;
		        }
		        for (int i=progs; i<8; i++) {
		                chInfo.choices[i].active = false;
		        }
		        map.put(pk, pp);
		
		        if (this.md_In_SelectedProgram[p] > (progs-1)) {
		                this.md_In_SelectedProgram[p] = 0;
		                pk = PATHS[p]+"dMDInPROGRAMID";
		                map.put(pk, new MTParameter(new Integer(this.md_In_SelectedProgram[p]), 1, true, 2));
		                rcp200_updateMDIn_BsmodInfo(p, this.md_In_SelectedProgram[p], map);
		                // Program values go straight to the owner here, while the selector changes
		                // above wait in the caller's map.
		                this.rcp200_updateMDIn_Parameters(p);
		        }
        	}catch (Exception ex) {
                log.error("rcp200_refreshMetadataActiveProgs - ", ex);
        }
    }



    /**
     * Sends every cached decoded field of the selected input program in one notification. Dialnorm
     * is shown as the stored value minus one, so a stored 31 shows as 30, and fields never decoded
     * go out as -1.
     */
    protected void rcp200_updateMDIn_Parameters(int path) {
        try {
                int prog = this.md_In_SelectedProgram[path];
                DolbyMetaSeg3 seg = this.mDolbyMetaInputSeg3[path][prog];
                Map map = new HashMap();
                map.put(Metadata_Interface.PATHS[path]+"dMDInBSMOD", new MTParameter(new Integer(seg.md_bsmod), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInACMOD", new MTParameter(new Integer(seg.md_acmod), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInDIALNORM", new MTParameter(new Integer(seg.md_dialnorm-1), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInRFPREMPHON", new MTParameter(new Integer(seg.md_rfpremphon), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInCOMPR1", new MTParameter(new Integer(seg.md_compr1), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInDYNRNG1", new MTParameter(new Integer(seg.md_dynrng1), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInDSURMOD", new MTParameter(new Integer(seg.md_dsurmod), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInDMIXMOD", new MTParameter(new Integer(seg.md_dmixmod), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInSURMIXLEVPREF", new MTParameter(new Integer(seg.md_surmixlevpref), 1, true, 1));
                map.put(Metadata_Interface.PATHS[path]+"dMDInCMIXLEVPREF", new MTParameter(new Integer(seg.md_cmixlevpref), 1, true, 1));
                
                owner.notifyParameters(map);
        } catch (Exception ex) {
                log.error("rcp_200_updateMetaGenParameters - ", ex);
        }
    }

    
    /**
     * Decodes fields from the cached input SEG3 bytes of the program named in byte 0, storing each
     * change and publishing it only when that program is selected. Byte indexes read: 2, 3 with 7,
     * 8, 33 bit 0, 35, 37, 6, 17, and 18..21 for the mix levels.
     */
    protected void rcp200_processMessage_SEG3(byte[] m, Map mapToNotify) {
        try {
           boolean update_cmixlev = false, update_surmixlev = false;
           int path = (m[0] >> 7 ) & 1;
           int prog = checkRange((m[0]) & 0x7F, 0, 7 );
            DolbyMetaSeg3 seg = mDolbyMetaInputSeg3[path][prog];
            
            int v;

            v = checkRange(seg.seg3Bytes[2], 0, 7);
            if (v != seg.md_bsmod) {
                seg.md_bsmod = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInBSMOD", ServiceConstants.IntegerParams[seg.md_bsmod]);
                }
            }
            // acmod is byte 3 minus one; from 2 up it is spread over pairs, with byte 7 equal to 1
            // adding one. Example: byte 3 = 4 and byte 7 = 1 gives 3, then 2+(1*2)=4, then 5, and
            // rcp200_setMDGen_ACMOD turns 5 back into byte 3 = 4 and byte 7 = 1. Byte 3 = 0 gives
            // -1.
            v = checkRange(seg.seg3Bytes[3], 0, 7);
            int cMode = v - 1;
            if (cMode >= 2) {
                cMode = 2 + (cMode - 2) * 2;
                if (seg.seg3Bytes[7] == 1) {
                    cMode++;
                }
            }
            if (cMode != seg.md_acmod) {
                seg.md_acmod = cMode;
                if (prog == this.md_In_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDInACMOD", ServiceConstants.IntegerParams[seg.md_acmod]);
                    // The bitstream-mode list's last label depends on acmod, so the list is
                    // rebuilt, and bsmod 7 is republished so the shown choice picks up the new
                    // label.
                    this.rcp200_updateMDIn_BsmodInfo(path, prog, mapToNotify);
                    if (seg.md_bsmod == 7) {
                        mapToNotify.put(PATHS[path]+"dMDInBSMOD", ServiceConstants.IntegerParams[7]);
                    }
                }

            }

            // Dialnorm is clamped to 1..31 and shown one lower, so 1..31 appears as 0..30.
            v = checkRange(seg.seg3Bytes[8], 1, 31);
            if (v != seg.md_dialnorm) {
                seg.md_dialnorm = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInDIALNORM", ServiceConstants.IntegerParams[seg.md_dialnorm-1]);
                }
            }
            v = seg.seg3Bytes[33] & 1;
            if (v != seg.md_rfpremphon) {
                seg.md_rfpremphon = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInRFPREMPHON", ServiceConstants.IntegerParams[seg.md_rfpremphon]);
                }
            }
            v = checkRange(seg.seg3Bytes[35], 0, 5);
            if (v != seg.md_compr1) {
                seg.md_compr1 = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInCOMPR1", ServiceConstants.IntegerParams[seg.md_compr1]);
                }
            }
            v = checkRange(seg.seg3Bytes[37], 0, 5);
            if (v != seg.md_dynrng1) {
                seg.md_dynrng1 = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInDYNRNG1", ServiceConstants.IntegerParams[seg.md_dynrng1]);
                }
            }
            v = checkRange(seg.seg3Bytes[6], 0, 2);
            if (v != seg.md_dsurmod) {
                seg.md_dsurmod = v;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInDSURMOD", ServiceConstants.IntegerParams[seg.md_dsurmod]);
                }
            }
            // A change of downmix mode forces both preferred mix levels to be recomputed, because
            // that mode chooses which level they take.
            v = checkRange(seg.seg3Bytes[17], 0, 2);
            if (v != seg.md_dmixmod) {
                seg.md_dmixmod = v;
                update_cmixlev = update_surmixlev = true;
                if (prog == this.md_In_SelectedProgram[path]) {
                        mapToNotify.put(PATHS[path]+"dMDInDMIXMOD", ServiceConstants.IntegerParams[seg.md_dmixmod]);
                }
            }
            v = checkRange(seg.seg3Bytes[18], 0, 7);
            if (v != seg.md_ltrtcmixlev) {
                seg.md_ltrtcmixlev = v;
                update_cmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[19], 0, 7);
            if (v != seg.md_ltrtsurmixlev) {
                seg.md_ltrtsurmixlev = v;
                update_surmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[20], 0, 7);
            if (v != seg.md_lorocmixlev) {
                seg.md_lorocmixlev = v;
                update_cmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[21], 0, 7);
            if (v != seg.md_lorosurmixlev) {
                seg.md_lorosurmixlev = v;
                update_surmixlev = true;
            }

            // The preferred levels are computed only after all raw fields are stored, so they use
            // this message's mode and levels together.
            if (update_surmixlev)
                rcp200_updateMDIn_SurroundMixLevel(path, prog, seg, mapToNotify);
            if (update_cmixlev)
                rcp200_updateMDIn_CenterMixLevel(path, prog, seg, mapToNotify);
        } catch (Exception ex) {
            log.error("rcp200_processMessage_SEG3", ex);
        }
    }

    /**
     * Replaces choice 7 of the path's input bitstream-mode list with BSMOD_STR[7] for acmod 0,
     * BSMOD_STR[8] for acmod 1, or BSMOD_STR[9] otherwise, then publishes the list. The descriptor
     * must already be in the owner's parameters.
     */
    protected void rcp200_updateMDIn_BsmodInfo(int path, int prog, Map mapToNotify) {
        String pk = PATHS[path]+"dMDInBSMOD_INFO";
        MTParameter pp = (MTParameter) owner.getParameters().get(pk);
        MTChoiceInfo chInfo = (MTChoiceInfo) pp.getValue();
        String s = BSMOD_STR[9];
        if (this.mDolbyMetaInputSeg3[path][prog].md_acmod == 0)
                s = BSMOD_STR[7];
        else
            if (this.mDolbyMetaInputSeg3[path][prog].md_acmod == 1)
                s = BSMOD_STR[8];
        chInfo.choices[7] = new MTChoice(s, null, true);
        mapToNotify.put(pk, pp);
    }
        

    /**
     * The preferred surround level is 8 when the downmix mode is 0, the ltrt level for mode 1 and
     * the loro level for mode 2; a mode that was never decoded keeps 8. It is stored on change and
     * published only for the selected program.
     */
    protected void rcp200_updateMDIn_SurroundMixLevel(int path, int prog, DolbyMetaSeg3 seg, Map mapToNotify) {
                if (seg == null) return;
                int tmp = 8;
                if (seg.md_dmixmod == 0) {
                    tmp = 8;
                } else
                    if (seg.md_dmixmod == 1) {
                        tmp = seg.md_ltrtsurmixlev;
                    } else
                        if (seg.md_dmixmod == 2) {
                                tmp = seg.md_lorosurmixlev;
                        }
                
                if (tmp != seg.md_surmixlevpref) {
                        seg.md_surmixlevpref = tmp;
                        if (prog == this.md_In_SelectedProgram[path]) {
                                mapToNotify.put(PATHS[path]+"dMDInSURMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
                        }
                }
        }
        
        
        /**
         * Same choice as the surround level, using the center-mix fields instead.
         */
        protected void rcp200_updateMDIn_CenterMixLevel(int path, int prog, DolbyMetaSeg3 seg, Map mapToNotify) {
                if (seg == null) return;
                int tmp = 8;
                if (seg.md_dmixmod == 0) {
                    tmp = 8;
                } else
                    if (seg.md_dmixmod == 1) {
                         tmp = seg.md_ltrtcmixlev;
                    } else
                        if (seg.md_dmixmod == 2) {
                                tmp = seg.md_lorocmixlev;
                        }
                
                if (tmp != seg.md_cmixlevpref) {
                        seg.md_cmixlevpref = tmp;
                        if (prog == this.md_In_SelectedProgram[path]) {
                                mapToNotify.put(PATHS[path]+"dMDInCMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
                        }
                }
        }

    public void rcp200_setMDGen_ProgID_0(String key, Object value) {
        rcp200_setMDGen_ProgID(key, value, 0);
    }
    public void rcp200_setMDGen_ProgID_1(String key, Object value) {
        rcp200_setMDGen_ProgID(key, value, 1);
    }

    /**
     * Generator-side copy of rcp200_setMDIn_ProgID, using md_Gen_SelectedProgram and the
     * current-SEG3 cache.
     */
    public void rcp200_setMDGen_ProgID(String key, Object value, int p) {
        try {
            int v = ((Integer) value).intValue();
            if (v < 8) {
                if (this.md_Gen_SelectedProgram[p] != v) {
                    this.md_Gen_SelectedProgram[p] = v;
                    Map map = new HashMap();
                    String pk = PATHS[p]+"dMDGenPROGRAMID";
                    map.put(pk, new MTParameter(new Integer(this.md_Gen_SelectedProgram[p]), 1, true, 2));
                    rcp200_updateMDGen_BsmodInfo(p, this.md_Gen_SelectedProgram[p], map); 
                    owner.notifyParameters(map);
                    this.rcp200_updateMDGen_Parameters(p);
                }
            }
        } catch (Exception ex) {
            log.error("rcp200_setMDGen_ProgID - ", ex);
        }
    }

    /**
     * Generator-side copy of rcp200_refreshMDIn_ActiveProgs, driven by mdCurrSEG1_Prog instead of
     * the input program config.
     */
    protected void rcp200_refreshMDGen_ActiveProgs(Map map, int p) {
        try {
                int progs = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[mdCurrSEG1_Prog[p]];
                String pk = PATHS[p]+"dMDGenPROGRAMID_INFO";
                MTParameter pp = (MTParameter) owner.getParameters().get(pk);
                MTChoiceInfo chInfo = (MTChoiceInfo) pp.getValue();
                for (int i=0;i<progs; i++) {
                    chInfo.choices[i].active = true;
                }
                for (int i=progs; i<8; i++) {
                    chInfo.choices[i].active = false;
                }
                map.put(pk, pp);
                if (this.md_Gen_SelectedProgram[p] > (progs-1)) {
                    this.md_Gen_SelectedProgram[p] = 0;
                    pk = PATHS[p]+"dMDGenPROGRAMID";
                    map.put(pk, new MTParameter(new Integer(this.md_Gen_SelectedProgram[p]), 1, true, 2));
                    rcp200_updateMDGen_BsmodInfo(p, this.md_Gen_SelectedProgram[p], map);
                    this.rcp200_updateMDGen_Parameters(p);
            }
        } catch (Exception ex) {
            log.error("rcp200_refreshMetadataActiveProgs - ", ex);
        }
    }

    /**
     * Applies the same byte decoding as rcp200_processMessage_SEG3 to the generator cache and
     * publishes dMDGen keys when the program is the selected generator program.
     */
    protected void rcp200_processMessage_SEG3Config(byte[] m, Map mapToNotify) {
        try {
            boolean update_cmixlev = false, update_surmixlev = false;
            int path = (m[0] >> 7 ) & 1;
            int prog = checkRange((m[0]) & 0x7F, 0, 7 );
            DolbyMetaSeg3 seg = mDolbyMetaCurSeg3[path][prog];
            int v;

            v = checkRange(seg.seg3Bytes[2], 0, 7);
            if (v != seg.md_bsmod) {
                seg.md_bsmod = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenBSMOD", ServiceConstants.IntegerParams[seg.md_bsmod]);
                }
            }
            v = checkRange(seg.seg3Bytes[3], 0, 7);
            int cMode = v - 1;
            if (cMode >= 2) {
                cMode = 2 + (cMode - 2) * 2;
                if (seg.seg3Bytes[7] == 1) {
                    cMode++;
                }
            }
            if (cMode != seg.md_acmod) {
                seg.md_acmod = cMode;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenACMOD", ServiceConstants.IntegerParams[seg.md_acmod]);
                    this.rcp200_updateMDGen_BsmodInfo(path, prog, mapToNotify);
                    if (seg.md_bsmod == 7) {
                        mapToNotify.put(PATHS[path]+"dMDGenBSMOD", ServiceConstants.IntegerParams[7]);
                    }
                }
            }

            v = checkRange(seg.seg3Bytes[8], 1, 31);
            if (v != seg.md_dialnorm) {
                seg.md_dialnorm = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenDIALNORM", ServiceConstants.IntegerParams[seg.md_dialnorm-1]);
                }
            }
            v = seg.seg3Bytes[33] & 1;
            if (v != seg.md_rfpremphon) {
                seg.md_rfpremphon = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenRFPREMPHON", ServiceConstants.IntegerParams[seg.md_rfpremphon]);
                }
            }
            v = checkRange(seg.seg3Bytes[35], 0, 5);
            if (v != seg.md_compr1) {
                seg.md_compr1 = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenCOMPR1", ServiceConstants.IntegerParams[seg.md_compr1]);
                }
            }
            v = checkRange(seg.seg3Bytes[37], 0, 5);
            if (v != seg.md_dynrng1) {
                seg.md_dynrng1 = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenDYNRNG1", ServiceConstants.IntegerParams[seg.md_dynrng1]);
                }
            }
            v = checkRange(seg.seg3Bytes[6], 0, 2);
            if (v != seg.md_dsurmod) {
                seg.md_dsurmod = v;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenDSURMOD", ServiceConstants.IntegerParams[seg.md_dsurmod]);
                }
            }
            v = checkRange(seg.seg3Bytes[17], 0, 2);
            if (v != seg.md_dmixmod) {
                seg.md_dmixmod = v;
                update_surmixlev = update_cmixlev = true;
                if (prog == this.md_Gen_SelectedProgram[path]) {
                    mapToNotify.put(PATHS[path]+"dMDGenDMIXMOD", ServiceConstants.IntegerParams[seg.md_dmixmod]);
                }
            }
            v = checkRange(seg.seg3Bytes[18], 0, 7);
            if (v != seg.md_ltrtcmixlev) {
                seg.md_ltrtcmixlev = v;
                update_cmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[19], 0, 7);
            if (v != seg.md_ltrtsurmixlev) {
                seg.md_ltrtsurmixlev = v;
                update_surmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[20], 0, 7);
            if (v != seg.md_lorocmixlev) {
                seg.md_lorocmixlev = v;
                update_cmixlev = true;
            }
            v = checkRange(seg.seg3Bytes[21], 0, 7);
            if (v != seg.md_lorosurmixlev) {
                seg.md_lorosurmixlev = v;
                update_surmixlev = true;
            }

            if (update_surmixlev)
                rcp200_updateMDGen_SurroundMixLevel(path, prog, seg, mapToNotify);
            if (update_cmixlev)
                rcp200_updateMDGen_CenterMixLevel(path, prog, seg, mapToNotify);

        } catch (Exception ex) {
            log.error("rcp200_processMessage_SEG3 - ", ex);
        }
    }

    /**
     * Generator-side preferred surround level, chosen by downmix mode exactly as on the input
     * side.
     */
    protected void rcp200_updateMDGen_SurroundMixLevel(int path, int prog, DolbyMetaSeg3 seg, Map mapToNotify) {
                if (seg == null) return;
                int tmp = 8;
                if (seg.md_dmixmod == 0) {
                    tmp = 8;
                } else
                  if (seg.md_dmixmod == 1) {
                        tmp = seg.md_ltrtsurmixlev;
                  } else
                    if (seg.md_dmixmod == 2) {
                      tmp = seg.md_lorosurmixlev;
                    }
                
                if (tmp != seg.md_surmixlevpref) {
                    seg.md_surmixlevpref = tmp;
                    if (prog == this.md_Gen_SelectedProgram[path]) {
                            mapToNotify.put(PATHS[path]+"dMDGenSURMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
                    }
            }
    }
        
    /**
     * Generator-side preferred center level, chosen by downmix mode exactly as on the input side.
     */
    protected void rcp200_updateMDGen_CenterMixLevel(int path, int prog, DolbyMetaSeg3 seg, Map mapToNotify) {
                if (seg == null) return;
                int tmp = 8;
                if (seg.md_dmixmod == 0) {
                    tmp = 8;
                } else
                    if (seg.md_dmixmod == 1) {
                        tmp = seg.md_ltrtcmixlev;
                    } else
                                if (seg.md_dmixmod == 2) {
                                        tmp = seg.md_lorocmixlev;
                                }
                
                if (tmp != seg.md_cmixlevpref) {
                    seg.md_cmixlevpref = tmp;
                    if (prog == this.md_Gen_SelectedProgram[path]) {
                            mapToNotify.put(PATHS[path]+"dMDGenCMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
                    }
            }
    }


    /**
     * Generator counterpart of rcp200_updateMDIn_BsmodInfo, reading acmod from mDolbyMetaCurSeg3.
     */
    protected void rcp200_updateMDGen_BsmodInfo(int path, int prog, Map mapToNotify) {
        String pk = PATHS[path]+"dMDGenBSMOD_INFO";
        MTParameter pp = (MTParameter) owner.getParameters().get(pk);
        MTChoiceInfo chInfo = (MTChoiceInfo) pp.getValue();
        String s = BSMOD_STR[9];
            if (this.mDolbyMetaCurSeg3[path][prog].md_acmod == 0)
                s = BSMOD_STR[7];
            else
                if (this.mDolbyMetaCurSeg3[path][prog].md_acmod == 1)
                    s = BSMOD_STR[8];
        chInfo.choices[7] = new MTChoice(s, null, true);
        mapToNotify.put(pk, pp);
    }
    
    
    /**
     * Sends every cached decoded field of the selected generator program, with dialnorm shown one
     * lower than stored.
     */
    protected void rcp200_updateMDGen_Parameters(int path) {
        try {
                int prog = this.md_Gen_SelectedProgram[path];
                DolbyMetaSeg3 seg = this.mDolbyMetaCurSeg3[path][prog];
            

                Map map = new HashMap();
                map.put(Metadata_Interface.PATHS[path]+"dMDGenBSMOD", new MTParameter(new Integer(seg.md_bsmod), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenACMOD", new MTParameter(new Integer(seg.md_acmod), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenDIALNORM", new MTParameter(new Integer(seg.md_dialnorm-1), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenRFPREMPHON", new MTParameter(new Integer(seg.md_rfpremphon), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenCOMPR1", new MTParameter(new Integer(seg.md_compr1), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenDYNRNG1", new MTParameter(new Integer(seg.md_dynrng1), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenDSURMOD", new MTParameter(new Integer(seg.md_dsurmod), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenDMIXMOD", new MTParameter(new Integer(seg.md_dmixmod), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenSURMIXLEVPREF", new MTParameter(new Integer(seg.md_surmixlevpref), 1, true, 2));
                map.put(Metadata_Interface.PATHS[path]+"dMDGenCMIXLEVPREF", new MTParameter(new Integer(seg.md_cmixlevpref), 1, true, 2));

                owner.notifyParameters(map);
        } catch (Exception ex) {
                log.error("rcp_200_updateMetaGenParameters - ", ex);
        }
    }

    public void rcp200_setMDGen_ACMOD_0(String type, Object o) {
        rcp200_setMDGen_ACMOD(0, type, o);
    } 

    public void rcp200_setMDGen_ACMOD_1(String type, Object o) {
        rcp200_setMDGen_ACMOD(1, type, o);
    } 
    
    /**
     * Reverses the acmod decoding. Values 2 and up set byte 7 to 1 when odd, and byte 3 becomes
     * (v-2)/2+2 plus one. Example: 4 gives byte 7 = 0 and byte 3 = 4; 1 gives byte 3 = 2. The
     * edited copy of the cached SEG3 bytes is sent, so a SEG3 message for that program must have
     * arrived first.
     */
    public void rcp200_setMDGen_ACMOD(int path, String type, Object o) {
        int prog = this.md_Gen_SelectedProgram[path];
        int newVal = ((Integer) o).intValue();
        DolbyMetaSeg3 seg = this.mDolbyMetaCurSeg3[path][prog];
        byte lfeon = 0;
        if (newVal >= 2) {
            if (newVal % 2 == 1)
                lfeon = 1;
            else
                lfeon = 0;

            newVal = (newVal - 2) / 2 + 2;
        } else {
            lfeon = 0;
        }
        newVal = newVal + 1;
        int v  = newVal;
        // getNewIntVal is called only when newVal differs from the cached acmod; otherwise newVal
        // is sent as it is.
        if (newVal != seg.md_acmod){
                v = DensiteByteParser.getNewIntVal(type, newVal, seg.md_acmod, 0, 7);
        }
        
        if (v == Integer.MAX_VALUE) return;

        byte[] m = new byte[seg.seg3Bytes.length];
        System.arraycopy(seg.seg3Bytes, 0, m, 0, seg.seg3Bytes.length);
        m[3] = (byte) v;
        m[7] = lfeon;

        ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSEG3Config(this, m, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][prog]);
    }
    
    /**
     * A UI dialnorm of 0..30 is sent as 1..31 into byte 8 of the selected generator program, with
     * the cached value as the previous one.
     */
    public void rcp200_setMDGen_DIALMORM_0(String key, Object o) {
            this.rcp200_setMDCurrSeg3(0, key, DolbyMetaSeg3.DIALNORM_BYTE, this.mDolbyMetaCurSeg3[0][this.md_Gen_SelectedProgram[0]].md_dialnorm, ((Integer) o).intValue() + 1, 1, 31);
    }
    public void rcp200_setMDGen_DIALNORM_1(String key, Object o) {
            this.rcp200_setMDCurrSeg3(1, key, DolbyMetaSeg3.DIALNORM_BYTE, this.mDolbyMetaCurSeg3[1][this.md_Gen_SelectedProgram[1]].md_dialnorm, ((Integer) o).intValue() + 1, 1, 31);
    }

    /**
     * Range-checks val against min and max, copies the cached SEG3 bytes, changes one byte and
     * sends the copy. The cache itself changes only when the next type-5 message arrives.
     */
    public void rcp200_setMDCurrSeg3(int path, String s, int byteIdx, int oldVal, int val, int min, int max) {
            int prog = this.md_Gen_SelectedProgram[path];
            DolbyMetaSeg3 seg = this.mDolbyMetaCurSeg3[path][prog];
            int v = DensiteByteParser.getNewIntVal(s, val,  oldVal, min, max);
            if (v == Integer.MAX_VALUE) return;

            byte []m = new byte[ seg.seg3Bytes.length ];
            System.arraycopy( seg.seg3Bytes, 0, m, 0,  seg.seg3Bytes.length );
            m[byteIdx] = (byte)v;
            ((MetadataGeneratorClassOwner)owner).setMetadataGeneratorSEG3Config(this, m, XVP1801_0073Interface.METADATA_CURR_SEG1_STATUS[path][prog]);
    }


    /**
     * Builds the display descriptors for the metadata, loudness and channel controls into map,
     * then adds the RCP-200 lists. The lists are sized and labelled by singlePath and
     * abusSupported, and their indexes must match the renumbering in the decoders and setters.
     * Several keys share one descriptor object, so a later edit to it shows under each of those
     * keys.
     */
    public void initInfo(Map map) {
	        MTChoice [] onOffChoice=new MTChoice[2];
	        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
	        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
	        
	        MTStatus [] onOffStatus=new MTStatus[2];
	        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
	        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

	        MTParameter p;

	        {
	                // Primary input list. The decoder entries toggled by setDecoderPresence are at
	                // index 2 in single-path mode, or at 3 and 4 otherwise.
	                MTChoiceInfo chInf = new MTChoiceInfo();
	                chInf.name = "Primary";
	                if (singlePath) {
	                        chInf.choices = new MTChoice[3];
	                        chInf.choices[0] = new MTChoice(VANC_STR, null, true);
	                        chInf.choices[1] = new MTChoice(RS422, null, true);
	                        chInf.choices[2] = new MTChoice(DEC, null, true);
	                } else {
	                        chInf.choices = new MTChoice[5];
	                        chInf.choices[0] = new MTChoice(VANC_STR_1, null, true);
	                        chInf.choices[1] = new MTChoice(VANC_STR_2, null, true);
	                        chInf.choices[2] = new MTChoice(RS422, null, true);
	                        chInf.choices[3] = new MTChoice(DEC1, null, true);
	                        chInf.choices[4] = new MTChoice(DEC2, null, true);
	                }
	                
	                p = new MTParameter(chInf, 22, true, 2);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[0], p);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[1], p);
	        }
	        
	        {
	                // Backup list in the order used by getSelectedInputSource and
	                // calculateMDConfigBackup. The decoder entries are at 3 in single-path mode,
	                // or at 4 and 5 otherwise.
	                MTChoiceInfo chInf = new MTChoiceInfo();
	                chInf.name = "Backup";
	                if (singlePath) {
	                        chInf.choices = new MTChoice[6];
	                        chInf.choices[0] = new MTChoice("Last Valid", "Last", true);
	                        chInf.choices[1] = new MTChoice(VANC_STR, null, true);
	                        chInf.choices[2] = new MTChoice(RS422, null, true);
	                        chInf.choices[3] = new MTChoice(DEC, null, true);
	                        chInf.choices[4] = new MTChoice("Blank", "BLNK", true);
	                        chInf.choices[5] = new MTChoice("Generator", "GEN", true);
	                } else {
	                        chInf.choices = new MTChoice[8];
	                        chInf.choices[0] = new MTChoice("Last Valid", "Last", true);
	                        chInf.choices[1] = new MTChoice(VANC_STR_1, null, true);
	                        chInf.choices[2] = new MTChoice(VANC_STR_2, null, true);
	                        chInf.choices[3] = new MTChoice(RS422, null, true);
	                        chInf.choices[4] = new MTChoice(DEC1, null, true);
	                        chInf.choices[5] = new MTChoice(DEC2, null, true);
	                        chInf.choices[6] = new MTChoice("Blank", "BLNK", true);
	                        chInf.choices[7] = new MTChoice("Generator", "GEN", true);
	                }

	                p = new MTParameter(chInf, 22, true, 2);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[0], p);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[1], p);
	        }

	                
	        {
	                // Each path gets its own coarse slider object, but setAdditionalDelay later
	                // publishes path 1's object under both keys.
	                MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[74], 0.0, 2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
	                MTParameter p1 = new MTParameter(slInfo, 21, true, 2);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[0], p1);
	                slInfo = new MTSliderInfo(LEX.GenericTitles[74], 0.0, 2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
	                p1 = new MTParameter(slInfo, 21, true, 2);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_MSECS_I[1], p1);
	        }

	        {
	                // The fine sliders start at 1..10; the first config refresh resets their
	                // bounds to one of the 47-based ranges.
	                MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[75], 1.0, 10.0, 1.0, 3, 0.0, LEX.GenericUnits[8]);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[0], new MTParameter(slInfo, 21, true, 2));
	            slInfo = new MTSliderInfo(LEX.GenericTitles[75], 1.0, 10.0, 1.0, 3, 0.0, LEX.GenericUnits[8]);
	                map.put(XVP1801_0073Interface.METADATA_CONFIG_DELAY_SAMPLES_I[1], new MTParameter(slInfo, 21, true, 2));
	        }

	        
	        {
	        		MTChoiceInfo chInf = new MTChoiceInfo();
	                chInf.name = "Generator";
	                chInf.choices = onOffChoice;
	                map.put("dMDCfgGenerator_INFO", new MTParameter(chInf, 22, true, 2));
	        }
	        {
	        		MTChoiceInfo chInf = new MTChoiceInfo();
	        		chInf.name = "Generator";
	                chInf.choices = onOffChoice;
	                map.put("dMDCfgGenerator2_INFO", new MTParameter(chInf, 22, true, 2));
	        }
	                

	        {
	                {
	                        MTStatusInfo si = new MTStatusInfo();
	                        si.name = singlePath ? DEC : DEC1;
	                        si.status = onOffStatus;
	                        map.put("dMDStatusDecoder_INFO", new MTParameter(si, 23, true, 1));
	                }
	                
	                {
	                        MTStatusInfo si = new MTStatusInfo();
	                        si.name = DEC2;
	                        si.status = onOffStatus;
	                        map.put("dMDStatusDecoder2_INFO", new MTParameter(si, 23, true, 1));
	                }

	        				// Insertion choices are OFF, the path entries and, when supported, two
	        				// ABUS entries. One array backs all four EMBED_INFO keys.
	        				String PATH="Metadata";
	        				String PATH1="Path1";
	        				String PATH2="Path2";
	                        MTChoice[] choices;
	                        if (singlePath) {
	                        		if (abusSupported)
	                        			choices = new MTChoice[4];
	                        		else
	                        			choices = new MTChoice[2];
	                                choices[0] = new MTChoice("OFF", "OFF", true);
	                                choices[1] = new MTChoice(PATH, PATH, true);
	                                if (abusSupported) {
		                                choices[2] = new MTChoice("ABUS A1", "A1", true);
		                                choices[3] = new MTChoice("ABUS A2", "A2", true);
	                                }
	                                
	                        } else {
	                                choices = new MTChoice[5];
	                                choices[0] = new MTChoice("OFF", "OFF", true);
	                                choices[1] = new MTChoice(PATH1, PATH1, true);
	                                choices[2] = new MTChoice(PATH2, PATH2, true);
	                                choices[3] = new MTChoice("ABUS A1", "A1", true);
	                                choices[4] = new MTChoice("ABUS A2", "A2", true);
	                        }
	                        {
	                                MTChoiceInfo chInfo = new MTChoiceInfo();
	                                chInfo.name = "Insertion";
	                                chInfo.choices = choices;
	                                p = new MTParameter(chInfo, 22, true, 2);
	                                map.put(XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[0], p);
	                                map.put(XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[1], p);
	                        }
	                
	                        {
		                        {
		                           MTChoiceInfo chInfo = new MTChoiceInfo();
		                           chInfo.name = "Insertion";
		                           chInfo.choices = choices;
		                           p = new MTParameter(chInfo, 22, true, 2);
		                           map.put(XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[2], p);
		                           map.put(XVP1801_0073Interface.METADATA_CONFIG_EMBED_INFO[3], p);
		                        }
	                        
	                                // Four separate SDID lists of nine entries labelled 01..09 are
	                                // built, so disabling a choice in one path's list leaves the
	                                // other lists unchanged.
	                                MTChoice [] ch=new MTChoice[9];
	                                for (int i=1;i<=9;i++)
	                                    ch[i-1] = new MTChoice("0"+i, null, true);

	                                {
	                                  MTChoiceInfo chInfo = new MTChoiceInfo();
	                                  chInfo.name = "SDID";
	                                  chInfo.choices = ch;
	                                  p = new MTParameter(chInfo, 22, true, 2);
	                                  map.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[0], p);
	                                }
	                                
	                                 ch=new MTChoice[9];
	                                for (int i=1;i<=9;i++)
	                                    ch[i-1] = new MTChoice("0"+i, null, true);
	                                {       
	                                        MTChoiceInfo chInfo = new MTChoiceInfo();
	                                        chInfo.name = "SDID";
	                                        chInfo.choices = ch;
	                                        p = new MTParameter(chInfo, 22, true, 2);
	                                        map.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[1], p);
	                                }
	                
                                {
	                                ch=new MTChoice[9];
	                                for (int i=1;i<=9;i++)
	                                    ch[i-1] = new MTChoice("0"+i, null, true);
	                                {
	                                   MTChoiceInfo chInfo = new MTChoiceInfo();
	                                   chInfo.name = "SDID";
	                                   chInfo.choices = ch;
	                                   p = new MTParameter(chInfo, 22, true, 2);
	                                   map.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[2], p);
	                                }
                                }
                                
	                        
	                       {
	                		   MTChoiceInfo chInfo = new MTChoiceInfo();
	                           ch=new MTChoice[9];
	                           for (int i=1;i<=9;i++)
	                           	    ch[i-1] = new MTChoice("0"+i, null, true);
	                           chInfo.name = "SDID";
	                           chInfo.choices = ch;
	                           p = new MTParameter(chInfo, 22, true, 2);
	                           map.put(XVP1801_0073Interface.METADATA_CONFIG_SDID_INFO[3], p);
	                        }
                
                
                 {
		                MTChoiceInfo chInfo = new MTChoiceInfo();
		                choices = new MTChoice[8];
		                for (int i=0;i<choices.length;i++)
		                        choices[i] = new MTChoice(String.valueOf(12+i), null, true);
		                chInfo.name = "Insertion Line";
		                chInfo.choices = choices;
		                p = new MTParameter(chInfo, 22, true, 2);
		                map.put("aDolbyLineInsert_SD_INFO", p);
		                map.put("aDolbyLineInsert_SD2_INFO", p);
	                }

                {
		                MTChoiceInfo chInfo = new MTChoiceInfo();
		                choices = new MTChoice[12];
		                for (int i=0;i<choices.length;i++)
		                        choices[i] = new MTChoice(String.valueOf(9+i), null, true);
		                chInfo.name = "Insertion Line";
		                chInfo.choices = choices;
		                p = new MTParameter(chInfo, 22, true, 2);
		                map.put("aDolbyLineInsert_HD_INFO", p);
		                map.put("aDolbyLineInsert_HD2_INFO", p);
                }

                // Label descriptors 1..8, one per program, for the input and generator dialnorm
                // rows.
                for (int index = 0; index < 8; index++) {
                    MTParamInfo info = new MTParamInfo();
                    info.name = Integer.toString(index + 1);
                    map.put(XVP3901_0102Interface.DIALNORM_IN_PROG_LABELS_INFO[index], new MTParameter(info, 24, true, 2));
                    map.put(XVP3901_0102Interface.DIALNORM_GEN_PROG_LABELS[index], new MTParameter(info, 24, true, 2));
                }
                {
                        MTParamInfo info = new MTParamInfo("Dialnorm In");
                        map.put("aDialnormIn_INFO", new MTParameter(info, 24, true, 1));
                }
                {
                        MTParamInfo info = new MTParamInfo("Dialnorm Cur");
                        map.put("aDialnormCur_INFO", new MTParameter(info, 24, true, 1));
                }
                
                {
                        MTParamInfo info = new MTParamInfo("Measured");
                        map.put("aLoudMsr_INFO", new MTParameter(info, 24, true, 1));
                }
                
                
                {
                        MTParamInfo info = new MTParamInfo("Loudness");
                        map.put("aLoudness_INFO", new MTParameter(info, 24, true, 1));
                }

                
                {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Select";
                        chInfo.choices = new MTChoice[2];
                        chInfo.choices[0] = new MTChoice("Measured Loudness", null, true);
                        chInfo.choices[1] = new MTChoice("Metadata Dialnorm", null, true);
                        map.put("aCfg-DialNormVal_INFO", new MTParameter(chInfo, 22, true, 2));
                }
                
                
                {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Accept";
                        chInfo.choices = new MTChoice[2];
                        chInfo.choices[0] = new MTChoice("Accept", null, true);
                        chInfo.choices[1] = new MTChoice("Accept", null, true);

                        map.put("aLoudnessAccept_INFO", new MTParameter(chInfo, 22, true, 2));
                        map.put("aLoudnessAccept", new MTParameter(new Integer(0), 1, true, 2));
                }
                

                {

                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Loudness Val Src ";
                        boolean active=false;
                        chInfo.choices = new MTChoice[2];
                        chInfo.choices[0] = new MTChoice("Internal", null, true);
                        // The second loudness source choice starts inactive.
                        chInfo.choices[1] = new MTChoice("LM-100", null, true); chInfo.choices[1].active = active;

                        map.put("aCfg-LoudMsrSrc_INFO", new MTParameter(chInfo, 22, true, 2));
                        
                }


                {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Measured Upper Limit ";
                        
                        // Upper limit choices are -1..-31 dBFS, lower limit choices -1..-45 dBFS,
                        // and range choices ±1..±20 dBFS, all built from the loop index plus one.
                        chInfo.choices = new MTChoice[31];
                        for (int i=0;i<chInfo.choices.length; i++) {
                                chInfo.choices[i] = new MTChoice((-(i+1))+" dBFS", null, true);
                        }
                        
                        map.put("aMsrUpperLim_INFO", new MTParameter(chInfo, 22, true, 2));
                        
                }
                
                
                
                {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Measured Lower Limit ";
                        
                        chInfo.choices = new MTChoice[45];
                        for (int i=0;i<chInfo.choices.length; i++) {
                                chInfo.choices[i] = new MTChoice((-(i+1))+" dBFS", null, true);
                        }
                        
                        map.put("aMsrLowerLim_INFO", new MTParameter(chInfo, 22, true, 2));
                }                
                
                
                
                
                {
                        MTChoiceInfo chInfo = new MTChoiceInfo();
                        chInfo.name = "Valid Range vs Output";
                        
                        chInfo.choices = new MTChoice[20];
                        for (int i=0;i<chInfo.choices.length; i++) {
                                chInfo.choices[i] = new MTChoice("+/-"+(i+1)+" dBFS", null, true);
                        }
                        
                        map.put("aRange_INFO", new MTParameter(chInfo, 22, true, 2));
                        
                }
                
                
                {
                        MTSliderInfo slInfo = new MTSliderInfo("Duration", 0.0, 300.0, 1.0, 20, 0.0, LEX.GenericUnits[0]);
                        p = new MTParameter(slInfo, 21, true, 1);
                        map.put("aDuration_INFO", p);
                }
                


                {
                        MTStatusInfo si = new MTStatusInfo();
                        si.name = "";
                        
                        MTStatus [] status=new MTStatus[2];
                        // Entries are filled out of index order; index 0 is OK with level 1 and
                        // index 1 is Error with level 3.
                        status[1] = new MTStatus("Error", null, 3);
                        status[0] = new MTStatus("OK", null, 1);
                        si.status = status;
                        
                        p = new MTParameter(si, 23, true, 1);
                        map.put("aRangeAla_INFO", p);
                }

                {
                        MTStatusInfo si = new MTStatusInfo();
                        si.name = "";
                        
                        MTStatus [] status=new MTStatus[2];
                        status[1] = new MTStatus("Error", null, 3);
                        status[0] = new MTStatus("OK", null, 1);
                        si.status = status;
                        
                        p = new MTParameter(si, 23, true, 1);
                        map.put("aMsrUpperLimAla_INFO", p);
                }
                
                {
                        MTStatusInfo si = new MTStatusInfo();
                        si.name = "";
                        
                        MTStatus [] status=new MTStatus[2];
                        status[1] = new MTStatus("Error", null, 3);
                        status[0] = new MTStatus("OK", null, 1);
                        si.status = status;
                        
                        p = new MTParameter(si, 23, true, 1);
                        map.put("aMsrLowerLimAla_INFO", p);
                }
                

                
                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Follow";
                    chInf.choices = onOffChoice;

                    p = new MTParameter(chInf, 22, true, 2);
                    map.put("aCfg-FollowIn_INFO", p);
                }
                
                
                
                map.put("aValAccepted", new MTParameter(new Boolean(true), 5, true, 2));


                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Program Select";
                    // The array is sized by PROG_STR but filled for 8 entries, so PROG_STR needs
                    // at least 8 labels.
                    chInf.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
                    for (int index = 0; index < 8; index++) {
                        chInf.choices[index] = new MTChoice(Metadata_Interface.PROG_STR[index], null, true);
                    }
                    map.put("aDialNormInProgRCP_INFO", new MTParameter(chInf, 22, true, 2));
                }

                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Program Select";
                    chInf.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
                    for (int index = 0; index < 8; index++) {
                        chInf.choices[index] = new MTChoice(Metadata_Interface.PROG_STR[index], null, true);
                    }
                    map.put("aDialNormGenProgRCP_INFO", new MTParameter(chInf, 22, true, 2));
                }
                
                
                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Measurement";
                    chInf.choices = new MTChoice[2];
                    chInf.choices= onOffChoice;
                    map.put("aMsr-aActivateLoud_INFO", new MTParameter(chInf, 22, true, 2));
                }

                
                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Type";
                    chInf.choices = new MTChoice[2];
                    chInf.choices[0] = new MTChoice("LEQ(A)", null, true);
                    chInf.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
                    map.put("aMsr-LoudMsrType_INFO", new MTParameter(chInf, 22, true, 2));
                }

                
                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "Reset";
                    chInf.choices = new MTChoice[2];
                    chInf.choices[0] = new MTChoice("Reset", null, true);
                    chInf.choices[1] = new MTChoice("Reset...", null, true);
                    map.put("aMsr-ResetCmd_INFO", new MTParameter(chInf, 22, true, 2));
                    map.put("aMsr-ResetCmd", new MTParameter(new Integer(0), 1, true, 2));
                }

                
                {
                	MTChoiceInfo chInf = new MTChoiceInfo();
                    chInf.name = "State";
                    chInf.choices = new MTChoice[2];
                    chInf.choices[0] = new MTChoice("Run", null, true);
                    chInf.choices[1] = new MTChoice("Pause", null, true);
                    map.put("aMsr-MsrState_INFO", new MTParameter(chInf, 22, true, 2));
                }
                
                
                
                // One on/off list for each of 32 channels, all sharing the onOffChoice array.
                for (int i = 0; i < 32; i++) {
                        MTChoiceInfo chInf = new MTChoiceInfo();
                        chInf.name = "Ch " + (i + 1);
                        chInf.choices = onOffChoice;
                        map.put(XVP3901_0102Interface.CHANNEL_SEL_LABELS_INFO[i], new MTParameter(chInf, 22, true, 2));
                }

                
                {
    	            	
	                    // Source lists for encoder A, encoder B and downmix. In single-path mode
	                    // these controls are disabled and marked inactive, matching the refresh
	                    // that forces both encoder values to 0.
	                    if (singlePath) {
	                            choices = new MTChoice[1];
	                            choices[0] = new MTChoice(PATH, PATH, true);
	                    } else {
	                            choices = new MTChoice[2];
	                            choices[0] = new MTChoice(PATH1, PATH1, true);
	                            choices[1] = new MTChoice(PATH2, PATH2, true);
	                    }

	                    
	                    {
	                            MTChoiceInfo chInfo = new MTChoiceInfo();
	                            chInfo.name = "Metadata Source";
	                            chInfo.choices = choices;
	                            p = new MTParameter(chInfo, 22, true, 2);
	                            map.put("dMDCfgEncA_INFO", p);
	                            if (singlePath) {
	                                p.setEnabled(false);
	                            chInfo.isActive=false;
	                            }
	                    }
	                    {
	                            MTChoiceInfo chInfo = new MTChoiceInfo();
	                            chInfo.name = "Metadata Source";
	                            chInfo.choices = choices;
	                            p = new MTParameter(chInfo, 22, true, 2);
	                            map.put("dMDCfgEncB_INFO", p);
	                            if (singlePath) {
	                                p.setEnabled(false);
	                            chInfo.isActive=false;
	                            }
	                    }
	                    
	                    {
	                            MTChoiceInfo chInfo = new MTChoiceInfo();
	                            chInfo.name = "Metadata Source";
	                            chInfo.choices = choices;
	                            p = new MTParameter(chInfo, 22, true, 2);
	                            map.put("dMDCfgDnMix_INFO", p);
	                            if (singlePath) {
	                                p.setEnabled(false);
	                            chInfo.isActive=false;
	                            }
	                    }
	
	                    
	                    // In single-path mode the ABUS In list has three entries to match
	                    // md_abusIn_SP, and the RS-422 list drops the ABUS entries when they are
	                    // not supported.
	                    if (singlePath) {
	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = "ABUS In";
	                                    chInfo.choices = new MTChoice[3];
	                                    chInfo.choices[0] = new MTChoice("OFF", null, true);
	                                    chInfo.choices[1] = new MTChoice(VANC_STR, null, true);
	                                    chInfo.choices[2] = new MTChoice(RS422, null, true);
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgAbusIn_INFO", p);
	                            }

	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = "ABUS Out";
	                                    chInfo.choices = new MTChoice[2];
	                                    chInfo.choices[0] = new MTChoice("OFF", null, true);
	                                    chInfo.choices[1] = new MTChoice(PATH, PATH, true);
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgAbusOut_INFO", p);
	                            }

	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = RS422;
	                                    
	                            	if (abusSupported)
	                            			choices = new MTChoice[4];
	                                else
	                            			choices = new MTChoice[2];
	                                choices[0] = new MTChoice("OFF", "OFF", true);
	                                choices[1] = new MTChoice(PATH, PATH, true);
	                                if (abusSupported) {
                                choices[2] = new MTChoice("ABUS A1", "A1", true);
                                choices[3] = new MTChoice("ABUS A2", "A2", true);
	                            }
	                    
	                                    chInfo.choices = choices;
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgRS422_INFO", p);
	                            }
	                    } else {
	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = "ABUS In";
	                                    chInfo.choices = new MTChoice[4];
	                                    chInfo.choices[0] = new MTChoice("OFF", null, true);
	                                    chInfo.choices[1] = new MTChoice(VANC_STR_1, null, true);
	                                    chInfo.choices[2] = new MTChoice(VANC_STR_2, null, true);
	                                    chInfo.choices[3] = new MTChoice(RS422, null, true);
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgAbusIn_INFO", p);
	                            }
	
	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = "ABUS Out";
	                                    chInfo.choices = new MTChoice[3];
	                                    chInfo.choices[0] = new MTChoice("OFF", null, true);
	                                    chInfo.choices[1] = new MTChoice(PATH1, PATH1, true);
	                                    chInfo.choices[2] = new MTChoice(PATH2, PATH2, true);
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgAbusOut_INFO", p);
	                            }

	                            {
	                                    MTChoiceInfo chInfo = new MTChoiceInfo();
	                                    chInfo.name = RS422;
	                                    choices = new MTChoice[5];
	                                    choices[0] = new MTChoice("OFF", "OFF", true);
	                                    choices[1] = new MTChoice(PATH1, PATH1, true);
	                                    choices[2] = new MTChoice(PATH2, PATH2, true);
	                                    choices[3] = new MTChoice("ABUS A1", "A1", true);
	                                    choices[4] = new MTChoice("ABUS A2", "A2", true);

	                                    chInfo.choices = choices;
	                                    p = new MTParameter(chInfo, 22, true, 2);
	                                    map.put("dMDCfgRS422_INFO", p);
	                            }
	                    }
	            }
	                        }
	        }
                // RCP-200 program and bitstream-mode lists are added last, after the shared
                // descriptors above.
                rcp200_initMetadataInfo(map);
        }

    
    /**
     * Seeds output channel values for two modules and program selectors at 0. It also builds
     * bitstream-mode lists from the first eight BSMOD_STR labels copied into per-side arrays. Any
     * exception here is dropped without logging.
     */
    protected void rcp200_initMetadataInfo(Map x) {
            try {
                    x.put(XVP1801_0073Interface.MODULES[0] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(8), 1, true, 2));
                    x.put(XVP1801_0073Interface.MODULES[1] + "dDolbyDEncOutSelCh", new MTParameter(new Integer(12), 1, true, 2));

                    {
                            rcp200_addChoiceInfo("Program", PROG_STR, null, PATHS[0]+"dMDInPROGRAMID_INFO", x);
                            rcp200_addChoiceInfo("Program", PROG_STR, null, PATHS[1]+"dMDInPROGRAMID_INFO", x);
                            x.put(PATHS[0]+"dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
                            x.put(PATHS[1]+"dMDInPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
                        
                            System.arraycopy(BSMOD_STR, 0, this.BSMOD_IN_STR_TMP, 0, this.BSMOD_IN_STR_TMP.length);
                            rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, PATHS[0]+"dMDInBSMOD_INFO", x);
                            rcp200_addChoiceInfo("Bitstream Mode", BSMOD_IN_STR_TMP, null, PATHS[1]+"dMDInBSMOD_INFO", x);
                    }
                    
                    {
                            rcp200_addChoiceInfo("Program", PROG_STR, null, PATHS[0]+"dMDGenPROGRAMID_INFO", x);
                            rcp200_addChoiceInfo("Program", PROG_STR, null, PATHS[1]+"dMDGenPROGRAMID_INFO", x);
                            x.put(PATHS[0]+"dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
                            x.put(PATHS[1]+"dMDGenPROGRAMID", new MTParameter(new Integer(0), 1, true, 2));
                        
                            System.arraycopy(BSMOD_STR, 0, this.BSMOD_GEN_STR_TMP, 0, this.BSMOD_GEN_STR_TMP.length);
                            rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, PATHS[0]+"dMDGenBSMOD_INFO", x);
                            rcp200_addChoiceInfo("Bitstream Mode", BSMOD_GEN_STR_TMP, null, PATHS[1]+"dMDGenBSMOD_INFO", x);
                    }
            } catch (Exception ex) {
                
            }
    }

    /**
     * Builds a status list in which every entry has level 1. shortStr may be null; otherwise it
     * needs at least as many entries as longStr.
     */
    protected static void rcp200_addStatusInfo(String title, String[] longStr, String[] shortStr, String pInfo, Map x) {
                MTStatusInfo si = new MTStatusInfo();
                si.name = title;
                si.status = new MTStatus[longStr.length];
                for (int i = 0; i < longStr.length; i++) {
                        si.status[i] = new MTStatus(longStr[i], (shortStr == null ? null : shortStr[i]), 1);
                }
                x.put(pInfo, new MTParameter(si, 23, true, 1));
        }

    
        /**
         * Builds a choice list in which every entry starts active, with the same rule for
         * shortStr.
         */
        protected static void rcp200_addChoiceInfo(String title, String[] longStr, String[] shortStr, String pInfo, Map x) {
                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name = title;
                chInf.choices = new MTChoice[longStr.length];
                for (int i = 0; i < longStr.length; i++) {
                        chInf.choices[i] = new MTChoice(longStr[i], (shortStr == null ? null : shortStr[i]), true);
                }
                x.put(pInfo, new MTParameter(chInf, 22, true, 2));
        }



		/**
		 * Enables or disables the decoder entries of the primary and backup lists: b controls the
		 * first (or only) decoder and b1 the second in dual-path mode. Both paths share one
		 * descriptor per list, so both keys are published after the edit.
		 */
		public void setDecoderPresence(boolean b, boolean b1, Map exMap) {
            MTParameter p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[0]);
            if (p != null) {
                    MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
                    if (ch != null) {
                            if (singlePath) {
                                    ch.choices[2].active = b;
                            } else {
                            	ch.choices[3].active = b;
                                ch.choices[4].active = b1;
                            }
                            
                            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[0], p);
                            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_INPUTS_I[1], p);
                    }
            }
            
            p = (MTParameter) owner.getParameters().get(XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[0]);
            if (p != null) {
                    MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
                    if (ch != null) {
                            if (singlePath) {
                                    ch.choices[3].active = b;
                            } else {
                            	ch.choices[4].active = b;
                                ch.choices[5].active = b1;
                            }
                            
                            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[0], p);
                            exMap.put(XVP1801_0073Interface.METADATA_CONFIG_BACKUP_I[1], p);
                    }
            }
		}
		
	/**
	 * True when the path's raw embed mode is 1. In single-path mode only path 0 can be true, and
	 * any path other than 0 or 1 gives false.
	 */
	public boolean isMetadataEmbed(int path) {
		if (singlePath && path == 0) {
			return md_embed[0] == 1;
		} 
		if (!singlePath && (path == 0 || path == 1)) {
			return md_embed[path] == 1;
		}
		return false;
	}

	/**
	 * Cache of one program's SEG3 message: the raw bytes plus decoded fields, all -1 until first
	 * decoded, so the first message publishes each field. mDialNorm holds raw byte 8 as a signed
	 * byte.
	 */
	public class DolbyMetaSeg3 {
            /**
             * Index of the dialnorm byte, shared by the parsers and the dialnorm setters so both
             * sides read and write the same position.
             */
            public static final int DIALNORM_BYTE = 8;
            byte[] seg3Bytes;
            int md_bsmod =-1, md_acmod =-1, md_dialnorm=-1, md_rfpremphon =-1, md_dynrng1=-1, md_compr1=-1, md_dsurmod =-1,
            	md_dmixmod=-1,
            	md_ltrtcmixlev=-1, md_lorocmixlev=-1, md_ltrtsurmixlev=-1, md_lorosurmixlev=-1,
            	md_cmixlevpref=-1, md_surmixlevpref=-1;

			int mDialNorm;           

            DolbyMetaSeg3() {
            }
    }



}
