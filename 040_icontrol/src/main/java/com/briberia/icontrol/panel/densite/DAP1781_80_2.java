package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLabelUI;

import org.apache.log4j.Logger;

/**
 * A panel that registers as its own listener for actions, text fields, change events and option
 * panels. It also supplies customized text and acts as the audio scale control parent.
 */
public class DAP1781_80_2
    extends MultiMenuCollapsablePanel
    implements DAP1781_0080Interface,
        AudioScaleControlParent,
        ActionListener,
        TextField2.Listener,
        ChangeListener,
        OptionPanelListener,
        CustomizedTextProvider {

    static Class class$com$miranda$icontrol$panel$densite$DAP1781_80_2;

    /**
     * Label UI that paints the label normally and then overlays the owning MJLabel's channel text.
     */
    class MMetalLabelUI extends MetalLabelUI {
        @Override
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
            Graphics2D g2D = (Graphics2D)g;
            // Anti-aliasing is switched on only around the overlay string. Afterwards the hint is
            // set to the default value, not to whatever the Graphics held before.
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The cast assumes this UI is installed only on an MJLabel; on any other component
            // painting throws ClassCastException. The overlay is drawn after the normal label text
            // at x 0 with its baseline 8 pixels down, so it sits over the upper-left corner.
            g.drawString(((MJLabel)c).chNumber.getIterator(), 0, 8);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /**
     * This is an inner class, so each label needs an enclosing panel instance. Its chNumber is
     * what MMetalLabelUI draws on top of the label text.
     */
    class MJLabel extends JLabel {
        MJLabel(String lbl, String ch) {
            super(lbl);
            setForeground(Color.BLACK);
            // The mapText attributes are applied across the whole channel text once, when the
            // label is built. An empty ch throws IllegalArgumentException whenever mapText holds
            // any entry.
            this.chNumber = new AttributedString(ch, mapText);
        }

        AttributedString chNumber;
    }
    /**
     * The logger is named after this class. The class object is kept in the static field and is
     * taken from class$ only while that field is still null.
     */
    private static final Logger log = Logger.getLogger(class$com$miranda$icontrol$panel$densite$DAP1781_80_2 == null ?
        (class$com$miranda$icontrol$panel$densite$DAP1781_80_2 =
             com.briberia.icontrol.panel.densite.DAP1781_80_2.class$(
    "com.briberia.icontrol.panel.densite.DAP1781_80_2")) :
        class$com$miranda$icontrol$panel$densite$DAP1781_80_2);

    /**
     * Nine expander ratios from 1.0 to 2.0 in steps of 0.125, so index i gives 1 + 0.125*i and
     * index 4 is 1.5. The array is static and not final, so code in the package can overwrite
     * entries.
     */
    static double[] EXP_RATIOS = new double[] {
        1.00, 1.125, 1.25, 1.375, 1.50, 1.625, 1.75, 1.875, 2.0};

    /**
     * Nine compressor ratios with uneven steps: 0.25 apart up to 2.0 at index 4, then 3, 4, 8 and
     * 16. So index 5 is 3.0 and index 8 is 16.
     */
    static double[] COMP_RATIOS = new double[] {
        1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16};

    /**
     * Index i names channels 4i+1 to 4i+4, so index 2 is "CH 9-12", and four groups cover sixteen
     * channels. Being final fixes only the reference; the entries can still be replaced.
     */
    public static final String[] CH_PAIRS = new String[] {
        "CH 1-4", "CH 5-8", "CH 9-12", "CH 13-16"};

    /**
     * Index i names channels 2i+1 and 2i+2, so index 5 is "CH 11-12".
     */
    public static final String[] CH_PAIRS2 = new String[] {
        "CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8",
        "CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16"};

    /**
     * One entry per channel: index i is "CH " followed by i+1, so index 15 is "CH 16".
     */
    public static final String[] CH_FIX_DLY = new String[] {
        "CH 1", "CH 2", "CH 3", "CH 4",
        "CH 5", "CH 6", "CH 7", "CH 8",
        "CH 9", "CH 10", "CH 11", "CH 12",
        "CH 13", "CH 14", "CH 15", "CH 16"};

    /**
     * Even index 2n is the left side and odd index 2n+1 the right side of output n+1, so index 5
     * is output 3 right.
     */
    private static final String[] CHANNEL_ST_NAMES = new String[] {
        "AES OUT 1L", "AES OUT 1R", "AES OUT 2L", "AES OUT 2R",
        "AES OUT 3L", "AES OUT 3R", "AES OUT 4L", "AES OUT 4R"};

    private static final String TXT_DOLBY_CHANNEL = "AES Channel Select";

    private static final String TXT_DOWNMIX = "Pref. Downmix";

    private static final String TXT_DNMIX = "Downmix is assigned to AES-4 Input";


    /**
     * CH_NAMES_1_1 and CH_NAMES_1_2 hold the same labels but are separate arrays, as are
     * CH_NAMES_2_1 and CH_NAMES_2_2. Editing one does not change its twin.
     */
    private static final String[] CH_NAMES_1_1 = new String[] {
        "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16"};
    private static final String[] CH_NAMES_1_2 = new String[] {
        "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16"};

    private static final String[] CH_NAMES_2_1 = new String[] {
        "CH7", "CH8"};
    private static final String[] CH_NAMES_2_2 = new String[] {
        "CH7", "CH8"};

    /**
     * Index 0 is "OFF" and index 1 is "RALM". The array is static and not final, so its entries
     * can be replaced.
     */
    private static String[] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};

    /**
     * This raw map is shared by every panel instance and read by each MJLabel as it is built. Its
     * keys must be AttributedCharacterIterator.Attribute instances for AttributedString to accept
     * them.
     */
    private static HashMap mapText = new HashMap();
    /**
     * These are blank finals: PCM_COLOR, PCM_STR, OFF_OFF and L_R must each be assigned exactly
     * once during class initialization.
     */
    private static final Color[] PCM_COLOR;
    private static final String[] PCM_STR;
    private static final String NA_STR = "N/A";

    /**
     * This text is appended last to each option description. It ends with the prompt for the card
     * serial number, so whatever text follows it reads as that number.
     */
    private static final String TXT_TECH_SUPPORT = "For additional details, please consult our Web site at "+
        "http://www.vendor.example.\n\n"+
        "To activate the option on this card, please contact Example Audio Systems "+
        "Customer Service at +1-555-010-0100, and specify card serial number: ";

    private static final String TXT_ACTIVATION_1 = "DYNAMIC PROCESSING activation";
    private static final String TXT_OPTION_1 = "DAP-1781-OPT-DP ( DYNAMIC PROCESSING Option )."+
        "\nDAP-1781-OPT-DP is optional software that adds compressor, expander "+
        "and limiter functions to the DAP-1781 Card."+
        "\n"+TXT_TECH_SUPPORT;
    private static final String BE_CAREFUL_1 = "Warning: If you disable the DYNAMIC PROCESSING option, you will need to "+
        "enter the license key again to reactivate it.";
    private static final String OPTION_ACT_1 = "DYNAMIC PROCESSING Option is Activated";
    private static final String OPTION_NACT_1 = "DYNAMIC PROCESSING Option is not Activated";

    private static final String TXT_ACTIVATION_2 = "UP/DOWN MIX activation";
    private static final String TXT_OPTION_2 = "DAP-1781-OPT-UDM(UP/DOWN MIX Option)."+
        "\nDAP-1781-OPT-UDM is optional software that adds up-mixing and down-mixing "+
        "functions to the DAP-1781 Card."+
        "\n"+TXT_TECH_SUPPORT;
    private static final String BE_CAREFUL_2 = "Warning: If you disable the UP/DOWN MIX option, you will need to "+
        "enter the license key again to reactivate it.";
    private static final String OPTION_ACT_2 = "UP/DOWN MIX Option is Activated";
    private static final String OPTION_NACT_2 = "UP/DOWN MIX Option is not Activated";

    private static final String TXT_ACTIVATION_DEC = "Dolby Decoder activation";
    private static final String TXT_OPTION_DEC = "DAP-1781-OPT-DEC is an optional software that adds AC-3 and DOLBY-E decoder "+
        "module activation to the DAP-1781 card.\n"+TXT_TECH_SUPPORT;
    private static final String BE_CAREFUL_DEC = "Warning: If you disable the Dolby Decoder option, you will need to "+
        "enter the license key again to reactivate it.";
    private static final String OPTION_ACT_DEC = "Dolby Decoder Option is Activated";
    private static final String OPTION_NACT_DEC = "Dolby Decoder Option is not Activated";

  private static final String TXT_ACTIVATION_DUP = "UMX activation";
    private static final String TXT_OPTION_DUP = "DAP-1781-OPT-UMX.\nDAP-1781-OPT-UMX is optional software that adds upMAX "+
        "(under license from Linear Acoustic inc.) up-mixing module activation to the DAP-1781 Card.\n"+TXT_TECH_SUPPORT;
    private static final String BE_CAREFUL_DUP = "Warning: If you disable the UMX option, you will need to "+
        "enter the license key again to reactivate it.";
    private static final String OPTION_ACT_DUP = "UMX Option is Activated";
    private static final String OPTION_NACT_DUP = "UMX Option is not Activated";

  private static final String TXT_ACTIVATION_ENC_E = "Dolby-E Encoder activation";
  private static final String TXT_OPTION_ENC_E = "DAP-1781-OPT-ENC-E.\nDAP-1781-OPT-ENC-E is optional software that adds "+
  "DOLBY-E Encoder module activation to the DAP-1781 Card.\n"+TXT_TECH_SUPPORT;
  private static final String BE_CAREFUL_ENC_E = "Warning: If you disable the DOLBY-E Encoder option, you will need to "+
                                       "enter the license key again to reactivate it.";
  private static final String OPTION_ACT_ENC_E = "Dolby-E Encoder Option is Activated";
  private static final String OPTION_NACT_ENC_E = "Dolby-E Encoder Option is not Activated";

  private static final String TXT_ACTIVATION_ENC_D = "Dolby Digital Encoder activation";
  private static final String TXT_OPTION_ENC_D = "DAP-1781-OPT-ENC-D.\nDAP-1781-OPT-ENC-D is optional software that adds "+
  "DOLBY Digital Encoder module activation to the DAP-1781 Card.\n"+TXT_TECH_SUPPORT;
  private static final String BE_CAREFUL_ENC_D = "Warning: If you disable the DOLBY Digital Encoder option, you will need to "+
                                       "enter the license key again to reactivate it.";
  private static final String OPTION_ACT_ENC_D = "Dolby Digital Encoder Option is Activated";
  private static final String OPTION_NACT_ENC_D = "Dolby Digital Encoder Option is not Activated";

  private static final String TXT_ACTIVATION_LM100 = "Loudness Measurements activation";
  private static final String TXT_OPTION_LM100 = "DAP-1781-OPT-LM.\nDAP-1781-OPT-LM is optional software that adds "+
         "Loudness Measurements activation to the DAP-1781 Card.\n"+TXT_TECH_SUPPORT;
  private static final String BE_CAREFUL_LM100 = "Warning: If you disable the Loudness Measurements option, you will need to "+
                                       "enter the license key again to reactivate it.";
  private static final String OPTION_ACT_LM100 = "Loudness Measurements Option is Activated";
  private static final String OPTION_NACT_LM100 = "Loudness Measurements Option is not Activated";


    private static final String OPT_TITLE_AC3 = "AC-3 & DOLBY-E Decoder";
    private static final String OPT_TITLE_UMX = "UMX";
  private static final String OPT_TITLE_DE = "Dolby-E Encoder";
  private static final String OPT_TITLE_DD = "Dolby Digital Encoder";

    private static final String[] OFF_OFF;
    private static final String[] L_R;

    private ImageIcon imgGray;
    private  ImageIcon ImgGreen;

    /**
     * Line indexes are chained, each built from the one before, so inserting or removing one
     * shifts every later value. The results are AP 0 through DYNAPROC 5, UPDNMIX 7, UP_MAX 8, CHST
     * 9 through REAR 14, FACTORY 16, OPTIONS 17, ALARMS 18 and INFO 19.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_AUD_OUT = LINE_AP + 1;
    private static final int LINE_DY = LINE_AUD_OUT + 1;
    private static final int LINE_META = LINE_DY + 1;
    private static final int LINE_META_COMP = LINE_META + 1;
    private static final int LINE_DYNAPROC = LINE_META_COMP + 1;
  /**
   * Steps by two, so with LINE_DYNAPROC at 5 this is 7 and index 6 is left unassigned here.
   */
  private static final int LINE_UPDNMIX = LINE_DYNAPROC + 2;
  private static final int LINE_UP_MAX = LINE_UPDNMIX + 1;

    private static final int LINE_CHST = LINE_UP_MAX + 1;
    private static final int LINE_AUDIO_TYPE = LINE_CHST + 1;
    private static final int LINE_RALM = LINE_AUDIO_TYPE + 1;
    private static final int LINE_ABUS = LINE_RALM + 1;
    private static final int LINE_REF = LINE_ABUS + 1;
    private static final int LINE_REAR = LINE_REF + 1;
    /**
     * Steps by two again, so with LINE_REAR at 14 this is 16 and index 15 is unassigned.
     */
    private static final int LINE_FACTORY = LINE_REAR + 2;
  private static final int LINE_OPTIONS = LINE_FACTORY + 1;
  private static final int LINE_ALARMS = LINE_OPTIONS + 1;
    private static final int LINE_INFO  = LINE_ALARMS +1;

    private static final int AUD_LVL_LINE = 8;
    private static final int AUD_LVL_COLS = 4;

    private static final int AUD_DLY_LINE = 8;
    private static final int AUD_DLY_COLS = 4;
    private static final String FOLLOW_METADATA_TITLE = "Default Metadata Config";
    private static final String MANUAL_METADATA_TITLE = "Manual Downmix Config";
  static final int METER_W = 90;
  static final int METER_H = 260;
    private static final String STR_NA = "N/A";

    private static String SET_S;
    private static String INC_S;
    private static String DEC_S;

    JLabel tabName;
    AudioScaleControl asc ;
  AlmPlayer[] vuMeters;
    CustomizedRadio[] mmAlmRadio;
    int[] mmAlmDisplay;
    JButton[] btnReset;
    int[] meterStatus;

    JButton btnProfiles;
    ProfileTransferPanel profiler;
    ProfileTransferPanel profiler_meta;
    MJLabel[] lblPcm;
    MJLabel[] lblPcmOut;
    MJLabel[] lblPcmOut_c;
    MMetalLabelUI lblUI;
    TextField2[] chSrc;
    TextField2[] chDst;
    JLabel[] lblUSE;
    JLabel[] lblPCM;
    JLabel[] lblEmphasis;
    JLabel[] lblFREQ_MODE;
    JLabel[] lblSAMP_FREQ;
    JLabel[] lblMODE;
    JLabel[] lblUSER_BIT;
    JLabel[] lblAUX_BITS;
    JLabel[] lblWORD_LEN;
    JLabel[] lblWORD_REF;

  JLabel[] lblSrc;
  JLabel[] lblDst;

  JTabbedPane dynaPane18;
  JTabbedPane dynaPane916;

  JPanel[] pnls18;
  JPanel[] pnls916;

  private AudioCompressorLimiter audioPresicion1;
  private AudioCompressorLimiter audioPresicion2;

  private DynamicALMDisplay dynaAlmDisplay1;
  private DynamicALMDisplay dynaAlmDisplay2;
  private DynamicRALMDisplay dynaRalmDisplay1;
  private DynamicRALMDisplay dynaRalmDisplay2;

  private JButton btnStartAlm18;
  private JButton btnStartAlm916;
  private boolean allDataInProgress = false;
  private JTabbedPane upDnMixPane;
  private OptionPanel oppIAP;
  private OptionPanel oppMIX;
  private OptionPanel oppDec;
  private OptionPanel oppDup;

  private boolean dolbyDecOptionEnabled = false;
  private boolean dupOptionEnabled = false;
  private MTButtonChoice btnUserLoad;
  private BeanConfirmationListenerImpl confirmatonListener;
    private CustomizedRadio chkRefAuto;
    private SelectionListenerImpl selListener;
    private CustomizedRadio refTypeRadio;
    private JLabel[] lblRefUsedImage;
    private MTDashBoard3 dBoard;
  private JPanel pnlDB;
  private int aesStatus[];
  private Object aesChStatus[];
  private JPanel pnlDy;
  private JTabbedPane paneDolby;
  private MainOutput outputDolbyE;
  private MainOutput outputDolbyE2;
  private MainOutput outputAux_DE;
  private MainOutput outputAux_DD;
  private MainOutput outputDolbyPCM;
  private MainOutput outputAux_PCM;
  private int progMax;
  private JTabbedPane panePrograms;
    private int program = 0;
    private int auxMode = 0;
    private int auxProgram = 0;
    private int downMixMode = 0;
  private JTextArea txtDownMixNote;
    private int dolbeCardInstalled;
    private JPanel[] audioProcTabs;
  private JTabbedPane audioProcPane;
  private JPanel pnConfigAudio;
  private int abusConfig;
  private JLabel lblDolbyVersion;
    private Image imgOff;
    private Image imgUpmix;
    private Image imgPass;
    private Image imgAuto;

private Image upMaxImage;
  private JPanel pnlUpMax;
  private boolean dolbyEncEOptionEnabled = false;
  private boolean dolbyEncDOptionEnabled = false;
  private boolean loudnessOptionEnabled = false;

  private OptionPanel oppEncE;
  private OptionPanel oppEncD;
  private OptionPanel oppLM100;

  private JPanel panelDolbyDecoder;
  private JPanel panelDolbyEncoderE;
  private JPanel panelDolbyEncoderD;
  private JPanel pnlMetaComp;
  private int pcmStatus[];
    private CustomizedRadio modeRadio;
    private ToggleGroup tglSwitch;
    private MTSliderH sldrVoiceOverAtten;
    private MTSliderH sldrFadeTime;
    private Slider3 spin1Interval;
    private int spin1IntrvalValue;
  private int loudness_OpMode_Value;
  private int lm100_OpMode_Value;
  private int lm100Status_pres_Value;
    private int mdConfig_Generator_Value;
    private int mdConfig_Backup_Value;
    JButton btnProfilesMeta;
  MTLabelStatus lblLM100_InSrc;
  MTLabelStatus lblLM100_InFmt;
  MTLabelStatus lblLM100_DecFmt;
  MTLabelStatus lblLM100_StrTyp;
  MTLabelStatus lblLM100_AesRate;
    private MTComboBox[] cmbSRCModeAES;
    private JPanel frameGPIConfig;
  private MTCheckBox chBoxGPI1;
  private MTCheckBox chBoxGPI2;
  private MTCheckBox chBoxGPI3;
  private MTCheckBox chBoxGPI4;
  private MTCheckBox chBoxGPI5;
  private MTCheckBox chBoxGPI6;
  private MTOneImageStatus imStGPI1;
  private MTOneImageStatus imStGPI2;
  private MTOneImageStatus imStGPI3;
  private MTOneImageStatus imStGPI4;
  private MTOneImageStatus imStGPI5;
  private MTOneImageStatus imStGPI6;
  private int dolbyPresence;
  private int bitstreamStatus;
    private JPanel pnlMetadata;
    private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
    private int dupAutomaxType;
    private JPanel pnlUpmaxConfig;
    JTabbedPane paneOptions;
    JPanel[] pnlAudioLevels;

    MTAES[] aes;
    JTabbedPane audioOutPane;
    JPanel[] audioOutTabs;
  private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    private JButton btnFactory;
  JLabel[] dolbyE_Enc_shufflerLbl;
  MTComboBox[] dolbyE_Enc_shufflerCmb;
  MTComboBox dolbyE_Enc_OutCh;
  MTStatusLabel bitstrE_Lbl;
  JLabel[] dolbyD_Enc_shufflerLbl;
  MTComboBox[] dolbyD_Enc_shufflerCmb;
  MTComboBox dolbyD_Enc_OutCh;
  MTStatusLabel bitstrD_Lbl;
  JTabbedPane paneDolbyDec;
    private JTabbedPane metaDataPane;
    private int refFrameRate;
    private byte[] dolbyDelayBytes;
    private JButton btnLoadMDPreset;
    private JButton btnSaveMDPreset;
    private JButton btnSaveInMDPreset;
    JPanel pnlProgSelectMdLoudness;
    JPanel pnlLeftMdLoudness;
    JTabbedPane md_LoudnessTabbedPane;
    private JToggleButton[] btnMD_Gen_Programs;
    private int md_Gen_ProgConfig;
    private int md_Gen_SelectedProgram;
    private ComboBox2 cmbMD_Gen_CodingMode;
    private ComboBox2 cmbMD_Gen_DialogLevel;
    private ComboBox2 cmbMD_Gen_XBSI1E;
    private ComboBox2 cmbMD_Gen_XBSI2E;
    private ComboBox2 cmbMD_Gen_HPFON;
    private ComboBox2 cmbMD_Gen_BWLPFON;
    private ComboBox2 cmbMD_Gen_LFELPFON;
    private ComboBox2 cmbMD_Gen_SUR90ON;
    private ComboBox2 cmbMD_Gen_SURATTON;
    private ComboBox2 cmbMD_Gen_DYNRNG1;
    private ComboBox2 cmbMD_Gen_COMPR1;
    private ComboBox2 cmbMD_Gen_RFPREMHON;
    private ComboBox2 cmbMD_Gen_BSMOD;


    class BeanConfirmationListenerImpl implements BeanConfirmationListener {

        @Override
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            ((Integer) valueToSend).intValue();
            if (source == btnUserLoad) {
                int x = getValue("dUserMode");
                // Only user modes 0 to 5 get a message, taken from LEX.LOAD_USERS_WARNING_MSG at
                // that index (mode 3 gives entry 3). That array therefore needs at least six
                // entries; negative or larger modes fall through to null.
                if (x >= 0 && x <= 5)
                    return  new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
            }
            return null;
        }
    }

}
