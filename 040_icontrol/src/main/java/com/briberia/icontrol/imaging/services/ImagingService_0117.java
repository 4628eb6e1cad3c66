/*
 * Drives one video processing card as a service: named parameters map onto bit fields of four data
 * pages, client reads and writes reach per-parameter get and set handlers by reflection, and
 * results go out through ServiceStateTable and notifyProxyListeners. Each page from the card is
 * compared with the saved copy, changed fields are re-read, and updateDependencies then adjusts
 * the slider and choice descriptors that depend on input format, aspect ratio and reference. Crop,
 * pan, tilt, output size and position, letterbox and anamorphism are coupled: a change runs
 * through computeSystemReaction and updateClientValues. setOutputWnd or setInputWnd then write the
 * window and log it, so the card's echo is recognised. Shared state is guarded by this object's
 * monitor.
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
 * Input-window and output-size bookkeeping: tracks recent input positions and
 * crops, converts between hardware values and percentages, and computes the
 * system's reaction (output size, crop, letterbox and anamorphism) when a
 * value changes.
 *
 * Value codes used by the conversions and reactions:
 * 1 = output width, 2 = output height, 16 = input vertical crop,
 * 32 = input horizontal crop, 256 = input width, 512 = input height,
 * 1024 = anamorphism, 2048 = output letterbox.
 */
/**
 * Imaging service: update, get and set handlers for the imaging parameters,
 * including the aspect ratio, crop, position, letterbox and timing controls.
 */
