package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface {
    private static final int MAX_NUM_PAGES          = 4;

    private static final int UNLOCKED               = 0;
    private static final int LOCKED                 = 1;

    private static final int CENTER_OFF             = 0;
    private static final int CENTER_ON              = 1;

    private static final int MAX_OUT_HEIGHT_525     = 61;
    private static final int MAX_OUT_HEIGHT_625     = 72;
    private static final int V_MAX_OUT_525          = 486;
    private static final int V_MAX_OUT_625          = 576;

    private static final int REFERENCE_PRESENT      = 1;
    private static final int REFERENCE_ABSENT       = 0;

    private static final int RCP_NO                 = 0;
    private static final int RCP_YES                = 1;

    private static final int TC_INSERT_OFF          = 0;

    private static final int AUDIO_ABSCENT          = 0;
    /**
     * One bit per audio channel, so values combine. For example, channels 1 and 3 present gives 1
     * | 4 = 5, and 0 means none.
     */
    private static final int AUDIO_1_PRESENT        = 1;
    private static final int AUDIO_2_PRESENT        = 2;
    private static final int AUDIO_3_PRESENT        = 4;
    private static final int AUDIO_4_PRESENT        = 8;

    private static final int P_OUT_WIDTH            = 0x01;
    private static final int P_OUT_HEIGHT           = 0x02;
    private static final int P_OUT_POS_X            = 0x04;
    private static final int P_OUT_POS_Y            = 0x08;
    /**
     * Output bits are 0x01 to 0x08, so P_ALL_OUTPUT is 0x0F. Flags are combined with OR, so each
     * new flag needs its own unused bit.
     */
    private static final int P_ALL_OUTPUT           = P_OUT_WIDTH | P_OUT_HEIGHT |P_OUT_POS_X |P_OUT_POS_Y;
    private static final int P_VCROP                = 0x10;
    private static final int P_HCROP                = 0x20;
    private static final int P_IN_POS_X             = 0x40;
    private static final int P_IN_POS_Y             = 0x80;
    private static final int P_IN_WIDTH             = 0x100;
    private static final int P_IN_HEIGHT            = 0x200;
    /**
     * Input bits are 0x10 to 0x200, so P_ALL_INPUT is 0x3F0 and does not overlap the output group.
     */
    private static final int P_ALL_INPUT            = P_VCROP | P_HCROP |P_IN_POS_X |P_IN_POS_Y | P_IN_WIDTH | P_IN_HEIGHT;
    private static final int P_ANAMORPHISM          = 0x400;
    private static final int P_LETTER_BOX           = 0x800;

    private static final int P_OUT_MAXIMIZE         = 0x1000;
    private static final int P_OUT_MINIMIZE         = 0x2000;
    private static final int P_OUT_SIZE             = 0x4000;

    public static final String[] RCP_DE       = { "OFF","1","2","3","4","5","6","7","8","9","10","11","12","13",
    	"14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Shares the same array object as RCP_DE, so changing an element of one changes the other.
     */
    public static final String[] RCP_NR       = RCP_DE;
    public static final String[] RCP_TEST     = {"OFF","BARS"};
    public static final String[] RCP_BLKG     = {"NARW","WIDE"};
    public static final String[] RCP_PRESET   = {"ANAM","LBOX","CROP","14:9","CUST"};
    public static final String[] RCP_USR      = {"1","2","3","4"};
    public static final String[] RCP_FRZ      = {"OFF","FLD","BLCK"};
    public static final String[] RCP_CF       = {"NEAR","N+1","N+2","N+3"};
    public static final String[] RCP_TMODE    = {"4FRM","MDLY"};
    public static final String[] RCP_AMODE    = {"OFF","20BT","24BT"};
    public static final String[] RCP_FMODE    = {"OFF","AUTO"};
    public static final String[] RCP_SEQIN    = {"6Hz","FRUN","TC"};
    public static final String[] RCP_CC   	  = {"OFF","F1","F1F2"};

    /**
     * One map per page; the four slots match MAX_NUM_PAGES.
     */
    private HashMap params[] = new HashMap[4];
    private HashMap componentInfo = new HashMap();
    private HashMap virtualParam = new HashMap();

    // change flags
    private boolean inputFormatChanged     = true;
    private boolean inVCropChanged         = true;
    private boolean inHCropChanged         = true;
    private boolean outputWndChanged       = true;
    private boolean inputWndChanged        = true;
    private boolean outputAspectRatioChanged = true;
    private boolean outputMaskChanged      = true;
    private boolean bgColorChanged         = true;
    private boolean refPresenceChanged     = true;
    private boolean tcInsertionChanged     = true;
    private boolean tcInsertionLineChanged = true;
    private boolean ccPresenceChanged      = true;
    private boolean tcPresenceChanged      = true;
    private boolean audioPresenceChanged   = true;

    private int srvModifiedOutWnd = 0;
    private int srvModifiedInWnd  = 0;

    // status variables
    private double ratio         = 1;
    private int    outputAr      = 1;
    private int    inputFormat   = 0;
    private int    inHCrop       = 0;
    private int    inVCrop       = 0;
    private int    inPosX        = 0;
    private int    inPosY        = 0;
    private int    outPosX       = 0;
    private int    outPosY       = 0;
    private int    outWidth      = 0;
    private int    currOutWidth  = 0;
    private int    outHeight     = 0;
    private int    currOutHeight = 0;
    private int    tcInsertion     = 0;
    private int    tcInsertionLine = 10;
    private int    audioPresence = 0;
    private int    rcpSelectedUser = 0;
    private int    minTcInsertionLine = 10;
    private int    maxTcInsertionLine = 20;

    // steps and max/min values
    private int    inVcropStep     = 2;
    private int    inYposStep      = 2;
    private int    inHcropStep     = 4;
    private int    stepOutPosY     = 1;

    private double anamorphism     = 0;
    private double letterBox       = 0;

    /**
     * Starts at the 625 limits (576 lines, height limit 72). Both this and maxOutHeight have 525
     * counterparts (486 and 61) to switch to together.
     */
    private int outVmax            = V_MAX_OUT_625;

    private int inHmax             = 1920;
    private int inVmax             = 1;

    private int maxOutWidth        = 45;
    private int maxOutHeight       = MAX_OUT_HEIGHT_625;

    private int maxInHcrop         = 0;
    private int maxInVcrop         = 0;

    private double minOutWidth        = 0.75;
    private double minOutHeight       = 0.75;
    private double minInWidth         = 0.75;
    private double minInHeight        = 0.75;

    // lock variables
    private int hCropLock          = UNLOCKED;
    private int vCropLock          = UNLOCKED;
    private int letterBoxLock      = UNLOCKED;
    private int anamorphismLock    = LOCKED;
    private int rcpLock            = 2;

    // center
    private int panCentered        = CENTER_ON;
    private int tiltCentered       = CENTER_ON;
    private int keepOutCentered    = CENTER_ON;

    private int refPresence		   = REFERENCE_ABSENT;

    private int   errorStatus      = -1;
    private int   warningStatus    = -1;

    // last values
    private  int[] tempArray = new int[30];
    private  int[] lastOutWidth = new int[30];
    private  int   nextIndexOutWidth = 0;
    private  int[] lastOutHeight = new int[30];
    private  int   nextIndexOutHeight = 0;
    private  int[] lastOutPosX = new int[30];
    private  int   nextIndexOutPosX = 0;
    private  int[] lastOutPosY = new int[30];
    private  int   nextIndexOutPosY = 0;
    private  int[] lastInPosX = new int[30];
    private  int   nextIndexInPosX = 0;
    private  int[] lastInPosY = new int[30];
    private  int   nextIndexInPosY = 0;
    private  int[] lastInHCrop = new int[30];
    private  int   nextIndexInHCrop = 0;
    private  int[] lastInVCrop = new int[30];
    private  int   nextIndexInVCrop = 0;

    private boolean factoryDone = true;
    private boolean saveDone = true;
    private boolean loadDone = true;

    private int hTiming     = -1;
    /**
     * Each value starts equal to its last-sent counterpart (-1 and -50), with its done flag true.
     */
    private int lastHTimingSent = -1;
    private boolean hTimingDone = true;

    private int fineTiming = -50;
    private int lastFineTimingSent = -50;
    private boolean fineTimingDone = true;

    private String[] presetName = USER_CONFIG_SEL_I;
    private String presetFilename = "";
    private boolean presetNameChanged = false;
    private boolean allDataInProgress = false;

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



    private class KeyValue {
    int type;
    Object value;
    String key;
    KeyValue(String _key, Object _value, int _type){
    	type = _type;
    	key = _key;
    	value = _value;
    }
    /**
     * Integers and all other values are wrapped with different type codes, so a numeric value must
     * arrive boxed as Integer to get code 1.
     */
    MTParameter getValue(){
    	if(value instanceof Integer) return new MTParameter(value, 1, true, 2);
    	return new MTParameter(value, 3, true, 2);
    }
  }

    private class Sync {
    int page = 0;
    int pageArrived = 0;
    boolean allPageArrived;
    /**
     * Polls every 100 ms with no timeout, so the caller blocks until another thread sets
     * allPageArrived. An interrupt or any other exception ends the wait early without notice.
     */
    void waitAllPage()  { try { while(!allPageArrived) Thread.sleep(100); } catch(Exception e) {}}
  }

    private Sync sync = new Sync();
    private boolean setDone = false;
    private boolean saveNeeded = false;
    private int selectedUser = 0;

    private int audioDelayOffset = 6;

  /**
   * Each task owns a Timer and schedules itself in its constructor, so constructing one is enough
   * to send the key once after the delay. Every task has its own timer thread until it runs.
   */
  public class RcpTask extends TimerTask {
              Timer timer;
              String key;

              RcpTask(String _key, int _delay) {
                  key = _key;
                  // A new Timer per task keeps one task's cancel from affecting any other pending
                  // task.
                  timer = new Timer();
                  timer.schedule(this, _delay);
              }
              public void run() {
                  try {
                      // Locks the outer service so the shared state table is not cleared or filled
                      // while other synchronized code of this service is using it.
                      synchronized (ImagingService_0117.this){
                          // Cleared first so listeners are notified with only this one key, not
                          // values left from earlier updates.
                          ServiceStateTable.clear();
                          ServiceStateTable.put(key, getParam(key));
                          notifyProxyListeners();
                          // Cancelling ends this task's timer thread. The task never repeats, so
                          // nothing else is lost.
                          timer.cancel();
                          timer = null;
                      }
                  }
                  catch(Exception e){
                      if (timer!=null){
                          timer.cancel();
                          timer = null;
                      }
                  }
              }
          }

}
