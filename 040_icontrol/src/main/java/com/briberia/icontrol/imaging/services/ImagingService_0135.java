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
	protected static String _CH="CH";
	protected static String SET_S="SET";
	protected static String INC_S="INC";
	protected static String DEC_S="DEC";

	protected static String ARC_HD_KEY="ARC_HD_KEY";
	protected static String ARC_SD_KEY="ARC_SD_KEY";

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
	private final static String []META_DATA={"From DAP","Fixed PCM"};
	private final static String []META_DATA_RCP={"DAP","PCM"};


	/**
	 * There are eight choices, so a valid index runs from 0 to 7. The values are not evenly
	 * spaced, so an index cannot be turned into a value by arithmetic.
	 */
	private final static String []DIALNORM_DATA={"-20","-22","-24","-26","-27","-28","-30","-31"};


	protected final static int STEP_V=4;
	protected final static int STEP_H=8;


	/**
	 * There are 16 choices, so a valid index runs from 0 to 15. The list is in ascending order of
	 * seconds.
	 */
	protected static String[] DELAY_SEC=new String[]{
		"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec","40 sec",
		"50 sec","60 sec","90 sec","120 sec","180 sec","210 sec","240 sec","255 sec"
	};


	protected final static int []minProcamp={Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
	protected final static int []maxProcamp={2047,2047,2047};

	/**
	 * Counting both ends, each lsb..msb pair covers 11 positions (23..33, 34..44, 45..55). The
	 * largest value 11 positions hold is 2047, which matches maxProcamp.
	 */
	protected final static int []lsbProcamp={23,34,45};
	protected final static int []msbProcamp={33,44,55};


	protected final static int [][] webProcamp={
		{21},
		{21},
		{21}
	};

	protected final static int []APROC_WEB={21};
	protected final static int []MIX_WEB={21};


	protected final static int []minAud={Integer.MIN_VALUE,Integer.MIN_VALUE,
		Integer.MIN_VALUE,Integer.MIN_VALUE
	};
	protected final static int []maxAud={47,2000,47,2000};
	protected final static int []lsbAud={30,36,47,53};
	/**
	 * Each msb is its lsb plus 5 or 10, which gives 35, 46, 52 and 63. Counting both ends, a +5
	 * span covers 6 positions and holds maxAud 47, and a +10 span covers 11 positions and holds
	 * 2000.
	 */
	protected final static int []msbAud={lsbAud[0]+5,lsbAud[1]+10,lsbAud[2]+5,lsbAud[3]+10};
	protected final static int [][] webAud={
		{21},
		{21},
		{21},
		{21}
	};

	/**
	 * The start positions come in ODD/EVEN pairs. These fields are not final, so reassigning one
	 * changes it for every instance.
	 */
	protected static int START_BIT_MIXER_MODE_CH_ODD=22;
	protected static int START_BIT_MIXER_MODE_CH_EVEN=51;

	protected static int START_BIT_MIXER_SRC_A_ODD=24;
	protected static int START_BIT_MIXER_SRC_A_EVEN=53;
	protected static int START_BIT_MIXER_SRC_B_ODD=30;
	protected static int START_BIT_MIXER_SRC_B_EVEN=59;

	protected static int START_BIT_MIXER_CH_A_ODD=26;
	protected static int START_BIT_MIXER_CH_A_EVEN=55;
	protected static int START_BIT_MIXER_CH_B_ODD=47;
	protected static int START_BIT_MIXER_CH_B_EVEN=61;

	protected static int START_BIT_MIXER_MUTE_CH_ODD=39;
	protected static int START_BIT_MIXER_MUTE_CH_EVEN=79;

	protected static int START_BIT_MIXER_SUM_LVL_ODD=32;
	protected static int START_BIT_MIXER_SUM_LVL_EVEN=65;


	protected Object syncAllData=new Object();

	protected static double RATIO_AR=1.0;


	protected static double RATIO_DN=0.75;


	/**
	 * Both operands are cast to double before dividing; with plain int 4/3 the result would be 1.
	 * RATIO_DN (0.75) is the reciprocal of this value.
	 */
	protected static double RATIO_UP=(double)4/(double)3;

	protected static int WEB_PAGE_7_21=21;

	final static String []INPUT_FORMATS={
		LEX.GenericKeys[146],
		LEX.GenericKeys[147],
		LEX.GenericKeys[148],
		LEX.GenericKeys[149],
		LEX.GenericKeys[150],
		LEX.GenericKeys[151]
	};


	/**
	 * There is one map slot per page (PAGES is 32), shared by every instance because the array is
	 * static. Java leaves every slot null until it is filled.
	 */
	static HashMap []params=new HashMap[PAGES];
	protected static HashMap staticInfo=new HashMap();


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
	public static class XVPMixerRangeCalculator_DL implements MTRangeValueCalculator,Serializable{
		public Object getDisplayValue(Object sourceValue){
			int src=((Integer)sourceValue).intValue();

			int display=0;
			// piecewise mapping of the raw level, shown in steps of 0.5
			if (src > 131 - 68)

				display = src + 89;
			else if (src > 67 - 54)

				display = 52 + ((src - 13) * 2);
			else

				display = src * 4;

			return new Double(((double) display / 2.0) - 96.0);
		}

		/**
		 * This is the inverse of getDisplayValue. A null or non-numeric displayValue throws inside
		 * the try, so it is logged and null is returned.
		 */
		public Object getSourceValue(Object displayValue){
			try
			{
				double d=Double.parseDouble(displayValue.toString());
				// This doubles the display value and shifts it by 192, so -20.0 becomes 152, -70.0
				// becomes 52 and -96.0 becomes 0. The int cast truncates, so -69.5 gives 53, which
				// maps back to raw 13 (-70.0).
				int old = (int)(192.0+d*2.0);

				int src;
				// 98 + 54 is 152 and 48 + 4 is 52, the same break points that getDisplayValue
				// produces. The middle branch adds 3 + 10, which is 13, so 54 maps back to raw 14.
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

	protected HashMap parameters=new HashMap();

	protected HashMap virtualParams = new HashMap();

	protected HashMap log_parameters=new HashMap();

	protected boolean pagesReady=false;
	protected boolean serviceStopped=false;

	protected int inFormat_val=-1;
	protected int inStatus_val=-1;

	protected Map hd_arcCommands=new HashMap();
	protected double hd_ratio=-1;
	protected AR_Converter hdConverter;
	protected HashMap hd_mapArc=new HashMap();
	protected int hdOut_val=-1;
	protected boolean hdOut_Modified=false;
	protected int hd_type=-1;
	protected int inAspectRatio_HD=-1;
	protected int hd_idx_Vcrop=-1;
	protected int hd_idx_Hcrop=-1;

	protected int hd_idx_Vmax_IN=-1;
	protected int hd_idx_Hmax_IN=-1;
	protected int hd_idx_Vmax_OUT=-1;
	protected int hd_idx_Hmax_OUT=-1;

	protected int hd_vcrop_sent=-1;
	protected int hd_hcrop_sent=-1;
	protected int hd_vpos_sent=-1;
	protected int hd_hpos_sent=-1;
	protected int hd_hsize_sent=-1;
	protected int hd_vsize_sent=-1;

	protected int hd_center_v=-1;
	protected int hd_center_h=-1;

	protected boolean inAspectRatio_HD_Modified;

	protected boolean sending_state_HD=false;

	protected int inputFailed_val=0;
	protected boolean inputFailedModified=false;

	protected Map procampCommands=new HashMap();
	protected Map procampCommands_audio=new HashMap();
	protected Map mixerCommands_audio=new HashMap();

	protected Map sd_arcCommands=new HashMap();
	protected double sd_ratio=-1;
	protected AR_Converter sdConverter;
	protected HashMap sd_mapArc=new HashMap();
	protected int sdOut_val=-1;
	protected int sd_type=-1;
	protected int presetSD_val=-1;
	protected int sd_idx_Vcrop=-1;
	protected int sd_idx_Hcrop=-1;

	protected int sd_idx_Vmax_IN=-1;
	protected int sd_idx_Hmax_IN=-1;
	protected int sd_idx_Vmax_OUT=-1;
	protected int sd_idx_Hmax_OUT=-1;

	protected int sd_vcrop_sent=-1;
	protected int sd_hcrop_sent=-1;
	protected int sd_vpos_sent=-1;
	protected int sd_hpos_sent=-1;
	protected int sd_hsize_sent=-1;
	protected int sd_vsize_sent=-1;

	protected int sd_center_v=-1;
	protected int sd_center_h=-1;

	protected boolean presetSD_val_Modified;

	protected boolean sending_state_SD=false;

	protected int selectedUser=0;
	protected int rcpSelectedUser=0;

	/**
	 * There are four names, so a valid selectedUser or rcpSelectedUser index runs from 0 to 3.
	 */
	protected String []presetName={"User 1","User 2","User 3","User 4"};

	protected String presetFilename="";
	protected boolean saveNeeded=false;

	protected int horizontalTimingMax_SD=-1;
	protected int horizontalTimingMax_HD=-1;

	protected int refMis_val=-1;
	protected int inErr_val=-1;
	protected int in1CD_val=-1;
	protected int in2CD_val=-1;
	protected int inSel_val=-1;

	protected int nsThreshold_val=-1;

	protected int []audSil_val=new int[16];
	protected int []audDet_val=new int[16];

	protected int []lock_val=new int[8];

	protected int []diff_val=new int[8];

	protected int []diff_coarse=new int[8];

	protected int []diff_fine=new int[8];

	protected int []mute_val=new int[16];

	protected int []phase_val=new int[16];

	protected int []current_presets_HD;
	protected int preset_HD_PR_val=-1;

	protected int []current_presets_SD;
	protected int preset_SD_PR_val=-1;

	protected int []masks_HD_val={-1,-1,-1,-1};

	protected int []masks_SD_val={-1,-1,-1,-1};

	protected int tcLineInsert=-1;

	protected boolean factoryDone=true;
	protected boolean saveDone=true;
	protected boolean loadDone=true;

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

	protected GenericControlParameterClass []param_AP_DelayC=new GenericControlParameterClass[16];
	protected GenericControlParameterClass []param_AP_DelayF=new GenericControlParameterClass[16];
	protected GenericControlParameterClass []param_AP_LVL=new GenericControlParameterClass[16];

										
	int []mix_mode_HD=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aBus_HD=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aCh_HD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bBus_HD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bCh_HD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mute_HD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mixLvl_HD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	/**
	 * The _S arrays have the same 16-entry shape as mix_mode_HD through mix_mute_HD. Any code that
	 * indexes one of them by channel must stay within 0..15.
	 */
	int []mix_mode_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aBus_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aCh_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								  -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bBus_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bCh_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								  -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mute_HD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};


	/**
	 * These have 16 slots, the same as the mix_* int arrays, and every slot is null until a
	 * parameter is assigned.
	 */
	protected GenericControlParameterClass []mix_aLevelParameters_HD=new GenericControlParameterClass[16];
	protected GenericControlParameterClass []mix_bLevelParameters_HD=new GenericControlParameterClass[16];

	int []mix_mode_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aBus_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aCh_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bBus_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bCh_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								-1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mute_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								 -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mixLvl_SD=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mode_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aBus_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_aCh_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								  -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bBus_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_bCh_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								  -1,-1,-1,-1,-1,-1,-1,-1};

	int []mix_mute_SD_S=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,
								   -1,-1,-1,-1,-1,-1,-1,-1};


	protected GenericControlParameterClass []mix_aLevelParameters_SD=new GenericControlParameterClass[16];
	protected GenericControlParameterClass []mix_bLevelParameters_SD=new GenericControlParameterClass[16];

	protected int inStatusVal=-1;

	protected int aud_option=0;

	protected boolean hd_ana_lock;
	protected boolean hd_side_lock;
	protected boolean hd_vcrop_lock;
	protected boolean hd_hcrop_lock;
	protected int hd_rcp_lock;
	protected int sd_rcp_lock;
	protected boolean blockAccess;

	protected int cardSystem=-1;

	protected int cardSystemStatus=-1;


	protected int []abusPres={-1,-1};

	protected int tcDetVal;

	protected int audioOption_v=-1;

	protected boolean srcSelModified;

	protected int line21_blanking=-1;

	protected int ccInsert_HD=-1;

	protected int[] grpPresence_val={-1,-1,-1,-1};



	/**
	 * These are blank static finals, so Java requires a static initializer of this class to assign
	 * each one exactly once before use.
	 */
	private static final int[]PRESET_READ_WEB;
	private static final int[]PRESET_WRITE_WEB;

	private static final int []minBlock;
	private static final int []maxBlock;
	private static final int []lsbBlock;
	private static final int []msbBlock;
	private static final int [][] webBlock;

	private static MTChoice []abusSel_V;
	private static MTChoice []abusSel_V_A1;
	private static MTChoice []abusSel_V_A1_E1;
	private static MTChoice []abusSel_V_A1_A2;
	private static MTChoice []abusSel_V_A1_E1_A2;
	private static MTChoice []abusSel_V_A1_A2_E2;
	private static MTChoice []abusSel_V_A1_E1_A2_E2;

	protected int []abusEPres={-1,-1};
	protected int srcType=-1;
	protected int MaxAbusValue;

	protected int deInterlaceVal;
	protected boolean deinterlaceHD;
	protected boolean deinterlaceSD;

	protected int []pcm_val=new int[8];
	protected int []audOvld_val=new int[16];
	protected int []audOvld_status=new int[16];

	private int aud_sil=-1;
	private int aud_alrm=-1;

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
	private Object waitObject=new Object();


	private int afdInsertionVal_SD=-1;
	private int afdInsertionVal_HD=-1;
	private int afdCodePresentVal=-1;


	protected String myToken;

	private int dnMixMode=-1;
	private int dnMixLevel=-1;
	private int dnMixLFE=-1;
	private int dnMixSurr=-1;
	private int dnMixCenter=-1;

	protected int keepLast_val=-1;

	protected int afdVal=-1;



}
