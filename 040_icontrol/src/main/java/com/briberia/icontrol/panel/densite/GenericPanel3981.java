/*
 * Builds and runs the Swing control panel for one card. It lays out collapsible sections for video
 * input, metadata, audio, dynamic processing, audio modules, ALC, reference, ABUS, test, presets,
 * options, monitoring, info and lipsync, and keeps them in step with parameter values from the
 * card's proxy. initComponents runs first: it reads the feature flags, registers the reflective
 * value handlers and then builds each section in its own try block. Incoming values go through
 * Status_Choice_Adapter, which calls the matching public process_ method recorded in methodMap;
 * those handlers store state in fields and refresh labels, images and tab states.
 * notifyAllDataArrived runs after the full data set: it mutes handler display work while the base
 * class replays values, then builds the module panels, the ALC tab and the test panel that need
 * that data. User actions go back to the card through setParameter.
 */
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
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import java.awt.MediaTracker;
import java.awt.font.TextAttribute;
import javax.media.Manager;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import java.lang.reflect.Method;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.service.IC_StringKeys;
import javax.swing.BorderFactory;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.panel.densite.tools.GenericParamGui;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import java.beans.PropertyVetoException;
import javax.swing.JComponent;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.LoudnessPanel;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.SwingConstants;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplayModel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.ProxyProcessor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Implements the callback interfaces of its own dialogs and sub-panels, so option key entry,
 * preset naming, AFD substitution and selection, the metadata preset confirmation and the Swing
 * button and check box events all come back to this panel directly. Several protected hooks here
 * return null or do nothing (getCardName, getShortName, setupAudio, setupAudioOut, buildAtcLtc,
 * process_AUD_CHANNEL_TYPE), so those parts stay empty unless a subclass overrides them.
 */
