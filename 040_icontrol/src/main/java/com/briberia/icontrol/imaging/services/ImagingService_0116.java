/*
 * Runs the control service for one imaging card. Each hardware field is described by a pItem in
 * one of four page maps (params), and fields with no hardware bits live in virtualParam; getters
 * and setters are found by name through reflection, while UI descriptors live in componentInfo.
 * Module messages enter notificationFromTheModule, which stores the page, re-reads every field
 * whose bits changed, and lets updateDependencies refit UI ranges before listeners are notified
 * through ServiceStateTable. Client commands enter setParameter, which dispatches SET, INC or DEC
 * to a setter. Geometry changes are linked by computeSystemReaction, written as packed registers,
 * and remembered in 30-slot histories so echoed readbacks can be told apart from changes made
 * elsewhere.
 */
package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.rmi.RemoteException;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfoDouble;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import java.lang.reflect.Method;
import java.awt.Color;
import java.util.Vector;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/*
 * Imaging service: constants, state fields and inner helper classes,
 * including a timer task that refreshes a single parameter entry.
 */
public class ImagingService_0116 extends MTGenImagingService
                                implements QDC801i_0116Interface
{
	/**
	 * Sizes params and bounds every page loop in getParam, setParameter and getServiceDataObject.
	 * Sync.page keeps one bit per page (0x01 to 0x08) and only treats the card as complete at
	 * 0x0F, so this value and that mask must agree.
	 */
	private static final int MAX_NUM_PAGES= 4;

	/**
	 * Lock states compared against every lock field. changeLockState enables a lock control and
	 * its value control only when the requested state is UNLOCKED.
	 */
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
     * Bit values for audioPresence. getAudioPres1 to getAudioPres4 set or clear 0x01, 0x02, 0x04
     * and 0x08 with the same literals, and any nonzero audioPresence enables the audio controls.
     */
    private static final int AUDIO_1_PRESENT       = 1;
    private static final int AUDIO_2_PRESENT       = 2;
    private static final int AUDIO_3_PRESENT       = 4;
    private static final int AUDIO_4_PRESENT       = 8;

    // -- BITMASK DEFINITION FOR ICC UPDATE --------------

    private static final int P_OUT_WIDTH     =   1;
    /**
     * Bits of the update mask carried in KeyValue.type and in the srvModified masks. Width 1,
     * height 2, x 4 and y 8 make P_ALL_OUTPUT 15, which is the 0xf that updateClientValues tests
     * to decide whether the output window must be redrawn and rewritten.
     */
    private static final int P_OUT_HEIGHT    =   2;
    private static final int P_OUT_POS_X     =   4;
    private static final int P_OUT_POS_Y     =   8;
    private static final int P_ALL_OUTPUT    =  15;



    /**
     * Input-window bits. 16+32+64+128+256+512 = 1008 = 0x3f0, the mask updateClientValues tests
     * for the input window. computeSystemReaction and hardwareToPercent use 16 and 32 for the
     * crops, and 256 and 512 for the fraction of the picture left after cropping.
     */
    private static final int P_VCROP         =  16;
    private static final int P_HCROP         =  32;
    private static final int P_IN_POS_X      =  64;
    private static final int P_IN_POS_Y      = 128;
    private static final int P_IN_WIDTH      = 256;
    private static final int P_IN_HEIGHT     = 512;
    private static final int P_ALL_INPUT     = 1008;


    /**
     * Ids that only travel in KeyValue.type or select a branch in forceSystemReaction. setMaximize
     * and setMinimize both pass 4096, and setXYSize passes 16384.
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
	 * Refers to the same array object as RCP_DE, so a change made through either name shows
	 * through both.
	 */
	public static final String RCP_NR[] = RCP_DE;

	// RCP choice lists:
	public static final String[] RCP_TEST = { "OFF", "BARS" };
	public static final String[] RCP_BLKG = { "NARW", "WIDE" };
	/**
	 * Five labels indexed by the UI value (0 to 4) that getArcPreset returns and setArcPreset
	 * accepts. insertChoice reads shortDesc[i] for every item index, so each of these label arrays
	 * must be at least as long as the items array it is paired with.
	 */
	public static final String[] RCP_PRESET =
		{ "ANAM", "LBOX", "CROP", "14:9", "CUST" };
	public static final String[] RCP_USR = { "1", "2", "3", "4" };
	public static final String[] RCP_FRZ = { "OFF", "FLD", "BLCK" };
	public static final String[] RCP_CF = { "NEAR", "N+1", "N+2", "N+3" };
	public static final String[] RCP_TMODE = { "4FRM", "MDLY" };

	/**
	 * Three labels matching the UI values 0, 1 and 2 produced by getAudioMode, which folds
	 * register values 0 and 1 into UI 0.
	 */
	public static final String[] RCP_AMODE = {"OFF", "20BT", "24BT"};
	public static final String[] RCP_FMODE = { "OFF", "AUTO" };
	public static final String[] RCP_SEQIN = { "6Hz", "FRUN", "TC" };
	/**
	 * Three labels for UI values 0, 1 and 2. getCcInsert maps register value 3 to UI 2, and
	 * setCcInsert maps UI 2 back to 3.
	 */
	public static final String[] RCP_CC = { "OFF", "F1", "F1F2" };
	/**
	 * Only the array is created here, so each of the MAX_NUM_PAGES slots is null until a map is
	 * stored in it.
	 */
	// Defines the parameter tables per UI panel.
    /**
     * params[2] must hold the "dSelectUserConfig" item, which the user-selection, factory and
     * EEPROM operations read.
     */
    /////////////////////////////////////////////////////////////////////
    //                                                                 //
    // Parameters                                                      //
    //                                                                 //
    /////////////////////////////////////////////////////////////////////

    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/** Map to store the static information relative to imaging parameter
	 */
  private HashMap componentInfo = new HashMap();
	/**
	 * Virtual entries have page and bit range 0. notificationFromTheModule never scans this map,
	 * so their values reach clients only through a setter, an explicit put, or
	 * getServiceDataObject.
	 */
	private HashMap virtualParam = new HashMap();

  /**
   * Every change flag starts true, so the first updateDependencies call runs every branch and
   * fills every UI descriptor. Getters raise a flag when they read the field, and
   * updateDependencies clears it after refreshing the dependent descriptors.
   */
  private boolean inputFormatChanged = true;
  private boolean inVCropChanged = true;
  private boolean inHCropChanged = true;
	/**
	 * outputWndChanged is raised by getOutWidth and getOutHeight, inputWndChanged by setInputWnd;
	 * each makes updateDependencies rebuild the position and letter-box ranges.
	 */
	private boolean outputWndChanged = true;
	private boolean inputWndChanged = true;
  private boolean outputAspectRatioChanged = true;
  private boolean outputMaskChanged = true;
  private boolean bgColorChanged = true;
  private boolean refPresenceChanged = true;
  private boolean tcInsertionChanged = true;
  private boolean tcInsertionLineChanged = true;
  private boolean ccPresenceChanged = true;
  private boolean tcPresenceChanged = true;
  private boolean audioPresenceChanged = true;
	/**
	 * Pending-echo masks. setOutputWnd ORs in the output bits (1, 2, 4, 8) and setInputWnd the
	 * input bits (16, 32, 64, 128) of fields just written. The matching getter clears its bit once
	 * the readback equals the cached value, and loadFactory zeroes both masks.
	 */
	private int srvModifiedOutWnd = 0;
	private int srvModifiedInWnd = 0;
	/** Actual aspect ratio (used for anamorphism)
	 */
	private double ratio = 1.0;	// horiz/vert ratio
	//0 - 4:3, 1 - 16:9
	/** Output signal aspect ratio (4:3 or 16:9)
	 */
    /**
     * Output aspect-ratio mode. With 0 the letter box is kept up to date
     * and the lock policies apply; otherwise only the anamorphism follows.
     */
    /////////////////////////////////////////////////////////////////////
    //                                                                 //
    // Remote frame parameters                                         //
	// 1:4/3 0:16/9
	private int		outputAr			= 1;		// output Aspect ratio
	/** Input video format
	 */
    private int inputFormat   = 0;  // input video format
	/** Input horizontal cropping.
	 */
	// data on the presence/centering of the picture
	private int inHCrop = 0;	// input horizontal crop
	/** Input vertical cropping.
	 */
	private int inVCrop = 0;	// input vertical crop
	/**
	 * Pan and tilt in hardware units. validInputPosition keeps them within 0 to 2*crop, and
	 * centerInput sets each equal to its crop, so a crop of 0 leaves no room to move.
	 */
	private int		inPosX				= 0;	// input horiz position // HPositionIn
	private int		inPosY				= 0;	// input vert position // VPositionIn

	/**
	 * Output position in hardware units, kept within 0 to 2*outWidth and 0 to 2*outHeight by
	 * adjustOutSizePos. Centred means outPosX == outWidth and outPosY == outHeight / stepOutPosY.
	 */
	private int		outPosX 			= 0;	// output horiz position // HPositionOut
	private int		outPosY 			= 0;	// output vert position // VPositionOut
    /** Output width.
     */
    private int        outWidth            = 0;                        // horizontal and vertical Window Size  	// current output width
	/**
	 * Width and height last packed by setOutputWnd. adjustOutPosAfterResizing shifts the position
	 * by the difference between these and the new size.
	 */
	private int currOutWidth = 0;
	/** Output height.
	 */
	private int outHeight = 0; // current output height
	private int currOutHeight = 0;

    private         int                 tcInsertion = 0;
    /** Timecode insertion line in Vanc
     */
	private int tcInsertionLine = 10;
	/**
	 * Bitmask of audio groups reported present. Zero disables the embedding and delay controls in
	 * updateAudioPresenceInfo and updateAudioDelayInfo.
	 */
	private int audioPresence = 0;

    /**
     * RCP user index 0 to 4. setRcpSave and setRcpLoad write index+1 for 0 to 3 and register value
     * 7 for 4.
     */
    private int rcpSelectedUser  = 0;
  /**
   * getTcInLine subtracts the minimum so the UI sees line minus minimum. updateDependencies sets
   * 10 to 20 for formats 0 to 6 and 7 to 22 otherwise.
   */
  private int minTcInsertionLine = 10;
  private int maxTcInsertionLine = 20;

	/**
	 * The size of one hardware step of the vertical and the
	 * horizontal input crop.
	 */
    private int inVcropStep = 2;
  /**
   * Step of the tilt slider (updateInPosYInfo). It is refreshed with the crop steps on each input
   * format change.
   */
  private int inYposStep = 2;
    private int inHcropStep = 4;
	/**
	 * Divisor for the vertical centre. With 1, the output is vertically centred when outPosY
	 * equals outHeight.
	 */
	private int stepOutPosY = 1;
	/**
	 * The current anamorphism and letter box ratios.
	 */
	private double anamorphism = 0; // anamorphism
    /**
     * Letter box as a fraction from 0 to 1, multiplied by 100 for the UI. computeSystemReaction
     * and updateLetterBox keep it in step with the output size.
     */
    private double letterBox = 0.0;
    /**
     * The max values.
     */
    private int outVmax = 576;
    /**
     * Input width and height in pixels for the current format, used as divisors in
     * hardwareToPercent. They are reloaded from the per-format tables on each format change, and
     * getInputFmt maps formats above 13 to 0 so the lookup stays inside the tables.
     */
    private int inHmax = 1920;
    private int inVmax = 1;
	/**
	 * Largest output width register value; the vWidthOut field is 6 bits wide with max 0x2D.
	 * Clients see maxOutWidth - outWidth, so register 0 (full 720-pixel width) appears as 45.
	 */
	private int maxOutWidth = 45;	// output max width
	/**
	 * Largest output height register value (61 or 72 after updateDependencies). Clients see
	 * maxOutHeight - outHeight.
	 */
	private int maxOutHeight = 72;	// output max height
    // input boundaries
    private int maxInHcrop = 0;
	/**
	 * Upper bound for inVCrop in setInVCrop and in the anamorphism DEC path, reloaded per format
	 * by getMaxInVcrop.
	 */
	private int maxInVcrop = 0; // Allowed [ 0 ... maxInVcrop ]

	// min output width
	private double minOutWidth = 0.75;	// minimum value of output width as percentage of full Screen
    /**
     * The 3 min values.
     */
	// min output height
	private double minOutHeight = 0.75;	// minimum value of output height as percentage of full Screen
	// min input width
    private double minInWidth = 0.75;
	// min input height
    private double minInHeight = 0.75;

    /**
     * When LOCKED, setInHCrop ignores every command. Locking through setHCropLock also locks the
     * vertical crop and unlocks anamorphism and letter box.
     */
    private int     	hCropLock       	= UNLOCKED;                    // lock attributes   // horizontal crop lock - 0:off, 1:on
    /**
     * When LOCKED, setInVCrop ignores every command. Locking through setVCropLock also locks the
     * horizontal crop and unlocks the other two.
     */
    private int vCropLock     = UNLOCKED;   // vertical crop lock   - 0:off, 1:on
    /**
     * 0 the output height follows an anamorphism change
     * otherwise the input crops follow it
     */
    private int letterBoxLock = UNLOCKED;   // letter box lock      - 0:off, 1:on
	// anamorphism lock
    /**
     * 0 the anamorphism follows a size change
     * 1 the anamorphism is kept and the other sizes follow
     */
    private int anamorphismLock = LOCKED;
    /**
     * Mirror of the lock choice made through setRcpLock. INC and DEC clamp it to 0..2 before the
     * matching lock setter runs.
     */
    private int rcpLock       = 2;   // 0:H crop lock ; 1:letter box lock ; 2=anamorphic
    /**
     * These three flags are recomputed from the readback once all pages have arrived. While a flag
     * is 1, any change to the related crop or size recentres the window in updateClientValues.
     */
    private int panCentered   = 1;   // 0:not centered ; 1=centered
    private int tiltCentered  = 1;   // 0:not centered ;1=centered
    private int keepOutCentered = 1; // 0:not centered ; 1=centered
	// reference input presence information
    private         int                 refPresence = 0x00; // Determine presence of Valid REF
	/**
	 * Last error and warning values read. -1 means no read has happened yet.
	 */
	private int errorStatus = -1;
	private int warningStatus = -1;

	/**
	 * Scratch buffer for rebuilding lastInVCrop. The two arrays are swapped after each rebuild, so
	 * both must keep the same length.
	 */
    // history of the values sent to the console, waiting for their echo
	// scratch buffer, swapped with one of the lastOut* arrays when it is compacted
	private int[] tempArray = new int[30];
	// history for RCP mode
	private int[] 	lastOutWidth = new int[30];    // last 30 values for outWidth	// last inserted in OutWidth in the HW.
 	/**
 	 * Each last* array holds values written to the hardware whose echo has not come back, in write
 	 * order; nextIndex* is how many are pending. setOutputWnd and setInputWnd append a value
 	 * unless it equals the last entry, and the field's getter drops the echoed value together with
 	 * every older entry.
 	 */
 	private int	nextIndexOutWidth = 0;            // pointer to the next free position   	// next free location in lastOutWidth
	private int[] lastOutHeight = new int[30];	// last inserted in OutHeight in the HW.
	private int nextIndexOutHeight = 0;	// next free location in lastOutHeight
	private int[] lastOutPosX = new int[30];	// last inserted in OutPosX in the HW.
	private int nextIndexOutPosX = 0;	// next free location in lastOutPosX
	private int[] lastOutPosY = new int[30];	// last inserted in OutPosY in the HW.
 	private int	nextIndexOutPosY = 0;            // pointer 	// next free location in lastOutPosY
	private int[] lastInPosX = new int[30];	// last inserted in InPosX in the HW.
	private int nextIndexInPosX = 0;	// next free location in lastInPosX
	private int[] lastInPosY = new int[30];	// last inserted in inPosY in the HW.
	private int nextIndexInPosY = 0;	// next free location inlastInPosY
	private int[] lastInHCrop = new int[30];	// last inserted in InHCrop in the HW.
	private int nextIndexInHCrop = 0;	// next free location in lastInHCrop
	private int[] lastInVCrop = new int[30];	// last inserted in InVCrop in the HW.
	private int nextIndexInVCrop = 0;	// next free location in lastInVCrop
	// Factory, Save and Load message are only one set at the same time
    private         boolean             factoryDone = true; // Used by Factory Reset
    /**
     * A save or load is accepted only while its flag is true. The command clears it, and
     * getRcpSave or getRcpLoad sets it again when RcpTask re-reads the key one second later.
     */
    private boolean saveDone = true;
    private boolean loadDone = true;

    /**
     * Horizontal timing bookkeeping. hTiming is the last readback, lastHTimingSent is the value
     * that INC and DEC step from, and hTimingDone is false from a set command until the readback
     * equals lastHTimingSent.
     */
    private int  hTiming =-1;	// H timing value
    private int lastHTimingSent=-1;
    private boolean hTimingDone=true;

    // Fine Timing
    private int  fineTiming =-50;    // fine timing value
    /**
     * -50 lies outside -40..40, which getFineTiming treats as not yet initialised and replaces
     * with the first readback.
     */
    private         int                 lastFineTimingSent  = -50;
    private         boolean             fineTimingDone = true;

	// preset names and the file they are stored in
    // The user preset name are stored in a local file
    private String[] presetName = USER_CONFIG_SEL_I;
    /**
     * Set in init to the message token plus ".pset" and used by setUsrPsetName for every write.
     */
    private String presetFilename = "";
	private boolean presetNameChanged = false;
	/**
	 * True only inside getServiceDataObject. Geometry getters then return the raw readback without
	 * consuming pending-echo history or recomputing anything.
	 */
	private boolean allDataInProgress = false;

	// -- LOG ALARMS -----------------------------------
    //-------------------------------------------------------------------
    //		Creation of the alarms
	/* logID's */
    //-------------------------------------------------------------------
	private OverallStatusSupportedAlarm logID_Input_Err;
	private OverallStatusSupportedAlarm logID_Ref_Mismatch;
	private OverallStatusSupportedAlarm logID_Ref_Present;
	private OverallStatusSupportedAlarm logID_AsyncRefInput;
	private OverallStatusSupportedAlarm logID_LocalConfig;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CarrierDetect;
	private OverallStatusSupportedAlarm logID_AncCCPresence;
	private OverallStatusSupportedAlarm logID_AncTCPresence;
	private OverallStatusSupportedAlarm logID_GpiPresence;
	private OverallStatusSupportedAlarm logID_AudioPresence1;
	private OverallStatusSupportedAlarm logID_AudioPresence2;
	private OverallStatusSupportedAlarm logID_AudioPresence3;
	private OverallStatusSupportedAlarm logID_AudioPresence4;
    /*
     * Tells whether all pages have arrived
     */
    //----------------------------------------------------------------------------------------------------------
    //		Variable for synchronization between the service and the module
    private Sync sync = new Sync();
	/**
	 * addCommandInQueue forwards queued commands only while this is true. setParameter clears it
	 * on entry and sets it after the setter has run.
	 */
	private boolean setDone = false;
    // Save icc when modified
	private boolean saveNeeded = false;
    /**
     * Zero-based user index kept by setSelectUsr. The register holds 1 to 4, so this is the
     * register value minus one.
     */
    private         int                 selectedUser = 0;                       // Selected User Configuration
    /**
     * Offset between the signed register value and the UI index of the delay choice: 6, 4 or 2
     * depending on format. getAudDelay adds it and setAudDelay subtracts it.
     */
    private int audioDelayOffset=6;

    /**
     * Tracks which of the four pages have arrived since startup. notificationFromTheModule sets
     * allPageArrived once page reaches 0x0F and never clears it.
     */
    private class Sync 	{
        /**
         * One bit per page id, 0x01 for page 0 through 0x08 for page 3.
         */
        int			page = 0;
        int			pageArrived = 0;	// working register
        boolean		allPageArrived;

		/**
		 * Polls every 100 ms with no timeout, so callers stay blocked until the first complete set
		 * of pages has arrived. An interruption ends the wait silently.
		 */
		void	waitAllPage() {
			try	{
				while (!allPageArrived) Thread.sleep(100);
			} catch (Exception e) {}
        }
	};	// Sync


    /**
     * A small class that mantain a relationship
     * between a string, a value (Integer or Double) and a parameter
     * id.
     */
    /**
     * Internal Class to store Key, Value, and UI update position
     *
     */
    private class KeyValue 	{
        /**
         * Parameter key put into ServiceStateTable by updateClientValues.
         */
        String key;
        /**
         * The parameter id of the key, e.g. 2 for the output height or 1024 for the anamorphism.
         */
        // bit mask of the updated UI items
        int type;
        /**
         * Integer or Double; getValue picks the MTParameter type code from its class.
         */
        Object value;


	 	KeyValue(String _key, Object _value, int _type) {
            type = _type;
            key = _key;
            value = _value;
		}

        // wraps the value as an integer or a string parameter
        /**
         * Return a MTParameter according to the parameters
         * saved.
         * @return MTParameter
         */
        // convert the value to an MTParameter, test the value type
        MTParameter getValue() {
            // Integer values get the second argument 1, and every other value, null included, gets
            // 3. Neither key nor type goes into the MTParameter.
            // Integer values are sent with type code 1 and every other value with code 3.
            if (value instanceof Integer) {
                return new MTParameter(value, 1, true, 2);
            }
            return new MTParameter(value, 3, true, 2);
        }
    }
	
	/*
	* Update service with a delay (ms)
	*/
   /*-- This timer is used for check factory, save and load button state ----*/
    // RcpTask is used when SaveUserConfig, LoadFactory, or LoadUserConfig is selected:
    // after the delay it re-reads the given key and notifies the listeners
	public class RcpTask extends TimerTask {
	    /**
	     * Each task owns its own Timer, which is cancelled after its single run.
	     */
	    Timer timer;
	        String key;
        RcpTask(String _key, int _delay)
        {
	        // The constructor schedules the task itself, so creating the object is enough and
	        // callers keep no reference.
	        key = _key;
	        timer = new Timer();
	        timer.schedule(this, _delay);
	    }
	            // Locks the enclosing service so that clearing the state table, adding the one
	            // entry and notifying cannot interleave with other code synchronized on the
	            // service.
	            	 // The table is emptied first, so listeners are notified with only this task's
	            	 // key, not with entries left from earlier updates.
                // Same monitor as the lock setters, because they also clear and refill the shared
                // ServiceStateTable.
                    // The table is cleared first so listeners receive only the re-read key.
        public void run() {
            try
            {
                synchronized(ImagingService_0116.this){
	            	 ServiceStateTable.clear();
	            	 ServiceStateTable.put(key, getParam(key));
	                 notifyProxyListeners();
	                 // Each task owns its own Timer, and a Timer keeps a background thread alive
	                 // until cancelled, so it is cancelled as soon as the single run is done.
                    // Each task owns a one-shot Timer. Cancelling it after the single run releases
                    // the timer thread, on both the success and the failure path.
	                 timer.cancel();
	                 timer = null;
	            }
            }
            catch(Exception e)
            {
                // The success path already nulled timer, so this only cancels when an exception
                // struck before that cancel.
                if(timer != null){
	                 timer.cancel();
	                 timer = null;
	            }
	        }
	    }
	}
	


	/**
	 * Builds every table before init runs: alarms first, then the four page maps, the virtual
	 * parameters and the UI descriptors. Registering with AutoSaver comes last, so the service is
	 * complete when it is registered.
	 */
	public ImagingService_0116() throws RemoteException {
		// Initialize the Alarm handler:
		createServiceAlarmHandler();
		initAlarms();

		// Create the parameter list.
		// One pItem per parameter: name, getter, setter, table, first bit, last bit, min, max, last argument.

		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			// Each page map must exist before the puts below, because only the array was created
			// with the field.
			params[i] = new HashMap();
		}

		// Local aliases for pages 0 to 3 and the virtual map, so each put below lands in the page
		// named by its pItem.
		HashMap shoOutput = params[0];
		HashMap shoTiming = params[1];
		HashMap shoInsert = params[2];
		HashMap shoFilter = params[3];
		HashMap shoPrivate = virtualParam;

		// Page id for the page 0 entries.
		final int pos = 0;
		// The getter and setter names are resolved by reflection in invokeGetMethod and
		// invokeSetMethod. A misspelled name fails only at run time, with a printed stack trace
		// and a null result.
		shoOutput.put("avError", new pItem("avError", "getError", null, pos, 10, 10, 0, 1, 0));
		shoOutput.put("avWarning", new pItem("avWarning", "getWarning", null, pos, 11, 11, 0, 1, 0));
		// Four bits, 18 to 21, with max 0xD, matching the fourteen formats 0 to 13 in the
		// per-format tables.
		shoOutput.put(
			"vFormatIn",
			new pItem("vFormatIn", "getInputFmt", null, pos, 18, 21, 0, 0xD, 0));
		shoOutput.put(
			"avErrorIn",
			new pItem("avErrorIn", "getInputError", null, pos, 22, 22, 0, 1, 0));
		// Bits 18 to 22 overlap vFormatIn and avErrorIn. getInputStatus splits the low four bits
		// (format) from bit 22 (error).
		shoOutput.put(
			"avStatusIn",
			new pItem("avStatusIn", "getInputStatus", null, pos, 18, 22, 0, 0x1F, 0));
		shoOutput.put(
			"avCarrierDetect",
			new pItem("avCarrierDetect", "getCarrDetect", null, pos, 23, 23, 0, 1, 0));

		shoOutput.put(
			"dLocalConfig",
			new pItem("dLocalConfig", "getLocalCfg", null, pos, 24, 24, 0, 1, 0));
		shoOutput.put(
			"avRefPres",
			new pItem("avRefPres", "getRefPresent", null, pos, 25, 25, 0, 1, 0));
		shoOutput.put(
			"avRefMis",
			new pItem("avRefMis", "getRefError", null, pos, 26, 26, 0, 1, 0));
		// Two bits, 25 and 26, overlapping avRefPres and avRefMis; getRefStatus maps their
		// combinations to three UI states.
		shoOutput.put(
			"avRefStatus",
			new pItem("avRefStatus", "getRefStatus", null, pos, 25, 26, 0, 0x3, 0));
		shoOutput.put(
			"avRefAsync",
			new pItem("avRefAsync", "getAsynRef", null, pos, 27, 27, 0, 1, 0));

		shoOutput.put(
			"dAncCC",
			new pItem("dAncCC", "getAccPres", null, pos, 28, 28, 0, 1, 0));
		shoOutput.put(
			"dATCValidIn",
			new pItem("dATCValidIn", "getAtcPres", null, pos, 29, 29, 0, 1, 0));
		shoOutput.put(
			"dGpiStatus",
			new pItem("dGpiStatus", "getGpiPres", null, pos, 30, 30, 0, 1, 0));
		shoOutput.put(
			"dUMIDPresence",
			new pItem("dUMIDPresence", "getUmidPres", null, pos, 31, 31, 0, 1, 0));

		shoOutput.put(
			"aDetectGrp1",
			new pItem("aDetectGrp1", "getAudioPres1", null, pos, 32, 32, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp2",
			new pItem("aDetectGrp2", "getAudioPres2", null, pos, 33, 33, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp3",
			new pItem("aDetectGrp3", "getAudioPres3", null, pos, 34, 34, 0, 1, 0));
		shoOutput.put(
			"aDetectGrp4",
			new pItem("aDetectGrp4", "getAudioPres4", null, pos, 35, 35, 0, 1, 0));

		// Width, horizontal position, height and vertical position occupy bits 37 to 64 of page 0.
		// setOutputWnd writes all four as one 28-bit value, passing 0x25 = 37 and 0x40 = 64 as the
		// bit range and 0x24 = 36 as the extra bit.
		shoOutput.put(
			"vWidthOut",
			new pItem("vWidthOut", "getOutWidth", "setOutWidth", pos, 37, 42, 0, 0x2D, 36));
		shoOutput.put(
			"vHPositionOut",
			new pItem("vHPositionOut", "getOutPosX", "setOutPosX", pos, 43, 49, 0, 0x5A, 36));
		// Max 720 / 10 = 72, the largest output height register value for the 576-line case.
		shoOutput.put(
			"vHeightOut",
			new pItem("vHeightOut", "getOutHeight", "setOutHeight", pos, 50, 56, 0, 720 / 10, 36));
		shoOutput.put(
			"vVPositionOut",
			new pItem("vVPositionOut", "getOutPosY", "setOutPosY", pos, 57, 64, 0, 0x90, 36));

		// Horizontal crop (65 to 71) and pan (72 to 79). setInputWnd writes them together as
		// inHCrop | inPosX << 7 over bits 65 to 79.
		shoOutput.put(
			"vHCropIn",
			new pItem("vHCropIn", "getInHCrop", "setInHCrop", pos, 65, 71, 0, 120, 36));
		shoOutput.put(
			"vHPositionIn",
			new pItem("vHPositionIn", "getInPosX", "setInPosX", pos, 72, 79, 0, 240, 36));

		shoTiming.put(
			"vTest",
			new pItem("vTest", "getTest", "setGenInt", 1, 19, 19, 0, 1, 18));

		shoTiming.put(
			"vFrameDelayTiming",
			new pItem("vFrameDelayTiming", "getGenInt", "setGenInt", 1, 20, 20, 0, 1, 18));

		// Vertical crop (24 to 31) and tilt (32 to 39) on page 1. setInputWnd writes them together
		// as inVCrop | inPosY << 8 over bits 24 to 39.
		shoTiming.put(
			"vVCropIn",
			new pItem("vVCropIn", "getInVCrop", "setInVCrop", 1, 24, 31, 0, 135, 23));

		shoTiming.put(
			"vVPositionIn",
			new pItem("vVPositionIn", "getInPosY", "setInPosY", 1, 32, 39, 0, 135, 23));

		// All four masks share getMask, which raises outputMaskChanged so the next
		// updateDependencies requests an output redraw.
		shoTiming.put(
			"vMaskOutLeft",
			new pItem("vMaskOutLeft", "getMask", "setGenInt", 1, 40, 43, 0, 15, 23));
		shoTiming.put(
			"vMaskOutRight",
			new pItem("vMaskOutRight", "getMask", "setGenInt", 1, 44, 47, 0, 15, 23));
		shoTiming.put(
			"vMaskOutTop",
			new pItem("vMaskOutTop", "getMask", "setGenInt", 1, 48, 51, 0, 15, 23));
		shoTiming.put(
			"vMaskOutBottom",
			new pItem("vMaskOutBottom", "getMask", "setGenInt", 1, 52, 55, 0, 15, 23));

		shoTiming.put(
			"vVTiming",
			new pItem("vVTiming", "getVTiming", "setVTiming", 1, 57, 60, 0, 15, 56));

		// Eleven bits, 61 to 71, max 1023 + 702 = 1725. setHTiming clamps INC to 1715 for formats
		// 0 to 6 and to 1725 otherwise.
		shoTiming.put(
			"vHTiming",
			new pItem("vHTiming", "getHTiming", "setHTiming", 1, 61, 71, 0, 1023 + 702, 56));

		// Seven bits, 73 to 79, read as a signed value by getFineTiming.
		shoTiming.put(
			"vFineTiming",
			new pItem("vFineTiming", "getFineTiming", "setFineTiming", 1, 73, 79, 0, 127, 72));

		// Register values 1 to 4 select a user; getSelectUsr rewrites 0 or anything above 4.
		// autoSave, loadFactory, saveToEprom, setRcpSave and setRcpLoad all write these same bits
		// 19 to 21.
		shoInsert.put(
			"dSelectUserConfig",
			new pItem("dSelectUserConfig", "getSelectUsr", "setSelectUsr", 2, 19, 21, 0, 7, 18));

		shoInsert.put(
			"dSaveUserConfig",
			new pItem("dSaveUserConfig", "getRcpSave", "saveConfig", 2, 22, 22, 0, 1, 18));
		shoInsert.put(
			"dLoadConfig",
			new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 2, 23, 23, 0, 1, 18));
		// Zero bit range; loadFactory writes through the dSelectUserConfig bits instead of these.
		shoInsert.put(
			"dFactoryReset",
			new pItem("dFactoryReset", "getRcpFactory", "loadFactory", 2, 0, 0, 0, 0, 0));

		// Three bits with max 4. getArcPreset and setArcPreset convert between the register order
		// and the UI order.
		shoInsert.put(
			"dRCP_PresetSelect",
			new pItem("dRCP_PresetSelect", "getArcPreset", "setArcPreset", 2, 25, 27, 0, 4, 0));

		shoInsert.put(
			"vVLIModeOut",
			new pItem("vVLIModeOut", "getGenInt", "setGenInt", 2, 29, 29, 0, 1, 28));

		shoInsert.put(
			"dTCOut",
			new pItem("dTCOut", "getTcOut", "setGenInt", 2, 30, 30, 0, 1, 28));
		shoInsert.put(
			"vWSSModeOut",
			new pItem("vWSSModeOut", "getRcpWssCc", "setGenInt", 2, 31, 31, 0, 1, 28));


		shoInsert.put(
			"dUMIDOut",
			new pItem("dUMIDOut", "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 28));


		// Two bits, 33 and 34. Register value 1 is skipped by setAudioMode and folded into 0 by
		// getAudioMode.
		shoInsert.put(
			"aEmbedType",
			new pItem("aEmbedType", "getAudioMode", "setAudioMode", 2, 33, 34, 0, 3, 28));


		// Two bits, 38 and 39; on NTSC-family formats getRcpWssCc exposes this field as dCCWSSOut.
		shoInsert.put(
			"vCC",
			new pItem("vCC", "getRcpWssCc", "setCcInsert", 2, 38, 39, 0, 3, 37));


		shoInsert.put(
			"vSetupComposite",
			new pItem("vSetupComposite", "getGenInt", "setGenInt", 2, 40, 40, 0, 1, 37));

		shoInsert.put(
			"vHBlanking",
			new pItem("vHBlanking", "getGenInt", "setGenInt", 2, 41, 41, 0, 1, 37));

		shoInsert.put(
			"vColorFraming",
			new pItem("vColorFraming", "getGenInt", "setColorFrm", 2, 42, 43, 0, 3, 37));

		shoInsert.put(
			"vNoiseReducer",
			new pItem("vNoiseReducer", "getGenInt", "setGenInt", 2, 45, 49, 0, 31, 44));

		//Backgroung Color
		shoInsert.put(
			"vBackgroundColor",
			new pItem("vBackgroundColor", "getBgColor", "setBgColor", 2, 56, 79, 0, 0xFFFFFF, 55));

		shoFilter.put(
			"v32PDSeqInsert",
			new pItem("v32PDSeqInsert", "getRcpFilmFct", "setGenInt", 3, 19, 20, 0, 2, 18));

		shoFilter.put(
			"vFilmMode",
			new pItem("vFilmMode", "getRcpFilmFct", "setGenInt", 3, 21, 21, 0, 1, 18));

		shoFilter.put(
			"vForce22Mode",
			new pItem("vForce22Mode", "getRcpFilmFct", "setGenInt", 3, 22, 22, 0, 1, 18));

		shoFilter.put(
			"vMotionDetect",
			new pItem("vMotionDetect", "getGenInt", "setGenInt", 3, 23, 23, 0, 1, 18));

		shoFilter.put(
			"vSDFeedHD",
			new pItem("vSDFeedHD", "getGenInt", "setGenInt", 3, 25, 25, 0, 1, 24));

		shoFilter.put(
			"vAspectRatioOut",
			new pItem("vAspectRatioOut", "getOutputAr", "setGenInt", 3, 26, 26, 0, 1, 24));

		// Min 7 and max 22 span the line ranges of both format families; setTcInLine enforces the
		// narrower per-family range.
		shoFilter.put(
			"dRCP_LineSelect",
			new pItem("dRCP_LineSelect", "getTcInLine", "setTcInLine", 3, 33, 37, 7, 22, 32));

		shoFilter.put(
			"dTCDuplicate",
			new pItem("dTCDuplicate", "getTcDup", "setGenInt", 3, 38, 38, 0, 1, 32));

		shoFilter.put(
			"vHDetailEnhancer",
			new pItem("vHDetailEnhancer", "getGenInt", "setGenInt", 3, 40, 43, 0, 15, 32));

		shoFilter.put(
			"vVDetailEnhancer",
			new pItem("vVDetailEnhancer", "getVDetail", "setVDetail", 3, 44, 47, 0, 31, 32));

		// Four bits, 49 to 52, read as signed by getAudDelay.
		shoFilter.put(
			"aGlobalDelay",
			new pItem("aGlobalDelay", "getAudDelay", "setAudDelay", 3, 49, 52, 0, 15, 48));

		// Virtual parameters defined below:

		pItem vLockHcropIn = new pItem(
				"vLockHcropIn", "getHCropLock", "setHCropLock",
				0, 0, 0, 0, 0, 0);
		// Virtual entries: page 0 with an empty bit range, so they are reached only through their
		// getter and setter by key.
		shoPrivate.put("vLockHcropIn", vLockHcropIn);

		pItem vLockVcropIn = new pItem(
				"vLockVcropIn", "getVCropLock", "setVCropLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockVcropIn", vLockVcropIn);

		pItem vLetterBoxOut = new pItem(
				"vLetterBoxOut", "getLetterBox", "setLetterBox",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLetterBoxOut", vLetterBoxOut);

		pItem vLockLetterBoxOut = new pItem(
				"vLockLetterBoxOut", "getLBoxLock", "setLBoxLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockLetterBoxOut", vLockLetterBoxOut);

		pItem vAnamorphism = new pItem(
				"vAnamorphism", "getAnamorph", "setAnamorph",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vAnamorphism", vAnamorphism);

		pItem vLockAnamorphism = new pItem(
				"vLockAnamorphism", "getAnamorLock", "setAnamorLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vLockAnamorphism", vLockAnamorphism);

		pItem vCenterPanIn = new pItem(
				"vCenterPanIn", "getPanCenter", "setPanCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterPanIn", vCenterPanIn);

		pItem vCenterTiltIn = new pItem(
				"vCenterTiltIn", "getTiltCenter", "setTiltCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterTiltIn", vCenterTiltIn);

		// No getter, so getParam returns null for these keys and getServiceDataObject leaves them
		// out.
		pItem vResizeOut = new pItem(
				"vResizeOut", null, "setXYSize",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vResizeOut", vResizeOut);

		pItem vMinimizeOut = new pItem(
				"vMinimizeOut", null, "setMinimize",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vMinimizeOut", vMinimizeOut);

		pItem vMaximizeOut = new pItem(
				"vMaximizeOut", null, "setMaximize",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vMaximizeOut", vMaximizeOut);

		pItem vCenterOut = new pItem(
				"vCenterOut", "getOutCenter", "setOutCenter",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vCenterOut", vCenterOut);

		pItem vAspectRatioLock = new pItem(
				"vAspectRatioLock", "getRcpLock", "setRcpLock",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vAspectRatioLock", vAspectRatioLock);

		pItem dCCWSSOut = new pItem(
				"dCCWSSOut", "getRcpWssCc", "setRcpWssCc",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dCCWSSOut", dCCWSSOut);

		pItem vFilmFct = new pItem(
				"vFilmFct", "getRcpFilmFct", "setRcpFilmFct",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("vFilmFct", vFilmFct);

		pItem dUserPresetName = new pItem(
				"dUserPresetName", null, "setUsrPsetName",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dUserPresetName", dUserPresetName);

		// Dispatched to autoSave. setParameter drops this key while saveNeeded is false.
		pItem dSaveConfig = new pItem(
				"dSaveConfig", null, "autoSave",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dSaveConfig", dSaveConfig);

		pItem dRCP_SelUsr = new pItem(
				"dRCP_SelUsr", "getRcpUser", "setRcpUser",
				0, 0, 0, 0, 0, 0);
		shoPrivate.put("dRCP_SelUsr", dRCP_SelUsr);

		pItem dRCP_SaveUsr = new pItem("dRCP_SaveUsr", "getRcpSave", "setRcpSave", 0, 0, 0, 0, 0, 0);
		shoPrivate.put("dRCP_SaveUsr", dRCP_SaveUsr);

		pItem dRCP_LoadUsr = new pItem(
		"dRCP_LoadUsr", "getRcpLoad", "setRcpLoad",
		0, 0, 0, 0, 0, 0);
    shoPrivate.put("dRCP_LoadUsr", dRCP_LoadUsr);

		// Status, choice and slider descriptors use the key plus "_INFO". getParam falls back to
		// componentInfo, so clients can fetch them by that key.
		insertStatus("vFormatIn_INFO", "Input Format",
		    INPUT_FORMAT_I, null, INPUT_FORMAT_S);

		insertStatus("avErrorIn_INFO", "Input Error",
		    INPUT_ERROR_I, null, INPUT_ERROR_S);

		insertStatus("avStatusIn_INFO", "Input",
		    INPUT_STATUS_I, null, INPUT_STATUS_S);

		insertStatus("avCarrierDetect_INFO", "Carrier Detection",
		    CARRIER_DETECT_I, null, CARRIER_DETECT_S);

		insertStatus("dLocalConfig_INFO", "Local Configuration",
		    LOCAL_CFG_I, null, LOCAL_CFG_S);

		insertStatus("avRefPres_INFO",
		    "Reference Presence", REF_PRESENT_I,
		    null, REF_PRESENT_S);

		insertStatus("avRefMis_INFO", "Reference Mismatch Status",
		    REF_MISMATCH_I, null, REF_MISMATCH_S);

		insertStatus("avRefStatus_INFO", "Reference",
		    REF_STATUS_I, null, REF_STATUS_S);

		insertStatus("dAncCC_INFO", "Presence", ANC_CC_PRESENCE_I,
		    null, ANC_CC_PRESENCE_S);

		insertStatus("dATCValidIn_INFO", "Presence", ANC_TC_PRESENCE_I,
		    null, ANC_TC_PRESENCE_S);

		insertStatus("dGpiStatus_INFO", "6Hz Pulse Presence",
		    GPI_PRESENCE_I, null, GPI_PRESENCE_S);

		insertStatus("dUMIDPresence_INFO", "Presence", UMID_PRESENCE_I,
		    null, UMID_PRESENCE_S);

		insertStatus("aDetectGrp1_INFO", "Group 1", AUDIO_GRP_1_I,
		    null, AUDIO_GRP_1_S);
		insertStatus("aDetectGrp2_INFO", "Group 2", AUDIO_GRP_2_I,
		    null, AUDIO_GRP_2_S);
		insertStatus("aDetectGrp3_INFO", "Group 3", AUDIO_GRP_3_I,
		    null, AUDIO_GRP_3_S);
		insertStatus("aDetectGrp4_INFO", "Group 4", AUDIO_GRP_4_I,
		    null, AUDIO_GRP_4_S);

		insertChoice("vTest_INFO", "Test Pattern",
		    TEST_PATTERN_I, RCP_TEST, true, true);

		insertChoice("vFrameDelayTiming_INFO", "Timing Mode",
		    TIMING_MODE_I, RCP_TMODE, true, true);

		insertChoice("vFrzMode_INFO", "Freeze Mode",
		    FREEZE_MODE_I, RCP_FRZ, true, true);
		
		// updateUserPresetInfo later overwrites these choice labels with presetName, one entry per
		// choice.
		insertChoice("dSelectUserConfig_INFO", "Select User",
		    USER_CONFIG_SEL_I, RCP_USR, true, true);
		insertChoice("dRCP_PresetSelect_INFO", "ARC Presets",
		    AR_PRESET_I, RCP_PRESET, true, true);

		insertChoice("vVLIModeOut_INFO", "VLI Insertion",
		    VLI_OUT_I, null, true, true);
		insertChoice("dTCOut_INFO", "Insertion",
		    TC_OUT_I, null, true, true);
		insertChoice("vWSSModeOut_INFO", "WSS Insertion",
		    WSS_OUT_I, null, true, true);


		insertChoice("dUMIDOut_INFO", "Insertion",
		    UMID_OUT_I, null, true, true);


		insertChoice("aEmbedType_INFO", "Re-Insertion",
		    AUDIO_MODE_I, RCP_AMODE, true, true);


		insertChoice("vSetupComposite_INFO", "Setup",
		    COMP_SETUP_I, null, true, true);
		insertChoice("vCC_INFO", "Insertion",
		    CC_INSERTION_I, RCP_CC, true, true);
		insertChoice("vHBlanking_INFO", "Horizontal Blanking",
		    H_BLANKING_I, RCP_BLKG, true, true);

		insertChoice("vColorFraming_INFO", "Color Framing",
		    COLOR_FRAMING_I, RCP_CF, true, true);


		insertChoice("v32PDSeqInsert_INFO", "3:2 Insertion",
		    SEQ_INSERTION_I, RCP_SEQIN, true, true);

		insertChoice("vFilmMode_INFO", "Film Mode",
		    FILM_MODE_I, RCP_FMODE, true, true);


		insertChoice("vForce22Mode_INFO", "Forced 2:2 Mode",
		    FORCE_2_2_I, null, true, true);
		insertChoice("vMotionDetect_INFO", "Motion Detect",
		    MOTION_DETECT_I, null, true, true);


		insertChoice("vSDFeedHD_INFO", "Forced Format",
		    SD_IN_HD_I, null, true, true);
		insertChoice("vAspectRatioOut_INFO", "Output Aspect Ratio",
		    OUTPUT_AR_I, null, true, true);

		insertChoice("dRCP_LineSelect_INFO", "Timecode Insert Line",
		    TC_INSERT_LINE_525_I, null, true, true);
		insertChoice("dTCDuplicate_INFO", "Timecode Duplicate",
		    TC_DUPLICATE_I, null, true, true);

		insertChoice("aGlobalDelay_INFO", "Delay (Fields)",
		    AUD_DELAY_GLOBAL_I6, null, true, true);

		//Virtual parameters defined below:

		insertChoice("vLockHcropIn_INFO", "",
		    IN_HCROP_LOCK_I, null, true, true);
		insertChoice("vLockVcropIn_INFO", "",
		    IN_VCROP_LOCK_I, null, true, true);
		insertChoice("vLockLetterBoxOut_INFO", "",
		    LETTER_BOX_LOCK_I, null, true, true);
		// Created disabled, matching anamorphismLock's initial LOCKED: changeLockState enables a
		// lock control only when unlocked.
		insertChoice("vLockAnamorphism_INFO", "",
		    ANAMORPHISM_LOCK_I, null, true, false);

		insertChoice("vCenterPanIn_INFO", "Center",
		    PAN_CENTERED_I, null, true, true);
		insertChoice("vCenterTiltIn_INFO", "Center",
		    TILT_CENTERED_I, null, true, true);


		insertChoice("vCenterOut_INFO", "Keep Centered",
		    OUT_CENTER_POS_I, null, true, true);

		insertChoice("vAspectRatioLock_INFO", "",
		    RCP_LOCK_I, RCP_LOCK_I, true, true);

		insertChoice("dSaveUserConfig_INFO", "Save User",
		    USER_CONFIG_SAVE_I, USER_CONFIG_SAVE_I, true, true);

		insertChoice("dLoadConfig_INFO", "Load User",
		    USER_CONFIG_LOAD_I, USER_CONFIG_LOAD_I, true, true);

		// Starts with the WSS labels. updateWssOutputInfo swaps the choice list between WSS and CC
		// entries when the format family changes.
		insertChoice("dCCWSSOut_INFO", "",
		    CC_WSS_OUT_I, WSS_OUT_I, true, true);

		insertChoice("vFilmFct_INFO", "",
				RCP_FILM_FCT_I, RCP_FILM_FCT_I, true, true);

		insertChoice("dRCP_SelUsr_INFO", "",
		    RCP_USER_I, null, true, true);

		insertChoice("dRCP_SaveUsr_INFO", "",
				RCP_SAVE_I, null, true, true);

		insertChoice("dRCP_LoadUsr_INFO", "",
				RCP_LOAD_I, null, true, true);

		// Pixel range follows hardwareToPercent: width = 720 - 4 * register. Register 45 gives 540
		// pixels and register 0 gives 720, the two slider ends.
		insertSlider( "vWidthOut_INFO", "",
				540, 720, 4, 1, 0.0, "pixels", true);
		insertSlider( "vHPositionOut_INFO", "",
				0, 180, 2, 1, 0.0, "pixels", true);
		// updateOutPosInfo resets this range to outVmax - 2*maxOutHeight .. outVmax; for the
		// 576-line case that is 576 - 144 = 432 to 576.
		insertSlider("vHeightOut_INFO", "",
				432, 576, 2, 1, 0.0, "lines", true);
		insertSlider("vVPositionOut_INFO", "",
				0, 144, 1, 1, 0.0, "pixels", true);
		// Initial range only; updateInHCropInfo replaces max and step with the current format's
		// crop limits.
		insertSlider("vHCropIn_INFO", "Input Horizontal Crop",
				0, 25.0, 100.0/480.0, 1, 0.0, "%", true);
		insertSlider("vHPositionIn_INFO", "Pan",
				0, 720/1.5, 2,
				1, 0.0, "pixels", true);

		insertSlider("vVCropIn_INFO", "Input Vertical Crop",
				0, 25.0, 100.0/540.0, 1, 0.0, "%", true);
		insertSlider("vVPositionIn_INFO", "Tilt",
				0, 405/1.5, 2,
				1, 0.0, "lines", true);
		insertSlider("vMaskOutLeft_INFO", "Left", 0, 30, 2, 1, 0.0, "pixels", true);
		insertSlider("vMaskOutRight_INFO", "Right", 0, 30, 2, 1, 0.0, "pixels", true);
		insertSlider("vMaskOutTop_INFO", "Top", 0, 30, 2, 1, 0.0, "lines", true);
		insertSlider("vMaskOutBottom_INFO", "Bottom", 0, 30, 2, 1, 0.0, "lines", true);

		insertSlider("vVTiming_INFO",  "Vertical Timing",
		    -8, 7, 1, 2, 0.0, "lines", true);

		// Initial maximum only; updateTimingHorInfo sets it per format family.
		insertSlider("vHTiming_INFO", "Horizontal Timing",
		      0.0, 63.455, 0.037, 10, 0.0, "us", true);

		insertSlider("vFineTiming_INFO", "Fine Timing Adjustment",
		   -40, 40, 1, 5, 0.0, "", true);

		insertSlider("vColorY_INFO", "Backgroud Color Y", 4, 254, 1, 10, 4, "", true);
		insertSlider("vColorCb_INFO", "backGroundColorCb", -126, 126, 1, 10, 0.0, "", true);
		insertSlider("vColorCr_INFO", "Background Color Cr", -126, 126, 1, 10, 0.0, "", true);
		
		insertSlider2("vLetterBoxOut_INFO", "Letter Box", 0, 25.0, 100.0/180.0, 10, 0.0, "%", true);
		insertSlider2(
		    "vAnamorphism_INFO", "Anamorphism", 0.0, 100.0, 1.0, 10, 0.0, "%", false);

		insertSlider("vHDetailEnhancer_INFO",  "Horz. Detail Enhancer",
		    0.0, 15.0, 1.0, 2, 0.0, "", true);
		insertSlider("vVDetailEnhancer_INFO",  "Vert. Detail Enhancer",
		    -8.0, 7.0, 1.0, 2, 0.0, "", true);

		insertSlider("vNoiseReducer_INFO",  "Noise Reducer",
		    0.0, 31.0, 1.0, 2, 0.0, "", true);
		
		// Type 24 descriptors with no range or choices.
		insertParam("vBackgroundColor_INFO", "", 24); 
		
		insertParam("dFactoryReset", "Factory Reset", 24);

		// Paired with AutoSaver.remove in stopCommand.
		AutoSaver.register(this);
	}
  
    private void initAlarms() {
		// Device name passed to every alarm and to the top alarm group.
		String device = "QDC-801_116";
		
		/////////////////////////////////
		//	Input Group
		/////////////////////////////////
		logID_Input_Err	= ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avErrorIn",
																				 "Input Error", 
																				  device,
																				  mapAccessAlarms );
		// Each alarm's first argument is the parameter key whose getter dispatches it (here
		// getCarrDetect).
		logID_CarrierDetect  = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avCarrierDetect",
																				 "Carrier Detect", 
																				  device,
																				  mapAccessAlarms );
			
		logID_AudioPresence1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp1", LEX.GenericLogTitles[18],
			device, mapAccessAlarms);
		logID_AudioPresence2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp2", LEX.GenericLogTitles[19],
			device, mapAccessAlarms);
		logID_AudioPresence3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp3", LEX.GenericLogTitles[20],
			device, mapAccessAlarms);
		logID_AudioPresence4 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
			"aDetectGrp4", LEX.GenericLogTitles[21],
			device, mapAccessAlarms);

		logID_Test			= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "vTest", 
																				LEX.GenericLogTitles[15], 
																				device,
																				mapAccessAlarms );
																				 
		logID_Ref_Mismatch  = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "avRefMis",
																					LEX.GenericLogTitles[16],
																					device,
																					mapAccessAlarms );

		logID_Ref_Present	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "avRefPres", 
																				LEX.GenericLogTitles[17], 
																				device,
																				mapAccessAlarms );

 		logID_AsyncRefInput	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "avRefAsync", 
																				 "Asynchronous input/reference", 
																				  device, 
																				  mapAccessAlarms );

		logID_LocalConfig	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dLocalConfig", 
																				  "Local Configuration", 
																				  device, 
																				  mapAccessAlarms );
		
		logID_AncCCPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dAncCC", 
																				  "Ancillary Closed Captioning Presence", 
																				  device, 
																				  mapAccessAlarms );

		logID_AncTCPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dATCValidIn", 
																				  "Ancillary TimeCode Presence", 
																				  device, 
																				  mapAccessAlarms );

		logID_GpiPresence	= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dGpiStatus", 
																				  "GPI 6Hz Presence", 
																				  device, 
																				  mapAccessAlarms );
																
		// creation of the alarm group & sub-groups for this service
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		// Three sub-groups collect the leaf alarms; logID_LocalConfig and the LED alarm hang
		// directly under alarmGrp.
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup ("GRP_IN",LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup ("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		ServiceAlarmGroup grpMeta = new ServiceAlarmGroup ("GRP_METADATA",LEX.GenericAlarmGroupNames[8]); 
		grpIn.addLeafAlarm(logID_Input_Err);
		grpIn.addLeafAlarm(logID_CarrierDetect);
		grpIn.addLeafAlarm(logID_Ref_Present);
		grpIn.addLeafAlarm(logID_Ref_Mismatch);
		grpIn.addLeafAlarm(logID_AsyncRefInput);
		grpIn.addLeafAlarm(logID_AudioPresence1);
		grpIn.addLeafAlarm(logID_AudioPresence2);
		grpIn.addLeafAlarm(logID_AudioPresence3);
		grpIn.addLeafAlarm(logID_AudioPresence4);
		
		grpMeta.addLeafAlarm(logID_AncCCPresence);
		grpMeta.addLeafAlarm(logID_AncTCPresence);
		grpMeta.addLeafAlarm(logID_GpiPresence);
		
		grpTest.addLeafAlarm( logID_Test);
		
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpMeta);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addLeafAlarm(logID_LocalConfig);
		// The LED alarm is put into mapAccessAlarms by hand, while the other alarms receive that
		// map as an argument when they are created.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
    }
    //-------------------------------------------------------------------

    protected void stopCommand(){
    	// The base class stops first, then the service leaves AutoSaver.
    	super.stopCommand();
    	AutoSaver.remove(this);
    }

	/**
	 * Inserts a status information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param grpTitle - component's name
	 * @param items    - list of components' entries
	 * @param shortDesc - list of components' description
	 * @param statusIdx - status index of each entry
	 */
	private void insertStatus( String key,
							   String grpTitle,
							   String[] items,
							   String[] shortDesc,
							   int[] statusIdx ) {
		// On any exception, such as statusIdx shorter than items, the stack trace is printed and
		// the key is never put. Later lookups of that key in componentInfo then find nothing.
		try {
			MTStatus[] status = new MTStatus[items.length];
			for ( int i = 0; i < items.length; i++) {
				// A null shortDesc array, or a null entry in it, gives an empty description.
				if ( shortDesc != null && shortDesc[i] != null) {
					status[i] = new MTStatus(items[i], shortDesc[i], statusIdx[i]);
				}
				else {
					status[i] = new MTStatus(items[i], "", statusIdx[i]);
				}
			}
			
			MTStatusInfo statusInfo = new MTStatusInfo (grpTitle, status);
			// Descriptor type codes used here: 23 for status, 22 for choice, 21 for slider.
			MTParameter parameter = new MTParameter (statusInfo, 23, true, 1);
			componentInfo.put(key, parameter); 
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Inserts a choice information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param grpTitle - component's name
	 * @param items    - list of components' entries
	 * @param shortDesc - list of components' description
	 * @param exclusive - boolean to define if there is only one choice
	 * @param enabled - boolean to enable the component in the GUI
	 * @return parameter - returns the new MTParameter
	 */
	private MTParameter insertChoice( String key,
							  String grpTitle, 
							  String[] items, 
							  String[] shortDesc,
							  boolean exclusive, 
							  boolean enabled ) {   							
		try {
			MTChoice[] choice = new MTChoice[items.length];
			for ( int i = 0; i < items.length; i++) {
				if ( shortDesc != null && shortDesc[i] != null) {
					choice[i] =  new MTChoice(items[i], shortDesc[i], true);
				}
				else {
					choice[i] = new MTChoice(items[i], "", true);
				}
			}
			// The choice starts at index 0 with every entry active.
			MTChoiceInfo choiceInfo = new MTChoiceInfo (grpTitle, 0, choice, exclusive);
			MTParameter parameter = new MTParameter (choiceInfo, 22, enabled, 2);
			componentInfo.put(key, parameter); 
			// updateAudioDelayInfo uses this returned object to replace the descriptor stored
			// under the same key.
			return parameter;
		}
		catch (Exception e) { e.printStackTrace(); }
		// Reached only after an exception, in which case componentInfo is left unchanged.
		return null;
	}

	/**
	 * Inserts a slider information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param name - component's name
	 * @param enabled - boolean to enable the component in the GUI
	 * ... other params from the MTSliderInfo class
	 */
	private void insertSlider( String key, 
							   String name, 
							   double min, 
							   double max, 
							   double step, 
							   int fstep,
							   double nominal, 
							   String unit, 
							   boolean enabled ) {   							
		try {
			MTSliderInfo sliderInfo = new MTSliderInfo (name, min, max, step, fstep, nominal, unit);
			MTParameter  parameter = new MTParameter(sliderInfo, 21, enabled, 2);
			componentInfo.put(key, parameter);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Inserts a slider information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param name - component's name
	 * @param enabled - boolean to enable the component in the GUI
	 * ... other params from the MTSliderInfoDouble class
	 */
	private void insertSlider2(String key, String name, double min, double max, double step, int fstep,double nominal, String unit, boolean enabled){
		// Unlike the other insert helpers this one has no try, so a constructor exception
		// propagates to the service constructor.
		MTSliderInfoDouble mtsid = new MTSliderInfoDouble(name, min, max, step, fstep, nominal, unit);
		MTParameter parameter = new MTParameter (mtsid, 21, enabled, 2);
		componentInfo.put (key, parameter);
	}
      
	/**
	 * Inserts a parameter information in the componentInfo HashMap 
	 * @param key      - the "key" of the component
	 * @param label  - component's name
	 * @param type   - type of the parameter
	 */
	private void insertParam( String key, String label, int type) {
		try {
			MTParamInfo paramInfo = new MTParamInfo(label);
			MTParameter parameter = new MTParameter (paramInfo, type, true, 1);
			componentInfo.put(key, parameter);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
    //-------------------------------------------------------------------
    //	Initialization of the service
    //---------------------------------------------------------------------
	public void init(Object reader, 
					 Object writer, 
					 String token, 
					 int frameType, 
					 int frameAddress, 
					 int slotAddress) {
	  System.out.println("QDC-801i ID 116 FOUND!");
      // Lookup attributes built from the token; the rack position comes from tokenHandler.
      Entry [] att = {
		new Name     ("QDC-801i ID 116"),
		new Comment  ("HD Downconverter"),
		new BasicServiceType("QDC-801i_116"),
		new MirandaServiceStatus("OK"),
		new PhysicalGroup("RACK 0", 
						   tokenHandler.getStringFrameTypeFromMessageToken(token)+" " +
						   tokenHandler.getFrameIDFromMessageToken(token), 
						   String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
        new LogicalGroup ("Grp0","Fct0"), 
		new ServiceInfo("QDC-801i_0116", "Sample Video Systems Ltd.", "Sample Video Systems Ltd.", "1.00", "qdc801i", "0393-9900-301")};
	    setModuleParameters(MAX_NUM_PAGES, 80, 5);
	    
	    serviceType = "QDC-801i_116";
	    
	    // restore the preset names saved for this module, if any
	    try {
			// The preset file is named after the token, so each slot keeps its own file in the
			// working directory.
			presetFilename = token+".pset";
			FileInputStream fis = new FileInputStream(presetFilename);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Any failure here, whether a missing file, a bad stream or a wrong type, is
			// swallowed. presetName then still refers to the USER_CONFIG_SEL_I array itself, so
			// names later set by setUsrPsetName are written into that array.
			String [] previous = (String [])ois.readObject();
			presetName = previous;
			fis.close();
			// Makes the next updateDependencies relabel the user choices with the names just read.
			presetNameChanged = true;
	    } catch (Exception e) {}
	    
		// Protocol start comes last, after the preset names are in place.
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress,
			att, new MTGenProxy(this, nameList));
	}
    //-----------------------------------------------------------------------
    //		 	Retrieving the service data
    //-----------------------------------------------------------------------
	public Object getServiceDataObject() {  	
		// Waits before taking the monitor, because notificationFromTheModule needs the monitor to
		// mark the pages complete; waiting inside it would block forever.
		sync.waitAllPage();
		synchronized (this) {
			// Makes geometry getters return raw readbacks without consuming pending-echo history.
			allDataInProgress = true;
			// Cleared so that only what updateDependencies puts below is merged at the end.
			ServiceStateTable.clear();
			HashMap currState = new HashMap();
			for (int id=0;id<MAX_NUM_PAGES;id++) {
				// Every getter runs here, so its side effects (alarms, change flags, cached
				// fields) happen on each full read.
				for (Iterator it= params[id].values().iterator();it.hasNext();) {
					pItem item = (pItem) it.next();
					Object o = getParam(item.key);
					if (null!=o) {
						currState.put(item.key,o);
					}
				}
			}
			
			for (Iterator it= virtualParam.values().iterator();it.hasNext();) {
				pItem item = (pItem) it.next();
				Object o= getParam(item.key);
				if (null!=o) {
					currState.put(item.key,o);
				}
			}	
			// These four button keys get explicit 0 values, and each call also re-arms its save or
			// load flag.
			currState.put("dSaveUserConfig",getRcpSave(null));
			currState.put("dLoadConfig",getRcpLoad(null));
			currState.put("dRCP_SaveUsr",getRcpSave(null));
			currState.put("dRCP_LoadUsr",getRcpLoad(null));
			// Refreshes descriptors in componentInfo. The format and aspect-ratio branches still
			// put geometry values into ServiceStateTable, which the putAll below picks up.
			updateDependencies(false, -1);
			// Descriptors are merged after the values, and ServiceStateTable last, so values
			// recomputed by updateDependencies override those read above.
			currState.putAll(componentInfo);
			currState.putAll(ServiceStateTable);
			currState.put("vRedrawOut", new MTParameter(new Integer(0) ,1, true,2));
			currState.put("vRedrawIn", new MTParameter(new Integer(0) ,1, true,2));
			
			// Reset before the alarm group is added so later getter calls resume pending-echo
			// handling.
			allDataInProgress = false;
			currState.put("dServiceAlarmGroup",alarmGrp);
			return currState;
		}
	}

	//==========================================================================================================
	//  READING THE VALUE AND PUTTING IN THE STATETABLE
	//===========================================================================================================

    public void notificationFromTheModule(String token, byte [] data, int messagetype) {
		  // The whole handler holds the service monitor, so setters and getServiceDataObject never
		  // see a half-applied page.
		  synchronized (this) {
			// a first byte of 0 marks an invalid message
			if (data[0]==0) {return;}
		
			// Cleared first so that the table carries only changes from this message when
			// listeners are notified.
			ServiceStateTable.clear();
			
			// The page id is the 2-bit field at bit 16.
			int pageID  = DataParser.getValueFromBitStream(data, 16, 2);
			// Ids outside the buffer and messages longer than the page buffer are dropped. A
			// shorter message overwrites only its own length.
			if (pageID < 0 || pageID >= pageBuf.length || data.length > pageBuf [pageID].length) {return;}

			// Copy of the previous page contents, used to find which fields changed.
			byte [] oldBloc = new byte [pageBuf [pageID].length];
			System.arraycopy(pageBuf [pageID], 0, oldBloc, 0, pageBuf [pageID].length);
		      
			// Update pageBuff with current Data
			synchronized(pageBuf) {System.arraycopy(data, 0, pageBuf [pageID], 0, data.length);}
			
			// Looking for changed values
			for (Iterator it = params[pageID].values().iterator();it.hasNext();) {
				pItem item  = (pItem) it.next();
				// Field width from the bit range; vHTiming, bits 61 to 71, gives 11 bits.
				int len = item.msb - item.lsb + 1;
				long newValue = DataParser.getValueFromBitStream(data,item.lsb,len);
				long oldValue = DataParser.getValueFromBitStream(oldBloc,item.lsb,len);
				// Until serviceReady, every field is re-read even when its bits did not change.
				if (oldValue != newValue || !serviceReady){
					// Goes through getParam so the getter's side effects (alarms, change flags,
					// pending-echo handling) happen; a getter returning null puts nothing.
					Object o= getParam(item.key);
					if (o!=null) {
						ServiceStateTable.put(item.key,o);
					}
				}
			}
				  
			// Refits UI ranges to whatever the getters just flagged; the updated descriptors go
			// into the same table.
			updateDependencies(true, pageID);
				
			// Once every page has arrived, compute the picture geometry
			// and refresh the presence statuses
			if (!sync.allPageArrived) {
					    
				if (pageID==0) {sync.page |= 0x01;}
				else if (pageID==1) {sync.page |= 0x02;}
				else if (pageID==2) {sync.page |= 0x04;}
				else if (pageID==3) {sync.page |= 0x08;}
					    
				// All four pages seen at least once. The geometry is derived once from the cached
				// crops and sizes.
				if (sync.page==0x0F) {
						    
					// Ids 256 and 512 give the fraction of the input left after cropping, 1 and 2
					// the output fractions. With all four registers 0 and ratio 1.0 each fraction
					// is 1 and the anamorphism is 1 - 1 = 0.
					double inW_Percent = hardwareToPercent(256,inHCrop);
					double inH_Percent = hardwareToPercent(512,inVCrop);
					double outW_Percent= hardwareToPercent(1,outWidth);
					double outH_Percent= hardwareToPercent(2,outHeight);
					anamorphism = computeAnamorphism(inW_Percent,inH_Percent,outW_Percent,outH_Percent);
					
						// Centring flags are recomputed here because the getters only do so after
						// allPageArrived.
						if (isInputCentered(inVCrop,inPosY,128)) {
							tiltCentered = 1;
						}
						else {
							tiltCentered = 0;
						}
						if (isInputCentered(inHCrop, inPosX, 64)) {
							panCentered = 1;
						}
						else  {
							panCentered = 0;
						}
				
						// Output counts as centred only when both axes are.
						if (isOutputCentered(outWidth,outPosX,4) &&	isOutputCentered(outHeight,outPosY,8)) {
							keepOutCentered = 1;
						}
						else {
							keepOutCentered = 0;
						}
						
						// refresh the presence statuses
						getRefPresent(params[0].get("avRefPres"));
						// Getters called directly with their return values discarded, so that
						// alarms and presence flags reflect the first complete page set.
						getCarrDetect (params[0].get("avCarrierDetect"));
						getAccPres(params[0].get("dAncCC"));
						getAtcPres(params[0].get("dATCValidIn"));
						getGpiPres(params[0].get("dGpiStatus"));
						getUmidPres(params[0].get("dUMIDPresence"));
						getAudioPres1(params[0].get("aDetectGrp1"));
						getAudioPres2(params[0].get("aDetectGrp2"));
						getAudioPres3(params[0].get("aDetectGrp3"));
						getAudioPres4(params[0].get("aDetectGrp4"));
					// Set last. Until this point geometry getters only cache a differing readback;
					// afterwards a differing readback triggers centring checks and geometry
					// recomputation.
					sync.allPageArrived = true;
				}
					
			}

			if (ServiceStateTable.size()>0) {

			} 
			// Listeners are notified even when the table is empty.
			notifyProxyListeners();
	    }
	}

  /**
   * Each block runs when its change flag is set and clears that flag afterwards. Returns true when
   * any helper reported a descriptor change. updateSvrStateTbl only controls whether the helpers
   * put their descriptors into ServiceStateTable.
   */
  private boolean updateDependencies(boolean updateSvrStateTbl, int pageID) {
    int upd = 0;
    // getInputFmt raises this flag on every read of the format field, not only when the value
    // changes.
    if (inputFormatChanged) {

      // isNtscFormat counts formats 0 to 6; the output height limits and timecode line range
      // switch with it.
      if (isNtscFormat(inputFormat)) {
        maxOutHeight = 61;
        outVmax = 486;
        minTcInsertionLine = 10;
        maxTcInsertionLine = 20;
      }
      else {
        maxOutHeight = 72;
        outVmax = 576;
        minTcInsertionLine = 7;
        maxTcInsertionLine = 22;
      }

      // Per-format input dimensions, crop limits and crop steps feed hardwareToPercent and the
      // slider ranges.
      inVmax = getMaxInputHeight(inputFormat);
      inHmax = getMaxInputWidth(inputFormat);
      maxInHcrop = getMaxInHcrop(inputFormat);
      maxInVcrop = getMaxInVcrop(inputFormat);
      inVcropStep = getInVcropStep(inputFormat);
      inYposStep = getInYposStep(inputFormat);
      inHcropStep = getInHcropStep(inputFormat);

      // For the 576-line case minOutHeight = 1 - 72*2/576 = 0.75. For format 0, minInWidth = 1 -
      // 120*4/1920 = 0.75 and minInHeight = 1 - 68*4/1080 ≈ 0.748.
      minOutWidth = 0.75;
      minOutHeight = 1.0 - maxOutHeight*2.0 / outVmax;
      minInWidth = 1.0 - (double)(maxInHcrop*inHcropStep) / inHmax;
      minInHeight = 1.0 - (double)(maxInVcrop*inVcropStep) / inVmax;

      // Each helper edits its descriptor in componentInfo in place and returns how many changes it
      // made.
      upd = upd + updateInHCropInfo(updateSvrStateTbl);
      upd = upd + updateInVCropInfo(updateSvrStateTbl);
      upd = upd + updateTimingHorInfo(updateSvrStateTbl);
      upd = upd + updateWssOutputInfo(updateSvrStateTbl);
      upd = upd + updateCompSetupInfo(updateSvrStateTbl);
      upd = upd + updateCloseCaptionInfo(updateSvrStateTbl);
      upd = upd + updateCompColorFramingInfo(updateSvrStateTbl);
      upd = upd + updateSdInHd(updateSvrStateTbl);
      upd = upd + updateTimingModeInfo(updateSvrStateTbl);
      upd = upd + updateAnamorphismInfo(updateSvrStateTbl);
      upd = upd + updateFilmModeInfo(updateSvrStateTbl);
      upd = upd + updateForce22ModeInfo(updateSvrStateTbl);
      upd = upd + updateSequenceInsertionInfo(updateSvrStateTbl);
      upd = upd + updateRcpFilmFct(updateSvrStateTbl);
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateAudioDelayInfo(updateSvrStateTbl);

      // push the recomputed geometry and redraw requests to the state table
      ServiceStateTable.put("vWidthOut", getParam("vWidthOut"));
      ServiceStateTable.put("vHeightOut", getParam("vHeightOut"));
      ServiceStateTable.put("vHPositionOut", getParam("vHPositionOut"));
      ServiceStateTable.put("vVPositionOut", getParam("vVPositionOut"));
      ServiceStateTable.put("vHCropIn", getParam("vHCropIn"));
      ServiceStateTable.put("vVCropIn", getParam("vVCropIn"));
      ServiceStateTable.put("vHPositionIn", getParam("vHPositionIn"));
      ServiceStateTable.put("vVPositionIn", getParam("vVPositionIn"));
      ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
      ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));
      // These puts happen whatever updateSvrStateTbl is, so getServiceDataObject also picks up the
      // recomputed geometry.
      ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
      ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      ServiceStateTable.put("dRCP_LineSelect", getParam("dRCP_LineSelect"));
      ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));

    }



    // Raised by getOutputAr, which has already updated ratio, so the anamorphism is recomputed
    // with the new ratio.
    if (outputAspectRatioChanged) {
      anamorphism = computeAnamorphism();
      ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
      ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));
      updateAnamorphismInfo(updateSvrStateTbl);
      // With either crop locked, the lock moves to the anamorphism and both crops are unlocked.
      if( (hCropLock == LOCKED)||(vCropLock == LOCKED) )
        lockAnamorphism();
      if (updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      // Preset, lock and letter-box controls are enabled only while outputAr is 0.
      updateArcPresetInfo(updateSvrStateTbl);
      updateRcpLockInfo(updateSvrStateTbl);
      updateRcpLetterBox(updateSvrStateTbl);
      outputAspectRatioChanged = false;
      upd++;
    }

    // inputFormatChanged is cleared here rather than in the first block, so both blocks react to
    // the same format change.
    if (outputWndChanged||inputFormatChanged) {
      if (outputWndChanged && updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      upd = upd + updateOutPosInfo(updateSvrStateTbl);
      upd = upd + updateLetterBox(updateSvrStateTbl);
      // Both flags are cleared together, so the next call only reruns this block on a new raise.
      outputWndChanged = inputFormatChanged = false;
    }

    if (inputWndChanged) {
      if (updateSvrStateTbl) {
        ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      }
      // updateLetterBox always returns 0, so it adds nothing to upd even when it changed the
      // range.
      upd = upd + updateLetterBox(updateSvrStateTbl);
      inputWndChanged = false;
    }

    // Masks have no descriptors of their own; only a redraw is requested.
    if (outputMaskChanged) {
      if (updateSvrStateTbl)
        ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      outputMaskChanged = false;
      upd++;
    }


    // Crop changes move the pan and tilt slider limits.
    if (inVCropChanged) {
      upd = upd + updateInPosYInfo(updateSvrStateTbl);
      inVCropChanged = false;
    }

    if (inHCropChanged) {
      upd = upd + updateInPosXInfo(updateSvrStateTbl);
      inHCropChanged = false;
    }

    // This flag is cleared only when the table is being updated.
    if (bgColorChanged && updateSvrStateTbl) {
      ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      bgColorChanged = false;
    }

    // Fine timing is enabled only while a reference is present.
    if (refPresenceChanged) {
      upd = upd + updateFineTimingInfo(updateSvrStateTbl);
      refPresenceChanged = false;
    }

    if (presetNameChanged) {
      upd = upd + updateUserPresetInfo(updateSvrStateTbl);
      presetNameChanged = false;
    }


    // The presence block already refreshes line and duplicate, so it clears the narrower flags
    // too.
    if (tcPresenceChanged) {
      upd = upd + updateTcInsertInfo(updateSvrStateTbl);
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcPresenceChanged = false;
      tcInsertionChanged = false;
      tcInsertionLineChanged = false;
    }

    if (tcInsertionChanged) {
      upd = upd + updateTcInsertLine(updateSvrStateTbl);
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcInsertionChanged = false;
      tcInsertionLineChanged = false;
    }

    if (tcInsertionLineChanged) {
      upd = upd + updateTcDuplicate(updateSvrStateTbl);
      tcInsertionLineChanged = false;
    }

    // Both calls below ignore the return value, so neither counts toward upd.
    if (ccPresenceChanged) {
      updateCloseCaptionInfo(updateSvrStateTbl);
      ccPresenceChanged = false;
    }

    // Audio presence enables or disables both the embedding and the delay controls.
    if (audioPresenceChanged) {
      updateAudioPresenceInfo(updateSvrStateTbl);
      updateAudioDelayInfo(updateSvrStateTbl);
      audioPresenceChanged = false;
    }


    // True when any counted helper reported a change.
    return (upd != 0);
  }

  /**
   * Per-format input height in lines for formats 0 to 13; other values give 0.
   */
  private int getMaxInputHeight(int inFormat) {
    switch(inFormat) {
      case 0:  return 1080;
      case 1:  return 1080;
      case 2:  return 1035;
      case 3:  return 1080;
      case 4:  return 1080;
      case 5:  return 720;
      case 6:  return 480;
      case 7:  return 1035;
      case 8:  return 1080;
      case 9:  return 1080;
      case 10: return 1080;
      case 11: return 1080;
      case 12: return 720;
      case 13: return 576;
      default: return 0;
    }
  }

  /**
   * Per-format input width in pixels for formats 0 to 13; other values give 0.
   */
  private int getMaxInputWidth(int inFormat) {
    switch(inFormat) {
      case 0:  return 1920;
      case 1:  return 1920;
      case 2:  return 1920;
      case 3:  return 1920;
      case 4:  return 1920;
      case 5:  return 1280;
      case 6:  return 720;
      case 7:  return 1920;
      case 8:  return 1920;
      case 9:  return 1920;
      case 10: return 1920;
      case 11: return 1920;
      case 12: return 1280;
      case 13: return 720;
      default: return 0;
    }
  }

  /**
   * Largest vertical crop register value per format. Multiplied by the crop step it gives lines
   * removed; for format 0 that is 68*4 = 272 of 1080.
   */
  private int getMaxInVcrop(int inFormat) {
    switch(inFormat) {
      case 0:  return 68;
      case 1:  return 68;
      case 2:  return 65;
      case 3:  return 68;
      case 4:  return 68;
      case 5:  return 90;
      case 6:  return 61;
      case 7:  return 65;
      case 8:  return 68;
      case 9:  return 68;
      case 10: return 68;
      case 11: return 68;
      case 12: return 90;
      case 13: return 72;
      default: return 0;
    }
  }

  /**
   * Largest horizontal crop register value per format; for format 0 that is 120*4 = 480 of 1920
   * pixels.
   */
  private int getMaxInHcrop(int inFormat) {
    switch(inFormat) {
      case 0:  return 120;
      case 1:  return 120;
      case 2:  return 120;
      case 3:  return 120;
      case 4:  return 120;
      case 5:  return 80;
      case 6:  return 90;
      case 7:  return 120;
      case 8:  return 120;
      case 9:  return 120;
      case 10: return 120;
      case 11: return 120;
      case 12: return 80;
      case 13: return 90;
      default: return 0;
    }
  }


  /**
   * Lines per vertical crop step, per format.
   */
  private int getInVcropStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 4;
      case 1:  return 4;
      case 2:  return 4;
      case 3:  return 4;
      case 4:  return 4;
      case 5:  return 2;
      case 6:  return 2;
      case 7:  return 4;
      case 8:  return 4;
      case 9:  return 4;
      case 10: return 4;
      case 11: return 4;
      case 12: return 2;
      case 13: return 2;
      default: return 0;
    }
  }

  /**
   * Tilt slider step per format.
   */
  private int getInYposStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 2;
      case 1:  return 2;
      case 2:  return 2;
      case 3:  return 2;
      case 4:  return 2;
      case 5:  return 1;
      case 6:  return 1;
      case 7:  return 2;
      case 8:  return 2;
      case 9:  return 2;
      case 10: return 2;
      case 11: return 2;
      case 12: return 1;
      case 13: return 1;
      default: return 0;
    }
  }

  /**
   * Pixels per horizontal crop step, per format; unknown formats give 4.
   */
  private int getInHcropStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 4;
      case 1:  return 4;
      case 2:  return 4;
      case 3:  return 4;
      case 4:  return 4;
      case 5:  return 4;
      case 6:  return 2;
      case 7:  return 4;
      case 8:  return 4;
      case 9:  return 4;
      case 10: return 4;
      case 11: return 4;
      case 12: return 4;
      case 13: return 2;
      default: return 4;
    }
  }

  /**
   * Horizontal position step per format; unknown formats give 4.
   */
  private int getInXposStep(int inFormat) {
    switch(inFormat) {
      case 0:  return 2;
      case 1:  return 2;
      case 2:  return 2;
      case 3:  return 1;
      case 4:  return 2;
      case 5:  return 2;
      case 6:  return 1;
      case 7:  return 2;
      case 8:  return 1;
      case 9:  return 1;
      case 10: return 2;
      case 11: return 2;
      case 12: return 2;
      case 13: return 1;
      default: return 4;
    }
  }

  /**
   * Relabels the user choices with presetName, reading presetName[i] for each choice, so the name
   * array must be at least as long as the choice list. Always returns 1.
   */
  private int updateUserPresetInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("dSelectUserConfig_INFO");
    MTChoiceInfo chInfo = (MTChoiceInfo)(param.getValue());

    for (int i=0; i<chInfo.choices.length; i++)
      chInfo.choices[i].label = presetName[i];

    if (updateSvrStateTbl)
      ServiceStateTable.put("dSelectUserConfig_INFO", param);

    return 1;
  }

  /**
   * outputAr 0 gives a ratio of 4/3 for the anamorphism formulas; any other value gives 1.0, with
   * which updateAnamorphismInfo disables the anamorphism slider.
   */
  private int updateRatio() {

    if (outputAr == 0)
      ratio = 4.0 / 3.0;
    else
      ratio = 1.0;

    return 1;
  }

  /**
   * Enables the composite setup choice only for formats 0 to 6. Returns 1 when the enabled state
   * toggles and 0 otherwise.
   */
  private int updateCompSetupInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vSetupComposite_INFO");
    MTParamInfo pInfo = (MTParamInfo)(param.getValue());
    int upd = 1;

    // The descriptor's enabled state doubles as the record of what was last set, so repeated calls
    // with the same format report no change.
    if ( (isNtscFormat(inputFormat)) && (!param.isEnabled()) ) {
      param.setEnabled(true);
      pInfo.isActive = true;
    }
    else if ( (!isNtscFormat(inputFormat)) && (param.isEnabled()) ) {
      param.setEnabled(false);
      pInfo.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) )
      ServiceStateTable.put("vSetupComposite_INFO", param);

    return upd;
  }

  /**
   * The two conditions below are complementary, so this always returns 1 and always rewrites the
   * descriptor.
   */
  private int updateCloseCaptionInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vCC_INFO");
    MTChoiceInfo pInfo = (MTChoiceInfo)(param.getValue());
    int upd = 1;

    if (isNtscFormat(inputFormat)) {
      param.setEnabled(true);
      pInfo.isActive = true;
    }
    else if (!isNtscFormat(inputFormat)) {
      param.setEnabled(false);
      pInfo.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) )
      ServiceStateTable.put("vCC_INFO", param);

    return upd;
  }


  /**
   * Switches between WSS and CC. Non-NTSC formats enable WSS and give dCCWSSOut two WSS choices;
   * NTSC formats disable WSS and give it three CC choices, matching what getRcpWssCc reads.
   */
  private int updateWssOutputInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vWSSModeOut_INFO");
    MTParameter wssCcParam = (MTParameter)componentInfo.get("dCCWSSOut_INFO");
    MTChoiceInfo wssInfo = (MTChoiceInfo)(param.getValue());
    MTChoiceInfo wssCcChoice = (MTChoiceInfo)(wssCcParam.getValue());

    int upd = 1;

    // The enabled state of vWSSModeOut_INFO records which list is in place, so the list is rebuilt
    // only on a family change.
    if ( (!isNtscFormat(inputFormat)) && (!param.isEnabled()) ) {
      param.setEnabled(true);
      wssInfo.isActive = true;

      // A new array replaces the old one, so clients holding the previous descriptor keep their
      // own list.
      wssCcChoice.choices = null;
      wssCcChoice.choices = new MTChoice[2];
      wssCcChoice.choices[0] = new MTChoice(WSS_OUT_I[0], "", true);
      wssCcChoice.choices[1] = new MTChoice(WSS_OUT_I[1], "", true);
    }
    else if ( (isNtscFormat(inputFormat)) && (param.isEnabled()) ) {
      param.setEnabled(false);
      wssInfo.isActive = false;

      wssCcChoice.choices = null;
      wssCcChoice.choices = new MTChoice[3];
      wssCcChoice.choices[0] = new MTChoice(CC_INSERTION_I[0], "", true);
      wssCcChoice.choices[1] = new MTChoice(CC_INSERTION_I[1], "", true);
      wssCcChoice.choices[2] = new MTChoice(CC_INSERTION_I[2], "", true);
    }
    else upd = 0;

    if ( (upd != 0) && (updateSvrStateTbl) ) {
      ServiceStateTable.put("vWSSModeOut_INFO", param);
      ServiceStateTable.put("dCCWSSOut_INFO", wssCcParam);
    }

    return upd;
  }

  /**
   * Forced 2:2 mode applies only to formats 8, 9 and 11; returns 1 only when the enabled state
   * toggles.
   */
  private int updateForce22ModeInfo(boolean updateSvrStateTbl) {
      MTParameter param = (MTParameter)componentInfo.get("vForce22Mode_INFO");
      int upd = 1;

      if ( ((inputFormat == 8)||
           (inputFormat == 9)||
           (inputFormat == 11) ) &&
           (!param.isEnabled()) ) {
        param.setEnabled(true);
      }
      else if (((inputFormat != 8)&&
               (inputFormat != 9)&&
               (inputFormat != 11)) &&
               (param.isEnabled()) ) {
          param.setEnabled(false);
      }
      else upd = 0;

      if ( (upd != 0)&&(updateSvrStateTbl) )
        ServiceStateTable.put("vForce22Mode_INFO", param);

      return upd;
  }


  /**
   * Picks one of three label sets for the forced-format choice. Formats 3 and 6 use SD_IN_HD_I and
   * formats 12 and 13 use SD_IN_HD_I2; any other format disables the choice with SD_IN_HD_I3 once.
   */
  private int updateSdInHd(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vSDFeedHD_INFO");
    MTChoiceInfo choice = (MTChoiceInfo)(param.getValue());
    int upd = 1;

    // The first label shows which set is current, so labels are rewritten only when they differ.
    if ( ((inputFormat == 3)||
          (inputFormat == 6)) &&
         (!choice.choices[0].label.equals(SD_IN_HD_I[0])) ) {
      param.setEnabled(true);
      choice.choices[0].label = SD_IN_HD_I[0];
      choice.choices[1].label = SD_IN_HD_I[1];
      choice.isActive = true;
    }
    else if ( ((inputFormat == 12)||
              (inputFormat == 13)) &&
              (!choice.choices[0].label.equals(SD_IN_HD_I2[0])) ) {
      param.setEnabled(true);
      choice.choices[0].label = SD_IN_HD_I2[0];
      choice.choices[1].label = SD_IN_HD_I2[1];
      choice.isActive = true;
    }
    else if ( (param.isEnabled()) &&
      (inputFormat != 3) &&
      (inputFormat != 12) &&
      (inputFormat != 6) &&
      (inputFormat != 13) ) {
      // Reached only while enabled, so a disabled choice on another format reports no change.
      param.setEnabled(false);
      choice.choices[0].label = SD_IN_HD_I3[0];
      choice.choices[1].label = SD_IN_HD_I3[1];
      choice.isActive = false;
    }
    else upd = 0;

    if ( (upd != 0)&&(updateSvrStateTbl) )
      ServiceStateTable.put("vSDFeedHD_INFO", param);

    return upd;
  }

  /**
   * Rewrites the second choice label with the frame delay for the format. It changes componentInfo
   * only and never puts the descriptor into ServiceStateTable, so clients see the new label
   * through getServiceDataObject.
   */
  private int updateTimingModeInfo(boolean updateSvrStateTbl) {

    MTParameter param = (MTParameter)componentInfo.get("vFrameDelayTiming_INFO");
    MTChoiceInfo choice = (MTChoiceInfo)(param.getValue());


    int upd = 1;

    switch (inputFormat) {
      case 0:
        choice.choices[1].label = TIMING_MODE_I[1] + " (4 frames)";
        break;
      case 1:
        choice.choices[1].label = TIMING_MODE_I[1] + " (4 frames)";
        break;
      case 2:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 3:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 4:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 5:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 6:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 7:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 8:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 9:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 10:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 11:
        choice.choices[1].label = TIMING_MODE_I[1] + " (3 frames)";
        break;
      case 12:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      case 13:
        choice.choices[1].label = TIMING_MODE_I[1] + " (2 frames)";
        break;
      default:
        choice.choices[1].label = TIMING_MODE_I[1] + " (x frames)";
        break;
    }


    // Always 1, whatever the format.
    return upd;
  }

    
    /**
     * Configure the Insert Sequence icon state
     */
    public int updateSequenceInsertionInfo(boolean updateSvrStateTbl) {
    	// 3:2 sequence insertion applies only to formats 0 and 1.
    	MTParameter param = (MTParameter)componentInfo.get("v32PDSeqInsert_INFO");
    	int updated = 1;
    	if((inputFormat == 0 || inputFormat == 1) && !param.isEnabled()) {
    		param.setEnabled(true);   		
    	}
    	else if((inputFormat != 0 && inputFormat != 1) && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else {
    		updated = 0;
    	}
	    if(updated != 0 && updateSvrStateTbl) {
	    	ServiceStateTable.put("v32PDSeqInsert_INFO",param);
	    }
    	return updated;
    }

    /**
     * Points vFilmFct_INFO at the descriptor of the film parameter for the current format: film
     * mode for 2 and 3, forced 2:2 for 8, 9 and 11, 3:2 insertion for 0 and 1. After setValue the
     * two parameters share one descriptor object, so later isActive writes here also change that
     * parameter's descriptor.
     */
    private int updateRcpFilmFct(boolean updateSvrStateTbl) {
    	int updated = 1;
    	try {
	    	MTParameter param = (MTParameter) componentInfo.get("vFilmFct_INFO");
	    	
	    	if(inputFormat == 3 || inputFormat == 2) {
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("vFilmMode_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else if(inputFormat == 8 || inputFormat == 9 || inputFormat == 11) {
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("vForce22Mode_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else if(inputFormat == 0 || inputFormat == 1) {	    		
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("v32PDSeqInsert_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else {
	    		((MTParamInfo) param.getValue()).isActive = false;
	    	}
	    	// updated is never changed from 1, so the descriptor is put whenever the table is
	    	// being updated.
	    	if(updated == 1 && updateSvrStateTbl) {
		    	ServiceStateTable.put("vFilmFct_INFO",param);
		    }
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	return updated;
    }
    
    /**
     * Configure the Timecode Insertion icon state
     */
    private int updateTcInsertInfo(boolean updateSvrStateTbl) {
    	// Timecode insertion is always enabled.
    	MTParameter param = (MTParameter)componentInfo.get("dTCOut_INFO");
    	param.setEnabled(true);
	    if(updateSvrStateTbl) {
	    	ServiceStateTable.put("dTCOut_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Timecode insertion line choices
     */
    private int updateTcInsertLine(boolean updateSvrStateTbl) {
    	// Switches the line choices between the 525 and 625 lists when the first label shows the
    	// wrong list; chLabels stays null when the list already matches. Always returns 1.
    	MTParameter param = (MTParameter)componentInfo.get("dRCP_LineSelect_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	String[] chLabels = null;
    	
    	if(isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_525_I[0])) {
    		chLabels = ImagingService_0116.TC_INSERT_LINE_525_I;
    	}
    	else if(!isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_625_I[0])) {
    		chLabels = ImagingService_0116.TC_INSERT_LINE_625_I;
    	}
    	// A new choice array replaces the old one rather than relabelling it, because the two
    	// lists differ in length.
    	if(chLabels != null) {
    		MTChoice[] choice = null;
        	choice = new MTChoice[chLabels.length];
        	for(int i = 0; i < chLabels.length; i++) {
        		choice[i] = new MTChoice(chLabels[i], "", true);
        	}
        	chInfo.choices = choice;
    	}
    	param.setEnabled(true);
	    if(updateSvrStateTbl) {
	    	ServiceStateTable.put("dRCP_LineSelect_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Duplicate Timecode icon state
     */    
    private int updateTcDuplicate(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("dTCDuplicate_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();    	
    	int updated = 2;    	
    	// Rebuilt only when the first label shows the other list is current.
    	if((tcInsertionLine > maxTcInsertionLine-2) && chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
    		// set N/A as being the only choice in this case
    		chInfo.choices = new MTChoice[1];
    		chInfo.choices[0] = new MTChoice("N/A", "", true);
    	}
    	else if((tcInsertionLine <= (maxTcInsertionLine-2)) && !chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
    		chInfo.choices = new MTChoice[2];
    		chInfo.choices[0] = new MTChoice(TC_DUPLICATE_I[0], "", true);
    		chInfo.choices[1] = new MTChoice(TC_DUPLICATE_I[1], "", true);
    	}
    	else {
    		updated --;
    	}
    	param.setEnabled(true);    	
    	// getTcDup reports 0 while the line is above the threshold, matching the single "N/A"
    	// choice.
    	if(updateSvrStateTbl && updated > 0) {    		
    		ServiceStateTable.put("dTCDuplicate_INFO",param);
    		ServiceStateTable.put("dTCDuplicate",this.getParam("dTCDuplicate"));
	    }
    	return updated;
    }

    /**
     * This method configures the Audio Presence icon based on the 
     * received parameter
     */
    private int updateAudioPresenceInfo(boolean updateSvrStateTbl) {
    	// Enables audio embedding only while some group is present. Returns 0 when nothing
    	// toggles, without touching the table.
    	MTParameter param = (MTParameter)componentInfo.get("aEmbedType_INFO");
    	
    	if(audioPresence == 0 && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else if (audioPresence != 0 && !param.isEnabled()) {
    		param.setEnabled(true);
    	}
    	else {
    		return 0;
    	}
	    if(updateSvrStateTbl) {
        	ServiceStateTable.put("aEmbedType_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Audio Delay value icon state
     */
    private int updateAudioDelayInfo(boolean updateSvrStateTbl) {
    	// The result starts at 2 and loses one when the enabled state does not toggle and one when
    	// the choice list does not change, so it ranges from 0 to 2.
    	MTParameter param = (MTParameter)componentInfo.get("aGlobalDelay_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	String[] choices = null;
    	
    	int updated = 2;
    	
    	if(audioPresence == 0 && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else if (audioPresence != 0 && !param.isEnabled()) {
    		param.setEnabled(true);
    	}
    	else {
    		updated --;
    	}
    	
    	// Formats 0 and 1 use offset 6, format 4 offset 4 and the rest offset 2. The offset is
    	// stored here, so getAudDelay and setAudDelay use the latest format's offset.
    	switch(inputFormat) {
    	case 0:
    	case 1:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I6;
    		audioDelayOffset = 6;
    		break;
    	case 2:
    	case 3:
    	case 5:
    	case 6:
    	case 7:
    	case 8:
    	case 9:
    	case 10:
    	case 11:
    	case 12:
    	case 13:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I2;
    		audioDelayOffset = 2;
    		break;
    	case 4:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I4;
    		audioDelayOffset = 4;
    		break;
    	default:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I6;
    		audioDelayOffset = 6;
    		break;
    	}
    	MTParameter p = null;
    	// Labels are compared by their first entry only, to detect a list from a different offset.
    	if(chInfo.choices[0].label.compareTo(choices[0]) != 0) {
    		// insertChoice replaces the componentInfo entry with a new parameter keeping the
    		// current enabled state; the new choice starts at index 0.
    		p = insertChoice("aGlobalDelay_INFO","Delay (Fields)",choices,null,true,param.isEnabled());
    	}
    	else {
    		updated --;
    	}
	    // The new parameter is sent when one was built, otherwise the updated original.
	    if(updateSvrStateTbl && updated > 0 ) {
	    	if(p != null)
	    		ServiceStateTable.put("aGlobalDelay_INFO",p);
	    	else
	    		ServiceStateTable.put("aGlobalDelay_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * Configure the ARC preset icon state
     */
    private int updateArcPresetInfo(boolean updateSvrStateTbl) {
    	// ARC presets are available only while outputAr is 0; setArcPreset also refuses commands
    	// when outputAr is 1.
    	int updated = 0;
    	MTParameter param = (MTParameter)componentInfo.get("dRCP_PresetSelect_INFO"); 	
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	if(outputAr == 0) {
    		if(!param.isEnabled()) {
    			param.setEnabled(true);
    			chInfo.isActive = true;
    			updated ++;
    		}
    	}
    	else if(outputAr == 1 && param.isEnabled()) {
    		param.setEnabled(false);
    		chInfo.isActive = false;
    		updated ++;
    	}    	
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("dRCP_PresetSelect_INFO",param);
	    }
    	return updated;
    }

    /**
     * Configure the RCP Lock Zoom icon state
     */
    private int updateRcpLockInfo(boolean updateSvrStateTbl) {
    	// The aspect-ratio lock choice is active only while outputAr is 0; returns 1 only when
    	// that changes.
    	int updated = 1;
    	MTParameter param = (MTParameter)componentInfo.get("vAspectRatioLock_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	
    	if(outputAr == 1 && chInfo.isActive) {
    		chInfo.isActive = false;
    	}
    	else if(outputAr == 0 && !chInfo.isActive) {
    		chInfo.isActive = true;
    	}
    	else {
    		updated = 0;
    	}
    	
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("vAspectRatioLock_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * This updates the Anamorphism slider range, computed from the
     * current ratio and the minimum input and output sizes.
     * 
     * The anamorphism control is disabled when the ratio is exactly 1.0,
     * and only enabled again while the anamorphism is not locked.
     */    
    private int updateAnamorphismInfo(boolean updateSvrStateTbl) {
    	// Refits the anamorphism slider to the extremes allowed by the minimum sizes. With ratio
    	// 4/3 and format 0 at 625 lines, anaMin = 100*(1 - 1.333/(0.748*0.75)) ≈ -137.6 and anaMax
    	// = 100*(1 - 1.333*0.75*0.75) = 25.
    	MTParameter param = (MTParameter)componentInfo.get("vAnamorphism_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;
    	
    	// The minimum pairs the smallest input height with the smallest output width, and the
    	// maximum the smallest input width with the smallest output height.
    	double anaMin = 100.0 * (1.0 - (ratio * (1.0/(minInHeight*minOutWidth))));
    	double anaMax = 100.0 * (1.0 - (ratio *(minInWidth*minOutHeight)));
    	
    	if((sldr.min != anaMin) || (sldr.max != anaMax)) {
    		sldr.min = anaMin;
    		sldr.max = anaMax;
    		updated ++;
    	}
    	//always send for proper display
    	updated ++;	
    	// Disabled whenever ratio is exactly 1.0, and re-enabled only while the anamorphism is
    	// unlocked. The count therefore ends between 0 and 2.
    	if((ratio == 1.0) && param.isEnabled() ) {
    		param.setEnabled(false);
    	}
    	else if((ratio != 1.0) && !param.isEnabled() && anamorphismLock == UNLOCKED) {
    		param.setEnabled(true);
    	}
    	else {
    		updated --;
    	}
    	// The descriptor is put on every call that reaches here with a nonzero count.
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("vAnamorphism_INFO",param);
	    } 
    	return updated;
    }
    
    /**
	 * 
	 * This method updates the In H Crop valid range.
	 */
	private int updateInHCropInfo(boolean updateSvrStateTbl) {
		// Slider in percent of input width. For format 0, max = 120*4*100/1920 = 25 and step =
		// 4*100/1920 ≈ 0.208.
		MTParameter param = (MTParameter)componentInfo.get("vHCropIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;    	
    	// Compared exactly against the recomputed value, so a change is reported only when the
    	// format changes these numbers.
    	if(sldr.max != (maxInHcrop * inHcropStep * 100./inHmax)) {
    		sldr.max = maxInHcrop * inHcropStep * 100./inHmax;
    		updated = 1;
    	}
    	if(sldr.step != (inHcropStep * 100./inHmax)) {
    		sldr.step = inHcropStep * 100./inHmax;
    		updated = 1;
    	}
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHCropIn_INFO",param);
	    }
    	return updated; 
	}
    
	/**
	 * 
	 * This method updates the In V Crop valid range.
	 */
	private int updateInVCropInfo(boolean updateSvrStateTbl) {
		// For format 0, max = 68*4*100/1080 ≈ 25.19 and step ≈ 0.370 percent of input height.
		MTParameter param = (MTParameter)componentInfo.get("vVCropIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0; 
    	if(sldr.max != (maxInVcrop * inVcropStep * 100./inVmax) || sldr.step != (inVcropStep * 100.0/inVmax)) {
    		sldr.max = maxInVcrop * inVcropStep * 100./inVmax;
    		sldr.step = inVcropStep * 100.0/inVmax;
    		updated ++;
    	}   	
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vVCropIn_INFO",param);
	    }
    	return updated;
	}
	
	/**
	 * This method updates the In Pos Y valid range 
	 */
	private int updateInPosYInfo(boolean updateSvrStateTbl) {
		// The tilt slider spans inVCrop * inVcropStep and is disabled when that is 0, as an
		// uncropped input leaves nothing to move.
		MTParameter param = (MTParameter)componentInfo.get("vVPositionIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;     	
    	// Recomputed whenever the vertical crop changes, via inVCropChanged.
    	if(sldr.max != inVCrop * inVcropStep) {
    		sldr.max = inVCrop * inVcropStep;
    		updated ++;
    	}	
    	if(sldr.step != inYposStep) {
    		sldr.step = inYposStep;
    		updated ++;
    	}
    	// The enabled state and isActive are switched together.
    	if((sldr.max == 0) && param.isEnabled()) {
    		param.setEnabled(false);
    		sldr.isActive = false;
    		updated ++;
    	}
    	else if((sldr.max != 0) && !param.isEnabled()) {
    		param.setEnabled(true);
    		sldr.isActive = true;
    		updated ++;
    	}
    	
    	if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vVPositionIn_INFO",param);
	    }    	
    	return updated;
	}
	
	/**
	 * This method updates the In Pos X  valid range 
	 */
	private int updateInPosXInfo(boolean updateSvrStateTbl) {
		// Pan slider limits from the horizontal crop; disabled at crop 0.
		MTParameter param = (MTParameter)componentInfo.get("vHPositionIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;     	
    	// Recomputed whenever the horizontal crop changes, via inHCropChanged.
    	if(sldr.max != inHCrop * inHcropStep) {
    		sldr.max = inHCrop * inHcropStep;
    		updated ++;
    	}
    	if((sldr.max == 0) && param.isEnabled()) {
    		param.setEnabled(false);
    		sldr.isActive = false;
    		updated ++;
    	}
    	else if((sldr.max != 0) && !param.isEnabled()) {
    		param.setEnabled(true);
    		sldr.isActive = true;
    		updated ++;
    	}	
    	if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHPositionIn_INFO",param);
	    }    	
    	return updated;
	}
	
	/**
	 * This method updates the horizontal timing widget range. <BR>
	 * Maximum value is either 63.455 for NTSC or about 63.825 for
	 * other formats, depending on the incoming format.
	 */
	private int updateTimingHorInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vHTiming_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 1; 
    	if(isNtscFormat(inputFormat) && sldr.max != 63.455) {
    		sldr.max = 63.455;    		
    	}
    	else if(!isNtscFormat(inputFormat) && sldr.max != 63.824999999999996) {
    		sldr.max = 63.824999999999996;    		
    	}
    	else {
    		updated = 0;
    	}
    	
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHTiming_INFO",param);
	    }
    	return updated;
	}
    
	/**
	 * Enables the fine timing control only while a reference
	 * input is present
	 */
	private int updateFineTimingInfo(boolean updateSvrStateTbl) {
		// Enables fine timing for refPresence 1 and disables it for 0. setFineTiming also ignores
		// commands while refPresence is 0.
		MTParameter param = (MTParameter)componentInfo.get("vFineTiming_INFO");
		MTParamInfo info = (MTParamInfo)param.getValue();
		int updated = 0;
		
		if(refPresence == 1 && !param.isEnabled()) {
			param.setEnabled(true);
    		info.isActive = true;
    		updated = 1;
		}
		else if(refPresence == 0 && param.isEnabled()) {
			param.setEnabled(false);
    		info.isActive = false;
    		updated ++;
		}
		
		if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vFineTiming_INFO",param);
	    }
		
		return updated;
	}
	
    
    /**
     * This method updates the state information of the Color Framing icons
     */
    private int updateCompColorFramingInfo(boolean updateSvrStateTbl) {
    	// On formats 0 to 6 only the first two color-framing choices stay active. setColorFrm
    	// likewise stops INC above 1 for those formats.
    	MTParameter param = (MTParameter)componentInfo.get("vColorFraming_INFO");
    	MTChoiceInfo choice = (MTChoiceInfo)param.getValue();
    	int updated = 1; 
    	
    	if(isNtscFormat(inputFormat) && choice.choices[2].active) {
    		// deactivate the third and fourth choices
    		choice.choices[2].active = false;
    		choice.choices[3].active = false;
    	}
    	else if(!isNtscFormat(inputFormat) && !choice.choices[2].active) {
    		// activate the third and fourth choices
    		choice.choices[2].active = true;
    		choice.choices[3].active = true;
    	}
    	else {
    		updated = 0;
    	}
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vColorFraming_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * Configure the Film Mode icon information 
     */
    private int updateFilmModeInfo(boolean updateSvrStateTbl) {
    	// Film mode applies only to formats 2 and 3; returns 1 only on a toggle.
    	MTParameter param = (MTParameter)componentInfo.get("vFilmMode_INFO");    	
    	int updated = 1;
    	if((inputFormat == 3 || inputFormat == 2) && !param.isEnabled()) {
    		param.setEnabled(true);   		
    	}
    	else if((inputFormat != 3 && inputFormat != 2) && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else {
    		updated = 0;
    	}
	    if(updated == 1 && updateSvrStateTbl) {
	    	ServiceStateTable.put("vFilmMode_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * This method configure the output size/position range that
     * is available at a given time depending on the current output
     * size
     */
    private int updateOutPosInfo(boolean updateSvrStateTbl) {
    	// Refits the output size and position sliders. The count rises only when the table is
    	// being updated, so it is 0 when updateSvrStateTbl is false.
    	int updated = 0;
    	MTParameter pH = (MTParameter)componentInfo.get("vHeightOut_INFO");
    	MTSliderInfo sldrH = (MTSliderInfo)pH.getValue();
    	// Height slider from outVmax - 2*maxOutHeight up to outVmax lines; for 486 lines with
    	// maxOutHeight 61 that is 364 to 486.
    	if(sldrH.min != (outVmax-2.0*maxOutHeight) || sldrH.max != outVmax) {
    		sldrH.min = (outVmax-2.0*maxOutHeight);
    		sldrH.max = outVmax;
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vHeightOut_INFO",pH);
        		updated ++;
        	}
    	}
    	
    	MTParameter pX = (MTParameter)componentInfo.get("vHPositionOut_INFO");
    	MTSliderInfo sldrX = (MTSliderInfo)pX.getValue();
    	// The horizontal range is 4 pixels per width step; outWidth 45 gives 180, and outWidth 0
    	// gives 0, which makes the slider inactive.
    	if(sldrX.min != 0 || sldrX.max != 4*outWidth) {
    		sldrX.min = 0;
    		sldrX.max = 4*outWidth;
    		if(sldrX.max == 0) {
    			sldrX.isActive = false;
    		}
    		else {
    			sldrX.isActive = true;
    		}
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vHPositionOut_INFO",pX);
        		updated ++;
        	}
    	}
    	
    	MTParameter pY = (MTParameter)componentInfo.get("vVPositionOut_INFO");
    	MTSliderInfo sldrY = (MTSliderInfo)pY.getValue();
    	// The vertical range is 2 lines per height step; outHeight 72 gives 144.
    	if(sldrY.min != 0 || sldrY.max != 2.0*(outHeight)) {
    		sldrY.min = 0;
    		sldrY.max = 2.0*(outHeight);
    		if(sldrY.max == 0) {
    			sldrY.isActive = false;
    		}
    		else {
    			sldrY.isActive = true;
    		}
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vVPositionOut_INFO",pY);
        		updated ++;
        	}
    	}
    	
    	return updated;
    }
    
    /**
     * This method updates the state information relative to the LETTER BOX
     * icon.
     */
    private int updateRcpLetterBox(boolean updateSvrStateTbl) { 	
    	// The letter-box slider is active only while outputAr is 0; returns 1 only on a change.
    	MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
    	MTSliderInfo sldr = (MTSliderInfo) param.getValue();
    	int updated = 1;
    	if(outputAr == 1 && sldr.isActive) {
    		sldr.isActive = false;
    	}
    	else if(outputAr == 0 && !sldr.isActive) {
    		sldr.isActive = true;
    	}
    	else {
    		updated = 0;
    	}
	    if(updated > 0 && updateSvrStateTbl) {
	    	ServiceStateTable.put("vLetterBoxOut_INFO",param);
	    }
		return updated;
	}
    
    /**
     * This method adjusts the Letterbox range to take into
     * account the size of the output selected.
     * 
     * The current number of pixels in the Active Picture Area
     * (converted to a percentage of 720) is removed to the
     * maximum letterbox.
     */
    private int updateLetterBox(boolean updateSvrStateTbl) {
    	// Caps the letter box at the output width fraction minus minOutHeight. outWidth 5 gives wo
    	// = 1 - 20/720 ≈ 0.972, so with minOutHeight 0.75 the max is about 22.2 percent.
    	MTParameter param = (MTParameter)componentInfo.get("vLetterBoxOut_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();	
    	int updated = 0;
    	// Output width as a fraction of 720 pixels, 4 pixels per register step.
    	double wo = 1.0 - ((outWidth * 4.0)/720.0);
    	// Rewritten only when the computed max differs from the stored one.
    	if(sldr.max != 100.0*(wo-(minOutHeight))) {
    		sldr.max = 100.0*(wo-(minOutHeight)); 
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vLetterBoxOut_INFO",param);
        	}
    		updated ++;  
    	}
		
		// if the current letterbox is greater than the new max, the letterbox
		// value is recomputed and forced down to the SVR
		if(letterBox*100.0 > sldr.max) {
			// A letter box above the new max is pulled down to it; outWidth 45 gives a max of 0,
			// so the letter box becomes 0.
			letterBox = sldr.max/100.0;
			
			// safety check
			if(letterBox < 0) {
				letterBox = 0;
			}
			
			if(updateSvrStateTbl) {
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox*100.0), 3, true, 2));
			}
			updated ++;
		}
		
		// Always 0, whatever changed above.
		return 0;
    }

	/**
	 * The alarm group is answered without the monitor; every other key is read under it.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}
		// Holding the monitor keeps reads from interleaving with a message or command that is
		// refilling ServiceStateTable.
		synchronized (this) {
			return getParam(key);
		}
	}

	/**
	 * Lookup order is pages 0 to 3, then virtual parameters, then descriptors, and the first match
	 * wins. Keys that are not Strings, unknown keys and entries with no getter give null.
	 */
	private Object getParam(Object key) {
		pItem item = null;
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				// A key present on more than one page resolves to the lowest page.
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					return invokeGetMethod(item);
				}
			}
			// Virtual parameters answer through their getter in the same way as page parameters.
			if (virtualParam.containsKey(key)) {
				item = (pItem) virtualParam.get(key);
				return invokeGetMethod(item);
			}
			// Descriptors are returned as stored, not copied.
			if (componentInfo.containsKey(key)) {
				return componentInfo.get(key);
			}
		}
		// Reached for unknown keys and non-String keys.
		return null;
	}

	/**
	 * getDeclaredMethod on getClass() searches only the runtime class itself, and each getter must
	 * take exactly one Object parameter, the pItem.
	 */
	private Object invokeGetMethod(pItem item) {
		if ((null != item) && (null != item.getfunc)) {
			try {
				Class[] paramType = { Class.forName("java.lang.Object") };
				Object[] paramValue = { item };
				// A missing method throws, which the catch below prints before returning null.
				Method method = getClass().getDeclaredMethod(item.getfunc,
						paramType);
				if (null == method) {
					return null;
				} else {
					Object object = method.invoke(this, paramValue);
					return object;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Alarm and reference configuration commands are consumed first, outside the monitor;
	 * everything else is dispatched under it.
	 */
	public void setParameter(Object key, String type, Object val) {
		// A true result means the command was handled there and nothing further runs.
		if (checkAlarmConfigCommands(key, val)) {
			return;
		} else if (checkRefConfigCommand(key, val)) {
			return;
		} else {
			synchronized (this) {
				// addCommandInQueue holds back queued commands until the setter has finished and
				// this is true again.
				setDone = false;
				if (key instanceof String) {
					// The periodic save request is dropped when nothing has been set since the
					// last save.
					if (((String) key).equalsIgnoreCase("dSaveConfig")) {
						if (!saveNeeded)
							return;
					}
					// INC and DEC are refused for a parameter whose descriptor is inactive; SET is
					// never checked. A descriptor of another type fails the cast and is ignored.
					if (type.compareTo("SET") != 0) { // for non-SET commands,
														// skip parameters whose
														// _INFO marks them
														// inactive
						try {
							// The descriptor key is the parameter key plus "_INFO".
							MTParameter param = ((MTParameter) componentInfo
									.get((String) key + "_INFO"));
							if (param != null) {
								MTParamInfo info = (MTParamInfo) param.getValue();
								if (!info.isActive) {
									return;
								}
							}
						} catch (Exception e) {
							// ignore a missing or unreadable _INFO
						}
					}
					// Page parameters return right after dispatch, releasing queued commands
					// first.
					for (int i = 0; i < MAX_NUM_PAGES; i++) {
						if (params[i].containsKey(key)) {
							pItem item = (pItem) params[i].get(key);
							invokeSetMethod(type, val, item);
							setDone = true;
							// With a null update nothing is added; the call only releases queued
							// commands.
							addCommandInQueue(null);
							return;
						}
					}
					// Virtual and unknown keys fall through to the shared tail, which also
					// releases queued commands.
					if (virtualParam.containsKey(key)) {
						pItem item = (pItem) virtualParam.get(key);
						invokeSetMethod(type, val, item);
					}
				}
				// Unknown keys still reach here, so every accepted command ends by releasing the
				// queue.
				setDone = true;
				addCommandInQueue(null);
			} // synchronized
		}
	}

	/**
	 * Queued command state is guarded by QueuingCommand, not by the service monitor.
	 */
	protected void addCommandInQueue(GenCommand update) {
		synchronized (QueuingCommand) {
		// A null update only triggers the release check.
		if (update != null)
			acc_commands.add(update);
		// Forwarding happens only after a set has completed and while block is set.
		if (setDone) {
			if (block) {
				// forward other commands to the board
				if (acc_commands.size() > 0) {
					// Only the page of the first queued command is processed here, and block is
					// cleared so the next release waits for it to be set again.
					process(((GenCommand) acc_commands.get(0)).page);
					block = false;
				}
			}
		}
		}
	}

	/**
	 * Setters must take (String, Object, Object): the command type, the value and the pItem.
	 */
	private void invokeSetMethod(String type, Object val, pItem item) {
		if ((null != item) && (null != item.setfunc)) {
			try {
				Class[] paramType = { Class.forName("java.lang.String"),
						Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object") };
				// The pItem is passed so one setter can serve several fields.
				Object[] paramValue = { type, val, item };
				Method method = getClass().getDeclaredMethod(item.setfunc,
						paramType);
				if (null != method) {
					// saveNeeded is raised before the call, so a setter that rejects the value
					// still marks the configuration as needing a save.
					saveNeeded = true;
					method.invoke(this, paramValue);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Reads the error field and caches it in errorStatus.
	 */
	private Object getError(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// The cache only tracks the last value; nothing else is done on a change.
			if (errorStatus != stat) {
				errorStatus = stat;
			}
			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private Object getWarning(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// ORs in the one-bit field at page 0 bit 25, the same bits as avRefPres.
			stat |= doGet(0, 25, 25, 0, 1);
			if (warningStatus != stat) {
				warningStatus = stat;
			}
			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Plain integer getter; returns null when the read fails.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(i, 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET writes the value as given and leaves range checks to doSet. INC and DEC read the current
	 * value, step by one, and write nothing past max or min: with vTest at 1, INC gives 2, which
	 * exceeds max 1, so nothing is written.
	 */
	private void setGenInt(String type, Object val, Object object) {
		pItem item = (pItem) object;
		int i = 1;
		try {
			// A value that is not an Integer throws, which the empty catch swallows.
			if (type.compareTo("SET") == 0) {
				i = ((Integer) val).intValue();
				doSet(item.key, type, item.page, item.min, item.max, i,
						item.lsb, item.msb, item.wb);
				return;
			} else if (type.compareTo("INC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				if (i > item.max)
					return;
				else {
					doSet(item.key, "SET", item.page, item.min, item.max, i,
							item.lsb, item.msb, item.wb);
				}
				return;
			} else if (type.compareTo("DEC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i--;
				if (i < item.min) {
					return;
				} else {
					doSet(item.key, "SET", item.page, item.min, item.max, i,
							item.lsb, item.msb, item.wb);
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the input format and raises inputFormatChanged on every read.
	 */
	private Object getInputFmt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			inputFormat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Formats above 13 become 0 so that every per-format table lookup stays in range.
			if (inputFormat > 13) {
				inputFormat = 0;
			}
			ret = new MTParameter(new Integer(inputFormat), 1,
					true, 2);
			inputFormatChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Formats 0 to 6, and any negative value, count as the NTSC family.
	 */
	private boolean isNtscFormat(int format) {
		if (format <= 6) {
			return true;
		} else {
			return false;
		}
	}

	private Object getInputError(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb,
					item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);
			// The alarm gets the raw error bit, and both windows are redrawn because the input
			// state changed.
			dispatchAlarm(logID_Input_Err, i.intValue());

			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),
					1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),
					1, true, 2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getCarrDetect(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb,
					item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);

			// Inverted: no carrier (0) raises the alarm.
			dispatchAlarm(logID_CarrierDetect, (i.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getInputStatus(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			// Bits 18 to 22: the low four bits are the format and the top bit the error, so err is
			// 0 or 1.
			int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			int fmt = i & 0x0F;
			int err = i >> 4;
			if (fmt > 13) {
				fmt = 0;
			}
			// The UI index interleaves format and error as format*2 + error; raw 0x13 is format 3
			// with error, giving 7.
			if (err == 0) {
				ret = new MTParameter(new Integer(fmt * 2),
						1, true, 2);
			} else {
				ret = new MTParameter(new Integer(fmt * 2 + 1),
						1, true, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefPresent(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The alarm is raised when the reference is absent.
			dispatchAlarm(logID_Ref_Present, (tmp.intValue() == 0) ? 1 : 0);
			// refPresence drives updateFineTimingInfo and guards setFineTiming.
			refPresence = tmp.intValue();
			refPresenceChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefError(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Ref_Mismatch, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefStatus(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			// Raw 1 gives 0, raw 2 or 3 gives 2, and raw 0 gives 1.
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (i == 1) {
				ret = new MTParameter(new Integer(0),
						1, true, 2);
			} else if ((i == 2) || (i == 3)) {
				ret = new MTParameter(new Integer(2),
						1, true, 2);
			} else {
				ret = new MTParameter(new Integer(1),
						1, true, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAsynRef(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_AsyncRefInput, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAccPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			ccPresenceChanged = true;

			dispatchAlarm(logID_AncCCPresence, (tmp.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAtcPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			tcPresenceChanged = true;

			dispatchAlarm(logID_AncTCPresence, (tmp.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getGpiPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);

			// Inverted: the alarm is raised unless the field is exactly 1.
			dispatchAlarm(logID_GpiPresence, (tmp.intValue() == 1) ? 0 : 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getUmidPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres1(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			// Each group getter sets or clears its own bit, so audioPresence reflects all four
			// groups.
			if (tmp.intValue() == 1) {
				audioPresence |= 0x01;
			} else {
				audioPresence &= (~0x01);
			}
			dispatchAlarm(logID_AudioPresence1, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres2(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x02;
			} else {
				audioPresence &= (~0x02);
			}
			dispatchAlarm(logID_AudioPresence2, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres3(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x04;
			} else {
				audioPresence &= (~0x04);
			}
			dispatchAlarm(logID_AudioPresence3, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres4(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x08;
			} else {
				audioPresence &= (~0x08);
			}
			dispatchAlarm(logID_AudioPresence4, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getLocalCfg(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The local configuration bit drives its alarm directly.
			dispatchAlarm(logID_LocalConfig, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getTest(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Test, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getMask(Object object) {
		// Flags a mask change before the plain read, so the next updateDependencies requests an
		// output redraw.
		outputMaskChanged = true;
		return getGenInt(object);
	}

	/**
	 * Reads the vertical crop and sorts it into one of three cases: echo of the last write, change
	 * made elsewhere, or echo of an older pending write.
	 */
	private Object getInVCrop(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			int v = doGet(item.page, item.lsb, item.msb, item.min, item.max);

			// During getServiceDataObject only the raw value is returned and no history is
			// touched.
			if (allDataInProgress) {
				ret = new MTParameter(new Integer(v), 1,
						true, 2);
			} else {
				// simplest case UI and src in sync with BE
				if ((srvModifiedInWnd & 16) != 0 && inVCrop == v) {
					// The last pending value came back: history is emptied and the pending bit
					// cleared. ret stays null, so nothing is put again.
					nextIndexInVCrop = 0;
					srvModifiedInWnd &= ~16;
				}
				// starts a new WND:
				// save the "good" value arrived
				// send command to cls
				else if ((srvModifiedInWnd & 16) == 0) {
					// No write pending and the value differs after startup: the crop was changed
					// elsewhere, so the dependent sizes are recomputed with forceAna true and put
					// into the table without being written back.
					if (v != inVCrop && sync.allPageArrived == true) {
						if (!isInputCentered(v, inPosY, 128)) {
							this.tiltCentered = 0;
						} else {
							this.tiltCentered = 1;
						}
						ServiceStateTable.put("vCenterTiltIn", new MTParameter(
								new Integer(tiltCentered),
								1, true, 2));
						// computeSystemReaction stores the new crop in inVCrop itself, so it is
						// not assigned here.
						updateClientValues(computeSystemReaction(16, v, true), false);
					} else {
						// Before all pages arrive, or when unchanged, the readback is only cached.
						inVCrop = v;
						ret = new MTParameter(new Integer(v),
								1, true, 2);
					}
				}
				// a pending WND is in progress
				else {
					// Drops the echoed value and every older entry. History [10, 12, 14] with
					// readback 12: 10 is copied, then 12 is found and the copy restarts, then 14
					// is copied, leaving [14] with a count of 1.
					boolean found = false;
					int j = 0;
					for (int i = 0; i < nextIndexInVCrop; i++) {
						if (lastInVCrop[i] == v && !found) {
							j = 0;
							found = true;
						} else {
							tempArray[j++] = lastInVCrop[i];
						}
					}
					// value not found in pending values:
					// presumably someone else has changed the value
					if (!found) {
						// The readback matches no pending value, so it is treated as a change made
						// elsewhere and the history is emptied.
						nextIndexInVCrop = 0;
						if (!isInputCentered(v, inPosY, 128)) {
							this.tiltCentered = 0;
						} else {
							this.tiltCentered = 1;
						}
						ServiceStateTable.put("vCenterTiltIn", new MTParameter(
								new Integer(tiltCentered),
								1, true, 2));
						updateClientValues(computeSystemReaction(16, v, true), false);
					} else {
						// The remaining count becomes the entries copied after the match.
						nextIndexInVCrop = j;
					}
					// The scratch buffer becomes the history and the old history becomes scratch,
					// so both arrays must keep the same length.
					int[] tmp = lastInVCrop;
					lastInVCrop = tempArray;
					tempArray = tmp;
				}
			}

			// Set on every read, so updateDependencies refreshes the tilt range.
			inVCropChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Refuses commands while the vertical crop is locked; otherwise steps or sets the crop and
	 * lets computeSystemReaction apply the lock policy.
	 */
	private void setInVCrop(String type, Object val, Object item) {
		// Checked before the monitor, so a locked crop returns at once.
		if (vCropLock == LOCKED) {
			return;
		}
		synchronized (this) {
			int trialValue = inVCrop;
			if (type.compareTo("SET") == 0) {
				trialValue = ((Integer) val).intValue();
			} else if (type.compareTo("INC") == 0) {
				trialValue++;
			} else if (type.compareTo("DEC") == 0) {
				trialValue--;
			} else {
				return;
			}
			// Values outside 0 to maxInVcrop are dropped silently; forceAna false lets the
			// anamorphism lock decide what else changes.
			if (trialValue >= 0 && trialValue <= maxInVcrop) {
				updateClientValues(computeSystemReaction(16, trialValue, false),
						true);
			}
		} // synchronized
	}

    /* Input Crop */

    private Object getInHCrop(Object Item){
        // Same three-case echo handling as getInVCrop, using pending bit 0x20, the horizontal crop
        // history and the pan centring flag.
        int i;
        Object retValue=null;
        pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(allDataInProgress){
                    retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                // The last pending value came back; retValue stays null, so nothing is put.
                if(((srvModifiedInWnd & 0x20) != 0) && (inHCrop == i)){
                       nextIndexInHCrop = 0;
                       srvModifiedInWnd &= ~(0x20);
                }else if((srvModifiedInWnd & 0x20) == 0){
                    // A change made elsewhere after startup makes pan centring follow the new crop
                    // and recomputes the dependent sizes without writing.
                    if((inHCrop != i) && sync.allPageArrived){
                        if(!isInputCentered(i,inPosX, 64)){
                             panCentered = 0;
                        }else{
                             panCentered = 1;
                        }
                        ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                        // combination crop & pan
                        updateClientValues(computeSystemReaction(32,i,true),false);
                    } else{
                        // Before all pages arrive, or when unchanged, only the cache is updated.
                        inHCrop = i;                          //gui changed           //or first time
                        retValue = new MTParameter( new Integer(inHCrop),1,true, 0x02);
                    }
                 }else{
                     // Same match-and-compact pass as getInVCrop over lastInHCrop.
                     boolean found=false;
                     int len=0;
                     for(int j=0;j<nextIndexInHCrop;j++){
                         if(lastInHCrop[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInHCrop[j];
                         }
                     }
                     if(found){
                            nextIndexInHCrop=len;
                     }else{   // it doesn't exist
                             nextIndexInHCrop=0;
                            if(!isInputCentered(i,inPosX, 64)){
                             panCentered = 0;
                            }else{
                                  panCentered = 1;
                            }
                           ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                           // combination crop & pan
                           updateClientValues(computeSystemReaction(32,i,true),false);
                     }
                     int  temp[]=lastInHCrop;
                     lastInHCrop=tempArray;
                     tempArray=temp;
                }
            }
            // Raised on every read so the pan slider range is refreshed.
            inHCropChanged = true;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }


    /**
     * Runs under the monitor taken by setParameter, so the crop and its dependents change as one
     * step.
     */
    private void setInHCrop(String cmd, Object value, Object Item){
        int valueToSet=inHCrop;
        // A locked horizontal crop ignores every command.
        if(hCropLock==LOCKED)
            return;

        if(cmd.compareTo("SET")==0){
            valueToSet=((Integer)value).intValue();
        }else if (cmd.compareTo("INC")==0){
            valueToSet++;
        }else if (cmd.compareTo("DEC")==0){
            valueToSet--;
        }else{
            return;
        }
        // Outside 0 to maxInHcrop nothing is sent and no notification follows.
        if(valueToSet<0||valueToSet>maxInHcrop){
            return;
        }
        // forceAna false lets the anamorphism lock choose whether the output height or the
        // vertical crop follows.
        updateClientValues(computeSystemReaction(32,valueToSet,false),true);

    }

    /* Input Position Vertical */

    private Object getInPosY(Object Item){
        // Tilt echo handling. Unlike the crop getters, an outside change is simply accepted with a
        // redraw, and the echo case returns the cached value.
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
        try{
              i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
              if(allDataInProgress){
                   retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                // The echo returns the value so that the table gets it.
                if(((srvModifiedInWnd & 0x80) != 0) && (inPosY == i)){
                   nextIndexInPosY = 0;
                   srvModifiedInWnd &= ~(0x80);
                   retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                }else if((srvModifiedInWnd & 0x80) == 0){
                    // Only the centring flag is recomputed; no other geometry depends on tilt.
                    if((inPosY != i) && sync.allPageArrived){
                     if(!isInputCentered(inVCrop,i, 128)){
                             tiltCentered = 0;
                     }else{
                             tiltCentered = 1;
                     }

                        ServiceStateTable.put("vCenterTiltIn",new MTParameter( new Integer(tiltCentered),1,true, 0x02));
                        ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                        ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                        inPosY=i;
                        retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                     }else{
                        // Before all pages arrive, or when unchanged, only the cache is updated.
                        inPosY = i;               // gui changed
                        retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                     }
                }else{
                     // Same match-and-compact pass over lastInPosY.
                     boolean found=false;
                     int len=0;
                     for(int j=0;j<nextIndexInPosY;j++){
                         if(lastInPosY[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInPosY[j];
                         }
                     }
                     if(found){
                            nextIndexInPosY=len;
                        }else{  // it doesn't exist
                             // An unknown readback is accepted as the new tilt after the history
                             // is emptied.
                             nextIndexInPosY=0;
                             if(!isInputCentered(inVCrop,i, 128)){
                                  tiltCentered = 0;
                             }else{
                                 tiltCentered = 1;
                             }
                             ServiceStateTable.put("vCenterTiltIn",new MTParameter( new Integer(tiltCentered),1,true, 0x02));
                             ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                             ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                             inPosY=i;
                             retValue = new MTParameter( new Integer(inPosY),1,true, 0x02);
                      }
                     // The swap keeps scratch and history distinct for the next pass.
                     int  temp[]=lastInPosY;
                     lastInPosY=tempArray;
                     tempArray=temp;


                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
    }
      return retValue;
}


    /**
     * Steps or sets the tilt, clamps it, drops centring, notifies clients, then writes the
     * vertical window.
     */
    private void setInPosY(String cmd, Object value, Object Item){
            if(cmd.compareTo("SET")==0){
                inPosY=((Integer)value).intValue();
            }else if (cmd.compareTo("INC")==0){
                inPosY++;
            }else if (cmd.compareTo("DEC")==0){
                inPosY--;
            }else{
                 return;
            }
            // Clamps tilt to 0 .. 2*inVCrop.
            validInputPosition(128);
            // A manual move ends centring; setTiltCenter notifies only because the state changes
            // here.
            if (tiltCentered == 1){
                setTiltCenter("SET", new Integer(0), null);
            }

            // Cleared after setTiltCenter so the tilt notification carries only the new position
            // and the redraws.
            ServiceStateTable.clear();
            ServiceStateTable.put("vVPositionIn",new MTParameter( new Integer(inPosY),1,true, 0x02));
            ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
            ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
            notifyProxyListeners();
            // Written after clients are notified; this also records the value as pending so its
            // echo is recognised.
            setInputWnd(128);

    }

    /*---------------------------------------*/
    /* Input Position Horizontal */

    private Object getInPosX(Object Item){
      // Pan echo handling, the mirror of getInPosY using bit 0x40, lastInPosX and panCentered.
      Object retValue=null;
      int i;
      pItem pi=(pItem)Item;
      try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(allDataInProgress){
                retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }else{
                // The echo returns the value so that the table gets it.
                if(((srvModifiedInWnd & 0x40) != 0) && (inPosX == i)){
                   nextIndexInPosX = 0;
                   srvModifiedInWnd &= ~(0x40);
                   retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                }else if((srvModifiedInWnd & 0x40) == 0){
                  // Only the centring flag is recomputed; no other geometry depends on pan.
                  if((inPosX != i) && sync.allPageArrived){
                       if(!isInputCentered(inHCrop,i, 64) ){
                            panCentered = 0;
                       }else{
                            panCentered = 1;
                       }
                         ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                         ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                         ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                         inPosX=i;
                         retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                   }else{
                                                                // gui changed  and
                       ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                       ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
                       inPosX = i;                              //or first time
                       retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
               }
              }else{
                     boolean found=false;
                     int len=0;
                     for(int j=0;j<nextIndexInPosX;j++){
                         if(lastInPosX[j]==i&&!found){
                             // older entries are dropped
                             len=0;
                             found=true;
                         }else{
                            tempArray[len++]=lastInPosX[j];
                         }
                     }
                     if(found){
                            nextIndexInPosX=len;
                     }else{  // it doesn't exist
                             // An unknown readback is accepted as the new pan after the history is
                             // emptied.
                             nextIndexInPosX=0;
                             if(!isInputCentered(inHCrop,i, 64) ){
                                  panCentered = 0;
                             }else{
                                  panCentered = 1;
                             }
                             ServiceStateTable.put("vCenterPanIn",new MTParameter( new Integer(panCentered),1,true, 0x02));
                             ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
                             ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));

                             inPosX=i;
                             retValue = new MTParameter( new Integer(inPosX),1,true, 0x02);
                     }
                     int  temp[]=lastInPosX;
                     lastInPosX=tempArray;
                     tempArray=temp;
            }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
     return retValue;
     }

    /**
     * Steps or sets the pan, clamps it to 0 .. 2*inHCrop, drops centring, notifies clients, then
     * writes the horizontal window.
     */
    private void setInPosX(String cmd, Object value, Object Item){

            if(cmd.compareTo("SET")==0){
                inPosX=((Integer)value).intValue();
            }else if (cmd.compareTo("INC")==0){
                inPosX++;
            }else if (cmd.compareTo("DEC")==0){
                inPosX--;
            }else{
                return;
            }
            // The clamp happens before the position is reported or written.
            validInputPosition(64);
            if (panCentered == 1){
                setPanCenter("SET", new Integer(0), null);
            }

            ServiceStateTable.clear();
            ServiceStateTable.put("vHPositionIn",new MTParameter( new Integer(inPosX),1,true, 0x02));
            ServiceStateTable.put("vRedrawIn",new MTParameter( new Integer(0),1,true, 0x02));
            ServiceStateTable.put("vRedrawOut",new MTParameter( new Integer(0),1,true, 0x02));
            notifyProxyListeners();
            // Writes crop and pan together and records the pan as pending.
            setInputWnd(64);
    }

    /*---------------------------------------*/
    private Object getOutputAr(Object Item){
        // Reads the aspect-ratio bit, recomputes ratio and raises the flag so updateDependencies
        // refits the dependent controls.
        Object retValue=null;
        pItem pi=(pItem)Item;
        try{
        // Register value 0 selects the mode with letter box, presets and lock choice; any other
        // value disables them.
        outputAr=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        outputAspectRatioChanged=true;
        // ratio must be current before updateDependencies recomputes the anamorphism.
        updateRatio();
        retValue = new MTParameter( new Integer(outputAr),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /*---------------------------------------*/
        private Object getTcInLine(Object Item){
        // Reads the insertion line, caches it for the duplicate rule, and returns it relative to
        // the minimum line.
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
            try{
            /* the value shown in the gui vTcLinesOut
               is (line - minTcInsertionLine) */
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // The duplicate rule compares this register value with maxTcInsertionLine - 2.
            tcInsertionLine=i;
            tcInsertionLineChanged = true;

            i-=minTcInsertionLine;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
            }catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * SET adds the minimum back to the UI value; INC and DEC step the register within the family
     * range.
     */
    private void setTcInLine(String cmd, Object value, Object Item){

        pItem pi=(pItem)Item;
        int i=0;
        try{
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                // SET trusts the client index; doSet receives min 7 and max 22 from the table
                // entry.
                i=i+minTcInsertionLine;
                  doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                return;
             }else if (cmd.compareTo("INC")==0){
                 i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                 i++;
                 // INC refuses any line that reaches the max, so INC never lands on the top line
                 // itself.
                 if(i>=maxTcInsertionLine)
                     return;
                 doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                 return;
            } else if (cmd.compareTo("DEC")==0){
                i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                i--;
                // DEC writes only when the line stays at or above the minimum.
                if(i>=minTcInsertionLine){
                    doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                }
                 return;
             }
         }catch(Exception ex){
         }
    }

    /*---------------------------------------*/
    private Object getTcDup(Object Item){
        // Reports duplicate as 0 while the line is above maxTcInsertionLine - 2, matching the
        // single "N/A" choice.
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
         try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(tcInsertionLine>(maxTcInsertionLine-2))
                i=0;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /*---------------------------------------*/

    private Object getVDetail(Object Item){
        // Reads a 4-bit two's complement value from -8 to 7 and shifts it to a UI range of 0 to
        // 15.
        Object retValue=null;
        int i;
        pItem pi=(pItem)Item;
         try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Bit 3 is the sign: raw 0xF extends to -1, and adding 8 gives UI 7.
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i+=8;

            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }


    /**
     * Converts a UI value back to the 4-bit field. SET with 5 gives -3, stored as 0xD.
     */
    private void setVDetail(String cmd, Object value, Object Item){

        try{
            pItem pi=(pItem)Item;
            int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                // Only negatives are masked; positives already fit in four bits.
                i-=8;
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
        }else if (cmd.compareTo("INC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i++;
            // INC stops above 7 and DEC below -8, the ends of a signed 4-bit value.
            if(i>7)
                return;
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
                 return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-8)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
       }catch(Exception ex){
        }
    }

    /*---------------------------------------*/
    private Object getAudDelay(Object Item){
    // Reads the signed delay and adds the format offset to get the UI choice index.
    Object retValue=null;
    int i;
    pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Bit 3 is already set, so OR-ing 0xfffffff8 extends the sign the same way 0xfffffff0
            // would: raw 0xE gives -2, and with offset 6 the UI index is 4.
            if( (i & 0x08) != 0){
                i|=0xfffffff8;
            }
            // The offset comes from the last updateAudioDelayInfo call.
            i=i+audioDelayOffset;
            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
}

    /**
     * Subtracts the offset and stores the result as a 4-bit two's complement value; INC and DEC
     * are bounded to -6..6.
     */
    private void setAudDelay(String cmd, Object value, Object Item){

    try{
        pItem pi=(pItem)Item;
        int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
                // UI index 4 with offset 6 gives -2, stored as 0xE.
                i-=audioDelayOffset;
                if(i<0)
                    i&=0x0F;
                doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
        }else if (cmd.compareTo("INC")==0){
                i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                if( (i & 0x08) != 0){
                    i|=0xfffffff0;
            }
            i++;
            // INC stops above 6 and DEC below -6, whatever the offset.
            if(i>6)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-6)
                return;
                if(i<0)
                    i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }
      }

    /*---------------------------------------*/
    private Object getVTiming(Object Item){
    // Same signed 4-bit read as getVDetail, shifted by 8.
    Object retValue=null;
    int i;
    pItem pi=(pItem)Item;
        try{
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i+=8;

            retValue = new MTParameter( new Integer(i),1,true, 0x02);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Same encoding and bounds as setVDetail.
     */
    private void setVTiming(String cmd, Object value, Object Item){

        try{
            pItem pi=(pItem)Item;
            int i=1;
            if(cmd.compareTo("SET")==0){
                i=((Integer)value).intValue();
            i-=8;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, cmd, pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }else if (cmd.compareTo("INC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i++;
            if(i>7)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        } else if (cmd.compareTo("DEC")==0){
            i=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if( (i & 0x08) != 0){
                i|=0xfffffff0;
            }
            i--;
            if(i<-8)
                return;
            if(i<0)
                i&=0x0F;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, i, pi.lsb, pi.msb, pi.wb);
            return;
        }
       }catch(Exception ex){
       }
    }
     /*------------------------------------*/
    private Object getHTiming(Object Item){
        // Tracks the horizontal timing readback against the last value sent, so that INC and DEC
        // step from the requested value while a write is in flight.
        MTParameter    rc = null;
           pItem  pi=(pItem)Item;
        try{
            Integer i;
            i=new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            rc = new MTParameter(i,1,true, 0x02);

            // The first read seeds the step base.
            if(lastHTimingSent==-1)
                lastHTimingSent=i.intValue();

            hTiming=i.intValue();

            // A readback equal to the pending request ends the wait; while no write is pending,
            // the step base follows the hardware.
            if(hTiming==lastHTimingSent && !hTimingDone)
                hTimingDone=true;
            else if(hTimingDone)
                lastHTimingSent=hTiming;

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return(rc);
   }
    /*-------------------------------------------*/
    private void setHTiming(String cmd, Object value, Object Item){
        // INC and DEC step by the amount in value, not by 1, starting from lastHTimingSent.
        pItem pi=(pItem)Item;

        // Marks a write in flight; getHTiming clears this when the readback matches.
        hTimingDone = false;

        try{
            if(cmd.compareTo("SET")==0){
                setGenInt(cmd,value,Item);
                hTiming=((Integer)value).intValue();
                this.lastHTimingSent=((Integer)value).intValue();
                return;
            }else if(cmd.compareTo("INC")==0){
                // With lastHTimingSent at 1710 on a format from 0 to 6, INC 10 gives 1720, clamped
                // to 1715.
                lastHTimingSent+=((Integer)value).intValue();
                if(isNtscFormat(inputFormat)){
                    if(lastHTimingSent>1715)
                        lastHTimingSent=1715;
                }
                if(!isNtscFormat(inputFormat)){
                    if(lastHTimingSent>1725)
                        lastHTimingSent=1725;
                }
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, lastHTimingSent, pi.lsb, pi.msb, pi.wb);
                return;
            }else if(cmd.compareTo("DEC")==0){
                // DEC never goes below 0.
                lastHTimingSent-=((Integer)value).intValue();
                if(lastHTimingSent<0)
                    lastHTimingSent=0;
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, lastHTimingSent, pi.lsb, pi.msb, pi.wb);
                return;
             }
        }catch(Exception ex){

        }
    }

    // Defines Fine Timing Control Behavior
    private Object getFineTiming( Object object )
    {
    	// Reads the 7-bit signed fine timing, keeps the step base in sync, and returns it shifted
    	// by 40.
    	MTParameter ret = null;
    	pItem item = (pItem)object;

    	try
    	{
    	    int i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    // Bit 6 is the sign: raw 0x7F becomes -1.
    	    if ((i & 0x40) != 0 ) i|=0xffffff80; // make signed
    	    // if the fineTiming value didn't come from
    	    // MT or loaded from config we have to initialize it here
    	    if(lastFineTimingSent < (-40) || lastFineTimingSent > 40 )
    	        lastFineTimingSent = i;
    	    // While a set is pending and the readback differs, the step base keeps the requested
    	    // value.
    	    fineTiming     = i;
    	    if(fineTiming == lastFineTimingSent && fineTimingDone==false)
	    		{
    	    		fineTimingDone = true;
	    		}
    	    else
    	    {
    	    	if(fineTimingDone)
    	    		lastFineTimingSent = fineTiming;
    	    }
    	    // The UI range 0 to 80 corresponds to -40 to 40; -1 shows as 39.
    	    i+=40;
            ret = new MTParameter(new Integer(i), 1,  true, 2);
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

    /**
     * Sets or steps fine timing within -40..40 and writes it as a 7-bit two's complement value.
     */
    private void setFineTiming( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;
    	// Marked in flight before the reference check, so a refused command still leaves the flag
    	// false until the next matching readback.
    	fineTimingDone = false;

    	// Without a reference the command is ignored.
    	if( refPresence == 0 )
          return;

    	try
    	{
    	    if (type.compareTo( "SET" ) == 0)
    	    {
    	        // SET converts UI 0..80 back to -40..40.
    	        fineTiming = ((Integer)val).intValue();
    	        fineTiming-=40;
    	        lastFineTimingSent = fineTiming;
    	    }
    	    else if (type.compareTo( "INC" ) == 0)
    	    {
    	    	// Each INC or DEC moves at most 10 units, and the result is clamped to ±40.
    	    	if( ((Integer)val).intValue() > 10 )
    	    		lastFineTimingSent += 10;
    	    	else
    	    		lastFineTimingSent += ((Integer)val).intValue();

    	    	if(lastFineTimingSent > 40 )
    	    		lastFineTimingSent = 40;
    	    }
    	    else if (type.compareTo( "DEC" ) == 0)
    	    {
    	    	if( ((Integer)val).intValue() > 10 )
    	    		lastFineTimingSent -= 10;
    	    	else
    	    		lastFineTimingSent -= ((Integer)val).intValue();

    	    	if (lastFineTimingSent < (-40) )
    	    		lastFineTimingSent = (-40);
    	    }
            int i = lastFineTimingSent;
            // Negative values become 7-bit two's complement: -5 is written as 0x7B.
            if ( i < 0 ) i &= 0x7f; // make hex
            int hex = i ;
            doSet( item.key, "SET", item.page, item.min, item.max, hex, item.lsb, item.msb, item.wb);
    	}
    	catch (Exception ex)
    	{
    	}
	}


    // User configuration selection
    private Object getSelectUsr( Object object )
    {
    	// Register values 1 to 4 are shown as 0 to 3. Any other value is rewritten with
    	// selectedUser and reported only during getServiceDataObject, otherwise as null.
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

    	try
    	{
    		// 0 and values above 4 are not valid user selections.
    		int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
    		// Reset selectedUser if content of register isn't correct
    		if ( i ==0 || i > 4)
    		{
    			// Check if the getAll is done
    			setSelectUsr("SET",new Integer(selectedUser), params[2].get("dSelectUserConfig"));
    			if( allDataInProgress)
    				ret = new MTParameter(new Integer(selectedUser), 1, true, 2);
    		}
    		else
    		{
    			// Converts to the zero-based UI index.
    			ret = new MTParameter(new Integer(i-1), 1, true, 2);
    		}
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

    /**
     * Writes a user selection into bits 19 to 21 with extra bit 18, and stores the zero-based
     * index in selectedUser.
     */
    private void setSelectUsr( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;

    	try
    	{
    	    int i=0;

    	    if (type.compareTo( "SET" ) == 0)
    	    {
    	    	// SET converts the UI index back to 1..4.
    	    	i = ((Integer)val).intValue() + 1;
            	doSet( item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    else if (type.compareTo( "INC" ) == 0)
    	    {
    	    	i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    	i++;
    	    	// INC stops above 4 and DEC below 1; both return before selectedUser is touched.
    	    	if( i > 4) return;

    	    	doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    else if (type.compareTo( "DEC" ) == 0)
    	    {
    	    	i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    	i--;
    	    	if( i < 1) return;
    	    	doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    // For a type other than SET, INC or DEC, i stays 0 and selectedUser becomes -1.
    	    selectedUser=i - 1;
    	}
    	catch (Exception ex)
    	{
    	}
    }


    /**
     * Starts a user save, one at a time. The button shows 1 right away, and RcpTask re-reads the
     * key a second later, which re-arms the save through getRcpSave and shows 0 again.
     */
    private void saveConfig( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;

            if ( (type.compareTo( "SET" ) == 0) || (type.compareTo( "INC" ) == 0) )
            {
                // A second request before the re-read is ignored.
                if(saveDone)
                {
	                saveDone = false;
	                int i = ((Integer)val).intValue();
	                // The requested value goes into the save bit, with the extra bit list from the
	                // table.
	                doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb, true, true);

	                ServiceStateTable.clear();
                    ServiceStateTable.put("dSaveUserConfig", new MTParameter(new Integer(1), 1,  true, 2));
                    notifyProxyListeners();
                    // The timer thread re-reads the key under the service monitor.
                    new RcpTask("dSaveUserConfig", 1000);

                }

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e)
        {
			System.out.println("ImagingService_0116: Exception occurs during saveConfig : "+e.getMessage());
        }

    }


    /**
     * setParameter only dispatches here while saveNeeded is true, and invokeSetMethod raises the
     * flag again just before calling, so the write happens whenever it is reached that way.
     */
    private void autoSave( String type, Object val, Object object )
    {
        if (saveNeeded)
        {
            // Writes 0 into page 2 bits 19 to 21, the dSelectUserConfig field, with 18 and 22 as
            // the extra bits.
            doSet( "dSaveConfig", "SET", 2, 0, 7, 0, 19, 21, new int[]{18, 22 } );
            saveNeeded = false;
        }

        return;
    }


    /**
     * Loads preset 7 through the user-select bits, shows the button as active, and re-reads it a
     * second later.
     */
    private void loadFactory( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;
            pItem itemSelect = (pItem)params[2].get("dSelectUserConfig");

            // Pending-echo masks are cleared, so the geometry readbacks that follow are treated as
            // outside changes and recomputed.
            srvModifiedOutWnd = 0;
            srvModifiedInWnd = 0;

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
            	// One factory load at a time; getRcpFactory re-arms it when RcpTask re-reads the
            	// key.
            	if(factoryDone)
            	{
            	    factoryDone = false;
	                doSet(  item.key,               // key
		                    "SET",                  // type
		                    item.page,              // page
		                    itemSelect.min,         // min
		                    itemSelect.max,         // max
		                    0x07, //Preset 7: Factory preset
		                    itemSelect.lsb,         // lsb
		                    itemSelect.msb,         // msb
	                        new int[]{18,23},
		                    true,
		                    true);

		            ServiceStateTable.clear();
	                ServiceStateTable.put("dFactoryReset", new MTParameter(new Integer(1), 1,  true, 2));
	                notifyProxyListeners();
	                new RcpTask("dFactoryReset", 1000);

            	}

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e) {
			System.out.println("ImagingService_0116 : Exception occurs during loadFactory : "+e.getMessage());
		}
    }

    /**
     * Starts a user load, one at a time, with the same button and re-read cycle as saveConfig.
     */
    private void loadConfig( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
                // Re-armed by getRcpLoad when RcpTask re-reads the key.
                if(loadDone)
                {
	                loadDone = false;
		    	    int i = ((Integer)val).intValue();
	                doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb, true, true);

	                ServiceStateTable.clear();
                    ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1), 1,  true, 2));
                    notifyProxyListeners();
                    new RcpTask("dLoadConfig", 1000);

                }

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e) {
			System.out.println("ImagingService_0116: Exception occurs during loadConfig : "+e.getMessage());
		}
    }

    /**
     * Writes 0 into the user-select bits with extra bits 18 and 22, the same write autoSave
     * performs.
     */
    private void saveToEprom( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;
            pItem itemSelect = (pItem)params[2].get("dSelectUserConfig");

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
                // The page comes from the item passed in, while the bits and limits come from
                // dSelectUserConfig.
                doSet(  item.key,               // key
                        "SET",                  // type
                        item.page,              // page
                        itemSelect.min,         // min
                        itemSelect.max,         // max
                        0x00,
                        itemSelect.lsb,         // lsb
                        itemSelect.msb,         // msb
                        new int[]{18,22},
                        true,
                        true);
            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }

        }
        catch (Exception e) {
            System.out.println("ImagingService_0116 : Exception occurs during saveToEprom: "+e.getMessage());
        }
    }


    /**
     * Converts the register preset to the UI order; unknown values show as 4.
     */
    private Object getArcPreset(Object object)
    {
       try
       {
           pItem item = (pItem) object;
           int hardVal = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           int softVal = 0;
           // Convert value received from the device into UI value
           switch(hardVal)
           {
               case 0: softVal = 4; break; //User
               case 1: softVal = 1; break; //Original
               case 2: softVal = 2; break; //Full
               case 3: softVal = 0; break; //Native
               case 4: softVal = 3; break; //16:9
               default: softVal = 4; break; //User
           }

           return (new MTParameter( new Integer(softVal), 1,  true, 2 ));
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
       return(null);
    }

    /**
     * Converts between UI and register preset order. INC and DEC walk the register cycle Native(3)
     * → Original(1) → Full(2) → 16:9(4) → User(0) and stop at either end.
     */
    private void setArcPreset(String type, Object val, Object object)
    {
        // Presets are refused while outputAr is 1.
        if(outputAr == 1)
            return;

        try
        {
            pItem item = (pItem) object;

            // Values outside 0..4 return at the default case without writing.
            if (type.compareTo("SET") == 0)
            {
                // Convert UI value into the value sent to the device
                int soft=((Integer)val).intValue();
                int hard=0;

                switch (soft)
                {
                    case 0: hard = 3; break; //Native
                    case 1: hard = 1; break; //Original
                    case 2: hard = 2; break; //Full
                    case 3: hard = 4; break; //16:9
                    case 4: hard = 0; break; //User
                    default: return; //Error
                }

                doSet(  item.key,        // key
                        type,            // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        hard,             // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);
            }
            else if (type.compareTo("INC") == 0)
            {
                // INC from register 2 (Full) writes 4 (16:9); from 0 (User) nothing is written.
                int currHard = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                int newHard = 0;

                switch(currHard)
                {
                    case 0: return; //User: no next value
                    case 1: newHard = 2; break; //Original ->Full
                    case 2: newHard = 4; break; //Full->16:9
                    case 3: newHard = 1; break; //Native->Original
                    case 4: newHard = 0;break; //16:9->User
                    default: return;
                }
                doSet(  item.key,        // key
                        "SET",           // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        newHard,         // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);

            }
            else if (type.compareTo("DEC") == 0)
            {

                // DEC from register 4 (16:9) writes 2 (Full); from 3 (Native) nothing is written.
                int currHard = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                int newHard = 0;

                switch(currHard)
                {
                    case 0: newHard=4; break; //User -> 16:9
                    case 1: newHard=3; break; //Original -> Native
                    case 2: newHard=1; break; //Full -> Original
                    case 3: return; //Native: no previous value
                    case 4: newHard=2; break; //16:9 -> Full
                    default: return; //Error
                }
                doSet(  item.key,        // key
                        "SET",           // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        newHard,         // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);

            }

        }
        catch (Exception e)
        {
        }
    }

   /**
    * Caches the insertion state and raises tcInsertionChanged so updateDependencies refreshes line
    * and duplicate.
    */
   private Object getTcOut( Object object )
    {
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

    	try
    	{
    	    tcInsertionChanged = true;
    	    tcInsertion = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
    	    ret = new MTParameter(new Integer(tcInsertion), 1,  true, 2);
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

   /**
    * Folds register values 0 and 1 into UI 0 and shifts 2 and 3 down by one.
    */
   public Object getAudioMode(Object object)
    {
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

        try
        {
           int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );

           // Values outside 0..3 cannot come from a two-bit field, so no default is needed.
           switch(i)
           {
               case 0x00: i = 0; break; //Mute
               case 0x01: i = 0; break; // Reserved
               case 0x02: i = 1; break; //Mono
               case 0x03: i = 2; break; //Stereo
           }
           ret = new MTParameter(new Integer(i), 1,  true, 2);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return(ret);
   }

   /**
    * Maps UI 0..2 to register 0, 2, 3, skipping 1 on SET, INC and DEC.
    */
   private void setAudioMode(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;


      try
      {
        if (type.compareTo("SET") == 0)
        {
            i = ((Integer) val).intValue();

            // UI 1 becomes register 2 and UI 2 becomes register 3.
            if(i >0 )
                i+=1; //Jump over reserved value

            doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
        else if (type.compareTo("INC") == 0)
        {
           i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           i++;

           // INC from 0 lands on 1 and is moved to 2.
           if(i == 1)
                i+=1; //Jump over reserved value

           if(i > item.max)
                return; //Out of range

           doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
        else if (type.compareTo("DEC") == 0)
        {
           i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           i--;

           // DEC from 2 lands on 1 and is moved to 0.
           if(i == 1)
                i-=1; //Jump over reserved value

           if(i < item.min )
                return; //Out of range

           doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
     }
     catch (Exception e)
     {
     }
   }

   /**
    * Background luma register minus 4.
    */
   private Object getBgColorY(Object object)
   {
       MTParameter ret = null;
       pItem item = (pItem)object;

       try
       {
           int i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
           i-=4;
           ret = new MTParameter(new Integer(i), 1,  true, 2);
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
       return(ret);
   }

   /**
    * Only SET is handled; the register receives UI + 4.
    */
   private void setBgColorY(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;

      if(type.compareTo("SET") == 0)
      {
           i = ((Integer) val).intValue();

           doSet(item.key, type, item.page, item.min, item.max, i+4, item.lsb, item.msb, item.wb);

      }
   }

   /**
    * Reads an 8-bit signed chroma value and shifts it by 126.
    */
   private Object getBgColorCx(Object object)
   {
       MTParameter ret = null;
       pItem item = (pItem)object;

       try
       {
           int i = doGet(item.page, item.lsb, item.msb, item.min, item.max );

           // Raw 0x82 extends to -126, shown as 0.
           if((i & 0x80) != 0)
               i|=0xffffff00; //Signed value

           i+=126;
           ret = new MTParameter(new Integer(i), 1,  true, 2);
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
       return(ret);
   }

   /**
    * Only SET is handled; UI - 126 is stored as 8-bit two's complement.
    */
   private void setBgColorCx(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;

      if(type.compareTo("SET") == 0)
      {
           i = ((Integer) val).intValue();
           i-=126;

           // -126 is stored as 0x82.
           if ( i < 0)
               i &= 0xff; // 8-bit two's complement

           doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
      }
   }


   /**
    * Unpacks the 24-bit background color and converts it to RGB for clients. The returned integer
    * is Color.getRGB, with alpha set to 255.
    */
   private Object getBgColor(Object object) //Y-CbCr to RGB conversion
    {
    	MTParameter ret = null;
    	pItem item = (pItem)object;

        try
        {

            // Y is in bits 0 to 7, Cb in 8 to 15 and Cr in 16 to 23.
            int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        	int Y = i & 0xFF;
        	int Cb = (i & 0xFF00)>>8;
        	int Cr = (i & 0xFF0000)>>16;

        	// Cb and Cr are signed 8-bit values.
        	if((Cb & 0x80) != 0)
        	    Cb|=0xffffff00; //Signed value

        	if((Cr& 0x80) != 0)
        	    Cr|=0xffffff00; //Signed value

        	// The common full-range YCbCr-to-RGB coefficients; results are clamped to 0..255
        	// below.
        	double R = (double)Y + (1.402 * (double)Cr);
        	double G = (double)Y - (0.344 * (double)Cb) - (0.714 * (double)Cr);
        	double B = (double)Y + (1.772 * (double)Cb);

        	//Make sure values are not out of limits(R/G/B [0.255])
        	if(R < 0)
        	    R=0;
        	else if(R>255)
        	    R=255;

        	if(G < 0)
        	    G=0;
        	else if(G>255)
        	    G=255;

        	if(B < 0)
        	    B=0;
        	else if(B>255)
        	    B=255;

        	// Raised on every read, so updateDependencies requests an output redraw.
        	bgColorChanged = true;

        	Color color = new Color((int)R,(int)G,(int)B);
            // Color truncates each channel with (int) before packing.
            ret = new MTParameter(new Integer(color.getRGB()), 1,  true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return(ret);
    }

    /**
     * Converts an RGB integer from the client to clamped YCbCr and writes all three bytes in one
     * register.
     */
    private void setBgColor( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;

        if (type.compareTo( "SET" ) == 0 )
        {
            // RGB to Y-CbCr conversion
            Color color = new Color(((Integer)val).intValue());
            int R = color.getRed();
            int G = color.getGreen();
            int B = color.getBlue();



            // (int) truncates toward zero. Pure red (255, 0, 0) gives Y 76, Cb -43 and Cr 127,
            // which is clamped to 126.
            int Y  = (int) (0.299 * R + 0.587 * G + 0.114 * B);
            int Cb = (int) (-0.169 * R - 0.331 * G + 0.500 * B);
            int Cr = (int) (0.500 * R - 0.419 * G - 0.081 * B);

            // Luma is limited to 4..254 and chroma to ±126.
            if(Y < 4)
                Y = 4;
            else if (Y > 254)
                Y = 254;
            if(Cb < -126)
                Cb = -126;
            else if (Cb > 126)
                Cb = 126;
            if(Cr < -126)
                Cr = -126;
            else if (Cr > 126)
                Cr = 126;


            if(Y < 0)
                Y &= 0xff;
            // Negative chroma becomes 8-bit two's complement: -43 is 0xD5.
            if(Cb < 0)
                Cb &= 0xff;
            if(Cr < 0)
                Cr &= 0xff;

            // For pure red the packed value is 76 | 0xD5<<8 | 126<<16 = 0x7ED54C.
            int total = Y | (Cb << 8) | (Cr << 16);

            doSet(item.key, type, item.page, item.min, item.max, total, item.lsb, item.msb, item.wb);
        }
    }

    /**
     * The lock state as 0 or 1.
     */
    private Object getHCropLock( Object item )
    {
        return (new MTParameter(new Integer(hCropLock), 1,  true, 2));
    }

    /**
     * Stores the value first. Only locking cascades; unlocking just stores 0 with no notification.
     */
    private void setHCropLock( String type, Object val, Object item )
    {
        // The cascade below runs even if the crop was already locked.
        hCropLock = ((Integer)val).intValue();
        if( hCropLock == LOCKED ) //If Lock
        {
            // Update the lock states that depend on the H crop lock
            synchronized(this)
            {
                ServiceStateTable.clear();

                // Both crops lock together; anamorphism and letter box unlock. The two LOCKED
                // calls put vAspectRatioLock 0.
                hCropLock = changeLockState("vLockHcropIn","vLockHcropIn_INFO","vHCropIn_INFO",LOCKED,ServiceStateTable); //1 Is Lock
                vCropLock = changeLockState("vLockVcropIn","vLockVcropIn_INFO","vVCropIn_INFO",LOCKED,ServiceStateTable); //Lock
                // UNLOCKED calls put nothing for vAspectRatioLock.
                anamorphismLock = changeLockState("vLockAnamorphism","vLockAnamorphism_INFO","vAnamorphism_INFO",UNLOCKED,ServiceStateTable); //Unlock
                letterBoxLock   = changeLockState("vLockLetterBoxOut","vLockLetterBoxOut_INFO","vLetterBoxOut_INFO",UNLOCKED,ServiceStateTable); //Unlock

                notifyProxyListeners();
            }
        }
    }

    private Object getVCropLock( Object item )
    {
        return (new MTParameter(new Integer(vCropLock), 1,  true, 2));
    }


    /**
     * Like setHCropLock, but the cascade runs only when changing from unlocked.
     */
    private void setVCropLock( String type, Object val, Object item )
    {
        int oldLock=vCropLock;
        vCropLock = ((Integer)val).intValue();

        // Re-locking an already locked crop sends nothing.
        if( vCropLock == LOCKED && oldLock != LOCKED) //If Lock and changing from Unlock state
        {
            // Update the lock states that depend on the V crop lock
            synchronized(this)
            {
                ServiceStateTable.clear();

                vCropLock = changeLockState("vLockVcropIn","vLockVcropIn_INFO","vVCropIn_INFO",LOCKED,ServiceStateTable);
                hCropLock = changeLockState("vLockHcropIn","vLockHcropIn_INFO","vHCropIn_INFO",LOCKED,ServiceStateTable); //1=Lock
                anamorphismLock = changeLockState("vLockAnamorphism","vLockAnamorphism_INFO","vAnamorphism_INFO",UNLOCKED,ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut","vLockLetterBoxOut_INFO","vLetterBoxOut_INFO",UNLOCKED,ServiceStateTable);

                notifyProxyListeners();
            }
        }
    }

    private Object getPanCenter( Object object )
    {
        return (new MTParameter(new Integer(panCentered), 1,  true, 2));
    }
	
	/**
	 * A SET that changes the state recentres the pan when turning on. INC with an unchanged state
	 * of 0 turns centring on, and DEC with an unchanged state of 1 turns it off.
	 */
	private void setPanCenter(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		int oldValue = panCentered;
		panCentered = ((Integer) rcvdValue).intValue();
		// We have a state change
		if (panCentered != oldValue) {
			// Cleared so that listeners receive only the centring change and, when centring, the
			// new pan and redraws.
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			// Centring sets inPosX to inHCrop and writes the horizontal window.
			if (panCentered == 1) {
				// go back to center position
				centerInput(64);
				ServiceStateTable.put("vHPositionIn", 
					new MTParameter(new Integer(inPosX), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(64);
			}
			notifyProxyListeners();
		}
		// no state change: INC re-centers, DEC releases the center
		else if ((rcvdOCN.compareTo("INC") == 0) && (panCentered == 0)) {
			// An INC carrying the current value 0 still turns centring on.
			panCentered = 1; // return to state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			if (panCentered == 1) {
				// go back to center position
				centerInput(64);
				ServiceStateTable.put("vHPositionIn", 
					new MTParameter(new Integer(inPosX), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(64);
			}
			notifyProxyListeners();
		}
		else if ((rcvdOCN.compareTo("DEC") == 0) && (panCentered == 1)) {
			// DEC turns centring off without moving the pan.
			panCentered = 0; // change state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			notifyProxyListeners();
		}
	}
	
	private Object getTiltCenter(Object serviceReferenced) {
		return new MTParameter(new Integer(tiltCentered), 1, true, 2);
	}
	
	/**
	 * Same state logic as setPanCenter, for tilt and the vertical window.
	 */
	private void setTiltCenter(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		int oldValue = tiltCentered;
		tiltCentered = ((Integer) rcvdValue).intValue();
		// We have a state change
		if (tiltCentered != oldValue) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			if (tiltCentered == 1) {
				// go back to center position
				centerInput(128);
				ServiceStateTable.put("vVPositionIn", 
					new MTParameter(new Integer(inPosY), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(128);
			}
			notifyProxyListeners();
		}
		// no state change: INC re-centers, DEC releases the center
		else if ((rcvCmd.compareTo("INC") == 0) && (tiltCentered == 0)) {
			tiltCentered = 1; // return to state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			if (tiltCentered == 1) {
				// go back to center position
				centerInput(128);
				ServiceStateTable.put("vVPositionIn", 
					new MTParameter(new Integer(inPosY), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(128);
			}
			notifyProxyListeners();
		}
		else if ((rcvCmd.compareTo("DEC") == 0) && (tiltCentered == 1)) {
			tiltCentered = 0; // change state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			notifyProxyListeners();
		}
	}
	
	/**
	 * Recomputed from the current output size; the value is marked disabled while the letter box
	 * is locked.
	 */
	private Object getLetterBox(Object serviceReferenced) {
		return new MTParameter(new Double(computeLetterBox(outWidth, outHeight)*100.0), 3, 
				(letterBoxLock != LOCKED), 2);
	}
	
	/**
	 * Changes the letter box by moving the output height. Refused while locked or while outputAr
	 * is 1.
	 */
	private void setLetterBox(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (letterBoxLock == LOCKED) {
			return;
		}
		// The letter box only applies while outputAr is 0.
		if (outputAr == 1) {
			return;
		}
		synchronized (this) {
			// INC raises the height register, which shrinks the picture and enlarges the letter
			// box.
			int trialValue = outHeight;

			if ( rcvdOCN.compareTo("SET") == 0 ) {
				// With outWidth 0, SET 12.5 gives ho = 0.875, which at 576 lines is register 36;
				// an out-of-bounds request yields -1 and is rejected below.
				trialValue = computeOutHeightFromLetterBox(((Double)rcvdValue).doubleValue()/100.0);
			}
			else if ( rcvdOCN.compareTo("INC") == 0 ) {
				trialValue++;
			}
			else if (rcvdOCN.compareTo("DEC") == 0) {
				trialValue--;
			}
			else {
				return;
			}
			if ((trialValue < 0) || (trialValue > maxOutHeight)) {
				// out of range: send the current letter box back to the client
				ServiceStateTable.clear();
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox*100.0), 
						3, 
						(letterBoxLock != LOCKED), 2));
				notifyProxyListeners();
				return;
			}
			// forceAna false lets the anamorphism lock decide whether an input crop follows the
			// new height.
			updateClientValues(computeSystemReaction(2048, trialValue, false), true);
		}
	}
	
	private Object getLBoxLock(Object serviceReferenced) {
		return new MTParameter(new Integer(letterBoxLock), 1, true, 2);
	}
	
	/**
	 * Locking the letter box unlocks both crops and the anamorphism, and puts vAspectRatioLock 1.
	 */
	private void setLBoxLock(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		letterBoxLock = ((Integer)rcvdValue).intValue();
		if (letterBoxLock == LOCKED) {
			synchronized (this) {
				ServiceStateTable.clear();
				// The returned state is discarded because letterBoxLock is already set.
				changeLockState("vLockLetterBoxOut", 
						"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", 
						letterBoxLock, ServiceStateTable);
				hCropLock = changeLockState("vLockHcropIn", 
						"vLockHcropIn_INFO", "vHCropIn_INFO", 
						UNLOCKED, ServiceStateTable);
				vCropLock = changeLockState("vLockVcropIn", 
						"vLockVcropIn_INFO", "vVCropIn_INFO",
						UNLOCKED, ServiceStateTable);
				anamorphismLock = changeLockState("vLockAnamorphism", 
						"vLockAnamorphism_INFO", "vAnamorphism_INFO",
						UNLOCKED, ServiceStateTable);
				notifyProxyListeners();
			}
		}
	}
	
	/**
	 * Computed from the current windows rather than the cached anamorphism field.
	 */
	private Object getAnamorph(Object serviceReferenced) {
		double wi = hardwareToPercent(256, inHCrop);
		double hi = hardwareToPercent(512, inVCrop);
		double wo = hardwareToPercent(1, outWidth);
		double ho = hardwareToPercent(2, outHeight);
		return new MTParameter(new Double(computeAnamorphism(wi, hi, wo, ho)*100.0), 3, 
				(anamorphismLock != LOCKED), 2);
	}
	
	/**
	 * Refused while the anamorphism is locked. SET passes a fraction, and INC or DEC ask the
	 * String overload of computeSystemReaction to take one register step.
	 */
	private void setAnamorph(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (anamorphismLock == LOCKED) {
			return;
		}
		synchronized (this) {
			try {
				Vector msgPair;
				if (rcvdOCN.compareTo("SET") == 0 ) {
					msgPair = computeSystemReaction(rcvdOCN, 
						((Double)rcvdValue).doubleValue()/100.0);
					updateClientValues(msgPair, true);
				}
				else if ( rcvdOCN.compareTo("INC") == 0 ) {
					// 1.0 is passed but ignored by that overload for INC and DEC.
					msgPair = computeSystemReaction(rcvdOCN, 1.0);
					updateClientValues(msgPair, true);
				}
				else if ( rcvdOCN.compareTo("DEC") == 0 ) {
					msgPair = computeSystemReaction(rcvdOCN, 1.0);
					updateClientValues(msgPair, true);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private Object getAnamorLock(Object serviceReferenced) {
		return new MTParameter(new Integer(anamorphismLock), 1, true, 2);
	}
	
	/**
	 * Locking the anamorphism unlocks both crops and the letter box, and puts vAspectRatioLock 2.
	 */
	private void setAnamorLock(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		anamorphismLock = ((Integer)rcvdValue).intValue();
		if (anamorphismLock == LOCKED) {
			synchronized (this) {
				ServiceStateTable.clear();
				anamorphismLock = LOCKED;
				changeLockState("vLockAnamorphism", 
						"vLockAnamorphism_INFO", "vAnamorphism_INFO", 
						anamorphismLock, ServiceStateTable);
				hCropLock = changeLockState("vLockHcropIn", 
						"vLockHcropIn_INFO", "vHCropIn_INFO", 
						UNLOCKED, ServiceStateTable);
				vCropLock = changeLockState("vLockVcropIn", 
						"vLockVcropIn_INFO", "vVCropIn_INFO", 
						UNLOCKED, ServiceStateTable);
				letterBoxLock = changeLockState("vLockLetterBoxOut", 
						"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO",
						UNLOCKED, ServiceStateTable);
				notifyProxyListeners();
			}
		}
	}
	
	/**
	 * Used by updateDependencies when a crop lock is active after an aspect-ratio change. It adds
	 * entries to ServiceStateTable but does not notify; the caller's notification carries them.
	 */
	private void lockAnamorphism() {
		synchronized (this) {
			anamorphismLock = LOCKED;
			changeLockState("vLockAnamorphism", 
					"vLockAnamorphism_INFO", "vAnamorphism_INFO", 
					anamorphismLock, ServiceStateTable);
			hCropLock = changeLockState("vLockHcropIn", 
					"vLockHcropIn_INFO", "vHCropIn_INFO", 
					UNLOCKED, ServiceStateTable);
			vCropLock = changeLockState("vLockVcropIn", 
					"vLockVcropIn_INFO", "vVCropIn_INFO", 
					UNLOCKED, ServiceStateTable);
			letterBoxLock = changeLockState("vLockLetterBoxOut", 
					"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO",
					UNLOCKED, ServiceStateTable);
		}
	}
	
	// each time the value of a lock state changes (locked=1 unlocked=0) this method is called
	// in order to update the lock state variables.
	private int changeLockState(String variableName, String infoList, String valueList, 
			int state, HashMap svrStateTbl) {
		// Enables the lock control and its value control when unlocking and disables them when
		// locking, putting the three entries only when the enabled state changes. Returns state so
		// callers can assign it.
		synchronized (this) {
			MTParameter lockParam = (MTParameter)componentInfo.get(infoList);
			MTParameter levelParam = (MTParameter)componentInfo.get(valueList);
			// Nothing is put when the controls already match the requested state.
			if (lockParam.isEnabled() != (state == UNLOCKED)) {
				lockParam.setEnabled(state == UNLOCKED);
				levelParam.setEnabled(state == UNLOCKED);
				if (svrStateTbl != null) {
					MTParameter lockState = new MTParameter(new Integer(state), 1, true, 2);
					svrStateTbl.put(infoList, lockParam);
					svrStateTbl.put(variableName, lockState);
					svrStateTbl.put(valueList, levelParam);
				}
			}
			// For LOCKED, vAspectRatioLock is 0 for a crop, 1 for the letter box and 2 otherwise,
			// the same coding getRcpLock uses. svrStateTbl is used here without a null check.
			if (state == LOCKED) {
				if ((variableName.equals("vLockHcropIn")) || (variableName.equals("vLockVcropIn"))) {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(0), 1, true, 2));
				}
				else if (variableName.equals("vLockLetterBoxOut")) {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(1), 1, true, 2));
				}
				else {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(2), 1, true, 2));
				}
			}
		}
		// Callers assign this to the matching lock field.
		return state;
	}
	
	/**
	 * Output horizontal position with echo handling. An outside change is accepted with a centring
	 * update and a redraw; no geometry is recomputed.
	 */
	private Object getOutPosX(Object serviceReferenced) { 
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			// Raw register value; the position is not inverted like width and height.
			int x =	doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			// During getServiceDataObject the raw value is returned and no history is touched.
			if (allDataInProgress == true) {
				mtp = new MTParameter(new Integer(x), 1, true, 2);
			}
			else if (((srvModifiedOutWnd & 4) != 0) && (outPosX == x)) {
				nextIndexOutPosX = 0;
				srvModifiedOutWnd &= ~(4);
				mtp = new MTParameter(new Integer(outPosX), 1, true, 2);
			}
			else if ((srvModifiedOutWnd & 4) == 0) { // unsolicited message
				// After startup an outside move updates keepOutCentered from the current width.
				if ((outPosX != x) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(outWidth, x, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
				else {
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
			}
			else {
				// Same match-and-compact pass over lastOutPosX.
				boolean found = false;
				int i = 0, j = 0;
				for(; i<nextIndexOutPosX; i++){
					if(lastOutPosX[i] == x && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutPosX[i];
				}
				if (!found) { // no one not yet notified to the client!
					nextIndexOutPosX = 0;
					keepOutCentered = isOutputCentered(outWidth, x, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutPosX = j;
				}
				// The swap keeps scratch and history distinct.
				int []tmp = lastOutPosX;
				lastOutPosX = tempArray;
				tempArray = tmp;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	/**
	 * Sets or steps the horizontal position, clamps it, drops centring, notifies, then writes the
	 * output window.
	 */
	private void setOutPosX(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (rcvdOCN.compareTo("SET") == 0 ) {
			outPosX = ((Integer)rcvdValue).intValue();
		}
		else if(rcvdOCN.compareTo("INC") == 0) {
			outPosX++;
		}
		else if(rcvdOCN.compareTo("DEC") == 0) {
			outPosX--;
		}
		else {
			return;
		}
		// Clamps to 0 .. 2*outWidth.
		adjustOutSizePos(4);
		// A manual move ends output centring.
		if(keepOutCentered == 1){
			setOutCenter("SET", new Integer(0), null);
		}
		// Cleared after setOutCenter so listeners get only the new position and a redraw.
		ServiceStateTable.clear();
		ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 
				1, true, 2));
		ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
				1, true, 2));
		notifyProxyListeners();
		// Written after notification; this records the position as pending.
		setOutputWnd(4);
	}
	
	/**
	 * Same as getOutPosX, using bit 8, outHeight and lastOutPosY.
	 */
	private Object getOutPosY(Object serviceReferenced) { 
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			int y =	doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			if (allDataInProgress == true) {
				mtp = new MTParameter(new Integer(y), 1, true, 2);
			}
			else if (((srvModifiedOutWnd & 8) != 0) && (outPosY == y)) {
				nextIndexOutPosY = 0;
				srvModifiedOutWnd &= ~(8);
				mtp = new MTParameter(new Integer(outPosY), 1, true, 2);
			}
			else if ((srvModifiedOutWnd & 8) == 0) { // unsolicited message
				if ((outPosY != y) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(outHeight, y, 8) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
				else {
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
			}
			else {
				int i = 0;
				boolean found = false;
				int j = 0;
				for ( ; i<nextIndexOutPosY; i++){
					if(lastOutPosY[i] == y && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutPosY[i];
				}
				if (!found) { // no one not yet notified to the client!
					nextIndexOutPosY = 0;
					keepOutCentered = isOutputCentered(outHeight, y, 8) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutPosY = j;
				}
				int []tmp = lastOutPosY;
				lastOutPosY = tempArray;
				tempArray = tmp;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	/**
	 * Same as setOutPosX for the vertical position, clamped to 0 .. 2*outHeight.
	 */
	private void setOutPosY(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (rcvdOCN.compareTo("SET") == 0 ) {
			outPosY = ((Integer)rcvdValue).intValue();
		}
		else if(rcvdOCN.compareTo("INC") == 0) {
			outPosY++;
		}
		else if(rcvdOCN.compareTo("DEC") == 0) {
			outPosY--;
		}
		else {
			return;
		}
		adjustOutSizePos(8);
		if(keepOutCentered == 1){
			setOutCenter("SET", new Integer(0), null);
		}
		ServiceStateTable.clear();
		ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 
				1, true, 2));
		ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
				1, true, 2));
		notifyProxyListeners();
		setOutputWnd(8);
	}
	
	/**
	 * Output width with echo handling. Clients see maxOutWidth - register, and an outside change
	 * recomputes letter box and anamorphism.
	 */
	private Object getOutWidth(Object serviceReferenced) {
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			// Raw register; 0 is full width.
			int w = doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			// During getServiceDataObject the inverted value is returned and no history is
			// touched.
			if (allDataInProgress == true) {
				mtp = new MTParameter(new Integer(maxOutWidth - w), 
						1, true, 2);
			}
			else if (((srvModifiedOutWnd & 1) != 0) && (outWidth == w)) {
				// The echo of the last write returns null, so nothing is put again.
				nextIndexOutWidth = 0;
				srvModifiedOutWnd &= ~(1);
			}
			else if ((srvModifiedOutWnd & 1) == 0) { // unsolicited message
				// After startup, an outside width change updates centring from the new width and
				// recomputes dependents without writing.
				if ((outWidth != w) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(w, outPosX, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					// computeSystemReaction stores w in outWidth and reports the inverted width.
					updateClientValues(computeSystemReaction(1, w, true), false);
				}
				else {
					// Before all pages arrive, or when unchanged, only the cache is updated.
					mtp = new MTParameter(new Integer(maxOutWidth - w), 
							1, true, 2);
					outWidth = w;
				}
			}
			else {
				// Same match-and-compact pass over lastOutWidth.
				boolean found = false;
				int i = 0, j = 0;
				for (; i < nextIndexOutWidth; i++) {
					if (lastOutWidth[i] == w && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutWidth[i];
				}
				if (!found) { // no one not yet notified to the client!
					nextIndexOutWidth = 0;
					keepOutCentered = isOutputCentered(w, outPosX, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					updateClientValues(computeSystemReaction(1, w, true), false);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutWidth = j;
				}
				int []tmp = lastOutWidth;
				lastOutWidth = tempArray;
				tempArray = tmp;
			}
			// Raised on every read so updateDependencies refreshes position and letter-box ranges.
			outputWndChanged = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	/**
	 * Converts the UI width to a register value, bounds it to 0..maxOutWidth, and applies it with
	 * its dependents.
	 */
	private void setOutWidth(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		synchronized (this) {
			int trialValue = outWidth;
			if (rcvdOCN.compareTo("SET") == 0) {
				// UI 40 with maxOutWidth 45 gives register 5.
				trialValue = maxOutWidth - ((Integer)rcvdValue).intValue();
			}
			else {
				if (rcvdOCN.compareTo("INC") == 0) {
					// INC lowers the register, which widens the picture; DEC raises it.
					trialValue--;
				}
				else if(rcvdOCN.compareTo("DEC") == 0) {
					trialValue++;
				}
				else {
					return;
				}
			}
			Vector msgPair;
			// Out-of-range requests are dropped silently.
			if ((trialValue < 0) || (trialValue > maxOutWidth)) {
				return;
			}
			// Case 1 always recomputes letter box and anamorphism, whatever the lock.
			msgPair = computeSystemReaction(1, trialValue, true);
			updateClientValues(msgPair, true);
		}
	}
	
	/**
	 * Output height with the same echo handling as getOutWidth, inverted with maxOutHeight.
	 */
	private Object getOutHeight(Object object) {
		MTParameter ret = null;
		
		pItem item = (pItem) object;
		
		try {
			int h = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			
			/* MANAGE GETOUTHEIGHTALL */
			if (allDataInProgress) {
				// During getServiceDataObject the inverted value is returned and no history is
				// touched.
				ret = new MTParameter(new Integer(maxOutHeight - h), 1, true, 2);
			} else if ((srvModifiedOutWnd & 0x02) != 0 && outHeight == h) {
				// reset last changed
				nextIndexOutHeight = 0;
				srvModifiedOutWnd &= (~0x02);
			} else if ((srvModifiedOutWnd & 0x02) == 0) {
				// After startup, an outside change updates vertical centring and recomputes
				// dependents with forceAna true, without writing.
				if (outHeight != h && sync.allPageArrived) {
					/*
					 * center action
					 */
					if (!isOutputCentered(h, outPosY, 0x08)) {
						keepOutCentered = 0;
					} else {
						keepOutCentered = 1;
					}
					
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
						1, true, 2));
					/*
					 * update if is the case (info message -> error in hw)
					 */
					updateClientValues(computeSystemReaction(0x02, h, true), false);
				} else {
					/*
					 * Update cache only
					 */
					int maxOutHeight = this.maxOutHeight;
					// Before all pages arrive, or when unchanged, only the cache is updated.
					outHeight = h;
					ret = new MTParameter(new Integer(maxOutHeight - h), 1, true, 2);
				}
			} else {
				// handle info message
				
				boolean found = false;
				int j = 0;
				for (int i = 0; i < nextIndexOutHeight; i++) {
					if (lastOutHeight[i] == h && !found) {
						/* reset */
						j = 0;
						found = true;
					} else {
						tempArray[j++] = lastOutHeight[i];
					}
				}
				
				// h is finally to the system
				if (!found) {
					/* reset last changed */
					nextIndexOutHeight = 0;
					
					/*
					 * center action
					 */
					if (!isOutputCentered(h, outPosY, 0x08)) {
						keepOutCentered = 0;
					} else {
						keepOutCentered = 1;
					}
					
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
						1, true, 2));
					/*
					 * update if is the case (info message -> error in hw)
					 */
					updateClientValues(computeSystemReaction(0x02, h, true), false);
				} else {
					nextIndexOutHeight = j;
				}
				
				/*
				 * swap lastOutHeight with tempArray
				 */
				int[] tmp = lastOutHeight;
				lastOutHeight = tempArray;
				tempArray = tmp;
			}
			
			// Raised on every read so updateDependencies refreshes dependent ranges.
			outputWndChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Converts the UI height to a register value, bounds it, and applies it with forceAna true, so
	 * the anamorphism follows the height rather than the crops.
	 */
	private void setOutHeight(String type, Object val, Object item) {
		synchronized (this) {
			int trialValue = outHeight;
			
			if (type.compareTo("SET") == 0) {
				
				// UI 60 with maxOutHeight 72 gives register 12.
				trialValue = maxOutHeight - ((Integer)val).intValue();
				
			} else if (type.compareTo("INC") == 0) {
				trialValue--;
			} else if (type.compareTo("DEC") == 0) {
				trialValue++;
			} else {
				return;
			}
			
			/* compute correct values to send in HW */
			if (trialValue >= 0 && trialValue <= maxOutHeight) {
				// Only register values from 0 to maxOutHeight are applied.
				updateClientValues(computeSystemReaction(0x02, trialValue, true), true);
			}
		}
	}
	
	/**
	 * Resizes the output in proportion, one width step per call. INC grows the picture and DEC
	 * shrinks it while keeping the shape of the current largest-size window. Runs under the
	 * monitor taken by setParameter.
	 */
	private void setXYSize(String type, Object val, Object item) {
		double wi_b = hardwareToPercent(0x100, inHCrop);
		double hi_b = hardwareToPercent(0x200, inVCrop);
		double wo_b = hardwareToPercent(0x01, outWidth);
		double ho_b = hardwareToPercent(0x02, outHeight);
		int oldWidth = outWidth;
		int oldHeight = outHeight;
		
		double wo_max = 1.;
		double ho_max = 1.;
		// The larger current fraction takes full size, and the other is derived from the
		// anamorphism.
		if (wo_b >= ho_b) {
			ho_max = computeOutHeight(wi_b, hi_b, wo_max, anamorphism);
		} else {
			wo_max = computeOutWidth(wi_b, hi_b, ho_max, anamorphism);
		}
		
		if (wo_max > 1) {
			wo_max = 1.;
		}
		
		if (ho_max > 1) {
			ho_max = 1.;
		}
		
		// The largest picture is the smallest register value, so the height register is bounded
		// below by this.
		int minHeight = percentToHardware(0x02, ho_max);
		
		double wo_min = minOutWidth;
		double ho_min = minOutHeight;
		
		// When the width fraction is not the larger, the smallest height is derived from the
		// smallest width.
		if (wo_b <= ho_b) {
			ho_min = computeOutHeight(wi_b, hi_b, wo_min, anamorphism);
		}
		
		if (ho_min < minOutHeight) {
			ho_min = minOutHeight;
		}
		
		// The smallest picture gives the largest register value.
		int maxHeight = percentToHardware(0x02, ho_min);
		// Height moves one register step at a time until the width register changes, because width
		// steps are coarser (4 pixels) than height steps (2 lines).
		while (oldWidth == outWidth) {
			if (type.compareTo("INC") == 0) {
				outHeight--;
			} else if (type.compareTo("DEC") == 0) {
				outHeight++;
			} else {
				// Any other command leaves the sizes unchanged.
				return; // ignore
			}
			
			// Stops at the register limits; the height is then clamped to minHeight..maxHeight
			// below.
			if (outHeight < 0 || outHeight > maxOutHeight) {
				break;
			}
			
			// find out width percentage
			double ho_a = hardwareToPercent(0x02, outHeight);
			// Width keeps the ratio wo_max/ho_max. With both at 1 and height register 10 at 576
			// lines, ho_a ≈ 0.9653 and outWidth = (int)(720*0.0347/4) = 6.
			double wo_a = wo_max * ho_a / ho_max;
			outWidth = percentToHardware(0x01, wo_a);
			
			adjustOutSizePos(0x01);
			
		}
		
		// Keeps the height between the largest and smallest picture registers.
		if (outHeight < minHeight) {
			outHeight = minHeight;
		} else if (outHeight > maxHeight) {
			outHeight = maxHeight;
		}
		
		/* compute correct values to send in HW */
		if (oldWidth != outWidth || oldHeight != outHeight) {
			// forceSystemReaction(16384) reports width, height and, while outputAr is 0, the
			// letter box.
			updateClientValues(forceSystemReaction(16384), true);
		} else {
			// With nothing changed, the cached sizes are restored and nothing is sent.
			outWidth = oldWidth;
			outHeight = oldHeight;
		}
	}
	
	/**
	 * Sets the largest output that keeps the current anamorphism: one dimension full, the other
	 * derived and capped at 1.
	 */
	private void setMaximize(String type, Object val, Object item) {
		synchronized (this) {
			double wi_b = hardwareToPercent(0x100, inHCrop);
			double hi_b = hardwareToPercent(0x200, inVCrop);
			double wo_b = hardwareToPercent(0x01, outWidth);
			double ho_b = hardwareToPercent(0x02, outHeight);
			double wo_a = 1.;
			double ho_a = 1.;
			// The dimension already larger in fraction is made full.
			if (wo_b >= ho_b) {
				ho_a = computeOutHeight(wi_b, hi_b, wo_a, anamorphism);
			} else {
				wo_a = computeOutWidth(wi_b, hi_b, ho_a, anamorphism);
			}
			
			if (wo_a > 1) {
				wo_a = 1.;
			}
			
			if (ho_a > 1) {
				ho_a = 1.;
			}
			
			int oldHeight = outHeight;
			int oldWidth = outWidth;
			
			// Full size is register 0, so at least one register becomes 0.
			outHeight = percentToHardware(0x02, ho_a);
			outWidth = percentToHardware(0x01, wo_a);
			
			// Nothing is sent when the size is already maximal.
			if (outWidth != oldWidth || outHeight != oldHeight) {
				updateClientValues(forceSystemReaction(4096), true);
			}
		}
	}
	
	/**
	 * Sets the smallest output that keeps the current anamorphism, floored at the minimum
	 * fractions.
	 */
	private void setMinimize(String type, Object val, Object item) {
		synchronized (this) {
			double wi_b = hardwareToPercent(0x100, inHCrop);
			double hi_b = hardwareToPercent(0x200, inVCrop);
			double wo_b = hardwareToPercent(0x01, outWidth);
			double ho_b = hardwareToPercent(0x02, outHeight);
			
			double wo_a = minOutWidth;
			double ho_a = minOutHeight;
			// The smaller dimension is set to its minimum and the other is derived from it.
			if (wo_b <= ho_b) {
				ho_a = computeOutHeight(wi_b, hi_b, wo_a, anamorphism);
			} else {
				wo_a = computeOutWidth(wi_b, hi_b, ho_a, anamorphism);
			}
			
			// Both fractions are floored at the format minimums.
			if (wo_a < minOutWidth) {
				wo_a = minOutWidth;
			}
			
			if (ho_a < minOutHeight) {
				ho_a = minOutHeight;
			}
			
			int oldHeight = outHeight;
			int oldWidth = outWidth;
			
			outHeight = percentToHardware(0x02, ho_a);
			outWidth = percentToHardware(0x01, wo_a);
			// It reports with the same id, 4096, as setMaximize.
			if (outWidth != oldWidth || outHeight != oldHeight) {
				updateClientValues(forceSystemReaction(4096), true);
			}
		}
	}
	
	/**
	 * Clamps the fields selected by which and returns the bits that were clamped, so 0 means
	 * everything was already in range. With outWidth 45, an outPosX of 100 is clamped to 90 and 4
	 * is returned.
	 */
	private int adjustOutSizePos(int which) {
		// Start with every requested bit and remove those found in range.
		int ret = which;
		
		/* check if operation was done in manner to not change spontaneuosly */
		if ((which & 0x01) != 0) {
			if (outWidth < 0) {
				outWidth = 0;
			} else if (outWidth > maxOutWidth) {
				outWidth = maxOutWidth;
			} else {
				ret &= (~0x01);
			}
		}
		
		if ((which & 0x02) != 0) {
			if (outHeight < 0) {
				outHeight = 0;
			} else if (outHeight > maxOutHeight) {
				outHeight = maxOutHeight;
			} else {
				ret &= (~0x02);
			}
		}
		
		// Position limits depend on the current size, so sizes must be clamped first.
		if ((which & 0x04) != 0) {
			if (outPosX < 0) {
				outPosX = 0;
			} else if (outPosX > 2 * outWidth) {
				outPosX = 2 * outWidth;
			} else {
				ret &= (~0x04);
			}
		}
		
		if ((which & 0x08) != 0) {
			if (outPosY < 0) {
				outPosY = 0;
			} else if (outPosY > outHeight * 2) {
				outPosY = outHeight * 2;
			} else {
				ret &= (~0x08);
			}
		}
		
		return ret;
	}
	
	/**
	 * Shifts the output position by the size change since the last write, to keep the window
	 * anchored. Returns which unchanged, so the caller treats the position as updated whenever it
	 * asked.
	 */
	private int adjustOutPosAfterResizing(int which) {
		int ret = which;
		
		int absDiff;
		
		if ((which & 0x04) != 0) {
			// currOutWidth 10 and outWidth 14 move outPosX by +4, keeping a centred window centred
			// (pos == width).
			outPosX -= currOutWidth - outWidth;
			adjustOutSizePos(0x04);
		}
		
		if ((which & 0x08) != 0) {
			// Height changes move the vertical position by half the difference.
			absDiff = Math.abs(currOutHeight - outHeight);
			
			// A one-step change moves the position a full step only when the new height is even.
			if (absDiff == 1 && outHeight % 2 == 0) {
				outPosY -= currOutHeight - outHeight;
				adjustOutSizePos(0x08);
			} else if (absDiff > 1) {
				outPosY -= (currOutHeight - outHeight) / 2;
				adjustOutSizePos(0x08);
			}
		}
		
		// Always the input which.
		return ret;
	}
	
	/**
	 * Clamps pan to 0..2*inHCrop and tilt to 0..2*inVCrop, returning the bits that were clamped.
	 */
	private int validInputPosition(int which) {
		if ((which & 0x40) != 0) {
			if (inPosX < 0) {
				inPosX = 0;
			} else if (inPosX > 2 * inHCrop) {
				inPosX = 2 * inHCrop;
			} else {
				which &= (~0x40);
			}
		}
		
		if ((which & 0x80) != 0) {
			if (inPosY < 0) {
				inPosY = 0;
			} else if (inPosY > 2 * inVCrop) {
				inPosY = 2 * inVCrop;
			} else {
				which &= (~0x80);
			}
		}
		
		// 0 means both positions were already in range.
		return which;
	}
	
	private Object getOutCenter(Object object) {
		return new MTParameter(new Integer(keepOutCentered), 1, true, 2);
	}
	
	/**
	 * SET turns output centring on or off; INC turns it on only from 0, and DEC turns it off only
	 * from 1. Turning it on moves both axes to the centre and writes the window.
	 */
	private void setOutCenter(String type, Object val, Object item) {
		if (type.compareTo("SET") == 0) {
			int value = ((Integer)val).intValue();
			
			// An unchanged SET does nothing.
			if (value != keepOutCentered) {
				keepOutCentered = value;
				
				ServiceStateTable.clear();
				ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
					1, true, 2));
				
				// center action only if keepOutCentered is ON
				if (keepOutCentered == 1) {
					// which holds only the axes that actually moved; setOutputWnd still writes the
					// packed register when it is 0.
					int which = centerOutput(0x0C);
					
					// notify the new values
					ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true,
						2));
					ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true,
						2));
					// need to be last parameter
					ServiceStateTable.put("vRedrawOut",
						new MTParameter(new Integer(0), 1, true, 2));
					
					// notify the listeners
					notifyProxyListeners();
					
					// set position in HW
					setOutputWnd(which);
				} else {
					// notify the listeners
					notifyProxyListeners();
				}
			}
		} else if (type.compareTo("INC") == 0 && keepOutCentered == 0) {
			// INC from off behaves like SET 1.
			keepOutCentered = 1;
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 1, true,
				2));
			
			// center action only if keepOutCentered is ON
			if (keepOutCentered == 1) {
				int which = centerOutput(0x0C);
				
				// notify the new values
				ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true,
					2));
				ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true,
					2));
				// need to be last parameter
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true,
					2));
				
				// notify the listeners
				notifyProxyListeners();
				
				// set position in HW
				setOutputWnd(which);
			} else {
				// notify the listeners
				notifyProxyListeners();
			}
		} else if (type.compareTo("DEC") == 0 && keepOutCentered == 1) {
			// DEC from on releases centring without moving the window.
			keepOutCentered = 0;
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 1, true,
				2));
			
			// notify the listeners
			notifyProxyListeners();
		}
	}
	
	/**
	 * Moves each requested axis to its centre and returns the bits that actually moved.
	 */
	private int centerOutput(int which) {
		int ret = 0;
		
		// try to center process
		if ((which & 0x04) != 0) {
			if (outPosX != outWidth) {
				outPosX = outWidth;
				ret |= 0x04;
			}
		}
		
		if ((which & 0x08) != 0) {
			// The vertical centre is outHeight / stepOutPosY, which with step 1 is outHeight.
			if (outPosY != outHeight / stepOutPosY) {
				outPosY = outHeight / stepOutPosY;
				ret |= 0x08;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true when any requested axis is at its centre; callers pass one axis at a time.
	 */
	private boolean isOutputCentered(int size, int pos, int which) {
		if ((which & 0x04) != 0) {
			if (pos == size) {
				return true;
			}
		}
		
		// Uses the same centre rule as centerOutput.
		if ((which & 0x08) != 0) {
			if (pos == size / stepOutPosY) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Sets pan or tilt equal to its crop. Always returns which, so callers treat the position as
	 * changed whenever they asked.
	 */
	private int centerInput(int which) {
		if ((which & 0x40) != 0) {
			inPosX = inHCrop;
		}
		
		if ((which & 0x80) != 0) {
			inPosY = inVCrop;
		}
		
		return which;
	}
	
	/**
	 * Both axes use the same rule, position equals crop; which only selects that the test applies.
	 */
	private boolean isInputCentered(int crop, int pos, int which) {
		if ((which & 0x40) != 0) {
			if (pos == crop) {
				return true;
			}
		}
		
		if ((which & 0x80) != 0) {
			if (pos == crop) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Records the selected output fields as pending, appends them to their histories and writes
	 * all four fields in one packed register.
	 */
	private void setOutputWnd(int which) {
		// Getters clear these bits when the echo matches.
		srvModifiedOutWnd |= which;
		
		// Output width
		if ((which & 0x01) != 0) {
			// A value equal to the last pending one is not appended again.
			if (nextIndexOutWidth != 0) {
				if (outWidth != lastOutWidth[nextIndexOutWidth - 1]) {
					lastOutWidth[nextIndexOutWidth] = outWidth;
					nextIndexOutWidth++;
					// When the 30th entry is stored the index wraps to 0, which the getters read
					// as no pending values.
					nextIndexOutWidth %= lastOutWidth.length;
				}
			} else {
				// An empty history always takes the value.
				lastOutWidth[nextIndexOutWidth] = outWidth;
				nextIndexOutWidth++;
				nextIndexOutWidth %= lastOutWidth.length;
			}
		}
		
		// Output Height
		if ((which & 0x02) != 0) {
			if (nextIndexOutHeight != 0) {
				if (outHeight != lastOutHeight[nextIndexOutHeight - 1]) {
					lastOutHeight[nextIndexOutHeight] = outHeight;
					nextIndexOutHeight++;
					nextIndexOutHeight %= lastOutHeight.length;
				}
			} else {
				lastOutHeight[nextIndexOutHeight] = outHeight;
				nextIndexOutHeight++;
				nextIndexOutHeight %= lastOutHeight.length;
			}
		}
		
		// Output PosX
		if ((which & 0x04) != 0) {
			if (nextIndexOutPosX != 0) {
				if (outPosX != lastOutPosX[nextIndexOutPosX - 1]) {
					lastOutPosX[nextIndexOutPosX] = outPosX;
					nextIndexOutPosX++;
					nextIndexOutPosX %= lastOutPosX.length;
				}
			} else {
				lastOutPosX[nextIndexOutPosX] = outPosX;
				nextIndexOutPosX++;
				nextIndexOutPosX %= lastOutPosX.length;
			}
		}
		
		// Output PosY
		if ((which & 0x08) != 0) {
			if (nextIndexOutPosY != 0) {
				if (outPosY != lastOutPosY[nextIndexOutPosY - 1]) {
					lastOutPosY[nextIndexOutPosY] = outPosY;
					nextIndexOutPosY++;
					nextIndexOutPosY %= lastOutPosY.length;
				}
			} else {
				lastOutPosY[nextIndexOutPosY] = outPosY;
				nextIndexOutPosY++;
				nextIndexOutPosY %= lastOutPosY.length;
			}
		}
		
		// pack width, horiz position, height and vert position into one register value
		int all = outWidth;
		// Width in bits 0 to 5, x in 6 to 12, height in 13 to 19 and y in 20 to 27. Width 10, x
		// 10, height 20, y 20 pack to 10 + 640 + 163840 + 20971520 = 21136010.
		all |= outPosX << 6;
		all |= outHeight << 13;
		all |= outPosY << 20;
		
		// Stored for adjustOutPosAfterResizing, which measures the next size change from these.
		currOutWidth = outWidth;
		currOutHeight = outHeight;
		// 268435455 is 2^28 - 1, the 28 bits from 37 to 64; the first argument is only the key
		// passed to doSet.
		doSet("vRedrawOut", "SET", 0, 0, 268435455, all,
			0x25, 0x40, new int[] {
			0x24,
		});
	}

	/**
	 * Records the selected input fields as pending and writes the horizontal pair to page 0 and
	 * the vertical pair to page 1, each as one packed value.
	 */
	private void setInputWnd(int which) {
		int wx, wy;
		
		srvModifiedInWnd |= which;
		
		// Either horizontal field causes the whole horizontal pair to be written.
		if ((which & 0x40) != 0 || (which & 0x20) != 0) { // HCrop  or InPosX
			if ((which & 0x40) != 0) {
				if (nextIndexInPosX != 0) {
					if (inPosX != lastInPosX[nextIndexInPosX - 1]) {
						lastInPosX[nextIndexInPosX] = inPosX;
						nextIndexInPosX++;
						nextIndexInPosX %= lastInPosX.length;
					}
				} else {
					lastInPosX[nextIndexInPosX] = inPosX;
					nextIndexInPosX++;
					nextIndexInPosX %= lastInPosX.length;
				}
			}
			
			if ((which & 0x20) != 0) {
				if (nextIndexInHCrop != 0) {
					if (inHCrop != lastInHCrop[nextIndexInHCrop - 1]) {
						lastInHCrop[nextIndexInHCrop] = inHCrop;
						nextIndexInHCrop++;
						nextIndexInHCrop %= lastInHCrop.length;
					}
				} else {
					lastInHCrop[nextIndexInHCrop] = inHCrop;
					nextIndexInHCrop++;
					nextIndexInHCrop %= lastInHCrop.length;
				}
			}
			
			// Crop in the low 7 bits and pan above them: crop 30 with pan 30 packs to 30 | 3840 =
			// 3870, within 32767.
			wx = inHCrop;
			wx |= inPosX << 7;
			
			// Bits 65 to 79 on page 0, with extra bit 36.
			doSet("inputWnd1", "SET", 0, 0, 32767, wx,
				65,
				79, new int[] {
				0x24,
			}, true, true);
			
		}
		
		if ((which & 0x80) != 0 || (which & 0x10) != 0) { // VCrop or InPosY
			if ((which & 0x80) != 0) {
				if (nextIndexInPosY != 0) {
					if (inPosY != lastInPosY[nextIndexInPosY - 1]) {
						lastInPosY[nextIndexInPosY] = inPosY;
						nextIndexInPosY++;
						nextIndexInPosY %= lastInPosY.length;
					}
				} else {
					lastInPosY[nextIndexInPosY] = inPosY;
					nextIndexInPosY++;
					nextIndexInPosY %= lastInPosY.length;
				}
			}
			
			if ((which & 0x10) != 0) {
				if (nextIndexInVCrop != 0) {
					if (inVCrop != lastInVCrop[nextIndexInVCrop - 1]) {
						lastInVCrop[nextIndexInVCrop] = inVCrop;
						nextIndexInVCrop++;
						nextIndexInVCrop %= lastInVCrop.length;
					}
				} else {
					lastInVCrop[nextIndexInVCrop] = inVCrop;
					nextIndexInVCrop++;
					nextIndexInVCrop %= lastInVCrop.length;
				}
			}
			
			// Crop in the low 8 bits and tilt above them, within 65535.
			wy = inVCrop;
			wy |= inPosY << 8;
			
			// Bits 24 to 39 on page 1, with extra bit 23.
			doSet("inputWnd2", "SET", 1, 0, 65535, wy,
				24,
				39, new int[] {
				23,
			}, true, true);
		}
		
		// Makes updateDependencies redraw and refit the letter box.
		inputWndChanged = true;
	}


	/**
	 * Computes the output width from the input size, the output height and the anamorphism.
	 */
	private double computeOutWidth(double wi, double hi, double ho, double ana) {
		// Solves an = 1 - ratio*wi*ho/(hi*wo) for wo.
		return ratio * wi * ho / (hi * (1. - ana));
	}
	
	/**
	 * From height_out = (height_in * width_out * (1-anamorphism))/(ratio * width_in)
	 * get the output height
	 */
	private double computeOutHeight(double wi, double hi, double wo, double ana) {
		// Solves the same relation for ho; with wi = hi = wo = 1, ana 0 and ratio 1 it gives 1.
		return hi * wo * (1. - ana) / (wi * ratio);
	}
	
	/**
	 * Return the input width that gives the anamorphism
	 *
	 * @return the input width to pass to the hardware layer
	 */
	private double computeInWidth(double hi, double wo, double ho, double ana) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return hi * wo * (1 - ana) / (ho * ratio);
	}
	
	/**
	 * Return the input height that gives the anamorphism
	 *
	 * @return the input height to pass to the hardware layer
	 */
	private double computeInHeight(double wi, double wo, double ho, double ana) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return wi * ho * ratio / (wo * (1 - ana));
	}
	
	/**
	 * Compute the anamorphism from the base unit value
	 * @return The anamorphism
	 */
	private double computeAnamorphism(double wi, double hi, double wo, double ho) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return 1. - (wi * ho * ratio / (hi * wo));
	}
	
	/**
	 * Compute the anamorphism from the current input and output window
	 *
	 * @return The anamorphism
	 */
	private double computeAnamorphism() {
		double wi = hardwareToPercent(0x100, inHCrop);
		double hi = hardwareToPercent(0x200, inVCrop);
		double wo = hardwareToPercent(0x01, outWidth);
		double ho = hardwareToPercent(0x02, outHeight);
		// With ratio 4/3, no crop, full width and height register 36 at 576 lines (ho 0.875), this
		// gives 1 - 0.875*4/3 ≈ -0.167.
		return 1. - (wi * ho * ratio / (hi * wo));
	}
    /**
     * Compute the letter box ratio from the output width and
     * height passed as hardware units.
     * @param w the width in output unit.
     * @param h the height in output unit.
     * @return double the ratio, never below 0;
     */
    private double computeLetterBox(int w, int h) {
        // Letter box is the part of the width fraction not covered by the height fraction.
        double wo = hardwareToPercent(1, w);
        double ho = hardwareToPercent(2, h);
        // outWidth 0 and outHeight 36 at 576 lines give (1 - 0.875)/1 = 0.125, shown as 12.5
        // percent.
        double lb = (wo - ho) / wo;
        if (lb < 0.0) return 0.0;
        else return lb;
    }
    /**
     * Compute the needed height of the output to obtain the
     * given lb.
     * @param lb the value requested for the letterBox.
     * @return the value in Units for the output height. -1
     * if it is out of bounds.
     */
    private int computeOutHeightFromLetterBox(double lb) {
        // Target height fraction is wo*(1 - lb); anything below minOutHeight or above 1 gives -1.
        double wo = hardwareToPercent(1, outWidth);
        // With wo 1 and lb 0.125, ho is 0.875, which percentToHardware turns into 36 at 576 lines.
        double ho = wo * (1 - lb);
        /**
         * Check if the ho is out of bounds.
         */
        if (ho < minOutHeight || ho > 1)
            return -1;
        /**
         * Compute the int hardware value and return
         * it.
         */
        else
            return percentToHardware(2, ho);
    }
    /**
     * Convert a hardware value to a ratio.
     * @param valueId int
     * @param value int
     * @return double
     */
    private double hardwareToPercent(int valueId, int value) {
        // Output ids give the fraction of full size kept, input ids 16 and 32 the fraction
        // cropped, and 256 and 512 the fraction left; unknown ids give 0.
        switch (valueId) {
            case 1: //output width
                // Four pixels per step of 720: register 45 gives 0.75.
                return 1.0 - value * 4.0 / 720.0;
            case 2: //output height
                // Two lines per step: register 72 at 576 lines gives 0.75.
                return 1.0 - (value * 2.0 /
                              (double) outVmax);
            case 16: //vertical input
                return (value * inVcropStep * 1.0) /
                    (double) inVmax;
            case 32: //horizontal input
                return (value * inHcropStep * 1.0) / inHmax;
            case 256: //width left by the horizontal input crop
                // Format 0 with crop 120 gives 1 - 480/1920 = 0.75.
                return 1 - (value * inHcropStep * 1.0) / inHmax;
            case 512: //height left by the vertical input crop
                return 1 - (value * inVcropStep * 1.0) / inVmax;
            default:
                return 0.0;
        }
    }
    /**
     * Convert a ratio to a hardware value.
     * @param valueId int
     * @param percent double
     * @return int
     */
    private int percentToHardware(int valueId, double percent) {
        // Inverse of hardwareToPercent, truncated by (int), so a round trip can drop one step.
        switch (valueId) {
            case 1: //output width
                // 0.75 gives (int)(720*0.25/4) = 45.
                return (int) (720 *
                              (1 - percent) / 4);
            case 2: //output height
                // 0.875 at 576 lines gives (int)(576*0.125/2) = 36.
                return (int) (outVmax * (1 - percent) / 2);
            case 16: //vertical input
                return (int) (percent * inVmax /
                              (inVcropStep * 1.0));
            case 32: //horizontal input
                return (int) (percent * inHmax /
                              (inHcropStep * 1.0));
            case 256: //horizontal input crop
                return (int) (inHmax * (1 - percent) /
                              (inHcropStep * 1.0));
            case 512: //vertical input crop
                return (int) (inVmax * (1 - percent) /
                              (inVcropStep * 1.0));
            default:
                // -1 flags an unknown id; no caller checks it.
                return -1; //unknown id
        }
    }
    /**
     * This method compute all the need stuff to return the KeyValue needed to
     * implement the correct semantichs for the system. If only 1 value has to
     * be modified, only one keyValue is passed, otherwise more values are
     * passed at one time. This depend only the aspect locking policy.
     * @param parameterId the id of the changed parameter.
     * @param intValue its new hardware value.
     * @param forceAna let the anamorphism change even if it is locked.
     * @return Vector the KeyValues selected by the analysis.
     */
    private Vector computeSystemReaction(int parameterId,
                                         int intValue, boolean forceAna) {
        //the current values
        double wi_b = hardwareToPercent(256,
                                        inHCrop);
        // Fractions before the change, used as the fixed side of each equation below.
        double hi_b = hardwareToPercent(512, inVCrop);
        double wo_b = hardwareToPercent(1, outWidth);
        double ho_b = hardwareToPercent(2, outHeight);
        // The cached anamorphism is the value the lock preserves.
        double ana_b = anamorphism;
        //The KeyValues to return
        Vector keyval = new Vector();
        /**
         * Switch on the output aspect-ratio mode.
         */
        if (outputAr == 0) {
            /**
             * Switch on the parameter that has been changed
             */
            switch (parameterId) {
                // With outputAr 0, height and letter-box changes share this branch. When the
                // anamorphism is locked and not forced, the horizontal crop is tried first, then
                // the vertical crop. If neither fits, the vector stays empty and nothing changes.
                case 2: //output height
                case 2048: { //letter box -----------------------
                    // intValue is a height register in both cases.
                    double ho_a = hardwareToPercent(2,
                        intValue);
                    /**
                     * This is the standard situation, where anamorphism is locked
                     * and so you get OUT_HEIGHT, IN_HCROP and IN_VCROP.
                     */
                    if (anamorphismLock == LOCKED && !forceAna) {
                        // First try keeping the anamorphism by moving the horizontal crop.
                        double hi_a;
                        double wi_a = computeInWidth(hi_b,
                                                     wo_b,
                                                     ho_a,
                                                     ana_b);
                        // The crop result must keep at least minInWidth of the input.
                        if (wi_a >= minInWidth && wi_a <= 1) {
                            outHeight = intValue;
                            inHCrop = percentToHardware(256,
                                wi_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vHCropIn",
                                                    new Integer(inHCrop),
                                                    32));
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(letterBox * 100),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == LOCKED && !forceAna) {
                            // Only reached when the horizontal crop cannot absorb the change; the
                            // vertical crop is tried next.
                            hi_a = computeInHeight(wi_b,
                                                   wo_b,
                                                   ho_a,
                                                   ana_b);
                            if (hi_a >= minInHeight && hi_a <= 1) {
                                outHeight = intValue;
                                inVCrop = percentToHardware(512, hi_a);
                                letterBox = computeLetterBox(outWidth, outHeight);
                                keyval.add(new KeyValue("vHeightOut",
                                                        new Integer(maxOutHeight -
                                    outHeight),
                                                        2));
                                keyval.add(new KeyValue("vLetterBoxOut",
                                        new Double(letterBox * 100),
                                        2048));
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == UNLOCKED || forceAna) {
                        // Unlocked or forced: the height, letter box and anamorphism all follow.
                        outHeight = intValue;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b,
                                                         hi_b,
                                                         wo_b,
                                                         ho_a);
                        keyval.add(new KeyValue("vHeightOut",
                            new Integer(maxOutHeight - outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(letterBox * 100),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    // Reached with an empty vector when both crops fail under lock.
                    break;
                }
                // A horizontal crop change under lock moves the output height, or failing that the
                // vertical crop; otherwise the anamorphism follows.
                case 32: { //horizontal input crop -----------------------
                    double wi_a = hardwareToPercent(256,
                                                    intValue);
                    /**
                     * This is the default policy where the anamorphism is locked, so, from
                     * the IN_WIDTH it is possible to compute the OUT_HEIGTH, and so with
                     * the IN_HCROP and the value OUT_HEIGTH.
                     */
                    if (anamorphismLock == LOCKED && !forceAna) {
                        double ho_a;
                        // The output height that keeps the anamorphism with the new input width.
                        ho_a = computeOutHeight(wi_a,
                                                hi_b,
                                                wo_b,
                                                ana_b);
                        if (ho_a >= minOutHeight && ho_a <= 1) {
                            inHCrop = intValue;
                            outHeight = percentToHardware(2, ho_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            keyval.add(new KeyValue("vHCropIn",
                                                    new Integer(inHCrop),
                                                    32));
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == LOCKED && !forceAna) {
                            // Format 0, ratio 4/3, no crop: a crop of 24 gives wi 0.95 and a
                            // height of 1/0.95 > 1, so the vertical crop follows instead. hi
                            // becomes 0.95, giving inVCrop = (int)(1080*0.05/4) = 13.
                            ho_a = computeInHeight(wi_a,
                                                   wo_b,
                                                   ho_b,
                                                   ana_b);
                            if (ho_a >= minInHeight && ho_a <= 1) {
                                inHCrop = intValue;
                                inVCrop = percentToHardware(512, ho_a);
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                keyval.add(new KeyValue("vHCropIn",
                                                        new Integer(inHCrop),
                                                        32));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == UNLOCKED || forceAna) {
                        // Unlocked or forced: the anamorphism absorbs the crop; the output is
                        // untouched.
                        inHCrop = intValue;
                        anamorphism = computeAnamorphism(wi_a,
                                                         hi_b,
                                                         wo_b,
                                                         ho_b);
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                    }
                    break;
                }
                // Vertical crop under lock moves the output height, or failing that the horizontal
                // crop.
                case 16: { //vertical input crop -----------------------
                    double hi_a = hardwareToPercent(512,
                                                    intValue);
                    /**
                     * This is the default policy where the anamorphism is locked, so, from
                     * the IN_VCROP it is possible to compute the OUT_HEIGTH, and so with
                     * the IN_VCROP and the value OUT_HEIGTH we can update all the parameters.
                     */
                    if (anamorphismLock == LOCKED && !forceAna) {
                        double ho_a;
                        // The output height that keeps the anamorphism with the new input height.
                        ho_a = computeOutHeight(wi_b,
                                                hi_a,
                                                wo_b,
                                                ana_b);
                        /**
                         * if the given configuration oh output are legal.
                         */
                        if (ho_a >= minOutHeight && ho_a <= 1) {
                            inVCrop = intValue;
                            outHeight = percentToHardware(2, ho_a);
                            letterBox = computeLetterBox(outWidth, outHeight);
                            keyval.add(new KeyValue("vVCropIn",
                                                    new Integer(inVCrop),
                                                    16));
                            keyval.add(new KeyValue("vHeightOut",
                                                    new Integer(maxOutHeight -
                                outHeight),
                                                    2));
                            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
                            return keyval;
                        }
                        else if (anamorphismLock == LOCKED && !forceAna) {
                            // Only reached when the output height would leave its range.
                            double wi_a = computeInWidth(hi_a,
                                                         wo_b,
                                                         ho_b,
                                                         ana_b);
                            if (wi_a >= minInWidth && wi_a <= 1) {
                                inVCrop = intValue;
                                inHCrop = percentToHardware(256,
                                    wi_a);
                                keyval.add(new KeyValue("vVCropIn",
                                                        new Integer(inVCrop),
                                                        16));
                                keyval.add(new KeyValue("vHCropIn",
                                                        new Integer(inHCrop),
                                                        32));
                                return keyval;
                            }
                        }
                    }
                    /**
                     * This is the situation where the anamorphism is unlocked
                     * or forced to change.
                     */
                    if (anamorphismLock == UNLOCKED || forceAna) {
                        // Unlocked or forced: the anamorphism absorbs the crop.
                        inVCrop = intValue;
                        anamorphism = computeAnamorphism(wi_b,
                                                         hi_a,
                                                         wo_b,
                                                         ho_b);
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                    }
                    break;
                }
                // A width change always moves the letter box and the anamorphism, whatever the
                // lock.
                case 1: { //output width
                    double wo_a = hardwareToPercent(1,
                                                    intValue);
                    /**
                     * The letter box and the anamorphism follow the new
                     * output width.
                     */
                    outWidth = intValue;
                    // Letter box uses the new width with the current height.
                    letterBox = computeLetterBox(outWidth, outHeight);
                    anamorphism = computeAnamorphism(wi_b,
                                                     hi_b,
                                                     wo_a,
                                                     ho_b);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(letterBox * 100),
                                            2048));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
            }
        }
        else {
            // With outputAr other than 0 there is no letter box and no lock policy; each change
            // just recomputes the anamorphism. Letter-box ids fall through to the empty vector.
            switch (parameterId) {
                case 16: { //vertical input crop -----------------------
                    double hi_a = hardwareToPercent(512,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                    inVCrop = intValue;
                    keyval.add(new KeyValue("vVCropIn",
                                            new Integer(inVCrop),
                                            16));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 32: { //horizontal input crop -----------------------
                    double wi_a = hardwareToPercent(256,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                    inHCrop = intValue;
                    keyval.add(new KeyValue("vHCropIn",
                                            new Integer(inHCrop),
                                            32));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 2: { //output height -----------------------
                    double ho_a = hardwareToPercent(2,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                    outHeight = intValue;
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                                                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
                case 1: { //output width
                    double wo_a = hardwareToPercent(1,
                                                    intValue);
                    anamorphism = computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
                    outWidth = intValue;
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vAnamorphism",
                                            new Double(anamorphism * 100),
                                            1024));
                    return keyval;
                }
            }
        }
        // Empty when no case applied, so updateClientValues only notifies.
        return keyval;
    }
    /**
     * This method compute all the need stuff to return the KeyValue needed to
     * implement the correct semantichs for the system when the anamorphism is
     * set, decreased or increased. This depend only the aspect locking policy.
     * @param type "SET", "DEC" or "INC".
     * @param value the new anamorphism for "SET".
     * @return Vector the KeyValues selected by the analysis.
     */
    private Vector computeSystemReaction(String type, double value) {
        //The temporary values
        double hi_a, hi_b;
        double wi_a, wi_b;
        double ho_a, ho_b;
        double wo_b;
        int hcrop;
        int vcrop;
        //This will be the return value
        Vector keyval = new Vector();
        //the current values
        wi_b = hardwareToPercent(256, inHCrop);
        // Current fractions; with the letter box unlocked the output height serves as the
        // adjustable side, otherwise the input crops.
        hi_b = hardwareToPercent(512, inVCrop);
        wo_b = hardwareToPercent(1, outWidth);
        ho_b = hardwareToPercent(2, outHeight);
        // With outputAr other than 0 every command falls through to the final report.
        if (outputAr == 0) {
            if (type.compareTo("SET") == 0) {
                //set
                if (letterBoxLock == UNLOCKED) {
                    //first try to change the output height
                    ho_a = value;
                    // value is the requested anamorphism and goes in as the ana argument.
                    ho_a = computeOutHeight(wi_b, hi_b, wo_b, ho_a);
                    if (ho_a < minOutHeight || ho_a > 1) {
                        ; //Do nothing. Return the original value---------------------------
                    }
                    else {
                        // Height, letter box and anamorphism are committed together only when the
                        // height fits.
                        outHeight = percentToHardware(2, ho_a);
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    // Letter box locked: the horizontal crop is tried first, then the vertical
                    // crop.
                    wi_a = value;
                    // value is passed as the ana argument, as above.
                    wi_a = computeInWidth(hi_b, wo_b, ho_b, wi_a);
                    if (wi_a < minInWidth || wi_a > 1) {
                        ; //Do nothing. Return the original value---------------------------
                    }
                    else {
                        inHCrop = percentToHardware(256, wi_a);
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    //Try to change the vInputCrop
                    hi_a = value;
                    // Reached only when the horizontal crop is out of range.
                    hi_a = computeInHeight(wi_b, wo_b, ho_b, hi_a);
                    if (hi_a < minInHeight || hi_a > 1) {
                        ; //DO nothing.return the orginal value-----------------------------------
                    }
                    else {
                        inVCrop = percentToHardware(512, hi_a);
                        anamorphism = value;
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
            else if (type.compareTo("DEC") == 0) { //-----------------------
                // With the letter box unlocked, DEC lowers the height register, enlarging the
                // picture.
                if (letterBoxLock == UNLOCKED) {
                    //try to augment the height
                    hcrop = outHeight - 1;
                    // At register 0 nothing changes and the current value is reported.
                    if (hcrop >= 0) {
                        ho_a = hardwareToPercent(2, hcrop);
                        outHeight = hcrop;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    //try to lower the hCropIn
                    hcrop = inHCrop - 1;
                    // Letter box locked: DEC lowers the horizontal crop, or failing that raises
                    // the vertical crop.
                    if (hcrop >= 0) {
                        wi_a = hardwareToPercent(256, hcrop);
                        inHCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    //try to raise the vCrop
                    vcrop = inVCrop + 1;
                    // The vertical crop is bounded by maxInVcrop.
                    if (vcrop <= maxInVcrop) {
                        hi_a = hardwareToPercent(512, vcrop);
                        inVCrop = vcrop;
                        anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
            else if (type.compareTo("INC") == 0) { //-----------------------
                // With the letter box unlocked, INC raises the height register, shrinking the
                // picture.
                if (letterBoxLock == UNLOCKED) {
                    //try to reduce the height
                    hcrop = outHeight + 1;
                    // Bounded by maxOutHeight.
                    if (hcrop <= maxOutHeight) {
                        ho_a = hardwareToPercent(2, hcrop);
                        outHeight = hcrop;
                        letterBox = computeLetterBox(outWidth, outHeight);
                        anamorphism = computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHeightOut",
                                                new Integer(maxOutHeight -
                            outHeight),
                                                2));
                        keyval.add(new KeyValue("vLetterBoxOut",
                                                new Double(100 * letterBox),
                                                2048));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
                else {
                    //try to raise the hCropIn
                    hcrop = inHCrop + 1;
                    // Letter box locked: INC raises the horizontal crop up to maxInHcrop,
                    // otherwise lowers the vertical crop.
                    if (hcrop <= maxInHcrop) {
                        wi_a = hardwareToPercent(256, hcrop);
                        inHCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vHCropIn",
                                                new Integer(inHCrop),
                                                32));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                    else
                        //try to lower the vCrop
                        hcrop = inVCrop - 1;
                    // Reached only from the else above, so hcrop here is the vertical crop minus
                    // one.
                    if (hcrop >= 0) {
                        hi_a = hardwareToPercent(512, hcrop);
                        inVCrop = hcrop;
                        anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
                        //Add a keyValue to the elements to be returned-----------------------
                        keyval.add(new KeyValue("vVCropIn",
                                                new Integer(inVCrop),
                                                16));
                        keyval.add(new KeyValue("vAnamorphism",
                                                new Double(anamorphism * 100),
                                                1024));
                        return keyval;
                    }
                }
            }
        }
        //Nothing changed: report the current anamorphism
        keyval.add(new KeyValue("vAnamorphism", new Double(anamorphism * 100),
                                1024));
        // The vector always holds at least the anamorphism, so clients get a reply even when
        // nothing moved.
        return keyval;
    }
    /**
     * Return the output width and height (and, with outputAr 0, the
     * recomputed letter box) for the given id.
     * @param paramId int
     * @return Vector
     */
    private Vector forceSystemReaction(int paramId) {
        // Reports the current output size and, while outputAr is 0, recomputes and reports the
        // letter box. Both id groups give the same list; other ids give an empty vector.
        Vector keyval = new Vector();
        // The letter box only exists while outputAr is 0.
        if (outputAr == 0) {
            switch (paramId) {
                case 4096:
                case 8192:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(100 * letterBox),
                                            2048));
                    break;
                // Listed separately, with the same result as 4096 and 8192.
                case 16384:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    keyval.add(new KeyValue("vLetterBoxOut",
                                            new Double(100 * letterBox),
                                            2048));
                    break;
            }
        }
        else {
            // No letter box with outputAr other than 0.
            switch (paramId) {
                case 4096:
                case 8192:
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    break;
                case 16384:
                    keyval.add(new KeyValue("vWidthOut",
                                            new Integer(maxOutWidth - outWidth),
                                            1));
                    keyval.add(new KeyValue("vHeightOut",
                                            new Integer(maxOutHeight -
                        outHeight),
                                            2));
                    break;
            }
        }
        return keyval;
    }
    /*--------------------END of Timer Task -----------------------------*/


    private void updateClientValues (Vector vector, boolean calledFromSetMethod) {
        // Puts the computed KeyValues into ServiceStateTable and requests redraws. When called
        // from a setter it also refits positions, notifies, and writes the affected windows.
        // Called from a getter, it neither notifies nor writes, leaving that to
        // notificationFromTheModule.
        synchronized(this){

        // OR of every KeyValue.type, used to decide which windows to redraw and write.
        int updated = 0;
        // Only setters clear the table; on the getter path the table is collecting the message's
        // changes.
        if ( calledFromSetMethod)
            ServiceStateTable.clear();

        // getValue wraps each value with the type code matching its class.
        for (int i = 0; i < vector.size(); i++) {
            KeyValue keyval = (KeyValue) vector.get(i);
            // KeyValue types are single bits (or 1024 and 2048), so the OR records every field
            // touched.
            updated |= keyval.type;
            ServiceStateTable.put(keyval.key, keyval.getValue());
        }

        // after each commit a bit should be "redrawn..."
        if ( (updated & 0xf) != 0) {
            // then toggle it ... causes update
            ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
        }
        // Input changes redraw both views, since the output picture depends on the input window.
        if ( (updated & 0x3f0) != 0) {
            // then toggle it ... causes update
            ServiceStateTable.put("vRedrawIn",  new MTParameter(new Integer(0), 1, true, 2));
            ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
        }

        if ( calledFromSetMethod) {
            // a new output size, center output if requested
            if ( (updated & 1) != 0) {
                // && binds tighter than ||: a centred output recentres X, and otherwise a position
                // outside 0..2*width is clamped. The else branch shifts X by the size change and
                // always succeeds.
                if (keepOutCentered == 1 && (centerOutput(4) & 4) != 0
                   || (adjustOutSizePos(4) & 4) != 0) {
                    updated |= 4;
                    ServiceStateTable.put("vHPositionOut",  new MTParameter(new Integer(outPosX), 1, true, 2));
                } else if ( keepOutCentered != 1 && (adjustOutPosAfterResizing( 4) & 4) != 0) {
                    // adjust if out of input_size
                    updated |= 4;
                    ServiceStateTable.put("vHPositionOut",  new MTParameter(new Integer(outPosX), 1, true, 2));
                }
            }
            // The same rule for Y after a height change.
            if ( (updated & 2) != 0) {
                if (keepOutCentered == 1 && (centerOutput(8) & 8) != 0
                   || (adjustOutSizePos(8) & 8) != 0) {
                    updated |= 8;
                    ServiceStateTable.put("vVPositionOut",  new MTParameter(new Integer(outPosY), 1, true, 2));
                } else if ( keepOutCentered != 1 && (adjustOutPosAfterResizing( 8) & 8) != 0) {
                    updated |= 8;
                    ServiceStateTable.put("vVPositionOut",  new MTParameter(new Integer(outPosY), 1, true, 2));
                }
            }

            // A horizontal crop change recentres pan or clamps it; either adds 0x40 when the
            // position must be written.
            if ( (updated & 0x20) != 0) {
                // recenter and adjust if out of input
                if ( panCentered == 1)
                    updated |= centerInput(64) ;
                else
                    updated |= validInputPosition(64);

                if ( (updated & 0x40) != 0)
                    ServiceStateTable.put("vHPositionIn",  new MTParameter(new Integer(inPosX), 1, true, 2));
            }

            // The same for a vertical crop change and tilt.
            if ( (updated & 0x10) != 0) {
                if ( tiltCentered == 1)
                    updated |= centerInput(128) ;
                else
                    updated |= validInputPosition(128);

                if ( (updated & 0x80) != 0)
                    ServiceStateTable.put("vVPositionIn",  new MTParameter(new Integer(inPosY), 1, true, 2));
            }

            // notify the clients
            notifyProxyListeners();

            // set the new window(s)
            if ( (updated & 0xf) != 0) {
                // setOutputWnd only looks at bits 1 to 8 of the mask.
                setOutputWnd (updated);
            }
            // setInputWnd only looks at bits 16 to 128.
            if ( (updated & 0x3f0) != 0) {
                setInputWnd(updated);
            }
        } // calledFromSetMethod
        }
    }



    // get the RCP crop
    private Object getRcpLock(Object item) {
        // Derived from the lock fields: any crop lock gives 0, the letter-box lock 1, otherwise 2.
        MTParameter ret = null;
        if (hCropLock == LOCKED || vCropLock == LOCKED) {
            ret= new MTParameter(new Integer(0), 1, true, 2);
        } else if (letterBoxLock == LOCKED) {
            ret = new MTParameter(new Integer(1), 1, true, 2);
        } else
            ret = new MTParameter(new Integer(2), 1, true, 2);
        return ret;
    }

    /**
     * Chooses which dimension is locked. Refused while outputAr is 1.
     */
    private void setRcpLock(String type, Object val, Object object) {
        //if the Output Aspect ratio is 4/3,there is no crop option,because the crop option of
        //16/9 is no useful in this situation.
        if (outputAr ==1 )
            return;
        // SET stores the value as given; anything other than 0 or 1 ends in the anamorphism lock
        // below.
        if (type.compareTo("SET") == 0) {
            rcpLock = ((Integer) val).intValue();
        } else if (type.compareTo("INC") == 0) {
            // INC past 2 and DEC below 0 clamp and return without reapplying the lock.
            rcpLock ++;
            if (rcpLock >2) {
                rcpLock =2;
                return;
            }
        } else if (type.compareTo("DEC") == 0){
             rcpLock --;
             if (rcpLock < 0) {
                rcpLock = 0;
                return;
            }
        }

        // The chosen lock setter updates the other locks and notifies.
        if (rcpLock == 0)
            setHCropLock (type, new Integer(LOCKED), object);  //H crop lock
        else if (rcpLock == 1)
            setLBoxLock (type, new Integer(LOCKED), object); //Letter Box lock
        else
            setAnamorLock(type, new Integer(LOCKED), object);  //anamorphic lock
    }

    /**
     * Returns 0 and re-arms loading; RcpTask calls this through getParam a second after a load.
     */
    private Object getRcpLoad(Object item) {
        loadDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    /**
     * Returns 0 and re-arms saving.
     */
    private Object getRcpSave(Object item) {
        saveDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    /**
     * Returns 0 and re-arms the factory load.
     */
    private Object getRcpFactory(Object item) {
        factoryDone = true;
        return new MTParameter( new Integer(0), 1, true, 2);
    }

    // CC for NTSC formats, WSS otherwise
    private Object getRcpWssCc(Object item) {
        // Both fields are read and put every time, so the hidden one also stays current in the
        // table.
        Object retValCc  = getCcInsert( params[2].get("vCC"));
        Object retValWss = getGenInt(params[2].get("vWSSModeOut"));
        Object retVal = null;
        ServiceStateTable.put("vCC", retValCc);
        ServiceStateTable.put("vWSSModeOut", retValWss);
        // NTSC-family formats expose CC and others WSS, matching updateWssOutputInfo's choice
        // list.
        if (isNtscFormat(inputFormat))
            retVal = retValCc;
        else
            retVal = retValWss;
        ServiceStateTable.put("dCCWSSOut", retVal);
        return retVal;
    }

    /**
     * Writes to CC or WSS according to the format family.
     */
    private void setRcpWssCc(String type, Object val, Object object) {
         if (isNtscFormat(inputFormat))
            setCcInsert(type, val, params[2].get("vCC"));
         else
            setGenInt(type, val, params[2].get("vWSSModeOut"));
    }


    /**
     * Register value 3 is shown as 2; a raw 2 also shows as 2.
     */
    private Object getCcInsert(Object item) {
        pItem pi = null;
        MTParameter ret = null;
        pi =(pItem)item;

        try {
            // get value.
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            //map 3 to 2 to simplify the idx.
            if (i == 3)
                i = 2;

            // create new MT value.
            ret = new MTParameter( new Integer(i), 1, true, 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * UI 2 is written as register 3. INC from 1 goes to 3 and DEC from 3 goes to 1, skipping 2.
     */
    private void setCcInsert(String type, Object val, Object object) {
        pItem item =(pItem)object;
        int i;
        i=1;
        try {
            // SET maps UI 2 to register 3 and writes other values unchanged.
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                // Here the input index is assumed to be compatible to
                // the actual value unless the "close caption" which value is 3 on
                // the board. It's no use to expose "closed caption" and hidden
                // caption" simlutaneously.
                // 2 is the new stick input for "closed caption".
                if (i == 2)
                    i = 3;
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;

            } else if (type.compareTo("INC") == 0){
                // INC stops above max 3.
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                ++i;
                if (i == 2)
                    i = 3;
                if (i > item.max )
                    return;
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0){
                // DEC writes only when the result is at least min.
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                --i;
                if (i == 2)
                    i = 1;
                if (i >= item.min )
                    doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Color framing with a format-dependent INC limit: 1 on formats 0 to 6, the table max
     * otherwise.
     */
    private void setColorFrm(String type, Object val, Object object) {
        pItem item =(pItem)object;
        int i;
        i = 1;
        try
        {
            if(type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;

            }else if(type.compareTo("INC") == 0){
                // INC from 1 on formats 0 to 6 is refused.
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                i++;
                // NTSC formats only allow values up to 1
                if (isNtscFormat(inputFormat) && i > 1)
                    return ;
                if (!isNtscFormat(inputFormat) && i > item.max )
                    return;
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);

            }else if(type.compareTo("DEC") == 0){
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
                i--;
                if (i >= item.min )
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
                return;
            }
        }
        catch(Exception e)
        {
        }
    }


    // done mapping the component values get the selected mode
    private Object getRcpFilmFct(Object item) {
        // All three film fields are read and put; the one matching the format is returned.
        Object retValFm  = getGenInt(params[3].get("vFilmMode"));
        Object retValF22 = getGenInt(params[3].get("vForce22Mode"));
        Object retValSeq = getGenInt(params[3].get("v32PDSeqInsert"));
        Object retVal = null;
        ServiceStateTable.put("vFilmMode",      retValFm);
        ServiceStateTable.put("vForce22Mode",   retValF22);
        ServiceStateTable.put("v32PDSeqInsert", retValSeq);

        // Other formats return null, which getParam passes on and getServiceDataObject skips.
        if (inputFormat == 3 || inputFormat == 2)
            retVal = retValFm;
        else if (inputFormat == 8 || inputFormat == 9 || inputFormat == 11)
            retVal = retValF22;
        else if (inputFormat == 0 || inputFormat == 1)
            retVal = retValSeq;
        // vFilmFct is put only when a field applies.
        if (retVal != null)
            ServiceStateTable.put("vFilmFct", retVal);
        return retVal;
    }


    // set the new value on the film parameter of the current input format
    private void setRcpFilmFct(String type, Object val, Object object) {
        // Commands for formats without a film field are ignored.
        if (inputFormat == 3 || inputFormat == 2)
            setGenInt(type, val, params[3].get("vFilmMode"));
        else if (inputFormat == 8 || inputFormat == 9 || inputFormat == 11)
            setGenInt(type, val, params[3].get("vForce22Mode"));
        else if (inputFormat == 0 || inputFormat == 1)
            setGenInt(type, val, params[3].get("v32PDSeqInsert"));
    }


    /**
     * Renames the user selected in the register (1 to 4), saves the whole name array to the preset
     * file, and pushes the relabelled choices.
     */
    private void setUsrPsetName(String type, Object val, Object object) {
        try{
            // The name index comes from the hardware register, not from selectedUser.
            pItem pi = (pItem) params[2].get("dSelectUserConfig");
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // With no valid user selected nothing is renamed or written.
            if (i>=1&&i<=4) {
               presetName[i-1] = (String) val;
               // The whole array is rewritten on each rename.
               FileOutputStream  fileStream=new FileOutputStream(presetFilename);
               ObjectOutputStream   objStream =new ObjectOutputStream(fileStream);
               objStream.writeObject(presetName);
               objStream.close();
               // Update state table
               ServiceStateTable.clear();
               // updateUserPresetInfo puts the relabelled descriptor into the cleared table.
               updateUserPresetInfo(true); // true = include name update for cached values
               notifyProxyListeners();
            }
        }
        catch (Exception e )
        {
            // something went wrong so reset it.
            presetName = USER_CONFIG_SEL_I;
        }
    }

    /**
     * The RCP user index 0 to 4.
     */
    private Object getRcpUser (Object object) {
        return new MTParameter (new Integer(rcpSelectedUser), 1, true, 2);
    }

    /**
     * Only INC and DEC change the index, within 0 to 4; SET and anything else return without
     * notifying.
     */
    private void setRcpUser (String type, Object val, Object object) {
        // Bounds are checked before stepping, so the index never leaves 0..4.
        if (type.equals("INC") && rcpSelectedUser < 4)
            rcpSelectedUser++;
        else if (type.equals("DEC") && rcpSelectedUser > 0)
            rcpSelectedUser--;
        else
            return;

        // we have changed an index so update clients too
        ServiceStateTable.clear(); // let the below be the only change
        // also update options for the Save button

        // get the parameter information and cast it so we may udpate the
        // isActive value
        MTParameter p = (MTParameter)componentInfo.get("dRCP_SaveUsr_INFO");
        // The save choice is made inactive for index 4 and active otherwise.
        MTChoiceInfo c = (MTChoiceInfo)p.getValue();

        // The descriptor is put only when its state changes.
        if (rcpSelectedUser == 4 && c.isActive) {
            // last entry selected, set the save button to passive mode
            c.isActive = false;
            ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        } else if (rcpSelectedUser != 4 && !c.isActive) {
            c.isActive = true;
            ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        }
        ServiceStateTable.put("dRCP_SelUsr", new MTParameter ( new Integer(rcpSelectedUser), 1, true, 2));
        notifyProxyListeners();
    }

    /**
     * Saves the RCP user selection: index 0 to 3 writes user 1 to 4, and index 4 writes 7. Only
     * INC while saveDone triggers it.
     */
    private void setRcpSave(String type, Object val, Object object) {
        pItem item =(pItem)object;

        try {
            // SET and DEC are ignored.
            if (type.equals("INC") && saveDone) { // only do if previous one done
                saveDone = false;
                // Register value for the selected index.
                int user = 0;
                if (rcpSelectedUser < 4)
                    user = rcpSelectedUser +1;
                else
                    user = 7;
                // Page 2 bits 0x13 to 0x15 (19 to 21), the dSelectUserConfig field, with extra
                // bits 18 and 22, the dSaveUserConfig bit.
                doSet(item.key, "SET", 2, 0, 7, user, 0x13, 0x15, new int[] {0x12, 0x16}, true, true);
                ServiceStateTable.clear();
                ServiceStateTable.put("dRCP_SaveUsr", new MTParameter(new Integer(1), 1, true, 2)); // 0=off, 1=on
                notifyProxyListeners();
                // refresh the button state later
                new RcpTask("dRCP_SaveUsr", 1000);
            }
        }
        catch (Exception e)
        {
            System.out.println("ImagingService_0116: Exception occurs during setRcpSave: "+ e.getMessage());
        }
    }

    /**
     * Loads the RCP user selection with the same index mapping as setRcpSave.
     */
    private void setRcpLoad(String type, Object val, Object object) {
        try {
            pItem item =(pItem)object;
            if (type.equals("INC") && loadDone) { // only do if previous one done
                loadDone = false;
                int user = 0;
                if (rcpSelectedUser < 4)
                    user = rcpSelectedUser +1;
                else
                    user = 7;
                // Extra bit 0x17 = 23 is the dLoadConfig bit.
                doSet(item.key, "SET", 2, 0, 7, user, 0x13, 0x15, new int[] {0x12, 0x17}, true, true);
                ServiceStateTable.clear();
                ServiceStateTable.put("dRCP_LoadUsr", new MTParameter(new Integer(1), 1, true, 2)); // 0=off, 1=on
                notifyProxyListeners();
                // refresh the button state later
                new RcpTask("dRCP_LoadUsr", 1000);
            }
        }
        catch (Exception e)
        {
            System.out.println("ImagingService_0116: Exception occurs during setRcpLoad : "+ e.getMessage());
        }
    }
	
}
