/*
 * Builds and drives a tabbed Swing configuration panel for one audio processing card, where each
 * tab's beans are bound to named card parameters and GenericProxyProcessor listeners pass incoming
 * values to three adapter classes that relabel fields, enable tabs and feed meters. initComponents
 * registers those listeners and then calls the setup methods in a fixed order, because later steps
 * use objects made by earlier ones: the label UI, the icons, the shared listeners and the
 * compressor displays. When the full parameter set has loaded, notifyAllDataArrived raises
 * allDataInProgress so per-value redraws return early, then does the skipped work once. User edits
 * go back to the card through setParameter, either from the beans themselves or through the
 * button, radio, text-field and option-panel callbacks this class implements. The paths share
 * state: the cached decoder values (program, auxMode, auxProgram, downMixMode), the module type,
 * the option flags and the per-player meter status arrays.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.media.Manager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * As AudioScaleControlParent it relays scale changes to the four players. As ActionListener it
 * handles the profile, dynamics-start and counter-reset buttons. As TextField2.Listener it sends
 * edited source and destination IDs, as ChangeListener it follows the two dynamics tab panes, and
 * as OptionPanelListener it forwards option keys and cancels. The per-channel key arrays used
 * throughout (CH_STATUS, MIXER_SRC_ID, AUDIO_LVL_KEYS and the like) are referenced unqualified, so
 * they come from the implemented interface or the superclass.
 */
