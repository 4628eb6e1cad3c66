/*
 * Keeps a 14-byte image of an audio mixer's settings for each channel pair, turns incoming status
 * bytes into published parameter values, and turns user changes back into bytes for sending.
 * Status enters through processMessageGroup or processMessagePair and is copied into
 * audMixer_Bytes. processAudioMixer then decodes it, compares each field with cached per-channel
 * arrays, puts only changed values into the supplied map, enables or disables dependent controls
 * through updateMixDependents, and finally classifies the pair's routing in checkShuffler. Control
 * enters through the numbered setX_n wrappers registered in the constructor; each patches the
 * bytes of one pair and hands a copy to the owner through setMixerCommand. initInfo builds the
 * choice and slider metadata that the later lookups through owner.getParameters() expect to find.
 * setCardSystem narrows the allowed source buses through processCardSystemDep.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements GenericControlParameterListener so that its own level objects can report values back
 * through setParameterValue.
 */
public class MixerParamClass
	extends GenericParamClass
	implements GenericControlParameterListener
{
	/**
	 * Receives finished 14-byte mixer messages: x is the sending instance, idx the pair index, msg
	 * a freshly built array and key either a parameter key or the literal "Mixer" that setShuffler
	 * passes.
	 */
	public interface MixerParamClassOwner
		extends GenericParamClassOwner
	{ public void setMixerCommand(GenericParamClass x,
								  int idx,
								  byte[] msg,
								  String key);
	}

	/**
	 * Source-bus layouts. processCardSystemDep only ever assigns SRC_TYPE_V, SRC_TYPE_V_A1 or
	 * SRC_TYPE_V_A1_A2, and the refresh methods act only on those three, leaving bus and channel
	 * untouched for any other value.
	 */
	static final int SRC_TYPE_V = 0;
	static final int SRC_TYPE_V_A1	  = 1;
	static final int SRC_TYPE_V_A1_E1	 = 2;
	static final int SRC_TYPE_V_A1_A2	 = 3;
	static final int SRC_TYPE_V_A1_E1_A2	= 4;
	static final int SRC_TYPE_V_A1_A2_E2	= 5;
	static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;

	/**
	 * Three bus choices, used when the card system is neither 0 nor 1; the length 3 equals
	 * maxAbusValue 2 plus one, and processCardSystemDep resets any stored bus at or beyond the
	 * list length to 0.
	 */
	static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true) };

	/**
	 * Sixteen channel choices; checkMixerSrcChannel_A and _B switch a channel selector to this
	 * list only when the bus's channel maximum equals 15.
	 */
	static final MTChoice[] channelSel_16 = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
			new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
			new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
			new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
			new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
			new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
			new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
			new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
			new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
			new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
			new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
			new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
			new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
			new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
			new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
			new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true) };

	/**
	 * Thirty-two channel choices whose first sixteen entries are the same as channelSel_16; used
	 * whenever the channel maximum is anything but 15, which includes the default of 32.
	 */
	static final MTChoice[] channelSel_32 = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
			new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
			new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
			new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
			new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
			new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
			new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
			new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
			new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
			new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
			new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
			new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
			new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
			new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
			new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
			new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),
			new MTChoice("CH 17", "17", true),
			new MTChoice("CH 18", "18", true),
			new MTChoice("CH 19", "19", true),
			new MTChoice("CH 20", "20", true),
			new MTChoice("CH 21", "21", true),
			new MTChoice("CH 22", "22", true),
			new MTChoice("CH 23", "23", true),
			new MTChoice("CH 24", "24", true),
			new MTChoice("CH 25", "25", true),
			new MTChoice("CH 26", "26", true),
			new MTChoice("CH 27", "27", true),
			new MTChoice("CH 28", "28", true),
			new MTChoice("CH 29", "29", true),
			new MTChoice("CH 30", "30", true),
			new MTChoice("CH 31", "31", true),
			new MTChoice("CH 32", "32", true) };

	/**
	 * Single bus choice that initInfo installs first and that stays in place while the card system
	 * is 0.
	 */
	static MTChoice[] abusSel_V 		= new MTChoice[] {
			new MTChoice(LEX.GenericKeys[121], null, true) };

	/**
	 * Off/on list shared by the mute and swap controls; its index 0 uses the same text key as the
	 * first operating-mode choice, which updateMixDependents treats as OFF.
	 */
	static MTChoice[] onOffChoice 		= new MTChoice[2];

	static {
			onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
	}

	/**
	 * Two bus choices, used when the card system is 1.
	 */
	static MTChoice[] abusSel_V_A1 	  = new MTChoice[] {
			new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true) };

	private static final Logger log = Logger.getLogger( MixerParamClass.class );

	/**
	 * Current bus layout, set by processCardSystemDep; refreshMixerSrcChannels_A and _B skip all
	 * work while it is -1.
	 */
	protected int srcType 		  	= SRC_TYPE_V;
	/**
	 * Highest bus index that setMixAbusA and setMixAbusB accept; processCardSystemDep keeps it
	 * equal to the active bus list length minus one.
	 */
	protected int maxAbusValue		   = 0;

	/**
	 * Number of mono channels. Channel ch belongs to pair ch/2, in the even or odd half of that
	 * pair's 14-byte block.
	 */
	protected int channelCount;

	protected boolean audioOptionOn;

	/**
	 * Set by setCardSystem. -1 makes processCardSystemDep do nothing, 0 selects the single-bus
	 * list, 1 selects two buses and any other value three; any value above 0 also keeps dependent
	 * controls active whatever enabledPair says.
	 */
	protected int cardSystem;

	/**
	 * Highest channel index accepted for each bus. It also decides between channelSel_16 (when 15)
	 * and channelSel_32, and bounds the channel numbers read from status.
	 */
	protected int inputChannelMax 	   = 32;
	protected int inputChannelMax_A1	= 32;
	protected int inputChannelMax_A2	= 32;

	/**
	 * Last decoded operating mode per channel, -1 until the first status arrives. Raw values come
	 * from bits 0-2, and bit 5 turns them into 4 or 5. The refresh methods wait until mix_mode[0]
	 * leaves -1.
	 */
	protected int[] mix_mode;
	protected int[] mix_aBus;
	protected int[] mix_aCh;
	protected int[] mix_bBus;
	protected int[] mix_bCh;
	protected int[] mix_mute;
	/**
	 * Last published summation step (0, 1 or 2), derived from the converted source A level by
	 * computeMixVal.
	 */
	protected int[] mix_mixLvl;
	/**
	 * Swap flag per pair. It is read from bit 4 of the pair's even control byte and shifted back
	 * into that bit whenever the even byte is rebuilt.
	 */
	protected int[] mix_Swap;
	/**
	 * Per-pair flag, true by default; when it is false and cardSystem is 0 or less,
	 * updateMixDependents disables the pair's controls.
	 */
	protected boolean[] enabledPair;
	/**
	 * Cached mixer block per pair. Bytes 0 and 7 are the control bytes of the even and odd
	 * channel: mode in bits 0-2, mute in bit 3, the alternate-mode flag in bit 5, and swap in bit
	 * 4 of byte 0 only. Bytes 1/8, 2/9 and 3/10 hold source A bus, channel and level; 4/11, 5/12
	 * and 6/13 hold the same for source B.
	 */
	protected byte[][] audMixer_Bytes;
	/**
	 * Last published shuffler state, 0 to 3, indexed by pair although sized by channelCount; it
	 * starts at -1 so the first classification is always published.
	 */
	protected int[] mixerShuffler;

	/**
	 * One level object per channel and source, all built with the same arguments. This instance
	 * listens to all of them, so setParameterValue can turn a reported value into a level byte.
	 */
	protected GenericControlParameterClass[] mix_aLevelParameters;
	protected GenericControlParameterClass[] mix_bLevelParameters;

	/**
	 * Optional text that getKey puts in front of every key, so instances with different prefixes
	 * produce distinct keys in a shared map.
	 */
	protected String prefix;

	/**
	 * Registers the setter wrappers, creates the level objects and sizes all cached state from
	 * channelCount. Every cached value starts at -1, so the first decoded mode, mute, swap and
	 * level step always differ from it and are published.
	 */
	public MixerParamClass(MixerParamClassOwner owner,
						   int channelCount,
						   String prefix)
	{
		super(owner);
		this.channelCount = channelCount;
		this.prefix = prefix;

		try {
			// Every handler takes (String type, Object value), matching the signatures of the
			// numbered wrapper methods below.
			Class paramClasses[] = new Class[] {
					Class.forName("java.lang.String"),
					Class.forName("java.lang.Object") };

			// The method names built here must match public methods of this class; wrappers exist
			// for channel indices 0 to 31, and for setMixSum up to 32.
			for (int i = 0 ; i < channelCount ; i++) {
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS[i]),
								 "setMixMode_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[i]),
								 "setMixAbusA_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[i]),
								 "setMixAbusB_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[i]),
								 "setMixChA_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[i]),
								 "setMixChB_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[i]),
								 "setMixLevelA_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[i]),
								 "setMixLevelB_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[i]),
								 "setMixMute_" + i,
								 paramClasses);
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[i]),
								 "setMixSum_" + i,
								 paramClasses);
			}

			// Swap is stored per pair, so only channelCount/2 handlers are registered, starting
			// from setMixSwap_0.
			for (int i = 0 ; i < channelCount/2 ; i++) {
				registerHandler2(serviceCommands,
								 getKey(IC_StringKeys.MIXER_SWAP_KEYS[i]),
								 "setMixSwap_" + i,
								 paramClasses);
			}

			// Exactly eight shuffler handlers are registered whatever channelCount is, matching
			// setShuffler_0 to setShuffler_7 and the pair range that checkShuffler accepts.
			for (int i = 0 ; i < 8 ; i++) {
				registerHandler2(serviceCommands,
								 getKey(XVP1801_0073Interface.AUD_MIXER_SHUFFLER[i]),
								 "setShuffler_" + i,
								 paramClasses);
			}

		} catch (Exception ex) {
			// A failure is only logged and construction continues, so the arrays below are still
			// allocated even if some handlers were not registered.
			log.error("MixerParamClass.cinit", ex);
		}

		mix_aLevelParameters	= new GenericControlParameterClass[channelCount];
		mix_bLevelParameters	= new GenericControlParameterClass[channelCount];

		for (int i = 0 ; i < mix_aLevelParameters.length ; i++) {
			// Each A and B level object gets this instance as its listener; cleanUp removes it
			// again.
			mix_aLevelParameters[i] = new GenericControlParameterClass( 0, 216, 15 );
			mix_aLevelParameters[i].setListener( this );

			mix_bLevelParameters[i] = new GenericControlParameterClass( 0, 216, 15 );
			mix_bLevelParameters[i].setListener( this );
		}

		// Integer division: an odd channelCount leaves the last channel without a pair block.
		int pairs			= channelCount/2;
		mix_mode 			= new int[channelCount];
		mix_aBus 			= new int[channelCount];
		mix_aCh				= new int[channelCount];
		mix_bBus 			= new int[channelCount];
		mix_bCh				= new int[channelCount];
		mix_mute 			= new int[channelCount];
		mix_mixLvl 			= new int[channelCount];
		mix_Swap			= new int[pairs];
		enabledPair 		= new boolean[pairs];

		// Fourteen bytes per pair, the same length that processMessagePair copies and
		// sendAudMixerCommand sends.
		audMixer_Bytes 		= new byte[pairs][14];
		mixerShuffler 		= new int[channelCount];

		Arrays.fill(mix_mode, -1);
		Arrays.fill(mix_aBus, -1);
		Arrays.fill(mix_aCh, -1);
		Arrays.fill(mix_bBus, -1);
		Arrays.fill(mix_bCh, -1);
		Arrays.fill(mix_mute, -1);
		Arrays.fill(mix_mixLvl, -1);
		Arrays.fill(mix_Swap, -1);
		// All pairs start enabled, so the dependent controls follow only the mode until
		// setEnabledPair says otherwise.
		Arrays.fill(enabledPair, true);

		Arrays.fill(mixerShuffler, -1);
	}

	/**
	 * With no prefix the key comes back unchanged; with prefix "A" a key K becomes "AK".
	 */
	protected String getKey(String key) {
		if (prefix != null) {
			return prefix + key;
		}
		return key;
	}

	/**
	 * Detaches this instance from all level objects, then drops them and the owner. After this,
	 * any method that reaches owner or a level object throws NullPointerException.
	 */
	public void cleanUp() {
		for (int i = 0 ; i < mix_aLevelParameters.length ; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_bLevelParameters[i].setListener(null);
			mix_aLevelParameters[i] = null;
			mix_bLevelParameters[i] = null;
		}
		owner = null;
	}

	/**
	 * Read only by initInfo, so it must be set before initInfo runs to affect the mode choice
	 * lists.
	 */
	protected boolean isAutoMixSupported = false;
	public void setAutoMixSupported(boolean b) { this.isAutoMixSupported = b; }

	/**
	 * Publishes metadata for every mixer control into x: choice lists, titles and slider settings.
	 * It builds entries for 40 channel indices, 20 swap entries and 8 shuffler entries whatever
	 * channelCount is. The lookups through owner.getParameters() in checkShuffler,
	 * checkForChannelInfo_A/B and processCardSystemDep expect these entries.
	 */
	public void initInfo(Map x) {

		// Operating-mode choices for even channel indices: four fixed entries, plus a trailing
		// "Auto Mix" entry only when auto mix support was set beforehand.
		MTChoice[] infChoices = new MTChoice[ isAutoMixSupported ? 5 : 4 ];
			       infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			       infChoices[1] = new MTChoice(LEX.GenericKeys[116],
			                                   LEX.GenericKeys_RCP[116],
			                                   true);
			       infChoices[2] = new MTChoice(LEX.GenericKeys[117],
			                                   LEX.GenericKeys_RCP[117],
			                                   true);
			       infChoices[3] = new MTChoice(LEX.GenericKeys[118],
			                                   LEX.GenericKeys_RCP[118],
			                                   true);
			       if (isAutoMixSupported) {
				       infChoices[4] = new MTChoice("Auto Mix", "Mix", true);
			       }

		// Odd channel indices get one more fixed entry, so their list has five entries, or six
		// with Auto Mix.
		MTChoice[] infChoices4 = new MTChoice[ isAutoMixSupported ? 6 : 5 ];
				   infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
				   infChoices4[1] = new MTChoice(LEX.GenericKeys[116],
						  						LEX.GenericKeys_RCP[116],
						  						true);
				   infChoices4[2] = new MTChoice(LEX.GenericKeys[117],
						  						LEX.GenericKeys_RCP[117],
						  						true);
				   infChoices4[3] = new MTChoice(LEX.GenericKeys[118],
						  						LEX.GenericKeys_RCP[118],
						  						true);
				   // Because of this extra entry, Auto Mix sits at index 5 in the odd list but at
				   // index 4 in the even list.
				   infChoices4[4] = new MTChoice(LEX.GenericKeys[344],
						   						 LEX.GenericKeys_RCP[344],
						   						 true);
				   if (isAutoMixSupported) {
			           infChoices4[5] = new MTChoice("Auto Mix", "Mix", true);
				   }

		// Index order matches computeMixVal and setMixSum: 0, 1 and 2 correspond to level bytes up
		// to 180, up to 186 and above 186.
		MTChoice[] sumChoices = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[202],
						LEX.GenericKeys_RCP[202],
						true),
				new MTChoice(LEX.GenericKeys[203],
						LEX.GenericKeys_RCP[203],
						true),
				new MTChoice(LEX.GenericKeys[204],
						LEX.GenericKeys_RCP[204],
						true)};

		// Each of the 40 iterations creates new MTChoiceInfo and MTSliderInfo objects, so later
		// reassignment of one entry's choices does not reach the others; the choice arrays
		// themselves are still shared.
		for (int i = 0 ; i < 8 * 5 ; i++) {
			MTChoiceInfo chInfo = new MTChoiceInfo();
								 chInfo.name = LEX.GenericTitles[84];
						// Even and odd indices differ only in the mode list. Every entry starts
						// with the single-bus list and the 16-channel list, which
						// processCardSystemDep and checkForChannelInfo_A/B replace later.
						if (i%2==0) {
								chInfo.choices = infChoices;
						    MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
						    x.put(getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS_I[i]), opModeParam);
						}
						else {
							    chInfo.choices = infChoices4;
							MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);
							x.put(getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS_I[i]), opModeParam);
						}

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[85];
			chInfo.choices = abusSel_V;
			MTParameter abusSelSrcAParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I [i]), abusSelSrcAParam);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[85];
			chInfo.choices = abusSel_V;
			MTParameter abusSelSrcBParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I [i]), abusSelSrcBParam);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[86];
			chInfo.choices = channelSel_16;
			MTParameter abusSelChAParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[i]), abusSelChAParam);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[86];
			chInfo.choices = channelSel_16;
			MTParameter abusSelChBParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[i]), abusSelChBParam);

			// Both level sliders use identical settings, but each gets its own MTSliderInfo
			// instance.
			MTSliderInfo slInfo = new MTSliderInfo
					(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo, 21, true, 1);
			x.put(getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[i]), audLvlAParam);

			slInfo = new MTSliderInfo
					(LEX.GenericTitles[10], -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo, 21, true, 1);
			x.put(getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[i]), audLvlBParam);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
			MTParameter audMuteMixParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[i]), audMuteMixParam);

			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[87];
			chInfo.choices = sumChoices;
			MTParameter audLvlSumParam = new MTParameter(chInfo, 22, true, 2);
			x.put(getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[i]), audLvlSumParam);
		}

			// Swap entries 0 to 7 number their channels from one, e.g. i = 3 gives "Channel Swap
			// (7 & 8)".
			for (int i = 0 ; i < 8 ; i++) {
			MTChoiceInfo chInf = new MTChoiceInfo();
						 chInf.name = "Channel Swap (" + (i*2 + 1) + " & " + (i*2 + 2) + ")";
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf, 22, true, 1);
						 x.put(getKey(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i]), param);
			}

			// Entries 8 to 11 use j as the key index while their titles count from zero, e.g. i =
			// 1 gives "Channel Swap (2 & 3)".
			for (int i = 0, j = 8 ; i < 4 ; i++, j++) {
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "Channel Swap (" + (i*2) + " & " + (i*2 + 1) + ")";
							 chInf.choices = onOffChoice;
				MTParameter param = new MTParameter(chInf, 22, true, 1);
						 	 x.put(getKey(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j]), param);
			}

			// Entries 12 to 19 repeat the zero-based titles for eight pairs.
			for (int i = 0, j = 12 ; i < 8 ; i++, j++) {
				MTChoiceInfo chInf = new MTChoiceInfo();
					chInf.name = "Channel Swap (" + (i*2) + " & " + (i*2 + 1) + ")";
					chInf.choices = onOffChoice;
				MTParameter param = new MTParameter(chInf, 22, true, 1);
							 x.put(getKey(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j]), param);
			}

			// Titles and the first two choice labels of the eight shuffler entries; checkShuffler
			// copies one of those labels into the "Auto (...)" text.
			String TITLES[] = {	"CH 1-2",
								"CH 3-4",
								"CH 5-6",
								"CH 7-8",
								"CH 9-10",
								"CH 11-12",
								"CH 13-14",
								"CH 15-16"};
			String EMBED[] = {	"Embed IN CH 1-2",
								"Embed IN CH 3-4",
								"Embed IN CH 5-6",
								"Embed IN CH 7-8",
								"Embed IN CH 9-10",
								"Embed IN CH 11-12",
								"Embed IN CH 13-14",
								"Embed IN CH 15-16"};
			String AESS[] = {	"AES 1",
								"AES 2",
								"AES 3",
								"AES 4",
								"AES 5",
								"AES 6",
								"AES 7",
								"AES 8"};

			// Choice indices 0 to 3 match the values checkShuffler publishes and setShuffler
			// accepts. Index 2 holds the label that checkShuffler rewrites, and index 3 is the
			// value that setShuffler sends nothing for.
			for (int i = 0 ; i < 8 ; i++) {
				MTChoiceInfo chInfo = new MTChoiceInfo();
							 chInfo.name = TITLES[i];
				MTChoice[] choices = new MTChoice[4];
						   choices[0] = new MTChoice(EMBED[i], null, true);
						   choices[1] = new MTChoice(AESS[i], null, true);
						   choices[2] = new MTChoice("Auto", null, true);
						   choices[3] = new MTChoice("Custom", null, false);
						   chInfo.choices = choices;
				MTParameter param = new MTParameter(chInfo, 22, true, 2);
				x.put(getKey(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[i]), param);
			}
	}


	/**
	 * Stores the pair's flag and re-evaluates the enabled controls of both channels of the pair;
	 * pair must be below channelCount/2.
	 */
	public void setEnabledPair(int pair, boolean state, Map map) {
		enabledPair[pair] = state;

		updateMixDependents(pair*2, map);
		updateMixDependents(pair*2 + 1, map);
	}

	/**
	 * Applies a new card system. Every channel's dependents are recomputed first; then
	 * processCardSystemDep swaps the bus lists and re-applies routing from the cached bytes.
	 */
	public void setCardSystem(int cardSystem, Map map) {
		this.cardSystem = cardSystem;

		for (int i = 0 ; i < channelCount ; i++) {
			updateMixDependents(i, map);
		}
		processCardSystemDep(map);
	}

	/**
	 * Decodes pairCount consecutive 14-byte blocks of m, the first at offset 0, into pairs
	 * startIndex onward. For example, startIndex 2 and pairCount 3 fill pairs 2, 3 and 4 from
	 * m[0..41]. m must hold at least 14 * pairCount bytes, and the result is always true.
	 */
	public boolean processMessageGroup(byte[] m, Map x, int startIndex, int pairCount)
	{
		for (int i = 0 ; i < pairCount ; i++) {
			int stIdx = 14*i;
			System.arraycopy(m, stIdx, audMixer_Bytes[startIndex], 0, 14);
			this.processAudioMixer(startIndex, x);
			startIndex++;
		}
		return true;
	}


	/**
	 * Decodes a single pair whose 14 bytes start at m[1], so the first byte of m is skipped.
	 */
	public boolean processMessagePair(byte[] m, Map x, int idxPair)
	{
		System.arraycopy(m, 1, audMixer_Bytes[idxPair], 0, 14);
		return this.processAudioMixer(idxPair, x);
	}

	/**
	 * Decodes the cached block of one pair into both channels, publishing only changed values:
	 * mode, mute, swap (first channel only), source routing, then the A and B levels and the
	 * summation step derived from level A. It ends with checkShuffler, which needs the modes and
	 * channels just stored.
	 */
	protected boolean processAudioMixer(int pair, Map x)
	{
		// The even channel uses control byte 0 and the odd channel byte 7; every later field sits
		// at a fixed offset from that byte.
		int[] idx = { pair*2, pair*2 + 1};
		byte[] m = audMixer_Bytes[pair];

		int val;
		int[] IDX = {0, 7};

		for (int i = 0 ; i < 2 ; i++) {
			int idxByte = IDX[i];

			// The low three bits carry the mode, e.g. 0x0B gives mode 3 with the mute bit set.
			val = m[idxByte] & 0x07;

			// bit 5 set: the mode is reported as 4 (first channel) or 5 (second channel)
			if (( (m[idxByte] >> 5) & 0x01) == 1) {

				if (i == 0) {
					val = 4;
				}
	            else {
					val = 5;
				}
			}

			// Only a changed mode is published and triggers the dependent enabling below.
			if (mix_mode[idx[i]] != val) {
				mix_mode[idx[i]] = val;
				x.put(getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS[idx[i]]), ServiceConstants.IntegerParams[val]);

				updateMixDependents(idx[i], x);

				// After the odd channel's mode changes, the even channel's mode control is enabled
				// unless the odd mode is 4, while the pair's swap control is enabled only when it
				// is 4.
				if (i != 0) {
					owner.changeParameterI(x,
										   getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS_I[idx[0]]),
										   val != 4,
										   null);

					owner.changeParameterI(x,
										   getKey(IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx[1]/2]),
										   val == 4,
										   null);
				}
			}

			// Bit 3 is the mute flag, so the result is always 0 or 1.
			val = (m[idxByte] & 0x08) == 0  ? 0 : 1;
			if (mix_mute[idx[i]] != val) {
				mix_mute[idx[i]] = val;
				x.put(getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[idx[i]]), ServiceConstants.IntegerParams[val]);
			}

		// Swap exists once per pair and lives in bit 4 of the even channel's control byte.
		if (i == 0) {
			int idxSwap = idx[i]/2;
				val = (m[idxByte] & 0x10) == 0 ? 0 : 1;
			if (mix_Swap[idxSwap] != val) {
				mix_Swap[idxSwap] = val;
				x.put(getKey(IC_StringKeys.MIXER_SWAP_KEYS[idxSwap]), ServiceConstants.IntegerParams[val]);
				}
			}

			// Routing is re-read on both iterations; the change checks in checkMixerSrcChannel_A/B
			// keep the second pass from republishing.
			refreshMixerSrcChannels_A(x, pair);
			refreshMixerSrcChannels_B(x, pair);

			// Offset 3 from the control byte is the source A level: byte 3 for the even channel,
			// byte 10 for the odd one.
			idxByte += 3;
			// Converts the signed byte to 0-255, e.g. (byte)0xC0 is -64 and becomes 192.
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
			// The level object converts the raw byte. Integer.MAX_VALUE means nothing is
			// published, and the summation step is then not updated either.
			val = mix_aLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
					x.put(getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[idx[i]]),
						  new MTParameter(new Integer(val), 1, true, 1));

				// The summation step follows the converted A level; see computeMixVal.
				val = computeMixVal(val);
				if (mix_mixLvl[idx[i]] != val) {
					mix_mixLvl[idx[i]] = val;
					x.put(getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[idx[i]]), ServiceConstants.IntegerParams[val]);
				}
			}

			// Another three bytes on is the source B level: byte 6 or 13.
			idxByte += 3;
			val = m[idxByte] < 0 ? m[idxByte] + 256 : m[idxByte];
			val = mix_bLevelParameters[idx[i]].getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				x.put(getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[idx[i]]),
					  new MTParameter(new Integer(val), 1, true, 1));
			}
		}
		// Runs once per pair after both channels are decoded, because it reads both modes and both
		// channels.
		checkShuffler(pair, x);
		return true;
	}

	/**
	 * Classifies a pair's routing into one of the four shuffler choices and publishes the result
	 * when it changes. Only pairs 0 to 7 are classified, and anything that matches no pattern
	 * counts as 3, the Custom choice.
	 */
	protected void checkShuffler(int pair, Map x) {
		if (pair < 0 || pair > 7) {
			return;
		}

		int[] idx = { pair*2, pair*2 + 1};
		int shuffler = 3;
		int[] modes = new int[] {
				mix_mode[idx[0]],
				mix_mode[idx[1]]};
		int[] chManA = new int[] {pair*2, pair*2+1};
		// The patterns expect source A on the pair's own channels and source B sixteen channels
		// higher, e.g. pair 2 needs A on 4 and 5 and B on 20 and 21.
		int[] chManB = new int[] {chManA[0] + 16, chManA[1] + 16};
		int[] chA = new int[] {mix_aCh[idx[0]],mix_aCh[idx[1]]};
		int[] chB = new int[] {mix_bCh[idx[0]], mix_bCh[idx[1]]};
		// Gains come from the level objects, not from the cached bytes.
		int[] gainA = new int[] {
				mix_aLevelParameters[idx[0]].getValue(),
				mix_aLevelParameters[idx[1]].getValue()};

		int[] gainB = new int[] {
				mix_bLevelParameters[idx[0]].getValue(),
				mix_bLevelParameters[idx[1]].getValue() };

		// Reads the shuffler entry that initInfo registered; if the entry is missing, the getValue
		// call below throws NullPointerException.
		MTParameter p = ((MTParameter)owner.getParameters()
				.get(getKey(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair])));

		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		// The Auto label is reset and the entry republished on every call, so a stale "Auto (...)"
		// suffix disappears once the pattern stops matching.
		info.choices[2].label = "Auto";
		x.put(getKey(XVP1801_0073Interface.AUD_MIXER_SHUFFLER_I[pair]), p);

		// With both channels in mode 3 and the expected channels, A at 192 with B at 0 gives 0,
		// and the reverse gives 1. Any other gain mix, like any other channel set, leaves 3.
		if (modes[0] == 3 && modes[1] == 3) {
			if (chA[0] == chManA[0] && chA[1] == chManA[1] &&
				chB[0] == chManB[0] && chB[1] == chManB[1]) {
				if (gainA[0] == 192 && gainA[1] == 192 &&
					gainB[0] == 0 && gainB[1] == 0) {
					shuffler = 0;
				}
				else if (gainA[0] == 0 && gainA[1] == 0 &&
						 gainB[0] == 192 && gainB[1] == 192) {
					shuffler = 1;
				}
			}
		}
		else if (modes[0] == 4 && modes[1] == 5) {
			// Modes 4 and 5, as decoded from bit 5, with the same channel pattern give 2 in either
			// gain case. The Auto label then names the first or the second choice, depending on
			// which source carries 192.
			if (chA[0] == chManA[0] && chA[1] == chManA[1] &&
				chB[0] == chManB[0] && chB[1] == chManB[1]) {
					if (gainA[0] == 192 && gainA[1] == 192 &&
						gainB[0] == 0 && gainB[1] == 0) {
						shuffler = 2;
						info.choices[2].label = "Auto (" + info.choices[0].label + ")";
					}
					else if (gainA[0] == 0 && gainA[1] == 0 &&
							 gainB[0] == 192 && gainB[1] == 192) {
						shuffler = 2;
						info.choices[2].label = "Auto (" + info.choices[1].label + ")";
					}
			}
		}

		// Published only on change; the first call always publishes because mixerShuffler starts
		// at -1.
		if (mixerShuffler[pair] !=  shuffler) {
			mixerShuffler[pair] = shuffler;
			x.put(getKey(XVP1801_0073Interface.AUD_MIXER_SHUFFLER[pair]), ServiceConstants.IntegerParams[shuffler]);
		}
	}

	/**
	 * Wrappers for pairs 0 to 7, registered in the constructor; each casts the value to Integer,
	 * so any other type throws ClassCastException.
	 */
	public void setShuffler_0(String type, Object val) {
		setShuffler(0, type, ((Integer)val).intValue());
	}

	public void setShuffler_1(String type, Object val) {
		setShuffler(1, type, ((Integer)val).intValue());
	}

	public void setShuffler_2(String type, Object val) {
		setShuffler(2, type, ((Integer)val).intValue());
	}

	public void setShuffler_3(String type, Object val) {
		setShuffler(3, type, ((Integer)val).intValue());
	}

	public void setShuffler_4(String type, Object val) {
		setShuffler(4, type, ((Integer)val).intValue());
	}

	public void setShuffler_5(String type, Object val) {
		setShuffler(5, type, ((Integer)val).intValue());
	}

	public void setShuffler_6(String type, Object val) {
		setShuffler(6, type, ((Integer)val).intValue());
	}

	public void setShuffler_7(String type, Object val) {
		setShuffler(7, type, ((Integer)val).intValue());
	}

	/**
	 * Sends a complete mixer block for pair idx that realises the chosen pattern, using the same
	 * patterns that checkShuffler recognises. It builds a new 14-byte message and sends it
	 * directly; audMixer_Bytes is not changed here.
	 */
	protected void setShuffler(int idx, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mixerShuffler[idx], 0, 3);

		// Integer.MAX_VALUE from the parser means there is nothing to apply; 3 (Custom) has no
		// fixed pattern, so nothing is sent for it either.
		if (val == Integer.MAX_VALUE || val == 3) {
			return;
		}
		int[] chManA = new int[] {idx*2, idx*2+1};
		int[] chManB = new int[] {chManA[0] + 16, chManA[1] + 16};
		byte[] msg = new byte[14];

		switch (val) {
			case 0:
			case 1:
				// Choices 0 and 1 put both channels in mode 3 on bus 0, with A on the pair's own
				// channels and B sixteen higher. They differ only in which source gets 192 and
				// which gets 0.
				msg[0] = 0x03; msg[7] = 0x03;
				msg[1] = 0;    msg[8] = 0;
				msg[2] = (byte)chManA[0]; msg[9] = (byte)chManA[1];
				if (val == 0) {
					msg[3] = (byte)192; msg[10] = (byte)192; }
				else {
					msg[3] = 0; msg[10] = 0; }

				msg[4] = 0;    msg[11] = 0;
				msg[5]= (byte)chManB[0]; msg[12] = (byte)chManB[1];
				if (val == 0) {
					msg[6] = 0;	msg[13] = 0; }
				else {
					msg[6] = (byte)192; msg[13] = (byte)192; }

				((MixerParamClassOwner)owner).setMixerCommand(this, idx, msg, "Mixer");
				break;
			// Choice 2 writes control byte 0x23 for both channels, with A at 192 and B at 0.
			// processAudioMixer decodes 0x23 as mode 4 for the even channel and mode 5 for the odd
			// one, which checkShuffler then reports as 2.
			case 2:
				msg[0] = 0x23; msg[7] = 0x23; // mode 3 with bit 5 set
				msg[1] = 0;    msg[8] = 0;

				msg[2] = (byte)chManA[0]; msg[9] = (byte)chManA[1];
				msg[3] = (byte)192; msg[10] = (byte)192;
				msg[4] = 0;    msg[11] = 0;

				msg[5]= (byte)chManB[0]; msg[12] = (byte)chManB[1];
				msg[6] = 0;	msg[13] = 0;

				((MixerParamClassOwner)owner).setMixerCommand(this, idx, msg, "Mixer");
				break;
		}
	}

	/**
	 * Enables or disables the eight per-channel controls according to the channel's cached mode.
	 * Controls the mode uses are enabled only when the pair is enabled or cardSystem is above 0.
	 */
	protected void updateMixDependents(int ch, Map x) {
		// For example, a disabled pair with cardSystem 0 gives false, so even modes 1 to 4 then
		// leave every control disabled.
		boolean isActive = enabledPair[ch/2] || cardSystem > 0;

		// Mode 5 and the initial -1 fall to default and leave the controls as they were.
		switch (mix_mode[ch]) {
			case 0:	// OFF
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch]),
									   false,
									   null);
				break;

			// Mode 1 uses source A only: its bus, channel and level plus mute follow isActive,
			// while source B and the summation step are disabled.
			case 1:
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch]),
									   false,
									   null);
				break;

			// Mode 2 uses both sources and the summation step, but no individual level sliders.
			case 2:
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch]),
									   false,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch]),
									   isActive,
									   null);
				break;

			// Modes 3 and 4 expose both sources with individual levels; the summation step is
			// disabled.
			case 3:
			case 4:
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS_I[ch]),
									   isActive,
									   null);
				owner.changeParameterI(x,
									   getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS_I[ch]),
									   false,
									   null);
				break;

			default:
				;
		}
	}

	/**
	 * Re-reads the source A bus and channel of both channels of a pair from the cached block and
	 * applies them for the current srcType. Nothing happens before the first status decode or
	 * while srcType is -1.
	 */
	protected void refreshMixerSrcChannels_A(Map x, int pair) {
		// mix_mode[0] is checked for every pair, so no pair is refreshed until channel 0 has been
		// decoded.
		if (mix_mode[0] != -1 && srcType != -1) {

			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair*2, pair*2 + 1};
			// The source A bus sits at byte 1 or 8, and its channel at the byte after it.
			int[] idxByte = {1, 8};

			int src, ch;
			int[] srcVals = null;
			int[] chMax = null;

			for (int i = 0 ; i < 2 ; i++) {
				// Only the low two bits select the bus.
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i]+1];

				// The allowed buses grow with srcType, {0}, {0,1} or {0,1,2}, each paired with its
				// own channel maximum.
				if (srcType == SRC_TYPE_V) {
					srcVals = new int[] {0};
					chMax   = new int[] {inputChannelMax};

					checkMixerSrcChannel_A(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
				else if (srcType == SRC_TYPE_V_A1) {
					srcVals = new int[] {0,1};
					chMax   = new int[] {inputChannelMax,
										 inputChannelMax_A1};

					checkMixerSrcChannel_A(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
				else if (srcType == SRC_TYPE_V_A1_A2) {
					srcVals = new int[] {0,1,2};
					chMax   = new int[] {inputChannelMax,
										 inputChannelMax_A1,
										 inputChannelMax_A2};

					checkMixerSrcChannel_A(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
			}
		}
	}

	/**
	 * Records a decoded bus and channel for one channel when the bus is in srcVals. A bus outside
	 * the list is ignored entirely, leaving both the stored bus and the stored channel unchanged.
	 */
	protected void checkMixerSrcChannel_A(int idxCh,
			   							  int srcVal,
			   							  int chVal,
			   							  int srcVals[],
			   							  int chMax[],
			   							  Map x
	) {
		for (int i = 0 ; i < srcVals.length ; i++) {
			if (srcVal == srcVals[i]) {
				// On a bus change, the channel selector first gets the 16- or 32-entry list that
				// fits the bus's maximum, and only then is the bus published.
				if (mix_aBus[idxCh] != srcVal) {
					mix_aBus[idxCh] = srcVal;
					// change ch sel
					checkForChannelInfo_A(idxCh,
							  chMax[i] == 15 ? channelSel_16 : channelSel_32,
							  x);
					x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[idxCh]),
							   ServiceConstants.IntegerParams[srcVal]);
				}

				// The channel passes through checkRange with 0 and the bus's maximum before it is
				// compared and stored.
				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_aCh[idxCh] != chVal) {
					mix_aCh[idxCh] = chVal;
					x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[idxCh]),
							  ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}

	/**
	 * Replaces the choice list of one channel's source A channel selector. The two candidate lists
	 * have 16 and 32 entries, so comparing lengths is enough to tell whether they differ.
	 */
	protected void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map x) {
		MTParameter param = ((MTParameter)owner.getParameters()
						.get(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch])));
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();

		// Republished only when the list actually changes.
		if (chInfo.choices.length != nChoices.length) {
			chInfo.choices = nChoices;
			x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS_I[ch]), param);
		}
	}

	/**
	 * Source B counterpart of refreshMixerSrcChannels_A, reading the bus from byte 4 or 11 and the
	 * channel from byte 5 or 12.
	 */
	protected void refreshMixerSrcChannels_B(Map x, int pair) {
		if (mix_mode[0] != -1 && srcType != -1) {

			byte[] m = audMixer_Bytes[pair];
			int[] idx = { pair*2, pair*2 + 1};
			int[] idxByte = {4, 11};

			int src, ch;
			int[] srcVals = null;
			int[] chMax = null;

			for (int i = 0 ; i < 2 ; i++) {
				src = m[idxByte[i]] & 0x03;
				ch = m[idxByte[i]+1];

				if (srcType == SRC_TYPE_V) {
					srcVals = new int[] {0};
					chMax   = new int[] {inputChannelMax};

					checkMixerSrcChannel_B(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
				else if (srcType == SRC_TYPE_V_A1) {
					srcVals = new int[] {0,1};
					chMax   = new int[] {inputChannelMax,
										 inputChannelMax_A1};

					checkMixerSrcChannel_B(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
				else if (srcType == SRC_TYPE_V_A1_A2) {
					srcVals = new int[] {0,1,2};
					chMax   = new int[] {inputChannelMax,
										 inputChannelMax_A1,
										 inputChannelMax_A2};

					checkMixerSrcChannel_B(idx[i],
										   src,
										   ch,
										   srcVals,
										   chMax,
										   x);
				}
			}
		}
	}

	/**
	 * Source B counterpart of checkMixerSrcChannel_A, updating mix_bBus and mix_bCh.
	 */
	protected void checkMixerSrcChannel_B(int idxCh,
			   							  int srcVal,
			   							  int chVal,
			   							  int[] srcVals,
			   							  int[] chMax,
			   							  Map x)
	{
		for (int i = 0 ; i < srcVals.length ; i++) {
			if (srcVal == srcVals[i]) {
				if (mix_bBus[idxCh] != srcVal) {
					mix_bBus[idxCh] = srcVal;
					// change ch sel
					checkForChannelInfo_B(idxCh,
										  chMax[i] == 15 ? channelSel_16 : channelSel_32,
										  x);
					x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[idxCh]),
														ServiceConstants.IntegerParams[srcVal]);
				}

				chVal = checkRange(chVal, 0, chMax[i]);
				if (mix_bCh[idxCh] != chVal) {
					mix_bCh[idxCh] = chVal;
					x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[idxCh]),
																ServiceConstants.IntegerParams[chVal]);
				}
				break;
			}
		}
	}

	/**
	 * Source B counterpart of checkForChannelInfo_A.
	 */
	protected void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map x) {
		MTParameter param = ((MTParameter)owner.getParameters()
				.get(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch])));
		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();

		if (chInfo.choices.length != nChoices.length) {
			chInfo.choices = nChoices;
			x.put(getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS_I[ch]), param);
		}
	}

	/**
	 * Maps a level to a summation step: up to 180 gives 0, 181 to 186 gives 1 and above 186 gives
	 * 2, e.g. 183 gives 1. The bytes setMixSum writes, 180, 186 and 192, map back to 0, 1 and 2.
	 */
	static int computeMixVal(int v) {
		return v <= 180 ? 0 : v <= 186 ? 1 : 2;
	}

	/**
	 * Derives srcType, maxAbusValue and the bus choice list from cardSystem, installs that list on
	 * every channel when it differs, and re-applies routing for all pairs. Returns false, changing
	 * nothing, while cardSystem is -1.
	 */
	protected boolean processCardSystemDep(Map x) {
		if (cardSystem == -1) {
			return false;
		}
		MTChoice abusSel[];

		// 0 gives one bus and 1 gives two; any other value, including negatives other than -1,
		// gives three.
		if (cardSystem == 0) {
			abusSel = abusSel_V;
			srcType = SRC_TYPE_V;
			maxAbusValue = 0;
		} else if (cardSystem == 1) {
			abusSel = abusSel_V_A1;
			srcType = SRC_TYPE_V_A1;
			maxAbusValue = 1;
		} else {
			abusSel = abusSel_V_A1_A2;
			srcType = SRC_TYPE_V_A1_A2;
			maxAbusValue = 2;
		}
		boolean updateChoices = false;

		// Channel 0's source A bus list stands in for all channels when deciding whether the lists
		// need replacing.
		MTParameter param = ((MTParameter)owner.getParameters().get(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[0])));

		MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();

		// Lists count as equal only when they have the same length and the same label at every
		// index.
		if (chInfo.choices.length == abusSel.length) {
			for (int i = 0 ; i < chInfo.choices.length ; i++) {
				if (chInfo.choices[i].label.equals(abusSel[i].label) == false) {
					updateChoices = true;
					break;
				}
			}
		}
		else {
			updateChoices = true;
		}

		if (updateChoices) {

			// Each channel's A and B bus entries get the new list and are republished. A stored
			// bus that the new list no longer offers is reset to 0 and republished, e.g. bus 2
			// after switching to card system 1.
			for (int i = 0 ; i < channelCount ; i++) {

				param = ((MTParameter)owner.getParameters().get(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[i])));
				chInfo = (MTChoiceInfo)param.getValue();
				chInfo.choices = abusSel;
				x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS_I[i]), param);

				if (mix_aBus[i] >= chInfo.choices.length) {
					mix_aBus[i] = 0;
					x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[i]), ServiceConstants.IntegerParams[0]);
				}

				param = ((MTParameter)owner.getParameters().get(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[i])));
				chInfo = (MTChoiceInfo)param.getValue();
				chInfo.choices = abusSel;
				x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS_I[i]), param);

				if (mix_bBus[i] >= chInfo.choices.length) {
					mix_bBus[i] = 0;
					x.put(getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[i]), ServiceConstants.IntegerParams[0]);
				}
			}
		}

		// Routing is re-applied even when the lists did not change, because srcType may have
		// changed.
		for (int pair = 0 ; pair < channelCount /2 ; pair++) {
			refreshMixerSrcChannels_A(x, pair);
			refreshMixerSrcChannels_B(x, pair);
		}
		return true;
	}

	/**
	 * Listener callback from a level object. It finds the object by reference among the A levels
	 * first, then the B levels, and writes the value into the matching level byte; a source in
	 * neither array is ignored.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val)
	{
		int idx = -1;

		// Every level object was created separately, so at most one entry can match.
		for (int i = 0 ; i < mix_aLevelParameters.length ; i++) {
			if (mix_aLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelA(idx, val);
			return;
		}

		for (int i = 0 ; i < mix_bLevelParameters.length ; i++) {
			if (mix_bLevelParameters[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setAudioMixerLevelB(idx, val);
			return;
		}
	}

	/**
	 * Mode wrappers for channels 0 to 31; the value must be an Integer.
	 */
	public void setMixMode_0(String type, Object val) { setMixMode(0, type, ((Integer)val).intValue()); }
	public void setMixMode_1(String type, Object val) { setMixMode(1, type, ((Integer)val).intValue()); }
	public void setMixMode_2(String type, Object val) { setMixMode(2, type, ((Integer)val).intValue()); }
	public void setMixMode_3(String type, Object val) { setMixMode(3, type, ((Integer)val).intValue()); }
	public void setMixMode_4(String type, Object val) { setMixMode(4, type, ((Integer)val).intValue()); }
	public void setMixMode_5(String type, Object val) { setMixMode(5, type, ((Integer)val).intValue()); }
	public void setMixMode_6(String type, Object val) { setMixMode(6, type, ((Integer)val).intValue()); }
	public void setMixMode_7(String type, Object val) { setMixMode(7, type, ((Integer)val).intValue()); }
	public void setMixMode_8(String type, Object val) { setMixMode(8, type, ((Integer)val).intValue()); }
	public void setMixMode_9(String type, Object val) { setMixMode(9, type, ((Integer)val).intValue()); }
	public void setMixMode_10(String type, Object val) { setMixMode(10, type, ((Integer)val).intValue()); }
	public void setMixMode_11(String type, Object val) { setMixMode(11, type, ((Integer)val).intValue()); }
	public void setMixMode_12(String type, Object val) { setMixMode(12, type, ((Integer)val).intValue()); }
	public void setMixMode_13(String type, Object val) { setMixMode(13, type, ((Integer)val).intValue()); }
	public void setMixMode_14(String type, Object val) { setMixMode(14, type, ((Integer)val).intValue()); }
	public void setMixMode_15(String type, Object val) { setMixMode(15, type, ((Integer)val).intValue()); }
	public void setMixMode_16(String type, Object val) { setMixMode(16, type, ((Integer)val).intValue()); }
	public void setMixMode_17(String type, Object val) { setMixMode(17, type, ((Integer)val).intValue()); }
	public void setMixMode_18(String type, Object val) { setMixMode(18, type, ((Integer)val).intValue()); }
	public void setMixMode_19(String type, Object val) { setMixMode(19, type, ((Integer)val).intValue()); }
	public void setMixMode_20(String type, Object val) { setMixMode(20, type, ((Integer)val).intValue()); }
	public void setMixMode_21(String type, Object val) { setMixMode(21, type, ((Integer)val).intValue()); }
	public void setMixMode_22(String type, Object val) { setMixMode(22, type, ((Integer)val).intValue()); }
	public void setMixMode_23(String type, Object val) { setMixMode(23, type, ((Integer)val).intValue()); }
	public void setMixMode_24(String type, Object val) { setMixMode(24, type, ((Integer)val).intValue()); }
	public void setMixMode_25(String type, Object val) { setMixMode(25, type, ((Integer)val).intValue()); }
	public void setMixMode_26(String type, Object val) { setMixMode(26, type, ((Integer)val).intValue()); }
	public void setMixMode_27(String type, Object val) { setMixMode(27, type, ((Integer)val).intValue()); }
	public void setMixMode_28(String type, Object val) { setMixMode(28, type, ((Integer)val).intValue()); }
	public void setMixMode_29(String type, Object val) { setMixMode(29, type, ((Integer)val).intValue()); }
	public void setMixMode_30(String type, Object val) { setMixMode(30, type, ((Integer)val).intValue()); }
	public void setMixMode_31(String type, Object val) { setMixMode(31, type, ((Integer)val).intValue()); }

	/**
	 * Encodes a new operating mode, 0 to 5, into the channel's control byte, keeps mute (and swap
	 * for the even channel), then sends the pair. Mode 5 on either channel and mode 4 on the even
	 * channel are written as mode 3 with bit 5 set; mode 4 on the odd channel is written raw.
	 */
	protected void setMixMode(int idx, String type, int val) {
		// Integer.MAX_VALUE from the parser means there is nothing to apply.
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode[idx], 0, 5);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		int pair = idx/2;
		int idxByte;

		// For example, mode 5 on channel 3 with mute 0 sets byte 7 of pair 1 to 0x23.
		if (val == 5 || (val == 4 && idx%2 == 0)) {
			idxByte = idx %2 == 0 ? 0 : 7;
			if (idxByte == 0) {
				// The even channel also carries the pair's swap bit, e.g. swap 1 and mute 0 give
				// 0x10 | 0x03 | 0x20 = 0x33.
				audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2] << 4) | (mix_mute[idx] << 3) | (3) | (1 <<5));
			}
			else {
				audMixer_Bytes[pair][idxByte] = (byte)((mix_mute[idx] << 3) | (3) | (1 <<5));
			}
			sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS[pair]));
		}
		else {
			// Mode 4 on the odd channel rewrites the even partner's byte to plain mode 3, from the
			// cached swap and mute, unless the partner is already in mode 3.
			if (val == 4 && idx%2 == 1) {
				if (mix_mode[idx-1] != 3) {
					audMixer_Bytes[pair][0] = (byte)((mix_Swap[idx/2] << 4) | (mix_mute[idx-1] << 3) | (3));
				}
			}
			else if (val == 2) {
				// both source levels follow the current summation step
				int v = mix_aLevelParameters[idx].getValue();
				// For example, a level of 183 becomes 186 and 200 becomes 192, the same bytes
				// setMixSum writes.
				v = 	v <= 180 ? 180 :
						v <= 186 ? 186 :
						192;
				audMixer_Bytes[pair][(idx%2 == 0) ? 3 : 10] = (byte)v;
				audMixer_Bytes[pair][(idx%2 == 0) ? 6 : 13] = (byte)v;
			}
			// The raw mode lands in bits 0-2, e.g. mode 2 with mute 1 on the odd channel gives
			// 0x0A.
			idxByte = idx %2 == 0 ? 0 : 7;
			if (idxByte == 0) {
				audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2] << 4) | (mix_mute[idx] << 3) | val);
			}
			else {
				audMixer_Bytes[pair][idxByte] = (byte)((mix_mute[idx] << 3) | val);
			}
			sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_OP_MODE_KEYS[pair]));
		}
	}

	/**
	 * Mute wrappers for channels 0 to 31.
	 */
	public void setMixMute_0(String type, Object val) { setMixMute(0, type, ((Integer)val).intValue()); }
	public void setMixMute_1(String type, Object val) { setMixMute(1, type, ((Integer)val).intValue()); }
	public void setMixMute_2(String type, Object val) { setMixMute(2, type, ((Integer)val).intValue()); }
	public void setMixMute_3(String type, Object val) { setMixMute(3, type, ((Integer)val).intValue()); }
	public void setMixMute_4(String type, Object val) { setMixMute(4, type, ((Integer)val).intValue()); }
	public void setMixMute_5(String type, Object val) { setMixMute(5, type, ((Integer)val).intValue()); }
	public void setMixMute_6(String type, Object val) { setMixMute(6, type, ((Integer)val).intValue()); }
	public void setMixMute_7(String type, Object val) { setMixMute(7, type, ((Integer)val).intValue()); }
	public void setMixMute_8(String type, Object val) { setMixMute(8, type, ((Integer)val).intValue()); }
	public void setMixMute_9(String type, Object val) { setMixMute(9, type, ((Integer)val).intValue()); }
	public void setMixMute_10(String type, Object val) { setMixMute(10, type, ((Integer)val).intValue()); }
	public void setMixMute_11(String type, Object val) { setMixMute(11, type, ((Integer)val).intValue()); }
	public void setMixMute_12(String type, Object val) { setMixMute(12, type, ((Integer)val).intValue()); }
	public void setMixMute_13(String type, Object val) { setMixMute(13, type, ((Integer)val).intValue()); }
	public void setMixMute_14(String type, Object val) { setMixMute(14, type, ((Integer)val).intValue()); }
	public void setMixMute_15(String type, Object val) { setMixMute(15, type, ((Integer)val).intValue()); }
	public void setMixMute_16(String type, Object val) { setMixMute(16, type, ((Integer)val).intValue()); }
	public void setMixMute_17(String type, Object val) { setMixMute(17, type, ((Integer)val).intValue()); }
	public void setMixMute_18(String type, Object val) { setMixMute(18, type, ((Integer)val).intValue()); }
	public void setMixMute_19(String type, Object val) { setMixMute(19, type, ((Integer)val).intValue()); }
	public void setMixMute_20(String type, Object val) { setMixMute(20, type, ((Integer)val).intValue()); }
	public void setMixMute_21(String type, Object val) { setMixMute(21, type, ((Integer)val).intValue()); }
	public void setMixMute_22(String type, Object val) { setMixMute(22, type, ((Integer)val).intValue()); }
	public void setMixMute_23(String type, Object val) { setMixMute(23, type, ((Integer)val).intValue()); }
	public void setMixMute_24(String type, Object val) { setMixMute(24, type, ((Integer)val).intValue()); }
	public void setMixMute_25(String type, Object val) { setMixMute(25, type, ((Integer)val).intValue()); }
	public void setMixMute_26(String type, Object val) { setMixMute(26, type, ((Integer)val).intValue()); }
	public void setMixMute_27(String type, Object val) { setMixMute(27, type, ((Integer)val).intValue()); }
	public void setMixMute_28(String type, Object val) { setMixMute(28, type, ((Integer)val).intValue()); }
	public void setMixMute_29(String type, Object val) { setMixMute(29, type, ((Integer)val).intValue()); }
	public void setMixMute_30(String type, Object val) { setMixMute(30, type, ((Integer)val).intValue()); }
	public void setMixMute_31(String type, Object val) { setMixMute(31, type, ((Integer)val).intValue()); }

	/**
	 * Rebuilds the channel's control byte from the new mute bit and the cached mode, plus swap for
	 * the even channel, then sends the pair.
	 */
	protected void setMixMute(int idx, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mute[idx], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}
		// Only the even channel's byte 0 carries swap; the odd channel's byte 7 does not.
		int idxByte = idx %2 == 0 ? 0 : 7;
		int pair = idx/2;

		if (idxByte == 0) {
			audMixer_Bytes[pair][idxByte] = (byte)((mix_Swap[idx/2] << 4) | (val << 3) | mix_mode[idx]);
		}
	    else {
			audMixer_Bytes[pair][idxByte] = (byte)((val << 3) | mix_mode[idx]);
		}
		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_MUTE_MIX_KEYS[pair]));
	}


	/**
	 * Summation wrappers 0 to 32; each forwards the channel index and the Integer value.
	 */
	public void setMixSum_0(String type, Object val) { setMixSum(0, type, ((Integer)val).intValue()); }
	public void setMixSum_1(String type, Object val) { setMixSum(1, type, ((Integer)val).intValue()); }
	public void setMixSum_2(String type, Object val) { setMixSum(2, type, ((Integer)val).intValue()); }
	public void setMixSum_3(String type, Object val) { setMixSum(3, type, ((Integer)val).intValue()); }
	public void setMixSum_4(String type, Object val) { setMixSum(4, type, ((Integer)val).intValue()); }
	public void setMixSum_5(String type, Object val) { setMixSum(5, type, ((Integer)val).intValue()); }
	public void setMixSum_6(String type, Object val) { setMixSum(6, type, ((Integer)val).intValue()); }
	public void setMixSum_7(String type, Object val) { setMixSum(7, type, ((Integer)val).intValue()); }
	public void setMixSum_8(String type, Object val) { setMixSum(8, type, ((Integer)val).intValue()); }
	public void setMixSum_9(String type, Object val) { setMixSum(9, type, ((Integer)val).intValue()); }
	public void setMixSum_10(String type, Object val) { setMixSum(10, type, ((Integer)val).intValue()); }
	public void setMixSum_11(String type, Object val) { setMixSum(11, type, ((Integer)val).intValue()); }
	public void setMixSum_12(String type, Object val) { setMixSum(12, type, ((Integer)val).intValue()); }
	public void setMixSum_13(String type, Object val) { setMixSum(13, type, ((Integer)val).intValue()); }
	public void setMixSum_14(String type, Object val) { setMixSum(14, type, ((Integer)val).intValue()); }
	public void setMixSum_15(String type, Object val) { setMixSum(15, type, ((Integer)val).intValue()); }
	public void setMixSum_16(String type, Object val) { setMixSum(16, type, ((Integer)val).intValue()); }
	public void setMixSum_17(String type, Object val) { setMixSum(17, type, ((Integer)val).intValue()); }
	public void setMixSum_18(String type, Object val) { setMixSum(18, type, ((Integer)val).intValue()); }
	public void setMixSum_19(String type, Object val) { setMixSum(19, type, ((Integer)val).intValue()); }
	public void setMixSum_20(String type, Object val) { setMixSum(20, type, ((Integer)val).intValue()); }
	public void setMixSum_21(String type, Object val) { setMixSum(21, type, ((Integer)val).intValue()); }
	public void setMixSum_22(String type, Object val) { setMixSum(22, type, ((Integer)val).intValue()); }
	public void setMixSum_23(String type, Object val) { setMixSum(23, type, ((Integer)val).intValue()); }
	public void setMixSum_24(String type, Object val) { setMixSum(24, type, ((Integer)val).intValue()); }
	public void setMixSum_25(String type, Object val) { setMixSum(25, type, ((Integer)val).intValue()); }
	public void setMixSum_26(String type, Object val) { setMixSum(26, type, ((Integer)val).intValue()); }
	public void setMixSum_27(String type, Object val) { setMixSum(27, type, ((Integer)val).intValue()); }
	public void setMixSum_28(String type, Object val) { setMixSum(28, type, ((Integer)val).intValue()); }
	public void setMixSum_29(String type, Object val) { setMixSum(29, type, ((Integer)val).intValue()); }
	public void setMixSum_30(String type, Object val) { setMixSum(30, type, ((Integer)val).intValue()); }
	public void setMixSum_31(String type, Object val) { setMixSum(31, type, ((Integer)val).intValue()); }
	public void setMixSum_32(String type, Object val) { setMixSum(32, type, ((Integer)val).intValue()); }

	/**
	 * Converts a summation step 0, 1 or 2 into the level byte 180, 186 or 192 and writes it into
	 * the channel's source A level only, byte 3 or 10, then sends the pair.
	 */
	protected void setMixSum(int ch, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[ch], 0, 2);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		// Any accepted value above 1 maps to 192.
		if (val == 0) {
			val = 180;
		}
		else if (val == 1) {
			val = 186;
		}
		else {
			val = 192;
		}
		int pair = ch/2;

		if (ch%2 == 0) {
			audMixer_Bytes[pair][3] = (byte)val;
		}
		else {
			audMixer_Bytes[pair][10] = (byte)val;
		}
		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_LEVEL_SUM_KEYS[ch]));
	}


	/**
	 * Bus A wrappers for channels 0 to 31; the value is cast inside setMixAbusA.
	 */
	public void setMixAbusA_0(String type, Object val) { setMixAbusA(0, type, val); }
	public void setMixAbusA_1(String type, Object val) { setMixAbusA(1, type, val); }
	public void setMixAbusA_2(String type, Object val) { setMixAbusA(2, type, val); }
	public void setMixAbusA_3(String type, Object val) { setMixAbusA(3, type, val); }
	public void setMixAbusA_4(String type, Object val) { setMixAbusA(4, type, val); }
	public void setMixAbusA_5(String type, Object val) { setMixAbusA(5, type, val); }
	public void setMixAbusA_6(String type, Object val) { setMixAbusA(6, type, val); }
	public void setMixAbusA_7(String type, Object val) { setMixAbusA(7, type, val); }
	public void setMixAbusA_8(String type, Object val) { setMixAbusA(8, type, val); }
	public void setMixAbusA_9(String type, Object val) { setMixAbusA(9, type, val); }
	public void setMixAbusA_10(String type, Object val) { setMixAbusA(10, type, val); }
	public void setMixAbusA_11(String type, Object val) { setMixAbusA(11, type, val); }
	public void setMixAbusA_12(String type, Object val) { setMixAbusA(12, type, val); }
	public void setMixAbusA_13(String type, Object val) { setMixAbusA(13, type, val); }
	public void setMixAbusA_14(String type, Object val) { setMixAbusA(14, type, val); }
	public void setMixAbusA_15(String type, Object val) { setMixAbusA(15, type, val); }
	public void setMixAbusA_16(String type, Object val) { setMixAbusA(16, type, val); }
	public void setMixAbusA_17(String type, Object val) { setMixAbusA(17, type, val); }
	public void setMixAbusA_18(String type, Object val) { setMixAbusA(18, type, val); }
	public void setMixAbusA_19(String type, Object val) { setMixAbusA(19, type, val); }
	public void setMixAbusA_20(String type, Object val) { setMixAbusA(20, type, val); }
	public void setMixAbusA_21(String type, Object val) { setMixAbusA(21, type, val); }
	public void setMixAbusA_22(String type, Object val) { setMixAbusA(22, type, val); }
	public void setMixAbusA_23(String type, Object val) { setMixAbusA(23, type, val); }
	public void setMixAbusA_24(String type, Object val) { setMixAbusA(24, type, val); }
	public void setMixAbusA_25(String type, Object val) { setMixAbusA(25, type, val); }
	public void setMixAbusA_26(String type, Object val) { setMixAbusA(26, type, val); }
	public void setMixAbusA_27(String type, Object val) { setMixAbusA(27, type, val); }
	public void setMixAbusA_28(String type, Object val) { setMixAbusA(28, type, val); }
	public void setMixAbusA_29(String type, Object val) { setMixAbusA(29, type, val); }
	public void setMixAbusA_30(String type, Object val) { setMixAbusA(30, type, val); }
	public void setMixAbusA_31(String type, Object val) { setMixAbusA(31, type, val); }

	/**
	 * Writes a new source A bus, limited to 0..maxAbusValue, into byte 1 or 8, and rewrites the
	 * channel byte after it from mix_aCh, so both routing bytes go out together.
	 */
	protected void setMixAbusA(int ch, String type, Object v) {
		int val = ((Integer)v).intValue();
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus[ch], 0, maxAbusValue);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		int pair = ch/2;
		int idxByte = ch%2 == 0 ? 1 : 8;
		audMixer_Bytes[pair][idxByte] = (byte)val;
		audMixer_Bytes[pair][idxByte + 1] = (byte)mix_aCh[ch];

		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_A_KEYS[pair]));
	}

	/**
	 * Bus B wrappers for channels 0 to 31.
	 */
	public void setMixAbusB_0(String type, Object val) { setMixAbusB(0, type, val); }
	public void setMixAbusB_1(String type, Object val) { setMixAbusB(1, type, val); }
	public void setMixAbusB_2(String type, Object val) { setMixAbusB(2, type, val); }
	public void setMixAbusB_3(String type, Object val) { setMixAbusB(3, type, val); }
	public void setMixAbusB_4(String type, Object val) { setMixAbusB(4, type, val); }
	public void setMixAbusB_5(String type, Object val) { setMixAbusB(5, type, val); }
	public void setMixAbusB_6(String type, Object val) { setMixAbusB(6, type, val); }
	public void setMixAbusB_7(String type, Object val) { setMixAbusB(7, type, val); }
	public void setMixAbusB_8(String type, Object val) { setMixAbusB(8, type, val); }
	public void setMixAbusB_9(String type, Object val) { setMixAbusB(9, type, val); }
	public void setMixAbusB_10(String type, Object val) { setMixAbusB(10, type, val); }
	public void setMixAbusB_11(String type, Object val) { setMixAbusB(11, type, val); }
	public void setMixAbusB_12(String type, Object val) { setMixAbusB(12, type, val); }
	public void setMixAbusB_13(String type, Object val) { setMixAbusB(13, type, val); }
	public void setMixAbusB_14(String type, Object val) { setMixAbusB(14, type, val); }
	public void setMixAbusB_15(String type, Object val) { setMixAbusB(15, type, val); }
	public void setMixAbusB_16(String type, Object val) { setMixAbusB(16, type, val); }
	public void setMixAbusB_17(String type, Object val) { setMixAbusB(17, type, val); }
	public void setMixAbusB_18(String type, Object val) { setMixAbusB(18, type, val); }
	public void setMixAbusB_19(String type, Object val) { setMixAbusB(19, type, val); }
	public void setMixAbusB_20(String type, Object val) { setMixAbusB(20, type, val); }
	public void setMixAbusB_21(String type, Object val) { setMixAbusB(21, type, val); }
	public void setMixAbusB_22(String type, Object val) { setMixAbusB(22, type, val); }
	public void setMixAbusB_23(String type, Object val) { setMixAbusB(23, type, val); }
	public void setMixAbusB_24(String type, Object val) { setMixAbusB(24, type, val); }
	public void setMixAbusB_25(String type, Object val) { setMixAbusB(25, type, val); }
	public void setMixAbusB_26(String type, Object val) { setMixAbusB(26, type, val); }
	public void setMixAbusB_27(String type, Object val) { setMixAbusB(27, type, val); }
	public void setMixAbusB_28(String type, Object val) { setMixAbusB(28, type, val); }
	public void setMixAbusB_29(String type, Object val) { setMixAbusB(29, type, val); }
	public void setMixAbusB_30(String type, Object val) { setMixAbusB(30, type, val); }
	public void setMixAbusB_31(String type, Object val) { setMixAbusB(31, type, val); }

	/**
	 * Source B counterpart of setMixAbusA, writing bytes 4/11 and 5/12.
	 */
	protected void setMixAbusB(int ch, String type, Object v) {
		int val = ((Integer)v).intValue();
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus[ch], 0, maxAbusValue);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		int pair = ch/2;
		int idxByte = ch%2 == 0 ? 4 : 11;
		audMixer_Bytes[pair][idxByte] = (byte)val;
		audMixer_Bytes[pair][idxByte + 1] = (byte)mix_bCh[ch];

		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_ABUS_SEL_SRC_B_KEYS[ch]));

	}

	/**
	 * Channel A wrappers for channels 0 to 31.
	 */
	public void setMixChA_0(String type, Object val) { setMixChA(0, type, val); }
	public void setMixChA_1(String type, Object val) { setMixChA(1, type, val); }
	public void setMixChA_2(String type, Object val) { setMixChA(2, type, val); }
	public void setMixChA_3(String type, Object val) { setMixChA(3, type, val); }
	public void setMixChA_4(String type, Object val) { setMixChA(4, type, val); }
	public void setMixChA_5(String type, Object val) { setMixChA(5, type, val); }
	public void setMixChA_6(String type, Object val) { setMixChA(6, type, val); }
	public void setMixChA_7(String type, Object val) { setMixChA(7, type, val); }
	public void setMixChA_8(String type, Object val) { setMixChA(8, type, val); }
	public void setMixChA_9(String type, Object val) { setMixChA(9, type, val); }
	public void setMixChA_10(String type, Object val) { setMixChA(10, type, val); }
	public void setMixChA_11(String type, Object val) { setMixChA(11, type, val); }
	public void setMixChA_12(String type, Object val) { setMixChA(12, type, val); }
	public void setMixChA_13(String type, Object val) { setMixChA(13, type, val); }
	public void setMixChA_14(String type, Object val) { setMixChA(14, type, val); }
	public void setMixChA_15(String type, Object val) { setMixChA(15, type, val); }
	public void setMixChA_16(String type, Object val) { setMixChA(16, type, val); }
	public void setMixChA_17(String type, Object val) { setMixChA(17, type, val); }
	public void setMixChA_18(String type, Object val) { setMixChA(18, type, val); }
	public void setMixChA_19(String type, Object val) { setMixChA(19, type, val); }
	public void setMixChA_20(String type, Object val) { setMixChA(20, type, val); }
	public void setMixChA_21(String type, Object val) { setMixChA(21, type, val); }
	public void setMixChA_22(String type, Object val) { setMixChA(22, type, val); }
	public void setMixChA_23(String type, Object val) { setMixChA(23, type, val); }
	public void setMixChA_24(String type, Object val) { setMixChA(24, type, val); }
	public void setMixChA_25(String type, Object val) { setMixChA(25, type, val); }
	public void setMixChA_26(String type, Object val) { setMixChA(26, type, val); }
	public void setMixChA_27(String type, Object val) { setMixChA(27, type, val); }
	public void setMixChA_28(String type, Object val) { setMixChA(28, type, val); }
	public void setMixChA_29(String type, Object val) { setMixChA(29, type, val); }
	public void setMixChA_30(String type, Object val) { setMixChA(30, type, val); }
	public void setMixChA_31(String type, Object val) { setMixChA(31, type, val); }

	/**
	 * Writes a new source A channel, limited to 0..inputChannelMax, into byte 2 or 9 without
	 * touching the bus byte.
	 */
	protected void setMixChA(int ch, String type, Object v) {
		int val = ((Integer)v).intValue();
		val = DensiteByteParser.getNewIntVal(type, val, mix_aCh[ch], 0, inputChannelMax);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		int pair = ch/2;
		int idxByte = ch%2 == 0 ? 2 : 9;
		audMixer_Bytes[pair][idxByte] = (byte)val;


		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_A_KEYS[ch]));
	}

	/**
	 * Channel B wrappers for channels 0 to 31.
	 */
	public void setMixChB_0(String type, Object val) { setMixChB(0, type, val); }
	public void setMixChB_1(String type, Object val) { setMixChB(1, type, val); }
	public void setMixChB_2(String type, Object val) { setMixChB(2, type, val); }
	public void setMixChB_3(String type, Object val) { setMixChB(3, type, val); }
	public void setMixChB_4(String type, Object val) { setMixChB(4, type, val); }
	public void setMixChB_5(String type, Object val) { setMixChB(5, type, val); }
	public void setMixChB_6(String type, Object val) { setMixChB(6, type, val); }
	public void setMixChB_7(String type, Object val) { setMixChB(7, type, val); }
	public void setMixChB_8(String type, Object val) { setMixChB(8, type, val); }
	public void setMixChB_9(String type, Object val) { setMixChB(9, type, val); }
	public void setMixChB_10(String type, Object val) { setMixChB(10, type, val); }
	public void setMixChB_11(String type, Object val) { setMixChB(11, type, val); }
	public void setMixChB_12(String type, Object val) { setMixChB(12, type, val); }
	public void setMixChB_13(String type, Object val) { setMixChB(13, type, val); }
	public void setMixChB_14(String type, Object val) { setMixChB(14, type, val); }
	public void setMixChB_15(String type, Object val) { setMixChB(15, type, val); }
	public void setMixChB_16(String type, Object val) { setMixChB(16, type, val); }
	public void setMixChB_17(String type, Object val) { setMixChB(17, type, val); }
	public void setMixChB_18(String type, Object val) { setMixChB(18, type, val); }
	public void setMixChB_19(String type, Object val) { setMixChB(19, type, val); }
	public void setMixChB_20(String type, Object val) { setMixChB(20, type, val); }
	public void setMixChB_21(String type, Object val) { setMixChB(21, type, val); }
	public void setMixChB_22(String type, Object val) { setMixChB(22, type, val); }
	public void setMixChB_23(String type, Object val) { setMixChB(23, type, val); }
	public void setMixChB_24(String type, Object val) { setMixChB(24, type, val); }
	public void setMixChB_25(String type, Object val) { setMixChB(25, type, val); }
	public void setMixChB_26(String type, Object val) { setMixChB(26, type, val); }
	public void setMixChB_27(String type, Object val) { setMixChB(27, type, val); }
	public void setMixChB_28(String type, Object val) { setMixChB(28, type, val); }
	public void setMixChB_29(String type, Object val) { setMixChB(29, type, val); }
	public void setMixChB_30(String type, Object val) { setMixChB(30, type, val); }
	public void setMixChB_31(String type, Object val) { setMixChB(31, type, val); }

	/**
	 * Source B counterpart of setMixChA, writing byte 5 or 12.
	 */
	protected void setMixChB(int ch, String type, Object v) {
		int val = ((Integer)v).intValue();
		val = DensiteByteParser.getNewIntVal(type, val, mix_bCh[ch], 0, inputChannelMax);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		int pair = ch/2;
		int idxByte = ch %2 == 0 ? 5 : 12;
		audMixer_Bytes[pair][idxByte] = (byte)val;

		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_CH_SEL_SRC_B_KEYS[ch]));
	}

	/**
	 * These write no bytes themselves: they hand the value to the channel's level object. Bytes
	 * change only through setParameterValue, when that object reports back to this listener.
	 */
	public void setMixLevelA_0(String type, Object val) { mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_1(String type, Object val) { mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_2(String type, Object val) { mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_3(String type, Object val) { mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_4(String type, Object val) { mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_5(String type, Object val) { mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_6(String type, Object val) { mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_7(String type, Object val) { mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_8(String type, Object val) { mix_aLevelParameters[8].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_9(String type, Object val) { mix_aLevelParameters[9].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_10(String type, Object val) { mix_aLevelParameters[10].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_11(String type, Object val) { mix_aLevelParameters[11].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_12(String type, Object val) { mix_aLevelParameters[12].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_13(String type, Object val) { mix_aLevelParameters[13].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_14(String type, Object val) { mix_aLevelParameters[14].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_15(String type, Object val) { mix_aLevelParameters[15].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_16(String type, Object val) { mix_aLevelParameters[16].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_17(String type, Object val) { mix_aLevelParameters[17].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_18(String type, Object val) { mix_aLevelParameters[18].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_19(String type, Object val) { mix_aLevelParameters[19].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_20(String type, Object val) { mix_aLevelParameters[20].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_21(String type, Object val) { mix_aLevelParameters[21].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_22(String type, Object val) { mix_aLevelParameters[22].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_23(String type, Object val) { mix_aLevelParameters[23].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_24(String type, Object val) { mix_aLevelParameters[24].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_25(String type, Object val) { mix_aLevelParameters[25].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_26(String type, Object val) { mix_aLevelParameters[26].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_27(String type, Object val) { mix_aLevelParameters[27].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_28(String type, Object val) { mix_aLevelParameters[28].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_29(String type, Object val) { mix_aLevelParameters[29].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_30(String type, Object val) { mix_aLevelParameters[30].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelA_31(String type, Object val) { mix_aLevelParameters[31].setParameterValue(type, ((Integer)val).intValue()); }

	/**
	 * Writes the value as the level object reports it into byte 3 (even) or 10 (odd); the cast
	 * keeps the low 8 bits, e.g. 192 is stored as 0xC0.
	 */
	protected void setAudioMixerLevelA(int ch, int val) {
		int pair = ch/2;
		if (ch%2 == 0) {
			audMixer_Bytes[pair][3] = (byte)val;
		}
		else {
			audMixer_Bytes[pair][10] = (byte)val;
		}
		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_LVL_SRC_A_KEYS[ch]));
	}

	/**
	 * Level B wrappers; they forward to the B level objects the same way.
	 */
	public void setMixLevelB_0(String type, Object val) { mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_1(String type, Object val) { mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_2(String type, Object val) { mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_3(String type, Object val) { mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_4(String type, Object val) { mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_5(String type, Object val) { mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_6(String type, Object val) { mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_7(String type, Object val) { mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_8(String type, Object val) { mix_bLevelParameters[8].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_9(String type, Object val) { mix_bLevelParameters[9].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_10(String type, Object val){ mix_bLevelParameters[10].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_11(String type, Object val){ mix_bLevelParameters[11].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_12(String type, Object val){ mix_bLevelParameters[12].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_13(String type, Object val){ mix_bLevelParameters[13].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_14(String type, Object val){ mix_bLevelParameters[14].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_15(String type, Object val){ mix_bLevelParameters[15].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_16(String type, Object val){ mix_bLevelParameters[16].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_17(String type, Object val){ mix_bLevelParameters[17].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_18(String type, Object val){ mix_bLevelParameters[18].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_19(String type, Object val){ mix_bLevelParameters[19].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_20(String type, Object val){ mix_bLevelParameters[20].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_21(String type, Object val){ mix_bLevelParameters[21].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_22(String type, Object val){ mix_bLevelParameters[22].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_23(String type, Object val){ mix_bLevelParameters[23].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_24(String type, Object val){ mix_bLevelParameters[24].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_25(String type, Object val){ mix_bLevelParameters[25].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_26(String type, Object val){ mix_bLevelParameters[26].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_27(String type, Object val){ mix_bLevelParameters[27].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_28(String type, Object val){ mix_bLevelParameters[28].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_29(String type, Object val){ mix_bLevelParameters[29].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_30(String type, Object val){ mix_bLevelParameters[30].setParameterValue(type, ((Integer)val).intValue()); }
	public void setMixLevelB_31(String type, Object val){ mix_bLevelParameters[31].setParameterValue(type, ((Integer)val).intValue()); }

	/**
	 * The source B level goes to byte 6 or 13.
	 */
	protected void setAudioMixerLevelB(int ch, int val) {
		int pair = ch/2;
		if (ch%2 == 0) {
			audMixer_Bytes[pair][6] = (byte)val;
		}
		else {
			audMixer_Bytes[pair][13] = (byte)val;
		}
		sendAudMixerCommand(pair, getKey(XVP1801_0073Interface.AUD_LVL_SRC_B_KEYS[ch]));
	}

	/**
	 * Swap wrappers 0 to 16, one per pair.
	 */
	public void setMixSwap_0(String type, Object val) { setMixSwap(0, type, ((Integer)val).intValue()); }
	public void setMixSwap_1(String type, Object val) { setMixSwap(1, type, ((Integer)val).intValue()); }
	public void setMixSwap_2(String type, Object val) { setMixSwap(2, type, ((Integer)val).intValue()); }
	public void setMixSwap_3(String type, Object val) { setMixSwap(3, type, ((Integer)val).intValue()); }
	public void setMixSwap_4(String type, Object val) { setMixSwap(4, type, ((Integer)val).intValue()); }
	public void setMixSwap_5(String type, Object val) { setMixSwap(5, type, ((Integer)val).intValue()); }
	public void setMixSwap_6(String type, Object val) { setMixSwap(6, type, ((Integer)val).intValue()); }
	public void setMixSwap_7(String type, Object val) { setMixSwap(7, type, ((Integer)val).intValue()); }
	public void setMixSwap_8(String type, Object val) { setMixSwap(8, type, ((Integer)val).intValue()); }
	public void setMixSwap_9(String type, Object val) { setMixSwap(9, type, ((Integer)val).intValue()); }
	public void setMixSwap_10(String type, Object val) { setMixSwap(10, type, ((Integer)val).intValue()); }
	public void setMixSwap_11(String type, Object val) { setMixSwap(11, type, ((Integer)val).intValue()); }
	public void setMixSwap_12(String type, Object val) { setMixSwap(12, type, ((Integer)val).intValue()); }
	public void setMixSwap_13(String type, Object val) { setMixSwap(13, type, ((Integer)val).intValue()); }
	public void setMixSwap_14(String type, Object val) { setMixSwap(14, type, ((Integer)val).intValue()); }
	public void setMixSwap_15(String type, Object val) { setMixSwap(15, type, ((Integer)val).intValue()); }
	public void setMixSwap_16(String type, Object val) { setMixSwap(16, type, ((Integer)val).intValue()); }

	/**
	 * Sets the swap flag of pair idx and sends the pair; only the even channel's control byte
	 * carries this flag.
	 */
	protected void setMixSwap(int idx, String type, int val) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
		if (val == Integer.MAX_VALUE) {
			return;
		}

		// insertBitInByte is asked to place val at position 4, the bit that processAudioMixer
		// reads back with mask 0x10.
		audMixer_Bytes[idx][0] = DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
		sendAudMixerCommand(idx, getKey(IC_StringKeys.MIXER_SWAP_KEYS[idx]));
	}

	/**
	 * Sends a copy of the pair's cached block, so later edits to audMixer_Bytes do not change the
	 * array the owner received.
	 */
	protected void sendAudMixerCommand(int pair, String key) {
		byte[] msg = new byte[14];
		System.arraycopy(audMixer_Bytes[pair], 0, msg, 0, msg.length);
		((MixerParamClassOwner)owner).setMixerCommand(this, pair, msg, key);
	}

}
