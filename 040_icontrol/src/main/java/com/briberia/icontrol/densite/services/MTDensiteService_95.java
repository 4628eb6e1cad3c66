package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MTDensiteService_95 extends MTDensiteCardService2 implements HMP1801_0095Interface, RALMClass.RALMClassOwner, ThumbnailClass.ThumbnailClassOwner, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
  /**
   * log4j logger
   */
  private static final Logger log = Logger.getLogger(MTDensiteService_95.class);

  /**
   * Field initialisers run before the constructor body, so both helpers exist before
   * initialization() runs.
   */
  private RALMClass ralmClass = new RALMClass(this);
  private ThumbnailClass thClass = new ThumbnailClass(this);
  //regex for windows filename constrains
  private static final String REGEX_WINDOWS_INVALID_FILENAME =  "\\*|\\||\\\\|/|:|\"|<|>|\\?";
  /**
   * This matches any one character that Windows forbids in file names: * | \ / : " < > ?
   */
  private static final Pattern invalidFilenameCharacter = Pattern.compile(REGEX_WINDOWS_INVALID_FILENAME);;


/*
--------------------------------------------------------------------------------
-------------------------------- Class Variables -------------------------------
--------------------------------------------------------------------------------
*/

  /**
   * Clip States
   */
  private static final String CLIP_STATES[] =
  {
    "No Clip Cued",
    "Clip Cued",
    "Clip Playing",
    "Clip Paused",
    "Clip Stopped",
    "Recording",
    "Post Recording"
  };

  private static final int SUPPRTED_MAJOR = 5;

  //to check whether Version is supporting 3D or not.
  private boolean isVersionSupport3D = false;

/*
--------------------------------------------------------------------------------
-------------------------------- Instance Variables ----------------------------
--------------------------------------------------------------------------------
*/

  /**
   * Message 1031 - Audio Detailed settings data
   */
  private List mAudioInfoBytes = null;
  private int mAudioInfoSequence;

  /**
   * 1043 alarms bytes
   */
  private byte[][] mAlarmBytes = new byte[5][3];

  /**
   * audio token array
   */
  private String[] audioTokens;

  /**
   * Audio option try to see message 1115 byte1 (01 = HMP card, 02 = HMN card).
   */
  private int audOption = -1;

  /**
   * audio sources...
   */
  private int mOutput2Source = -1;

  /**
   * Message 1033 - Parent information
   */
  private List mParentInfoBytes = null;
  private int mParentInfoSequence = 0;

  /**
   * Parent Roots
   */
  private Map mRootNodes = new HashMap();

  /**
   * Clip states variable.
   */
  private StatusLogAlarm clipState;

  /**
   * Clip states text
   */
  private String clipStateTextAlarm;


  /**
   * Map of data to save.
   */
  private Map dataToSave = new HashMap();

  /**
   * Default clip parent id.
   */
  private int mDefaultClip = -1;

  private int dvitcpresence = -1;

  /**
   * external reference status.
   */
  private int mExtRefStatus = -1;

  /**
   * Fill key option
   */
  private int fillkeyOption = -1;

  /**
   * is mode changing
   */
  private boolean isModeChanging = false;// this bit is set true when 0x118E message comes. and unset when 0x11A4 comes


  /**
   * GPI configuration values.
   * 6 GPI's
   */
  private int[][] mGPIConfig = new int[6][2];


  /**
   * Array of GPI configuration bytes or null.
   * 6 GPI's
   * 1 GPI idx
   * 5 GPI mgs bytes...
   */
  private byte[][] mGPIConfigBytes = new byte[6][];

  /**
   * reference input format(HD or SD)
   */
  private int mRefInputFormat = -1;

  /**
   * Status Bytes
   */
  private byte[] mInputStatusBytes;

  /**
   * Density is active or not (configured or not)
   */
  private boolean isLoaded;

  /**
   * is it my slot or not
   */
  private boolean isMySlot = true;

  /**
   * Ethernet Link Status
   */

  private int linkStatus = -1;


  /**
   * Log id for ref mismatch.
   */
  private DensiteGPISupportedAlarm mLogIDRefMismatch;

  /**
   * Log id for ref present.
   */
  private DensiteGPISupportedAlarm mLogIDRefPres;

  /**
   * Log id for input present.
   */
  private DensiteGPISupportedAlarm mLogIDInputLoss;

  /**
   * Log id for LowMemory.
   */
  private DensiteGPISupportedAlarm mLogIDLowMem ;

  /**
   * Log id for Out Of Memory.
   */
  private DensiteGPISupportedAlarm mLogIDOutOfMem ;

  /**
   * Log id for Audio presence.
   */
  private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];

  /**
   * Log id for AFD Pres.
   */
  private OverallStatusSupportedAlarm logID_afd;

   /**
   * Log id for Dolby Pres.
   */
  private OverallStatusSupportedAlarm logID_dolby;

  /**
   * Log id for TC Pres.
   */
  private OverallStatusSupportedAlarm logID_tc;

  /**
   * Log id for CC Pres.
   */
  private OverallStatusSupportedAlarm logID_cc;

   /**
   * Log id for ND Pres.
   */
  private OverallStatusSupportedAlarm logID_nd;

  /**
   * Log id for input format...
   */
  private StatusLogAlarm logID_inputFormat;

  /**
   * Log id for output format...
   */
  private StatusLogAlarm logID_outputFormat;

  /**
   * Input format info
   */
  private MTStatusInfo mInputFormatInfo;

  /**
   * Output format info
   */
  private MTStatusInfo mOutputFormatInfo;

  /**
   *  LTC presence status.
   */
  private int ltcpresence = -1;

  /**
   * AFD Line Insert line numbers 525 and 625 format.
   */
  private byte[] mAFDLineInsert = new byte[6];

   /**
   * DM Line Insert line numbers 525 and 625 format.
   */
  private byte[] mDMLineInsert= new byte[6];

   /**
   * TC Line Insert line numbers 525 and 625 format.
   */
  private byte[] mTCLineInsert = new byte[6];

   /**
   * Metadata informative bytes, needed to validate its insertion for 10BA and 10BB
   */
    private byte[] mVideoMetadataBytes = new byte[19];

  /**
   * Message 1035 - Media Video/Audio information
   */
  private List mVideoAudioInfoBytes = null;
  private int mVideoAudioInfoSequence;

   /**
   * Message 10BD - Media Query results (common to all slots)
   */
  private List mMediaQueryBytes = null;
  private int mMediaQuerySequence;

  /**
   * SDI MSBAdapter
   */
  private SDI_MSBAdapter msbAdapter;

