/*
 * Adds support for an eight-channel audio processor card with an on-board compressed-bitstream
 * decoder to the inherited imaging-card service. init publishes the Jini lookup entries and the
 * composite control proxy, while initParams and initInfo add the parameter and choice descriptors
 * the clients see. registerHandlers maps command keys to the public setters, and each setter
 * writes a bit field of page 18 through doSet. The page18 to page22 callbacks decode bit fields of
 * incoming pages into cached fields and publish a value with addSST only when it differs from the
 * cache. The bus-routing methods pick the mixer source lists and translate between hardware and
 * displayed source and channel codes, using abusConfig, decoder presence and the presence flags of
 * other boards.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0129 extends ImagingService_DAP781 {
	
	/**
	 * Passed as the last argument of every doSet call in the setters below, so every write to page
	 * 18 from this class carries the same array.
	 */
	private static final int[] dolbeControlWEB = new int[] {48};
	/**
	 * Eight program labels, indexed by program number 0..7 in checkProgramMax, so the number of
	 * selectable programs it builds must stay at or below eight.
	 */
	private static final String[] PROG_TXT = new String[] {
	        LEX.GenericKeys[324],
	        LEX.GenericKeys[325],
	        LEX.GenericKeys[326],
	        LEX.GenericKeys[327],
	        LEX.GenericKeys[328],
	        LEX.GenericKeys[329],
	        LEX.GenericKeys[330],
	        LEX.GenericKeys[331]
	};
	/**
	 * Parallel to PROG_TXT: entry i is the alternate label paired with PROG_TXT[i] in the same
	 * MTChoice.
	 */
	private static final String[] RCP_PROG_TXT = new String[] {
	        LEX.GenericKeys_RCP[324],
	        LEX.GenericKeys_RCP[325],
	        LEX.GenericKeys_RCP[326],
	        LEX.GenericKeys_RCP[327],
	        LEX.GenericKeys_RCP[328],
	        LEX.GenericKeys_RCP[329],
	        LEX.GenericKeys_RCP[330],
	        LEX.GenericKeys_RCP[331]
	};

	/**
	 * One choice per TITLE_A_CHANNELS entry, with no alternate label; page18 installs this list
	 * into aAESSel_INFO when the decoder input origin bit reads 0.
	 */
	private static final MTChoice[] dolbyAudioSources = new MTChoice[TITLE_A_CHANNELS.length];
	static {
	    // Runs once at class load, after the superclass constants it reads have been initialised.
	    for (int i = 0; i < TITLE_A_CHANNELS.length; ++i) {
	        dolbyAudioSources[i] = new MTChoice(TITLE_A_CHANNELS[i], null, true);
	    }
	}
	
	/**
	 * Video-side counterpart installed into aAESSel_INFO when the origin bit is 1;
	 * RCP_TITLE_V_CHANNELS must be at least as long as TITLE_V_CHANNELS or this initialiser
	 * throws.
	 */
	private static final MTChoice[] dolbyVideoSources = new MTChoice[TITLE_V_CHANNELS.length];
	static {
		for (int i = 0; i < TITLE_V_CHANNELS.length; ++i) {
	        dolbyVideoSources[i] = new MTChoice(TITLE_V_CHANNELS[i], RCP_TITLE_V_CHANNELS[i], true);
	    }
	}
	
	/**
	 * Last bitstream format read from page 18, bits 21..23. It starts at -1, so the first page
	 * always differs and gets published. Other methods split on it: 3 or below, 4 to 6, and 7.
	 */
	private int bitStreamF_val = -1;
	/**
	 * Last published bitstream status: 2 when no decoder card is installed, otherwise the page 18
	 * bit 24 value.
	 */
	private int bitStreamS_val = -1;
	/**
	 * Program configuration index computed by checkProgram and used to index DOLBY_PROGRAM_NAMES,
	 * DOLBY_PROGRAM_ASSIGNMENTS, VALID_PROGRAMS and PROGRAM_DIVISIONS.
	 */
	private int progConfig = -1;
	
	/**
	 * Cached decoder input origin from page 18 bit 52; setAesSelection and the page18 pair clamp
	 * both read it to choose between 3 and 7 as the highest pair.
	 */
	private int dAesSrc_val = -1;
    private int dAesSel_val = -1;
    private int dChSel_val = -1;
    private int dBitStreamMode_val = -1;
    /**
     * Cache fields stay at -1 until page 18 is first decoded; each is compared against the new
     * reading so unchanged values cause no traffic.
     */
    private int ddigStreamSel_val = -1;
    private int ddigListen_val = -1;
    private int dProLogic_val = -1;
	
    /**
     * Frame sync mode after folding raw value 3 onto 2, and frame rate after the remapping in
     * page18.
     */
    private int frameSyncMode_val = -1;
    private int frameRate_val = -1;
    
    /**
     * Aux channel mode type: 0 when the enable bit is clear, otherwise the mode bit plus one,
     * giving a range of 0..2.
     */
    private int auxModeType = -1;
    private int auxModeConf = -1;
    /**
     * Selected program, clamped by page18 and checkProgramMax to progMax - 1 once progMax is
     * known.
     */
    private int auxProgSelect = -1;
    /**
     * Number of selectable programs as last set by checkProgramMax; -1 until that method runs with
     * pages ready.
     */
    private int progMax = -1;
    private int delayComp = -1;
    
    /**
     * Per-program caches, eight entries indexed by program 0..7, filled by extractDolbyParameters
     * with two programs per page from pages 19 to 22. The -1 starting values force the first
     * reading of each program to publish.
     */
    private int [] progBSMode = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progCodingMode = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progDolbySurrMode = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progBSI1Exists = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progExtPrefMixMode = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progBSI2Exists = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progExtSurrEXMode = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progDialNorm = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progAF_OverMod = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progAF_ModeCompr = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int [] progAF_DynaRange = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    
	public ImagingService_0129() throws RemoteException
	{
		super();
	}
	
    /**
     * The dispatcher invokes each named setter reflectively with a (String, Object) pair, so every
     * method name here must match a public setter below exactly.
     */
    protected void registerHandlers(){
    	super.registerHandlers();
    	try{
    		// Both class lookups must succeed; otherwise the exception leaves the try block before
    		// any handler is registered, and the error is only printed.
    		Class[] params = new Class[]{Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
    		registerHandler(serviceCommands , "aAESOrigin",  								"setAesOrigin", 			params);
    		registerHandler(serviceCommands , "aAESSel",  									"setAesSelection", 			params);
    		registerHandler(serviceCommands , "dDetMode",  									"setDolbyMode", 			params);
    		registerHandler(serviceCommands , "dStreamSelect",  							"setStreamSelect", 			params);
    		registerHandler(serviceCommands , "dProLogicDecodeMode",  						"setProLogicMode", 			params);
    		registerHandler(serviceCommands , "dListenMode",  								"setListenMode", 			params);
    		registerHandler(serviceCommands , "dAuxChModeType",  							"setAuxType", 				params);
    		registerHandler(serviceCommands , "dAuxChModeConfig",  							"setAuxConfig", 			params);
    		registerHandler(serviceCommands , "dProgram",  									"setAuxProgram", 			params);
    		registerHandler(serviceCommands , "dDolbyDelayCompensate",  					"setDelayComp", 			params);
    	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
    }

	public void stopCommand() {
        super.stopCommand();
	}

	
	/**
	 * The superclass fills params first, and these entries are added to its page-indexed maps
	 * afterwards.
	 */
	protected void initParams() {
		super.initParams();

		// general Dolby Info
		params[0].put("aDolbyECardPres",
									new pItem("aDolbyECardPres", 
		        									"getGenInt", 
		        									null, 
		        									0, 
	        										43, 
	        										43, 
			                                        0,
			                                        1,
			                                        0)
		                        ); 

		// Page 16, bit 59, is read through getAbusStatus, whose page == 16 branch stores the
		// result as abus_E_Presence, the presence of a decoder on another board.
		params[2].put("vAbusDetDolby",
							new pItem("vAbusDetDolby",
									 "getAbusStatus", 
									 null, 
									 16, 
									 59, 
									 59, 
								     0,
								     1,
								     -1)
						 );
		
	}

    public void init(Object reader, Object writer, String token, int frameType,
            int frameAddress, int slotAddress) {
		System.out.println("DAP-781i ID 129 FOUND!");
		
		// The array size must match the seven entries assigned below, or an unassigned slot stays
		// null and is handed to initProtocol.
		Entry[] temp = new Entry[7];
		
		temp[0] = new Name("DAP-781i ID 129");
		temp[1] = new Comment("8 Channels Digital Audio Processor");
		temp[2] = new BasicServiceType("DAP-781i_129");
		temp[3] = (Entry) new MirandaServiceStatus("OK");
		// The physical group combines the frame type and frame ID taken from the message token
		// with the slot number taken from the same token.
		temp[4] = (Entry) new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
		        + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token)));
		temp[5] = (Entry) new LogicalGroup("Grp0", "Fct0");
		temp[6] = (Entry) new ServiceInfo(
				"DAP-781i_129",
				"Northwind Devices",
				"Northwind Devices",
				"1.00",
				"Imaging",
				"767-9900-100");
		// serviceType is set before initAlarms and initComposedProxy because both receive it, and
		// initProtocol is called last with the finished entries and proxy.
		setModuleParameters(23,80,6);
		this.serviceType = "DAP-781i_129";	
		initAlarms(serviceType);	
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, 
		        initComposedProxy(token, serviceType));
		
	}
	
    protected MTGenProxy initComposedProxy(String token, String cardName) {
        // Composite controls are created through VirtualControlUtil and attached to the proxy
        // through a VirtualControlUtilproxy that is returned wrapped in the generic proxy.
        VirtualControlGenProxy proxy = new VirtualControlGenProxy(this, nameList);
        VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();

        // Sixteen channel status labels for the audio processing control: slots 0..7 copy the
        // first eight AUD_CH_STATUS entries and slots 8..15 the first eight DOLBY_CH_STATUS
        // entries, so both arrays need at least eight entries.
        String[] audCh = new String[16];
        System.arraycopy(AUD_CH_STATUS, 0, audCh, 0, 8);
        System.arraycopy(DOLBY_CH_STATUS, 0, audCh, 8, 8);
        
        CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8, token, audCh,
                cardName);
        CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, token, cardName);
        CompositeControl ccUsers = VirtualControlUtil.initUserPresets(token, "dUserMode", "uUC",
                "dLoadConfig", cardName);
        // Dashboard status uses the AES title and status keys with indices 8 to 11.
        CompositeControl ccDashboard = VirtualControlUtil
                .initDashboardStatusParameter(token, TITLE_AES, AUD_STATUS_AES, new int[] {8, 9, 10, 11}, cardName);

        // The dashboard is placed first, and this array order is the order handed to setControls.
        CompositeControl[] controls = new CompositeControl[] {ccDashboard, ccAudioProc, ccAudioMixer,
                ccUsers};

        p.setControls(controls);

        proxy.setVirtualproxy(p);
        return proxy;
    }
    
	protected void initInfo()
	{
        // Runs after the superclass registrations, so a key put here replaces any descriptor of
        // the same name the superclass created.
        super.initInfo();
	    MTChoiceInfo chInfo;
	    MTStatusInfo stInfo;
	    MTParameter param;

	    stInfo = new MTStatusInfo();
	    stInfo.name = "On-Board Dolby E Decoder presence";
	    stInfo.status = onOffStatus;
	    // The status descriptor for the decoder presence bit declared in initParams shares
	    // onOffStatus with the other-board presence status below.
	    parameters.put("aDolbyECardPres_INFO", new MTParameter(stInfo, 23, true, 1));
	    
	    stInfo = new MTStatusInfo();
	    stInfo.name = "Dolby E Decoder Presence on Other card ( E2 )";
	    stInfo.status = onOffStatus;
	    parameters.put("vAbusDetDolby_INFO", new MTParameter(stInfo, 23, true, 1));
	    
	    chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[84];
	    chInfo.choices = new MTChoice[4];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
	    chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
	    chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);

	    // A single MTParameter instance is shared by all eight op-mode keys, so a change made
	    // through one key's descriptor is seen through all of them.
	    MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
	    
	    // Per channel, the A and B sides get separate descriptor objects built with identical
	    // arguments, so either side can later be enabled, disabled or given new choices without
	    // affecting the other.
	    for (int i = 0; i < 8; ++i) {

	        parameters.put(AUD_OP_MODE_KEYS_I[i], opModeParam);

	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[85];
	        chInfo.choices = abusSel_V_A1_A2;
	        param = new MTParameter(chInfo, 22, true, 2);
	        
	        parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[85];
	        chInfo.choices = abusSel_V_A1_A2;
	        param = new MTParameter(chInfo, 22, true, 2);
	        parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);

	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[86];
	        chInfo.choices = channelSel_A;
	        param = new MTParameter(chInfo, 22, true, 2);
	        parameters.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[86];
	        chInfo.choices = channelSel_A;
	        param = new MTParameter(chInfo, 22, true, 2);
	        parameters.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);

	        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
	        param = new MTParameter(slInfo, 21, true, 1);
	        parameters.put(AUD_LVL_SRC_A_KEYS_I[i], param);
	        
	        slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
	        param = new MTParameter(slInfo, 21, true, 1);
	        parameters.put(AUD_LVL_SRC_B_KEYS_I[i], param);
	    }

	    // One three-choice array is shared by every level-sum selector, so its entries are the
	    // same objects for all eight channels.
	    MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice("-6 dB", null, true);
        sumChoices[1] = new MTChoice("-3 dB", null, true);
        sumChoices[2] = new MTChoice("0 dB", null, true);
	    
        for (int i = 0; i < 8; ++i) {
            
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[5];
	        chInfo.choices = onOffChoice;
	        param = new MTParameter(chInfo, 22, true, 2);
	        parameters.put(AUD_MUTE_MIX_KEYS_I[i], param);
	        
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[87];
	        chInfo.choices = sumChoices;
	        param = new MTParameter(chInfo, 22, true, 2);
	        parameters.put(AUD_LEVEL_SUM_KEYS_I[i], param);
	    }
	    
        // Five channel states shared by the eight decoder channel status descriptors below;
        // updateChannelStatus is fed raw bits or the fixed value 3 by checkChStatus.
        MTStatus[] chStatus = new MTStatus[5];
        chStatus[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        chStatus[1] = new MTStatus(LEX.GenericKeys[5], null, 2);
        chStatus[2] = new MTStatus(LEX.GenericKeys[174], null, 3);
        chStatus[3] = new MTStatus(LEX.GenericKeys[17], null, 0);
        chStatus[4] = new MTStatus(LEX.GenericKeys[267], null, 0);

        for (int i = 0; i < 8; ++i) {

            stInfo = new MTStatusInfo();
            stInfo.name = TITLE_CHANNELS[i];
            stInfo.status = chStatus;
            parameters.put(DOLBY_CH_STATUS_INFO[i], new MTParameter(stInfo, 23, true, 1));
            
        }
        
	    // Created without choices on purpose: page18 installs dolbyAudioSources or
	    // dolbyVideoSources into it whenever the origin bit changes.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = "Dolby Input Pair";
	    parameters.put("aAESSel_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Choice index equals the raw value of page 18 bit 55, which page18 publishes and
	    // setInputSelect writes back.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = "AES Channel Select";
	    chInfo.choices = new MTChoice[2];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[122], "CH1", true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[123], "CH2", true);
	    parameters.put("aInputSelect_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Choice index is the raw two-bit value of page 18 bits 53..54, written unchanged by
	    // setDolbyMode.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = "Bitstream Detection Mode";
	    chInfo.choices = new MTChoice[4];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
	    chInfo.choices[1] = new MTChoice("Dolby E Only", "DE", true);
	    chInfo.choices[2] = new MTChoice("Dolby Digital Only", "DD", true);
	    chInfo.choices[3] = new MTChoice("Mute ( OFF )", "MUTE", true);
	    parameters.put("dDetMode_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Eight choices cover every value of the three-bit stream select field at page 18 bits
	    // 56..58, so no clamp is needed for it.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[272]; 
	    chInfo.choices = new MTChoice[8];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299], LEX.GenericKeys_RCP[299], true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300], LEX.GenericKeys_RCP[300], true);
	    chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301], LEX.GenericKeys_RCP[301], true);
	    chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302], LEX.GenericKeys_RCP[302], true);
	    chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303], LEX.GenericKeys_RCP[303], true);
	    chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304], LEX.GenericKeys_RCP[304], true);
	    chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305], LEX.GenericKeys_RCP[305], true);
	    chInfo.choices[7] = new MTChoice(LEX.GenericKeys[306], LEX.GenericKeys_RCP[306], true);
	    parameters.put("dStreamSelect_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Only six choices for a three-bit field, which is why page18 clamps raw values 6 and 7 to
	    // 5 and setListenMode limits writes to 0..5.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[273];
	    chInfo.choices = new MTChoice[6];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307], LEX.GenericKeys_RCP[307], true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308], LEX.GenericKeys_RCP[308], true);
	    chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309], LEX.GenericKeys_RCP[309], true);
	    chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310], LEX.GenericKeys_RCP[310], true);
	    chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
	    chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
	    
	    
	    parameters.put("dListenMode_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Three choices for a two-bit field: page18 maps raw value 3 to 0, and setProLogicMode
	    // limits writes to 0..2.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[274];
	    chInfo.choices = new MTChoice[3];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314], LEX.GenericKeys_RCP[314], true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313], LEX.GenericKeys_RCP[313], true);
	    chInfo.choices[2] = new MTChoice(LEX.GenericKeys[315], LEX.GenericKeys_RCP[315], true);
	    parameters.put("dProLogicDecodeMode_INFO", new MTParameter(chInfo, 22, true, 2));

	    // Index 0 stands for the aux enable bit being clear; indices 1 and 2 are the mode bit plus
	    // one, as decoded in page18 and encoded in setAuxType.
	    chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
        parameters.put("dAuxChModeType_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Enabled or disabled by page18 depending on whether the aux mode type is nonzero.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = "Type";
	    chInfo.choices = new MTChoice[3];
	    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
	    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
	    chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
	    parameters.put("dAuxChModeConfig_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // Starts with no choices; checkProgramMax replaces them with one entry per selectable
	    // program each time the program count changes.
	    chInfo = new MTChoiceInfo();
	    chInfo.name = "Dolby E Program Select";
	    parameters.put("dProgram_INFO", new MTParameter(chInfo, 22, true, 2));
	    
	    // One status entry per program configuration name, so progConfig is the index shown, and
	    // checkProgram only raises its alarm text when progConfig lies inside this range.
	    stInfo = new MTStatusInfo();
	    stInfo.name = "Program Configuration";
	    stInfo.status = new MTStatus[DOLBY_PROGRAM_NAMES.length];
	    for (int i = 0; i < DOLBY_PROGRAM_NAMES.length; ++i) {
	        stInfo.status[i] = new MTStatus(DOLBY_PROGRAM_NAMES[i],
	                null, 1);
	    }
	    parameters.put("dProgramConfig_INFO", new MTParameter(stInfo, 23, true, 1));
	    
	    
	}

    protected void initializeParameters() {

        // Card presence is read first because checkBitStreamStatus, the disabling loop below and
        // processDolbyDecoderStatus all branch on dolbeCardInstalled.
        dolbeCardInstalled = DataParser.getValueFromBitStream(pageBuf[0], 43, 1);

        // checkProgram runs before checkProgramMax because the program count is looked up by
        // progConfig.
        checkFXStatus();
        checkProgram();
        checkProgramMax();
        checkBitStreamStatus();

        // The superclass initialisation runs between the decoder checks and the downmix notice, so
        // notifyDnMixPref_Active sees the state as it stands after it.
        super.initializeParameters();
        
        notifyDnMixPref_Active();
        // i steps 8, 10, 12, 14, and one disabled copy is published for both keys of each pair;
        // for example i = 10 covers keys 10 and 11, and lock key 5, since the lock keys are
        // indexed per pair by i / 2.
        if (dolbeCardInstalled == 0) {
            // if Dolby decoder not present we will make Audio channels sources 8-16 inoperative
            for (int i = 8; i < 16; i += 2) {
                MTParameter x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_LVL_KEYS_I[i]), false, null);
                // changeParamInfo may return null, and nothing is published for that key when it
                // does.
                if (x != null) {
                    addSST(AUDIO_LVL_KEYS_I[i], x);
                    addSST(AUDIO_LVL_KEYS_I[i + 1], x);
                }

                x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_MUTE_KEYS_I[i]), false, null);
                if (x != null) {
                    addSST(AUDIO_MUTE_KEYS_I[i], x);
                    addSST(AUDIO_MUTE_KEYS_I[i + 1], x);
                }

                x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_PHASE_KEYS_I[i]), false, null);
                if (x != null) {
                    addSST(AUDIO_PHASE_KEYS_I[i], x);
                    addSST(AUDIO_PHASE_KEYS_I[i + 1], x);
                }

                x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_LOCK_KEYS_I[i / 2]), false, null);
                if (x != null) {
                    addSST(AUDIO_LOCK_KEYS_I[i / 2], x);
                }

                x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_DLY_F_KEYS_I[i]), false, null);
                if (x != null) {
                    addSST(AUDIO_DLY_F_KEYS_I[i], x);
                    addSST(AUDIO_DLY_F_KEYS_I[i + 1], x);
                }

                x = ServiceParamTool.changeParamInfo(
                        (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[i]), false, null);
                if (x != null) {
                    addSST(AUDIO_DLY_C_KEYS_I[i], x);
                    addSST(AUDIO_DLY_C_KEYS_I[i + 1], x);
                }
            }
        }

        // Publishes the decoder status alarm last, once presence and page data are settled.
        processDolbyDecoderStatus();
    }
    
	/**
	 * Reads the field named by the pItem, returns the matching shared integer parameter, and uses
	 * page and start bit to decide which board's presence flag it updates.
	 */
	public Object getAbusStatus(Object item)
	{	
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The value read indexes ServiceConstants.IntegerParams directly, so it has to fall
			// inside that table.
			ret = ServiceConstants.IntegerParams[tmp];
			
			if (pi.page == 16) {      // Other board presence
			    abus_E_Presence = tmp;
			    // The alarm value is inverted: 1 when the board reads absent (0), 0 when present.
			    dispatchAlarm(log_dolbyAudioCardPresence, tmp == 0 ? 1 : 0);
			    
			} else if (pi.lsb == 34) {    // ABUS V presence
			    abus_V_Presence = tmp;
			    dispatchAlarm(log_videoCardPresence, tmp == 0 ? 1 : 0);
                updateGlobalAbusStatus();
	            
			} else {        // ABUS M1/M2 presence
			    abus_A_Presence = tmp;
			    dispatchAlarm(log_audioCardPresence, tmp == 0 ? 1 : 0);
                updateGlobalAbusStatus();
			}
			
			// Every presence change re-derives the mixer source lists and then the PCM status of
			// all outputs, because both depend on which boards are present.
			updateMixerSrcInfos();
			
			checkPcm_ALL();
		}
		catch(ParameterException ex)
		{
			// On ParameterException the flags and alarms are left unchanged and null is returned
			// instead of a parameter.
			ex.printStackTrace();

		}
		return ret;
	}
	
    /**
     * Does nothing until pagesReady; before that, pageBuf may not hold valid data.
     */
    protected void checkChStatus() {

        if (pagesReady) {

            for (int i = 0; i < 4; ++i) {

                // Page 1 bits 62 to 65 give the enable state of channels 0 to 3 respectively.
                checkEnableAlarm(i, DataParser.getValueFromBitStream(pageBuf[1], 62 + i, 1));
            }
            
            if (dolbeCardInstalled == 1) {
                // ABUS E
                for (int i = 8; i < 16; ++i) {

                    // Decoder channels 8 to 15 read page 0 bits 56 to 63; for example, channel 8
                    // reads bit 48 + 8 = 56.
                    int x = DataParser.getValueFromBitStream(pageBuf[0], 48 + i, 1);
	                updateChannelStatus(i, x);
	            }
            } else {
	            for (int i = 8; i < 16; ++i) {
                    // Without a decoder card every decoder channel is forced to status 3 instead
                    // of being read from the page.
                    updateChannelStatus(i, 3);
	            }
            }
        }
    }

    /**
     * Chooses the source choice list from abusConfig, the local decoder and the other boards'
     * presence flags; abusSelType records which list was chosen. Selections past the end of the
     * new list are reset to 0.
     */
    protected void updateMixerSrcInfos() {
        
        if (pagesReady) {
            
            MTChoice[] ch = null;
            // abusConfig 0, 1 and 2 have their own branches; any other value, including 3, takes
            // the final else branch.
            abusSelType = -1;
            if (abusConfig == 0) {              // A1
                if (dolbeCardInstalled == 1) {  // E1
                    ch = abusSel_A1_E1;
                    abusSelType = 8;
                } else { // A1;
                    ch = abusSel_A1;
                    abusSelType = 7;
                }
            } else if (abusConfig == 1) {       // M1/M2
                if (dolbeCardInstalled == 1) {  // E2 INstalled
                    // Each config uses the same nesting: local decoder first, then the audio-board
                    // flag, then the other-board decoder flag. An absent audio board falls back to
                    // the list with the most entries for that config.
                    if (abus_A_Presence == 1) { // A1/A2 installed
                        if (abus_E_Presence == 1) {  // E1 installed
                            ch = abusSel_A1_E1_A2_E2;
                            abusSelType = 10;
                        } else { // E1 uninstalled
                            ch = abusSel_A1_E1_A2;
                            abusSelType = 9;
                        }
                    } else {    // A uninstalled - E2 install
                        ch = abusSel_A1_E1_A2_E2;
                        abusSelType = 10;
                    }
                } else {  // E2 Uninstalled
                    if (abus_A_Presence == 1) { // A1/A2 installed
                        if (abus_E_Presence == 1) {  // E1 installed
                            ch = abusSel_A1_A2_E2;
                            abusSelType = 12;
                        } else { // E1 uninstalled
                            ch = abusSel_A1_A2;
                            abusSelType = 11;
                        }
                    } else {    // A modules uninstalled
                        ch = abusSel_A1_A2_E2;
                        abusSelType = 12;
                    }
                }
            } else if (abusConfig == 2) {       // V/M2
                if (dolbeCardInstalled == 1) { // E2 installed
                    if (abus_A_Presence == 1) {
                        if (abus_E_Presence == 1) {
                            ch = abusSel_V_A1_E1_A2_E2;
                            abusSelType = 6;
                        } else {
                            ch = abusSel_V_A1_E1_A2;
                            abusSelType = 4;
                        }
                    } else {
                        ch = abusSel_V_A1_E1_A2_E2;
                        abusSelType = 6;
                    }
                } else {  // E2 uninstalled
                    if (abus_A_Presence == 1) {
                        if (abus_E_Presence == 1) {
                            ch = abusSel_V_A1_A2_E2;
                            abusSelType = 5;
                        } else {
                            ch = abusSel_V_A1_A2;
                            abusSelType = 3;
                        }
                    } else {
                        ch = abusSel_V_A1_A2_E2;
                        abusSelType = 5;
                    }
                }
            } else {    // V
                if (dolbeCardInstalled == 1) { // E2 installed
                    if (abus_A_Presence == 1) {
                        if (abus_E_Presence == 1) {
                            ch = abusSel_V_A1_E1_A2_E2;
                            abusSelType = 6;
                        } else {
                            ch = abusSel_V_A1_A2_E2;
                            abusSelType = 5;
                        }
                    } else {
                        ch = abusSel_V_A1_E1_A2_E2;
                        abusSelType = 6;
                    }
                } else {  // E2 uninstalled
                    if (abus_A_Presence == 1) {
                        if (abus_E_Presence == 1) {
                            ch = abusSel_V_A1_E1_A2;
                            abusSelType = 4;
                        } else {
                            ch = abusSel_V_A1_A2;
                            abusSelType = 3;
                        }
                    } else {
                        ch = abusSel_V_A1_E1_A2;
                        abusSelType = 4;
                    }
                }
            }
            
            // ch is assigned on every path above, so its length is the size of the current choice
            // list.
            abusSel_MAX = ch.length;
            
            // ********** mixer A
            for (int i = 0; i < 8; ++i) {
              
                // The B-side check runs only inside the branch taken when checkSrcInfo returns
                // true for the A key. A stored selection at or beyond the list length is reset to
                // 0 and published. For example, mixAbus[i] = 4 with a three-entry list becomes 0.
                if (checkSrcInfo(AUD_ABUS_SEL_SRC_A_KEYS_I[i], ch)) {
                    if (mixAbus[i] >= ch.length) {
                        mixAbus[i] = 0;
                        addSST(AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
                    }
                    checkSrcInfo(AUD_ABUS_SEL_SRC_B_KEYS_I[i], ch);
                    if (mixBbus[i] >= ch.length) {
                        mixBbus[i] = 0;
                        addSST(AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
                    }

                } 
            }
        }
    }
    
    /**
     * Turns the hardware bus code and the 16-wide hardware channel of output ch into a source
     * index 0..4 and a channel 0..7. It then publishes only the parts that changed and refreshes
     * that output's PCM status.
     */
    protected void checkMixerSrc_A(int ch) {

            int tmpSrc = -1;
            int tmpCh = -1;

            // Bus code 1 always maps to source 0 and keeps the hardware channel as it is; codes 0
            // and 2 split the channel, so values 8..15 select the second module with 8 subtracted.
            if (mixAbus_Hard[ch] == 1) {
                tmpSrc = 0;
                tmpCh = mixACh_Hard[ch];
            } else if (mixAbus_Hard[ch] == 0) {

                // Under abusConfig 3 the module order is swapped: bus code 0 maps to sources 3 and
                // 4 and bus code 2 to sources 1 and 2. For example, code 0 with channel 11 gives
                // source 4 and channel 3.
                if (abusConfig == 3) {  // V/E2
                    
                    // first A module is A2
                    if (mixACh_Hard[ch] < 8) {
                        tmpSrc = 3;  // A2
                        tmpCh = mixACh_Hard[ch];
                    } else {
                        tmpSrc = 4; // A3
                        tmpCh = mixACh_Hard[ch] - 8;
                    }
                } else {
                    if (mixACh_Hard[ch] < 8) {
                        tmpSrc = 1; // A1
                        tmpCh = mixACh_Hard[ch];
                    } else {
                        tmpSrc = 2; // A2
                        tmpCh = mixACh_Hard[ch] - 8;
                    }
                }
                
            } else if (mixAbus_Hard[ch] == 2) {

                if (abusConfig == 3) {
                    if (mixACh_Hard[ch] < 8) {
                        tmpSrc = 1; // A1
                        tmpCh = mixACh_Hard[ch];
                    } else {
                        tmpSrc = 2; // A2
                        tmpCh = mixACh_Hard[ch] - 8;
                    }
                } else {
                    if (mixACh_Hard[ch] < 8) {
                        tmpSrc = 3;
                        tmpCh = mixACh_Hard[ch];
                    } else {
                        tmpSrc = 4;
                        tmpCh = mixACh_Hard[ch] - 8;
                    }
                }
            }

            if (tmpSrc != -1) {
                
                // Source 0 is passed through getHardSrcSelection like the rest, and the channel
                // info is refreshed with a flag that is true only for source 0.
                int src = getHardSrcSelection(tmpSrc, AUD_ABUS_SEL_SRC_A_KEYS_I[ch]);
                
                if (src != -1 && mixAbus[ch] != src) {
                    mixAbus[ch] = src;
                    addSST(AUD_ABUS_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mixAbus[ch]]);
                    checkChannelInfo(tmpSrc == 0, AUD_CH_SEL_SRC_A_KEYS_I[ch]);
                }
            }

            // The channel is published independently of the source, so a channel change on the
            // same source still goes out.
            if (tmpCh != -1 && mixACh[ch] != tmpCh) {
                mixACh[ch] = tmpCh;
                addSST(AUD_CH_SEL_SRC_A_KEYS[ch], ServiceConstants.IntegerParams[mixACh[ch]]);
            }
            
            checkPcmOut(ch);
    }
    
    /**
     * Maps a source index to a position in the current choice list, depending on abusConfig and
     * the presence flags. The result is 0 for unknown sources, and also whenever the position lies
     * past the end of the descriptor's choices.
     */
    private int getHardSrcSelection(int src, String key_INFO) {
        
        int tmpSrc = 0;
        
        switch (src) {
            case 0:
                tmpSrc = 0;
                break;
            case 1:         // A1
                    
                // Configs 0 and 1 have no list entry ahead of the first audio module, so source 1
                // drops to position 0 and source 2 to position 1. For example, abusConfig 2 with
                // source 2 gives position 2.
                if (abusConfig == 0 || abusConfig == 1) {  // there is no A2
                    tmpSrc = 0;
                } else {
                    tmpSrc = 1;
                }
                break;
                
            case 2:         // A2/A3
                if (abusConfig == 0 || abusConfig == 1) {
                    tmpSrc = 1;
                } else {
                    tmpSrc = 2;
                }
                break;
                
            case 3:
                if (abusConfig == 1) {
                    tmpSrc = dolbeCardInstalled == 1 ? 2 : 1;
                }if (abusConfig == 2) {
                    tmpSrc = dolbeCardInstalled == 1 ? 3 : 2;
                } else if (abusConfig == 3) {
                    tmpSrc = abus_A_Presence == 1 && abus_E_Presence == 0 ? 2 : 3;
                }
                break;
     
            case 4:
                if (abusConfig == 1) {
                    tmpSrc = dolbeCardInstalled == 1 ? 3 : 2;
                }if (abusConfig == 2) {
                    tmpSrc = dolbeCardInstalled == 1 ? 4 : 3;
                } else if (abusConfig == 3) {
                    tmpSrc = abus_A_Presence == 1 && abus_E_Presence == 0 ? 3 : 4;
                }
                break;
            default: 
                break;
        }
        
        // The bounds check against the descriptor's choices only applies to a nonzero position and
        // is skipped when the descriptor or its choices are missing.
        if (tmpSrc != 0) {
            
            MTParameter param = (MTParameter) parameters.get(key_INFO);
            
            if (param != null) {
                MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
                if (ch != null && ch.choices != null) {
                    
                    if (ch.choices.length <= tmpSrc) {
                        tmpSrc = 0;
                    } 
                }
            }
        }
        
        return tmpSrc;
    }

    /**
     * B-side counterpart of checkMixerSrc_A. It differs in how abusConfig 2 and 3 order the
     * modules for each bus code, and it does not call checkPcmOut.
     */
    protected void checkMixerSrc_B(int ch) {
            
        int tmpSrc = -1;
        int tmpCh = -1;

        if (mixBbus_Hard[ch] == 1) {
            tmpSrc = 0;
            tmpCh = mixBCh_Hard[ch];
        } else if (mixBbus_Hard[ch] == 0) {
            
            // For bus code 0, only abusConfig 3 maps to sources 3 and 4; for bus code 2,
            // abusConfig 2 and the fallback branch map to 3 and 4, and abusConfig 3 maps to 1 and
            // 2.
            if (abusConfig == 2) {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 1; // A1
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 2; // A2
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
                
            } else if (abusConfig == 3) {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 3;
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 4;
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
            } else {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 1; // A1
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 2; // A2
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
            }
        } else if (mixBbus_Hard[ch] == 2) {
           
            if (abusConfig == 2) {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 3;
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 4;
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
                
            } else if (abusConfig == 3) {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 1; // A1
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 2; // A2
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
            } else {
                if (mixBCh_Hard[ch] < 8) {
                    tmpSrc = 3;
                    tmpCh = mixBCh_Hard[ch];
                } else {
                    tmpSrc = 4;
                    tmpCh = mixBCh_Hard[ch] - 8;
                }
            }
        }

        if (tmpSrc != -1) {
            
            int src = getHardSrcSelection(tmpSrc, AUD_ABUS_SEL_SRC_B_KEYS_I[ch]);
            
            if (src != -1 && mixBbus[ch] != src) {
                mixBbus[ch] = src;
                addSST(AUD_ABUS_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mixBbus[ch]]);
                checkChannelInfo(tmpSrc == 0, AUD_CH_SEL_SRC_B_KEYS_I[ch]);
            }
        }
        if (tmpCh != -1 && mixBCh[ch] != tmpCh) {
            mixBCh[ch] = tmpCh;
            addSST(AUD_CH_SEL_SRC_B_KEYS[ch], ServiceConstants.IntegerParams[mixBCh[ch]]);
        }
    }

    /**
     * Converts a displayed source position and channel into the packed value for the hardware: the
     * source code shifted left by four, OR'ed with the channel. For example, abusConfig 2,
     * position 0 and channel 5 give (1 << 4) | 5 = 21.
     */
    protected int getMixAbus(int srcVal, int chVal) {
            
            int chSrc = -1;
            // The mapping from position to hardware source code and channel conversion depends on
            // abusConfig, the local decoder and the other-board presence flags, mirroring the
            // lists built by updateMixerSrcInfos.
            switch (abusConfig) {
                case  0:  // A1
                    chSrc = srcVal == 0 ? convertChannelDown(chVal) : convertChannelUp(chVal);
                    srcVal = 0;
                    break;
                case 1: // M1/M2
                    if (srcVal == 0) {  // Internal
                        chSrc = convertChannelDown(chVal);
                    } else if (srcVal == 1) { // A1/A2
                        if (dolbeCardInstalled == 1) {  // E2 present
                            srcVal = 0;
                            chSrc = convertChannelUp(chVal);
                        } else {
                            srcVal = 2;
                            chSrc = convertChannelDown(chVal);
                        }
                    } else if (srcVal == 2) { // E2
                        srcVal = 2;
                        if (dolbeCardInstalled == 1) {  // E2 present
                            chSrc = convertChannelDown(chVal);
                        } else {
                            chSrc = convertChannelUp(chVal);
                        }
                    } else {
                        srcVal = 2;
                        chSrc = convertChannelUp(chVal);
                    }
                    break;
                    
                case 2: // V/M2 
                    if (srcVal == 0) {     // V
                        srcVal = 1;
                        chSrc = chVal;
                    } else if (srcVal == 1) {  // Internal
                        srcVal = 0;
                        chSrc = convertChannelDown(chVal);
                    } else if (srcVal == 2) { // A1/A2
                        if (dolbeCardInstalled == 1) {  // E2 present
                            srcVal = 0;
                            chSrc = convertChannelUp(chVal);
                        } else {
                            srcVal = 2;
                            chSrc = convertChannelDown(chVal);
                        }
                    } else if (srcVal == 3) { // E2
                        srcVal = 2;
                        if (dolbeCardInstalled == 1) {  // E2 present
                            chSrc = convertChannelDown(chVal);
                        } else {
                            chSrc = convertChannelUp(chVal);
                        }
                    } else {
                        srcVal = 2;
                        chSrc = convertChannelUp(chVal);
                    }
                    break;
                case 3: // V/E2
                    if (srcVal == 0) {
                        srcVal = 1;
                        chSrc = chVal;
                    } else if (srcVal == 1) {  // Internal
                        srcVal = 2;
                        chSrc = convertChannelDown(chVal);
                    } else if (srcVal == 2) {  // E2
                        if (abus_A_Presence == 1 && abus_E_Presence == 0) { // A1/A2
                            srcVal = 0;
                            chSrc = convertChannelDown(chVal);
                        } else {
                            srcVal = 2;
                            chSrc = convertChannelUp(chVal);
                        }
                        
                    } else if (srcVal == 3) {  // A1/A2
                        srcVal = 0;
                        if (abus_A_Presence == 1 && abus_E_Presence == 0) {
                            chSrc = convertChannelUp(chVal);
                        } else {
                            chSrc = convertChannelDown(chVal);
                        }
                    } else {
                        srcVal =0;
                        chSrc = convertChannelUp(chVal);
                    }
                    break;
                    
            }
            
            // chSrc stays -1 when abusConfig matches no case, and Integer.MAX_VALUE then tells the
            // caller to reject the value.
            if (chSrc != -1) {
                srcVal = (srcVal << 4) | chSrc;
                return srcVal;
                
            } else {
                return Integer.MAX_VALUE;
            }
            
            
    }
    
    /**
     * Computes the new channel, moves it into the upper half of a 16-channel bus when the chosen
     * source lives there, and packs srcHard << 4 with the channel. Integer.MAX_VALUE from the
     * parser is passed on as the reject marker.
     */
    protected int getChannel(int val, String type, int srcVal, int chVal, int srcHard) {
        
        // Hardware bus 1 exposes channels 0..15 and the others 0..7, so the allowed range given to
        // getNewIntVal depends on srcHard.
        if (srcHard == 1) {
            val = DensiteByteParser.getNewIntVal(type, val, chVal, 0, 15);
        } else {
           val = DensiteByteParser.getNewIntVal(type, val, chVal, 0, 7);
        }
        
        if (val == Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        
        // Adding 8 selects the second module on a shared bus. For example, abusConfig 1, source 1,
        // decoder installed and channel 3 give 11, and with srcHard 0 the packed result is 11.
        switch (abusConfig) {
            case 0: // A1
                if (dolbeCardInstalled == 1 && srcVal == 1) {  // E1
                    val += 8;
                }
                break;
            case 1: //M1/M2
                if (srcVal == 1) {  // A1/A2
                    if (dolbeCardInstalled == 1) { // E2 present
                        val += 8;
                    }
                } else if (srcVal == 2) {       //E2
                    if (dolbeCardInstalled == 0) {
                        val += 8;
                    }
                } else if (srcVal == 3) { // E2
                    val += 8;
                }
                break;
                
            case 2: // V/M2
                if (srcVal == 2) { // A
                    if (dolbeCardInstalled == 1) { // E2 present
                        val += 8;
                    }
                } else if (srcVal == 3) { // E2
                    if (dolbeCardInstalled == 0) { 
                        val += 8;
                    }
                } else if (srcVal == 4) { // E2
                    val += 8;
                }
                break;
            case 3:    // V/E2
                if (srcVal == 2) { //E2
                    if (abus_A_Presence == 1 && abus_E_Presence == 0) { // we have a A module
                        // nothing to do
                    } else {
                        val += 8;
                    }
                } else if (srcVal == 3) { //A
                   if (abus_A_Presence == 1 && abus_E_Presence == 0) { // we have a A module
                       val += 8;
                    } else {
                        // do nothing
                    }
               } else if (srcVal == 4) { // A
                   val += 8;
               }
                break;
            default:
                break;
        }
        
        int src_ch = (srcHard << 4) | val;
        return src_ch;
    }
    
    /**
     * Decodes page 18 into the cached decoder settings. Each field is published only on change,
     * and some changes also re-enable dependent descriptors or rebuild choice lists.
     */
    protected void page18(byte[] data) {
        // Bitstream Format [2:0]
        int tmp = DataParser.getValueFromBitStream(data, 21, 3);
        
        if (bitStreamF_val != tmp) {
            bitStreamF_val = tmp;
            addSST("dBitStreamFormat", ServiceConstants.IntegerParams[bitStreamF_val]);
            // The alarm text is looked up in BITSTREAM_FORMATS by the raw three-bit format, so
            // that table needs eight entries.
            dispatchAlarm(ddBitStream, BITSTREAM_FORMATS[bitStreamF_val]);
            
            // Input select is enabled only for format 3, stream select for formats 0..3, and the
            // pro-logic mode for formats 0..3 or 7.
            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aInputSelect_INFO"),
                    bitStreamF_val == 3, null);
            if (p != null) {
                addSST("aInputSelect_INFO", p);
            }
            
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dStreamSelect_INFO"),
                    bitStreamF_val <= 3, null);
            if (p != null) {
                addSST("dStreamSelect_INFO", p);
            }
            
            p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dProLogicDecodeMode_INFO"),
                    bitStreamF_val <= 3 || bitStreamF_val == 7, null);
            if (p != null) {
                addSST("dProLogicDecodeMode_INFO", p);
            }
            
            checkFXStatus();
        }
        
        // These run on every page, not only on a format change, because program layout and count
        // also depend on page 18 bits 32..36, on page 19 and on the status bit.
        checkBitStreamStatus();
        checkProgram();
        checkProgramMax();
                
        // Frame Sync Mode, value 3 is shown as 2
        tmp = DataParser.getValueFromBitStream(pageBuf[18], 25, 2);
        // Folding 3 onto 2 keeps the value inside the published range of 0..2.
        if (tmp == 3) tmp = 2;
        if (frameSyncMode_val != tmp) {
            frameSyncMode_val = tmp;
            addSST("avFrameSyncMode", ServiceConstants.IntegerParams[frameSyncMode_val]);
        }

        // Frame Rate: 1..8 shifted down by one, 10 maps to 9, anything else to 8
        tmp = DataParser.getValueFromBitStream(pageBuf[18], 37, 4);
        if (tmp == 10) {
            tmp = 9;
        } else if (tmp == 0 || tmp >= 9) {
            tmp = 8;
        } else {
            tmp -= 1;
        }
        
        // For example, raw rate 3 is published as 2, raw 10 as 9, and raw 0 or 11 as 8.
        if (frameRate_val != tmp) {
            frameRate_val = tmp;
            addSST("dFrameRate", ServiceConstants.IntegerParams[frameRate_val]);
        } 
        
        // Dolby input origin: 0 = audio sources, otherwise video sources
        tmp = DataParser.getValueFromBitStream(data, 52, 1);
        if (dAesSrc_val != tmp) {
            dAesSrc_val = tmp;
            addSST("aAESOrigin", ServiceConstants.IntegerParams[dAesSrc_val]);
            
            // The choice list is swapped in place on the shared descriptor and the same object is
            // republished; aAESSel_INFO must exist from initInfo or this throws.
            MTParameter param = (MTParameter) parameters.get("aAESSel_INFO"); 
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = (dAesSrc_val == 0) ? dolbyAudioSources : dolbyVideoSources; 
            addSST("aAESSel_INFO", param);
        }
        
        // Dolby input pair selection, only 0..3 are valid for audio origin
        tmp = DataParser.getValueFromBitStream(data, 49, 3);
        // The origin is decoded just above, so the clamp sees the current origin: raw pair 5 with
        // audio origin 0 is published as 0.
        if (dAesSel_val != tmp) {
            dAesSel_val = tmp;
            if ((dAesSrc_val == 0) && (dAesSel_val > 3)) {
                dAesSel_val = 0;
            }
            addSST("aAESSel", ServiceConstants.IntegerParams[dAesSel_val]);
        }
        
        // Bitstream Mode Select 0 = AUTO, 1 = E ONLY, 2 = DD only, 3 = Mute(off)
        tmp = DataParser.getValueFromBitStream(data, 53, 2);
        if (dBitStreamMode_val != tmp) {
            dBitStreamMode_val = tmp;
            addSST("dDetMode", ServiceConstants.IntegerParams[dBitStreamMode_val]);
        }
        
        // Input select 0= CH1, 1 = CH2
        tmp = DataParser.getValueFromBitStream(data, 55, 1);
        if (dChSel_val != tmp) {
            dChSel_val = tmp;
            addSST("aInputSelect", ServiceConstants.IntegerParams[dChSel_val]);
        }
        
        // Stream select
        tmp = DataParser.getValueFromBitStream(data, 56, 3);
        if (ddigStreamSel_val != tmp) {
            ddigStreamSel_val = tmp;
            addSST("dStreamSelect", ServiceConstants.IntegerParams[ddigStreamSel_val]);
        }
        
        // Listen mode, values above 5 are clamped to 5
        tmp = DataParser.getValueFromBitStream(data, 59, 3);
        if (tmp > 5) {
            tmp = 5;
        }
        if (ddigListen_val != tmp) {
            ddigListen_val = tmp;
            addSST("dListenMode", ServiceConstants.IntegerParams[ddigListen_val]);
        }

        // Prologic decode mode, values above 2 map to 0
        tmp = DataParser.getValueFromBitStream(data, 62, 2);
        if (tmp > 2) {
            tmp = 0;
        }
        if (dProLogic_val != tmp) {
            dProLogic_val = tmp;
            addSST("dProLogicDecodeMode", ServiceConstants.IntegerParams[dProLogic_val]);
        }
        
        // The enable bit at 67 decides whether the type is 0; otherwise the mode bit at 66 plus
        // one gives 1 or 2. For example, enable 1 with mode 1 gives 2.
        int mode = DataParser.getValueFromBitStream(data, 66, 1);
        tmp = DataParser.getValueFromBitStream(data, 67, 1);
        tmp = (tmp == 0) ? 0 : mode + 1;
        if (auxModeType != tmp) {
            auxModeType = tmp;
            addSST("dAuxChModeType", ServiceConstants.IntegerParams[auxModeType]);
            // The aux configuration descriptor is only active when some aux type is selected.
            MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAuxChModeConfig_INFO"),
                    auxModeType != 0, null);
            if (p != null) {
                addSST("dAuxChModeConfig_INFO", p);
            }
        }
        
        // Raw configuration value 3 has no choice and is shown as 0.
        tmp = DataParser.getValueFromBitStream(data, 64, 2);
        if (tmp > 2) {
            tmp = 0;
        }
        if (auxModeConf != tmp) {
            auxModeConf = tmp;
            addSST("dAuxChModeConfig", ServiceConstants.IntegerParams[auxModeConf]);
        }
        
        tmp = DataParser.getValueFromBitStream(data, 68, 3);
        if (auxProgSelect != tmp) {
            auxProgSelect = tmp;
            // The clamp is skipped while progMax is still -1; for example, raw 5 with progMax 2 is
            // published as 1.
            if (progMax != -1) {
                if (auxProgSelect >= progMax) {
                    auxProgSelect = progMax - 1;
                }
            }
            addSST("dProgram", ServiceConstants.IntegerParams[auxProgSelect]);
            // The preferred downmix shown depends on the selected program, so it is recomputed
            // when the selection changes.
            notifyDnMixPref_Active();
        }
        
        tmp = DataParser.getValueFromBitStream(data, 71, 2);
        if (delayComp != tmp) {
            delayComp = tmp;
            addSST("dDolbyDelayCompensate", ServiceConstants.IntegerParams[delayComp]);
        }
        
        // The decoder status bit lives on this page, so it is rechecked on every page 18 update.
        processDolbyDecoderStatus();
    }
  
    /**
     * Programs 0 and 1 start at bits 21 and 50. checkProgram runs afterwards because for formats
     * 0..3 it reads program 0's coding mode and LFE bit from pageBuf[19] at bits 24 and 29, which
     * are 21 + 3 and 21 + 8.
     */
    protected void page19(byte[] data) {
        
        extractDolbyParameters(0, data, 21);
        extractDolbyParameters(1, data, 50);
        
        checkProgram();
    }
    
    /**
     * Pages 20 to 22 use the same two-program layout for programs 2 to 7, with no extra checks.
     */
    protected void page20(byte[] data) {
        extractDolbyParameters(2, data, 21);
        extractDolbyParameters(3, data, 50);
    }
    
    protected void page21(byte[] data) {
        extractDolbyParameters(4, data, 21);
        extractDolbyParameters(5, data, 50);
    }
    
    protected void page22(byte[] data) {
        extractDolbyParameters(6, data, 21);
        extractDolbyParameters(7, data, 50);
    }

    /**
     * get Dolby Parameters
     * @param idx0 - program index
     * @param data - page buffer
     * @param bit - start position bit
     */
    protected void extractDolbyParameters(int idx0, byte[] data, int bit) {
        
        // bit 0 - 2 : BS Mode
        int bsMode = DataParser.getValueFromBitStream(data, bit, 3);
        // bit 3 - 5 : BS Coding Mode
        int codingMode = DataParser.getValueFromBitStream(data, bit + 3, 3);
        // bit 8 : LFE On
        int isLFE = DataParser.getValueFromBitStream(data, bit + 8, 1);
        
        // Bitstream mode 7 is split by the raw coding mode: 0 gives 7, 1 gives 8, and anything
        // else gives 9; other modes are published as they are.
        int tmp;
        if (bsMode == 7) {
            
            if (codingMode == 0) {
                tmp = 7;
            }  else if (codingMode == 1) {
                tmp = 8;
            }  else {
                tmp = 9;
            }
        } else {
            tmp = bsMode;
        }
        
        if (progBSMode[idx0] != tmp) {
            progBSMode[idx0] = tmp;
            addSST(BITSTREAM_KEYS[idx0], ServiceConstants.IntegerParams[progBSMode[idx0]]);
        }
        
        // Various Center and Surround representations
        codingMode = 7 - codingMode;
        
        // After the coding mode is inverted, values 0..4 give two entries each, with LFE off on
        // the odd one, and 5..7 give 10..12. For example, raw 5 inverts to 2, giving 4, or 5
        // without LFE.
        if (codingMode <= 4) {
            tmp = codingMode * 2;
            if (isLFE == 0) {
                ++tmp;
            }
        } else {
            tmp = 10 + (codingMode - 5);
        }
        
        if (progCodingMode[idx0] != tmp) {
            progCodingMode[idx0] = tmp;
            addSST(CODING_MODE_KEYS[idx0], ServiceConstants.IntegerParams[progCodingMode[idx0]]);
        }
        
        //Dolby surround mode. 0:not indicated, 1: not enabled, 2: enabled 3: reserved
        tmp = DataParser.getValueFromBitStream(data, bit + 6, 2);

        if (tmp > 2) {
            tmp = 2;
        }
        
        if (progDolbySurrMode[idx0] != tmp) {
            progDolbySurrMode[idx0] = tmp;
            addSST(DOLBY_SURROUND_MODE_KEYS[idx0], ServiceConstants.IntegerParams[progDolbySurrMode[idx0]]);
        }
        
        // BSI1 Exists 0 = false, 1 = true
        tmp = DataParser.getValueFromBitStream(data, bit + 9, 1);
        // The BSI1 flag is cached but never published; only the cache changes.
        if (progBSI1Exists[idx0] != tmp) {
            progBSI1Exists[idx0] = tmp;
            // we need to do something here if we want BSI1 to be visible
        }
        //Extended Preferred Mix Mode. 0:Lg/Rt 1:Lt/Rt 2:Lo/Ro
        tmp = DataParser.getValueFromBitStream(data, bit + 10, 2);
        if (tmp > 2) {
            tmp = 2;
        }
        if (progExtPrefMixMode[idx0] != tmp) {
            progExtPrefMixMode[idx0] = tmp;
            addSST(DOLBY_DOWNMIX_KEYS[idx0], ServiceConstants.IntegerParams[progExtPrefMixMode[idx0]]);
        }
        
        // BSI2 Exists 0 = false, 1 = true
        tmp = DataParser.getValueFromBitStream(data, bit + 12, 1);
        // This must update before the surround EX field below, which reads the cached flag.
        if (progBSI2Exists[idx0] != tmp) {
            progBSI2Exists[idx0] = tmp;
            // we need to do something here if we want BSI2 to be visible 
        }
        // Surround EX mode, 0 when BSI2 does not exist
        tmp = DataParser.getValueFromBitStream(data, bit + 13, 2);
        // Adding 1 leaves 0 to mean the field is absent: raw 2 with BSI2 present is published as
        // 3, and any raw value without BSI2 gives 0.
        tmp = progBSI2Exists[idx0] == 0 ? 0 : tmp + 1;
        if (progExtSurrEXMode[idx0] != tmp) {
            progExtSurrEXMode[idx0] = tmp;
            addSST(DOLBY_SURROUND_EX_MODE_KEYS[idx0], ServiceConstants.IntegerParams[progExtSurrEXMode[idx0]]);
        }
        
        //Dialog Normalization 5 BITS
        tmp = DataParser.getValueFromBitStream(data, bit + 15, 5);
        // The five-bit value is published raw, 0..31, so IntegerParams must cover 31.
        if (progDialNorm[idx0] != tmp) {
            progDialNorm[idx0] = tmp;
            addSST(DOLBY_DIAL_NORM_KEYS[idx0], ServiceConstants.IntegerParams[progDialNorm[idx0]]);
        }
        
        //Over modulation protect. 0:disabled 1:enabled
        tmp = DataParser.getValueFromBitStream(data, bit + 20, 1);
        if (progAF_OverMod[idx0] != tmp) {
            progAF_OverMod[idx0] = tmp;
            addSST(DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[idx0], ServiceConstants.IntegerParams[progAF_OverMod[idx0]]);
        }
        
        // Compression mode, values above 5 map to 6 (n/a)
        tmp = DataParser.getValueFromBitStream(data, bit + 21, 3);
        if (tmp > 5) {
            tmp = 6;
        }
        if (progAF_ModeCompr[idx0] != tmp) {
            progAF_ModeCompr[idx0] = tmp;
            addSST(DOLBY_PROGRAM_COMPRESSION_KEYS[idx0], ServiceConstants.IntegerParams[progAF_ModeCompr[idx0]]);
        }
        
        // Dynamic Range Factor, values above 5 map to 6 (n/a)
        tmp = DataParser.getValueFromBitStream(data, bit + 24, 3);
        if (tmp > 5) {
            tmp = 6;
        }
        if (progAF_DynaRange[idx0] != tmp) {
            progAF_DynaRange[idx0] = tmp;
            addSST(DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx0], ServiceConstants.IntegerParams[progAF_DynaRange[idx0]]);
        }
    }
    
    /**
     * Enables listen mode only for formats up to 3 and program select only for formats 4 to 6.
     * Each descriptor is republished only when changeParamInfo returns a new one.
     */
    private void checkFXStatus() {

        if (pagesReady) {

            // listen mode only applies up to format 3, program select only to formats 4..6
            boolean active = bitStreamF_val <= 3;

            MTParameter p = ServiceParamTool.changeParamInfo(
                    (MTParameter) parameters.get("dListenMode_INFO"), active, null);
            if (p != null) {
                addSST("dListenMode_INFO", p);
            }

            p = ServiceParamTool.changeParamInfo(
                    (MTParameter) parameters.get("dProgram_INFO"), bitStreamF_val > 3 && bitStreamF_val < 7, null);
            if (p != null) {
                addSST("dProgram_INFO", p);
            }
        }
    }
    
    /**
     * Determine the program division of the incoming Dolby-E signal.
     * 
     */
    private void checkProgram() {
        
        // Formats up to 3 derive the index from program 0's coding mode, with the same mapping as
        // extractDolbyParameters, plus 24. Formats 4 to 6 take page 18 bits 32..36, and any other
        // format uses 37.
        if (pagesReady) {
            int tmp;
            if (bitStreamF_val <= 3) {
                tmp = DataParser.getValueFromBitStream(pageBuf[19], 24, 3); // BS Coding mode of program 1
                tmp = 7 - tmp; // convert to (0-7) coding modes indexing
                if (tmp <= 4) {
                    tmp *= 2;
                    int lFEStatus = DataParser.getValueFromBitStream(pageBuf[19], 29, 1);
                    if (lFEStatus == 0) {
                        ++tmp;
                    }
                } else {
                    tmp = 10 + (tmp - 5);
                }
                
                // For example, raw coding 5 with LFE on inverts to 2, giving 4, and 4 + 24 = 28.
                tmp += 24; // jump over LPCM
                
            } else if (bitStreamF_val <= 6) {
                tmp = DataParser.getValueFromBitStream(pageBuf[18], 32, 5); // program division reported by the card
            } else {
                tmp = 37;
            }
            
            if (progConfig != tmp) {
                progConfig = tmp;
                addSST("dProgramConfig", ServiceConstants.IntegerParams[progConfig]);
                // The channel assignment text reads like " CH 1:x,  CH 2:y, ... CH 8:z ", with
                // eight entries taken from DOLBY_PROGRAM_ASSIGNMENTS[progConfig].
                if (progConfig >= 0  && progConfig < DOLBY_PROGRAM_NAMES.length) {
                    dispatchAlarm(ddProgram, DOLBY_PROGRAM_NAMES[progConfig]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 8; ++i) {
                        sb.append(" CH ").append(i + 1).append(":")
                                .append(DOLBY_PROGRAM_ASSIGNMENTS[progConfig][i]);
                        if (i < 7) {
                            sb.append(", ");
                        } else {
                            sb.append(" "); 
                        }
                    }
                    dispatchAlarm(ddChAssign, sb.toString());
                }
            }
        }
    }
    
    /**
     * Sets the number of selectable programs, rebuilds the program choices when it changes, and
     * pulls the selection back into range. It relies on checkProgram having updated progConfig
     * first.
     */
    private void checkProgramMax() {

        if (pagesReady) {

            int nMax;
            
            // Formats above 3 other than 7 look up the count in VALID_PROGRAMS by progConfig; the
            // rest allow a single program.
            if (bitStreamF_val > 3 && bitStreamF_val != 7) {
                nMax = VALID_PROGRAMS[progConfig];
            } else {
                nMax = 1;
            }
            
            if (progMax != nMax) {
                
                progMax = nMax;
                
                MTParameter param = (MTParameter) parameters.get("dProgram_INFO"); 
                
                MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
                chInfo.choices = new MTChoice[nMax];
                
                // Configuration indices above 23 use the plain labels, while lower ones append the
                // per-program names from PROGRAM_DIVISIONS when that row has exactly nMax entries.
                if (progConfig > 23) {
                    for (int i = 0; i < nMax; ++i) {
                        chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], true);
                    }
                } else {
                    String[] addedNames = PROGRAM_DIVISIONS[progConfig];                    
                    if (addedNames.length == nMax) {
                        for (int i = 0; i < nMax; ++i) {
                            chInfo.choices[i] = new MTChoice(PROG_TXT[i] + addedNames[i], 
                                    RCP_PROG_TXT[i], true);
                        }
                    } else {
                        for (int i = 0; i < nMax; ++i) {
                            chInfo.choices[i] = new MTChoice(PROG_TXT[i], RCP_PROG_TXT[i], true);
                        }
                    }
                }
               
                addSST("dProgram_INFO", param);
                
                // A selection past the new count is moved to the last program and republished; for
                // example, selection 3 with a new count of 2 becomes 1.
                if (auxProgSelect > progMax - 1) {
                    auxProgSelect = progMax - 1;
                    addSST("dProgram", ServiceConstants.IntegerParams[auxProgSelect]); 
                }
            }
        }
    }
    
    /**
     * Runs without a pagesReady guard and reads page 18 bit 24 only when the decoder is installed,
     * publishing 2 when it is absent.
     */
    private void checkBitStreamStatus() {

        int tmp;
        if (dolbeCardInstalled == 0) {
            tmp = 2;
        } else {
            tmp = DataParser.getValueFromBitStream(pageBuf[18], 24, 1);
        }
        if (bitStreamS_val != tmp) {
            bitStreamS_val = tmp;
            addSST("dBitStreamStatus", ServiceConstants.IntegerParams[bitStreamS_val]);
        }
    }
    
    /**
     * All setters follow the same pattern: getNewIntVal derives the new value from the command
     * type, the requested value, the cached value and an allowed range, and Integer.MAX_VALUE
     * means reject without writing. Otherwise doSet writes the value into page 18 at the given
     * start and end bits.
     */
    public void setAesOrigin(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), dAesSrc_val, 0, 1);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        doSet("aAESSel", SET_S, 18, 0, 1, tmp, 52, 52, dolbeControlWEB);
    }
    
    public void setAesSelection(String type, Object val) {
        
        // The upper bound follows the cached origin: pairs 0..3 for audio origin 0 and 0..7
        // otherwise, matching the clamp page18 applies when reading.
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), dAesSel_val, 0, dAesSrc_val == 0 ? 3 : 7);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        doSet("aAESSel", SET_S, 18, 0, 7, tmp, 49, 51, dolbeControlWEB);
    }
    
    public void setDolbyMode(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), dBitStreamMode_val, 0, 3);
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes the two-bit detection mode at bits 53..54.
        doSet("dDetMode", SET_S, 18, 0, 3, tmp, 53, 54, dolbeControlWEB);
    }
    
    public void setInputSelect(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), dChSel_val, 0, 1);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes the single input select bit at 55.
        doSet("aInputSelect", SET_S, 18, 0, 1, tmp, 55, 55, dolbeControlWEB);
    }
    
    public void setStreamSelect(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), ddigStreamSel_val, 0, 7);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // The full three-bit range 0..7 is allowed because the stream descriptor has eight
        // choices.
        doSet("dStreamSelect", SET_S, 18, 0, 7, tmp, 56, 58, dolbeControlWEB);
    }
    
    public void setProLogicMode(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), dProLogic_val, 0, 2);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes at bits 62..63 with the range limited to 0..2.
        doSet("dProLogicDecodeMode", SET_S, 18, 0, 2, tmp, 62, 63, dolbeControlWEB);
    }
        
    public void setListenMode(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), ddigListen_val, 0, 5);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes at bits 59..61, with 0..5 allowed to match the six listen choices.
        doSet("dListenMode", SET_S, 18, 0, 5, tmp, 59, 61, dolbeControlWEB);
    }
        
    public void setAuxType(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), auxModeType, 0, 2);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Choice 0 writes 0 only to bit 67 and leaves bit 66 untouched; choices 1 and 2 write raw
        // values 2 and 3 across bits 66..67.
        if (tmp == 0) {
            doSet("dAuxChModeType", SET_S, 18, 0, 1, tmp, 67, 67, dolbeControlWEB);
        } else if (tmp == 1) {
            doSet("dAuxChModeType", SET_S, 18, 0, 3, 2, 66, 67, dolbeControlWEB);
        } else {
            doSet("dAuxChModeType", SET_S, 18, 0, 3, 3, 66, 67, dolbeControlWEB);
        }
    }
    
    public void setAuxConfig(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), auxModeConf, 0, 2);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes at bits 64..65 with the range limited to 0..2.
        doSet("dAuxChModeConfig", SET_S, 18, 0, 2, tmp, 64, 65, dolbeControlWEB);
    }
    
    public void setAuxProgram(String type, Object val) {
        
        // The allowed range ends at progMax - 1, so it tracks the program count last set by
        // checkProgramMax.
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), auxProgSelect, 0, progMax - 1);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // The write itself allows the full three-bit range at bits 68..70; the tighter program
        // limit is applied only by getNewIntVal above.
        doSet("dProgram", SET_S, 18, 0, 7, tmp, 68, 70, dolbeControlWEB);
    }
    
    public void setDelayComp(String type, Object val) {
        
        int tmp = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), delayComp, 0, 2);
        
        if (tmp == Integer.MAX_VALUE) {
            return;
        }

        // Writes at bits 71..72 with the range limited to 0..2.
        doSet("dDolbyDelayCompensate", SET_S, 18, 0, 2, tmp, 71, 72, dolbeControlWEB);
    }
    
    /**
     * Check mixer channel selection TAB input and update parameter accordingly.
     * 
     * @param ch - channel selection
     */
    protected void checkPcmOut(int ch) {

        // The status array is chosen from the A-side hardware bus code, with abusConfig 3 swapping
        // the two modules. Channels from the second module are offset by 8 into the status array,
        // and the alarm and dependent updates follow only a change.
        if (!pagesReady) { return; }

        int tmp = -1;

        if (mixAbus_Hard[ch] == 1) {
            // V
            tmp = pcmStatus_V[mixACh[ch]];
            
        } else if (mixAbus_Hard[ch] == 0) {
            if (abusConfig == 3) {
                if (mixACh_Hard[ch] < 8) {
                    tmp = pcmStatus_A2[mixACh[ch]];
                } else {
                    tmp = pcmStatus_A2[mixACh[ch] + 8];
                }

            } else {

                if (mixACh_Hard[ch] < 8) {
                    tmp = pcmStatus_A1[mixACh[ch]];
                } else {
                    tmp = pcmStatus_A1[mixACh[ch] + 8];
                }
            }
        } else if (mixAbus_Hard[ch] == 2) {
        
            if (abusConfig == 3) {
                if (mixACh_Hard[ch] < 8) {
                    tmp = pcmStatus_A1[mixACh[ch]];
                } else {
                    tmp = pcmStatus_A1[mixACh[ch] + 8];
                }
                
            } else {
                
                if (mixACh_Hard[ch] < 8) {
                    tmp = pcmStatus_A2[mixACh[ch]];
                } else {
                    tmp = pcmStatus_A2[mixACh[ch] + 8];
                }
            } 
        }

        if (pcmStatus_OUT[ch] != tmp) {
            pcmStatus_OUT[ch] = tmp;

            addSST(PCM_STATUS_OUT[ch], ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(outputAudioType[ch], PCM_STR[tmp]);
            updateMixDependents(ch);
        }

    }

    
    protected void updateAbusAudioPresenceLabel() {
        
        // The superclass updates its labels first, and the other-board decoder label then reads E1
        // under abusConfig 3 and E2 otherwise.
        super.updateAbusAudioPresenceLabel();
        changeParam(
                "vAbusDetDolby_INFO", 
                true, 
                abusConfig == 3 ? 
                        "Dolby E Decoder Presence on Other card ( E1 )" :
                            "Dolby E Decoder Presence on Other card ( E2 )");
    }
    
    /**
     * For formats below 4 the preferred downmix of program 0 is shown; otherwise that of the
     * selected program, so auxProgSelect must be a valid program index by then.
     */
    protected void notifyDnMixPref_Active() {

        if (pagesReady) {

            addSST("aDolbyActiveProgPrefDnMix",
                    ServiceConstants.IntegerParams[progExtPrefMixMode[bitStreamF_val < 4 ? 0
                            : auxProgSelect]]);
        }
    }
    
    /**
     * Reads the same page 18 bit 24 as checkBitStreamStatus but reports -1 when there is no
     * decoder, and raises the alarm only when the value changes.
     */
    private void processDolbyDecoderStatus() {
        
        int val = 0;
        if (dolbeCardInstalled == 0) {
            val = -1;
        } else {
            val = DataParser.getValueFromBitStream(pageBuf[18], 24, 1);
        }
        if (log_Dolby_val != val) {
            log_Dolby_val = val;
            dispatchAlarm(log_Dolby, log_Dolby_val);
        }
    }
}
