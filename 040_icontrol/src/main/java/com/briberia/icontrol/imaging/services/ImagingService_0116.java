package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Imaging service: constants, state fields and inner helper classes,
 * including a timer task that refreshes a single parameter entry.
 */
public class ImagingService_0116 extends MTGenImagingService
                                implements QDC801i_0116Interface
{
	private static final int MAX_NUM_PAGES= 4;

	private static final int UNLOCKED           = 0;
	private static final int LOCKED             = 1;
	private static final int CENTER_OFF         = 0;
	private static final int CENTER_ON          = 1;

	private static final int MAX_OUT_HEIGHT_525 = 61; // 244 (480i) / 4
	private static final int MAX_OUT_HEIGHT_625 = 72; // 288 (576i) / 4
	private static final int V_MAX_OUT_525		= 486;
	private static final int V_MAX_OUT_625 		= 576;
	private static final int REFERENCE_PRESENT  = 1;
    private static final int REFERENCE_ABSENT   = 0;

    private static final int RCP_NO      		= 0;
    private static final int RCP_YES     		= 1;

   	private static final int TC_INSERT_OFF      = 0;

    // audio presence bit flags
    private static final int AUDIO_ABSENT   		= 0;
    /**
     * These are single bits, so several can be set at once in audioPresence. For example, 5 means
     * audio 1 and audio 3 are present.
     */
    private static final int AUDIO_1_PRESENT       = 1;
    private static final int AUDIO_2_PRESENT       = 2;
    private static final int AUDIO_3_PRESENT       = 4;
    private static final int AUDIO_4_PRESENT       = 8;

    // -- BITMASK DEFINITION FOR ICC UPDATE --------------

    private static final int P_OUT_WIDTH     =   1;
    private static final int P_OUT_HEIGHT    =   2;
    private static final int P_OUT_POS_X     =   4;
    private static final int P_OUT_POS_Y     =   8;
    /**
     * Union of the four output bits: 1 | 2 | 4 | 8 = 15.
     */
    private static final int P_ALL_OUTPUT    =  15;



    private static final int P_VCROP         =  16;
    private static final int P_HCROP         =  32;
    private static final int P_IN_POS_X      =  64;
    private static final int P_IN_POS_Y      = 128;
    private static final int P_IN_WIDTH      = 256;
    private static final int P_IN_HEIGHT     = 512;
    /**
     * Union of the six input bits: 16 + 32 + 64 + 128 + 256 + 512 = 1008.
     */
    private static final int P_ALL_INPUT     = 1008;


    /**
     * These bits lie above both groups, so a mask can test P_ALL_INPUT or P_ALL_OUTPUT without
     * matching them.
     */
    private static final int P_ANAMORPHISM   = 1024;
    private static final int P_LETTER_BOX    = 2048;
    private static final int P_OUT_MAXIMIZE  = 4096;
    private static final int P_OUT_MINIMIZE  = 8192;
    private static final int P_OUT_SIZE      = 16384;

	// -- STRING DEFINITION FOR RCP VALUE

	public static final String RCP_DE[] = {"OFF", "1"  , "2"  , "3"  , "4"  , "5"  , "6"  , "7"  , "8"  , "9" ,
                                           "10" , "11" , "12" , "13" , "14" , "15" , "16" , "17" , "18" , "19",
                                           "20" , "21" , "22" , "23" , "24" , "25" , "26" , "27" , "28" , "29",
                                           "30" , "31"
                                          };

	/**
	 * This names the same array object as RCP_DE, not a copy, so writing an element through either
	 * name changes both.
	 */
	public static final String RCP_NR[] = RCP_DE;

	public static final String RCP_TEST [] = { "OFF", "BARS" };

	public static final String RCP_BLKG [] = { "NARW", "WIDE" };

	public static final String RCP_PRESET [] = { "ANAM", "LBOX", "CROP", "14:9", "CUST"};

	public static final String RCP_USR []  = { "1", "2", "3", "4" };

	public static final String RCP_FRZ []  = { "OFF", "FLD", "BLCK" };

	public static final String RCP_CF []   = { "NEAR", "N+1", "N+2", "N+3" };

	public static final String RCP_TMODE [] = { "4FRM", "MDLY" };

	public static final String RCP_AMODE []  = { "OFF", "20BT", "24BT" };
	public static final String RCP_FMODE []  = { "OFF", "AUTO" };
	public static final String RCP_SEQIN []  = { "6Hz", "FRUN", "TC" };
	public static final String RCP_CC [] 	= { "OFF", "F1", "F1F2" };

	/**
	 * Only the array is created here, so each of the MAX_NUM_PAGES slots is null until a map is
	 * stored in it.
	 */
	private HashMap[]   params  	   = new HashMap[MAX_NUM_PAGES];
	private HashMap 	componentInfo      = new HashMap();
	private HashMap     virtualParam  = new HashMap();

    /**
     * Every change flag starts true, so each item counts as changed until it is first handled.
     */
    private boolean    inputFormatChanged  = true;
    private boolean    inVCropChanged      = true;
    private boolean    inHCropChanged      = true;
    private boolean    outputWndChanged    = true;
    private boolean    inputWndChanged     = true;
    private boolean    outputAspectRatioChanged = true;
    private boolean    outputMaskChanged   = true;
    private boolean    bgColorChanged      = true;
    private boolean    refPresenceChanged  = true;
    private boolean    tcInsertionChanged  = true;
    private boolean    tcInsertionLineChanged  = true;
    private boolean    ccPresenceChanged   = true;
    private boolean    tcPresenceChanged   = true;
    private boolean    audioPresenceChanged = true;

    private int        srvModifiedOutWnd   = UNLOCKED;
    private int        srvModifiedInWnd    = UNLOCKED;
    private double     ratio               = 1.0;

	private int		outputAr			= 1;		// output Aspect ratio
	private int		inputFormat			= 0;
	private int		inHCrop 			= 0;
	private int		inVCrop 			= 0;
	private int		inPosX				= 0;
	private int		inPosY				= 0;

	private int		outPosX 			= 0;
	private int		outPosY 			= 0;
    private int        outWidth            = 0;
    private int        currOutWidth        = 0;
	private int		outHeight			= 0;
	private int		currOutHeight		= 0;


    private int        tcInsertion         = 0;
    private int        tcInsertionLine     = 10;
    private int        audioPresence       = 0;

    private int        rcpSelectedUser     = 0;
    private int        minTcInsertionLine   = 10;
    private int        maxTcInsertionLine   = 20;

	private int		inVcropStep 		= 2;
	private int		inYposStep			= 2;
    private int        inHcropStep         = 4;
	private int		stepOutPosY			= 1;

	private double		anamorphism 		= 0.0;
	private double		letterBox		 	= 0.0;

	private int		outVmax 			= V_MAX_OUT_625;
	private int		inHmax				= 1920;
	private int		inVmax				= 1;

	private int 	    maxOutWidth 		= (int)(45);
	private int 		maxOutHeight		= (int)(72);
	private int		maxInHcrop 			= 0;
	private int		maxInVcrop 			= 0;

	private double      minOutWidth = 0.75;
    private double        minOutHeight = 0.75;
    private double        minInWidth = 0.75;
    private double        minInHeight = 0.75;

    private int     	hCropLock       	= UNLOCKED;
    private int     	vCropLock       	= UNLOCKED;
	private int	     	letterBoxLock       = UNLOCKED;
    private int      	anamorphismLock     = LOCKED;
    private int      	rcpLock      		= 2;
	private int			panCentered			= CENTER_ON;
	private int			tiltCentered		= CENTER_ON;
	private int			keepOutCentered		= CENTER_ON;

    private int      	refPresence 		= REFERENCE_ABSENT;
	private int			errorStatus			= -1;
	private int			warningStatus			= -1;

	private	int[]	tempArray = new int[30];

	// history for RCP mode
	private int[] 	lastOutWidth = new int[30];
 	private int	nextIndexOutWidth = 0;
	private int[] 	lastOutHeight = new int[30];
 	private int	nextIndexOutHeight = 0;
	private int[] 	lastOutPosX  = new int[30];
 	private int	nextIndexOutPosX = 0;
	private int[] 	lastOutPosY  = new int[30];
 	private int	nextIndexOutPosY = 0;
	private int[] 	lastInPosX = new int[30];
 	private int	nextIndexInPosX = 0;
	private int[] 	lastInPosY = new int[30];
 	private int	nextIndexInPosY = 0;
	private int[] 	lastInHCrop = new int[30];
 	private int	nextIndexInHCrop = 0;
	private int[] 	lastInVCrop = new int[30];
 	private int	nextIndexInVCrop = 0;

	// Factory, Save and Load message are only one set at the same time
	private boolean    factoryDone       = true;
	private boolean    saveDone       = true;
    private boolean    loadDone       = true;

    private int  hTiming =-1;	// H timing value
    /**
     * The last sent value starts equal to hTiming, so no difference is seen until hTiming is
     * changed.
     */
    private int  lastHTimingSent =-1;
    private boolean    hTimingDone       = true;

    private int  fineTiming =-50;    // fine timing value
    /**
     * Starts equal to fineTiming for the same reason, so nothing counts as pending at startup.
     */
    private int  lastFineTimingSent =-50;
    private boolean    fineTimingDone       = true;

    private String[]  presetName = USER_CONFIG_SEL_I;
    private String  presetFilename = "";
    private boolean  presetNameChanged = false;
    private boolean  allDataInProgress = false;

	// -- LOG ALARMS -----------------------------------
	private OverallStatusSupportedAlarm	logID_Input_Err;
	private OverallStatusSupportedAlarm	logID_Ref_Mismatch;
	private OverallStatusSupportedAlarm	logID_Ref_Present;
	private OverallStatusSupportedAlarm	logID_AsyncRefInput;
	private OverallStatusSupportedAlarm	logID_LocalConfig;
	private OverallStatusSupportedAlarm	logID_Test;
	private OverallStatusSupportedAlarm	logID_CarrierDetect;
	private OverallStatusSupportedAlarm	logID_AncCCPresence;
	private OverallStatusSupportedAlarm	logID_AncTCPresence;
	private OverallStatusSupportedAlarm	logID_GpiPresence;
	private OverallStatusSupportedAlarm	logID_AudioPresence1;
	private OverallStatusSupportedAlarm	logID_AudioPresence2;
	private OverallStatusSupportedAlarm	logID_AudioPresence3;
	private OverallStatusSupportedAlarm	logID_AudioPresence4;

    private Sync sync = new Sync();
    private boolean       setDone       = false;

    // Save icc when modified
    private boolean  saveNeeded = false;
    private int  selectedUser = 0;

    private int audioDelayOffset = 6;

    private class Sync 	{
        int			page = 0;
        int			pageArrived = 0;	// working register
        boolean		allPageArrived;

		/**
		 * Polls every 100 ms until allPageArrived is set. Any exception, such as an interrupt,
		 * ends the wait early even if not all pages have arrived.
		 */
		void	waitAllPage() {
			try	{
				while (!allPageArrived) Thread.sleep(100);
			} catch (Exception e) {}
        }
	};	// Sync


    private class KeyValue 	{
        String	key;
        int type;
        Object	value;


	 	KeyValue(String _key, Object _value, int _type) {
            type=_type;
            key=_key;
            value=_value;
		}

        // wraps the value as an integer or a string parameter
        MTParameter getValue() {
            if (value instanceof Integer) {
                return new MTParameter(value, 1, true, 2);
            }
            return new MTParameter(value, 3, true, 2);
        }
    }
	
	/*
	* Update service with a delay (ms)
	*/
	public class RcpTask extends TimerTask {
	    Timer timer;
	        String key;
	    /**
	     * Scheduling happens inside the constructor, so creating a task is enough to start it. The
	     * same task object cannot be scheduled a second time; each new delay needs a new RcpTask.
	     */
	    RcpTask(String _key , int _delay){
	        key = _key;
	        timer = new Timer();
	        timer.schedule(this, _delay);
	    }
	    public void run(){
	        try{
	            // Locks the enclosing service so that clearing the state table, adding the one
	            // entry and notifying cannot interleave with other code synchronized on the
	            // service.
	            synchronized (ImagingService_0116.this) {
	            	 // The table is emptied first, so listeners are notified with only this task's
	            	 // key, not with entries left from earlier updates.
	            	 ServiceStateTable.clear();
	            	 ServiceStateTable.put(key, getParam(key));
	                 notifyProxyListeners();
	                 // Each task owns its own Timer, and a Timer keeps a background thread alive
	                 // until cancelled, so it is cancelled as soon as the single run is done.
	                 timer.cancel();
	                 timer = null;
	            }
	        } catch(Exception e){
	            // The timer may already be null if the failure came after the cancel in the try
	            // block, so it is checked before cancelling again.
	            if(timer!=null){
	                 timer.cancel();
	                 timer = null;
	            }
	        }
	    }
	}
	
}
