/*
 * Builds and runs a tabbed Swing control panel for a multi-channel audio processing card.
 * initComponents creates every tab and registers one GenericProxyProcessor per watched parameter
 * key, each bound to one of four listener objects: Status_Choice_Adapter, Status_Choice_Adapter2,
 * ChannelStatusAdapter and DolbyDecoderAdapter. Incoming values travel from those adapters into
 * cached fields such as program, auxMode, pcmStatus and the metadata segment arrays, and then into
 * refresh methods that relabel, enable or repaint widgets. User actions travel the other way,
 * through actionPerformed, SelectionListenerImpl, ProgrameSelectedItemListener and the
 * option-panel callbacks, each of which ends in setParameter with a key, "SET" and a value.
 * notifyAllDataArrived sets allDataInProgress while the base class replays a full load, then
 * redoes the suppressed refreshes and adapts the layout to the firmware version; removeConfigPanel
 * detaches what setup attached and needs initComponents to have completed.
 */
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
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import java.awt.font.TextAttribute;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.media.Manager;
import javax.swing.JTextField;
import java.awt.MediaTracker;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.PanelUI;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import java.util.Hashtable;
import java.util.Iterator;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import javax.swing.BoxLayout;
import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import javax.swing.border.TitledBorder;
import javax.swing.ButtonGroup;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import javax.swing.JOptionPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import javax.swing.plaf.basic.BasicPanelUI;
import com.briberia.icontrol.beans.view.SelectionListener;