/*
mAFDVidResSel
mDMVidResSel
mTCVidResSel
 These three parameters are used for display format of 10AF, 10B2, 10B5 messages.
 The value will be either 0, 1, 2, 3, 4, or 5 (in terms of 0,1,2 ==> SD and 3,4,5 ==>HD).
 Based on this values AFD_MenuResMapping[], DM_MenuResMapping[], TC_MenuResMapping[]
 and VidRes_MenuMap array values will be used to display the correct format to the users.
 the SD/HD value will be changed appropriately when mOutputFrameFormat message comes
 (0x110F or 0x120E or 110C etc. )

*/
  private int mAFDVidResSel = 0;
  private int mDMVidResSel = 0;
  private int mTCVidResSel = 0;

  /**
   * No-lock flag.
   */
  private boolean noLock = false;

  /**
   * Output format for channell of playback clips. (output format disabled frame shd mode).
   */
  private int mOutFormat_playmode = -1;

  /**
   * Output format of filed store.
   */
  private int mOutFormat = -1;

  /**
   * ref mismatch status.
   */
  private int mRefMismatch = -1;

  /**
   * Bytes to store the data from byte 0 of the 110B message (playback current playback info)
   */
  private byte[] mPlayBackBytes;

  /**
   * Store the Playback Info field from 110b message.
   */
  private int mPlaybackStatus = -1;
  
  /**
   * boolean indicating post init processing queued or not..
   */
    private boolean prossPostInitInProgress = false;
  /**
   * store the rear type
   */
  private int mRearType = -1;
  /**
   * reference mode
   */
  private int refMode = -1;

  /**
   * to know the reference source selection.
   */
  private int mRefSource = -1;

  /**
   * to store the service commands in a map based on modes... eg,. 0xFF means - All modes.
   */
  private Map serviceCommands = new HashMap();
  
  /**
   * Used by services commands to prevent possible error.
   */
  private int mServiceVersion = 00;
  
  /**
   * Usermode of density
   */
  private int userMode = 0x0;

  /**
   * speed for eth port. for 10/100 Baset etc management.
   */
  private int speed = -1;


  private Object syncWait = new Object();


  /**
   * TC Presence status.
   */
  private int tcpresence = -10;

  /**
   *  for field tc source.
   */
  private int tcSource = -1;
  
  /**
  *	To store the KEY Horizontal and Vertical offset values of HD 
  */
  private byte[][] mKeyOffsetOutBytes = new byte[6][4];


  /**
   * One row per field store, each in the six-byte short-form layout of message 1119.
   */
  private byte[][] mFrameTimingBytes = new byte[6][6];
  /**
  *	To store the user reference status
  */
  private int ursFormat_val = -1;
  /**
  * URS status
  */

  private int ursStatus  = -1;


  /**
   * Message 1027 - Video information
   */
  private List mVideoInfoBytes = null;
  private int mVideoInfoSequence;

  /**
   * Cued state.
   * byte 12.
   */
  private int mIsCued = -1;

  /**
   * Cued Parent ID
   * Bytes 8-10
   */
  private int mCuedParentID = -1;

   /**
   * status of playback.
   */
  private int mState = 0x0;

    /**
   * playback is paused.
   */
  private int mIsPaused = -1;

   /**
   * playback is playing.
   */
  private int mIsPlaying = -1;

    /**
   * playback is stopped.
   */
  private int mIsStopped = -1;

  /**
   * Audio source byte.
   */
  private byte[] mAudioSrcSelByte;

  /**
   * 16 x 16 array of audio input and output.
   */
  private int[] mAudioSrcSelInt = new int[16];

  /**
   * Channel Mutes in an integer. one at never in the group will be mutted.
   */

  private int[] chMute = new int[16];

  /**
   * Mutes per each group.
   */
  private int[]  grpMute = null;

  /**
   * Playback position in frame.
   */
  private int mPlayBackFrame;

   /**
   * Playback position in sec.
   */
  private int mPlayBackPosSec;

  /**
   * Playback position in min.
   */
  private int mPlayBackPosMin;

  /**
   * Playback position in hour.
   */
  private int mPlayBackPosHour;

  /**
   * HMP registered mode(1FD-0095_HD, 1FE- 0095_SD)
   */
  private int mCardMode = -1;

  /**
  * Message 10D0, 10AE - Parent ID
  * use for clip information to relate all their properties
  * and also help to get the clip detail information and the clip thumbnail.
  */
  private int mParentID;

  /**
   * 5 input formats for each card.
   */
  private int mInputFormat = -1;

  /**
   * audio group status
   */
  private int[] mAudioInputGroupStatus = {0,0,0,0,0,0};


  /**
   * Bit rates
   */
  private int mSDBitRate = -1;
  private int mHDBitRate = -1;

  /**
   * Audio Capture
   */
  private int mAudioCapture = -1;


  /**
   * audio source choose
   * for HD is 2 bytes and for 0095 it is 8 bytes.
   *
   * 1113 doesn't contain any info.
   */
  private byte[] mRecordAudioSrcByte = new byte[8];


  /*
  These three ,five variable are used for menu
  */
  /**
   * closed caption status.
   */
  private int mCCEnable = -1;

  /**
   * time code status.
   * 1119|1116
   */
  private int mTCEnable = -1;

  /**
   * NAD status.
   */
  private int mNDEnable = -1;

  /**
   * Memory threshold status.
   */
  private int mMemThreshold = -1;

  /**
   * AFD Recording enable/disable status.
   */
  private int mAFDRecEnable = -1;

  /**
   * closed Dolby status. 1120
   */
  private int mDolbyEnable = -1;

  /**
   * dolby Input status.
   */
  private int mDolbyInput = -1;

  /**
   * Closed caption presence status.
   */
  private int mCCPres = -1;

  /**
   * AFD presence status. for menu display.
   */
  private int mAFDPres = -1;

  /***
   * Dolby Meta Pres 1012 byte 2 3
   */
  private int mDolbyMetaPres = -1;

  /**
   * TC Presence status.
   */
  private int mTCPres = -1;


  /**
   * ND presence status.
   */
  private int mNDPres = -1;

  /**
   * Freeze mode
   */
  private int mFreezeMode = -1;

   /**
   * Status of bit.
   */
  private int mIsRecording = -1;

  /**
   * Status of recording in 0x110b.
   */
  private int  mIsPostRecording = -1;


    /**
   * Message 10ED - Present Media Clip List Information
   */
  private List mClipListInfoBytes = null;
  private int mClipListInfoSequence = -1;

  /**
   * Recording Options
   */
  private int mRecordOption = -1;

 /**
   * 3D Options.
   */
  private int m3DOption = -1;

  /**
   * MAX Audio groups based on the audio group value.
   */
  private int MAX_AUDIO_GROUP_NUM = 0;

    /**
   * AFD Line Insert line numbers 525 and 625 format.
   */
  private int mAFDInsert = -1;

  /**
   * Clip Information
   */
  private Map mClipInfoTable = new HashMap();

  /**
   * Clip Name
   */
  private Map mClipNameTable = new HashMap();

  /**
   * Clip List Information
   */
  private Map mClipListInfoTable = new HashMap();


  /**
   * Clip Information
   */
  private Map mClipListInformationMap = new HashMap();

  /**
   * Clip Information
   */
  private Map mClipInformationMap = new HashMap();

  /**
   * Clip Information
   */
  private Map mClipMetaInformationMap = new HashMap();

  /**
   * Video Information
   */
  private Map mVideoInformationMap = new HashMap();

  /**
   * Audio Information
   */
  private Map mAudioInformationMap = new HashMap();

  /**
   * DM Line Insert line numbers 525 and 625 format.
   */
  private int mDMInsert = -1;

   /**
   * TC Line Insert line numbers 525 and 625 format.
   */
  private int mTCInsert = -1;

   /**
   * CC Line Insert line numbers 525 and 625 format.
   */
  private int mCCInsert = -1;

     /**
   * ND Line Insert line numbers 525 and 625 format.
   */
  private int mNDInsert = -1;

  /**
   * SD 525
   * Metadata line conflict between dolby and sub-vanc
   */
  private boolean mSD525MetadataLineConflict = false;

  /**
   * SD 625
   * Metadata line conflict between dolby and sub-vanc
   */
  private boolean mSD625MetadataLineConflict = false;

   /**
   * NumberFormet  used for format the string passed to clip
   */
  private NumberFormat m2Digitformat = new DecimalFormat("00");

   //NumberFormet  used for format the string passed to clip
  private NumberFormat m4Digitformat = new DecimalFormat("0000");

  /**
   * Sync Object to prevent two threads adding new clip info at the same time.
   */
  private Object mClipInfoLock = new Object();


    /**
   * SDBYTE
   * SDID and line in which the extra packet is to be inserted in 1121 0
   */
  private byte mDMPacketSDIDLineInsert;

   /**
   * SDBYTE
   * SDID and line in which the extra packet is to be inserted in 1122 0
   * this is a dup of 1121 . byte 0
   * copy of 1121 0 present at 1122 0 since 1121 is set with red button.
   */
  private byte mTCDuplicate;

  /**
   * Time code and duplicate byte info.
   */
  private MTParameter mTCDuplicateInfo ;

 /**
  * Playback gpi map.
  * this specific mapping will be used to send the messages when gpi is triggered.
  * its second array is to facilitate the first array (this is used in decreasing sense only...) during mapping.
  */
  private String[] PLAYBACK_GPI_COMMAND_STR = {"OFF", "CUE", "PLAY", "PAUSE", "STOP"};

   /**
  * GPI Idx conversion- from "RmtDensite" (active GPI val + 1) to panel order(1801 and 1802 are at uverlapped manner).
  */
  private int[][] GPI_DENSITE_IDX_TO_PANEL_IDX = {{1,2,3,4,0}};

  /**
  * GPI Idx conversion- from panel order to "RmtDensite" (active GPI val + 1)(1801 and 1802 are at uverlapped manner).
  */
  private int[][] GPI_PANEL_IDX_TO_DENSITE_IDX = {{4,0,1,2,3}};

    /**
   * Message 10D4 - Present Media Clip List Media Information
   */
  private List mClipMediaQueryBytes = null;
  /**
   * The clip list sequences start at -1, while the parent info sequence starts at 0.
   */
  private int mClipMediaQuerySequence = -1;

  /**
   * Low Mem Status 102C 12th byte.
   */
  private byte mLowMemStatus;

   /**
   * Out of Memory status 102C 13th byte.
   */
  private byte mOutOfMemStatus;


  /**
   * append this character to the stream id.
   */
  private final byte NULL_CHAR = (byte)0x00;

  /**
   * 1122. progress of post-recording
   */
  private int mPostRecordProgress = -1;

  /**
   * Constant to store horiz frame delay and vert frame delay.
   */
  private int[] fsVertDelay = new int[6];
  /**
   * Like fsVertDelay, these are indexed by field store number 0 to 5.
   */
  private int[] fsHorizDelay = new int[6];
  private int[] keyVertDelay = new int[6];
  private int[] keyHorizDelay = new int[6];
  private int internalRefUsed = -1;

   //timer used for mode change
  private Timer modeTimer ;  

