/*
 * Drives one video processing card through numbered messages and exposes its settings and alarms
 * as named parameters. getInitializationCommands lists the get requests, getReceptionOpcode pairs
 * each request with its reply opcode, and messageReceived, under the instance lock, hands each
 * reply to an _XXXX handler that decodes the bytes into fields and puts changed parameters into
 * exMap. Setters registered by key in doExtraInit run reflectively through setParam; most patch
 * the cached payload of a reply and send it back, so that reply must have arrived first. Profile
 * reads and writes block the caller while polling flags that reply handlers, ackReception and
 * nackReception clear.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces._3DX3901_0132Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Each GenericControlParameterClass made in the constructor is given this object as listener and
 * calls back setParameterValue with itself as source, which picks the message writer. Many state
 * fields start at -1, -2 or -10, values no handler decodes, so the first reply of each kind always
 * counts as a change and gets published.
 */
public class MTDensiteService_132 extends MTDensiteCardService2 implements _3DX3901_0132Interface, XVP1801_0073Interface, RGBGenericProcampListener, GenericControlParameterListener
{
    private static Logger log = Logger.getLogger(MTDensiteService_132.class);

    /**
     * The card carries depth as a signed byte from -50 to +100, while the slider works on an index
     * from 0 to 150. _1061 turns the byte into the index by subtracting the minimum and dividing
     * by the step, and set2D3DDepth does the reverse. For example, byte -50 gives index 0, and
     * byte 20 gives index 70.
     */
    private static final int _2D_TO_3D_DEPTH_MIN = -50;
    private static final int _2D_TO_3D_DEPTH_MAX = +100;
    private static final int _2D_TO_3D_DEPTH_STEP = 1;

    /**
     * Horizontal alignment runs from -30 to +30 pixels and is shown as an index from 0 to 60. A
     * byte of -5 becomes index 25.
     */
    private static final int _3D_ORIENTATION_H_MIN = -30;
    private static final int _3D_ORIENTATION_H_MAX = +30;
    private static final int _3D_ORIENTATION_H_STEP = 1;

    /**
     * Vertical alignment has no step constant: _1064 and the AlignLV and AlignRV setters just add
     * or subtract -30, which is the same as a step of 1.
     */
    private static final int _3D_ORIENTATION_V_MIN = -30;
    private static final int _3D_ORIENTATION_V_MAX = +30;

    /**
     * Horizontal offset limits for the HIT setting, mapped to an index from 0 to 60 in the same
     * way as the orientation alignment.
     */
    private static final int _3D_HIT_H_MIN = -30;
    private static final int _3D_HIT_H_MAX = +30;
    private static final int _3D_HIT_H_STEP = 1;

    /**
     * Results of getInputFormatLines, which sorts in1_Format into the 1080-line family, the
     * 720-line family or neither, for updateTiming_HD.
     */
    public static final int INPUT_FORMAT_UNKNOWN = -1;
    public static final int INPUT_FORMAT_1080 = 0;
    public static final int INPUT_FORMAT_720 = 1;
    
    /**
     * Set by doExtraInit from the firmware version: 100 for 0.x and 1.0.x, 110 for 1.1.x, and -1
     * for anything else. A value of -1 makes getInitializationCommands return null and
     * getParamInfos return only the firmware warning infos. Many handlers and setters branch on
     * 110.
     */
    private int serviceVersion;

    /**
     * Parameter key to reflective Method, filled by registerHandler in doExtraInit. setParam reads
     * it and runs the method while holding this map's lock.
     */
    private Map serviceCommandsCustom = new HashMap();
    /**
     * Seeded in doExtraInit with whatever LatchUtilities.readPresistantData returns for this
     * card's token.
     */
    private Map dataToSave = new HashMap();

    private boolean prossPostInitInProgress;

    private int _3DOperatingMode = -1;

    /**
     * Rear code decoded by _0009. Codes 0 to 7 are known rears, with odd values meaning fiber
     * installed; 8 means no rear and 9 means undefined. isRearAbsent, isRearUndefined and
     * isRearSupportFiber test these values.
     */
    protected int rearVal = -1;
    /**
     * Byte 2 of the 0x1218 reply, clamped by checkRange to 0..5. It selects which fiber input and
     * output choices are active.
     */
    protected int fiberModulePresence = -1;

    /**
     * Last 0x1031 payload. processInputsStatus and checkReference return early while it is null,
     * so nothing about inputs is published before the first input status reply.
     */
    protected byte[] inStatusBytes;
    protected int inStatus = -1;

    /**
     * Last 0x1036 payload. The set3D* setters edit nibbles of it in place and resend it as 0x1037.
     * They index it without a null check, so a 0x1036 reply must have arrived before any of them
     * is called.
     */
    private byte[] mVideoInOutBytes;

    private int inputFormat;
    private int _2D3DInputFormat;
    private int outputFormat;
    private int _2D3DOutFormat;
    private int auxOutputFormat;
    private int _2D3DAuxOutFormat;
    /**
     * True when the input config nibble is neither 0 nor 3. It decides whether the input 2 alarms
     * are live, whether the display format choices are enabled, and whether input 2 timing is
     * shown.
     */
    private boolean isInputFormatDual;
    private boolean isOutputFormatDual;
    protected int in1Source = -1;
    protected int in2Source = -1;
    protected int outFib1Source = -1;
    protected int outFib2Source = -1;
    /**
     * Starts at -2 so that the first fiber warning bit, 0 or 1, always counts as a change in
     * _1031.
     */
    protected int fiberWarningVal = -2;
    private int swapEye;

    /**
     * Last 0x1061 payload; the 2D-3D setters patch it in place and resend it as 0x1062.
     */
    private byte[] m2D3DConfigBytes;

    private int _2D3DEnabled = -1;
    private int _2D3DOffsetReplacement = -1;
    private int _2D3DApplyOffsetOnEye = -1;
    /**
     * Holds the slider index (0..150), not the signed byte the card uses.
     */
    private int _2D3DDepthAdjustment = 0;

    /**
     * Last 0x1064 payload; the orientation setters patch bytes 0 to 5 of it and resend it as
     * 0x1065.
     */
    byte[] mOrientationBytes;

    private int _3DOrientationFlipOnEye;
    private int _3DOrientationFlipHorizontal;
    private int _3DOrientationFlipVertical;
    private int _3DOrientationFlipHorizontalLeft;
    private int _3DOrientationFlipHorizontalRight;
    private int _3DOrientationFlipVerticalLeft;
    private int _3DOrientationFlipVerticalRight;
    private int _3DAlignLH;
    private int _3DAlignLV;
    private int _3DAlignRH;
    private int _3DAlignRV;
    private int _3DOrientationOffsetReplace;

    /**
     * Last 0x1067 payload, patched by the HIT setters and resent as 0x1068.
     */
    private byte[] mHITConfigBytes;

    private int _3DHITApplyOffsetOnEye;
    private int _3DHITOffsetReplace;
    private int _3DHITHorizontal;

    /**
     * Last 0x1033 payload. setVideoProc copies it into every 0x1034 message, so all procamp writes
     * resend the other fields unchanged.
     */
    private byte[] videoProcBytes;

    /**
     * Gain model over the range -800..800. _1033 feeds it gains shifted by +800, and it exposes
     * the derived all-gain and saturation values.
     */
    private RGBGenericProcampClass rgbSupport;
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;

    /**
     * Bit 0 of payload byte 12 of 0x1033. 0 gives Y/Cb/Cr labels and enables the hue and chroma
     * controls; 1 gives G/B/R labels.
     */
    private int videoMode = -1;
    private int videoProcEye = -1;

    private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

    /**
     * Bits 0-1 of the 0x1057 byte: 0 auto, 1 external, 2 URS, any other value input, as
     * checkReference reads them. checkReference does nothing while it is -1.
     */
    private int refOrigin_val = -1;
    /**
     * Byte 3 of 0x1125 clamped to 1..3. In auto mode, checkReference reads 1 as external used, 2
     * as URS used, and anything else as input used.
     */
    private int refOrigin_used = -1;

    /**
     * Bits 2-3 of the 0x1057 byte. It starts at -10 so the first reply publishes. When it is 0,
     * origin choice 2 is disabled and setRefOrigin passes {2} to getNewIntVal.
     */
    private int ursFormat_val = -10;

    /**
     * Bits 4 and 6 of the 0x1031 status byte. They drive alarms 7 and 6, the reference text, and
     * the input status text.
     */
    private boolean isRefMismatch = false;
    private boolean isRefMissing = false;

    /**
     * Ten-byte copy of the latest 0x112C alarm levels; _1129 updates single entries of it.
     */
    private byte[] alarmBytes;
    /**
     * Sixty slots, but initAlarms fills only indexes 0 to 14. Handlers dispatch by fixed index: 0
     * to 5 are input and hardware alarms, 6 and 7 are reference alarms, and 8 is manual freeze.
     */
    private DensiteGPISupportedAlarm[] alarms;
    /**
     * Last value dispatched per alarm index, filled with -1 so the first check always dispatches.
     */
    private int[] alarmsVals;
    private StatusLogAlarm refTextAlarm;

    /**
     * Reference state st computed by checkReference: 3 missing, 1 valid external or URS, 0 input
     * or no valid format. checkTimingValue waits until it is set and computes timing only when it
     * is 1.
     */
    private int refOK = -1;

    /**
     * Bit 0 of the 0x105D byte. checkTimingValue waits for it, and a value of 0 replaces both
     * timing texts with "Deglitcher Disabled".
     */
    private int deglitcher = -1;

    /**
     * Last published timing texts for inputs 1 and 2. Starting at "" makes the first computed or
     * null value count as a change.
     */
    private String timingValue = "";
    private String timingValue2 = "";
    private byte[] timingBytes;

    /**
     * Vertical timing is held as 0..31, which is the signed card byte plus 16. Horizontal timing
     * gets its real maximum from updateTiming_HD through setMax.
     */
    private GenericControlParameterClass param_VTiming_HD;
    private GenericControlParameterClass param_HTiming_HD;
    private int fieldDelay = -1;
    /**
     * Pixel maximum for the current input family. It stays -1 until updateTiming_HD runs, and
     * until then _1044 does not clamp the horizontal value.
     */
    private int horizontalTimingMax_HD = -1;

    private int gpi_status_1 = -1;
    private int gpi_status_2 = -1;
    private int gpi_status_3 = -1;
    private int gpi_status_4 = -1;
    private int gpi_status_5 = -1;
    private int gpi_status_6 = -1;

    /**
     * Last 0x10A5 payload. setGPIConfig copies it and changes one bit, so a 0x10A5 reply must come
     * before any GPI config setter.
     */
    private byte[] gpiConfigBytes;
    
    /**
     * Enable flags as shown to the user, which are the inverse of the card bits: a cleared bit
     * reads 1.
     */
    private int gpi_enable_1 = -1;
    private int gpi_enable_2 = -1;
    private int gpi_enable_3 = -1;
    private int gpi_enable_4 = -1;
    private int gpi_enable_5 = -1;
    private int gpi_enable_6 = -1;
    private int gpi_release_1 = -1;

    /**
     * Format indexes of inputs 1 and 2, refreshed by processInputsStatus from bytes 2 and 3 of
     * 0x1031 through checkRange(0, supFormatMaxIndex). They index the DB_FORMATS_OK tables and
     * drive the rate and family tests.
     */
    private int in1_Format;
    private int in2_Format;
    private int in1Status = -1;
    private int in2Status = -1;
    private int in1Error = -1;
    private int in2Error = -1;
    private int in2FormatMismatch = -1;

    /**
     * Published as vDetectedInputFormat. It is 20 while the rear is absent or undefined, and
     * otherwise follows in1_Format.
     */
    private int selectedInputFormat = -1;
    
    /**
     * Set to 3 and published when the rear is absent or undefined; no other value is written to
     * them in this class.
     */
    private int rcp200_In1StatusValue = 0;
    private int rcp200_In2StatusValue = 0;

    private int supFormatMaxIndex;

    private int refURS_2997 = -1;
    private int refURS_25 = -1;
    private int ref_ext = -1;    

    /**
     * Last text dispatched to formatTextAlarm; null forces the first dispatch.
     */
    private String inTextAlarmVal;
    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm currentPresetTextAlarm;

    private StatusLogAlarm rearAlarm;

    private byte[] refStatusBytes;

    private int manFreeze = -1;
    private int frzType = -1;
    private int frzAuto = -1;
    private int vidTest = -1;

    /**
     * 0 normal, 1 video test on, 2 manual freeze on. Test wins when both are on.
     */
    private int opMode = -1;
    /**
     * Busy flag read by getLoad_V. It is set just before a factory, load or save command and
     * cleared right after setCommand returns.
     */
    private boolean isLoaded;
    /**
     * Monitor waitAndSendNo waits on for up to one second before clearing the busy state.
     */
    private Object syncWait = new Object();

    /**
     * Preset slot 0..4 chosen through dUserMode. loadConfig and saveConfig send it as their
     * target; setUserMode changes it without talking to the card.
     */
    private int userMode = 0;

    /**
     * Preset reported by 0x1130, clamped to 0..6: 0 custom, 1 factory, 2 to 6 the five user
     * presets.
     */
    private int currentPreset = -1;
    /**
     * User preset names, index 0..4. They are replaced by 0x13F1 and 0x12FE replies and used for
     * the current preset text and the dUserMode choice labels.
     */
    private String[] presetLabels = {"U1", "U2", "U3", "U4", "U5"};

    /**
     * Option bits from 0x10B1. optionSensio gates the extra display format choices, and optionProd
     * gates frame delay choice 0.
     */
    private int optionXVP = -1;
    private int optionProd = -1;
    private int optionSensio = -1;
    private int optionReald = -1;

    /**
     * Last 0x1044 payload. The freeze setters patch byte 7 of it and resend it whole as 0x1045
     * through setVideoTiming.
     */
    private byte[] videoTimingBytes;
    private byte[] audioStatusBytes;

    /**
     * Audio group status for groups 1 to 4. It starts at -10 so the first 0x1084 reply publishes
     * every group.
     */
    private int[] grp_status = {-10, -10, -10, -10};

    /**
     * Read handshake for getProfileData. The flag is set before the request is sent and cleared by
     * _0015, _0121, _1136, _12E1 or restorePointDone, which also fill pData.
     */
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;

    /**
     * Write handshake for setProfileData, cleared by ackReception or nackReception.
     * writeProfileFailed is what getParameter reports for action 105.
     */
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;

    /**
     * Descriptors built once per class in the static block and shared by every instance.
     * getParamInfos copies the references, not the objects.
     */
    private static Map staticMap = new HashMap();
    /**
     * Alarm key to index 0..14. setLedLevel sends this index as the card-side alarm number.
     */
    private static HashMap mapAccessIndxAlarm = new HashMap();

    static
    {
        initStaticMap2();
        // Indexes 0 to 14 line up with the alarms created in initAlarms, so the card index and the
        // alarms array index are the same.
        for (int xj = 0; xj <= 14; xj++)
        {
            mapAccessIndxAlarm.put(_3DX3901_0132Interface.ALARM_KEYS_3DX[xj], new Integer(xj));
        }
    }

    /**
     * Ranges below set how wire values are offset. Gains span -800..800 and are shifted by 800 on
     * the wire. Hue spans 0..360 and the card gets value-180. The colour offsets span 0..200 and
     * the card gets value-100. Gamma spans 0..8 and is sent unchanged. Vertical timing spans 0..31
     * and the card gets value-16.
     */
    public MTDensiteService_132() throws RemoteException
    {
        super();

        rgbSupport = new RGBGenericProcampClass(-800, 800);
        rgbSupport.setListener(this);

        hueParameter = new GenericControlParameterClass(0, 360, 25);
        hueParameter.setListener(this);

        gOffsetParameter = new GenericControlParameterClass(0, 200, 12);
        gOffsetParameter.setListener(this);

        bOffsetParameter = new GenericControlParameterClass(0, 200, 12);
        bOffsetParameter.setListener(this);

        rOffsetParameter = new GenericControlParameterClass(0, 200, 12);
        rOffsetParameter.setListener(this);

        gammaCorrParameter = new GenericControlParameterClass(0, 8, 2);
        gammaCorrParameter.setListener(this);

        param_VTiming_HD = new GenericControlParameterClass(0, 31, 1);
        param_VTiming_HD.setListener(this);

        param_HTiming_HD = new GenericControlParameterClass(0, 10, 200);
        param_HTiming_HD.setListener(this);

        // Called after all parameter objects exist, so any alarm handler set up here sees a
        // complete object.
        createServiceAlarmHandler();
    }