/**
 * The panel is its own listener for several kinds of widget. Buttons call actionPerformed, the
 * dynamics and loudness tab panes call stateChanged, the source and destination ID fields call
 * selectText, the license panels call sendOptionKeyMessage and cancelOption, and the duration
 * slider asks getCustomizedText for its label. Each of these callbacks identifies its widget by
 * reference comparison against a field, so a widget must be stored in its field before it can
 * raise events. Other widgets are served by the inner listener classes created in initComponents.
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

    /** Looks up a class by name for the class literals written as class$ calls. */
    static Class class$(String className) {
        // Resolves a class from its fully qualified name for the logger initializer below. A
        // missing class is reported as NoClassDefFoundError, which is unchecked, so the static
        // field initializer that calls this needs no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cache for this panel's Class object. The logger initializer tests it for null, fills it
     * through class$ on first use and reuses the cached value after that.
     */
    static Class class$com$miranda$icontrol$panel$densite$DAP1781_80_2;

    /**
     * This class modifies MetalLabelUI to cover channel number as numerator.
     */
    class MMetalLabelUI extends MetalLabelUI {
        public void paint(Graphics g, JComponent c) {
            super.paint(g, c);
			Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The cast assumes this UI is installed only on an MJLabel; on any other component
            // painting throws ClassCastException. The overlay is drawn after the normal label text
            // at x 0 with its baseline 8 pixels down, so it sits over the upper-left corner.
         // The component must be an MJLabel, or this cast throws ClassCastException. The channel
         // number is drawn with its baseline at y = 8, in the top-left corner of the label.
			// The channel number is drawn over the normal label text at its top left. The cast
			// means this UI may only be set on MJLabel.
         // Antialiasing is reset after the number is drawn because the same Graphics object may
         // still be used for later painting.
			g.drawString(((MJLabel) c).chNumber.getIterator(), 0, 8);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /**
     * This class modifies JLabel to cover channel number as numerator.
     */
    /** private class used to customize PCM labels */
    class MJLabel extends JLabel {
        MJLabel(String lbl, String ch) {
            // lbl is the ordinary label text, "PCM" when built by createMJLabel, and setText later
            // replaces it with the audio type name. ch is kept apart for the overlay, so the
            // channel number stays the same whenever the main text changes.
            super(lbl);
            setForeground(Color.BLACK);
            // The mapText attributes are applied across the whole channel text once, when the
            // label is built. An empty ch throws IllegalArgumentException whenever mapText holds
            // any entry.
            // The channel number is kept as styled text with the mapText attributes, separate from
            // the label text passed to super.
			// The attributes come from the shared static mapText, so every MJLabel uses the same
			// styling.
            this.chNumber = new AttributedString(ch, mapText);
        }

        /**
         * Styled channel number that MMetalLabelUI reads on every paint. It is assigned once, in
         * the constructor, and keeps the attributes mapText held at that moment.
         */
        AttributedString chNumber;
    }
    /**
     * Logger for the setup and send methods, which record failures here instead of letting them
     * propagate into Swing event handling. Its name comes from this class, looked up through the
     * cached Class field.
     */
    private static final Logger log = Logger.getLogger(class$com$miranda$icontrol$panel$densite$DAP1781_80_2 == null ?
        (class$com$miranda$icontrol$panel$densite$DAP1781_80_2 =
             com.briberia.icontrol.panel.densite.DAP1781_80_2.class$(
    "com.briberia.icontrol.panel.densite.DAP1781_80_2")) :
        class$com$miranda$icontrol$panel$densite$DAP1781_80_2);
    /**
     * Indexed by the expander ratio parameter in refreshAP. Index 0 gives 1.0 and each step adds
     * 0.125, so index 4 gives 1.5 and index 8 gives 2.0. A parameter above 8 throws
     * ArrayIndexOutOfBoundsException in refreshAP.
     */
    static double[] EXP_RATIOS = { 1.0, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75,
			1.875, 2.0 };
	/**
	 * Indexed by the compressor ratio parameter in refreshAP. The steps are uneven: indexes 0 to 4
	 * rise by 0.25 from 1.0 to 2.0, and indexes 5 to 8 give 3, 4, 8 and 16, so index 6 gives 4.0.
	 * Any index above 8 throws ArrayIndexOutOfBoundsException.
	 */
	static double[] COMP_RATIOS = { 1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0,
			16.0 };
    /** constants for pair channel configuration */

    public static final String CH_PAIRS[]={"CH 1-4","CH 5-8","CH 9-12","CH 13-16"};
	/**
	 * Eight two-channel labels. The audio output tabs take the first four, fillAudioLevelPanel
	 * gives group p entries 2p and 2p+1, and createGBand labels each alignment row with one entry
	 * followed by " Offset".
	 */
	public static final String[] CH_PAIRS2 = { "CH 1-2", "CH 3-4", "CH 5-6", "CH 7-8",
			"CH 9-10", "CH 11-12", "CH 13-14", "CH 15-16" };
  /**
   * Sixteen single-channel labels indexed by zero-based channel. They title the dynamics tabs (0
   * to 15), the delay and config groups at pair*4 plus an offset of 0 to 3, and the two channel
   * groups of each mixer tab.
   */
  public static final String[] CH_FIX_DLY = {
      "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11",
      "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};
    /**
     * Row titles for the eight source/destination ID rows built in setupChannelStatus; entry i
     * labels the row holding chSrc[i] and chDst[i].
     */
    private static final String[] CHANNEL_ST_NAMES = new String[]
        {
        "AES OUT 1L", "AES OUT 1R", "AES OUT 2L", "AES OUT 2R",
            "AES OUT 3L", "AES OUT 3R", "AES OUT 4L", "AES OUT 4R"
        };

    private static final String TXT_DOLBY_CHANNEL = "AES Channel Select";

    private static final String TXT_DOWNMIX = "Pref. Downmix";

    private static final String TXT_DNMIX = "Downmix is assigned to AES-4 Input";
    /**
     * Class constants
     */
    private static final String[] CH_NAMES_1_1 = { "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16" };
    private static final String[] CH_NAMES_1_2 = new String[] {
        "CH9", "CH10", "CH11", "CH12", "CH13", "CH14", "CH15", "CH16"};
    /**
     * Column titles for the two downmix output cells of every MainOutput(2) built for the decoder
     * sub-tabs.
     */
    private static final String[] CH_NAMES_2_1 = { "CH7", "CH8" };
    private static final String[] CH_NAMES_2_2 = new String[] {
        "CH7", "CH8"};

    /**
     * Choice labels that refreshAlmMMRadio re-applies whenever a meter state changes. Choice 0
     * stops the player and choice 1 starts it, in processAlmMMClick.
     */
    private static String[] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};

    /**
     * Shared text attributes for every MJLabel channel number: sans-serif, black, 9 point. The
     * static block fills the map before any instance exists, and MJLabel reads it in its
     * constructor, so a label built before that block has run would get unstyled text.
     */
    private static HashMap mapText = new HashMap();
   /** PCM color legend */
   private static final Color[] PCM_COLOR = {MTBeanConstants.PCM_PCM_COLOR, MTBeanConstants.PCM_NPCM_COLOR, MTBeanConstants.PCM_DOLBYE_COLOR, MTBeanConstants.PCM_AC3_COLOR, MTBeanConstants.PCM_NA};
   /** Color legend strings */
   private static final String[] PCM_STR = {"PCM", "NPCM", "DolbyE", "AC3", "N/A"};
    private static final String NA_STR = "N/A";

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

   /** String pair */
   private static final String[] OFF_OFF = {"OFF", "OFF"};
   /** String pair */
   private static final String[] L_R = {"L", "R"};

    /**
     * Icon for reference rows that are not in use. processRefOrigin resets every row to this icon
     * before marking one row.
     */
    private ImageIcon imgGray;
   /**
    * Icon marking the single reference row reported by avRefOrigin.
    */
   private ImageIcon ImgGreen;

    /**
     * Tab positions passed to insertTab and used to index pnlTabs. They count up by one from
     * LINE_AP = 0, so LINE_DYNAPROC is 5, LINE_REAR is 14 and LINE_INFO is 19. The +2 steps leave
     * slots 6 and 15 out of this list.
     */
    private static final int LINE_AP = 0;
    private static final int LINE_AUD_OUT = LINE_AP + 1;
    private static final int LINE_DY = LINE_AUD_OUT + 1;
    private static final int LINE_META = LINE_DY + 1;
    private static final int LINE_META_COMP = LINE_META + 1;
    private static final int LINE_DYNAPROC = LINE_META_COMP + 1;
  /**
   * The +2 skips slot 6, which setupDynaProcPanel passes to insertTab directly for the channel
   * 9-16 dynamics tab. Status_Choice_Adapter enables pnlTabs[5], [6] and [7] by literal number, so
   * LINE_DYNAPROC and LINE_UPDNMIX must stay 5 and 7.
   */
  private static final int LINE_UPDNMIX = LINE_DYNAPROC + 2;
  private static final int LINE_UP_MAX = LINE_UPDNMIX + 1;

    private static final int LINE_CHST = LINE_UP_MAX + 1;
    private static final int LINE_AUDIO_TYPE = LINE_CHST + 1;
    private static final int LINE_RALM = LINE_AUDIO_TYPE + 1;
    private static final int LINE_ABUS = LINE_RALM + 1;
    private static final int LINE_REF = LINE_ABUS + 1;
    private static final int LINE_REAR = LINE_REF + 1;
    private static final int LINE_FACTORY = LINE_REAR + 2;
  private static final int LINE_OPTIONS = LINE_FACTORY + 1;
  private static final int LINE_ALARMS = LINE_OPTIONS + 1;
    /**
     * Highest tab position; initComponents passes it to initCollapseableLayout, so every tab index
     * must fit at or below it.
     */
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

   /**
    * Command word for setParameter. loadFactory uses this field, while most other sends pass the
    * literal "SET" directly.
    */
   private static String SET_S = "SET";
   private static String INC_S = "INC";
   private static String DEC_S = "DEC";

   // Static Tab Name Label
    JLabel tabName;
    /**
     * Meter ballistics tab inside the RALM tab. It is built on the audio scale owned by
     * vuMeters[0], takes this panel as its parent, and is cleaned up in removeConfigPanel.
     */
    AudioScaleControl asc;
  /**
   * Four meter players. Every one shares the audio scale of vuMeters[0], and index i pairs with
   * mmAlmRadio[i], btnReset[i], meterStatus[i] and mmAlmDisplay[i]. removeConfigPanel sets each
   * entry to null after cleanup.
   */
  AlmPlayer[] vuMeters;
    CustomizedRadio[] mmAlmRadio;
    /**
     * Selected choice per meter, kept so processAlmMMClick can replay it: 0 stops the player, 1
     * starts it, and -1 means nothing has been chosen yet.
     */
    int[] mmAlmDisplay;
    JButton[] btnReset;
    /**
     * Last meter state taken from the aMeter_E_n and ALM_SDP_READY keys, index 0 to 3. -1 means
     * nothing has been received, and processAudio ignores a meter in that state.
     */
    int[] meterStatus;

    JButton btnProfiles;
    /**
     * Open profile transfer window, or null. showProfile creates one only while this is null, and
     * ProfileOwner sets it back to null when the window closes, so at most one window exists at a
     * time.
     */
    ProfileTransferPanel profiler;
	//----------METADATA--------------
    ProfileTransferPanel profiler_meta;
    /** AUDIO INPUT Labels */
    MJLabel[] lblPcm;
    /** AUDIO OUTPUT Labels */
    MJLabel lblPcmOut[];
    /** AUDIO OUTPUT Labels for the mix panels */
    MJLabel lblPcmOut_c[];
    /** Metal UI for labels */
    MMetalLabelUI lblUI;
    /**
     * Editable four-character source IDs for AES outputs 1L to 4R. Committed text reaches
     * selectText, and ChannelStatusAdapter writes incoming MIXER_SRC_ID values back into these
     * fields.
     */
    TextField2[] chSrc;
    /**
     * Destination counterparts of chSrc; ChannelStatusAdapter fills them from MIXER_DST_ID and
     * selectText sends edits.
     */
    TextField2[] chDst;
    /**
     * Per-channel status labels for the two channel status tabs. These arrays and lblSrc/lblDst
     * are all indexed 0 to 7 like aesStatus, and updateChannelStatus writes one row at a time.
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
   * Read-only source and destination IDs decoded from the 19-byte channel status block. They are
   * separate from the editable chSrc and chDst fields.
   */
  JLabel[] lblSrc;
  JLabel[] lblDst;

  /**
   * Per-channel tabs for channels 1 to 8. stateChanged moves the shared audioPresicion1 view and
   * btnStartAlm18 into whichever tab is selected.
   */
  JTabbedPane dynaPane18;
  /**
   * Per-channel tabs for channels 9 to 16, served the same way with audioPresicion2 and
   * btnStartAlm916.
   */
  JTabbedPane dynaPane916;
    /**
     * Tab bodies indexed exactly like their tab panes, so getSelectedIndex gives the panel that
     * receives the moved widgets.
     */
    JPanel[] pnls18, pnls916;

   // Audio Precision Bars
  private AudioCompressorLimiter audioPresicion1;
  /**
   * Curve views shared by all eight channel tabs of one pane. A Swing component has a single
   * parent, so adding one to the newly selected tab also takes it off the tab it was on.
   */
  private AudioCompressorLimiter audioPresicion2;

   // Dynamic 8-ch display
  private DynamicALMDisplay dynaAlmDisplay1;
  /**
   * Eight-bar displays fed by refreshMeter. The first gets bytes 0 to 7 and the second bytes 8 to
   * 15 of the 16-byte tail of dInstantMeter.
   */
  private DynamicALMDisplay dynaAlmDisplay2;
   // Dynamic RALM display
  private DynamicRALMDisplay dynaRalmDisplay1;
  /**
   * Four-meter displays; refreshMeter gives both the same nine-byte records, one per meter.
   */
  private DynamicRALMDisplay dynaRalmDisplay2;

  /**
   * Both start buttons send dDynamicAlmEnabled = 1. processDynamicAlmEnabled enables them only
   * while the reported value is 0.
   */
  private JButton btnStartAlm18;
  private JButton btnStartAlm916;
  /**
   * True only while super.notifyAllDataArrived replays values. processAUXStatus,
   * processDelbyDelayValues, stateChanged and the dInstantMeter and dAudioLimiterUpdate branches
   * return early while it is set, and notifyAllDataArrived redoes that work afterwards.
   */
  private boolean allDataInProgress = false;
  /**
   * Config, Upmix and Downmix sub-tabs at indexes 0, 1 and 2. processUpDnMode enables index 1 only
   * for mode 1 and index 2 only for mode 2.
   */
  private JTabbedPane upDnMixPane;
  /**
   * One license panel per option tab. sendOptionKeyMessage and cancelOption tell them apart by
   * identity, and the status keys in Status_Choice_Adapter set their enabled state and serial
   * number.
   */
  private OptionPanel oppIAP;
  private OptionPanel oppMIX;
  private OptionPanel oppDec;
  private OptionPanel oppDup;

  /**
   * Option flags set from the matching status keys, where 1 means enabled. With dolbeCardInstalled
   * they decide the module tab in processEnableDolbyTab and the LINE_UP_MAX tab in
   * refreshUpmaxTab.
   */
  private boolean dolbyDecOptionEnabled = false;
  private boolean dupOptionEnabled = false;
  /**
   * Load button for user presets. Its confirmation text comes from BeanConfirmationListenerImpl
   * and depends on the dUserMode value.
   */
  private MTButtonChoice btnUserLoad;
  private BeanConfirmationListenerImpl confirmatonListener;
    /**
     * Single "Auto" choice; selecting it sends vRefType 0. processRefType clears it whenever the
     * card reports any other type.
     */
    private CustomizedRadio chkRefAuto;
    /** Selection Listener for mode changer */
    // ----------------------------------------------------------------
    // Bit stream metadata
    private SelectionListenerImpl selListener;
    /**
     * Five explicit reference choices. Choice index i corresponds to vRefType i + 1, both in
     * SelectionListenerImpl and in processRefType.
     */
    private CustomizedRadio refTypeRadio;
    /**
     * One indicator icon per reference row, six in total. processRefOrigin lights the one at the
     * avRefOrigin index.
     */
    private JLabel[] lblRefUsedImage;
    /**
     * Status dashboard that showProgressBar swaps in and out of pnlDB.
     */
    private MTDashBoard3 dBoard;
  /**
   * Single-cell holder for either the progress bar or dBoard. showProgressBar synchronizes on it,
   * so it must exist before the first call.
   */
  private JPanel pnlDB;
	/**
	 * Per-channel presence values from AUDIO_CH_STATUS, -1 until received. updateChannelStatus
	 * does nothing for a channel still at -1.
	 */
	private int[] aesStatus;
	/**
	 * Raw channel status blocks from CH_STATUS, null until received. Only blocks of exactly 19
	 * bytes are decoded.
	 */
	private Object[] aesChStatus;
  private JPanel pnlDy;
    /**
     * Holds the three module tabs built by buildDolbyDecoder: panelDolbyDecoder at 0,
     * panelDolbyEncoderE at 1 and panelDolbyEncoderD at 2. processEnableDolbyTab selects and
     * enables them by those indexes.
     */
    private JTabbedPane     paneDolby;
  /**
   * Channel assignment grids. The eight-cell main grids show LEX.DOLBY_PROGRAM_ASSIGNMENTS for the
   * current program, and the two-cell Aux grids show the downmix outputs set by processAUXStatus.
   */
  private MainOutput outputDolbyE;
  private MainOutput outputDolbyE2;
  private MainOutput outputAux_DE;
    private MainOutput                  outputAux_DD;
    private MainOutput                  outputDolbyPCM;
    private MainOutput                  outputAux_PCM;
    /**
     * Number of enabled program tabs, taken from LEX.VALID_PROGRAMS for the current program
     * configuration. processProgMax enables tabs below it and disables the rest up to 8.
     */
    private int                         progMax;
  /**
   * Class variables
   */
    private JTabbedPane                 panePrograms;
    /**
     * Program configuration index from dProgramConfig, accepted only when below the length of
     * LEX.DOLBY_PROGRAM_ASSIGNMENTS. In processDolbyActivationTabs, 0 to 23 enable decoder sub-tab
     * 1, 24 to 36 sub-tab 2, and 37 sub-tab 3.
     */
    private int program = 0;
    /**
     * Value of dAuxChModeType. In processAUXStatus, 0 shows OFF in every downmix cell, 2 uses the
     * static tables, and other values consult aDolbyActiveProgPrefDnMix.
     */
    private int auxMode = 0;
    /**
     * Value of dProgram: the position in the per-program list from LEX.DOLBY_PROGRAM_AUX_DE.
     * useAuxStaticData skips the update when this position is past the end of the list.
     */
    private int auxProgram = 0;
    /**
     * Value of dAuxChModeConfig; it is the first index into the LEX ..._TYPES tables in
     * useAuxStaticData.
     */
    private int downMixMode = 0;
  private JTextArea txtDownMixNote;
    /**
     * Module type read from dDolyModule in notifyAllDataArrived. 1 enables decoder handling
     * (DolbyDecoderAdapter ignores every key otherwise), 2 and 3 select the encoder tabs, and 4 is
     * required for the LINE_UP_MAX tab.
     */
    private int dolbeCardInstalled;
    /** Tabs */
    private JPanel audioProcTabs[];
  /** Pane for input selection tabs */
  private JTabbedPane audioProcPane;
  /** Input selection panel */
  private JPanel pnConfigAudio;
  private int abusConfig;
  /**
   * Shows dDolyModuleVer as text; notifyAllDataArrived fills it.
   */
  private JLabel lblDolbyVersion;
    /**
     * Four state images for the upmax picture, loaded in setupUpMax. dDUPCurrentProc chooses one
     * for upMaxImage: 0 off, 1 pass, 2 upmix, and any other value auto.
     */
    private Image imgOff;
    private Image imgUpmix;
    private Image imgPass;
    private Image imgAuto;

/**
 * Image currently drawn by ImagePanelUI. It stays null until dDUPCurrentProc arrives, and nothing
 * is painted while it is null.
 */
private Image upMaxImage;
  /**
   * Created only in initBasicDUPConfig or initBasicDUP2Config, which notifyAllDataArrived calls
   * once dDup701AutomaxType is read. The repaint in Status_Choice_Adapter checks it for null.
   */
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
	/**
	 * Audio type code per input label from aPCMStatus, where 0 to 4 index PCM_STR and PCM_COLOR.
	 * It is null until the first value arrives, and processDelbyDelayValues reads the even entries
	 * 0 to 14, one per channel pair.
	 */
	private int[] pcmStatus;
    /** Mode selector */
    private CustomizedRadio modeRadio;
    /** Selector for A/B input */
    private ToggleGroup tglSwitch;
    /** Slider for Voice Over */
    private MTSliderH sldrVoiceOverAtten;
    /** fade A/B time */
    private MTSliderH sldrFadeTime;
    /**
     * Dialnorm duration slider. It is send-only, its text comes from getCustomizedText, and
     * changes reach the card through RangeListenerImpl.
     */
    private Slider3 spin1Interval;
    /**
     * Last received dMetaDataLoudnessDialnormDuration, returned to the slider by
     * RangeListenerImpl.getLastReceivedValue.
     */
    private int spin1IntrvalValue;
	// Operation mode and presence status values for loudness and LM100
  private int loudness_OpMode_Value;
  /**
   * 0 makes getLM100Result return N/A whatever the result value is.
   */
  private int lm100_OpMode_Value;
  /**
   * 0 also makes getLM100Result return N/A.
   */
  private int lm100Status_pres_Value;
    /**
     * Last value of received metadata configuration generator value.
     */
    private int mdConfig_Generator_Value;
    /**
     * Last value of received metadata configuration backup value.
     */
    private int mdConfig_Backup_Value;
    JButton btnProfilesMeta;
  /**
   * Status beans enabled by dMetaDataLM100StatusIN_FMT. Every one except the stream type needs a
   * nonzero format, and the stream type needs exactly 2.
   */
  MTLabelStatus lblLM100_InSrc;
  MTLabelStatus lblLM100_InFmt;
  MTLabelStatus lblLM100_DecFmt;
  MTLabelStatus lblLM100_StrTyp;
  MTLabelStatus lblLM100_AesRate;
    /** XFade partners */
    private MTComboBox cmbSRCModeAES[];
    private JPanel frameGPIConfig;
  /**
   * Six GPI enable boxes, and below them six state indicators. setupPresetsPanel lays them out on
   * rows 1 to 6 in matching order.
   */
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
    /**
     * Follow-metadata group in the downmix tab. notifyAllDataArrived adds a dDnMixApplyDn combo to
     * it for firmware values that pass its second version test.
     */
    private JPanel pnlMetadata;
    /**
     * Manual downmix group. Its title switches with aDnMixType, and the same firmware test adds a
     * dDnMixDialnormMode combo to it.
     */
    private MTGenericPanel.InsetBorderedPanel pnlDownmixManual;
    /**
     * Read from dDup701AutomaxType. 0 builds the basic upmax layout and any other value builds the
     * extended one.
     */
    private int dupAutomaxType;
    /**
     * Body of the LINE_UP_MAX tab. It stays empty until initBasicDUPConfig or initBasicDUP2Config
     * adds the controls.
     */
    private JPanel pnlUpmaxConfig;
    // Customization
    JTabbedPane paneOptions;
    /** Level panels, one per channel group */
    JPanel [] pnlAudioLevels;
    /**
     * Eight stereo level beans, two per channel group: aes[2p] and aes[2p+1] belong to group p.
     * For some firmware, notifyAllDataArrived appends a sample-rate combo to the checkbox panels
     * of aes[0] to aes[3].
     */
    MTAES [] aes;
    /** Audio output pane */
    JTabbedPane audioOutPane;
    /** Audio tabs */
    JPanel [] audioOutTabs;
  /**
   * Selection bit 1 in loadFactory; chkFactoryAlarms contributes bit 2.
   */
  private JCheckBox chkFactoryParameters;
    private JCheckBox chkFactoryAlarms;
    /**
     * Enabled only while at least one of the two factory boxes is checked; processFactorySelection
     * keeps it in step.
     */
    private JButton btnFactory;
  /**
   * Eight channel names beside the combos on the panelDolbyEncoderE shuffler.
   * updateDolbyEEncShufflerNames replaces them and grays any entry named None.
   */
  JLabel[] dolbyE_Enc_shufflerLbl;
  MTComboBox[] dolbyE_Enc_shufflerCmb;
  MTComboBox dolbyE_Enc_OutCh;
  MTStatusLabel bitstrE_Lbl;
  /**
   * Six channel names beside the combos on the panelDolbyEncoderD shuffler, set from
   * dDolbyEncInSelLabels.
   */
  JLabel[] dolbyD_Enc_shufflerLbl;
  MTComboBox[] dolbyD_Enc_shufflerCmb;
  MTComboBox dolbyD_Enc_OutCh;
  MTStatusLabel bitstrD_Lbl;
  /**
   * Five decoder sub-tabs: Control, then three stream-type tabs, then PCM Control.
   * processDolbyActivationTabs enables indexes 1 to 3 according to the program.
   */
  JTabbedPane paneDolbyDec;
    /**
     * Control, Primary/Backup, Generator and Loudness at indexes 0 to 3.
     * updateMetadataStatusDependencies can disable index 1 and processEnableLoudnessTab index 3.
     */
    private JTabbedPane metaDataPane;
    /**
     * Last value of received reference frame rate.
     */
    private int refFrameRate;
    /**
     * Dolby delay value retrieved from processor.
     */
    private byte[] dolbyDelayBytes;
    /**
     * Metadata preset buttons. Each one sends a command key with a null value from
     * actionPerformed.
     */
    private JButton btnLoadMDPreset;
    private JButton btnSaveMDPreset;
    private JButton btnSaveInMDPreset;
    /**
     * Loudness program buttons. stateChanged shows this group only while the first loudness tab is
     * selected.
     */
    JPanel pnlProgSelectMdLoudness;
    JPanel pnlLeftMdLoudness;
    JTabbedPane md_LoudnessTabbedPane;
    // GENERAL
    private JToggleButton[] btnMD_Gen_Programs;
    /**
     * Last value of received metadata program configuration value.
     */
    private int md_Gen_ProgConfig;
    /**
     * Selected generator program, 0 to 7. It decides which metadataGenSeg3 entry is shown and
     * which one checkMDGen edits.
     */
    private int md_Gen_SelectedProgram;
    /**
     * Generator metadata combos. A choice in any of them reaches checkMDGen, which writes it into
     * a fixed byte of the selected program's segment.
     */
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


   /**
    * Supplies a confirmation only for btnUserLoad; for every other bean it returns null, so the
    * value is sent without asking.
    */
   class BeanConfirmationListenerImpl implements BeanConfirmationListener {
      /**
       * Get the proper confirmation message(s) depending on the source &
       * the passed value.
       *
       * @param source the source proxy processor
       * @param valueToSend the value to apply to the source proxy processor
       * @return a String [] containing title then message if a confirmation is requested,
       * null if no confirmation is needed.
       */
      public String[] getConfirmationMessage( ProxyProcessor source,
                                              Object valueToSend) {
         int val = ((Integer) valueToSend).intValue();
         if (source == btnUserLoad) {
            // dUserMode is the preset slot chosen in cmbUserConfig. getValue returns -1 when the
            // parameter is missing or not an Integer, and -1 takes the null branch.
            int x = getValue("dUserMode");
            // Only dUserMode values 0 to 5 have a warning text in LEX.LOAD_USERS_WARNING_MSG. Any
            // other value, including a negative one, sends the load without asking for
            // confirmation.
				// dUserMode outside 0 to 5 gives no confirmation message, as does any source other
				// than btnUserLoad.
                // Only user modes 0 to 5 get a message, taken from LEX.LOAD_USERS_WARNING_MSG at
                // that index (mode 3 gives entry 3). That array therefore needs at least six
                // entries; negative or larger modes fall through to null.
            if (x < 0 || x > 5) {
               return null;
            }
            else {
               return new String[] { "Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x] };
            }
         }
         return null;
      }
   }



   private ComboBox2 cmbMD_Gen_CMIXLEV;
   private ComboBox2 cmbMD_Gen_SURMIXLEV;
   private ComboBox2 cmbMD_Gen_DSURMOD;
   private ComboBox2 cmbMD_Gen_COPYRIGHTB;
   private ComboBox2 cmbMD_Gen_ORIGBS;
   private ComboBox2 cmbMD_Gen_AUDPRODIE;
   private ComboBox2 cmbMD_Gen_MIXLEVEL;
   private ComboBox2 cmbMD_Gen_ROOMTYP;
   private ComboBox2 cmbMD_Gen_DMIXMOD;
   private ComboBox2 cmbMD_Gen_LTRTCMIXLV;
   private ComboBox2 cmbMD_Gen_LTRTSURMIXLEV;
   private ComboBox2 cmbMD_Gen_LOROCMIXLEV;
   private ComboBox2 cmbMD_Gen_LOROSURMIXLEV;
   private ComboBox2 cmbMD_Gen_DSUREXMOD;
   private ComboBox2 cmbMD_Gen_ADCONVTYPE;
	/**
	 * Eight-entry copy of BIT_STREAM_MODE_VALS for the generator combo. displayGenSeg3 rewrites
	 * entry 7 from the coding mode byte, and only this copy changes.
	 */
	private String[] BIT_STREAM_MODE_VALS_TMP;
	/**
	 * Last generator segment per program, one slot for each of 8 programs, from
	 * METADATA_CURR_SEG1_STATUS. checkMDGen and setMDGenVal edit a slot in place and then send it
	 * whole.
	 */
	private byte[][] metadataGenSeg3;
   /**
    * Alignment offset text per channel pair, written by processDelbyDelayValues.
    */
   private JLabel[] lblGBandLines;
   /**
    * Auto Align buttons, one per pair. Only pairs whose first channel reports code 2 get an
    * enabled button.
    */
   private JButton[] btnAutoDelay;
	/**
	 * Pattern #.### prints at most three decimals and drops trailing zeros, so 2.5 prints as 2.5
	 * and 20.8333 as 20.833. NumberFormat.getInstance follows the default locale, so the decimal
	 * separator may be a comma.
	 */
	private static DecimalFormat dlbyDelayFormatter;
    /**
     * Pattern #0.00 always prints two decimals and at least one integer digit, so -23 prints as
     * -23.00 and 0.5 as 0.50.
     */
    private static DecimalFormat metadataLoudnessFormatter;
   /**
    * Draws the metadata source-switch diagram. It is repainted when dMDStatusBackup or
    * dMDCfgGenerator changes.
    */
   private MetaDataSwitchPanel pnlMetaDataUI;
   /**
    * Value of dMDStatusBackup. When the generator is not active, 0 draws the primary path as
    * active and any other value the backup path.
    */
   private int backupMetadata;
   /**
    * Input program configuration; it indexes DE_ACTIVE_PROGRAMS and LEX.DOLBY_PROGRAM_NAMES2 in
    * refreshMetadataInputStatus.
    */
   private int md_Input_ProgConfig;
   private int md_Input_FrameRate;
   private int md_Input_SelectedProgram;
	/**
	 * Last input segment per program, from METADATA_INPUT_SEG1_STATUS. A segment is displayed only
	 * when it is longer than 20 bytes.
	 */
	private byte[][] metadataSeg3;
   private JLabel lblMD_Input_ProgConfig;
   private JLabel lblMD_Input_FrameRate;
   private JToggleButton[] btnMD_Input_Programs;
   private JLabel lblMD_Input_DataRate;
   private JLabel lblMD_Input_CodingMode;
   private JLabel lblMD_Input_DialogLevel;
   private JLabel lblMD_Input_HPFON;
   private JLabel lblMD_Input_BWLPFON;
   private JLabel lblMD_Input_LFELPFON;
   private JLabel lblMD_Input_SUR90ON;
   private JLabel lblMD_Input_SURATTON;
   private JLabel lblMD_Input_DYNRNG1;
   private JLabel lblMD_Input_COMPR1;
   private JLabel lblMD_Input_RFPREMHON;
   private JLabel lblMD_Input_BSMOD;
   private JLabel lblMD_Input_CMIXLEV;
   private JLabel lblMD_Input_SURMIXLEV;
   private JLabel lblMD_Input_DSURMOD;
   private JLabel lblMD_Input_COPYRIGHTB;
   private JLabel lblMD_Input_ORIGBS;
   private JLabel lblMD_Input_AUDPRODIE;
   private JLabel lblMD_Input_MIXLEVEL;
   private JLabel lblMD_Input_ROOMTYP;
   private JLabel lblMD_Input_DMIXMOD;
   private JLabel lblMD_Input_LTRTCMIXLV;
   private JLabel lblMD_Input_LTRTSURMIXLEV;
   private JLabel lblMD_Input_LOROCMIXLEV;
   private JLabel lblMD_Input_LOROSURMIXLEV;
   private JLabel lblMD_Input_DSUREXMOD;
   private JLabel lblMD_Input_ADCONVTYPE;
	/**
	 * Selecting which of the first eight program sources will be used for Loudness.
	 */

	private JToggleButton[] btnMD_Loudness_Programs;
	/**
	 * Implement correct checking for 'Loudness Config Select', without sending change to
	 * processor again.
	 */

	private boolean btnMD_Loudness_Programs_LocalChange;
   private JLabel lblMD_Loudness_CodingMode;
   private JLabel lblMD_Loudness_Measured;
   /**
    * Input dialnorm text, written by both displaySeg3 and refreshMetadataLoudnessStatus.
    */
   private JLabel lblMD_Loudness_Input;
   /**
    * Last value of received LM100 loudness result .
    */
   private int lm100Result = -1;
	/**
	 * Last value of received LM100 Status IN_SRC .
	 */
	private int lm100Status_IN_SRC = -1;
	/**
	 * Last value of received metadata loudness result .
	 */
	private int loudnessResult = -1;
	/**
	 * Last value of received metadata loudness source .
	 */

	private int loudnessSrc = -1;
   private JPanel pnlDialnorm;
   /**
    * Internal measurement text on the second loudness page. It shows N/A unless the internal
    * operating mode is 1.
    */
   private JLabel lblMD_Loudness_Measured_2;
   private JButton btnLoudnessReset;
   /**
    * Pause states are sent as 1 when selected and 0 when deselected. Incoming values set the
    * toggle with the local-change flag raised, so they are not sent back.
    */
   private JToggleButton loudnessPauseToggle;
   /**
    * Shared item listener for every toggle built by createJButton. It finds the source by scanning
    * the button arrays, so it must exist before the first createJButton call.
    */
   private ProgrameSelectedItemListener btnItemListImpl;
   /**
    * Value of dMetaDataLoudnessACC_SRC. 1 limits the loudness program buttons to the smaller of
    * the two program counts and paints the upper path of DialnormPanel green; 0 paints the lower
    * path.
    */
   private int loudnessSelector;
   /**
    * Loudness program 0 to 7 as last reported by the card; loudnessAccept sends it back with the
    * accept command.
    */
   private int btnMD_Loudness_ProgramsSelected;
   /**
    * Two ">>" toggles. Index 1 sits on the upper row by the input value and index 0 on the lower
    * row by the measured value; selecting one sends its index as dMetaDataLoudnessACC_SRC.
    */
   private JToggleButton[] loudnessToggleSelect;
   private JButton loudnessAccept;
   private ComboBox2 cmbMD_Loudness_OutGen;
   private JLabel lblMD_CURR_SEG1_RATE;
   private JLabel lblMD_LM100_Measured;
   private JToggleButton lm100PauseToggle;
   private JButton btnLM100Reset;
   /**
    * Hex address entry. updateLM100Address rewrites it from each received address, and
    * sendlm100Address reads it.
    */
   private JTextField txLM100Address;
   private JButton btnLM100Adress;
	/**
	 * Last value of received LM100 Address .
	 */
	private int lm100Address;
   private static final int LOUDNESS_INPUT = 1;
   private static final int LOUDNESS_MEASURED = 0;
   /**
    * Number of enabled program buttons for each program configuration index, 24 entries. For
    * example, configuration 4 enables 4 buttons and configuration 11 enables 1. An index of 24 or
    * more throws ArrayIndexOutOfBoundsException in the refresh methods.
    */
   static final int[] DE_ACTIVE_PROGRAMS = {
      2, 3, 2, 3, 4, 5, 4, 5, 6, 7, 8, 1, 2, 3, 3, 4, 5, 6, 1, 2, 3, 4, 1, 1
   };
   static {
      // Attributes for the channel-number overlay; they are in place before initComponents builds
      // the first MJLabel.
      mapText.put(TextAttribute.FAMILY, "SansSerif");
      mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
      mapText.put(TextAttribute.SIZE, new Float(9.0F));
      // NumberFormat.getInstance is cast to DecimalFormat so a pattern can be applied; the symbols
      // still follow the default locale.
      dlbyDelayFormatter = (DecimalFormat) NumberFormat.getInstance();
      dlbyDelayFormatter.applyPattern("#.###");
      metadataLoudnessFormatter = (DecimalFormat) NumberFormat.getInstance();
      metadataLoudnessFormatter.applyPattern("#0.00");
   }
   /**
    * Builds the whole panel once. Channel state arrays come first, then one GenericProxyProcessor
    * per watched key, then the shared widgets and listeners, and only then the setup methods,
    * which reach those shared objects through fields. The order of the setup calls also fixes tab
    * indexes that later code relies on. Any exception stops every later step and is only logged,
    * so an early failure leaves the fields of later steps null.
    */
   protected void initComponents() {

      // Channel state starts at -1 and null, so updateChannelStatus does nothing for a channel
      // until its presence value arrives.
      aesStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
      aesChStatus = new Object[] { null, null, null, null, null, null, null, null };
      Manager.setHint(3, Boolean.TRUE);

      try {
         initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double[] { 15.0, 20.0, 5.0, 80.0 },
                                new boolean[] { true, false, true, false });

         tabName = new JLabel();
         addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));

         tabName.setHorizontalAlignment(JLabel.CENTER);

         // Three listener objects divide the incoming keys. cpl handles status, option and meter
         // keys, cpl2 the metadata, loudness and delay keys, and deAdapter the program and downmix
         // keys. Each GenericProxyProcessor binds one key to one of them and joins components
         // beside the visible beans.
         Status_Choice_Adapter cpl = new Status_Choice_Adapter();
         Status_Choice_Adapter2 cpl2 = new Status_Choice_Adapter2();
         DolbyDecoderAdapter deAdapter = new DolbyDecoderAdapter();

         GenericProxyProcessor gpp = new GenericProxyProcessor("rtspURL_Audio", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_1", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_2", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_3", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aMeter_E_4", cpl);
         components.add(gpp);

         // One readiness key per meter player, in ALM_SDP_READY order 0 to 3;
         // Status_Choice_Adapter maps each key back to its meter index.
         for (int i = 0; i < 4; i++) {
            gpp = new GenericProxyProcessor(ALM_SDP_READY[i], cpl);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dDynamicAlmEnabled", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dIAPStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dUpDownMixStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_DECStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUP701Status", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_ENCDStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDOLBY_ENCEStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dLM100Status", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("serialNumber", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aPCMStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aPCMStatusOut", cpl);
         components.add(gpp);

         ChannelStatusAdapter csPPAdapter = new ChannelStatusAdapter();

         // The source ID, destination ID and channel status block of each of the eight AES
         // channels share one adapter, which finds the channel by comparing the key with these
         // arrays.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(CH_STATUS[i], csPPAdapter);
            components.add(gpp);

            gpp = new GenericProxyProcessor(MIXER_SRC_ID[i], csPPAdapter);
            components.add(gpp);

            gpp = new GenericProxyProcessor(MIXER_DST_ID[i], csPPAdapter);
            components.add(gpp);

         }

         gpp = new GenericProxyProcessor("dAudioLimiterUpdate", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dInstantMeter", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aUpDownMixMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("vRefType", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("avRefOrigin", cpl);
         components.add(gpp);

         // Presence values for the same eight channels; ChannelStatusAdapter stores them in
         // aesStatus and decodes the row.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(AUDIO_CH_STATUS[i], csPPAdapter);
            components.add(gpp);
         }

         // Program and downmix keys go to deAdapter, which acts on them only when
         // dolbeCardInstalled is 1.
         gpp = new GenericProxyProcessor("dProgramConfig", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAuxChModeType", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAuxChModeConfig", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dProgram", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aDolbyActiveProgPrefDnMix", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aBusOUTCfg", deAdapter);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUPUpMixEnable", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDUPCurrentProc", cpl);
         components.add(gpp);

         // The reference frame rate and the delay bytes feed the alignment display through cpl2,
         // which recomputes it when either changes.
         gpp = new GenericProxyProcessor("dRefFrameRate", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyDelay", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDStatusBackup", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDCfgGenerator", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMDCfgBackup", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataInSeg1PrgConf", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataInSeg1Rate", cpl2);
         components.add(gpp);

         // Eight input segment keys; cpl2 stores each in metadataSeg3 at the position the key
         // holds in this array.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(METADATA_INPUT_SEG1_STATUS[i], cpl2);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dMetaDataCurrSeg1PrgConf", cpl2);
         components.add(gpp);

         // Eight generator segment keys, stored the same way in metadataGenSeg3.
         for (int i = 0; i < 8; i++) {
            gpp = new GenericProxyProcessor(METADATA_CURR_SEG1_STATUS[i], cpl2);
            components.add(gpp);
         }

         gpp = new GenericProxyProcessor("dMetaDataLoudnessProg", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dAC3CodingMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aOutFadeMode", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aOutFadeInputSel", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessLM100Result", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessResult", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessSRC", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessCfgMeasureState", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataCurrSeg1Rate", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessACC_SRC", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100CfgMeasureState", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessDialnormDuration", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100Address", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLoudnessCfgOpMode", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100CfgOpMode", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100StatusPres", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyEncInSelLabels", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dDolbyEEncInSelLabels", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dMetaDataLM100StatusIN_FMT", cpl2);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dRearType", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("vDOLBYPres", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("dBitStreamStatus", cpl);
         components.add(gpp);

         gpp = new GenericProxyProcessor("aDnMixType", cpl);
         components.add(gpp);

         // One slot per program. Slots stay null until their segment arrives, and the refresh
         // methods check for null and a minimum length before decoding a slot.
         metadataSeg3 = new byte[8][];
         metadataGenSeg3 = new byte[8][];

         imgGray = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/gray.gif"));
         ImgGreen = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/green.gif"));

         audioPresicion1 = new AudioCompressorLimiter();

         audioPresicion2 = new AudioCompressorLimiter();

         dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
         dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);

         // Four-meter displays with every meter marked active, matching the four records
         // refreshMeter builds.
         dynaRalmDisplay1 = new DynamicRALMDisplay(4);
         dynaRalmDisplay2 = new DynamicRALMDisplay(4);

         for (int i = 0; i < 4; i++) {
            dynaRalmDisplay1.setRalmActive(i, true);
            dynaRalmDisplay2.setRalmActive(i, true);
         }

         // The listeners are created before the setup methods because those methods attach them:
         // setupPresetsPanel needs confirmatonListener, and setupRefPanel, setupALM,
         // setupAutoMixPanel and the metadata builders need selListener.
         confirmatonListener = new BeanConfirmationListenerImpl();

         selListener = new SelectionListenerImpl();

         useProgressBar = true;
         // Must exist before any createJButton call in the metadata builders, which attach it to
         // every toggle they make.
         btnItemListImpl = new ProgrameSelectedItemListener();
         // setupDB creates pnlDB, which showProgressBar synchronizes on.
         setupDB();

         // Created before setupAudioOutputPanel and setupPCMPanel, because createMJLabel installs
         // this one shared UI on every MJLabel.
         lblUI = new MMetalLabelUI();

         setupAudioProcPanel();

         setupAudioOutputPanel();

         setupAbusPanel();

         setupRearPanel();

         setupRefPanel();

         setupChannelStatus();

         setupPresetsPanel();

         // setupALM creates vuMeters, which the rtspURL_Audio branch, processAudio and
         // removeConfigPanel index.
         setupALM();

         setupPCMPanel();

         setupUpMax();

         // setupDynaProcPanel places audioPresicion1, audioPresicion2 and the four displays
         // created above.
         setupDynaProcPanel();

         setupUpDnMixPanel();

         setupOptionPanel();

         setupDolbyPanel();

         setupMetaPanel();

         addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, getBasicServiceType(), 10);

         setSize(530, 530);
      }
      catch (Exception ex) {
         // A failure here skips every remaining setup step and is only logged, leaving the fields
         // of those steps null.
         log.error("initComponents", ex);
      }

   }


    /**
     * Creates the LINE_UP_MAX tab and loads the four state images. The controls are added later by
     * notifyAllDataArrived, once dDup701AutomaxType tells which layout applies.
     */
    private void setupUpMax() throws Exception{
		pnlUpmaxConfig = insertTab(LINE_UP_MAX,"UPMAX",60,12);
			
		MediaTracker tracker= new MediaTracker(this);
		Class cls =getClass();
		String imagePathName ="/com/briberia/icontrol/images/upmax_upmix_2.png";
		imgUpmix = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgUpmix,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_pass_2.png";
		imgPass = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgPass,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_auto_2.png";
		imgAuto = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgAuto,0);
		imagePathName ="/com/briberia/icontrol/images/upmax_off_2.png";
		imgOff = (new ImageIcon(cls.getResource(imagePathName))).getImage();
		tracker.addImage(imgOff,0);
       
	}
    /**
     * Releases the profile windows, players, radios and listeners. It dereferences asc, vuMeters,
     * mmAlmRadio, btnReset, loudnessAccept, modeRadio and tglSwitch without null checks, so it
     * needs a completed initComponents. super.removeConfigPanel() runs in the middle, after the
     * meters, buttons and ID fields and before the metadata widgets.
     */
    public void removeConfigPanel()  {
    	if (profiler!=null) profiler.exit();
    	if (profiler_meta!=null) profiler_meta.exit();
        asc.cleanUp();
        // Each player is cleaned up and its slot set to null, so refreshScale or
        // setAudioScaleIndex called after this throws NullPointerException.
        for (int i=0; i<vuMeters.length ; i++)  {
        	vuMeters[i].cleanUp() ;
        	vuMeters[i] = null;
        }

        for(int i=0; i<mmAlmRadio.length ; i++)  {
            mmAlmRadio[i].addSelectionListener(null);
            mmAlmRadio[i].killIt();
        }
            
        for(int i=0; i<btnReset.length ; i++) btnReset[i].removeActionListener(this);
        loudnessAccept.removeActionListener(this);
        if (btnProfiles != null) btnProfiles.removeActionListener(this);
        if (btnProfilesMeta != null) btnProfilesMeta.removeActionListener(this);
        btnStartAlm18.removeActionListener(this);
        btnStartAlm916.removeActionListener(this);

        for(int i=0; i<8 ; i++) {
            chSrc[i].killIt();
            chDst[i].killIt();
        }
        
        if (btnAutoDelay != null) {
        	for(int i=0; i<8; i++ ) btnAutoDelay[i].removeActionListener(this);
        }
        
        super.removeConfigPanel();

       
        btnLoadMDPreset.removeActionListener(this);
        btnSaveMDPreset.removeActionListener(this);
        btnSaveInMDPreset.removeActionListener(this);
        
        if (btnMD_Gen_Programs != null) {
        	for(int i=0; i<btnMD_Gen_Programs.length; i++) btnMD_Gen_Programs[i].removeItemListener(btnItemListImpl);
        }
        
        if (btnMD_Input_Programs != null) {
        	for(int i=0; i<btnMD_Input_Programs.length; i++) btnMD_Input_Programs[i].removeItemListener(btnItemListImpl);
        }
        
        if(btnMD_Loudness_Programs != null) {
        	for(int i=0; i<btnMD_Loudness_Programs.length; i++)  btnMD_Loudness_Programs[i].removeItemListener(btnItemListImpl);
        }
        if (loudnessPauseToggle != null) loudnessPauseToggle.removeItemListener(btnItemListImpl);
        if (lm100PauseToggle != null) lm100PauseToggle.removeItemListener(btnItemListImpl);
        if (loudnessToggleSelect != null) {
        	for(int i=0;i<loudnessToggleSelect.length;i++) loudnessToggleSelect[i].removeItemListener(btnItemListImpl);
        }
        
       

        modeRadio.addSelectionListener(null);
        modeRadio.killIt();
        tglSwitch.addSelectionListener(null);
        tglSwitch.killIt();
        if (spin1Interval != null){
            spin1Interval.killIt();
            spin1Interval = null;
        }
        
       // All seven option panels are created together in setupOptionPanel, so the check on oppIAP
       // stands for all of them.
       if (oppIAP != null) {
    	   oppIAP.setOptionPanelListener(null);
    	   oppMIX.setOptionPanelListener(null);
    	   oppDec.setOptionPanelListener(null);
    	   oppDup.setOptionPanelListener(null);
    	   oppEncE.setOptionPanelListener(null);
    	   oppEncD.setOptionPanelListener(null);
    	   oppLM100.setOptionPanelListener(null);
       }
       
       if (chkRefAuto != null) {
    	    chkRefAuto.killIt();
    	    chkRefAuto = null;
        }
        
        if (refTypeRadio != null) {
        	refTypeRadio.killIt();
        	refTypeRadio = null;
        }
        
        // Kills the generator combos and the loudness combo and detaches the loudness and address
        // buttons.
        cleanUpMD();
        btnFactory.removeActionListener(this);
        
        // This panel is the item listener of both factory boxes; see itemStateChanged.
        chkFactoryAlarms.removeItemListener(this) ;
        chkFactoryParameters.removeItemListener(this);
       if (md_LoudnessTabbedPane!=null) md_LoudnessTabbedPane.removeChangeListener(this);
        if (dynaPane18 != null)  dynaPane18.removeChangeListener(this);
        if (dynaPane916 != null) dynaPane916.removeChangeListener(this);
    }
    protected boolean isAAPPanel() {
        return false;
    }
    /**
     * Service type string, also passed to addAlarmControl in initComponents.
     */
    protected String getBasicServiceType() {
        return "DAP1781_80_2";
    }
    /**
     * Swaps the single child of pnlDB between the progress bar and the dashboard. Hiding the bar
     * re-adds dBoard, makes it visible and has it process all its data, then re-validates both
     * containers.
     */
    protected void showProgressBar(boolean show)  {
       // Synchronizing on pnlDB keeps concurrent swaps from interleaving; a null pnlDB, left by a
       // failed setupDB, throws here.
       synchronized (pnlDB) {
		   if (show) {
			   pnlDB.removeAll();
			   pnlDB.add(pb, new MTGridLayoutConstraint(0, 0, 1, 1));
			    pnlDB.validate();
			   pnlDB.invalidate();
			   pb.invalidate();

		   } else {
			   pnlDB.removeAll();
			   if(pb != null) {
				   pb.setVisible(false);
			   }
			   pnlDB.add(dBoard, new MTGridLayoutConstraint(0, 0, 1, 1));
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
	 * Creates one tab per license option, each holding an OptionPanel with title, description,
	 * warning and activated/not-activated texts. This panel is the listener of each one, so keys
	 * and cancellations return through sendOptionKeyMessage and cancelOption. notifyAllDataArrived
	 * removes four of these tabs by their exact titles.
	 */
	private void setupOptionPanel() {
		JPanel pnlOptions = insertTab(LINE_OPTIONS,"Options",1,1);
		paneOptions = new JTabbedPane();
		pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
		paneOptions.setFont(MTBeanConstants.fnt10);
		JPanel option = createTab(paneOptions, "Dynamic Processing", 13, 1);
		oppIAP = new OptionPanel( 10, 4, "DYNAMIC PROCESSING activation", 
				  "DAP-1781-OPT-DP ( DYNAMIC PROCESSING Option ).\n" +
				  "DAP-1781-OPT-DP is optional software that adds compressor, expander and limiter functions to the DAP-1781 Card.\n" +
				  "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				  "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		 , "Warning: If you disable the DYNAMIC PROCESSING option, you will need to enter the license key again to reactivate it.", "DYNAMIC PROCESSING Option is Activated", "DYNAMIC PROCESSING Option is not Activated");
	
		oppIAP.setOptionPanelListener(this);
		option.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));
	    
 
		
		option = createTab(paneOptions, "UP/DOWN MIX", 13, 1); 
		oppMIX = new OptionPanel( 10, 4, "UP/DOWN MIX activation", 
				 "DAP-1781-OPT-UDM(UP/DOWN MIX Option).\n" +
				 "DAP-1781-OPT-UDM is optional software that adds up-mixing and down-mixing functions to the DAP-1781 Card.\n" +
				 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				 "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
        ,
		"Warning: If you disable the UP/DOWN MIX option, you will need to enter the license key again to reactivate it.", "UP/DOWN MIX Option is Activated", "UP/DOWN MIX Option is not Activated");
		
		oppMIX.setOptionPanelListener(this);
		option.add(oppMIX, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
    	    
		
		option = createTab(paneOptions, "AC-3 & DOLBY-E Decoder", 13, 1); 
		oppDec = new OptionPanel( 10, 4, "Dolby Decoder activation", 
				"DAP-1781-OPT-DEC is an optional software that adds AC-3 and DOLBY-E decoder module activation to the DAP-1781 card.\n" +
				"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				"To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
       ,
		"Warning: If you disable the Dolby Decoder option, you will need to enter the license key again to reactivate it.", "Dolby Decoder Option is Activated", 
		"Dolby Decoder Option is not Activated");
		
		oppDec.setOptionPanelListener(this);
		option.add(oppDec, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "UMX", 13, 1); 
		oppDup = new OptionPanel( 10, 4, "UMX activation", 
				"DAP-1781-OPT-UMX.\n" +
				"DAP-1781-OPT-UMX is optional software that adds upMAX (under license from Linear Acoustic inc.) up-mixing module activation to the DAP-1781 Card.\n" +
				"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				"To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
			,
		"Warning: If you disable the UMX option, you will need to enter the license key again to reactivate it.", "UMX Option is Activated", "UMX Option is not Activated");
		
		oppDup.setOptionPanelListener(this);
		option.add(oppDup, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		
		
		option = createTab(paneOptions, "Dolby-E Encoder", 13, 1); 
		oppEncE = new OptionPanel( 10, 4, "Dolby-E Encoder activation", 
				"DAP-1781-OPT-ENC-E.\n" +
				 "DAP-1781-OPT-ENC-E is optional software that adds DOLBY-E Encoder module activation to the DAP-1781 Card.\n" +
				 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
				 "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		,
		"Warning: If you disable the DOLBY-E Encoder option, you will need to enter the license key again to reactivate it.", "Dolby-E Encoder Option is Activated", 
		"Dolby-E Encoder Option is not Activated");
		
		oppEncE.setOptionPanelListener(this);
		option.add(oppEncE, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "Dolby Digital Encoder", 13, 1); 
		oppEncD = new OptionPanel( 10, 4, "Dolby Digital Encoder activation", 
				"DAP-1781-OPT-ENC-D.\n" +
				"DAP-1781-OPT-ENC-D is optional software that adds DOLBY Digital Encoder module activation to the DAP-1781 Card.\n" +
       	     	"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
       	        "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
		,
		"Warning: If you disable the DOLBY Digital Encoder option, you will need to enter the license key again to reactivate it.", "Dolby Digital Encoder Option is Activated", 
		"Dolby Digital Encoder Option is not Activated");
		
		oppEncD.setOptionPanelListener(this);
		option.add(oppEncD, new MTGridLayoutConstraint(0, 0, 8, 1));
		
		
		option = createTab(paneOptions, "Loudness Measurement", 13, 1); 
		oppLM100 = new OptionPanel( 10, 4, "Loudness Measurements activation", 
				"DAP-1781-OPT-LM.\n" +
				"DAP-1781-OPT-LM is optional software that adds Loudness Measurements activation to the DAP-1781 Card.\n" +
	       	     	"For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
	       	        "To activate the option on this card, please contact Northwind Audio Customer Service at +1-555-010-0000, and specify card serial number: "
			,
		"Warning: If you disable the Loudness Measurements option, you will need to enter the license key again to reactivate it.", "Loudness Measurements Option is Activated", 
		"Loudness Measurements Option is not Activated");
		
		oppLM100.setOptionPanelListener(this);
		option.add(oppLM100, new MTGridLayoutConstraint(0, 0, 8, 1));

		
	
	}
	/**
	 * Maps the panel that raised the key to its parameter key and sends the key text with SET. A
	 * source that is not one of the seven panels sends nothing.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {
		if (source == oppIAP) sendMessageToService("dIAPKeys", "SET", key);
		else if (source == oppMIX) sendMessageToService("dUpDownMixKeys", "SET", key);
		else if (source == oppDec) sendMessageToService("dDOLBY_DECKeys", "SET", key);
		else if (source == oppDup) sendMessageToService("dDUP701Keys", "SET", key);
		else if (source == oppEncE) sendMessageToService("dDOLBY_ENCEKeys", "SET", key);
		else if (source == oppEncD) sendMessageToService("dDOLBY_ENCDKeys", "SET", key);
		else if (source == oppLM100) sendMessageToService("dLM100Keys", "SET", key);
	}
	/**
	 * Wraps setParameter and logs a failure instead of propagating it, so callers need no try
	 * block.
	 */
	void sendMessageToService(String key, String type, Object val) {
		try {
			setParameter(key, type, val);
		} catch(Exception e) {
			log.error("sendMessageToService", e);
		}
	}
	// Only the dynamic processing and up/down mix options can be cancelled.
	public void cancelOption(OptionPanel source) {
		// Cancellation sends a null value, so the parameter key alone carries the command.
		if (source == oppIAP)      sendMessageToService("dIAPCancel", "SET", null);
		else if (source == oppMIX) sendMessageToService("dUpDownMixCancel", "SET", null);
	}


    /**
     * Paints upMaxImage at the panel's top-left corner. Type 1 shifts it 40 pixels up;
     * initBasicDUP2Config passes 1 and initBasicDUPConfig passes 0.
     */
    class ImagePanelUI extends PanelUI {
		int type = 0;
        ImagePanelUI(int type) {
			this.type = type;
        }
        public void paint(Graphics g, JComponent c) {
            // Skip painting until the panel has been laid out with a real size.
			// Nothing is painted while the component has zero size.
			if (c.getWidth() == 0 || c.getHeight() == 0) {
                return;
            }
			// upMaxImage is chosen in Status_Choice_Adapter from dDUPCurrentProc and may still be
			// null when the panel first paints.
			if (upMaxImage != null) {
				if (type == 0) {
                    g.drawImage(upMaxImage, 0, 0, null);
                } else {
                    g.drawImage(upMaxImage, 0, -40, null);
                }
            }
        }
    }
    /**
     * Runs after a full parameter load. It reads the module type first, then lets the base class
     * replay every value with allDataInProgress set, and afterwards redoes what that flag
     * suppressed: placing the curve views, the downmix outputs, tab enabling and the alignment
     * labels. It then adapts the layout to the firmware version and builds the upmax controls for
     * the reported type.
     */
    protected void notifyAllDataArrived() {
       try {
           // The module type is read before the replay so that DolbyDecoderAdapter, which tests
           // dolbeCardInstalled, processes the replayed program and downmix values.
           MTParameter param = (MTParameter) super.proxy.getParameter("dDolyModule");
           if (param!=null) {
               dolbeCardInstalled = ((Integer)param.getValue()).intValue();
           }
       } catch (Exception e) {
           e.printStackTrace();
       }

        // The flag covers only the replay; it is cleared before the explicit refresh calls below,
        // so they do run.
        allDataInProgress = true;
        super.notifyAllDataArrived();
        allDataInProgress = false;

        // Re-adds audioPresicion1 to the tab selected after the replay, which stateChanged skipped
        // while the flag was set. The channel index is the tab index for channels 1-8 and the tab
        // index plus 8 for channels 9-16.
        JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
        if (pnl!=null) {
            pnl.add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
            refreshAP(audioPresicion1,  dynaPane18.getSelectedIndex());
        }

        pnl = pnls916[dynaPane916.getSelectedIndex()];
        if (pnl!=null) {
            pnl.add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
            refreshAP(audioPresicion2,  8+dynaPane916.getSelectedIndex());
        }

        // Downmix outputs are computed only for module type 1; types 2 and 3 need no extra step
        // here.
        if (dolbeCardInstalled == 1) {
            processAUXStatus();
            updateAbusConfig();
        } else if (dolbeCardInstalled == 2 || dolbeCardInstalled == 3) {
        }

        processEnableDolbyTab();
        processEnableLoudnessTab();
        refreshUpmaxTab();

        try {
            MTParameter param = (MTParameter) super.proxy.getParameter("dDolyModuleVer");
            if (param!=null) {
                lblDolbyVersion.setText(param.getValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recomputes the alignment labels now that pcmStatus, dolbyDelayBytes and refFrameRate may
        // all have arrived.
        processDelbyDelayValues();
        processFactorySelection();

        // Customization
        try {
            // The firmware record is folded into one number as major*100 + middle*10 + minor, so
            // 3.1.0 gives 310 and 0.6.9 gives 69. The first test accepts 310 and above, or 69 to
            // 99.
            MTFirmwareData fwCard=(MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            int x=fwCard.major*100+fwCard.middle*10+fwCard.minor;
            // For those versions each of the first four AES beans gets a sample-rate combo added
            // by hand to components and to its checkbox panel, and four license tabs are removed.
            if (x>=310|| (x>=69 && x<100)) {
                for (int i=0; i<4; i++) {
                    JPanel pnlA=new JPanel();
                    pnlA.setLayout(new MTGridLayout(1,4));
                    cmbSRCModeAES[i]=(MTComboBox)insertItem_2(pnlA, AUD_SAMPLE_RATE_CONV_AES[i], AUD_SAMPLE_RATE_CONV_AES_I[i], 0, 1, 1, 3, 7);
                    cmbSRCModeAES[i].setFramed(false);
                    cmbSRCModeAES[i].setUseInset(false);
                    cmbSRCModeAES[i].setCellsForComponents(2, 1);
                    components.add(cmbSRCModeAES[i]);
                    aes[i].getCheckBoxesPanel().add(pnlA);
                    aes[i].getCheckBoxesPanel().validate();
                    aes[i].getCheckBoxesPanel().invalidate();
                }
                // indexOfTab returns -1 for a missing title and removeTabAt(-1) throws, which the
                // outer catch logs and which stops the rest of this method; the titles must match
                // those given to createTab in setupOptionPanel.
                paneOptions.removeTabAt(paneOptions.indexOfTab("AC-3 & DOLBY-E Decoder"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("UMX"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("Dolby-E Encoder"));
                paneOptions.removeTabAt(paneOptions.indexOfTab("Dolby Digital Encoder"));
                paneOptions.validate();
                paneOptions.invalidate();
           }
           // A second test, 330 and above or 81 to 99, adds the apply-downmix and dialnorm-mode
           // combos to the two downmix groups. Firmware value 85 passes both tests, while 320
           // passes only the first.
           if (x>=330 || (x>=81 && x<=99)) {
               MTComboBox cmb=(MTComboBox)insertItem_2(pnlMetadata, "dDnMixApplyDn", "dDnMixApplyDn_INFO", 11, 0, 2, 1,  7);
               cmb.setFramed(false);
               cmb.setCellsForComponents(10, 7);
               cmb.setUseInset(true, false);
               pnlMetadata.validate();
               pnlMetadata.invalidate();

               cmb=(MTComboBox)insertItem_2(pnlDownmixManual, "dDnMixDialnormMode", "dDnMixDialnormMode_INFO", 5, 0, 2, 1,  7);
               cmb.setFramed(false);
               cmb.setCellsForComponents(4, 3);
               pnlDownmixManual.validate();
               pnlDownmixManual.invalidate();
           }
           // Upmax id
           try {
               // The upmax layout depends on the type: 0 builds the basic layout and any other
               // value the extended one. A missing parameter builds neither, which leaves pnlUpMax
               // null.
               MTParameter param = (MTParameter) super.proxy.getParameter("dDup701AutomaxType");
               if (param!=null) {
                   dupAutomaxType= (Integer)param.getValue();
                   if (dupAutomaxType==0) {
                        initBasicDUPConfig();
                   } else {
                        initBasicDUP2Config();
                   }
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
          catch (Exception e) {
            log.error("notifyAllDataArrived-", e);
        }
    }
    /**
     * Basic upmax layout: the picture panel (ImagePanelUI type 0), three output selection combos
     * beside it, the enable and reversion combos at the left, an LFE checkbox without text and
     * three sliders. insertItem_2 places each control with its parameter and info keys.
     */
    private void initBasicDUPConfig() throws Exception {
        pnlUpMax=new JPanel();
        pnlUpMax.setUI(new ImagePanelUI(0));
        pnlUpmaxConfig.add(pnlUpMax,  new MTGridLayoutConstraint(6, 3, 35, 9));

        MTComboBox cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLRSelect", "dDUPLRSelect_INFO", 14, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPCLFESelect", "dDUPCLFESelect_INFO", 23, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLsRsSelect", "dDUPLsRsSelect_INFO",32 , 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPUpMixEnable", "dDUPUpMixEnable_INFO", 0, 0, 4, 7, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 5);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPReversionMode", "dDUPReversionMode_INFO", 0, 7, 4, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        MTCheckBox chk=(MTCheckBox)insertItem_2(pnlUpmaxConfig, "dDUPLFEEnable", "dDUPLFEEnable_INFO", 55, 0, 5, 1, 2);
        chk.setFramed(false);
        chk.setTextVisible(false);

        insertItem_2(pnlUpmaxConfig, "dDUP_C_Width", "dDUP_C_Width_INFO", 42, 1, 6, 11, 5);

        insertItem_2(pnlUpmaxConfig, "dDUPSurrDepth", "dDUPSurrDepth_INFO", 48, 1, 6, 11, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPLFELevel", "dDUPLFELevel_INFO", 54, 1, 6, 11, 5);
    }
    /**
     * Extended upmax layout. It differs from initBasicDUPConfig in the picture (type 1, drawn 40
     * pixels higher), the LFE checkbox inside its own group, an extra threshold slider, and a
     * transition-speed group with two speed combos.
     */
    private void initBasicDUP2Config() throws Exception {
        pnlUpMax=new JPanel();
        pnlUpMax.setUI(new ImagePanelUI(1));
        pnlUpmaxConfig.add(pnlUpMax,  new MTGridLayoutConstraint(6, 3, 29, 9));
        MTComboBox cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLRSelect", "dDUPLRSelect_INFO", 9, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPCLFESelect", "dDUPCLFESelect_INFO", 17, 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPLsRsSelect", "dDUPLsRsSelect_INFO",26 , 0, 4, 3, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);

        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPUpMixEnable", "dDUPUpMixEnable_INFO", 0, 0, 4, 7, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 5);
        cmb=(MTComboBox)insertItem_2(pnlUpmaxConfig, "dDUPReversionMode", "dDUPReversionMode_INFO", 0, 7, 4, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);

        JPanel pnlLFE=createGroupPane(pnlUpmaxConfig, "LFE Output Channel", 10, 10, 54, 0, 6, 6);
        MTCheckBox chk=(MTCheckBox)insertItem_2(pnlLFE, "dDUPLFEEnable", "dDUPLFEEnable_INFO", 0, 0, 10, 10, 2);
        chk.setFramed(false);
        insertItem_2(pnlUpmaxConfig, "dDUP_C_Width", "dDUP_C_Width_INFO", 42, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPSurrDepth", "dDUPSurrDepth_INFO", 48, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDUPLFELevel", "dDUPLFELevel_INFO", 54, 6, 6, 6, 5);
        insertItem_2(pnlUpmaxConfig, "dDupThresh", "dDupThresh_INFO", 36, 6, 6, 6, 5);

        JPanel pnlTransition=createGroupPane(pnlUpmaxConfig, "AutoMAX-II Transition Speed", 10, 10, 36, 0, 12, 6);
        cmb=(MTComboBox)insertItem_2(pnlTransition, "dDupUpPassSpeed", "dDupUpPassSpeed_INFO", 1, 0, 4, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
        cmb=(MTComboBox)insertItem_2(pnlTransition, "dDupPassUpSpeed", "dDupPassUpSpeed_INFO", 6, 0, 4, 10, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(1, 1);
    }
    /**
     * The LINE_UP_MAX tab is enabled only when the upmax option is licensed and the module type is
     * 4.
     */
    private void refreshUpmaxTab() {
        pnlTabs[LINE_UP_MAX].setEnabled(dupOptionEnabled && dolbeCardInstalled==4);
    }
    /**
     * Creates two tabs of eight per-channel tabs each. One curve view and one start button per tab
     * are shared by its eight channel tabs; they start in the first tab and stateChanged moves
     * them. The 9-16 tab is inserted at slot 6, the slot LINE_UPDNMIX skips.
     */
    private void setupDynaProcPanel() throws Exception {
        JPanel pnl1 = insertTab(LINE_DYNAPROC, "Dynamic Proc. 1-8", 4, 2);
        JPanel pnl2 =  insertTab(6, "Dynamic Proc. 9-16", 4, 2);

        btnStartAlm18 = new JButton("Dynamics for 1 min");
        btnStartAlm18.setFont(MTBeanConstants.fnt10);
        btnStartAlm18.addActionListener(this);
        btnStartAlm916 = new JButton("Dynamics for 1 min");
        btnStartAlm916.setFont(MTBeanConstants.fnt10);
        btnStartAlm916.addActionListener(this);


        // Dynamic 1-8

        dynaPane18 = new JTabbedPane();
        dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane18.setFont(MTBeanConstants.fnt10);
        pnl1.add(dynaPane18, new MTGridLayoutConstraint(0, 0, 3, 2));
        dynaPane18.addChangeListener(this);

        JPanel pnl;
        pnls18 = new JPanel[8];
        // Tab i shows channel i: fillDynaPanel uses i to index the IC_StringKeys arrays, and the
        // CH_FIX_DLY entry gives the title.
        for (int i = 0; i < pnls18.length; i++) {
            pnl = createTab(dynaPane18, CH_FIX_DLY[i], 36, 6);
            fillDynaPanel(i, pnl);
            pnls18[i]=pnl;
        }

        // into first panel
        pnls18[0].add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
        pnls18[0].add(btnStartAlm18, new MTGridLayoutConstraint(34, 2, 2, 2));

        // Dynamic 9-16

        dynaPane916 = new JTabbedPane();
        dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        dynaPane916.setFont(MTBeanConstants.fnt10);
        pnl2.add(dynaPane916, new MTGridLayoutConstraint(0, 0, 3, 2));
        dynaPane916.addChangeListener(this);

        pnls916=new JPanel[8];
        for (int i = 0; i < pnls916.length; i++) {
            // Channels 9 to 16 use indexes 8 to 15 for both the title and the parameter keys,
            // while pnls916 stays indexed from 0.
            int x=8+i;
            pnl = createTab(dynaPane916, CH_FIX_DLY[x], 36, 6);
            fillDynaPanel(x, pnl);
            pnls916[i] = pnl;
        }
        // into first panel
        pnls916[0].add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
        pnls916[0].add(btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2));

        pnl1.add(dynaAlmDisplay1, new MTGridLayoutConstraint(3, 0, 1, 1));
        pnl2.add(dynaAlmDisplay2,  new MTGridLayoutConstraint(3, 0, 1, 1));
        pnl1.add(dynaRalmDisplay1, new MTGridLayoutConstraint(3, 1, 1, 1));
        pnl2.add(dynaRalmDisplay2, new MTGridLayoutConstraint(3, 1, 1, 1));
    }
    /**
     * Adds one channel's controls: mode combo, bypass checkbox, gain and limiter sliders, a
     * compressor group (attack, release, ratio, threshold) and an expander group (ratio,
     * threshold). ch indexes the IC_StringKeys arrays and must be 0 to 15.
     */
    private void fillDynaPanel(int  ch, JPanel pnl) throws Exception {
        MTComboBox cmb = (MTComboBox) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch], IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(2, 4);

        MTCheckBox chk = (MTCheckBox) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch], IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 2);
        chk.setFramed(false);

        MTSliderH sldr = (MTSliderH) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch], IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3, 0, 6, 4, 5);
        sldr.showNominal(false);

        sldr = (MTSliderH) insertItem(pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch], 9, 0, 6, 4, 5);
        sldr.showNominal(false);

        // Compressor group
        JPanel pnlCompressor = createGroupPane(pnl, "Compressor", 15, 10, 15, 0, 11, 6);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0, 0, 6, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0, 5, 6, 4, 7);
        cmb.setFramed(false);
        cmb = (MTComboBox) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8, 0, 6, 4, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH) insertItem(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch], 6, 4, 9, 6, 5);
        sldr.showNominal(false);

        // Expander group
        JPanel pnlExp = createGroupPane(pnl, "Expander", 9, 10, 26, 0, 8, 6);
        cmb = (MTComboBox) insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch], IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2, 0, 6, 4,  7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(3, 4);
        sldr = (MTSliderH) insertItem(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch], IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0, 4, 9, 6, 5);
        sldr.showNominal(false);
    }
    /**
     * Handles tab changes of the two dynamics panes and the loudness pane. It returns early until
     * all three panes exist, because the dynamics panes get this listener, and fire it when their
     * first tab is added, before setupMetaPanel creates md_LoudnessTabbedPane. It also returns
     * during the bulk replay.
     */
    public void stateChanged(ChangeEvent ce) {
           if (dynaPane18==null || dynaPane916==null ||  md_LoudnessTabbedPane==null || allDataInProgress) return;
           if (ce.getSource()==dynaPane18) {
                // Moves the shared curve view and start button into the newly selected tab, then
                // reloads the curve from that channel's parameters.
                JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
                if (pnl!=null) {
                    pnl.add(audioPresicion1,  new MTGridLayoutConstraint(0, 4, 15, 2));
                    refreshAP(audioPresicion1,  dynaPane18.getSelectedIndex());
                    pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34, 2, 2, 2));
                }
            } else if (ce.getSource()==dynaPane916) {
                 JPanel pnl = pnls916[dynaPane916.getSelectedIndex()];
                 if (pnl!=null) {
                    pnl.add(audioPresicion2,  new MTGridLayoutConstraint(0, 4, 15, 2));
                    refreshAP(audioPresicion2,  8+dynaPane916.getSelectedIndex());
                    pnl.add(btnStartAlm916, new MTGridLayoutConstraint(34, 2, 2, 2));
                 }
            } else if (ce.getSource()==md_LoudnessTabbedPane) {
                int idx=md_LoudnessTabbedPane.getSelectedIndex();
                // Program buttons apply only to the first loudness tab; tabs 1 and 2 remove them
                // from the left panel.
                if (idx==0) {
                    // add tab selection panel
                    pnlLeftMdLoudness.add(pnlProgSelectMdLoudness, new MTGridLayoutConstraint(2, 0, 3, 1));
                } else if (idx==1 || idx==2) {
                    pnlLeftMdLoudness.remove(pnlProgSelectMdLoudness);
                }
                pnlLeftMdLoudness.validate();
                pnlLeftMdLoudness.invalidate();
                pnlLeftMdLoudness.repaint();        }
    }


	/**
	 * Reads one channel's dynamics parameters from the proxy cache and pushes them into the curve
	 * view. Thresholds are offsets from a fixed floor: an expander value of 30 becomes -80 + 30 =
	 * -50, a compressor value of 40 becomes -20, and a limiter value of 15 becomes -5. The ratios
	 * index EXP_RATIOS and COMP_RATIOS.
	 */
	private void refreshAP(
			AudioCompressorLimiter ap,
			int idx) {

		// Each read gives -1 when the value is missing. A missing expander ratio returns before
		// any setter runs, so the view keeps its previous state.
		int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
		int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
		int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
		int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
		int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
		int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
		int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);

		// thresholds arrive as offsets from their minimum value,
		// ratios as indexes into EXP_RATIOS / COMP_RATIOS
		if (tmpExpRatio == -1)
			return;

		ap.setBypass(tmpBypass == 1);
		ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
		ap.setExpanderValue(-80 + tmpExpThreshold);
		ap.setCompressorValue(-60 + tmpCompThreshold);
		ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
		ap.setLimiterValue(-20 + tmpLimiter);
		ap.setGainValue(tmpGain);
		ap.repaint();
	}
	/**
	 * Returns the cached Integer value for key, or -1 when the parameter is absent or the read or
	 * cast fails. getValue follows the same contract.
	 */
	private int getParameter(
			String key) {

		try {
			MTParameter p = (MTParameter) proxy.getParameter(key);
			if (p != null) {
				return (Integer) p.getValue();
			} else
				return -1;
		} catch (Exception ex) {
			return -1;
		}
	}
	/**
	 * Creates the Upmix/Downmix tab with Config, Upmix and Downmix sub-tabs at indexes 0, 1 and 2.
	 * processUpDnMode depends on that order.
	 */
	private void setupUpDnMixPanel() throws Exception

	{

		// insert up/down mix panel

		JPanel pnl = insertTab(LINE_UPDNMIX, "Upmix/Downmix", 12, 4);

		upDnMixPane = new JTabbedPane();
		upDnMixPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		upDnMixPane.setFont(MTBeanConstants.fnt10);
		pnl.add(upDnMixPane, new MTGridLayoutConstraint(0, 0, 12, 4));

		JPanel pnlMix = createTab(upDnMixPane, "Config", 13, 6);
		insertItem(pnlMix, "aUpDownMixMode", "aUpDownMixMode_INFO", 1, 2, 3,
				2, 7);

		JPanel pnlUpMix = createTab(upDnMixPane, "Upmix", 18, 8);
		setupUpMix(pnlUpMix);

		JPanel pnlDnMix = createTab(upDnMixPane, "Downmix", 12, 16);
		setupDownMix(pnlDnMix);
	}
	/*
	 * insert label for group item
	 */
	private void insertItem_Label(JPanel pnl, String paramId,
			String paramInfoId, int x, int y, int rowCnt, int colCnt, int style) {

		try {
			// Builds a status label bound to paramId and adds it to components; a failure is
			// logged and the label is left out.
			MTLabelStatus lbl = new MTLabelStatus(true, 3, 3);
			lbl.setParamID(paramId);
			lbl.setParamIDInfo(paramInfoId);

			pnl.add(lbl, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
			components.add(lbl);
		} catch (Exception ex) {
			log.error("insertItem_Label",ex);
		}
	}
	/**
	 * Builds the downmix sub-tab: six input selectors, the downmix type and output combos, and a
	 * settings group split into a follow-metadata part and a manual part. The two parts are kept
	 * in pnlMetadata and pnlDownmixManual because notifyAllDataArrived and aDnMixType change them
	 * later. A failure part-way is logged and leaves the rest unbuilt.
	 */
	private void setupDownMix(
			JPanel pnlDnMix) {

		MTComboBox cmb;

		try {
			// Inputs Shuffler
			JPanel pnlShuffler = MTGenericPanel
					.createGroupPane(pnlDnMix, "Inputs Channels", 6, 1, 0, 0, 5, 7);
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRight",
					"dDnMixInRight_INFO", 1, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLeft",
					"dDnMixInLeft_INFO", 0, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInCenter",
					"dDnMixInCenter_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLFE",
					"dDnMixInLFE_INFO", 3, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInLs",
					"dDnMixInLs_INFO", 4, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();
			cmb = (MTComboBox) insertItem(pnlShuffler, "dDnMixInRs",
					"dDnMixInRs_INFO", 5, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setEnableDisableMode();

			// Mixer
			JPanel pnlMixer = MTGenericPanel
					.createGroupPane(pnlDnMix, "Downmix", 6, 1, 0, 7, 5, 9);
			cmb = (MTComboBox) insertItem(pnlMixer, "aDnMixType",
					"aDnMixType_INFO", 0, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(3, 4);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixOutputType",
					"dDnMixOutputType_INFO", 1, 0, 1, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixOutputCh",
					"dDnMixOutputCh_INFO", 2, 0, 1, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlMixer, "dDnMixReversMode",
					"dDnMixReversMode_INFO", 3, 0, 1, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 6);

			// Downmix settings
			JPanel pnlSettings = MTGenericPanel
					.createGroupPane(pnlDnMix, "Downmix Settings", 32, 16, 5, 0, 7, 16);
			MTStatusLabel stLabel = (MTStatusLabel) insertItem(pnlSettings,
					"aDnMixCurrentType", "aDnMixCurrentType_INFO", 1, 0, 3, 8,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 4);

			// Downmix - follow metadata config
			pnlMetadata = MTGenericPanel
					.createGroupPane(pnlSettings, "Follow Metadata Config", 13, 1, 5, 0, 27, 7);
			insertItem(pnlMetadata, "vDOLBYPres", "vDOLBYPres_INFO", 0, 0, 2,
					1, 0);
			stLabel = (MTStatusLabel) insertItem(pnlMetadata,
					"dAuxChModeStatus", "dAuxChModeStatus_INFO", 3, 0, 2, 1,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			stLabel = (MTStatusLabel) insertItem(pnlMetadata,
					"aDnMixDialnorm", "aDnMixDialnorm_INFO", 5, 0, 2, 1,
					11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			stLabel = (MTStatusLabel) insertItem(pnlMetadata,
					"aDnMixCenterLevelStatus", "aDnMixCenterLevelStatus_INFO",
					7, 0, 2, 1, 11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);
			stLabel = (MTStatusLabel) insertItem(pnlMetadata,
					"aDnMixSurrLevelStatus", "aDnMixSurrLevelStatus_INFO", 9,
					0, 2, 1, 11);
			stLabel.setFramed(false);
			stLabel.setCellsForComponents(3, 2);

			// Downmix - manual mode
			pnlDownmixManual = MTGenericPanel.
					createGroupPane(pnlSettings, "", 13, 1, 5, 7, 27, 9);
			// The manual group above starts with an empty title; Status_Choice_Adapter sets it
			// from aDnMixType.
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixMode",
					"aDnMixMode_INFO", 3, 0, 2, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixCenterLevel",
					"aDnMixCenterLevel_INFO", 7, 0, 2, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixSurrLevel",
					"aDnMixSurrLevel_INFO", 9, 0, 2, 1, 7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);
			cmb = (MTComboBox) insertItem(pnlDownmixManual, "aDnMixLFELevel",
					"aDnMixLFELevel_INFO", 11, 0, 2, 1,
					7);
			cmb.setFramed(false);
			cmb.setCellsForComponents(4, 3);

		} catch (Exception e) {
			log.error("setDownmix panel -", e);
		}
	}
	/*
	* Insert UpMix panel
	*/
	private void setupUpMix(
			JPanel pnlUpMix) {

		// Upmix controls: left and right sources with setEnableDisableMode, the upmix type,
		// sliders for effect, levels, surround delay and width, and three filter combos.
		MTComboBox cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSrcL",
				"aUpMixSrcL_INFO", 1, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(6, 5);
		cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSrcR",
				"aUpMixSrcR_INFO", 1, 4, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(6, 5);
		cmb.setEnableDisableMode();
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixType", "aUpMixType_INFO",
				0, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 2);
		MTSliderH sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixEffect",
				"aUpMixEffect_INFO", 2, 0, 2, 8, 5);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixLRLevel",
				"aUpMixLRLevel_INFO", 4, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixCenterLevel",
				"aUpMixCenterLevel_INFO", 6, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixLFELevel",
				"aUpMixLFELevel_INFO", 8, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixSurrLevel",
				"aUpMixSurrLevel_INFO", 10, 0, 2, 8, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixSurrDelay",
				"aUpMixSurrDelay_INFO", 12, 0, 2, 8, 5);
		sldr.showNominal(false);
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixSurr90Filter",
				"aUpMixSurr90Filter_INFO", 14, 0, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(4, 2);
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixLFEFilter",
				"aUpMixLFEFilter_INFO", 15, 0, 1, 3, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox) insertItem(pnlUpMix, "aUpMixLFEFilterFreq",
				"aUpMixLFEFilterFreq_INFO", 15, 4, 1, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(4, 3);
		sldr = (MTSliderH) insertItem(pnlUpMix, "aUpMixLRWidth",
				"aUpMixLRWidth_INFO", 16, 0, 2, 8, 5);
		sldr.showNominal(false);
	}


    // Document that accepts at most 4 characters (source/destination ID).
    /**
     * Document that accepts at most four characters in total.
     */
    class SrcDestChannelDocument extends PlainDocument {
        /**
         * The text component sends both typing and paste through this method, so the
         * four-character limit covers both. Removal is not limited.
         */
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }
            int len = getLength();
            // The whole insert is rejected when the result would exceed 4 characters; nothing is
            // truncated. Pasting "ABCDE" into an empty field inserts nothing, and typing into a
            // field that already holds "ABCD" is ignored. Null text is also ignored.
			// The insert is all or nothing: with 3 characters present, inserting "12" would make
			// 5, so nothing is inserted rather than truncating to 4.
            if (len > 4 || (len + str.length()) > 4) {
                return;
            }
            super.insertString(offs, str, a);
        }
    }
    /**
     * Builds three sub-tabs: status for AES 1-2 (channels 0-3), status for AES 3-4 (channels 4-7),
     * and the editable source/destination IDs. Each status tab is a grid with a header in row 0
     * and one row per channel, with columns 1 to 12 matching the label arrays.
     */
    private void setupChannelStatus() throws Exception {
        JPanel pnl = insertTab(LINE_CHST, "Channel Status", 12, 4);
        JTabbedPane audioPane;

        audioPane = new JTabbedPane();
        audioPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioPane, new MTGridLayoutConstraint(0, 0, 12, 4));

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

        JPanel pnlStatus;
        JLabel lbl;
        int i;

        pnlStatus = createTab(audioPane, "Status AES1-2", 15, 5);

        i = 0;
        // Rows 1 to 4 of the first tab hold channels 0 to 3, each with its name in column 0.
        while (i < 4) {
            lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
            lbl.setText(CH_NAME[i]);
            pnlStatus.add(lbl, new MTGridLayoutConstraint(0, 1 + i, 1, 1));

            lblUSE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblUSE[i], new MTGridLayoutConstraint(1, 1 + i, 1, 1));

            lblPCM[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblPCM[i], new MTGridLayoutConstraint(2, 1 + i, 1, 1));

            lblEmphasis[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblEmphasis[i], new MTGridLayoutConstraint(3, 1 + i, 1, 1));

            lblFREQ_MODE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblFREQ_MODE[i], new MTGridLayoutConstraint(4, 1 + i, 1, 1));

            lblSAMP_FREQ[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblSAMP_FREQ[i], new MTGridLayoutConstraint(5, 1 + i, 1, 1));

            lblMODE[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblMODE[i], new MTGridLayoutConstraint(6, 1 + i, 1, 1));

            lblUSER_BIT[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblUSER_BIT[i], new MTGridLayoutConstraint(7, 1 + i, 1, 1));

            lblAUX_BITS[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblAUX_BITS[i], new MTGridLayoutConstraint(8, 1 + i, 1, 1));

            lblWORD_LEN[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblWORD_LEN[i], new MTGridLayoutConstraint(9, 1 + i, 1, 1));

            lblWORD_REF[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblWORD_REF[i], new MTGridLayoutConstraint(10, 1 + i, 1, 1));

            lblSrc[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblSrc[i], new MTGridLayoutConstraint(11, 1 + i, 1, 1));

            lblDst[i] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus.add(lblDst[i], new MTGridLayoutConstraint(12, 1 + i, 1, 1));

            i++;
        }

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("USE");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("PCM");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Emphasis");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Freq. Mode");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Samp. Freq.");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Chan. Mode");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("User Bits");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(7, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Aux Bits");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Word Len.");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(9, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Reference");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(10, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Source ID");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Destination ID");
        pnlStatus.add(lbl, new MTGridLayoutConstraint(12, 0, 1, 1));

        JPanel pnlStatus2;

        pnlStatus2 = createTab(audioPane, "Status AES3-4", 15, 5);

        i = 0;
        // i counts the rows 0 to 3 of the second tab and j is the channel 4 to 7. The loop
        // condition tests only i, and j advances with it.
        for (int j = 4; i < 4; j++) {
            lbl = createLabel(BevelBorder.RAISED, SwingConstants.CENTER);
            lbl.setText(CH_NAME[j]);
            pnlStatus2.add(lbl, new MTGridLayoutConstraint(0, 1 + i, 1, 1));

            lblUSE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblUSE[j], new MTGridLayoutConstraint(1, 1 + i, 1, 1));

            lblPCM[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblPCM[j], new MTGridLayoutConstraint(2, 1 + i, 1, 1));

            lblEmphasis[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblEmphasis[j], new MTGridLayoutConstraint(3, 1 + i, 1, 1));

            lblFREQ_MODE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblFREQ_MODE[j], new MTGridLayoutConstraint(4, 1 + i, 1, 1));

            lblSAMP_FREQ[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblSAMP_FREQ[j], new MTGridLayoutConstraint(5, 1 + i, 1, 1));

            lblMODE[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblMODE[j], new MTGridLayoutConstraint(6, 1 + i, 1, 1));

            lblUSER_BIT[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblUSER_BIT[j], new MTGridLayoutConstraint(7, 1 + i, 1, 1));

            lblAUX_BITS[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblAUX_BITS[j], new MTGridLayoutConstraint(8, 1 + i, 1, 1));

            lblWORD_LEN[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblWORD_LEN[j], new MTGridLayoutConstraint(9, 1 + i, 1, 1));

            lblWORD_REF[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblWORD_REF[j], new MTGridLayoutConstraint(10, 1 + i, 1, 1));

            lblSrc[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblSrc[j], new MTGridLayoutConstraint(11, 1 + i, 1, 1));

            lblDst[j] = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
            pnlStatus2.add(lblDst[j], new MTGridLayoutConstraint(12, 1 + i, 1, 1));

            i++;
        }

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("USE");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("PCM");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Emphasis");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Freq. Mode");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Samp. Freq.");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Chan. Mode");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("User Bits");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(7, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Aux Bits");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(8, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Word Len.");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(9, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Reference");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(10, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Source ID");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(11, 0, 1, 1));

        lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lbl.setText("Destination ID");
        pnlStatus2.add(lbl, new MTGridLayoutConstraint(12, 0, 1, 1));

        JPanel pnlSrcDest;
        JPanel pnlSrcDestID;
        JLabel lblSrc, lblDest;
        JLabel lblCH;
        MTCheckBox chBox;

        pnlSrcDestID = createTab(audioPane, "Src/Dest ID", 12, 4);

        chSrc = new TextField2[8];
        chDst = new TextField2[8];

        pnlSrcDest = createGroupPane(pnlSrcDestID, "Channels", 50, 20, 0, 0, 10, 4);

        lblCH = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblCH.setText("Channel");
        pnlSrcDest.add(lblCH, new MTGridLayoutConstraint(0, 0, 4, 4));

        lblSrc = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblSrc.setText("Source");
        pnlSrcDest.add(lblSrc, new MTGridLayoutConstraint(0, 5, 4, 7));

        lblDest = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
        lblDest.setText("Destination");
        pnlSrcDest.add(lblDest, new MTGridLayoutConstraint(0, 13, 4, 7));

        for(int i1 = 0; i1 < 8; i1++) {
            int line = i1*5 + 5;

            lbl = createLabel(BevelBorder.RAISED, SwingConstants.LEADING);
            lbl.setText(CHANNEL_ST_NAMES[i1]);
            pnlSrcDest.add(lbl, new MTGridLayoutConstraint(line, 0, 4, 4));

            chSrc[i1] = new TextField2(false, 0, 1, null, null, new SrcDestChannelDocument());
            chSrc[i1].setListener(this);
            pnlSrcDest.add(chSrc[i1], new MTGridLayoutConstraint(line, 5, 4, 3));
            chSrc[i1].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            // Final copy of i1 for the focus listener. Selecting all text on focus lets the next
            // keystroke replace the old ID, since the text component removes the selection before
            // inserting and the four-character limit would otherwise reject it.
            final int srcIndex = i1;

            chSrc[i1].getTextField().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    selectSrcText(srcIndex);
                }
            });

            // Overwrite checkboxes beside each source and destination field, bound to the
            // per-channel overwrite keys.
            chBox = (MTCheckBox) insertItem(pnlSrcDest, 
                MIXER_OUT_SRC_ID_OVERWRITE[i1],
                MIXER_OUT_SRC_ID_OVERWRITE_INFO[i1],
                line, 8, 4, 4, 2);
            chBox.setFramed(false);

            chDst[i1] = new TextField2(false, 0, 1, null, null, new SrcDestChannelDocument());
            chDst[i1].setListener(this);
            pnlSrcDest.add(chDst[i1], new MTGridLayoutConstraint(line, 13, 4, 3));
            chDst[i1].setKeyTypeColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            final int dstIndex = i1;

            chDst[i1].getTextField().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    selectDstText(dstIndex);
                }
            });

            chBox = (MTCheckBox) insertItem(pnlSrcDest,
                MIXER_OUT_DST_ID_OVERWRITE[i1],
                MIXER_OUT_DST_ID_OVERWRITE_INFO[i1],
                line, 16, 4, 4, 2);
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
     * Decodes one channel's 19-byte status block into its label row. A presence value above 2
     * shows N/A without needing a block. Otherwise byte 1 is the use code, and only code 0 fills
     * the details. Most detail bytes are one-based and shifted down, so a byte of 1 selects entry
     * 0, while bytes 11-14 and 15-18 are the four-character source and destination IDs.
     */
    private void updateChannelStatus(int ch) {
        if (aesStatus[ch] == -1) {
            return;
        }

        if (aesStatus[ch] > 2) {
            lblUSE[ch].setText("N/A");
            updateChannelStatus_NA(ch);
        } else {
            int val = -1;
            byte[] data = null;

            if (aesChStatus[ch] == null) {
                return;
            }

            data = (byte[])aesChStatus[ch];

            // A block of any other length is ignored and the row keeps its previous text.
            if (data.length != 19) {
                return;
            }

            val = data[1];

            // The use label changes only for codes 0 to 2. Code -1 shows N/A, and any other code
            // keeps the old use text while every detail turns N/A.
            if (val >= 0 && val <= 2) {
                setLabelText(lblUSE[ch], val, CH_USE);
            }

            if (val == 0) {
                setLabelText(lblPCM[ch], data[2], CH_PCM);
                setLabelText(lblEmphasis[ch], data[3] -1, CH_Emphasis);
                setLabelText(lblFREQ_MODE[ch], data[4] -1, CH_FREQ_MODE);
                setLabelText(lblSAMP_FREQ[ch], data[5] -1, CH_SAMP_FREQ);
                setLabelText(lblMODE[ch], data[6] -1, CH_MODE);
                setLabelText(lblUSER_BIT[ch], data[7] -1, CH_USER_BIT);
                setLabelText(lblAUX_BITS[ch], data[8] -1, CH_AUX_BITS);
                setLabelText(lblWORD_LEN[ch], data[9] -1, CH_WORD_LEN);
                setLabelText(lblWORD_REF[ch], data[10] -1, CH_WORD_REF);
                // new String uses the platform charset; the four bytes are shown as they are,
                // spaces included.
                lblSrc[ch].setText(new String(data, 11, 4));
                lblDst[ch].setText(new String(data, 15, 4));
            } else {
                if (val == -1) {
                    lblUSE[ch].setText("N/A");
                }
                updateChannelStatus_NA(ch);
            }
        }
    }
    private void updateChannelStatus_NA(int ch) {
        lblPCM[ch].setText("N/A");
        lblEmphasis[ch].setText("N/A");
        lblFREQ_MODE[ch].setText("N/A");
        lblSAMP_FREQ[ch].setText("N/A");
        lblMODE[ch].setText("N/A");
        lblUSER_BIT[ch].setText("N/A");
        lblAUX_BITS[ch].setText("N/A");
        lblWORD_LEN[ch].setText("N/A");
        lblWORD_REF[ch].setText("N/A");
        lblSrc[ch].setText("N/A");
        lblDst[ch].setText("N/A");
    }
    /**
     * Out-of-range indexes show N/A, including the -1 that a zero byte gives after the one-based
     * shift.
     */
    private void setLabelText(JLabel lbl, int val, String[] values) {
        if (val >= 0 && val < values.length) {
            lbl.setText(values[val]);
        } else {
            lbl.setText("N/A");
        }
    }
    /**
     * The bevel type is BevelBorder.RAISED (0) or LOWERED (1); setupRefPanel and the metadata
     * builders pass these values as bare numbers.
     */
    private JLabel createLabel(int bevelBorder, int align) {
        JLabel lbl = new JLabel();
        lbl.setBorder(BorderFactory.createBevelBorder(bevelBorder));
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(align);
        return lbl;
    }
    private JLabel createSmallLabel(String txt, int align) {
        JLabel lbl = new JLabel(txt);
        lbl.setHorizontalAlignment(align);
        lbl.setFont(MTBeanConstants.fnt9);
        return lbl;
    }
    /**
     * Called when the user commits text in one of the sixteen ID fields; the source is found by
     * identity. Source IDs are sent as exactly four characters, so "AB" goes out as "AB  " and
     * longer text is cut to four. getBytes uses the platform charset.
     */
    public void selectText(TextField2 source, String text) {
        try {
            for(int i = 0; i < 8; i++) {
                if (chSrc[i] == source) {
                    // Source IDs are sent as exactly 4 characters, padded with spaces
                    String txt;
                    if (text.length() < 4) {
                        txt = text + "    ".substring(0, 4- text.length());
                    } else {
                        txt = text.substring(0, 4);
                    }
                    setParameter(MIXER_SRC_ID[i], "SET", txt.getBytes());
                    return;
                }                
            }
            for(int i = 0; i < 8; i++) {
                if (chDst[i] == source) {
                    setParameter(MIXER_DST_ID[i], "SET", text.getBytes());
                    return;
                }                
            }
        } catch (Exception e) {
            log.error("selectText", e);
        }
    }


    /**
     * initialize the panel
     */
    protected void setupPCMPanel()
    {
        /** 0. Create the PCM panel */
        JPanel pnlPcm= insertTab(LINE_AUDIO_TYPE, "Audio Type", 30, 4);

        // AUDIO INPUT
        lblPcm=new MJLabel[16+56];

        /* 8  CARD PCM */
        JPanel pcmPanel_Input=createGroupPane(pnlPcm,"Card Input Channels", 10, 81, 0, 0,3,4);
        // Running index into lblPcm across all five groups: 8 card inputs at 0-7, then 16 each for
        // external, embedded, slave 1 and slave 2, giving 72, the array size 16+56.
        // processPcmStatus colors label i from pcmStatus[i], so the status array follows this
        // order and needs at least 72 entries.
        int idxPcm = 0;

        for(int i=0; i<4; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=4; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_Input.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  EXT PCM */
        JPanel pcmPanel_InputExt=createGroupPane(pnlPcm,"Input Channels ( Ext ) - ABUS In", 20, 81, 3, 0,5,4);
        // Each 16-channel group has two columns, channels 1-8 in column 1 and channels 9-16 in
        // column 11, with a row every 10 grid lines.
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_InputExt.add(lblPcm[idxPcm],new MTGridLayoutConstraint( 11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  V PCM */
        JPanel pcmPanel_V=createGroupPane(pnlPcm,"Embedded Channels ( Video )", 20, 81, 8, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_V.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  A1 PCM */
        JPanel pcmPanel_A1=createGroupPane(pnlPcm,"ABUS Channels ( Slave1 )", 20, 81, 13, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_A1.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        /* 16  A2 PCM */
        JPanel pcmPanel_A2=createGroupPane(pnlPcm,"ABUS Channels ( Slave2 )", 20, 81, 18, 0,5,4);
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(1,i*10+1,8,9));
            idxPcm++;
        }
        for(int i=0; i<8; ++i)
        {
            lblPcm[idxPcm]=createMJLabel(i+8);
            pcmPanel_A2.add(lblPcm[idxPcm],new MTGridLayoutConstraint(11,i*10+1,8,9));
            idxPcm++;
        }

        // AUDIO OUTPUT
        /* CARD OUT */
        JPanel pcmPanel_Out=createGroupPane(pnlPcm,"Card Output Channels",                              10,81, 23, 0,3,4);
        // Eight output labels colored from aPCMStatusOut; processPcmOutStatus also colors their
        // copies in lblPcmOut_c.
        lblPcmOut=new MJLabel[8];

        for(int i=0; i<4; ++i)
        {
            lblPcmOut[i]=createMJLabel(i);
            pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
        }
        for(int i=4; i<8; ++i)
        {
            lblPcmOut[i]=createMJLabel(i);
            pcmPanel_Out.add(lblPcmOut[i],new MTGridLayoutConstraint(1,i*10+1,8,9));
        }
    }
    /**
	 * @param i - zero based channel index
	 * @return a "PCM" label for the channel
	 */
	private MJLabel createMJLabel(int i)
	{
		// Channel numbers are one-based in the overlay, so index 0 shows 1.
		MJLabel lbl=new MJLabel("PCM",String.valueOf(i+1));
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setOpaque(true);
		lbl.setUI(lblUI);
		return lbl;
	}
    /** Adds the Audio Alarm control on the tabs panel */
    protected void addAlarmPanel()
    {
        addAlarmControl(tabsPanel, 13, 0, 1, 1, "UAP1783_70");
    }      
    /**
     * Builds the audio processing tab: signal presence, per channel group
     * levels, fixed delay and config tabs, and the input selection.
     */
    private void setupAudioProcPanel()
    {
    	/** 0. Create the Audio Proc panel */
        final JPanel pnl= insertTab(LINE_AP, "Audio Processing", 10, 4);

        /** 1. Create the internal pane for the Inputs - groups of 4 inputs*/
        audioProcPane=new JTabbedPane();
        audioProcPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioProcPane, new MTGridLayoutConstraint(1,0,9,4));
        // Four group tabs in CH_PAIRS order. The Config tab follows at index 4 and createGBand
        // adds the alignment tab at index 5.
        audioProcTabs=new JPanel[4];

        /** 2. Create the audio channels status display */
        MTAESDetected chDet=(MTAESDetected) insertAESDetected(pnl,
                                               AUDIO_CH_STATUS,AUDIO_CH_STATUS_INFO,
                                               "Signal Presence",
                                               0,0,1,4);
        // Tooltips on, and every presence box the bean created reset to its default colors.
        chDet.setShowToolTip(true);
        Hashtable table=chDet.getBeans();
        Iterator it=table.values().iterator();
        while(it.hasNext())
        {
        	MTColorBoxStatus st=(MTColorBoxStatus)it.next();
        	st.useDefaultColors();
        }
        
        /** 2. Create 4 groups of input channels */
        pnlAudioLevels = new JPanel[4];
        // Entries are filled only by notifyAllDataArrived for firmware that supports sample-rate
        // conversion, and stay null otherwise.
        cmbSRCModeAES = new MTComboBox[4];
        aes = new MTAES[8];
        components.add(aes);

        for(int i=0; i<4; ++i)
        {
            /** create tab for input */
            audioProcTabs[i]= createTab(audioProcPane,
                                        CH_PAIRS[i],
                                        1,1);
            // Each group tab holds Levels, Fixed Delay and Config sub-tabs for channels 4i to
            // 4i+3.
            JTabbedPane tabPane = new JTabbedPane();
            tabPane.setFont(MTBeanConstants.fnt10);
            audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0,0,1,1));                                        

            pnlAudioLevels[i]= createTab(tabPane, "Levels",8,4);
            JPanel pnlAudioDelay= createTab(tabPane, "Fixed Delay", 8,4);
            JPanel pnlAudioConfig= createTab(tabPane, "Config", 8,4);

            fillAudioLevelPanel(pnlAudioLevels[i],i);
            fillAudioDelayPanel(pnlAudioDelay, i);
            fillAudioConfigPanel(pnlAudioConfig, i);
        }

        /** 3. Create the CONFIG tab */
        try
        {
            /* Select the Input for Audio Proc */
            pnConfigAudio=createTab(audioProcPane,
                                 "Config",
                                 15,10);
            // Add the combo box
            MTComboBox cmb=(MTComboBox) insertItem(pnConfigAudio, "aBusInCfg","aBusInCfg_INFO",
                                                  1,2,2,6,7);
            cmb.setTitle("Audio Proc Input Selection");
            cmb.setCellsForComponents(2,3);
            cmb.setUseInset(true);
        }
        catch(Exception e)
        {
        }        
        /** 4. Create the G band */
        createGBand();
    }
    /**
     * Builds the audio output tab: one mix tab per channel pair group
     * and the Auto-Mix tab.
     */
    private void setupAudioOutputPanel() throws Exception
    {
    	// Output tab: four mixer tabs of two channels each, then Auto-Mix at index 4.
    	// updateRearTypeDependencies enables indexes 1 to 3 by rear type.
    	final JPanel pnl = insertTab(LINE_AUD_OUT, "Audio Output",1,1);

        audioOutPane=new JTabbedPane();
        audioOutPane.setFont(MTBeanConstants.fnt10);
        pnl.add(audioOutPane, new MTGridLayoutConstraint(0,0,1,1));
        audioOutTabs=new JPanel[4];
        
        /** 2. Create four tabs for the mixers */
        for(int i=0; i<4 ; ++i)
        {
            audioOutTabs[i]=createTab(audioOutPane, CH_PAIRS2[i], 21,1);
        }
        
        /** create the output channel labels */
        lblPcmOut_c=new MJLabel[8];
        // Output type labels for the mixer panels, separate from lblPcmOut because a Swing
        // component can sit in only one container.
        for(int i=0; i<8; ++i)
        {
            lblPcmOut_c[i]=createMJLabel(i);
        }

        // Mixer tab t holds channels 2t and 2t+1.
        setupMixPanel(audioOutTabs[0],0,1);
        setupMixPanel(audioOutTabs[1],2,3);
        setupMixPanel(audioOutTabs[2],4,5);
        setupMixPanel(audioOutTabs[3],6,7);

        JPanel autoMix=createTab(audioOutPane,
                "Auto-Mix",
                40,20);

        setupAutoMixPanel(autoMix);
    }
    /**
     * setup that contain the auto-mix controls
     * 
     * @param pnl - panel to contain mix controls
     * @throws Exception 
     */
    private void setupAutoMixPanel(final JPanel pnl) throws Exception
    {
        // Mode group: three choices sent as aOutFadeMode 0, 1 and 2, with an image above each
        // choice.
        final JPanel pnlMode = createGroupPane(pnl,"Mode", 7, 4, 4,1,22,6);
        modeRadio=new CustomizedRadio(20,
                                      5,
                                      new int[][]
                                {{2,2,2,3},{6,2,2,3},{15,2,2,3}});
        String lbls[]={"X Fade","V Fade","<html>Voice<br>Over</html"};
        boolean stats[]={true,true,true};
        modeRadio.updateGui(lbls,stats,true);
        // Starts on choice 0 until aOutFadeMode arrives.
        modeRadio.updateValue(new int[]{0});
        modeRadio.addSelectionListener(selListener);

        // Images shown above the mode buttons
        ImageIcon imgXFade=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/XFade.gif"));
        ImageIcon imgVFade=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/VFade.gif"));
        ImageIcon imgVoiceOver=new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/VoiceOver.gif"));

        JLabel l1=new JLabel(imgXFade);
        JLabel l2=new JLabel(imgVFade);
        JLabel l3=new JLabel(imgVoiceOver);

        modeRadio.getInsidePanel().add(l1, new MTGridLayoutConstraint(2,0,2,2));
        modeRadio.getInsidePanel().add(l2, new MTGridLayoutConstraint(6,0,2,2));
        modeRadio.getInsidePanel().add(l3, new MTGridLayoutConstraint(15,0,2,2));

        pnlMode.add(modeRadio,new MTGridLayoutConstraint(0,0,7,4));

        JPanel pnlTime = createGroupPane(pnl,"Fade", 5, 30, 4,7,10,12);
        sldrFadeTime=(MTSliderH)insertItem(pnlTime, "aOutFadeSpeed","aOutFadeSpeed_INFO",
                1,1,3,28,5);

        final JPanel pnlvoice = createGroupPane(pnl,"Voice Over", 5, 30, 16,7,10,12);
        sldrVoiceOverAtten=(MTSliderH)insertItem(pnlvoice, "aOutFadeAttenuation","aOutFadeAttenuation_INFO",
                1,1,3,28,5);

        final JPanel pnlSelection = createGroupPane(pnl,"Selection", 4, 10, 28,4,8,12);
        // Two-way A/B selector. A selection reaches selectA, which sends the choice index as
        // aOutFadeInputSel.
        tglSwitch=new ToggleGroup(null, 2, false, true);

        tglSwitch.setFont(MTBeanConstants.fnt12);
        final String [] names = new String[]{"A","B"};
        tglSwitch.updateGui(names,null,true);
        tglSwitch.addSelectionListener(selListener);
        pnlSelection.add(tglSwitch,new MTGridLayoutConstraint(1,3,2,4));
    }
    /**
     * setup that contain the mixers to be positioned within a tab each
     *
     * @param pnl - panel to be customized
     */
    private void setupMixPanel(final JPanel pnl, final int ch1, final int ch2) throws Exception
    {
        final JPanel pnlCh1 = createGroupPane(pnl,CH_FIX_DLY[ch1], 16, 8, 0,0,10,1);
        setupMixChannel(pnlCh1,ch1);
        final JPanel pnlCh2 = createGroupPane(pnl,CH_FIX_DLY[ch2], 16, 8, 11,0,10,1);
        setupMixChannel(pnlCh2,ch2);
    }
    /**
     * Construct the UI for one mix
     * @param pnlCh - panel to contain the mix controls
     * @param ch - output channel index
     * @throws Exception
     */
    private void setupMixChannel(JPanel pnlCh, int ch) throws Exception
    {
    	// Controls for one output channel: operation mode, A+B sum level, mute and fade
    	// checkboxes, its type label, then Source A and Source B groups, each with a bus select, a
    	// channel select and a level. ch indexes every AUD_* key array and must be 0 to 7.
    	MTComboBox cmb = (MTComboBox)insertItem(pnlCh,AUD_OP_MODE_KEYS[ch],AUD_OP_MODE_KEYS_I[ch],0,0,4,3,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Operation Mode");

        cmb=(MTComboBox)insertItem(pnlCh,AUD_LEVEL_SUM_KEYS[ch],AUD_LEVEL_SUM_KEYS_I[ch],0,3,4,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("SUM(A+B) Level");

        MTCheckBox ch2=(MTCheckBox)insertItem(pnlCh,AUD_MUTE_MIX_KEYS[ch],AUD_MUTE_MIX_KEYS_I[ch],0,5,2,2,2);
        ch2.setFramed(false);
        ch2=(MTCheckBox)insertItem(pnlCh,OUT_FADE_OUT_SEL_CH[ch],OUT_FADE_OUT_SEL_CH_I[ch],2,5,2,2,2);
        ch2.setFramed(false);
        // Places lblPcmOut_c[ch], which setupAudioOutputPanel created before calling this.
        pnlCh.add(lblPcmOut_c[ch],new MTGridLayoutConstraint(1,7,2,1));

        JPanel pnlA = createGroupPane(pnlCh,"Source A", 1, 9, 4,0,6,8);
        cmb = (MTComboBox)insertItem(pnlA,AUD_ABUS_SEL_SRC_A_KEYS[ch],AUD_ABUS_SEL_SRC_A_KEYS_I[ch],0,0,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();

        cmb=(MTComboBox)insertItem(pnlA,AUD_CH_SEL_SRC_A_KEYS[ch],AUD_CH_SEL_SRC_A_KEYS_I[ch],0,2,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Channel");
        insertItem(pnlA,AUD_LVL_SRC_A_KEYS[ch],AUD_LVL_SRC_A_KEYS_I[ch],0,4,1,5,5);

        JPanel pnlB = createGroupPane(pnlCh,"Source B", 1, 9, 10,0,6,8);
        cmb = (MTComboBox)insertItem(pnlB,AUD_ABUS_SEL_SRC_B_KEYS[ch],AUD_ABUS_SEL_SRC_B_KEYS_I[ch],0,0,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("ABUS Select");
        cmb.setEnableDisableMode();

        cmb=(MTComboBox)insertItem(pnlB,AUD_CH_SEL_SRC_B_KEYS[ch],AUD_CH_SEL_SRC_B_KEYS_I[ch],0,2,1,2,7);
        cmb.setFramed(true);
        cmb.setCellsForComponents(0,1);
        cmb.setTitle("Channel");
        insertItem(pnlB,AUD_LVL_SRC_B_KEYS[ch],AUD_LVL_SRC_B_KEYS_I[ch],0,4,1,5,5);
    }
    /**
     * fill audio pair pane
     *
     * @param pnl - panel to contain the level controls
     * @param pair - channel group index
     */
    private void fillAudioLevelPanel(final JPanel pnl, final int pair)
    {
        // Group p covers channels 4p to 4p+3 as two stereo beans. aes[2p] gets level and mute keys
        // 4p and 4p+1 and aes[2p+1] gets 4p+2 and 4p+3, so group 1 uses keys 4 to 7. Swap keys
        // exist only for groups 0 and 1; groups 2 and 3 pass null.
        aes[pair*2]=(MTAES)insertAES(pnl,
                                 CH_PAIRS2[2*pair],
                                 AUDIO_LVL_KEYS[pair*4],
                                 AUDIO_LVL_KEYS_I[pair*4],
                                 AUDIO_MUTE_KEYS[pair*4],
                                 AUDIO_MUTE_KEYS_I[pair*4],
                                 AUDIO_LVL_KEYS[pair*4+1],
                                 AUDIO_LVL_KEYS_I[pair*4+1],
                                 AUDIO_MUTE_KEYS[pair*4+1],
                                 AUDIO_MUTE_KEYS_I[pair*4+1],
                                 AUDIO_LOCK_KEYS[2*pair],
                                 AUDIO_LOCK_KEYS_I[2*pair],
                                 pair>=2?null:AUDIO_SWAP_KEYS[2*pair],
                                 pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair],
                                 AUD_TESTS_8[2*pair],
                                 AUD_TESTS_8_INFO[2*pair],
                                 0,0,3,4);

        try
        {
            // Phase checkboxes go into each slider's own layout panel and are added to components
            // one by one; a failure is logged and the other bean is still built.
            MTCheckBox chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[pair*2].getSlider(0).getLayoutPanel().add(chkBox);

            chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+1]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+1]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[pair*2].getSlider(1).getLayoutPanel().add(chkBox);
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel", e);
        }
        aes[2*pair+1]=(MTAES)insertAES(pnl,
                                 CH_PAIRS2[2*pair+1],
                                 AUDIO_LVL_KEYS[pair*4+2],
                                 AUDIO_LVL_KEYS_I[pair*4+2],
                                 AUDIO_MUTE_KEYS[pair*4+2],
                                 AUDIO_MUTE_KEYS_I[pair*4+2],
                                 AUDIO_LVL_KEYS[pair*4+3],
                                 AUDIO_LVL_KEYS_I[pair*4+3],
                                 AUDIO_MUTE_KEYS[pair*4+3],
                                 AUDIO_MUTE_KEYS_I[pair*4+3],
                                 AUDIO_LOCK_KEYS[2*pair+1],
                                 AUDIO_LOCK_KEYS_I[2*pair+1],
                                 pair>=2?null:AUDIO_SWAP_KEYS[2*pair+1],
                                 pair>=2?null:AUDIO_SWAP_KEYS_I[2*pair+1],
                                 AUD_TESTS_8[2*pair+1],
                                 AUD_TESTS_8_INFO[2*pair+1],
                                 3,0,3,4);          
        try
        {

            MTCheckBox chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+2]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+2]);
            chkBox.setFramed(false);
            components.add(chkBox);
            aes[2*pair+1].getSlider(0).getLayoutPanel().add(chkBox);

            chkBox=new MTCheckBox();
            chkBox.setParamID(AUDIO_PHASE_KEYS[pair*4+3]);
            chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[pair*4+3]);
            chkBox.setFramed(false);
            components.add(chkBox); 
            aes[2*pair+1].getSlider(1).getLayoutPanel().add(chkBox);
            
        }
        catch (Exception e)
        {
            log.error("fillAudioLevelPanel", e);
        }
                
    }


  /**
   * Audio Delay panel
   */
  protected void fillAudioDelayPanel(JPanel pnl, int pair) {
    JPanel pnl2 = null;
    JPanel pnl3 = null;

    // Four channel groups, each with the AUDIO_DLY_C_KEYS and AUDIO_DLY_F_KEYS controls for
    // channels pair*4 to pair*4+3.
    pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4], 1, 2, 0, 0, 2, 4);
    insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4], AUDIO_DLY_C_KEYS_I[pair * 4],
               0,
               0, 1, 1, 5);
    insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4], AUDIO_DLY_F_KEYS_I[pair * 4],
               0,
               1, 1, 1, 5);

    pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 1], 1, 2, 2, 0, 2, 4);
    insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 1],
               AUDIO_DLY_C_KEYS_I[pair * 4 + 1], 0, 0, 1, 1, 5);
    insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 1],
               AUDIO_DLY_F_KEYS_I[pair * 4 + 1], 0, 1, 1, 1, 5);

    pnl2 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 2], 1, 2, 4, 0, 2, 4);
    insertItem(pnl2, AUDIO_DLY_C_KEYS[pair * 4 + 2],
               AUDIO_DLY_C_KEYS_I[pair * 4 + 2], 0, 0, 1, 1, 5);
    insertItem(pnl2, AUDIO_DLY_F_KEYS[pair * 4 + 2],
               AUDIO_DLY_F_KEYS_I[pair * 4 + 2], 0, 1, 1, 1, 5);

    pnl3 = createGroupPane(pnl, CH_FIX_DLY[pair * 4 + 3], 1, 2, 6, 0, 2, 4);
    insertItem(pnl3, AUDIO_DLY_C_KEYS[pair * 4 + 3],
               AUDIO_DLY_C_KEYS_I[pair * 4 + 3], 0, 0, 1, 1, 5);
    insertItem(pnl3, AUDIO_DLY_F_KEYS[pair * 4 + 3],
               AUDIO_DLY_F_KEYS_I[pair * 4 + 3], 0, 1, 1, 1, 5);
  }
  /**
   * Audio Lost
   */
  private void fillAudioConfigPanel(JPanel pnl, int pair) {
    MTComboBox cmb;
    MTSliderH sldr;

    try {
      // Each of the four channels gets a no-signal threshold combo and an alarm delay slider. An
      // exception is dropped silently and leaves the later channels unbuilt.
      for (int i = 0; i < 4; i++) {

        int _pair = pair * 4 + i;
        JPanel pnlx = createGroupPane(pnl, CH_FIX_DLY[_pair], 16, 3, i * 2, 0, 2, 4);
        cmb =
            (MTComboBox) insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair],
                                    AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 2, 0,
                                    12, 1, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Threshold");
        sldr =
            (MTSliderH) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair],
                                   AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0,
                                   1, 16, 2, 5);
      }

    }
    catch (Exception ex) {
    }
  }
  /**
   * Abus out
   */
  private void setupAbusPanel() {
    JPanel pnlAbus = insertTab(LINE_ABUS, "ABUS", 10, 8);
    JPanel pnl2;
    try {
      insertItem(pnlAbus, "aBusOUTCfg", "aBusOUTCfg_INFO", 1, 1, 5, 6, 4);

      pnl2 = createGroupPane(pnlAbus, "Status", 2, 1, 6, 1, 2, 4);
      insertItem(pnl2, "vAbusDetOut", "vAbusDetOut_INFO", 0, 0, 1, 1, 0);
      insertItem(pnl2, "aAbusDetExternal", "aAbusDetExternal_INFO", 1, 0, 1, 1, 0);
    }
    catch (Exception e) {
      log.error("setupAbusPanel", e);
    }
  }
  /**
   * Reference panel
   */
  private void setupRefPanel() {
    MTComboBox cmb;

    JPanel pnlRef = insertTab(LINE_REF, "Reference Input", 20, 10);
    // Reference group: six rows (ABUS video, ABUS audio, two URS slots, AES 1, free-run), each
    // with a presence indicator and a used indicator, plus the Auto choice and the explicit
    // choices.
    JPanel pnl = createGroupPane(pnlRef, "Reference", 7, 6, 3, 1, 10, 8);
    JLabel lbl = createLabel(0, SwingConstants.CENTER);
    lbl.setText("Current");
    pnl.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

    lbl = createLabel(0, SwingConstants.CENTER);
    lbl.setText("Presence");
    pnl.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

    JPanel pnlDesired = new JPanel();
    pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    pnlDesired.setLayout(new MTGridLayout(1, 2));
    lbl = new JLabel("Desired");
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
    pnl.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

    chkRefAuto = new CustomizedRadio(1, 1, new int[][] {
                                     {
                                     0, 0}
    });
    chkRefAuto.addSelectionListener(selListener);
    pnlDesired.add(chkRefAuto, new MTGridLayoutConstraint(0, 1, 1, 1));
    chkRefAuto.updateGui(new String[] {
                         "Auto"}, new boolean[] {
                         true}, true);

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("ABUS - Video");
    pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("ABUS - Audio");
    pnl.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 2));

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("URS - Slot 10");
    pnl.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 2));

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("URS - Slot 20");
    pnl.add(lbl, new MTGridLayoutConstraint(4, 0, 1, 2));

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("AES - 1");
    pnl.add(lbl, new MTGridLayoutConstraint(5, 0, 1, 2));

    lbl = createLabel(0, SwingConstants.LEFT);
    lbl.setText("Free-Run");
    pnl.add(lbl, new MTGridLayoutConstraint(6, 0, 1, 2));

    refTypeRadio = new CustomizedRadio(6, 1, new int[][] {
                                       {
                                       0,
                                       0, 2}
                                       , {
                                       2, 0}
    , {
      3, 0}
                                       , {
                                       4,
                                       0}, {
                                       5, 0}
    });
    refTypeRadio.setOpaque(false);
    refTypeRadio.addSelectionListener(selListener);

    JPanel pnlRefInside = new JPanel();
    pnlRefInside.setLayout(new MTGridLayout(6, 4));

    pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 6, 1));

    MTOneImageStatus oneImg = null;
    oneImg = (MTOneImageStatus) insertItem(pnlRefInside,
                                           "vUrsRefPresSlot10", "vUrsRefPresSlot10_INFO",
                                           2, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) insertItem(pnlRefInside,
                                           "vUrsRefPresSlot20", "vUrsRefPresSlot20_INFO",
                                           3, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) insertItem(pnlRefInside,
                                           "dAES1RefPresence", "dAES1RefPresence_INFO",
                                           4, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) insertItem(pnlRefInside,
                                           "vAbusDetOut", "vAbusDetOut_INFO",
                                           0, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) insertItem(pnlRefInside,
                                           "aAbusDetExternal", "aAbusDetExternal_INFO",
                                           1, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);

    // One used indicator per row, all gray until avRefOrigin arrives.
    lblRefUsedImage = new JLabel[6];
    for (int i = 0; i < lblRefUsedImage.length; i++) {
      lblRefUsedImage[i] = new JLabel();
      lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
      pnlRefInside.add(lblRefUsedImage[i],
                       new MTGridLayoutConstraint(i, 0, 1, 1));
      lblRefUsedImage[i].setIcon(imgGray);
    }

    pnl.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 6, 4));
    // RefPanelUI draws the row separator lines under these widgets.
    pnlRefInside.setUI(new RefPanelUI());

    try {
      MTStatusLabel stLabel =
          (MTStatusLabel) insertItem(pnlRef,
                                     "dCurrentFrameRate", "dCurrentFrameRate_INFO",
                                     1, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);
      stLabel = (MTStatusLabel) insertItem(pnlRef,
                                           ABUS_FRAME_RATE[1], ABUS_FRAME_RATE_I[1], 14, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);

      stLabel = (MTStatusLabel) insertItem(pnlRef,
                                           URS_REF_TYPES[0], URS_REF_TYPES_I[0], 15, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);
      stLabel = (MTStatusLabel) insertItem(pnlRef,
                                           URS_REF_TYPES[1], URS_REF_TYPES_I[1], 16, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);

      cmb = (MTComboBox) insertItem(pnlRef, "dDolbyRefFrameRate", "dDolbyRefFrameRate_INFO",
                                    18, 1, 1, 6, 7);
      cmb.setFramed(false);
      cmb.setUseInset(false);
    }
    catch (Exception ex) {
      log.error("setupRefPanel", ex);
    }
  }
  /**
   * Value 0 selects "Auto"; any other value selects the reference type at index val - 1.
   */
  private void processRefType(int val) {
    // updateIndex(-1) clears a radio, so only one of the two shows a selection. For example, val 3
    // clears Auto and selects choice 2.
    chkRefAuto.updateIndex((val == 0) ? 0 : -1);
    refTypeRadio.updateIndex((val == 0) ? -1 : val - 1);
  }
  private void processRefOrigin(int val) {
    // val must be 0 to 5. Every icon is reset to gray first, so only the reported row is green; a
    // value outside 0 to 5 throws ArrayIndexOutOfBoundsException after the reset.
    for (int i = 0; i < lblRefUsedImage.length; i++) {
      lblRefUsedImage[i].setIcon(imgGray);
    }
    lblRefUsedImage[val].setIcon(ImgGreen);
  }
  /**
   * Rear type
   */
  private void setupRearPanel() {
    JPanel pnlRef = insertTab(LINE_REAR, "Rear Type", 12, 8);
    insertItem(pnlRef, "dRearType", "dRearType_INFO", 2, 1, 7, 6, 1);
  }
  /**
   * Factory / User presets
   */
  private void setupPresetsPanel() throws Exception {
    MTComboBox cmbUserConfig;
    MTButtonChoice btnUserSave;

    // Factory group (two checkboxes and a load button), user preset group (slot combo, load and
    // save buttons), user defaults, a profile button, and the GPI group.
    JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 10);
    JPanel framePresets = null;
    JPanel frameFactory = null;

    frameFactory = createGroupPane(pnl, "Factory", 3,10, 1, 1, 3, 4);
    chkFactoryParameters = new JCheckBox("Card Parameters");
    chkFactoryParameters.setFont(MTBeanConstants.fnt10);
    frameFactory.add(chkFactoryParameters,
                     new MTGridLayoutConstraint(0, 0, 1, 10));
    // This panel's itemStateChanged keeps btnFactory enabled only while a box is checked.
    chkFactoryParameters.addItemListener(this);

    chkFactoryAlarms = new JCheckBox("Card Alarms");
    chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
    frameFactory.add(chkFactoryAlarms, new MTGridLayoutConstraint(1, 0, 1, 10));
    chkFactoryAlarms.addItemListener(this);

    btnFactory = new JButton("Load Factory...");
    btnFactory.setFont(MTBeanConstants.fnt10);
    frameFactory.add(btnFactory, new MTGridLayoutConstraint(2, 1, 1, 8));
    btnFactory.addActionListener(this);

    framePresets = createGroupPane(pnl, "User Presets", 10, 10, 4, 1, 3, 4);
    cmbUserConfig = (MTComboBox) insertItem(
        framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
    cmbUserConfig.setUseInset(false);
    cmbUserConfig.setFramed(false);
    cmbUserConfig.setCellsForComponents(0, 1);

    btnUserLoad = (MTButtonChoice) insertItem(
        framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
    btnUserLoad.setOpaque(false);
    // Loading a user preset asks for confirmation first, with the message chosen from dUserMode.
    btnUserLoad.setBeanConfirmationListener(confirmatonListener);

    btnUserSave =
        (MTButtonChoice) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO",
                                    5, 5, 6, 5, 18);
    btnUserSave.setOpaque(false);

    insertUserDefaults(pnl, 7, 1, 2, 4, "DAP1781_80");

    btnProfiles = new JButton("Profiles");
    btnProfiles.setFont(MTBeanConstants.fnt10);
    btnProfiles.addActionListener(this);
    pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 3, 1, 4));

    JPanel x = new JPanel();
    x.setBackground(Color.GRAY);
    x.setOpaque(false);
    x.setLayout(new MTGridLayout(2, 1));
    tabsPanel.add(x, new MTGridLayoutConstraint(20, 0, 2, 1));

    // GPI grid columns: the enable boxes start at column 1 and are eight wide, and the state
    // images start at column 1 + 8 = 9 and are two wide.
    int cp1 = 1;
    int cl1 = 8;
    int cp2 = cp1 + cl1;
    int cl2 = 2;

    frameGPIConfig = createGroupPane(pnl, "GPI", 7, 12, 1, 5, 6, 4);
    JLabel lblSelectGPI = new JLabel("     Enable");
    lblSelectGPI.setFont(MTBeanConstants.fnt10);

    JLabel lblStatusGPI = new JLabel("   State");
    lblStatusGPI.setFont(MTBeanConstants.fnt10);

    frameGPIConfig.add(lblSelectGPI, new MTGridLayoutConstraint(0, 0, 1, 6));

    frameGPIConfig.add(lblStatusGPI,
                       new MTGridLayoutConstraint(0, 8, 1, 3));

    chBoxGPI1 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig1",
                                        "dGpiConfig1_INFO", 1, cp1, 1, cl1, 2);
    chBoxGPI1.setFramed(false);
    chBoxGPI2 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig2",
                                        "dGpiConfig2_INFO", 2, cp1, 1, cl1, 2);
    chBoxGPI2.setFramed(false);
    chBoxGPI3 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig3",
                                        "dGpiConfig3_INFO", 3, cp1, 1, cl1, 2);
    chBoxGPI3.setFramed(false);
    chBoxGPI4 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig4",
                                        "dGpiConfig4_INFO", 4, cp1, 1, cl1, 2);
    chBoxGPI4.setFramed(false);
    chBoxGPI5 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig5",
                                        "dGpiConfig5_INFO", 5, cp1, 1, cl1, 2);
    chBoxGPI5.setFramed(false);
    chBoxGPI6 = (MTCheckBox) insertItem(frameGPIConfig, "dGpiConfig6",
                                        "dGpiConfig6_INFO", 6, cp1, 1, cl1, 2);
    chBoxGPI6.setFramed(false);

    imStGPI1 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus1",
                                             "dGpiStatus1_INFO", 1, cp2, 1, cl2, 0);
    imStGPI1.setShowImageOnly(true);
    imStGPI2 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus2",
                                             "dGpiStatus2_INFO", 2, cp2, 1, cl2, 0);
    imStGPI2.setShowImageOnly(true);
    imStGPI3 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus3",
                                             "dGpiStatus3_INFO", 3, cp2, 1, cl2, 0);
    imStGPI3.setShowImageOnly(true);
    imStGPI4 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus4",
                                             "dGpiStatus4_INFO", 4, cp2, 1, cl2, 0);
    imStGPI4.setShowImageOnly(true);
    imStGPI5 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus5",
                                             "dGpiStatus5_INFO", 5, cp2, 1, cl2, 0);
    imStGPI5.setShowImageOnly(true);
    imStGPI6 = (MTOneImageStatus) insertItem(frameGPIConfig, "dGpiStatus6",
                                             "dGpiStatus6_INFO", 6, cp2, 1, cl2, 0);
    imStGPI6.setShowImageOnly(true);
  }
  /**
   * Same contract as getParameter: -1 for a missing parameter or for any failure reading or
   * casting it.
   */
  private int getValue(String key) {
    try {
      MTParameter param = (MTParameter) proxy.getParameter(key);
      if (param == null)
        return -1;
      return ( (Integer) param.getValue()).intValue();
    }
    catch (Exception eX) {
      return -1;
    }
  }
  /**
   * Dashboard with local config, four AES presence items and reference status. pnlDB goes into the
   * right panel and later holds either dBoard or the progress bar.
   */
  private void setupDB() {
    try {
      dBoard = new MTDashBoard3();
      DashItemStatus refStatus1 = new DashItemStatus(AUD_PRESENCE_AES[0], AUD_PRESENCE_AES_I[0], 8);
      DashItemStatus refStatus2 = new DashItemStatus(AUD_PRESENCE_AES[1], AUD_PRESENCE_AES_I[1], 9);
      DashItemStatus refStatus3 = new DashItemStatus(AUD_PRESENCE_AES[2], AUD_PRESENCE_AES_I[2], 10);
      DashItemStatus refStatus4 = new DashItemStatus(AUD_PRESENCE_AES[3], AUD_PRESENCE_AES_I[3], 11);
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
      DashItemStatus refStatus = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);

      dBoard.setCategories(new DashItemInterface[] {lc, refStatus1, refStatus2, refStatus3,refStatus4, refStatus});
      super.components.add(dBoard);
      pnlDB = new JPanel();
      pnlDB.setLayout(new MTGridLayout(1, 1));
      addInsideRightPanel(pnlDB, new MTGridLayoutConstraint(0, 0, 2, 1));
    }
    catch (Exception e) {
      log.error("setupDB", e);
    }
  }
  public String getPanelVersion() {
    return "1.00";
  }


	/**
	 * This class implements interface which must be implemented by windows owners, has
	 * profile transfer panel.
	 */
    class ProfileOwnerMeta implements ProfileOwnerWindow {
        /**
         * Called when the metadata profile window closes; clearing the field lets showProfileMeta
         * open a new window.
         */
        public void profileWIndowClosed() {
            profiler_meta = null;
        }
        
		/**
		 * Return true if data in buffer equals to transferred.
		 */
        public boolean isEquals(Object outgoingData, Object incomingData) {
			// After the window has closed, every comparison reports unequal.
			if (profiler_meta == null) {
                return false;
            }
            
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }

    }
    /**
     * Same role for the main profile window and the profiler field.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }

        public boolean isEquals(Object outgoingData, Object incomingData) {
            if(profiler == null) {
                return false;
            }

            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }
    }
    /**
     * Shows the selected tab's text in the header label.
     */
    protected void tabSelected(Toggle t) {
        tabName.setText(t.getText());
    }
    /**
     * RALM tab: four meter players side by side, a tab of four OFF/RALM choices with counter reset
     * buttons, a scale tab, and remote control checkboxes. When isSolo is set the tab is disabled
     * but still fully built, so the fields the adapters use are never left null.
     */
    private void setupALM() {

        JPanel pnlALM = insertTab(LINE_RALM,"RALM",12,4);
        if(isSolo) {
            pnlTabs[LINE_RALM].setEnabled(false);
        }

        // Every meter state starts at -1, which processAudio treats as nothing received.
        meterStatus = new int[] {-1, -1, -1, -1};

        mmAlmDisplay = new int[] {-1, -1, -1, -1};
        mmAlmRadio = new CustomizedRadio[4];
        btnReset = new JButton[4];

        JPanel pnlMeters = new JPanel();
        pnlMeters.setLayout(new GridLayout(1, 4) );
        pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0,0,7,4));
        vuMeters = new AlmPlayer[4];

        // The first player creates the audio scale; the other players and asc share it, so a scale
        // change affects all four.
        vuMeters[0] = new AlmPlayer("UAP1781_1");
        vuMeters[0].setPlayerSize(90, 260);
        vuMeters[0].setHorizontalRendererAlignment(0);
        pnlMeters.add(vuMeters[0]);

        for(int i=1; i<vuMeters.length; i++) {
            vuMeters[i] = new AlmPlayer("UAP1781_"+i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(90, 260);
            vuMeters[i].setHorizontalRendererAlignment(0);
            pnlMeters.add(vuMeters[i]);
        }

        String[] channels = new String[] {"CH 1&2", "CH 3&4", "CH 5&6", "CH 7&8"};

        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);

        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(1, 4));
        for(int i=0; i<vuMeters.length; i++) {
            // Each choice starts at OFF (0) until the card reports a meter state.
            mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] {{0, 0},{1, 0}});
            String[] lbls = new String[] {"OFF", "RALM"};
            boolean[] stats = new boolean[] {true, true};
            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[]{0});
            mmAlmRadio[i].addSelectionListener(selListener);

            btnReset[i] = new JButton("Reset counter");
            btnReset[i].setMargin(new Insets(0, 0, 0, 0));
            btnReset[i].setFont(MTBeanConstants.fnt10);
            btnReset[i].addActionListener(this);
            mmAlmRadio[i].getInsidePanel().add(btnReset[i],
                    new MTGridLayoutConstraint(3,
                            0,1,1));
            pnlActivation.add(mmAlmRadio[i],new MTGridLayoutConstraint(0,i,1,1));
        }

        // asc takes this panel as its AudioScaleControlParent, whose methods refreshScale and
        // setAudioScaleIndex forward to every player.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this);
        tabbedPane.addTab("Meter Balistics Config", asc);

        pnlALM.add(pnlClient,new MTGridLayoutConstraint(7,0,3,4));

        JPanel pnlCardControl = createGroupPane(pnlALM,
                "RALM Remote Control",
                2,4,10,0,2,4);
        try {
            MTCheckBox ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO",0,0,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO",0,1,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO",0,2,1,1,2);
            ch.setFramed(false);
            ch = (MTCheckBox)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO",0,3,1,1,2);
            ch.setFramed(false);
            MTComboBox cmb = ((MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO",1,0,1,2,7));
            cmb.setFramed(false);
            cmb.setUseInset(false);
        } catch(Exception e) {
            log.error("setupALM", e);
        }
    }
    /**
     * AudioScaleControlParent callback; it forwards the refresh to every player.
     */
    public void refreshScale() {
        for(int i=0; i<vuMeters.length; i++) {
            vuMeters[i].refreshScale();
        }
    }
    /**
     * AudioScaleControlParent callback; it applies the same scale index to every player.
     */
    public void setAudioScaleIndex(int scaleIdx) {
        for(int i=0; i<vuMeters.length; i++) {
            vuMeters[i].setAudioScaleIndex(scaleIdx);
        }
    }
    /**
     * Applies a new meter state. 0 forces the choice to OFF, stops the player and disables the
     * RALM choice; 1 only enables the RALM choice again. -1 and any other value do nothing.
     */
    private void processAudio(int idx) {
        if(meterStatus[idx] == -1) {
            return;
        }
        if(meterStatus[idx] == 0) {
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if(meterStatus[idx] == 1) {
            refreshAlmMMRadio(idx);
        }
    }
    /**
     * The RALM choice is enabled only while the meter state is not 0; OFF is always enabled.
     */
    private void refreshAlmMMRadio(int idx) {
        boolean[] b = new boolean[] {true, meterStatus[idx]!=0};
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
    }
    /**
     * Shows the choice and starts or stops the player; values other than 0 and 1 only update the
     * radio.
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
     * Dispatches every button that uses this panel as its ActionListener, comparing the source in
     * this order: profile buttons, dynamics start, factory load, auto-align, metadata presets,
     * loudness and address buttons, and finally the counter resets. A source matching none of
     * these does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnProfilesMeta) {
            showProfileMeta();
        }
        else if(e.getSource() == btnStartAlm18 || e.getSource() == btnStartAlm916) {
            // Both start buttons send the same command; a failure is ignored and the buttons keep
            // their state.
            try {
                setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
            } catch(Exception ex) {
            }
        }
        else if(e.getSource() == btnFactory) {
            loadFactory();
        }
        else {
            int idx = -1;

            // The loop keeps scanning after a match. Each button appears once, so idx ends as its
            // pair index 0 to 7.
            if(btnAutoDelay != null) {
                for (int i = 0; i < 8; i++) {
                    if (e.getSource() == btnAutoDelay[i]) {
                        idx = i;

                    }
                }
                if (idx != -1) {
                    setAutoAdjust(idx);
                    return;
                }
            }

            if (e.getSource() == btnLoadMDPreset) {
                loadMDPreset();
                return;
            }
            else if (e.getSource() == btnSaveMDPreset) {
                saveMDPreset();
                return;
            }
            else if (e.getSource() == btnSaveInMDPreset) {
                saveInMDPreset();
                return;
            }
            if (e.getSource() == btnLoudnessReset) {
                loudnessReset();
                return;
            }
            else if (e.getSource() == loudnessAccept) {
                loudnessAccept();
                return;
            }
            
            if (e.getSource() == btnLM100Reset) {
                lm100Reset();
                return;
            }
            else if (e.getSource() == btnLM100Adress) {
                sendlm100Address();
                return;
            }
            

            idx = -1;
            for(int i=0; i<vuMeters.length; i++) {
                if(e.getSource() == btnReset[i]) {
                    idx = i;
                }
            }
            // Only the four counter reset buttons are left to match here.
            if(idx == -1) return;
            vuMeters[idx].resetCounter();
        }
    }
    protected String getCardName() {
        return "DAP1781";
    }
    /**
     * Opens the profile window for the main card profiles unless one is already open; nothing
     * opens when the firmware record is missing.
     */
    private void showProfile() {
        if(profiler == null) {

            try {
                MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
                if(fw != null) {
                    profiler = new ProfileTransferPanel(super.proxy, getCardName(), true, new ProfileOwner(), fw);
                    // IDs and display names are parallel arrays: all, current and five user slots.
                    profiler.setProfilesList(new Integer[] {MTProfileData.ALL_PROFILE, MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                            MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}
                                        ,
                                        new String[] {"ALL", "Current", "User1", "User2", "User3", "User4", "User5"});

                    profiler.setVisible(true);
                    profiler.setResizable(false);
                    profiler.setCompare(false);
                    profiler.pack();
                }

            } catch(Exception e) {
                log.error("showProfile", e);
            }
        }
    }
    /**
     * Same as showProfile for metadata profiles: generator plus ten user slots, with a title and
     * destination changes allowed.
     */
    private void showProfileMeta() {
        if(profiler_meta == null) {

            try {
                MTFirmwareData fw = (MTFirmwareData)super.proxy.getParameter(new MTFirmwareData(100));
                if(fw != null) {
                    profiler_meta = new ProfileTransferPanel(super.proxy, getCardName(), true, new ProfileOwnerMeta(), fw);
                    profiler_meta.setProfilesList(new Integer[] {
                                                                 GENERATOR_PROFILE_META,
                                                                 USER1_PROFILE_META,
                                                                 USER2_PROFILE_META,
                                                                 USER3_PROFILE_META,
                                                                 USER4_PROFILE_META,
                                                                 USER5_PROFILE_META,
                                                                 USER6_PROFILE_META,
                                                                 USER7_PROFILE_META,
                                                                 USER8_PROFILE_META,
                                                                 USER9_PROFILE_META,
                                                                 USER10_PROFILE_META}
                                        ,
                                        new String[] {"Generator", "User1", "User2", "User3", "User4", "User5", "User6", "User7", "User8", "User9", "User10"});

                    profiler_meta.setTitle("Metadata Profile Copy for Card [" +getCardName() + "]");
                    profiler_meta.setVisible(true);
                    profiler_meta.setResizable(false);
                    profiler_meta.setCompare(false);
                    profiler_meta.setChangeDestinationAllowed(true);
                    profiler_meta.pack();
                }

            } catch(Exception e) {
                log.error("showProfileMeta", e);
            }
        }
    }
    /**
     * Colors each input label by its code 0 to 4, in PCM_STR and PCM_COLOR order; other codes
     * leave the label's text and color as they were. The alignment labels depend on the same
     * codes, so they are recomputed afterwards.
     */
    protected void processPcmStatus() {
        for(int i=0; i<lblPcm.length; i++) {
            if(pcmStatus[i] >= 0 && pcmStatus[i] <= 4) {
                lblPcm[i].setText(PCM_STR[pcmStatus[i]]);
                lblPcm[i].setBackground(PCM_COLOR[pcmStatus[i]]);
            }
        }
        this.processDelbyDelayValues();
    }
    /**
     * Same for the eight outputs, applied to both label sets; val needs at least eight entries.
     */
    protected void processPcmOutStatus(int[] val) {
        for(int i=0; i<lblPcmOut.length; i++) {
            if(val[i] >= 0 && val[i] <= 4) {
                lblPcmOut[i].setText(PCM_STR[val[i]]);
                lblPcmOut[i].setBackground(PCM_COLOR[val[i]]);
                lblPcmOut_c[i].setText(PCM_STR[val[i]]);
                lblPcmOut_c[i].setBackground(PCM_COLOR[val[i]]);
            }
        }
    }
    /**
     * Splits dInstantMeter into five bytes for each of four meters followed by 16 bytes of bar
     * data, feeding the bar displays and building one nine-byte record per meter for both meter
     * displays.
     */
    private void refreshMeter(byte[] d) {
        int numOfActiveAlm = 4;

        // With four meters the block must be exactly 4 * 5 + 16 = 36 bytes; any other length is
        // ignored and the displays are not cleared.
        if(d.length != ((numOfActiveAlm * 5) + 16)) return;

        byte[] b = new byte[16];
        // The bar bytes start at offset 20. The first 8 feed the display on the 1-8 tab and the
        // next 8 the one on the 9-16 tab.
        System.arraycopy(d, numOfActiveAlm * 5, b, 0, 16);
        byte[] d1 = new byte[8];
        System.arraycopy(b, 0, d1, 0, 8);
        byte[] d2 = new byte[8];
        System.arraycopy(b, 8, d2, 0, 8);

        dynaAlmDisplay1.setData(d1);
        dynaAlmDisplay2.setData(d2);

        if(numOfActiveAlm > 0){
            byte[][] contents = new byte[numOfActiveAlm][9];

            // msgIdx walks the meter records in steps of five, so meter 0 uses bytes 0-4 and meter
            // 3 bytes 15-19.
            int msgIdx = 0;
            for(int i=0; i<numOfActiveAlm; i++) {
                // fixed four-byte header, then the five meter bytes with the 2nd and 3rd swapped
                contents[i][0] = (byte)0x89;
                contents[i][1] = (byte)0x01;
                contents[i][2] = (byte)0x98;
                contents[i][3] = (byte)0x00;
                contents[i][4] = d[msgIdx];
                contents[i][5] = d[msgIdx+2];
                contents[i][6] = d[msgIdx+1];
                contents[i][7] = d[msgIdx+3];
                contents[i][8] = d[msgIdx+4];
                msgIdx += 5;
            }

            dynaRalmDisplay1.setData(contents);
            dynaRalmDisplay2.setData(contents);
        }
    }
    /**
     * The start buttons are enabled only while the reported state is 0, and every change returns
     * all four displays to idle.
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
     * Mode 1 enables only Upmix, mode 2 only Downmix, and any other mode neither; Config at index
     * 0 stays as it is.
     */
    private void processUpDnMode(int mode) {
        upDnMixPane.setEnabledAt(1, mode == 1);
        upDnMixPane.setEnabledAt(2, mode == 2);
    }
    protected void setupDolbyPanel() throws Exception {
        pnlDy = insertTab(LINE_DY, "Dolby", 1, 1);

        buildDolbyDecoder();
    }
    /**
     * Creates the three module tabs in the order processEnableDolbyTab indexes them:
     * panelDolbyDecoder 0, panelDolbyEncoderE 1, panelDolbyEncoderD 2.
     */
    private void buildDolbyDecoder() throws Exception {
        paneDolby = new JTabbedPane();
        paneDolby.setFont(MTBeanConstants.fnt10);
        pnlDy.add(paneDolby, new MTGridLayoutConstraint(0,0,1,1));


        panelDolbyDecoder = createTab(paneDolby, "Dolby Decoder", 1, 1);
        panelDolbyEncoderE = createTab(paneDolby, "Dolby-E Encoder", 1, 1);
        panelDolbyEncoderD = createTab(paneDolby, "Dolby Digital Encoder", 1, 1);

        setupDolbyDecoderTab(panelDolbyDecoder);
        setupDolbyEncoderETab(panelDolbyEncoderE);
        setupDolbyEncoderDTab(panelDolbyEncoderD);
    }


    /**
     * @param panelDolbyEncoderE
     * @throws Exception
     */
    protected void setupDolbyEncoderETab(JPanel panelDolbyEncoderE) throws Exception {

        // cards commands -----------------------------------
        JTabbedPane paneDolbyEncE = new JTabbedPane();
        paneDolbyEncE.setFont(MTBeanConstants.fnt10);
        panelDolbyEncoderE.add(paneDolbyEncE, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlDolbyEncE = createTab(paneDolbyEncE, "Control", 19, 11);

        JPanel pnlShuffler = createGroupPane(pnlDolbyEncE, "Shuffler Inputs", 41, 20, 0, 0, 10, 11);
        dolbyE_Enc_shufflerCmb = new MTComboBox[8];
        dolbyE_Enc_shufflerLbl = new JLabel[8];
        for (int i = 0; i < 8; i++) {
            dolbyE_Enc_shufflerCmb[i] = (MTComboBox) insertItem(pnlShuffler,
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC[i],
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC_I[i], i * 5 + 1, 0, 5, 4, 7);
            dolbyE_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
            dolbyE_Enc_shufflerCmb[i].setFramed(false);

            dolbyE_Enc_shufflerLbl[i] = new JLabel("None");
            dolbyE_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
            dolbyE_Enc_shufflerLbl[i].setHorizontalAlignment(SwingConstants.LEFT);

            pnlShuffler.add(dolbyE_Enc_shufflerLbl[i], new MTGridLayoutConstraint(i * 5 + 1, 4, 5, 2));
        }
        dolbyE_Enc_OutCh = (MTComboBox) insertItem(pnlShuffler, "dDolbyDEncOutSelCh", "dDolbyDEncOutSelCh_INFO", 17,
                14, 8, 6, 7);
        dolbyE_Enc_OutCh.setCellsForComponents(0, 1);
        dolbyE_Enc_OutCh.setTitle("Output channels");

        // Diagram with eight input arrows into the encoder box and one output arrow.
        DolbyEGraphPanel dolbyEGraph = new DolbyEGraphPanel();
        pnlShuffler.add(dolbyEGraph, new MTGridLayoutConstraint(0, 6, 41, 8));

        JPanel pnlConfig = createGroupPane(pnlDolbyEncE, "Configuration", 27, 20, 10, 0, 9, 7);

        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncEncoderMode", "dDolbyEEncEncoderMode_INFO", 0,
                0, 7, 20, 7);
        cmb.setCellsForComponents(0, 1);

        cmb.setTitle("Encoding Mode");

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncBitDepth", "dDolbyEEncBitDepth_INFO", 7, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyEEncPulldowmMode", "dDolbyEEncPulldowmMode_INFO", 12, 0, 5,
                20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyeEncMetaReversionMode", "dDolbyeEncMetaReversionMode_INFO",
                17, 0, 5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        JPanel pnlStatus = createGroupPane(pnlDolbyEncE, "Status", 35, 20, 10, 7, 9, 4);

        JLabel stName = new JLabel("Encoder");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 3, 20));

        MTStatusLabel stVal = (MTStatusLabel) insertItem(pnlStatus, "dDolbyEEncEncoderStatus",
                "dDolbyEEncEncoderStatus_INFO", 3, 0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Video Frame Sync");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(7, 0, 3, 20));

        stVal = (MTStatusLabel) insertItem(pnlStatus, "dDolbyEEncSyncStatus", "dDolbyEEncSyncStatus_INFO", 10,
                0, 6, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Reference Frame Rate");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(16, 0, 3, 20));

        stVal = (MTStatusLabel) insertItem(pnlStatus, "dDolbyEEncRefStatus", "dDolbyEEncRefStatus_INFO", 19,
                0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Metadata Bitstream");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(23, 0, 3, 20));

        bitstrE_Lbl = (MTStatusLabel) insertItem(pnlStatus, "dDolbyEEncBitstreamStatus",
                "dDolbyEEncBitstreamStatus_INFO", 26, 0, 9, 20, 11);
        bitstrE_Lbl.setCellsForComponents(0, 1);

    }
    /**
     * @param panelDolbyEncoderD
     * @throws Exception
     */
    protected void setupDolbyEncoderDTab(JPanel panelDolbyEncoderD) throws Exception {

        // cards commands -----------------------------------
        JTabbedPane paneDolbyEncD = new JTabbedPane();
        paneDolbyEncD.setFont(MTBeanConstants.fnt10);
        panelDolbyEncoderD.add(paneDolbyEncD, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlDolbyEncD = createTab(paneDolbyEncD, "Control", 20, 11);

        JPanel pnlShuffler = createGroupPane(pnlDolbyEncD, "Shuffler Inputs", 31, 20, 0, 0, 9, 11);
        // Six shuffler inputs, matching the six names that updateAC3EncShufflerNames writes.
        dolbyD_Enc_shufflerCmb = new MTComboBox[6];
        dolbyD_Enc_shufflerLbl = new JLabel[6];
        for (int i = 0; i < 6; i++) {
            dolbyD_Enc_shufflerCmb[i] = (MTComboBox) insertItem(pnlShuffler,
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC[i],
                    UAP1781_0042Interface.DOLBYD_ENC_IN_SEL_SRC_I[i], i * 5 + 1, 0, 5, 4, 7);
            dolbyD_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
            dolbyD_Enc_shufflerCmb[i].setFramed(false);

            dolbyD_Enc_shufflerLbl[i] = new JLabel("None");
            dolbyD_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
            dolbyD_Enc_shufflerLbl[i].setHorizontalAlignment(SwingConstants.LEFT);

            pnlShuffler.add(dolbyD_Enc_shufflerLbl[i], new MTGridLayoutConstraint(i * 5 + 1, 4, 5, 2));
        }
        dolbyD_Enc_OutCh = (MTComboBox) insertItem(pnlShuffler, "dDolbyDEncOutSelCh", "dDolbyDEncOutSelCh_INFO", 12,
                14, 8, 6, 7);
        dolbyD_Enc_OutCh.setCellsForComponents(0, 1);
        dolbyD_Enc_OutCh.setTitle("Output channels");

        // Diagram with six input arrows into the encoder box and one output arrow.
        DolbyDGraphPanel dolbyDGraph = new DolbyDGraphPanel();
        pnlShuffler.add(dolbyDGraph, new MTGridLayoutConstraint(0, 6, 30, 8));

        JPanel pnlConfig = createGroupPane(pnlDolbyEncD, "Configuration", 38, 20, 9, 0, 11, 7);

        MTComboBox cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncEncoderMode", "dDolbyDEncEncoderMode_INFO", 0,
                0, 7, 20, 7);
        cmb.setCellsForComponents(0, 1);

        cmb.setTitle("Encoder Control");

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncDataRate", "dDolbyDEncDataRate_INFO", 7, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncStreamNumber", "dDolbyDEncStreamNumber_INFO", 12, 0, 5,
                20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncBitstreamFormat", "dDolbyDEncBitstreamFormat_INFO", 17, 0,
                5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncMetaSource", "dDolbyDEncMetaSource_INFO", 22, 0, 5, 20,
                7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        cmb = (MTComboBox) insertItem(pnlConfig, "dDolbyDEncMetaReversionMode", "dDolbyDEncMetaReversionMode_INFO",
                27, 0, 5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);

        JLabel sldrName = new JLabel(" Latency (ms)");
        sldrName.setFont(MTBeanConstants.fnt10);
        sldrName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlConfig.add(sldrName, new MTGridLayoutConstraint(33, 0, 5, 6));

        MTSliderH sldr = (MTSliderH) insertItem(pnlConfig, "dDolbyDEncEncoderLatency",
                "dDolbyDEncEncoderLatency_INFO", 33, 6, 5, 14, 5);
        sldr.setFramed(false);

        JPanel pnlStatus = createGroupPane(pnlDolbyEncD, "Status", 32, 20, 9, 7, 11, 4);

        JLabel stName = new JLabel("Encoder");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 4, 20));

        MTStatusLabel stVal = (MTStatusLabel) insertItem(pnlStatus, "dDolbyDEncEncoderStatus",
                "dDolbyDEncEncoderStatus_INFO", 4, 0, 4, 20, 11);
        stVal.setCellsForComponents(0, 1);

        stName = new JLabel("Metadata Bitstream");
        stName.setFont(MTBeanConstants.fnt10);
        stName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(stName, new MTGridLayoutConstraint(10, 0, 4, 20));

        bitstrD_Lbl = (MTStatusLabel) insertItem(pnlStatus, "dDolbyDEncBitstreamStatus",
                "dDolbyDEncBitstreamStatus_INFO", 14, 0, 7, 20, 11);
        bitstrD_Lbl.setCellsForComponents(0, 1);

        JLabel prgConfName = new JLabel("Input Program Config");
        prgConfName.setFont(MTBeanConstants.fnt10);
        prgConfName.setHorizontalAlignment(SwingConstants.LEFT);
        pnlStatus.add(prgConfName, new MTGridLayoutConstraint(23, 0, 4, 20));

        MTStatusLabel prgConfVal = (MTStatusLabel) insertItem(pnlStatus, "dDolbyDEncInProgram",
                "dDolbyDEncInProgram_INFO", 27, 0, 4, 20, 11);
        prgConfVal.setCellsForComponents(0, 1);
    }
    /**
     * @param panelDolbyDecoder
     * @throws Exception
     */
    protected void setupDolbyDecoderTab(JPanel panelDolbyDecoder) throws Exception {

        // Five sub-tabs. processDolbyActivationTabs enables 1 to 3 according to the program and
        // falls back to 0.
        paneDolbyDec = new JTabbedPane();
        paneDolbyDec.setFont(MTBeanConstants.fnt10);
        panelDolbyDecoder.add(paneDolbyDec, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlDolbyIn = createTab(paneDolbyDec, "Control", 18, 8);
        JPanel pnlDolbyE = createTab(paneDolbyDec, "Dolby E", 18, 8);
        JPanel pnlDolbyD = createTab(paneDolbyDec, "Dolby Digital", 18, 8);
        JPanel pnlPCM = createTab(paneDolbyDec, "PCM", 18, 8);
        JPanel pnlPCMControl = createTab(paneDolbyDec, "PCM Control", 18, 8);

        setupDolbyTab1(pnlDolbyIn);

        setupDolbyTab2(pnlDolbyE);

        setupDolbyTab3(pnlDolbyD);

        setupDolbyTabPCM(pnlPCM);

        setupDolbyTab4(pnlPCMControl);

    }
    //
    // Control -----------------------------------------
    //
    protected void setupDolbyTab1(JPanel pnlDolbyIn) throws Exception {

        // Status
        JPanel pnlDecoderStatus = createGroupPane(pnlDolbyIn, "Decoder Status", 5, 1, 5, 0, 2, 8);

        MTLabelStatus lblStatus = createLabelStatus("dBitStreamFormat", "dBitStreamFormat_INFO", 2, 3);
        pnlDecoderStatus.add(lblStatus, new MTGridLayoutConstraint(1, 0, 4, 1));

        MTComboBox cmb = (MTComboBox) insertItem(pnlDolbyIn, "dDetMode", "dDetMode_INFO", 0, 0, 2, 4, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Bitstream Detection Mode");

        // Input Selection
        JPanel pnlDecoderInSel = createGroupPane(pnlDolbyIn, "Input Selection", 1, 4, 2, 0, 3, 5);

        cmb = (MTComboBox) insertItem(pnlDecoderInSel, "aAESSel", "aAESSel_INFO", 0, 2, 1, 2, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Channel");

        cmb = (MTComboBox) insertItem(pnlDolbyIn, "dProLogicDecodeMode", "dProLogicDecodeMode_INFO", 9, 0, 2, 7,
                7);
        cmb.setCellsForComponents(4, 5);
        cmb.setTitle("Dolby Digital and PCM");

        // DD parameters
        JPanel pnlDolbyDigital = createGroupPane(pnlDolbyIn, "Dolby Digital", 3, 4, 11, 0, 7, 4);

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "dStreamSelect", "dStreamSelect_INFO", 0, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LEX.GenericTitles[272]);

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "aInputSelect", "aInputSelect_INFO", 1, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("AES Channel Select");

        cmb = (MTComboBox) insertItem(pnlDolbyDigital, "dListenMode", "dListenMode_INFO", 2, 0, 1, 3,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LEX.GenericTitles[273]);

        // AUX
        JPanel pnlAuxOutput = createGroupPane(pnlDolbyIn, "Downmix", 3, 2, 11, 4, 7, 4);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dAuxChModeType", "dAuxChModeType_INFO", 0, 0, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle(LEX.GenericTitles[264]);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dAuxChModeConfig", "dAuxChModeConfig_INFO", 0, 1, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Type");

        // Note text, shown only while auxMode is not 0.
        txtDownMixNote = new JTextArea("Downmix is assigned to AES-4 Input");
        txtDownMixNote.setBorder(new TitledBorder("Note"));
        txtDownMixNote.setWrapStyleWord(true);
        txtDownMixNote.setLineWrap(true);
        pnlAuxOutput.add(txtDownMixNote, new MTGridLayoutConstraint(1, 0, 1, 2));
        txtDownMixNote.setFont(MTBeanConstants.fnt10);

        cmb = (MTComboBox) insertItem(pnlAuxOutput, "dProgram", "dProgram_INFO", 2, 0, 1, 2, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Dolby E Program Select");

        JPanel pnlDelay = createGroupPane(pnlDolbyIn, "Delay Compensation", 1, 1, 2, 5, 3, 3);

        cmb = (MTComboBox) insertItem(pnlDelay, "dDolbyDelayCompensate", "dDolbyDelayCompensate_INFO", 0, 0, 1, 1,
                7);
        cmb.setCellsForComponents(0, 1);
        cmb.setTitle("Video Frames");

        // Filled with the module version in notifyAllDataArrived.
        lblDolbyVersion = new JLabel();
        lblDolbyVersion.setHorizontalAlignment(SwingConstants.CENTER);
        pnlDolbyIn.add(lblDolbyVersion, new MTGridLayoutConstraint(0, 4, 2, 4));
        lblDolbyVersion.setFont(MTBeanConstants.fnt10);
    }
    //
    // Dolby E ---------------------------------
    private void setupDolbyTab2(JPanel pnlDolbyE) throws Exception {

        // common data

        JPanel pnlCommon = createGroupPane(pnlDolbyE, "Dolby E Common Status", 2, 1, 0, 0, 3, 8);

        MTLabelStatus lblStatus = createLabelStatus("dProgramConfig", "dProgramConfig_INFO");
        pnlCommon.add(lblStatus, new MTGridLayoutConstraint(0, 0, 1, 1));

        lblStatus = createLabelStatus("dProgramOutRate", "dProgramOutRate_INFO");
        pnlCommon.add(lblStatus, new MTGridLayoutConstraint(1, 0, 1, 1));

        JPanel pnlDecoder = createGroupPane(pnlDolbyE, "Decoder to Proc Channel Assignment", 2, 8, 3, 0, 6, 8);

        JPanel pnlOutput = createGroupPane(pnlDecoder, "Main Output", 1, 1, 0, 0, 1, 8);

        // Eight main output cells named CH9 to CH16 and two downmix cells named CH7 and CH8.
        outputDolbyE = new MainOutput(8);
        outputDolbyE.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyE, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnlAux = createGroupPane(pnlDecoder, "Downmix Output", 1, 1, 1, 0, 1, 4);

        outputAux_DE = new MainOutput(2);
        outputAux_DE.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_DE, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Programs tab
        panePrograms = new JTabbedPane();
        panePrograms.setFont(MTBeanConstants.fnt10);
        pnlDolbyE.add(panePrograms, new MTGridLayoutConstraint(9, 0, 8, 8));

        // Eight program tabs; processProgMax enables the first progMax of them.
        initTabs();

    }
    /*
     * add gui to all tabs.
     */
    private void initTabs() throws Exception {
        for (int i = 0; i < 8; i++) {
            JPanel pnlProg = createTab(panePrograms, "Prg " + (i + 1), 26, 64);
            initTab(pnlProg, i);
        }
    }


    /**
     * Builds the status labels for one program. idx 0 to 7 are the program tabs, and 8 is the
     * status group in setupDolbyTab3, which uses entry 8 of the same IC_StringKeys arrays. Every
     * label is 5 + 5 cells wide except the coding mode, which is 11 + 21.
     */
    private void initTab(JPanel pnl, int idx) throws Exception {
        MTLabelStatus lblStatus;
        int L = 5, R = 5;

        lblStatus = createLabelStatus(IC_StringKeys.BITSTREAM_KEYS[idx], IC_StringKeys.BITSTREAM_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(6, 0, 4, 31));
        
        lblStatus = createLabelStatus(IC_StringKeys.CODING_MODE_KEYS[idx], IC_StringKeys.CODING_MODE_KEYS_INFO[idx], 11, 21);
        pnl.add(lblStatus, new MTGridLayoutConstraint(1, 0, 4, 45));
        
        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DIAL_NORM_KEYS[idx], IC_StringKeys.DOLBY_DIAL_NORM_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(11, 0, 4, 31));

        // The over-modulation label is left out for index 8, the status group of setupDolbyTab3.
        if (idx != 8) {
            lblStatus = createLabelStatus(IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS[idx], IC_StringKeys.DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[idx], L, R);
            pnl.add(lblStatus, new MTGridLayoutConstraint(16, 0, 4, 31));
        }

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(21, 0, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS[idx], IC_StringKeys.DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(6, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_MODE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(11, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS[idx], IC_StringKeys.DOLBY_SURROUND_EX_MODE_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(16, 33, 4, 31));

        lblStatus = createLabelStatus(IC_StringKeys.DOLBY_DOWNMIX_KEYS[idx], IC_StringKeys.DOLBY_DOWNMIX_KEYS_INFO[idx], L, R);
        pnl.add(lblStatus, new MTGridLayoutConstraint(21, 33, 4, 31));
    }
    private void setupDolbyTab3(JPanel pnlDolbyD) throws Exception {
        JPanel pnlStatus, pnlDecoder, pnlOutput, pnlAux;

        // Reads key index 8 of the IC_StringKeys arrays for this stream type's status.
        pnlStatus = createGroupPane(pnlDolbyD, "Dolby Digital Status", 26, 64, 6, 0, 8, 8);
        initTab(pnlStatus, 8);

        pnlDecoder = createGroupPane(pnlDolbyD, "Decoder to Proc Channel Assignment", 2, 8, 0, 0, 6, 8);
        pnlOutput = createGroupPane(pnlDecoder,  "Main Output", 1, 1, 0, 0, 1, 8);
        outputDolbyE2 = new MainOutput(8);
        outputDolbyE2.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyE2, new MTGridLayoutConstraint(0, 0, 1, 1));

        pnlAux = createGroupPane(pnlDecoder,  "Downmix Output", 1, 1, 1, 0, 1, 4);
        outputAux_DD = new MainOutput(2);
        outputAux_DD.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_DD, new MTGridLayoutConstraint(0, 0, 1, 1));
    }
    private void setupDolbyTabPCM(JPanel pnlDolbyPCM) throws Exception {
        JPanel pnlDecoder, pnlOutput, pnlAux;

        pnlDecoder = createGroupPane(pnlDolbyPCM, "Decoder to Proc Channel Assignment", 2, 8, 0, 0, 6, 8);
        pnlOutput = createGroupPane(pnlDecoder,  "Main Output", 1, 1, 0, 0, 1, 8);
        outputDolbyPCM = new MainOutput(8);
        outputDolbyPCM.setNames(CH_NAMES_1_1);
        pnlOutput.add(outputDolbyPCM, new MTGridLayoutConstraint(0, 0, 1, 1));

        pnlAux = createGroupPane(pnlDecoder,  "Downmix Output", 1, 1, 1, 0, 1, 4);
        outputAux_PCM = new MainOutput(2);
        outputAux_PCM.setNames(CH_NAMES_2_1);
        pnlAux.add(outputAux_PCM, new MTGridLayoutConstraint(0, 0, 1, 1));
    }
	private void setupDolbyTab4(JPanel pnl) throws Exception {
         MTComboBox cmb = (MTComboBox) insertItem(pnl, "dPCMBitStreamMode", "dPCMBitStreamMode_INFO", 0, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Bitstream");

         cmb = (MTComboBox) insertItem(pnl, "dPCMCodingMode", "dPCMCodingMode_INFO", 2, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Coding");

         cmb = (MTComboBox) insertItem(pnl, "dPCMSurrMode", "dPCMSurrMode_INFO", 4, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Surround");

         cmb = (MTComboBox) insertItem(pnl, "dPCMDialNorm", "dPCMDialNorm_INFO", 6, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Dialnorm");

         cmb = (MTComboBox) insertItem(pnl, "dOverModProtEn", "dOverModProtEn_INFO", 8, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Overmod. Protection");

         cmb = (MTComboBox) insertItem(pnl, "dPCMProgCompr", "dPCMProgCompr_INFO", 10, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("RF Mode Profile");

         cmb = (MTComboBox) insertItem(pnl, "dPCMDynaRange", "dPCMDynaRange_INFO", 12, 2, 2, 4, 7);
         cmb.setCellsForComponents(0, 1);
         cmb.setTitle("Line Mode Profile");
	}
    private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo) throws Exception {
        return createLabelStatus(paramID, paramIDInfo, 1, 1);
    }
    /**
     * Creates a status label bound to paramID and registers it in components; the caller places
     * it.
     */
    private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo, int cellsForLabel, int cellsForValue) throws Exception {
        MTLabelStatus lblStatus;

        lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue);
        lblStatus.setParamID(paramID);
        lblStatus.setParamIDInfo(paramIDInfo);
        super.components.add(lblStatus);
        return lblStatus;
    }
    /**
     * Fills the two downmix cells of the three decoder grids. auxMode 0 gives OFF everywhere.
     * Program 37 gives L/R in the PCM grid and OFF elsewhere. auxMode 2 uses the static tables.
     * Otherwise aDolbyActiveProgPrefDnMix picks the static tables (0), Lt/Rt (1) or Lo/Ro (other).
     * Only the first two cases write the PCM grid.
     */
    private void processAUXStatus() {
        if (allDataInProgress == true) {
            return;
        }
        
        if (dolbeCardInstalled != 1) {
            return;
        }

        if (auxMode == 0) {
            outputAux_DE.setVals(OFF_OFF);
            outputAux_DD.setVals(OFF_OFF);
            outputAux_PCM.setVals(OFF_OFF);
        } else if (program == 37) {            
            outputAux_DE.setVals(OFF_OFF);
            outputAux_DD.setVals(OFF_OFF);
            outputAux_PCM.setVals(L_R);
        } else if (auxMode == 2) {
            useAuxStaticData();
        } else {
            try {
                // A missing parameter throws NullPointerException here, which is printed and
                // leaves the cells unchanged.
                MTParameter param = (MTParameter)proxy.getParameter("aDolbyActiveProgPrefDnMix");
                int prefDownMix = (Integer)param.getValue();

                if (prefDownMix == 0) {
                    useAuxStaticData();
                } else if (prefDownMix == 1) {
                    String xx[] = { "Lt", "Rt" };
                    outputAux_DE.setVals(xx);
                    outputAux_DD.setVals(xx);
                } else {
                    String xx[] = { "Lo", "Ro" };
                    outputAux_DE.setVals(xx);
                    outputAux_DD.setVals(xx);
                }
            } catch (Exception eX) {
                eX.printStackTrace();
            }
        }
    }
    /**
     * Programs 0 to 23 look up a per-program list of layouts and use entry auxProgram if it
     * exists. Programs 24 and up index LEX.DOLBY_PROGRAM_AUX_DD at program - 24, so program 30
     * uses entry 6. downMixMode selects the table row.
     */
    private void useAuxStaticData() {
        if (program <= 23) {
            int[] auxProg = LEX.DOLBY_PROGRAM_AUX_DE[program];
            if (auxProgram < auxProg.length) {
                int idxCh = auxProg[auxProgram];
                outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
                outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DE_TYPES[downMixMode][idxCh]);
            }
        } else {
            int idxCh = LEX.DOLBY_PROGRAM_AUX_DD[program-24];
            outputAux_DE.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
            outputAux_DD.setVals(LEX.DOLBY_PROGRAM_AUX_DD_TYPES[downMixMode][idxCh]);
        }
    }
    /**
     * With progMax 3, tabs 0 to 2 are enabled and tabs 3 to 7 disabled.
     */
    private void processProgMax() {
        for (int i=0; i<progMax; i++) {
            panePrograms.setEnabledAt(i, true);
        }
        for (int i=progMax; i<8; i++) {
            panePrograms.setEnabledAt(i, false);
        }
    }
    /**
     * For any program from 0 to 37 exactly one of sub-tabs 1 to 3 is enabled. If any of the three
     * is about to go from enabled to disabled, the pane first selects Control (0).
     */
    private void processDolbyActivationTabs() {
        boolean deActive = program <= 23;
        boolean ddActive = program > 23 && program < 37;
        boolean pcmActive  = program == 37;

        if ((!deActive && paneDolbyDec.isEnabledAt(1)) || (!ddActive && paneDolbyDec.isEnabledAt(2)) || (!pcmActive && paneDolbyDec.isEnabledAt(3))) {
            paneDolbyDec.setSelectedIndex(0);
        }
        paneDolbyDec.setEnabledAt(1, deActive);
        paneDolbyDec.setEnabledAt(2, ddActive);
        paneDolbyDec.setEnabledAt(3, pcmActive);
    }
    protected void updateAbusConfig() {
    }
    /**
     * The module tab is enabled when the installed type matches a licensed option: 1 with the
     * decoder, 2 with the digital encoder, 3 with the E encoder. Types 1 to 3 also select their
     * sub-tab (1 gives 0, 2 gives 2, 3 gives 1), and only that sub-tab can be enabled.
     */
    protected void processEnableDolbyTab() {
		pnlTabs[LINE_DY].setEnabled((dolbeCardInstalled == 1 && dolbyDecOptionEnabled) || (dolbeCardInstalled == 2 && dolbyEncDOptionEnabled) || (dolbeCardInstalled == 3 && dolbyEncEOptionEnabled));

		if (dolbeCardInstalled > 0 && dolbeCardInstalled < 4) {
			if (dolbeCardInstalled == 1) {
				paneDolby.setSelectedIndex(0);
			} else {
				if (dolbeCardInstalled == 2) {
					paneDolby.setSelectedIndex(2);
				} else {
					paneDolby.setSelectedIndex(1);
				}
			}
		}

		paneDolby.setEnabledAt(0, dolbeCardInstalled == 1 && dolbyDecOptionEnabled);
		paneDolby.setEnabledAt(1, dolbeCardInstalled == 3 && dolbyEncEOptionEnabled);
		paneDolby.setEnabledAt(2, dolbeCardInstalled == 2 && dolbyEncDOptionEnabled);
	}
	/**
	 * Leaves the loudness tab (3) before disabling it when the option is not licensed.
	 */
	protected void processEnableLoudnessTab() {
		if (!loudnessOptionEnabled && metaDataPane.getSelectedIndex() == 3) {
			metaDataPane.setSelectedIndex(0);
		}

		metaDataPane.setEnabledAt(3, loudnessOptionEnabled);
	}
	/**
	 * Metadata tab: input status indicators and the source-switch diagram on top, then a tab pane
	 * with Control (delays, presets, profiles), Primary/Backup, Generator and Loudness at indexes
	 * 0 to 3.
	 */
	private void setupMetaPanel() throws Exception {
		MTComboBox cmb;
		JPanel pnlTop, pnlStatus, pnlSwitch, pnlMeta, pnlPresets;

		pnlMeta = insertTab(LINE_META, "Metadata", 10, 1);
		pnlTop = new JPanel();
		pnlMeta.add(pnlTop, new MTGridLayoutConstraint(0, 0, 3, 1));
		pnlTop.setLayout(new MTGridLayout(5, 5));

		pnlStatus = createGroupPane(pnlTop, "Input Status", 3, 1, 0, 0, 4, 1);

		insertItem(pnlStatus, "dMDStatusRS422", "dMDStatusRS422_INFO", 0, 0, 1, 1, 0);
		insertItem(pnlStatus, "dMDStatusDecoder", "dMDStatusDecoder_INFO", 1, 0, 1, 1, 0);
		insertItem(pnlStatus, "dMDStatusAbusIn", "dMDStatusAbusIn_INFO", 2, 0, 1, 1, 0);

		pnlSwitch = createGroupPane(pnlTop, "Source", 1, 1, 0, 1, 4, 4);
		// The diagram draws its lines on the same 9 by 24 grid it lays its four combos on, so
		// lines and combos stay aligned when the panel resizes.
		pnlMetaDataUI = new MetaDataSwitchPanel();
		pnlSwitch.add(pnlMetaDataUI, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlMetaDataUI.setLayout(new MTGridLayout(9, 24));
		pnlMetaDataUI.add(createSmallLabel("Primary", 0), new MTGridLayoutConstraint(0, 0, 1, 6));
		cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgInput", "dMDCfgInput_INFO", 1, 0, 3, 6, 7);
		cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);
        cmb.setEnableDisableMode();

        pnlMetaDataUI.add(createSmallLabel("Backup", 0), new MTGridLayoutConstraint(5, 0, 1, 6));
		cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgBackup", "dMDCfgBackup_INFO", 6, 0, 3, 6, 7);
		cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);
        cmb.setEnableDisableMode();

        pnlMetaDataUI.add(createSmallLabel("Generator", 0), new MTGridLayoutConstraint(5, 10, 1, 5));
        cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgGenerator", "dMDCfgGenerator_INFO", 6, 10, 3, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);

        pnlMetaDataUI.add(createSmallLabel("Hold", 0), new MTGridLayoutConstraint(2, 19, 1, 5));
        cmb = (MTComboBox) insertItem(pnlMetaDataUI, "dMDCfgHold", "dMDCfgHold_INFO", 3, 19, 3, 5, 7);
        cmb.setFramed(false);
        cmb.setCellsForComponents(0, 1);
        cmb.setUseInset(true, false);

        metaDataPane = new JTabbedPane();
        pnlMeta.add(metaDataPane, new MTGridLayoutConstraint(3, 0, 7, 1));
        metaDataPane.setFont(MTBeanConstants.fnt10);
        
        JPanel pnlMetaControl = createTab(metaDataPane, "Control", 10, 4);
        insertItem(pnlMetaControl, "dMDCfgDelayMsec", "dMDCfgDelayMsec_INFO", 0, 0, 2, 4, 5);
        insertItem(pnlMetaControl, "dMDCfgDelaySample", "dMDCfgDelaySample_INFO", 2, 0, 2, 4, 5);

        pnlPresets = createGroupPane(pnlMetaControl, "Presets", 10, 6, 4, 0, 5, 4);
        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgInputPreset", "dMDCfgInputPreset_INFO", 0, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        btnSaveInMDPreset = new JButton("Save Input");
        btnSaveInMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnSaveInMDPreset, new MTGridLayoutConstraint(0, 3, 2, 2));
        btnSaveInMDPreset.addActionListener(this);

        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgLoadPreset", "dMDCfgLoadPreset_INFO", 2, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        btnLoadMDPreset = new JButton("Load to Generator");
        btnLoadMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnLoadMDPreset, new MTGridLayoutConstraint(2, 3, 2, 2));
        btnLoadMDPreset.addActionListener(this);

        cmb = (MTComboBox) insertItem(pnlPresets, "dMDCfgSavePreset", "dMDCfgSavePreset_INFO", 4, 0, 2, 3, 7);
        cmb.setFramed(false);
        cmb.setUseInset(false);

        btnSaveMDPreset = new JButton("Save Generator");
        btnSaveMDPreset.setFont(MTBeanConstants.fnt10);
        pnlPresets.add(btnSaveMDPreset, new MTGridLayoutConstraint(4, 3, 2, 2));
        btnSaveMDPreset.addActionListener(this);

        btnProfilesMeta = new JButton("Profiles");
        btnProfilesMeta.setFont(MTBeanConstants.fnt10);
        btnProfilesMeta.addActionListener(this);
        pnlPresets.add(btnProfilesMeta, new MTGridLayoutConstraint(7, 2, 2, 2));

        // metadata
        JPanel pnlMetaInput = createTab(metaDataPane, "Primary/Backup", 1, 4);
        buildMetaInputPanel(pnlMetaInput);
        JPanel pnlMetaGen = createTab(metaDataPane, "Generator", 1, 4);
        buildMetaGenPanel(pnlMetaGen);
        // loudness
        JPanel pnlLoudness = createTab(metaDataPane, "Loudness", 1, 4);
        buildLoudness(pnlLoudness);
    }
    /**
     * Each of these three commands sends a null value, so the key alone tells the card what to do.
     */
    private void loadMDPreset() {
        try {
            setParameter("dMDCfgLoad", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }
    private void saveMDPreset() {
        try {
            setParameter("dMDCfgSave", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }
    private void saveInMDPreset() {
        try {
            setParameter("dMDCfgSaveIn", "SET", null);
        } catch (Exception ex) {
            log.error("loadMDPreset", ex);
        }
    }
    private void setupMetaCompPanel() {
        pnlMetaComp = insertTab(LINE_META_COMP, "Metadata Compare", 1, 1);
    }


	private void createGBand() {
		lblGBandLines = new JLabel[8];
		btnAutoDelay = new JButton[8];

		JPanel pnlAudioProcStatus = createTab(audioProcPane, "Dolby E Alignment", 10, 8);
		JPanel pnlGB = createGroupPane(pnlAudioProcStatus, "", 40,10, 0, 0, 7, 8);

		for (int i = 0; i < 8; i++) {
			int l = i * 5 + 1;

			JLabel lbl = new JLabel(CH_PAIRS2[i] + " Offset");
			lbl.setFont(MTBeanConstants.fnt10);
			pnlGB.add(lbl, new MTGridLayoutConstraint(l, 0, 4, 2));

			lblGBandLines[i] = new JLabel();
			lblGBandLines[i].setFont(MTBeanConstants.fnt10);

			pnlGB.add(lblGBandLines[i], new MTGridLayoutConstraint(l, 2, 4, 5));

			lblGBandLines[i].setBorder(BorderFactory
					.createBevelBorder(BevelBorder.LOWERED));

			btnAutoDelay[i] = new JButton("Auto Align");
			btnAutoDelay[i].setFont(MTBeanConstants.fnt10);
			pnlGB.add(btnAutoDelay[i], new MTGridLayoutConstraint(l, 7, 4, 3));

			btnAutoDelay[i].addActionListener(this);
		}
	}
	/**
	 * Shows each pair's delay as video lines and milliseconds. It needs at least 16 delay bytes
	 * (two per pair, high byte first) and lblPcm. A pair is shown only when its first channel has
	 * status code 2; otherwise it shows N/A and its button is disabled. With refFrameRate 0, bytes
	 * 0x00 0x78 give 120 samples, 120 / 3.051 = 39 lines and 120 / 48 = 2.5 ms.
	 */
	private void processDelbyDelayValues() {
		if (allDataInProgress)
			return;

		if (dolbyDelayBytes == null || dolbyDelayBytes.length < 16
				|| lblPcm == null)
			return;

		// samples per video line, depending on the reference frame rate
		double sPerLine = 0;
		if (refFrameRate == 0)
			sPerLine = 3.051;
		else if (refFrameRate == 1)
			sPerLine = 3.072;

		for (int i = 0; i < 8; i++) {
			int idx = i * 2;

			if (pcmStatus[idx] == 2) {
				int num = (((dolbyDelayBytes[idx] & 0xff) << 8) | (dolbyDelayBytes[idx + 1] & 0xff));

				if ((num & 0x8000) != 0) {
					int comp = (~num) & 0xffff;
					num = -(comp + 1);
				}

				// signed 16-bit delay in samples at 48 kHz
				int samp = (dolbyDelayBytes[idx] << 8)
						| (dolbyDelayBytes[idx + 1] & 0xff);
				// The cast truncates toward zero: bytes 0xFF 0x88 give -120 samples, -120 / 3.051
				// = -39.3, shown as -39 lines and -2.5 ms.
				int lines = (int) (samp / sPerLine);
				double msecs = samp / 48.0;
				lblGBandLines[i].setText(lines
						+ " lines"
						+ " ("
						+ dlbyDelayFormatter.format(msecs)
						+ " ms)");

				btnAutoDelay[i].setEnabled(true);
			} else {

				lblGBandLines[i].setText("N/A");
				btnAutoDelay[i].setEnabled(false);
			}
		}
	}
	/**
	 * Sends the pair index 0 to 7 as the auto-align command value.
	 */
	private void setAutoAdjust(int idx) {
		try {
			setParameter("dDolbyDelayNow", "SET", new Integer(idx));
		} catch (Exception ex) {
			log.error("setAutoAdjust", ex);
		}
	}
	/**
	 * Read-only view of the input metadata. The left column holds program config, frame rate,
	 * eight program buttons, data rate, coding mode and dialnorm; tabs on the right group the
	 * other fields. displaySeg3 fills every label.
	 */
	private void buildMetaInputPanel(JPanel pnl) {
		JPanel pnlLeft = createGroupPane(pnl, 12, 1, 0, 0, 1, 1, true);

		lblMD_Input_ProgConfig = createLabel(BevelBorder.LOWERED, SwingConstants.CENTER);
		pnlLeft.add(lblMD_Input_ProgConfig, new MTGridLayoutConstraint(0, 0, 1,
				1));

		lblMD_Input_FrameRate = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_FrameRate, new MTGridLayoutConstraint(1, 0, 1, 1));

		JPanel pnlProgSelect = createGroupPane(pnlLeft, "Program Select",2, 4, 2, 0, 3, 1);

		btnMD_Input_Programs = new JToggleButton[8];
		ButtonGroup grp = new ButtonGroup();

		// Buttons 1 to 4 on the first row and 5 to 8 on the second. The ButtonGroup keeps one
		// selected, and selecting one calls refreshMetadataInputStatus through btnItemListImpl.
		for (int i = 0; i < 4; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(0, i, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}
		for (int i = 4; i < 8; i++) {
			btnMD_Input_Programs[i] = createJButton(String.valueOf(i + 1));
			pnlProgSelect.add(btnMD_Input_Programs[i],
					new MTGridLayoutConstraint(1, i - 4, 1, 1));
			grp.add(btnMD_Input_Programs[i]);
		}

		pnlLeft.add(createSmallLabel("Data rate", SwingConstants.CENTER),
				new MTGridLayoutConstraint(5, 0, 1, 1));
		lblMD_Input_DataRate = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_DataRate, new MTGridLayoutConstraint(6, 0, 1, 1));

		pnlLeft.add(createSmallLabel("Coding Mode", SwingConstants.CENTER),
				new MTGridLayoutConstraint(7, 0, 1, 1));
		lblMD_Input_CodingMode = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_CodingMode, new MTGridLayoutConstraint(8, 0, 1,
				1));

		pnlLeft.add(createSmallLabel("Dialnorm", SwingConstants.CENTER),
				new MTGridLayoutConstraint(9, 0, 1, 1));
		lblMD_Input_DialogLevel = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER );
		pnlLeft.add(lblMD_Input_DialogLevel, new MTGridLayoutConstraint(10, 0,
				1, 1));

		JTabbedPane md_InputTabbedPane = new JTabbedPane();
		md_InputTabbedPane.setFont(MTBeanConstants.fnt10);

		pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));

		JPanel pnlTab = createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>",10,8);

		pnlTab.add(createSmallLabel("DC Highpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(1,
				1, 1, 4));
		lblMD_Input_HPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_HPFON, new MTGridLayoutConstraint(1, 5, 1, 2));

		pnlTab.add(createSmallLabel("Bandwidth Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 4));
		lblMD_Input_BWLPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_BWLPFON, new MTGridLayoutConstraint(2, 5, 1, 2));

		pnlTab.add(createSmallLabel("LFE Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 4));
		lblMD_Input_LFELPFON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LFELPFON, new MTGridLayoutConstraint(3, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1,
				1, 4));
		lblMD_Input_SUR90ON = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SUR90ON, new MTGridLayoutConstraint(4, 5, 1, 2));

		pnlTab.add(createSmallLabel("Surround Channel Attenuator", SwingConstants.LEFT), new MTGridLayoutConstraint(5,
				1, 1, 4));
		lblMD_Input_SURATTON = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SURATTON, new MTGridLayoutConstraint(5, 5, 1, 2));

		pnlTab = createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>",10,10);

		pnlTab.add(createSmallLabel("Line Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1,
				1, 4));
		lblMD_Input_DYNRNG1 = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DYNRNG1, new MTGridLayoutConstraint(1, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 4));
		lblMD_Input_COMPR1 = createLabel( BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_COMPR1, new MTGridLayoutConstraint(2, 5, 1, 4));

		pnlTab.add(createSmallLabel("RF Overmod. Protection", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1,
				1, 4));
		lblMD_Input_RFPREMHON = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_RFPREMHON, new MTGridLayoutConstraint(3, 5, 1, 4));

		pnlTab = createTab(md_InputTabbedPane,"<HTML>Bitstream<BR>Info</HTML>",10,20);

		pnlTab.add(createSmallLabel("Bitstream Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1,
				1, 7));
		lblMD_Input_BSMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_BSMOD, new MTGridLayoutConstraint(0, 8, 1, 11));

		pnlTab.add(createSmallLabel("Center Downmix Level", SwingConstants.LEFT),
				new MTGridLayoutConstraint(1, 1, 1, 7));
		lblMD_Input_CMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_CMIXLEV, new MTGridLayoutConstraint(1, 8, 1, 11));

		pnlTab.add(createSmallLabel("Surr. Downmix Level", SwingConstants.LEFT),
				new MTGridLayoutConstraint(2, 1, 1, 7));
		lblMD_Input_SURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_SURMIXLEV, new MTGridLayoutConstraint(2, 8, 1, 11));

		pnlTab.add(createSmallLabel("Dolby Surr. Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 7));
		lblMD_Input_DSURMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DSURMOD, new MTGridLayoutConstraint(3, 8, 1, 11));

		pnlTab.add(createSmallLabel("Copyright Bit", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1,
				1, 7));
		lblMD_Input_COPYRIGHTB = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_COPYRIGHTB, new MTGridLayoutConstraint(4, 8, 1, 11));

		pnlTab.add(createSmallLabel("Original Bitstream", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1,
				1, 7));
		lblMD_Input_ORIGBS = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ORIGBS, new MTGridLayoutConstraint(5, 8, 1, 11));

		pnlTab.add(createSmallLabel("Audio Production Info", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1,
				1, 7));
		lblMD_Input_AUDPRODIE = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_AUDPRODIE, new MTGridLayoutConstraint(6, 8, 1, 11));

		pnlTab.add(createSmallLabel("Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1,
				1, 7));
		lblMD_Input_MIXLEVEL = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_MIXLEVEL, new MTGridLayoutConstraint(7, 8, 1, 11));

		pnlTab.add(createSmallLabel("Room Type", SwingConstants.LEFT), new MTGridLayoutConstraint(8, 1,
				1, 7));
		lblMD_Input_ROOMTYP = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ROOMTYP, new MTGridLayoutConstraint(8, 8, 1, 11));

		pnlTab = createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>",10,20);

		pnlTab.add(createSmallLabel("Preferred Stereo Downmix", SwingConstants.LEFT), new MTGridLayoutConstraint(0,
				1, 1, 8));
		lblMD_Input_DMIXMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DMIXMOD, new MTGridLayoutConstraint(0, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1,
				1, 1, 8));
		lblMD_Input_LTRTCMIXLV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LTRTCMIXLV, new MTGridLayoutConstraint(1, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lt/Rt Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2,
				1, 1, 8));
		lblMD_Input_LTRTSURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LTRTSURMIXLEV, new MTGridLayoutConstraint(2, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lo/Ro Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(3,
				1, 1, 8));
		lblMD_Input_LOROCMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LOROCMIXLEV, new MTGridLayoutConstraint(3, 9, 1, 10));

		pnlTab.add(createSmallLabel("Lo/Ro Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(4,
				1, 1, 8));
		lblMD_Input_LOROSURMIXLEV = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_LOROSURMIXLEV, new MTGridLayoutConstraint(4, 9, 1, 10));

		pnlTab.add(createSmallLabel("Surround EX Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1,
				1, 8));
		lblMD_Input_DSUREXMOD = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_DSUREXMOD, new MTGridLayoutConstraint(5, 9, 1, 10));

		pnlTab.add(createSmallLabel("Converter Type", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1,
				1, 8));
		lblMD_Input_ADCONVTYPE = createLabel(BevelBorder.LOWERED,SwingConstants.CENTER);
		pnlTab.add(lblMD_Input_ADCONVTYPE, new MTGridLayoutConstraint(6, 9, 1,
				10));
	}
	/**
	 * Every toggle built here reports to btnItemListImpl, which must already exist; the side
	 * margins are set to zero.
	 */
	private JToggleButton createJButton(String txt) {
		JToggleButton b = new JToggleButton(txt);
		b.setFont(MTBeanConstants.fnt10);
		b.addItemListener(btnItemListImpl);
		b.setMargin(new Insets(b.getMargin().top, 0, b.getMargin().bottom, 0));
		return b;
	}
	/**
	 * Enables the buttons that the program configuration allows, then makes sure the selected
	 * program's button is selected. Selecting a button fires btnItemListImpl, which calls this
	 * method again, so those branches return and the nested call does the display. Configuration
	 * 11 allows one button, so a selected program 3 snaps back to button 1.
	 */
	private void refreshMetadataInputStatus() {
		setCompText(lblMD_Input_ProgConfig, LEX.DOLBY_PROGRAM_NAMES2, md_Input_ProgConfig);
		setCompText(lblMD_Input_FrameRate, FRAME_RATE_VALUES3, md_Input_FrameRate);

		int btns = DE_ACTIVE_PROGRAMS[md_Input_ProgConfig];

		for (int i = 0; i < btns; i++) {
			btnMD_Input_Programs[i].setEnabled(true);
		}
		for (int i = btns; i < 8; i++) {
			btnMD_Input_Programs[i].setEnabled(false);
		}

		if (md_Input_SelectedProgram > btns - 1) {
			btnMD_Input_Programs[0].setSelected(true);
			return;
		}

		if (!btnMD_Input_Programs[md_Input_SelectedProgram].isSelected()) {
			btnMD_Input_Programs[md_Input_SelectedProgram].setSelected(true);
			return;
		}

		byte[] b = metadataSeg3[md_Input_SelectedProgram];
		if (b != null && b.length > 20) {
			displaySeg3(b);
		}

	}


	/**
	 * Decodes one input segment into the labels by fixed byte positions. Each table lookup goes
	 * through setCompText, so an out-of-range value shows N/A, and a data rate above 18 is clamped
	 * to entry 19.
	 */
	private void displaySeg3(byte[] b) {
		setCompText(lblMD_Input_DataRate, FRAME_RATE_VALUES, b[1] > 18 ? 19
				: b[1]);

		// coding mode list holds each mode from 2/0 upward twice: without and with LFE
		int cMode = b[3] - 1;
		// b[3] of 1 gives entry 0 and 2 gives entry 1; 3 gives entry 2, or 3 with byte 7 set; 4
		// gives entry 4, or 5 with byte 7 set.
		if (cMode >= 2) {
			cMode = 2 + (cMode - 2) * 2;
			if (b[7] == 1)
				cMode++;
		}

		setCompText(lblMD_Input_CodingMode, CODING_MODE_LFE, cMode);
		setCompText(lblMD_Input_DialogLevel, DIALNORM, b[8] - 1);
		setCompText(lblMD_Loudness_Input, DIALNORM, b[8] - 1);
		setCompText(lblMD_Input_HPFON, OFF_ON, b[28] & 1);
		setCompText(lblMD_Input_BWLPFON, OFF_ON, b[29] & 1);
		setCompText(lblMD_Input_LFELPFON, OFF_ON, b[30] & 1);
		setCompText(lblMD_Input_SUR90ON, OFF_ON, b[31] & 1);
		setCompText(lblMD_Input_SURATTON, OFF_ON, b[32] & 1);

		// Byte 36 set to 1 shows line-mode compression as Custom, otherwise byte 37 indexes the
		// value list; bytes 34 and 35 do the same for RF mode.
		if (b[36] == 1)
			lblMD_Input_DYNRNG1.setText("Custom");
		else
			setCompText(lblMD_Input_DYNRNG1, RF_MODE_COMPR_VALS, b[37]);

		if (b[34] == 1)
			lblMD_Input_COMPR1.setText("Custom");
		else
			setCompText(lblMD_Input_COMPR1, RF_MODE_COMPR_VALS, b[35]);

		setCompText(lblMD_Input_RFPREMHON, OFF_ON, b[33] & 1);

		// The low three bits of byte 2 index the bitstream mode list. Value 7 is split by byte 3:
		// 0 keeps 7, 1 gives 8 and anything else gives 9.
		int tmp = b[2] & 7;
		if (tmp == 7) {
			if (b[3] == 0)
				tmp = 7;
			else if (b[3] == 1)
				tmp = 8;
			else
				tmp = 9;
		} 

		lblMD_Input_BSMOD.setText(BIT_STREAM_MODE_VALS[tmp]);
		setCompText(lblMD_Input_CMIXLEV, CMIXLEV, b[4]);
		setCompText(lblMD_Input_SURMIXLEV, SURMIXLEV, b[5]);
		setCompText(lblMD_Input_DSURMOD, DSURMOD, b[6]);
		setCompText(lblMD_Input_COPYRIGHTB, COPYRIGHTB, b[14] & 1);
		setCompText(lblMD_Input_ORIGBS, ORIGBS, b[15] & 1);
		setCompText(lblMD_Input_AUDPRODIE, AUDPRODIE, b[11] & 1);
		setCompText(lblMD_Input_MIXLEVEL, MIXLEVEL, b[12]);
		setCompText(lblMD_Input_ROOMTYP, ROOMTYP, b[13]);		
		setCompText(lblMD_Input_DMIXMOD, DMIXMOD, b[17]);
		setCompText(lblMD_Input_LTRTCMIXLV, RANGE_DB1, b[18]);
		setCompText(lblMD_Input_LTRTSURMIXLEV, RANGE_DB1, b[19]);
		setCompText(lblMD_Input_LOROCMIXLEV, RANGE_DB1, b[20]);
		setCompText(lblMD_Input_LOROSURMIXLEV, RANGE_DB1, b[21]);
		setCompText(lblMD_Input_DSUREXMOD, DSUREXMOD, b[23]);
		setCompText(lblMD_Input_ADCONVTYPE, ADCONVTYP, b[25] & 1);
		
		// Byte 16 enables the first extended group (preferred downmix and four mix levels), and
		// byte 22 the second (surround EX mode and converter type). Disabled labels keep their
		// text.
		boolean en = b[16] != 0;
		lblMD_Input_DMIXMOD.setEnabled(en);
		lblMD_Input_LTRTCMIXLV.setEnabled(en);
		lblMD_Input_LTRTSURMIXLEV.setEnabled(en);
		lblMD_Input_LOROCMIXLEV.setEnabled(en);
		lblMD_Input_LOROSURMIXLEV.setEnabled(en);

		en = b[22] != 0;
		lblMD_Input_DSUREXMOD.setEnabled(en);
		lblMD_Input_ADCONVTYPE.setEnabled(en);
		
	}
	private void setCompText(JLabel c, String[] ar, int val) {
		if (val >= 0 && val < ar.length)
			c.setText(ar[val]);
		else
			c.setText("N/A");
	}
	/**
	 * An out-of-range value leaves the combo's current choice as it is, whereas setCompText shows
	 * N/A.
	 */
	private void setComboText(ComboBox2 c, String[] ar, int val) {
		if (val >= 0 && val < ar.length)
		c.updateIndex(val);
	}
	/**
	 * Same flow as refreshMetadataInputStatus for the generator buttons and metadataGenSeg3,
	 * ending in displayGenSeg3.
	 */
	private void refreshMetadataGenStatus() {
		int btns = DE_ACTIVE_PROGRAMS[md_Gen_ProgConfig];
		for (int i = 0; i < btns; i++) {
			btnMD_Gen_Programs[i].setEnabled(true);
		}
		for (int i = btns; i < 8; i++) {
			btnMD_Gen_Programs[i].setEnabled(false);
		}
		if (md_Gen_SelectedProgram > btns - 1) {
			btnMD_Gen_Programs[0].setSelected(true);
			return;
		}

		if (!btnMD_Gen_Programs[md_Gen_SelectedProgram].isSelected()) {
			btnMD_Gen_Programs[md_Gen_SelectedProgram].setSelected(true);
			return;
		}

		byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

		if (b == null || b.length <= 20)
			return;

		displayGenSeg3(b);
	}
	/**
	 * Loads one generator segment into the editable combos, using the byte layout of displaySeg3.
	 * Entry 7 of the bitstream mode list is relabeled first from b[3] - 1 (0, 1 or other picks
	 * entries 7, 8 or 9), and the combo is rebuilt so the new label shows.
	 */
	private void displayGenSeg3(byte[] b) {
		
		int x = b[3] - 1;
		BIT_STREAM_MODE_VALS_TMP[7] = x == 0 ? BIT_STREAM_MODE_VALS[7] : x == 1 ? BIT_STREAM_MODE_VALS[8]
				: BIT_STREAM_MODE_VALS[9];
		cmbMD_Gen_BSMOD.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);


		int cMode = b[3] - 1;
		if (cMode >= 2) {
			cMode = 2 + (cMode - 2) * 2;
			if (b[7] == 1)
				cMode++;
		}

		setComboText(cmbMD_Gen_CodingMode, CODING_MODE_LFE, cMode);
		setComboText(cmbMD_Gen_DialogLevel, DIALNORM, b[8] - 1);
		setComboText(cmbMD_Gen_XBSI1E, XBSI, b[16] & 1);
		setComboText(cmbMD_Gen_XBSI2E, XBSI, b[22] & 1);
		setComboText(cmbMD_Gen_HPFON, OFF_ON, b[28] & 1);
		setComboText(cmbMD_Gen_BWLPFON, OFF_ON, b[29] & 1);
		setComboText(cmbMD_Gen_LFELPFON, OFF_ON, b[30] & 1);
		setComboText(cmbMD_Gen_SUR90ON, OFF_ON, b[31] & 1);
		setComboText(cmbMD_Gen_SURATTON, OFF_ON, b[32] & 1);

		setComboText(cmbMD_Gen_DYNRNG1, RF_MODE_COMPR_VALS, b[37]);	
		setComboText(cmbMD_Gen_COMPR1, RF_MODE_COMPR_VALS, b[35]);		
		
		setComboText(cmbMD_Gen_RFPREMHON, OFF_ON, b[33] & 1);
		// Only the low three bits index the eight-entry list, so every value is in range.
		setComboText(cmbMD_Gen_BSMOD, BIT_STREAM_MODE_VALS_TMP, b[2] & 7);

		setComboText(cmbMD_Gen_CMIXLEV, CMIXLEV, b[4]);
		setComboText(cmbMD_Gen_SURMIXLEV, SURMIXLEV, b[5]);
		setComboText(cmbMD_Gen_DSURMOD, DSURMOD, b[6]);
		
		setComboText(cmbMD_Gen_COPYRIGHTB, COPYRIGHTB, b[14] & 1);
		setComboText(cmbMD_Gen_ORIGBS, ORIGBS, b[15] & 1);

		setComboText(cmbMD_Gen_AUDPRODIE, AUDPRODIE, b[11] & 1);
		setComboText(cmbMD_Gen_MIXLEVEL, MIXLEVEL, b[12]);
		setComboText(cmbMD_Gen_ROOMTYP, ROOMTYP, b[13]);
		setComboText(cmbMD_Gen_DMIXMOD, DMIXMOD, b[17]);
		
		setComboText(cmbMD_Gen_LTRTCMIXLV, RANGE_DB1, b[18]);
		setComboText(cmbMD_Gen_LTRTSURMIXLEV, RANGE_DB1, b[19]);
		setComboText(cmbMD_Gen_LOROCMIXLEV, RANGE_DB1, b[20]);
		setComboText(cmbMD_Gen_LOROSURMIXLEV, RANGE_DB1, b[21]);	
		
		setComboText(cmbMD_Gen_DSUREXMOD, DSUREXMOD, b[23]);
		setComboText(cmbMD_Gen_ADCONVTYPE, ADCONVTYP, b[25] & 1);
		
	}
	/**
	 * Turns a generator combo choice into a byte of the selected program's segment and sends the
	 * whole segment. It returns true when the source was a generator combo, so the selection
	 * listener stops there. Coding mode reverses the display mapping: choice 5 sets byte 7 to 1
	 * and byte 3 to 2 + (5 - 2) / 2 + 1 = 4.
	 */
	private boolean checkMDGen(SelectableObject source, int selectedIndex) {
		if (source == cmbMD_Gen_CodingMode) {
			byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

			// odd indices from 2 upward are the LFE variants
			if (selectedIndex >= 2) {
				if (selectedIndex % 2 == 1)
					b[7] = 1;
				else
					b[7] = 0;
				selectedIndex = 2 + (selectedIndex - 2) / 2;
			} else {
				b[7] = 0;
			}
			b[3] = (byte) (selectedIndex + 1);

			try {
				setParameter(METADATA_CURR_SEG1_STATUS[0], "SET", b);
			} catch (Exception ex) {
				log.error("setMDGenVal", ex);
			}
			return true;
		}

		// Dialnorm is stored one-based, so choice 0 writes 1, matching the b[8] - 1 in the
		// displays. The loudness page's generator combo edits the same byte.
		if (source == cmbMD_Gen_DialogLevel || source == cmbMD_Loudness_OutGen) {
			setMDGenVal(8, selectedIndex + 1);
			return true;
		} else if (source == cmbMD_Gen_XBSI1E) {
			setMDGenVal(16, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_XBSI2E) {
			setMDGenVal(22, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_HPFON) {
			setMDGenVal(28, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_BWLPFON) {
			setMDGenVal(29, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LFELPFON ) {
			setMDGenVal(30, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SUR90ON ) {
			setMDGenVal(31, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SURATTON ) {
			setMDGenVal(32, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DYNRNG1 ) {
			setMDGenVal(37, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_COMPR1 ) {
			setMDGenVal(35, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_RFPREMHON ) {
			setMDGenVal(33, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_BSMOD ) {
			setMDGenVal(2, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_CMIXLEV ) {
			setMDGenVal(4, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_SURMIXLEV ) {
			setMDGenVal(5, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DSURMOD ) {
			setMDGenVal(6, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_COPYRIGHTB ) {
			setMDGenVal(14, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ORIGBS ) {
			setMDGenVal(15, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_AUDPRODIE ) {
			setMDGenVal(11, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_MIXLEVEL ) {
			setMDGenVal(12, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ROOMTYP ) {
			setMDGenVal(13, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DMIXMOD ) {
			setMDGenVal(17, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LTRTCMIXLV ) {
			setMDGenVal(18, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LTRTSURMIXLEV ) {
			setMDGenVal(19, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LOROCMIXLEV ) {
			setMDGenVal(20, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_LOROSURMIXLEV ) {
			setMDGenVal(21, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_DSUREXMOD ) {
			setMDGenVal(23, selectedIndex);
			return true;
		} else if (source == cmbMD_Gen_ADCONVTYPE ) {
			setMDGenVal(25, selectedIndex);
			return true;
		}

		return false;
	}
	/**
	 * Writes one byte and sends the segment. Nothing is sent when no segment is cached or the
	 * segment is too short for idxByte. The cached array changes in place, so the display keeps
	 * the edited value until the card sends a new segment.
	 */
	private void setMDGenVal(int idxByte, int val) {
		byte b[] = metadataGenSeg3[md_Gen_SelectedProgram];

		if (b == null || b.length <= idxByte)
			return;

		b[idxByte] = (byte) val;

		try {
			setParameter(METADATA_CURR_SEG1_STATUS[0], "SET", b);
		} catch (Exception ex) {
			log.error("setMDGenVal", ex);
		}
	}


    /**
     * Editable counterpart of buildMetaInputPanel: a program config combo, a rate label, eight
     * program buttons, coding mode and dialnorm combos, then four tabs of ComboBox2 controls.
     * Every ComboBox2 reports to selListener, which routes it through checkMDGen.
     */
    private void buildMetaGenPanel(JPanel pnl) {
        JPanel buffer10;
        ComboBox2 cmb;
        final int lblFlags = 0;
        
        // General details
        // -------------------------------------------------------

        MTComboBox cmb0 = null;

        int i;
        final int btnCnt = 8;

        JPanel panel_21 = createGroupPane(pnl, 12, 1, 0, 0, 1, 1, true);

        // Program selection
        cmb0 = (MTComboBox) insertItem(panel_21, "dMetaDataCurrSeg1PrgConf", "dMetaDataCurrSeg1PrgConf_INFO", 0, 0, 1, 1, 7);
        cmb0.setCellsForComponents(0, 1);
        cmb0.setUseInset(true);
        cmb0.setFramed(false);

        lblMD_CURR_SEG1_RATE = createLabel(1, SwingConstants.CENTER);
        panel_21.add(lblMD_CURR_SEG1_RATE, new MTGridLayoutConstraint(1, 0, 1, 1));

        JPanel prgPNL = createGroupPane(panel_21, "Program Select", 2, 4, 2, 0, 3, 1);

        btnMD_Gen_Programs = new JToggleButton[btnCnt];
        ButtonGroup bgrp = new ButtonGroup();
        // btnCnt / 2 = 4 buttons per row: the first half on row 0 and the second half on row 1.
        for (i = 0; i < btnCnt / 2; i++) {
            btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
            prgPNL.add(btnMD_Gen_Programs[i], new MTGridLayoutConstraint(0, i, 1, 1));
            bgrp.add(btnMD_Gen_Programs[i]);
        }
        for (i = btnCnt / 2; i < btnCnt; i++) {
            btnMD_Gen_Programs[i] = createJButton(String.valueOf(i + 1));
            prgPNL.add(btnMD_Gen_Programs[i], new MTGridLayoutConstraint(1, i - (btnCnt / 2), 1, 1));
            bgrp.add(btnMD_Gen_Programs[i]);

        }

        panel_21.add(createSmallLabel("Coding Mode", SwingConstants.CENTER), new MTGridLayoutConstraint(7, 0, 1, 1));
        cmb = cmbMD_Gen_CodingMode = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(CODING_MODE_LFE, null, true);
        cmb.addSelectionListener(this.selListener);
        panel_21.add(cmb, new MTGridLayoutConstraint(8, 0, 1, 1));

        panel_21.add(createSmallLabel("Dialnorm", SwingConstants.CENTER), new MTGridLayoutConstraint(9, 0, 1, 1));
        cmb = cmbMD_Gen_DialogLevel = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DIALNORM, null, true);
        cmb.addSelectionListener(this.selListener);
        panel_21.add(cmb, new MTGridLayoutConstraint(10, 0, 1, 1));

        // Tabbed panel
        // -------------------------------------------------------
        
        JTabbedPane md_InputTabbedPane = new JTabbedPane(); 
        md_InputTabbedPane.setFont(MTBeanConstants.fnt10);

        pnl.add(md_InputTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3) );

        
        JPanel pnlTab;

        // AudioProcessing 
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Audio<BR>Processing</HTML>", 10, 8);

        pnlTab.add(createSmallLabel("Extended Bitstream Info1", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 4));
        cmb = cmbMD_Gen_XBSI1E = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(XBSI, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(0, 5, 1, 2));

        pnlTab.add(createSmallLabel("Extended Bitstream Info2", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
        cmb = cmbMD_Gen_XBSI2E = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(XBSI, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 5, 1, 2));

        pnlTab.add(createSmallLabel("DC Highpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
        cmb = cmbMD_Gen_HPFON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 5, 1, 2));

        pnlTab.add(createSmallLabel("Bandwidth Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 4));
        cmb = cmbMD_Gen_BWLPFON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(4, 5, 1, 2));

        pnlTab.add(createSmallLabel("LFE Lowpass Filter", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 4));
        cmb = cmbMD_Gen_LFELPFON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(5, 5, 1, 2));

        pnlTab.add(createSmallLabel("Surround 90\u00b0 Phase Shift", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 4));
        cmb = cmbMD_Gen_SUR90ON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(6, 5, 1, 2));

        pnlTab.add(createSmallLabel("Surround Channel Attenuator", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1, 1, 4));
        cmb = cmbMD_Gen_SURATTON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(7, 5, 1, 2));

        
        // Dynamic Range		
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Dynamic<BR>Range</HTML>", 10, 10);

        pnlTab.add(createSmallLabel("Line Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 4));
        cmb = cmbMD_Gen_DYNRNG1 = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RF_MODE_COMPR_VALS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 5, 1, 4));

        pnlTab.add(createSmallLabel("RF Mode Compression", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 4));
        cmb = cmbMD_Gen_COMPR1 = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RF_MODE_COMPR_VALS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(2, 5, 1, 4));

        pnlTab.add(createSmallLabel("RF Overmod. Protection", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 4));
        cmb = cmbMD_Gen_RFPREMHON = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(OFF_ON, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 5, 1, 4));

        
        // Bit Stream Mode		
        pnlTab = createTab(md_InputTabbedPane, "<HTML>Bitstream<BR>Info</HTML>", 10, 20);

        // Working copy of the first eight bitstream modes; displayGenSeg3 overwrites entry 7 in
        // this copy only.
        BIT_STREAM_MODE_VALS_TMP = new String[8];
        System.arraycopy(BIT_STREAM_MODE_VALS, 0, BIT_STREAM_MODE_VALS_TMP, 0, BIT_STREAM_MODE_VALS_TMP.length);

        pnlTab.add(createSmallLabel("Bitstream Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 7));
        cmb = cmbMD_Gen_BSMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(BIT_STREAM_MODE_VALS_TMP, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(0, 8, 1, 11));

        pnlTab.add(createSmallLabel("Center Downmix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 7));
        cmb = cmbMD_Gen_CMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(CMIXLEV, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(1, 8, 1, 11));

        pnlTab.add(createSmallLabel("Surr. Downmix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 7));
        cmb = cmbMD_Gen_SURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(SURMIXLEV, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(2, 8, 1, 11));

        pnlTab.add(createSmallLabel("Dolby Surr. Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 7));
        cmb = cmbMD_Gen_DSURMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DSURMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(3, 8, 1, 11));

        pnlTab.add(createSmallLabel("Copyright Bit", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 7));
        cmb = cmbMD_Gen_COPYRIGHTB = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(COPYRIGHTB, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(4, 8, 1, 11));

        pnlTab.add(createSmallLabel("Original Bitstream", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 7));
        cmb = cmbMD_Gen_ORIGBS = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ORIGBS, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(5, 8, 1, 11));

        pnlTab.add(createSmallLabel("Audio Production Info", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 7));
        cmb = cmbMD_Gen_AUDPRODIE = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(AUDPRODIE, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(6, 8, 1, 11));

        pnlTab.add(createSmallLabel("Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(7, 1, 1, 7));
        cmb = cmbMD_Gen_MIXLEVEL = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(MIXLEVEL, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(7, 8, 1, 11));

        pnlTab.add(createSmallLabel("Room Type", SwingConstants.LEFT), new MTGridLayoutConstraint(8, 1, 1, 7));
        cmb = cmbMD_Gen_ROOMTYP = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ROOMTYP, null, true);
        cmb.addSelectionListener(this.selListener);
        pnlTab.add(cmb, new MTGridLayoutConstraint(8, 8, 1, 11));

        // Extended BSI
        buffer10 = createTab(md_InputTabbedPane, "<HTML>Extended<BR>BSI</HTML>", 10, 20);

        buffer10.add(createSmallLabel("Preferred Stereo Downmix", SwingConstants.LEFT), new MTGridLayoutConstraint(0, 1, 1, 8));
        cmb = cmbMD_Gen_DMIXMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DMIXMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(0, 9, 1, 10));

        buffer10.add(createSmallLabel("Lt/Rt Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(1, 1, 1, 8));
        cmb = cmbMD_Gen_LTRTCMIXLV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(1, 9, 1, 10));

        buffer10.add(createSmallLabel("Lt/Rt Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(2, 1, 1, 8));
        cmb = cmbMD_Gen_LTRTSURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(2, 9, 1, 10));

        buffer10.add(createSmallLabel("Lo/Ro Center Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(3, 1, 1, 8));
        cmb = cmbMD_Gen_LOROCMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(3, 9, 1, 10));

        buffer10.add(createSmallLabel("Lo/Ro Surround Mix Level", SwingConstants.LEFT), new MTGridLayoutConstraint(4, 1, 1, 8));
        cmb = cmbMD_Gen_LOROSURMIXLEV = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(RANGE_DB1, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(4, 9, 1, 10));

        buffer10.add(createSmallLabel("Surround EX Mode", SwingConstants.LEFT), new MTGridLayoutConstraint(5, 1, 1, 8));
        cmb = cmbMD_Gen_DSUREXMOD = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(DSUREXMOD, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(5, 9, 1, 10));

        buffer10.add(createSmallLabel("Converter Type", SwingConstants.LEFT), new MTGridLayoutConstraint(6, 1, 1, 8));
        cmb = cmbMD_Gen_ADCONVTYPE = new ComboBox2(false, lblFlags, 1, null, null);
        cmb.updateGui(ADCONVTYP, null, true);
        cmb.addSelectionListener(this.selListener);
        buffer10.add(cmb, new MTGridLayoutConstraint(6, 9, 1, 10));
    }


    /**
     * Listener for the dialnorm duration slider. It sends the chosen value and reports the last
     * received one back to the slider.
     */
    class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
            if (source==spin1Interval) {
                try {
                    setParameter("dMetaDataLoudnessDialnormDuration","SET", new Integer(value));
                } catch (Exception ex) {log.error("valueSelected", ex);}
			}
		}
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntrvalValue;
			}
			return -1;
		}
	}
    /**
     * Loudness tab: program buttons on the left, and a tab pane with the Dialnorm, Internal and
     * lm100 pages. Dialnorm shows the input, measured and generator values with source toggles and
     * alarm limits; Internal holds the internal meter's mode, result and channel choice; the third
     * page holds that meter's settings, status and address.
     */
    private void buildLoudness(JPanel pnl) throws Exception {
    	
    	pnlLeftMdLoudness = createGroupPane(pnl,"",12,1,0,0,1,1);
    	pnlProgSelectMdLoudness = createGroupPane(pnlLeftMdLoudness, "Program Select", 2, 4, 2, 0, 3, 1);
			btnMD_Loudness_Programs = new JToggleButton[8];
            ButtonGroup grp = new ButtonGroup();
            for (int i = 0; i < 4; i++) {
            	btnMD_Loudness_Programs[i] = createJButton(String.valueOf(i+1));
            	pnlProgSelectMdLoudness.add(btnMD_Loudness_Programs[i], new MTGridLayoutConstraint(0, i, 1, 1));
            	grp.add(btnMD_Loudness_Programs[i]);
            }
            for (int i = 4; i < 8; i++) {
            	btnMD_Loudness_Programs[i] = createJButton(String.valueOf(i+1));
            	pnlProgSelectMdLoudness.add(btnMD_Loudness_Programs[i], new MTGridLayoutConstraint(1, i-4, 1, 1));
            	grp.add(btnMD_Loudness_Programs[i]);
            }  	
        
      	md_LoudnessTabbedPane = new JTabbedPane(); 
 		md_LoudnessTabbedPane.setFont(MTBeanConstants.fnt10);
 		// stateChanged checks that this pane exists before handling any tab change.
 		md_LoudnessTabbedPane.addChangeListener(this);
    	pnl.add(md_LoudnessTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));
         
      	
	pnlDialnorm = new DialnormPanel();
	md_LoudnessTabbedPane.addTab("<HTML>Dialnorm</HTML>", pnlDialnorm);	
	pnlDialnorm.setLayout(new MTGridLayout(24, 20));
	
	pnlDialnorm.add(createSmallLabel("Input", JLabel.CENTER), new MTGridLayoutConstraint(0, 1, 1, 5));
	lblMD_Loudness_Input = createLabel(1, JLabel.CENTER);
	pnlDialnorm.add(lblMD_Loudness_Input, new MTGridLayoutConstraint(1, 1, 2, 5));

	grp = new ButtonGroup();
	loudnessToggleSelect = new JToggleButton[2];
	// loudnessToggleSelect[1] sits on the upper row beside the input value and [0] on the lower
	// row beside the measured value; DialnormPanel highlights the path of the reported one.
	loudnessToggleSelect[0] = createJButton(">>");
	loudnessToggleSelect[1] = createJButton(">>");
	pnlDialnorm.add(loudnessToggleSelect[1], new MTGridLayoutConstraint(1, 7,2, 2));
	pnlDialnorm.add(loudnessToggleSelect[0], new MTGridLayoutConstraint(9, 7,2, 2));
	grp.add(loudnessToggleSelect[0]);
	grp.add(loudnessToggleSelect[1]);
	
	loudnessAccept = new JButton("Accept");
	loudnessAccept.setMargin(new Insets(0, 0, 0, 0));
	pnlDialnorm.add(loudnessAccept, new MTGridLayoutConstraint(5, 8, 2, 4));
	loudnessAccept.setFont(MTBeanConstants.fnt10);
	loudnessAccept.addActionListener(this);
	
	MTCheckBox chk = (MTCheckBox)insertItem(pnlDialnorm, "dMetaDataLoudnessAlwaysACC", "dMetaDataLoudnessAlwaysACC_INFO", 3, 1, 2, 6, 2);
	chk.setFramed(false);
	
	pnlDialnorm.add(createSmallLabel("Generator", JLabel.CENTER), new MTGridLayoutConstraint(4, 14, 1, 5));
	// Generator dialnorm on this page. It writes byte 8 of the generator segment through
	// checkMDGen, the same byte as cmbMD_Gen_DialogLevel.
	cmbMD_Loudness_OutGen = new ComboBox2(false, 0, 1, null, null);
	cmbMD_Loudness_OutGen.updateGui(DIALNORM, null, true);
	cmbMD_Loudness_OutGen.addSelectionListener(selListener);
	
	pnlDialnorm.add(cmbMD_Loudness_OutGen, new MTGridLayoutConstraint(5, 14, 2, 5));
	
	lblMD_Loudness_Measured = createLabel(1, JLabel.CENTER);
	pnlDialnorm.add(lblMD_Loudness_Measured, new MTGridLayoutConstraint(9, 1, 2, 5));
	
	MTComboBox cmb = (MTComboBox)insertItem(pnlDialnorm, "dMetaDataLoudnessSRC", "dMetaDataLoudnessSRC_INFO", 11, 1, 2, 5, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(0, 1);
	cmb.setUseInset(true, false);
	
	JPanel pnlalarms = createGroupPane(pnlDialnorm, "Alarms", 9, 20, 13, 0, 11, 20);
	
	
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessUpLimit", "dMetaDataLoudnessUpLimit_INFO", 0, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	MTOneImageStatus stImg = (MTOneImageStatus)insertItem(pnlalarms, "dMetaDataLoudnessUpLimitAlarm", "dMetaDataLoudnessUpLimitAlarm_INFO", 0, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessLowLimit", "dMetaDataLoudnessLowLimit_INFO", 2, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	stImg = (MTOneImageStatus)insertItem(pnlalarms, "dMetaDataLoudnessLowLimitAlarm", "dMetaDataLoudnessLowLimitAlarm_INFO", 2, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessDialnormDelta", "dMetaDataLoudnessDialnormDelta_INFO", 4, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	stImg = (MTOneImageStatus)insertItem(pnlalarms, "dMetaDataLoudnessDialnormDeltaAlarm", "dMetaDataLoudnessDialnormDeltaAlarm_INFO", 4, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	
	pnlalarms.add(createSmallLabel(" Duration", JLabel.LEFT), new MTGridLayoutConstraint(6, 0, 3, 4));
	spin1Interval = new Slider3(false, "Duration", false, false, 1, 1, 0, 0, 1, 1);
	pnlalarms.add(spin1Interval, new MTGridLayoutConstraint(6, 4,3, 15));
	spin1Interval.setSendModeOnly(true);
	spin1Interval.showMinMax(false);
	spin1Interval.setCustomizedTextProvider(this);
	RangeListenerImpl rangeListsner = new RangeListenerImpl();
	spin1Interval.addRangeControlledListener(rangeListsner);
	// Values run from 0 to 252. getDialnormDuration turns the top 12 steps into five-second steps,
	// so 252 shows as 300sec.
	spin1Interval.updateGui(0.0, 252.0, 1.0, 10, 60.0, "sec", true);
	JPanel pnlTab = createTab(md_LoudnessTabbedPane, "<HTML>Internal</HTML>", 10, 8);
	
	 cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLoudnessCfgOpMode", "dMetaDataLoudnessCfgOpMode_INFO", 0, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLoudnessCfgType", "dMetaDataLoudnessCfgType_INFO", 1, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(1, 3);
	
	JPanel pnlLondness = createGroupPane(pnlTab, "Loudness", 5, 2, 0, 4, 3, 4);
	
	lblMD_Loudness_Measured_2 = createLabel(1, JLabel.CENTER);
	pnlLondness.add(lblMD_Loudness_Measured_2, new MTGridLayoutConstraint(0, 0, 3, 2));
	
	btnLoudnessReset = new JButton("Reset");
	btnLoudnessReset.setFont(MTBeanConstants.fnt10);
	btnLoudnessReset.addActionListener(this);
	pnlLondness.add(btnLoudnessReset, new MTGridLayoutConstraint(3, 0, 2, 1));
	
	loudnessPauseToggle = createJButton("Pause");
	pnlLondness.add(loudnessPauseToggle, new MTGridLayoutConstraint(3, 1, 2, 1));
	
	JPanel pnlChannels = createGroupPane(pnlTab, "Channel Selection", 4, 4, 4, 0, 4, 8);
	
	// Sixteen channel checkboxes in four columns of four; column c holds channels 4c to 4c+3.
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[i], i, 0, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[4+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[4+i], i, 1, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[8+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[8+i], i, 2, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[12+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[12+i], i, 3, 1, 1, 2);
		chk.setFramed(false);
	}
	
	pnlTab = createTab(md_LoudnessTabbedPane, "<HTML>LM-100</HTML>", 11, 8);
	
	JPanel pnlLM100 = createGroupPane(pnlTab, "Loudness", 5, 2, 0, 4, 3, 4);
	
	lblMD_LM100_Measured = createLabel(1, JLabel.CENTER);
	pnlLM100.add(lblMD_LM100_Measured, new MTGridLayoutConstraint(0, 0, 3, 2));
	
	btnLM100Reset = new JButton("Reset");
	btnLM100Reset.setFont(MTBeanConstants.fnt10);
	btnLM100Reset.addActionListener(this);
	pnlLM100.add(btnLM100Reset, new MTGridLayoutConstraint(3, 0, 2, 1));
	
	lm100PauseToggle = createJButton("Pause");
	pnlLM100.add(lm100PauseToggle, new MTGridLayoutConstraint(3, 1, 2, 1));
	
	insertItem(pnlTab, "dMetaDataLM100StatusPres", "dMetaDataLM100StatusPres_INFO", 0, 0, 1, 4, 0);
	cmb.setFramed(false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100CfgOpMode", "dMetaDataLM100CfgOpMode_INFO", 1, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb.setUseInset(true, false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100Method", "dMetaDataLM100Method_INFO", 2, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(2, 3);
	cmb.setUseInset(true, false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100ChSel", "dMgusMfpuGZ794JiTkp_RVFM", 3, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb.setUseInset(true, false);
	
	pnlTab.add(createSmallLabel("Active input audio source", JLabel.LEFT), new MTGridLayoutConstraint(4, 0, 1, 3));	
	// Status labels kept in fields so dMetaDataLM100StatusIN_FMT can enable or disable them.
	lblLM100_InSrc = (MTLabelStatus)insertItem(pnlTab, "dMetaDataLM100StatusIN_SRC", "dMetaDataLM100StatusIN_SRC_INFO", 4, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Input format", JLabel.LEFT), new MTGridLayoutConstraint(5, 0, 1, 3));	
	lblLM100_InFmt = (MTLabelStatus)insertItem(pnlTab, "dMetaDataLM100StatusIN_FMT", "dMetaDataLM100StatusIN_FMT_INFO", 5, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Decoded format", JLabel.LEFT), new MTGridLayoutConstraint(6, 0, 1, 3));
	lblLM100_DecFmt = (MTLabelStatus)insertItem(pnlTab, "dMetaDataLM100StatusDEC_FMT", "dMetaDataLM100StatusDEC_FMT_INFO", 6, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Stream type", JLabel.LEFT), new MTGridLayoutConstraint(7, 0, 1, 3));
	lblLM100_StrTyp = (MTLabelStatus)insertItem(pnlTab, "dMetaDataLM100StatusSTR_TYP", "dMetaDataLM100StatusSTR_TYP_INFO", 7, 3, 1, 4, 16);
	
	insertItem(pnlTab, "dMetaDataLM100StatusAES_LOCK", "dMetaDataLM100StatusAES_LOCK_INFO", 8, 0, 1, 4, 0);
	cmb.setFramed(false);	
	
	pnlTab.add(createSmallLabel("Input Rate", JLabel.LEFT), new MTGridLayoutConstraint(9, 0, 1, 3));	
	lblLM100_AesRate = (MTLabelStatus)insertItem(pnlTab, "dMetaDataLM100StatusAES_RATE", "dMetaDataLM100StatusAES_RATE_INFO", 9, 3, 1, 2, 16);
	
	insertItem(pnlTab, "dMetaDataLM100StatusRF_PRES", "dMetaDataLM100StatusRF_PRES_INFO", 10, 0, 1, 4, 0);
	cmb.setFramed(false);
	
	pnlTab.add(createSmallLabel("Address", JLabel.LEFT), new MTGridLayoutConstraint(3, 6, 1, 2));
	// Hex address entry; btnLM100Adress sends it through sendlm100Address.
	txLM100Address = new JTextField();
	pnlTab.add(txLM100Address, new MTGridLayoutConstraint(4, 6, 1, 2));
	
	btnLM100Adress = new JButton("Set Address");
	btnLM100Adress.setMargin(new Insets(0, 0, 0, 0));
	btnLM100Adress.setFont(MTBeanConstants.fnt10);
	btnLM100Adress.addActionListener(this);
	pnlTab.add(btnLM100Adress, new MTGridLayoutConstraint(5, 6, 1, 2));
    }
    /**
     * Reset commands send a null value, so the key alone carries the command.
     */
    private void loudnessReset() {
    	try {
    		setParameter("dMetaDataLoudnessCfgReset", "SET", null);
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
    }
    private void lm100Reset() {
    	try {
    		setParameter("dMetaDataLM100CfgReset", "SET", null);
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
    }
    /**
     * Accepts only text starting with "0x" that decodes to an even number from 33408 to 65534;
     * "0x8300" decodes to 33536 and is sent. Rejected text shows an error dialog and restores the
     * field from the last received address.
     */
    private void sendlm100Address() {
    	String x = txLM100Address.getText();
    	if (x.startsWith("0x")) {
	    	try {
	    		int val = Integer.decode(x);
	    		// Out-of-range or odd values are raised as NumberFormatException so they share the
	    		// error path with unparseable text.
	    		if (val < 33408 || val > 65534 || (val % 2) != 0) throw new NumberFormatException("Invalid Address range or Address not an even number");
	    		setParameter("dMetaDataLM100Address", "SET", new Integer(val));
	    	} catch (NumberFormatException ex) {
	    		log.error("sendlm100Address", ex);
	    		JOptionPane.showMessageDialog(this,"Error: " + x + " is not a valid LM-100 address");
	    		updateLM100Address();
	    	} catch (Exception e) {
	    		log.error("sendlm100Address", e);
	    	}
    	} else {
    		JOptionPane.showMessageDialog(this,"Error: " + x + " is not a valid LM-100 address");
    		updateLM100Address();
    	}
    }
   /**
    * Internal results count in quarter steps of negative sign, so 92 shows as 92 * -0.25 = -23.00
    * dBFS. The internal page shows it only in mode 1. The dialnorm page shows it when the source
    * is 0 and the other meter's text otherwise.
    */
   private void processLoudnessResult() {
    	String txt = "N/A";
    	
    	if (loudness_OpMode_Value == 1) {
    		txt = metadataLoudnessFormatter.format(((double)loudnessResult) * (-0.25)) + " dBFS";
    	}
    	lblMD_Loudness_Measured_2.setText(txt);
        
        if (loudnessSrc == 0) {
        	lblMD_Loudness_Measured.setText(metadataLoudnessFormatter.format(((double)loudnessResult) * (-0.25)) + " dBFS");
        } else {
        	lblMD_Loudness_Measured.setText(getLM100Result());
        }
        
    }
    private void processLm100LoudnessResult() {
    	lblMD_LM100_Measured.setText(getLM100Result());
    }
    /**
     * That meter's results count in quarter steps with their own sign, so -92 shows as -23.00
     * dBFS. The meter being off or absent gives N/A before the value is looked at.
     */
    private String getLM100Result() {
    	if (lm100_OpMode_Value == 0) return "N/A";
    	if (lm100Status_pres_Value == 0) return "N/A";
    	
    	// low 15 bits all clear: minus infinity; all set: no measurement
    	if ((lm100Result | 0xFFFF8000) == 0xFFFF8000) return "-\u221E";
    	if ((lm100Result & 0x7FFF) == 0x7FFF) return "N/A";
    	return metadataLoudnessFormatter.format(((double)lm100Result) * 0.25) + " dBFS";
    }
	/**
	 * Sends the loudness program index last reported by the card as the accept value.
	 */
	private void loudnessAccept() {
		try {
    		setParameter("dMetaDataLoudnessCfgAccept", "SET", new Integer(btnMD_Loudness_ProgramsSelected));
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
		
	}


    /**
     * Enables the loudness program buttons and shows the selected program's input and generator
     * dialnorm. With loudnessSelector 1 the button count is the smaller of the two counts, so 4
     * and 2 give 2; otherwise the generator count alone. A selected program beyond that count
     * disables the input label, Accept and the generator combo.
     */
    private void refreshMetadataLoudnessStatus() {
        int btnsG = DE_ACTIVE_PROGRAMS[md_Gen_ProgConfig];
        int btnsI = DE_ACTIVE_PROGRAMS[md_Input_ProgConfig];
        int btns;
        if (loudnessSelector ==1) {
            btns= btnsG <= btnsI ? btnsG : btnsI;
        } else btns = btnsG;
        for (int i=0; i<btns; i++) {
            btnMD_Loudness_Programs[i].setEnabled(true);
        }
        for (int i=btns; i<8; i++) {
            btnMD_Loudness_Programs[i].setEnabled(false);
        }

        boolean isInRange = btnMD_Loudness_ProgramsSelected < btns;
        lblMD_Loudness_Input.setEnabled(isInRange);
        loudnessAccept.setEnabled(isInRange);
        cmbMD_Loudness_OutGen.updateGui(DIALNORM,null,isInRange);

        byte[] b = metadataSeg3[btnMD_Loudness_ProgramsSelected];
        if ((b!=null)&&(b.length>20)) {
           setCompText(lblMD_Loudness_Input,DIALNORM,b[8]-1);
        }
        b = metadataGenSeg3[btnMD_Loudness_ProgramsSelected];
        if ((b!=null)&&(b.length>20)) {
            setComboText(cmbMD_Loudness_OutGen,DIALNORM,b[8]-1);
        }
    }
    /**
     * Kills every generator combo and the loudness combo and detaches the loudness reset and
     * address buttons; null fields are skipped.
     */
    void cleanUpMD() {
         cleanUpCombo(cmbMD_Gen_CodingMode);

        cleanUpCombo( cmbMD_Gen_DialogLevel);
        cleanUpCombo( cmbMD_Gen_XBSI1E);
        cleanUpCombo( cmbMD_Gen_XBSI2E);
        cleanUpCombo( cmbMD_Gen_HPFON);
        cleanUpCombo( cmbMD_Gen_BWLPFON);
        cleanUpCombo( cmbMD_Gen_LFELPFON);
        cleanUpCombo( cmbMD_Gen_SUR90ON);
        cleanUpCombo( cmbMD_Gen_SURATTON);
        cleanUpCombo( cmbMD_Gen_DYNRNG1);
        cleanUpCombo( cmbMD_Gen_COMPR1);
        cleanUpCombo( cmbMD_Gen_RFPREMHON);
        cleanUpCombo( cmbMD_Gen_BSMOD);
        cleanUpCombo( cmbMD_Gen_CMIXLEV);
        cleanUpCombo( cmbMD_Gen_SURMIXLEV);
        cleanUpCombo( cmbMD_Gen_DSURMOD);
        cleanUpCombo( cmbMD_Gen_COPYRIGHTB);
        cleanUpCombo( cmbMD_Gen_ORIGBS);
        cleanUpCombo( cmbMD_Gen_AUDPRODIE);
        cleanUpCombo( cmbMD_Gen_MIXLEVEL);
        cleanUpCombo( cmbMD_Gen_ROOMTYP);
        cleanUpCombo( cmbMD_Gen_DMIXMOD);
        cleanUpCombo( cmbMD_Gen_LTRTCMIXLV);
        cleanUpCombo( cmbMD_Gen_LTRTSURMIXLEV);
        cleanUpCombo( cmbMD_Gen_LOROCMIXLEV);
        cleanUpCombo( cmbMD_Gen_LOROSURMIXLEV);
        cleanUpCombo( cmbMD_Gen_DSUREXMOD);
        cleanUpCombo( cmbMD_Gen_ADCONVTYPE);


       if (btnLoudnessReset !=null) btnLoudnessReset.removeActionListener(this);
        cleanUpCombo( cmbMD_Loudness_OutGen);
        if (btnLM100Reset !=null) btnLM100Reset.removeActionListener(this);
        if (btnLM100Adress !=null) btnLM100Adress.removeActionListener(this);


    }
    void cleanUpCombo(ComboBox2 c) {
        if (c!=null) {
            c.killIt();
            c = null;
        }
    }
    /**
     * Formats the last received address as 0x followed by four zero-padded hex digits: 255 becomes
     * 0x00ff and 4096 becomes 0x1000.
     */
    private void updateLM100Address() {
        String x = Integer.toHexString(lm100Address);
        if (x.length()==1) {
            x = "0x000"+x;
        } else if (x.length()==2) {
            x = "0x00"+x;
        } else if (x.length()==3) {
            x = "0x0"+x;
        } else if (x.length()>4) {
            x = x.substring(0,4);
            x = "0x"+x;
        } else x = "0x"+x;

        txLM100Address.setText(x);

    }
    /**
     * Labels the six shuffler inputs from the assignment table for the given program, graying
     * entries named None in any letter case.
     */
    private void processDolbyAC3EncShuffler(int program) {
        for (int i=0; i<6; i++) {
            String txt = LEX.DOLBY_AC3_ASSIGNMENTS[program][i];
            boolean enabled = !txt.equalsIgnoreCase("None");
            dolbyD_Enc_shufflerLbl[i].setText(LEX.DOLBY_AC3_ASSIGNMENTS[program][i]);
            dolbyD_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }
    /**
     * names needs at least six entries; an entry of None in any letter case grays its label.
     */
    private void updateAC3EncShufflerNames(String[] names) {
        for (int i=0; i<6; i++) {
            boolean enabled = !names[i].equalsIgnoreCase("None");
            dolbyD_Enc_shufflerLbl[i].setText(names[i]);
            dolbyD_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }
    /**
     * Same as updateAC3EncShufflerNames for the eight shuffler labels of panelDolbyEncoderE.
     */
    private void updateDolbyEEncShufflerNames(String[] names) {
        for (int i=0; i<8; i++) {
            boolean enabled = !names[i].equalsIgnoreCase("None");
            dolbyE_Enc_shufflerLbl[i].setText(names[i]);
            dolbyE_Enc_shufflerLbl[i].setEnabled(enabled);
        }
    }
    private void processOutFadeMode(int val) {
        modeRadio.updateIndex(val);
    }
    /**
     * Sends the A/B choice. SelectionListenerImpl calls it for tglSwitch, and any other source is
     * ignored.
     */
    public void selectA(SelectableObject source, int selectedIndex) {
            try {
                if (source==tglSwitch) {
                   proxy.setParameter("aOutFadeInputSel","SET", new Integer(selectedIndex));
                }
            } catch (Exception ex) {log.error("select",ex);}
   }
   /**
    * Text for the duration slider only; every other source gets an empty string.
    */
   public String getCustomizedText(Object source, int valueToCustomize) {
       if (source==spin1Interval) {
           return getDialnormDuration(valueToCustomize);
       } else return "";
   }
   /**
    * Steps up to 240 are seconds and each step above that adds five seconds: 241 gives 245sec and
    * 252 gives 300sec.
    */
   private String getDialnormDuration(int valueToCustomize) {
       if (valueToCustomize<=240) {
           return new StringBuffer().append(valueToCustomize).append("sec").toString();
       } else return new StringBuffer().append(String.valueOf(
               240+(valueToCustomize-240)*5)).append("sec").toString();
   }
   /**
    * Builds a bitmask from the two boxes (parameters 1, alarms 2, both 3) and sends it only after
    * confirmation. OK returns the same value as YES_OPTION. With neither box checked nothing
    * happens.
    */
   private void loadFactory() {
        int val = 0;
        if (chkFactoryAlarms.isSelected()) val |= 2;
        if (chkFactoryParameters.isSelected()) val |= 1;
        if (val!=0) {
            int res = JOptionPane.showConfirmDialog(this,
                    LEX.LOAD_FACTORY_WARNING_MSG_SEL,"Load Factory Settings Confirmation",JOptionPane.OK_CANCEL_OPTION);
            if (res== JOptionPane.YES_OPTION) {
                try {
                    setParameter("dLoadFactory", SET_S, new Integer(val));
                } catch (Exception ex) {log.error("loadFactory", ex);}
            }
        }
   }
    private void processFactorySelection() {
        btnFactory.setEnabled(chkFactoryParameters.isSelected()||chkFactoryAlarms.isSelected());
    }
    /**
     * Item events from the factory boxes update the load button, and every other event goes to the
     * superclass handler.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getSource()==chkFactoryParameters) {
                processFactorySelection();
        } else if (itemEvent.getSource()==chkFactoryAlarms) {
                processFactorySelection();
        } else super.itemStateChanged(itemEvent);
    }
    /**
     * Rear types 0, 1, 2, 4 and 6 enable the second input group tab, and 0, 1, 3, 5 and 6 enable
     * output mixer tabs 1 to 3. A disabled state also moves the selection to tab 0. Type 3
     * disables the input tab and enables the outputs; type 2 does the reverse.
     */
    private void updateRearTypeDependencies(int rearType) {
        boolean inEnable = (rearType==0||rearType==1||rearType==2||
                rearType==4||rearType==6);
        audioProcPane.setEnabledAt(1,inEnable);
        if (!inEnable) {audioProcPane.setSelectedIndex(0);}
        boolean outEnable = (rearType==0||rearType==1||rearType==3||
                rearType==5||rearType==6);
        audioOutPane.setEnabledAt(1,outEnable);
        audioOutPane.setEnabledAt(2,outEnable);
        audioOutPane.setEnabledAt(3,outEnable);
        if (!outEnable) {audioOutPane.setSelectedIndex(0);}
    }
    /**
     * The Primary/Backup tab (1) is disabled only when the generator config is 0, the backup
     * status is 1 and the backup config is 5; the selection moves to Control if it was on that
     * tab.
     */
    private void updateMetadataStatusDependencies() {
        boolean b = (mdConfig_Generator_Value ==0)&&(backupMetadata ==1)&&(mdConfig_Backup_Value ==5);
        metaDataPane.setEnabledAt(1,!b);
        if ((b)&&(metaDataPane.getSelectedIndex()==1)) {
            metaDataPane.setSelectedIndex(0);
        }
    }
    /**
     * One item listener for every program and loudness toggle. Selection events are matched
     * against the input, generator, loudness program and source toggles in that order. Loudness
     * sends are skipped while btnMD_Loudness_Programs_LocalChange is set, so a value echoed into a
     * button is not sent back.
     */
    class ProgrameSelectedItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                Object x = evt.getSource();
                int idx = -1;
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Input_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    md_Input_SelectedProgram = idx;
                    refreshMetadataInputStatus();
                    return;
                }
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Gen_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    md_Gen_SelectedProgram = idx;
                    refreshMetadataGenStatus();
                    return;
                }
                for  (int i=0; i<8; i++) {
                    if (x == btnMD_Loudness_Programs[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    if (!btnMD_Loudness_Programs_LocalChange) {
                        try {
                            setParameter("dMetaDataLoudnessProg","SET", new Integer(idx));
                        } catch (Exception ex) {log.error("itemStateChanged", ex);}
                    }
                    return;
                }
                for  (int i=0; i<2; i++) {
                    if (x == loudnessToggleSelect[i]) {
                        idx = i;
                        break;
                    }
                }
                if (idx !=-1) {
                    if (!btnMD_Loudness_Programs_LocalChange) {
                        try {
                            setParameter("dMetaDataLoudnessACC_SRC","SET", new Integer(idx));
                        } catch (Exception ex) {log.error("itemStateChanged", ex);}
                    }
                    return;
                }

            }
            // Pause toggles reach this point on both selection and deselection, and the state is
            // sent as 1 or 0.
            if (evt.getSource()==loudnessPauseToggle) {
                if (!btnMD_Loudness_Programs_LocalChange) {
                    try {
                        setParameter("dMetaDataLoudnessCfgMeasureState","SET", new Integer(evt.getStateChange() == ItemEvent.SELECTED ? 1 : 0));
                    } catch (Exception ex) { log.error("itemStateChanged", ex);}
                }
                return;
            } else if (evt.getSource()==lm100PauseToggle) {
                if (!btnMD_Loudness_Programs_LocalChange) {
                    try {
                        setParameter("dMetaDataLM100CfgMeasureState","SET", new Integer(evt.getStateChange() == ItemEvent.SELECTED ? 1 : 0));
                    } catch (Exception ex) { log.error("itemStateChanged", ex);}
                }
                return;
            }
        }
    }
    /**
     * Paints the dialnorm signal diagram over the 20 by 24 grid of its layout: a "Measured"
     * divider and two paths. loudnessSelector 1 paints the upper path and the bar toward the
     * generator green; 0 paints the lower path and the bar green; any other value leaves
     * everything black.
     */
    class DialnormPanel extends JPanel {
        public void paint(Graphics g) {
            super.paint(g);
            int w = getWidth();
            int h = getHeight();

            // Cell size comes from the 20 by 24 layout set in buildLoudness, so the lines follow
            // the toggles and labels as the panel resizes.
            double wS = w/20.0;
            double hS = h/24.0;
            // Draw axis
            int middle = (int)(hS*7);
            int hLine = (int)(hS*8);

            g.setColor(MetalLookAndFeel.getControlTextColor());
            g.drawLine(0,hLine, 15,hLine);
            g.drawString("Measured",17,hLine+4);
            // The divider leaves a gap from 15 to 75 pixels for the word.
            g.drawLine(75,hLine,w,hLine);


        if (loudnessSelector == 1) {
            g.setColor(Color.GREEN);
            g.fillRect((int)(wS*12), (int)(hS*6),(int)(wS*2),2);
        } else {g.setColor(Color.BLACK);}
        hLine = (int)(hS*2);
        g.fillRect((int)(wS*6), hLine,(int)wS,2);
        g.fillRect((int)(wS*9), hLine,(int)wS+1,2);
        g.fillRect((int)(wS*10), hLine,2,(int)(hS*3));

        if (loudnessSelector == 0) {
            g.setColor(Color.GREEN);
            g.fillRect((int)(wS*12), (int)(hS*6),(int)(wS*2),2);
        } else {g.setColor(Color.BLACK);}


        hLine = (int)(hS*10);
        g.fillRect((int)(wS*6), hLine,(int)wS,2);
        g.fillRect((int)(wS*9), hLine,(int)wS+2,2);
        g.fillRect((int)(wS*10), (int)(hS*7),2,(int)(hS*3)+2);
      }
   }


	/**
	 * Draws which metadata source is active: the generator when mdConfig_Generator_Value is 1,
	 * otherwise the primary when backupMetadata is 0 and the backup for any other value. The
	 * active path is green and runs on to the hold combo; inactive paths are black and stop short
	 * of it.
	 */
	class MetaDataSwitchPanel extends JPanel {
		/**
		 * Line thickness in pixels for every segment.
		 */
		int thick = 4;

		public void paint(Graphics g) {
			super.paint(g);
			double wS = getWidth() / (double) 24;
			int h = getHeight();
			double hS = h / (double) 9;
			if (mdConfig_Generator_Value == 1) {
				g.setColor(Color.BLACK);
				drawIn1(wS, hS, g, false);
				drawIn2(wS, hS, g, false);
				g.setColor(Color.GREEN);
				drawGen(wS, hS, g, true);
			} else {
				if (backupMetadata == 0) {
					g.setColor(Color.BLACK);
					drawIn2(wS, hS, g, false);
					drawGen(wS, hS, g, false);
					g.setColor(Color.GREEN);
					drawIn1(wS, hS, g, true);
				} else {
					g.setColor(Color.BLACK);
					drawIn1(wS, hS, g, false);
					drawGen(wS, hS, g, false);
					g.setColor(Color.GREEN);
					drawIn2(wS, hS, g, true);
				}
			}
		}

		/**
		 * Generator path: a stub on row 7 from column 15 to 17, a riser at column 17 up to row 4,
		 * and, only when active, a segment along row 4 toward the hold combo at column 19.
		 */
		void drawGen(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 15) - thick, (int) (hS * 7), (int) (wS * 2) + 2 * thick, thick);
			g.fillRect((int) (wS * 17), (int) (hS * 4), thick, (int) (wS * 2) + 2 * thick);
			if (drawHold) {
				g.fillRect((int) (wS * 17), (int) (hS * 4), (int) (wS * 2) + 3, thick);
			}

		}

		/**
		 * Primary path: from column 6 on row 2, down at column 8 to row 4, then along row 4 either
		 * to the hold combo when active or to about column 17 where it meets the generator riser.
		 */
		void drawIn1(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 6) - 1, (int) (hS * 2), (int) (wS * 2) + thick, thick);
			g.fillRect((int) (wS * 8), (int) (hS * 2), thick, (int) (hS * 2) + thick);
			if (drawHold) {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 11) + 1, thick);
			} else {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 9) + thick - 1, thick);
			}
		}

		/**
		 * Backup path: like drawIn1 but starting on row 7 and rising to row 4.
		 */
		void drawIn2(double wS, double hS, Graphics g, boolean drawHold) {
			g.fillRect((int) (wS * 6) - 1, (int) (hS * 7), (int) (wS * 2) + thick, thick);
			g.fillRect((int) (wS * 8), (int) (hS * 4), thick, (int) (hS * 3) + thick);
			if (drawHold) {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 11) + 1, thick);
			} else {
				g.fillRect((int) (wS * 8), (int) (hS * 4), (int) (wS * 9) + thick - 1, thick);
			}
		}
	}
	/**
	 * Handles the metadata, loudness and delay keys. Each branch stores the value in a field and
	 * then calls the refresh that depends on it; values are cast to Integer or byte[] according to
	 * the key.
	 */
	class Status_Choice_Adapter2 implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if (key == null) {
				return;
			}

			if (key.equals("dRefFrameRate")) {
				refFrameRate = ((Integer) val).intValue();
				processDelbyDelayValues();
			} else if (key.equals("dDolbyDelay")) {
				dolbyDelayBytes = (byte[]) val;
				processDelbyDelayValues();
			} else if (key.equals("dMDStatusBackup")) {
				backupMetadata = ((Integer) val).intValue();
				pnlMetaDataUI.repaint();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMDCfgGenerator")) {
				mdConfig_Generator_Value = ((Integer) val).intValue();
				pnlMetaDataUI.repaint();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMDCfgBackup")) {
				mdConfig_Backup_Value = ((Integer) val).intValue();
				updateMetadataStatusDependencies();
			} else if (key.equals("dMetaDataInSeg1PrgConf")) {
				md_Input_ProgConfig = ((Integer) val).intValue();
				refreshMetadataInputStatus();
				refreshMetadataLoudnessStatus();
			} else if (key.equals("dMetaDataInSeg1Rate")) {
				md_Input_FrameRate = ((Integer) val).intValue();
				refreshMetadataInputStatus();
			} else if (key.equals("dMetaDataCurrSeg1PrgConf")) {
				md_Gen_ProgConfig = ((Integer) val).intValue();
				refreshMetadataGenStatus();
				refreshMetadataLoudnessStatus();
			} else if (key.equals("dMetaDataLoudnessProg")) {
				// The flag is raised around the programmatic setSelected, so
				// ProgrameSelectedItemListener does not send the reported program back.
				btnMD_Loudness_Programs_LocalChange = true;
				btnMD_Loudness_ProgramsSelected = ((Integer) val).intValue();
				btnMD_Loudness_Programs[btnMD_Loudness_ProgramsSelected].setSelected(true);
				refreshMetadataLoudnessStatus();
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLoudnessLM100Result")) {
				lm100Result = ((Integer) val).intValue();
				processLoudnessResult();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLoudnessResult")) {
				loudnessResult = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessSRC")) {
				loudnessSrc = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessCfgMeasureState")) {
				btnMD_Loudness_Programs_LocalChange = true;
				loudnessPauseToggle.setSelected(((Integer) val).intValue() == 1);
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLM100CfgMeasureState")) {
				btnMD_Loudness_Programs_LocalChange = true;
				lm100PauseToggle.setSelected(((Integer) val).intValue() == 1);
				btnMD_Loudness_Programs_LocalChange = false;
			} else if (key.equals("dMetaDataLoudnessACC_SRC")) {
				btnMD_Loudness_Programs_LocalChange = true;
				loudnessSelector = ((Integer) val).intValue();
				loudnessToggleSelect[loudnessSelector].setSelected(true);
				btnMD_Loudness_Programs_LocalChange = false;
				refreshMetadataLoudnessStatus();
				pnlDialnorm.repaint();
			} else if (key.equals("dMetaDataCurrSeg1Rate")) {
				lblMD_CURR_SEG1_RATE.setText(FRAME_RATE_VALUES2[((Integer) val).intValue()]);
			} else if (key.equals("dMetaDataLoudnessDialnormDuration")) {
				// Both the slider position and its text are set, because above 240 the text is not
				// the raw step number.
				spin1Interval.updateValue(((Integer) val).intValue());
				int x = ((Integer) val).intValue();
				String str = getDialnormDuration(x);
				spin1Interval.setStringValue(str);
				spin1IntrvalValue = x;
			} else if (key.equals("dMetaDataLM100Address")) {
				lm100Address = ((Integer) val).intValue();
				updateLM100Address();
			} else if (key.equals("dMetaDataLM100StatusIN_SRC")) {
				lm100Status_IN_SRC = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLoudnessCfgOpMode")) {
				loudness_OpMode_Value = ((Integer) val).intValue();
				processLoudnessResult();
			} else if (key.equals("dMetaDataLM100CfgOpMode")) {
				lm100_OpMode_Value = ((Integer) val).intValue();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLM100StatusPres")) {
				lm100Status_pres_Value = ((Integer) val).intValue();
				processLm100LoudnessResult();
			} else if (key.equals("dMetaDataLM100StatusIN_FMT")) {
				// Format 0 disables all five status labels; 2 is the only format that enables the
				// stream type.
				int inFmt = ((Integer) val).intValue();
				lblLM100_InSrc.setBeanEnabled(inFmt != 0);
				lblLM100_InFmt.setBeanEnabled(inFmt != 0);
				lblLM100_DecFmt.setBeanEnabled(inFmt != 0);
				lblLM100_StrTyp.setBeanEnabled(inFmt == 2);
				lblLM100_AesRate.setBeanEnabled(inFmt != 0);
			} else {
				// The remaining keys are per-program segments. Input segments are checked first,
				// then generator segments, and an unknown key is ignored.
				int idx = -1;

				for (int i = 0; i < 8; i++) {
					if (key.equals(METADATA_INPUT_SEG1_STATUS[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					metadataSeg3[idx] = (byte[]) val;
					refreshMetadataInputStatus();
					refreshMetadataLoudnessStatus();
					return;
				}

				for (int i = 0; i < 8; i++) {
					if (key.equals(METADATA_CURR_SEG1_STATUS[i])) {
						idx = i;
						break;
					}
				}
				if (idx != -1) {
					metadataGenSeg3[idx] = (byte[]) val;
					refreshMetadataGenStatus();
					refreshMetadataLoudnessStatus();
				}
			}
		}

		public void newInfo(String key, Object val) {
		}
	}
	/**
	 * Two-row grid of names over read-only values, one column per channel. setNames and setVals
	 * write entries 0 up to the length of the given array, so that array must not be longer than
	 * chNumber.
	 */
	class MainOutput extends JPanel {
		JLabel[] lblNames = new JLabel[8];
		JTextField[] lblVals = new JTextField[8];

		MainOutput(int chNumber) {
			setLayout(new MTGridLayout(2, chNumber));
			lblNames = new JLabel[chNumber];
			lblVals = new JTextField[chNumber];
			for (int i = 0; i < chNumber; i++) {
				lblNames[i] = new JLabel();
				lblNames[i].setHorizontalAlignment(JLabel.CENTER);
				lblNames[i].setFont(MTBeanConstants.fnt10);
				lblVals[i] = new JTextField();
				lblVals[i].setEditable(false);
				lblVals[i].setHorizontalAlignment(JLabel.CENTER);
				lblVals[i].setFont(MTBeanConstants.fnt10);
				add(lblNames[i], new MTGridLayoutConstraint(0, i, 1, 1));
				add(lblVals[i], new MTGridLayoutConstraint(1, i, 1, 1));
			}
		}

		void setNames(String[] names) {
			for (int i = 0; i < names.length; i++) {
				lblNames[i].setText(names[i]);
			}
		}

		void setVals(String[] vals) {
			// A null array leaves the values as they were.
			if (vals != null) {
				for (int i = 0; i < vals.length; i++) {
					lblVals[i].setText(vals[i]);
				}
			}
		}
	}
	/**
	 * Draws a box for the encoder with six input arrows on the left and one output arrow on the
	 * right, scaled to the panel size.
	 */
	class DolbyDGraphPanel extends JPanel {
		int width;
		int height;

		public DolbyDGraphPanel() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			width = getWidth();
			height = getHeight() + 3;
			float hw = width / 3;
			int hh = height / 6;
			int hho = 4 - height / 12;
			g.setFont(MTBeanConstants.fnt10);
			g.drawRect((int) hw, 8, (int) hw, height - 12);
			for (int i = 1; i < 7; i++) {
				g.drawLine(0, hho + hh * i, (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i - hh * 0.1), (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i + hh * 0.1), (int) hw, hho + hh * i);
			}

			int half = height / 2 + 4;
			g.drawLine((int) hw * 2, half, (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half - hh * 0.1), (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half + hh * 0.1), (int) (hw * 3), half);

			g.drawString("Dolby", (int) (hw + hw / 8 * 2), half - 12);
			g.drawString("Digital", (int) (hw + hw / 6), half);
			g.drawString("Encoder", (int) (hw + hw / 16), half + 12);
		}
	}
	/**
	 * Draws the same kind of diagram with eight input arrows.
	 */
	class DolbyEGraphPanel extends JPanel {
		int width;
		int height;

		public DolbyEGraphPanel() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			width = getWidth();
			height = getHeight() - 5;
			float hw = width / 3;
			int hh = height / 8;
			int hho = 4 - height / 16;
			g.setFont(MTBeanConstants.fnt10);
			g.drawRect((int) hw, 8, (int) hw, height - 8);
			for (int i = 1; i < 9; i++) {
				g.drawLine(0, hho + hh * i, (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i - hh * 0.1), (int) hw, hho + hh * i);
				g.drawLine((int) (hw - hw * 0.1), (int) (hho + hh * i + hh * 0.1), (int) hw, hho + hh * i);
			}
			int half = height / 2 + 4;
			g.drawLine((int) hw * 2, half, (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half - hh * 0.1), (int) (hw * 3), half);
			g.drawLine((int) (hw * 3 - hw * 0.1), (int) (half + hh * 0.1), (int) (hw * 3), half);
			g.drawString("Dolby-E", (int) (hw + hw / 15), half - 6);
			g.drawString("Encoder", (int) (hw + hw / 15), half + 6);
		}
	}
	/**
	 * Draws five horizontal separator lines at sixths of the panel height, offset by a pixel or
	 * two, between the six reference rows.
	 */
	class RefPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {

			Graphics2D g2D = (Graphics2D) g;
			int w = c.getWidth();
			int h = c.getHeight();
			// Nothing is drawn until layout gives the panel a size.
			if (w == 0 || h == 0) {
				return;
			}
			h = h / 6;
			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.drawLine(0, h * 2, w, h * 2);
			g2D.drawLine(0, h * 3 + 1, w, h * 3 + 1);
			g2D.drawLine(0, h * 4 + 1, w, h * 4 + 1);
			g2D.drawLine(0, h * 5 + 2, w, h * 5 + 2);
			g2D.drawLine(0, h * 6 + 1, w, h * 6 + 1);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}


	/**
	 * Routes per-channel keys by searching four key arrays in turn. Source and destination ID text
	 * goes straight into the fields; the status block and presence value are stored and decoded by
	 * updateChannelStatus.
	 */
	class ChannelStatusAdapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {

			for (int i = 0; i < 8; i++) {
				if (key.equals(MIXER_SRC_ID[i])) {
					// new String(byte[]) decodes with the platform charset.
					chSrc[i].setText(new String((byte[]) val));
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(MIXER_DST_ID[i])) {
					chDst[i].setText(new String((byte[]) val));
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(CH_STATUS[i])) {
					aesChStatus[i] = val;
					updateChannelStatus(i);
					return;
				}
			}
			for (int i = 0; i < 8; i++) {
				if (key.equals(AUDIO_CH_STATUS[i])) {
					aesStatus[i] = ((Integer) val).intValue();
					updateChannelStatus(i);
					return;
				}
			}

		}

	}
	/**
	 * Handles program and downmix keys only when module type 1 is installed; with any other type
	 * every key is ignored. A program configuration past the end of LEX.DOLBY_PROGRAM_ASSIGNMENTS
	 * is dropped and the current program stays.
	 */
	class DolbyDecoderAdapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			// This if has no braces and governs the whole else-if chain below it.
			if (dolbeCardInstalled == 1)
				if (key.equals("dProgramConfig")) {
					int tmp = ((Integer) val).intValue();
					if (tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
						program = tmp;
						outputDolbyE.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						outputDolbyE2.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						outputDolbyPCM.setVals(LEX.DOLBY_PROGRAM_ASSIGNMENTS[program]);
						progMax = LEX.VALID_PROGRAMS[tmp];
						processProgMax();
						processAUXStatus();
						processDolbyActivationTabs();
					}
				} else if (key.equals("dAuxChModeType")) {
					auxMode = ((Integer) val).intValue();
					txtDownMixNote.setVisible(auxMode != 0);
					processAUXStatus();
				} else if (key.equals("dAuxChModeConfig")) {
					downMixMode = ((Integer) val).intValue();
					processAUXStatus();
				} else if (key.equals("dProgram")) {
					auxProgram = ((Integer) val).intValue();
					processAUXStatus();
				} else if (key.equals("aDolbyActiveProgPrefDnMix")) {
					processAUXStatus();
				} else if (key.equals("aBusOUTCfg")) {
					abusConfig = ((Integer) val).intValue();
					updateAbusConfig();
				}
		}

	}
	/**
	 * Handles the status, option, reference, fade, upmax, rear type and meter keys. Option status
	 * keys set the license panel and the tabs it gates; meter keys are matched last, after every
	 * named key.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newInfo(String key, Object val) {
		}

		public void newVal(String key, Object val) {
			int value;
			boolean en;
			int tmp;

			if (key == null)
				return;

			if (key.equals("dInstantMeter")) {
				if (allDataInProgress)
					return;

				refreshMeter((byte[]) val);
			} else if (key.equals("dAudioLimiterUpdate")) {
				if (allDataInProgress)
					return;
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
			} else if (key.equals("aPCMStatus")) {

				pcmStatus = (int[]) val;

				processPcmStatus();
			} else if (key.equals("aPCMStatusOut")) {

				int[] v = (int[]) val;
				processPcmOutStatus(v);

			} else if (key.equals("dDynamicAlmEnabled")) {
				value = ((Integer) val).intValue();
				processDynamicAlmEnabled(value);
			} else if (key.equals("aUpDownMixMode")) {
				processUpDnMode(((Integer) val).intValue());
			} else if (key.equals("dIAPStatus")) {
				// The dynamics option enables both dynamics tabs (pnlTabs 5 and 6), and the
				// up/down mix option enables pnlTabs 7.
				en = (((Integer) val).intValue() == 1);
				oppIAP.setOptionEnabled(en);
				pnlTabs[5].setEnabled(en);
				pnlTabs[6].setEnabled(en);
			} else if (key.equals("dUpDownMixStatus")) {
				en = (((Integer) val).intValue() == 1);
				oppMIX.setOptionEnabled(en);
				pnlTabs[7].setEnabled(en);
			} else if (key.equals("dDOLBY_DECStatus")) {
				dolbyDecOptionEnabled = (((Integer) val).intValue() == 1);
				oppDec.setOptionEnabled(dolbyDecOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dDUP701Status")) {
				dupOptionEnabled = (((Integer) val).intValue() == 1);
				oppDup.setOptionEnabled(dupOptionEnabled);
				refreshUpmaxTab();
			} else if (key.equals("dDOLBY_ENCEStatus")) {
				dolbyEncEOptionEnabled = (((Integer) val).intValue() == 1);
				oppEncE.setOptionEnabled(dolbyEncEOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dDOLBY_ENCDStatus")) {
				dolbyEncDOptionEnabled = (((Integer) val).intValue() == 1);
				oppEncD.setOptionEnabled(dolbyEncDOptionEnabled);
				processEnableDolbyTab();
			} else if (key.equals("dLM100Status")) {
				loudnessOptionEnabled = (((Integer) val).intValue() == 1);
				oppLM100.setOptionEnabled(loudnessOptionEnabled);
				processEnableLoudnessTab();
			} else if (key.equals("vRefType")) {
				processRefType(((Integer) val).intValue());
			} else if (key.equals("avRefOrigin")) {
				processRefOrigin(((Integer) val).intValue());
			} else if (key.equals("serialNumber")) {
				oppIAP.setSerialNumber((String) val);
				oppMIX.setSerialNumber((String) val);
				oppDec.setSerialNumber((String) val);
				oppDup.setSerialNumber((String) val);
				oppEncE.setSerialNumber((String) val);
				oppEncD.setSerialNumber((String) val);
				oppLM100.setSerialNumber((String) val);
			} else if (key.equals("dDolbyEncInSelLabels")) {
				String[] s = (String[]) val;
				updateAC3EncShufflerNames(s);
			} else if (key.equals("dDolbyEEncInSelLabels")) {
				String[] s = (String[]) val;
				updateDolbyEEncShufflerNames(s);
			} else if (key.equals("aOutFadeMode")) {
				processOutFadeMode(((Integer) val).intValue());
			} else if (key.equals("aOutFadeInputSel")) {
				int chsel = ((Integer) val).intValue();
				tglSwitch.updateValue(new int[] { chsel });
			} else if (key.equals("rtspURL_Audio")) {
				// Stream URLs for the four players; the array needs at least four entries.
				String[] v = (String[]) val;
				for (int i = 0; i < vuMeters.length; i++)
					vuMeters[i].setURL(v[i]);
			} else if (key.equals("dDUPCurrentProc")) {

				tmp = ((Integer) val).intValue();
				if (tmp == 0)
					upMaxImage = imgOff;
				else if (tmp == 1)
					upMaxImage = imgPass;
				else if (tmp == 2)
					upMaxImage = imgUpmix;
				else
					upMaxImage = imgAuto;

				if (pnlUpMax != null)
					pnlUpMax.repaint();
			} else if (key.equals("dRearType")) {
				tmp = ((Integer) val).intValue();
				updateRearTypeDependencies(tmp);
			} else if (key.equals("vDOLBYPres")) {
				dolbyPresence = ((Integer) val).intValue();
			} else if (key.equals("dBitStreamStatus")) {
				bitstreamStatus = ((Integer) val).intValue();
			} else if (key.equals("aDnMixType")) {
				tmp = ((Integer) val).intValue();

				if (tmp == 0)
					pnlDownmixManual.setBorderTitle("Default Metadata Config");
				else
					pnlDownmixManual.setBorderTitle("Manual Downmix Config");

				pnlDownmixManual.repaint();
			} else {
				int idx = -1;
				if (key.equals("aMeter_E_1"))
					idx = 0;
				else if (key.equals("aMeter_E_2"))
					idx = 1;
				else if (key.equals("aMeter_E_3"))
					idx = 2;
				else if (key.equals("aMeter_E_4"))
					idx = 3;

				// Remote control keys: value 1 is ignored, and any other value is stored and
				// applied only when it differs from the stored state.
				if (idx != -1) {

					value = ((Integer) val).intValue();

					if (value == 1)
						return;

					if (meterStatus[idx] != value) {
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}

				if (key.equals(ALM_SDP_READY[0]))
					idx = 0;
				else if (key.equals(ALM_SDP_READY[1]))
					idx = 1;
				else if (key.equals(ALM_SDP_READY[2]))
					idx = 2;
				else if (key.equals(ALM_SDP_READY[3]))
					idx = 3;

				// Readiness keys: value 0 is ignored, and any other value is stored when it
				// differs, so a ready value of 1 enables the RALM choice again in processAudio.
				if (idx != -1) {

					value = ((Integer) val).intValue();

					if (value == 0)
						return;

					if (meterStatus[idx] != value) {
						meterStatus[idx] = value;
						processAudio(idx);
					}
					return;
				}

			}
		}

	}
	/**
	 * Single selection listener for the reference, mode, A/B, meter and metadata widgets; the
	 * first matching branch handles the event.
	 */
	class SelectionListenerImpl implements SelectionListener {

		public void select(SelectableObject source, int selectedIndex) {

			// Each branch is a try statement without braces, and the else-if chain continues after
			// each catch.
			if (source == chkRefAuto)
				try {
					setParameter("vRefType", "SET", new Integer(0));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE ", ex);
				}
			else if (source == refTypeRadio)
				try {
					// Explicit choices are one-based in vRefType, so choice 0 sends 1.
					selectedIndex++;
					setParameter("vRefType", "SET", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE", ex);
				}

			else if (source == modeRadio)
				try {

					setParameter("aOutFadeMode", "SET", new Integer(selectedIndex));
				} catch (Exception ex) {
					log.error("SelectionListenerImpl.select OUT_FADE_MODE", ex);
				}
			else if (source == tglSwitch)
				selectA(source, selectedIndex);
			else {
				int idx = -1;
				for (int i = 0; i < mmAlmRadio.length; i++)
					if (source == mmAlmRadio[i])
						idx = i;

				// A meter choice only changes the local player and radio; nothing is sent to the
				// card.
				if (idx != -1) {
					mmAlmDisplay[idx] = selectedIndex;
					processAlmMMClick(idx);
					return;
				}
			}

			// Every source not matched above ends here, and checkMDGen returns false for sources
			// that are not generator or loudness dialnorm combos.
			if (checkMDGen(source, selectedIndex))
				return;
		}
	}

}