public class DAP1781_80 extends MultiMenuCollapsablePanel 
implements UAP1781_0042Interface, 
AudioScaleControlParent,
ActionListener,
TextField2.Listener,
ChangeListener,
OptionPanelListener
{
  private static final Logger log = Logger.getLogger(DAP1781_80.class);
  /**
   * Expander ratios indexed by the expander-ratio parameter value, so refreshAP turns value 4 into
   * 1.5; nine entries, valid indices 0 to 8.
   */
  static double[] EXP_RATIOS = new double[] { 1, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75, 1.875, 2 };
  /**
   * Compressor ratios indexed the same way by the compression-ratio parameter: value 6 gives 4 and
   * value 8 gives 16.
   */
  static double[] COMP_RATIOS = new double[] { 1, 1.25, 1.5, 1.75, 2, 3, 4, 8, 16 };
  
  /**
   * Captions of the four channel-group tabs of the Audio Processing tab, four channels each.
   */
  public static final String[] CH_PAIRS = new String[] {"CH 1-4","CH 5-8","CH 9-12","CH 13-16"};
  /**
   * Two-channel captions: the level panels use them as AES bean titles, and the Audio Output tab
   * uses the first four as tab names.
   */
  public static final String[] CH_PAIRS2 = new String[] {"CH 1-2","CH 3-4","CH 5-6","CH 7-8","CH 9-10","CH 11-12","CH 13-14","CH 15-16"};
  /**
   * Single-channel captions, index 0 for CH 1; used for delay groups, dynamics tabs and output
   * channel groups.
   */
  public static final String[] CH_FIX_DLY = new String[] {"CH 1","CH 2","CH 3","CH 4","CH 5","CH 6","CH 7","CH 8","CH 9","CH 10","CH 11","CH 12","CH 13","CH 14","CH 15","CH 16"};
  
  /**
   * Row captions of the Src/Dest ID tab; row i edits MIXER_SRC_ID[i] and MIXER_DST_ID[i].
   */
  private static final String[] CHANNEL_ST_NAMES = new String[] {
    "AES OUT 1L","AES OUT 1R","AES OUT 2L","AES OUT 2R","AES OUT 3L","AES OUT 3R","AES OUT 4L","AES OUT 4R"};
	
  private static final String TXT_DOLBY_CHANNEL = "AES Channel Select";
  private static final String TXT_DOWNMIX       = "Pref. Downmix";
  /**
   * Text of the note in the Downmix group; the dAuxChModeType handler hides it when that value is
   * 0.
   */
  private static final String TXT_DNMIX         = "Downmix is assigned to AES-4 Input";
  /**
   * Column captions of the eight-column MainOutput views in the decoder sub-tabs.
   */
  private static final String[] CH_NAMES_1_1      = new String[] {"CH9","CH10","CH11","CH12","CH13","CH14","CH15","CH16"};
  private static final String[] CH_NAMES_1_2      = new String[] {"CH9","CH10","CH11","CH12","CH13","CH14","CH15","CH16"};
  /**
   * Column captions of the two-column aux MainOutput views.
   */
  private static final String[] CH_NAMES_2_1      = new String[] {"CH7","CH8"};
  private static final String[] CH_NAMES_2_2      = new String[] {"CH7","CH8"};
  
  /**
   * Captions of the two RALM radio choices, index 0 OFF and index 1 RALM; refreshAlmMMRadio pairs
   * them with enable flags.
   */
  private static String[] ALM_PLAYER_TXT          = new String[]{"OFF","RALM"};
  
  
	/**
	 * Shared text attributes for the small channel number that MMetalLabelUI paints on every
	 * MJLabel; the static block below fills it once.
	 */
	private static HashMap mapText = new HashMap();
  static {
    // A 9-point black sans-serif face keeps the number drawn at the label's top-left corner
    // smaller than the caption.
    mapText.put(TextAttribute.FAMILY, "SansSerif");
    mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
    mapText.put(TextAttribute.SIZE, new Float(9));
  }
  
  /**
   * Background colours for PCM status codes 0 to 4, in the same order as PCM_STR so one code
   * indexes both arrays.
   */
  private static final Color[] PCM_COLOR = new Color[]{
    MTBeanConstants.PCM_PCM_COLOR,MTBeanConstants.PCM_NPCM_COLOR,
    MTBeanConstants.PCM_DOLBYE_COLOR,MTBeanConstants.PCM_AC3_COLOR,
    MTBeanConstants.PCM_NA
  };
  
  /**
   * Caption per PCM status code; processPcmStatus ignores codes outside 0..4 and leaves that label
   * as it was.
   */
  private static final String[] PCM_STR = new String[]{"PCM","NPCM","DolbyE","AC3","N/A"};
  
  /**
   * Each of the four OptionPanel instances gets its own five strings in constructor order:
   * activation title, description, disable warning, activated caption and not-activated caption.
   */
  private static final String TXT_ACTIVATION_1 = "DYNAMIC PROCESSING activation";
  
  private static final String TXT_OPTION_1 = "DAP-1781-OPT-DP ( DYNAMIC PROCESSING Option ).\n" +
    "DAP-1781-OPT-DP is optional software that adds compressor, expander and limiter functions to the DAP-1781 Card.\n"+
    "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Acme Devices Customer Service at +1-555-010-0100, " +
  "and specify card serial number: ";
  
  private static final String BE_CAREFUL_1 = "Warning: If you disable the DYNAMIC PROCESSING option, you will need to enter the license key again " +
  "to reactivate it.";
  private static final String OPTION_ACT_1 = "DYNAMIC PROCESSING Option is Activated";
  private static final String OPTION_NACT_1 = "DYNAMIC PROCESSING Option is not Activated";
  
  private static final String TXT_ACTIVATION_2 = "UP/DOWN MIX activation";
  
  private static final String TXT_OPTION_2 = "DAP-1781-OPT-UDM(UP/DOWN MIX Option).\n" +
    "DAP-1781-OPT-UDM is optional software that adds up-mixing and down-mixing functions to the DAP-1781 Card.\n"+
    "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Acme Devices Customer Service at +1-555-010-0100, "+
  "and specify card serial number: ";
  
  private static final String BE_CAREFUL_2 = "Warning: If you disable the UP/DOWN MIX option, you will need to enter the license key again " +
  "to reactivate it.";
  private static final String OPTION_ACT_2 = "UP/DOWN MIX Option is Activated";
  private static final String OPTION_NACT_2 = "UP/DOWN MIX Option is not Activated";
  
  private static final String TXT_ACTIVATION_DEC = "Dolby Decoder activation";
  
  private static final String TXT_OPTION_DEC = "DAP-1781-OPT-DEC is an optional software that adds AC-3 and DOLBY-E decoder module "+
    "activation to the DAP-1781 card.\n"+
    "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Acme Devices Customer Service at +1-555-010-0100, "+
    "and specify card serial number: ";
  
  private static final String BE_CAREFUL_DEC = "Warning: If you disable the Dolby Decoder option, you will need to enter the license key again " +
  "to reactivate it.";
  private static final String OPTION_ACT_DEC = "Dolby Decoder Option is Activated";
  private static final String OPTION_NACT_DEC = "Dolby Decoder Option is not Activated";
  
  private static final String TXT_ACTIVATION_DUP = "DUP-701 activation";
  
  private static final String TXT_OPTION_DUP = "DAP-1781-OPT-DUP-701.\n"+
    "DAP-1781-OPT-DUP-701 is optional software that adds upMAX (under license from Linear Acoustic inc.) "+
    "up-mixing module activation to the DAP-1781 Card.\n"+
    "For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
    "To activate the option on this card, please contact Acme Devices Customer Service at +1-555-010-0100, "+
    "and specify card serial number: ";
  
  private static final String BE_CAREFUL_DUP = "Warning: If you disable the DUP-701 option, you will need to enter the license key again "+
    "to reactivate it.";
    private static final String OPTION_ACT_DUP  = "DUP-701 Option is Activated";
    private static final String OPTION_NACT_DUP = "DUP-701 Option is not Activated";
    
    /**
     * Aux output values used when both aux channels are off.
     */
    private static final String[] OFF_OFF = new String[]{"OFF","OFF"};
    /**
     * Aux output values used for program 37, where outputAux_PCM shows a plain left/right pair.
     */
    private static final String[] L_R     = new String[]{"L","R"};
    
    /**
     * Reference-origin indicator icons: every row starts with imgGray, and processRefOrigin
     * switches the active row to ImgGreen.
     */
    private ImageIcon imgGray;
    private ImageIcon ImgGreen;
    
    
    /**
     * Tab row indices passed to insertTab and used to index pnlTabs when a tab is enabled or
     * disabled. LINE_DYNAPROC also claims the next row (4) for the second dynamics tab, and
     * LINE_INFO+1 holds the spacer panel.
     */
    private static final int LINE_AP    = 0;
    private static final int LINE_DYNAPROC  = 3;
    private static final int LINE_AUD_OUT   = 1;
    private static final int LINE_UPDNMIX   = 5;
    private static final int LINE_DY        = 2;
    private static final int LINE_CHST      = 7;
    private static final int LINE_AUDIO_TYPE  = 8;
    private static final int LINE_UP_MAX = 6;
    private static final int LINE_RALM      = 9;
    private static final int LINE_ABUS      = 11;
    
    private static final int LINE_REF       = 12;
    private static final int LINE_REAR      = 13;
    
    private static final int LINE_FACTORY   = 15;
    private static final int LINE_OPTIONS       = 16;
    private static final int LINE_ALARMS          = 17;
    private static final int LINE_INFO          = 19;
    
    private static final int AUD_LVL_LINE     = 8;
    private static final int AUD_LVL_COLS     = 4;
    private static final int AUD_DLY_LINE   = 8;
    private static final int AUD_DLY_COLS   = 4;
    
    
    
    //alm player parameter values
    static final int METER_W=90;
    /**
     * Pixel size given to each of the four RALM players.
     */
    static final int METER_H=260;
    
    /**
     * Text shown whenever a status field has no valid value.
     */
    private static final String STR_NA = "N/A";
    
    /**
     * Header label above the tabs; tabSelected writes the chosen tab's caption into it.
     */
    JLabel tabName;
    
    //Components
    AudioScaleControl asc;
    /**
     * Four RALM players, one per stereo pair CH 1&2 to CH 7&8; all share the audio scale of the
     * first.
     */
    AlmPlayer[] vuMeters;
    /**
     * OFF/RALM radio per player; a selection stores the choice in mmAlmDisplay and starts or stops
     * the matching player.
     */
    CustomizedRadio[] mmAlmRadio;
    /**
     * Chosen display per player, 0 for OFF and 1 for RALM, -1 until first set by setupALM or a
     * status change.
     */
    int[] mmAlmDisplay;
    /**
     * Counter reset button per player; actionPerformed matches the event source back to its index.
     */
    JButton[] btnReset;
    
    
    
    //status of the alm sdp's
    int[] meterStatus;
    
    //work with profiles
    JButton btnProfiles;
    /**
     * Open profile window, or null, which lets showProfile keep at most one open; ProfileOwner
     * clears it on close.
     */
    ProfileTransferPanel profiler;
    
    //audio type labels
    MJLabel[] lblPcm;
    /**
     * The 72 PCM status labels of the Audio Type tab, in the same order as the aPCMStatus array
     * (setupPCMPanel gives the index ranges).
     */
    MJLabel[] lblPcmOut;
    /**
     * Second set of the eight output PCM labels, placed in the Audio Output tab;
     * processPcmOutStatus updates them together with lblPcmOut.
     */
    MJLabel[] lblPcmOut_c;
    /**
     * One UI delegate shared by every MJLabel; it must exist before any createMJLabel call.
     */
    MMetalLabelUI lblUI;
    
    
    /**
     * Editable source and destination ID fields of the Src/Dest ID tab, one per output channel,
     * limited to four characters.
     */
    TextField2[] chSrc;
    TextField2[] chDst;
    
    /**
     * Per-channel fields of the two Status tabs, indexed 0..7 across both tabs;
     * updateChannelStatus fills them from the 19-byte channel-status frame.
     */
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
    
    /**
     * Source and destination ID fields of the Status tabs, filled from bytes 11-14 and 15-18 of
     * the same frame.
     */
    JLabel[] lblSrc;
    JLabel[] lblDst;
    
    /**
     * Tab panes and their per-channel tab panels for the two dynamics pages; tab i of dynaPane18
     * edits channel i, tab i of dynaPane916 channel 8+i.
     */
    JTabbedPane dynaPane18;
    JTabbedPane dynaPane916;
    JPanel[] pnls18;
    JPanel[] pnls916;
    
    
    /**
     * One compressor/limiter curve per dynamics page; it is moved into whichever channel tab is
     * selected and redrawn from that channel's parameters.
     */
    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    
    /**
     * Bar displays fed by the 16 trailing bytes of dInstantMeter: the first eight go to the 1-8
     * page, the last eight to the 9-16 page.
     */
    private DynamicALMDisplay dynaAlmDisplay1;
    private DynamicALMDisplay dynaAlmDisplay2;
    
    /**
     * RALM views of the two dynamics pages; both receive the same four decoded entries from
     * dInstantMeter.
     */
    private DynamicRALMDisplay dynaRalmDisplay1;
    private DynamicRALMDisplay dynaRalmDisplay2;
    
    /**
     * Buttons that send dDynamicAlmEnabled = 1; processDynamicAlmEnabled enables them only while
     * the card reports 0.
     */
    private JButton btnStartAlm18;
    private JButton btnStartAlm916;
    
    /**
     * True only while super.notifyAllDataArrived runs. Meter, limiter, tab-change and aux
     * refreshes return early while it is set.
     */
    private boolean allDataInProgress;
    
    /**
     * Config, Upmix and Downmix sub-tabs; processUpDnMode enables index 1 only in mode 1 and index
     * 2 only in mode 2.
     */
    private JTabbedPane upDnMixPane;
    
    
    
    /**
     * Option panels in tab order: dynamic processing, up/down mix, decoder and the dup option;
     * sendOptionKeyMessage and cancelOption tell them apart by identity.
     */
    private OptionPanel oppIAP;
    private OptionPanel oppMIX;
    private OptionPanel oppDec;
    private OptionPanel oppDup;
    
    /**
     * Last reported option states. Each is combined with dolbeCardInstalled to enable the decoder
     * tab or the LINE_UP_MAX tab.
     */
    private boolean dolbyDecOptionEnabled;
    private boolean dupOptionEnabled;
    
    
    //w/ factory
    private MTButtonChoice btnLoadFact;
    /**
     * Load buttons that need a confirmation text; BeanConfirmationListenerImpl tells them apart by
     * identity.
     */
    private MTButtonChoice btnUserLoad;
    
    private BeanConfirmationListenerImpl confirmatonListener;
    
    /**
     * One-entry Auto radio; selecting it sends vRefType 0.
     */
    private CustomizedRadio chkRefAuto;
    /**
     * One listener shared by the two reference radios and the four RALM radios.
     */
    private SelectionListenerImpl selListener;
    
    /**
     * Radio for the explicit reference choices; choice index i sends vRefType i+1.
     */
    private CustomizedRadio refTypeRadio;
    
    /**
     * Six indicators, one per reference row, lit by processRefOrigin from the avRefOrigin value.
     */
    private JLabel[] lblRefUsedImage;
    
    /**
     * Status dashboard, and the holder panel in which showProgressBar swaps the dashboard and the
     * progress bar.
     */
    private MTDashBoard3 dBoard;
    private JPanel pnlDB;
    
    //aes status vars
    private int[] aesStatus;
    /**
     * Latest raw channel-status frame per channel, a byte array, null until received. aesStatus,
     * declared just above, holds the matching signal status, -1 until received.
     */
    private Object[] aesChStatus;
      
      
      //dolby decoder
      private JPanel pnlDy;
      /**
       * Decoder sub-tab pane, indices 0 Control, 1 DE, 2 DD, 3 PCM and 4 PCM Control;
       * processDolbyActivationTabs relies on this order.
       */
      private JTabbedPane paneDolby;
      /**
       * Eight-column main output views of the DE, DD and PCM sub-tabs; all three receive the same
       * assignment row when dProgramConfig changes.
       */
      private MainOutput outputDolbyE;
      private MainOutput outputDolbyE2;
      /**
       * Two-column aux views; processAUXStatus writes OFF, L/R, Lt/Rt, Lo/Ro or table values into
       * them.
       */
      private MainOutput outputAux_DE;
      private MainOutput outputAux_DD;
      private MainOutput outputDolbyPCM;
      private MainOutput outputAux_PCM;
      /**
       * Number of program tabs to enable, taken from LEX.VALID_PROGRAMS for the current program
       * configuration.
       */
      private int progMax;
      private JTabbedPane panePrograms;
      /**
       * Cached decoder values: program from dProgramConfig, auxMode from dAuxChModeType,
       * auxProgram from dProgram and downMixMode from dAuxChModeConfig. processAUXStatus reads all
       * four, so a change to any one reruns it.
       */
      private int program;
      private int auxMode;
      private int auxProgram;
      private int downMixMode;
      private JTextArea txtDownMixNote;
      /**
       * Value of dDolyModule, read in notifyAllDataArrived and 0 until then. 1 enables decoder
       * handling and the decoder tab; 4 is required for the LINE_UP_MAX tab.
       */
      private int dolbeCardInstalled;
      private JPanel[] audioProcTabs;
      private JTabbedPane audioProcPane;
      private JPanel pnConfigAudio;
      /**
       * Last aBusOUTCfg value, stored before updateAbusConfig is called.
       */
      private int abusConfig;
      private JLabel lblDolbyVersion;
      /**
       * Mode images for the LINE_UP_MAX tab; the dDUPUpMixEnable handler copies one reference into
       * upMaxImage, and ImagePanelUI paints it.
       */
      private Image imgOff;
      private Image imgUpmix;
      private Image imgPass;
      private Image imgAuto;
      private Image upMaxImage;
      private JPanel pnlUpMax;
      
      /**
       * Registers every parameter listener first, then builds the tabs. Everything runs inside one
       * try, so an exception in any setup step is logged and the remaining steps are skipped.
       * aesStatus starts at -1 so updateChannelStatus ignores a channel until its signal status
       * arrives.
       */
      protected void initComponents() {
        
        aesStatus = new int[] { -1,-1,-1,-1,-1,-1,-1,-1 };
        aesChStatus = new Object[]{ 
            null, null,null,null,
            null, null,null,null,
          };
          
          
          
          // Asks the media framework for lightweight renderers so the players can sit inside Swing
          // containers.
          Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
          try {
            initCollapseableLayout(LINE_INFO+1,LINE_INFO+2,1,3,0,LINE_INFO, new double[]{15,20,5,80},new boolean[]{true, false, true, false});
            
            tabName = new JLabel();
            addInsideRightPanel(tabName , new MTGridLayoutConstraint(2,0,1,1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);
                
            // Status_Choice_Adapter handles the general status keys and DolbyDecoderAdapter only
            // the decoder keys. Each GenericProxyProcessor added to components is bound to one key
            // and hands that key's values to its adapter's newVal.
            Status_Choice_Adapter adapter = new Status_Choice_Adapter();
            DolbyDecoderAdapter deAdapter = new DolbyDecoderAdapter();
            
            GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio",adapter);
            super.components.add(rtspAlmStringPP);
            
            GenericProxyProcessor meterEn1 = new GenericProxyProcessor("aMeter_E_1",adapter);
            super.components.add(meterEn1);
            
            GenericProxyProcessor meterEn2 = new GenericProxyProcessor("aMeter_E_2",adapter);
            super.components.add(meterEn2);
            
            GenericProxyProcessor meterEn3 = new GenericProxyProcessor("aMeter_E_3",adapter);
            super.components.add(meterEn3);
            
            GenericProxyProcessor meterEn4 = new GenericProxyProcessor("aMeter_E_4",adapter);
            super.components.add(meterEn4);
            
            // One ready flag per RALM player; the adapter maps ALM_SDP_READY[i] back to index i.
            for(int i=0;i<4;i++) {
              GenericProxyProcessor almReadyPP = new GenericProxyProcessor(ALM_SDP_READY[i],adapter);
              super.components.add(almReadyPP);
            }
            
            GenericProxyProcessor dynaMeter = new GenericProxyProcessor("dDynamicAlmEnabled",adapter);
            super.components.add(dynaMeter);
            
            GenericProxyProcessor optionPP  = new GenericProxyProcessor("dIAPStatus",adapter);
            super.components.add(optionPP);
            
            optionPP  = new GenericProxyProcessor("dUpDownMixStatus",adapter);
            super.components.add(optionPP);
            
            optionPP  = new GenericProxyProcessor("dDOLBY_DECStatus",adapter);
            super.components.add(optionPP);
            
            optionPP  = new GenericProxyProcessor("dDUP701Status",adapter);
            super.components.add(optionPP);
            
            GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber",adapter);
            super.components.add(serialNumberPP);
            
            GenericProxyProcessor pcmPP = new GenericProxyProcessor("aPCMStatus",adapter);
            super.components.add(pcmPP);
            
            pcmPP = new GenericProxyProcessor("aPCMStatusOut",adapter);
            super.components.add(pcmPP);
            
            //channel status and source/destination channel ids
            ChannelStatusAdapter csPPAdapter = new ChannelStatusAdapter();
            // For each output channel the status frame and both IDs go to ChannelStatusAdapter,
            // which finds the channel by searching each key array.
            for(int i=0;i<8;i++) {
              GenericProxyProcessor pp = new GenericProxyProcessor(CH_STATUS[i],csPPAdapter);
              super.components.add(pp);
              
              pp = new GenericProxyProcessor(MIXER_SRC_ID[i],csPPAdapter);
              super.components.add(pp);
              
              pp = new GenericProxyProcessor(MIXER_DST_ID[i], csPPAdapter);
              super.components.add(pp);
            }
            
            
            GenericProxyProcessor audLimiterPP = new GenericProxyProcessor("dAudioLimiterUpdate",adapter);
            super.components.add(audLimiterPP);
            
            
            GenericProxyProcessor instantPP = new GenericProxyProcessor("dInstantMeter",adapter);
            super.components.add(instantPP);
            
            GenericProxyProcessor pp = new GenericProxyProcessor("aUpDownMixMode",adapter);
            super.components.add(pp);
            
            pp = new GenericProxyProcessor("vRefType",adapter);
            super.components.add(pp);
            
            
            pp = new GenericProxyProcessor("avRefOrigin",adapter);
            super.components.add(pp);
            
            // Signal status per channel goes to the same adapter, so a status change redraws that
            // channel's status row.
            for(int i=0;i<8;i++) {
              pp = new GenericProxyProcessor(AUDIO_CH_STATUS[i],csPPAdapter);
              super.components.add(pp);
            }
            
            GenericProxyProcessor progConfigPP = new GenericProxyProcessor("dProgramConfig",deAdapter);
            super.components.add(progConfigPP);
            
            GenericProxyProcessor auxPP = new GenericProxyProcessor("dAuxChModeType",deAdapter);
            super.components.add(auxPP);
            
            GenericProxyProcessor auxDownMixPP = new GenericProxyProcessor("dAuxChModeConfig",deAdapter);
            super.components.add(auxDownMixPP);
            
            GenericProxyProcessor auxProgramPP = new GenericProxyProcessor("dProgram",deAdapter);
            super.components.add(auxProgramPP);
            
            GenericProxyProcessor prefDnMixPP = new GenericProxyProcessor("aDolbyActiveProgPrefDnMix",deAdapter);
            super.components.add(prefDnMixPP);
            
            GenericProxyProcessor abusConfig = new GenericProxyProcessor("aBusOUTCfg",deAdapter);
            super.components.add(abusConfig);
            
            // Same key as the mode combo in setupUpMax; through this listener the adapter also
            // swaps the mode image when the value changes.
            GenericProxyProcessor upmaxMode = new GenericProxyProcessor("dDUPUpMixEnable",adapter);
            super.components.add(upmaxMode);
          
            // Loaded before setupRefPanel, which puts imgGray on every reference row.
            imgGray = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
            ImgGreen = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif"));
            
            // The curves and meter displays must exist before setupDynaProcPanel adds them to the
            // dynamics tabs.
            audioPresicion1 = new AudioCompressorLimiter();
            audioPresicion2 = new AudioCompressorLimiter();
            
            
            dynaAlmDisplay1 = new DynamicALMDisplay(8,15);
            dynaAlmDisplay2 = new DynamicALMDisplay(8,15);
            
            dynaRalmDisplay1 = new DynamicRALMDisplay(4);
            dynaRalmDisplay2 = new DynamicRALMDisplay(4);
            
            // All four RALM entries of both views start active.
            for(int i=0;i<4;i++) {
              dynaRalmDisplay1.setRalmActive(i,true);
              dynaRalmDisplay2.setRalmActive(i,true);
            }
            
            // The listener objects are made before the setup methods that attach them to buttons
            // and radios.
            confirmatonListener = new BeanConfirmationListenerImpl();
            selListener = new SelectionListenerImpl();
            
            useProgressBar = true;
            

            // setupDB creates pnlDB, which showProgressBar needs. lblUI must exist before
            // setupAudioOutputPanel and setupPCMPanel create MJLabels.
            setupDB();
            lblUI = new MMetalLabelUI();
            
            setupAudioProcPanel();			
            setupAudioOutputPanel();
            
            setupAbusPanel();
            setupRearPanel();
            setupRefPanel();	
            
            setupChannelStatus();
            
            setupPresetsPanel();
            
            setupALM();		
            setupPCMPanel();
            
            setupUpMax();
            setupDynaProcPanel();
            
            setupUpDnMixPanel();
            setupOptionPanel();
            
            setupDolbyPanel();
            
            // Alarm tab at LINE_ALARMS for this card's service type.
            addAlarmControl(super.tabsPanel, LINE_ALARMS, 0, 1,1, getBasicServiceType(), 10);
            
            setSize(530,530);
          }catch(Exception ex) {
            log.error("initComponents", ex);
          }
  }
  
  
  //DUP-701
  private void setupUpMax() throws Exception {
     // Builds the LINE_UP_MAX tab: a mode image panel, three select combos, an LFE checkbox and
     // three sliders. The four mode images are loaded here, so the dDUPUpMixEnable handler only
     // swaps references.
     JPanel pnl = insertTab(LINE_UP_MAX,"UP MAX",60,12);
     
     //load images
     MediaTracker tracker = new MediaTracker(this);
     
     Class cl = this.getClass();
     String imagePathName = "/com/briberia/icontrol/images/upmax_upmix.png";
     imgUpmix = new ImageIcon(cl.getResource(imagePathName)).getImage();
     tracker.addImage(imgUpmix,0);     
     
     imagePathName = "/com/briberia/icontrol/images/upmax_pass.png";
     imgPass = new ImageIcon(cl.getResource(imagePathName)).getImage();
     tracker.addImage(imgPass,0);     
     
     imagePathName = "/com/briberia/icontrol/images/upmax_auto.png";
     imgAuto = new ImageIcon(cl.getResource(imagePathName)).getImage();
     tracker.addImage(imgAuto,0);     
     
     imagePathName = "/com/briberia/icontrol/images/upmax_off.png";
     imgOff = new ImageIcon(cl.getResource(imagePathName)).getImage();
     tracker.addImage(imgOff,0);     
     
     pnlUpMax = new JPanel();
     // ImagePanelUI paints whatever upMaxImage holds; it starts null, so the panel stays blank
     // until a mode value arrives.
     pnlUpMax.setUI(new ImagePanelUI());
     pnl.add(pnlUpMax, new MTGridLayoutConstraint(0,3,41,9));
     
     MTComboBox cmb = (MTComboBox) this.insertItem(pnl, "dDUPLRSelect",  "dDUPLRSelect_INFO", 8, 0, 4, 3, 7);
     cmb.setFramed(false);
     cmb.setCellsForComponents(0,1);
     
     cmb = (MTComboBox) this.insertItem(pnl, "dDUPCLFESelect",  "dDUPCLFESelect_INFO", 17, 0, 4, 3, 7);
     cmb.setFramed(false);
     cmb.setCellsForComponents(0,1);
     
     cmb = (MTComboBox) this.insertItem(pnl, "dDUPLsRsSelect",  "dDUPLsRsSelect_INFO", 26, 0, 4, 3, 7);
     cmb.setFramed(false);
     cmb.setCellsForComponents(0,1);
     
     // Framed mode combo; the same key also drives the mode image through the adapter registered
     // in initComponents.
     cmb = (MTComboBox) this.insertItem(pnl, "dDUPUpMixEnable",  "dDUPUpMixEnable_INFO", 0, 0, 6, 3, 7);
     cmb.setFramed(true);
     cmb.setCellsForComponents(0,1);
     cmb.setTitle("Upmix Mode");
     
     MTCheckBox chk = (MTCheckBox) this.insertItem(pnl, "dDUPLFEEnable",  "dDUPLFEEnable_INFO", 37, 0, 3, 3, 2);
     chk.setFramed(false);
     
     //sliders
     insertItem(pnl, "dDUP_C_Width",  "dDUP_C_Width_INFO", 41, 0, 6, 12, 5);
     insertItem(pnl, "dDUPSurrDepth",  "dDUPSurrDepth_INFO", 47, 0, 6, 12, 5);
     insertItem(pnl, "dDUPLFELevel",  "dDUPLFELevel_INFO", 54, 0, 6, 12, 5);
  }
  
  /**
   * Releases players, radios and listeners, then runs the superclass teardown. It closes the
   * profile window first and detaches this panel from every button, radio and tab pane it
   * registered with. It dereferences vuMeters, mmAlmRadio, btnReset, chSrc, chDst and the two
   * start buttons directly, so setupALM, setupChannelStatus and setupDynaProcPanel must have run.
   */
  public void removeConfigPanel() {
    if(profiler!=null) profiler.exit();
    
    asc.cleanUp();
    
    // Each player is cleaned up and its slot cleared.
    for(int i=0;i<vuMeters.length;i++) {
      vuMeters[i].cleanUp();
      vuMeters[i] = null;
    }
    
    for(int i=0;i<mmAlmRadio.length;i++) {
      // The selection listener is cleared before the radio is killed.
      mmAlmRadio[i].addSelectionListener(null);
      mmAlmRadio[i].killIt();
    }
    
    for(int i=0;i<btnReset.length;i++) {
      btnReset[i].removeActionListener(this);
    }
    
    if(btnProfiles!=null) btnProfiles.removeActionListener(this);
    
    btnStartAlm18.removeActionListener(this);
    btnStartAlm916.removeActionListener(this);
    
    for(int i=0;i<8;i++) {
      chSrc[i].killIt();
      chDst[i].killIt();
    }
    
    if(dynaPane18!=null) dynaPane18.removeChangeListener(this);
    if(dynaPane916!=null) dynaPane916.removeChangeListener(this);
    
    super.removeConfigPanel();
    
  }
  
  
  
  protected boolean isAAPPanel() {
    return false;
  }
  
  /**
   * Service type string, also passed to addAlarmControl in initComponents.
   */
  protected String getBasicServiceType() {
    return "DAP1781_80";
  }
    
  /**
   * Swaps the only child of pnlDB. true shows the progress bar pb; false puts the dashboard back
   * and calls processAllData on it. Both branches lock pnlDB, so two swaps cannot run at the same
   * time.
   */
  protected void showProgressBar(boolean b) {
    
    synchronized(pnlDB) {
      if(b) {
        pnlDB.removeAll();
        pnlDB.add(pb,  new MTGridLayoutConstraint(0,0,1,1));
        pnlDB.validate();
        pnlDB.invalidate();
        pb.invalidate();
      }
      else {
        pnlDB.removeAll();
        if(pb!=null) pb.setVisible(false);
        pnlDB.add(dBoard,  new MTGridLayoutConstraint(0,0,1,1));
        dBoard.setVisible(true);        
        dBoard.processAllData();
        pnlDB.validate();
        pnlDB.invalidate();
        
        dBoard.validate();
        dBoard.invalidate();
      }
    }
    
  }
  
  /**
   * Creates one sub-tab per option, each holding an OptionPanel with this panel as listener, so
   * key entries and cancel requests come back to sendOptionKeyMessage and cancelOption.
   */
  private void setupOptionPanel() {
    
    JPanel pnlOptions = insertTab(LINE_OPTIONS,"Options",1,1);
    
    
    JTabbedPane pane = new JTabbedPane();
    pnlOptions.add(pane,new MTGridLayoutConstraint(0,0,1,1));
    pane.setFont(MTBeanConstants.fnt10);
    
    JPanel option = createTab(pane,"DYNAMIC PROCESSING Option",13,1);
    oppIAP=new OptionPanel(10,4,TXT_ACTIVATION_1,TXT_OPTION_1,BE_CAREFUL_1,OPTION_ACT_1,OPTION_NACT_1);
    oppIAP.setOptionPanelListener(this);
    option.add(oppIAP,new MTGridLayoutConstraint(0,0,8,1));
        
    option = createTab(pane,"UP/DOWN MIX Option",13,1);
    oppMIX=new OptionPanel(10,4,TXT_ACTIVATION_2,TXT_OPTION_2,BE_CAREFUL_2,OPTION_ACT_2,OPTION_NACT_2);
    oppMIX.setOptionPanelListener(this);
    option.add(oppMIX,new MTGridLayoutConstraint(0,0,8,1));
    
    option = createTab(pane,"AC-3 & DOLBY-E Decoder Option",13,1);
    oppDec=new OptionPanel(10,4,TXT_ACTIVATION_DEC,TXT_OPTION_DEC,BE_CAREFUL_DEC,OPTION_ACT_DEC,OPTION_NACT_DEC);
    oppDec.setOptionPanelListener(this);
    option.add(oppDec,new MTGridLayoutConstraint(0,0,8,1));
    
    
    option = createTab(pane,"DUP-701 Option",13,1);
    oppDup=new OptionPanel(10,4,TXT_ACTIVATION_DUP,TXT_OPTION_DUP,BE_CAREFUL_DUP,OPTION_ACT_DUP,OPTION_NACT_DUP);
    oppDup.setOptionPanelListener(this);
    option.add(oppDup,new MTGridLayoutConstraint(0,0,8,1));
  }
  
  /**
   * Sends the entered key to the key parameter that belongs to the source panel; a source matching
   * none of the four sends nothing.
   */
  public void sendOptionKeyMessage(OptionPanel source,String key) {
    if(source==oppIAP) {
      sendMessageToService("dIAPKeys", "SET", key);
    } else if(source== oppMIX) {
      sendMessageToService("dUpDownMixKeys","SET", key);
    } else if(source == oppDec) {
      sendMessageToService("dDOLBY_DECKeys", "SET", key);
    } else if(source == oppDup) {
      sendMessageToService("dDUP701Keys", "SET", key);
    }
  }
  
  /**
   * Wraps setParameter so a failed send is logged instead of thrown back to the caller.
   */
  void sendMessageToService(String key,String type, Object val) {
    try {
      super.setParameter(key,type,val);
    } catch(Exception e) {
      log.error("sendMessageToService", e);
    }
  }
  
  /**
   * Sends a SET with null to the cancel parameter. Only the dynamic-processing and up/down-mix
   * panels have one, so a cancel from the decoder or dup panel sends nothing.
   */
  public void cancelOption(OptionPanel source) {
    if(source==oppIAP) {
      sendMessageToService("dIAPCancel","SET", null);
    } else if(source==oppMIX) {
      sendMessageToService("dUpDownMixCancel","SET", null);
    }
  }
  
  /**
   * Runs once the full parameter set is in. The module type is read first so that decoder values
   * delivered while super.notifyAllDataArrived runs pass DolbyDecoderAdapter's check for type 1.
   * That call runs with allDataInProgress set, so the refreshes it triggers return early, and the
   * skipped work is done once afterwards.
   */
  protected void notifyAllDataArrived()  {
    try {
      MTParameter param = (MTParameter)super.proxy.getParameter("dDolyModule");
      if(param!=null) this.dolbeCardInstalled = ((Integer)param.getValue()).intValue();
    }catch(Exception e) {
      e.printStackTrace();
    }

    allDataInProgress = true;
    super.notifyAllDataArrived();
    allDataInProgress = false;
    
    // stateChanged ignored tab changes during loading, so each shared curve is moved into its
    // currently selected channel tab here and redrawn. Adding a Swing component to a container
    // removes it from its previous parent.
    JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
    if(pnl!=null) { 
    	pnl.add(audioPresicion1, new MTGridLayoutConstraint(0,4,15,2));
      refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
    }
    
    pnl = pnls916[dynaPane916.getSelectedIndex()];
    if(pnl!=null) {
      pnl.add(audioPresicion2, new MTGridLayoutConstraint(0,4,15,2));
      // Tab i of the 9-16 pane edits channel 8+i, so tab index 3 refreshes index 11, which is CH
      // 12.
      refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
    }
    
    // processAUXStatus returned early during loading, so it is rerun now that the flag is clear,
    // but only for module type 1.
    if(this.dolbeCardInstalled==1) {
      processAUXStatus();
      updateAbusConfig();
    }
    
    
    // The decoder and LINE_UP_MAX tabs depend on both an option flag and the module type, and
    // these may have arrived in either order, so both are re-evaluated.
    processEnableDolbyTab();
    
   refreshUpmaxTab();
   
   try {
     // Shows the decoder module version string in the label that setupDolbyTab1 placed in the
     // Control sub-tab.
     MTParameter param = (MTParameter)super.proxy.getParameter("dDolyModuleVer");
     if(param!=null) this.lblDolbyVersion.setText(param.getValue().toString());
   }catch(Exception e) {
     e.printStackTrace();  
   }
        
    
  }
  
  /**
   * The LINE_UP_MAX tab is usable only when the dup option is active and the module type is 4.
   * Called whenever either value changes.
   */
  private void refreshUpmaxTab() {
    pnlTabs[LINE_UP_MAX].setEnabled(this.dupOptionEnabled && this.dolbeCardInstalled==4);
  }
  
  /**
   * Builds two dynamics pages, channels 1-8 and 9-16, each with a scrolling tab per channel filled
   * by fillDynaPanel, plus the bar and RALM displays. The shared curve and start button of each
   * page start in its first tab; stateChanged moves them later.
   */
  private void setupDynaProcPanel() throws Exception  {
    JPanel pnl1 = insertTab(LINE_DYNAPROC,"Dynamic Proc. 1-8",4,2);
    JPanel pnl2 = insertTab(LINE_DYNAPROC+1,"Dynamic Proc. 9-16",4,2);
    
    btnStartAlm18 = new JButton("Dynamics for 1 min");
    btnStartAlm18.setFont(MTBeanConstants.fnt10);
    btnStartAlm18.addActionListener(this);
    
    
    btnStartAlm916 = new JButton("Dynamics for 1 min");
    btnStartAlm916.setFont(MTBeanConstants.fnt10);
    btnStartAlm916.addActionListener(this);
    
    
    dynaPane18 = new JTabbedPane();
    dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT );
    dynaPane18.setFont(MTBeanConstants.fnt10);
    pnl1.add(dynaPane18,new MTGridLayoutConstraint(0,0,3,2));
    dynaPane18.addChangeListener(this);
    
    
    pnls18 = new JPanel[8];
    for(int i=0;i<pnls18.length;i++) {
      pnls18[i] = createTab(dynaPane18,CH_FIX_DLY[i],36,6);
      fillDynaPanel(i,pnls18[i]);
    }
    
    pnls18[0].add(audioPresicion1, new MTGridLayoutConstraint(0,4,15,2));
    pnls18[0].add(btnStartAlm18,  new MTGridLayoutConstraint(34,2,2,2));
    
    
    
    dynaPane916 = new JTabbedPane();
    dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT );
    dynaPane916.setFont(MTBeanConstants.fnt10);
    pnl2.add(dynaPane916,new MTGridLayoutConstraint(0,0,3,2));
    dynaPane916.addChangeListener(this);
    
    pnls916 = new JPanel[8];
    for(int i=0;i<8;i++) {
      // Channel index 8..15 for the second page, used for both the caption and the parameter keys.
      int x = i+8;
      pnls916[i] = createTab(dynaPane916,CH_FIX_DLY[x],36,6);
      fillDynaPanel(x,pnls916[i]);
      
    }
    
    pnls916[0].add(audioPresicion2, new MTGridLayoutConstraint(0,4,15,2));
    pnls916[0].add(btnStartAlm916,  new MTGridLayoutConstraint(34,2,2,2));
    
    
    pnl1.add(dynaAlmDisplay1,   new MTGridLayoutConstraint(3,0,1,1));
    pnl2.add(dynaAlmDisplay2,   new MTGridLayoutConstraint(3,0,1,1));
    
    pnl1.add(dynaRalmDisplay1,  new MTGridLayoutConstraint(3,1,1,1));
    pnl2.add(dynaRalmDisplay2,  new MTGridLayoutConstraint(3,1,1,1));
  }
  
  /**
   * Adds one channel's dynamics controls: mode, bypass, gain and limiter threshold, then the
   * compressor and expander groups. Every key is taken from the IC_StringKeys arrays at index ch,
   * so ch must be 0..15.
   */
  private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
    MTComboBox cmb = (MTComboBox) this.insertItem(pnl, 
        IC_StringKeys.AUD_DYN_PROC_MODE[ch],  
        IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(2, 4);
    
    
    MTCheckBox chk = (MTCheckBox) this.insertItem(pnl, 
        IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], 
        IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 2);
    chk.setFramed(false);
    
    
    MTSliderH sldr = (MTSliderH)insertItem(pnl,
        IC_StringKeys.AUD_DYN_PROC_GAIN[ch],                       IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch],3, 0, 6, 4, 5);
    sldr.showNominal(false);
    
    sldr = (MTSliderH)insertItem(pnl,
        IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],          IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],9, 0, 6, 4, 5);
    sldr.showNominal(false);
    
    JPanel pnlCompressor = createGroupPane(pnl,"Compressor",15,10,15,0,11,6);
    
    
    cmb = (MTComboBox) this.insertItem(pnlCompressor, 
        IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], 
        IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch],0, 0, 6, 4, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3, 4);
    
    cmb = (MTComboBox) this.insertItem(pnlCompressor, 
        IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], 
        IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch],0, 5, 6, 4, 7);
    cmb.setFramed(false);
    
    
    cmb = (MTComboBox) this.insertItem(pnlCompressor, 
        IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], 
        IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch],8, 0, 6, 4, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3, 4);
    
    sldr = (MTSliderH)insertItem(pnlCompressor,
        IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],                    IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],6, 4, 9, 6, 5);
    sldr.showNominal(false);
    
    JPanel pnlExp = createGroupPane(pnl,"Expander",9,10,26,0,8,6);
    
    cmb = (MTComboBox) this.insertItem(pnlExp, 
        IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
        IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch],2, 0, 6, 4, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(3, 4);
    
    sldr = (MTSliderH)insertItem(pnlExp,
        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
        IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch],0, 4, 9, 6, 5);
    sldr.showNominal(false);
  }
  
  
  /**
   * Moves the page's shared curve and start button into the newly selected channel tab and redraws
   * the curve for that channel. Events that arrive before both panes exist, or during loading, are
   * ignored.
   */
  public void stateChanged(ChangeEvent ce) {
    
    if(dynaPane18==null || dynaPane916==null) return;
    if(allDataInProgress) return;
    
    if(ce.getSource() == dynaPane18) {
      JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
      if(pnl!=null) { 
        pnl.add(audioPresicion1, new MTGridLayoutConstraint(0,4,15,2));
      	refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
      	pnl.add(btnStartAlm18,  new MTGridLayoutConstraint(34,2,2,2));
      }
    }
    else if(ce.getSource() == dynaPane916) {
      JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
      if(pnl!=null) {
        pnl.add(audioPresicion2, new MTGridLayoutConstraint(0,4,15,2));
        refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
        pnl.add(btnStartAlm916,  new MTGridLayoutConstraint(34,2,2,2));
      }
    }
    
  }
  
  /**
   * Reads the seven dynamics parameters of channel idx and redraws the curve. Thresholds are
   * stored as offsets: expander 50 gives -80+50 = -30, compressor 40 gives -60+40 = -20, limiter
   * 15 gives -20+15 = -5. Gain is passed unchanged, and the ratio values index EXP_RATIOS and
   * COMP_RATIOS.
   */
  private void refreshAP(AudioCompressorLimiter ap,int idx) {
    int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
    int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
    int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
    int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
    int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
    int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
    int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
    
    // An expander ratio of -1 means the parameter is missing or unreadable; the method then
    // returns without changing the curve.
    if(tmpExpRatio==-1) return;
    
    // Bypass is on only for value 1.
    ap.setBypass(tmpBypass==1);
    
    ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
    ap.setExpanderValue(-80+tmpExpThreshold);
    
    ap.setCompressorValue(-60+tmpCompThreshold);
    ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
    
    ap.setLimiterValue(-20 + tmpLimiter);
    
    ap.setGainValue(tmpGain);
    
    
    ap.repaint();
  }
  
  /**
   * Reads an integer parameter through the proxy; returns -1 when it is missing, is not an
   * Integer, or the read throws.
   */
  private int getParameter(String key) {
    try {
      MTParameter p = (MTParameter)this.proxy.getParameter(key);
      if(p == null) return -1;
      
      Integer val = (Integer)p.getValue();
      return val.intValue();
    }catch(Exception ex) {
      return -1;
    }
  }
  
  /**
   * The Config sub-tab holds the mode combo; the Upmix and Downmix sub-tabs land at indices 1 and
   * 2, the indices processUpDnMode enables and disables.
   */
  private void setupUpDnMixPanel() throws Exception {
    JPanel pnl = insertTab(LINE_UPDNMIX,"Upmix/Downmix",12,4);
    
    upDnMixPane = new JTabbedPane();
    upDnMixPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    upDnMixPane.setFont(MTBeanConstants.fnt10);
    pnl.add(upDnMixPane,new MTGridLayoutConstraint(0,0,12,4));
    
    JPanel pnlMix = createTab(upDnMixPane,"Config",13,6);
    insertItem(pnlMix,"aUpDownMixMode","aUpDownMixMode_INFO",1, 2, 3, 2, 4);
    
    JPanel pnlUpMix = createTab(upDnMixPane,"Upmix",18,8);
    setupUpMix(pnlUpMix);
    
    JPanel pnlDnMix = createTab(upDnMixPane,"Downmix",10,4);
    setupDownMix(pnlDnMix);
  }
  
  /**
   * Creates a read-only status label bound to paramId and registers it in components so it
   * receives values. On error it is logged and skipped.
   */
  private void insertItem_Label(JPanel pnl,String paramId,String paramInfoId,int x,int y, int rowCnt,int colCnt, int style) {
    try {
      MTLabelStatus lbl = new MTLabelStatus(true,3,3);
      lbl.setParamID(paramId);
      lbl.setParamIDInfo(paramInfoId);
      pnl.add(lbl,new MTGridLayoutConstraint(x,y,rowCnt,colCnt));
      components.add(lbl);
    }catch(Exception ex) {
      log.error("insertItem_Label",ex);
    }
  }
  
  
  /**
   * Builds the shuffler combos for the six surround inputs and the downmix combos. The grid row,
   * not the call order, sets the on-screen order: left at row 0 comes before right at row 1.
   */
  private void setupDownMix(JPanel pnlDnMix) {
    
    JPanel pnlShuffler = MTGenericPanel.createGroupPane(pnlDnMix,"Shuffler Inputs",6,1,0,0,5,2);
    
    MTComboBox cmb= (MTComboBox)insertItem(pnlShuffler,"dDnMixInRight","dDnMixInRight_INFO",1,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)insertItem(pnlShuffler,"dDnMixInLeft","dDnMixInLeft_INFO",0,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)insertItem(pnlShuffler,"dDnMixInCenter","dDnMixInCenter_INFO",2,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)insertItem(pnlShuffler,"dDnMixInLFE","dDnMixInLFE_INFO",3,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)insertItem(pnlShuffler,"dDnMixInLs","dDnMixInLs_INFO",4,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)insertItem(pnlShuffler,"dDnMixInRs","dDnMixInRs_INFO",5,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setEnableDisableMode();
    
    
    JPanel pnlMixer = MTGenericPanel.createGroupPane(pnlDnMix,"Downmix",8,1,0,2,7,2);
    cmb = (MTComboBox)insertItem(pnlMixer,"aDnMixMode","aDnMixMode_INFO",0,0,1,1, 7);
    cmb.setFramed(false);
    
    cmb = (MTComboBox)insertItem(pnlMixer,"aDnMixType","aDnMixType_INFO",1,0,1,1, 7);
    cmb.setFramed(false);
    
    cmb = (MTComboBox)insertItem(pnlMixer,"aDnMixCenterLevel","aDnMixCenterLevel_INFO",2,0,1,1, 7);
    cmb.setFramed(false);
    
    cmb = (MTComboBox)insertItem(pnlMixer,"aDnMixSurrLevel","aDnMixSurrLevel_INFO",3,0,1,1, 7);
    cmb.setFramed(false);
    
    cmb = (MTComboBox)insertItem(pnlMixer,"aDnMixLFELevel","aDnMixLFELevel_INFO",4,0,1,1, 7);
    cmb.setFramed(false);
		
    
    cmb = (MTComboBox)insertItem(pnlMixer,"dDnMixOutputType","dDnMixOutputType_INFO",5,0,1,1, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(2,1);
    
    cmb = (MTComboBox)insertItem(pnlMixer,"dDnMixOutputCh","dDnMixOutputCh_INFO",6,0,1,1, 7);
    cmb.setFramed(false);
  }
  
  /**
   * Builds the upmix source, type, level, delay and filter controls on an 18-row grid. Every
   * slider except aUpMixEffect hides its nominal mark.
   */
  private void setupUpMix(JPanel pnlUpMix) {
    MTComboBox cmb = (MTComboBox)this.insertItem(pnlUpMix, "aUpMixSrcL","aUpMixSrcL_INFO", 1, 0, 1, 3,  7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(6, 5);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)this.insertItem(pnlUpMix, "aUpMixSrcR","aUpMixSrcR_INFO", 1, 4, 1, 3,  7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(6, 5);
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)this.insertItem(pnlUpMix,"aUpMixType","aUpMixType_INFO", 0, 0, 1, 3, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(2, 2);
    
    MTSliderH sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixEffect","aUpMixEffect_INFO",2,0,2,8,5);
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixLRLevel","aUpMixLRLevel_INFO",4,0,2,8,5);
    sldr.showNominal(false);
    
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixCenterLevel","aUpMixCenterLevel_INFO",6,0,2,8,5);
    sldr.showNominal(false);
    
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixLFELevel","aUpMixLFELevel_INFO",8,0,2,8,5);
    sldr.showNominal(false);
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixSurrLevel","aUpMixSurrLevel_INFO",10,0,2,8,5);
    sldr.showNominal(false);
    
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixSurrDelay","aUpMixSurrDelay_INFO",12,0,2,8,5);
    sldr.showNominal(false);
    
    cmb = (MTComboBox)insertItem(pnlUpMix,"aUpMixSurr90Filter","aUpMixSurr90Filter_INFO",14,0,1,4,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(4, 2);
    
    cmb = (MTComboBox)insertItem(pnlUpMix,"aUpMixLFEFilter","aUpMixLFEFilter_INFO",15,0,1,3,7);
    cmb.setFramed(false);
    
    cmb = (MTComboBox)insertItem(pnlUpMix,"aUpMixLFEFilterFreq","aUpMixLFEFilterFreq_INFO",15,4,1,4,7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(4, 3);
    
    sldr = (MTSliderH)insertItem(pnlUpMix,"aUpMixLRWidth","aUpMixLRWidth_INFO",16,0,2,8,5);
    sldr.showNominal(false);
  }
  
  
  /**
   * Builds the two Status tabs, four channels each, and the Src/Dest ID tab. In a status tab,
   * column 0 holds the channel name, columns 1..12 the fields and row 0 the headers.
   */
  private void setupChannelStatus() throws Exception {
    JPanel pnl = insertTab(LINE_CHST,"Channel Status",12,4);
    
    JTabbedPane audioPane = new JTabbedPane();
    
    
    audioPane.setFont(MTBeanConstants.fnt10);
    pnl.add(audioPane,new MTGridLayoutConstraint(0,0,12,4));
    
    
    lblUSE = new JLabel[8];
    lblPCM = new JLabel[8];
    lblEmphasis = new JLabel[8];
    lblFREQ_MODE = new JLabel[8];
    lblSAMP_FREQ = new JLabel[8];
    lblMODE = new JLabel[8];
    lblUSER_BIT = new JLabel[8];
    lblAUX_BITS = new JLabel[8];
    lblWORD_LEN = new JLabel[8];
    lblWORD_REF = new JLabel[8];
    
    lblSrc = new JLabel[8];
    lblDst = new JLabel[8];
    
    
    JPanel pnlStatus = createTab(audioPane,"Status AES1-2",15,5);
    
    
    //create AES 1 2
    
    for(int i=0;i<4;i++) {
      JLabel lbl = createLabel(BevelBorder.RAISED,SwingConstants.CENTER);
      lbl.setText(UAP1781_0042Interface.CH_NAME[i]);
      pnlStatus.add(lbl,new MTGridLayoutConstraint(0,1+i,1,1));
      
      
      lblUSE[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblUSE[i],new MTGridLayoutConstraint(1,1+i,1,1));
      
      
      lblPCM[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblPCM[i],new MTGridLayoutConstraint(2,1+i,1,1));
      
      
      lblEmphasis[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblEmphasis[i],new MTGridLayoutConstraint(3,1+i,1,1));
      
      lblFREQ_MODE[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblFREQ_MODE[i],new MTGridLayoutConstraint(4,1+i,1,1));
      
      lblSAMP_FREQ[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblSAMP_FREQ[i],new MTGridLayoutConstraint(5,1+i,1,1));
      
      lblMODE[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblMODE[i],new MTGridLayoutConstraint(6,1+i,1,1));
      
      lblUSER_BIT[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblUSER_BIT[i],new MTGridLayoutConstraint(7,1+i,1,1));
      
      lblAUX_BITS[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblAUX_BITS[i],new MTGridLayoutConstraint(8,1+i,1,1));
      
      lblWORD_LEN[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblWORD_LEN[i],new MTGridLayoutConstraint(9,1+i,1,1));
      
      lblWORD_REF[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblWORD_REF[i],new MTGridLayoutConstraint(10,1+i,1,1));
      
      lblSrc[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblSrc[i],new MTGridLayoutConstraint(11,1+i,1,1));
      
      lblDst[i] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus.add(lblDst[i],new MTGridLayoutConstraint(12,1+i,1,1));
    }
    
    JLabel lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("USE");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(1,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("PCM");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(2,0,1,1));
    
    
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Emphasis");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(3,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Freq. Mode");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(4,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Samp. Freq.");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(5,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Chan. Mode");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(6,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("User Bits");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(7,0,1,1));    
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Aux Bits");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(8,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Word Len.");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(9,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Reference");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(10,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Source ID");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(11,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Destination ID");
    pnlStatus.add(lbl,new MTGridLayoutConstraint(12,0,1,1));
    
    
    
    JPanel pnlStatus2 = createTab(audioPane,"Status AES3-4",15,5);
    
    // j carries the channel index 4..7 while i still gives the grid row 1..4.
    int j=4;
    for(int i=0;i<4;i++) {
      lbl = createLabel(BevelBorder.RAISED,SwingConstants.CENTER);
      lbl.setText(UAP1781_0042Interface.CH_NAME[j]);
      pnlStatus2.add(lbl,new MTGridLayoutConstraint(0,1+i,1,1));
      
      
      lblUSE[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblUSE[j],new MTGridLayoutConstraint(1,1+i,1,1));
      
      
      lblPCM[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblPCM[j],new MTGridLayoutConstraint(2,1+i,1,1));
      
      
      lblEmphasis[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblEmphasis[j],new MTGridLayoutConstraint(3,1+i,1,1));
      
      lblFREQ_MODE[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblFREQ_MODE[j],new MTGridLayoutConstraint(4,1+i,1,1));
      
      lblSAMP_FREQ[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblSAMP_FREQ[j],new MTGridLayoutConstraint(5,1+i,1,1));
      
      lblMODE[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblMODE[j],new MTGridLayoutConstraint(6,1+i,1,1));
      
      lblUSER_BIT[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblUSER_BIT[j],new MTGridLayoutConstraint(7,1+i,1,1));
      
      lblAUX_BITS[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblAUX_BITS[j],new MTGridLayoutConstraint(8,1+i,1,1));
      
      lblWORD_LEN[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblWORD_LEN[j],new MTGridLayoutConstraint(9,1+i,1,1));
      
      lblWORD_REF[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblWORD_REF[j],new MTGridLayoutConstraint(10,1+i,1,1));
      
      lblSrc[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblSrc[j],new MTGridLayoutConstraint(11,1+i,1,1));
      
      lblDst[j] = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
      pnlStatus2.add(lblDst[j],new MTGridLayoutConstraint(12,1+i,1,1));
      
      j++;
    }
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("USE");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(1,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("PCM");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(2,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Emphasis");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(3,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Freq. Mode");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(4,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Samp. Freq.");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(5,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Chan. Mode");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(6,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("User Bits");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(7,0,1,1));    
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Aux Bits");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(8,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Word Len.");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(9,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Reference");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(10,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Source ID");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(11,0,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lbl.setText("Destination ID");
    pnlStatus2.add(lbl,new MTGridLayoutConstraint(12,0,1,1));
    
    
    
    
    
    
    JPanel pnlSrcDestID = createTab(audioPane,"Src/Dest ID",12,4);
    
    chSrc = new TextField2[8];
    chDst = new TextField2[8];
    
    JPanel pnlSrcDest = createGroupPane(pnlSrcDestID,"Channels",50,20,0,0,10,4);
    
    JLabel lblCH = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lblCH.setText("Channel");
    pnlSrcDest.add(lblCH,new MTGridLayoutConstraint(0,0,4,4));
    
    JLabel lblSrc = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lblSrc.setText("Source");
    pnlSrcDest.add(lblSrc,new MTGridLayoutConstraint(0,5,4,7));
    
    
    JLabel lblDest = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
    lblDest.setText("Destination");
    pnlSrcDest.add(lblDest,new MTGridLayoutConstraint(0,13,4,7));
    
    
    for(int i=0;i<8;i++) {
      int line = i*5+5;
      lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEADING);
      lbl.setText(CHANNEL_ST_NAMES[i]);
      pnlSrcDest.add(lbl,new MTGridLayoutConstraint(line,0,4,4));
      
      
      // SrcDestChannelDocument refuses any insert that would go past four characters.
      chSrc[i] = new TextField2(false,JTextField.CENTER,1,null,null,new SrcDestChannelDocument());
      chSrc[i].setListener(this);
      pnlSrcDest.add(chSrc[i],new MTGridLayoutConstraint(line,5,4,3));
      chSrc[i].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      
      final int srcIndex = i;
      // Focus selects the whole field so typing replaces the ID; without the selection, a full
      // four-character field would refuse every further insert.
      chSrc[i].getTextField().addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent event) {
          selectSrcText(srcIndex);
        }
      });
      
      // Overwrite checkbox per channel, bound directly to its own parameter.
      MTCheckBox chBox = (MTCheckBox)this.insertItem(pnlSrcDest, MIXER_OUT_SRC_ID_OVERWRITE[i], MIXER_OUT_SRC_ID_OVERWRITE_INFO[i], line, 8, 4, 4, 2);
      chBox.setFramed(false);
      
      
      chDst[i] = new TextField2(false,JTextField.CENTER,1,null,null,new SrcDestChannelDocument());
      chDst[i].setListener(this);
      pnlSrcDest.add(chDst[i],new MTGridLayoutConstraint(line,13,4,3));
      chDst[i].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
      
      final int dstIndex = i;
      chDst[i].getTextField().addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent event) {
          selectDstText(dstIndex);
        }
      });
      
      
      chBox = (MTCheckBox)this.insertItem(pnlSrcDest, MIXER_OUT_DST_ID_OVERWRITE[i], MIXER_OUT_DST_ID_OVERWRITE_INFO[i], line, 16, 4, 4, 2);
      chBox.setFramed(false);
    }
  }
  
  private void selectSrcText(int index) {
    chSrc[index].getTextField().selectAll();
  }
  
  private void selectDstText(int index) {
    chDst[index].getTextField().selectAll();
  }
  
  /**
   * Redraws one channel's status row from two inputs: the signal status in aesStatus and the
   * 19-byte frame in aesChStatus. Nothing happens while the status is -1, and a status above 2
   * shows N/A. Otherwise the frame must be present and exactly 19 bytes long; byte 0 is skipped
   * and byte 1 is the use value.
   */
  private void updateChannelStatus(int ch) {
    
    if(aesStatus[ch] == -1) return;
    
    if(aesStatus[ch] > 2) {
      lblUSE[ch].setText(STR_NA);
      updateChannelStatus_NA(ch);
    }
    else {
      
      int val = -1;
      
      byte[] data = null;
      
      if(this.aesChStatus[ch] ==null) return;
      data = (byte[])this.aesChStatus[ch];
      if(data.length!=19) return;
      //we dont use the msg header
      val = data[1];
      // Use values 0..2 index CH_USE; any other value leaves the USE field as it was.
      if(val>=0 && val<=2) {
        setLabelText(lblUSE[ch],val,UAP1781_0042Interface.CH_USE);
      }
      
      // Only use value 0 carries decodable fields. Bytes 3..10 are one-based, so byte 5 = 2
      // selects CH_SAMP_FREQ[1], and a 0 byte becomes -1, which setLabelText shows as N/A.
      if(val ==0) {
        // The PCM byte is used as a zero-based index, unlike the bytes after it.
        setLabelText(lblPCM[ch],data[2],UAP1781_0042Interface.CH_PCM);
        setLabelText(lblEmphasis[ch],data[3]-1,UAP1781_0042Interface.CH_Emphasis);
        setLabelText(lblFREQ_MODE[ch],data[4]-1,UAP1781_0042Interface.CH_FREQ_MODE);
        
        setLabelText(lblSAMP_FREQ[ch],data[5]-1,UAP1781_0042Interface.CH_SAMP_FREQ);
        
        setLabelText(lblMODE[ch],data[6]-1,UAP1781_0042Interface.CH_MODE);
        setLabelText(lblUSER_BIT[ch],data[7]-1,UAP1781_0042Interface.CH_USER_BIT);
        setLabelText(lblAUX_BITS[ch],data[8]-1,UAP1781_0042Interface.CH_AUX_BITS);
        setLabelText(lblWORD_LEN[ch],data[9]-1,UAP1781_0042Interface.CH_WORD_LEN);
        setLabelText(lblWORD_REF[ch],data[10]-1,UAP1781_0042Interface.CH_WORD_REF);
        
        
        // Bytes 11-14 and 15-18 are the four-character source and destination IDs, decoded with
        // the platform default charset.
        lblSrc[ch].setText(new String(data,11,4));
        lblDst[ch].setText(new String(data,15,4));
      }
      else {
        
        // A use byte of -1 also sets USE to N/A; uses 1 and 2 keep their USE text while every
        // other field shows N/A.
        if(val == -1) lblUSE[ch].setText(STR_NA);
        
        updateChannelStatus_NA(ch);
      }
      
      
      
      
    }
  }
  
  /**
   * Puts N/A in every field of the row except USE.
   */
  private void updateChannelStatus_NA(int ch) {
    lblPCM[ch].setText(STR_NA);
    lblEmphasis[ch].setText(STR_NA);
    lblFREQ_MODE[ch].setText(STR_NA);
    lblSAMP_FREQ[ch].setText(STR_NA);
    lblMODE[ch].setText(STR_NA);
    lblUSER_BIT[ch].setText(STR_NA);
    lblAUX_BITS[ch].setText(STR_NA);
    lblWORD_LEN[ch].setText(STR_NA);
    lblWORD_REF[ch].setText(STR_NA);
    
    lblSrc[ch].setText(STR_NA);
    lblDst[ch].setText(STR_NA);
  }
  
  /**
   * Shows values[val] when val is a valid index into values, otherwise N/A.
   */
  private void setLabelText(JLabel lbl,int val,String[] values) {
    if(val>=0 && val<values.length) {
      lbl.setText(values[val]);
    }
    else {
      lbl.setText(STR_NA);
    }
  }
  
  /**
   * Bevelled 10-point label used for every header and field cell of the status tabs.
   */
  private JLabel createLabel(int bevelBorder,int align) {
    JLabel lbl = new JLabel();
    lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(align);
    return lbl;
  }
  
  /**
   * Called by a TextField2 after an edit; finds which field it is and sends its text as bytes to
   * the matching source or destination ID parameter. Failures are logged.
   */
  public void selectText(TextField2 source, String text) {
    try {
      for(int i=0;i<8;i++) {
        if(chSrc[i] == source) {
          // Source IDs always go out as exactly four characters: "AB" gets two spaces appended and
          // becomes "AB  ", and longer text is cut to four. Destination IDs are sent as typed.
          String txt = text.length()<4?text+"    ".substring(0,4-text.length()):text.substring(0,4);
          super.setParameter(MIXER_SRC_ID[i],"SET",txt.getBytes());
          return; 
        }
      }
      
      for(int i=0;i<8;i++) {
        if(chDst[i] == source) {
          super.setParameter(MIXER_DST_ID[i],"SET",text.getBytes());
          return;
        }
      }
    }catch(Exception eX) {
      log.error("selectText",eX);
    }
  }
  

  
  
  
  /**
   * Lays out the 72 input labels in the order of the aPCMStatus array: 0-7 card inputs, 8-23
   * external/ABUS inputs, 24-39 embedded video channels, 40-55 ABUS slave 1 and 56-71 ABUS slave
   * 2; the eight output labels go into lblPcmOut. Numbering restarts in each group, so the labels
   * at index 8 and index 24 both read 1.
   */
  protected void setupPCMPanel() {
    JPanel pnlPcm = insertTab(LINE_AUDIO_TYPE,"Audio Type",30,4);
    
    int idxPcm = 0;
    
    lblPcm = new MJLabel[3*24];
    
    JPanel pcmPanel_Input = createGroupPane(pnlPcm,"Card Input Channels",10,3*27,0,0,3,4);
    
    // The card input group puts all eight channels in column 1; the 16-channel groups below put
    // channels 9-16 in a second column at 11.
    for(int i=0;i<4;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    for(int i=4;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    JPanel pcmPanel_InputExt = createGroupPane(pnlPcm,"Input Channels ( Ext ) - ABUS In",20,3*27,3,0,5,4);
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i+8);
      pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
      idxPcm++;
    }
    
    
    JPanel pcmPanel_V = createGroupPane(pnlPcm,"Embedded Channels ( Video )",20,3*27,8,0,5,4);
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i+8);
      pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
      idxPcm++;
    }
    
    JPanel pcmPanel_A1 = createGroupPane(pnlPcm,"ABUS Channels ( Slave1 )",20,3*27,13,0,5,4);
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i+8);
      pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
      idxPcm++;
    }
    
    JPanel pcmPanel_A2 = createGroupPane(pnlPcm,"ABUS Channels ( Slave2 )",20,3*27,18,0,5,4);
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i);
      pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
      idxPcm++;
    }
    
    for(int i=0;i<8;i++) {
      lblPcm[idxPcm] = createMJLabel(i+8);
      pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
      idxPcm++;
    }
    
    
    JPanel pcmPanel_Out = createGroupPane(pnlPcm,"Card Output Channels",10,3*27,23,0,3,4);
    
    lblPcmOut = new MJLabel[8];
    for(int i=0;i<4;i++) {
      lblPcmOut[i] = createMJLabel(i);
      pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
    }
    
    for(int i=4;i<8;i++) {
      lblPcmOut[i] = createMJLabel(i);
      pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
    }
  }
  
  /**
   * Label captioned PCM, with channel number i+1 drawn by the shared lblUI. It is opaque so the
   * PCM status colour set as its background shows.
   */
  private MJLabel createMJLabel(int i) {
    MJLabel lbl = new MJLabel("PCM",String.valueOf(i+1));
    
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    
    lbl.setOpaque(true);
    lbl.setUI(lblUI);
    
    return lbl;
  }
  
  protected void addAlarmPanel() {
    addAlarmControl(super.tabsPanel,13,0,1,1,"UAP1783_70");
  }
  
  /**
   * Builds the Audio Processing tab: a signal presence column on the left and one tab per
   * four-channel group, each split into Levels, Fixed Delay and Config sub-tabs, followed by a
   * global Config tab with the input selection combo.
   */
  private void setupAudioProcPanel() {
    JPanel pnl = insertTab(LINE_AP,"Audio Processing",10,4);
    
    audioProcPane = new JTabbedPane();
    audioProcPane.setFont(MTBeanConstants.fnt10);
    pnl.add(audioProcPane,new MTGridLayoutConstraint(1,0,9,4));
    
    
    audioProcTabs = new JPanel[4];
    
    MTAESDetected chDet = (MTAESDetected)insertAESDetected(pnl, AUDIO_CH_STATUS, AUDIO_CH_STATUS_INFO,"Signal Presence", 0, 0,1,4);
    chDet.setShowToolTip(true);
    
    // Every colour box inside the presence bean is switched to its default colours.
    Hashtable table = chDet.getBeans();
    Iterator it = table.values().iterator();
    while(it.hasNext()) {
      MTColorBoxStatus st = (MTColorBoxStatus)it.next();
      st.useDefaultColors();
    }
    
    
    for(int i=0;i<4;i++) {  
      audioProcTabs[i] = createTab(audioProcPane,CH_PAIRS[i],1,1);
      JTabbedPane tabPane = new JTabbedPane();
      tabPane.setFont(MTBeanConstants.fnt10);
      audioProcTabs[i].add(tabPane,new MTGridLayoutConstraint(0,0,1,1));
      
      JPanel pnlAudioLevels = createTab(tabPane,"Levels",8,4);
      JPanel pnlAudioDelay =  createTab(tabPane,"Fixed Delay",8,4);
      JPanel pnlAudioConfig = createTab(tabPane,"Config",8,4);
      
      fillAudioLevelPanel(pnlAudioLevels,i);
      fillAudioDelayPanel(pnlAudioDelay,i);  
      fillAudioConfigPanel(pnlAudioConfig,i);
    }
    
    
    // Errors while building the global Config tab are swallowed without logging.
    try {
      
      pnConfigAudio = createTab(audioProcPane,"Config",15,10);
      MTComboBox cmb = (MTComboBox)this.insertItem(pnConfigAudio,"aBusInCfg","aBusInCfg_INFO", 1, 2, 2, 6,  7);
      cmb.setTitle("Audio Proc Input Selection");
      cmb.setCellsForComponents(2,3);
      cmb.setUseInset(true);
    }catch(Exception e) {
      
    }
    
  }
  
  /**
   * Creates four output tabs of two channels each. The eight PCM label copies are made first
   * because setupMixChannel places them.
   */
  private void setupAudioOutputPanel() throws Exception {
    JPanel pnl = insertTab(LINE_AUD_OUT,"Audio Output",1,1);
    
    JTabbedPane audioPane = new JTabbedPane();
    audioPane.setFont(MTBeanConstants.fnt10);
    pnl.add(audioPane,new MTGridLayoutConstraint(0,0,1,1));
    JPanel[] audioTabs = new JPanel[8];
    
    for(int i=0;i<4;i++) {
      audioTabs[i] = createTab(audioPane,CH_PAIRS2[i],21,1);
    }
    
    lblPcmOut_c = new MJLabel[8];
    for(int i=0;i<8;i++) {
      lblPcmOut_c[i] = createMJLabel(i);
    }
    
    setupMixPanel(audioTabs[0],0,1);
    setupMixPanel(audioTabs[1],2,3);
    setupMixPanel(audioTabs[2],4,5);
    setupMixPanel(audioTabs[3],6,7);
    
  }
  
  /**
   * Places the two channel groups side by side, at grid columns 0 and 11.
   */
  private void setupMixPanel(JPanel pnl,int ch1,int ch2) throws Exception{
    
    JPanel pnlCh1 = createGroupPane(pnl,CH_FIX_DLY[ch1],16,8,0,0,10,1);
    setupMixChannel(pnlCh1,ch1);
    
    JPanel pnlCh2 = createGroupPane(pnl,CH_FIX_DLY[ch2],16,8,11,0,10,1);
    setupMixChannel(pnlCh2,ch2);
  }
  
  /**
   * Builds one output channel: operation mode, SUM level, mute, its PCM label, and Source A and
   * Source B groups, each with ABUS select, channel and level slider. All keys are taken from the
   * arrays at index ch1.
   */
  private void setupMixChannel(JPanel pnlCh1,int ch1) throws Exception{
    
    MTComboBox cmb = (MTComboBox)this.insertItem(pnlCh1,AUD_OP_MODE_KEYS[ch1],AUD_OP_MODE_KEYS_I[ch1], 0, 0, 4, 3, 7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);		
    cmb.setTitle("Operation Mode");
    
    cmb = (MTComboBox)this.insertItem(pnlCh1,AUD_LEVEL_SUM_KEYS[ch1],AUD_LEVEL_SUM_KEYS_I[ch1], 0, 3, 4, 2,  7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("SUM(A+B) Level");
    
    MTCheckBox ch = (MTCheckBox)this.insertItem(pnlCh1,AUD_MUTE_MIX_KEYS[ch1],AUD_MUTE_MIX_KEYS_I[ch1], 0, 5, 4, 2,  2);
    ch.setFramed(false);
    
    pnlCh1.add(lblPcmOut_c[ch1],new MTGridLayoutConstraint(1,7,2,1));		
    
    //sub panels - source A, source B
    JPanel pnlA = createGroupPane(pnlCh1,"Source A",1,9,4,0,6,8);	
    cmb = (MTComboBox)this.insertItem(pnlA,AUD_ABUS_SEL_SRC_A_KEYS[ch1],AUD_ABUS_SEL_SRC_A_KEYS_I[ch1], 0, 0, 1, 2,7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("ABUS Select");
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)this.insertItem(pnlA,AUD_CH_SEL_SRC_A_KEYS[ch1],AUD_CH_SEL_SRC_A_KEYS_I[ch1], 0, 2, 1, 2,  7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Channel");
    
    //slider
    this.insertItem(pnlA,AUD_LVL_SRC_A_KEYS[ch1],AUD_LVL_SRC_A_KEYS_I[ch1],0,4,1,5,  5);
    
    
    JPanel pnlB = createGroupPane(pnlCh1,"Source B",1,9,10,0,6,8);	
    cmb = (MTComboBox)this.insertItem(pnlB,AUD_ABUS_SEL_SRC_B_KEYS[ch1],AUD_ABUS_SEL_SRC_B_KEYS_I[ch1], 0, 0, 1, 2,7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("ABUS Select");
    cmb.setEnableDisableMode();
    
    cmb = (MTComboBox)this.insertItem(pnlB,AUD_CH_SEL_SRC_B_KEYS[ch1],AUD_CH_SEL_SRC_B_KEYS_I[ch1], 0, 2, 1, 2,  7);
    cmb.setFramed(true);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Channel");
    
    this.insertItem(pnlB,AUD_LVL_SRC_B_KEYS[ch1],AUD_LVL_SRC_B_KEYS_I[ch1],0,4,1,5,  5);
  }
  
  /**
   * Adds two stereo AES beans for a four-channel group. For pair p, the first bean uses level and
   * mute keys 4p and 4p+1 with lock key 2p, and the second uses 4p+2, 4p+3 and 2p+1; pair 1 thus
   * covers keys 4..7 under CH 5-6 and CH 7-8. Swap keys are passed only for pairs 0 and 1; pairs 2
   * and 3 get null.
   */
  private void fillAudioLevelPanel(JPanel pnl,int pair) {
    //Aes_CH1
    MTAES aes = (MTAES)  
    insertAES(pnl, CH_PAIRS2[2*pair], AUDIO_LVL_KEYS[pair*4], AUDIO_LVL_KEYS_I[pair*4],AUDIO_MUTE_KEYS[pair*4], AUDIO_MUTE_KEYS_I[pair*4],AUDIO_LVL_KEYS[pair*4+1], AUDIO_LVL_KEYS_I[pair*4+1],AUDIO_MUTE_KEYS[pair*4+1], AUDIO_MUTE_KEYS_I[pair*4+1],AUDIO_LOCK_KEYS[2*pair],AUDIO_LOCK_KEYS_I[2*pair],pair>=2?null:AUDIO_SWAP_KEYS[2*pair],pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair],AUD_TESTS_8[2*pair],AUD_TESTS_8_INFO[2*pair], 0, 0, 3, 4);
    
    //add check box for phase
    try {
      // insertAES places no phase control, so each phase checkbox is bound by hand, registered in
      // components to receive values, and added into the slider's own layout panel.
      MTCheckBox chkBox = new MTCheckBox();
      chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4]);
      chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4]);
      chkBox.setFramed(false);
      super.components.add(chkBox);
      
      aes.getSlider(0).getLayoutPanel().add(chkBox);
      
      //2nd channel
      chkBox = new MTCheckBox();
      chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+1]);
      chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+1]);
      chkBox.setFramed(false);
      super.components.add(chkBox);
      
      aes.getSlider(1).getLayoutPanel().add(chkBox);
    }catch(Exception e) {
      log.error("fillAudioLevelPanel",e);
    }
    
    
    //AES_CH2
    aes = (MTAES)  
    insertAES(pnl, CH_PAIRS2[2*pair+1], AUDIO_LVL_KEYS[pair*4+2], AUDIO_LVL_KEYS_I[pair*4+2],AUDIO_MUTE_KEYS[pair*4+2], AUDIO_MUTE_KEYS_I[pair*4+2],AUDIO_LVL_KEYS[pair*4+3], AUDIO_LVL_KEYS_I[pair*4+3],AUDIO_MUTE_KEYS[pair*4+3], AUDIO_MUTE_KEYS_I[pair*4+3],AUDIO_LOCK_KEYS[2*pair+1],AUDIO_LOCK_KEYS_I[2*pair+1],pair>=2?null:AUDIO_SWAP_KEYS[2*pair+1],pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair+1],AUD_TESTS_8[2*pair+1],AUD_TESTS_8_INFO[2*pair+1], 3, 0, 3, 4);
    
    //add check box for phase
    try {
      MTCheckBox chkBox = new MTCheckBox();
      chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+2]);
      chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+2]);
      chkBox.setFramed(false);
      super.components.add(chkBox);
      
      aes.getSlider(0).getLayoutPanel().add(chkBox);
      
      //2nd channel
      chkBox = new MTCheckBox();
      chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+3]);
      chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+3]);
      chkBox.setFramed(false);
      super.components.add(chkBox);
      
      aes.getSlider(1).getLayoutPanel().add(chkBox);
    }catch(Exception e) {
      log.error("fillAudioLevelPanel",e);
    }
  }
  
  /**
   * One group per channel 4p..4p+3 at rows 0, 2, 4 and 6, each with the two delay sliders from
   * AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS.
   */
  protected void fillAudioDelayPanel(JPanel pnl,int pair) {
    //ch1
    JPanel pnl2 = createGroupPane(pnl,CH_FIX_DLY[pair*4],1,2,0,0,2,4);	
    insertItem(pnl2,AUDIO_DLY_C_KEYS[pair*4],AUDIO_DLY_C_KEYS_I[pair*4], 0, 0, 1, 1,  5);
    insertItem(pnl2,AUDIO_DLY_F_KEYS[pair*4],AUDIO_DLY_F_KEYS_I[pair*4], 0, 1, 1, 1,  5);
    
    //ch2
    
    JPanel pnl3 = createGroupPane(pnl,CH_FIX_DLY[pair*4+1],1,2,2,0,2,4);	
    insertItem(pnl3,AUDIO_DLY_C_KEYS[pair*4+1],AUDIO_DLY_C_KEYS_I[pair*4+1], 0, 0, 1, 1,  5);
    insertItem(pnl3,AUDIO_DLY_F_KEYS[pair*4+1],AUDIO_DLY_F_KEYS_I[pair*4+1], 0, 1, 1, 1,  5);
    
    //ch3
    pnl2 = createGroupPane(pnl,CH_FIX_DLY[pair*4+2],1,2,4,0,2,4);	
    insertItem(pnl2,AUDIO_DLY_C_KEYS[pair*4+2],AUDIO_DLY_C_KEYS_I[pair*4+2], 0, 0, 1, 1,  5);
    insertItem(pnl2,AUDIO_DLY_F_KEYS[pair*4+2],AUDIO_DLY_F_KEYS_I[pair*4+2], 0, 1, 1, 1,  5);
    
    //ch4
    
    pnl3 = createGroupPane(pnl,CH_FIX_DLY[pair*4+3],1,2,6,0,2,4);	
    insertItem(pnl3,AUDIO_DLY_C_KEYS[pair*4+3],AUDIO_DLY_C_KEYS_I[pair*4+3], 0, 0, 1, 1,  5);
    insertItem(pnl3,AUDIO_DLY_F_KEYS[pair*4+3],AUDIO_DLY_F_KEYS_I[pair*4+3], 0, 1, 1, 1,  5);
  }
  
  /**
   * Per channel, a threshold combo and an alarm-delay slider, with the groups two rows apart.
   * Exceptions are swallowed.
   */
  private void fillAudioConfigPanel(JPanel pnl, int pair) {
    try {
      
      //fill the 4 sub panels
      for(int i=0;i<4;i++) {
        int chIndex = pair*4+i;
        JPanel pnlx = createGroupPane(pnl,CH_FIX_DLY[chIndex],16,3,i*2,0,2,4);	
        
        MTComboBox cmb = (MTComboBox) this.insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[chIndex], AUD_NO_SIGNAL_THRESHOLDS_INFO[chIndex], 2, 0, 12, 1, 7);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Threshold");
        
        MTSliderH sldr = (MTSliderH)insertItem(pnlx,AUD_NO_SIGNAL_ALARM_DELAYS[chIndex],AUD_NO_SIGNAL_ALARM_DELAYS_INFO[chIndex],0,1,16,2, 5);
      }
      
    }catch(Exception ex) {
      
    }
  }
  
  /**
   * ABUS output configuration plus two detection status items; the same two detection keys also
   * appear as images in the reference panel.
   */
  private void setupAbusPanel() {
    JPanel pnlAbus = insertTab(LINE_ABUS,"ABUS",10,6);
    
    try {
      this.insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 5, 4, 4);
      JPanel pnl2 = MTGenericPanel.createGroupPane(pnlAbus,"Status",2,1,6,1,2,4);
      insertItem(pnl2,"vAbusDetOut","vAbusDetOut_INFO",0,0,1,1,0);
      insertItem(pnl2,"aAbusDetExternal","aAbusDetExternal_INFO",1,0,1,1,0);
      
    }catch(Exception e) {
      log.error("setupAbusPanel",e);
    }
  }
  
  
  /**
   * Builds the reference table: rows 1..6 of the outer grid name the sources, and pnlRefInside
   * holds the indicator column, the presence images and the type radio. Indicator row i matches
   * avRefOrigin value i. Free-run, the last row, has no presence item, and the status labels and
   * frame-rate combo go below the table.
   */
  private void setupRefPanel() {
    JPanel pnlRef = insertTab(LINE_REF,"Reference Input",18,10);
    
    JPanel pnl = createGroupPane(pnlRef,"Reference",7,6,1,1,10,8);
    
    JLabel lbl = createLabel(BevelBorder.RAISED,SwingConstants.CENTER);
    lbl.setText("Current");
    pnl.add(lbl,new MTGridLayoutConstraint(0,2,1,1));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.CENTER);
    lbl.setText("Presence");
    pnl.add(lbl,new MTGridLayoutConstraint(0,3,1,1));
    
    JPanel pnlDesired = new JPanel();
    pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    pnlDesired.setLayout(new MTGridLayout(1,2));
    
    lbl = new JLabel("Desired");
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    
    pnlDesired.add(lbl,new MTGridLayoutConstraint(0,0,1,1));
    pnl.add(pnlDesired,new MTGridLayoutConstraint(0,4,1,2));
    
    // Auto is a separate one-entry radio, so it can show as selected while refTypeRadio has no
    // selection.
    chkRefAuto = new CustomizedRadio(1,1,new int[][]{{0,0}});
    chkRefAuto.addSelectionListener(selListener);
    pnlDesired.add(chkRefAuto,new MTGridLayoutConstraint(0,1,1,1));
    chkRefAuto.updateGui(new String[]{"Auto"}, new boolean[]{true},true);
    
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("ABUS - Video");
    pnl.add(lbl,new MTGridLayoutConstraint(1,0,1,2));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("ABUS - Audio");
    pnl.add(lbl,new MTGridLayoutConstraint(2,0,1,2));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("URS - Slot 10");
    pnl.add(lbl,new MTGridLayoutConstraint(3,0,1,2));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("URS - Slot 20");
    pnl.add(lbl,new MTGridLayoutConstraint(4,0,1,2));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("AES - 1");
    pnl.add(lbl,new MTGridLayoutConstraint(5,0,1,2));
    
    lbl = createLabel(BevelBorder.RAISED,SwingConstants.LEFT);
    lbl.setText("Free-Run");
    pnl.add(lbl,new MTGridLayoutConstraint(6,0,1,2));
    
    
    // Selected index i maps to vRefType i+1, one past Auto's 0.
    refTypeRadio = new CustomizedRadio(6,1,new int[][]{{0,0,2},{2,0},{3,0},{4,0},{5,0}});
    refTypeRadio.setOpaque(false);
    refTypeRadio.addSelectionListener(selListener);
    
    JPanel pnlRefInside = new JPanel();
    pnlRefInside.setLayout(new MTGridLayout(6,4));
    pnlRefInside.add(refTypeRadio,new MTGridLayoutConstraint(0,3,6,1));
    
    
    MTOneImageStatus oneImg = (MTOneImageStatus) this.insertItem(pnlRefInside, "vUrsRefPresSlot10", "vUrsRefPresSlot10_INFO", 2, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    
    oneImg = (MTOneImageStatus) this.insertItem(pnlRefInside, "vUrsRefPresSlot20", "vUrsRefPresSlot20_INFO", 3, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    
    oneImg = (MTOneImageStatus) this.insertItem(pnlRefInside, "dAES1RefPresence", "dAES1RefPresence_INFO", 4, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    
    oneImg = (MTOneImageStatus) this.insertItem(pnlRefInside, "vAbusDetOut", "vAbusDetOut_INFO", 0, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    
    oneImg = (MTOneImageStatus) this.insertItem(pnlRefInside, "aAbusDetExternal", "aAbusDetExternal_INFO", 1, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    
    // Six indicators, one per grid row 0..5, all gray until avRefOrigin arrives.
    lblRefUsedImage = new JLabel[6];
    for(int i=0;i<lblRefUsedImage.length;i++) {
      lblRefUsedImage[i] = new JLabel();
      lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
      pnlRefInside.add(lblRefUsedImage[i],new MTGridLayoutConstraint(i,0,1,1));
      lblRefUsedImage[i].setIcon(imgGray);
    }
    
    pnl.add(pnlRefInside,new MTGridLayoutConstraint(1,2,6,4));
    // RefPanelUI draws the row separators of the inside grid.
    pnlRefInside.setUI(new RefPanelUI());
    
    
    
    try {
      MTStatusLabel stLabel = (MTStatusLabel) this.insertItem(pnlRef, ABUS_FRAME_RATE[1], ABUS_FRAME_RATE_I[1], 12, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1,1);
      
      stLabel = (MTStatusLabel) this.insertItem(pnlRef, URS_REF_TYPES[0], URS_REF_TYPES_I[0], 13, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1,1);
      
      stLabel = (MTStatusLabel) this.insertItem(pnlRef, URS_REF_TYPES[1], URS_REF_TYPES_I[1], 14, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1,1);
      
      MTComboBox cmb = (MTComboBox)insertItem(pnlRef,"dDolbyRefFrameRate","dDolbyRefFrameRate_INFO",16,1,1,6, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false);
      
    }catch(Exception ex) {
      log.error("setupRefPanel",ex);
    }
    
  }
  
  /**
   * vRefType 0 selects Auto and clears the type radio. Any other value v clears Auto and selects
   * index v-1, so value 3 selects the third choice; this is the inverse of the mapping in
   * SelectionListenerImpl.
   */
  private void processRefType(int val) {
    chkRefAuto.updateIndex(val==0?0:-1);
    refTypeRadio.updateIndex(val==0?-1:val-1);
    
  }
  
  /**
   * Grays every indicator, then lights row val; val must be 0..5.
   */
  private void processRefOrigin(int val) {
    for(int i=0;i<lblRefUsedImage.length;i++) {
      lblRefUsedImage[i].setIcon(imgGray);
    }
    
    lblRefUsedImage[val].setIcon(ImgGreen);
  }
  
  
  
  private void setupRearPanel() {
    JPanel pnlRef = insertTab(LINE_REAR,"Rear Type",12,8);
    insertItem(pnlRef, "dRearType", "dRearType_INFO", 2, 1, 7, 6, 1);
  }
  
  
  
  /**
   * Builds a factory load button with confirmation, a User Presets block (mode combo, load with
   * confirmation, save without), user defaults, the Profiles button, and an empty spacer panel
   * below the tabs.
   */
  private void setupPresetsPanel() throws Exception {
    JPanel pnl = insertTab(LINE_FACTORY,"Factory / Presets",15,6);
    
    //insert load button
    

    btnLoadFact  = (MTButtonChoice)this.insertItem(pnl,"dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
    // confirmatonListener supplies the dialog text for this button and for btnUserLoad.
    btnLoadFact.setBeanConfirmationListener(confirmatonListener);
    
    JPanel x = new JPanel();
    x.setLayout(new MTGridLayout(3,2));
    pnl.add(x,new MTGridLayoutConstraint(3, 2, 3, 2));
    
    JLabel lbl =  new JLabel("User Presets");
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setFont(MTBeanConstants.fnt12);
    x.add(lbl,new MTGridLayoutConstraint(0,0,1,2));
    
    //combobox
    
    MTComboBox cmbUserConfig =  (MTComboBox)this.insertItem(x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7);
    cmbUserConfig.setUseInset(false);
    cmbUserConfig.setFramed(false);
    cmbUserConfig.setCellsForComponents(0,1);
    
    this.btnUserLoad  = (MTButtonChoice)this.insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18);
    btnUserLoad.setOpaque(false);
    btnUserLoad.setBeanConfirmationListener(confirmatonListener);
    
    MTButtonChoice btnUserSave = (MTButtonChoice)this.insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18);
    btnUserSave.setOpaque(false);
    
    insertUserDefaults(pnl, 7, 2, 2, 4, "DAP1781_80");
    
    btnProfiles = new JButton("Profiles");
    btnProfiles.setFont(MTBeanConstants.fnt10);
    btnProfiles.addActionListener(this);
    pnl.add(btnProfiles,new MTGridLayoutConstraint(10, 2, 1, 2));
    
    
    //empty panel below the tabs
    x = new JPanel();
    // Transparent spacer placed in tabsPanel at LINE_INFO+1, below the info row.
    x.setBackground(Color.GRAY);
    x.setOpaque(false);
    x.setLayout(new MTGridLayout(2,1));
    tabsPanel.add(x,new MTGridLayoutConstraint(LINE_INFO+1, 0, 2, 1));
  }
  
  
  /**
   * Same read as getParameter, through super.proxy; returns -1 when the value is missing or on any
   * failure.
   */
  private int getValue(String key) {
    try {
      MTParameter param = (MTParameter)super.proxy.getParameter(key);
      if(param==null) return -1;
      return ((Integer)param.getValue()).intValue();
    }catch(Exception eX) {
      return -1;
    }
  }
  
  
  
  /**
   * Builds the dashboard with six categories (local config, four AES presence items and reference
   * status) and registers it in components so it receives their values. pnlDB is its holder in the
   * right panel; showProgressBar later swaps its content.
   */
  private void setupDB() {
    try {    
      dBoard = new MTDashBoard3();
      
      DashItemStatus refStatus1 = new DashItemStatus(AUD_PRESENCE_AES[0],AUD_PRESENCE_AES_I[0],8);
      DashItemStatus refStatus2 = new DashItemStatus(AUD_PRESENCE_AES[1],AUD_PRESENCE_AES_I[1],9);
      DashItemStatus refStatus3 = new DashItemStatus(AUD_PRESENCE_AES[2],AUD_PRESENCE_AES_I[2],10);
      DashItemStatus refStatus4 = new DashItemStatus(AUD_PRESENCE_AES[3],AUD_PRESENCE_AES_I[3],11);
      DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
      DashItemStatus refStatus = new DashItemStatus("avRefStatus","avRefStatus_INFO",13);
      
      dBoard.setCategories(new DashItemInterface[]{lc,refStatus1, refStatus2, refStatus3, refStatus4,refStatus});
      
      super.components.add(dBoard);
      
      pnlDB = new JPanel();
      pnlDB.setLayout(new MTGridLayout(1,1));
      this.addInsideRightPanel(pnlDB , new MTGridLayoutConstraint(0,0,2,1));
    }catch(Exception e) {
      log.error("setupDB",e);
    }
  }
  
  
  
  public String getPanelVersion() {
    return "1.00";
  }
  
  /**
   * Shows the caption of the selected tab in the header label.
   */
  protected void tabSelected(Toggle t) {
    tabName.setText(t.getText());
  }
  
  /**
   * Builds the RALM tab: four players in a row, a tabbed area with a per-player OFF/RALM radio and
   * reset button plus the scale control, and a remote-control group. The tab is disabled when
   * isSolo is set, and meterStatus and mmAlmDisplay start at -1.
   */
  private void setupALM() {
    JPanel pnlALM = insertTab(LINE_RALM,"RALM",12,4);
    if(isSolo) this.pnlTabs[LINE_RALM].setEnabled(false);
    meterStatus = new int[]{-1,-1,-1,-1};
    mmAlmDisplay = new int[]{-1,-1,-1,-1};
    mmAlmRadio = new CustomizedRadio[4];
    btnReset = new JButton[4];
    
    
    JPanel pnlMeters = new JPanel();
    pnlMeters.setLayout(new GridLayout(1,4));
    pnlALM.add(pnlMeters,new MTGridLayoutConstraint(0,0,7,4));
    
    
    vuMeters = new AlmPlayer[4];
    vuMeters[0] = new AlmPlayer("UAP1781_1");
    vuMeters[0].setPlayerSize(METER_W,METER_H);
    vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
    pnlMeters.add(vuMeters[0]);
    
    // The later players reuse the first player's audio scale, so one AudioScaleControl adjusts all
    // four.
    for(int i=1;i<vuMeters.length;i++) {
      vuMeters[i] = new AlmPlayer("UAP1781_"+i,vuMeters[0].getAudioScale());
      vuMeters[i].setPlayerSize(METER_W,METER_H);
      vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
      pnlMeters.add(vuMeters[i]);
    }    
    
    final String[] channels = new String[]{"CH 1&2", "CH 3&4","CH 5&6","CH 7&8"};
    
    JPanel pnlClient= new JPanel();
    pnlClient.setLayout(new BoxLayout(pnlClient,BoxLayout.X_AXIS));
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setFont(MTBeanConstants.fnt10);
    pnlClient.add(tabbedPane);
    
    
    JPanel pnlActivation = new JPanel();
    tabbedPane.addTab("RALM Connections",pnlActivation);
    pnlActivation.setLayout(new MTGridLayout(1,4));
    
    for(int i=0;i<vuMeters.length;i++) {
      
      
      mmAlmRadio[i] = new CustomizedRadio(channels[i],4,1,new int[][]{{0,0},{1,0}});		
      String[] lbls = new String[]{"OFF","RALM"};
      boolean[] stats = new boolean[]{true,true};
      mmAlmRadio[i].updateGui(lbls,stats,true);
      // Each radio starts on OFF with both choices enabled.
      mmAlmRadio[i].updateValue(new int[]{0});
      
      mmAlmRadio[i].addSelectionListener(selListener);
      
      
      btnReset[i] = new JButton("Reset counter");
      
      
      btnReset[i].setMargin(new Insets(0,0,0,0));
      btnReset[i].setFont(MTBeanConstants.fnt10);
      btnReset[i].addActionListener(this);
      // The reset button sits inside the radio's own panel, at grid column 3.
      mmAlmRadio[i].getInsidePanel().add(btnReset[i],   new MTGridLayoutConstraint(3,0,1,1));
      
      pnlActivation.add(mmAlmRadio[i],new MTGridLayoutConstraint(0,i,1,1));
    }
    
    // The scale control reports changes back through refreshScale and setAudioScaleIndex on this
    // panel.
    asc = new AudioScaleControl(vuMeters[0].getAudioScale(),this);
    tabbedPane.addTab("Meter Balistics Config",asc);
    
    pnlALM.add(pnlClient,new MTGridLayoutConstraint(7,0,3,4));
    
    
    
    JPanel pnlCardControl = createGroupPane(pnlALM,"RALM Remote Control",2,4,10,0,2,4);
    try  {
      MTCheckBox ch = (MTCheckBox)this.insertItem(pnlCardControl,"aMeter_E_1","aMeter_E_1_INFO",0,0,1,1,2);
      ch.setFramed(false);
      
      ch = (MTCheckBox)this.insertItem(pnlCardControl,"aMeter_E_2","aMeter_E_2_INFO",0,1,1,1,2);
      ch.setFramed(false);
      
      ch = (MTCheckBox)this.insertItem(pnlCardControl,"aMeter_E_3","aMeter_E_3_INFO",0,2,1,1,2);
      ch.setFramed(false);
      
      ch = (MTCheckBox)this.insertItem(pnlCardControl,"aMeter_E_4","aMeter_E_4_INFO",0,3,1,1,2);
      ch.setFramed(false);
      
      MTComboBox cmb = (MTComboBox)this.insertItem(pnlCardControl, "aMeter_freq","aMeter_freq_INFO",1,0,1,2,7);
      cmb.setFramed(false);
      cmb.setUseInset(false);
      
    }catch(Exception e) {
      log.error("setupALM", e);
    }
  }
  
  
  /**
   * AudioScaleControlParent callback; fans the change out to every player.
   */
  public void refreshScale() {
    for(int i=0;i<vuMeters.length;i++) vuMeters[i].refreshScale();
    
  }
  
  /**
   * Applies the chosen scale index to all four players.
   */
  public void setAudioScaleIndex(int scaleIdx) {
    for(int i=0;i<vuMeters.length;i++) {
      vuMeters[i].setAudioScaleIndex(scaleIdx);
    }
    
  }
  
  
  /**
   * Applies a new meter status. Status 0 forces the display to OFF, stops the player and disables
   * the RALM choice; status 1 only re-enables the choice; -1 and any other value change nothing.
   */
  private void processAudio(int idx) {
    if(meterStatus[idx]==-1) return;
    
    if(meterStatus[idx] ==0) {
      mmAlmDisplay[idx] = 0;
      processAlmMMClick(idx);
      refreshAlmMMRadio(idx);
      
    } else if(meterStatus[idx] ==1) {
      refreshAlmMMRadio(idx);
    }
    
  }
  
  /**
   * OFF always stays selectable; RALM is selectable unless the status is 0.
   */
  private void refreshAlmMMRadio(int idx) {
    boolean[] b = new boolean[] {true, meterStatus[idx]!=0};
    mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b,true);
  }
  
  
  /**
   * Syncs the radio to mmAlmDisplay, then stops the player for 0 or starts it for 1.
   */
  private void processAlmMMClick(int i) {
    mmAlmRadio[i].updateValue(new int[]{mmAlmDisplay[i]});
    
    if(mmAlmDisplay[i] == 0) {
      vuMeters[i].stop();
    }
    else if(mmAlmDisplay[i] == 1) {
      vuMeters[i].start();
    }
  }
  
  /**
   * Profiles opens the profile window; either start button asks the card to enable dynamics, and
   * the reported dDynamicAlmEnabled then disables both buttons; a reset button resets its own
   * player's counter. A failed start request is ignored.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getSource()==btnProfiles) {
      showProfile();
    } else if(e.getSource()==btnStartAlm18 || e.getSource()==btnStartAlm916) {
      //start RALM dynamic
      try {
        setParameter("dDynamicAlmEnabled","SET",new Integer(1));
      }catch(Exception ex) { }
      
    } else {
      int idx = -1;
      for(int i=0;i<vuMeters.length;i++) {
        if(e.getSource() == btnReset[i]) {
          idx = i;
        }
      }
      
      if(idx==-1) return;
      
      vuMeters[idx].resetCounter();
    }
  }
  
  
  protected String getCardName() {
    return "DAP1781";
  }
  
  /**
   * Opens at most one profile window. It needs firmware data from the proxy, and nothing opens
   * when none is returned. The list offers ALL, Current and five user profiles, with captions in
   * the same order as the profile codes.
   */
  private void showProfile() {
    if(profiler!=null) return;
    
    try {
      
      MTFirmwareData fw =  (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100) );
      if(fw != null) {
        profiler = new ProfileTransferPanel(super.proxy,getCardName(),true,new ProfileOwner(),fw);
        
        profiler.setProfilesList(new Integer[]{MTProfileData.ALL_PROFILE, MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, new String[]{"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});
        
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.setCompare(false);
        profiler.pack();
      }
    }catch(Exception e) {
      log.error("showProfile", e);
    }
    
  }
  

	
	/**
	 * Label whose caption shows PCM status and which also carries its channel number as a styled
	 * string; MMetalLabelUI paints that number.
	 */
	class MJLabel extends JLabel {
		AttributedString chNumber;
    MJLabel(String lbl,String ch) {
      super(lbl);
      setForeground(Color.BLACK);
      
      chNumber = new AttributedString(ch,mapText);
    }
    
  }
  
  
  
  
  
  /**
   * Paints the normal label, then draws the channel number at x 0 with baseline 8, turning
   * antialiasing on for that draw only. It casts the component to MJLabel, so it must be installed
   * only on MJLabels.
   */
  class MMetalLabelUI extends MetalLabelUI {
    
    public void paint(Graphics g, JComponent c) {
      super.paint(g,c);
      Graphics2D g2D = (Graphics2D)g;
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      g.drawString(((MJLabel)c).chNumber.getIterator(),0,8);
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }
  }
	
	
	
	
  /**
   * Callback for the profile window: closing clears profiler so a new one can be opened, and
   * comparison returns false once the window is gone.
   */
  class ProfileOwner implements ProfileOwnerWindow {
    
    public void profileWIndowClosed() {
      profiler = null;
    }
    
    public boolean isEquals(Object outgoingData, Object incomingData) {
      if (profiler==null) return false;
      return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
    }
  }
  
  
  /**
   * Sets the caption and colour of each of the 72 labels from the matching array entry; codes
   * outside 0..4 leave that label unchanged. The array must be at least as long as lblPcm.
   */
  protected void processPcmStatus(int[] val) {
    for(int i=0;i<lblPcm.length;i++) {
      if(val[i]>=0 && val[i]<=4) {
        lblPcm[i].setText(PCM_STR[val[i]]);
        lblPcm[i].setBackground(PCM_COLOR[val[i]]);
      }
    }
  }
  
  /**
   * Same for the eight outputs, updating both the Audio Type label and its copy in the Audio
   * Output tab.
   */
  protected void processPcmOutStatus(int[] val) {
    for(int i=0;i<lblPcmOut.length;i++) {
      if(val[i]>=0 && val[i]<=4) {
        lblPcmOut[i].setText(PCM_STR[val[i]]);
        lblPcmOut[i].setBackground(PCM_COLOR[val[i]]);
        
        lblPcmOut_c[i].setText(PCM_STR[val[i]]);
        lblPcmOut_c[i].setBackground(PCM_COLOR[val[i]]);
      }
    }
  }
  
  
  /**
   * Splits a dInstantMeter frame, which must be 36 bytes long: four 5-byte RALM entries in bytes
   * 0-19, then 16 bar bytes. Bytes 20-27 go to the 1-8 display and 28-35 to the 9-16 display; a
   * frame of any other length is ignored.
   */
  private void refreshMeter(byte[] d) {
    int numOfActiveAlm = 4;
    if(d.length!=numOfActiveAlm*5+16) {
      return;
    }
    
    byte[] b = new byte[16];
    System.arraycopy(d, numOfActiveAlm * 5, b,0,16);
    
    byte[] d1 = new byte[8];
    System.arraycopy(b,0,d1,0,8);
    
    byte[] d2 = new byte[8];
    System.arraycopy(b,8,d2,0,8);
    
    dynaAlmDisplay1.setData(d1);
    dynaAlmDisplay2.setData(d2);
    
    if(numOfActiveAlm > 0) {
      // Each entry becomes a 9-byte message: three fixed bytes, a zero, then the entry's five
      // bytes with its second and third swapped. Entry 1 starts at byte 5 and contributes bytes 5,
      // 7, 6, 8 and 9. Both RALM views receive the same array.
      byte[][] contents = new byte[numOfActiveAlm][9];
      int msgIdx = 0;
      for(int i=0;i<numOfActiveAlm;i++) {
        contents[i][0] = (byte)0x89;
        contents[i][1] = (byte)0x01;
        contents[i][2] = (byte)0x98;
        
        contents[i][3] = (byte)0x00;
        contents[i][4] = d[msgIdx];
        contents[i][5] = d[msgIdx+2];
        contents[i][6] = d[msgIdx+1];
        contents[i][7] = d[msgIdx+3];
        contents[i][8] = d[msgIdx+4];
        msgIdx +=5;
      }
      
      dynaRalmDisplay1.setData(contents);
      dynaRalmDisplay2.setData(contents);
    }
  }
  
  /**
   * The start buttons are enabled only while the card reports 0, and every change resets all four
   * displays to idle.
   */
  private void processDynamicAlmEnabled(int en) {
    btnStartAlm18.setEnabled(en == 0);
    btnStartAlm916.setEnabled(en == 0);
    
    dynaAlmDisplay1.setIdle();
    dynaAlmDisplay2.setIdle();
    
    dynaRalmDisplay1.setIdle();
    dynaRalmDisplay2.setIdle();
  }
  
  /**
   * Tab 0 (Config) is never touched; mode 0 disables both other tabs.
   */
  private void processUpDnMode(int mode) {
    upDnMixPane.setEnabledAt(1, mode==1);
    upDnMixPane.setEnabledAt(2, mode==2);
  }
  
  /**
   * Decoder tab at LINE_DY; processEnableDolbyTab decides whether it is enabled.
   */
  protected void setupDolbyPanel() throws Exception {
    pnlDy = insertTab(LINE_DY,"Dolby",1,1);
    buildDolbyDecoder();
  }
  
  
  /**
   * Creates the five sub-tabs in the fixed order that processDolbyActivationTabs indexes: Control,
   * DE, DD, PCM and PCM Control.
   */
  private void buildDolbyDecoder() throws Exception {
    paneDolby = new JTabbedPane();
    paneDolby.setFont(MTBeanConstants.fnt10);
    pnlDy.add(paneDolby,new MTGridLayoutConstraint(0,0,1,1));
    
    JPanel pnlDolbyIn = createTab(paneDolby,"Control",18,8);
    JPanel pnlDolbyE 	= createTab(paneDolby,"Dolby E",18,8);
    JPanel pnlDolbyD  = createTab(paneDolby,"Dolby Digital",18,8);
    JPanel pnlPCM  = createTab(paneDolby,"PCM",18,8);
    
    setupDolbyTab1(pnlDolbyIn);
    setupDolbyTab2(pnlDolbyE);
    setupDolbyTab3(pnlDolbyD);
    setupDolbyTabPCM(pnlPCM);
    
    JPanel pnlPCMControl = createTab(paneDolby,"PCM Control",18,8);
    this.setupDolbyTab4(pnlPCMControl);
    
  }
  
  /**
   * Control sub-tab: bitstream status and detection mode, input channel, decode mode, the
   * stream/channel/listen group, the Downmix group with its note and program select, delay
   * compensation, and the module version label.
   */
  protected void setupDolbyTab1(JPanel pnlDolbyIn) throws Exception {
    
    
    JPanel pnlDecoderStatus = createGroupPane(pnlDolbyIn,"Decoder Status",5,1,5,0,2,8);
    
    MTLabelStatus lblStatus = createLabelStatus("dBitStreamFormat", "dBitStreamFormat_INFO",2,3);
    pnlDecoderStatus.add(lblStatus,new MTGridLayoutConstraint(1,0,4,1));
    
    
    
    
    MTComboBox cmb= (MTComboBox)insertItem(pnlDolbyIn,"dDetMode", "dDetMode_INFO", 0, 0, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Bitstream Detection Mode");
    
    //input selection
    JPanel pnlDecoderInSel = createGroupPane(pnlDolbyIn,"Input Selection",1,4,2,0,3,5);
    
    cmb = (MTComboBox)insertItem(pnlDecoderInSel,"aAESSel","aAESSel_INFO",0,2,1,2, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Channel");
    
    //Dolby Digital and PCM
    cmb = (MTComboBox)insertItem(pnlDolbyIn,"dProLogicDecodeMode", "dProLogicDecodeMode_INFO", 9, 0, 2, 7, 7);
    cmb.setCellsForComponents(4,5);
    cmb.setTitle("Dolby Digital and PCM");
    
    //dolby digital
    JPanel pnlDolbyDigital = createGroupPane(pnlDolbyIn,"Dolby Digital",3,4,11,0,7,4);
    
    cmb = (MTComboBox)insertItem(pnlDolbyDigital,"dStreamSelect", "dStreamSelect_INFO", 0, 0, 1, 3, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle(LEX.GenericTitles[272]);
    
    cmb = (MTComboBox)insertItem(pnlDolbyDigital,"aInputSelect","aInputSelect_INFO",1,0,1,3,7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle(TXT_DOLBY_CHANNEL);
    
    cmb = (MTComboBox)insertItem(pnlDolbyDigital,"dListenMode", "dListenMode_INFO", 2, 0, 1, 3, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle(LEX.GenericTitles[273]);
    
    //aux output
    JPanel pnlAuxOutput = createGroupPane(pnlDolbyIn,"Downmix",3,2,11,4,7,4);
    
    cmb = (MTComboBox)insertItem(pnlAuxOutput,"dAuxChModeType", "dAuxChModeType_INFO", 0, 0, 1, 1, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle(LEX.GenericTitles[264]);
    
    cmb = (MTComboBox)insertItem(pnlAuxOutput,"dAuxChModeConfig", "dAuxChModeConfig_INFO", 0, 1, 1, 1, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Type");
    
    // Note whose visibility the dAuxChModeType handler controls.
    txtDownMixNote = new JTextArea(TXT_DNMIX);
    txtDownMixNote.setBorder(new TitledBorder("Note"));
    txtDownMixNote.setWrapStyleWord(true);
    txtDownMixNote.setLineWrap(true);
    
    pnlAuxOutput.add(txtDownMixNote, new MTGridLayoutConstraint(1,0,1,2));
    txtDownMixNote.setFont(MTBeanConstants.fnt10);
    
    
    cmb = (MTComboBox)insertItem(pnlAuxOutput,"dProgram", "dProgram_INFO", 2, 0, 1, 2, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Dolby E Program Select");
    
    //delay comp
    JPanel pnlDelay = createGroupPane(pnlDolbyIn,"Delay Compensation",1,1,2,5,3,3);
    
    cmb = (MTComboBox) this.insertItem(pnlDelay,"dDolbyDelayCompensate", "dDolbyDelayCompensate_INFO", 0, 0, 1, 1, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Video Frames");
    
    lblDolbyVersion = new JLabel();
    lblDolbyVersion.setHorizontalAlignment(SwingConstants.CENTER);
    pnlDolbyIn.add(this.lblDolbyVersion,new MTGridLayoutConstraint(0,4,2,4));
    lblDolbyVersion.setFont(MTBeanConstants.fnt10);
  }
  
  
  /**
   * DE sub-tab: common status labels, the main (8) and aux (2) channel assignment views, and eight
   * program tabs.
   */
  private void setupDolbyTab2(JPanel pnlDolbyE) throws Exception {
    
    //dolby e common status
    JPanel pnlCommon = createGroupPane(pnlDolbyE,"Dolby E Common Status",2,1,0,0,3,8);
    MTLabelStatus lblStatus = createLabelStatus("dProgramConfig", "dProgramConfig_INFO");
    pnlCommon.add(lblStatus,new MTGridLayoutConstraint(0,0,1,1));
    
    lblStatus = createLabelStatus("dProgramOutRate", "dProgramOutRate_INFO");
    pnlCommon.add(lblStatus,new MTGridLayoutConstraint(1,0,1,1));
    //end - dolby e common status
    
    
    JPanel pnlDecoder = createGroupPane(pnlDolbyE,"Decoder to Proc Channel Assignment",2,8,3,0,6,8);
    JPanel pnlOutput = createGroupPane(pnlDecoder,"Main Output",1,1,0,0,1,8);
    
    outputDolbyE = new MainOutput(8);
    outputDolbyE.setNames(CH_NAMES_1_1);
    pnlOutput.add(outputDolbyE,new MTGridLayoutConstraint(0,0,1,1));
    
    
    
    JPanel pnlAux = createGroupPane(pnlDecoder,"Aux Output",1,1,1,0,1,4);
    outputAux_DE = new MainOutput(2);
    outputAux_DE.setNames(CH_NAMES_2_1);
    pnlAux.add(outputAux_DE,new MTGridLayoutConstraint(0,0,1,1));
    
    
    panePrograms = new JTabbedPane();
    panePrograms.setFont(MTBeanConstants.fnt10);
    pnlDolbyE.add(panePrograms,new MTGridLayoutConstraint(9,0,8,8));
    
    initTabs();
    
  }
  
  
  /**
   * Eight program tabs, Prg 1 to Prg 8; processProgMax enables only the first progMax of them.
   */
  private void initTabs() throws Exception {
    for(int i=0;i<8;i++) {
      JPanel pnlProg = createTab(panePrograms,"Prg "+(i+1),26,64);
      initTab(pnlProg,i);
    }
  }
  
  /**
   * Adds the status labels for program idx 0..7, or for the DD status group when idx is 8, so
   * every key array used here needs nine entries. The left column uses grid rows 1, 6, 11, 16 and
   * 21, and the right column starts at column 33.
   */
  private void initTab(JPanel pnl,int idx) throws Exception {
    int L=5;
    int R=5;
    
    MTLabelStatus lblStatus = createLabelStatus(IC_StringKeys.BITSTREAM_KEYS[idx], IC_StringKeys.BITSTREAM_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(6,0,4,31));
    
    lblStatus = createLabelStatus(IC_StringKeys.CODING_MODE_KEYS[idx], IC_StringKeys.CODING_MODE_KEYS_INFO[idx],11,21);
    pnl.add(lblStatus,new MTGridLayoutConstraint(1,0,4,45));
    
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[idx], IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(11,0,4,31));
    
    if(idx != 8) {
      //index 8 is the Dolby Digital status, it has no overmod. protection item
      lblStatus = createLabelStatus(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[idx], IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[idx],L,R);
      pnl.add(lblStatus,new MTGridLayoutConstraint(16,0,4,31));
    }
    
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(21,0,4,31));
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(6,33,4,31));
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(11,33,4,31));
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(16,33,4,31));
    
    lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DOWNMIX_KEYS[idx], IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[idx],L,R);
    pnl.add(lblStatus,new MTGridLayoutConstraint(21,33,4,31));
  }
  
  /**
   * DD sub-tab: status labels through initTab with index 8, and the same two assignment views as
   * the DE sub-tab.
   */
  private void setupDolbyTab3(JPanel pnlDolbyD) throws Exception {
    JPanel pnlStatus = createGroupPane(pnlDolbyD,"Dolby Digital Status",26,64,6,0,8,8);		
    initTab(pnlStatus,8);
    
    JPanel pnlDecoder = createGroupPane(pnlDolbyD,"Decoder to Proc Channel Assignment",2,8,0,0,6,8);
    JPanel pnlOutput = createGroupPane(pnlDecoder,"Main Output",1,1,0,0,1,8);
    
    outputDolbyE2 = new MainOutput(8);
    outputDolbyE2.setNames(CH_NAMES_1_1);
    pnlOutput.add(outputDolbyE2,new MTGridLayoutConstraint(0,0,1,1));
    
    JPanel pnlAux = createGroupPane(pnlDecoder,"Aux Output",1,1,1,0,1,4);
    outputAux_DD = new MainOutput(2);
    outputAux_DD.setNames(CH_NAMES_2_1);
    pnlAux.add(outputAux_DD,new MTGridLayoutConstraint(0,0,1,1));
  }
  
  /**
   * PCM sub-tab with its own assignment views; only this aux view shows L/R, and only for program
   * 37.
   */
  private void setupDolbyTabPCM(JPanel pnlDolbyPCM) throws Exception {		
    JPanel pnlDecoder = createGroupPane(pnlDolbyPCM,"Decoder to Proc Channel Assignment",2,8,0,0,6,8);
    JPanel pnlOutput = createGroupPane(pnlDecoder,"Main Output",1,1,0,0,1,8);
    
    outputDolbyPCM = new MainOutput(8);
    outputDolbyPCM.setNames(CH_NAMES_1_1);
    pnlOutput.add(outputDolbyPCM,new MTGridLayoutConstraint(0,0,1,1));
    
    
    JPanel pnlAux = createGroupPane(pnlDecoder,"Aux Output",1,1,1,0,1,4);
    outputAux_PCM = new MainOutput(2);
    outputAux_PCM.setNames(CH_NAMES_2_1);
    pnlAux.add(outputAux_PCM,new MTGridLayoutConstraint(0,0,1,1));
    
  }
  
  /**
   * PCM Control sub-tab: seven combos placed two rows apart.
   */
  private void setupDolbyTab4(JPanel pnl) throws Exception {
    MTComboBox cmb = (MTComboBox) this.insertItem(pnl,"dPCMBitStreamMode", "dPCMBitStreamMode_INFO", 0, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Bitstream");
    
    cmb = (MTComboBox) this.insertItem(pnl,"dPCMCodingMode", "dPCMCodingMode_INFO", 2, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Coding");
    
    cmb = (MTComboBox) this.insertItem(pnl,"dPCMSurrMode", "dPCMSurrMode_INFO", 4, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Surround");
    
    cmb = (MTComboBox) this.insertItem(pnl,"dPCMDialNorm", "dPCMDialNorm_INFO", 6, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Dialnorm");
    
    cmb = (MTComboBox) this.insertItem(pnl,"dOverModProtEn", "dOverModProtEn_INFO", 8, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Overmod. Protection");
    
    cmb = (MTComboBox) this.insertItem(pnl,"dPCMProgCompr", "dPCMProgCompr_INFO", 10, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("RF Mode Profile");
    
    
    cmb = (MTComboBox) this.insertItem(pnl,"dPCMDynaRange", "dPCMDynaRange_INFO", 12, 2, 2, 4, 7);
    cmb.setCellsForComponents(0,1);
    cmb.setTitle("Line Mode Profile");
    
  }
  
  
  /**
   * Status label with one grid cell each for caption and value.
   */
  private MTLabelStatus createLabelStatus(String paramID,String paramIDInfo) throws Exception {
    return createLabelStatus(paramID,paramIDInfo,1,1);
  }
  
  /**
   * Creates a status label bound to paramID and registers it in components so it receives values;
   * the caller places it.
   */
  private MTLabelStatus createLabelStatus(String paramID,String paramIDInfo,int cellsForLabel,int cellsForValue) throws Exception {
    MTLabelStatus lblStatus = new MTLabelStatus(true,cellsForLabel,cellsForValue);
    lblStatus.setParamID(paramID);
    lblStatus.setParamIDInfo(paramIDInfo);
    super.components.add(lblStatus);
    return lblStatus;
  }
  
  
  /**
   * Writes the aux pair into the three aux views from the cached decoder values, but only for
   * module type 1 and not while loading. auxMode 0 turns all views off; otherwise program 37 gives
   * OFF for DE/DD and L/R for PCM; auxMode 2 uses the static tables. Any other mode reads
   * aDolbyActiveProgPrefDnMix: 0 uses the static tables, 1 writes Lt/Rt, anything else Lo/Ro. Only
   * the first two cases touch outputAux_PCM.
   */
  private void processAUXStatus() {
    if(allDataInProgress) return;
    if(this.dolbeCardInstalled != 1) return;
    
    
    if(auxMode ==0) {
      outputAux_DE.setVals(OFF_OFF);
      outputAux_DD.setVals(OFF_OFF);
      outputAux_PCM.setVals(OFF_OFF);
    }  
    else if(program == 37) {
      //pcm
      outputAux_DE.setVals(OFF_OFF);
      outputAux_DD.setVals(OFF_OFF);
      outputAux_PCM.setVals(L_R);
    }
    else if( auxMode==2 ) {
      //static
      useAuxStaticData();
    }
    else {
      //dynamic
      try {
        MTParameter param = (MTParameter)super.proxy.getParameter("aDolbyActiveProgPrefDnMix");
        int prefDownMix = ((Integer)param.getValue()).intValue();
				
        if(prefDownMix==0) {
          useAuxStaticData();
        }
        else if(prefDownMix==1) {
          String[] xx = new String[]{"Lt","Rt"};
          outputAux_DE.setVals(xx);
          outputAux_DD.setVals(xx);
        }
        else {
          String[] xx = new String[]{"Lo","Ro"};
          outputAux_DE.setVals(xx);
          outputAux_DD.setVals(xx);
        }
      }catch(Exception eX) {
        eX.printStackTrace();
      }
    } 
  }
  
  /**
   * Programs 0..23 take the aux channel set from LEX.DOLBY_PROGRAM_AUX_DE[program] at position
   * auxProgram, skipping the update when auxProgram is past its end. Higher programs read
   * LEX.DOLBY_PROGRAM_AUX_DD[program-24], so program 30 reads entry 6. downMixMode picks the row
   * of the types table, and the DE and DD views get the same pair.
   */
  private void useAuxStaticData() {
    if(program <= 23) {
      int [] auxProg = LEX.DOLBY_PROGRAM_AUX_DE[program];
      if(auxProgram < auxProg.length) {
        int idxCh = auxProg[auxProgram];
        outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
        outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
      }
    }
    else {
      int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[program-24];
      outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
      outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
    }
  }
  
  /**
   * Enables program tabs 0..progMax-1 and disables the rest up to 8; with progMax 3 only Prg 1 to
   * Prg 3 stay usable.
   */
  private void processProgMax() {
    for(int i=0; i<progMax;i++) {   
      panePrograms.setEnabledAt(i,true);
    }
    for(int i=progMax;i<8;i++) {
      
      panePrograms.setEnabledAt(i,false);
    }
    
    
  }
  
  /**
   * Programs 0..23 enable the DE tab, 24..36 the DD tab and 37 the PCM tab; the other two are
   * disabled. If any of these tabs goes from enabled to disabled, the selection first jumps to
   * Control, even when a different tab is showing. Program 30, for example, disables tab 1 and, if
   * tab 1 was enabled, selects tab 0.
   */
  private void processDolbyActivationTabs() {
    boolean deActive = program<=23;
    
    boolean ddActive =  program>23 && program <37;
    boolean pcmActive = program == 37;
    
    if(
        (!deActive && this.paneDolby.isEnabledAt(1)) || 
        (!ddActive && paneDolby.isEnabledAt(2)) ||				
        (!pcmActive && paneDolby.isEnabledAt(3))) {
      
      paneDolby.setSelectedIndex(0);
    }
    
    paneDolby.setEnabledAt(1,deActive);
    paneDolby.setEnabledAt(2,ddActive);
    paneDolby.setEnabledAt(3,pcmActive);
    
  }
  
  
  //draws the current upmix mode image
  class ImagePanelUI extends PanelUI {
    
    /**
     * Draws the current upmix mode image unscaled at the top-left; draws nothing while the panel
     * has no size or no image has been chosen.
     */
    public void paint(Graphics g, JComponent c) {
      if(c.getWidth()==0 || c.getHeight()==0) return;
      
      if(upMaxImage!=null) g.drawImage(upMaxImage,0,0,null);
    }
  }
  
  
	//main output
	class MainOutput extends JPanel {
    
    /**
     * Two-row grid of channel captions over read-only value fields. The constructor replaces these
     * eight-slot arrays with arrays of chNumber, so setNames and setVals must not pass more
     * entries than that; a shorter array updates only the leading columns.
     */
    JLabel[] lblNames = new JLabel[8];
    JTextField[] lblVals = new JTextField[8];
    
    MainOutput(int chNumber) {
      setLayout(new MTGridLayout(2,chNumber));
      
      //init
      lblNames = new JLabel[chNumber];
      lblVals = new JTextField[chNumber];
      for(int i=0;i<chNumber;i++) {
        lblNames[i] = new JLabel();
        lblNames[i].setHorizontalAlignment(SwingConstants.CENTER);
        lblNames[i].setFont(MTBeanConstants.fnt10);
        
        
        lblVals[i] = new JTextField();
        lblVals[i].setEditable(false);
        lblVals[i].setHorizontalAlignment(SwingConstants.CENTER);
        lblVals[i].setFont(MTBeanConstants.fnt10);
        
        
        add(lblNames[i],new MTGridLayoutConstraint(0,i,1,1));
        add(lblVals[i],new MTGridLayoutConstraint(1,i,1,1));
      }
    }
    
    void setNames(String[] names) {
      for(int i=0;i<names.length;i++) {
        lblNames[i].setText(names[i]);
      }
    }
    
    
    /**
     * A null array leaves every field unchanged.
     */
    void setVals(String[] vals) {
      
      if(vals!=null) {
        for(int i=0;i<vals.length;i++) {
          lblVals[i].setText(vals[i]);
        }
      }  
    } 
  }
	
  
  
  /**
   * Dispatches general status values by key. Meter and limiter refreshes are skipped while
   * loading; option-status keys enable their option panels and tabs; the meter enable and ready
   * keys update meterStatus; rtspURL_Audio gives each player its URL; dDUPUpMixEnable picks the
   * mode image.
   */
  class Status_Choice_Adapter implements ProxyProcessorListener {
    
    public void newVal(String key, Object val) {
      
      if(key == null) return;
      
      if(key.equals("dInstantMeter")) {
        if(allDataInProgress) return;
        refreshMeter((byte[]) val);
      } else if(key.equals("dAudioLimiterUpdate")) {
        if(allDataInProgress) return;
        // A limiter update redraws both curves for the channels currently selected on each page.
        refreshAP(audioPresicion1,dynaPane18.getSelectedIndex());
        refreshAP(audioPresicion2,8+dynaPane916.getSelectedIndex());
      } 
      else if(key.equals("aPCMStatus")) {
        int[] v = (int[])val;
        processPcmStatus(v);
      } 
      else if(key.equals("aPCMStatusOut")) {
        int[] v = (int[])val;  
        processPcmOutStatus(v);
      } 
      else if(key.equals("dDynamicAlmEnabled")) {
        int value = ((Integer) val).intValue();
        processDynamicAlmEnabled(value);
      }
      else if(key.equals("aUpDownMixMode")) {
        processUpDnMode(((Integer)val).intValue());
      }
      else if(key.equals("dIAPStatus")) {
        boolean en = ((Integer)val).intValue()==1;
        oppIAP.setOptionEnabled(en);
        // The dynamic processing option gates both dynamics tabs.
        pnlTabs[LINE_DYNAPROC].setEnabled(en);
        pnlTabs[LINE_DYNAPROC+1].setEnabled(en);
      }
      else if(key.equals("dUpDownMixStatus")) {
        boolean en = ((Integer)val).intValue()==1;
        oppMIX.setOptionEnabled(en);
        pnlTabs[LINE_UPDNMIX].setEnabled(en);
      }
      else if(key.equals("dDOLBY_DECStatus")) {
        dolbyDecOptionEnabled = ((Integer)val).intValue() == 1;
        oppDec.setOptionEnabled(dolbyDecOptionEnabled);
        processEnableDolbyTab();
      }
      else if(key.equals("dDUP701Status")) {
        dupOptionEnabled = ((Integer)val).intValue() == 1;
        oppDup.setOptionEnabled(dupOptionEnabled);
        refreshUpmaxTab();
      }
      else if(key.equals("vRefType")) {
        processRefType(((Integer)val).intValue());
      }
      else if(key.equals("avRefOrigin")) {
        processRefOrigin(((Integer)val).intValue());
      } 
      else if(key.equals("serialNumber")) {
        // The same serial number goes to all four option panels.
        oppIAP.setSerialNumber((String)val);
        oppMIX.setSerialNumber((String)val);
        oppDec.setSerialNumber((String)val);
        oppDup.setSerialNumber((String)val);
      }
      else {
        int idx = -1;
        if(key.equals("aMeter_E_1")) {
          idx = 0;
        }
        else if(key.equals("aMeter_E_2")) {
          idx = 1;
        } else if(key.equals("aMeter_E_3")) {
          idx = 2;
        } else if(key.equals("aMeter_E_4")) {
          idx = 3;
        }   
        
        if(idx!=-1) {
          int value = ((Integer) val).intValue();
          // For enable keys a value of 1 is ignored; other values are stored and applied only when
          // they differ from the current status.
          if(value == 1) return;
          if(meterStatus[idx] != value) {
            meterStatus[idx] = value;
            processAudio(idx);
          }
          
          return;
        }    
        
        
        
        
        if(key.equals(ALM_SDP_READY[0])) idx = 0;
        else if(key.equals(ALM_SDP_READY[1])) idx = 1;
        else if(key.equals(ALM_SDP_READY[2])) idx = 2;
        else if(key.equals(ALM_SDP_READY[3])) idx = 3;			
        
        
        
        if(idx!=-1) {
          int value = ((Integer) val).intValue();
          
          // For ready keys a value of 0 is ignored, so a ready flag can set a status but never
          // bring it to 0; only an enable key can do that.
          if(value == 0) return;
          
          if(meterStatus[idx] != value) {
            meterStatus[idx] = value;
            processAudio(idx);
          }
          return;
        }
        
        
        if(key.equals("rtspURL_Audio")) {
          // The value holds one URL per player, index-aligned with vuMeters.
          String[] v = (String[])val;
          for(int i=0;i<vuMeters.length;i++) {
            vuMeters[i].setURL(v[i]);
          }
        }    else if(key.equals("dDUPUpMixEnable")) { 
          int tmp = ((Integer) val).intValue();
          // 0 picks imgOff, 1 imgPass, 2 imgUpmix; any other value shows imgAuto.
          if(tmp == 0) {
            upMaxImage = imgOff;
          }
          else if(tmp == 1) {
            upMaxImage = imgPass;
          }
          else if(tmp == 2) {
            upMaxImage = imgUpmix;
          }
          else {
            upMaxImage = imgAuto;
          }
          
          pnlUpMax.repaint();
        }
        
      }
    }	
    
    public void newInfo(String key, Object val) {	
    }
  }
  
  /**
   * Caches decoder values and refreshes the views that depend on them. Everything is dropped
   * unless dolbeCardInstalled is 1, so values that arrive before notifyAllDataArrived reads the
   * module type are not cached.
   */
  class DolbyDecoderAdapter implements ProxyProcessorListener {
    public void newVal(String key, Object val) {
      if(dolbeCardInstalled != 1) return;
      
      if(key.equals("dProgramConfig")) {
        int tmp = ((Integer)val).intValue();
        
        // Out-of-range program values are ignored, so LEX.DOLBY_PROGRAM_ASSIGNMENTS is indexed
        // only in range. A valid value updates all three main views, the program tab count, the
        // aux pair and the sub-tab enabling.
        if(tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
          program = tmp;
          
          
          outputDolbyE.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
          
          
          outputDolbyE2.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
          outputDolbyPCM.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
          
          progMax = LEX.VALID_PROGRAMS[tmp];
          processProgMax();
          
          processAUXStatus();
          processDolbyActivationTabs();
        }
      }
      else if(key.equals("dAuxChModeType")) {
        auxMode = ((Integer)val).intValue();
        txtDownMixNote.setVisible(auxMode!=0);
        processAUXStatus();
        
      }
      else if(key.equals("dAuxChModeConfig")) {
        downMixMode = ((Integer)val).intValue();
        processAUXStatus();
      }
      else if(key.equals("dProgram")) {
        auxProgram = ((Integer)val).intValue();
        processAUXStatus();
      }
      else if(key.equals("aDolbyActiveProgPrefDnMix")) {
        processAUXStatus();
      }
      else if(key.equals("aBusOUTCfg")) {
        // Stored, then passed on to updateAbusConfig.
        abusConfig = ((Integer)val).intValue();
        updateAbusConfig();
      }
      
    }
    
    public void newInfo(String key, Object val) {
    }
  }
  
  /**
   * Does nothing here. It is protected, so a subclass can act on abusConfig when aBusOUTCfg
   * changes or after all data has arrived.
   */
  protected void updateAbusConfig() {
    
  }
  
  
  /**
   * The decoder tab is usable only with module type 1 and the decoder option active.
   */
  protected void processEnableDolbyTab() {
    pnlTabs[LINE_DY].setEnabled(dolbeCardInstalled == 1 && dolbyDecOptionEnabled);
  }
  
  

  /**
   * Finds the channel by matching the key against four per-channel key arrays in turn, stopping at
   * the first match. ID values are byte arrays shown as text. The status frame and the signal
   * status are each stored before updateChannelStatus redraws the row from both, so they may
   * arrive in either order.
   */
  class ChannelStatusAdapter implements ProxyProcessorListener {
    public void newVal(String key, Object val) {
      for(int i=0;i<8;i++) {
        if(key.equals(UAP1781_0042Interface.MIXER_SRC_ID[i])) {
          chSrc[i].setText(new String((byte[])val));
          return;
        }
      }
      for(int i=0;i<8;i++) {
        if(key.equals(UAP1781_0042Interface.MIXER_DST_ID[i])) {
          chDst[i].setText(new String((byte[])val));
          return;
        }
      }
      for(int i=0;i<8;i++) {
        if(key.equals(UAP1781_0042Interface.CH_STATUS[i])) {
          aesChStatus[i] = val;
          updateChannelStatus(i);
          return;
        }
      }
      
      for(int i=0;i<8;i++) {
        if(key.equals(UAP1781_0042Interface.AUDIO_CH_STATUS[i])) {
          aesStatus[i] = ((Integer)val).intValue();
          updateChannelStatus(i);
          return;
        }
      }
    }
    

    public void newInfo(String key, Object val) {
      
    }  
  }
  
  //limits the source/destination ids to 4 characters
  class SrcDestChannelDocument extends PlainDocument {
    /**
     * Accepts an insert only when the result stays at most four characters long. A longer insert
     * is dropped whole rather than cut, so typing "AB" into a three-character field changes
     * nothing; null text is ignored.
     */
    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
      if(str == null) return;
      
      int len = getLength();
      if(len>4  || (len+str.length()>4)) return;
      
      super.insertString(offs, str, attrs);
    }
  }
  
  
  
  /**
   * Handles the Auto and reference-type radios by sending vRefType, and a RALM radio by storing
   * its choice and starting or stopping its player. A source that matches none of them does
   * nothing.
   */
  class SelectionListenerImpl implements SelectionListener  {
    public void select(SelectableObject source, int selectedIndex) {
      
      if(source==chkRefAuto) {
        try {
          setParameter("vRefType","SET",new Integer(0));
        }catch(Exception ex) {
          log.error("SelectionListenerImpl.select REF_TYPE ",ex);
        }
      }
      else if(source==refTypeRadio) {
        try {
          setParameter("vRefType","SET",new Integer(selectedIndex+1));
        }catch(Exception ex) {
          log.error("SelectionListenerImpl.select REF_TYPE",ex);
        }
      }
      else {
        int idx = -1;
        for(int i=0;i<mmAlmRadio.length;i++) {
          if(source == mmAlmRadio[i]) {
            idx = i;
          }
        }
        
        if(idx==-1) return;
        mmAlmDisplay[idx] = selectedIndex;
        processAlmMMClick(idx);
      }
    }
  }
  
  /**
   * Splits the height into six rows and draws horizontal separators at 2, 3, 4, 5 and 6 row
   * heights, one or two pixels lower for the last four. For a height of 120 the row height is 20
   * and the lines fall at y 40, 61, 81, 102 and 121.
   */
  class RefPanelUI extends BasicPanelUI {
    
    public void paint(Graphics g, JComponent c) {
      
      Graphics2D g2D = (Graphics2D)g;
      int w =  c.getWidth();
      int h =  c.getHeight();
      
      if(w==0 || h==0) return;
      
      h/=6;
      
      g2D.setPaint(MetalLookAndFeel.getControlTextColor());
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      
      g2D.drawLine(0,2*h,w,2*h);
      
      g2D.drawLine(0,3*h+1,w,3*h+1);
      g2D.drawLine(0,4*h+1,w,4*h+1);
      
      g2D.drawLine(0,5*h+2,w,5*h+2);
      
      g2D.drawLine(0,6*h+1,w,6*h+1);
      
      g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
      
    }
  }
  
  /**
   * Supplies the title and text of the confirmation for a load: the factory warning for
   * btnLoadFact, and for btnUserLoad the warning picked by the current dUserMode value 0..5.
   * Returns null for any other source or an out-of-range mode.
   */
  class BeanConfirmationListenerImpl implements BeanConfirmationListener {
    public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
      
      
      ((Integer)valueToSend).intValue();
      
      if(source==btnLoadFact) {
        return new String[]{"Load Factory Settings Confirmation",LEX.LOAD_FACTORY_WARNING_MSG};
      }
      else if(source==btnUserLoad) {
        int x = getValue("dUserMode");
        
        if(x>=0 && x<= 5) {
          return new String[]{"Load User Settings Confirmation",LEX.LOAD_USERS_WARNING_MSG[x]};
        }
      }
      return null;
    }
  }
}
