package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.PcmChannelStatus;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AMX_MetadataCommonPanel;
import com.briberia.icontrol.panel.densite.tools.AudioDownmixPanel;
import com.briberia.icontrol.panel.densite.tools.AudioDynamicProcPanel;
import com.briberia.icontrol.panel.densite.tools.DSP700Panel;
import com.briberia.icontrol.panel.densite.tools.DSP700_JAPanel;
import com.briberia.icontrol.panel.densite.tools.DUP701Panel2;
import com.briberia.icontrol.panel.densite.tools.DolbyDecoderPanel;
import com.briberia.icontrol.panel.densite.tools.DolbyMetadataPresetConfirmationPanel;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.RALMPanel;
import com.briberia.icontrol.panel.densite.tools.SingleThumbnailPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901AGCPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyD_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901DolbyE_EncoderPanel;
import com.briberia.icontrol.panel.densite.tools.XVP3901MetadataPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.afd.AFD_ReplacementPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Main panel for the 3981 card family. It is also the listener for bean value changes, option
 * panels, preset naming, AFD replacement and selection, and Dolby metadata preset confirmations,
 * so all of those callbacks arrive on this one object.
 */
public class GenericPanel3981 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, GenericParamGuiOwner,
        BeanValueChangeListener, OptionPanelListener, ActionListener, ItemListener,
        PresetNameDialog.PresetNameDialogParent, AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener,
        DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(GenericPanel3981.class);
    private static final int MIN_ZONE_MARGE = 10;
    /**
     * The order is PCM, non-PCM, Dolby E, AC-3, then N/A, so any lookup by index depends on it.
     * There are five entries, so valid indices are 0 to 4.
     */
    protected static final Color[] PCM_COLOR_BOX = {MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
    private static final String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to the detected optic fiber module";
    private static final String NOTE_GPI = "<HTML>Note: Not affected by User Presets.</HTML>";
    private static final String AUDIO_PROC_DISABLE_TITLE = "Audio Proc Not Active";
    private static final String AUDIO_PROC_DISABLE_DESC = "<HTML>These Audio Proc channels were disabled because they are used by the Dolby Encoder module.  Corresponding audio input channels will not be processed.</HTML>";
    private static final String TXT_ACTIVATION_1 = "Dynamic Processing activation";
    /**
     * Each option text ends with "serial number: " and a trailing space, so the card serial number
     * can be appended directly to the string.
     */
    protected static final String TXT_OPTION_1 = "AMX-3981-OPT-DP (Dynamic Processing Option).\nAMX-3981-OPT-DP is a software option that enables the Audio Dynamic Processing function for the AMX-3981.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_1_ADX = "ADX-3981-OPT-DP (Dynamic Processing Option).\nADX-3981-OPT-DP is a software option that enables the Audio Dynamic Processing function for the ADX-3981.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_1_EAP39 = "EAP-3901-OPT-DP (Dynamic Processing Option).\nEAP-3901-OPT-DP is a software option that enables the Audio Dynamic Processing function for the EAP-3901.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_1_EAP31 = "EAP-3101-OPT-DP (Dynamic Processing Option).\nEAP-3101-OPT-DP is a software option that enables the Audio Dynamic Processing function for the EAP-3101.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_1 = "Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "Dynamic Processing Option is Activated";
    private static final String OPTION_NACT_1 = "Dynamic Processing Option is not Activated";
    private static final String TXT_ACTIVATION_LOUDNESS = "Loudness Measurement activation";
    protected static final String TXT_OPTION_LOUDNESS = "AMX-3981-LM (Loudness Measurement Option).\nAMX-3981-LM is a software option that enables Loudness Measurement function for the AMX-3981.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_LOUDNESS_ADX = "ADX-3981-LM (Loudness Measurement Option).\nADX-3981-LM is a software option that enables Loudness Measurement function for the ADX-3981.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_LOUDNESS_EAP39 = "EAP-3901-LM (Loudness Measurement Option).\nEAP-3901-LM is a software option that enables Loudness Measurement function for the EAP-3901.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    protected static final String TXT_OPTION_LOUDNESS_EAP31 = "EAP-3101-LM (Loudness Measurement Option).\nEAP-3101-LM is a software option that enables Loudness Measurement function for the EAP-3101.\nFor additional details, please consult our Web site at http://www.acme-broadcast.example.\n\nTo activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";
    private static final String BE_CAREFUL_LOUDNESS = "Warning: If you disable the Loudness option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_LOUDNESS = "Loudness Measurement Option is Activated";
    private static final String OPTION_NACT_LOUDNESS = "Loudness Measurement Option is not Activated";
    private static final String TXT_ACTIVATION_LIPSYNC = "Remote Lipsync activation";
    private static final String BE_CAREFUL_LIPSYNC = "Warning: If you disable the Remote Lipsync option, you will need to enter the license key again to reactivate it.";
    private static final String OPTION_ACT_LIPSYNC = "Remote Lipsync Option is Activated";
    private static final String OPTION_NACT_LIPSYNC = "Remote Lipsync Option is not Activated";
    protected String txtAct_IAP;
    protected String txtAct_Loudness;
    protected String txtAct_Lipsync;
    /**
     * Four groups of eight channels, covering channels 1 to 32.
     */
    static final String[] ALIGN_CH = {"CH 1-8", "CH 9-16", "CH 17-24", "CH 25-32"};
    /**
     * Generator profile first, then user profiles 1 to 5. The position in this array follows that
     * order.
     */
    static final Integer[] PROFILES = {XVP1801_0073Interface.GENERATOR_PROFILE_META,
            XVP1801_0073Interface.USER1_PROFILE_META, XVP1801_0073Interface.USER2_PROFILE_META,
            XVP1801_0073Interface.USER3_PROFILE_META, XVP1801_0073Interface.USER4_PROFILE_META,
            XVP1801_0073Interface.USER5_PROFILE_META};
    /**
     * Eight entries of four channels each, covering channels 1 to 32.
     */
    public static final String[] CH_PAIRS = {"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16", "CH 17-20", "CH 21-24",
            "CH 25-28", "CH 29-32"};
    /**
     * Frame duration shown to the user. 1000 ms / 30 frames gives about 33 ms, and 1000 ms / 25
     * frames (next constant) gives 40 ms.
     */
    private static final String TIMING_NOTE_60 = "<HTML><font size=2>Note: 1 Frame = 33ms</font></HTML>";
    private static final String TIMING_NOTE_50 = "<HTML><font size=2>Note: 1 Frame = 40ms</font></HTML>";

    /**
     * Static finals without initializers. The language requires each to be assigned exactly once
     * in a static initializer, and the same holds for the other blank static finals in this class.
     */
    static final String[][] IMG_PATH_AUDIO;
    static final String[][] IMG_PATH;

    private static final String LINE_MIXER_TEXT2 = "Basic";
    private static final String LINE_MIXER_TEXT3 = "Advanced";
    private static final String LINE_AUD_ABUS_TEXT = "ABUS";

    /**
     * LINES is 25, so every LINE_* row index below, the highest being 20, falls within 0 to 24.
     * The values 3, 10 and 18 are not given to any constant here.
     */
    protected static final int LINES = 25;
    protected static final int LINES_DB = 3;
    protected static final int LINE_INFO = 20;

    protected static final int LINE_IN = 0;
    protected static final int LINE_MD = 1;
    protected static final int LINE_VP = 2;
    protected static final int LINE_AUD = 4;
    private static final int LINE_ALC = 5;
    protected static final int LINE_AUD_DYN = 6;
    protected static final int LINE_AUD_MODULES = 7;
    protected static final int LINE_AUD_META = 8;
    protected static final int LINE_AUD_OUT = 9;
    private static final int LINE_REF = 12;
    private static final int LINE_ABUS = 13;
    private static final int LINE_THUMB = 14;
    private static final int LINE_TEST = 15;
    private static final int LINE_FACTORY = 16;
    private static final int LINE_OPT = 17;
    private static final int LINE_ALARMS = 19;
    /**
     * Declared last but ordered by value, it sits between LINE_AUD_OUT (9) and LINE_REF (12).
     */
    private static final int LINE_LIPSYNC = 11;

    private JPanel pnlDB_Title;
    protected JLabel tabName;
    private boolean allDataInProgress;

    protected JTabbedPane paneInput;
    protected JPanel pnlFib;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;

    /**
     * Raw HashMap, so keys and values are untyped and every lookup needs a cast.
     */
    private HashMap methodMap;

    private JLabel lblTimingValue;

    private MTCheckBox chkMinDelay;

    private MTSliderH sliderTimingH;
    private MTSliderH sliderTimingV;
    private MTSliderH sliderTimingF;

    private JLabel lblTimingNote;
    private JLabel lblTotalDelay_HD;
    private boolean refPresence;

    protected AccessButton abAudio;
    protected JPanel audSilencePanel;
    protected JPanel pnlAudioDowmix;
    protected JPanel pnlAudioAESInputs;
    protected JPanel pnlAudioStatus;
    protected JPanel pnlAudioProc;
    protected JTabbedPane[] audioProcConfigTabbedPanes;

    protected AudioDownmixPanel audioDownmixPanel;

    private AccessButton mAccessButtonMetaData;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Metadata components.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private XVP3901MetadataPanel mdPanel_1;

    private AMX_MetadataCommonPanel mdPanelCommon;

    private MTComboBox cardSystemComboBox;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Info tab components.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private AccessButton modulesAccessButton;
    private JTextField lblModule1;
    private JTextField lblModule2;
    protected int rearType;

    protected JPanel fiberOutConfig;

    private JPanel pnlModule1;
    private JPanel pnlModule2;

    private DolbyDecoderPanel pnlDolbyDec_1;
    private DolbyDecoderPanel pnlDolbyDec_2;
    private DUP701Panel2 pnlDup_1;
    private DUP701Panel2 pnlDup_2;
    private DSP700Panel pnlDsp_1;
    private DSP700Panel pnlDsp_2;
    private DSP700_JAPanel pnlDspJA_1;
    private DSP700_JAPanel pnlDspJA_2;
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_1;
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_2;
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_1;
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_2;

    protected PcmChannelStatus[] pcmLabels;
    protected int[] pcmValues;

    private XVP3901AGCPanel agcPanel;
    private AccessButton agcTab;
    private OptionPanel oppAlc;
    private JPanel optionAlc;
    private int alcOptStatus;
    private OptionPanel oppIAP;
    private int iapStatus;
    private BeanConfirmationListenerImpl confirmatonListener;

    protected JLabel[] lblGBandLines;
    protected JButton[] btnAutoDelay;
    protected int dolbyDelayLenByteLen;
    protected int videoFormat;
    protected byte[] dolbyDelayBytes;

    protected String[] CH_PAIRS2;
    protected String[] CHANNEL_NUMBER;
    protected String[] TXT_OPT_ALC_NAMES;
    /**
     * Static and final, so it is shared by every panel instance. The instance fields CH_PAIRS2,
     * CHANNEL_NUMBER and TXT_OPT_ALC_NAMES are per panel.
     */
    private static final String[] TXT_OPT_ALC_CHANNELS;
    private String serialNumber;
    protected String cardName;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Alignment tab components.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private static final int MONITOR_TB_GAP = 23;
    private static final int MONITOR_LR_GAP = 9;
    private static final int MONITOR_HEIGHT = 90;
    private static final int TEXT_BOTTOM = 130;

    private ImageIcon img43;
    private ImageIcon img169;

    protected JLabel lblImg1;
    protected int idxImage1;
    protected int afdStatus;
    protected int afdStatusValue;
    protected int afdOut;
    protected int idxImage2;

    private ImagePanel pnlMonitorContainer1;
    private ImagePanel pnlMonitorContainer2;

    protected int[] afdReplacements;
    protected AFD_ReplacementPanel afdRepPanel;
    protected int afdReplaceEnable;
    /**
     * Blank static finals set in the static initializer. After class loading the array references
     * cannot change, but their elements can.
     */
    private static final byte[] AFD_DEFAULTS;
    private static final int[] AFD_TO_SUPPORTED_VALUES_SET;
    private static final int[] AFD_TO_SUPPORTED_VALUES;

    private static final String MIN_DELAY_WARN_TITLE = "Minimum Delay Warning Message";
    /**
     * P1 and P2 are joined around a delay figure to build the warning text. The SD, HD and 3G
     * variants below are complete messages with their delay figure already fixed. A change to the
     * wording or the feature list has to be made in all four places.
     */
    private static final String MIN_DELAY_WARN_MSG_P1 = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about ";
    private static final String MIN_DELAY_WARN_MSG_P2 = " and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    private static final String MIN_DELAY_WARN_MSG_SD = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 20 \u00b5s  and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    private static final String MIN_DELAY_WARN_MSG_HD = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 7.5 \u00b5s  and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    private static final String MIN_DELAY_WARN_MSG_3G = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 4 \u00b5s (4 lines and 4\u00b5s for level B) and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";

    protected AFDSelectionPanelSMPTE afdSelPanel;
    protected int afdValue;

    /**
     * Handles values pushed by the proxy. A key is first offered to invokeMethod, and only keys it
     * does not consume fall through to the output channel handling below. A null key is ignored.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                // When invokeMethod reports the key as handled, processing stops here so the same
                // value is not applied twice.
                if (invokeMethod(key, val)) {
                    return;
                }

                // Only the first module's output channel key is matched here. The key is
                // MODULES[0] with "dOutChannel" appended, so it must be spelled exactly the same
                // way as the key the proxy sends.
                if (key.equals(MODULES[0] + "dOutChannel")) {
                    // Output channel changes affect audio processing only when module1 is 3 or 2.
                    // For any other module1 value the key is ignored.
                    if (module1 == 3 || module1 == 2) {
                        // The value must be an Integer. Any other type throws ClassCastException,
                        // and a null value throws NullPointerException at intValue().
                        Integer channel = (Integer) val;
                        // Read before calling disableAudioProc, so the previously disabled set is
                        // still known even if that call overwrites the field.
                        int previousSet = GenericPanel3981.this.audioProcDisableSet1;

                        disableAudioProc(0, channel.intValue());

                        // Re-enable the previously disabled audio proc set, then disable the new one.
                        if (previousSet != -1) {
                            dynaProc.setAudioProcTabEnabled(previousSet, true);
                        }

                        // This must come after the re-enable above. If the new channel equals the
                        // previous set, the tab ends up disabled rather than enabled.
                        dynaProc.setAudioProcTabEnabled(channel, false);
                    }
                }
            }
        }

        /**
         * Info notifications are ignored by this adapter. Only newVal acts.
         */
        public void newInfo(String key, Object val) {
        }
    }

    private static final String[] DYNA_PROC_Title;
    private static final String[] DYNA_PROC_Start;

    /**
     * Holds -1 when no audio proc set of the first module is disabled. The adapter checks for that
     * value before re-enabling a tab.
     */
    private int audioProcDisableSet1;
    private int audioProcDisableSet2;
    private int serviceVersion;

    protected AudioDynamicProcPanel dynaProc;
    protected AccessButton abAudioDyna;

    /**
     * Static maps are shared by all instances of this panel, so a change made for one card is seen
     * by every other instance.
     */
    private static HashMap attStringMapProperty;
    private static HashMap attStringMapProperty_2;

    private static final String[] imageNames;

    private static HashMap mapImages;

    /**
     * Static, like the attributed strings below, so these values are shared across all panels of
     * this class.
     */
    private static Color bg;
    private static AttributedString attrString_IN;
    private static AttributedString attrString_OUT;

    private ImageIcon[][] imgAudio_DashBoard;

    private ImageIcon[][] imgInputStatus_DashBoard;

    private DashItemStatus audStatusDbItem;
    private DashItemStatus in1StatusDbItem;

    private MTStatusInfo audStatusValue;
    private MTStatusInfo in1StausValue;

    private JPanel mLoudnessConfig;
    // Card option modules
    private OptionPanel mOppLoudnessProcamp;
    /**
     * Starts at -1 rather than 0.
     */
    private int mLoudnessOption = -1;

    private DolbyMetadataPresetConfirmationPanel metadataPresetWarningPanel;

    protected boolean mDolbyModulesSupported;
    protected boolean mLoudnessSupported;
    protected boolean mDeglitcherSupported;
    protected boolean mAbusSupported;
    protected boolean mLipsyncSupported;

    protected JLabel lblWarning_TC;
    protected JLabel lblWarning_AFD;
    private int freezeTabIndex;

    protected boolean extRefSupported;

    protected AccessButton abInput;

    protected int module1;
    protected int module2;

    protected JPanel pnlInfoTab;
    protected AccessButton abInfo;
    protected JTextField lblFiberModule;

    private Status_Choice_Adapter adapter;

    protected AccessButton abAudioMix;

    protected JTextField lblRearType;

    private AccessButton abTest;

    protected boolean gpiLatchModeSupported;
    protected AccessButton abLipsync;
    private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    User Preset components.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private PresetNameDialog presetDialog;

    private JButton btnFactory;
    private JLabel lblCurrentPreset;

    private JButton btnProfiles;

    /**
     * Two choice buttons, one for loading and one for saving, both operating on the user presets
     * named in presetLabels.
     */
    private MTButtonChoice btnUserLoad; // Load User Preset.
    private MTButtonChoice btnUserSave; // Save User Preset.
    // Edit preset name.
    private JButton btnPresetEdit;
    private ProfileTransferPanel profiler;

    /**
     * Preset name arrays. currentPreset selects among them.
     */
    private String[] presetLabels;
    private String[] presetLabels_Meta;
    private int currentPreset;

    /**
     * NumberFormat.getInstance() is cast to DecimalFormat, which throws ClassCastException if the
     * default locale supplies another NumberFormat subclass. The format follows the default locale
     * at class load. DecimalFormat is not synchronized, so this shared static instance should be
     * used by one thread at a time.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Thumbnails.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private SingleThumbnailPanel thPanel;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Testing (Ralm).
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private RALMPanel ralmPanel;

}