public class GenericPanel3981 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, GenericParamGuiOwner,
        BeanValueChangeListener, OptionPanelListener, ActionListener, ItemListener,
        PresetNameDialog.PresetNameDialogParent, AFD_ReplacementPanel.Listener, AFDSelectionPanelSMPTE.Listener,
        DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(GenericPanel3981.class);
    /**
     * Has the same value as the literal 10 in RangeControlledListenerImpl.checkZoneRange, the
     * smallest distance allowed between opposite edges of the lipsync zone.
     */
    private static final int MIN_ZONE_MARGE = 10;
    /**
     * Five status colors, taken from MTBeanConstants in the order their names give: PCM, non-PCM,
     * the two encoded formats, then not available.
     */
    protected static final Color[] PCM_COLOR_BOX = {MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR,
            MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
    private static final String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to the detected optic fiber module";
    private static final String NOTE_GPI = "<HTML>Note: Not affected by User Presets.</HTML>";
    private static final String AUDIO_PROC_DISABLE_TITLE = "Audio Proc Not Active";
    private static final String AUDIO_PROC_DISABLE_DESC = "<HTML>These Audio Proc channels were disabled because they are used by the Dolby Encoder module.  Corresponding audio input channels will not be processed.</HTML>";
    private static final String TXT_ACTIVATION_1 = "Dynamic Processing activation";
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
    static final String[] ALIGN_CH = {"CH 1-8", "CH 9-16", "CH 17-24", "CH 25-32"};
    /**
     * Six profile ids. processMetadataProfile builds a six-entry name array in the same order,
     * generator first and then five user presets, so PROFILES[i] goes with names[i].
     */
    static final Integer[] PROFILES = {XVP1801_0073Interface.GENERATOR_PROFILE_META,
            XVP1801_0073Interface.USER1_PROFILE_META, XVP1801_0073Interface.USER2_PROFILE_META,
            XVP1801_0073Interface.USER3_PROFILE_META, XVP1801_0073Interface.USER4_PROFILE_META,
            XVP1801_0073Interface.USER5_PROFILE_META};
	/**
	 * Titles of the eight four-channel tabs built by setupAudioProcPanel_1_32. Tab i covers
	 * channels 4i+1 to 4i+4, and the same i selects the config pane that disableAudioProc and
	 * enableAudioProc change.
	 */
	public static final String[] CH_PAIRS = {
		"CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16", "CH 17-20", "CH 21-24", "CH 25-28", "CH 29-32"};
    /**
     * Same texts as the literals that process_VID_FORMAT_INPUT puts on lblTimingNote; the 33 ms
     * note is used when isForced60Hz is true, the 40 ms note for every other format.
     */
    private static final String TIMING_NOTE_60 = "<HTML><font size=2>Note: 1 Frame = 33ms</font></HTML>";
    private static final String TIMING_NOTE_50 = "<HTML><font size=2>Note: 1 Frame = 40ms</font></HTML>";

	/**
	 * Audio dashboard icon sets. updateInAudDB parses the aAudioStatus value and uses it as the
	 * row; the four columns are the none, OK, warning and error icons in that order. There are
	 * only two rows, so any other value throws there and is logged.
	 */
	final static String[][] IMG_PATH_AUDIO = new String[][] {
		{"/com/briberia/icontrol/images/png/status/Cardsystem_D.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_G.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_Y.png",
		 "/com/briberia/icontrol/images/png/status/Cardsystem_E.png"},
		{"/com/briberia/icontrol/images/png/status/ToneStatus_NONE.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_OK.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_WARNING.png",
		 "/com/briberia/icontrol/images/png/status/ToneStatus_ERROR.png"} };
	/**
	 * Input status icon sets, four rows by four states. updateInDB uses the parsed dIn1St value as
	 * the row, with the columns in the same none, OK, warning, error order as the audio icons.
	 */
	final static String[][] IMG_PATH = new String[][] {
		{	"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png" },
		{	"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
			"/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png" } };

    private static final String LINE_MIXER_TEXT2 = "Basic";
    private static final String LINE_MIXER_TEXT3 = "Advanced";
    private static final String LINE_AUD_ABUS_TEXT = "ABUS";

    protected static final int LINES = 25;
    protected static final int LINES_DB = 3;
    protected static final int LINE_INFO = 20;

    /**
     * Section positions. The setup methods pass the same numbers to insertButton as literals (0
     * for input, 1 for metadata, 5 for ALC, 11 for lipsync and so on), so changing a constant here
     * does not move a section.
     */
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
    private static final int LINE_LIPSYNC = 11;

	/**
	 * Right-hand header built on a nine-row grid: setupDB puts the dashboard in rows 0 to 6, and
	 * tabName sits below it in rows 7 and 8.
	 */
	private JPanel   pnlDB_Title 				= null;	
    protected JLabel tabName;
	/**
	 * True only while super.notifyAllDataArrived replays the full data set. Handlers that check it
	 * skip their display work, and notifyAllDataArrived refreshes those displays once after the
	 * replay ends.
	 */
	private boolean allDataInProgress = false;

    /**
     * Input sub-tabs in the order Fiber Output, Deglitcher (only when mDeglitcherSupported),
     * Freeze, Timing. processInputTabSubtabs may remove the first tab, which moves every later
     * index down by one.
     */
    protected JTabbedPane paneInput;
    protected JPanel pnlFib;
    private JTextField lblFiberModuleType;
    private JTextField txtFiberWarning;

    /**
     * Maps each proxy key to the public process_ method that handles it. addProxyProcessor fills
     * it, and invokeMethod reads it while holding the map's own lock.
     */
    private HashMap methodMap;

    private JLabel lblTimingValue;

    //	INPUT
    private MTCheckBox chkMinDelay;
	private MTSliderH    sliderTimingH;
	private MTSliderH    sliderTimingV;
	private MTSliderH    sliderTimingF;

    private JLabel lblTimingNote;
	private JLabel 		 lblTotalDelay_HD;
	/**
	 * Set by process_REF_PRESENCE. When it is true and minimum delay is off, getTotalDelay words
	 * the total as the processing delay plus the offsets.
	 */
	private boolean      refPresence;

    protected AccessButton abAudio;
    protected JPanel audSilencePanel;
    protected JPanel pnlAudioDowmix;
    protected JPanel pnlAudioAESInputs;
    protected JPanel pnlAudioStatus;
    protected JPanel pnlAudioProc;
    /**
     * Eight panes, one per four-channel group. Each normally holds three tabs; while
     * disableAudioProc has a pane disabled, a fourth note tab is present, so the tab count itself
     * records whether the pane is disabled.
     */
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
    /**
     * Rear card type code. isRearSupportFiber treats only the values 1, 3, 5 and 7 as fiber
     * capable.
     */
    protected int rearType;

    protected JPanel fiberOutConfig;

    private JPanel pnlModule1;
    private JPanel pnlModule2;

    private DolbyDecoderPanel pnlDolbyDec_1;
    private DolbyDecoderPanel pnlDolbyDec_2;
    private DUP701Panel2 pnlDup_1;
    private DUP701Panel2 pnlDup_2;
	private DSP700Panel                 pnlDsp_1, pnlDsp_2;
	private DSP700_JAPanel				pnlDspJA_1, pnlDspJA_2;
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_1;
    private XVP3901DolbyE_EncoderPanel pnlDE_Enc_2;
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_1;
    private XVP3901DolbyD_EncoderPanel pnlDD_Enc_2;

    protected PcmChannelStatus[] pcmLabels;
    /**
     * Indexed by input channel. processDolbyDelayValues reads entry 2 × pair and shows a delay
     * only when that entry equals 2.
     */
    protected int[] pcmValues;

    private XVP3901AGCPanel agcPanel;
    private AccessButton agcTab;
    private OptionPanel oppAlc;
    private JPanel optionAlc;
	// alc
    private int alcOptStatus;
    private OptionPanel oppIAP;
    private int iapStatus;
	// custom-components
    private BeanConfirmationListenerImpl confirmatonListener;

    /**
     * lblGBandLines and btnAutoDelay are parallel arrays with one entry per channel pair;
     * dolbyDelayBytes holds two bytes per pair, so pair p reads bytes 2p and 2p+1.
     */
    protected JLabel lblGBandLines[];
    protected JButton btnAutoDelay[];
    /**
     * Smallest byte count the single-pair processDolbyDelayValues accepts before it reads any
     * delay bytes.
     */
    protected int dolbyDelayLenByteLen;
    /**
     * Last vFormatIn value. The delay and lipsync code treat -1 as an unknown format and do
     * nothing.
     */
    protected int videoFormat;
    protected byte[] dolbyDelayBytes;

    protected String[] CH_PAIRS2;
    protected String[] CHANNEL_NUMBER;
    protected String[] TXT_OPT_ALC_NAMES;
	/**
	 * Indexed by alcOptStatus. Index 6 is the zero-channel entry, and indices 0 to 3 are the
	 * counts of at most eight channels, for which processALCStatus keeps the upgrade controls
	 * usable.
	 */
	private static final String[] TXT_OPT_ALC_CHANNELS =
		new String[] {
		"2-Channel ALC","4-Channel ALC","6-Channel ALC","8-Channel ALC",
		"16-Channel ALC","32-Channel ALC","0-Channel ALC" };
    private String serialNumber;
    protected String cardName;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Alignment tab components.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private static final int MONITOR_TB_GAP = 23;
    /**
     * Same values as the literals in ImagePanel.paint: the picture sits 9 pixels in and 23 pixels
     * down inside the frame, it is 90 pixels high, and the tail text baseline is at 130.
     */
    private static final int MONITOR_LR_GAP = 9;
    private static final int MONITOR_HEIGHT = 90;
    private static final int TEXT_BOTTOM = 130;

    private ImageIcon img43;
    private ImageIcon img169;

    protected JLabel lblImg1;
    /**
     * idxImage1 and idxImage2 are the AFD image indices now shown on the input and output
     * monitors, with -1 for none. processImage1 and processImage2 change an image only when the
     * new index differs.
     */
    protected int idxImage1;
    protected int afdStatus;
    protected int afdStatusValue;
    /**
     * Output AFD index from dOutputAFDInserted. processImage2 copies it into idxImage2, and
     * refreshAfdOut prints it only while it is within 0 to 19.
     */
    protected int afdOut;
    protected int idxImage2;

    private ImagePanel pnlMonitorContainer1;
    private ImagePanel pnlMonitorContainer2;

    /**
     * Substitution table from the card. setupAFD allocates 32 entries before any value arrives,
     * and process_AFD_REPLACE replaces the whole array.
     */
    protected int[] afdReplacements;
    protected AFD_ReplacementPanel afdRepPanel;
    protected int afdReplaceEnable;
	/**
	 * Sent by replacementDefault. Entry i holds i for all 20 entries, so every value maps to
	 * itself.
	 */
	private static final byte[] AFD_DEFAULTS =
		new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	/**
	 * Maps a selection-panel index (0 to 19) to the AFD value that afdApply sends; for example,
	 * index 3 sends 8.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES_SET =
		new int[] { 2, 3, 4, 8, 9, 10, 11, 13, 14, 15, 18, 19, 20, 24, 25, 26, 27, 29, 30, 31 };
	/**
	 * Maps an AFD value (0 to 31) back to a selection-panel index. Several values share one index:
	 * 16, 17, 18, 21, 22, 23 and 28 all give 10. For any value that afdApply sends, the round trip
	 * returns the same index: 8 maps back to 3, and 18 back to 10.
	 */
	private static final int[] AFD_TO_SUPPORTED_VALUES =
		new int[] { 0, 0, 0, 1, 2, 0, 0, 0, 3, 4, 5, 6, 0, 7, 8, 9, 10, 10, 10, 11, 12, 10, 10,
		10, 13, 14, 15, 16, 10, 17, 18, 19 };

    private static final String MIN_DELAY_WARN_TITLE = "Minimum Delay Warning Message";
    private static final String MIN_DELAY_WARN_MSG_P1 = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about ";
    private static final String MIN_DELAY_WARN_MSG_P2 = " and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    /**
     * MIN_DELAY_WARN_MSG_SD, _HD and _3G hold the same texts that BeanConfirmationListenerImpl
     * builds inline for videoFormat 0 to 1, 2 to 5 and any other value.
     */
    private static final String MIN_DELAY_WARN_MSG_SD = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 20 \u00b5s  and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    private static final String MIN_DELAY_WARN_MSG_HD = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 7.5 \u00b5s  and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
    private static final String MIN_DELAY_WARN_MSG_3G = "<HTML>Warning!<br> You are about to enable the \"Minimum Processing Delay\" mode.<BR>This will reduce the processing delay of the video to about 4 \u00b5s (4 lines and 4\u00b5s for level B) and the processing delay <BR>of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>In this mode, the following features will be disabled:<UL><LI>AFD Auto mode</LI><LI>Frame buffer</LI><LI>A/V deglitcher</LI><LI>Freeze functions</LI><LI>Dolby-E alignment</LI></UL>Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";

    protected AFDSelectionPanelSMPTE afdSelPanel;
    /**
     * Last dAFDValue. It is used as an index into AFD_TO_SUPPORTED_VALUES and AFD_NAME_SMPTE, so
     * it has to stay within 0 to 31 and within the length of the name table.
     */
    protected int afdValue;

    /**
     * One listener shared by every processor registered in setupProxyProcessors and by the module
     * output channel processor added in notifyAllDataArrived; it routes each new value by its key.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            if (key != null) {
                // When invokeMethod reports the key as handled, processing stops here so the same
                // value is not applied twice.
				// A handler that throws also returns false here, so its key can still reach the
				// dOutChannel check.
            // invokeMethod returns true if it handled this property
                if (invokeMethod(key, val)) {
                    return;
                }

                // Only the first module's output channel key is matched here. The key is
                // MODULES[0] with "dOutChannel" appended, so it must be spelled exactly the same
                // way as the key the proxy sends.
            // Only the first module's output channel setting drives the audio processing tabs.
                if (key.equals(MODULES[0] + "dOutChannel")) {
                    // Output channel changes affect audio processing only when module1 is 3 or 2.
                    // For any other module1 value the key is ignored.
                // disable the audio processing settings of this module
                // that match the new output channel setting
                    if (module1 == 3 || module1 == 2) {
                        // The cast requires the output channel to arrive as an Integer. The same
                        // number is used as the set for disableAudioProc and as the tab index for
                        // dynaProc.
                        Integer channel = (Integer) val;
                        // Read before calling disableAudioProc, so the previously disabled set is
                        // still known even if that call overwrites the field.
					// Read the previously disabled tab before disableAudioProc runs, so that tab
					// can be re-enabled afterwards. A value of -1 means no tab was disabled.
                // This is saved before disableAudioProc runs. A value of -1 means no tab is
                // currently disabled, so none is restored.
                        int previousSet = GenericPanel3981.this.audioProcDisableSet1;

                        disableAudioProc(0, channel.intValue());

                        // Re-enable the previously disabled audio proc set, then disable the new one.
                // restores the (module1-related) tab previously disabled
                        if (previousSet != -1) {
                            dynaProc.setAudioProcTabEnabled(previousSet, true);
                        }

                        // This must come after the re-enable above. If the new channel equals the
                        // previous set, the tab ends up disabled rather than enabled.
                // disables the (module1-related) tab for the new setting
                        dynaProc.setAudioProcTabEnabled(channel, false);
                    }
                }
            }
        }

        /**
         * Info updates are ignored; only newVal drives the panel.
         */
        public void newInfo(String key, Object val) {
        }
    }

	/**
	 * Titles of the four Dynamic Proc sub-tabs, eight channels each. setupAudioDyna uses them as
	 * tab names, and notifyAllDataArrived passes them with DYNA_PROC_Start to dynaProc.init.
	 */
	private static final String[] DYNA_PROC_Title =
		new String[] { "Channels 1-8", "Channels 9-16", "Channels 17-24", "Channels 25-32" };
	private static final String[] DYNA_PROC_Start =
		new String[] {
		"Dynamic for 1 minute (Channels 1-16)", "Dynamic for 1 minute (Channels 1-16)",
		"Dynamic for 1 minute (Channels 17-32)", "Dynamic for 1 minute (Channels 17-32)" };

    /**
     * Set currently disabled for module 0, or -1 for none. initComponents sets it to -1, and
     * disableAudioProc replaces it with each new set after re-enabling the old one.
     */
    private int audioProcDisableSet1;
    private int audioProcDisableSet2;
    /**
     * Set by process_SERVICE_VERSION. buildTestPanel reads it once after the data replay: below
     * 200 gives the check box test control, 200 or more the combo box.
     */
    private int serviceVersion;

    //##################################################################
    // AUDIO DYNAMIC PROCESSOR
    protected AudioDynamicProcPanel dynaProc;
    protected AccessButton abAudioDyna;

	/**
	 * Shared font attribute maps. The first (SansSerif 10, black) is used by ImagePanel.setText;
	 * the second (SansSerif 12) is used by the AFD monitor titles and tail texts.
	 */
	private static HashMap attStringMapProperty = new HashMap<>();
	private static HashMap attStringMapProperty_2 = new HashMap<>();

	/**
	 * Twenty AFD images that loadImages stores in mapImages under keys 0 to 19. Keys 0 to 9 are
	 * the 4_3 files and keys 10 to 19 the 16_9 files, which is why showImage asks for the 16:9
	 * frame when the index is above 9.
	 */
	private static final String[] imageNames = new String[] {
		"4_3_2.gif", "4_3_3.gif", "4_3_4.gif", "4_3_8.gif", "4_3_9.gif", "4_3_10.gif",
		"4_3_11.gif", "4_3_13.gif", "4_3_14.gif", "4_3_15.gif", "16_9_2.gif", "16_9_3.gif", "16_9_4.gif",
		"16_9_8.gif", "16_9_9.gif", "16_9_10.gif", "16_9_11.gif", "16_9_13.gif", "16_9_14.gif", "16_9_15.gif" };

	/**
	 * Declared before the static block below because static initializers run in textual order; if
	 * it were declared later, loadImages would find it still null.
	 */
	private static HashMap mapImages = new HashMap<>();

	/**
	 * Fill color that ImagePanel.paint uses when the panel draws no frame.
	 */
	private static Color bg = new Color(175, 139, 189);

	// images and text attributes must be ready before the AFD labels below are built
	static {
		loadImages();
		attStringMapProperty.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty.put(TextAttribute.SIZE, new Float(10.0F));
		attStringMapProperty.put(TextAttribute.FOREGROUND, Color.BLACK);
		attStringMapProperty_2.put(TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty_2.put(TextAttribute.SIZE, new Float(12.0F));
	}

	private static AttributedString attrString_IN = new AttributedString("Input AFD", attStringMapProperty_2);
	private static AttributedString attrString_OUT = new AttributedString("Output AFD", attStringMapProperty_2);

	// audio status icons
	private ImageIcon[][] imgAudio_DashBoard 	= null;

	// input status icons
	private ImageIcon[][] imgInputStatus_DashBoard 	= null;

    /**
     * Dashboard items whose icon sets are replaced at run time from the latest MTStatusInfo values
     * kept in audStatusValue and in1StausValue.
     */
    private DashItemStatus audStatusDbItem;
    private DashItemStatus in1StatusDbItem;

    private MTStatusInfo audStatusValue;
    private MTStatusInfo in1StausValue;

    private JPanel mLoudnessConfig;
    // Card option modules
    private OptionPanel mOppLoudnessProcamp;
    /**
     * Stays -1 until dLoudOptStatus arrives; only the value 1 enables the loudness controls.
     */
    private int mLoudnessOption = -1;

    private DolbyMetadataPresetConfirmationPanel metadataPresetWarningPanel;

    /**
     * Feature flags set by initSupportedFeatures before any section is built. Each one decides
     * whether a section or tab is created at all, and later code checks the same flag before
     * touching that part.
     */
    protected boolean mDolbyModulesSupported;
    protected boolean mLoudnessSupported;
    protected boolean mDeglitcherSupported;
    protected boolean mAbusSupported;
    protected boolean mLipsyncSupported;

    protected JLabel lblWarning_TC;
    protected JLabel lblWarning_AFD;
    /**
     * Index of the Freeze tab in paneInput, or -1 before processInputTabSubtabs first runs.
     * refreshFreezeTabState works out the tab before it and the tab after it from this index.
     */
    private int freezeTabIndex;

    //{{{ Reference Panel
    protected boolean extRefSupported;

    protected AccessButton abInput;

    /**
     * Module type codes read from dModuleInstalled1 and dModuleInstalled2 in notifyAllDataArrived.
     * 0 means no module, and each other value picks the panel class built for that module.
     */
    protected int module1;
    protected int module2;

    protected JPanel pnlInfoTab;
    protected AccessButton abInfo;
    protected JTextField lblFiberModule;

	private Status_Choice_Adapter    adapter;

    protected AccessButton abAudioMix;

    protected JTextField lblRearType;

    private AccessButton abTest;

    /**
     * When true, buildGPI gives the de-embedding group a third row holding dGpiSigInsert.
     */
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
    //##################################################################

    private JButton btnProfiles;

    private MTButtonChoice btnUserLoad; // Load User Preset.
    private MTButtonChoice btnUserSave; // Save User Preset.
    // Edit preset name.
    private JButton btnPresetEdit;
    private ProfileTransferPanel profiler;

    /**
     * The five user preset names. updatePresetName maps a currentPreset of n (2 or more) to
     * presetLabels[n-2].
     */
    private String[] presetLabels;
    private String[] presetLabels_Meta;
    /**
     * 0 shows "Custom", 1 shows "Factory", and any higher value shows a user preset name.
     */
    private int currentPreset;

    /**
     * Formats milliseconds with up to three decimals; the pattern is applied in the static block
     * below. NumberFormat.getInstance uses the default locale, so the decimal separator follows
     * that locale.
     */
    private static DecimalFormat dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Thumbnails.
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    //	MONITOR
    private SingleThumbnailPanel thPanel;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //****************************************************************************************************
    //    Testing (Ralm).
    //****************************************************************************************************
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private RALMPanel ralmPanel;



	static {
		dlbyDelayFormatter.applyPattern("#.###");
	}
	static final int[][] ZONE_DIM_BY_FORMAT =
		new int[][] { {1, 0, 480, 719}, {1, 0, 576, 719}, {1, 0, 1080, 1919}, {1, 0, 720, 1279} };
	/**
	 * Viewer size for each working format. updateZone_Info_ls passes the lines and pixels to the
	 * zone model, which stores them as height and width.
	 */
	static final int[] FORMAT_LINES = new int[] { 480, 576, 1080, 720 };
	static final int[] FORMAT_PIXELS = new int[] { 720, 720, 1920, 1280 };
	/**
	 * Builds the whole panel in a fixed order. The feature flags come first because setupInput,
	 * setupAbusPanel, setupDolbyMetadata and setupOptionPanel read them. The reflective handlers
	 * are registered next, so methodMap exists before values arrive. Each section is then built
	 * inside its own try block, so a failing section is logged and the rest still build. Module
	 * panels, ALC and the test content are left to notifyAllDataArrived.
	 */
	protected void initComponents() {
		Manager.setHint(3, Boolean.TRUE);

		initCollapseableLayout(23, 25, 1, 3, LINE_INFO,
			new double[] { 15, 20, 5, 80 },
			new boolean[] { true, false, true, false });

		pnlDB_Title = new JPanel();
		pnlDB_Title.setLayout(new MTGridLayout(9,1));
		// Setting -1 here means the first processInputTabSubtabs call always finds a change and
		// applies the freeze tab state, because it only ever computes 0, 1 or 2.
		freezeTabIndex = -1;
		initSupportedFeatures();
		tabName = new JLabel();
                pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7,0,2,1));
                tabName.setHorizontalAlignment(JLabel.CENTER);
		addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0,0,3,1));
		// No audio proc set is disabled until a module output channel value arrives.
		audioProcDisableSet1 = -1;
		audioProcDisableSet2 = -1;
		// alc
		alcOptStatus = 6;
		confirmatonListener = new BeanConfirmationListenerImpl();

		//init in memory image objects
		MediaTracker tracker = new MediaTracker(this);
		Class cl = this.getClass();
		imgInputStatus_DashBoard = new ImageIcon[4][4];
		for (int i = 0 ; i < 4 ; i++) {
			for (int j = 0 ; j < 4 ; j++) {
				imgInputStatus_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH[i][j]));
				tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(),0);
			}
		}
		imgAudio_DashBoard = new ImageIcon[2][4];
		for (int i = 0 ; i < 2 ; i++) {
			for (int j = 0 ; j < 4 ; j++) {
				imgAudio_DashBoard[i][j] = new ImageIcon(cl.getResource(IMG_PATH_AUDIO[i][j]));
				tracker.addImage(imgAudio_DashBoard[i][j].getImage(),0);
			}
		}

		// All 24 icons were added under tracker ID 0, so waitForID blocks until every one has
		// loaded or failed. An interrupt is only logged, and the build carries on with whatever
		// has loaded.
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			log.error("initComponents.loadImages", e);
		}

		// Must run before the sections are built so that methodMap and the adapter exist when
		// values start arriving.
		try {
			setupProxyProcessors();
		} catch(Exception ex) {
			log.error("initComponents.setupProxyProcessors", ex);
		}

		// DB
		setupDB();

		try {
			// INPUT TAB
			setupInput();
		} catch (Exception ex) {
			log.error("initComponents.setupInput", ex);
		}

		try {
			// AUDIO
			setupAudio();
		} catch (Exception ex) {
			log.error("initComponents.setupAudio", ex);
		}

		try {
			// AUDIO DYNAMIC
			setupAudioDyna();
		} catch (Exception ex) {
			log.error("initComponents.setupAudioDyna", ex);
		}

		try {
			// AUDIO DOLBY
			setupDolbyMetadata();
		} catch (Exception ex) {
			log.error("initComponents.setupDolbyMetadata", ex);
		}

		try {
			// AUDIO OUT
			setupAudioOut();
		} catch (Exception ex) {
			log.error("initComponents.setupDolbyMetadata", ex);
		}

		// The ABUS section is created only when the flag is set; initSupportedFeatures leaves it
		// false.
		if (mAbusSupported) {
			try {
				setupAbusPanel();
			} catch (Exception ex) {
				log.error("initComponents.setupAbusPanel", ex);
			}
		}

		// OPTIONS
		try {
			setupOptionPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupOptionPanel", ex);
		}

		//INFO TAB
		try {
			setupInfoTab();
		} catch (Exception ex) {
			log.error("initComponents.setupInfoTab", ex);
		}

		try {
			setupPresetsPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupPresetsPanel", ex);
		}

		try {
			setupRefPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupRefPanel", ex);
		}

		try {
			setupTestPanel();
		} catch (Exception ex) {
			log.error("initComponents.setupTestPanel", ex);
		}

		//MONITOR TAB
		try {
			setupMonitoring();
		} catch (Exception ex) {
			log.error("initComponents.setupTestPanel", ex);
		}

		//METADATA
		try {
			setupMetadata();
		} catch (Exception ex) {
			log.error("initComponents.setupMetadata", ex);
		}

		try {
            // Lipsync gets two sub-tabs: Config with the mode selector and Zone with the zone
            // display and its spinners. When lipsync is unsupported, abLipsync stays null and the
            // lipsync fields are never built, so process_VID_FORMAT_INPUT checks the same flag
            // before touching them.
            if (mLipsyncSupported) {
    			abLipsync = insertButton(11, "Lipsync", new String[] {"Config", "Zone"});
    			JPanel pnl0 = abLipsync.panels[0];
    			pnl0.setLayout(new MTGridLayout(17, 6));
    			setupLipsyncConfig(pnl0);

    			JPanel pnl1 = abLipsync.panels[1];
    			pnl1.setLayout(new MTGridLayout(20, 1));
    			setupLipsyncZone(pnl1);
            }
		} catch (Exception ex) {
			log.error("initComponents.setupLipsyncZone", ex);
		}

		// Alarm controls go on LINE_ALARMS under getCardName, which returns null unless a subclass
		// overrides it.
		addAlarmControl(tabsPanel, LINE_ALARMS, 0,1,1,getCardName(),10,true);
		setSize(530, 560);
	}
	/**
	 * Default feature set: only the deglitcher is on. mLipsyncSupported, gpiLatchModeSupported and
	 * extRefSupported are not assigned here, so they keep their default value false.
	 */
	protected void initSupportedFeatures() {
		mDolbyModulesSupported = false;
		mLoudnessSupported = false;
		mDeglitcherSupported = true;
		mAbusSupported = false;
	}
	/**
	 * Removes the Fiber Output tab when fib is false and recomputes the Freeze tab index. When the
	 * index changes, every tab is re-enabled and the minimum delay rule is applied again through
	 * refreshFreezeTabState.
	 */
	protected void processInputTabSubtabs(boolean fib) {
		int mx = 3;
		if (mDeglitcherSupported) {
			mx = 4;
		}
		// mx is the full tab count including Fiber Output: 4 with the deglitcher, 3 without. The
		// tab is removed only while the count is still full, so repeated calls remove it once;
		// nothing here adds it back if fib later becomes true.
		if (!fib && paneInput.getTabCount() == mx) {
			paneInput.removeTabAt(0);
			paneInput.setSelectedIndex(0);
		}
		int tmpFreezeTab = -1;
		// With fiber and deglitcher the tabs are Fiber 0, Deglitcher 1, Freeze 2, Timing 3, so
		// Freeze is at 2. Each missing tab moves it down by one.
		if (fib) {//frozen in bypass
			if (mDeglitcherSupported) {
				tmpFreezeTab = 2;
			} else {
				tmpFreezeTab = 1;
			}
		} else {
			if (mDeglitcherSupported) {
				tmpFreezeTab = 1;
			} else {
				tmpFreezeTab = 0;
			}
		}
		// An unchanged index leaves the current enable pattern alone, so repeated calls do not
		// undo a state that refreshFreezeTabState has already set.
		if (freezeTabIndex != tmpFreezeTab) {
			freezeTabIndex = tmpFreezeTab;
			for (int i = 0 ; i < paneInput.getTabCount() ; i++) {
				paneInput.setEnabledAt(i, true);
			}
			refreshFreezeTabState();
		}
	}
	/**
	 * While minimum delay is on (check box value other than 0), disables the Freeze tab and the
	 * tab just before it, and selects the tab after Freeze, which is Timing, so a disabled tab is
	 * not left selected. With freezeTabIndex at -1 nothing changes. chkMinDelay must already
	 * exist, so setupInput must have run.
	 */
	private void refreshFreezeTabState() {
		if (freezeTabIndex != -1) {
			boolean b = (chkMinDelay.getIntValue() == 0);//b shows freeze tabs
			paneInput.setEnabledAt(freezeTabIndex,b);
			paneInput.setEnabledAt(freezeTabIndex-1,b);
			if (!b) {
				paneInput.setSelectedIndex(freezeTabIndex+1);
			}
		}
	}
	/**
	 * Returns null in this class; addAlarmControl receives this value as the card name.
	 */
	protected String getCardName() {
		return null;
	}
	/**
	 * Returns null in this class; the value is passed on as the short name to the profile window
	 * and to the metadata panel's profile list.
	 */
	protected String getShortName() {
		return null;
	}
	// METADATA
	protected void setupMetadata() {
		// Three sub-tabs. The first takes its title from getAtlLtcLabel and its content from
		// buildAtcLtc, the second holds the GPI controls and the third the AFD controls with the
		// warning label.
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(1,"Metadata",new String[]{getAtlLtcLabel(),"GPI","AFD"});
		JPanel pnl0 = ab.panels[0];
        buildAtcLtc(pnl0);
		JPanel pnl1 = ab.panels[1];
		buildGPI(pnl1);
		JPanel pnl3 = ab.panels[2];
		setupAFD( pnl3, true );
	}
        /**
         * When true, buildGPI leaves out timecode presence entries 0 and 1 and the insert and
         * source type selectors.
         */
        protected boolean isSDSupportOnly()
        {
            return false;
        }
	/**
	 * Lays out five groups on a 20 by 10 grid: GPI status, timecode presence, the load-preset
	 * combos for activation and release, the per-GPI embedding modes, and the embedding and
	 * de-embedding configs. Most combos are set unframed so they blend into their group panes.
	 */
	protected void buildGPI(JPanel pnl) {
		pnl.setLayout(new MTGridLayout(20,10));
		JPanel pnlGPIStatus =
			createGroupPane(pnl,"GPI Status",4,1,0,0,4,5);

		JPanel pnlTcPres = createGroupPane(pnl,"Timecode Presence",4,1,0,5,4,5);

		// Three GPIs, each with one status row.
		for (int i = 0; i < 3; i++) { //GPI Status
			insertItem(pnlGPIStatus,GPI_STATUS[i],GPI_STATUS_I[i],i,0,1,1,0);
		}

                boolean isSDOnly = isSDSupportOnly();
		// Entries 2 and 3 of GPI_STATUS_TC always take rows 0 and 1; entries 0 and 1 fill rows 2
		// and 3 only on cards that are not SD-only.
		insertItem(pnlTcPres,GPI_STATUS_TC[2],GPI_STATUS_TC_I[2],0,0,1,1,0);
		insertItem(pnlTcPres,GPI_STATUS_TC[3],GPI_STATUS_TC_I[3],1,0,1,1,0);

                if( isSDOnly == false )
                {
                    insertItem(pnlTcPres,GPI_STATUS_TC[0],GPI_STATUS_TC_I[0],2,0,1,1,0);
                    insertItem(pnlTcPres,GPI_STATUS_TC[1],GPI_STATUS_TC_I[1],3,0,1,1,0);
		}

		//GPI Presets
		JPanel pnlGPIPresets = createGroupPane(pnl,"Load Presets",4,20,4,0,5,10);
		JLabel lbl = new JLabel("On Activation Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlGPIPresets.add(lbl,new MTGridLayoutConstraint(0,2,1,9));
		lbl = new JLabel("On Release Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(JLabel.CENTER);
		pnlGPIPresets.add(lbl,new MTGridLayoutConstraint(0,11,1,9));

		MTComboBox cmb;
		// For each GPI, on rows 1 to 3 under the two header labels: an activation preset combo in
		// columns 0 to 10 and a release preset combo from column 11.
		for (int i = 0; i < 3; i++) {
			//ACTIVATION
			cmb = (MTComboBox) insertItem(pnlGPIPresets,GPI_ACTIVATION[i],GPI_ACTIVATION_I[i],i+1,0,1,11,7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(1,5);
			//RELEASE
			cmb = (MTComboBox) insertItem(pnlGPIPresets,GPI_RELEASE[i],GPI_RELEASE_I[i],i+1,11,1,9,7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(0,1);
		}

		//GPI EMB / DE-EMB
		JPanel pblEmbDemb = createGroupPane(pnl,"GPI Embedding / De-embedding ",30,1,9,0,11,5);

        // One group per GPI, placed 9 columns apart starting at column 3, each holding its mode
        // and timecode bit selectors.
        for (int i = 0; i < 3; i++) {
            JPanel pnlGpi = createGroupPane(pblEmbDemb,"GPI " + (i+1),2,1,3+i*9,0,9,1);
            cmb = (MTComboBox) insertItem(pnlGpi,GPI_MODE[i],GPI_MODE_I[i],0,0,1,1,7);
            cmb.setFramed(false);
            cmb = (MTComboBox) insertItem(pnlGpi,GPI_TC_BIT[i],GPI_TC_BIT_I[i],1,0,1,1,7);
            cmb.setFramed(false);
		}

		//GPI Embedding Config
		JPanel pnlEmbed = createGroupPane(pnl,"GPI Embedding Config ",2,1,9,5,3,5);
                if( isSDOnly == false )
                {
                    cmb = (MTComboBox) insertItem(pnlEmbed,"dGPIInsertType","dGPIInsertType_INFO",1,0,1,1,7);
                    cmb.setFramed(false);
                }
		cmb = (MTComboBox) insertItem(pnlEmbed,"dGpiLineInsert","dGpiLineInsert_INFO",0,0,1,1,7);
		cmb.setFramed(false);

		//DE-EMB
		JPanel pnlDeEmbed =
		        gpiLatchModeSupported
		            ? createGroupPane(pnl,"GPI De-embedding Config ",3,1,12,5,4,5)
		            : createGroupPane(pnl,"GPI De-embedding Config ",2,1,12,5,3,5);
                if( isSDOnly == false )
                {
                    cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGPISourceType","dGPISourceType_INFO",1,0,1,1,7);
                    cmb.setFramed(false);
                }
		cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGpiLineSource","dGpiLineSource_INFO",0,0,1,1,7);
		cmb.setFramed(false);
		// The de-embedding group was created one row taller for this case, so the third row has
		// room.
		if (gpiLatchModeSupported) {
		    cmb = (MTComboBox) insertItem(pnlDeEmbed,"dGpiSigInsert","dGpiSigInsert_INFO",2,0,1,1,7);
		    cmb.setFramed(false);
		}
	}
	protected String getAtlLtcLabel() {
		return "LTC";
	}
	/**
	 * Fills the first Metadata sub-tab. Empty here, so that tab stays blank unless a subclass
	 * overrides this method.
	 */
	protected void buildAtcLtc(JPanel pnl) {
	}
	/**
	 * SETUP MONITORING
	 */
	private void setupMonitoring() {
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(14,"Monitoring",new String[]{"Thumbnails","RALM"});

		JPanel pnl0 = ab.panels[0];
	    thPanel = new SingleThumbnailPanel(this);
		thPanel.init(pnl0);

		JPanel pnl1 = ab.panels[1];
		pnl1.setLayout(new MTGridLayout(12,4));
		ralmPanel = new RALMPanel(this);
		ralmPanel.init(pnl1);

		// In solo mode the whole Monitoring section is disabled. The thumbnail and RALM panels are
		// still created, so process_RTSP_STRING_THUMBNAIL, process_VID_FORMAT_INPUT and
		// notifyAllDataArrived still find them.
		if (isSolo) {
			ab.setEnabled(false);
		}
	}
	// AFD
	private int afdMode;
	protected JTextField txtAFDValue;
	protected JLabel lblAFD;
	JButton btnAFDPreset;
	private JButton btnEdit;
	// zones
	private int[] zones;
    /**
     * Latest zone from ZoneLipsync1, as {start pixel, stop pixel, start line, stop line}. Lines
     * are stored one above the spinner values, and the array is null until the first value
     * arrives.
     */
    private int[] lipsync_zones;
	private SpinButton lipsync_spinStartLine;
	private SpinButton lipsync_spinStartPixel;
	private SpinButton lipsync_spinStopLine;
	private SpinButton lipsync_spinStopPixel;
	private JButton lipsync_btnFull;
	RangeControlledListener rangeListener;
	private ZoneDisplayModelImpl_ls lipsync_zon1Model;
	private MultiZoneDisplay lipsync_pnlZon1;


	/**
	 * Each sub-panel that was built gets cleanUp, and its field is cleared so a second teardown
	 * skips it. Then the listeners this panel added to its own buttons and check boxes are
	 * removed, and the option panels are detached. btnFactory and the two factory check boxes are
	 * used without null checks, so setupPresetsPanel must have completed.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		if (audioDownmixPanel != null) {
			audioDownmixPanel.cleanUp();
			audioDownmixPanel = null;
		}
		if (pnlDolbyDec_1 != null) {
			pnlDolbyDec_1.cleanUp();
			pnlDolbyDec_1 = null;
		}
		if (pnlDolbyDec_2 != null) {
			pnlDolbyDec_2.cleanUp();
			pnlDolbyDec_2 = null;
	}
		if (pnlDup_1 != null) {
			pnlDup_1.cleanUp();
			pnlDup_1 = null;
		}
		if (pnlDup_2 != null) {
			pnlDup_2.cleanUp();
			pnlDup_2 = null;
		}		
		if (pnlDE_Enc_1 != null) {
			pnlDE_Enc_1.cleanUp();
			pnlDE_Enc_1 = null;
		}		
		if (pnlDE_Enc_2 != null) {
			pnlDE_Enc_2.cleanUp();
			pnlDE_Enc_2 = null;
		}		
		if (mdPanel_1 != null) {
			mdPanel_1.cleanUp();
			mdPanel_1 = null;
		}	
		if (pnlDD_Enc_1 != null) {
			pnlDD_Enc_1.cleanUp();
			pnlDD_Enc_1 = null;
		}		
		if (pnlDD_Enc_2 != null) {
			pnlDD_Enc_2.cleanUp();
			pnlDD_Enc_2 = null;
		}
		if (mdPanelCommon != null) {
			mdPanelCommon.cleanUp();
			mdPanelCommon = null;
		}
		if (agcPanel != null) {
			agcPanel.cleanUp();
			agcPanel = null;
		}

		if (thPanel != null) {
			thPanel.cleanUp();
			thPanel = null;
		}
		if (ralmPanel != null) {
			ralmPanel.cleanUp();
			ralmPanel = null;
		}
		
		// Listener removal must match what setupPresetsPanel added, so those controls no longer
		// call back into this panel.
		btnFactory.removeActionListener(this);
		chkFactoryAlarms.removeItemListener(this);
		chkFactoryParameters.removeItemListener(this);
		if (profiler != null) {
			profiler.exit();
		}
		if (btnProfiles != null) btnProfiles.removeActionListener(this);
		if (btnPresetEdit != null) btnPresetEdit.removeActionListener(this);
		
		if (imgAudio_DashBoard != null) {
			for (int i=0;i < 2; i++) for (int j=0;j < 4; j++) {
				imgAudio_DashBoard[i][j] = null;
			}
		}
		if (mOppLoudnessProcamp != null) {
			mOppLoudnessProcamp.setOptionPanelListener(null);
			mOppLoudnessProcamp = null;
		}
		if (metadataPresetWarningPanel != null) {
			metadataPresetWarningPanel.cleanUp();
		}
		if (oppAlc != null) { 
			oppAlc.setOptionPanelListener(null);
			oppAlc = null;
		}
		if (oppIAP != null) {
			oppIAP.setOptionPanelListener(null);
			oppIAP = null;
		}		
	}
	/**
	 * Registers a processor for the key that reports to l, and maps the same key to a method of
	 * the runtime class with the given parameter types. getMethod sees only public methods, so
	 * every process_ handler must stay public. If the name is not found, NoSuchMethodException is
	 * thrown after the processor has already been added to components.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
		super.components.add(pp);							
		Method method = getClass().getMethod(mthdName, params);
		methodMap.put(key,method);
	}
	/**
	 * Returns true only when a method is mapped for the key and it ran without throwing.
	 * Exceptions from the handler arrive wrapped by reflection and are logged; the false result
	 * lets the adapter go on to its own key check.
	 */
	private boolean invokeMethod(String key, Object val) {
		synchronized (methodMap) {
			Object x = methodMap.get(key);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[] {val});
					return true;
				}
				catch (Exception e) {
					log.error("invokeMethod "+key, e);
					return false;
				}
			}
			return false;
		}
	}
	/**
	 * All registrations share one try block, so the first one that fails stops every later one; a
	 * renamed handler near the top would silence everything after it. Each handler takes a single
	 * Object, matching params.
	 */
	private void setupProxyProcessors() throws Exception {
		adapter = new Status_Choice_Adapter();
		Class[] params = new Class[] {Class.forName("java.lang.Object")};
		methodMap = new HashMap();
		
		try {
			addProxyProcessor("dOpticFiberModule", adapter, params, "process_OPTIC_FIBER_MODULE");
			addProxyProcessor("dFiberSelWarning", adapter, params, "process_FIBER_SELECTION_WARNING");
			addProxyProcessor("dRearType", adapter, params, "process_REAR_TYPE");
			addProxyProcessor("dTimingValue", adapter, params, "process_TIMING_VALUE");
			addProxyProcessor("avRefPres", adapter, params, "process_REF_PRESENCE");			
			addProxyProcessor("dSDIDWarning", adapter, params, "process_SDID_WARNING");			
			
			// Thirty-two channel-type keys, each routed to its own numbered method. invokeMethod
			// passes only the value, so each numbered method adds its channel index before
			// forwarding to process_AUD_CHANNEL_TYPE.
			for (int i=0;i < 32; i++) {
				addProxyProcessor(XVP1801_0073Interface.AUD_CHANNEL_TYPE[i], adapter, params, "process_AUD_CHANNEL_TYPE_"+i);							
			}

			addProxyProcessor("dALCOptStatus", adapter, params, "process_ALC_OPTION_STATUS");
			addProxyProcessor("serialNumber", adapter, params, "process_SERIAL_NUMBER");
			addProxyProcessor("dIAPStatus", adapter, params, "process_IAP_STATUS");
			addProxyProcessor("dPresetsNames", adapter, params, "process_PRESETS_NAMES");
			addProxyProcessor("dPresetsNamesMeta", adapter, params, "process_PRESETS_NAMES_META");
			
			addProxyProcessor("dCurrentPreset", adapter, params, "process_CURRENT_PRESET");
			
			addProxyProcessor("vFormatIn", adapter, params, "process_VID_FORMAT_INPUT");
			addProxyProcessor("dDolbyDelay", adapter, params, "process_DOLBY_DELAY");
			addProxyProcessor("rtspURL_Thumb", adapter, params, "process_RTSP_STRING_THUMBNAIL");
			addProxyProcessor("rtspURL_Audio", adapter, params, "process_RTSP_STRING_AUDIO");
			addProxyProcessor("dAFDValue", adapter, params, "process_AFD_VALUE");
			addProxyProcessor("dAFDMode", adapter, params, "process_AFD_MODE");
			addProxyProcessor("dAFDKeepLast", adapter, params, "process_AFD_KEEP_LAST");
			addProxyProcessor("dAFDStatusValue", adapter, params, "process_AFD_STATUS_VALUE");
			addProxyProcessor("dOutputAFDInserted", adapter, params, "process_OUTPUT_INSERTED_AFD");
			addProxyProcessor("dAFDReplaceEnable", adapter, params, "process_AFD_REPLACE_ENABLE");
			addProxyProcessor("dAFDReplace", adapter, params, "process_AFD_REPLACE");			
			
			addProxyProcessor("aAudioStatus_INFO", adapter, params, "process_AUDIO_STATUS");
			addProxyProcessor("dLoudOptStatus", adapter, params, "process_LOUDNESS_OPTION_STATUS");
			addProxyProcessor("dWarningLineInsert", adapter, params, "process_WARNING_LINE_INSERT");
			addProxyProcessor("dIn1St_INFO", adapter, params, "process_IN1_STATUS_I");
			addProxyProcessor("dServiceVersion", adapter, params, "process_SERVICE_VERSION");
			addProxyProcessor("ZoneLipsync1", adapter, params, "process_ZONE_LIPSYNC1");
		}
		catch (Exception ex) {
			log.error("setupProxyProcessors", ex);
		}
		
		
	}
	public void process_SERVICE_VERSION(Object val) {
		serviceVersion = ((Integer)val).intValue();
	}
	/**
	 * Stores the zone and pushes it to the spinners and the display. The panel's own zone edits
	 * are only sent to the card and never stored here directly, so the display changes only when
	 * this handler runs.
	 */
	public void process_ZONE_LIPSYNC1(Object val) {
		lipsync_zones = (int[])val;
		updateZone_ls();
		refreshDisplayZone_ls();
	}
	public void process_WARNING_LINE_INSERT(Object val) {
		//nothing as of yet
	}
	/**
	 * Does nothing until setupDolbyMetadata has created mdPanelCommon.
	 */
	protected void setMetadataWarningMessage(String txt, Color c) {
		if (mdPanelCommon != null) {
			mdPanelCommon.setWarningMessage(txt, c);
		}
	}
	/**
	 * mOppLoudnessProcamp is created by setupOptionPanel even when loudness is unsupported, so the
	 * option panel update works whether or not its tab is shown.
	 */
	public void process_LOUDNESS_OPTION_STATUS(Object val) {
		mLoudnessOption = ((Integer)val).intValue();
		updateLoudnessControl();
		
		mOppLoudnessProcamp.setOptionEnabled(mLoudnessOption == 1);
	}
	/**
	 * The Loudness tab, index 2 of mAccessButtonMetaData, exists only when mLoudnessSupported, so
	 * the guard keeps setEnabledAt within the tab count.
	 */
	private void updateLoudnessControl() {
		if (mLoudnessSupported) {
			boolean en = (mLoudnessOption == 1);
			mAccessButtonMetaData.pane.setEnabledAt(2, en);
		}
}
	/**
	 * Stores the status and refreshes the audio dashboard icons; during the data replay
	 * updateInAudDB returns early and is called again afterwards.
	 */
	public void process_AUDIO_STATUS(Object val) {
		audStatusValue = (MTStatusInfo)val;
		updateInAudDB();
	}
	public void process_IN1_STATUS_I(Object val) {
		in1StausValue = (MTStatusInfo)val;
		updateIn1DB();
	}
	/**
	 * If the substitution dialog is open, it is refreshed in place; processImage2 then rewrites
	 * the output tail text.
	 */
	public void process_AFD_REPLACE(Object val) {
		afdReplacements = (int[])val;
		if (afdRepPanel != null) {
			afdRepPanel.setReplacement(afdReplacements);
		}
		processImage2();
	}
	public void process_AFD_REPLACE_ENABLE(Object val) {
		afdReplaceEnable = ((Integer)val).intValue();
		processImage2();
	}
	public void process_OUTPUT_INSERTED_AFD(Object val) {
		afdOut = ((Integer)val).intValue();
		processImage2();
	}
	/**
	 * processImage1 ends by calling processImage2, so a change of input status refreshes both
	 * monitors.
	 */
	public void process_AFD_STATUS_VALUE(Object val) {
		afdStatusValue = ((Integer)val).intValue();
		processImage1();
	}
	/**
	 * The keep-last value is read from the proxy inside processAFDDependents, so the argument is
	 * not needed here.
	 */
	public void process_AFD_KEEP_LAST(Object val) {
		processAFDDependents();
	}
	public void process_AFD_MODE(Object val) {
		afdMode = ((Integer)val).intValue();
		processAFDDependents();
	}
	/**
	 * Turns the AFD value into a selection-panel index so that an open selection dialog shows the
	 * card's value; for example, value 8 selects index 3.
	 */
	public void process_AFD_VALUE(Object val) {
		afdValue = ((Integer)val).intValue();
		int afdSelPanelIndex = AFD_TO_SUPPORTED_VALUES[afdValue];
		
		if (afdSelPanel != null) {
			afdSelPanel.setRealSelectedIndex(afdSelPanelIndex);
		}
		processAFDDependents();
	}
	/**
	 * ralmPanel and thPanel are created in setupMonitoring; these two handlers pass the stream
	 * string straight to them.
	 */
	public void process_RTSP_STRING_AUDIO(Object val) {
		ralmPanel.setURL(val);
	}
	public void process_RTSP_STRING_THUMBNAIL(Object val) {
		thPanel.setURL(val.toString());
	}
	/**
	 * Stores the raw bytes. processDolbyDelayValues returns early until a video format is also
	 * known and at least 32 bytes have arrived.
	 */
	public void process_DOLBY_DELAY(Object val) {
		dolbyDelayBytes = (byte[])val;
		processDolbyDelayValues();
	}
	/**
	 * A format change alters the samples-per-line factor, the frame note and the lipsync zone
	 * ranges, so all three are recomputed here. The thumbnail panel also receives the new format.
	 */
	public void process_VID_FORMAT_INPUT(Object val) {
		videoFormat = ((Integer)val).intValue();
		thPanel.setVideoFormat(videoFormat, -1);
		processDolbyDelayValues();
		
		// isForced60Hz selects the 33 ms note; every other format gets the 40 ms note.
		if (ParameterConstantsHelper.isForced60Hz(videoFormat)) lblTimingNote.setText("<HTML><font size=2>Note: 1 Frame = 33ms</font></HTML>");
		else lblTimingNote.setText("<HTML><font size=2>Note: 1 Frame = 40ms</font></HTML>");

		if (mLipsyncSupported) {
			updateZone_Info_ls();
		}
	}
	/**
	 * The label can only show a name once process_PRESETS_NAMES has filled presetLabels; until
	 * then updatePresetName does nothing.
	 */
	public void process_CURRENT_PRESET(Object val) {
		currentPreset = ((Integer)val).intValue();
		updatePresetName();
	}
	/**
	 * Passes the names to the metadata panel, then rebuilds its profile list through
	 * processMetadataProfile.
	 */
	public void process_PRESETS_NAMES_META(Object val) {

		presetLabels_Meta = (String[])val;
		mdPanel_1.setPresetLabels(presetLabels_Meta);
		
		processMetadataProfile();
	}
	/**
	 * Builds six names to match PROFILES: "Generator" first, then the first five metadata preset
	 * names. It is called both here and at the end of setupDolbyMetadata because either the panel
	 * or the names may come last; the guard turns the earlier call into a no-op. Fewer than five
	 * names makes arraycopy throw.
	 */
	private void processMetadataProfile() {
		if (mdPanel_1 != null && presetLabels_Meta != null) {

			String[] names = new String[6];
			names[0] = "Generator";
			System.arraycopy(presetLabels_Meta, 0, names, 1, 5);
			mdPanel_1.setProfileParameters(getShortName(), PROFILES, names);
		}
	}
	/**
	 * Keeps only the first five names. A shorter array makes arraycopy throw; invokeMethod logs
	 * that and the label is left unchanged.
	 */
	public void process_PRESETS_NAMES(Object val) {
		String[] pl = (String[])val;
		presetLabels = new String[5];
		System.arraycopy(pl, 0, presetLabels, 0, 5);
		
		if (presetDialog != null) {
			presetDialog.setData(presetLabels);
		}
		updatePresetName();
	}
	/**
	 * Example: currentPreset 3 shows presetLabels[1], the second user preset name. Nothing is
	 * shown until the names are known.
	 */
	private void updatePresetName() {
		if (presetLabels != null) {
			if (currentPreset == 0) {
				lblCurrentPreset.setText("Custom");
			}
			else if (currentPreset == 1) {
				lblCurrentPreset.setText("Factory");
			}
			else {
				lblCurrentPreset.setText(presetLabels[currentPreset-2]);
			}
		}
	}
	/**
	 * Only 1 counts as active. It marks the option panel as enabled and unlocks the Dynamic Proc
	 * section button; any other value locks that section.
	 */
	public void process_IAP_STATUS(Object val) {
		
		iapStatus = ((Integer)val).intValue();
				
		oppIAP.setOptionEnabled(iapStatus == 1);
		
		abAudioDyna.setEnabled(iapStatus == 1);
		
	}	
	/**
	 * Both option panels get the serial number for their activation text. The ALC text uses the
	 * serialNumber field and is rebuilt only when processALCStatus runs again, so it shows the
	 * serial number known at that time.
	 */
	public void process_SERIAL_NUMBER(Object val) {
		serialNumber = (String)val;
		
		oppIAP.setSerialNumber(serialNumber);
		mOppLoudnessProcamp.setSerialNumber(serialNumber);
	}
	public void process_ALC_OPTION_STATUS(Object val) {
		alcOptStatus = ((Integer)val).intValue();
		processALCStatus();

	}
	/**
	 * Rebuilds the ALC option texts and states from alcOptStatus, cardName and serialNumber. It is
	 * skipped during the replay and called again from notifyAllDataArrived once agcTab exists,
	 * which it needs. Example: status 2 shows "ALC " + TXT_OPT_ALC_NAMES[2] + " Option is
	 * Activated", enables the option, keeps the upgrade controls because 2 < 4, and gives agcPanel
	 * the text "6-Channel ALC".
	 */
	private void processALCStatus() {
		if (allDataInProgress) return;
		
		StringBuffer sb = new StringBuffer();
		sb.append(cardName+"-OPT-ALC-X (ALC Option).\n" + cardName+"-OPT-ALC-X");
		sb.append(" is a software option that enables the on-board Automatic Loudness Control on " + cardName + ".\n");
		sb.append("For additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Vendor Customer Service at +1-555-0100, and specify card serial number: ");
		sb.append(serialNumber);
		
		String active = "ALC " + TXT_OPT_ALC_NAMES[alcOptStatus] + " Option is Activated";
		
		String notActive = "ALC Option is not Activated";
		
		oppAlc.setTexts(new String[] {sb.toString(), "", active, notActive});
		
		// 6 is the zero-channel status, so every other status counts as activated.
		oppAlc.setOptionEnabled(alcOptStatus != 6);		
				
		// Statuses 0 to 3 cover at most eight channels. The enable button is relabelled "Upgrade
		// ALC" and kept usable together with the key field, so a new key can still be entered
		// while the option is active.
		if (alcOptStatus < 4) {
			JButton btnEn = oppAlc.getEnableButton();
			btnEn.setText("Upgrade ALC");
			btnEn.setEnabled(true);
			oppAlc.getTextFieldKey().setEnabled(true);
		}
		
		agcTab.setEnabled(alcOptStatus != 6);
		if (agcPanel != null) {
			agcPanel.setOptionText(TXT_OPT_ALC_CHANNELS[alcOptStatus]);
		}
	}
	/**
	 * Thirty-two fixed forwarders, one for each key registered in setupProxyProcessors. Reflection
	 * looks them up by the exact name process_AUD_CHANNEL_TYPE_ plus the index, so none of them
	 * can be renamed or removed without breaking that channel.
	 */
	public void process_AUD_CHANNEL_TYPE_0(Object val) {process_AUD_CHANNEL_TYPE(0,val);}
	public void process_AUD_CHANNEL_TYPE_1(Object val) {process_AUD_CHANNEL_TYPE(1,val);}
	public void process_AUD_CHANNEL_TYPE_2(Object val) {process_AUD_CHANNEL_TYPE(2,val);}
	public void process_AUD_CHANNEL_TYPE_3(Object val) {process_AUD_CHANNEL_TYPE(3,val);}
	public void process_AUD_CHANNEL_TYPE_4(Object val) {process_AUD_CHANNEL_TYPE(4,val);}
	public void process_AUD_CHANNEL_TYPE_5(Object val) {process_AUD_CHANNEL_TYPE(5,val);}
	public void process_AUD_CHANNEL_TYPE_6(Object val) {process_AUD_CHANNEL_TYPE(6,val);}
	public void process_AUD_CHANNEL_TYPE_7(Object val) {process_AUD_CHANNEL_TYPE(7,val);}
	public void process_AUD_CHANNEL_TYPE_8(Object val) {process_AUD_CHANNEL_TYPE(8,val);}
	public void process_AUD_CHANNEL_TYPE_9(Object val) {process_AUD_CHANNEL_TYPE(9,val);}
	public void process_AUD_CHANNEL_TYPE_10(Object val) {process_AUD_CHANNEL_TYPE(10,val);}
	public void process_AUD_CHANNEL_TYPE_11(Object val) {process_AUD_CHANNEL_TYPE(11,val);}
	public void process_AUD_CHANNEL_TYPE_12(Object val) {process_AUD_CHANNEL_TYPE(12,val);}


    public void process_AUD_CHANNEL_TYPE_13(Object val)
    {
        process_AUD_CHANNEL_TYPE(13, val);
    }
    public void process_AUD_CHANNEL_TYPE_14(Object val)
    {
        process_AUD_CHANNEL_TYPE(14, val);
    }
    public void process_AUD_CHANNEL_TYPE_15(Object val)
    {
        process_AUD_CHANNEL_TYPE(15, val);
    }
    public void process_AUD_CHANNEL_TYPE_16(Object val)
    {
        process_AUD_CHANNEL_TYPE(16, val);
    }
    public void process_AUD_CHANNEL_TYPE_17(Object val)
    {
        process_AUD_CHANNEL_TYPE(17, val);
    }
    public void process_AUD_CHANNEL_TYPE_18(Object val)
    {
        process_AUD_CHANNEL_TYPE(18, val);
    }
    public void process_AUD_CHANNEL_TYPE_19(Object val)
    {
        process_AUD_CHANNEL_TYPE(19, val);
    }
    public void process_AUD_CHANNEL_TYPE_20(Object val)
    {
        process_AUD_CHANNEL_TYPE(20, val);
    }
    public void process_AUD_CHANNEL_TYPE_21(Object val)
    {
        process_AUD_CHANNEL_TYPE(21, val);
    }
    public void process_AUD_CHANNEL_TYPE_22(Object val)
    {
        process_AUD_CHANNEL_TYPE(22, val);
    }
    public void process_AUD_CHANNEL_TYPE_23(Object val)
    {
        process_AUD_CHANNEL_TYPE(23, val);
    }
    public void process_AUD_CHANNEL_TYPE_24(Object val)
    {
        process_AUD_CHANNEL_TYPE(24, val);
    }
    public void process_AUD_CHANNEL_TYPE_25(Object val)
    {
        process_AUD_CHANNEL_TYPE(25, val);
    }
    public void process_AUD_CHANNEL_TYPE_26(Object val)
    {
        process_AUD_CHANNEL_TYPE(26, val);
    }
    public void process_AUD_CHANNEL_TYPE_27(Object val)
    {
        process_AUD_CHANNEL_TYPE(27, val);
    }
    public void process_AUD_CHANNEL_TYPE_28(Object val)
    {
        process_AUD_CHANNEL_TYPE(28, val);
    }
    public void process_AUD_CHANNEL_TYPE_29(Object val)
    {
        process_AUD_CHANNEL_TYPE(29, val);
    }
    public void process_AUD_CHANNEL_TYPE_30(Object val)
    {
        process_AUD_CHANNEL_TYPE(30, val);
    }
    public void process_AUD_CHANNEL_TYPE_31(Object val)
    {
        process_AUD_CHANNEL_TYPE(31, val);
    }
    /**
     * Empty in this class; receives the channel index 0 to 31 and the raw value from the
     * forwarders above.
     */
    protected void process_AUD_CHANNEL_TYPE(int ch, Object val)
    {
    }
    public void process_SDID_WARNING(Object val)
    {
    }
    /**
     * The value is an index into FIBER_MODELS and is shown both on the Fiber Output tab and on the
     * Info tab. lblFiberModule is always created, even when the Info tab does not show it.
     */
    public void process_OPTIC_FIBER_MODULE(Object val)
    {
        int tmp = (Integer)val;
        lblFiberModuleType.setText(FIBER_MODELS[tmp]);
        lblFiberModule.setText(FIBER_MODELS[tmp]);
    }
    /**
     * Only 1 shows the red note about invalid selections; any other value hides it.
     */
    public void process_FIBER_SELECTION_WARNING(Object val)
    {
        int tmp = (Integer)val;
        txtFiberWarning.setVisible(tmp == 1);
    }
    public void process_REAR_TYPE(Object val)
    {
    }
    // rear card types that provide fiber support
    protected boolean isRearSupportFiber()
    {
        return rearType == 1 || rearType == 3 || rearType == 5 || rearType == 7;
    }
    /**
     * A null value appears as a red "Missing Reference"; any other value appears as its text in
     * the normal color.
     */
    public void process_TIMING_VALUE(Object val)
    {
        if (val == null)
        {
            lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
            lblTimingValue.setText("Missing Reference");
        }
        else
        {
            lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            lblTimingValue.setText(val.toString());
        }
    }
    /**
     * The presence is stored before the allDataInProgress check, so it is kept during the replay;
     * the total delay text is rebuilt once the replay ends.
     */
    public void process_REF_PRESENCE(Object val)
    {
        refPresence = (Integer)val == 1;
        if (allDataInProgress)
            return;

        // here the ref presence has been update, so the delay information is to be updated as well.
        updateTimingDelayTotal_HD(false);
    }
    /**
     * Two presence rows, then the card system combo. The combo is kept in cardSystemComboBox so
     * BeanConfirmationListenerImpl can recognise it as a source and warn when the configuration is
     * lowered.
     */
    private void setupAbusPanel() throws Exception
    {
        AccessButton ab = insertButton(13, "ABUS",  null);
        JPanel pnlAbus = ab.panels[0];
        pnlAbus.setLayout(new MTGridLayout(18, 12));
        JPanel config = createGroupPane(pnlAbus, "Multiple Card Config",8 , 1, 2, 2, 4, 8);
        insertItem(config, "dAbusA1Pres", "dAbusA1Pres_INFO", 0, 0, 2, 1, 0);
        insertItem(config, "dAbusA2Pres", "dAbusA2Pres_INFO", 2, 0, 2, 1, 0);
	cardSystemComboBox = (MTComboBox)insertItem(config, "dCardSystemConfig", "dCardSystemConfig_INFO", 5, 0, 3, 1, 7);
 	cardSystemComboBox.setFramed(false);
 	cardSystemComboBox.setUseInset(true, false);
        cardSystemComboBox.setCellsForComponents(5, 4);

    }
    /**
     * Only reserves the Test section. Its content depends on serviceVersion and is built later by
     * buildTestPanel from notifyAllDataArrived.
     */
    private void setupTestPanel() throws Exception
    {   
        abTest = insertButton(15, "Test",  null);
    }
    /**
     * Both branches bind the same vTest key: a check box on a 10 by 4 grid below version 200, or a
     * combo box on a 14 by 6 grid from 200 on.
     */
    private void buildTestPanel() throws Exception
    {
        JPanel pnl = abTest.panels[0];
        if (serviceVersion < 200)
        {
            pnl.setLayout(new MTGridLayout(10, 4));
            MTCheckBox chk = (MTCheckBox)insertItem_2(pnl, "vTest", "vTest_INFO", 1, 1, 1, 2, 2);
            chk.setFramed(false);
        }
        else
        {
            pnl.setLayout(new MTGridLayout(14, 6));
            MTComboBox cmb = (MTComboBox)insertItem_2(pnl, "vTest", "vTest_INFO", 1, 1, 1, 4, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 3);
        }
    }
    protected void setupAudioOut() throws Exception
    {
    }
	/**
	 * pnlBasic may be null, in which case only the advanced panel is built; pnlAdvanced must not
	 * be null. The advanced pane has eight two-channel mixer tabs titled from CH_PAIRS2 and a
	 * Config tab with the audio insert combo.
	 */
	protected void setupAudioOutputPanel(JPanel pnlBasic, JPanel pnlAdvanced)
			throws Exception {
		if(pnlBasic != null)
		{
			pnlBasic.setLayout(new MTGridLayout(4, 2));
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[0],AUD_MIXER_SHUFFLER_I[0] ,0,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[1],AUD_MIXER_SHUFFLER_I[1],0,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[2],AUD_MIXER_SHUFFLER_I[2],1,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[3],AUD_MIXER_SHUFFLER_I[3],1,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[4],AUD_MIXER_SHUFFLER_I[4],2,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[5],AUD_MIXER_SHUFFLER_I[5],2,1,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[6],AUD_MIXER_SHUFFLER_I[6],3,0,1,1,4);
			insertItem(pnlBasic,AUD_MIXER_SHUFFLER[7],AUD_MIXER_SHUFFLER_I[7],3,1,1,1,4);
		}	
		
        pnlAdvanced.setLayout(new MTGridLayout(21, 1));
        JPanel audioTabs[] = new JPanel[20];
        JTabbedPane audioPaneMixerTab = new JTabbedPane();
        audioPaneMixerTab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        audioPaneMixerTab.setFont(MTBeanConstants.fnt10);

        audioPaneMixerTab.setUI(new CompactTabbedPaneUI(2,2));
        pnlAdvanced.add(audioPaneMixerTab,   new MTGridLayoutConstraint(0, 0, 20, 1));
        int i = 0;
        for (i = 0; i < 8; i++)
        {
            audioTabs[i] = createTab(audioPaneMixerTab, CH_PAIRS2 [i], 21, 1);
        }
        // Tab t mixes channels 2t and 2t+1, so the last tab covers channels 14 and 15.
        setupMixPanel(audioTabs[0], 0, 1);
        setupMixPanel(audioTabs[1], 2, 3);
        setupMixPanel(audioTabs[2], 4, 5);
        setupMixPanel(audioTabs[3], 6, 7);
        setupMixPanel(audioTabs[4], 8, 9);
        setupMixPanel(audioTabs[5], 10, 11);
        setupMixPanel(audioTabs[6], 12, 13);
        setupMixPanel(audioTabs[7], 14, 15);
        
        JPanel pnlConfig =  createTab(audioPaneMixerTab,"Config", 18,8);
        MTComboBox cmbSD = (MTComboBox)insertItem(pnlConfig, "vAUDInsert", "vAUDInsert_INFO", 1, 2, 2, 4, 7);
        cmbSD.setTitle("Audio Insert");
    }
    /**
     * Two channel groups side by side, with a swap check box between them. The swap key index is
     * the pair number ch1/2, so channels 6 and 7 use swap key 3.
     */
    protected void setupMixPanel(JPanel pnl, int ch1, int ch2) throws Exception
    {
        JPanel pnlCh1 = createGroupPane(pnl, CHANNEL_NUMBER[ch1], 16, 8, 0, 0, 10, 1);
        setupMixChannel_HD(pnlCh1, ch1);
        JPanel pnlCh2 = createGroupPane(pnl, CHANNEL_NUMBER[ch2], 16, 8, 11, 0, 10, 1);
        setupMixChannel_HD(pnlCh2, ch2);
        ch1 /= 2;
        MTCheckBox chk = (MTCheckBox)insertItem(pnl, IC_StringKeys.MIXER_SWAP_KEYS[ch1], IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch1], 10, 0, 1, 1, 2);
        chk.setFramed(false);
    }
    /**
     * Per output channel: operation mode, sum level and mute across the top, then Source A and
     * Source B groups. Each source group chooses an ABUS and a channel and has a level slider.
     */
    private void setupMixChannel_HD(JPanel pnlCh1, int ch1) throws Exception
    {

        MTComboBox cmb = 
            (MTComboBox)insertItem(pnlCh1, AUD_OP_MODE_KEYS[ch1], AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3,
                               7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Operation Mode");
        
        cmb = (MTComboBox)insertItem(pnlCh1, AUD_LEVEL_SUM_KEYS[ch1], AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2,
                               7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("SUM (A+B) Level");
        
        MTCheckBox ch = 
            (MTCheckBox)insertItem(pnlCh1, AUD_MUTE_MIX_KEYS[ch1], AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2, 2);
        ch.setFramed(false);
        
        JPanel pnlA = createGroupPane(pnlCh1, "Source A", 1, 9, 4, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlA, AUD_ABUS_SEL_SRC_A_KEYS[ch1],AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        cmb = (MTComboBox)insertItem(pnlA, AUD_CH_SEL_SRC_A_KEYS[ch1],AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
      addSlider(pnlA, AUD_LVL_SRC_A_KEYS[ch1],AUD_LVL_SRC_A_KEYS_I[ch1], 0, 4, 1, 5);


        JPanel pnlB = createGroupPane(pnlCh1, "Source B", 1, 9, 10, 0, 6, 8);
        cmb = (MTComboBox)insertItem(pnlB, AUD_ABUS_SEL_SRC_B_KEYS[ch1],AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("ABUS Select");
        
        cmb = (MTComboBox)insertItem(pnlB, AUD_CH_SEL_SRC_B_KEYS[ch1],AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2, 7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");
        

      addSlider(pnlB, AUD_LVL_SRC_B_KEYS[ch1], AUD_LVL_SRC_B_KEYS_I[ch1], 0, 4, 1, 5);
        
    }
    /**
     * Style 5 is the style whose result setupInput casts to MTSliderH, so every item added here is
     * a horizontal slider.
     */
    private void addSlider(JPanel parent, String key, String Key_INFO, int x, int y, int l, int c)
	{
		insertItem(parent, key, Key_INFO, x, y,  l, c, 5);
    }
    /**
     * Builds the input selector and the paneInput tabs; see processInputTabSubtabs for the tab
     * index rules. The timing sliders and the minimum delay check box report to valueChanged,
     * which keeps the total delay label current. The check box also passes through
     * confirmatonListener before minimum delay is turned on.
     */
    private void setupInput() throws Exception
    {
        abInput = insertButton(0, "Video Input / Output", null);
        final JPanel pnl = abInput.panels[0];

        pnl.setLayout(new MTGridLayout(70, 10));

        MTComboBox cmb =
           (MTComboBox)insertItem(pnl, "vInput1Source", "vInput1Source_INFO", 0, 0, 6, 5, 7);
        
        cmb.setTitle("Input Select");
        cmb.setCellsForComponents(1, 2);
        cmb.setEnableDisableMode();
        
        paneInput = new JTabbedPane();
        paneInput.setFont(MTBeanConstants.fnt10);
        pnl.add(paneInput,   new MTGridLayoutConstraint(15, 0, 55, 10));
        
        
        JPanel tabFiber = new JPanel();
        paneInput.addTab("Fiber Output", tabFiber);
        
        JPanel tabDeglitcher = null;
        // The deglitcher tab is created and laid out only under this flag, and both places check
        // the same flag, so the tab is never used while null.
        if (mDeglitcherSupported)
        {
            tabDeglitcher = new JPanel();
            paneInput.addTab("Deglitcher", tabDeglitcher);
        }

        tabFiber.setLayout(new MTGridLayout(15, 10));
        fiberOutConfig = createGroupPane(tabFiber,"Fiber Output Config", 20, 1, 0, 0, 3, 5);
        cmb = (MTComboBox)insertItem(fiberOutConfig, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 10, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();
        cmb = (MTComboBox)insertItem(fiberOutConfig, "vFiber2Source", "vFiber2Source_INFO", 10, 0, 10, 1, 7);
        cmb.setFramed(false);
        cmb.setEnableDisableMode();

        pnlFib = createGroupPane(tabFiber,"Optic Fiber Module", 5, 14, 3, 0, 2, 7);
        JLabel lbl = new JLabel("Detected");
        lbl.setHorizontalAlignment(JLabel.LEADING);
        lbl.setFont(MTBeanConstants.fnt10);
        pnlFib.add(lbl, new MTGridLayoutConstraint(1,  0, 4, 3));
        
        lblFiberModuleType = new JTextField();
        lblFiberModuleType.setFont(MTBeanConstants.fnt10);
        lblFiberModuleType.setEditable(false);
        pnlFib.add(lblFiberModuleType,     new MTGridLayoutConstraint(1,  3, 4, 11));

        
        
        // Stays visible until dFiberSelWarning first arrives with a value other than 1.
        txtFiberWarning = new JTextField("Note: Selections in red are not valid according to the detected optic fiber module");
        txtFiberWarning.setFont(MTBeanConstants.fnt10);
        txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
        txtFiberWarning.setEditable(false);
        tabFiber.add(txtFiberWarning, new MTGridLayoutConstraint(5, 0, 1, 10));
        
        if (mDeglitcherSupported)
        {
	        
	        
	        tabDeglitcher.setLayout(new MTGridLayout(25, 10));
	        cmb = (MTComboBox)insertItem(tabDeglitcher, "vDeglitcher", "vDeglitcher_INFO",1, 0, 2, 4, 7);
	        cmb.setFramed(false);

	        
	        JPanel pnlTimingValue = createGroupPane(tabDeglitcher, "Input timing to reference",1, 10, 3, 0, 3, 7);
	        lbl = new JLabel("Timing");
	        lbl.setFont(MTBeanConstants.fnt10);
			pnlTimingValue.add(lbl, new MTGridLayoutConstraint(0,   0, 1, 3));
			// Filled by process_TIMING_VALUE; it exists only when the deglitcher tab is built.
			lblTimingValue = new JLabel();
			lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
			pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(0,   3, 1, 7));
	        lblTimingValue.setHorizontalAlignment(JLabel.CENTER);
	        JLabel txt = new JLabel(
	        		"<html>" +
		        		"<font size=3>Note:</font><br><font size=2>To be glitchless, input must be less than one line apart <br>" +
		        				"and synchronous to the reference. Refer to the manual for details." +
		        				"</font></HTML>");
	        tabDeglitcher.add(txt,    new MTGridLayoutConstraint(6,  0, 8,  10));
        }


		// Freeze and Timing are added after Fiber Output and Deglitcher, which fixes the indices
		// that processInputTabSubtabs relies on.
		JPanel pnlFreeze = createTab(paneInput, "Freeze", 25, 4);
		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzType",
				"vFrzType_INFO", 3, 0, 2, 2,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);

		cmb = (MTComboBox) insertItem(pnlFreeze, "vFrzMode",
				"vFrzMode_INFO", 6, 0, 2, 2,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);

		MTCheckBox chk = (MTCheckBox) insertItem(pnlFreeze,
				"vFrzManual", "vFrzManual_INFO",
				9, 0, 2, 2, 2);
		chk.setFramed(false);
        
        
        
        
        
//define panel timing  
		JPanel pnlTiming = createTab(paneInput, "Timing", 25,4);
        
        // Rewritten by updateTimingDelayTotal_HD with the full total delay text.
        lblTotalDelay_HD = new JLabel("Timing:");
        lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
        pnlTiming.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
        
        // Its value 0 means minimum delay is off; refreshFreezeTabState and getTotalDelay both
        // test for that.
        chkMinDelay = (MTCheckBox)insertItem(pnlTiming, "vMinDelayMode", "vMinDelayMode_INFO", 2, 0, 2, 2, 2);
        chkMinDelay.setFramed(false);
        chkMinDelay.setBeanValueChangeListener(this);
        chkMinDelay.setBeanConfirmationListener(confirmatonListener);
        sliderTimingV = (MTSliderH)insertItem(pnlTiming, "vVTiming", "vVTiming_INFO", 4, 0, 4, 4, 5);
        sliderTimingV.setBeanValueChangeListener(this);
        sliderTimingH = (MTSliderH)insertItem(pnlTiming, "vHTiming", "vHTiming_INFO", 8, 0, 4, 4, 5);
        sliderTimingH.setBeanValueChangeListener(this);
        
        lblTimingNote = new JLabel();
        pnlTiming.add(lblTimingNote, new MTGridLayoutConstraint(14, 0, 2, 4));
        lblTimingNote.setFont(MTBeanConstants.fnt10);
        
        sliderTimingF = (MTSliderH)insertItem(pnlTiming, "dFieldMode", "dFieldMode_INFO", 16, 0, 4, 4, 5);
        sliderTimingF.setBeanValueChangeListener(this);

        
        
    }


	/**
	 * Shows the selected sub-tab's title in the header. In the audio section, a Swing component
	 * can have only one parent, so adding audSilencePanel to the newly shown sub-tab also removes
	 * it from the previous one, and the shared panel follows the user across sub-tabs 0 to 3. In
	 * Dynamic Proc, selecting the section redraws the graph.
	 */
	protected void tabSelected(AccessButton button) {
		String txt = button.getSelectedText();
		if (txt != null) {
			tabName.setText(txt);
			if (button == abAudio) {
				// the silence panel is moved into the currently shown audio sub-tab
				if (button.pane.getSelectedIndex() == 0) {
					pnlAudioProc.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				} else if (button.pane.getSelectedIndex() == 1) {
					pnlAudioDowmix.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				} else if (button.pane.getSelectedIndex() == 3) {
					pnlAudioStatus.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));		
				} else if (button.pane.getSelectedIndex() == 2) {
					pnlAudioAESInputs.add(audSilencePanel,new MTGridLayoutConstraint(0,0,8,4));
				}
			} else if (button == abAudioDyna) {
				dynaProc.refreshAudioProcessingGraph();
			}
		}
	}	
	/**
	 * Returns early during the replay or when any part of the status is missing. Otherwise the
	 * parsed value picks a row of four icons; for example, rcpVal "1" loads the ToneStatus icons.
	 * A non-numeric or out-of-range value throws and is logged, leaving the previous icons in
	 * place.
	 */
	private void updateInAudDB() {
		if ((allDataInProgress) || (audStatusValue.status ==null)
			|| (audStatusValue.status[0].rcpVal == null) || (audStatusDbItem == null)) {
			return;
		}
		
		try {
			int icon = Integer.parseInt(audStatusValue.status[0].rcpVal);
			audStatusDbItem.setNone(0, imgAudio_DashBoard[icon][0]);
			audStatusDbItem.setOK(0, imgAudio_DashBoard[icon][1]);
			audStatusDbItem.setWarning(0, imgAudio_DashBoard[icon][2]);
			audStatusDbItem.setError(0, imgAudio_DashBoard[icon][3]);
	
			audStatusDbItem.processAllData();
		}
		catch (Exception ex) {
			log.error("updateInAudDB", ex);
		}
	}
	/**
	 * Uses the first status entry's value for the input 1 dashboard item; updateInDB checks the
	 * rest.
	 */
	private void updateIn1DB() {
		if (in1StausValue.status != null)
			updateInDB(in1StausValue.status[0].rcpVal, in1StatusDbItem);
	
	}	
	/**
	 * Same scheme as updateInAudDB with the four input icon rows: the parsed value picks the row,
	 * and a bad value is logged and ignored.
	 */
	private void updateInDB(String value, DashItemStatus dbItem) {
		if ((allDataInProgress) || (value == null) || (dbItem == null)) {
			return;
		}
		
		try {
			int icon = Integer.parseInt(value);
			dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);
			dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
			dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
			dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);

			dbItem.processAllData();
		}
		catch (Exception ex) {
			log.error("updateInDB", ex);
		}
	}
	/**
	 * Six dashboard slots at fixed indices: dLocalConfig 0, dIn1St 1, avTestStatus 2, aAudioStatus
	 * 3, avRefFormat 4, dHardwareFailure 5. The input and audio items are created with -1 and
	 * receive their icon sets later from updateInDB and updateInAudDB. The dashboard is added to
	 * components along with the other beans.
	 */
	private void setupDB() {
		try {
			MTDashBoard3 db = new MTDashBoard3();		
			DashItemInterface[] dInterfaces = new DashItemInterface[6];
			in1StatusDbItem = new DashItemStatus("dIn1St", "dIn1St_INFO", -1);
			dInterfaces[1] = in1StatusDbItem;
			
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			dInterfaces[0] = lc;
			
			DashItemStatus refStatus =  new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
			dInterfaces[4] = refStatus;
			
			audStatusDbItem = new DashItemStatus("aAudioStatus", "aAudioStatus_INFO", -1);
			dInterfaces[3] = audStatusDbItem;
			
			int[] icons = {25, 26, 23};
			DashItemInfo opMode = new DashItemInfo("avTestStatus", "avTestStatus_INFO", icons);
			dInterfaces[2] = opMode;
			
			DashItemStatus hmStatus = new DashItemStatus("dHardwareFailure", "dHardwareFailure_INFO", 76);
			dInterfaces[5] = hmStatus;
			
			db.setCategories(dInterfaces);
			pnlDB_Title.add(db, new MTGridLayoutConstraint(0,0,7,1));
			super.components.add(db);
		}
		
		catch (Exception e) {
			log.error("setupDB", e);
		}
	}
	/**
	 * Lets sub-panels place their beans through this panel's own insertItem, so they are
	 * registered the same way as the panel's beans; the source argument is not used.
	 */
	public JComponent insertItem(GenericParamGui source, JPanel owner,
								String paramId, String paramInfoId, int x, int y, int rowCnt,
								int colCnt, int style) {
		return insertItem(owner, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
	}
	public JComponent insertItem_2(GenericParamGui source, JPanel owner,
								String paramId, String paramInfoId, int x, int y, int rowCnt,
								int colCnt, int style) {
		return insertItem_2(owner, paramId, paramInfoId, x, y, rowCnt, colCnt, style);
	}
	public boolean isAllDataInProgress() {
		return allDataInProgress;
	}
	protected boolean isSupporting2Modules() {
		return false;
	}
	/**
	 * Runs in two phases. The first mutes handler display work while the base class replays the
	 * data set, then refreshes those displays once. The second reads the installed module types
	 * from the proxy and builds the parts that depend on them: module panels, ALC tab, test panel,
	 * relay check box and the output channel link. Each phase has its own try block, so a failure
	 * in the first does not stop the second.
	 */
	protected void notifyAllDataArrived() {
		try {
			// Set around the replay so the handlers that check the flag skip their display work;
			// the calls after the replay then refresh those displays once.
			allDataInProgress = true;
			super.notifyAllDataArrived();
			allDataInProgress = false;
			
			// dynaProc gets its four section panels only now.
			dynaProc.init(abAudioDyna.panels, DYNA_PROC_Title, DYNA_PROC_Start);
			
			processFactorySelection();
			updateTimingDelayTotal_HD(true);
			
			thPanel.setAllDataReady();
			
			ralmPanel.setAllDataReady();
			
			updateInAudDB();
			updateIn1DB();
		}
		catch (Exception ex) {
			// Reset on failure so the handlers do not stay muted.
			allDataInProgress = false;
			log.error("notifyAllDataArrived", ex);
		}
		
		// Module types are read from the proxy rather than through handlers, because the module
		// sections are built only here.
		try {
			MTParameter param = (MTParameter) proxy.getParameter("dModuleInstalled1");
			module1 = ((Integer) param.getValue()).intValue();
			param = (MTParameter) proxy.getParameter("dModuleInstalled2");
			module2 = ((Integer) param.getValue()).intValue();

			
			String mod1Version=null, mod2Version=null;
			param = (MTParameter) proxy.getParameter("dModuleVer1");
			if (param != null) {
				mod1Version = (String) param.getValue();
			}
			param = (MTParameter) proxy.getParameter("dModuleVer2");
			if (param != null) {
				mod2Version = (String) param.getValue();
			}

			boolean is2Modules = isSupporting2Modules();
			
			// The module sub-tab titles include the module name, and setMenuEnable is later called
			// with the same strings, so both must be built the same way.
			if (is2Modules) {
				modulesAccessButton = insertButton(7, "Audio Modules",  new String[] {"Module #1: "+ MODULE_STR[module1], "Module #2: "+ MODULE_STR[module2]});
				lblModule2.setText(MODULE_STR[module2]);
			}
			else {
				modulesAccessButton = insertButton(7, "Audio Modules",  new String[] {"Module #1: "+ MODULE_STR[module1]});
			}
			lblModule1.setText(MODULE_STR[module1]);
		
			
			pnlModule1 = modulesAccessButton.panels[0];
			pnlModule1.setLayout(new MTGridLayout(1,1));
			
			if (is2Modules) {
				pnlModule2 = modulesAccessButton.panels[1];
				pnlModule2.setLayout(new MTGridLayout(1,1));
			}
			
			modulesAccessButton.setMenuEnable("Module #1: "+ MODULE_STR[module1], (module1 != 0));
			
			if (is2Modules)
				modulesAccessButton.setMenuEnable("Module #2: "+ MODULE_STR[module2], (module2 != 0));
			
			// Module 1 panels take the output channel option from isOutputChannelConfigurable;
			// module 2 panels always get true.
			boolean outChannelConfigurable = isOutputChannelConfigurable();
			//first module
			if (module1 !=0) {
				// Type 1 builds the decoder panel, 4 the DUP701 panel, 3 and 2 the two encoder
				// panels, 5 to 10 DSP700Panel and 11 to 16 DSP700_JAPanel. Any other non-zero type
				// leaves the module tab empty. Each panel gets the module version and the minimum
				// version it supports.
				if (module1 == 1) {
					pnlDolbyDec_1 = new DolbyDecoderPanel(this, 0, outChannelConfigurable, false);
					pnlDolbyDec_1.init();
					pnlModule1.add(pnlDolbyDec_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDolbyDec_1.setModuleVersion(mod1Version);
					pnlDolbyDec_1.setMinSupportedModuleVersion("1.2.0.12");
				}
				else if (module1 ==  4) {
					// upMaxType stays 0 when the module parameter is absent, and it must be set
					// before init runs.
					int upMaxType = 0;
					param = (MTParameter) proxy.getParameter(MODULES[0] + "dDUP701AutomaxType");
					if (param != null) {
						upMaxType = ((Integer) param.getValue()).intValue();
					}

					pnlDup_1 = new DUP701Panel2(this, 0, outChannelConfigurable);
					pnlDup_1.setUpMaxType(upMaxType);
					pnlDup_1.init();
					pnlModule1.add(pnlDup_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDup_1.setModuleVersion(mod1Version);
					pnlDup_1.setMinSupportedModuleVersion("1.3.0.0");
				}
				else if (module1 ==  3) {
					pnlDE_Enc_1 = new XVP3901DolbyE_EncoderPanel(this, 0, outChannelConfigurable);
					pnlModule1.add(pnlDE_Enc_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDE_Enc_1.setModuleVersion(mod1Version);
					pnlDE_Enc_1.setMinSupportedModuleVersion("1.1.2.0");
				}
				else if (module1 ==  2) {
					pnlDD_Enc_1 = new XVP3901DolbyD_EncoderPanel(this, 0, outChannelConfigurable);
					pnlModule1.add(pnlDD_Enc_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDD_Enc_1.setModuleVersion(mod1Version);
					pnlDD_Enc_1.setMinSupportedModuleVersion("1.0.2.5");
				} else if ((module1 >= 5 ) && (module1 <= 10)) {
					pnlDsp_1 = new DSP700Panel(this, 0, module1, outChannelConfigurable);
					pnlDsp_1.setShow5_2_withNoDUP(false);
					pnlDsp_1.setMetadataSourceSupported(true);
					pnlDsp_1.init();
					pnlModule1.add(pnlDsp_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDsp_1.setModuleVersion(mod1Version);
					pnlDsp_1.setMinSupportedModuleVersion("1.0.0.0");
				} else if ((module1 >= 11) && (module1 <= 16)) {
					pnlDspJA_1 = new DSP700_JAPanel(this, 0, module1, outChannelConfigurable);
					pnlDspJA_1.setUseS_atCH5(true);
					pnlDspJA_1.init();
					pnlModule1.add(pnlDspJA_1, new MTGridLayoutConstraint(0,0,1,1));
					pnlDspJA_1.setModuleVersion(mod1Version);
					pnlDspJA_1.setMinSupportedModuleVersion("1.5.0.0");
				} 
			}
			//second  module
			if (is2Modules && module2 != 0) {
				if (module2 == 1) {
					pnlDolbyDec_2 = new DolbyDecoderPanel(this, 1, true, false);
					pnlDolbyDec_2.init();
					pnlModule2.add(pnlDolbyDec_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDolbyDec_2.setModuleVersion(mod2Version);
					pnlDolbyDec_2.setMinSupportedModuleVersion("1.2.0.12");
				}
				else if (module2 ==  4) {
					int upMaxType = 0;
					param = (MTParameter) proxy.getParameter(MODULES[1] + "dDUP701AutomaxType");
					if (param != null) {
						upMaxType = ((Integer) param.getValue()).intValue();
					}
					pnlDup_2 = new DUP701Panel2(this, 1, true);
					pnlDup_2.setUpMaxType(upMaxType);
					pnlDup_2.init();
					pnlModule2.add(pnlDup_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDup_2.setModuleVersion(mod2Version);
					pnlDup_2.setMinSupportedModuleVersion("1.3.0.0");
				}
				else if (module2 ==  3) {
					pnlDE_Enc_2 = new XVP3901DolbyE_EncoderPanel(this, 1, true);
					pnlModule2.add(pnlDE_Enc_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDE_Enc_2.setModuleVersion(mod2Version);
					pnlDE_Enc_2.setMinSupportedModuleVersion("1.1.2.0");
				}
				else if (module2 ==  2) {
					pnlDD_Enc_2 = new XVP3901DolbyD_EncoderPanel(this, 1, true);
					pnlModule2.add(pnlDD_Enc_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDD_Enc_2.setModuleVersion(mod2Version);
					pnlDD_Enc_2.setMinSupportedModuleVersion("1.0.2.5");
				} else if ((module2 >= 5 ) && (module2 <= 10)) {
					pnlDsp_2 = new DSP700Panel(this, 1, module2, true);
					pnlDsp_2.setShow5_2_withNoDUP(false);
					pnlDsp_2.init();
					pnlModule2.add(pnlDsp_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDsp_2.setModuleVersion(mod2Version);
					pnlDsp_2.setMinSupportedModuleVersion("1.0.0.0");
				} else if ((module2 >= 11) && (module2 <= 16)) {
					pnlDspJA_2 = new DSP700_JAPanel(this, 1, module2, true);
					pnlDspJA_2.setUseS_atCH5(true);
					pnlDspJA_2.init();
					pnlModule2.add(pnlDspJA_2, new MTGridLayoutConstraint(0,0,1,1));
					pnlDspJA_2.setModuleVersion(mod2Version);
					pnlDspJA_2.setMinSupportedModuleVersion("1.5.0.0");
				}
			}

			
			tabsPanel.validate();
			tabsPanel.invalidate();
			
			// The ALC section is inserted only now. processALCStatus is called right after because
			// it needs agcTab and agcPanel, and its earlier calls during the replay returned
			// early.
			agcTab = insertButton(5, "Miranda ALC", null);
			agcPanel = new XVP3901AGCPanel(this);
			JPanel pnl = agcTab.panels[0];
			pnl.setLayout(new MTGridLayout(1,1));
			pnl.add(agcPanel, new MTGridLayoutConstraint(0,0,1,1));
			pnl.validate();
			pnl.invalidate();
			processALCStatus();
			
			// panel Test
			buildTestPanel();
			
			tabsPanel.validate();
			tabsPanel.invalidate();
			
			// Refreshes the header title for the first section now that all sections exist.
			tabSelected(buttons[0]);
			
			// The modules section is still built but stays disabled when the feature flag is off.
			if (!mDolbyModulesSupported) {
				modulesAccessButton.setEnabled(false);
			}
			
			// The bypass relay check box is added to the input panel only on rear cards with a
			// relay.
			if (isRearWithRelay()) {
				MTCheckBox chBox = (MTCheckBox) insertItem_2(abInput.panels[0], "dBypassRealy", "dBypassRealy_INFO", 6, 0, 4, 5, 2);
				try {
					chBox.setFramed(false);
				} catch (PropertyVetoException e) {
					log.error("notifyAllDataArrived", e);
				}
				abInput.panels[0].validate();
				abInput.panels[0].invalidate();
			}
			
			// encoder modules follow the output channel parameter of the first module
			if ((module1 == 3) || (module1 == 2)) {
				String key = MODULES[0]+"dOutChannel";
				// The processor is stored in beansCloned under the module key and asked for the
				// current value at once, so the adapter disables the matching audio proc set
				// without waiting for a change.
				GenericProxyProcessor pp = new GenericProxyProcessor(key, adapter);
				pp.setProxy(getProxy());
				beansCloned.put(key, pp);
				pp.processUpdate(key);
			}
		}
		catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}
		
	}
	protected boolean isOutputChannelConfigurable() {
		return true;
	}
	protected boolean isRearWithRelay() {
		return false;
	}
	/**
	 * Only the timing sliders and the minimum delay check box matter. The freeze tabs are
	 * refreshed only for the check box, since it is the only one that changes which tabs are
	 * usable.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		if ((source == sliderTimingH) || (source == sliderTimingV) || (source == sliderTimingF) || (source == chkMinDelay)) {
			updateTimingDelayTotal_HD(source == chkMinDelay);
		}
	}
	/**
	 * Skipped during the replay; notifyAllDataArrived calls it with true afterwards. The sliders
	 * and check box must exist, so setupInput must have succeeded.
	 */
	private void updateTimingDelayTotal_HD(boolean updateFreeze) {
		if (allDataInProgress) {
			return;
		}
		String totalDelay = getTotalDelay(sliderTimingV.getStringValue(), sliderTimingH.getStringValue(),
				sliderTimingF.getStringValue(), chkMinDelay.getIntValue(), refPresence);
		lblTotalDelay_HD.setText(totalDelay);
		
		if (updateFreeze)
			refreshFreezeTabState();
	}
	/**
	 * Appends the non-zero parts in the order frames, lines, horizontal value. A positive part
	 * gets "plus " when pDelay is set or an earlier positive part was written; a negative part is
	 * written as "minus" with its absolute value. Plurals: "frames" for more than one, "lines"
	 * when the absolute value is above 1. Example: fr 0, vt 3, ht 0, pDelay false gives "3 lines
	 * ".
	 */
	private void constructTotalDelay(int fr, int vt, double ht, boolean pDelay, StringBuffer showText) {
		if (fr != 0) {
			if (pDelay) {
				showText.append("plus ");
			}
			showText.append(fr).append(" frame");
			if (fr > 1) {
				showText.append("s");
			}
			showText.append(" ");
		}
		
		if (vt != 0) {
			if (vt < 0) {
				showText.append("minus ").append(-vt).append(" line");
			}
			else {
				if (pDelay || fr > 0) {
					showText.append("plus ");
				}
				showText.append(vt).append(" line");
			}
			if (Math.abs(vt) > 1) {
				showText.append("s");
			}
			showText.append(" ");
		}
		
		if (ht != 0) {
			if (ht < 0) {
				showText.append("minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			}
			else {
				if (pDelay || fr > 0 || vt > 0) {
					showText.append("plus ");
				}
				showText.append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		
	}


	/**
	 * Builds nothing when any slider has no value. The horizontal value may use a decimal comma,
	 * which is turned into a dot before parsing. Example: frames "1", lines "-2", horizontal
	 * "0,5", minimum delay off and reference present gives " Total Delay: processing delay plus 1
	 * frame minus 2 lines plus 0.5 " followed by LEX.GenericUnits[2].
	 */
	private String getTotalDelay(String vTiming, String hTiming, String fTiming, int minDelay, boolean withRef) {
		StringBuffer showText = new StringBuffer();
		if (hTiming != null && fTiming != null && vTiming != null) {
			int fr = Integer.parseInt(fTiming);
			int vt = Integer.parseInt(vTiming);
			hTiming = hTiming.replace(',', '.');
			double ht = Double.parseDouble(hTiming);
			if (minDelay == 0 && withRef) {
				showText.append(" Total Delay: processing delay ");
				constructTotalDelay(fr, vt, ht, true, showText);
			} else {
				showText.append(" Total Delay: ");
				constructTotalDelay(fr, vt, ht, false, showText);
			}
		}
		return showText.toString();
	}
	/**
	 * Creates the metadata panels. The Loudness tab and its panel exist only when
	 * mLoudnessSupported, which is why updateLoudnessControl checks the same flag. The closing
	 * processMetadataProfile call covers the case where the preset names arrived first.
	 */
	private void setupDolbyMetadata() throws Exception {
		if (mLoudnessSupported) {
			mAccessButtonMetaData = insertButton(8, "Dolby Metadata", new String[] {"Config", "Input / Output", "Loudness"});
		} else {
			mAccessButtonMetaData = insertButton(8, "Dolby Metadata", new String[] {"Config", "Input / Output"});
		}

		JPanel pnl1 = mAccessButtonMetaData.panels[0];

		pnl1.setLayout(new MTGridLayout(1, 1));
		int x = 0;
		int y = 0;
		pnl1.add(mdPanel_1 = new XVP3901MetadataPanel(this, 0, true, true), new MTGridLayoutConstraint(x, y, 1, 1));

		JPanel pnl2 = mAccessButtonMetaData.panels[1];

		pnl2.setLayout(new MTGridLayout(1, 1));
		x = 0;
		y = 0;
		pnl2.add(mdPanelCommon = new AMX_MetadataCommonPanel(this, false), new MTGridLayoutConstraint(x, y, 1, 1));

		if (mLoudnessSupported) {
			LoudnessPanel loudnessPanel = new LoudnessPanel(this);
			loudnessPanel.init();

			JPanel pnl3 = mAccessButtonMetaData.panels[2];
			pnl3.setLayout(new MTGridLayout(1, 1));
			x = 0;
			y = 0;
			pnl3.add(loudnessPanel, new MTGridLayoutConstraint(x, y, 1, 1));
		}
		processMetadataProfile();
	}
	protected void setupAudio() throws Exception {
	}
	/**
	 * Resets every color box held by the detector to its default colors; every value in the bean
	 * table must be an MTColorBoxStatus.
	 */
	protected void useAllColorInMTAESDetected(MTAESDetected aesD) {
		Hashtable table = aesD.getBeans();
		Iterator iter = (table.values()).iterator();
		MTColorBoxStatus st;
		while (iter.hasNext()) {
			st = (MTColorBoxStatus) iter.next();
			st.useDefaultColors();
		}
	}
	/**
	 * The label shows "PCM" with the channel number counted from one, so i = 0 gives "1".
	 */
	protected static PcmChannelStatus createMJLabel(int i) {
		PcmChannelStatus lbl = new PcmChannelStatus("PCM", String.valueOf(i + 1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		return lbl;
	}
	/**
	 * Only module 0 is handled; other modules do nothing. The previously disabled set is
	 * re-enabled first, so at most one set is disabled at a time. Example: set 1 disables panes 2
	 * and 3, the CH 9-12 and CH 13-16 tabs.
	 */
	private void disableAudioProc(int module, int set) {
		if (module == 0) {
			if (audioProcDisableSet1 != -1)
				enableAudioProc(module, audioProcDisableSet1);
			audioProcDisableSet1 = set;
			// each set covers two of the channel-group tabbed panes
			int idxPane1 = set * 2;
			int idxPane2 = idxPane1 + 1;
			disableAudioProc(idxPane1);
			disableAudioProc(idxPane2);
		}
	}
	private void enableAudioProc(int module, int set) {
		// each set covers two of the channel-group tabbed panes
		int idxPane1 = set * 2;
		int idxPane2 = idxPane1 + 1;
		enableAudioProc(idxPane1);
		enableAudioProc(idxPane2);
	}
	/**
	 * Acts only when the note tab is present (four tabs). Selecting tab 0 first keeps the
	 * selection off the tab that is being removed.
	 */
	private void enableAudioProc(int idxTab) {
		if (audioProcConfigTabbedPanes[idxTab].getTabCount() == 4) {
			audioProcConfigTabbedPanes[idxTab].setSelectedIndex(0);
			audioProcConfigTabbedPanes[idxTab].removeTabAt(3);
			for (int i = 0; i < 3; i++)
				audioProcConfigTabbedPanes[idxTab].setEnabledAt(i, true);
			audioProcConfigTabbedPanes[idxTab].validate();
			audioProcConfigTabbedPanes[idxTab].invalidate();
		}
	}
	/**
	 * Acts only on a pane with its normal three tabs, so a second call adds no second note tab.
	 * The three settings tabs are disabled and the note tab is selected.
	 */
	private void disableAudioProc(int idxTab) {
		if (audioProcConfigTabbedPanes[idxTab].getTabCount() == 3) {
			for (int i = 0; i < 3; i++)
				audioProcConfigTabbedPanes[idxTab].setEnabledAt(i, false);
			audioProcConfigTabbedPanes[idxTab].addTab("Audio Proc Not Active", createDisableAudioProcNotePanel());
			audioProcConfigTabbedPanes[idxTab].validate();
			audioProcConfigTabbedPanes[idxTab].invalidate();
			audioProcConfigTabbedPanes[idxTab].setSelectedIndex(3);
		}
	}
	private JPanel createDisableAudioProcNotePanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(1, 1));
		JLabel lbl = new JLabel("<HTML>These Audio Proc channels were disabled because they are used by the Dolby Encoder module.  Corresponding audio input channels will not be processed.</HTML>");
		lbl.setFont(MTBeanConstants.fnt14);
		int x = 0;
		int y = 0;
		pnl.add(lbl, new MTGridLayoutConstraint(x, y, 1, 1));
		return pnl;
	}
	/**
	 * Must run before any disableAudioProc call, because it creates audioProcConfigTabbedPanes.
	 * Outer tab i and pane i cover channels 4i+1 to 4i+4, each with Levels, Fixed Delay and
	 * Silence sub-tabs in that order.
	 */
	protected void setupAudioProcPanel_1_32() throws Exception {
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		audioPane.setUI(new CompactTabbedPaneUI(2, 3));
		pnlAudioProc.add(audioPane, new MTGridLayoutConstraint(8, 0, 28, 4));

		JPanel[] audioProcTabs = new JPanel[8];
		audioProcConfigTabbedPanes = new JTabbedPane[8];

		for (int i = 0; i < audioProcTabs.length; i++) {
			audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);

			audioProcConfigTabbedPanes[i] = new JTabbedPane();
			audioProcConfigTabbedPanes[i].setFont(MTBeanConstants.fnt10);
			audioProcTabs[i].add(audioProcConfigTabbedPanes[i], new MTGridLayoutConstraint(0, 0, 1, 1));
			JPanel pnlAudioLevels = createTab(audioProcConfigTabbedPanes[i], "Levels", 8, 4);
			JPanel pnlAudioDelay = createTab(audioProcConfigTabbedPanes[i], "Fixed Delay", 8, 4);
			JPanel pnlAudioConfig = createTab(audioProcConfigTabbedPanes[i], "Silence", 10, 6);

			// Levels
			fillAudioLevelPanel(pnlAudioLevels, i);
			// Fixed delay
			fillAudioDelayPanel(pnlAudioDelay, i);
			// Silence detection
			fillAudioConfigPanel(pnlAudioConfig, i);
		}
	}
	/**
	 * Builds two AES level controls per group: p4 is the first of the four channels and p2 the
	 * first of the two channel pairs. For example, pair 2 uses channels 8 to 11 and CH_PAIRS2
	 * entries 4 and 5. Each channel also gets a phase check box.
	 */
	private void fillAudioLevelPanel(JPanel pnl, int pair) {
		int p4 = pair * 4;

		int p2 = pair * 2;
		int p6, p7, p5;
		MTAES aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2], AUDIO_LVL_KEYS[p4], AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4], AUDIO_MUTE_KEYS_I[p4], AUDIO_LVL_KEYS[p4 + 1], AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1], AUDIO_MUTE_KEYS_I[p4 + 1], AUDIO_LOCK_KEYS[p2], AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4);
		try {
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			// The phase check boxes are created by hand rather than through insertItem, so they
			// are added to components here themselves and placed inside each level slider's own
			// layout panel.
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			p5 = p4 + 1;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}

		aes = (MTAES) insertAES(pnl, CH_PAIRS2[p2 + 1], AUDIO_LVL_KEYS[p4 + 2], AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2], AUDIO_MUTE_KEYS_I[p4 + 2], AUDIO_LVL_KEYS[p4 + 3], AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3], AUDIO_MUTE_KEYS_I[p4 + 3], AUDIO_LOCK_KEYS[p2 + 1], AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4);
		try {
			p6 = p4 + 2;
			MTCheckBox chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			p7 = p4 + 3;
			chkBox = new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void fillPcmPanel(JPanel pnlStatus) {
	}
	/**
	 * Four channel groups on rows 0, 2, 4 and 6, each holding the two delay sliders that
	 * AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS name for that channel.
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair) {
		int p4 = pair * 4;
		JPanel pnl2 = createGroupPane(pnl, CHANNEL_NUMBER[p4], 1, 2, 0, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4], AUDIO_DLY_C_KEYS_I[p4], 0, 0, 1, 1, 5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4], AUDIO_DLY_F_KEYS_I[p4], 0, 1, 1, 1, 5);

		JPanel pnl3 = createGroupPane(pnl, CHANNEL_NUMBER[p4+1], 1, 2, 2, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4+1], AUDIO_DLY_C_KEYS_I[p4+1], 0, 0, 1, 1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4+1], AUDIO_DLY_F_KEYS_I[p4+1], 0, 1, 1, 1, 5);

		pnl2 = createGroupPane(pnl, CHANNEL_NUMBER[p4+2], 1, 2, 4, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4+2], AUDIO_DLY_C_KEYS_I[p4+2], 0, 0, 1, 1,5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4+2], AUDIO_DLY_F_KEYS_I[p4+2], 0, 1, 1, 1,5);

		pnl3 = createGroupPane(pnl, CHANNEL_NUMBER[p4+3], 1, 2, 6, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4+3], AUDIO_DLY_C_KEYS_I[p4+3], 0, 0, 1, 1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4+3], AUDIO_DLY_F_KEYS_I[p4+3], 0, 1, 1, 1, 5);
	}
	/**
	 * Four channel groups, two rows apart; channel index is pair × 4 + i, so pair 1 covers 4 to 7.
	 * Each group holds the alarm check box, the threshold and the no-signal delay.
	 */
	private void fillAudioConfigPanel(JPanel pnl, int pair) {
		try {
		for (int i=0;i<4;i++)
		{
			int _pair = pair*4+i;
		JPanel pnlx = createGroupPane(pnl, CHANNEL_NUMBER[_pair], 1, 3, i*2, 0, 2, 6);
		MTComboBox cmb = (MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair],0,1, 1, 1, 7);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("Threshold");

		cmb = (MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair],0,2, 1, 1, 7);
		cmb.setCellsForComponents(0, 1);
		cmb.setTitle("No Signal Delay");

		MTCheckBox chk = (MTCheckBox) insertItem(pnlx,CHANNELS_ALARMS[_pair], CHANNELS_ALARMS_INFO[_pair],0,0,1,1, 2);
		chk.setFramed(false);
	}
		}
		catch(Exception ex){}
	}
	public void showInfoTab() {
		abInfo.tglButton.setSelected(true);
	}
	/**
	 * Rows 2 to 5 of a 23 by 36 grid, with labels in columns 0 to 9 and read-only values from
	 * column 13. lblModule1 and lblFiberModule are always created because handlers write to them.
	 */
	private void setupInfoTab() {
		int y;
		int x;
		MTGridLayout pnlLayout;
		JLabel lbl;
		// Info Tab
		char ch = 20;
		// The char value 20 widens to int and equals LINE_INFO.
		abInfo = insertButton(ch, "Info", null);
		pnlInfoTab = abInfo.panels[0];
		pnlLayout = new MTGridLayout(23, 36);

		pnlInfoTab.setLayout(pnlLayout);
		lbl = new JLabel("Rear Type");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		y = 2;
		x = 0;
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));

		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		y = 2;
		x = 13;
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(y, x, 1, 23));

		lbl = new JLabel("Optic Fiber Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		// The fiber label and value are placed only when fiber is supported, but lblFiberModule is
		// still created below because process_OPTIC_FIBER_MODULE writes to it.
		if (isFiberSupported()) {
			y = 3;
			x = 0;
			pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));
		}
		lblFiberModule = new JTextField();
		lblFiberModule.setFont(MTBeanConstants.fnt10);
		lblFiberModule.setEditable(false);

		if (isFiberSupported()) {
			y = 3;
			x = 13;
			pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(y, x, 1, 23));
		}

		lbl = new JLabel("Audio Module");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		y = 4;
		x = 0;
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(y, x, 1, 10));

		lblModule1 = new JTextField();
		lblModule1.setFont(MTBeanConstants.fnt10);
		lblModule1.setEditable(false);
		y = 4;
		x = 13;
		pnlInfoTab.add(lblModule1, new MTGridLayoutConstraint(y, x, 1, 23));

		// lblModule2 exists only on two-module cards, and notifyAllDataArrived writes to it only
		// in that same case.
		if (isSupporting2Modules()) {
			lblModule2 = new JTextField();
			lblModule2.setFont(MTBeanConstants.fnt10);
			lblModule2.setEditable(false);
			pnlInfoTab.add(lblModule2, new MTGridLayoutConstraint(5, 13, 1, 23));
		}
	}
	protected boolean isFiberSupported() {
		return true;
	}
	/**
	 * tabName is not used. The panel always goes to rows 6 to 17 across the full width, so a
	 * second call places its panel in the same place.
	 */
	public void addInfoTab(JPanel pnl, String tabName) {
		int y = 6;
		int x = 0;
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(y, x, 12, 36));
	}
	/**
	 * Returns null in this class, so the Dynamic Processing option panel gets no description text
	 * unless overridden; getTXT_OPTION_LOUDNESS works the same way for loudness.
	 */
	protected String getTXT_OPTION_1() {
		return null;
	}
	protected String getTXT_OPTION_LOUDNESS() {
		return null;
	}
	/**
	 * Dynamic Processing and ALC tabs are always added; Loudness and Remote Lipsync only when
	 * supported. mOppLoudnessProcamp is built even when its tab is not added, so handlers that
	 * update it still find an object. The ALC texts stay empty until processALCStatus fills them.
	 */
	private void setupOptionPanel() {
		int size_option;

		// Options Tab
		MultiMenuCollapsablePanel2.AccessButton ab = insertButton(17, "Options", null);
		JPanel pnlOptions = ab.panels[0];
		pnlOptions.setLayout(new MTGridLayout(1, 1));

		JTabbedPane paneOptions = new JTabbedPane();
		paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);

		char size_OPTION_PANE_Y = 13;
		JPanel option1 = createTab(paneOptions, "Dynamic Processing", 13, 1);
		oppIAP = new OptionPanel(10, 4, 
				"Dynamic Processing activation", 
				getTXT_OPTION_1(), 
				"Warning: If you disable the Dynamic Processing option, you will need to enter the license key again to reactivate it.", 
				"Dynamic Processing Option is Activated",
				"Dynamic Processing Option is not Activated");
		oppIAP.setOptionPanelListener(this);
		option1.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));


		size_option = 13;
		optionAlc = MTGenericPanel.createTab(paneOptions, "ALC", size_option, 1);
		oppAlc = new OptionPanel(10, 4, "ALC activation", "", "", "", "");
		oppAlc.setOptionPanelListener(this);
		optionAlc.add(oppAlc, new MTGridLayoutConstraint(0, 0, 8, 1));


		size_option = size_OPTION_PANE_Y;
		JPanel optionLoudness = new JPanel();
		optionLoudness.setLayout(new MTGridLayout(size_option, 1));
		// The loudness tab panel is built either way; only adding it to the pane depends on the
		// flag.
		if(mLoudnessSupported) {
			paneOptions.addTab("Loudness Measurement", optionLoudness);
		}

		mOppLoudnessProcamp = new OptionPanel(10, 4,
				"Loudness Measurement activation",
				getTXT_OPTION_LOUDNESS(),
				"Warning: If you disable the Loudness option, you will need to enter the license key again to reactivate it.",
				"Loudness Measurement Option is Activated",
				"Loudness Measurement Option is not Activated");
		mOppLoudnessProcamp.setOptionPanelListener(this);
		optionLoudness.add(mOppLoudnessProcamp, new MTGridLayoutConstraint(0, 0, 8, 1));

		JPanel optionLipsync = new JPanel();
		optionLipsync.setLayout(new MTGridLayout(size_option, 1));
		if(mLipsyncSupported) {
			paneOptions.addTab("Remote Lipsync", optionLipsync);
		}
	}
	/**
	 * Sends a license key to the parameter that belongs to the panel it came from; a source
	 * matching none of the three panels is ignored.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source == oppIAP) {
			try {
				setParameter("dIAPKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		} else if (source == oppAlc) {
			try {
				setParameter("dALCOptKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage", ex);
			}
		} else if (source == mOppLoudnessProcamp) {
			try {
				setParameter("dLoudOptKeys", "SET", key);
			} catch (Exception ex) {
				log.error("sendOptionKeyMessage LOUDNESS_OPTION_KEY", ex);
			}
		}
	}
	public void cancelOption(OptionPanel source) {
	}


    //{{{  setupPresetsPanel
    private void setupPresetsPanel() throws Exception {
    	// Builds a Factory group with two check boxes and Load Factory; a User Presets group bound
    	// to dUserMode, dLoadConfig and dSaveConfig; buttons for profiles and preset labels; and a
    	// Current Preset box added to tabsPanel at row 21, outside the section. Load and save pass
    	// through confirmatonListener first.
    	JLabel lbl;
        
        AccessButton ab = insertButton(
                16,
                "Factory / Presets",
                null);
        
        JPanel presetsPanel = ab.panels[0];
        
        presetsPanel.setLayout(new MTGridLayout(45, 10));
        
        JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 0, 9, 4);
        
        JPanel framePresets = createGroupPane(presetsPanel, "User Presets", 6, 10, 10, 0, 9, 6);
        
        chkFactoryParameters = new JCheckBox("Card Parameters");
        chkFactoryParameters.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryParameters, new MTGridLayoutConstraint(0, 0, 1, 10));
        chkFactoryParameters.addItemListener(this);
        
        chkFactoryAlarms = new JCheckBox("Card Alarms");
        chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1, 0, 1, 10));
        chkFactoryAlarms.addItemListener(this);
        
        btnFactory = new JButton("Load Factory...");
        btnFactory.setFont(MTBeanConstants.fnt10);
        frameFactory.add(btnFactory, new MTGridLayoutConstraint(2, 1, 1, 8));
        btnFactory.addActionListener(this);
        
        MTComboBox cmbUserConfig = (MTComboBox)insertItem(
                framePresets, "dUserMode", "dUserMode_INFO", 1, 0, 2, 10, 7);
        cmbUserConfig.setUseInset(false);
        cmbUserConfig.setFramed(false);
        cmbUserConfig.setCellsForComponents(0, 1);
        
        btnUserLoad = (MTButtonChoice)insertItem(
                framePresets, "dLoadConfig", "dLoadConfig_INFO", 4, 0, 2, 5, 18);
        btnUserLoad.setOpaque(false);
        btnUserLoad.setBeanConfirmationListener(confirmatonListener);
        
        btnUserSave = (MTButtonChoice)insertItem(
                framePresets, "dSaveConfig", "dSaveConfig_INFO", 4, 5, 2, 5, 18);
        btnUserSave.setOpaque(false);
        btnUserSave.setBeanConfirmationListener(confirmatonListener);
        
        btnProfiles = new JButton("Profiles...");
        btnProfiles.setFont(MTBeanConstants.fnt10);
        btnProfiles.addActionListener(this);
        presetsPanel.add(btnProfiles, new MTGridLayoutConstraint(37, 3, 2, 4));
        
        btnPresetEdit = new JButton("Edit Presets Label...");
        btnPresetEdit.setFont(MTBeanConstants.fnt10);
        btnPresetEdit.addActionListener(this);
        presetsPanel.add(btnPresetEdit, new MTGridLayoutConstraint(39, 3, 2, 4));
        
        JPanel currentPresetPanel = new JPanel();
        currentPresetPanel.setBackground(Color.GRAY);
        currentPresetPanel.setOpaque(false);
        currentPresetPanel.setLayout(new MTGridLayout(2, 1));
        tabsPanel.add(currentPresetPanel, new MTGridLayoutConstraint(21, 0, 2, 1));
        
        lbl = new JLabel("Current Preset");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setFont(MTBeanConstants.fnt12);
        currentPresetPanel.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
        
        lblCurrentPreset = new JLabel();
        lblCurrentPreset.setFont(MTBeanConstants.fnt12);
        lblCurrentPreset.setHorizontalAlignment(JLabel.CENTER);
        lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
        currentPresetPanel.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));
    }
    //}}}
    
    private void loadFactory() {
        // Both boxes checked sends 3, parameters only sends 1. With neither checked nothing is
        // asked or sent, and Cancel sends nothing.
        int factoryType = 0;
        
        // bit 1: alarms, bit 0: parameters
        if(chkFactoryAlarms.isSelected()) factoryType |= 2;
        if(chkFactoryParameters.isSelected()) factoryType |= 1;
        
        if(factoryType == 0) return;
        
        if(JOptionPane.showConfirmDialog(
                this,
                LEX.LOAD_FACTORY_WARNING_MSG_SEL,
                "Load Factory Settings Confirmation",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            
            try {
                setParameter("dLoadFactory", "SET", new Integer(factoryType));
            } catch (Exception ex) {
                log.error("loadFactory", ex);
            }
        }
    }
    /**
     * Load Factory is usable only while at least one box is checked. It is called on each box
     * change and once after the data replay.
     */
    private void processFactorySelection() {
        btnFactory.setEnabled(chkFactoryParameters.isSelected() || chkFactoryAlarms.isSelected());
    }
    //{{{  ItemListener implementation
    public void itemStateChanged(ItemEvent itemEvent) {
        // Either factory box change only re-evaluates whether Load Factory is usable.
        if(itemEvent.getSource() == chkFactoryParameters) {
            processFactorySelection();
        } else if(itemEvent.getSource() == chkFactoryAlarms) {
            processFactorySelection();
        }
    }
    //}}}
    
    //{{{  ActionListener implementation
    public void actionPerformed(ActionEvent e) {
        // Dispatches by source. The AFD substitution dialog is created new each time with the
        // current table. Auto-delay buttons are matched by position, and index i asks the card to
        // align pair i.
        if( e.getSource()==btnProfiles) {
            showProfile();
        }
        else if( e.getSource()==btnPresetEdit) {
            showPresetEditor();
        }
        else if( e.getSource()==btnFactory) {
            loadFactory();
        } else if(e.getSource() == btnAFDPreset) {
            showAFDDialog();
        }  else if( e.getSource()==btnEdit) {
            afdRepPanel = new AFD_ReplacementPanel();
            afdRepPanel.setListener(this);
            afdRepPanel.setReplacement(afdReplacements);
            afdRepPanel.showDialog(this, "AFD Substitution Table", 420,300);
        } else if(e.getSource() == lipsync_btnFull) {
            setFullScreenLipsyncZone();
        } else {
            int idx = -1;
            if(btnAutoDelay != null) {
                for(int i = 0; i < btnAutoDelay.length; i++) {
                    if(e.getSource() == btnAutoDelay[i]) {
                        idx = i;
                    }
                }
                
                if(idx != -1) {
                    setAutoAdjust(idx);
                    return;
                }
            }
        }
    }
    //}}}
    
    private int getValue(String key) {
        // Returns -1 when the parameter is missing, is not an Integer, or the lookup throws, so -1
        // stands for every kind of failure.
        try {
            MTParameter param = (MTParameter)proxy.getParameter(key);
            if(param == null) {
                return -1;
            } else {
                return ((Integer)param.getValue()).intValue();
            }
        } catch (Exception eX) {
            return -1;
        }
    }
    /**
     * Opened instead of the save confirmation when the current metadata preset is 0. The dialog
     * reports back through userPresetDialogClosed and doSaveConfig.
     */
    protected void showMetadataWarning() {
        metadataPresetWarningPanel = new DolbyMetadataPresetConfirmationPanel(
                this,
                false,
                new XVP3901MetadataPanel[] { mdPanel_1},
                this);
        metadataPresetWarningPanel.setSize(new Dimension(600, 300));
        metadataPresetWarningPanel.setVisible(true);
    }
    /**
     * @see DolbyMetadataPresetConfirmationPanel.DolbyMetadataPresetConfirmationPanelOwner#userPresetDialogClosed(DolbyMetadataPresetConfirmationPanel)
     */
    public void userPresetDialogClosed(DolbyMetadataPresetConfirmationPanel source) {
        // Dropping the reference lets the next save open a new dialog.
        metadataPresetWarningPanel = null;
    }
    /**
     * Sends the save directly, without the confirmation that btnUserSave goes through.
     */
    public void doSaveConfig(DolbyMetadataPresetConfirmationPanel source) {
        try {
            setParameter("dSaveConfig", "SET", new Integer(1));
        } catch(Exception ex) {
            log.error("loadUser - " + x, ex);
        }
    }
    /**
     * False only when the metadata panel exists and its current preset is 0; with no panel the
     * save goes ahead.
     */
    protected boolean checkMetadataPresets() {
        if(mdPanel_1 != null) {
            int preset = mdPanel_1.getCurrentPreset();
            if(preset == 0) return false;
        }
        return true;    
    }
    /**
     * The panel is created here but filled only in notifyAllDataArrived through dynaProc.init; the
     * four sub-tabs take the DYNA_PROC_Title names.
     */
    private void setupAudioDyna() throws Exception {
        
        this.abAudioDyna = insertButton(6, "Dynamic Proc.", new String[] { DYNA_PROC_Title[0], DYNA_PROC_Title[1], DYNA_PROC_Title[2], DYNA_PROC_Title[3] });
        this.dynaProc = new AudioDynamicProcPanel(this);
    }
    /**
     * Shows preset label editor dialog
     */
    private void showPresetEditor() {
        // A new dialog each time, prefilled with the known names. presetDialog is kept so
        // process_PRESETS_NAMES can refresh it while it is open, and panelClosed clears it.
        presetDialog = new PresetNameDialog(this, true, 5, 16);
        presetDialog.setPresetNameDialogParent(this);
        if(presetLabels != null) {
            presetDialog.setData(presetLabels);
        }
        presetDialog.setVisible(true);
    }
    /**
     * Sends the preset index and the new name together as one two-element array.
     */
    public void setPresetName(final int preset, final String name) {
        try {
            getProxy().setParameter(
                    "dPresetsName", "SET", new Object[] { new Integer(preset), name });
        } catch (Exception ex) {
            log.error("setPresetName", ex);
        }
    }
    public void panelClosed(PresetNameDialog panel) {
        presetDialog = null;
    }
    /**
     * Opens the profile transfer window, unless it is already open
     */
    private void showProfile() {
        
        // Only one transfer window at a time; ProfileOwner.profileWIndowClosed clears profiler so
        // another can open.
        if (profiler != null) {
            return;
        }
        
        try {
            
            MTFirmwareData fw =
                    (MTFirmwareData) proxy.getParameter(
                    new MTFirmwareData(100));
            
            // Without firmware data no window is opened and profiler stays null.
            if (fw != null) {
                profiler =
                        new ProfileTransferPanel(
                        
                        proxy,
                        getShortName(),
                        true,
                        new ProfileOwner(),
                        fw);
                
                Integer[] ids = PROFILES_XVP;
                
                profiler.setProfilesList(ids, MTProfileData.getPresetTexts(ids));
                profiler.setCompareExtraParameters(true);
                
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.setCompare(false);
                profiler.pack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Callback handed to ProfileTransferPanel in showProfile; it shares the profiler field with
     * the outer panel.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        /**
         * Clearing the field is what lets showProfile open a new window.
         */
        public void profileWIndowClosed() {
            profiler = null;
        }
        
        public boolean isEquals(Object outgoingData, Object incomingData) {
            // Reports a match for any pair of data whenever the window is open, and a mismatch
            // once it has closed.
            // The compared data is ignored. The result is true only while the transfer window is
            // still open.
            if (profiler == null)
                return false;
           return true;   
        }

    }
    /**
     * Reference presence group on rows 1 to 3, then the reference origin and type selectors below
     * it.
     */
    private void setupRefPanel() throws Exception {
    	JPanel refStatus;
        
        AccessButton ab = insertButton(12, "Reference", null);
        
        JPanel pnl = ab.panels[0];
        
        pnl.setLayout( new MTGridLayout(15, 4) );
        
        refStatus =
                createGroupPane(
                pnl, "Reference Presence",
                3,
                1,
                1,
                1,
                3,
                2 );
        
        // The external reference row exists only when extRefSupported; rows 1 and 2 keep their
        // place, so row 0 stays empty otherwise.
        if(extRefSupported) insertItem(refStatus, "dRefExtPres", "dRefExtPres_INFO", 0, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS2997Presence", "vRefURS2997Presence_INFO", 1, 0, 1, 1, 0);
        insertItem(refStatus, "vRefURS25Presence", "vRefURS25Presence_INFO", 2, 0, 1, 1, 0);
        
        insertItem(pnl, "avRefOrigin", "avRefOrigin_INFO", 4, 1, 4, 2, 4);
        
        insertItem(pnl, "dUrsType", "dUrsType_INFO", 8, 1, 3, 2, 4);
    }
    /**
     * Waits until both the format and at least 32 bytes are known, enough for 16 pairs at two
     * bytes each, then updates every pair that has a label.
     */
    private void processDolbyDelayValues() {
        if(videoFormat == -1 || dolbyDelayBytes == null) return;
        if(dolbyDelayBytes.length < 32) return;
        
        // audio samples per video line
        double sPerLine = 0.0;
        boolean is60Hz = ParameterConstantsHelper.isForced60Hz(videoFormat);
        
        // The factor depends only on whether isForced60Hz is true; it divides the sample count to
        // give lines.
        if(is60Hz) sPerLine = 3.051;
        else sPerLine = 3.072;
        
        for(int i=0; i < lblGBandLines.length; i++) processDolbyDelayValues(i, sPerLine);
    }
    /**
     * Single-pair version, using dolbyDelayLenByteLen as the minimum length instead of 32.
     */
    protected void processDolbyDelayValues(int pair) {
        if(videoFormat == -1 || dolbyDelayBytes == null) return;
        if(dolbyDelayBytes.length < dolbyDelayLenByteLen) return;
        
        double sPerLine = 0.0;
        boolean is60Hz = ParameterConstantsHelper.isForced60Hz(videoFormat);
        
        if(is60Hz) sPerLine = 3.051;
        else sPerLine = 3.072;
        
        processDolbyDelayValues(pair, sPerLine);
        
    }
    /**
     * Example: bytes 0x01 and 0x2C give 300 samples; with sPerLine 3.072, lines = (int)(300 /
     * 3.072) = 97 and msec = 300 / 48 = 6.25, so the label reads "97 lines (6.25 ms)" and
     * auto-adjust is enabled. Any other channel type shows "N/A" and disables the button.
     */
    private void processDolbyDelayValues(int pair, double sPerLine) {
        int lines = -1;
        int samples;
        double msec;
        
        int idx = pair * 2;
        int inChIdx = idx;        
        
        // The input channel index equals the byte index 2 × pair.
        if(pcmValues[inChIdx] == 2) {
            // two bytes per pair, big endian sample count at 48 kHz
            samples = dolbyDelayBytes[idx] << 8 | dolbyDelayBytes[idx+1] & 0xff;
            // The cast truncates, so a fraction of a line is dropped rather than rounded.
            lines = (int)((samples / sPerLine));
            msec = ((double)samples / 48.0);
           lblGBandLines[pair].setText(new StringBuffer().append(lines).append(" lines (").append(dlbyDelayFormatter.format(msec)).append(" ms)").toString());	
            btnAutoDelay[pair].setEnabled(true);
        } else {
            lblGBandLines[pair].setText("N/A");
            btnAutoDelay[pair].setEnabled(false);
        }
    }
    /**
     * Sends the pair index; the card does the alignment.
     */
    private void setAutoAdjust(int idx) {
        try {
            setParameter("dDolbyDelayNow", "SET", new Integer(idx));
        } catch (Exception ex) {
            log.error("setAutoAdjust", ex);
        }
    }
    /**
     * Frame images can be replaced through the UIManager keys frame_43 and frame_169; otherwise
     * the built-in images are used. Two monitors sit side by side, input on the left and output on
     * the right, with config rows below; buildSpecificAFD then adds the substitution group.
     */
    protected void setupAFD(JPanel pnlAFD, boolean addWarning) {
        String imagePathName;
        
        Class cl = getClass();
        
        // UIManager.getString returns null when the key is not set, which selects the built-in
        // path.
        imagePathName = UIManager.getString("frame_43");
        if(imagePathName == null)
            imagePathName = "/com/briberia/icontrol/images/frame_43.png";
        img43 = new ImageIcon(cl.getResource(imagePathName));
        
        imagePathName = UIManager.getString("frame_169");
        if(imagePathName == null)
            imagePathName = "/com/briberia/icontrol/images/frame_169.png";
        img169 = new ImageIcon(cl.getResource(imagePathName));
        
        pnlAFD.setLayout(new MTGridLayout(20, 30));
        
        pnlMonitorContainer1 = new ImagePanel();
        pnlAFD.add(pnlMonitorContainer1, new MTGridLayoutConstraint(0, 0, 7, 14));
        pnlMonitorContainer1.attrStrTitle = attrString_IN;
        
        pnlMonitorContainer2 = new ImagePanel();
        pnlAFD.add(pnlMonitorContainer2, new MTGridLayoutConstraint(0, 16, 7, 14));        
        pnlMonitorContainer2.attrStrTitle = attrString_OUT;
        
        JPanel pnlConfig =
                createGroupPane(pnlAFD, "Config", 60, 10, 7, 0, 8, 30);
        
        insertItem(pnlConfig, "dAFDStatus", "dAFDStatus_INFO", 0, 0, 9, 4, 0);
        
        MTComboBox cmbo;
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDMode", "dAFDMode_INFO", 10, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDType", "dAFDType_INFO", 20, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDInsertionLine", "dAFDInsertionLine_INFO", 30, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        cmbo =
                (MTComboBox) insertItem(
                pnlConfig, "dAFDInsertion", "dAFDInsertion_INFO", 40, 0, 9, 4, 7);
        cmbo.setFramed(false);
        cmbo.setUseInset(false);
        
        lblAFD = new JLabel(" Default");
        lblAFD.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(lblAFD, new MTGridLayoutConstraint(50, 0, 9, 2));
        
        txtAFDValue = new JTextField();
        txtAFDValue.setHorizontalAlignment(JTextField.LEADING);
        txtAFDValue.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(txtAFDValue, new MTGridLayoutConstraint(50, 2, 9, 3));
        
        btnAFDPreset = new JButton("Change...");
        btnAFDPreset.setMargin(new Insets(btnAFDPreset.getMargin().top, 0, btnAFDPreset.getMargin().bottom, 0));
        btnAFDPreset.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(btnAFDPreset, new MTGridLayoutConstraint(50, 5, 9, 2));
        btnAFDPreset.addActionListener(this);
        
        MTCheckBox chk = (MTCheckBox)insertItem(pnlConfig, "dAFDKeepLast", "dAFDKeepLast_INFO", 50, 7, 9, 2, 2);
        try {
            chk.setFramed(false);
        } catch (Exception ex) {
            log.error(ex);
        }
        
        // An initial 32-entry table, so the Edit Table dialog has data before the first
        // dAFDReplace value arrives.
        afdReplacements = new int[32];

        buildSpecificAFD(pnlAFD);
        
        if(addWarning) {
            lblWarning_AFD = new JLabel();
            pnlAFD.add(lblWarning_AFD, new MTGridLayoutConstraint(18, 0, 2, 30));
        }
    }
    /**
     * Runs once from the static initializer and fills mapImages with keys 0 to 19 in imageNames
     * order; the resources are resolved through the AMX1881_64 class.
     */
    static void loadImages() {
        for(int i=0; i < imageNames.length; i++) {
            Integer index = new Integer(i);
            ImageIcon img;
            img = new ImageIcon(AMX1881_64.class.getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));
            mapImages.put(index, img.getImage());
        }
    }    
    /**
     * Adds the substitution group with its enable check box and the Edit Table button, which
     * actionPerformed handles.
     */
    protected void buildSpecificAFD(JPanel pnlAFD) {
        JPanel pnlConfig = createGroupPane(pnlAFD, "AFD Substitution Table", 10, 5, 15, 0, 3, 15);
        btnEdit = new JButton("Edit Table...");
        btnEdit.setFont(MTBeanConstants.fnt10);
        pnlConfig.add(btnEdit, new MTGridLayoutConstraint(5, 0, 5, 3));
        btnEdit.addActionListener(this);
        
        MTCheckBox chk = (MTCheckBox)insertItem(pnlConfig, "dAFDReplaceEnable", "dAFDReplaceEnable_INFO", 0, 0, 4, 5, 2);
        try {
            chk.setFramed(false);
        } catch (Exception ex) {
            log.error("buildSpecificAFD", ex);
        }
    }
    protected void processAFDMode() {
        // the substitution table is editable only in AFD mode 2
        btnEdit.setEnabled(afdMode == 2);
    }
    /**
     * @see AFD_ReplacementPanel.Listener#replacementApply(AFD_ReplacementPanel, byte[])
     */
    public void replacementApply(AFD_ReplacementPanel source, byte[] replacements) {
        // afdReplacements is not changed here; it changes only through process_AFD_REPLACE.
        try {
            setParameter("dAFDReplace", "SET", replacements);
        } catch (Exception e) {
            log.error("replacementApply", e);            
        }
    }


    /**
     * Sends AFD_DEFAULTS, the 20-entry table in which every value maps to itself.
     */
    public void replacementDefault(AFD_ReplacementPanel source) {
        try {
            setParameter("dAFDReplace", "SET", AFD_DEFAULTS);
        } catch (Exception e) {
            log.error("replacementApply", e);
        }
    }
    /**
     * Clearing the field stops process_AFD_REPLACE from pushing tables to a closed dialog.
     */
    public void replacementPanelClosed(AFD_ReplacementPanel source) {
        afdRepPanel = null;
    }
    /**
     * Replaces the output image only when afdOut has changed, but always rewrites the tail text,
     * because afdMode can change it even when the image stays the same.
     */
    protected void processImage2() {
        if (idxImage2 != afdOut) {
            idxImage2 = afdOut;
            showImage(idxImage2, pnlMonitorContainer2);
        }
        refreshAfdOut();
        pnlMonitorContainer2.repaint();
    }//end processImage2
    /**
     * 0x14, that is 20, is one past the last image key, so that status is shown as no image. The
     * input tail text is rewritten only on a change, and processImage2 always runs after it.
     */
    private void processImage1() {
        int tmp;
        if (afdStatusValue == 0x14) {
            tmp = -1;
        } else {
            tmp = afdStatusValue;
        }
        if (idxImage1 != tmp) {
            idxImage1 = tmp;
            showImage(idxImage1, pnlMonitorContainer1);
            refreshAfdIn();
        }
        processImage2();
    }//end processImage1
    /**
     * -1 clears the picture and keeps the 16:9 frame. Any other index loads its image, with the
     * 16:9 frame for indices above 9.
     */
    protected void showImage(int idx, ImagePanel pnl) {
        if (idx == -1) {
            pnl.setImage(null, true);
        } else {
            pnl.setImage((Image)mapImages.get(new Integer(idx)), idx > 9);
        }
        pnl.repaint();
    }//end showImage
    /**
     * Indices outside 0 to 19 count as none. Example: idxImage2 4 with afdMode 1 shows "Inserted:"
     * + AFD_VALUES[4]; afdMode 3 always shows "Inserted: None".
     */
    protected void refreshAfdOut() {
        if (pnlMonitorContainer2 == null) {
            return;
        }
        int tmp = idxImage2;
        if (idxImage2 < 0 || idxImage2 >= 0x14) {
            tmp = -1;
        }

        // afdMode 3 reports nothing inserted whatever the output index is.
        if (afdMode != 3 && tmp != -1) {
            pnlMonitorContainer2.setTextTail("Inserted:" + AFD_VALUES[tmp]);
        } else {
            pnlMonitorContainer2.setTextTail("Inserted: None");
        }
    }//end refreshAfdOut
    /**
     * Shows the detected AFD only for indices 0 to 19, otherwise "Detected:N/A".
     */
    private void refreshAfdIn() {
        if (pnlMonitorContainer1 == null) {
            return;
        }
        if (idxImage1 >= 0 && idxImage1 < 0x14) {
            pnlMonitorContainer1.setTextTail("Detected:" + AFD_VALUES[idxImage1]);
        } else {
            pnlMonitorContainer1.setTextTail("Detected:N/A");
        }
    }//end refreshAfdIn
    /**
     * Input formats 0 and 1 select the wider panel variant. The dialog opens on the index of the
     * current afdValue, and the panel is cleaned up and cleared as soon as showDialog returns.
     * processAFDDependents also closes it early when editing becomes disabled.
     */
    private void showAFDDialog() {
        try {
            MTParameter param = (MTParameter) super.proxy.getParameter("vFormatIn");
            int inFormat = 0;
            if (param != null) {
                inFormat = (Integer)param.getValue();
            }
            boolean isSD = inFormat == 0 || inFormat == 1;
            afdSelPanel = new AFDSelectionPanelSMPTE(isSD);
            afdSelPanel.setAFDSelectionListener(this);
            //the dialog width depends on the kind of AFD selection panel.
            int w = 0;
            if(isSD){
                w = 490;
            }else{
                w = 300;
            }
            afdSelPanel.showDialog(this, "Select AFD", AFD_TO_SUPPORTED_VALUES[afdValue], w, 560);
            if (afdSelPanel != null) {
                afdSelPanel.cleanUp();
                afdSelPanel = null;
            }
        }catch(RemoteException rex){
            log.error("processAFDDependents", rex);
        }
    }//end showAFDDialog
    /**
     * Sends a value only when the user armed an index different from the one already selected; -1
     * means nothing is armed.
     */
    public void afdApply(AFDSelectionPanelSMPTE source) {

        int idx = source.getArmedPanelIndex();
        // Example: armed index 3 while 5 is selected sends AFD value 8.
        if (idx != source.getRealSelectedIndex() && idx != -1) {
            try {
                idx = AFD_TO_SUPPORTED_VALUES_SET[idx];
                setParameter("dAFDValue", "SET", new Integer(idx));

            } catch (Exception e) {

            }
        }
    }
    /**
     * afdMode 1 means forced, and the value stays editable. Otherwise the value is editable only
     * when keep-last is active and set to 0. When it is not editable, the text is cleared and any
     * open selection dialog is closed. The input and output monitors are refreshed at the end.
     */
    protected void processAFDDependents() {
        try {
            boolean enabled;
            if (afdMode == 1) { //forced
                lblAFD.setText(" Forced");
                enabled = true;
            } else {
                lblAFD.setText(" Default");
                MTParameter pInfo = (MTParameter)proxy.getParameter("dAFDKeepLast_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo)pInfo.getValue();
                MTParameter pVal = (MTParameter)proxy.getParameter("dAFDKeepLast");
                int keepLast = ((Integer)pVal.getValue()).intValue();
                // Both the keep-last info and its value are read from the proxy here, which is why
                // process_AFD_KEEP_LAST can ignore its argument.
                enabled = chInfo.isActive && keepLast == 0;//0=Off
            }

            txtAFDValue.setEnabled(enabled);
            txtAFDValue.setText(enabled ? AFD_NAME_SMPTE[afdValue] : null);
            btnAFDPreset.setEnabled(enabled);

            // Closing an open selection dialog keeps it from sending a value that can no longer be
            // edited.
            if (afdSelPanel != null) {
                if (!enabled) {
                    afdSelPanel.cleanUp();
                    afdSelPanel = null;
                }
            }

            processImage1();

        }catch(RemoteException rex){
            log.error("processAFDDependents", rex);
        }
    }//end processAFDDependents
    protected JLabel createJLabel() {
        JLabel lbl = new JLabel();
        lbl.setFont(MTBeanConstants.fnt10);
        return lbl;
    }//end createJLabel
    /**
     * Builds a zone covering the whole frame for the current format, reordering the row into zone
     * layout. Example: format index 3 has row {1, 0, 720, 1279} and sends {0, 1279, 1, 720}.
     * Nothing is sent while the format is unknown.
     */
    private void setFullScreenLipsyncZone(){
        if(videoFormat != -1){
            int idxFormat = getWorkingLipsyncFormat();
            int[] tmp = ZONE_DIM_BY_FORMAT[idxFormat];
            int[] zone = {tmp[1], tmp[3], tmp[0], tmp[2]};
            sendProxyMessage("ZoneLipsync1", zone);
        }
    }
    /**
     * Returns 0 to 3 by testing 525, 625, 1080 and 720 in that order; a format that matches none
     * falls back to 0.
     */
    private int getWorkingLipsyncFormat() {
        int idxFormat = 0;
        if(ParameterConstantsHelper.isForced525(videoFormat)){
            idxFormat = 0;
        }else if(ParameterConstantsHelper.isForced625(videoFormat)){
            idxFormat = 1;
        }else if(ParameterConstantsHelper.isForced1080(videoFormat)){
            idxFormat = 2;
        }else if(ParameterConstantsHelper.isForced720(videoFormat)){
            idxFormat = 3;
        }
        return idxFormat;
    }
    /**
     * A single row holding the lipsync mode selector.
     */
    private void setupLipsyncConfig(JPanel pnl) {
        MTComboBox cmb = (MTComboBox)insertItem(pnl,"dLipsyncMode","dLipsyncMode_INFO",0,1,1, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1,2);
    }
    /**
     * Places the zone display in rows 0 to 11 and the four spinners with Full Screen below it. All
     * spinners share rangeListener, which tells them apart by source; their ranges are set later
     * in updateZone_Info_ls from the video format.
     */
    private void setupLipsyncZone(JPanel pnl) throws Exception {

        /*
         * create
         */
        rangeListener = new RangeControlledListenerImpl();
        lipsync_zon1Model = new ZoneDisplayModelImpl_ls();
        lipsync_pnlZon1 = new MultiZoneDisplay(lipsync_zon1Model);
        /*
         * add
         */
        pnl.add(lipsync_pnlZon1, new MTGridLayoutConstraint(0, 0, 12, 1));
        JPanel pnlIn1 = new JPanel();
        pnl.add(pnlIn1, new MTGridLayoutConstraint(12, 0, 8, 1));
        pnlIn1.setLayout(new MTGridLayout(6, 5));
        /*
         * set
         */
        lipsync_pnlZon1.setBackgroundImageRefreshDelay(5);
        /*
         * BIG configuration
         */
        JLabel lblStartLine = new JLabel("Start Line");
        lblStartLine.setFont(MTBeanConstants.fnt10);
        lipsync_spinStartLine = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStartLine,new MTGridLayoutConstraint(1, 0, 1,2));
        lipsync_spinStartLine.getInsidePanel().add(lblStartLine, new MTGridLayoutConstraint(1, 0, 3, 5));

        JLabel lblStopLine = new JLabel("Stop Line");
        lblStopLine.setFont(MTBeanConstants.fnt10);
        lipsync_spinStopLine = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStopLine,new MTGridLayoutConstraint(1, 2, 1,2));
        lipsync_spinStopLine.getInsidePanel().add(lblStopLine, new MTGridLayoutConstraint(1, 1, 3, 5));

        JLabel lblStartPixel = new JLabel("Start Pixel");
        lblStartPixel.setFont(MTBeanConstants.fnt10);
        lipsync_spinStartPixel = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStartPixel, new MTGridLayoutConstraint(2, 0, 1, 2));
        lipsync_spinStartPixel.getInsidePanel().add(lblStartPixel, new MTGridLayoutConstraint(1, 0, 3, 5));

        JLabel lblStopPixel = new JLabel("Stop Pixel");
        lblStopPixel.setFont(MTBeanConstants.fnt10);
        lipsync_spinStopPixel = new SpinButton(false,null,false,false,4, 12, 1, 5, 3, 7);
        pnlIn1.add(lipsync_spinStopPixel,new MTGridLayoutConstraint(2, 2, 1,2));
        lipsync_spinStopPixel.getInsidePanel().add(lblStopPixel, new MTGridLayoutConstraint(1, 1, 3, 5));

        lipsync_btnFull = new JButton("Full Screen");
        lipsync_btnFull.setFont(MTBeanConstants.fnt10);
        pnlIn1.add(lipsync_btnFull, new MTGridLayoutConstraint(0, 2, 1, 2));

        /*
        * add listeners
        */
        lipsync_spinStartLine.addRangeControlledListener(rangeListener);
        lipsync_spinStartPixel.addRangeControlledListener(rangeListener);
        lipsync_spinStopLine.addRangeControlledListener(rangeListener);
        lipsync_spinStopPixel.addRangeControlledListener(rangeListener);
        lipsync_btnFull.addActionListener(this);

    }//end setupLipsyncZone
    /**
     * Sets the spinner ranges from the format row (lines from mm[0] to mm[2], pixels from mm[1] to
     * mm[3]), resizes the viewer area, then reapplies and redraws the stored zone.
     */
    private void updateZone_Info_ls() {
        int x = getWorkingLipsyncFormat();
        if(x != -1){
            int[] mm = ZONE_DIM_BY_FORMAT[x];
            lipsync_spinStartLine.updateGui(mm[0],mm[2],1.0,1,0.0,null,true);
            lipsync_spinStopLine.updateGui(mm[0],mm[2],1.0,1,0.0,null,true);
            lipsync_spinStartPixel.updateGui(mm[1],mm[3],1.0,1,0.0,null,true);
            lipsync_spinStopPixel.updateGui(mm[1],mm[3],1.0,1,0.0,null,true);
            lipsync_zon1Model.setW_H(FORMAT_LINES[x], FORMAT_PIXELS[x]);
            updateZone_ls();
            refreshDisplayZone_ls();
        }
    }//end updateZone_Info_ls
    /**
     * Copies the stored zone into the spinners; nothing happens before the first zone arrives.
     */
    private void updateZone_ls() {
        int[] zoneCoord = lipsync_zones;
        if(zoneCoord != null){
            //start pixel
            lipsync_spinStartPixel.updateValue(zoneCoord[0]);
            //stop pixel
            lipsync_spinStopPixel.updateValue(zoneCoord[1]);
            //start line, stored one above the spinner value
            lipsync_spinStartLine.updateValue(zoneCoord[2]-1);
            //stop line, stored one above the spinner value
            lipsync_spinStopLine.updateValue(zoneCoord[3]-1);
        }
    }//end updateZone_ls
    /**
     * The model must be refreshed before the repaint so that the display draws the new rectangle.
     */
    private void refreshDisplayZone_ls() {
        lipsync_zon1Model.refresh();
        lipsync_pnlZon1.repaint();
    }//end refreshDisplayZone_ls
    /**
     * Every zone and full-screen change is sent through here; a failure is only printed.
     */
    private void sendProxyMessage(String paramName, Object val) {
        try {
            setParameter(paramName, "SET", val);
        } catch (Exception rex) {
            rex.printStackTrace();
        }
    }//end sendProxyMessage
    /**
     * Fetches the current JPEG bytes from the proxy and decodes them on every call. Returns null
     * when no bytes are available or decoding fails. The zone display uses the result as its
     * background.
     */
    private Image getThumbnail() {
        try {
            byte[] b = (byte[]) proxy.getParameter("GET_TUMBNAIL");
            if (b == null) {
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(inputStream);
            return decoder.decodeAsBufferedImage();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Checks each spinner edit against the opposite edge before sending a new zone. Values are
     * compared with lipsync_zones, which must already hold a zone.
     */
    class RangeControlledListenerImpl implements RangeControlledListener {
        /**
         * -1 tells the spinner that no value has been received.
         */
        public int getLastReceivedValue(RangeControlledObject source) {
            return -1;
        }

        /**
         * Example: zone {100, 500, 21, 301}; setting the start line spinner to 50 stores 51, and
         * since |51 - 301| = 250 ≥ 10 and 301 > 50, {100, 500, 51, 301} is sent. A stop pixel of
         * 105 is rejected because it is only 5 from the start pixel 100.
         */
        public void valueSelected(RangeControlledObject source, int value) {
            if (source == lipsync_spinStartLine) {
                //lipsync_zones[3] = stop line
                if (checkZoneRange(lipsync_zones[3], value + 1) && (lipsync_zones[3] > value) ) {
                    sendZone("ZoneLipsync1", value + 1, 2, lipsync_zones);
                }
            } else if (source == lipsync_spinStartPixel) {
                //lipsync_zones[1] = stop pixel
                if (checkZoneRange(lipsync_zones[1], value) && (lipsync_zones[1] > value) ) {
                    sendZone("ZoneLipsync1", value, 0, lipsync_zones);
                }
            } else if (source == lipsync_spinStopLine) {
                //lipsync_zones[2] = start line
                if (checkZoneRange(lipsync_zones[2], value + 1) && (value > lipsync_zones[2]) ) {
                    sendZone("ZoneLipsync1", value + 1, 3, lipsync_zones);
                }
            } else if (source == lipsync_spinStopPixel) {
                //lipsync_zones[0] = start pixel
                if (checkZoneRange(lipsync_zones[0], value) && (value > lipsync_zones[0]) ) {
                    sendZone("ZoneLipsync1", value, 1, lipsync_zones);
                }
            }
        }

        /**
         * True when the new edge is at least 10 units from the opposite edge, on either side.
         */
        private boolean checkZoneRange(int with, int nVal) {
            return Math.abs(nVal - with) >= 10;
        }

        /**
         * Copies the current zone so lipsync_zones is not changed locally, then replaces one
         * coordinate and sends the copy.
         */
        private void sendZone(String key, int value, int coordIndex, int[] current){
            int[] newCoord = new int[4];
            System.arraycopy(current, 0, newCoord, 0, 4);
            newCoord[coordIndex] = value;
            sendProxyMessage(key, newCoord);
        }
    }//end RangeControlledListenerImpl
    /**
     * Single-zone display model built on lipsync_zones. Its methods are synchronized on the model,
     * so refresh and the getters do not interleave.
     */
    class ZoneDisplayModelImpl_ls implements MultiZoneDisplayModel {

        Rectangle zone;
        Dimension vArea;
        boolean display = true;
        ZoneDisplayModelImpl_ls(){
            zone = new Rectangle();
        }
        /**
         * Example: zone {100, 500, 21, 301} becomes x 100, y 21, width 400, height 280.
         */
        synchronized void refresh(){
            if(lipsync_zones != null){
                zone.x = lipsync_zones[0];
                zone.y = lipsync_zones[2];
                zone.width = lipsync_zones[1] - lipsync_zones[0];
                zone.height = lipsync_zones[3] - lipsync_zones[2];
                display = isDisplayZone(0);
            }
        }

        /**
         * Dimension takes width first, so cols (pixels) become the width and lines the height.
         */
        synchronized void setW_H(int lines,int cols){
            vArea = new Dimension(cols,lines);
        }

        public synchronized Dimension getViewerArea() {
            return vArea;
        }

        /**
         * There is only one zone, so the index is ignored.
         */
        public synchronized Rectangle getZone(int z) {
            return zone;
        }

        public synchronized int getZoneCount() {
            return 1;
        }

        /**
         * Reverse of refresh: rectangle (100, 21, 400, 280) is sent as {100, 500, 21, 301}. The
         * model's own zone changes only when the card's value comes back through
         * process_ZONE_LIPSYNC1.
         */
        public synchronized void setZone(int zone, Rectangle rect) {
            int[] coord = new int[4];
            coord[0] = rect.x;
            coord[1] = rect.x + rect.width;
            coord[2] = rect.y;
            coord[3] = rect.y + rect.height;

            sendProxyMessage("ZoneLipsync1",coord);
        }

        public synchronized boolean isDisplayZone(int zone) {
            return true;
        }

        public synchronized boolean isZoneLocked(int zone) {
            return false;
        }

        public synchronized boolean isDisplayAll() {
            return true;
        }

        /**
         * Not synchronized; each call fetches and decodes a new thumbnail.
         */
        public java.awt.Image getBackgroundImage() {
            return getThumbnail();
        }

        public void setSelectedZone(int zone, boolean selected) {
        }

        public void setMovedZone(int zone, Rectangle r) {
        }

        public Color getZoneColor(int zone) {
            return Color.BLUE;
        }
    }//end ZoneDisplayModelImpl_ls


    /**
     * Draws one AFD monitor: an optional 4:3 or 16:9 frame image, the AFD picture inside it, a
     * title above and a tail text below. ImagePanel instances are created with the no-argument
     * constructor, so they draw the frame and use gap 0.
     */
    class ImagePanel extends JPanel
    {
        Image img;
        boolean is169;
        boolean drawFrame = false;
        AttributedString attrStr, attrStrTitle, attrStrTail;
        int gap = 0;
        boolean active = true;

        ImagePanel()
        {
            this(true, 0); // standard constructor: draw frame, add 0 pixels extra
        }

        /**
         * gap is the margin around the fill and the picture when no frame is drawn.
         */
        ImagePanel(boolean drawFrame_, int gap_)
        {
            drawFrame = drawFrame_;
            gap = gap_;
            if(!drawFrame_) gap_ += 3;
        }

        boolean isActive()
        {
            return active;
        }

        /**
         * b selects the 16:9 frame. showImage passes idx > 9, and true for the empty image, so a
         * blank monitor uses the wider placeholder.
         */
        void setImage(Image img_, boolean b)
        {
            img = img_;
            is169 = b;
        }

        void setText(String[] s)
        {
            attrStr = new AttributedString(s[0] + " " + s[1], attStringMapProperty);
        }

        void setTextTail(String s)
        {
            attrStrTail = new AttributedString(s, attStringMapProperty_2);
        }

        /**
         * With a picture, the frame is drawn at the origin and the picture at (9, 23). Without a
         * picture, the frame is drawn and its window filled with the background color: 160 by 90
         * for 16:9, 120 by 90 for 4:3. Titles and tails are drawn last with antialiasing, which is
         * then reset to the default.
         */
        public void paint(Graphics g)
        {
            super.paint(g);

            if(!drawFrame)
            {
                g.setColor(bg);
                g.fillRect(gap, gap, getWidth() - 2 * gap, getHeight() - 2 * gap);
            }

            if(img != null)
            {
                if(drawFrame)
                {
                    if(is169)
                        g.drawImage( img169.getImage(), 0, 0, null );
                    else
                        g.drawImage( img43.getImage(), 0, 0, null );
                }
                // With the frame and gap 0 this is (9, 23); without the frame the offset is twice
                // the gap.
                g.drawImage(img, (drawFrame ? 9 : gap) + gap , (drawFrame ? 23 : gap) + gap, null);

                if(attrStr != null)
                {
                    g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    ((Graphics2D)g).drawString(attrStr.getIterator(), gap, getHeight() - 2 * gap);
                }
            } else if(drawFrame)
            {
                // The empty window is painted over so an earlier picture does not show through.
                if(is169)
                {
                    g.drawImage( img169.getImage(), 0, 0, null );
                    g.setColor(this.getBackground());
                    g.fillRect(9, 23, 160, 90);
                }else
                {
                    g.drawImage( img43.getImage(), 0, 0, null );
                    g.setColor(this.getBackground());
                    g.fillRect(9,23,120,90);
                }
            }

            Graphics2D g2D = (Graphics2D) g;
            g2D.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);

            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            // Text positions move right on the 16:9 frame: the title starts at x 55 instead of 45,
            // and the tail at 45 instead of 35.
            if(attrStrTitle != null)
                ((Graphics2D)g).drawString(attrStrTitle.getIterator(), is169 ? 55 : 45, 17);
            if(attrStrTail != null)
                g2D.drawString(attrStrTail.getIterator(), is169 ? 45 : 35, 130);

            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT );
        }
    }
    /**
     * Gives a title and message pair for sources that need a warning, and null when no warning
     * applies.
     */
    class BeanConfirmationListenerImpl implements BeanConfirmationListener
    {

        /**
         * valueToSend must be an Integer for every source handled here.
         */
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            int value = ((Integer)valueToSend).intValue();

            if (source == cardSystemComboBox)
            {
                int cur = getValue("dCardSystemConfig");
                // Warns only when the card system configuration is lowered; raising it or keeping
                // it the same returns null.
                if(cur > value)
                {
                    return new String[] { "Card System Configuration Warning", LEX.CARD_SYSTEM_WARNING_MSG };
                }
            }else if(source == btnUserLoad)
            {
                int x = getValue("dUserMode");
                return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
            } else if(source == btnUserSave)
            {
                // When the current metadata preset is 0, the metadata warning dialog is opened
                // instead and no pair is returned.
                if(checkMetadataPresets())
                {
                    int x = getValue("dUserMode");
                    return new String[] { "Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x] };
                }
                else
                    showMetadataWarning();
            }
            else if(source == chkMinDelay)
            {
                if(value == 1)
                {
                    String msg;
                    // Formats 0 and 1 get the 20 µs text, 2 to 5 the 7.5 µs text, and any other
                    // format the 4 µs text. Turning minimum delay off (value 0) gives no warning.
                    if(videoFormat == 0 || videoFormat == 1)
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 20 \u00b5s  and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    else if(videoFormat == 5 || videoFormat == 4 || videoFormat == 3 || videoFormat == 2)
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 7.5 \u00b5s  and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    else
                    {
                        msg = "<HTML>" +
                                "Warning!<br> " +
                                "You are about to enable the \"Minimum Processing Delay\" mode.<BR>" +
                                "This will reduce the processing delay of the video to about 4 \u00b5s (4 lines and 4\u00b5s for level B) and the processing delay <BR>" +
                                "of the audio to a range of 2 to 6 msec depending on the enabled options.<BR>"+
                                "In this mode, the following features will be disabled:<UL>" +
                                "<LI>AFD Auto mode</LI>" +
                                "<LI>Frame buffer</LI>" +
                                "<LI>A/V deglitcher</LI>" +
                                "<LI>Freeze functions</LI>" +
                                "<LI>Dolby-E alignment</LI>" +
                                "</UL>" +
                                "Click OK to enable the Minimum Processing Delay mode or Cancel to abort the current operation.</HTML>";
                    }
                    return new String[] { "Minimum Delay Warning Message", msg };
                }
            }

            // Any source not handled above, or a case that needs no warning, returns null.
            return null;
        }
    }

}
