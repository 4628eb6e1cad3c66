package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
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


/**
 * Panel that registers itself as listener on many of its own controls. removeConfigPanel detaches
 * each registration and releases child resources so the panel can be dropped without leaving
 * callbacks behind.
 */
public class XVP3901_102 extends MultiMenuCollapsablePanel implements XVP1801_0073Interface,
                                                                     ActionListener, OptionPanelListener,
                                                                     AudioScaleControlParent,
                                                                     DoubleRangeControlledListener,
                                                                     BeanValueChangeListener,
                                                                     YCbCrPaletteListener,
                                                                     MillisCountTimerClient,
                                                                     AFDSelectionPanelSMPTE.Listener,
                                                                     ItemListener, ChangeListener {

    public static final String[] CH_PAIRS;
    static {
        CH_PAIRS  = new String[] {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};
    }


    /**
     * Labels are picked by index, not by text. The 40 entries run 16 "CH n", then 8 AES
     * left/right, then 16 "CH n" again, so duplicate names at positions 24-39 are only told apart
     * by position.
     */
    public static final String[] CH_FIX_DLY;
    static {
        CH_FIX_DLY   = new String[] {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6",
                                        "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16",
                                        "AES1 Left (CH 1)", "AES1 Right (CH 2)", "AES2 Left (CH 3)", "AES2 Right (CH 4)",
                                        "AES3 Left (CH 5)", "AES3 Right (CH 6)", "AES4 Left (CH 7)", "AES4 Right (CH 8)",
                                        "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};
    }

    private static final String[] CH_FIX_DLY_DYNA;
    static {
        CH_FIX_DLY_DYNA   = new String[] {"CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6",
                                        "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};
    }

    /**
     * 12 entries: eight channel pairs at indices 0-7, then four AES entries at 8-11.
     */
    public static final String[] CH_PAIRS2;
    static {
        CH_PAIRS2 = new String[] {"CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8", "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16", "AES1", "AES2", "AES3", "AES4"};
    }

    private static String[] ALM_PLAYER_TXT = {"OFF", "RALM"};

    /**
     * The cast assumes the default-locale NumberFormat is a DecimalFormat. "#.###" shows at most
     * three decimals, drops trailing zeros and uses no grouping. For example 1.5 gives "1.5" and
     * 0.12345 gives "0.123". The decimal separator still follows the default locale.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat)NumberFormat.getInstance();
    static {
        dlbyDelayFormatter.applyPattern("#.###");
    }

    /**
     * 160 + 35 = 195. This is the widest size used in the second player tables, and twice it (390)
     * is the largest size in the first tables.
     */
    static int MAX_W = 160 + 35;

    /**
     * Each table is 4 rows by 3 size steps. Rows 0-1 are 4:3 sizes (80x60 upward) and rows 2-3 are
     * wider (120x67, 106x60 upward).
     */
    final static int[][] WIDTH_PLAYER_1 = {{80, 160, 320}, {80, 160, 320}, {120, 240, MAX_W * 2}, {106, 213, MAX_W * 2}};
    /**
     * Heights scale with width to keep each row's proportions. Multiplication happens before the
     * integer division, so nothing truncates early. For example [2][2] = 270*195*2/480 = 219 and
     * [3][2] = 240*390/426 = 219.
     */
    final static int[][] HEIGHT_PLAYER_1 = {{60, 120, 240}, {60, 120, 240}, {67, 135, 270 * MAX_W * 2 / 480}, {60, 120, 240 * MAX_W * 2 / 426}};

    /**
     * Widths are capped at MAX_W (195), so the larger steps of rows 2-3 collapse to the same size.
     */
    final static int[][] WIDTH_PLAYER_2 = {{80, 160, MAX_W}, {80, 160, MAX_W}, {120, MAX_W, MAX_W}, {106, MAX_W, MAX_W}};
    /**
     * Capped heights keep each row's proportions under integer division. For example 240*195/320 =
     * 146, 135*195/240 = 109 and 120*195/213 = 109.
     */
    final static int[][] HEIGHT_PLAYER_2 = {{60, 120, 240 * MAX_W / 320}, {60, 120, 240 * MAX_W / 320}, {67, 135 * MAX_W / 240, 270 * MAX_W / 480}, {60, 120 * MAX_W / 213, 240 * MAX_W / 426}};

    final static String[] mmRadioLabels = { "OFF", "Thumbnail"};

    /**
     * Rows hold 4 icon sets. Within each row the column order is NONE, OK, WARNING, ERROR, and the
     * state index selects the column. The cleanup in removeConfigPanel hard-codes this 4x4 shape.
     */
    static final String[][] IMG_PATH = {{"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png", "/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png"},
                                                    {"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png", "/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png"}};

    /**
     * Two rows of four, with columns in the same state order as IMG_PATH. Cleanup hard-codes 2x4.
     */
    static final String[][] IMG_PATH_AUDIO = {{"/com/briberia/icontrol/images/png/status/Cardsystem_D.png", "/com/briberia/icontrol/images/png/status/Cardsystem_G.png", "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png", "/com/briberia/icontrol/images/png/status/Cardsystem_E.png"},
                                              {"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png", "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png", "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png", "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png"}};

    /**
     * Four states in the same NONE, OK, WARNING, ERROR order as the other icon tables.
     */
    static final String[] IMG_PATH_HARDWARE_FAILURE = {"/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png", "/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png"};

    public static final String[] TH_GRP = new String[]{"HD Output", "SD Output"};


    /**
     * Nine presets from 1.0 to 2.0 in steps of 1/8, so the position in the array is the preset
     * index.
     */
    public static double[]  EXP_RATIOS;
    static {
        // Preset Ratios
        EXP_RATIOS = new double[]{1.0, 9.0/8.0, 1.25, 11.0/8.0, 1.5, 13.0/8.0, 7.0/4.0, 15.0/8.0, 2};
    }

    /**
     * Nine presets, not evenly spaced: quarter steps up to 2.0, then 3, 4, 8 and 16.
     */
    public static double[] COMP_RATIOS;
    static {
        // Preset Ratios
        COMP_RATIOS = new double[]{1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16.0};
    }

    private JButton btnProfiles;
    private ProfileTransferPanel profiler;

    private OptionPanel oppAudioProcamp;
    private OptionPanel keyFillOption;
    private OptionPanel oppIAP;
    private OptionPanel oppFull;

    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;

    private AudioScaleControl asc;

    private AlmPlayer[] vuMeters;
    private JButton[] btnReset;
    private CustomizedRadio[] mmAlmRadio;

    private InputMonitor_AR inMonitor_HD;
    private OutputMonitor_AR outMonitor_HD;
    private SpinButton3 hd_spin_vcrop, hd_spin_line, hd_spin_hcrop, hd_spin_col, hd_spin_side_lbox, hd_spin_ana;
    private SpinButton spin_maskRight_HD, spin_maskLeft_HD, spin_maskTop_HD, spin_maskBottom_HD;
    private InputMonitor_AR inMonitor_SD;
    private OutputMonitor_AR outMonitor_SD;
    private SpinButton3 sd_spin_vcrop, sd_spin_line, sd_spin_hcrop, sd_spin_col, sd_spin_side_lbox, sd_spin_ana;
    private SpinButton spin_maskRight_SD, spin_maskLeft_SD, spin_maskTop_SD, spin_maskBottom_SD;

    private ToggleGroup presetsToggle_HD; 
    private ToggleGroup presetsToggle_SD; 

    private JButton btnBg_HD;
    private YCbCrPaletteBasic yCbCrSelector_HD;

    private JButton btnBg_SD;
    private YCbCrPaletteBasic yCbCrSelector_SD;

    protected JButton btnAFDPreset;
    protected AFDSelectionPanelSMPTE afdSelPanel;

    private MTComboBox cmbDetEnhMode;
    private MTComboBox cmbDetEnhModeV;
    private MTComboBox cmbMPegProc;
    private MTSliderH sldrDetEnhHD_SD;
    private MTSliderH sldrDetEnhSD;

    private ImageIcon[][] imgInputStatus_DashBoard;
    private ImageIcon[][] imgAudio_DashBoard;
    private ImageIcon[] imgHardware_DashBoard;

    // Takes queued thumbnail busy states and processes them while the panel is running
    class PlayerStateUpdaterThread extends Thread {
        public void run() {
            // Exits only when running is false and the blocked get() returns or throws. For that
            // reason removeConfigPanel clears the flag before it interrupts and closes the queue.
            while (running) {
                try {
                    int[] v = (int[]) playerStateQueue.get();
                    processThumbnailBusyState(v);
                } catch (Exception e) {
                    log.debug("PlayerStateUpdaterThread.run ", e);
                }
            }
        }
    }

    private DashItemStatus audStatusDbItem;
    private DashItemStatus hardwareFailureDbItem;

    private MTStatusInfo in1StausValue;
    private MTStatusInfo in2StausValue;
    private MTStatusInfo audStatusValue;
    private MTStatusInfo hardFailStatusValue;

    private int aud_option;
    private int iapStatus;
    private int cardSystem;
    private int model;

    private CustomizedRadio radioInput;
    private boolean[] radioInputStates;

    private PcmChannelStatus[] pcmLabels;

    private JCheckBox chkFactoryParameters, chkFactoryAlarms;
    private JButton btnFactory;

    private JTextField lblRearType;
    private JPanel pnlTake;
    private JTabbedPane audioPaneMixerAES;
    private JPanel pnlInfoTab;
    private JTextField lblCardModel;
    private JTextField lblFiberModule;
    private JLabel lblWarningMessage1;
    private JLabel lblWarningMessage2;

    private int serviceVersion;

    private JPanel[] audioTabs;
    private JPanel pnDnMix;

    private JTabbedPane metaPane;

    private JLabel[] lblGBandLines;

    private JButton[] btnAutoDelay;
    private JPanel pnlAudioProcStatus;

    private byte[] dolbyDelayBytes;

    private int[] pcmValues;

    private ComboBox2 toggleOutPos;
    private ComboBox2 toggleOutPos_SD;
    private int hPos_out;
    private int vPos_out;
    private int hPos_out_SD;
    private int vPos_out_SD;

    private JPanel pnlFib;
    private JPanel pnlFibOut;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;

    private JTabbedPane audioPaneMixerTab;
    private JTabbedPane audioPaneMixerTab_SD;
    private JTabbedPane audioPaneMixerTab_AES;

    private MTQueue playerStateQueue;
    private PlayerStateUpdaterThread playerStateThread;
    private boolean running;

    private JTabbedPane dynaPane18, dynaPane916;
    private JPanel[] pnls18, pnls916;
    private AudioCompressorLimiter audioPrecision1, audioPrecision2;
    private DynamicALMDisplay dynaAlmDisplay1, dynaAlmDisplay2;
    private DynamicRALMDisplay dynaRalmDisplay1, dynaRalmDisplay2;
    private JButton btnStartAlm18, btnStartAlm916;

    private JPanel pnlAFD_SD, pnlAFD_HD, pnlAFD;
    
    private boolean maskAFDEnabled;
    private MTCheckBox chkThumbnail2;
    private boolean hdSpecialCaseDisable = false;
    private int presetHD;
    private int idx_Hmax_OUT_HD;

    /**
     * Tears down everything the panel built. The superclass runs first. After this the panel must
     * not be reused, since many fields are nulled.
     */
    public void removeConfigPanel() {
        super.removeConfigPanel();

        // These two buttons have no null check, so they must exist by the time the panel is
        // removed.
        btnStartAlm18.removeActionListener(this);
        btnStartAlm916.removeActionListener(this);
        // The profiler and its button are touched under this object's monitor, matching other code
        // that locks on this.
        synchronized(this) {
            if (profiler != null) {
                profiler.exit();
            }
            if (btnProfiles != null) {
                btnProfiles.removeActionListener(this);
            }
        }

        if (btnAutoDelay != null) {
            // Assumes btnAutoDelay holds at least 8 buttons. Any extra entries are left attached.
            for (int i = 0; i < 8; i++) {
                btnAutoDelay[i].removeActionListener(this);
            }
        }

        btnFactory.removeActionListener(this);
        chkFactoryAlarms.removeItemListener(this);
        chkFactoryParameters.removeItemListener(this);

        if (oppAudioProcamp != null) {
            oppAudioProcamp.setOptionPanelListener(null);
            oppAudioProcamp = null;
        }

        if (keyFillOption != null) {
            keyFillOption.setOptionPanelListener(null);
            keyFillOption = null;
        }

        if (oppFull != null) {
            oppFull.setOptionPanelListener(null);
            oppFull = null;
        }

        if (oppIAP != null) {
            oppIAP.setOptionPanelListener(null);
            oppIAP = null;
        }

        // Only the first two players are cleaned. The array must have at least two slots.
        for (int i = 0; i < 2; i++) {
            if (thPlayer[i] != null) {
                thPlayer[i].cleanUp();
                thPlayer[i] = null;
            }
        }

        if (asc != null) {
            asc.cleanUp();
        }

        for (int i = 0; i < vuMeters.length; i++) {
            if (vuMeters[i] != null) {
                vuMeters[i].cleanUp();
            }
            // Nulled whether or not it was set, so every slot is empty after cleanup.
            vuMeters[i] = null;
        }

        if (btnReset != null) {
            for (int i = 0; i < btnReset.length; i++) {
                btnReset[i].removeActionListener(this);
            }
        }

        if (mmAlmRadio != null) {
            for (int i = 0; i < mmAlmRadio.length; i++) {
                mmAlmRadio[i].killIt();
                mmAlmRadio[i] = null;
            }
        }

        if (radioInput != null) {
            radioInput.killIt();
        }

        if (afdSelPanel != null) {
            afdSelPanel.cleanUp();
            afdSelPanel = null;
        }

        if (yCbCrSelector_HD != null) {
            yCbCrSelector_HD.setYCbCrPaletteListener(null);
            yCbCrSelector_HD = null;
        }

        if (yCbCrSelector_SD != null) {
            yCbCrSelector_SD.setYCbCrPaletteListener(null);
            yCbCrSelector_SD = null;
        }

        // Loop bounds mirror the 4x4, 2x4 and 4 shapes of the icon path tables. Resizing those
        // tables means changing these bounds.
        if (imgInputStatus_DashBoard != null) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j ++ ) {
                    imgInputStatus_DashBoard[i][j] = null;
                }
            }
        }

        if (imgAudio_DashBoard != null) {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 4; j ++ ) {
                    imgAudio_DashBoard[i][j] = null;
                }
            }
        }
        if (imgHardware_DashBoard != null) {
            for (int j = 0; j < 4; j ++ ) {
                imgHardware_DashBoard[j] = null;
            }
        }
        removeSpin3(hd_spin_vcrop);
        removeSpin3(hd_spin_line);
        removeSpin3(hd_spin_hcrop);
        removeSpin3(hd_spin_col);
        removeSpin3(hd_spin_side_lbox);
        removeSpin3(hd_spin_ana);
        removeSpin(spin_maskRight_HD);
        removeSpin(spin_maskLeft_HD);
        removeSpin(spin_maskTop_HD);
        removeSpin(spin_maskBottom_HD);

        removeSpin3(sd_spin_vcrop);
        removeSpin3(sd_spin_line);
        removeSpin3(sd_spin_hcrop);
        removeSpin3(sd_spin_col);
        removeSpin3(sd_spin_side_lbox);
        removeSpin3(sd_spin_ana);

        removeSpin(spin_maskRight_SD);
        removeSpin(spin_maskLeft_SD);
        removeSpin(spin_maskTop_SD);
        removeSpin(spin_maskBottom_SD);

        if (inMonitor_HD != null) {
            inMonitor_HD.cleanUp();
            inMonitor_HD = null;
        }
        if (outMonitor_HD != null) {
            outMonitor_HD.cleanUp();
            outMonitor_HD = null;
        }

        if (inMonitor_SD != null) {
            inMonitor_SD.cleanUp();
            inMonitor_SD = null;
        }
        if (outMonitor_SD != null) {
            outMonitor_SD.cleanUp();
            outMonitor_SD = null;
        }

        btnBg_HD.removeActionListener(this);
        btnBg_SD.removeActionListener(this);
        btnAFDPreset.removeActionListener(this);
        if (presetsToggle_HD != null) {
            presetsToggle_HD.addSelectionListener(null);
            presetsToggle_HD.killIt();
        }
        if (presetsToggle_SD != null) {
            presetsToggle_SD.addSelectionListener(null);
            presetsToggle_SD.killIt();
        }

        if (cmbDetEnhMode != null) {
          cmbDetEnhMode.killIt();
          cmbDetEnhMode = null;
        }
        if (cmbDetEnhModeV != null) {
          cmbDetEnhModeV.killIt();
          cmbDetEnhModeV = null;
        }
        if (cmbMPegProc != null) {
          cmbMPegProc.killIt();
          cmbMPegProc = null;
        }
        if (sldrDetEnhHD_SD != null) {
          sldrDetEnhHD_SD.killIt();
          sldrDetEnhHD_SD = null;
        }
        if (sldrDetEnhSD != null) {
          sldrDetEnhSD.killIt();
          sldrDetEnhSD = null;
        }

        // Each checkbox is killed, then its selection listener is cleared, then the slot is
        // nulled. thChk must be non-null here.
        for (int i = 0; i < thChk.length; i++) {
            thChk[i].killIt();
            thChk[i].addSelectionListener(null);
            thChk[i] = null;
        }

        // Order matters. Clearing running first means that once interrupt() or close() wakes a
        // blocked get(), the thread sees the flag and leaves. Reversing the steps could let it
        // loop back and block again.
        try {
            running = false;
            if(playerStateThread != null) playerStateThread.interrupt();
            if (playerStateQueue != null) playerStateQueue.close();

        } catch (Exception ex) {
            log.error("removeConfigPanel", ex);
        }

        if (toggleOutPos != null) {
            toggleOutPos.killIt();
            toggleOutPos = null;
        }
        if (toggleOutPos_SD != null) {
            toggleOutPos_SD.killIt();
            toggleOutPos_SD = null;
        }

        if (dynaPane18 != null) {
            dynaPane18.removeChangeListener(this);
        }
        if (dynaPane916 != null) {
            dynaPane916.removeChangeListener(this);
        }
        // Unregistered last, after all controls are released.
        MillisCountTimer.unregister(this);
    }
}