    /**
     * Each request is answered by the opcode getReceptionOpcode returns and decoded by the
     * matching handler in messageReceived. A null result means the firmware was not recognised, so
     * nothing is queried.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        if (serviceVersion == -1)
        {
            return null;
        }
        List lst = new ArrayList();

        // 0x8 is answered by 0x9, which _0009 decodes into the rear type and the LED state.
        lst.add(createGetCommand(0x8));

        lst.add(createGetCommand(0x1030));
        lst.add(createGetCommand(0x1035));
        lst.add(createGetCommand(0x1060));
        lst.add(createGetCommand(0x1063));
        lst.add(createGetCommand(0x1066));

        lst.add(createGetCommand(0x1032));

        lst.add(createGetCommand(0x1056));
        lst.add(createGetCommand(0x1124));

        lst.add(createGetCommand(0x1126));

        lst.add(createGetCommand(0x112F));

        lst.add(createGetCommand(0x1217));

        // These requests exist only on 1.1.x firmware. Their handlers also branch on
        // serviceVersion, so the two checks have to stay in step.
        if (serviceVersion >= 110)
        {
            lst.add(createGetCommand(0x105C));
            lst.add(createGetCommand(0x103));
            lst.add(createGetCommand(0x10B0));
            lst.add(createGetCommand(0x112D));
            lst.add(createGetCommand(0x1043));
            lst.add(createGetCommand(0x10A7));

            lst.add(createGetCommand(0x10A4));
            lst.add(createGetCommand(0x1083));
            
            lst.add(createGetCommand(0x13F0));
            lst.add(createGetCommand(0x112B));
        }

        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

    /**
     * For every opcode listed here the reply is the request plus one; for example, 0x1030 is
     * answered by 0x1031, which _1031 decodes. Unlisted requests fall back to the parent class
     * mapping.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
        case 0x8:
            return 0x9;
        case 0x103:
            return 0x104;
        case 0x1000:
            return 0x1001;
        case 0x1030:
            return 0x1031;
        case 0x1032:
            return 0x1033;
        case 0x1035:
            return 0x1036;
        case 0x1043:
            return 0x1044;
        case 0x1056:
            return 0x1057;
        case 0x105C:
            return 0x105D;
        case 0x1060:
            return 0x1061;
        case 0x1063:
            return 0x1064;
        case 0x1066:
            return 0x1067;
        case 0x1083:
            return 0x1084;
        case 0x10A0:
            return 0x10A1;
        case 0x10A4:
            return 0x10A5;
        case 0x10A7:
            return 0x10A8;
        case 0x10B0:
            return 0x10B1;
        case 0x1100:
            return 0x1101;
        case 0x1124:
            return 0x1125;
        case 0x1126:
            return 0x1127;
        case 0x112B:
            return 0x112C;
        case 0x112D:
            return 0x112E;
        case 0x112F:
            return 0x1130;
        case 0x1217:
            return 0x1218;
        case 0x13F0:
            return 0x13F1;
        default:
            return super.getReceptionOpcode(opc);
        }
    }

    /**
     * The instance lock makes one handler finish before another starts, so the fields and exMap
     * entries one handler writes are never mixed with another's. Each handler's boolean is
     * returned unchanged. Some opcodes handled here are not in the initialization list; 0x15 and
     * 0x1136, for example, answer the requests that getProfileData sends.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        synchronized (this)
        {
            switch (message.upcode)
            {
            case 0x9:
                return _0009(message.message, exMap);
            case 0x15:
                return _0015(message.message, exMap);
            case 0x104:
                return _0104(message.message, exMap);
            case 0x121:
                return _0121(message.message, exMap);
            case 0x1001:
                return _1001(message.message, exMap);
            case 0x1031:
                return _1031(message.message, exMap);
            case 0x1033:
                return _1033(message.message, exMap);
            case 0x1036:
                return _1036(message.message, exMap);
            case 0x1044:
                return _1044(message.message, exMap);
            case 0x1057:
                return _1057(message.message, exMap);
            case 0x105D:
                return _105D(message.message, exMap);
            case 0x1061:
                return _1061(message.message, exMap);
            case 0x1064:
                return _1064(message.message, exMap);
            case 0x1067:
                return _1067(message.message, exMap);
            case 0x1084:
                return _1084(message.message, exMap);
            case 0x10A1:
                return _10A1(message.message, exMap);
            case 0x10A3:
                return _10A3(message.message, exMap);
            case 0x10A5:
                return _10A5(message.message, exMap);
            case 0x10A8:
                return _10A8(message.message, exMap);
            case 0x10B1:
                return _10B1(message.message, exMap);
            case 0x1101:
                return _1101(message.message, exMap);
            case 0x1125:
                return _1125(message.message, exMap);
            case 0x1127:
                return _1127(message.message, exMap);
            case 0x1129:
                return _1129(message.message, exMap);
            case 0x112C:
                return _112C(message.message, exMap);
            case 0x112E:
                return _112E(message.message, exMap);
            case 0x1130:
                return _1130(message.message, exMap);
            case 0x1136:
                return _1136(message.message, exMap);
            case 0x1218:
                return _1218(message.message, exMap);
            case 0x12E1:
                return _12E1(message.message, exMap);
            case 0x12FE:
                return _12FE(message.message, exMap);
            case 0x13F1:
                return _13F1(message.message, exMap);

            default:
            {
                return super.messageReceived( message, exMap );
            }
            }
        }
    }

    /**
     * Runs once the firmware version is known. It builds the lookup entries, picks the service
     * type and serviceVersion, registers the key-to-setter table, loads persisted data, fills the
     * tool parameter info, creates the alarm tree, and then calls init.
     */
    protected void doExtraInit()
    {
        String cardName = "3DX-3901";
        String releaseFirmware = "1.1.0";

        Entry tmp[] = new Entry[] { new Name(cardName), new Comment("Stereoscopic 3D video processor"), null, // Type depends on major version
                        new ServiceInfo(cardName, "Example Video Corp", "Example Video Corp", "1.10", cardName, "0943-0100-100 [" + releaseFirmware + "] (fw: " + firmware_version + ")"), new InputPort("1"), new InputPort("2"), new OutputPort("A"),
                        new OutputPort("B"), new OutputPort("C") };
        // entrys holds the same array as tmp, so the type written into slot 2 below is visible
        // through entrys.
        entrys = tmp;

        parseVersion();
        // Only 0.x, 1.0.x and 1.1.x are handled. Any other version gets the warning panel type,
        // serviceVersion -1 and canProcessUpdate false.
        if (majorVersion == 0)
        {
            tmp[2] = new BasicServiceType("densite._3DX3901_132");
            serviceVersion=100;
        } 
        else if (majorVersion == 1 && middleVersion == 0) // v1.0.x
        {
            tmp[2] = new BasicServiceType("densite._3DX3901_132");
            serviceVersion=100;
        }
        else if (majorVersion == 1 && middleVersion==1)
        {
            tmp[2] = new BasicServiceType("densite._3DX3901_132");
            serviceVersion=110;
        }
        else
        {
            serviceVersion=-1;
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }

        // Upper bound handed to checkRange for both input format indexes in processInputsStatus.
        this.supFormatMaxIndex = 13;

        try
        {
            // Every handler must accept (String, Object), because setParam invokes them as
            // m.invoke(this, {type, val}).
            Class[] params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
            
            registerHandler(serviceCommandsCustom, "v3DInputConfig", "set3DInputConfig", params);
            registerHandler(serviceCommandsCustom, "v3DInputFormat", "set3DInputFormat", params);
            registerHandler(serviceCommandsCustom, "v3DOutputConfig", "set3DOutputConfig", params);
            registerHandler(serviceCommandsCustom, "v3DOutputFormat", "set3DOutputFormat", params);
            registerHandler(serviceCommandsCustom, "v3DAuxOutputConfig", "set3DAuxOutputConfig", params);
            registerHandler(serviceCommandsCustom, "v3DAuxOutputFormat", "set3DAuxOutputFormat", params);
            registerHandler(serviceCommandsCustom, "vInput1Source", "set3DInputSource1", params);
            registerHandler(serviceCommandsCustom, "vInput2Source", "set3DInputSource2", params);
            registerHandler(serviceCommandsCustom, "vFiber1Source", "set3DFiberOut1", params);
            registerHandler(serviceCommandsCustom, "vFiber2Source", "set3DFiberOut2", params);
            registerHandler(serviceCommandsCustom, "v3DSwapEye", "set3DSwapEye", params);

            registerHandler(serviceCommandsCustom, "v2D3DConfig2DTo3D", "set2D3DEnable", params);
            registerHandler(serviceCommandsCustom, "v2D3DConfigDepth", "set2D3DDepth", params);
            registerHandler(serviceCommandsCustom, "v2D3DConfigOffset", "set2D3DOffset", params);
            registerHandler(serviceCommandsCustom, "v2D3DConfigOffsetReplace", "set2D3DOffsetReplace", params);

            registerHandler(serviceCommandsCustom, "v3DHITOffsetReplace", "set3DHITOffsetReplace", params);
            registerHandler(serviceCommandsCustom, "v3DHITOffset", "set3DHITOffset", params);
            registerHandler(serviceCommandsCustom, "v3DHITH", "set3DHITHorizontal", params);

            // Before 1.1 the card has one flip-on-eye bit plus shared H and V bits. From 1.1 it
            // has separate H and V bits per eye. Only the set matching the firmware is registered.
            if (serviceVersion < 110)
            {
                registerHandler(serviceCommandsCustom, "v3DOrientationFlip", "set3DOrientationFlipOnEye", params);
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipH", "set3DOrientationFlipH", params);
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipV", "set3DOrientationFlipV", params);
            } 
            else
            {
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipHL", "set3DOrientationFlipHL", params);
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipVL", "set3DOrientationFlipVL", params);
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipHR", "set3DOrientationFlipHR", params);
                registerHandler(serviceCommandsCustom, "v3DOrientationFlipVR", "set3DOrientationFlipVR", params);
            }

            registerHandler(serviceCommandsCustom, "v3DOrientationAlignHL", "set3DOrientationAlignLH", params);
            registerHandler(serviceCommandsCustom, "v3DOrientationAlignVL", "set3DOrientationAlignLV", params);
            registerHandler(serviceCommandsCustom, "v3DOrientationAlignHR", "set3DOrientationAlignRH", params);
            registerHandler(serviceCommandsCustom, "v3DOrientationAlignVR", "set3DOrientationAlignRV", params);
            registerHandler(serviceCommandsCustom, "v3DOrientationOffsetReplace", "set3DOrientationOffsetReplace", params);


            registerHandler(serviceCommandsCustom, "vAllGain", "setAllGain", params);
            registerHandler(serviceCommandsCustom, "vLuma", "setLuma", params);
            // vLuma and vYGain both reach setLuma, and _1033 publishes the same G gain value under
            // both keys.
            registerHandler(serviceCommandsCustom, "vYGain", "setLuma", params);
            registerHandler(serviceCommandsCustom, "vBGain", "setBGain", params);
            registerHandler(serviceCommandsCustom, "vRGain", "setRGain", params);
            registerHandler(serviceCommandsCustom, "vChroma", "setChroma", params);

            registerHandler(serviceCommandsCustom, "vHue", "setHue", params);
            registerHandler(serviceCommandsCustom, "vOffsetG", "setGOffset", params);
            registerHandler(serviceCommandsCustom, "vOffsetB", "setBOffset", params);
            registerHandler(serviceCommandsCustom, "vOffsetR", "setROffset", params);
            registerHandler(serviceCommandsCustom, "vVideoMode", "setVideoMode", params);
            registerHandler(serviceCommandsCustom, "dGammaCorrection", "setGammaCorrection", params);
            registerHandler(serviceCommandsCustom, "v3DApplyProcampOnEye", "setProcampEye", params);

            registerHandler(serviceCommandsCustom, "dLoadFactory", "setFactory", params);
            registerHandler(serviceCommandsCustom, "dUserMode", "setUserMode", params);
            registerHandler(serviceCommandsCustom, "dLoadConfig", "loadConfig", params);
            registerHandler(serviceCommandsCustom, "dSaveConfig", "saveConfig", params);

            registerHandler(serviceCommandsCustom, "vTest", "setTest", params);
            registerHandler(serviceCommandsCustom, "dUrsType", "setURS", params);
            registerHandler(serviceCommandsCustom, "avRefOrigin", "setRefOrigin", params);

            registerHandler(serviceCommandsCustom, "vDeglitcher", "setDeglitcher", params);

            registerHandler(serviceCommandsCustom, "vFrzMode", "setFrzAuto", params);
            registerHandler(serviceCommandsCustom, "vFrzType", "setFrzType", params);
            registerHandler(serviceCommandsCustom, "vFrzManual", "setManFrz", params);

            registerHandler(serviceCommandsCustom, "vVTiming_HD", "setVTiming_HD", params);
            registerHandler(serviceCommandsCustom, "vHTiming_HD", "setHTiming_HD", params);
            registerHandler(serviceCommandsCustom, "dFieldMode", "setFrameDelay", params);

            registerHandler(serviceCommandsCustom, "d3DOperatingMode", "set3DOperatingMode", params);

            // option keys
            registerHandler(serviceCommandsCustom, "dXVPOptKey", "setXVPOptionKey", params);
            registerHandler(serviceCommandsCustom, "dProdOptKey", "setProdOptionKey", params);
            registerHandler(serviceCommandsCustom, "dSensioOptKey", "setSensioOptionKey", params);
            registerHandler(serviceCommandsCustom, "dRealdOptKey", "setRealdOptionKey", params);

            registerHandler(serviceCommandsCustom, "dGpiConfig1", "setGPIConfig1", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig2", "setGPIConfig2", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig3", "setGPIConfig3", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig4", "setGPIConfig4", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig5", "setGPIConfig5", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig6", "setGPIConfig6", params);
            registerHandler(serviceCommandsCustom, "dGpiConfig1Release", "setGPIConfigRelease1", params);
            registerHandler(serviceCommandsCustom, "dPresetsName", "setPresetName", params);
            
        } catch (Exception e)
        {
            log.error("doExtraInit - ", e);
        }

        // The card directory is created before reading, so later persistence calls have a place to
        // write.
        LatchUtilities.createDirectoryForCard(data.token);
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null)
        {
            dataToSave.putAll(savedData);
        }

        toolClass.fillParameterInfo(1);

        // Must run before any reply is handled, because handlers index into alarms and dispatch to
        // the text alarms built there.
        initAlarms();

        init();
        if (log.isInfoEnabled())
        {
            log.info("doExtraInit - entrys: " + Arrays.asList(entrys));
        }
    }