////////////////////////////////////////////////////////////////////////////////
//CONSTRUCTOR
////////////////////////////////////////////////////////////////////////////////
  /**
   * MTDensiteService_0095 constructor
   */
  public MTDensiteService_95() throws RemoteException
  {
    super();
    initialization();
     msbAdapter = new SDI_MSBAdapter(this);

     createServiceAlarmHandler();
  }//end MTDensiteService_0095
////////////////////////////////////////////////////////////////////////////////
//MESSAGE PROCCESSING
////////////////////////////////////////////////////////////////////////////////
  /**
   * _0009 Process the 0009 message.
   * @param message the 0x0009 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _0009(MTDensiteCommand message, Map exMap)

  {
    int idx = 0;
    byte[] m = message.message;


    // This message carries exactly one byte. Any other length is rejected before the alarm or rear
    // type is touched.
    if (m.length != 1) {return false;}

    /*
    byte 1, bits 3 and 4 are power supply informations.
    */
    checkLedAlarm(
      cardLedAlarm,
      getLedNativeValue(message.message[0] >> 3 & 0x03),
      exMap
    );


    /*
     * 0 = DB25 removed
     * 1 = Composite
     * 2 = SDI
     * 3 = LTC/VITC
     * 4 = YUV
     * 5 = RGB
     * 6 = DVI
     * 7 = not detected (?)
     */
     int curRearType = m[idx];
     // Only bits 0-2 of the byte carry the rear type, so the value is always 0 to 7 after masking.
     curRearType = curRearType & 7; //only bit 0-2 has rear type.
     // A value of 7 is published as rear type 2, the same as SDI, so the published rear type stays
     // within 0 to 6 and the SDI branch below also applies to it.
     if (curRearType == 7)          //for 07 come for 3rd cross card.
     {
        mRearType = 2;
     }
     else
     {
         mRearType = curRearType; //bit 0 -2 for rear type.
     }

    //Let the clients know the rear type.
    exMap.put("dRearType", ServiceConstants.IntegerParams[mRearType]);

    //in HD mode the input format follows the rear type
    if (mCardMode == 1)
    {
       // In card mode 1 the input format follows the rear type. An SDI rear always reports input
       // format 7. Any other rear re-publishes the last known input format, but only when it is
       // above 0, so an unknown (-1) or zero format publishes nothing.
       if (mRearType == 2) //for sdi type.
       {
          exMap.put("inputFormat", new MTParameter(new Integer(7), 1, true, 2));
          dispatchAlarm(logID_inputFormat,mInputFormatInfo.status[7].message);

       }else if (mInputFormat > 0)
       {
         //for other than sdi format, set as per the early input format.
         exMap.put("inputFormat", new MTParameter(new Integer(mInputFormat), 1, true, 2));
         dispatchAlarm(logID_inputFormat,mInputFormatInfo.status[mInputFormat].message);
       }
    
    }

    // This runs for every accepted 0009 message, whatever the card mode, so input status reflects
    // the new rear type right away.
    refreshInputStatus(exMap);


    return true;
  }//end _0009

  /**
   * _0104 Process the 0104 message.
   * @param message the 0x0104 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _0104(byte[] m, Map exMap)
  {

    String[] x = DensiteByteParser.parseSerialNumber(m);
    if (x != null)
    {
        // The serial text is the four parsed parts joined as x0x1-x2x3. A null parse rejects the
        // message.
        exMap.put("serialNumber", new MTParameter (x[0] + x[1] + "-" +  x[2] +  x[3] , 1,true,1 ));
    }else
    return false;

    return true;
  }


  /**
   * _1001 Process the 1001 message.
   * @param m the 0x1001 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _1001 (byte[] m, Map exMap)
  {
    // Bytes past the message length stay zero, so ThumbnailClass always receives five bytes.
    byte[] tmp = new byte[5]; //we get only m[0..4]
    for(int i = 0; i < m.length ; i++)
       {tmp[i] = m[i];    }

    return thClass.processMessage(0, tmp, exMap);   //submit this message to thclass..
  }//end

  /**
   * _1007 Process the 1007 message.
   * @param m the 0x1007 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _1007(byte[] m, Map exMap)
  {
    // The layout is IP at bytes 0-3, mask at 4-7, gateway at 8-11 and MAC at 12-17. Shorter
    // messages are ignored but still count as processed.
    if (m.length >= 18)
    {
      exMap.put("dIPAddress",new MTParameter(readIP(m,0),1,true,1));
      exMap.put("dIPMask",   new MTParameter(readIP(m,4),1,true,1));
      exMap.put("dIPGateway",new MTParameter(readIP(m,8),1,true,1));
      exMap.put("dMACAddress",new MTParameter(readMAC(m,12),1,true,1));
    }

    return true;

  }//end _1007


  /**
   * _1013 Process the 1013 message.
   * @param m the 0x1013 message.
   * @param exMap Map of parameter to publish.
   * @return true if we should continue processing the message.
   */
  private boolean _1013(byte[] m, Map exMap)
  {

    showMessage("0x1013 GPI_IO_CONFIG", m);
    // m[0] is a signed byte. 0 to 127 means a single GPI whose index is m[0]. A negative value
    // means the message carries all six GPIs.
    int gpiIdx = m[0];

    //active GPI value
    if (gpiIdx > -1)
    {
      // we have at least something from the GPI
      mGPIConfigBytes[gpiIdx] = m;

      // set the parameters..
      processGPI(gpiIdx, exMap);

    }
    else //all the 6 gpi value ....
    {
      int idxStart = 1;

      // The all-GPI form is 1 + 6 x 5 = 31 bytes. GPI i reads bytes 1+5i to 5+5i, so GPI 5 uses
      // bytes 26 to 30. Each entry is rebuilt as index byte plus five config bytes, the same
      // layout as the single form, so processGPI handles both forms alike.
      for (int i=0; i < 6; i ++)
      {

        //1 byte for the gpi idx + 5 gpi bytes
        mGPIConfigBytes[i] = new byte[6];

        System.arraycopy(m,idxStart,mGPIConfigBytes[i],1,5);
        //put the gpi idx in index 0- similar to active gpi
        mGPIConfigBytes[i][0] = (byte) i;
        processGPI(i, exMap);

        idxStart +=5;
      }

    }

    return true;
  }//end _1013

  /**
   * _1028 handle media DB
   *  Process the 1028 message.
   * @param m the 0x1028 message.
   * @param exMap Map of parameter to publish.
   * @return true if we should continue processing the message.
   */
  private boolean _1028(byte[] m, Map exMap)
  {
    // Shorter messages are not published but still return true.
    if (m.length >= 12)
    {
      exMap.put("dCpMsg", new MTParameter(m,1,true,1)); // Media DB
    }
    // low memory status
    if (mServiceVersion >= 400)
    {
        // From service version 400, byte 12 holds the low-memory flag and byte 13 the
        // out-of-memory flag. Only the value 1 raises the matching alarm, and any other value
        // clears it.
        mLowMemStatus = m[12];
        // low memory alarm.
        dispatchAlarm(mLogIDLowMem, (mLowMemStatus==01)?1:0);
        exMap.put("lowmem", new MTParameter(new Integer(mLowMemStatus), 1, true, 1));
        //Out of memoru status
        mOutOfMemStatus = m[13];
        // out of memory alarm.
        dispatchAlarm(mLogIDOutOfMem, (mOutOfMemStatus==01)?1:0);

    }

    return true;
} //end _1028


  /**
   * _102A Process the 102A message.
   * @param m the 0x102A message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _102A(byte[] m, Map exMap)
  {

    // tmp is used directly as an index into IntegerParams, so it must stay within that table.
    int tmp =   checkRange (m[0],0,4);

    // Publishing only on change means repeated identical link reports produce no update.
    if (linkStatus != tmp)
    {
        linkStatus = tmp;
        exMap.put("dEthPortStatus2", ServiceConstants.IntegerParams[linkStatus]);  //CONNECTED / DISCONNECTED
    }
      return true;
  }//end _102A


  /**
   * _104E Process the 104E message.
   * @param m the 0x104E message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _104E(byte[] m, Map exMap)
  {
    int tmp = checkRange (m[0],0,4);

    if (speed != tmp)
    {
        speed= tmp;
        exMap.put("dEthSpeed", ServiceConstants.IntegerParams[speed]);  // around 4 modes...0 - 4
        // Unlike the link status handler, an unchanged speed returns false.
        return true;
    }
    return false;
  }//end


  /**
   * _1051 Process the 1051 message.
   * @param m the 0x1051 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _1051(byte[] m, Map exMap)
  {
    if (m.length >= 14)
    {
      exMap.put("dHardConfig", new MTParameter(m,1,true,1));
    }

    return true;
  }//end

  private byte[] _10A1_converter (byte[] m)
  {
    byte[] tmpData = new byte[5];
        byte b0 = m[0];
        
        // Below service version 300, only the low four channels are considered.
        if ( mServiceVersion < 300)
            b0 = (byte)(b0 & 0x0F); //Keep only first 4 channels
        
        byte pos = 1;
        int idx = 0;
        
        for (int i=0; i < 8; i++)
        {
            // Each set bit in the channel mask becomes one ALM entry. The low nibble holds the
            // channel number and bit 7 marks the entry active. For example, m[0] = 0x05 gives
            // {0x80, 0x82, 0x00, 0x00, m[1]}. Unused slots stay 0, with bit 7 clear.
            if ( (b0 & pos) != 0x00)
            {
                // At most four ALM slots exist. Further set bits are logged and dropped, and the
                // first four found in bit order are kept.
                if (idx < 4) //4 ALM activted
                {
                    tmpData[idx] = (byte)i;
                    tmpData[idx] = (byte)(tmpData[idx] & 0x0F);
                    tmpData[idx] = (byte)(tmpData[idx] | 0x80);
                    ++idx;
                }else {
                        log.error("_10A1_converter - More channel activated than available ALM");
                }
            }//end if
            // pos walks 0x01 to 0x80. The last value is negative as a byte, and the test still
            // holds because both sides are sign-extended the same way.
            pos = (byte)(pos << 1);
        }
        // The fifth byte is copied unchanged from the second message byte.
        tmpData[4] = m[1];
      return tmpData;

  }
  //10A1 - ralm
  private boolean _10A1(byte[] m, Map exMap)
  {
      int chIdx =0;

      byte[] tmpData = null;

      //From service version 400, m is already in the correct format and
      //no need to convert, so we should pass m as is.
      if (mServiceVersion >= 400)
      {
          tmpData = m;
      }else { //Otherwise convert the message.
        tmpData = _10A1_converter(m);
      }

      // This always uses channel index 0.
      return ralmClass.processMessage(chIdx,tmpData,exMap);
  }

////////////////////////////////////////////////////////////////////////////////
///////////////////////////////// HD - SD REFERENCE INPUT INFORMATION //////////
////////////////////////////////////////////////////////////////////////////////
  /**
   *
   * _1111 Process the 1111 message.
   * @param m the 0x1111 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _1111(byte[] m, Map exMap)
  {
      showMessage("_1111",m);

      //									Brief Description:
      //																				0x30 - 48 - NUMBER OF BYTES
      //																				block type / memo size
      //																				Memory Information
      //																				0x00 -> NTSC  SD
      //																				0x01 -> PAL   SD
      //																				0x02 -> 720p  HD
      //																				0x13 -> 1080i	HD
      //																				0x23 -> 1080sf	HD
      //																				0x33 -> 1080PSF	HD

       if (mCardMode == 0)
      {
        mInputStatusBytes = m;
        refreshInputStatus(exMap);
      }
      return true;
   }//end _1111
  
  /**
	 * _1116 Proess
	 *@param byte[] m
	 *@param map exMap 
	 * Message 1116 for PMC 0095
	 */
  private boolean _1116(byte[] m, Map exMap)
  {
  	 // The default clip id is big-endian in bytes 0-1. For example, 0x01 0x2C gives 300, shown as
  	 // "[0300]" followed by the root node name.
  	 int mCurDefaultClip = (m[0] & 0XFF) << 8 |(m[1] & 0xFF);
  	 if (mDefaultClip != mCurDefaultClip)
  	 {
  	 	// The id is recorded even when no root node matches it yet. A later message with the same
  	 	// id then publishes nothing, even if the node has arrived by then.
  	 	mDefaultClip = mCurDefaultClip;
       // map to be sent to server, which will be used to update gui
       if (mRootNodes.containsKey(new Integer(mDefaultClip)))
       {
			    String title = "[" + m4Digitformat.format(mDefaultClip) + "]" + ((RootNode) mRootNodes.get(new Integer(mDefaultClip))).mName;
          
        exMap.put("dDefaultClip", new MTParameter(title, 
            4, true, 
            1));
      }
    }
    return true;
  }

