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
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import com.briberia.icontrol.densite.interfaces.VideoResolution;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.net.InetAddress;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.lang.reflect.Method;
import java.util.TimerTask;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.ServiceAlarm2;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;

/**
 * HMP1801-0095 MTDensiteService
 */
public class MTDensiteService_95 extends MTDensiteCardService2 implements HMP1801_0095Interface, RALMClass.RALMClassOwner, ThumbnailClass.ThumbnailClassOwner, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer
{
  /**
   * log4j logger
   */
  private static final Logger log = Logger.getLogger(MTDensiteService_95.class);

  /**
   * Both helpers are built with this object as their owner, and this class implements their owner
   * callbacks (saveRALMData, setRALMCommand, saveThumbnailData, setThumbnailCommand and so on).
   * Incoming messages are forwarded to them through processMessage, almData and setData.
   * stopCommand cleans them up and sets them to null, so every later use checks for null first.
   */
  private RALMClass ralmClass = new RALMClass(this);
  /**
   * Receives the 0x1001 payload as a fixed 5-byte block and the raw data of upcode 1229997383. Its
   * stored configuration bytes are reused when the card mode changes and by getJPEGHeader.
   */
  private ThumbnailClass thClass = new ThumbnailClass(this);
  //regex for windows filename constrains
  private static final String REGEX_WINDOWS_INVALID_FILENAME =  "\\*|\\||\\\\|/|:|\"|<|>|\\?";
	/**
	 * setRecordNameTag uses this pattern to reject a record name. find() succeeds on the first
	 * forbidden character anywhere in the string, so a name such as "clip:1" is refused as a whole
	 * and no command is sent.
	 */
	private final static Pattern invalidFilenameCharacter = 
			Pattern.compile(REGEX_WINDOWS_INVALID_FILENAME);
/*
--------------------------------------------------------------------------------
-------------------------------- Class Variables -------------------------------
--------------------------------------------------------------------------------
*/
  /**
   * Clip States
   */
	private static final String[] CLIP_STATES = new String[] { "No Clip Cued",
			"Clip Cued", "Clip Playing", "Clip Paused", "Clip Stopped",
			"Recording", "Post Recording" };

  private static final int SUPPRTED_MAJOR = 5;

  //to check whether Version is supporting 3D or not.
  //----------------------------------------------------------------------------
  // MEMBERS
   private boolean isVersionSupport3D =false;

/*
--------------------------------------------------------------------------------
-------------------------------- Instance Variables ----------------------------
--------------------------------------------------------------------------------
*/

  /**
   * Message 1031 - Audio Detailed settings data
   */
  private List mAudioInfoBytes = null;
  /**
   * Holds the sequence number of the last audio-info chunk stored by _115F. _1160 completes the
   * transfer only when this value plus one equals the total the card reports.
   */
  private int mAudioInfoSequence;

  /**
   * 1043 alarms bytes
   */
     // --------------------------------- General ------------------------------------------------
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
  /**
   * Holds the sequence number of the last clip-info chunk stored by _1146. _1147 compares it with
   * the announced total before it parses mParentInfoBytes.
   */
  private int mParentInfoSequence = 0;

  /**
   * Parent Roots
   */
  private Map mRootNodes = new HashMap(); // IDXs and RootNodes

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

  /**
   * Read only by processTCAlarm, where any value other than 0, including the initial -1, counts as
   * present.
   */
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
  /** Stored Array for various GPI configurations. <br>
   * 0 = Playback Command Byte<br>
   * 1 = Clip ID */
  /**
   * One row per GPI, indexed 0 to 5, matching the gpiClip-<idx> parameters.
   */
		//a set of gpi configurations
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
	// Service Alarms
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
   private DensiteGPISupportedAlarm mLogIDLowMem;
  /**
   * Log id for Out Of Memory.
   */
   private DensiteGPISupportedAlarm mLogIDOutOfMem;

  /**
   * Log id for Audio presence.
   */
	private OverallStatusSupportedAlarm [] logID_AudGrp = new OverallStatusSupportedAlarm[4];

  /**
   * Log id for AFD Pres.
   */
  /**
   * These five metadata presence alarms also exist only when mServiceVersion >= 400.
   */
    //alarms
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
	private int ltcpresence=-1;
  /**
   * AFD Line Insert line numbers 525 and 625 format.
   */
  /** configurable afd line selections */
	// ------------ END ALARM ------
  private byte[] mAFDLineInsert = new byte[6];
   /**
   * DM Line Insert line numbers 525 and 625 format.
   */
	private byte[] mDMLineInsert = new byte[6];
   /**
   * TC Line Insert line numbers 525 and 625 format.
   */
  private byte[] mTCLineInsert = new byte[6];
   /**
   * Metadata informative bytes, needed to validate its insertion for 10BA and 10BB
   */
    /** configurable video metadata options */
    private byte[] mVideoMetadataBytes = new byte[19];

  /**
   * Message 1035 - Media Video/Audio information
   */
  private List mVideoAudioInfoBytes = null;
  /**
   * Holds the sequence number of the last chunk from _1162. refreshAudioList resets it to 0 when
   * it starts a new query.
   */
  private int mVideoAudioInfoSequence;

   /**
   * Message 10BD - Media Query results (common to all slots)
   */
  private List mMediaQueryBytes = null;
  /**
   * Holds the sequence number of the last media-query chunk from _1131. getMediaQuery resets it to
   * 0 together with the byte buffer.
   */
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
	// Video Resolution
  private int mAFDVidResSel = 0;
  /**
   * Like mAFDVidResSel, this indexes DM_LINE_RANGE and mDMLineInsert; setParam updates it from the
   * value that setMetaDataVideoRes returns.
   */
  private int mDMVidResSel = 0;
  /**
   * Like mAFDVidResSel, this indexes TC_LINE_RANGE. setTCLine stores formats 0 and 1 in separate
   * bytes, while all higher formats share one byte.
   */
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
	// for service version
  private int mServiceVersion = 00;
  
  /**
   * Usermode of density
   */
  private int userMode = 0x0;

  /**
   * speed for eth port. for 10/100 Baset etc management.
   */
  private int speed = -1;


  /**
   * Monitor for the one-second pause in waitAndSendNo. No code in this class calls notify on it,
   * so each wait normally ends through its 1000 ms timeout.
   */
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
  /** configurable key offsets per output format */
  private byte[][] mKeyOffsetOutBytes = new byte[6][4];


  /** configurable delays */
  private byte[][] mFrameTimingBytes = new byte[6][6];
  /**
  *	To store the user reference status
  */
  private int ursFormat_val = -1;
  /**
  * URS status
  */
	private int ursStatus = -1;


  /**
   * Message 1027 - Video information
   */
	//cache variable for Video Info
  private List mVideoInfoBytes = null;
  /**
   * Holds the sequence number of the last video-info chunk stored by _115C; _115D checks it
   * against the announced total.
   */
  private int mVideoInfoSequence;

  /**
   * Cued state.
   * byte 12.
   */
    // ------------------------------------ Playback -------------------------------------------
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
  /** stored audio source and record channel selection bytes */
  private byte[] mAudioSrcSelByte;

  /**
   * 16 x 16 array of audio input and output.
   */
	//Playback variables
  private int[] mAudioSrcSelInt = new int[16];

  /**
   * Channel Mutes in an integer. one at never in the group will be mutted.
   */

  private int[] chMute = new int[16];
  /**
   * Mutes per each group.
   */
   private int[] grpMute = null;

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
	//Card mode
    // ------------------------------------- Record --------------------------------------------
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
   private int[] mAudioInputGroupStatus = {0, 0, 0, 0, 0, 0};


  /**
   * Bit rates
   */
  private int mSDBitRate = -1;
  /**
   * Raw byte from _1170. The UI receives this value minus 1, and setRecordBitRate sends it back
   * unchanged when only the SD rate is changed.
   */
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
	private byte [ ]mRecordAudioSrcByte = new byte[8];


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
    private int mIsPostRecording = -1;


    /**
   * Message 10ED - Present Media Clip List Information
   */
  private List mClipListInfoBytes = null;
  /**
   * Holds the sequence number of the last clip-list chunk from _118B. It starts at -1, so a
   * closing message with count 0 would pass the check in _118C.
   */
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
    private MTParameter mTCDuplicateInfo;
 /**
  * Playback gpi map.
  * this specific mapping will be used to send the messages when gpi is triggered.
  * its second array is to facilitate the first array (this is used in decreasing sense only...) during mapping.
  */
	// Playback GPI command
    //GPI Playback Command
	private String[] PLAYBACK_GPI_COMMAND_STR =
		{
			"OFF",
			"CUE",
			"PLAY",
			"PAUSE",
			"STOP"
		};

   /**
  * GPI Idx conversion- from "RmtDensite" (active GPI val + 1) to panel order(1801 and 1802 are at uverlapped manner).
  */
    /**
     * The row is the card mode and the column is the machine command, so machine 0..3 become panel
     * 1..4 and machine 4 becomes panel 0.
     */
  // Translate machine index to user index
    private int[][] GPI_DENSITE_IDX_TO_PANEL_IDX = { // Translate machine index to user index
    { 1, 2, 3, 4, 0 } };
  /**
  * GPI Idx conversion- from panel order to "RmtDensite" (active GPI val + 1)(1801 and 1802 are at uverlapped manner).
  */
  /** maps the panel GPI command index to the native Densite index, per card mode */
	private int[][] GPI_PANEL_IDX_TO_DENSITE_IDX = {{4, 0, 1, 2, 3}};