    /**
     * Builds the 15 GPI-capable alarms from the interface key and label tables, the rear, format,
     * reference and preset text alarms, and the LED alarm. It then arranges them into an input
     * group, a reference group and top-level leaves under alarmGrp.
     */
    private void initAlarms()
    {
        String device = "3DX-3901";

        alarms = new DensiteGPISupportedAlarm[60];
        alarmsVals = new int[alarms.length];
        // -1 matches no 0/1 alarm value, so checkAlarm and _1127 dispatch on first use.
        Arrays.fill(alarmsVals, -1);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        for (int xj = 0; xj <= 14; xj++)
        {
            alarms[xj] = ServiceAlarmHandler.createGPIAlarm(_3DX3901_0132Interface.ALARM_KEYS_3DX[xj], _3DX3901_0132Interface.ALARM_STR_3DX[xj], device, mapAccessAlarms);
        }

        rearAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dRearType", "Rear", device, mapAccessAlarms);

        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device, mapAccessAlarms);
        currentPresetTextAlarm = ServiceAlarmHandler.createTextAlarm("dCurrentPreset", "Current Preset", device, mapAccessAlarms);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpIn);
        grpIn.addLeafAlarm(alarms[0]);
        grpIn.addLeafAlarm(alarms[1]);
        grpIn.addLeafAlarm(alarms[2]);
        grpIn.addLeafAlarm(alarms[3]);
        grpIn.addLeafAlarm(alarms[5]);
        grpIn.addLeafAlarm(alarms[4]);
        // The input group also holds the format text alarm, which processInputsStatus updates with
        // the combined input status string.
        grpIn.addLeafAlarm(formatTextAlarm);

        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(alarms[6]);
        grpRef.addLeafAlarm(alarms[7]);
        grpRef.addLeafAlarm(refTextAlarm);

        alarmGrp.addLeafAlarm(rearAlarm);
        alarmGrp.addLeafAlarm(alarms[8]);
        alarmGrp.addLeafAlarm(currentPresetTextAlarm);
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);

        // Publishing the group under dServiceAlarmGroup lets clients read it, and getProfileData
        // includes the same object in current and all profiles.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }

    /**
     * Computes the initial timing text into ServiceStateTable under its lock, then sets up
     * tolerance ranges and the alarm handler before notifying the proxy.
     */
    protected void processPostInit()
    {
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null)
        {
            prossPostInitInProgress = true;
            prossPostInitInProgress = false;
        }
        synchronized (ServiceStateTable)
        {
            checkTimingValue(ServiceStateTable);
        }
        initToleranceRange();
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
    }

    /**
     * Fills the shared descriptors for user presets, load and save, GPI status and config, audio
     * groups and rear type. Choice descriptors use type 22 and status descriptors type 23, as
     * everywhere in this class.
     */
    private static void initStaticMap2()
    {
        XVP3911_ToolClass.initStaticMap(staticMap); // add info for xvp card aspect

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        for (int xj = 0; xj < chInf.choices.length; xj++)
        {
            chInf.choices[xj] = new MTChoice(XVP1801_0073Interface.USER_CONFIG_SEL_I[xj], XVP1801_0073Interface.USER_CONFIG_SEL_RCP_I[xj], true);
        }
        staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

        // The seven config keys pair by index with the names below. The fifth and sixth GPI have
        // empty names, and the release entry is named USER5.
        String tmpGPIStatusKeys[] = new String[] { "dGpiStatus1_INFO", "dGpiStatus2_INFO", "dGpiStatus3_INFO", "dGpiStatus4_INFO", "dGpiStatus5_INFO", "dGpiStatus6_INFO", };
        String tmpGPIConfigKeys[] = new String[] { "dGpiConfig1_INFO", "dGpiConfig2_INFO", "dGpiConfig3_INFO", "dGpiConfig4_INFO", "dGpiConfig5_INFO", "dGpiConfig6_INFO", "dGpiConfig1Release_INFO", };
        String tmpGPIConfigNames[] = new String[] { "USER1", "USER2", "USER3", "USER4", "", "", "USER5", };

        for (int xj = 0; xj < tmpGPIStatusKeys.length; xj++)
        {
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name = "";
            stInfo.status = onOffStatus;
            staticMap.put(tmpGPIStatusKeys[xj], new MTParameter(stInfo, 23, true, 1));
        }

        for (int xj = 0; xj < tmpGPIConfigKeys.length; xj++)
        {
            chInf = new MTChoiceInfo();
            chInf.name = tmpGPIConfigNames[xj];
            chInf.choices = onOffChoice;
            staticMap.put(tmpGPIConfigKeys[xj], new MTParameter(chInf, 22, true, 2));
        }

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status = status;
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        // All four audio group keys share one MTParameter instance, so a change to its info shows
        // under every group.
        for (int xj = 0; xj < 4; xj++)
        {
            staticMap.put(XVP1801_0073Interface.AUD_GRPS_I[xj], paramAudio);
        }

        // Every rear label except the last two gets status 1, and the last two get status 3.
        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        int len = _3DX3901_0132Interface._3DX3901_REARS.length;
        stInfo.status = new MTStatus[len];
        for (int xj = 0; xj < len - 2; xj++)
        {
            stInfo.status[xj] = new MTStatus(_3DX3901_0132Interface._3DX3901_REARS[xj], null, 1);
        }
        stInfo.status[len - 2] = new MTStatus(_3DX3901_0132Interface._3DX3901_REARS[len - 2], null, 3);
        stInfo.status[len - 1] = new MTStatus(_3DX3901_0132Interface._3DX3901_REARS[len - 1], null, 3);
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

    }

    /**
     * Builds a type 22 choice descriptor with every choice active. The enabled flag sets both the
     * info's isActive and the parameter's enabled state, so passing false greys out the whole
     * control.
     */
    private static MTParameter fillChoiceInfo(String name, String[] choices, boolean enabled)
    {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = name;
        chInf.choices = new MTChoice[choices.length];
        for (int xj = 0; xj < choices.length; xj++)
        {
            chInf.choices[xj] = new MTChoice(choices[xj], null, true);
        }
        chInf.isActive = enabled;
        return new MTParameter(chInf, 22, enabled, 2);
    }

    private static MTParameter fillChoiceInfo(String name, String[] choices)
    {
        return fillChoiceInfo(name, choices, true);
    }

    /**
     * A registered key runs its setter while still holding the serviceCommandsCustom lock, so
     * setters that block, such as the one-second wait in load and save, hold up every other
     * registered write. Exceptions from the setter are logged and not rethrown. Unregistered keys,
     * dProfile among them, also go to the parent after any local handling.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        synchronized (serviceCommandsCustom)
        {
            Object obj = serviceCommandsCustom.get(paramID);
            if (obj != null)
            {
                Method m = (Method) obj;
                try
                {
                    m.invoke(this, new Object[] { type, val });
                } catch (Exception e)
                {
                    log.error("setParam", e);
                }
                return;
            }
        }
        if (paramID instanceof String)
        {
            String key = (String) paramID;
            if (key.equals("dProfile"))
            {
                // Blocks for up to a minute waiting for ack or nack; see setProfileData.
                setProfileData((MTProfileData) val);
            }
        }
        super.setParam(paramID, type, val);
    }

    /**
     * Returns fresh choice and slider objects on every call, merged over the tool map and the
     * shared staticMap. Handlers later fetch these objects from parameters and change their active
     * flags and labels in place before putting them back into exMap.
     */
    protected HashMap getParamInfos()
    {
        if (serviceVersion==-1)
        {
            return getFirwareWarningInfos();
        }
        HashMap infoMap = new HashMap();

        infoMap.putAll(toolClass.currentMap);
        // Added after the tool map, so any key both maps define keeps the staticMap entry.
        infoMap.putAll(staticMap);

        infoMap.put("dServiceVersion", new MTParameter(new Integer(serviceVersion), 1, true, 1));

        createGenericMTChoiceInfo(new MTChoice[] { new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true), new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true), }, LEX.GenericTitles[28], "dLoadFactory_INFO", infoMap);

        infoMap.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        infoMap.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        infoMap.put("dUserMode", new MTParameter(new Integer(0), 1, true, 2));
        infoMap.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
        infoMap.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

        // Input and output config share the INPUT_FORMAT labels, and their index matches the low
        // nibble that set3DInputConfig and set3DOutputConfig write.
        MTParameter p = fillChoiceInfo("Input Format", _3DX3901_0132Interface.INPUT_FORMAT);
        infoMap.put("v3DInputConfig_INFO", p);

        p = fillChoiceInfo("Display Format", _3DX3901_0132Interface.AVAILABLE_INPUT_FORMATS);
        infoMap.put("v3DInputFormat_INFO", p);

        p = fillChoiceInfo("Output Format", _3DX3901_0132Interface.INPUT_FORMAT);
        infoMap.put("v3DOutputConfig_INFO", p);

        p = fillChoiceInfo("Display Format", _3DX3901_0132Interface.AVAILABLE_INPUT_FORMATS);
        infoMap.put("v3DOutputFormat_INFO", p);

        // Created disabled; the aux output config control starts greyed out.
        p = fillChoiceInfo("Output Format", _3DX3901_0132Interface.AUX_OUTPUT_SELECT, false);
        infoMap.put("v3DAuxOutputConfig_INFO", p);

        p = fillChoiceInfo("Display Format", _3DX3901_0132Interface.AVAILABLE_AUX_OUTPUT_FORMATS);
        infoMap.put("v3DAuxOutputFormat_INFO", p);

        p = fillChoiceInfo("Input 1", _3DX3901_0132Interface.INPUTS_3DX);
        infoMap.put("vInput1Source_INFO", p);

        p = fillChoiceInfo("Input 2", _3DX3901_0132Interface.INPUTS_3DX);
        infoMap.put("vInput2Source_INFO", p);

        p = fillChoiceInfo("Fiber Out 1", _3DX3901_0132Interface.FIBER_OUTPUT_CONFIG);
        infoMap.put("vFiber1Source_INFO", p);

        p = fillChoiceInfo("Fiber Out 2", _3DX3901_0132Interface.FIBER_OUTPUT_CONFIG);
        infoMap.put("vFiber2Source_INFO", p);

        String[] swapEyes = { "No", "Yes" };
        p = fillChoiceInfo("Swap Eyes", swapEyes);
        infoMap.put("v3DSwapEye_INFO", p);

        infoMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[0]);

        p = fillChoiceInfo("2-D to 3-D", _3DX3901_0132Interface.DISABLE_ENABLE);
        infoMap.put("v2D3DConfig2DTo3D_INFO", p);

        // The slider runs from -50 to 100 pixels in steps of 1, the same limits set2D3DDepth uses
        // to build the index range.
        MTSliderInfo info = new MTSliderInfo("Depth Adjustment", _2D_TO_3D_DEPTH_MIN, //
                        _2D_TO_3D_DEPTH_MAX, //
                        _2D_TO_3D_DEPTH_STEP, 10, 0, "Pixel");
        p = new MTParameter(info, 21, true, 1);
        infoMap.put("v2D3DConfigDepth_INFO", p);

        p = fillChoiceInfo("Offset replacement", _3DX3901_0132Interface.BLACK_SCALE, false);
        infoMap.put("v2D3DConfigOffsetReplace_INFO", p);

        p = fillChoiceInfo("Apply Offset on", _3DX3901_0132Interface.EYE_SELECTION);
        infoMap.put("v2D3DConfigOffset_INFO", p);

        info = new MTSliderInfo("Horizontal", _3D_HIT_H_MIN, _3D_HIT_H_MAX, _3D_HIT_H_STEP, 10, 0, "Pixel");
        p = new MTParameter(info, 21, true, 1);
        infoMap.put("v3DHITH_INFO", p);

        p = fillChoiceInfo("Offset replacement", _3DX3901_0132Interface.BLACK_SCALE, false);
        infoMap.put("v3DHITOffsetReplace_INFO", p);

        p = fillChoiceInfo("Apply Offset on", _3DX3901_0132Interface.EYE_SELECTION);
        infoMap.put("v3DHITOffset_INFO", p);

        // Flip and procamp eye choices take only the first two eye labels, matching setters
        // limited to 0..1. The 2D-3D and HIT offset choices take the full EYE_SELECTION list, and
        // their setters accept 0..2.
        String[] tmpEyes = { _3DX3901_0132Interface.EYE_SELECTION[0], _3DX3901_0132Interface.EYE_SELECTION[1] };

        p = fillChoiceInfo("Apply Flip On", tmpEyes);
        infoMap.put("v3DOrientationFlip_INFO", p);

        String tmpOffOn[] = { "Off", "On" };
        p = fillChoiceInfo("Horizontal", tmpOffOn);
        infoMap.put("v3DOrientationFlipH_INFO", p);

        p = fillChoiceInfo("Vertical", tmpOffOn);
        infoMap.put("v3DOrientationFlipV_INFO", p);

        String tmp[] = { "No", "Yes" };
        p = fillChoiceInfo("Horizontal", tmp);
        infoMap.put("v3DOrientationFlipHL_INFO", p);
        infoMap.put("v3DOrientationFlipHR_INFO", p);

        p = fillChoiceInfo("Vertical", tmp);
        infoMap.put("v3DOrientationFlipVL_INFO", p);
        infoMap.put("v3DOrientationFlipVR_INFO", p);

        MTSliderInfo infoH = new MTSliderInfo("Horizontal", _3D_ORIENTATION_H_MIN, _3D_ORIENTATION_H_MAX, _3D_ORIENTATION_H_STEP, 10, 0, "Pixel");
        MTSliderInfo infoV = new MTSliderInfo("Vertical", _3D_ORIENTATION_V_MIN, _3D_ORIENTATION_V_MAX, 1, 10, 0, "Line");

        MTParameter pH = new MTParameter(infoH, 21, true, 1);
        MTParameter pV = new MTParameter(infoV, 21, true, 1);
        infoMap.put("v3DOrientationAlignHL_INFO", pH);
        infoMap.put("v3DOrientationAlignVL_INFO", pV);
        infoMap.put("v3DOrientationAlignHR_INFO", pH);
        infoMap.put("v3DOrientationAlignVR_INFO", pV);

        p = fillChoiceInfo("Offset Replacement", _3DX3901_0132Interface.BLACK_SCALE, false);
        infoMap.put("v3DOrientationOffsetReplace_INFO", p);

        p = fillChoiceInfo("Apply Proc On", tmpEyes);
        infoMap.put("v3DApplyProcampOnEye_INFO", p);

        // Labels start from the 59.94 table; checkFieldModeInfo switches them to the 23.98 or 50
        // table once the input rate is known.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Additional Frame Delay";
        chInf.choices = new MTChoice[7];
        for (int xj = 0; xj < 7; xj++)
        {
            chInf.choices[xj] = new MTChoice(XVP3911_ToolClass.DELAY_FRAMES_5997[xj], XVP3911_ToolClass.DELAY_FRAMES_RCP[xj], true);
        }
        infoMap.put("dFieldMode_INFO", new MTParameter(chInf, 22, true, 2));

        return infoMap;
    }

    /**
     * Wraps a ready-made choice array in a type 22 descriptor under paramInfoId, with no
     * per-choice changes.
     */
    private void createGenericMTChoiceInfo(MTChoice choices[], String choiceName, String paramInfoId, HashMap hashMapParam)
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = choiceName;
        chInfo.choices = choices;
        hashMapParam.put(paramInfoId, new MTParameter(chInfo, 22, true, 2));
    }

    

    /**
     * The LED state is bits 3-4. The rear code comes from bits 5-6, shifted up by three, joined
     * with bits 0-2; its lowest bit is the fiber flag and the rest is the rear number. For
     * example, byte 0x05 gives val5Bits 5, fib 1 and tmp 2, which becomes rear 2+1 = 3 on 1.1
     * firmware. Byte 0x66 gives val5Bits 30, so tmp is 15, which means no rear.
     */
    protected boolean _0009(byte[] bytes, Map exMap)
    {
        checkLedAlarm(cardLedAlarm, getLedNativeValue((bytes[0] >> 3) & 3), exMap);
        int val5Bits = (((bytes[0] & 0x7F) >> 5) << 3) | (bytes[0] & 0x7);
        int fib = val5Bits & 0x1;
        int tmp = val5Bits >> 1;
        if (tmp == 15)
        {
            tmp = 8;
        } //no rear
        else
        {
            // On 1.1 firmware, rear numbers 0 to 4 become even codes 0, 0, 2, 4, 6, with +1 for
            // fiber, and anything above 4 becomes 9. Older firmware accepts only rear number 8,
            // which becomes 0 or 1. Byte 0x40 gives val5Bits 16, so tmp is 8, which becomes code
            // 0.
            if (serviceVersion >= 110)
            {
                
                if (tmp <= 4)
                {
                    if (tmp == 1)
                    {
                        tmp = 0;
                    } 
                    else if (tmp == 2)
                    {
                        tmp = 2;
                    } 
                    else if (tmp == 3)
                    {
                        tmp = 4;
                    } 
                    else if (tmp == 4)
                    {
                        tmp = 6;
                    }
                    if (fib == 1)
                    {
                        tmp += 1; // fiber installed
                    }
                } 
                else
                {
                    tmp = 9; //undefined
                }
            } 
            else
            {
                if (tmp == 8)
                {
                    tmp = 0;
                    if (fib == 1)
                    {
                        tmp += 1; // fiber installed
                    }
                } 
                else
                {
                    tmp = 9; //undefined
                }
            }
        }
        // Only a changed rear code is published; rearVal is also read by processInputsStatus and
        // the fiber helpers.
        if (rearVal != tmp)
        {
            rearVal = tmp;
            exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal]);
        }
        return true;

    }

    /**
     * Joins the four serial parts as "ab-cd". It returns false without publishing when the parser
     * gives null.
     */
    private boolean _0104(byte[] bytes, Map exMap)
    {
        String[] serial = DensiteByteParser.parseSerialNumber(bytes);
        if (serial != null)
        {
            exMap.put("serialNumber", new MTParameter(serial[0] + serial[1] + "-" + serial[2] + serial[3], 1, true, 1));
            return true;
        }
        return false;
    }
   
    /**
     * The four option key setters differ only in the slot index, 0 to 3, sent in byte 2 of the
     * message.
     */
    public void setXVPOptionKey(String type, Object val)
    {
        setKey("dXVPOptKey", 0, val);
    }

    public void setProdOptionKey(String type, Object val)
    {
        setKey("dProdOptKey", 1, val);
    }
    public void setSensioOptionKey(String type, Object val)
    {
        setKey("dSensioOptKey", 2, val);
    }
    public void setRealdOptionKey(String type, Object val)
    {
        setKey("dRealdOptKey", 3, val);
    }

    
    /**
     * Only an 8-character string is sent; any other length is ignored. The digits are taken in
     * pairs, so "0A1B2C3D" gives bytes 0x0A, 0x1B, 0x2C, 0x3D. A non-hex pair makes Integer.decode
     * throw, and setParam logs the exception, so nothing is sent.
     */
    private void setKey(String key, int idx, Object val) 
    {
        String v = (String) val;
        if (v.length() != 8)
        {
            return;
        }
        byte[] msg = new byte[7];
        msg[0] = 0x01;
        msg[1] = 8;
        msg[2] = (byte) idx;
        // the key is sent as 4 bytes parsed from 8 hex digits
        for (int j = 0; j < 4; j++)
        {
            msg[3 + j] = (byte) (Integer.decode("0x" + v.substring(j * 2, j * 2 + 2)).intValue()) ;
        }
        setCommand(0x108, msg, key, false);
    }
    
    /**
     * These three replies are accepted but not decoded, and messageReceived returns their false
     * unchanged.
     */
    private boolean _1001(byte[] bytes, Map exMap)
    {
        return false;
    }

    private boolean _10A1(byte[] bytes, Map exMap)
    {
        return false;
    }
    
    private boolean _10A3(byte[] bytes, Map exMap)
    {
        return false;
    }

    /*
     * GPI configuration: byte 1 bits 0 to 5 are GPI 1 to 6, bit 6 is the GPI 1 release; a cleared bit is reported as enabled.
     */
    private boolean _10A5(byte[] bytes, Map exMap)
    {
        // Kept for setGPIConfig, which rewrites one bit of this byte. For example, 0x3E leaves
        // bits 0 and 6 clear, so GPI 1 and the release read 1 and GPI 2 to 6 read 0.
        this.gpiConfigBytes = bytes;
        int val = bytes[0] & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_1 != val)
        {
            gpi_enable_1 = val;
            exMap.put("dGpiConfig1", ServiceConstants.IntegerParams[gpi_enable_1]);
        }
        val = (bytes[0] >> 1) & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_2 != val)
        {
            gpi_enable_2 = val;
            exMap.put("dGpiConfig2", ServiceConstants.IntegerParams[gpi_enable_2]);
        }
        val = (bytes[0] >> 2) & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_3 != val)
        {
            gpi_enable_3 = val;
            exMap.put("dGpiConfig3", ServiceConstants.IntegerParams[gpi_enable_3]);
        }
        val = (bytes[0] >> 3) & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_4 != val)
        {
            gpi_enable_4 = val;
            exMap.put("dGpiConfig4", ServiceConstants.IntegerParams[gpi_enable_4]);
        }
        val = (bytes[0] >> 4) & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_5 != val)
        {
            gpi_enable_5 = val;
            exMap.put("dGpiConfig5", ServiceConstants.IntegerParams[gpi_enable_5]);
        }
        val = (bytes[0] >> 5) & 0x01;
        val = (val==0)?1:0;
        if (gpi_enable_6 != val)
        {
            gpi_enable_6= val;
            exMap.put("dGpiConfig6", ServiceConstants.IntegerParams[gpi_enable_6]);
        }
        val = (bytes[0] >> 6) & 0x01;
        val = (val==0)?1:0;
        if (gpi_release_1 != val)
        {
            gpi_release_1 = val;
            exMap.put("dGpiConfig1Release", ServiceConstants.IntegerParams[gpi_release_1]);
        }

        return true;
    }

    /**
     * The GPI setters share one pattern. getNewIntVal works out the new 0/1 value from type and
     * the current flag, and Integer.MAX_VALUE means nothing is sent. The value is then flipped
     * back to the card's sense, where 0 means enabled, and passed with the bit index 0..6.
     */
    public void setGPIConfig1(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_1, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(0, v, "dGpiConfig1");
    }

    public void setGPIConfig2(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_2, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(1, v, "dGpiConfig2");
    }

    public void setGPIConfig3(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_3, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(2, v, "dGpiConfig3");
    }

    public void setGPIConfig4(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_4, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(3, v, "dGpiConfig4");
    }

    public void setGPIConfig5(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_5, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(4, v, "dGpiConfig5");
    }

    public void setGPIConfig6(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_enable_6, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(5, v, "dGpiConfig6");
    }
    
    public void setGPIConfigRelease1(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpi_release_1, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        v = v==0 ? 1:0;
        setGPIConfig(6, v, "dGpiConfig1Release");
    }
    
    /**
     * Message layout is the two opcode bytes followed by the whole last 0x10A5 payload, so msg[2]
     * is payload byte 0 and only bit bitIdx changes. gpiConfigBytes must already be set.
     */
    private void setGPIConfig(int bitIdx, int val,String key )
    {
        byte[] msg = new byte[gpiConfigBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA6;
        System.arraycopy(gpiConfigBytes, 0, msg, 2, gpiConfigBytes.length);
        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);

        setCommand(0x10A6, msg, key, false);
    }

    /**
     * val must be an Object[] of {Integer index, String name}. The name is cut to 16 characters
     * and then encoded with the platform default charset, so the byte count can exceed 16 for
     * non-ASCII text. A zero terminator goes last; for example, "Live" at index 2 gives an 8-byte
     * message.
     */
    public void setPresetName(String type, Object val)
    {
        Object[] o = (Object[]) val;
        int index = (Integer) o[0];
        String name = (String) o[1];
        if (name.length() > 16)
        {
            name = name.substring(0, 16);
        }
        byte[] bArray = name.getBytes();
        byte[] msg = new byte[4 + bArray.length];
        msg[0] = 0x12;
        msg[1] = (byte) 0xFF;
        msg[2] = (byte) index;
        System.arraycopy(bArray, 0, msg, 3, bArray.length);
        msg[msg.length - 1] = 0;
        setCommand(0x12FF, msg, "dPresetsName" + index, false);
    }

    /**
     * Publishes each of the six bits only when it differs from the stored value, and the -1 start
     * forces the first report.
     */
    private boolean _10A8(byte[] bytes, Map exMap)
    {
        // Byte 1 bits 0 to 5: status of GPI 1 to 6
        int val = bytes[0] & 0x01;
        if (gpi_status_1 != val)
        {
            gpi_status_1 = val;
            exMap.put("dGpiStatus1", ServiceConstants.IntegerParams[gpi_status_1]);
        }
        val = (bytes[0] >> 1) & 0x01;
        if (gpi_status_2 != val)
        {
            gpi_status_2 = val;
            exMap.put("dGpiStatus2", ServiceConstants.IntegerParams[gpi_status_2]);
        }
        val = (bytes[0] >> 2) & 0x01;
        if (gpi_status_3 != val)
        {
            gpi_status_3 = val;
            exMap.put("dGpiStatus3", ServiceConstants.IntegerParams[gpi_status_3]);
        }
        val = (bytes[0] >> 3) & 0x01;
        if (gpi_status_4 != val)
        {
            gpi_status_4 = val;
            exMap.put("dGpiStatus4", ServiceConstants.IntegerParams[gpi_status_4]);
        }
        val = ((bytes[0] >> 4) & 0x01);
        if (gpi_status_5 != val)
        {
            gpi_status_5 = val;
            exMap.put("dGpiStatus5", ServiceConstants.IntegerParams[gpi_status_5]);
        }
        val = ((bytes[0] >> 5) & 0x01);
        if (gpi_status_6 != val)
        {
            gpi_status_6 = val;
            exMap.put("dGpiStatus6", ServiceConstants.IntegerParams[gpi_status_6]);
        }
        return true;
    }

    /**
     * 0x10B1 – Current option status.
     * Byte 1: bit 0 XVP option, bit 1 production option, bit 2 Sensio option, bit 3 RealD option.
     */
    private boolean _10B1(byte[] bytes, Map exMap)
    {
        // optionSensio and optionProd also switch single choices on or off inside the shared
        // descriptors, which are then republished so clients see the new active flags.
        optionXVP = bytes[0] & 0x01;
        
        optionProd = (bytes[0] >> 1) & 0x01;
        optionSensio = (bytes[0] >> 2) & 0x01;
        optionReald = (bytes[0] >> 3) & 0x01;

        exMap.put("dXVPOptStatus", ServiceConstants.IntegerParams[optionXVP]);
        exMap.put("dProdOptStatus", ServiceConstants.IntegerParams[optionProd]);
        exMap.put("dSensioOptStatus", ServiceConstants.IntegerParams[optionSensio]);
        
        MTParameter p = (MTParameter) parameters.get("v3DInputFormat_INFO");
        MTChoiceInfo inf = (MTChoiceInfo) p.getValue();
        // Choice 2 of the input and output display format, and choice 1 of the aux display format,
        // are offered only while optionSensio is 1.
        inf.choices[2].active = optionSensio==1;
        exMap.put("v3DInputFormat_INFO", p);
        p = (MTParameter) parameters.get("v3DOutputFormat_INFO");
        inf = (MTChoiceInfo) p.getValue();
        inf.choices[2].active = optionSensio==1;
        exMap.put("v3DOutputFormat_INFO", p);
        p = (MTParameter) parameters.get("v3DAuxOutputFormat_INFO");
        inf = (MTChoiceInfo) p.getValue();
        inf.choices[1].active = optionSensio==1;
        exMap.put("v3DAuxOutputFormat_INFO", p);

        p = (MTParameter) parameters.get("dFieldMode_INFO");
        inf = (MTChoiceInfo) p.getValue();
        // Frame delay choice 0 is offered only while optionProd is 0.
        inf.choices[0].active = optionProd == 0;
        exMap.put("dFieldMode_INFO", p);
        return true;
    }

    /*
     * 0x1031 – Input status. Byte 1: bit 0 input 1 video error, bit 1 input 2 video error, bit 2 input 1 carrier detect, bit 3 input 2 carrier detect,
     * bit 4 reference mismatch, bit 5 input 2 format mismatch, bit 6 reference missing, bit 7 fiber selection warning. Bytes 2 and 3: input 1 and input 2 formats.
     */
    private boolean _1031(byte[] bytes, Map exMap)
    {
        // The payload is stored first because every helper called below reads inStatusBytes. Both
        // reference alarms are dispatched on every reply, changed or not.
        showMessage("0x1031", bytes);
        inStatusBytes = bytes;
        isRefMismatch = ((inStatusBytes[0] >> 4) & 0x01) == 1;
        dispatchAlarm(alarms[7], isRefMismatch ? 1 : 0);
        isRefMissing = ((inStatusBytes[0] >> 6) & 0x01) == 1;
        dispatchAlarm(alarms[6], isRefMissing ? 1 : 0);
        
        // The fiber selection warning, bit 7, is read only on 1.1 firmware and sent only when it
        // changes. It drives alarm 5 and dFiberSelWarning.
        if (serviceVersion >= 110)
        {
            int tmp = ((inStatusBytes[0] >> 7) & 0x01);
            if (fiberWarningVal != tmp)
            {
                fiberWarningVal = tmp;
                exMap.put("dFiberSelWarning", ServiceConstants.IntegerParams[(tmp == 1) ? 1 : 0]);
                dispatchAlarm(alarms[5], tmp);
            }
        }
        // in1_Format here still holds the value from the last processInputsStatus run, because the
        // call that decodes this payload comes further down.
        if (in1_Format >= 0)
        {
            processFiberSourceInfo(exMap);
            // Formats 1, 4 and 8 count as interlaced, which disables the over-under display
            // choices.
            boolean isInterlaced = (in1_Format == 1 || in1_Format == 8 || in1_Format == 4) ? true : false;
            enableOverUnder(!isInterlaced, exMap);
            exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1_Format]);
            changeParameterInfo(exMap, "vLine21Blank2_INFO", in1_Format <= 1, null);
        }
        // Order matters: processInputsStatus refreshes the formats and carrier flags that
        // checkReference, updateTiming_HD and checkFieldModeInfo then read.
        processInputsStatus(exMap);
        checkReference(exMap);
        updateTiming_HD(exMap);
        checkFieldModeInfo(exMap);

        return true;
    }

    /*
     * 0x1036 – Video input and output configuration. Byte 1: input format (low nibble) and display format (high nibble); byte 2: same for the output;
     * byte 3: same for the aux output; byte 4: input 1 and 2 sources; byte 5: fiber out 1 and 2 sources; byte 6 bit 0: swap eyes.
     */
    protected boolean _1036(byte[] bytes, Map exMap)
    {
        // Each byte holds a config nibble and a display format nibble. Display nibble 7 is shown
        // as choice 3, and set3DInputFormat and set3DOutputFormat map 3 back to 7. A dual-link
        // config always shows display format 0.
        showMessage("0x1036", bytes);
        mVideoInOutBytes = bytes;
        inputFormat = bytes[0] & 0x0F;
        isInputFormatDual = (inputFormat != 0x00 && inputFormat != 0x03)? true:false;
        this._2D3DInputFormat = ((bytes[0] >> 4) & 0x0F);
        if (this._2D3DInputFormat == 0x07)
        {
            this._2D3DInputFormat = 0x03;
        }
        exMap.put("v3DInputConfig", createParam(inputFormat));
        // Runs after isInputFormatDual is updated, since input 2 timing text depends on single or
        // dual link.
        checkTimingValue(exMap);

        MTParameter displayFormat = isInputFormatDual ? createParam(0x00) : createParam(this._2D3DInputFormat);
        exMap.put("v3DInputFormat", displayFormat);
        // 2D-to-3D counts as active only for a single-link config (0 or 3) whose display format is
        // 0.
        boolean is2DTo3DActive = ((inputFormat == 0x00 || inputFormat == 0x03) && _2D3DInputFormat == 0x00) ? true : false;
        exMap.put("v2D3DIsActive", createParam(is2DTo3DActive));

        outputFormat = bytes[1] & 0x0F;
        isOutputFormatDual = (outputFormat != 0x00 && outputFormat != 0x03)? true:false;
        this._2D3DOutFormat = ((bytes[1] >> 4) & 0x0F);
        if (this._2D3DOutFormat == 0x07)
        {
            this._2D3DOutFormat = 0x03;
        }
        exMap.put("v3DOutputConfig", createParam(outputFormat));
        displayFormat = isOutputFormatDual ? createParam(0x00) : createParam(_2D3DOutFormat);

        exMap.put("v3DOutputFormat", displayFormat);
        auxOutputFormat = bytes[2] & 0x0F;
        // The aux display nibble is stored minus one and set3DAuxOutputFormat adds the one back.
        // For example, nibble 1 is choice 0, and nibble 0 gives -1.
        this._2D3DAuxOutFormat = ((bytes[2] >> 4) & 0x0F) - 1;
        exMap.put("v3DAuxOutputConfig", createParam(auxOutputFormat));
        exMap.put("v3DAuxOutputFormat", createParam(_2D3DAuxOutFormat));

        in1Source = bytes[3] & 0x0F;
        in2Source = ((bytes[3] >> 4) & 0x0F);
        exMap.put("vInput1Source", createParam(in1Source));
        exMap.put("vInput2Source", createParam(in2Source));

        outFib1Source = bytes[4] & 0x0F;
        outFib2Source = ((bytes[4] >> 4) & 0x0F);
        exMap.put("vFiber1Source", createParam(outFib1Source));
        exMap.put("vFiber2Source", createParam(outFib2Source));

        swapEye = bytes[5] & 0x01;
        exMap.put("v3DSwapEye", createParam(swapEye));
        // The input status is run again because a change between single and dual link changes
        // which input 2 alarms apply.
        updateVideoInOutInfo(exMap);
        processInputsStatus(exMap);
        return true;
    }
    
    /**
     * A dual-link input or output disables its display format descriptor and its choice 1. On
     * firmware below 1.1, output choice 0 is active only while the output is dual; from 1.1 on it
     * is left as it was.
     */
    private void updateVideoInOutInfo(Map exMap)
    {
        // v3DInputConfig_INFO --> inputFormat
        // v3DOutputConfig_INFO -> outputFormat
        // v3DAuxOutputConfig_INFO -> auxOutputFormat
        MTParameter p = (MTParameter) parameters.get("v3DInputFormat_INFO");
        if (p!=null)
        {
            MTChoiceInfo cInfo = (MTChoiceInfo) p.getValue();
            cInfo.choices[0].active = true;
            cInfo.choices[1].active = !isInputFormatDual;
            p.setEnabled(!isInputFormatDual);
            cInfo.isActive = !isInputFormatDual;
            exMap.put("v3DInputFormat_INFO", p);
        }
        p = (MTParameter) parameters.get("v3DOutputFormat_INFO");
        if (p!=null)
        {
            MTChoiceInfo cInfo = (MTChoiceInfo) p.getValue();
            if (serviceVersion < 110)
            {
                cInfo.choices[0].active = isOutputFormatDual;
            }
            cInfo.choices[1].active = !isOutputFormatDual;
            p.setEnabled(!isOutputFormatDual);
            cInfo.isActive = !isOutputFormatDual;
            exMap.put("v3DOutputFormat_INFO", p);
        }        
    }

    /*
     * 0x1044 – Video timing. Byte 1: vertical timing, bytes 2-3: horizontal timing, byte 7: frame delay, byte 8: freeze settings.
     */
    private boolean _1044(byte[] bytes, Map exMap)
    {
        // Byte 8 is read only when present. Its bit 0 is auto freeze, bits 1-2 are freeze type and
        // bit 3 is manual freeze, the same bits the freeze setters write back.
        videoTimingBytes = bytes;
        if (videoTimingBytes.length >= 8)
        {
            int tmp = bytes[7] & 0x01;
            if (frzAuto != tmp)
            {
                frzAuto = tmp;
                exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
            }
            tmp = (bytes[7] >> 1) & 0x03;
            if (frzType != tmp)
            {
                frzType = tmp;
                exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
            }
            tmp = (bytes[7] >> 3) & 0x01;
            if (manFreeze != tmp)
            {
                manFreeze = tmp;
                exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
                // A manual freeze change also recomputes the operating mode and alarm 8.
                processOperationMode(exMap);
                dispatchAlarm(alarms[8], manFreeze);
            }
        }
        if (serviceVersion >= 110)
        {
            // The vertical byte is signed, and +16 shifts it into 0..31; for example, byte -3
            // becomes 13. param_VTiming_HD returns Integer.MAX_VALUE when it has nothing to
            // publish.
            int val = bytes[0] + 16;
            val = checkRange(val, 0, 31);
            val = param_VTiming_HD.getParameterValue(val);
            if (val != Integer.MAX_VALUE)
            {
                exMap.put("vVTiming_HD", ServiceConstants.IntegerParams[val]);
            }
            // Horizontal timing is a two-byte value, clamped to the pixel maximum once
            // updateTiming_HD has set one.
            val = DensiteByteParser.get2BytesVal(bytes[1], bytes[2]);
            if (horizontalTimingMax_HD != -1)
            {
                val = checkRange(val, 0, horizontalTimingMax_HD);
            }
            val = param_HTiming_HD.getParameterValue(val);
            if (val != Integer.MAX_VALUE)
            {
                exMap.put("vHTiming_HD", new MTParameter(new Integer(val), 1, true, 1));
            }
            // Byte 7 is the frame delay, clamped to 0..15 and published only on change.
            val = checkRange(bytes[6] & 0xFF, 0, 15);
            if (fieldDelay != val)
            {
                fieldDelay = val;
                exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
            }
        }
        return true;
    }

    /**
     * Both timing setters go through the parameter objects, which call back setParameterValue, and
     * that sends the full 0x1045 message with the other values kept.
     */
    public void setVTiming_HD(String type, Object val)
    {
        param_VTiming_HD.setParameterValue(type, (Integer) val);
    }

    public void setHTiming_HD(String type, Object val)
    {
        param_HTiming_HD.setParameterValue(type, (Integer) val);
    }

    /**
     * Resends the current vertical timing (shifted back by 16) and horizontal timing together with
     * the new delay, since 0x1045 carries all three.
     */
    public void setFrameDelay(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), fieldDelay, 0, 15);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        setTimingMsg(param_VTiming_HD.getValue() - 16, param_HTiming_HD.getValue(), v, "dFieldMode");
    }

    /**
     * Formats 1, 2, 3, 4, 6, 8, 9, 11, 12 and 13 count as 1080-line, 5 and 10 as 720-line, and the
     * rest as unknown.
     */
    private int getInputFormatLines()
    {
        int f = in1_Format;
        if (f == 1 || f == 2 || f == 3 || f == 4 || f == 6 || f == 8 || f == 9 || f == 11 || f == 12 || f == 13)
        {
            return INPUT_FORMAT_1080;
        }
        if (f == 5 || f == 10)
        {
            return INPUT_FORMAT_720;
        }
        return INPUT_FORMAT_UNKNOWN;
    }

    /**
     * Relabels the seven frame delay choices for the input rate: the 59.94 table for formats in
     * is60HzIn, the 23.98 table for is24HzIn, and the 50 table otherwise.
     */
    private void checkFieldModeInfo(Map exMap)
    {
        if (in1_Format == -1)
        {
            return;
        }
        MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
        MTChoiceInfo chInf = (MTChoiceInfo) p.getValue();
        boolean is60 = is60HzIn();
        boolean is24 = is24HzIn();
        for (int xj = 0; xj < 7; xj++)
        {
            chInf.choices[xj].label = is60 ? XVP3911_ToolClass.DELAY_FRAMES_5997[xj]
                            : is24 ? _3DX3901_0132Interface.DELAY_FRAMES_2398[xj] : XVP3911_ToolClass.DELAY_FRAMES_50[xj];
        }
        exMap.put("dFieldMode_INFO", p);
    }

    /**
     * Builds the horizontal timing slider on first use. It picks the pixel maximum and the
     * per-pixel step from the input rate and line family, then sets the slider maximum to their
     * product and passes the maximum to param_HTiming_HD. For example, 1080 at the 60 family gives
     * 2199 × 0.0134815 ≈ 29.65, and 1080 at 50 gives 2639 × 0.013468 ≈ 35.54.
     */
    private void updateTiming_HD(Map exMap)
    {
        boolean is1080 = getInputFormatLines() == INPUT_FORMAT_1080;
        boolean is720 = getInputFormatLines() == INPUT_FORMAT_720;
        if ((!is1080 && !is720) || in1_Format == -1)
        {
            return;
        }
        MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
        MTSliderInfo slInfo;
        if (param == null)
        {
            slInfo = new MTSliderInfo();
            slInfo.name = LEX.GenericTitles[53];
            slInfo.unit = LEX.GenericUnits[2];
            slInfo.min = 0.0;
            slInfo.fstep = 170;
            slInfo.nominal = 0.0;
        } else
        {
            slInfo = (MTSliderInfo) param.getValue();
        }
        boolean is60Hz = is60HzIn();
        boolean is24Hz = is24HzIn();
        if (is60Hz)
        {
            if (is1080)
            {
                horizontalTimingMax_HD = 2199;
                slInfo.step = 0.01348148148148148;
            } else if (is720)
            {
                horizontalTimingMax_HD = 1649;
                slInfo.step = 0.01348148148148148;
            } else
            {
                horizontalTimingMax_HD = 2199;
                slInfo.step = 0.006742687944735581;
            }
        } else if (is24Hz)
        {
            horizontalTimingMax_HD = 2749;
            slInfo.step = 0.01348148148148148;
        } else if (is1080)
        {
            horizontalTimingMax_HD = 2639;
            slInfo.step = 0.013468013468013467;
        } else if (is720)
        {
            horizontalTimingMax_HD = 1979;
            slInfo.step = 0.013468013468013467;
        } else
        {
            horizontalTimingMax_HD = 2639;
            slInfo.step = 0.006736558460696392;
        }
        // Republishing both the info and the value keeps the current horizontal timing consistent
        // with the new limits.
        slInfo.max = horizontalTimingMax_HD * slInfo.step;
        param_HTiming_HD.setMax(horizontalTimingMax_HD);
        exMap.put("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
        exMap.put("vHTiming_HD", new MTParameter(new Integer(param_HTiming_HD.getValue()), 1, true, 1));
    }

    /**
     * Formats 1, 2, 5, 6 and 12 count as the 59.94/60 family.
     */
    private boolean is60HzIn()
    {
        return in1_Format == 1 || in1_Format == 5 || in1_Format == 6 || in1_Format == 12 || in1_Format == 2;
    }

    /**
     * Formats 3 and 4 count as the 23.98/24 family.
     */
    private boolean is24HzIn()
    {
        return in1_Format == 3 || in1_Format == 4;
    }

    /**
     * The vertical and horizontal timing are written twice, at bytes 2-4 and again at 5-7, and the
     * frame delay last, giving nine bytes behind the 0x10 0x45 header.
     */
    private void setTimingMsg(int vHD, int hHD, int f, String key)
    {
        byte[] hBytesHD = DensiteByteParser.set2BytesVal(hHD);
        byte[] msg = new byte[9];
        msg[0] = 0x10;
        msg[1] = 0x45;
        msg[2] = (byte) vHD;
        msg[3] = hBytesHD[0];
        msg[4] = hBytesHD[1];
        msg[5] = (byte) vHD;
        msg[6] = hBytesHD[0];
        msg[7] = hBytesHD[1];
        msg[8] = (byte) f;
        setCommand(0x1045, msg, key, false);
    }

    /*
     * 0x1057 – Reference origin. Byte 1: bits 0-1 reference origin, bits 2-3 URS type.
     */
    protected boolean _1057(byte[] bytes, Map exMap)
    {
        // Both fields publish only on change, but checkReference runs on every reply because its
        // text also depends on the latest reference status.
        showMessage("0x1057", bytes);
        int val = bytes[0] & 0x03;
        if (refOrigin_val != val)
        {
            refOrigin_val = val;
            exMap.put("avRefOrigin", ServiceConstants.IntegerParams[val]);
        }

        val = (bytes[0] >> 2) & 0x03;
        if (ursFormat_val != val)
        {
            ursFormat_val = val;
            exMap.put("dUrsType", ServiceConstants.IntegerParams[val]);
        }
        checkReference(exMap);
        return true;
    }

    /*
     * 0x105D – Deglitcher. Byte 1 bit 0: deglitcher off / on.
     */
    protected boolean _105D(byte[] bytes, Map exMap)
    {
        // A deglitcher change recomputes the timing text, since turning it off replaces both input
        // texts.
        int tmp = bytes[0] & 0x01;
        if (deglitcher != tmp)
        {
            deglitcher = tmp;
            exMap.put("vDeglitcher", ServiceConstants.IntegerParams[deglitcher]);
            checkTimingValue(exMap);
        }
        return true;
    }

    /*
     * 0x1061 – 2D-3D video configuration. Byte 1: bits 1 to 0 apply offset on eye, bit 2 offset replacement, bit 3 2D-3D enabled.
     * Byte 2: signed depth adjustment.
     */
    protected boolean _1061(byte[] bytes, Map exMap)
    {
        // The depth byte is signed; for example, byte 20 becomes index (20 - -50) / 1 = 70.
        showMessage("0x1061", bytes);
        this.m2D3DConfigBytes = bytes;
        this._2D3DApplyOffsetOnEye = bytes[0] & 0x03;
        this._2D3DOffsetReplacement = (bytes[0] >> 2) & 0x1;
        this._2D3DEnabled = (bytes[0] >> 3) & 0x1;
        this._2D3DDepthAdjustment = (bytes[1] - _2D_TO_3D_DEPTH_MIN) / _2D_TO_3D_DEPTH_STEP;

        exMap.put("v2D3DConfigOffset", createParam(this._2D3DApplyOffsetOnEye));
        exMap.put("v2D3DConfigOffsetReplace", createParam(this._2D3DOffsetReplacement));
        exMap.put("v2D3DConfig2DTo3D", createParam(this._2D3DEnabled));
        exMap.put("v2D3DConfigDepth", createParam(this._2D3DDepthAdjustment));
        // The control enable state is refreshed before the input status, which reads the 2D-3D
        // fields only through processInputsStatus's own flags.
        update2DTo3DProcessing(exMap);
        processInputsStatus(exMap);

        return true;
    }

    /**
     * The offset eye and depth controls are enabled only while 2D-to-3D is on. The offset
     * replacement info is republished unchanged.
     */
    private void update2DTo3DProcessing(Map exMap)
    {
        MTParameter p;
        boolean enabled = _2D3DEnabled == 0x01 ? true : false;
        p = (MTParameter) parameters.get("v2D3DConfigOffset_INFO");
        if (p != null)
        {
            p.setEnabled(enabled);
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            info.isActive = enabled;
            exMap.put("v2D3DConfigOffset_INFO", p);
        }
        p = (MTParameter) parameters.get("v2D3DConfigOffsetReplace_INFO");
        if (p != null)
        {
            exMap.put("v2D3DConfigOffsetReplace_INFO", p);
        }
        p = (MTParameter) parameters.get("v2D3DConfigDepth_INFO");
        if (p != null)
        {
            p.setEnabled(enabled);
            MTSliderInfo info = (MTSliderInfo) p.getValue();
            info.isActive = enabled;
            exMap.put("v2D3DConfigDepth_INFO", p);
        }
    }

    /*
     * 0x1064 – 3D orientation. Byte 1: flip bits. Bytes 2 to 5: signed alignment (-30 to +30) for left H, left V, right H, right V.
     * Byte 6: bits 1 to 0 apply offset on eye, bit 2 offset replacement.
     */
    protected boolean _1064(byte[] bytes, Map exMap)
    {
        showMessage("0x1064", bytes);
        this.mOrientationBytes = bytes;
        // Firmware below 1.1 uses bit 0 for the eye and bits 1-2 for shared H and V flips. From
        // 1.1, bits 1 to 4 are left H, left V, right H and right V. The flip setters write the
        // same bit positions.
        if (this.serviceVersion < 110)
        {
            this._3DOrientationFlipOnEye = bytes[0] & 0x01;
            this._3DOrientationFlipHorizontal = (bytes[0] >> 1) & 0x01;
            this._3DOrientationFlipVertical = (bytes[0] >> 2) & 0x01;
            exMap.put("v3DOrientationFlip", createParam(this._3DOrientationFlipOnEye));
            exMap.put("v3DOrientationFlipH", createParam(this._3DOrientationFlipHorizontal));
            exMap.put("v3DOrientationFlipV", createParam(this._3DOrientationFlipVertical));
        } 
        else
        {
            this._3DOrientationFlipHorizontalLeft = (bytes[0] >> 1) & 0x01;
            this._3DOrientationFlipVerticalLeft = (bytes[0] >> 2) & 0x01;
            this._3DOrientationFlipHorizontalRight = (bytes[0] >> 3) & 0x01;
            this._3DOrientationFlipVerticalRight = (bytes[0] >> 4) & 0x01;
            exMap.put("v3DOrientationFlipHL", createParam(this._3DOrientationFlipHorizontalLeft));
            exMap.put("v3DOrientationFlipVL", createParam(this._3DOrientationFlipVerticalLeft));
            exMap.put("v3DOrientationFlipHR", createParam(this._3DOrientationFlipHorizontalRight));
            exMap.put("v3DOrientationFlipVR", createParam(this._3DOrientationFlipVerticalRight));
        }
        // Alignment bytes are signed; byte -5 becomes index 25, and set3DOrientationAlign* add -30
        // back.
        this._3DAlignLH = (bytes[1] - _3D_ORIENTATION_H_MIN) / _3D_ORIENTATION_H_STEP;
        this._3DAlignLV = (bytes[2] - _3D_ORIENTATION_V_MIN) ;
        this._3DAlignRH = (bytes[3] - _3D_ORIENTATION_V_MIN) / _3D_ORIENTATION_H_STEP;
        this._3DAlignRV = bytes[4] - _3D_ORIENTATION_V_MIN;
        exMap.put("v3DOrientationAlignHL", createParam(this._3DAlignLH));
        exMap.put("v3DOrientationAlignVL", createParam(this._3DAlignLV));
        exMap.put("v3DOrientationAlignHR", createParam(this._3DAlignRH));
        exMap.put("v3DOrientationAlignVR", createParam(this._3DAlignRV));

        // Bits 0-1 of byte 6 are published as v3DOrientationOffset; bit 2 is the offset
        // replacement.
        int applyOffsetOnEye = bytes[5] & 0x03;
        this._3DOrientationOffsetReplace = (bytes[5] >> 2) & 0x1;
        exMap.put("v3DOrientationOffset", createParam(applyOffsetOnEye));
        exMap.put("v3DOrientationOffsetReplace", createParam(this._3DOrientationOffsetReplace));
        return true;
    }

    /*
     * 0x1067 – 3D HIT configuration. Byte 1: bits 1 to 0 apply offset on eye, bit 2 offset replacement. Byte 2: signed horizontal offset (-30 to +30).
     */
    protected boolean _1067(byte[] bytes, Map exMap)
    {
        // Same layout as 2D-3D: eye in bits 0-1, replacement in bit 2. The signed horizontal byte
        // becomes an index, so byte 10 gives 40.
        showMessage("0x1067", bytes);
        this.mHITConfigBytes = bytes;
        this._3DHITApplyOffsetOnEye = bytes[0] & 0x03;
        this._3DHITOffsetReplace = (bytes[0] >> 2) & 0x1;
        this._3DHITHorizontal = (bytes[1] - _3D_HIT_H_MIN) / _3D_HIT_H_STEP;

        exMap.put("v3DHITOffset", createParam(this._3DHITApplyOffsetOnEye));
        exMap.put("v3DHITOffsetReplace", createParam(this._3DHITOffsetReplace));
        exMap.put("v3DHITH", createParam(this._3DHITHorizontal));

        return true;
    }

    /*
     * 0x1084 – Audio group status. Byte 1 bits 0 to 3: status of groups 1 to 4.
     */
    private boolean _1084(byte[] bytes, Map exMap)
    {
        // Each of the four group bits is published only when it changes.
        this.audioStatusBytes = bytes;
        for (int xj = 0; xj < 4; xj++)
        {
            int val = (this.audioStatusBytes[0] >> xj) & 0x01;
            if (grp_status[xj] != val)
            {
                grp_status[xj] = val;
                exMap.put(XVP1801_0073Interface.AUD_GRPS[xj], ServiceConstants.IntegerParams[val]);
            }
        }
        return true;
    }

    /*
     * 0x1101 – Video test. Byte 1 bit 0: off / on.
     */
    private boolean _1101(byte[] bytes, Map exMap)
    {
        // Unlike most handlers, this one returns false when the bit is unchanged, and true only
        // when it changed and was published.
        int tmp = bytes[0] & 0x01;
        if (vidTest != tmp)
        {
            vidTest = tmp;
            exMap.put("vTest", ServiceConstants.IntegerParams[bytes[0] & 0x01]);
            processOperationMode(exMap);
            return true;
        }
        return false;
    }

    /**
     * The test signal takes precedence, so test and freeze both on gives 1, and 2 only when freeze
     * alone is on.
     */
    private void processOperationMode(Map exMap)
    {
        int tmp = 0;
        if (vidTest == 0x01)
        {
            tmp = 0x01;
        } 
        else if (manFreeze == 0x01)
        {
            tmp = 0x02;
        }
        if (opMode != tmp)
        {
            opMode = tmp;
            exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
        }
    }

    /**
     * Sends the single on/off byte after getNewIntVal accepts the request.
     */
    public void setTest(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vidTest, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x2;
        msg[2] = (byte) v;

        setCommand(0x102, msg, "vTest", false);
    }

    /*
     * 0x112C – Alarm configuration (all alarms). Bytes 1 to 9: LED level of alarms 0 to 8 in bits 0 and 1.
     */
    private boolean _112C(byte[] bytes, Map exMap)
    {
        // Alarms 0 to 8 get their LED level from bits 0-1 of payload bytes 0 to 8. A reply shorter
        // than nine bytes is rejected with false.
        showMessage("0x112C", bytes);
        if (bytes.length < 9)
        {
            return false;
        }
        alarmBytes = new byte[10];
        System.arraycopy(bytes, 0, alarmBytes, 0, bytes.length);
        // Cleared before refilling, so only the alarms whose configuration changed in this reply
        // are pushed.
        alarmCommandList.clear();

        processAlarmConfig(0, bytes[0], alarmCommandList);
        processAlarmConfig(1, bytes[1], alarmCommandList);
        processAlarmConfig(2, bytes[2], alarmCommandList);
        processAlarmConfig(3, bytes[3], alarmCommandList);
        processAlarmConfig(4, bytes[4], alarmCommandList);
        processAlarmConfig(5, bytes[5], alarmCommandList);
        processAlarmConfig(6, bytes[6], alarmCommandList);
        processAlarmConfig(7, bytes[7], alarmCommandList);
        processAlarmConfig(8, bytes[8], alarmCommandList);

        processInputsStatus(exMap);

        // Changes are pushed only after all initial data is ready. They are added to
        // ServiceStateTable under its lock, listeners are notified, and the table is cleared.
        if (allDataReady && alarmCommandList.size() > 0)
        {
            synchronized (ServiceStateTable)
            {
                ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
            }
            notifyProxyListeners();
            ServiceStateTable.clear();
        }

        return true;
    }

    /**
     * Only the two low bits of the byte are the LED level.
     */
    private boolean processAlarmConfig(int idx, byte val, List list)
    {
        return checkAlarmConfig(alarms[idx], val & 0x03, list);
    }

    /**
     * Sends the 0x112A message with the card index from mapAccessIndxAlarm. An alarm whose key is
     * not among the first 15 sends nothing.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null)
        {
            byte xx = index.byteValue();
            byte msg[] = new byte[4];
            msg[0] = 0x11;
            msg[1] = 0x2a;
            msg[2] = xx;
            msg[3] = level;
            setCommand(0x112A, msg, alarm.getKey(), false);
        }
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
        // The GSM alarm level is converted into the card's own level value before it is sent.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled)
    {
        // Disabling sends level 0; enabling sends the alarm's stored level after the same
        // conversion.
        byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);
    }

    /*
     * 0x1125 – Reference status. Byte 1: bit 0 external reference presence, bit 1 29.97Hz URS presence, bit 2 25Hz URS presence.
     * Byte 2: reference format. Byte 3: reference used.
     */
    private boolean _1125(byte[] bytes, Map exMap)
    {
        showMessage("0x1125", bytes);
        refStatusBytes = bytes;

        // Presence bits are published only on change; the used origin is stored on every reply for
        // checkReference.
        int tmp = refStatusBytes[0] & 0x1;
        if (ref_ext != tmp)
        {
            ref_ext = tmp;
            exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
        }

        tmp = (refStatusBytes[0] >> 1) & 0x1;
        if (refURS_2997 != tmp)
        {
            refURS_2997 = tmp;
            exMap.put("vRefURS2997Presence", ServiceConstants.IntegerParams[tmp]);
        }
        tmp = (refStatusBytes[0] >> 2) & 0x1;
        if (refURS_25 != tmp)
        {
            refURS_25 = tmp;
            exMap.put("vRefURS25Presence", ServiceConstants.IntegerParams[tmp]);
        }

        this.refOrigin_used = checkRange(refStatusBytes[2], 1, 3);
        checkReference(exMap);
        return true;
    }

    /*
     * 0x1127 – Hardware status. Byte 1: bit 0 fan #1 error, bit 1 fan #2 error; any other bit set is a critical hardware failure.
     */
    private boolean _1127(byte[] bytes, Map exMap)
    {
        int val = 0;

        // Mask 0xDC tests bits 2, 3, 4, 6 and 7 of byte 0. Any of them, or any nonzero byte 1 to
        // 3, counts as critical. The code is shown as bytes 3, 2, 0, 1 in hex; for example, {0x04,
        // 0x00, 0x00, 0x01} gives "01000400".
        if ((bytes[0] & 0xDC) != 0 || bytes[1] != 0 || bytes[2] != 0 || bytes[3] != 0)
        {
            String m0, m1, m2, m3, m4;
            // critical hardware failure
            m4 = Integer.toHexString(bytes[0] & 0xFF);
            if (m4.length() == 1)
            {
                m4 = "0" + m4;
            }
            m3 = Integer.toHexString(bytes[1] & 0xFF);
            if (m3.length() == 1)
            {
                m3 = "0" + m3;
            }
            m2 = Integer.toHexString(bytes[2] & 0xFF);
            if (m2.length() == 1)
            {
                m2 = "0" + m2;
            }
            m1 = Integer.toHexString(bytes[3] & 0xFF);
            if (m1.length() == 1)
            {
                m1 = "0" + m1;
            }
            m0 = m1 + m2 + m4 + m3;

            sendDashboardStatus(3, 0, "Critical Hardware Failure ( " + m0.toUpperCase() + " )", "dHardwareFailure_INFO", exMap, null);
            val = 4;
        } 
        else
        {
            // Bits 0-1 are fan errors. Both fans give val 1, fan 1 alone gives 2, and fan 2 alone
            // gives 3.
            if ((bytes[0] & 0x03) != 0) // Fan Errors
            {
                String m = "Failure";
                int fan1Err = bytes[0] & 0x1;
                int fan2Err = (bytes[0] >> 1) & 0x1;
                if (fan1Err == 1)
                {
                    if (fan2Err == 1)
                    {
                        m = "Cooling Fan #1 & #2 Error";
                        val = 1;
                    } else
                    {
                        m = "Cooling Fan #1 Error";
                        val = 2;
                    }
                } else if (fan2Err == 1)
                {
                    m = "Cooling Fan #2 Error";
                    val = 3;
                }
                sendDashboardStatus(3, 0, m, "dHardwareFailure_INFO", exMap, null);

            } else
            {
                sendDashboardStatus(1, 0, "Hardware OK", "dHardwareFailure_INFO", exMap, null);
            }
        }
        // Bit 5 of byte 0 is in neither mask above, so it reaches here with val 0. It then still
        // raises alarm 0, while the dashboard text stays "Hardware OK".
        if (val == 0 && (bytes[0] != 0 || bytes[1] != 0))
        {
            val = 4;
        }
        // Every fault code is reduced to 1 for the alarm, which is dispatched only on change.
        val = val == 0 ? 0 : 1;
        if (alarmsVals[0] != val)
        {
            alarmsVals[0] = val;
            dispatchAlarm(alarms[0], val);
        }
        return true;
    }

    /*
     * 0x1129 – Alarm configuration of a single alarm. Byte 1: alarm index, byte 2: LED level.
     */
    private boolean _1129(byte[] bytes, Map exMap)
    {
        // Updates one alarm's level. The index must name a created alarm, and only then is the
        // cached alarm byte updated and the change pushed the same way as in _112C.
        if (bytes.length < 2)
        {
            return false;
        }
        int idx = bytes[0];
        if (idx < 0 || idx >= alarms.length || alarms[idx] == null)
        {
            return false;
        }
        if (alarmBytes != null && idx < alarmBytes.length)
        {
            alarmBytes[idx] = bytes[1];
        }
        alarmCommandList.clear();
        processAlarmConfig(idx, bytes[1], alarmCommandList);
        if (allDataReady && alarmCommandList.size() > 0)
        {
            synchronized (ServiceStateTable)
            {
                ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
            }
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
        return true;
    }

    private boolean _112E(byte[] bytes, Map exMap)
    {
        // The 16-byte timing payload is read only by checkTimingValue, which ignores any other
        // length.
        timingBytes = bytes;
        checkTimingValue(exMap);
        return true;
    }

    private boolean _1130(byte[] bytes, Map exMap)
    {
        // Values 0..6 cover custom, factory and the five user presets; only a change is published
        // and returns true.
        int val = checkRange(bytes[0], 0, 6);
        if (currentPreset != val)
        {
            currentPreset = val;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            processCurrentPresetAlarm();
            return true;
        }
        return false;
    }

    /**
     * 0 shows "Custom" and 1 shows "Factory". Values 2 to 6 show the user preset name, so 4 shows
     * presetLabels[2], which is "U3" until names arrive.
     */
    private void processCurrentPresetAlarm()
    {
        if (presetLabels != null && currentPreset != -1)
        {
            if (currentPreset == 0)
            {
                dispatchAlarm(currentPresetTextAlarm, "Custom");
            } else if (currentPreset == 1)
            {
                dispatchAlarm(currentPresetTextAlarm, "Factory");
            } else
            {
                // presets 2 to 6 are the user presets
                dispatchAlarm(currentPresetTextAlarm, presetLabels[currentPreset - 2]);
            }
        }
    }

    private boolean _1218(byte[] bytes, Map exMap)
    {
        // Without a fiber rear, both input source lists are rebuilt with only the first two
        // choices. With one, choice 2 is offered when presence is 2, 3 or 4, and choice 3 only
        // when it is 2, and the fiber output choices are refreshed too.
        fiberModulePresence = checkRange(bytes[1], 0, 5);
        exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence]);
        if (!isRearSupportFiber())
        {
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = "Input 1";
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice(INPUTS_3DX[0], INPUTS_RCP_3DX[0], true);
            chInfo.choices[1] = new MTChoice(INPUTS_3DX[1], INPUTS_RCP_3DX[1], true);
            MTParameter p = new MTParameter(chInfo, 22, true, 2);
            exMap.put("vInput1Source_INFO", p);
            chInfo = new MTChoiceInfo();
            chInfo.name = "Input 2";
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice(INPUTS_3DX[0], INPUTS_RCP_3DX[0], true);
            chInfo.choices[1] = new MTChoice(INPUTS_3DX[1], INPUTS_RCP_3DX[1], true);
            p = new MTParameter(chInfo, 22, true, 2);
            exMap.put("vInput2Source_INFO", p);
        } else
        {
            boolean activeIn1 = fiberModulePresence == 2 || fiberModulePresence == 3 || fiberModulePresence == 4;
            boolean activeIn2 = fiberModulePresence == 2;
            MTParameter p = fillChoiceInfo("Input 1", INPUTS_3DX);
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            info.choices[2].active = activeIn1;
            info.choices[3].active = activeIn2;
            exMap.put("vInput1Source_INFO", p);
            p = fillChoiceInfo("Input 2", INPUTS_3DX);
            info = (MTChoiceInfo) p.getValue();
            info.choices[2].active = activeIn1;
            info.choices[3].active = activeIn2;
            exMap.put("vInput2Source_INFO", p);
            processFiberSourceInfo(exMap);
        }
        return true;
    }

    /**
     * 0x12FE Name of a given user preset
     */
    private boolean _12FE(byte[] bytes, Map exMap)
    {
        // Index outside 0..4 is acknowledged but ignored. The name runs from byte 1 up to the
        // first zero at byte 2 or later; for example, {1, 'A', 'B', 0} gives "AB" for preset 1.
        // Without any zero the length stays 1 and the name is empty.
        int idx = bytes[0];
        if(idx < 0 || idx >= presetLabels.length) return true;
        String name;
        if (bytes.length > 1)
        {
            int len = 1;
            for (int j = 2; j < bytes.length; j++)
            {
                if (bytes[j] == 0)
                {
                    len = j;
                    break;
                }
            }
            byte[] b = new byte[len - 1];
            System.arraycopy(bytes, 1, b, 0, b.length);
            name = new String(b);
        } 
        else
        {
            name = new String();
        }
        presetLabels[idx] = name;
        if (idx <= 4)
            updatePresetNames(exMap);
        exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));
        return true;
    }
    
    /**
     * 0x13F1 Names of the five user presets, 17 bytes each
     */
    
    private boolean _13F1(byte[] bytes, Map exMap)
    {
        // Accepts only exactly 85 bytes, five slots of 17. Each slot keeps the text before its
        // first zero, and a slot with no zero becomes an empty name.
        if (bytes.length != 85)
            return false;
        
        for (int j = 0; j < 5; j++)
        {
            String tmp = new String(bytes, j*17, 17);
            int endOfString = tmp.indexOf(0);
            if (endOfString >= 0)
                presetLabels[j] = tmp.substring(0, endOfString);
            else
                presetLabels[j] = "";
        }        
        exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));
        updatePresetNames(exMap);
        return true;
    }

    /**
     * Labels each user choice "USER n", adding the preset name in brackets unless it is null or
     * equals "USER n" ignoring case; for example, "Live" in slot 0 gives "USER 1 (Live)". The
     * current preset text is refreshed as well.
     */
    private void updatePresetNames(Map exMap)
    {
        MTParameter p = (MTParameter) parameters.get("dUserMode_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for(int j = 0; j < 5; j++)
        {
            String user = "USER " + (j + 1);
            if (presetLabels[j] == null || presetLabels[j].trim().equalsIgnoreCase(user))
                chInfo.choices[j].label = user;
            else
                chInfo.choices[j].label = user + " (" + presetLabels[j].trim() + ")";
        }
        exMap.put("dUserMode_INFO", p);
        processCurrentPresetAlarm();
    }
    
    /**
     * Reduces any nonzero value to 1 and dispatches only on change, returning whether it
     * dispatched.
     */
    private boolean checkAlarm(int idx, int val)
    {
        val = val == 0 ? 0 : 1;
        if (alarmsVals[idx] != val)
        {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }

    /**
     * Decodes the input status byte and formats, then sets the input alarms and the per-input
     * dashboard texts. It also sets the rear alarm, the detected format and one combined status
     * string for the format text alarm. Alarm 0 is input 1 loss of carrier and alarm 2 input 1
     * video error. Alarms 1, 3 and 4 are input 2 carrier, error and format mismatch, which are
     * live only for dual-link input.
     */
    private void processInputsStatus(Map exMap)
    {        
        final int VIDEO_ERROR=1;
        final int LOSS_OF_CARRIER=0;
        final int FORMAT_MISMATCH=1;        

        if (inStatusBytes == null)
            return;

        // Bits 2-3 are carrier detect, where 1 means carrier present, and bits 0-1 are video
        // errors. The formats come from bytes 2 and 3.
        int cd1 = (inStatusBytes[0] >> 2) & 0x01;
        int cd2 = (inStatusBytes[0] >> 3) & 0x01;

        int in1ErrorTmp = inStatusBytes[0] & 0x01;
        int in2ErrorTmp = (inStatusBytes[0] >> 1) & 0x01;

        int in2FormatMismatchTmp = (inStatusBytes[0] >> 5) & 0x01;

        this.in1_Format = checkRange(inStatusBytes[1], 0, this.supFormatMaxIndex);
        this.in2_Format = checkRange(inStatusBytes[2], 0, this.supFormatMaxIndex);

        if (in1Status != cd1)
        {
            in1Status = cd1;
            exMap.put("vCD1", ServiceConstants.IntegerParams[in1Status]);
            dispatchAlarm(alarms[0], in1Status == LOSS_OF_CARRIER ? 1 : 0);
        }

        if (in1Error != in1ErrorTmp)
        {
            in1Error = in1ErrorTmp;
            int alarmVal = (in1Error == VIDEO_ERROR) ? 1 : 0;
            dispatchAlarm(alarms[2], alarmVal);
        }

        if (in2Error != in2ErrorTmp)
            in2Error = in2ErrorTmp;

        if (in2FormatMismatch != in2FormatMismatchTmp)
            in2FormatMismatch = in2FormatMismatchTmp;

        if (in2Status != cd2)
        {
            in2Status = cd2;
            exMap.put("vCD2", ServiceConstants.IntegerParams[in2Status]);
        }

        // On single-link input the input 2 alarms are sent -1 instead of 0 or 1.
        if (isInputFormatDual)
        {
            dispatchAlarm(alarms[1], in2Status == LOSS_OF_CARRIER ? 1 : 0);
            dispatchAlarm(alarms[3], in2Error == VIDEO_ERROR ? 1 : 0);
            dispatchAlarm(alarms[4], in2FormatMismatch == FORMAT_MISMATCH ? 1 : 0);
        } 
        else
        {
            dispatchAlarm(alarms[1], -1);
            dispatchAlarm(alarms[3], -1);
            dispatchAlarm(alarms[4], -1);
        }

        String tmpInStatus="N/A"; 
         
        // A missing or undefined rear overrides the per-input texts: both inputs show the rear
        // message, the detected format becomes 20, and the panel status values become 3.
        dispatchAlarm(rearAlarm, isRearAbsent() ? 1 : 0);
        if(isRearAbsent())
        {
            sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
            sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn2St_INFO", exMap, null);
            tmpInStatus = MSG_NO_REAR;
            if (selectedInputFormat!=20)
            {
                selectedInputFormat=20;
                exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat), 1, true, 1));
            }
            if (rcp200_In1StatusValue != 3)
            {
                rcp200_In1StatusValue =3;
                exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
            }
            if (rcp200_In2StatusValue != 3)
            {
                rcp200_In2StatusValue =3;
                exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
            }
        }
        else if (isRearUndefined())
        {
            sendDashboardStatus(3, 0, "Undefined Rear", "dIn1St_INFO", exMap, null);
            sendDashboardStatus(3, 0, "Undefined Rear", "dIn2St_INFO", exMap, null);
            tmpInStatus = "Undefined Rear";
            if (selectedInputFormat!=20)
            {
                selectedInputFormat=20;
                exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat), 1, true, 1));
            }
            if (rcp200_In1StatusValue != 3)
            {
                rcp200_In1StatusValue =3;
                exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
            }
            if (rcp200_In2StatusValue != 3)
            {
                rcp200_In2StatusValue =3;
                exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
            }
        }
        else
        {
            // Both inputs are evaluated every time and their texts are joined, so a change on
            // either one changes the format text alarm.
            tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format, 2, exMap, "Input 1 status") +  " Input 2: " + checkInputStatus_Selected("dIn2St_INFO", cd2, in2Error, in2_Format, 2, exMap, "Input 2 status");
            if (selectedInputFormat != in1_Format)
            {
                selectedInputFormat = in1_Format;
                exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat), 1, true, 1));
            }
        } 
        // Dispatches on the first call and whenever the combined text differs from the last one
        // sent.
        if ((inTextAlarmVal != null && !tmpInStatus.equals(inTextAlarmVal)) || inTextAlarmVal==null)
        {
            inTextAlarmVal = tmpInStatus;
            dispatchAlarm(this.formatTextAlarm, inTextAlarmVal);
        }      
    }

    /**
     * Needs both status payloads and a known origin. It works out a reference text and state st,
     * with 3 for missing, 1 for a valid external or URS reference, and 0 for input or no valid
     * format. It updates avRefFormat_INFO and avRefPres, then enables or disables the origin and
     * URS choices.
     */
    private void checkReference(Map exMap)
    {
        if (inStatusBytes == null || refStatusBytes == null)
            return;

        if (refOrigin_val == -1)
            return;
        String s = null;
        int st = 1;
        if (isRefMissing)
        {
            s = "Missing";
            st = 3;
        } 
        else
        {
            // The format byte is 1-based; bytes 14 and 15 fold to indexes 6 and 7, so valid
            // indexes 0 to 7 address REF_PRESENCE_STR. For example, byte 3 gives index 2.
            int tmp = refStatusBytes[1] - 1;
            if (tmp == 13)
                tmp = 6;
            else if (tmp == 14)
                tmp = 7;

            if (tmp >= 0 && tmp <= 7) // Valid REFERENCE
            {
                if (refOrigin_val == 0) // AUTO
                {
                    if (refOrigin_used == 1) // EXTERNAL DETECTED
                        s = "External Used, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                    else if (refOrigin_used == 2) // URS DETECTED
                        s = "URS Used, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                    else
                    // INPUT USED
                    {
                        s = "Input Used, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                        st = 0;
                    }
                } else if (refOrigin_val == 1) // FIXED on EXTERNAL
                    s = "External, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                else if (refOrigin_val == 2) // FIXED on URS
                    s = "URS, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                else
                // FIXED on INPUT
                {
                    s = "Input, Format: " + XVP3911_ToolClass.REF_PRESENCE_STR[tmp];
                    st = 0;
                }
            } else
            {
                if (refOrigin_val == 0) // AUTO
                {
                    s = LEX.GenericKeys[154];
                    st = 0;
                } else
                {
                    s = LEX.GenericKeys[154];
                    st = 0;
                }
            }
        }
        MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
        if (p != null)
        {
            MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
            // The text alarm is dispatched only when the message text changes; a change of state
            // alone just republishes the info.
            if (stInfo.status[0].status != st ||
                            !stInfo.status[0].message.equals(s))
            {
                if (!stInfo.status[0].message.equals(s))
                {
                    dispatchAlarm(this.refTextAlarm, s);
                }
                stInfo.status[0].status = st;
                stInfo.status[0].message = s;
                exMap.put("avRefFormat_INFO", p);
            }
        }

        if (this.refOK != st)
        {
            this.refOK = st;
            exMap.put("avRefPres", ServiceConstants.IntegerParams[this.refOK]);
        }
        MTParameter pRef = (MTParameter) parameters.get("avRefOrigin_INFO");
        MTChoiceInfo chInfoRef = (MTChoiceInfo) pRef.getValue();
        MTParameter pUrs = (MTParameter) parameters.get("dUrsType_INFO");
        MTChoiceInfo chInfoUrs = (MTChoiceInfo) pUrs.getValue();

        // Formats 2, 3, 4 and 9 disable every origin and URS choice. Otherwise origin choice 2
        // additionally needs a nonzero URS type, the same condition setRefOrigin uses.
        boolean isReferenceEnabled = isRefEnabled();

        for (int xj = 0; xj < chInfoRef.choices.length; xj++)
        {
            chInfoRef.choices[xj].active = isReferenceEnabled;
        }
        for (int xj = 0; xj < chInfoUrs.choices.length; xj++)
        {
            chInfoUrs.choices[xj].active = isReferenceEnabled;
        }
        if (isReferenceEnabled)
        {
            chInfoRef.choices[2].active = ursFormat_val != 0;
        }
        exMap.put("avRefOrigin_INFO", pRef);
        exMap.put("dUrsType_INFO", pUrs);
        checkTimingValue(exMap);
    }

    /**
     * False for input formats 2, 3, 4 and 9, true for the rest; it also gates the deglitcher
     * control.
     */
    private boolean isRefEnabled()
    {
        return in1_Format != 3 && in1_Format != 4 && in1_Format != 2 && in1_Format != 9;
    }

    /**
     * Builds the two timing texts from the 16-byte timing payload. Bytes 0-3 are input 1 lines,
     * 4-7 input 1 pixels as float bits, and 8-11 and 12-15 are the same for input 2. It waits
     * until deglitcher, refOK and the payload are all known. Text is computed only for refOK 1;
     * states 0 and 3 clear both texts to null.
     */
    private void checkTimingValue(Map exMap)
    {
        if (deglitcher == -1 || refOK == -1 || timingBytes == null)
        {
            return;
        }
        String val = null;
        String val2 = null;
        if (deglitcher == 0x00)
        {
            val = "Deglitcher Disabled";
            val2 = "Deglitcher Disabled";
        } else if (refOK == 0x01)
        {
            if (isDeglitcherDisabled(in1_Format))
            {
                val = "Deglitcher Disabled";
            } else
            {
                if (timingBytes != null && timingBytes.length == 16)
                {
                    if (in1Status == 0x00)
                    {
                        val = "No Carrier";
                    } else
                    {
                        // input 1: lines in bytes 0-3, pixels (float bits) in bytes 4-7
                        byte[] lines = new byte[4];
                        byte[] pixels = new byte[4];
                        System.arraycopy(timingBytes, 0, lines, 0, 4);
                        System.arraycopy(timingBytes, 4, pixels, 0, 4);

                        StringBuffer sb = new StringBuffer();

                        int l = get4BytesVal(lines);
                        int p = get4BytesVal(pixels);
                        float f = Float.intBitsToFloat(p);
                        sb.append(l);
                        if (Math.abs(l) > 1)
                        {
                            sb.append(" lines ");
                        } else
                        {
                            sb.append(" line ");
                        }
                        sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                        sb.append(" ");
                        sb.append(LEX.GenericUnits[2]);
                        val = sb.toString();
                    }
                }
            }
            if (in2Status == 0x00)
            {
                val2 = "No Carrier";
            } else
            {
                // On a single-link input the second timing text is always "Deglitcher Disabled".
                if (isDeglitcherDisabled(in2_Format) || isSingleLinkMode())
                {
                    val2 = "Deglitcher Disabled";
                } else
                {
                    if (timingBytes != null && timingBytes.length == 16)
                    {

                        // input 2: lines in bytes 8-11, pixels (float bits) in bytes 12-15
                        byte[] lines = new byte[4];
                        byte[] pixels = new byte[4];
                        System.arraycopy(timingBytes, 8, lines, 0, 4);
                        System.arraycopy(timingBytes, 12, pixels, 0, 4);

                        StringBuffer sb = new StringBuffer();

                        int l = get4BytesVal(lines);
                        int p = get4BytesVal(pixels);
                        float f = Float.intBitsToFloat(p);
                        sb.append(l);
                        if (Math.abs(l) > 1)
                        {
                            sb.append(" lines ");
                        } else
                        {
                            sb.append(" line ");
                        }
                        sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                        sb.append(" ");
                        sb.append(LEX.GenericUnits[2]);
                        val2 = sb.toString();
                    }
                }
            }
        }
        boolean sendIt = false;
        if (val != null)
        {
            // Changes are tracked per text, and dTimingValue is sent once if either changed; a
            // null pair is sent as a null value.
            if (timingValue != null && !val.equals(timingValue) || timingValue == null)
            {
                timingValue = val;
                sendIt = true;
            }
        } else if (timingValue != null)
        {
            timingValue = null;
            sendIt = true;
        }

        if (val2 != null)
        {
            if (timingValue2 != null && !val2.equals(timingValue2) || timingValue2 == null)
            {
                timingValue2 = val2;
                sendIt = true;
            }
        } else if (timingValue2 != null)
        {
            timingValue2 = null;
            sendIt = true;
        }

        if (sendIt)
        {
            if (timingValue == null && timingValue2 == null)
            {
                exMap.put("dTimingValue", new MTParameter(null, 1, true, 1));
            } else
            {
                exMap.put("dTimingValue", new MTParameter(new String[] {timingValue, timingValue2, }, 1, true, 1));
            }
        }
        // Runs on every pass, even when no timing text changed.
        changeParameterInfo(exMap, "vDeglitcher_INFO", isRefEnabled(), null);
    }

    /**
     * The single-link test used for input 2 timing is just the inverse of isInputFormatDual.
     */
    private boolean isSingleLinkMode()
    {
        return !this.isInputFormatDual;
    }

    public void setDeglitcher(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x5e;
        msg[2] = (byte) v;

        setCommand(0x105e, msg, "vDeglitcher", false);
    }

    /**
     * Resends the whole cached 0x1044 payload as 0x1045, so every timing and freeze field keeps
     * its current value except the one just patched.
     */
    private void setVideoTiming(String type)
    {
        byte[] msg = new byte[videoTimingBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x45;
        System.arraycopy(videoTimingBytes, 0, msg, 2, videoTimingBytes.length);
        setCommand(0x1045, msg, type, false);
    }

    /**
     * Patches the cached byte 7 before sending, and the next 0x1044 reply replaces the cache with
     * the card's own view. For example, 0x0A with v 1 becomes 0x0B.
     */
    public void setFrzAuto(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzAuto, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        if (videoTimingBytes.length >= 8)
        {
            videoTimingBytes[7] &= 0xFE;
            videoTimingBytes[7] |= v;
        }
        setVideoTiming("vFrzMode");
    }

    /**
     * Mask 0xF9 clears bits 1-2 before the type goes in; type 2 sets 0x04.
     */
    public void setFrzType(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzType, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        if (videoTimingBytes.length >= 8)
        {
            videoTimingBytes[7] &= 0xF9;
            videoTimingBytes[7] |= v << 1;
        }
        setVideoTiming("vFrzType");
    }

    /**
     * Mask 0xF7 clears bit 3, the manual freeze bit that _1044 reads back.
     */
    public void setManFrz(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), manFreeze, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        if (videoTimingBytes.length >= 8)
        {
            videoTimingBytes[7] &= 0xF7;
            videoTimingBytes[7] |= v << 3;
        }
        setVideoTiming("vFrzManual");
    }

    /**
     * Runs only for a fiber rear with known source and module presence. It prefers fiber infos
     * already queued in exMap during this reply, so earlier changes are kept. Choices from index 1
     * on are enabled for output 1 when presence is 1, and for output 2 when presence is 1, 3 or 5;
     * choice 0 is left alone.
     */
    private void processFiberSourceInfo(Map exMap)
    {
        if (!isRearSupportFiber() || isRearAbsent() || isRearUndefined() || outFib1Source == -1)
        {
            return;
        }
        if (fiberModulePresence == -1)
        {
            return;
        }
        boolean activeOut1 = fiberModulePresence == 1;
        boolean activeOut2 = fiberModulePresence == 1 || fiberModulePresence == 3 || fiberModulePresence == 5;
        MTParameter f1 = (MTParameter) exMap.get("vFiber1Source_INFO");
        if (f1 == null)
        {
            f1 = (MTParameter) parameters.get("vFiber1Source_INFO");
        }
        MTParameter f2 = (MTParameter) exMap.get("vFiber2Source_INFO");
        if (f2 == null)
        {
            f2 = (MTParameter) parameters.get("vFiber2Source_INFO");
        }
        MTChoiceInfo info1 = (MTChoiceInfo) f1.getValue();
        MTChoiceInfo info2 = (MTChoiceInfo) f2.getValue();
        for (int xj = 1; xj < info1.choices.length; xj++)
        {
            info1.choices[xj].active = activeOut1;
            info2.choices[xj].active = activeOut2;
        }
        exMap.put("vFiber1Source_INFO", f1);
        exMap.put("vFiber2Source_INFO", f2);
    }

    /**
     * Codes 8 and 9 are the no-rear and undefined values _0009 assigns.
     */
    private boolean isRearAbsent()
    {
        return rearVal == 8;
    }

    private boolean isRearUndefined()
    {
        return rearVal == 9;
    }

    /**
     * Does nothing until a 0x1036 reply has filled the cache. The setters that call it patch the
     * cache first, so they need that reply too.
     */
    private void setVideoInOut(String key)
    {
        if (mVideoInOutBytes != null)
        {
            byte[] msg = new byte[mVideoInOutBytes.length + 2];
            msg[0] = 0x10;
            msg[1] = 0x37;
            System.arraycopy(mVideoInOutBytes, 0, msg, 2, mVideoInOutBytes.length);
            setCommand(0x1037, msg, key, false);
        }
    }

    /**
     * The config is the low nibble of byte 0, 0..4; the display format in the high nibble is kept.
     */
    public void set3DInputConfig(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), inputFormat, 0, 4);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[0] &= 0xF0;
        mVideoInOutBytes[0] |= v & 0x0F;
        setVideoInOut("v3DInputConfig");
    }

    /**
     * Choice 3 is sent as nibble 7, matching the fold in _1036; for example, v 3 makes byte 0
     * equal to (byte 0 & 0x0F) | 0x70.
     */
    public void set3DInputFormat(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DInputFormat, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        if (v == 0x03)
        {
            v = 0x07;
        }
        mVideoInOutBytes[0] &= 0x0F;
        mVideoInOutBytes[0] |= (v << 4) & 0xF0;
        setVideoInOut("v3DInputFormat");
    }

    public void set3DOutputConfig(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outputFormat, 0, 4);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[1] &= 0xF0;
        mVideoInOutBytes[1] |= v & 0x0F;
        setVideoInOut("v3DOutputConfig");
    }

    public void set3DOutputFormat(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DOutFormat, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        if (v == 0x03)
        {
            v = 0x07;
        }
        mVideoInOutBytes[1] &= 0x0F;
        mVideoInOutBytes[1] |= (v << 4) & 0xF0;
        setVideoInOut("v3DOutputFormat");
    }

    public void set3DAuxOutputConfig(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), auxOutputFormat, 0, 4);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[2] &= 0xF0;
        mVideoInOutBytes[2] |= v & 0x0F;
        setVideoInOut("v3DAuxOutputConfig");
    }

    /**
     * Choices 0..6 are sent as nibbles 1..7, undoing the minus one in _1036.
     */
    public void set3DAuxOutputFormat(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DAuxOutFormat, 0, 6);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[2] &= 0x0F;
        mVideoInOutBytes[2] |= ((v + 1) << 4) & 0xF0;
        setVideoInOut("v3DAuxOutputFormat");
    }

    /**
     * Input sources sit in byte 3, low nibble for input 1 and high nibble for input 2; the fiber
     * outputs use byte 4 the same way.
     */
    public void set3DInputSource1(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in1Source, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[3] &= 0xF0;
        mVideoInOutBytes[3] |= v & 0x0F;
        setVideoInOut("vInput1Source");
    }

    public void set3DInputSource2(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in2Source, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[3] &= 0x0F;
        mVideoInOutBytes[3] |= (v << 4) & 0xF0;
        setVideoInOut("vInput2Source");
    }

    public void set3DFiberOut1(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib1Source, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[4] &= 0xF0;
        mVideoInOutBytes[4] |= v & 0x0F;
        setVideoInOut("vFiber1Source");
    }

    public void set3DFiberOut2(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib2Source, 0, 3);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[4] &= 0x0F;
        mVideoInOutBytes[4] |= (v << 4) & 0xF0;
        setVideoInOut("vFiber2Source");
    }

    /**
     * The whole of byte 5 is cleared before bit 0 is set, so any other bits in that byte go out as
     * zero.
     */
    public void set3DSwapEye(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), swapEye, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mVideoInOutBytes[5] &= 0x00;
        mVideoInOutBytes[5] |= v & 0x01;
        setVideoInOut("v3DSwapEye");
    }

    /**
     * Resends the cached 2D-3D payload as 0x1062; a no-op until _1061 has run.
     */
    private void set2D3DConfig(String key)
    {
        if (m2D3DConfigBytes != null)
        {
            byte[] msg = new byte[m2D3DConfigBytes.length + 2];
            msg[0] = 0x10;
            msg[1] = 0x62;
            System.arraycopy(m2D3DConfigBytes, 0, msg, 2, m2D3DConfigBytes.length);
            setCommand(0x1062, msg, key, false);
        }
    }

    /**
     * Bit 3 of byte 0 is the enable bit that _1061 reads.
     */
    public void set2D3DEnable(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DEnabled, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        m2D3DConfigBytes[0] &= 0xF7;
        m2D3DConfigBytes[0] |= v << 3;
        set2D3DConfig("v2D3DConfig2DTo3D");
    }

    /**
     * The index range is 150. The index is turned back into the signed byte with index × 1 +
     * (-50); for example, index 70 sends 20.
     */
    public void set2D3DDepth(String type, Object val)
    {
        int range = (_2D_TO_3D_DEPTH_MAX - _2D_TO_3D_DEPTH_MIN) / _2D_TO_3D_DEPTH_STEP;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DDepthAdjustment, 0, range);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        byte depth = (byte) (v * _2D_TO_3D_DEPTH_STEP + _2D_TO_3D_DEPTH_MIN);
        m2D3DConfigBytes[1] = depth;
        set2D3DConfig("v2D3DConfigDepth");
    }

    /**
     * Bits 0-1 take the eye choice 0..2.
     */
    public void set2D3DOffset(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DApplyOffsetOnEye, 0, 2);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        m2D3DConfigBytes[0] &= 0xFC;
        m2D3DConfigBytes[0] |= v;
        set2D3DConfig("v2D3DConfigOffset");
    }

    public void set2D3DOffsetReplace(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _2D3DOffsetReplacement, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        m2D3DConfigBytes[0] &= 0xFB;
        m2D3DConfigBytes[0] |= v << 2;
        set2D3DConfig("v2D3DConfigOffsetReplace");
    }

    /**
     * Resends the cached HIT payload as 0x1068; a no-op until _1067 has run.
     */
    private void setHITConfig(String key)
    {
        if (mHITConfigBytes != null)
        {
            byte[] msg = new byte[mHITConfigBytes.length + 2];
            msg[0] = 0x10;
            msg[1] = 0x68;
            System.arraycopy(mHITConfigBytes, 0, msg, 2, mHITConfigBytes.length);
            setCommand(0x1068, msg, key, false);
        }
    }

    public void set3DHITOffsetReplace(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DHITOffsetReplace, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mHITConfigBytes[0] &= 0xFB;
        mHITConfigBytes[0] |= v << 2;
        setHITConfig("v3DHITOffsetReplace");
    }

    public void set3DHITOffset(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DHITApplyOffsetOnEye, 0, 2);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mHITConfigBytes[0] &= 0xFC;
        mHITConfigBytes[0] |= v;
        setHITConfig("v3DHITOffset");
    }

    /**
     * The index range is 60, and index 25 sends -5.
     */
    public void set3DHITHorizontal(String type, Object val)
    {
        int range = (_3D_HIT_H_MAX - _3D_HIT_H_MIN) / _3D_HIT_H_STEP;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DHITHorizontal, 0, range);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mHITConfigBytes[1] = (byte) (v * _3D_HIT_H_STEP + _3D_HIT_H_MIN);
        setHITConfig("v3DHITH");
    }

    /**
     * Resends the cached orientation payload as 0x1065; a no-op until _1064 has run.
     */
    private void setOrientation(String key)
    {
        if (mOrientationBytes != null)
        {
            byte[] msg = new byte[mOrientationBytes.length + 2];
            msg[0] = 0x10;
            msg[1] = 0x65;
            System.arraycopy(mOrientationBytes, 0, msg, 2, mOrientationBytes.length);
            setCommand(0x1065, msg, key, false);
        }
    }

    /**
     * Bit 0, used only on firmware below 1.1.
     */
    public void set3DOrientationFlipOnEye(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipOnEye, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xFE;
        mOrientationBytes[0] |= v;
        setOrientation("v3DOrientationFlip");
    }

    /**
     * The older shared H flip uses bit 1, the same bit as the newer left H flip.
     */
    public void set3DOrientationFlipH(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipHorizontal, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xFD;
        mOrientationBytes[0] |= v << 1;
        setOrientation("v3DOrientationFlipH");
    }

    public void set3DOrientationFlipV(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipVertical, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xFB;
        mOrientationBytes[0] |= v << 2;
        setOrientation("v3DOrientationFlipV");
    }

    /**
     * From 1.1, bits 1 and 2 are the left eye H and V flips, and bits 3 and 4 are the right eye
     * ones.
     */
    public void set3DOrientationFlipHL(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipHorizontalLeft, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xFD;
        mOrientationBytes[0] |= v << 1;
        setOrientation("v3DOrientationFlipHL");
    }

    public void set3DOrientationFlipVL(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipVerticalLeft, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xFB;
        mOrientationBytes[0] |= v << 2;
        setOrientation("v3DOrientationFlipVL");
    }

    public void set3DOrientationFlipHR(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipHorizontalRight, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xF7;
        mOrientationBytes[0] |= v << 3;
        setOrientation("v3DOrientationFlipHR");
    }

    public void set3DOrientationFlipVR(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationFlipVerticalRight, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[0] &= 0xEF;
        mOrientationBytes[0] |= v << 4;
        setOrientation("v3DOrientationFlipVR");
    }

    /**
     * Alignment setters turn the index 0..60 back into a signed byte: index 35 sends +5 in byte 1
     * for left H, and bytes 2, 3 and 4 take left V, right H and right V.
     */
    public void set3DOrientationAlignLH(String type, Object val)
    {
        int range = (_3D_ORIENTATION_H_MAX - _3D_ORIENTATION_H_MIN) / _3D_ORIENTATION_H_STEP;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DAlignLH, 0, range);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[1] = (byte) (v * _3D_ORIENTATION_H_STEP + _3D_ORIENTATION_H_MIN);
        setOrientation("v3DOrientationAlignHL");
    }

    public void set3DOrientationAlignLV(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DAlignLV, 0, _3D_ORIENTATION_V_MAX - _3D_ORIENTATION_V_MIN);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[2] = (byte) (v + _3D_ORIENTATION_V_MIN);
        setOrientation("v3DOrientationAlignVL");
    }

    public void set3DOrientationAlignRH(String type, Object val)
    {
        int range = (_3D_ORIENTATION_H_MAX - _3D_ORIENTATION_H_MIN) / _3D_ORIENTATION_H_STEP;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DAlignRH, 0, range);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[3] = (byte) (v * _3D_ORIENTATION_H_STEP + _3D_ORIENTATION_H_MIN);
        setOrientation("v3DOrientationAlignHR");
    }

    public void set3DOrientationAlignRV(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DAlignRV, 0, _3D_ORIENTATION_V_MAX - _3D_ORIENTATION_V_MIN);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[4] = (byte) (v + _3D_ORIENTATION_V_MIN);
        setOrientation("v3DOrientationAlignVR");
    }

    /**
     * Bit 2 of byte 5 is the replacement flag; the eye bits 0-1 are kept.
     */
    public void set3DOrientationOffsetReplace(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOrientationOffsetReplace, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        mOrientationBytes[5] &= 0xFB;
        mOrientationBytes[5] |= v << 2;
        setOrientation("v3DOrientationOffsetReplace");
    }

    /**
     * Packs origin into bits 0-1 and URS type into bits 2-3; origin 1 with URS 2 gives 0x09.
     */
    private void setRefMsg(int orig, int urs, String key)
    {
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x58;
        msg[2] = (byte) (orig | (urs << 2));
        setCommand(0x1058, msg, key, false);
    }

    /**
     * The extra {2} is passed when the URS type is 0, the same case in which checkReference marks
     * origin choice 2 inactive.
     */
    public void setRefOrigin(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), refOrigin_val, 0, 3,
                        ursFormat_val == 0 ? new int[]{2} : null);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        setRefMsg(v, ursFormat_val, "avRefOrigin");
    }

    /**
     * The current origin is resent unchanged with the new URS type.
     */
    public void setURS(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ursFormat_val, 0, 2);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        setRefMsg(refOrigin_val, v, "dUrsType");
    }

    /**
     * Any call within one second of the last factory load, preset load or save is dropped; all
     * three share lastLoadTime. Only SET and INC act. They publish the busy value, send the load,
     * and then waitAndSendNo publishes the idle value.
     */
    public void setFactory(String type, Object val)
    {
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000)
            return;
        lastLoadTime = t;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {
            isLoaded = true;
            synchronized (ServiceStateTable)
            {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();

            byte[] msg = new byte[3];
            msg[0] = 0x00;
            msg[1] = 0x1c;
            msg[2] = ((Integer) val).byteValue();

            setCommand(0x1c, msg, "dLoadFactory", false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }

    /**
     * Only records and publishes the chosen slot 0..4; no message goes to the card until
     * loadConfig or saveConfig sends it.
     */
    private void setUserMode(String type, Object value)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) value).intValue(), this.userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable)
        {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[this.userMode]);
        }
        notifyProxy();
    }

    /**
     * The value must be 0 or 1, and only SET or INC acts. The one-second window is shared with
     * save and factory load, and the chosen userMode slot is sent as the target.
     */
    private void loadConfig(String type, Object value)
    {
        int v = (Integer) value;
        if (v < 0 || v > 1)
        {
            return;
        }
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {

            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000)
            {
                return;
            }
            lastLoadTime = t;

            isLoaded = true;
            synchronized (ServiceStateTable)
            {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte msg[] = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x33;
            msg[2] = (byte) userMode;

            setCommand(0x1133, msg, "dLoadConfig", false);
            isLoaded = false;
            waitAndSendNo("dLoadConfig");
        }
    }

    /**
     * Same checks and sequence as loadConfig, but sends 0x1134 to store into the chosen slot.
     */
    private void saveConfig(String type, Object val)
    {
        int v = (Integer) val;
        if (v < 0 || v > 1)
        {
            return;
        }
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
        {
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000)
            {
                return;
            }
            lastLoadTime = t;

            isLoaded = true;
            synchronized (ServiceStateTable)
            {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            notifyProxyListeners();

            byte msg[] = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x34;
            msg[2] = (byte) userMode;

            setCommand(0x1134, msg, "dSaveConfig", false);
            isLoaded = false;
            waitAndSendNo("dSaveConfig");
        }
    }

    /**
     * Builds the 0/1 value published for the load and save keys from isLoaded.
     */
    private Object getLoad_V(Object item)
    {
        Integer val;
        if (isLoaded)
        {
            val = new Integer(1);
        } else
        {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Waits up to one second on syncWait, then replaces the key's entry with the current getLoad_V
     * value, which is 0 because callers clear isLoaded first, and notifies. The calling thread is
     * held for that time.
     */
    private void waitAndSendNo(String key)
    {
        try
        {
            synchronized (syncWait)
            {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable)
            {
                if (ServiceStateTable.get(key) != null)
                {
                    ServiceStateTable.remove(key);
                }
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private MTParameter createParam(int value)
    {
        return new MTParameter(value, true, 2);
    }

    /**
     * Booleans are wrapped as type 5 parameters; ints use the three-argument MTParameter
     * constructor.
     */
    private MTParameter createParam(boolean value)
    {
        return new MTParameter(new Boolean(value), 5, true, 2);
    }

    /**
     * Logs each byte only at debug level, as hex, signed decimal and binary. Integer.toHexString
     * sign-extends negative bytes, so -1 prints "ffffffff", while the binary form is masked to
     * eight bits.
     */
    protected void showMessage(String op, byte[] bytes)
    {
        if (log.isDebugEnabled())
        {
            for (int j = 0; j < bytes.length; j++)
            {
                log.debug("\t " + op + "[ " + j + " ] " + Integer.toHexString(bytes[j]) + " \t intValue " + bytes[j] + " bits " + Integer.toBinaryString(bytes[j] & 0xFF));
            }
        }
    }

    /*
     * Video procamp: bytes 1-2 G/Y gain, 3-4 B/Cb gain, 5-6 R/Cr gain, 7-8 hue, 9-11 G/B/R offsets, 12 gamma correction,
     * 13 bit 0 video mode and bit 1 procamp eye.
     */
    private boolean _1033(byte[] bytes, Map exMap)
    {
        // Every field from this reply is passed through its parameter object, and only the values
        // those objects report are published.
        int val;
        videoProcBytes = bytes;
        // Mode Byte
        val = bytes[12] & 0x01;
        // A mode change relabels the gain and offset controls between Y/Cb/Cr and G/B/R names, and
        // enables hue, chroma and the Y gain only in mode 0.
        if (videoMode != val)
        {
            videoMode = val;
            exMap.put("vVideoMode", ServiceConstants.IntegerParams[videoMode]);

            changeParameterInfo(exMap, "vLuma_INFO", true, videoMode == 0 ? "Y Gain" : "G Gain");
            changeParameterInfo(exMap, "vBGain_INFO", true, videoMode == 0 ? "Cb Gain" : "B Gain");
            changeParameterInfo(exMap, "vRGain_INFO", true, videoMode == 0 ? "Cr Gain" : "R Gain");
            changeParameterInfo(exMap, "vOffsetG_INFO", true, videoMode == 0 ? "Black Offset" : "G Offset");
            changeParameterInfo(exMap, "vOffsetB_INFO", true, videoMode == 0 ? "Cb Offset" : "B Offset");
            changeParameterInfo(exMap, "vOffsetR_INFO", true, videoMode == 0 ? "Cr Offset" : "R Offset");
            changeParameterInfo(exMap, "vYGain_INFO", videoMode == 0 ? true : false, null);
            changeParameterInfo(exMap, "vHue_INFO", videoMode == 0 ? true : false, null);
            changeParameterInfo(exMap, "vChroma_INFO", videoMode == 0 ? true : false, null);
        }

        val = (bytes[12] >> 1) & 0x01;
        if (videoProcEye != val)
        {
            videoProcEye = val;
            exMap.put("v3DApplyProcampOnEye", ServiceConstants.IntegerParams[videoProcEye]);
        }
        // Y Gain, Gain G
        int x = DensiteByteParser.get2BytesVal(bytes[0], bytes[1]);
        x = x + 800;
        MTParameter paramG = this.rgbSupport.getGGain(x);
        if (paramG != null)
        {
            exMap.put("vLuma", paramG);
            exMap.put("vYGain", paramG);
        }

        // Cb Gain, Gain B
        x = DensiteByteParser.get2BytesVal(bytes[2], bytes[3]);
        x = x + 800;
        MTParameter paramB = this.rgbSupport.getBGain(x);
        if (paramB != null)
        {
            exMap.put("vBGain", paramB);
        }
        // Cr gain, Gain R
        x = DensiteByteParser.get2BytesVal(bytes[4], bytes[5]);
        x = x + 800;
        MTParameter paramR = this.rgbSupport.getRGain(x);
        if (paramR != null)
        {
            exMap.put("vRGain", paramR);
        }
        // Saturation depends on the B and R gains, so it is recomputed only when one of them
        // changed; the all-gain value is recomputed on every reply.
        if (paramB != null || paramR != null)
        {
            processSat(exMap);
        }
        processAll(exMap);

        // HUE, signed value
        val = DensiteByteParser.get2BytesVal(bytes[6], bytes[7]) + 180;
        val = hueParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
        {
            exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
        }

        // offset G, luminance
        val = bytes[8] + 100;
        val = gOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
        {
            exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));
        }

        // offset B
        val = bytes[9] + 100;
        val = bOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
        {
            exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));
        }

        // offset R
        val = bytes[10] + 100;
        val = rOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE)
        {
            exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));
        }

        // Gamma values outside 0..8 are ignored rather than clamped.
        val = bytes[11];
        if (val >= 0 && val <= 8)
        {
            val = gammaCorrParameter.getParameterValue(val);
            if (val != Integer.MAX_VALUE)
            {
                exMap.put("dGammaCorrection", new MTParameter(new Integer(val), 1, true, 1));
            }
        }

        return true;
    }

    /**
     * Batch sending is on for the whole base target pass and turned off again afterwards, so gain
     * changes made during that pass go out together.
     */
    protected void processSetTarget()
    {
        rgbSupport.setBatchSending(true);
        super.processSetTarget();
        rgbSupport.setBatchSending(false);
    }

    /**
     * The saturation info is republished only when rgbSupport returns one; the saturation value is
     * always put.
     */
    private void processSat(Map exMap)
    {

        MTParameter param = rgbSupport
                        .getSatIinfo(parameters, "vChroma_INFO");
        if (param != null)
        {
            exMap.put("vChroma_INFO", param);
        }
        param = rgbSupport.getSat();
        exMap.put("vChroma", param);
    }

    /**
     * Same pattern for the all-gain control: the info only when returned, the value always.
     */
    private void processAll(Map exMap)
    {
        MTParameter param = rgbSupport
                        .getAllInfo(parameters, "vAllGain_INFO");
        if (param != null)
        {
            exMap.put("vAllGain_INFO", param);
        }
        param = rgbSupport.getAll();
        exMap.put("vAllGain", param);
    }

    /**
     * The gain setters pass the request to rgbSupport, which works out the new values.
     */
    public void setAllGain(String type, Object val)
    {
        this.rgbSupport.setAll(type, val);
    }

    public void setLuma(String type, Object val)
    {
        this.rgbSupport.setGGain(type, val);
    }

    public void setBGain(String type, Object val)
    {
        this.rgbSupport.setBGain(type, val);
    }

    public void setRGain(String type, Object val)
    {
        this.rgbSupport.setRGain(type, val);
    }

    public void setChroma(String type, Object val)
    {
        this.rgbSupport.setSat(type, val);
    }

    /**
     * The hue, offset and gamma setters pass the request to their parameter objects, which call
     * back setParameterValue when something must be sent.
     */
    public void setHue(String type, Object val)
    {
        this.hueParameter.setParameterValue(type, (Integer) val);
    }

    /**
     * Undoes the +180 shift and writes the two bytes at message index 8, which is payload bytes
     * 6-7. For example, 150 sends -30.
     */
    public void setHue(int val)
    {
        byte[] x = DensiteByteParser.set2BytesVal(val - 180);
        setVideoProc(x, 8, "vHue");
    }

    public void setGOffset(String type, Object val)
    {
        this.gOffsetParameter.setParameterValue(type, (Integer) val);
    }

    public void setBOffset(String type, Object val)
    {
        this.bOffsetParameter.setParameterValue(type, (Integer) val);
    }

    public void setROffset(String type, Object val)
    {
        this.rOffsetParameter.setParameterValue(type, (Integer) val);
    }

    /**
     * Undoes the +100 shift; 100 sends 0. byteIdx is a message index, so 10 is payload byte 8.
     */
    public void setOffset(int byteIdx, int val, String key)
    {
        setVideoProc(new byte[]{(byte) (val - 100)}, 
                        byteIdx, 
                        key);
    }

    /**
     * The whole mode byte is written as v, so the procamp eye bit 1 goes out as 0. setProcampEye,
     * by contrast, keeps the current mode bit.
     */
    public void setVideoMode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoMode, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        setVideoProc(new byte[]{(byte) v}, 14, "vVideoMode");
    }

    /**
     * Combines the current video mode in bit 0 with the new eye in bit 1 and writes message index
     * 14, which is payload byte 12.
     */
    public void setProcampEye(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), videoProcEye, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        byte b = (byte) (videoMode | (v << 1));
        setVideoProc(new byte[]{b}, 14, "v3DApplyProcampOnEye");
    }

    public void setGammaCorrection(String type, Object val)
    {
        this.gammaCorrParameter.setParameterValue(type, (Integer) val);
    }

    /**
     * Writes all three gains at once, each shifted by -800, into message indexes 2 to 7, which are
     * payload bytes 0 to 5.
     */
    public void setGBRValues(int g, int b, int r)
    {
        byte[] msg = new byte[6];
        byte[] x = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = x[0];
        msg[1] = x[1];
        x = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = x[0];
        msg[3] = x[1];
        x = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = x[0];
        msg[5] = x[1];
        setVideoProc(msg, 2, "vAllGain");
    }

    /**
     * idxInitial counts from the start of the message, two bytes ahead of the payload. The rest of
     * the cached 0x1033 payload is resent unchanged, so videoProcBytes must already be set. While
     * a tolerance target is being applied, the caller first sleeps one second.
     */
    private void setVideoProc(byte[] value, int idxInitial, String key)
    {
        if (setTolerTargetInProgress)
        {
            try
            {
                Thread.sleep(1000);
            } catch (Exception ex)
            {
                log.error("setVideoProc", ex);
            }
        }
        byte[] msg = new byte[videoProcBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x34;
        System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
        System.arraycopy(value, 0, msg, idxInitial, value.length);
        setCommand(0x1034, msg, key, false);
    }

    /**
     * Sends the 0/1 mode in a three-byte 0x1c02 message.
     */
    public void set3DOperatingMode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), _3DOperatingMode, 0, 1);
        if (v == Integer.MAX_VALUE)
        {
            return;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x1c;
        msg[1] = 0x02;
        msg[2] = (byte) v;
        setCommand(0x1c02, msg, "d3DOperatingMode", false);
    }

    /**
     * Updates status entry 0 of the descriptor in place. It republishes only when the severity,
     * message, panel value (the format as decimal text) or a given title differs.
     */
    private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title)
    {
        String rcp_msg = String.valueOf(format);
        MTParameter p = (MTParameter) parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];
        if (st.status != type 
                        || !st.message.equals(msg) 
                        || !st.rcpVal.equals(rcp_msg)
                        || (title != null && !stInfo.name.equals(title)))
        {
            if (title != null)
            {
                stInfo.name = title;
            }
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;
            exMap.put(keyInfo, p);
        }
    }

    /**
     * Precedence is no carrier, then input 2 format mismatch on dual link, then reference
     * mismatch, then video error, then OK. Input 2 on single link is reported at severity -1, as
     * information only. The returned text is what processInputsStatus joins into the format alarm.
     */
    private String checkInputStatus_Selected(String keyInfo, int carrierDetect, int error, int format, int alarmLevel, Map exMap, String title)
    {
        if (keyInfo.equals("dIn2St_INFO") && !this.isInputFormatDual)
        {
            if (carrierDetect == 0)
            {
                sendDashboardStatus(-1, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
                return MSG_NO_CARRIER;
            } else
            {
                sendDashboardStatus(-1, DB_FORMATS_OK[format], DB_MSG_FORMATS_OK[format], keyInfo, exMap, title);
                return DB_MSG_FORMATS_OK[format];
            }
        } else
        {
            if (carrierDetect == 0)
            {
                sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);
                return MSG_NO_CARRIER;
            } else if ((keyInfo.equals("dIn2St_INFO")) && isInputFormatDual &&
                            (in2FormatMismatch == 0x01))
            {
                // An out-of-range format still gets the mismatch text, only without the format
                // name.
                if (format < 0 || format >= DB_FORMATS_OK.length)
                {
                    sendDashboardStatus(3, 0, "Input 2 Format Mismatch ", "dIn2St_INFO", exMap, "Input 2 status");
                    return "Input 2 Format Mismatch ";
                }
                sendDashboardStatus(3, DB_FORMATS_OK[format], "Input 2 Format Mismatch " + DB_MSG_FORMATS_OK[format], "dIn2St_INFO", exMap, "Input 2 status");
                return "Input 2 Format Mismatch " + DB_MSG_FORMATS_OK[format];
            } else if (isRefMismatch)
            {
                sendDashboardStatus(3, DB_FORMATS_OK[format], DB_MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH, keyInfo, exMap, title);
                return DB_MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH;
            }

            else if (error == 1)
            {
                sendDashboardStatus(3, DB_FORMATS_OK[format], DB_MSG_FORMATS_OK[format] + ", " + "Video/TRS Error", keyInfo, exMap, title);
                return DB_MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
            } else
            {
                sendDashboardStatus(1, DB_FORMATS_OK[format], DB_MSG_FORMATS_OK[format], keyInfo, exMap, title);
                return DB_MSG_FORMATS_OK[format];
            }
        }
    }

   
    /**
     * Sets choice 3 of the input and output display formats and choice 6 of the aux format. These
     * are active only on 1.1 firmware with a progressive input. The infos are put into exMap
     * before the change, and since they are the same objects the change still goes out.
     */
    private void enableOverUnder(boolean enabled, Map exMap)
    {
        MTChoice[] c = new MTChoice[3];
        
        MTParameter p = (MTParameter) parameters.get("v3DInputFormat_INFO");
        exMap.put("v3DInputFormat_INFO", p);
        MTChoiceInfo info = (MTChoiceInfo) p.getValue();
        c[0] = info.choices[3];

        p = (MTParameter) parameters.get("v3DOutputFormat_INFO");
        exMap.put("v3DOutputFormat_INFO", p);
        info = (MTChoiceInfo) p.getValue();
        c[1] = info.choices[3];

        p = (MTParameter) parameters.get("v3DAuxOutputFormat_INFO");
        exMap.put("v3DAuxOutputFormat_INFO", p);
        info = (MTChoiceInfo) p.getValue();
        c[2] = info.choices[6];
        

        boolean isActive = serviceVersion>=110 && enabled;
        for (int xj = 0; xj < c.length; xj++)
        {
            c[xj].active = isActive;
        }
    }

    /**
     * Detaches and drops every parameter object, so none of the setters or handlers that use them
     * may run after this call.
     */
    protected void stopCommand()
    {
        super.stopCommand();
        rgbSupport.setListener(null);
        rgbSupport = null;

        hueParameter.setListener(null);
        hueParameter = null;

        gOffsetParameter.setListener(null);
        gOffsetParameter = null;

        bOffsetParameter.setListener(null);
        bOffsetParameter = null;

        rOffsetParameter.setListener(null);
        rOffsetParameter = null;

        gammaCorrParameter.setListener(null);
        gammaCorrParameter = null;

        param_VTiming_HD.setListener(null);
        param_VTiming_HD = null;

        param_HTiming_HD.setListener(null);
        param_HTiming_HD = null;
    }

    /**
     * Picks the message writer by comparing the source object. Hue, offsets and gamma write into
     * the procamp payload. Vertical and horizontal timing resend 0x1045 with the other timing
     * value and the current frame delay.
     */
    public void setParameterValue(GenericControlParameterClass source, int val)
    {
        if (this.hueParameter == source)
        {
            setHue(val);
            return;
        } else if (this.gOffsetParameter == source)
        {
            setOffset(10, val, "vOffsetG");
            return;
        } else if (this.bOffsetParameter == source)
        {
            setOffset(11, val, "vOffsetB");
            return;
        } else if (this.rOffsetParameter == source)
        {
            setOffset(12, val, "vOffsetR");
            return;
        } else if (this.gammaCorrParameter == source)
        {
            setVideoProc(new byte[]{(byte) val}, 13,"dGammaCorrection");
            return;
        }
        else if (source == this.param_VTiming_HD) 
        {
            setTimingMsg(val-16, this.param_HTiming_HD.getValue(), fieldDelay, "vVTiming_HD");
        }
        else if (source == this.param_HTiming_HD)
        {
            setTimingMsg(this.param_VTiming_HD.getValue()-16, val, fieldDelay, "vHTiming_HD");
        }
    }

    /**
     * Odd rear codes are exactly those where _0009 added the fiber flag.
     */
    private boolean isRearSupportFiber()
    {
        return (rearVal == 1 || rearVal == 3 || rearVal == 5 || rearVal == 7);
    }

    /**
     * Returns false for every format, so checkTimingValue always goes on to compute or test
     * carrier.
     */
    private boolean isDeglitcherDisabled(int inFormat)
    {
        return false;
    }

    /**
     * Big-endian: {0, 0, 1, 2} gives 258.
     */
    private static int get4BytesVal(byte[] bytes)
    {
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF;
    }

    /**
     * Firmware action 100 answers with the version triple and 101, and 102 answers 103. Action 105
     * reports the profile write state: 106 failed, 107 still writing, 108 done. Profile requests
     * block in getProfileData; "get_profiles" and "dLongID" return fixed data.
     */
    public Object getParameter(Object paramID)
    {
        if (paramID instanceof MTFirmwareData)
        {
            MTFirmwareData fdata = (MTFirmwareData) paramID;
            if (fdata.actionType == 100)
            {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            }
            else if (fdata.actionType == 102)
            {
                fdata = new MTFirmwareData(103);
                return fdata;
            }
            else if (fdata.actionType == 105)
            {
                int x = 105;
                if (writeProfileFailed)
                {
                    x = 106;
                }
                else if (waitForWritingProfile)
                {
                    x = 107;
                }
                else 
                {
                    x = 108;
                }                    
                return new MTFirmwareData(x);
            }                    
        }
        else if (paramID instanceof MTProfileData)
        {
            MTProfileData pdata = (MTProfileData) paramID;
            return getProfileData(pdata);
        }
        else if ("get_profiles".equals(paramID))
        {
            return PROFILES_XVP;
        }
        else if (paramID.equals("dLongID"))
        {
            return data.token;
        }
        return super.getParameter(paramID);
    }

    /**
     * Raises the receive timeout to 15 s while a profile is read. It sends 0x0014 for the current
     * profile or 0x1135 with slot 0..4 for a user preset, or uses the restore point for all
     * profiles. It then polls up to 30 times 500 ms until a reply handler clears waitForProfile.
     * An unknown preset ID returns null without sending anything.
     */
    private MTProfileData getProfileData(MTProfileData param)
    {
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;
        int profile = param.presetID.intValue();
        if (param.presetID.equals(MTProfileData.ALL_PROFILE))
        {
            if (!doGetRestorePoint())
            {

                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }
        } else
        {
            byte msg[];
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
                msg = new byte[]{
                        0x00, 0x14
                };
            } else
            {
                msg = new byte[]{
                        0x11, 0x35, 0
                };
                if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                {
                    msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                {
                    msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                {
                    msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                {
                    msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                {
                    msg[2] = 4;
                } else
                {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
                setCommand(0x0014, msg, "PROFILE_GET", true);
            } else
            {
                setCommand(0x1135, msg, "PROFILE_GET", true);
            }
        }
        // Current and all-profile reads also carry the alarm group and tolerance configuration,
        // which setExtraProfileParameters copies back on write.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        {
            HashMap extra = new HashMap();
            if (this.alarmGrp != null)
            {
                extra.put("dServiceAlarmGroup", this.alarmGrp);
            }

            if (this.tolerHandler != null)
            {
                extra.put("TOLERANCE_CONFIG", this.tolerHandler.getGroup());
            }
            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE))
        {
            HashMap extra = new HashMap();
            if (this.alarmGrp != null)
            {
                extra.put("dServiceAlarmGroup", this.alarmGrp);
            }

            if (this.tolerHandler != null)
            {
                extra.put("TOLERANCE_CONFIG", this.tolerHandler.getGroup());
            }
            pData.parameters = extra;
        }

        int counter = 0;
        synchronized (waitProfileObject)
        {
            while (waitForProfile && counter++ < 30)
            {
                try
                {
                    waitProfileObject.wait(500);
                } catch (Exception e)
                {
                    log.error("getProfileData - ", e);
                }
            }
        }
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    /**
     * Stores the payload without its first byte as the profile data. The flag is cleared without
     * notify, so getProfileData sees it at its next 500 ms wake-up.
     */
    private boolean _12E1(byte[] message, Map exMap)
    {
        if (!waitForProfile)
        {
            return false;
        }
        byte[] c = new byte[message.length - 1];
        System.arraycopy(message, 1, c, 0, message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject)
        {
            waitForProfile = false;
        }
        return false;
    }

    /**
     * Ignored unless a read is pending; the whole payload becomes the profile data.
     */
    private boolean _0015(byte[] bytes, Map exMap)
    {
        showMessage("0015", bytes);
        if (!waitForProfile)
        {
            return false;
        }
        pData.data = bytes;
        synchronized (waitProfileObject)
        {
            waitForProfile = false;
        }
        return false;
    }

    private boolean _0121(byte[] bytes, Map exMap)
    {
        if (!waitForProfile)
        {
            return false;
        }
        pData.data = bytes;
        synchronized (waitProfileObject)
        {
            waitForProfile = false;
        }
        return false;
    }

    /**
     * Always lowers the timeout and ends the read wait. Only when a read is pending does it store
     * the completion code and the restore point list as the result.
     */
    protected void restorePointDone(int completed)
    {

        TIMEOUT_ON_RECEIVE = 3000;
        if (waitForProfile)
        {
            pData.restorePointError = completed;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject)
        {
            waitForProfile = false;
        }
    }

    /**
     * Same as _12E1: the first byte is dropped and the rest becomes the profile data.
     */
    private boolean _1136(byte[] bytes, Map exMap)
    {
        if (!waitForProfile)
        {
            return false;
        }
        byte[] c = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, c, 0, bytes.length - 1);
        pData.data = c;
        synchronized (waitProfileObject)
        {
            waitForProfile = false;
        }
        return false;
    }

    /**
     * Sends the profile: 0x0016 with a 0x00 0x60 prefix for the current profile, 0x1137 with slot
     * 0..4 for a user preset, or a restore point for all. It then waits up to 120 × 500 ms for
     * ackReception or nackReception. The wait releases the lock, so they can enter. A timeout or
     * nack marks the write failed; otherwise the extra parameters are copied for current and all
     * profiles.
     */
    private void setProfileData(MTProfileData param)
    {
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.ALL_PROFILE))
        {
            if (!doSetRestorePoint((List) param.data))
            {
                waitForWritingProfile = false;
            }
        } else
        {
            byte[] newData = (byte[]) param.data;
            byte msg[];
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
                msg = new byte[newData.length + 4];
                msg[0] = 0x00;
                msg[1] = 0x16;
                msg[2] = 0x00;
                msg[3] = 0x60;
                System.arraycopy(newData, 0, msg, 4, newData.length);
            } else
            {
                msg = new byte[newData.length + 3];
                msg[0] = 0x11;
                msg[1] = 0x37;
                if (param.presetID.equals(MTProfileData.USER1_PROFILE))
                {
                    msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
                {
                    msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
                {
                    msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
                {
                    msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
                {
                    msg[2] = 4;
                } else
                {
                    TIMEOUT_ON_RECEIVE = 3000;
                    waitForWritingProfile = false;
                    this.writeProfileFailed = true;
                    return;
                }
                System.arraycopy(newData, 0, msg, 3, newData.length);
            }
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            {
                setCommand(0x0016, msg, "PROFILE_SET", false);
            } else
            {
                setCommand(0x1137, msg, "PROFILE_SET", false);
            }
        }
        int counter = 0;
        synchronized (waitWritingProfileObject)
        {
            while (waitForWritingProfile && counter++ < 120)
            {
                try
                {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            if (waitForWritingProfile || writeProfileFailed)
            {
                writeProfileFailed = true;
            } else
            {
                if ((param.parameters != null) &&
                                (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                                param.presetID.equals(MTProfileData.ALL_PROFILE)))
                {
                    setExtraProfileParameters(param.parameters);
                }
            }
        }
    }

    /**
     * Known keys restore the thumbnail, meter, alarm group or tolerance settings; unknown keys are
     * skipped.
     */
    private void setExtraProfileParameters(HashMap params)
    {
        Iterator it = params.keySet().iterator();
        while (it.hasNext())
        {
            String k = (String) it.next();
            if (k.equals("vThumb_M"))
            {
                setThumbnail_Copy((byte[]) params.get(k));
            } else if (k.equals("aMeter_E"))
            {
                setMeter_Copy((byte[]) params.get(k));
            } else if (k.equals("dServiceAlarmGroup"))
            {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            } else if (k.equals("TOLERANCE_CONFIG"))
            {
                if (this.tolerHandler != null)
                {
                    ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup) params.get(k);
                    copyTolerance(g, null);
                }
            }
        }
    }

    /**
     * An ack ends a pending profile write as a success and restores the normal timeout; with no
     * write pending it does nothing.
     */
    protected void ackReception()
    {
        synchronized (waitWritingProfileObject)
        {
            if (waitForWritingProfile)
            {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }

    /**
     * A nack ends a pending write as failed and clears the nack flag.
     */
    protected void nackReception()
    {
        synchronized (waitWritingProfileObject)
        {
            if (waitForWritingProfile)
            {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                this.writeProfileFailed = true;
                this.nack = false;
            }
        }
    }

    /**
     * Sends the saved thumbnail bytes back as a 0x1002 message.
     */
    private void setThumbnail_Copy(byte[] data)
    {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(0x1002, msg, "vThumb_M", false);
    }

    /**
     * Sends the saved meter bytes back as a 0x10A2 message.
     */
    private void setMeter_Copy(byte[] data)
    {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA2;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(0x10A2, msg, "aMeter_E", false);
    }

}
