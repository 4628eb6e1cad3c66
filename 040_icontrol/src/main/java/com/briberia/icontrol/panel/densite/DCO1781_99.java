package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider, OptionPanelListener, BeanValueChangeListener
        , AudioScaleControlParent{

    /** Counts down ten seconds, refreshing the display every second. */
    class TakeTimer implements MillisCountTimerClient {
        /**
         * Written by stop() and stopCount() and read by the timer callback, so volatile makes a
         * stop visible to the next timeout().
         */
        volatile boolean stopped;
        /**
         * Starts at 10 so a full run shows 9 down to 1 on the one-second ticks, then 0 when the
         * count ends.
         */
        int counter = 10;

        /**
         * startCount, stopCount and the callback all address timer index 0.
         */
        TakeTimer() {
            MillisCountTimer.register(this, 1);
        }

        /**
         * Ticks that arrive after a stop are ignored. Each live tick re-arms the next 1000 ms
         * count, so the count runs only while ticks keep coming.
         */
        public void timeout(int timerID) {
            if (!stopped) {
                counter--;
                // At zero the timer is cancelled before the final display, so no further tick can
                // decrement below 0.
                if (counter == 0) {
                    stopCount();
                    display();
                } else {
                    display();
                    MillisCountTimer.startCount(this, 0, 1000);
                }
            }
        }

        synchronized void startCount() {
            counter = 10;
            stopped = false;
            MillisCountTimer.startCount(this, 0, 1000);
        }

        /**
         * Only the first call cancels the timer and forces the counter to 0. Repeated calls do
         * nothing.
         */
        synchronized void stopCount() {
            if (!stopped) {
                stopped = true;
                counter = 0;
                MillisCountTimer.stopCount(this, 0);
            }
        }

        /**
         * Unregisters without resetting the counter. Intended for when the panel is torn down, not
         * for pausing.
         */
        void stop() {
            MillisCountTimer.unregister(this);
            stopped = true;
        }
    }

    /** Toggles the armed state of a button every 500 ms until stopped. */
    class BlinckerThread extends Thread {
        ControlButton btn;
        boolean running;

        BlinckerThread(ControlButton _btn) {
            btn = _btn;
        }

        /**
         * notify() wakes the 500 ms wait at once, so the thread exits without waiting out the
         * interval.
         */
        void stopBlinking() {
            synchronized (this) {
                running = false;
                notify();
            }
        }

        /**
         * Toggles once immediately, then every 500 ms.
         */
        public void run() {
            running = true;

            btn.toggleArmedState();
            while (running) {
                synchronized (this) {
                    try {
                        wait(500);
                    } catch (Exception e) {
                        log.error("BlinckerThread", e);
                    }
                }
                // Re-checked after waking so a stop during the wait causes no extra toggle.
                if (running) {
                    btn.toggleArmedState();
                }
            }
            // refreshColor() runs after the loop, so the button ends in its normal colour
            // whichever armed state the last toggle left.
            btn.refreshColor();
        }
    }

    class ThresholdAlarmPanel extends BasicAlarmPanel {
        MTSliderH sldrThreshold = new MTSliderH();

        ThresholdAlarmPanel() {
            super();
            add(sldrThreshold, new MTGridLayoutConstraint(1, 0, 3, 5));
        }

        /**
         * super runs first. The slider keys are then taken from getMyKey for the PARAMS_V and
         * PARAMS_V_INFO entries.
         */
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);
            assignParameter1(sldrThreshold, getMyKey(DCO17x1_0099Interface.PARAMS_V),
                    getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));
        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            sldrThreshold.setBeanEnabled(b);
        }

        protected void cleanUp() {
            super.cleanUp();
            cleanUp(sldrThreshold);
        }
    }

    class BeanConfirmationListenerImpl implements BeanConfirmationListener {
        /**
         * Returns a title and an HTML message, or null when no confirmation applies.
         */
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            if (source == chkAlarmMode) {
                return new String[]{"Confirmation",
                        "<html><font size=3>Are You sure you want to change this parameter?</font></html>"};
            }
            if (source == btnUserLoad) {
                int userMode = getValue("dUserMode");
                // 0..5 is the range used to index LEX.LOAD_USERS_WARNING_MSG. Other modes give
                // null.
                if (userMode >= 0 && userMode <= 5) {
                    return new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[userMode]};
                }
            }
            return null;
        }
    }

    public interface AlarmSelectListener {
        void alarmSelected(AlarmsPanel panel, int index);
    }

    private static Logger log = Logger.getLogger(DCO1781_99.class);
    private static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);
    private static final BevelBorder ALARM_BORDER = new _BevelBorder(new Color(204, 204, 204), new Color(153, 153, 153));
    private static final String TXT_ACTIVATION_1 = "Silent Switch activation";
    private static final String TXT_OPTION_1 = "DCO-17x1-OPT-SS(Silent Switch Option).\nDCO-17x1-OPT-SS enables the Silent Switch option on the DCO-17x1. It allows clean transitions between two audio sources.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the Silent Switch option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "Silent Switch is Activated";
    private static final String OPTION_NACT_1 = "Silent Switch is not Activated";
    /**
     * Not final, unlike the other tables. Entries carry two leading spaces.
     */
    private static String[] LEVEL_VALUES = {"  OFF", "  1", "  2"};
    private static final String[] INPUT_NAMES_AES = {"AES1 Carrier", "AES2 Carrier", "AES3 Carrier", "AES4 Carrier"};
    private static final String[] INPUT_NAMES_DATATYPES = {"Audio Type CH1", "Audio Type CH2", "Audio Type CH3",
            "Audio Type CH4", "Audio Type CH5", "Audio Type CH6", "Audio Type CH7", "Audio Type CH8"};
    private static final String[] INPUT_NAMES_Overload = {"Overload CH1", "Overload CH2", "Overload CH3",
            "Overload CH4", "Overload CH5", "Overload CH6", "Overload CH7", "Overload CH8"};
    static final String[] INPUT_NAMES_MAXLEVELS = {"Max Level CH1", "Max Level CH2", "Max Level CH3", "Max Level CH4",
            "Max Level CH5", "Max Level CH6", "Max Level CH7", "Max Level CH8"};
    private static final String[] INPUT_NAMES_MINLEVELS = {"Min Level CH1", "Min Level CH2", "Min Level CH3",
            "Min Level CH4", "Min Level CH5", "Min Level CH6", "Min Level CH7", "Min Level CH8"};
    static final String[] INPUT_NAMES_SILENCE = {"Silence CH1", "Silence CH2", "Silence CH3", "Silence CH4",
            "Silence CH5", "Silence CH6", "Silence CH7", "Silence CH8"};
    private static final String[] INPUT_NAMES_DYNAMICS = {"Low Dynamics CH1", "Low Dynamics CH2", "Low Dynamics CH3",
            "Low Dynamics CH4", "Low Dynamics CH5", "Low Dynamics CH6", "Low Dynamics CH7", "Low Dynamics CH8"};
    private static final String[] INPUT_NAMES_IMBALANCE = {"Imbalance AES1", "Imbalance AES2", "Imbalance AES3",
            "Imbalance AES4"};
    private static final String[] INPUT_NAMES_PHASE = {"Phase AES1", "Phase AES2", "Phase AES3", "Phase AES4"};
    private static final String[] INPUT_NAMES_STW = {"Stereo Width AES1", "Stereo Width AES2", "Stereo Width AES3",
            "Stereo Width AES4"};
    private static final String[] INPUT_NAMES_PROG = {"Program Config AES1", "Program Config AES2",
            "Program Config AES3", "Program Config AES4"};
    private static final String[] INPUT_NAMES_DIALNORM = {"Dialnorm AES1", "Dialnorm AES2", "Dialnorm AES3",
            "Dialnorm AES4"};
    private static final String[] GLOBAL_NAMES = {"Backup Input", "Bypass Mode", "GPI Power Box", "Card System",
            "Test Signal"};
    /**
     * Parallel to GLOBAL_NAMES: position i gives the parameter number for name i. "Card System",
     * at index 3, maps to 72. The numbers are not in ascending order, so both arrays must be
     * reordered together.
     */
    private static final int[] GLOBAL_TGL_TO_PARAM_CONV = {73, 74, 75, 72, 76};
    private static final String[] GLOBAL_ALARMS_TABLE_NAME = {"Parameter", "Enable", "LED Color", "Status"};
    /**
     * Row indices in the collapsible layout, not in display order. LINE_ALARM_CONFIG (19) is also
     * the row passed to addAlarmControl in initComponents.
     */
    private static final int LINE_SWITCH = 0;
    private static final int LINE_ALARMS = 1;
    private static final int LINE_REF = 4;
    private static final int LINE_STATUS = 5;
    private static final int LINE_TEST = 6;
    private static final int LINE_ABUS = 7;
    private static final int LINE_OPTIONS = 16;
    private static final int LINE_INFO = 20;
    private static final int LINE_REAR = 13;
    private static final int LINE_FACTORY = 15;
    private static final int LINE_ALARM_CONFIG = 19;
    private static final int LINE_ALM = 11;
    /**
     * Index 0 green, 1 red, 2 black, 3 gray. The first two follow the same OK/error order as
     * SMALL_ICONS.
     */
    private static final Color[] STATUS_COLORS = {MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED, Color.BLACK,
            Color.GRAY};
    /**
     * Cyclic gradients with a 5 px period. The _H paints vary along y and the _V paints along x.
     */
    private GradientPaint BLACK_PAINT_H = new GradientPaint(0.0F, 0.0F, Color.BLACK, 0.0F, 5.0F, Color.GRAY, true);
    private GradientPaint GREEN_PAINT_H = new GradientPaint(0.0F, 0.0F, Color.GREEN.darker(), 0.0F, 5.0F, Color.GREEN,
            true);
    private GradientPaint BLACK_PAINT_V = new GradientPaint(0.0F, 0.0F, Color.BLACK, 5.0F, 0.0F, Color.GRAY, true);
    private GradientPaint GREEN_PAINT_V = new GradientPaint(0.0F, 0.0F, Color.GREEN.darker(), 5.0F, 0.0F, Color.GREEN,
            true);
    /**
     * Always two digits on each side of the point, e.g. 3.5 prints as "03.50".
     */
    private static final DecimalFormat NOMBER_FORMAT_2D = new DecimalFormat("00.00");
    private static Map mapText15;
    private static Map mapText10;
    private static AttributedString atProbing;
    private static AttributedString atLevel;
    private static AttributedString atStatus;
    private static final String AES_PANEL = "AES_PANEL";
    private static final String DATATYPE_PANEL = "DATATYPE_PANEL";
    private static final String THRESHOLD_PANEL = "THRESHOLD_PANEL";
    private static final String DBLTHRESHOLD_PANEL = "DBLTHRESHOLD_PANEL";
    private static final String COMBOBOX_PANEL = "COMBOBOX_PANEL";
    /**
     * PCM_COLOR and PCM_STR are parallel arrays indexed by the same type code: 0 PCM, 1 NPCM, 2
     * DolbyE, 3 AC3, 4 N/A.
     */
    private static final Color[] PCM_COLOR;
    private static final String[] PCM_STR;
    /**
     * Meter size in pixels.
     */
    static final int METER_W = 50;
    static final int METER_H = 224;
    private boolean allDataInProgress;
    private HashMap methodMap;
    private JPanelSwitch pnlSwitch;
    private int inToOut;
    private ToggleGroup tglSwitch;
    private JButton btnTake;
    private int payLoad;
    private int takeStatus;
    private int takeCounter;
    private JLabel lblTake;
    private Slider2 spin1Interval;
    private int spin1IntervalValue;
    private JTabbedPane paneAlarms;
    private AlarmsPanel pnlAES;
    private AlarmsPanel pnlLevels;
    private AlarmsPanel pnlDYN;
    private AlarmsPanel pnlMeta;
    private AlarmSelectListener alarmClickListener;
    private JPanel pnlAlarmControlContainer1;
    private JPanel pnlAlarmControlContainer2;
    private CardLayout cl_AlarmConfig1;
    private CardLayout cl_AlarmConfig2;
    private int selectedAlarmAES;
    private int selectedAlarmLevels;
    private int selectedAlarmDYN;
    private int selectedAlarmMeta;
    private int alarmMode;
    private MTCheckBox chkAlarmMode;
    private BeanConfirmationListenerImpl confirmationListener;
    private AESAlarmPanel aesAlarmPanel1;
    private AESAlarmPanel aesAlarmPanel2;
    private DataTypelarmPanel datatypeAlarmPanel1;
    private DataTypelarmPanel datatypeAlarmPanel2;
    private ThresholdAlarmPanel levelAlarmPanel1;
    private ThresholdAlarmPanel levelAlarmPanel2;
    private DoubleThresholdAlarmPanel doubleThresholdPanel1;
    private DoubleThresholdAlarmPanel doubleThresholdPanel2;
    private ComboBoxAlarmPanel comboBoxPanel1;
    private ComboBoxAlarmPanel comboBoxPanel2;
    private CustomizedRadio chkRefAuto;
    private SelectionListenerImpl selListener;
    private CustomizedRadio refTypeRadio;
    private JLabel[] lblRefUsedImage;
    private ImageIcon imgGray;
    private ImageIcon ImgGreen;
    private MTButtonChoice btnUserLoad;
    private JButton btnProfiles;
    private ProfileTransferPanel profiler;
    private JLabel[] lblPcm;
    private JLabel[] lblAesStatus;
    private JLabel[] lblMDStatus;
    private JLabel[] lblMDDialnorm;
    private CustomizedRadio[] cr_revMode;
    private JLabel[] lblRC_Status;
    private ImageIcon[] SMALL_ICONS;
    private RangeListenerImpl rangeListsner;
    private Slider2 sldrApology1;
    private Slider2 sldrApology2;
    private int sldrApoloy1Value;
    private int sldrApoloy2Value;
    private JTextField[] lblApology_Freq;
    private JTextField[] lblApology_Mode;
    private JLabel tabName;
    private ControlButton tglIn1;
    private ControlButton tglIn2;
    private ControlButton tglIn3;
    private BlinckerThread blinkerThread;
    private int testProgVal;
    private TakeTimer takeTimer;
    private OptionPanel csOptionPanel;
    private GlobalAlarmsPanel globalAlarms;
    private JButton btnLoadApology;
    private JComboBox cmbApology;
    private JProgressBar progressApologyProgress;
    private int apologyMode;
    private JLabel txtEstimatedTime;
    private long startApologyWrite;
    private int[][] levels;
    private int[] testPgm;
    private int[] testStatus;
    private int[] cr_revMode_val;
    boolean audioPathPassive;
    private MTCheckBox chkApplyAll;
    private AudioScaleControl asc;
    private AlmPlayer[] vuMeters;
    private CheckBox2[] mmAlmRadio;
    private int[] mmAlmDisplay;
    private JButton btnResetG1;
    private JButton btnResetG2;
    private int[] meterStatus;
    protected boolean is4Aes;
    private int mxAES;
    private MTCheckBox[] chBoxStreamControl;
    private int[] metadataStatus;
    private JLabel[] lblRalmChannel;
    private int meterEnable1;
    private int meterEnable2;
    static final String[] TEST_AES_OUT;
    static final String[] REV_MODE_TITLES;
    /**
     * Button display states.
     */
    static final int BTN_READY = 0;
    static final int BTN_SELECTED = 1;
    static final int BTN_ARMED = 2;
    /**
     * Values of the separate armed flag. They overlap numerically with BTN_READY and BTN_SELECTED
     * but mean different things.
     */
    static final int BTN_ARMED_OFF = 0;
    static final int BTN_ARMED_ON = 1;
    private static final String UNABLE_TO_OPEN_FILE_MSG = "<HTML>Unable to open specified file</HTML>";
    /**
     * The byte count in this text must match MAX_FILE_LEN.
     */
    private static final String FILE_TOO_LONG_MSG = "<HTML>File size should be less than 2 162 688 bytes</HTML>";
    private static final String ERR_MSG_RIFF = " - is not a RIFF file.";
    private static final String ERR_MSG_WAVE = " - is not a WAVE file.";
    private static final String ERR_MSG_FMT = " - does not have a <fmt> chunk.";
    private static final String ERR_MSG_CHANNEL = " - should be mono or stereo.";
    private static final String ERR_MSG_NOT_PCM = " - should be PCM/uncompressed.";
    /**
     * Must match FORMAT_24000 and FORMAT_48000.
     */
    private static final String ERR_MSG_RATE = " - sample rate should be 24K or 48K.";
    private static final int FORMAT_24000 = 24000;
    private static final int FORMAT_48000 = 48000;
    /**
     * 2 162 688 bytes, the limit quoted in FILE_TOO_LONG_MSG.
     */
    private static final int MAX_FILE_LEN = 2162688;

    static {
        // Shared 10 pt plain Dialog attributes for the three header labels. mapText15 and
        // mapText10 add bold at 15 and 10 pt.
        Map mapText1 = new HashMap<>();
        mapText1.put(TextAttribute.FAMILY, "Dialog");
        mapText1.put(TextAttribute.SIZE, new Float(10.0F));
        atStatus = new AttributedString("Status", mapText1);
        atProbing = new AttributedString("Alarm", mapText1);
        atLevel = new AttributedString("Level", mapText1);
        mapText15 = new HashMap<>();
        mapText15.put(TextAttribute.FAMILY, "Dialog");
        mapText15.put(TextAttribute.SIZE, new Float(15.0F));
        mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        mapText10 = new HashMap<>();
        mapText10.put(TextAttribute.FAMILY, "Dialog");
        mapText10.put(TextAttribute.SIZE, new Float(10.0F));
        mapText10.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        PCM_COLOR = new Color[]{MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
                MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
        PCM_STR = new String[]{"PCM", "NPCM", "DolbyE", "AC3", "N/A"};
        TEST_AES_OUT = new String[]{"EBU", "Apology #1", "Apology #2", "Silence"};
        REV_MODE_TITLES = new String[]{"<HTML><Font size=2>Enable</Font></HTML>",
                "<HTML><Font size=2>Silence</Font></HTML>", "<HTML><Font size=2>Apology<BR>#1</Font></HTML>",
                "<HTML><Font size=2>Apology<BR>#2</Font></HTML>", "<HTML><Font size=2>Status</Font></HTML>",
                "<HTML><Font size=2>Program<BR>Outputs</Font></HTML>"};
    }

    /**
     * Subclasses return false to limit the panel to two AES streams.
     */
    protected boolean is4AesSupported() {
        return true;
    }

    protected void initComponents() {
        is4Aes = is4AesSupported();
        // 4 or 2 from the hook above. The per-AES arrays below are still sized for 4 in either
        // case.
        mxAES = is4Aes ? 4 : 2;
        startApologyWrite = 0L;
        spin1IntervalValue = 0;
        // -1 before any AES or level alarm has been picked.
        selectedAlarmAES = -1;
        selectedAlarmLevels = -1;
        testPgm = new int[]{0, 0, 0, 0};
        testStatus = new int[]{0, 0, 0, 0};
        cr_revMode_val = new int[]{0, 0, 0, 0};
        confirmationListener = new BeanConfirmationListenerImpl();
        rangeListsner = new RangeListenerImpl();
        metadataStatus = new int[8];
        // One try covers every step. A failure, such as a missing image resource making the
        // ImageIcon constructor throw, skips all later setup and is only logged.
        try {
            imgGray = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            ImgGreen = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            // Filled out of order but indexed as 0 = OK, 1 = ERROR, 2 = NONE, matching
            // STATUS_COLORS.
            SMALL_ICONS = new ImageIcon[3];
            SMALL_ICONS[2] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_NONE.png"));
            SMALL_ICONS[0] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_OK.png"));
            SMALL_ICONS[1] = new ImageIcon(getClass()
                    .getResource("/com/briberia/icontrol/images/png/status/Led_ERROR.png"));
            // Created before the setup methods below, which run after it.
            selListener = new SelectionListenerImpl();
            // Runs before the layout and the setup methods.
            setupProxyProcessors();
            initCollapseableLayout(21, 21, 1, 3, 0, 20, new double[]{15.0, 20.0, 5.0, 80.0},
                    new boolean[]{true, false, true, false});
            tabName = new JLabel();
            addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(JLabel.CENTER);
            // setupDB runs before the panel setup methods.
            setupDB();
            setupSwitchPanel();
            setupAlarmsPanel();
            setupRefPanel();
            setupAbusPanel();
            setupALM();
            setupRearPanel();
            setupPresetsPanel();
            setupStatusPanel();
            setupReversionConfigPanel();
            setupOptionPanel();
            // Uses the name from getCardName2(), which subclasses can override.
            addAlarmControl(tabsPanel, 19, 0, 1, 1, getCardName2());
            setSize(530, 530);
        } catch (Exception e) {
            log.error("initComponents", e);
        }
    }

    /**
     * Name passed to addAlarmControl.
     */
    protected String getCardName2() {
        return "DCO1781_99";
    }

}
