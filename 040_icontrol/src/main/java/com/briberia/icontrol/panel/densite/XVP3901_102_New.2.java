package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class XVP3901_102_New extends MultiMenuCollapsablePanel2
        implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener, OptionPanelListener, AudioScaleControlParent,
        DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient, AFDSelectionPanelSMPTE.Listener,
        ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent {

    /**
     * One formatter shared by every panel of this class.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    static {
        // Up to three fraction digits, trailing zeros dropped, in the default locale's notation:
        // 2.5 shows as "2.5", 0.0416667 as "0.042".
        dlbyDelayFormatter.applyPattern("#.###");
    }

    /**
     * Index i covers channels 4i+1 to 4i+4; eight groups span 32 channels.
     */
    public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16", "CH 17-20", "CH 21-24", "CH 25-28",
            "CH 29-32"};

    /**
     * Index i covers channels 2i+1 and 2i+2; sixteen pairs span 32 channels.
     */
    public static final String[] CH_PAIRS2 = {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16",
            "CH 17-18", "CH 19-20", "CH 21-22", "CH 23-24", "CH 25-26", "CH 27-28", "CH 29-30", "CH 31-32"};

    public static final String[] CH_PAIRS2_AES = new String[]{"AES1", "AES2", "AES3", "AES4"};

    /**
     * 40 entries: CH 1-16, then the four AES pairs where AES n Left/Right is CH 2n-1/2n, then CH
     * 1-16 again. Labels repeat, so the position, not the text, tells entries apart; index 16 is
     * AES1 Left.
     */
    public static final String[] MIXER_CH = {
            "CH 1",
            "CH 2",
            "CH 3",
            "CH 4",
            "CH 5",
            "CH 6",
            "CH 7",
            "CH 8",
            "CH 9",
            "CH 10",
            "CH 11",
            "CH 12",
            "CH 13",
            "CH 14",
            "CH 15",
            "CH 16",
            "AES1 Left (CH 1)",
            "AES1 Right (CH 2)",
            "AES2 Left (CH 3)",
            "AES2 Right (CH 4)",
            "AES3 Left (CH 5)",
            "AES3 Right (CH 6)",
            "AES4 Left (CH 7)",
            "AES4 Right (CH 8)",
            "CH 1",
            "CH 2",
            "CH 3",
            "CH 4",
            "CH 5",
            "CH 6",
            "CH 7",
            "CH 8",
            "CH 9",
            "CH 10",
            "CH 11",
            "CH 12",
            "CH 13",
            "CH 14",
            "CH 15",
            "CH 16"
    };

    private static final String []CH_FIX_DLY_DYNA = {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15","CH 16",
            "CH 17","CH 18","CH 19","CH 20","CH 21","CH 22","CH 23","CH 24","CH 25","CH 26","CH 27","CH 28","CH 29","CH 30","CH 31","CH 32"};




    /**
     * Index 0 is "OFF", index 1 "RALM".
     */
    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};



    /**
     * Not final, but the player size tables below read it once when the class initializes, so
     * changing it later does not resize them.
     */
    static int MAX_W = 195;

    /**
     * Four rows of three sizes; row and column must match HEIGHT_PLAYER_1. MAX_W * 2 is 390.
     */
    static final int[][] WIDTH_PLAYER_1 = {
            {80, 160, 320},
            {80, 160, 320},
            {120, 240, MAX_W * 2},
            {106, 213, MAX_W * 2},
    };

    /**
     * Heights pair index by index with WIDTH_PLAYER_1. The last column scales the base height by
     * the same factor as the width, e.g. 270 * 195 * 2 / 480 = 105300 / 480 = 219 after
     * truncation, for a width of 390.
     */
    static final int[][] HEIGHT_PLAYER_1 = {
            {60, 120, 240},
            {60, 120, 240},
            {67, 135, 270 * MAX_W * 2 / 480},
            {60, 120, 240 * MAX_W * 2 / 426},
    };

    /**
     * Same layout as WIDTH_PLAYER_1, but no size exceeds MAX_W (195).
     */
    static final int[][] WIDTH_PLAYER_2 = {
            {80, 160, MAX_W * 1},
            {80, 160, MAX_W * 1},
            {120, MAX_W, MAX_W},
            {106, MAX_W, MAX_W},


    };

    /**
     * Integer division truncates, and each product is taken before dividing to keep precision: 240
     * * 195 / 320 = 146, 135 * 195 / 240 = 109, 120 * 195 / 213 = 109.
     */
    static final int[][] HEIGHT_PLAYER_2 = {
            {60, 120, 240 * MAX_W / 320},
            {60, 120, 240 * MAX_W / 320},
            {67, 135 * MAX_W / 240, 270 * MAX_W / 480},
            {60, 120 * MAX_W / 213, 240 * MAX_W / 426},


    };





    /**
     * Index 0 is "OFF", index 1 "Thumbnail".
     */
    final static String[] mmRadioLabels = {"OFF", "Thumbnail"};


    /**
     * Each row holds four icons in NONE, OK, WARNING, ERROR order, so the column index is the
     * status level. Leading slashes make these classpath-absolute resource paths.
     */
    static final String[][] IMG_PATH = {
            {"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png",
            },

            {"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png",
            },

            {"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png",
            },
            {"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
                    "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png",
            },
    };

    /**
     * Row 0 is the card system icon set, row 1 the tone status set; columns follow the same
     * four-level order as IMG_PATH.
     */
    static final String[][] IMG_PATH_AUDIO = {
            {"/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
                    "/com/briberia/icontrol/images/png/status/Cardsystem_E.png",
            },
            {"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
                    "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png",
            }
    };

    /**
     * Same NONE, OK, WARNING, ERROR order as IMG_PATH.
     */
    static final String[] IMG_PATH_HARDWARE_FAILURE = {
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
            "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png",
    };





    public static final String[] TH_GRP = {"HD Output", "SD Output"};

    /**
     * Nine ratios from 1.0 to 2.0 in steps of 0.125; index 8 is 2.0.
     */
    private static double[] EXP_RATIOS = {1.0, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75, 1.875, 2.0};

    /**
     * Nine ratios with uneven steps, so a ratio is found by index only; index 5 is 3.0.
     */
    private static double[] COMP_RATIOS = {1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16.0};

    private static final String[] TABLE_TITLES = {"#", "Label"};


    // Takes queued player states and applies them while the panel is running.
    class PlayerStateUpdaterThread extends Thread {

        @Override
        public void run() {

            // The flag is read once per pass, so clearing it ends the loop only after the current
            // entry has been taken and processed.
            while (running) {
                try {
                    // Every entry put on playerStateQueue must be an int[]; anything else throws
                    // ClassCastException here.
                    int[] v = (int[]) playerStateQueue.get();
                    processThumbnailBusyState(v);
                } catch (Exception e) {
                    log.debug("PlayerStateUpdaterThread.run ", e);
                }
            }

        }

    }


    private JLabel lblOutFormat_HD,
            lblOutFormat_SD, lblTimingValue, lblTimingValue2;
    private MTComboBox cmbDetEnhMode,  cmbDetEnhModeV, cmbMPegProc;

    private MTSliderH sldrDetEnhHD_SD,  sldrDetEnhSD;

    private JLabel lblAFdInserted, lblAFdInserted_SD, lblAFdDetected, lblAFdDetected_SD;

    private JLabel lblCurrentPreset;


    private JLabel[] lblUserPresets;


    private ImageIcon[][] imgInputStatus_DashBoard;


    private ImageIcon[][] imgAudio_DashBoard;



    private ImageIcon[] imgHardware_DashBoard;

    private DashItemStatus in1StatusDbItem, in2StatusDbItem, audStatusDbItem, hardwareFailureDbItem;

    private MTStatusInfo in1StausValue, in2StausValue, audStatusValue, hardFailStatusValue;

    protected int aud_option;
    private int iapStatus;

    protected int cardSystem;
    private int model;


    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;
    private PcmChannelStatus[] pcmLabels;
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;

    private JButton btnFactory, btnLoadUser, btnSaveUser;

    protected int rearType;
    private JTextField lblRearType;
    private JPanel pnlInfoTab;
    private JTextField lblCardModel;
    private JTextField lblFiberModule;

    protected JTextField lblModule1, lblModule2;
    private JLabel lblWarningMessage1, lblWarningMessage2;

    private JPanel[] audioTabs;

    private JTabbedPane metaPane;


    private JLabel[] lblGBandLines;

    private JButton[] btnAutoDelay;

    private JPanel pnlAudioProcStatus;


    private byte[] dolbyDelayBytes;

    private int[] pcmValues;


    private ComboBox2 toggleOutPos, toggleOutPos_SD;

    private int hPos_out, vPos_out, hPos_out_SD, vPos_out_SD;

    private JPanel pnlFib, pnlFibOut;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;
    
    protected JTabbedPane audioPaneMixerTab;
    protected JTabbedPane audioPaneMixerTab_SD;

    private JTabbedPane audioPaneMixerTab_AES;


    /**
     * Holds the int[] player states consumed by PlayerStateUpdaterThread.
     */
    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    /**
     * Keeps PlayerStateUpdaterThread looping while true.
     */
    private boolean running;
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;

    private JTabbedPane dynaPane17_24;
    private JTabbedPane dynaPane25_32;

    private JPanel[] pnls18;
    private JPanel[] pnls916;
    private JPanel[] pnls17_24;
    private JPanel[] pnls25_32;

    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private AudioCompressorLimiter audioPresicion3;
    private AudioCompressorLimiter audioPresicion4;

    private DynamicALMDisplay dynaAlmDisplay1;
    private DynamicALMDisplay dynaAlmDisplay2;
    private DynamicALMDisplay dynaAlmDisplay3;
    private DynamicALMDisplay dynaAlmDisplay4;

    private DynamicRALMDisplay dynaRalmDisplay1;
    private DynamicRALMDisplay dynaRalmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay3;
    private DynamicRALMDisplay dynaRalmDisplay4;

    private JButton btnStartAlm18;
    private JButton btnStartAlm916;
    private JButton btnStartAlm17_24;
    private JButton btnStartAlm25_32;
    private JPanel pnlAFD_SD;
    private JPanel pnlAFD_HD;
    private JPanel pnlAFD;
    private boolean maskAFDEnabled;


    private MTCheckBox chkThumbnail2;


    protected int serviceVersion;




    protected MultiMenuCollapsablePanel2.AccessButton abAudioDyna;
    protected MultiMenuCollapsablePanel2.AccessButton abAudioMix;
    protected MultiMenuCollapsablePanel2.AccessButton abVideo;
    protected MultiMenuCollapsablePanel2.AccessButton abInput;
    protected MultiMenuCollapsablePanel2.AccessButton abAudio;

    private JPanel audSilencePanel;
    private JPanel pnlAudioDowmix;
    private JPanel pnlAudioAESInputs;

    private JPanel pnlAudioStatus;
    private JPanel pnlAudioProc;
    protected JPanel pnlHDAudioOut;
    protected JPanel pnlSDAudioOut;
    protected String[] presetLabels, presetLabels_Meta;
    private int currentPreset;
    private int selectedInputFormat;
    private String lblInFormat_HD_Val;
    private int dynamicAlmEnabled, dynamicAlmEnabled2;
    private MTStatusLabel auxChModeStatLabel, audDmixCLvlStatLabel,
            audDmixSLvlStatLabel, audDmixDialnormLabel;
    private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
    private PresetNameDialog presetDialog;
    private JButton btnPresetEdit;
    private JPanel pnlDownmixFollow;
    protected MultiMenuCollapsablePanel2.AccessButton monitoringAccessBtn;
    JButton btnUserDefaultsConfig;
    JButton btnUserDefaultsLoad;

}
