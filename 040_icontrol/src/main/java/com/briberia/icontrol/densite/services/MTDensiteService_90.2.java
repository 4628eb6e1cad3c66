package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements
        IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface,
        MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

    /**
     * Both OFF tables put LEX.GenericKeys[19] at index 0, so index 0 shows the same label in
     * either table.
     */
    static MTChoice[] OFF_ON_CHOICES = new MTChoice[2];
    static {
        OFF_ON_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        OFF_ON_CHOICES[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    }

    static MTChoice[] OFF_AUTO_CHOICES = new MTChoice[2];
    static {
        OFF_AUTO_CHOICES[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        OFF_AUTO_CHOICES[1] = new MTChoice(LEX.GenericKeys[75], null, true);
    }

    /**
     * Index 0 is "Auto" here but a real rate in both DVB-S2 tables, and the 8PSK table leaves out
     * 1/2 and 4/5. The same index therefore means different rates per table: index 2 is "2/3" here
     * and in DVB-S2 QPSK but "3/4" in DVB-S2 8PSK.
     */
    static MTChoice[] TUNER_DVB_S_QPSK_Choices = new MTChoice[6];
    static {
        TUNER_DVB_S_QPSK_Choices[0] = new MTChoice("Auto", null, true);
        TUNER_DVB_S_QPSK_Choices[1] = new MTChoice("1/2", null, true);
        TUNER_DVB_S_QPSK_Choices[2] = new MTChoice("2/3", null, true);
        TUNER_DVB_S_QPSK_Choices[3] = new MTChoice("3/4", null, true);
        TUNER_DVB_S_QPSK_Choices[4] = new MTChoice("5/6", null, true);
        TUNER_DVB_S_QPSK_Choices[5] = new MTChoice("7/8", null, true);
    }

    static MTChoice[] TUNER_DVB_S2_QPSK_Choices = new MTChoice[8];
    static {
        TUNER_DVB_S2_QPSK_Choices[0] = new MTChoice("1/2", null, true);
        TUNER_DVB_S2_QPSK_Choices[1] = new MTChoice("3/5", null, true);
        TUNER_DVB_S2_QPSK_Choices[2] = new MTChoice("2/3", null, true);
        TUNER_DVB_S2_QPSK_Choices[3] = new MTChoice("3/4", null, true);
        TUNER_DVB_S2_QPSK_Choices[4] = new MTChoice("4/5", null, true);
        TUNER_DVB_S2_QPSK_Choices[5] = new MTChoice("5/6", null, true);
        TUNER_DVB_S2_QPSK_Choices[6] = new MTChoice("8/9", null, true);
        TUNER_DVB_S2_QPSK_Choices[7] = new MTChoice("9/10", null, true);
    }

    static MTChoice[] TUNER_DVB_S2_8PSK_Choices = new MTChoice[6];
    static {
        TUNER_DVB_S2_8PSK_Choices[0] = new MTChoice("3/5", null, true);
        TUNER_DVB_S2_8PSK_Choices[1] = new MTChoice("2/3", null, true);
        TUNER_DVB_S2_8PSK_Choices[2] = new MTChoice("3/4", null, true);
        TUNER_DVB_S2_8PSK_Choices[3] = new MTChoice("5/6", null, true);
        TUNER_DVB_S2_8PSK_Choices[4] = new MTChoice("8/9", null, true);
        TUNER_DVB_S2_8PSK_Choices[5] = new MTChoice("9/10", null, true);
    }

    /**
     * A label's position is its index, so inserting or removing one shifts every label after it.
     */
    static final String[] INPUT_SEL_STATUS = new String[] {
        "Internal",
        "ASI1",
        "ASI2",
        "Ethernet",
        "Tuner",
        "Auto",
    };

    // Maps parameter indexes to offsets in the card data; -1 marks a parameter without an offset
    private static final int[] PARAM_TO_OFFSET = new int[] { 0, 1, 2, 3, 12, 44, 48, 49, 50, 51, -1, 60, 64, 68, 72,
            76, 80, 81, 92, 96, 100, 104, 108, 109, 110, 111, 112, 113, 114, 115, 116, 119, 120, 132, 136, 140, -1,
            160, 184, 208, 209, 212, 216, 217, 218, 219, 248, 252, 253, 254, 82, 256, 260, 261, 262, 263, 264, 83,
            265, 266, 267, 268, 269, 272, 276, 277, 281, 282, 283, 284, 285, 286, -1, 288, 292, 296, 297, 298, 299,
            300, 304, 308, 312, 316, 320, 324, 328, 332, 336, 340, 344, 348, 352, 356, 360, 364, 368, 372, 376, 380,
            384, 388, 392, 396, 400, 404, 408, 412, 416, 420, 424, 428, 432, 84, 436, 437, 438, 439, 440, 441, 442,
            443, 444, 445, 446, 447, 448, 449, 452, 456, 457, 458, 459, 460, 462, 464, 466, 468, 470, 471, 472, 473,
            474, 475, 492, 540, -1, 542, 1070, -1, -1, 1202, 1210, 1211, 1467, 1468, 144, 145, 146, 147, 1469, 1470,
            1471, 1472, 1476, 1480, 1484, 1488, 1492, 1493, 85 };

    /**
     * 1470 also appears in PARAM_TO_OFFSET. That table is not sorted (82 sits between 254 and
     * 256), so neither table can be searched by value with a binary search.
     */
    private static final int[] PARAM_TO_OFFSET_900 = new int[] { 1470 };

    private static final int[] AUD_SHUFFLERS_PARAM = new int[] { 156, 157, 158, 159 };

    /**
     * Each entry is a two-bit mask: 3 covers bits 0-1, 12 bits 2-3, 48 bits 4-5 and 192 bits 6-7.
     * Together they fill one byte (255) without overlap. It holds four entries, the same count as
     * AUD_SHUFFLERS_PARAM.
     */
    private static final int[] AUD_SHUFFLERS_SET = new int[] { 3, 12, 48, 192 };

    private int currScanedChannel = -1;

    private int scanStatus = -1;

    private int teletextPresence = -1;

    private int lineWarning = -1;

    private int tt_insert = -1;

    private int[] dolbyGenProg = new int[] {
            -1, -1
    };

    private int dolbyGenProgConfig = -1;

    private int[] dolbyGenProgCodingMode = new int[] { -1, -1 };

    private int[] dolbyGenProgLFE = new int[] { -1, -1 };

    private int[] dolbyGenProgDialnorm = new int[] { -1, -1 };

    private int[] dolbyGenProgDialnorm_BSI = new int[] { -1, -1 };

    private int cvbsAR = -1;

    private int audio2DecoderOp = -1;

    private GenericControlParameterClass avSyncOffset = new GenericControlParameterClass(0, 100, 5);

    private GenericControlParameterClass vLuma;

    private GenericControlParameterClass vChroma;

    private GenericControlParameterClass vHue;

    private GenericControlParameterClass vAdjust;

    private int aud_pri_mode = -1;

    private int aud_sec_mode = -1;
    /*
     * Proxy Specific Variables
     */
    private int proxy_outConfig = -1;

    private int proxy_profile = -1;

    private int avSyncControl = -1;

    private int proxy_audControl = -1;

    private int proxy_audSrcLeft = -1;

    private int proxy_audSrcRight = -1;

    private int proxy_frameRate = -1;

    private int proxy_resolution = -1;

    private int proxy_frameRateStatus = -1;

    private int thumbEn = -1;

    private HashMap dataToSave = new HashMap();

    private boolean prossPostInitInProgress;

    private IRDRawDataStream realtimeStream;

    private int rawDataVal = -1;

    private int ethPortSelection = -1;

    private int mDVB_S2_S_DTV_TR_FREQ = -1;

    private int mDVB_S2_S_DTV_TR_SIG = -1;

    private int mDVB_S2_S_DTV_TR_MOD = -1;

    private int mDVB_S2_QPSK_CODE_RATE = -1;

    private int mDVB_S2_8PSK_CODE_RATE = -1;

    private int mDVB_S_CODE_RATE = -1;

    private int mDVB_CODE_RATE = -1;

    private int mDVB_TunerMode = -1;

    private int mDVB_S2_SYMBOL_RATE = -2;

    private int mDVB_S_SYMBOL_RATE = -2;

    private int mDVB_SYMBOL_RATE = -1;

    private int mDVB_S2_S_DTV_TR_FREQ_RANGE = -1;

    private int mDVB_S2_S_DTV_TR_ROLL_OFF_FACTOR = -1;

    private int mDVB_S2_S_DTV_LNB_VOLTAGE = -1;

    private int mDVB_S2_S_DTV_LNB_TONE = -1;

    private int mDVB_S2_S_DTV_PILOT = -1;

    private int mDVB_S2_S_DTV_SPCT_INV = -1;

    private int mDVB_S2_S_DTV_TR_FREQ_STATUS = -1;

    private int mDVB_SYMBOL_RATE_STATUS = -1;

    private int mDVB_BIT_RATE_STATUS = -1;

    private int mDVB_CODE_RATE_STATUS = -1;

    private int mTUNER_DVBS2_USER_PRESETS = 0;

    private int mTUNER_LOCK_STATE = -1;

    private int mTUNER_AQUISITION_STATE = -1;

    private int mTunerAquisitionGlobal = -1;

    private int optDVB_CI = -1;

    private int mDVBCI_CAM_STATUS = -1;

    private int mDVBCI_CAM_ERROR_STATUS = -1;

    private int mDVBCI_CAM_ID = -1;

    private int mDVBCI_CAM_MANUF_ID = -1;

    private int mCA_MOD_SERVICE_SEL_METHOD;

    private int mDVBCI_CAM_CLOCK = -1;

    private int mTUNER_VOLTAGE_STATUS = -1;

    private int mIGMP_ACCESS_MODE = -1;

    private int mIGMP_ACCESS_LIST_LEN = -1;

    private byte mIGMP_ACCESS_LIST[][];

    private int mAUD1_DEC_OP = -1;

    private int mHEALTH_STATUS = -1;

    private String buildNumber;

    private boolean basebandProbingSupported;

    private VideoAudioProbingClass basebandProbingClass;

    private byte[] probingBytes;

    private boolean streamingPatchInProgress = false;

    private int streamingPatchCounter = 0;

    private int mSERVICE_SELECT_MODE = -1;

    private int mINPUT_SELECT_MASTER = -1;

    private int mINPUT_SELECT_BACKUP = -1;

    private int[] mTR290Timeouts = new int[] { -1, -1, -1, -1, -1 };

    private int mSWITCH_MODE_AUTO = -1;

    private int[] mSwitchCondition = new int[] { -1, -1, -1, -1, -1 };

    private byte mSwitchConditionByte;

    private int mETH_PORT_SPEED = -1;

    private int mETH_ADDRESS_STATUS = -1;

    private boolean ethInputSupported_3811 = false;

    private Object[] channelMaps;

    private String[] programs;

    private int tsSelectedService = -1;

    private String asiPcrPID = null;

    private List pmtList;

    private String[] audioPrograms;

    private String[] audioPrograms1;

    private String[] audioPrograms2;

    private int idxAud1 = -10;

    private int idxAud2 = -10;

    /**
     * Lookups go by position, as in INPUT_SEL_STATUS, so new types belong at the end.
     */
    static String[] AUD_TYPES = new String[] { "MPEG1", "AC3", "MPEG2", "AAC", "Unsupported", "Not Present",
            "PCM" };

    static Map FIXED_NAMES_MAP;

    /**
     * These static blocks run top to bottom, so FIXED_NAMES_MAP is already created when the put
     * below adds the NULL PID entry.
     */
    static HashMap staticInfo;
    static {
        staticInfo = new HashMap();
        FIXED_NAMES_MAP = new HashMap();

        initStaticInfoparams();

        RateData data;
        data = new RateData();
        // 8191 is 0x1FFF, the largest 13-bit PID, which MPEG transport streams reserve for null
        // packets.
        data.id = 8191;
        data.name = "NULL PID";
        data.type = -3;
        // The key is a boxed Integer, so lookups must pass an Integer of the same value; a Long or
        // String key will not match.
        MTDensiteService_90.FIXED_NAMES_MAP.put(new Integer(data.id), data);

    }

    final private static String NONE = "None";

    private static final String AVAIL_CH = "Available Channels";

    private static final String ALL_CH = "All Channels";

    private static HashMap mapAccessIndxAlarm;

    static {
        mapAccessIndxAlarm = new HashMap();
        mapAccessIndxAlarm.put("vPresIn", new Integer(3));
        mapAccessIndxAlarm.put("avRefPres", new Integer(5));
        mapAccessIndxAlarm.put("avRefMis", new Integer(6));
        mapAccessIndxAlarm.put("dTSLimitErr", new Integer(13));
        mapAccessIndxAlarm.put("dAudioPresence", new Integer(4));
        mapAccessIndxAlarm.put("dMpegSynchro", new Integer(8));
        mapAccessIndxAlarm.put("dTSPresence", new Integer(2));

        // Create formatter for BER Values
        berNumberFormat = new DecimalFormat("0.00E0");

        // Create formatter for Bandwidth Values
        bandwidthNumberFormat = new DecimalFormat("#,##0.00");

    }

    /**
     * These four tables each hold 17 slots. Resizing one without the others leaves indexes that
     * fit some tables and overrun the rest. tr_status starts at -2, unlike the -1 used by
     * tr_status_time and tr_statusPID.
     */
    private int[] tr_status = new int[] { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2 };

    private int[] tr_status_count = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private long[] tr_status_time = new long[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private int[] tr_statusPID = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private int tr_Unrefstatus[];

    private int burstEnabled = -1;

    long bitrateTotal;

    ArrayList bitRateList = new ArrayList();

    Map bitRateMap = new HashMap();

    final static int PACKET_LENGTH = 1504;

    long timeGetMinMax = 0;

    static final String MIN_MAX_PACKET = "MIN_MAX_PACKET";

    Map mapPidToName = new HashMap();

    MTChoice[] availChoices;

    MTChoice[] atscAllChannelList;

    /**
     * Assigned in the static block above, which Java allows before the declaration. Static
     * initializers run top to bottom, so adding an initializer here would run after that block and
     * replace the formatter.
     */
    private static NumberFormat berNumberFormat;

    /**
     * With an English-style default locale, this prints 1234567.891 as "1,234,567.89", and
     * berNumberFormat prints 0.000123 as "1.23E-4".
     */
    private static NumberFormat bandwidthNumberFormat;

    /**
     * Rate values
     */
    static int[] RATES = new int[] {
            30,
            25,
            20,
            15,
            10,
            5,
    };

    private static final int[] ISO_CHARSET_ID = new int[] {
            1,
            5,
            6,
            7,
            8,
            9,
    };

}
