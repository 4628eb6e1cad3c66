/*
 * Connects one card's metadata block to the service's parameter map in both directions.
 * processMessage routes each incoming byte message by type to a decoder, which caches every field
 * and puts only changed values into the caller's map. setParam looks a parameter key up in
 * serviceCommands, which the constructor fills, and reflectively calls the matching setter; that
 * setter encodes the value and sends it through owner.setCommand. Config setters patch the shared
 * metaDataConfigBytes block and resend it whole, so a config message must arrive before they run;
 * segment 3 data is cached per path and program, and the selected program decides what gets
 * published.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Density 2 Metadata Generator features.
 */
public class XVP3911_MD_Generator 	extends GenericToolClass
									implements XVP1801_0073Interface, XVP3901_0102Interface,
												Metadata_Interface, GenericControlParameterListener{

	private final static Logger log = Logger.getLogger(XVP3911_MD_Generator.class);

	/** Density 2 object */
	private MTDensiteService_102 owner;

	// Metadata Generator configuration's data

	public byte[] metaDataConfigBytes;

	/**
	 * Cached decoded fields start at -1, a value the decoders do not produce here, so the first
	 * config message publishes each field and later messages publish a field only when it differs;
	 * the hold bits are bit 0 of config bytes 0 and 7.
	 */
	private int mdConfig_Hold          = -1;
	private int mdConfig_Hold2         = -1;
	/**
	 * Generator switch per path, bit 7 of config bytes 1 and 8; the input setters rebuild those
	 * bytes from this cached bit.
	 */
	private int mdConfig_Generator     = -1;
	private int mdConfig_Generator2    = -1;
	/**
	 * Fine-delay mode per path, set while decoding the coarse delay: 0 when the coarse value
	 * equals delayCoarseSubstract (fine range -47..47, stored shifted up by 47), -1 when below it
	 * and 1 when above it; setMDDelay reads it back to encode the fine value.
	 */
	private int mdConfigFineDelayNeg   = -1;
	private int mdConfigFineDelayNeg2  = -1;

	/** Input Metadata Segment 1 Program Configuration, per path */
	public int[] mdInputSEG1_Prog = {-1, -1};
	/**
	 * Rate code per path from segment 1 input messages: 0..5, or 6 when the card sends 0xFF.
	 */
	private int[] mdInputSEG1_Rate = {-1, -1};

	/**
	 * Coarse and fine delay controls for path 1; when they change they call setParameterValue on
	 * this object, which re-encodes both into the three delay bytes starting at config index 3.
	 */
	private GenericControlParameterClass mdConfig_DelayMsecParameter;
	private GenericControlParameterClass mdConfig_DelaySampleParameter;
	/**
	 * Same pair for path 2, whose delay bytes start at config index 10.
	 */
	private GenericControlParameterClass mdConfig_DelayMsecParameter2;
	private GenericControlParameterClass mdConfig_DelaySampleParameter2;

    /**
     * Main input selection per path, low three bits of config bytes 1 and 8, bounded to 0..4.
     */
    private int mdConfig_Input         = -1;
    private int mdConfig_Input2        = -1;
    /**
     * Backup selection per path from config bytes 2 and 9; values above 7 encode a generator
     * backup with a user number, as decoded in processMetaDataConfig_Input.
     */
    private int mdConfig_Backup_users  = -1;
    private int mdConfig_Backup_users2 = -1;

    /**
     * Low two bits of config byte 14.
     */
    private int md_abusIn              = -1;
    /**
     * Bits 4 and 5 of config byte 14; both byte-14 setters rebuild the byte from this field and
     * md_abusIn.
     */
    private int md_abusOut             = -1;

	/**
	 * Bit 0 and bit 4 of config byte 15.
	 */
	private int md_encoderA            = -1;
	private int md_encoderB            = -1;

	/**
	 * Bit 0 of config byte 16.
	 */
	private int md_dnmix               = -1;
	/**
	 * Whole config byte 17.
	 */
	private int md_rs422               = -1;

	/**
	 * Embed mode per embedder, indexed 0..3, from the low nibble of config bytes 19..22.
	 */
	public int[] md_embed              = {-1, -1, -1, -1};
	/**
	 * SDID choice index per embedder, from the high nibble of the same bytes minus one; the
	 * setters add the one back when writing.
	 */
	public int[] sdid_embed            = {-1, -1, -1, -1};

    /** Current Metadata Segment 1 Program Configuration, per path */
	public int[] mdCurrSEG1_Prog = {-1, -1};
	/**
	 * Rate per path from segment 1 config messages, stored one below the wire value;
	 * setMDCurrSeg1Msg adds the one back.
	 */
	private int[] mdCurrSEG1_Rate = {-1, -1};
	/**
	 * Per-path flag that limits the per-program info requests to the time before the first program
	 * configuration change that processMessage_SEG1Config decodes; only that method sets it.
	 */
	private boolean[] initDone = {false, false};

	// additional delay to be substracted from the coarse delay value
	private int delayCoarseSubstract;

	/** Map containing the parameter names defined in this class and references to the corresponding methods */
	private HashMap serviceCommands = new HashMap();

	// Metadata preset commands
	private int[] mdPreset_in = { 0, 0 };
	/**
	 * Preset slots chosen for load and save per output; a change only updates the state table, and
	 * the card sees the slot when the Load or Save button setter runs.
	 */
	private int[] mdPreset_load = { 0, 0 };
	private int[] mdPreset_save = { 0, 0 };

	// Metadata Segment 3 Input / Current Table
	public DolbyMetaSeg3[][] mDolbyMetaInputSeg3;
	/**
	 * Segment 3 caches indexed [path][program], with 8 programs per path; the Input tables hold
	 * data decoded from type 3 messages, and the Cur tables hold data from type 5 messages and are
	 * the base for generator edits.
	 */
	public DolbyMetaSeg3[][] mDolbyMetaCurSeg3;

	// metadata presence per path
	private int[] metadataValid = { -1, -1 };

	/** SDID Warning state*/
	private int warningSDID = -1;

	/**
	 * Card version from setVersion; versions 230 to 899 use the shorter preset ranges and slot
	 * mapping in the preset methods.
	 */
	private int version;

	// metadata status data

	private int mdPresenceInput      = -1;
	/**
	 * Status flags from type 1 messages, cached like the config fields so each is published only
	 * on change.
	 */
	private int mdPresenceInput2     = -1;
	private int mdPresenceRS422      = -1;
	private int mdPresenceEmbed1     = -1;
	private int mdPresenceEmbed2     = -1;
	private int mdPresenceDecoder    = -1;
	private int mdPresenceDecoder2   = -1;
	/**
	 * Backup-active flags per path, bit 7 of status bytes 1 and 2; when nonzero, getSelectedInput
	 * and getSelectedDecoder read the backup selection instead of the main input.
	 */
	private int mdBackupStatus       = -1;
	private int mdBackupStatus2      = -1;

	/** Metadata Segment 3 bytes index for Input A & B to preset*/
	static final int SAVE_DOLBYMETA_INPUTS[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17 };

	/** Metadata Segment 3 bytes index for Input A & B to preset : for versions 230 to 899*/
	static final int SAVE_DOLBYMETA_INPUTS_230[] = { 0, 1, 2, 3, 4, 16, 17 };

	/** Selected program for metadata input */
	private int[] md_In_SelectedProgram = {0,0};
	/** Selected program for metadata generator */
	private int[] md_Gen_SelectedProgram = {0,0};

	/**
	* Creates and adjust this object
	*/
	public XVP3911_MD_Generator(MTDensiteService_102 owner) {

		// The owner supplies the parameter table, the state table, notifyProxy and setCommand, and
		// nearly every method dereferences it.
		this.owner = owner;
		try {

			// Every registered setter takes (String type, Object val), the argument list setParam
			// invokes them with.
			Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			// Each registration ties a parameter key to a setter name; setParam later reads the
			// stored value back as a Method and invokes it on this object.
			registerHandler2(serviceCommands, "dMDCfgHold", "setMDConfig_Hold", params);
			registerHandler2(serviceCommands, "dMDCfgHold2", "setMDConfig_Hold2", params);
			registerHandler2(serviceCommands, "dMDCfgGenerator", "setMDConfig_Generator", params);
			registerHandler2(serviceCommands, "dMDCfgGenerator2", "setMDConfig_Generator2", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_INPUTS[0], "setMDConfig_Input", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_INPUTS[1], "setMDConfig_Input2", params);
		    registerHandler2(serviceCommands, METADATA_CONFIG_BACKUP[0], "setMDConfig_Backup", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_BACKUP[1], "setMDConfig_Backup2", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_DELAY_MSECS[0], "setMDConfig_DelayMsec", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_DELAY_SAMPLES[0], "setMDConfig_DelaySample", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_DELAY_MSECS[1], "setMDConfig_DelayMsec2", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_DELAY_SAMPLES[1], "setMDConfig_DelaySample2", params);
			registerHandler2(serviceCommands, "dMDCfgAbusIn", "setMDConfig_AbusIn", params);
			registerHandler2(serviceCommands, "dMDCfgAbusOut", "setMDConfig_AbusOut", params);
			registerHandler2(serviceCommands, "dMDCfgEncA", "setMDConfig_EncA", params);
			registerHandler2(serviceCommands, "dMDCfgEncB", "setMDConfig_EncB", params);
			registerHandler2(serviceCommands, "dMDCfgDnMix", "setMDConfig_DnMix", params);
			registerHandler2(serviceCommands, "dMDCfgRS422", "setMDConfig_Rs422", params);
			// Four embedders, each with an embed-mode key and an SDID key, bound to the numbered
			// setters _0 to _3.
			for (int idx = 0; idx < 4; idx++) {
				registerHandler2(serviceCommands, METADATA_CONFIG_EMBED[idx], "setMDConfig_Embed_"+idx, params);
				registerHandler2(serviceCommands, METADATA_CONFIG_SDID[idx], "setMDConfig_SDID_"+idx, params);
			}
			registerHandler2(serviceCommands, METADATA_CURR_SEG1_PROG_CONF[0], "setMDCurrSeg1_ProgConfig_0", params);
			registerHandler2(serviceCommands, METADATA_CURR_SEG1_PROG_CONF[1], "setMDCurrSeg1_ProgConfig_1", params);

			// Only the program-0 status key of each path accepts a raw segment 3 message from a
			// client; generator edits to other programs are sent by the rcp200 setters under that
			// program's own key.
			registerHandler2(serviceCommands, METADATA_CURR_SEG1_STATUS[0][0], "setMDCurrSeg1_MSG_0", params);
			registerHandler2(serviceCommands, METADATA_CURR_SEG1_STATUS[1][0], "setMDCurrSeg1_MSG_1", params);

			// Preset controls for path 1; the preset selectors only update the state table, while
			// Load, Save and SaveIn send commands built from them.
			registerHandler2(serviceCommands, METADATA_CONFIG_INPUT_PRESET[0], "setMDConfig_InputPreset_0", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_LOAD_PRESET[0], "setMDConfig_LoadPreset_0", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVE_PRESET[0], "setMDConfig_SavePreset_0", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_LOAD[0], "setMDConfig_Load_0", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVE[0], "setMDConfig_Save_0", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVEIN[0], "setMDConfig_SaveIn_0", params);

			registerHandler2(serviceCommands, METADATA_CONFIG_INPUT_PRESET[1], "setMDConfig_InputPreset_1", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_LOAD_PRESET[1], "setMDConfig_LoadPreset_1", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVE_PRESET[1], "setMDConfig_SavePreset_1", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_LOAD[1], "setMDConfig_Load_1", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVE[1], "setMDConfig_Save_1", params);
			registerHandler2(serviceCommands, METADATA_CONFIG_SAVEIN[1], "setMDConfig_SaveIn_1", params);

				        // RCP-200 METADATA Parameters
			    registerHandler2( serviceCommands, PATHS[0] +"dMDGenPROGRAMID", "rcp200_setMDGen_ProgID_0", params );
			    registerHandler2( serviceCommands, PATHS[1] +"dMDGenPROGRAMID", "rcp200_setMDGen_ProgID_1", params );

			    registerHandler2( serviceCommands, PATHS[0] +"dMDGenACMOD", "rcp200_setMDGen_ACMOD_0", params );
			    registerHandler2( serviceCommands, PATHS[1] +"dMDGenACMOD", "rcp200_setMDGen_ACMOD_1", params );

			    registerHandler2( serviceCommands, PATHS[0] +"dMDGenDIALNORM", "rcp200_setMDGen_DIALMORM_0", params );
			    registerHandler2( serviceCommands, PATHS[1] +"dMDGenDIALNORM", "rcp200_setMDGen_DIALNORM_1", params );

			    registerHandler2( serviceCommands, PATHS[0] +"dMDInPROGRAMID", "rcp200_setMDIn_ProgID_0", params );
			    registerHandler2( serviceCommands, PATHS[1] +"dMDInPROGRAMID", "rcp200_setMDIn_ProgID_1", params );


		}catch(Exception e) {
			// An exception here skips the remaining registrations, but construction still
			// finishes; for keys that were never registered, setParam returns false.
			log.error("XVP3911_MD_Generator.cinit",e);
		}

		// Path 1 delay controls, coarse from 0 to 2000 and fine from 0 to 47; setAdditionalDelay
		// raises the coarse maximum, and refreshMessage_Config changes the fine maximum as the
		// delay sign changes.
		mdConfig_DelayMsecParameter = new GenericControlParameterClass(0, 2000, 100);
		mdConfig_DelaySampleParameter = new GenericControlParameterClass(0, 47, 5);

		// Registering this object routes control changes back through setParameterValue.
		mdConfig_DelayMsecParameter.setListener(this);
		mdConfig_DelaySampleParameter.setListener(this);

		mdConfig_DelayMsecParameter2 = new GenericControlParameterClass(0, 2000, 100);
		mdConfig_DelaySampleParameter2 = new GenericControlParameterClass(0, 47, 5);

		mdConfig_DelayMsecParameter2.setListener(this);
		mdConfig_DelaySampleParameter2.setListener(this);

		// Every cell is filled, so a lookup by [path][program] never returns null; seg3Bytes
		// inside a cell stays null until a segment 3 message for that program arrives, and the
		// generator setters for that program need it.
		mDolbyMetaInputSeg3 = new DolbyMetaSeg3[2][8];
		mDolbyMetaCurSeg3 = new DolbyMetaSeg3[2][8];
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 8; j++) {
				mDolbyMetaCurSeg3[i][j] = new DolbyMetaSeg3();
				mDolbyMetaInputSeg3[i][j] = new DolbyMetaSeg3();
			}
		}
	}

	/**
	 * Sets the card version.
	 *
	 * @param versionRef the version
	 */
	void setVersion(int versionRef) {
		// The preset methods read this value; until it is called it is 0, which selects the ranges
		// used outside 230..899.
		version = versionRef;
	}

	/**
	 * Cleanup the object function
	 */
	public void cleanUp() {
		mdConfig_DelayMsecParameter.setListener(null);
		mdConfig_DelayMsecParameter.setListener(null);

		mdConfig_DelayMsecParameter2.setListener(null);
		mdConfig_DelayMsecParameter2.setListener(null);

		// After this call the object must receive no more messages or setter calls, since almost
		// every path through it uses owner.
		owner = null;
	}

   /** processMessage method.
	* This method will forward the received bytes to its appropriate method.
	*
	* @param	msgType the message type
	* @param	m the bytes
	* @param	exMap a map which contains the service's last item list.
	*
	* @return true is success, false otherwise
	*/
	public boolean processMessage(int msgType, byte[] m, Map exMap) {

		// Type 0 is config, 1 status, 2 and 4 segment 1 input and config, 3 and 5 segment 3 input
		// and config; any other type returns false and changes nothing.
		if(msgType == 0) {
			return processMessage_Config(m, exMap);
		}else
		if(msgType == 1) {
			return processMessage_Status(m, exMap);
		}else
		if(msgType == 2) {
			return processMessage_SEG1(m,exMap);
		}else
		if(msgType == 3) {
				return processMessage_SEG3(m,exMap);
		}else
		if(msgType == 4) {
			return processMessage_SEG1Config(m,exMap);
		}else
		if(msgType == 5) {
				return processMessage_SEG3Config(m,exMap);
		}else{
			return false;
		}
	}

	// -------------------------------------------------------------------
   /** Receives a message and passes it to a internal byte array.
	*
	* @param	m a byte array.
	* @return true if the bytes are successfully set, false otherwise.
	*/
	public boolean processMessage_Config(byte [] m, Map exMap) {

		// The array is kept by reference, and the setters later write bytes into this same array
		// and resend it, so the caller and this object share it.
		metaDataConfigBytes = m;
	    return refreshMessage_Config(exMap);
	}

   /** Refreshes the parameters from the metaDataConfigBytes array.
	*
	* @return true if the bytes are successfully refreshed, false otherwise.
	*/
	boolean refreshMessage_Config(Map exMap) {

		// At least 24 bytes are needed because the decode reads up to index 22. A short or null
		// block returns false and publishes nothing, although processMessage_Config has already
		// stored it. Path 2 fields use the path 1 layout shifted by 7 bytes (0 to 7, 1 to 8, 2 to
		// 9, 3..5 to 10..12).
		if (metaDataConfigBytes != null && metaDataConfigBytes.length >= 24) {

			int tmp = metaDataConfigBytes[0] & 1;
			if (mdConfig_Hold != tmp) {
				mdConfig_Hold = tmp;
				exMap.put("dMDCfgHold", ServiceConstants.IntegerParams[tmp]);
			}

			tmp = metaDataConfigBytes[7] & 1;
			if (mdConfig_Hold2 != tmp) {
				mdConfig_Hold2 = tmp;
				exMap.put("dMDCfgHold2", ServiceConstants.IntegerParams[tmp]);
			}

			// Shifting the signed byte right by 7 and masking with 1 gives bit 7 as 0 or 1.
			tmp = (metaDataConfigBytes[1] >> 7) & 1;
			if (mdConfig_Generator != tmp) {
				mdConfig_Generator = tmp;
				exMap.put("dMDCfgGenerator", ServiceConstants.IntegerParams[tmp]);
			}

			tmp = (metaDataConfigBytes[8] >> 7) & 1;
			if (mdConfig_Generator2 != tmp) {
				mdConfig_Generator2 = tmp;
				exMap.put("dMDCfgGenerator2", ServiceConstants.IntegerParams[tmp]);
			}

			processMetaDataConfig_Input(exMap);

			// first delay : 24-bit signed value
		    tmp = ((metaDataConfigBytes[3] & 0xFF) << 16) | ((metaDataConfigBytes[4] & 0xFF) <<  8) | ((metaDataConfigBytes[5] & 0xFF));
			// The raw delay is a 24-bit two's complement number stored big endian in bytes 3..5.
			// When bit 23 is set it is negated by hand: bytes FF FF 9C give 0xFFFF9C, inverting
			// within 24 bits gives 0x63 = 99, adding one gives 100, so tmp becomes -100.
			if ((tmp & 0x00800000) != 0) {
				tmp = ~tmp & 0x00FFFFFF;
				tmp++;
				tmp = -tmp;
			}
			// Integer division splits off the coarse part, and the display offset from
			// setAdditionalDelay is added to it. Division truncates toward zero: with an offset of
			// 0, raw -100 gives -2 and raw 100 gives 2, and any raw value from -47 to 47 gives
			// exactly the offset.
			int val = tmp / 48 + delayCoarseSubstract;

			boolean forceFine = false;
			// The fine slider's displayed range follows the sign of the coarse part; the branches
			// below rewrite its min and max in place and publish the slider info only when its
			// range has to change.
			MTParameter p = (MTParameter)owner.getParameters().get(METADATA_CONFIG_DELAY_SAMPLES_I[0]);
		    MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

		    // A coarse value equal to the offset means the raw value is within ±47, so the fine
		    // slider spans -47..47 and the fine control runs 0..94, holding the fine value shifted
		    // up by 47.
		    if(val == delayCoarseSubstract && (slInfo.min != -47 || slInfo.max != 47)) {

		    	mdConfigFineDelayNeg = 0; //switch minus - no minus
		    	slInfo.min = -47;
		    	slInfo.max = 47;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], p);

		    	forceFine = true;
		        mdConfig_DelaySampleParameter.setMax(47+47); //switch minus - no minus
		    }else
		    if(val < delayCoarseSubstract && (slInfo.min != 47 || slInfo.max != 0)) {

		    	// Coarse below the offset: the fine slider shows -47..0 and the control runs
		    	// 0..47.
		    	mdConfigFineDelayNeg = -1;
		    	slInfo.min = -47;
		    	slInfo.max = 0;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], p);

		    	forceFine = true;
		        mdConfig_DelaySampleParameter.setMax(47); //negative
		    }else
		    if(val > delayCoarseSubstract && (slInfo.min != 0 || slInfo.max != 47)) {

		    	// Coarse above the offset: the fine slider shows 0..47 and the raw remainder is
		    	// used as is.
		    	mdConfigFineDelayNeg = 1;
		    	slInfo.min = 0;
		    	slInfo.max = 47;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[0], p);

		    	forceFine = true;
		        mdConfig_DelaySampleParameter.setMax(47); //positive
		    }

			// The coarse value is passed through the control object; a result of Integer.MAX_VALUE
			// is treated as nothing to publish.
			val = mdConfig_DelayMsecParameter.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(METADATA_CONFIG_DELAY_MSECS[0], new MTParameter(new Integer(val), 1, true, 1));
			}

			// Java's remainder keeps the sign of the raw value, so raw -100 gives -4 and raw 100
			// gives 4. In mode 0 the remainder is shifted by 47 (-4 becomes 43, 4 becomes 51); in
			// the other modes only a negative raw value is shifted, so -100 gives 43, a position
			// on a slider that counts up from -47.
			val = tmp % 48;
			if(mdConfigFineDelayNeg == 0) { //no minus
			    if(val<0)
			    	val = val+47;
			    else
			    	val = val+47;
			}else {
			    if(tmp<0)
			    	val = val+47;
			}

			// If the fine control reports nothing new but its range changed above, its current
			// value is still published so the display matches the new range.
			val = mdConfig_DelaySampleParameter.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(METADATA_CONFIG_DELAY_SAMPLES[0], new MTParameter(new Integer(val), 1, true, 1));
			}else
			if(forceFine) //values range change : have to reinit the samples
				exMap.put(METADATA_CONFIG_DELAY_SAMPLES[0], new MTParameter(new Integer(mdConfig_DelaySampleParameter.getValue()), 1, true, 1));

			//seconde delay coarse
		    tmp = ((metaDataConfigBytes[10] & 0xFF) << 16) | ((metaDataConfigBytes[11] & 0xFF) <<  8) | ((metaDataConfigBytes[12] & 0xFF));
			// Path 2 delay, bytes 10..12, decoded the same way as path 1 with its own mode, slider
			// and controls.
			if ((tmp & 0x00800000) != 0) {
				tmp = ~tmp & 0x00FFFFFF;
				tmp++;
				tmp = -tmp;
			}
			val = tmp / 48 + delayCoarseSubstract;

			forceFine = false;
			p = (MTParameter)owner.getParameters().get(METADATA_CONFIG_DELAY_SAMPLES_I[1]);
		    slInfo = (MTSliderInfo)p.getValue();

		    if(val == delayCoarseSubstract && (slInfo.min != -47 || slInfo.max != 47)) {

		    	mdConfigFineDelayNeg2 = 0; //switch minus - no minus
		    	slInfo.min = -47;
		    	slInfo.max = 47;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], p);

		    	forceFine = true;
		    	mdConfig_DelaySampleParameter2.setMax(47+47); //switch minus - no minus
		    }else
		    if(val < delayCoarseSubstract && (slInfo.min != 47 || slInfo.max != 0)) {

		    	mdConfigFineDelayNeg2 = -1;
		    	slInfo.min = -47;
		    	slInfo.max = 0;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], p);

		    	forceFine = true;
		    	mdConfig_DelaySampleParameter2.setMax(47); //negative
		    }else
		    if(val > delayCoarseSubstract && (slInfo.min != 0 || slInfo.max != 47)) {

		    	mdConfigFineDelayNeg2 = 1;
		    	slInfo.min = 0;
		    	slInfo.max = 47;
		    	exMap.put(METADATA_CONFIG_DELAY_SAMPLES_I[1], p);

		    	forceFine = true;
		    	mdConfig_DelaySampleParameter2.setMax(47); //positive
		    }

			val = mdConfig_DelayMsecParameter2.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(METADATA_CONFIG_DELAY_MSECS[1], new MTParameter(new Integer(val), 1, true, 1));
			}

			val = tmp % 48;
			if(mdConfigFineDelayNeg2 == 0) { //no minus
			    if(val<0)
			    	val = val+47;
			    else
			    	val = val+47;
			}else {
			    if(tmp<0)
			    	val = val+47;
			}

			val = mdConfig_DelaySampleParameter2.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put(METADATA_CONFIG_DELAY_SAMPLES[1], new MTParameter(new Integer(val), 1, true, 1));
			}else
			if(forceFine) //values range change : have to reinit the samples
				exMap.put(METADATA_CONFIG_DELAY_SAMPLES[1], new MTParameter(new Integer(mdConfig_DelaySampleParameter2.getValue()), 1, true, 1));

			//abusIn
			val = (metaDataConfigBytes[14]) & 0x03;
			// The small fields are published only on change, and the cache is updated first; the
			// decoded value is used directly as an index into IntegerParams.
			if (md_abusIn != val) {
				md_abusIn = val;
				exMap.put("dMDCfgAbusIn", ServiceConstants.IntegerParams[val]);
			}

			//abusOut
			val = (metaDataConfigBytes[14] >> 4) & 0x03;
			// Two bits can carry 3, so checkRange with bounds 0..2 is applied, the same range the
			// abusOut setter accepts.
			val = MTDensiteCardService2.checkRange(val, 0, 2);
			if (md_abusOut != val) {
				md_abusOut = val;
				exMap.put("dMDCfgAbusOut", ServiceConstants.IntegerParams[val]);
			}

			//encA
			val = (metaDataConfigBytes[15]) & 0x01;
			if (md_encoderA != val) {
				md_encoderA = val;
				exMap.put("dMDCfgEncA", ServiceConstants.IntegerParams[val]);
			}

			//encB
			val = (metaDataConfigBytes[15] >> 4) & 0x01;
			if (md_encoderB != val) {
				md_encoderB = val;
				exMap.put("dMDCfgEncB", ServiceConstants.IntegerParams[val]);
			}

			//dnmix
			val = (metaDataConfigBytes[16]) & 0x01;
			if (md_dnmix != val) {
				md_dnmix = val;
				exMap.put("dMDCfgDnMix", ServiceConstants.IntegerParams[val]);
			}

			//rs422
			val = MTDensiteCardService2.checkRange(metaDataConfigBytes[17], 0, 4);
			if (md_rs422 != val) {
				md_rs422 = val;
				exMap.put("dMDCfgRS422", ServiceConstants.IntegerParams[val]);
			}

			//embedded
			boolean updateSDID = false;
			// Each of bytes 19..22 packs an embed mode in the low nibble and an SDID in the high
			// nibble. The SDID nibble is bounded to 0..9 and then lowered by one unless it is
			// zero, so 0x32 gives mode 2 and SDID index 2, while nibbles 0 and 1 both give index
			// 0.
			for (int idx = 0; idx < 4; idx++) {
				val = (metaDataConfigBytes[19 + idx]) & 0x0F;
				val = MTDensiteCardService2.checkRange(val, 0, 4);
				if (md_embed[idx] != val) {
					md_embed[idx] = val;
					exMap.put(METADATA_CONFIG_EMBED[idx], ServiceConstants.IntegerParams[val]);
					updateSDID = true;
				}

				val = (metaDataConfigBytes[19 + idx] >> 4) & 0x0F;
				val = MTDensiteCardService2.checkRange(val, 0, 9);
				if (val > 0) {
					val--;
				}
				if (sdid_embed[idx] != val) {
					sdid_embed[idx] = val;
					exMap.put(METADATA_CONFIG_SDID[idx], ServiceConstants.IntegerParams[val]);
					updateSDID = true;
				}
			}

			// The SDID choice lists and the warning are recomputed only when an embedder mode or
			// SDID changed in this message.
			if (updateSDID)
				updateSDID_Info(exMap);

			return true;

		}else{

			return false;
		}
	}

	/** Within each embedder pair, disables the SDID used by the other embedder and updates the SDID warning. */
	private void updateSDID_Info(Map exMap) {

		// Embedders work in pairs, 0 with 1 and 2 with 3, and each pair sets its own warning flag.
		// When either member of a pair has mode 0, both SDID lists get all their choices back;
		// otherwise each list hides the SDID its partner uses, and equal SDIDs raise the flag.
		int warning1 = 0;
		int warning2 = 0;
		MTParameter p;

		if (md_embed[0] == 0 || md_embed[1] == 0) { //means embedded 1 or 2 are not used

			p = enableSDIDParam(METADATA_CONFIG_SDID_INFO[0]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

			p = enableSDIDParam(METADATA_CONFIG_SDID_INFO[1]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[1], p);

		}else{ // other case : select sdid for embed1 or embed2

			// Embedder 0's list hides embedder 1's SDID, and the reverse follows; disableSDIDParam
			// returns null when nothing changed, so only changed lists are published.
			p = disableSDIDParam(METADATA_CONFIG_SDID_INFO[0], sdid_embed[1]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

			p = disableSDIDParam(METADATA_CONFIG_SDID_INFO[1], sdid_embed[0]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[1], p);

			if (sdid_embed[0] == sdid_embed[1]) {
				warning1 = 1;
			}
		}

		if (md_embed[2] == 0 || md_embed[3] == 0) { //means embedded 3 or 4 are not used

			p = enableSDIDParam(METADATA_CONFIG_SDID_INFO[2]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[2], p);

			p = enableSDIDParam(METADATA_CONFIG_SDID_INFO[3]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[3], p);

		}else{

			p = disableSDIDParam(METADATA_CONFIG_SDID_INFO[2], sdid_embed[3]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[2], p);

			p = disableSDIDParam(METADATA_CONFIG_SDID_INFO[3], sdid_embed[2]);
			if (p != null)
				exMap.put(METADATA_CONFIG_SDID_INFO[3], p);

			if (sdid_embed[2] == sdid_embed[3]) {
				warning2 = 1;
			}
		}

		// dSDIDWarning is published on the first call and afterwards only when the combined flag
		// flips, e.g. from 0 to 1 when both pairs had distinct SDIDs and one pair now shares one.
		if(warningSDID == -1 || (warningSDID == 0 && (warning1 == 1 || warning2 == 1)) ||
								(warningSDID == 1 && warning1 == 0 && warning2 == 0)){
			warningSDID = (warning1 == 1 || warning2 == 1) ? 1 : 0;
			exMap.put("dSDIDWarning", ServiceConstants.IntegerParams[warningSDID]);
		}
	}

	/**
	 * Re-enables every choice of the named SDID parameter in the owner's table; it returns the
	 * parameter only if some choice was inactive, and null if nothing changed or the key is
	 * absent.
	 */
	private MTParameter enableSDIDParam(String key) {

		MTParameter p = (MTParameter)owner.getParameters().get(key);

		if (p != null) {

			boolean ret = false;
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			for (int i = 0; i < info.choices.length; i++) {
				if (!info.choices[i].active) {
					info.choices[i].active = true;
					ret = true;
				}
			}

			if (ret) {
				return p;
			}
		}

		return null;
	}

	/**
	 * Makes otherSDID the only inactive choice. If that choice is already inactive nothing
	 * happens, so an unchanged list is not republished; otherwise all choices are first
	 * re-enabled, which restores a choice hidden for an earlier partner SDID. otherSDID must be a
	 * valid index into the choice array.
	 */
	private MTParameter disableSDIDParam(String key, int otherSDID) {

		MTParameter p = (MTParameter)owner.getParameters().get(key);

		if (p != null) {

			boolean ret = false;
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();

			if (info.choices[otherSDID].active) {
				for (int i = 0; i < info.choices.length; i++)
					info.choices[i].active = true;

				ret = true;
				info.choices[otherSDID].active = false;
			}

			if (ret) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Decodes the main input and backup selection for both paths from config bytes 1, 2, 8 and 9.
	 */
	private void processMetaDataConfig_Input(Map exMap) {

		if(metaDataConfigBytes != null) {
			// Three bits can reach 7, so checkRange limits the input to 0..4, the range its setter
			// accepts.
			int tmp = metaDataConfigBytes[1] & 7;
			//in case of problem on the system
			tmp = MTDensiteCardService2.checkRange(tmp, 0, 4);
			if (mdConfig_Input != tmp) {
				mdConfig_Input = tmp;
				exMap.put(METADATA_CONFIG_INPUTS[0], ServiceConstants.IntegerParams[tmp]);
			}

			tmp = metaDataConfigBytes[8] & 7;
			//in case of problem on the system
			tmp = MTDensiteCardService2.checkRange(tmp, 0, 4);
			if (mdConfig_Input2 != tmp) {
				mdConfig_Input2 = tmp;
				exMap.put(METADATA_CONFIG_INPUTS[1], ServiceConstants.IntegerParams[tmp]);
			}

			// In the backup byte the low nibble is the source and the high nibble a user number,
			// capped at 11. A source above 6 is lowered by 8, so 15 becomes 7, which marks the
			// generator, and a nonzero user makes the stored value 7 plus the user. Example: byte
			// 0x2F gives source 7 and user 2, stored as 9, which calculateMDConfigBackup turns
			// back into 0x2F.
			int inBackup  = metaDataConfigBytes[2] & 15;
			int usr = (metaDataConfigBytes[2] >> 4) & 15;

			if (usr > 10)
				usr = 11;

			if (inBackup >  6)
				inBackup -= 8;

			boolean isGen;
			isGen = inBackup == 7;
			if (isGen && usr > 0)
				inBackup = 7+usr;

			// Backup values are stored and published on every config message, not only when they
			// change.
			mdConfig_Backup_users = inBackup;
			exMap.put(METADATA_CONFIG_BACKUP[0], ServiceConstants.IntegerParams[inBackup]);

			inBackup = metaDataConfigBytes[9] & 15;
			usr = (metaDataConfigBytes[9] >> 4) & 15;

			if (usr > 10)
				usr = 11;

			if (inBackup >  6)
				inBackup -= 8;

			isGen = inBackup == 7;
			if (isGen && usr > 0)
				inBackup = 7+usr;

			mdConfig_Backup_users2 = inBackup;
			exMap.put(METADATA_CONFIG_BACKUP[1], ServiceConstants.IntegerParams[inBackup]);
		}
	}

	// parameter setter methods

	public void setMDConfig_Hold(String type, Object val) {

  		// getNewIntVal combines the requested value with the cached one within the given bounds;
  		// Integer.MAX_VALUE means there is nothing to send, so the method returns without touching
  		// the config block.
  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Hold, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// The whole of config byte 0 is replaced by v.
  		setMDCommand(0, (byte)v, "dMDCfgHold");
	}

	public void setMDConfig_Hold2(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Hold2, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// The path 2 hold flag lives in config byte 7.
  		setMDCommand(7, (byte)v, "dMDCfgHold");
	}

	public void setMDConfig_Generator(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Generator, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// insertBitInByte places v at bit 7 of the current config byte 1, so the current byte, not
  		// zero, is the base for the new value.
  		v = DensiteByteParser.insertBitInByte(metaDataConfigBytes[1], v, 7);
  		setMDCommand(1, (byte)v, "dMDCfgGenerator");
	}

	public void setMDConfig_Generator2(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Generator2, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		v = DensiteByteParser.insertBitInByte(metaDataConfigBytes[8], v, 7);
  		setMDCommand(8, (byte)v, "dMDCfgGenerator");
	}

	public void setMDConfig_Input(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Input, 0, 4);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// Byte 1 also holds the generator bit, so it is rebuilt from the new input and the cached
  		// generator bit.
  		setMDCommand(1, (byte)(v | (mdConfig_Generator << 7)), METADATA_CONFIG_INPUTS[0]);
	}

	public void setMDConfig_Input2(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Input2, 0, 4);
  		if (v == Integer.MAX_VALUE)
  			return;

  		setMDCommand(8, (byte)(v | (mdConfig_Generator2 << 7)), METADATA_CONFIG_INPUTS[1]);
	}

	public void setMDConfig_Backup(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Backup_users, 0, 7);
  		if (v == Integer.MAX_VALUE)
  			return;
  		// The chosen backup is split into source and user nibbles and packed as low | high << 4
  		// into config byte 2.
  		int p1p2[] = calculateMDConfigBackup(v);
  		setMDCommand(2, (byte)(p1p2[0] | (p1p2[1] << 4)), METADATA_CONFIG_BACKUP[0]);
	}

	public void setMDConfig_Backup2(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdConfig_Backup_users2, 0, 7);
  		if (v == Integer.MAX_VALUE)
  			return;
  		int p1p2[] = calculateMDConfigBackup(v);
  		setMDCommand(9, (byte)(p1p2[0] | (p1p2[1] << 4)), METADATA_CONFIG_BACKUP[1]);
	}

	/**
	 * Encodes a backup value into source and user nibbles. Values 0..6 are sent as the source with
	 * user 0, 7 becomes source 15, and values above 7 send source 15 with user v - 7, except that
	 * user 5 is sent as 15. Example: v = 9 gives {15, 2}, which the setters pack as 0x2F.
	 */
	private static int[] calculateMDConfigBackup(final int v) {
		int p1 = 0;
		int p2 = 0;

		if (v <= 7) {
			p1 = v;
			if (p1 > 6)
				p1 += 8;
		}else{
			p1= 15;
			p2 = v - 7;
			if(p2 == 5)
				p2=15;
		}
		return new int[] {p1, p2};
	}

	public void setMDConfig_DelayMsec(String type, Object val) {
		// The delay setters only hand the value to the control object; the config bytes are
		// written in setParameterValue when a control calls back.
		mdConfig_DelayMsecParameter.setParameterValue(type, (Integer)val);
	}

	public void setMDConfig_DelaySample(String type, Object val) {
		mdConfig_DelaySampleParameter.setParameterValue(type, (Integer)val);
	}

	public void setMDConfig_DelayMsec2(String type, Object val) {
		mdConfig_DelayMsecParameter2.setParameterValue(type, (Integer)val);
	}

	public void setMDConfig_DelaySample2(String type, Object val) {
		mdConfig_DelaySampleParameter2.setParameterValue(type, (Integer)val);
	}

	/**
	 * Writes one byte into the cached config block, then sends the whole block after the header
	 * bytes 18 and -14. The cache changes before any reply arrives, so the next setter builds on
	 * it. The key tells the owner which parameter the command belongs to. A config block must
	 * already have been received.
	 */
	public void setMDCommand(int idxByte, byte val, String key) {

		metaDataConfigBytes[idxByte] = val;

		byte[] msg = new byte[metaDataConfigBytes.length + 2];
		msg[0] = 18;
		msg[1] = -14;
		System.arraycopy(metaDataConfigBytes, 0, msg, 2, metaDataConfigBytes.length);

		owner.setCommand(4850, msg, key, false);
	}

	//delay set from GenericControlParameterClass to DOLBY METADATA

	public void setParameterValue(GenericControlParameterClass source,int val) {

		// Called back by the four delay controls. The source reference tells which one changed,
		// and the new value is paired with the current value of the other control on the same
		// path; path 1 bytes start at index 3 and path 2 at index 10, each with its own fine-delay
		// mode.
		if(source == mdConfig_DelayMsecParameter)
      		setMDDelay(val, mdConfig_DelaySampleParameter.getValue(), 3, mdConfigFineDelayNeg);
		else
      	if(source == mdConfig_DelaySampleParameter)
      		setMDDelay(mdConfig_DelayMsecParameter.getValue(), val, 3, mdConfigFineDelayNeg);
		else
      	if(source == mdConfig_DelayMsecParameter2)
      		setMDDelay(val, mdConfig_DelaySampleParameter2.getValue(), 10, mdConfigFineDelayNeg2);
		else
      	if(source == mdConfig_DelaySampleParameter2)
      		setMDDelay(mdConfig_DelayMsecParameter2.getValue(), val, 10, mdConfigFineDelayNeg2);
	}

  /**
   * Computes the hardware delay from the coarse and fine values, stores it
   * at the given index of the configuration bytes and sends the configuration.
   * @param coarseSoftValue a valid integer (GUI)
   * @param fineSoftValue a valid integer
   */
	private void setMDDelay(int coarseSoftValue, int fineSoftValue, int index, int mdConfigFineDelayNegUsed) {

		//coarse
		int coarseHardValue = coarseSoftValue - delayCoarseSubstract;

	    // Reverses the fine decoding in refreshMessage_Config according to the mode set there:
	    // mode 0 removes the shift of 47 (57 gives 10), mode -1 maps the count-up slider back to a
	    // signed remainder whose sign follows the coarse value, and mode 1 uses the value as is.
	    int fineHardValue;
	    if(mdConfigFineDelayNegUsed == 0) { //no minus

	    	if(fineSoftValue<47)
	    		fineHardValue=fineSoftValue-47;
	    	else
	    		fineHardValue=fineSoftValue-47;
	    }else
	    if(mdConfigFineDelayNegUsed == -1) { //minus existing

	    	if(coarseHardValue < 0)
	    		fineHardValue=-(47-fineSoftValue);
	    	else
	    		fineHardValue=47-fineSoftValue;
	    }else
	    	fineHardValue = fineSoftValue;

		// Recombines at 48 raw units per coarse step. Round trip of the decode example: coarse -2
		// with fine 43 in mode -1 gives -(47 - 43) = -4, and -2 * 48 - 4 = -100, the raw value
		// decoded earlier.
		int val = coarseHardValue*48 + fineHardValue;

		byte []  x = new byte[3];
		// setBytes keeps the low 24 bits, so -100 becomes FF FF 9C.
		setBytes(val, x);

		// The three bytes are patched into the cached block before sending, as in setMDCommand.
		metaDataConfigBytes[index] = x[0];
		metaDataConfigBytes[index+1] = x[1];
		metaDataConfigBytes[index+2] = x[2];

		byte[] msg = new byte[metaDataConfigBytes.length + 2];
		msg[0] = 18;
		msg[1] = -14;
		System.arraycopy(metaDataConfigBytes, 0, msg, 2, metaDataConfigBytes.length);
		owner.setCommand(4850, msg, METADATA_CONFIG_DELAY_MSECS[0], false);
	}

	/**
	 * Writes the low 24 bits big endian; bits above 23 are dropped, so a value outside the 24-bit
	 * signed range wraps.
	 */
	private void setBytes(int val, byte [] b) {
	    // Big endian
	    b[0]=(byte)(val>>16);
	    b[1]=(byte)(val>>8);
	    b[2]=(byte)val;
	}

	public void setMDConfig_AbusIn(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_abusIn, 0, 3);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// Byte 14 carries both bus fields, so the cached value of the other field is packed beside
  		// the new one.
  		setMDCommand(14, (byte) (v | (md_abusOut << 4)), "dMDCfgAbusIn");
	}

	public void setMDConfig_AbusOut(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_abusOut, 0, 2);
  		if (v == Integer.MAX_VALUE)
  			return;

  		setMDCommand(14, (byte) (md_abusIn | (v << 4)), "dMDCfgAbusOut");
	}

	public void setMDConfig_EncA(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_encoderA, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// Same pattern for config byte 15, with encoder A in bit 0 and encoder B at bit 4.
  		setMDCommand(15, (byte) (v | (md_encoderB << 4)), "dMDCfgEncA");
	}

	public void setMDConfig_EncB(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_encoderB, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		setMDCommand(15, (byte) (md_encoderA | (v << 4)), "dMDCfgEncB");
	}

	public void setMDConfig_DnMix(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_dnmix, 0, 1);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// Config bytes 16 and 17 each hold a single value, written as the whole byte.
  		setMDCommand(16, (byte) v, "dMDCfgDnMix");
	}

	public void setMDConfig_Rs422(String type, Object val) {

  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_rs422, 0, 4);
  		if (v == Integer.MAX_VALUE)
  			return;

  		setMDCommand(17, (byte) v, "dMDCfgRS422");
	}

	public void setMDConfig_Embed_0(String type, Object val) {
		setMDConfig_Embed(0, type, val);
	}
	public void setMDConfig_Embed_1(String type, Object val) {
		setMDConfig_Embed(1, type, val);
	}
	public void setMDConfig_Embed_2(String type, Object val) {
		setMDConfig_Embed(2, type, val);
	}
	public void setMDConfig_Embed_3(String type, Object val) {
		setMDConfig_Embed(3, type, val);
	}
	private void setMDConfig_Embed(int idx, String type, Object val) {

  		// Shared by the four numbered wrappers; the written byte keeps the embedder's current
  		// SDID, stored as index plus one to match the decode.
  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), md_embed[idx], 0, 4);
  		if (v == Integer.MAX_VALUE)
  			return;

  		// Example: mode 3 with SDID index 1 writes 0x23.
  		setMDCommand(19 + idx, (byte) (v | ((sdid_embed[idx]+1) << 4)), METADATA_CONFIG_EMBED[idx]);
	}

	public void setMDConfig_SDID_0(String type, Object val) {
		setMDConfig_SDID(0, type, val);
	}
	public void setMDConfig_SDID_1(String type, Object val) {
		setMDConfig_SDID(1, type, val);
	}
	public void setMDConfig_SDID_2(String type, Object val) {
		setMDConfig_SDID(2, type, val);
	}
	public void setMDConfig_SDID_3(String type, Object val) {
		setMDConfig_SDID(3, type, val);
	}

	private void setMDConfig_SDID(int idx, String type, Object val) {

  		// The index range 0..8 is raised by one before going into the high nibble, so index 8 is
  		// written as 9, the top of the range the decoder accepts.
  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), sdid_embed[idx], 0, 8);
  		if (v == Integer.MAX_VALUE)
  			return;

  		v++;
  		setMDCommand(19 + idx, (byte) (md_embed[idx] | (v << 4)), METADATA_CONFIG_SDID[idx]);
	}

   /** Receives a status message and updates the presence and backup status parameters.
	*
	* @param	m a byte array.
	* @return true.
	*/
	public boolean processMessage_Status(byte [] m, Map exMap) {

		// In the status layout, byte 0 bits 0..4 are the embed 1, embed 2, RS422, decoder and
		// decoder 2 presence flags, while bytes 1 and 2 carry input presence in bit 0 and backup
		// status in bit 7 for paths 1 and 2; at least three bytes are required.
		int tmp = m[1] & 1;
		if (mdPresenceInput != tmp) {
			mdPresenceInput = tmp;
			exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[2] & 1;
		if (mdPresenceInput2 != tmp) {
			mdPresenceInput2 = tmp;
			exMap.put("vDOLBYPres2", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = m[0] & 1;
		if (mdPresenceEmbed1 != tmp) {
			mdPresenceEmbed1 = tmp;
			exMap.put("dMDStatusEmbed1", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[0] >> 1) & 1;
		if (mdPresenceEmbed2 != tmp) {
			mdPresenceEmbed2 = tmp;
			exMap.put("dMDStatusEmbed2", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[0] >> 2) & 1;
		if (mdPresenceRS422 != tmp) {
			mdPresenceRS422 = tmp;
			exMap.put("dMDStatusRS422", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[0] >> 3) & 1;
		if (mdPresenceDecoder != tmp) {
			mdPresenceDecoder = tmp;
			exMap.put("dMDStatusDecoder", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[0] >> 4) & 1;
		if (mdPresenceDecoder2 != tmp) {
			mdPresenceDecoder2 = tmp;
			exMap.put("dMDStatusDecoder2", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[1] >> 7) & 1;
		if (mdBackupStatus != tmp) {
			mdBackupStatus = tmp;
			exMap.put("dMDStatusBackup", ServiceConstants.IntegerParams[tmp]);
		}

		tmp = (m[2] >> 7) & 1;
		if (mdBackupStatus2 != tmp) {
			mdBackupStatus2 = tmp;
			exMap.put("dMDStatusBackup2", ServiceConstants.IntegerParams[tmp]);
		}

		/* Metadata presence per path */
		metadataValid[0] = (m[1] & 1);
		// metadataValid is rewritten on every status message, so isInputPresent sees the latest
		// presence bit; before the first status message it is -1.
		metadataValid[1] = (m[2] & 1);

		return true;
	}

	/**
	 * Returns decoder 0 or 1 feeding the path, or -1 when the active source is not a decoder. With
	 * backup inactive, input 3 maps to 0 and input 4 to 1; with backup active, backup 4 maps to 0
	 * and backup 5 to 1. Any path other than 0 is treated as path 2.
	 */
	public int getSelectedDecoder(final int path) {

		if (path == 0) {
			if (mdBackupStatus == 0)
				return (mdConfig_Input == 3) ? 0 : (mdConfig_Input == 4) ? 1 : -1;
			else
				return (mdConfig_Backup_users == 4) ? 0 : (mdConfig_Backup_users == 5) ? 1 : -1;
		}else{
			if (mdBackupStatus2 == 0)
				return (mdConfig_Input2 == 3) ? 0 : (mdConfig_Input2 == 4) ? 1 : -1;
			else
				return (mdConfig_Backup_users2 == 4) ? 0 : (mdConfig_Backup_users2 == 5) ? 1 : -1;
		}
	}

	private boolean processMessage_SEG1(byte[] m, Map exMap) {

		int tmp;
		// Bit 7 of the first byte selects the path and the low seven bits carry the program
		// configuration; values above 23 are mapped to 24, undefined.
		int path = (m[0] >> 7) & 1;

		int m0 = m[0] & 0x7F;

		if(m0 >= 0 && m0 <= 23)
			tmp = m0;
		else
			tmp = 24;	/* Undefined */

		if (mdInputSEG1_Prog[path] != tmp) {

			mdInputSEG1_Prog[path] = tmp;
			exMap.put(METADATA_INPUT_SEG1_PROG_CONFS[path], ServiceConstants.IntegerParams[tmp]);
			/* Send the special Get Metadata Info Command */
			if(!initDone[path]) {

				// Until initDone is set, each change requests info for every active program of the
				// new configuration, with the program index in the low bits and the path in bit 7;
				// the count comes from DE_ACTIVE_PROGRAMS indexed by the configuration.
				int numberOfProg =  XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[tmp];
				for (int i = 0; i < numberOfProg; i++) {

					if (path == 0)
						owner.setCommand(4855, new byte[] { 18, -9, (byte)i }, METADATA_INPUT_SEG1_STATUS[0][i], true);
					else
						owner.setCommand(4855, new byte[] { 18, -9, (byte)(0x80 | i) }, METADATA_INPUT_SEG1_STATUS[1][i], true);
				}
			}
			// The input program-ID choices are rebuilt to match the new program count.
			rcp200_refreshMDIn_ActiveProgs(exMap, path);
		}

		// 0xFF is reported as rate 6; other values are bounded to 0..5.
		if (m[1] == (byte)0xFF)
			tmp = 6;
		else
			tmp = MTDensiteCardService2.checkRange(m[1], 0, 5); /* Max Audio rate : Other*/

		if (mdInputSEG1_Rate[path] != tmp) {

			mdInputSEG1_Rate[path] = tmp;
			exMap.put(METADATA_INPUT_SEG1_RATES[path], ServiceConstants.IntegerParams[tmp]);
		}

	    return true;
	}

	private boolean processMessage_SEG3(byte[] m, Map exMap) {

		// The path comes from bit 7 and the program from the low bits, bounded to 0..7.
		int path = (m[0] >> 7) & 1;
		int ch = MTDensiteCardService2.checkRange((m[0] & 0x7F), 0, 7);

		// The raw message is published under that program's status key and stored as seg3Bytes
		// before decoding, because rcp200_processMessage_SEG3 reads the fields from seg3Bytes, not
		// from m.
		mDolbyMetaInputSeg3[path][ch].mDialNorm = m[8];
		exMap.put(METADATA_INPUT_SEG1_STATUS[path][ch], new MTParameter(m , 1, true, 1));
		mDolbyMetaInputSeg3[path][ch].seg3Bytes = m;

		rcp200_processMessage_SEG3(m, exMap);

		return true;
	}

	private boolean processMessage_SEG1Config(byte[] m, Map exMap) {

		int tmp;
		int path = (m[0] >> 7) & 1;

		// Same path and program layout as type 2 messages, but the configuration is bounded to
		// 0..23 instead of being mapped to 24.
		tmp = MTDensiteCardService2.checkRange(m[0] & 0x7F, 0, 23);

		if (mdCurrSEG1_Prog[path] != tmp) {
			mdCurrSEG1_Prog[path] = tmp;

			exMap.put(METADATA_CURR_SEG1_PROG_CONF[path], ServiceConstants.IntegerParams[tmp]);

			/* Send the special Get Metadata Info Command */
			if (!initDone[path]) {
					// These info requests use a different command byte from the input side; once
					// the first change has been handled, initDone stops further requests for this
					// path from both segment 1 handlers.
					int numberOfProg =  XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[tmp];

					for (int i = 0; i < numberOfProg; i++) {

						if (path == 0)
							owner.setCommand(4855, new byte[] { 18, -21, (byte)i }, METADATA_CURR_SEG1_STATUS[0][i], true);
						else
							owner.setCommand(4855, new byte[] { 18, -21, (byte)(0x80 | i) }, METADATA_CURR_SEG1_STATUS[1][i], true);
					}

					initDone[path] = true;
			}

			rcp200_refreshMDGen_ActiveProgs(exMap, path);
		}

		// The wire rate minus one, bounded to 0..5; setMDCurrSeg1Msg adds the one back.
		tmp = MTDensiteCardService2.checkRange(m[1] - (byte)1, 0, 5); /* Max Audio rate : Other*/

		if (mdCurrSEG1_Rate[path] != tmp) {
			mdCurrSEG1_Rate[path] = tmp;
			exMap.put(METADATA_CURR_SEG1_RATE[path], ServiceConstants.IntegerParams[tmp]);
		}

	    return true;
	}

	public void setMDCurrSeg1_ProgConfig_0(String type, Object val) {
		setMDCurrSeg1_ProgConfig(0, type, val);
	}

	public void setMDCurrSeg1_ProgConfig_1(String type, Object val) {
		setMDCurrSeg1_ProgConfig(1, type, val);
	}

	public void setMDCurrSeg1_ProgConfig(int idx, String type, Object val) {

  		// The new program configuration is sent together with the cached rate, because both travel
  		// in one message.
  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdCurrSEG1_Prog[idx], 0, 23);
  		if (v == Integer.MAX_VALUE)
  			return;

  		setMDCurrSeg1Msg(idx, v, mdCurrSEG1_Rate[idx], METADATA_CURR_SEG1_PROG_CONF[idx]);
	}

	private void setMDCurrSeg1Msg(int path, int prog, int rate, String key) {

		// Four bytes: two header bytes, the program with the path in bit 7, and the rate plus one.
		// Example: path 1, program 5, rate 2 gives 18, -22, 0x85, 3.
		byte[] msg = new byte[4];
		msg[0] = 18;
		msg[1] = -22;
		msg[2] = (byte)(prog);
		if (path == 1)
			msg[2] = (byte)(0x80 | msg[2]);
		msg[3] = (byte)(rate+1);

		owner.setCommand(4842, msg, key, false);
	}

	private boolean processMessage_SEG3Config(byte[] m, Map exMap) {

		int path = (m[0] >> 7) & 1;
		int ch = MTDensiteCardService2.checkRange((m[0] & 0x7F), 0, 7);

		mDolbyMetaCurSeg3[path][ch].mDialNorm = m[8];
		exMap.put(METADATA_CURR_SEG1_STATUS[path][ch], new MTParameter(m , 1, true, 1));
		mDolbyMetaCurSeg3[path][ch].seg3Bytes = m;

		rcp200_processMessage_SEG3Config(m, exMap);

		return true;
	}

	public void setMDCurrSeg1_MSG_0(String type, Object val) {

		// val must be a raw segment 3 byte array; anything else throws ClassCastException, which
		// setParam logs before returning false. The array is sent after two header bytes under
		// program 0's status key.
		byte[] m = (byte[]) val;

  		byte[] msg = new byte[m.length + 2];
		msg[0] = 18;
		msg[1] = -19;
		System.arraycopy(m, 0, msg, 2, m.length);

		owner.setCommand(4845, msg, METADATA_CURR_SEG1_STATUS[0][0], false);
	}

	public void setMDCurrSeg1_MSG_1(String type, Object val) {

		byte[] m = (byte[]) val;

  		byte[] msg = new byte[m.length + 2];
		msg[0] = 18;
		msg[1] = -19;
		System.arraycopy(m, 0, msg, 2, m.length);

		owner.setCommand(4845, msg, METADATA_CURR_SEG1_STATUS[1][0], false);
	}

	public boolean setParam(Object paramID, String type, Object val) {

		// Lookup and invocation run under the map's lock, so calls made through setParam never
		// overlap; an unknown key, or any exception from the setter (which reflection wraps),
		// returns false.
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[] { type, val });
					return true;
				}
				catch (Exception e) {
					log.error("setParam", e);
					return false;
				}
			}else{
				return false;
			}
		}
	}

	public void setAdditionalDelay(int delayCoarseSubstractValue, Map map) {

		this.delayCoarseSubstract=delayCoarseSubstractValue;

		// Only path 1's coarse slider info is fetched and rewritten, and the same object is
		// published under both path keys; its min becomes the negated offset, so an offset of 10
		// gives -10.
		MTParameter p = (MTParameter)owner.getParameters().get(METADATA_CONFIG_DELAY_MSECS_I[0]);
		MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

		if(delayCoarseSubstractValue == 0)
			slInfo.min = 0;
		else
			slInfo.min = -delayCoarseSubstractValue;

		map.put(METADATA_CONFIG_DELAY_MSECS_I[0], p);
		map.put(METADATA_CONFIG_DELAY_MSECS_I[1], p);

		// The control maxima move up with the offset, e.g. to 2010 for an offset of 10.
		mdConfig_DelayMsecParameter.setMax(2000+delayCoarseSubstractValue);
		mdConfig_DelayMsecParameter2.setMax(2000+delayCoarseSubstractValue);

		// Re-decodes the cached block so the published coarse values include the new offset; if no
		// config block has been received yet, it returns false and publishes nothing.
		refreshMessage_Config(map);
	}

	/** Metadata Input A - Input Preset setter */
	public void setMDConfig_InputPreset_0(String type, Object val) {
		setMDConfig_InputPreset(0, type, val);
	}

	/** Metadata Input B - Input Preset setter */
	public void setMDConfig_InputPreset_1(String type, Object val) {
		setMDConfig_InputPreset(1, type, val);
	}

	/**
	* Sets the Metadata Input preset.
	*
	* @param idx the Input index.
	* @param type the type of value.
	* @param val the new value.
	*/
	void setMDConfig_InputPreset(int idx, String type, Object val) {
		// Versions 230..899 allow slots 0..6 and other versions 0..11, matching the lengths of
		// SAVE_DOLBYMETA_INPUTS_230 and SAVE_DOLBYMETA_INPUTS, which setMDConfig_SaveIn indexes
		// with this value.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdPreset_in[idx], 0,
				(version >= 230 && version < 900) ? 6 : 11);
  		if (v == Integer.MAX_VALUE)
  			return;

		mdPreset_in[idx] = v;

  		/* store the parameter value into the state table without passing it to the audio engine */
  		synchronized(owner.ServiceStateTable) {
            // The preset choice is only stored locally, and owner.notifyProxy then reports the
            // change.
            owner.ServiceStateTable.put(METADATA_CONFIG_INPUT_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
  		}
		/* Notify the parameter values adjustment to any listener. */
  		owner.notifyProxy();
	}

	/** Metadata Output A - Load Preset setter */
	public void setMDConfig_LoadPreset_0(String type, Object val) {
		setMDConfig_LoadPreset(0, type, val);
	}

	/** Metadata Output B - Load Preset setter */
	public void setMDConfig_LoadPreset_1(String type, Object val) {
		setMDConfig_LoadPreset(1, type, val);
	}

	/**
	* Sets the Metadata Output preset.
	*
	* @param idx the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	void setMDConfig_LoadPreset(int idx, String type, Object val) {
		// The load slot is accepted as 0..11 on every version; the version-specific mapping
		// happens in setMDConfig_Load.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdPreset_load[idx], 0, 11);
  		if (v == Integer.MAX_VALUE)
  			return;

		mdPreset_load[idx] = v;

  		/* store the parameter value into the state table without passing it to the audio engine */
  		synchronized(owner.ServiceStateTable) {
            owner.ServiceStateTable.put(METADATA_CONFIG_LOAD_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
  		}
		/* Notify the parameter values adjustment to any listener. */
  		owner.notifyProxy();
	}

	// Metadata Load / Save

	/** Metadata Output A - Save Preset setter */
	public void setMDConfig_SavePreset_0(String type, Object val) {
		setMDConfig_SavePreset(0, type, val);
	}

	/** Metadata Output B - Save Preset setter */
	public void setMDConfig_SavePreset_1(String type, Object val) {
		setMDConfig_SavePreset(1, type, val);
	}

	/**
	* Sets the Metadata Output preset.
	*
	* @param idx the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	public void setMDConfig_SavePreset(int idx, String type, Object val) {
  		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), mdPreset_save[idx], 0, 11);
  		if (v == Integer.MAX_VALUE)
  			return;

		mdPreset_save[idx] = v;

  		/* store the parameter value into the state table without passing it to the audio engine */
  		synchronized(owner.ServiceStateTable) {
            owner.ServiceStateTable.put(METADATA_CONFIG_SAVE_PRESET[idx], new MTParameter(new Integer(v), 1, true, 2));
  		}
		/* Notify the parameter values adjustment to any listener. */
  		owner.notifyProxy();
	}

	/** Metadata Output A - Load Button setter */
	public void setMDConfig_Load_0(String type, Object val) {
		setMDConfig_Load(0, type, val);	}

	/** Metadata Output B - Load Button setter */
	public void setMDConfig_Load_1(String type, Object val) {
		setMDConfig_Load(1, type, val);	}

	/**
	* Sends the Load Metadata Configuration command.
	*
	* @param idx the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	public void setMDConfig_Load(int idx, String type, Object val) {

		// type and val are ignored, because the button only sends the stored slot. The top two
		// slots for the version go out as 254 and 255 (5 and 6 on versions 230..899, 10 and 11
		// otherwise), and other slots are sent unchanged.
		int v = mdPreset_load[idx];
		if (version >= 230 && version < 900) {
			if (v == 5)
				v = 254;
			else
			if(v == 6)
				v = 255;

		}else{
			if (v == 10)
				v = 254;
			else
				if (v == 11)
					v = 255;
		}

		// The message is two header bytes, the slot and the path index.
		owner.setCommand(4835, new byte[] { 18, -29,
				(byte)v, (byte)idx }, METADATA_CONFIG_LOAD[idx], false);
	}

	/** Metadata Output A - Save Button setter */
	public void setMDConfig_Save_0(String type, Object val) {
		setMDConfig_Save(0, type, val);	}

	/** Metadata Output B - Save Button setter */
	public void setMDConfig_Save_1(String type, Object val) {
		setMDConfig_Save(1, type, val);	}

	/**
	* Sends the Save Metadata Configuration command.
	*
	* @param idx the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	void setMDConfig_Save(int idx, String type, Object val) {

		// Returns without sending when the slot is one that Load maps to 254 or 255. The slot is
		// read from mdPreset_save.
		int v = mdPreset_save[idx];
		if (version >= 230 && version < 900) {
			if (v >= 5)
				return;	/* Reserved... */
		}else{
			if (v >= 10)
				return;
		}

		// The slot is sent as chosen, followed by the path index.
		owner.setCommand(4836, new byte[] { 18, -28,
				(byte)mdPreset_save[idx], (byte)idx }, METADATA_CONFIG_SAVE[idx], false);
	}

	/** Metadata Output A - Save In Button setter */
	public void setMDConfig_SaveIn_0(String type, Object val) {
		setMDConfig_SaveIn(0, type, val);
	}

	/** Metadata Output B - Save In Button setter */
	public void setMDConfig_SaveIn_1(String type, Object val) {
		setMDConfig_SaveIn(1, type, val);
	}

	/**
	* Sets the Save In Metadata Configuration  command set.
	*
	* @param idx the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	public void setMDConfig_SaveIn(int idx, String type, Object val) {

		int v;
		// The chosen input preset is translated through the version's table before sending; e.g.
		// preset 10 sends 16 on newer versions, and preset 5 sends 16 on versions 230..899.
		if (version >= 230 && version < 900)
			v = SAVE_DOLBYMETA_INPUTS_230[mdPreset_in[idx]];
		else
			v = SAVE_DOLBYMETA_INPUTS[mdPreset_in[idx]];

		owner.setCommand(4837, new byte[] { 18, -27,
				(byte)v, (byte)idx }, METADATA_CONFIG_SAVEIN[idx], false);
	}

	/** Decide which Input Source is selected. */
	public int getSelectedInput(int path) {

		// Codes are 1..5 for the main sources, 6 for the generator, 7 and 8 for the backups and 0
		// for undefined; paths other than 0 and 1 also give 0.
		if (path == 0)
			return getSelectedInputSource(mdBackupStatus, mdConfig_Input, mdConfig_Backup_users);
		else
		if (path == 1)
			return getSelectedInputSource(mdBackupStatus2, mdConfig_Input2, mdConfig_Backup_users2);
		else
			return 0;
	}

	public boolean isManualGeneratorActive(int path) {
		// Any nonzero path is read as path 2.
		return path == 0 ? (mdConfig_Generator == 1) : (mdConfig_Generator2 == 1);
	}

	/** Returns whether metadata is present for the given path and input. */
	public boolean isInputPresent(int path, int in) {
		/* We assume that commun Generator is Input source 6 */
		return in == 6 ? true : metadataValid[path] == 1;
	}

	/** Returns the possible values: [0, 8]. */
	private int getSelectedInputSource(int mainBackup, int mainSource, int backupSource) {

		// With backup inactive, the main source gives its value plus one; with backup active,
		// backup 0 is the generator (6), 1..5 map to themselves, and 6 and 7 map to 7 and 8.
		// Example: main source 2 gives 3 and backup 7 gives 8; any value not listed, including -1
		// before a config message, gives 0.
		if (mainBackup == 0) {
			switch (mainSource) {
				case 0: return 1;
				case 1: return 2;
				case 2: return 3;
				case 3: return 4;
				case 4: return 5;
				default: break;
			}
		}else{
			switch(backupSource) {
				case 0: return 6;	/* Internal Generator */
				case 1: return 1;
				case 2: return 2;
				case 3: return 3;
				case 4: return 4;
				case 5: return 5;
				case 6: return 7;	/* Backup 1 */
				case 7: return 8;	/* Backup 2 */
			}
		}

		return 0; // undefined
	}

	// RCP-200 METADATA Parameters

	private void processDolbyProgramConfig(Map exMap) {
	}

	/** Metadata Input A - Selected Program ID setter*/
	public void rcp200_setMDIn_ProgID_0( String type, Object val ) {
		rcp200_setMDIn_ProgID(type, val, 0);
	}

	/** Metadata Input B - Selected Program ID setter*/
	public void rcp200_setMDIn_ProgID_1( String type, Object val ) {
		rcp200_setMDIn_ProgID(type, val, 1);
	}

	/**
	* Sets the selected program ID for the Metadata Input.
	*
	* @param type the type of value.
	* @param val the new value.
	* @param path the Input index.
	*/
	public void rcp200_setMDIn_ProgID (String type, Object val, final int path) {
		try{
			int v = ((Integer)val).intValue();
			// Only program indexes below 8 that differ from the current selection are applied.
			if ( (v < 8) && (md_In_SelectedProgram[path] != v) ) {
				md_In_SelectedProgram[path] = v;
				/* store the parameter value into the state table without passing it to the audio engine */
				synchronized( owner.ServiceStateTable ) {

					// The new ID and the rebuilt BSMOD choice labels go into the state table under
					// its lock, and listeners are notified after the lock is released.
					owner.ServiceStateTable.put( PATHS[path] +"dMDInPROGRAMID", new MTParameter(new Integer(v), 1, true, 2) );
					rcp200_updateMDIn_BsmodInfo(path, md_In_SelectedProgram[path], owner.ServiceStateTable);
				}
				/* Notify the parameter values adjustment to any listener. */
				owner.notifyProxy();
				// Publishes the cached segment 3 fields of the newly selected program, so the
				// display switches without waiting for a message.
				rcp200_updateMDIn_Parameters(path);
			}
		}catch( Exception e ) {
			log.error("rcp200_setMDGen_ProgID - ", e );
		}
	}

	/** Refreshes the active program choices of the Metadata Input */
	private void rcp200_refreshMDIn_ActiveProgs(Map exMap, final int path) {

		try {
			// Enables as many program choices as the configuration has active programs and
			// disables the rest up to 8. Example: with 2 active programs and program 5 selected,
			// the selection resets to 0 and is republished along with that program's segment 3
			// fields.
			int progs = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[mdInputSEG1_Prog[path]];

			MTParameter p = (MTParameter)owner.getParameters().get(PATHS[path] +"dMDInPROGRAMID_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

			for (int i = 0; i < progs; i++) {
				chInfo.choices[i].active = true;
			}

			for (int i = progs; i < 8; i++) {
				chInfo.choices[i].active = false;
			}

			exMap.put( PATHS[path] + "dMDInPROGRAMID_INFO", p );

			if( md_In_SelectedProgram[path] > (progs - 1) ) { // the current selected program is out of the range of the active programs, so... select the first one.
				md_In_SelectedProgram[path] = 0;
				exMap.put(PATHS[path] + "dMDInPROGRAMID", new MTParameter(new Integer(md_In_SelectedProgram[path]), 1, true, 2) );
				rcp200_updateMDIn_BsmodInfo(path, md_In_SelectedProgram[path], exMap);
				rcp200_updateMDIn_Parameters(path);
			}
		}catch( Exception e ) {
			// Failures such as a missing parameter are logged, and the rest of the refresh is
			// skipped.
			log.error("rcp200_refreshMetadataActiveProgs - ", e );
		}
	}

	/** Update the parameter values for each Metadata Input path */
	private void rcp200_updateMDIn_Parameters(final int path) {
		try {
			// All ten fields come from the Input cache of the selected program; dialnorm is stored
			// as 1..31 and published one lower. Until a segment 3 message for that program
			// arrives, the cached values are still -1.
			final int prog = md_In_SelectedProgram[path];
			DolbyMetaSeg3 seg = mDolbyMetaInputSeg3[path][prog];
			synchronized( owner.ServiceStateTable ) {

				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInBSMOD", new MTParameter(new Integer( seg.md_bsmod )		   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInACMOD", new MTParameter(new Integer( seg.md_acmod )		   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInDIALNORM", new MTParameter(new Integer( seg.md_dialnorm - 1)  , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInRFPREMPHON", new MTParameter(new Integer( seg.md_rfpremphon ) , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInCOMPR1", new MTParameter(new Integer( seg.md_compr1 ) 	   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInDYNRNG1", new MTParameter(new Integer( seg.md_dynrng1 ) 	   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInDSURMOD", new MTParameter(new Integer( seg.md_dsurmod ) 	   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInDMIXMOD", new MTParameter(new Integer( seg.md_dmixmod ) 	   , 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInSURMIXLEVPREF", new MTParameter(new Integer( seg.md_surmixlevpref ), 1, true, 1) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDInCMIXLEVPREF", new MTParameter(new Integer( seg.md_cmixlevpref )  , 1, true, 1) );

				/* Notify the parameter values adjustment to any listener. */
				owner.notifyProxy();
			}
		}catch( Exception e ) {
			log.error("rcp_200_updateMetaGenParameters - ", e );
		}
	}

	/** Update the Metadata Segment 3 info */
	private void rcp200_processMessage_SEG3(byte[] m, Map exMap) {

		try {
			// Decodes the cached bytes of one program into fields. The cache is updated for every
			// program, so a later selection shows current data, but a field is published only when
			// it changed and its program is the selected one.
			boolean update_cmixlev = false;
			boolean update_surmixlev = false;
			int path = (m[0] >> 7) & 1;
			int prog = MTDensiteCardService2.checkRange( (m[0] & 0x7F), 0, 7);

			DolbyMetaSeg3 seg = mDolbyMetaInputSeg3[path][prog];
			// Byte offsets used: 2 bsmod, 3 acmod, 6 dsurmod, 7 LFE flag, 8 dialnorm, 17 dmixmod,
			// 18..21 mix levels, 33 rfpremphon, 35 compr1 and 37 dynrng1, so the message needs at
			// least 38 bytes.
			int v = MTDensiteCardService2.checkRange(seg.seg3Bytes[2], 0, 7);
			if (v != seg.md_bsmod) {
				seg.md_bsmod = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInBSMOD", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange( seg.seg3Bytes[3], 0, 7);
			// ACMOD is expanded so that modes from 2 upward take two slots each, the odd slot
			// meaning the LFE flag at byte 7 is set. Example: a byte 3 of 4 gives 3, then 2 + 1 *
			// 2 = 4, or 5 with LFE; bytes of 1 and 2 give 0 and 1 unchanged. rcp200_setMDGen_ACMOD
			// reverses this.
			int cMode = (v - 1);
			if( cMode >= 2 ) {
				cMode = 2 + (cMode - 2) * 2;
				if (seg.seg3Bytes[7] == 1)
					cMode++;
			}

			if (cMode != seg.md_acmod) {
				seg.md_acmod = cMode;
				// A new ACMOD changes the label of BSMOD choice 7, so the choice info is rebuilt
				// and BSMOD 7 is republished to refresh its text.
				if( prog == md_In_SelectedProgram[path] ) {
					exMap.put(PATHS[path] + "dMDInACMOD", ServiceConstants.IntegerParams[cMode]);
					rcp200_updateMDIn_BsmodInfo(path, prog, exMap);
					/* The label of BSMOD 7 depends on ACMOD : resend it */
					if (seg.md_bsmod == 7)
						exMap.put(PATHS[path] +"dMDInBSMOD", ServiceConstants.IntegerParams[7]);
				}
			}

			// Dialnorm is bounded to 1..31 and published one lower, as 0..30.
			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[8], 1, 31);
			if (v != seg.md_dialnorm) {
				seg.md_dialnorm = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInDIALNORM", ServiceConstants.IntegerParams[v - 1]);
			}

			// Only bit 0 of byte 33 is used.
			v = seg.seg3Bytes[33] & 1;
			if (v != seg.md_rfpremphon) {
				seg.md_rfpremphon = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInRFPREMPHON", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[35], 0, 5);
			if (v != seg.md_compr1) {
				seg.md_compr1 = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInCOMPR1", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[37], 0, 5);
			if (v != seg.md_dynrng1) {
				seg.md_dynrng1 = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInDYNRNG1", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[6], 0, 2);
			if (v != seg.md_dsurmod) {
				seg.md_dsurmod = v;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInDSURMOD", ServiceConstants.IntegerParams[v]);
			}

			// A change in the preferred downmix, or in any of the four levels below, marks the
			// center or surround preference for recomputation once every byte has been read.
			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[17], 0, 2);
			if (v != seg.md_dmixmod) {
				seg.md_dmixmod = v;
				update_surmixlev = true;
				update_cmixlev = true;
				if( prog == md_In_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDInDMIXMOD", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[18], 0, 7);
			if (v != seg.md_ltrtcmixlev) {
				seg.md_ltrtcmixlev = v;
				update_cmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[19], 0, 7);
			if (v != seg.md_ltrtsurmixlev) {
				seg.md_ltrtsurmixlev = v;
				update_surmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[20], 0, 7);
			if (v != seg.md_lorocmixlev) {
				seg.md_lorocmixlev = v;
				update_cmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[21], 0, 7);
			if (v != seg.md_lorosurmixlev) {
				seg.md_lorosurmixlev = v;
				update_surmixlev = true;
			}

			if (update_surmixlev)
				rcp200_updateMDIn_SurroundMixLevel(path, prog, seg, exMap);

			if (update_cmixlev)
				rcp200_updateMDIn_CenterMixLevel(path, prog, seg, exMap);
		}catch( Exception e ) {
			log.error("rcp200_processMessage_SEG3 - ", e );
		}
	}

	/** Updates the BSMOD Info parameter */
	private void rcp200_updateMDIn_BsmodInfo(final int path, final int prog, Map exMap) {

		MTParameter p = (MTParameter)owner.getParameters().get(PATHS[path] +"dMDInBSMOD_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

		// The label for choice 7 comes from BSMOD_STR by ACMOD: entry 7 for ACMOD 0, entry 8 for
		// ACMOD 1, and entry 9 for anything else, including -1 before data arrives; the choice
		// object is replaced in place in the owner's table.
		String s = BSMOD_STR[9];
		if( mDolbyMetaInputSeg3[path][prog].md_acmod == 0 )
			s = BSMOD_STR[7];
		else if( mDolbyMetaInputSeg3[path][prog].md_acmod == 1 )
			s = BSMOD_STR[8];

		chInfo.choices[7] = new MTChoice(s, null, true);
		exMap.put( PATHS[path] +"dMDInBSMOD_INFO", p );
	}

	/** Sets the "dMDInSURMIXLEVPREF" parameter. */
	private void rcp200_updateMDIn_SurroundMixLevel(final int path, final int prog, final DolbyMetaSeg3 seg, Map exMap) {

		if (seg == null)
			return;

		// The preference follows the downmix mode: 0 gives 8, 1 the LtRt surround level and 2 the
		// LoRo level, and any other mode leaves 8; it is published only when it changes and the
		// program is selected.
		int tmp = 8;
		if (seg.md_dmixmod == 0)
			tmp = 8;
		else if (seg.md_dmixmod == 1)
			tmp = seg.md_ltrtsurmixlev;
		else if (seg.md_dmixmod == 2)
			tmp = seg.md_lorosurmixlev;

		if (tmp != seg.md_surmixlevpref) {
			seg.md_surmixlevpref = tmp;
			if( prog == md_In_SelectedProgram[path] )
				exMap.put(PATHS[path] + "dMDInSURMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
		}
	}

	/** Sets the "dMDInCMIXLEVPREF" parameter. */
	private void rcp200_updateMDIn_CenterMixLevel(final int path, final int prog, final DolbyMetaSeg3 seg, Map exMap) {

		if (seg == null)
			return;

		// Same selection for the center level, using the LtRt and LoRo center levels.
		int tmp = 8;
		if (seg.md_dmixmod == 0)
			tmp = 8;
		else if (seg.md_dmixmod == 1)
			tmp = seg.md_ltrtcmixlev;
		else if (seg.md_dmixmod == 2)
			tmp = seg.md_lorocmixlev;

		if (tmp != seg.md_cmixlevpref) {
			seg.md_cmixlevpref = tmp;
			if( prog == md_In_SelectedProgram[path] )
				exMap.put(PATHS[path] + "dMDInCMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
		}
	}

	/** Metadata Generator Output A - Selected Program ID setter*/
	public void rcp200_setMDGen_ProgID_0( String type, Object val ) {
		rcp200_setMDGen_ProgID(type, val, 0);
	}

	/** Metadata Generator Output B - Selected Program ID setter*/
	public void rcp200_setMDGen_ProgID_1( String type, Object val ) {
		rcp200_setMDGen_ProgID(type, val, 1);
	}

	/**
	* Sets the selected program ID for the Metadata Generator.
	*
	* @param type the type of value.
	* @param val the new value.
	* @param path the Output index.
	*/
	public void rcp200_setMDGen_ProgID (String type, Object val, final int path) {
		try{
			int v = ((Integer)val).intValue();
			// Mirrors the input-side setter with the same checks, but uses the Cur cache and
			// md_Gen_SelectedProgram.
			if ( (v < 8) && (md_Gen_SelectedProgram[path] != v) ) {
				md_Gen_SelectedProgram[path] = v;
				/* store the parameter value into the state table without passing it to the audio engine */
				synchronized( owner.ServiceStateTable ) {

					owner.ServiceStateTable.put( PATHS[path] +"dMDGenPROGRAMID", new MTParameter(new Integer(v), 1, true, 2) );
					rcp200_updateMDGen_BsmodInfo(path, md_Gen_SelectedProgram[path], owner.ServiceStateTable);
				}
				/* Notify the parameter values adjustment to any listener. */
				owner.notifyProxy();
				rcp200_updateMDGen_Parameters(path);
			}
		}catch( Exception e ) {
			log.error("rcp200_setMDGen_ProgID - ", e );
		}
	}

	/** Refreshes the active program choices of the Metadata Generator */
	private void rcp200_refreshMDGen_ActiveProgs(Map exMap, final int path) {

		try {
			// The program count comes from the current configuration decoded by
			// processMessage_SEG1Config.
			int progs = XVP1801_0073Interface.DE_ACTIVE_PROGRAMS[mdCurrSEG1_Prog[path]];

			MTParameter p = (MTParameter) owner.getParameters().get(PATHS[path] +"dMDGenPROGRAMID_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

			for (int i = 0; i < progs; i++) {
				chInfo.choices[i].active = true;
			}

			for (int i = progs; i < 8; i++) {
				chInfo.choices[i].active = false;
			}

			exMap.put( PATHS[path] + "dMDGenPROGRAMID_INFO", p );

			if( md_Gen_SelectedProgram[path] > (progs - 1) ) { // the current selected program is out of the range of the active programs, so... select the first one.
				md_Gen_SelectedProgram[path] = 0;
				exMap.put(PATHS[path] + "dMDGenPROGRAMID", new MTParameter(new Integer(md_Gen_SelectedProgram[path]), 1, true, 2) );
				rcp200_updateMDGen_BsmodInfo(path, md_Gen_SelectedProgram[path], exMap);
				rcp200_updateMDGen_Parameters(path);
			}
		}catch( Exception e ) {
			log.error("rcp200_refreshMetadataActiveProgs - ", e );
		}
	}

	/** Update the Metadata Segment 3 config info */
	private void rcp200_processMessage_SEG3Config(byte[] m, Map exMap) {

		// Generator counterpart of rcp200_processMessage_SEG3: it reads mDolbyMetaCurSeg3 and
		// publishes dMDGen keys for md_Gen_SelectedProgram, with the same byte layout and ACMOD
		// expansion.
		try {
			boolean update_cmixlev = false;
			boolean update_surmixlev = false;
			int path = (m[0] >> 7) & 1;
			int prog = MTDensiteCardService2.checkRange( (m[0] & 0x7F), 0, 7);

			DolbyMetaSeg3 seg = mDolbyMetaCurSeg3[path][prog];
			int v = MTDensiteCardService2.checkRange(seg.seg3Bytes[2], 0, 7);
			if (v != seg.md_bsmod) {
				seg.md_bsmod = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenBSMOD", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange( seg.seg3Bytes[3], 0, 7);
			int cMode = (v - 1);
			if( cMode >= 2 ) {
				cMode = 2 + (cMode - 2) * 2;
				if (seg.seg3Bytes[7] == 1)
					cMode++;
			}

			if (cMode != seg.md_acmod) {
				seg.md_acmod = cMode;
				if( prog == md_Gen_SelectedProgram[path] ) {
					exMap.put(PATHS[path] + "dMDGenACMOD", ServiceConstants.IntegerParams[cMode]);
					rcp200_updateMDGen_BsmodInfo(path, prog, exMap);
					/* The label of BSMOD 7 depends on ACMOD : resend it */
					if (seg.md_bsmod == 7)
						exMap.put(PATHS[path] +"dMDGenBSMOD", ServiceConstants.IntegerParams[7]);
				}
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[8], 1, 31);
			if (v != seg.md_dialnorm) {
				seg.md_dialnorm = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenDIALNORM", ServiceConstants.IntegerParams[v - 1]);
			}

			v = seg.seg3Bytes[33] & 1;
			if (v != seg.md_rfpremphon) {
				seg.md_rfpremphon = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenRFPREMPHON", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[35], 0, 5);
			if (v != seg.md_compr1) {
				seg.md_compr1 = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenCOMPR1", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[37], 0, 5);
			if (v != seg.md_dynrng1) {
				seg.md_dynrng1 = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenDYNRNG1", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[6], 0, 2);
			if (v != seg.md_dsurmod) {
				seg.md_dsurmod = v;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenDSURMOD", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[17], 0, 2);
			if (v != seg.md_dmixmod) {
				seg.md_dmixmod = v;
				update_surmixlev = true;
				update_cmixlev = true;
				if( prog == md_Gen_SelectedProgram[path] )
					exMap.put(PATHS[path] + "dMDGenDMIXMOD", ServiceConstants.IntegerParams[v]);
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[18], 0, 7);
			if (v != seg.md_ltrtcmixlev) {
				seg.md_ltrtcmixlev = v;
				update_cmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[19], 0, 7);
			if (v != seg.md_ltrtsurmixlev) {
				seg.md_ltrtsurmixlev = v;
				update_surmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[20], 0, 7);
			if (v != seg.md_lorocmixlev) {
				seg.md_lorocmixlev = v;
				update_cmixlev = true;
			}

			v = MTDensiteCardService2.checkRange(seg.seg3Bytes[21], 0, 7);
			if (v != seg.md_lorosurmixlev) {
				seg.md_lorosurmixlev = v;
				update_surmixlev = true;
			}

			if (update_surmixlev)
				rcp200_updateMDGen_SurroundMixLevel(path, prog, seg, exMap);

			if (update_cmixlev)
				rcp200_updateMDGen_CenterMixLevel(path, prog, seg, exMap);
		}catch( Exception e ) {
			log.error("rcp200_processMessage_SEG3 - ", e );
		}
	}

	/** Sets the "dMDGenSURMIXLEVPREF" parameter. */
	private void rcp200_updateMDGen_SurroundMixLevel(final int path, final int prog, final DolbyMetaSeg3 seg, Map exMap) {

		if (seg == null)
			return;

		int tmp = 8;
		if (seg.md_dmixmod == 0)
			tmp = 8;
		else if (seg.md_dmixmod == 1)
			tmp = seg.md_ltrtsurmixlev;
		else if (seg.md_dmixmod == 2)
			tmp = seg.md_lorosurmixlev;

		if (tmp != seg.md_surmixlevpref) {
			seg.md_surmixlevpref = tmp;
			if( prog == md_Gen_SelectedProgram[path] )
				exMap.put(PATHS[path] + "dMDGenSURMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
		}
	}

	/** Sets the "dMDGenCMIXLEVPREF parameter */
	private void rcp200_updateMDGen_CenterMixLevel(final int path, final int prog, final DolbyMetaSeg3 seg, Map exMap) {

		if (seg == null)
			return;

		int tmp = 8;
		if (seg.md_dmixmod == 0)
			tmp = 8;
		else if (seg.md_dmixmod == 1)
			tmp = seg.md_ltrtcmixlev;
		else if (seg.md_dmixmod == 2)
			tmp = seg.md_lorocmixlev;

		if (tmp != seg.md_cmixlevpref) {
			seg.md_cmixlevpref = tmp;
			if( prog == md_Gen_SelectedProgram[path] )
				exMap.put(PATHS[path] + "dMDGenCMIXLEVPREF", ServiceConstants.IntegerParams[tmp]);
		}
	}

	/** Updates the BSMOD Info parameter */
	private void rcp200_updateMDGen_BsmodInfo(final int path, final int prog, Map exMap) {

		MTParameter p = (MTParameter)owner.getParameters().get(PATHS[path] +"dMDGenBSMOD_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

		String s = BSMOD_STR[9];
		if( mDolbyMetaCurSeg3[path][prog].md_acmod == 0 )
			s = BSMOD_STR[7];
		else if( mDolbyMetaCurSeg3[path][prog].md_acmod == 1 )
			s = BSMOD_STR[8];

		chInfo.choices[7] = new MTChoice(s, null, true);
		exMap.put( PATHS[path] +"dMDGenBSMOD_INFO", p );
	}

	/** Update the parameter values for each Metadata Generator path */
	private void rcp200_updateMDGen_Parameters(final int path) {
		try {
			// Generator values are put with 2 as the last MTParameter argument, where the input
			// side uses 1.
			final int prog = md_Gen_SelectedProgram[path];
			DolbyMetaSeg3 seg = mDolbyMetaCurSeg3[path][prog];
			synchronized( owner.ServiceStateTable ) {

				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenBSMOD", new MTParameter(new Integer( seg.md_bsmod )		   , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenACMOD", new MTParameter(new Integer( seg.md_acmod )		   , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenDIALNORM", new MTParameter(new Integer( seg.md_dialnorm - 1)  , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenRFPREMPHON", new MTParameter(new Integer( seg.md_rfpremphon ) , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenCOMPR1", new MTParameter(new Integer( seg.md_compr1 ) 	  , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenDYNRNG1", new MTParameter(new Integer( seg.md_dynrng1 ) 	  , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenDSURMOD", new MTParameter(new Integer( seg.md_dsurmod )	  , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenDMIXMOD", new MTParameter(new Integer( seg.md_dmixmod ) 	  , 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenSURMIXLEVPREF", new MTParameter(new Integer( seg.md_surmixlevpref ), 1, true, 2) );
				owner.ServiceStateTable.put( Metadata_Interface.PATHS[path] + "dMDGenCMIXLEVPREF", new MTParameter(new Integer( seg.md_cmixlevpref )  , 1, true, 2) );

				/* Notify the parameter values adjustment to any listener. */
				owner.notifyProxy();
			}
		}catch( Exception e ) {
			log.error("rcp_200_updateMetaGenParameters - ", e );
		}
	}

	/** Metadata Generator Output A - Audio Coding Mode setter*/
	public void rcp200_setMDGen_ACMOD_0(String type, Object val) {
		rcp200_setMDGen_ACMOD(0, type, val);
	}

	/** Metadata Generator Output B - Audio Coding Mode setter*/
	public void rcp200_setMDGen_ACMOD_1(String type, Object val) {
		rcp200_setMDGen_ACMOD(1, type, val);
	}

	/**
	* Sets the acmod parameter for the Metadata Generator.
	*
	* @param path the Output index.
	* @param type the type of value.
	* @param val the new value.
	*/
	public void rcp200_setMDGen_ACMOD (int path, String type, Object val){

		// Reverses the ACMOD expansion: for UI values from 2, an odd value means LFE on and the
		// mode is 2 + (value - 2) / 2, and one is then added for the wire. Example: 5 gives LFE 1
		// and 2 + 1 = 3, sent as 4, the byte that decodes back to 5.
		int prog = md_Gen_SelectedProgram[path]; // the current selected program
		int newVal = ( (Integer) val).intValue();
		DolbyMetaSeg3 seg = mDolbyMetaCurSeg3[path][prog];

		byte lfeon = 0;
		if( newVal >= 2 ) {
			if( (newVal % 2) == 1 )
				lfeon = 1;
			else
				lfeon = 0;
			newVal = 2 + (newVal - 2) / 2;
		}else
			lfeon = 0;

		newVal++; // from 0..7 to 1..8

		int v = newVal;
		// getNewIntVal is consulted only when the values differ, with bounds 0..7;
		// Integer.MAX_VALUE aborts without sending.
		if (newVal != seg.md_acmod) {
			v = DensiteByteParser.getNewIntVal(type, newVal, seg.md_acmod, 0, 7);
			if (v == Integer.MAX_VALUE)
  				return;
		}

		// The message is the selected program's cached segment 3 block after two header bytes, so
		// a message index is the block index plus 2: msg[5] is ACMOD at block byte 3 and msg[9]
		// the LFE flag at byte 7. The cache itself changes only when a type 5 message arrives, and
		// seg3Bytes for that program must already exist.
		byte[] msg = new byte[seg.seg3Bytes.length + 2];
		msg[0] = 18;
		msg[1] = -19;
		System.arraycopy(seg.seg3Bytes, 0, msg, 2, seg.seg3Bytes.length);
		msg[5] = (byte)(v);
		msg[9] = lfeon; // set LFE flag

		owner.setCommand(4845, msg, METADATA_CURR_SEG1_STATUS[path][prog], false);
	}

	/** Metadata Output A - Dialog Norm setter*/
	public void rcp200_setMDGen_DIALMORM_0(String type, Object val) {
		// The UI dialnorm is 0-based, so one is added to reach the stored range 1..31 before it is
		// written to block byte 8.
		rcp200_setMDCurrSeg3( 0, type, 8, mDolbyMetaCurSeg3[0][md_Gen_SelectedProgram[0]].md_dialnorm, ((Integer) val).intValue()+1, 1, 31 );
	}

	/** Metadata Output B - Dialog Norm setter*/
	public void rcp200_setMDGen_DIALNORM_1(String type, Object val) {
		rcp200_setMDCurrSeg3( 1, type, 8, mDolbyMetaCurSeg3[1][md_Gen_SelectedProgram[1]].md_dialnorm, ((Integer) val).intValue()+1, 1, 31 );
	}

	/** Sets the rcp-200 parameter for the Metadata Generator. */
	public void rcp200_setMDCurrSeg3(int path, String type, int byteIdx, int oldVal, int val, int min, int max) {

		// Generic single-byte edit of the selected program's cached block: byteIdx is a block
		// index, shifted by 2 for the header, and the value passes through getNewIntVal within
		// min..max. Example: dialnorm with byteIdx 8 writes msg[10].
		int prog = md_Gen_SelectedProgram[path]; // the current selected program
		DolbyMetaSeg3 seg = mDolbyMetaCurSeg3[path][prog];

		int v = DensiteByteParser.getNewIntVal(type, val, oldVal, min, max);
		if (v == Integer.MAX_VALUE)
				return;

		byte[] msg = new byte[seg.seg3Bytes.length + 2];
		msg[0] = 18;
		msg[1] = -19;
		System.arraycopy(seg.seg3Bytes, 0, msg, 2, seg.seg3Bytes.length);
		msg[byteIdx + 2] = (byte)(v);

		owner.setCommand(4845, msg, METADATA_CURR_SEG1_STATUS[path][prog], false);
	}

	/**
	 * Per-program cache of one segment 3 block, holding the raw bytes plus decoded fields; the
	 * fields start at -1 so the first decode for a program publishes every field it finds changed.
	 */
	class DolbyMetaSeg3 {

		/**
		 * Matches the dialnorm byte offset that the decoders and dialnorm setters use.
		 */
		public static final int DIALNORM_BYTE = 8;

		/**
		 * Raw byte 8 as stored by the segment 3 handlers, without the 1..31 bounding applied to
		 * md_dialnorm.
		 */
		int mDialNorm;

		/**
		 * Reference to the last received message for this program, not a copy; it is null until a
		 * message arrives.
		 */
		byte[] seg3Bytes;

		/*	BitStream Mode */
		int md_bsmod = -1;

		/* Audio Coding Mode */
		int md_acmod = -1;

		/* Dialog Normalize */
		int md_dialnorm = -1;

		/* RF pre-emphasis flag */
		int md_rfpremphon = -1;

		/* Dynamic Range Control for CH1 */
		int md_dynrng1 = -1;

		/* Compression profile of CH1 */
		int md_compr1 = -1;

		/* Dolby surround indicator */
		int md_dsurmod = -1;

		/* Preferred Downmix Mode */
		int md_dmixmod = -1;

		/* Downmix Parameters */
		int md_ltrtcmixlev = -1;
		/**
		 * The four downmix levels, LtRt and LoRo for center and surround, come from bytes 18..21;
		 * the two preference fields below are derived from them according to the downmix mode.
		 */
		int md_lorocmixlev = -1;
		int md_ltrtsurmixlev = -1;
		int md_lorosurmixlev = -1;

		/* Center Mix Level */
		int md_cmixlevpref = -1;

		/* Surround Mix Level */
		int md_surmixlevpref = -1;
	}

}