public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface {
    /**
     * Number of data pages. It sizes params and is passed to setModuleParameters. It must stay 4
     * because the start-up mask in notificationFromTheModule completes only at 0x0F, one bit for
     * each of pages 0 to 3.
     */
    private static final int MAX_NUM_PAGES          = 4;

    /**
     * Values held by hCropLock, vCropLock, letterBoxLock and anamorphismLock; changeLockState
     * enables a lock's descriptors exactly when it is given UNLOCKED.
     */
    private static final int UNLOCKED               = 0;
    private static final int LOCKED                 = 1;

    /**
     * Same 0/1 meaning as panCentered, tiltCentered and keepOutCentered, which the code sets with
     * bare literals.
     */
    private static final int CENTER_OFF             = 0;
    private static final int CENTER_ON              = 1;

    /**
     * Equal to the literals that updateDependencies assigns to maxOutHeight and outVmax: 61 and
     * 486 for formats counted as NTSC, 72 and 576 otherwise. 2 x 72 = 144 lines is a quarter of
     * 576.
     */
    private static final int MAX_OUT_HEIGHT_525     = 61;
    private static final int MAX_OUT_HEIGHT_625     = 72;
    private static final int V_MAX_OUT_525          = 486;
    private static final int V_MAX_OUT_625          = 576;

    /**
     * Same 0/1 values as refPresence: 1 enables the fine timing control in updateFineTimingInfo,
     * and 0 makes setFineTiming ignore writes.
     */
    private static final int REFERENCE_PRESENT      = 1;
    private static final int REFERENCE_ABSENT       = 0;

    private static final int RCP_NO                 = 0;
    private static final int RCP_YES                = 1;

    private static final int TC_INSERT_OFF          = 0;

    /**
     * One bit per audio group, the same bits that getAudioPres1 to getAudioPres4 set and clear in
     * audioPresence.
     */
    private static final int AUDIO_ABSCENT          = 0;
    private static final int AUDIO_1_PRESENT        = 1;
    private static final int AUDIO_2_PRESENT        = 2;
    private static final int AUDIO_3_PRESENT        = 4;
    private static final int AUDIO_4_PRESENT        = 8;

    /**
     * Value codes, one bit per area value. The same bits mark service writes in srvModifiedOutWnd
     * (1, 2, 4, 8) and srvModifiedInWnd (0x10 to 0x80), and they tag KeyValue entries. They also
     * select work in updateClientValues, whose masks 0xF and 0x3F0 equal P_ALL_OUTPUT and
     * P_ALL_INPUT.
     */
    private static final int P_OUT_WIDTH            = 0x01;
    private static final int P_OUT_HEIGHT           = 0x02;
    private static final int P_OUT_POS_X            = 0x04;
    private static final int P_OUT_POS_Y            = 0x08;
    private static final int P_ALL_OUTPUT           = P_OUT_WIDTH | P_OUT_HEIGHT |P_OUT_POS_X |P_OUT_POS_Y;
    private static final int P_VCROP                = 0x10;
    private static final int P_HCROP                = 0x20;
    private static final int P_IN_POS_X             = 0x40;
    private static final int P_IN_POS_Y             = 0x80;
    private static final int P_IN_WIDTH             = 0x100;
    private static final int P_IN_HEIGHT            = 0x200;
    private static final int P_ALL_INPUT            = P_VCROP | P_HCROP |P_IN_POS_X |P_IN_POS_Y | P_IN_WIDTH | P_IN_HEIGHT;
    /**
     * These two codes only tag reaction entries. They fall outside both 0xF and 0x3F0, so
     * updateClientValues neither redraws nor writes a window for them.
     */
    private static final int P_ANAMORPHISM          = 0x400;
    private static final int P_LETTER_BOX           = 0x800;

    /**
     * Codes for the whole-size commands: setMaximize and setMinimize call forceSystemReaction with
     * 4096, and setXYSize calls it with 16384. Code 8192 is handled there the same way as 4096.
     */
    private static final int P_OUT_MAXIMIZE         = 0x1000;
    private static final int P_OUT_MINIMIZE         = 0x2000;
    private static final int P_OUT_SIZE             = 0x4000;

    /**
     * Short label sets. Several are passed to insertChoice as help texts, and each of those must
     * have at least as many entries as the matching label array. RCP_NR is the same array object
     * as RCP_DE.
     */
    public static final String[] RCP_DE       = { "OFF","1","2","3","4","5","6","7","8","9","10","11","12","13",
    	"14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    public static final String[] RCP_NR       = RCP_DE;
    public static final String[] RCP_TEST = {
        "OFF", "BARS"};
    public static final String[] RCP_BLKG = {
        "NARW", "WIDE"};
    /**
     * getArcPreset turns the device value into an index of this list: 3 gives 0 (ANAM), 1 gives
     * LBOX, 2 gives CROP, 4 gives 3 (14:9), and 0 or anything else gives 4 (CUST). setArcPreset
     * applies the reverse table.
     */
    public static final String[] RCP_PRESET = {
        "ANAM", "LBOX", "CROP", "14:9", "CUST"};
    public static final String[] RCP_USR = {
        "1", "2", "3", "4"};
    public static final String[] RCP_FRZ = {
        "OFF", "FLD", "BLCK"};
    public static final String[] RCP_CF = {
        "NEAR", "N+1", "N+2", "N+3"};
    public static final String[] RCP_TMODE = {
        "4FRM", "MDLY"};
    public static final String[] RCP_AMODE    = {"OFF","20BT","24BT"};
    public static final String[] RCP_FMODE = {
        "OFF", "AUTO"};
    public static final String[] RCP_SEQIN = {
        "6Hz", "FRUN", "TC"};
    public static final String[] RCP_CC = {
        "OFF", "F1", "F1F2"};
    /**
     * One map per data page, from parameter key to its pItem. getParam, setParameter and
     * getServiceDataObject search the maps from page 0 upward, so a key found on an earlier page
     * hides the same key on a later one.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /*
     * private HashMap used to store ParamInfo
     */
    // component info (MTParameter) by key
    private HashMap componentInfo = new HashMap();//caches each key's properties
    /**
     * Parameters with no page field of their own. Their handlers read and write fields of this
     * class or route to page items, and they are searched after all four pages.
     */
    private HashMap virtualParam = new HashMap();

    // change flags
    /**
     * boolean to determine whether or not the input format change
     */
	private boolean inputFormatChanged = true;
    /**
     * boolean to determine whether or not the vertical crop change
     */
	private boolean inVCropChanged = true;
    /**
     * boolean to determine whether or not the horizontal crop change
     */
	private boolean inHCropChanged = true;
    /**
     * boolean to determine whether or not the output window change
     */
	private boolean outputWndChanged = true;
    /**
     * boolean to determine whether or not the input window change
     */
  //true if any input windows parameter has been modified by server
  private boolean inputWndChanged = true;
    /**
     * boolean to determine whether or not the Output AR change
     */
    private boolean outputAspectRatioChanged = true;
    /**
     * boolean to determine whether or not the output mask change
     */
	private boolean outputMaskChanged = true;
    /**
     * boolean to determine whether or not the bg color change
     */
	private boolean bgColorChanged = true;
    /**
     * boolean to determine whether or not the refPresence changed
     */
	private boolean refPresenceChanged = true;
	/**
	 * The change flags are raised by getters as the card reports values, then read and cleared by
	 * updateDependencies. Starting them true makes the first pass refresh every dependent
	 * descriptor.
	 */
	private boolean tcInsertionChanged = true;
    private boolean tcInsertionLineChanged = true;
	/**
	 * The presence flags are raised on every read of their field, whether or not the value
	 * differs.
	 */
	private boolean ccPresenceChanged = true;
	private boolean tcPresenceChanged = true;
	private boolean audioPresenceChanged = true;

    /* srvModifiedOutWnd holds bit flags of the output window values that
       were modified by the service itself */
    private int srvModifiedOutWnd = 0; // bit-mask of service modified values
  /**
   * Bits mark a service-initiated change in progress: 0x10 vertical crop, 0x20 horizontal crop,
   * 0x80 vertical position.
   */
  // tells server which input window param has been modified by server
  //	        0x10 --> vertical crop has changed
  // 	        0x20 --> horizontal crop has changed
  //	        0x40 --> horizontal position has changed
  //	        0x80 --> vertical position has changed
  private int srvModifiedInWnd = 0;
    // status variables
	/*
	 * private double ratio. 1.0 if output AR is 16/9
	 */
	/**
	 * 1.0 keeps the anamorphism slider disabled.
	 */
  //ratio 1/1 (square pixel output)
  private double ratio = 1.0;
	/*
	 * private int output aspect ratio
	 */
  //**********       AREA PARAMETERS     ***************************
  //output aspect ratio mode; 0 selects the reaction that also keeps the letterbox up to date
	private int outputAr = 1; // 0 = 4:3, 1 = 16:9
    /*
     * private int input format
     */
    private int inputFormat = 0;
    /**
     * Area values are held as hardware steps, not fractions.
     */
  // Profile parameters  
    //---------------------------------------------------------------
    //------- these are the current values
  private int inHCrop = 0;
  /**
   * Crop values are counts of hardware steps. hardwareToPercent(16, v) gives the removed fraction
   * v * inVcropStep / inVmax; for example, 68 steps of 4 lines on 1080 lines is 272/1080, about
   * 25.2 percent.
   */
  private int inVCrop = 0;
  /**
   * Pan and tilt offsets, in the same units as the crops. validInputPosition keeps them within
   * 0..2 * crop, and centerInput sets them equal to the crop, which isInputCentered treats as
   * centred.
   */
  private int inPosX = 0;
  private int inPosY = 0;
    /**
     * Output position. adjustOutSizePos keeps it within 0..2 * size, and centerOutput puts it at
     * outWidth and at outHeight / stepOutPosY, the middle of that range.
     */
    private int outPosX = 0;
    private int outPosY = 0;
  /**
   * Output width as a reduction in 4-pixel steps from 720. The remaining fraction is 1 - 4w/720,
   * so 0 is full width and 45 gives 0.75. Clients see maxOutWidth - outWidth, so their value grows
   * with the picture.
   */
  private int outWidth = 0;
    /**
     * Width last written by setOutputWnd; adjustOutPosAfterResizing compares it with the new
     * outWidth to shift the horizontal position.
     */
    private int currOutWidth = 0;
  /**
   * Output height as a reduction in 2-line steps of outVmax. The remaining fraction is 1 -
   * 2h/outVmax; for example, 72 on 576 lines gives 0.75.
   */
  private int outHeight = 0;
    /**
     * Height last written by setOutputWnd, used like currOutWidth for the vertical shift.
     */
    private int currOutHeight = 0;
    private int tcInsertion = 0;
	/**
	 * Raw line number read by getTcInLine. updateTcDuplicate and getTcDup treat lines above
	 * maxTcInsertionLine - 2 as having no duplicate choice.
	 */
	private int tcInsertionLine = 10;
  private int audioPresence = 0x00; // one bit per channel
    /**
     * Index 0..4 chosen with setRcpUser. setRcpSave and setRcpLoad send index + 1 for 0..3, and 7
     * for index 4.
     */
    private int rcpSelectedUser = 0;
	/*
	 * private int tc insertion line
	 */
	private int minTcInsertionLine = 10; // min line for TC insertion (10 for
											// NTSC, 7 otherwise)
	private int maxTcInsertionLine = 20; // max line for TC insertion (20 for
											// NTSC, 22 otherwise)

    // steps and max/min values
											// NTSC, 22 otherwise)
	/**
	 * Private int step values
	 */
	private int inVcropStep = 2; // 4 for 1080/1035 line formats, 2 otherwise
	/**
	 * Used as the tilt slider step by updateInPosYInfo; updateDependencies resets all three steps
	 * from the input format.
	 */
	private int inYposStep = 2; // 2 for 1080/1035 line formats, 1 otherwise
	/**
	 * getInHcropStep returns 4 for every format except 6 and 13, which use 2.
	 */
	private int inHcropStep = 4; // either 2 or 4 depending on input format
    /**
     * Divisor for vertical centring in centerOutput and isOutputCentered; with 1, centred means
     * outPosY == outHeight.
     */
    private int stepOutPosY = 1;
	/**
	 * Private double
	 */
  private double anamorphism = 0.0;
    /**
     * Letterbox as a fraction of output width, (wo - ho) / wo from computeLetterBox, never below
     * 0. It is multiplied by 100 wherever it is sent to clients.
     */
    private double letterBox = 0;
	/**
	 * Private int outVmax
	 */
  private int outVmax = 576;
    /**
     * Private int inHmax
     */
  private int inHmax = 1920;
    /**
     * Private int inVmax
     */
  private int inVmax = 1;
  /**
   * Largest width reduction: 45 steps x 4 = 180 of 720 pixels, which is why minOutWidth is 0.75.
   * setOutWidth turns a client value c into 45 - c.
   */
  private int maxOutWidth = 45;
	/**
	 * Private int maximum output height
	 */
    private int maxOutHeight = 72;// max hard value
    /**
     * Private int maximum horizontal input crop
     */
  private int maxInHcrop = 0;
    /**
     * Private int maximum vertical input crop
     */
  private int maxInVcrop = 0;

    /**
     * Private double minimum output width
     */
	private double minOutWidth = 0.75;
    /**
     * Private double minimum output height
     */
  private double minOutHeight = 0.75;
    /**
     * Private double minimum input width
     */
  private double minInWidth = 0.75;
    /**
     * Private double minimum input height
     */
  private double minInHeight = 0.75;
    // lock variables
	/**
	 * Private int horizontal crop lock, 1 locks the anamorphism
	 */
    //------------- the following are use to implement the locks of 
    //------------- of the anamorphism and the letterbox sets
    //        
    private int hCropLock = UNLOCKED ; //0=unlocked , 1=locked
	/**
	 * Private int vertical crop lock, 1 locks the anamorphism
	 */
    private int vCropLock = UNLOCKED;
  //*******************      REACTION LOCK    ************************   
  private int letterBoxLock = UNLOCKED;
  /**
   * LOCKED means the anamorphism is held. computeSystemReaction then absorbs a size or crop change
   * by moving another value instead, and setAnamorph ignores writes.
   */
  private int anamorphismLock = LOCKED;
    /**
     * Selected lock as an index: 0 for crops, 1 for letterbox, 2 for anamorphism. setRcpLock steps
     * it and calls the matching lock setter.
     */
    private int rcpLock = 2; //0=H-Crop lock, 1=LB lock, 2 = Anamorph lock;
    // center
  /**
   * Pan and tilt start out centred.
   */
    //----------------------------------------------------------------
    //---------------  the following we are using to manage the central
    //--------------- in/out windows code
    private int panCentered = 1; //0=unlocked , 1=locked
    /**
     * 1 keeps the input tilt centred. It is recomputed from crop and offset when all pages first
     * arrive, and again whenever the card reports a different crop or offset.
     */
    private int tiltCentered = 1;
    /**
     * 1 keeps the output window centred; a manual position write turns it off through
     * setOutCenter.
     */
    private int keepOutCentered = 1; 
	private int refPresence = 0;

	/**
	 * Both start at -1 so the first status read always differs; afterwards they hold the last
	 * error and warning values.
	 */
	private int errorStatus = -1;
	private int warningStatus = -1;

    // last values
    /**
     * Scratch buffer swapped with whichever history a getter rebuilds, so it must be as long as
     * the histories.
     */
    //---------------------------------------------------------------
    //----------------- recent output x positions, used to recognize
    //----------------- the values read back from the box
    // this is only for the x coordinate
   private int[] tempArray = new int[30];
    /**
     * Output history rings. Each holds values this service wrote to the card, appended by
     * setOutputWnd when different from the latest entry. The nextIndex field is both the count and
     * the write position, wrapping at 30. Getters consume entries up to a match to recognise the
     * card's echoes.
     */
    private int[] lastOutWidth = new int[30];
    private int nextIndexOutWidth = 0;
    private int[] lastOutHeight = new int[30];
    private int nextIndexOutHeight = 0;
    private int[] lastOutPosX = new int[30];
    private int nextIndexOutPosX = 0;
    private int[] lastOutPosY = new int[30];
    private int nextIndexOutPosY = 0;
  //ring buffers of the last values of the input window position and crop,
  //each with the index of the next entry to write
  private int[] lastInPosX = new int[30];
  /**
   * Same ring scheme for pan, tilt and the two crops, appended by setInputWnd.
   */
  private int nextIndexInPosX = 0;
  private int[] lastInPosY = new int[30];
  private int nextIndexInPosY = 0;
  private int[] lastInHCrop = new int[30];
  private int nextIndexInHCrop = 0;
  private int[] lastInVCrop = new int[30];
  private int nextIndexInVCrop = 0;

    /**
     * One-shot guards for the factory, save and load commands. Each is cleared when its command is
     * sent and set again by getRcpFactory, getRcpSave or getRcpLoad, which RcpTask calls through
     * getParam a second later. A repeat press in the meantime is ignored.
     */
    private boolean factoryDone = true;
    private boolean saveDone = true;
    private boolean loadDone = true;

   /**
    * hTiming is the last value read and lastHTimingSent the target of the last write. hTimingDone
    * stays false until the card reports that target, so INC and DEC build on the target rather
    * than an older reading. -1 means not yet read.
    */
   private int hTiming = -1;
    private int lastHTimingSent = -1;
    private boolean hTimingDone = true;

    /**
     * -50 lies outside the ±40 range, so the first getFineTiming call copies the reading into
     * lastFineTimingSent. Otherwise these follow the same scheme as the horizontal timing fields.
     */
    private int fineTiming = -50;
    private int lastFineTimingSent = -50;
    private boolean fineTimingDone = true;

    /**
     * Preset name array
     */
    private String[] presetName = USER_CONFIG_SEL_I;
    /**
     * Set to token + .pset by init; setUsrPsetName serialises presetName there and init reads it
     * back.
     */
    private String presetFilename = "";
    /**
     * boolean to determine whether or not the preset name changed
     */
    private boolean presetNameChanged = false;
    /**
     * True only while getServiceDataObject builds a snapshot. The window getters then report the
     * raw value and skip echo matching, centring and reactions.
     */
    private boolean allDataInProgress = false;

    // Alarms
    private OverallStatusSupportedAlarm logID_Input_Err;
    /**
     * The alarms are created in initAlarms and raised or cleared by the getters through
     * dispatchAlarm.
     */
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



    /**
     * One entry of a reaction: the key to publish, the client value, and the value code.
     * updateClientValues ORs the codes together to choose redraws and the windows to write.
     */
    private class KeyValue {
    int type; //value code of the parameter
    Object value;
    String key;
    KeyValue(String _key, Object _value, int _type) {
    	type = _type;
    	key = _key;
    	value = _value;
    }
    /**
     * Integer values become type-1 parameters and anything else type 3, the same types
     * getLetterBox and getAnamorph use for their Double values.
     */
    MTParameter getValue(){
    	if(value instanceof Integer) return new MTParameter(value, 1, true, 2); //value instanceof Double
    	return new MTParameter(value, 3, true, 2);
    }
  }

    /**
     * Start-up tracker. page holds one bit per arrived page (1, 2, 4, 8), and allPageArrived turns
     * true at 0x0F. That releases waitAllPage and makes the window getters treat later changes as
     * made outside this service.
     */
    private class Sync {
    int page = 0;
    int pageArrived = 0;
    boolean allPageArrived;
    /**
     * Polls every 100 ms with no time limit; an interrupt ends the wait because the exception is
     * swallowed.
     */
    void waitAllPage()  { try { while(!allPageArrived) Thread.sleep(100); } catch(Exception e) {}}
  }

    private Sync sync = new Sync();
    /**
     * setDone is false while setParameter runs, so addCommandInQueue only flushes queued commands
     * once the set handler has finished.
     */
    private boolean setDone = false;
    /**
     * Raised by invokeSetMethod whenever a set handler is found; autoSave and setParameter for
     * dSaveConfig do nothing while it is false.
     */
    private boolean saveNeeded = false;
    /**
     * Client index (device value - 1) of the last chosen user; getSelectUsr writes it back when
     * the card reports no user.
     */
    private int selectedUser = 0;

    /**
     * Client offset for the audio delay: getAudDelay adds it to the signed register value and
     * setAudDelay subtracts it.
     */
    private int audioDelayOffset = 6;

  /**
   * Publishes one key 1000 ms after a save, load or factory command. The getter it reaches through
   * getParam reports 0 and re-arms the matching done flag, so the control returns to idle.
   */
  public class RcpTask extends TimerTask {
              Timer timer;
              String key;
        /**
         * Each task owns its own Timer and is scheduled at construction, so a task object cannot
         * be reused.
         */
                  // A new Timer per task keeps one task's cancel from affecting any other pending
                  // task.
     RcpTask(String _key,int _delay)	    	 
	 { 
    	 key    = _key;
		 timer = new Timer();
	 	 timer.schedule(this,_delay);	    	      
              }
                // Locks the same monitor as updateClientValues, so the delayed publish cannot
                // interleave with an update.
                      // Locks the outer service so the shared state table is not cleared or filled
                      // while other synchronized code of this service is using it.
                          // Cleared first so listeners are notified with only this one key, not
                          // values left from earlier updates.
  public void run()
  {
	    try
	    {
	       synchronized(ImagingService_0117.this)
	      {
                          ServiceStateTable.clear();
                          ServiceStateTable.put(key, getParam(key));
                          notifyProxyListeners();
                          // Cancelling ends this task's timer thread. The task never repeats, so
                          // nothing else is lost.
		    // Cancelling ends the timer thread. Without it, each task would leave a thread behind.
                    // Cancelling after the single run ends this task's timer thread.
                          timer.cancel(); //Terminate the timer thread
		    timer=null;
                      }
	    }//try
	    catch (Exception e)
	    {
	    	if(timer!=null)
	    	{
	    	 timer.cancel(); //Terminate the timer thread
	    	 timer =null;
                      }
                  }
              }
          }



    // Registers the parameter descriptors and their info entries.
    public ImagingService_0117() throws RemoteException {
        // Alarm setup comes first because initAlarms fills alarmGrp and the alarm fields, which
        // the getters use as soon as pages arrive.
        this.createServiceAlarmHandler();
        this.initAlarms();

        // Every page map must exist before use; getParam and the notification handler index
        // params[0..3] without null checks.
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            this.params[i] = new HashMap();
        }

        // p4 is the virtual map, not a fifth page; its entries are found only after the four
        // pages.
        HashMap p0 = this.params[0];
        HashMap p1 = this.params[1];
        HashMap p2 = this.params[2];
        HashMap p3 = this.params[3];
        HashMap p4 = this.virtualParam;

        // parameter group 0
        p0.put("avError",
                new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        p0.put("avWarning",
                new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        p0.put("vFormatIn",
                new pItem("vFormatIn", "getInputFmt", null, 0, 18, 21, 0, 13, 0));
        p0.put("avErrorIn",
                new pItem("avErrorIn", "getInputError", null, 0, 22, 22, 0, 1, 0));
        // getInputStatus reads this wider field, treating its low four bits as the format and the
        // bits above as the error.
        p0.put("avStatusIn",
                new pItem("avStatusIn", "getInputStatus", null, 0, 18, 22, 0, 31, 0));
        p0.put("avCarrierDetect",
                new pItem("avCarrierDetect", "getCarrDetect", null, 0, 23, 23, 0, 1, 0));
        p0.put("dLocalConfig",
                new pItem("dLocalConfig", "getLocalCfg", null, 0, 24, 24, 0, 1, 0));
        p0.put("avRefPres",
                new pItem("avRefPres", "getRefPresent", null, 0, 25, 25, 0, 1, 0));
        p0.put("avRefMis",
                new pItem("avRefMis", "getRefError", null, 0, 26, 26, 0, 1, 0));
        p0.put("avRefStatus",
                new pItem("avRefStatus", "getRefStatus", null, 0, 25, 26, 0, 3, 0));
        p0.put("avRefAsync",
                new pItem("avRefAsync", "getAsynRef", null, 0, 27, 27, 0, 1, 0));
        p0.put("dAncCC",
                new pItem("dAncCC", "getAccPres", null, 0, 28, 28, 0, 1, 0));
        p0.put("dATCValidIn",
                new pItem("dATCValidIn", "getAtcPres", null, 0, 29, 29, 0, 1, 0));
        p0.put("dGpiStatus",
                new pItem("dGpiStatus", "getGpiPres", null, 0, 30, 30, 0, 1, 0));
        p0.put("dUMIDPresence",
                new pItem("dUMIDPresence", "getUmidPres", null, 0, 31, 31, 0, 1, 0));
        p0.put("aDetectGrp1",
                new pItem("aDetectGrp1", "getAudioPres1", null, 0, 32, 32, 0, 1, 0));
        p0.put("aDetectGrp2",
                new pItem("aDetectGrp2", "getAudioPres2", null, 0, 33, 33, 0, 1, 0));
        p0.put("aDetectGrp3",
                new pItem("aDetectGrp3", "getAudioPres3", null, 0, 34, 34, 0, 1, 0));
        p0.put("aDetectGrp4",
                new pItem("aDetectGrp4", "getAudioPres4", null, 0, 35, 35, 0, 1, 0));
        // Area entries: their setters do not write their own field but run computeSystemReaction.
        // setOutputWnd later writes page 0 bits 37 to 64 as one value, with width at bit 0,
        // horizontal position at 6, height at 13 and vertical position at 20.
        p0.put("vWidthOut",
                new pItem("vWidthOut", "getOutWidth", "setOutWidth", 0, 37, 42, 0, 45, 36));
        p0.put("vHPositionOut",
                new pItem("vHPositionOut", "getOutPosX", "setOutPosX", 0, 43, 49, 0, 90, 36));
        p0.put("vHeightOut",
                new pItem("vHeightOut", "getOutHeight", "setOutHeight", 0, 50, 56, 0, 72, 36));
        p0.put("vVPositionOut",
                new pItem("vVPositionOut", "getOutPosY", "setOutPosY", 0, 57, 64, 0, 144, 36));
        // setInputWnd writes bits 65 to 79 as one value covering these two neighbouring fields:
        // the crop in the low seven bits and the pan shifted by 7.
        p0.put("vHCropIn",
                new pItem("vHCropIn", "getInHCrop", "setInHCrop", 0, 65, 71, 0, 120, 36));
        p0.put("vHPositionIn",
                new pItem("vHPositionIn", "getInPosX", "setInPosX", 0, 72, 79, 0, 240, 36));

        // parameter group 1
        p1.put("vTest",
                new pItem("vTest", "getTest", "setGenInt", 1, 19, 19, 0, 1, 18));
        p1.put("vFrameDelayTiming",
                new pItem("vFrameDelayTiming", "getGenInt", "setGenInt", 1, 20, 20, 0, 1, 18));
        // setInputWnd writes page 1 bits 24 to 39 as one value: the vertical crop in the low byte
        // and the tilt shifted by 8.
        p1.put("vVCropIn",
                new pItem("vVCropIn", "getInVCrop", "setInVCrop", 1, 24, 31, 0, 135, 23));
        p1.put("vVPositionIn",
                new pItem("vVPositionIn", "getInPosY", "setInPosY", 1, 32, 39, 0, 135, 23));
        // Reading any mask raises outputMaskChanged, so updateDependencies asks clients to redraw
        // the output.
        p1.put("vMaskOutLeft",
                new pItem("vMaskOutLeft", "getMask", "setGenInt", 1, 40, 43, 0, 15, 23));
        p1.put("vMaskOutRight",
                new pItem("vMaskOutRight", "getMask", "setGenInt", 1, 44, 47, 0, 15, 23));
        p1.put("vMaskOutTop",
                new pItem("vMaskOutTop", "getMask", "setGenInt", 1, 48, 51, 0, 15, 23));
        p1.put("vMaskOutBottom",
                new pItem("vMaskOutBottom", "getMask", "setGenInt", 1, 52, 55, 0, 15, 23));
        p1.put("vVTiming",
                new pItem("vVTiming", "getVTiming", "setVTiming", 1, 57, 60, 0, 15, 56));
        // Raw timing count; setHTiming limits INC to 1715 on formats counted as NTSC and to 1725
        // otherwise.
        p1.put("vHTiming",
                new pItem("vHTiming", "getHTiming", "setHTiming", 1, 61, 71, 0, 1725, 56));
        // Signed field; getFineTiming extends the sign from bit 0x40 and shifts the value by 40
        // for clients.
        p1.put("vFineTiming",
                new pItem("vFineTiming", "getFineTiming", "setFineTiming", 1, 73, 79, 0, 127, 72));

        // parameter group 2
        p2.put("dSelectUserConfig",
                new pItem("dSelectUserConfig", "getSelectUsr", "setSelectUsr", 2, 19, 21, 0, 7, 18));
        p2.put("dSaveUserConfig",
                new pItem("dSaveUserConfig", "getRcpSave", "saveConfig", 2, 22, 22, 0, 1, 18));
        p2.put("dLoadConfig",
                new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 2, 23, 23, 0, 1, 18));
        // Has no field of its own; loadFactory writes 7 into dSelectUserConfig's field instead.
        p2.put("dFactoryReset",
                new pItem("dFactoryReset", "getRcpFactory", "loadFactory", 2, 0, 0, 0, 0, 0));
        p2.put("dRCP_PresetSelect",
                new pItem("dRCP_PresetSelect", "getArcPreset", "setArcPreset", 2, 25, 27, 0, 4, 0));
        p2.put("vVLIModeOut",
                new pItem("vVLIModeOut", "getGenInt", "setGenInt", 2, 29, 29, 0, 1, 28));
        p2.put("dTCOut",
                new pItem("dTCOut", "getTcOut", "setGenInt", 2, 30, 30, 0, 1, 28));
        p2.put("vWSSModeOut",
                new pItem("vWSSModeOut", "getRcpWssCc", "setGenInt", 2, 31, 31, 0, 1, 28));
        p2.put("dUMIDOut",
                new pItem("dUMIDOut", "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 28));
        // getCcInsert and setCcInsert translate between client value 2 and device value 3 for this
        // field.
        p2.put("vCC",
                new pItem("vCC", "getRcpWssCc", "setCcInsert", 2, 38, 39, 0, 3, 37));
        p2.put("vSetupComposite",
                new pItem("vSetupComposite", "getGenInt", "setGenInt", 2, 40, 40, 0, 1, 37));
        p2.put("vHBlanking",
                new pItem("vHBlanking", "getGenInt", "setGenInt", 2, 41, 41, 0, 1, 37));
        // setColorFrm stops INC at 1 on NTSC formats.
        p2.put("vColorFraming",
                new pItem("vColorFraming", "getGenInt", "setColorFrm", 2, 42, 43, 0, 3, 37));
        p2.put("vNoiseReducer",
                new pItem("vNoiseReducer", "getGenInt", "setGenInt", 2, 45, 49, 0, 31, 44));
        // 24-bit colour word: Y in the low byte, Cb in the middle byte and Cr in the top byte,
        // both chroma bytes signed.
        p2.put("vBackgroundColor",
                new pItem("vBackgroundColor", "getBgColor", "setBgColor", 2, 56, 79, 0, 16777215, 55));

        // parameter group 3
        p3.put("v32PDSeqInsert",
                new pItem("v32PDSeqInsert", "getRcpFilmFct", "setGenInt", 3, 19, 20, 0, 2, 18));
        p3.put("vFilmMode",
                new pItem("vFilmMode", "getRcpFilmFct", "setGenInt", 3, 21, 21, 0, 1, 18));
        p3.put("vForce22Mode",
                new pItem("vForce22Mode", "getRcpFilmFct", "setGenInt", 3, 22, 22, 0, 1, 18));
        p3.put("vMotionDetect",
                new pItem("vMotionDetect", "getGenInt", "setGenInt", 3, 23, 23, 0, 1, 18));
        p3.put("vSDFeedHD",
                new pItem("vSDFeedHD", "getGenInt", "setGenInt", 3, 25, 25, 0, 1, 24));
        // Every read goes through getOutputAr, which reloads ratio and raises
        // outputAspectRatioChanged.
        p3.put("vAspectRatioOut",
                new pItem("vAspectRatioOut", "getOutputAr", "setGenInt", 3, 26, 26, 0, 1, 24));
        // Holds the actual line number; getTcInLine and setTcInLine shift it by minTcInsertionLine
        // so clients count from 0.
        p3.put("dRCP_LineSelect",
                new pItem("dRCP_LineSelect", "getTcInLine", "setTcInLine", 3, 33, 37, 7, 22, 32));
        p3.put("dTCDuplicate",
                new pItem("dTCDuplicate", "getTcDup", "setGenInt", 3, 38, 38, 0, 1, 32));
        p3.put("vHDetailEnhancer",
                new pItem("vHDetailEnhancer", "getGenInt", "setGenInt", 3, 40, 43, 0, 15, 32));
        // Four-bit signed field, shown to clients with an offset of 8.
        p3.put("vVDetailEnhancer",
                new pItem("vVDetailEnhancer", "getVDetail", "setVDetail", 3, 44, 47, 0, 31, 32));

        // virtual parameters
        p4.put("vLockHcropIn",
                new pItem("vLockHcropIn", "getHCropLock", "setHCropLock", 0, 0, 0, 0, 0, 0));
        p4.put("vLockVcropIn",
                new pItem("vLockVcropIn", "getVCropLock", "setVCropLock", 0, 0, 0, 0, 0, 0));
        p4.put("vLetterBoxOut",
                new pItem("vLetterBoxOut", "getLetterBox", "setLetterBox", 0, 0, 0, 0, 0, 0));
        p4.put("vLockLetterBoxOut",
                new pItem("vLockLetterBoxOut", "getLBoxLock", "setLBoxLock", 0, 0, 0, 0, 0, 0));
        p4.put("vAnamorphism",
                new pItem("vAnamorphism", "getAnamorph", "setAnamorph", 0, 0, 0, 0, 0, 0));
        p4.put("vLockAnamorphism",
                new pItem("vLockAnamorphism", "getAnamorLock", "setAnamorLock", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterPanIn",
                new pItem("vCenterPanIn", "getPanCenter", "setPanCenter", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterTiltIn",
                new pItem("vCenterTiltIn", "getTiltCenter", "setTiltCenter", 0, 0, 0, 0, 0, 0));
        // Command-only entries without a getter: getParam returns null for them, so snapshots and
        // notifications leave them out.
        p4.put("vResizeOut",
                new pItem("vResizeOut", null, "setXYSize", 0, 0, 0, 0, 0, 0));
        p4.put("vMinimizeOut",
                new pItem("vMinimizeOut", null, "setMinimize", 0, 0, 0, 0, 0, 0));
        p4.put("vMaximizeOut",
                new pItem("vMaximizeOut", null, "setMaximize", 0, 0, 0, 0, 0, 0));
        p4.put("vCenterOut",
                new pItem("vCenterOut", "getOutCenter", "setOutCenter", 0, 0, 0, 0, 0, 0));
        p4.put("vAspectRatioLock",
                new pItem("vAspectRatioLock", "getRcpLock", "setRcpLock", 0, 0, 0, 0, 0, 0));
        // dCCWSSOut and vFilmFct forward to whichever page item suits the current format.
        p4.put("dCCWSSOut",
                new pItem("dCCWSSOut", "getRcpWssCc", "setRcpWssCc", 0, 0, 0, 0, 0, 0));
        p4.put("vFilmFct",
                new pItem("vFilmFct", "getRcpFilmFct", "setRcpFilmFct", 0, 0, 0, 0, 0, 0));
        p4.put("dUserPresetName",
                new pItem("dUserPresetName", null, "setUsrPsetName", 0, 0, 0, 0, 0, 0));
        // dSaveConfig routes to autoSave; setParameter drops it early when saveNeeded is false.
        p4.put("dSaveConfig",
                new pItem("dSaveConfig", null, "autoSave", 0, 0, 0, 0, 0, 0));
        // The RCP user entries keep their own index in rcpSelectedUser and send it into the
        // dSelectUserConfig field only on save or load.
        p4.put("dRCP_SelUsr",
                new pItem("dRCP_SelUsr", "getRcpUser", "setRcpUser", 0, 0, 0, 0, 0, 0));
        p4.put("dRCP_SaveUsr",
                new pItem("dRCP_SaveUsr", "getRcpSave", "setRcpSave", 0, 0, 0, 0, 0, 0));
        p4.put("dRCP_LoadUsr",
                new pItem("dRCP_LoadUsr", "getRcpLoad", "setRcpLoad", 0, 0, 0, 0, 0, 0));

        // status
        insertStatus("vFormatIn_INFO", "Input Format", INPUT_FORMAT_I, null, INPUT_FORMAT_S);
        insertStatus("avErrorIn_INFO", "Input Error", INPUT_ERROR_I, null, INPUT_ERROR_S);
        insertStatus("avStatusIn_INFO", "Input", INPUT_STATUS_I, null, INPUT_STATUS_S);

        insertStatus("avCarrierDetect_INFO", "Carrier Detection", CARRIER_DETECT_I, null,
                CARRIER_DETECT_S);
        insertStatus("dLocalConfig_INFO", "Local Configuration", LOCAL_CFG_I, null,
                LOCAL_CFG_S);
        insertStatus("avRefPres_INFO", "Reference Presence", REF_PRESENT_I, null,
                REF_PRESENT_S);
        insertStatus("avRefMis_INFO", "Reference Mismatch Status", REF_MISMATCH_I, null,
                REF_MISMATCH_S);
        insertStatus("avRefStatus_INFO", "Reference", REF_STATUS_I, null,
                REF_STATUS_S);
        insertStatus("dAncCC_INFO", "Presence", ANC_CC_PRESENCE_I, null,
                ANC_CC_PRESENCE_S);
        insertStatus("dATCValidIn_INFO", "Presence", ANC_TC_PRESENCE_I, null,
                ANC_TC_PRESENCE_S);
        insertStatus("dGpiStatus_INFO", "6Hz Pulse Presence", GPI_PRESENCE_I, null,
                GPI_PRESENCE_S);
        insertStatus("dUMIDPresence_INFO", "Presence", UMID_PRESENCE_I, null,
                UMID_PRESENCE_S);
        insertStatus("aDetectGrp1_INFO", "Group 1", AUDIO_GRP_1_I, null,
                AUDIO_GRP_1_S);
        insertStatus("aDetectGrp2_INFO", "Group 2", AUDIO_GRP_2_I, null,
                AUDIO_GRP_2_S);
        insertStatus("aDetectGrp3_INFO", "Group 3", AUDIO_GRP_3_I, null,
                AUDIO_GRP_3_S);
        insertStatus("aDetectGrp4_INFO", "Group 4", AUDIO_GRP_4_I, null,
                AUDIO_GRP_4_S);

        // setting
        insertChoice("vTest_INFO", "Test Pattern", TEST_PATTERN_I, RCP_TEST, true, true);
        insertChoice("vFrameDelayTiming_INFO", "Timing Mode", TIMING_MODE_I, RCP_TMODE, true, true);
        insertChoice("vFrzMode_INFO", "Freeze Mode", FREEZE_MODE_I, RCP_FRZ, true, true);
        insertChoice("dSelectUserConfig_INFO", "Select User", USER_CONFIG_SEL_I, RCP_USR, true, true);

        // ARC
        insertChoice("dRCP_PresetSelect_INFO", "ARC Presets", AR_PRESET_I, RCP_PRESET, true, true);
        insertChoice("vVLIModeOut_INFO", "VLI Insertion", VLI_OUT_I, null, true, true);
        insertChoice("dTCOut_INFO", "Insertion", TC_OUT_I, null, true, true);
        insertChoice("vWSSModeOut_INFO", "WSS Insertion", WSS_OUT_I, null, true, true);
        insertChoice("dUMIDOut_INFO", "Insertion", UMID_OUT_I, null, true, true);
        insertChoice("vSetupComposite_INFO", "Setup", COMP_SETUP_I, null, true, true);
        insertChoice("vCC_INFO", "Insertion", CC_INSERTION_I, RCP_CC, true, true);
        insertChoice("vHBlanking_INFO", "Horizontal Blanking", H_BLANKING_I, RCP_BLKG, true, true);
        insertChoice("vColorFraming_INFO", "Color Framing", COLOR_FRAMING_I, RCP_CF, true, true);

        insertChoice("v32PDSeqInsert_INFO", "3:2 Insertion", SEQ_INSERTION_I, RCP_SEQIN, true, true);
        insertChoice("vFilmMode_INFO", "Film Mode", FILM_MODE_I, RCP_FMODE, true, true);
        insertChoice("vForce22Mode_INFO", "Forced 2:2 Mode", FORCE_2_2_I, null, true, true);
        insertChoice("vMotionDetect_INFO", "Motion Detect", MOTION_DETECT_I, null, true, true);

        insertChoice("vSDFeedHD_INFO", "Forced Format", SD_IN_HD_I, null, true, true);
        insertChoice("vAspectRatioOut_INFO", "Output Aspect Ratio", OUTPUT_AR_I, null, true, true);
        insertChoice("dRCP_LineSelect_INFO", "Timecode Insert Line", TC_INSERT_LINE_525_I, null, true, true);
        insertChoice("dTCDuplicate_INFO", "Timecode Duplicate", TC_DUPLICATE_I, null, true, true);

        // VIRTUAL ONLY
        insertChoice("vLockHcropIn_INFO", "", IN_HCROP_LOCK_I, null, true, true);
        insertChoice("vLockVcropIn_INFO", "", IN_VCROP_LOCK_I, null, true, true);
        insertChoice("vLockLetterBoxOut_INFO", "", LETTER_BOX_LOCK_I, null, true, true);
        insertChoice("vLockAnamorphism_INFO", "", ANAMORPHISM_LOCK_I, null, true, false);
        insertChoice("vCenterPanIn_INFO", "Center", PAN_CENTERED_I, null, true, true);
        insertChoice("vCenterTiltIn_INFO", "Center", TILT_CENTERED_I, null, true, true);
        insertChoice("vCenterOut_INFO", "Keep Centered", OUT_CENTER_POS_I, null, true, true);
        // Label arrays reused as their own help texts, so labels and help always have equal
        // length.
        insertChoice("vAspectRatioLock_INFO", "", RCP_LOCK_I, RCP_LOCK_I, true, true);
        insertChoice("dSaveUserConfig_INFO", "Save User", USER_CONFIG_SAVE_I, USER_CONFIG_SAVE_I, true, true);
        insertChoice("dLoadConfig_INFO", "Load User", USER_CONFIG_LOAD_I, USER_CONFIG_LOAD_I, true, true);
        insertChoice("dCCWSSOut_INFO", "", CC_WSS_OUT_I, WSS_OUT_I, true, true);
        insertChoice("vFilmFct_INFO", "", RCP_FILM_FCT_I, RCP_FILM_FCT_I, true, true);
        insertChoice("dRCP_SelUsr_INFO", "", RCP_USER_I, null, true, true);
        insertChoice("dRCP_SaveUsr_INFO", "", RCP_SAVE_I, null, true, true);
        insertChoice("dRCP_LoadUsr_INFO", "", RCP_LOAD_I, null, true, true);

        // Format & Video
        insertSlider("vWidthOut_INFO", "", 540.0, 720.0, 4.0, 1, 0.0, "pixels", true);
        insertSlider("vHPositionOut_INFO", "", 0.0, 180.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vHeightOut_INFO", "", 432.0, 576.0, 2.0, 1, 0.0, "lines", true);
        insertSlider("vVPositionOut_INFO", "", 0.0, 144.0, 1.0, 1, 0.0, "pixels", true);
        insertSlider("vHCropIn_INFO", "Input Horizontal Crop", 0.0, 25.0, 0.20833333333333334, 1, 0.0, "%", true);
        insertSlider("vHPositionIn_INFO", "Pan", 0.0, 480.0, 2.0, 1, 0.0, "pixels", true);
        // Start values only; updateInVCropInfo replaces the range and step from the input format
        // on the first pass.
        insertSlider("vVCropIn_INFO", "Input Vertical Crop", 0.0, 25.0, 0.18518518518518517, 1, 0.0, "%", true);
        insertSlider("vVPositionIn_INFO", "Tilt", 0.0, 270.0, 2.0, 1, 0.0, "lines", true);

        insertSlider("vMaskOutLeft_INFO", "Left", 0.0, 30.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vMaskOutRight_INFO", "Right", 0.0, 30.0, 2.0, 1, 0.0, "pixels", true);
        insertSlider("vMaskOutTop_INFO", "Top", 0.0, 30.0, 2.0, 1, 0.0, "lines", true);
        insertSlider("vMaskOutBottom_INFO", "Bottom", 0.0, 30.0, 2.0, 1, 0.0, "lines", true);
        insertSlider("vVTiming_INFO", "Vertical Timing", -8.0, 7.0, 1.0, 2, 0.0, "lines", true);
        // The step 0.037 times the raw limits 1715 and 1725 gives 63.455 and 63.825, the two upper
        // ends that updateTimingHorInfo chooses between.
        insertSlider("vHTiming_INFO", "Horizontal Timing", 0.0, 63.455, 0.037, 10, 0.0, "us", true);
        insertSlider("vFineTiming_INFO", "Fine Timing Adjustment", -40.0, 40.0, 1.0, 5, 0.0, "", true);
        insertSlider("vColorY_INFO", "Backgroud Color Y", 4.0, 254.0, 1.0, 10, 4.0, "", true);
        insertSlider("vColorCb_INFO", "backGroundColorCb", -126.0, 126.0, 1.0, 10, 0.0, "", true);
        insertSlider("vColorCr_INFO", "Background Color Cr", -126.0, 126.0, 1.0, 10, 0.0, "", true);
        // One 4-pixel width step of 720 pixels is 100 x 4 / 720 = 0.5556 percent, the step given
        // here; updateLetterBox sets the upper end.
        insertSlider2("vLetterBoxOut_INFO", "Letter Box", 0.0, 25.0, 0.5555555555555556, 10, 0.0, "%", true);
        // Range is recomputed by updateAnamorphismInfo from ratio and the minimum sizes.
        insertSlider2("vAnamorphism_INFO", "Anamorphism", 0.0, 100.0, 1.0, 10, 0.0, "%", false);
        insertSlider("vHDetailEnhancer_INFO", "Horz. Detail Enhancer", 0.0, 15.0, 1.0, 2, 0.0, "", true);
        insertSlider("vVDetailEnhancer_INFO", "Vert. Detail Enhancer", -8.0, 7.0, 1.0, 2, 0.0, "", true);
        insertSlider("vNoiseReducer_INFO", "Noise Reducer", 0.0, 31.0, 1.0, 2, 0.0, "", true);

        // Plain descriptors for parameters without slider or choice info.
        insertParam("vBackgroundColor_INFO", "", 24);
        insertParam("dFactoryReset", "Factory Reset", 24);
        // Paired with AutoSaver.remove in stopCommand.
        AutoSaver.register(this);
    }
    
    private void initAlarms()
    {
      // Label under which every alarm and the top group are created.
      String parentName = "QDC-801_117";
      
      logID_Input_Err = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avErrorIn", 
            "Input Error", 
            parentName, 
            mapAccessAlarms);
        
      logID_CarrierDetect = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avCarrierDetect", 
            "Carrier Detect", 
            parentName, 
            mapAccessAlarms);
      
      logID_AudioPresence1 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp1", 
            LEX.GenericLogTitles[18], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence2 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp2", 
            LEX.GenericLogTitles[19], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence3 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp3", 
            LEX.GenericLogTitles[20], 
            parentName, 
            mapAccessAlarms);

      logID_AudioPresence4 = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "aDetectGrp4", 
            LEX.GenericLogTitles[21], 
            parentName, 
            mapAccessAlarms);

      logID_Test = 
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "vTest", 
            LEX.GenericLogTitles[15], 
            parentName, 
            mapAccessAlarms);

      logID_Ref_Mismatch = 
        ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "avRefMis", 
            LEX.GenericLogTitles[16], 
            parentName, 
            mapAccessAlarms);
      
      logID_Ref_Present =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "avRefPres", 
            LEX.GenericLogTitles[17], 
            parentName, 
            mapAccessAlarms);
      
      logID_AsyncRefInput =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "avRefAsync", 
            "Asynchronous input/reference", 
            parentName, 
            mapAccessAlarms);
      
      logID_LocalConfig =
          ServiceAlarmHandler.createOverallStatusAlarm_Minor(
              "dLocalConfig",
              "Local Configuration",
              parentName,
              mapAccessAlarms);
      
      logID_AncCCPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dAncCC", 
            "Ancillary Closed Captioning Presence", 
            parentName, 
            mapAccessAlarms);
                                                 
      logID_AncTCPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dATCValidIn", 
            "Ancillary TimeCode Presence", 
            parentName, 
            mapAccessAlarms);
      
      logID_GpiPresence =   
        ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dGpiStatus", 
            "GPI 6Hz Presence", 
            parentName, 
            mapAccessAlarms);
      
      // Top alarm group: the input, metadata and test groups plus the local-config and LED alarms.
      // getParameter returns it directly for dServiceAlarmGroup.
      alarmGrp = new ServiceAlarmGroup(
          "dServiceAlarmGroup",
          parentName);
      
      ServiceAlarmGroup grpIn = new ServiceAlarmGroup(
          "GRP_IN", LEX.GenericAlarmGroupNames[9]);
      ServiceAlarmGroup grpTest = new ServiceAlarmGroup(
          "GRP_TEST", LEX.GenericAlarmGroupNames[2]);
      ServiceAlarmGroup grpMeta = new ServiceAlarmGroup(
          "GRP_METADATA", LEX.GenericAlarmGroupNames[8]);
      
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
      
      grpTest.addLeafAlarm(logID_Test);
      
      alarmGrp.addAlarmGroup(grpIn);
      alarmGrp.addAlarmGroup(grpMeta);
      alarmGrp.addAlarmGroup(grpTest);

      alarmGrp.addLeafAlarm(logID_LocalConfig);
      alarmGrp.addLeafAlarm(
          cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(parentName));
      
      // The LED alarm is also registered in mapAccessAlarms under its own key.
      mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }
    
  protected void stopCommand()
  { 
    super.stopCommand(); 
    AutoSaver.remove(this);
  }

	// *********************************************************************
	// Inserter
	// *********************************************************************

	private void insertStatus(String path, String nameStatus, String[] where,
			String[] helpSet, int[] type) 
	{

		try 
		{

			// One MTStatus per label, with an empty help text where none is given. An out-of-range
			// index is caught and printed, and then no descriptor is stored.
			MTStatus[] status = new MTStatus[where.length];

			for (int i = 0; i < where.length; i++) 
			{
				if (helpSet != null && helpSet[i] != null)
					status[i] = new MTStatus(where[i], helpSet[i], type[i]);
				else
					status[i] = new MTStatus(where[i], "", type[i]);
			}

			MTStatusInfo enumStatus = new MTStatusInfo(
					nameStatus, 
					status);

			// Stored under the _INFO key with type 23, next to 22 for choices and 21 for sliders.
			MTParameter statusObj = new MTParameter(enumStatus, 23, true, 1);

			componentInfo.put(path, statusObj);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MTParameter insertChoice(String path, String nameStatus, String[] where,
			String[] helpSet, boolean exFlag, boolean hw) 
	{
		try {

			MTChoice[] choice = new MTChoice[where.length];

			for (int i = 0; i < where.length; i++) {
				if (helpSet != null && helpSet[i] != null)
					choice[i] = new MTChoice(where[i], helpSet[i], true);
				else
					choice[i] = new MTChoice(where[i], "", true);
			}

			MTChoiceInfo enumStatus = new MTChoiceInfo(nameStatus, 0, choice, exFlag);

			// The hw flag is passed through. Returns the stored descriptor, or null when building
			// it failed.
			MTParameter parameter = new MTParameter(enumStatus, 22, hw, 2);

			componentInfo.put(path, parameter);

			return parameter;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void insertSlider(String path, String name, double sense,
			double max, double min, int round, double nominal, String um,
			boolean hw) {

		try {

			// Stored descriptors are read back by the update methods through their min, max and
			// step fields.
			MTSliderInfo slider = new MTSliderInfo(
					name, 
					sense, 
					max, 
					min, 
					round, 
					nominal, 
					um);

			MTParameter sliderParam = new MTParameter(slider, 21, hw, 2);

			componentInfo.put(path, sliderParam);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  private void insertSlider2(String path, String name, double sense,
                             double max, double min, int round, double nominal, String um, boolean hw)
  {
    // Builds the double-valued slider used for letterbox and anamorphism. Unlike insertSlider it
    // has no try block, so a failure propagates out of the constructor.
    MTSliderInfoDouble slider = new MTSliderInfoDouble(
                      name, 
                      sense, 
                      max, 
                      min,
                      round,
                      nominal, 
                      um);

    MTParameter sliderParam = 
          new MTParameter(slider, 21, 
                          hw, 2);

    componentInfo.put(path, sliderParam);
  }

	private void insertParam(String path, String name, int op) {

		try {

		  // The op argument becomes the descriptor type; both callers pass 24.
		  MTParamInfo paraminfo = new MTParamInfo(name);

			MTParameter param = new MTParameter(paraminfo, op, true, 1);

			componentInfo.put(path, param);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialises this service instance for the card and starts the protocol.
	 * 
	 * @param reader
	 *            - reader passed on to the protocol
	 * @param writer
	 *            - writer passed on to the protocol
	 * @param token
	 *            - token identifying this card; also used to build the
	 *            preset file name
	 * @param frameType
	 * 
	 * @param frameAddress
	 * @param slotAddress
	 */
	public void init(Object reader, Object writer, String token, 
			int frameType,
			int frameAddress, int slotAddress) {

		System.out.println("QDC-801i/V ID 117 FOUND!");

		// Attributes published for lookup; the physical group is built from the frame type, frame
		// ID and slot decoded from the token.
		Entry[] serviceAttributes = new Entry[] {
				new Name("QDC-801i/V ID 117"),
				new Comment("HD Downconverter"),
				new BasicServiceType("QDC-801i_117"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler
						.getStringFrameTypeFromMessageToken(token) + " "
						+ tokenHandler.getFrameIDFromMessageToken(token),
						"" + tokenHandler.getFrameSlotFromMessageToken(token)),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("QDC-801i_0117", "Miranda Technologies Inc.",
						"Miranda Technologies Inc.", "1.00", "qdc801i/V",
						"0393-9900-301") };

		setModuleParameters(
				MAX_NUM_PAGES, 
				80, 
				5);
		
		// serviceType and the preset names are set before initProtocol starts traffic.
		serviceType = "QDC-801i_117";
		
    // read the stored preset names, if any
    try
    {
      // A missing or unreadable file leaves the default names. A successful read sets
      // presetNameChanged, so the next updateDependencies relabels the user choices.
      presetFilename = token + ".pset";
      FileInputStream fis = new FileInputStream(presetFilename); 
      ObjectInputStream ois= new ObjectInputStream(fis);
      presetName = (String[])ois.readObject();
      fis.close();

      presetNameChanged = true;
    }
    catch(Exception e)
    {
      // nothing happen: missing file or not readable file
    }

		// Started last, once all descriptors, alarms and names exist.
		initProtocol(
				reader, 
				writer, 
				token, 
				frameType,
				frameAddress, 
				slotAddress, 
				serviceAttributes,
				new MTGenProxy(this, nameList));
	}

  public Object getServiceDataObject()
  {
    // Waits outside the monitor because the notification handler needs the monitor to deliver the
    // remaining pages; waiting inside would stall both.
    sync.waitAllPage();
    synchronized(this)
    {
  	  // Makes the window getters return raw values instead of treating this read as an echo or as
  	  // a change from outside.
  	  allDataInProgress = true; // full state collection in progress

  	  // Cleared so that, after the loop, it holds only what the getters and updateDependencies
  	  // queue during this snapshot.
  	  ServiceStateTable.clear();
      
      HashMap currState = new HashMap();

      for(int i=0; i<MAX_NUM_PAGES; i++)
      {
        Iterator it = params[i].values().iterator();
  
        while(it.hasNext())
        {
          pItem item = (pItem)it.next();
          // Every handler runs, so alarm dispatch and change flags also fire during a snapshot;
          // null results are left out.
          Object value = getParam(item.key); // this is in synch block
          if(null != value)
          {
            currState.put(item.key, value);
          }
        }
      }

      Iterator it = virtualParam.values().iterator();
  
      while(it.hasNext())
      {
        pItem item = (pItem)it.next();
        Object value = getParam(item.key); // this is in synch block
        if(null != value)
        {
          currState.put(item.key, value);
        }
      }

      // The command keys are added directly; calling these getters also re-arms saveDone and
      // loadDone.
      currState.put("dSaveUserConfig", getRcpSave(null));
      currState.put("dLoadConfig", getRcpLoad(null));
      currState.put("dRCP_SaveUsr", getRcpSave(null));
      currState.put("dRCP_LoadUsr", getRcpLoad(null));

      // Run with false so that descriptors in componentInfo are current before being copied.
      // Because of the put order, queued state values override descriptors and values that share a
      // key.
      updateDependencies(false, -1);
      currState.putAll(componentInfo);
      currState.putAll(ServiceStateTable);

      // this is just to force a cmd redraw on the output
      currState.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
      // this is just to force a cmd redraw on the input
      currState.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));

      // Reset before the alarm group is added, so getters run after this point behave normally
      // again.
      allDataInProgress = false;
	    // include the alarm group in the state
	      currState.put("dServiceAlarmGroup", alarmGrp);

      return currState;
    }
  }

	/**
	 * Handles a data page received from the module
	 * 
	 * @param token -
	 *            reference to resource
	 * @param data -
	 *            received page data
	 * @param messagetype
	 *            type of the received message
	 */
	public void notificationFromTheModule(String token, byte[] data,
			int messagetype) 
	{
		synchronized (this) 
		{
	        if(data == null || data.length == 0 || data[0] == 0)           // ignore empty messages and messages whose first byte is zero
		        return;
			ServiceStateTable.clear();

			// The page number sits in two bits starting at bit 16.
			int pageID = DataParser.getValueFromBitStream(data, 16, 2);
			// Unknown pages are dropped before anything is changed.
			if (pageID < 0 || pageID >= pageBuf.length || pageID >= params.length
					|| pageBuf[pageID] == null || params[pageID] == null)
				return;
    	// Keeps the previous contents so each field can be compared with its new value after
    	// pageBuf is overwritten.
    	byte[] currentPage = new byte[pageBuf[pageID].length];
      System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length); // save the current page

			synchronized(pageBuf)
			{
				// Copies no more than the stored page length; a shorter message leaves the rest of
				// the old page in place.
				System.arraycopy(data, 0, pageBuf[pageID], 0,
						Math.min(data.length, pageBuf[pageID].length));
			}
			
			Iterator it = params[pageID].values().iterator();

			while (it.hasNext()) 
			{

				pItem item = (pItem) it.next();
				// Field width in bits, taken from the item's bit range.
				int val = item.msb - item.lsb + 1;
				long confVal = DataParser.getValueFromBitStream(
						data, 
						item.lsb, 
						val);

				long actualVal = DataParser.getValueFromBitStream(
						currentPage, 
						item.lsb, 
						val);

				// unchanged values are only reported before the service is ready
				if (confVal == actualVal && serviceReady)
				{
					continue;
				}				
				// Goes through the getter, so alarm dispatch, change flags and window bookkeeping
				// run for each changed field. A null result, such as a recognised echo, is not
				// published.
				Object obj = getParam(item.key);
        if(obj!=null)
          ServiceStateTable.put(item.key, obj);
			}

			// Dependencies are updated after every page, using the flags the getters just raised.
			updateDependencies(true, pageID);

      // Start-up bookkeeping runs only until every page has arrived once.
      if(!sync.allPageArrived)
      {
        if(pageID == 0)
        {
          sync.page |= 1;
        }
        else if(pageID == 1)
        {
          sync.page |= 2;
        }
        else if(pageID == 2)
        {
          sync.page |= 4;
           
        }
        else if(pageID == 3)
        {
          sync.page |= 8;
        }

        if(sync.page == 0x0F)
        {
          // Once all pages are in, anamorphism and the centring flags are derived from the full
          // set of values. For example, with no crop and full output, wi, hi, wo and ho are all 1,
          // and a ratio of 1 gives anamorphism 0.
          double wi = hardwareToPercent(256, inHCrop);
          double hi = hardwareToPercent(512, inVCrop);
          double wo = hardwareToPercent(1, outWidth);
          double ho = hardwareToPercent(2, outHeight);
          
          anamorphism = computeAnamorphism(wi,hi,wo,ho);
         
          // Centred means offset equals crop, for example vertical crop 10 with tilt 10.
          if(isInputCentered(inVCrop, inPosY, 128))
          {
            tiltCentered = 1;
          }
          else
          {
            tiltCentered = 0;
          }
          
          if(isInputCentered(inHCrop, inPosX, 64))
          {
            panCentered = 1;
          }
          else
          {
            panCentered = 0;
          }
          
          // Both axes must be centred: horizontal needs outPosX == outWidth, vertical needs
          // outPosY == outHeight / stepOutPosY.
          if( isOutputCentered(outWidth, outPosX, 4) && isOutputCentered(outHeight, outPosY, 8))
          {
            keepOutCentered = 1;
          }
          else
          {
            keepOutCentered = 0;
          }
          // The presence getters run again so alarms and flags reflect the complete page set;
          // their return values are not needed.
          getRefPresent(params[0].get("avRefPres"));
          getCarrDetect(params[0].get("avCarrierDetect"));
          getAccPres(params[0].get("dAncCC"));
          getAtcPres(params[0].get("dATCValidIn"));
          getGpiPres(params[0].get("dGpiStatus"));
          getUmidPres(params[0].get("dUMIDPresence"));

          getAudioPres1(params[0].get("aDetectGrp1"));
          getAudioPres2(params[0].get("aDetectGrp2"));
          getAudioPres3(params[0].get("aDetectGrp3"));
          getAudioPres4(params[0].get("aDetectGrp4"));
          
          // From now on, window getters treat unexpected values as changes made outside this
          // service.
          sync.allPageArrived = true;
        }
      }
			if (ServiceStateTable.size() > 0) {}
			
      // Listeners are notified after every page, even when nothing was queued.
      notifyProxyListeners();
		}
	}

	/**
	 * Function to update all dependencies to the server state table.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return true when at least one parameter was updated.
	 */
	private boolean updateDependencies(boolean updateSvrStateTbl, int pageID) {
		// Each block runs only while its flag is set, then clears the flag. The counts from the
		// update methods are summed, and the result tells whether anything changed.
		int ret = 0;

		// this is a dependency when the input format changes. This should only
		// be called once
		if (inputFormatChanged) {
			// isNtscFormat counts format indices 0 to 6; these limits feed the output height
			// slider and the timecode line range.
			if (isNtscFormat(inputFormat)) {
				maxOutHeight = 61;
				outVmax = 486;
				minTcInsertionLine = 10;
				maxTcInsertionLine = 20;
			} else {
				maxOutHeight = 72;
				outVmax = 576;
				minTcInsertionLine = 7;
				maxTcInsertionLine = 22;
			}

			inVmax = getMaxInputHeight(inputFormat);
			inHmax = getMaxInputWidth(inputFormat);
			maxInHcrop = getMaxInHcrop(inputFormat);
			maxInVcrop = getMaxInVcrop(inputFormat);
			inVcropStep = getInVcropStep(inputFormat);
			inYposStep = getInYposStep(inputFormat);
			inHcropStep = getInHcropStep(inputFormat);

			// format ratio
			minOutWidth = 0.75; // always the same
			// Smallest remaining fractions. For example: 1 - 2 x 72 / 576 = 0.75 for output height
			// on 576 lines; 1 - 120 x 4 / 1920 = 0.75 for input width; 1 - 68 x 4 / 1080, about
			// 0.748, for input height on 1080 lines.
			minOutHeight = 1.0 - ((maxOutHeight * 2.0) / outVmax);
			minInWidth = 1.0 - ((maxInHcrop * inHcropStep) / (double) inHmax);
			minInHeight = 1.0 - ((maxInVcrop * inVcropStep) / (double) inVmax);

			// refresh the parameters that depend on the input format
			ret += updateInHCropInfo(updateSvrStateTbl); // horizontal input
			// crop may
			// changed

			ret += updateInVCropInfo(updateSvrStateTbl); // vertical input crop
															// may changed
			ret += updateTimingHorInfo(updateSvrStateTbl); // fine timing may
															// change
			ret += updateWssOutputInfo(updateSvrStateTbl); // wss
			// These enable, disable or relabel controls that exist only for some formats.
			ret += updateCompSetupInfo(updateSvrStateTbl);// ntsc
			ret += updateCloseCaptionInfo(updateSvrStateTbl);
			ret += updateCompColorFramingInfo(updateSvrStateTbl);
			ret += updateSdInHd(updateSvrStateTbl);
			ret += updateTimingModeInfo(updateSvrStateTbl);
			ret += updateAnamorphismInfo(updateSvrStateTbl);
			ret += updateFilmModeInfo(updateSvrStateTbl);
			ret += updateForce22ModeInfo(updateSvrStateTbl);
			ret += updateSequenceInsertionInfo(updateSvrStateTbl); // 32 Pull
			// down
			ret += updateRcpFilmFct(updateSvrStateTbl); // FilmFct
			ret += updateTcInsertLine(updateSvrStateTbl); // TC lines

			// All area values are republished because their client scale depends on the format
			// limits just set.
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

			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),
					1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),
					1, true, 2));

			// RCP line select
			ServiceStateTable.put("dRCP_LineSelect",
					getParam("dRCP_LineSelect"));

			// tc duplicate may change
			ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));
		}

		// this is a dependency when the Output AR change. this should only
		// called once
		if (outputAspectRatioChanged) {
			// ratio was already updated by getOutputAr through updateRatio, so the anamorphism is
			// recomputed with the new aspect ratio.
			anamorphism = computeAnamorphism();

			ServiceStateTable.put("vAnamorphism", getParam("vAnamorphism"));
			ServiceStateTable.put("vLetterBoxOut", getParam("vLetterBoxOut"));

			// mt slider Out Dimension
			updateAnamorphismInfo(updateSvrStateTbl);

			// if cropping is locked, lock the anamorphism
			if ((hCropLock == LOCKED) || (vCropLock == LOCKED)) {
				// lockAnamorphism makes the anamorphism the held value and releases both crop
				// locks and the letterbox lock.
				lockAnamorphism();
			}

			if (updateSvrStateTbl) {
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}

			// arc parameters
			updateArcPresetInfo(updateSvrStateTbl);

			// RCP Parameters
			updateRcpLockInfo(updateSvrStateTbl);
			// Presets, the lock selector and the letterbox control are active only in 4:3 mode
			// (outputAr 0).
			updateRcpLetterBox(updateSvrStateTbl);

			outputAspectRatioChanged = false;
			++ret;
		}

		// output window or input format changed: refresh output position and
		// letterbox limits
		if ((outputWndChanged) || (inputFormatChanged)) {
			// mt slider Out Dimension
			if ((outputWndChanged) && (updateSvrStateTbl)) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			// Output position slider ranges depend on the output size, so they follow width and
			// height changes.
			ret += updateOutPosInfo(updateSvrStateTbl);

			// letterbox limits
			ret += updateLetterBox(updateSvrStateTbl);

			// set the change to false so it won't happen again
			outputWndChanged = false;
			// inputFormatChanged is cleared only here, after both this block and the format block
			// above have seen it. Clearing it earlier would skip the position and letterbox
			// refresh on a format change.
			inputFormatChanged = false;
		}

		// input window changed: refresh letterbox limits
		if (inputWndChanged) {
			// mt slider In Dimension
			if (updateSvrStateTbl) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(
						0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			// The letterbox limit is checked again after input window writes.
			ret += updateLetterBox(updateSvrStateTbl);

			inputWndChanged = false;
		}

		if (outputMaskChanged) {
			if (updateSvrStateTbl) {
				// this is used to indicate the MT that the picture has
				// changed
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
						0), 1, true, 2));
			}
			outputMaskChanged = false;
			++ret;
		}

		// A new vertical crop changes the tilt range, 0 to inVCrop x inVcropStep.
		if (inVCropChanged) {
			// vertical input crop param changed
			ret += updateInPosYInfo(updateSvrStateTbl);

			inVCropChanged = false;
		}

		// A new horizontal crop changes the pan range, 0 to inHCrop x inHcropStep.
		if (inHCropChanged) {
			// horizontal input crop param changed
			ret += updateInPosXInfo(updateSvrStateTbl);

			inHCropChanged = false;
		}

		// The flag is cleared only when the state table is being updated, so a snapshot pass
		// leaves the redraw pending for the next notification.
		if ((bgColorChanged) && (updateSvrStateTbl)) {
			// this is used to indicate the MT that the picture has
			// changed
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(
					0), 1, true, 2));
			bgColorChanged = false;
		}

		// Reference presence decides whether fine timing is enabled.
		if (refPresenceChanged) {
			// fine timing parameter changed
			ret += updateFineTimingInfo(updateSvrStateTbl);

			// set the change to false so it won't happen again
			refPresenceChanged = false;
		}

		if (presetNameChanged) {
			// preset name changed

			ret += updateUserPresetInfo(updateSvrStateTbl);
			// set the change to false so it won't happen again
			presetNameChanged = false;
		}

		// Presence covers the line and duplicate refresh, so the two narrower flags are cleared
		// here too.
		if (tcPresenceChanged) {
			// TcPresence changed
			ret += updateTcInsertInfo(updateSvrStateTbl);
			ret += updateTcInsertLine(updateSvrStateTbl);
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcPresenceChanged = false;
			tcInsertionChanged = false;
			tcInsertionLineChanged = false;
		}

		// A new insertion setting refreshes the line and duplicate choices, which makes the
		// line-only block below unnecessary.
		if (tcInsertionChanged) {
			// tcInsertion changed
			ret += updateTcInsertLine(updateSvrStateTbl);
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcInsertionChanged = false;
			tcInsertionLineChanged = false;
		}

		if (tcInsertionLineChanged) {
			// tcInsertionLine changed
			ret += updateTcDuplicate(updateSvrStateTbl);
			// set the change to false so it won't happen again
			tcInsertionLineChanged = false;
		}

		// Closed caption controls are re-evaluated after every presence read.
		if (ccPresenceChanged) {
			// ccPresence changed
			updateCloseCaptionInfo(updateSvrStateTbl);
			// set the change to false so it won't happen again
			ccPresenceChanged = false;
		}

		// No descriptor depends on audio presence, so the flag is only cleared.
		if (audioPresenceChanged) {
			// set the change to false so it won't happen again
			audioPresenceChanged = false;
		}

		return (ret != 0);
	}

	/**
	 * This function returns the max vertical height depending on the input
	 * format.
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max vertical height for a given input format
	 */
	private int getMaxInputHeight(int inFormat) {
		// Input height in lines by format index 0 to 13, the range getInputFmt produces; 0 for any
		// other index.
		switch (inFormat) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
			return 1080;

		case 2:
		case 7:
			return 1035;

		case 5:
		case 12:
			return 720;

		case 6:
			return 480;

		case 13:
			return 576;

		default:
			return 0;

		}
	}

	/**
	 * This function returns the max horizontal width
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max horizontal width for a given input format
	 */
	private int getMaxInputWidth(int inFormat) {

		// Input width in pixels per format: 1920, 1280 for formats 5 and 12, or 720 for 6 and 13.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 1920;

		case 5:
		case 12:
			return 1280;

		case 6:
		case 13:
			return 720;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the max vertical input crop
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max vertical input crop for a given input format
	 */
	private int getMaxInVcrop(int inFormat) {

		// Largest vertical crop in steps. With the step from getInVcropStep it is about a quarter
		// of the height; for example, 90 x 2 / 720 = 0.25 for formats 5 and 12.
		switch (inFormat) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
			return 68;

		case 2:
		case 7:
			return 65;

		case 5:
		case 12:
			return 90;

		case 6:
			return 61;

		case 13:
			return 72;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the max horizontal input crop
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the max horizontal input crop for a given input format
	 */
	private int getMaxInHcrop(int inFormat) {

		// Largest horizontal crop in steps. 120 x 4 = 480 of 1920 and 80 x 4 = 320 of 1280 are
		// both a quarter, and formats 6 and 13 give 90 x 2 = 180 of 720.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 120;

		case 5:
		case 12:
			return 80;

		case 6:
		case 13:
			return 90;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the vcrop steps depending on the input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInVcropStep(int inFormat) {
		// 4 lines per crop step on the 1080- and 1035-line formats, 2 on the others.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 4;

		case 5:
		case 6:
		case 12:
		case 13:
			return 2;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the vertical position steps depending on the
	 * input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInYposStep(int inFormat) {
		// Tilt step: 2 on the 1080- and 1035-line formats, 1 otherwise.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return 2;

		case 5:
		case 6:
		case 12:
		case 13:
			return 1;

		default:
			return 0;
		}
	}

	/**
	 * This function returns the hcrop steps depending on the input format
	 * 
	 * @param inFormat
	 *            integer containing the current input format
	 * @return the step for a given input format
	 */
	private int getInHcropStep(int inFormat) {
		// Every branch except formats 6 and 13 returns 4.
		switch (inFormat) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 10:
		case 11:
		case 12:
			return 4;

		case 3:
		case 8:
		case 9:
			return 4;

		case 6:
		case 13:
			return 2;

		default:
			return 4;
		}
	}

	/**
	 * Update user preset info
	 */
	private int updateUserPresetInfo(boolean updateSvrStateTbl) {
		// Relabels the user choices from presetName, which must have an entry for each choice.
		MTParameter param = (MTParameter) componentInfo
				.get("dSelectUserConfig_INFO");
		int ret = 1;
		MTChoiceInfo chInfo = null;

		chInfo = (MTChoiceInfo) (param.getValue());
		for (int i = 0; i < chInfo.choices.length; i++) {
			chInfo.choices[i].label = presetName[i];
		}

		if (updateSvrStateTbl) {
			ServiceStateTable.put("dSelectUserConfig_INFO", param);
		}
		return ret;
	}

	/**
	 * update the global ratio variable 1.0=16/9 1.333=4/3
	 * 
	 * @return always 1
	 */
	private int updateRatio() {
		// ratio enters every size equation: 4/3 when the output is 4:3 (outputAr 0), 1 otherwise.
		// For example, full input and output in 4:3 give anamorphism 1 - 4/3 = -0.333.
		if (outputAr == 0) // 4:3
			ratio = 4.0 / 3.0;
		else
			ratio = 1.0;

		return 1;
	}

	/**
	 * Enables the composite setup parameter for NTSC formats only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateCompSetupInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo
				.get("vSetupComposite_INFO");
		MTParamInfo info = (MTParamInfo) param.getValue();

		// Returns 1 only when the enabled state actually flips, so the descriptor is resent only
		// on a change.
		if ((isNtscFormat(inputFormat)) && (!param.isEnabled())) {
			param.setEnabled(true);
			info.isActive = true;
			ret = 1;
		} else if ((!isNtscFormat(inputFormat)) && (param.isEnabled())) {
			param.setEnabled(false);
			info.isActive = false;
			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl))
			ServiceStateTable.put("vSetupComposite_INFO", param);

		return ret;
	}

	/**
	 * Enables the closed caption parameter for NTSC formats only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter was updated, 0 otherwise.
	 */
	private int updateCloseCaptionInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vCC_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) (param.getValue());

		// The two branches cover every format, so this always sets the state and returns 1.
		if (isNtscFormat(inputFormat)) {
			param.setEnabled(true);
			chInfo.isActive = true;
			ret = 1;
		} else if (!isNtscFormat(inputFormat)) {
			param.setEnabled(false);
			chInfo.isActive = false;
			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl))
			ServiceStateTable.put("vCC_INFO", param);

		return ret;
	}

	/**
	 * Enables the WSS output parameter for non NTSC formats and sets the
	 * CC/WSS output choices accordingly.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameters changed, 0 otherwise.
	 */
	private int updateWssOutputInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vWSSModeOut_INFO");

		MTParameter wssCcParam = (MTParameter) componentInfo
				.get("dCCWSSOut_INFO");

		MTChoiceInfo wssInfo = (MTChoiceInfo) (param.getValue());
		MTChoiceInfo wssCcChoice = (MTChoiceInfo) (wssCcParam.getValue());

		// Besides enabling WSS, this swaps the combined dCCWSSOut choice list: two WSS labels on
		// non-NTSC formats, three CC labels on NTSC formats.
		if ((!isNtscFormat(inputFormat)) && (!param.isEnabled())) {

			param.setEnabled(true);
			wssInfo.isActive = true;

			// WSS choices
			wssCcChoice.choices = null;
			wssCcChoice.choices = new MTChoice[2];
			wssCcChoice.choices[0] = new MTChoice(WSS_OUT_I[0], "", true);
			wssCcChoice.choices[1] = new MTChoice(WSS_OUT_I[1], "", true);

			ret = 1;
		} else if ((isNtscFormat(inputFormat)) && (param.isEnabled())) {

			param.setEnabled(false);
			wssInfo.isActive = false;

			// CC insertion choices
			wssCcChoice.choices = null;
			wssCcChoice.choices = new MTChoice[3];
			wssCcChoice.choices[0] = new MTChoice(CC_INSERTION_I[0], "", true);
			wssCcChoice.choices[1] = new MTChoice(CC_INSERTION_I[1], "", true);
			wssCcChoice.choices[2] = new MTChoice(CC_INSERTION_I[2], "", true);

			ret = 1;
		}

		// when something change let's update the server state table.
		if ((ret != 0) && (updateSvrStateTbl)) {
			ServiceStateTable.put("vWSSModeOut_INFO", param);
			ServiceStateTable.put("dCCWSSOut_INFO", wssCcParam);
		}

		return ret;
	}

	/**
	 * Enables the force 2:2 mode parameter for input formats 8, 9 and 11 only.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateForce22ModeInfo(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vForce22Mode_INFO");
		// Forced 2:2 exists only for formats 8, 9 and 11, the same set that getRcpFilmFct and
		// setRcpFilmFct route to vForce22Mode.
		if (((inputFormat == 8) || (inputFormat == 9) || (inputFormat == 11))
				&& (!param.isEnabled())) {
			param.setEnabled(true);
			ret = 1;
		} else if ((inputFormat != 8) && (inputFormat != 9)
				&& (inputFormat != 11) && (param.isEnabled())) {
			param.setEnabled(false);
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("vForce22Mode_INFO", param);
		return ret;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	private int updateSdInHd(boolean updateSvrStateTbl) {
		int ret = 0;

		MTParameter param = (MTParameter) componentInfo.get("vSDFeedHD_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

		// The first label shows which set is installed, so a format change is detected by
		// comparing it. SD_IN_HD_I is used for formats 3 and 6, SD_IN_HD_I2 for 12 and 13, and
		// SD_IN_HD_I3 when disabled.
		if (((inputFormat == 3) || (inputFormat == 6))
				&& !choice.choices[0].label.equals(SD_IN_HD_I[0])) {
			// enable
			param.setEnabled(true);
			choice.choices[0].label = SD_IN_HD_I[0];
			choice.choices[1].label = SD_IN_HD_I[1];
			choice.isActive = true;
			ret = 1;
		} else if (((inputFormat == 12) || (inputFormat == 13))
				&& !choice.choices[0].label.equals(SD_IN_HD_I2[0])) {
			// enable w/ different labels
			param.setEnabled(true);
			choice.choices[0].label = SD_IN_HD_I2[0];
			choice.choices[1].label = SD_IN_HD_I2[1];
			choice.isActive = true;
			ret = 1;
		} else if ((param.isEnabled())
				&& (inputFormat != 3)
				&& (inputFormat != 12)
				&& (inputFormat != 6)
				&& (inputFormat != 13)) {
			// disable
			param.setEnabled(false);
			choice.choices[0].label = SD_IN_HD_I3[0];
			choice.choices[1].label = SD_IN_HD_I3[1];
			choice.isActive = false;
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("vSDFeedHD_INFO", param);

		return ret;
	}

	/**
	 * Update the Frame Delay strings depending on the input type
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return an integer to be used by the generic service data model. always
	 *         returns 1.
	 */
	private int updateTimingModeInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) componentInfo.get("vFrameDelayTiming_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

		// Appends the frame count for the format to the second label. The descriptor is not queued
		// here; it goes out with the next snapshot of componentInfo.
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
		return 1;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return 1 when the parameter changed, 0 otherwise.
	 */
	public int updateSequenceInsertionInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) componentInfo.get("v32PDSeqInsert_INFO");
		int ret = 0;

		// 3:2 sequence insertion exists only for formats 0 and 1.
		if (((inputFormat == 0) || (inputFormat == 1)) && (!param.isEnabled())) {
			// enable
			param.setEnabled(true);
			ret = 1;
		} else if (((inputFormat != 0) && (inputFormat != 1))
				&& (param.isEnabled())) {
			// disable
			param.setEnabled(false);
			ret = 1;
		}

		if ((ret != 0) && (updateSvrStateTbl))
			// when something change let's update the server state table.
			ServiceStateTable.put("v32PDSeqInsert_INFO", param);

		return ret;
	}

	/**
	 * The function determines whether this parameter is needed or not.
	 * 
	 * @param updateSvrStateTbl
	 *            boolean to indicates only an update to the server state table.
	 *            Passed down by the generic service data model.
	 * @return an integer to be used by the generic service data model. always
	 *         returns 1.
	 */
	private int updateRcpFilmFct(boolean updateSvrStateTbl) {
		int ret = 1;
		try {
			MTParamInfo info;

			MTParameter filmFctParam = (MTParameter) componentInfo
					.get("vFilmFct_INFO");

			// Points the combined film control at the descriptor of whichever control the format
			// has: film mode for 2 and 3, forced 2:2 for 8, 9 and 11, 3:2 insertion for 0 and 1.
			// Other formats deactivate it.
			if ((inputFormat == 3) || (inputFormat == 2)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("vFilmMode_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else if ((inputFormat == 8) || (inputFormat == 9)
					|| (inputFormat == 11)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("vForce22Mode_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else if ((inputFormat == 0) || (inputFormat == 1)) {
				info = (MTParamInfo) ((MTParameter) componentInfo
						.get("v32PDSeqInsert_INFO")).getValue();
				((MTParamInfo) filmFctParam.getValue()).isActive = true;
				filmFctParam.setValue(info);
			} else {
				((MTParamInfo) filmFctParam.getValue()).isActive = false;
			}

			if ((ret == 1) && (updateSvrStateTbl)) {
				ServiceStateTable.put("vFilmFct_INFO", filmFctParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private int updateTcInsertInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) componentInfo.get("dTCOut_INFO");
		// Always enabled; returns 1 so the caller counts it.
		param.setEnabled(true);
		if (updateSvrStateTbl)
			ServiceStateTable.put("dTCOut_INFO", param);

		return 1;
	}

	/**
	 * Update TC Insertion line option 
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTcInsertLine(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) (componentInfo.get("dRCP_LineSelect_INFO"));
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
		String[] chLabels = null;

		// The line label set is rebuilt only when the first label does not match the standard's
		// set, so repeated calls leave it alone.
		if (isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_525_I[0]))
			chLabels = TC_INSERT_LINE_525_I;
		else if (!isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_625_I[0]))
			chLabels = TC_INSERT_LINE_625_I;

		if (chLabels != null) {
			MTChoice[] choice = new MTChoice[chLabels.length];
			for (int i = 0; i < chLabels.length; i++)
				choice[i] = new MTChoice(chLabels[i], "", true); // MTChoice(String
																	// label,
																	// String
																	// code,
																	// boolean
																	// active)
			chInfo.choices = choice;
		}

		param.setEnabled(true);

		if (updateSvrStateTbl)
			ServiceStateTable.put("dRCP_LineSelect_INFO", param);

		return 1;
	}

	/**
	 * Update TC Duplicate option
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTcDuplicate(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) (componentInfo.get("dTCDuplicate_INFO"));
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
		int updated = 2; // updated flag and counter, decremented if the
						 // choices do not need to be updated.

		if (tcInsertionLine > (maxTcInsertionLine - 2) && chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice("N/A", "", true);
		} else if (tcInsertionLine <= (maxTcInsertionLine - 2) && !chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(TC_DUPLICATE_I[0], "", true);
			chInfo.choices[1] = new MTChoice(TC_DUPLICATE_I[1], "", true);
		} else
			updated--;

		param.setEnabled(true);
		if (updateSvrStateTbl && updated > 0) {
			ServiceStateTable.put("dTCDuplicate_INFO", param);
			ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));
		}
		return updated;
	}

	/**
	 * Update Aspect Ratio Preset Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateArcPresetInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("dRCP_PresetSelect_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		// Presets are usable only in 4:3 mode.
		if (outputAr == 0) {
			if (!param.isEnabled()) {
				param.setEnabled(true);
				chInfo.isActive = true;
				updated++;
			}
		} else if (outputAr == 1) {
			if (param.isEnabled()) {
				param.setEnabled(false);
				chInfo.isActive = false;
				updated++;
			}
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("dRCP_PresetSelect_INFO", param);

		return updated;
	}

	/**
	 * Update Aspect Ratio Lock Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateRcpLockInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vAspectRatioLock_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		// The lock selector follows the same rule: active only in 4:3.
		if ((outputAr == 1) && (chInfo.isActive == true))
			chInfo.isActive = false;
		else if ((outputAr == 0) && (chInfo.isActive == false))
			chInfo.isActive = true;
		else
			updated = 0;

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vAspectRatioLock_INFO", param);

		return updated;
	}

	/**
	 * Update Anamorphism Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateAnamorphismInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vAnamorphism_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// Limits come from the extremes of the equation: anaMin uses the smallest input height and
		// output width, anaMax the smallest input width and output height. With ratio 4/3 and all
		// minimums 0.75, min = 100 x (1 - 1.333 / 0.5625), about -137, and max = 100 x (1 - 0.75)
		// = 25.
		double anaMin = 100 * (1 - ratio * (1 / (minInHeight * minOutWidth)));
		double anaMax = 100 * (1 - (ratio * minInWidth * minOutHeight));

		if (sldr.min != anaMin || sldr.max != anaMax) {
			sldr.min = anaMin;
			sldr.max = anaMax;
			updated++;
		}

		// Counts one more for an enable change and takes it back when neither branch applies. The
		// slider is enabled only with a ratio other than 1 and the anamorphism unlocked.
		updated++; // anamorphism is either greyed & reset or not.
		if (ratio == 1 && param.isEnabled() == true)
			param.setEnabled(false);
		else if (ratio != 1 && param.isEnabled() == false && anamorphismLock == UNLOCKED)
			param.setEnabled(true);
		else
			updated--;

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vAnamorphism_INFO", param);

		return updated;
	}

	/**
	 * Update Input Horizontal Crop Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInHCropInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vHCropIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// Slider values in percent. For example, 1280-pixel input with 80 steps of 4 gives max 80
		// x 4 x 100 / 1280 = 25 and step 4 x 100 / 1280 = 0.3125.
		if (sldr.max != (((maxInHcrop * inHcropStep) * 100.0) / inHmax)) {
			sldr.max = ((maxInHcrop * inHcropStep) * 100.0) / inHmax;
			updated = 1;
		}

		if (sldr.step != ((inHcropStep * 100.0) / inHmax)) {
			sldr.step = (inHcropStep * 100.0) / inHmax;
			updated = 1;
		}

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vHCropIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input Vertical Crop Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInVCropInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) (componentInfo.get("vVCropIn_INFO"));
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// Same for vertical: 1080 lines with 68 steps of 4 gives max about 25.19 and step about
		// 0.370.
		if ((sldr.max != ((maxInVcrop * inVcropStep) * 100.0) / inVmax)
				|| (sldr.step != (inVcropStep * 100.0) / inVmax)) {
			sldr.max = ((maxInVcrop * inVcropStep) * 100.0) / inVmax;
			sldr.step = ((inVcropStep * 100.0) / inVmax);
			updated = 1;
		}

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vVCropIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input Y Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInPosYInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vVPositionIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// Tilt range grows with the crop; with crop 0 the slider is disabled because there is
		// nothing to move.
		if (sldr.max != (inVCrop * inVcropStep)) {
			sldr.max = (inVCrop * inVcropStep);
			updated++;
		}

		if (sldr.step != inYposStep) {
			sldr.step = inYposStep;
			updated++;
		}

		if (sldr.max == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			sldr.isActive = false;
			updated++;
		} else if (sldr.max != 0 && param.isEnabled() == false) {
			param.setEnabled(true);
			sldr.isActive = true;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vVPositionIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input X Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInPosXInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vHPositionIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// Pan range is inHCrop x inHcropStep; the slider is disabled when the crop is 0.
		if (sldr.max != (inHCrop * inHcropStep)) {
			sldr.max = (inHCrop * inHcropStep);
			updated++;
		}

		if (sldr.max == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			sldr.isActive = false;
			updated++;
		} else if (sldr.max != 0 && param.isEnabled() == false) {
			param.setEnabled(true);
			sldr.isActive = true;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vHPositionIn_INFO", param);

		return updated;
	}

	/**
	 * Update Timing Horizontal Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTimingHorInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vHTiming_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// The upper end is the raw limit times 0.037: 1715 x 0.037 = 63.455 for NTSC formats, 1725
		// x 0.037 = 63.825 otherwise.
		if (isNtscFormat(inputFormat) && sldr.max != 63.455)
			sldr.max = 63.455;
		else if (!isNtscFormat(inputFormat) && sldr.max != 63.824999999999996)
			sldr.max = 63.824999999999996;
		else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vHTiming_INFO", param);

		return updated;
	}

	/**
	 * Update Fine Timing Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateFineTimingInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vFineTiming_INFO");
		MTParamInfo info = (MTParamInfo) param.getValue();

		// Fine timing needs a reference: enabled when refPresence is 1, disabled when it is 0.
		if (refPresence == 1 && param.isEnabled() == false) {
			param.setEnabled(true);
			info.isActive = true;
			updated = 1;
		} else if (refPresence == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			info.isActive = false;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vFineTiming_INFO", param);

		return updated;
	}

	/**
	 * Update Composite Color Framing Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateCompColorFramingInfo(boolean updateSvrStateTbl) {
		int updated = 1;
		MTParameter param = (MTParameter) componentInfo.get("vColorFraming_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

		// On NTSC formats only the first two colour framing choices stay active, matching
		// setColorFrm, which stops INC at 1 there.
		if (isNtscFormat(inputFormat) && choice.choices[2].active == true) {
			choice.choices[2].active = false;
			choice.choices[3].active = false;
		} else if (!isNtscFormat(inputFormat) && choice.choices[2].active == false) {
			choice.choices[2].active = true;
			choice.choices[3].active = true;
		} else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vColorFraming_INFO", param);

		return updated;
	}

	/**
	 * Update Film Mode Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateFilmModeInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vFilmMode_INFO");

		// Film mode exists only for formats 2 and 3.
		if ((inputFormat == 3 || inputFormat == 2) && param.isEnabled() == false)
			param.setEnabled(true);
		else if ((inputFormat == 3 || inputFormat == 2) == false && param.isEnabled() == true)
			param.setEnabled(false);
		else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vFilmMode_INFO", param);

		return updated;
	}

	/**
	 * Update Output Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateOutPosInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		// update height slider info
		MTParameter pH = (MTParameter) componentInfo.get("vHeightOut_INFO");
		MTSliderInfo sldrH = (MTSliderInfo) pH.getValue();
		// Output height slider in lines, from outVmax - 2 x maxOutHeight to outVmax: 432 to 576,
		// or 364 to 486.
		if (sldrH.min != (outVmax - 2 * maxOutHeight) || sldrH.max != outVmax) {
			sldrH.min = outVmax - 2 * maxOutHeight;
			sldrH.max = outVmax;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vHeightOut_INFO", pH);
				updated++;
			}
		}

		// update horizontal position slider info
		MTParameter pX = (MTParameter) componentInfo.get("vHPositionOut_INFO");
		MTSliderInfo sldrX = (MTSliderInfo) pX.getValue();
		// Range 0 to 4 x outWidth. outWidth 0 means full width, which leaves nothing to move, so
		// the slider is deactivated.
		if (sldrX.min != 0 || sldrX.max != (4 * outWidth)) {
			sldrX.min = 0;
			sldrX.max = (4 * outWidth);
			if (sldrX.max == 0)
				sldrX.isActive = false;
			else
				sldrX.isActive = true;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vHPositionOut_INFO", pX);
				updated++;
			}
		}

		// update vertical position slider info
		MTParameter pY = (MTParameter) componentInfo.get("vVPositionOut_INFO");
		MTSliderInfo sldrY = (MTSliderInfo) pY.getValue();
		// Vertical range 0 to 2 x outHeight, deactivated at full height.
		if (sldrY.min != 0 || sldrY.max != (outHeight * 2)) {
			sldrY.min = 0;
			sldrY.max = (outHeight * 2);
			if (sldrY.max == 0)
				sldrY.isActive = false;
			else
				sldrY.isActive = true;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vVPositionOut_INFO", pY);
				updated++;
			}
		}

		return updated;
	}

	/**
	 * Updates Letter Box Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateRcpLetterBox(boolean updateSvrStateTbl) {
		// updated = 0 => letterbox neither greyed nor reset
		// updated = 1 => letterbox greyed or reset

		MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();
		int updated = 1;

		// The letterbox control is active only in 4:3 mode.
		if (outputAr == 1 && sldr.isActive)
			sldr.isActive = false;
		else if ((outputAr == 0) && (sldr.isActive == false))
			sldr.isActive = true;
		else
			updated = 0;

		if (updated > 0 && updateSvrStateTbl)
			ServiceStateTable.put("vLetterBoxOut_INFO", param);

		return updated;
	}

	/**
	 * Updates Letter Box Out Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateLetterBox(boolean updateSvrStateTbl) {
		// update vLetterBoxOut_INFO with the letterbox maximum
		MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();
		int updated = 0;
		// Remaining output width as a fraction, the same formula as hardwareToPercent(1, ...).
		double wo = 1 - ((double) (outWidth * 4) / 720);

		// The letterbox limit is the remaining width minus the smallest height. For example, full
		// width gives 1 - 0.75 = 25 percent, and the narrowest width, 0.75, gives 0.
		if (sldr.max != 100 * (wo - minOutHeight)) {
			sldr.max = 100 * (wo - minOutHeight);
			if (updateSvrStateTbl)
				ServiceStateTable.put("vLetterBoxOut_INFO", param);
			updated++;
		}

		// reset vLetterBoxOut & update vLetterBoxOut_INFO if needed
		// if vLetterBoxOut > vLetterBoxOutMax ==> reset vLetterBoxOut to
		// vLetterBoxOutMax
		if ((letterBox * 100) > sldr.max) {
			// Clamped at 0 and queued in percent.
			letterBox = (sldr.max / 100);
			if (letterBox < 0)
				letterBox = 0;
			if (updateSvrStateTbl)
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox * 100),
						3, true, 2));
			updated++;
		}

		return 0;
	}

	public Object getParameter(Object key) {

		// Every key except the alarm group goes through the handlers, which change shared fields,
		// so they run under the monitor.
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp; // just return the group
		else {
			synchronized (this) {
				return getParam(key);
			}
		}
	}

	private Object getParam(Object key) {

		pItem item = null;
		Object o = null;

		// Only String keys are looked up: pages first, then virtual parameters, then the stored
		// descriptors. Any other key gives null.
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					o = invokeGetMethod(item);
					return o;
				}
			}

			if (virtualParam.containsKey(key)) {
				item = (pItem) virtualParam.get(key);
				o = invokeGetMethod(item);
				return o;
			}

			if (componentInfo.containsKey(key)) {
				return componentInfo.get(key);
			}
		}
		return null;
	}

	private Object invokeGetMethod(pItem item) {
		if (null != item && null != item.getfunc) {
			try {
				Object[] paramValue = { item };
				// Handlers take one Object (the pItem) and are looked up with getDeclaredMethod on
				// the runtime class, so they must be declared in this class itself.
				Class[] paramType = { Class.forName("java.lang.Object") };

				Method method = this.getClass().getDeclaredMethod(item.getfunc, paramType);

				if (null != method)
					return method.invoke(this, paramValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public void setParameter(Object key, String type, Object val) {
		// Alarm and reference configuration commands are handled first and end the call.
		if (checkAlarmConfigCommands(key, val))
			return;
		if (checkRefConfigCommand(key, val))
			return;
		// The whole set runs under the monitor; handlers reached through reflection may re-enter
		// it.
		synchronized (this) {
			setDone = false;
			pItem item = null;

			if (key instanceof String) {
				/*
				 * Skip saving the config if nothing has changed it
				 */
				if (((String) key).equalsIgnoreCase("dSaveConfig") && !saveNeeded)
					return;
				/*
				 * Check if the parameter is active before setting
				 */
				if (type.compareTo("SET") != 0) {
					// INC and DEC are refused on inactive controls; SET skips this check. A
					// descriptor that is not an MTParamInfo throws, the exception is ignored, and
					// the command proceeds.
					try {
						MTParameter param = (MTParameter) componentInfo.get((String) key + "_INFO");

						if (param != null) {
							MTParamInfo info = (MTParamInfo) param.getValue();
							if (!info.isActive) {

								return;
							}
						}
					} catch (Exception ex) {
					}
				}

				// Page parameters: set, mark done, flush the queue and return.
				for (int i = 0; i < MAX_NUM_PAGES; i++) {
					if (params[i].containsKey(key)) {
						item = (pItem) params[i].get(key);
						invokeSetMethod(type, val, item);
						setDone = true;
						addCommandInQueue(null);
						return;
					}
				}

				// Virtual parameters fall through to the same done-and-flush steps, and unknown
				// keys reach them too.
				if (virtualParam.containsKey(key)) {
					item = (pItem) virtualParam.get(key);
					invokeSetMethod(type, val, item);
				}
			}

			setDone = true;
			addCommandInQueue(null);
			return;
		}
	}

	protected void addCommandInQueue(GenCommand update) {
		// Runs the first queued command's page only when a set has completed and the queue was
		// blocked, then unblocks; otherwise commands wait for the next call.
		synchronized (QueuingCommand) {
		if (update != null)
			acc_commands.add(update);

		/*
		 * execute the commands in the queue if it was blocked and the set
		 * method is complete. Otherwise the command queue will be executed
		 * next time.
		 */
		if (setDone && block) {
			if (acc_commands.size() > 0) {
				process(((GenCommand) acc_commands.get(0)).page);
				block = false;
			}
		}
		}
	}

	private void invokeSetMethod(String type, Object val, pItem item) {
		if (null != item && null != item.setfunc) {
			try {
				Object[] paramValue = { type, val, item };
				Class[] paramType = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object") };

				Method method = this.getClass().getDeclaredMethod(item.setfunc, paramType);
				if (null != method) {
					// Raised before the call, so a set that the handler refuses still marks the
					// configuration as needing a save.
					saveNeeded = true;
					method.invoke(this, paramValue);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	private Object getError(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (errorStatus != stat)
				errorStatus = stat;

			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private Object getWarning(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// ORs in page 0 bit 25, the field avRefPres reads, so that bit also shows as a
			// warning.
			stat = stat | doGet(0, 25, 25, 0, 1);

			if (warningStatus != stat)
				warningStatus = stat;

			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			// Raw field value, or null when the read fails.
			Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(i, 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	private void setGenInt(String type, Object val, Object object) {
		pItem item = (pItem) object;

		int i = 1;
		try {
			// SET writes the value as given. INC and DEC read the field, step by one, and write
			// nothing if the result leaves item.min..item.max; for example, INC at 1 on a 0..1
			// field does nothing. Other command types and failures are ignored.
			if (type.compareTo("SET") == 0) {
				i = ((Integer) val).intValue();
				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			} else {
				if (type.compareTo("INC") == 0) {
					i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
					i++;
					if (i > item.max)
						return;
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				} else {
					if (type.compareTo("DEC") != 0)
						return;
					i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
					i--;
					if (i < item.min)
						return;
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				}
			}
		} catch (Exception e) {
			return;
		}

		return;
	}

	private Object getInputFmt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			// Values above 13 are folded to 0, so later switches on inputFormat only see 0 to 13.
			// The flag is raised on every read.
			inputFormat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (inputFormat > 13)
				inputFormat = 0;

			ret = new MTParameter(new Integer(inputFormat), 1, true, 2);
			inputFormatChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/*
	 * auxiliary function
	 */

	private boolean isNtscFormat(int format) {
		// Format indices 0 to 6 count as NTSC here, and 7 to 13 do not.
		if (format <= 6)
			return true;
		return false;
	}
  
    private Object getInputError(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			Integer i = new Integer (doGet(item.page, item.lsb, item.msb, item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);			
			// Raises or clears the input error alarm with the raw value and asks clients to redraw
			// both windows.
			dispatchAlarm(logID_Input_Err, i.intValue());
			
			//invalidate the visual params
			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
					 
		return ret;
	}
		
    private Object getCarrDetect(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			Integer i = new Integer (doGet(item.page, item.lsb, item.msb, item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);					
			// The alarm is raised when the field reads 0, meaning no carrier is detected.
			dispatchAlarm(logID_CarrierDetect, i.intValue() ==  0x00 ? 0x01 : 0x00);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
					 
		return ret;
	}
	
  
  	private Object getInputStatus(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{		
			int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			// Packs format and error into one status index: fmt x 2, plus 1 when any error bit is
			// set. For example, raw 0x13 is format 3 with an error, giving index 7.
			int fmt = i & 0x0F;
			int err = i >> 4;
			
			if (fmt > 13) //unknown formats map to 0
                fmt = 0x00;
								   
			if (err == 0x00)
			{
				ret = new MTParameter(new Integer (fmt * 2), 1, true, 2);	
			}
			else
			{
				ret = new MTParameter(new Integer (fmt * 2 + 1), 1, true, 2);						
			}
						
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
								 
		return ret;
	}
	

    private Object getRefPresent(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The alarm is raised when the reference is absent (0); refPresence and its flag drive
			// fine timing.
			dispatchAlarm(logID_Ref_Present, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
			
			refPresence = tmp.intValue();
			refPresenceChanged = true;
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getRefError(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));		
			ret = new MTParameter(tmp, 1, true, 2);			
			dispatchAlarm(logID_Ref_Mismatch, tmp.intValue());	
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	
	private Object getRefStatus(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Maps the two-bit reference state to a status index: 1 gives 0, 2 or 3 give 2, and 0
			// gives 1.
			if (i == 1)
			{
				ret = new MTParameter(new Integer(0), 1, true, 2);			
			}
			else if ((i == 2) || (i == 3))
			{
				ret = new MTParameter(new Integer(2), 1, true, 2);							
			}
			else
			{
				ret = new MTParameter(new Integer(1), 1, true, 2);			
			}

		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	
    private Object getAsynRef(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_AsyncRefInput, tmp.intValue());
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAccPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The flag is raised on every read so the closed caption controls are re-evaluated.
			ccPresenceChanged = true;
			dispatchAlarm(logID_AncCCPresence, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAtcPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The flag is raised on every read so the timecode controls are re-evaluated.
			tcPresenceChanged = true;
			dispatchAlarm(logID_AncTCPresence, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}

	private Object getGpiPres(Object item)
	{
        MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// Here the alarm is raised for any value other than 1.
			dispatchAlarm(logID_GpiPresence, tmp.intValue() ==  0x01 ? 0x00 : 0x01);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getUmidPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			// No alarm is tied to this field.
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres1(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
						
			// Bit 0x01 tracks group 1; the alarm is raised while the group is absent.
			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				audioPresence |= 0x01;			
			}
			else
			{
				audioPresence &= ~0x01;
			}
			
			dispatchAlarm(logID_AudioPresence1, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres2(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			
			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				audioPresence |= 0x02;			
			}
			else
			{
				audioPresence &= ~0x02;
			}

			dispatchAlarm(logID_AudioPresence2, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres3(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);

			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				audioPresence |= 0x04;			
			}
			else
			{
				audioPresence &= ~0x04;
			}
			
			dispatchAlarm(logID_AudioPresence3,  tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres4(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			
			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				audioPresence |= 0x08;			
			}
			else
			{
				audioPresence &= ~0x08;
			}
			
			dispatchAlarm(logID_AudioPresence4, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getLocalCfg(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_LocalConfig, tmp.intValue());	
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	

	private Object getTest(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// The test pattern alarm follows the raw value, so an active pattern raises it.
			dispatchAlarm(logID_Test, tmp.intValue());				
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	

	private Object getMask(Object object)
	{
		outputMaskChanged = true;
		
		return getGenInt(object);
	}
      	
	/**
	 * Four cases, tested in order: snapshot, echo of the service's final write, no service write
	 * pending, and a value inside the pending history.
	 */
	private Object getInVCrop(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{			
			int v = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			
			if (allDataInProgress)
			{
				ret = new MTParameter(new Integer(v), 1, true, 2);	
			}
			else if (((srvModifiedInWnd & 0x10) != 0) && (inVCrop == v))
			{
				// The card now shows the last value this service wrote: history and pending bit
				// are cleared, and null is returned so nothing is republished.
				nextIndexInVCrop = 0x00;				
				srvModifiedInWnd &= ~0x10;		
			}
			else if ((srvModifiedInWnd & 0x10) == 0)
			{
				// No write is pending, so a different value after start-up was set outside this
				// service. Centring is rechecked and the reaction is computed with forceAna true,
				// keeping the other values and recomputing anamorphism. updateClientValues(...,
				// false) publishes without writing back. Before start-up completes, the value is
				// simply adopted.
				if (v != inVCrop && sync.allPageArrived) //the value has changed outside the window
				{				
					boolean centered = isInputCentered(v, inPosY, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
					else
					{
						tiltCentered = 0x01;
					}
	
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  															
					updateClientValues(computeSystemReaction(16, v, true), false);			
				}
				else
				{
					inVCrop = v;
					ret = new MTParameter(new Integer(v), 1, true, 2);	
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				// A write is pending: search the history for v. The loop restarts the copy at a
				// match, so only entries after it survive; for example, history [10, 12, 14] and v
				// = 12 leave [14], with one entry still expected.
				for (int i = 0; i < nextIndexInVCrop; i++)
				{
					if ((lastInVCrop[i] == v) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInVCrop[i];				
					}
				}
				
				// A value not in the history is treated as a change from outside, as above, and
				// the history is dropped.
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInVCrop = 0x00;
					
					boolean centered = isInputCentered(v, inPosY, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
													
					else
					{
						tiltCentered = 0x01;
					}
	
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
					updateClientValues(computeSystemReaction(16, v, true), false);			
				}
				else
				{
					nextIndexInVCrop = j;
				}							
			
				// The rebuilt list becomes the live history and the old array becomes scratch
				// space.
				int[] tmp = lastInVCrop;
				lastInVCrop = tempArray;
				tempArray = tmp;				
			}
    	
			// Raised on every read so updateDependencies rechecks the tilt slider range.
			inVCropChanged = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
							 
		return ret;
	}
		
    private void setInVCrop(String type, Object val, Object item)
	{		
		// A locked vertical crop ignores writes.
		if (vCropLock == LOCKED)
		{
			return;
		}
		
		synchronized (this)
		{
		    int trialValue = inVCrop;
		    
		    if (type.compareTo("SET") == 0)
		    {
		    	trialValue = ((Integer)val).intValue();
		    }
		    else if (type.compareTo("INC") == 0)
		    {
		    	trialValue++;
		    }
		    else if (type.compareTo("DEC") == 0)
		    {
		    	trialValue--;
		    }
		    else
		    {
		    	return;
		    }
		    
		    // Out-of-range values, such as DEC at 0, are dropped silently. An accepted value runs
		    // the reaction with forceAna false, so a locked anamorphism moves the output height or
		    // horizontal crop instead, and updateClientValues(..., true) writes the windows.
		    if ((trialValue >= 0) && (trialValue <= maxInVcrop))
		    {
				updateClientValues(computeSystemReaction(16, trialValue, false), true);
		    }
		}
	}
    
	/**
	 * Mirrors getInVCrop for the horizontal crop, with pending bit 0x20, the pan centring flag and
	 * value code 32.
	 */
	private Object getInHCrop(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			int h = doGet(item.page, item.lsb, item.msb, item.min, item.max);
									
			if (allDataInProgress) //just provide a snapshot
			{				
				ret = new MTParameter(new Integer(h), 1, true, 2);																		
			}
			else if (((srvModifiedInWnd & 0x20) != 0) && (inHCrop == h))
			{
				nextIndexInHCrop = 0x00;				
				srvModifiedInWnd &= ~0x20;					
			}
			else if ((srvModifiedInWnd & 0x20) == 0) //outside the window
			{
				if (inHCrop != h && sync.allPageArrived) //the value has changed outside the window
				{										
					boolean centered = isInputCentered(h, inPosX, 64);
					if (centered == false)
					{
						panCentered = 0x00; //not centered				
					}						
					else
					{
						panCentered = 0x01;
					}

					ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered), 1, true, 2));		  

					updateClientValues(computeSystemReaction(32, h, true), false);										
				}
				else
				{
					inHCrop = h;
					ret = new MTParameter(new Integer(h), 1, true, 2);	
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				for (int i = 0; i < nextIndexInHCrop; i++)
				{
					if ((lastInHCrop[i] == h) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInHCrop[i];				
					}
				}
				
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInHCrop = 0x00;
					
					boolean centered = isInputCentered(h, inPosX, 64);
					if (centered == false)
					{
						panCentered = 0x00; //not centered				
					}
													
					else
					{
						panCentered = 0x01;
					}

					ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered), 1, true, 2));		  

					updateClientValues(computeSystemReaction(32, h, true), false);															
				}
				else
				{
					nextIndexInHCrop = j;
				}							
			
				int[] tmp = lastInHCrop;
				lastInHCrop = tempArray;
				tempArray = tmp;				
			}
			
			inHCropChanged = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
							 
		return ret;
	}
	
	private void setInHCrop(String type, Object val, Object object)
	{
		// A locked horizontal crop ignores writes.
		if (hCropLock == LOCKED)
		{
			return;
		}
		
    	int trialValue = inHCrop;		    
		
		if (type.compareTo("SET") == 0)
		{
		   	trialValue = ((Integer)val).intValue();
		}
		else if (type.compareTo("INC") == 0)
		{
		    trialValue++;
		}
		else if (type.compareTo("DEC") == 0)
		{
		    trialValue--;
		}
		else
		{
		    return;
		}
		    
		// Runs under setParameter's monitor, with the same range rule as setInVCrop but using
		// maxInHcrop.
		if ((trialValue >= 0) && (trialValue <= maxInHcrop))
		{
			updateClientValues(computeSystemReaction(32, trialValue, false), true);
		}
	}
    
	/**
	 * Tilt changes only move the picture, so an outside change rechecks centring and redraws but
	 * runs no size reaction. The value is adopted in both branches.
	 */
	private Object getInPosY(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{										
    		int y = doGet(item.page, item.lsb, item.msb, item.min, item.max);
    		
    		   		
			if (allDataInProgress)
			{
				ret = new MTParameter(new Integer(y), 1, true, 2);						
			}
			else if (((srvModifiedInWnd & 0x80) != 0) && (inPosY == y))
			{
				// Echo of the service's final tilt write: the history is cleared and the stored
				// value is reported.
				nextIndexInPosY = 0x00;				
				srvModifiedInWnd &= ~0x80;
				
				ret = new MTParameter(new Integer(inPosY), 1, true, 2);																		
			}
			else if ((srvModifiedInWnd & 0x80) == 0)
			{
				if (inPosY != y && sync.allPageArrived) //the value has changed outside the window
				{
					boolean centered = isInputCentered(inVCrop, y, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
					else
					{
						tiltCentered = 0x01;
					}
										
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
					
					this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
					this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
															
					inPosY = y;
			
					ret = new MTParameter(new Integer(y), 1, true, 2);						
				}
				else
				{
					inPosY = y;
				
					ret = new MTParameter(new Integer(y), 1, true, 2);
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				for (int i = 0; i < nextIndexInPosY; i++)
				{
					if ((lastInPosY[i] == y) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInPosY[i];				
					}
				}
				
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInPosY = 0x00;
	
					boolean centered = isInputCentered(inVCrop, y, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
													
					else
					{
						tiltCentered = 0x01;
					}
										
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
				    
					this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
					this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
					
  					inPosY = y;
					ret = new MTParameter(new Integer(y), 1, true, 2);
				}
				else
				{
					nextIndexInPosY = j;
				}							
			
				int[] tmp = lastInPosY;
				lastInPosY = tempArray;
				tempArray = tmp;				
			}					
		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
				
		return ret;
	}
    
    private void setInPosY(String type, Object val, Object object)
	{
		
		//take the operator intended value, validate it, recenter if needed,
		//then post the new vertical offset to the device
	    if (type.compareTo("SET") == 0)
	    {
	    	inPosY = ((Integer)val).intValue();
	    }
	    else if (type.compareTo("INC") == 0)
	    {
	    	inPosY++;
	    }
	    else if (type.compareTo("DEC") == 0)
	    {
	    	inPosY--;
	    }
	    else
	    {
	    	return;
	    }
	    
		// Clamps tilt to 0..2 x inVCrop; for example, crop 10 with SET 30 gives 20.
		validInputPosition(128);

		// A manual tilt switches centring off; setTiltCenter publishes that on its own before the
		// table is cleared again below.
		if (tiltCentered == 1)
		{
			setTiltCenter("SET", new Integer(0x00), null); //refresh field
		}
		
		//let's clear the servicestatetable so that whatever might be in there now is not stale!
		
		this.ServiceStateTable.clear();				

		this.ServiceStateTable.put("vVPositionIn", new MTParameter(new Integer(inPosY), 1, true, 2));		  
		
		this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
		this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
					
		notifyProxyListeners();
		
		// Records the new tilt as pending (bit 0x80) and writes the vertical word, so the card's
		// echo is recognised.
		setInputWnd(128); //post the setting event to the device
	}
	
	 
	 
	 /**
	  * Same scheme as getInPosY, for pan with pending bit 0x40; here a redraw is queued even when
	  * the value has not changed.
	  */
	 private Object getInPosX(Object object)
	 {
		 MTParameter ret = null;
		 pItem item = (pItem)object;
		 try
		 {
			 int x = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 if (allDataInProgress)
			 {
				 ret = new MTParameter (new Integer(x),1,true,2);
			 }
			 else if (((srvModifiedInWnd&0x40) !=0 )&& (inPosX==x))
			 {
				 nextIndexInPosX=0;
				 srvModifiedInWnd &= ~0x40;
				 ret = new MTParameter (new Integer(inPosX),1,true,2);
			 }
			 else if ((srvModifiedInWnd&0x40) ==0)
			 {
				 if((inPosX!=x) && sync.allPageArrived)
				 {
					 if(!isInputCentered(inHCrop, x, 0x40)){
						 panCentered = 0;
					 }else{
						 panCentered = 1;
					 }
					 ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered),1,true,2));	
					 
					 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
					 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
					 inPosX=x;
					 ret = new MTParameter (new Integer(x),1,true,2);
				 }
				 else
				 {
					 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
					 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
					
			     	 inPosX=x;
			     	ret = new MTParameter (new Integer(x),1,true,2);
				 }
			  }
			 else
			 {
			     //Check lastInPosX
			     int k=0;
			     boolean exists = false;
			     for (int j=0;j<nextIndexInPosX;j++) 
			     {
			       if(lastInPosX[j]==x&&(!exists))
			       {
			         k=0;
			         exists = true;
			       }//if
			       else
			       {
			        tempArray[k++]=lastInPosX[j];
			       }  
			     }//for
			     if(!exists)
			     { 
			       nextIndexInPosX = 0;
				   if(!isInputCentered(inHCrop, x, 0x40)){
					   panCentered = 0;
				   }else{
					   panCentered = 1;
				   }
				   ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered),1,true,2));
					   
		    	   ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
		    	   ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
		    	   inPosX=x;
		    	   ret = new MTParameter (new Integer(x),1,true,2);
			    }
			    else
			    {
			    	nextIndexInPosX=k;
			    }//else
			    
			    int[]temp1 = lastInPosX;
			    lastInPosX = tempArray;
			    tempArray = temp1;
			  }//else
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	 private void setInPosX(String type,Object val,Object object)
	 {
		 if(type.compareTo("SET")==0)
		 {

			 inPosX = ((Integer)val).intValue();

		 }
		 else if(type.compareTo("INC")==0)
		 {

			 inPosX++;

		 }
		 else if(type.compareTo("DEC")==0)
		 {

			 inPosX--;
			 
		 }
		 else
		 {
		    return;
		 }
	
		 // Clamps pan to 0..2 x inHCrop; for example, with crop 5, INC from 10 gives 11, which is
		 // brought back to 10.
		 validInputPosition(0x40);
     	 if(panCentered==1)
     	 {
     	   // The int argument autoboxes to the Integer that setPanCenter casts to; a manual pan
     	   // turns centring off.
     	   setPanCenter("SET", 0, null);
     	  
     	 }	 
       
		 ServiceStateTable.clear();
		 ServiceStateTable.put("vHPositionIn", new MTParameter(new Integer(inPosX), 1, true, 2));
		 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
		 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
		 notifyProxyListeners();
		 setInputWnd(0x40);
	 }
	 
	 private Object getOutputAr(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 // Every read raises outputAspectRatioChanged and updates ratio, so the aspect ratio
			 // dependencies run again.
			 outputAr = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 outputAspectRatioChanged = true;
			 updateRatio();
			 ret = new MTParameter(new Integer(outputAr), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	
	private Object getTcInLine(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			tcInsertionLine = i;
			tcInsertionLineChanged = true;
			i-=minTcInsertionLine;
			 ret = new MTParameter(new Integer(i), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	
	
	 private void setTcInLine(String type, Object val, Object object)
	 {
		 pItem item = (pItem)object;
		 int i=0;
		 try
		 {
			 // SET adds minTcInsertionLine back. On the raw line, INC writes only lines below
			 // maxTcInsertionLine and DEC only lines at or above minTcInsertionLine. Failures are
			 // ignored.
			 if(type.compareTo("SET")==0)
			 {	  
				i= ((Integer)val).intValue();
				i+=minTcInsertionLine;
				doSet(item.key, type, item.page, item.min, item.max, i,
						item.lsb, item.msb, item.wb);
				return;
			 }//end SET
			 else if(type.compareTo("INC")==0)
			 {
		        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				if(i>=maxTcInsertionLine)
			     return;
			    else
			     doSet(item.key, "SET", item.page, item.min, item.max, i,item.lsb, item.msb, item.wb); 	
			  
				
			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
			    i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 i--;
			    if(i>=minTcInsertionLine)
				 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				
			 }//end dec
	   }
		 catch(Exception ex)
		 {
		 }
	 
	 }
	
	 
	private Object getTcDup(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // Lines above maxTcInsertionLine - 2 report 0, matching the single N/A choice from
			 // updateTcDuplicate.
			 if(tcInsertionLine>(maxTcInsertionLine-2))
			  i=0;
			 ret = new MTParameter(new Integer(i), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	 
	private Object getVDetail(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 // Examples: raw 0xF is -1 and shows as 7, raw 0x8 is -8 and shows as 0, raw 7 shows
			 // as 15.
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // sign-extend the 4-bit register value
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF0);
			 }		 
			 i+=8;
			 ret = new MTParameter(new Integer(i), 1, true, 2);			
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	  
	 private void setVDetail(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				
				 // Client value minus 8, with negatives kept as four-bit two's complement; for
				 // example, client 3 gives -5, written as 0xB.
				 i-=8;
				 if(i<0)
					 i&=0xf;
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			 {
				 // INC and DEC work on the signed value and stop outside -8..7.
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 if(i>7)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-8)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 
		 catch(Exception ex)
		 {
		 }
	 }
	
	 
	 private Object getAudDelay(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 // Signed field plus audioDelayOffset; for example, raw 0xA is -6 and shows as 0.
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF8);
			 }		 
			 i+=audioDelayOffset;
			 ret = new MTParameter(new Integer(i), 1, true, 2);	
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	  
	 private void setAudDelay(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				
				 // Client value minus audioDelayOffset, with negatives kept as four bits. INC and
				 // DEC stop outside -6..6, which is client 0 to 12.
				 i-=audioDelayOffset;
				 if(i<0)
					 i&=0xf;
				 
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			  {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 if(i>6)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			  }//end INC
				 
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-6)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }
	
	 
	private Object getVTiming(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		
		 try
		 {
			 // Same scheme as getVDetail: signed four bits plus 8.
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF0);
			 }		 
			 i+=8;
			 ret = new MTParameter(new Integer(i), 1, true, 2);			
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	
	private void setVTiming(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 // Same scheme as setVDetail.
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				 i-=8;
				 if(i<0)
					 i&=0xf;
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 if(i>7)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-8)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 catch(Exception ex)
		 {
		 }
	 }
	
	
	 private Object getHTiming(Object object) {
	        MTParameter ret = null;
	        pItem pi = (pItem) object;
	        try {
	            Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
	            ret = new MTParameter(i, 1, true, 2);
	            // The first read seeds the target. While a write is outstanding (hTimingDone
	            // false), the target is kept until the card reports it; once done, the target
	            // follows the card.
	            if (lastHTimingSent == -1) {
	            	lastHTimingSent = i.intValue();
	            }
	            hTiming = i.intValue();
	            
	            if(hTiming == lastHTimingSent && hTimingDone == false) {
	            	hTimingDone = true;
	            }else if(hTimingDone == true) {
	            	lastHTimingSent = hTiming;
	            }

	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        return ret;
	    }
	
	 
	 private void setHTiming(String type, Object val, Object object) {
	    	pItem item = (pItem) object;
	    	hTimingDone = false;
	    	try {
	    		// SET writes through setGenInt. INC and DEC use the command value as the step size
	    		// and apply it to the last target, so quick repeats accumulate. The limits are
	    		// 1715 (NTSC) or 1725 at the top and 0 at the bottom. Failures end silently.
	    		if (type.compareTo("SET") == 0) {
	    			setGenInt(type, val, object);
	    			hTiming = ((Integer)val).intValue();
	    			lastHTimingSent = ((Integer)val).intValue();
	    		}else if (type.compareTo("INC") == 0) {
	    			lastHTimingSent += ((Integer)val).intValue();

	    			if (isNtscFormat(inputFormat) && lastHTimingSent>1715) {
	    				lastHTimingSent = 1715;
	    			}
	    			if(!isNtscFormat(inputFormat) && lastHTimingSent>1725) {
	    				lastHTimingSent = 1725;
	    			}        
	    			doSet(item.key, "SET", item.page, item.min, item.max, lastHTimingSent, item.lsb, item.msb, item.wb);
	    		}else if (type.compareTo("DEC") == 0) {
	    			lastHTimingSent -= ((Integer)val).intValue();
	    			if (lastHTimingSent < 0) {
	    				lastHTimingSent = 0;
	    			}
	    			doSet(item.key, "SET", item.page, item.min, item.max, lastHTimingSent, item.lsb, item.msb, item.wb);
	    		}
	    	}catch (Exception ex) {
	    		return;
	    	}
	    }
	 
	 private Object getFineTiming(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // sign-extend the 7-bit register value
			 if ((i&0x40) != 0) {
				 i |= 0xFFFFFF80;
			 }
			 
			 if(lastFineTimingSent < -40 || lastFineTimingSent > 40) {
				 lastFineTimingSent = i;
			 } 
			 fineTiming = i;
			 
			 if(fineTiming == lastFineTimingSent && fineTimingDone == false) {
				 fineTimingDone = true;
			 }else if(fineTimingDone == true) {
				 lastFineTimingSent = fineTiming;
			 } 
			 
			 i += 40;
			 ret = new MTParameter(new Integer(i), 1, true, 2);	
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	 private void setFineTiming(String type, Object val, Object object)
	 {
		 pItem item = (pItem)object;
		 fineTimingDone = false;
		 
		 // Without a reference, writes are ignored.
		 if (refPresence == 0) {
			 return;
		 }
		 
		 try
		 {
			 // SET takes client 0..80 and subtracts 40. INC and DEC move the last target by the
			 // command value, at most 10 per command, and limit it to ±40.
			 if(type.compareTo("SET")==0)
			 {
				 fineTiming=((Integer)val).intValue();
				 fineTiming-=40;
				 lastFineTimingSent = fineTiming;	 
			 }
			 else if(type.compareTo("INC")==0)
			 {
				 if(((Integer)val).intValue() > 10) {
					 lastFineTimingSent += 10;
				 }else {
					 lastFineTimingSent += ((Integer)val).intValue();
				 }
				 if (lastFineTimingSent > 40) {
					 lastFineTimingSent = 40;
				 }
			 }
			 else if(type.compareTo("DEC")==0)
			 {
				 if(((Integer)val).intValue() > 10) {
					 lastFineTimingSent -= 10;
				 }else {
					 lastFineTimingSent -= ((Integer)val).intValue();
				 }
				 if (lastFineTimingSent < -40) {
					 lastFineTimingSent = -40;
				 }
			 }
			 
			 // Negative targets are written as seven bits; for example, -40 & 0x7F = 0x58.
			 int i = lastFineTimingSent;
			 if (i < 0) {
				 i &= 0x7F;
			 }
			 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
		 }
		
		 catch(Exception ex)
		 {
		 }
	 }
	
	 
	private Object getSelectUsr(Object object)
	{
		MTParameter ret =null;
		pItem pi = (pItem)object;
		try
		{
		 // Device values 1..4 are users (client 0..3). When the card shows none, the last chosen
		 // user is written back, and null is returned unless a snapshot is running.
		 int i = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
         if(i==0||i>4)
         {
        	 setSelectUsr("SET", Integer.valueOf(selectedUser),params[2].get("dSelectUserConfig") );
        	 if(allDataInProgress)
        	 {
        		 ret = new MTParameter(Integer.valueOf(selectedUser), 1, true, 2);
        		
        	 }
         }
         else
         ret = new MTParameter(Integer.valueOf(i-1), 1, true, 2);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;	
	}
	
	
	private void setSelectUsr(String type, Object val, Object object) {
		pItem item = (pItem) object;
		try {
			int i = 0;
			if  (type.compareTo("SET") == 0) {
				// Client value plus 1 is written with the extra list {0x12}. INC and DEC stop
				// outside 1..4, and selectedUser keeps the client index.
				i = ((Integer)val).intValue()+1;
				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
			}
			else if  (type.compareTo("INC") == 0) {
				i = doGet(item.page, item.lsb ,item.msb ,item.min , item.max);
				i++;
				if (i>4)
				{
					return;
				}
				else 
				{
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
				}
				
			}
			else if  (type.compareTo("DEC") == 0) {
				i = doGet(item.page, item.lsb ,item.msb ,item.min , item.max);
				i--;
				if (i<1)
				{
					return;
				}
				else
				{
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
				}
				
			}
			selectedUser = i-1;
		}
		catch (Exception ex)
		{ 
		}
	}
	
	private void saveConfig(String type,Object val,Object object)
	{
		try
		{
			pItem item = (pItem) object;
			 // Only one save runs at a time: saveDone is cleared, the device gets the value,
			 // clients see 1, and RcpTask reports 0 again after a second.
			 if (((type.compareTo("SET") == 0) || (type.compareTo("INC")==0))&&saveDone)
			 {
				 saveDone = false;
				 int i = ((Integer)val).intValue();
				 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb,true,true);
				 ServiceStateTable.clear();
				 ServiceStateTable.put("dSaveUserConfig", new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dSaveUserConfig", 1000);
			 
			 }
		 
			else if (type.compareTo("DEC") == 0)
			{
			}
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116: Exception occurs during saveConfig : " + ex.getMessage());
		}
	}//save
	//save
	
	private void autoSave(String type, Object val, Object object)
	{
	  // Writes 0 into the page 2 bits 0x13 to 0x15 used by dSelectUserConfig, with the extra list
	  // {0x12, 0x16}. It then clears saveNeeded, so the next automatic save waits for another set.
	  if (saveNeeded)
	  {
		  doSet("dSaveConfig","SET", 2, 0, 7, 0, 
				  0x13,0x15, new int[] { 0x12, 0x16 });
		  
		  saveNeeded = false;
	  }
		
	}
	
	private void loadFactory(String type,Object val,Object object)
	{ 
		try
		{
			pItem item = (pItem) object;
			pItem itemSelect = (pItem) params[2].get("dSelectUserConfig");	
			// Pending window writes are forgotten, so values arriving after the reset are judged
			// as changes from outside.
			srvModifiedOutWnd = 0;
			srvModifiedInWnd  = 0;
			// Writes 7 into the user select field; factoryDone blocks repeats until RcpTask
			// re-arms it.
			if (((type.compareTo("SET") == 0) || (type.compareTo("INC") == 0))&&factoryDone)
			{
			  
			  factoryDone = false;
			  doSet(item.key, "SET", item.page, itemSelect.min, itemSelect.max, 7, itemSelect.lsb,
					  itemSelect.msb, new int[] { 0x12,0x17 },true,true);
			  ServiceStateTable.clear();
		      ServiceStateTable.put("dFactoryReset", new MTParameter(new Integer(1),1,true,2));
		      notifyProxyListeners();
		      new RcpTask("dFactoryReset", 1000);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116 : Exception occurs during loadFactory : " + ex.getMessage());
		}
	}
	
	private void loadConfig(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem) object;
			 if ((type.compareTo("SET") == 0) || (type.compareTo("INC")==0))
			 {
			   // loadDone blocks a second load until RcpTask reads getRcpLoad a second later.
			   if(loadDone)
			   {
			     
			    loadDone = false;
				 int i = ((Integer) val).intValue();
				 doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb,true,true);
				 ServiceStateTable.clear();
				 ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dLoadConfig", 1000);
			   }
			  
			 }
			 else if (type.compareTo("DEC") == 0)
			 {
			 }
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116: Exception occurs during loadConfig : " + ex.getMessage());
		}
	}
	
	private void saveToEprom(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem) object;
			pItem itemSelect = (pItem) params[2].get("dSelectUserConfig");
			if ((type.compareTo("SET") == 0) || (type.compareTo("INC")==0)) 
			{
				// Writes 0 into the user select field with the extra list {0x12, 0x16}, the same
				// values autoSave uses.
				doSet(item.key, "SET", item.page, itemSelect.min, itemSelect.max, 0, itemSelect.lsb,
						 itemSelect.msb, new int[] { 0x12,0x16 },true,true);
				
			
			}//set
			else if (type.compareTo("DEC") == 0) {
					
			}
		}//try
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116 : Exception occurs during saveToEprom: " + ex.getMessage());
		}
	}
    
    /**************************************************************/
    /*                     GET/SET METHODS                        */
    /**************************************************************/
     
    //-------------------------------------------------------------------
    private Object getArcPreset (Object object) {
        
        try {
            pItem item = (pItem) object;
            
            int hardVal = doGet (item.page, item.lsb, item.msb, item.min,
                item.max);
            int softVal = 0;
            
            // Device to client preset: 0 gives 4 (CUST), 1 LBOX, 2 CROP, 3 gives 0 (ANAM) and 4
            // gives 3 (14:9). Any other value also shows as CUST.
            switch (hardVal) {
                case 0:
                    softVal = 4;
                    break;
                case 1:
                    softVal = 1;
                    break;
                case 2:
                    softVal = 2;
                    break;
                case 3:
                    softVal = 0;
                    break;
                case 4:
                    softVal = 3;
                    break;
                default:
                    softVal = 4;
                    break;
            }
            
            return new MTParameter(new Integer(softVal), 1, true, 
                2);
                        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //-------------------------------------------------------------------
    private void setArcPreset (String type, Object val, Object object) {
        
        // Presets are refused in 16:9 mode.
        if (outputAr == 1)
            return ;
        
        try {
            
            pItem item = ( pItem ) object;
            
            if ( type.compareTo( "SET" ) == 0 ) {
                
                int soft = (( Integer ) val ).intValue();
                int hard = 0;
                
                switch( soft ) {
                    case 0 :
                        hard = 3;
                        break;
                    case 1:
                        hard = 1;
                        break;
                    case 2:
                        hard = 2;
                        break;
                    case 3:
                        hard = 4; 
                        break; 
                    case 4:
                        hard = 0;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, type, item.page, item.min, item.max, hard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                    
            } else if ( type.compareTo( "INC" ) == 0 ) {
                
                int currHard = doGet( item.page, item.lsb, item.msb, 
                    item.min, item.max );
                int newHard = 0;
                
                // INC moves one preset up in the client order ANAM, LBOX, CROP, 14:9, CUST (device
                // 3, 1, 2, 4, 0) and stops at CUST. DEC moves down and stops at ANAM.
                switch( currHard ) {
                    case 0:
                        return;
                    case 1:
                        newHard = 2;
                        break;
                    case 2:
                        newHard = 4;
                        break;
                    case 3:
                        newHard = 1;
                        break;
                    case 4:
                        newHard = 0;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, "SET", item.page, item.min, item.max, newHard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                
            } else if ( type.compareTo( "DEC" ) == 0 ) {
                
                int currHard = doGet( item.page, item.lsb, item.msb, 
                    item.min, item.max );
                int newHard = 0;
                
                switch ( currHard ) {
                    case 0:
                        newHard = 4;
                        break;
                    case 1:
                        newHard = 3;
                        break;
                    case 2:
                        newHard = 1;
                        break;
                    case 3:
                        return;
                    case 4:
                        newHard = 2;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, "SET", item.page, item.min, item.max, newHard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                
            }
            
        } catch (Exception e) {}
    }
    
        
    //-----------------------------------------------------------------------        
    private Object getTcOut (Object object) {
        MTParameter ret = null;
        pItem pi = ( pItem ) object;
        
        try{
            // The flag is raised on every read so updateDependencies refreshes the line and
            // duplicate choices.
            tcInsertionChanged = true;
            tcInsertion = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max );      
            ret = new MTParameter( new Integer( tcInsertion ), 1, true, 2 );      
        } catch ( Exception ex ) {ex.printStackTrace();}
        
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private Object getBgColorY (Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max );
            
            // The client Y is the device value minus 4; setBgColorY adds it back.
            i -= 4;
            ret =  new MTParameter(new Integer(i),1,true,2);
        } catch (Exception ex) { ex.printStackTrace();}
                
         return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColorY ( String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
        int i=1;
        
        if ( type.compareTo( "SET" ) == 0 ){
            i = (( Integer ) val ).intValue();
            
            doSet(item.key, type, item.page, item.min, item.max, i+4, item.lsb, 
                item.msb, item.wb);
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getBgColorCx (Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max);
            // Signed byte plus 126, so -126..126 shows as 0..252; setBgColorCx reverses it.
            if((i & 0x80) != 0)
				i |= 0xFFFFFF00;			
            i += 126;
            ret =  new MTParameter(new Integer(i),1,true,2);
        } catch (Exception ex) {ex.printStackTrace();}
                                
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColorCx ( String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
        int i=1;
        
        if ( type.compareTo( "SET" ) == 0 ){
            i = (( Integer ) val ).intValue();
            i -= 126;
			if (i < 0) i&= 0xFF;
            doSet(item.key, type, item.page, item.min, item.max, i,
                item.lsb, item.msb, item.wb);
        }
    }
              
    //-----------------------------------------------------------------------
    private Object getBgColor(Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max);
			
			//we need to make the inverse (YCbCr to RGB)
			int Y  =  i & 0xFF;
			int Cb = (i & 0xFF00) >> 8;
			int Cr = (i & 0xFF0000) >> 16;
			// The chroma bytes are signed; for example, 0xF6 becomes -10.
			if((Cb&0x80)!=0) {
				Cb|=0xFFFFFF00;
			}
			if((Cr&0x80)!=0) {
				Cr|=0xFFFFFF00;
			}
			// Converts with the usual YCbCr-to-RGB coefficients and clamps each channel to 0..255.
			// Y 128 with zero chroma gives grey 128, 128, 128, which getRGB reports as 0xFF808080.
			double R = Y + 1.402 * Cr;
			double G = Y - 0.344 * Cb - 0.714 * Cr;
			double B = Y + 1.772 * Cb;
			if(R < 0) R = 0;
			else if(R > 255) R = 255;
			if(G < 0) G = 0;
			else if(G > 255) G = 255;
			if(B < 0) B = 0;
			else if(B > 255) B = 255;
			
			bgColorChanged = true;
			Color color = new Color((int)R, (int)G, (int)B);
            ret = new MTParameter(new Integer(color.getRGB()), 1, true, 2);
        } catch (Exception ex) { ex.printStackTrace();}
            
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColor(String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
               
        if ( type.compareTo( "SET" ) == 0 ){
            Color color = new Color(((Integer) val).intValue());      
			int R = color.getRed();
			int G = color.getGreen();
			int B = color.getBlue();
			// Forward conversion, limited to Y 4..254 and chroma ±126, then packed as Y | Cb << 8
			// | Cr << 16 with chroma as bytes. Pure red gives Y 76, Cb -43 (0xD5) and Cr 127,
			// limited to 126, so the word is 0x7ED54C.
			int Y  = (int)(0.299*R+0.587*G+0.114*B);
			int Cb = (int)(-0.169*R-0.331*G+0.5*B);
			int Cr = (int)(0.5*R-0.419*G-0.081*B);	
			if(Y < 4) Y = 4;
			else if(Y > 254) Y = 254;
			if(Cb < -126) Cb = -126;
			else if(Cb > 126) Cb = 126;
			if(Cr < -126) Cr = -126;
			else if(Cr > 126) Cr = 126;
			if(Y < 0) Y&= 0xFF;
			if(Cb < 0) Cb&= 0xFF;
			if(Cr < 0) Cr&= 0xFF;
			int total =  Y | (Cb << 8) | (Cr << 16);
            doSet(item.key, type, item.page, item.min, item.max, total, item.lsb, 
                item.msb, item.wb);
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getHCropLock (Object item) {
        return new MTParameter (new Integer(hCropLock), 1, true, 
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setHCropLock (String type, Object val, Object item) {
        
        // Only LOCKED has an effect: both crop locks are set, anamorphism and letterbox are
        // released, and the changes are published. UNLOCKED is just stored.
        hCropLock = (( Integer )val).intValue();
        
        if( hCropLock == LOCKED) {
            synchronized(this) {
                ServiceStateTable.clear();
                hCropLock = changeLockState("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", LOCKED, ServiceStateTable);
                
                // the vertical crop is locked along with it, anamorphism
                // and letterbox are released
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO", 
                    "vVCropIn_INFO", LOCKED, ServiceStateTable);
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", UNLOCKED, 
                    ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", UNLOCKED, 
                    ServiceStateTable);
                
                notifyProxyListeners();
            }                                                               
        }
    }
    
    
    //-----------------------------------------------------------------------
    private Object getVCropLock (Object item) {
        return new MTParameter (new Integer (vCropLock), 1, true,
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setVCropLock (String type, Object val, Object item) {
        
        int oldLock = vCropLock;
        vCropLock = (( Integer )val).intValue();
        
        // Acts only on a transition to LOCKED, with the same result as locking the horizontal
        // crop.
        if ( (vCropLock == LOCKED) && (oldLock != LOCKED) ) {
            synchronized(this) {
                ServiceStateTable.clear();
				
                vCropLock = changeLockState("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", LOCKED, ServiceStateTable);
                
                // the horizontal crop is locked along with it, anamorphism
                // and letterbox are released
                hCropLock =  changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", LOCKED, ServiceStateTable);
                
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", UNLOCKED, 
                    ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", UNLOCKED, 
                    ServiceStateTable);
                notifyProxyListeners();
            }
        }
    }
     
     //--------------------------------------------------------------------------
    private Object getPanCenter (Object object) { 
        
        return new MTParameter (new Integer (panCentered), 1, true, 
            2);
    }
   
    //--------------------------------------------------------------------------
    private void setPanCenter (String type, Object val, Object object) {  
        
        // Three paths: SET to a new value, INC turning centring on, and DEC turning it off.
        // Turning it on sets inPosX to inHCrop and writes the horizontal window.
        int oldValue = panCentered;
        panCentered = (( Integer )val).intValue();
        
        if ( panCentered != oldValue ) {
           
            ServiceStateTable.clear();            
            ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
            if ( panCentered == 1 ) {
                centerInput(64);
                ServiceStateTable.put( "vHPositionIn", 
                    new MTParameter (new Integer(inPosX), 1, true, 
                    2));
                     
                ServiceStateTable.put("vRedrawIn", 
                    new MTParameter (new Integer(0), 1, true,
                    2));
                    
                ServiceStateTable.put("vRedrawOut", 
                    new MTParameter (new Integer(0), 1, true, 
                    2));
                    
                setInputWnd(64);
            }
        
            notifyProxyListeners();
            
        } else if ( ( type.compareTo( "INC" ) == 0 ) && ( panCentered == 0 ) ) {
                
                panCentered = 1;
                
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
                if ( panCentered == 1 ) {
                    
                    centerInput(64);
                    
                    ServiceStateTable.put( "vHPositionIn", 
                        new MTParameter (new Integer(inPosX), 1, true, 
                        2));
                        
                    ServiceStateTable.put("vRedrawIn", 
                        new MTParameter (new Integer(0), 1, true,
                        2));
                        
                    ServiceStateTable.put("vRedrawOut", 
                        new MTParameter (new Integer(0), 1, true, 
                        2));
                        
                    setInputWnd(64);
                }
            
                notifyProxyListeners();
                
            } else if ( ( type.compareTo( "DEC" ) == 0 ) && ( panCentered == 1 ) ) {
				
				panCentered = 0;
				
				ServiceStateTable.clear();
                ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
                notifyProxyListeners();
			}
    }
    
    
    //-----------------------------------------------------------------------
    private Object getTiltCenter (Object object) { 
        return new MTParameter (new Integer (tiltCentered), 1, true, 
            2);
    }
   
    //-----------------------------------------------------------------------
    private void setTiltCenter (String type, Object val, Object object) {
        
        // Same three paths as setPanCenter; centring sets inPosY to inVCrop and writes the
        // vertical window.
        int oldValue = tiltCentered;
		tiltCentered = (( Integer )val).intValue();
        
        if (tiltCentered != oldValue) {
                      
            ServiceStateTable.clear();
            ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
                
            if ( tiltCentered == 1 ) {
                centerInput( 128 );
                
                ServiceStateTable.put( "vVPositionIn", 
                    new MTParameter( new Integer( inPosY ),  1, true, 
                    2 ) );
                
                ServiceStateTable.put( "vRedrawIn", 
                    new MTParameter( new Integer( 0 ), 1, true, 
                    2 ) );
                    
                ServiceStateTable.put( "vRedrawOut", 
                    new MTParameter (new Integer( 0 ), 1, true, 
                    2 ) );
                
                setInputWnd( 128 );
            }
            
            notifyProxyListeners();
            
        } else if ( ( type.compareTo( "INC" ) == 0 ) && ( tiltCentered == 0 ) ) {
			
			// set the flag to the correct state
				tiltCentered = 1;
			
			ServiceStateTable.clear();
			ServiceStateTable.put( "vCenterTiltIn", getParam( "vCenterTiltIn" ) );
				
			if ( tiltCentered == 1 ) {
				centerInput( 128 );
				
				ServiceStateTable.put( "vVPositionIn", 
					new MTParameter( new Integer( inPosY ),  1, true, 
                    2 ) );
				
				ServiceStateTable.put( "vRedrawIn", 
					new MTParameter( new Integer( 0 ), 1, true, 
                    2 ) );
                    
                ServiceStateTable.put( "vRedrawOut", 
                    new MTParameter (new Integer( 0 ), 1, true, 
                    2 ) );
				
				setInputWnd( 128 );
			}
			
			notifyProxyListeners();
			
		} else if ( ( type.compareTo( "DEC" ) == 0 ) && ( tiltCentered == 1 ) ) {
			
			tiltCentered = 0;
			
			ServiceStateTable.clear();
			ServiceStateTable.put( "vCenterTiltIn", getParam( "vCenterTiltIn" ) );
			
			notifyProxyListeners();
		}
    }
	
    
    //-----------------------------------------------------------------------
    private Object getLetterBox (Object item) {                                              
        // Computed from the current size, not from the stored letterBox. For example, full width
        // with outHeight 36 on 576 lines gives (1 - 0.875) / 1 = 12.5. The third flag reports
        // whether the value may change.
        return new MTParameter(new Double (computeLetterBox (outWidth, 
            outHeight) * 100), 3, letterBoxLock != LOCKED, 2); 
    }
    
    //-----------------------------------------------------------------------
    private void setLetterBox (String type, Object val, Object item) {
                    
        // Letterbox writes need 4:3 mode and no letterbox lock.
        if ( letterBoxLock != LOCKED && outputAr != 1) {
            synchronized(this) {
                
                int trialValue = outHeight;
                if ( type.compareTo("SET") == 0 ) {
                    // SET converts percent to an output height; for example, 12.5 at full width
                    // gives ho 0.875, and 576 x 0.125 / 2 = 36. INC removes one more 2-line step.
                    // A conversion result of -1 means out of range and leads to the else branch.
                    trialValue = computeOutHeightFromLetterBox(( Double )val / 100);
                } else if ( type.compareTo("INC") == 0 ) {
                    trialValue += 1;
                } else if ( type.compareTo("DEC") == 0 ) {
                    trialValue -= 1;
                } else return;
                
                // Out-of-range values resend the stored letterbox so the client's control snaps
                // back.
                if ( ( trialValue >= 0 ) && ( trialValue <= maxOutHeight ) ) {
                    updateClientValues(computeSystemReaction(2048, trialValue, 
                        false), true);
                } else {
                    // out of range: send the current letterbox back
                    ServiceStateTable.clear();
                    ServiceStateTable.put("vLetterBoxOut",   
                        new MTParameter(new Double (letterBox*100), 3, 
                        letterBoxLock != LOCKED, 2));
                    notifyProxyListeners();
                }
            }
        }
    }
      
    //-----------------------------------------------------------------------
    private Object getLBoxLock(Object item) {                                                  
        return new MTParameter(new Integer(letterBoxLock), 1, true, 
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setLBoxLock(String type, Object val, Object item) {
        
        // Locking the letterbox releases all other locks.
        letterBoxLock = (( Integer ) val ).intValue();
        if ( letterBoxLock == LOCKED) {
            synchronized(this) {
                ServiceStateTable.clear();
                
                // lock this one and release the others
                changeLockState("vLockLetterBoxOut", "vLockLetterBoxOut_INFO",
                    "vLetterBoxOut_INFO", LOCKED, ServiceStateTable);
                
                hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", UNLOCKED, ServiceStateTable);
                    
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", UNLOCKED, ServiceStateTable);
                    
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", UNLOCKED, 
                    ServiceStateTable);
                
                notifyProxyListeners();
            }
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getAnamorph (Object item) {
        
        double wi, hi, wo, ho;
            
        // input size
        wi = hardwareToPercent( 256, inHCrop );
        // Input and output fractions feed computeAnamorphism, and the result is sent in percent.
        hi = hardwareToPercent( 512, inVCrop );
            
        // output size
        wo = hardwareToPercent( 1, outWidth );
        ho = hardwareToPercent( 2, outHeight );
            
        return new MTParameter( new Double( computeAnamorphism( wi, hi, wo, ho ) * 100 ), 3,
            anamorphismLock != LOCKED, 2 );
    }
    
        
    //----------------------------------------------------------------------
    private void setAnamorph( String type, Object val, Object item ) {
        
        if ( anamorphismLock == LOCKED )
            return;
            
        synchronized( this ) {
            try {
                // INC and DEC pass 1.0, which the String reaction ignores for those types; SET
                // passes the client percent divided by 100.
                if ( type.compareTo( "SET" ) == 0 )
                    updateClientValues( computeSystemReaction( type, ( ( Double ) val ).doubleValue() / 100 ), true );
                else if ( type.compareTo( "INC" ) == 0 )
                    updateClientValues( computeSystemReaction( type, 1.0 ), true );
                else if ( type.compareTo( "DEC" ) == 0 )
                    updateClientValues( computeSystemReaction( type, 1.0 ), true );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }
    
    //----------------------------------------------------------------------
    private Object getAnamorLock(Object item) {                                                      
        return new MTParameter(new Integer(anamorphismLock), 1, true, 
            2);
    }
	
    
    //----------------------------------------------------------------------
    private void setAnamorLock(String type, Object val, Object item) {      
                        
        // Only LOCKED has an effect: the anamorphism is locked and the crops and letterbox are
        // released.
        anamorphismLock = (( Integer ) val ).intValue();
        if ( anamorphismLock == LOCKED ) {
            synchronized(this) {
                ServiceStateTable.clear();
                
                // lock this one and release the others
                
                anamorphismLock = LOCKED;
                changeLockState("vLockAnamorphism", "vLockAnamorphism_INFO",
                "vAnamorphism_INFO", LOCKED, ServiceStateTable);
                
                hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", UNLOCKED, ServiceStateTable);
                    
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", UNLOCKED, ServiceStateTable);
                        
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", UNLOCKED, 
                    ServiceStateTable);
                    
                notifyProxyListeners();
            }
        }
    }
    
    //----------------------------------------------------------------------
    // a helper method
    private void lockAnamorphism() {
        
        // Same as setAnamorLock without clearing or notifying, for use inside updateDependencies.
        synchronized(this) {
            anamorphismLock = LOCKED;
            
            // lock this one and release the others
            changeLockState("vLockAnamorphism", "vLockAnamorphism_INFO",
                "vAnamorphism_INFO", LOCKED, ServiceStateTable);
                
            hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", UNLOCKED, ServiceStateTable);
            
            vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", UNLOCKED, ServiceStateTable);
            
            letterBoxLock = changeLockState("vLockLetterBoxOut", "vLockLetterBoxOut_INFO",
                    "vLetterBoxOut_INFO", UNLOCKED, ServiceStateTable);
       }
    }
        
    //---------------------------------------------------------------------
    // helper method
    private int changeLockState(String lockValueKey, String lockInfoKey, 
        String sldrInfoKey, int locked, HashMap svrStateTbl) {
            
        synchronized( this ) {
            
            MTParameter lockInfo = (MTParameter) componentInfo.get(lockInfoKey);
            MTParameter sldrInfo = (MTParameter) componentInfo.get(sldrInfoKey);
                
            // The enabled state of the lock and slider is set only when it differs, and only then
            // are the three entries queued.
            if (lockInfo.isEnabled() != (locked == UNLOCKED))  {
                lockInfo.setEnabled(locked == UNLOCKED);
                sldrInfo.setEnabled(locked == UNLOCKED);
                
                if (svrStateTbl != null) {
                    MTParameter lockValue = new MTParameter(new Integer(locked), 
                        1, true, 2);
                    svrStateTbl.put(lockInfoKey, lockInfo);
                    svrStateTbl.put(lockValueKey, lockValue);
                    svrStateTbl.put(sldrInfoKey, sldrInfo);
                }
            }
            
            // update the AR lock
            if ( locked == LOCKED ) {
                // Every lock action also publishes the lock index, as getRcpLock reports it: 0 for
                // a crop, 1 for letterbox, 2 for anamorphism.
                if ( lockValueKey.equals("vLockHcropIn") || lockValueKey.equals("vLockVcropIn") )
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(0), 1, true, 2));
                else if ( lockValueKey.equals("vLockLetterBoxOut") ) 
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(1), 1, true, 2));
                else
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(2), 1, true, 2));
            }
        }
        
        // Returns the state it was given, so callers assign it to their lock field.
        return locked;
    }
    
    //----------------------------------------------------------------------
    private Object getOutPosX (Object object) {
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            // The output position getters follow the same four cases as the input ones, using
            // pending bits 4 and 8 of srvModifiedOutWnd. An outside change only rechecks centring
            // and redraws.
            int x = doGet (item.page, item.lsb, item.msb, item.min, item.max);
            
            // checking the all data check
			if (allDataInProgress) {
				ret = new MTParameter( new Integer( x ), 1, true, 2 );
			} else if ( ( srvModifiedOutWnd & 4 ) != 0 && outPosX == x ) {
                    // reset the bit
                    nextIndexOutPosX = 0;
                    srvModifiedOutWnd &= ~4;
                    ret = new MTParameter( new Integer( outPosX ), 1, true, 2 );
            } else if ( ( srvModifiedOutWnd & 4) == 0 ) {
                if ( outPosX != x && sync.allPageArrived){
                    // check whether we still in the central position
                    if ( !( isOutputCentered( outWidth, x, 4 ) ) )
                        keepOutCentered = 0;
                    else
                        keepOutCentered = 1;
                    
                    ServiceStateTable.put( "vCenterOut", 
                        new MTParameter( new Integer ( keepOutCentered ), 1, 
                        true, 2 ) );
                    ServiceStateTable.put( "vRedrawOut", 
                        new MTParameter( new Integer ( 0 ), 1, true, 
                        2 ) );
                        
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    } else {
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    }
                        
                } else {
                    boolean found = false;
                    int j = 0;
                    
                    // we are copying the data from the first to the temp
                    // array, and working there and at the end we are
                    // perfoming a pointer swap.
                    for ( int i = 0; i < nextIndexOutPosX; i++ ) {
                        
                        if ( lastOutPosX[i] == x && !found ) {
                            j = 0;
                            found = true;
                        } else { 
                            tempArray[j++] = lastOutPosX[i];
                        }
                    }
                    
                    if ( !found ) {
                        
                        nextIndexOutPosX = 0;
                        
                        // here we treat the x as a new value and refresh
                        // the center window icon
                        
                        if ( !( isOutputCentered( outWidth, x, 4 ) ) )
                            keepOutCentered = 0;
                        else
                            keepOutCentered = 1;
                        
                        ServiceStateTable.put( "vCenterOut", 
                            new MTParameter( new Integer ( keepOutCentered ), 1, 
                            true, 2 ) );
                        ServiceStateTable.put( "vRedrawOut", 
                            new MTParameter( new Integer ( 0 ), 1, true, 
                            2 ) );
                            
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    } else {
                        nextIndexOutPosX = j;
                    }
                    
                    int[] tmp = lastOutPosX;
                    lastOutPosX = tempArray;
                    tempArray = tmp;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            return ret;
    }


    // *************************************
    //     Output_Horizontal_Start_Pos
    // *************************************
    private void setOutPosX(String protocol, Object o, Object guiObj){

        // SET takes the value as given, and INC and DEC step by one. adjustOutSizePos then clamps
        // to 0..2 x outWidth before the window is written with bit 4 pending.
        if(protocol.compareTo("SET")==0){
            this.outPosX = ((Integer)o).intValue();
        }
        else if(protocol.compareTo("INC")==0) this.outPosX++;
        else if(protocol.compareTo("DEC")==0) this.outPosX--;
        else return;

        //check upper and lower limits
        this.adjustOutSizePos(4);

        // a manual position change switches centering off
        if (this.keepOutCentered == 1)
            this.setOutCenter("SET",new Integer(0),null);

        //fill the table of values to be sent back to client
        ServiceStateTable.clear();
        ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
        ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));

        //notify listeners
        this.notifyProxyListeners();

        //fill the table of values to be sent back to system
        this.setOutputWnd(4);

    }


    // *************************************
    //     Output_Vertical_Start_Pos
    // *************************************
    private Object getOutPosY(Object o){
        pItem aItem = (pItem)o;
        int value = 0;
        MTParameter val = null;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            if(this.allDataInProgress) val = new MTParameter(new Integer(value),1,true,2);
            else if(((this.srvModifiedOutWnd & 8) != 0) && (this.outPosY == value)) {
                this.nextIndexOutPosY = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~8);
                val = new MTParameter(new Integer(this.outPosY),1,true,2);
            }
            else if((this.srvModifiedOutWnd & 8) == 0){ //Manual modifying
                if((this.outPosY != value) && (this.sync.allPageArrived)){
                    if(!this.isOutputCentered(this.outHeight,value,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
                else{
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                for(int i=0;i<this.nextIndexOutPosY;i++){
                    if((this.lastOutPosY[i] != value) || recordExists) this.tempArray[index++] = this.lastOutPosY[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutPosY = 0; // reset current array
                    if(!this.isOutputCentered(this.outHeight,value,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.outPosY = value;
                    val = new MTParameter(new Integer(this.outPosY),1,true,2);
                }
                else this.nextIndexOutPosY = index;
                // swap both array
                int tempAry[] = this.lastOutPosY;
                this.lastOutPosY = this.tempArray;
                this.tempArray = tempAry;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutPosY(String protocol, Object o, Object guiObj){

        // Vertical counterpart: clamps to 0..2 x outHeight and writes with bit 8 pending.
        if(protocol.compareTo("SET")==0){
            this.outPosY = ((Integer)o).intValue();
        }
        else if(protocol.compareTo("INC")==0) this.outPosY++;
        else if(protocol.compareTo("DEC")==0) this.outPosY--;
        else return;

        //check upper and lower limits
        this.adjustOutSizePos(8);

        // a manual position change switches centering off
        if (this.keepOutCentered == 1)
            this.setOutCenter("SET",new Integer(0),null);

        //fill the table of values to be sent back to client
        ServiceStateTable.clear();
        ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
        ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));

        //notify listeners
        this.notifyProxyListeners();

        //fill the table of values to be sent back to system
        this.setOutputWnd(8);
    }

    // ************************
    //     Output horizontal
    // ************************
    private Object getOutWidth(Object o){
        MTParameter val = null;
        pItem aItem = (pItem)o;
        int value = 0;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            // Clients see maxOutWidth - value. In the echo case, null is returned and nothing is
            // republished.
            if(this.allDataInProgress) val = new MTParameter(new Integer(this.maxOutWidth-value),1,true,2);
            else if(((this.srvModifiedOutWnd & 1) != 0) && (this.outWidth == value)) {
                this.nextIndexOutWidth = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~1);
            }
            else if((this.srvModifiedOutWnd & 1) == 0){ //Manual modifying
                // An outside width change after start-up runs the width reaction without writing
                // back; before start-up the value is adopted.
                if((this.outWidth != value) && (this.sync.allPageArrived)){
                    if(!isOutputCentered(value,this.outPosX,4)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(1,value,true),false);
                }
                else{
                    val = new MTParameter(new Integer(this.maxOutWidth-value),1,true,2);
                    this.outWidth = value;
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                for(int i=0;i<this.nextIndexOutWidth;i++){
                    if((this.lastOutWidth[i] != value) || recordExists) this.tempArray[index++] = this.lastOutWidth[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutWidth = 0; // reset current array
                    if(!this.isOutputCentered(value,this.outPosX,4)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(1,value,true),false);
                }
                else this.nextIndexOutWidth = index;
                // swap both array
                int tempAry[] = this.lastOutWidth;
                this.lastOutWidth = this.tempArray;
                this.tempArray = tempAry;
            }

            // Raised on every read so the position slider ranges and the letterbox limit are
            // rechecked.
            this.outputWndChanged = true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutWidth(String protocol, Object o, Object guiObj){
        synchronized(this){
            int newValue = this.outWidth;

            if(protocol.compareTo("SET")==0){
                // Client value c becomes maxOutWidth - c; for example, 45 gives 0 (full width).
                // INC therefore lowers the hardware value. Values outside 0..maxOutWidth are
                // dropped.
                newValue = this.maxOutWidth - ((Integer)o).intValue();
            }
            else if(protocol.compareTo("INC")==0) newValue--;
            else if(protocol.compareTo("DEC")==0) newValue++;
            else return;

            if((newValue >= 0)&&(newValue <= this.maxOutWidth)) {
                this.updateClientValues(this.computeSystemReaction(1,newValue,true),true);
            }
        }
    }

    // ************************
    //     Output vertical
    // ************************
    private Object getOutHeight(Object o){
        MTParameter val = null;
        pItem aItem = (pItem)o;
        int value = 0;
        try{
            value = this.doGet(
                aItem.page,
                aItem.lsb,
                aItem.msb,
                aItem.min,
                aItem.max
            );
            // Clients see maxOutHeight - value, as for width.
            if(this.allDataInProgress) val = new MTParameter(new Integer(this.maxOutHeight-value),1,true,2);
            else if(((this.srvModifiedOutWnd & 2) != 0) && (this.outHeight == value)) {
                this.nextIndexOutHeight = 0; // clean all records on the tail
                this.srvModifiedOutWnd &= (~2);
            }
            else if((this.srvModifiedOutWnd & 2) == 0){ //Manual modifying
                if((this.outHeight != value) && (this.sync.allPageArrived)){
                    if(!isOutputCentered(value,this.outPosY,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(2,value,true),false);
                }
                else{
                    val = new MTParameter(new Integer(this.maxOutHeight-value),1,true,2);
                    this.outHeight = value;
                }
            }
            else{ // Receiving value from the system because srvModifiedOutWnd is not zero
                boolean recordExists = false;
                int index = 0;
                for(int i=0;i<this.nextIndexOutHeight;i++){
                    if((this.lastOutHeight[i] != value) || recordExists) this.tempArray[index++] = this.lastOutHeight[i];
                    else{
                        index = 0;// copy only current interval to temporary array
                        recordExists = true;
                    }
                }
                if(!recordExists){ //switch Service modify to manual modify
                    this.nextIndexOutHeight = 0; // reset current array
                    if(!this.isOutputCentered(value,this.outPosY,8)) this.keepOutCentered = 0;
                    else this.keepOutCentered = 1;
                    //Send all output window parameters back to client
                    ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                    this.updateClientValues(this.computeSystemReaction(2,value,true),false);
                }
                else this.nextIndexOutHeight = index;
                // swap both array
                int tempAry[] = this.lastOutHeight;
                this.lastOutHeight = this.tempArray;
                this.tempArray = tempAry;
            }
            this.outputWndChanged = true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    private void setOutHeight(String protocol, Object o, Object guiObj){
        synchronized(this){
            int newValue = this.outHeight;

            if(protocol.compareTo("SET")==0){
                // Client value c becomes maxOutHeight - c; values outside 0..maxOutHeight are
                // dropped.
                newValue = this.maxOutHeight - ((Integer)o).intValue();
            }
            else if(protocol.compareTo("INC")==0) newValue--;
            else if(protocol.compareTo("DEC")==0) newValue++;
            else return;

            if((newValue >= 0)&&(newValue <= this.maxOutHeight)) {
                this.updateClientValues(this.computeSystemReaction(2,newValue,true),true);
            }
        }
    }

    private void setXYSize(String protocol, Object o, Object guiObj){
        // Resizes while keeping the output proportions. It finds the largest allowed size in the
        // current shape, then steps the height one unit at a time, deriving the width
        // proportionally, until the width changes.
        double wi_b = this.hardwareToPercent(256,inHCrop);
        double hi_b = this.hardwareToPercent(512,inVCrop);
        double wo_b = this.hardwareToPercent(1,outWidth);
        double ho_b = this.hardwareToPercent(2,outHeight);
        int oldWidth = this.outWidth;
        int oldHeight = this.outHeight;
        double wo_max = 1;//Max width allowed in percent
        double ho_max = 1;//Max height allowed in percent
        // compute the maximum available spot
        if(wo_b >= ho_b){ // compute new height
            // Whichever side is relatively larger is held at full size, and the other is derived
            // so the anamorphism is kept.
            ho_max = this.computeOutHeight(wi_b,hi_b,wo_max,anamorphism);
        }
        else { // compute new width
            wo_max = this.computeOutWidth(wi_b,hi_b,ho_max,anamorphism);
        }

        if(wo_max > 1) wo_max = 1;
        if(ho_max > 1) ho_max = 1;

        // Hardware values count the reduction, so the largest picture gives the smallest value:
        // the largest height fraction becomes minHeight, and the smallest becomes maxHeight.
        int minHeight = this.percentToHardware(2,ho_max);

        // compute the minimum available spot
        double wo_min = minOutWidth;//Minimum width allowed in percent
        double ho_min = minOutHeight;//Minimum height allowed in percent

        if(wo_b <= ho_b) ho_min = this.computeOutHeight(wi_b,hi_b,wo_min,anamorphism);

        if(ho_min < minOutHeight) ho_min = minOutHeight;

        int maxHeight = this.percentToHardware(2,ho_min);

        // step the height until the proportional width changes
        while(oldWidth == this.outWidth){
            // Command types other than INC and DEC return here without change.
            if(protocol.compareTo("INC")==0) this.outHeight--;
            else if(protocol.compareTo("DEC")==0) this.outHeight++;
            else return;

            // Stops when the height leaves 0..maxOutHeight; the width is clamped by
            // adjustOutSizePos(1).
            if((this.outHeight < 0)||(this.outHeight > this.maxOutHeight)) break;

            double ho_a = this.hardwareToPercent(2,this.outHeight);
            double wo_a = wo_max*ho_a/ho_max;
            this.outWidth = this.percentToHardware(1,wo_a);
            this.adjustOutSizePos(1);
        }
        if(this.outHeight < minHeight) this.outHeight = minHeight;
        else if(this.outHeight > maxHeight) this.outHeight = maxHeight;
        // If nothing changed, the old size is kept; otherwise width, height and letterbox are
        // published and written.
        if((oldWidth == this.outWidth)&&(oldHeight == this.outHeight)){
            this.outWidth = oldWidth;
            this.outHeight = oldHeight;
        }
        else{
            this.updateClientValues(this.forceSystemReaction(16384),true);
        }
    }

    private void setMaximize(String protocol, Object o, Object guiObj){
        synchronized(this){
            double wi_b = this.hardwareToPercent(256,inHCrop);
            double hi_b = this.hardwareToPercent(512,inVCrop);
            double wo_b = this.hardwareToPercent(1,outWidth);
            double ho_b = this.hardwareToPercent(2,outHeight);
            // Largest picture in the current shape. For example, with no crop, anamorphism 0,
            // ratio 4/3 and width at least height, ho = 1 / (4/3) = 0.75, written as 576 x 0.25 /
            // 2 = 72.
            double wo_a = 1;//Max width allowed in percent
            double ho_a = 1;//Max height allowed int percent
            // compute the maximum available spot
            if(wo_b >= ho_b){ // compute new height
                ho_a = this.computeOutHeight(wi_b,hi_b,wo_a,anamorphism);
            }
            else { // compute new width
                wo_a = this.computeOutWidth(wi_b,hi_b,ho_a,anamorphism);
            }

            if(wo_a > 1) wo_a = 1;
            if(ho_a > 1) ho_a = 1;

            int oldHeight = this.outHeight;
            int oldWidth = this.outWidth;

            this.outHeight = this.percentToHardware(2,ho_a);
            this.outWidth = this.percentToHardware(1,wo_a);

            // Published and written only when the size changed.
            if((this.outWidth != oldWidth)||(this.outHeight != oldHeight)) this.updateClientValues(this.forceSystemReaction(4096),true);
        }
    }

    private void setMinimize(String protocol, Object o, Object guiObj){
        synchronized(this){
            double wi_b = this.hardwareToPercent(256,this.inHCrop);
            double hi_b = this.hardwareToPercent(512,this.inVCrop);
            double wo_b = this.hardwareToPercent(1,this.outWidth);
            double ho_b = this.hardwareToPercent(2,this.outHeight);
            // Smallest picture: the relatively smaller side is held at its minimum and the other
            // is derived, never below its own minimum.
            double wo_a = this.minOutWidth;
            double ho_a = this.minOutHeight;
            // compute the minimum available spot
            if(wo_b <= ho_b){ // compute new height
                ho_a = this.computeOutHeight(wi_b,hi_b,wo_a,this.anamorphism);
            }
            else { // compute new width
                wo_a = this.computeOutWidth(wi_b,hi_b,ho_a,this.anamorphism);
            }

            if(wo_a < this.minOutWidth) wo_a = this.minOutWidth;
            if(ho_a < this.minOutHeight) ho_a = this.minOutHeight;

            int oldHeight = this.outHeight;
            int oldWidth = this.outWidth;

            this.outHeight = this.percentToHardware(2,ho_a);
            this.outWidth = this.percentToHardware(1,wo_a);

            if((this.outWidth != oldWidth)||(this.outHeight != oldHeight)) this.updateClientValues(this.forceSystemReaction(4096),true);
        }
    }

    private int adjustOutSizePos(int newValue){
        int ret = newValue;
        // Clamps each selected value and returns the bits of those that had to be clamped;
        // positions are limited to 0..2 x size.
        if((newValue & 1) != 0){
            if(this.outWidth < 0) this.outWidth = 0;
            else if(this.outWidth > this.maxOutWidth) this.outWidth = this.maxOutWidth;
            else ret &= ~1;
        }

        if((newValue & 2) != 0){
            if(this.outHeight < 0) this.outHeight = 0;
            else if(this.outHeight > this.maxOutHeight) this.outHeight = this.maxOutHeight;
            else ret &= ~2;
        }

        if((newValue & 4) != 0){
            if(this.outPosX < 0) this.outPosX = 0;
            else if(this.outPosX > (this.outWidth * 2)) this.outPosX = this.outWidth * 2;
            else ret &= ~4;
        }

        if((newValue & 8) != 0){
            if(this.outPosY < 0) this.outPosY = 0;
            else if(this.outPosY > (this.outHeight * 2)) this.outPosY = this.outHeight * 2;
            else ret &= ~8;
        }

        return ret;
    }

    private int adjustOutPosAfterResizing(int newValue){
        int ret = newValue;

        if((newValue & 4) != 0){
            // Keeps the picture edge in place. The horizontal position moves by the full width
            // change; for example, width 10 to 12 (a smaller picture) raises it by 2. The vertical
            // position moves by half the change, or by one when the change is a single step and
            // the new height is even. Returns the requested bits unchanged.
            this.outPosX -= this.currOutWidth - this.outWidth;
            this.adjustOutSizePos(4);
        }

        if((newValue & 8) != 0){
            int absDiff = Math.abs(this.currOutHeight - this.outHeight);
            if((absDiff == 1) && (this.outHeight % 2 == 0)){
                this.outPosY -= this.currOutHeight - this.outHeight;
                this.adjustOutSizePos(8);
            }
            else if(absDiff > 1){
                this.outPosY -= (this.currOutHeight - this.outHeight)/2;
                this.adjustOutSizePos(8);
            }
        }

        return ret;
    }

    private int validInputPosition(int newValue){
        //check limits
        if((newValue & 0x40) != 0){
            // Clamps pan (0x40) and tilt (0x80) to 0..2 x crop and returns the bits that were
            // clamped.
            if(this.inPosX < 0) {
                this.inPosX = 0;
            }
            else if(this.inPosX > (this.inHCrop*2)){
                this.inPosX = this.inHCrop*2;
            }
            else newValue &= (~0x40);
        }

        //check limits
        if((newValue & 0x80) != 0){
            if(this.inPosY < 0) {
                this.inPosY = 0;
            }
            else if(this.inPosY > (this.inVCrop*2)){
                this.inPosY = this.inVCrop*2;
            }
            else newValue &= (~0x80);
        }

        return newValue;
    }

    private Object getOutCenter(Object o){
        return new MTParameter(new Integer(this.keepOutCentered),1,true,2);
    }

    private void setOutCenter(String protocol, Object o, Object guiObj){
        //check all possible combination of parameters
        if(protocol.compareTo("SET")==0){
            // SET, INC and DEC work as for pan. Turning centring on moves the output to the
            // middle, publishes both positions and writes only the positions that moved.
            int centerOut = ((Integer)o).intValue();
            if(centerOut != this.keepOutCentered){
                this.keepOutCentered = centerOut;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                if(this.keepOutCentered == 1){
                    int toValidate = this.centerOutput(4 | 8);
                    ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
                    ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.notifyProxyListeners();
                    this.setOutputWnd(toValidate);
                }
                else this.notifyProxyListeners();
            }
        }
        else if(protocol.compareTo("INC")==0){
            if(this.keepOutCentered == 0){
                this.keepOutCentered = 1;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                if(this.keepOutCentered == 1){
                    int toValidate = this.centerOutput(4 | 8);
                    ServiceStateTable.put("vHPositionOut",new MTParameter(new Integer(this.outPosX),1,true,2));
                    ServiceStateTable.put("vVPositionOut",new MTParameter(new Integer(this.outPosY),1,true,2));
                    ServiceStateTable.put("vRedrawOut",new MTParameter(new Integer(0),1,true,2));
                    this.notifyProxyListeners();
                    this.setOutputWnd(toValidate);
                }
                else this.notifyProxyListeners();
            }
        }
        else if(protocol.compareTo("DEC")==0){
            if(this.keepOutCentered == 1){
                this.keepOutCentered = 0;
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterOut",new MTParameter(new Integer(this.keepOutCentered),1,true,2));
                this.notifyProxyListeners();
            }
        }
    }

    private int centerOutput(int newValue){
        int ret = 0;
        // The centre is outPosX = outWidth and outPosY = outHeight / stepOutPosY; returns the bits
        // of the positions it moved.
        if(((newValue & 4)!=0)&&(this.outPosX != this.outWidth)){
            this.outPosX = this.outWidth;
            ret |= 4;
        }

        if(((newValue & 8)!=0)&&(this.outPosY != this.outHeight/this.stepOutPosY)){
            this.outPosY = this.outHeight/this.stepOutPosY;
            ret |= 8;
        }

        return ret;
    }

    private boolean isOutputCentered(int crop, int delta, int centerType){

        // centerType 4 tests horizontal and 8 tests vertical.
        if(((centerType & 4)!=0)&&(delta == crop)) return true;

        if(((centerType & 8)!=0)&&(delta == crop/stepOutPosY)) return true;

        return false;
    }

    private int centerInput(int newValue){

        // The centre is an offset equal to the crop.
        if((newValue & 0x40)!=0) this.inPosX = this.inHCrop;

        if((newValue & 0x80)!=0) this.inPosY = this.inVCrop;

        return newValue;
    }

    private boolean isInputCentered(int crop, int delta, int centerType){

        // Both tests are the same offset == crop check; the type only selects which one applies.
        if(((centerType & 0x40)!=0)&&(delta == crop)) return true;

        if(((centerType & 0x80)!=0)&&(delta == crop)) return true;

        return false;
    }

    private void setOutputWnd(int newValue){

        // Marks the given values as pending so the getters treat matching reads as echoes.
        this.srvModifiedOutWnd |= newValue;
        // register the transaction on the history table
        if((newValue & 1)!=0){
            // Appends the new value unless it equals the latest entry. The ring wraps at 30, after
            // which index 0 has no previous entry and always appends.
            if(this.nextIndexOutWidth != 0){
                if(this.outWidth != this.lastOutWidth[this.nextIndexOutWidth-1]) {
                    this.lastOutWidth[this.nextIndexOutWidth] = this.outWidth;
                    this.nextIndexOutWidth++;
                    this.nextIndexOutWidth %= this.lastOutWidth.length;
                }
            }
            else {
                this.lastOutWidth[this.nextIndexOutWidth] = this.outWidth;
                this.nextIndexOutWidth++;
                this.nextIndexOutWidth %= this.lastOutWidth.length;
            }
        }

        if((newValue & 2)!=0){
            if(this.nextIndexOutHeight != 0){
                if(this.outHeight != this.lastOutHeight[this.nextIndexOutHeight-1]) {
                    this.lastOutHeight[this.nextIndexOutHeight] = this.outHeight;
                    this.nextIndexOutHeight++;
                    this.nextIndexOutHeight %= this.lastOutHeight.length;
                }
            }
            else {
                this.lastOutHeight[this.nextIndexOutHeight] = this.outHeight;
                this.nextIndexOutHeight++;
                this.nextIndexOutHeight %= this.lastOutHeight.length;
            }
        }

        if((newValue & 4)!=0){
            if(this.nextIndexOutPosX != 0){
                if(this.outPosX != this.lastOutPosX[this.nextIndexOutPosX-1]) {
                    this.lastOutPosX[this.nextIndexOutPosX] = this.outPosX;
                    this.nextIndexOutPosX++;
                    this.nextIndexOutPosX %= this.lastOutPosX.length;
                }
            }
            else {
                this.lastOutPosX[this.nextIndexOutPosX] = this.outPosX;
                this.nextIndexOutPosX++;
                this.nextIndexOutPosX %= this.lastOutPosX.length;
            }
        }

        if((newValue & 8)!=0){
            if(this.nextIndexOutPosY != 0){
                if(this.outPosY != this.lastOutPosY[this.nextIndexOutPosY-1]) {
                    this.lastOutPosY[this.nextIndexOutPosY] = this.outPosY;
                    this.nextIndexOutPosY++;
                    this.nextIndexOutPosY %= this.lastOutPosY.length;
                }
            }
            else {
                this.lastOutPosY[this.nextIndexOutPosY] = this.outPosY;
                this.nextIndexOutPosY++;
                this.nextIndexOutPosY %= this.lastOutPosY.length;
            }
        }

        // pack width, horizontal position, height and vertical position into one word
        int all = this.outWidth;
        // Bit layout: width in bits 0-5, horizontal position 6-12, height 13-19, vertical position
        // 20-27. For example, 10, 10, 20, 20 gives 10 + 640 + 163840 + 20971520 = 21136010,
        // written to page 0 bits 37 to 64.
        all |= this.outPosX << 6;
        all |= this.outHeight << 13;
        all |= this.outPosY << 20;

        // Remembered for adjustOutPosAfterResizing.
        this.currOutWidth = this.outWidth;
        this.currOutHeight = this.outHeight;

        this.doSet("vRedrawOut","SET", 0, 0, 0xfffffff, all, 37, 64, new int[]{0x24});
    }

  private void setInputWnd(int which) {
    // Pending bits 0x10 to 0x80 are added so the input getters recognise echoes.
    srvModifiedInWnd |= which;

    // A pan or horizontal crop change writes the horizontal word, and a tilt or vertical crop
    // change the vertical one, so changing one member of a pair resends both.
    if ( (which & 0x40) != 0 || (which & 0x20) != 0) {
      if ( (which & 0x40) != 0) {
        if (nextIndexInPosX != 0) {
          if (inPosX != lastInPosX[ (nextIndexInPosX - 1)]) {
            lastInPosX[nextIndexInPosX] = inPosX;
            nextIndexInPosX++;
            nextIndexInPosX = nextIndexInPosX % lastInPosX.length;
          }
        } else {
          lastInPosX[nextIndexInPosX] = inPosX;
          nextIndexInPosX++;
          nextIndexInPosX = nextIndexInPosX % lastInPosX.length;
        }
      }
      if ( (which & 0x20) != 0) {
        if (nextIndexInHCrop != 0) {

          if (inHCrop != lastInHCrop[ (nextIndexInHCrop - 1)]) {
            lastInHCrop[nextIndexInHCrop] = inHCrop;
            nextIndexInHCrop++;
            nextIndexInHCrop = nextIndexInHCrop % lastInHCrop.length;

          }
        } else {
          lastInHCrop[nextIndexInHCrop] = inHCrop;
          nextIndexInHCrop++;
          nextIndexInHCrop = nextIndexInHCrop % lastInHCrop.length;

        }
      }
      // Crop in bits 0-6 and pan shifted by 7; for example, crop 60 and pan 60 give 60 + 7680 =
      // 7740.
      int wx = (inHCrop | (inPosX << 7));
      doSet("inputWnd1", "SET", 0, 0x0000, 0x7FFF, wx, 65, 79,
            new int[] {
            36}, true, true);
    }
    if ( (which & 0x80) != 0 || (which & 0x10) != 0) {
      if ( (which & 0x80) != 0) {
        if (nextIndexInPosY != 0) {
          if (inPosY != lastInPosY[ (nextIndexInPosY - 1)]) {
            lastInPosY[nextIndexInPosY] = inPosY;
            nextIndexInPosY++;
            nextIndexInPosY = nextIndexInPosY % lastInPosY.length;
          }
        } else {
          lastInPosY[nextIndexInPosY] = inPosY;
          nextIndexInPosY++;
          nextIndexInPosY = nextIndexInPosY % lastInPosY.length;
        }
      }
      if ( (which & 0x10) != 0) {
        if (nextIndexInVCrop != 0) {

          if (inVCrop != lastInVCrop[ (nextIndexInVCrop - 1)]) {
            lastInVCrop[nextIndexInVCrop] = inVCrop;
            nextIndexInVCrop++;
            nextIndexInVCrop = nextIndexInVCrop % lastInVCrop.length;

          }
        } else {
          lastInVCrop[nextIndexInVCrop] = inVCrop;
          nextIndexInVCrop++;
          nextIndexInVCrop = nextIndexInVCrop % lastInVCrop.length;
        }
      }
      // Crop in the low byte and tilt shifted by 8; for example, crop 34 and tilt 34 give 34 +
      // 8704 = 8738.
      int hy = (inVCrop | (inPosY << 8));
      doSet("inputWnd2", "SET", 1, 0x0000, 0xFFFF, hy, 24, 39,
            new int[] {
            23}, true, true);
    }

    // Makes updateDependencies recheck the letterbox limit.
    inputWndChanged = true;
  }

  private double computeOutWidth(double wi, double hi, double ho,
                                 double ana) {
    // The four solvers rearrange 1 - ana = wi x ho x ratio / (hi x wo) for one unknown, so any
    // three sizes plus the anamorphism fix the fourth.
    return ratio * wi * ho / (hi * (1 - ana));
  }

  private double computeOutHeight(double wi, double hi, double wo,
                                  double ana) {
    return hi * wo * (1 - ana) / (wi * ratio);
  }

  private double computeInWidth(double hi, double wo, double ho,
                                double ana) {
    return hi * wo * (1 - ana) / (ho * ratio);
  }

  private double computeInHeight(double wi, double wo, double ho,
                                 double ana) {
    return wi * ho * ratio / (wo * (1 - ana));
  }

  private double computeAnamorphism(double wi, double hi, double wo,
                                    double ho) {
    // For example, ratio 4/3, full input and width, and ho 0.75 give 1 - 0.75 x 4/3 = 0, no
    // distortion.
    return (1 - wi * ho * ratio / (hi * wo));
  }

  private double computeAnamorphism() {
    // Same formula applied to the current hardware values.
    double wi = hardwareToPercent(256, inHCrop);
    double hi = hardwareToPercent(512, inVCrop);
    double wo = hardwareToPercent(1, outWidth);
    double ho = hardwareToPercent(2, outHeight);
    return (1 - wi * ho * ratio / (hi * wo));
  }

  private double computeLetterBox(int width, int height) {
    double wo = hardwareToPercent(1, width);
    double ho = hardwareToPercent(2, height);
    // Fraction of the width missing from the height; for example, wo 1 and ho 0.875 give 0.125. A
    // height larger than the width gives 0.
    double lb = (wo - ho) / wo;
    if (lb < 0) {
      return 0;
    }
    return lb;
  }

  private int computeOutHeightFromLetterBox(double lb) {
    double wo = hardwareToPercent(1, outWidth);
    // Inverse of computeLetterBox; -1 marks a height outside minOutHeight..1.
    double ho = wo * (1 - lb);
    if (ho < minOutHeight || ho > 1.0) {
      return -1;
    }
    return percentToHardware(2, ho);
  }

  private double hardwareToPercent(int which, int hardVal) {
    // Codes 256, 512, 1 and 2 give the remaining fraction, 32 and 16 the removed fraction, and any
    // other code 0. For example, code 256 on 1920 pixels with step 4 and value 60 gives 1 -
    // 240/1920 = 0.875.
    switch (which) {
      case 256:
        return 1 - (hardVal * inHcropStep * 1.0) / inHmax;
      case 512:
        return 1 - (hardVal * inVcropStep * 1.0) / inVmax;
      case 1:
        return 1 - (hardVal * 4.0) / 720;
      case 2:
        return 1 - (hardVal * 2.0) / (outVmax);
      case 32:
        return (hardVal * inHcropStep * 1.0) / inHmax;
      case 16:
        return (hardVal * inVcropStep * 1.0) / inVmax;
    }
    return 0.0;
  }

  private int percentToHardware(int which, double percentVal) {
    // Inverse conversions, truncated by the cast; for example, code 2 with 0.875 on 576 lines
    // gives 36, and 0.87 gives 37. Unknown codes give -1.
    switch (which) {
      case 256:
        return (int) ( (inHmax * (1 - percentVal)) / (inHcropStep * 1.0));
      case 512:
        return (int) ( (inVmax * (1 - percentVal)) / (inVcropStep * 1.0));
      case 1:
        return (int) ( (720 * (1 - percentVal)) / 4.0);
      case 2:
        return (int) ( (outVmax * (1 - percentVal)) / (2.0));
      case 32:
        return (int) ( (percentVal * inHmax) / (inHcropStep * 1.0));
      case 16:
        return (int) ( (percentVal * inVmax) / (inVcropStep * 1.0));
    }
    return -1;
  }

  /**
   * compute the reaction of the other area parameters when one of them
   * changes, and return the parameters that changed
   */
  private Vector computeSystemReaction(int valueId, int newValue,
                                       boolean forceAna) {
    // Values before the change, as fractions; the selected case sets the field and returns what
    // clients must see.
    double wi_b = hardwareToPercent(256, inHCrop);
    double hi_b = hardwareToPercent(512, inVCrop);
    double wo_b = hardwareToPercent(1, outWidth);
    double ho_b = hardwareToPercent(2, outHeight);
    double ana_b = anamorphism;
    double wi_a;
    double hi_a;
    double wo_a;
    double ho_a;
    Vector keyval = new Vector();
    // 4:3 mode with the anamorphism locked and not forced: a height change is absorbed first by
    // the horizontal crop, then by the vertical crop. If neither stays in range, the vector stays
    // empty and nothing is published or written.
    if (this.outputAr == 0) {
      switch (valueId) {
        case 2:
        case 2048:
          // Code 2048 (letterbox) arrives here already converted to an output height.
          ho_a = hardwareToPercent(2, newValue);
          if (this.anamorphismLock == LOCKED && !forceAna) {
            wi_a = computeInWidth(hi_b, wo_b, ho_a, ana_b);
            // Accepted only if the derived input width stays within minInWidth..1.
            if (wi_a >= minInWidth && wi_a <= 1.0) {
              this.outHeight = newValue;
              this.inHCrop = percentToHardware(256, wi_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == LOCKED && !forceAna) {
            hi_a = computeInHeight(wi_b, wo_b, ho_a, ana_b);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.outHeight = newValue;
              this.inVCrop = percentToHardware(512, hi_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              return keyval;
            }
          }
          /* Anamorphism lock inactive or anamorphism change forced */
          if (this.anamorphismLock == UNLOCKED || forceAna) {
            // Unlocked or forced: the height is taken, and letterbox and anamorphism are
            // recomputed.
            this.outHeight = newValue;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
          break;
        case 1:
          // Width changes recompute letterbox and anamorphism whatever the lock.
          wo_a = hardwareToPercent(1, newValue);
          this.outWidth = newValue;
          letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
          anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
          keyval.add(new KeyValue("vWidthOut",
                                  new Integer(maxOutWidth - outWidth),
                                  1));
          keyval.add(new KeyValue("vLetterBoxOut",
                                  new Double(100 * letterBox),
                                  2048));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 32:
          // With the anamorphism locked, a new horizontal crop moves the output height. For
          // example, with no other crop, full width, ratio 4/3, anamorphism 0 and hcrop 60 of 1920
          // (wi 0.875), ho = 1 / (0.875 x 4/3), about 0.857, written as 41. If that does not fit,
          // the vertical crop moves instead.
          wi_a = hardwareToPercent(256, newValue);
          if (this.anamorphismLock == LOCKED && !forceAna) {
            ho_a = computeOutHeight(wi_a, hi_b, wo_b, ana_b);
            if (ho_a >= minOutHeight && ho_a <= 1.0) {
              this.inHCrop = newValue;
              this.outHeight = this.percentToHardware(2, ho_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == LOCKED && !forceAna) {
            hi_a = computeInHeight(wi_a, wo_b, ho_b, ana_b);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.inHCrop = newValue;
              this.inVCrop = percentToHardware(512, hi_a);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              return keyval;
            }
          }
          if (this.anamorphismLock == UNLOCKED || forceAna) {
            this.inHCrop = newValue;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));

          }
          // The unlocked branch breaks out with its entries, and they are returned after the
          // switch.
          break;
        case 16:
          // The vertical crop mirrors the horizontal case, trying the output height first and the
          // horizontal crop second.
          hi_a = hardwareToPercent(512, newValue);
          if (this.anamorphismLock == LOCKED && !forceAna) {
            ho_a = computeOutHeight(wi_b, hi_a, wo_b, ana_b);
            if (ho_a >= minOutHeight && ho_a <= 1.0) {
              this.inVCrop = newValue;
              this.outHeight = this.percentToHardware(2, ho_a);
              letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHeightOut",
                                      new Integer(maxOutHeight - outHeight),
                                      2));
              keyval.add(new KeyValue("vLetterBoxOut",
                                      new Double(100 * letterBox),
                                      2048));
              return keyval;
            }
          }
          if (this.anamorphismLock == LOCKED && !forceAna) {
            wi_a = computeInWidth(hi_a, wo_b, ho_b, ana_b);
            if (wi_a >= minInWidth && wi_a <= 1.0) {
              this.inVCrop = newValue;
              this.inHCrop = percentToHardware(256, wi_a);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                      32));
              return keyval;
            }
          }
          if (this.anamorphismLock == UNLOCKED || forceAna) {
            this.inVCrop = newValue;
            anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
            keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                    16));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
          break;
      }
    } else {
      // 16:9 mode: the value is always taken and only the anamorphism follows. Codes without a
      // case, such as letterbox, return an empty vector.
      switch (valueId) {
        case 2:
          ho_a = hardwareToPercent(2, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
          this.outHeight = newValue;
          keyval.add(new KeyValue("vHeightOut",
                                  new Integer(maxOutHeight - outHeight),
                                  2));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 1:
          wo_a = hardwareToPercent(1, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_a, ho_b);
          this.outWidth = newValue;
          keyval.add(new KeyValue("vWidthOut",
                                  new Integer(maxOutWidth - outWidth),
                                  1));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 16:
          hi_a = hardwareToPercent(512, newValue);
          this.anamorphism = this.computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
          this.inVCrop = newValue;
          keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                  16));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
        case 32:
          wi_a = hardwareToPercent(256, newValue);
          this.anamorphism = this.computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
          this.inHCrop = newValue;
          keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                  32));
          keyval.add(new KeyValue("vAnamorphism",
                                  new Double(100 * anamorphism),
                                  1024));
          return keyval;
      }
    }
    return keyval;
  }

  /**
   * compute the system reaction when the Anamorphism is set, decreased or
   * increased
   *
   * @return the changed parameters, always ending with the anamorphism when
   *   the required reaction could not be reached
   */
  private Vector computeSystemReaction(String type, double newAnaValue) {
    Vector keyval = new Vector();

    double wi_a;
    double hi_a;
    double ho_a;
    // Anamorphism commands: with the letterbox free the output height absorbs the change;
    // otherwise the horizontal crop does, then the vertical crop.
    double wi_b = hardwareToPercent(256, inHCrop);
    double hi_b = hardwareToPercent(512, inVCrop);
    double wo_b = hardwareToPercent(1, outWidth);
    double ho_b = hardwareToPercent(2, outHeight);
    if (this.outputAr == 0) {
      if (type.compareTo("SET") == 0) {
        if (this.letterBoxLock == UNLOCKED) {
          // SET example: ratio 4/3, full input and width, and target -0.2 give ho = 1.2 / (4/3) =
          // 0.9, written as 576 x 0.1 / 2, truncated to 28. A target whose height falls outside
          // minOutHeight..1 changes nothing.
          ho_a = computeOutHeight(wi_b, hi_b, wo_b, newAnaValue);
          if (ho_a >= minOutHeight && ho_a <= 1.0) {
            this.outHeight = percentToHardware(2, ho_a);
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = newAnaValue;
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          wi_a = computeInWidth(hi_b, wo_b, ho_b, newAnaValue);
          if (wi_a >= minInWidth && wi_a <= 1.0) {
            this.inHCrop = percentToHardware(256, wi_a);
            anamorphism = newAnaValue;
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            hi_a = computeInHeight(wi_b, wo_b, ho_b, newAnaValue);
            if (hi_a >= minInHeight && hi_a <= 1.0) {
              this.inVCrop = percentToHardware(512, hi_a);
              anamorphism = newAnaValue;
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }
        }
      } else if (type.compareTo("DEC") == 0) {
        if (this.letterBoxLock == UNLOCKED) {
          // DEC removes one height step, making the picture taller, which lowers the anamorphism;
          // INC below does the reverse.
          int newOutHeight = outHeight - 1;
          if (newOutHeight >= 0) { //can decrease output height

            ho_a = hardwareToPercent(2, newOutHeight);

            this.outHeight = newOutHeight;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          // With the letterbox locked, DEC lowers the horizontal crop, or at 0 raises the vertical
          // crop instead; both lower the anamorphism.
          int newHCrop = inHCrop - 1;
          if (newHCrop >= 0) {
            wi_a = hardwareToPercent(256, newHCrop);
            this.inHCrop = newHCrop;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            int newVCrop = inVCrop + 1;
            if (newVCrop <= this.maxInVcrop) {
              hi_a = hardwareToPercent(512, newVCrop);
              this.inVCrop = newVCrop;
              anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }

        }
      } else if (type.compareTo("INC") == 0) {
        if (this.letterBoxLock == UNLOCKED) {
          int newOutHeight = outHeight + 1;
          if (newOutHeight <= this.maxOutHeight) { //can increase output height
            ho_a = hardwareToPercent(2, newOutHeight);

            this.outHeight = newOutHeight;
            letterBox = this.computeLetterBox(this.outWidth, this.outHeight);
            anamorphism = this.computeAnamorphism(wi_b, hi_b, wo_b, ho_a);
            keyval.add(new KeyValue("vHeightOut",
                                    new Integer(maxOutHeight - outHeight),
                                    2));
            keyval.add(new KeyValue("vLetterBoxOut",
                                    new Double(100 * letterBox),
                                    2048));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          }
        } else {
          // INC raises the horizontal crop up to maxInHcrop, then lowers the vertical crop.
          int newHCrop = inHCrop + 1;
          if (newHCrop <= this.maxInHcrop) {
            wi_a = hardwareToPercent(256, newHCrop);
            this.inHCrop = newHCrop;
            anamorphism = computeAnamorphism(wi_a, hi_b, wo_b, ho_b);
            keyval.add(new KeyValue("vHCropIn", new Integer(inHCrop),
                                    32));
            keyval.add(new KeyValue("vAnamorphism",
                                    new Double(100 * anamorphism),
                                    1024));
            return keyval;
          } else {
            int newVCrop = inVCrop - 1;
            if (newVCrop >= 0) {
              hi_a = hardwareToPercent(512, newVCrop);
              this.inVCrop = newVCrop;
              anamorphism = computeAnamorphism(wi_b, hi_a, wo_b, ho_b);
              keyval.add(new KeyValue("vVCropIn", new Integer(inVCrop),
                                      16));
              keyval.add(new KeyValue("vAnamorphism",
                                      new Double(100 * anamorphism),
                                      1024));
              return keyval;
            }
          }

        }
      }
    }
    // Reached in 16:9 mode or when no change fitted: only the current anamorphism is returned, so
    // the client control snaps back.
    keyval.add(new KeyValue("vAnamorphism", new Double(100 * anamorphism),
                            1024));
    return keyval;
  }

    private Vector forceSystemReaction(int which) {
        Vector keyval = new Vector();
        // Reports the current width and height in client form; in 4:3 the letterbox is recomputed
        // and sent too. All three codes give the same list.
        if (outputAr == 0) {
            switch (which) {
                case 4096:
                case 8192:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    keyval.add(new KeyValue("vLetterBoxOut", new Double(100 * letterBox), 2048));
                    break;
                case 16384:
                    letterBox = computeLetterBox(outWidth, outHeight);
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    keyval.add(new KeyValue("vLetterBoxOut", new Double(100 * letterBox), 2048));
                    break;
                default:
                    break;
            }
        } else {
            switch (which) {
                case 4096:
                case 8192:
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    break;
                case 16384:
                    keyval.add(new KeyValue("vWidthOut", new Integer(maxOutWidth - outWidth), 1));
                    keyval.add(new KeyValue("vHeightOut", new Integer(maxOutHeight - outHeight), 2));
                    break;
                default:
                    break;
            }
        }
        return keyval;
    }

    private void updateClientValues(Vector vector, boolean calledFromSetMethod) {
        synchronized (this) {
            int updated = 0;
            // From a set handler, the table is emptied first. From a getter, entries the getter
            // already queued are kept, and the page handler notifies listeners later.
            if (calledFromSetMethod) {
                this.ServiceStateTable.clear();
            }
            for (int i = 0; i < vector.size(); i++) {
                KeyValue keyval = (KeyValue) vector.get(i);
                // Collects the value codes to decide what to redraw and which windows to write.
                updated |= keyval.type;
                this.ServiceStateTable.put(keyval.key, keyval.getValue());
            }
            if ((updated & 0xF) != 0) {
                this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
            }
            if ((updated & 0x3F0) != 0) {
                this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
                this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
            }
            if (calledFromSetMethod) {
                // After a width change, the horizontal position is recentred, clamped or shifted
                // to keep its edge, and queued when it moved.
                if ((updated & 0x1) != 0) {
                    if ((keepOutCentered == 1 && (centerOutput(4) & 4) != 0) || 
                            (adjustOutSizePos(4) & 4) != 0) {
                        updated |= 4;
                        this.ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true, 2));
                    } else if ((keepOutCentered != 1 && (adjustOutPosAfterResizing(4) & 4) != 0)) {
                        updated |= 4;
                        this.ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true, 2));
                    }
                }
                // Same for height and the vertical position.
                if ((updated & 0x2) != 0) {
                    if ((keepOutCentered == 1 && (centerOutput(8) & 8) != 0) ||
                            (adjustOutSizePos(8) & 8) != 0) {
                        updated |= 8;
                        this.ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true, 2));
                    } else if ((keepOutCentered != 1 && (adjustOutPosAfterResizing(8) & 8) != 0)) {
                        updated |= 8;
                        this.ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true, 2));
                    } 
                }
                // After a horizontal crop change, the pan is recentred or clamped, and bit 64
                // joins the write mask when it moved.
                if ((updated & 0x20) != 0) {
                    if (panCentered == 1) {
                        updated |= centerInput(64);
                    } else {
                        updated |= validInputPosition(64);
                    }
                    if ((updated & 64) != 0) {
                        this.ServiceStateTable.put("vHPositionIn", new MTParameter(new Integer(inPosX), 1, true, 2));
                    }
                }
                // After a vertical crop change, the tilt is recentred or clamped in the same way.
                if ((updated & 0x10) != 0) {
                    if (tiltCentered == 1) {
                        updated |= centerInput(128);
                    } else {
                        updated |= validInputPosition(128);
                    }
                    if ((updated & 128) != 0) {
                        this.ServiceStateTable.put("vVPositionIn", new MTParameter(new Integer(inPosY), 1, true, 2));
                    }
                }
                // Clients hear of the change before the windows are written, and the writes use
                // the accumulated mask.
                this.notifyProxyListeners();
                if ((updated & 0xF) != 0) {
                    setOutputWnd(updated);
                }
                if ((updated & 0x3F0) != 0) {
                    setInputWnd(updated);
                }
            }
        }
    }


    private Object getRcpLock(Object item) {
        MTParameter ret = null;
        // Crop locks take precedence over the letterbox lock, and anamorphism is the fallback; the
        // index matches rcpLock.
        if (hCropLock == LOCKED || vCropLock == LOCKED) {
            ret = new MTParameter(new Integer(0), 1, true,
            2);
        } else if (this.letterBoxLock == LOCKED) {
            ret = new MTParameter(new Integer(1), 1, true,
            2);
        } else {
            ret = new MTParameter(new Integer(2), 1, true,
            2);
        }
        return ret;
    }


    private void setRcpLock(String type, Object val, Object object) {
        // The lock selector works only in 4:3. INC above 2 and DEC below 0 are dropped, and any
        // SET value other than 0 or 1 selects the anamorphism lock.
        if (outputAr == 1){
            return;
        }
        if (type.compareTo("SET") == 0) {
            rcpLock = ((Integer) val).intValue();
        } else if (type.compareTo("INC") == 0) {
            rcpLock++;
            if (rcpLock > 2) {
                rcpLock = 2;
                return;
            }
        } else if (type.compareTo("DEC") == 0) {
            rcpLock--;
            if (rcpLock < 0) {
                rcpLock = 0;
                return;
            }
        }
        if (rcpLock == 0) {
            setHCropLock(type, new Integer(LOCKED), object);
        } else if (rcpLock == 1) {
            setLBoxLock(type, new Integer(LOCKED), object);
        } else {
            setAnamorLock(type, new Integer(LOCKED), object);
        }
    }

    private Object getRcpLoad(Object item) {
        // Reading re-arms the load command; both RcpTask and snapshots read it.
        loadDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    private Object getRcpSave(Object item) {
        saveDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    private Object getRcpFactory(Object item) {
        factoryDone = true;
        return new MTParameter(new Integer(0), 1, true,
                2);
    }

    private Object getRcpWssCc(Object item) {
        // Reads both CC and WSS and queues both, plus the one shown in the combined control: CC on
        // NTSC formats, WSS otherwise.
        Object retValCc = getCcInsert(params[2].get("vCC"));
        Object retValWss = getGenInt(params[2].get("vWSSModeOut"));
        Object retVal = null;
        this.ServiceStateTable.put("vCC", retValCc);
        this.ServiceStateTable.put("vWSSModeOut", retValWss);
        if (isNtscFormat(inputFormat)) {
            retVal = retValCc;
        } else {
            retVal = retValWss;
        }
        this.ServiceStateTable.put("dCCWSSOut", retVal);
        return retVal;
    }

    private void setRcpWssCc(String type, Object val, Object object) {
        // Writes CC on NTSC formats and WSS otherwise, the same split as getRcpWssCc.
        if (isNtscFormat(inputFormat)) {
            setCcInsert(type, val, params[2].get("vCC"));
        } else {
            setGenInt(type, val, params[2].get("vWSSModeOut"));
        }
    }


    private Object getCcInsert(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            // Clients therefore never see device value 2; setCcInsert skips it as well.
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // device value 3 is shown to clients as 2
            if (i == 3) {
                i = 2;
            }
            ret = new MTParameter(new Integer(i), 1, true,
                    2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCcInsert(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int i = 1;
        try {
            // INC from 1 jumps to 3, and DEC from 3 lands on 1, skipping device value 2.
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                // client value 2 is stored as device value 3
                if ( i == 2) {
                    i = 3;
                }
                this.doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                if (++i == 2) {
                    i = 3;
                }
                if (i > item.max) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                if (--i == 2) {
                    i = 1;
                }
                if (i < item.min) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            }
        } catch (Exception e) {
        }
    }

    private void setColorFrm(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer) val).intValue();
                this.doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // On NTSC formats INC stops at 1, matching the two active choices.
                if (isNtscFormat(inputFormat) && i > 1) {
                    return;
                } else if (!isNtscFormat(inputFormat) && i > item.max) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            } else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i < item.min) {
                    return;
                }
                this.doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
            }
        } catch (Exception e) {
        }
    }

    private Object getRcpFilmFct(Object item) {
        // Reads all three film controls, queues them and returns the one for the current format.
        // Other formats return null, so vFilmFct is left out.
        Object retValFm = getGenInt(params[3].get("vFilmMode"));
        Object retValF22 = getGenInt(params[3].get("vForce22Mode"));
        Object retValSeq = getGenInt(params[3].get("v32PDSeqInsert"));
        Object retVal  = null;
        this.ServiceStateTable.put("vFilmMode", retValFm);
        this.ServiceStateTable.put("vForce22Mode", retValF22);
        this.ServiceStateTable.put("v32PDSeqInsert", retValSeq);
        if ( inputFormat == 3 || inputFormat == 2 ) {
            retVal = retValFm;
        } else if ( inputFormat == 8 || inputFormat == 9 ||
                    inputFormat == 11 ) {
            retVal = retValF22;
        } else if ( inputFormat == 0 || inputFormat == 1 ) {
            retVal = retValSeq;
        }
        if (retVal != null ) {
        this.ServiceStateTable.put("vFilmFct", retVal);}
        return retVal;
    }

    private void setRcpFilmFct(String type, Object val, Object object) {
        // Writes to the control for the current format; other formats ignore the write.
        if ( inputFormat == 3 || inputFormat == 2 ) {
            setGenInt(type, val, params[3].get("vFilmMode"));
        } else if ( inputFormat == 8 || inputFormat == 9 ||
                    inputFormat == 11 ) {
            setGenInt(type, val, params[3].get("vForce22Mode"));
        } else if ( inputFormat == 0 || inputFormat == 1 ) {
            setGenInt(type, val, params[3].get("v32PDSeqInsert"));
        }
    }

    private void setUsrPsetName(String type, Object val, Object object) {
        try {
            pItem pi = (pItem) params[2].get("dSelectUserConfig");
            // Names the user currently selected on the card (1..4), saves all names to
            // presetFilename with Java serialization, and publishes the relabelled choices.
            int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (i >= 1 && i <= 4) {
                presetName[i - 1] = (String) val;
                FileOutputStream fileStream = new FileOutputStream(presetFilename);
                ObjectOutputStream objStream = new ObjectOutputStream(fileStream);
                objStream.writeObject(presetName);
                fileStream.close();
                this.ServiceStateTable.clear();
                updateUserPresetInfo(true);
                this.notifyProxyListeners();
            }
        } catch (Exception e) {
            // Any failure, including a file error, resets the names to the defaults.
            presetName = USER_CONFIG_SEL_I;
        }
    }

    private Object getRcpUser(Object object) {
        return new MTParameter(new Integer(rcpSelectedUser), 1, true,
                2);
    }

    private void setRcpUser(String type, Object val, Object object) {
        // Only INC and DEC move the index within 0..4; at 4 the save control is deactivated.
        if (type.equals("INC") && rcpSelectedUser < 4) {
            rcpSelectedUser++;
        } else if (type.equals("DEC") && rcpSelectedUser > 0) {
            rcpSelectedUser--;
        } else {
            return;
        }
        this.ServiceStateTable.clear();
        MTParameter p = (MTParameter) componentInfo.get("dRCP_SaveUsr_INFO");
        MTChoiceInfo c = (MTChoiceInfo) p.getValue();
        if (rcpSelectedUser == 4 && c.isActive == true) {
            c.isActive = false;
            this.ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        } else if (rcpSelectedUser != 4 && c.isActive == false) {
            c.isActive = true;
            this.ServiceStateTable.put("dRCP_SaveUsr_INFO", p);
        }
        this.ServiceStateTable.put("dRCP_SelUsr", new MTParameter(new Integer(rcpSelectedUser), 
                1, true, 
                       2));
        this.notifyProxyListeners();
    }

    private void setRcpSave(String type, Object val, Object object) {
        pItem item = (pItem) object;
        try {
            if (type.equals("INC") && saveDone) {
                saveDone = false;
                int user = 0;
                // Index 0..3 becomes user 1..4, and index 4 becomes 7, the value loadFactory
                // writes. The user is written into page 2 bits 19-21.
                if (rcpSelectedUser < 4) {
                    user =  rcpSelectedUser + 1;
                } else {
                    user = 7;
                }
                this.doSet(item.key, "SET", 0x02, 0, 7, user, 19, 21, new int []{18, 22}, true, true);
                this.ServiceStateTable.clear();
                this.ServiceStateTable.put("dRCP_SaveUsr", new MTParameter(new Integer(1), 
                        1, true,
                               2));
                this.notifyProxyListeners();
                new RcpTask("dRCP_SaveUsr", 1000);
            }
        } catch (Exception e) {
            System.out.println("ImagingService_0116: Exception occurs during setRcpSave: " + e.getMessage());
        }
    }

    private void setRcpLoad(String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            // Same as setRcpSave but with the extra list {18, 23}; loadDone blocks repeats until
            // RcpTask re-arms it.
            if (type.equals("INC") && loadDone) {
                loadDone = false;
                int user = 0;
                if (rcpSelectedUser < 4) {
                    user =  rcpSelectedUser + 1;
                } else {
                    user = 7;
                }
                doSet(item.key, "SET", 0x02, 0, 7, user, 19, 21, new int []{18, 23}, true, true);
                this.ServiceStateTable.clear();
                this.ServiceStateTable.put("dRCP_LoadUsr", new MTParameter(new Integer(1), 
                        1, true,
                               2));
                this.notifyProxyListeners();
                new RcpTask("dRCP_LoadUsr", 1000);
            }
        } catch (Exception e) {
            System.out.println("ImagingService_0116: Exception occurs during setRcpLoad : " + e.getMessage());
        }
    }

}