    /**
   * Message 10D4 - Present Media Clip List Media Information
   */
  private List mClipMediaQueryBytes = null;
  /**
   * Holds the sequence number of the last clip-media chunk from _1199. getClipMediaQuery resets it
   * to 0 before sending a new request.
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
	//custom delay
  private int[] fsVertDelay = new int[6];
  /**
   * All four delay arrays are indexed by output format 0..5. initialization sets every entry to
   * -1, which means "not yet received", and updateFSTimingVal and updateKeyTimingVal publish
   * nothing for a format while either of its two entries is still -1.
   */
  private int[] fsHorizDelay = new int[6];
  private int[] keyVertDelay = new int[6];
  private int[] keyHorizDelay = new int[6];
  /**
   * Set to 0 or 1 by processUsedRef and -1 until the first input status arrives.
   * checkTimingsEnable does nothing while this value or fillkeyOption is -1.
   */
  private int internalRefUsed = -1;
   //timer used for mode change
    private Timer modeTimer;

////////////////////////////////////////////////////////////////////////////////
//CONSTRUCTOR
////////////////////////////////////////////////////////////////////////////////
  /**
   * MTDensiteService_0095 constructor
   */
  public MTDensiteService_95() throws RemoteException
  {
    // The superclass must be built first, because initialization registers handlers into
    // serviceCommands and writes the line-insert and delay defaults.
    super();
    // The alarms are not created here. They wait for doExtraInit, because initAlarms needs the
    // mServiceVersion that getEntries sets.
    initialization();
     // The adapter is created after initialization, which does not use it; it receives the card
     // data later in doExtraInit.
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
    // Decodes the one-byte rear and LED status message. idx stays 0, so the whole decode comes
    // from byte 0.
    int idx = 0;
    byte[] m = message.message;


    // Any message length other than one byte is rejected: nothing is published and false is
    // returned.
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
     // The LED value comes from bits 3 and 4 of the same byte, as decoded above. Masking with 7
     // keeps bits 0 to 2, so the rear type is 0 to 7; for example, a byte of 0x1A gives 0x1A & 7 =
     // 2.
     curRearType = curRearType & 7; //only bit 0-2 has rear type.
     // Value 7 is folded into 2. Index 2 is also the case that the record-mode branch below and
     // _1185 treat as a rear with no usable input.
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
       // In record mode a rear type of 2 forces input format index 7, which mInputFormatInfo
       // labels "No rear". Otherwise the last input format reported by _1185 is published again,
       // but only when it is greater than 0, so format 0 is not re-sent from here.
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

    // refreshInputStatus returns early until both the rear type and the 0x1111 status bytes are
    // known. Calling it here lets a change of rear type refresh the reference status.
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

    // parseSerialNumber returns null when it cannot read the bytes. In that case false is returned
    // and nothing is published.
    String[] x = DensiteByteParser.parseSerialNumber(m);
    if (x != null)
    {
        // The four parts are joined as part0 + part1 + "-" + part2 + part3; for example,
        // {"AB","12","34","56"} becomes "AB12-3456".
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
    // The thumbnail helper always receives a 5-byte block. A shorter message leaves the remaining
    // bytes at zero.
    byte[] tmp = new byte[5]; //we get only m[0..4]
    for(int i = 0; i < m.length ; i++)
       {tmp[i] = m[i];    }

    // Index 0 selects the thumbnail channel, and the helper's return value becomes this handler's
    // result.
    return thClass.processMessage(0, tmp, exMap);   //submit this message to thclass..
  }//end

  /**
   * _1007 Process the 1007 message.
   * @param m the 0x1007 message.
   * @param exMap Map of parameter to publish.
   */
  private boolean _1007(byte[] m, Map exMap)
  {
    // The network message holds the IP address in bytes 0-3, the mask in bytes 4-7, the gateway in
    // bytes 8-11 and the MAC address in bytes 12-17. A shorter message publishes nothing but still
    // returns true.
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
    // Byte 0 is either a GPI index 0..5 for the single-GPI form or a negative value for the form
    // that carries all six GPIs.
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
      // In the all-GPI form each GPI has a 5-byte block after byte 0. Each block is copied into
      // positions 1-5 of a fresh 6-byte row, and the GPI index is written into position 0, so
      // processGPI reads both forms in the same layout. For example, GPI 2's block starts at byte
      // 1 + 2 * 5 = 11.
      int idxStart = 1;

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
    // The whole message is republished as dCpMsg once it has at least 12 bytes.
    if (m.length >= 12)
    {
      exMap.put("dCpMsg", new MTParameter(m,1,true,1)); // Media DB
    }
    // low memory status
    if (mServiceVersion >= 400)
    {
        // From version 400, byte 12 is the low-memory flag and byte 13 the out-of-memory flag. A
        // value of 1 raises the matching alarm (1), and any other value clears it (0).
        mLowMemStatus = m[12];
        // low memory alarm.
        dispatchAlarm(mLogIDLowMem, (mLowMemStatus==01)?1:0);
        // Only the low-memory flag is published as a parameter. The out-of-memory flag only drives
        // its alarm.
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

    // checkRange bounds the value to 0..4, the indices of the five entries in
    // dEthPortStatus2_INFO.
    int tmp =   checkRange (m[0],0,4);

    // linkStatus starts at -1, so the first report is always published; after that only changes
    // are published. The handler returns true in both cases.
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

    // Unlike _102A, this handler returns false when the speed is unchanged. The stored speed is
    // also the base value that setEthSpeed passes to getNewIntVal.
    if (speed != tmp)
    {
        speed= tmp;
        exMap.put("dEthSpeed", ServiceConstants.IntegerParams[speed]);  // around 4 modes...0 - 4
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
    // Hardware configuration is republished as dHardConfig once the message has at least 14 bytes.
    if (m.length >= 14)
    {
      exMap.put("dHardConfig", new MTParameter(m,1,true,1));
    }

    return true;
  }//end

  /**
   * Converts the short meter format (a channel bitmask byte plus one more byte) into the five-byte
   * format: up to four entries, each holding a channel number in the low nibble with bit 7 set,
   * followed by byte 1. Example: m[0] = 0x05 sets bits 0 and 2, which gives {0x80, 0x82, 0, 0,
   * m[1]}. Unused entries stay 0, with bit 7 clear. convertAlmConfigData performs the reverse
   * conversion.
   */
  private byte[] _10A1_converter (byte[] m)
  {
    byte[] tmpData = new byte[5];
        byte b0 = m[0];
        
        // Below version 300 only channels 0-3 are kept, so a mask of 0xF1 is treated as 0x01.
        if ( mServiceVersion < 300)
            b0 = (byte)(b0 & 0x0F); //Keep only first 4 channels
        
        byte pos = 1;
        int idx = 0;
        
        for (int i=0; i < 8; i++)
        {
            // pos walks through 1, 2, 4, ... 128, testing one channel bit per pass. When the
            // channel is set, its number i becomes the next entry.
            if ( (b0 & pos) != 0x00)
            {
                // Only four entries fit. A fifth set bit is logged and dropped, so the mask 0x1F
                // keeps channels 0-3.
                if (idx < 4) //4 ALM activted
                {
                    tmpData[idx] = (byte)i;
                    // i is below 8, so the nibble mask leaves it unchanged; OR-ing in 0x80 marks
                    // the entry as active.
                    tmpData[idx] = (byte)(tmpData[idx] & 0x0F);
                    tmpData[idx] = (byte)(tmpData[idx] | 0x80);
                    ++idx;
                }else {
                        log.error("_10A1_converter - More channel activated than available ALM");
                }
            }//end if
            pos = (byte)(pos << 1);
        }
        // The second byte of the short format is carried over unchanged in position 4.
        tmpData[4] = m[1];
      return tmpData;

  }
  //10A1 - ralm
  private boolean _10A1(byte[] m, Map exMap)
  {
      // Messages of this type always go to meter channel index 0 of the helper.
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

      // The helper's return value decides whether the caller goes on with the message.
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
      // In playback mode the stored bytes drive the process methods: byte 0 is the reference, 1
      // the external reference, 2 the URS status, 3 the output format and 4 the reference
      // mismatch.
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
        // Input status is stored only in playback mode (0). In any other mode the bytes are
        // dropped, and the reference fields keep their previous values.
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
  	 // Reads the default clip id as a big-endian 16-bit value from bytes 0-1; for example, 0x01,
  	 // 0x2C gives 300.
  	 int mCurDefaultClip = (m[0] & 0XFF) << 8 |(m[1] & 0xFF);
  	 // The id is stored even when no clip with that id is known yet. updateDefaultRootNode
  	 // publishes its title once the media query has filled mRootNodes.
  	 if (mDefaultClip != mCurDefaultClip)
  	 {
  	 	mDefaultClip = mCurDefaultClip;
       // map to be sent to server, which will be used to update gui
       if (mRootNodes.containsKey(new Integer(mDefaultClip)))
       {
			    // The title has the form "[0300]Name". updateDefaultRootNode builds the same
			    // format, and setDefaultClip reads the id back from between the brackets.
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
      // Only field store 0 is handled here. A positive store index in byte 0 ends processing with
      // true and changes nothing.
      return true;
    }

    // to process 6 * 6
    int SIZE_ONE_DELAY_MSG = 6;

    // In the multi-format reply the delays start at byte 2. Each format takes 4 bytes: vertical
    // high and low, then horizontal high and low.
    int byteIdx = 2; //starts from 2
    int format = -1;
    // A message longer than one 6-byte delay carries all six formats. Format i is read from bytes
    // 2 + 4i to 5 + 4i; for example, format 3 uses bytes 14-17.
    if (m.length > SIZE_ONE_DELAY_MSG)
    {
      //we have all 6 field stores
      for (int i=0; i < 6; i++)
      {
        //based on the field store number alone we will move the delay value
        mFrameTimingBytes[i][0] = m[0];
        // Every row keeps the layout of the single form: [store, format, vHi, vLo, hHi, hLo]. That
        // lets setFrameTimingVert and setFrameTimingHori reuse bytes 2-5 without knowing which
        // form filled them.
        mFrameTimingBytes[i][1] = (byte)i;
        mFrameTimingBytes[i][2] = m[byteIdx++];
        mFrameTimingBytes[i][3] = m[byteIdx++];
        mFrameTimingBytes[i][4] = m[byteIdx++];
        mFrameTimingBytes[i][5] = m[byteIdx++];

        processFSTiming(i,exMap); //do the processing...
      }
    }else
    {
       // In the single form, byte 1 is the output format and directly selects the row to
       // overwrite.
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
     // Exceptions are logged and swallowed, so a bad format row only loses this update and does
     // not stop the message handler.
     try
     {
        // If the field store value is incorrect, do not process.
        if ((format <0) || (format >=6)) return;

        //Track if anything has changed
        boolean isChanged = false;

      	//Update field store vertical delay value
        int vert = DensiteByteParser.get2BytesVal(mFrameTimingBytes[format][2],mFrameTimingBytes[format][3]) + Math.abs(VERT_FRAMEDELAY_MINMAX[format][0]);

        // The stored vertical value is the raw card value plus the absolute value of the format's
        // minimum. With a minimum of -10 and a raw value of 0, for example, the stored value is
        // 10. setFrameTimingVert subtracts the same amount before sending.
        if (vert != fsVertDelay[format])
        {
            //Indicate that something has changed
            fsVertDelay[format] = vert;
            isChanged = true;
        }

        //Update field store horizontal delay value
        int horiz = DensiteByteParser.get2BytesVal(mFrameTimingBytes[format][4],mFrameTimingBytes[format][5]);
        // The horizontal delay is stored without an offset.
        if (horiz != fsHorizDelay[format])
        {
            //Indicate that something has changed
            fsHorizDelay[format] = horiz;
            isChanged = true;
        }

        //Only update the current values sent to UI if something has changed
        if (isChanged)
        {
            // Values are published only for the current mOutFormat. A change for another format is
            // stored and appears when processOutFormat switches to that format.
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

      // Changes the min and max of the shared slider object in parameters in place, then
      // republishes that same object, so everything that holds it sees the new range for the
      // current output format.
      MTParameter p = (MTParameter)parameters.get("vVOutTiming0_INFO");
      if (p != null && p.getValue() != null)
      {
          MTSliderInfo slInfo = (MTSliderInfo)p.getValue();

          slInfo.min = VERT_FRAMEDELAY_MINMAX[mOutFormat][0];
          slInfo.max = VERT_FRAMEDELAY_MINMAX[mOutFormat][1];
          exMap.put("vVOutTiming0_INFO", p);
      }

      p = (MTParameter)parameters.get("vHOutTiming0_INFO");
      // A missing horizontal parameter or value ends the update, but the vertical range has
      // already been placed in exMap.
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
      // Called after every field-store timing change and after every output-format change.
      log.debug("updateFSTimingVal - mOutFormat="+mOutFormat);

      if ((mOutFormat< 0) || (mOutFormat >=6)) return;

      // Publishes nothing until both delays for the current format have arrived, because
      // initialization leaves them at -1.
      if (fsVertDelay[mOutFormat] != -1 && fsHorizDelay[mOutFormat] != -1)
      {
          exMap.put("vVOutTiming0", new MTParameter(new Integer(fsVertDelay[mOutFormat]), 1, true, 1));
          exMap.put("vHOutTiming0", new MTParameter(new Integer(fsHorizDelay[mOutFormat]), 1, true, 1));

      }
  }

   /**
    * Sorts root nodes by name.
    */
   private class NodeComparator implements Comparator {
		/**
		 * Arrays.sort in _1132 uses this comparator to order root nodes by name. A first argument
		 * that is not a RootNode compares as equal.
		 */
		public int compare( Object first, Object second ) {
			if (first instanceof RootNode )
			{
				return( ((RootNode)first).mName.compareTo( ((RootNode)second ).mName ) );
			}
			return 0;
		}
	}
   /**
    * Alarm configuration reply. Byte 0 is the alarm index in the order used by setLedLevel (0
    * reference present, 1 reference mismatch, 2 input loss, 3 low memory, 4 out of memory), and
    * byte 1 is the enable value. The full message is kept, because setLedLevel sends its byte 2
    * back.
    */
   private boolean _111C(byte[] mBytes, Map exMap) {
      byte idx = mBytes[0];
      // An index outside 0..4 is not stored, and processing continues with alarm left null.
      if(idx >= 0 && idx < mAlarmBytes.length)
         mAlarmBytes[idx] = mBytes;

      // alarmCommandList is shared across calls and emptied each time, so only this message's
      // configuration changes are queued.
      alarmCommandList.clear();
     
      int enable = (int)mBytes[1];
      DensiteGPISupportedAlarm alarm      = null; 
      switch(idx) {
         case 0:alarm = mLogIDRefPres;
            
            break;
         case 1:alarm = mLogIDRefMismatch;
         
            break; 
         case 2:alarm = mLogIDInputLoss;
            
           break; 
         case 3:alarm = mLogIDLowMem;
           
          break;
         case 4:alarm = mLogIDOutOfMem;
          
         break; 
          
         default:break;
      }
      if(alarm != null)
         checkAlarmConfig(alarm,enable,alarmCommandList);

      // Queued changes are pushed only once all data is ready. They go into ServiceStateTable
      // under its lock, listeners are notified, and the table is then cleared.
      if(allDataReady && alarmCommandList.size() > 0) {
         synchronized(ServiceStateTable) {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
         }

         notifyProxyListeners();
         ServiceStateTable.clear();
      }
      
      // After a configuration change, the current statuses are dispatched again so the alarm shows
      // the new setting. In playback mode, reference present is 1 for the No Lock and No Rear
      // indices (19 and above), and mismatch comes from status byte 4. In record mode both alarms
      // get -1.
      int alarmStatus = -1;
      if(mCardMode == 0) {
         alarmStatus = mRefInputFormat>=19?1:0;
         dispatchAlarm(mLogIDRefPres,alarmStatus);
         if(mInputStatusBytes != null)
            dispatchAlarm(mLogIDRefMismatch,(int)mInputStatusBytes[4]);
      }
      else {
         dispatchAlarm(mLogIDRefPres,alarmStatus);
         dispatchAlarm(mLogIDRefMismatch,alarmStatus);
      }
      // From version 400, record mode dispatches the cached statuses. For a presence value, 1
      // means "present" and maps to alarm 0. Playback mode sends -1 to every record-only alarm.
      if (mServiceVersion >= 400) {
         if (mCardMode == 1) {

            alarmStatus = mInputFormat==6?1:0;
            dispatchAlarm(mLogIDInputLoss, alarmStatus);
            alarmStatus = mLowMemStatus==1?1:0;
            dispatchAlarm(mLogIDLowMem, alarmStatus);
            alarmStatus = mOutOfMemStatus==1?1:0;
            dispatchAlarm(mLogIDOutOfMem, alarmStatus);
            for(int i = 0; i < 4; i ++) {
               // Group status 1 means audio is present, so 1 gives 0 (no alarm) and any other
               // value gives 1.
               alarmStatus = mAudioInputGroupStatus[i]==1?0:1;
               dispatchAlarm(logID_AudGrp[i],alarmStatus);
            }

            alarmStatus = mAFDPres==1?0:1;
            dispatchAlarm(logID_afd,alarmStatus);
            alarmStatus = mDolbyMetaPres==1?0:1;
            dispatchAlarm(logID_dolby,alarmStatus);
            alarmStatus = mCCPres==1?0:1;
            dispatchAlarm(logID_cc,alarmStatus);
            alarmStatus = mTCPres==1?0:1;
            dispatchAlarm(logID_tc,alarmStatus);
            alarmStatus = mNDPres==1?0:1;
            dispatchAlarm(logID_nd,alarmStatus);
            
         }
         else {
            alarmStatus = -1;
            dispatchAlarm(mLogIDInputLoss, alarmStatus);
            dispatchAlarm(mLogIDLowMem, alarmStatus);
            dispatchAlarm(mLogIDOutOfMem, alarmStatus);
            for(int i = 0; i < 4; i ++) {
               dispatchAlarm(logID_AudGrp[i],alarmStatus);
            }
            
            dispatchAlarm(logID_afd,alarmStatus);
            dispatchAlarm(logID_dolby,alarmStatus);
            dispatchAlarm(logID_cc,alarmStatus);
            dispatchAlarm(logID_tc,alarmStatus);
            dispatchAlarm(logID_nd,alarmStatus);

         }
      }

      return true;
   }   
   private boolean _111F(byte[] mBytes,Map exMap) {
      // The playback status message is kept whole, because processPlayBackBytes is also called
      // again after each media query completes.
      mPlayBackBytes = mBytes;
      return processPlayBackBytes(exMap);
   }
   private boolean _1125(byte[] mBytes,Map exMap) {
      // Reference source 0..3, published as avRefOrigin only when changed; false is returned when
      // it is unchanged.
      int curRefSource = checkRange(mBytes[0],0,3);
      if(mRefSource != curRefSource) {
              mRefSource = curRefSource;
              exMap.put("avRefOrigin",ServiceConstants.IntegerParams[curRefSource]);
              return true;
      }
      return false;
   }
   private boolean _1128(byte[] mBytes,Map exMap) {
      // The URS format is always stored and published, even when unchanged, because the choice
      // list below depends on it.
      ursFormat_val     = checkRange(mBytes[0],0,2);
      exMap.put("dUrsType",ServiceConstants.IntegerParams[ursFormat_val]);

      MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
      // Choice 2 of the reference-source list is available only when the URS format is non-zero.
      // The shared choice object is changed in place and republished.
      chInfo.choices[2].active = !(ursFormat_val == 0);
      exMap.put("avRefOrigin_INFO",p);
      return true;
   }
   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _1131(byte[] mBytes,Map exMap) {
      // Each chunk sets the sequence to its own number, read from bytes 0-1 as a big-endian value,
      // and appends bytes 2 onward to the buffer. False is returned, so nothing is published until
      // _1132 completes the transfer.
      mMediaQuerySequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      // The buffer is created on the first chunk. getMediaQuery sets it to null so the next query
      // starts empty.
      if(mMediaQueryBytes == null)
         mMediaQueryBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mMediaQueryBytes.add(new Byte(mBytes[i]));
      }
      return false;
   }
   private boolean _1132(byte[] mBytes,Map exMap) {
      List cmdList = new ArrayList();


      // The closing message carries the total number of chunks. Chunk numbers start at 0, so three
      // chunks (0, 1, 2) complete only when the total is 3; any other total returns false and
      // keeps the collected bytes.
      int numberOfMsgs = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;
      boolean status = (mMediaQuerySequence + 1 == numberOfMsgs);


      if(status == true) {
         byte[] mediaInfoByte = new byte[mMediaQueryBytes.size()];
         for(int i=0;i<mMediaQueryBytes.size();++i)
            mediaInfoByte[i] = ((Byte) mMediaQueryBytes.get(i)).byteValue();

         String parentInfoString = new String(mediaInfoByte);
         // The pattern is a backslash followed by a NUL character, which matches a literal NUL.
         // Each NUL-terminated entry becomes one string, and trailing empty strings are dropped by
         // split.
         String[] param = parentInfoString.split("\\\0");
         
         RootNode[] parentArray = new RootNode[param.length];

         // Each entry is the clip name followed by a 4-digit id.
         for (int i = 0; i < param.length; i++) {
            // The last four characters are the clip id and the rest is the name. Example:
            // "News0042" gives name "News" and id 42. An entry of exactly four characters keeps
            // the name "No Name", and a shorter entry keeps id "0000".
            String name = "No Name";
            String idStr = "0000";
            if(param[i].length() > 4)
               name = param[i].substring(0, param[i].length() - 4);
            
            if(param[i].length() >= 4)
               idStr = param[i].substring(param[i].length() - 4, param[i].length());
             
            int id = Integer.parseInt(idStr);
            parentArray[i] = new RootNode(name, id);
            
            // For every clip a detail request is queued: clip-list info from version 400, clip
            // info before that. Bytes 2 and 3 of intToByteArray(id) carry the id.
            if(mServiceVersion >= 400) {
               cmdList.add(createCommand(new byte[] {GET_CLIP_LIST_INFO_BYTE[0],
                                                           GET_CLIP_LIST_INFO_BYTE[1],
                                                           DensiteByteParser.intToByteArray(id)[2],
                                                           DensiteByteParser.intToByteArray(id)[3] },10) );
            }
            else {
               cmdList.add(createCommand(new byte[] {GET_CLIPINFO_BYTE[0],
                                                           GET_CLIPINFO_BYTE[1],
                                                           DensiteByteParser.intToByteArray(id)[2],
                                                           DensiteByteParser.intToByteArray(id)[3] },10) );
            }
         }

         MTDensiteCommand cmd;
         // Each queued request goes out through setCommand, with its toString value as the key.
         for(int i = 0;i < cmdList.size();i++) {
            cmd = (MTDensiteCommand)cmdList.get(i);
            setCommand(cmd,cmd.toString());
         }

         Arrays.sort(parentArray,new NodeComparator());

         // mRootNodes is rebuilt and keyed by clip id, so an id that appears twice keeps the entry
         // that comes later in sorted order.
         mRootNodes.clear();
         for(int i = 0; i < parentArray.length; i++) {
            if(parentArray[i] != null)
               mRootNodes.put(new Integer( parentArray[i].mID) ,parentArray[i]);
         }
         // Below version 400 the map is published here as dMediaQuery. From 400, _118C publishes
         // it as clipLst once the clip lists arrive.
         if(mServiceVersion < 400) {
            exMap.put("dMediaQuery",new MTParameter(mRootNodes,1,true,1));
         }
         // GPI choice lists, the default-clip list, GPI values and playback text all look up names
         // in mRootNodes. They are refreshed here, choice lists before values, so the values match
         // the available choices.
         for(int i = 0;i < 6;i++)
            updateGPIRootNode(i,exMap);
         
         updateDefaultRootNode(exMap);

         for(int i = 0;i < 6;i++)
            processGPI(i,exMap);

         processPlayBackBytes(exMap);

                 
         // The buffer is emptied but kept, so later processGPI and updateGPIRootNode calls still
         // see a started query.
         mMediaQueryBytes.clear();
         return true;
      }
      else
         return false;
      
         
   }
   /**
    * Builds the default-clip choice list in the key order of mRootNodes, using the "[0042]Name"
    * title format, then publishes the current default if its clip is known.
    */
   private void updateDefaultRootNode(Map exMap) {
      MTChoiceInfo info= new MTChoiceInfo();
      info.name = "Default clip";
      info.choices = new MTChoice[mRootNodes.size()];

      Iterator it = mRootNodes.keySet().iterator();
      int idxChoice = 0;
      while(it.hasNext()) {
         RootNode clip = (RootNode)mRootNodes.get(it.next());
         info.choices[idxChoice] = new MTChoice("[" + m4Digitformat.format(clip.mID) + "]" + clip.mName,null,true);
         idxChoice++;
      }
      exMap.put("dDefaultClip_INFO",new MTParameter(info,22,true,2));
      // The current default is published only when its id is in the new map. Otherwise only the
      // choice list changes.
      if(mRootNodes.containsKey(new Integer(mDefaultClip))) {
         String title = "[" + m4Digitformat.format(mDefaultClip) + "]" + ((RootNode)mRootNodes.get(new Integer(mDefaultClip))).mName;
         
         exMap.put("dDefaultClip",new MTParameter(title,4,true,1));
      }
   }
   private boolean _1141(byte[] mBytes, Map exMap) {
      int lstIndex = -1;

      // The host name runs up to the first zero byte. lstIndex ends at the last non-zero byte
      // before it; for example, "cardA\0..." gives "cardA".
      for(int i = 0;i < mBytes.length;i++)
         if(mBytes[i] != 0)
            lstIndex = i;
         else
            break;

      String hostName = "N/A";
      // An empty message, or one that starts with a zero byte, leaves lstIndex at -1, and "N/A" is
      // published. The bytes are decoded with the platform default charset.
      if(lstIndex != -1)
         hostName =  new String(mBytes,0,lstIndex + 1);

      exMap.put("dHostName",new MTParameter(hostName,1,true,1));
      return true;
   }
   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _1146(byte[] mBytes,Map exMap) {
      
      // Same chunk scheme as _1131: bytes 0-1 give this chunk's number, the rest is appended, and
      // false is returned until _1147 completes the transfer.
      mParentInfoSequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      
      if(mParentInfoBytes == null)
         mParentInfoBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mParentInfoBytes.add(new Byte(mBytes[i]));
      }
      return false;
      
      
   }
   private boolean _1147(byte[] mBytes,Map exMap){
      int numberOfMsgs = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;
      // Completes only when the last chunk number plus one equals the total. Otherwise false is
      // returned and the buffer is kept for more chunks.
      boolean status = (mParentInfoSequence + 1 == numberOfMsgs);
      if(status == true) {
         try {
            // The bytes are read as a properties text, with NUL bytes separating the entries. The
            // CLIP_ID value becomes the map key, and the whole map is republished each time. A
            // parse error is logged, and the buffer is still cleared.
            Properties clipProp = convertByteVectorToProperties(mParentInfoBytes);
            String strClipUid = clipProp.getProperty("CLIP_ID");
            Integer uid = Integer.valueOf(strClipUid);
            mClipInformationMap.put(uid, clipProp);
            exMap.put("dClipInf_",new MTParameter(mClipInformationMap,12,true,1));
         } catch (Exception ie) {
            log.error("_1147 - Error loading properties for clip ",ie);
         }
      }
      else
         return false;
      mParentInfoBytes.clear();
      return true;
   }
   /**
    * One byte per audio channel. -1 means disabled and becomes choice 0; any other value n becomes
    * n + 1, so a byte of 3 is published as 4. setChannel reverses this mapping and sends back the
    * stored raw bytes.
    */
   private boolean _1149(byte[] mBytes,Map exMap) {
      int tmp;
      mAudioSrcSelByte = mBytes;

      for(int i=0;i<mAudioSrcSelByte.length;++i) {
         tmp = mBytes[i];
         if(mBytes[i] == -1) {
            tmp = 0;
         }
         else
            tmp++;
         // Only channels whose value changed are published; the -1 defaults from initialization
         // make every first report a change.
         if(mAudioSrcSelInt[i] != tmp) {
            mAudioSrcSelInt[i] = tmp;
            exMap.put("aBusSelSrcACH-" + i, ServiceConstants.IntegerParams[tmp]);
         }
      }
      return true;
   }
   /**
    * One byte per audio group for MAX_AUDIO_GROUP_NUM groups, with bit 0 as the enable flag.
    * grpMute is sized by getEntries, and setGrpEnable sends the whole array back with one entry
    * changed.
    */
   private boolean _114C(byte[] mBytes,Map exMap) {
      int tmp = 0;
      for(int i = 0;i < MAX_AUDIO_GROUP_NUM;i++) {

         tmp = (mBytes[i] & 0x01);

         if(grpMute[i] != tmp) {
            grpMute[i] = tmp;

            exMap.put("aGrpEnable-" + i,new MTParameter(new Boolean(tmp != 0),1,true,1));
         }
      }
      return true;
   }
   private boolean _1154(byte[] mBytes,Map exMap) {
      // Byte 0 is a bitfield: bit 0 audio option, bit 1 fill & key option, bit 2 record option,
      // bit 3 3D option. Each option is published only when it changes.
      if(audOption != ((mBytes[0] >> 0) & 0x01)) {
         audOption = ((mBytes[0] >> 0) & 0x01);
         exMap.put("dAudOptionStatus",new MTParameter(new Integer(audOption),1,true,1));
      }

      if(fillkeyOption != ((mBytes[0] >> 1) & 0x01)) {
         fillkeyOption = ((mBytes[0] >> 1) & 0x01);
         exMap.put("dFillKeyOptionStatus",new MTParameter(new Integer(fillkeyOption),1,true,1));
         // The fill & key option controls whether the key timing sliders are enabled, so those
         // sliders are rechecked on every change.
         checkTimingsEnable(exMap);
      }

      if(mRecordOption != ((mBytes[0] >> 2) & 0x01)) {
         mRecordOption = ((mBytes[0] >> 2) & 0x01);
         exMap.put("dRecOptionStatus",new MTParameter(new Integer(mRecordOption),1,true,1));
         // From version 400, a record option of 0 resends the playback and common start-up
         // commands. mRecordOption starts at -1, so the first report of 0 also triggers this.
         if(mServiceVersion >= 400 && mRecordOption == 0) {
            ArrayList cmds = new ArrayList();
            cmds.addAll(getPlaybackInitializationCommands());
            cmds.addAll(getCommonInitializationCommands());
            MTDensiteCommand cmd;
             for(int i = 0;i < cmds.size();i++) {
                cmd = (MTDensiteCommand)cmds.get(i);
                setCommand(cmd,cmd.toString());
             } 
         }
      }

      // The 3D bit is read only for versions that isVersionSupport3D allows; otherwise m3DOption
      // stays -1.
      if(isVersionSupport3D && m3DOption != ((mBytes[0] >> 3) & 0x01)) {
         m3DOption = ((mBytes[0] >> 3) & 0x01);
         exMap.put("d3DOptionStatus",new MTParameter(new Integer(m3DOption),1,true,1));
      }


      return true;
   }
   private boolean _1157(byte[] mBytes,Map exMap) {
      int byteIdx = 0;
      for(int i = 0;i < 6;i++) {
         // The pre-increment skips byte 0, so the AFD line of format i comes from byte i + 1.
         mAFDLineInsert[i] = mBytes[++byteIdx];

         // Only the line of the selected resolution is published, as an offset from that format's
         // range minimum, the same form setMetaDataVideoRes uses.
         if(mAFDVidResSel == i)
            exMap.put("afdLine-", new MTParameter(new Integer( ( mAFDLineInsert[i] - AFD_LINE_RANGE[i].mMin )),1,true,1));

      }
      return true;
   }
   // A format value of 255 applies the offsets to all formats.
   private boolean _1159(byte[] mBytes,Map exMap) {
      
      // Masking makes the format an unsigned byte, so 0xFF reads as 255, not -1.
      int format = mBytes[0] & 0xff;
      // Formats 0..5 update one row, and 255 copies the same offsets to all six rows. Any other
      // value is ignored, but true is still returned.
      if(format < mKeyOffsetOutBytes.length) {
         mKeyOffsetOutBytes[format][0] = mBytes[1];
         mKeyOffsetOutBytes[format][1] = mBytes[2];
         mKeyOffsetOutBytes[format][2] = mBytes[3];
         mKeyOffsetOutBytes[format][3] = mBytes[4];
         processKeyTiming(format,exMap);
      }
      else if(format == 255) {
         for(int i = 0;i < 6;i++) {
            mKeyOffsetOutBytes[i][0] = mBytes[1];
            mKeyOffsetOutBytes[i][1] = mBytes[2];
            mKeyOffsetOutBytes[i][2] = mBytes[3];
            mKeyOffsetOutBytes[i][3] = mBytes[4];
            processKeyTiming(i,exMap);
         }
      }
      return true;
   }
   /**
    * Key offsets use the same encoding as processFSTiming: the vertical value is shifted by the
    * absolute value of the format minimum from VERT_KEYOFFSET_MINMAX, and the horizontal value is
    * kept raw. The format is not range-checked here; callers pass 0..5.
    */
   private void processKeyTiming(int format, Map map) {
      try {
         boolean isChanged = false;

         int vert = DensiteByteParser.get2BytesVal(mKeyOffsetOutBytes[format][0],
                                 mKeyOffsetOutBytes[format][1]) +
            Math.abs(VERT_KEYOFFSET_MINMAX[format][0]);

         if (vert != keyVertDelay[format]) {
            keyVertDelay[format] = vert;
            isChanged = true;
         }

         int horiz = DensiteByteParser.get2BytesVal(mKeyOffsetOutBytes[format][2],
                                  mKeyOffsetOutBytes[format][3]);

         if (horiz != keyHorizDelay[format]) {
            keyHorizDelay[format] = horiz;
            isChanged = true;
         }

         if (isChanged) {
            // Published only when a value changed, and only for the current output format, as
            // updateKeyTimingVal decides.
            updateKeyTimingVal(map);
         }
      }
      catch(Exception e) {
         log.error("processFSTiming - ",e);
      }
   }
   /**
    * Sets the key offset sliders' min and max to the current output format's limits, in place on
    * the shared parameter objects.
    */
   private void updateKeyTimingINFO(Map exMap) {
      if(mOutFormat < 0 || mOutFormat >= 6)
         return;
      MTParameter p = (MTParameter) parameters.get("vVKeyTiming_INFO");
      if(p != null && p.getValue() != null) {

         MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
         slInfo.min = VERT_KEYOFFSET_MINMAX[mOutFormat][0];
         slInfo.max = VERT_KEYOFFSET_MINMAX[mOutFormat][1];
         exMap.put("vVKeyTiming_INFO",p);
      }
      p = (MTParameter) parameters.get("vHKeyTiming_INFO");
      if(p != null && p.getValue() != null) {

         MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
         slInfo.min = HORI_KEYOFFSET_MINMAX[mOutFormat][0];
         slInfo.max = HORI_KEYOFFSET_MINMAX[mOutFormat][1];
         exMap.put("vHKeyTiming_INFO",p);
      }
   }
   private void updateKeyTimingVal(Map exMap)  {
      if(mOutFormat < 0 || mOutFormat >= 6)
         return;
      // Waits until both key offsets for the current format have been received, since they start
      // at -1.
      if(keyVertDelay[mOutFormat] == -1 ||
         keyHorizDelay[mOutFormat] == -1) return;

      exMap.put("vVKeyTiming" , new MTParameter(new Integer( keyVertDelay[mOutFormat]),1,true,1));
      exMap.put("vHKeyTiming",new MTParameter(new Integer( keyHorizDelay[mOutFormat]),1,true,1));
   }
   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _115C(byte[] mBytes,Map exMap) {
      // Video-info chunk: same scheme as _1131, completed by _115D.
      mVideoInfoSequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      if(mVideoInfoBytes == null)
         mVideoInfoBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mVideoInfoBytes.add(new Byte(mBytes[i]));
      }
      return false;
   }

    // Last chunk of the video info: parses the collected bytes into properties
    private boolean _115D(byte[] m,Map exMap) {
    	// Completes only when the last chunk number plus one equals the total in bytes 0-1.
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mVideoInfoSequence + 1) == numberOfMsgs;

        if (status) {
            try {
                Properties videoProp = this.convertByteVectorToProperties(
                        mVideoInfoBytes);

                // VIDEO_ID keys the stored properties, and the whole map is republished as
                // dVatInf.
                String strUid = videoProp.getProperty("VIDEO_ID");
                Integer uid = Integer.valueOf(strUid);
                mVideoInformationMap.put(uid, videoProp);
                exMap.put("dVatInf",new MTParameter(mVideoInformationMap,12,true,1));

                mVideoInfoBytes.clear();
            } catch (Exception e) {
                log.error("_1147 - Error loading properties for video",e);
            }
        }
        else
        	return false;

        mVideoInfoBytes.clear();
        return true;
    }
    private boolean _115F(byte[] m,Map exMap) {
    	// Audio-info chunk: same scheme as _1131, completed by _1160. getAatInfo sets the buffer
    	// to null before each request.
    	mAudioInfoSequence = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);

        if (mAudioInfoBytes == null) {
            mAudioInfoBytes = new Vector();
        }

        for (int i = 2; i < m.length; i++) {
        	mAudioInfoBytes.add(new Byte(m[i]));
        }
        
        return false;
    }
    private boolean _1160(byte[] m,Map exMap) {
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mAudioInfoSequence + 1) == numberOfMsgs;
    	
        if (status) {
            try {
                Properties audioProp = this.convertByteVectorToProperties(
                	mAudioInfoBytes);
                // AUDIO_ID keys the stored properties. The buffer is cleared even when parsing
                // fails, because the clear comes after the catch.
                String strAudioUid = audioProp.getProperty("AUDIO_ID");
                Integer uid        = Integer.valueOf(strAudioUid);
                mAudioInformationMap.put(uid, audioProp);
                exMap.put("dAatInf",new MTParameter(mAudioInformationMap,12,true,1));
            } catch (Exception e) {
                log.error("_1147 - Error loading properties for audio",e);
            }

            mAudioInfoBytes.clear();
            return true;
        }
        
        return false;
    }
    private boolean _1162(byte[] m, Map exMap) {
        // Clip-with-audio chunk, completed by _1163. refreshAudioList sets the buffer to null
        // before a new request.
        mVideoAudioInfoSequence = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        if (mVideoAudioInfoBytes == null) {
            mVideoAudioInfoBytes = new java.util.Vector();
        }

        for (int i = 2; i < m.length; i++) {
        	mVideoAudioInfoBytes.add(new Byte(m[i]));
        }
        return false;
    }
    private boolean _1163(byte[] m, Map exMap) {
    	int numberOfMsgs = (((int)(m[0])&0xff)<<8)|((int)(m[1])&0xff);
        boolean status = (mVideoAudioInfoSequence + 1) == numberOfMsgs;

        if (status) {
            //Generate VideoAudioInfo event
        	if (mVideoAudioInfoBytes != null) {
            	// The payload is a list of 16-bit big-endian clip ids. For example, bytes 0x00,
            	// 0x2A, 0x01, 0x00 give [42, 256]; an odd trailing byte is ignored.
            	ArrayList mediaInfoArray = new ArrayList(mVideoAudioInfoBytes.size() / 2);

            	// each clip ID is a high byte followed by a low byte
            	for (int i = 0; i + 1 < mVideoAudioInfoBytes.size(); i++) {
                	// The ++i inside the expression consumes the low byte, so every loop pass
                	// advances two bytes.
                	int clipID = ((((Byte)mVideoAudioInfoBytes.get(i)).intValue() & 0xff) << 8) |
                              ((((Byte)mVideoAudioInfoBytes.get(++i)).intValue() & 0xff));
                  	mediaInfoArray.add(new Integer(clipID));
            	}
                exMap.put("dMediaAudioQuery", new MTParameter(mediaInfoArray, 1, true, 1));
        	}
        	// True is returned when the count matches, even with no collected bytes, and the
        	// buffer is not cleared here.
        	return true;
        }
    	
        return false;
    } 
    private boolean _1165(byte[] m, Map exMap) {
    	// The single insertion byte is published as is; from version 400 _1191 publishes
    	// vAfdInsertion from bit field data instead.
    	exMap.put("vAfdInsertion", new MTParameter(new Integer(m[0]), 1, true, 1) );
    	return true;
    }
    private boolean _1168(byte[] m, Map exMap) {
        // Only bit 0 counts; it indexes the two choices of vOutputConfig_INFO.
        if (mOutput2Source != (m[0] & 1)) {
            mOutput2Source = m[0] & 1;

            MTParameter autodetect = new MTParameter(new Integer(mOutput2Source),1,true,1);
            exMap.put("vOutputConfig",autodetect);
        }
        return true;
    }
    private boolean _116B(byte[] message, Map exMap) {
    	List cmds = null;
    	
	    // Cancels the 20-second watchdog that setCardMode started, because the card has now
	    // reported its mode.
	    if (modeTimer != null) {
    	     modeTimer.cancel();
        }

        // Only bit 0 counts, so the mode is always 0 (playback) or 1 (record).
        final int curMode = message[0] & 1;
        log.info("_116B - Card mode set to : " + curMode);

        mCardMode = curMode;
        exMap.put("cardMode", new
                  MTParameter(new Integer(mCardMode), 1,
                              true, 1));

        // The output format follows the mode: in playback it is the one last read from input
        // status byte 3, and in record it is the input format from _1185.
        if (mCardMode == 0) { //Playback
            mOutFormat = mOutFormat_playmode;

        } else { // Record
            mOutFormat = mInputFormat;
        }

        // -1 means that format has not been reported yet, so nothing is published and no alarm
        // text is looked up.
        if (mOutFormat != -1) {
            exMap.put("vOutFormat", ServiceConstants.IntegerParams[mOutFormat]);
            dispatchAlarm(this.logID_outputFormat, this.mOutputFormatInfo.status[mOutFormat].message);
        }

        // Sends the start-up commands of the new mode, then the common ones; each command goes
        // through setCommand with its toString value as the key.
        switch (mCardMode) {
        case 0: //Playback:
        	cmds = this.getPlaybackInitializationCommands();
            break;

        case 1: //Record:
        	cmds = this.getRecordInitializationCommands();
            break;

        default:
            log.error("_116B - Unknown card mode " + mCardMode);
            return false;
        }

        if ( cmds != null ) {
			cmds.addAll(this.getCommonInitializationCommands());
			for(int i = 0 ; i < cmds.size() ; i++ ) {
				MTDensiteCommand cmd =  (MTDensiteCommand) cmds.get(i);
				this.setCommand(cmd, cmd.toString());
			}
        }

        // isModeChanging is cleared only after the lists are built. While it is set, the playback
        // list resends the stored thumbnail configuration and the common list leaves out the
        // thumbnail query.
        isModeChanging = false;
        // Enables the dashboard items that belong to the new mode and disables the others.
        updateDashboardIcons(exMap);
        
        return true;
	}
    private void updateDashboardIcons(Map exMap) {
    	// Record-only items (low memory, input format) are enabled in mode 1, and playback-only
    	// items (reference presence, mismatch, output format) in mode 0. The shared parameter
    	// objects are changed in place.
    	MTParameter p = (MTParameter)parameters.get("lowmem_INFO");
    	p.setEnabled( mCardMode == 1 );
		exMap.put("lowmem_INFO", p);
		
    	p = (MTParameter)parameters.get("inputFormat_INFO");
    	p.setEnabled( mCardMode == 1 );
		exMap.put("inputFormat_INFO", p);
		
    	p = (MTParameter)parameters.get("avRefPres_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("avRefPres_INFO", p);
		
    	p = (MTParameter)parameters.get("vRefMismatch_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("vRefMismatch_INFO", p);
		
    	p = (MTParameter)parameters.get("vOutFormat_INFO");
    	p.setEnabled( mCardMode == 0 );
		exMap.put("vOutFormat_INFO", p);
    }
    private boolean _10A3(byte[] m) {
		// Before version 400 the data has one leading byte that the meter helper does not expect,
		// so it is removed. False is returned because this handler publishes nothing.
		if (mServiceVersion < 400) { // older versions: skip the leading byte
			byte[] tmpData = new byte[m.length - 1];
			System.arraycopy(m, 1, tmpData, 0, tmpData.length);
			ralmClass.almData(tmpData);
		} else {
			ralmClass.almData(m);
		}
		return false;
	}
    private void updateGPIRootNode(int idx, Map exMap) {
		// Skips a GPI whose command is still unknown (-1), but only once a media query has
		// started. Before that, the GPI is disabled with an empty choice.
		if ( mGPIConfig[idx][0] == -1 && mMediaQueryBytes != null )
			return;
		
		MTParameter p = (MTParameter)parameters.get("gpiClip-" + idx + "_INFO");
		// Commands 0 and 6 take a clip; through the translation tables they are CUE and, from
		// version 400, CUE & PLAY. Only for these is the clip list built from mRootNodes and
		// enabled.
		if ( mGPIConfig[idx][0] == 0 || mGPIConfig[idx][0] == 6 ) {
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			info.isActive = true;
			p.setEnabled(true);
			info.choices = new MTChoice[mRootNodes.size()];
	        Iterator it = mRootNodes.keySet().iterator();
	        int idxChoice = 0;
	        while (it.hasNext()) {
	            HMP1801_0095Interface.RootNode clip = (HMP1801_0095Interface.RootNode)mRootNodes.get(it.next());
	            info.choices[idxChoice] = new MTChoice("[" + m4Digitformat.format(clip.mID) + "]" + (clip.mName), null, true);
		        idxChoice++;
	        }
		} else {
			// Any other command disables the clip selector and gives it a single empty choice.
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			info.isActive = false;
			p.setEnabled(false);
			info.choices = new MTChoice[1];
			info.choices[0] = new MTChoice("", null, true);
		}
		exMap.put("gpiClip-" + idx + "_INFO", p);
	}
    private void checkMSBStatus() {
        // The relation adapter is told the status is bad when the reference mismatches (1) or the
        // reference has no lock.
        msbAdapter.signalStatusChanged((mRefMismatch == 1) || noLock);
    }
    private void checkTimingsEnable(Map exMap) {
        // Both the reference-use flag and the fill & key option must be known before enabling
        // anything.
        if (internalRefUsed == -1 || fillkeyOption == -1)
            // one of both not yet received
            return;
        // Frame timing sliders are enabled only when the internal reference is not used. Key
        // timing sliders also need the fill & key option (1). processPostInit calls this again
        // once the service is initialized.
        if (this.isServiceInitialized()) {
			boolean enable = internalRefUsed == 0;
			changeParameterInfo(exMap, "vVOutTiming0_INFO", enable, null);
			changeParameterInfo(exMap, "vHOutTiming0_INFO", enable, null);

			enable = (internalRefUsed == 0) && (fillkeyOption == 1);
			changeParameterInfo(exMap, "vVKeyTiming_INFO", enable, null);
			changeParameterInfo(exMap, "vHKeyTiming_INFO", enable, null);
		}
    
    }
    private HMP1801_0095Interface.RootNode findClip(int clipID) {
        // Returns null for an id that the last media query did not report.
        return (HMP1801_0095Interface.RootNode) mRootNodes.get(new Integer(clipID));
    }
	////// Metadataes infos //////
	private void getMetaDataInfos(Map paramHash){
		//////// AFD Insertion  /////////
		//  Build on/Off ChoiceInfo
		MTChoice[] onOffChoice = new MTChoice[2];
		// This two-entry choice list is shared by several insertion parameters below.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		// Below version 400 AFD insertion has two choices. From 400 it has three, matching the
		// two-bit field that _1191 decodes and that setMetadataInsertion writes with index -1.
		if ( mServiceVersion < 400 )
			chInf.choices = onOffChoice;
		else {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInf.choices[1] = new MTChoice("Fixed", null, true);
			chInf.choices[2] = new MTChoice("Auto", null, true);
		}
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("vAfdInsertion_INFO", param);

		//////// AFD Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("AFDVideoFormat_INFO", param);
		
		// setMetaDataVideoRes also pushes the line range and current line straight to
		// ServiceStateTable. At this point mAFDLineInsert still holds the defaults from
		// initialization.
		mAFDVidResSel = setMetaDataVideoRes(new
                                            Integer(0), AFD_LINE_RANGE,
                                            "AFDVideoFormat","afdLine-", mAFDLineInsert);
		paramHash.put("AFDVideoFormat", new MTParameter(new Integer(mAFDVidResSel), 1, true, 1) );
		
		//////// DM Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("dmInsert_INFO", param);

		//////// DM Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("DMVideoFormat_INFO", param);
		
		mDMVidResSel = setMetaDataVideoRes(new Integer(0), DM_LINE_RANGE,"DMVideoFormat","dmLine-", mDMLineInsert);
		paramHash.put("DMVideoFormat", new MTParameter(new Integer(mDMVidResSel), 1, true, 1) );
		
		//////// DM Packet SDID  /////////
		int idx = 0;
		chInf = new MTChoiceInfo();
		chInf.name = "Packet SDID";
		// One choice per SDID value from min to max; the published value is the offset from min,
		// as in _1191.
		chInf.choices = new MTChoice[DM_PACKETSDID_RANGE.mMax - DM_PACKETSDID_RANGE.mMin + 1];
		for ( int i=DM_PACKETSDID_RANGE.mMin; i<=DM_PACKETSDID_RANGE.mMax; i++,idx++ )
			chInf.choices[idx] = new MTChoice(new Integer(i).toString(), null, true);
		paramHash.put("dmPacketsdid_INFO", new MTParameter(chInf, 22, true, 2));
		paramHash.put("dmPacketsdid", new MTParameter(new Integer(DM_PACKETSDID_RANGE.mDefault), 1, true, 2) );
		
		//////// TC Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("tcInsert_INFO", param);

		//////// TC Duplicate  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate (SD Only)";
		chInf.choices = onOffChoice;
		// This parameter is kept in a field because _1191 enables or disables it depending on
		// whether duplication can be used.
		mTCDuplicateInfo = new MTParameter(chInf, 22, true, 2);
		paramHash.put("tcDuplicate_INFO", mTCDuplicateInfo);

		//////// TC Video Format  /////////
		chInf = new MTChoiceInfo();
		chInf.name = "Line Insert";
		chInf.choices = new MTChoice[6];
		for ( int i=0; i<6; i++ )
			chInf.choices[i] = new MTChoice((VideoResolution.VIDEO_RESOLUTION_NAME)[i], String.valueOf(i), true);
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("TCVideoFormat_INFO", param);

		mTCVidResSel = setMetaDataVideoRes(new Integer(0), TC_LINE_RANGE, "TCVideoFormat", "tcLine-", mTCLineInsert);
		paramHash.put("TCVideoFormat", new MTParameter(new Integer(mTCVidResSel), 1, true, 1) );
		
		//////// CC Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("ccInsert_INFO", param);

		//////// ND Insertion  /////////
		//  Build on/Off ChoiceInfo
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22, true, 2);
		paramHash.put("ndInsert_INFO", param);

	}
	private void getAatInfo(String type, Object val)
	{
		// Video/audio detail queries exist only from version 300; older versions ignore the
		// request.
		if ( mServiceVersion >= 300 ) {
			// The buffer is set to null so results from an earlier request are not mixed in.
			mAudioInfoBytes = null; //Don't mix audio info results
			int audioUid = ((Integer)val).intValue();
			byte msg[] = new byte[4];
			msg[0] = 0x11;
			msg[1] = 0x5e;
			// The 16-bit audio id is sent high byte first; id 300 gives 0x01, 0x2C.
			msg[2] = (byte)(audioUid>>8);
			msg[3] = (byte)audioUid;
			setCommand(0x115e, msg, "dAatInf", true);
		}
	} 
    /**
     * Sums bytes 4 to 14 as signed values and negates the sum, so the caller's low byte makes
     * those bytes plus the checksum add up to 0 modulo 256. Example: a sum of 0x30 gives -0x30,
     * and (byte) gives 0xD0. The message must have at least 15 bytes.
     */
    private int getChecksum(byte[] msg) {
        int x = 0;

        for (int i = 4; i < 15; i++) {
            x += msg[i];
        }

        x = ~x; // two's complement
        x++;

        return x;
    }
    private boolean getControlSlot(byte[] m, Map exMap) {
        // Byte 0 is the slot that holds stream control; isMySlot is true when it equals this
        // card's slot.
        isMySlot = m[0] == data.slot;

        exMap.put("dTakeStreamCtrlSlot",
                        new MTParameter(new Integer(m[0]),
                                        1, true,
                                        1));
        exMap.put("dTakeStreamCtrl",
                        new MTParameter(new Integer(isMySlot ? 1 : 0),
                                        1, true,
                                        1));
 
        return true;
    }
    private int getID(String ascii) {
        try {
            return Integer.parseInt(ascii);
        } catch (Exception e) {
        	log.error("getID",e);
            return -1;
        }
    }
    private Object getLoad_V(Object item) {
        Integer val;
        // Reports isLoaded as 1 or 0. loadFactory, loadConfig and saveConfig set isLoaded to true
        // to show a busy state, then to false before waitAndSendNo publishes 0.
        if(isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }

	private void getPlayBackParamVideoInfos(Map paramHash)
		{
			MTParameter param;
			MTChoiceInfo chInf;
			int i;
			
			MTChoice [] onOffChoice = new MTChoice[2];
			onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null,true);
			onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
	
			// output config
			chInf = new MTChoiceInfo();
			chInf.name="Output Config";
			chInf.choices=new MTChoice[2]; 
			chInf.choices[0]=new MTChoice("Auto",    			"Auto",						true);
			chInf.choices[1]=new MTChoice("Copy of Output #1",	"Copy of Output #1",		true);
					
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("vOutputConfig_INFO",param);
			
			// freeze mode
			chInf = new MTChoiceInfo();
			chInf.name="Freeze";
			chInf.choices=new MTChoice[2]; 
			chInf.choices[0]=new MTChoice("Field",    			"Auto",					true);
			chInf.choices[1]=new MTChoice("Frame",				"Frame",				true);
				
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("freezelbl_INFO",param);
			
			//auto play
			chInf = new MTChoiceInfo();
			chInf.name="Auto Play";
			chInf.choices=onOffChoice;
		
			param = new MTParameter(chInf,22,true, 2);
			paramHash.put("autoPlay_INFO",param);
			

			//Playback GPI SETTING
			chInf = new MTChoiceInfo();
			chInf.name="GPI";
			chInf.choices=new MTChoice[PLAYBACK_GPI_COMMAND_STR.length];
			for (i=0;i<PLAYBACK_GPI_COMMAND_STR.length;i++)
				chInf.choices[i]=new MTChoice(PLAYBACK_GPI_COMMAND_STR[i],null,true);
			// One parameter object is shared by all six gpiCmd INFO keys, so a change to its
			// choices applies to every GPI.
			MTParameter gpiIOParam = new MTParameter(chInf,22,true, 2);
			
			for (i=0; i<6;i++)
				paramHash.put("gpiCmd-"+i+"_INFO",gpiIOParam);
			
			//Clip GPI SETTING
			for (i=0; i<6;i++)
			{
				// Each gpiClip INFO gets its own object, because updateGPIRootNode enables one
				// GPI's clip list while disabling another.
				chInf = new MTChoiceInfo();
				chInf.name="GPI";
				chInf.choices=new MTChoice[1];
				chInf.choices[0]=new MTChoice("CLIP",null,true);
				gpiIOParam = new MTParameter(chInf,22,true, 2);
				paramHash.put("gpiClip-"+i+"_INFO",gpiIOParam);
			}
			
			//audio channel group enable
			
			chInf = new MTChoiceInfo();
	        chInf.name = LEX.GenericTitles[61];
	        chInf.choices=onOffChoice;
			param = new MTParameter(chInf,22,true, 2);
	        // One enable entry is created per group counted by MAX_AUDIO_GROUP_NUM, as getEntries
	        // sets it; while that count is 0, no group entries are created.
	        for (i=0; i<MAX_AUDIO_GROUP_NUM; i++)
	        	paramHash.put("aGrpEnable-"+i+"_INFO",param);
	        	
			//in duration play back time 
	        MTParamInfo stringInfo = new MTParamInfo("Duration");
	        paramHash.put("vPlaybackDura_INFO", new MTParameter(stringInfo
	     		   	        , 24, true, 1));
	        paramHash.put("vPlaybackDura", new MTParameter("00:00:00", 4, true, 2));

			return;
		}
	// define video in info details 
	private void getRecordParamVideoInfos(Map paramHash)
		{
			//general Info
			MTParameter param;
			// Builds the record-mode parameter descriptions: bit rates, memory threshold,
			// extraction switches, record GPI commands and presence indicators.
			MTChoiceInfo chInf;
			MTStatusInfo statInf;
			MTParameter gpiIOParam;
			MTParamInfo stringInfo;
			int i;
			
			
			MTChoice [] onOffChoice = new MTChoice[2];
			onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
			onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
			
			MTSliderInfo slInf;
			MTStatus[] status;
			//General paras
			
			//SD bitrate have min of 1 max of 100
			slInf = new MTSliderInfo("SD\u00a0Encoding Bit Rate",1.0,100.0,1.0,100,25.0,LEX.GenericUnits[13]);
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("recbitrateSD_INFO",param);	
			
			//HD bitrate have min of 1 max of 100
			slInf = new MTSliderInfo("HD\u00a0Encoding Bit Rate",1.0,100.0,1.0,100,100.0,LEX.GenericUnits[13]);
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("recbitrateHD_INFO",param);	


			// free space have min of 0 max of 100
			slInf = new MTSliderInfo("Remaining free space threshold",0.0,100.0,1.0,100,0.0,"%");
			param = new MTParameter(slInf,21, true, 1);
			paramHash.put("memThresh_INFO",param);	

			//AFD Insert
			chInf = new MTChoiceInfo();
			chInf = new MTChoiceInfo();
			chInf.name= "Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("afdInsertRec_INFO",new MTParameter(chInf,22,true, 2));

			//CC Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("closeCap_INFO",new MTParameter(chInf,22,true, 2));
			//Time code Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("timeCode_INFO",new MTParameter(chInf,22,true, 2));
			

			//Audio Capture
			chInf = new MTChoiceInfo();
			chInf.name="Audio Capture";
			chInf.choices=onOffChoice;
			paramHash.put("audioCap_INFO",new MTParameter(chInf,22,true, 2));
			
			//Dolby packet SDID selection
			chInf = new MTChoiceInfo();
			chInf.name="Packet SDID";
			// The SDID choices are "1" to "9". Choice index = card value - 1, as _1176 subtracts
			// and setDolbyInput adds back.
			chInf.choices=new MTChoice[9];
			for (i=0;i<9;i++)
				chInf.choices[i]=new MTChoice(new Integer(i+1).toString(),null,true);
			paramHash.put("dolbyInSel_INFO",new MTParameter(chInf,22,true, 2));

			//Dolby Enable
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("dolbyEn_INFO",new MTParameter(chInf,22,true, 2));	

			//Name dropper
			chInf = new MTChoiceInfo();
			chInf.name="Extraction";
			chInf.choices=onOffChoice;
			paramHash.put("namedrop_INFO",new MTParameter(chInf,22,true, 2));			
			

			//Record GPI
			chInf = new MTChoiceInfo();
			chInf.name="GPI";
			chInf.choices=new MTChoice[3];
			chInf.choices[0]=new MTChoice("OFF",null,true);
			chInf.choices[1]=new MTChoice("RECORD",null,true);
			chInf.choices[2]=new MTChoice("STOP",null,true);
			gpiIOParam = new MTParameter(chInf,22,true, 2);
			// One parameter object is shared by all six record GPI INFO keys.
			for (i=0; i<6;i++)
			{	
				paramHash.put("recGpiCmd-"+i+"_INFO",gpiIOParam);
			}
			
			
			//Metadata Presence Information
			statInf = new MTStatusInfo();
			statInf.name = "AFD";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("afdPres_INFO",new MTParameter(statInf, 23,
						true,1));

			//Metadata Presence Information
			statInf = new MTStatusInfo();
			statInf.name = "Dolby Metadata";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("dlyMetaPres_INFO",new MTParameter(statInf, 23,
						true,1));
			
			//PopUp, for Time code presence
			statInf = new MTStatusInfo();
			statInf.name = "Time Code";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
		    paramHash.put("TCPres_INFO",new MTParameter(statInf, 23,
						true,1));
			
			//PopUp, for Closed captions
			statInf = new MTStatusInfo();
			statInf.name = "Closed Captions";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);	
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("ccPres_INFO",new MTParameter(statInf, 23,
						true,1));

			//PopUp for Name Dropper
			statInf = new MTStatusInfo();
			statInf.name = "Name Dropper";
			status = new MTStatus[2];
			
			status[0] = new MTStatus("Absent",null,3);
			status[1] = new MTStatus("Present",null,1);
			statInf.status = status;
			paramHash.put("ndPres_INFO",new MTParameter(statInf, 23,
						true,1));

	        stringInfo = new MTParamInfo("Recording Name:");
	        paramHash.put("fnamelbl_INFO", new MTParameter(stringInfo, 24
						, true, 1));
			
	        // Sixteen channels, each with a 4-entry status: index = non-PCM (2) OR group on (1),
	        // as _1187 builds it. So 3 shows "Non-PCM", 1 shows "PCM", and both 0 and 2 show
	        // "Off".
	        for (i=0;i<16;i++)
	        {

				//Audio Presence Information
				statInf = new MTStatusInfo();
				
				status = new MTStatus[4];
				
				status[0] = new MTStatus("Off",null,3);	
				status[1] = new MTStatus("PCM",null,1);	
				status[2] = new MTStatus("Off",null,3);	
				status[3] = new MTStatus("Non-PCM",null,2);
			
				
				statInf.status = status;
				paramHash.put(AUDIO_TYPE_PRES[i]+"_INFO",new MTParameter(statInf, 23,
							true,1));
	        } 
			return;
		}
	private void getVatInfo(String type, Object val)
		{
			if (mServiceVersion >= 300)
			{
                // The buffer is set to null so a new video-info request starts empty.
                mVideoInfoBytes = null;
                
				int videoUid = ((Integer)val).intValue();
			    byte [] msg;
			
				msg = new byte[4];

				msg[0]=(byte)0x11;
				msg[1]=(byte)0x5b;
				// The 16-bit video id is sent high byte first.
				msg[2]=(byte) (videoUid >> 8); // Video UID high byte
				msg[3]=(byte) videoUid; // video uid low byte
				
				setCommand(0x115b,msg,"dVatInf",true);
			}
		}
		private void initAlarms(String device)
		{
			int i;
	
			// The two reference alarms exist for every version; the others only from 400, matching
			// the five or two alarm configs that getCommonInitializationCommands requests.
			mLogIDRefPres = ServiceAlarmHandler.createGPIAlarm (
					"avRefPres", "No Reference", device,mapAccessAlarms);
			mLogIDRefMismatch = ServiceAlarmHandler.createGPIAlarm (
                "avRefMis","Reference Mismatch",device,mapAccessAlarms);
			
			// mServiceVersion is already known here, because doExtraInit calls getEntries before
			// initAlarms.
			if(mServiceVersion >= 400)
			{
				
				mLogIDInputLoss   = ServiceAlarmHandler.createGPIAlarm (
							"inLoss","Input Loss",device,mapAccessAlarms);
				
				mLogIDLowMem = ServiceAlarmHandler.createGPIAlarm (
							"lowMem", "Low Memory", device, mapAccessAlarms);
				mLogIDOutOfMem  = ServiceAlarmHandler.createGPIAlarm (
							"outOfMem","Out of Memory",device,mapAccessAlarms);
				
				// Audio group status
				
		      logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
		      
		      logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
		      
		      logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
		      
		      logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
		    		  AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);
		      
				logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"dAFDStatus", "AFD Presence", device, mapAccessAlarms);
				logID_dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vDOLBYPres", "Dolby Metadata Presence", device, mapAccessAlarms);
				logID_tc = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vSdiTimecode", "Time Code Presence", device, mapAccessAlarms);
				logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"dCCPresence", "CC Presence", device, mapAccessAlarms);
				logID_nd = ServiceAlarmHandler.createOverallStatusAlarm_Critical( 
						"vNameDropperPres", "Name Dropper Presence", device, mapAccessAlarms);
				
			} 	
		
			// The card-state text alarm and the input/output format text alarms are created for
			// every version.
			clipState = ServiceAlarmHandler.createTextAlarm(
					"vClipState", "Card Status", device, mapAccessAlarms); 
			
		//	Input/Output Format Alarms
			logID_inputFormat = ServiceAlarmHandler.createTextAlarm( 
					"inputFormat", "Input Format", device, mapAccessAlarms);
			logID_outputFormat = ServiceAlarmHandler.createTextAlarm( 
					"vOutFormatStr", "Output Format", device, mapAccessAlarms);
	// End Format Alarms
			alarmGrp = new ServiceAlarmGroup(
					"dServiceAlarmGroup",device,true);
			// The alarm tree has the two reference alarms at the top, then for version 400 and up
			// three more leaves plus an audio group branch and a metadata branch, then the text
			// alarms and the LED alarm.
			alarmGrp.addLeafAlarm(mLogIDRefPres);
			alarmGrp.addLeafAlarm(mLogIDRefMismatch);

			if(mServiceVersion >= 400)
			{
				alarmGrp.addLeafAlarm(mLogIDInputLoss);
				alarmGrp.addLeafAlarm(mLogIDLowMem);
				alarmGrp.addLeafAlarm(mLogIDOutOfMem);
				
				//  Audio Presence Alarms
				ServiceAlarmGroup grpAudioGrpPres = new ServiceAlarmGroup(
						"GRP_PRESENCE","Audio Group Presence");
				alarmGrp.addAlarmGroup(grpAudioGrpPres);
				for( i = 0; i < 4; i++)
				{
					grpAudioGrpPres.addLeafAlarm(logID_AudGrp[i]);
				}
						
				//  Metadata Presence Alarms
				ServiceAlarmGroup grpMetadataGrpPres = new ServiceAlarmGroup(
						"GRP_METADATA","Metadata Presence");
				alarmGrp.addAlarmGroup(grpMetadataGrpPres);
				
				grpMetadataGrpPres.addLeafAlarm(logID_afd);
				grpMetadataGrpPres.addLeafAlarm(logID_dolby);
				grpMetadataGrpPres.addLeafAlarm(logID_tc);
				grpMetadataGrpPres.addLeafAlarm(logID_cc);
				grpMetadataGrpPres.addLeafAlarm(logID_nd);

			}
			
			alarmGrp.addLeafAlarm(clipState);
			
			alarmGrp.addLeafAlarm(logID_inputFormat);
			alarmGrp.addLeafAlarm(logID_outputFormat);
	
			// The LED alarm is created inline, added to the group and also registered in
			// mapAccessAlarms under its own key.
			alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));	
			parameters.put("dServiceAlarmGroup",alarmGrp);
	
			mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
			return;
		}
		private void initialization()
		{		

			int i, j;
			
			
			try
			{
				// Every reflective handler takes (String type, Object value), the signature
				// setParam uses when invoking it.
				Class [] params = new Class[2];
				
				params[0] = Class.forName("java.lang.String");
				params[1] = Class.forName("java.lang.Object");
				
				// Both method tables are registered into serviceCommands. A failure is logged and
				// the remaining defaults below are still applied.
				for ( i = 0 ; i < setDeclaredMethods.length; i++ )
				{
					registerHandler ( serviceCommands, setDeclaredMethods[i][0], setDeclaredMethods[i][1], params);
				}
				
				for ( i = 0 ; i < setPublicMethods.length; i++ )
				{
					registerHandler2 ( serviceCommands, setPublicMethods[i][0], setPublicMethods[i][1], params);
				}
				
			}catch (Exception ex)
			{
				log.error("init", ex);
			}
			// initialize line insert defaults -------------
			
			for (i=0; i<6;i++)
				mAFDLineInsert[i] = AFD_LINE_RANGE[i].mDefault;
			
			for (i=0; i<6;i++)
				mDMLineInsert[i] = DM_LINE_RANGE[i].mDefault;
			
			for (i=0; i<6; i++)
				mTCLineInsert[i] = TC_LINE_RANGE[i].mDefault;

			// -1 marks "not yet received", so the first report from the card always counts as a
			// change and is published.
			for(i=0; i<16;i++)
			{
				//input audio source selection
				mAudioSrcSelInt[i] = -1;
				chMute[i] = -1;
			}
			
			// GPI command and clip of -1 mean "unknown"; updateGPIRootNode and setGPIPlayCMD check
			// for it.
			for(i=0; i<6; i++)
				for (j=0; j<2; j++)
					mGPIConfig[i][j] = -1;
			
			//video resolution selections
			mAFDVidResSel = 0;
			mDMVidResSel = 0;
			mTCVidResSel = 0;
			
			mCardMode = -1;
			
			//reset playback position
			mPlayBackFrame = -1; 
			mPlayBackPosSec = -1; 
			mPlayBackPosMin = -1; 
			mPlayBackPosHour = -1;
			
			// for FS&KEY delays
			for (i=0; i<6; i++)
			{
				// -1 delays hold back publication in updateFSTimingVal and updateKeyTimingVal
				// until the card reports them.
				fsVertDelay[i] = -1;
				fsHorizDelay[i] = -1;
				keyVertDelay[i] = -1;
				keyHorizDelay[i] = -1;
			}
			
			// Sets the meter helper's three refresh rates before any meter data arrives.
			ralmClass.setRefreshRates(10,7,5); 	
		}

	private void getInitParamInfo(Map paramHash) {

		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTStatusInfo stInfo = new MTStatusInfo();

		stInfo.name = LEX.GenericTitles[31];
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(HMP_REARS[0], HMP_REARS[0], 1);
		status[1] = new MTStatus(HMP_REARS[1], HMP_REARS[1], 1);
		status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);

		stInfo.status = status;
		paramHash.put("dRearType_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();

		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus("SPG Option is Not Activated", null, 2);
		status[1] = new MTStatus("SPG Option is Activated", null, 1);
		stInfo.status = status;
		paramHash.put("dSPGOptionStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";

		// The reference list has 21 entries that are filled out of order. Entries 0-10 and 17-18
		// have level 1, the internal entries 11-16 level 2, and 19 (No Lock) and 20 (No Rear)
		// level 3. processRefInputFormat maps raw card codes onto these indices.
		stInfo.status = new MTStatus[21];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("DARS 48 kHz", null, 1);
		stInfo.status[7] = new MTStatus("Word Clock", null, 1);
		stInfo.status[8] = new MTStatus("URS 525", null, 1);
		stInfo.status[9] = new MTStatus("URS 625", null, 1);
		stInfo.status[10] = new MTStatus("URS Audio", null, 1);
		stInfo.status[17] = new MTStatus("URS 525 + Audio", null, 1);
		stInfo.status[18] = new MTStatus("URS 625 + Audio", null, 1);

		stInfo.status[11] = new MTStatus("525 Internal", null, 2);
		stInfo.status[12] = new MTStatus("625 Internal", null, 2);
		stInfo.status[13] = new MTStatus("Audio Internal", null, 2);
		stInfo.status[14] = new MTStatus("URS 525 Internal", null, 2);
		stInfo.status[15] = new MTStatus("URS 625 Internal", null, 2);
		stInfo.status[16] = new MTStatus("URS Audio Internal", null, 2);

		stInfo.status[19] = new MTStatus("No Lock", null, 3);
		stInfo.status[20] = new MTStatus("No Rear", null, 3);

		paramHash.put("avRefPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[32];

		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("No Signal", null, 3);

		paramHash.put("dRefExtPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "URS Presence";
		stInfo.status = new MTStatus[7];

		stInfo.status[0] = new MTStatus("URS 525", null, 1);
		stInfo.status[1] = new MTStatus("URS 625", null, 1);
		stInfo.status[2] = new MTStatus("URS Audio", null, 1);
		stInfo.status[3] = new MTStatus("URS 525 + Audio", null, 1);
		stInfo.status[4] = new MTStatus("URS 625 + Audio", null, 1);
		stInfo.status[5] = new MTStatus("URS Audio Internal", null, 1);
		stInfo.status[6] = new MTStatus("No Signal", null, 3);
		paramHash.put("dRefURSPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		// Index 1 is the level 3 entry that _111C and processRefMismatch pass through as the raw
		// mismatch byte.
		MTStatus[] outMismatch = new MTStatus[3];
		outMismatch[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		outMismatch[0] = new MTStatus(LEX.GenericKeys[267], null, 1);
		outMismatch[2] = new MTStatus("N/A", null, 0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Output 1 Ref Mismatch";

		stInfo.status = outMismatch;

		paramHash.put("vRefMismatch_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "LTC Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Phase Error", null, 3);
		stInfo.status[2] = new MTStatus("Frame Error", null, 3);
		stInfo.status[3] = new MTStatus("Absent", null, 3);
		paramHash.put("dLTCMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "VITC Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Frame Error", null, 3);
		stInfo.status[2] = new MTStatus("Absent", null, 3);

		paramHash.put("dDVITCMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "TC (URS) Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Frame Error", null, 3);
		stInfo.status[2] = new MTStatus("Absent", null, 3);
		paramHash.put("dTcURSMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "SMPTE-318 Detected";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		paramHash.put("aSMPTE318Status_INFO", new MTParameter(stInfo,
				23, true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],
				LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		paramHash.put("dLoadFactory_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		paramHash.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],
				LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
		paramHash.put("dUrsType_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Status";

		status = new MTStatus[5];

		status[0] = new MTStatus("Link is down", null, 3);
		status[1] = new MTStatus("100BASE-T - Full duplex", null, 1);
		status[2] = new MTStatus("100BASE-T - Half duplex", null, 1);
		status[3] = new MTStatus("10BASE-T - Full duplex", null, 1);
		status[4] = new MTStatus("10BASE-T - Half duplex", null, 1);

		stInfo.status = status;
		paramHash.put("dEthPortStatus2_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Eth Speed & Duplex";

		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("Autonegotiate", "AUTO", true);
		chInf.choices[1] = new MTChoice("100BASE-TX full duplex", null, true);
		chInf.choices[2] = new MTChoice("100BASE-TX half duplex", null, true);
		chInf.choices[3] = new MTChoice("10BASE-T full duplex", null, true);
		chInf.choices[4] = new MTChoice("10BASE-T half duplex", null, true);
		paramHash.put("dEthSpeed_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[91];
		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[79], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[80], null, 1);
		stInfo.status[2] = new MTStatus("1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("720p 50", null, 1);
		stInfo.status[6] = new MTStatus("NONE", null, -1);
		paramHash.put("vOutFormat_INFO", new MTParameter(stInfo,
				23, true, 1));
		// The output-format info is kept so that alarm texts can be looked up by format index;
		// index 6 is "NONE".
		mOutputFormatInfo = stInfo;

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],
				LEX.GenericKeys_RCP[91], true);
		paramHash.put("vThumb_M_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],
				LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],
				LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
				LEX.GenericKeys_RCP[94], true);
		paramHash.put("vThumb_F_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],
				LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],
				LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],
				LEX.GenericKeys_RCP[97], true);
		paramHash.put("vThumb_Q_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);

		for (int i = 1; i < 11; i++)
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		paramHash.put("vThumb_R_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Output #1", "Output #1", true);
		chInf.choices[1] = new MTChoice("Output #2", "Output #2", true);
		paramHash.put("vThumb_S_INFO", new MTParameter(chInf,
				22, true, 2));

		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

		paramHash.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo,
				24, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Card Status";
		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus(CLIP_STATES[0], null, 0);
		stInfo.status[1] = new MTStatus(CLIP_STATES[1], null, 1);
		stInfo.status[2] = new MTStatus(CLIP_STATES[2], null, 1);
		stInfo.status[3] = new MTStatus(CLIP_STATES[3], null, 1);
		stInfo.status[4] = new MTStatus(CLIP_STATES[4], null, 1);
		stInfo.status[5] = new MTStatus(CLIP_STATES[5], null, 1);
		stInfo.status[6] = new MTStatus(CLIP_STATES[6], null, 1);

		paramHash.put("vCueStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		for (int j = 0; j < 4; j++) {
			chInf = new MTChoiceInfo();
			chInf.name = "RALM " + (j + 1);

			// older service versions only offer the first 5 RALM channels
			int len = RALM_CH.length;
			if (mServiceVersion < 300) {
				len = 5;
			}

			chInf.choices = new MTChoice[len];

			for (int i = 0; i < len; i++) {
				chInf.choices[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
			}
			paramHash.put(IC_StringKeys.METER_ENABLED_INFO[j],
					new MTParameter(chInf, 22, true, 2));

		}

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		paramHash.put("aMeter_freq_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;
		paramHash.put("dAudOptionStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Fill & Key Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("Fill & Key Option is Not Activated", null, 2);
		status[1] = new MTStatus("Fill & Key Option is Activated", null, 1);
		stInfo.status = status;
		paramHash.put("dFillKeyOptionStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();

		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],
					USER_CONFIG_SEL_RCP_I[i], true);

		}
		paramHash.put("dUserMode_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],
				LEX.GenericKeys_RCP[90], true);
		paramHash.put("dSaveConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		paramHash.put("dLoadConfig_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		stInfo.status = new MTStatus[8];
		stInfo.status[0] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[0], null, 1);
		stInfo.status[1] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[1], null, 1);
		stInfo.status[2] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[2], null, 1);
		stInfo.status[3] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[3], null, 1);
		stInfo.status[4] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[4], null, 1);
		stInfo.status[5] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[5], null, 1);
		stInfo.status[6] = new MTStatus("No input", null, 3);
		stInfo.status[7] = new MTStatus("No rear", null, 3);
		paramHash.put("inputFormat_INFO", new MTParameter(stInfo,
				23, true, 1));
		// The input-format info is kept for alarm texts; _1185 uses index 6 for "No input" and
		// index 7 for "No rear".
		mInputFormatInfo = stInfo;
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Memory Level";
		// Only levels 0 and 1 of the seven slots are filled; lowmem is published directly from the
		// card's status byte.
		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus("OK", null, 1);
		stInfo.status[1] = new MTStatus("Low", null, 3);
		paramHash.put("lowmem_INFO", new MTParameter(stInfo, 23, true, 1));

	}
	private void loadFactory(Object val, String c, String key) {
		int v = ((Integer) val).intValue();

		// Only values 0 and 1 with type SET or INC trigger the reset; everything else is ignored.
		if (v < 0 || v > 1)
			return;

		if ((c.equalsIgnoreCase("SET") || c.equalsIgnoreCase("INC"))) {

			// ignore repeated requests within one second
			long t = System.currentTimeMillis();
			// lastLoadTime is shared with loadConfig and saveConfig, so any of the three within
			// one second of another is dropped.
			if (t - lastLoadTime < 1000) {
				return;
			}
			lastLoadTime = t;
			
			// Busy (1) is published before the command is sent. waitAndSendNo then holds the
			// calling thread for about a second and publishes 0.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			this.notifyProxyListeners();

			byte[] msg = new byte[2];
			msg[0] = (byte) 0;
			msg[1] = (byte) 28;
			this.setCommand(28, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

    private void processGPI(int idx, Map exMap) {

        // Nothing has been stored for this GPI yet.
        if (mGPIConfigBytes[idx] == null)
            return;

        // GPI values are processed only once a media query has started, because clip titles come
        // from mRootNodes. _1132 calls this method again for all six GPIs when the query
        // completes.
        if (mMediaQueryBytes != null) {

            if (mGPIConfigBytes[idx].length > 0) {

                byte[] m = mGPIConfigBytes[idx];

                // Stored row layout: [0] GPI index, [2] machine command, [3-4] clip id, as
                // setGPIClip writes it.
                int cmd = m[2];

                // A changed command is translated to its panel index for the current mode. Example
                // from version 400 in playback: machine 6 becomes panel 2 (CUE & PLAY); in record
                // mode machine 5 becomes panel 1 (RECORD).
                if (mGPIConfig[idx][0] != cmd) {
                    mGPIConfig[idx][0] = cmd;

                    if (cmd >= 0) {

                        if (mCardMode == 0) {
                            exMap.put("gpiCmd-" + idx, new MTParameter(new Integer(
                                    GPI_DENSITE_IDX_TO_PANEL_IDX[mCardMode][cmd]),
                                    1, true, 1));
                        }

                        if (mCardMode == 1) {
                            exMap.put("recGpiCmd-" + idx, new MTParameter(new Integer(
                                    GPI_DENSITE_IDX_TO_PANEL_IDX[mCardMode][cmd]),
                                    1, true, 1));
                        }

                    }
                    // The clip selector depends on the command, so it is rebuilt for the GPI named
                    // in byte 0.
                    updateGPIRootNode(m[0], exMap);
                }

                int clipID = ((m[3] & 0xFF) << 8) | (m[4] & 0xFF);

                RootNode clip = null;
                // 9999 means the default clip. The first key in mRootNodes iteration order is
                // used, and its id is stored.
                if (clipID != 9999) { // it's a real ID

                    // A real id is published only when it differs from the stored one; clip stays
                    // null otherwise.
                    if (mGPIConfig[idx][1] != clipID) {

                        mGPIConfig[idx][1] = clipID;

                        clip = (RootNode) mRootNodes.get(new Integer(clipID));

                    }
                } else { // -------- The default index ---------
                    Iterator iter = mRootNodes.keySet().iterator();
                    clip = (RootNode) mRootNodes.get(iter.next());

                    mGPIConfig[idx][1] = clip.mID;

                }

                // null when the clip ID is unchanged

                if (clip != null) {
                    exMap.put("gpiClip-" + idx, new MTParameter("[" + m4Digitformat.format(clip.mID)
                            + "]" + clip.mName, 4, true, 1));
                }

            }

        }

    }
    /**
     * Byte 0 is a bitfield: bit 0 cued, bit 1 playing, bit 2 paused, bit 3 stopped;
     * processRecordBytes reads bits 6 and 7. Example: 0x03 is cued and playing, which gives status
     * 2.
     */
    private boolean processPlayBackBytes(Map exMap) {

        int[] status = null;

        if (mPlayBackBytes != null) {

            // *******************************
            // ******* Playback State ********
            // *******************************

            // --- Cued ---
            int tmp = (mPlayBackBytes[0] & 0x1);
            if (mIsCued != tmp) {
                mIsCued = tmp;
            }

            // --- Playing ---
            tmp = (mPlayBackBytes[0] >> 1) & 0x1;
            if (mIsPlaying != tmp) {
                mIsPlaying = tmp;
            }

            // --- Paused ---
            tmp = (mPlayBackBytes[0] >> 2) & 0x1;
            if (mIsPaused != tmp) {
                mIsPaused = tmp;
            }

            // --- Stopped ---
            tmp = (mPlayBackBytes[0] >> 3) & 0x1;
            if (mIsStopped != tmp) {
                mIsStopped = tmp;
            }

            // When a cued clip is also playing, paused or stopped, the cued id comes from bytes
            // 3-4; otherwise from bytes 1-2.
            if (mIsCued == 1) {
                if (mIsPlaying == 1 || mIsPaused == 1 || mIsStopped == 1) {
                    mCuedParentID = ((mPlayBackBytes[3] & 0xFF) << 8)
                            | (mPlayBackBytes[4] & 0xFF);
                } else {
                    mCuedParentID = ((mPlayBackBytes[1] & 0xFF) << 8)
                            | (mPlayBackBytes[2] & 0xFF);
                }
            }

            // The active clip id comes from bytes 1-2, and findClip uses it for the status text.
            mParentID = DensiteByteParser.get2BytesVal(mPlayBackBytes[1], mPlayBackBytes[2]);

            // Byte 5 is the state. From version 400, processRecordBytes replaces it with the
            // two-byte value from bytes 5-6.
            mState = mPlayBackBytes[5];

            // Precedence is playing, paused, stopped, cued. If no bit is set, the status is 0 (no
            // clip cued). The record states set later in processRecordBytes override all of these.
            if (mIsPlaying == 1) {
                mPlaybackStatus = 2;
            } else if (mIsPaused == 1) {
                mPlaybackStatus = 3;
            } else if (mIsStopped == 1) {
                mPlaybackStatus = 4;
            } else if (mIsCued == 1) {
                mPlaybackStatus = 1;
            } else {
                mPlaybackStatus = 0;
            }

            // Record bits exist only from version 400, so older versions never reach statuses 5 or
            // 6.
            if (mServiceVersion >= 400) {
                processRecordBytes(exMap);
            }

            // A state byte of 0xFF (-1) is reported as 0.
            if (mState == -1) {
                mState = 0;
            }

            // This array order is what vdcpCmd consumers receive: the six flags, the clip id, the
            // cued id, then the state.
            status = new int[] {

                    mIsCued, mIsPlaying, mIsPaused, mIsStopped, mIsRecording, mIsPostRecording,
                    mParentID, mCuedParentID, mState };

            // The status indexes the seven card states in vCueStatus_INFO: 0 none, 1 cued, 2
            // playing, 3 paused, 4 stopped, 5 recording, 6 post recording.
            exMap.put("vCueStatus", ServiceConstants.IntegerParams[mPlaybackStatus]);
            processPlayBackStatus();

             exMap.put("vdcpCmd", new MTParameter(status, 1, true, 1));

            return true;
        }

        return false;

    }
    private void processRecordBytes(Map exMap) {
            // Needs at least 17 bytes: flags in byte 0, state in bytes 5-6, position in bytes
            // 13-16.
            int tmp;
        // --- Record ---
        tmp = (mPlayBackBytes[0] >> 6) & 0x1;
        if (mIsRecording != tmp) {
            mIsRecording = tmp;
        }

        // --- Post-record ---
        tmp = (mPlayBackBytes[0] >> 7) & 0x1;
        if (mIsPostRecording != tmp) {
            mIsPostRecording = tmp;
        }
        
        // Recording overrides any playback status; post recording overrides it only when not
        // recording.
        if (mIsRecording == 1) {
            mPlaybackStatus = 5;
        } else if (mIsPostRecording == 1) {
            mPlaybackStatus = 6;
        }
        
        mState = DensiteByteParser.get2BytesVal(mPlayBackBytes[5], mPlayBackBytes[6]);

        byte[] loopNum = new byte[4];
        for (int i = 0; i < 4; i++) {
            loopNum[i] = mPlayBackBytes[i + 9];
        }

        // Bytes 13-16 are frame, second, minute and hour. For example, 1, 2, 3, 4 becomes
        // "04:03:02.01".
        mPlayBackFrame = mPlayBackBytes[13];
        mPlayBackPosSec = mPlayBackBytes[14];
        mPlayBackPosMin = mPlayBackBytes[15];
        mPlayBackPosHour = mPlayBackBytes[16];

        // A position outside frame 0-29, second or minute 0-59, or hour 0-23 ends the method
        // without publishing a duration.
        if (mPlayBackFrame < 0 || mPlayBackFrame > 29) {
            return;
        }
        if (mPlayBackPosSec < 0 || mPlayBackPosSec > 59) {
            return;
        }
        if (mPlayBackPosMin < 0 || mPlayBackPosMin > 59) {
            return;
        }
        if (mPlayBackPosHour < 0 || mPlayBackPosHour > 23) {
            return;
        }

        String duration = m2Digitformat.format(mPlayBackPosHour) + ":"
                + m2Digitformat.format(mPlayBackPosMin) + ":"
                + m2Digitformat.format(mPlayBackPosSec) + "."
                + m2Digitformat.format(mPlayBackFrame);

        exMap.put("vPlaybackDura", new MTParameter(duration, 4, true, 2));

    }
    private void processPlayBackStatus() {

        // Text priority is playing, paused, stopped, cued, then recording and post recording.
        // Record states show only when none of the four playback bits is set; with nothing set the
        // text stays "Stopped".
        String txt = "Stopped";

        if (mIsPlaying == 1) {
            RootNode clip = findClip(mParentID);
            if (clip != null) {
                txt = "Playing " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Playing but clip ID (" + mParentID + ") was not found. ";
            }

        } else if (mIsPaused == 1) {

            RootNode clip = findClip(mParentID);
            if (clip != null) {
                txt = "Paused " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Paused but clip ID (" + mParentID + ") was not found. ";
            }

        } else if (mIsStopped == 1) {
            txt = "Stopped";

        } else if (mIsCued == 1) {

            RootNode clip = findClip(mCuedParentID);
            if (clip != null) {
                txt = "Cued " + clip.mName + " - " + clip.mID;
            } else {
                txt = "Cued but clip ID (" + mCuedParentID + ") was not found. ";
            }
        }

        else if (mIsRecording == 1) {
            txt = "Recording";

        } else if (mIsPostRecording == 1) {
            txt = "Stopping";

        }

        // The text alarm is dispatched only when the text changes, which avoids repeated log
        // entries for the same state.
        if (clipStateTextAlarm == null || !clipStateTextAlarm.equals(txt)) {
            clipStateTextAlarm = txt;
            dispatchAlarm(clipState, txt);
        }

    }
    private String readIP(byte[] m, int idx) {
        StringBuffer sb = new StringBuffer();
        int x;
        for (int i = 0; i < 3; i++) {
            x = checkRange((m[idx + i] & 0xff), 0, 255);
            sb.append(x);
            sb.append('.');
        }
        x = checkRange((m[idx + 3] & 0xff), 0, 255);
        sb.append(x);
        return sb.toString();
    }
    /**
     * Six bytes become colon-separated hex without zero padding; for example, 00 1A gives "0:1a".
     */
    private String readMAC(byte[] m, int idx) {
        StringBuffer sb = new StringBuffer();
        String x;
        for (int i = 0; i < 5; i++) {
            x = Integer.toHexString(m[idx + i] & 0xff);
            sb.append(x);
            sb.append(':');
        }
        x = Integer.toHexString(m[idx + 5] & 0xff);
        sb.append(x);
        return sb.toString();
    }
    private void refreshCPU(String type, Object val) {

        // getReceptionOpcode pairs this request opcode with 4136, which messageReceived sends to
        // _1028.
        byte[] msg = new byte[2];
        msg[0] = 16;
        msg[1] = 39;
        setCommand(4135, msg, "dCpMsg", false);

    }
    private void refreshInputStatus(Map exMap) {

        // Input status needs both the rear type from _0009 and the bytes from _1111.
        if (mRearType == -1) {
            return;
        }

        if (mInputStatusBytes == null) {
            return;
        }

        // --- Refresh the Input Status first ---
        processInputStatus(exMap);

        // --- Then check for a reference mismatch ---
        processRefMismatch(exMap);

        return;

    }
    private void saveData() {
        // Nothing is written until all data is ready, or while processPostInit restores the
        // helpers from the same file, so the restore does not write partial data back.
        if (!allDataReady || prossPostInitInProgress) {
            return;
        }

        LatchUtilities.writePresistantData(data.token, dataToSave);
    }
    private void setAudioKey(String type, Object val) {
        // The four option keys differ only in the option index sent: 0 audio, 1 fill & key, 2
        // record, 3 3D.
        setKey("dAudOptionKeys", 0, val);
    }
    private void setFillKeyKey(String type, Object val) {
        setKey("dFillKeyOptionKeys", 1, val);
    }
    private void setRecordKey(String type, Object val) {
        setKey("dRecOptionKeys", 2, val);
    }
    private void set3DKey(String type, Object val) {
        setKey("d3DOptionKeys", 3, val);
    }
    private void setBytes(byte[][] x, String key, int idx) {

        // Three 4-byte groups (address, mask, gateway from setIPAddress) follow the 2-byte header,
        // and byte 14 is set to 1. Each row of x must have at least 4 bytes.
        byte[] msg = new byte[15];

        msg[0] = 16;
        msg[1] = 8;

        System.arraycopy(x[0], 0, msg, 2, 4);
        System.arraycopy(x[1], 0, msg, 6, 4);
        System.arraycopy(x[2], 0, msg, 10, 4);
        msg[14] = 1;

        setCommand(4104, msg, key, false);

    }
    private void setCue(String type, Object val) {
        // 15-byte message: opcode in bytes 0-1, the cue state bytes from byte 2, an 8-byte clip id
        // padded with spaces in bytes 6-13, and the checksum in byte 14.
        byte[] msg = new byte[15];
        msg[0] = SET_PLAYBACK_MODE_BYTE[0];
        msg[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_CUE_STATE, 0, msg, 2,
                SET_CUE_STATE.length);

        byte[] clipIDByte = ((String) val).getBytes();

        // 8-byte payload, padded with spaces
        byte[] payload = new byte[8];
        // Padding with spaces means "42" is sent as '4', '2' followed by six spaces.
        Arrays.fill(payload, (byte) 0x20);
        System.arraycopy(clipIDByte, 0, payload, 0, clipIDByte.length);
        System.arraycopy(payload, 0, msg, 6, 8);
        // The checksum covers bytes 4-14 and is computed after the payload is in place.
        msg[14] = (byte) getChecksum(msg);
        setCommand(4384, msg, "vdcpCmdCue", false);

    }
    /*
     * Sends the enable state of every audio group, changing only the group named by the key.
     */

    private void setGrpEnable(String key, String type, Object val) {

        // Sends the enable state of every group from grpMute and changes only the named one.
        // Example: key "aGrpEnable-2" with value false and grpMute {1,1,1,1} sends 1, 1, 0, 1.
        boolean v = ((Boolean) val).booleanValue();

        int index = Integer.parseInt(key.split("-")[1]); // returns the Group number from the
                                                         // parameter ID

        byte[] msg = new byte[MAX_AUDIO_GROUP_NUM + 2]; // 2 byte header + num of groups

        msg[0] = SET_AUDIO_CONFIG_BYTE[0];
        msg[1] = SET_AUDIO_CONFIG_BYTE[1];

        for (int i = 0; i < MAX_AUDIO_GROUP_NUM; i++) {
            msg[2 + i] = (byte) grpMute[i];
        }

        msg[2 + index] = (byte) (v ? 1 : 0);


        setCommand(4429, msg,
                key, false);

    }
    private void setIPAddress(String type, Object val) {
        // The value must be a byte[3][] of address, mask and gateway.
        byte[][] x = ((byte[][]) val);
        setBytes(x, "dIPAddress", 2);
    }
    private void setKey(String key, int idx, Object val) {
        String v = (String) val;
        // Only exactly 8 hex characters are accepted; any other length sends nothing.
        if (v.length() != 8) {
            return; // 4 bytes - 8 non-case sensitive hex chars
        }

        byte[] msg = new byte[7];
        msg[0] = SET_OPTION_KEY_BYTE[0];
        msg[1] = SET_OPTION_KEY_BYTE[1];
        msg[2] = (byte) idx;
        // Each pair of characters becomes one byte; for example, "0A1B2C3D" gives 0x0A, 0x1B,
        // 0x2C, 0x3D, and "FF" gives (byte) -1.
        for (int i = 0; i < 4; i++) {
            msg[3 + i] = (byte) Integer.decode(
                    "0x" + v.substring(i * 2, i * 2 + 2)).intValue();
        }
        setCommand(264, msg, key, false);

    }
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        int idx = -1;

        // Alarm keys map to the same indices as the _111C replies, so the LED level replaces byte
        // 3 of that alarm's configuration.
        if (alarm.getKey().equals("avRefPres")) {
            idx = 0;
        } else if (alarm.getKey().equals("avRefMis")) {
            idx = 1;
        } else if (alarm.getKey().equals("lowMem")) {
            idx = 3;
        } else if (alarm.getKey().equals("inLoss")) {
            idx = 2;
        } else if (alarm.getKey().equals("outOfMem")) {
            idx = 4;
        }
        byte[] msg = new byte[5];
        msg[0] = SET_ALARM_CONFIG_BYTE[0];
        msg[1] = SET_ALARM_CONFIG_BYTE[1];
        msg[2] = (byte) idx;
        msg[3] = level;
        // The third configuration byte received for that alarm is sent back unchanged.
        msg[4] = mAlarmBytes[idx][2];
        setCommand(4381, msg, alarm.getKey(), false);
    }
    private void setResetIPConfig(String type, Object val) {

    	byte[] msg = new byte[2];
    	// Fixed 2-byte reset command with no payload.
    	msg[0] = (byte) 0x10;
    	msg[1] = 9;
    	setCommand(0x1009, msg, "dResetIPConfig", false);

    }
    private void setCueAndPlay(String type, Object val) {
        // Same layout as setCue but with the cue-and-play state bytes, so the clip starts right
        // after cueing.
        byte[] msg = new byte[15];
        msg[0] = SET_PLAYBACK_MODE_BYTE[0];
        msg[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_CUE_PLAY_STATE, 0, msg, 2,
                SET_CUE_PLAY_STATE.length);

        String payloadStr = (String) val;
        byte[] payloadByte = payloadStr.getBytes();
        byte[] payload = new byte[8];
        Arrays.fill(payload, (byte) 0x20);
        System.arraycopy(payloadByte, 0, payload, 0, payloadByte.length);
        System.arraycopy(payload, 0, msg, 6, 8);

        msg[14] = (byte) getChecksum(msg);
        setCommand(4384, msg, "vdcpCmdCue&Play", false);
    }
    private int setMetaDataVideoRes(Object val, MetaDataLineRangeDef[] range, String keyRes,
            String keyLine, byte[] lineVal) {

        Map param = new HashMap();
        int tmp = ((Integer) val).intValue();

        // Builds one choice per line from the range minimum to the maximum. With a minimum of 10
        // and a maximum of 20, for example, there are 11 choices "10" to "20", and a stored line
        // of 12 is published as 2.
        int size = range[tmp].mMax - range[tmp].mMin + 1;
        int idx = 0;
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Range";
        chInf.choices = new MTChoice[size];
        for (int i = range[tmp].mMin; i <= range[tmp].mMax; i++) {
            chInf.choices[idx] = new MTChoice(new Integer(i).toString(), null, true);
            idx++;
        }
        param.put(keyLine + "_INFO", new MTParameter(chInf, 22, true, 2));
        param.put(keyLine, new MTParameter(new Integer((lineVal[tmp] - range[tmp].mMin)),
                1, true, 2));
        param.put(keyRes, new MTParameter(val, 1, true, 2));

        // These values go straight to ServiceStateTable through updateUI, not through an exMap, so
        // the UI updates even when called from setParam.
        updateUI(param);

        // The index is returned so the caller can store it as the selected resolution.
        return tmp;

    }
    private void updateUI(Map param) {
        // Values are merged under the table's lock, then the proxy is notified outside it.
        synchronized (ServiceStateTable) {

            ServiceStateTable.putAll(param);
        }
        notifyProxy();
    }
    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                // Pauses for about a second while the card handles the command, before the
                // released state is shown.
                syncWait.wait(1000);
            }

            synchronized (ServiceStateTable) {
                // The key is removed and put again so the table holds the new parameter object;
                // getLoad_V returns 0, because the caller has already cleared isLoaded.
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key, getLoad_V(null));
            }

            notifyProxyListeners();
        } catch (InterruptedException ie) {
            log.error("waitAndSendNo - ", ie);
        }
    }
    protected void doExtraInit() {

        // The adapter needs the card data before initializing its parameters.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("HMP-1801", "HMP-1801", "HMP-1801");
        
        // getEntries runs first because it sets mServiceVersion, which initAlarms checks.
        entrys = getEntries();
        LatchUtilities.createDirectoryForCard(data.token);
        // Persisted data is loaded into dataToSave so that later saves merge with it instead of
        // replacing it.
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            dataToSave.putAll(savedData);
        }

        // --------------- Alarm keys initalisation -------------------------

        initAlarms(getDeviceName());

        init();
    }
    protected String getDeviceName() {
        return "HMP-1801";
    }

	/**
	 * Returns the attributes that will be associated to the service
	 * when it will be registered within the Jini lookup service.
	 * 
	 * @return  an array of service attributes.
	 */
	protected Entry[] getEntries(){

		// Builds the five lookup attributes and, as a side effect, derives the version state from
		// the firmware version that parseVersion reads: mServiceVersion, MAX_AUDIO_GROUP_NUM,
		// grpMute, the GPI tables, isVersionSupport3D and, for majors 1 to 3, mCardMode. Slot 2,
		// the service type, is set only once the version is known.
		log.info ("Service HMP-1801 Started");

		// register more specific attributes with Jini
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("HMP-1801");
		tmp[1] = new Comment("High Definition Media Player Series");
		// creates a Jini status bean object with initial status set
		// to OK.
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("HMP-1801", "Miranda Technologies Inc.", "Miranda Technologies Inc.","1.00", "HMP-1801","0864-9900-100 (fw: " + firmware_version + ")" );

		parseVersion();
		// Major 0 gets version 400 and the regular service type without the table set-up of the
		// last branch.
		if(majorVersion == 0){
			//pre-production card
			mServiceVersion = 400;
			tmp[2] = new BasicServiceType("densite.HMP1801_95");
		}
		else if( 9 != majorVersion && 5 < majorVersion ){
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel"); 
			mServiceVersion=-1;	// unknown firmware version
			this.canProcessUpdate=false;
		}
		else {
			// Majors 1 to 3 never receive a card-mode message, because getInitializationCommands
			// asks for it only from version 400, so playback mode 0 is fixed here.
			if(majorVersion == 1) {
				mServiceVersion=100;
				MAX_AUDIO_GROUP_NUM=2;
                mCardMode = 0;
			}
			else if(majorVersion == 2) {
			    mServiceVersion=200;
			    MAX_AUDIO_GROUP_NUM=2;
                mCardMode = 0;
			}
			else if(majorVersion == 3) {
			    mServiceVersion=300;
			    MAX_AUDIO_GROUP_NUM=4;
                mCardMode = 0;
			}
			else if(4 <= majorVersion && majorVersion <=5 || 9 == majorVersion)   {
				if(4 == majorVersion || 9 == majorVersion)
					mServiceVersion=400;
				else if(5 == majorVersion)
					mServiceVersion=500;
				MAX_AUDIO_GROUP_NUM=4;
                PLAYBACK_GPI_COMMAND_STR =
                    new String[] {"OFF",
	                 "CUE",
	                 "CUE & PLAY",
	                 "PLAY",
	                 "PAUSE",
	                 "STOP"};

                GPI_DENSITE_IDX_TO_PANEL_IDX =
                    new int [][] {{1,3,4,5,0,-1,2},{-1,-1,-1,2,0,1,-1}};
                GPI_PANEL_IDX_TO_DENSITE_IDX =
                    new int [][] {{4,0,6,1,2,3},{4,5,3}};
			}
		    // 3D support covers major 5 and above except 9; this line runs for every major that
		    // reaches this branch.
		    isVersionSupport3D = (majorVersion>=5 && (majorVersion!=9))? true : false;

			// A middle version of 9 overrides the major-based values with version 400 and four
			// groups.
			if(middleVersion==9){
				mServiceVersion = 400;
				MAX_AUDIO_GROUP_NUM = 4;
			}
            // Sized only after the last change to MAX_AUDIO_GROUP_NUM, so _114C and setGrpEnable
            // index it with the same bound.
            grpMute = new int[MAX_AUDIO_GROUP_NUM];

			tmp[2] = new BasicServiceType("densite.HMP1801_95"); 
		}
		
		return tmp;
	}
	/**
	 * List of Densité playback commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getPlaybackInitializationCommands(){
		List lst = new ArrayList();
		
		//Update thumbnail config
		if(isModeChanging){
		    // During a mode change the stored thumbnail configuration is sent back instead of
		    // being queried; getCommonInitializationCommands leaves out the query in that case.
		    byte[] lastConfig = thClass.getThumbnailConfigBytes();
            final byte[] setThumbnailConfigBytes =
            { 
                SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], 
                lastConfig[0], lastConfig[1], lastConfig[2], lastConfig[3], 
                lastConfig[4] 
            }; 
		    lst.add(createCommand(setThumbnailConfigBytes, 20 ));
		}

		lst.add(createCommand(GET_REF_SOURCE_BYTE, 10));
		lst.add(createCommand(GET_URS_FORMAT_BYTE, 10));
		lst.add(createCommand(new byte[]{GET_FS_TIMING_BYTE[0], GET_FS_TIMING_BYTE[1], 0, -1}, 10));
		lst.add(createCommand(GET_DEFAULT_CLIP_ID_BYTE, 10));
		lst.add(createCommand(GET_INPUT_STATUS_BYTE, 10));
		// Each newer version adds requests: audio settings above 100, output 2 and AFD above 200,
		// and the metadata format V2 and freeze mode above 300 instead of the older metadata
		// query.
		if (mServiceVersion > 100) {
			lst.add(createCommand(GET_AUDIO_CONFIG_BYTE, 10));
			lst.add(createCommand(GET_AUDIO_SOURCES_BYTE, 10));
		}
		if (mServiceVersion > 200) {
			// One output 2 configuration request per output format 0..5; the replies fill
			// mKeyOffsetOutBytes through _1159.
			for(int i=0; i<6; i++)
			    lst.add(createCommand(
				new byte[] {GET_OUTPUT_2_CONFIG_BYTE[0], GET_OUTPUT_2_CONFIG_BYTE[1], (byte) i},
				10
			    ));

			lst.add(createCommand(GET_OUTPUT_2_SOURCE_BYTE, 10));

			lst.add(createCommand(GET_AFD_INSERTION_BYTE, 10));
		}
		if(mServiceVersion > 300){
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_V2_BYTE[0], GET_VIDEO_METADATA_V2_BYTE[1], 0},
				10
			));
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_V2_BYTE[0], GET_VIDEO_METADATA_V2_BYTE[1], 1},
				10
			));
			lst.add(createCommand(GET_FREEZE_MODE_BYTE, 10));
		}
		else if( mServiceVersion > 200 ) {
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_BYTE[0], GET_VIDEO_METADATA_BYTE[1], 0},
				10
			));
			lst.add(createCommand(
				new byte[] {GET_VIDEO_METADATA_BYTE[0], GET_VIDEO_METADATA_BYTE[1], 1},
				10
			));
		}
		
		
		return lst;
	}
	/**
	 * List of Densité record commands to send to the Panel during setup.
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getRecordInitializationCommands(){
		// Record mode always sends this fixed thumbnail configuration.
		final byte[] setThumbnailAllBytes={
			SET_THUMBNAIL_CONFIG_BYTE[0], SET_THUMBNAIL_CONFIG_BYTE[1], 
			(byte)1,(byte)1,(byte)1,(byte)0,(byte)0
		}; 
		
		List lst = new ArrayList();
		
		lst.add(createCommand(GET_RECORD_BIT_RATE_BYTE, 10));
		lst.add(createCommand(GET_AUDIO_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_DOLBY_METADATA_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_CC_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_TC_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_AFD_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_LOW_MEMORY_THRESHOLD_BYTE, 10));
		lst.add(createCommand(GET_RECORD_NAME_TAG_BYTE, 10));
		lst.add(createCommand(GET_AUDIO_PRESENCE_BYTE, 10));
		lst.add(createCommand(GET_METADATA_PRESENCE_BYTE, 10));
		lst.add(createCommand(GET_NAME_DROPPER_RECORD_OPTIONS_BYTE, 10));
		lst.add(createCommand(GET_INPUT_FORMAT_BYTE, 10));
		lst.add(createCommand(setThumbnailAllBytes, 20));
		
		return lst;
	}
	/**
	 * List of Densité common commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return a <CODE>java.util.List</CODE> containing instances 
	 * of <CODE>MTDensiteCommand</CODE>
	 */
	protected List getCommonInitializationCommands(){
		List lst = new ArrayList();
		
		// Per getReceptionOpcode, request 8 is answered with upcode 9 (_0009) and request 259 with
		// 260 (_0104), so rear, LED and serial number are refreshed on every start-up.
		lst.add(createCommand(
			new byte[] { 0x00, 0x08 }, 10
		));

		final byte[] toSendMainPrio = { 0x01, 0x03 };
		lst.add(createCommand(toSendMainPrio, 10));
		
		if (mServiceVersion >= 200){
			lst.add(createCommand(GET_CARD_OPTIONS_BYTE, 10));
		}
		
		// The thumbnail query is skipped during a mode change, because the playback list has
		// already resent the stored configuration.
		if(!isModeChanging){
		    lst.add(createCommand(GET_THUMBNAIL_CONFIG_BYTE, 10));
		}

		lst.add(createCommand(GET_IP_CONFIG_BYTE, 10));
		
		lst.add(createCommand(GET_HOSTNAME_BYTE, 10));
		lst.add(createCommand(GET_ETH_SPEED_BYTE, 10));
		lst.add(createCommand(GET_ETH_STATUS_BYTE, 10));
		lst.add(createCommand(GET_CPU_STATUS_BYTE, 10));
		lst.add(createCommand(GET_HW_CONFIG_BYTE, 10));
		
		if (mServiceVersion >= 300){
			lst.add(createCommand(GET_CLIPS_WITH_AUDIO_BYTE, 10));
		}
		
		//alm threshold settings	
		if (mServiceVersion >= 200){
		    // If the meter helper already has a configuration, for example one restored from saved
		    // data, it is pushed to the card; otherwise the card is asked for its own.
		    byte[] almConfig = ralmClass.getMeterConfigBytes();
		    if(almConfig!=null){
		        byte[] msg = new byte[almConfig.length+2];
		        msg[0]=SET_METERS_CONFIG_BYTE[0];
		        msg[1]=SET_METERS_CONFIG_BYTE[1];
		        for(int i=0; i<almConfig.length; i++){
		            msg[2+i]=almConfig[i];
		        }
			    lst.add(createCommand(msg, 20));
		    }
		    else{
                lst.add(createCommand(
                    GET_METERS_CONFIG_BYTE, 10
                ));
		    }
		}

		// alarm config
		final int ALARM_COUNT = mServiceVersion >= 400 ? 5 : 2;
		for(int i=0; i<ALARM_COUNT; i++)
			lst.add(createCommand(new byte[] {
				GET_ALARM_CONFIG_BYTE[0], GET_ALARM_CONFIG_BYTE[1],
				(byte) i
			}, 10));
		
		// gpio config
		for(int i=0; i<6; i++)
			lst.add(createCommand(new byte[] {
				GET_GPIO_CONFIG_BYTE[0], GET_GPIO_CONFIG_BYTE[1], 
				(byte) i
			}, 10));
			

		// Playback state comes before the media query. processGPI holds back GPI values until that
		// query has started, and _1132 processes them again when it completes.
		lst.add(createCommand(GET_PLAYBACK_MODE_BYTE, 10));
		lst.add(createCommand(GET_MEDIA_QUERY_BYTE, 10));
		if(mServiceVersion >= 400)
			lst.add(createCommand(GET_CLIP_MEDIA_QUERY_BYTE, 10));

		return lst;
	}
	/**
	 * List of Densité commands to send to the Panel during setup.
	 * 
	 * <B>Takes in count <CODE>mServiceVersion</CODE></B>
	 * 
	 * @return an array of <CODE>MTDensiteCommand</CODE>
	 */
	protected MTDensiteCommand[] getInitializationCommands(){

		List lst = new ArrayList();

		// From version 400 only the card mode is requested; _116B sends the mode-specific and
		// common lists once the reply arrives.
		if(mServiceVersion>=400)
			lst.add(createCommand(
				GET_CARD_MODE_BYTE, 10
			));
		else {
			lst.addAll( getPlaybackInitializationCommands() );
			lst.addAll( getCommonInitializationCommands() );
		}
		
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);

		return cmds;
	}
	/**
	 * Returns the infos (name, type, default value) of the 
	 * parameters which are specific to this service.
	 * 
	 * @return a <CODE>HashMap</CODE> holding all specific
	 * parameters.
	 */
	protected HashMap getParamInfos(){

		// Collects every parameter description into one map: general information first, then this
		// method's own entries, then playback, record and metadata parameters.
		HashMap param = new HashMap();
		MTParameter par = null;

        getInitParamInfo(param);


        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Output Format";
        stInfo.status = new MTStatus[6];
        for (int i=0;i<6;i++){
            stInfo.status[i]=new MTStatus(OUTPUT_FORMAT_STR[i], null, 1);
        }
        par = new MTParameter(stInfo, 23, true, 1);
        param.put("vOutFormatStr_INFO", par);

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Reference Source";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], null, true);
		chInf.choices[3] = new MTChoice("Internal", null, true);
		par = new MTParameter(chInf, 22, true, 2);
		param.put("avRefOrigin_INFO", par);


		// All four timing sliders start with the format 0 range; updateFSTimingINFO and
		// updateKeyTimingINFO replace min and max when the output format changes.
		MTSliderInfo slInfo = new MTSliderInfo(
			LEX.GenericTitles[52],
			VERT_FRAMEDELAY_MINMAX[0][0],
			VERT_FRAMEDELAY_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[7] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vVOutTiming0_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[53],
			HORI_FRAMEDELAY_MINMAX[0][0],
			HORI_FRAMEDELAY_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[12] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vHOutTiming0_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[52],
			VERT_KEYOFFSET_MINMAX[0][0],
			VERT_KEYOFFSET_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[7] 
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vVKeyTiming_INFO", par);

		slInfo = new MTSliderInfo(
			LEX.GenericTitles[53],
			HORI_KEYOFFSET_MINMAX[0][0],
			HORI_KEYOFFSET_MINMAX[0][1],
			(double) 1,
			100,
			(double) 0,
			LEX.GenericUnits[12]
		);
		par = new MTParameter(slInfo, 21, true, 1);
		param.put("vHKeyTiming_INFO", par);

		try{

			// Stream addresses use this host's address and the card token. Any exception, such as
			// an unknown local host, is swallowed, which leaves the stream parameters out and the
			// helpers without tokens.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();

			par = new MTParameter(
							 "rtsp://"+rtspStr+"/"+data.token,
							 1,
							 true,
							 1);

			param.put("rtspURL_Thumb", par);

			
			// Four audio stream tokens, "<token>_1_A" to "<token>_4_A", are handed to the meter
			// helper.
			audioTokens = new String[]{
				data.token + "_1_A",
				data.token + "_2_A",
				data.token + "_3_A",
				data.token + "_4_A"
			};
			
			
			String[] ALM_RTSP = new String[]{
				"rtsp://" + rtspStr + "/" + audioTokens[0],
				"rtsp://" + rtspStr + "/" + audioTokens[1],
				"rtsp://" + rtspStr + "/" + audioTokens[2],
				"rtsp://" + rtspStr + "/" + audioTokens[3]
			};

			par = new MTParameter(
							 ALM_RTSP,
							 4,
							 true,
							 1);

			param.put("rtspURL_Audio", par);

			ralmClass.setAudioTokens(audioTokens);
			thClass.setToken(data.token);
		}
		catch (Exception e) {
		}


		par = new MTParameter(
			new Integer(0), 1, true, 2
		);

		param.put("dLoadFactory", par);

		par = new MTParameter(
			new Integer(0), 1, true, 1
		);

		param.put("dLocalConfig", par);
		// Publishes the version that getEntries derived, including -1 for an unsupported firmware.
		par = new MTParameter(
			new Integer(mServiceVersion), 1, true, 1
		);

		param.put("dServiceVersion", par);

		chInf = new MTChoiceInfo();
		chInf.name = "Card Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Playback", null, true);
		chInf.choices[1] = new MTChoice("Record", null, true);
		par = new MTParameter(chInf, 22, true, 2);
		param.put("cardMode_INFO", par);

		par = new MTParameter(
			new Integer(userMode), 1, true, 2
		); 
		param.put("dUserMode", par);
		
		par = new MTParameter(
			new Integer(0), 1, true, 2
		);    
		param.put("dLoadConfig", par);
		par = new MTParameter(
			new Integer(0), 1, true, 2
		);    

		param.put("dSaveConfig", par);


        getPlayBackParamVideoInfos(param);

		getRecordParamVideoInfos(param);

		getMetaDataInfos(param);


		return param;
	}
    /**
    * Returns the opcode expected as a response to a specific command 
    * being send to the Panel. Some MSBD commands can return a
    * response and sometimes it would be handy in order to have the
    * service getting the information by itself or get a chance to react
    * in response to a specific Panel reply.
    *
    * @param opc the original Panel command
    * <BR>Type: INT (in)
    *
    * @return the expected Panel reply if any, -1 otherwise.
    * <BR>Type: INT
    */
    protected int getReceptionOpcode(int opc){

        // Most requests expect the next opcode as their reply. Some expect the one after: 4400
        // (media query) waits for 4402, the closing handler _1132, not for chunk 4401. Both 4437
        // and 4438 expect 4439.
        switch (opc) {
            case 8:
                return 9;
            case 259:
                return 260;
            case 4096:
                return 4097;
            case 4102:
                return 4103;
            case 4114:
                return 4115;
            case 4135:
                return 4136;
            case 4137:
                return 4138;
            case 4173:
                return 4174;
            case 4176:
                return 4177;
            case 4256:
                return 4257;
            case 4368:
                return 4369;
            case 4373:
                return 4374;
            case 4376:
                return 4377;
            case 4379:
                return 4380;
            case 4382:
                return 4383;
            case 4388:
                return 4389;
            case 4391:
                return 4392;
            case 4400:
                return 4402;
            case 4416:
                return 4417;
            case 4421:
                return 4423;
            case 4424:
                return 4425;
            case 4427:
                return 4428;
            case 4435:
                return 4436;
            case 4437:
            case 4438:
                return 4439;
            case 4440:
                return 4441;
            case 4443:
                return 4445;
            case 4446:
                return 4448;
            case 4449:
                return 4451;
            case 4452:
                return 4453;
            case 4455:
                return 4456;
            case 4458:
                return 4459;
            case 4463:
                return 4464;
            case 4466:
                return 4467;
            case 4469:
                return 4470;
            case 4472:
                return 4473;
            case 4475:
                return 4476;
            case 4478:
                return 4479;
            case 4481:
                return 4482;
            case 4484:
                return 4485;
            case 4486:
                return 4487;
            case 4488:
                return 4489;
            case 4490:
                return 4492;
            case 4493:
                return 4494;
            case 4496:
                return 4497;
            case 4500:
                return 4501;
            case 4504:
                return 4506;
            case 4511:
                return 4512;
            default:
                return -1;
        }

    }

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        // Each case calls the handler named by its upcode in hex; for example, 4097 is 0x1001 and
        // goes to _1001, and 4459 is 0x116B and goes to _116B. Chunk collectors return false until
        // their closing message completes.
        switch (message.upcode) {
        case -2:	return getControlSlot(message.message, exMap);
	case 9:	return _0009(message, exMap);
	case 260:	return _0104(message.message, exMap);
	case 4097:	return _1001(message.message, exMap);
	case 4103:	return _1007(message.message, exMap);
	case 4115:	return _1013(message.message, exMap);
	case 4136:	return _1028(message.message, exMap);
	case 4138:	return _102A(message.message, exMap);
	case 4174:	return _104E(message.message, exMap);
	case 4177:	return _1051(message.message, exMap);
	case 4257:	return _10A1(message.message, exMap);
	case 4259:	return _10A3(message.message);
	case 4369:	return _1111(message.message, exMap);
	case 4374:	return _1116(message.message, exMap);
	case 4377:	return _1119(message.message, exMap);
	case 4380:	return _111C(message.message, exMap);
	case 4383:	return _111F(message.message, exMap);
	case 4389:	return _1125(message.message, exMap);
	case 4392:	return _1128(message.message, exMap);
	case 4401: return _1131(message.message, exMap);
	case 4402: return _1132(message.message, exMap);
	case 4417:	return _1141(message.message, exMap);
	case 4422:	return _1146(message.message, exMap);
	case 4423:	return _1147(message.message, exMap);
	case 4425:	return _1149(message.message, exMap);
	case 4428:	return _114C(message.message, exMap);
	case 4436:	return _1154(message.message, exMap);
	case 4439:	return _1157(message.message, exMap);
	case 4441:	return _1159(message.message, exMap);
	case 4444:	return _115C(message.message, exMap);
	case 4445:	return _115D(message.message, exMap);
	case 4447:	return _115F(message.message, exMap);
	case 4448:	return _1160(message.message, exMap);
	case 4450:	return _1162(message.message, exMap);
	case 4451:	return _1163(message.message, exMap);
	case 4453:	return _1165(message.message, exMap);
	case 4456:	return _1168(message.message, exMap);
	case 4459:	return _116B(message.message, exMap);
	case 4464:	return _1170(message.message, exMap);
	case 4467:	return _1173(message.message, exMap);
	case 4470:	return _1176(message.message, exMap);
	case 4473:	return _1179(message.message, exMap);
	case 4476:	return _117C(message.message, exMap);
	case 4479:	return _117F(message.message, exMap);
	case 4482:	return _1182(message.message, exMap);
	case 4485:	return _1185(message.message, exMap);
	case 4487:	return _1187(message.message, exMap);
	case 4489: return _1189(message.message, exMap);
	case 4491: return _118B(message.message, exMap);
	case 4492: return _118C(message.message, exMap);
	case 4494: return _118E(message.message, exMap);
	case 4497: return _1191(message.message, exMap);
	case 4499: return _1193(message.message, exMap);
	case 4501: return _1195(message.message, exMap);
	case 4505: return _1199(message.message, exMap);
	case 4506: return _119A(message.message, exMap);
	case 4512: return _11A0(message.message, exMap);
	case 4515: return _11A3(message.message, exMap);

	// This upcode carries raw data for the thumbnail helper; false is returned because nothing is
	// published.
	case 1229997383:
	    {
		thClass.setData(message.message);
		return false;
	    }

	}
	// Unknown upcodes are ignored and return false.
	return false;
    }
    private boolean _1193(byte []message, HashMap exMap) {
        // The post-record progress byte is published as is, including negative values.
        mPostRecordProgress = (int)message[0];	
        exMap.put("postRecProg", new MTParameter(new Integer(mPostRecordProgress),
                    1, true, 2));
	return true;
    }
    private boolean _1195(byte []message, HashMap exMap) {
	String name = new String(message);
	// The last byte, a terminator, is removed before the name is published.
	name = name.substring(0, name.length()-1);
        exMap.put("fnamelbl", new MTParameter(name,
                    4, true, 2));
	return true;
    }
    private boolean _1199(byte[] m, HashMap exMap) {
	// Clip-media chunk, collected like _1131 and completed by _119A.
	mClipMediaQuerySequence = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	if (null == mClipMediaQueryBytes) mClipMediaQueryBytes = new Vector();
	for (int i = 2; i < m.length; i++) {
	    mClipMediaQueryBytes.add(new Byte(m[i]));
	}

	return false;
    }
    private boolean _119A(byte[] m, HashMap exMap) {
	int msgSeq = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	byte []clipMediaQueryByte = null;
	// Completes only when the last chunk number plus one equals the total in bytes 0-1.
	boolean status = (mClipMediaQuerySequence+1 == msgSeq);

	if (status){

	    if(mClipMediaQueryBytes != null){

		clipMediaQueryByte = new byte[mClipMediaQueryBytes.size()];
		for (int i=0; i<mClipMediaQueryBytes.size(); i++){
		    clipMediaQueryByte[i] = ((Byte) mClipMediaQueryBytes.get(i)).byteValue();
		}	

		try {
		    String clipInfoStr = new String(clipMediaQueryByte);
		    String []clipInfo = clipInfoStr.split("\\\0");

		    for (int i = 0; i < clipInfo.length; i++) { 

			String name = new String("No Name");
			String idStr = new String("0000");

			// Same entry format as _1132: the name followed by a 4-digit id. The names are kept in
			// mClipNameTable, which only getMediaQuery clears.
			if(clipInfo[i].length() > 4){
			    name = clipInfo[i].substring(0, clipInfo[i].length()-4);
			}
			if(clipInfo[i].length() >= 4){
			    idStr = clipInfo[i].substring(clipInfo[i].length()-4, clipInfo[i].length());

			}

			mClipNameTable.put(new Integer(Integer.parseInt(idStr)), name);

		    }

		    exMap.put("clipNameInfo", 
			    new MTParameter(mClipNameTable,
				12, true, 
				2));

		}
		catch (Exception e) {
		    log.error("_119A - Exception in CLIP_MEDIA_QUERY_COMPLETED", e);
		}		 

	    }

	    if (mClipMediaQueryBytes != null)
		mClipMediaQueryBytes.clear();

	    return true; // all packets are collected, complete
	} else {
	    return false;
	}
    }
    private boolean _1191(byte[] message, HashMap exMap) {
	// The received array replaces the stored metadata bytes, which setVideoMetadata and
	// setMetadataInsertion later send back. Byte 1 holds the flags: bits 0-1 AFD, bit 2 DM, bit 3
	// TC, bit 4 CC, bit 5 ND. Bytes 2-7 are AFD lines, 8-13 DM lines, 14 the DM SDID, 15-17 TC
	// lines and 18 TC duplicate.
	mVideoMetadataBytes = message;

	// AFD insertion takes two bits, giving 0..2 to match the three choices from version 400.
	if (mAFDInsert != ((mVideoMetadataBytes[1] >> 0) & 3)) {
	    mAFDInsert = ((mVideoMetadataBytes[1] >> 0) & 3);
	    exMap.put("vAfdInsertion", new MTParameter(new Integer(mAFDInsert),
			1, true, 1));
	}

	if (mDMInsert != ((mVideoMetadataBytes[1] >> 2) & 1)) {
	    mDMInsert = ((mVideoMetadataBytes[1] >> 2) & 1);
	    exMap.put("dmInsert", new MTParameter(new Integer(mDMInsert),
			1, true, 1));
	}

	if (mTCInsert != ((mVideoMetadataBytes[1] >> 3) & 1)) {
	    mTCInsert = ((mVideoMetadataBytes[1] >> 3) & 1);
	    exMap.put("tcInsert", new MTParameter(new Integer(mTCInsert),
			1, true, 1));
	}

	if (mCCInsert != ((mVideoMetadataBytes[1] >> 4) & 1)) {
	    mCCInsert = ((mVideoMetadataBytes[1] >> 4) & 1);
	    exMap.put("ccInsert", new MTParameter(new Integer(mCCInsert),
			1, true, 1));
	}

	if (mNDInsert != ((mVideoMetadataBytes[1] >> 5) & 1)) {
	    mNDInsert = ((mVideoMetadataBytes[1] >> 5) & 1);
	    exMap.put("ndInsert", new MTParameter(new Integer(mNDInsert),
			1, true, 1));
	}


	for (int i = 0; i < 6; i++) {
	    mAFDLineInsert[i] = mVideoMetadataBytes[i+2];
	    if (mAFDVidResSel == i)
		exMap.put("afdLine-", new MTParameter(new Integer(mAFDLineInsert[i]-AFD_LINE_RANGE[i].mMin),
			    1, true, 1));
	}

	for (int i = 0; i < 6; i++) {
	    mDMLineInsert[i] = mVideoMetadataBytes[i+8];
	    if (mDMVidResSel == i)
		exMap.put("dmLine-", new MTParameter(new Integer(mDMLineInsert[i]-DM_LINE_RANGE[i].mMin),
			    1, true, 1));
	}

	mDMPacketSDIDLineInsert = mVideoMetadataBytes[14];
	exMap.put("dmPacketsdid", new MTParameter(new Integer(mDMPacketSDIDLineInsert-DM_PACKETSDID_RANGE.mMin),
		    1, true, 1));

	// TC has only three line bytes: formats 0 and 1 use bytes 15 and 16, and formats 2-5 all read
	// byte 17. Example: i = 4 gives 19, which is limited to 17, matching setTCLine.
	for (int i = 0; i < 6; i++) {
	    int byteIdx = i + 15;
	    if (byteIdx >= 18) byteIdx = 17;
	    mTCLineInsert[i] = mVideoMetadataBytes[byteIdx];
	    if (mTCVidResSel == i)
		exMap.put("tcLine-", new MTParameter(new Integer(mTCLineInsert[i]-TC_LINE_RANGE[i].mMin),
			    1, true, 1));
	}


	mTCDuplicate = mVideoMetadataBytes[18];
	// Duplication can be used only when TC insertion is on and both SD lines are below 19.
	boolean duplicateActive = (mTCInsert == 1) && (mTCLineInsert[0] < 19) && (mTCLineInsert[1] < 19);
	if (mTCDuplicateInfo.isEnabled() != duplicateActive) {
	    mTCDuplicateInfo.setEnabled(duplicateActive);
	    exMap.put("tcDuplicate_INFO", mTCDuplicateInfo);
	}
	// If the card reports duplication on while it cannot be used, a command is sent to turn it
	// off.
	if (!duplicateActive && mTCDuplicate == 1) { // disable duplicate, reset insertion
	    setTCDuplicateLine("tcDuplicate", new Integer(0));
	}
	exMap.put("tcDuplicate", new MTParameter(new Integer(mTCDuplicate),
		    1, true, 1));
	// Insertion flags and lines have changed, so the SD line conflicts are checked again.
	checkMetadataLineConflict(exMap);

	return true;
    }
    private void checkMetadataLineConflict(HashMap exMap) {
	// Only the two SD formats are checked: index 0 is 525 and index 1 is 625. Each result is
	// published only when it changes.
	boolean [] sdConflict = new boolean[2]; // 525, 625
	boolean tcInsertion = (mTCInsert == 1);
	boolean tcDuplicate = (mTCDuplicate == 1);
	boolean afdInsertion = (mAFDInsert != 0);
	boolean dolbyInsertion = (mDMInsert == 1);
	boolean ndInsertion = (mNDInsert == 1);

	for (int i = 0; i < 2; i++) {
	    sdConflict[i] = isMetadataHasConflict(tcInsertion, tcDuplicate, afdInsertion, dolbyInsertion, ndInsertion, mTCLineInsert[i], mAFDLineInsert[i], mDMLineInsert[i]);
	}

	if (sdConflict[0] != mSD525MetadataLineConflict) {
	    mSD525MetadataLineConflict = sdConflict[0];
	    exMap.put("dSD525InsertionConflict", new MTParameter(new Boolean(mSD525MetadataLineConflict),
			5, true, 1));
	}
	if (sdConflict[1] != mSD625MetadataLineConflict) {
	    mSD625MetadataLineConflict = sdConflict[1];
	    exMap.put("dSD625InsertionConflict", new MTParameter(new Boolean(mSD625MetadataLineConflict),
			5, true, 1));
	}
    }
    private boolean isMetadataHasConflict(boolean tcInsertion, boolean tcDuplicate, boolean afdInsertion, boolean dolbyInsertion, boolean ndInsertion, int tcLine, int afdLine, int dolbyLine) {

	// Five candidate lines: TC, the TC duplicate two lines below it, AFD, Dolby, and ND fixed at
	// 18.
	int [] lines = new int[5]; // Time Code, Time Code Duplicate, AFD, Dolby, ND
	lines[0] = tcLine;
	lines[1] = tcLine + 2;
	lines[2] = afdLine;
	lines[3] = dolbyLine;
	lines[4] = 18; // constant

	boolean [] isActive = new boolean[5]; // Time Code, Time Code Duplicate, AFD, Dolby, ND
	isActive[0] = tcInsertion;
	isActive[1] = tcInsertion && tcDuplicate;
	isActive[2] = afdInsertion;
	isActive[3] = dolbyInsertion;
	isActive[4] = ndInsertion;



	if ((isActive[0] && (lines[0] == 21)) || (isActive[1] && (lines[1] == 21))) return true;

	for (int i = 0; i < 5; i++)
	    for (int j = i; j < 5; j++) {
		// Any two active items on the same line conflict, except the pairs TC with its duplicate
		// and AFD with Dolby. Examples: TC 16 gives a duplicate on 18, which clashes with ND; AFD
		// and Dolby both on 12 do not conflict. Starting j at i and testing i != j skips
		// self-comparison.
		if ((i != j) && ((i != 0) || (j != 1)) && ((i != 2) || (j != 3)) && (isActive[i] && isActive[j]) && (lines[i] == lines[j])) return true;
	    }

	return false;
    }
    private void getClipListInfo(String type, Object val) {
        // Clip-list details exist only from version 400; the buffer is set to null so the reply
        // starts fresh.
        if (mServiceVersion >= 400) {
            mClipListInfoBytes = null;
	    int clipListUid = ((Integer)val).intValue();
	    
	    byte[] msg = new byte[4];
	    
	    msg[0] = (byte)0x11; //PR_GET_CLIP_LIST_INFO_OPCODE==0x118A
	    msg[1] = (byte)0x8A;
	    // The 16-bit clip-list id is sent high byte first.
	    msg[2] = (byte)(clipListUid >> 8);
	    msg[3] = (byte)clipListUid;

	    setCommand(4490, msg, "clipLstInf", true);
        }
    }
    private boolean _118B(byte[] m, HashMap exMap) {
        // Clip-list chunk, collected like _1131 and completed by _118C.
        mClipListInfoSequence = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	if (null == mClipListInfoBytes) mClipListInfoBytes = new Vector();
	for (int i = 2; i < m.length; i++) {
	    mClipListInfoBytes.add(new Byte(m[i]));
	}
	return false; // continue collecting
    }
    private synchronized boolean _118C(byte[] m, HashMap exMap) {
        int msgSeq = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	// Synchronized because _118C changes the clip sets in mRootNodes. It completes only when the
	// last chunk number plus one equals the total.
	boolean status = (mClipListInfoSequence+1 == msgSeq);
	if (status) {
            if (null != mClipListInfoBytes) {
                String CLIP_LIST_ID_PROP = "CLIP_LIST_ID";
                String CLIP_PROP = "CLIP";
                
                try {
                    int index = 1;
                    Properties clipListProp = convertByteVectorToProperties(mClipListInfoBytes);
                    
                    Integer uid = Integer.valueOf(clipListProp.getProperty(CLIP_LIST_ID_PROP));

                    if (clipListProp.containsKey(CLIP_LIST_ID_PROP)){
                        Integer listID = Integer.valueOf(clipListProp.getProperty(CLIP_LIST_ID_PROP));

                        // Reads CLIP1, CLIP2, ... until the first missing number. Each id is added
                        // once to the matching root node. Example: CLIP1=5 and CLIP2=9 with no
                        // CLIP3 stop at index 3 and give CLIP_NUM "2".
                        while (clipListProp.containsKey(CLIP_PROP + index) ){

                                Integer clipID = Integer.valueOf(clipListProp.getProperty(CLIP_PROP + index));
                                if (mRootNodes.containsKey(listID)) {
                                    RootNode rn = (RootNode) mRootNodes.get(listID);
                                    if (!rn.mElement.contains(clipID)) {
                                        rn.mElement.add(clipID);
                                        
                                    }
                                }
                                ++index;
                        }

                        // The whole root-node map is republished so clients see the new clip
                        // members.
                        exMap.put("clipLst", new MTParameter(mRootNodes, 1, 
                                true, 1));

                        clipListProp.put("CLIP_NUM", new Integer(index -1).toString());
                        
                        mClipListInformationMap.put(uid, clipListProp);

                        exMap.put("clipLstInf", new MTParameter(mClipListInformationMap, 
                                12, true, 1));
                    }
                    
                }
                catch (Exception e){
                    log.error("_118C - Error building the Properties of clip list", e);
                }

            }
            
            if (mClipListInfoBytes != null) {
                mClipListInfoBytes.clear();
            }
            
            return true; // all packets are collected, complete
	} else {
	    return false;
	}
    }
    private void getClipMetadataPresence(String type, Object val) {
        if (mServiceVersion >= 400) {
	    int clipUid = ((Integer)val).intValue();
	    
	    byte[] msg = new byte[4];
	    
	    // Metadata presence is requested per clip from version 400; the reply goes to _11A3.
	    msg[0] = (byte)0x11; //PR_GET_CLIP_METADATA_PRESENCE_OPCODE==0x11A2
	    msg[1] = (byte)0xA2;
	    msg[2] = (byte)(clipUid >> 8);
	    msg[3] = (byte)clipUid;

	    setCommand(4514, msg, "dMetaPresInf", true);
        }
    }
    private boolean _11A3(byte[] m, HashMap exMap) {
	
	// Bytes 0-1 give the clip id; bytes 2-6 are the AFD, Dolby, TC, CC and ND flags, where only 1
	// counts as present.
	int tmpId = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	boolean afd = (m[2] == 1);
	boolean dolby = (m[3] == 1);
	boolean tc = (m[4] == 1);
	boolean cc = (m[5] == 1);
	boolean nd = (m[6] == 1);

	Integer clipUid = new Integer(tmpId);

	ClipMetadata newMeta = new ClipMetadata(afd, dolby, tc, cc, nd);
	ClipMetadata cm = (ClipMetadata)mClipMetaInformationMap.get(clipUid);
	
	boolean needUpdate = false;
	
	// The map is published only for a new clip or when at least one flag has changed.
	if (cm == null) {
	    
	    needUpdate = true;
	    
	} else if(afd != cm.isAfdPresence() || dolby != cm.isDolbyMetadataPresence() || 
			tc != cm.isTimecodePresence() || cc != cm.isClosedCapPresence() || 
			nd != cm.isNameDropperPresence()) {
	    
	    needUpdate = true;
	}

	if (needUpdate) {
	    mClipMetaInformationMap.put(clipUid, newMeta);
	    
	    exMap.put("dMetaPresInf",
		new MTParameter(mClipMetaInformationMap,
				12, true,
				1));
	}
	
	return true; 
    }
    private boolean _118E(byte[] message, HashMap exMap) {
        // The freeze mode is published as the raw byte, indexing the Field and Frame choices.
        int curFreezeMode = (int)message[0];
        if (mFreezeMode != curFreezeMode) {
            mFreezeMode = curFreezeMode;
            exMap.put("freezelbl", new MTParameter(new Integer(curFreezeMode),
                                                                           1, true, 2));
        }
	return true;
    }
    private boolean _1189(byte[] msg, HashMap exMap) {

        // Byte 0 is AFD and byte 1 Dolby. TC, CC and ND each OR two bytes, so either source
        // present gives 1; for example, TC bytes 0, 1 give 1. Each presence alarm is inverted: 1
        // means present, which gives alarm 0.
        int curAFDPres = (int)msg[0];
        if (mAFDPres != curAFDPres) {
            mAFDPres = curAFDPres;
            exMap.put("afdPres", new MTParameter(new Integer(mAFDPres),
                        1, true, 2));
            dispatchAlarm(logID_afd, (mAFDPres == 1 ? 0 : 1)); 
        }

        int curDolbyMetaPres = (int)msg[1];
        if (mDolbyMetaPres != curDolbyMetaPres) {
            mDolbyMetaPres = curDolbyMetaPres;
            exMap.put("dlyMetaPres", new MTParameter(new Integer(mDolbyMetaPres),
                        1, true, 2));
            dispatchAlarm(logID_dolby, (mDolbyMetaPres == 1 ? 0 : 1));
        }

        int curTCPres = (msg[2] | msg[3]);
        if (mTCPres != curTCPres) {
            mTCPres = curTCPres;
            exMap.put("TCPres", new MTParameter(new Integer(mTCPres),
                        1, true, 2));
            dispatchAlarm(logID_tc, (mTCPres == 1 ? 0 : 1));
        }

        int curCCPres = (msg[4] | msg[5]);
        if (mCCPres != curCCPres) {
            mCCPres = curCCPres;
            exMap.put("ccPres", new MTParameter(new Integer(mCCPres),
                        1, true, 2));
            dispatchAlarm(logID_cc, (mCCPres == 1 ? 0 : 1));
        }

        int curNDPres = (msg[6] | msg[7]);
        if (mNDPres != curNDPres) {
            mNDPres = curNDPres;
            exMap.put("ndPres", new MTParameter(new Integer(mNDPres),
                        1, true, 2));
            dispatchAlarm(logID_nd, (mNDPres == 1 ? 0 : 1));
        }

	
	return true;
    }

	// Audio group presence; bytes 4 and 5 hold one non-PCM bit per channel
	private boolean _1187(byte []message,final HashMap exMap)
	{
		boolean changed = false;
		int [] isNonPCM = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		// Needs six bytes; the first six are compared with the stored group statuses.
		if(message.length < 6)
			return false;

		for(int i = 0; i < mAudioInputGroupStatus.length; i++)
			if(mAudioInputGroupStatus[i] != message[i])
			{
				mAudioInputGroupStatus[i] = message[i];
				changed = true;
			}

		if(changed)
		{
			// Bytes 4-5 also form a 16-bit mask in which bit i marks channel i as non-PCM.
			int allNonPCM = (message[4] << 8) | (message[5] & 0xFF);
			allNonPCM &= 0xFFFF;

			int pos = 1;
			for(int i = 0; i < 16; i++)
			{
				if((allNonPCM & pos) > 0)
					isNonPCM[i] = 2;

				pos <<= 1;
			}

			for(int i = 0; i < 4; i ++)
			{
				// A channel's value is non-PCM (2) OR group on (1). Example: group 1 on with mask
				// bit 5 set gives channel 5 the value 3, "Non-PCM", and channel 4 the value 1,
				// "PCM".
				final int isOn = mAudioInputGroupStatus[i];
				exMap.put(AUDIO_TYPE_PRES[i*4 + 0] , new MTParameter( new Integer(isNonPCM[(i*4 + 0)] | isOn),
						1 , true, 2 ));
				exMap.put(AUDIO_TYPE_PRES[i*4+1] , new MTParameter( new Integer(isNonPCM[(i*4 + 1)] | isOn),
						1 , true, 2) );
				exMap.put(AUDIO_TYPE_PRES[i*4+2] , new MTParameter( new Integer(isNonPCM[(i*4 + 2)] | isOn),
						1 , true, 2) );
				exMap.put(AUDIO_TYPE_PRES[i*4+3] , new MTParameter( new Integer(isNonPCM[(i*4 + 3)] | isOn),
						1 , true, 2) );

				dispatchAlarm(logID_AudGrp[i], isOn == 1 ? 0 : 1);

			}
		}
		return true;
	}
	private boolean _1185(byte []message,final HashMap exMap)
	{
		showMessage("_1185" , message);
		// Input format matters only in record mode; other modes accept the message without
		// changes.
		if(mCardMode != 1 )
			return true  ;

		int curInputFormat = message[0];
		// A negative format becomes 6, "No input", which also raises the input-loss alarm below.
		if (curInputFormat < 0)
			curInputFormat = 6;

		if (mInputFormat != curInputFormat)
		{
			mInputFormat = curInputFormat;
			// In record mode the output format follows the input, so both formats, their alarms
			// and the helpers' video format are updated together.
			mOutFormat = mInputFormat;
			if(mRearType == 2)
			{
				exMap.put("inputFormat",new MTParameter(new Integer(7),1 ,true,2));
				dispatchAlarm(logID_inputFormat, mInputFormatInfo.status[7].message);
			}
			else
			{
				exMap.put("inputFormat",new MTParameter(new Integer(mInputFormat),1 ,true,2));
				dispatchAlarm(logID_inputFormat, mInputFormatInfo.status[mInputFormat].message);
			}
			exMap.put("vOutFormat",ServiceConstants.IntegerParams[mOutFormat]);
			dispatchAlarm(logID_outputFormat, mOutputFormatInfo.status[mOutFormat].message);
			dispatchAlarm(mLogIDInputLoss, mInputFormat != 6 ? 0 : 1);
			ralmClass.setVideoFormat(mOutFormat);
			thClass.setVideoFormat(mOutFormat, -1);
		}
		return true ;
	}
	private boolean _1182(byte []message,final HashMap exMap)
	{
		// The memory threshold is published as the raw byte.
		int curThreshold = message[0];
		if(curThreshold != mMemThreshold)
		{
			mMemThreshold = curThreshold;
			exMap.put("memThresh" , new MTParameter(new Integer(mMemThreshold) ,1 ,true, 2 ));
		}

		return true ;
	}
	private boolean _117F(byte []message,final HashMap exMap)
	{
		// The AFD record switch is published as the raw byte; setAFDRec sends the same form.
		int curAFD = message[0];

		if(curAFD != mAFDRecEnable)
		{
			mAFDRecEnable = curAFD;
			exMap.put("afdInsertRec" , new MTParameter( new Integer(mAFDRecEnable) , 1 , true, 2 ));
		}

		return true;
	}
	private boolean _117C(byte []message,final HashMap exMap)
	{
		// The TC record switch is published as the raw byte; setTC sends the same form.
		int curTC  = message[0];
		if(curTC != mTCEnable)
		{
			mTCEnable = curTC;
			exMap.put("timeCode" , new MTParameter( new Integer(mTCEnable) , 1 , true,2 ));
		}
		return true ;
	}
	private boolean _1179(byte []message,final HashMap exMap)
	{
		// The CC record switch is published as the raw byte; setCC sends the same form.
		int curCC = message[0];
		if(curCC != mCCEnable)
		{
			mCCEnable = curCC;
			exMap.put("closeCap" , new MTParameter( new Integer(mCCEnable), 1 , true ,2 ));
		}
		return true ;
	}
	private boolean _11A0(byte []message,final HashMap exMap)
	{
		// The ND record switch is published as the raw byte; setND sends the same form.
		int curND  = message[0];

		if(curND != mNDEnable)
		{
			mNDEnable = curND;
			exMap.put("namedrop" , new MTParameter( new Integer(mNDEnable) , 1 , true,2 ));
		}
		return true ;
	}
	private boolean _1176(byte []message,final HashMap exMap)
	{
		// Byte 0 is the Dolby enable flag and byte 1 the SDID input; the input is published minus
		// 1 so it indexes choices "1" to "9".
		int curDolbyEnable = message[0];
		int curDolbyInput = message[1];

		if(curDolbyInput != mDolbyInput)
		{
			mDolbyInput = curDolbyInput;
			exMap.put("dolbyInSel",new MTParameter(new Integer(curDolbyInput - 1), 1 , true, 2));
		}

		if(curDolbyEnable != mDolbyEnable)
		{
			mDolbyEnable = curDolbyEnable;
			exMap.put("dolbyEn" , new MTParameter( new Integer( mDolbyEnable), 1 , true ,2));
		}

		return true ;
	}
	private boolean _1173(byte []message,final HashMap exMap)
	{
		// Byte 0 is the capture flag and bytes 1-8 are per-channel sources. Each source is
		// published plus 1, so -1 (none) becomes 0; setFileChannel subtracts 1 again.
		int curCapture = message[0];

		if(curCapture !=  mAudioCapture)
		{
			mAudioCapture = curCapture;
			exMap.put("audioCap" , new MTParameter( new Integer(mAudioCapture), 1 , true ,2 ));
		}

		System.arraycopy( message, 1,mRecordAudioSrcByte,0,8);

		for(int i = 0; i < mRecordAudioSrcByte.length; i++)
		{
			exMap.put("aBusSelSrcEmdCH-" + i, ServiceConstants.IntegerParams[mRecordAudioSrcByte[i] + 1]);
		}

		return true ;
	}
	private boolean _1170(byte []message,final HashMap exMap)
	{
		// Byte 0 is the SD bit rate and byte 1 the HD bit rate; both are published minus 1.
		int curSDBitRate = message[0];
		if(curSDBitRate != mSDBitRate)
		{
			mSDBitRate = curSDBitRate;
			exMap.put("recbitrateSD",new MTParameter(new Integer(mSDBitRate - 1), 1 , true, 2));
		}

		int curHDBitRate = message[1];

		if(curHDBitRate != mHDBitRate)
		{
			mHDBitRate = curHDBitRate;
			exMap.put("recbitrateHD",new MTParameter(new Integer(mHDBitRate - 1), 1 , true,2));
		}

		return true ;
	}
	private void processRefInputFormat(final Map exMap)
	{
		int curRefInFormatIdx;

        // Rear type 2 gives index 20, "No Rear". A clear bit 7 in byte 0 gives 19, "No Lock".
        // Otherwise the low 7 bits are mapped to display indices; for example, raw 18 becomes 8,
        // 23 becomes 11, 12 becomes 6, and unlisted codes pass through unchanged.
        if(mRearType == 2)
        {
            curRefInFormatIdx = 20;
        }
        else
        {
            if ((mInputStatusBytes[0] & 0x80) == 0)
                curRefInFormatIdx = 19;
            else
            {
                curRefInFormatIdx = mInputStatusBytes[0] & 0x7F;
                switch (curRefInFormatIdx)
                {
                    case 0:
                        curRefInFormatIdx = 0;
                        break;
                    case 1:
                        curRefInFormatIdx = 1;
                        break;
                    case 2:
                        curRefInFormatIdx = 2;
                        break;
                    case 3:
                        curRefInFormatIdx = 3;
                        break;
                    case 4:
                        curRefInFormatIdx = 4;
                        break;
                    case 5:
                        curRefInFormatIdx = 5;
                        break;
                    case 18:
                        curRefInFormatIdx = 8;
                        break;
                    case 19:
                        curRefInFormatIdx = 9;
                        break;
                    case 20:
                        curRefInFormatIdx = 10;
                        break;
                    case 23:
                        curRefInFormatIdx = 11;
                        break;
                    case 24:
                        curRefInFormatIdx = 12;
                        break;
                    case 25:
                        curRefInFormatIdx = 13;
                        break;
                    case 26:
                        curRefInFormatIdx = 14;
                        break;
                    case 27:
                        curRefInFormatIdx = 15;
                        break;
                    case 28:
                        curRefInFormatIdx = 16;
                        break;
                    case 12:
                        curRefInFormatIdx = 6;
                        break;
                    case 16:
                        curRefInFormatIdx = 7;
                        break;
                    default :
                        break;
                }
            }
        }


		if(mRefInputFormat != curRefInFormatIdx)
		{
			// The reference-present alarm changes only when moving into or out of indices 19-20,
			// or on the first report.
			if(mRefInputFormat >= 19 || curRefInFormatIdx >= 19 || mRefInputFormat == -1)
				dispatchAlarm(mLogIDRefPres, curRefInFormatIdx >= 19  ? 1 : 0);
			// noLock follows index 19 only, and the relation adapter is told whenever it may have
			// changed.
			if(curRefInFormatIdx == 19 || mRefInputFormat == 19 || mRefInputFormat == -1)
			{
				noLock = curRefInFormatIdx == 19;
				checkMSBStatus();
			}

			mRefInputFormat = curRefInFormatIdx;

			exMap.put("avRefPres",ServiceConstants.IntegerParams[curRefInFormatIdx]);
		}
	}
	private void processExtRefStatus(final Map exMap)
	{
		int curExtRefStatus;

		// Bit 7 of byte 1 marks a valid external reference. Its low three bits index the list, and
		// values 6 and 7 both show "No Signal".
		if(((mInputStatusBytes[1] >> 7)  & 0x1)== 0)
			curExtRefStatus = 6;
		else
		{
			curExtRefStatus = mInputStatusBytes[1] & 0x07;
			if(curExtRefStatus >= 6)
				curExtRefStatus = 6;
		}

		if(mExtRefStatus != curExtRefStatus)
		{
			mExtRefStatus = curExtRefStatus;
			exMap.put("dRefExtPres",ServiceConstants.IntegerParams[curExtRefStatus]);

		}

	}
	private void processURSStatus(final Map exMap)
	{
		int curURSStatus;

		// Bit 7 of byte 2 marks a valid URS reference. Its low six bits map 18, 19, 20, 26, 27 and
		// 28 to indices 0-5, and any other code gives 6, "No Signal".
		if(((mInputStatusBytes[2] >> 7 ) & 0x1) == 0)
			curURSStatus = 6;
		else
		{
			curURSStatus = mInputStatusBytes[2] & 0x3F;

			switch(curURSStatus)
			{
			case 18:
				curURSStatus = 0;
				break;
			case 19:
				curURSStatus = 1;
				break;
			case 20:
				curURSStatus = 2;
				break;
			case 26:
				curURSStatus = 3;
				break;
			case 27:
				curURSStatus = 4;
				break;
			case 28:
				curURSStatus = 5;
				break;
			default:
				curURSStatus = 6;
			}

		}

		if(ursStatus != curURSStatus)
		{
			ursStatus = curURSStatus;
			exMap.put("dRefURSPres",ServiceConstants.IntegerParams[curURSStatus]);
		}


	}
	private void processOutFormat(final Map exMap)
	{

		// Only playback mode takes its output format from input status; record mode uses the input
		// format from _1185.
		if(mCardMode != 0)
			return ;

		final int  curOutFormat = mInputStatusBytes[3];

		if(mOutFormat_playmode != curOutFormat )
		{
			mOutFormat_playmode = curOutFormat ;

			mOutFormat =  mOutFormat_playmode;

			exMap.put("vOutFormat" , ServiceConstants.IntegerParams[mOutFormat]);
			exMap.put("vOutFormatStr",ServiceConstants.IntegerParams[mOutFormat]);
			
			// line insert values are sent relative to the range minimum of the output format
			if (mOutFormat >= 0 && mOutFormat < mAFDLineInsert.length) {
			exMap.put("afdLine-",new MTParameter(new Integer(mAFDLineInsert[mOutFormat] - AFD_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));
			exMap.put("tcLine-",new MTParameter(new Integer(mTCLineInsert[mOutFormat] - TC_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));
			exMap.put("dmLine-",new MTParameter(new Integer(mDMLineInsert[mOutFormat] - DM_LINE_RANGE[mOutFormat].mMin),
					1,true, 1 ));
			}

			dispatchAlarm(logID_outputFormat, mOutputFormatInfo.status[mOutFormat].message);

			ralmClass.setVideoFormat(mOutFormat);
			thClass.setVideoFormat(mOutFormat, -1);

			// Slider ranges are updated before values, so each value is published within the range
			// of its own format.
			updateFSTimingINFO(exMap);
			updateFSTimingVal(exMap);

			updateKeyTimingINFO(exMap);
			updateKeyTimingVal(exMap);

		}
	}
	private void processRefMismatch(final Map exMap)
	{
		// Mismatch is ignored until the reference format is known.
		if(mRefInputFormat == -1)
			return;

		final int curRefMismatch = mInputStatusBytes[4];
		if(mRefMismatch != curRefMismatch)
		{
			mRefMismatch = curRefMismatch;
			exMap.put("vRefMismatch",ServiceConstants.IntegerParams[mRefMismatch]);
			dispatchAlarm(mLogIDRefMismatch, curRefMismatch);
			checkMSBStatus();
		}
	}
    private void processUsedRef(Map map)
    {
        // Raw reference codes 23 and above are the internal ones (mapped to display indices
        // 11-16), so they mark the internal reference as used.
        final boolean isRefInFreerun = (mInputStatusBytes[0] & 0x7f) >= 23;
        internalRefUsed = isRefInFreerun ? 1 : 0;

    }
	protected void processInputStatus(final Map exMap)
	{
		processRefInputFormat(exMap);
		processExtRefStatus(exMap);
		processURSStatus(exMap);
		processOutFormat(exMap);
        processUsedRef(exMap);

		// Runs last, after processUsedRef has set internalRefUsed.
		checkTimingsEnable(exMap);
	}
	protected void processSPGRefStatuses(Map map)
	{}
	protected void processPostInit()
	{
		// After the superclass work, the adapter is set up, and its status and the timing slider
		// enables are pushed with the states already received.
		super.processPostInit();
		msbAdapter.initAdapter();
        checkMSBStatus();
        synchronized(ServiceStateTable)
        {
            checkTimingsEnable(ServiceStateTable);
        }

        initServiceAlarmHandler(data.token, alarmGrp );

		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
		{
			// The flag blocks saveData while the helpers restore themselves from the saved file.
			prossPostInitInProgress = true;
			thClass.processPostInit(savedData);
			ralmClass.processPostInit(savedData);
			prossPostInitInProgress = false;
		}


	}
	protected void processTCAlarm()
	{
		// With source 0 both LTC and VITC must be non-zero, with 1 only LTC, with 2 only VITC; any
		// other source gives 0.
		if(tcSource != -1 || mRefInputFormat != -1)
		{
			int tmp = 0;
			if(tcSource == 0)
				tmp = ltcpresence != 0 && dvitcpresence != 0? 1 : 0 ;
			else if(tcSource == 1)
				tmp = ltcpresence != 0 ? 1 : 0;
			else if(tcSource == 2)
				tmp = dvitcpresence != 0 ? 1 : 0;

			if(tcpresence != tmp)
				tcpresence = tmp;
		}
	}

    // a handler registered in serviceCommands takes precedence; other keys are dispatched by name
    protected void setParam(Object paramID, String type, Object val) {
        // A reflective handler wins: on success it returns at once. If it throws, the error is
        // logged and the key checks below still run.
        synchronized (serviceCommands) {
            Object obj = serviceCommands.get(paramID);
            if (obj != null) {
                Method method = (Method) obj;
                try {
                    method.invoke(this, type, val);
                    return;
                } catch (Exception e) {
                    log.error("setParam", e);
                }
            }
            if (paramID != null && paramID instanceof String) {
                String key = (String) paramID;
                // Factory reset is handled here, and the key still falls through to the checks
                // below.
                if (key.equalsIgnoreCase("dLoadFactory")) {
                    loadFactory(val, type, key);
                }
            }
            if (paramID instanceof String) {
                String key = (String) paramID;
                if (key.equals("dLoadConfig")) {
                    // Loading and saving a configuration require a user mode below 5; setUserMode
                    // keeps it within 0..4.
                    if (userMode < 5) {
                        loadConfig(val, type, key);
                    }
                } else if (key.equals("dSaveConfig") && userMode < 5) {
                    saveConfig(val, type, key);
                }
                // The meter and thumbnail helpers get the key next. Either one returning true
                // stops processing.
                if (ralmClass != null && ralmClass.setParam(paramID, type, val)) {
                    return;
                }
                if (thClass != null && thClass.setParam(paramID, type, val)) {
                    return;
                }
            }
        }
        // The remaining keys are matched outside the serviceCommands lock, using exact names or
        // prefixes that carry an index after the dash.
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            if (key.equals("AFDVideoFormat")) {
                mAFDVidResSel = setMetaDataVideoRes(val, AFD_LINE_RANGE, "AFDVideoFormat", "afdLine-", mAFDLineInsert);
            } else if (key.startsWith("afdLine-")) {
                // From version 400 the AFD line goes into the V2 metadata block; older versions
                // send the separate AFD line command.
                if (mServiceVersion >= 400) {
                    setAFDLine(key, val);
                } else {
                    setAFDLine(key, type, val);
                }
            } else if (key.equals("DMVideoFormat")) {
                mDMVidResSel = setMetaDataVideoRes(val, DM_LINE_RANGE, "DMVideoFormat", "dmLine-", mDMLineInsert);
            } else if (key.startsWith("dmLine-")) {
                setDMLine(key, val);
            } else if (key.startsWith("dmPacketsdid")) {
                setDMPacketSDIDLine(key, val);
            } else if (key.equals("TCVideoFormat")) {
                mTCVidResSel = setMetaDataVideoRes(val, TC_LINE_RANGE, "TCVideoFormat", "tcLine-", mTCLineInsert);
            } else if (key.startsWith("tcLine-")) {
                setTCLine(key, val);
            } else if (key.startsWith("tcDuplicate")) {
                setTCDuplicateLine(key, val);
            } else if (key.startsWith("aBusSelSrcACH-")) {
                setChannel(key, type, val);
            } else if (key.startsWith("aGrpEnable-")) {
                setGrpEnable(key, type, val);
            } else if (key.startsWith("gpiClip-")) {
                setGPIClip(key, type, val);
            } else if (key.startsWith("gpiCmd-")) {
                setGPIPlayCMD(key, type, val);
            } else if (key.equals("vdcpCmdCue")) {
                setCue(type, val);
            } else if (key.equals("vdcpCmdStop")) {
                setPlayBackState(key, SET_STOP_STATE);
            } else if (key.equals("vdcpCmdPlay")) {
                setPlayBackState(key, SET_PLAY_STATE);
            } else if (key.equals("vdcpCmdPause")) {
                setPlayBackState(key, SET_PAUSE_STATE);
            } else if (key.equals("jogRecord")) {
                setJog(key, val);
            } else if (key.equals("vdcpCmdCue&Play")) {
                setCueAndPlay(type, val);
            } else if (key.startsWith("vHOutTiming0")) {
                setFrameTimingHori(key, type, val);
            } else if (key.startsWith("vVOutTiming0")) {
                setFrameTimingVert(key, type, val);
            } else if (key.startsWith("vHKeyTiming")) {
                setKeyOffsetHori(key, type, val);
            } else if (key.startsWith("vVKeyTiming")) {
                setKeyOffsetVert(key, type, val);
            } else if (key.startsWith("cardMode")) {
                setCardMode(key, val);
            } else if (!key.equals("recbitrateHD") && !key.equals("recbitrateSD")) {
                if (key.startsWith("aBusSelSrcEmdCH-")) {
                    setFileChannel(key, type, val);
                } else if (key.startsWith("audioCap")) {
                    setRecordAudioCapture(key, val);
                } else if (key.equals("closeCap")) {
                    setCC(key, val);
                } else if (key.equals("timeCode")) {
                    setTC(key, val);
                } else if (key.equals("namedrop")) {
                    setND(key, val);
                } else if (key.equals("dolbyInSel")) {
                    setDolbyInput(key, val);
                } else if (key.equals("dolbyEn")) {
                    setDolbyEnable(key, val);
                } else if (key.equals("memThresh")) {
                    setLowMemThresh(key, val);
                } else if (key.equals("afdInsertRec")) {
                    setAFDRec(key, val);
                } else if (key.startsWith("recGpiCmd-")) {
                    setGPIRecCMD(key, type, val);
                } else if (key.equals("startRecord")) {
                    setPlayBackState(key, SET_RECORD_STATE);
                } else if (key.equals("stopRecord")) {
                    setPlayBackState(key, SET_STOP_STATE);
                } else if (key.equals("freezelbl")) {
                    setFreeze(key, val);
                } else if (key.equals("vAfdInsertion")) {
                    // AFD insertion uses the old single-byte command before version 400, and the
                    // two-bit field of the V2 block from 400.
                    if (mServiceVersion < 400) {
                        setAFDInsertion(type, val);
                    } else {
                        setMetadataInsertion(key, val, -1);
                    }
                } else if (key.equals("dmInsert")) {
                    // The index is the bit of metadata byte 1 that insertBitInByte changes, the
                    // same bit _1191 reads for that item.
                    setMetadataInsertion(key, val, 2);
                } else if (key.equals("tcInsert")) {
                    setMetadataInsertion(key, val, 3);
                } else if (key.equals("ccInsert")) {
                    setMetadataInsertion(key, val, 4);
                } else if (key.equals("ndInsert")) {
                    setMetadataInsertion(key, val, 5);
                } else if (key.equals("dClipInf_")) {
                    getClipInfo(type, val);
                } else if (key.equals("dMetaPresInf")) {
                    getClipMetadataPresence(type, val);
                }
            } else {
                setRecordBitRate(key, val);
            }
        }
    }
    public void loadConfig(Object val, String type, String key) {
        int v = ((Integer) val).intValue();
        // Only values 0 and 1 with type SET or INC trigger the load; it is debounced together with
        // saveConfig and loadFactory.
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                long t = System.currentTimeMillis();
                // ignore requests repeated within one second
                if (t - lastLoadTime < 1000L) {
                    return;
                }
                lastLoadTime = t;
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put(key, getLoad_V(null));
                }
                notifyProxyListeners();
                byte m[] = new byte[3];
                m[0] = 17;
                m[1] = 51;
                // The current user mode chooses which stored configuration the card loads.
                m[2] = (byte) userMode;
                setCommand(4403, m, key, false);
                isLoaded = false;
                waitAndSendNo(key);
            }
            return;
        }
    }
    public void saveConfig(Object val, String type, String key) {
        int v = ((Integer) val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                long t = System.currentTimeMillis();
                // ignore requests repeated within one second
                if (t - lastLoadTime < 1000L) {
                    return;
                }
                lastLoadTime = t;
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put(key, getLoad_V(null));
                }
                notifyProxyListeners();
                byte m[] = new byte[3];
                m[0] = 17;
                m[1] = 52;
                // The current user mode chooses which slot the card saves into.
                m[2] = (byte) userMode;
                setCommand(4404, m, key, false);
                isLoaded = false;
                waitAndSendNo(key);
            }
            return;
        }
    }
    private void setUserMode(String type, Object val) {
        // getNewIntVal returns Integer.MAX_VALUE to reject the change; otherwise the mode stays
        // within 0..4. Only local state changes; no command is sent.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }
    public synchronized void getMediaQuery(String type, Object val) {
        // Resets the buffer and every clip table before asking again, under mClipInfoLock, so
        // _1132 rebuilds mRootNodes from scratch.
        mMediaQueryBytes = null;
        mMediaQuerySequence = 0;
        synchronized(mClipInfoLock) {
            mClipInfoTable.clear();
            mClipListInfoTable.clear();
            mClipNameTable.clear();
            mRootNodes.clear();
        }
        byte m[] = new byte[2];

        m[0] = GET_MEDIA_QUERY_BYTE[0];
        m[1] = GET_MEDIA_QUERY_BYTE[1];

        setCommand(4400, m, "dMediaQuery", false);

    }
    public synchronized void getClipMediaQuery(String type, Object val) {
        // Only from version 400; the reply chunks go to _1199 and the closing message to _119A.
        if (mServiceVersion >= 400) {
            mClipMediaQueryBytes = null;
            mClipMediaQuerySequence = 0;
            byte m[] = new byte[2];

            m[0] = GET_CLIP_MEDIA_QUERY_BYTE[0];
            m[1] = GET_CLIP_MEDIA_QUERY_BYTE[1];

            setCommand(4504, m, "dClipQuery", false);
        }
    }
    public void getClipInfo(String type, Object val) {
        int id = ((Integer) val).intValue();
        byte m[] = new byte[4];

        m[0] = GET_CLIPINFO_BYTE[0];
        m[1] = GET_CLIPINFO_BYTE[1];

        // Bytes 2 and 3 of intToByteArray(id) carry the clip id; the reply goes to _1146 and
        // _1147.
        m[2] = DensiteByteParser.intToByteArray(id)[2];
        m[3] = DensiteByteParser.intToByteArray(id)[3];

        setCommand(4421, m, "dClipInf_", false);
    }
    private void setFreeze(String key, Object val) {
        byte m[] = new byte[3];
        int mode = ((Integer) val).intValue();
        m[0] = SET_FREEZE_MODE_BYTE[0];
        m[1] = SET_FREEZE_MODE_BYTE[1];
        // The mode index is sent as one byte, matching the raw value that _118E publishes.
        m[2] = (byte) (mode);

        setCommand(4495, m, key, false);
    }
    private void setJog(String key, Object val) {
        int frameOffset = ((Integer) val).intValue();
        byte m[] = new byte[11];
        m[0] = SET_PLAYBACK_MODE_BYTE[0];
        m[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_JOG_STATE, 0, m, 2, SET_JOG_STATE.length);
        // The frame offset follows the jog state bytes as the full intToByteArray result.
        byte frameOffsetByte[] = DensiteByteParser.intToByteArray(frameOffset);

        System.arraycopy(frameOffsetByte, 0, m, 2 + SET_JOG_STATE.length,
                frameOffsetByte.length);

        setCommand(4384, m, key, false);

    }
    private void setPlayBackState(String key, byte recordState[]) {
        // A 15-byte playback command: state bytes from byte 2, the rest zero, and no checksum.
        byte m[] = new byte[15];
        m[0] = SET_PLAYBACK_MODE_BYTE[0];
        m[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(recordState, 0, m, 2, recordState.length);

        setCommand(4384, m, key, false);
    }
    private void setDolbyInput(String key, Object val) {
        int input = ((Integer) val).intValue();
        // The UI index 0..8 becomes SDID 1..9; the current enable flag is sent with it.
        input = input + 1;
        byte m[] = new byte[4];
        m[0] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (mDolbyEnable);
        m[3] = (byte) (input);
        setCommand(4471, m, key, false);
    }
    private void setDolbyEnable(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[4];
        m[0] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        // The current SDID input is sent with the new enable flag, because both share one command.
        m[3] = (byte) (mDolbyInput);
        setCommand(4471, m, key, false);
    }
    private void setAFDRec(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_AFD_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_AFD_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4480, m, key, false);
    }
    private void setLowMemThresh(String key, Object val) {
        int threshold = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_LOW_MEMORY_THRESHOLD_BYTE[0];
        m[1] = SET_LOW_MEMORY_THRESHOLD_BYTE[1];
        m[2] = (byte) (threshold);
        setCommand(4483, m, key, false);
    }
    private void setCC(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_CC_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_CC_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4474, m, key, false);
    }
    private void setTC(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_TC_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_TC_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4477, m, key, false);
    }
    private void setND(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_NAME_DROPPER_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_NAME_DROPPER_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4513, m, key, false);
    }
    private void setRecordBitRate(String key, Object val) {
        int bitRate = ((Integer) val).intValue();
        // The UI value is raised by 1 and sent with the other rate as last received. Example: HD
        // choice 49 sends HD 50 with the stored SD byte.
        bitRate = bitRate+1;        
        byte m[] = new byte[4];
        m[0] = SET_RECORD_BIT_RATE_BYTE[0];
        m[1] = SET_RECORD_BIT_RATE_BYTE[1];
        if (key.equals("recbitrateHD")) {
            m[2] = (byte) (mSDBitRate);
            m[3] = (byte) (bitRate);
        } else {
            m[2] = (byte) (bitRate);        	
            m[3] = (byte) (mHDBitRate);
        }
        setCommand(4465, m, key, false);
    }
    private void setCardMode(String key, Object val) {
        int mode = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_CARD_MODE_BYTE[0];
        m[1] = SET_CARD_MODE_BYTE[1];
        m[2] = (byte) (mode);
        if(log.isInfoEnabled()) {
            log.info("setCardMode - Mode : " + (mode == 0 ? "Playback (" : "Record (") + mode + ")");
        }
        if(modeTimer != null) {
        	modeTimer.cancel();
        }
        // If no card-mode reply arrives within 20 seconds, the task asks for the mode again; _116B
        // cancels the timer when the reply arrives.
        modeTimer = new Timer();
    	TimerTask modeCheckTask = new TimerTask() {
    		public void run() {
    			getCardMode();
    			log.warn("setCardMode - Didn't received CARD_MODE 20000 ms after sending SET_CARD_MODE, sending a GET_CARD_MODE to know the current state");
    		}
    	};
        modeTimer.schedule(modeCheckTask, 20000l);
        // Set before sending so that the start-up lists built in _116B reuse the stored thumbnail
        // configuration.
        isModeChanging = true;
        setCommand(4460, m, key, false);
        
    }
    private void getCardMode() {
        MTDensiteCommand cmd = createCommand(GET_CARD_MODE_BYTE, 10);
        this.setCommand(cmd, cmd.toString());
    }
    protected void showMessage(String op, byte b[]) {

        // Each byte is logged at debug level in hex, signed and binary form.
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                log.debug("\t " + op + "[ " + i + " ] " + Integer.toHexString(b[i])
                        + " \t intValue " + b[i] + " bits "
                        + Integer.toBinaryString(b[i] & 0xff));
            }
        } else {
            log.debug("\t " + op);
        }
    }
    protected void stopCommand() {
        super.stopCommand();
        // The adapter and both helpers are released, and the helpers set to null, which setParam
        // checks for.
        msbAdapter.cleanUp();
        msbAdapter = null;
        if(ralmClass != null) {
        	ralmClass.cleanUp();
            ralmClass = null;
        }
        if(thClass != null) {
        	thClass.cleanUp();
        	thClass = null;
        }
    }
    protected boolean writeServiceAttributes(PersistentData state) {
        // saving the msbAdapter states before the main service
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    public void addConsumer(MTRawDataConsumer mtrdc) {

    }
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // Disabling sends level 0; enabling converts the alarm's current LED level into the card's
        // value.
        final byte val = (enabled ? MTDensiteService
                .getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0x00);
        setLedLevel(alarm, val);
    }
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        byte val = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, val);
    }
    public JoinManager getJoinManager() {
        return joinManager;
    }
    // ///////////////////////////////////////////////////////////////////////////////
    // /// the following method are implemented to support the MSBRelation
    // interface
    // ///////////////////////////////////////////////////////////////////////////////

    public MSBRelationCommand getMSBRelationCommand(HashMap data) {
        return msbAdapter.getMSBRelationCommand(data);
    }
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    public String getToken() {
        return msbAdapter.getToken();
    }
    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }
    // / method forwarded to the msbAdapter
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    public boolean isServiceInitialized() {
        // Reports whether all data is ready; checkTimingsEnable checks it before enabling sliders.
        return allDataReady;
    }
    public void refreshAudioList(String type, Object val) {
        // Only above version 200; the reply chunks go to _1162 and, per getReceptionOpcode, the
        // closing message 4451 goes to _1163.
        if (mServiceVersion > 200) {
            mVideoAudioInfoBytes = null;
            mVideoAudioInfoSequence = 0;
            byte m[] = new byte[2];
            m[0] = 17;
            m[1] = 97;
            setCommand(4449, m, "dMediaAudioQuery", false);
        }

    }
    public void removeConsumer(MTRawDataConsumer mtrdc) {

    }
	public void setAFDInsertion(String type, Object val) {
    	byte m[] = new byte[3];
        
    	m[0]  = SET_AFD_INSERTION_BYTE[0];
    	m[1]  = SET_AFD_INSERTION_BYTE[1];
    	
    	// Old form: one insertion byte, the same value that _1165 publishes.
    	m[2] = ((Integer)val).byteValue();
    	
		setCommand(4454, m, "vAfdInsertion", false);		
	}
	public void setMetadataInsertion(String key, Object val, int index) {
    	byte m[] = new byte[21];

    	m[0]  = SET_VIDEO_METADATA_V2_BYTE[0];
    	m[1]  = SET_VIDEO_METADATA_V2_BYTE[1];
    	
    	// Starts from the stored metadata block so the other settings are sent unchanged; only
    	// byte 1 of the block (message byte 3) is changed.
    	System.arraycopy(mVideoMetadataBytes, 0, m, 2, 19);
    	if(index < 0) {
    		// Index -1 replaces the two AFD bits. Example: stored flags 0x0D with Auto (2) give
    		// (0x0D & 0xFC) | 2 = 0x0E. The stored block is not changed here; the next _1191 reply
    		// updates it.
    		m[3] = (byte) ((m[3] & 0xFC) | ((Integer)val).intValue());
    	}
    	else {
    		m[3] = DensiteByteParser.insertBitInByte(mVideoMetadataBytes[1], (Integer)val, index);
    	}
		setCommand(4498, m, key, false);		
	}

	// =================================================    funcs

	/** sends the AFD line of the selected resolution, offset by the range minimum,
	 * together with the stored AFD line selections */
	public void setAFDLine(String key, String type, Object val)
	{
		// Old AFD line command: three header bytes, then all six stored lines, with the selected
		// resolution replaced by the UI offset plus its range minimum.
		byte[] msg = new byte[9];
		msg[ 0 ] = SET_VIDEO_METADATA_BYTE[ 0 ];
		msg[ 1 ] = SET_VIDEO_METADATA_BYTE[ 1 ];
		msg[ 2 ] = 0;

		System.arraycopy(mAFDLineInsert, 0, msg, 3, 6);
		msg[ mAFDVidResSel + 3 ] = 
			(byte) (((Integer) val).intValue() + 
					(AFD_LINE_RANGE[mAFDVidResSel]).mMin );
		setCommand(4438, msg, key, false);
	}
	/** stores the AFD line, offset by the range minimum, and sends the video metadata */
	public void setAFDLine( String key, Object val )
	{
		// Writes the line into the stored block at byte 2 + format, then sends the whole block;
		// the UI value is an offset from the range minimum.
		mVideoMetadataBytes[ 2  + mAFDVidResSel ] = 
			(byte) (((Integer) val).intValue() + (AFD_LINE_RANGE[mAFDVidResSel]).mMin );
		setVideoMetadata(key);
	}
	/** stores the DM line, offset by the range minimum, and sends the video metadata */
	public void setDMLine( String key, Object val )
	{
		// DM lines sit at bytes 8-13 of the block, one per format.
		mVideoMetadataBytes[ 8  + mDMVidResSel ] = 
			(byte) (((Integer) val).intValue() + (DM_LINE_RANGE[mDMVidResSel]).mMin );
		setVideoMetadata(key);
	}
	/** stores the DM packet SDID, offset by the range minimum, and sends the video metadata */
	public void setDMPacketSDIDLine(String key, Object val)
	{
		// The SDID is sent as its offset plus the range minimum, the reverse of _1191.
		mVideoMetadataBytes[ 14 ] = 
			(byte) (((Integer) val).intValue() + DM_PACKETSDID_RANGE.mMin );
		setVideoMetadata(key);
	}
	/** stores the TC line, offset by the range minimum, and sends the video metadata */
	public void setTCLine(String key, Object val)
	{
		// Formats 0 and 1 have their own bytes 15 and 16; all higher formats share byte 17, as
		// _1191 reads them.
		if ( mTCVidResSel < 2 )
			mVideoMetadataBytes [  15 + mTCVidResSel  ] =
				(byte) (((Integer) val).intValue() + 
						(TC_LINE_RANGE[ mTCVidResSel ]).mMin );
		else
			mVideoMetadataBytes [ 17 ] = 
				(byte) (((Integer) val).intValue() +
						(TC_LINE_RANGE[ mTCVidResSel ]).mMin );
		setVideoMetadata(key);
	}
	/** stores the TC duplicate line and sends the video metadata */
	public void setTCDuplicateLine(String key, Object val)
	{
		// The duplicate flag is stored as sent; _1191 turns it off when duplication cannot be
		// used.
		mVideoMetadataBytes [ 18 ] = (byte) ((Integer) val).intValue();
		setVideoMetadata(key);
	}
	/** sends all stored video metadata bytes */
	public void setVideoMetadata(String key)
	{
		// Sends all 19 stored metadata bytes, so every set method that changes one field resends
		// the full block.
		byte[] msg = new byte[21];
		msg[ 0 ] = SET_VIDEO_METADATA_V2_BYTE[ 0 ];
		msg[ 1 ] = SET_VIDEO_METADATA_V2_BYTE[ 1 ];
		System.arraycopy(mVideoMetadataBytes, 0, msg, 2, 19);
		setCommand(4498, msg, key, false);
	}
	public void setChannel(String key, String type, Object val )
	{
		int value = ((Integer) val).intValue();
		int index = Integer.parseInt(key.split("-")[1]);

		// Needs the source bytes from _1149 first; every channel is sent back with one changed.
		byte[] msg = new byte[2 + mAudioSrcSelByte.length];
		msg[ 0 ] = SET_AUDIO_SOURCES_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_SOURCES_BYTE[ 1 ];
		System.arraycopy(mAudioSrcSelByte, 0, msg, 2, mAudioSrcSelByte.length);

		// -1 here because we want to map the 0 value from iControl to disable the 
		// audio on the device.
		msg[ index + 2 ] = value == 0 ? (byte) -1 : (byte) ( value - 1 );
		setCommand(4426, msg, key, false);
	}
	public void setFileChannel( String key, String type, Object val )
	{
		int value = ((Integer) val).intValue();
		int index = Integer.parseInt(key.split("-")[1]);

		byte[] msg = new byte[ 3 + mRecordAudioSrcByte.length ];
		msg[ 0 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 1 ];
		// The current capture flag is sent with the channel sources, because both share one
		// command.
		msg[ 2 ] = (byte) mAudioCapture;
		System.arraycopy(mRecordAudioSrcByte, 0, msg, 3, mRecordAudioSrcByte.length);
		// UI value n is sent as n - 1, so 0 becomes -1 (none), matching _1173.
		msg[ index + 3 ] = (byte) ( value - 1 );

		setCommand(4468, msg, key, false);
	}
	public void setRecordAudioCapture( String key, Object val )
	{
		int value = ((Integer) val).intValue();
		byte[] msg = new byte[3 + mRecordAudioSrcByte.length];
		msg[ 0 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 0 ];
		msg[ 1 ] = SET_AUDIO_RECORD_OPTIONS_BYTE[ 1 ];
		msg[ 2 ] = (byte) value;
		System.arraycopy(mRecordAudioSrcByte, 0, msg, 3, mRecordAudioSrcByte.length);
		setCommand(4468, msg, key, false);
	}
	public void setDefaultClip( String type, Object val )
	{
		// Reads the id from a title such as "[0042]News", which gives 42, the format that
		// updateDefaultRootNode builds.
		String cmbStr = ((String) val).split("\\]")[0].split("\\[")[1];
		int clipID = Integer.parseInt(cmbStr);
		byte[] m = new byte[4];
		m[ 0 ] = SET_DEFAULT_CLIP_ID_BYTE[ 0 ];
		m[ 1 ] = SET_DEFAULT_CLIP_ID_BYTE[ 1 ];
		// clip id is a 16 bit value, need to be shifted into position
		m[ 2 ] = (byte) (clipID >> 8);
		m[ 3 ] = (byte) clipID;
		setCommand(4375, m, "dDefaultClip", false);
	}
	public void setEthSpeed( String type, Object val )
	{
		// A relative or absolute change within 0..4, based on the current speed; Integer.MAX_VALUE
		// means rejected.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				this.speed, 0, 4);

		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x10;
			msg[ 1 ] = 0x4f;
			msg[ 2 ] = (byte) v;
			// speed setting
			setCommand(4175, msg, "dEthSpeed", false);
		}
	}
	public void setGPIClip(String key, String type, Object val)
	{
		// The GPI index comes from the key suffix and the clip id from the title between brackets;
		// the GPI's current command is sent with it.
		int index = Integer.parseInt(key.split("-")[1]);
		String cmbStr = ((String) val).split("\\]")[0].split("\\[")[1];
		int clipID = Integer.parseInt(cmbStr);
		byte[] m = new byte[7];
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];
		m[ 2 ] = (byte) index;
		m[ 3 ] = (byte) 0;
		m[ 4 ] = (byte) mGPIConfig[index][0];
		// clip id is a 16 bit value, need to be shifted into position
		m[ 5 ] = (byte) (clipID >> 8);
		m[ 6 ] = (byte) clipID;
		setCommand(4116, m, key, false);
	}
	public void setGPIPlayCMD(String key, String type, Object val)
	{
		int index = Integer.parseInt(key.split("-")[1]);
		// The panel index is translated to the machine command with the current mode's row.
		// Example from version 400 in playback: panel 2 gives 6.
		int tmp = GPI_PANEL_IDX_TO_DENSITE_IDX[ mCardMode ][ ((Integer) val).intValue()];

		byte[] m;
		// Commands 0 and 6 take a clip, so a 7-byte message carries the last known clip id, or 0
		// when none is stored; other commands use 5 bytes.
		if (tmp ==  0 || tmp == 6)
		{
			m = new byte[7];
			m[ 2 ] = (byte) index;
			m[ 3 ] = (byte) 0;
			int clipID = 0;

			// -1 means no clip selected
			if ( mGPIConfig[index][1] != -1 )
				clipID = mGPIConfig[index][1];

			m[ 5 ] = (byte) (clipID >> 8);
			m[ 6 ] = (byte) clipID;
		}
		else
		{
			m = new byte[5];
			m[ 2 ] = (byte) index;
			m[ 3 ] = (byte) 0;
		}

		m[ 4 ] = (byte) tmp;
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];

		showMessage("0x1014 SET_GPI_IO_CONFIG (PLAY)",m);

		setCommand(4116, m, key, false);
	}
	public void setGPIRecCMD(String key, String type, Object val)
	{
		int index = Integer.parseInt(key.split("-")[1]);
		// Uses the record row; from version 400 panel 1 gives machine 5. The trailing byte is 0.
		int tmp = GPI_PANEL_IDX_TO_DENSITE_IDX[ mCardMode ][ ((Integer) val).intValue()];

		byte[] m = new byte[6];
		m[ 0 ] = SET_GPIO_CONFIG_BYTE[ 0 ];
		m[ 1 ] = SET_GPIO_CONFIG_BYTE[ 1 ];
		m[ 2 ] = (byte) index;
		m[ 3 ] = (byte) 0;
		m[ 4 ] = (byte) tmp;
		m[ 5 ] = (byte) 0;

		showMessage("0x1014 SET_GPI_IO_CONFIG (REC)",m);

		setCommand(4116, m, key, false);
	}
	public void setHostName( String type, Object val )
	{
		String txt = (String) val;
		if ( txt != null )
		{
			byte[] host = txt.getBytes();
			// The name is sent NUL-terminated after the 2-byte header, in the platform default
			// charset.
			byte[] msg = new byte[ host.length + 3];
			msg[ 0 ] = SET_HOSTNAME_BYTE[ 0 ];
			msg[ 1 ] = SET_HOSTNAME_BYTE[ 1 ];
			System.arraycopy(host, 0, msg, 2, host.length);
			msg[ host.length + 2 ] = 0;
			setCommand(4418, msg, "dHostName", false);
		}
	}
	// =================================================    frame timing
	
	
	private void setFrameTimingVert(String key, String type, Object val )
	{
		// Frame timing is set only in playback mode and for a known output format 0..5.
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// Reverses processFSTiming: the absolute value of the format minimum is subtracted before
		// sending, and the stored horizontal delay is sent with it.
		int vertDelay = ((((Integer) val).intValue() - Math.abs( VERT_FRAMEDELAY_MINMAX[ format ][0])));

		byte[] msg = new byte[8];
		msg[ 0 ] = SET_FS_TIMING_BYTE[ 0 ];
		msg[ 1 ] = SET_FS_TIMING_BYTE[ 1 ];
		msg[ 2 ] = (byte) 0;
		// Output format
		msg[ 3 ] = (byte) format;
		// Vertical Delay
		msg[ 4 ] = DensiteByteParser.set2BytesVal(vertDelay)[ 0 ];
		msg[ 5 ] = DensiteByteParser.set2BytesVal(vertDelay)[ 1 ];
		// stored horizontal delay
		msg[ 6 ] = mFrameTimingBytes[ format ][ 4 ];
		msg[ 7 ] = mFrameTimingBytes[ format ][ 5 ];

		setCommand(4378, msg, key, false);
	}
	private void setFrameTimingHori(String key, String type, Object val )
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// The horizontal delay is sent unshifted, together with the stored vertical bytes of that
		// format.
		int horiDelay = ((((Integer) val).intValue()));

		byte[] msg = new byte[8];
		msg[ 0 ] = SET_FS_TIMING_BYTE[ 0 ];
		msg[ 1 ] = SET_FS_TIMING_BYTE[ 1 ];
		msg[ 2 ] = (byte) 0;
		// Output format
		msg[ 3 ] = (byte) format;
		// stored vertical delay
		msg[ 4 ] = mFrameTimingBytes[ format ][ 2 ];
		msg[ 5 ] = mFrameTimingBytes[ format ][ 3 ];
		// Horizontal delay
		msg[ 6 ] = DensiteByteParser.set2BytesVal( horiDelay )[ 0 ];
		msg[ 7 ] = DensiteByteParser.set2BytesVal( horiDelay )[ 1 ];

		setCommand(4378, msg, key, false);
	}
	// ====================================================== keyoffset tab ====================================================

	private void setKeyOffsetHori(String key, String type, Object val)
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// Key offsets use the output 2 command: format, vertical pair, horizontal pair; the stored
		// vertical bytes are kept.
		int horiDelay = ((Integer) val).intValue();

		byte[] msg = new byte[7];
		msg[ 0 ] = SET_OUTPUT_2_CONFIG_BYTE[ 0 ];
		msg[ 1 ] = SET_OUTPUT_2_CONFIG_BYTE[ 1 ];
		// Output format
		msg[ 2 ] = (byte) format;
		// stored vertical offset
		msg[ 3 ] = mKeyOffsetOutBytes[format][0];
		msg[ 4 ] = mKeyOffsetOutBytes[format][1];
		// Horizontal delay
		msg[ 5 ] = DensiteByteParser.set2BytesVal(horiDelay)[ 0 ];
		msg[ 6 ] = DensiteByteParser.set2BytesVal(horiDelay)[ 1 ];

		setCommand(4442, msg, key, false);
	}
	private void setKeyOffsetVert(String key, String type, Object val)
	{
		if ( mCardMode != 0 )
			return;

		int format = mOutFormat;

		if ( format < 0 || format >= 6)
			return;

		// Like the frame timing, the vertical key offset has the format minimum's absolute value
		// removed, the reverse of processKeyTiming.
		int vertDelay = ((Integer) val).intValue() - Math.abs(VERT_KEYOFFSET_MINMAX[format][0]);

		byte[] msg = new byte[7];
		msg[ 0 ] = SET_OUTPUT_2_CONFIG_BYTE[ 0 ];
		msg[ 1 ] = SET_OUTPUT_2_CONFIG_BYTE[ 1 ];
		// Output format
		msg[ 2 ] = (byte) format;
		// Vertical Delay
		msg[ 3 ] = DensiteByteParser.set2BytesVal(vertDelay)[ 0 ];
		msg[ 4 ] = DensiteByteParser.set2BytesVal(vertDelay)[ 1 ];
		// stored horizontal offset
		msg[ 5 ] = mKeyOffsetOutBytes[format][2];
		msg[ 6 ] = mKeyOffsetOutBytes[format][3];

		setCommand(4442, msg, key, false);
	}
	private void setRecordNameTag( String type, Object val )
	{
		byte[] msg = new byte[35];
		msg[ 0 ] = SET_RECORD_NAME_TAG_BYTE[ 0 ];
		msg[ 1 ] = SET_RECORD_NAME_TAG_BYTE[ 1 ];

		String name = (String) val;

		// Names longer than 32 bytes, or containing a forbidden filename character, are rejected
		// without sending.
		if (name.getBytes().length > 32)
			return;

		Matcher matcher = invalidFilenameCharacter.matcher(name);
		if (matcher.find())
			return;

		System.arraycopy(name.getBytes(), 0, msg, 2, name.getBytes().length);
		// The name is NUL-terminated inside the 35-byte message.
		msg[ name.getBytes().length + 2 ] = 0;
		setCommand(4502, msg, "fnamelbl", false);
	}
	public HashMap setMSBRelationCommand( MSBRelationCommand command )
	{
		return msbAdapter.setMSBRelationCommand( command );
	}
	public void setOutputConfig( String type, Object val)
	{
		// The choice index from vOutputConfig_INFO is sent as one byte.
		setCommand(4457, new byte[]{0x11,0x69, ((Integer) val).byteValue() }, "vOutputConfig", true);
	}
	public void setRefMode( String type, Object val )
	{
		// A relative or absolute change within 0..1; Integer.MAX_VALUE means rejected.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.refMode, 0, 1);
		
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x2c;
			msg[ 2 ] = (byte) v;
			setCommand(4396, msg, "avRefOrigin", false);
		}
	}
	public void setRefSource( String type, Object val )
	{
		// A relative or absolute change within 0..3, based on the last source reported by _1125.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), 
				mRefSource, 0, 3);
		
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x26;
			msg[ 2 ] = (byte) v;
			setCommand(4390, msg, "avRefOrigin", false);
		}
	}
	public void setRelationListener( MSBRelationListener rtl )
	{
		msbAdapter.setRelationListener( rtl );
	}
	/** sends an 8 hex digit key as 4 bytes */
	public void setSPGKey( String key, Object val )
	{
		String v = (String) val;

		// Same encoding as setKey, 8 hex characters to 4 bytes, but with a fixed header and index
		// 0.
		if (v.length() ==  8)
		{
			byte[] msg = new byte[7];
			msg[ 0 ] = 0x01;
			msg[ 1 ] = 0x08;
			msg[ 2 ] = 0x00;

			for ( int i = 0; i < 4; i++)
				msg[ 3 + i] = (byte) Integer.decode(
						new StringBuffer().append("0x").append(v.substring(i * 2, i * 2 + 2)).
						toString()).intValue();
			
			setCommand(0x0108, msg, key, false);
		}
	}
	public void setURS( String type, Object val ) 
	{
		// A relative or absolute change within 0..2, based on the format last reported by _1128.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ursFormat_val, 0, 2);
		if ( v == Integer.MAX_VALUE )
			return;
		else
		{
			byte[] msg = new byte[3];
			msg[ 0 ] = 0x11;
			msg[ 1 ] = 0x29;
			msg[ 2 ] = (byte) v;
			setCommand(4393, msg, "dUrsType", false);
		}
	}
	/** convenience method used to form a properties object from a list of bytes,
	 * where zero bytes separate the entries */
	private Properties convertByteVectorToProperties( List byteVector )
			throws IOException
	{

		// NUL bytes become newlines so each entry is one "KEY=VALUE" line for Properties.load.
		// Example: "CLIP_ID=7\0NAME=x\0" gives {CLIP_ID=7, NAME=x}.
		byte[] infoByte = new byte[ byteVector.size() ]; 

		for ( int i = 0; i < byteVector.size(); i++ )
		{
			infoByte[ i ] = ((Byte) byteVector.get( i )).byteValue();
			if ( infoByte[ i ] == 0 )
				infoByte[ i ] = '\n';
		} // for
		ByteArrayInputStream clipByteStream = new ByteArrayInputStream( infoByte );

		Properties prop = new Properties( );
		prop.load( clipByteStream );
		return prop;
	} // convertByteVectorToProperties
	// ===========================================    service parent

	
	public void changeParameterI( Map exMap, String key, boolean isActive, String name ) 
	{
		// Forwards helper calls to the inherited service methods; the forwarding methods that
		// follow do the same for alarms, parameters and commands.
		changeParameterInfo( exMap, key, isActive, name );
	}
	public void dispatchServiceAlarm(ServiceAlarm2 alarm, int nativeValue,
			long timecode)
	{
		dispatchAlarm(alarm, nativeValue, timecode);
	}
	public void dispatchServiceAlarm(ServiceAlarm2 alarm, String text,
			long timecode)
	{
		dispatchAlarm(alarm, text, timecode);
	}
	public Map getParameters()
	{
		return this.parameters;
	}
	public void notifyParameters(Map map)
	{
		synchronized( ServiceStateTable )
		{
			ServiceStateTable.putAll( map );
		}
		notifyProxy();
	}
	public void setCardCommand( GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet)
	{
		setCommand( opcode, msg, key, isGet);
	}
	/* Service versions from 400 on take the alarm configuration data as is;
	 * older versions take the converted short format. */
	private byte[] getRALMCommandCurrentVersion(byte[] aData)
	{
		// Chooses the meter configuration format from the service version.
		return (mServiceVersion >= 400)?
					aData : convertAlmConfigData(aData);
	}
	/*
	 * Packs the channels of the first 4 entries that have their high bit set
	 * into a bit mask byte, and keeps byte 4 as is. */
	private byte[] convertAlmConfigData(byte[] toConvert)
	{
		// The reverse of _10A1_converter: active entries (bit 7 set) set their channel's bit in
		// the mask. Example: {0x80, 0x82, 0, 0, b} gives {0x05, b}.
		byte[] tmpData = new byte[2];
		for(int i=0;i<4;i++)
		{
			if((toConvert[i] & 0x80)!=0)
			{
				int channel = toConvert[i] & 0x0F;
				tmpData[0] |= (1 << channel) ;
			}
		}
		tmpData[1]=toConvert[4];
		return tmpData;
	}
	// ======================================================    RALMClassOwner

	@Override
	public void saveRALMData(RALMClass source, Map map)
	{
		// Meter settings are persisted only once all data is ready.
		if ( this.allDataReady )
		{
			dataToSave.putAll(map);
			saveData();
		}
	}
	/**
	 * Meter commands are sent as opcode 0x10A2 followed by the payload in the format for this
	 * version.
	 */
	@Override
	public void setRALMCommand(RALMClass source, byte[] aData, String key)
	{
		byte[] localData = this.getRALMCommandCurrentVersion(aData);
		byte[] msg = new byte[ 2 +localData.length];
		msg[ 0 ] = 0x10;
		msg[ 1 ] = (byte)0xa2;
		System.arraycopy( localData, 0, msg, 2, localData.length );
		setCommand(0x10a2, msg, key, false);
	}
	@Override
	public void setStartAudioDynamicALM(RALMClass source, byte[] data, String key)
	{
		// intentionally empty
	}
	// ======================================================    ThumbnailClassOwner

	@Override
	public void getJPEGHeader(ThumbnailClass source, int sid) {
		// The thumbnail source is byte 4 of the stored configuration; without a configuration the
		// request is skipped and logged.
		byte[] thByte = thClass.getThumbnailConfigBytes();
		byte src = 0;
		if (thByte != null) {
			src = thByte[4];
		  
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x03; //jpegheader
			msg[2] = src;
			setCommand(0x1003, msg, "GET_HEADER", false);
		}
		else {
			log.warn("getJPEGHeader - requesting JPEGHeader before knowing which source is selected, command 0x1003 not sent."); 
		}
	}
	/**
	 * Thumbnail settings are persisted only once all data is ready.
	 */
	@Override
	public void saveThumbnailData(ThumbnailClass source, Map map) {
		if ( this.allDataReady )
		{
			dataToSave.putAll(map);
			saveData();
		}		
	}
	/**
	 * Thumbnail commands are sent as opcode 0x1002 followed by the helper's payload.
	 */
	@Override
	public void setThumbnailCommand(ThumbnailClass source, byte[] data,
			String key) {
    	byte[] msg = new byte[ data.length + 2];
    	msg[0] = 0x10;
    	msg[1] = 0x02;
    	System.arraycopy( data, 0, msg, 2, data.length );
    	setCommand(0x1002, msg, key, false);
	}
	// ===========================================    raw data producer

	
	public Object setGenericParam( Object key, Object val )
	{
		// The generic get and set accessors return null.
		return null;
	}
	public Object getGenericParam(Object key)
	{
		return null;
	}
 }