////////////////////////////////////////////////////////////////////////////////
/////////////////////OUTPUT FRAME FORMAT AND TIMING STATUS /////////////////////
////////////////////////////////////////////////////////////////////////////////
  /**
   * Message 1119. Frame Synchronisation Inputs Timing from Field store
   */
  private boolean _1119(byte[] m, Map exMap)
  {
    // Establish(info about field stores active)
    if (m[0] > 0x00)
    {
      return true;
    }

    // to process 6 * 6
    int SIZE_ONE_DELAY_MSG = 6;

    int byteIdx = 2; //starts from 2
    int format = -1;
    // The long form holds all six field stores at four bytes each, starting at byte 2. Store i
    // uses bytes 2+4i to 5+4i, so store 5 reads bytes 22 to 25 and the message needs 26 bytes.
    // Each row is rebuilt to the short-form layout [m0, store, v, v, h, h].
    if (m.length > SIZE_ONE_DELAY_MSG)
    {
      //we have all 6 field stores
      for (int i=0; i < 6; i++)
      {
        //based on the field store number alone we will move the delay value
        mFrameTimingBytes[i][0] = m[0];
        mFrameTimingBytes[i][1] = (byte)i;
        mFrameTimingBytes[i][2] = m[byteIdx++];
        mFrameTimingBytes[i][3] = m[byteIdx++];
        mFrameTimingBytes[i][4] = m[byteIdx++];
        mFrameTimingBytes[i][5] = m[byteIdx++];

        processFSTiming(i,exMap); //do the processing...
      }
    }else
    {
       // In the short form, byte 1 is the field store number and selects the row directly.
       format = m[01];
       mFrameTimingBytes[format][0] = m[0]; // always 0x00.
       mFrameTimingBytes[format][1] = m[1];
       mFrameTimingBytes[format][2] = m[2];
       mFrameTimingBytes[format][3] = m[3];
       mFrameTimingBytes[format][4] = m[4];
       mFrameTimingBytes[format][5] = m[5];
       processFSTiming(format,exMap); //do the processing...

    }

    return true;
  }//end 1119
  /**
   * Process frame timing delay for field stores.
   *
   */
  private void processFSTiming(int format, Map map)
  {
     try
     {
        // If the field store value is incorrect, do not process.
        if ((format <0) || (format >=6)) return;

        //Track if anything has changed
        boolean isChanged = false;

      	//Update field store vertical delay value
        int vert = DensiteByteParser.get2BytesVal(mFrameTimingBytes[format][2],mFrameTimingBytes[format][3]) + Math.abs(VERT_FRAMEDELAY_MINMAX[format][0]);

        if (vert != fsVertDelay[format])
        {
            //Indicate that something has changed
            fsVertDelay[format] = vert;
            isChanged = true;
        }

        //Update field store horizontal delay value
        int horiz = DensiteByteParser.get2BytesVal(mFrameTimingBytes[format][4],mFrameTimingBytes[format][5]);
        if (horiz != fsHorizDelay[format])
        {
            //Indicate that something has changed
            fsHorizDelay[format] = horiz;
            isChanged = true;
        }

        //Only update the current values sent to UI if something has changed
        if (isChanged)
        {
            updateFSTimingVal(map);
        }

     }catch(Exception e)
     {
         log.error("processFSTiming - ",e);
     }

  }//end processFSTiming

  /**
   * Update OutFormat Timing Information
   * Firstly, checks if the output format is valid.
   */
  private void updateFSTimingINFO(Map exMap)
  {
      //Range Check for mOutformat ( since will used as an index ahead)
      if ((mOutFormat < 0) || (mOutFormat >= 6)) return;

      MTParameter p = (MTParameter)parameters.get("vVOutTiming0_INFO");
      if (p != null && p.getValue() != null)
      {
          // The slider info object inside the shared parameter is changed in place and then
          // re-published. Anyone holding the same parameter sees the new limits.
          MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

          slInfo.min = VERT_FRAMEDELAY_MINMAX[mOutFormat][0];
          slInfo.max = VERT_FRAMEDELAY_MINMAX[mOutFormat][1];
          exMap.put("vVOutTiming0_INFO", p);
      }

      // The horizontal limits are handled on their own, so a missing vertical parameter does not
      // stop them from updating.
      p = (MTParameter)parameters.get("vHOutTiming0_INFO");
      if (p == null) return;

      if (p.getValue() == null)return;

      MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

      slInfo.min = HORI_FRAMEDELAY_MINMAX[mOutFormat][0];
      slInfo.max = HORI_FRAMEDELAY_MINMAX[mOutFormat][1];
      exMap.put("vHOutTiming0_INFO", p);

  }

  /**
   * Update frame timing value
   * Firstly, checks if the output format is valid.
   */
  private void updateFSTimingVal(Map exMap)
  {
      log.debug("updateFSTimingVal - mOutFormat="+mOutFormat);

      if ((mOutFormat< 0) || (mOutFormat >=6)) return;

      // Both values are published together, and only when neither holds -1.
      if (fsVertDelay[mOutFormat] != -1 && fsHorizDelay[mOutFormat] != -1)
      {
          exMap.put("vVOutTiming0", new MTParameter(new Integer(fsVertDelay[mOutFormat]), 1, true, 1));
          exMap.put("vHOutTiming0", new MTParameter(new Integer(fsHorizDelay[mOutFormat]), 1, true, 1));

      }
  }
 }
