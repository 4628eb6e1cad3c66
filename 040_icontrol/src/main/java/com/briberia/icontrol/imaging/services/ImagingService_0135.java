package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.rmi.RemoteException;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.GenericCompositeControl;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.Vector;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Arrays;
import com.briberia.icontrol.service.ParameterMap;

/**
 * Imaging service for the XVP801i card: sets up the command tables and the
 * control parameter objects, and registers their handlers.
 */
public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener, RGBGenericProcampListener {
	protected static Logger log = Logger.getLogger(ImagingService_0135.class);
	
	protected static MTChoice[] channelSel_A={
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true)
	};
	
	/**
	 * The first eight entries repeat channelSel_A in the same order, so indexes 0..7 mean the same
	 * choice in both arrays. Indexes 8..15 add keys 192..199.
	 */
	protected static MTChoice[] channelSel_V={
		new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true),
		new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true),
		new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true),
		new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true),
		new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true),
		new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true),
		new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true),
		new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true),

		new MTChoice(LEX.GenericKeys[192],LEX.GenericKeys_RCP[192],true),
		new MTChoice(LEX.GenericKeys[193],LEX.GenericKeys_RCP[193],true),
		new MTChoice(LEX.GenericKeys[194],LEX.GenericKeys_RCP[194],true),
		new MTChoice(LEX.GenericKeys[195],LEX.GenericKeys_RCP[195],true),
		new MTChoice(LEX.GenericKeys[196],LEX.GenericKeys_RCP[196],true),
		new MTChoice(LEX.GenericKeys[197],LEX.GenericKeys_RCP[197],true),
		new MTChoice(LEX.GenericKeys[198],LEX.GenericKeys_RCP[198],true),
		new MTChoice(LEX.GenericKeys[199],LEX.GenericKeys_RCP[199],true)
	};


	protected static final int RCP_NO=0;
	protected static final int RCP_YES=1;

	protected static final int PAGES=32;
	/**
	 * This is the slider name for the per-channel audio level. It is static and not final, so a
	 * change affects every instance built after it.
	 */
    protected static String _CH = "CH";
	/**
	 * Keys accepted by the setters, compared without regard to case.
	 */
	/**
	 * The op names are compared ignoring case, so "inc" matches INC_S.
	 */
	/**
	 * Passed as the command string on every mute write. It is static and not final, so reassigning
	 * it changes the command for all instances.
	 */
	// Local commands
	/**
	 * Target handed to doSet for SD mode writes.
	 */
	// =========================================================================
	// Constants
	// =========================================================================
    protected static String SET_S = "SET";
    protected static String INC_S = "INC";
    protected static String DEC_S = "DEC";
	protected static String		ARC_HD_KEY	        = "ARC_HD_KEY";
    protected static String ARC_SD_KEY = "ARC_SD_KEY";

	protected final static String VID_GAINS="VID_GAINS";
	protected final static String AUDIOPROC_KEY="AUDIOPROC_KEY";

	protected final static String AUDIOMIX_KEY="AUDIOMIX_KEY";

	protected final static String FAIL_OVER_DETECTED="Fail Over Mode Detected";
	protected final static String STR_Silence="Silence";
	protected final static String TITLE_SIG_THRESHOLD="Threshold";
	protected final static String STR_169_ANAM="16:9 ANAM";
	protected final static String STR_43_ANAM="4:3 ANAM";
	/**
	 * This is parallel to META_DATA_RCP, and index i is the same choice in both; the RCP array
	 * holds the shorter labels.
	 */
	/**
	 * This array runs parallel to META_DATA_RCP. Both must keep the same length and order, since
	 * entry k of each is paired into one choice.
	 */
	private static final String[] META_DATA = {
			"From DAP",
			"Fixed PCM"

	};
	private static final String[] META_DATA_RCP = {
		"DAP",
		"PCM"

    };
	/**
	 * There are eight choices, so a valid index runs from 0 to 7. The values are not evenly
	 * spaced, so an index cannot be turned into a value by arithmetic.
	 */
    /**
     * Choice index i shows DIALNORM_DATA[i]. For example, 0 gives "-20" and 7 gives "-31". The
     * steps are uneven (-26, -27, -28), so a label cannot be computed from its index.
     */
    private static final String[] DIALNORM_DATA = {"-20","-22","-24","-26","-27","-28","-30","-31"};


	protected final static int STEP_V=4;
	protected final static int STEP_H=8;
	/**
	 * There are 16 choices, so a valid index runs from 0 to 15. The list is in ascending order of
	 * seconds.
	 */
    // Labels of the no-signal alarm delay choices
    protected static String[] DELAY_SEC = { "3 sec","5 sec", "7 sec", "10 sec", "15 sec" , "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec" };
	/**
	 * These three entries are indexed in G, B, R order and cover the 11-bit gain fields read in
	 * checkProcampValues; 2047 is the largest 11-bit value.
	 */
	protected static final int[] minProcamp = {Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
	protected static final int[] maxProcamp = {2047,2047,2047};
	/**
	 * Counting both ends, each lsb..msb pair covers 11 positions (23..33, 34..44, 45..55). The
	 * largest value 11 positions hold is 2047, which matches maxProcamp.
	 */
	protected static final int[] lsbProcamp = {23,34,45};
	protected static final int[] msbProcamp = {33,44,55};
	protected static final int[][] webProcamp = {{21},{21},{21}};
	// *****************************************************************************
	// *************************** AUDIO FUNCTIONS *********************
	
	protected final static int APROC_WEB[]	=	new int[]{21};
	/**
	 * Passed unchanged as the last doSet argument on every mute write.
	 */
	/**
	 * Passed unchanged as the last argument of every mode write in setMixMode_SD.
	 */
	protected final static int MIX_WEB[] = {
		21
	};
	protected static final int[] minAud = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
	protected static final int[] maxAud = {47, 2000, 47, 2000};
	protected static final int[] lsbAud = {30, 36, 47, 53};
	/**
	 * Each msb is its lsb plus 5 or 10, which gives 35, 46, 52 and 63. Counting both ends, a +5
	 * span covers 6 positions and holds maxAud 47, and a +10 span covers 11 positions and holds
	 * 2000.
	 */
	/**
	 * Field ends follow the ranges: lsb+5 gives a 6-bit field for 0..47, lsb+10 an 11-bit field
	 * for 0..2000 (bits 30..35 and 36..46).
	 */
	protected static final int[] msbAud = {lsbAud[0] + 5, lsbAud[1] + 10, lsbAud[2] + 5, lsbAud[3] + 10};
	protected static final int[][] webAud = {{21}, {21}, {21}, {21}};
	/**
	 * The start positions come in ODD/EVEN pairs. These fields are not final, so reassigning one
	 * changes it for every instance.
	 */
	/**
	 * Start bits of each field inside a page. Two channels share one page: the lower index of the
	 * pair uses the *_ODD start bit and the higher index uses the *_EVEN start bit.
	 */
	/**
	 * Each page holds two mixers. The _ODD start bits serve the even-numbered channel of a pair
	 * and the _EVEN start bits serve the odd-numbered one. Channel n therefore sits on page base +
	 * n/2, with the start bit chosen by n % 2.
	 */
	protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
	protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;
	protected static int START_BIT_MIXER_SRC_A_ODD = 24;
	protected static int START_BIT_MIXER_SRC_A_EVEN = 53;
	protected static int START_BIT_MIXER_SRC_B_ODD = 30;
	protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
	//--- SERIAL DIGITAL MIXER           
	protected static int START_BIT_MIXER_CH_A_ODD = 26;
	protected static int START_BIT_MIXER_CH_A_EVEN = 55;
	protected static int START_BIT_MIXER_CH_B_ODD = 47;
	protected static int START_BIT_MIXER_CH_B_EVEN = 61;
	/**
	 * Only the ODD variant exists for mute, and only channel 0 uses it.
	 */
	protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
	protected static int START_BIT_MIXER_MUTE_CH_EVEN = 79;
	protected static int START_BIT_MIXER_SUM_LVL_ODD = 32;
	protected static int START_BIT_MIXER_SUM_LVL_EVEN = 65;

	/**
	 * Lock for serviceStopped; code that reads the flag should hold the same lock so it sees the
	 * update.
	 */
	/**
	 * Guards the change of the pagesReady flag.
	 */
	protected Object syncAllData = new Object();
	protected static double		RATIO_AR	        = 100.0 / 100.0;
	protected static double		RATIO_DN	        = 75.0 / 100.0;
	/**
	 * Both operands are cast to double before dividing; with plain int 4/3 the result would be 1.
	 * RATIO_DN (0.75) is the reciprocal of this value.
	 */
	/**
	 * Each ratio is the output over input scale for its converter. DN shrinks to 0.75, UP enlarges
	 * by the inverse, 4/3, and AR keeps 1.0.
	 */
	protected static double		RATIO_UP	        = 100.0 / 75.0;

	//-- XVP-801PL
	protected static int WEB_PAGE_7_21 = 21;

    /**
     * The descriptions of different input formats
     */
    final static String[] INPUT_FORMATS = {LEX.GenericKeys[146], LEX.GenericKeys[147],
                                           LEX.GenericKeys[148], LEX.GenericKeys[149],
                                           LEX.GenericKeys[150], LEX.GenericKeys[151]};
	/**
	 * There is one map slot per page (PAGES is 32), shared by every instance because the array is
	 * static. Java leaves every slot null until it is filled.
	 */
	// Variables
	/**
	 * All 32 slots start out null. fillparams uses slots 0 to 7, which must already hold maps when
	 * it runs, or the first put throws NullPointerException.
	 */
    /**
     * This list is used to check and broadcast the possible changes
     */
	/**
	 * One map slot per page, 0-31; getSelectUsr looks up the user mode item in slot 6.
	 */
	static HashMap[] params = new HashMap[32];
	/**
	 * This one map is shared by all instances. Each instance copies it into its own parameters map
	 * at the start of fillInfo.
	 */
    // Static parameter descriptors, keyed by parameter name
    protected static HashMap staticInfo = new HashMap();


	private static final int SRC_V=0;
	private static final int SRC_A1=1;
	private static final int SRC_E1=2;
	private static final int SRC_A2=3;
	private static final int SRC_E2=4;

	private static final int SRC_TYPE_V=0;
	private static final int SRC_TYPE_V_A1=1;
	private static final int SRC_TYPE_V_A1_E1=2;
	private static final int SRC_TYPE_V_A1_A2=3;
	private static final int SRC_TYPE_V_A1_E1_A2=4;
	private static final int SRC_TYPE_V_A1_A2_E2=5;
	private static final int SRC_TYPE_V_A1_E1_A2_E2=6;

	/**
	 * Converts between a raw mixer level and a display value in 0.5 steps below -96. There are
	 * three segments: raw 0..13 moves 2.0 per step, 14..63 moves 1.0 per step, and 64 upward moves
	 * 0.5 per step. For example, 0 shows -96.0, 13 shows -70.0, 63 shows -20.0 and 64 shows -19.5.
	 */
	// Mixer range converter between display and source values
	public static class XVPMixerRangeCalculator_DL implements MTRangeValueCalculator,Serializable{
		/**
		 * Three linear segments: src 0..13 steps 2.0, 14..63 steps 1.0, above 63 steps 0.5.
		 * Examples: 0 gives -96.0, 13 gives -70.0, 14 gives -69.0, 63 gives -20.0, 64 gives -19.5.
		 */
		public Object getDisplayValue(Object sourceValue){
			int src=((Integer)sourceValue).intValue();

			/*express as 10-bit values*/
			int display=0;
			// piecewise mapping of the raw level, shown in steps of 0.5
			// Piecewise map: src 0..13 becomes src*4 (0..52), 14..63 becomes 52 + 2 per step
			// (54..152), and above 63 becomes src+89 (153 up). The result is then shown as
			// (display-192)/2, so src 13 shows -70.0, src 63 shows -20.0 and src 64 shows -19.5.
			if (src > 131 - 68)

				display = src + 89;
			else if (src > 67 - 54)

				display = 52 + ((src - 13) * 2);
			else

				display = src * 4;

			// Dividing by 2.0 rather than 2 keeps the half steps of the top segment.
			return new Double(((double) display / 2.0) - 96.0);
		}

		/**
		 * This is the inverse of getDisplayValue. A null or non-numeric displayValue throws inside
		 * the try, so it is logged and null is returned.
		 */
		/**
		 * Inverse of getDisplayValue. Null or non-numeric input is logged and yields null instead
		 * of throwing.
		 */
		public Object getSourceValue(Object displayValue){
			try
			{
				double d=Double.parseDouble(displayValue.toString());
				// This doubles the display value and shifts it by 192, so -20.0 becomes 152, -70.0
				// becomes 52 and -96.0 becomes 0. The int cast truncates, so -69.5 gives 53, which
				// maps back to raw 13 (-70.0).
				// The cast truncates toward zero, so an off-grid value such as -69.5 (old 53) maps
				// to src 13, the same as -70.0.
				// Inverse of getDisplayValue. The int casts truncate, so a display value off the
				// step grid lands on a nearby step. For example -20.0 gives old 152 and src 63,
				// and -19.5 gives 153 and src 64.
				int old = (int)(192.0+d*2.0);

				int src;
				// 98 + 54 is 152 and 48 + 4 is 52, the same break points that getDisplayValue
				// produces. The middle branch adds 3 + 10, which is 13, so 54 maps back to raw 14.
				// Breakpoints 152 and 52 are the internal values that getDisplayValue produces at
				// src 63 and src 13.
				if (old > 98 + 54)

					src = old - 89;
				else if (old > 48 + 4)

					src = ((old - 52) / 2) + 3 + 10;
				else

					src = old / 4;

				return new Integer(src);
			}catch(Exception e)
			{
				log.error("XVPMixerRangeCalculator_DL.getSourceValue",e);
				return null;
			}

		}
	}



	/**
	 * Java sets this to null by default; it holds no calculator until something assigns one.
	 */
	static XVPMixerRangeCalculator_DL mixerCalculator;

	final static String presetName_DNMIX="DownMix";

	/**
	 * Holds the channel select info parameters that checkABus looks up by key. Each must be an
	 * MTParameter wrapping an MTChoiceInfo.
	 */
	/**
	 * Stores the Parameters.
	 */
	/**
	 * This is the per-instance map that fillInfo fills. The same key put twice keeps the later
	 * value.
	 */
	/**
	 * HashMap containing the module parameters.
	 */
    //End ALarm field
	protected HashMap parameters = new HashMap();

	protected HashMap virtualParams = new HashMap();

	protected HashMap log_parameters=new HashMap();

	/*internal flags*/
	/**
	 * All pages were received, so it is okay to start sending parameters now.
	 */
	// New card definitions
	protected boolean pagesReady = false;		// check for all pages
	protected boolean serviceStopped = false;
	/**
	 * This is the local variable that holds the current input format for this card.
	 */
	// ***********************************************************************
	// ************************          HD ARC         **********************
	protected int inFormat_val = -1;			// input format
	protected int inStatus_val=-1;

	/***********************/
	/** ARC COMMANDS HD */
	/***********************/
	protected Map hd_arcCommands = new HashMap();
    /**
     * current HD ratio display
     */
	protected double hd_ratio = -1;
	/**
	 * Aspect ratio converter for the HD output.
	 */
	protected AR_Converter hdConverter;
	/**
	 * Map containing all the different arc parameters, from different modes used.
	 */
	protected HashMap hd_mapArc = new HashMap();
	protected int hdOut_val = -1;
	/**
	 * HD OUT value status -modified.
	 */
	protected boolean hdOut_Modified = false;
	/**
	 * Type of values that can be changed using sliders.
	 */
    protected int hd_type = -1;
	protected int				inAspectRatio_HD	= -1;
	protected int hd_idx_Vcrop = -1;
	protected int hd_idx_Hcrop = -1;

	protected int hd_idx_Vmax_IN = -1;
	protected int hd_idx_Hmax_IN = -1;
	protected int hd_idx_Vmax_OUT = -1;
	protected int hd_idx_Hmax_OUT = -1;
	/**
	 * Last byte values written to the card for HD ARC; -1 until the first write.
	 */
	/**
	 * The values sent to the module are cached to avoid double sending.
	 */
    protected int hd_vcrop_sent = -1;
	protected int				hd_hcrop_sent	    = -1;
    protected int hd_vpos_sent = -1;
	protected int				hd_hpos_sent	    = -1;
	protected int				hd_hsize_sent	    = -1;
	protected int hd_vsize_sent=-1;
	protected int				hd_center_v         = -1;
	protected int				hd_center_h         = -1;

	/**
	 * Input aspect ratio for HD processing was modified.
	 */
	protected boolean inAspectRatio_HD_Modified;

	/**
	 * Cleared by timeout_HD. While it is true, module echoes neither reset the sent cache nor
	 * re-sync the converter.
	 */
    protected boolean sending_state_HD = false;
	/**
	 * Input status page value.
	 */
	protected int inputFailed_val = 0;			// input failure
	/**
	 * inputFailed_val modified.
	 */
	protected boolean inputFailedModified = false;

	/***********************/
	/** PROCESSING / AUDIO COMMANDS */
	/***********************/
	protected Map procampCommands = new HashMap();
	protected Map procampCommands_audio = new HashMap();
	protected Map mixerCommands_audio = new HashMap();

	/***********************/
	/** ARC COMMANDS SD */
	/***********************/
	protected Map sd_arcCommands = new HashMap();
	protected double			sd_ratio	      = -1;
	/**
	 * Aspect ratio converter for the SD output (page 3).
	 */
	// SD vars
	protected AR_Converter sdConverter;
	/**
	 * Map containing all the different arc parameters, from different modes used.
	 */
    protected HashMap sd_mapArc = new HashMap();
    /**
     * -1 means no value known yet.
     */
	protected int sdOut_val = -1;				// SD process
	/**
	 * sd_type selects which pair of values timeout_SD tracks besides crop.
	 */
	protected int				sd_type	          = -1;	// 0ar  1up    2dn
	protected int presetSD_val = -1;			// SD proc
	protected int				sd_idx_Vcrop	  = -1;
	protected int				sd_idx_Hcrop	  = -1;
	protected int				sd_idx_Vmax_IN	  = -1;
	protected int				sd_idx_Hmax_IN	  = -1;
	protected int				sd_idx_Vmax_OUT	  = -1;
	protected int				sd_idx_Hmax_OUT	  = -1;
	protected int				sd_vcrop_sent	  = -1;
	protected int				sd_hcrop_sent	  = -1;
	protected int				sd_vpos_sent	  = -1;
	protected int				sd_hpos_sent	  = -1;
	protected int				sd_hsize_sent	  = -1;
	protected int				sd_vsize_sent	  = -1;
    protected int sd_center_v = -1, sd_center_h = -1;

	/**
	 * SD OUT preset value has been modifed.
	 */
	protected boolean presetSD_val_Modified;	// Modified flag for loading purposes
	/** pure sending state*/
	protected boolean sending_state_SD = false;	// true - PR select was send, wait for DV response

    // User Configuration 
    protected int selectedUser = 0;
    protected int rcpSelectedUser = 0;
	/**
	 * There are four names, so a valid selectedUser or rcpSelectedUser index runs from 0 to 3.
	 */
    protected String[] presetName = new String[] {
        "User 1",
        "User 2",
        "User 3",
        "User 4",
    };

	protected String presetFilename="";
	protected boolean saveNeeded = false;
	protected int horizontalTimingMax_SD = -1;
	protected int horizontalTimingMax_HD = -1;

	/**
	 * local variables for the values of page 0, which can influence INSTATUS
	 */
    protected int refMis_val = -1;
	protected int inErr_val = -1;				// input error
    protected int in1CD_val = -1;
    protected int in2CD_val = -1;
    protected int inSel_val = -1;

	protected int nsThreshold_val=-1;

	/**
	 * Indexed by channel 0-15; audSil_val holds the 0-2 states from checkSilence.
	 */
	protected int audSil_val[] = new int[16];	// sil val
	protected int audDet_val[] = new int[16];	// detect val
	/**
	 * One lock flag per channel pair, 0 or 1, indexed by pair (0..7). A value of 1 makes
	 * checkLockDependent clamp the fine delay and level steps of both channels in the pair.
	 */
	protected int[] lock_val = new int[8];
	protected int[] diff_val = new int[8];
	protected int[] diff_coarse = new int[8];
	protected int[] diff_fine = new int[8];
	/**
	 * Current per-channel mute and phase state, 0 or 1, for 16 channels. getNewIntVal uses it as
	 * the base value for relative ops.
	 */
	protected int [] mute_val = new int[16];
	protected int [] phase_val = new int[16];
	/**
	 * Maps a preset choice index to the card's preset code; rebuilt by updatePresets_HD.
	 */
	protected int[] current_presets_HD;			// holds HD processes from HD tab
	protected int				        preset_HD_PR_val = -1;
	protected int[] current_presets_SD;			// holds SD processes
	protected int preset_SD_PR_val = -1;		// PR select val
	protected int[]				        masks_HD_val = {-1, -1, -1, -1};
	protected int masks_SD_val [] = {-1, -1, -1, -1};	// holds TLBR masks

	/**
	 * Current TC insertion line, relative to the first allowed line.
	 */
    protected int tcLineInsert = -1;
    protected boolean factoryDone = true;
    protected boolean saveDone    = true;
    protected boolean loadDone    = true;

	/***********************/
	/** CONTROL PARAMETERS */
	/***********************/
	protected GenericControlParameterClass parame_inFailDelay;

	protected GenericControlParameterClass param_NR;
	protected GenericControlParameterClass param_Hue;

	protected GenericControlParameterClass param_VTiming_SD;
	protected GenericControlParameterClass param_VTiming_HD;

	protected GenericControlParameterClass param_HTiming_SD;
	protected GenericControlParameterClass param_HTiming_HD;

	protected GenericControlParameterClass param_G_Offset;
	protected GenericControlParameterClass param_B_Offset;
	protected GenericControlParameterClass param_R_Offset;

	protected GenericControlParameterClass param_DetEnh;
	protected GenericControlParameterClass param_DetEnhV;
	protected GenericControlParameterClass param_DetEnhH;

	protected RGBGenericProcampClass rgbSupport;
	/**
	 * stopCommand walks all 16 slots of these arrays without a null check, so every slot must be
	 * filled before the service is stopped.
	 */
	/**
	 * Entries start as null. Each one must be assigned before its setter is called, or the setter
	 * throws NullPointerException.
	 */
	protected GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

										
    /*--------- AudioMixer related fields -----------*/
	// bypass/mix
    int[] mix_mode_HD = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * -1 marks a mixer slot not yet read, so the first read of any other value counts as a change
     * and is reported.
     */
    /**
     * There is one entry per mixer idx, 16 in all, and -1 means no value yet.
     */
	// =========================================================================
	// Mixer Values
	// =========================================================================
	int[] mix_aBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Last-known mute value per channel, indices 0 to 15, passed to getNewIntVal as the current
     * value. The -1 start lies outside the 0..1 mute range, so it never equals a real state.
     */
    int[] mix_mute_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_HD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	/**
	 * The _S arrays have the same 16-entry shape as mix_mode_HD through mix_mute_HD. Any code that
	 * indexes one of them by channel must stay within 0..15.
	 */
        /*
         * simplified mix mgmt: _S fields hold the values read from the card
         */
    int[] mix_mode_HD_S = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aBus_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_aCh_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bBus_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_bCh_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Same layout as mix_mute_HD. It is read in place of mix_mute_HD only when isTooFast is true.
	 */
    int[] mix_mute_HD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	/**
	 * These have 16 slots, the same as the mix_* int arrays, and every slot is null until a
	 * parameter is assigned.
	 */
	/**
	 * One level parameter per channel, indices 0 to 15. New array slots start null, and the level
	 * setters call into them directly, so each slot must be filled before its setter runs.
	 */
    //src_a levels
	protected GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    //src_b levels
	protected GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

	/**
	 * Last known SD mixer mode per channel, indexed 0..15. An entry of -1 means no mode has been
	 * recorded yet, and updateMixDependents_SD then changes nothing for that channel.
	 */
    int[] mix_mode_SD = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    int[] mix_aBus_SD = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_SD = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * One entry per mixer channel 0-15; -1 marks a channel whose mute value is not known yet.
     */
    int[] mix_mute_SD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int[] mix_mixLvl_SD = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

        /*
         * simplified mix mgmt: _S fields hold the values read from the card
         */
    int[] mix_mode_SD_S = new int[]{ // bypass/mix
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    int[] mix_aBus_SD_S = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_SD_S = new int[]  { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_SD_S = new int[]{
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * One entry per channel 0-15. The array starts with null entries, and each one must be
     * assigned before its level setter is called.
     */
	protected GenericControlParameterClass[] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] mix_bLevelParameters_SD = new GenericControlParameterClass[16];

	/**
	 * current input status. INSTATUS.
	 */
    protected int inStatusVal = -1;

    protected int aud_option = 0;
  protected boolean           hd_ana_lock;
  protected boolean           hd_side_lock;
  protected boolean           hd_vcrop_lock;
  protected boolean           hd_hcrop_lock;
  protected int               hd_rcp_lock;
	protected int sd_rcp_lock;
	protected boolean blockAccess;
	// =========================================================================
	// Mix Abus Values
	// =========================================================================
    protected int cardSystem = -1;
	protected int cardSystemStatus = -1;
	protected int[] abusPres = {-1, -1};	// 0 - Abus1, 1 - Abus2

	/**
	 * An index into the timecode line choices, with 0 as Auto, not the raw register value.
	 */
	protected int tcDetVal;

    protected int audioOption_v = -1;

	/**
	 * SRC SEL modified.
	 */
	protected boolean srcSelModified;

	/**
	 * Last line 21 blanking (CC insert) bit read from page 6.
	 */
    protected int line21_blanking = -1;
	protected int ccInsert_HD = -1;
	protected int grpPresence_val [] = {-1, -1, -1, -1};	// group presence status
	/**
	 * These are blank static finals, so Java requires a static initializer of this class to assign
	 * each one exactly once before use.
	 */
	private static final int[] PRESET_READ_WEB;
	private static final int[] PRESET_WRITE_WEB;
	private static final int[] minBlock;
	private static final int[] maxBlock;
	private static final int[] lsbBlock;
	private static final int[] msbBlock;
	private static final int[][] webBlock;
	// Audio bus selection choices, one set per available source combination
	private static MTChoice[] abusSel_V;
	private static MTChoice[] abusSel_V_A1;
	private static MTChoice[] abusSel_V_A1_E1;
    //local usage
	private static MTChoice[] abusSel_V_A1_A2;
	private static MTChoice[] abusSel_V_A1_E1_A2;
	private static MTChoice[] abusSel_V_A1_A2_E2;
	private static MTChoice[] abusSel_V_A1_E1_A2_E2;

	protected int[] abusEPres = { -1, -1 };
    protected int srcType = -1;
	protected int MaxAbusValue;

	protected int deInterlaceVal;
	// deinterlace flags
	protected boolean 					deinterlaceHD;
	protected boolean 					deinterlaceSD;

	// =========================================================================
	// Extra Proc values
	// =========================================================================
	protected int[] pcm_val = new int[8];
	protected int[] audOvld_val = new int[16];
	protected int[] audOvld_status = new int[16];

	private int aud_sil=-1;
	private int aud_alrm=-1;

    // flags related to preset usage
	private boolean readPresetON;
	private boolean writePresetON;
	private int block=0;

	/**
	 * This is a fixed 2048-byte buffer; it is not resized.
	 */
	private byte[] presetData=new byte[2048];

	private boolean enterPreset;
	private boolean enterPreset_OK;
	private boolean exitPreset;
	private boolean exitPreset_OK;
	/**
	 * Lock and monitor for the preset enter and exit confirmations.
	 */
	private Object waitObject = new Object();

	private int afdInsertionVal_SD = -1;
	private int afdInsertionVal_HD = -1;
	private int afdCodePresentVal = -1;


	protected String myToken;
	// DNMix
	private int dnMixMode = -1;
	private int dnMixLevel = -1;
	private int dnMixLFE = -1;
	private int dnMixSurr = -1;
	private int dnMixCenter = -1;

	protected int	keepLast_val = -1;
	protected int   afdVal = -1;
	private int lastAFD_val = 0;
	protected int afdMode = -1;
	private String serialNumber;

	/* metadata input */
	private int metadata_insertion = -1;
	private int metadata_dialnorm = -1;
	private int dolbyFromXVP = -1;

	private int afdPresenceVal = -1;
	private int afdModeVal = -1;

	/**
	 * Casting 1920 before dividing avoids integer division. These give 1.333... and 1.5.
	 */
	private static final double DEINT_FACTOR_H = (double) 1920/1440;
	private static final double DEINT_FACTOR_V = (double) 1080/720;

	// Alarm log IDs
    //Alarm FIELDS
	// Alarm logging
	private OverallStatusSupportedAlarm logID_Test;
	// Log/Status Alarms
	private OverallStatusSupportedAlarm logID_CardSystem;
    // Error Alarms
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_AudioAlarm;
	private StatusLogAlarm logID_In1Sel;
	private StatusLogAlarm logID_In2Sel;
	private OverallStatusSupportedAlarm logID_Input1Presence;
	private OverallStatusSupportedAlarm logID_Input2Presence;
    /**
     * Group-presence alarms for audio groups 1 to 4, filled in initAlarms and placed under the
     * group-presence subgroup.
     */
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    /**
     * One alarm per audio channel, 16 channels; the same size applies to the overload and mute
     * arrays below.
     */
	private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_ref;
	private OverallStatusSupportedAlarm logID_cc;
	protected OverallStatusSupportedAlarm logID_afd;
	private StatusLogAlarm afdTextAlarm_SD;
	private StatusLogAlarm afdTextAlarm_HD;
	private StatusLogAlarm csTextAlarm;
	private OverallStatusSupportedAlarm logID_AudOverload[] = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_ManualFreeze;
	private StatusLogAlarm logID_OutputFormat;
	protected StatusLogAlarm logID_inputAFDMode;
	private OverallStatusSupportedAlarm logID_failover;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm logID_e1Presence;
	private OverallStatusSupportedAlarm logID_e2Presence;
	private StatusLogAlarm logID_InputFormat;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_Timecode;
	private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    /**
     * One mute alarm per HD mixer, indexed like mix_mute_HD.
     */
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];
	private StatusLogAlarm selectedUserTextAlarm;

	/**
	 * -10 means no AFD presence status yet; such a status is not dispatched.
	 */
	protected int afdAlarmStatus = -10;
	protected String afdAlarmText;

	private long lastSentMixerTime;
	private static final int USER_SENT_PARAMS = 1000;


	// Static initialization of variables
	static {
		// All 32 maps are created before fillparams() and fillStaticInfo() run.
		for (int i = 0; i < 32; i++)
			params[i] = new HashMap();

		fillparams();
		fillStaticInfo();
		mixerCalculator = new XVPMixerRangeCalculator_DL();
		// For the WEB operations
		PRESET_READ_WEB = new int[] { 21 };
		PRESET_WRITE_WEB = new int[] { 21, 22 };

		// Block limits and ranges

		minBlock = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		// Only the first block has an upper limit. All three have no lower limit.
		maxBlock = new int[] { 340, Integer.MAX_VALUE, Integer.MAX_VALUE };

		// lsbBlock and msbBlock are parallel with minBlock, maxBlock and webBlock. The ranges are
		// 23..31, 32..55 and 56..79, contiguous and non-overlapping.
		lsbBlock = new int[] { 23, 32, 56 };
		msbBlock = new int[] { 31, 55, 79 };
		// Every block uses the same pair as PRESET_WRITE_WEB.
		webBlock = new int[][] { { 21, 22 }, { 21, 22 }, { 21, 22 } };
		// Bus selection choice lists
		abusSel_V = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true) };

		// Every list keeps the order 121, 119, 281, 120, 282 and skips absent entries. The same
		// choice position therefore means a different source in different lists.
		abusSel_V_A1 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true) };

		abusSel_V_A1_E1 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true) };

		abusSel_V_A1_A2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true) };

		abusSel_V_A1_E1_A2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true) };

		abusSel_V_A1_A2_E2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true),
				new MTChoice(LEX.GenericKeys[282], null, true) };

		abusSel_V_A1_E1_A2_E2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true),
				new MTChoice(LEX.GenericKeys[282], null, true) };
	}
	
	/**
	 * Creates a new instance of ImagingService_0135
	 */
	public ImagingService_0135() throws RemoteException
	{
		super();
		
		fillInfo();
		
		// If any registration throws, it is logged and every later registerHandler call in this
		// block is skipped, but construction still goes on and the control parameters below are
		// still built.
		try
		{
			// This (String, Object) type list is passed for every handler registered below, so
			// each named setter must take those two parameter types.
			Class[] params = 
			{ 
				Class.forName("java.lang.String"), 
				Class.forName("java.lang.Object") 
			};
			
			/***********************/
			/** ARC COMMANDS HD */
			/***********************/
			registerHandler(hd_arcCommands, "vHD_Hcrop", "setHcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vcrop", "setVcrop_HD", params);
			// The _IC key and the plain key both reach setHpos_HD, so the two routes share one
			// setter.
			registerHandler(hd_arcCommands, "vHD_Hpos_IC", "setHpos_HD", params); //internal commands
			registerHandler(hd_arcCommands, "vHD_Hpos", "setHpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vpos_IC", "setVpos_HD", params); //internal commands
			registerHandler(hd_arcCommands, "vHD_Vpos", "setVpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_HSize", "setHsize_HD", params);
			registerHandler(hd_arcCommands, "vHD_Ana", "setAna_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropLock",  "setLock_Vcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropLock",  "setLock_Hcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_AnaLock",  "setLock_Ana_HD", params);
			registerHandler(hd_arcCommands, "vHD_HVSizeLock",  "setLock_HV_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropCenter", "setCenter_V_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropCenter", "setCenter_H_HD", params);
			registerHandler(hd_arcCommands, "vHDPresets", "setPresets_HD", params);
			
			registerHandler(hd_arcCommands, "vHD_MaskT", "setMask_HD_T", params);
			registerHandler(hd_arcCommands, "vHD_MaskL", "setMask_HD_L", params);
			registerHandler(hd_arcCommands, "vHD_MaskB", "setMask_HD_B", params);
			registerHandler(hd_arcCommands, "vHD_MaskR", "setMask_HD_R", params);
			
			registerHandler(hd_arcCommands, "vHD_RCPLock",  "setLock_RCP_HD", params);
			
			
			/***********************/
			/** ARC COMMANDS SD */
			/***********************/
			registerHandler(sd_arcCommands, "vSD_Hcrop", "setHcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vcrop", "setVcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos_IC", "setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos", "setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos_IC", "setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos", "setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_VSize", "setVsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_HSize", "setHsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_Ana", "setAna_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropLock",  "setLock_Vcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropLock",  "setLock_Hcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_AnaLock",  "setLock_Ana_SD", params);
			registerHandler(sd_arcCommands, "vSD_HVSizeLock",  "setLock_HV_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropCenter", "setCenter_V_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropCenter", "setCenter_H_SD", params);
			registerHandler(sd_arcCommands, "vSDPresets", "setPresets_SD", params);
			
			registerHandler(sd_arcCommands, "vSD_MaskT", "setMask_SD_T", params);
			registerHandler(sd_arcCommands, "vSD_MaskL", "setMask_SD_L", params);
			registerHandler(sd_arcCommands, "vSD_MaskB", "setMask_SD_B", params);
			registerHandler(sd_arcCommands, "vSD_MaskR", "setMask_SD_R", params);
			
			registerHandler(hd_arcCommands, "vSD_RCPLock",  "setLock_RCP_SD", params);
			
			//**********************************
			//** PROCESSING
			//**********************************
			registerHandler(procampCommands, "vLuma", "setG_Gain", params);
			registerHandler(procampCommands, "vGGain", "setG_Gain", params);
			registerHandler(procampCommands, "vBGain", "setB_Gain", params);
			registerHandler(procampCommands, "vRGain", "setR_Gain", params);
			registerHandler(procampCommands, "vChroma", "setChroma", params);
			registerHandler(procampCommands, "vAllGain", "setAll_Gain", params);
			
			//**********************************
			//** AUDIO PROCESSOR
			//**********************************
			for (int i = 0; i < 16; i++)
			{
				registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], ("setMute_"+i), params); //MUTE
				registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], ("setPhInv_"+i), params); //PHASE INV
				registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], ("setDelayF_"+i), params);
				registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], ("setDelayC_"+i), params);
				registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], ("setLvl_"+i), params); //LVL
			}
			// Lock has only 8 entries, matching the 8-element lock_val array, while the other
			// audio processor keys run to 16.
			for (int i = 0; i < 8; i++) //LOCK
			{
				registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], ("setLock_"+i), params);
			}
			
			//**********************************
			//** AUDIO MIXER
			//**********************************
			for (int i = 0; i < 16; i++) 
			{
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i], ("setMixMode_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ("setMixAbusA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ("setMixAbusB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i], ("setMixChA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i], ("setMixChB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i], ("setMixLevelA_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i], ("setMixLevelB_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i], ("setMixMute_HD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], ("setMixSum_HD_"+i), params);
				
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_SD[i], ("setMixMode_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ("setMixAbusA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ("setMixAbusB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_SD[i], ("setMixChA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_SD[i], ("setMixChB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_SD[i], ("setMixLevelA_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_SD[i], ("setMixLevelB_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_SD[i], ("setMixMute_SD_"+i), params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_SD[i], ("setMixSum_SD_"+i), params);
			}
			
			registerHandler(mixerCommands_audio, "dAFDKeepLast",  "setKeepAFDLast", params);
			registerHandler(mixerCommands_audio, "dAFDValue",  "setAFD", params);
			registerHandler(mixerCommands_audio, "dMetaDataInsert",  "setMD_Insetion", params);
			registerHandler(mixerCommands_audio, "dDolbyDialNorm",  "setMD_Dialnorm", params);
		}
		
		catch (Exception e)
		{
			log.error("<clinit>", e);
		}
		
		/**************************/
		/** SET ARC ENGINE HANDLER */
		/**************************/ 
		hd_mapArc.put(H_CROP_P, new Integer(0));
		hd_mapArc.put(V_CROP_P, new Integer(0));
		hd_mapArc.put(H_POS_P, new Integer(0));
		hd_mapArc.put(V_POS_P, new Integer(0));
		hd_mapArc.put(H_SIZE_P, new Integer(0));
		hd_mapArc.put(V_SIZE_P, new Integer(0));
		
		sd_mapArc.put(H_CROP_P, new Integer(0));
		sd_mapArc.put(V_CROP_P, new Integer(0));
		sd_mapArc.put(H_POS_P, new Integer(0));
		sd_mapArc.put(V_POS_P, new Integer(0));
		sd_mapArc.put(H_SIZE_P, new Integer(0));
		sd_mapArc.put(V_SIZE_P, new Integer(0));
		
		/**************************/
		/** CONTROL PARAMS ********/
		/**************************/
		parame_inFailDelay = new GenericControlParameterClass(0x0, 0xF, 1);
		// Each parameter object gets this service as its listener, so value changes come back
		// through the GenericControlParameterListener methods.
		parame_inFailDelay.setListener(this);
		
		// 0x168 is 360 and 0x05 is 5 in decimal.
		param_Hue= new GenericControlParameterClass(0x0, 0x168, 0x05);
		param_Hue.setListener(this);
		
		param_NR = new GenericControlParameterClass(0x0, 0xF, 1);
		param_NR.setListener(this);
		
		param_VTiming_SD = new GenericControlParameterClass(0x0, 0xF, 1);
		param_VTiming_SD.setListener(this);
		param_VTiming_HD = new GenericControlParameterClass(0x0, 0xF, 1);
		param_VTiming_HD.setListener(this);
		
		param_HTiming_SD = new GenericControlParameterClass(0x0, 0xA, 1);
		param_HTiming_SD.setListener(this);
		param_HTiming_HD = new GenericControlParameterClass(0x0, 0xA, 1);
		param_HTiming_HD.setListener(this);
		
		// Unlike the parameter objects, the RGB procamp range is symmetric around zero, from -800
		// to 800.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		// 0xC8 is 200 and 0x0A is 10; all three offsets use the same range.
		param_G_Offset = new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_G_Offset.setListener(this);
		param_B_Offset = new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_B_Offset.setListener(this);
		param_R_Offset= new GenericControlParameterClass(0x0, 0xC8, 0x0A);
		param_R_Offset.setListener(this);
		
		param_DetEnh = new GenericControlParameterClass(0x0, 0x7, 0x01);
		param_DetEnh.setListener(this);
		
		param_DetEnhH = new GenericControlParameterClass(0x0, 0x7, 0x02);
		param_DetEnhH.setListener(this);
		
		// Vertical detail enhancement goes to 0xE (14), twice the 0x7 (7) limit of the horizontal
		// one.
		param_DetEnhV = new GenericControlParameterClass(0x0, 0xE, 0x02);
		param_DetEnhV.setListener(this);
		
		/**************************/
		/** AUDIO PROCESSOR VALUES */
		/**************************/
		
		for (int i = 0; i < 16; i++)
		{
			// These start at -1, while the diff arrays below start at 0.
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
		}
		
		for (int i = 0; i < 8; i++)
		{
			lock_val[i] = -1;
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}
		
		for (int i = 0; i < 16; i++)
		{
			// In decimal these ranges end at 47, 2000 and 216, with 5, 200 and 20 as the third
			// argument.
			param_AP_DelayC[i] = new GenericControlParameterClass( 0x0, 0x2F, 0x05);
			param_AP_DelayF[i] = new GenericControlParameterClass( 0x0, 0x7D0, 0xC8);
			param_AP_LVL[i] = new GenericControlParameterClass( 0x0, 0xD8, 0x14);
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}
		// The timer and AutoSaver are given this object while audOvld_val, audOvld_status, pcm_val
		// and the mixer level arrays are still unfilled, so a callback that runs before the
		// constructor returns sees 0 in those ints and null mixer parameters.
		MillisCountTimer.register( this, 3);
		AutoSaver.register(this);
		
		for (int i = 0; i < 16; i++)
		{
			audOvld_val[i] = -1;
			// Overload status starts at -3, while the overload value starts at -1.
			audOvld_status[i] = -3;
		}
		
		for (int i = 0; i < 8; i++)
		{
			pcm_val[i] = -1;
		}
		
		// The a-array length also bounds the b-array; both are 16, and they must stay equal or the
		// b entries are left null or overrun.
		for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
		{
			mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_HD[i].setListener(this);
			mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_HD[i].setListener(this);
		}
		
		for (int i = 0; i < mix_aLevelParameters_SD.length; i++)
		{
			mix_aLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_aLevelParameters_SD[i].setListener(this);
			mix_bLevelParameters_SD[i] = new GenericControlParameterClass(0, 103, 10);
			mix_bLevelParameters_SD[i].setListener(this);
		}
		// The alarm handler is created last, after every control parameter and value array is in
		// place.
		createServiceAlarmHandler();
	}


    /**
     * Creates every alarm for the device, registers each one in mapAccessAlarms, and nests them in
     * a tree under alarmGrp. Must run before the protocol starts, since the alarm fields are null
     * until then.
     */
    protected void initAlarms(String device)
    {

        //Init global status Alarm
        logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus","AFD Presence",device, 5, mapAccessAlarms);
        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence","CC Presence",device, mapAccessAlarms);
        logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, mapAccessAlarms);

        // Silence and overload alarms share one index, so IC_StringKeys.AUD_SILENCE, AUD_OVLD and
        // both LEX title arrays need at least 16 entries each, matching the two 16-slot arrays.
        for(int i = 0;i<16;i++){
            logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i],LEX.TITLE_CH_SILENCE[i], device,  mapAccessAlarms);
            logID_AudOverload[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(IC_StringKeys.AUD_OVLD[i],LEX.TITLE_CH_OVERLOAD[i], device,  mapAccessAlarms);
        }
        //Group Alarm Status
        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device,  mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device,  mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device,  mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device,  mapAccessAlarms);

        
        logID_Input2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD2", "Input 2 Carrier", device,  mapAccessAlarms);
        logID_Input1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD1", "Input 1 Carrier", device,  mapAccessAlarms);


        logID_In1Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput1Selected", "Input 1 Selected", device, mapAccessAlarms);
        logID_In2Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput2Selected", "Input 2 Selected", device,  mapAccessAlarms);
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device,  mapAccessAlarms);
        logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest","Color Bars & Tone", device, mapAccessAlarms);
        logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);

        afdTextAlarm_HD = ServiceAlarmHandler.createTextAlarm("dAFDInsertion_HD","AFD On HD Output", device, mapAccessAlarms);
        afdTextAlarm_SD = ServiceAlarmHandler.createTextAlarm("dAFDInsertion_SD","AFD On SD Output", device, mapAccessAlarms);
        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device, mapAccessAlarms);
        logID_ManualFreeze = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual","Manual Freeze", device, mapAccessAlarms);
        logID_OutputFormat = ServiceAlarmHandler.createTextAlarm("vHDOutFormat","HD Output Format", device, mapAccessAlarms);
        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue","Input AFD Mode", device, mapAccessAlarms);

        logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", FAIL_OVER_DETECTED, device, mapAccessAlarms);
        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres",LEX.GenericTitles[247], device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres",LEX.GenericTitles[248], device, mapAccessAlarms);
        logID_e1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE1Pres","E1 Presence", device, mapAccessAlarms);
        logID_e2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE2Pres","E2 Presence", device, mapAccessAlarms);
        logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat",LEX.GenericTitles[95], device, mapAccessAlarms);

        logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device,  mapAccessAlarms);
        logID_Timecode = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode", device, mapAccessAlarms);

        // One index drives three arrays: the bound comes from logID_AudProcMute, so the HD and SD
        // mixer arrays must stay at least as long (all are 16). AUDIO_MUTE_KEYS,
        // AUD_MUTE_MIX_KEYS_HD/SD and the matching LEX title arrays need at least 16 entries each.
        for(int i = 0;i<logID_AudProcMute.length;i++){
            logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i],LEX.TITLE_CH_PROC_MUTE[i], device,  mapAccessAlarms);
            logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i],LEX.TITLE_CH_MUTE_MIXER_HD[i], device,  mapAccessAlarms);
            logID_AudMix_SD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_SD[i],LEX.TITLE_CH_MUTE_MIXER_SD[i], device,  mapAccessAlarms);
        }
        //alarm group creation

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpOutput = new ServiceAlarmGroup("GRP_OUT", LEX.GenericAlarmGroupNames[10]);
        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);

        //new audio group
        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        ServiceAlarmGroup grpAudioProcOV = new ServiceAlarmGroup("GRP_OV_PROC", "Overload");
        ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
        ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
        ServiceAlarmGroup grpSDOut = new ServiceAlarmGroup("GRP_SD_OUT", "SD Output Mute");

        //add the subgroups to the audioGrp
        grpAudio.addAlarmGroup(grpAudioProc);
        grpAudio.addAlarmGroup(grpHDOut);
        grpAudio.addAlarmGroup(grpSDOut);

        //...and nest the processing subgroups under grpAudioProc.
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        grpAudioProc.addAlarmGroup(grpAudioProcOV);
        grpAudioProc.addAlarmGroup(grpAudioProcMute);

        // Root of the alarm tree, named after the device. It is stored in parameters under the
        // same key below.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device); //root group

        //add the to alarmGrp the subgroups
        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpRef);
        alarmGrp.addAlarmGroup(grpOutput);
        alarmGrp.addAlarmGroup(grpAudio);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpCS);


        //assign the alarm fields to the relevant GRP_*
        grpIn.addLeafAlarm(logID_InputError);
        grpIn.addLeafAlarm(logID_InputFormat);
        grpIn.addLeafAlarm(logID_Input1Presence);
        grpIn.addLeafAlarm(logID_Input2Presence);
        grpIn.addLeafAlarm(logID_In1Sel);
        grpIn.addLeafAlarm(logID_In2Sel);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_Timecode);
        grpIn.addLeafAlarm(logID_afd);
        grpIn.addLeafAlarm(logID_inputAFDMode);
        grpIn.addLeafAlarm(logID_ManualFreeze);
        grpIn.addLeafAlarm(logID_failover);
        //grpRef Group
        grpRef.addLeafAlarm(logID_ref);

        grpRef.addLeafAlarm(logID_RefMismatch);
        //grpOutput Group
        grpOutput.addLeafAlarm(logID_OutputFormat);
        grpOutput.addLeafAlarm(afdTextAlarm_HD);
        grpOutput.addLeafAlarm(afdTextAlarm_SD);

        //grpAudio Group
        for (int i = 0; i < 4; i++) {
          grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
        }
        // The combined silence-or-overload alarm is placed in the silence-detect group ahead of
        // the 16 per-channel silence alarms, not in the overload group.
        grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);
        // The loop bound is a literal 16 here, while the other loops use the array length. Both
        // must match the size of logID_AudSilence.
        for (int i = 0; i < 16; i++)
        {
            grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);
        }
        for (int i = 0; i < logID_AudOverload.length; i++)
        {
            grpAudioProcOV.addLeafAlarm(logID_AudOverload[i]);
        }
        for(int i = 0;i<logID_AudProcMute.length;i++){
            grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);
        }

        for(int i = 0;i<logID_AudMix_HD_Mute.length;i++){
            grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);
        }

        for(int i = 0;i<logID_AudMix_SD_Mute.length;i++){
            grpSDOut.addLeafAlarm(logID_AudMix_SD_Mute[i]);
        }

        grpTest.addLeafAlarm(logID_Test);
        grpCS.addLeafAlarm(logID_CardSystem);
        grpCS.addLeafAlarm(csTextAlarm);

        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(logID_e1Presence);
        grpCS.addLeafAlarm(logID_e2Presence);



        // Hook for an extra alarm, empty in this class. It runs after the group tree is built, so
        // an override can attach to alarmGrp or its subgroups.
        addNameDropperAlarm(device);
        //End alarmGroup creation
        selectedUserTextAlarm = ServiceAlarmHandler.createTextAlarm("dUserMode",  "User Preset", device, mapAccessAlarms);
        alarmGrp.addLeafAlarm( selectedUserTextAlarm);

        alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        parameters.put("dServiceAlarmGroup",alarmGrp);
        // createLedStatusAlarm takes no map, unlike the other factory calls, so the LED alarm is
        // registered in mapAccessAlarms by hand; without this line it would sit in the group tree
        // but not be reachable by key.
        mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Empty by default; see the call in initAlarms.
     */
    protected void addNameDropperAlarm(String device){

    }


    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {

        log.debug("XVP-801i ID 135 FOUND!");

        // Lookup entries describing this service. The PhysicalGroup is built from the frame type,
        // frame ID and slot parsed out of the token, so the token must be in the form tokenHandler
        // expects.
        Entry[] temp = { new Name("XVP-801i ID 135"), new Comment("HD Universal Video Processor / Cross-Converter"), new BasicServiceType("XVP-801i_135"),
            new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)
                + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("XVP-801i_135", "Example Devices Inc.", "Example Devices Inc.", "1.00", "XVP801i", "762-9900-100") };

        setModuleParameters(32, 80, 5);

        serviceType = "XVP-801i_135";

        // serviceType must be set first, because it becomes the device name for every alarm and
        // for the root alarm group.
        initAlarms(serviceType);

        // Kept for later use by this class or its subclasses. It is only assigned here.
        myToken = token;

        //LOAD PRESET STUFF
        ParameterPresetPersistencyTool.createDirectoryForCard(token);

        MTGenProxy p = initComposedProxy(token, serviceType);
        // Called last, once the alarms, token, preset directory and composite proxy all exist. The
        // Entry array and proxy built above are handed over here.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, p);
    }

    /**
     * Builds the composite controls (dashboard, video, audio processing, SD and HD mixers, user
     * presets) and wraps them in the card's proxy.
     */
    protected MTGenProxy initComposedProxy(String token, String cardName)
    {
        VirtualControlGenProxy proxy = new VirtualControlGenProxy(this, nameList);
        VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();


        //Initialize Video Processing composite
        HashMap hMap = new HashMap();
        // Parameter list for the Video Processing tab: NAME is the label shown, KEY the card
        // parameter it controls.
        StringBuffer XML = new StringBuffer();
        XML.append("<TABS>");
        XML.append("<TAB NAME=\"Video Processing\">");
        XML.append("<PARAM NAME=\"All Gain\" KEY=\"" + "vAllGain" + "\"/>");
        XML.append("<PARAM NAME=\"Luminance\" KEY=\"" + "vLuma" + "\"/>");
        XML.append("<PARAM NAME=\"Chrominance\" KEY=\"" + "vChroma" + "\"/>");
        XML.append("<PARAM NAME=\"Hue\" KEY=\"" + "vHue" + "\"/>");
        XML.append("<PARAM NAME=\"Black Level\" KEY=\"" + "vOffsetG" + "\"/>");
        XML.append("</TAB>");
        XML.append("</TABS>");
        hMap.put("parameters", XML.toString());
        CompositeControl ccV = new GenericCompositeControl(token, "Video Processing", "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
        ccV.setDeviceName(cardName);

        //Initialize AudioProcessing composite
        String[] AUD_SILENCE = new String[16];
        // Copies the first 16 silence keys into a local array, so initAudioProcessing gets its own
        // array rather than the shared static one. The copy throws IndexOutOfBoundsException if
        // the source has fewer than 16 keys.
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
        // The same count of 8 is passed to the processing and both mixer composites.
        CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8, token, AUD_SILENCE, cardName);
        //Initialize AudioMixers
        CompositeControl ccAudioMixerSD = VirtualControlUtil.initAudioMixer(8, token, "SD", "SD", cardName);
        CompositeControl ccAudioMixerHD = VirtualControlUtil.initAudioMixer(8, token, "HD", "HD", cardName);

        // Both mixers are given the same GUI builder class, set after initAudioMixer has created
        // them.
        ccAudioMixerSD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");
        ccAudioMixerHD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");

        //Initialize Dashboard composite
        CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(token, new String[] { "Input Status", "Reference" }, new String[] {
            "avStatusIn", "avRefFormat" }, new int[][] {
            { 6, 7, 66, 66, 66, 66, 0, 0, 0, 0 }, { 13 } }, cardName);
        // "dUserMode" is the same key as selectedUserTextAlarm, so the preset composite and that
        // text alarm refer to the same parameter.
        CompositeControl ccUsers = VirtualControlUtil.initUserPresets(token, "dUserMode", "uUC", "dLoadConfig", cardName);

        // These are all the composite controls exposed by the virtual proxy. A control built above
        // but left out of this array is not exposed.
        CompositeControl[] controls = { ccDashboard, ccV, ccAudioProc, ccAudioMixerSD, ccAudioMixerHD, ccUsers};
        p.setControls(controls);
        proxy.setVirtualproxy(p);
        return proxy;
    }
	
	/**
	 * The timer and auto-saver are removed first so no tick or save runs against the fields that
	 * are nulled below.
	 */
	public void stopCommand()
	{
		// General config.
		MillisCountTimer.unregister(this);
		AutoSaver.remove(this);
		
		// The converters may be absent, hence the null check; cleanup runs before the reference is
		// dropped.
		if(hdConverter!=null) {
			hdConverter.cleanup();
			hdConverter = null;
		}
		if(sdConverter!=null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

		// Unlike the converters, these fields are used without a null check, so all of them must
		// exist when this runs. Each listener is cleared before the reference is dropped, so the
		// parameter object no longer calls back into this service.
		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;
		
		param_Hue.setListener(null);
		param_Hue = null;
		
		param_NR.setListener(null);
		param_NR = null;
		
		param_VTiming_SD.setListener(null);
		param_VTiming_SD = null;
		
		param_VTiming_HD.setListener(null);
		param_VTiming_HD = null;
		
		rgbSupport.setListener(null);
		rgbSupport = null;
		
		param_G_Offset.setListener(null);
		param_G_Offset = null;
		
		param_B_Offset.setListener(null);
		param_B_Offset = null;
		
		param_R_Offset.setListener(null);
		param_R_Offset = null;
		
		param_DetEnh.setListener(null);
		param_DetEnh = null;
		
		param_DetEnhH.setListener(null);
		param_DetEnhH = null;
		
		param_DetEnhV.setListener(null);
		param_DetEnhV = null;
		
		for(int i=0; i<16; i++) {
			param_AP_DelayC[i].setListener(null);
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			param_AP_DelayC[i] = null;
			param_AP_DelayF[i] = null;
			param_AP_LVL[i] = null;
		}
		
		// Destroy the mixer objects.
		for(int i=0; i<mix_aLevelParameters_HD.length; i++) {
			mix_aLevelParameters_HD[i].setListener(null);
			mix_bLevelParameters_HD[i].setListener(null);
			mix_aLevelParameters_HD[i] = null;
			mix_bLevelParameters_HD[i] = null;
		}
		for(int i=0; i<mix_aLevelParameters_SD.length; i++) {
			mix_aLevelParameters_SD[i].setListener(null);
			mix_bLevelParameters_SD[i].setListener(null);
			mix_aLevelParameters_SD[i] = null;
			mix_bLevelParameters_SD[i] = null;
		}
		
		// The flag is set only after every object is detached, so a reader that sees it false
		// under the lock can still reach those objects.
		synchronized (syncAllData) {
			serviceStopped = true;
		}
		
		// The base class stops last, after this class has released its own resources.
		super.stopCommand();
	}

	/**
	 * Looks up a public method by name and exact parameter types on the runtime class, so subclass
	 * methods are found too. Non-public methods are not found, and an unknown name or signature
	 * throws NoSuchMethodException instead of storing an entry. A later call with the same key
	 * replaces the earlier method.
	 */
	protected void registerHandler(Map map, String key, String methodName, Class[] params)
			throws NoSuchMethodException
	{
		Method method = getClass().getMethod(methodName, params);
		map.put(key, method);
	}
	/**
	 * Each map is keyed by the parameter name, which is also the first pItem argument; the fourth
	 * argument always equals the index of the map the entry is put into. A repeated key within one
	 * map would replace the earlier entry.
	 */
	private static void fillparams() {
		
		params[0].put ("vCD1", new pItem("vCD1", "getGenInt_Det", null, 0, 56, 56, 0, 1, 0));
		params[0].put ("vCD2", new pItem("vCD2", "getGenInt_Det", null, 0, 57, 57, 0, 1, 0));
		params[0].put ("vSdiTimecode", new pItem("vSdiTimecode", "getGenInt_tc", null, 0, 58, 58, 0, 1, 0));
		params[0].put ("dCCPresence", new pItem("dCCPresence", "getGenInt_cc", null, 0, 59, 59, 0, 1, 0));
		params[0].put ("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
		params[0].put ("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53, 53, 0, 1, 0));
		params[0].put ("dAFDStatus",  new pItem("dAFDStatus", "getGenInt_afd", null, 0, 55, 55, 0, 1, 0));
		
		params[1].put ("vOffsetG",  new pItem("vOffsetG", "getOffset", "setOffset", 1, 56, 63, 0, 255, 21));
		params[1].put ("dAFDType",  new pItem("dAFDType", "getGenInt", "setGenInt", 1, 67, 67, 0, 1, 64));
		params[1].put ("dAFDInsertion_HD",  new pItem("dAFDInsertion_HD", "getGenInt", "setGenInt", 1, 69, 69, 0, 1, 64));
		params[1].put ("dAFDInsertion_SD",  new pItem("dAFDInsertion_SD", "getGenInt", "setGenInt", 1, 68, 68, 0, 1, 64));
		params[1].put ("vFrzManual",  new pItem("vFrzManual", "getGenInt", "setGenInt", 1, 71, 71, 0, 1, 64));
		params[1].put ("vFrzType",  new pItem("vFrzType", "getGenInt", "setGenInt", 1, 72, 73, 0, 3, 64));
		
		params[2].put ("vAfdMode_HD",  new pItem("vAfdMode_HD", "getAfdMode", "setGenInt", 2, 22, 23, 0, 3, 21));
		params[2].put ("vInAspect_HD",  new pItem("vInAspect_HD", "getAspectIn_HD", null, 2, 24, 24, 0, 1, -1));
		
		params[3].put ("vAfdMode_SD",  new pItem("vAfdMode_SD", "getAfdMode", "setGenInt", 3, 22, 23, 0, 3, 21));
		params[3].put ("vInAspect_SD",  new pItem("vInAspect_SD", "getAspectIn_SD", null, 3, 24, 24, 0, 1, -1));
		params[3].put ("vAspectRatioOut",  new pItem("vAspectRatioOut", "getOutSD", "setGenInt", 3, 25, 25, 0, 1, 21));
		
		params[4].put ("vVTiming_HD",  new pItem("vVTiming_HD", "getVTiming", "setVTiming", 4, 22, 25, 0, 15, 21));
		params[4].put ("vHTiming_HD",  new pItem("vHTiming_HD", "getHTiming", "setHTiming", 4, 26, 38, 0, 2199, 21));
		params[4].put ("dFieldMode",  new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 39, 40, 0, 3, 21));
		params[4].put ("vAUDInsert_HD",  new pItem("vAUDInsert_HD", "getGenInt", "setGenInt", 4, 47, 47, 0, 1, 46));
		params[4].put ("vCCInsert_HD",  new pItem("vCCInsert_HD", "getCCInsert_HD", "setGenInt", 4, 48, 48, 0, 1, 46));
		params[4].put ("vTCInsert_HD",  new pItem("vTCInsert_HD", "getGenInt", "setGenInt", 4, 49, 49, 0, 1, 46));
		params[4].put ("vMPEGProcMode",  new pItem("vMPEGProcMode", "getGenInt", "setGenInt", 4, 51, 51, 0, 1, 50));
		params[4].put ("vDetailEnhancer",  new pItem("vDetailEnhancer", "getDetEnh", "setDetEnh", 4, 52, 55, 0, 7, 50));
		// The bounds cover the whole int range, so no int value falls outside them.
		params[4].put ("vBG_COLOR_HD",  new pItem("vBG_COLOR_HD", "getBGColor", "setBGColor", 4, 56, 67, Integer.MIN_VALUE, Integer.MAX_VALUE, 50));
		params[4].put ("dCardSystemConfig",  new pItem("dCardSystemConfig", null, "setGenInt", 4, 44, 45, 0, 2, 43));

		params[5].put ("vHTiming_SD",  new pItem("vHTiming_SD", "getHTiming", "setHTiming", 5, 26, 36, 0, 1727, 21));
		params[5].put ("vVTiming_SD",  new pItem("vVTiming_SD", "getVTiming", "setVTiming", 5, 22, 25, 0, 15, 21));
		params[5].put ("vAUDInsert_SD",  new pItem("vAUDInsert_SD", "getAudInsert", "setAudInsert", 5, 38, 39, 0, 3, 37));
		params[5].put ("vTCInsert_SD",  new pItem("vTCInsert_SD", "getGenInt", "setGenInt", 5, 40, 40, 0, 1, 37));
		params[5].put ("dTCDuplicate",  new pItem("dTCDuplicate", "getGenInt", "setGenInt", 5, 41, 41, 0, 1, 37));
		params[5].put ("dTCLine",  new pItem("dTCLine", "getTcLine", "setTcLine", 5, 42, 46, 0, 22, 37));
		
		params[5].put ("vHDetailEnhancer",  new pItem("vHDetailEnhancer", "getDetEnh", "setDetEnh", 5, 48, 50, 0, 15, 47));
		params[5].put ("vHDetailEnhancerMODE",  new pItem("vHDetailEnhancerMODE", "getGenInt", "setGenInt", 5, 51, 51, 0, 11, 47));
		params[5].put ("vVDetailEnhancer",  new pItem("vVDetailEnhancer", "getDetEnh", "setDetEnh", 5, 52, 55, 0, 15, 47));
		// Same positions and last argument as vBG_COLOR_HD, but stored in params[5], so the two
		// entries do not collide.
		params[5].put ("vBG_COLOR_SD",  new pItem("vBG_COLOR_SD", "getBGColor", "setBGColor", 5, 56, 67, Integer.MIN_VALUE, Integer.MAX_VALUE, 50));
		params[5].put ("dDnMixLvl",  new pItem("dDnMixLvl", "getGenInt_DnMixLevel", "setGenInt", 5, 68, 68, 0, 1, 20));
		params[5].put ("dDnMixLFE",  new pItem("dDnMixLFE", "getGenInt_DnMixLFE", "setGenInt", 5, 69, 71, 0, 7, 20));
		params[5].put ("dDnMixMode",  new pItem("dDnMixMode", "getDnMixMode", "setGenInt", 5, 72, 73, 0, 2, 20));
		params[5].put ("dDnMixSurround",  new pItem("dDnMixSurround", "getGenInt_DnMixSURR", "setGenInt", 5, 74, 76, 0, 7, 20));
		params[5].put ("dDnMixCenter",  new pItem("dDnMixCenter", "getGenInt_DnMixCenter", "setGenInt", 5, 77, 79, 0, 7, 20));
		
		params[6].put ("dUserMode", new pItem("dUserMode", "getSelectUsr", "setSelectUsr", 6, 22, 24, 0, 7, -1));
		params[6].put ("uUC", new pItem("uUC", "getRcpSave", "saveConfig", 6, 25, 25, 0, 1, -1));
		params[6].put ("dLoadConfig", new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 6, 26, 26, 0, 1, -1));
		params[6].put ("dLoadFactory", new pItem("dLoadFactory", "getRcpFactory", "loadFactory", 6, 0, 0, 0, 0, 0));
		
		params[6].put ("vDeglitcher",  new pItem("vDeglitcher", "getGenInt", "setGenInt", 6, 29, 29, 0, 1, 27));
		params[6].put ("vFrzMode",  new pItem("vFrzMode", "getGenInt", "setGenInt", 6, 28, 28, 0, 1, 27));
		params[6].put ("vMotionDetect",  new pItem("vMotionDetect", "getGenInt", "setGenInt", 6, 30, 30, 0, 1, 27));
		params[6].put ("vForce22Mode",  new pItem("vForce22Mode", "getGenInt", "setGenInt", 6, 31, 31, 0, 1, 27));
		params[6].put ("vFilmMode",  new pItem("vFilmMode", "getGenInt", "setGenInt", 6, 32, 32, 0, 1, 27));
		params[6].put ("vNoiseReducer",  new pItem("vNoiseReducer", "getNR", "setNR", 6, 34, 37, 0, 15, 27));
		params[6].put ("vLine21Blank",  new pItem("vLine21Blank", "getGenInt", "setGenInt", 6, 38, 38, 0, 1, 27));
		
		params[6].put ("vCCInsert_SD",  new pItem("vCCInsert_SD", "getGenInt", "setGenInt", 6, 39, 39, 0, 1, 27));
		params[6].put ("aNoSignalThreshold",  new pItem("aNoSignalThreshold", "getGenInt", "setGenInt", 6, 40, 42, 0, 4, 27));
		params[6].put ("aNSAlarmDelay",  new pItem("aNSAlarmDelay", "getGenInt", "setGenInt", 6, 43, 47, 0, 16, 27));
		params[6].put ("dSrcSelIn",  new pItem("dSrcSelIn", "getSrcSel", "setGenInt", 6, 49, 49, 0, 1, 48));
		params[6].put ("dAutoSwitch",  new pItem("dAutoSwitch", "getGenInt", "setGenInt", 6, 50, 50, 0, 1, 48));
		params[6].put ("dAutoSwitchDelay",  new pItem("dAutoSwitchDelay", "getAutoSwitch", "setAutoSwitch", 6, 51, 54, 0, 15, 48));
		params[6].put ("vTest",  new pItem("vTest", "getGenIntTest", "setGenInt", 6, 55, 55, 0, 1, 48));
		params[6].put ("dGpiConfig",  new pItem("dGpiConfig", "getGenInt", "setGenInt", 6, 56, 56, 0, 1, 48));
		
		params[6].put ("vVBIInsert_HD",  new pItem("vVBIInsert_HD", "getGenInt", "setGenInt", 6, 57, 57, 0, 1, 48));
		params[6].put ("vVBIInsert_SD",  new pItem("vVBIInsert_SD", "getGenInt", "setGenInt", 6, 58, 58, 0, 1, 48));
		params[6].put ("vHDOutFormat",  new pItem("vHDOutFormat", "getOutHD", "setGenInt", 6, 60, 60, 0, 1, 59));
		params[6].put ("dLocalConfig",  new pItem("dLocalConfig", "getGenInt", null, 6, 61, 61, 0, 1, 0));
		
		params[6].put ("vDeInterlace1080i",  new pItem("vDeInterlace1080i", "getDenit", "setDenit", 6, 62, 62, 0, 1, 59));
		params[6].put ("vHue",  new pItem("vHue", "getHue", "setHue", 6, 71, 79, -180, 180, 70));
		params[6].put ("avRefFormat", new pItem("avRefFormat", "getRefFormat", null, 6, 64, 67, 0, 15, 0));
		params[6].put ("vInputFail", new pItem("vInputFail", "getInputFiled", null, 6, 68, 68, 0, 1, 0));

		params[7].put ("vTcDetect",  new pItem("vTcDetect", "getTcDet", "setTcDet", 7, 75, 79, 0, 22, 74));
    // Each alarm name gets its own position: entry i uses 56+i as both its fifth and sixth
    // argument, so the first name gets 56 and the fourth gets 59.
    for (int i = 0; i < CHANNELS_ALARMS.length; i++) {
    	params[7].put (CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i], "getGenInt_ChDet", "setGenInt", 7, 56+i, 56+i, 0, 1, 72));
    }
		params[7].put ("dAudOptionStatus",  new pItem("dAudOptionStatus", "getAudioOption", null, 7, 73, 73, 0, 1, -1));
		
		// These params[4] entries are added after the params[7] ones; since each put targets its
		// own map, the order across maps has no effect.
		params[4].put("dAbusE1Pres",  new pItem("dAbusE1Pres", "getGenInt_Abus_E", null, 4, 41, 41, 0, 1, -1));
		params[4].put("dAbusE2Pres",  new pItem("dAbusE2Pres", "getGenInt_Abus_E", null, 4, 42, 42, 0, 1, -1));
		params[7].put ("vXVPModel",  new pItem("vXVPModel", "getGenInt", null, 7, 21, 23, 0, 4, -1));


	}


    /**
     * Fills staticInfo with one MTParameter per key. In this table, slider descriptors pair with
     * 21, choice descriptors with 22 and status descriptors with 23. Because HashMap.put replaces
     * by key, a second call rebuilds every entry with new objects and leaves no duplicates.
     */
    private static void fillStaticInfo() {
        
        // This one array is shared by every on/off choice list below, so a change to it changes
        // all of them.
        MTChoice [] onOffChoice = new MTChoice[] {
            new MTChoice(LEX.GenericKeys[19], null,true),
            new MTChoice(LEX.GenericKeys[18], null,true)
        };
        // Shared by every status descriptor that uses it. GenericKeys[19] carries 0 and
        // GenericKeys[18] carries 1.
        MTStatus [] onOffStatus = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[19], null, 0),
            new MTStatus(LEX.GenericKeys[18], null, 1)
        };
        // Shared by the warning descriptor. By the comments in this table, 1 goes with OK, 2 with
        // WARNING and 3 with ERROR.
        MTStatus [] okWarningStatus = new MTStatus[]{
            new MTStatus(LEX.GenericKeys[0], null, 1), // OK SEVERE
            new MTStatus(LEX.GenericKeys[3], null, 2)  // WARNING SEVERE
        };
        // ALARMS General
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[0], null, 1),  // OK
            new MTStatus(LEX.GenericKeys[1], null, 3)   // ERROR
            };
        // The same status-descriptor pattern repeats below: a new MTStatusInfo, its name, its
        // status array, then a put under a distinct key.
        staticInfo.put("avError_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        staticInfo.put("avWarning_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168]; // SDI 1
        stInfo.status = onOffStatus;
        staticInfo.put("vCD1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169]; // SDI 2
        stInfo.status = onOffStatus;
        staticInfo.put("vCD2_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
        // The array is sized for exactly 10 entries and filled by explicit index. Entries 0 to 5
        // carry 1, and entries 6 to 9 carry the ERROR level 3. Adding an entry means growing the
        // size first, or the next index throws ArrayIndexOutOfBoundsException.
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[146],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[147],null,  1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[148],null,  1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[149],null,  1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[150],null,  1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[151],null,  1);
        stInfo.status[6] = new MTStatus(FAIL_OVER_DETECTED, null, 3);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[173],null,  3); // Input Select is WRONG
        stInfo.status[8] = new MTStatus(LEX.GenericTitles[57],null, 3); // CONFIGURATION ALARM
        stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16], null, 3);
        staticInfo.put("avStatusIn_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vSdiTimecode_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("dCCPresence_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        // The levels here are the reverse of onOffStatus: GenericKeys[19] carries the ERROR level
        // 3 and GenericKeys[18] carries 1.
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 3);
        status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = status;
        // One MTParameter object serves all four audio group keys, so changing it affects every
        // group.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        staticInfo.put("aDetectGrp1_INFO",paramAudio);
        staticInfo.put("aDetectGrp2_INFO",paramAudio);
        staticInfo.put("aDetectGrp3_INFO",paramAudio);
        staticInfo.put("aDetectGrp4_INFO",paramAudio);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[3], null, 2);
        stInfo.status = status;
        MTParameter paramAudioAbs = new MTParameter(stInfo, 23, true, 1);
        // Assumes AUD_SILENCE_I holds at least 16 keys; a shorter array throws
        // ArrayIndexOutOfBoundsException. All 16 keys share one descriptor object.
        for (int i = 0; i < 16 ; i++) staticInfo.put(IC_StringKeys.AUD_SILENCE_I[i],paramAudioAbs);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        // Position 0 carries 0, the detected formats carry 1, and the last entry carries the
        // WARNING level 2.
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[154],null,  0); // NO (not detected)
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[38],null,   1); // HD
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[39],null,   1); // SD
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[148],null,  1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[149],null,  1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[150],null,  1);
        stInfo.status[6] = new MTStatus(LEX.GenericKeys[151],null,  1);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[155],null,  2); // UNKNOWN Reference
        staticInfo.put("avRefFormat_INFO",new MTParameter(stInfo, 23, true, 1));


        
        // Miscellaneous
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800.0,800.0,1.0,50,0.0,""); // Luma
        staticInfo.put("vLuma_INFO",new MTParameter(slInfo, 21, true, 1));

        // RGB PROC AMP
        slInfo = new MTSliderInfo(LEX.GenericTitles[117],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vGGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[118],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vBGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[119],-800.0,800.0,1.0,160,0.0,"");
        staticInfo.put("vRGain_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100.0,100.0,1.0,20,0.0,"");
        staticInfo.put("vOffsetG_INFO",new MTParameter(slInfo, 21, true, 1));

        
        // XVP SPECIFIC
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Aspect";
        chInfo.choices = new MTChoice[] {
            new MTChoice(LEX.GenericKeys[166],null,true),
            new MTChoice(LEX.GenericKeys[167],null,true)
        };

        // The same two keys, GenericKeys[166] and [167], in the same order, label the input aspect
        // statuses further down.
        staticInfo.put("vAspectRatioOut_INFO",new MTParameter(chInfo, 22, true, 2));

        // XVP OPTIONS
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_AnaLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_VcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HVSizeLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        // The HD and SD lock lists hold the same five choices but are separate arrays, so editing
        // one does not change the other.
        chInfo.choices = new MTChoice[] {
            new MTChoice("VCRP",null,true),  // HD Vertical Crop
            new MTChoice("HCRP",null,true),  // HD Horizontal Crop
            new MTChoice("SIDE",null,true),   // HD Side Bars
            new MTChoice("LBOX",null,true),   // HD Letterbox
            new MTChoice("ANAM",null,true)   // HD Anamorphic
        };
        staticInfo.put("vHD_RCPLock_INFO",new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_VcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vHD_HcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));
        
        
        // XVP OPTIONS
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_AnaLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_VcropLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HVSizeLock_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[] {
            new MTChoice("VCRP",null,true),  // SD Vertical Crop
            new MTChoice("HCRP",null,true),  // SD Horizontal Crop
            new MTChoice("SIDE",null,true),   // SD Side Bars
            new MTChoice("LBOX",null,true),   // SD Letterbox
            new MTChoice("ANAM",null,true)   // SD Anamorphic
        };
        staticInfo.put("vSD_RCPLock_INFO",new MTParameter(chInfo, 22, true, 2));


        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_VcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        staticInfo.put("vSD_HcropCenter_INFO",new MTParameter(chInfo, 22, true, 2));
        
        // MASK OPTIONS
        slInfo = new MTSliderInfo("MaskLR",0.0,120.0,8.0,8,0.0,LEX.GenericUnits[12]);
        // One descriptor object serves the left and right masks for both HD and SD.
        MTParameter maskSliderInfo = new MTParameter(slInfo, 21, true, 1);
        staticInfo.put("vHD_MaskL_INFO",maskSliderInfo);
        staticInfo.put("vHD_MaskR_INFO",maskSliderInfo);

        staticInfo.put("vSD_MaskL_INFO",maskSliderInfo);
        staticInfo.put("vSD_MaskR_INFO",maskSliderInfo);

        slInfo = new MTSliderInfo("MaskTB",0.0,60.0,4.0,4,0.0,LEX.GenericUnits[7]);
        // One descriptor object serves the top and bottom masks for both HD and SD.
        maskSliderInfo = new MTParameter(slInfo, 21, true, 1); // UP DOWN HEIGHT
        staticInfo.put("vHD_MaskT_INFO",maskSliderInfo);
        staticInfo.put("vHD_MaskB_INFO",maskSliderInfo);

        staticInfo.put("vSD_MaskT_INFO",maskSliderInfo);
        staticInfo.put("vSD_MaskB_INFO",maskSliderInfo);
        
        // HD MISC
        

        MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52],-8.0,7.0,1.0,3,0.0,LEX.GenericUnits[7]);
        // HD and SD get separate MTParameter objects that share the same slider info object.
        staticInfo.put("vVTiming_HD_INFO",new MTParameter(slInfoTimingVertical, 21, true, 2));
        staticInfo.put("vVTiming_SD_INFO",new MTParameter(slInfoTimingVertical, 21, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vAUDInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));
        // SD VIDEO
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[3];
        // This list starts with EMBED_TYPE_OPTIONS[0]. The aEmbedType list below starts at
        // EMBED_TYPE_OPTIONS[1], so the same option sits one index lower there: "20BT" is choice 1
        // here and choice 0 there.
        chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[0], null, true);
        chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[1], "20BT", true);
        chInfo.choices[2] = new MTChoice(EMBED_TYPE_OPTIONS[2], "24BT", true);
        staticInfo.put("vAUDInsert_SD_INFO",new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vCCInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vTCInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));

        // Miscellaneous
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[130];
        chInfo.choices = onOffChoice;
        staticInfo.put("vMPEGProcMode_INFO",new MTParameter(chInfo, 22, true, 2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[134],0.0,7.0,1.0,2,0.0,"");
        staticInfo.put("vDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0,7.0,1.0,2,0.0,"");
        staticInfo.put("vHDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Detail Enhancer Mode";
        // The choices are filled out of order. Index 0 is "High Freq"/"HIGH" and index 1 is
        // "Medium Freq"/"MED"; only the index decides a choice's position.
        chInfo.choices = new MTChoice[2];
        chInfo.choices[1] = new MTChoice("Medium Freq", "MED", true);
        chInfo.choices[0] = new MTChoice("High Freq", "HIGH", true);
        staticInfo.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInfo, 22, true, 2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[138],-7.0,7.0,1.0,2,0.0,""); // DETAIL ENHANCER VERTICAL
        staticInfo.put("vVDetailEnhancer_INFO",new MTParameter(slInfo, 21, true, 1));
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168], "1",true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
        staticInfo.put("dSrcSelIn_INFO",new MTParameter(chInfo, 22, true, 2));

        // AUTOSWITCH
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null,true);
        staticInfo.put("dAutoSwitch_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null,true);
        staticInfo.put("vTest_INFO",new MTParameter(chInfo, 22, true, 2));

        // VBI
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[103];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);  // Passthrough
        staticInfo.put("vVBIInsert_HD_INFO",new MTParameter(chInfo, 22, true, 2));
        // HD and SD get separate MTParameter objects over one shared choice list.
        staticInfo.put("vVBIInsert_SD_INFO",new MTParameter(chInfo, 22, true, 2));

        // AUTOSWITCH DELAY
        slInfo = new MTSliderInfo(LEX.GenericTitles[102],0.0,15.0,1.0,3,0.0,LEX.GenericUnits[0]);
        staticInfo.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo, 21, true, 2));

        // General
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        staticInfo.put("dUserMode_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("uUC_INFO",new MTParameter(chInfo, 22, true, 2));

        // LOAD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO",new MTParameter(chInfo, 22, true, 2));

        // Freeze defines
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice("Field 1","FLD1", true);
        chInfo.choices[1] = new MTChoice("Field 2","FLD2", true);
        chInfo.choices[2] = new MTChoice("Frame","FRM", true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        staticInfo.put("vFrzType_INFO",new MTParameter(chInfo, 22, true, 2));

        // Freeze MODE (MANUAL OR AUTO)
        chInfo = new MTChoiceInfo();
        chInfo.name = "Auto Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzMode_INFO",new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,  3);
        staticInfo.put("vInputFail_INFO",new MTParameter(stInfo, 23, true, 1));

        // SETUP PANEL
        chInfo = new MTChoiceInfo();
        chInfo.name = TITLE_SIG_THRESHOLD;
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        staticInfo.put("aNoSignalThreshold_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // Sized to 16, the number of labels now in DELAY_SEC. More labels would overflow the loop
        // below. Fewer would leave null entries at the end of the choice array.
        chInfo.choices = new MTChoice[16];
        // Choice i is DELAY_SEC[i]; for example, choice 0 is "3 sec" and choice 15 is "255 sec".
        for (int i = 0; i < DELAY_SEC.length; i ++) chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        staticInfo.put("aNSAlarmDelay_INFO",new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus("OK",null,  1);
        // Only the busy status carries a second string ("BUSY"); the OK status passes null.
        stInfo.status[1] = new MTStatus("Busy","BUSY",  2);
        staticInfo.put("ALERT_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Re-Insertion";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[1], "20BT", true);
        chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[2], "24BT", true);
        staticInfo.put("aEmbedType_INFO",new MTParameter(chInfo, 22, true, 2));

        // CARD SYSTEM
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], "V", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], "A1", true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], "A1A2", true);
        staticInfo.put("dCardSystemConfig_INFO",new MTParameter(chInfo, 22, true, 2));


        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // This array is shared by the A1, A2, E1 and E2 presence descriptors and by the PCM
        // descriptor below.
        MTStatus st[] = new MTStatus[] {
            new MTStatus(LEX.GenericKeys[19], null, 0),
            new MTStatus(LEX.GenericKeys[18], null, 1)
        };
        stInfo.status = st;
        staticInfo.put("dAbusA1Pres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticInfo.put("dAbusA2Pres_INFO",new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "E1 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE1Pres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E2 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE2Pres_INFO",new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null,  3); // NO SYNC

        staticInfo.put("dCardSystemStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        // OPTIONS
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[103], null, 2); // OFF
        status[1] = new MTStatus(LEX.GenericKeys[104], null, 1); // ON
        stInfo.status = status;

        staticInfo.put("dAudOptionStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("Update Input Select with User Preset", LEX.GenericKeys[19], true);
        chInfo.choices[1] = new MTChoice("Do not change Input Select with User Preset", LEX.GenericKeys[18], true);
        staticInfo.put("dGpiConfig_INFO",new MTParameter(chInfo, 22, true, 2));
        

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,  2);
        staticInfo.put("dLocalConfig_INFO",new MTParameter(stInfo, 23, true, 1));

        // Walks CHANNELS_ALARMS_INFO and reads CHANNELS_ALARMS_TITLES at the same index. The
        // titles array must be at least as long, or the loop throws
        // ArrayIndexOutOfBoundsException. All channels share onOffChoice.
        for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++){
            chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[i];
            chInfo.choices = onOffChoice;
            staticInfo.put(CHANNELS_ALARMS_INFO[i],new MTParameter(chInfo, 22, true, 2));
        }



        // AUD + DISTRIBUTION

        stInfo = new MTStatusInfo();
        stInfo.name = "Overload";
        stInfo.status = new MTStatus[3];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,  0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[0],null,  1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[3],null,  2);
        MTParameter paramAudioOvld = new MTParameter(stInfo, 23, true, 1);
        // Assumes AUD_OVLD_I holds at least 16 keys. All 16 share one descriptor object.
        for (int i = 0; i < 16 ; i++) staticInfo.put(IC_StringKeys.AUD_OVLD_I[i],paramAudioOvld);

        stInfo = new MTStatusInfo();
        stInfo.name = "PCM";
        stInfo.status = st;
        MTParameter chNonPcmDet = new MTParameter(stInfo, 23, true, 1);
        // Only the first 8 keys of AUDIO_PCM_KEYS_I get an entry, and they share one descriptor
        // built on the shared st array.
        for (int i = 0; i < 8 ; i++) staticInfo.put(AUDIO_PCM_KEYS_I[i],chNonPcmDet);

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarm";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("OK",null,  1);
        stInfo.status[1] = new MTStatus("Silence Detected",null,  2);
        stInfo.status[2] = new MTStatus("Overload Detected",null,  3);
        // "No Signal" sits last at index 3 but carries level 0; the other levels rise with the
        // index.
        stInfo.status[3] = new MTStatus("No Signal",null,  0);
        staticInfo.put("aMonitAlarmEnable_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "XVP Model";
        // Every model carries level 1, so no model value maps to a warning or error level.
        stInfo.status = new MTStatus[5];

        stInfo.status[0] = new MTStatus("UC",null,  1);
        stInfo.status[1] = new MTStatus("FSDC",null,  1);
        stInfo.status[2] = new MTStatus("XCDC",null,  1);
        stInfo.status[3] = new MTStatus("FULL",null,  1);
        stInfo.status[4] = new MTStatus("QXC",null,  1);
        staticInfo.put("vXVPModel_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "IN";
        stInfo.status = new MTStatus[2];

        stInfo.status[0] = new MTStatus(LEX.GenericKeys[166],null,  1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[167],null,  1);
        staticInfo.put("vInAspect_SD_INFO",new MTParameter(stInfo, 23, true, 1));
        staticInfo.put("vInAspect_HD_INFO",new MTParameter(stInfo, 23, true, 1));


        chInfo = new MTChoiceInfo();
        chInfo.name = "Activate Manual Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzManual_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1] = new MTChoice(MIX_MODE[0], null, true);
        chInfo.choices[2] = new MTChoice(MIX_MODE[1] , null, true);
        staticInfo.put("dDnMixMode_INFO",new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "1080i XC De-Interlacing";
        chInfo.choices = onOffChoice;
        // The same title key, GenericTitles[264], also names the down-mix and deglitcher entries;
        // the keys alone tell them apart.
        MTParameter param = new MTParameter(chInfo, 22, true, 2);
        staticInfo.put("vDeInterlace1080i_INFO",param);

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("dAFDStatus_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vDOLBYPres_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        staticInfo.put("vNameDropperPres_INFO",new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22, true, 2);
        staticInfo.put("vDeglitcher_INFO",param);
    }
    
    /**
     * Fills the parameter map with the descriptions of the video, audio, AFD and Dolby
     * parameters and with their default values.
     */
    protected void fillInfo() {
    	// The shared static entries are copied in first, so any key put again below overrides the
    	// shared one for this instance only.
    	parameters.putAll(staticInfo);
        // Index 0 uses GenericKeys[19] and index 1 uses GenericKeys[18]. The same array object
        // backs every on/off choice parameter below, so a change to it reaches all of them.
        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
        
        // Status values 0 and 1 line up with the indices of onOffChoice. dAFDStatus_INFO reads
        // from this array.
        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19],null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18],null, 1);

        MTStatus[] okWarningStatus = new MTStatus[2];
        okWarningStatus[0] = new MTStatus(LEX.GenericKeys[0],null, 1);
        okWarningStatus[1] = new MTStatus(LEX.GenericKeys[3],null, 2);

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[96];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[152],LEX.GenericKeys[152],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[153],LEX.GenericKeys[153],true);
        parameters.put( "vHDOutFormat_INFO", new MTParameter(chInfo, 22,true,2));
        
        // Chroma and all-gain sliders both span -800 to 800 in steps of 1, with 0 as the default.
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800.0,800.0,1.0,50,0.0,"");
        parameters.put( "vChroma_INFO", new MTParameter(slInfo, 21,true,1));

        slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800.0,800.0,1.0,50,0.0,"");
        parameters.put( "vAllGain_INFO", new MTParameter(slInfo, 21,true,1));
        
        // The HD and SD lock and center flags all start from ServiceConstants.IntegerParams[0].
        parameters.put("vHD_VcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_AnaLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HVSizeLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_VcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_RCPLock", ServiceConstants.IntegerParams[0]);
        
        parameters.put("vSD_VcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HcropLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_AnaLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HVSizeLock", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_VcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HcropCenter", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
        
        parameters.put( "vHD_Vcrop_INFO",new MTParameter(new MTValInfo("hd_vcrop",101,100),3,true,2));
        parameters.put( "vHD_Hcrop_INFO",new MTParameter(new MTValInfo("hd_hcrop",101,100),3,true,2));
        // Each position has two entries, an _IC key and an _RCP-named one, and the value info
        // differs from the crop entries.
        parameters.put( "vHD_Hpos_IC_INFO",new MTParameter(new MTValInfo("hd_hpos",100,1),1,true,2));
        parameters.put( "vHD_Hpos_INFO",new MTParameter(new MTValInfo("hd_hpos_RCP",100,1),1,true,2));
        parameters.put( "vHD_Vpos_IC_INFO",new MTParameter(new MTValInfo("hd_vpos",100,1),1,true,2));
        parameters.put( "vHD_Vpos_INFO",new MTParameter(new MTValInfo("hd_vpos_RCP",100,1),1,true,2));
        parameters.put( "vHD_HSize_INFO",new MTParameter(new MTValInfo("hd_hsize",101,100),3,true,2));
        parameters.put( "vHD_Ana_INFO",new MTParameter(new MTValInfo("hd_ana",101,100),3,true,2));
        
        // This put replaces the integer default stored under the same key above. The map keeps
        // only the last value, so moving this block earlier would change the result.
        parameters.put("vHD_VcropCenter", new MTParameter(new MTValInfo("hd_vcropCenter",100,100),22,true,2));
        parameters.put("vHD_HcropCenter", new MTParameter(new MTValInfo("hd_hcropCenter",100,100),22,true,2));
        
        parameters.put("vSD_Vcrop_INFO",new MTParameter(new MTValInfo("sd_vcrop",101,100),3,true,2));
        parameters.put("vSD_Hcrop_INFO",new MTParameter(new MTValInfo("sd_hcrop",101,100),3,true,2));
        parameters.put("vSD_Hpos_IC_INFO",new MTParameter(new MTValInfo("sd_hpos",100,1),1,true,2));
        parameters.put("vSD_Hpos_INFO",new MTParameter(new MTValInfo("sd_hpos_RCP",100,1),1,true,2));
        parameters.put("vSD_Vpos_IC_INFO",new MTParameter(new MTValInfo("sd_vpos",100,1),1,true,2));
        parameters.put("vSD_Vpos_INFO",new MTParameter(new MTValInfo("sd_vpos_RCP",100,1),1,true,2));
        parameters.put("vSD_HSize_INFO",new MTParameter(new MTValInfo("sd_hsize",101,100),3,true,2));
        parameters.put("vSD_VSize_INFO",new MTParameter(new MTValInfo("sd_vsize",101,100),3,true,2));
        parameters.put("vSD_Ana_INFO",new MTParameter(new MTValInfo("sd_ana",101,100),3,true,2));
        
        parameters.put("vSD_VcropCenter", new MTParameter(new MTValInfo("sd_vcropCenter",100,100),22,true,2));
        parameters.put("vSD_HcropCenter", new MTParameter(new MTValInfo("sd_hcropCenter",100,100),22,true,2));
        
        // This single MTParameter instance is stored under every crop, size and anamorphic key of
        // both the HD and SD sets. A change made through any one of those keys shows under all of
        // them, so give a key its own instance before changing it alone.
        MTParameter p = new MTParameter(new Double(0.0),1,true,1);
        parameters.put("vHD_Hcrop", p);
        parameters.put("vHD_Vcrop", p);
        parameters.put("vHD_Hpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Hpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Vpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_Vpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vHD_HSize", p);
        parameters.put("vHD_Ana", p);
        
        parameters.put("vSD_Hcrop", p);
        parameters.put("vSD_Vcrop", p);
        parameters.put("vSD_Hpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Hpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Vpos_IC", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_Vpos", ServiceConstants.IntegerParams[0]);
        parameters.put("vSD_HSize", p);
        parameters.put("vSD_VSize", p);
        parameters.put("vSD_Ana", p);

        // The CC and TC insert entries use separate MTChoiceInfo objects, so each can be edited
        // alone even though their contents match.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vCCInsert_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vTCInsert_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[135];
        chInfo.choices = onOffChoice;
        parameters.put( "dTCDuplicate_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[136];
        chInfo.choices = new MTChoice[11];
        // This gives 11 labels, "10" through "20". For example, i=0 gives "10" and i=10 gives
        // "20". Choice index i therefore stands for line i+10.
        for(int i=0; i<chInfo.choices.length; i++){
	        chInfo.choices[i] = new MTChoice(String.valueOf(i+10),null,true);
        }
        parameters.put( "dTCLine_INFO", new MTParameter(chInfo, 22,true,2));

        // Hue spans -180 to 180 in steps of 1, with 0 as the default.
        slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180.0,180.0,1.0,10,0.0,LEX.GenericUnits[11]);
        parameters.put( "vHue_INFO", new MTParameter(slInfo, 21,true,2));

        // selectedUser is 0 at construction and must stay a valid index into
        // ServiceConstants.IntegerParams, or this line throws.
        addSST("dUserMode", ServiceConstants.IntegerParams[selectedUser]);

        parameters.put("uUC", ServiceConstants.IntegerParams[0]);
        
        parameters.put("dLoadConfig", ServiceConstants.IntegerParams[0]);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[243];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[250],"ACTF",true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[251],"BLNK",true);
        parameters.put( "vLine21Blank_INFO", new MTParameter(chInfo, 22,true,2));

        //***************************** Aud operation and processing ***************/
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        MTParameter chLockParam = new MTParameter(chInfo, 22,true,2);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter chMuteParam = new MTParameter(chInfo, 22,true,2);

        // This covers -96 to +12 dB in 0.5 dB steps, which is (12 - (-96)) / 0.5 = 216 steps. The
        // slider name is _CH, not a lexicon title.
        slInfo = new MTSliderInfo(_CH,-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
        MTParameter lvlParam = new MTParameter(slInfo, 21,true,1);
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;
        MTParameter chPhInvertParam = new MTParameter(chInfo, 22,true,2);
        
        // Coarse delay runs 0 to 2000 in steps of 1, and fine delay runs 0 to 47. Both parameter
        // objects are shared by all 16 channels.
        slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0,2000.0,1.0,200,0.0, LEX.GenericUnits[1]);
        MTParameter coarseDelayCh1Param = new MTParameter(slInfo, 21,true,1);
        
        slInfo = new MTSliderInfo(LEX.GenericTitles[75],0.0,47.0,1.0,3,0.0, LEX.GenericUnits[8]);
        MTParameter fineDelayCh1Param = new MTParameter(slInfo, 21,true,1);
        
        // channels come in pairs; each pair shares one lock parameter
        for (int i=0,j=0;i<16;i+=2,j++){
	        parameters.put(AUDIO_LVL_KEYS_I[i],lvlParam);
	        parameters.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
	        parameters.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
	        parameters.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);
	        parameters.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
	        parameters.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);
	        parameters.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
	        parameters.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);
	        parameters.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
	        parameters.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);
	        parameters.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
        MTParameter opModeParam = new MTParameter(chInfo, 22,true,2);

        // One opModeParam object serves all 32 HD and SD operating-mode keys.
        for (int i=0;i<16;i++){
        	parameters.put(AUD_OP_MODE_KEYS_I_HD[i], opModeParam);
        	parameters.put(AUD_OP_MODE_KEYS_I_SD[i], opModeParam);
        }
        
        // Index 0 is -6 dB, index 1 is -3 dB and index 2 is 0 dB. Every level-sum parameter below
        // shares this one array.
        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice("-6 dB",null,true);
        sumChoices[1] = new MTChoice("-3 dB",null,true);
        sumChoices[2] = new MTChoice("0 dB",null,true);
        
        MTRangeInfo rInfo;
        // Each key gets its own MTParameter and MTChoiceInfo, but the choice arrays inside them
        // are shared across all 16 channels.
        for (int i=0;i<16;i++){
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[5];
	        chInfo.choices = onOffChoice;
	        MTParameter mixerMuteParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i], mixerMuteParam);
	
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[5];
	        chInfo.choices = onOffChoice;
	        mixerMuteParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_MUTE_MIX_KEYS_I_SD[i],mixerMuteParam);
	        
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[87];
	        chInfo.choices = sumChoices;
	        MTParameter mixSumParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i], mixSumParam);
	
	        chInfo = new MTChoiceInfo();
	        chInfo.name = LEX.GenericTitles[87];
	        chInfo.choices = sumChoices;
	        mixSumParam = new MTParameter(chInfo, 22,true,2);
	        parameters.put(AUD_LEVEL_SUM_KEYS_I_SD[i],mixSumParam);

        }
        parameters.put("dLoadFactory", ServiceConstants.IntegerParams[0]);
        parameters.put("dLocalConfig", ServiceConstants.IntegerParams[0]);
        
        // The A and B source selectors for HD and SD all point to the same channelSel_A array, so
        // their choice lists cannot differ.
        for (int i=0;i<16;i++){
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	MTParameter mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_SD[i], mixerSelParam);
        	
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[86];
        	chInfo.choices = channelSel_A;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_SD[i], mixerSelParam);
         	
        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], mixerSelParam);

        	chInfo = new MTChoiceInfo();
        	chInfo.name = LEX.GenericTitles[85];
        	chInfo.choices = abusSel_V_A1_A2;
        	mixerSelParam = new MTParameter(chInfo, 22,true,2);
        	parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], mixerSelParam);

        	// Each of the 64 level keys (16 channels, sources A and B, HD and SD) gets its own
        	// MTRangeInfo over -96 to 0 dB. They all share the one static mixerCalculator.
        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);

        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_A_KEYS_I_SD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);
        	
        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);

        	rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
        	mixerSelParam = new MTParameter(rInfo, 21,true,1);
        	parameters.put(AUD_LVL_SRC_B_KEYS_I_SD[i], mixerSelParam);
        	rInfo.setMTRangeValueCalculator(mixerCalculator);
       	
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167],null,true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75],null,true);
        // The HD and SD AFD mode lists match but stay separate objects.
        parameters.put( "vAfdMode_HD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[284];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167],null,true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75],null,true);
        parameters.put( "vAfdMode_SD_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Source";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("VLI",null,true);
        chInfo.choices[1] = new MTChoice("WSS",null,true);
        parameters.put( "dAFDType_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Levels";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[321],null,true);
        parameters.put( "dDnMixLvl_INFO", new MTParameter(chInfo, 22,true,2));

        // Center and surround lists are identical but built as separate arrays, so one can change
        // without touching the other.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Center";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+1.5 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixCenter_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Surround";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+1.5 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixSurround_INFO", new MTParameter(chInfo, 22,true,2));

        // The LFE list starts at +6.0 and +3.0 dB, while center and surround start at +3.0 and
        // +1.5 dB. In all three lists, index 2 is 0 dB and index 7 is Mute.
        chInfo = new MTChoiceInfo();
        chInfo.name = "LFE";
        chInfo.choices = new MTChoice[8];
        chInfo.choices[0] = new MTChoice("+6.0 dB",null,true);
        chInfo.choices[1] = new MTChoice("+3.0 dB",null,true);
        chInfo.choices[2] = new MTChoice("0 dB",null,true);
        chInfo.choices[3] = new MTChoice("-1.5 dB",null,true);
        chInfo.choices[4] = new MTChoice("-3.0 dB",null,true);
        chInfo.choices[5] = new MTChoice("-4.5 dB",null,true);
        chInfo.choices[6] = new MTChoice("-6.0 dB",null,true);
        chInfo.choices[7] = new MTChoice("Mute",null,true);
        parameters.put( "dDnMixLFE_INFO", new MTParameter(chInfo, 22,true,2));
        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "dAFDStatus_INFO", new MTParameter(stInfo, 23,true,1));

        // The HD and SD AFD insertion parameters share onOffChoice but not their MTChoiceInfo or
        // MTParameter objects.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = onOffChoice;
        MTParameter param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDInsertion_HD_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDInsertion_SD_INFO", param);

        chInfo = new MTChoiceInfo();
        chInfo.name = "Keep Last";
        chInfo.choices = onOffChoice;
        param = new MTParameter(chInfo, 22,true,2);
        parameters.put( "dAFDKeepLast_INFO", param);

        // The info entry and the default value for Keep Last are both stored, under two different
        // keys.
        parameters.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);
        
        parameters.put("dAFDValue_INFO", getAFDParameterInfo());

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[128];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put( "vFilmMode_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[106];
        chInfo.choices = onOffChoice;
        parameters.put( "vForce22Mode_INFO", new MTParameter(chInfo, 22,true,2));

        slInfo = new MTSliderInfo(LEX.GenericTitles[108],0.0,15.0,1.0,5,0.0,"");
        parameters.put( "vNoiseReducer_INFO", new MTParameter(slInfo, 21,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[129];
        chInfo.choices = onOffChoice;
        parameters.put( "vMotionDetect_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Dialnorm";
        // The choice count follows DIALNORM_DATA, so adding a label there needs no change here.
        chInfo.choices = new MTChoice[DIALNORM_DATA.length];

        for(int i = 0; i < DIALNORM_DATA.length; i++) {
            chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i],null,true);
        }

        parameters.put( "dDolbyDialNorm_INFO", new MTParameter(chInfo, 22,true,2));

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
        // Choice 0 is the off key, so the metadata labels sit at choices 1 and 2, offset by one
        // from their index in META_DATA.
        chInfo.choices[1] = new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
        chInfo.choices[2] = new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
        parameters.put( "dMetaDataInsert_INFO", new MTParameter(chInfo, 22,true,2));

        // The four choices take GenericKeys 71 to 74 with their matching RCP labels, so choice
        // index k uses key 71+k.
        chInfo = new MTChoiceInfo();
        chInfo.name = "HD/SD Additional Frame Delay";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[74],LEX.GenericKeys_RCP[74],true);
        parameters.put( "dFieldMode_INFO", new MTParameter(chInfo, 22,true,2));
	}

    protected void addSST(Object key, Object val) {
        // Null values are dropped, so a failed lookup never clears an entry.
        if (val != null) {
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, val);
            }
        }
    }

    /**
     * Copies the service state table into the parameters and notifies the proxy listeners.
     */
    protected void notifyP_Listeners() {
        // The lock order is ServiceStateTable, then parameters. The table is cleared after
        // notifying, so each change is dispatched once.
        synchronized (ServiceStateTable) {
            if (ServiceStateTable.size() != 0) {
                synchronized (parameters) {
                    parameters.putAll(ServiceStateTable);
                }

                notifyProxyListeners();
                ServiceStateTable.clear();
            }
        }
    }

    /**
     * Show the bytes received from the module.
     *
     * @param pageID the page id
     * @param data   the data received
     * @param token  the module token
     */
    void showPage(int pageID, byte data[], String token) {
        if (log.isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();

            sb.append(token);
            sb.append(" page ");

            sb.append(pageID);

            for (int i = 0; i < data.length; i++) {
                sb.append(" ");
                // The mask keeps negative bytes at 8 bits. Leading zeros are not printed.
                sb.append(Integer.toBinaryString(data[i] & 0xFF));
            }
            log.debug(sb.toString());
        }
    }


    /**
     * Here we get the data sent by the module. But it will be processed only if
     * there was a modification, and then it will feed the service state table, to be
     * dispatched to the clients by IService.
     *
     * @param token the module token
     * @param data  the page data
     */
    public void notificationFromTheModule(String token, byte data[], int messagetype) {
        // The page id sits in 5 bits starting at bit 16, so it is always 0..31. That range matches
        // both the pageBuf indexes and the 32 entries of params.
        int pageID = DataParser.getValueFromBitStream(data, 16, 5);

        showPage(pageID, data, token);

        /** if is not the preset box */
        if (!(pageID == 4 && (enterPreset || exitPreset))) {
            /** preset read/write state - execution code */
            if (pageID == 1) {
                /** If the action was execute. */
                if (readPresetON || writePresetON) {
                    MillisCountTimer.stopCount(this, 2);

                    if (readPresetON) {
                        readBlock(data);
                    } else {
                        writeBlock(data);
                    }
                    return;
                }

                /** if another is performed */
                else if (enterPreset || exitPreset) {
                    return;
                }
            }
        }
        /**
         * If preset
         */
        else {
            /** get execute mirror bit */
            int val = DataParser.getValueFromBitStream(data, 55, 1);

            /** Stop clock and confirm for potential exit. */
            if (enterPreset && val == 1) {

                MillisCountTimer.stopCount(this, 2);
                synchronized (waitObject) {
                    enterPreset_OK = true;
                    waitObject.notify();
                }
            }
            // Stop clock and confirm to reenable polling.
            else if (exitPreset && val == 0) {

                MillisCountTimer.stopCount(this, 2);
                synchronized (waitObject) {
                    exitPreset_OK = true;
                    waitObject.notify();
                }
            }

            return;
        }

        Object obj = null;
        byte currentPage[] = new byte[10];

        if (pageID == 6) {
            // disable execute bit
            DataParser.setValueToBitStream(data, 0, 59, 1);
        }

        // getting the older data
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        // copy the pages in the local, internal structure
        synchronized (pageBuf) {
            // Copies data.length bytes, so an incoming page must not be longer than its pageBuf
            // slot.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        /**
         * Audio pages processor.
         */
        if (pageID >= 8 && pageID <= 15) {
            if (pageID == 8) {
                page8(data);
            }
            checkAudioProcamp(pageID, data);
            notifyP_Listeners();
            return;
        }

        /**
         * Mixer pages processor.
         */
        if (pageID >= 16 && pageID <= 23) {
            checkMixer_HD(pageID, data);
            notifyP_Listeners();
            return;
        }

        // SD mixer pages 24..30 return here. Page 31 falls through because it also marks the end
        // of the initial transfer.
        if (pageID >= 24 && pageID <= 31) {
            checkMixer_SD(pageID, data);
            notifyP_Listeners();
            if (pageID < 31)
                return;
        }

        if (pageID != 31) {
            Iterator it = params[pageID].values().iterator();

            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                int size = item.msb - item.lsb + 1;
                int val1 = DataParser.getValueFromBitStream(data, item.lsb, size);

                int val2 = DataParser.getValueFromBitStream(currentPage, item.lsb, size);

                // unchanged since the previous page
                if (val1 == val2 && pagesReady) {
                    continue;
                }

                obj = getParam(item.key);

                if (obj != null) {
                    addSST(item.key, obj);
                }
            }
        }

        // Page 31 completes the initial transfer of the pages.

        if (pageID == 31) {
            // Only the first page 31 runs this full initialisation. Later copies of page 31 are
            // handled as SD mixer data only.
            if (!pagesReady) {
                // The flag is set before the initial checks so that later pages take the
                // incremental branches. Readers must synchronize on syncAllData.
                synchronized (syncAllData) {
                    pagesReady = true;
                }

                // safe to continue ...
                checkUser();
                getInStatus();
                checkCCInsert_SD();

                // get the feed info

                initArcParameters_HD();
                initArcParameters_SD();
                updateHTiming_SD_I();
                updateHTiming_HD_I();
                addSST("vHTiming_SD", getParam("vHTiming_SD"));
                addSST("vHTiming_HD", getParam("vHTiming_HD"));

                checkPresetsChange_HD();
                checkPresetsChange_SD();

                checkProcampValues(pageBuf[1]);

                checkAFD(pageBuf[1]);

                // card system id
                checkCardSystem(true);
                checkCardSystemStatus();

                checkSilence();
                checkAfdStatus();
                checkAfdInsertion();

                updatePresets(true, false, ServiceStateTable);

                updateDolbyInsertionInfo();
            }
        }

        // HD side - includes HD OUT
        else if (pageID == 2) {
            if (pagesReady) {
                // A pending modified flag forces a full ARC re-initialisation instead of the
                // incremental checks. The flag is cleared first, so the re-initialisation runs
                // once per change.
                if (inAspectRatio_HD_Modified) {
                    inAspectRatio_HD_Modified = false;
                    initArcParameters_HD();
                }

                else {
                    // update ARC status
                    checkARC_HD();

                    // check the mask as well
                    checkMask_HD();

                    // the GUI is unlocked
                    if (!sending_state_HD) {
                        // re-sync
                        hdConverter.getValues(hd_mapArc);
                    }
                }
                checkPresetsChange_HD();
            }
        }

        // SD side
        else if (pageID == 3) {
            if (pagesReady) {
                if (presetSD_val_Modified) {
                    presetSD_val_Modified = false;
                    initArcParameters_SD();
                } else {
                    // update ARC status
                    checkARC_SD();

                    // check the mask as well
                    checkMask_SD();

                    // the GUI is unlocked
                    if (!sending_state_SD) {
                        // re-sync
                        sdConverter.getValues(sd_mapArc);
                    }
                }
                checkPresetsChange_SD();
                checkAfdStatus();
            }
        }

        // procamp, AFD and metadata
        else if (pageID == 1) {
            if (pagesReady) {
                checkProcampValues(data);
                checkAFD(data);
                checkAfdInsertionAlarms();
            }
            // Metadata and the freeze alarm are processed even before all pages have arrived.
            checkMetaData(data);
            checkFreezeAlarm();
        }

        // card system
        else if (pageID == 4) {
            if (pagesReady) {
                checkCardSystem(false);
                checkCardSystemStatus();
                checkAfdInsertion();
                checkAfdStatus();
            }
        }

        // SRC SEL, HD OUT
        else if (pageID == 6) {
            if (pagesReady) {
                if (srcSelModified) {
                    srcSelModified = false;
                    getInStatus();
                }

                if (hdOut_Modified) {
                    hdOut_Modified = false;
                    initArcParameters_HD();
                    updateHTiming_HD_I();
                    addSST("vHTiming_HD", getParam("vHTiming_HD"));
                }

                checkCCInsert_SD();

                checkAudioAlarm();
            }
        }

        // serial data
        else if (pageID == 7) {
            readSerial(data);
        }

        if (pagesReady) {
            // INSTATUS is recomputed on every page 0, or on any page when inputFailedModified is
            // set. A format change rebuilds every value derived from the input format.
            if ((pageID == 0) || inputFailedModified) // INSTATUS
            {
                if (getInStatus()) {
                    /** Because the format changed, input feed information was also affected. */
                    initArcParameters_HD();
                    initArcParameters_SD();
                    updateHTiming_SD_I();
                    updateHTiming_HD_I();
                    addSST("vHTiming_SD", getParam("vHTiming_SD"));
                    addSST("vHTiming_HD", getParam("vHTiming_HD"));
                    checkPresetsChange_HD();
                    checkPresetsChange_SD();
                }

                if (inputFailedModified) {
                    inputFailedModified = false;
                }
            }
        }

        if (pagesReady && pageID == 0) {
            checkSilence();
            checkAfdStatus();
        }

        // update the params that are listening
        notifyP_Listeners();
    }

    /**
     * Line 21,23 transparency processor.
     */

    protected void checkCCInsert_SD() {
        // page 6
        int v = DataParser.getValueFromBitStream(pageBuf[6], 38, 1);
        if (line21_blanking != v) {
            line21_blanking = v;
            changeParam("vCCInsert_SD_INFO", line21_blanking == 1, null);
        }
    }


    // when source change
    protected void updateHDOutputFormats(int inF) {
        MTParameter p = (MTParameter) parameters.get("vHDOutFormat_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();

        // Even formats take keys 148/150 and odd formats take 149/151, the same keys as
        // INPUT_FORMATS[2..5].
        if (inF % 2 == 0) {
            info.choices[0].label = LEX.GenericKeys[148];
            info.choices[1].label = LEX.GenericKeys[150];
        } else {
            info.choices[0].label = LEX.GenericKeys[149];
            info.choices[1].label = LEX.GenericKeys[151];
        }
        addSST("vHDOutFormat_INFO", p);
    }

    private void updateDolbyInsertionInfo() {
        dolbyFromXVP = DataParser.getValueFromBitStream(pageBuf[1], 22, 1);

        // The choices are replaced with two entries only when page 1 bit 22 is 0. Otherwise they
        // are left as they are.
        if (dolbyFromXVP == 0) {
            MTParameter param = (MTParameter) parameters.get("dMetaDataInsert_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);

            addSST("dMetaDataInsert_INFO", param);
        }
    }

    // read the input status parameters, and handle modfication of input format
    protected boolean getInStatus() {
        boolean changed = false;

        // read the input format
        boolean updateIS = false;
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        // The format field is 3 bits (0..7). Values 6 and 7 are ignored, so inFormat_val keeps its
        // previous value.
        if (inFormat <= 5) {
            if (inFormat_val != inFormat) {
                changed = true;

                // Formats 0..1 are SD and 2..5 are HD. SD/HD choices change only when the format
                // crosses that boundary, or on the first reading.
                if ((inFormat <= 1 && inFormat_val > 1) ||
                    (inFormat > 1 && inFormat_val <= 1) ||
                    (inFormat_val == -1)) {
                    updateSD_HD(inFormat);
                    changeParam("vHue_INFO", inFormat <= 1, null);
                }

                // Line-dependent choices follow the format's parity, so they are rebuilt only when
                // the parity changes. For example, going from 2 to 4 keeps them, while going from
                // 2 to 3 rebuilds them.
                if ((inFormat_val == -1) || (inFormat % 2 != inFormat_val % 2)) {
                    updateHDOutputFormats(inFormat);
                    addSST("vTcDetect_INFO", getTCDetect_INFO());
                    MTParameter x = getLineInfo(inFormat);

                    if (x != null) {
                        addSST("dTCLine_INFO", x);
                        Object obj = getTcLine(params[5].get("dTCLine"));

                        if (obj != null) {
                            addSST("dTCLine", obj);
                        }
                    }
                    addSST("vLine21Blank_INFO", getLine21_23(inFormat));
                }

                inFormat_val = inFormat;

                updateHDOutAlarm();

                addSST("inFormat", new MTParameter(new Integer(inFormat_val), 1, true, 1));

                if (inFormat_val >= 0 && inFormat_val < INPUT_FORMATS.length) {
                    dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
                }
                updateIS = true;

                changeParam("dAFDType_INFO", (inFormat == 1), null);
            }
        }

        // input status
        int val = -1;

        // Status codes: 0..5 is the input format, 6 means no signal, 9 a reference mismatch, 8 an
        // input error with carrier detect on the selected input, and 7 any other input error.
        if (inputFailed_val == 1) {
            // no signal detected
            val = 6;
        } else {
            int refMis = DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
            // The reference-mismatch alarm is dispatched on every call that reaches this branch,
            // even when the bit is unchanged.
            dispatchAlarm(logID_RefMismatch, refMis);

            int inErr = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
            int in1CD = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
            int in2CD = DataParser.getValueFromBitStream(pageBuf[0], 57, 1);
            int inSel = DataParser.getValueFromBitStream(pageBuf[6], 49, 1);
            // When nothing changed, val stays -1 and avStatusIn is not re-sent.
            if (inputFailedModified || updateIS || refMis_val != refMis || inErr_val != inErr || in1CD_val != in1CD || in2CD_val != in2CD || inSel_val != inSel) {
                refMis_val = refMis;
                inErr_val = inErr;
                in1CD_val = in1CD;
                in2CD_val = in2CD;
                inSel_val = inSel;

                if (refMis_val == 1) {
                    val = 9;
                } else if (inErr_val == 1) {

                    if ((in1CD_val == 1 && inSel_val == 0) || (in2CD_val == 1 && inSel_val == 1)) {
                        val = 8;
                    } else {
                        val = 7;
                    }
                } else {
                    // This is -1 if no valid format was ever read, and then no status is
                    // published.
                    val = inFormat_val;
                }

            }
        }
        if (val != -1) {
            if (inStatusVal != val) {
                // The input-error alarm fires only when the status crosses between a format (0..5)
                // and an error (above 5), or on the first status. For example, 3 to 7 sends 1,
                // while 7 to 8 sends nothing.
                if ((inStatusVal <= 5 && val > 5) || (inStatusVal > 5 && val <= 5) || (inStatusVal == -1))
                    dispatchAlarm(logID_InputError, val <= 5 ? 0 : 1);

                inStatusVal = val;
                addSST("avStatusIn", new MTParameter(new Integer(val), 1, true, 1));

                processNameDropperStatus();
            }
        }

        return changed;
    }

    protected void processNameDropperStatus() {
        // customize to send the status for audio names
    }

    /**
     * This changes the TC and AFD choices, depending on SD or HD input.
     *
     * @param format the input format
     */
    protected void updateSD_HD(int format) {
        changeParam("vTCInsert_SD_INFO", format > 1, null);
        changeParam("dTCLine_INFO", format > 1, null);
        changeParam("dTCDuplicate_INFO", format > 1, null);

        change43_Anam("vAfdMode_HD_INFO", format);
        change43_Anam("vAfdMode_SD_INFO", format);

        if (format > 1) // HD 16:9
        {
            // HD input raises lastAFD_val to at least 8 and never lowers it.
            if (lastAFD_val < 8) {
                lastAFD_val = 8;
            }
        }
    }

    private void change43_Anam(String key, int format) {
        MTParameter p = (MTParameter) parameters.get(key);

        if (p != null) {
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();

            if (info != null) {
                info.choices[0].label = (format > 1) ? STR_169_ANAM : LEX.GenericKeys[166];
                info.choices[0].rcpVal = (format > 1) ? STR_169_ANAM : LEX.GenericKeys_RCP[166];
                addSST(key, p);
            }
        }
    }

    /**
     * The number of the TC line choices is variable. depending on the input format
     *
     * @param inFormat the input format
     * @return the TC line parameter with the updated choices
     */
    protected MTParameter getLineInfo(int inFormat) {
        MTParameter p = (MTParameter) parameters.get("dTCLine_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();
        MTChoice[] ch;

        // Even formats offer lines 10..20 (11 choices) and odd formats offer lines 7..22 (16
        // choices). These ranges match the min and max in setTcLine.
        if (inFormat % 2 == 0) {
            ch = new MTChoice[11];

            for (int i = 0; i < ch.length; i++) {
                ch[i] = new MTChoice(String.valueOf(i + 10), null, true);
            }
        } else {
            ch = new MTChoice[16];

            for (int i = 0; i < ch.length; i++) {
                ch[i] = new MTChoice(String.valueOf(i + 7), null, true);
            }
        }
        info.choices = ch;
        p.setValue(info);
        return p;
    }

    protected MTParameter getLine21_23(int inFormat) {
        MTParameter p = (MTParameter) parameters.get("vLine21Blank_INFO");
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();

        if (inFormat % 2 == 0) {
            info.name = LEX.GenericTitles[243];
            info.isActive = true;
        } else {
            info.name = LEX.GenericTitles[244];
            info.isActive = true;
        }
        p.setValue(info);
        return p;
    }

    public void updateParameters(AR_Converter source, Map data) {
        // Any source other than hdConverter is treated as the SD converter.
        if (source == hdConverter) {
            updateHDConverterValues(data);
        } else {
            updateSDConverterValues(data);
        }
    }

    protected void setMask(String key, String type, int oldVal, int nVal, int page, int stBit) {
        /** Take max 4 bits. */
        int val = DensiteByteParser.getNewIntVal(type, nVal, oldVal, 0, 15);

        if (val == Integer.MAX_VALUE)
            return;

        doSet(key, SET_S, page, 0, 15, val, stBit, stBit + 3, new int[]{31});
    }

    public void setTcLine(String type, Object val, Object item) {
        // The UI index runs from 0 to max-min, and the line written is index plus min. For
        // example, with an even format, index 3 writes line 13 into page 5, bits 42..46.
        int min = (inFormat_val % 2 == 0) ? 10 : 7;
        int max = (inFormat_val % 2 == 0) ? 20 : 22;

        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), tcLineInsert, 0, max - min);

        if (v == Integer.MAX_VALUE)
            return;

        doSet(((pItem) item).key, SET_S, 5, min, max, v + min, 42, 46, new int[]{37});
    }

    public Object getTcLine(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);

            int min = (inFormat % 2 == 0) ? 10 : 7;

            tcLineInsert = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // The stored line is made relative to the first allowed line, and lines below it clamp
            // to 0. For example, with an odd format (min 7), line 9 gives 2 and line 5 gives 0.
            if (tcLineInsert - min < 0) {
                tcLineInsert = 0;
            } else {
                tcLineInsert -= min;
            }

            ret = new MTParameter(new Integer(tcLineInsert), 1, true, 2);

        } catch (ParameterException ex) {
            log.error("getTcLineError", ex);

        }
        return ret;
    }

    // Converter
    protected void initArcParameters_HD() {
        // The map is cleared and refilled from the module before the ratio is applied and the
        // converter is read.
        hd_mapArc.clear();
        updateConverter_HD();

        updatePresets_HD();

        // update zoom possition
        checkARC_HD();

        // update the mask
        checkMask_HD();

        hdConverter.setRatio(hd_ratio);
        hdConverter.getValues(hd_mapArc);

        hdConverter.checkForCenters();

        hdConverter.setLock(ANA_P);
    }

    protected void timeout_HD() {
        // Leaving the sending state re-sends only the fields that differ from the last value sent.
        // Before this runs, the map must already hold every key read below, or unboxing fails.
        sending_state_HD = false;
        boolean sendIt = false;
        int tmp = ((Integer) hd_mapArc.get(H_CROP_P)).intValue();

        if (hd_hcrop_sent != tmp) {
            hd_hcrop_sent = tmp;
            hd_mapArc.put(H_CROP_P, new Integer(hd_hcrop_sent));
            sendIt = true;
        }

        tmp = ((Integer) hd_mapArc.get(V_CROP_P)).intValue();

        if (hd_vcrop_sent != tmp) {
            hd_vcrop_sent = tmp;
            hd_mapArc.put(V_CROP_P, new Integer(hd_vcrop_sent));
            sendIt = true;
        }

        tmp = ((Integer) hd_mapArc.get(V_POS_P)).intValue();

        if (hd_vpos_sent != tmp) {
            hd_vpos_sent = tmp;
            hd_mapArc.put(V_POS_P, new Integer(hd_vpos_sent));
            sendIt = true;
        }

        // check the type: horizontal position or horizontal size
        if (hd_type == 0) {
            tmp = ((Integer) hd_mapArc.get(H_POS_P)).intValue();

            if (hd_hpos_sent != tmp) {
                hd_hpos_sent = tmp;
                hd_mapArc.put(H_POS_P, new Integer(hd_hpos_sent));
                sendIt = true;
            }
        }

        else {
            tmp = ((Integer) hd_mapArc.get(H_SIZE_P)).intValue();

            if (hd_hsize_sent != tmp) {
                hd_hsize_sent = tmp;
                hd_mapArc.put(H_SIZE_P, new Integer(hd_hsize_sent));
                sendIt = true;
            }
        }

        if (sendIt) {
            if (hdConverter != null)
                hdConverter.getValues(hd_mapArc);
        }
    }

    protected void checkARC_HD() {
        /**
         * ARC values: page 2, bits 32 to 63
         */
        int tmp = DataParser.getValueFromBitStream(pageBuf[2], 32, 8);
        hd_mapArc.put(H_CROP_P, new Integer(tmp));

        // The sent cache is taken from the module only when it is unset or nothing is being sent,
        // so a value still in flight is not overwritten by an older echo.
        if (hd_hcrop_sent == -1 || !sending_state_HD) {
            hd_hcrop_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 40, 8);
        hd_mapArc.put(V_CROP_P, new Integer(tmp));

        if (hd_vcrop_sent == -1 || !sending_state_HD) {
            hd_vcrop_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 48, 8);
        hd_mapArc.put(V_POS_P, new Integer(tmp));

        if (hd_vpos_sent == -1 || !sending_state_HD) {
            hd_vpos_sent = tmp;
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[2], 56, 8);

        if (hd_type == 0) {
            hd_mapArc.put(H_POS_P, new Integer(tmp));
            if (hd_hpos_sent == -1 || !sending_state_HD) {
                hd_hpos_sent = tmp;
            }
        }

        else {
            hd_mapArc.put(H_SIZE_P, new Integer(tmp));
            if (hd_hsize_sent == -1 || !sending_state_HD) {
                hd_hsize_sent = tmp;
            }
        }
    }

	protected void checkMask_HD() {

		// The four 4-bit mask fields in pageBuf[2] are not in T, L, B, R order: top is at bit 64,
		// bottom at 68, left at 72, right at 76.
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 64, 4);

		// A parameter is published only when the field changed. The -1 start value never matches a
		// 4-bit value (0..15), so the first read always publishes.
		if (this.masks_HD_val[0] != tmp) {
			masks_HD_val[0] = tmp;
			addSST("vHD_MaskT", new MTParameter(new Integer(
					this.masks_HD_val[0]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 72, 4);
		if (this.masks_HD_val[1] != tmp) {
			masks_HD_val[1] = tmp;
			addSST("vHD_MaskL", new MTParameter(
					new Integer(this.masks_HD_val[1]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 68, 4);
		if (this.masks_HD_val[2] != tmp) {
			masks_HD_val[2] = tmp;
			addSST("vHD_MaskB", new MTParameter(new Integer(
					this.masks_HD_val[2]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 76, 4);
		if (this.masks_HD_val[3] != tmp) {
			masks_HD_val[3] = tmp;
			addSST("vHD_MaskR", new MTParameter(
					new Integer(this.masks_HD_val[3]), 1,
					true, 1));
		}

	}

	public Object getAspectIn_HD(Object item) {

		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// Returns null when the aspect is unchanged. The -1 start value makes the first read
			// always report.
			if (inAspectRatio_HD != val) {
				this.inAspectRatio_HD = val;
				// The modified flag is raised only after the pages are ready, so the initial load
				// does not count as a change.
				if (pagesReady)
					inAspectRatio_HD_Modified = true;
				ret = new MTParameter(new Integer(inAspectRatio_HD),
						1, true, 2);
			}

		} catch (ParameterException ex) {
			log.error("getAspectIn_HD", ex);
		}

		return ret;
	}

	protected void updateConverter_HD() {
		deinterlaceHD = false;
		if (hdConverter != null) {
			// The previous converter is cleaned up before it is replaced.
			this.hdConverter.cleanup();
			hdConverter = null;
		}

		// pick the crop / size table indexes for the current input format
		switch (this.inFormat_val) {
		case 0:
			hd_idx_Hcrop = 0;
			hd_idx_Vcrop = 0;
			hd_idx_Hmax_IN = 0;
			hd_idx_Vmax_IN = 0;
			// For every input format, hdOut_val 0 selects output table indexes 2/3 and any other
			// value selects 1/2.
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		case 1:
			hd_idx_Hcrop = 0;
			hd_idx_Vcrop = 1;
			hd_idx_Hmax_IN = 0;
			hd_idx_Vmax_IN = 1;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		case 2:
		case 3:
			// Deinterlaced output (deInterlaceVal 1, hdOut_val 1) uses its own table row and sets
			// deinterlaceHD, which checkHD_TiltRangeBottom relies on.
			if (this.deInterlaceVal == 1 && hdOut_val == 1) {
				hd_idx_Hcrop = 0x3;
				hd_idx_Vcrop = 0x2;
				hd_idx_Hmax_IN = 0x3;
				hd_idx_Vmax_IN = 0x2;
				hd_idx_Hmax_OUT = 0x3;
				hd_idx_Vmax_OUT = 0x2;
				deinterlaceHD = true;
			} else {
				hd_idx_Hcrop = 0x2;
				hd_idx_Vcrop = 0x3;
				hd_idx_Hmax_IN = 0x2;
				hd_idx_Vmax_IN = 0x3;
				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
				hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			}
			break;
		case 4:
		case 5:
			hd_idx_Hcrop = 0x1;
			hd_idx_Vcrop = 0x2;
			hd_idx_Hmax_IN = 0x1;
			hd_idx_Vmax_IN = 0x2;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		default:
			hd_idx_Hcrop = 1;
			hd_idx_Vcrop = 2;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			hd_idx_Hmax_IN = 1;
			hd_idx_Vmax_IN = 2;
			break;

		}

		// Aspect 0 selects the UP converter with ratio 4/3 (about 1.333). Any other value selects
		// AR with ratio 1. hd_type records the choice for the lock handlers.
		if (inAspectRatio_HD == 0) {
			this.hd_type = 1; // UP
			hd_ratio = RATIO_UP;
			hdConverter = new UP_Converter();
		} else {
			hd_type = 0; // AR
			hd_ratio = RATIO_AR;
			hdConverter = new AR_Converter();
		}
		hdConverter.setListener(this);
		
		hdConverter.setStep_Hcrop(8);
		hdConverter.setStep_Vcrop(4);
		hdConverter.setMax_Hcrop(MAX_TABLE_HCROP[hd_idx_Hcrop]);
		hdConverter.setMax_Vcrop(MAX_TABLE_VCROP[hd_idx_Vcrop]);
		hdConverter.setHmax_IN(MAX_TABLE_Hmax[hd_idx_Hmax_IN]);
		hdConverter.setVmax_IN(MAX_TABLE_Vmax[hd_idx_Vmax_IN]);
		hdConverter.setHmax_OUT(MAX_TABLE_Hmax[hd_idx_Hmax_OUT]);
		hdConverter.setVmax_OUT(MAX_TABLE_Vmax[hd_idx_Vmax_OUT]);
		hdConverter.setStep_HSize(8);
		// The output size maxima use the same indexes as the output H/V maxima.
		hdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[hd_idx_Hmax_OUT]);
		hdConverter.setStep_VSize(4);
		hdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[hd_idx_Vmax_OUT]);
	}

	protected boolean checkHD_Tilt_Top(int vcropMax) {
		// For formats 2 and 3, once the sent vertical crop reaches vcropMax, a further top move is
		// allowed only while the sent V position is at least 26.
		if ((inFormat_val == 2 || inFormat_val == 3) && hd_vcrop_sent >= vcropMax)
		{
			if (hd_vpos_sent >= 26)
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * The from argument identifies the caller: 0 is V crop INC and V pos DEC, 1 is H crop INC, 2
	 * is H size DEC, 3 is ana DEC. Vertical centering or a format below 2 always allows the move.
	 */
	protected boolean checkHD_TiltRangeTop(int from) {

		if (hd_center_v == 1)
			return true;
		if (inFormat_val < 2)
			return true;

		if (from == 0) {
			return checkHD_Tilt_Top(55);
		} else if (from == 1) {
			// H crop and H size are limited only while ana is locked.
			if (hd_ana_lock)
				return checkHD_Tilt_Top(54);
		} else if (from == 2) {
			if (hd_ana_lock)
				return checkHD_Tilt_Top(55);
		} else if (from == 3) {
			// For ana, the limit depends on the side lock under UP and on the H crop lock under
			// AR.
			if (hd_type == 1) {// UP
				if (hd_side_lock)
					return checkHD_Tilt_Top(55);
			} else if (hd_type == 0) {
				if (hd_hcrop_lock)
					return checkHD_Tilt_Top(55);
			}
		}
		return true;
	}

	protected boolean checkHD_Tilt_Bottom() {
		if (!(inFormat_val == 4 || inFormat_val == 5))
			return true;

		if (hd_vpos_sent >= 74) {
			return false;
		} else
			return true;

	}

	protected boolean checkHD_TiltRangeBottom() {

		// Only non-centered, deinterlaced format 2/3 input stops downward moves, at a sent V
		// position of 74 or more.
		if (hd_center_v == 0 && deinterlaceHD && (inFormat_val == 2 || inFormat_val == 3)) {
			if (hd_vpos_sent >= 74)
				return false;
		}
		return true;
	}

	public void setHcrop_HD(String key, Object val) {
		// The flag is set even when a limit check blocks the step. hdConverter must already be
		// built by updateConverter_HD.
		sending_state_HD = true;

		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeTop(1)) {
			hdConverter.inc(H_CROP_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(H_CROP_P,
					((Double) val).doubleValue());

	}

	public void setVcrop_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeTop(0)) {
			hdConverter.inc(V_CROP_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(V_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(V_CROP_P,
					((Double) val).doubleValue());

	}

	public void setHpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(H_POS_P);
		else if (key.equalsIgnoreCase(DEC_S))
			hdConverter.dec(H_POS_P);
		else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(H_POS_P,
					((Integer) val).intValue() / 4);

	}

	public void setVpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeBottom()) {
			hdConverter.inc(V_POS_P);
		} else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(0)) {
			hdConverter.dec(V_POS_P);
		} else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(V_POS_P,
					((Integer) val).intValue() / 2);

	}

	public void setHsize_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(H_SIZE_P);// +8

		else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(2))
			hdConverter.dec(H_SIZE_P);// -8
		else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(H_SIZE_P,
					((Double) val).doubleValue());

	}

	public void setAna_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(ANA_P);

		else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(3))
			hdConverter.dec(ANA_P);

		else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(ANA_P,
					((Double) val).doubleValue());
	}

	public void setLock_Vcrop_HD(String key, Object val) {
		// DEC is ignored. Any other key applies the lock.
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(V_CROP_P);

	}

	public void setLock_Hcrop_HD(String key, Object val) {
		// The H crop lock does not apply to UP.
		if (hd_type == 1)
			return;
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(H_CROP_P);

	}

	public void setLock_Ana_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(ANA_P);

	}

	public void setLock_HV_HD(String key, Object val) {
		// The H size lock does not apply to AR.
		if (hd_type == 0)
			return;
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(H_SIZE_P);
	}

	public void setLock_RCP_HD(String key, Object val) {
		int temp = hd_rcp_lock;

		// UP cycles 0, 2, 4 and AR cycles 0, 1, 4. For example, INC from 0 under UP gives 2, and
		// INC again gives 4. The ends stay put, and an unset type does nothing.
		if (hd_type == 1) {
			if (key.equalsIgnoreCase(INC_S))
				temp = hd_rcp_lock == 0 ? 2 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = hd_rcp_lock == 4 ? 2 : 0;

		} else if (hd_type == 0) {
			if (key.equalsIgnoreCase(INC_S))
				temp = hd_rcp_lock == 0 ? 1 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = hd_rcp_lock == 4 ? 1 : 0;
		} else
			return;

		if (temp == hd_rcp_lock)
			return;

		switch (temp) {
		case 0:
			hdConverter.setLock(V_CROP_P);
			break;

		case 1:
			hdConverter.setLock(H_CROP_P);
			break;
		case 2:
			hdConverter.setLock(H_SIZE_P);
			break;
		case 4:
			hdConverter.setLock(ANA_P);
			break;
		default:
			hdConverter.setLock(ANA_P);
		}

	}

	public void setLock_RCP_SD(String key, Object val) {

		int temp = sd_rcp_lock;

		if (sd_type == 0) {
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 0 ? 1 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 1 : 0;

		} else if (sd_type == 1) {
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 0 ? 2 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 2 : 0;

		} else if (sd_type == 2) {
			// Type 2 cycles 1, 3, 4 and uses the V size lock.
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 1 ? 3 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 3 : 1;
		} else
			return;

		if (temp == sd_rcp_lock)
			return;

		switch (temp) {
		case 0:
			sdConverter.setLock(V_CROP_P);
			break;

		case 1:
			sdConverter.setLock(H_CROP_P);
			break;
		case 2:
			sdConverter.setLock(H_SIZE_P);
			break;
		case 3:
			sdConverter.setLock(V_SIZE_P);
			break;
		case 4:
			sdConverter.setLock(ANA_P);
			break;
		default:
			sdConverter.setLock(ANA_P);
		}

	}

	public void setCenter_V_HD(String key, Object val) {
		sending_state_HD = true;

		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				hd_center_v, 0, 1);
		// Integer.MAX_VALUE is treated as no usable value, so nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;

		hdConverter.setCenter_V(v == 1);

	}

	public void setCenter_H_HD(String key, Object val) {
		sending_state_HD = true;
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				hd_center_h, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		hdConverter.setCenter_H(v == 1);

	}

	/**
	 * Publishes converter output as UI parameters and, while sending_state_HD is set, writes the
	 * card. Values for the card are divided by their step. For example, an H crop of 64 with step
	 * 8 gives 8, and a V pos of 10 gives 5.
	 */
	protected void updateHDConverterValues(Map data) {
		// card values, -1 means "keep the last value sent"
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;
		boolean isUpdateCard = false;
		
		addSST("HD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);
		
		// Horizontal crop and position apply only to type 0; other types publish zeros so the UI
		// doesn't show stale values.
		if (hd_type == 0) {
			Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
			if (x != null) {
				addSST("vHD_HcropInt", new MTParameter(x, 1, true, 1));
				bits_32 = ((Integer) x).intValue() / 8;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.H_CROP_P);
			if (x != null) {
				addSST("vHD_Hcrop", new MTParameter(x, 1, true, 1));
			}
		} else {
			addSST("vHD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_Hcrop", new MTParameter(new Double(0.0), 1, true, 1));
		}
		
		if (hd_type == 0) {
			Object x = data.get(AR_ConverterConstants.H_POS_P);
			if (x != null) {
				addSST("vHD_Hpos_IC", new MTParameter(x, 1, true, 1));
				// With deinterlacing, the remote panel shows H pos scaled by 4/3 (30 -> 40);
				// otherwise it shows the raw value.
				int hd_hpos_rcp = (int) Math.round(((Integer) x).intValue() * 1.3333333333333333);
				addSST("vHD_Hpos", new MTParameter(deinterlaceHD ? new Integer(hd_hpos_rcp) : x, 1, true, 1));
				bits_56 = ((Integer) x).intValue() / 4;
				isUpdateCard = true;
			}
		} else {
			addSST("vHD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_Hpos", new MTParameter(new Integer(0), 1, true, 1));
		}
		
		Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
		if (x != null) {
			addSST("vHD_VcropInt", new MTParameter(x, 1, true, 1));
			bits_40 = ((Integer) x).intValue() / 4;
			isUpdateCard = true;
		}
		x = data.get(AR_ConverterConstants.V_CROP_P);
		if (x != null) {
			addSST("vHD_Vcrop", new MTParameter(x, 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.V_POS_P);
		if (x != null) {
			addSST("vHD_Vpos_IC", new MTParameter(x, 1, true, 1));
			// With deinterlacing, the remote panel shows V pos scaled by 1.5 (20 -> 30).
			int hd_vpos_rcp = (int) Math.round(((Integer) x).intValue() * 1.5);
			addSST("vHD_Vpos", new MTParameter(deinterlaceHD ? new Integer(hd_vpos_rcp) : x, 1, true, 1));
			bits_48 = ((Integer) x).intValue() / 2;
			isUpdateCard = true;
		}
		
		// Type 1 puts H size in the same card byte that type 0 uses for H pos.
		if (hd_type == 1) {
			x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
			if (x != null) {
				addSST("vHD_HSizeInt", new MTParameter(x, 1, true, 1));
				bits_56 = ((Integer) x).intValue() / 8;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.H_SIZE_P);
			if (x != null) {
				addSST("vHD_HSize", new MTParameter(x, 1, true, 1));
			}
		} else {
			addSST("vHD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_HSize", new MTParameter(new Double(0.0), 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.ANA_P);
		if (x != null) {
			addSST("vHD_Ana", new MTParameter(x, 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.V_CENTER_P);
		if (x != null) {
			hd_center_v = ((Boolean) x).booleanValue() ? 1 : 0;
			addSST("vHD_VcropCenter",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
		}
		if (hd_type == 0) {
			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if (x != null) {
				hd_center_h = ((Boolean) x).booleanValue() ? 1 : 0;
				addSST("vHD_HcropCenter",
						((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
						: ServiceConstants.IntegerParams[0]);
			}
		}
		
		// locks
		x = data.get(AR_ConverterConstants.VCROP_LOCK);
		if (x != null) {
			hd_vcrop_lock = (Boolean) x;
			addSST("vHD_VcropLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_vcrop_lock) {
				hd_rcp_lock = 0;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[0]);
			}
		}
		x = data.get(AR_ConverterConstants.HCROP_LOCK);
		if (x != null) {
			hd_hcrop_lock = (Boolean) x;
			addSST("vHD_HcropLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_hcrop_lock) {
				hd_rcp_lock = 1;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[1]);
			}
		}
		x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
		if (x != null) {
			hd_side_lock = (Boolean) x;
			addSST("vHD_HVSizeLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_side_lock) {
				hd_rcp_lock = 2;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[2]);
			}
		}
		x = data.get(AR_ConverterConstants.ANA_LOCK);
		if (x != null) {
			hd_ana_lock = (Boolean) x;
			addSST("vHD_AnaLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_ana_lock) {
				hd_rcp_lock = 4;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[4]);
			}
		}
		
		notifyP_Listeners();
		
		// With no card value in this update, sending stops until it is enabled again.
		if (isUpdateCard) {
			if (sending_state_HD) {
				updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
			}
		} else {
			sending_state_HD = false;
		}
	}

	/**
	 * Writes the four ARC bytes as one int and remembers them. A -1 argument resends the last
	 * value, and the slot not used by hd_type is recorded as 0.
	 */
	protected void updateCard_ARC_HD(int v1, int v2, int v3, int v4) {
		// -1 keeps the value sent last time
		if (v1 == -1) {
			v1 = hd_hcrop_sent;
		}
		if (v2 == -1) {
			v2 = hd_vcrop_sent;
		}
		if (v3 == -1) {
			v3 = hd_vpos_sent;
		}
		if (v4 == -1) {
			v4 = hd_type == 0 ? hd_hpos_sent : hd_hsize_sent;
		}
		
		hd_hcrop_sent = v1;
		hd_vcrop_sent = v2;
		hd_vpos_sent = v3;
		if (hd_type == 0) {
			hd_hpos_sent = v4;
			hd_hsize_sent = 0;
		} else {
			hd_hsize_sent = v4;
			hd_hpos_sent = 0;
		}
		
		// pack the four byte values into one int
		int v = v1;
		v |= v2 << 8;
		v |= v3 << 16;
		v |= v4 << 24;
		
		doSet(ARC_HD_KEY, SET_S, 2, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 32, 63, new int[]{31});
		MillisCountTimer.startCount(this, 0, 1000);
	}

	protected void updatePresets_HD() {
		int[] psets = null;
		
		// Formats 0 and 1 use a different order of presets than the others. Non-zero aspect ratios
		// get a two-entry list. current_presets_HD and psets must keep the same length, because a
		// choice index addresses both arrays.
		if (inFormat_val <= 1) {
			if (inAspectRatio_HD == 0) {
				current_presets_HD = new int[]{3, 1, 2, 4, 0};
				psets = new int[]{0, 1, 2, 3, 4};
			} else {
				current_presets_HD = new int[]{1, 0};
				psets = new int[]{5, 4};
			}
		} else if (inAspectRatio_HD == 0) {
			current_presets_HD = new int[]{1, 2, 3, 4, 0};
			psets = new int[]{1, 2, 0, 3, 4};
		} else {
			current_presets_HD = new int[]{1, 0};
			psets = new int[]{5, 4};
		}
		
		if (psets != null) {
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[126];
			chInfo.choices = new MTChoice[psets.length];
			for (int i = 0; i < psets.length; i++) {
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
			}
			addSST("vHDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
		}
	}

	/**
	 * Ignored until presets exist. Integer.MAX_VALUE from getNewIntVal means there is nothing to
	 * send.
	 */
	public void setPresets_HD(String key, Object val) {
		if (current_presets_HD == null)
			return;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				preset_HD_PR_val, 0, current_presets_HD.length - 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Stops ARC updates from being written to the card while the preset is applied.
		sending_state_HD = false;
		doSet("vHDPresets", SET_S, 2, 0, current_presets_HD.length - 1, current_presets_HD[v], 27, 29, new int[]{26});
	}

	protected void checkPresetsChange_HD() {
		if (current_presets_HD == null)
			return;
		
		// Reads the same 3-bit field (bits 27..29) that setPresets_HD writes. A code that is not
		// in current_presets_HD leaves the selection unchanged.
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 27, 3);
		int val = -1;
		// find the choice index of the card's preset
		for (int i = 0; i < current_presets_HD.length; i++) {
			if (tmp == current_presets_HD[i]) {
				val = i;
				break;
			}
		}
		if (val != -1 && preset_HD_PR_val != val) {
			preset_HD_PR_val = val;
			addSST("vHDPresets", new MTParameter(new Integer(preset_HD_PR_val), 1, true, 1));
		}
	}

	public void setMask_HD_T(String type, Object val) {
		setMask("vHD_MaskT", type, masks_HD_val[0], (Integer) val, 2, 64);
	}

	public void setMask_HD_L(String type, Object val) {
		setMask("vHD_MaskL", type, masks_HD_val[1], (Integer) val, 2, 72);
	}

	public void setMask_HD_B(String type, Object val) {
		setMask("vHD_MaskB", type, masks_HD_val[2], (Integer) val, 2, 68);
	}

	public void setMask_HD_R(String type, Object val) {
		setMask("vHD_MaskR", type, masks_HD_val[3], (Integer) val, 2, 76);
	}

	/**
	 * updateConverter_SD replaces sdConverter, so it must run before the converter calls below.
	 * The map is cleared first so the converter refills it from scratch.
	 */
	protected void initArcParameters_SD() {
		sd_mapArc.clear();
		updateConverter_SD();
		updatePresets_SD();
		checkARC_SD();
		checkMask_SD();

		sdConverter.setRatio(sd_ratio);
		sdConverter.getValues(sd_mapArc);
		sdConverter.checkForCenters();
		sdConverter.setLock(ANA_P);
		
	}

	/**
	 * Drops the old converter. It then picks max-table indexes from the input format and a
	 * converter type from the output format and preset.
	 */
	protected void updateConverter_SD() {
		deinterlaceSD = false;
		
		if (sdConverter != null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

		// pick the table indexes for the input format
		switch (inFormat_val) {
		case 0:
			sd_idx_Hcrop = 0;
			sd_idx_Vcrop = 0;
			sd_idx_Hmax_IN = 0;
			sd_idx_Vmax_IN = 0;
			
			sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
			sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			break;
		case 1:
			sd_idx_Hcrop = 0;
			sd_idx_Vcrop = 1;
			sd_idx_Hmax_IN = 0;
			sd_idx_Vmax_IN = 1;
			
			sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
			sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			break;
		// Formats 2 and 3 also enable deinterlacing. Output width always uses table index 0.
		case 2:
		case 3:
			sd_idx_Hcrop = 3;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 3;
			sd_idx_Vmax_IN = 2;
			sd_idx_Hmax_OUT = 0;
			
			if (inFormat_val == 2)
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;

			deinterlaceSD = true;
			break;
		case 4:
		case 5:
			sd_idx_Hcrop = 1;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 1;
			sd_idx_Vmax_IN = 2;
			
			//output size
			sd_idx_Hmax_OUT = 0;
			if (inFormat_val == 4)	
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;

			break;
		// In this branch, inFormat_val is never 4, so the vertical output index is always 1.
		default:
			sd_idx_Hcrop = 1;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 1;
			sd_idx_Vmax_IN = 2;
			
			//output size
			sd_idx_Hmax_OUT = 0;
			if (inFormat_val == 4)	
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;
			break;
		}
		
		// pick the converter for the output format and preset
		if (sdOut_val == 0) {
			if (presetSD_val == 0) {
				sd_type = 0;
				sd_ratio = RATIO_AR;
				sdConverter = new AR_Converter();
				sdConverter.setHcropWindow(1);	// 0/1
			} else {
				sd_type = 2;
				sd_ratio = RATIO_DN;
				sdConverter = new DN_Converter();
			}
		} else {
			if (presetSD_val == 0) {
				sd_type = 1;
				sd_ratio = RATIO_UP;
				sdConverter = new UP_Converter();
			} else {
				sd_type = 0;
				sd_ratio = RATIO_AR;
				sdConverter = new AR_Converter();
			}
		}
		
		
		sdConverter.setListener(this);

		sdConverter.setStep_Hcrop(8);
		sdConverter.setStep_Vcrop(4);
		sdConverter.setMax_Hcrop(MAX_TABLE_HCROP[sd_idx_Hcrop]);
		sdConverter.setMax_Vcrop(MAX_TABLE_VCROP[sd_idx_Vcrop]);
		sdConverter.setHmax_IN(MAX_TABLE_Hmax[sd_idx_Hmax_IN]);
		sdConverter.setVmax_IN(MAX_TABLE_Vmax[sd_idx_Vmax_IN]);
		sdConverter.setHmax_OUT(MAX_TABLE_Hmax[sd_idx_Hmax_OUT]);
		sdConverter.setVmax_OUT(MAX_TABLE_Vmax[sd_idx_Vmax_OUT]);
		
		//digitalZooming
		sdConverter.setStep_HSize(8);
		sdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[sd_idx_Hmax_OUT]);
		sdConverter.setStep_VSize(4);
		sdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[sd_idx_Vmax_OUT]);
	}

	/**
	 * Ends the SD sending state and compares the map with the last sent values. The converter
	 * reloads the map only if some value changed. The map must already hold every key read here,
	 * because a missing key fails at the Integer cast.
	 */
	protected void timeout_SD() {
		sending_state_SD = false;

		boolean sendIt = false;
		int tmp = ((Integer) sd_mapArc.get(H_CROP_P)).intValue();
		if (sd_hcrop_sent != tmp) {
			sd_hcrop_sent = tmp;
			sd_mapArc.put(H_CROP_P, new Integer(sd_hcrop_sent));
			sendIt = true;
		}
		tmp = ((Integer) sd_mapArc.get(V_CROP_P)).intValue();
		if (sd_vcrop_sent != tmp) {
			sd_vcrop_sent = tmp;
			sd_mapArc.put(V_CROP_P, new Integer(sd_vcrop_sent));
			sendIt = true;
		}

		// Besides crop, type 0 (AR) tracks V and H position, type 1 (UP) tracks V position and H
		// size, and type 2 (DN) tracks H position and V size.
		if (sd_type == 0) {
			tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
			if (sd_vpos_sent != tmp) {
				sd_vpos_sent = tmp;
				sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
			if (sd_hpos_sent != tmp) {
				sd_hpos_sent = tmp;
				sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
				sendIt = true;
			}
		} else if (sd_type == 1) {
			tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
			if (sd_vpos_sent != tmp) {
				sd_vpos_sent = tmp;
				sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(H_SIZE_P)).intValue();
			if (sd_hsize_sent != tmp) {
				sd_hsize_sent = tmp;
				sd_mapArc.put(H_SIZE_P, new Integer(sd_hsize_sent));
				sendIt = true;
			}
		} else {
			// type 2 DN
			tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
			if (sd_hpos_sent != tmp) {
				sd_hpos_sent = tmp;
				sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(V_SIZE_P)).intValue();
			if (sd_vsize_sent != tmp) {
				sd_vsize_sent = tmp;
				sd_mapArc.put(V_SIZE_P, new Integer(sd_vsize_sent));
				sendIt = true;
			}
		}

		if (sendIt && sdConverter != null) {
			sdConverter.getValues(sd_mapArc);
		}
	}

    /**
     * Reads the four ARC bytes back from page 3. Offsets 32, 40, 48 and 56 are bits 0-7, 8-15,
     * 16-23 and 24-31 of the word written by updateCard_ARC_SD. A *_sent value takes the card
     * value only when it is still -1 or no send is in progress, so a readback does not overwrite
     * bytes the user is changing.
     */
    protected void checkARC_SD()
    {
        /* H crop bits 0-7 */
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 32, 8);
        sd_mapArc.put(H_CROP_P, new Integer(tmp));
        if(sd_hcrop_sent == -1 || !sending_state_SD)
            sd_hcrop_sent = tmp;

        /* V crop bits 8-15 */
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 40, 8);
        sd_mapArc.put(V_CROP_P, new Integer(tmp));
        if(sd_vcrop_sent == -1 || !sending_state_SD)
            sd_vcrop_sent = tmp;

        /* H position bits 16-23 */
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 48, 8);
        // Byte 3 holds H position when sdOut_val is 0 and V position otherwise. When sd_type is
        // not 0, the other position is forced to 0, because byte 4 then carries a size or nothing.
        if(sdOut_val == 0)
        {
            sd_mapArc.put(H_POS_P, new Integer(tmp));
            if(sd_hpos_sent == -1 || !sending_state_SD)
                sd_hpos_sent = tmp;
            if(sd_type != 0)
            {
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        }
        else
        {
            sd_mapArc.put(V_POS_P, new Integer(tmp));
            if(sd_vpos_sent == -1 || !sending_state_SD)
                sd_vpos_sent = tmp;
            if(sd_type != 0)
            {
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }

        /* V position bits 24-31  or prop. value*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 56, 8);
        // Byte 4 depends on both sdOut_val and sd_type. With sdOut_val 0, type 0 reads V position,
        // type 1 is ignored, and any other type reads V size. Otherwise, type 0 reads H position,
        // type 1 reads H size, and other types are ignored.
        if(sdOut_val == 0)
        {
            if(sd_type == 0)
            {
                sd_mapArc.put(V_POS_P, new Integer(tmp));
                if(sd_vpos_sent == -1 || !sending_state_SD)
                    sd_vpos_sent = tmp;
                sd_mapArc.put(V_SIZE_P, new Integer(0));
                sd_vsize_sent = 0;
            }
            else
            if(sd_type != 1)
            {
                sd_mapArc.put(V_SIZE_P, new Integer(tmp));
                if(sd_vsize_sent == -1 || !sending_state_SD)
                    sd_vsize_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        }
        else
        {
            if(sd_type == 0)
            {
                sd_mapArc.put(H_POS_P, new Integer(tmp));
                if(sd_hpos_sent == -1 || !sending_state_SD)
                    sd_hpos_sent = tmp;
                sd_mapArc.put(H_SIZE_P, new Integer(0));
                sd_hsize_sent = 0;
            }
            else if(sd_type == 1)
            {
                sd_mapArc.put(H_SIZE_P, new Integer(tmp));
                if(sd_hsize_sent == -1 || !sending_state_SD)
                    sd_hsize_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }
    }

    /**
     * Only changed masks are published. The -1 start values make the first read publish all four
     * 4-bit fields. The stream order is top, bottom, left, right, but the array order is top,
     * left, bottom, right.
     */
    protected void checkMask_SD()
    {
        /* SD mask top bits 64-67*/
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 64, 4);
        if(masks_SD_val[0]!= tmp)
        {
            masks_SD_val[0] = tmp;
            addSST("vSD_MaskT", new MTParameter(new Integer(masks_SD_val[0]), 1, true, 1));
        }

        /* SD mask left bits 72-75*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 72, 4);
        if(masks_SD_val[1]!= tmp)
        {
            masks_SD_val[1] = tmp;
            addSST("vSD_MaskL", new MTParameter(new Integer(masks_SD_val[1]), 1, true, 1));
        }

        /* SD mask bot bits 68-71*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 68, 4);
        if(masks_SD_val[2]!= tmp)
        {
            masks_SD_val[2] = tmp;
            addSST("vSD_MaskB", new MTParameter(new Integer(masks_SD_val[2]), 1, true, 1));
        }

        /* SD mask right bits 76-79*/
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 76, 4);
        if(masks_SD_val[3]!= tmp)
        {
            masks_SD_val[3] = tmp;
            addSST("vSD_MaskR", new MTParameter(new Integer(masks_SD_val[3]), 1, true, 1));
        }
    }

    public Object getAspectIn_SD(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try
        {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Returns null when the preset is unchanged, so nothing is published. Changes seen
            // before pagesReady do not set presetSD_val_Modified. On ParameterException this
            // returns null and keeps the old preset.
            if(presetSD_val == val) return null;

            presetSD_val = val;

            if (pagesReady)
            {
                presetSD_val_Modified = true;
            }

            ret = new MTParameter(new Integer(presetSD_val), 1, true, 2);
        }
        catch (ParameterException ex){ log.error("getAspectIn_SD", ex); }

        return ret;
    }

    public void setHcrop_SD(String key, Object val)
    {
        // Marks a send in progress. From here checkARC_SD keeps the *_sent values, and
        // updateSDConverterValues writes changes to the card. The flag is set even when the key
        // matches nothing.
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_CROP_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_CROP_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_CROP_P, ((Double)val).doubleValue());
    }

    public void setVcrop_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_CROP_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_CROP_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_CROP_P, ((Double)val).doubleValue());
    }

    public void setHpos_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_POS_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_POS_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_POS_P, ((Integer)val).intValue()/4);
    }

    public void setVpos_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_POS_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_POS_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_POS_P, ((Integer)val).intValue()/2);
    }

    public void setHsize_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_SIZE_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_SIZE_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_SIZE_P, ((Double)val).doubleValue());
    }

    public void setVsize_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_SIZE_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_SIZE_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_SIZE_P, ((Double)val).doubleValue());

    }

    public void setAna_SD(String key, Object val)
    {
        sending_state_SD = true;
        if(key.equalsIgnoreCase(INC_S))
            sdConverter.inc(ANA_P);
        else if(key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(ANA_P);
        else if(key.equalsIgnoreCase(SET_S))
            sdConverter.set(ANA_P, ((Double)val).doubleValue());
    }

    public void setLock_Vcrop_SD(String key, Object val)
    {
        // DEC is ignored. INC, SET or any other key applies the lock.
        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(V_CROP_P);
    }
    public void setLock_Hcrop_SD(String key, Object val)
    {
        // H crop cannot be locked for type 1, which zeroes H crop.
        if(sd_type == 1)
            return;

        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(H_CROP_P);
    }

    public void setLock_Ana_SD(String key, Object val)
    {
        if(key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(ANA_P);
    }

    public void setLock_HV_SD(String key, Object val)
    {
        // Type 0 has no size lock. Type 2 locks V size, type 1 locks H size, and other types lock
        // nothing.
        if(sd_type == 0)
            return;

        if(key.equalsIgnoreCase(DEC_S))
            return;

        if(sd_type == 2)
            sdConverter.setLock(V_SIZE_P);
        else if(sd_type == 1)
            sdConverter.setLock(H_SIZE_P);
    }

    public void setCenter_V_SD(String key, Object val)
    {
        sending_state_SD = true;
        // Integer.MAX_VALUE from getNewIntVal means there is no new value in the 0-1 range. The
        // converter is then left unchanged.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), sd_center_v, 0, 1);
        if(v == Integer.MAX_VALUE) return;

        sdConverter.setCenter_V(v==1);
    }

    public void setCenter_H_SD(String key, Object val)
    {
        sending_state_SD = true;
        int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), sd_center_h, 0, 1);
        if(v == Integer.MAX_VALUE) return;

        sdConverter.setCenter_H(v==1);

    }

    protected void updateSDConverterValues(Map data)
    {
        int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
        int sd_hpos_rcp;
        int sd_vpos_rcp;
        boolean isUpdateCard = false;

        addSST("SD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);

        // Types 0 and 2 use H crop. Type 1 zeroes H crop, H position and V size on the panel.
        if(sd_type == 0 || sd_type == 2 )
        {
            Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if(x != null)
            {
                addSST("vSD_HcropInt", new MTParameter(x, 1, true, 1));
                // Integer values are scaled down to one byte: H crop and H size by 8, V crop, V
                // size and H position by 4, V position by 2. For example an H crop of 200 becomes
                // 25.
                bits_32 = (((Integer)x).intValue()/8);
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.H_CROP_P);
            if(x != null)
            {
                addSST("vSD_Hcrop", new MTParameter(x, 1, true, 1));
                // The H crop display value alone still triggers a card write, which then uses the
                // last sent bytes. V crop's display value does not.
                isUpdateCard = true;
            }
        }
        else
        {
            addSST("vSD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hcrop", new MTParameter(new Double(0.0), 1, true, 1));

            addSST("vSD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hpos", new MTParameter(new Integer(0), 1, true, 1));

            addSST("vSD_VSize", new MTParameter(new Double(0.0), 1, true, 1));
            addSST("vSD_VSizeInt", new MTParameter(new Integer(0), 1, true, 1));

        }

        // Types 0 and 1 use V crop. Other types zero V crop, V position and H size.
        if(sd_type == 0 || sd_type == 1)
        {
            Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if(x != null)
            {
                addSST("vSD_VcropInt", new MTParameter(x, 1, true, 1));
                bits_40 = (((Integer)x).intValue()/4);
                isUpdateCard = true;
            }
            x = data.get(AR_ConverterConstants.V_CROP_P);
            if(x != null)
            {
                addSST("vSD_Vcrop", new MTParameter(x, 1, true, 1));
            }
        }
        else
        {
            addSST("vSD_VcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vcrop", new MTParameter(new Double(0.0), 1, true, 1));

            addSST("vSD_Vpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vpos", new MTParameter(new Integer(0), 1, true, 1));

            addSST("vSD_HSize", new MTParameter(new Double(0.0), 1, true, 1));
            addSST("vSD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        if(sdOut_val == 0)
        {
            if(sd_type == 0 || sd_type == 2)
            {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if(x != null)
                {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_hpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)4/(double)3));
                    addSST("vSD_Hpos", new MTParameter(this.deinterlaceSD?new Integer(sd_hpos_rcp):x, 1, true, 1));

                    bits_48 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
            }
        }
        else
        {
            if(sd_type == 0 || sd_type == 1)
            {
                Object x = data.get(AR_ConverterConstants.V_POS_P);
                if(x != null)
                {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_vpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)3/(double)2));
                    addSST("vSD_Vpos", new MTParameter(this.deinterlaceSD?new Integer(sd_vpos_rcp):x, 1, true, 1));

                    bits_48 = (((Integer)x).intValue()/2);
                    isUpdateCard = true;
                }
            }
        }

        if(sdOut_val == 0)
        {
            if(sd_type == 0)
            {
                Object x = data.get(AR_ConverterConstants.V_POS_P);
                if(x != null)
                {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_vpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)3/(double)2));
                    addSST("vSD_Vpos", new MTParameter(this.deinterlaceSD?new Integer(sd_vpos_rcp):x, 1, true, 1));

                    bits_56 = (((Integer)x).intValue()/2);
                    isUpdateCard = true;
                }
            }
            else if(sd_type == 2)
            {
                Object x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                if(x != null)
                {
                    addSST("vSD_VSizeInt", new MTParameter(x, 1, true, 1));
                    bits_56 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.V_SIZE_P);
                if(x != null)
                {
                    addSST("vSD_VSize", new MTParameter(x, 1, true, 1));
                }
            }
        }
        else
        {
            if(sd_type == 0)
            {
                Object x = data.get(AR_ConverterConstants.H_POS_P);
                if(x != null)
                {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));

                    //deinterlace RCP
                    sd_hpos_rcp =(int) Math.round(((Integer)x).intValue()*((double)4/(double)3));
                    addSST("vSD_Hpos", new MTParameter(this.deinterlaceSD?new Integer(sd_hpos_rcp):x, 1, true, 1));

                    bits_56 = (((Integer)x).intValue()/4);
                    isUpdateCard = true;
                }
            }
            else if(sd_type == 1)
            {
                Object x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
                if(x != null)
                {
                    addSST("vSD_HSizeInt", new MTParameter(x, 1, true, 1));
                    bits_56 = (((Integer)x).intValue()/8);
                    isUpdateCard = true;
                }
                x = data.get(AR_ConverterConstants.H_SIZE_P);
                if(x != null)
                {
                    addSST("vSD_HSize", new MTParameter(x, 1, true, 1));
                }
            }
        }

        Object x = data.get(AR_ConverterConstants.ANA_P);
        if(x != null)
        {
            addSST("vSD_Ana", new MTParameter(x, 1, true, 1));
        }

        x = data.get(AR_ConverterConstants.V_CENTER_P);
        if(x != null)
        {
            sd_center_v = ((Boolean)x).booleanValue()?1:0;
            addSST("vSD_VcropCenter", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
        }

        x = data.get(AR_ConverterConstants.H_CENTER_P);
        if(x != null)
        {
            sd_center_h = ((Boolean)x).booleanValue()?1:0;
            addSST("vSD_HcropCenter", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
        }

        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        if(x != null)
        {
            addSST("vSD_VcropLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            // RCP lock codes: V crop 0, H crop 1, H size 2, V size 3, ANA 4. Only a lock reported
            // true changes it. If several are true, the later check in this method wins.
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 0;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
            }
        }

        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if(x != null)
        {
            addSST("vSD_HcropLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 1;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[1]);
            }
        }

        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if(x != null)
        {
            addSST("vSD_HVSizeLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                if(sd_type == 2)
                {
                    sd_rcp_lock = 3;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[3]);
                }
                else
                if(sd_type == 1)
                {
                    sd_rcp_lock = 2;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[2]);
                }
            }
        }

        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if(x != null)
        {
            addSST("vSD_AnaLock", ((Boolean)x).booleanValue()?
                    ServiceConstants.IntegerParams[1] :
                    ServiceConstants.IntegerParams[0]);
            if(((Boolean)x).booleanValue())
            {
                sd_rcp_lock = 4;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[4]);
            }
        }

        // Listeners are notified once, after all parameters are queued and before the card write.
        notifyP_Listeners();

        // A card write happens only when a card field changed while sending. A converter update
        // with no card field clears sending_state_SD, which lets checkARC_SD resume copying
        // readback values.
        if(isUpdateCard)
        {
            if(sending_state_SD)
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
        }
        else
            sending_state_SD = false;
    }

    /**
     * A -1 argument means "unchanged": the last sent byte for that field is reused. Any other
     * value is stored as the new sent value. Which sent field bytes 3 and 4 map to depends on
     * sdOut_val and sd_type, in the same way as checkARC_SD.
     */
    protected void updateCard_ARC_SD(int bits0_31, int bits32_63, int bits48_55, int bits56_63)
    {
        if(bits0_31 == -1)
            bits0_31 = this.sd_hcrop_sent;
        else
            sd_hcrop_sent = bits0_31;

        if(bits32_63 == -1)
            bits32_63 = this.sd_vcrop_sent;
        else
            sd_vcrop_sent = bits32_63;

        if(bits48_55 == -1)
        {
            if(sdOut_val == 0)
                bits48_55 = this.sd_hpos_sent;
            else
                bits48_55 = this.sd_vpos_sent;
        }
        else if(sdOut_val == 0)
            sd_hpos_sent = bits48_55;
        else
            sd_vpos_sent = bits48_55;

        if(bits56_63 == -1)
        {
            if (sdOut_val == 0)
            {
                if(sd_type == 0)
                    bits56_63 = this.sd_vpos_sent;
                else if(sd_type == 2)
                    bits56_63 = this.sd_vsize_sent;
            }
            else
            {
                if(sd_type == 0)
                    bits56_63 = this.sd_hpos_sent;
                else
                if(sd_type == 1)
                    bits56_63 = this.sd_hsize_sent;
            }
        }
        else if (sdOut_val == 0)
        {
            if(sd_type == 0)
                sd_vpos_sent = bits56_63;
            else if(sd_type == 2)
                sd_vsize_sent = bits56_63;
        }
        else
        {
            if(sd_type == 0)
                sd_hpos_sent = bits56_63;
            else if(sd_type == 1)
                sd_hsize_sent = bits56_63;
        }

        // Packs four one-byte fields into the 32-bit word that checkARC_SD reads back from page 3
        // bits 32-63: field 1 in bits 0-7, field 2 in 8-15, field 3 in 16-23, field 4 in 24-31.
        // For example 10, 5, 20, 30 gives 10 | 5<<8 | 20<<16 | 30<<24. Each field must be 0-255,
        // or it spills into its neighbours. A fourth byte of 128 or more sets the sign bit, and
        // the full int range passed to doSet accepts that.
        int bits_0_63 = bits0_31;

        bits_0_63 |= (bits32_63 << 8);
        bits_0_63 |= (bits48_55 << 16);
        bits_0_63 |= (bits56_63 << 24);

        /* write whole value at once */
        doSet(ARC_SD_KEY, SET_S, 3, Integer.MIN_VALUE, Integer.MAX_VALUE, bits_0_63, 32, 63, new int[] {31});

        // Starts a 1000 ms count with id 1 for this client after each card write.
        MillisCountTimer.startCount(this, 1, 1000);

    }
		
	/**
	 * current_presets_SD holds device values and index holds the matching PRESET_KEYS entries, in
	 * the same order. Choice i therefore stands for device value current_presets_SD[i], so the two
	 * arrays must keep the same length.
	 */
	protected void updatePresets_SD() {
		int[] index = null;
		if (inFormat_val <= 1) {
			if (sdOut_val == presetSD_val) {
				// User only
				current_presets_SD = new int [] {1, 0};
				index = new int [] {5, 4};
			}
			else {
				current_presets_SD = new int [] {3, 1, 2, 4, 0};
				if( sdOut_val == 0 ) {
					index = new int [] {0, 9, 2, 3, 4};
				}					
				else {
					index = new int [] {0, 1, 2, 3, 4};
				}				
			}
		}
		else {
			if (sdOut_val == 0) {
				if (presetSD_val == 0) {
					current_presets_SD = new int [] {1, 0};	
					index = new int [] {12, 4};
				}
				else {
					current_presets_SD = new int [] {3, 1, 2, 4, 0};
					index = new int [] {0, 9, 2, 3, 4};
				}
			}
			else {
				if (presetSD_val == 0) {
					current_presets_SD = new int [] {1, 2, 3, 4, 0};
					index = new int [] {1, 2, 0, 3, 4};	
				}
				else {
					current_presets_SD = new int [] {1, 0};	
					index = new int [] {5, 4};
				}
			}
		}
		
		if (index != null) {
			// Update SST
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[126];
			chInfo.choices = new MTChoice [index.length];
			for(int i = 0; i < index. length; i ++) {
				chInfo.choices[i] = new MTChoice (PRESET_KEYS[index[i]], RCP_PRESET_KEYS[index[i]], true);
			}				
			addSST( "vSDPresets_INFO", new MTParameter(chInfo, 22, true, 2) );			
		}		
	}
	
	/**
	 * Needs current_presets_SD built by updatePresets_SD first. v is a position in that list, and
	 * the value written is the entry at that position, so position 0 of {3, 1, 2, 4, 0} writes 3.
	 */
	public void setPresets_SD(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), preset_SD_PR_val, 0, 
			current_presets_SD.length - 1 );
		// An Integer.MAX_VALUE result from the parser writes nothing.
		if( v == Integer.MAX_VALUE ) {
			return;
		}
		
		// SET Preset value here
		sending_state_SD = false;
		doSet ("vSDPresets", SET_S, 3, 0, current_presets_SD.length - 1, current_presets_SD[v], 27, 29, new int []{26});	
	}
	
	
	/**
	 * Reverse of setPresets_SD: finds where the 3-bit value at bit 27 of pageBuf[3] sits in
	 * current_presets_SD, and publishes that position only when it changes. A value missing from
	 * the list leaves the selection as it was.
	 */
	protected void checkPresetsChange_SD() {
		if (current_presets_HD == null) {
			// Ignore, both pages not yet ready
			return;
		}
		
		int val = -1;					
		int tmp = DataParser.getValueFromBitStream (pageBuf[3], 27, 3);
		
		for (int i = 0; i < current_presets_SD.length; i ++) {
			if (tmp == current_presets_SD[i]) {
				val = i;
				break;
			}
		}
			
		if (val == -1) {
			return;
		}
		
		if (preset_SD_PR_val != val) { 
			preset_SD_PR_val = val;
			// update SST
			addSST( "vSDPresets", new MTParameter(new Integer(preset_SD_PR_val), 1, true, 1) );
		}
	}
	
	public Object getOutSD(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			// presetSD_val_Modified is set on every read, even when the value is unchanged.
			sdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Fix for changing PR vs Format
			presetSD_val_Modified = true;
			ret = new MTParameter(new Integer( sdOut_val ), 1, 
				true, 2);
		}
		catch (ParameterException ex) {
			log.error("getOutSD", ex);
		}
		return ret;	
	}

	public void setMask_SD_T(String type, Object val) {
		// Mask bit offsets are T 64, B 68, L 72, R 76, while masks_SD_val keeps T, L, B, R order.
		setMask("vSD_MaskT", type, masks_SD_val[0], (Integer) val, 3, 64);
	}

	public void setMask_SD_L(String type, Object val) {
		setMask("vSD_MaskL", type, masks_SD_val[1], (Integer) val, 3, 72);
	}

	public void setMask_SD_B(String type, Object val) {
		setMask("vSD_MaskB", type, masks_SD_val[2], (Integer) val, 3, 68);
	}

	public void setMask_SD_R(String type, Object val) {
		setMask("vSD_MaskR", type, masks_SD_val[3], (Integer) val, 3, 76);
	}

	/**
	 * Group presence bits 60-63 each drive one group alarm, raised (1) when the bit is 0 and
	 * published only on change. Silence is then rechecked for all 16 channels on every call, since
	 * it depends on group presence and the detect settings.
	 */
	protected void checkSilence() {
		int tmp = DataParser.getValueFromBitStream (pageBuf[0], 60, 1);
		if (grpPresence_val[0] != tmp) {
			grpPresence_val[0] = tmp;
			addSST( "aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[0], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 61, 1);
		if (grpPresence_val[1] != tmp) {
			grpPresence_val[1] = tmp;
			addSST( "aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 62, 1);
		if (grpPresence_val[2] != tmp) {
			grpPresence_val[2] = tmp;
			addSST( "aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[2], (tmp == 0) ? 1 : 0);
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[0], 63, 1);
		if (grpPresence_val[3] != tmp) {
			grpPresence_val[3] = tmp;
			addSST( "aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp == 0) ? 1 : 0);
		}
		
		// this shd be checked always
		for (int i = 0; i < 16; i ++) {
			checkSilence(i);
		}
	}
	
	/**
	 * Channel ch uses silence bit 64+ch and belongs to group ch/4, so channels 0-3 form group 1
	 * and 12-15 group 4. result 1 marks a silent channel in a present group. result 2 marks a
	 * detection-enabled channel that is not silent or whose group is absent. When inErr_val is
	 * nonzero, result stays 0 and only detection-enabled channels log -2.
	 */
	protected void checkSilence(int ch) {
		int value = DataParser.getValueFromBitStream (pageBuf[0], 64 + ch, 1);
		
		int result = 0;
		// alarm level: -1 none, -2 invalid, 0 silence, 1 correct
		int log = -1;
		
		if (inErr_val == 0) {
			if (grpPresence_val[ch / 4] == 0) {
				// Group is unavailable
				result = 0;
				
				if (audDet_val[ch] == 1) {
					log = -2;
					result = 2;
				}
			}
			else {
				if (value == 0) {
					// Group is present but silence flag is on
					result = 1;
					log = 0;
				}
				else {
					if (audDet_val[ch] == 1) {
						result = 2;						
						log = 1;
					}
					else {
						result = 0;
					}
					
				}
			}
		}
		else {
			if (audDet_val[ch] == 1) {
				log = -2;
			}
		}	
		
		// The channel state is published only on change, but the alarm is dispatched on every
		// call.
		if (audSil_val[ch] != result) {
			audSil_val[ch] = result;
			addSST( IC_StringKeys.AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}
		
		dispatchAlarm(logID_AudSilence[ch], log);		
	}
	
	// Get channel detect
	public Object getGenInt_ChDet(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Detect fields start at bit 56, one per channel, so lsb 56-71 maps to channels 0-15
			// of the 16-entry arrays.
			int ch = pi.lsb - 56;
			audDet_val[ch] = tmp;
			ret = ServiceConstants.IntegerParams[tmp];
			
			// Cross-checks against group presence run only once all pages are ready.
			if (pagesReady) {
				// check silence against Audio presence only for this channel
				checkSilence(ch);
				// check for overload also
				checkOverload(ch);
			}
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}

	public Object getGenInt_Det(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// lsb 56 is input 1, any other lsb input 2. The alarm is 1 when the value read is 0.
			if (pi.lsb == 56) {
				dispatchAlarm(logID_Input1Presence, (tmp == 0) ? 1 : 0);
			}
			else {
				dispatchAlarm(logID_Input2Presence, (tmp == 0) ? 1 : 0);
			}
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Get CC data
	public Object getGenInt_cc(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_cc, (tmp == 0) ? 1 : 0);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Get Timecode data
	public Object getGenInt_tc(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_Timecode, (tmp == 0) ? 1 : 0);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	public Object getGenInt_afd(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[tmp];
		}
		catch (ParameterException ex) {
			log.error("getGenInt_ChDet", ex);
		}
		return ret;	
	}
	
	// Downmix controls
	public Object getDnMixMode(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			dnMixMode = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Mode 0 disables the four downmix detail controls; any other mode enables them.
			boolean active = (dnMixMode != 0);
			changeParam ("dDnMixLvl_INFO", active, null);
			changeParam ("dDnMixCenter_INFO", active, null);
			changeParam ("dDnMixSurround_INFO", active, null);
			changeParam ("dDnMixLFE_INFO", active, null);
			ret = ServiceConstants.IntegerParams[dnMixMode];
			updatePresets (false, true, ServiceStateTable);
		}
		catch (ParameterException ex) {
			log.error("getDnMixMode", ex);
		}
		return ret;	
	}
	
	/**
	 * These read pageBuf[5] directly rather than through doGet. Level is 1 bit at 68; LFE,
	 * surround and center are 3-bit fields at 69, 74 and 77. Each read refreshes the presets
	 * table.
	 */
	public Object getGenInt_DnMixLevel(Object item) {
		dnMixLevel = DataParser.getValueFromBitStream (pageBuf[5], 68, 1);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLevel];
	}
	
	public Object getGenInt_DnMixLFE(Object item) {
		dnMixLFE = DataParser.getValueFromBitStream (pageBuf[5], 69, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLFE];
	}
	
	public Object getGenInt_DnMixSURR(Object item) {
		dnMixSurr = DataParser.getValueFromBitStream (pageBuf[5], 74, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixSurr];
	}
	
	public Object getGenInt_DnMixCenter(Object item) {
		dnMixCenter = DataParser.getValueFromBitStream (pageBuf[5], 77, 3);
		updatePresets (false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixCenter];
	}
	 
	/**
	 * Does nothing until all pages are read.
	 */
	public void checkAfdStatus() {
		if (!pagesReady) {
			return;
		}
		int afdPres = DataParser.getValueFromBitStream(pageBuf[0], 55, 1);
		int afdIn = DataParser.getValueFromBitStream (pageBuf[4], 68, 4);
		
		// input format
		int afdMode = DataParser.getValueFromBitStream(pageBuf[3], 22, 2);
		int aspectRatio = DataParser.getValueFromBitStream(pageBuf[3], 24, 1);		
		
		int tmp = 0;
        // The incoming 4-bit AFD code is used only in mode 2 or above and when below 14. Otherwise
        // the code follows the aspect ratio bit, giving 0 or 8. Mode 3 with code 9 gives 9; mode 1
        // with aspect bit 1 gives 8.
        if ((afdMode >=2) && (afdIn < 14)) {
        	tmp = afdIn;
        }
        else {
        	if (aspectRatio == 0) {
        		tmp = 0;
        	}
        	else {
        		tmp = 8;
        	}        	
        }
        
		afdAlarmText = "N/A";
        afdAlarmStatus = (afdPres == 0) ? 1 : 0;        
        // check for update
        if (afdCodePresentVal != tmp || afdPresenceVal != afdPres || afdModeVal != afdMode) {
    		afdCodePresentVal = tmp;
    		afdPresenceVal = afdPres;
    		afdModeVal = afdMode;
            
        	String presence = "Presence";
        	// The code name is shown only when AFD is present and the mode is 2 or less.
        	if (afdPres == 1 && afdMode <= 2) {
    			presence = (presence + " ( " + getAFDName(tmp) + " )");
    			
	            afdAlarmText = getAFDName(tmp);
        	}
        	
	    	changeParam ("dAFDStatus_INFO", true, presence);
        	
	        addSST( "dAFDStatusValue", ServiceConstants.IntegerParams[tmp]);
        }
        dispatchAFDPresenceAlarm();
	}
	
	/**
	 * SD insertion names a code for values below 14, HD only for 8-13. Alarms here are re-sent
	 * only on change; checkAfdInsertionAlarms re-sends both unconditionally.
	 */
	private void checkAfdInsertion() {
		int tmp = DataParser.getValueFromBitStream (pageBuf[4], 72, 4);
		if (afdInsertionVal_SD != tmp) {
			afdInsertionVal_SD = tmp;
			changeParam ("dAFDInsertion_SD_INFO", true, 
			tmp >= 14 ? ("Insertion") : ( "Insertion ( " + getAFDName(tmp) + " )"));
			checkAfdInsertion_SD();
		}
		
		tmp = DataParser.getValueFromBitStream (pageBuf[4], 76, 4);
		if (afdInsertionVal_HD != tmp) {
			afdInsertionVal_HD = tmp;
			changeParam ("dAFDInsertion_HD_INFO", true, 
			(tmp > 7) && (tmp < 14)? ("Insertion ( " + getAFDName(tmp) + " )") :  ("Insertion"));
			checkAfdInsertion_HD();
		}
	}
	
	private void checkAfdInsertionAlarms() {
		checkAfdInsertion_SD();
		checkAfdInsertion_HD();
	}
	
	private void checkAfdInsertion_SD() {
		String str = "N/A";
		if (afdInsertionVal_SD < 14) {
			str = getAFDName(afdInsertionVal_SD) + " Insertion " + 
				(DataParser.getValueFromBitStream (pageBuf[1], 68, 1) == 1 ? "ON" : "OFF");
		}
		dispatchAlarm (afdTextAlarm_SD, str);
	}

	private void checkAfdInsertion_HD() {
		String str = "N/A";
		if ((afdInsertionVal_HD > 7) && (afdInsertionVal_HD < 14)) {
			str = getAFDName(afdInsertionVal_HD) + " Insertion " + 
				(DataParser.getValueFromBitStream (pageBuf[1], 69, 1) == 1 ? "ON" : "OFF");		
		}
		dispatchAlarm (afdTextAlarm_HD, str);	
	}
		
	public Object getInputFiled(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			// inputFailedModified is set on every read, and the raw value is used directly as the
			// failover alarm level.
			inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Loading
			inputFailedModified = true;
			
			ret = new MTParameter( new Integer( inputFailed_val ),
				1,
				true, 2 );
						
			dispatchAlarm(logID_failover, inputFailed_val);
		}
		catch (ParameterException ex) {
			log.error("getInputFiled", ex);
		}
		return ret;
	}
	
	/**
	 * Fractions above .5 round up; .5 and below truncate, so 2.6 gives 3 and 2.5 gives 2. The cast
	 * truncates toward zero, so -2.6 gives -2.
	 */
	protected static int round (double d) {
    int i = (int) d;
    
    if (d - i > 0.5) {
      return (int ) Math.round (d);
    }
    
    return i;
  }

	// Background color   	
  public Object getBGColor (Object item) {
  	MTParameter ret = null;
    pItem			pi		= (pItem)			item;
    
    // Three adjacent 4-bit fields from bit 56; setBGColor writes the same layout.
    int y = DataParser.getValueFromBitStream (pageBuf[pi.page], 56, 4);
    int cb = DataParser.getValueFromBitStream (pageBuf[pi.page], 60, 4);
    int cr = DataParser.getValueFromBitStream (pageBuf[pi.page], 64, 4);
    
    ret = new MTParameter (new int [] {y, cb, cr}, 1, true, 2);
    
    return ret;
  }
  
	public void setBGColor (String type, Object val, Object item) {
		pItem	pi = (pItem) item;
		int[] yCbCr = (int [])val;
		
		int y = yCbCr [0];
		int cb = yCbCr[1];
		int cr = yCbCr[2];
		
		// Packs three 4-bit components into one 12-bit word, in the layout getBGColor reads back:
		// Y in bits 0-3, Cb in 4-7, Cr in 8-11 (device bits 56-67). Y=3, Cb=5, Cr=10 gives 3 + 80
		// + 2560 = 2643. Each component must stay within 0-15, or it spills into the next field.
		int v = y;
		v |= (cb << 4);
		v |= (cr << 8);
		
		// SET color value here
		doSet (pi.key, SET_S, pi.page, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 56, 67, new int []{(pi.page == 4) ? 50 : 47});
	}
   
   public Object getAudInsert (Object item) {
   	MTParameter ret = null;
   	pItem pi = (pItem)item;
   	try {
   		int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
   		
   		// Remap value
   		if (val == 2) {
   			val = 0;
   		}
   		else if (val == 3) {
   			val = 2;
   		}
   		
   		ret = ServiceConstants.IntegerParams[val];
   	}
   	catch (ParameterException ex) {
   		log.error("getAudInsert", ex);
   	}
	    
    return ret;
  }
   
	public void setAudInsert (String type, Object val, Object item) {
	 		int v = ((Integer)val).intValue();
	 		// Only choice 2 is remapped, to device value 3; other choices are written as given.
	 		if (v == 2) {
	 			v = 3;
	 		}
	 		setGenInt(type, new Integer(v), item);
	}
	
  public Object getSrcSel (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		// Source 0 sets the input 1 selection alarm to 0 and input 2 to 1; any other value swaps
  		// them.
  		ret = ServiceConstants.IntegerParams[tmp];
  		
  		srcSelModified = true;
  		if (tmp == 0) {
  			dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel}, new int[] {0, 1});
  		}
  		else {
  			dispatchAlarms(new ServiceAlarm2[] {logID_In1Sel, logID_In2Sel}, new int[] {1, 0});
  		}
  	}
  	catch (ParameterException ex) {
  		log.error("getSrcSel", ex);
  	}
  				
    return ret;		
  }
  
  public Object getCCInsert_HD (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		ret = ServiceConstants.IntegerParams[tmp];
  		ccInsert_HD = tmp;
  	}
  	catch (ParameterException ex) {
  		log.error("getCCInsert_HD", ex);
  	}
    return ret;
  }
  
  public Object getGenInt_Abus (Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);    		
  		// lsb 52 is Abus1 (slot 0), any other lsb Abus2. The card system is rechecked before the
  		// alarm so the process follows the new presence.
  		abusPres[(pi.lsb == 52) ? 0 : 1] = val;
  		
  		// Force update as the process might need change
  		checkCardSystem (true);
  		checkCardSystemStatus ();
  		
  		ret = ServiceConstants.IntegerParams[val];
  		
  		// Alarm dispatch
  		dispatchAlarm(((pi.lsb == 52)? logID_a1Presence: logID_a2Presence), (val == 0) ? 1 : 0);
  	}
  	catch (ParameterException ex) {
  		log.error("getGenInt_Abus", ex);
  	}
    return ret;
  }
  
	public Object getGenIntTest(Object item) {
  	MTParameter ret = null;
  	pItem pi = (pItem)item;
  	try {
  		int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
  		dispatchAlarm(logID_Test, tmp);
  		ret = ServiceConstants.IntegerParams[tmp];
  	}
  	catch (ParameterException ex) {
  		log.error("getGenIntTest" + pi.key, ex);
  	}
    return ret;
  }

	public Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The value is clamped to pi.min..pi.max because it indexes
			// ServiceConstants.IntegerParams. A read failure returns null.
			if (tmp>pi.max) {tmp = pi.max;}
			if (tmp<pi.min) {tmp = pi.min;}
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			log.error("getGenInt "+pi.key, ex);
		}
		return ret;
	}

	public Object getRefFormat(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Any format above 6 is folded to 7. The alarm gets 0 for formats 1..6 and 1 for 0 or
			// 7.
			if (tmp > 6) {
				tmp = 7;
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);

			dispatchAlarm(logID_ref,  tmp!=0&&tmp!=7 ? 0:1);
		} catch (ParameterException ex) {
			log.error("getRefFormat", ex);
		}
		return ret;
	}

	public void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem) item;
		if (type.compareTo(SET_S)==0) {
			tmp = ((Integer)val).intValue();
		} else {
			tmp = ( ((Integer)val).intValue() );
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp , pi.lsb, pi.msb, pi.wb);
	}

	public Object getServiceDataObject() {
		synchronized (syncAllData) {
			try {
				// This waits until pages are ready or the service stops, re-checking every second
				// even without a notify.
				while (!pagesReady && !serviceStopped) {
					syncAllData.wait(1000);
				}
			} catch (Exception e) {
			}
			// Returns null only when the service stopped before pages became ready.
			if (!pagesReady && serviceStopped)
				return null;
		}
		// Callers get a new map holding the current entries, so later addSST calls do not change
		// it.
		HashMap x = new HashMap();
		x.putAll(parameters);
		return x;
	}

	protected int getVal(pItem pi) {
		// Integer.MAX_VALUE marks a failed read, and every caller tests for it before mapping.
		int tmp =Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
		} catch (ParameterException ex) {
			log.error("getVal "+pi.key, ex);
		}
		return tmp;
	}

	public Object getAutoSwitch(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			// Returns null when the read failed or the mapping yields Integer.MAX_VALUE.
			int tmp = parame_inFailDelay.getParameterValue(x);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setAutoSwitch(String type, Object val, Object item){
		parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getHue(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			// Hue is a 9-bit signed field sign-extended from bit 8, then shifted by 180. Raw 0x1B4
			// (436) becomes -76 and then 104.
			if ((x&0x100)!=0)
				x = x|0xFFFFFE00;
			int tmp = param_Hue.getParameterValue(x+180);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setHue(String type, Object val, Object item) {
		param_Hue.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getNR(Object item) {
		int x = getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp = param_NR.getParameterValue(x);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setNR(String type, Object val, Object item) {
		param_NR.setParameterValue(type, ((Integer)val).intValue());
	}

	public void updateHTiming_SD_I() {
		MTParameter param = (MTParameter) parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0D;
			slInfo.step = 0.037037037037037035D;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0D;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();

		// The SD limit depends only on the parity of inFormat_val. The slider max is in units of
		// 1/27 of a count: 1715/27 ≈ 63.52 and 1727/27 ≈ 63.96.
		if (inFormat_val % 2 == 0)
			horizontalTimingMax_SD = 1715;
		else
			horizontalTimingMax_SD = 1727;

		slInfo.max = horizontalTimingMax_SD / 27.0D;
		param_HTiming_SD.setMax(horizontalTimingMax_SD);
		addSST("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));
	}

	public void updateHTiming_HD_I() {
		// When the info was already published, its other slider fields are kept and only max and
		// step are recomputed.
		MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0D;
			slInfo.fstep = 200;
			slInfo.nominal = 0.0D;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();

		// An even format divides by 74.1758 and an odd one by 74.25. For example, 2199/74.1758 ≈
		// 29.65 and 2639/74.25 ≈ 35.54. Each step is the reciprocal of that divisor.
		if (inFormat_val % 2 == 0) {
			if (hdOut_val == 0) {
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148D;
			} else {
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148D;
			}
			slInfo.max = horizontalTimingMax_HD / 74.17582417582419D;
		} else {
			if (hdOut_val == 0) {
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467D;
			} else {
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467D;
			}
			slInfo.max = horizontalTimingMax_HD / 74.25D;
		}
		(param_HTiming_HD).setMax(horizontalTimingMax_HD);
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
	}

	public Object getVTiming(Object item) {
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			// This is a 4-bit signed field sign-extended from bit 3 and shifted by 8, so -8..7
			// maps to 0..15. Raw 0xF becomes -1 and then 7.
			if ((x&8)!=0)
				x = x|0xFFFFFFF0;
			if (it.key.equals("vVTiming_SD"))
				tmp = param_VTiming_SD.getParameterValue(x+8);
			else
				tmp = param_VTiming_HD.getParameterValue(x+8);
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setVTiming(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.key.equals("vVTiming_SD"))
			param_VTiming_SD.setParameterValue(type, ((Integer)val).intValue());
		else
			param_VTiming_HD.setParameterValue(type, ((Integer)val).intValue());
	}

	public Object getHTiming(Object item) {
		// Returns null until pages are ready, whatever the register holds.
		if (!pagesReady)
			return null;
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);

		if (x != Integer.MAX_VALUE) {
			if (it.key.equals("vHTiming_SD"))
				tmp = param_HTiming_SD.getParameterValue(x);
			else
				tmp = param_HTiming_HD.getParameterValue(x);

			if (tmp != Integer.MAX_VALUE)
				return new MTParameter (new Integer(tmp),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public Object getDetEnh(Object item) {
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			if (it.page == 4)
				x = param_DetEnh.getParameterValue(x);
			else {
				// On pages other than 4, an lsb other than 48 or 52 returns the raw value without
				// any mapping.
				if (it.lsb == 48)
					x = param_DetEnhH.getParameterValue(x);
				else if (it.lsb == 52) {
					// The 4-bit signed vertical field is shifted by 7. Raw 0xC becomes -4 and then
					// 3.
					if ((x&8)!=0)
						x = x|0xFFFFFFF0;
					x = x+7;
					x = param_DetEnhV.getParameterValue(x);
				}
			}
			if (x != Integer.MAX_VALUE)
				return new MTParameter (new Integer(x),
                                        1,
                                        true,
                                        1);
		}
		return null;
	}

	public void setDetEnh(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.page == 4)
			param_DetEnh.setParameterValue(type, ((Integer)val).intValue());
		else {
			if (it.lsb == 48)
				param_DetEnhH.setParameterValue(type, ((Integer)val).intValue());
			else if (it.lsb == 52)
				param_DetEnhV.setParameterValue(type, ((Integer)val).intValue());
		}
	}

	public void setHTiming(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.key.equals("vHTiming_HD"))
			param_HTiming_HD.setParameterValue(type, ((Integer)val).intValue());
		else
			param_HTiming_SD.setParameterValue(type, ((Integer)val).intValue());
	}

	protected void changeParam(String key, boolean b, String n) {
		// Publishes only when changeParamInfo returns a parameter.
		MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
		if (x!=null) {
			addSST(key, x);
		}
	}

	protected void checkProcampValues(byte[] data) {
		int val;

		val = DataParser.getValueFromBitStream(data,23,11);
		// Gains are 11-bit two's complement fields at bits 23, 34 and 45, sign-extended from bit
		// 10 and biased by 800. Raw 0x7FF becomes -1 and then 799; raw 200 becomes 1000.
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramG = rgbSupport.getGGain(val + 800);
		if (paramG != null) {
			// The G gain is also published as vLuma.
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}

		val = DataParser.getValueFromBitStream(data,34,11);
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramB = rgbSupport.getBGain(val + 800);
		if (paramB != null) {
			addSST("vBGain", paramB);
		}

		val = DataParser.getValueFromBitStream(data,45,11);
		if ((val & 0X400)!=0) { //add sign extension
			val |= 0XFFFFF800;
		}
		MTParameter paramR = rgbSupport.getRGain(val + 800);
		if (paramR != null) {
			addSST("vRGain", paramR);
		}

		// Saturation is recomputed only when B or R produced a value, while the overall gain is
		// always recomputed.
		if ((paramB != null) || (paramR != null)) {
			processSat();
		}
		processAll();
	}

	protected void processSat() {
		MTParameter param = rgbSupport.getSatIinfo(parameters,"vChroma_INFO");
		if (param != null) {
			addSST("vChroma_INFO", param);
		}
		addSST("vChroma", rgbSupport.getSat());
	}

	protected void processAll() {
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param != null) {
			addSST("vAllGain_INFO", param);
		}
		addSST("vAllGain", rgbSupport.getAll());
	}

	public void setG_Gain(String type, Object val) {
		rgbSupport.setGGain(type, val);
	}

	public void setB_Gain(String type, Object val) {
		rgbSupport.setBGain(type, val);
	}

	public void setR_Gain(String type, Object val) {
		rgbSupport.setRGain(type, val);
	}

	public void setChroma(String type, Object val) {
		rgbSupport.setSat(type, val);
	}

	public void setAll_Gain(String type, Object val) {
		rgbSupport.setAll(type, val);
	}

	public void setGBRValues(int g, int b, int r) {
		// This is the inverse of checkProcampValues. A value below the 800 bias wraps into 11-bit
		// two's complement, so 799 gives -1 and is written as 0x7FF.
		g = g - 800;
		if (g < 0)
			g = (g & 0x7FF);
		b = b - 800;
		if (b < 0)
			b = (b & 0x7FF);
		r = r - 800;
		if (r < 0)
			r = (r & 0x7FF);
		// The value order g, b, r must match lsbProcamp and msbProcamp, which hold the bit ranges
		// 23..33, 34..44 and 45..55.
		doSet(VID_GAINS,1, SET_S, minProcamp, maxProcamp, new int[]{g,b,r}, lsbProcamp,  msbProcamp, webProcamp);
	}

	public Object getOffset(Object item) {
		int tmp;
		pItem it = (pItem)item;
		int x = getVal(it);
		if (x != Integer.MAX_VALUE) {
			// The offset is an 8-bit signed field shifted by 100. Raw 0xF6 becomes -10 and then
			// 90. An lsb of 56 selects G, 64 selects B, and any other value selects R.
			if ((x&0x80)!=0)
				x = x|0xFFFFFF00;
			if (it.lsb == 56) {
				tmp = param_G_Offset.getParameterValue(x+100);
			} else if (it.lsb == 64) {
				tmp = param_B_Offset.getParameterValue(x+100);
			} else {
				tmp = param_R_Offset.getParameterValue(x+100);
			}
			if (tmp != Integer.MAX_VALUE)
				return new MTParameter(new Integer(tmp),
                                       1,
                                       true,
                                       1);
		}
		return null;
	}

	public void setOffset(String type, Object val, Object item) {
		pItem it = (pItem)item;
		if (it.lsb == 56)
			param_G_Offset.setParameterValue(type, ((Integer)val).intValue());
		else if (it.lsb == 64)
			param_B_Offset.setParameterValue(type, ((Integer)val).intValue());
		else
			param_R_Offset.setParameterValue(type, ((Integer)val).intValue());
	}

	protected void setCardOffset(String key, int val, int lsb) {
		// This is the inverse of getOffset: 90 becomes -10, which is written as 0xF6 into bits
		// lsb..lsb+7.
		val = val - 100;
		if (val<0)
			val = val & 0xFF;
		doSet(key, SET_S, 1, 0, 255, val, lsb, lsb+7, new int[]{21});
	}

	protected void checkAudioProcamp(int pageID, byte[] data) {
		int[] idx;
		// Pages 8..15 map to pairs 0..7, and each pair covers channels 2*offset and 2*offset+1.
		// Page 10 covers channels 4 and 5.
		int offset = pageID - 8;
		idx = new int[] {offset*2, offset*2+1};
		int val = DataParser.getValueFromBitStream(data, 24, 1);
		// Mute and phase are published, and mute alarms raised, only on change. The arrays start
		// at 0, so a first reading of 0 is neither published nor alarmed.
		if (mute_val[idx[0]] != val) {
			mute_val[idx[0]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 27, 1);
		if (mute_val[idx[1]] != val) {
			mute_val[idx[1]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[1]], val);
		}
		val = DataParser.getValueFromBitStream(data, 25, 1);
		if (phase_val[idx[0]] != val) {
			phase_val[idx[0]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		val = DataParser.getValueFromBitStream(data, 28, 1);
		if (phase_val[idx[1]] != val) {
			phase_val[idx[1]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		val = DataParser.getValueFromBitStream(data, 30, 6);
		val = param_AP_DelayC[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 47, 6);
		val = param_AP_DelayC[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 36, 11);
		val = param_AP_DelayF[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 53, 11);
		val = param_AP_DelayF[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 64, 8);
		val = param_AP_LVL[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 72, 8);
		val = param_AP_LVL[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 22, 1);
		// Only a change of the lock bit is published. On a change to 1, the A-minus-B differences
		// of level and both delays are captured from the current parameter values.
		if (lock_val[offset] != val) {
			lock_val[offset] = val;
			addSST(AUDIO_LOCK_KEYS[offset], ServiceConstants.IntegerParams[val]);
			if (val == 1) {
				diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_fine[offset] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		// This runs after all pair fields are published.
		checkExtraProcData(pageID, data);
	}

	/**
	 * Channel n lives on page 8 + n/2, at bit 24 for even n and bit 27 for odd n. These are the
	 * same bits checkAudioProcamp reads for mute.
	 */
	public void setMute_0(String type, Object val) {
		setMute(0, type, ((Integer)val).intValue(), 8, 24);
	}

	public void setMute_1(String type, Object val) {
		setMute(1, type, ((Integer)val).intValue(), 8, 27);
	}

	public void setMute_2(String type, Object val) {
		setMute(2, type, ((Integer)val).intValue(), 9, 24);
	}

	public void setMute_3(String type, Object val) {
		setMute(3, type, ((Integer)val).intValue(), 9, 27);
	}

	public void setMute_4(String type, Object val) {
		setMute(4, type, ((Integer)val).intValue(), 10, 24);
	}

	public void setMute_5(String type, Object val) {
		setMute(5, type, ((Integer)val).intValue(), 10, 27);
	}

	public void setMute_6(String type, Object val) {
		setMute(6, type, ((Integer)val).intValue(), 11, 24);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, ((Integer)val).intValue(), 11, 27);
	}

	public void setMute_8(String type, Object val) {
		setMute(8, type, ((Integer)val).intValue(), 12, 24);
	}

	public void setMute_9(String type, Object val) {
		setMute(9, type, ((Integer)val).intValue(), 12, 27);
	}

	public void setMute_10(String type, Object val) {
		setMute(10, type, ((Integer)val).intValue(), 13, 24);
	}

	public void setMute_11(String type, Object val) {
		setMute(11, type, ((Integer)val).intValue(), 13, 27);
	}

	public void setMute_12(String type, Object val) {
		setMute(12, type, ((Integer)val).intValue(), 14, 24);
	}

	public void setMute_13(String type, Object val) {
		setMute(13, type, ((Integer)val).intValue(), 14, 27);
	}

	public void setMute_14(String type, Object val) {
		setMute(14, type, ((Integer)val).intValue(), 15, 24);
	}

	public void setMute_15(String type, Object val) {
		setMute(15, type, ((Integer)val).intValue(), 15, 27);
	}
	
	protected void setMute(int idx, String op, int value, int bit1, int bit2) {
		// The result is bounded to 0..1 from the current mute state. Integer.MAX_VALUE comes back
		// when there is no new value to send.
		value = DensiteByteParser.getNewIntVal(op, value, mute_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
		
		// The key is the prefix plus the channel index, for example "AUDIOPROC_KEYM3". It is
		// always sent as SET with the value already resolved, even when the incoming op was INC or
		// DEC.
		doSet("AUDIOPROC_KEYM"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}
	

	public void setPhInv_0(String op, Object value) {
		// Channels 2k and 2k+1 share bit1 = 8 + k and differ in bit2: 25 for the even channel, 28
		// for the odd one. Keep this pattern when adding channels.
		setPhInv(0, op, (Integer) value, 8, 25);
	}

	public void setPhInv_1(String op, Object value) {
		setPhInv(1, op, (Integer) value, 8, 28);
	}

	public void setPhInv_2(String op, Object value) {
		setPhInv(2, op, (Integer) value, 9, 25);
	}

	public void setPhInv_3(String op, Object value) {
		setPhInv(3, op, (Integer) value, 9, 28);
	}

	public void setPhInv_4(String op, Object value) {
		setPhInv(4, op, (Integer) value, 10, 25);
	}

	public void setPhInv_5(String op, Object value) {
		setPhInv(5, op, (Integer) value, 10, 28);
	}

	public void setPhInv_6(String op, Object value) {
		setPhInv(6, op, (Integer) value, 11, 25);
	}

	public void setPhInv_7(String op, Object value) {
		setPhInv(7, op, (Integer) value, 11, 28);
	}

	public void setPhInv_8(String op, Object value) {
		setPhInv(8, op, (Integer) value, 12, 25);
	}

	public void setPhInv_9(String op, Object value) {
		setPhInv(9, op, (Integer) value, 12, 28);
	}

	public void setPhInv_10(String op, Object value) {
		setPhInv(10, op, (Integer) value, 13, 25);
	}

	public void setPhInv_11(String op, Object value) {
		setPhInv(11, op, (Integer) value, 13, 28);
	}

	public void setPhInv_12(String op, Object value) {
		setPhInv(12, op, (Integer) value, 14, 25);
	}

	public void setPhInv_13(String op, Object value) {
		setPhInv(13, op, (Integer) value, 14, 28);
	}

	public void setPhInv_14(String op, Object value) {
		setPhInv(14, op, (Integer) value, 15, 25);
	}

	public void setPhInv_15(String op, Object value) {
		setPhInv(15, op, (Integer) value, 15, 28);
	}

	
	// ****************************** PHASE INVERT ************************************

	protected void setPhInv(int idx, String op, int value, int bit1, int bit2) {
		// Same resolution as mute, bounded to 0..1 from the cached phase state. The sentinel
		// return skips the send.
		value = DensiteByteParser.getNewIntVal(op, value, phase_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
				
		// Keys run "AUDIOPROC_KEYP0" to "AUDIOPROC_KEYP15". The resolved absolute value is always
		// sent as SET.
		doSet("AUDIOPROC_KEYP"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}
	
	// ****************************** DELAY ************************************
	
	public void setDelayC_0(String op, Object value) {
		// Coarse delay has no lock clamping. The op and value pass straight to the parameter.
		param_AP_DelayC[0].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_1(String op, Object value) {
		param_AP_DelayC[1].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_2(String op, Object value) {
		param_AP_DelayC[2].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_3(String op, Object value) {
		param_AP_DelayC[3].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_4(String op, Object value) {
		param_AP_DelayC[4].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_5(String op, Object value) {
		param_AP_DelayC[5].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_6(String op, Object value) {
		param_AP_DelayC[6].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_7(String op, Object value) {
		param_AP_DelayC[7].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_8(String op, Object value) {
		param_AP_DelayC[8].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_9(String op, Object value) {
		param_AP_DelayC[9].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_10(String op, Object value) {
		param_AP_DelayC[10].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_11(String op, Object value) {
		param_AP_DelayC[11].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_12(String op, Object value) {
		param_AP_DelayC[12].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_13(String op, Object value) {
		param_AP_DelayC[13].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_14(String op, Object value) {
		param_AP_DelayC[14].setParameterValue(op, (Integer) value);
	}

	public void setDelayC_15(String op, Object value) {
		param_AP_DelayC[15].setParameterValue(op, (Integer) value);
	}
	

	public void setDelayF_0(String op, Object OBJvalue) {
		// Unboxing throws NullPointerException on a null value and ClassCastException on anything
		// that is not an Integer. A null op fails at the equalsIgnoreCase call below.
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			// Only INC/DEC steps are clamped. A SET goes straight to the parameter without
			// checking the other member of the pair. Fine delays 2k and 2k+1 share lock k, so 0
			// and 1 use lock 0, and the range here is 0..2000.
			value = checkLockDependent(op, value, 0, param_AP_DelayF[0], param_AP_DelayF[1], 0, 2000);
			// A step of 0 means the locked pair has no room left, or a zero step was requested.
			// Either way nothing is sent.
			if (value == 0) return;
		}
		
		param_AP_DelayF[0].setParameterValue(op, value);
	}

	public void setDelayF_1(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 0, param_AP_DelayF[1], param_AP_DelayF[0], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[1].setParameterValue(op, value);
	}

	public void setDelayF_2(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_DelayF[2], param_AP_DelayF[3], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[2].setParameterValue(op, value);
	}

	public void setDelayF_3(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_DelayF[3], param_AP_DelayF[2], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[3].setParameterValue(op, value);
	}

	public void setDelayF_4(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_DelayF[4], param_AP_DelayF[5], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[4].setParameterValue(op, value);
	}

	public void setDelayF_5(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_DelayF[5], param_AP_DelayF[4], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[5].setParameterValue(op, value);
	}

	public void setDelayF_6(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_DelayF[6], param_AP_DelayF[7], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[6].setParameterValue(op, value);
	}

	public void setDelayF_7(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_DelayF[7], param_AP_DelayF[6], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[7].setParameterValue(op, value);
	}

	public void setDelayF_8(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_DelayF[8], param_AP_DelayF[9], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[8].setParameterValue(op, value);
	}

	public void setDelayF_9(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_DelayF[9], param_AP_DelayF[8], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[9].setParameterValue(op, value);
	}

	public void setDelayF_10(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_DelayF[10], param_AP_DelayF[11], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[10].setParameterValue(op, value);
	}

	public void setDelayF_11(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_DelayF[11], param_AP_DelayF[10], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[11].setParameterValue(op, value);
	}

	public void setDelayF_12(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_DelayF[12], param_AP_DelayF[13], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[12].setParameterValue(op, value);
	}

	public void setDelayF_13(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_DelayF[13], param_AP_DelayF[12], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[13].setParameterValue(op, value);
	}

	public void setDelayF_14(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_DelayF[14], param_AP_DelayF[15], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[14].setParameterValue(op, value);
	}

	public void setDelayF_15(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_DelayF[15], param_AP_DelayF[14], 0, 2000);
			if (value == 0) return;
		}

		param_AP_DelayF[15].setParameterValue(op, value);
	}
	
	
// ****************************** LEVEL ************************************

	
	/**
	 * When the lock of the pair is active, limits an INC/DEC step so that neither
	 * parameter of the pair leaves the range [min, max].
	 * @param op		operation (INC, DEC, ...)
	 * @param value		requested step
	 * @param idxLock	index of the lock governing the pair
	 * @param pChanged	parameter being changed
	 * @param pOther	other parameter of the locked pair
	 * @param min		lowest allowed value
	 * @param max		highest allowed value
	 * @return	the step to apply; 0 if no step is possible
	 */
	protected int checkLockDependent(String op, int value, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max) {
		// With the lock of the pair off, or for any op other than INC or DEC (case ignored), the
		// requested step comes back unchanged.
		int value_ 	= value;
		
		if (lock_val[idxLock] == 1) {
			if (op.equalsIgnoreCase(INC_S)) {
				// The step is capped by whichever parameter of the pair has less headroom below
				// max. With max 216, pChanged at 200 and pOther at 210, max_ is min(16, 6) = 6, so
				// a step of 10 becomes 6. With both at max the result is 0.
				int max_ = Math.min((max - pChanged.getValue()), (max - pOther.getValue()));
				if (value > max_) value_ = max_;
			} else if (op.equalsIgnoreCase(DEC_S)) {
				// The DEC step is capped the same way by the smaller distance above min. With min
				// 0, values 5 and 30 give min_ = 5, so a step of 8 becomes 5.
				int min_ = Math.min((pChanged.getValue() - min), (pOther.getValue() - min));
				if (value > min_) value_ = min_;
			}
		}
		
		return value_;
		
	}
	
	public void setLvl_0(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			// Levels use the same pairing as the fine delays: 2k and 2k+1 share lock k. The range
			// is 0..216.
			value = checkLockDependent(op, value, 0, param_AP_LVL[0], param_AP_LVL[1], 0, 216);
			// A clamped step of 0 leaves the level untouched.
			if (value == 0) return;
		}
		
		param_AP_LVL[0].setParameterValue(op, value);
	}

	public void setLvl_1(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 0, param_AP_LVL[1], param_AP_LVL[0], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[1].setParameterValue(op, value);
	}

	public void setLvl_2(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_LVL[2], param_AP_LVL[3], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[2].setParameterValue(op, value);
	}

	public void setLvl_3(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 1, param_AP_LVL[3], param_AP_LVL[2], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[3].setParameterValue(op, value);
	}

	public void setLvl_4(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_LVL[4], param_AP_LVL[5], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[4].setParameterValue(op, value);
	}

	public void setLvl_5(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 2, param_AP_LVL[5], param_AP_LVL[4], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[5].setParameterValue(op, value);
	}

	public void setLvl_6(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_LVL[6], param_AP_LVL[7], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[6].setParameterValue(op, value);
	}

	public void setLvl_7(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 3, param_AP_LVL[7], param_AP_LVL[6], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[7].setParameterValue(op, value);
	}

	public void setLvl_8(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_LVL[8], param_AP_LVL[9], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[8].setParameterValue(op, value);
	}

	public void setLvl_9(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 4, param_AP_LVL[9], param_AP_LVL[8], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[9].setParameterValue(op, value);
	}

	public void setLvl_10(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_LVL[10], param_AP_LVL[11], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[10].setParameterValue(op, value);
	}

	public void setLvl_11(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 5, param_AP_LVL[11], param_AP_LVL[10], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[11].setParameterValue(op, value);
	}

	public void setLvl_12(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_LVL[12], param_AP_LVL[13], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[12].setParameterValue(op, value);
	}

	public void setLvl_13(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 6, param_AP_LVL[13], param_AP_LVL[12], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[13].setParameterValue(op, value);
	}

	public void setLvl_14(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_LVL[14], param_AP_LVL[15], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[14].setParameterValue(op, value);
	}

	public void setLvl_15(String op, Object OBJvalue) {
		int value = (Integer) OBJvalue;
		if (!op.equalsIgnoreCase(SET_S)) {
			value = checkLockDependent(op, value, 7, param_AP_LVL[15], param_AP_LVL[14], 0, 216);
			if (value == 0) return;
		}

		param_AP_LVL[15].setParameterValue(op, value);
	}
	
	
// ****************************** LOCK ************************************

	
	public void setLock_0(String op, Object value) {
		// Lock k uses bit1 = 8 + k, which is the same bit1 as phase channels 2k and 2k+1. Every
		// lock uses bit2 22.
		setLock(0, op, (Integer) value, 8, 22);
	}

	public void setLock_1(String op, Object value) {
		setLock(1, op, (Integer) value, 9, 22);
	}

	public void setLock_2(String op, Object value) {
		setLock(2, op, (Integer) value, 10, 22);
	}

	public void setLock_3(String op, Object value) {
		setLock(3, op, (Integer) value, 11, 22);
	}

	public void setLock_4(String op, Object value) {
		setLock(4, op, (Integer) value, 12, 22);
	}

	public void setLock_5(String op, Object value) {
		setLock(5, op, (Integer) value, 13, 22);
	}

	public void setLock_6(String op, Object value) {
		setLock(6, op, (Integer) value, 14, 22);
	}

	public void setLock_7(String op, Object value) {
		setLock(7, op, (Integer) value, 15, 22);
	}

	
	public void setLock(int idx, String op, int value, int bit1, int bit2) {
		// The lock value is bounded to 0..1 from lock_val. Integer.MAX_VALUE means no new value,
		// and nothing is sent.
		value = DensiteByteParser.getNewIntVal(op, value, lock_val[idx], 0, 1);
		if (value == Integer.MAX_VALUE) return;
	
		// The key is "AUDIOPROC_KEYL" plus the pair index, for example "AUDIOPROC_KEYL7" for the
		// last pair.
		doSet("AUDIOPROC_KEYL"+String.valueOf(idx), SET_S, bit1, 0, 1, value, bit2, bit2, APROC_WEB);
	}

    protected void setAlert(boolean b) {
        // Acts only on a change, so listeners hear once per transition.
        if (blockAccess!=b) {
            blockAccess = b;
			addSST("ALERT",b?ServiceConstants.IntegerParams[1]:ServiceConstants.IntegerParams[0]);
            notifyP_Listeners();
        }
    }

	public void setParameterValue(GenericControlParameterClass source, int val) {
		int idxBit;
		if (source==parame_inFailDelay) {
			doSet("dAutoSwitchDelay", SET_S, 6, 0,15,val,51,54,new int[]{48});
		}
		else if (source == param_Hue) {
			// negative offsets are sent as 9-bit two's complement
			val-=180;
			if(val<0) {
				val = val & 0x01FF;
			}			
			// Example: a value of 100 becomes -80 and is sent as 432.
			doSet("vHue", SET_S, 6, 0,511,val,71,79,new int[]{70});
		}
		else if (source == param_NR) {
			doSet("vNoiseReducer", SET_S, 6, 0,15,val,34,37,new int[]{27});
		}
		else if (source == param_VTiming_SD) {
			// The offset is sent as 4-bit two's complement: 5 becomes -3, sent as 13.
			val-=8;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVTiming_SD", SET_S, 5, 0,15,val,22,25,new int[]{21});
		}
		else if (source == param_VTiming_HD) {
			val-=8;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVTiming_HD", SET_S, 4, 0,15,val,22,25,new int[]{21});
		}
		else if (source == param_HTiming_HD) {
			doSet("vHTiming_HD", SET_S, 4, 0,2639,val,26,38,new int[]{21});
		}
		else if (source == param_HTiming_SD) {
			doSet("vHTiming_SD", SET_S, 5, 0,1727,val,26,36,new int[]{21});
		}
		else if (source == param_G_Offset) {
			setCardOffset("vOffsetG",val,56);
		}
		else if (source==param_DetEnh) {
			doSet("vDetailEnhancer", SET_S, 4,0,7,val,52,55,new int[]{50});
		}
		else if (source==param_DetEnhH) {
			doSet("vHDetailEnhancer", SET_S, 5,0,7,val,48,50,new int[]{47});
		}
		else if (source==param_DetEnhV) {
			// Same 4-bit encoding around 7: 3 becomes -4, sent as 12.
			val-=7;
			if(val<0) {
				val = val & 0x000F;
			}			
			doSet("vVDetailEnhancer", SET_S, 5, 0,14,val,52,55,new int[]{47});
		}
		else {
			// idx is only assigned on a match and every matched block returns, so each later
			// search starts from -1.
			int idx = -1;
			for(int i=0;i<param_AP_DelayC.length;i++) {
				if (source == param_AP_DelayC[i]) {
					idx=i;
					break;
				}
			}
			if (idx!=-1) {
				// The 16 audio channels form 8 pairs (idx/2) on pages 8 to 15, so channel 5 is the
				// odd member of pair 2 on page 10.
				int page = (idx/2)+8;
				// With the pair locked, the partner follows at the fixed offset diff_fine[idx/2];
				// only the partner is clamped to 0..47, and val is moved back to keep the offset.
				// Example: even idx, offset 5, val 3 gives partner -2, clamped to 0, so val
				// becomes 5.
				if (lock_val[idx/2] == 1 || isPcmLock(idx%2)) {
					int oIdx=0; int oVal=0;
					if ((idx % 2) == 0) {
						oIdx = idx+1;
						oVal = val - diff_fine[idx/2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal + diff_fine[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_fine[idx/2];
						}
						
						// Locked pairs go out in one write of four fields in lsbAud order: even
						// DelayC, even DelayF, odd DelayC, odd DelayF.
						doSet("AUDIOPROC_KEYDf" + idx, page, SET_S, minAud, maxAud,
								new int[]{val, param_AP_DelayF[idx].getValue(), oVal, param_AP_DelayF[oIdx].getValue()},
								lsbAud, msbAud, webAud);
					}
					else {
						oIdx = idx-1;
						oVal = val + diff_fine[idx/2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal - diff_fine[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_fine[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDf" + idx, page, SET_S, minAud, maxAud,
								new int[]{oVal, param_AP_DelayF[oIdx].getValue(), val, param_AP_DelayF[idx].getValue()},
								lsbAud, msbAud, webAud);
					}
				
				}
				else {
					idxBit = (idx%2==0)?30:47;
					doSet("AUDIOPROC_KEYDf"+ idx, SET_S, page, 0,47,val,idxBit,idxBit+5,APROC_WEB);
				}
				return;
			}
			for(int i=0;i<param_AP_DelayF.length;i++) {
				if (source == param_AP_DelayF[i]) {
					idx=i;
					break;
				}
			}
			if (idx!=-1) {
				int page = (idx/2)+8;
				// As in the DelayC branch, this pair follows when lock_val is set or on the PCM lock.
				if (lock_val[idx/2] == 1 || isPcmLock(idx%2)) {
					int oIdx=0; int oVal=0;
					if ((idx % 2) == 0) {
						oIdx = idx+1;
						oVal = val - diff_coarse[idx/2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal + diff_coarse[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_coarse[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud,
								new int[]{param_AP_DelayC[idx].getValue(), val, param_AP_DelayC[oIdx].getValue(), oVal},
								lsbAud, msbAud, webAud);
					}
					else {
						oIdx = idx-1;
						oVal = val + diff_coarse[idx/2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal - diff_coarse[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_coarse[idx/2];
						}
						
						doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud,
								new int[]{param_AP_DelayC[oIdx].getValue(), oVal, param_AP_DelayC[idx].getValue(), val},
								lsbAud, msbAud, webAud);
					}
				
				}	
				else {
					idxBit = (idx%2==0)?36:53;
					doSet("AUDIOPROC_KEYDc"+ idx, SET_S, page, 0,2000,val,idxBit,idxBit+10,APROC_WEB);
				}
				return;
			}

			for(int i=0;i<param_AP_LVL.length;i++) {
				if (source == param_AP_LVL[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
				int page = (idx/2)+8;
				if (lock_val[idx/2] == 1) {
					// locked pair: both levels go out as one 16-bit word, even channel in the low byte
					int oVal = 0;
					if (idx % 2 == 0) {
						oVal = val - diff_val[idx/2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal + diff_val[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_val[idx/2];
						}
						val |= oVal << 8;
					}
					else {
						oVal = val + diff_val[idx/2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal - diff_val[idx/2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_val[idx/2];
						}
						val = oVal | (val << 8);
					}
					doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 0xFFFF, val, 64, 79, APROC_WEB);
					
				}
				else {
					// Unlocked, each channel owns one byte of the same 16-bit span: even bits
					// 64..71, odd 72..79.
					idxBit = (idx%2==0)?64:72;
					doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
				}
				return;
			}

			for(int i=0;i<mix_aLevelParameters_HD.length;i++) {
				if (source == mix_aLevelParameters_HD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_a_HD(idx,val);				
				return;
			}
			
			for(int i=0;i<mix_bLevelParameters_HD.length;i++) {
				if (source == mix_bLevelParameters_HD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_b_HD(idx,val);
				return;
			}
			
			for(int i=0;i<mix_aLevelParameters_SD.length;i++) {
				if (source == mix_aLevelParameters_SD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_a_SD(idx,val);
				return;
			}
			
			for(int i=0;i<mix_bLevelParameters_SD.length;i++) {
				if (source == mix_bLevelParameters_SD[i]) {
					idx=i;
					break;
				}
			}
			if (idx != -1) {
                setMixLevel_b_SD(idx,val);
				return;
			}
			
		}
	}
	
	public void setParameter(Object key,String type,Object val) {
		if (checkAlarmConfigCommands(key, val)) return;
		if (checkRefConfigCommand(key, val)) return;
		// A "dSaveConfig" with nothing to save is not logged, keeping the periodic save polls out
		// of the debug log.
		if (log.isDebugEnabled() && !(key.equals("dSaveConfig") && !saveNeeded))
			log.debug("setParameter "+myToken+" Parameter: "+key+" Value: "+val);
		
		// While a preset read, write, enter or exit is running, every key except "abortPreset" is
		// dropped; "abortPreset" forces the abort and then falls through to the normal dispatch
		// below.
		if (readPresetON || writePresetON ||enterPreset || exitPreset) {
			if (!key.equals("abortPreset"))
				return;
			forceAbort();
		}
		
		// These three keys bypass blockAccess; everything in the else branch is refused while it
		// is set.
		if (key.equals("dFullptionKeys")) {
			setFull(key,val);
		} else
		if (key.equals("writePreset")) {
			writePreset(val);
		} else
		if (key.equals("readPreset")) {
			readPreset();
		} else {
			if (blockAccess)
				return;
			// Command maps are tried in this order; if an invoked handler throws, the error is
			// logged and the next map is tried. saveNeeded is set before the call, so a failed
			// handler still marks the config dirty.
			Method m;
			Object x = hd_arcCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = sd_arcCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = procampCommands.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = procampCommands_audio.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			} 
			x = mixerCommands_audio.get(key);
			if (x!=null) {
				m = (Method)x;
				try {
					saveNeeded = true;
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParameter "+key,e);
				}
			}
			if (key.equals("dAudOptionKeys")) {
				setKey(key,val);
				return;
			}
			
			if (key.equals("dDnMixPresets")) {
				setDnMixPresets((Vector)val);
				return;
			}
			if (key.equals("dDnMixPreset")) {
				setDnMixPreset((int[])val);
				saveNeeded = true;
				return;
			}

			synchronized (this) {
				pItem item = null;
				boolean found = false;
				
				if (key instanceof String) {
					// Matched case-insensitively, unlike the keys above; saving happens only when
					// something was set.
					if (((String)key).equalsIgnoreCase("dSaveConfig")) {
						if (saveNeeded)
							autoSave();
						return;
					}
					
					// params is static and shared by every instance; all 32 slots must be filled
					// before this runs. The first table holding the key wins, then virtualParams.
					for(int i=0;i<32;i++) {
						if (params[i].containsKey(key)) {
							item = (pItem)params[i].get(key);
							found = true;
							break;
						}
					}

					if (!found)
						item = (pItem)virtualParams.get(key);

					if (item != null) {
						if (item.setfunc!=null) {
							try {
								Class[] setpars = {Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
								Object[] values = {type,val,item};
								// getMethod finds only public methods, so a setfunc handler must
								// be public and take (String, Object, Object).
								m = this.getClass().getMethod(item.setfunc,setpars);
								if (m!=null) {
									saveNeeded = true;
									m.invoke(this,values);
								}
							} catch (Exception exc) {
								log.error("setParameter "+key,exc);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the cached value from parameters, not the result of getParam.
	 */
	public Object getParameter(Object key) {
		return parameters.get(key);
	}
	
	/**
	 * Returns null for a non-String key, an unknown key, an item without getfunc, or a failing
	 * getter; the getter must be public and take one Object.
	 */
	protected Object getParam(Object key) {
		pItem item = null;
        boolean found = false;
     	
        if (key instanceof String) {
            for(int i=0;i<32;i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
					found = true;
					break;
				}
            }
			
			if (!found)
				if (virtualParams.containsKey(key))
					item = (pItem)virtualParams.get(key);
			
            if (item != null) {
                if (item.getfunc!=null) {
                    try {
                        Class[] getpars = {Class.forName("java.lang.Object")};
                        Object[] values = {item};
                        Method m = this.getClass().getMethod(item.getfunc,getpars);
						if (m!=null)
							return m.invoke(this,values);
                    } catch (Exception exc) {
                        log.error("getParam "+key,exc);
                        return null;
                    }
                }
            } 
 
        }
        return null;
    }
	
	protected void updateMixDependents_HD(int ch) {
		// Mode 0 disables every dependent control, 1 enables source A only, 2 enables both
		// selections with the level sum instead of separate levels, 3 enables separate levels
		// without the sum. The initial -1 matches no case and leaves them unchanged.
		switch(mix_mode_HD[ch]) {
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],false,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],false,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],true,null);
				break;
			case 3:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch],true,null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch],true,null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch],false,null);
				break;
		}
	}
	/**
	 * True when called within 1000 ms of the previous call. The timestamp is updated on every
	 * call, so calls spaced under a second keep returning true.
	 */
	private boolean compMixerSendTime() {
		long time = System.currentTimeMillis();
		boolean ret = false;
		if ((time-lastSentMixerTime) < 1000) {
			ret = true;
		}
		lastSentMixerTime = time;
		return ret;
	}
	protected void setMixMode_HD(int idx, String type, int val,int page, int bit) {
		boolean isTooFast = false;
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent; the mode fits the two bits
		// bit..bit+1 as 0..3.
		val = DensiteByteParser.getNewIntVal(type, val, isTooFast?mix_mode_HD_S[idx]:mix_mode_HD[idx], 0, 3);
		if (val == Integer.MAX_VALUE)
			return;
		mix_mode_HD_S[idx] = val;
		doSet("AUDIOMIX_KEYMDHD" + idx, SET_S, page, 0,3,val,bit,bit+1,MIX_WEB);
	}

	public void setMixMode_HD_0(String type, Object val) {
		// Channel 0 mode lives on page 16 at bit 22; val must be an Integer or the cast throws.
		setMixMode_HD(0, type, ((Integer)val).intValue(), 16, START_BIT_MIXER_MODE_CH_ODD);
	}


    /////////////////////////   MIXING MODES   ////////////////////////////
    
    public void setMixMode_HD_1(String type, Object val){setMixMode_HD(1, type,                         ((Integer)val).intValue(), 16, START_BIT_MIXER_MODE_CH_EVEN);}
	/**
	 * Mix mode follows the same page and bit rule as the source and channel setters below. There
	 * is no index-0 mode setter, so index 1 (page 16, EVEN bit) starts the list.
	 */
	public void setMixMode_HD_2(String type, Object val){setMixMode_HD(2, type,                         ((Integer)val).intValue(), 17, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_3(String type, Object val){setMixMode_HD(3, type,                         ((Integer)val).intValue(), 17, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_4(String type, Object val){setMixMode_HD(4, type,                         ((Integer)val).intValue(), 18, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_5(String type, Object val){setMixMode_HD(5, type,                         ((Integer)val).intValue(), 18, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_6(String type, Object val){setMixMode_HD(6, type,                         ((Integer)val).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_7(String type, Object val){setMixMode_HD(7, type,                         ((Integer)val).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_8(String type, Object val){setMixMode_HD(8, type,                         ((Integer)val).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_9(String type, Object val){setMixMode_HD(9, type,                         ((Integer)val).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_10(String type, Object val){setMixMode_HD(10, type,                         ((Integer)val).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_11(String type, Object val){setMixMode_HD(11, type,                         ((Integer)val).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_12(String type, Object val){setMixMode_HD(12, type,                         ((Integer)val).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_13(String type, Object val){setMixMode_HD(13, type,                         ((Integer)val).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN);}
	public void setMixMode_HD_14(String type, Object val){setMixMode_HD(14, type,                         ((Integer)val).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD);}
	public void setMixMode_HD_15(String type, Object val){setMixMode_HD(15, type,                         ((Integer)val).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN);}
	
	/**
	 * Page is 16 + index / 2. An even index uses the *_ODD start bit and an odd index uses the
	 * *_EVEN start bit. For example, index 5 gives page 16 + 2 = 18 with
	 * START_BIT_MIXER_SRC_A_EVEN (53), and index 14 gives page 23 with START_BIT_MIXER_SRC_A_ODD
	 * (24).
	 */
	public void setMixAbusA_HD_0(String type, Object val){setMixAbusA_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_1(String type, Object val){setMixAbusA_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_2(String type, Object val){setMixAbusA_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_3(String type, Object val){setMixAbusA_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_4(String type, Object val){setMixAbusA_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_5(String type, Object val){setMixAbusA_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_6(String type, Object val){setMixAbusA_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_7(String type, Object val){setMixAbusA_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_8(String type, Object val){setMixAbusA_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_9(String type, Object val){setMixAbusA_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_10(String type, Object val){setMixAbusA_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_11(String type, Object val){setMixAbusA_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_12(String type, Object val){setMixAbusA_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_13(String type, Object val){setMixAbusA_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN);}
	public void setMixAbusA_HD_14(String type, Object val){setMixAbusA_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_A_ODD);}
	public void setMixAbusA_HD_15(String type, Object val){setMixAbusA_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN);}
	
	/**
	 * Same page and bit rule as the A-bus source setters, using the SRC_B start bits (30 and 59).
	 */
	public void setMixAbusB_HD_0(String type, Object val){setMixAbusB_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_1(String type, Object val){setMixAbusB_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_2(String type, Object val){setMixAbusB_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_3(String type, Object val){setMixAbusB_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_4(String type, Object val){setMixAbusB_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_5(String type, Object val){setMixAbusB_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_6(String type, Object val){setMixAbusB_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_7(String type, Object val){setMixAbusB_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_8(String type, Object val){setMixAbusB_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_9(String type, Object val){setMixAbusB_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_10(String type, Object val){setMixAbusB_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_11(String type, Object val){setMixAbusB_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_12(String type, Object val){setMixAbusB_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_13(String type, Object val){setMixAbusB_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_SRC_B_EVEN);}
	public void setMixAbusB_HD_14(String type, Object val){setMixAbusB_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_B_ODD);}
	public void setMixAbusB_HD_15(String type, Object val){setMixAbusB_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_SRC_B_EVEN);}

	/**
	 * Same page and bit rule, using the CH_A start bits (26 and 55).
	 */
	public void setMixChA_HD_0(String type, Object val){setMixChA_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_1(String type, Object val){setMixChA_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_2(String type, Object val){setMixChA_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_3(String type, Object val){setMixChA_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_4(String type, Object val){setMixChA_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_5(String type, Object val){setMixChA_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_6(String type, Object val){setMixChA_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_7(String type, Object val){setMixChA_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_8(String type, Object val){setMixChA_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_9(String type, Object val){setMixChA_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_10(String type, Object val){setMixChA_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_11(String type, Object val){setMixChA_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_12(String type, Object val){setMixChA_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_13(String type, Object val){setMixChA_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_A_EVEN);}
	public void setMixChA_HD_14(String type, Object val){setMixChA_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_A_ODD);}
	public void setMixChA_HD_15(String type, Object val){setMixChA_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_A_EVEN);}

	/**
	 * Same page and bit rule, using the CH_B start bits (47 and 61).
	 */
	public void setMixChB_HD_0(String type, Object val){setMixChB_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_1(String type, Object val){setMixChB_HD(1, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_2(String type, Object val){setMixChB_HD(2, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_3(String type, Object val){setMixChB_HD(3, type, 						((Integer)val).intValue(), 17, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_4(String type, Object val){setMixChB_HD(4, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_5(String type, Object val){setMixChB_HD(5, type, 						((Integer)val).intValue(), 18, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_6(String type, Object val){setMixChB_HD(6, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_7(String type, Object val){setMixChB_HD(7, type, 						((Integer)val).intValue(), 19, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_8(String type, Object val){setMixChB_HD(8, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_9(String type, Object val){setMixChB_HD(9, type, 						((Integer)val).intValue(), 20, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_10(String type, Object val){setMixChB_HD(10, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_11(String type, Object val){setMixChB_HD(11, type, 					((Integer)val).intValue(), 21, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_12(String type, Object val){setMixChB_HD(12, type, 					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_13(String type, Object val){setMixChB_HD(13, type,  					((Integer)val).intValue(), 22, START_BIT_MIXER_CH_B_EVEN);}
	public void setMixChB_HD_14(String type, Object val){setMixChB_HD(14, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_B_ODD);}
	public void setMixChB_HD_15(String type, Object val){setMixChB_HD(15, type, 					((Integer)val).intValue(), 23, START_BIT_MIXER_CH_B_EVEN);}

    /**
     * Levels bypass doSet. The raw int and type go straight to that channel's parameter object,
     * which handles its own encoding.
     */
    public void setMixLevelA_HD_0(String type, Object val){mix_aLevelParameters_HD[0].setParameterValue(type, ((Integer)val).intValue());}
	
    public void setMixLevelA_HD_1(String type, Object val){mix_aLevelParameters_HD[1].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_2(String type, Object val){mix_aLevelParameters_HD[2].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_3(String type, Object val){mix_aLevelParameters_HD[3].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_4(String type, Object val){mix_aLevelParameters_HD[4].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_5(String type, Object val){mix_aLevelParameters_HD[5].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_6(String type, Object val){mix_aLevelParameters_HD[6].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_7(String type, Object val){mix_aLevelParameters_HD[7].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_8(String type, Object val){mix_aLevelParameters_HD[8].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_9(String type, Object val){mix_aLevelParameters_HD[9].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_10(String type, Object val){mix_aLevelParameters_HD[10].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_11(String type, Object val){mix_aLevelParameters_HD[11].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_12(String type, Object val){mix_aLevelParameters_HD[12].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_13(String type, Object val){mix_aLevelParameters_HD[13].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_14(String type, Object val){mix_aLevelParameters_HD[14].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_15(String type, Object val){mix_aLevelParameters_HD[15].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelA_HD_16(String type, Object val){mix_aLevelParameters_HD[16].setParameterValue(type, ((Integer)val).intValue());}

    /**
     * Same delegation as the A levels, using mix_bLevelParameters_HD.
     */
    public void setMixLevelB_HD_0(String type, Object val){mix_bLevelParameters_HD[0].setParameterValue(type, ((Integer)val).intValue());}
	
    public void setMixLevelB_HD_1(String type, Object val){mix_bLevelParameters_HD[1].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_2(String type, Object val){mix_bLevelParameters_HD[2].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_3(String type, Object val){mix_bLevelParameters_HD[3].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_4(String type, Object val){mix_bLevelParameters_HD[4].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_5(String type, Object val){mix_bLevelParameters_HD[5].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_6(String type, Object val){mix_bLevelParameters_HD[6].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_7(String type, Object val){mix_bLevelParameters_HD[7].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_8(String type, Object val){mix_bLevelParameters_HD[8].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_9(String type, Object val){mix_bLevelParameters_HD[9].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_10(String type, Object val){mix_bLevelParameters_HD[10].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_11(String type, Object val){mix_bLevelParameters_HD[11].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_12(String type, Object val){mix_bLevelParameters_HD[12].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_13(String type, Object val){mix_bLevelParameters_HD[13].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_14(String type, Object val){mix_bLevelParameters_HD[14].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_15(String type, Object val){mix_bLevelParameters_HD[15].setParameterValue(type, ((Integer)val).intValue());}
    public void setMixLevelB_HD_16(String type, Object val){mix_bLevelParameters_HD[16].setParameterValue(type, ((Integer)val).intValue());}

  
   // -----------------------//
   // ------HD Mixer-------//
   //----Mute Controls--------//
   protected void setMixMute_HD(int i, String type, int nvVal,int page, int bit)
   {
       // isTooFast is fixed to false here, so the current value is always taken from
       // mix_mute_HD[i].
       boolean isTooFast=false;
       //obtain the new value
        int newVal = DensiteByteParser.getNewIntVal(type,nvVal,isTooFast?mix_mute_HD_S[i]:mix_mute_HD[i],0,1);
        
        // Integer.MAX_VALUE is treated as "no value to write". The method returns without calling
        // doSet, so nothing is sent to the card. The range 0..1 given to getNewIntVal matches the
        // 0..1 range passed to doSet.
        if (newVal==Integer.MAX_VALUE)  return;
 		
       //send the doSet.
 	   doSet("AUDIOMIX_KEYMTHD"+i, SET_S, page, 0, 1, newVal, bit, bit, MIX_WEB);
   		
   }

   /**
    * Channel 0 mute writes bit 39 (START_BIT_MIXER_MUTE_CH_ODD) on page 16, the same page that
    * holds channel 0's source and channel fields.
    */
   public void setMixMute_HD_0(String type, Object val){setMixMute_HD(0, type, 						((Integer)val).intValue(), 16, START_BIT_MIXER_MUTE_CH_ODD);}
	
	// ------------------------------------------------
	// ------------------- MIXERS HD
	// ------------------------------------------------
	public void setMixMute_HD_1  (String type, java.lang.Object cx) { setMixMute_HD (1 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_MUTE_CH_EVEN); }
	/**
	 * The mute of channel n is on page 16 + n/2. Even n uses the _ODD start bit and odd n the
	 * _EVEN one, so channel 2 is page 17 at bit 39 and channel 3 is page 17 at bit 79. cx must be
	 * a non-null Integer, or the cast or unboxing throws.
	 */
	public void setMixMute_HD_2  (String type, java.lang.Object cx) { setMixMute_HD (2 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_3  (String type, java.lang.Object cx) { setMixMute_HD (3 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_4  (String type, java.lang.Object cx) { setMixMute_HD (4 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_5  (String type, java.lang.Object cx) { setMixMute_HD (5 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_6  (String type, java.lang.Object cx) { setMixMute_HD (6 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_7  (String type, java.lang.Object cx) { setMixMute_HD (7 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_8  (String type, java.lang.Object cx) { setMixMute_HD (8 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_9  (String type, java.lang.Object cx) { setMixMute_HD (9 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_10 (String type, java.lang.Object cx) { setMixMute_HD (10, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_11 (String type, java.lang.Object cx) { setMixMute_HD (11, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_12 (String type, java.lang.Object cx) { setMixMute_HD (12, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_13 (String type, java.lang.Object cx) { setMixMute_HD (13, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_MUTE_CH_EVEN); }
	public void setMixMute_HD_14 (String type, java.lang.Object cx) { setMixMute_HD (14, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_MUTE_CH_ODD); }
	public void setMixMute_HD_15 (String type, java.lang.Object cx) { setMixMute_HD (15, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_MUTE_CH_EVEN); }
	
	/**
	 * Sum levels follow the same pairing as the mutes: channels 0 and 1 share page 16, up to
	 * channels 14 and 15 on page 23.
	 */
	public void setMixSum_HD_0  (String type, java.lang.Object cx) { setMixSum_HD (0 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_1  (String type, java.lang.Object cx) { setMixSum_HD (1 , type, ((Integer)cx).intValue(),16 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_2  (String type, java.lang.Object cx) { setMixSum_HD (2 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_3  (String type, java.lang.Object cx) { setMixSum_HD (3 , type, ((Integer)cx).intValue(),17 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_4  (String type, java.lang.Object cx) { setMixSum_HD (4 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_5  (String type, java.lang.Object cx) { setMixSum_HD (5 , type, ((Integer)cx).intValue(),18 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_6  (String type, java.lang.Object cx) { setMixSum_HD (6 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_7  (String type, java.lang.Object cx) { setMixSum_HD (7 , type, ((Integer)cx).intValue(),19 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_8  (String type, java.lang.Object cx) { setMixSum_HD (8 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_9  (String type, java.lang.Object cx) { setMixSum_HD (9 , type, ((Integer)cx).intValue(),20 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_10 (String type, java.lang.Object cx) { setMixSum_HD (10, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_11 (String type, java.lang.Object cx) { setMixSum_HD (11, type, ((Integer)cx).intValue(),21 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_12 (String type, java.lang.Object cx) { setMixSum_HD (12, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_13 (String type, java.lang.Object cx) { setMixSum_HD (13, type, ((Integer)cx).intValue(),22 , START_BIT_MIXER_SUM_LVL_EVEN); }
	public void setMixSum_HD_14 (String type, java.lang.Object cx) { setMixSum_HD (14, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_SUM_LVL_ODD); }
	public void setMixSum_HD_15 (String type, java.lang.Object cx) { setMixSum_HD (15, type, ((Integer)cx).intValue(),23 , START_BIT_MIXER_SUM_LVL_EVEN); }
	
	// Enables or disables the SD mixer controls of a channel according to its current mode
	protected void updateMixDependents_SD(int ch)
	{
		// Any value outside 0..3, including the initial -1, matches no case and leaves every
		// control as it was. ch must be 0..15, since mix_mode_SD and every key array are indexed
		// with it directly.
		switch (mix_mode_SD[ch])
		{
			// Mode 0 disables every control of the mixer.
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
				break; 
			// Mode 1 uses source A only. Its bus, channel and level stay enabled along with mute,
			// while all of source B and the sum level are disabled.
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
				break; 

			// Mode 2 enables bus and channel selection for both sources, plus mute and the sum
			// level, but disables the separate A and B levels.
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], true, null);
				break; 

			// Mode 3 enables both sources with their own levels and mute. The sum level is the
			// only control left disabled.
			case 3:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], true, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
				break; 
								
		}
	}


	

	// ------------------------------------------------
	// ------------------- MIXERS SD
	// ------------------------------------------------
	protected void setMixMode_SD (int _channel, String type, int val, int page, int position) {
		
		boolean isTooFast = false;
		// The stored mode of this channel is passed along with the bounds 0 and 3, which match the
		// four modes handled in updateMixDependents_SD.
		val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_mode_SD_S[_channel] : mix_mode_SD[_channel], 0, 3);
  
		// Integer.MAX_VALUE from the parser means there is no value to write, and returning here
		// keeps it out of doSet.
		if (val == Integer.MAX_VALUE)
			return;
		
		String target = SET_S;

		// The mode takes the two bits position and position+1, which is enough for the range 0..3.
		// For channel 3 the key is "AUDIOMIX_KEYMDSD3", written on page 25 at bits 51 and 52.
		doSet("AUDIOMIX_KEYMDSD" + _channel, target, page, 0, 3, val, position, position+1, MIX_WEB);
	}
	
	
	/**
	 * SD modes use pages 24 to 31 with the same pairing. Channel 9 lands on page 28 at
	 * START_BIT_MIXER_MODE_CH_EVEN, bits 51 and 52.
	 */
	public void setMixMode_SD_0  (String type, java.lang.Object cx) { setMixMode_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_1  (String type, java.lang.Object cx) { setMixMode_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_2  (String type, java.lang.Object cx) { setMixMode_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_3  (String type, java.lang.Object cx) { setMixMode_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_4  (String type, java.lang.Object cx) { setMixMode_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_5  (String type, java.lang.Object cx) { setMixMode_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_6  (String type, java.lang.Object cx) { setMixMode_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_7  (String type, java.lang.Object cx) { setMixMode_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_8  (String type, java.lang.Object cx) { setMixMode_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_9  (String type, java.lang.Object cx) { setMixMode_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_10 (String type, java.lang.Object cx) { setMixMode_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_11 (String type, java.lang.Object cx) { setMixMode_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_12 (String type, java.lang.Object cx) { setMixMode_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_13 (String type, java.lang.Object cx) { setMixMode_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_MODE_CH_EVEN); }
	public void setMixMode_SD_14 (String type, java.lang.Object cx) { setMixMode_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_MODE_CH_ODD); }
	public void setMixMode_SD_15 (String type, java.lang.Object cx) { setMixMode_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_MODE_CH_EVEN); }
	
	// -----------------------------------------------

	public void setMixAbusA_SD_0  (String type, java.lang.Object cx) { setMixAbusA_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_A_ODD); }
	/**
	 * Source A bus selections share pages 24 to 31 with the modes, each at its own start bit.
	 * Channel 1 is page 24 from bit 53.
	 */
	public void setMixAbusA_SD_1  (String type, java.lang.Object cx) { setMixAbusA_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_2  (String type, java.lang.Object cx) { setMixAbusA_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_3  (String type, java.lang.Object cx) { setMixAbusA_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_4  (String type, java.lang.Object cx) { setMixAbusA_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_5  (String type, java.lang.Object cx) { setMixAbusA_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_6  (String type, java.lang.Object cx) { setMixAbusA_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_7  (String type, java.lang.Object cx) { setMixAbusA_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_8  (String type, java.lang.Object cx) { setMixAbusA_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_9  (String type, java.lang.Object cx) { setMixAbusA_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_10 (String type, java.lang.Object cx) { setMixAbusA_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_11 (String type, java.lang.Object cx) { setMixAbusA_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_12 (String type, java.lang.Object cx) { setMixAbusA_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_13 (String type, java.lang.Object cx) { setMixAbusA_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_A_EVEN); }
	public void setMixAbusA_SD_14 (String type, java.lang.Object cx) { setMixAbusA_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_A_ODD); }
	public void setMixAbusA_SD_15 (String type, java.lang.Object cx) { setMixAbusA_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_A_EVEN); }
	// -----------------------------------------------
	
	public void setMixAbusB_SD_0  (String type, java.lang.Object cx) { setMixAbusB_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_B_ODD); }
	/**
	 * Source B bus selections follow the same page pairing. Channel 1 is page 24 from bit 59.
	 */
	public void setMixAbusB_SD_1  (String type, java.lang.Object cx) { setMixAbusB_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_2  (String type, java.lang.Object cx) { setMixAbusB_SD (2 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_3  (String type, java.lang.Object cx) { setMixAbusB_SD (3 , type, ((Integer)cx).intValue(),25 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_4  (String type, java.lang.Object cx) { setMixAbusB_SD (4 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_5  (String type, java.lang.Object cx) { setMixAbusB_SD (5 , type, ((Integer)cx).intValue(),26 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_6  (String type, java.lang.Object cx) { setMixAbusB_SD (6 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_7  (String type, java.lang.Object cx) { setMixAbusB_SD (7 , type, ((Integer)cx).intValue(),27 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_8  (String type, java.lang.Object cx) { setMixAbusB_SD (8 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_9  (String type, java.lang.Object cx) { setMixAbusB_SD (9 , type, ((Integer)cx).intValue(),28 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_10 (String type, java.lang.Object cx) { setMixAbusB_SD (10, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_11 (String type, java.lang.Object cx) { setMixAbusB_SD (11, type, ((Integer)cx).intValue(),29 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_12 (String type, java.lang.Object cx) { setMixAbusB_SD (12, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_13 (String type, java.lang.Object cx) { setMixAbusB_SD (13, type, ((Integer)cx).intValue(),30 , START_BIT_MIXER_SRC_B_EVEN); }
	public void setMixAbusB_SD_14 (String type, java.lang.Object cx) { setMixAbusB_SD (14, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_B_ODD); }
	public void setMixAbusB_SD_15 (String type, java.lang.Object cx) { setMixAbusB_SD (15, type, ((Integer)cx).intValue(),31 , START_BIT_MIXER_SRC_B_EVEN); }
	
	
	// -----------------------------------------------
	
	public void setMixChA_SD_0  (String type, java.lang.Object cx) { setMixChA_SD (0 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_CH_A_ODD); }
	/**
	 * Source A channel selections use the same pairing. Channel 1 is page 24 from bit 55.
	 */
	public void setMixChA_SD_1  (String type, java.lang.Object cx) { setMixChA_SD (1 , type, ((Integer)cx).intValue(),24 , START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_2  (String type, java.lang.Object cx) { setMixChA_SD (2 , type, ((Integer)cx).intValue(),25 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_3  (String type, java.lang.Object cx) { setMixChA_SD (3 , type, ((Integer)cx).intValue(),25 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_4  (String type, java.lang.Object cx) { setMixChA_SD (4 , type, ((Integer)cx).intValue(),26 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_5  (String type, java.lang.Object cx) { setMixChA_SD (5 , type, ((Integer)cx).intValue(),26 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_6  (String type, java.lang.Object cx) { setMixChA_SD (6 , type, ((Integer)cx).intValue(),27 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_7  (String type, java.lang.Object cx) { setMixChA_SD (7 , type, ((Integer)cx).intValue(),27 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_8  (String type, java.lang.Object cx) { setMixChA_SD (8 , type, ((Integer)cx).intValue(),28 ,START_BIT_MIXER_CH_A_ODD); }
	public void setMixChA_SD_9  (String type, java.lang.Object cx) { setMixChA_SD (9 , type, ((Integer)cx).intValue(),28 ,START_BIT_MIXER_CH_A_EVEN); }
	public void setMixChA_SD_10 (String type, java.lang.Object cx) { setMixChA_SD (10, type, ((Integer)cx).intValue(),29 ,START_BIT_MIXER_CH_A_ODD); }
    { 
        mix_aLevelParameters_SD = new GenericControlParameterClass[16];
    }
    { 
        mix_bLevelParameters_SD = new GenericControlParameterClass[16];
    }

    //--- SERIAL DIGITAL MIXER
    
    // A CHANNEL (11-15)
    public void setMixChA_SD_11(String type, Object val)  {setMixChA_SD(11, type, ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_A_EVEN); }
	
    /**
     * Channel A follows the same pairing, so channel 12 lands on page 30 at
     * START_BIT_MIXER_CH_A_ODD and channel 13 shares page 30 at the _EVEN bit.
     */
    public void setMixChA_SD_12(String type, Object val)  {setMixChA_SD(12, type, ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_A_ODD);  }
	
    public void setMixChA_SD_13(String type, Object val)  {setMixChA_SD(13, type, ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_A_EVEN); }
	
    public void setMixChA_SD_14(String type, Object val)  {setMixChA_SD(14, type, ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_A_ODD);  }
	
    public void setMixChA_SD_15(String type, Object val)  {setMixChA_SD(15, type, ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_A_EVEN); }
	
    
    // B CHANNEL (00-15)
    public void setMixChB_SD_0(String type, Object val)  {setMixChB_SD(0, type,  ((Integer)val).intValue(), 24, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_1(String type, Object val)  {setMixChB_SD(1, type,  ((Integer)val).intValue(), 24, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_2(String type, Object val)  {setMixChB_SD(2, type,  ((Integer)val).intValue(), 25, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_3(String type, Object val)  {setMixChB_SD(3, type,  ((Integer)val).intValue(), 25, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_4(String type, Object val)  {setMixChB_SD(4, type,  ((Integer)val).intValue(), 26, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_5(String type, Object val)  {setMixChB_SD(5, type,  ((Integer)val).intValue(), 26, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_6(String type, Object val)  {setMixChB_SD(6, type,  ((Integer)val).intValue(), 27, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_7(String type, Object val)  {setMixChB_SD(7, type,  ((Integer)val).intValue(), 27, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_8(String type, Object val)  {setMixChB_SD(8, type,  ((Integer)val).intValue(), 28, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_9(String type, Object val)  {setMixChB_SD(9, type,  ((Integer)val).intValue(), 28, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_10(String type, Object val)  {setMixChB_SD(10, type,  ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_11(String type, Object val)  {setMixChB_SD(11, type,  ((Integer)val).intValue(), 29, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_12(String type, Object val)  {setMixChB_SD(12, type,  ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_13(String type, Object val)  {setMixChB_SD(13, type,  ((Integer)val).intValue(), 30, START_BIT_MIXER_CH_B_EVEN); }
	
    public void setMixChB_SD_14(String type, Object val)  {setMixChB_SD(14, type,  ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_B_ODD);  }
	
    public void setMixChB_SD_15(String type, Object val)  {setMixChB_SD(15, type,  ((Integer)val).intValue(), 31, START_BIT_MIXER_CH_B_EVEN); }
	
    
    // A LEVEL
    public void setMixLevelA_SD_0(String type, Object val) {mix_aLevelParameters_SD[0].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_1(String type, Object val) {mix_aLevelParameters_SD[1].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_2(String type, Object val) {mix_aLevelParameters_SD[2].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_3(String type, Object val) {mix_aLevelParameters_SD[3].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_4(String type, Object val) {mix_aLevelParameters_SD[4].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_5(String type, Object val) {mix_aLevelParameters_SD[5].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_6(String type, Object val) {mix_aLevelParameters_SD[6].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_7(String type, Object val) {mix_aLevelParameters_SD[7].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_8(String type, Object val) {mix_aLevelParameters_SD[8].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_9(String type, Object val) {mix_aLevelParameters_SD[9].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_10(String type, Object val) {mix_aLevelParameters_SD[10].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_11(String type, Object val) {mix_aLevelParameters_SD[11].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_12(String type, Object val) {mix_aLevelParameters_SD[12].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_13(String type, Object val) {mix_aLevelParameters_SD[13].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_14(String type, Object val) {mix_aLevelParameters_SD[14].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_15(String type, Object val) {mix_aLevelParameters_SD[15].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelA_SD_16(String type, Object val) {mix_aLevelParameters_SD[16].setParameterValue(type,((Integer)val).intValue());}
    
    // B LEVEL
    public void setMixLevelB_SD_0(String type, Object val) {mix_bLevelParameters_SD[0].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_1(String type, Object val) {mix_bLevelParameters_SD[1].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_2(String type, Object val) {mix_bLevelParameters_SD[2].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_3(String type, Object val) {mix_bLevelParameters_SD[3].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_4(String type, Object val) {mix_bLevelParameters_SD[4].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_5(String type, Object val) {mix_bLevelParameters_SD[5].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_6(String type, Object val) {mix_bLevelParameters_SD[6].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_7(String type, Object val) {mix_bLevelParameters_SD[7].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_8(String type, Object val) {mix_bLevelParameters_SD[8].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_9(String type, Object val) {mix_bLevelParameters_SD[9].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_10(String type, Object val) {mix_bLevelParameters_SD[10].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_11(String type, Object val) {mix_bLevelParameters_SD[11].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_12(String type, Object val) {mix_bLevelParameters_SD[12].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_13(String type, Object val) {mix_bLevelParameters_SD[13].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_14(String type, Object val) {mix_bLevelParameters_SD[14].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_15(String type, Object val) {mix_bLevelParameters_SD[15].setParameterValue(type,((Integer)val).intValue());}
    public void setMixLevelB_SD_16(String type, Object val) {mix_bLevelParameters_SD[16].setParameterValue(type,((Integer)val).intValue());}


    // MUTE
    protected void setMixMute_SD(int idx, String type, int val, int pg, int bit) {
         // With this false, the current value handed to getNewIntVal always comes from
         // mix_mute_SD.
         final boolean isTooFast = false;
         // The new value is derived from type and val against the current value and kept within
         // 0..1.
         int v = DensiteByteParser.getNewIntVal(type,val,(isTooFast?mix_mute_SD_S[idx]:mix_mute_SD[idx]),0,1);	
    	 // Integer.MAX_VALUE from getNewIntVal means there is nothing to write, so no set is sent.
    	 if (v == Integer.MAX_VALUE) return;
         // The mute is a single bit (lsb equals msb equals bit), and its key carries the channel
         // index, e.g. "AUDIOMIX_KEYMTSD5".
         doSet("AUDIOMIX_KEYMTSD"+idx,SET_S,pg,0,1,v,bit,bit, MIX_WEB);
    }
	
    /**
     * Channels are paired two per page: channel n goes to page 24 + n/2, and even channels use the
     * _ODD start bit while odd channels use the _EVEN one. For example, channel 7 goes to page 27
     * at bit START_BIT_MIXER_MUTE_CH_EVEN (79). The same page and bit pattern is used by the
     * channel B and sum level setters.
     */
    public void setMixMute_SD_0(String type, Object val)  {setMixMute_SD(0,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_1(String type, Object val)  {setMixMute_SD(1,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_2(String type, Object val)  {setMixMute_SD(2,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_3(String type, Object val)  {setMixMute_SD(3,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_4(String type, Object val)  {setMixMute_SD(4,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_5(String type, Object val)  {setMixMute_SD(5,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_6(String type, Object val)  {setMixMute_SD(6,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_7(String type, Object val)  {setMixMute_SD(7,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_8(String type, Object val)  {setMixMute_SD(8,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_9(String type, Object val)  {setMixMute_SD(9,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_10(String type, Object val)  {setMixMute_SD(10,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_11(String type, Object val)  {setMixMute_SD(11,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_12(String type, Object val)  {setMixMute_SD(12,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_13(String type, Object val)  {setMixMute_SD(13,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_MUTE_CH_EVEN); }
    public void setMixMute_SD_14(String type, Object val)  {setMixMute_SD(14,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_MUTE_CH_ODD); }
    public void setMixMute_SD_15(String type, Object val)  {setMixMute_SD(15,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_MUTE_CH_EVEN); }

    // SUM LEVEL
    public void setMixSum_SD_0(String type, Object val)  {setMixSum_SD(0,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_1(String type, Object val)  {setMixSum_SD(1,type, ((Integer)val).intValue(), 24, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_2(String type, Object val)  {setMixSum_SD(2,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_3(String type, Object val)  {setMixSum_SD(3,type, ((Integer)val).intValue(), 25, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_4(String type, Object val)  {setMixSum_SD(4,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_5(String type, Object val)  {setMixSum_SD(5,type, ((Integer)val).intValue(), 26, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_6(String type, Object val)  {setMixSum_SD(6,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_7(String type, Object val)  {setMixSum_SD(7,type, ((Integer)val).intValue(), 27, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_8(String type, Object val)  {setMixSum_SD(8,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_9(String type, Object val)  {setMixSum_SD(9,type, ((Integer)val).intValue(), 28, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_10(String type, Object val)  {setMixSum_SD(10,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_11(String type, Object val)  {setMixSum_SD(11,type, ((Integer)val).intValue(), 29, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_12(String type, Object val)  {setMixSum_SD(12,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_13(String type, Object val)  {setMixSum_SD(13,type, ((Integer)val).intValue(), 30, START_BIT_MIXER_SUM_LVL_EVEN); }
    public void setMixSum_SD_14(String type, Object val)  {setMixSum_SD(14,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_SUM_LVL_ODD); }
    public void setMixSum_SD_15(String type, Object val)  {setMixSum_SD(15,type, ((Integer)val).intValue(), 31, START_BIT_MIXER_SUM_LVL_EVEN); }
  

    // Forces user 1 when the device reports no valid user (1-4)
    protected void checkUser()
    {
        // The user is a 3-bit field at bits 22-24 of page 6, so it reads 0..7, and only 1..4 are
        // valid users.
        int user = DataParser.getValueFromBitStream(pageBuf[6], 22, 3);
        
        if(0 == user || user > 4)
        {
            // Writes 1 into the same 3-bit field, which selects user 1.
            doSet("dUserMode",SET_S, 6, 0, 7, 1, 22, 24, new int[] {WEB_PAGE_7_21});
        }
    }
    
    public Object getSelectUsr(Object object)
    {
        MTParameter ret = null;
        pItem pi = (pItem) object;
        try
        {
            // The device value is 1-based: a 3 read here becomes selectedUser 2, rcpSelectedUser 3
            // and the text "User 3".
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            
            if(0 == i || i > 4)
            {
                // An out-of-range value is overwritten with the last valid selection (user 1
                // before any valid read), and null is returned for this read.
                setSelectUsr(SET_S,new Integer(selectedUser), params[6].get("dUserMode"));                
            }
            else
            {
                selectedUser = i - 1;
                rcpSelectedUser = i;
                // The returned parameter carries the 0-based index, matching the value
                // setSelectUsr expects with SET.
                ret = new MTParameter(new Integer(selectedUser), 1, true,2);                
                dispatchAlarm(selectedUserTextAlarm, presetName[selectedUser]);
            }
        }
        catch (Exception ex)
        {
            log.error("getSelectUsr", ex);
        }
        return ret;
    }
    
    /**
     * SET takes a 0-based user index and writes it 1-based. INC and DEC step the 1-based
     * rcpSelectedUser, bounded to 1..4, and at either bound nothing is written.
     */
    public void setSelectUsr(String type, Object val, Object object) {
        int v = ((Integer)val).intValue();

        // A null type throws here before any branch is tried.
        if(0 == type.compareTo("SET"))
        {
            doSet("dUserMode",SET_S,  6, 0, 7, v+1, 22, 24, new int[] {WEB_PAGE_7_21});
        }
        else if(type.equals("INC")  && rcpSelectedUser < 4)
        {
            rcpSelectedUser++;
            doSet("dUserMode",SET_S,  6, 0, 7, rcpSelectedUser, 22, 24, new int[] {WEB_PAGE_7_21});
        }
        else if(type.equals("DEC") && rcpSelectedUser > 1)
        {
            rcpSelectedUser--;
            doSet("dUserMode",SET_S,  6, 0, 7, rcpSelectedUser, 22, 24, new int[] {WEB_PAGE_7_21});
        }
    }
    
	
    public void saveConfig(String type, Object val, Object object)
    {
    	try		{
    		pItem item = (pItem)object;
    		// saveDone blocks a second save until getRcpSave is read and sets it back to true.
    		if ((type.compareTo(SET_S) ==0 || type.compareTo("INC") ==0) && saveDone){
    			saveDone = false; 
        	    // Sets bit 25 of page 6 to 1 to start the save.
        	    doSet(item.key,"SET",6, 0 , 1, 1, 25, 25, new int[] {WEB_PAGE_7_21}, false);  
        	    // "uUC" is shown as 1 right away so listeners see the save in progress; RcpTask
        	    // replaces it with the value from getParam after 1000 ms.
        	    ServiceStateTable.put("uUC", new MTParameter(new Integer(1), 1, true,2));        	
        	    notifyProxyListeners();
        	    new RcpTask("uUC",1000);
    		}
    		else if (type.compareTo("DEC") ==0) {
    		}
    	} 	catch (Exception e) {
    	}
    }
    
    
    
    /*----------------------------------------------------------------------------*/
    /* 
     * AutoSave hook function 
     * 
     */
    public void autoSave()
    {
        // The save is written only once per request, because the flag is cleared right after the
        // write.
        if(saveNeeded)
        {
          // Writes 0 into bits 22-24 of page 6 and refreshes web page 25 as well as 21.
          doSet("dSaveConfig","SET",6, 0 , 0, 0, 22, 24, new int[] {WEB_PAGE_7_21,25});         
          saveNeeded = false;
        }
        return;
    }

    // Service Set - callback of the rcp 'dLoadFactory'
    public void loadFactory(String type, Object val, Object object)
    {
    	try
        {        	
    		// Unlike save and load, a factory reset has no pending guard, so each call writes
    		// again and starts another RcpTask.
    		factoryDone = false;
            // Writes 7 into bits 22-24 of page 6, the same field that holds the user selection.
            doSet("dLoadFactory","SET",6,0,7,7,22,24,new int[] {WEB_PAGE_7_21,26});
            
            // "dLoadFactory" shows 1 until the RcpTask refreshes it from getParam.
            ServiceStateTable.put("dLoadFactory", new MTParameter(new Integer(1), 1, true,2));                   
            notifyProxyListeners();
        	new RcpTask("dLoadFactory",1000);
        }
        catch (Exception e)
        {
          log.error("loadFactory",e);
        }
    }

    // Service Set - callback of the rcp 'dLoadConfig' command
    public void loadConfig(String type, Object val, Object object)
    {
    	try		{
    		pItem item = (pItem)object;
    		// loadDone blocks a second load until getRcpLoad is read and sets it back to true.
    		if ((type.compareTo("SET") ==0 || type.compareTo("INC") ==0) && loadDone){
    			loadDone = false;
			    
			    // Unlike save, the load bit (26) is written on the page given by the item rather
			    // than always on page 6.
			    doSet(item.key,"SET",item.page, 0 , 1, 1, 26, 26, new int[] {WEB_PAGE_7_21}, false);
		    
			    ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1), 1, true,2));
			    notifyProxyListeners();
			    new RcpTask("dLoadConfig",1000);

    		}
    		else if (type.compareTo("DEC") ==0) {
    		}
    	} 	catch (Exception e) {
    	}
    }
    
    /**
     * Reading this re-arms loadConfig and always reports 0.
     */
    public Object getRcpLoad(final Object item) {
    	loadDone = true; 
        return new MTParameter(new Integer(0), 1, true,2);
    }
 
    /**
     * Reading this re-arms saveConfig and always reports 0.
     */
    public Object getRcpSave(final Object item) {
    	saveDone = true;
        return new MTParameter(new Integer(0), 1, true,2);
    }
    
	/**
	 * A one-shot refresh of a single state table key. The constructor schedules it at once, so
	 * creating it is enough and no reference needs to be kept.
	 */
	public class RcpTask extends TimerTask 
    {
	    Timer timer;
	    String key;
	    
	    RcpTask(String _key, int _delay)
	    {
	    	key = _key;
	    	// Each task has its own Timer, and that Timer's thread stays alive until cancel is
	    	// called.
			// Each task owns a one-shot Timer. Cancelling it after the run, or on failure, ends
			// that timer's thread.
	    	timer = new Timer();
	    	timer.schedule(this, _delay);
	    }

	    public void run() 
        {
	        try
	        {
	            // The state table is updated and listeners are notified while holding this
	            // service's monitor, so both happen together under that lock.
				// Locks the service instance while the parameter is republished.
	            synchronized(ImagingService_0135.this)
	            { 
		  	        ServiceStateTable.put(key, getParam(key));
		            notifyProxyListeners();
		      	  	// Cancelling ends the timer thread once the one-shot run is done.
		      	  	timer.cancel();
		      	  	timer = null;
	            }
	        }
	        catch (Exception e) 
	        {
	        	  // The timer is also cancelled when the refresh fails, so a failed run does not
	        	  // leave its thread behind.
	        	  if(timer != null)
	        	  {
	          	  	timer.cancel();
	          	  	timer = null;
	        	  }
	        }
	    } 
	}

    /*--------- end AudioMixer related fields -----------*/


    public Object getRcpFactory(Object item) {
        factoryDone = true;
        // Always returns the value 0.
        return new MTParameter(new Integer(0), 1, true, 2);
    }

    protected void checkSpecialCases(byte[] data) {
        // A clear 0x40 bit in data[2] re-requests page 6, and a clear 0x10 bit in data[1]
        // re-requests page 4. A set bit sends nothing.
        if ((data[2] & 0x40) == 0)
        { // subscribe to page 6
            reqQueue.send(getCommand(6));
        }

        if ((data[1] & 0x10) == 0)
        { // subscribe to page4
            reqQueue.send(getCommand(4));
        }

        // exitPreset is only logged and cleared here.
        if (exitPreset) {
            log.info("*** Patch TIMEOUT page 4 resolved. Page 1 (procamp will be accepted...");
            exitPreset = false;
        }
    }

    protected Object getTCDetect_INFO() {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Timecode Detect Line";

        //check in format
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        MTChoice[] choice;
        // Even format codes are SD. Choice i carries the label of the raw value it is written as:
        // in SD it is written as 9 + i, so choice 1 is "10" and choice 11 is "20"; in HD it is 6 +
        // i, so labels run "7" to "22". Auto is written as the base value itself.
        if (inFormat % 2 == 0) // SD
        { // SD format
            choice = new MTChoice[12];
            choice[0] = new MTChoice("Auto", "AUTO", true);
            for (int i = 1; i < choice.length; i++) {
                choice[i] = new MTChoice(
                    String.valueOf(9 + i), null, true);
            }

        } else // HD
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice("Auto", "AUTO", true);
            for (int i = 1; i < choice.length; i++) {
                choice[i] = new MTChoice(
                    String.valueOf(6 + i), null, true);
            }
        }

        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, chInfo.isActive, 1);
    }

    public Object getTcDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            //check in format
            int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max); // 0 is AUTO
            // SD raw values 9 to 20 map to choice indexes 0 to 11, and HD raw values 6 to 22 map
            // to 0 to 16; for example SD raw 14 gives index 5. Anything else is written back as
            // the base value, which is Auto.
            if (inFormat % 2 == 0) // SD
            {
                if (stat >= 9 && stat <= 20) {
                    tcDetVal = stat - 9;
                } else {
                    setTcDet(9); // force to AUTO
                    tcDetVal = 0;
                }

            } else // HD
            {
                if (stat >= 6 && stat <= 22) {
                    tcDetVal = stat - 6;
                } else {
                    setTcDet(6); // force to AUTO
                    tcDetVal = 0;
                }
            }
            ret = new MTParameter(new Integer(tcDetVal), 1, true,
                2);
        } catch (ParameterException ex) {
            log.error("getTcDet", ex);
        }
        return ret;
    }

    protected void setTcDet(int val) {
        // Writes the raw value straight to page 7. The range 0..22 covers both the SD values 9 to
        // 20 and the HD values 6 to 22.
        doSet("setTcDet", SET_S, 7, 0, 22, val, 75, 79, new int[]{
            74});
    }

    public void setTcDet(String type, Object val, Object item) {
        pItem pi = (pItem) item;

        int tmp = ((Integer) val).intValue();
        //check in format
        int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

        // SET is matched case-sensitively, "inc" case-insensitively, and any other type is taken
        // as a decrement. An out-of-range SET index returns without writing. Increment stops at
        // index 11 in SD and 16 in HD, and decrement stops at 0, in both cases without a write.
        if (type.compareTo(SET_S) == 0) {
            if (inFormat % 2 == 0) // in SD
            {
                if (tmp < 0 || tmp > 11) {
                    return;
                }
                tcDetVal = tmp;
                tmp = tcDetVal + 9;
            } else {
                if (tmp < 0 || tmp > 16) {
                    return;
                }
                tcDetVal = tmp;
                tmp = tcDetVal + 6;
            }

        } else if (type.equalsIgnoreCase("inc")) {
            if (inFormat % 2 == 0) // in SD
            {
                if (tcDetVal == 11) {
                    return; // max is already set
                }
                tcDetVal++;
                tmp = tcDetVal + 9;
            } else {
                if (tcDetVal == 16) {
                    return; // max is already set
                }
                tcDetVal++;
                tmp = tcDetVal + 6;
            }
        } else { // decrement
            if (tcDetVal == 0) {
                return; // already minimal
            }
            if (inFormat % 2 == 0) // in SD
            {
                tcDetVal--;
                tmp = tcDetVal + 9;
            } else {
                tcDetVal--;
                tmp = tcDetVal + 6;
            }
        }
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     return the state of the AudioOption register and update the
     derived "aControl" state
     */
    public Object getAudioOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            checkAOption();
            ret = ServiceConstants.IntegerParams[aud_option];
        } catch (ParameterException ex) {
            log.error("getAudioOption", ex);
        }
        return ret;
    }

    /**
     * aControl is 1 when the audio option register reads 1 or cardSystem is above 0, otherwise 0.
     * It is sent only on a change, and audioOption_v starts at -1, so the first call always sends.
     */
    protected void checkAOption() {
        int val = 0;
        if (aud_option == 1) {
            val = 1;
        } else
        {
            if (cardSystem > 0)
            {
                val = 1;
            }
        }
        if (audioOption_v != val) {
            audioOption_v = val;
            addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
        }
    }

    protected void readSerial(byte[] data) {
        StringBuffer sb = new StringBuffer("076201-");
        // Builds an unsigned 24-bit value from data[4..6], lowest byte first; bytes 0x39, 0x30,
        // 0x00 give 12345.
        int wo = (data[4] & 0x00ff) | ((data[5] & 0x00ff) << 8) | ((data[6] & 0x00ff) << 16);
        if (wo == -1) {
            sb.append("Invalid Serial Number");
        } else {
            String tmp = String.valueOf(wo);
            // Pads the number to at least five digits, so 42 becomes "00042"; longer numbers are
            // appended in full.
            if (tmp.length() < 5) { // force 0 digits
                char[] pad = new char[5 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(wo);

            int sr = (int) data[3];
            // Bytes are signed in Java, so values above 127 arrive negative; adding 256 restores
            // 0..255, so -56 becomes 200.
            if (sr < 0) {
                sr += 256;
            }
            tmp = String.valueOf(sr);
            // Pads to three digits, so with wo 42 and sr 7 the result is "076201-00042007".
            if (tmp.length() < 3) { // force 0 digits
                char[] pad = new char[3 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(sr);
        }

        String sN = sb.toString();
        // Published only when the text changes. The first read always publishes because
        // serialNumber starts null.
        if (serialNumber == null || !serialNumber.equals(sN)) {
            serialNumber = sN;
            addSST("serialNumber", new MTParameter(sN, 1, true,
                1));
        }
    }

    //SET METHODS:
    public void cancelAudioKey(Object key, Object val)
    {
        //nothing to do
    }

    public void cancelXcKey(Object key, Object val) {
        //nothing to do
    }

    /*-----------------------------------------------------------------------*/
    /*             couple of support methods for AUDIO                          */
    /*-----------------------------------------------------------------------*/

    /*-----over HD---------*/
    protected void checkMixer_HD(int pageID, byte[] data) {
        // Each HD mixer page carries two mixers, so page 16 holds mixers 0 and 1 and page 19 holds
        // 6 and 7. With 16 slots per array, only pages 16 to 23 are in range.
        int offset = pageID - 16;
        int[] idx = new int[]{
            offset * 2, offset * 2 + 1};

        // Bit layout per page. The first mixer uses mode 22, source A 24/26, source B 30/47, mute
        // 39 and levels 32 and 40. The second mixer uses 51, 53/55, 59/61, 79, 65 and 72.
        int val;
        // get mute states: first mixer (byte 4)
        val = DataParser.getValueFromBitStream(data, 39, 1);
        // Mute and mode go into both the live and the _S arrays, so the two stay equal for every
        // value read from the card. The state change and the alarm fire only on a change.
        if (mix_mute_HD[idx[0]] != val) {
            mix_mute_HD[idx[0]] = val;
            mix_mute_HD_S[idx[0]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], val);
        }

        // now second mixer (byte 9)
        val = DataParser.getValueFromBitStream(data, 79, 1);
        if (mix_mute_HD[idx[1]] != val) {
            mix_mute_HD[idx[1]] = val;
            mix_mute_HD_S[idx[1]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], val);
        }

        //get mix mode
        val = DataParser.getValueFromBitStream(data, 22, 2);
        if (mix_mode_HD[idx[0]] != val) {
            mix_mode_HD[idx[0]] = val;
            mix_mode_HD_S[idx[0]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_HD(idx[0]);
        }

        val = DataParser.getValueFromBitStream(data, 51, 2);
        if (mix_mode_HD[idx[1]] != val) {
            mix_mode_HD[idx[1]] = val;
            mix_mode_HD_S[idx[1]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_HD(idx[1]);
        }

        //get src a and b params
        checkSrcChannel_A_HD(idx[0], data, 24, 26);
        checkSrcChannel_B_HD(idx[0], data, 30, 47);

        checkSrcChannel_A_HD(idx[1], data, 53, 55);
        checkSrcChannel_B_HD(idx[1], data, 59, 61);

        //get src a level : set the parameter and get the value from it
        val = DataParser.getValueFromBitStream(data, 32, 7);
        val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
        // When getParameterValue returns Integer.MAX_VALUE there is nothing to report, so neither
        // the level nor the sum level is sent.
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            // The sum level is derived from the source A level only, and is sent only when it
            // differs from the stored one.
            if (mix_mixLvl_HD[idx[0]] != val) {
                mix_mixLvl_HD[idx[0]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]],
                    new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 40, 7);
        val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }


        val = DataParser.getValueFromBitStream(data, 65, 7);
        val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_HD[idx[1]] != val) {
                mix_mixLvl_HD[idx[1]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]],
                    new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 72, 7);
        val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }
    }

    // source A stuff
    private void checkSrcChannel_A_HD(int idx, byte[] data, int startSrc,
        int startCh) {
        int val = DataParser.getValueFromBitStream(data, startSrc, 2);
        int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
        int[] result = checkABus(mix_aBus_HD[idx],
            AUD_ABUS_SEL_SRC_A_KEYS_HD[idx], AUD_CH_SEL_SRC_A_KEYS_I_HD[idx], val,
            chnl);
        // Only the stored bus is updated here; its state change was already sent inside checkABus.
        if (mix_aBus_HD[idx] != result[1]) { // changed
            mix_aBus_HD[idx] = result[1];
            mix_aBus_HD_S[idx] = result[1];
        }
        val = result[0];
        // The channel is reported only when it changes, even if the bus changed. For example,
        // source 1 going from channel 2 to channel 10 moves from A1 ch 2 to A2 ch 2, so the bus is
        // sent but the channel is not.
        if (mix_aCh_HD[idx] != val) {
            mix_aCh_HD[idx] = val;
            mix_aCh_HD_S[idx] = val;

            //send new selected source channel
            addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx],
                ServiceConstants.IntegerParams[val]);
        }
    }

    // source B stuff
    private void checkSrcChannel_B_HD(int idx, byte[] data, int startSrc,
        int startCh) {
        int val = DataParser.getValueFromBitStream(data, startSrc, 2);
        int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
        int[] result = checkABus(mix_bBus_HD[idx],
            AUD_ABUS_SEL_SRC_B_KEYS_HD[idx], AUD_CH_SEL_SRC_B_KEYS_I_HD[idx], val,
            chnl);
        if (mix_bBus_HD[idx] != result[1]) { // changed
            mix_bBus_HD[idx] = result[1];
            mix_bBus_HD_S[idx] = result[1];
        }
        val = result[0];
        if (mix_bCh_HD[idx] != val) {
            mix_bCh_HD[idx] = val;
            mix_bCh_HD_S[idx] = val;

            //send new selected source channel
            addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx],
                ServiceConstants.IntegerParams[val]);
        }
    }

    /**
     * Maps the card's 2-bit source field and 4-bit channel field to a bus code and a channel
     * within that bus, returned as {channel, bus}. Source 0 gives bus 0 with the channel as read.
     * Source 1 gives bus 1 for channels 0 to 7, and bus 2 for channels 8 to 15 with 8 subtracted.
     * Source values 2 and 3 give buses 3 and 4 the same way. For example src 1, chnl 10 returns
     * {2, 2}. The caller stores the bus; this method only reports it.
     */
    private int[] checkABus(int initialVal, String key, String key_INFO,
        int src, int chnl) {
        int abusVal;
        int retVal;
        if (src == 0) // V
        {
            abusVal = 0;
            retVal = chnl;

        } else if (src == 1) //A
        {
            if (chnl <= 7) // ch 1~8
            {
                abusVal = 1; // A1
                retVal = chnl;

            } else // ch 9~16
            {
                abusVal = 2; // A2
                retVal = chnl - 8;
            }

        } else //B
        {
            if (chnl <= 7) // ch 1~8
            {
                abusVal = 3; // B1
                retVal = chnl;

            } else // ch 9~16
            {
                abusVal = 4; // B2
                retVal = chnl - 8;
            }
            // for source types 3 and 5 the B buses are reported as A buses
            if (srcType == 3 || srcType == 5) {
                abusVal--; // B1->A1; B2->A2
            }
        }
        if (initialVal != abusVal) { // changed
            // The channel choice list is swapped only when the bus crosses between video (0) and
            // any audio bus, or on the first report while the stored bus is still -1. Moving from
            // one audio bus to another keeps the list. The info parameter is changed in place
            // inside the parameters map, so that map must already hold an MTChoiceInfo parameter
            // under key_INFO.
            if (initialVal == 0 && abusVal != 0 || initialVal != 0 && abusVal == 0 || initialVal == -1) { // change between audio and video - modify the channel_SEL info
                MTParameter param = null;
                //add new choices
                if (abusVal == 0) {
                    param = (MTParameter) parameters.get(key_INFO);
                    MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
                    chInfo.choices = channelSel_V;
                } else {
                    param = (MTParameter) parameters.get(key_INFO);
                    MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
                    chInfo.choices = channelSel_A;
                }

                //send new channel_sel_info
                addSST(key_INFO, param);
            }

            //send new bus selection
            addSST(key, ServiceConstants.IntegerParams[abusVal]);
        }

        return new int[]{retVal, abusVal};
    }

    /*-----over HD---------*/
    /*-----over SD---------*/
    protected void checkMixer_SD(int pageID, byte[] data) {
        // Same layout as the HD pages but starting at page 24, so only pages 24 to 31 fit the 16
        // SD slots.
        int offset = pageID - 24;
        int[] idx = new int[]{
            offset * 2, offset * 2 + 1};

        int val;
        // get mute states: first mixer (byte 4)
        val = DataParser.getValueFromBitStream(data, 39, 1);
        if (mix_mute_SD[idx[0]] != val) {
            mix_mute_SD[idx[0]] = val;
            mix_mute_SD_S[idx[0]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_SD_Mute[idx[0]], val);
        }

        // now second mixer (byte 9)
        val = DataParser.getValueFromBitStream(data, 79, 1);
        if (mix_mute_SD[idx[1]] != val) {
            mix_mute_SD[idx[1]] = val;
            mix_mute_SD_S[idx[1]] = val; // simplified mgmt

            // send state change
            addSST(AUD_MUTE_MIX_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);

            // dispatch mute alarm
            dispatchAlarm(logID_AudMix_SD_Mute[idx[1]], val);
        }

        //get mix mode
        val = DataParser.getValueFromBitStream(data, 22, 2);
        if (mix_mode_SD[idx[0]] != val) {
            mix_mode_SD[idx[0]] = val;
            mix_mode_SD_S[idx[0]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_SD[idx[0]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_SD(idx[0]);
        }

        val = DataParser.getValueFromBitStream(data, 51, 2);
        if (mix_mode_SD[idx[1]] != val) {
            mix_mode_SD[idx[1]] = val;
            mix_mode_SD_S[idx[1]] = val; // simplified mgmt

            //send state change
            addSST(AUD_OP_MODE_KEYS_SD[idx[1]], ServiceConstants.IntegerParams[val]);
            updateMixDependents_SD(idx[1]);
        }

        //get src a and b params
        checkSrcChannel_A_SD(idx[0], data, 24, 26);
        checkSrcChannel_B_SD(idx[0], data, 30, 47);

        checkSrcChannel_A_SD(idx[1], data, 53, 55);
        checkSrcChannel_B_SD(idx[1], data, 59, 61);

        //get src a level : set the parameter and get the value from it
        val = DataParser.getValueFromBitStream(data, 32, 7);
        val = mix_aLevelParameters_SD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_SD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_SD[idx[0]] != val) {
                mix_mixLvl_SD[idx[0]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_SD[idx[0]],
                    new MTParameter(new Integer(mix_mixLvl_SD[idx[0]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 40, 7);
        val = mix_bLevelParameters_SD[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_SD[idx[0]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }


        val = DataParser.getValueFromBitStream(data, 65, 7);
        val = mix_aLevelParameters_SD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_A_KEYS_SD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

            // compute sum level
            val = computeMixVal(val);
            if (mix_mixLvl_SD[idx[1]] != val) {
                mix_mixLvl_SD[idx[1]] = val;

                //send sum level
                addSST(AUD_LEVEL_SUM_KEYS_SD[idx[1]],
                    new MTParameter(new Integer(mix_mixLvl_SD[idx[1]]),
                        1, true, 1));
            }
        }

        //get src b level
        val = DataParser.getValueFromBitStream(data, 72, 7);
        val = mix_bLevelParameters_SD[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUD_LVL_SRC_B_KEYS_SD[idx[1]],
                new MTParameter(new Integer(val), 1, true,
                    1));

        }
    }

	private void checkSrcChannel_A_SD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);

		int[] result = checkABus(mix_aBus_SD[idx], AUD_ABUS_SEL_SRC_A_KEYS_SD[idx], AUD_CH_SEL_SRC_A_KEYS_I_SD[idx],
				val, chnl);

		// The read value and the _S copy move together, so a later rapid set starts from what the
		// device reported.
		if (mix_aBus_SD[idx] != result[1]) {
			mix_aBus_SD[idx] = result[1];
			mix_aBus_SD_S[idx] = result[1];
		}

		val = result[0];
		// channel
		if (mix_aCh_SD[idx] != val) {
			mix_aCh_SD[idx] = val;
			mix_aCh_SD_S[idx] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_SD[idx], ServiceConstants.IntegerParams[val]);
		}
	}

	private void checkSrcChannel_B_SD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);

		int[] result = checkABus(mix_bBus_SD[idx], AUD_ABUS_SEL_SRC_B_KEYS_SD[idx], AUD_CH_SEL_SRC_B_KEYS_I_SD[idx],
				val, chnl);

		if (mix_bBus_SD[idx] != result[1]) {
			mix_bBus_SD[idx] = result[1];
			mix_bBus_SD_S[idx] = result[1];
		}

		val = result[0];
		// channel
		if (mix_bCh_SD[idx] != val) {
			mix_bCh_SD[idx] = val;
			mix_bCh_SD_S[idx] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_SD[idx], ServiceConstants.IntegerParams[val]);
		}
	}

	private int computeMixVal(int val) {
		// Every byte other than these two maps to 2.
		if (val == 0x5B) {
			return 0;
		} else if (val == 0x61) {
			return 1;
		} else {
			return 2;
		}
	}

	protected boolean checkCardSystem(boolean forceIt) {

		// Nothing is decoded until the page buffers are filled, so early calls report no change.
		if (!pagesReady) return false;

		// A 2-bit field, so cardSystem is 0..3; 3 falls into the last branch below and also
		// indexes LEX.CS_VALS.
		int val = DataParser.getValueFromBitStream(pageBuf[4], 44, 2);

		// forceIt re-applies the choice lists when only E1/E2 presence changed and the system
		// value did not.
		if (cardSystem == val && !forceIt) return false;

		cardSystem = val;

		checkAOption();

		addSST("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);

		// Dispatch System Text Alarm.
		dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);

		MTChoice[] abusSel;
		// V
		if (cardSystem == 0) {
			abusSel = abusSel_V;
			srcType = 0;
			MaxAbusValue = 0;
		}
		// V,A1 or V,A1,E1
		else if (cardSystem == 1) {
			// V,A1
			if (abusPres[0] == 1 && abusEPres[0] == 0) {
				abusSel = abusSel_V_A1;
				srcType = 1;
				MaxAbusValue = 1;
			}
			// V,A1,E1
			else {
				abusSel = abusSel_V_A1_E1;
				srcType = 2;
				MaxAbusValue = 2;
			}
		}
		else {
			if (abusPres[0] == 1) {
				if (abusPres[1] == 1) {
					if (abusEPres[0] == 1) {
						// V,A1,E1,A2,E2
						if (abusEPres[1] == 1) {
							abusSel = abusSel_V_A1_E1_A2_E2;
							srcType = 6;
							MaxAbusValue = 4;
						}
						// V,A1,E1,A2
						else {
							abusSel = abusSel_V_A1_E1_A2;
							srcType = 4;
							MaxAbusValue = 3;
						}
					}
					else {
						// V,A1,A2,E2
						if (abusEPres[1] == 1) {
							abusSel = abusSel_V_A1_A2_E2;
							srcType = 5;
							MaxAbusValue = 3;
						}
						// V,A1,A2
						else {
							abusSel = abusSel_V_A1_A2;
							srcType = 3;
							MaxAbusValue = 2;
						}
					}
				}
				else {
					// V,A1,E1,A2,E2
					if (abusEPres[0] == 1) {
						abusSel = abusSel_V_A1_E1_A2_E2;
						srcType = 6;
						MaxAbusValue = 4;
					}
					// V,A1,A2,E2
					else {
						abusSel = abusSel_V_A1_A2_E2;
						srcType = 5;
						MaxAbusValue = 3;
					}
				}
			}
			// V,A1,E1,A2,E2
			else {
				abusSel = abusSel_V_A1_E1_A2_E2;
				srcType = 6;
				MaxAbusValue = 4;
			}
		}

		MTParameter param;
		MTChoiceInfo chInfo;
		// fill in choices

		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length; i++) {
			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);

			// A shorter choice list can leave a stored selection past its end; it is reset to 0
			// and published.
			if (mix_aBus_HD[i] >= chInfo.choices.length) {
				mix_aBus_HD[i] = 0;
				mix_aBus_HD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);

			if (mix_bBus_HD[i] >= chInfo.choices.length) {
				mix_bBus_HD[i] = 0;
				mix_bBus_HD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[i], param);

			if (mix_aBus_SD[i] >= chInfo.choices.length) {
				mix_aBus_SD[i] = 0;
				mix_aBus_SD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}

			param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i]);
			chInfo = (MTChoiceInfo) param.getValue();
			chInfo.choices = abusSel;
			addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[i], param);

			if (mix_bBus_SD[i] >= chInfo.choices.length) {
				mix_bBus_SD[i] = 0;
				mix_bBus_SD_S[i] = 0;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_SD[i], ServiceConstants.IntegerParams[0]);
			}

		}
		// Re-decodes every routing so stored channels are reinterpreted under the new srcType.
		refreshSrcChannel();

		return true;
	}

	private void refreshSrcChannel() {

		if (pagesReady) {

			// Pages 16..23 carry HD routing and 24..31 SD, two outputs per page: page 17 holds
			// outputs 2 and 3.
			for (int i = 0, page = 16; i < 16; i += 2, page++) {
				// HD
				checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
				checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);
				checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
				checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);
			}

			for (int i = 0, page = 24; i < 16; i += 2, page++) {
				// SD
				checkSrcChannel_A_SD(i, pageBuf[page], 24, 26);
				checkSrcChannel_B_SD(i, pageBuf[page], 30, 47);
				checkSrcChannel_A_SD(i + 1, pageBuf[page], 53, 55);
				checkSrcChannel_B_SD(i + 1, pageBuf[page], 59, 61);
			}
		}

	}

	protected void checkCardSystemStatus() {
		// Status is 0 only when the presence bits match the system: 0 needs neither bus, 1 only
		// A1, 2 both. System 3 or unset -1 is always 1.
		int newVal = 0;
		// V
		if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			newVal = 0;
		}
		// V,A1
		else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			newVal = 0;
		}
		// V,A1,A2
		else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			newVal = 0;
		}
		// ALL others are errors
		else {
			newVal = 1;
		}

		// The alarm fires only on a status change.
		if (cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);

			// Dispatch Alarm
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
	}

	public Object getGenInt_Abus_E(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// lsb 41 is E1; any other lsb is taken as E2.
			abusEPres[(pi.lsb == 41 ? 0 : 1)] = val;

			ret = ServiceConstants.IntegerParams[val];
			// Presence changes which choice list applies, so the lists are rebuilt even if
			// cardSystem is unchanged.
			checkCardSystem(true);
			if (pi.lsb == 41) {
				// The alarm value is inverted: an absent source (0) dispatches 1.
				dispatchAlarm(logID_e1Presence, (val == 0 ? 1 : 0));
			} else {
				dispatchAlarm(logID_e2Presence, (val == 0 ? 1 : 0));
			}
		} catch (ParameterException ex) {
			log.error("getGenInt_Abus_E", ex);
		}

		return ret;
	}


	public Object getAfdMode(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[val];
			// afdMode must be stored before the dependency and alarm checks read it.
			afdMode = val;

			checkAFDDep();
			checkAFDAlarm();
		} catch (ParameterException ex) {
			log.error("getAfdMode", ex);
		}

		return ret;
	}

	protected void checkAFDDep() {
		// Value is enabled for modes 2 and up, KeepLast only for mode 2.
		changeParam("dAFDValue_INFO", afdMode >= 2, null);
		changeParam("dAFDKeepLast_INFO", afdMode == 2, null);
	}

	// Out
	public Object getOutHD(java.lang.Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			hdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(new Integer(hdOut_val), 1, true, 2);
			hdOut_Modified = true;

			// Check Alarm.
			updateHDOutAlarm();
		} catch (ParameterException ex) {
			log.error("getOutHD", ex);
		}
		return ret;
	}

	protected void checkExtraProcData(int pageID, byte[] data) {
		// Pages 8..15 map to pairs 0..7; page 11 gives pair 3, channels 6 and 7.
		pageID -= 8;
		int[] idx = { (pageID * 2), (pageID * 2) + 1 };

		int val = DataParser.getValueFromBitStream(data, 23, 1);
		if (pcm_val[pageID] != val) {
			pcm_val[pageID] = val;
			addSST(AUDIO_PCM_KEYS[pageID], ServiceConstants.IntegerParams[val]);
			// A PCM bit of 0 passes active=true for mute, phase and level on both channels.
			processPcm(idx[0], idx[1], (val == 0 ? true : false));
		}

		val = DataParser.getValueFromBitStream(data, 26, 1);
		if (audOvld_val[idx[0]] != val) {
			audOvld_val[idx[0]] = val;
			checkOverload(idx[0]);
		}

		val = DataParser.getValueFromBitStream(data, 29, 1);
		if (audOvld_val[idx[1]] != val) {
			audOvld_val[idx[1]] = val;
			checkOverload(idx[1]);
		}

	}

	private void processPcm(int chL, int chR, boolean active) {
		// Mute values
		changeParam(AUDIO_MUTE_KEYS_I[chL], active, null);
		changeParam(AUDIO_MUTE_KEYS_I[chR], active, null);
		changeParam(AUDIO_PHASE_KEYS_I[chL], active, null);
		changeParam(AUDIO_PHASE_KEYS_I[chR], active, null);
		changeParam(AUDIO_LVL_KEYS_I[chL], active, null);
		changeParam(AUDIO_LVL_KEYS_I[chR], active, null);
	}

	// =========================================================================
	// Val methods
	// =========================================================================
	protected boolean isPcmLock(int idx) {
		return (pcm_val[idx] == 1);
	}

	protected void checkOverload(int ch) {
		int tmp = 0;
		int log = -2;

		// Detected and silent gives 1 (no overload) or 2 (overload); detected but not silent gives
		// 0 with log 0; not detected gives 0 with log -1.
		if (audDet_val[ch] == 1) {
			if (audSil_val[ch] == 1) {

				tmp = (audOvld_val[ch] == 0 ? 1 : 2);
				log = (tmp == 1 ? 0 : 1);
			} else {
				log = 0;
			}
		} else {
			log = -1;
		}

		// The status is published only on change, but the alarm is dispatched on every call.
		if (audOvld_status[ch] != tmp) {
			audOvld_status[ch] = tmp;
			addSST(IC_StringKeys.AUD_OVLD[ch], ServiceConstants.IntegerParams[tmp]);
		}

		dispatchAlarm(logID_AudOverload[ch], log);
	}

	// =========================================================================
	// HD Audio Mix Routing
	// =========================================================================
	private int getMixAbus(String type, int oldVal) {
		// MAX_VALUE is the no-change sentinel tested by the caller.
		int ret = Integer.MAX_VALUE;
		if (abusPres[0] == 1) {
			if (abusPres[1] == 1) {
				if (abusEPres[0] == 1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				} else {
					if (abusEPres[1] == 1) {
						// {2} is passed whenever E1 is absent, except when both A1 and A2 are
						// present with no E2.
						ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
					}
					else {
						ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
					}
				}
			}
			else {
				if (abusEPres[0] == 1) {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue);
				}
				else {
					ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
				}
			}
		}
		else {
			ret = DensiteByteParser.getNewIntVal(type, 1, oldVal, 0, MaxAbusValue, new int[] { 2 });
		}

		return ret;
	}

	private int[] getSrcAndChannel(int srcVal, int chVal) {
		int ch = -1;
		int val = -1;

		// srcType 0 has no case, so ch stays -1 and null is returned.
		switch (srcType) {
			// V,A1
			case 1:
				ch = checkChannel(srcVal, chVal);
				val = srcVal;
				break;
			// V,A1,E1
			case 2:
				ch = checkChannel(srcVal, chVal);
				// E sources are carried as channels 8..15 of the matching A bus. With srcType 6,
				// srcVal 4 and stored channel 11: checkChannel gives 3, val becomes 2, ch becomes
				// 11.
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,A2
			case 3:
				ch = checkChannel(srcVal, chVal);
				val = srcVal;
				break;
			// V,A1,E1,A2
			case 4:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else if (srcVal == 3) {
					val = 2;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,A2,E2
			case 5:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 3) {
					val = 2;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
			// V,A1,E1,A2,E2
			case 6:
				ch = checkChannel(srcVal, chVal);
				if (srcVal == 2) {
					val = 1;
					ch += 8;
				} else if (srcVal == 3) {
					val = 2;
				} else if (srcVal == 4) {
					val = 2;
					ch += 8;
				} else {
					val = srcVal;
				}
				break;
		}

		if (ch != -1 && val != -1) {
			return new int[] { val, ch };
		}
		return null;
	}

	private int checkChannel(int val, int channel) {
		// if source is not Video
		if (val != 0 && channel > 7) {
			channel -= 8;
		}
		return channel;
	}

	protected void setMixAbusA_HD(int idx, String type, int val, int page, int bit) {
		// When sends come too fast, the last sent (_S) values are the base, since the device may
		// not have reported back yet.
		boolean isTooFast = compMixerSendTime();
		// SET, and systems 0 and 1, use a plain range of 0..MaxAbusValue; other systems go through
		// getMixAbus.
		if (type.equals(SET_S) || cardSystem <= 1) {
			val = DensiteByteParser.getNewIntVal(type, val, (isTooFast ? mix_aBus_HD_S[idx] : mix_aBus_HD[idx]), 0,
				MaxAbusValue);
		} else {
			val = getMixAbus(type, mix_aBus_HD[idx]);
		}

		if (val != Integer.MAX_VALUE) {
			// The shadow is updated even if getSrcAndChannel returns null and nothing is sent.
			mix_aBus_HD_S[idx] = val;
			// get source and channel
			int[] result = getSrcAndChannel(val, (isTooFast ? mix_aCh_HD_S[idx] : mix_aCh_HD[idx]));

			if (result != null) {
				// Shift binds tighter than |, so the 6-bit field is source | channel << 2. Source
				// 2, channel 11 gives 2 | 44 = 0x2E, written to bits bit..bit+5.
				doSet("AUDIOMIX_KEYAbaHD" + idx, SET_S, page, 0, 0x3F, (result[0] | (result[1]) << 2), bit, bit + 5,
					MIX_WEB);
			}
		}

	}
	


    protected void setMixAbusB_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        // A SET, or cardSystem 1 or lower (including -1 before it is known), takes the value
        // clamped to 0..MaxAbusValue. Other card systems step it with getMixAbus.
        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_bBus_HD_S[idx] : mix_bBus_HD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_bBus_HD[idx]);
        }
        // Integer.MAX_VALUE means there is no new value, so nothing is sent and the sent copy is
        // kept.
        if (val == Integer.MAX_VALUE) return;
        // The _S arrays hold the last value sent. When compMixerSendTime() reports a send too
        // soon, they stand in for the other arrays as the previous state.
        mix_bBus_HD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_bCh_HD_S[idx] : mix_bCh_HD[idx]);
        if (result != null) {
            // When the B source starts at bit 30, the whole 21-bit field (mask 2097151) is
            // rewritten: source in bits 0-1, level A in bits 2-8, mute in bit 9, level B in bits
            // 10-16 and channel in bits 17-20. Source 1, level A 10, mute 0, level B 20 and
            // channel 3 give 1 + 40 + 20480 + 393216 = 413737. Both level parameters at idx must
            // be assigned before this runs.
            if (bit == START_BIT_MIXER_SRC_B_ODD) {
                // packs source, level A, mute, level B and channel into one value
                int toSend = result[0];
                toSend|=	mix_aLevelParameters_HD[idx].getValue()<<2 ;
                toSend|=	(isTooFast ? mix_mute_HD_S[idx] : mix_mute_HD[idx]) <<9;
                toSend|=	mix_bLevelParameters_HD[idx].getValue()<<10;
                toSend|=	result[1] << 17;
                doSet("AUDIOMIX_KEYAbbHD" + idx, SET_S, page, 0, 2097151, toSend, bit, bit+20, MIX_WEB);                
            } else {
                // Otherwise only six bits are written, source in bits 0-1 and channel in bits 2-5,
                // so source 2 with channel 5 sends 22.
                doSet("AUDIOMIX_KEYAbbHD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
            }
        }

    }

    protected void setMixAbusA_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();



        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_aBus_SD_S[idx] : mix_aBus_SD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_aBus_SD[idx]);
        }
        if (val == Integer.MAX_VALUE) return;
        mix_aBus_SD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_aCh_SD_S[idx] : mix_aCh_SD[idx]);
        if (result != null) {
            doSet("AUDIOMIX_KEYAbaSD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
        }


    }

    protected void setMixAbusB_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        if (type.equals(SET_S) || cardSystem <= 1) {
            val = DensiteByteParser.getNewIntVal(type, val, isTooFast ? mix_bBus_SD_S[idx] : mix_bBus_SD[idx], 0, MaxAbusValue);
        } else {
            val = getMixAbus(type, mix_bBus_SD[idx]);
        }
        if (val == Integer.MAX_VALUE) return;
        mix_bBus_SD_S[idx] = val;

        int[] result = getSrcAndChannel(val, isTooFast ? mix_bCh_SD_S[idx] : mix_bCh_SD[idx]);
        if (result != null) {
            if (bit == START_BIT_MIXER_SRC_B_ODD) {
                // packs source, level A, mute, level B and channel into one value
                int toSend = result[0];
                toSend|=	mix_aLevelParameters_SD[idx].getValue()<<2 ;
                toSend|=	(isTooFast ? mix_mute_SD_S[idx] : mix_mute_SD[idx]) <<9;
                toSend|=	mix_bLevelParameters_SD[idx].getValue()<<10;
                toSend|=	result[1] << 17;
                doSet("AUDIOMIX_KEYAbbSD" + idx, SET_S, page, 0, 2097151, toSend, bit, bit+20, MIX_WEB);                
            } else {
                doSet("AUDIOMIX_KEYAbbSD" + idx, SET_S, page, 0, 63, result[0] | (result[1] << 2), bit, bit+5, MIX_WEB);
            }
        }



    }


    protected void setMixLevel_a_HD(int idx, int val) {
        // There are two mixer entries per page, starting at page 16. An even idx uses bits 32..38
        // and an odd idx uses bits 65..71, so idx 5 writes page 18, bits 65..71.
        int page = 16 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 32 : 32 + 33;
        doSet(AUDIOMIX_KEY + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }

    protected void setMixLevel_a_SD(int idx, int val) {
        // SD pages start at 24, so idx 0..15 covers pages 24..31.
        int page = 24 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 32 : 32 + 33;
        doSet("AUDIOMIX_KEYlvaSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }
    
    protected void setMixLevel_b_HD(int idx, int val) {       
        int page = 16 + (idx / 2);
        // Level B starts at bit 40 for an even idx and at bit 72 for an odd idx.
        int idxBit = idx % 2 == 0 ? 40 : 40 + 32;
        doSet("AUDIOMIX_KEYlvbSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }
   protected void setMixLevel_b_SD(int idx, int val) {       
        int page = 24 + (idx / 2);
        int idxBit = idx % 2 == 0 ? 40 : 40 + 32;
        doSet("AUDIOMIX_KEYlvbSD" + idx, SET_S, page, 0, 103, val, idxBit, idxBit + 6, MIX_WEB);
    }

    protected void setMixChA_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_aBus_HD_S[idx] : mix_aBus_HD[idx],
                       isTooFast ? mix_aCh_HD_S[idx] : mix_aCh_HD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        // This stores the plain channel selection, not the offset value that is sent.
        mix_aCh_HD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchaHD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChB_HD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_bBus_HD_S[idx] : mix_bBus_HD[idx],
                       isTooFast ? mix_bCh_HD_S[idx] : mix_bCh_HD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_bCh_HD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchbHD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChA_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_aBus_SD_S[idx] : mix_aBus_SD[idx],
                       isTooFast ? mix_aCh_SD_S[idx] : mix_aCh_SD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_aCh_SD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchaSD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    protected void setMixChB_SD(int idx, String type, int val, int page, int bit) {
        boolean isTooFast = compMixerSendTime();

        int[] channel = getChannel(
            isTooFast ? mix_bBus_SD_S[idx] : mix_bBus_SD[idx],
                       isTooFast ? mix_bCh_SD_S[idx] : mix_bCh_SD[idx],
                               type, val);
        if (channel[0] == Integer.MAX_VALUE) return;
        mix_bCh_SD_S[idx] = channel[1];
        doSet("AUDIOMIX_KEYchbSD" + idx, SET_S, page, 0, 15, channel[0], bit, bit+3, MIX_WEB);
    }

    /**
     * Returns the channel value to send and the new channel selection.
     */
    private int[] getChannel(int srcVal, int chVal, String type, int val) {
        // The channel range is 0..15 when the source is 0, and 0..7 otherwise.
        int chValRet = DensiteByteParser.getNewIntVal(type, val,
            chVal, 0,srcVal == 0 ? 15 : 7);
        // Both elements carry the no-change marker, so callers only test the first one.
        if (chValRet == Integer.MAX_VALUE)
            return new int[] { chValRet, chValRet };

        // For the source values that srcType pairs with the second group of eight channels, 8 is
        // added to the selection. In other cases the incoming val is returned as the value to
        // send. The second element is always the plain selection.
        switch (srcType) {
            case 0:
            case 1:
            case 3:
                val = chValRet;
                break;
            case 2:
            case 4:
                if (srcVal == 2)
                    val = chValRet + 8;
                break;
            case 5:
                if (srcVal == 3)
                    val = chValRet + 8;
                break;
            case 6:
                if (srcVal == 2 || srcVal == 4)
                    val = chValRet + 8;
                break;
        }
        return new int[] { val, chValRet };
    }




    protected void setMixSum_HD(int idx, String type, int val, int page, int bit) {
        // maps the selection 0..2 to the device level codes
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_HD[idx], 0, 2);
        if (val == Integer.MAX_VALUE) return;
        // Selections 0, 1 and 2 are sent as 91, 97 and 103.
        if (val == 0) val = 91;
        else if (val == 1) val = 97;
        else val = 103;

        doSet("AUDIOMIX_KEYmixHD" + idx, SET_S, page, 0, 103, val, bit, bit+7, MIX_WEB);
    }

    protected void setMixSum_SD(int idx, String type, int val, int page, int bit) {
        // maps the selection 0..2 to the device level codes
        val = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl_SD[idx], 0, 2);
        if (val == Integer.MAX_VALUE) return;
        if (val == 0) val = 91;
        else if (val == 1) val = 97;
        else val = 103;

        doSet("AUDIOMIX_KEYmixSD" + idx, SET_S, page, 0, 103, val, bit, bit+6, MIX_WEB);
    }
    protected void setFull(Object key, Object val) {
        try {
            int tmp = getKeyVal((String) val);
            // The key fills bits 24..55 of page 7, and any int value is accepted.
            doSet(key.toString(), SET_S, 7, Integer.MIN_VALUE, Integer.MAX_VALUE, tmp,
                24, 55, new int[]{20});
        } catch (Exception ex) {
            log.error("setFull", ex);
        }
    }

    /**
     * Parses four hex byte pairs of the string into an int, last pair as lowest byte.
     */
    private int getKeyVal(String v) {
        int tmp = 0;
        for (int i = 0; i < 4; i++) {
            // Pairs are read from the end. With i = 0, characters 6-7 go into the low byte, and
            // with i = 3, characters 0-1 go into the high byte. So "0A0B0C0D" gives 0x0A0B0C0D,
            // and "FF000000" gives a negative int. A string shorter than eight characters or a
            // non-hex pair throws, and the callers catch and log it.
            String k = "0x" + v.substring(6 - i * 2, 6 - (i * 2) + 2);
            int tmpVal = Integer.decode(k).intValue();
            tmp |= tmpVal << i * 8;
        }
        return tmp;
    }

    protected void setKey(Object key, Object val) {
        try {
            int tmp = getKeyVal((String) val);
            // A single call writes the key into bits 24..55 of page 7 and sets bit 73 to 1.
            doSet(key.toString(),
                7, SET_S,
                new int[] { Integer.MIN_VALUE, 0 },
                        new int[] { Integer.MAX_VALUE, 1 },
                                new int[] { tmp, 1 },
                                        new int[] { 24, 73 },
                                                new int[] { 55, 73 },
                                                        new int[][] { { 20 }, { 20 } });
        } catch (Exception ex) {
            log.error("setKey", ex);
        }
    }
    
    protected void checkAudioAlarm() {
        // This reads a single bit at bit 63 of page 6. The alarm state is recomputed only when
        // that bit changes.
        int tmp = DataParser.getValueFromBitStream(pageBuf[6], 63, 1);
        if (aud_sil != tmp) {
            aud_sil = tmp;
            checkAudioAlarmStatus();
        }
    }
    
    private void checkAudioAlarmStatus() {
        // Overload (status 2) on any channel outranks silence. Silence alone gives 1, and neither
        // gives 0.
        int tmp = 0;
        for (int i = 0; i < audOvld_status.length; i++) {
            if (audOvld_status[i] == 2) {
                tmp = 2;
                break;
            }
        }
        if (tmp != 2) {
            if (aud_sil == 1) {
                tmp = 1;
            }
        }
        if (aud_alrm != tmp) {
            addSST("aMonitAlarmEnable", ServiceConstants.IntegerParams[tmp]);
            // An alarm is dispatched only when the state falls back to 0, when it rises from 0 to
            // silence (1), or on the first evaluation. Overload (2) is dispatched as 1. aud_alrm
            // is updated afterwards, so this test compares against the previous state.
            if (((aud_alrm != 0) && (tmp == 0)) || ((aud_alrm == 0) && (tmp == 1)) || (aud_alrm == -1)) {
                dispatchAlarm(logID_AudioAlarm, (tmp == 0) ? 0 : 1);
            }
            aud_alrm = tmp;
        }
    }
    
    
    /************************** Preset *******************************/
    private void writePreset(Object x) {
        if (enterPresetMode()) {
            // The caller's array replaces the buffer. A null array aborts the write.
            presetData = (byte[]) x;
            if (presetData != null) {
                writePresetON = true;
                block = 0;
                writeBlock();
            } else {
                abortWrite();
            }
        } else {
            // If preset mode cannot be entered, an abort flag is published and ServiceStateTable
            // is cleared after notifying.
            addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            synchronized (ServiceStateTable) {
              ServiceStateTable.clear();
            }
        }
    }

    private void writeBlock() {
        // Block 340 is the last one. Blocks 0..339 each carry six bytes as two three-byte values,
        // 2040 bytes in all. Timer 2 is restarted for 2000 ms after every block.
        if (block == 340) {
            int idx = block * 6;
            int val = block;
            val |= ((presetData[idx] & 0xFF) << 9);
            val |= ((presetData[idx + 1] & 0xFF) << 17);
            doSet(true, "readPreset", SET_S, 1, 0, 0xFFFFFFF, val, 23, 47, PRESET_WRITE_WEB);
        } else {
            doSet(false, "writePreset", 1, SET_S, minBlock, maxBlock,
            new int[] { block, read3Bytes((block*6 )), read3Bytes((block*6) + 3) },
                lsbBlock, msbBlock, webBlock);
        }
        MillisCountTimer.startCount(this, 2, 2000);
    }


    /**
     * Bytes are combined little-endian, and masking stops sign extension. Bytes 0x01, 0x02, 0xFF
     * give 0xFF0201.
     */
    private int read3Bytes(int idx) {
        int v = presetData[idx] & 0xFF;
        v|=(presetData[idx+1] & 0xFF) << 8;
        v|=(presetData[idx+2] & 0xFF) << 16;
        return v;
    }

    private void readPreset() {
        if (enterPresetMode()) {
            readPresetON = true;
            // Each read starts from a new zeroed 2048-byte buffer, so the two bytes past 2046 stay
            // 0.
            presetData = new byte[2048];
            Arrays.fill(presetData, (byte) 0);
            block = 0;
            readBlock();
        } else {
            addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
            notifyProxyListeners();
            synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
            }
        }
    }

    /**
     * The block number is the nine bits from bit 23 of the reply. Only a reply for the current
     * block stores its six bytes from offset 4 at block * 6 and advances. Any other reply makes
     * getCommand(1) be sent again.
     */
    private void readBlock(byte[] data) {
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
        if (nBlock == block) {
            int idx = block * 6;
            System.arraycopy(data, 4, presetData, idx, 6);
            if (nBlock == 340) {
                addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                notifyProxyListeners();
                synchronized (ServiceStateTable) {
                    ServiceStateTable.clear();
                }
                readOK();
            } else {
                block++;
                // Progress is published every fifth block and at block 340, and ServiceStateTable
                // is cleared after each notify.
                if ((block % 5) == 0) {
                    addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyProxyListeners();
                    synchronized (ServiceStateTable) {
                        ServiceStateTable.clear();
                    }
                }
                readBlock();
            }
        } else {
            reqQueue.send(getCommand(1));
            MillisCountTimer.startCount(this, 2, 2000);
        }
    }
    
    private void readBlock() {
      // Bit 22 of page 1 is set before each request. The block number goes in bits 23..31, which
      // hold up to 511.
      DataParser.setValueToBitStream(pageBuf[1], 0, 22, 1);
      doSet(block == 340, "readPreset", SET_S, 1, 0, 340, block, 23, 31, PRESET_READ_WEB);
      MillisCountTimer.startCount(this, 2, 2000);
    }

    private void readOK() {
        readPresetON = false;
        MillisCountTimer.stopCount(this, 2);
        addSST("dataPreset", new MTParameter(presetData, 1, true, 1));
        notifyProxyListeners();
        synchronized (ServiceStateTable) {
            ServiceStateTable.clear();
        }
        exitPresetMode();
    }
    
    private void writeBlock(byte[] data) {
        int nBlock = DataParser.getValueFromBitStream(data, 23, 9);
        if (nBlock == block) {
            if (nBlock == 340) {
                addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                notifyP_Listeners();
                writeOK();
            } else {
                block++;
                if ((block % 5) == 0) {
                    addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
                    notifyP_Listeners();
                }
                writeBlock();
            }
        } else {
            reqQueue.send(getCommand(1));
            MillisCountTimer.startCount(this, 2, 2000);
        }
    }
    
    private void writeOK() {
        writePresetON = false;
        MillisCountTimer.stopCount(this, 2);
        // Preset mode is left before getCommand(0) is sent.
        exitPresetMode();
        reqQueue.send(getCommand(0));
    }

	/**************************************************************************/
	public void timeout(int id) {
		// Id 2 is the preset timer, 0 the HD timer and 1 the SD timer.
		if(id == 2)
		{
			if(readPresetON)abortRead();
			else if(writePresetON)abortWrite();
		}
		else if(id==0)timeout_HD();
		else if(id==1)timeout_SD();
	}

	/**presets operations *****************************************************/
	private void abortRead()
	{
		readPresetON = false;
		addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
		// Listeners are told of the abort before the state table is emptied.
		notifyProxyListeners();

		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
		}

		exitPresetMode();

	}

	private void abortWrite()
	{
		writePresetON = false;
		addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
		notifyProxyListeners();
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.clear();
		}

		exitPresetMode();

	}

	private boolean enterPresetMode()
	{
		// Guard flag: a second call during the wait returns false without sending.
		if(enterPreset)return false;
		enterPreset = true;
		enterPreset_OK = false;
		doSet("dataPreset",SET_S, 0x4,0,0x01,0x01,55,55, new int[]{20});
		synchronized(waitObject)
		{
			try
			{
				// Blocks the caller for at most 3 s, then returns whatever enterPreset_OK holds at
				// that moment.
				waitObject.wait(3000);
			}catch(Exception e)
			{
				log.error("enterPresetMode",e);
			}
		}
		enterPreset=false;
		return enterPreset_OK;
	}

	private boolean exitPresetMode()
	{
		if(exitPreset)return false;

		// The wait runs on its own thread, so the caller is not blocked for up to 3 s.
		new Thread(){
			public void run(){

				exitPreset = true;
				exitPreset_OK = false;
				doSet("dataPreset",SET_S, 0x4,0,0x01,0x00,55,55, new int[]{20});
				synchronized(waitObject)
				{
					try
					{
						waitObject.wait(3000);
					}catch(Exception e)
					{
						log.error("exitPresetMode",e);
					}
				}
				exitPreset=false;
			}
		}.start();

		return exitPreset_OK;
	}
	

	private void forceAbort()
	{	
		if(readPresetON)abortRead();
		else if(writePresetON)abortWrite();
	}

	/**************************************************************************/
	/* DNMIX Preset Operations */
	/**************************************************************************/	
	/**
	 * Reads the stored down-mix presets, fixes the default preset if needed,
	 * and publishes the presets and the current preset name into the map.
	 * Creates the default preset when none is stored on first init.
	 */
	void updatePresets(boolean firstInit, boolean disableIt, HashMap map){


		if(!pagesReady)return;
		Vector dnmixPreset = ParameterPresetPersistencyTool.readPresistantData(myToken,presetName_DNMIX);
		String currentDnMixPresetName = null ;

		if(dnmixPreset!=null && firstInit)
		{
			for(int i = 0; i < dnmixPreset.size(); i++)
			{
				ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
				// On first init the default preset is repaired to level 1 and LFE 7 and persisted.
				// Nothing is written if the level is already 1.
				if(pm.name.equals("_Default LtRt Preset"))
				{
					int level = ((Integer)pm.mapContents.get("dDnMixLvl")).intValue();
					if(level == 1)
					{
						break;
					}
					pm.mapContents.put("dDnMixLvl",new Integer(1));
					pm.mapContents.put("dDnMixLFE",new Integer(7));
					ParameterPresetPersistencyTool.writeData(myToken,presetName_DNMIX,dnmixPreset);
					dnmixPreset.set(i,pm);
					break;
				}

			}
		}
		if(dnmixPreset!=null)
		{
			if(firstInit || disableIt){
				for(int i = 0; i < dnmixPreset.size(); i++)
				{
					ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
					if(pm.isCurrent){

						// Every stored preset must hold these five keys as Integer, or unboxing
						// fails.
						int mode = ((Integer)pm.mapContents.get("dDnMixMode")).intValue();
						int level = ((Integer)pm.mapContents.get("dDnMixLvl")).intValue();
						int center = ((Integer)pm.mapContents.get("dDnMixCenter")).intValue();
						int surround = ((Integer)pm.mapContents.get("dDnMixSurround")).intValue();
						int lfe = ((Integer)pm.mapContents.get("dDnMixLFE")).intValue();

						// disableIt always clears the current flag. Otherwise the flag is kept
						// only on first init when all five stored fields equal the values last
						// read from the card. The presets are rewritten only when the flag drops.
						pm.isCurrent = disableIt ? false: (firstInit && mode == dnMixMode && level == dnMixLevel &&
								center == dnMixCenter && lfe == dnMixLFE &&
								surround == dnMixSurr);

						if(!pm.isCurrent)
						{
							ParameterPresetPersistencyTool.writeData(myToken,presetName_DNMIX,dnmixPreset);
						}

						break;

					}
				}
			}
			for(int i = 0; i < dnmixPreset.size(); i++)
			{
				ParameterMap pm = (ParameterMap)dnmixPreset.get(i);
				if(pm.isCurrent)
				{
					currentDnMixPresetName = pm.name;
					break;
				}
			}

			synchronized(map){

				map.put("dDnMixPresets",new MTParameter(dnmixPreset,1,true,1)); 					
				map.put("dDnMixCurrentPreset",new MTParameter(currentDnMixPresetName,1,true,1));

			}
			return;
		}
		if(firstInit)
		{

			Vector allPresets = new Vector();
			ParameterMap pm = new ParameterMap();
			pm.name = "_Default LtRt Preset";
			pm.mapContents.put("dDnMixLvl",new Integer(1));
			pm.mapContents.put("dDnMixLFE",new Integer(7));
			pm.mapContents.put("dDnMixMode",new Integer(1));
			pm.mapContents.put("dDnMixSurround",new Integer(4));
			pm.mapContents.put("dDnMixCenter",new Integer(4));
			allPresets.add(pm);
			// The recursive call happens only after a successful write, so the newly stored
			// default is read back and published.
			if(ParameterPresetPersistencyTool.writeData(myToken,presetName_DNMIX,allPresets))
			{
				updatePresets(true,false,map);
			}
		}
	}

	void setDnMixPresets(Vector allPresets){

		ParameterPresetPersistencyTool.writeData(myToken,presetName_DNMIX,allPresets);
		updatePresets(false,false,ServiceStateTable);
		notifyP_Listeners();
	}

	void setDnMixPreset(int[] mode_val){

		// Packs five fields into one word with no masking: bit 0, bits 1-3, bits 4-5, bits 6-8 and
		// bits 9 up. For example {1,2,1,3,1} gives 1+4+16+192+512 = 725. A value wider than its
		// field spills into the next field.
		int v = mode_val[0];
		v |= (mode_val[1] << 1);
		v |= (mode_val[2] << 4);
		v |= (mode_val[3] << 6);
		v |= (mode_val[4] << 9);
		doSet("dDnMixPreset",SET_S, 0x5,0,Integer.MAX_VALUE,v,68,79, new int[]{20});

	}

	/**
	 *@return MTParameter ServiceConstants.IntegerParams[int]
	 *The value read from the card is inverted: 0 gives deInterlaceVal 1,
	 *anything else gives 0.
	 */
	public Object getDenit(Object item){
		MTParameter ret = null;
		int tmp ;
		pItem pi = (pItem) item;
		try{	
			tmp = doGet(pi.page,pi.lsb,pi.msb ,pi.min,pi.max);
			// The card value is inverted: 0 means deinterlace on (1).
			deInterlaceVal = tmp == 0 ? 1 : 0;
			
			updateDeint_Dependents();
			
			// HD ARC parameters are rebuilt only after the pages are ready.
			if(pagesReady)
			{
				initArcParameters_HD();
			}
			ret = ServiceConstants.IntegerParams[deInterlaceVal];

		}catch(ParameterException ex){
			ex.printStackTrace();
		}	

		return ret;
	}
	
	protected void updateDeint_Dependents() 
	{
		// do nothing here - 
		// subclasses may override
	}

	/**
	 * set the deinterlace mode.
	 *The value sent to the card is the inverse of the requested value.
	 */
	public void setDenit(String type,Object val,Object item){

		int tmp = 1;
		pItem pi = (pItem) item;
		if(type.compareTo(SET_S) == 0){
			tmp = ((Integer)val).intValue() == 0 ? 1 : 0;
		}
		else if(type.equalsIgnoreCase(INC_S)){
			// INC at 1 or DEC at 0 returns without sending anything.
			if(deInterlaceVal == 1)return;
			tmp = 0;
		}
		else if(type.equalsIgnoreCase(DEC_S)){
			if(deInterlaceVal == 0)return;
			tmp = 1;
		}
		doSet(pi.key,SET_S, pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb, pi.wb);
	}

	public void setKeepAFDLast(String type,Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),keepLast_val,0,1);
		if(tmp == Integer.MAX_VALUE)return;

		if(tmp == 1)
		{
			// 14 is the keep-last AFD code
			sendAFDValue(14);	
		}
		else
		{
			// Turning keep-last off restores the last real AFD code seen on the card, not code 14.
			sendAFDValue(lastAFD_val);	
		}		
	}

	public void setAFD(String type,Object val)
	{
		// Manual AFD codes are limited to 0..13, because 14 is kept for keep-last.
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				afdVal,0,13);

		if(tmp == Integer.MAX_VALUE)return;
		sendAFDValue(tmp);			
	}
	
	private void sendAFDValue(int val)
	{
		doSet("dAFDValue",SET_S, 0x01,0,0x0e, val,
				74,77, new int[]{64});
	}

	/*
	 * set the AFD state from the received page data
	 */
	public void checkAFD(byte[] data)
	{
		// The AFD code is a 4-bit field at bit 74. Code 14 means keep last and is tracked apart
		// from afdVal. A -1 state means unknown, so the first readback is always published.
		int tmp = DataParser.getValueFromBitStream(data,74,4);
		if(tmp == 14)
		{
			if(keepLast_val == 0 || keepLast_val == -1)
			{
				keepLast_val = 1;
				addSST("dAFDKeepLast",ServiceConstants.IntegerParams[keepLast_val]);
			}
		}else
		{
			if(keepLast_val == 1 || keepLast_val == -1)			
			{
				keepLast_val = 0;
				addSST("dAFDKeepLast",ServiceConstants.IntegerParams[keepLast_val]);
				if(afdVal == -1)
				{
					afdVal = tmp;
					lastAFD_val = tmp;
					addSST("dAFDValue",ServiceConstants.IntegerParams[afdVal]);				}
			}else if(afdVal != tmp)
			{
				afdVal = tmp;
				lastAFD_val = tmp;
				addSST("dAFDValue",ServiceConstants.IntegerParams[afdVal]);				
			}
		}
		
		checkAFDAlarm();
	}

	protected void dispatchAFDPresenceAlarm() 
	{
		if(afdAlarmText!=null && afdAlarmStatus!=-10)
		{
			dispatchAlarm(logID_afd,afdAlarmStatus,afdAlarmText);
		}		
	}

	
	protected void checkAFDAlarm()
	{
		String newVal = null;
				
		// Mode 0 and mode 1 are manual, mode 2 is auto, and any other value, including -1, is
		// reported as forced.
		if(afdMode == 0)
		{
			newVal = "Manual - 4:3";
		}else if(afdMode == 1)
		{
			newVal = "Manual - 16:9";
		}
		else if(afdMode == 2)
		{
			// auto mode
			if(keepLast_val == 1)
			{
				newVal = "Auto - Keep Last";
			}else if(afdVal >= 0 && afdVal <  LEX.AFD_TYPE_ARRAY.length)
			{
				newVal = "Auto - "+LEX.AFD_TYPE_ARRAY[afdVal];
			}else
			{
				newVal = "Auto - N/A";
			}			
		}else
		{
			// forced mode
			if(afdVal >= 0 && afdVal <  LEX.AFD_TYPE_ARRAY.length)
			{
				newVal = "Forced - "+LEX.AFD_TYPE_ARRAY[afdVal];
			}else
			{
				newVal = "Forced - N/A";
			}
		}
		dispatchAlarm(logID_inputAFDMode,newVal);
		
	}

	private void checkMetaData(byte[] data)
	{
		/*MetaData insertion*/
		int bit_70 = DataParser.getValueFromBitStream(data,70,1);
		int bit_65 = DataParser.getValueFromBitStream(data,65,1);
		int tmp  = (bit_65 << 1) | bit_70;
		if(metadata_insertion != tmp)
		{
			metadata_insertion = tmp;
			changeParam("dDolbyDialNorm_INFO",metadata_insertion == 2 , null);
			addSST("dMetaDataInsert",ServiceConstants.IntegerParams[tmp]);
		}

		/* MetaData dial*/
		int bit_66 = DataParser.getValueFromBitStream(data,66,1);
		// Dial norm is a 3-bit code: bits 78-79 are the high part and bit 66 the low bit. For
		// example 2 and 1 give 5.
		int bit_78_79 = DataParser.getValueFromBitStream(data,78,2);
		tmp  = (bit_78_79 << 1) | bit_66;
		if(metadata_dialnorm != tmp)
		{
			metadata_dialnorm = tmp;
			addSST("dDolbyDialNorm",ServiceConstants.IntegerParams[tmp]);
		}
	}

	public void setMD_Insetion(String type,Object val){

		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				metadata_insertion,0,2);
		if(tmp == Integer.MAX_VALUE)return;
		// For codes 0 and 1, bit 65 is cleared in the local page copy before the write. Only code
		// 1 sends 1 to bit 70.
		if(tmp != 2)DataParser.setValueToBitStream(pageBuf[1],0,65,1);

		doSet("dMetaDataInsert",SET_S, 0x01,0,0x01,
				tmp == 1 ? 1 : 0,
				70,70, tmp == 2 ? new int[]{0x40, 65} : new int[]{0x40});
	}

	public void setMD_Dialnorm(String type,Object val){

		int tmp = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),  
				metadata_dialnorm,0,7);
		if(tmp == Integer.MAX_VALUE)return;
		// The low bit goes to bit 66 and the high two bits to bits 78-79. For example 5 sends 2
		// and adds bit 66 to the write list.
		if(tmp%2 == 0)DataParser.setValueToBitStream(pageBuf[1],0,66,1);

		doSet("dDolbyDialNorm",SET_S, 0x01,0,0x03,
				(tmp >> 1),78,79, tmp%2 == 1 ? new int[]{0x40,66} : new int[]{0x40});

	}

	private void checkFreezeAlarm(){
		int tmp = DataParser.getValueFromBitStream(pageBuf[1],71,1);
		dispatchAlarm(logID_ManualFreeze,tmp);
	}


	private void updateHDOutAlarm(){
		// Nothing is dispatched until both the input format and the HD output are known.
		if(hdOut_val == -1 || inFormat_val == -1)return;

		String val;

		// even input formats
		if(inFormat_val%2 == 0)
		{
			if(hdOut_val == 0)
			{
				val = LEX.GenericKeys[148];
			}
			else
			{
				val = LEX.GenericKeys[150];
			}
		}else
		{
			if(hdOut_val == 0)
			{
				val = LEX.GenericKeys[149];
			}
			else
			{
				val = LEX.GenericKeys[151];
			}
		}
		dispatchAlarm(logID_OutputFormat,val);
	}



	protected void page8(byte[] data){}

	/**
	 * 0 maps to -1, 1 maps to 0, and anything else maps to 1.
	 */
	private static int getSilenceLog(int val){
		if(val == 0)return -1;
		if(val == 1)return 0;
		return 1;
	}

	protected String getAFDName(int value){

		// value must be a valid index into AFD_NAME.
		return AFD_NAME[value];
	}

	protected MTParameter getAFDParameterInfo()
	{	
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Default";
		chInfo.choices = new MTChoice[LEX.AFD_TYPE_ARRAY.length]; 
		
		for(int i=0;i<LEX.AFD_TYPE_ARRAY.length;i++)
		{
			// AFD_TYPE_ARRAY_RCP must be at least as long as AFD_TYPE_ARRAY.
			chInfo.choices[i] = new MTChoice(
					LEX.AFD_TYPE_ARRAY[i],
					LEX.AFD_TYPE_ARRAY_RCP[i],
					true
			);			
		}		
		return new MTParameter (chInfo,22, true, 2); 
	}



}
